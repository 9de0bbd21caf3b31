/*
 * Builds a titled panel holding one checkbox and one unit-valued length field side by side in a
 * single GridBag row. updateProperties copies a flag and a length from outside into these two
 * components. The length field can be edited only while the flag is on. The constructor builds the
 * components first and then installs input handling on the length field, which must already exist
 * at that point.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 穿版编辑面板
 *
 */
public class CrossSurfaceEditor extends JPanel implements R {

	private static final long serialVersionUID = -7396603495637693006L;

	protected JCheckBox crossSurfaceCheckBox;
	protected UnitValueField crossSurfaceLengthField;
	
	
	/**
	 * initComponents has to run before regListeners, because regListeners installs handlers on
	 * crossSurfaceLengthField, which is still null until initComponents creates it.
	 */
	public CrossSurfaceEditor() {
		initComponents();
		regListeners();
	}
	
	/**
	 * 更新编辑面板各个组件的状态表现
	 * @param crossSurface
	 * @param crossLength
	 */
	public void updateProperties(boolean crossSurface, float crossLength) {
		//更新复选框状态
		crossSurfaceCheckBox.setSelected(crossSurface);
		//更新长度框状态
		crossSurfaceLengthField.setEditable(crossSurface);
		// The incoming length is taken to be in points (UnitEnum.PT) and converted to the system
		// unit before it is shown, so callers must pass points and not the display unit.
		crossSurfaceLengthField.setValue(new UnitValue(crossLength,UnitEnum.PT).toSysUnitValue());
	}
	
	protected void initComponents() {
		crossSurfaceCheckBox = new JCheckBox();
		crossSurfaceLengthField = new UnitValueField(8);
		
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(R.GANGING_FEATURE));
		
		
		crossSurfaceCheckBox.setText(R.GANGING_LAYOUT_THROUGHOUT);
		crossSurfaceCheckBox.setOpaque(false);
		// The checkbox sits in column 0, anchored east and not stretched. The length field in
		// column 1 uses HORIZONTAL fill, so it takes up any extra width in the row.
		add(crossSurfaceCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		add(crossSurfaceLengthField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		
		UIUtil.setAllTransparent(this, true);
	}

	protected void regListeners() {
		//为长度框安装输入事件处理
		InputFieldEventHandler.installOnTextFields(crossSurfaceLengthField);
			
	}
}
