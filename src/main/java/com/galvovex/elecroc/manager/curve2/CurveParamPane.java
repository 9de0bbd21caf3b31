/*
 * Edits the resolution, dot type and frequency a curve applies to, each behind a check box whose
 * unchecked state stores the matching ignore flag. setParamDataToUI and getParamDataFromUI expect
 * a Curve and move values between its ResParam and ScreenParam and the widgets, skipping whichever
 * of them is null. updateEnabled enables a field only while its check box is checked. regListeners
 * attaches that update to all three boxes, and setParamDataToUI calls it directly after loading.
 */
package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The left part of the curve editor: the resolution and screening the curve is for, each "any" when not checked. */
public class CurveParamPane extends JPanel implements IParamUI {
	private static final long serialVersionUID = 1L;
	/**
	 * Preset names only; the combo box is editable, so any other text can be entered.
	 */
	private static final String[] DOT_TYPES = { "Round", "Ellipse", "Square", "Line", "Diamond" };
	private SystemParam param = SystemParam.getInstance();
	private JCheckBox resBox;
	private FloatField resXField = new FloatField();
	private FloatField resYField = new FloatField();
	private JCheckBox dotTypeBox;
	private JComboBox dotTypeCombo = new JComboBox(DOT_TYPES);
	private JCheckBox freqBox;
	private FloatField freqField = new FloatField();

	public CurveParamPane(Locale locale) {
		super(new GridBagLayout());
		setLocale(locale);
		setOpaque(false);
		setBorder(BorderFactory.createTitledBorder(param.getString("curve.label.parameter", "Used for")));
		resBox = new JCheckBox(param.getString("curve.label.resolution", "Resolution (dpi)"));
		dotTypeBox = new JCheckBox(param.getString("curve.label.dotType", "Dot type"));
		freqBox = new JCheckBox(param.getString("curve.label.frequency", "Frequency (lpi)"));
		dotTypeCombo.setEditable(true);
		// Each check box takes a full row and its field the row below, in column 1.
		int row = 0;
		add(resBox, gbc(0, row++, 2));
		add(new JLabel("X:"), gbc(0, row, 1));
		add(resXField, gbc(1, row++, 1));
		add(new JLabel("Y:"), gbc(0, row, 1));
		add(resYField, gbc(1, row++, 1));
		add(dotTypeBox, gbc(0, row++, 2));
		add(dotTypeCombo, gbc(1, row++, 1));
		add(freqBox, gbc(0, row++, 2));
		add(freqField, gbc(1, row++, 1));
		// The empty filler takes all extra height, so the rows stay at the top.
		GridBagConstraints filler = gbc(0, row, 2);
		filler.weighty = 1.0;
		add(new JLabel(), filler);
	}

	/**
	 * Column 1 cells stretch horizontally and get all extra width; other cells keep their
	 * preferred size.
	 */
	private static GridBagConstraints gbc(int x, int y, int width) {
		return new GridBagConstraints(x, y, width, 1, x == 1 ? 1.0 : 0.0, 0.0, GridBagConstraints.WEST,
				x == 1 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE, new Insets(4, 6, 2, 6), 0, 0);
	}

	/**
	 * Disabling a field keeps its value, which getParamDataFromUI still writes back.
	 */
	private void updateEnabled() {
		resXField.setEnabled(resBox.isSelected());
		resYField.setEnabled(resBox.isSelected());
		dotTypeCombo.setEnabled(dotTypeBox.isSelected());
		freqField.setEnabled(freqBox.isSelected());
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// Throws ClassCastException unless the data is a Curve.
		CurveParameter cp = ((Curve) paramData).getCurveParam();
		ResParam res = cp.getResParam();
		ScreenParam scn = cp.getScreenParam();
		if (res != null) {
			resBox.setSelected(!res.isIgnoreRes());
			resXField.setFloatValue(res.getFResX());
			resYField.setFloatValue(res.getFResY());
		}
		if (scn != null) {
			dotTypeBox.setSelected(!scn.isIgnoreDotType());
			// A null or empty dot type leaves the combo box's current item in place.
			if (scn.getScreenDotType() != null && scn.getScreenDotType().length() > 0)
				dotTypeCombo.setSelectedItem(scn.getScreenDotType());
			freqBox.setSelected(!scn.isIgnoreFreq());
			freqField.setFloatValue(scn.getScreenFreq());
		}
		// Needed because setSelected fires no action event, so the listeners would not update the
		// fields.
		updateEnabled();
	}

	public void getParamDataFromUI(IParamData paramData) {
		CurveParameter cp = ((Curve) paramData).getCurveParam();
		ResParam res = cp.getResParam();
		ScreenParam scn = cp.getScreenParam();
		if (res != null) {
			// Values are written even when unchecked; the ignore flag marks them as unused.
			res.setIgnoreRes(!resBox.isSelected());
			res.setResX(resXField.getFloatValue());
			res.setResY(resYField.getFloatValue());
		}
		if (scn != null) {
			scn.setIgnoreDotType(!dotTypeBox.isSelected());
			Object dotType = dotTypeCombo.getSelectedItem();
			// A null selection is stored as an empty string.
			scn.setScreenDotType(dotType == null ? "" : dotType.toString());
			scn.setDisplayName(dotType == null ? "" : dotType.toString());
			scn.setIgnoreFreq(!freqBox.isSelected());
			scn.setScreenFreq(freqField.getFloatValue());
		}
	}

	public void regListeners() {
		// One listener serves all three check boxes, since it refreshes every field at once.
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateEnabled();
			}
		};
		resBox.addActionListener(l);
		dotTypeBox.addActionListener(l);
		freqBox.addActionListener(l);
	}

	public void removeListeners() {
	}
}
