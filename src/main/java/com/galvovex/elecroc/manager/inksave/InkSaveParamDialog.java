/*
 * A modal dialog that edits one ink saving plan. Its name field, source ICC list and three
 * slider-and-field pairs are filled from the given plan, or from InkSaveParam defaults when the
 * plan is null. Each pair is kept in its InkSaveParam range by an InkSaveParamValueHandler. OK
 * hides the dialog only after checkParam passes, and sets okPressed first. The caller then reads
 * isOkPressed and builds the result with getInkSaveParam.
 */
package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.manager.icc.IccDataManager;
import com.galvovex.elecroc.manager.icc.IccFile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;

/** Edits the settings of an ink saving plan (a new one when given null); isOkPressed tells whether they were accepted. */
public class InkSaveParamDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	protected SystemParam param = SystemParam.getInstance();
	protected FilterField nameField = new FilterField();
	protected JComboBox srcIccBox = new JComboBox();
	protected IntField totalInkField = new IntField();
	protected IntField blackInkField = new IntField();
	protected IntField gcrField = new IntField();
	protected JSlider totalInkSlider = new JSlider();
	protected JSlider blackInkSlider = new JSlider();
	protected JSlider gcrSlider = new JSlider();
	private InkSaveParamValueHandler totalInkHandler;
	private InkSaveParamValueHandler blackInkHandler;
	private InkSaveParamValueHandler gcrHandler;
	protected JButton okButton = new JButton();
	protected JButton cancelButton = new JButton();
	private boolean okPressed = false;

	public InkSaveParamDialog(JFrame owner, InkSaveParam inkSaveParam) {
		// A null plan picks the new-plan title; the last argument makes the dialog modal.
		super(owner, param(inkSaveParam == null ? "inksave.newPlan" : "inksave.editPlan"), true);
		ECGridPanel pane = new ECGridPanel(new GridBagLayout());
		setContentPane(pane);
		// Only profiles from the cmyk list can be chosen as the source ICC; the combo box holds
		// their names, not IccFile objects.
		for (IccFile icc : IccDataManager.getIccFileList("cmyk", false))
			srcIccBox.addItem(icc.getName());
		// Each handler ties one slider to its number field within the min and max constants, so
		// both controls show the same value.
		totalInkHandler = new InkSaveParamValueHandler(totalInkSlider, totalInkField, InkSaveParam.MIN_TOTAL_INK, InkSaveParam.MAX_TOTAL_INK);
		blackInkHandler = new InkSaveParamValueHandler(blackInkSlider, blackInkField, InkSaveParam.MIN_BLACK_INK, InkSaveParam.MAX_BLACK_INK);
		gcrHandler = new InkSaveParamValueHandler(gcrSlider, gcrField, InkSaveParam.MIN_GCR, InkSaveParam.MAX_GCR);
		// Rows 0 to 4 hold the fields, and the buttons take row 5 across all three columns.
		addRow(pane, 0, param.getString("inksave.planName", "Plan name"), nameField, null);
		addRow(pane, 1, param.getString("inksave.srcICC", "Source ICC"), srcIccBox, null);
		addRow(pane, 2, param.getString("inksave.totalInkLimit", "Total ink limit (%)"), totalInkSlider, totalInkField);
		addRow(pane, 3, param.getString("inksave.blackInkLimit", "Black ink limit (%)"), blackInkSlider, blackInkField);
		addRow(pane, 4, param.getString("inksave.gcr", "Gray component replacement (%)"), gcrSlider, gcrField);
		okButton.setText(param.getResourceString("dialog.OK"));
		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		pane.add(ControlUtil.createButtonPane(new JButton[] { okButton, cancelButton }), new GridBagConstraints(0, 5, 3, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(okButton);
		ui.installButtonUI(cancelButton);
		// The barred characters are the ones Windows does not allow in file names, and the plan's
		// name is sent to the server as its key.
		nameField.setMaxLength(64);
		nameField.setIllegalChars(new char[] { '\\', '/', ':', '*', '?', '"', '<', '>', '|' });

		// For a new plan the defaults apply: empty name and source, total 300, black 95, GCR 50.
		InkSaveParam p = inkSaveParam == null ? new InkSaveParam() : inkSaveParam;
		nameField.setText(p.getName());
		// An existing plan keeps its name, because InkSavePlanManager reads and saves a plan by
		// name.
		nameField.setEditable(inkSaveParam == null);
		// A non-editable JComboBox ignores an item not in its list. An empty or unknown source
		// name therefore leaves the first profile selected, or nothing if the list is empty.
		srcIccBox.setSelectedItem(p.getSrcIccName());
		totalInkHandler.setValue(p.getTotalInkLimit());
		blackInkHandler.setValue(p.getBlackInkLimit());
		gcrHandler.setValue(p.getGcr());

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// okPressed is set before hiding, because hiding a modal dialog returns control to
				// the code that showed it, and that code reads isOkPressed.
				if (checkParam()) {
					okPressed = true;
					setVisible(false);
				}
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		// pack sizes the dialog from the grid's preferred sizes, so no fixed size is set.
		pack();
	}

	/**
	 * This is static because it is called in the super(...) argument, before the instance field
	 * param exists.
	 */
	private static String param(String key) {
		return SystemParam.getInstance().getResourceString(key);
	}

	/**
	 * With no field, the main component spans columns 1 and 2 and gets the right margin. Row 0
	 * gets a 10-pixel top inset so the first row is not flush with the border.
	 */
	private void addRow(ECGridPanel pane, int row, String label, java.awt.Component comp, java.awt.Component field) {
		pane.add(new JLabel(label + ":"), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(row == 0 ? 10 : 0, 10, 5, 5), 0, 0));
		pane.add(comp, new GridBagConstraints(1, row, field == null ? 2 : 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(row == 0 ? 10 : 0, 0, 5, field == null ? 10 : 5), 0, 0));
		if (field != null)
			pane.add(field, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 10), 0, 0));
	}

	private boolean checkParam() {
		// A name that is blank after trimming, or an empty ICC list, shows a warning and keeps the
		// dialog open.
		if (nameField.getText().trim().length() == 0 || srcIccBox.getSelectedItem() == null) {
			DialogUtil.showWarningDlg(this, param.getString("inksave.paramIncomplete", "Enter the plan name and choose the source ICC."));
			return false;
		}
		// A negative value from any handler also rejects OK, with no warning raised here.
		return totalInkHandler.getValue() >= 0 && blackInkHandler.getValue() >= 0 && gcrHandler.getValue() >= 0;
	}

	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * This builds a new InkSaveParam from the controls each time, whether or not OK was pressed,
	 * so callers should check isOkPressed first.
	 */
	public InkSaveParam getInkSaveParam() {
		InkSaveParam p = new InkSaveParam();
		p.setName(nameField.getText().trim());
		p.setSrcIccName(srcIccBox.getSelectedItem() == null ? "" : srcIccBox.getSelectedItem().toString());
		p.setTotalInkLimit(totalInkHandler.getValue());
		p.setBlackInkLimit(blackInkHandler.getValue());
		p.setGcr(gcrHandler.getValue());
		return p;
	}
}
