/*
 * Dialog asking for horizontal and vertical offsets to move the selected elements by. Both fields
 * start at 0 mm converted to the system unit, with their minimum value cleared. OK closes the
 * dialog and sets okPressed only when both fields are valid; Cancel closes it and leaves okPressed
 * false. Callers show the dialog, then read isOkPressed and the two offsets. okPressed is reset
 * each time the dialog is shown, so an OK from an earlier showing is never seen as the result of a
 * later one.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 按输入的水平、垂直偏移量移动选中图元的对话框
 */
public class MoveSheetElementDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;

	private UnitValueField horOffsetField = new UnitValueField(UnitValue.mmValue(0f).toSysUnitValue(), 8);
	private UnitValueField verOffsetField = new UnitValueField(UnitValue.mmValue(0f).toSysUnitValue(), 8);
	private JButton okButton = new JButton(R.DIALOG_OK);
	private JButton cancelButton = new JButton(R.DIALOG_CANCEL);
	private boolean okPressed = false;

	public MoveSheetElementDialog(Frame owner, boolean modal) {
		super(owner, R.COMMAND_OBJECT_MOVE, modal);
		initComponents();
	}

	public MoveSheetElementDialog(Dialog owner, boolean modal) {
		super(owner, R.COMMAND_OBJECT_MOVE, modal);
		initComponents();
	}

	private void initComponents() {
		horOffsetField.setMinValue(null);
		verOffsetField.setMinValue(null);
		JPanel fieldPane = new JPanel(new GridBagLayout());
		fieldPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		fieldPane.add(new JLabel(R.WORD_HORIZONTALOFFSET), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		fieldPane.add(horOffsetField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		fieldPane.add(new JLabel(R.WORD_VERTICALOFFSET), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		fieldPane.add(verOffsetField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fieldPane, BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		// Enter acts as OK, so it goes through the same validation in actionPerformed.
		getRootPane().setDefaultButton(okButton);
		pack();
		setResizable(false);
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			// Reset on each showing, so a previous OK does not carry over.
			okPressed = false;
		}
		super.setVisible(b);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			// Invalid input keeps the dialog open with okPressed still false, so the user can
			// correct the values.
			if (!horOffsetField.isValueValid() || !verOffsetField.isValueValid()) {
				return;
			}
			okPressed = true;
		}
		// Reached by Cancel and by a valid OK; hiding a modal dialog returns control to the code
		// that showed it.
		setVisible(false);
	}

	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * Meaningful only when isOkPressed is true; after Cancel the fields may hold input that was
	 * never validated.
	 */
	public UnitValue getHorizontalOffset() {
		return horOffsetField.getValue();
	}

	public UnitValue getVerticalOffset() {
		return verOffsetField.getValue();
	}
}
