/*
 * Paints the step-and-repeat preview from state set by its caller. Each rectangle in the bounds
 * list is filled with the editor's step-and-repeat colour. When the repeat area is set, it is
 * outlined with a gray dashed line whose width and dash are divided by the workspace scale. clear
 * resets both, so nothing is drawn.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.RSKey;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 拼版（重复排列）预览：拖出的重复区域，以及各个复制品将要占据的位置
 */
public class StepAndRepeatPainter implements WorkSpacePainter {

	private Rectangle2D repeatAreaRect;
	private List<Rectangle2D> elementBoundsList = new ArrayList<Rectangle2D>();

	public void setRepeatAreaRect(Rectangle2D repeatAreaRect) {
		this.repeatAreaRect = repeatAreaRect;
	}

	public void setElementBoundsList(List<Rectangle2D> elementBoundsList) {
		// Null becomes an empty list, so paintOnWorkSpace can iterate without a null check.
		this.elementBoundsList = elementBoundsList == null ? new ArrayList<Rectangle2D>() : elementBoundsList;
	}

	public void clear() {
		repeatAreaRect = null;
		elementBoundsList = new ArrayList<Rectangle2D>();
	}

	public void paintOnWorkSpace(WorkSpacePane workspace, Graphics originG, Graphics2D transformedG) {
		Graphics2D g = (Graphics2D) transformedG.create();
		g.setColor(workspace.getEditorSetting().getColor(RSKey.STEPANDREPEAT_COLOR));
		// The fills come first, so the dashed area outline is drawn over them.
		for (Rectangle2D bounds : elementBoundsList) {
			g.fill(bounds);
		}
		if (repeatAreaRect != null) {
			float scale = workspace.getRevertTransformScale();
			g.setColor(Color.GRAY);
			g.setStroke(new BasicStroke(1.0f / scale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f,
					new float[] { 2.0f / scale }, 0.0f));
			g.draw(repeatAreaRect);
		}
		g.dispose();
	}
}
