package com.galvovex.common.util;

import com.galvovex.common.R;
import javax.swing.filechooser.FileNameExtensionFilter;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * 简化JFileChooser的使用步骤
 * <p>
 * 1.缓存FileChooser<br>
 * 2.缓存当前路径<br>
 * 3.忽略部份属性设置<br>
 * 4.简化使用步骤，简化不复杂部份操作<br>
 * </p>
 */
public class FileChooserUtil
{
	/** 文件保存打开对话框 */
	private static UtilFileChooser filechooser = null;
	
	/**
	 * 文件保存打开对话框单例
	 * 
	 * @param sceneName - 场景名
	 * @param pref - 保存路径的配置
	 * @return 文件对话框
	 */
	public static synchronized JFileChooser getFileChooser(String sceneName, Preferences pref)
	{
		// One chooser is shared by all callers. The Preferences passed on the first call are kept
		// and later ones are ignored.
		if (filechooser == null)
		{
			filechooser = new UtilFileChooser(pref);
		}
		
		// Earlier callers may leave filters, a selection or an accessory behind, so every call
		// resets them.
		filechooser.setSceneName(sceneName);
		filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		filechooser.setMultiSelectionEnabled(false);
		filechooser.setAcceptAllFileFilterUsed(true);
		filechooser.setDragEnabled(false);
		filechooser.setSelectedFile(new File(""));
		filechooser.resetChoosableFileFilters();
		filechooser.setAccessory(null);
		
		return filechooser;
	}
	
	/**
	 * 打开单选文件
	 * <p>
	 * 1.参数setMultiSelectionEnabled(false)<br>
	 * 2.参数setFileSelectionMode(JFileChooser.FILES_ONLY)<br>
	 * </p>
	 * 
	 * @param filechooser - FileChooser文件打开框对象
	 * @param parent - 父窗口
	 * @param approveButtonText - 按钮文字
	 * @return 选择文件无效(取消选择等)返回null;正确选择返回文件File对象
	 * @see FileChooserUtil
	 * @see UtilFileChooser
	 */
	public static File openSingleFile(JFileChooser filechooser, Component parent, String approveButtonText)
	{
		// 参数校验
		filechooser.setMultiSelectionEnabled(false);
		// Forced again because the shared chooser may have been reconfigured after getFileChooser
		// returned it.
		filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		filechooser.setDialogType(JFileChooser.OPEN_DIALOG);
		
		// 初始化
		File file = null;
		
		// 循环直到文件在本地硬盘上真实存在
		while (true)
		{
			// 展示文件输入对话框
			int r = filechooser.showDialog(parent, approveButtonText);
			
			// 选择文件无效(取消选择)返回null
			if (r != JFileChooser.APPROVE_OPTION)
				return null;
			
			// 有效选择了文件
			file = filechooser.getSelectedFile();
			
			// 正确选择了文件
			if (file.exists())
			{
				// Only an existing file ends the loop. A missing name shows a warning and the
				// dialog reopens until the user cancels.
				break;
			}
			else
			{
				// 如果文件不存在，则提示
				JOptionPane.showMessageDialog(parent,
					R.COMMON_FILE + "\"" + file.getName() + "\"" + R.GANGING_NOTEXIST,
					R.MESSAGE_WARN,
					JOptionPane.WARNING_MESSAGE);
			}
		}
		
		return file;
	}
	
