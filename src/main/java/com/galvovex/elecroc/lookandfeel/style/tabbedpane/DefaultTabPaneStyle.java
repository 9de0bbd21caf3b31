/*
 * Paints the tabs and the content outline of a tabbed pane. Each tab is filled from a three-state
 * colour skin set and then outlined in BORDER_COLOR; the skin set is built on first use and cached
 * per style instance. The content area gets only the outline. Subclasses reuse this painting and
 * change the style name.
 */
package com.galvovex.elecroc.lookandfeel.style.tabbedpane;

import com.galvovex.elecroc.lookandfeel.ElecrocTabbedPaneUI;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTabbedPane;

/**
 * Default tab style: tabs filled by state (normal, rollover, selected) with a grey outline, and a
 * grey line around the content.
 */
public class DefaultTabPaneStyle extends TabbedPaneStyle {

    protected static final Color BORDER_COLOR = new Color(0xa0a0a0);

    private SkinSet tabSkinSet;

    public DefaultTabPaneStyle() {
        styleName = DEFAULT_TABBED_PANE_STYLE;
        tabInsets = new Insets(3, 10, 3, 10);
        contentBorderInsets = new Insets(1, 1, 1, 1);
        tabAreaInsets = new Insets(2, 2, 0, 2);
    }

    public SkinSet getTabBackgroundSkinSet() {
        if(tabSkinSet==null) {
            tabSkinSet = createTabSkinSet();
        }
        return tabSkinSet;
    }

    /**
     * States and colours are given as parallel arrays, NORMAL, ROLLOVER and SELECTED in that
     * order; an override of this method is cached by getTabBackgroundSkinSet in the same way.
     */
    protected SkinSet createTabSkinSet() {
        return new SkinSet(0, 0, new State[]{State.NORMAL, State.ROLLOVER, State.SELECTED},
                new Color[]{new Color(0xe2e2e2), new Color(0xededed), Color.WHITE});
    }

    @Override
    public void paintTabBorder(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabPane, Graphics g, int tabPlacement, int tabIndex, int tabType, int x, int y, int w, int h,
                               boolean isSelected, boolean isRollover) {
        // Selection wins over rollover: a selected tab under the mouse still paints as SELECTED.
        State state = isSelected ? State.SELECTED : (isRollover ? State.ROLLOVER : State.NORMAL);
        getTabBackgroundSkinSet().draw(state, tabPane, g, x, y, w, h);
        g.setColor(BORDER_COLOR);
        // drawRect covers w+1 by h+1 pixels, so w-1 and h-1 keep the outline inside the tab; for
        // example, x=0 and w=80 draw columns 0 to 79.
        g.drawRect(x, y, w - 1, h - 1);
    }

    @Override
    public void paintContentBackground(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabPane, Graphics g, int tabPlacement, int x, int y, int w, int h) {
        // Draws only an outline; the content area is not filled here.
        g.setColor(BORDER_COLOR);
        g.drawRect(x, y, w - 1, h - 1);
    }
}
