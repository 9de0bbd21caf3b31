/*
 * Extracts each file entry of a resource zip into a temp folder and uploads it, with one subclass
 * per resource type supplying the existence check, per-entry preparation and upload call. The
 * static upLoadRes methods pick the subclass from RefResourceType and run uploadRes, turning an
 * IOException into false. uploadRes calls initVar, then for each entry sets entryName and
 * relativeFilePath, calls preExtract, settles whether a file already on the server is skipped or
 * replaced, extracts it and calls uploadFileToServer. The constructor without an owner fixes that
 * choice up front; the owner constructor asks through a dialog.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public abstract class UploadResource {
	protected SystemParam param = SystemParam.getInstance();
	protected JFrame owner;
	/**
	 * Copy buffer of 16 KiB reused by extract for every entry.
	 */
	protected byte[] buf = new byte[16 * 1024];
	/**
	 * Set per entry by uploadRes before preExtract, which may overwrite it; subclasses read it
	 * when uploading.
	 */
	protected String relativeFilePath = null;
	protected RefResourceType refType;
	protected MyZipInputStream zipIs;
	protected String entryName = null;
	protected HashMap<Integer, Integer> jtpIdMap;
	/**
	 * Null means ask for each conflicting file; once REPALCE_ALL or RESERVE_ALL it applies to all
	 * remaining entries.
	 */
	private UploadModel DefaultUploadModel;
	/**
	 * Filled at the start of uploadRes from getResFilePath(refType) for use by subclasses.
	 */
	protected List<String> resOnserver;
	protected String versionNumber;
	protected boolean archive = false;// 存档产生的上传到数据库

	// 各个classs里面逻辑不一样 有可能在extract后检查有没有文件夹上存在 有可能在拿到zipEntry后检查
	// 同名文件位置，有的是在拿到entry返回true/false就跳过 有的是extract后删除 有的需要每一个都extract完了才能删除
	abstract boolean uploadFileToServer(File tempFile);

	abstract boolean existOnServer();

	abstract boolean preExtract();

	abstract boolean initVar();

	/**
	 * Leaves DefaultUploadModel null, so each conflict brings up a dialog parented to owner.
	 */
	UploadResource(JFrame owner, RefResourceType refType, MyZipInputStream zipIs,
			HashMap<Integer, Integer> jtpIdMap, String versionNum) {
		init(refType, zipIs, jtpIdMap, versionNum);
		this.owner = owner;
		this.archive = true;
	}

	private void init(RefResourceType refType, MyZipInputStream zipIs,
			HashMap<Integer, Integer> jtpIdMap, String versionNum) {
		this.refType = refType;
		this.zipIs = zipIs;
		this.jtpIdMap = jtpIdMap;
		this.versionNumber = versionNum;
	}

	/**
	 * true gives REPALCE_ALL (existing files replaced), false gives RESERVE_ALL (existing files
	 * skipped); no dialog is shown.
	 */
	UploadResource(RefResourceType refType, MyZipInputStream zipIs,
			HashMap<Integer, Integer> jtpIdMap, boolean isOverride,
			String versionNum) {
		init(refType, zipIs, jtpIdMap, versionNum);
		if (isOverride) {
			DefaultUploadModel = UploadModel.REPALCE_ALL;
		} else {
			DefaultUploadModel = UploadModel.RESERVE_ALL;
		}
	}

	/**
	 * Returns false on cancel (stream flag or dialog) or on the first failed upload, and otherwise
	 * true; an entry path outside the temp folder ends the loop with IOException.
	 */
	boolean uploadRes() throws IOException {
		initVar();
		resOnserver = ArchiveDataManager.getResFilePath(refType);
		boolean ret = true;
		ZipEntry entry = null;
		while ((entry = zipIs.getNextEntry()) != null) {
			entryName = entry.getName();
			if (zipIs.isCanceled()) {
				return false;
			}
			if (entry.isDirectory())
				continue;

			// These types keep the full entry name; others drop everything up to the first '/', so
			// "5/curves/a.crv" becomes "curves/a.crv", and a name without '/' stays whole since
			// indexOf gives -1.
			if (refType == RefResourceType.GANGING
					|| refType == RefResourceType.TICKET_TEMPLATE
					|| refType == RefResourceType.Digital_ToneCurve) {
				relativeFilePath = entry.getName();
			} else {
				// 剥离首个"/"之前的目录
				relativeFilePath = entry.getName().substring(
						entry.getName().indexOf('/') + 1);
			}
			if (!preExtract()) {
				continue;
			}
			File tempFile = null;
			File tempFolder = null;
			// Example with install dir "D:\srv\app": entry "D:/srv/app/res/a.icc" becomes
			// "srv\app\res\a.icc", then "..\temp\srv\app\res\a.icc", and removing "\srv\app"
			// leaves "..\temp\res\a.icc".
			if(SystemUtil.isLocal()){
				String filePath = relativeFilePath.replace("/", "\\");
				if(filePath.startsWith(SystemUtil.serverInstallDir())){
					int index = filePath.indexOf("\\");
					if(index != -1){
						filePath = filePath.substring(index+1);
					}
				}
				filePath = "..\\temp\\"+filePath;
				String setupFolder = SystemUtil.serverInstallDir().substring(SystemUtil.serverInstallDir().indexOf("\\"));
				filePath = filePath.replace(setupFolder, "");
				tempFile = new File(filePath);
				tempFolder = new File("..\\temp");
			}else{
				// The temp file mirrors the raw entry name under ../temp.
				tempFile = new File("../temp/" + entryName);
				tempFolder = new File("../temp");
			}
			// Entries whose canonical path resolves outside the temp folder, for example through
			// "..", stop the upload here.
			if (!isInsideFolder(tempFolder, tempFile)) {
				throw new IOException("Invalid zip entry: " + entryName);
			}
			try {
				if (zipIs.isCanceled()) {
					return false;
				}
				// With no default, only an existing file brings up the dialog: REPALCE_ALL or
				// RESERVE_ALL becomes the default for the rest (RESERVE_ALL also skips this
				// entry), RESERVE skips it, CANCEL aborts, and REPALCE uploads just this one.
				if (DefaultUploadModel == null) {
					if (existOnServer()) {
						UploadModel uplm = UploadModel
								.paraseInt(showUploadModelChoiceDlg(entryName));
						if (uplm == UploadModel.REPALCE_ALL
								|| uplm == UploadModel.RESERVE_ALL) {
							DefaultUploadModel = uplm;
							if (uplm == UploadModel.RESERVE_ALL)
								continue;
						} else if (uplm == UploadModel.RESERVE) {
							continue;
						} else if (uplm == UploadModel.CANCEL) {
							return false;
						}
					}
				} else {
					// existOnServer is consulted only under RESERVE_ALL; REPALCE_ALL uploads every
					// entry without checking.
					if (DefaultUploadModel == UploadModel.RESERVE_ALL && existOnServer())
						continue;
				}

				// 解压到临时文件后上传
				ArchiveDataManager.extract(zipIs, tempFile, buf);
				
				ret = uploadFileToServer(tempFile);
				if (!ret)
					return false;
			} finally {
				tempFile.delete();
				zipIs.closeEntry();
			}
		}
		return ret;
	}

	/**
	 * Appending the separator stops a sibling such as "../temp2/x" from passing as inside
	 * "../temp".
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String folderPath = folder.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (!folderPath.endsWith(File.separator)) {
			folderPath = folderPath + File.separator;
		}
		return filePath.startsWith(folderPath);
	}

	/**
	 * The buttons are the UploadModel names in ordinal order, so the returned index maps back
	 * through paraseInt.
	 */
	private int showUploadModelChoiceDlg(String fileName) {
		if (fileName.startsWith("/")) {
			fileName = fileName.substring(1);
		}

		String title = param.getString("message.warn", "Warning");
		String msg = param.getString("backup.uploadCheck",
				"There is {%1} on server, would you like to replace or preserve the file?")
				.replace("{%1}", fileName);
		return JOptionPane.showOptionDialog(owner, msg, title,
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, UploadModel.getUINames(), UploadModel.RESERVE);

	}

	/**
	 * Output_SpotTable and Digital_CMF have no case here, so they fall to UploadDefaultResource.
	 */
	public static boolean upLoadRes(RefResourceType refType,
			MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap,
			boolean isOverride, String versionNum) {
		UploadResource uploadRes = null;
		switch (refType) {
		case Proof_ColorCorrection:
			uploadRes = new UploadColorCorrection(refType, zipIs, jtpIdMap,
					isOverride, versionNum);
			break;
		case Output_Curve:
			uploadRes = new UploadCurve(refType, zipIs, jtpIdMap, isOverride, versionNum);
			break;
		case Output_SpotRule:
			uploadRes = new UploadSpotRule(refType, zipIs, jtpIdMap, isOverride, versionNum);
			break;
		case ICC:
			uploadRes = new UploadIcc(refType, zipIs, jtpIdMap, isOverride, versionNum);
			break;
		case GANGING:
			uploadRes = new UploadGang(refType, zipIs, jtpIdMap, isOverride, versionNum);
			break;
		case Jtp_Template:
			uploadRes = new UploadJtpTemplate(refType, zipIs, jtpIdMap, isOverride, versionNum);
			break;
		case Impose_template:

			uploadRes = new UploadImpose(refType, zipIs, jtpIdMap, isOverride, versionNum);
			break;
		case TICKET_TEMPLATE:
			uploadRes = new UploadTicketTemplate(refType, zipIs, jtpIdMap, isOverride, versionNum);
			break;
		default:
			uploadRes = new UploadDefaultResource(refType, zipIs, jtpIdMap, isOverride, versionNum);
			break;
		}
		try {
			return uploadRes.uploadRes();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The dialog-driven variant; only Jtp_Template receives oldJtpRes.
	 */
	public static boolean upLoadRes(JFrame owner, RefResourceType refType,
			MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, HashMap<Integer, ArrayList<String>> oldJtpRes,
			String versionNum) {
		UploadResource uploadRes = null;
		switch (refType) {
		case Proof_ColorCorrection:
			uploadRes = new UploadColorCorrection(owner, refType, zipIs,
					jtpIdMap, versionNum);
			break;
		case Output_Curve:
			uploadRes = new UploadCurve(owner,refType, zipIs, jtpIdMap, versionNum);
			break;
		case Output_SpotTable:
			uploadRes = new UploadSpots(owner,refType, zipIs, jtpIdMap, versionNum);
			break;
		case Output_SpotRule:
			uploadRes = new UploadSpotRule(owner,refType, zipIs, jtpIdMap, versionNum);
			break;
		case ICC:
			uploadRes = new UploadIcc(owner,refType, zipIs, jtpIdMap, versionNum);
			break;
		case GANGING:
			uploadRes = new UploadGang(owner,refType, zipIs, jtpIdMap, versionNum);
			break;
		case Jtp_Template:
			uploadRes = new UploadJtpTemplate(owner,refType, zipIs, jtpIdMap, oldJtpRes, versionNum);
			break;
		case Impose_template:

			uploadRes = new UploadImpose(owner,refType, zipIs, jtpIdMap, versionNum);
			break;
		case TICKET_TEMPLATE:
			uploadRes = new UploadTicketTemplate(owner,refType, zipIs, jtpIdMap, versionNum);
			break;
		case Digital_CMF:
			uploadRes = new UploadDigitalCmf(owner,refType, zipIs, jtpIdMap, versionNum);
			break;
		default:
			uploadRes = new UploadDefaultResource(owner,refType, zipIs, jtpIdMap, versionNum);
			break;
		}
		try {
			return uploadRes.uploadRes();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Constant order matters: dialog button indices are turned back into constants by position, so
	 * reordering changes what each button does.
	 */
	public enum UploadModel {
		RESERVE, REPALCE, RESERVE_ALL, REPALCE_ALL, CANCEL;
		private static SystemParam param = SystemParam.getInstance();

		/**
		 * Out-of-range values, including -1 from a closed dialog, give CANCEL.
		 */
		public static UploadModel paraseInt(int i) {
			if (i >= 0 && i < values().length) {
				return values()[i];
			}
			return CANCEL;
		}

		public static String[] getUINames() {
			UploadModel[] allUploadModel = values();
			String[] names = new String[allUploadModel.length];
			int nameIndex = 0;
			for (UploadModel um : allUploadModel) {
				names[nameIndex] = um.getUIName();
				nameIndex++;
			}
			return names;
		}

		/**
		 * Localized labels from SystemParam, with English defaults when a key is absent.
		 */
		public String getUIName() {
			switch (this) {
			case RESERVE:
				return param.getString("Archive.process.uploadModelReserve",
						"Reserve");
			case REPALCE:
				return param.getString("Archive.process.uploadModelReplace",
						"Replace");
			case RESERVE_ALL:
				return param.getString("Archive.process.uploadModelReserveAll",
						"Reserve all");
			case REPALCE_ALL:
				return param.getString("Archive.process.uploadModelReplaceAll",
						"Replace all");
			case CANCEL:
			default:
				return param.getString("Archive.process.uploadModelCancel",
						"Cancel");
			}
		}
	}
}
