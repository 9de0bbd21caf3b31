/*
 * Provides one shared file chooser that remembers the last directory the user approved in,
 * separately for each named scene, plus helpers that run a JFileChooser through an open or save
 * flow. getFileChooser lazily creates the single instance, resets its selection, filters and
 * accessory on every call, and tags it with the scene. The overridden showDialog reads the scene's
 * directory from the user preferences node before showing the dialog, and writes the current
 * directory back only on approval. openSingleFile and saveToFile set the chooser mode, call
 * showDialog and then check the chosen file, so passing the shared instance to them keeps the
 * remembered directory.
 */
package com.galvovex.elecroc.common.util;

import javax.swing.filechooser.FileNameExtensionFilter;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * <p>
 * Description: Filechooser类，按场景记住并显示上次使用的路径
 * 
 */
public class FileChooserUtil extends JFileChooser {
	/**
	 * Lazily created single instance. The constructor is private, so getFileChooser is the only
	 * place it is made, and showDialog restores state on it.
	 */
	private static FileChooserUtil filechooser = null;
	static SystemParam param = SystemParam.getInstance();

	/**
	 * 获取共享的文件选择器，并按场景重置其状态
	 * 
	 * @param sceneName
	 *            场景名，用来保存及显示不同场景下的文件路径
	 * @return
	 */
	public synchronized static JFileChooser getFileChooser(String sceneName) {
		// Synchronized so concurrent callers cannot create two instances. The same chooser is
		// reconfigured for each caller, so a previous scene's settings do not carry over.
		if (filechooser == null) {
			filechooser = new FileChooserUtil();
		}
		filechooser.setSceneName(sceneName);
		filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		filechooser.setMultiSelectionEnabled(false);
		// 是否启动所有类型文件过滤器选项
		filechooser.setAcceptAllFileFilterUsed(true);
		filechooser.setDragEnabled(false);// 禁用拖动
		filechooser.setSelectedFile(new File(""));// 选择的文件名为空
		filechooser.resetChoosableFileFilters();// 清除无用的筛选器
		filechooser.setAccessory(null);

		return filechooser;
	}

	/**
	 * 打开单个文件
	 * 
	 * @param filechooser
	 * @param parent
	 * @param approveButtonText
	 * @return
	 */
	public static File openSingleFile(JFileChooser filechooser,
			Component parent, String approveButtonText) {
		filechooser.setMultiSelectionEnabled(false);
		filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		filechooser.setDialogType(JFileChooser.OPEN_DIALOG);
		int result;
		File file = null;
		// Loops until the user cancels, which returns null, or picks a file that exists. A missing
		// file shows a warning and the dialog opens again.
		while (true) {
			result = filechooser.showDialog(parent, approveButtonText);
			if (result != JFileChooser.APPROVE_OPTION) {
				return null;
			}
			file = filechooser.getSelectedFile();
			String tip = param.isChineseLocale() ? "\ufffd\u013c\ufffd:" + file.getName()
					+ "\"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!" : "File:" + file.getName() + "does not exist!";
			if (file.exists()) {
				break;
			} else {
				JOptionPane.showMessageDialog(parent, tip,
						param.getResourceString("word.alert"),
						JOptionPane.WARNING_MESSAGE);
			}
		}
		return file;
	}

	/**
	 * 保存文件到文件
	 * 
	 * @param filechooser
	 * @param parent
	 * @param approveButtonText
	 * @param addExt
	 *            是否选择文件类型的扩展名；
	 * @param confirmOverwrite
	 *            是否进行文件的覆写,覆写时会进行提示;
	 * @return
	 */
	public static File saveToFile(JFileChooser filechooser, Component parent,
			String approveButtonText, boolean addExt, boolean confirmOverwrite) {
		filechooser.setMultiSelectionEnabled(false);
		filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		filechooser.setDialogType(JFileChooser.SAVE_DIALOG);
		int result = filechooser.showDialog(parent, approveButtonText);
		if (result == JFileChooser.APPROVE_OPTION) {
			File file = filechooser.getSelectedFile();
			// An extension is only appended when the chosen file does not exist. For example, if
			// the current filter's first extension is "TXT", the name "report" becomes
			// "report.txt", while "report.TXT" is left as is because both sides are lower-cased.
			if (!file.exists() && addExt) {
				FileFilter filter = filechooser.getFileFilter();
				// 按当前筛选器的第一个扩展名补全文件名
				if (filter instanceof FileNameExtensionFilter) {
					FileNameExtensionFilter f = (FileNameExtensionFilter) filter;
					String ext = "." + f.getExtensions()[0].toLowerCase();
					if (!file.getName().toLowerCase().endsWith(ext)) {
						file = new File(file.getPath() + ext);
					}
				}
			}
			String tip = param.isChineseLocale() ? "\ufffd\u013c\ufffd:" + file.getName()
					+ "\"\ufffd\u0474\ufffd\ufffd\ufffd, \u04aa\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd?" : "File:" + file.getName()
					+ "is existed,overwrite?";
			// 判断是否进行文件的覆写
			if (confirmOverwrite && file.exists()) {
				int val = JOptionPane.showConfirmDialog(parent, tip,
						param.getResourceString("word.alert"),
						JOptionPane.YES_NO_OPTION);
				if (val == JOptionPane.YES_OPTION)
					return file;
				else
					return null;
			}
			return file;
		}// end if(JFilechooser.APPROVE_OPTION == result)
		return null;
	}

	private String defaultPath = null;
	private String sceneName;

	private FileChooserUtil() {
		// Fallback directory for a scene that has no saved path yet.
		defaultPath = this.getCurrentDirectory().getPath();// 获取当前文件（包括路径）所在文件夹目录，例如E:\project
	}

	/**
	 * <p>
	 * Description:设置场景名，用来保存及显示不同场景下的文件路径
	 * 
	 * @param sceneName
	 */
	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	/**
	 * <p>
	 * Description:获取场景名
	 * 
	 * @return
	 */
	public String getSceneName() {
		// A null scene maps to "Default", so all such calls share the key "Default_Path".
		return sceneName == null ? "Default" : sceneName;
	}

	@Override
	public int showDialog(Component parent, String approveButtonText)
			throws HeadlessException {

		// 读取注册表中保存的路径
		Preferences pref = ECPreferences
				.localNodeForCurrentUser(PrefNodeEnum.FILE_CHOOSER);
		// Each scene has its own preference key; for example, scene "export" reads and writes
		// "export_Path".
		String keyName = this.getSceneName() + "_Path";
		String path = pref.get(keyName, defaultPath);
		this.setCurrentDirectory(new File(path));

		// 备份状态
		String dialogTitle = this.getDialogTitle();
		String approveButtonToolTipText = this.getApproveButtonToolTipText();
		int approveButtonMnemonic = this.getApproveButtonMnemonic();

		int r = super.showDialog(parent, approveButtonText);
		if (r == JFileChooser.APPROVE_OPTION) {
			// Stores the directory the chooser was browsing when the user approved, not the
			// selected file, so the next dialog for this scene opens there.
			path = this.getCurrentDirectory().getPath();// 获取当前文件的路径
			pref.put(keyName, path);// 写回注册表
		}

		// 恢复状态;
		FileChooserUtil.filechooser.setDialogTitle(dialogTitle);
		FileChooserUtil.filechooser.setApproveButtonText(approveButtonText);
		FileChooserUtil.filechooser
				.setApproveButtonToolTipText(approveButtonToolTipText);
		FileChooserUtil.filechooser.setApproveButtonMnemonic(approveButtonMnemonic);
		return r;
	}

}
