/*
 * Builds a form that copies a StyleObject's two colors, trap width and step limit into combo boxes
 * and spinners, and writes them back only when OK is pressed. showDialog must be called before
 * either button is used, because both listeners dispose the dialog it creates. OK runs saveStyle
 * before disposing, while Cancel leaves the style untouched.
 */
package com.galvovex.elecroc.manager.profile.trap.acc;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/** Edits a trapping style: the document colors it applies to, its trap width and step limit. */
public class StyleEditor extends ECGridPanel {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();
	private StyleObject style;
	private JComboBox fromBox;
	private JComboBox toBox;
	/**
	 * The width spinner takes 0.0 to 10.0 in 0.01 steps, and the step spinner below takes whole
	 * numbers from 0 to 100.
	 */
	private JSpinner widthSpin = new JSpinner(new SpinnerNumberModel(0.25, 0.0, 10.0, 0.01));
	private JSpinner stepSpin = new JSpinner(new SpinnerNumberModel(25, 0, 100, 1));
	private JDialog dialog;

	public StyleEditor(StyleObject style, Vector colorNames) {
		super(new GridBagLayout());
		this.style = style;
		// Both combo boxes list "Any" followed by the given names. If the style's color is not in
		// that list, setSelectedItem leaves the default selection.
		Vector<Object> names = new Vector<Object>();
		names.add(StyleObject.ANY_COLOR);
		names.addAll(colorNames);
		fromBox = new JComboBox(names);
		toBox = new JComboBox(names);
		fromBox.setSelectedItem(style.getFromColor());
		toBox.setSelectedItem(style.getToColor());
		widthSpin.setValue(Double.valueOf(style.getTrapWidth()));
		stepSpin.setValue(Integer.valueOf(style.getStepLimit()));
		String[] labels = { "From color", "To color", "Trap width (pt)", "Step limit (%)" };
		Component[] comps = { fromBox, toBox, widthSpin, stepSpin };
		// Row i puts label i in column 0 and component i in column 1, and only row 0 gets a
		// 10-pixel top inset. The button pane then takes row labels.length and spans both columns.
		for (int i = 0; i < labels.length; i++) {
			add(new JLabel(labels[i] + ":"), new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(i == 0 ? 10 : 0, 10, 5, 5), 0, 0));
			add(comps[i], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
					i == 0 ? 10 : 0, 0, 5, 10), 0, 0));
		}
		JButton okBtn = new JButton(param.getResourceString("dialog.OK"));
		JButton cancelBtn = new JButton(param.getResourceString("dialog.Cancel"));
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(okBtn);
		ui.installButtonUI(cancelBtn);
		add(ControlUtil.createButtonPane(new JButton[] { okBtn, cancelBtn }), new GridBagConstraints(0, labels.length, 2, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveStyle();
				dialog.dispose();
			}
		});
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
	}

	/**
	 * The spinner values are read through Number, so the Double width becomes a double and the
	 * step becomes an int.
	 */
	private void saveStyle() {
		style.setFromColor(fromBox.getSelectedItem().toString());
		style.setToColor(toBox.getSelectedItem().toString());
		style.setTrapWidth(((Number) widthSpin.getValue()).doubleValue());
		style.setStepLimit(((Number) stepSpin.getValue()).intValue());
	}

	public void showDialog(Component comp, boolean modal) {
		// The owner is comp itself if it is a Frame, otherwise its nearest Frame ancestor, which
		// may be null.
		Frame frame = comp instanceof Frame ? (Frame) comp : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, comp);
		dialog = new JDialog(frame, style.getName(), modal);
		dialog.setContentPane(this);
		dialog.pack();
		dialog.setLocationRelativeTo(comp);
		dialog.setVisible(true);
	}
}
