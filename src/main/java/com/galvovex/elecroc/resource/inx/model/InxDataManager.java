/*
 * Most server calls here send a job-scoped act to Inx.aspx and parse a text reply, often as INI
 * with a Result and Message in section Content, falling back to an empty or default value when the
 * reply or request fails. The reads use AccessURL, Communication.doGet2, URLBufferedReader or
 * HttpUtil, and all share the static SystemParam instance. Importing runs a file chooser and a
 * check, then uploads the chosen file's whole parent folder and reports the outcome. Moving a
 * folder copies it recursively, file by file.
 */
package com.galvovex.elecroc.resource.inx.model;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.Communication;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.inx.ui.InxResourceView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * Static helpers for a job's INX resources. They list, delete, fetch pages, import and check names
 * through the Inx.aspx page, and also handle the license check, folder copy and host comparison.
 */
public class InxDataManager {
	/** The inx manager aspx server page. */
	public final static String ASPX = "Inx.aspx";
	
	/** The inx file suffix. */
	public final static String INX = ".inx";
	
	/** 拆分INX解析出来的图像文件存放的文件夹名 */
	public final static String INXFOLDER = "INX";
	
	/** The system parameters instance. */
	private static SystemParam param = SystemParam.getInstance();	

    /**
     * The reply is INI text: section Inxinfo holds num, and entries are sections Inxinfo0 to
     * Inxinfo{num-1}. A failed access leaves the INI empty, so num is 0. An exception returns the
     * entries parsed so far. The result is never null.
     */
    public static List<InxResource> getInxList(int jobId){    	
    	List<InxResource> inxFileList = new ArrayList<InxResource>();    	

    	INIFileAccessor iniFile = new INIFileAccessor(true);
		
		try{
			String act = "getinxlist";		
			// getURL supplies the server base, and the act and jobId go into the query string.
			String aspx = SystemParam.getInstance().getURL("/elecroc/"+ASPX) + "?act="+act+"&jobID="+jobId;
			AccessURL url = new AccessURL();
			String strRet = url.readUrl(aspx);
			if (url.getAccessResult() == 0){
				iniFile.reload(new StringReader(strRet));
			}
			String param="";
            int num = iniFile.getInt("Inxinfo", "num", 0);
            for(int i = 0; i<num;i++){
            	String section = new StringBuilder("Inxinfo").append(i).toString();
            	param = iniFile.get(section, "Name", "");
            	// A missing Name gives an empty string, and the entry is still built.
            	InxResource inxFile = new InxResource(param);//将获得的name输入InxResource对象中
                // The job ID comes from the current job, not from the jobId argument.
                inxFile.setJobID(SystemParam.getInstance().getCurrentJobID());
                inxFile.setRelativePath(iniFile.get(section, "Relativepath"));
                
                int	formReuseType =iniFile.getInt(section, "FormReuseType", 0);
                inxFile.setFormReuseType(InxResource.FormReuseType.getFormReuseType(formReuseType));
                
                int	template =iniFile.getInt(section, "BaseTemplatePage", 0);
                inxFile.setBaseTemplatePage(template);
                int total = iniFile.getInt(section, "TotalPage", 0);
                // 如果是共用模版模式下，真实页面数是除去模版页之后的文件实际页数
            	int Rtotal = formReuseType == InxResource.FormReuseType.Device.getIdOnServer() ? total-template : total;
                // For example, with Device reuse, TotalPage 10 and BaseTemplatePage 2 give 8 real
                // pages; any other reuse type keeps 10.
                inxFile.setTotalPage(Rtotal);
                
				int enc = iniFile.getInt(section, "EncryptType", 0);
				inxFile.setEncrypted(InxResource.EncryptType.getEncType(enc));
                inxFile.setCreateTime(iniFile.get(section, "CreateTime"));
                // PageSize is "width height" in points, converted to mm with up to three decimals.
                // For example, "595 842" gives 209.903 x 297.039. Any other part count leaves the
                // size unset.
                param = iniFile.get(section, "PageSize");
                if (!param.equals("")) {
					// The split is on a single space, so two spaces between the numbers yield
					// three parts and leave the size unset.
					String[] p = param.split(" ");
					if (p.length == 2) {
					    // The factors are 25.4 mm per inch over 72 points per inch, and "0.###"
					    // drops trailing zeros, so 72 points prints as 25.4.
					    NumberFormat numberFormat = new DecimalFormat("0.###");
						double width = ((Double.parseDouble(p[0]) * 25.4) / 72);
						double height = ((Double.parseDouble(p[1]) * 25.4) / 72);
						inxFile.setPageWidth(numberFormat.format(width));
						inxFile.setPageHeight(numberFormat.format(height));
					}
				}
                // 每个inx文件中所包含的子文件
                int fileNum = iniFile.getInt(section, "FileNum", 0);                
                // FileNum 0 gives an empty array, not null. Keys run File0_Name to
                // File{n-1}_ToPage.
                InxResource.SubInxFile[] subInxFileArray = new InxResource.SubInxFile[fileNum];
                // Any missing page number reads as 0, and a missing name is stored as the accessor
                // returns it.
                for (int j=0; j<fileNum; j++) {
                    String key = new StringBuilder("File").append(j).append("_Name").toString();
                    String name = iniFile.get(section, key);
                    key = new StringBuilder("File").append(j).append("_PageNum").toString();                    
                    int pageNum = iniFile.getInt(section, key, 0);
                    key = new StringBuilder("File").append(j).append("_FromPage").toString();                    
                    int fromPage = iniFile.getInt(section, key, 0);
                    key = new StringBuilder("File").append(j).append("_ToPage").toString();                    
                    int toPage = iniFile.getInt(section, key, 0);
                    subInxFileArray[j] = new InxResource.SubInxFile(name, pageNum, fromPage, toPage);
                }
                inxFile.setSubInxFiles(subInxFileArray);
                inxFile.setType(JobResourceType.INX);
                // An entry is added only after it is fully built, so an exception partway through
                // drops that entry and every later one.
                inxFileList.add(inxFile);                                
            }

		}
        catch(Exception e){
    		e.printStackTrace();
    	}				

        return inxFileList;
    }
    
