/*
 * Imports calibration and press curve files (.crv) through a dedicated curve import request
 * instead of the generic resource upload. preExtract filters the entries and takes the target
 * device id and color mode from the path. It also builds newEntryName with the remapped id.
 * existOnServer compares that name with the server list, ignoring case, and uploadFileToServer
 * sends deviceID and colorMode as query parameters. preExtract must therefore run first for each
 * entry, because the other two read the fields it sets.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.RefResourceType;
import com.galvovex.elecroc.model.curve.DeviceProperties;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JFrame;

/**
 * 曲线上传类
 */
public class UploadCurve extends UploadDefaultResource {

    /**
     * colorMode, deviceID and newEntryName keep the values from the latest preExtract call and are
     * overwritten for each entry.
     */
    private String colorMode = "";
    private int deviceID;
    private String newEntryName = "";

    UploadCurve(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
        super(refType, zipIs, jtpIdMap, isOverride, versionNum);
    }
    public UploadCurve(JFrame owner, RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
        super(owner, refType, zipIs, jtpIdMap, versionNum);
    }
    @Override
    boolean preExtract() {
        if (!entryName.endsWith(".crv")) {
            return false;
        }
        // The name is split on either slash, and an entry with any ".." segment is rejected.
        for (String part : entryName.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        newEntryName = entryName;
        if(entryName.startsWith("Curve/Calibration/")){
            int p1 = "Curve/Calibration/".length();
            String tempStr = entryName.substring(p1);
            int p2 = tempStr.indexOf('/');
            // Example: "Curve/Calibration/3/CMYK/a.crv" gives tempStr "3/CMYK/a.crv" and old id 3.
            // With 3→7 mapped, deviceID is 7, colorMode is "CMYK" and newEntryName is
            // "Curve/Calibration/7/CMYK/a.crv". A folder that is not a number throws
            // NumberFormatException, and an unmapped id skips the entry.
            int oldJtpId = Integer.parseInt(tempStr.substring(0, p2));
            if (!jtpIdMap.containsKey(oldJtpId)) {
                return false;
            }
            deviceID = jtpIdMap.get(oldJtpId);
            //  "打印/颜色模式(Gray,CMYK)
            colorMode = tempStr.split("/")[1];
            newEntryName = newEntryName.replace("/"+oldJtpId +"/", "/"+deviceID+"/");
            
        }else{
        //"Curve/Press/CMYK/Curve_CMYK_TVI_Fogra39_简单应用.crv",
            String[] parts=entryName.split("/");
            // For "Curve/Press/CMYK/x.crv", parts[1] "Press" selects PRESS_ID and parts[2] gives
            // "CMYK". Only a "Tone" folder, in any case, selects TONE_ID.
            deviceID =  parts[1].equalsIgnoreCase("Tone")?DeviceProperties.TONE_ID:DeviceProperties.PRESS_ID;
            colorMode =parts[2];
        }
        return true;
    }

    @Override
    boolean existOnServer() {
        if (resourceOnServer == null) {
            resourceOnServer = ArchiveDataManager.getResFilePath(refType);
        }
        for(String item:resourceOnServer){
            if(item.equalsIgnoreCase(newEntryName.replace("/", "\\"))){
                return true;
            }
        }
        return false;
    }

    @Override
    boolean initVar() {
        return true;
    }

    @Override
    boolean uploadFileToServer(File tempFile) {
        // The file name is passed through StringUtils.trimPostfix and URL-encoded. An IOException
        // from the upload is printed and reported as false.
        String aspx = "/elecroc/CurveManager2.aspx?act=importCurve&deviceID="+deviceID+"&colorMode="+colorMode+"&fileName="+Coder.encodeUTF8(StringUtils.trimPostfix(tempFile.getName()));
        try {
            HttpUtil.uploadSmallFile(aspx, tempFile);
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
