/*
 * Client-side access to curve data held by a web service. Most methods build a query for
 * CurveManager2.aspx (device data comes from loadOutputJTP.aspx), resolve it through the shared
 * SystemParam, and then list, read, save, rename or delete curves by name, device ID and color
 * mode. Tone curves travel as XML whose TransferCurve elements hold space-separated sample values
 * for each separation. Export first calls preExportCurve to pick a target path, then downloads one
 * curve or zips several. Import runs file chooser, optional unzip into a temp directory, a device
 * and color-mode check, conversion of text-format curves to XML, and finally upload.
 */
package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.model.RefFileFilter;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.DeviceProperties;
import com.galvovex.elecroc.model.curve.tone.ToneCurve;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;
import com.galvovex.elecroc.model.jtp.JTPLabel;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.manager.FileInfo;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class CurveDataManager {
	/**
	 * Shared settings singleton that turns relative service paths into URLs and looks up localized
	 * messages; every method reads it and none reassigns it.
	 */
	private static SystemParam param = SystemParam.getInstance();
	
	/**
	 * Private constructor: the class is used only through its static methods.
	 */
	private CurveDataManager() {}
	
	/**
	 * The first response line is a status: anything but "0" prints the rest of the body to stderr
	 * and returns null. After "0", a second line of "NONE" or end of stream gives an empty list.
	 * Otherwise each line is split on ':' into four fields, e.g. "a:b:c:d" becomes
	 * CurveSimpleInfo("a","b","c","d"). A line with fewer than four fields throws, and the catch
	 * then returns the entries parsed so far. colorMode is appended unencoded, so it must already
	 * be safe to use in a query.
	 */
	public static ArrayList<com.galvovex.elecroc.model.curve.CurveSimpleInfo> getCurveList(DeviceProperties prop, String colorMode) {
		ArrayList<com.galvovex.elecroc.model.curve.CurveSimpleInfo> list = null;
		BufferedReader reader = null;
		try {
			int deviceID = prop.getDeviceID();
			String urlStr = "/elecroc/CurveManager2.aspx?act=getCurveList&deviceName=" + 
			                Coder.encodeUTF8(prop.getJTPName()) + "&deviceID=" + deviceID + 
			                "&colorMode=" + colorMode;
			URL url = param.getURL(urlStr);
			reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String inputLine = reader.readLine();
			if(!"0".equals(inputLine)) {
				while ((inputLine = reader.readLine()) != null) {
					System.err.println(inputLine);
				}
				return null;
			} else {
				inputLine = reader.readLine();
				// A null second line counts like NONE, so a response with only a status line gives
				// an empty list rather than null.
				if(!"NONE".equals(inputLine) && inputLine != null) {
					list = new ArrayList<com.galvovex.elecroc.model.curve.CurveSimpleInfo>();
					String[] sa = inputLine.split(":");
					// The first record is parsed before the loop because the NONE check has
					// already read it from the stream.
					list.add(new com.galvovex.elecroc.model.curve.CurveSimpleInfo(sa[0], sa[1], sa[2], sa[3]));	
					while ((inputLine = reader.readLine()) != null) {
						sa = inputLine.split(":");
						list.add(new com.galvovex.elecroc.model.curve.CurveSimpleInfo(sa[0], sa[1], sa[2], sa[3]));	
					}
				} else {
					list = new ArrayList<com.galvovex.elecroc.model.curve.CurveSimpleInfo>(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
        } finally {
        	// Closing in finally also covers the early null return for a non-zero status.
        	IOStreamUtil.close(reader);
        }
		return list;
	}
	
	/**
	 * A null response gives an empty Vector instead of null, so callers can iterate without a
	 * check.
	 */
	public static Vector<FileInfo> getToneCurveList(int curveType, String colorMode) {
		String aspx = "/elecroc/CurveManager2.aspx?act=getToneCurveList&curveType=" + 
		              curveType + "&colorMode=" + colorMode;
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if(strList == null) {
			return new Vector<FileInfo>(0);
		}
		Vector<FileInfo> data = new Vector<FileInfo>(strList.size());
		String[] sa;
		for(String item : strList) {
			// Each line needs at least one '@': "x@y" becomes new FileInfo("x","y"), and a line
			// without '@' throws ArrayIndexOutOfBoundsException to the caller.
			sa = item.split("@");
			data.add(new FileInfo(sa[0], sa[1]));
		}
		return data;
	}
	
	/**
	 * Keeps only JTP entries of type 162 or 163. Each device's parameters are loaded from
	 * loadOutputJTP.aspx by its encoded XML file name, then the JTP ID and name are set on them.
	 * The first exception ends the loop, so devices added before it are returned and the rest are
	 * dropped.
	 */
	public static ArrayList<DeviceProperties> getDeviceList() {		
		ArrayList<DeviceProperties> deviceList = new ArrayList<DeviceProperties>();
		try {
			JTPLabel lbl;
			JTPObject jtp;
			for(Object o : param.getJTPListData()) {
				// Every entry must be a JTPLabel; any other element throws ClassCastException and
				// ends the scan early.
				lbl = (JTPLabel)o;
				jtp = lbl.getJTP();
				if(jtp.getType() != 162 && jtp.getType() != 163) {
					continue;
				}
				URL url = param.getURL("/elecroc/loadOutputJTP.aspx?jtname=" + Coder.encodeUTF8(jtp.getXmlFileName()));
				DeviceProperties pro = DeviceProperties.loadDeviceParam(url);
				pro.setDeviceID(jtp.getId());
				pro.setJTPName(jtp.getName());
				// Only type 163 sets the renjiao flag; type 162 leaves it at whatever
				// loadDeviceParam produced.
				if(jtp.getType() == 163) {
					pro.setRenjiao(true);
				}
				deviceList.add(pro);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceList;
	}
	
	/**
	 * Fetches one curve's XML for a device and color mode and wraps it in a Curve with the given
	 * name. Any network, parse or construction failure is printed and returns null.
	 */
	public static Curve getCurve(String curveName, int deviceID, String colorMode) {
		Curve c = null;
		try {
			String aspx = "/elecroc/CurveManager2.aspx?act=getCurve&curveName=" + 
			              Coder.encodeUTF8(curveName) + "&deviceID=" + deviceID + 
			              "&colorMode=" + colorMode;
			URL url = param.getURL(aspx);
			InputStream is = url.openStream();
			Document doc = XMLUtil.loadXMLDocument(is, "utf-8", false);
			c = new Curve(curveName, doc);
			if(c.isNegative()) {
				c.setNegative(true);
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return null;
		}
		return c;
	}
	
	//读取当前曲线信息
	public static ToneCurve getToneCurve(String curveName, String colorMode) {
		ToneCurve c = null;
		HashMap<String, ToneSamplingValue36> map = null;
		try {
			String aspx = "/elecroc/CurveManager2.aspx?act=getCurve&curveName=" + 
			              Coder.encodeUTF8(curveName) + "&deviceID=" + DeviceProperties.TONE_ID + 
			              "&colorMode=" + colorMode;
			URL url = param.getURL(aspx);
			InputStream is = url.openStream();
			Document doc = XMLUtil.loadXMLDocument(is, "utf-8", false);
			Element root = doc.getDocumentElement();
			boolean isSameValue = root.getAttribute("SameValue").equals("true");
			String deviceColorMode = root.getAttribute("DeviceColorMode");
			// The "//TransferCurve" path matches TransferCurve elements at any depth, not only
			// direct children of the root.
			Element[] samplingNodeList = XMLUtil.selectElementList(root, "//TransferCurve");
			map = new HashMap<String, ToneSamplingValue36>(samplingNodeList.length);
			String separation = "";
			String uiCtrl = "";
			String curveVal = "";
			String curveVal256 = "";
			ToneSamplingValue36 sv = null;
			for(Element e : samplingNodeList) {
				separation = e.getAttribute("Separation");
				uiCtrl = e.getAttribute("UICtrlPoints");
				curveVal = e.getAttribute("Curve");
				curveVal256 = e.getAttribute("Curve256");
				sv = new ToneSamplingValue36();
				sv.setSamplingData(parseY24(curveVal));
				sv.setSamplingData256(parseY24(curveVal256));
				sv.setUICtrlPoints(uiCtrl);
				// A repeated Separation value overwrites the earlier entry, so only the last one
				// is kept.
				map.put(separation, sv);
			}
			c = new ToneCurve(curveName, CurveType.TONE_CURVE, map);
			c.setIsSameValue(isSameValue);
			c.setDeviceColorMode(deviceColorMode);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return null;
		}
		return c;
	}
	
	/**
	 * Splits on single spaces and parses each token as a float, e.g. "0 12.5 100" gives {0.0,
	 * 12.5, 100.0}. A doubled or leading space produces an empty token, and parseFloat then throws
	 * NumberFormatException to the caller. Trailing spaces are dropped by split.
	 */
	private static float[] parseY24(String str) {
		String[] sa = str.split(" ");
		float[] yVal = new float[sa.length];
		int i = 0;
		for(String s : sa) {
			yVal[i++] = Float.parseFloat(s);
		}		
		return yVal;
	}
	
	//曲线另存为
	public static boolean saveCurve(Curve curve) {
		if(curve.isNegative()) {
			curve.setNegative(true);
		}
		String aspx = "/elecroc/CurveManager2.aspx?act=saveCurve&curveName=" + 
		              Coder.encodeUTF8(curve.getCurveName()) + "&deviceID=" + curve.getDeviceID();
		return HttpUtil.writeXmlDocument(aspx, curve.toXml());
	}
	
	/**
	 * Builds a ToneCurve XML document with the attributes and TransferCurve layout that
	 * getToneCurve reads back, then posts it. A new curve (isEdit false) uses act=saveCurve with
	 * deviceID -2 in the query. An edit uses act=updateCurve with TONE_ID and the curve's color
	 * mode. Any exception while building or posting returns false.
	 */
	public static boolean saveToneCurve(ToneCurve curve, boolean isSameValue, boolean isEdit) {
		String aspx = "";
		if(!isEdit) {
			aspx = "/elecroc/CurveManager2.aspx?act=saveCurve&curveName=" + 
			        Coder.encodeUTF8(curve.getCurveName()) + "&deviceID=-2";
		}else {
			aspx = "/elecroc/CurveManager2.aspx?act=updateCurve&curveName=" + 
					Coder.encodeUTF8(curve.getCurveName()) + "&deviceID=" + DeviceProperties.TONE_ID + 
				        "&colorMode=" + curve.getDeviceColorMode();
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.newDocument();
			Element rootNode = doc.createElement("ToneCurve");
			rootNode.setAttribute("CurveType", CurveType.TONE_CURVE.name());
			rootNode.setAttribute("Name", curve.getCurveName());
			rootNode.setAttribute("DeviceID", "-2");
			rootNode.setAttribute("DeviceColorMode", curve.getDeviceColorMode());
			// SameValue comes from the parameter, not from the curve object, so the caller decides
			// what is stored.
			rootNode.setAttribute("SameValue", String.valueOf(isSameValue));
			Element transferSet = doc.createElement("TransferCurveSet");
			rootNode.appendChild(transferSet);
			HashMap<String, ToneSamplingValue36> map = curve.getSamplingMap();
			String samplingData;
			String uiCtrlPoints;
			String samplingData256;
			Element separationNode;
			// Writes one TransferCurve per map entry; because the map is a HashMap, separations
			// are written in no fixed order.
			for(Map.Entry<String, ToneSamplingValue36> entry : map.entrySet()) {
				ToneSamplingValue36 sv = entry.getValue();
				samplingData = sv.toString();
				uiCtrlPoints = sv.getUICtrlPoints();
				samplingData256 = sv.toString256();
				separationNode = doc.createElement("TransferCurve");
				separationNode.setAttribute("Separation", entry.getKey());
				separationNode.setAttribute("Curve", samplingData);
				separationNode.setAttribute("Curve256", samplingData256);
				separationNode.setAttribute("UICtrlPoints", uiCtrlPoints);
				transferSet.appendChild(separationNode);
			}
			doc.appendChild(rootNode);
			return HttpUtil.writeXmlDocument(aspx, doc);
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return false;
	}
	
	/**
	 * Posts the curve XML with act=updateCurve, sending the device ID, the curve's color mode and
	 * its encoded name, and returns writeXmlDocument's result.
	 */
	public static boolean updateCurve(Curve curve) {
		if(curve.isNegative()) {
			curve.setNegative(true);
		}
		String aspx = "/elecroc/CurveManager2.aspx?act=updateCurve&deviceID=" + 
					  curve.getDeviceID() + "&colorMode=" + curve.getColorMode() +
		              "&curveName=" + Coder.encodeUTF8(curve.getCurveName());
		return HttpUtil.writeXmlDocument(aspx, curve.toXml());
	}
	
	/**
	 * Deletes a curve through a plain HTTP request. Only the curve name is URL-encoded; the
	 * boolean comes straight from getHttpRequest.
	 */
	public static boolean removeCurve(int deviceID, String colorMode, String curveName) {
		String aspx = "/elecroc/CurveManager2.aspx?act=removeCurve&deviceID=" + 
					  deviceID + "&colorMode=" + colorMode + 
			          "&curveName=" + Coder.encodeUTF8(curveName);
		return HttpUtil.getHttpRequest(aspx);
	}
	
	/**
	 * Shows a save dialog seeded with curveFileName in the chooser's current directory, limited to
	 * the crv filter. Returns the absolute target path, or null when the user cancels or declines
	 * to overwrite an existing file. It writes nothing itself; callers download into the returned
	 * path.
	 */
	public static String preExportCurve(String curveFileName, Component fileDlgOwner, boolean zip) {
		JFileChooser fileDlg = new JFileChooser();
		File targetFile = new File(fileDlg.getCurrentDirectory().getAbsolutePath() 
							+ File.separator + curveFileName);
		fileDlg.setSelectedFile(targetFile);
		fileDlg.setFileFilter(RefFileFilter.crvFilter);
		fileDlg.setAcceptAllFileFilterUsed(false);
		int selected = fileDlg.showSaveDialog(fileDlgOwner);
		if (selected != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		
		String fileName = fileDlg.getSelectedFile().getAbsolutePath();
		// postfix is the last path component, so a dot in a parent directory name is never taken
		// for an extension.
		String postfix = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
		// A name not ending in ".crvz" when zip is true, or ".crv" otherwise (checked
		// case-insensitively), gets that extension appended. For example, "curves" becomes
		// "curves.crvz" when zip is true and "curves.crv" otherwise, while "x.CRV" is kept.
		if (!postfix.toLowerCase().endsWith(zip ? ".crvz" : ".crv")) {
			if(zip) {
				fileName += ".crvz";
			}else {
				fileName += ".crv";
			}
		}
		
		targetFile = new File(fileName);
		// Only an explicit No aborts. Closing the confirm dialog returns CLOSED_OPTION and keeps
		// the existing path.
		if (targetFile.exists()) {
			int val = JOptionPane.showConfirmDialog(null,
					param.getString("message.upload.exists.confirm",
							"The file already exists, do you want to replace it?"),
					param.getString("message.info", "Information"), JOptionPane.YES_NO_OPTION);
			if(val == JOptionPane.NO_OPTION) {
				return null;
			}
		}
		String destFileName = targetFile.getAbsolutePath();
		return destFileName;
	}
	
	/**
	 * Exports one curve: preExportCurve picks a .crv target, the service's exportCurve response is
	 * downloaded straight into it, and a dialog reports success or failure. Cancelling the chooser
	 * returns silently.
	 */
	public static void exportCurve(String curveFileName, int deviceID, String colorMode, Component fileDlgOwner) {
		String destFileName = preExportCurve(curveFileName, fileDlgOwner, false);
		if(destFileName == null) {
			return;
		}
		try {
			String curveManagerAspx = "/elecroc/CurveManager2.aspx?act=exportCurve&deviceID=" +
			                           deviceID + "&colorMode=" + colorMode +
		                               "&curveName=" + Coder.encodeUTF8(curveFileName);
			if(DownloadUploadUtil.downloadByHttp(curveManagerAspx, destFileName)) {
				JOptionPane.showMessageDialog(null, 
						param.getString("message.export.succeed", "Export succeed."), 
						param.getString("message.info", "Information"),
						JOptionPane.INFORMATION_MESSAGE);
			}else {
				JOptionPane.showMessageDialog(null, 
						param.getString("message.export.fail", "Export failed."), 
						param.getString("message.info", "Information"),
						JOptionPane.ERROR_MESSAGE);
			}
		}catch(Exception exp) {
			exp.printStackTrace();
		}	
		
	}
	
	/**
	 * Exports several curves into one .crvz archive. Each curve is downloaded into the temp
	 * directory under its own name and copied into a zip entry of that name. The temp directory is
	 * removed in finally, whether or not the export succeeded.
	 */
	public static void zipCurves(String[] curveNames, int deviceID, String colorMode, Component fileDlgOwner){
		boolean ret = false;
		String curveFileName = "outputCurves";
		String destFileName = preExportCurve(curveFileName, fileDlgOwner, true);
		if(destFileName == null) {
			return;
		}
		String asp = "/elecroc/CurveManager2.aspx?act=exportCurve&deviceID=" +
                deviceID + "&colorMode=" + colorMode +
                "&curveName=";
		// This path is relative to the working directory. unzip uses the same path and also
		// removes it afterwards.
		String temdir = "../temp/" + "outputCurve/";
		File dir = new File(temdir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		ZipOutputStream zipOs = null;
		try {
			
			byte buf[] = new byte[16*1024];
			bufOs = new BufferedOutputStream(new FileOutputStream(destFileName));
			zipOs = new ZipOutputStream(bufOs);
			for(int m = 0; m<curveNames.length;m++){
				String name = curveNames[m];
				String curveManagerAspx = asp + Coder.encodeUTF8(curveNames[m]);
				// A failed download adds no entry, and the loop continues with the remaining
				// names.
				if(DownloadUploadUtil.downloadByHttp(curveManagerAspx, temdir + name)){
				FileInputStream fis = new FileInputStream(temdir + name);
				bufIs = new BufferedInputStream(fis);
				ZipEntry e = null;
					// Entries carry the plain curve name with no extension; unzip appends ".crv"
					// when extracting them.
					e = new ZipEntry(name);
				zipOs.putNextEntry(e);
				int len = 0;
				while ((len = bufIs.read(buf)) > 0) {
					zipOs.write(buf, 0, len);
				}
				zipOs.closeEntry();
				IOStreamUtil.close(fis);
				// ret ends true only when every download succeeds. The first success sets it, and
				// any failure clears it for good because later iterations have m > 0. For example,
				// ok, fail, ok gives false, and an empty array gives false.
				ret = m == 0 || ret;
				}else{
					ret = false;
				}
				IOStreamUtil.close(bufIs);
		}			

			IOStreamUtil.close(zipOs, bufOs);					
		}catch(Exception e){
				// On an exception the method returns without any dialog, after finally has closed
				// the streams and removed the temp directory.
				e.printStackTrace();
				return;
		}finally {
			IOStreamUtil.close(bufIs);
			IOStreamUtil.close(zipOs, bufOs);
			FileUtil.removeDir(dir);
		}
		
		if (ret) {
			JOptionPane.showMessageDialog(null, 
					param.getString("message.export.succeed", "Export succeed."), 
					param.getString("message.info", "Information"),
					JOptionPane.INFORMATION_MESSAGE);
		}else {
			JOptionPane.showMessageDialog(null, 
					param.getString("message.export.fail", "Export failed."), 
					param.getString("message.info", "Information"),
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Sends the candidate names to the service and returns its reply split on newlines. A reply
	 * without a newline gives a one-element array.
	 */
	public static String[] checkExists(String[] curveFiles, int deviceID, String colorMode) {
		String aspx = "/elecroc/CurveManager2.aspx?act=checkExists&deviceID=" +
                deviceID + "&colorMode=" + colorMode;
		HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, curveFiles);
		return result.getResponBuffer().toString().split("\n");
	}

	/**
	 * A CurveUploadManager wraps an UploadSmallFileStrategy aimed at act=importCurve. The
	 * file-type label depends on the device ID: tone, press, or linear otherwise. The user picks
	 * .crv or .crvz files, starting from the remembered import directory. The first file's
	 * extension alone decides the branch. The result and the manager's failed files are reported
	 * through RefDataManager.showImportInfo.
	 */
	public static boolean importCurve(JFrame owner, int deviceID, String colorMode) {
		boolean ret = false;
        ArrayList<File> failFiles = new ArrayList<File>();
        String[] info = {deviceID + "", colorMode};
        String aspx = "/elecroc/CurveManager2.aspx?act=importCurve&deviceID=" +
	                  deviceID + "&colorMode=" + colorMode;

        UploadSmallFileStrategy uploadStrategy = new UploadSmallFileStrategy(aspx);
		CurveUploadManager uploadManager = new CurveUploadManager(owner, info, uploadStrategy);
		String overWrtiePrompt = " " + param.getString("message.upload.exists.confirm",
			"The file already exists, do you want to replace it?");
		uploadManager.setOverWritePrompt(overWrtiePrompt);
		if(deviceID == DeviceProperties.TONE_ID) {
			uploadManager.setRefFileType(param.getResourceString("framework.managerToolTab.tonecurve"));
		}else if(deviceID == DeviceProperties.PRESS_ID){
			uploadManager.setRefFileType(param.getResourceString("framework.managerToolTab.printCurve"));
		}else {
			uploadManager.setRefFileType(param.getResourceString("framework.managerToolTab.LinearCurve"));
		}
		String[] suffix = {".crv",".crvz"};
		String approveStr = param.getString("curve.importCurve", "Import curve");
		String desc = param.getString("curve.import.explain", "Elecroc's curve file(\".crv\")");
		
		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.IMPORT);
		File[] files = uploadManager.chooseFileImport(suffix, lastOpenedDir, approveStr, desc, false);		
		files = uploadManager.checkFile(files, suffix);
		if(files == null || files.length == 0) {
			return false;
		}
		// The remembered directory is saved from the first chosen file before uploading, so it is
		// kept even if the upload fails.
		if (files.length > 0 && files[0].exists()) {
			saveCurrentDir(PreferencesUtil.DirectoryChooserOp.IMPORT, files[0]);
		}
		
		// endsWith is case-sensitive, so a name such as "A.CRV" matches neither branch and ret
		// stays false.
		if (files[0].getName().endsWith(".crv")) {
			ret = uploadFiles(files, uploadManager, deviceID, colorMode);
		} else if (files[0].getName().endsWith(".crvz")) {
			ret = unzip(files, uploadManager, deviceID, colorMode);
		}
		RefDataManager.showImportInfo(ret, uploadManager.getFailFiles());
		return ret;
	}
	
	/**
	 * Reads the remembered directory for the given operation under this class's "Curve"
	 * preferences key.
	 */
	private static String getLastOpenedDir(PreferencesUtil.DirectoryChooserOp op) {
		return PreferencesUtil.getDefaultDirPath(CurveDataManager.class, "Curve", op);
	}
	
	private static void saveCurrentDir(PreferencesUtil.DirectoryChooserOp op, File f) {
		PreferencesUtil.saveCurrentDir(CurveDataManager.class, "Curve", op, f);
	}
	
	/**
	 * Checks only the first file, then converts and uploads all of them. The root DeviceID
	 * (missing counts as -1) and DeviceColorMode are checked only when either ID is zero or
	 * negative. In that case both IDs must be equal and the color modes must match exactly. For
	 * example, deviceID -2 with file ID 5 fails the type check, while deviceID 5 with file ID 7
	 * skips both checks.
	 */
	private static boolean uploadFiles(File[] fs, CurveUploadManager cum, int deviceID, String colorMode) {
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
			JOptionPane.showMessageDialog(null, param.getResourceString("refMgr.ImportFile.abnormal"), 
					param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		Element root = doc.getDocumentElement();
		String ID=root.getAttribute("DeviceID");
		String colorMode1=root.getAttribute("DeviceColorMode");
		// A non-numeric DeviceID attribute throws NumberFormatException to the caller, since this
		// line is outside any try.
		int device = !ID.equals("") ? Integer.parseInt(ID) : -1;
		if(deviceID <= 0 || device <= 0){
			if(deviceID != device) {
				JOptionPane.showMessageDialog(null, 
						param.getString("curveMgr.curveType.fail", "Import failed."), 
						param.getString("message.info", "Information"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if(!colorMode1.equals(colorMode)){
				JOptionPane.showMessageDialog(null, 
						param.getString("curveMgr.curveMode.fail", "Import failed."), 
						param.getString("message.info", "Information"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		// convert passes XML files through and rewrites text-format files to XML, so the upload
		// receives only XML files. A null result means some file could not be converted.
		File[] converted = convert(fs, deviceID);
		if(converted == null) {
			JOptionPane.showMessageDialog(null, param.getResourceString("refMgr.ImportFile.abnormal"), 
					param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return cum.upload(converted);
	}
	
	/**
	 * Extracts every entry of the first archive into ../temp/outputCurve/ and hands the extracted
	 * files to uploadFiles. The temp directory is removed afterwards. An extraction exception is
	 * printed, and whatever was already extracted is still uploaded.
	 */
	private static boolean unzip(File[] fs, CurveUploadManager cum, int deviceID, String color) {
		boolean ret = false;
		ZipInputStream zipIs = null;
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		byte buf[] = new byte[512*1024];
		String temDir = "../temp/" + "outputCurve/";
		int len = 0;
			try {
				bufIs = new BufferedInputStream(new FileInputStream(fs[0].getAbsolutePath()));
				zipIs = new ZipInputStream(new FileInputStream(fs[0].getAbsolutePath()));
				ZipEntry e = null;
				File dir = new File(temDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			while((e=zipIs.getNextEntry())!=null){
				String temfile = temDir;
				// Drops everything up to and including the first '/' and appends ".crv". For
				// example, "dir/curveA" becomes curveA.crv, and a name without '/' is kept whole
				// because indexOf returns -1.
				String name = e.getName().substring(e.getName().indexOf('/') + 1)+".crv";
				temfile = temfile + name;
				File target = new File(temfile);
				// Entries whose canonical target lies outside the temp directory, for example
				// through ".." segments, are skipped without writing.
				if (!isInsideDir(dir, target)) {
					zipIs.closeEntry();
					continue;
				}
				bufOs = new BufferedOutputStream(new FileOutputStream(target));
				// Copies only the current entry; read returns -1 at the entry's end, which ends
				// this loop.
				while ((len = zipIs.read(buf)) > 0) {
					bufOs.write(buf, 0, len);
				}
				IOStreamUtil.close(bufOs);
				zipIs.closeEntry();
			}		
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				IOStreamUtil.close(zipIs, bufIs);
			}
			File dirf = new File(temDir);
			// listFiles returns the directory contents in no guaranteed order, and uploadFiles
			// checks device and color mode against whichever file comes first.
			File[] files = dirf.listFiles();
			ret = uploadFiles(files, cum, deviceID, color);
			FileUtil.removeDir(temDir);
			
		return ret;
	}

	/**
	 * True when f's canonical path starts with dir's canonical path plus a separator. This rejects
	 * the directory itself as well as a sibling such as outputCurve2.
	 */
	private static boolean isInsideDir(File dir, File f) throws IOException {
		String base = dir.getCanonicalPath() + File.separator;
		return f.getCanonicalPath().startsWith(base);
	}

	/**
	 * Returns the value stored under key str in this class's "Curve" preferences node, defaulting
	 * to the user's home directory.
	 */
	private static String getCurveDir(String str) {
		Preferences prefer = Preferences.userNodeForPackage(CurveDataManager.class).node("Curve");
		String userHome = System.getProperty("user.home");
		return prefer.get(str, userHome);
	}
	
	/**
	 * Asks the service to copy curveName to newName for a device and color mode. Both names are
	 * URL-encoded; returns getHttpRequest's result.
	 */
	public static boolean saveAs(String curveName, String newName, int deviceID, String colorMode) {
		String aspx = "/elecroc/CurveManager2.aspx?act=saveAs&deviceID=" +
                deviceID + "&colorMode=" + colorMode +
                "&curveName=" + Coder.encodeUTF8(curveName) + 
                "&newName=" + Coder.encodeUTF8(newName);
		return HttpUtil.getHttpRequest(aspx);
	}
	
	/**
	 * Maps each file to an XML file in input order. Files that parse as XML are passed through.
	 * Others are parsed by parseCurve41 and saved as UTF-8 XML in ../temp/ under the same name.
	 * The first failure makes the whole result null.
	 */
	private static File[] convert(File[] files, int deviceID) {
		File[] newFiles = new File[files.length];
		try {
			for(int i = 0; i < files.length; i++) {
				if(isXML(files[i])) {
					newFiles[i] = files[i];
				}else {
					Document doc = parseCurve41(files[i], deviceID);
					if(doc == null) {
						throw new RuntimeException("parse curve file failed!");
					}
					File tempFile = new File("../temp/" + files[i].getName());
					XMLUtil.saveXml(doc, tempFile, "UTF-8");
					newFiles[i] = tempFile;
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
			return null;
		}
		return newFiles;
	}
	
	/**
	 * Reads a two-part text curve file. Lines up to a "------" separator form an XML fragment, and
	 * the lines after it are key=value settings. The fragment's TransferCurveSet is moved under a
	 * new Curve root beside a Parameter node holding ResParam and ScreenParam. A file without the
	 * separator line, or any other failure, returns null.
	 */
	private static Document parseCurve41(File f, int deviceID) {
		Document doc = null;
		BufferedReader reader = null;
		String line = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
			StringBuilder sb = new StringBuilder();
			// The XML lines are concatenated without newline characters before parsing.
			while(!(line = reader.readLine()).equals("------")) {
				sb.append(line);
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// the curve file comes from the user, so external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(new InputSource(new StringReader(sb.toString())));
			Element curveNode = doc.createElement("Curve");
			Element paramNode = doc.createElement("Parameter");
			curveNode.appendChild(paramNode);
			Element resParamNode = doc.createElement("ResParam");
			Element scnParamNode = doc.createElement("ScreenParam");
			paramNode.appendChild(resParamNode);
			paramNode.appendChild(scnParamNode);
			Element transforSetNode = XMLUtil.selectSingleElement(doc, "//TransferCurveSet");
			curveNode.appendChild(transforSetNode);
			// appendChild already moved transforSetNode under curveNode, so it survives removal of
			// the old root, and curveNode becomes the only root.
			doc.removeChild(doc.getDocumentElement());
			doc.appendChild(curveNode);
			
			//建立曲线值节点
			boolean isDirect = transforSetNode.getAttribute("DirectValue").equals("1");
			curveNode.setAttribute("DirectInput", String.valueOf(isDirect));
			boolean isNegative = transforSetNode.getAttribute("Negative").equals("true");
			curveNode.setAttribute("Negative", String.valueOf(isNegative));
			transforSetNode.removeAttribute("Name");
			transforSetNode.removeAttribute("DirectValue");
			transforSetNode.removeAttribute("Negative");
			transforSetNode.removeAttribute("IsToneCurve");
			for(Element transNode : XMLUtil.selectElementList(transforSetNode, "//TransferCurve")) {
				transNode.removeAttribute("SpotColor");
				String ctrlPoints = transNode.getAttribute("ControlPoints");
				// getAttribute returns an empty string for a missing attribute, so every
				// TransferCurve gets a UICtrlPoints attribute, left empty when ControlPoints was
				// absent.
				if(ctrlPoints != null) {
					transNode.setAttribute("UICtrlPoints", ctrlPoints);
					transNode.removeAttribute("ControlPoints");
				}
			}
			
			//写参数节点
			while ((line = reader.readLine()) != null) {
				// Each value is the text between the first and second '='. A line such as "ResX="
				// with nothing after it throws, which makes the method return null.
				if(line.startsWith("DeviceName=")) {
					// A positive number is replaced by the caller's deviceID, while zero or a
					// negative number is kept. For example, DeviceName=3 with deviceID 12 gives
					// "12", and DeviceName=-2 gives "-2".
					int id = Integer.parseInt(line.trim().split("=")[1]);
					curveNode.setAttribute("DeviceID", String.valueOf(id > 0 ? deviceID : id));
				}else if(line.startsWith("SameValue=")) {
					boolean isSame = line.trim().split("=")[1].equals("1");
					curveNode.setAttribute("SameValue", String.valueOf(isSame));
				}else if(line.startsWith("DeviceColorMode=")) {
					// A value of 0 maps to Gray, and any other value maps to CMYK.
					String colorMode = line.trim().split("=")[1].equals("0") ? "Gray" : "CMYK";
					curveNode.setAttribute("DeviceColorMode", colorMode);
				}else if(line.startsWith("IgnoreRes=")) {
					boolean isIgnore = line.trim().split("=")[1].equals("1");
					resParamNode.setAttribute("IgnoreRes", String.valueOf(isIgnore));
				}else if(line.startsWith("ResX=")) {
					resParamNode.setAttribute("ResX", line.trim().split("=")[1]);
				}else if(line.startsWith("ResY=")) {
					resParamNode.setAttribute("ResY", line.trim().split("=")[1]);
				}else if(line.startsWith("IgnoreDotType=")) {
					boolean isIgnore = line.trim().split("=")[1].equals("1");
					scnParamNode.setAttribute("IgnoreDotType", String.valueOf(isIgnore));
				}else if(line.startsWith("DotType=")){
					// Single quotes are stripped, e.g. 'Round' becomes Round.
					String dotShape = line.trim().split("=")[1].replaceAll("'", "");
					scnParamNode.setAttribute("DotType", dotShape);
				}else if(line.startsWith("IgnoreFreq=")) {
					boolean isIgnore = line.trim().split("=")[1].equals("1");
					scnParamNode.setAttribute("IgnoreFreq", String.valueOf(isIgnore));
				}else if(line.startsWith("ScreenFreq=")) {
					scnParamNode.setAttribute("ScreenFreq", line.trim().split("=")[1]);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
			return null;
		}finally {
			IOStreamUtil.close(reader);
		}
		return doc;
	}
	
	/**
	 * Tries a full parse of the file. Any exception, including an I/O failure, counts as not XML.
	 */
	private static boolean isXML(File f) {
		try {
			XMLUtil.loadXMLDocument(new FileInputStream(f), "UTF-8");
			return true;
		}catch(Exception e) {
			return false;
		}
	}
}
