/*
 * A modal dialog for editing an axis setting, which is an origin X/Y position plus one of four
 * axis orientations. Both constructors build the form, fill it from the workspace's current user
 * setting through setAxisSetting, and then lay out the window. Pressing OK runs checkInput. If the
 * input passes, okPressed is set and the dialog is disposed. Afterwards the caller reads
 * getSelectedAxisSetting, which converts the fields back to points and turns the chosen button
 * into two reverse flags, or returns null if OK never succeeded.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.CustomFocusTraversalPolicy;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.ResourceLoadUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.impostpl.editor.AxisSetting;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class AxisSettingDialog extends JDialog implements ActionListener {

	/**
	 * Static so that the constructors' super(...) calls and the field initializers can use it for
	 * the title, button captions and alert texts before any instance state exists.
	 */
	private static ResourceLoadUtil loader = ResourceLoadUtil.getInstance();

	private JLabel xPosLabel = new JLabel("X ");
	/**
	 * Shows the origin X in the system display unit; its point limits are set in
	 * createAxisSettingPane.
	 */
	private UnitValueField xPosField = new UnitValueField(10);

	private JLabel yPosLabel = new JLabel("Y ");
	private UnitValueField yPosField = new UnitValueField(10);

	/**
	 * The four buttons are the orientation choices, with icons 1 to 4 from getIcon; setAxisSetting
	 * defines which reverse-flag pair each one stands for.
	 */
	private JToggleButton axis1Btn = new AxisButton(getIcon(1, false), getIcon(1, true));
	private JToggleButton axis2Btn = new AxisButton(getIcon(2, false), getIcon(2, true));
	private JToggleButton axis3Btn = new AxisButton(getIcon(3, false), getIcon(3, true));
	private JToggleButton axis4Btn = new AxisButton(getIcon(4, false), getIcon(4, true));

	private JButton okButton = new JButton(loader.getResourceString("dialog.OK"));
	private JButton cancelButton = new JButton(loader.getResourceString("dialog.Cancel"));

	/**
	 * Becomes true only once OK passes checkInput; closing the window any other way leaves it
	 * false.
	 */
	private boolean okPressed = false;

	private JPanel axisSettingPane;

	public AxisSettingDialog(Frame owner, WorkSpacePane workspace) {
		super(owner, loader.getResourceString("ganging.coordinate.setting.title"), true);
		// createAxisSettingPane must run before initComponents, because initComponents places
		// axisSettingPane into the content pane.
		axisSettingPane = createAxisSettingPane(workspace);
		initComponents();
	}

	public AxisSettingDialog(Dialog owner, WorkSpacePane workspace) {
		super(owner, loader.getResourceString("ganging.coordinate.setting.title"), true);
		axisSettingPane = createAxisSettingPane(workspace);
		initComponents();
	}

	/**
	 * Positions are converted back to points, which is the inverse of the system-unit conversion
	 * in setAxisSetting.
	 */
	public AxisSetting getSelectedAxisSetting() {
		if (!okPressed) {
			return null;
		}
		UnitValue xPos = xPosField.getValue();
		UnitValue yPos = yPosField.getValue();
		boolean reverseX, reverseY;
		// Inverts the mapping in setAxisSetting. axis2 flips nothing, axis1 flips X, axis3 flips
		// both, and the final branch, reached for axis4, flips Y only. Since okPressed requires
		// checkInput to have seen a selected button, the else branch stands for axis4 here.
		if (axis2Btn.isSelected()) {
			reverseX = false;
			reverseY = false;
		} else if (axis1Btn.isSelected()) {
			reverseX = true;
			reverseY = false;
		} else if (axis3Btn.isSelected()) {
			reverseX = true;
			reverseY = true;
		} else {
			reverseX = false;
			reverseY = true;
		}
		return new AxisSetting(xPos.toPtValue(), yPos.toPtValue(), reverseX, reverseY);
	}

	/**
	 * Position validity is checked first, so an invalid field shows the origin alert even when no
	 * axis is chosen. Valid positions with no button selected show the axis alert instead.
	 */
	private boolean checkInput() {
		if (xPosField.isValueValid() && yPosField.isValueValid()) {
			if (!axis1Btn.isSelected() && !axis2Btn.isSelected()
					&& !axis3Btn.isSelected() && !axis4Btn.isSelected()) {
				JOptionPane.showMessageDialog(this, loader.getResourceString("ganging.coordinate.setting.axis.alert"),
						loader.getResourceString("ganging.coordinate.setting.title"),
						JOptionPane.WARNING_MESSAGE);
				return false;
			}
			return true;
		}
		JOptionPane.showMessageDialog(this, loader.getResourceString("ganging.coordinate.setting.origin.alert"),
				loader.getResourceString("ganging.coordinate.setting.title"),
				JOptionPane.WARNING_MESSAGE);
		return false;
	}

	private void initComponents() {
		// Closing through the window frame disposes without setting okPressed, so
		// getSelectedAxisSetting then returns null.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.add(axisSettingPane, BorderLayout.CENTER);
		contentPane.add(createCtrlPane(), BorderLayout.SOUTH);

		UIUtil.installHeaderAndContentPane(this, contentPane);

		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setAllTransparent(getContentPane(), false);
		UIUtil.setRoundButtonStyle(okButton, cancelButton);
		pack();
		// pack sizes the window to its content first; for the es_ES language that size is then
		// replaced by a fixed 400 by 360.
		if(SystemParam.getInstance().getLanguage().equals("es_ES"))
			setSize(400, 360);
	}

	private JPanel createCtrlPane() {
		// Only OK is wired to this dialog's actionPerformed; the shown code adds no listener to
		// the cancel button.
		okButton.addActionListener(this);
		JPanel ctrlPane = new JPanel(new FlowLayout());
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);
		return ctrlPane;
	}

	private JPanel createAxisSettingPane(WorkSpacePane workspace) {
		// Both coordinates are bounded to plus or minus 100000 points, whatever unit the field
		// displays.
		xPosField.setMinValue(new UnitValue(-100000f, UnitEnum.PT));
		yPosField.setMinValue(new UnitValue(-100000f, UnitEnum.PT));

		xPosField.setMaxValue(new UnitValue(100000f, UnitEnum.PT));
		yPosField.setMaxValue(new UnitValue(100000f, UnitEnum.PT));

		JPanel positionPane = new JPanel(new GridBagLayout());
		positionPane.setBorder(BorderFactory
				.createTitledBorder(loader.getResourceString("ganging.coordinate.setting.originlocation")));
		positionPane.add(xPosLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 10, 5), 0, 0));
		positionPane.add(xPosField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0,
				0));
		positionPane.add(yPosLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 10, 5), 0, 0));
		positionPane.add(yPosField, new GridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0,
				0));
		// As a focus cycle root with its own policy, the panel makes Tab move between the X and Y
		// fields only.
		positionPane.setFocusCycleRoot(true);
		positionPane.setFocusTraversalPolicy(new CustomFocusTraversalPolicy(xPosField, yPosField));

		// Runs before the ButtonGroup exists, which is fine here because setAxisSetting selects
		// exactly one button.
		AxisSetting userAxisSetting = workspace.getUserAxisSetting();
		setAxisSetting(userAxisSetting);

		// Grouping makes the buttons mutually exclusive, so selecting one clears the others.
		ButtonGroup bg = new ButtonGroup();
		bg.add(axis1Btn);
		bg.add(axis2Btn);
		bg.add(axis3Btn);
		bg.add(axis4Btn);

		// The 2 by 2 grid fills row by row: axis1 and axis2 on top, axis3 and axis4 below.
		JPanel directionPane = new JPanel(new GridLayout(2, 2, 0, 0));
		directionPane.setBorder(BorderFactory
				.createTitledBorder(loader.getResourceString("ganging.coordinate.setting.axis")));
		directionPane.add(axis1Btn);
		directionPane.add(axis2Btn);
		directionPane.add(axis3Btn);
		directionPane.add(axis4Btn);
		// Because AxisButton selects itself on focus gain, tabbing through this cycle also changes
		// the chosen orientation.
		directionPane.setFocusCycleRoot(true);
		directionPane.setFocusTraversalPolicy(new CustomFocusTraversalPolicy(axis1Btn, axis2Btn,
				axis3Btn, axis4Btn));
		axis1Btn.setBackground(Color.WHITE);
		axis1Btn.setMargin(new Insets(0, 0, 0, 0));
		axis1Btn.setBorder(BorderFactory.createEmptyBorder());
		axis2Btn.setBackground(Color.WHITE);
		axis2Btn.setMargin(new Insets(0, 0, 0, 0));
		axis2Btn.setBorder(BorderFactory.createEmptyBorder());
		axis3Btn.setBackground(Color.WHITE);
		axis3Btn.setMargin(new Insets(0, 0, 0, 0));
		axis3Btn.setBorder(BorderFactory.createEmptyBorder());
		axis4Btn.setBackground(Color.WHITE);
		axis4Btn.setMargin(new Insets(0, 0, 0, 0));
		axis4Btn.setBorder(BorderFactory.createEmptyBorder());

		// The position panel sits left and the direction panel right, with equal weights so both
		// share extra space.
		JPanel pane = new JPanel(new GridBagLayout());
		pane.add(positionPane, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));
		pane.add(directionPane, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));

		return pane;
	}

	/**
	 * The origin is given in points and converted to the system unit for display. The button is
	 * picked from the flag pair; for example, reverseX true with reverseY false selects axis1Btn.
	 */
	public void setAxisSetting(AxisSetting axisSetting) {
		boolean reverseX = axisSetting.isReverseX();
		boolean reverseY = axisSetting.isReverseY();

		xPosField.setValue(new UnitValue(axisSetting.getX(), UnitEnum.PT).toSysUnitValue());
		yPosField.setValue(new UnitValue(axisSetting.getY(), UnitEnum.PT).toSysUnitValue());
		if (!reverseX && !reverseY) {
			axis2Btn.setSelected(true);
		} else if (reverseX && !reverseY) {
			axis1Btn.setSelected(true);
		} else if (reverseX && reverseY) {
			axis3Btn.setSelected(true);
		} else {
			axis4Btn.setSelected(true);
		}
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		// Failed validation leaves the dialog open with okPressed false, so the user can correct
		// the input and press OK again.
		if (checkInput()) {
			okPressed = true;
			dispose();
		}
	}

	/**
	 * A toggle button that shows a separate icon when selected and selects itself whenever it
	 * gains focus; losing focus does nothing.
	 */
	class AxisButton extends JToggleButton implements FocusListener {
		public AxisButton(Icon icon, Icon selectedIcon) {
			super(icon);
			setSelectedIcon(selectedIcon);

			addFocusListener(this);
		}

		@Override
		@ImplementsInterface
		public void focusGained(FocusEvent e) {
			setSelected(true);
		}

		@Override
		@ImplementsInterface
		public void focusLost(FocusEvent e) {

		}
	}

	/**
	 * Builds a classpath image path from the index and state; for example, index 3 selected gives
	 * "/images/template/axis_3_sel.png", and unselected gives "/images/template/axis_3.png".
	 */
	private static Icon getIcon(int index, boolean selected) {
		String name = new StringBuilder().append("axis_").append(index)
				.append(selected ? "_sel.png" : ".png").toString();
		return ResourceLoader.getImageIcon(new StringBuilder().append("/images/template/").append(name).toString());
	}

}
