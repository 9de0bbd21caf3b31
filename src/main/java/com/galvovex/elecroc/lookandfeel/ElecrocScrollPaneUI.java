/*
 * Skins scroll panes with a ScrollPaneStyle from StyleManager. After the normal painting, it fills
 * the empty gap above the vertical scroll bar beside a table's column header with a table header
 * skin.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.ScrollPaneStyle;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollPaneUI;

public class ElecrocScrollPaneUI extends BasicScrollPaneUI
                                 implements UIWithStyle<ScrollPaneStyle>  {
    /**
     * Created on first use and shared by every scroll pane this UI paints.
     */
    private static Skin tableHeaderCellSkin;
    public static ComponentUI createUI(JComponent x) {
	return new ElecrocScrollPaneUI();
    }
    
    public void installUI(JComponent c) {
        super.installUI(c);
        StyleManager.installUI(c, this);
    }
    
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        StyleManager.uninstallUI(c, this);
    }
    
    public State getComponentState(JComponent c) {
        return c.isEnabled()? State.NORMAL : State.DISABLED;
    }
    
    public ScrollPaneStyle getStyle(JComponent c) {
        return (ScrollPaneStyle) StyleManager.getStyle(c,
                "DefaultScrollPaneStyle");
    }
    
    public void installStyle(JComponent c) {
        ScrollPaneStyle style = getStyle(c);
        style.installOnComponent(c);
    }
    
    public void paint(Graphics g, JComponent c) {
        super.paint(g,c);
        // fill the empty corner above the vertical scroll bar with the table header background
        if(scrollpane.getViewport().getView() instanceof JTable) {
            // This string is the value of ScrollPaneConstants.UPPER_TRAILING_CORNER, which Swing
            // resolves to the right or left corner depending on component orientation.
            Component corner = scrollpane.getCorner("UPPER_TRAILING_CORNER");
            JViewport header = scrollpane.getColumnHeader();
            JScrollBar verScrollBar = scrollpane.getVerticalScrollBar();
            // The gap exists only with a column header, no component in that corner and a visible
            // vertical bar; the skin then covers the bar's x and width and the header's y and
            // height, so a 15px bar beside a 24px header gets a 15 by 24 cell.
            if(header!=null && corner==null && verScrollBar.isVisible()) {
                int x = verScrollBar.getX();
                int y = header.getY();
                int wid = verScrollBar.getWidth();
                int hei = header.getHeight();
                if(tableHeaderCellSkin==null) {
                    tableHeaderCellSkin = new Skin("table_header_bg.png", 0,
                            1, 4, 1);
                }
                tableHeaderCellSkin.draw(scrollpane,g,x,y,wid,hei);
            }
        }
    }
}
