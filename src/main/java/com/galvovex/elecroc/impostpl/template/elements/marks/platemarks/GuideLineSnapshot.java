/*
 * Captures the GuideLine's side, placement flag, length, both line widths and the colour flags at
 * construction, chained to the parent snapshot passed in, and writes them back through the public
 * setters on restore. Value fields hold the same references the getters returned; no copy is made
 * here.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * 传动边快照类
 */
class GuideLineSnapshot extends Snapshot {
    private GuideLineSide guideLineSide;
    private boolean onRight = false;
    private Value length;
    private Value lineWidth;
    private Value lineWidthTop;
    private boolean c;
    private boolean m;
    private boolean y;
    private boolean k;
    private boolean withSpot;

    public GuideLineSnapshot(GuideLine instance, Snapshot parent) {
        super(parent);
        this.guideLineSide = instance.getGuideLineSide();
        this.onRight = instance.isOnRight();
        this.length = instance.getLength();
        this.lineWidth = instance.getLineWidth();
        this.lineWidthTop = instance.getLineWidthTop();
        this.c = instance.isC();
        this.m = instance.isM();
        this.y = instance.isY();
        this.k = instance.isK();
        this.withSpot = instance.isWithSpot();
    }

    @Override
    protected void restoreState(Object obj) {
        GuideLine instance = (GuideLine) obj;

        // Side is restored first and setGuideLineSide always repositions; setOnRight and setLength
        // then reposition again only if they change their field.
        instance.setGuideLineSide(this.guideLineSide);
        instance.setOnRight(this.onRight);
        instance.setLength(this.length);
        instance.setLineWidth(this.lineWidth);
        instance.setLineWidthTop(this.lineWidthTop);
        instance.setC(this.c);
        instance.setM(this.m);
        instance.setY(this.y);
        instance.setK(this.k);
        instance.setWithSpot(this.withSpot);
    }

}
