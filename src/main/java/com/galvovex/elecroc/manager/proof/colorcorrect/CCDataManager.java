/*
 * Talks to the proof-manager web pages over HTTP to list proof devices and to query, check, size
 * and remove a device's color corrections or fetch their parameter file, and it drives the Swing
 * import and export flows built on those calls. Imports run a file chooser through
 * CCUploadManager, remember the chosen folder through PreferencesUtil, and upload the files;
 * remote .plc files are first decrypted into a temp folder, and those copies are removed after the
 * upload. Export lists a correction's files on the server and streams each one into a caller-owned
 * MyZipOutputStream, checking its cancel flag between items and between read chunks. Zip archives
 * can also be unpacked into a local temp folder. All members are static and the constructor is
 * private.
 */
package com.galvovex.elecroc.manager.proof.colorcorrect;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.Crypter2;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.MyCounter;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CCDataManager implements IDataManager {
	/**
	 * Shared settings source for resource strings, dialog texts and their fallback defaults.
	 */
	private static SystemParam param = SystemParam.getInstance();
	public static final String COLOR_CORRECT_FILE_POSTFIX = ".pcc";
	public static final String COLOR_CORRECT_ZIP_POSTFIX = ".pccz";
	public static final String REMOTE_COLOR_CORRECT_FILE_POSTFIX = ".plc";	//远程查询获取的颜色校正文件的扩展名是plc，在导入的时候先解密

	private CCDataManager() {

	}

	/**
	 * 获得打样设备列表。
	 * @return ArrayList<ProofDevice>
	 */
	public static ArrayList<ProofDevice> getProofDeviceList() {
		final String aspx = "/elecroc/proofmanager.aspx?act=getProofDevice";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null) {
			// A null response yields an empty list rather than null, so callers can iterate
			// without a check.
			return new ArrayList<ProofDevice>(0);
		} else {
			// Each response line is "type:id:name" and only the first three colon-separated fields
			// are read; a non-numeric type or ID throws NumberFormatException.
			ArrayList<ProofDevice> deviceList = new ArrayList<ProofDevice>(strList.size());
			for (String str : strList) {
				String[] sa = str.split(":");
				int jtpType = Integer.parseInt(sa[0]);
				int jtpID = Integer.parseInt(sa[1]);
				deviceList.add(new ProofDevice(jtpType, jtpID, sa[2]));
			}
			return deviceList;
		}
	}

	/**
	 * 获得喷绘打样机上颜色校正信息。
	 * @param jtpID
	 *            打样机ID
	 * @return Vector<Info>
	 */
	public static Vector<Info> getColorCorrectionInfo(int jtpID) {
		String aspx = "/elecroc/proofmanager.aspx?act=getAllCCInfo&jtpID=" + jtpID;
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null) {
			return new Vector<Info>(0);
		} else {
			Vector<Info> data = new Vector<Info>(strList.size());
			for (String str : strList) {
				// The bar is escaped because split takes a regex and a bare | would match the
				// empty string; the whole field array goes to Info.
				String[] sa = str.split("\\|");
				data.add(new Info(sa));
			}
			return data;
		}
	}

	/**
	 * 检查相关颜色校正是否存在
	 * @param jtpID
	 *            打样设备的ID
	 * @param fileNames
	 *            需要检测是否存在的color correction名字列表
	 * @return 执行成功后，返回获得打样机上颜色校正信息，每条信息以换行符间隔。字节不为空则表示对应的项已经存在，若为空则表示对应的项不存在
	 */
	public static String[] checkCCExists(int jtpID, String[] fileNames) {
		String aspx = "/elecroc/ProofManager.aspx?act=checkCCExists&jtpID=" + jtpID;
		// The names go in the POST body, and splitting the reply on '\n' gives the per-name
		// entries that the caller pairs with fileNames.
		HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, fileNames);
		return result.getResponBuffer().toString().split("\n");
	}

	/**
	 * 删除远程服务器上的指定颜色校正文件
	 * @param jtpID
	 * @param ccName
	 * @return boolean
	 */
	public static boolean removeCC(int jtpID, String ccName) {
		final String aspx = "/elecroc/ProofManager.aspx?act=removeCC&jtpID=" + jtpID + "&ccName="
				+ Coder.encodeUTF8(ccName);
		return HttpUtil.getHttpRequest(aspx);
	}

	/**
	 * 获得指定颜色校正文件的大小
	 * @return 颜色校正文件占据的字节数。获取失败返回为-1
	 */
	public static BigDecimal getCCSize(final int jtpID, final String ccName) {
		final String aspx = "/elecroc/ProofManager.aspx?act=getCCSize&jtpID=" + jtpID + "&ccName="
				+ Coder.encodeUTF8(ccName);
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null) {
			return new BigDecimal(-1);
		} else {
			// Only the first response line is read, and it must be a decimal number or the
			// BigDecimal constructor throws; an empty list throws IndexOutOfBoundsException.
			return new BigDecimal(strList.get(0));
		}
	}
	/**
	 *	导入本地颜色校正文件
	 * @param owner
	 * @param device
	 * @return
	 */
	public static boolean importCC(JFrame owner, ProofDevice device) {
		boolean ret = false;
		String aspx = "/elecroc/ProofManager.aspx?act=importCC&jtpID=" + device.getJtpID();
		CCUploadStrategy uploadStrategy = new CCUploadStrategy(aspx);
		CCUploadManager uploadManager = new CCUploadManager(owner, device, uploadStrategy);
		uploadManager.setOverWritePrompt(param.getString("message.upload.exists.confirm",
				"The file already exists, do you want to replace it?"));

		// 文件选择对话框
		String[] suffix = { COLOR_CORRECT_FILE_POSTFIX, COLOR_CORRECT_ZIP_POSTFIX };
		String approveStr = param.getString("colorCorrection.importFile", "Import Color Correction File");
		String desc = param.getString("colorCorrection.ccFile",
				"Founder Elecroc Color Correction File(\"" + COLOR_CORRECT_FILE_POSTFIX + "\")");
		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.IMPORT);
		// checkFile receives the chooser result and the accepted suffixes, and its returned array
		// replaces the selection; null or empty ends the import with false before anything is
		// saved or uploaded.
		File[] files = uploadManager.chooseFile(suffix, lastOpenedDir, approveStr, desc);
		files = uploadManager.checkFile(files, suffix);
		if (files == null || 0 == files.length)
			return false;
		// Only the first chosen file is used to record the folder for the next chooser.
		if (files.length > 0 && files[0].exists()) // update the open location
			saveCurrentDir(PreferencesUtil.DirectoryChooserOp.IMPORT, files[0]);
		ret = uploadManager.upload(files);
		return ret;
	}

	public static void showImportInfo(boolean bRet) {
		if (bRet)
			JOptionPane.showMessageDialog(
				null, 
				param.getResourceString("message.import.succeed"),
				param.getResourceString("message.info"), 
				JOptionPane.INFORMATION_MESSAGE);
		else
			JOptionPane.showMessageDialog(
				null,
				param.getResourceString("message.import.fail"),
				param.getResourceString("message.info"), 
				JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Writes each entry of fs[0] under ../temp/proofColorCorrect/, relative to the working
	 * directory, keeping its inner path; files of the same name are overwritten. Only fs[0] is
	 * read, and any exception is printed and returns false.
	 */
	public static boolean unzipCcfiles(Component owner, File[] fs) {
		ZipInputStream zipIs = null;
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		byte[] buf = new byte[512 * 1024];
		String temDir = "../temp/proofColorCorrect/";
		int len = 0;
		try {
			bufIs = new BufferedInputStream(new FileInputStream(fs[0].getAbsolutePath()));
			zipIs = new ZipInputStream(new FileInputStream(fs[0].getAbsolutePath()));
			ZipEntry e = null;
			File dir = new File(temDir);
			if(!dir.exists())
			{
				dir.mkdirs();
			}
			while ((e = zipIs.getNextEntry())!=null) {
				String temfile = temDir;
				String name =e.getName();
				temfile+=name;
				File cc = new File(temDir+e.getName());
				// Entries whose canonical path falls outside the temp folder, such as a name
				// beginning with "../", are skipped rather than written.
				if (!isInsideDir(dir, cc)) {
					zipIs.closeEntry();
					continue;
				}
				// A directory entry only makes its folder; a file entry makes the folders above it.
				if(e.isDirectory())
				{
					cc.mkdirs();
					zipIs.closeEntry();
					continue;
				}
				cc.getParentFile().mkdirs();
				// A new stream is opened per entry and closed before the next one, so each file is
				// complete when the loop moves on.
				bufOs = new BufferedOutputStream(new FileOutputStream(temfile));
				while ((len = zipIs.read(buf)) > 0)
					bufOs.write(buf, 0, len);
				IOStreamUtil.close(bufOs);
				zipIs.closeEntry();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			IOStreamUtil.close(new Closeable[] { zipIs, bufIs });
		}
	}

	/**
	 * Both paths are made canonical, which resolves "." and "..", and a separator is appended to
	 * the base so a sibling folder does not pass the prefix test. For example, base
	 * /t/proofColorCorrect/ accepts /t/proofColorCorrect/a.pcc but rejects
	 * /t/proofColorCorrectX/a.pcc.
	 */
	private static boolean isInsideDir(File dir, File f) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return f.getCanonicalPath().startsWith(base);
	}
	
	/**
	 *	不执行任何上传，始终返回true
	 * @param owner
	 * @param files
	 * @param counter
	 * @param notifyObj
	 * @return
	 */
	public static boolean upload(Component owner, File[] files, MyCounter counter, ICancelable notifyObj) {
		return true;  
	}
	
	
	/**
	 * Uses the same chooser, folder memory and upload flow as importCC, but offers only .plc files
	 * and decrypts each one before uploading.
	 */
	public static boolean importRemoteCC(JFrame owner, ProofDevice device) {
		SystemParam param = SystemParam.getInstance();
		String aspx = "/elecroc/ProofManager.aspx?act=importCC&jtpID=" + device.getJtpID();
		CCUploadStrategy uploadStrategy = new CCUploadStrategy(aspx);
		CCUploadManager uploadManager = new CCUploadManager(owner, device, uploadStrategy);
		uploadManager.setOverWritePrompt(param.getString("message.upload.exists.confirm",
				"The file already exists, do you want to replace it?"));
		
		// 文件选择对话框
		String[] suffix = { REMOTE_COLOR_CORRECT_FILE_POSTFIX };
		String approveStr = param.getString("colorCorrection.importFile", "Import Color Correction File");
		String desc = param.getString("colorCorrection.RemoteCcFile",
				"Founder Elecroc Remote Color Correction File(\"" + REMOTE_COLOR_CORRECT_FILE_POSTFIX + "\")");
		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.IMPORT);
		File[] files = uploadManager.chooseFile(suffix, lastOpenedDir, approveStr, desc);
		files = uploadManager.checkFile(files, suffix);
		if (files == null || 0 == files.length)
			return false;
		if (files.length > 0 && files[0].exists()) // update the open location
			saveCurrentDir(PreferencesUtil.DirectoryChooserOp.IMPORT, files[0]);
		
		File[] fs = new File[files.length];
		for(int i = 0; i < files.length ; i++){
			if(files[i].getAbsolutePath().endsWith(REMOTE_COLOR_CORRECT_FILE_POSTFIX)){
				try{
					String parent = files[i].getParent();//得到文件的父路径
					// Decrypted copies go to a "temp" folder created beside the chosen file, named
					// from FileUtil.getShortName of the source plus ".plc".
					new File(parent + "//" + "temp").mkdir();//创建一个临时路径，用来保存解密后的颜色校正文件
					File dest = new File(parent + "//" + "temp" + "//" + 
							FileUtil.getShortName(files[i]) + REMOTE_COLOR_CORRECT_FILE_POSTFIX.trim());
					Crypter2.decrypt(files[i].getAbsolutePath(), dest.getAbsolutePath());
					fs[i] = dest;
				}
				catch(Exception e){
					// A file that cannot be decrypted ends the import, as the CMF import does.
					e.printStackTrace();
					return false;
				}
			}
		}
		// The decrypted copies are uploaded, not the originals.
		boolean bRet = uploadManager.upload(fs);
		//必须要删除解密后留下在temp文件夹下的文件
		for (File f : fs){
			f.delete();
		}
		return bRet;
	}

	/**
	 * Reads the folder saved under this class and the "ColorSolution" key for op, the same pair
	 * that saveCurrentDir writes, so each chooser reopens where the last one for the same op left
	 * off.
	 */
	public static String getLastOpenedDir(PreferencesUtil.DirectoryChooserOp op) {
		return PreferencesUtil.getDefaultDirPath(CCDataManager.class, "ColorSolution", op);
	}

	public static void saveCurrentDir(PreferencesUtil.DirectoryChooserOp op, File dir) {
		PreferencesUtil.saveCurrentDir(CCDataManager.class, "ColorSolution", op, dir);
	}
	
	/**
	 * 导出远程服务器上指定名字的颜色校正文件，写入给定的压缩输出流。
	 * @param jtpID
	 * @param ccName
	 * @param zipOs
	 * @return
	 */
	public static boolean exportCC(final int jtpID, final String ccName, final MyZipOutputStream zipOs) throws IOException {
		final String aspx = "/elecroc/proofmanager.aspx?act=listCC&jtpID=" + jtpID + "&ccName=" + Coder.encodeUTF8(ccName);
		ICommand cmd = new ICommand() {

			@Override
			public String execute(String str) {
				// Strips from the front of each listed server path the host name, the fixed
				// ColorCorrection folder path (42 characters), the device ID and three more
				// characters, then swaps backslashes for slashes. Example: host "srv" and jtpID 7
				// give trimLen = 42 + 1 + 3 = 46, so p = 49 and the first 49 characters are
				// dropped.
				int trimLen = "\\Elecroc\\Resources\\Proof2\\ColorCorrection\\".length() + String.valueOf(jtpID).length() + 3;
				int p = SystemParam.getInstance().getHostName().length() + trimLen;
				return str.substring(p).replaceAll("\\\\", "/");
			}

		};

		List<String> subFiles = HttpUtil.getHttpResponseData(aspx, cmd);
		// A missing or empty listing throws an unchecked exception instead of returning false;
		// DownloadThread catches only IOException.
		if (subFiles == null || subFiles.size() == 0) {
			throw new RuntimeException("Get color correction pakage data failed!");
		}
		// This is the download base for the same folder that the command above strips, written
		// with slashes for the HTTP path.
		String httpDir = "/Resources/Proof2/ColorCorrection/" + jtpID + "/";		
		return zipDir(httpDir, "", subFiles, zipOs);
	}

	/**
	 * Writes one zip entry per listed path under subDir; exportCC passes "", so no folder entry is
	 * added. The method returns false as soon as zipOs reports cancel, whether before an item or
	 * during a copy, and returns true once all items are written.
	 */
	private static boolean zipDir(String httpDir, String subDir, List<String> subFiles, MyZipOutputStream zipOs) throws IOException {
		if (subDir != null && !subDir.equals("")) {
			zipOs.putNextEntry(new ZipEntry(subDir));
		}

		String server = SystemParam.getInstance().getHostName();
		byte[] buffer = new byte[16 * 1024];
		for (String item : subFiles) {
			if (zipOs.isCanceled())
				return false;
			zipOs.putNextEntry(new ZipEntry(subDir + item));
			
			// Names ending in "/" become directory entries with no data; other items are
			// downloaded into the open entry.
			if (item.endsWith("/") || zipFileByHttp(zipOs, server, HttpUtil.buildDownloadURL(httpDir + subDir + item), buffer))
				zipOs.closeEntry();
			else
				return false;
			zipOs.flush();
		}
		return true;
	}

	private static boolean zipFileByHttp(MyZipOutputStream zipOs, String server, String srcFilePath, byte[] buf)
			throws IOException {
		URL url = new URL("http", server, srcFilePath);
		BufferedInputStream bufIs = null;
		try {
			bufIs = new BufferedInputStream(url.openStream());

			int len = 0;
			while ((len = bufIs.read(buf)) > 0) {
				if (zipOs.isCanceled())
					return false;
				zipOs.write(buf, 0, len);
			}
			return true;
		} finally {
			IOStreamUtil.close(bufIs);
		}
	}

	/**
	 * Fetches the parameter file as UTF-8 lines and parses them into an INI accessor; a null
	 * response or any exception gives null.
	 */
	public static INIFileAccessor getColorCorrectionParam(int jtpID, String ccName) {
		// 获得对应的颜色方案参数文件
		String aspx = "/elecroc/ProofManager.aspx?act=getColorCorrection&ccName=" + Coder.encodeUTF8(ccName) + "&jtpID=" + jtpID;
		try {
			List<String> strList = HttpUtil.getHttpResponseData(aspx, "UTF-8");
			if (strList == null) {
				return null;
			} else {
				return StringUtils.parseINIFileAccessor(strList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 不同的打样机设备有不同的颜色板块存在，得到设备对应的颜色板块数
	 * @param deviceName
	 * @return
	 */
	public static String getColorPlaneFromDeviceName(String deviceName){
		// Names are matched case-insensitively, except for the startsWith test, which is
		// case-sensitive and also sends names such as "Canon iPF 8100S" to "12". An unlisted name
		// returns the empty string, and a null name throws NullPointerException.
		String colorPlane = "";
		if(deviceName.equalsIgnoreCase("Canon iPF 500") ||
			deviceName.equalsIgnoreCase("Canon iPF 510") ||
			deviceName.equalsIgnoreCase("Canon iPF 600") ||
			deviceName.equalsIgnoreCase("Canon iPF 610") ||
			deviceName.equalsIgnoreCase("Canon iPF 700") ||
			deviceName.equalsIgnoreCase("Canon iPF 710")
		  )
		{
			colorPlane = "5";
		}
		else if(deviceName.equalsIgnoreCase("Canon iPF 5000") || deviceName.equalsIgnoreCase("Canon iPF 5100") 
				|| deviceName.equalsIgnoreCase("Canon iPF 6100") 
				|| deviceName.equalsIgnoreCase("Canon iPF 8000")
				|| deviceName.equalsIgnoreCase("Canon iPF 8100")
				|| deviceName.startsWith("Canon iPF 8100")
				|| deviceName.equalsIgnoreCase("Canon iPF 9000") 
				|| deviceName.equalsIgnoreCase("Canon iPF 9100"))
		{
			colorPlane = "12";
		}
		else if(deviceName.equalsIgnoreCase("Canon iPF 8000S") || deviceName.equalsIgnoreCase("Canon iPF 9000S"))
		{
			colorPlane = "8"; 
		}
		return colorPlane;
	}
}
