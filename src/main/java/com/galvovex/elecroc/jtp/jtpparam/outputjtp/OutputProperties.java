/*
 * Keeps a list of media sizes read from an INI accessor and fetches device property text from a
 * server page as a new INI accessor. loadParam clears mediaList and rebuilds it from the Media
 * section. loadDeviceProperties builds a query URL from the shared static param, the action and
 * the jtp id, and fills the accessor only when the read succeeds. Subclasses supply updateData.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.output.IDeviceType;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;

public abstract class OutputProperties
    implements Serializable, IProperties {
  protected static SystemParam param = SystemParam.getInstance();

  /**
   * The list is created here so loadParam can clear and fill it without a null check.
   */
  protected OutputProperties(){
    mediaList = new ArrayList<MediaDimension>();
  }

  /**
   * Get the media size data list.
   */
  public ArrayList<MediaDimension> getMediaList() {
    // Returns the held list itself, so changes a caller makes to it change this object's media
    // data.
    return mediaList;
  }

  /**
   * Load the device related data.
   */
  protected void loadParam(INIFileAccessor iniFile) {
    // load the media list
    mediaList.clear();
    // The unit label falls back to "mm" when the key is missing, and is then turned into a unit
    // type code.
    String unitLabel = iniFile.get("Media", "Unit", "mm");
    int unitType = Unit.getUnitTypeByLabel(unitLabel);
    // A missing Number gives 0, which leaves the media list empty.
    int count = iniFile.getInt("Media", "Number", 0);
    for (int i = 0; i < count; i++) {
      String dimText = iniFile.get("Media", "Media" + i, "");
      // Each entry is read as three slash-separated parts, the third holding width and height
      // split by a space; for example "a/b/210 297" gives "a", "b", "210" and "297".
      String[] parts = dimText.split("/");
      String[] size = parts[2].split(" ");
      MediaDimension dim = null;
      // For unit type 2 the width and height go to MediaDimension as their text; for any other
      // type they are first converted to doubles with Unit.parseToTrueValue.
      if (unitType == 2) {
        dim = new MediaDimension(parts[0], parts[1], size[0], size[1]);
      }
      else {
        double w = Unit.parseToTrueValue(unitType, size[0]);
        double h = Unit.parseToTrueValue(unitType, size[1]);
        dim = new MediaDimension(parts[0], parts[1], w, h);
      }
      mediaList.add(dim);
    }
  }

  protected abstract void updateData(int deviceID, IDeviceType deviceType);

  protected final INIFileAccessor loadDeviceProperties(int jtpId, String action) {
    INIFileAccessor iniFile = new INIFileAccessor();
    StringBuffer strBuf = new StringBuffer();
    try {
      strBuf.append(param.getURL("/elecroc/jtpproperty.aspx"));
      strBuf.append("?act=").append(action);
      strBuf.append("&jtpID=").append(jtpId);

      AccessURL url = new AccessURL();
      String strRet = url.readUrl(strBuf.toString());
      // Only an access result of 0 loads the response, so on any other result the caller gets the
      // accessor as newly constructed.
      if (url.getAccessResult() == 0) {
        iniFile.reload(new StringReader(strRet));
      }
    }
    catch (Exception exp) {
      // Exceptions are printed and swallowed, and the accessor is still returned.
      exp.printStackTrace();
    }
    return iniFile;
  }

  protected ArrayList<MediaDimension> mediaList;
}
