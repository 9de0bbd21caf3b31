/*
 * Edits a numeric table cell through a JSpinner whose editor is one of the project's numeric text
 * fields. Each constructor builds the spinner model, the matching int, double or float field with
 * its limits, and a spinner whose commitEdit copies the field's value in only when the field
 * validates. A model listener copies the spinner's value back into the field, so both stay in
 * step. getTableCellEditorComponent loads the cell value into field and spinner, and
 * getCellEditorValue commits the text and returns the spinner's value.
 */
package com.galvovex.elecroc.manager.profile.trap.founder;

import com.galvovex.elecroc.common.widget.field.DoubleField;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

/**
 * SPIN表格的单元格编辑控件
 */
public class SpinTableCellEditor extends AbstractCellEditor implements
		TableCellEditor {
	
	private SpinnerNumberModel spinModel;
	private JSpinner spin;
	/**
	 * Only the field matching the constructor used is created and the others stay null, so cell
	 * values must be of that constructor's number type.
	 */
	private IntField intEditor;
	private DoubleField doubleEditor;
	private FloatField floatEditor;
	/**
	 * 
	 * 功能：构造函数，数字格式：整数
	 */
	public SpinTableCellEditor(int value, int minimum, int maximum,
			int stepSize) {
		// SpinnerNumberModel throws IllegalArgumentException unless minimum <= value <= maximum.
		spinModel = new SpinnerNumberModel(value, minimum, maximum, stepSize);
		intEditor = new IntField();
		intEditor.setMin(minimum);
    	intEditor.setMax(maximum);
		spin = new JSpinner(spinModel) {
			public void commitEdit() throws ParseException {
				// Text that fails validation raises no ParseException here; the spinner just keeps
				// its previous value.
				if (intEditor.doValidate()) {
					setValue(intEditor.getIntValue());
				}
			}
		};
		spinModel.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// The model holds Integers here, as it was built from int arguments.
				intEditor.setIntValue(((Integer) spinModel.getValue()).intValue());
			}
		});
		spin.setEditor(intEditor);
		// The tooltip shows the range, e.g. 0--100.
		spin.setToolTipText(minimum+"--"+maximum);
	}

	/**
	 * 
	 * 功能：构造函数，数字格式浮点型
	 */
	//double
    public SpinTableCellEditor(Double value, Double minimum, Double maximum, Double stepSize) {
    	spinModel = new SpinnerNumberModel(value, minimum, maximum, stepSize);
    	doubleEditor = new DoubleField();
    	doubleEditor .setMin(minimum);
    	doubleEditor.setMax(maximum);
    	spin = new JSpinner(spinModel) {
			public void commitEdit() throws ParseException {
				if (doubleEditor.doValidate()) {
					setValue(doubleEditor.getdoubleValue());
				}
			}
		};
		spinModel.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				doubleEditor.setDoubleValue(((Double) spinModel.getValue()).doubleValue());
			}
		});
		spin.setEditor(doubleEditor);
		spin.setToolTipText(doubleEditor.getToolTipText());
    }
    /**
     * 
     * 功能：构造函数，数字格式：浮点型
     */
	//float
    public SpinTableCellEditor(Float value, Float minimum, Float maximum, Float stepSize, int maximumFractionDigits) {
    	spinModel = new SpinnerNumberModel(value, minimum, maximum, stepSize);
    	floatEditor = new FloatField();
    	floatEditor.setMin(minimum);
    	floatEditor.setMax(maximum);
    	floatEditor.setMaximumFractionDigits(maximumFractionDigits);
    	spin = new JSpinner(spinModel){
    		@Override
    		public void commitEdit() throws ParseException {
    			if(floatEditor.doValidate()){
    				setValue(floatEditor.getFloatValue());
    			}
    		}
    	};
    	spinModel.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Values are Float here, since the model was built from Float arguments.
				floatEditor.setFloatValue(((Float)spinModel.getValue()).floatValue());
			}
		});
    	spin.setEditor(floatEditor);
    	floatEditor.setTooltipEnable(true);
		spin.setToolTipText(floatEditor.getToolTipText());
    }
    
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int col) {
        // A null cell opens the spinner with whatever value it held before.
        if (value == null) {
            return spin;
        }
        if(value instanceof Integer){
        	intEditor.setIntValue(((Integer) value).intValue());
        }else if(value instanceof Double){
        	doubleEditor.setDoubleValue((Double)value);
        }else if(value instanceof Float){
        	floatEditor.setFloatValue((Float)value);
        }
        
        // Setting the spinner also fires the model listener, which writes the same value into the
        // field again.
        spin.setValue(value);
        return spin;
    }
  
    public Object getCellEditorValue() {
        try {
            // Pushes the typed text into the spinner before its value is read, so a value still
            // being typed is not lost.
            spin.commitEdit();
        }
        catch (ParseException pe) {
            // Edited value is invalid, spinner.getValue() will return
            // the last valid value, revert the spinner to show that:
            JComponent editor = spin.getEditor();
            if (editor instanceof JSpinner.DefaultEditor) {
                ((JSpinner.DefaultEditor)editor).getTextField().setValue(spin.getValue());
            }
        }
        return spin.getValue();
    }
}
