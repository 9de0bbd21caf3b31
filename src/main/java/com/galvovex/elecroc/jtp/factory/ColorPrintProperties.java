/*
 * Holds one shared set of paper sizes for a colour printer, built on first use. It keeps a fixed
 * list of A and B sizes ending in a custom entry, and a second template list downloaded per
 * printer id. getInstance creates the single object and fills the fixed list once. setJtpId must
 * run before getMediaListTpl(true) so the right INI file is fetched, and calls with false return
 * whatever the last load left.
 */
package com.galvovex.elecroc.jtp.factory;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * 类名称：ColorPrintProperties
 * 类描述：彩色打印机属性
 */
public class ColorPrintProperties {

    /**
     * Fixed sizes filled by init; getIndexOf returns positions in this list, so the insertion
     * order defines the indices.
     */
    private Vector<MediaDimension> mediaList = new Vector<MediaDimension>();

    /**
     * Templates from the last load; the same Vector is handed to every caller, so a reload is
     * visible through references already returned.
     */
    private Vector<MediaDimension> mediaListTpl;

    private static ColorPrintProperties instance;

    private int jtpId;

    private ColorPrintProperties() {
        mediaListTpl = new Vector<MediaDimension>();
    }

    /**
     * Creates the instance and runs init only on the first call; later calls return the same
     * object, so the fixed list is built once.
     */
    public static ColorPrintProperties getInstance() {
        if (instance == null) {
            instance = new ColorPrintProperties();
            instance.init();
        }

        return instance;
    }

    private void init() {
        mediaList.addElement(new MediaDimension("A0", "2381.1023", "3367.559"));
        mediaList.addElement(new MediaDimension("A1", "1683.7795", "2381.1023"));
        mediaList.addElement(new MediaDimension("A2", "1190.5511", "1683.7795"));
        mediaList.addElement(new MediaDimension("A3", "841.8898", "1190.5511"));
        mediaList.addElement(new MediaDimension("A4", "595.2756", "841.8898"));
        mediaList.addElement(new MediaDimension("A5", "422.3622", "595.2756"));
        mediaList.addElement(new MediaDimension("B3", "1031.811", "1457.00787"));
        mediaList.addElement(new MediaDimension("B4", "728.50397", "1031.811"));
        mediaList.addElement(new MediaDimension("B5", "515.9055", "728.50397"));
        // The custom entry comes last, with zero sizes and a name read from resources when the
        // list is first built.
        mediaList.addElement(new MediaDimension(SystemParam.getInstance().getResourceString("word.custom"), "0", "0"));
    }

    /**
     * Vector.indexOf matches through MediaDimension.equals and returns -1 when nothing matches.
     */
    public int getIndexOf(MediaDimension md) {
        return mediaList.indexOf(md);
    }

    public void updateData() {

    }

    /**
     * 获取纸张管理中的纸型信息
     */
    public Vector<MediaDimension> getMediaListTpl(boolean isLoad) {
        if (isLoad) {
            // Section and file name come from jtpId, e.g. id 7 gives section JTP_7 in
            // Sysdata\JTP_7.ini; with no setJtpId call the id is 0.
            String nodeName = "JTP_" + jtpId;
            nodeName = nodeName.replace(" ", "_").replace("\\\\", "").replace("\\", "_");
            String path = "Sysdata\\" + nodeName + ".ini";
            String filePath = Coder.encodeUTF8(path);

            StringBuilder buf = new StringBuilder();
            // Relative request to the remote file service; SystemParam.getURL turns it into the
            // URL opened below.
            buf.append("/elecroc/RemoteFS.aspx");
            buf.append("?act=").append("download");
            buf.append("&path=").append(filePath);

            try {
                INIFileAccessor ifa = new INIFileAccessor();

                BufferedReader br = null;
                try {
                    br = new BufferedReader(
                            new InputStreamReader(
                                    SystemParam.getInstance().getURL(buf.toString()).openStream()));

                    ifa.load(br);
                } catch (Throwable t) {
                    // Any open or parse failure becomes an IllegalStateException that the outer
                    // catch only prints; because clear() runs after loading, a failed download
                    // leaves the previous templates in place.
                    throw new IllegalStateException(t.toString());
                } finally {
                    IOStreamUtil.close(br);
                }

                mediaListTpl.clear();
                // Without a PaperNum value the list stays empty; with one, sections Paper0 through
                // Paper(n-1) are read.
                if (ifa.get(nodeName, "PaperNum") != null && !ifa.get(nodeName, "PaperNum").equals("")) {
                    int paperNum = new Integer(ifa.get(nodeName, "PaperNum"));
                    for (int n = 0; n < paperNum; n++) {
                        // Stored values are divided by 10 before Unit.parseToSaveData(0, ...), so
                        // a SizeX of 2970 becomes 297.0 first; a missing or non-numeric key throws
                        // and keeps only the papers read before it.
                        double sizeX = new Double(ifa.get("Paper" + n, "SizeX")) / 10;
                        double sizeY = new Double(ifa.get("Paper" + n, "SizeY")) / 10;
                        double realSizeX = new Double(ifa.get("Paper" + n, "RealSizeX")) / 10;
                        double realSizeY = new Double(ifa.get("Paper" + n, "RealSizeY")) / 10;
                        sizeX = Unit.parseToSaveData(0, sizeX);
                        sizeY = Unit.parseToSaveData(0, sizeY);
                        realSizeX = Unit.parseToSaveData(0, realSizeX);
                        realSizeY = Unit.parseToSaveData(0, realSizeY);
                        mediaListTpl.add(new MediaDimension(ifa.get("Paper" + n, "Tag"), sizeX, sizeY, realSizeX,
                                realSizeY));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mediaListTpl;
    }

    /**
     * 获取纸张轴中纸张规格信息
     */
    public Vector<MediaDimension> getMediaList() {
        return mediaList;
    }

    public void setJtpId(int jtpId) {
        this.jtpId = jtpId;
    }

}
