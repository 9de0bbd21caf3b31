/*
 * Manages tone curves stored on a server, reached through DigiCurveManager.aspx with an act
 * parameter, and the local files that carry them. Curves travel as XML with a ProofCurve root and
 * one TransferCurve element per separation. saveDigiCurve writes that XML and getDigiCurve reads
 * it back. On import the user picks .crv or .crvz files: a .crv is checked for the tone DeviceID
 * and uploaded, while a .crvz is first extracted to a temp directory and every file in it is
 * checked. Export either downloads one .crv or zips several. The static SystemParam supplies
 * dialog strings and the host, and PreferencesUtil remembers the last import and export
 * directories.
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
import java.io.Closeable;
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
 * DigiCurve曲线数据管理
 * 包括获取、保存、删除、导入导出等方法，以及其相关的辅助方法
 *
 */
public class DigiCurveDataManager implements IDataManager {
	/**
	 * Shared instance used for localized dialog texts throughout the class.
	 */
	private static SystemParam param = SystemParam.getInstance();
	private static int uploadAction = 4;

	// 阻止其实例化
	private DigiCurveDataManager(){
	}

	/**
	 * Each response line is split on '@' and the first two parts become the FileInfo arguments, so
	 * every line needs an '@'; "A@B" gives ("A", "B"). A null response gives an empty vector,
	 * never null.
	 */
	public static Vector<FileInfo> getDigiCurveFileList(CurveType curveType) {
        String aspx = "/elecroc/DigiCurveManager.aspx?act=getDigiCurveList" + "&curveType=" + curveType;
        List<String> strList = HttpUtil.getHttpResponseData(aspx);
        if(strList==null)return new Vector<FileInfo>(0);

		Vector<FileInfo> data = new Vector<FileInfo>(strList.size());
		for(String item : strList){
			String[] parts = item.split("@");
			data.add(new FileInfo(parts[0], parts[1]));
		}
		return data;
	}

	/**
	 * Names come back in the server's order; if the request fails the result is an empty array.
	 */
	public static String[] getProofSpotCurveList() {
        Vector<FileInfo> data = getDigiCurveFileList(CurveType.PROOF_TONE_SPOT);
		String[] systemCurveList = new String[data.size()];
		int i = 0;
		for(FileInfo info : data){
			systemCurveList[i++] = info.getFileName();
		}

		return systemCurveList;
	}

	/**
	 * 以xml格式保存曲线数据curveData到服务器，上传aspx地址为/elecroc/DigiCurveManager.aspx
	 * @param curveData ToneCurve对象
	 * @param isSameValue 写入SameValue属性的值
	 * @return 成功返回true;失败返回false
	 */
	public static boolean saveDigiCurve(ToneCurve curveData, boolean isSameValue) {
		String curveName = curveData.getCurveName();
        CurveType curveType = curveData.getCurveType();
		// The curve name is UTF-8 encoded for the query string; the curve type goes in through its
		// toString.
		String aspx = "/elecroc/DigiCurveManager.aspx?act=addDigiCurve"
				+ "&curveName=" + Coder.encodeUTF8(curveName) + "&curveType=" + curveType;
		try{
			// Builds ProofCurve (CurveType, DeviceID, SameValue) > TransferCurveSet > one
			// TransferCurve per separation entry.
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();

			Element proofCurveNode = doc.createElement("ProofCurve");
			proofCurveNode.setAttribute("CurveType", curveType.toString());
			// checkType compares this DeviceID against TONE_ID when a file is imported, so saved
			// curves pass that check.
			proofCurveNode.setAttribute("DeviceID", String.valueOf(DeviceProperties.TONE_ID));
			proofCurveNode.setAttribute("SameValue", String.valueOf(isSameValue));

			// ProofCurve/TransferCurveSet
			Element transferCurveSetNode = doc.createElement("TransferCurveSet");
			// ProofCurve
			proofCurveNode.appendChild(transferCurveSetNode);

			HashMap<String, ToneSamplingValue36> map = curveData.getSamplingMap();
			// HashMap order is not fixed, so element order can vary between saves; getDigiCurve
			// keys entries by Separation, so the order does not matter when reading.
			for(Map.Entry<String, ToneSamplingValue36> entry : map.entrySet()){

				ToneSamplingValue36 sv = entry.getValue();
				// Curve and Curve256 are later read back through parseY24, so these strings must
				// be numbers separated by single spaces for the round trip to work.
				String samplingData = sv.toString();
				String uiCtrlPoints = sv.getUICtrlPoints();
              		String samplingData256 = sv.toString256();

				// ProofCurve/TransferCurveSet/TransferCurve
				Element separationNode = doc.createElement("TransferCurve");
				separationNode.setAttribute("Separation", entry.getKey());
				separationNode.setAttribute("Curve", samplingData);
              			separationNode.setAttribute("Curve256",samplingData256);
				separationNode.setAttribute("UICtrlPoints", uiCtrlPoints);
				//ProofCurve/TransferCurveSet
				transferCurveSetNode.appendChild(separationNode);
			}
			doc.appendChild(proofCurveNode);

			// The result of the server write is returned; any exception while building or sending
			// is printed and gives false.
			return HttpUtil.writeXmlDocument(aspx, doc);
		}catch(Exception e){
            e.printStackTrace(System.err);
			return false;
		}

	}


