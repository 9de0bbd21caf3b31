/*
 * Keeps a JSlider and an IntField showing the same integer between minValue and maxValue. The
 * constructor gives both widgets that range and listens to both of them: moving the slider
 * rewrites the field, and text that validates moves the slider. The skipEvent flag is raised
 * around each programmatic update, so the event that update triggers is ignored and the two
 * widgets do not bounce values back and forth.
 */
package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Dimension;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class InkSaveParamValueHandler implements ChangeListener, DocumentListener {

	private IntField field;

	private JSlider slider;

	private int minValue;

	private int maxValue;

	private boolean skipEvent = false;

	public InkSaveParamValueHandler(JSlider slider, IntField field,
			int minValue, int maxValue) {
		
		this.slider = slider;
		this.field = field;
		this.minValue = minValue;
		this.maxValue = maxValue;

		field.setMin(minValue);
		field.setMax(maxValue);
		field.setTooltipEnable(true);

		slider.setMinimum(minValue);
		slider.setMaximum(maxValue);

		slider.setToolTipText(field.getToolTipText());

		// Only the width is forced to 100 pixels; the slider keeps its preferred height.
		Dimension size = slider.getPreferredSize();
		size.width = 100;
		slider.setPreferredSize(size);

		field.getDocument().addDocumentListener(this);
		slider.addChangeListener(this);
	}

	public void setValue(int value) {
		skipEvent = true;
		field.setIntValue(value);
		slider.setValue(value);
		skipEvent = false;
	}

	/**
	 * Returns -1 while the field's text fails validation, for example when it is empty or out of
	 * range.
	 */
	public int getValue() {
		if (field.doValidate())
			return field.getIntValue();

		return -1;
	}

	public void stateChanged(ChangeEvent e) {
		if (!skipEvent) {
			setValue(slider.getValue());// 更新field
		}
	}

	public void changedUpdate(DocumentEvent e) {
		// Only text that validates moves the slider, so a half-typed value leaves the slider where
		// it was.
		if (!skipEvent&&field.doValidate()) {
			skipEvent = true;
			slider.setValue(field.getIntValue());// 更新slider
			skipEvent = false;
		}
	}

	public void insertUpdate(DocumentEvent e) {
		if (!skipEvent&&field.doValidate()) {
			skipEvent = true;
			slider.setValue(field.getIntValue());
			skipEvent = false;
		}

	}

	public void removeUpdate(DocumentEvent e) {
		if (!skipEvent&&field.doValidate()) {
			skipEvent = true;
			slider.setValue(field.getIntValue());
			skipEvent = false;
		}

	}

	

}
