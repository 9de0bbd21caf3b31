/*
 * Edits the shape, CMYK colour and positive or negative style of a signature smart mark.
 * updateProperties loads these three values from the mark's SignatureSmartMarkParam into the
 * controls. regListeners hooks one handler to the shape box, the colour box and the two style
 * buttons. An action event updates only the property whose control fired, while stateChanged
 * rewrites all three from the controls at once. The mark must be set before any event arrives.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.ui.properties.SigMarkStyleEditor;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * SmartMarkSig风格编辑器
 */
public class SmartMarkStyleEditor extends SigMarkStyleEditor implements SmartMarkPropertyEditor {
	private static final long serialVersionUID = -7308409465435208946L;
	private SmartMark smartMark;
	
	@Override
	public JComponent getComponent() {
		return this;
	}

	/**
	 * Setting a mark reloads the controls from it immediately.
	 */
	public void setSmartMark(SmartMark smartMark) {
		this.smartMark = smartMark;
		updateProperties();
	}
	
	@Override
	public void updateProperties() {
		final SignatureSmartMarkParam param = (SignatureSmartMarkParam)smartMark.getParam();
	
		SignatureMark.Shape shape = param.getShape();
		CMYKColor color = param.getColor();
		SignatureMark.Style style = param.getStyle();

		updateProperties(shape, color, style);
	}
	
	@Override
	protected void regListeners() {
		UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
		
		shapeComobBox.addActionListener(updateEvtHandler);
		colorComobBox.addColorSelectionChangeListener(updateEvtHandler);
		negativeButton.addActionListener(updateEvtHandler);
		positiveButton.addActionListener(updateEvtHandler);
	}
	
	class UpdateEventHandler implements ActionListener, ChangeListener {
		public void actionPerformed(ActionEvent e) {
			final Object evtSrc = e.getSource();
			
			SignatureSmartMarkParam param = (SignatureSmartMarkParam)smartMark.getParam();
			
			if(evtSrc == shapeComobBox) {
				SignatureMark.Shape shape = (SignatureMark.Shape)shapeComobBox.getSelectedItem();
				param.setShape(shape);
			} else if(evtSrc == colorComobBox) {
				CMYKColor selectedColor = colorComobBox.getSelectedColor();
				param.setColor(selectedColor);
			} else if((evtSrc == negativeButton) || (evtSrc == positiveButton)) {
				// Whichever of the two buttons fired, the style is Negative exactly when the
				// negative button is selected and Positive otherwise.
				boolean negative = negativeButton.isSelected();
				param.setStyle(negative ? SignatureMark.Style.Negative : SignatureMark.Style.Positive);
			}
		}

		/**
		 * Reads every control instead of looking at the event source, so afterwards the stored
		 * shape, colour and style all match what the controls show.
		 */
		public void stateChanged(ChangeEvent e) {
			SignatureMark.Shape shape = (SignatureMark.Shape)shapeComobBox.getSelectedItem();
			CMYKColor selectedColor = colorComobBox.getSelectedColor();
			boolean negative = negativeButton.isSelected();
			
			SignatureSmartMarkParam param = (SignatureSmartMarkParam)smartMark.getParam();
			param.setShape(shape);
			param.setColor(selectedColor);
			param.setStyle(negative ? SignatureMark.Style.Negative : SignatureMark.Style.Positive);
		}
	}
}
