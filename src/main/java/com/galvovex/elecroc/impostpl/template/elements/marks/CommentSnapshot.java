/*
 * Records a Comment's size, text, orientation, front/back flags, font, starting sheet id, sequence
 * flag, color, and its signature-mark and part bindings when the snapshot is built. restoreState
 * writes them all back to a Comment. The parent snapshot goes to SizeSnapshot, which chains the
 * state recorded for the levels above these fields. The recorded width and height Values also
 * answer the size queries, so the snapshot reports the size as it was, not the comment's current
 * size.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

@SuppressWarnings("serial")
class CommentSnapshot extends SizeSnapshot {

    //####################################################################################################################
    //宽度 参见 Comment#width.
    private Value width;

    //####################################################################################################################
    //高度 参见Comment#height.
    private Value height;

    //####################################################################################################################
    //注释文字 参见Comment#text.
    private String text;

    //#####################################################################################################################
    //拷贝一份 水平还是垂直 参见Comment#horizontal
    private boolean horizontal;

    //#####################################################################################################################
    //拷贝一份 正向 还是 反向 参见Comment#wise
    private boolean wise;

    //#####################################################################################################################
    /**页面水印信息选择 正反面或前后面 参见Comment#FBOrAB*/
    private boolean FBOrAB;

    //#####################################################################################################################
    //页面水印信息 拷贝一份 正面反面，前面后面是否交换 参见Comment#FBSwap
    private boolean FBSwap;

    //#####################################################################################################################
    //字体 参见Comment#font
    private String font;

    //#####################################################################################################################
    //字体样式 参见Comment#fontStyle
    private int fontStyle;

    //#####################################################################################################################
    //起始页 参见Comment#startSheetID.
    private int startSheetID;

    //#####################################################################################################################
    //序列 参见Comment#sequence
    private boolean sequence;

    //#####################################################################################################################
    //颜色 参见Comment#color.
    private CMYKColor color;

    // 是否绑定印刷标记 参见Comment#bindSigMark
    private boolean bindSigMark;

    // 印刷标记名称 参见Comment#sigMarkName
    private String sigMarkName;

    // 是否绑定部件 参见Comment#bindPart
    private boolean bindPart;

    // 部件名称 参见Comment#partName
    private String partName;

    //#####################################################################################################################
    public CommentSnapshot(Comment comment, Snapshot parent) {
        // The parent snapshot is passed first, as Java requires, and the fields read afterwards
        // are the ones this snapshot itself stores.
        super(parent);
        // Stores the objects the getters return, without making further copies here.
        width = comment.getWidth();
        height = comment.getHeight();
        text = comment.getText();
        horizontal = comment.isHorizontal();
        wise = comment.isWise();
        FBOrAB = comment.isFBOrAB();
        FBSwap = comment.isFBSwap();
        font = comment.getFont();
        fontStyle = comment.getFontStyle();
        startSheetID = comment.getStartSheetID();
        sequence = comment.isSequence();
        color = comment.getColor();
        bindSigMark = comment.isBindSigMark();
        sigMarkName = comment.getSigMarkName();
        bindPart = comment.isBindPart();
        partName = comment.getPartName();
    }

    @Override
    protected void restoreState(Object object) {
        // The target must be a Comment, or the cast throws ClassCastException. The setters follow
        // the order in which the constructor read the fields, so a field added to one method must
        // also be added to the other.
        Comment comment = (Comment)object;
        comment.setWidth(width);
        comment.setHeight(height);
        comment.setText(text);
        comment.setHorizontal(horizontal);
        comment.setWise(wise);
        comment.setFBOrAB(FBOrAB);
        comment.setFBSwap(FBSwap);
        comment.setFont(font);
        comment.setFontStyle(fontStyle);
        comment.setStartSheetID(startSheetID);
        comment.setSequence(sequence);
        comment.setColor(color);
        // 设置是否绑定印刷标记 参见Comment#bindSigMark
        comment.setBindSigMark(bindSigMark);
        // 设置印刷标记名称 参见Comment#sigMarkName
        comment.setSigMarkName(sigMarkName);
        // 设置是否绑定部件 参见Comment#bindPart
        comment.setBindPart(bindPart);
        // 设置部件名称 参见Comment#partName
        comment.setPartName(partName);
    }


    @Override
    public float getHeight() {
        // Reads the stored Value, so a Comment resized after the snapshot does not change this
        // result.
        return height.getValue();
    }

    @Override
    public float getWidth() {
        return width.getValue();
    }
}
