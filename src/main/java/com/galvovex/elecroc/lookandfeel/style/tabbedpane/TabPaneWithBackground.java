/*
 * Default tabs on a strip filled with one fixed colour: needPaintTabArea answers true, and
 * paintTabArea fills the whole given rectangle.
 */
package com.galvovex.elecroc.lookandfeel.style.tabbedpane;

import com.galvovex.elecroc.lookandfeel.ElecrocTabbedPaneUI;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JTabbedPane;

/**
 * Default tabs on a filled tab area.
 */
public class TabPaneWithBackground extends DefaultTabPaneStyle {
    public TabPaneWithBackground() {
        styleName = TABBED_PANE_WITH_BACKGROUND_STYLE;
    }

    @Override
    public boolean needPaintTabArea() {
        return true;
    }

    @Override
    public void paintTabArea(ElecrocTabbedPaneUI tabbedPaneUI, JTabbedPane tabPane, Graphics g, int tabPlacement, int x, int y, int width, int height) {
        // A new Color object is made on each paint call.
        g.setColor(new Color(0xd4d4d8));
        g.fillRect(x, y, width, height);
    }
}
