/*
 * Holds the state of the merge page editor: a rectangle (x, y, width, height) on the page, plus a
 * ParameterMerge. The setters check the rectangle against the inherited original page size and
 * against a 3.18 mm minimum converted to the current display unit. The single-field setters keep
 * the old value when a check fails, while setBounds and setCacheBounds clip instead. setMergeImage
 * passes the cached rectangle on and then resets it.
 */
package com.galvovex.elecroc.jtp.pdfhandling.data;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.PageDefinition;
import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.jtp.pdfhandling.FileResource;
import com.galvovex.elecroc.jtp.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.jtp.pdfhandling.data.param.ParameterMerge;

import javax.swing.ImageIcon;

public class ImplMergePage extends OperPage {

    // -9.999999999E9 marks an unset value
    private double posXInMerge = -9.999999999E9;

    private double posYInMerge = -9.999999999E9;

    private double wInMerge = -9.999999999E9;

    private double hInMerge = -9.999999999E9;

    private ParameterMerge mergeParam = null;

    public ImplMergePage(final PageDefinition pageDefinition) {
        super(pageDefinition);
    }

    /**
     * Needs a merge parameter to be set first. It resets all four values to the unset marker and
     * clears that parameter's main settings.
     */
    public void clearParams() {

        posXInMerge = -9.999999999E9;
        posYInMerge = -9.999999999E9;
        wInMerge = -9.999999999E9;
        hInMerge = -9.999999999E9;
        mergeParam.clearMainParams();
        fireNotify(new UiDataUiNotifyMessage(108, null, null));
    }

    public ParameterMerge getMergeParam() {
        return this.mergeParam;
    }
    public void setMergeParameter(final ParameterMerge parameter) {
        this.mergeParam = parameter;
    }

    /**
     * Works like the main page version, except that it always notifies with code 32.
     */
    @Override
    public void setJobResource(final FileResource fileResoure) {

        FileResource tempfileResource = this.resource;

        this.resource = fileResoure;
        if (null == fileResoure) {

            setOrigiSize(new DoubleDimension(0.0, 0.0));
        }

        fireNotify(new UiDataUiNotifyMessage(32, tempfileResource, fileResoure));
    }

    /**
     * Returns false while the merge parameter has no main page, and mergeParam must not be null.
     * Otherwise the bounds argument is replaced by the cached rectangle, which is sent with the
     * image under code 35, then reset, and code 103 is fired.
     */
    @Override
    public boolean setMergeImage(double[]bounds, final ImageIcon imageIcon) {

        if (null == mergeParam.getMainOperPage()) {

            return false;
        } else {

            clearImage();


            bounds = new double[] {
                posXInMerge, posYInMerge, wInMerge, hInMerge};
            fireNotify(new UiDataUiNotifyMessage(
                           35,
                           bounds, imageIcon));

            // The reset happens after the notification, so listeners still received the rectangle
            // that was used.
            posXInMerge = -9.999999999E9;
            posYInMerge = -9.999999999E9;
            wInMerge = -9.999999999E9;
            hInMerge = -9.999999999E9;

            fireNotify(new UiDataUiNotifyMessage(103, null, null));
            return true;
        }
    }

    /**
     * If the right edge would pass the page width, the old x is kept, but old and kept values are
     * still notified. Example: with page width 200 and width 50, x 160 gives 210 > 200, so x
     * stays. While the width is unset, the sum is hugely negative and any x is accepted.
     */
    public void setPosXInMerge(final double posX) {

        double oldPosX = this.posXInMerge;
        double tempposX = posX;
        if (posX + wInMerge > getOrigiSize().getWidth()) {

            tempposX = this.posXInMerge;
        }

        this.posXInMerge = tempposX;

        fireNotify(new UiDataUiNotifyMessage(
                       37,
                       oldPosX, tempposX));
    }

    public double getPosXInMerge() {

        return this.posXInMerge;
    }

    /**
     * Mirrors setPosXInMerge on the vertical axis, using the height.
     */
    public void setPosYInMerge(final double posY) {

        double oldPosY = this.posYInMerge;
        double tempPosY = posY;
        if (posY + hInMerge > getOrigiSize().getHeight()) {

            tempPosY = this.posYInMerge;
        }

        this.posYInMerge = tempPosY;

        fireNotify(new UiDataUiNotifyMessage(38, oldPosY, tempPosY));
    }

    public double getPosYInMerge() {
        return this.posYInMerge;
    }

