/*
 * Holds the outcome of a guide-line attach for each axis: the guide line, the anchor line it
 * matched and the offset. An axis counts as attached only when its guide line is non-null; the
 * anchor line and offset are not checked. GuideLineAttachResultPainter reads these values to draw
 * the attachment.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;

public class GuideLineAttachResult {

	/**
	 * Package-private, so code in this package can read the fields without the getters.
	 */
	AnchorLine horGuideLine;
	AnchorLine horAnchorLine;
	float horAttachOffset;
	
	AnchorLine verGuideLine;
	AnchorLine verAnchorLine;
	float verAttachOffset;
	
	public GuideLineAttachResult(AnchorLine horGuideLine,
			AnchorLine horAnchorLine, float horAttachOffset,
			AnchorLine verGuideLine, AnchorLine verAnchorLine,
			float verAttachOffset) {
		
		this.horGuideLine = horGuideLine;
		this.horAnchorLine = horAnchorLine;
		this.horAttachOffset = horAttachOffset;
		
		this.verGuideLine = verGuideLine;
		this.verAnchorLine = verAnchorLine;
		this.verAttachOffset = verAttachOffset;
	}

	
	/**
	 * Depends only on horGuideLine; the painter reads horAnchorLine without its own null check
	 * once this returns true.
	 */
	public boolean isHorAttached() {
		if(horGuideLine != null) {
			return true;			
		} else {
			return false;
		}
	}
	
	/**
	 * Same rule for the vertical axis, based on verGuideLine alone.
	 */
	public boolean isVerAttached() {
		if(verGuideLine != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public AnchorLine getHorGuideLine() {
		return horGuideLine;
	}
	
	public AnchorLine getHorAnchorLine() {
		return horAnchorLine;
	}
	
	public float getHorAttachOffset() {
		return horAttachOffset;
	}
	
	public AnchorLine getVerGuideLine() {
		return verGuideLine;
	}


	public AnchorLine getVerAnchorLine() {
		return verAnchorLine;
	}


	public float getVerAttachOffset() {
		return verAttachOffset;
	}
}
