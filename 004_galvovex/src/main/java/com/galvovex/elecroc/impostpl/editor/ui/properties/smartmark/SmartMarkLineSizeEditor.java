/*
 * Edits the line width and line length of a smart mark, reusing the fields of LineSizeEditor.
 * setSmartMark stores the mark and copies its values into the fields. An action event from one
 * field writes only that value back to the parameters, in points. Both directions cast the
 * parameters to RegSmartMarkParam, so a mark with any other parameter type causes a
 * ClassCastException.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.LineSizeEditor;
import com.galvovex.elecroc.impostpl.template.smartmark.RegSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

public class SmartMarkLineSizeEditor extends LineSizeEditor implements SmartMarkPropertyEditor{
    private static final long serialVersionUID = -4088234973839825078L;

    private SmartMark smartMark;

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void setSmartMark(SmartMark smartMark) {
        this.smartMark = smartMark;
        updateProperties();
    }

    @Override
    protected void regListeners() {
        UpdateEventHandler updateEventHandler = new UpdateEventHandler();

        lineLenField.addActionListener(updateEventHandler);
        lineWidField.addActionListener(updateEventHandler);

        InputFieldEventHandler.installOnTextFields(lineLenField, lineWidField);
    }

    @Override
    public void updateProperties() {
        // Stored values are in points and are converted to the system display unit before being
        // shown.
        RegSmartMarkParam param = (RegSmartMarkParam) smartMark.getParam();
        UnitValue lineWidth = param.getLineWidth().toSysUnitValue();
        UnitValue lineLength = param.getSize().toSysUnitValue();
        updateProperties(lineWidth, lineLength);
    }

    class UpdateEventHandler implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Object evtSrc = e.getSource();

            // 当前输入值有错
            if ((evtSrc == lineWidField && !lineWidField.isValueValid())
                    || (evtSrc == lineLenField && !lineLenField.isValueValid())) {
                // An invalid entry only beeps and leaves the parameter unchanged.
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            // The mark is read at event time, so the handler needs setSmartMark to have run, and
            // rebinding the editor redirects later edits to the new mark.
            RegSmartMarkParam param = (RegSmartMarkParam) smartMark.getParam();
            UnitValue lineWidth;
            UnitValue lineLength;

            // Only the field that fired is written, so confirming a new width never touches the
            // stored length.
            if (evtSrc == lineWidField) {
                lineWidth = lineWidField.getValue();
                param.setLineWidth(lineWidth.toPtValue());
            } else if (evtSrc == lineLenField) {
                lineLength = lineLenField.getValue();
                param.setSize(lineLength.toPtValue());
            }
        }
    }
}
