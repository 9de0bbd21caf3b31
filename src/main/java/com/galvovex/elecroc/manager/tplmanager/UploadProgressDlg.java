/*
 * Shows a modal dialog with the current file name and a progress bar, updated by the upload side.
 * setTransFile names the file, setMaxProgress sets the bar's range and setCurrentValue moves it.
 * The Cancel button and the window's close box both call cancel, which asks the TPLUploadManager
 * to stop the current file and then disposes the dialog.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/** Modal progress of a template upload, in bytes; Cancel or closing cancels the file being sent. */
public class UploadProgressDlg extends JDialog {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();
	private JProgressBar progressbar = new JProgressBar();
	private JLabel fileLabel = new JLabel();
	/**
	 * Stays null until setTransFile is first called, so cancelling before then passes null to
	 * cancelUpload.
	 */
	private File currentFile;
	private TPLUploadManager uploadManager;

	public UploadProgressDlg(Frame owner, TPLUploadManager uploadManager) {
		// A static helper is needed because instance fields such as param are not yet assigned
		// while the super constructor call runs.
		super(owner, param("command.upload", "Upload"), true);
		this.uploadManager = uploadManager;
		JButton btnCancel = new JButton(param.getString("word.cancel", "Cancel"));
		UIUtil.installButtonUI(btnCancel);
		fileLabel.setText(param.getString("label.upload", "Upload:"));
		ECGridPanel pane = new ECGridPanel(new GridBagLayout());
		pane.add(fileLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(6, 6, 0, 6), 0, 0));
		pane.add(new JLabel(param.getString("word.progress", "Rate of progress")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));
		pane.add(progressbar, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(6, 4, 0, 6), 0, 3));
		pane.add(btnCancel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(8, 0, 12, 18), 6, 0));
		getContentPane().add(pane);
		setSize(480, 125);
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancel();
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
	}

	private static String param(String key, String def) {
		return SystemParam.getInstance().getString(key, def);
	}

	private void cancel() {
		uploadManager.cancelUpload(currentFile);
		dispose();
	}

	public void setMaxProgress(int val) {
		// The minimum is reset to zero on every call, so values count up from zero. For example, a
		// maximum of 2048 and a value of 1024 shows the bar half full.
		progressbar.setMinimum(0);
		progressbar.setMaximum(val);
	}

	public int getCurrentVal() {
		return progressbar.getValue();
	}

	public void setCurrentValue(int val) {
		progressbar.setValue(val);
	}

	public void setTransFile(File file) {
		currentFile = file;
		// file must be non-null, since its name is read. The name is appended straight after the
		// resource text, with no separator added.
		fileLabel.setText(param.getString("label.upload", "Upload:") + file.getName());
	}
}
