/*
 * Gives the client access to proof tone curves stored on the server: listing, saving, loading,
 * deleting, existence checks, and import or export of single files or zip bundles. Most operations
 * build a query on ProofManager.aspx with an act parameter and the curve type, then pass it to
 * HttpUtil, a URL stream or the upload/download helpers. Saved curves travel as XML: a ProofCurve
 * root carrying SameValue, with one TransferCurve per separation, which getProofToneCurve reads
 * back into a map of ToneSamplingValue36. Import and export each remember their last directory
 * through PreferencesUtil. Bundle import unpacks into a temporary directory, uploads everything
 * there, then deletes it.
 */
package com.galvovex.elecroc.manager.proof.curve;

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
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.model.RefFileFilter;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.tone.ToneCurve;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;
import com.galvovex.elecroc.model.manager.FileInfo;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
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
 * Holds only static members, and the private constructor stops callers from creating instances.
 */
public class ProofCurveDataManager implements IDataManager {
	private static SystemParam param = SystemParam.getInstance();
	
	//不允许使用new创建类的实例
	private ProofCurveDataManager() {
		
	}
	
	/**
	 * 获取用户自定义示样曲线列表
	 * @return 曲线列表
	 */
	public static Vector<FileInfo> getProofCurveFileList(CurveType curveType) {
		String aspx = "/elecroc/ProofManager.aspx" + "?act=getProofCurveList&curveType=" + curveType;
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		// A null response gives an empty vector rather than null, so callers can always iterate
		// the result.
		if (strList == null)
			return new Vector<FileInfo>(0);
		
		Vector<FileInfo> data = new Vector<FileInfo>(strList.size());
		for (String item : strList) {
			// Each response line is "name@modifyDate"; for "Warm@x", parts[0] is "Warm". A line
			// without '@' throws ArrayIndexOutOfBoundsException, which is not caught here.
			String[] parts = item.split("@");
			data.add(new FileInfo(parts[0], parts[1])); //name, modifyData
		}
		return data;
	}

    /**
     * Returns only the names of spot curves, in server order, and an empty array when the request
     * yields nothing.
     */
    public static String[] getProofSpotCurveList() {
        Vector<FileInfo> data = getProofCurveFileList(CurveType.PROOF_TONE_SPOT);
        String[] systemCurveList = new String[data.size()];
        int i = 0;
        for (FileInfo info: data) {
            systemCurveList[i++] = info.getFileName(); 
        }
        return systemCurveList;
    }
	/**
	 * 保存渐变色曲线或加网曲线
	 * @param isSameValue 通道是否为联动状态
	 * @param curveData 曲线数据
	 * @return 是否保存成功
	 */
	public static boolean saveProofToneCurve(boolean isSameValue, ToneCurve curveData) {
		String curveName = curveData.getCurveName();
		CurveType curveType = curveData.getCurveType();
		// Only the curve name is UTF-8 encoded for the query; the curve type goes in as its string
		// form.
		String aspx = "/elecroc/ProofManager.aspx" + "?act=addProofCurve&curveName=" + Coder.encodeUTF8(curveName) + "&curveType=" + curveType;
		
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			
			Element rootNode = doc.createElement("ProofCurve");
			rootNode.setAttribute("CurveType", curveType.toString());
			// SameValue records whether the channels are linked, and getProofToneCurve restores it
			// from the same attribute.
			rootNode.setAttribute("SameValue", String.valueOf(isSameValue));
			Element transferSet = doc.createElement("TransferCurveSet");
			rootNode.appendChild(transferSet);
			
			HashMap<String, ToneSamplingValue36> map = curveData.getSamplingMap();
			// Writes one TransferCurve per separation key; HashMap iteration decides the order, so
			// the order is not fixed.
			for (Map.Entry<String, ToneSamplingValue36> entry: map.entrySet()) {
				ToneSamplingValue36 sv = entry.getValue();
				// Curve and Curve256 are read back by parseY24, so both string forms must be
				// space-separated floats.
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
			return HttpUtil.writeXmlDocument(aspx, doc);
			
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return false;
		}
	}
	