	/**
	 * 获取指定名字的曲线数据
	 * @param curveName 曲线名称
     * @param curveType 曲线种类
	 * @return ToneCurve对象
	 */
	public static ToneCurve getDigiCurve(String curveName, CurveType curveType){
        HashMap<String, ToneSamplingValue36> map = null;

		// The stream is closed in the finally block even when parsing throws.
		String aspx = "/elecroc/DigiCurveManager.aspx?act=getDigiCurve"+ "&curveName=" + Coder.encodeUTF8(curveName) + "&curveType=" + curveType;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			InputStream is = url.openStream();
			Document doc;
			try {
				doc = XMLUtil.loadXMLDocument(is, "utf-8", false);
			} finally {
				IOStreamUtil.close(new Closeable[]{is});
			}
			Element rootNode = doc.getDocumentElement();
			// Only the exact text "true" sets the flag; a missing attribute reads as "" and gives
			// false.
			boolean isSameValue = rootNode.getAttribute("SameValue").equals("true");

			// The "//" path matches TransferCurve elements anywhere in the document, not only
			// under TransferCurveSet.
			Element[] samplingNodeList = XMLUtil.selectElementList(rootNode, "//TransferCurve");
			map = new HashMap<String, ToneSamplingValue36>(samplingNodeList.length);
          
			for (Element e : samplingNodeList) {
				String separation = e.getAttribute("Separation");
				String uiCtrl = e.getAttribute("UICtrlPoints");
				String curveVal = e.getAttribute("Curve");
                String curveVal256 = e.getAttribute("Curve256");
				ToneSamplingValue36 sv = new ToneSamplingValue36();
				// If an attribute is absent, getAttribute returns "", parseY24 throws
				// NumberFormatException, and the whole call falls to the catch block.
				sv.setSamplingData(parseY24(curveVal));
                		sv.setSamplingData256(parseY24(curveVal256));
				sv.setUICtrlPoints(uiCtrl);
				// If two elements share a Separation, the later one replaces the earlier.
				map.put(separation, sv);
			}
            ToneCurve curve = new ToneCurve(curveName, curveType, map);
			curve.setIsSameValue(isSameValue);
            return curve;
		} catch (Exception ioe) {
            ioe.printStackTrace(System.err);
            // Any failure yields an empty ToneCurve of the requested type instead of null.
            return new ToneCurve(curveType);
		}
	}

    /**
     * Splits on single spaces and parses each token; "0 0.5 1" gives {0.0, 0.5, 1.0}. A double
     * space makes an empty token, which throws NumberFormatException, while trailing spaces are
     * dropped by split.
     */
    private static float[] parseY24(String text){
        String[] parts = text.split(" ");
        float[] yVal = new float[parts.length];
        int i=0;
        for(String token : parts){
            yVal[i++] = Float.parseFloat(token);
        }
        return yVal;
    }

	/**
	 * 删除Server上对应的ProofCurve
	 * @return boolean 成功删除返回true, 失败返回 false
	 */
	public static boolean removeDigiCurve(String curveName, CurveType curveType) {
		// Returns whatever boolean HttpUtil.getHttpRequest reports for the request.
		String aspx = "/elecroc/DigiCurveManager.aspx?act=removeDigiCurve&curveName=" + Coder.encodeUTF8(curveName) + "&curveType=" + curveType;
		return HttpUtil.getHttpRequest(aspx);
	}

    /**
     * Posts the names as character data and returns the server reply split into lines; an empty
     * reply yields one empty string.
     */
    public static String[] checkExists(CurveType curveType, String[] fileNames){
        String aspx = "/elecroc/DigiCurveManager.aspx?act=checkDigiCurveExists";
        HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, fileNames);
        return result.getResponBuffer().toString().split("\n");
    }

    /**
     * Same exchange as checkExists, sent to the linear-curve act.
     */
    public static String[] checkLinearExists(CurveType curveType, String[] fileNames){
        String aspx = "/elecroc/DigiCurveManager.aspx?act=checkDigiLinearCurveExists";
        HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, fileNames);
        return result.getResponBuffer().toString().split("\n");
    }

    /**
     * Fixed relative path that uses a backslash separator.
     */
    public static String getPath() {
        String path= "DigiCurve\\";
        return path;
    }
	
	/**
	 * Only the first archive is read. Each entry is written to ../temp/outputCmfs/ under the text
	 * after its first '/' plus ".crv", so "set/A" becomes A.crv. An entry with no '/' keeps its
	 * whole name, because indexOf returns -1.
	 */
	private static boolean unzip(File[] zipFiles, DigiCurveUploadManager uploadManager){
		boolean ret =true;
		ZipInputStream zipIs=null;
		BufferedInputStream bufIs=null;
		BufferedOutputStream bufOs=null;
		byte[] buf=new byte[512*1024];
		
		String temDir = "../temp/outputCmfs/";
		int len=0;
		
		try{		
			bufIs= new BufferedInputStream(new FileInputStream(zipFiles[0].getAbsolutePath()));
			zipIs =  new ZipInputStream(new FileInputStream(zipFiles[0].getAbsolutePath()));
			ZipEntry e = null;
			
			File dir = new File(temDir);
			if(!dir.exists()) dir.mkdirs();
			
			
			while((e=zipIs.getNextEntry())!=null){
				String temfile = temDir;
				String name = e.getName().substring(e.getName().indexOf('/')+1);
				temfile += (name)+".crv";
				
				File target = new File(temfile);
				// Entries whose path resolves outside the temp directory, such as "../x", are
				// skipped.
				if(!isInsideDir(dir, target)){
					zipIs.closeEntry();
					continue;
				}
				// Each output stream is closed before the next entry; if an exception occurs
				// mid-entry, the catch block closes it.
				bufOs = new BufferedOutputStream(new FileOutputStream(target));
				while((len=zipIs.read(buf))>0){
					bufOs.write(buf,0,len);					
				}
				IOStreamUtil.close(bufOs);
				zipIs.closeEntry();				
			}
		}catch(Exception e){
			ret = false;
			IOStreamUtil.close(new Closeable[]{bufOs});
		}finally{			
			IOStreamUtil.close(new Closeable[]{zipIs,bufIs});	
		}	
		
		// The whole temp directory is listed, so everything in it is checked and uploaded
		// together.
		File dirf = new File(temDir);
		File[] files = dirf.listFiles();		
		// Every extracted file is checked; an empty or failed extraction is not uploaded.
		boolean typeOk = ret && files != null && files.length > 0;
		// The loop stops at the first file that fails; since checkType shows a dialog on failure,
		// at most one error dialog appears.
		for(int i = 0; typeOk && i < files.length; i++){
			typeOk = checkType(new File[]{files[i]});
		}
		if(typeOk){
			ret=uploadManager.upload(files);
		}else{
			ret = false;
		}		
		// The temp directory is removed whether the upload succeeds, fails or is skipped.
		FileUtil.removeDir(temDir);			
		return ret;
	}	

	/**
	 * Canonical paths resolve ".." segments; the trailing separator keeps a sibling such as
	 * "outputCmfsX" from matching the prefix.
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException {
		String base = dir.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(base);
	}

	// 检查第一个文件的DeviceID是否为色调曲线设备
	private static boolean checkType(File[] files){
		// Only files[0] is read. A parse failure shows the abnormal-file dialog and returns false.
		// A missing DeviceID becomes -1, and a non-numeric one throws NumberFormatException to the
		// caller.
		FileInputStream reader = null;
		try {
			reader = new FileInputStream(files[0].getAbsolutePath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BufferedInputStream buffer = new BufferedInputStream(reader);
		Document doc = null;
		try {
			doc = XMLUtil.loadXMLDocument(buffer, "UTF-8", false);
		} catch (Exception e) {
			e.printStackTrace();

			JOptionPane.showMessageDialog(null,param.getResourceString("refMgr.ImportFile.abnormal"), param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
			return false ;
		} finally {
			IOStreamUtil.close(new Closeable[]{buffer});
		}
		Element root = doc.getDocumentElement();
		String ID = root.getAttribute("DeviceID");
		int device = (!ID.equals("")) ? Integer.parseInt(ID) : -1;
		if (DeviceProperties.TONE_ID != device) {
			JOptionPane.showMessageDialog(null,param.getString("curveMgr.curveType.fail",
					"Import failed."), param.getString("message.info", "Information"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * 导入校准曲线文件(*.crv或*.crvz)
	 * @param frame
	 * @param curveType
	 */
	public static boolean importDigiCurve(JFrame frame,CurveType curveType) 
	{
		// Flow is: choose files, set the prompt texts, filter with checkFile, then branch on the
		// extension of the first file only.
		boolean ret =true;
		String aspx = "/Elecroc/DigiCurveManager.aspx?act=importDigiCurve";
		UploadSmallFileStrategy uploadStrategy = new UploadSmallFileStrategy(aspx);
        		String[] suffix = new String[]{".crv",".crvz"};
		String approveStr = param.getString("digitalCurve.importFile","Import Curve File");
		String desc = param.getResourceString("curve.import.explain");

        		DigiCurveUploadManager cmfUpload = new DigiCurveUploadManager(frame, null, uploadStrategy);
        		// The remembered directory is updated at the save step only when the first chosen
        		// file exists.
        		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.IMPORT);
		File[] files = cmfUpload.chooseFileImport(suffix, lastOpenedDir, approveStr, desc,false);

		cmfUpload.setOverWritePrompt(param.getString("calibration.exists.confirm", 
					"The file already exists, do you want to override it?"));
		cmfUpload.setRefFileType(param.getResourceString("framework.managerToolTab.tonecurve"));
		// A null or empty result from checkFile returns false without any report dialog.
		files = cmfUpload.checkFile(files, suffix);
		if( files!=null && files.length!=0){
			if (files.length > 0 && files[0].exists()){ 
				saveCurrentDir(PreferencesUtil.DirectoryChooserOp.IMPORT, files[0]);
			}
			// A .crv passes checkType before upload, while a .crvz is handed to unzip, which
			// checks each extracted file.
			if(files[0].getName().endsWith(".crv")){
				if(checkType(files)){
					ret = cmfUpload.upload(files);
				}else{
					ret= false;
				}
			}else if(files[0].getName().endsWith(".crvz")){
				ret=unzip(files, cmfUpload);
			}			
			// The report is shown for both outcomes, together with the upload manager's list of
			// failed files.
			RefDataManager.showImportInfo(ret,cmfUpload.getFailFiles());
			return ret;
		}
		return  false;
} 


	/**
	 * A target ending in ".crv" is cut at its first '.' and then compared case-insensitively, so
	 * "Tone.crv" matches "tone" but "a.b.crv" becomes "a". An empty list returns false.
	 */
	public static boolean existing(String targetName, Vector<FileInfo> list){
		for (FileInfo f:list){
			String name= f.getFileName();
			if(targetName!=null && targetName.toLowerCase().endsWith(".crv")) {
				targetName=targetName.substring(0, targetName.indexOf("."));
			}
			if(targetName.equalsIgnoreCase(name)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Success shows the success dialog. On failure, comma-separated names are collected, and the
	 * generic failure dialog appears only if at least one name is non-blank; null or blank info
	 * shows nothing.
	 */
	public static void showImportInfo(boolean bRet,String info){
			if(bRet){
				JOptionPane.showMessageDialog(null, param.getResourceString("message.import.succeed"), param.getResourceString("message.info"),  JOptionPane.INFORMATION_MESSAGE);
			}else{
				if(!StringUtil.isNull(info)){
					String[] infos = info.split(",");
					ArrayList<String> resultList= new ArrayList<String>();
					for(String infoItem: infos){
						if(!StringUtil.isNull(infoItem)){
							resultList.add(infoItem+param.getResourceString("message.import.fail") );
						}
					}
					if(resultList.size()>0){
						JOptionPane.showMessageDialog(null, param.getResourceString("message.import.fail"), param.getResourceString("message.info"),  JOptionPane.ERROR_MESSAGE); 
					}
				}
			
			}    		
	}
	
	/**
	 * 读取上次打开目录
	 * @param op
	 * @return
	 */
	private static String getLastOpenedDir(PreferencesUtil.DirectoryChooserOp op){
		// Import and export share the "DigitalCurve" key and are told apart by op.
		return PreferencesUtil.getDefaultDirPath(DigiCurveDataManager.class, "DigitalCurve",op );
	}
	
	/**
	 * 保存当前打开目录
	 * @param op
	 * @param f
	 */
	private static void saveCurrentDir(PreferencesUtil.DirectoryChooserOp op, File f){
		PreferencesUtil.saveCurrentDir(DigiCurveDataManager.class,"DigitalCurve", op, f);
	}	
	
	/**
	 * A null path, meaning the user cancelled the chooser, does nothing. Otherwise the server file
	 * is downloaded to the chosen path and a success or failure dialog follows. Exceptions are
	 * only printed.
	 */
	public static void exportDigiCurve(Component fileDlgOwner, String fileName, CurveType curveType) {
		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.EXPORT);

		String localDestFilePath = DownloadUploadUtil.selectLocalPath(fileDlgOwner, fileName, ".crv", lastOpenedDir, RefFileFilter.crvFilter);
		try {

			String aspx = "/elecroc/DigiCurveManager.aspx?act=exportDigiCurve&curveType="+curveType+"&fileName="+Coder.encodeUTF8(fileName);
			if(localDestFilePath != null ){
				if(DownloadUploadUtil.downloadByHttp(aspx, localDestFilePath)){
					JOptionPane.showMessageDialog(null, param.getString("message.export.succeed",
							"Export succeed."), param.getString("message.info", "Information"), JOptionPane.INFORMATION_MESSAGE);
				}else{
					JOptionPane.showMessageDialog(null,param.getString("message.export.fail",
							"Export failed."), param.getString("message.info", "Information"), JOptionPane.ERROR_MESSAGE);
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();

		}
	}


	/**
	 * Entries are extracted to ../temp/curves/ with ".crvz" appended, and importSucess becomes
	 * true once any entry is written; entries skipped as outside the directory do not count. The
	 * return value reflects extraction only, not the upload result, and these files are not passed
	 * through checkType.
	 */
	public static boolean importMultiCurve(JFrame owner,File[] zipFiles, DigiCurveUploadManager uploadManager) {
		boolean importSucess = false;
		ZipInputStream zipIs=null;
		BufferedInputStream bufIs=null;
		BufferedOutputStream bufOs=null;
		byte[] buf=new byte[512*1024];
		String temDir = "../temp/curves/";
		int len=0;
		try{		
			bufIs= new BufferedInputStream(new FileInputStream(zipFiles[0].getAbsolutePath()));
			zipIs =  new ZipInputStream(new FileInputStream(zipFiles[0].getAbsolutePath()));
			ZipEntry e = null;
			
			File dir = new File(temDir);
			if(!dir.exists()) dir.mkdirs();
			
			
			while((e=zipIs.getNextEntry())!=null){
				String temfile = temDir;
				String name = e.getName().substring(e.getName().indexOf('/')+1)+".crvz";
				temfile += name;
				File target = new File(temfile);
				if(!isInsideDir(dir, target)){
					zipIs.closeEntry();
					continue;
				}
				bufOs = new BufferedOutputStream(new FileOutputStream(target));
				while((len=zipIs.read(buf))>0){
					bufOs.write(buf,0,len);					
				}
				
				IOStreamUtil.close( bufOs);
				zipIs.closeEntry();
				
				importSucess = true;
			}
		}catch(Exception e){
			e.printStackTrace();
			IOStreamUtil.close(new Closeable[]{bufOs});
			// On a failure the partly filled temp directory is removed before returning false.
			FileUtil.removeDir(temDir);
			return false;
		}finally{			
			IOStreamUtil.close(new Closeable[]{zipIs,bufIs});	
		}
		if(importSucess){
			File dirf = new File(temDir);
			File[] files = dirf.listFiles();
			
			// Every file in the temp directory is uploaded in one call, and the directory is
			// removed afterwards.
			uploadManager.upload(files);
			FileUtil.removeDir(temDir);
		}
	
		return importSucess;
	}
	
	/**
	 * 选择保存目录，保存压缩包
	 * @param fileDlgOwner
	 * @param names
	 */
	public static void zipCurve(Component fileDlgOwner, String[] names) {
		SystemParam param = SystemParam.getInstance();
		// Default name offered in the save dialog.
		String fileName="outputCurves";

		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.EXPORT);
		String localDestFilePath = DownloadUploadUtil.selectLocalPath(fileDlgOwner, fileName, ".crvz", lastOpenedDir, RefFileFilter.crvFilter);
		if(localDestFilePath != null){
			URL url;
			BufferedInputStream bufIs=null;
			BufferedOutputStream bufOs=null;
			ZipOutputStream zipOs=null;
			try {
				byte[] buf=new byte[16*1024];				
				
				bufOs = new BufferedOutputStream(new FileOutputStream(localDestFilePath));
				zipOs = new ZipOutputStream(bufOs);
				
				String host = param.getHostName();
				int len=0;
				for(int i=0;i<names.length;i++){
					url = new URL("http",host,"/Resources/DigiCurve/"+Coder.encodeUTF8(names[i])+".crv");
					bufIs = new BufferedInputStream(url.openStream());	
					
					ZipEntry e =null;
					e =new ZipEntry(names[i]);
					zipOs.putNextEntry(e);

					while((len=bufIs.read(buf))>0){
						zipOs.write(buf,0,len);
					}
					IOStreamUtil.close(new Closeable[]{bufIs});
					zipOs.closeEntry();					
				}
				
				// The zip stream is closed before the file stream so the archive is completed
				// before the file is released.
				IOStreamUtil.close(new Closeable[]{bufIs, zipOs, bufOs});		
			} catch (Exception e) {
				e.printStackTrace();
				IOStreamUtil.close(new Closeable[]{bufIs, zipOs, bufOs});
				// On failure the partial archive is deleted once its stream was opened, and no
				// dialog is shown.
				if(bufOs != null) new File(localDestFilePath).delete();
				return ;
			}

			// The success dialog appears only after every entry has been written and closed.
			JOptionPane.showMessageDialog(fileDlgOwner,
					param.getString("message.export.succeed", "Export succeed."),
					param.getResourceString("message.info"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	
	}
	
	
}
