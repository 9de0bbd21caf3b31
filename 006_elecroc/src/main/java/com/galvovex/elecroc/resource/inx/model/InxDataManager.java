/*
 * Talks to the server page Inx.aspx for the INX resource screens: it lists a job's INX files,
 * deletes, empties and pages through them, checks names and the licence, and drives the import
 * upload. Requests go out either as query strings or as INI sections through Communication.doGet2.
 * Replies come back as INI text or as plain lines. Every method is static and keeps no state apart
 * from the shared SystemParam, so calls may come in any order. Failures are mostly printed and
 * turned into an empty list, an empty string or false.
 */
package com.galvovex.elecroc.resource.inx.model;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.Communication;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.inx.ui.InxResourceView;

import java.io.File;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

public class InxDataManager {
	public static final String ASPX = "Inx.aspx";
	/**
	 * Shared SystemParam used for resource strings in the import dialog; the local String named
	 * param inside getInxList hides it.
	 */
	private static SystemParam param = SystemParam.getInstance();

	public static final String INX = ".inx";
	
	/**
	 * Reads the job's list as INI text: section Inxinfo holds num, and each record sits in
	 * Inxinfo0, Inxinfo1 and so on. If the request fails, the accessor stays empty, num reads as 0
	 * and an empty list comes back.
	 */
	public static List<InxResource> getInxList(int jobId){
		List<InxResource> inxFileList = new ArrayList<InxResource>();
		INIFileAccessor iniFile = new INIFileAccessor(true);
		try {
			String act = "getinxlist";
			String aspx = SystemParam.getInstance().getURL("/elecroc/" + ASPX) + "?act="+ act +"&jobID=" + jobId;
			AccessURL url = new AccessURL();
			String strRet = url.readUrl(aspx);
			if (url.getAccessResult() == 0){
				iniFile.reload(new StringReader(strRet));
			}
			String param = "";
			int num = iniFile.getInt("Inxinfo", "num", 0);
			for (int i=0; i<num; i++) {
				String section = new StringBuilder("Inxinfo").append(i).toString();
				param = iniFile.get(section, "Name", "");
				InxResource inxFile = new InxResource(param);
				// The job ID stored on each record comes from SystemParam's current job, not from
				// the jobId argument.
				inxFile.setJobID(SystemParam.getInstance().getCurrentJobID());
				inxFile.setRelativePath(iniFile.get(section, "Relativepath"));
				int formReuseType=iniFile.getInt(section, "FormReuseType",0);
				inxFile.setFormReuseType(InxResource.FormReuseType.getFormReuseType(formReuseType));
				int template=iniFile.getInt(section, "BaseTemplatePage", 0);
				inxFile.setBaseTemplatePage(template);
				int total=iniFile.getInt(section, "TotalPage", 0);
				// device reuse does not count the base template pages
				int Rtotal=total;
				// For example, TotalPage 10 with BaseTemplatePage 2 under device reuse gives 8,
				// while the other reuse types keep 10.
				if(formReuseType == InxResource.FormReuseType.Device.getIdOnServer()){
					Rtotal=total-template;
				}
				inxFile.setTotalPage(Rtotal);
				int enc=iniFile.getInt(section, "EncryptType", 0);
				inxFile.setEncrypted(InxResource.EncryptType.getEncType(enc));
				inxFile.setCreateTime(iniFile.get(section, "CreateTime"));
				// page size is given in points; convert to mm.
				param = iniFile.get(section, "PageSize");
				if(!param.equals("")){
					// PageSize must be two numbers separated by one space; any other shape leaves
					// width and height at their default of "0". For example, "595 842" becomes
					// 209.903 by 297.039 mm, since each value is multiplied by 25.4/72 and printed
					// with at most three decimals.
					String[] parts = param.split(" ");
					if(parts.length ==2){
						NumberFormat numberFormat = new DecimalFormat("0.###");
						double paperWidth = Double.parseDouble(parts[0])*25.4/72;
						double paperHeight = Double.parseDouble(parts[1])*25.4/72;
						inxFile.setPageWidth(numberFormat.format(paperWidth));
						inxFile.setPageHeight(numberFormat.format(paperHeight));
					}
				}
				int fileNum = iniFile.getInt(section, "FileNum", 0);
				InxResource.SubInxFile[] subInxFileArray = new InxResource.SubInxFile[fileNum];
				// Each sub-file is read from the keys File<j>_Name, File<j>_PageNum,
				// File<j>_FromPage and File<j>_ToPage in the same section; missing numbers read as
				// 0.
				for(int j=0;j<fileNum;j++){
					String key=new StringBuilder("File").append(j).append("_Name").toString();
					String name = iniFile.get(section, key);
					key=new StringBuilder("File").append(j).append("_PageNum").toString();
					int pageNum = iniFile.getInt(section, key, 0);
					key=new StringBuilder("File").append(j).append("_FromPage").toString();
					int fromPage = iniFile.getInt(section, key, 0);
					key=new StringBuilder("File").append(j).append("_ToPage").toString();
					int toPage = iniFile.getInt(section, key, 0);
					
					subInxFileArray[j] = new InxResource.SubInxFile(name, pageNum,
							fromPage, toPage);
				}
				inxFile.setSubInxFiles(subInxFileArray);
				inxFile.setType(JobResourceType.INX);
				inxFileList.add(inxFile);
			}
			return inxFileList;			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inxFileList;
	}
	
	
	/**
	 * Sends the paths to delete as an INI Contents section with JobID, Num and the keys Num0, Num1
	 * and so on. It returns the server's Message when Result is not 0. Result defaults to 1, so a
	 * reply without it counts as failure. An exception is printed and yields the empty string.
	 */
	public static String deleteInxList(int jobId,List<InxResource> data){
		String ret = "";
		INIFileAccessor iniFile = new INIFileAccessor(true);
		String aspxName = ASPX + "?act=deleteinxlist&";
		iniFile.add("Contents", "JobID", String.valueOf(jobId));
		iniFile.add("Contents", "Num", data.size());
		for(int i=0;i<data.size(); i++)
		{
			iniFile.add("Contents", new StringBuilder("Num").append(i).toString(), data.get(i).getRelativePath());
		}
		try
		{
			String iniString = Communication.doGet2(aspxName, iniFile);
			iniFile.reload(new StringReader(iniString));
			int result = iniFile.getInt("Content", "Result", 1);
			if (result != 0)
        	{
        		ret = iniFile.get("Content", "Message");
        	}			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Calls the presubmit action with the current job, node -1 and the UTF-8 encoded name and
	 * path. On a successful read, only the text before the first CRLF is kept and parsed as the
	 * returned integer.
	 */
	public static int preCommitInx(InxResource inx) {
		StringBuffer buf = new StringBuffer();
		buf.append("http://").append(SystemParam.getInstance().getHostName());
		buf.append("/elecroc/").append(ASPX).append("?act=").append("presubmit");
		buf.append("&jobID=").append(SystemParam.getInstance().getCurrentJobID());
		buf.append("&nodeID=").append("-1");
		buf.append("&name=").append(Coder.encodeUTF8(inx.getName()));
		buf.append("&path=").append(Coder.encodeUTF8(inx.getRelativePath()));
		AccessURL au = new AccessURL();
		String strRet = au.readUrl(buf.toString());
		int result = au.getAccessResult();
		if (result == 0) {
			strRet = strRet.substring(0, strRet.indexOf("\r\n"));
		}
		return Integer.parseInt(strRet);
	}
	
	/**
	 * Check if the remote server InXpert-interface has the licence.
	 * @return
	 */
	public static boolean checkInxLicence(){
		URLBufferedReader br = null;
		try {
			InetAddress inetAddress = InetAddress.getLocalHost();
            String hostName = inetAddress.getHostName();
			// The local host name is passed as address. Only a first reply line of exactly "0"
			// counts as licensed; a null line throws, and the catch turns that into false.
			String aspx = new StringBuilder("/elecroc/").append("inx.aspx?act=checklicence&address=").append(hostName).toString();
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (!line.equals("0")) 
				return false;
			else
				return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			// Closing in finally releases the reader on every path, including the early returns.
			IOStreamUtil.close(br);
		}
	
	}
	/**
	 * Empty InX list for job
	 * @return
	 */
	public static boolean emptyInx(int jobId) {
		// Returns false when the first line is not "0" or when any exception occurs. Otherwise it
		// returns true only if the second line is "1".
		URLBufferedReader br = null;
		try {
			String aspx = new StringBuilder("/elecroc/").append(ASPX).append("?act=emptyInx&jobID=").append(jobId).toString();
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (!line.equals("0")) return false;
			// the second line holds the result
			line = br.readLine().trim();
			return "1".equalsIgnoreCase(line);
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
			return false;
		} finally {
			IOStreamUtil.close(br);
		}
	}
	
	/**
	 * Fetch the given page range of an InX file
	 * @return
	 */
	public static String getInxPage(int jobId, InxResource inxFile, int startPage, int endPage) {
		String ret = "";
		INIFileAccessor iniFile = new INIFileAccessor(true);
		// Request keys are JobID, Relativepath, InxName, Startpage and Endpage in section
		// Contents; after reload, the reply is read from section Content of the same accessor.
		iniFile.add("Contents", "JobID", String.valueOf(jobId));
		iniFile.add("Contents", "Relativepath", inxFile.getRelativePath());
		iniFile.add("Contents", "InxName", inxFile.getName());
		iniFile.add("Contents", "Startpage", startPage);
		iniFile.add("Contents", "Endpage", endPage);
		
		String aspxName = ASPX + "?act=getinxpage&";
		try
		{
			String iniString = Communication.doGet2(aspxName, iniFile);
			iniFile.reload(new StringReader(iniString));
			// On Result 0, the Message value is the page data handed back to the caller. Any other
			// result is logged and leaves the empty string, and so does an exception.
			int result = iniFile.getInt("Content", "Result", 1);
			if (result == 0)
        	{
        		ret = iniFile.get("Content", "Message");
        	}
			else
			{
				System.out.println(new StringBuilder("EpxRequestManager.getInxPage failed. The result is ").append(result).toString());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Posts the given names to the checkExists action and splits the reply on newlines, giving one
	 * element per reply line.
	 */
	public static String[] checkExists(Integer jobID,String...inx){
		 String aspx = new StringBuilder("/elecroc/").append(ASPX).append("?act=checkExists&jobID=").append(jobID).toString();
		 HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, inx);
		 return result.getResponBuffer().toString().split("\n");
	 }
	 
	/**
	 * Both helpers key the remembered folder by InxResourceView and "Inx", so the import dialog
	 * reopens in the folder of the last import.
	 */
	private static String getLastOpenedDir(PreferencesUtil.DirectoryChooserOp op) {
		return PreferencesUtil.getDefaultDirPath(InxResourceView.class, "Inx", op);
	}
	
	private static void saveCurrentDir(PreferencesUtil.DirectoryChooserOp op, File f) {
		PreferencesUtil.saveCurrentDir(InxResourceView.class, "Inx", op, f);
	}
	
	/**
	 * Runs a whole import: the user picks .inx files starting in the remembered folder, checkFile
	 * filters the choice, the first file's folder is saved, the upload runs, and a summary of
	 * failed files is shown. It returns false without uploading when nothing valid is chosen.
	 */
	public static boolean importInxFile(int jobID) {
		JFrame owner = (JFrame) UIUtil.getRootFrame();
		String aspx = new StringBuilder("/elecroc/").append(ASPX).append("?act=import&jobID=")
				.append(jobID).toString();
		InxUploadStrategy uploadStrategy  = new InxUploadStrategy(aspx);
		InxUploadManager uploadManager = new InxUploadManager(owner, null, uploadStrategy);
		String overWrtiePrompt = new StringBuilder(" ").append( param.getResourceString("message.inxexists.confirm")).toString();
		uploadManager.setOverWritePrompt(overWrtiePrompt);
		String[] suffix = new String[] { INX };
		String approveStr = param.getResourceString("inx.importfile");
		String desc = param.getResourceString("inx.import.fix");
		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.IMPORT);
		File[] files = uploadManager.chooseFileImport(suffix, lastOpenedDir, approveStr, desc, false);
		files = uploadManager.checkFile(files, suffix);
		// Because this check comes first, the length test below always passes when reached; only
		// the exists test decides whether the folder is saved.
		if(files==null || files.length ==0) return false;
		if (files.length > 0 && files[0].exists()) {
			saveCurrentDir(PreferencesUtil.DirectoryChooserOp.IMPORT, files[0]);
		}
		boolean r = importInx(files,uploadManager);
		RefDataManager.showImportInfo(r, uploadManager.getFailFiles());
		return r;
	}
	
	/**
	 * Uploads what FileUtil.listFiles collects from the parent folder of f[0], not the array f
	 * itself, so every file listed there is sent. f must hold at least one file.
	 */
	public static boolean importInx(File[] f, InxUploadManager uploadManager) {
		List<File> subs = new ArrayList<File>();
		FileUtil.listFiles(subs, f[0].getParentFile());
		return uploadManager.upload(subs.toArray(new File[subs.size()]));
	}
}