    public double getHInMerge() {
        return this.hInMerge;
    }
    /**
     * The old height is kept when the new one is below the minimum, unless the new value is the
     * unset marker, which clears the height. It is also kept when y plus height would pass the
     * page height.
     */
    public void setHInMerge(final double height) {

        double oldHeight = this.hInMerge;

        double tempHeight = height;
        if (height < Unit.mmToDisplayValue(
                    SystemParam.getInstance().getUnitType(),
                    3.18)
                && height != -9.999999999E9) {

            tempHeight = this.hInMerge;
        }
        if (tempHeight + posYInMerge > getOrigiSize().getHeight()) {

            tempHeight = this.hInMerge;
        }

        this.hInMerge = tempHeight;

        fireNotify(new UiDataUiNotifyMessage(
                       102,
                       oldHeight, tempHeight));
    }

    public double getWInMerge() {
        return this.wInMerge;
    }
    /**
     * Mirrors setHInMerge for the width, checking against x and the page width.
     */
    public void setWInMerge(final double width) {

        double oldWidth = this.wInMerge;
        double tempWidth = width;

        if (width < Unit.mmToDisplayValue(
                    SystemParam.getInstance().getUnitType(),
                    3.18)
                && width != -9.999999999E9) {

            tempWidth = this.wInMerge;
        }
        if (tempWidth + posXInMerge > getOrigiSize().getWidth()) {

            tempWidth = this.wInMerge;
        }

        this.wInMerge = tempWidth;

        fireNotify(new UiDataUiNotifyMessage(
                       101,
                       oldWidth, tempWidth));
    }

    /**
     * With resize set, the values become x and y without checks, and null is returned. Otherwise
     * they become width and height, clipped to end at the page edge, and the stored size is
     * returned. Example: with page width 200 and x 150, width 80 gives 230 > 200, so width becomes
     * 50. Code 103 is fired either way.
     */
    public DoubleDimension setCacheBounds(
        final double temp1, final double temp2, final boolean resize) {

        DoubleDimension dd = null;
        if (resize) {

            this.posXInMerge = temp1;
            this.posYInMerge = temp2;
        } else {

            double tempWidth = temp1;
            if (temp1 + posXInMerge > getOrigiSize().getWidth()) {

                tempWidth = this.getOrigiSize().getWidth() - posXInMerge;
            }
            this.wInMerge = tempWidth;

            double tempHeight = temp2;
            if (temp2 + posYInMerge > getOrigiSize().getHeight()) {

                tempHeight = this.getOrigiSize().getHeight() - posYInMerge;
            }
            this.hInMerge = tempHeight;

            dd = new DoubleDimension(wInMerge, hInMerge);
        }

        fireNotify(new UiDataUiNotifyMessage(103, null, null));
        return dd;
    }

    /**
     * Same as setCacheBounds, except that sizes below the minimum are first raised to it and the
     * position is clipped so the rectangle stays inside the page.
     */
    public DoubleDimension setBounds(
        final double temp1, final double temp2, final boolean resize) {

        DoubleDimension dd = null;
        // Example: with page width 200 and width 50, x 170 is pulled back to 150.
        if (resize) {

            double tempPosX = temp1;
            if (temp1 + wInMerge > getOrigiSize().getWidth()) {

                tempPosX = this.getOrigiSize().getWidth() - wInMerge;
            }
            this.posXInMerge = tempPosX;

            double tempPosY = temp2;
            if (temp2 + hInMerge > getOrigiSize().getHeight()) {

                tempPosY = this.getOrigiSize().getHeight() - hInMerge;
            }
            this.posYInMerge = tempPosY;
        } else {

            // Clipping runs after the raise to the minimum, so with x near the edge the result can
            // still be smaller than the minimum.
            double tempWidth = temp1;

            if (temp1 < Unit.mmToDisplayValue(
                        SystemParam.getInstance().getUnitType(),
                        3.18)
                    && temp1 != -9.999999999E9) {

                tempWidth = Unit.mmToDisplayValue(
                                SystemParam.getInstance().getUnitType(),
                                3.18);
            }
            if (tempWidth + posXInMerge > getOrigiSize().getWidth()) {

                tempWidth = this.getOrigiSize().getWidth() - posXInMerge;
            }
            this.wInMerge = tempWidth;

            double tempheight = temp2;

            if (temp2 < Unit.mmToDisplayValue(
                        SystemParam.getInstance().getUnitType(),
                        3.18)
                    && temp2 != -9.999999999E9) {

                tempheight = Unit.mmToDisplayValue(
                                 SystemParam.getInstance().getUnitType(),
                                 3.18);
            }
            if (tempheight + posYInMerge > getOrigiSize().getHeight()) {

                tempheight = this.getOrigiSize().getHeight() - posYInMerge;
            }

            this.hInMerge = tempheight;

            dd = new DoubleDimension(wInMerge, hInMerge);
        }

        fireNotify(new UiDataUiNotifyMessage(103, null, null));
        return dd;
    }
}
