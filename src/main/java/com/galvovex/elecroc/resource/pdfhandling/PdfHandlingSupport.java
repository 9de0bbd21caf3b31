/*
 * Opens the PDF handling frame for a job after copying the application's language and measurement
 * unit into the shared language and unit settings. The job's file and imposition resources are
 * reloaded and wrapped in a new service that has no view context. The frame is then shown under
 * the root frame with a localized title.
 */
package com.galvovex.elecroc.resource.pdfhandling;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;

import java.util.List;

public class PdfHandlingSupport {

	public static void showPDFHandlingFrame(int jobID, int nodeID, List<JobResource> data) {

		SystemParam param = SystemParam.getInstance();

		boolean isChinese = SystemParam.getInstance().isChineseLocale();
		if (isChinese) {
			LanguageEnum.setSystemLanguage(LanguageEnum.SIMPLIFIED_CHINESE);
		}else {
			LanguageEnum.setSystemLanguage(LanguageEnum.ENGLISH);
		}

		int unitType = param.getUnitType();

		// Unit codes 0, 1 and 2 map to millimetres, inches and points; any other code falls back
		// to millimetres.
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
		List<JobResource> inputResList = ResourceDataManager.getFileAndImposData(jobID);
		PdfHandling.showPDFHandlingFrame(UIUtil.getRootFrame(), param.getResourceString("PdfTools.Framework.title"), new PdfHandlingService(jobID, nodeID, inputResList,null));
	}

}
