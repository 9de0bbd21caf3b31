/*
 * Opens the quick-start PDF that matches the product type and the default language, using the file
 * system service. The path is built as ../help/<product type name in lower
 * case>_help_<locale>.pdf; for a type named ABC and locale zh_CN it becomes
 * ../help/abc_help_zh_CN.pdf. If opening reports failure or anything throws, an error dialog is
 * shown over the window of the triggering event.
 */
package com.galvovex.ganging.actions.help;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * 快速入门
 */
public class EasyStartAction extends AbstractAction {
	
	/**
	 * Field serialVersionUID
	 */
	private static final long serialVersionUID = -1391572599731459347L;

	//应用程序上下文
	private GangingContext gangingContext;

	/**
	 * 构造方法
	 * @param gangingContext 应用程序上下文
	 */
	public EasyStartAction(GangingContext gangingContext) {
		super();

		this.gangingContext = gangingContext;

		putValue(NAME, R.COMMAND_GETSTART);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/easystart.png"));
		putValue(SHORT_DESCRIPTION, R.COMMAND_GETSTART);
		putValue(ACTION_COMMAND_KEY, "ganging.help.easystart");

		UIUtil.installAccelerator(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		// Resolves the owning window from the event so the error dialog has a parent.
		showEasyStartDocument(UIUtil.windowForEvent(e));
	}

	/**
	 * 显示快速入门文档
	 * @param owner 父窗口对象
	 */
	private void showEasyStartDocument(Window owner) {
		// Starts as true so that only a failed open or an exception triggers the dialog.
		boolean bRet = true;
		try {
			ServiceFactory serviceFactory = gangingContext.getServiceFactory();
			
			LanguageEnum language = serviceFactory.getPreferencesService().getDefaultLanguage();
			
			StringBuilder helpFileBuilder = new StringBuilder("../help/");
			helpFileBuilder.append(serviceFactory.getProductService().getType().name().toLowerCase());
			helpFileBuilder.append("_help_");
			// Locale.toString gives forms such as zh_CN or en, so the file name follows the
			// preference's language and country.
			helpFileBuilder.append(language.getLocale().toString());
			helpFileBuilder.append(".pdf");
			// The path is relative, so getAbsolutePath resolves it against the process working
			// directory.
			File helpFile = new File(helpFileBuilder.toString());
			
			FileSystemService fileSystemService = serviceFactory.getFileSystemService();
			bRet = fileSystemService.openFile(helpFile.getAbsolutePath());
		}
		catch(Exception e) {
			e.printStackTrace();
			bRet = false;
		}

		if(!bRet) {
			JOptionPane.showMessageDialog(owner,
					R.COMMAND_GETSTART_FAIL,
					R.COMMON_HELP,
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