    /**
     * The request uses section Contents, and the reply is read from section Content. Returns "" on
     * success or when the request throws. Returns the server Message when Result is non-zero. A
     * missing Result counts as failure.
     */
    public static String deleteInxList(int jobId,List<InxResource> data)
    {
    	String ret="";
        INIFileAccessor iniFile = new INIFileAccessor(true);
        String aspxName = "Inx.aspx?act=deleteinxlist&";

        //转换ini文件用于传送到服务端
        iniFile.add("Contents", "JobID", String.valueOf(jobId));
        // The request holds Num, the count, then Num0 to Num{n-1}, each holding a relative path;
        // an empty list sends Num 0.
        iniFile.add("Contents", "Num", data.size());
        for(int i=0;i<data.size();i++)
        {
        	//第几张的key值为numN
            iniFile.add("Contents", new StringBuilder("Num").append(i).toString(),data.get(i).getRelativePath());
        }
        //获取相应信息
        try {
            // The reply replaces the contents of the same accessor through reload, so the request
            // keys are no longer read after this.
            String iniString = Communication.doGet2(aspxName, iniFile);
            //返回的ini中 Content 段有 Result 和 Message
            iniFile.reload(new StringReader(iniString));
            //获取result结果，result不为零表示服务器处理失败
            int result = iniFile.getInt("Content", "Result", 1);
            // Result 0 leaves ret as "", which is also the value after an exception.
            if (result != 0) {
                ret = iniFile.get("Content", "Message");//返回message的内容
            }
            
        } catch (Exception e) {        	
        	e.printStackTrace();
        }       
        
    	return ret;
    }
    
