/*
 * Holds two boolean CTP output options and stores them in the "OutputParams" section of an INI
 * file. loadParam reads them, saveParam writes them, and reset clears one of them.
 */
package com.galvovex.elecroc.jtp.ctp;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class CtpParamData extends JtpParamData {

	public boolean isReserverJobName() {
		return reserverJobName;
	}

	public void setReserverJobName(boolean reserverJobName) {
		this.reserverJobName = reserverJobName;
	}

	private boolean isRemoveProcessedTiff = false;
	private boolean reserverJobName;

	public boolean isRemoveProcessedTiff() {
		return isRemoveProcessedTiff;
	}

	public void setRemoveProcessedTiff(boolean isRemoveProcessedTiff) {
		this.isRemoveProcessedTiff = isRemoveProcessedTiff;
	}

	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		// String.equals is case-sensitive, so only the exact text "true" turns this on; "TRUE" or
		// a missing key gives false.
		isRemoveProcessedTiff = iniFile.get("OutputParams",
				"FZ_DeleteDotFile", "false").equals("true");
		reserverJobName = iniFile.getBoolean("OutputParams",
				"FZ_ReserverJobName", false);
	}

	/**
	 * Only the remove flag is cleared; reserverJobName keeps its value.
	 */
	public void reset() {
		isRemoveProcessedTiff = false;
	}

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		// Concatenating with "" writes "true" or "false", which loadParam reads back.
		iniFile.add("OutputParams", "FZ_DeleteDotFile", isRemoveProcessedTiff
				+ "");
		iniFile.add("OutputParams", "FZ_ReserverJobName", reserverJobName + "");
	}

	@Override
	protected String getTestFilePath() {
		return null;
	}



}
