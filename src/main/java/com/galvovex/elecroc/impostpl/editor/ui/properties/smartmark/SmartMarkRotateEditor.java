/*
 * Edits the rotation of a smart mark through the rotation pane of RotateEditor. setSmartMark
 * stores the mark and loads its rotation into the pane. Each rotation change writes the pane's
 * current rotation back to the mark's parameters; the mark is read at event time, so rebinding the
 * editor redirects later edits.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.ui.properties.RotateEditor;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkParam;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SmartMarkRotateEditor extends RotateEditor implements SmartMarkPropertyEditor{
    private static final long serialVersionUID = 6948865816772388021L;

    /** 当前元素 */
    private SmartMark smartMark;

    public SmartMarkRotateEditor() {
        super();
    }

    public SmartMarkRotateEditor(Rotation rotate) {
        super(rotate);
    }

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
    public void updateProperties() {
        SmartMarkParam param = smartMark.getParam();
        updateProperties(param.getRotation());
    }

    @Override
    protected void regListeners() {
        // The handler dereferences the bound mark, so changes are expected only after setSmartMark
        // has run.
        rotationPane.addRotationChangeListener(new UpdateEventHandler());
    }

    private class UpdateEventHandler implements ChangeListener {
        @Override
        public void stateChanged(ChangeEvent e) {
            Rotation rotate = rotationPane.getRotation();

            SmartMarkParam param = smartMark.getParam();
            param.setRotation(rotate);
        }
    }
}
