/*
 * Binds the inherited signature anchor point editor to a smart mark whose param is a
 * SignatureSmartMarkParam. setSmartMark stores the mark and loads binding, bind edge, offset
 * origin, offset and page number into the controls. UpdateEventHandler writes edits back into that
 * param, one property per action event.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SignatureAnchorPointEditor;
import com.galvovex.elecroc.impostpl.template.BindEdge;
import com.galvovex.elecroc.impostpl.template.Binding;
import com.galvovex.elecroc.impostpl.template.OffsetOrigin;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SmartMarkSignatureAnchorPointEditor extends SignatureAnchorPointEditor implements
		SmartMarkPropertyEditor {

	private static final long serialVersionUID = -8754395741516482524L;
	/**
	 * Must be set before any control fires, because the handler reads its param on every event.
	 */
	private SmartMark smartMark;

	public SmartMarkSignatureAnchorPointEditor() {
		super(true);
	}

	public JComponent getComponent() {
		return this;
	}

	public void setSmartMark(SmartMark smartMark) {
		this.smartMark = smartMark;
		updateProperties();
	}

	@Override
	protected void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		bindingComboBox.addActionListener(updateEventHandler);
		bindEdgeComboBox.addActionListener(updateEventHandler);
		originComboBox.addActionListener(updateEventHandler);
		offsetField.addActionListener(updateEventHandler);
		pageField.addActionListener(updateEventHandler);

		InputFieldEventHandler.installOnTextFields(offsetField, pageField);
	}

	@Override
	public void updateProperties() {
		SignatureSmartMarkParam params = (SignatureSmartMarkParam) smartMark.getParam();
		Binding binding = params.getBinding();
		OffsetOrigin origin = params.getOffsetOrigin();
		Value offset = params.getOffset();
		BindEdge bindEdge = params.getBindEdge();
		int pageNo = params.getPageNo();
		// The offset is converted with toSysUnitValue before display. The superclass takes its
		// arguments as binding, offset, origin, bind edge and page, not in the order they were
		// read above.
		updateProperties(binding, offset.toSysUnitValue(), origin, bindEdge, pageNo);
	}

	class UpdateEventHandler implements ActionListener, ChangeListener {

		public void actionPerformed(ActionEvent e) {
			Object evtSrc = e.getSource();
			// Only the offset field is checked for validity: a bad offset beeps and writes
			// nothing. The page field and the combo boxes go straight to their setters.
			if (evtSrc == offsetField && !offsetField.isValueValid()) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}

			SignatureSmartMarkParam params = (SignatureSmartMarkParam) smartMark.getParam();

			if (evtSrc == bindingComboBox) {
				Binding binding = (Binding) bindingComboBox.getSelectedItem();
				params.setBinding(binding);
			} else if (evtSrc == originComboBox) {
				OffsetOrigin origin = (OffsetOrigin) originComboBox.getSelectedItem();
				params.setOffsetOrigin(origin);
			} else if (evtSrc == offsetField) {
				UnitValue offset = offsetField.getValue();
				// The field value is wrapped in a new FixedValue, so whatever Value the param held
				// before is replaced by a fixed one.
				params.setOffset(new FixedValue(offset));
			} else if (evtSrc == bindEdgeComboBox) {
				BindEdge bindEdge = (BindEdge) bindEdgeComboBox.getSelectedItem();
				params.setBindEdge(bindEdge);
			} else if (evtSrc == pageField) {
				int pageNo = pageField.getIntValue();
				params.setPageNo(pageNo);
			}
		}

		public void stateChanged(ChangeEvent e) {
			// Reads every control and overwrites all five param properties, again storing the
			// offset as a FixedValue.
			Binding binding = (Binding) bindingComboBox.getSelectedItem();
			BindEdge bindEdge = (BindEdge) bindEdgeComboBox.getSelectedItem();
			OffsetOrigin origin = (OffsetOrigin) originComboBox.getSelectedItem();
			UnitValue offset = offsetField.getValue();
			int pageNo = pageField.getIntValue();

			SignatureSmartMarkParam params = (SignatureSmartMarkParam) smartMark.getParam();
			params.setBinding(binding);
			params.setOffsetOrigin(origin);
			params.setOffset(new FixedValue(offset));
			params.setBindEdge(bindEdge);
			params.setPageNo(pageNo);
		}
	}
}
