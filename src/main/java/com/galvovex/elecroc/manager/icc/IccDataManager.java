/*
 * Manages ICC profiles kept on a server: it lists them by folder, deletes and imports them, and
 * exports one or several to local files. Listing goes through getProfileVal, which reads a
 * pipe-separated text reply, and addInfoData turns each name/date pair into an IccFile. Import
 * picks local files, tags each with a mode from judgeMode (or 0 for a .iccz package), and hands
 * them to IccUploadManager; a package is first extracted to a temporary folder. Export asks for a
 * target through preExport, then downloads over HTTP, zipping several profiles through a second
 * temporary folder. The shared SystemParam supplies server URLs and localized messages.
 */
package com.galvovex.elecroc.manager.icc;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.PreferencesUtil.DirectoryChooserOp;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.model.RefFileFilter;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * 用于ICC文件的管理
 */
public class IccDataManager {
	/**
	 * Singleton shared by all methods for server URLs and localized strings with English defaults.
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * @param type
	 *            文件夹名称
	 */
	public static Vector<IccFile> getIccFileList(String type, boolean isOutIcc) {

		Vector<IccFile> data = new Vector<IccFile>();
		// 从服务器获取数据
		String dst = "icc/" + type;
		// Each element is a String[] of name and normalized date; if the server cannot be reached
		// the Vector is empty, so the returned list is empty rather than an error.
		Vector info = IccDataManager.getProfileVal(dst, isOutIcc);
		// info为结构化数据(name,date)，再组装为IccFile(name,type,date)
		IccDataManager.addInfoData(data, info, type);
		return data;
	}

	/**
	 * 从String[]返回一条ICC记录
	 */
	public static IccFile getIccFile(String[] info, String type) {
		IccFile icc = null;
		String name = info[0];
		String date = info[1];
		icc = new IccFile(name, type, date);
		return icc;
	}

	/**
	 * 添加记录
	 */
	public static void addInfoData(Vector<IccFile> data, Vector values, String type) {
		IccFile icc = null;
		if (values.size() == 0)
			return;
		// Each element must be a String[] with at least two entries, as getProfileVal builds them;
		// any other element type throws ClassCastException here.
		for (int i = 0; i < values.size(); i++) {
			String[] info = (String[]) values.get(i);
			String name = info[0];
			String date = info[1];
			icc = new IccFile(name, type, date);
			data.add(icc);
		}
	}

	/**
	 * 删除ICC文件
	 */
	public static boolean delIccFile(String name, String dst) {

		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx");
		aspFile.append("?act=").append("profile");
		aspFile.append("&dst=").append(dst);
		aspFile.append("&type=").append("del");
		aspFile.append("&file=").append(name);

		// Sends act=profile with type=del for the named file in folder dst and returns the boolean
		// reported by HttpUtil.
		return HttpUtil.getHttpRequest(aspFile.toString());
	}

	/**
	 * 获取每个文件的ICC模式，.iccz压缩包记为0
	 */
	private static HashMap<File, Integer> getFileProperties(File[] files) {
		HashMap<File, Integer> map = new HashMap<File, Integer>(files.length);
		for (File f : files) {
			int modeId = 0;
			// The .iccz test is a case-sensitive suffix check on the absolute path, so a package
			// named with upper-case letters is read by judgeMode as a profile.
			if (!f.getAbsoluteFile().toString().endsWith(".iccz")) {
				modeId = judgeMode(f);
			}
			map.put(f, modeId);
		}
		return map;
	}

	private static String getLastOpenedDir(DirectoryChooserOp op) {
		// The remembered folder is keyed by this class, the "ColorSolution" node and the
		// operation, so import and export each keep their own last folder.
		return PreferencesUtil.getDefaultDirPath(IccDataManager.class, "ColorSolution", op);
	}

	private static void saveCurrentDir(DirectoryChooserOp op, File f) {
		PreferencesUtil.saveCurrentDir(IccDataManager.class, "ColorSolution", op, f);
	}

