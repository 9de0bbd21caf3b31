/*
 * Static helpers that move profile and accessory files between this machine and a web server,
 * using query strings on one server script path, with Swing dialogs around the user-facing steps.
 * An integer type code is mapped to the server's type string, the chooser filter, the file postfix
 * and the preferences catalog, so each public flow first runs its type through these lookups.
 * Downloads land under ../temp, which is resolved against the working directory and guarded by a
 * canonical-path check, and from there are parsed as INI ink data or packed into zip archives.
 * Imports either upload one chosen file or unpack a zip into ../temp/trapProfile/ and upload what
 * it held. The last import and export directories are remembered per catalog through preferences.
 */
package com.galvovex.elecroc.manager.profile;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.PreferencesUtil.DirectoryChooserOp;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.model.RefFileFilter;
import com.galvovex.elecroc.model.trap.ColorType;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**  
 *  
 * ClassName:ProfileDataManager 
 * Function: Open profile or accessory from webserver, upload profile to webserver, delete profile from webserver
 */
public class ProfileDataManager {
	
    /**
     * Shared singleton that supplies server URLs and localized strings for every dialog and
     * request below.
     */
    private static SystemParam param = SystemParam.getInstance();
    
    /**
     * Type codes taken by the public methods; typeToString, getFileFilter, getFilePostfix and
     * getCatalog each branch on these values.
     */
    public static final int PREFLIGHT = 0;
    public static final int TRAP = 1;
    public static final int ACTIONLIST = 2;
    public static final int PREFLIGHT_ACC = 3;
    public static final int TRAP_INK = 4;
    
    /**
     * Single-file postfixes; exportProfile appends the one for the type when the chosen path does
     * not already end with it in lower case.
     */
    public static String PREFLIGHT_PITSTOP_POST = ".ppp";
    public static String TRAP_ACC_POST = ".tfc";
    
    public static String PREFLIGHT_PITSTOP_ACTION_POST = ".eal";
    public static String PREFLIGHT_ACC_POST = ".pfc";
    public static String TRAP_INK_POST = ".ink";
    
    /**
     * Archive postfixes; importProfile routes a file ending with any of these to unzipTrapFile,
     * and the zip exporters append them.
     */
    public static String TRAP_INK_ZIP = ".inkz";
    public static String PREFLIGHT_PITSTOP_ZIP = ".pppz";
    public static String PREFLIGHT_PITSTOP_ACTION_ZIP = ".ealz";
    
	/**
	 * Values for the mode argument of exportProfile: text mode uses doDownload, binary mode uses
	 * downLoad_bin.
	 */
	public final static int DOWNLOAD_MODE_TXT = 0;
	public final static int DOWNLOAD_MODE_BIN = 1;
    
	/** 
	 * <P>
	 * 私有构造方法
	 * </P>
	 */ 
	private ProfileDataManager() {
		// The path is relative to the working directory, and the mkdir result is not checked, so
		// an existing directory or a failure both pass silently.
		File tmp = new File("../temp");
		tmp.mkdir();
	}
	
    /**
     * <P>
     * getInkData(获取印刷墨数据)
     * </P>
     */
    public static Vector<Object[]> getInkData(File inkName) {
    	// Returns one Object[3] per INI section, in the order the accessor enumerates its
    	// sections.
    	Vector<Object[]> result = new Vector<Object[]>();
        INIFileAccessor iniFile = new INIFileAccessor(false);
        iniFile.reload(inkName);
        Enumeration<?> sectionsEnum = iniFile.EnumSections();
        while (sectionsEnum.hasMoreElements()) {
            INIFileAccessor.Section section = (INIFileAccessor.Section) sectionsEnum.nextElement();
            Object[] inkElement = new Object[3];//存储墨的名称和颜色类型和浓度三项数据
            inkElement[0] = section.getName();
            // nInkType is an index into the declaration order of ColorType, so a stored 2 yields
            // the third constant; a value past the last constant throws
            // ArrayIndexOutOfBoundsException.
            inkElement[1] = ColorType.values()[Integer.parseInt(section.get("nInkType"))];
            // fDensity is parsed as a float, so a non-numeric value throws NumberFormatException
            // out of this method.
            inkElement[2] = Float.parseFloat(section.get("fDensity"));
            result.add(inkElement);
        }
        return result;
    }
	
	/**
	 * <P>
	 * getInkData(获得印刷墨数据)
	 * </P>
	 * @param inkName
	 * @return Vector<Object[]>
	 */
    public static Vector<Object[]> getInkData(String inkName){
    	// The name is joined directly onto ../temp; a name such as ../x resolves outside it and is
    	// rejected by the check below before any request is made.
    	File destFile = new File("../temp/" + inkName);
    	if(!isInDirectory(new File("../temp"), destFile)) {
    		return new Vector<Object[]>();
    	}
    	// Download uses the ink type string and a fixed provider string; on failure an empty
    	// vector is returned, the same result as an ink file with no sections.
    	if(!doDownload(inkName, typeToString(TRAP_INK), "Founder")) {
    		return new Vector<Object[]>();
    	}
    	// Parses the downloaded copy, which stays in ../temp afterwards.
    	return getInkData(destFile);
    }

