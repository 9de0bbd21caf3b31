/*
 * Decides how many rows and columns of copies a step-and-repeat produces, with one strategy per
 * constant. FILL_PAPER fits copies into the paper space in the chosen orientation, FILL_ROW_COLUMN
 * takes the counts straight from the parameters, and FILL_AREA fits copies into a width and height
 * given in the parameters. The two fitting strategies divide the available length by the
 * selection's size plus the gap and truncate toward zero.
 */
package com.galvovex.ganging.editor.sar;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.geom.Rectangle2D;
import java.util.List;

public enum StepAndRepeat {

	FILL_PAPER(R.COMMAND_PAPER_FILL) {
		
		@Override
		public int[] getRowColumn(WorkSpacePane workspace, List<SheetElement> sarElementList, StepAndRepeatParams params) {
			Rectangle2D primaryBound = Util.getElementViewBounds(sarElementList, Side.FRONT);
			
			float primaryXOffset = (float) primaryBound.getX();
			float primaryYOffset = (float) primaryBound.getY();
			float primaryWidth = (float)primaryBound.getWidth();
			float primaryHeight = (float)primaryBound.getHeight();
			
			RepeatOrientation repeatOrientation = params.getRepeatOrientation();
			float horGap = params.getHorGap().toPtValue();
			float verGap = params.getVerGap().toPtValue();
			
			// Paper size comes from the parent of the first element, so the list must be non-empty
			// and its first element must have a parent.
			ElementView parentElementView = sarElementList.get(0).getParent().getElementView(Side.FRONT);
			float paperWidth = parentElementView.getWidth();
			float paperHeight = parentElementView.getHeight();
			WorkStyle workStyle = workspace.getSheet().getWorkStyle();
			// Work-and-turn halves the usable width and work-and-tumble halves the usable height;
			// other styles use the full paper.
			if (workStyle == WorkStyle.WORK_AND_TURN) {
				paperWidth /= 2f;
			} else if (workStyle == WorkStyle.WORK_AND_TUMBLE) {
				paperHeight /= 2f;
			}
			
			float[] fillArea = getFillArea(repeatOrientation, paperWidth, paperHeight, 
						primaryXOffset, primaryYOffset, primaryWidth, primaryHeight);
			
			// Example: with a fill area of 900 x 650 pt, a selection of 200 x 150 pt and 10 pt
			// gaps, rows = (int)(650 / 160) = 4 and columns = (int)(900 / 210) = 4.
			int row = (int) (fillArea[1] / (primaryHeight + verGap));
			int column = (int) (fillArea[0] / (primaryWidth + horGap));
			return new int[]{row, column};
		}
		
	},
	
	FILL_ROW_COLUMN(R.COMMAND_PAPER_ARRANGE) {
		@Override
		public int[] getRowColumn(WorkSpacePane workspace, List<SheetElement> sarElementList, StepAndRepeatParams params) {
			return new int[]{params.getRowCount(), params.getColumnCount()};
		}
		
	},
	
	FILL_AREA(R.GANGING_AREA_FILL) {
		@Override
		public int[] getRowColumn(WorkSpacePane workspace, List<SheetElement> sarElementList, StepAndRepeatParams params) {
			Rectangle2D primaryBound = Util.getElementViewBounds(sarElementList, Side.FRONT);
			float primaryWidth = (float)primaryBound.getWidth();
			float primaryHeight = (float)primaryBound.getHeight();
			
			float horGap = params.getHorGap().toPtValue();
			float verGap = params.getVerGap().toPtValue();
			
			float width = params.getFillAreaWidth().toPtValue();
			float height = params.getFillAreaHeight().toPtValue();
			
			int row = (int) (height / (primaryHeight + verGap));
			int column = (int) (width / (primaryWidth + horGap));
			return new int[]{row, column};
		}
		
	},
	;
	
	private String displayName;

	StepAndRepeat(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
	
	/**
	 * Returns a two-element array with rows first, then columns.
	 */
	public abstract int[] getRowColumn(WorkSpacePane workspace, List<SheetElement> sarElementList, StepAndRepeatParams params);
	
	
	/**
	 * Returns the {width, height} to fill. Horizontally, RIGHT orientations span from the
	 * selection's x to the paper width, and LEFT ones span from zero to x plus width. Vertically,
	 * TOP orientations span from the selection's y to the paper height, and BOTTOM ones span from
	 * zero to y plus height. Example: on a 1000 x 700 paper with a selection at (100, 50) sized
	 * 200 x 150, TOP_RIGHT gives {900, 650} and BOTTOM_LEFT gives {300, 200}.
	 */
	public static float[] getFillArea(RepeatOrientation repeatOrientation, 
			float paperWidth, float paperHeight, 
			float primaryXOffset, float primaryYOffset, 
			float primaryWidth, float primaryHeight) {
		float width = paperWidth - primaryXOffset;
		float height = paperHeight - primaryYOffset;
		
		switch (repeatOrientation) {
		case BOTTOM_LEFT:
			width = primaryXOffset + primaryWidth;
			height = primaryYOffset + primaryHeight;
			break;
		case BOTTOM_RIGHT:
			height = primaryYOffset + primaryHeight;
			break;
		case TOP_LEFT:
			width = primaryXOffset + primaryWidth;
			break;
		default:
			break;
		}
		return new float[]{width, height};
	}
	
}
