/*
 * Adds TIFF output device settings to OutputParamData and copies them between fields and INI
 * sections. The constructor and reset set the same default text values, loadParam reads each key
 * with those defaults after the superclass loads, and saveParam writes the same keys after the
 * superclass saves. Resolution is held as a DeviceResolution object built from its stored text.
 * When saving, the tune curve path is blanked if no curve name is chosen.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp;

import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.util.INIFileAccessor;

public abstract class TiffDeviceParamData
    extends OutputParamData {
  /**
   * Starts as 300 by 300 from the constructor and is rebuilt from text on each load.
   */
  public DeviceResolution resolution;
  public String cutMedia;
  public String punch;
  public String centerAcross;
  public String polarity = "Negative";
  public String fz_CheckLine = "false";
  public String fz_OverrideStroke = "";
  public String fz_StrokeAdjustment = "false";
  public String fz_OutputBlankPlane = "false";
  public String fz_EnableSpotColor = "true";
  /**
   * Stored in the INI under the key FZ_PatternFlattened, not under a name matching this field.
   */
  public String fz_outHighPatten = "false";
  /**
   * Kept in the IccParams section, apart from the other flags.
   */
  public String fz_compoundK100ToPureK100 = "false";
  public String tuneCurve = "";
  /**
   * Not set by the constructor or reset, so it keeps its initializer value until loaded or set.
   */
  public String tuneCurvePath = "";

  /**
   * Repeats the field initializer values and also creates the default resolution, which has no
   * initializer.
   */
  protected TiffDeviceParamData() {
    resolution = new DeviceResolution(300.0F, 300.0F);
    cutMedia = "false";
    punch = "false";
    centerAcross = "None";
    polarity = "Negative";
    fz_CheckLine = "false";
    fz_OverrideStroke = "";
    fz_StrokeAdjustment = "false";
    fz_OutputBlankPlane = "false";
    fz_EnableSpotColor = "true";
    fz_outHighPatten = "false";
    fz_compoundK100ToPureK100 = "false";
    tuneCurve = "";

  }

  protected void loadParam(INIFileAccessor iniFile) {
    // The superclass loads first so its values are in place before these fields.
    super.loadParam(iniFile);
    // Rendering
    String res = iniFile.get("RenderingResolution", "Resolution", "300 300");
    // A missing key passes the text "300 300" to the DeviceResolution string constructor.
    resolution = new DeviceResolution(res);
    // CutMedia
    cutMedia = iniFile.get("ImageSetterParams", "CutMedia", "false");
    // Punch
    punch = iniFile.get("ImageSetterParams", "Punch", "false");
    // CenterAcross
    centerAcross = iniFile.get("ImageSetterParams", "CenterAcross", "None");
    // Polarity
    polarity = iniFile.get("ImageSetterParams", "Polarity", "Negative");
    // Enable Check Line
    fz_CheckLine = iniFile.get("ImageSetterParams", "FZ_CheckLine", "false");
    //enable Spot Color
    fz_EnableSpotColor = iniFile.get("SeparationControlParams",
                                     "FZ_EnableSpotColor", "true");
    // output blank plane
    fz_OutputBlankPlane = iniFile.get("SeparationControlParams",
                                      "FZ_OutputBlankPlane", "false");
    // Stroke Adjustment
    fz_StrokeAdjustment = iniFile.get("SeparationControlParams",
                                      "FZ_StrokeAdjustment", "false");
    // Override Stroke
    fz_OverrideStroke = iniFile.get("SeparationControlParams",
                                    "FZ_OverrideStroke", "false");
    // PatternFlattened
    fz_outHighPatten = iniFile.get("SeparationControlParams",
                                   "FZ_PatternFlattened", "false");
    // CompoundK100ToPureK100
    fz_compoundK100ToPureK100 = iniFile.get("IccParams",
                                            "FZ_CompoundK100ToPureK100",
                                            "false");
    // Name and path are read independently; the link between them is applied only when saving.
    tuneCurve = iniFile.get("TuneCurveSet", "Name", "");
    tuneCurvePath = iniFile.get("TuneCurveSet", "Path", "");
  }

  protected void saveParam(INIFileAccessor iniFile) {
    super.saveParam(iniFile);
    // Resolution is written with getSavedString and read back through the DeviceResolution string
    // constructor.
    iniFile.add("RenderingResolution", "Resolution", resolution.getSavedString());
    iniFile.add("ImageSetterParams", "CutMedia", cutMedia);
    iniFile.add("ImageSetterParams", "Punch", punch);
    iniFile.add("ImageSetterParams", "CenterAcross", centerAcross);
    iniFile.add("ImageSetterParams", "Polarity", polarity);
    iniFile.add("ImageSetterParams", "FZ_CheckLine", fz_CheckLine);
    iniFile.add("SeparationControlParams", "FZ_EnableSpotColor",
                fz_EnableSpotColor);
    iniFile.add("SeparationControlParams", "FZ_OutputBlankPlane",
                fz_OutputBlankPlane);
    iniFile.add("SeparationControlParams", "FZ_StrokeAdjustment",
                fz_StrokeAdjustment);
    iniFile.add("SeparationControlParams", "FZ_OverrideStroke",
                fz_OverrideStroke);
    iniFile.add("SeparationControlParams", "FZ_PatternFlattened",
                fz_outHighPatten);
    iniFile.add("IccParams", "FZ_CompoundK100ToPureK100",
                fz_compoundK100ToPureK100);
    iniFile.add("TuneCurveSet", "Name", tuneCurve);
    // The path is filtered through getSavedCurvePath, so an empty or "<None>" curve name saves an
    // empty path.
    iniFile.add("TuneCurveSet", "Path",
                getSavedCurvePath(tuneCurve, tuneCurvePath));
  }

  protected String getSavedCurvePath(String curveName, String curvePath) {
    if (curveName.equals("") || curveName.equalsIgnoreCase("<None>")) {
      curvePath = "";
    }
    return curvePath;
  }

  public String getTuneCurvePath() {
    return tuneCurvePath;
  }

  public void setTuneCurvePath(String tuneCurvePath) {
    this.tuneCurvePath = tuneCurvePath;
  }

  /**
   * Calls the superclass reset, then restores the constructor defaults, leaving resolution and
   * tuneCurvePath as they are.
   */
  public void reset() {
    super.reset();
    cutMedia = "false";
    punch = "false";
    centerAcross = "None";
    polarity = "Negative";
    fz_CheckLine = "false";
    fz_OverrideStroke = "";
    fz_StrokeAdjustment = "false";
    fz_OutputBlankPlane = "false";
    fz_EnableSpotColor = "true";
    fz_outHighPatten = "false";
    fz_compoundK100ToPureK100 = "false";
    tuneCurve = "";

  }

}
