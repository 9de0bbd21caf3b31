/*
 * Contract for one smart mark property panel: expose its component, bind a mark, and reload its
 * controls from that mark.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;

import javax.swing.JComponent;

public interface SmartMarkPropertyEditor {
    JComponent getComponent();

    void setSmartMark(SmartMark smartMark);

    void updateProperties();

}
