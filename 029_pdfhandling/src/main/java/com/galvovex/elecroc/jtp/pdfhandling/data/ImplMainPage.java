/*
 * Holds the state of the main page editor: the job resource, the active tool with its parameter
 * object, and the merge image. Selecting a tool through a set...Param method first clears every
 * parameter field and the tool code, then stores the new parameter and code, so at most one
 * parameter is held at a time. Each change is sent to listeners through the inherited fireNotify,
 * as a UiDataUiNotifyMessage with a code plus old and new values. setJobResource picks its code
 * from the active tool.
 */
package com.galvovex.elecroc.jtp.pdfhandling.data;

import com.galvovex.elecroc.common.components.PageDefinition;
import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.jtp.pdfhandling.FileResource;
import com.galvovex.elecroc.jtp.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.jtp.pdfhandling.data.param.ParamBounds;
import com.galvovex.elecroc.jtp.pdfhandling.data.param.ParameterDisplace;
import com.galvovex.elecroc.jtp.pdfhandling.data.param.ParameterDocuDefend;
import com.galvovex.elecroc.jtp.pdfhandling.data.param.ParameterMerge;
import com.galvovex.elecroc.jtp.pdfhandling.data.param.ParameterRemove;
import com.galvovex.elecroc.jtp.pdfhandling.data.param.ParameterSplit;
import com.galvovex.elecroc.jtp.pdfhandling.data.param.ParameterStamp;
import com.galvovex.elecroc.jtp.pdfhandling.data.param.ParameterZoomRotate;

import javax.swing.ImageIcon;

public class ImplMainPage extends OperPage {

    private ParameterStamp stampParam = null;

    private ParameterMerge mergeParam = null;

    private ParameterZoomRotate zoomRotateParam = null;

    private ParameterSplit splitParam = null;

    private ParameterDocuDefend docuDefendParam = null;

    private ParameterDisplace displaceParam = null;

    private ParameterRemove removeParam = null;

    /**
     * -1 means no tool is active. The setters store 190, 191, 192, 194, 195, 196 or 197, and
     * nullParamObj resets the value to -1.
     */
    private int currentTool = -1;


    public ImplMainPage(final PageDefinition pageDefinition) {

        super(pageDefinition);
    }

    /**
     * While no stamp parameter is held, dropped stamps are ignored and nothing is fired.
     */
    public void addStampObj(final StampObject stampObject) {

        if (null != stampParam) {

            stampParam.addStamp(stampObject);
            fireNotify(new UiDataUiNotifyMessage(27, null, stampObject));
        }
    }

    @Override
    public void setJobResource(final FileResource fileResoure) {

        // The previous resource is kept so the notification can carry both the old and the new
        // value.
        FileResource tempfileResource = this.resource;

        this.resource = fileResoure;
        // Clearing the resource also resets the original page size to 0 x 0.
        if (null == fileResoure) {

            setOrigiSize(new DoubleDimension(0.0, 0.0));
        }
        // the displace tool replaces the resource instead of setting it
        if (196 == currentTool) {

            fireNotify(new UiDataUiNotifyMessage(13, tempfileResource, fileResoure));

        } else {

            fireNotify(new UiDataUiNotifyMessage(12, tempfileResource, fileResoure));
        }
    }

    /**
     * Every setter clears the other fields before storing its own, so at most one field is
     * non-null and the order of these checks does not change the result. Null means no tool
     * parameter is held.
     */
    public ParamBounds getCurrentParameter() {

        if (null != this.stampParam) {

            return this.stampParam;

        } else if (null != this.mergeParam) {

            return this.mergeParam;

        } else if (null != this.zoomRotateParam) {

            return this.zoomRotateParam;

        } else if (null != this.splitParam) {

            return this.splitParam;

        } else if (null != this.docuDefendParam) {

            return this.docuDefendParam;

        } else if (null != this.displaceParam) {

            return this.displaceParam;

        } else if (null != this.removeParam) {

            return this.removeParam;

        } else {

            return null;
        }
    }

    /**
     * Acts only while a merge parameter is held and bounds are given. The image is compared by
     * reference, so passing the current image again returns false and fires nothing. On a change
     * it clears the old image, notifies code 36 with the bounds, and fires 36 on the merge
     * parameter.
     */
    @Override
    public boolean setMergeImage(final double[]bounds, final ImageIcon imageIcon) {

        if (null != mergeParam && null != bounds) {
            if (mergeImage != imageIcon) {

                clearImage();

                this.mergeImage = imageIcon;

                fireNotify(new UiDataUiNotifyMessage(
                               36,
                               bounds, imageIcon));

                // getMergeParameter is non-null here because the outer check required mergeParam.
                this.getMergeParameter().fire(36);

                return true;

            } else {

                return false;
            }
        } else {

            return false;
        }
    }

