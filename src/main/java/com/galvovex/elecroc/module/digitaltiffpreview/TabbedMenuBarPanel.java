/*
 * Lays out children left to right after an 8-pixel leading strut, and styles each button as it is
 * added: transparent, borderless, bottom-aligned and preceded by a strut of the current gap.
 */
package com.galvovex.elecroc.module.digitaltiffpreview;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * JMenuBar内的面板
 * 增加按钮时需要调这个setGap()来设置按钮间距离和button的属性
 */
public class TabbedMenuBarPanel
    extends JPanel
{
    private static final long serialVersionUID = -2378321512366771691L;
    
    private int gap = 24;
    
    public TabbedMenuBarPanel()
    {
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        super.add(Box.createHorizontalStrut(8));
    }
    
    /**
     * 设置按钮间距离
     * @param g 间距离(默认24px)
     */
    public void setGap(int g)
    {
        // Only buttons added after this call get the new gap.
        this.gap = g;
    }
    
    public String getUIClassID()
    {
        return super.getUIClassID();
    }
    
    protected void addImpl(Component comp, Object constraints, int index)
    {
        if (comp instanceof javax.swing.AbstractButton)
        {
            javax.swing.AbstractButton button = (javax.swing.AbstractButton) comp;
            button.setAlignmentY(1.0f);// 底对齐
            button.setOpaque(false);
            button.setBorder(null);
            button.setContentAreaFilled(false);
            button.putClientProperty("JToolBar.isToolbarButton", java.lang.Boolean.TRUE);
            // The strut passes through addImpl again but is not a button, so no second strut is
            // added; it goes at the end, so with the default index of -1 it lands just before the
            // button.
            super.add(Box.createHorizontalStrut(gap));
        }
        super.addImpl(comp, constraints, index);
    }
    
}
