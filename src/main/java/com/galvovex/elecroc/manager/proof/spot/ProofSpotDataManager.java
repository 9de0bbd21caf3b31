/*
 * Static helpers that list, read, save, delete, import and export proofing spot tables through the
 * server's ProofManager.aspx page, mostly using HttpUtil and DownloadUploadUtil. Server file names
 * and displayed names differ only for the proof-line table: toDisplayName and getSpotTableFileName
 * map between "ProofLineSpotTable" and the display name from SpotManageConstant, and most methods
 * taking names from the UI convert them before building a query. Import uploads a chosen .pspt
 * file, or unpacks a .pstz zip into a local temporary directory and uploads its files. Export
 * downloads one .pspt or packs several into a .pstz, and PreferencesUtil remembers the last
 * directory used for each operation.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.manager.FileInfo;
import com.galvovex.elecroc.model.spot.SpotManageConstant;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;

/**
 * use:获得服务器上专色套印表数据的相关操作
 */
public class ProofSpotDataManager implements IDataManager {

	private static SystemParam param = SystemParam.getInstance();

	private ProofSpotDataManager() {
	}

	/**
	 * Each response line is split at "@": the first field becomes the display name and the second
	 * is passed as FileInfo's second value, so "A@b" gives FileInfo("A", "b"); a null response
	 * yields an empty list.
	 */
	public static Vector<FileInfo> getProofSpotFileList() {
		String aspx = "/elecroc/ProofManager.aspx?act=getProofSpotFileList";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null) {
			return new Vector<FileInfo>(0);
		}
		Vector<FileInfo> data = new Vector<FileInfo>(strList.size());
		for (String entry : strList) {
			String[] parts = entry.split("@");
			data.add(new FileInfo(toDisplayName(parts[0]), parts[1]));
		}
		return data;
	}

	/**
	 * Fetches the whole list again and matches the name against both the display form and the raw
	 * file name, so either form counts as existing; a null response counts as not existing.
	 */
	public static boolean checkExists(String spotTableName) {
		String aspx = "/elecroc/ProofManager.aspx?act=getProofSpotFileList";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null) {
			return false;
		}
		String[] parts;
		for (String entry : strList) {
			parts = entry.split("@");

			if (spotTableName.equals(toDisplayName(parts[0])) || spotTableName.equals(parts[0]))
				return true;
		}
		return false;
	}

	/**
	 * 将服务器上的套印表文件名转换为显示名称
	 * 
	 * @param spotTableFileName 套印表文件名
	 * @return 显示名称
	 */
	private static String toDisplayName(String spotTableFileName) {

		// A null name passes through unchanged.
		if (spotTableFileName != null&&spotTableFileName.equals("ProofLineSpotTable")) {
			return SpotManageConstant.getProofLineSpotTableDispalyName();
		} else {
			return spotTableFileName;
		}
	}

	/**
	 * 将套印表显示名称转换为服务器上的文件名
	 * 
	 * @param displayName 显示名称
	 * @return 套印表文件名
	 */
	private static String getSpotTableFileName(String displayName) {

		// Inverse of toDisplayName; every other name is already the server file name.
		if (displayName.equals(SpotManageConstant.getProofLineSpotTableDispalyName())) {
			return "ProofLineSpotTable";
		} else {
			return displayName;
		}
	}

	public static ProofSpotCatalogData getCatalogData(String fileName) throws Exception {

		// A null name returns null without contacting the server; otherwise exceptions from the
		// request or XML parsing reach the caller.
		if (fileName == null)
			return null;

		fileName = getSpotTableFileName(fileName);

		// The name is converted to the server form and URL-encoded as UTF-8 before going into the
		// query string.
		String aspx = "/elecroc/ProofManager.aspx?act=getSpotTableData&tableName=" + Coder.encodeUTF8(fileName);
		URL url = SystemParam.getInstance().getURL(aspx);
		Document doc = XMLUtil.loadXMLDocument(url.openStream(), "utf-8", false);
		ProofSpotCatalogData catalogData = new ProofSpotCatalogData(fileName, doc);
		return catalogData;
	}

	public static boolean saveCatalogData(ProofSpotCatalogData data) {

		// The catalog's own name is used as the table name, and the result of
		// HttpUtil.writeXmlDocument is returned.
		String spotTableName = data.getCatalogName();
		String aspx = "/elecroc/ProofManager.aspx?act=saveProofSpotTable&tableName=" + Coder.encodeUTF8(spotTableName);
		return HttpUtil.writeXmlDocument(aspx, data.toXml());

	}

	public static boolean deleteCatalog(String catalogName) {
		catalogName = getSpotTableFileName(catalogName);
		// The display name is mapped to the file name first, so deleting the proof-line table's
		// display name targets "ProofLineSpotTable".
		String aspx = "/elecroc/ProofManager.aspx?act=delProofSpotTable&tableName=" + Coder.encodeUTF8(catalogName);
		return HttpUtil.getHttpRequest(aspx);
	}

	public static void showImportInfo(boolean bRet) {
		if (bRet == true) {
			JOptionPane.showMessageDialog(null, param.getResourceString("message.import.succeed"),
			        param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(null, param.getResourceString("message.import.fail"),
			        param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
		}
	}

	// 导入专色套印表文件(.pspt 单个文件或 .pstz 压缩包)
	public static boolean importProofSpotTable(JFrame owner) {

		boolean importSucess = false;

		SystemParam param = SystemParam.getInstance();
		String aspx = "/elecroc/ProofManager.aspx?act=importProofSpotTable";
		UploadSmallFileStrategy uploadStrategy = new UploadSmallFileStrategy(aspx);
		ProofSpotUploadManager uploadManager = new ProofSpotUploadManager(owner, null, uploadStrategy);
		uploadManager.setOverWritePrompt(" " + param.getString("message.upload.exists.confirm", "The file already exists, do you want to replace it?"));
		String[] suffix = { ".pspt", ".pstz" };

		File[] files = null;

		String approveStr = param.getString("proofmngr.spot.importFile", "Import proofing spot color file");
		String desc = param.getString("proofmngr.spot.proofSpotFile", "Founder Elecroc proofing spot color file(\".pspt\")");

		String defaultChooseDir = ProofSpotDataManager.getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.IMPORT);

		files = uploadManager.chooseFile(suffix, defaultChooseDir, approveStr, desc);

		// An empty selection returns false without showing the import result dialog.
		if (files.length == 0) {
			return false;
		}

		// Only the first chosen file decides the import type and, for a zip, is the one unpacked.
		File selfile = files[0];

		if (files.length > 0 && files[0].exists()) {
			saveCurrentDir(PreferencesUtil.DirectoryChooserOp.IMPORT, files[0]);
		}

		// The type comes from the name ending: "pspt" uploads the chosen files directly, "pstz"
		// unpacks first; any other ending leaves the result false and the failure message is
		// shown.
		if (selfile.getName().endsWith("pspt")) {
			importSucess = uploadManager.upload(files);
		} else if (selfile.getName().endsWith("pstz")) {
			importSucess = importMultiSpotTable(owner, files, uploadManager);
		}

		showImportInfo(importSucess);
		return importSucess;
	}

	public static boolean importMultiSpotTable(JFrame owner, File[] fs, ProofSpotUploadManager pum) {

		boolean importSucess = false;
		ZipInputStream zipIs = null;
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;

		byte[] buf = new byte[512 * 1024];
		// Relative path, so it resolves against the process's working directory.
		String temDir = "../temp/prooftable/"; // 本地临时存放目录
		String temfile;
		int len = 0;
		try {
			bufIs = new BufferedInputStream(new FileInputStream(fs[0].getAbsolutePath()));
			zipIs = new ZipInputStream(new FileInputStream(fs[0].getAbsolutePath()));
			ZipEntry e = null;
			File dir = new File(temDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			while ((e = zipIs.getNextEntry()) != null) { // 遍历压缩文件内的每个条目
				temfile = temDir;
				// The part after the first '/' is kept (the whole name when there is none, since
				// indexOf returns -1), then ".pspt" is added; "tables/Red" becomes "Red.pspt".
				String name = e.getName().substring(e.getName().indexOf('/') + 1) + ".pspt";
				temfile += name;
				File outFile = new File(temfile);
				// Entries whose canonical path falls outside the temporary directory are skipped
				// without being written.
				if (!isInsideDir(dir, outFile)) {
					zipIs.closeEntry();
					continue;
				}
				bufOs = new BufferedOutputStream(new FileOutputStream(outFile));
				while ((len = zipIs.read(buf)) > 0) // 将条目内容写入到文件
					bufOs.write(buf, 0, len);
				IOStreamUtil.close(bufOs);

				zipIs.closeEntry();
				// Set once at least one entry has been written, so a zip with no usable entries
				// returns false.
				importSucess = true;
			}

		}

		catch (Exception e) {
			e.printStackTrace();
			IOStreamUtil.close(bufOs);
			// On any failure the partly written files are removed together with the temporary
			// directory.
			FileUtil.removeDir(temDir);
			return false;
		} finally {
			IOStreamUtil.close(new Closeable[] { zipIs, bufIs, bufOs });
		}
		if (importSucess) {
			// Every file now in the temporary directory is uploaded, then the directory is removed
			// whatever the upload result.
			File dirf = new File(temDir);
			File[] files = dirf.listFiles();
			importSucess = pum.upload(files);
			FileUtil.removeDir(temDir);
		}
		return importSucess;
	}

	private static boolean isInsideDir(File dir, File f) throws IOException {
		String base = dir.getCanonicalPath();
		// The trailing separator stops a sibling such as ".../prooftableX" from matching the
		// prefix ".../prooftable".
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return f.getCanonicalPath().startsWith(base);
	}

	private static String getLastOpenedDir(PreferencesUtil.DirectoryChooserOp op) {
		String defaultDir = PreferencesUtil.getDefaultDirPath(ProofSpotDataManager.class, "ProofSpot", op);
		return defaultDir;
	}

	private static void saveCurrentDir(PreferencesUtil.DirectoryChooserOp op, File f) {
		PreferencesUtil.saveCurrentDir(ProofSpotDataManager.class, "ProofSpot", op, f);
	}

	public static void exportProofSpotTable(Component fileDlgOwner, String fileName) {

		fileName = getSpotTableFileName(fileName);

		String lastOpenedDir = ProofSpotDataManager.getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.EXPORT);
		String localDestFilePath = DownloadUploadUtil.selectLocalPath(fileDlgOwner, fileName, ".pspt", lastOpenedDir);
		// A null path means the user cancelled the save dialog.
		if (localDestFilePath == null)
			return;

		saveCurrentDir(PreferencesUtil.DirectoryChooserOp.EXPORT, new File(localDestFilePath));

		String curveManagerAspx = "/elecroc/ProofManager.aspx?act=exportProofSpotTable&fileName=";
		// The download goes through DownloadUploadUtil.exportSmallFile with the server name and
		// this page prefix.
		DownloadUploadUtil.exportSmallFile(fileDlgOwner, fileName, localDestFilePath, curveManagerAspx);

	}

	public static void zipSpotTable(Component fileDlgOwner, String[] names) {
		SystemParam param = SystemParam.getInstance();
		String fileName = "proofspottable";
		String lastOpenedDir = ProofSpotDataManager.getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.EXPORT);
		// The suggested zip name is "proofspottable" with the ".pstz" suffix; cancelling returns
		// without writing anything.
		String localDestFilePath = DownloadUploadUtil.selectLocalPath(fileDlgOwner, fileName, ".pstz", lastOpenedDir);
		if (localDestFilePath == null)
			return;

		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		ZipOutputStream zipOs = null;
		try {
			byte[] buf = new byte[16 * 1024];

			bufOs = new BufferedOutputStream(new FileOutputStream(localDestFilePath));
			zipOs = new ZipOutputStream(bufOs);
			URL url;
			String host = param.getHostName();
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(SpotManageConstant.getProofLineSpotTableDispalyName())) {
					// The caller's array is changed in place, replacing the display name with the
					// server file name.
					names[i] = "ProofLineSpotTable";
				}

				// Each table is read over HTTP from the host's spot table resource path, named
				// after the file name plus ".pspt".
				url = new URL("http", host, "/Resources/Proof2/SpotTable/" + names[i] + ".pspt");
				bufIs = new BufferedInputStream(url.openStream());
				ZipEntry e = null;
				// The entry is named without ".pspt"; importing appends that suffix again, so a
				// round trip restores the file names.
				e = new ZipEntry(names[i]); // 为Zip输出流创建一个条目
				zipOs.putNextEntry(e); // 将条目放入到Zip输出流中
				int len = 0;
				while ((len = bufIs.read(buf)) > 0) {
					zipOs.write(buf, 0, len);
				}
				zipOs.closeEntry();
				IOStreamUtil.close(bufIs);
			}
			// The streams are closed in the finally block. If an exception is
			// thrown, the method returns without showing the success message.
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		} finally {
			IOStreamUtil.close(new Closeable[] { bufIs, zipOs, bufOs });
		}

		// Reached only when every table was written, since any exception returns early from the
		// catch block.
		JOptionPane.showMessageDialog(fileDlgOwner, param.getString("message.export.succeed", "Export succeed."),
		        param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
	}

}