    /**
     * 本方法用于获取上传前的检查结果
     */    
    public static int preCommitInx(InxResource inx) {
    	StringBuffer buf = new StringBuffer();
    	buf.append("http://").append(SystemParam.getInstance().getHostName());
    	buf.append("/elecroc/").append(ASPX).append("?act=").append("presubmit");
    	buf.append("&jobID=").append(SystemParam.getInstance().getCurrentJobID());
    	buf.append("&nodeID=").append("-1");
    	// The name and path are UTF-8 encoded, and nodeID is fixed at -1.
    	buf.append("&name=").append(Coder.encodeUTF8(inx.getName()));
    	buf.append("&path=").append(Coder.encodeUTF8(inx.getRelativePath()));
    	AccessURL au = new AccessURL();
    	String strRet = au.readUrl(buf.toString());
    	// A non-zero access result leaves strRet unchanged, and it is parsed as it stands.
    	int result = au.getAccessResult();
    	// 访问成功时只取返回内容的第一行
    	if (result == 0) {
    		// A successful reply must contain a CRLF after the first line.
    		strRet = strRet.substring(0, strRet.indexOf("\r\n"));
    	}
    	// For example, a reply of "2\r\nok" gives 2; text that is not an integer throws
    	// NumberFormatException to the caller.
    	return Integer.parseInt(strRet);
    }
    
    /**
     * 检测加密锁是否有效
     */    
    public static boolean checkInxLicence() {
    	URLBufferedReader br = null;
    	try{
    		// The request passes this client machine's own host name as the address.
    		InetAddress inetAddress = InetAddress.getLocalHost();
    		String hostName = inetAddress.getHostName();
			String aspx = "/elecroc/inx.aspx?act=checklicence&address="+hostName;
			URL url = SystemParam.getInstance().getURL(aspx);
    		br = new URLBufferedReader(url);
    		String line = br.readLine();
			// The license counts as valid only when the first line is exactly "0"; any exception
			// also returns false.
			if(!line.equals("0")) {					
				return false;
			}
			
			return true;
    	}catch(Exception e){
			e.printStackTrace();
		}finally{
			// The reader is closed on every path, including the early returns.
			IOStreamUtil.close(br);
		}
    	return false;
    }

    /**
     * 清空服务器上一个job的inx文件
     */    
    public static boolean emptyInx(int jobId) { 
    	// ret stays true unless the status line is "0" and the next line, trimmed, is anything
    	// other than "1" in any case.
    	boolean ret = true;
    	URLBufferedReader br = null;
    	try{
			String aspx = "/elecroc/Inx.aspx?act=emptyInx&jobID="+jobId;
			URL url = SystemParam.getInstance().getURL(aspx);
    		br = new URLBufferedReader(url);
    		String line = br.readLine();
			if(!line.equals("0")) {					
				// 错误
				return ret;
			}
			
			line = br.readLine().trim();
			boolean bExists = "1".equalsIgnoreCase(line);
			// 文件是否存在
			if(!bExists) {
				ret = false;
			}
    	}catch(Exception e){
			e.printStackTrace(System.err);
		}finally{
			IOStreamUtil.close(br);
		}
		return ret;
    }
    
    /**
     * 向服务端请求inx指定页范围的数据，返回服务端 Message 的内容
     */
    public static String getInxPage(int jobId, InxResource inxFile, int startPage, int endPage) {
        String ret = "";      
        //创建ini文件用于传送
        INIFileAccessor iniFile = new INIFileAccessor(true);
        //转换到ini文件
        iniFile.add("Contents", "JobID", String.valueOf(jobId));
        // The relative path and the name are sent separately because in split mode the name
        // differs from the original INX.
        iniFile.add("Contents", "Relativepath", inxFile.getRelativePath()); // 相对路径
        iniFile.add("Contents", "InxName", inxFile.getName()); // 如果是拆分模式，则Inx的名字和原始的Inx不同
        // Startpage and Endpage are sent as given, with no range check here.
        iniFile.add("Contents", "Startpage", startPage);
        iniFile.add("Contents", "Endpage", endPage);
        //获取对应信息
        try {
            String aspxName = "Inx.aspx?act=getinxpage&";
            String iniString = Communication.doGet2(aspxName, iniFile);
            //返回的ini中 Content 段有 Result 和 Message
            iniFile.reload(new StringReader(iniString));

            //获取result结果，result不为零表示服务器处理失败
            int result = iniFile.getInt("Content", "Result", 1);
            // Unlike deleteInxList, Message is returned only on success; a failure or an exception
            // returns "".
            if (result == 0) {
                ret = iniFile.get("Content", "Message");//返回message的内容
            } else {
                System.out.println("EpxRequestManager.getInxPage failed. The result is " + result);
            }
            
        } catch (Exception e) {        	
        	e.printStackTrace();
        }        
        return ret;
    }
    
