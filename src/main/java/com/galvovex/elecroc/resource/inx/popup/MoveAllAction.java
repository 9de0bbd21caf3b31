/*
 * Popup-menu command that moves the current job's whole INX folder into a directory the user
 * picks. After the same-server check it takes the job path plus INX as the source. It then shows a
 * directories-only chooser that starts at the saved Download directory, stores the choice, and
 * calls moveInx with the chosen directory plus INX as the destination.
 */
package com.galvovex.elecroc.resource.inx.popup;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.inx.action.InxActionItem;
import com.galvovex.elecroc.resource.inx.model.InxDataManager;
import com.galvovex.elecroc.resource.inx.ui.AbstractInxResAction;
import com.galvovex.elecroc.resource.inx.ui.InxView;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * 移动所有inx文件
 *
 */
@SuppressWarnings("serial")
public class MoveAllAction extends AbstractInxResAction {

	public MoveAllAction() {
		super(InxActionItem.POP_MOVEALL);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!InxDataManager.isSameServer()) {
			DialogUtil.showErrorDlg(SystemParam.getInstance()
					.getResourceString("inx.move.noinstallsame"));
			return;
		}
		int jobID = SystemParam.getInstance().getCurrentJobID();
		String jobPath = JobResourceUtil.getJobPath(jobID);
		InxView view = (InxView) context.getResourceView();
		view.getInnerResView().getSelectedInx();
		// For example, job path /jobs/7 gives /jobs/7/INX as the source folder.
		String srcPath = jobPath + File.separator + "INX";
		JFileChooser fileChooser = null;
		String lastOpenedDir = InxDataManager
				.getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.Download);
		// An empty stored directory makes the chooser open at its default location.
		if (!lastOpenedDir.equals("")) {
			fileChooser = new JFileChooser(lastOpenedDir);
		} else {
			fileChooser = new JFileChooser();
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int returnValue = fileChooser.showDialog(null, SystemParam.getInstance()
				.getResourceString("inx.move.moveall"));
		// Cancelling or closing the chooser moves nothing and keeps the saved directory as it was.
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			File newfile = fileChooser.getSelectedFile();
			InxDataManager.saveCurrentDir(
					PreferencesUtil.DirectoryChooserOp.Download, newfile);
			// The folder keeps its INX name, so choosing /backup moves it to /backup/INX.
			String desPath = newfile.getAbsolutePath() + File.separator + "INX";
			InxDataManager.moveInx(srcPath, desPath);
		}

	}
}
