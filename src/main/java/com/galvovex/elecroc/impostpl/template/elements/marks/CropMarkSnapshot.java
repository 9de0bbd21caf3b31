/*
 * Records a CropMark's line sizes, gaps, visibility flags and crop line list when built, and
 * writes them back to a CropMark in restoreState. The child snapshot is handed to the superclass.
 * The list is copied on both capture and restore, while the Value fields keep the references the
 * getters returned.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.util.ArrayList;
import java.util.List;

class CropMarkSnapshot extends Snapshot {

	protected Value lineWidth;
	protected Value lineLength;

	protected Value horGap;
	protected Value verGap;

	@Deprecated
	protected boolean showBleedLine;

	protected boolean showHorLine = true;
	protected boolean showVerLine = true;
	protected boolean showHorBleedLine = true;
	protected boolean showVerBleedLine = true;

	private List<CropLine> cropLines = null;

	public CropMarkSnapshot(CropMark mark, Snapshot childSnapshot) {
		super(childSnapshot);

		this.lineWidth = mark.getLineWidth();
		this.lineLength = mark.getLineLength();
		this.horGap = mark.getHorGap();
		this.verGap = mark.getVerGap();
		this.showBleedLine = mark.isShowBleedLine();
		this.showHorLine = mark.isShowHorLine();
		this.showVerLine = mark.isShowVerLine();
		this.showHorBleedLine = mark.isShowHorBleedLine();
		this.showVerBleedLine = mark.isShowVerBleedLine();

		// Copied so later edits to the mark's list do not reach this snapshot. mark.cropLines must
		// not be null, because the ArrayList copy constructor throws on null.
		this.cropLines = new ArrayList<CropLine>(mark.cropLines);
	}

	@Override
	protected void restoreState(Object object) {
		// The target must be a CropMark, and any other type throws ClassCastException.
		CropMark mark = (CropMark) object;
		mark.setLineWidth(this.lineWidth);
		mark.setLineLength(this.lineLength);
		mark.setHorGap(this.horGap);
		mark.setVerGap(this.verGap);
		mark.setShowBleedLine(this.showBleedLine);
		mark.setShowHorLine(this.showHorLine);
		mark.setShowVerLine(this.showVerLine);
		mark.setShowHorBleedLine(this.showHorBleedLine);
		mark.setShowVerBleedLine(this.showVerBleedLine);
		
		// A copy, so lines later added to or removed from the mark leave this snapshot unchanged.
		mark.cropLines = new ArrayList<CropLine>(this.cropLines);
	}

}
