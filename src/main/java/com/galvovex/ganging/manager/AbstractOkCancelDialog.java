/*
 * Gives subclasses a modal dialog shell: layoutDialog places their panel above right-aligned OK
 * and Cancel buttons. OK closes the dialog only when doValidate returns true, and afterwards
 * isOkPressed tells the caller which button closed it. Because the dialog is modal, showMe returns
 * only after the dialog is disposed, and isOkPressed is meaningful from then on.
 */
package com.galvovex.ganging.manager;

import com.galvovex.common.R;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 模态对话框的共同部分：内容面板下方的确定、取消按钮，确定前校验输入
 */
public abstract class AbstractOkCancelDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private boolean okPressed = false;

	protected AbstractOkCancelDialog(Dialog owner, String title) {
		super(owner, title, true);
	}

	protected AbstractOkCancelDialog(Frame owner, String title) {
		super(owner, title, true);
	}

	/**
	 * 放入内容面板及按钮并调整大小，返回确定按钮
	 */
	protected JButton layoutDialog(JComponent center, String okText) {
		JButton okButton = new JButton(okText);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A failed validation leaves the dialog open with okPressed still false, so the
				// user can correct the input.
				if (doValidate()) {
					okPressed = true;
					dispose();
				}
			}
		});
		JButton cancelButton = new JButton(R.WORD_CANCEL);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel disposes the dialog without touching okPressed, so it stays false.
				dispose();
			}
		});
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		pack();
		return okButton;
	}

	/** 输入有效时返回true；无效时已提示 */
	protected abstract boolean doValidate();

	/** msg 不为 null 时显示警告并返回false */
	protected boolean warn(String msg) {
		// Lets a validator return warn(message) directly, where a null message means the input is
		// valid.
		if (msg != null) {
			JOptionPane.showMessageDialog(this, msg, getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	public void showMe() {
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	public boolean isOkPressed() {
		return okPressed;
	}
}
