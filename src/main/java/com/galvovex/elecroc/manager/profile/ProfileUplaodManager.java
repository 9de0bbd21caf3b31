/*
 * Uploads profile files to the server for the profile type and provider given through setType and
 * setProvider, so both setters must be called before uploading. uploadFiles is the checked path:
 * it rejects an empty selection, requires every file name to end with the type's suffix, asks how
 * to treat names the server already holds, then uploads the remaining files one by one and records
 * each failure. upload instead fills the inherited progress dialog and starts the inherited upload
 * thread. The inherited type check, existence check and file removal are overridden here to do
 * nothing.
 */
package com.galvovex.elecroc.manager.profile;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;
import com.galvovex.elecroc.model.RefDataManager;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ProfileUplaodManager extends UploadManager
{
	/**
	 * 构造函数
	 * @param owner				顶层窗口
	 * @param fileProperties	上传文件属性
	 * @param strategy			上传策略
	 */
	public ProfileUplaodManager(JFrame owner, Object fileProperties, UploadStrategy strategy)
	{
		super(owner, fileProperties, strategy);
	}
	
	/**
	 * 不做上传文件类型检查，始终返回true
	 * @param files  上传的所有文件
	 * @return boolean
	 */
	protected boolean checkFileType(File[] files)
	{
		return true;
	}
	
	/**
	 * 不检查文件是否存在，直接返回null
	 * @param files		上传文件数组
	 * @return null
	 */
	protected String[] checkExists(File[] files)
	{
		return null;
	}
	
	/**
	 * 删除服务器上的指定文件 (空实现)
	 * @param fileName
	 */
	protected void removeFile(String fileName)
	{
		
	}
	
	/**
	 * 上传文件(支持批量)
	 * @param files     
	 */
	public boolean upload(File[] files)
	{
		//设置最大值
		progressDlg.setMaxProgress((int)FileUtil.getFilesSize(files));
		// Progress restarts at zero for each batch; its maximum is the summed byte size of all
		// files, narrowed to int.
		progressDlg.setCurrentValue(0);
		
		UIUtil.setCenterLocation(owner, progressDlg);		//设置上传文件时的进度对话框位置
		
		//创建上传线程
		Thread th = createUploadThread(files);
		th.start();
		
		//显示进度对话框
		progressDlg.setVisible(true);
		
		// result is an inherited field, read as soon as setVisible returns.
		return result;
	}
	
	/**
	 * 上传文件(支持批量)
	 * @param files     
	 */
	public boolean uploadFiles(File[] files)
	{
		boolean bRet = true;
		// A null or empty array shows the shared file-error message and reports failure without
		// uploading anything.
		if(files == null || files.length == 0)
		{
			RefDataManager.showFileAbnormal();
			return false;
		}
		
		String fileNamePostfix = ProfileDataManager.getFilePostfix(type);
		// Each file is checked against the suffix for this type, its name lowercased first.
		for (File checkFile : files)
		{
			if(!checkFile.getName().toLowerCase().endsWith(fileNamePostfix))
			{
				JOptionPane.showMessageDialog(null, param.getResourceString("message.upload.typeNotMatch"), param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		
		// m is the localized label of the profile kind shown in the overwrite dialog: type 0 and
		// type 2 each have their own label, and every other type uses the trapper label.
		String m = "";	//标记资源文件名称
		if(type == 0)		//预检Profile
			m = param.getResourceString("framework.managerToolTab.preflighterFile");
		else if(type == 2)	//ActionList
			m = param.getResourceString("framework.managerToolTab.preflighterActionFile");
		else
			m = param.getResourceString("framework.managerToolTab.trapper");
		
		
		// These flags carry an "overwrite all" or "skip all" answer on to later files. Once
		// needCheckExists is false, no existence check runs. Once isReserveAll is true, each
		// existing file is skipped without asking.
		boolean needCheckExists = true;
		boolean isReserveAll = false;	//全部跳过，不在询问是否覆盖默认为false即不覆盖
		
		for(File file : files)
		{
			boolean isUpload = true;
			
			//如果需要检查文件是否存在
			if(needCheckExists && ProfileDataManager.existing(type, file.getName()))
			{
				if(!isReserveAll)  //不是全部保留
				{
					//弹出提示框,该文件已经存在,是否替换?
					int r = showOverwriteOptionDialog(m, file.getName());
					
					if(r == 0)			//不覆盖
					{
						isUpload = false;
					}
					else if(r == 1)		//覆盖
					{
						isUpload = true;
					}
					else if(r == 2)		//全部跳过
					{
						isUpload = false;
						isReserveAll = true;
					}
					else if(r == 3)		//全部覆盖
					{
						// Example: answering 3 on the first clash clears needCheckExists, so a
						// later file that also exists is uploaded with no prompt.
						needCheckExists = false;
						isUpload = true;
					}
					else if(r == 4 || r == -1)	//取消或关闭
					{
						// Cancel returns false at once; files uploaded earlier in this loop are
						// not undone here.
						JOptionPane.showMessageDialog(null, param.getResourceString("refMgr.Operation.cancelled"), param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				}	
				else
				{
					isUpload = false;
				}
			}
			
			String stype = ProfileDataManager.typeToString(type);
			if(isUpload)
			{
				boolean b = true;
				b = ProfileDataManager.doUpload(file, stype, provider,false);		//上传文件到服务器
				// bRet becomes false after the first failed upload and stays false, but the loop
				// continues and each failed file is recorded through addFailFiles.
				bRet = bRet && b;
				if(!b)
				{
					addFailFiles(file);
				}
			}
		}
		
		return bRet;
	}
	
	public void setProvider(String provider)
	{
		this.provider = provider;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
	
	private String provider = "";
	private int type = 0;
}
