/*
 * Prepares the global language and unit settings and then opens the PDF handling frame for one job
 * node. The language follows whether the locale is Chinese, and the unit code maps to the matching
 * unit, with any unknown code falling back to millimetres. The node's input resources are then
 * loaded and handed, with the job and node ids, to a new service behind the frame.
 */
package com.galvovex.elecroc.jtp.pdfhandling;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandling;

import java.util.List;

public class PdfHandlingSupport {
    public static void showPDFHandlingFrame(int jobID, int nodeID,
                                            List<JobResource> data) {
        SystemParam param = SystemParam.getInstance();

        boolean isChinese = SystemParam.getInstance().isChineseLocale();
        if (isChinese) {
            LanguageEnum.setSystemLanguage(LanguageEnum.SIMPLIFIED_CHINESE);
        } else {
            LanguageEnum.setSystemLanguage(LanguageEnum.ENGLISH);
        }

        // 0 = mm, 1 = inch, 2 = points
        int unitType = param.getUnitType();
        switch (unitType) {
            case 0:
                UnitEnum.setSystemUnit(UnitEnum.MM);
                break;
            case 1:
                UnitEnum.setSystemUnit(UnitEnum.INCH);
                break;
            case 2:
                UnitEnum.setSystemUnit(UnitEnum.PT);
                break;
            default:
                UnitEnum.setSystemUnit(UnitEnum.MM);
                break;
        }

        // Fetched here so the service starts with the node's current inputs.
        List<JobResource> inputResList = ResourceDataManager.getInputData(
                jobID, nodeID);

        // The frame is parented to the application's root frame and gets its title from the
        // localised resources.
        PdfHandling.showPDFHandlingFrame(UIUtil.getRootFrame(),
                param.getResourceString(("PdfTools.Framework.title")),
                new pdfHandlingService(jobID, nodeID, inputResList));
    }
}
