/*
 * Smart mark whose target is a Comment. createTargetMark builds an empty Comment and fills it
 * through updateTargetMark. That method copies the colour, size, text, orientation, font, sheet,
 * sequence, binding and substrate settings from the TextSmartMarkParam.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;

public class TextSmartMark extends AnchorSmartMark
{
	public static final String TAG_NAME = "TextSmartMark";
	
	
	public TextSmartMark() {
		super(SmartMarkType.TextSmartMark);
	}
	

	@Override
	public Comment createTargetMark() {
		Comment mark = new Comment();
		this.updateTargetMark(mark);
		return mark;
	}

	@Override
	public synchronized void updateTargetMark(Mark targetMark) {
		// The base fields are applied first, and if param or targetMark is null only this step
		// runs. The casts below expect a TextSmartMarkParam and a Comment; anything else throws
		// ClassCastException.
		super.updateTargetMark(targetMark);
		
		if (this.param != null && targetMark != null) {
			TextSmartMarkParam param = (TextSmartMarkParam)this.getParam();
			Comment comment = (Comment)targetMark;
			
			comment.setColor(param.getColor());
			// Width and height are held as wrapped values, so getValue unwraps them before they
			// are copied.
			comment.setWidth(param.getWidth().getValue());
			comment.setHeight(param.getHeight().getValue());
			comment.setText(param.getText());
			comment.setHorizontal(param.isHorizontal());
			comment.setWise(param.isWise());
			comment.setFBOrAB(param.isFBOrAB());
			comment.setFBSwap(param.isFBSwap());
			comment.setFont(param.getFont());
			comment.setFontStyle(param.getFontStyle());
			comment.setStartSheetID(param.getStartSheetID());
			comment.setSequence(param.isSequence());
			comment.setBindSigMark(param.isBindSigMark());
			comment.setSigMarkName(param.getSigMarkName());
			comment.setBindPart(param.isBindPart());
			comment.setPartName(param.getPartName());
			comment.setWhiteSubstrate(param.isWhiteSubstrate());
		}
	}


	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

}
