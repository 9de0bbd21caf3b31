/*
 * Undo record for the two RegSmartMarkParam values, chained to the parent snapshot made by the
 * base param class.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class RegSmartMarkParamSnapshot extends Snapshot {
    protected Value size;
    protected Value lineWidth;

    public RegSmartMarkParamSnapshot(RegSmartMarkParam param, Snapshot parent) {
        super(parent);
        // The Value objects themselves are kept, not copies, so a Value changed in place after the
        // snapshot is restored in its changed state.
        this.size = param.getSize();
        this.lineWidth = param.getLineWidth();
    }

    @Override
    protected void restoreState(Object target) {
        RegSmartMarkParam param = (RegSmartMarkParam) target;
        param.setSize(this.size);
        param.setLineWidth(this.lineWidth);
    }
}
