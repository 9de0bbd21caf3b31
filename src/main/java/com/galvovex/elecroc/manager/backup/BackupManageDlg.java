/*
 * Modal backup dialog with a Backup tab and a Restore tab, labelled from SystemParam with English
 * fallbacks; the given commands are passed to the panes unchanged.
 */
package com.galvovex.elecroc.manager.backup;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.manager.backup.down.BackupPane;
import com.galvovex.elecroc.manager.backup.upload.RestorePane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

/** The backup manager: one tab backs jobs and reference files up, the other restores a backup. */
public class BackupManageDlg extends JDialog {
	private static final long serialVersionUID = 1L;

	public BackupManageDlg(Frame owner, String title, ICommand preBackupCmm, ICommand preRestoreCmm, ICommand refreshCmm) {
		super(owner, title, true);
		SystemParam param = SystemParam.getInstance();
		JTabbedPane tabbedPane = new JTabbedPane();
		// Each pane gets this dialog as its owner, and the restore pane also gets the refresh
		// command.
		tabbedPane.addTab(param.getString("backup.backup", "Backup"), new BackupPane(this, preBackupCmm));
		tabbedPane.addTab(param.getString("backup.restore", "Restore"), new RestorePane(this, preRestoreCmm, refreshCmm));
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The size is set before setLocationRelativeTo, so centring on the owner uses the final
		// 760 by 560 size.
		setSize(new Dimension(760, 560));
		setLocationRelativeTo(owner);
	}
}
