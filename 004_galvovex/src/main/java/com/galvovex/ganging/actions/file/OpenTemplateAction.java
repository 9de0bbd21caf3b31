/*
 * Handles the editor's open command by asking the user for a template file, loading it through
 * TemplateLoadHelper with the context's service factory, opening it as a new working sheet in the
 * workspace and recording the file's path on that sheet. The GangingContext given to the
 * constructor supplies the services and workspace each time the action fires, so one instance
 * serves repeated use.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.framework.WorkingSignatureInfo;
import com.galvovex.ganging.manager.template.TemplateLoadHelper;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * 拼版编辑器中，提供“打开”命令功能操作类。
 * 
 */
public class OpenTemplateAction extends AbstractAction {
	
	private static final long serialVersionUID = 7985189687482945603L;
	
	private GangingContext gangingContext = null;
	
	/**
	 * 构造函数
	 * 
	 * @param gangingContext 拼版编辑器上下文
	 */
	public OpenTemplateAction(GangingContext gangingContext) {
		// The visible name defaults to the standard open command, while the tooltip set below is
		// always the template-open text.
		this(gangingContext, R.COMMAND_OPEN);
	}
	
	/**
	 * 构造函数
	 * 
	 * @param gangingContext 拼版编辑器上下文
	 * @param name 命令名称。
	 */
	public OpenTemplateAction(GangingContext gangingContext, String name) {
		this.gangingContext = gangingContext;
		putValue(Action.NAME, name);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/template_open.png"));
		putValue(Action.SHORT_DESCRIPTION, R.COMMAND_TEMPLATE_OPEN);
		putValue(Action.ACTION_COMMAND_KEY, "ganging.file.open");
		UIUtil.installAccelerator(this);
	}
	
	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window win = UIUtil.windowForEvent(e);
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		// A null result means the user dismissed the chooser, so nothing is loaded or opened.
		File srcFile = TemplateLoadHelper.selectOpenTemplateFile(win, R.COMMAND_TEMPLATE_OPEN, null, serviceFactory);
		if (srcFile == null) {
			return;
		}
		try {
			Template tpl = TemplateLoadHelper.loadTemplate(srcFile, serviceFactory);
			// 打开模板
			WorkingSignature workingSignature = gangingContext.getWorkspaceContent().open(tpl);
			// The path is tagged PATH_LOCAL, marking it as a file-system location for the newly
			// opened sheet.
			workingSignature.getWorkingSheetInfo().setSavePath(srcFile.getPath(), WorkingSignatureInfo.PATH_LOCAL);
		} catch (IOException e1) {
			// If loading throws, open is never reached; the stack trace is printed and an error
			// dialog owned by the event's window is shown.
			e1.printStackTrace();
			JOptionPane.showMessageDialog(win, R.GANGING_MESSAGE_TPLERROR, R.MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
		}
	}
}
