/*
 * Shows a modal dialog in which the user picks one rule file name from a combo box. Because the
 * dialog is modal, the caller's setVisible(true) blocks until a listener disposes it. The caller
 * then reads isOperationAbandoned and, if that is false, getFileName.
 */
package com.galvovex.elecroc.manager.spotcolor.rule;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoadRuleFileDlg extends JDialog {
	private SystemParam param = SystemParam.getInstance();
	private JLabel label;
	private JComboBox fileBox;
	private JButton okBtn;
	private JButton cancelBtn;
	private JPanel bgPane;
	/**
	 * Set true by Cancel or by closing the window, and false by OK; it stays false if nothing sets
	 * it.
	 */
	private boolean isAbandoned;
	
	public LoadRuleFileDlg(JDialog owner, String title, Object[] files) {
		super(owner, title, true);
		initialize(files);
		addListeners();
		setSize(240, 125);
		setResizable(false);
	}
	
	private void initialize(Object[] files) {
		String msg = param.getString("spotcolor.notRuleFileSelected", "Please select rule file");
		// The lookup for spotcolor.selectRule falls back to the text found for
		// spotcolor.notRuleFileSelected, which in turn falls back to a fixed English string.
		label = new JLabel( param.getString("spotcolor.selectRule", msg));
		label.setBounds(30, 5, 180, 20);
		fileBox = new JComboBox(files);
		fileBox.setBounds(30, 35, 150, 24);
		okBtn = new JButton(param.getString("word.ok", "OK"));
		okBtn.setBounds(41, 68, 60, 20);
		// OK stays disabled when there is no file to choose, so with null or empty input only
		// Cancel or closing the window can end the dialog, and both leave it abandoned.
		boolean b = files != null && files.length > 0;
		okBtn.setEnabled(b);
		cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
		cancelBtn.setBounds(116, 68, 60, 20);
		bgPane = new ECGridPanel();
		// With no layout manager, each child keeps the bounds set above, which are sized to fit
		// the fixed 240 by 125 dialog.
		bgPane.setLayout(null);
		bgPane.add(label);
		bgPane.add(fileBox);
		bgPane.add(okBtn);
		bgPane.add(cancelBtn);
		getContentPane().add(bgPane);
		setUI();
	}
	
	private void addListeners() {
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isAbandoned = false;
				dispose();
			}
		});
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isAbandoned = true;
				dispose();
			}
		});
		// Closing from the title bar counts as abandoning, the same as Cancel.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				isAbandoned = true;
				dispose();
			}
		});
	}
	
	public boolean isOperationAbandoned() {
		return isAbandoned;
	}
	
	/**
	 * Calls toString on the selected item, so there must be a selection; read it only after the
	 * dialog was closed with OK.
	 */
	public String getFileName() {
		return fileBox.getSelectedItem().toString();
	}
	
	private void setUI() {
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(okBtn);
		ui.installButtonUI(cancelBtn);
	}

}