    /**
     * <P>
     * saveInkData(印刷墨数据写回文件)
     * </P>
     */
    public static void saveInkData(File destFile,List<Object[]> data) {
        // Each element of data is read as {name, ColorType, density}, the same layout getInkData
        // returns, so the file round-trips through the INI reader.
        PrintStream writer = null;
        try {
            // Both checked exceptions of this constructor (file not found, unsupported encoding)
            // are IOExceptions, so they are caught below and only printed.
            writer = new PrintStream(destFile, "UTF-8");
            ColorType[] allColorType = ColorType.values();
            for (Object[] objects : data) {
                writer.print("[");
                writer.print(objects[0].toString());
                writer.println("]");
                writer.print("fDensity=");
                writer.println(objects[2].toString());
                writer.print("nInkType=");
                // Writes the ordinal found by a linear search, which getInkData reads back through
                // ColorType.values()[n].
                for (int i = 0; i < allColorType.length; i++) {
                    if (allColorType[i].equals(objects[1])) {
                    	writer.println(i);
                        break;
                    }
                }
            	
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // When the stream could not be opened there is nothing to flush or close.
            if(writer == null){
                return;
            }
            writer.flush();
            writer.close();
        }
       
    }
	
	/**
	 * getProfileList:获取Profile文件列表. 
	 * @param type
	 * @return
	 */
	public static Vector getProfileList(int type) {
		// Result elements are String[2] of {file name, last-modified text}.
		Vector v=new Vector();
		
		String dst = typeToString(type);
		
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx?act=profile&dst=").append(dst);
		aspFile.append("&type=list");

		try {
			
			// The relative path is turned into a full server URL by SystemParam.
			URL url = param.getURL(aspFile.toString());
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String read;	
			//do not use the first one
			read = br.readLine();
			if (read != null) {
				while ((read = br.readLine()) != null) {
					// StringTokenizer skips empty tokens, so a line with an empty name or time, or
					// one with an extra pipe, does not give exactly two tokens and is dropped.
					StringTokenizer token = new StringTokenizer(read, "|");
					if (token.countTokens() == 2) {
						String fileName = token.nextToken();
						String lastModifiedTime = token.nextToken();						
						try {
							// Normalises the time to year-month-day form; a value in
							// month/day/year form is tried next and re-emitted in the first form,
							// and one matching neither becomes an empty string.
							DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							lastModifiedTime = formatter.format(formatter.parse(lastModifiedTime));
						}catch(ParseException exp) {
							
							DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
							try {
								lastModifiedTime = formatter.format(formatter.parse(lastModifiedTime));
							}catch(ParseException exp2) {
								lastModifiedTime = "";
							}
						}
						v.addElement(new String[]{fileName, lastModifiedTime});
					}
				}			
			}
			br.close();
		} catch (IOException e2) {
			// On a read failure the vector keeps whatever entries were parsed before it.
			e2.printStackTrace();
		}
		return v;
	}
	
	/**  
	 * <P>
	 * deleteProfile(删除Web服务器上的Profile文件.)
	 * </P>		  
	 * @param int type Profile/Accessory文件类型
	 * @param String file 指定的文件名
	 * @return boolean 删除是否成功
	 */  
	public static boolean deleteProfile(int type, String file) {
		
		String dst = typeToString(type);
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx");
		aspFile.append("?act=").append("profile");
		aspFile.append("&dst=").append(dst);
		aspFile.append("&type=").append("del");
		// Only the file name is URL-encoded; dst comes from typeToString and needs no encoding.
		aspFile.append("&file=").append(Coder.encodeUTF8(file));

		try {
			URL url = SystemParam.getInstance().getURL(aspFile.toString());
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String ret = br.readLine();
			br.close();
			// The server signals success with a first reply line starting with 0; an empty reply
			// counts as failure.
			return ret != null && ret.startsWith("0");
		}catch(MalformedURLException e1) {
			e1.printStackTrace();
		}catch(IOException e2) {
			e2.printStackTrace();
		} 
		return false;	
	}
	
    /**
	 * <P>
	 * doDownload(从Web服务器上下载指定的Profile文件在temp目录)
	 * </P>
	 * @param filename 文件名
	 * @param type			 类型
	 */
	public static boolean doDownload(String filename, String type, String provider) {
        boolean bRet = true;
        File temp = new File("../temp");
        // A plain file named temp blocks creation of the directory, so the download is refused and
        // false returned.
        if(temp.exists() && temp.isFile()) {
        	System.out.println("temp存在，但不是目录而是文件，无法再创建temp目录,请删除temp文件后重试一次!");
        	bRet = false;
        }else {             		
    		// The mkdir result is ignored; if the directory is still missing, opening the output
    		// file fails inside the four-argument overload, which then returns false.
    		temp.mkdir();
    		
    		File destFile = new File("../temp/" + filename);
    		// Rejects names that resolve outside ../temp before anything is written.
    		if(!isInDirectory(temp, destFile)) {
    			bRet = false;
    		}else {
    			bRet =doDownload(filename, type, provider, destFile);
    		}
        }
		
		return bRet;
	}
	
	/**
	 * <P>
	 * doDownload(指定路径下载Profile.)
	 * </P>
	 * @param filename
	 * @param type
	 * @param destFile
	 */
	public static boolean doDownload(String filename, String type, String provider, File destFile) {
		boolean bRet = true;
		
		BufferedInputStream in = null;
		FileOutputStream out = null;
		
		try {			
			// Builds the download request; filename and provider are URL-encoded while type is
			// appended as given.
			StringBuffer strBuf = new StringBuffer(SystemParam.getInstance().getURL("/elecroc/filesysutil.aspx").toString());
			strBuf.append("?act=download");
			strBuf.append("&filename=").append(Coder.encodeUTF8(filename));
            strBuf.append("&type=").append(type).append("&provider=").append(Coder.encodeUTF8(provider));
			
			URL url = new URL(strBuf.toString());
			in = new BufferedInputStream(url.openStream());
			out = new FileOutputStream(destFile);
			
            // Copies the response in chunks of up to 2048 bytes until end of stream.
            byte[] buf = new byte[2048];

            while (true) {
                int len = in.read(buf, 0, buf.length);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
            }
		}catch(Exception exp) {
			// Any failure, including a bad URL or an unreachable server, is reported only through
			// the false return and a printed stack trace.
			bRet = false;
			exp.printStackTrace();
		}finally {
			// Closes both streams whether or not the copy completed.
			IOStreamUtil.close(in, out);
		}
		return bRet;
	}
	
	/**
	 * Downloads through the binary action of the server script into destFile, returning false on
	 * an empty reply or any exception.
	 */
	public static boolean downLoad_bin(String filename, String type, String provider, File destFile) {
		boolean bRet = true;
		
		BufferedInputStream is = null;
		BufferedOutputStream os = null;
		
		try {
			StringBuffer strBuf = new StringBuffer(SystemParam.getInstance().getURL("/elecroc/filesysutil.aspx").toString());
			strBuf.append("?act=download_bin");
			strBuf.append("&filename=").append(Coder.encodeUTF8(filename));
            strBuf.append("&type=").append(type).append("&provider=").append(Coder.encodeUTF8(provider));
			
			URL url = new URL(strBuf.toString());
			is = new BufferedInputStream(url.openStream());
			
			// The binary reply starts with two bytes that are consumed here and not written; an
			// empty reply returns false before destFile is created, and finally still closes the
			// input stream.
			int r = is.read();
			if(r==-1) {
				return false;
			}else {
				r = is.read();
			}
			
			os = new BufferedOutputStream(new FileOutputStream(destFile));
            
			byte[] buf = new byte[2048];
            while (true) {
                int len = is.read(buf, 0, buf.length);
                // Stops on end of stream; the test also ends the loop on a zero-length read.
                if (len <= 0) {
                    break;
                }
                os.write(buf, 0, len);
            }			
		}catch(Exception exp) {
			bRet = false;
			exp.printStackTrace();
		}finally {
			IOStreamUtil.close(is, os);
		}
		
		return bRet;
	}
	
	/**
	 * <P>
	 * doUpload(上传Accessory数据)
	 * </P>
	 * @param file       文件
	 * @param type	   			Profile类型
	 * @param provider
	 * @param delFile    上传后是否删除文件
	 */
	public static boolean doUpload(File file, String type, String provider, boolean delFile) {
		boolean bRet = true;
		// Each loop pass posts up to 2 MiB (1024 × 2048 bytes) as a separate request under the
		// same file name.
		byte[] buf = new byte[1024*2048];//每次上传2M
		BufferedInputStream in = null;		
		try {
			in = new BufferedInputStream(new FileInputStream(file));				
			while(true) {
		        int len = in.read(buf, 0, buf.length);
		        // Once a post fails, the next pass breaks out, so no further chunks are sent and
		        // false is returned.
		        if (len == -1 || bRet == false) {
		            break;
		        }
				bRet = postData(file.getName(), buf, len, type, provider);
			}
			in.close();
		}catch(Exception exp) {
			exp.printStackTrace();
			bRet = false;
		}finally {
			try {
				if(in != null) {
					in.close();
				}
			}catch(IOException e1) {
				e1.printStackTrace();
			}
		}
		// With delFile set, the local file is removed after the attempt, whether or not the upload
		// succeeded.
		if(delFile) file.delete();
		return bRet;
	}

    /**
     * Reads the directory remembered for this catalog and operation, keyed by this class.
     */
    public static String getLastOpenedDir(String catalog, DirectoryChooserOp op){
        return PreferencesUtil.getDefaultDirPath(ProfileDataManager.class, catalog, op);
    }

    /**
     * Stores f's location as the remembered directory for this catalog and operation.
     */
    public static void saveCurrentDir(String catalog, DirectoryChooserOp op, File f){
        PreferencesUtil.saveCurrentDir(ProfileDataManager.class, catalog, op, f);
    }

    /**
	 * <P>
	 * importProfile(上传Profile/Accessory到Web服务器.)
	 * </P>
     *
	 * @param jf
	 * @param type Profile文件类型
	 */
	public static boolean importProfile(javax.swing.JFrame jf, int type, String provider) {
		boolean bRet = false;
		
		// The chooser accepts only files and offers only the filter for this type.
		JFileChooser fileChooser = new JFileChooser();
        fileChooser.setApproveButtonText(param.getResourceString("command.add"));
        fileChooser.setApproveButtonToolTipText(param.getResourceString("command.add"));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setFileFilter(getFileFilter(type));   
        String catalog = getCatalog(type);
        String lastOpenedDir = getLastOpenedDir(catalog, DirectoryChooserOp.IMPORT);  
        fileChooser.setCurrentDirectory(new File(lastOpenedDir));
        File[] files;
        int result = fileChooser.showDialog(jf, param.getResourceString("dialog.Select"));
        if(result == JFileChooser.APPROVE_OPTION){
            // Exactly one selected file is wrapped, so later code can index files[0].
            files = new File[] { fileChooser.getSelectedFile() };
            if(files.length < 1){
                return false;
            }
            if (files.length > 0 && files[0].exists()) {
                // The directory is remembered only when the chosen file exists.
                saveCurrentDir(catalog, DirectoryChooserOp.IMPORT, files[0]);
            }
            // A typed-in name that does not exist shows a warning and returns false without any
            // upload.
            if(!files[0].exists()) {
                JOptionPane.showMessageDialog(null, param.getResourceString("message.upload.notExists"), param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
                return bRet;
            }
        }else{
            return false;
        }
		ProfileUplaodManager uploadManager = new ProfileUplaodManager(jf, null, null);
        uploadManager.setProvider(provider);
        uploadManager.setType(type);
		String fileName = files[0].getName();
		ArrayList<File> fs = new ArrayList<File>();
		// The zip test is case-sensitive, so an upper-case postfix goes to a plain upload instead
		// of extraction.
		if(fileName.endsWith(TRAP_INK_ZIP) || fileName.endsWith(PREFLIGHT_PITSTOP_ZIP)|| fileName.endsWith(PREFLIGHT_PITSTOP_ACTION_ZIP)) {
			// The unpack path clears and refills ../temp/trapProfile/ and uploads its contents
			// through the same upload manager.
			bRet = unzipTrapFile(jf, files[0], type, bRet, provider, uploadManager);
		}else {
			bRet = uploadManager.upload(files);
		}
		// Reports the overall result together with the names the upload manager recorded as
		// failed.
		RefDataManager.showImportInfo(bRet, uploadManager.getFailFiles());
		return bRet;
	}
	
	/**
	 * <P>
	 * exportProfile(从Web服务器上下载指定的Profile文件)
	 * </P>
	 * @param fileName  下载保存文件的文件名
	 * @param type 	       Profile类型
	 */
	public static boolean exportProfile(String fileName, int type, String provider, int mode) {
		boolean bRet = false;
		JFileChooser fileChooser = new JFileChooser();
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setFileFilter(getFileFilter(type));        
        String catalog = getCatalog(type);
        String lastOpenedDir = getLastOpenedDir(catalog, DirectoryChooserOp.EXPORT);  
        fileChooser.setCurrentDirectory(new File(lastOpenedDir));
        
        //default the filename same as data in the table
        File destFile = new File(fileChooser.getCurrentDirectory().getAbsolutePath() + File.separator + fileName);
        fileChooser.setSelectedFile(destFile);       
             
        int result = fileChooser.showSaveDialog(null);
               
        if(result == JFileChooser.APPROVE_OPTION) {
            destFile = fileChooser.getSelectedFile();
            saveCurrentDir(catalog, DirectoryChooserOp.EXPORT, destFile);
            // Example: for TRAP and a chosen path ending in name a, the saved file becomes a.tfc;
            // for an unknown type the postfix is empty, which every path ends with, so nothing is
            // added.
            String fileNamePostfix = getFilePostfix(type);
            String filePathName = destFile.getAbsolutePath();            
            // add the file postfix of the profile type
            if((!filePathName.toLowerCase().endsWith(fileNamePostfix))) {
                destFile = new File(filePathName + fileNamePostfix);                
            }
            
            //check if the file exists, if exists, ask to overwrite. 
            if(destFile.exists()) {
                // Only an explicit No stops the export; closing the confirm dialog lets it
                // continue and overwrite.
                int val = JOptionPane.showConfirmDialog(null, param.getResourceString("profile.OverWriteMsg"), param.getResourceString("profile.alertitle"), JOptionPane.YES_NO_OPTION);
                if(val == JOptionPane.NO_OPTION) {
                    return false;
                }
            }
            
            // The server is asked for fileName, the original name; the chosen path only sets where
            // the bytes are written.
            String stype = typeToString(type);            
            boolean val = false;            
            // A mode other than the two defined ones leaves val false, which shows the failure
            // dialog.
            if(mode == DOWNLOAD_MODE_BIN) {
            	val = downLoad_bin(fileName, stype, provider, destFile);
            }else if(mode == DOWNLOAD_MODE_TXT){
            	val = doDownload(fileName, stype, provider, destFile);                    
            }

            showInfoDlg(val);
            bRet = val;
        }		
		return bRet;
	}

    /**
     * zipProfile:Zip和导出Ink/ActionList文件. 
     * @param fileNames 文件名
     * @param type 文件类型
     * @param provider
     * @param mode 
     * @return
     */
    public static boolean zipProfile(String[] fileNames, int type, String provider, int mode) {
        boolean bRet = false;
        String temdir = "";
		JFileChooser fileChooser = new JFileChooser();

        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setFileFilter(getFileFilter(type));  
        String catalog = getCatalog(type);
        String lastOpenedDir = getLastOpenedDir(catalog, DirectoryChooserOp.EXPORT);  
        fileChooser.setCurrentDirectory(new File(lastOpenedDir));  
        String profileName = "";
        // Only TRAP_INK and ACTIONLIST get a suggested archive name, temp subdirectory and
        // postfix; for other types all three stay empty.
        if(type == TRAP_INK)
            profileName = "trapProfiles";
        else if(type == ACTIONLIST)
            profileName = "preflightAcionlists";
        //default the filename same as data in the table
        File destFile = new File(fileChooser.getCurrentDirectory().getAbsolutePath() + File.separator + profileName);

        fileChooser.setSelectedFile(destFile);       
             
        int result = fileChooser.showSaveDialog(null);
        if(result == JFileChooser.APPROVE_OPTION) {
            if(type == TRAP_INK)
                temdir = "../temp/trapProfile/";
            else if(type == ACTIONLIST)
                temdir = "../temp/preflightActionlist/";
            File dir = new File(temdir);
            if(!dir.exists()){
                // mkdir creates only the last level, so ../temp itself must already exist.
                dir.mkdir();
            }
            String stype = typeToString(type);
            boolean ret = false;
            if(result == JFileChooser.APPROVE_OPTION) {
                destFile = fileChooser.getSelectedFile();
                saveCurrentDir(catalog, DirectoryChooserOp.EXPORT, destFile);
                String fileNamePostfix = "";
                if(type == TRAP_INK)
                    fileNamePostfix = TRAP_INK_ZIP;
                else if(type == ACTIONLIST)
                    fileNamePostfix = PREFLIGHT_PITSTOP_ACTION_ZIP;            		
                String filePathName = destFile.getAbsolutePath();            
                // add the zip postfix of the profile type
                if(!filePathName.toLowerCase().endsWith(fileNamePostfix)) {
                    destFile = new File(filePathName + fileNamePostfix);                
                }
                //check if the file exists, if exists, ask to overwrite. 
                if(destFile.exists()) {
                    int val = JOptionPane.showConfirmDialog(null, param.getResourceString("profile.OverWriteMsg"), param.getResourceString("profile.alertitle"), JOptionPane.YES_NO_OPTION);
                    if(val == JOptionPane.NO_OPTION) {
                        return false;
                    }
                }
            }
            BufferedInputStream bufIs = null;
            BufferedOutputStream  bufOs= null;
            ZipOutputStream zipOs = null;
            try {
                byte[] buf = new byte[1024*16];
                // The archive file is created before any download, so it exists even when no entry
                // can be added.
                bufOs = new BufferedOutputStream(new FileOutputStream(destFile));
                zipOs = new ZipOutputStream(bufOs);
                for(int m = 0; m < fileNames.length; m++) {
                    String name = fileNames[m];                    
                    File temf = new File(temdir + name);
                    // Each name is downloaded into the temp directory and then copied into an
                    // entry with the same name. A name that resolves outside dir, or a failed
                    // download, adds no entry. ret is true only when every name in
                    // fileNames was added, and that value decides which dialog is shown. A repeated name
                    // makes putNextEntry throw, which returns false with no dialog.
                    if(isInDirectory(dir, temf) && doDownload(name, stype, provider, temf)) {
                        FileInputStream fis = new FileInputStream(temdir + name);
                        bufIs = new BufferedInputStream(fis);

                        ZipEntry e = null;
                        e = new ZipEntry(name);
                        zipOs.putNextEntry(e);
                        int len=0;
                        while((len=bufIs.read(buf))>0){
                            zipOs.write(buf,0,len);
                        }
                        zipOs.closeEntry();
                        IOStreamUtil.close(fis);
                        // Each entry's bytes are first downloaded into the temp subdirectory and
                        // then copied into the archive.
                        ret = (m == 0) || ret;
                    }else {
                        ret = false;
                    }
                    IOStreamUtil.close(bufIs);
                }
                // Closing the zip stream writes the central directory; the archive is not readable
                // until this runs.
                IOStreamUtil.close(zipOs, bufOs);
           }catch (Exception e) {
                e.printStackTrace();
                IOStreamUtil.close(bufIs);
                IOStreamUtil.close(zipOs, bufOs);
                // An exception anywhere in the loop skips the result dialog and returns false.
                return false;
           }            
           bRet = ret;
           showInfoDlg(ret);            
        }
        return bRet;
    }
    
	/**
	 * True only when file's canonical path lies strictly below dir's, so dir itself does not
	 * count.
	 */
	private static boolean isInDirectory(File dir, File file) {
		try {
			// The added separator keeps a sibling such as ../tempX/c from matching ../temp;
			// ../temp/../b canonicalises outside and fails too.
			return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			// A path that cannot be canonicalised is treated as outside.
			return false;
		}
	}
	
	/**
	 * Shows the export success or failure message; used by the export and zip flows.
	 */
	private static void showInfoDlg(boolean ret) {
		if(ret == true) {
			//show file saving succeed dialog box
			JOptionPane.showMessageDialog(null, param.getResourceString("profile.msg.exportOK"), param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);	            		
		}else {
			JOptionPane.showMessageDialog(null, param.getResourceString("profile.msg.exportFail"), param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);	            		
		}
	}
	
    /**
     * zipPreflightProfile:Zip数据. 
     * @param fileNames 文件名
     * @param type 文件类型
     * @param provider
     * @param mode 
     * @return
     */
    public static boolean zipPreflightProfile(String[] fileNames, int type, String provider, int mode){
        // Packs preflight profiles into one .pppz archive, downloading each name through the
        // binary action.
        boolean bRet = false;
        JFileChooser fileChooser = new JFileChooser();

        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setFileFilter(getFileFilter(type));  
        String catalog = getCatalog(type);
        String lastOpenedDir = getLastOpenedDir(catalog, DirectoryChooserOp.EXPORT);  
        fileChooser.setCurrentDirectory(new File(lastOpenedDir));  
        String profileName = "preflightProfiles";
        //default the filename same as data in the table
        File destFile = new File(fileChooser.getCurrentDirectory().getAbsolutePath() + File.separator + profileName);

        fileChooser.setSelectedFile(destFile);       
             
        int result = fileChooser.showSaveDialog(null);
               
        if(result == JFileChooser.APPROVE_OPTION) {
            String temdir = "../temp/preflightProfile/";
            File dir = new File(temdir);
            if(!dir.exists()){
                // mkdirs also creates ../temp if it is missing.
                dir.mkdirs();
            }
            String stype = typeToString(type);
            boolean ret = false;
            if(result == JFileChooser.APPROVE_OPTION) {
                destFile = fileChooser.getSelectedFile();
                saveCurrentDir(catalog, DirectoryChooserOp.EXPORT, destFile);
                String fileNamePostfix = PREFLIGHT_PITSTOP_ZIP;
                String filePathName = destFile.getAbsolutePath();            
                // add .pppz for pitstop profiles
                if(!filePathName.toLowerCase().endsWith(fileNamePostfix)) {
                    destFile = new File(filePathName + fileNamePostfix);                
                }
                //check if the file exists, if exists, ask to overwrite. 
                if(destFile.exists()) {
                    int val = JOptionPane.showConfirmDialog(null, param.getResourceString("profile.OverWriteMsg"), param.getResourceString("profile.alertitle"), JOptionPane.YES_NO_OPTION);
                    if(val == JOptionPane.NO_OPTION) {
                        return false;
                    }
                }
            }
            BufferedInputStream bufIs = null;
            BufferedOutputStream  bufOs= null;
            ZipOutputStream zipOs = null;
            try {
                byte[] buf = new byte[1024*16];
                bufOs = new BufferedOutputStream(new FileOutputStream(destFile));
                zipOs = new ZipOutputStream(bufOs);
                for(int m = 0; m < fileNames.length; m++) {
                    String name = fileNames[m];                    
                    File temf = new File(temdir + name);
                    // Each name is fetched in binary form into ../temp/preflightProfile/ and then
                    // copied into an entry with the same name.
                    if(isInDirectory(dir, temf) && downLoad_bin(name, stype, provider, temf)) {
                        FileInputStream fis = new FileInputStream(temdir + name);
                        bufIs = new BufferedInputStream(fis);

                        ZipEntry e = null;
                        e = new ZipEntry(name);
                        zipOs.putNextEntry(e);
                        int len=0;
                        while((len=bufIs.read(buf))>0){
                            zipOs.write(buf,0,len);
                        }
                        zipOs.closeEntry();
                        IOStreamUtil.close(fis);
                        // ret is overwritten on each pass, so the dialog reflects only the last
                        // name's outcome, and an empty fileNames shows the failure dialog.
                        ret = true;                        
                    }else {
                        ret = false;
                    }
                    IOStreamUtil.close(bufIs);
                }
                IOStreamUtil.close(zipOs, bufOs);
           }catch (Exception e) {
                e.printStackTrace();
                IOStreamUtil.close(bufIs);
                IOStreamUtil.close(zipOs, bufOs);
                return false;
           }            
           // On the success path the dialog is shown after the archive has been closed.
           showInfoDlg(ret);            
        }
        return bRet;
    }
    
   /**
    * 
    * 检查待上传的Profile文件是否已经存在于服务器上	
    * @param type
    * @param fileName
    * @return
    */
    public static boolean existing(int type, String fileName) {
    	// Fetches the full server list on every call, then compares names.
    	boolean ret = false;
    	Vector data = getProfileList(type);
    	for(int i = 0; i < data.size(); i++) {
    		String name = ((String[])data.elementAt(i))[0];
    		// Matches case-insensitively against both the plain name and its UTF-8 URL-encoded
    		// form, covering lists that hold either form.
    		if(name.equalsIgnoreCase(fileName) || name.equalsIgnoreCase(Coder.encodeUTF8(fileName))) {    			
    			ret = true;
    			break;
    		}
    	}
    	return ret; 	
    }
    
    /**
     * 
     * @param type
     * @param owner
     * @param name
     * @return
     */
    private static int showOverwriteOptionDlg(Integer type, Component owner, String name) {
    	
    	// Option order fixes the returned index: 0 reserve, 1 replace, 2 reserve all, 3 replace
    	// all, 4 cancel; the first two and the last fall back to English text when no resource is
    	// found.
    	String[] options = {param.getString("Archive.process.uploadModelReserve", "Reserve"), 
    			param.getString("Archive.process.uploadModelReplace", "Replace"),
    			param.getResourceString("Archive.process.uploadModelReserveAll"),
	    		param.getResourceString("Archive.process.uploadModelReplaceAll"),
	            param.getString("dialog.Cancel", "Cancel")};

    	String title = param.getResourceString("message.Import");
        String m = "";
        // The file kind named in the message comes from the type; any type other than PREFLIGHT or
        // ACTIONLIST uses the trapper label.
        if(type.intValue() == PREFLIGHT) {
        	m = param.getResourceString("framework.managerToolTab.preflighterFile");
        }else if(type.intValue() == ACTIONLIST) {
        	m = param.getResourceString("framework.managerToolTab.preflighterActionFile");
        }else {
        	m = param.getResourceString("framework.managerToolTab.trapper");
        }
        
        String msg = m+": "+name + "\n"+param.getResourceString("Archive.process.exist");
        
        return JOptionPane.showOptionDialog(owner, msg,title,
        JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
        null, options, options[0]);
  
    }
     
	/**
	 * Same lookup as existing: one list request and a case-insensitive match on the plain or
	 * URL-encoded name.
	 */
	private static boolean checkExist(int type, String fileName) {
		Vector data = getProfileList(type);
		boolean exist = false;
		String name = "";
		
		for(int i = 0; i < data.size(); i++) {
			name = ((String[])data.elementAt(i))[0];
			
			if(name.equalsIgnoreCase(fileName) || name.equalsIgnoreCase(Coder.encodeUTF8(fileName))) {
				exist = true;
				break;
			}
		}
		return exist;		
	}	
    
	/**
	 * Extracts the chosen archive into ../temp/trapProfile/, uploads every extracted file through
	 * uploadManager, and returns the upload result.
	 */
	public static boolean unzipTrapFile(JFrame owner, File fs, int type, boolean bRet, String provider, ProfileUplaodManager uploadManager){
		boolean importSucess = false;
		ZipInputStream zipIs = null;
		BufferedInputStream bufIs = null;
		BufferedOutputStream  bufOs= null;
		// A 512 KiB buffer is used to copy each entry.
		byte[] buf = new byte[1024*512];
		
		String temDir = "../temp/trapProfile/";
		int len = 0;
		try {
			bufIs = new BufferedInputStream(new FileInputStream(fs.getAbsolutePath()));
			zipIs = new ZipInputStream(new FileInputStream(fs.getAbsolutePath()));
			ZipEntry e = null;
			
			File dir = new File(temDir);
			// Clears earlier contents so that only this archive's entries are uploaded.
			if(dir.exists()){
				FileUtil.removeDir(temDir);
			}
			if(!dir.exists()){
				dir.mkdirs();
			}
			
			while((e = zipIs.getNextEntry()) != null){
				String temfile = temDir;
				// Entry names are joined straight onto temDir and no subfolders are created, so an
				// entry whose parent folder does not exist makes FileOutputStream throw, and the
				// method returns false.
				temfile += e.getName();
				
				// skip entries that would be written outside the temp directory
				if(!new File(temfile).getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
					continue;
				}
				
				bufOs = new BufferedOutputStream(new FileOutputStream(temfile));
				while((len = zipIs.read(buf)) > 0){
					bufOs.write(buf, 0, len);
				}
				IOStreamUtil.close(bufOs);
				
				zipIs.closeEntry();
				// This flag is replaced by the upload result below, so extraction alone never
				// decides the return value.
				importSucess = true;
			}
            
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			IOStreamUtil.close(bufOs);
			IOStreamUtil.close(zipIs, bufIs);			
		}
		
		File dirf  = new File(temDir);
		// Every file present in temDir is uploaded; earlier contents were removed before extraction. The
		// directory is then removed. The exception path returns before removeDir runs.
		File[] files = dirf.listFiles();
		importSucess = uploadManager.upload(files);
		FileUtil.removeDir(temDir);
		return importSucess;
	}
    
	/**
	 * <P>
	 * postData(使用post的方法将数据发送到server保存.)
	 * </P>
	 * @param filename 文件名
	 * @param data	    上传的数据
	 * @param type	    类别
	 */
    private static boolean postData(String filename, byte[] data, int len, String type, String provider) {
        // Sends one chunk to the upload action and returns true only when AccessURL reports result
        // 0.
        int result = 0;
        try {            
            StringBuffer strBuf = new StringBuffer(SystemParam.getInstance().getURL("/elecroc/filesysutil.aspx").toString());
            strBuf.append("?act=upload");
            strBuf.append("&filename=").append(Coder.encodeUTF8(filename));
            strBuf.append("&type=").append(type).append("&provider=").append(Coder.encodeUTF8(provider));
            AccessURL accessURL = new AccessURL();
            // Posts len bytes of data; bytes past len in the buffer are not sent.
            accessURL.writeUrl(strBuf.toString(), data, len);            
 
            result = accessURL.getAccessResult();
        }catch(Exception e) {
           // Any exception counts as a failed chunk, which makes doUpload stop sending.
           e.printStackTrace();
           return false;
        }
        if(result == 0) {
            return true;
        }else {
            return false;
        }
    }    
        
    /**
     * 将整数表示的文件类型变成字符串，传递给后台处理使用.
     * @param type
     * @return
     */
    public static String typeToString(int type) {
        // Maps a type code to the string the server script expects in its dst or type parameter.
        String dst = "";
        if(type == PREFLIGHT) {
            dst = "preflight";
        }else if(type == TRAP) {
            dst = "trap";
        }else if(type == ACTIONLIST) {
            dst = "actionlist";
        }else if(type == PREFLIGHT_ACC) {
            dst = "preflight_acc";
        }else if(type == TRAP_INK) {
            dst = "ink";
        }else {//wrong type, use preflight as default for avoiding null value...
            dst = "preflight";
        }
        return dst;
    }
    
    /**
     * <P>
     * getFileFilter(获取FileFilter)
     * </P>
     * @param type
     * @return
     */
    public static FileFilter getFileFilter(int type) {
        // Unknown types return null; JFileChooser then has no filter to apply.
        switch(type){
            case PREFLIGHT:
            	return RefFileFilter.pppFilter;
            case TRAP:       		
            	return RefFileFilter.tfcFilter;
            case ACTIONLIST:
            	return RefFileFilter.ealFilter;
            case PREFLIGHT_ACC:
            	return RefFileFilter.pfcFilter; 
            case TRAP_INK:
            	return RefFileFilter.inkFilter; 
            default:
                return null;
        }    	
    }
    
    /**
     * Unknown types return an empty postfix, which leaves chosen export paths unchanged.
     */
    public static String getFilePostfix(int type) {
        switch(type){
            case PREFLIGHT:
            	return ProfileDataManager.PREFLIGHT_PITSTOP_POST;
            case TRAP:       		
            	return ProfileDataManager.TRAP_ACC_POST;
            case ACTIONLIST:
            	return ProfileDataManager.PREFLIGHT_PITSTOP_ACTION_POST;
            case PREFLIGHT_ACC:
            	return ProfileDataManager.PREFLIGHT_ACC_POST; 
            case TRAP_INK:
            	return ProfileDataManager.TRAP_INK_POST; 
            default:
                return "";
        }    	
    }
    
    /**
     * Catalog keys for the remembered directories; TRAP_INK has no case and shares the empty key
     * with unknown types.
     */
    public static String getCatalog(int type){
        switch(type){
            case PREFLIGHT: return "Preflight_PPP";
            case TRAP: return "Trap";
            case ACTIONLIST: return "Preflight_ACTIONLIST";
            case PREFLIGHT_ACC: return "Preflight_PFC"; 
            default: return "";
        }
    }

}
