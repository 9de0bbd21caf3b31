/*
 * Submits every page replacement pair collected by the compare window to the server.
 * actionPerformed guards the submit: it warns and stops when there are no pairs, asks for
 * confirmation, and only then calls doSubmit. doSubmit reads the pairs again and sends them with
 * the current job ID, job name and user from SystemParam. On success the window's A and B page
 * views are updated with the same pairs before the window closes; on failure only an error dialog
 * appears and the window stays open.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.resource.ResourceDataManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

class SubmitPageReplaceAction extends AbstractAction {
	private static final long serialVersionUID = 6828367425045510411L;
	final static SystemParam param = SystemParam.getInstance();
	
	private IPageCompare compareOwner;
	
	public SubmitPageReplaceAction(IPageCompare compareOwner) {
		this.compareOwner = compareOwner;
		
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/jtworkplace/submit.png"));
		this.putValue(Action.SHORT_DESCRIPTION, param.getString("page.submitALLReplaceConfirm", "确认提交所有的页面替换"));
	}
	
	/**
	 * Does no empty check and asks for no confirmation itself, so any caller other than
	 * actionPerformed must handle both.
	 */
	public void doSubmit() {
		ReplacedMapObject[] map = compareOwner.getAllReplacedMap();
		String message = "", title = "";
		boolean success = ResourceDataManager.replaceResource(map, param.getCurrentJobID(), param.getCurrentJobName(), param.getCurrentUser());
		if(success) {
			message = param.getString("page.replaceSucess",param.getString("page.replaceSucess", "服务器执行页面替换成功！"));
			title = param.getResourceString("message.info");
			JOptionPane.showMessageDialog(compareOwner.getWindow(), message, title, JOptionPane.INFORMATION_MESSAGE);
			
			// Both page views receive the submitted map before the window is closed.
			compareOwner.updateComparedPageA(map) ;
			compareOwner.updateComparedPageB(map) ;
			
			compareOwner.close() ;
		} else {
			message = param.getString("page.replaceFaild",param.getString("page.replaceFaild", "服务器执行页面替换失败！"));
			title = param.getResourceString("message.error");
			JOptionPane.showMessageDialog(compareOwner.getWindow(), message, title, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		ReplacedMapObject[] map = compareOwner.getAllReplacedMap();
		String message = "", title = "";
		if(map.length < 1) {
			message = param.getString("page.noReplaceRelations",param.getString("page.noReplaceRelations", "没有页面替换关系！"));
			title = param.getResourceString("message.warn");
			JOptionPane.showMessageDialog(compareOwner.getWindow(), message, title, JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		message = param.getString("page.replaceConfirm",param.getString("page.replaceConfirm", "您确认要执行这些替换关系吗？"));
		title = param.getResourceString("message.info");
		if(JOptionPane.showConfirmDialog(compareOwner.getWindow(), message, title, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		
		doSubmit();
	}
}
