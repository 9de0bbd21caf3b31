/*
 * Static calibration helpers: a four-choice overwrite prompt, and a device list fetched over HTTP
 * and parsed from colon-separated entries.
 */
package com.galvovex.elecroc.manager.Calibration;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CalibrationDataManager {

    private static SystemParam param = SystemParam.getInstance();

    /**
     * Returns the index of the chosen option (0 Yes, 1 YesAll, 2 No, 3 Cancel), or
     * JOptionPane.CLOSED_OPTION (-1) if the dialog is closed; Yes is preselected.
     */
    public static int showOverwriteOptionDlg(String msg, JFrame frame) {
        String[] options = new String[4];
        options[0] = param.getString("dialog.Yes", "Yes");
        options[1] = param.getString("dialog.YesAll", "YesAll");
        options[2] = param.getString("dialog.No", "No");
        options[3] = param.getString("dialog.Cancel", "Cancel");
        return JOptionPane.showOptionDialog(frame, msg, param.getString("message.info", "info"), JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
    }

    public static String[] checkExists(String[] files) {
        return null;
    }

    public static ArrayList<DigitalDevice> getDigitalDeviceList() {
        String aspx = "/elecroc/CmfFileManager.aspx?act=getDigitalDevice";
        List<String> strList = HttpUtil.getHttpResponseData(aspx);
        // A null response becomes an empty list rather than null.
        if (strList == null) {
            return new ArrayList<DigitalDevice>(0);
        }
        ArrayList<DigitalDevice> deviceList = new ArrayList<DigitalDevice>(strList.size());
        for (String str : strList) {
            // each entry is "type:id:name"
            String[] sa = str.split(":");
            // For "2:15:Printer" this yields type 2, id 15 and name "Printer". A non-numeric part
            // throws NumberFormatException, fewer than three parts throws
            // ArrayIndexOutOfBoundsException, and any text after a third colon is dropped from the
            // name.
            int jtpType = Integer.parseInt(sa[0]);
            int jtpID = Integer.parseInt(sa[1]);
            deviceList.add(new DigitalDevice(jtpType, jtpID, sa[2]));
        }
        return deviceList;
    }

}
