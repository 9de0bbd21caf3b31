/*
 * Captures the seven flags of a CMYKBarCom when the snapshot is built and writes them back in
 * restoreState, so the bar can be returned to that state. The parent snapshot given to the
 * superclass holds the state captured above this level.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

class CMYKBarSnapshotCom extends Snapshot {
	private boolean c = true;
	private boolean m = true;
	private boolean y = true;
	private boolean k = true;

	private boolean withSpot;
	private boolean withFont;
	private boolean halfColor = false;

	public CMYKBarSnapshotCom(CMYKBarCom element, Snapshot parentSnapshot) {
		super(parentSnapshot);
		this.withSpot = element.isWithSpot();		
		this.halfColor = element.isHalfColor();
		this.withFont = element.isWithFont();	

		this.c = element.isC();
		this.m = element.isM();
		this.y = element.isY();
		this.k = element.isK();			
	}

	@Override
	protected void restoreState(Object element) {
		CMYKBarCom cmykBar = (CMYKBarCom) element;
		cmykBar.setWithSpot(withSpot);
		cmykBar.setWithFont(withFont);
		cmykBar.setHalfColor(halfColor);	

		cmykBar.setC(c);
		cmykBar.setM(m);
		cmykBar.setY(y);
		cmykBar.setK(k);
	}
}
