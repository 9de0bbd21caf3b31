/*
 * Submits the first selected resource, or its child resources, to the host's GetSeparationInfo
 * action and parses the reply into InkConvData. It then opens the separation edit dialog through
 * InkConvert with configuration entry 87. The caller gets back the running result that InkConvert
 * reports after showEditDialog returns.
 */
package com.galvovex.elecroc.jtp.inkconvert.res;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.inkconvert.param.InkConvData;
import com.galvovex.elecroc.jtp.inkconvert.param.InkConvert;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;

import java.util.List;

/**
 * @details 提交色间分色计算作业，并弹出编辑分色对话框
 */
public class InkConvertSupport {
    /**
     * @brief 提交分色作业
     * @param jobID 作业ID
     * @param nodeID 节点ID
     * @param data 选中作业资源
     * @return 运行结果
     */
    public static RunningResult submitInkConvert(int jobID, int nodeID, List<JobResource> data) {
        String aspx = "http://" + SystemParam.getInstance().getHostName() + "/elecroc/process.aspx?act=GetSeparationInfo";
        InkConvData result = submitInkConvertData(aspx, data);
        JtpConfigInfo info = JtpConfigInfo.getJtpConfigTable().get(87);
        InkConvert convert = new InkConvert(jobID, nodeID, info, result);
        convert.showEditDialog();

        return convert.getRunningInfo();
    }

    private static InkConvData submitInkConvertData(String aspx, List<JobResource> data) {
        StringBuilder builder = new StringBuilder(aspx);
        builder.append("&resId=");
        // Only data.get(0) supplies ids: children 11 and 12 give resId=11|12, and a childless
        // resource gives its own id. An empty list throws IndexOutOfBoundsException, and a first
        // element that is not a DefaultJobResource throws ClassCastException.
        if (((DefaultJobResource) data.get(0)).getChildren().size() > 0) {
            for (JobResource res : ((DefaultJobResource) data.get(0)).getChildren()) {
                builder.append(res.getId() + "|");
            }
            // Drops the trailing | that the loop leaves after the last child id.
            builder.deleteCharAt(builder.length() - 1);
        } else {
            builder.append(data.get(0).getId());
        }


        AccessURL url = new AccessURL();
        String result = url.readUrl(builder.toString());
        InkConvData convertData = new InkConvData();
        convertData.init(result);
        // The whole list is stored, although only its first element supplied ids for the request.
        convertData.setInputResources(data);

        return convertData;
    }
}