    /**
	 * 检查服务器上该job下是否已存在同名的inx文件
	 */
	public static String[] checkExists(Integer jobID,String... inx) {

		// The names go in the request body through writeCharData2, not in the query string.
		String aspx = "/elecroc/Inx.aspx?act=checkExists&jobID="+jobID;

		HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, inx);

		// The reply is split on "\n", so an empty reply yields one empty string, not an empty
		// array.
		return result.getResponBuffer().toString().split("\n");
	}
    
    /**
	 * 获取默认的导入导出文件夹
	 */
	public static String getLastOpenedDir(PreferencesUtil.DirectoryChooserOp op) {
		// Preferences are keyed by InxResourceView and "Inx", so this pairs with saveCurrentDir
		// for the same operation.
		return PreferencesUtil.getDefaultDirPath(InxResourceView.class, "Inx", op);
	}

	/**
	 * 保存当前的导入导出文件夹
	 */
	public static void saveCurrentDir(PreferencesUtil.DirectoryChooserOp op, File f) {
		PreferencesUtil.saveCurrentDir(InxResourceView.class, "Inx", op, f);
	}
    
    /**
     * 导入Inx文件
     */
    public static boolean importInxFile(int jobID) {

		// The root frame is cast to JFrame to own the upload manager's dialogs.
		JFrame owner = (JFrame)UIUtil.getRootFrame();
		String aspx = "/elecroc/Inx.aspx?act=import&jobID="+jobID;

		InxUploadStrategy uploadStrategy = new InxUploadStrategy(aspx);

		// 初始化上传管理器
		InxUploadManager uploadManager = new InxUploadManager(owner, null, uploadStrategy);
		// 文件覆盖提示
		String overWrtiePrompt = " "+ param.getResourceString("message.inxexists.confirm");
		// A leading space is added before the localized overwrite prompt.
		uploadManager.setOverWritePrompt(overWrtiePrompt);

		// 后缀
		String[] suffix = { INX };

		String approveStr = param.getResourceString("inx.importfile");
		String desc = param.getResourceString("inx.import.fix");
		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.IMPORT);

		// The chosen files are then filtered against the same suffix list, and either step may
		// yield null or empty, which both mean nothing to import.
		File[] files = uploadManager.chooseFileImport(suffix, lastOpenedDir, approveStr, desc, false);
		// 检查导入文件状态
		files = uploadManager.checkFile(files, suffix);

		// 结果
		if (files == null || files.length == 0) {
			return false;
		}

		// 记住当前目录
		if (files.length > 0 && files[0].exists()) {
			// The first file's location becomes the default for the next import.
			saveCurrentDir(PreferencesUtil.DirectoryChooserOp.IMPORT, files[0]);
		}
					
		// The upload result and the upload manager's failed files are shown to the user before the
		// result is returned.
		boolean r = importInx(files, uploadManager);
		RefDataManager.showImportInfo(r, uploadManager.getFailFiles());
		return r;
	}
    
    /**
	 * 上传所选文件所在文件夹下的全部文件
	 */
	public static boolean importInx(File[] f, InxUploadManager uploadManager) {
		
		List<File> subs = new ArrayList<File>();
		// Only the first chosen file's parent folder is used; the files that FileUtil.listFiles
		// collects from it are what gets uploaded. An empty array throws
		// ArrayIndexOutOfBoundsException.
		FileUtil.listFiles(subs, f[0].getParentFile());
		return uploadManager.upload(subs.toArray(new File[subs.size()]));	
		
	}
	
	/** 移动Inx文件夹
     */	
	public static void moveInx(String srcPath, String desPath) {
		try {
			// This only copies, and the source folder is left in place; any exception shows the
			// move-failed dialog instead of propagating.
			copyDirectiory(srcPath, desPath);
		} catch (Exception e) {
			DialogUtil.showErrorDlg(param.getResourceString("inx.move.movefail"));
			return;
		}
	}
	
	/**
	 * Overwrites targetFile, copying one byte at a time through buffered streams.
	 */
	public static void copyFile(File sourcefile, File targetFile)
	throws IOException {
	// 新建文件输入流并对它进行缓冲
	FileInputStream input = new FileInputStream(sourcefile);
	FileOutputStream out = null;
	try {
	BufferedInputStream inbuff = new BufferedInputStream(input);
	// 新建文件输出流并对它进行缓冲
	out = new FileOutputStream(targetFile);
	BufferedOutputStream     outbuff = new BufferedOutputStream(out);
	// 逐字节复制
	int len = 0;
	// read returns each byte as 0 to 255 and -1 at the end, so the loop writes every byte once.
	while ((len = inbuff.read()) != -1) {
	        outbuff.write(len);
	}
	// 刷新此缓冲的输出流
	outbuff.flush();
	//关闭流
	inbuff.close();
	outbuff.close();
	out.close();
	input.close();
	} finally {
		IOStreamUtil.close(out, input);
	}
}

	/**
	 * Creates the target first, then copies files and recurses into folders. An empty source or
	 * subfolder shows a dialog and returns normally. A missing source makes listFiles return null,
	 * and the resulting exception reaches the caller.
	 */
	public static void copyDirectiory(String sourceDir, String targetDir)
	throws IOException {
	// 新建目标目录
	File desfile = new File(targetDir);
	// mkdirs also creates missing parents, and its result is not checked; a failure surfaces when
	// a file is opened for writing.
	desfile.mkdirs();
	// 获取源文件夹当前下的文件或目录
	File[] file = (new File(sourceDir)).listFiles();
	// The empty check runs at every level of recursion, so an empty subfolder shows the dialog
	// while its siblings are still copied.
	if(file.length==0)
	{
		DialogUtil.showErrorDlg(param.getResourceString("inx.move.nosource"));
		return;
	}
	for (int i = 0; i < file.length; i++) {
		
	        // An entry that is neither a file nor a directory is skipped.
	        if (file[i].isFile()) {
	                // 源文件
	                File sourceFile = file[i];
	                // 目标文件
	                File targetFile = new File(new File(targetDir).getAbsolutePath()
	                                + File.separator + file[i].getName());
	                copyFile(sourceFile, targetFile);
	        }
	        if (file[i].isDirectory()) {
	                // 准备复制的源文件夹
	                String dir1 = sourceDir + File.separator + file[i].getName();
	                // 准备复制的目标文件夹
	                String dir2 = targetDir + File.separator + file[i].getName();
	                // Subfolder paths are built by joining strings, so the target tree mirrors the
	                // source names.
	                copyDirectiory(dir1, dir2);
	        }
	}
}
	/** 判断客户端与服务器是否为同一台机器
     */
	public static boolean isSameServer() {
		// The server name comes from HostUtil and the client name from SystemParam; both are
		// resolved to addresses below.
		String serverName = HostUtil.getInstance().getHostName();
		String clientName = SystemParam.getClientHostName();
		try {
			// 远端服务器
			java.net.InetAddress inetAddress = java.net.InetAddress.getByName(serverName);

			// 远端服务器IP
			String serverIPAddress = inetAddress.getHostAddress();

			// 客户端
			java.net.InetAddress inetClientAddress = java.net.InetAddress.getByName(clientName);

			// 客户端IP
			String inetClientIPAddress = inetClientAddress.getHostAddress();
			// The result is true when the client's resolved address equals either the server name
			// as given, such as an IP string, or the server's resolved address.
			if (inetClientIPAddress.equalsIgnoreCase(serverName)
					|| (inetClientIPAddress != null && inetClientIPAddress.equalsIgnoreCase(serverIPAddress))) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// If either name fails to resolve, the raw names are compared, ignoring case.
			return clientName.equalsIgnoreCase(serverName);
		}

		
	}

    

}