	public static boolean importIccFile(JFrame frame, String iccType) {

		boolean ret = false;
		String aspx = "/elecroc/filesysutil.aspx?act=import";
		UploadSmallFileStrategy uploadStrategy = new UploadSmallFileStrategy(aspx);
		String[] suffix = { ".icc", ".icm", ".iccz" };
		String approveStr = param.getString("icc.importFile", "Import ICC File");
		String desc = param.getString("icc.founderIccFile", "Acme ICC File(\".icc, .icm\")");

		// 弹出文件选择对话框
		String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.IMPORT);
		File[] files = DownloadUploadUtil.chooseFileImport(frame, suffix, lastOpenedDir, approveStr, desc, false);
		// 获取文件模式
		HashMap<File, Integer> fileProperties = getFileProperties(files);
		// 文件上传管理
		IccUploadManager iccUpload = new IccUploadManager(frame, fileProperties, uploadStrategy, iccType);
		iccUpload.setRefFileType(param.getResourceString("framework.managerToolTab.icc"));
		iccUpload.setOverWritePrompt(param.getString("icc.exists.confirm", "The file already exists, do you want to override it?"));
		// checkFile may drop files from the selection, so the array is replaced and then checked
		// for null or empty before anything is uploaded.
		files = iccUpload.checkFile(files, suffix);
		// 判断文件列表是否为空
		if (files == null || files.length == 0) {
			return false;
		}
		// 保存路径
		if (files.length > 0 && files[0].exists())
			saveCurrentDir(DirectoryChooserOp.IMPORT, files[0]);
		// 去处重复后，存储上传失败的文件
		ArrayList<File> failList = new ArrayList<File>();
		// 上传
		if (files[0].getName().endsWith(".iccz")) {// 压缩包
			// Only the first file decides the branch: if it is a .iccz package, unzip extracts
			// just that package; otherwise every remaining file goes to one upload call.
			ret = unzip(files, iccUpload, uploadStrategy, frame, failList);
		} else {
			ret = iccUpload.upload(files);
		}
		RefDataManager.showImportInfo(ret, iccUpload.getFailFiles());
		return ret;

	}

	/**
	 * Shows a success or error dialog with no parent window, chosen by bRet.
	 */
	public static void showImportInfo(boolean bRet) {
		if (bRet)
			JOptionPane.showMessageDialog(null, param.getResourceString("message.import.succeed"), param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
		else
			JOptionPane.showMessageDialog(null, param.getResourceString("message.import.fail"), param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * 解压ICC包文件，并上传到服务器
	 */
	private static boolean unzip(File[] srcFiles, IccUploadManager iccUpload, UploadSmallFileStrategy uploadStrategy,
			JFrame frame, ArrayList<File> failList) {

		// The result comes only from uploading what ends up in the temp folder. An error while
		// extracting stops before any upload and the method returns false.
		boolean ret = false;
		ZipInputStream zipIs = null; // 输入流
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		byte[] buf = new byte[512 * 1024]; // 字节数组
		String temDir = "../temp/outputIccs/"; // 临时文件夹
		int len = 0; // 定义变量
		
		try {
			bufIs = new BufferedInputStream(new FileInputStream(srcFiles[0].getAbsolutePath()));
			zipIs = new ZipInputStream(new FileInputStream(srcFiles[0].getAbsolutePath()));
			ZipEntry e = null;

			File dir = new File(temDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// Each entry loses everything up to its first '/': "pkg/a.icc" becomes "a.icc", while
			// a name with no '/' is kept whole because indexOf gives -1 and -1 + 1 is 0.
			while ((e = zipIs.getNextEntry()) != null) {
				String temfile = temDir;
				String name = e.getName();
				name = e.getName().substring(e.getName().indexOf('/') + 1);
				temfile += name;
				File target = new File(temfile);
				// Entries whose canonical path is not strictly inside the temp folder are skipped;
				// a directory entry such as "pkg/" reduces to the folder itself and fails the
				// check because of the added separator.
				if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
					zipIs.closeEntry();
					continue;
				}
				bufOs = new BufferedOutputStream(new FileOutputStream(target));
				// Copies the current entry through the 512 KB buffer until read reports its end.
				while ((len = zipIs.read(buf)) > 0) {
					bufOs.write(buf, 0, len);
				}
				IOStreamUtil.close(bufOs);
				zipIs.closeEntry();
			}
			ret = true;

		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		} finally {
			IOStreamUtil.close(new Closeable[] { bufOs, zipIs, bufIs });
		}
		// On an extraction error the partly filled temp folder is removed before returning.
		if (!ret) {
			FileUtil.removeDir(temDir);
			return false;
		}

		// 上传解压出的文件，并删除临时保存文件夹
		File dirf = new File(temDir);
		File[] files = dirf.listFiles();
		// Everything now in the temp folder goes to a single upload call, and the folder is
		// removed whatever the upload result.
		ret = iccUpload.upload(files);
		FileUtil.removeDir(temDir);

		return ret;
	}

	/**
	 * 查看列表中是否已有同名文件
	 */
	public static boolean existing(String searchName, Vector<IccFile> list) {
		// A null searchName never matches, so every entry is skipped and the method returns false.
		for (IccFile f : list) {
			String name = f.getName();
			if (searchName == null)
				continue;
			if (searchName.equals(name))
				return true;
		}
		return false;
	}

	//导出单个ICC文件
	public static void exportIcc(String name, String path, Component owner) {
		String saveName = preExport(name, owner, false);
		// A null target means the user cancelled the dialog or declined to overwrite.
		if (saveName == null)
			return;
		try {
			// Only the profile name is UTF-8 encoded; path goes into the query as given.
			String exportIccAspx = "/elecroc/filesysutil.aspx?act=export&iccName="+Coder.encodeUTF8(name)+"&path=" + path;
			boolean ret = DownloadUploadUtil.downloadByHttp(exportIccAspx, saveName);
			if (ret)
				JOptionPane.showMessageDialog(null, param.getString("message.export.succeed", "Export succeed"),
						param.getString("message.info", "Information"), JOptionPane.INFORMATION_MESSAGE);
			else
				JOptionPane.showMessageDialog(null, param.getString("message.export.fail", "Export failed"),
						param.getString("message.info", "Information"), JOptionPane.ERROR_MESSAGE);
		} catch (Exception exp) {
			// Exceptions are only printed, so no result dialog appears in that case.
			exp.printStackTrace();
		}
	}

	//导出多个选中的ICC，并压缩保存
	public static void zipIccs(String[] iccNames, String path, Component fileDlgOwner) {
		boolean ret = false;
		String iccFileName = "outputIccs";
		String destFileName = preExport(iccFileName, fileDlgOwner, true);
		if (destFileName == null)
			return;

		// 通过下载单个文件，写入文件包方法，临时文件夹
		String exportIccAspx = "/elecroc/filesysutil.aspx?act=export&iccName=";
		// Each profile is downloaded here under its own name, then copied into a zip entry of the
		// same name.
		String temdir = "../temp/Icc/";

		File dir = new File(temdir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		ZipOutputStream zipOs = null;
		boolean failed = false;
		try {
			byte[] buf = new byte[1024 * 16]; // 定义变量
			// 创建文件并压缩包
			bufOs = new BufferedOutputStream(new FileOutputStream(destFileName));
			// The package is written straight to the chosen target while the loop runs.
			zipOs = new ZipOutputStream(bufOs);
			for (int m = 0; m < iccNames.length; m++) {
				String name = iccNames[m];
				// 导出文件到临时文件夹
				String iccAspx = exportIccAspx + Coder.encodeUTF8(iccNames[m])+ "&path=" + path;
				// A failed download adds no entry but the loop continues, so the package holds
				// only the profiles that downloaded.
				boolean b1 = DownloadUploadUtil.downloadByHttp(iccAspx, temdir + name);
				
				if (b1) {
					FileInputStream fis = new FileInputStream(temdir + name);
					bufIs = new BufferedInputStream(fis);
					ZipEntry e = null;
					// 写入压缩文件
					e = new ZipEntry(name);
					zipOs.putNextEntry(e);
					int len = 0;
					while ((len = bufIs.read(buf)) > 0) {
						zipOs.write(buf, 0, len);
					}
					zipOs.closeEntry();
					IOStreamUtil.close(fis);
					ret = !failed;
				} else {
					// Once any name in iccNames fails, ret stays false for the rest of the loop.
					failed = true;
					ret = false;
				}
				IOStreamUtil.close(bufIs);
			}
			IOStreamUtil.close(new Closeable[] { zipOs, bufOs });
		} catch (Exception e) {
			// On any exception the streams are closed, the temp folder removed, and the method
			// returns without a dialog.
			e.printStackTrace();
			IOStreamUtil.close(new Closeable[] { bufIs, zipOs, bufOs });
			FileUtil.removeDir(dir);
			return;
		}
		FileUtil.removeDir(dir);
		if (ret)
			JOptionPane.showMessageDialog(null, param.getString("message.export.succeed", "Export succeed."),
					param.getString("message.info", "Information"), JOptionPane.INFORMATION_MESSAGE);
		else
			JOptionPane.showMessageDialog(null, param.getString("message.export.fail", "Export failed."),
					param.getString("message.info", "Information"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Opens a save dialog in the last export folder with name preselected and returns the absolute
	 * target path, or null. The folder is saved as soon as the user approves, even if overwrite is
	 * then declined. A name not ending in .icc, .icm or .iccz (any case) gets .iccz when zip is
	 * true and .icc otherwise, so "profiles" becomes "profiles.iccz" for a package.
	 */
	private static String preExport(String name, Component owner, boolean zip) {
		JFileChooser fileSel = new JFileChooser();
		String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.EXPORT);
		fileSel.setCurrentDirectory(new File(lastOpenedDir));
		fileSel.setAcceptAllFileFilterUsed(false);
		File desFile = new File(fileSel.getCurrentDirectory().getAbsolutePath() + File.separator + name);
		fileSel.setSelectedFile(desFile);

		fileSel.setFileFilter(RefFileFilter.iccFilter);
		int select = fileSel.showSaveDialog(owner);
		if (select != JFileChooser.APPROVE_OPTION)
			return null;
		desFile = fileSel.getSelectedFile();
		saveCurrentDir(DirectoryChooserOp.EXPORT, desFile);
		String filePathName = desFile.getAbsolutePath();
		if (!filePathName.toLowerCase().endsWith(".icc") && !filePathName.toLowerCase().endsWith(".icm")
				&& !filePathName.toLowerCase().endsWith(".iccz")) {
			if (zip)
				desFile = new File(filePathName + ".iccz");
			else
				desFile = new File(filePathName + ".icc");
		}
		// The existence check runs on the final name, after any suffix was added.
		if (desFile.exists()) {
			int val = JOptionPane.showConfirmDialog(null,
					param.getString("icc.exists.confirm", "The file already exists, do you want to override it?"),
					param.getString("message.info", "Information"), JOptionPane.YES_NO_OPTION);
			if (val != JOptionPane.YES_OPTION)
				return null;
		}
		return desFile.getAbsolutePath();
	}

	/**
	 * 获取描述文件名和最后修改日期
	 * 
	 */
	public static Vector getProfileVal(String subDir, boolean isOutIcc) {
		Vector values = new Vector();
		// 获得文件夹名
		String dst = subDir;

		// The request asks for type=list in folder dst with the outIcc flag; the reply is read as
		// UTF-8 lines.
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx");
		aspFile.append("?act=").append("profile");
		aspFile.append("&dst=").append(dst);
		aspFile.append("&type=").append("list");
		aspFile.append("&outIcc=").append(isOutIcc);
		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspFile.toString());
			br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			// 第一行，忽略
			String read = br.readLine();

			// An empty reply returns the empty Vector at once.
			if (read == null) {
				br.close();
				return values;
			}
			// 获取数据\r\n abc|2001-1-1 9:2:6
			while ((read = br.readLine()) != null) {
				// StringTokenizer merges consecutive delimiters, so "a||b" still gives two tokens,
				// while a line with a third field is skipped.
				StringTokenizer token = new StringTokenizer(read, "|");
				if (token.countTokens() != 2) {
					continue;
				}
				// After the date step, only names ending in icc or icm, in any case and with no
				// dot required, are kept.
				String fileName = token.nextToken();
				String lastModifiedTime = token.nextToken();
				try {
					// Parsing is lenient and the date is reformatted, so single-digit fields come
					// out padded to two digits; a slash-separated format is tried next, and a date
					// neither accepts becomes an empty string.
					DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					lastModifiedTime = formatter.format(formatter.parse(lastModifiedTime));
				}

				catch (ParseException exp) {
					// 第一种日期显示格式失败，尝试第二种
					DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
					try {
						lastModifiedTime = formatter.format(formatter.parse(lastModifiedTime));
					}
					catch (ParseException exp2) {
						// 两种日期显示格式均失败，设置日期为""
						lastModifiedTime = "";
					}
				}
				// 只保留以icc或icm结尾的文件
				if (fileName.toLowerCase().endsWith("icc") || fileName.toLowerCase().endsWith("icm"))
					values.addElement(new String[] { fileName, lastModifiedTime });
			}
			br.close();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			IOStreamUtil.close(new Closeable[] { br });
		}

		// After a URL or read error, the rows collected before it are still returned.
		return values;
	}

	/**
	 * 检查文件是否存在，目前始终返回null
	 */
	public static String[] checkExists(String[] files) {
		String[] result = null;
		return result;
	}

	/**
	 * 判断ICC的类型为RGB/CMYK/Gray和Link
	 * 
	 * @return -1：非标准ICC文件 ，0：CMYK 1：RGB 2：Gray；3：CMYKLink 4：RGBLink 5：GrayLink
	 *         6：CMYK 7：RGB 8：Gray 9：DeviceN
	 */
	public static int judgeMode(File f) {
		RandomAccessFile acfile = null;
		int mode = -1;
		byte[] con = new byte[24];// 前24个字节用于判断模式
		try {
			// If the file cannot be opened or read, or has fewer than 20 bytes, the missing bytes
			// stay zero, no signature matches, and the result is -1.
			acfile = new RandomAccessFile(f, "r");
			acfile.read(con, 0, 24);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Bytes 16 to 19 pick a base mode from 0 to 3; the check for mode 3 looks only at bytes 17
		// to 19.
		if (con[16] == 67 && con[17] == 77 && con[18] == 89 && con[19] == 75)
			mode = 0;
		else if (con[16] == 82 && con[17] == 71 && con[18] == 66 && con[19] == 32)
			mode = 1;
		else if (con[16] == 71 && con[17] == 82 && con[18] == 65 && con[19] == 89)
			mode = 2;
		else if (con[17] == 67 && con[18] == 76 && con[19] == 82)
			mode = 3;
		if (mode > -1) {
			// Bytes 12 to 15 then add 3 for the link signature, add 6 for either of two other
			// signatures, keep the base for a fourth, and give -1 for anything else. Example: base
			// 1 with the link signature gives 4, RGBLink; base 3 plus 6 gives 9, which getPath and
			// getType map to DeviceN.
			if (con[12] == 108 && con[13] == 105 && con[14] == 110 && con[15] == 107)// link
			{
				mode += 3;
			} else if (con[12] == 112 && con[13] == 114 && con[14] == 116 && con[15] == 114// prtr，mntr
					|| con[12] == 109 && con[13] == 110 && con[14] == 116 && con[15] == 114) {
				mode += 6;
			} else if (!(con[12] == 115 && con[13] == 99 && con[14] == 110 && con[15] == 114)) {// 非scnr
				mode = -1;
			}
		}

		// Closing waits until the checks are done; con already holds every byte they need.
		try {
			if (acfile != null)
				acfile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mode;
	}

	/**
	 * Modes of the same base type share a folder, as 0 and 6 both map to CMYK; -1 and any unlisted
	 * mode give an empty string. The paths use backslash separators.
	 */
	public static String getPath(int mode) {
		String path = "";
		switch (mode) {
		case 0:
		case 6: {
			path = "icc\\CMYK\\";
			break;
		}
		case 1:
		case 7: {
			path = "icc\\RGB\\";
			break;
		}
		case 2:
		case 8: {
			path = "icc\\Gray\\";
			break;
		}
		case 3: {
			path = "icc\\cmyklink\\";
			break;
		}
		case 4: {
			path = "icc\\rgblink\\";
			break;
		}
		case 5: {
			path = "icc\\graylink\\";
			break;
		}
		case 9: {
			path = "icc\\DeviceN\\";
			break;
		}
		}
		return path;
	}

	/**
	 * Same grouping as getPath but returns the type name; -1 and any unlisted mode give an empty
	 * string.
	 */
	public static String getType(int mode) {
		String type = "";
		switch (mode) {
		case 0:
		case 6: {
			type = "CMYK";
			break;
		}
		case 1:
		case 7: {
			type = "RGB";
			break;
		}
		case 2:
		case 8: {
			type = "Gray";
			break;
		}
		case 3: {
			type = "CMYKLink";
			break;
		}
		case 4: {
			type = "RGBLink";
			break;
		}
		case 5: {
			type = "GrayLink";
			break;
		}
		case 9: {
			type = "DeviceN";
			break;
		}
		}
		return type;
	}
}
