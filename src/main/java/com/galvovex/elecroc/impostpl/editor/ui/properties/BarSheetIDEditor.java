/*
 * Base panel holding the barcode start number, barcode type, step and only-in-black controls, with
 * no behaviour of its own. Its constructor builds and lays out the controls, then calls
 * regListeners, an empty hook that subclasses such as BarCodeSheetIDEditor override to attach
 * listeners. The two updateProperties overloads copy values into the controls without touching any
 * model.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.BarCodeTypeEnum;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BarSheetIDEditor extends JPanel implements R {
	protected JLabel startSheetIDLabel;
	protected FilterField startSheetIDField;
	protected JLabel typeLabel = new JLabel(GANGING_BARCODEMARK_TYPE);
	protected JComboBox typeList = new JComboBox();
	protected JCheckBox onlyBlack=new JCheckBox(GANGING_COMMENT_ONLYINBLACKEDITION);
	protected JLabel stepLabel=new JLabel(GANGING_COMMENT_STEP);
	protected IntField stepField=new IntField(1, Integer.MAX_VALUE, 0, false);
	public BarSheetIDEditor() {
		// initComponents must come first because startSheetIDField is only created there. A
		// subclass override of regListeners runs here, before that subclass's own field
		// initializers.
		initComponents();
		regListeners();
	}

	protected void initComponents() {
		startSheetIDLabel = new JLabel(GANGING_BARCODEMARK_STARTNUMBER);
		startSheetIDField = new FilterField();
		startSheetIDField.setColumns(5);
		// Restricts what the start-number field accepts to the FilterField.DIGITAL character set.
		startSheetIDField.setValidateChars(FilterField.DIGITAL);
		typeList.setModel(new DefaultComboBoxModel(getTypes()));
		setLayout(new java.awt.GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_BARCODEMARK_OTHERS));
		// Two-column grid: labels in column 0, controls in column 1, and the checkbox in row 3
		// spanning both columns.
		add(startSheetIDLabel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(5, 5, 0, 0), 0, 0));
		add(startSheetIDField, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(5, 5, 5, 5), 0, 0));
		add(typeLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 5, 0, 0), 0, 0));
		add(typeList, new java.awt.GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(0, 5, 0, 0), 0, 0));
		add(stepLabel, new java.awt.GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(0, 5, 0, 0), 0, 0));
		stepField.setColumns(5);
		add(stepField, new java.awt.GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 5, 0, 0), 0, 0));
		add(onlyBlack, new java.awt.GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
				java.awt.GridBagConstraints.WEST,
				java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(0, 5, 0, 0), 0, 0));
	}

	protected void regListeners() {

	}

	private BarCodeTypeEnum[] getTypes() {
		return BarCodeTypeEnum.values();
	}

	public void updateProperties(String startSheetID, BarCodeTypeEnum type) {
		startSheetIDField.setText(startSheetID);
		typeList.setSelectedItem(type);
		// Sets the combo's preferred size to 100 by 20 each time values are loaded.
		typeList.setPreferredSize(new Dimension(100, 20));
	}

	public void updateProperties(String barCodeStep, boolean barCodePureBlack) {
		// A null or blank step is shown as "1": "  " becomes "1", while "5" is shown as is.
		if(barCodeStep==null||"".equals(barCodeStep.trim()))
		{
			stepField.setText("1");
		}else{
			stepField.setText(barCodeStep);
		}
		onlyBlack.setSelected(barCodePureBlack);
	}

}
