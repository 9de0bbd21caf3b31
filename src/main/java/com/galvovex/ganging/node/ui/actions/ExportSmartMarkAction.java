/*
 * Writes the selected smart-mark node to a file chosen by the user and opens the folder that
 * received it. actionPerformed asks SmartMarkSaveHelper for a destination, reads the mark through
 * the SmartMarkService and saves it. If the save returns false, an error dialog is shown instead.
 * The action is enabled only for a SmartMarkFileNode and only when the service grants write
 * permission.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.sm.SmartMarkSaveHelper;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.SmartMarkFileNode;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SmartMarkService;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class ExportSmartMarkAction extends AbstractNodeAction {
	private static final long serialVersionUID = -1440954164777997091L;
	
	private GangingContext gangingContext;
	
	public ExportSmartMarkAction(GangingContext gangingContext){
		putValue(Action.NAME, COMMAND_EXPORT);
		// The tooltip joins the export command with the node type name; actionPerformed also
		// passes it as text to the save dialog.
		putValue(Action.SHORT_DESCRIPTION, COMMAND_EXPORT 
				+ AbstractNode.getTypeName(SmartMarkFileNode.class));
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/save.png"));
		this.gangingContext = gangingContext;		
	}

	public void actionPerformed(ActionEvent e) {
		Window win = UIUtil.windowForEvent(e);
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		SmartMarkService smartMarkService = serviceFactory.getSmartMarkService();
		SmartMarkFileNode markFileNode = (SmartMarkFileNode)getTargetNode();
		// Nothing happens without a selected node.
		if (markFileNode == null){
			return;
		}
		// The node's display name is offered as the default file name; a null result means the
		// user cancelled.
		File file = SmartMarkSaveHelper.selectSaveFile(win, 
				(String)getValue(Action.SHORT_DESCRIPTION), (String)getValue(Action.NAME), 
				markFileNode.getDisplayName(), serviceFactory);
		if (file != null){
			SmartMark newMark = smartMarkService.get(markFileNode);
			boolean r = smartMarkService.save(file, newMark);
			if (r) {
				// After a successful save, the saved file's parent directory is opened through the
				// file system service.
				serviceFactory.getFileSystemService().openFile(file.getParent());
			} else {
				JOptionPane.showMessageDialog(win, GANGING_SMARTMARK_SAVE_FAILED, 
						(String)getValue(Action.NAME), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	@Override
	public void updateState() {
		AbstractNode node = getTargetNode();
		boolean isEnabled = node != null && node instanceof SmartMarkFileNode;
		if (isEnabled){
			isEnabled = gangingContext.getServiceFactory().getSmartMarkService()
				.getPermission().canWrite();
		}
		setEnabled(isEnabled);
	}

}
