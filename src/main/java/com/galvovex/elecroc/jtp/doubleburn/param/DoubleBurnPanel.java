/*
 * A Swing panel that edits the settings of a double-burn job. It offers a 3x3 grid of radio
 * buttons that picks an alignment position from 1 to 9, signed X/Y offsets, thumbnail and preserve
 * checkboxes, and an optional clip rectangle set by lower-left and upper-right corners.
 * setParamDataToUI copies a DoubleBurnParamData into the widgets and formats each value for the
 * current unit type. getParamDataFromUI first runs checkParamDataFromUI and writes back only when
 * every check passes, converting text with Unit.parseToSaveData. The static SystemParam singleton
 * supplies the unit type, language and localized strings, and the per-instance max bound limits
 * every numeric field and appears in the error messages.
 */
package com.galvovex.elecroc.jtp.doubleburn.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.UnitField;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class DoubleBurnPanel extends JPanel {
	/**
	 * Shared by all instances and read on every load, save and validation, so a unit type change
	 * takes effect on the next call. The static getMaxLimitValue also reads it.
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Field initializers run before the constructor body, so max is already set when jbInit passes
	 * it to the field limits. dxField and dyField use the range -max to max; the four clip corners
	 * use 0 to max.
	 */
	private double max = getMaxLimitValue(10000f);

	/**
	 * radioButtonN stands for position N in getPosition and setPosition. GridLayout fills row by
	 * row, so button 1 sits top-left, 3 top-right, 7 bottom-left and 9 bottom-right.
	 */
	private JRadioButton radioButton1;

	private JRadioButton radioButton2;

	private JRadioButton radioButton3;

	private JRadioButton radioButton4;

	private JRadioButton radioButton5;

	private JRadioButton radioButton6;

	private JRadioButton radioButton7;

	private JRadioButton radioButton8;

	private JRadioButton radioButton9;

	/**
	 * Signed X/Y offsets. They are shown in display units and turned back into saved units by
	 * Unit.parseToSaveData.
	 */
	private UnitField dxField;

	private UnitField dyField;

	private JCheckBox thumbnail;

	/**
	 * Its state is still saved by getParamDataFromUI, but setParamDataToUI hides it every time
	 * data is loaded.
	 */
	private JCheckBox reserveInput;

	/**
	 * Toggles the clip section. AdClipSet enables or disables the two corner rows and their labels
	 * to match this box.
	 */
	private JCheckBox enableAdClip;

	/**
	 * Corner coordinates of the clip rectangle. They are validated by doValidate and must satisfy
	 * upperRight >= lowerLeft on each axis.
	 */
	private FloatField lowerLeftX;

	private FloatField lowerLeftY;

	private FloatField upperRightX;

	private FloatField upperRightY;

	private JLabel lowerLeft;

	private JLabel upperRight;

	private JLabel mmLabel1;

	private JLabel mmLabel2;

	/**
	 * jbInit has to run first because it creates every component that other methods dereference.
	 */
	public DoubleBurnPanel() {
		jbInit();
		addListeners();
	}

	/** 将参数对象中的数据显示在UI中*/
	public void setParamDataToUI(DoubleBurnParamData paramData) {
		int unitType = param.getUnitType();
		int position = paramData.getPosition();
		// setPosition ignores values outside 1..9, so such a value leaves the earlier radio
		// selection in place.
		setPosition(position);

		String dx = String.valueOf(paramData.getDeltx());
		String dy = String.valueOf(paramData.getDelty());
		thumbnail.setSelected(paramData.isGenPreviewThumbnail());
		reserveInput.setSelected(paramData.isReserveInput());
		enableAdClip.setSelected(paramData.isEnableAdClip());
		// Unit type 1 formats through parseToDisplayData4, and every other type through
		// parseToDisplayData with 2 as the last argument. The two branches line up with the 5 and
		// 2 fraction digits chosen for the same unit types in jbInit.
		if (param.getUnitType() == 1) {
			String llx = String.valueOf(paramData.getLLX());
			lowerLeftX.setText(Unit.parseToDisplayData4(unitType, llx));

			String lly = String.valueOf(paramData.getLLY());
			lowerLeftY.setText(Unit.parseToDisplayData4(unitType, lly));

			String urx = String.valueOf(paramData.getURX());
			upperRightX.setText(Unit.parseToDisplayData4(unitType, urx));

			String ury = String.valueOf(paramData.getURY());
			upperRightY.setText(Unit.parseToDisplayData4(unitType, ury));

			dxField.setText(Unit.parseToDisplayData4(unitType, dx));
			dyField.setText(Unit.parseToDisplayData4(unitType, dy));
		} else {

			String llx = String.valueOf(paramData.getLLX());
			lowerLeftX.setText(Unit
					.parseToDisplayData(unitType, llx, 2));

			String lly = String.valueOf(paramData.getLLY());
			lowerLeftY.setText(Unit
					.parseToDisplayData(unitType, lly, 2));

			String urx = String.valueOf(paramData.getURX());
			upperRightX.setText(Unit
					.parseToDisplayData(unitType, urx, 2));

			String ury = String.valueOf(paramData.getURY());
			upperRightY.setText(Unit
					.parseToDisplayData(unitType, ury, 2));

			dxField.setText(Unit.parseToDisplayData(unitType, dx,
					2));
			dyField.setText(Unit.parseToDisplayData(unitType, dy,
					2));
		}
		// JCheckBox.setSelected does not fire an ActionEvent, so the listener added in jbInit
		// never runs here. The flag is applied directly, otherwise the corner fields would keep
		// their old enabled state.
		AdClipSet(paramData.isEnableAdClip());
		reserveInput.setVisible(false);

	}

	/** 从UI获取参数*/
	public boolean getParamDataFromUI(DoubleBurnParamData paramData) {
		// When validation fails, paramData is left unchanged; a dialog has already been shown and
		// focus moved to the bad field.
		if (!checkParamDataFromUI())
			return false;
		int unitType = param.getUnitType();
		int position = getPosition();
		paramData.setPosition(position);
		// Display text is converted back to saved units for the current unit type before it is
		// parsed. Offsets go through Unit.getFloat, while corners go through Float.valueOf.
		String dx = Unit.parseToSaveData(unitType, dxField.getText());
		paramData.setDeltx(Unit.getFloat(dx));
		String dy = Unit.parseToSaveData(unitType, dyField.getText());
		paramData.setDelty(Unit.getFloat(dy));
		paramData.setGenPreviewThumbnail(thumbnail.isSelected());
		paramData.setReserveInput(reserveInput.isSelected());
		String lx = Unit.parseToSaveData(unitType, lowerLeftX.getText());
		String ly = Unit.parseToSaveData(unitType, lowerLeftY.getText());
		String ux = Unit.parseToSaveData(unitType, upperRightX.getText());
		String uy = Unit.parseToSaveData(unitType, upperRightY.getText());
		// The corners are stored even when clipping is disabled, so they come back on the next
		// load.
		paramData.setEnableAdClip(enableAdClip.isSelected());
		paramData.setLLX(Float.valueOf(lx));
		paramData.setLLY(Float.valueOf(ly));
		paramData.setURX(Float.valueOf(ux));
		paramData.setURY(Float.valueOf(uy));

		return true;
	}

	/**
	 * Checks run in this order: dx, dy, the four corners, then corner ordering. The first failure
	 * shows a localized error naming the valid range and focuses that field. For example, if max
	 * were 10000.0, the offset suffix would read " (-10000.0---10000.0)" followed by the unit
	 * label.
	 */
	private boolean checkParamDataFromUI() {

		StringBuffer maxBuffer = new StringBuffer();
		maxBuffer.append(" (").append(-1 * max).append("---").append(max)
				.append(")").append(Unit.getLocaleUnitLabel());
		// Only the offsets go through Unit.checkDoubleValue. The corner fields use their own
		// doValidate instead.
		if (!Unit.checkDoubleValue(dxField.getText().trim(), true)) {
			JOptionPane.showMessageDialog(this, param.getString(
					"doubleburnjtp.DoubleBurnPanel.DeltxError",
					"dx value invalid")
					+ maxBuffer.toString(), param
					.getResourceString("param.AlertTitle"),
					JOptionPane.ERROR_MESSAGE);
			dxField.requestFocus(true);
			return false;
		}

		if (!Unit.checkDoubleValue(dyField.getText().trim(), true)) {
			JOptionPane.showMessageDialog(this, param.getString(
					"doubleburnjtp.DoubleBurnPanel.DeltyError",
					"dy value invalid")
					+ maxBuffer.toString(), param
					.getResourceString("param.AlertTitle"),
					JOptionPane.ERROR_MESSAGE);
			dyField.requestFocus(true);
			return false;
		}
        
		// The corner range starts at 0, matching the setMin(0) applied to the corner fields in
		// jbInit.
		maxBuffer = new StringBuffer();
		maxBuffer.append(" (").append(0).append("---").append(max).append(")")
				.append(Unit.getLocaleUnitLabel());
		if (!lowerLeftX.doValidate()) {
			JOptionPane.showMessageDialog(this, param.getString(
					"doubleburnjtp.DoubleBurnPanel.lowerLeftXError",
					"lowerLeftX value invalid")
					+ maxBuffer.toString(), param
					.getResourceString("param.AlertTitle"),
					JOptionPane.ERROR_MESSAGE);
			lowerLeftX.requestFocus(true);
			return false;
		}
		if (!lowerLeftY.doValidate()) {
			JOptionPane.showMessageDialog(this, param.getString(
					"doubleburnjtp.DoubleBurnPanel.lowerLeftYError",
					"lowerLeftY value invalid")
					+ maxBuffer.toString(), param
					.getResourceString("param.AlertTitle"),
					JOptionPane.ERROR_MESSAGE);
			lowerLeftY.requestFocus(true);
			return false;
		}
		if (!upperRightX.doValidate()) {
			JOptionPane.showMessageDialog(this, param.getString(
					"doubleburnjtp.DoubleBurnPanel.upperRightXError",
					"upperRightX value invalid")
					+ maxBuffer.toString(), param
					.getResourceString("param.AlertTitle"),
					JOptionPane.ERROR_MESSAGE);
			upperRightX.requestFocus(true);
			return false;
		}
		if (!upperRightY.doValidate()) {
			JOptionPane.showMessageDialog(this, param.getString(
					"doubleburnjtp.DoubleBurnPanel.upperRightYError",
					"upperRightY value invalid")
					+ maxBuffer.toString(), param
					.getResourceString("param.AlertTitle"),
					JOptionPane.ERROR_MESSAGE);
			upperRightY.requestFocus(true);
			return false;
		}

		String upperRightXStr = upperRightX.getText();
		String lowerLeftXStr = lowerLeftX.getText();
		String upperRightYStr = upperRightY.getText();
		String lowerLeftYStr = lowerLeftY.getText();

		// With the es_ES language, a comma can be the decimal separator. Double.valueOf accepts
		// only '.', so "12,5" is rewritten to "12.5" before parsing.
		if (SystemParam.getInstance().getLanguage().equals("es_ES"))// 当为西班牙语时做言语格式转换
		{
			if (upperRightXStr.indexOf(",") != -1)
				upperRightXStr = upperRightXStr.replace(",", ".");
			if (lowerLeftXStr.indexOf(",") != -1)
				lowerLeftXStr = lowerLeftXStr.replace(",", ".");
			if (upperRightYStr.indexOf(",") != -1)
				upperRightYStr = upperRightYStr.replace(",", ".");
			if (lowerLeftYStr.indexOf(",") != -1)
				lowerLeftYStr = lowerLeftYStr.replace(",", ".");
		}

		double upRx = Double.valueOf(upperRightXStr);
		double lowRx = Double.valueOf(lowerLeftXStr);
		double upRy = Double.valueOf(upperRightYStr);
		double lowRy = Double.valueOf(lowerLeftYStr);

		// 右上角坐标不能小于左下角坐标
		if (upRx < lowRx) {
			JOptionPane.showMessageDialog(this, param.getString(
					"doubleburnjtp.DoubleBurnPanel.smallxError",
					"upperRightX should not small than lowerRithtX"), param
					.getResourceString("param.AlertTitle"),
					JOptionPane.ERROR_MESSAGE);
			upperRightX.requestFocus(true);
			return false;
		}
		if (upRy < lowRy) {
			JOptionPane.showMessageDialog(this, param.getString(
					"doubleburnjtp.DoubleBurnPanel.smallyError",
					"upperRightY should not small than lowerRithtY"), param
					.getResourceString("param.AlertTitle"),
					JOptionPane.ERROR_MESSAGE);
			upperRightY.requestFocus(true);
			return false;
		}
		return true;
	}

	/**
	 * Returns the number of the selected button. The ButtonGroup allows at most one, and 1 is the
	 * fallback when none is selected.
	 */
	private int getPosition() {
		if (radioButton1.isSelected()) {
			return 1;
		} else if (radioButton2.isSelected()) {
			return 2;
		} else if (radioButton3.isSelected()) {
			return 3;
		} else if (radioButton4.isSelected()) {
			return 4;
		} else if (radioButton5.isSelected()) {
			return 5;
		} else if (radioButton6.isSelected()) {
			return 6;
		} else if (radioButton7.isSelected()) {
			return 7;
		} else if (radioButton8.isSelected()) {
			return 8;
		} else if (radioButton9.isSelected()) {
			return 9;
		}
		// 如果radioButton都没选中，则返回默认值1
		return 1;
	}

	/**
	 * Selecting one button makes the ButtonGroup clear the others. Values outside 1..9 match no
	 * branch and change nothing.
	 */
	private void setPosition(int position) {
		if (position == 1) {
			radioButton1.setSelected(true);
		} else if (position == 2) {
			radioButton2.setSelected(true);
		} else if (position == 3) {
			radioButton3.setSelected(true);
		} else if (position == 4) {
			radioButton4.setSelected(true);
		} else if (position == 5) {
			radioButton5.setSelected(true);
		} else if (position == 6) {
			radioButton6.setSelected(true);
		} else if (position == 7) {
			radioButton7.setSelected(true);
		} else if (position == 8) {
			radioButton8.setSelected(true);
		} else if (position == 9) {
			radioButton9.setSelected(true);
		}
	}

	/**
	 * Builds three stacked sections: the alignment panel with offsets, a row of checkboxes, and
	 * the clip panel. A glue row at the bottom takes the spare height.
	 */
	private void jbInit() {

		// position panel
		JPanel positionPanel = new JPanel();
		positionPanel.setBorder(BorderFactory.createTitledBorder(param
				.getString("doubleburnjtp.Alignpanel.Axis", "Page Alignment")));
		positionPanel.setLayout(null);

		radioButton1 = new JRadioButton();
		radioButton2 = new JRadioButton();
		radioButton3 = new JRadioButton();
		radioButton4 = new JRadioButton();
		radioButton5 = new JRadioButton();
		radioButton6 = new JRadioButton();
		radioButton7 = new JRadioButton();
		radioButton8 = new JRadioButton();
		radioButton9 = new JRadioButton();
		radioButton1.setFocusable(false);
		radioButton2.setFocusable(false);
		radioButton3.setFocusable(false);
		radioButton4.setFocusable(false);
		radioButton5.setFocusable(false);
		radioButton6.setFocusable(false);
		radioButton7.setFocusable(false);
		radioButton8.setFocusable(false);
		radioButton9.setFocusable(false);
		// The group makes the nine buttons mutually exclusive. Selecting button 1 right after
		// means a selection exists from the start.
		ButtonGroup group = new ButtonGroup();
		group.add(radioButton1);
		group.add(radioButton2);
		group.add(radioButton3);
		group.add(radioButton4);
		group.add(radioButton5);
		group.add(radioButton6);
		group.add(radioButton7);
		group.add(radioButton8);
		group.add(radioButton9);
		radioButton1.setSelected(true);

		JLabel dxLabel = new JLabel();
		dxLabel.setText(param.getString("doubleburnjtp.Alignpanel.Deltx",
				"X:"));
		dxLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		JLabel dyLabel = new JLabel();
		dyLabel.setText(param.getString("doubleburnjtp.Alignpanel.Delty",
				"Y:"));
		dyLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		// Both offset fields start at 0.0, accept negative input, and are limited to -max..max.
		dxField = new UnitField();
		dxField.setText("0.0");
		dxField.setSignedSupport(true);
		dxField.setMax(max);
		dxField.setMin(-1 * max);
		dxField.setColumns(10);
		dyField = new UnitField();
		dyField.setText("0.0");
		dyField.setSignedSupport(true);
		dyField.setMax(max);
		dyField.setMin(-1 * max);
		dyField.setColumns(10);

		String unitLabel = Unit.getLocaleUnitLabel();
		JLabel unitLabel1 = new JLabel(unitLabel);
		JLabel unitLabel2 = new JLabel(unitLabel);

		// After the normal paint, a gray rectangle is drawn between the centers of button 1 and
		// button 9. The buttons are children of this panel, so their coordinates are local to it.
		// For example, centers at (10,10) and (110,70) give a rectangle at (10,10) with width 98
		// and height 58.
		JPanel positionGridPanel = new JPanel(new GridLayout(3, 3, 5, 5)) {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				int x1 = radioButton1.getX() + radioButton1.getWidth() / 2;
				int y1 = radioButton1.getY() + radioButton1.getHeight() / 2;
				int x2 = radioButton9.getX() + radioButton9.getWidth() / 2;
				int y2 = radioButton9.getY() + radioButton9.getHeight() / 2;
				g.setColor(Color.GRAY);
				g.drawRect(x1, y1, x2 - x1 - 2, y2 - y1 - 2);
			}
		};
		positionGridPanel.add(radioButton1);
		positionGridPanel.add(radioButton2);
		positionGridPanel.add(radioButton3);
		positionGridPanel.add(radioButton4);
		positionGridPanel.add(radioButton5);
		positionGridPanel.add(radioButton6);
		positionGridPanel.add(radioButton7);
		positionGridPanel.add(radioButton8);
		positionGridPanel.add(radioButton9);
		positionPanel.setLayout(new GridBagLayout());
		// A gridheight of 2 lets the button grid span both offset rows, so the X and Y rows sit to
		// its right.
		positionPanel.add(positionGridPanel, new GridBagConstraints(0, 0, 1, 2,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		positionPanel.add(dxLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						10, 5, 5), 0, 0));
		positionPanel.add(dxField, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 0, 5, 5), 0, 0));
		positionPanel.add(unitLabel1, new GridBagConstraints(3, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 0, 5, 5), 0, 0));
		positionPanel.add(dyLabel, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						10, 5, 5), 0, 0));
		positionPanel.add(dyField, new GridBagConstraints(2, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 5, 5), 0, 0));
		positionPanel.add(unitLabel2, new GridBagConstraints(3, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 5, 5), 0, 0));
		// This glue column has weight 1 and takes the extra width, keeping the labels and fields
		// packed to the left.
		positionPanel.add(Box.createGlue(), new GridBagConstraints(4, 0, 2, 1,
				1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		thumbnail = new JCheckBox(param.getString(
				"doubleburnjtp.Alignpanel.thumb", "Create thumbnail"));
		reserveInput = new JCheckBox(param.getString(
				"doubleburnjtp.Alignpanel.reserveOutput",
				"preserve worded pages"));

		JPanel adClipPanel = new JPanel();
		enableAdClip = new JCheckBox();
		adClipPanel.setBorder(BorderFactory.createTitledBorder(param.getString(
				"doubleburnjtp.DoubleBurnPanel.enableClip",
				"Enable job2 clip")));
		adClipPanel.setLayout(null);
		// Keeps the clip fields in step with user clicks on the checkbox.
		enableAdClip.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AdClipSet();
			}
		});

		lowerLeft = new JLabel(param.getString(
				"doubleburnjtp.DoubleBurnPanel.lowleft", "LowerLeft(X,Y)"));
		upperRight = new JLabel(param.getString(
				"doubleburnjtp.DoubleBurnPanel.upright", "UpperRight(X,Y)"));

		mmLabel1 = new JLabel(unitLabel);
		mmLabel2 = new JLabel(unitLabel);
		// A new JCheckBox starts unselected, so the clip labels and fields start disabled until
		// data is loaded or the box is ticked.
		lowerLeft.setEnabled(enableAdClip.isSelected());
		upperRight.setEnabled(enableAdClip.isSelected());
		enableAdClip.setText(param.getString(
				"doubleburnjtp.DoubleBurnPanel.enableClip", "Enable job2 clip"));
		lowerLeftX = new FloatField();
		lowerLeftY = new FloatField();
		upperRightX = new FloatField();
		upperRightY = new FloatField();

		// Unit type 1 gets wider fields and 5 fraction digits; every other type gets 5 columns and
		// 2 digits. The offset fields take the same digit count.
		if (param.getUnitType() == 1) {
			lowerLeftX.setColumns(8);
			lowerLeftY.setColumns(8);
			upperRightX.setColumns(8);
			upperRightY.setColumns(8);
			lowerLeftX.setMaximumFractionDigits(5);
			lowerLeftY.setMaximumFractionDigits(5);
			upperRightX.setMaximumFractionDigits(5);
			upperRightY.setMaximumFractionDigits(5);
			dxField.setMaximumFractionDigits(5);
			dyField.setMaximumFractionDigits(5);
		} else {
			lowerLeftX.setColumns(5);
			lowerLeftY.setColumns(5);
			upperRightX.setColumns(5);
			upperRightY.setColumns(5);
			lowerLeftX.setMaximumFractionDigits(2);
			lowerLeftY.setMaximumFractionDigits(2);
			upperRightX.setMaximumFractionDigits(2);
			upperRightY.setMaximumFractionDigits(2);
			dxField.setMaximumFractionDigits(2);
			dyField.setMaximumFractionDigits(2);
		}
		lowerLeftX.setMin(0);
		lowerLeftY.setMin(0);
		upperRightX.setMin(0);
		upperRightY.setMin(0);
		// max is narrowed to float for the FloatField limits. The message ranges in
		// checkParamDataFromUI are built from the double value.
		lowerLeftX.setMax(((float) max));
		lowerLeftY.setMax(((float) max));
		upperRightX.setMax(((float) max));
		upperRightY.setMax(((float) max));

		lowerLeftX.setEnabled(enableAdClip.isSelected());
		lowerLeftY.setEnabled(enableAdClip.isSelected());
		upperRightX.setEnabled(enableAdClip.isSelected());
		upperRightY.setEnabled(enableAdClip.isSelected());

		// The default text comes from a localized string, with "0.0" as the fallback.
		lowerLeftX.setText(param.getString(
				"doubleburnjtp.DoubleBurnPanel.zero", "0.0"));
		lowerLeftY.setText(param.getString(
				"doubleburnjtp.DoubleBurnPanel.zero", "0.0"));
		upperRightX.setText(param.getString(
				"doubleburnjtp.DoubleBurnPanel.zero", "0.0"));
		upperRightY.setText(param.getString(
				"doubleburnjtp.DoubleBurnPanel.zero", "0.0"));

		adClipPanel.setLayout(new GridBagLayout());
		adClipPanel.add(enableAdClip, new GridBagConstraints(0, 0, 4, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));
		adClipPanel.add(lowerLeft, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		adClipPanel.add(lowerLeftX, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));

		adClipPanel.add(lowerLeftY, new GridBagConstraints(2, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		adClipPanel.add(mmLabel1, new GridBagConstraints(3, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 5, 5), 0, 0));

		adClipPanel.add(upperRight, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		adClipPanel.add(upperRightX, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));

		adClipPanel.add(upperRightY, new GridBagConstraints(2, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		adClipPanel.add(mmLabel2, new GridBagConstraints(3, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 5, 5), 0, 0));

		// The main layout stacks the sections in rows 0 to 2. The thumbnail and reserveInput
		// checkboxes share row 1 in separate columns.
		setLayout(new GridBagLayout());
		add(positionPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 10, 10), 0, 0));
		add(thumbnail, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 20, 10, 10), 0, 0));
		add(reserveInput, new GridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 10, 10, 10), 0, 0));
		add(adClipPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 10, 10), 0, 0));
		// With weights of 1 on both axes and BOTH fill, this glue takes the leftover space so the
		// sections stay at the top-left.
		add(Box.createVerticalGlue(), new GridBagConstraints(0, 3, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

	}

	private void addListeners() {

	}

	/**
	 * Takes its flag from the checkbox itself and is used by the checkbox's ActionListener. The
	 * two label units are toggled together with the fields.
	 */
	private void AdClipSet() {
		boolean enableSelected = enableAdClip.isSelected();
		lowerLeft.setEnabled(enableSelected);
		upperRight.setEnabled(enableSelected);
		lowerLeftX.setEnabled(enableSelected);
		lowerLeftY.setEnabled(enableSelected);
		upperRightX.setEnabled(enableSelected);
		upperRightY.setEnabled(enableSelected);
		mmLabel1.setEnabled(enableSelected);
		mmLabel2.setEnabled(enableSelected);
	}

	/**
	 * Takes the flag as an argument. setParamDataToUI uses this form because the checkbox change
	 * it makes fires no action event.
	 */
	private void AdClipSet(boolean enableSelected) {
		lowerLeft.setEnabled(enableSelected);
		upperRight.setEnabled(enableSelected);
		lowerLeftX.setEnabled(enableSelected);
		lowerLeftY.setEnabled(enableSelected);
		upperRightX.setEnabled(enableSelected);
		upperRightY.setEnabled(enableSelected);
		mmLabel1.setEnabled(enableSelected);
		mmLabel2.setEnabled(enableSelected);
	}

	/**
	 * Converts maxset with Unit.parseToSaveData for unit type 0, then formats that result for the
	 * current unit type with parseToDisplayData3 and 2 as the last argument. The result becomes
	 * the instance's max. It is static, so it does not depend on any instance field.
	 */
	private static double getMaxLimitValue(float maxset) {

		double d = Unit.parseToSaveData(0, maxset);
		return Unit.parseToDisplayData3(param.getUnitType(), String
				.valueOf(d), 2);
	}
}
