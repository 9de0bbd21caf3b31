/*
 * Static helpers that talk to the server's DigiCurveManager.aspx endpoint to list, fetch, save,
 * delete, name-check, import and export tone curves. A curve travels as XML with a ProofCurve root
 * holding one TransferCurve element per separation: saveDigiCurve writes that shape and
 * getDigiCurve reads it back through parseY24. Imports go through a DigiCurveUploadManager. Single
 * .crv files must pass checkType's device-ID test, .duv files are uploaded as they are, and a
 * .crvz archive is unpacked by unzip into a temp folder, checked, uploaded, and the folder is then
 * deleted. Exports either download one curve or pack several into a local .crvz. The last import
 * and export folders are kept through PreferencesUtil under the "DigitalCurve" key.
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
import com.galvovex.elecroc.model.PreferencesUtil.DirectoryChooserOp;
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

/**
 * Digital curve management
 */
public class DigiCurveDataManager implements IDataManager {
	
	/**
	 * Shared singleton used for resource strings, the host name and server URLs by every method
	 * except zipCurve, which fetches its own copy.
	 */
	private static SystemParam param = SystemParam.getInstance();
	
	private static int uploadAction = 4;
	
	/**
	 * Every member is static, so the class is never instantiated.
	 */
	private DigiCurveDataManager() {
		
	}
	
	/**
	 * Get a list of curves
	 * 
	 * @param curveType
	 * @return FileInfo list
	 */
	public static Vector<FileInfo> getDigiCurveFileList(CurveType curveType) {
		// The curve type is appended through its toString without URL encoding.
		String aspx = new StringBuilder( 
				"/elecroc/DigiCurveManager.aspx?act=getDigiCurveList&curveType=")
				.append(curveType).toString();
		
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		// A null response becomes an empty vector, so callers can always iterate the result.
		if (strList == null)
			return new Vector<FileInfo>(0);
		
		Vector<FileInfo> data = new Vector<FileInfo>(strList.size());
		String[] sa;
		for (String item : strList) {
			// Each response line is expected as two fields joined by "@", and they go to FileInfo
			// in that order; a line with no "@" makes sa[1] throw ArrayIndexOutOfBoundsException.
			sa = item.split("@");
			data.add(new FileInfo(sa[0], sa[1]));
		}
		
		return data;
	}
	
	/**
	 * Names of the proof spot-color digital curves
	 */
	public static String[] getProofSpotCurveList() {
		// Names come back in the same order as the server's list.
		Vector<FileInfo> data = getDigiCurveFileList(CurveType.PROOF_TONE_SPOT);
		
		String[] systemCurveList = new String[data.size()];
		int i = 0;
		for (FileInfo info : data) {
			systemCurveList[i++] = info.getFileName();
		}
		
		return systemCurveList;
	}
	
