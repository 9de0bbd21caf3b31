/*
 * Draws a caption under the plate naming the sheet's work style, with the surface's side appended
 * for sheetwise and perfector work styles, centred in black with the default font.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class SurfaceInfoPainter implements WorkSpacePainter {

	private Surface surface;

	private Component component;

	public SurfaceInfoPainter(Component component, Surface surface) {
		this.component = component;
		this.surface = surface;
	}

	public void paintOnWorkSpace(WorkSpacePane workspace, Graphics originG, Graphics2D transformedG) {
		Graphics2D g2d = transformedG;

		Side side = surface.getSide();
		Sheet sheet = surface.getSheet();
		WorkStyle workStyle = sheet.getWorkStyle();

		String paintText = workStyle.getName();
		if (workStyle == WorkStyle.SHEETWISE
				|| workStyle == WorkStyle.PERFECTOR) {
			paintText += " (" + side.getDisplayName() + ")";
		}

		// Only the width and height are read, not the origin.
		Rectangle2D bounds = workspace.getPlateBounds();
		float margin = workspace.getEditorSetting().getWorkspaceMargin();
		float scale = workspace.getRevertTransformScale();
		double workspaceWid = bounds.getWidth();
		double workspaceHei = bounds.getHeight();
		// The caption box is margin tall and starts at the plate's bottom edge; its width fraction
		// is margin / height / scale * 3/4. Example: margin 40, height 800, scale 0.5 give 0.075,
		// so a 1000-wide plate yields a 75-wide box at x 462.5.
		double widthRatio = margin / workspaceHei / scale * 3d / 4d;
		double textWidth = workspaceWid * widthRatio;
		double textX = (workspaceWid - textWidth) / 2;
		Rectangle2D rect = new Rectangle2D.Double(textX , workspaceHei, textWidth, margin);

		g2d.setFont(Util.DEFAULT_FONT);
		g2d.setColor(Color.BLACK);
		Util.drawStringCenterInRect(g2d, paintText, rect);
	}
}
