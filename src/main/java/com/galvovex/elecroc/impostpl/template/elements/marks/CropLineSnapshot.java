/*
 * Records a CropLine's type and visibility and chains the snapshot made for its inherited state.
 * On restore it sets both values back on a CropLine.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

/**
 * 裁切线快照 保存裁切线快照
 */
@SuppressWarnings("serial")
class CropLineSnapshot extends Snapshot {

    //#################################################################################################################
    //裁切线类型 参见CropLine#lineType.
    protected CropLine.LineType lineType;

    //#################################################################################################################
    //是否可见 参见CropLine#visible.
    protected boolean visible;

    //#################################################################################################################
    //裁切线快照构造器
    public CropLineSnapshot(CropLine cropLine, Snapshot superSnapshot) {
        // The superclass snapshot is chained first, and only the two CropLine fields are read
        // here.
        super(superSnapshot);
        lineType = cropLine.getLineType();
        visible = cropLine.isVisible();
    }

    // 恢复自身状态
    @Override
    protected void restoreState(Object object) {
        // The target must be a CropLine. A null type stored from an untyped line is restored as
        // null.
        CropLine mark = (CropLine) object;
        // 设置裁切线类型 参见CropLine#lineType.
        mark.setLineType(lineType);
        // 设置是否可见 参见CropLine#visible.
        mark.setVisible(visible);
    }
}
