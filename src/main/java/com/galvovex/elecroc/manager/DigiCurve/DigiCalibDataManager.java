/*
 * Lists, fetches, saves, removes, imports and exports digital calibration tone curves by calling a
 * server page over HTTP. A curve travels as XML: a ProofCurve root with CurveType, DeviceID and
 * SameValue attributes and one TransferCurve element per separation, holding space-separated
 * sample lists that getDigiCalib reads back with parseY24. Imports go through a
 * DigiCalibUploadManager. A single .luv file is checked for the tone device ID and uploaded. A
 * .luvz archive is first extracted into a temporary directory, checked, uploaded, and then the
 * directory is deleted. Exports either download one curve through the server page or pack several
 * curves fetched from the host's resource path into a local zip.
 */
package com.galvovex.elecroc.manager.DigiCurve;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.model.RefFileFilter;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.DeviceProperties;
import com.galvovex.elecroc.model.curve.tone.ToneCurve;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;
import com.galvovex.elecroc.model.manager.FileInfo;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DigiCalibDataManager implements IDataManager {

	/**
	 * Shared by the dialogs below for their localized titles and messages.
	 */
	private static SystemParam param = SystemParam.getInstance();
	private static int uploadAction = 4;
	/**
	 * Every member is static, so the class is never instantiated.
	 */
	private DigiCalibDataManager(){}

	/**
	 * 获取数字校准曲线列表
	 * @param curveType
	 * @return
	 */
	public static Vector<FileInfo> getDigiCalibFileList(CurveType curveType) {
		String path = "/elecroc/DigitCalibManager.aspx?act=getDigiCalibList&curveType=" + curveType;
		List<String> strList = HttpUtil.getHttpResponseData(path);
		// A null response becomes an empty vector, so callers such as getCalibCurveList can
		// iterate without a null check.
		if (null == strList){
			return new Vector<FileInfo>(0);
		}
		Vector<FileInfo> data = new Vector<FileInfo>(strList.size());
		for (String str : strList) {
			// Each response line must contain '@': the text before it is the file name and the
			// text after it is the second FileInfo value.
			String[] sa = str.split("@");
			data.add(new FileInfo(sa[0], sa[1]));
		}
		return data;
	}
	
	/**
	 * Returns only the names of DIGI_CALIB_GRAY curves, in server order, or an empty array when
	 * the request fails.
	 */
	public static String[] getCalibCurveList(){
		Vector<FileInfo> data = getDigiCalibFileList(CurveType.DIGI_CALIB_GRAY);
		String[] systemCurveList=new String[data.size()];
		int i = 0;
		for (FileInfo fileInfo : data) {
			systemCurveList[i++]=fileInfo.getFileName();
		}
		return systemCurveList;
	}

	/**
	 * 保存数字校准曲线
	 * 
	 * @return
	 */
	public static boolean saveDigiCalib(ToneCurve curveData, boolean isSameValue) {
		String curveName = curveData.getCurveName();
		CurveType curveType = curveData.getCurveType();
		String path = "/elecroc/DigitCalibManager.aspx?act=addDigiCalib&curveName="
				+ Coder.encodeUTF8(curveName) + "&curveType=" + curveType;

		// Any exception, from building the document or from the upload, is printed to stderr and
		// turned into false.
		try {
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();
			Element rootNode = doc.createElement("ProofCurve");
			rootNode.setAttribute("CurveType", curveType.toString());
			// checkType later requires this same DeviceID on import, so an exported curve passes
			// that check.
			rootNode.setAttribute("DeviceID", String.valueOf(DeviceProperties.TONE_ID));
			rootNode.setAttribute("SameValue", String.valueOf(isSameValue));
			Element transferSet = doc.createElement("TransferCurveSet");
			rootNode.appendChild(transferSet);
			// One TransferCurve is written per map entry; HashMap iteration gives no fixed element
			// order.
			HashMap<String, ToneSamplingValue36> map = curveData.getSamplingMap();
			for(Map.Entry<String, ToneSamplingValue36> entry : map.entrySet())
			{
				ToneSamplingValue36 sv = entry.getValue();
				// Curve and Curve256 must stay single-space-separated floats, because getDigiCalib
				// parses both with parseY24.
				String samplingData = sv.toString();
				String uiCtrlPoints = sv.getUICtrlPoints();
				String samplingData256 = sv.toString256();
				Element separationNode = doc.createElement("TransferCurve");
				separationNode.setAttribute("Separation", entry.getKey());
				separationNode.setAttribute("Curve", samplingData);
				separationNode.setAttribute("Curve256", samplingData256);
				separationNode.setAttribute("UICtrlPoints", uiCtrlPoints);
				transferSet.appendChild(separationNode);
			}
			doc.appendChild(rootNode);
			return HttpUtil.writeXmlDocument(path, doc);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return false;
		}
	}

	/**
	 * 获取数字校准曲线
	 * @param curveName 数字校准曲线名
	 * @param curveType 数字校准曲线类型
	 * @return
	 */
	public static ToneCurve getDigiCalib(String curveName, CurveType curveType) {
		HashMap<String, ToneSamplingValue36> map=null;
		String path = "/elecroc/DigitCalibManager.aspx?act=getDigiCalib&curveName="
				+ Coder.encodeUTF8(curveName) + "&curveType=" + curveType;
		try {
			URL url = SystemParam.getInstance().getURL(path);
			InputStream is = url.openStream();
			Document doc = XMLUtil.loadXMLDocument(is, "utf-8", false);
			Element rootNode = doc.getDocumentElement();
			// Only the exact text "true" sets SameValue; a missing attribute reads as "" and gives
			// false.
			boolean isSameValue = rootNode.getAttribute("SameValue").equals("true");
			// The "//TransferCurve" path selects matching elements anywhere in the document, not
			// only under TransferCurveSet.
			Element[] samplingNodeList = XMLUtil.selectElementList(rootNode, "//TransferCurve");
			map = new HashMap<String, ToneSamplingValue36>(samplingNodeList.length);
			for(Element e : samplingNodeList)
			{
				// A missing attribute reads as "". parseY24("") then gets the single token "" and
				// throws NumberFormatException, so the whole call falls back to an empty curve.
				String separation = e.getAttribute("Separation");
        		String uiCtrl = e.getAttribute("UICtrlPoints");
        		String curveVal = e.getAttribute("Curve");
                String curveVal256 = e.getAttribute("Curve256");
        		ToneSamplingValue36 sv = new ToneSamplingValue36();
				sv.setSamplingData(parseY24(curveVal));
		        sv.setSamplingData256(parseY24(curveVal256));
				sv.setUICtrlPoints(uiCtrl);
				map.put(separation, sv);
			}
			ToneCurve curve = new ToneCurve(curveName, curveType, map);
			curve.setIsSameValue(isSameValue);
			return curve;
		} catch (Exception ioe) {
			ioe.printStackTrace(System.err);
			return new ToneCurve(curveType);
		}
	}
	
	/**
	 * Splits on single spaces, so "0 12.5 255" gives {0.0, 12.5, 255.0}. A double space yields an
	 * empty token, which throws NumberFormatException.
	 */
	private static float[] parseY24(String str) {
		String[] sa = str.split( " ");
		float[] yVal = new float[sa.length];
		int i = 0;
		for (String s : sa) {
    		yVal[i++] = Float.parseFloat(s);
		}
		return yVal;
	}

	/**
	 * Returns whatever HttpUtil reports for the removal request.
	 */
	public static boolean removeDigiCalib(String curveName, CurveType curveType)
	{
		String path = "/elecroc/DigitCalibManager.aspx?act=removeDigiCalib&curveName="
			+ Coder.encodeUTF8(curveName) + "&curveType=" + curveType;
		return HttpUtil.getHttpRequest(path);
	}

	/**
	 * curveType is not part of this request. The server's answer is split into one string per
	 * line.
	 */
	public static String[] checkExists(CurveType curveType, String[] fileNames){
		String path="/elecroc/DigitCalibManager.aspx?act=checkDigiCalibExists";
		HttpUtil.HttpResult result = HttpUtil.writeCharData2(path, fileNames);
		return result.getResponBuffer().toString().split("\n");
	}
	/**
	 * Same exchange as checkExists but with the Ex action; DigiCalibUploadManager uses this one.
	 */
	public static String[] checkExistsEx(CurveType curveType, String[] fileNames){
		String path="/elecroc/DigitCalibManager.aspx?act=checkDigiCalibExistsEx";
		HttpUtil.HttpResult result = HttpUtil.writeCharData2(path, fileNames);
		return result.getResponBuffer().toString().split("\n");
	}
	/**
	 * 获取二级管理目录名
	 *
	 * @return 目录名
	 */
	public static String getPath() {
		// Uses a backslash separator regardless of platform.
		String path="DigiCalib\\";
		return path;
	}

	private static boolean unzip(File[] fs, DigiCalibUploadManager ium) {
		boolean ret = true;
		ZipInputStream zipIs = null;
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		byte[] buf = new byte[512 * 1024];
		// This relative path resolves against the working directory; the directory is deleted at
		// the end whether or not the upload ran.
		String temDir = "../temp/outputCmfs/";
		int len = 0;
		try {

			bufIs = new BufferedInputStream(new FileInputStream(fs[0]
					.getAbsolutePath()));
			zipIs = new ZipInputStream(new FileInputStream(fs[0]
					.getAbsolutePath()));
			ZipEntry e = null;

			File dir = new File(temDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			while ((e = zipIs.getNextEntry()) != null) {
				String temfile = temDir;
				// Drops everything up to the first '/': "set/a.luv" becomes "a.luv", and a name
				// without '/' is kept whole because indexOf returns -1.
				String name = e.getName().substring(
						e.getName().indexOf('/') + 1);
				// Guarantees the .luv suffix, so the entry "curveA" is written as "curveA.luv".
				if (name.endsWith(".luv")) {
					temfile += name;
				} else {
					temfile += name + ".luv";
				}
				// Compares canonical paths, so an entry such as "x/../../a" that resolves outside
				// the temp directory aborts extraction and the method returns false.
				if (!isInsideDir(dir, temfile)) {
					throw new IOException("Invalid zip entry: " + e.getName());
				}

				// An entry with the same stripped name as an earlier one overwrites that file.
				bufOs = new BufferedOutputStream(new FileOutputStream(temfile));

				while ((len = zipIs.read(buf)) > 0) {
					bufOs.write(buf, 0, len);
				}

				IOStreamUtil.close(bufOs);
				zipIs.closeEntry();
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		} finally {
			IOStreamUtil.close(bufOs, zipIs, bufIs);
		}

		File dirf = new File(temDir);
		File[] files = dirf.listFiles();
		// All extracted files are uploaded, but checkType inspects only the first file that
		// listFiles returns.
		if(ret && files != null && files.length > 0 && checkType(files))
		{
			ret = ium.upload(files);
		}
		else
		{
			ret = false;
		}
		
		FileUtil.removeDir(temDir);
		return ret;
	}

	private static boolean isInsideDir(File dir, String filePath) throws IOException {
		// The trailing separator keeps a sibling such as "outputCmfs2" from matching the prefix
		// "outputCmfs".
		String base = dir.getCanonicalPath() + File.separator;
		return new File(filePath).getCanonicalPath().startsWith(base);
	}
	
	/**
	 * Reads only fs[0]. An unparsable file shows the abnormal-file dialog; a DeviceID other than
	 * TONE_ID shows the import-failed dialog.
	 */
	private static boolean checkType(File[] fs)
	{
		FileInputStream reader = null;
		try {
			reader = new FileInputStream(fs[0].getAbsolutePath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BufferedInputStream buffer = new BufferedInputStream(reader);

		Document doc = null;
		try {
			doc = XMLUtil.loadXMLDocument(buffer, "UTF-8", false);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,param.getResourceString("refMgr.ImportFile.abnormal") , param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		Element root = doc.getDocumentElement();
		String ID=root.getAttribute("DeviceID");
		// An empty DeviceID is treated as -1; a non-numeric value throws NumberFormatException out
		// of this method.
		int device=(!ID.equals(""))?Integer.parseInt(ID):-1;
		if(DeviceProperties.TONE_ID!=device)
		{	
			JOptionPane.showMessageDialog(null,param.getString("curveMgr.curveType.fail", "Import failed."), param.getString("message.info", "Information"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	/**
	 * 导入数字校准曲线(校准曲线为.luv文件和.luvz文件)
	 * @param frame
	 * @return
	 */
	public static boolean importDigiCalib(JFrame frame, CurveType curveType) {

		boolean ret = true;

		String aspx = "/Elecroc/DigitCalibManager.aspx?act=importDigiCalib";
		
		UploadSmallFileStrategy uploadStrategy = new UploadSmallFileStrategy(aspx);
		String [] suffix={".luv",".luvz"};
		String approveStr = param.getString("digitalCurve.importFile",
				"Import Curve File");
		String desc = param.getResourceString("digiLinearcurve.import.explain");		
		
		DigiCalibUploadManager cmfUpload = new DigiCalibUploadManager(frame, null, uploadStrategy);
		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.IMPORT);

		// Shows the file chooser filtered to .luv and .luvz, starting in the last import
		// directory.
		File[] files = cmfUpload.chooseFileImport(suffix, lastOpenedDir, approveStr, desc, false);
		// The overwrite prompt and file-type label are set before checkFile runs.
		cmfUpload.setOverWritePrompt(param.getString("calibration.exists.confirm",
				"The file already exists, do you want to override it?"));
		cmfUpload.setRefFileType(param.getResourceString("framework.managerToolTab.tonecurve"));
		files = cmfUpload.checkFile(files, suffix);
		
		// A cancelled or rejected choice returns false without any result dialog.
		if (files == null || files.length == 0)
			return false;
		
		if (files.length > 0 && files[0].exists())
		{
			saveCurrentDir(PreferencesUtil.DirectoryChooserOp.IMPORT,files[0]);
		}
				
		// The branch is chosen by the first file's suffix only. If that name ends with neither
		// suffix, nothing is uploaded and ret stays true.
		if(files[0].getName().endsWith(".luv"))
		{
			if(checkType(files))
			{
				ret = cmfUpload.upload(files);
			}
			else
			{
				ret = false;
			}
		}
		else if(files[0].getName().endsWith(".luvz"))
		{
			ret = unzip(files, cmfUpload);
		}
		
		// Reports the outcome together with the names the upload manager recorded as failed.
		RefDataManager.showImportInfo(ret, cmfUpload.getFailFiles());
		return ret;
	}

	/**
	 * Returns false for an empty list. A name ending in .luv in any case is cut at its first '.',
	 * so "Gray.v2.LUV" becomes "Gray" and is then compared case-insensitively.
	 */
	public static boolean existing(String n, Vector<FileInfo> list) {
		for (FileInfo f : list) {
			String name = f.getFileName();
			if(n!=null && n.toLowerCase().endsWith(".luv"))
			{
				n=n.substring(0, n.indexOf("."));
			}
			if (n.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * On success this shows the success dialog. On failure it stays silent when
	 * StringUtil.isNull(info) holds. Otherwise info is split on commas, and the generic failure
	 * dialog appears only if at least one piece is non-empty.
	 */
	public static void showImportInfo(boolean bRet,String info) {
		if(bRet)
		{
			JOptionPane.showMessageDialog(null, param.getResourceString("message.import.succeed"), param
					.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
		 if(StringUtil.isNull(info))
		 {
			 return;
		 }
		 String[] infos= info.split(",");
		 ArrayList<String> resultList = new ArrayList<String>();		 
		 for (String str: infos) {
			if(!StringUtil.isNull(str))
			{
				resultList.add(str+param.getResourceString("message.import.fail"));
			}
		 }
		 
		if(resultList.size()>0)
		{
			JOptionPane.showMessageDialog(null, param.getResourceString("message.import.fail"), param
					.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
		} 
		}
	}
	
	/**
	 * 从preferences中获取上次打开/保存目录名
	 * @param op 操作类型
	 * @return 路径
	 */
	private static String getLastOpenedDir(PreferencesUtil.DirectoryChooserOp op)
	{
		// Import and export share the key "DigitalCalib" and are told apart by op.
		return PreferencesUtil.getDefaultDirPath(DigiCalibDataManager.class, "DigitalCalib", op);
	}
	
	/**
	 * 存当前操作目录
	 * @param op 操作类型
	 * @param f 当前操作的文件
	 */
	private static void saveCurrentDir(PreferencesUtil.DirectoryChooserOp op, File f)
	{
		PreferencesUtil.saveCurrentDir(DigiCalibDataManager.class, "DigitalCalib", op, f);
	}

	/**
	 * 导出数字校准曲线
	 *
	 * @param fileDlgOwner
	 * @param fileName
	 * @param curveType
	 */
	public static void exportDigiCalib(Component fileDlgOwner, String fileName, CurveType curveType) {
		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.EXPORT);
		// A null path means the dialog was cancelled, and nothing is downloaded.
		String localDestFilePath = DownloadUploadUtil.selectLocalPath(fileDlgOwner, fileName, ".luv", lastOpenedDir, RefFileFilter.linearcrvFilter);

		try
		{
			String aspx = "/elecroc/DigitCalibManager.aspx?act=exportDigiCalib"
					+ "&curveType=" + curveType
					+ "&fileName=" + Coder.encodeUTF8(fileName);
			if (localDestFilePath != null)
			{
				if(DownloadUploadUtil.downloadByHttp(aspx, localDestFilePath))
					JOptionPane.showMessageDialog(null, param.getString("message.export.succeed", "Export succeed."), param.getString("message.info", "Information"), JOptionPane.INFORMATION_MESSAGE);
				else
					JOptionPane.showMessageDialog(null, param.getString("message.export.fail", "Export failed."), param.getString("message.info", "Information"), JOptionPane.ERROR_MESSAGE);
			}
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}
	}

	public static boolean importMultiCalib(JFrame owner,File[] fs,DigiCalibUploadManager pcm) {
		boolean importSucess = false;
		ZipInputStream zipIs = null;
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		byte[] buf = new byte[512 * 1024];
		// Every entry is written with ".luvz" appended and receives no device check before upload.
		String temDir = "../temp/calibs/";
		int len = 0;
		try {
			
			bufIs = new BufferedInputStream(new FileInputStream(fs[0].getAbsolutePath()));
			zipIs = new ZipInputStream(new FileInputStream(fs[0].getAbsolutePath()));
			ZipEntry e = null;

			File dir = new File(temDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			while ((e = zipIs.getNextEntry()) != null) {
				String temfile = temDir;
				String name = e.getName().substring(e.getName().indexOf('/') + 1);
					temfile += (name + ".luvz");
				if (!isInsideDir(dir, temfile)) {
					throw new IOException("Invalid zip entry: " + e.getName());
				}

				bufOs = new BufferedOutputStream(new FileOutputStream(temfile));

				while ((len = zipIs.read(buf)) > 0) {
					bufOs.write(buf, 0, len);
				}

				IOStreamUtil.close(bufOs);
				zipIs.closeEntry();
				// Set once at least one entry has been extracted; the upload result does not
				// change the return value.
				importSucess = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			IOStreamUtil.close(zipIs, bufIs);
		}
		if(importSucess)
		{
			File dirf = new File(temDir);
			File[] files = dirf.listFiles();
			// Uploads whatever files the temp directory holds; the directory is removed only on
			// this path.
			pcm.upload(files);
			FileUtil.removeDir(temDir);
		}
		return importSucess;
	}

	public static void zipCalib(Component fileDlgOwner, String[] names) {
		SystemParam param = SystemParam.getInstance();
		String fileName = "outputCalibs";
		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.EXPORT);
		String localDestFilePath = DownloadUploadUtil.selectLocalPath(fileDlgOwner, fileName, ".luvz", lastOpenedDir, RefFileFilter.linearcrvFilter);
		if (localDestFilePath != null)
		{
			BufferedInputStream bufIs = null;
			BufferedOutputStream bufOs = null;
			ZipOutputStream zipOs = null;
			try
			{
				byte[] buf = new byte[16 * 1024];
				bufOs = new BufferedOutputStream(new FileOutputStream(localDestFilePath));
				zipOs = new ZipOutputStream(bufOs);
				String host = param.getHostName();
				for (int m = 0; m < names.length; m++) {
					// Each curve is fetched over plain http from the host's /Resources/DigiCalib/
					// path with ".luv" appended, and the zip entry keeps the bare name.
					URL url = new URL("http", host,"/Resources/DigiCalib/" +Coder.encodeUTF8(names[m])+".luv");
					bufIs = new BufferedInputStream(url.openStream());
					ZipEntry e = null;
					e = new ZipEntry(names[m]);
					zipOs.putNextEntry(e);
					int len = 0;
					while ((len = bufIs.read(buf)) > 0) {
						zipOs.write(buf, 0, len);
					}
					zipOs.closeEntry();
					IOStreamUtil.close(bufIs);
				}
				IOStreamUtil.close(bufIs,zipOs,bufOs);
			}
			catch (Exception e)
			{
				// Any failure stops the export and shows no success dialog; entries already
				// written stay in the local file.
				e.printStackTrace();
				return;
			}
			finally
			{
				IOStreamUtil.close(bufIs, zipOs, bufOs);
			}
			JOptionPane.showMessageDialog(fileDlgOwner, param.getString("message.export.succeed", "Export succeed."), param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

}
