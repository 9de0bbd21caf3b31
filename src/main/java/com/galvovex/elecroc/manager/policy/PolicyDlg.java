/*
 * Supplies the shared frame of the policy dialogs: a grid-bag content pane, localized OK and
 * Cancel buttons, and helpers that place components on the grid. Subclasses build one of two
 * layouts in their constructors. The one-column form comes from addHeader, addField and addEditor,
 * and addEditor also places the buttons. The two-column form comes from addRows followed by an
 * explicit addButtons call. OK only calls the subclass's okPerformed, which decides whether to
 * close; Cancel disposes directly.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.AddRemoveEditor;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/** Base of the policy dialogs: a grid content pane, OK (runs okPerformed) and Cancel (closes) buttons. */
abstract class PolicyDlg extends JDialog {
	private static final long serialVersionUID = 1L;
	protected SystemParam param = SystemParam.getInstance();
	protected ECGridPanel pane = new ECGridPanel(new GridBagLayout());
	protected JButton btnOK = new JButton();
	protected JButton btnCancel = new JButton();

	protected PolicyDlg(JFrame frame, String title, boolean modal) {
		super(frame, title, modal);
		setContentPane(pane);
		btnOK.setText(param.getResourceString("dialog.OK"));
		btnCancel.setText(param.getResourceString("dialog.Cancel"));
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(btnOK);
		ui.installButtonUI(btnCancel);
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okPerformed();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
	}

	/**
	 * Called on each OK click. Implementations dispose the dialog themselves when finished and
	 * simply return to keep it open after a warning.
	 */
	protected abstract void okPerformed();

	/** One-column layout: the title header in row 0. */
	protected void addHeader() {
		// Uses row 0 with horizontal weight and fill BOTH, so the header spans the dialog's full
		// width.
		pane.add(new JtpParamViewHeaderPane(getTitle(), null), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/** One-column layout: the label (resource key) in row y, the field below it. */
	protected void addField(String key, Component field, int y, int top) {
		// The top inset is set per field so callers can space groups apart, e.g. NewRoleDlg uses
		// 10 above the name and 5 above the description.
		pane.add(new JLabel(param.getResourceString(key) + ":"), new GridBagConstraints(0, y, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(top, 10, 5, 10), 0, 0));
		pane.add(field, new GridBagConstraints(0, y + 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 5, 10), 0, 0));
	}

	/** One-column layout: the editor (titled by resource keys) in row y, the OK and Cancel buttons below it. */
	protected void addEditor(AddRemoveEditor arEditor, String leftKey, String rightKey, int y) {
		// The editor is the only cell with vertical weight 1.0, so any extra height from resizing
		// goes to it.
		pane.add(arEditor, new GridBagConstraints(0, y, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 5, 10), 0, 0));
		addButtons(new GridBagConstraints(0, y + 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 10), 0, 0));
		arEditor.setTitle(param.getResourceString(leftKey), param.getResourceString(rightKey));
		arEditor.setCellRenderer(new PolicyListCellRenderer());
	}

	/** Two-column layout: a label and a field per row. */
	protected void addRows(String[] labels, Component[] fields) {
		// Labels and fields are read in parallel, so fields needs at least as many entries as
		// labels. Only row 0 gets a 10-pixel top margin.
		for (int i = 0; i < labels.length; i++) {
			pane.add(new JLabel(labels[i]), new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(i == 0 ? 10 : 0, 10, 5, 5), 0, 0));
			pane.add(fields[i], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(i == 0 ? 10 : 0, 0, 5, 10), 0, 0));
		}
	}

	protected void addButtons(GridBagConstraints c) {
		pane.add(ControlUtil.createButtonPane(new JButton[] { btnOK, btnCancel }), c);
	}

	protected void warn(String message) {
		JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.WARNING_MESSAGE);
	}
}
