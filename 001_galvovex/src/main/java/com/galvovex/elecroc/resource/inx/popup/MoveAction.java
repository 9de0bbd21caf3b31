/*
 * Moves the selected INX file of the current job into a folder the user picks.
 * InxDataManager.isSameServer must pass first. The code then builds the source path under the
 * job's INX folder and opens a directory chooser at the last remembered download folder. It stores
 * the new choice and hands both paths to InxDataManager.moveInx.
 */
package com.galvovex.elecroc.resource.inx.popup;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.inx.action.InxActionItem;
import com.galvovex.elecroc.resource.inx.model.InxDataManager;
import com.galvovex.elecroc.resource.inx.model.InxResource;
import com.galvovex.elecroc.resource.inx.ui.AbstractInxResAction;
import com.galvovex.elecroc.resource.inx.ui.InxView;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

public class MoveAction extends AbstractInxResAction{

	public MoveAction() {
		super(InxActionItem.POP_MOVE);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// When the check fails, an error dialog is shown and the action ends before any path is
		// built.
		if(!InxDataManager.isSameServer()){
			DialogUtil.showErrorDlg(SystemParam.getInstance().getResourceString("inx.move.noinstallsame"));
			return;
		}
		int jobID = SystemParam.getInstance().getCurrentJobID();
		String jobPath = JobResourceUtil.getJobPath(jobID);
		InxView view = (InxView)context.getResourceView();
		InxResource file = view.getInnerResView().getSelectedInx();
		// With job path "/jobs/7" and relative path "a/b.inx" on a system using "/", this gives
		// "/jobs/7/INX/a/b.inx".
		String srcPath = jobPath + File.separator + "INX" + File.separator + file.getRelativePath();
		JFileChooser fileChooser = null;
		String lastOpenedDir = InxDataManager.getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.Download);
		// When the stored folder is empty, the chooser is built without a start directory and
		// opens at JFileChooser's default.
		if(!lastOpenedDir.equals("")){
			fileChooser =new JFileChooser(lastOpenedDir);
		}else{
			fileChooser =new JFileChooser();
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int returnValue = fileChooser.showDialog(null, SystemParam.getInstance().getResourceString("inx.move.moveto"));
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			File newfile =fileChooser.getSelectedFile();
			InxDataManager.saveCurrentDir(PreferencesUtil.DirectoryChooserOp.Download, newfile);
			// The relative path is kept under the chosen folder, so choosing "/tmp/out" targets
			// "/tmp/out/a/b.inx". Cancelling the dialog moves nothing and leaves the stored folder
			// unchanged.
			String desPath = newfile.getAbsolutePath()+ File.separator + file.getRelativePath();
			InxDataManager.moveInx(srcPath, desPath);
		}
	}
}
