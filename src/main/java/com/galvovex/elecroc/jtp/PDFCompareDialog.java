/*
 * Shows a modeless dialog with the chosen old and new PDF resources and launches an external
 * compare program on them. The two files are static, so they can be set before the dialog exists
 * and they persist while it is closed. Each setter refreshes the single dialog once it has been
 * built, and getInstance refreshes its fields on every call.
 */
package com.galvovex.elecroc.jtp;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PDFJobResource;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * PDF比较窗口：资源面板中选定旧文件与新文件后，调用 ../PDFCompare 下的比较程序比较两者
 */
public class PDFCompareDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private static PDFCompareDialog instance;
	private static PDFJobResource oldFile;
	private static PDFJobResource newFile;

	private SystemParam param = SystemParam.getInstance();
	private JTextField oldField = new JTextField(30);
	private JTextField newField = new JTextField(30);

	private PDFCompareDialog(Frame owner) {
		// The title uses SystemParam.getInstance() directly because instance fields such as param
		// are not assigned until after the super call.
		super(owner, SystemParam.getInstance().getString("page.pdfcompare", "PDF Compare"), false);
		oldField.setEditable(false);
		newField.setEditable(false);
		JPanel filePane = new JPanel(new GridLayout(2, 2, 5, 5));
		filePane.add(new JLabel(param.getString("pdfcompare.oldFile", "Old file")));
		filePane.add(oldField);
		filePane.add(new JLabel(param.getString("pdfcompare.newFile", "New file")));
		filePane.add(newField);
		JButton btnCompare = new JButton(param.getString("pagecompare.Compare.now", "Compare"));
		btnCompare.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				compare();
			}
		});
		JPanel ctrlPane = new JPanel();
		ctrlPane.add(btnCompare);
		JPanel pane = new JPanel(new BorderLayout(0, 10));
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pane.add(filePane, BorderLayout.CENTER);
		pane.add(ctrlPane, BorderLayout.SOUTH);
		setContentPane(pane);
		pack();
	}

	/**
	 * Later owners are ignored: the dialog keeps the Frame passed on the first call.
	 */
	public static PDFCompareDialog getInstance(Frame owner) {
		if (instance == null) {
			instance = new PDFCompareDialog(owner);
		}
		instance.refresh();
		return instance;
	}

	/** 只有PDF资源可以比较 */
	public static boolean isComparable(JobResource res) {
		// Any other kind of resource, or null, is not comparable.
		return res instanceof PDFJobResource;
	}

	public static void setPdfCmpOldFile(PDFJobResource res) {
		oldFile = res;
		if (instance != null)
			instance.refresh();
	}

	public static void setPdfCmpNewFile(PDFJobResource res) {
		newFile = res;
		if (instance != null)
			instance.refresh();
	}

	private void refresh() {
		oldField.setText(oldFile == null ? "" : oldFile.getPath());
		newField.setText(newFile == null ? "" : newFile.getPath());
	}

	private void compare() {
		// Both files must be chosen; otherwise a warning is shown and nothing runs.
		if (oldFile == null || newFile == null) {
			JOptionPane.showMessageDialog(this, param.getString("pdfcompare.selectFiles",
				"Select the old and the new PDF file first."), getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		try {
			// The program path is relative to the working directory, and exec does not wait for
			// the program, so only a launch failure such as a missing executable reaches the catch
			// and shows the error.
			Runtime.getRuntime().exec(new String[] {"../PDFCompare/PDFCompare.exe", oldFile.getPath(),
				newFile.getPath()});
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, param.getString("pdfcompare.startError",
				"Could not start the PDF compare program."), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}
}