	/**
	 * 保存文件(FileName|File)
	 * <p>
	 * 1.参数setMultiSelectionEnabled(false)<br>
	 * 2.参数setFileSelectionMode(JFileChooser.FILES_ONLY)<br>
	 * 3.参数setDialogType(JFileChooser.SAVE_DIALOG)<br>
	 * </p>
	 * 
	 * @param filechooser - FileChooser文件打开框对象
	 * @param parent - 父窗口
	 * @param approveButtonText - 按钮文字
	 * @param addExt - 是否添加文件后缀
	 * @param confirmOverwrite - 文件已存在时是否提示确认覆盖
	 * @return 取消选择或不覆盖已存在的文件时返回null;正确选择返回文件File对象
	 * @see FileChooserUtil
	 * @see UtilFileChooser
	 */
	public static File saveToFile(JFileChooser filechooser,
		Component parent,
		String approveButtonText,
		boolean addExt,
		boolean confirmOverwrite)
	{
		// 参数校验
		filechooser.setMultiSelectionEnabled(false);
		filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		filechooser.setDialogType(JFileChooser.SAVE_DIALOG);
		
		// 展示文件输入对话框
		int result = filechooser.showDialog(parent, approveButtonText);
		
		// 输入的文件名合法
		if (result == JFileChooser.APPROVE_OPTION)
		{
			// 当前选择的文件
			File file = filechooser.getSelectedFile();
			
			// 文件是否存在
			if (!file.exists())
			{
				// 添加文件后缀
				if (addExt)
				{
					// 当前选择的过滤器
					FileFilter filter = filechooser.getFileFilter();
					// The extension is added only for a new file under a FileNameExtensionFilter,
					// using its first extension. For example "report" with extensions {"TXT"}
					// becomes "report.txt".
					if (filter instanceof FileNameExtensionFilter)
					{
						// 过滤选择类
						FileNameExtensionFilter f = (FileNameExtensionFilter)filter;
						
						String ext = "." + f.getExtensions()[0].toLowerCase();
						// Compared in lower case so that "Data.TXT" is not extended a second time.
						if (!file.getName().toLowerCase().endsWith(ext))
						{
							file = new File(file.getPath() + ext);
						}
					}
				}
			}
			
			// Runs after the extension is appended, so the existence check applies to the final
			// name.
			if (confirmOverwrite)
			{
				// 文件是否存在
				if (file.exists())
				{
					// 是否覆盖确认提示框
					int val = JOptionPane.showConfirmDialog(parent,
						R.COMMON_FILE + "\"" + file.getName() + "\"" + R.GANGING_SOMEONE_EXISTTIP,
						R.MESSAGE_WARN,
						JOptionPane.YES_NO_OPTION);
					
					// 否，返回
					if (val != 0)
					{
						// Any answer other than YES_OPTION (0), including closing the box, cancels
						// the save.
						return null;
					}
				}
			}
			return file;
		}
		
		return null;
	}
	
	/**
	 * 文件打开框
	 */
	private static final class UtilFileChooser extends JFileChooser
	{
		/**
		 * 默认路径
		 */
		private String defaultPath = null;
		/**
		 * 场景名
		 */
		private String    sceneName;
		
		/**
		 * 保存各场景最近路径的配置
		 */
		private Preferences pref;
		
		/**
		 * 构造函数
		 */
		public UtilFileChooser(Preferences pref)
		{
			super();
			// Used as the start directory when the preferences hold no path for a scene.
			this.defaultPath = this.getCurrentDirectory().getPath();
			this.pref = pref;
		}
		
		/**
		 * 设置场景名
		 * 
		 * @param sceneName - 场景名
		 */
		public void setSceneName(String sceneName)
		{
			this.sceneName = sceneName;
		}
		
		/**
		 * 获取场景名
		 * 
		 * @return 场景名
		 */
		public String getSceneName()
		{
			// Every caller without a scene name shares the key "DefaultPath".
			return (this.sceneName == null ? "Default" : sceneName);
		}
		
		/**
		 * 当重写这个方法时，将读取History信息，作为对当前path的缓存，同时写入传入的配置文件中
		 * 
		 * @param parent - 父窗体
		 * @param approveButtonText - 按钮文字
		 * @return 用户选择的结果，返回为以下值之一 <code>JFileChooser.CANCEL_OPTION</code>和<code>JFileChooser.APPROVE_OPTION</code>。
		 */
		public int showDialog(Component parent, String approveButtonText) throws HeadlessException
		{
			// Initialize
			String keyName = this.getSceneName() + "Path";
			
			// Read path from configuration
			String path = this.pref.get(keyName, defaultPath);
			
			// Reset current path
			this.setCurrentDirectory(new File(path));
			
			// Save old value
			String dialogTitle = this.getDialogTitle();
			// showDialog with a custom text overwrites the approve button settings, so they are
			// saved here and put back afterwards.
			String approveButtonTextOld = this.getApproveButtonText();
			String approveButtonToolTipText = this.getApproveButtonToolTipText();
			int approveButtonMnemonic = this.getApproveButtonMnemonic();
			
			// Show dialog
			int r = super.showDialog(parent, approveButtonText);
			
			// Only an approved selection updates the stored path
			if (r == JFileChooser.APPROVE_OPTION)
			{
				// Store to path into configuration
				path = this.getCurrentDirectory().getPath();
				// The key is the scene name plus "Path", so "Export" gives "ExportPath".
				// Cancelling keeps the previously stored path.
				this.pref.put(keyName, path);
			}
			
			// Restore old value
			filechooser.setDialogTitle(dialogTitle);
			// filechooser is this same object, since UtilFileChooser is only created in
			// getFileChooser. The restore also runs after a cancel.
			filechooser.setApproveButtonText(approveButtonTextOld);
			filechooser.setApproveButtonToolTipText(approveButtonToolTipText);
			filechooser.setApproveButtonMnemonic(approveButtonMnemonic);
			
			return r;
		}
	}
}
