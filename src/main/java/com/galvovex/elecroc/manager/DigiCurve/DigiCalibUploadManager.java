/*
 * Adapts UploadManager to digital calibration curves: existence checks and removals go to
 * DigiCalibDataManager's server calls with the CurveType held in fileProperties, and every file
 * type is accepted.
 */
package com.galvovex.elecroc.manager.DigiCurve;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;
import com.galvovex.elecroc.model.curve.CurveType;

import java.io.File;

import javax.swing.JFrame;

public class DigiCalibUploadManager extends UploadManager {

	public DigiCalibUploadManager(JFrame owner,
			CurveType fileProperties, UploadStrategy strategy) {
		super(owner, fileProperties, strategy);
	}

	@Override
	protected String[] checkExists(File[] files) {
		// fileProperties must be a CurveType or null; importDigiCalib passes null.
		CurveType ct=(CurveType) fileProperties;
		return DigiCalibDataManager.checkExistsEx(ct, FileUtil.getName(files));
	}

	@Override
	protected boolean checkFileType(File[] files) {
		return true;
	}

	@Override
	protected void removeFile(String fileName) {
		CurveType ct=(CurveType) fileProperties;
		DigiCalibDataManager.removeDigiCalib(fileName, ct);
	}

}
