/*
 * Adds print-device settings to OutputParamData and mirrors them to and from INI sections;
 * loadParam and saveParam each call the superclass first and then handle these fields. The
 * colorant order is held in memory as one string of order codes joined by '>', while the INI holds
 * it as a Number key plus numbered SeparationSpec entries. getColorOrder and setColorOrder convert
 * between the two forms through ColorMode.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;

import java.util.StringTokenizer;

public abstract class PrintDeviceParamData
    extends OutputParamData {

  /**
   * Empty when the INI gives no positive colorant count.
   */
  public String fz_ColorantOrder; // 0>1>3>2
  public String fz_EnableSpot;
  public String centerAcross = "Both";
  public String fz_Blank = "0 0";
  public String enableExceedMedia = "false";
  public String fz_Copies = "1";

  /**
   * Load the params.
   * @param iniFile INIFileAccessor
   */
  protected void loadParam(INIFileAccessor iniFile) {
    // The superclass loads first, so its fields are filled before these are read.
    super.loadParam(iniFile);
    fz_ColorantOrder = getColorOrder(iniFile);
    fz_EnableSpot = iniFile.get("ColorantControl", "FZ_SpotColor", "false");
    centerAcross = iniFile.get("ImageSetterParams", "CenterAcross", "Both");
    fz_Blank = iniFile.get("ImageSetterParams", "FZ_Blank", "0.0 0.0");
    enableExceedMedia = iniFile.get("ImageSetterParams", "EnableExceedMedia",
                                    "false");
    fz_Copies = iniFile.get("ImageSetterParams", "FZ_Copies", "1");
  }

  protected void saveParam(INIFileAccessor iniFile) {
    super.saveParam(iniFile);
    setColorOrder(iniFile, fz_ColorantOrder);
    iniFile.add("ColorantControl", "FZ_SpotColor", fz_EnableSpot);
    iniFile.add("ImageSetterParams", "CenterAcross", centerAcross);
    iniFile.add("ImageSetterParams", "FZ_Blank", fz_Blank);
    iniFile.add("ImageSetterParams", "EnableExceedMedia", enableExceedMedia);
    iniFile.add("ImageSetterParams", "FZ_Copies", fz_Copies);
  }

  /**
   * Reads the count and each SeparationSpec name, turning every name into its order code; a count
   * of zero or less, or an unreadable one, returns an empty string, and a missing spec counts as
   * "Gray".
   */
  private String getColorOrder(INIFileAccessor iniFile) {
    StringBuffer buf = new StringBuffer();

    int number = StringUtils.getInteger(iniFile.get("ColorantOrder", "Number",
        "0"));
    if (number <= 0)
      return buf.toString();

    String sep = iniFile.get("ColorantOrder", "SeparationSpec0", "Gray");
    buf.append(ColorMode.getColorOrderByName(sep));
    // Starting at 1 puts a '>' only between codes; for a count of 3 the result has the form
    // code0>code1>code2.
    for (int i = 1; i < number; i++) {
      sep = iniFile.get("ColorantOrder", "SeparationSpec" + i, "Gray");
      buf.append('>').append(ColorMode.getColorOrderByName(sep));
    }
    return buf.toString();
  }

  /**
   * Writes each '>'-separated code back as a color name under SeparationSpec0 onward, then writes
   * Number as the count, so an empty order writes Number 0.
   */
  private void setColorOrder(INIFileAccessor iniFile, String order) {
    // StringTokenizer treats adjacent '>' signs as one separator, so "1>>2" yields two entries.
    StringTokenizer token = new StringTokenizer(order, ">");
    int count = 0;
    while (token.hasMoreTokens()) {
      String colorName = ColorMode.getColorNameByOrder(token.nextToken());
      iniFile.add("ColorantOrder", "SeparationSpec" + count, colorName);
      count++;
    }
    iniFile.add("ColorantOrder", "Number", String.valueOf(count));
  }

}
