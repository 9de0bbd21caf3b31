/*
 * Builds and refreshes SignatureMark objects from a SignatureSmartMarkParam. Each create method
 * makes a fresh mark and hands it to the matching update method. Update lets the superclass
 * position the mark, either on its own or against a given page, then copies the signature settings
 * from the parameter onto the mark. The two update methods differ only in that superclass call.
 * Adding a mark to a sheet element also sets its cross length, after the superclass has attached
 * it.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

public class SignatureSmartMark
        extends SignatureAnchorSmartMark {
    /**
     * Element tag returned by getDefaultElementTagName.
     */
    public static final String TAG_NAME = "SignatureSmartMark";

    public SignatureSmartMark() {
        super(SmartMarkType.SignatureSmartMark);
    }

    /**
     * Uses the one-argument update; the page variant below positions the mark against a given page
     * instead.
     */
    public SignatureMark createTargetMark() {
        SignatureMark mark = null;

        mark = new SignatureMark();

        updateTargetMark(mark);
        return mark;
    }

    /**
     * 直接计算父元素坐标系下的Mark的准确位置，而无须调用{@link #updateTargetMark()}方法。
     *
     * @param page 用于定位的page。必须已经初始化好。
     * @return 坐标系为Page的Mark。
     */
    public SignatureMark createTargetMark(Page page) {
        SignatureMark mark = null;

        mark = new SignatureMark();

        updateTargetMark(mark, page);
        return mark;
    }

    /**
     * Synchronized on this smart mark, so concurrent updates of the same instance run one at a
     * time and their field copies never interleave.
     */
    public synchronized void updateTargetMark(Mark targetMark) {
        super.updateTargetMark(targetMark);

        // With no parameter or no target, only the superclass step runs, and the mark keeps
        // whatever signature settings it had before.
        if (param != null && targetMark != null) {
            // Both casts assume signature types. Any other parameter class, or a target that is
            // not a SignatureMark, throws ClassCastException.
            SignatureSmartMarkParam markParam = (SignatureSmartMarkParam) this.getParam();
            SignatureMark mark = (SignatureMark) targetMark;

            mark.setBlackOnly(markParam.isBlackOnly());
            mark.setColor(markParam.getColor());
            mark.setDivColor(markParam.isDivColor());
            mark.setFBOrAB(markParam.isFBOrAB());
            mark.setFBSwap(markParam.isFBSwap());
            mark.setFirstMark(markParam.isFirstMark());
            mark.setFont(markParam.getFont());
            mark.setFontStyle(markParam.getFontStyle());
            mark.setGroup(markParam.getGroup());
            // Width and height feed both the signature size and the general mark size, so after
            // this block both match the parameter.
            mark.setSigWidth(markParam.getWidth());
            mark.setSigHeight(markParam.getHeight());
            mark.setHeight(markParam.getHeight());
            mark.setWidth(markParam.getWidth());
            mark.setHorizontal(markParam.isHorizontal());
            mark.setLastMark(markParam.isLastMark());
            mark.setName(markParam.getName());

            mark.setRange(markParam.getRange());
            mark.setReflex(markParam.getReflex());
            mark.setSequence(markParam.isSequence());
            mark.setShape(markParam.getShape());
            mark.setShowNum(markParam.isShowNum());
            mark.setStartSigID(markParam.getStartSigID());
            mark.setStep(markParam.getStep());
            mark.setStyle(markParam.getStyle());
            mark.setText(markParam.getText());

            mark.setTurnback(markParam.isTurnback());
            mark.setBinding(markParam.getBinding());
        }
    }

    /**
     * 直接计算父元素坐标系下的Mark的准确位置，而无须调用{@link #updateTargetMark()}方法。
     *
     * @param page 用于定位的page。必须已经初始化好。
     */
    public synchronized void updateTargetMark(Mark targetMark, Page page) {
        // The copying matches the one-argument version, and only the superclass positioning
        // receives the page. Any change to the copied fields has to be made in both methods.
        super.updateTargetMark(targetMark, page);

        if (param != null && targetMark != null) {
            SignatureSmartMarkParam markParam = (SignatureSmartMarkParam) this.getParam();
            SignatureMark mark = (SignatureMark) targetMark;

            mark.setBlackOnly(markParam.isBlackOnly());
            mark.setColor(markParam.getColor());
            mark.setDivColor(markParam.isDivColor());
            mark.setFBOrAB(markParam.isFBOrAB());
            mark.setFBSwap(markParam.isFBSwap());
            mark.setFirstMark(markParam.isFirstMark());
            mark.setFont(markParam.getFont());
            mark.setFontStyle(markParam.getFontStyle());
            mark.setGroup(markParam.getGroup());
            mark.setSigWidth(markParam.getWidth());
            mark.setSigHeight(markParam.getHeight());
            mark.setHeight(markParam.getHeight());
            mark.setWidth(markParam.getWidth());
            mark.setHorizontal(markParam.isHorizontal());
            mark.setLastMark(markParam.isLastMark());
            mark.setName(markParam.getName());

            mark.setRange(markParam.getRange());
            mark.setReflex(markParam.getReflex());
            mark.setSequence(markParam.isSequence());
            mark.setShape(markParam.getShape());
            mark.setShowNum(markParam.isShowNum());
            mark.setStartSigID(markParam.getStartSigID());
            mark.setStep(markParam.getStep());
            mark.setStyle(markParam.getStyle());
            mark.setText(markParam.getText());

            mark.setTurnback(markParam.isTurnback());
            mark.setBinding(markParam.getBinding());
        }
    }

    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    /**
     * autoSetCrossLength runs only after the superclass has added the mark to the parent.
     */
    protected void addToSheetElement(Mark mark, SheetElement parent) {
        super.addToSheetElement(mark, parent);

        autoSetCrossLength(mark);
    }
}
