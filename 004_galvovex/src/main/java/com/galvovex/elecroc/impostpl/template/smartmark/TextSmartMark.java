/*
 * A smart mark that produces text marks of type Comment. createTargetMark builds a new Comment and
 * fills it through updateTargetMark. updateTargetMark first runs the base-class update, then
 * copies colour, size, text, orientation, font, sheet sequence and binding settings from its
 * TextSmartMarkParam onto the Comment.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;

/**
 * 文字标记类
 */
public class TextSmartMark extends AnchorSmartMark
{
    public TextSmartMark()
    {
        super(SmartMarkType.TextSmartMark);
    }

    public static final String TAG_NAME = "TextSmartMark";

    /**
     * Gives a fresh Comment the same state that an existing target would get from
     * updateTargetMark.
     */
    public Comment createTargetMark()
    {
        Comment tmc = new Comment();
        updateTargetMark(tmc);
        return tmc;
    }

    public synchronized void updateTargetMark(Mark mark)
    {
        // The base update runs first. A null param or mark then stops only the text-specific
        // copying below.
        super.updateTargetMark(mark);
        if (this.param == null || mark == null) return;
        // Assumes the param is a TextSmartMarkParam and the mark is a Comment. Any other type
        // fails with ClassCastException.
        TextSmartMarkParam tsmParam = (TextSmartMarkParam) getParam();
        Comment cMark = (Comment) mark;
        cMark.setColor(tsmParam.getColor());
        // Width and height are held as Value objects in the param, and are copied onto the Comment
        // as their current float values.
        cMark.setWidth(tsmParam.getWidth().getValue());
        cMark.setHeight(tsmParam.getHeight().getValue());
        cMark.setText(tsmParam.getText());
        cMark.setHorizontal(tsmParam.isHorizontal());
        cMark.setWise(tsmParam.isWise());
        cMark.setFBOrAB(tsmParam.isFBOrAB());
        cMark.setFBSwap(tsmParam.isFBSwap());
        cMark.setFont(tsmParam.getFont());
        cMark.setFontStyle(tsmParam.getFontStyle());
        cMark.setStartSheetID(tsmParam.getStartSheetID());
        cMark.setSequence(tsmParam.isSequence());
        cMark.setBindSigMark(tsmParam.isBindSigMark());
        cMark.setSigMarkName(tsmParam.getSigMarkName());
        cMark.setBindPart(tsmParam.isBindPart());
        cMark.setPartName(tsmParam.getPartName());

    }

    public String getDefaultElementTagName()
    {
        return TAG_NAME;
    }

}