    /**
     * Runs even without a merge parameter and notifies code 36 with null bounds and a null image.
     */
    public void clearMergeImage() {

        clearImage();

        this.mergeImage = null;
        fireNotify(new UiDataUiNotifyMessage(
                       36,
                       null, null));
    }

    /**
     * This setter has no guard, unlike the others, so selecting the stamp tool again replaces the
     * parameter and notifies each time. The old value sent is always null, because nullParamObj
     * has already run.
     */
    public void setStampParameter(final ParameterStamp parameter) {

        nullParamObj();
        ParameterStamp oldObj = this.stampParam;
        this.stampParam = parameter;

        currentTool = 190;

        fireNotify(new UiDataUiNotifyMessage(
                       21,
                       oldObj, parameter));
    }

    /**
     * Returns early when a merge parameter is already held or tool 191 is active, so a repeated
     * selection keeps the first parameter and sends nothing. The guarded setters below follow the
     * same pattern with their own field and code, and also send null as the old value.
     */
    public void setMergeParameter(final ParameterMerge parameter) {

        if (null != this.mergeParam
                || currentTool == 191) {

            return;
        }

        nullParamObj();
        ParameterMerge oldObj = this.mergeParam;
        this.mergeParam = parameter;

        currentTool = 191;

        fireNotify(new UiDataUiNotifyMessage(
                       31,
                       oldObj, parameter));
    }

    public void setZoomRotateParameter(final ParameterZoomRotate parameter) {

        if (null != this.zoomRotateParam
                || currentTool == 192) {

            return;
        }

        nullParamObj();
        ParameterZoomRotate oldObj = this.zoomRotateParam;
        this.zoomRotateParam = parameter;

        currentTool = 192;

        fireNotify(new UiDataUiNotifyMessage(
                       41,
                       oldObj, parameter));
    }

    public void setSplitParam(final ParameterSplit parameter) {

        if (null != this.splitParam
                || currentTool == 194) {

            return;
        }

        nullParamObj();
        ParameterSplit oldObj = this.splitParam;
        this.splitParam = parameter;

        currentTool = 194;

        fireNotify(new UiDataUiNotifyMessage(
                       61,
                       oldObj, parameter));
    }

    public void setDocuDefendParam(final ParameterDocuDefend parameter) {

        if (null != this.docuDefendParam
                || currentTool == 195) {

            return;
        }

        nullParamObj();
        ParameterDocuDefend docuDefendObj = this.docuDefendParam;
        this.docuDefendParam = parameter;

        currentTool = 195;

        fireNotify(new UiDataUiNotifyMessage(
                       71,
                       docuDefendObj, parameter));
    }

    public void setDisplaceParam(final ParameterDisplace parameter) {

        if (null != this.displaceParam
                || currentTool == 196) {

            return;
        }

        nullParamObj();
        ParameterDisplace oldObject = this.displaceParam;
        this.displaceParam = parameter;

        currentTool = 196;

        fireNotify(new UiDataUiNotifyMessage(
                       82,
                       oldObject, parameter));
    }

    public void setRemoveParam(final ParameterRemove parameter) {

        if (null != this.removeParam
                || currentTool == 197) {

            return;
        }

        nullParamObj();
        ParameterRemove oldObject = this.removeParam;
        this.removeParam = parameter;

        currentTool = 197;

        fireNotify(new UiDataUiNotifyMessage(
                       92,
                       oldObject, parameter));
    }

    public ParameterStamp getStampParameter() {
        return this.stampParam;
    }

    public ParameterMerge getMergeParameter() {
        return this.mergeParam;
    }

    public ParameterZoomRotate getZoomRotateParameter() {
        return this.zoomRotateParam;
    }

    public ParameterDocuDefend getDocuDefendParamParam() {
        return this.docuDefendParam;
    }

    public ParameterSplit getSplitParam() {
        return this.splitParam;
    }

    public ParameterDisplace getDisplaceParam() {
        return this.displaceParam;
    }

    public ParameterRemove getRemoveParam() {
        return this.removeParam;
    }

    public int getCurrentTool() {
        return this.currentTool;
    }

    /**
     * Runs before each new parameter is stored, so only that one remains. The tool code goes back
     * to -1.
     */
    private void nullParamObj() {

        stampParam = null;
        mergeParam = null;
        zoomRotateParam = null;
        splitParam = null;
        docuDefendParam = null;
        displaceParam = null;
        removeParam = null;

        currentTool = -1;
    }
}
