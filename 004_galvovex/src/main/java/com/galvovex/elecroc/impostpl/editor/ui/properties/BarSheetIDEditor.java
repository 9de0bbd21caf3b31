/*
 * Builds a titled panel with a start sheet ID field and a barcode type combo, then hands listener
 * setup to regListeners, which is empty here and overridden by subclasses. The constructor calls
 * initComponents before regListeners. Both run during superclass construction, before any subclass
 * field initializers.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.BarCodeTypeEnum;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.widget.field.FilterField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BarSheetIDEditor extends JPanel implements R{

	protected JLabel startSheetIDLabel;
	
	protected FilterField startSheetIDField;
	
	protected JLabel typeLabel = new JLabel("类型:");

	protected JComboBox typeList=new JComboBox();
	
	public BarSheetIDEditor(){
		this.initComponents();
		this.regListeners();
	}
	
	protected void initComponents() {
		startSheetIDLabel=new JLabel("起始编号:");
		startSheetIDField=new FilterField();
		startSheetIDField.setColumns(5);
		startSheetIDField.setValidateChars(FilterField.DIGITAL);
		this.typeList.setModel(new DefaultComboBoxModel(getTypes()));
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder("其他属性"));
		
		this.add(startSheetIDLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		this.add(startSheetIDField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.add(typeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5, 0, 0), 0, 0));
		this.add(typeList, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0,
						0), 0, 0));
	}

	protected void regListeners() {
	}
	
	private BarCodeTypeEnum[] getTypes(){
		return BarCodeTypeEnum.values();
	}
	
    /**
     * JComboBox reports a selection change to its action listeners, so subclasses that write edits
     * back must guard the setSelectedItem call. setPreferredSize fixes the combo at 100 by 20 each
     * time the fields are filled.
     */
    public void updateProperties(String startSheetID, BarCodeTypeEnum type) {
    	startSheetIDField.setText(startSheetID);
    	typeList.setSelectedItem(type);
    	typeList.setPreferredSize(new Dimension(100, 20));
    }
    
}
