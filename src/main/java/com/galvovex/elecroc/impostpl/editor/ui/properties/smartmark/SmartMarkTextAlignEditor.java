/*
 * Edits the wise flag of a text smart mark using the two buttons of TextAlignEditor. setSmartMark
 * loads the flag into the buttons. An action on either button stores whether alignButton is
 * selected, whichever of the two fired. Both directions cast the parameters to TextSmartMarkParam.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.ui.properties.TextAlignEditor;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.TextSmartMarkParam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

public class SmartMarkTextAlignEditor extends TextAlignEditor implements SmartMarkPropertyEditor{
    private static final long serialVersionUID = -355338035423910827L;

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
        // 创建事件监听处理器
        UpdateEventHandler updateEventHandler = new UpdateEventHandler();

        alignButton.addActionListener(updateEventHandler);
        alignNoButton.addActionListener(updateEventHandler);
    }

    @Override
    public void updateProperties() {
        TextSmartMarkParam param = (TextSmartMarkParam) smartMark.getParam();
        updateProperties(param.isWise());
    }

    class UpdateEventHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Events from any other source are ignored.
            if (e.getSource() == alignButton
                    || e.getSource() == alignNoButton) {
                TextSmartMarkParam param = (TextSmartMarkParam) smartMark.getParam();
                // The flag is taken from alignButton's selected state alone, even when
                // alignNoButton fired the event.
                boolean wise = alignButton.isSelected();
                param.setWise(wise);
            }
        }
    }
}
