/*
 * Quits the ganging editor by closing the workspace's working sheets one at a time, letting the
 * user save each, and then disposing the main frame once none remain. A cancel on any sheet stops
 * the loop and keeps the application running.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.editor.PageNumberDialog;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.framework.WorkingSpaceCloseConfirm;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

public class CloseAction extends AbstractAction {

	private static final long serialVersionUID = 1281794121589797303L;
	
	private GangingContext gangingContext;
	
	public CloseAction(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		putValue(Action.NAME, R.COMMAND_QUIT);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/exit.png"));
		putValue(Action.SHORT_DESCRIPTION, R.COMMAND_QUIT);
		putValue(Action.ACTION_COMMAND_KEY, "ganging.file.close");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		boolean cancel = false;
		WorkingSignature workingSignature = null;
		try {
			// 循环询问用户是否保存页面文件，直至页面文件全部关闭，或者用户选择取消为止
			WorkingSpaceCloseConfirm.CloseConfirmOption closeConfirmOption;
			// Each pass closes whichever sheet is current, so the loop only ends when
			// getCurrentWorkingSignature returns null or the user answers CANCEL.
			do {
				workingSignature = gangingContext.getCurrentWorkingSignature();
				if (workingSignature == null) {
					// This return still runs the finally block, and it is the normal path that
					// leads to close().
					return;
				}
				// 询问用户是否保存文件
				closeConfirmOption = gangingContext.getWorkspaceContent().closeWorkingSheet(workingSignature, true);
			} while (closeConfirmOption != WorkingSpaceCloseConfirm.CloseConfirmOption.CANCEL);
			cancel = true;
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			// close() runs only when no sheet is left; after CANCEL, or after an exception while a
			// sheet was still current, the frame stays open.
			if (!cancel && workingSignature == null) {
				close();
			}
		}
	}

	/**
	 * 关闭所有页面工作目标后，关闭系统。
	 */
	private void close() {
		// 释放页码对话框资源
		PageNumberDialog.resetPageNumberDialog();
		boolean finish = true;
		System.out.println("Finish=" + finish);
		JFrame gangingFrame = gangingContext.getGangingFrame();
		if (gangingFrame != null) {
			gangingFrame.dispose();
			// 关闭应用程序
			if (gangingContext.getServiceFactory().getLicenceService().isComposer()) {
				// Only a composer licence ends the JVM here; otherwise disposing the frame is the
				// whole shutdown.
				System.exit(0);
			}
		}
	}
}
