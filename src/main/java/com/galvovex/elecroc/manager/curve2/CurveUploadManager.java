package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;

import java.io.File;

import javax.swing.JFrame;

/** Imports curve files of a device and color mode (fileProperties: {deviceID, colorMode}) to the server. */
public class CurveUploadManager extends UploadManager {

	public CurveUploadManager(JFrame owner, Object fileProperties, UploadStrategy strategy) {
		super(owner, fileProperties, strategy);
	}

	private int getDeviceID() {
		return Integer.parseInt(((String[]) fileProperties)[0]);
	}

	private String getColorMode() {
		return ((String[]) fileProperties)[1];
	}

	@Override
	protected boolean checkFileType(File[] files) {
		return files != null && files.length > 0;
	}

	@Override
	protected void removeFile(String fileName) {
		CurveDataManager.removeCurve(getDeviceID(), getColorMode(), fileName);
	}

	@Override
	protected String[] checkExists(File[] files) {
		return CurveDataManager.checkExists(FileUtil.getShortName(files), getDeviceID(), getColorMode());
	}
}
