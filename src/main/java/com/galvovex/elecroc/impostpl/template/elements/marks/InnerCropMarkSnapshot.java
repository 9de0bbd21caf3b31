/*
 * Records an InnerCropMark's line width, line length, horizontal and vertical gaps and bleed-line
 * flag. restoreState writes each one back through its setter. State above this class goes through
 * the parent snapshot.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * 内裁切标记的快照：线宽、线长、间距和是否显示出血线
 */
class InnerCropMarkSnapshot extends Snapshot {
	/**
	 * These hold the Value objects as the getters return them.
	 */
	private Value lineWidth;
	private Value lineLength;
	private Value horGap;
	private Value verGap;
	private boolean showBleedLine;

	public InnerCropMarkSnapshot(InnerCropMark mark, Snapshot parent) {
		super(parent);
		lineWidth = mark.getLineWidth();
		lineLength = mark.getLineLength();
		horGap = mark.getHorGap();
		verGap = mark.getVerGap();
		showBleedLine = mark.isShowBleedLine();
	}

	@Override
	protected void restoreState(Object target) {
		InnerCropMark mark = (InnerCropMark) target;
		mark.setLineWidth(lineWidth);
		mark.setLineLength(lineLength);
		mark.setHorGap(horGap);
		mark.setVerGap(verGap);
		mark.setShowBleedLine(showBleedLine);
	}
}
