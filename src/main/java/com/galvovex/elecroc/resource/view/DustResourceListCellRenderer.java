/*
 * Renders job resources in a list, reads a start number from the server, and labels PDF resources
 * with their part. asynStartID must run first. It stores the view context that getDisplayName
 * later checks, and until then names are shown without a part suffix. Both the start number and
 * the part label depend on the context's job and node.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PDFJobResource;

import java.io.IOException;
import java.net.URL;

public class DustResourceListCellRenderer extends ResourceListCellRenderer {

    private static final long serialVersionUID = 2121376258671250656L;
    /**
     * Localized label placed before the part value in the display-name suffix.
     */
    private static final String PART = SystemParam.getInstance().getResourceString("page.Part");

    private ResourceViewContext context;

    /**
     * 查找起始号码。
     */
    public void asynStartID(ResourceViewContext context) {
        // Kept for getDisplayName, and set before the lookup, so it is stored even when the server
        // call fails.
        this.context = context;
        String s = lookupProperty(context, "ResStartNumber");
        // A missing value, or one that is not an integer such as "12a", leaves startID at 0.
        if (s != null) {
            try {
                startID = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                startID = 0;
            }
        } else {
            startID = 0;
        }
    }

    /**
     * 从服务器上获取任务的属性。
     */
    private String lookupProperty(ResourceViewContext context, String key) {
        String s = null;
        try {
            // The query names the job, the node and the property key, for example
            // key=ResStartNumber.
            String aspx = new StringBuilder("/elecroc/local.aspx?act=lookup&jobID=").append(context.getJobID())
                    .append("&nodeID=").append(context.getJtpNode().getNodeID()).append("&key=").append(key)
                    .toString();
            URL url = SystemParam.getInstance().getURL(aspx);
            URLBufferedReader br = new URLBufferedReader(url);
            try {
                // The first line is a status. Only "0" means the second line holds the value, and
                // any other status leaves the result null.
                String line = br.readLine();
                if (line.equals("0")) {
                    s = br.readLine();
                }
            } finally {
                br.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    protected String getDisplayName(JobResource res) {
        String displayName = super.getDisplayName(res);
        try {
            // Applies only to the node type i_IMPOSE_NEW_JTP and to PDF resources. For example,
            // part "2" turns "a.pdf" into "a.pdf [" + PART + "2]".
            if ((this.context != null) && (this.context.getJtpNode().getJtpType() == JtpTypeConst.i_IMPOSE_NEW_JTP)
                    && (res instanceof PDFJobResource)) {
                String part = ((PDFJobResource) res).getPart();
                if ((part != null) && !"".equals(part)) {
                    displayName += " [" + PART + part + "]";
                }
            }
        } catch (Exception e) {
            // 获取分版信息失败时只显示原名称。
        }
        return displayName;
    }
}