	/**
	 * 获取渐变色曲线或加网曲线
	 * @param curveName 曲线名称
	 * @param curveType 曲线类型（渐变色曲线，加网曲线）
	 * @return 曲线对象
	 */
	public static ProofToneCurve getProofToneCurve(String curveName, CurveType curveType) {
		HashMap<String, ToneSamplingValue36> map = null;
		String aspx = "/elecroc/ProofManager.aspx" + "?act=getProofToneCurve&curveName=" + Coder.encodeUTF8(curveName) + "&curveType=" + curveType;
		
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			InputStream in = url.openStream();
			Document doc = XMLUtil.loadXMLDocument(in, "utf-8", false);
			Element rootNode = doc.getDocumentElement();
			// Any value other than exactly "true", including a missing attribute, reads as
			// unlinked.
			boolean isSameValue = rootNode.getAttribute("SameValue").equals("true");
			
			// The XPath "//TransferCurve" searches the whole document, not only the children of
			// TransferCurveSet.
			Element[] samplingNodeList = XMLUtil.selectElementList(rootNode, "//TransferCurve");
			map = new HashMap<String, ToneSamplingValue36>(samplingNodeList.length);
			
			for (Element e: samplingNodeList) {
				String separation = e.getAttribute("Separation");
				String uiCtrl = e.getAttribute("UICtrlPoints");
				String curveVal = e.getAttribute("Curve");
				ToneSamplingValue36 sv = new ToneSamplingValue36();
				// A malformed number throws NumberFormatException, which the catch below turns
				// into a null result.
				sv.setSamplingData(parseY24(curveVal)); 
				curveVal = e.getAttribute("Curve256");
				sv.setSamplingData256(parseY24(curveVal));
				sv.setUICtrlPoints(uiCtrl);
				// If two nodes share a Separation value, the later one replaces the earlier in the
				// map.
				map.put(separation, sv);
			}
			
			ProofToneCurve curve = new ProofToneCurve(curveName, curveType, map);
			curve.setIsSameValue(isSameValue);
			return curve;
			
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
			return null;
		}
	}
	
	/**
	 * 把一条用空格隔开的浮点数字符串解析成float[]。
	 * @param str 用空格隔开的浮点数字符串
	 * @return 浮点数构成的float数组
	 */
	private static float[] parseY24(String str) {
		// Splits on a single space, so "0 0.5 1" gives {0f, 0.5f, 1f}. Two spaces in a row leave
		// an empty token, and Float.parseFloat throws on it.
		String[] parts = str.split(" ");
		float[] yVal = new float[parts.length];
		int i = 0;
		for (String part: parts) {
			yVal[i++] = Float.parseFloat(part);
		}
		return yVal;
	}

	/**
	 * 删除用户自定义示样曲线
	 * @param curveName ―― 曲线名称
	 * @param curveType ―― 曲线类型
	 * @return 是否删除成功
	 */
	public static boolean removeProofCurve(String curveName, CurveType curveType) {
		String aspx = "/elecroc/ProofManager.aspx" + "?act=removeProofCurve&curveName=" + Coder.encodeUTF8(curveName) + "&curveType=" + curveType;
		// The boolean from the GET request is returned directly as the delete result.
		return HttpUtil.getHttpRequest(aspx);
	}
	
	public static String[] checkExists(CurveType curveType, String[] fileNames) {
		String aspx = "/elecroc/ProofManager.aspx" + "?act=checkProofCurveExists&curveType=" + curveType;
		
		// Sends the file names as the request body and returns the response text split into one
		// entry per line.
		HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, fileNames);
		return result.getResponBuffer().toString().split("\n");
	}

	/**
	 * 导入用户自定义示样曲线
	 */
	public static boolean importProofCurve(JFrame owner, CurveType curveType) {
	    boolean importSucess = false;
		String aspx = "/elecroc/ProofManager.aspx" + "?act=importProofCurve&curveType=" + curveType;
		
		UploadSmallFileStrategy uploadStrategy = new UploadSmallFileStrategy(aspx);
		// The upload manager wraps a small-file strategy on the import query; the overwrite prompt
		// and file type are set before the chooser opens.
		ProofCurveUploadManager uploadManager = new ProofCurveUploadManager(owner, curveType, uploadStrategy);
		
		SystemParam param = SystemParam.getInstance();
		String msg = param.getString("message.upload.exists.confirm", "The file already exists, do you want to replace it?");
		uploadManager.setOverWritePrompt(msg);
		uploadManager.setRefFileType(param.getResourceString("framework.managerToolTab.tonecurve"));
		
		String[] suffix = { ".pcrv", ".pcvz"};
		String approveStr = param.getString("proofmngr.curve.importcurve", "Import proofing tune curve"); 
		String desc = param.getString("proofmngr.curve.proofcurvefile", "Founder Elecroc proofing tune curve file(\".pcrv\")");
		String defaultCurveDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.IMPORT);
		File[] files = uploadManager.chooseFileImport(suffix, defaultCurveDir, approveStr, desc, false);
		// With no selection it returns false before any info dialog. Otherwise the first file's
		// directory is remembered for the next import.
		if (files.length < 1) return false;
		else if (files.length>0 && files[0].exists())
			saveCurrentDir(PreferencesUtil.DirectoryChooserOp.IMPORT, files[0]);
		
		//判断导入的文件是pcvz还是pcrv
		File selfile = files[0];
		// Only the first file's ending decides the path. Any other ending leaves the result false,
		// and the info dialog still appears.
		if(selfile.getName().endsWith("pcrv")){
			importSucess = uploadManager.upload(files);
		}else if(selfile.getName().endsWith("pcvz")){
		    importSucess = importMultiCurve(owner, files, uploadManager);
		}
		RefDataManager.showImportInfo(importSucess, uploadManager.getFailFiles());
		return importSucess;
	}
	
	//导入记忆文件路径
	private static String getLastOpenedDir(PreferencesUtil.DirectoryChooserOp op) {
        // Directories are stored per class under the key "ProofCurve" and per operation, so import
        // and export remember separate folders.
        return PreferencesUtil.getDefaultDirPath(ProofCurveDataManager.class, "ProofCurve", op);
    }
    private static void saveCurrentDir(PreferencesUtil.DirectoryChooserOp op, File f) {
        PreferencesUtil.saveCurrentDir(ProofCurveDataManager.class, "ProofCurve", op, f);
    }
	
	/**
	 * 导出用户自定义示样曲线
	 * @param fileDlgOwner ――文件选择对话框所有者
	 * @param fileName ――文件名称
	 * @param curveType ――导出的曲线类型
	 */
	public static void exportProofCurve(Component fileDlgOwner, String fileName, CurveType curveType) {
		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.EXPORT);
		// A null path means the dialog was cancelled, and nothing is saved or downloaded.
		String localDestFilePath = DownloadUploadUtil.selectLocalPath(fileDlgOwner, 
				fileName, ".pcrv", lastOpenedDir, RefFileFilter.pcrvFilter);
		
		if (localDestFilePath != null) {
			saveCurrentDir(PreferencesUtil.DirectoryChooserOp.EXPORT, new File(localDestFilePath));
			// The query ends with an empty fileName parameter, and the curve name is passed
			// separately to exportSmallFile.
			String proofManagerAspx = "/elecroc/ProofManager.aspx" + "?act=exportProofCurve&curveType=" + curveType + "&fileName=";
			DownloadUploadUtil.exportSmallFile(fileDlgOwner, fileName, localDestFilePath, proofManagerAspx);
		}
	}
	
	/**
	 * 导入zip包，解压到临时目录后逐个导入其中的曲线文件
	 * @param zipFiles 选中的zip文件
	 */
	public static boolean importMultiCurve(JFrame owner, File[] zipFiles, ProofCurveUploadManager uploadManager){
	    boolean importSucess = false;
		//解压文件,然后导入
		ZipInputStream zipIs = null;
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		byte[] buf = new byte[512*1024];
		// The path is relative to the working directory; the folder is created if absent and
		// removed after the upload.
		String temDir = "../temp/curves/";
		int len = 0;
		try {
			bufIs = new BufferedInputStream(new FileInputStream(zipFiles[0].getAbsolutePath()));	
			zipIs = new ZipInputStream(new FileInputStream(zipFiles[0].getAbsolutePath()));
			ZipEntry e = null;
			File dir = new File(temDir);
			if (!dir.exists()) dir.mkdirs();
			// The canonical path plus a separator is the prefix that every extracted target must
			// start with.
			String dirPath = dir.getCanonicalPath() + File.separator;
			while((e = zipIs.getNextEntry()) != null) {
				String temfile = temDir;
				// Drops everything up to the first '/' and appends ".pcvz", so "set/Warm" becomes
				// "Warm.pcvz". A name without '/' gives indexOf -1 and keeps the whole name.
				String name = e.getName().substring(e.getName().indexOf('/')+1)+".pcvz";
				temfile += name;
				File target = new File(temfile);
				// Entries whose resolved path falls outside the temporary directory are skipped
				// without being written.
				if (!target.getCanonicalPath().startsWith(dirPath)) {
					zipIs.closeEntry();
					continue;
				}
				bufOs = new BufferedOutputStream(new FileOutputStream(target));
				while((len = zipIs.read(buf)) > 0) {
					bufOs.write(buf,0,len);
				}
				// Each entry's output stream is closed before the next entry opens; the finally
				// block closes the last reference again.
				IOStreamUtil.close(bufOs);
				zipIs.closeEntry();
				// Set once any entry is extracted, but the upload result below replaces it.
				importSucess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			IOStreamUtil.close(new Closeable[]{zipIs, bufIs, bufOs});
		}
		File dirf = new File(temDir);
		// Every file now in the temporary directory is passed to the upload manager in one call.
		File[] files =dirf.listFiles();
		importSucess = uploadManager.upload(files);
		// The temporary directory is deleted after the upload, whatever the upload returned.
		FileUtil.removeDir(temDir);
		return importSucess;
	}
	

	/**
	 * 导出多条曲线
	 * @param fileDlgOwner ――文件选择对话框所有者
	 * @param names ――导出的曲线名称列表
	 * @param type ――曲线类型
	 */
	public static void zipCurve(Component fileDlgOwner, String[] names, String type) {
		//选中文件夹导出
		SystemParam param = SystemParam.getInstance();
		// Default base name offered in the save dialog for the bundle.
		String fileName = "proofcurve"; 
		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.EXPORT);
		String localDestFilePath = DownloadUploadUtil.selectLocalPath(fileDlgOwner,
				fileName, ".pcvz", lastOpenedDir, RefFileFilter.pcrvFilter);
		if (localDestFilePath != null) {
			BufferedInputStream bufIs = null;
			BufferedOutputStream bufOs = null;
			ZipOutputStream zipOs = null;
			try {
				byte[] buf = new byte[16*1024];
				bufOs = new BufferedOutputStream(new FileOutputStream(localDestFilePath));
				zipOs = new ZipOutputStream(bufOs);
				String host = param.getHostName();
				for (int i = 0; i < names.length; i++) {
					// The curve file is read straight from the host's resource path, not through
					// ProofManager.aspx. The names go into the path percent-encoded.
					URL url = new URL(new URI("http", host, "/Resources/Proof2/ToneCurve/"+type+"/" + names[i] + ".pcrv", null).toASCIIString());
					bufIs = new BufferedInputStream(url.openStream());
					ZipEntry e = null;
					// The entry name is the bare curve name without ".pcrv"; importMultiCurve
					// strips up to the first '/' and appends ".pcvz" when unpacking.
					e = new ZipEntry(names[i]);
					zipOs.putNextEntry(e);
					int len = 0;
					while ((len = bufIs.read(buf)) > 0) {
						zipOs.write(buf, 0, len);
					}
					zipOs.closeEntry();
					IOStreamUtil.close(bufIs);
				}
				// Closing zipOs writes the zip's central directory, so the file is complete only
				// after this call; the finally block closes the streams again.
				IOStreamUtil.close(new Closeable[]{bufIs, zipOs, bufOs});
			} catch (Exception e) {
				e.printStackTrace();
				return ;
			} finally {
				IOStreamUtil.close(new Closeable[]{bufIs, zipOs, bufOs});
			}
	        // The success message appears only after every curve has been written and the zip
	        // closed.
	        JOptionPane.showMessageDialog(fileDlgOwner,				
	        		param.getString("message.export.succeed", "Export succeed."),
					param.getResourceString("message.info"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

}
