/*
 * Connects a screen parameter view with one shared ScreenParamData and the ScreenProperties for
 * the view's JTP id, which are fetched lazily. After each superclass load, it chooses a shape list
 * from flags in the data and attaches the matching IShape objects to the screen and spot-color
 * selector entries. setParamDataToUI reduces the process color model to a short name, reloads the
 * curve lists, copies the curve paths into the data and fills the view. changeColorMode does the
 * same reload for a given mode and then updates the dependent panels.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.screen.IShape;
import com.galvovex.elecroc.model.output.screen.ScreenParam;

import java.util.List;

public class ScreenParamProxy extends JtpParamProxy {
    
    /**
     * The view is supplied at construction and supplies the JTP id and type, parameter checking
     * and the sub-panels.
     */
    private ScreenParamView screen;
    /**
     * Created on first use by getOutputProperties, setParamDataToUI or changeColorMode, keyed by
     * the view's JTP id, and kept afterwards.
     */
    private ScreenProperties outputProperties;
    
    /**
     * Created once; getJTPParam and getTiffParamData both return this same instance, so every
     * caller shares its state.
     */
    private ScreenParamData screenParamData;

    public ScreenParamProxy(ScreenParamView jtpView){
        screen = jtpView;
        screenParamData = new ScreenParamData();
    }
    
    public ScreenProperties getOutputProperties() {
        if (outputProperties == null) {
            outputProperties = ScreenProperties.getInstance(screen.getJTPID());
        }
        return outputProperties;
    }

    /**
     * Shape lists are tested in a fixed order: Fam2 first, then DLCTP, otherwise CTF. The lookup
     * runs after the superclass load, so the selector lists it walks are the ones present once
     * loading is done.
     */
    @Override
    public boolean loadDefaultJTPParamData(int jobID, int jtpType) {
        boolean result = super.loadDefaultJTPParamData(jobID, jtpType);
        IShape[] shapeList;
        if (screenParamData.isEagleFam2()) {
            shapeList = getOutputProperties().getFam2HifiShapeList();
        } else if (screenParamData.isDLCTP()) {
            shapeList = getOutputProperties().getCtpShapeList();
        } else {
            shapeList = getOutputProperties().getCtfShapeList();
        }

        completeScreenParam(screenParamData.screenSelector, shapeList);
        completeScreenParam(screenParamData.spotColorSelector, shapeList);
        return result;
    }
    /**
     * Uses the same Fam2, DLCTP, CTF order as the default load; there is no quick-press branch
     * here.
     */
    @Override
    public boolean loadParamTemplateData(int jtpID, int jtpType,
            String tplName) {
        boolean result = super.loadParamTemplateData(jtpID, jtpType, tplName);
        IShape[] shapeList;
        if (screenParamData.isEagleFam2()) {
            shapeList = getOutputProperties().getFam2HifiShapeList();
        } else if (screenParamData.isDLCTP()) {
            shapeList = getOutputProperties().getCtpShapeList();
        } else {
            shapeList = getOutputProperties().getCtfShapeList();
        }

        completeScreenParam(screenParamData.screenSelector, shapeList);
        completeScreenParam(screenParamData.spotColorSelector, shapeList);
        return result;
    }

    
    /**
     * The quick-press flag is checked before Fam2, so data with both flags set gets the
     * quick-press shape list.
     */
    @Override
    public boolean loadParamData(int jobID, int nodeID, int jtpType) {
        boolean result = super.loadParamData(jobID, nodeID, jtpType);
        IShape[] shapeList;
        if (screenParamData.fz_quickPress) {
            shapeList = getOutputProperties().getQuickPressShapeList();
        } else if (screenParamData.isEagleFam2()) {
            shapeList = getOutputProperties().getFam2HifiShapeList();
        } else if (screenParamData.isDLCTP()) {
            shapeList = getOutputProperties().getCtpShapeList();
        } else {
            shapeList = getOutputProperties().getCtfShapeList();
        }
        
        completeScreenParam(screenParamData.screenSelector, shapeList);
        completeScreenParam(screenParamData.spotColorSelector, shapeList);
        return result;
    }

    /**
     * Each entry is matched by shape name; an entry with no match keeps its current shape, and an
     * empty list changes nothing.
     */
    private void completeScreenParam(List<ScreenParam> spList,
            IShape[] shapeList) {
        for (ScreenParam sp : spList) {
            IShape shapeInfo = getShapeInfo(shapeList, sp.getShapeName());
            if (shapeInfo != null) {
                sp.setScreenShape(shapeInfo);
            }
        }
    }

    /**
     * A linear scan in which the first equal name wins if names repeat; null is returned when
     * nothing matches.
     */
    private IShape getShapeInfo(IShape[] shapeList, String shapeName) {
        for (IShape s : shapeList) {
            if (s.getShapeName().equals(shapeName))
                return s;
        }
        return null;
    }

    public boolean setParamDataToUI(){
        if(outputProperties == null){
            outputProperties = ScreenProperties.getInstance(screen.getJTPID());
        }
        
        // Example: "DeviceCMYK" or "CMYK" becomes "CMYK", "DeviceN" or "N" becomes "N", and
        // anything else, such as "DeviceGray", becomes "Gray"; the model must be non-null.
        String cm = screenParamData.fz_ProcessColorModel;
        if(cm.equals("DeviceCMYK") || cm.equals("CMYK")){
            cm = "CMYK";
        }else if(cm.equals("DeviceN") || cm.equals("N")){
            cm = "N";
        }else{
            cm = "Gray";
        }
        
        // The reload must run before the getters below, since they return the paths for the color
        // model just loaded.
        outputProperties.reloadCurveList(screen.getJTPID(), cm);
        screenParamData.transferCurvePath = outputProperties.getCalibrationCurvePath();
        screenParamData.tuneCurvePath = outputProperties.getTuneCurvePath();
        screenParamData.intendedCurvePath = outputProperties.getIntendedCurvePath();
        screenParamData.dotgainCurvePath = outputProperties.getDotgainCurvePath();
        
        // The g-prefixed fields receive the same four paths as the plain ones.
        screenParamData.gTransferCurvePath = outputProperties.getCalibrationCurvePath();
        screenParamData.gTuneCurvePath = outputProperties.getTuneCurvePath();
        screenParamData.gIntendedCurvePath = outputProperties.getIntendedCurvePath();
        screenParamData.gDotgainCurvePath = outputProperties.getDotgainCurvePath();
        
        // The view is reset to defaults first and only then filled from the data.
        screen.setDefaultUI();        
        this.screen.setParamDataToUI(screenParamData, outputProperties);
        return true;
    }
    public boolean getParamDataFromUI(){
        // On failed validation it returns false without copying anything, so the data keeps its
        // previous values.
        if(!screen.checkParam()){
            return false;
        }        
        this.screen.getParamDataFromUI(screenParamData);
        return true;
    }
    public JtpParamData getJTPParam(){
        return screenParamData;
    }
    public ScreenParamData getTiffParamData(){
        return screenParamData;
    }
    /**
     * The mode is the short form, such as "CMYK", and is stored as "Device" plus the mode. The
     * curve panel is re-initialised after the paths change, the ICC load sees the updated color
     * model, and the curve reset comes last.
     */
    public void changeColorMode(String colorMode) {
        if (outputProperties == null) {
            outputProperties = ScreenProperties
                    .getInstance(screen.getJTPID());
        }
        outputProperties
                .reloadCurveList(screen.getJTPID(), colorMode);//切换校准文件
        screenParamData.transferCurvePath = outputProperties.getCalibrationCurvePath();
        screenParamData.tuneCurvePath = outputProperties.getTuneCurvePath();
        screenParamData.intendedCurvePath = outputProperties.getIntendedCurvePath();
        screenParamData.dotgainCurvePath = outputProperties.getDotgainCurvePath();

        screenParamData.gTransferCurvePath = outputProperties.getCalibrationCurvePath();
        screenParamData.gTuneCurvePath = outputProperties.getTuneCurvePath();
        screenParamData.gIntendedCurvePath = outputProperties.getIntendedCurvePath();
        screenParamData.gDotgainCurvePath = outputProperties.getDotgainCurvePath();
        screen.getRipPanel().getCurveCtrl().initCurveItem(colorMode, outputProperties);//切换曲线文件面板
        screenParamData.fz_ProcessColorModel = "Device" + colorMode; 
        screen.getColManagePanel().getInkSaveCtrl().colorModeChanged(colorMode);

        screen.getColManagePanel().getIccCtrl().desIccProValLoadData(screenParamData); 
        screen.getColManagePanel().getIccCtrl().colorModeChanged(colorMode);
        screen.getRipPanel().getCurveCtrl().resetCurve();
        
    }
    
    /**
     * The type comes from the view rather than from the loaded data.
     */
    public int getJTPType() {
        return screen.getJTPType();
    }
}
