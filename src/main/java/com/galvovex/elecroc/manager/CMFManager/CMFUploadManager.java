/*
 * Uploads CMF files after asking the server once which names already exist, then prompts for each
 * existing name to skip, replace, skip all, replace all or cancel. The base class's checkExists,
 * checkFileType and removeFile hooks are overridden with no-ops, and the server check runs inside
 * uploadFiles. setJtpID and setCmfFileType must be called before uploading, since both feed the
 * existence query and the upload URL; they default to 0 and Digital_Print.
 */
package com.galvovex.elecroc.manager.CMFManager;

import com.galvovex.elecroc.common.CMFFileType;
import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.common.util.http.UploadStrategy;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CMFUploadManager extends UploadManager {
	private int jtpID = 0;
	private CMFFileType cmfFileType = CMFFileType.Digital_Print;
	public CMFUploadManager(JFrame owner, Object fileProperties, UploadStrategy strategy){
		super(owner, fileProperties, strategy);		
	}
	@Override
	protected String[] checkExists(File[] files) {
        return null;
    }

	@Override
	protected boolean checkFileType(File[] files) {
        return true;
    }
	@Override
	protected void removeFile(String fileName) {
		
	}
	
	@Override
	public boolean uploadFiles(File[] files) {
		boolean ret = true;
		// One request covers all files, and names are compared by short name.
		String[]exists = CMFDataManager.checkExists(jtpID,FileUtil.getShortName(files),cmfFileType.getPath());
		boolean needCheckExists = true;
	     boolean isReserveAll = false;
	     for (File f: files){
	         boolean isUpload = true;
	         String name = f.getName();
	         // The strategy must be an UploadSmallFileStrategy, as the cast below assumes; its URL
	         // is re-pointed to each file's name under the type's path.
	         String path = cmfFileType.getPath();
	         ((UploadSmallFileStrategy)strategy).updateUploadURL(path, name);
	
	         String shortName = FileUtil.getShortName(f);
	         if (needCheckExists && CollectionUtil.contains(exists, shortName)){
	             // After skip all (2), every later existing file is skipped without a prompt.
	             // After replace all (3), needCheckExists is false, so no later file is checked.
	             if (!isReserveAll){
	                 //THe response value:
	                 // 0: skip; 1: replace; 2: skip all; 3: replace all; 4: cancel
	                 int overwriteOption = showOverwriteOptionDialog(refFileType,
	                         shortName);
	                 if (overwriteOption == 0){
	                     isUpload = false;
	                 }else if (overwriteOption == 1){
	                     isUpload = true;
	                 }else if (overwriteOption == 2) {
	                     isUpload = false;
	                     isReserveAll = true;
	                 }else if (overwriteOption == 3){
	                     needCheckExists = false;
	                     isUpload = true;
	                 }else if (overwriteOption == 4
	                		 || overwriteOption == -1){
	                	 strategy.setUploadCanceled(true);
	                	 progressDlg.dispose();
	                	 JOptionPane.showMessageDialog(null, param.getResourceString("refMgr.Operation.cancelled"), 
	                    			param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
	                	 return false;
	                 }	                        
	             }else{
	                 isUpload = false;
	             }
	         }	                
	         boolean b = true;
	         // startUpload is called for skipped files too, with isUpload false; any false result
	         // makes the overall result false.
	         b = startUpload(isUpload, f);
	         ret = ret && b;
	     }
	     return ret;
    }
	public void setJtpID(int jtpID) {
		this.jtpID = jtpID;
	}
	public void setCmfFileType(CMFFileType cmfFileType) {
		this.cmfFileType = cmfFileType;
	}
}
