/*
 * A combo box that caps its preferred and maximum width at a fixed value and shows items through a
 * tooltip renderer. A cap of zero or less leaves Swing's sizing unchanged.
 */
package com.galvovex.elecroc.common.widget.combobox;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * 限制最大宽度的下拉列表
 */
public class FixedMaxWidthComboBox extends JComboBox{
	private static final long serialVersionUID = 143522122251612864L;
	private int fixedMaxWidth = 0;

    public FixedMaxWidthComboBox(int fixedMaxWidth){
        super();
        this.fixedMaxWidth = fixedMaxWidth;
        setRenderer(new ToolTipCellRenderer());
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // E.g. with a cap of 120 and a natural width of 200, the box reports 120 wide with the
        // natural height. A natural width of 90 stays at 90.
        if(fixedMaxWidth > 0 && size.width > fixedMaxWidth){
            return new Dimension(fixedMaxWidth, super.getPreferredSize().height);
        }
        return size;
    }
    @Override
 	public Dimension getMaximumSize() {
    	if(fixedMaxWidth > 0){
    		// The maximum width follows the capped preferred width, so layouts that stretch
    		// components to their maximum cannot widen it past the cap.
    		return new Dimension(getPreferredSize().width, super.getMaximumSize().height);
    	}
    	return super.getMaximumSize();
 	}
}