	/**
	 * Converts custom output of an in-memory curve data stored as an XML document
	 * and sends it to the server
	 * 
	 * @param curveData
	 * @param isSameValue
	 * @return whether the curve was saved
	 */
	public static boolean saveDigiCurve(ToneCurve curveData, boolean isSameValue) {
		String curveName = curveData.getCurveName();//The curve name
		// Drops the extension before the name is sent. For example "Gray.crv" becomes "Gray", and
		// because lastIndexOf is used, "a.crv.crv" becomes "a.crv".
		if (curveName.endsWith(".crv")) {
			curveName = curveName.substring(0, curveName.lastIndexOf(".crv"));
		}
		
		CurveType curveType = curveData.getCurveType();//The curve type
		String aspx = new StringBuilder( 
				"/elecroc/DigiCurveManager.aspx?act=addDigiCurve&curveName=")
				.append(Coder.encodeUTF8(curveName))
				.append("&curveType=").append(curveType).toString();
		
		try {
			Document doc = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder().newDocument();

			Element rootNode = doc.createElement("ProofCurve");
			rootNode.setAttribute("CurveType", curveType.toString());
			// DeviceID is set to the same TONE_ID value that checkType later demands of imported
			// files, so curves saved here pass that check.
			rootNode.setAttribute("DeviceID", String.valueOf(DeviceProperties.TONE_ID));
			// Written as "true" or "false"; getDigiCurve treats only the exact string "true" as
			// true.
			rootNode.setAttribute("SameValue", String.valueOf(isSameValue));

			/* In turn need to set up the color-based custom output of the ink curve */
			Element transferSet = doc.createElement("TransferCurveSet");
			rootNode.appendChild(transferSet);

			HashMap<String, ToneSamplingValue36> map = curveData.getSamplingMap();
			// HashMap iteration order decides the element order, which is not stable, but
			// getDigiCurve keys the curves by their Separation attribute, so the order does not
			// matter.
			for (Map.Entry<String, ToneSamplingValue36> entry : map.entrySet()) {
				ToneSamplingValue36 sv = entry.getValue();
				// Curve and Curve256 are read back by parseY24, which splits on single spaces, so
				// these strings must stay space-separated number lists for the round trip to work.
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
			// The server write's result is returned directly; any exception while building the
			// document is printed and turns into false.
			return HttpUtil.writeXmlDocument(aspx, doc);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return false;
		}
	}
	
	/**
	 * Converts custom output of XML document stored inner storage curve data
	 * 
	 * @param curveName
	 * @param curveType
	 * @return ToneCurve
	 */
	public static ToneCurve getDigiCurve(String curveName, CurveType curveType) {
		HashMap<String, ToneSamplingValue36> map = null;
		// .duv curves are refused with a warning dialog and a null result, so callers must handle
		// null here as well as on the error path below.
		if (curveName.endsWith(".duv")) {
			/* duv curves cannot be opened here */
			JOptionPane.showMessageDialog(null, param.getResourceString("proofmngr.curve.curveFormatDuv"),
					param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
			return null;
		}
		String aspx = new StringBuilder( 
				"/elecroc/DigiCurveManager.aspx?act=getDigiCurve&curveName=")
				.append(Coder.encodeUTF8(curveName))
				.append("&curveType=").append(curveType).toString();
		
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			InputStream is = url.openStream();
			
			Document doc;
			try {
				// The stream is closed in the finally block even if parsing throws.
				doc = XMLUtil.loadXMLDocument(is, "utf-8", false);
			} finally {
				IOStreamUtil.close(is);
			}
			Element rootNode = doc.getDocumentElement();
			// A missing SameValue attribute yields the empty string, so it reads as false.
			boolean isSameValue = rootNode.getAttribute("SameValue").equals("true");

			// The "//" XPath selects TransferCurve elements anywhere in the document, not only
			// under TransferCurveSet.
			Element[] samplingNodeList = XMLUtil.selectElementList(rootNode, "//TransferCurve");
			map = new HashMap<String, ToneSamplingValue36>(samplingNodeList.length);
			
			String separation;
			String curveVal;
			String uiCtrl;
			String curveVal256;
			for (Element e : samplingNodeList) {
				separation = e.getAttribute("Separation");
				uiCtrl = e.getAttribute("UICtrlPoints");
				curveVal = e.getAttribute("Curve");
				curveVal256 = e.getAttribute("Curve256");
				
				ToneSamplingValue36 sv = new ToneSamplingValue36();
				// A missing Curve or Curve256 attribute gives "", and parseFloat("") throws
				// NumberFormatException, so the whole load returns null instead of a partial
				// curve.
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
			return null;
		}
	}
	
	/**
	 * Parses a space-separated list of values.
	 * 
	 * @param str
	 * @return the parsed values
	 */
	private static float[] parseY24(String str) {
		// Analytic curves
		String[] parts = str.split(" ");
		
		// Y value
		float[] yVal = new float[parts.length];

		// Splitting "0 12.5 100" gives {0.0, 12.5, 100.0}. Trailing empty parts are dropped by
		// split, but a double space inside the string leaves an empty part that makes parseFloat
		// throw.
		int i = 0;
		for (String s : parts) {
			yVal[i++] = Float.parseFloat(s);
		}

		return yVal;
	}
	
	/**
	 * Delete digital curve
	 * 
	 * @param curveName
	 * @param curveType
	 * @return Delete after state
	 */
	public static boolean removeDigiCurve(String curveName, CurveType curveType) {
		String aspx = new StringBuilder( 
				"/elecroc/DigiCurveManager.aspx?act=removeDigiCurve&curveName=")
				.append(Coder.encodeUTF8(curveName))
				.append("&curveType=").append(curveType).toString();
		
		// The boolean comes straight from HttpUtil.getHttpRequest.
		return HttpUtil.getHttpRequest(aspx);
	}
	/**
	 * Check the name of an property already exists
	 * 
	 * @param curveType
	 * @param fileNames
	 * @return the server's answer, one line per file
	 */
	public static String[] checkExists(CurveType curveType, String[] fileNames) {
		String aspx = "/elecroc/DigiCurveManager.aspx?act=checkDigiCurveExists";
		// Only the file names are posted; the curveType argument is not sent with the request.
		HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, fileNames);

		// Each response line is one entry. split drops trailing empty strings, so a final newline
		// adds no extra element.
		return result.getResponBuffer().toString().split("\n");
	}
	/**
	 * Check the name of an property already exists
	 * 
	 * @param curveType
	 * @param fileNames
	 * @return the server's answer, one line per file
	 */
	public static String[] checkExistsEx(CurveType curveType, String[] fileNames) {
		String aspx = "/elecroc/DigiCurveManager.aspx?act=checkDigiCurveExistsEx";
		// Same exchange as checkExists, but it calls the checkDigiCurveExistsEx action instead.
		HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, fileNames);
		
		return result.getResponBuffer().toString().split("\n");
	}
	
