/*
 * A bold label used as a stamp: each paint call rebuilds its text from the sheet name, the work
 * style name and the side, sizes it, and paints it onto the untransformed graphics centred near
 * the top of the workspace's visible area.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SurfaceNamePainter extends JLabel implements WorkSpacePainter {

	private static final long serialVersionUID = 2286480122077426009L;

	private String sheetName = "";
	
	public SurfaceNamePainter(String sheetName) {
		super("", SwingConstants.CENTER);

		this.sheetName = sheetName;

		setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		setBackground(new Color(128, 128, 128, 64));
		setOpaque(true);
		setFont(this.getFont().deriveFont(Font.BOLD, 20.0F));
	}
	
	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}
	
	public String getSheetName() {
		return this.sheetName;
	}

	public void paintOnWorkSpace(WorkSpacePane workspace, Graphics originG,
			Graphics2D transformedG) {
		Sheet sheet = workspace.getSheet();
		Side side = workspace.getSide();
		WorkStyle workStyle = sheet.getWorkStyle();

		StringBuilder builder = new StringBuilder(sheetName).append(" / ");
		
		builder.append(workStyle.getName());
		// The front side name is shown for the front side and for the single-sided, work-and-turn
		// and work-and-tumble styles; only the back of any other style shows the back name.
		if (side == Side.FRONT || workStyle == WorkStyle.SINGLE_SIDED
				|| workStyle == WorkStyle.WORK_AND_TURN
				|| workStyle == WorkStyle.WORK_AND_TUMBLE) {
			builder.append(" / ").append(Side.FRONT.getDisplayName());
		} else {
			builder.append(" / ").append(Side.BACK.getDisplayName());
		}

		setText(builder.toString());

		Dimension size = getPreferredSize();
		// The label sits in no layout, so without this setSize it would have no size to paint
		// into.
		setSize(size);

		Rectangle rect = workspace.getVisibleRect();
		int xoffset = rect.x + (rect.width - size.width) / 2;
		int yoffset = rect.y + 20;
		// Translating back afterwards leaves originG as it was for later painters.
		originG.translate(xoffset, yoffset);
		paint(originG);
		originG.translate(-xoffset, -yoffset);
	}
}
