package com.galvovex.elecroc.framework.alert;

import java.awt.Dimension;

import javax.swing.JSeparator;

/**
 * A horizontal line between the radio buttons and the check boxes of a filter list.
 */
class Separator extends JSeparator {

    private static final long serialVersionUID = 1L;

    Separator() {
        super(HORIZONTAL);
        setAlignmentX(LEFT_ALIGNMENT);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
    }
}