	/**
	 * Relative path of the digital curves
	 * 
	 * @return digital curve path
	 */
	public static String getPath() {
		// The relative folder uses a backslash separator.
		String path = new StringBuilder("DigiCurve\\").toString();
		return path;
	}
	
	/**
	 * Compressed file(.crvz)
	 * @param files
	 * @param uploader
	 * @return Procedure(true) or Failed(false)
	 */
	private static boolean unzip(File[] files, DigiCurveUploadManager uploader) {
		// Stays true only if every entry extracts without an exception; any failure makes the
		// method skip the upload.
		boolean ret = true;
		ZipInputStream zipIs = null;
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		// A 512 KiB copy buffer is reused for every entry.
		byte[] buf = new byte[512*1024];
		// The temp folder is resolved against the process working directory and is deleted at the
		// end whatever the outcome.
		String temDir = "../temp/outputCmfs/";
		int len = 0;
		try {
			bufIs = new BufferedInputStream(new FileInputStream(files[0].getAbsolutePath()));
			// Only the first chosen file is read as the archive.
			zipIs = new ZipInputStream(new FileInputStream(files[0].getAbsolutePath()));
			ZipEntry e = null;
			File dir = new File(temDir);
			if(!dir.exists()){
				dir.mkdirs();
			}
			while ((e = zipIs.getNextEntry()) != null) {
				// Directory entries are skipped; only file entries are written.
				if (e.isDirectory()) {
					zipIs.closeEntry();
					continue;
				}
				String temfile = temDir;
				// Removes everything up to the first '/', then adds ".crv" if it is missing. For
				// example "curves/Gray" becomes "Gray.crv"; a name without '/' is unchanged, since
				// indexOf gives -1 and substring(0) is the whole name.
				String name = e.getName().substring(e.getName().indexOf('/') + 1);
				if(name.endsWith(".crv")){
					temfile += name;
				} else {
					temfile += name + ".crv";
				}
				System.out.println(temfile);
				
				//read all the content
				bufOs = new BufferedOutputStream(new FileOutputStream(entryFile(dir, temfile)));
				while ((len = zipIs.read(buf))> 0) {
					bufOs.write(buf, 0, len);
				}
				// Each output file is closed before the next entry, so every file is complete on
				// disk before the folder is listed.
				IOStreamUtil.close(bufOs);
				//close the entry
				zipIs.closeEntry();
			}
		} catch (Exception e) {
			ret = false;
		} finally {
			IOStreamUtil.close(zipIs, bufIs, bufOs);
		}
		
		File dirf = new File(temDir);
		File[] filestem = dirf.listFiles();
		// Every extracted file is checked for the tone device ID before they are uploaded.
		if(ret && filestem != null && filestem.length > 0 && checkType(filestem)){
			ret = uploader.upload(filestem);
		} else {
			ret = false;
		}	
		FileUtil.removeDir(temDir);
		return ret;
	}
	
