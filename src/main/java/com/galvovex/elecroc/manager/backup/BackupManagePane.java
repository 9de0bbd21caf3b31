package com.galvovex.elecroc.manager.backup;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.backup.down.BackupPane;
import com.galvovex.elecroc.manager.backup.upload.RestorePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

/** The backup manager tab (ManagerType.Back): the backup and restore wizards of BackupManageDlg in a pane. */
public class BackupManagePane extends AbstractManagePane {
	private static final long serialVersionUID = 1L;

	private RestorePane restorePane;

	public BackupManagePane() {
		SystemParam param = SystemParam.getInstance();
		// the pane has no main window to ask about opened or running jobs: nothing blocks a step
		ICommand noWarning = new ICommand() {
			public String execute(String arg) {
				return null;
			}
		};
		setLayout(new BorderLayout());
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab(param.getString("backup.backup", "Backup"), new BackupPane(null, noWarning));
		restorePane = new RestorePane(null, noWarning, noWarning);
		tabbedPane.addTab(param.getString("backup.restore", "Restore"), restorePane);
		add(tabbedPane, BorderLayout.CENTER);
	}

	public void refreshTable() {
		restorePane.refresh();
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
	}

	public void getParamDataFromUI(IParamData paramData) {
	}

	public void regListeners() {
	}

	public void removeListeners() {
	}
}
