/*
 * Wraps one check box in a panel and forwards listener registration, selection and enabling to it.
 */
package com.galvovex.elecroc.jtp.c2060;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CheckPanel extends JPanel {
	
	private static final long serialVersionUID = -8863431539470137580L;
	/**
	 * Stays null after the no-argument constructor, which also sets no layout, yet every method
	 * below dereferences it.
	 */
	protected JCheckBox check = null;
    
    /**
     * Constructor
     */
    public CheckPanel() {
    }
    
    public CheckPanel(JCheckBox check) {
        this.check = check;
        setLayout(new BorderLayout());
        add(check, BorderLayout.CENTER);
    }

    
    /**
     * One handler is registered under three listener types, so a single toggle can reach changed()
     * more than once.
     */
    public void addChangesListener(ChangesHandler changeHandler) {
        check.addChangeListener(changeHandler);
        check.addPropertyChangeListener(changeHandler);
        check.addItemListener(changeHandler);
    }

    public boolean checkIsSelected() {
    	return check.isSelected();
    }

    public void setCheckSelected(boolean selected) {
    	check.setSelected(selected);
    }
    
    /**
     * Acts only on the check box; the panel's own enabled state isn't changed.
     */
    public void setEnabled(boolean enable) {
    	check.setEnabled(enable);
    }
}
