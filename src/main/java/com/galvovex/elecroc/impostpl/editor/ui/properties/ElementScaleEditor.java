/*
 * Editor for the horizontal and vertical scale of a page's content source on the primary view's
 * side, shown as percentages. updateProperties fills both fields from the primary element and
 * disables them when that element has no page source. Pressing Enter in a field parses the text as
 * a percentage and applies it to every edited element that has a source, recording before and
 * after snapshots in one undoable edit. Each element is cast to Page, so the editor expects only
 * pages.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.snapshot.PageSourceSnapShot;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotUndoableEdit;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * 页面内容的缩放编辑器：所在面页源的水平、垂直缩放比例（百分比）
 */
public class ElementScaleEditor extends AbstractPropertyEditor {
	private static final long serialVersionUID = 1L;


	private JTextField horScaleField = new JTextField(6);
	private JTextField verScaleField = new JTextField(6);

	public ElementScaleEditor() {
		super(R.GANGING_SCALING);
		add(new JLabel("X (%)"), new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		add(horScaleField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(new JLabel("Y (%)"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		add(verScaleField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		UIUtil.setAllTransparent(this, true);

		UpdateEventHandler handler = new UpdateEventHandler();
		horScaleField.addActionListener(handler);
		verScaleField.addActionListener(handler);
		InputFieldEventHandler.installOnTextFields(horScaleField, verScaleField);
	}

	private PageSource getPageSource(SheetElement element) {
		// The side always comes from the primary view, so every edited page is changed on that
		// same side.
		return ((Page) element).getPageContent(primaryView.getSide()).getPageSource();
	}

	public void updateProperties() {
		PageSource source = getPageSource(primaryView.getSheetElement());
		boolean enabled = source != null;
		horScaleField.setEnabled(enabled);
		verScaleField.setEnabled(enabled);
		// Scales are stored as fractions and shown times 100; 0.75 appears as 75.0.
		horScaleField.setText(enabled ? String.valueOf(source.getHorScale() * 100) : "");
		verScaleField.setText(enabled ? String.valueOf(source.getVerScale() * 100) : "");
	}

	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			JTextField field = (JTextField) e.getSource();
			float scale;
			try {
				// The percentage is divided by 100, so "150" becomes 1.5.
				scale = Float.parseFloat(field.getText().trim()) / 100f;
			} catch (NumberFormatException ex) {
				// Unparseable text becomes -1, so it falls into the non-positive case below.
				scale = -1;
			}
			// A zero or negative scale is rejected with a beep, and the fields are refilled from
			// the model, which discards the input.
			if (scale <= 0) {
				Toolkit.getDefaultToolkit().beep();
				updateProperties();
				return;
			}
			SnapshotUndoableEdit edit = new SnapshotUndoableEdit(field == horScaleField
					? R.GANGING_SCALING_HORIZONTAL_MODIFY : R.GANGING_SCALING_VERTICAL_MODIFY);
			for (SheetElement element : elementList) {
				PageSource source = getPageSource(element);
				if (source == null) {
					continue;
				}
				// One snapshot is taken before the change and one after, so undo and redo can each
				// restore their state.
				PageSourceSnapShot initial = new PageSourceSnapShot(source);
				if (field == horScaleField) {
					source.setHorScale(scale);
				} else {
					source.setVerScale(scale);
				}
				edit.add(source, initial, new PageSourceSnapShot(source));
				edit.addPropertiesChangedElement(element);
			}
			// A single edit covers every changed element, so one undo reverts the whole change.
			workspace.getUndoManager().addEdit(edit);
			workspace.repaintBothSides();
		}
	}
}
