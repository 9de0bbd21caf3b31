/*
 * Static helpers for loading a smart mark from disk. selectOpenFile shows a single-file chooser
 * limited to ".fsm" files and configured from the import/export preference entry under the user
 * preference root. load opens the given file and hands the stream to the smart mark service from
 * the supplied ServiceFactory, which parses it. The File returned by selectOpenFile can be passed
 * to load.
 */
package com.galvovex.ganging.manager.sm;

import com.galvovex.common.R;
import javax.swing.filechooser.FileNameExtensionFilter;
import com.galvovex.common.util.FileChooserUtil;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

/**
 * <oL>
 * <li><b>名称：</b>SmartMarkLoadHelper</li><br>
 * <li><b>功能：</b>智能标记加载辅助类</li><br>
 * <li><b>修改记录：</b></li><br>
 * <li><b>修改类型：</b></li><br>
 * <li><b>修改内容：</b></li>
 * </ol>
 * 
 */
public final class SmartMarkLoadHelper
{
	/**
	 * <oL>
	 * <li><b>名称：</b>load</li><br>
	 * <li><b>功能：</b>加载指定的智能拼版标记</li><br>
	 * <li><b>修改记录：</b></li><br>
	 * <li><b>修改类型：</b></li><br>
	 * <li><b>修改内容：</b></li>
	 * </ol>
	 * 
	 * @param file 智能拼版标记文件
	 * @param serviceFactory 服务类工厂
	 * @return 加载后的智能拼版标记结果
	 * @throws IOException
	 */
	public static final SmartMark load(File file, ServiceFactory serviceFactory) throws IOException
	{
		// FileInputStream throws FileNotFoundException, an IOException, before the service is
		// reached if the file is missing or cannot be opened.
		return serviceFactory.getSmartMarkService().load(new FileInputStream(file));
	}

	/**
	 * <oL>
	 * <li><b>名称：</b>selectOpenFile</li><br>
	 * <li><b>功能：</b>参数初始化文件选择器</li><br>
	 * <li><b>修改记录：</b></li><br>
	 * <li><b>修改类型：</b></li><br>
	 * <li><b>修改内容：</b></li>
	 * </ol>
	 * 
	 * @return 选择后返回的文件
	 */
	public static final File selectOpenFile(Component parent, String title, String approveButtonText, ServiceFactory serviceFactory)
	{
		Preferences pref = serviceFactory.getPreferencesService().userRootNode();

		// The chooser is obtained through FileChooserUtil using the IMPORT_EXPORT preference key
		// and its node under the user root.
		JFileChooser filechooser = FileChooserUtil.getFileChooser(RSKey.IMPORT_EXPORT.getPrefKey(), RSKey.IMPORT_EXPORT.getPrefNode(pref));

		// Removing the accept-all filter leaves the ".fsm" filter as the only choice.
		filechooser.setAcceptAllFileFilterUsed(false);

		String extension = ".fsm";
		String description = R.GANGING_SMARTMARK + "(*" + extension + ")";
		// FileNameExtensionFilter expects extensions without the dot, so ".fsm" becomes "fsm".
		// Matching ignores case.
		FileNameExtensionFilter filter = new FileNameExtensionFilter(description, extension.substring(1));

		filechooser.setFileFilter(filter);
		filechooser.setDialogTitle(title);

		return FileChooserUtil.openSingleFile(filechooser, parent, approveButtonText);
	}

}