	/**
	 * Resolves an extracted entry path and makes sure it lies inside the target folder.
	 * 
	 * @param dir
	 * @param path
	 * @return the file to write
	 * @throws IOException if the path leaves the target folder
	 */
	private static File entryFile(File dir, String path) throws IOException {
		// The path is relative to the working directory, for example
		// "../temp/outputCmfs/Gray.crv". Canonicalizing resolves any ".." in the entry name before
		// the prefix test.
		File f = new File(path);
		// The trailing separator stops a sibling folder such as "outputCmfsX" from passing the
		// startsWith test.
		String base = dir.getCanonicalPath() + File.separator;
		if (!f.getCanonicalPath().startsWith(base)) {
			throw new IOException("Entry outside target folder: " + path);
		}
		return f;
	}
	
	/**
	 * Checks that every file is a curve of the tone device.
	 * 
	 * @param files
	 * @return whether the files can be imported
	 */
	private static boolean checkType(File[] files){
		// Several files are checked one at a time, and the first failure stops the loop with its
		// own dialog. The array must not be empty, or files[0] throws.
		if (files.length > 1) {
			for (File file : files) {
				if (!checkType(new File[] { file })) {
					return false;
				}
			}
			return true;
		}
		FileInputStream reader = null;
		try {
			reader = new FileInputStream(files[0].getAbsolutePath());
		} catch (FileNotFoundException e) {
			// A missing file is only printed here; the load below then fails with a null
			// underlying stream.
			e.printStackTrace();
		}
		BufferedInputStream buffer = new BufferedInputStream(reader);
		Document doc = null;
		try {
			doc = XMLUtil.loadXMLDocument(buffer, "UTF-8", false);
		} catch (Exception e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(null, 
					param.getResourceString("refMgr.ImportFile.abnormal"),
					param.getResourceString("message.info"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		} finally {
			IOStreamUtil.close(buffer);
		}
		Element root = doc.getDocumentElement();
		String ID = root.getAttribute("DeviceID");
		// -1 marks an absent DeviceID. A non-numeric ID makes parseInt throw
		// NumberFormatException, which is not caught here and reaches the caller.
		int device = -1;
		if (!ID.equals("")) {
			device = Integer.parseInt(ID);
		}
		// Only curves tagged with TONE_ID, as saveDigiCurve writes them, are accepted.
		if(DeviceProperties.TONE_ID != device){
			JOptionPane.showMessageDialog(null, 
					param.getString("curveMgr.curveType.fail", "Import failed."),
					param.getString("message.info", "Information"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	public static boolean importDigiCurve(JFrame frame, CurveType curveType) {
		boolean ret = true;
		String aspx = "/Elecroc/DigiCurveManager.aspx?act=importDigiCurve";
		UploadSmallFileStrategy uploadStrategy = new UploadSmallFileStrategy(aspx);//upload small file strategy

		// These suffixes are used both by the file chooser and by the checkFile filter below.
		String[] suffix = new String[] { ".crv", ".crvz", ".duv" };
		// Select the path to open the copied file
		String approveStr = param.getString("digitalCurve.importFile",
				"Import Curve File");
		String desc = param.getResourceString("curve.import.explain");
		DigiCurveUploadManager cmfUpload = new DigiCurveUploadManager(frame, null,
				uploadStrategy);
		
		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.IMPORT);

		File[] files = cmfUpload.chooseFileImport(suffix, lastOpenedDir, approveStr, desc, false);
		
		// The overwrite prompt and the file-type label are set on the uploader before checkFile
		// and upload run.
		cmfUpload.setOverWritePrompt(param.getString("calibration.exists.confirm",
				"The file already exists, do you want to override it?"));

		cmfUpload.setRefFileType(param
				.getResourceString("framework.managerToolTab.tonecurve"));
		files = cmfUpload.checkFile(files, suffix);

		// A cancelled chooser or an empty filter result ends the import with false and shows no
		// dialog.
		if (files == null || files.length == 0) {
			return false;
		} else {
			if (files.length > 0 && files[0].exists()) {
				// The folder of the first file becomes the next default import folder.
				saveCurrentDir(PreferencesUtil.DirectoryChooserOp.IMPORT, files[0]);
			}

			// The type of the first file decides how all the chosen files are handled. .duv files
			// skip the device check, and unzip reads only files[0].
			if(files[0].getName().endsWith(".crv")){
				if(checkType(files)) {
					ret = cmfUpload.upload(files);
				} else {
					ret = false;
				}
			} else if(files[0].getName().endsWith(".duv")){
				ret = cmfUpload.upload(files);
			} else if(files[0].getName().endsWith(".crvz")){
				ret = unzip(files, cmfUpload);
			}
			
			// Results are reported through RefDataManager.showImportInfo, using the uploader's
			// list of failed files.
			RefDataManager.showImportInfo(ret, cmfUpload.getFailFiles());
		}
		
		return ret;
	}
	

	/**
	 * Matches case-insensitively after removing everything from the first dot of a ".crv" name, so
	 * "my.curve.crv" is compared as "my". An empty list returns false; a null curName with a
	 * non-empty list throws at equalsIgnoreCase.
	 */
	public static boolean existing(String curName, Vector<FileInfo> list){
		boolean bExist = false;
		for (FileInfo info : list) {
			String name = info.getFileName();
			if(curName != null && curName.toLowerCase().endsWith(".crv")){
				curName = curName.substring(0, curName.indexOf("."));
			}
			if (curName.equalsIgnoreCase(name)) {
				bExist = true;
				break;
			}
		}
		return bExist;
	}
	
	/**
	 * On failure, info is a comma-separated list of names. The dialog appears only if at least one
	 * name is non-empty, and it shows the generic failure text; a null or empty info shows
	 * nothing.
	 */
	public static void showImportInfo(boolean bRet, String info){
		if (bRet) {
			JOptionPane.showMessageDialog(null, 
					param.getResourceString("message.import.succeed"),
					param.getResourceString("message.info"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			if (!StringUtil.isNull(info)) {
				String[] infos = info.split(",");
				List<String> resultList = new ArrayList<String>();
				for (String str : infos) {
					if (!StringUtil.isNull(str)) {
						str += param.getResourceString("message.import.fail");
						resultList.add(str);
					}
				}
				if (resultList.size() > 0) {
					JOptionPane.showMessageDialog(null, 
							param.getResourceString("message.import.fail"),
							param.getResourceString("message.info"),
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
	
	/**
	 * Import and export folders are stored separately, keyed by this class, "DigitalCurve" and the
	 * operation.
	 */
	private static String getLastOpenedDir(DirectoryChooserOp op) {
		return PreferencesUtil.getDefaultDirPath(DigiCurveDataManager.class, "DigitalCurve", op);
	}
	
	private static void saveCurrentDir(DirectoryChooserOp op, File f) {
		PreferencesUtil.saveCurrentDir(DigiCurveDataManager.class, "DigitalCurve", op, f);
	}
	
	public static void exportDigiCurve(Component fileDlgOwner,
			String fileName, CurveType curveType){
		String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.EXPORT);
		
		// A null path means the user cancelled, and then nothing is downloaded or shown.
		String localDestFilePath = DownloadUploadUtil.selectLocalPath(fileDlgOwner, fileName, ".crv",
				lastOpenedDir, RefFileFilter.crvFilter);
		
		try{
			String aspx = new StringBuilder( 
					"/elecroc/DigiCurveManager.aspx?act=exportDigiCurve&curveType=")
					.append(curveType)
					.append("&fileName=")
					.append(Coder.encodeUTF8(fileName))
					.toString();
			
			if (localDestFilePath != null) {
				if (DownloadUploadUtil.downloadByHttp(aspx, localDestFilePath)) {
					JOptionPane.showMessageDialog(null, 
							param.getString("message.export.succeed", 
									"Export succeed."), 
							param.getString("message.info", "Information"),
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(null, 
							param.getString("message.export.fail", 
									"Export failed."), 
							param.getString("message.info", "Information"),
							JOptionPane.ERROR_MESSAGE);
				}
			}
		} catch(Exception exp){
			// Exceptions are only printed; no dialog appears for them.
			exp.printStackTrace();
		}
	}
	
	/**
	 * The archive must contain inner archives; each entry is saved as a .crvz under
	 * ../temp/curves/. For example "batch/set1" becomes "set1.crvz".
	 */
	public static boolean importMultiCurve(JFrame owner, File[] zipFiles, DigiCurveUploadManager uploader){
		boolean importSucess = false;
    	ZipInputStream zipIs = null;
    	BufferedInputStream bufIs = null;
    	BufferedOutputStream bufOs = null;
    	byte[] buf = new byte[512*1024];
    	
    	String temDir = "../temp/curves/";
    	int len = 0;
		try {
			bufIs = new BufferedInputStream(new FileInputStream(zipFiles[0].getAbsolutePath()));
			zipIs = new ZipInputStream(new FileInputStream(zipFiles[0].getAbsolutePath()));
			
			ZipEntry e = null;
			File dir = new File(temDir);
			if(!dir.exists()){
				dir.mkdirs();
			}
			while ((e = zipIs.getNextEntry()) != null) {
				String temfile = temDir;
				String name = e.getName().substring(e.getName().indexOf('/') + 1) + ".crvz";
				temfile += name;
				
				// entryFile keeps every written file inside the temp folder, as in unzip.
				bufOs = new BufferedOutputStream(new FileOutputStream(entryFile(dir, temfile)));
				while ((len = zipIs.read(buf))> 0) {
					bufOs.write(buf, 0, len);
				}
				IOStreamUtil.close(bufOs);
				//close the entry
				zipIs.closeEntry();
				// Set after any entry is written, so an archive with no entries returns false and
				// nothing is uploaded.
				importSucess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the temp folder is removed and the method returns false.
			IOStreamUtil.close(bufOs);
			// On any failure the partly written folder is removed and false is returned without
			// uploading.
			FileUtil.removeDir(temDir);
			return false;
		} finally {
			IOStreamUtil.close(zipIs, bufIs);
		}
		
		if(importSucess){
			File dirf = new File(temDir);
			File[] files = dirf.listFiles();
			// The upload's own result is not checked, so the return value reflects extraction
			// only.
			uploader.upload(files);
			FileUtil.removeDir(temDir);
		}
		return importSucess;
	}
	
	/**
	 * Multiple file download, packaged as a Zip file
	 * */
	public static void zipCurve(Component fileDlgOwner, String[] names){
		// This local variable shadows the static field; both hold the SystemParam singleton.
		SystemParam param = SystemParam.getInstance();
		// The default name offered in the save dialog.
		String fileName = "outputCurves";

		String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.EXPORT);
		String localDestFilePath = DownloadUploadUtil.selectLocalPath(
				fileDlgOwner, fileName, ".crvz", lastOpenedDir,
				RefFileFilter.crvFilter);

		if (localDestFilePath != null) {
			/* download the file */
			BufferedInputStream bufIs = null;
			BufferedOutputStream bufOs = null;
			ZipOutputStream zipOs = null;
			try {
				byte[] buf = new byte[16 * 1024];
				bufOs = new BufferedOutputStream(new FileOutputStream(
						localDestFilePath));
				zipOs = new ZipOutputStream(bufOs);
				String host = param.getHostName();
				for (int m = 0; m < names.length; m++) {
					URL url = null;
					// Adds ".crv" when it is missing. For example "Gray" is fetched from
					// "/Resources/DigiCurve/Gray.crv", while its zip entry keeps the plain name
					// "Gray".
					if (names[m].endsWith(".crv")) {
						url = new URL("http", host,
								new StringBuilder("/Resources/DigiCurve/").append(Coder.encodeUTF8(names[m])).toString());
					} else {
						url = new URL("http", host,
								new StringBuilder("/Resources/DigiCurve/").append(Coder.encodeUTF8(names[m])).append(".crv").toString());
					}
					bufIs = new BufferedInputStream(url.openStream());
					ZipEntry e = null;
					e = new ZipEntry(names[m]);
					zipOs.putNextEntry(e);
					int len = 0;
					while ((len = bufIs.read(buf)) > 0) {
						zipOs.write(buf, 0, len);
					}
					zipOs.closeEntry();
					// Each download stream is closed before the next name is fetched.
					IOStreamUtil.close(bufIs);
				}
				// Closing the zip stream finishes the archive's trailing directory, without which
				// the .crvz cannot be read.
				IOStreamUtil.close(bufIs, zipOs, bufOs);
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure the streams are closed and the method returns without a message,
				// leaving whatever was already written in the output file.
				IOStreamUtil.close(bufIs, zipOs, bufOs);
				return;
			}

			// The success message appears only after every name has been added.
			JOptionPane.showMessageDialog(fileDlgOwner, param.getString(
					"message.export.succeed", "Export succeed."), param
					.getResourceString("message.info"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
