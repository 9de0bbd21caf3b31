/*
 * Imports a smart-mark file into a smart-mark directory node. actionPerformed asks for a source
 * file, loads it with SmartMarkLoadHelper, passes it through CopyHelper and resolves the target
 * directory from the selection. It then either saves a new SmartMarkFileNode or, after
 * confirmation, overwrites a child with the same name. Unlike the template import, nothing is
 * opened or closed in the workspace, and a load failure returns without a dialog.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.sm.SmartMarkLoadHelper;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.SmartMarkDirNode;
import com.galvovex.ganging.node.SmartMarkFileNode;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SmartMarkService;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class ImportSmartMarkAction extends AbstractNodeAction {
	private static final long serialVersionUID = -2885903899616084424L;
	
	private GangingContext gangingContext;
	
	public ImportSmartMarkAction(GangingContext gangingContext){
		putValue(Action.NAME, COMMAND_IMPORT);
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME) 
				+ AbstractNode.getTypeName(SmartMarkFileNode.class));
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/template_open.png"));
		this.gangingContext = gangingContext;
	}

	public void actionPerformed(ActionEvent e) {
		Window win = UIUtil.windowForEvent(e);
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		SmartMarkService smartMarkService = serviceFactory.getSmartMarkService();
		File srcFile = SmartMarkLoadHelper.selectOpenFile(win,
				(String)getValue(Action.SHORT_DESCRIPTION), (String)getValue(Action.NAME), 
				serviceFactory);
		// A null file means the chooser was cancelled.
		if (srcFile == null){
			return;
		}
		
		//加载SmartMark
		SmartMark smartMark = null;
		// An IOException is printed and ends the import with no message to the user.
		try {
			SmartMark sm = SmartMarkLoadHelper.load(srcFile, serviceFactory);
			CopyHelper copyHelper = new CopyHelper();
			smartMark = (SmartMark)copyHelper.copy(sm);
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
		//复制喷印标记到当前目录
		SmartMarkDirNode parentNode = null;
		AbstractNode node = getTargetNode(); 
		// A selected directory is the target; for any other node its parent is cast to
		// SmartMarkDirNode.
		if (node != null){
			if (node instanceof SmartMarkDirNode){
				parentNode = (SmartMarkDirNode)node;
			} else {
				parentNode = (SmartMarkDirNode)node.getParent();
			}
		}
		SmartMarkFileNode renameNode = (SmartMarkFileNode)parentNode
			.checkChildDisplayName(smartMark.getName(), SmartMarkFileNode.class);
		
		// A non-null renameNode means the directory already holds a child with this display name.
		if (renameNode != null){
			String msg = GANGING_SMARTMARK 
				+ "(" + smartMark.getName() + ")" + GANGING_SOMEONE_EXISTTIP;
			int ret = JOptionPane.showConfirmDialog(win, 
					msg, MESSAGE_WARN, JOptionPane.YES_NO_OPTION);
			// On YES the existing node's element ID is copied onto the imported mark, which is
			// then saved over that node; NO discards the import.
			if (ret == JOptionPane.YES_OPTION){
				//确认重定义
				SmartMark old = smartMarkService.get(renameNode);
				smartMark.setElementID(old.getElementID());
				smartMarkService.save(renameNode, smartMark);						
			}
		} else {
			SmartMarkFileNode newNode = new SmartMarkFileNode(parentNode, smartMark.getName());
			smartMarkService.save(newNode, smartMark);
		}
	}

	@Override
	public void updateState() {
		AbstractNode node = getTargetNode();
		// Enablement checks only that something is selected and that the smart-mark service allows
		// writing.
		boolean isEnabled = node != null;
		if (isEnabled){
			isEnabled = gangingContext.getServiceFactory().getSmartMarkService()
				.getPermission().canWrite();
		}
		setEnabled(isEnabled);
	}	
}
