/*
 * Undo snapshot of a BaseSmartMarkParam's width and height, chained to a parent snapshot;
 * restoreState sets both back on the target, which must be a BaseSmartMarkParam.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class BaseSmartMarkParamSnapshot extends Snapshot {
    protected Value width;
    protected Value height;

    public BaseSmartMarkParamSnapshot(BaseSmartMarkParam param, Snapshot parent) {
        super(parent);

        width = param.getWidth();
        height = param.getHeight();
    }

    @Override
    protected void restoreState(Object target) {
        BaseSmartMarkParam param = (BaseSmartMarkParam) target;

        param.setWidth(width);
        param.setHeight(height);
    }
}
