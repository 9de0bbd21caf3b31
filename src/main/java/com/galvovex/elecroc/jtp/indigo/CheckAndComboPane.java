/*
 * Stacks a given check box above a given combo box, both comboWidth wide, inside an etched border.
 */
package com.galvovex.elecroc.jtp.indigo;

import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class CheckAndComboPane extends JPanel {
    private static final long serialVersionUID = 4995953307305889271L;
    private JCheckBox checkBox = null;
    private JComboBox comboBox = null;
    private int comboWidth = 0;

    /**
     * Creates a new instance of CheckAndComboPane
     */
    public CheckAndComboPane(JCheckBox checkBox, JComboBox comboBox, int comboWidth) {
        this.checkBox = checkBox;
        this.comboBox = comboBox;
        this.comboWidth = comboWidth;
        jbInit();
    }

    private void jbInit() {
        this.setLayout(new XYLayout());
        this.setBorder(BorderFactory.createEtchedBorder());

        // Absolute XY placement: the check box sits at y 0 and the combo at y 22, each 20 px high,
        // leaving a 2 px gap between them.
        add(checkBox, new XYConstraints(0, 0, comboWidth, 20));
        add(comboBox, new XYConstraints(0, 22, comboWidth, 20));
    }
}
