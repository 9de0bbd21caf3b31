/*
 * Client-side management of CMF files stored on a server: it lists, deletes, imports and exports
 * them through the CmfFileManager.aspx endpoint, passing a jtpID and the path of a CMFFileType.
 * Listing runs getProfileVal, then addInfoData, then CmfFile, turning the server's INI reply into
 * name and time pairs. Imports pick local files, unpack a .cmfz archive or decrypt .plc files into
 * temporary .cmf files, and hand them to a CMFUploadManager. Exports choose a target with
 * preExport, download over HTTP, and may zip or encrypt the result. Import and export dialogs
 * remember their last folder through PreferencesUtil under the key "CmfSolution".
 */
package com.galvovex.elecroc.manager.CMFManager;

import com.galvovex.elecroc.common.CMFFileType;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.Crypter2;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.model.RefFileFilter;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CMFDataManager {
	/**
	 * Source of the UI strings for dialogs and prompts, taken from SystemParam.getInstance();
	 * param below is obtained the same way and is used for URLs and resource strings.
	 */
	private static SystemParam strLoader = com.galvovex.elecroc.common.SystemParam.getInstance();
	/**
	 * Asks the server to delete the named files. The names are packed into an INI "CMFFile"
	 * section as a Number count plus Number0, Number1 and so on, dumped to text and UTF-8
	 * URL-encoded into the value parameter; for ["A","B"] that is Number=2, Number0=A, Number1=B.
	 * The server's INI reply is returned, but any exception while building the URL or reading the
	 * reply is swallowed and yields null, so callers must null-check.
	 */
	public static INIFileAccessor delCmfFile(ArrayList<String> nameList, int jtpID, CMFFileType type){
		INIFileAccessor iniFileTo = new INIFileAccessor(false);
		iniFileTo.add("CMFFile", "Number", String.valueOf(nameList.size()));
		for(int i=0;i<nameList.size();i++){
			iniFileTo.add("CMFFile", "Number" + i, String.valueOf(nameList.get(i)));
		}
		INIFileAccessor returnIni = null;
		String urlStr = "/Elecroc/CmfFileManager.aspx?act=DeleteCmf&value=" + Coder.encodeUTF8(iniFileTo.dumpObject())+"&jtpID="+jtpID+"&path="+type.getPath();
		try{
			URL url = param.getURL(urlStr);			
			returnIni = new INIFileAccessor(url, "UTF-8", true);
		}catch(Exception e){
		}
		return returnIni;
	}
	/**
	 * Builds list rows from the server listing, one CmfFile per entry in server order; the vector
	 * is empty when the server reports no files or the URL is malformed.
	 */
	public static Vector<CmfFile> getCmfFileList(int jtpID,CMFFileType type){
		Vector<CmfFile> data = new Vector<CmfFile>();
		Vector<String[]>info = getProfileVal(jtpID,type);
		addInfoData(data,info);
		return data;
	}
	 private static SystemParam param = SystemParam.getInstance(); 
	 /**
	  * Reads the server listing: the reply's CMFFile section holds the count in Number, and each
	  * file i has its own section "Numberi" with Name and ModifiedTime keys. A missing or zero
	  * count yields an empty list. Only MalformedURLException is caught here, so other exceptions
	  * reach the caller.
	  */
	 public static Vector<String[]>getProfileVal(int jtpID,CMFFileType type){
			Vector<String[]>infoList = new Vector<String[]>();
			INIFileAccessor iniFile = null;
			String urlStr = "/Elecroc/CmfFileManager.aspx?act=GetCmfFileList&jtpID="+jtpID+"&path="+type.getPath();
			try{
				URL url = param.getURL(urlStr);
				iniFile = new INIFileAccessor(url, "UTF-8", true);
				String sectionName = "CMFFile";
				int number = StringUtils.getInteger(iniFile.get(sectionName, "Number", "0"));
				if(number > 0){
					String name = "";
					for(int i=0;i<number;i++){
						name = iniFile.get("Number"+i, "Name", "");
						String lastModifiedTime = iniFile.get("Number" + i, "ModifiedTime", "");
						// A time that parses as yyyy-MM-dd HH:mm:ss is printed again in that
						// pattern, which pads single-digit fields. Otherwise MM/dd/yyyy HH:mm:ss
						// is tried, and the result stays in that pattern. A value matching neither
						// pattern, including a missing key, becomes an empty string.
						try{
							DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
							lastModifiedTime = formatter.format(formatter.parse(lastModifiedTime));  
						}catch(ParseException exp){
							DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");  
							try {
								lastModifiedTime = formatter.format(formatter.parse(lastModifiedTime));
							} catch (ParseException exp2) {
								lastModifiedTime = "";
							}  
						}
						infoList.addElement(new String[]{name, lastModifiedTime});
					}
					return infoList;			
				}				
			}catch(MalformedURLException  e){
				e.printStackTrace();
			}
			
		return infoList;
	}
	/**
	 * Appends one CmfFile per {name, time} pair in infoList order. data is not cleared first, so a
	 * second call duplicates rows, and each array needs at least two elements.
	 */
	public static void addInfoData(Vector<CmfFile>data, Vector<String[]>infoList){
		CmfFile cmf = null;
		if(infoList.size() != 0){
			for(int i=0;i<infoList.size();i++){
				String[]info = infoList.get(i);
				String name = info[0];
				String date = info[1];
				cmf = new CmfFile(name,date);
				data.add(cmf);
			}
		}
	}
	/**
	 * Imports CMF files chosen in a file dialog. The first file's extension decides the route:
	 * .cmf files are uploaded directly, while a .cmfz archive is unpacked by unzip and its
	 * contents are uploaded. Returns false when nothing is chosen or left after checkFile.
	 * Otherwise it shows the import summary with the manager's failed files and returns the upload
	 * result. If the first file has neither extension, ret stays true and nothing is uploaded.
	 */
	public static boolean importCmfFile(JFrame frame, CMFFileType type,int jtpID){
		boolean ret = true;
		String aspx = "/Elecroc/CmfFileManager.aspx?act=import&jtpID=" + jtpID;
		UploadSmallFileStrategy uploadStrategy = new UploadSmallFileStrategy(aspx);
		String[]suffix = new String[]{".cmf",".cmfz"};
		String approveStr = strLoader.getString("calibration.importFile","Import Cmf File");
		String desc = strLoader.getString("calibration.founderCmfFile", "Cmf File(\".cmf\")");
		CMFUploadManager cmfUpload = new CMFUploadManager(frame, null, uploadStrategy);
		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.IMPORT);
		File[] files = cmfUpload.chooseFileImport(suffix, lastOpenedDir, approveStr, desc, false);
		cmfUpload.setOverWritePrompt(strLoader.getString("calibration.exists.confirm","The file already exists, do you want to override it?"));
		files = cmfUpload.checkFile(files, suffix);
		if (files == null || files.length == 0){
			return false;
		}
		// Saves the first chosen file's folder for the next import dialog.
		if(files.length > 0 && files[0].exists()){
			saveCurrentDir(PreferencesUtil.DirectoryChooserOp.IMPORT, files[0]);
		}
		ArrayList<File>failList = new ArrayList<File>();
		// These must be set before upload, because CMFUploadManager.uploadFiles uses jtpID and the
		// type's path for the existence check and the upload URL.
		cmfUpload.setJtpID(jtpID);
		cmfUpload.setCmfFileType(type);
		cmfUpload.setRefFileType(param.getResourceString("framework.managerToolTab.CMFcorrection"));
		if(files[0].getName().endsWith(".cmf")){
			ret = cmfUpload.upload(files);
		}else if(files[0].getName().endsWith(".cmfz")){
			ret = unzip(files, cmfUpload, uploadStrategy, frame ,jtpID,type,failList);
		}
		RefDataManager.showImportInfo(ret, cmfUpload.getFailFiles());
		return ret;
	}
	/**
	 * 获取上次最后打开的路径
	 */
	private static String getLastOpenedDir(PreferencesUtil.DirectoryChooserOp op){
		// Import and export folders are told apart only by op; both use this class and the
		// "CmfSolution" key.
		return PreferencesUtil.getDefaultDirPath(CMFDataManager.class, "CmfSolution", op);
	}
	
	/**
	 * save catalog
	 */
	private static void saveCurrentDir(PreferencesUtil.DirectoryChooserOp op, File f){
		PreferencesUtil.saveCurrentDir(CMFDataManager.class, "CmfSolution", op, f);
	}
	/**
	 * Characters rejected in an export file name by the save dialog in preExport; a name holding
	 * any of them keeps the dialog open.
	 */
	private static char[] ILLEGALCHARS = new char[]{'\\','/',':','*','?','\"','<','>', '|'};
	/**
	 * Reads only cmfFiles[0] as a zip archive and extracts it into ../temp/outputCmfs/, relative
	 * to the working directory. It then uploads every file found in that folder and deletes the
	 * folder. The result is false if extraction threw or any upload failed.
	 */
	private static boolean unzip(File[] cmfFiles, CMFUploadManager uploadManager, UploadSmallFileStrategy uploadStrategy ,JFrame frame, int jtpID, CMFFileType type,ArrayList<File>failList){
		boolean ret = true;
		ZipInputStream zipIs = null;
		BufferedInputStream  bufIs = null;
		BufferedOutputStream bufOs = null;
		
		// 512 KiB copy buffer reused for every entry.
		byte[]buf = new byte[512 * 1024];
		String tempDir = "../temp/outputCmfs/";
		int len = 0;
		try{
			bufIs = new BufferedInputStream(new FileInputStream(cmfFiles[0].getAbsolutePath()));
			zipIs = new ZipInputStream(new FileInputStream(cmfFiles[0].getAbsolutePath()));
			ZipEntry e = null;
			File dir = new File(tempDir);
			if(!dir.exists()){
				dir.mkdirs();
			}
			while((e = zipIs.getNextEntry()) != null){
				String tempFile = tempDir;
				// Each entry is flattened to its last path component plus ".cmf". Text up to the
				// first '/' is dropped and File.getName keeps the final name, so entry "pack/Red"
				// is written as Red.cmf. Entries that share a last name overwrite each other.
				String name = new File(e.getName().substring(e.getName().indexOf('/')+1)).getName();
				
				tempFile += name + ".cmf";
				bufOs = new BufferedOutputStream(new FileOutputStream(tempFile));
				while((len = zipIs.read(buf)) > 0){
					bufOs.write(buf, 0, len);
				}
				// Each output file is closed before the next entry so it is complete before the
				// upload step.
				IOStreamUtil.close(bufOs);
				zipIs.closeEntry();
			}
		}catch(Exception e){
			ret = false;
		}finally{
			IOStreamUtil.close(zipIs, bufIs);
		}
		File dirf = new File(tempDir);
		File[] files = dirf.listFiles();
		// Putting the upload before && means it still runs after an extraction error, so entries
		// already written are uploaded.
		ret = uploadManager.upload(files) && ret;
		FileUtil.removeDir(tempDir);
		return ret;
	}
	/**
	 * Exports one server CMF file. preExport suggests name.cmf, and ".cmf" is appended if missing.
	 * The file is downloaded through the export action with the given path, and a success or
	 * failure message follows. An exception is caught and shows no message.
	 */
	public static void exportCmf(String name, String path,Component owner){
		String saveName = preExport(name + ".cmf", owner, false);
		if (saveName == null){
			return;
		}
		try{			
			if(!saveName.toLowerCase().endsWith(".cmf")){
				saveName +=".cmf";
			}
			String exportCmfAspx = "/Elecroc/CmfFileManager.aspx?act=export&CmfName="+ Coder.encodeUTF8(name)+"&path=" + path;
			if(DownloadUploadUtil.downloadByHttp(exportCmfAspx, saveName)){
				JOptionPane.showMessageDialog(null,
		        		strLoader.getString("message.export.succeed","Export succeed"), strLoader.getString("message.info","Information"), JOptionPane.INFORMATION_MESSAGE);
			}else{
				JOptionPane.showMessageDialog(null, strLoader.getString("message.export.fail","Export failed"), strLoader.getString("message.info","Information"), JOptionPane.ERROR_MESSAGE);
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Downloads several CMF files into one archive chosen through preExport; the suggested name is
	 * outputCmfs, and .cmfz is added when neither .cmf nor .cmfz is given. Each name is fetched to
	 * ../temp/Cmf/<name> and stored as a zip entry of that name. The finally block removes the
	 * temp folder, and it also runs after the early return in the catch.
	 */
	public static void zipCmfs(String[]cmfNames,String path, Component fileDlgOwner){
		boolean ret = false;
		String cmfFileName = "outputCmfs";
		String destFileName = preExport(cmfFileName, fileDlgOwner, true);
		if (destFileName == null){
			return;
		}
		
		String exportCurveAspx = "/Elecroc/CmfFileManager.aspx?act=export&cmfName=";
		String tempDir = "../temp/Cmf/";
		File dir = new File(tempDir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		ZipOutputStream zipOs = null;
		try {
			byte[]buf = new byte[16 * 1024];
			FileInputStream fis;
			bufOs = new BufferedOutputStream(new FileOutputStream(destFileName));
			zipOs = new ZipOutputStream(bufOs);
			int len = 0;
			for (int m=0; m<cmfNames.length;m++){
				String name = cmfNames[m];
				String cmfAspx = exportCurveAspx + Coder.encodeUTF8(
						cmfNames[m]) + "&path=" + path;
				if(DownloadUploadUtil.downloadByHttp(cmfAspx, tempDir+name)){
					fis = new FileInputStream(tempDir+name);
					bufIs = new BufferedInputStream(fis);
					ZipEntry e = null;
					e = new ZipEntry(name);
					zipOs.putNextEntry(e);
					len = 0;
					while ((len = bufIs.read(buf)) > 0){
						zipOs.write(buf, 0, len);
					}
					zipOs.closeEntry();
					IOStreamUtil.close(fis);
					// ret turns true only when the first name succeeds and can only fall to false
					// after that. For A, B, C where B fails, ret goes true, false, false, so the
					// success message needs every download to succeed. An empty cmfNames leaves
					// ret false and shows the failure message.
					ret = (m == 0 || ret);
				}else{
					ret = false;
				}
				IOStreamUtil.close(bufIs);
			}
			IOStreamUtil.close(zipOs,bufOs);
			
		} catch (Exception e) {
			e.printStackTrace();
			IOStreamUtil.close(zipOs,bufOs);
			new File(destFileName).delete();
			JOptionPane.showMessageDialog(null, strLoader.getString("message.export.fail","Export failed."), strLoader.getString("message.info","Information"), JOptionPane.ERROR_MESSAGE);
			return ;
		} finally {
			IOStreamUtil.close(bufIs);
			IOStreamUtil.close(zipOs,bufOs);
			FileUtil.removeDir(dir);
		}
		if(ret){
			JOptionPane.showMessageDialog(null,
	        		strLoader.getString("message.export.succeed","Export succeed."), strLoader.getString("message.info","Information"), JOptionPane.INFORMATION_MESSAGE);
        }else{
        	JOptionPane.showMessageDialog(null, strLoader.getString("message.export.fail","Export failed."), strLoader.getString("message.info","Information"), JOptionPane.ERROR_MESSAGE);
        }
	}
	/**
	 * Shows a save dialog in the last export folder with name pre-selected. It returns the
	 * absolute path to write, or null if the user cancels or declines to overwrite an existing
	 * file. Names ending .plc get the plc filter and all others the cmf filter, with the all-files
	 * filter turned off.
	 */
	private static String preExport(String name, Component owner,boolean zip){
        JFileChooser fileSel = new JFileChooser() {
			private static final long serialVersionUID = 117237046434628518L;

			@Override
        	public void approveSelection() {
        		File file = getSelectedFile();
        		String fileName = file.getName();
        		for (char c : ILLEGALCHARS) {
        			if (fileName.indexOf(c) != -1) {
        				JOptionPane.showMessageDialog(null, 
        						String.format(strLoader.getResourceString("message.illegalFileName"), fileName),
        						strLoader.getResourceString("message.info"),
        						JOptionPane.ERROR_MESSAGE);
        				return;
        			}
        		}
        		super.approveSelection();
        	}
        };
        String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.EXPORT);
        fileSel.setCurrentDirectory(new File(lastOpenedDir));
        if (name.toLowerCase().endsWith(".plc")) {
        	fileSel.setFileFilter(RefFileFilter.plcFilter);
        } else {
        	fileSel.setFileFilter(RefFileFilter.cmfFilter);
        }
        fileSel.setAcceptAllFileFilterUsed(false);
        
        File desFile = new File(fileSel.getCurrentDirectory().getAbsolutePath() + File.separator + name);
        
   		fileSel.setSelectedFile(desFile);
        int result = fileSel.showSaveDialog(owner);
        if (result != JFileChooser.APPROVE_OPTION)
            return null;
        
        desFile = fileSel.getSelectedFile();
        saveCurrentDir(PreferencesUtil.DirectoryChooserOp.EXPORT, desFile);
        
        String filePathName = desFile.getAbsolutePath();
        // An extension is added only when the chosen path ends in neither .cmf nor .cmfz. zip adds
        // .cmfz, a suggested name ending in cmf adds .cmf, and a .plc suggestion adds .plc unless
        // it is already there. Example: suggestion A.cmf and typed path out/B give out/B.cmf.
        if ((!filePathName.toLowerCase().endsWith(".cmf")) && !filePathName.toLowerCase().endsWith(".cmfz")) {
        	if(zip){
           		desFile = new File(filePathName+".cmfz");
           	}else if(name.endsWith("cmf")){
    			desFile = new File(filePathName+".cmf");
    		}else if(name.toLowerCase().endsWith(".plc") && !filePathName.toLowerCase().endsWith(".plc")){
    			desFile = new File(filePathName+".plc");
    		}
        }
        
        // The overwrite question checks the final path, after any extension was added.
        if (desFile.exists()){
            int confirm = JOptionPane.showConfirmDialog(null, 
            		strLoader.getString("calibration.exists.confirm","The file already exists, do you want to override it?"),
    				strLoader.getString("message.info","Information"),
            		JOptionPane.YES_NO_OPTION);
            if (confirm != JOptionPane.YES_OPTION) 
                return null;
        }
        return desFile.getAbsolutePath();
	}
	 /**
     * check which of the given files already exist on the server
     * @param files short file names
     * @return names of the files that already exist
     */
    public static String[] checkExists(int jtpID,String[]files,String cmfPath) {
    	// The short names go in the request body via writeCharData2, and the reply is read as one
    	// existing name per line.
    	String aspx = "/elecroc/CmfFileManager.aspx?act=checkExists&jtpID="+jtpID+"&cmfPath=" + cmfPath;
    
        HttpUtil.HttpResult response = HttpUtil.writeCharData2(aspx, files);
        String string = response.getResponBuffer().toString();
        String[] exists = string.split("\n");
        
        return exists;
    }
    /**
     * Fetches the color-correction settings named ccName from the ProofManager endpoint and parses
     * the UTF-8 reply lines into an INIFileAccessor. Returns null when the reply is null or any
     * exception occurs.
     */
    public static INIFileAccessor getColorCorrectionParam(String ccName,CMFFileType type,int jtpID){
		String aspx=  "/elecroc/ProofManager.aspx?act=getColorCorrection&ccName="+Coder.encodeUTF8(ccName)
		+ "&path="+type.getPath()+"&jtpID="+jtpID;
		try {
			List<String>strList = HttpUtil.getHttpResponseData(aspx, "UTF-8");
			if(strList == null){
				return null;
			}
			return StringUtils.parseINIFileAccessor(strList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
    /**
     * Imports .plc files. Each chosen .plc is decrypted with Crypter2 into a "temp" subfolder
     * beside it, named after its short name plus .cmf, and those copies are uploaded like a normal
     * CMF import. The first decryption failure shows the failure summary and returns false before
     * anything is uploaded.
     */
    public static boolean importRemoteCC(JFrame frame, CMFFileType type,int jtpID){
		boolean ret = true;
		String aspx = "/Elecroc/CmfFileManager.aspx?act=import&jtpID=" + jtpID;
		UploadSmallFileStrategy uploadStrategy = new UploadSmallFileStrategy(aspx);
		String[]suffix = new String[]{".plc"};
		String approveStr = strLoader.getString("calibration.importFile","Import Cmf File");
		String desc = strLoader.getString("calibration.founderRemoteCmfFile", "plc File(\".plc\")");
		CMFUploadManager cmfUpload = new CMFUploadManager(frame, null, uploadStrategy);
		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.IMPORT);
		File[] files = cmfUpload.chooseFileImport(suffix, lastOpenedDir, approveStr, desc, false);
		cmfUpload.setOverWritePrompt(strLoader.getString("calibration.exists.confirm","The file already exists, do you want to override it?"));
		files = cmfUpload.checkFile(files, suffix);
		if (files == null || files.length == 0){
			return false;
		}
		
		if(files.length > 0 && files[0].exists()){
			saveCurrentDir(PreferencesUtil.DirectoryChooserOp.IMPORT, files[0]);
		}
	
		File cmfFiles[]=new File[files.length];
		
		for(int i=0;i<files.length;i++){
		
		
			if(files[i].getAbsolutePath().endsWith(".plc")){
				// 远程码表解密
				try {
					String parent=files[i].getParent();
					new File(parent+"//"+"temp").mkdir();//创建临时目录
					//源文件后缀是".plc" 转化为本地码表格式".cmf"
					File dest=new File(parent+"//"+"temp"+"//"+FileUtil.getShortName(files[i])+".cmf".trim());
					
					// 对文件进行解密处理
					Crypter2.decrypt(files[i].getAbsolutePath(), dest.getAbsolutePath());
					// cmfFiles keeps the same index as files, so upload order follows the
					// selection.
					cmfFiles[i]=dest;
				} catch (Exception e) {
					e.printStackTrace();
					RefDataManager.showImportInfo(false, cmfUpload.getFailFiles());
					return false;
				} 
			}
			
		}
		
		ArrayList<File>failList = new ArrayList<File>();
		cmfUpload.setJtpID(jtpID);
		cmfUpload.setCmfFileType(type);
		cmfUpload.setRefFileType(param.getResourceString("framework.managerToolTab.CMFcorrection"));
		if(cmfFiles[0].getName().endsWith(".cmf")){//如果是单个文件上传
			ret = cmfUpload.upload(cmfFiles);
		}else if(cmfFiles[0].getName().endsWith(".cmfz")){
			ret = unzip(cmfFiles, cmfUpload, uploadStrategy, frame ,jtpID,type,failList);
		}
		RefDataManager.showImportInfo(ret, cmfUpload.getFailFiles());
		return ret;
	}
	/**
	 * Exports a server CMF file as .plc: the plain download is written to the chosen path,
	 * encrypted into a sibling file, and the plain file is replaced by the encrypted one. Any
	 * exception deletes the chosen file and reports failure.
	 */
	public static void exportRemoteCmf(String name, String path,Component owner){
		String saveName = preExport(name + ".plc", owner, false);
		if (saveName == null){
			return;
		}
		try{			
			if(!saveName.toLowerCase().endsWith(".plc")){
				saveName +=".plc";
			}
			
			String exportCmfAspx = "/Elecroc/CmfFileManager.aspx?act=export&CmfName="+ Coder.encodeUTF8(name)+"&path=" + path;
			if(DownloadUploadUtil.downloadByHttp(exportCmfAspx, saveName)){
				// 从服务端下载远程码表,并进行加密
				if(saveName.toLowerCase().endsWith(".plc")){
					// The encrypted copy takes the base name plus "_enc": out/A.plc is encrypted
					// to out/A_enc.plc, then out/A.plc is deleted and A_enc.plc is renamed to it.
					String encryptedFile=saveName.substring(0,saveName.lastIndexOf("."))+"_enc"+".plc";
					Crypter2.encrypt(saveName, encryptedFile);
					//删除原始文件
					 new File(saveName).delete();//删除原始文件名的码表文件
					 new File(encryptedFile).renameTo(new File(saveName));//修改重命名后的码表文件为原始码表文件
				}
				
				JOptionPane.showMessageDialog(null,
		        		strLoader.getString("message.export.succeed","Export succeed"), strLoader.getString("message.info","Information"), JOptionPane.INFORMATION_MESSAGE);
			}else{
				JOptionPane.showMessageDialog(null, strLoader.getString("message.export.fail","Export failed"), strLoader.getString("message.info","Information"), JOptionPane.ERROR_MESSAGE);
			}
		}catch(Exception e){
			new File(saveName).delete();
			JOptionPane.showMessageDialog(null, strLoader.getString("message.export.fail","Export failed"), strLoader.getString("message.info","Information"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
}
