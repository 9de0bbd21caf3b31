/*
 * Draws a text mark whose stored text may hold placeholder tokens, and moves its settings between
 * XML and a template element. readFromXMLElement fills the common mark fields and then the
 * text-specific attributes. At draw time onDraw has getDisplayText replace the tokens for the
 * current face, then draws the result inside the box from getMarkLocalBox. copyToSheetElement
 * turns the int settings into the booleans the template element expects.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;

public class Comment extends Mark {
	
	/**
	 * Shared by every instance: timeFormat gives a 24-hour hour, minute and second, and dateFormat
	 * gives a two-digit year, month and day joined by slashes.
	 */
	private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private static final DateFormat dateFormat = new SimpleDateFormat("yy/MM/dd");

	
	/** 注释文字 */
	protected String text;
	/** 横/竖排 */
	protected boolean horizental;
	
	/**Comment String alignment*/
	protected int commentStrAlign = 0;
	
	/**Surface select*/
	protected int surfaceSelect = 0;

	/**first comment sequence ID */
	protected int commentID = 1;
	
	/**1 : sequence increase, otherwise unchangeable */
	protected int commentSheetID = 0;

	
	public Comment(SheetItem parent) {
		super(parent);
	}
	
	/**
	 * Signature and sheet ids are always filled with the first value, and only the surface name
	 * depends on the face being drawn. Time and date come from one Date, so they agree. ($JOB) is
	 * removed. For example, "($SURFACE)-($SHEET_ID)" on the back face outside the Chinese locale
	 * becomes "Back-1".
	 */
	private String getDisplayText(boolean onFront) {
		Date date = new Date();
		String s = this.text;
		if (SystemParam.getInstance().isChineseLocale()) {
			s = replace(s, "($SIG_ID)", "一");
					s = replace(s, "($SHEET_ID)", "一");
					s = replace(s, "($SURFACE)",
							(onFront) ? "正面" : "反面");
		} else {
			s = replace(s, "($SIG_ID)", "1");
			s = replace(s, "($SHEET_ID)", "1");
			s = replace(s, "($SURFACE)",
					(onFront) ? "Front" : "Back");
		}
		s = replace(s, "($TIME)", timeFormat.format(date));
		s = replace(s, "($DATE)", dateFormat.format(date));
		s = replace(s, "($JOB)", "");
		return s;
	}

    /**
     * Each pass finds the first remaining occurrence and splices in the value. For example,
     * "a($X)b($X)" with value "1" becomes "a1b($X)" and then "a1b1".
     */
    private String replace(String str, String paramName, String paramValue) {
        int i = -1;
        while ((i = str.indexOf(paramName)) != -1) {
            str = str.substring(0, i) + paramValue
                    + str.substring(i + paramName.length());
        }
        return str;
    }


	@Override
	protected float[] getMarkLocalBox() {
		// The box starts at the local origin and spans the local size.
		float[] localSize = getLocalSize();
		return new float[] { 0, 0, localSize[0], localSize[1] };
	}

	@Override
	protected void onDraw(GenerateAgent g, AffineTransformContext context) {
		String displayText = getDisplayText(context.isOnFrontFace());
		float[] markLocalBox = getMarkLocalBox();
		float width = markLocalBox[2] - markLocalBox[0];
		float height = markLocalBox[3] - markLocalBox[1];
		Rectangle2D rect = new Rectangle2D.Double(markLocalBox[0],
				markLocalBox[1], width, height);
		// Black-only marks use a pure K brush (C=M=Y=0, K=1).
		if (blackOnly) {
			g.setBrushCMYK(0, 0, 0, 1);
		} else {
			g.setBrushColor(1.0f);
		}

		// Text size is four fifths of the box side across the lines. Vertical text uses the width
		// and horizontal text uses the height, so a box 10 units tall gives horizontal text of
		// size 8.
		if (!horizental) {
			g.drawVertTxt(rect, width * 4 / 5, displayText);
		} else {
			g.drawTxt(rect, height * 4 / 5, displayText, false, true);
		}
	}


	@Override
	protected Object createSheetElement() {
		return new com.galvovex.elecroc.impostpl.template.elements.marks.Comment();
	}
	
	@Override
	protected void copyToSheetElement(Object sheetElement) {
		super.copyToSheetElement(sheetElement);
		com.galvovex.elecroc.impostpl.template.elements.marks.Comment copiedComment = (com.galvovex.elecroc.impostpl.template.elements.marks.Comment) sheetElement;
		copiedComment.setWidth(size[0]);
		copiedComment.setHeight(size[1]);
		copiedComment.setHorizontal(horizental);
		copiedComment.setText(this.text);
		copiedComment.setWise(commentStrAlign == 0);
		copiedComment.setFBOrAB(surfaceSelect == 0);
		copiedComment.setStartSheetID(commentID);
		copiedComment.setSequence(commentSheetID == 1);
	}

	/**
	 * Common fields are read first. Missing attributes default to 0, except CommentID, which
	 * defaults to 1.
	 */
	public static Comment readFromXMLElement(Element markElement,
			SheetItem parent) {
		Comment mark = new Comment(parent);
		mark.readParamsFromXMLElement(markElement);

		mark.text = markElement.getAttribute("Text");
		mark.horizental = XMLUtil.parseBooleanValue(markElement, "Horizental",
				false);
		mark.commentSheetID = XMLUtil.parseIntValue(markElement, "CommentSheetID", 0);
		mark.surfaceSelect = XMLUtil.parseIntValue(markElement, "SurfaceSelect", 0);
		mark.commentStrAlign = XMLUtil.parseIntValue(markElement, "CommentStrAlign", 0);
		mark.commentID = XMLUtil.parseIntValue(markElement, "CommentID", 1);
		return mark;
	}
}
