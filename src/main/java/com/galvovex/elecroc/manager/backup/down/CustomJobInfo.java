package com.galvovex.elecroc.manager.backup.down;

import com.galvovex.elecroc.manager.archive2.JobInfo;

import java.util.LinkedHashMap;

/**
 * A row of the backup job table: whether to back the job up, its fields, and whether to take its PDF
 * and signature files (column 8) and its 1-bit TIFF files (column 9) along.
 */
public class CustomJobInfo extends JobInfo {
	private boolean backupJob = false;
	private boolean backupPDF = false;
	private boolean backupTiff = false;

	public CustomJobInfo(LinkedHashMap<String, String> map) {
		super(map);
	}

	public boolean isBackupJob() {
		return backupJob;
	}

	public boolean isBackUpPDF() {
		return backupPDF;
	}

	public boolean isBackupTiff() {
		return backupTiff;
	}

	/** 0 backup, 1 id, 2 name, 3 customer, 4 creator, 5 create time, 6 bill no, 7 description, 8 PDF, 9 TIFF. */
	@Override
	public Object getValue(int col) {
		switch (col) {
		case 0:
			return Boolean.valueOf(backupJob);
		case 1:
			return Integer.valueOf(getJobID());
		case 2:
			return getJobName();
		case 3:
			return getCustomerName();
		case 4:
			return getCreator();
		case 5:
			return getCreateTime();
		case 6:
			return getBillNo();
		case 7:
			return getDescription();
		case 8:
			return Boolean.valueOf(backupPDF);
		case 9:
			return Boolean.valueOf(backupTiff);
		default:
			return null;
		}
	}

	@Override
	public void setValue(Object obj, int col) {
		if (obj == null) {
			return;
		}
		switch (col) {
		case 0:
			backupJob = Boolean.valueOf(obj.toString());
			break;
		case 8:
			backupPDF = Boolean.valueOf(obj.toString());
			break;
		case 9:
			backupTiff = Boolean.valueOf(obj.toString());
			break;
		default:
			break;
		}
	}
}
