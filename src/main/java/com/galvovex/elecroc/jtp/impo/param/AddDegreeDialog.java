/*
 * Asks for a repeat count as free text, prefilled with 1. OK or Enter stores the trimmed text and
 * closes the dialog, and Cancel stores null. Callers build the dialog, call showMe, which blocks
 * when the dialog is modal, and then read getDegree.
 */
package com.galvovex.elecroc.jtp.impo.param;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 输入模板重复次数的对话框；取消时 getDegree 返回 null
 */
public class AddDegreeDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private JTextField degreeField = new JTextField("1", 10);
	/**
	 * This stays null unless OK is used, so closing the window from its frame also reads as a
	 * cancel.
	 */
	private String degree = null;

	public AddDegreeDialog(Dialog owner, String msg, String title, boolean modal) {
		super(owner, title, modal);
		SystemParam param = SystemParam.getInstance();
		JButton okButton = new JButton(param.getResourceString("dialog.OK"));
		JButton cancelButton = new JButton(param.getResourceString("dialog.Cancel"));
		ActionListener okAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The text is trimmed but not validated, so the caller must parse it and check its
				// range.
				degree = degreeField.getText().trim();
				dispose();
			}
		};
		okButton.addActionListener(okAction);
		// Pressing Enter inside the text field accepts the value just as OK does.
		degreeField.addActionListener(okAction);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				degree = null;
				dispose();
			}
		});
		JPanel inputPane = new JPanel(new BorderLayout(0, 5));
		inputPane.add(new JLabel(msg), BorderLayout.NORTH);
		inputPane.add(degreeField, BorderLayout.CENTER);
		JPanel ctrlPane = new JPanel();
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);
		JPanel pane = new JPanel(new BorderLayout(0, 10));
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pane.add(inputPane, BorderLayout.CENTER);
		pane.add(ctrlPane, BorderLayout.SOUTH);
		setContentPane(pane);
		// The default button lets Enter accept the value from anywhere else in the dialog.
		getRootPane().setDefaultButton(okButton);
		pack();
		setResizable(false);
	}

	public void showMe() {
		setLocationRelativeTo(getOwner());
		// Selecting the text lets the first keystroke replace the prefilled value.
		degreeField.selectAll();
		setVisible(true);
	}

	public String getDegree() {
		return degree;
	}
}
