/*
 * Tabbed pane style that draws every tab with one skin set, whatever the tab's position in its
 * run. The image is picked by selected, rollover or normal state.
 */
package com.galvovex.elecroc.lookandfeel.style.tabbedpane;

import com.galvovex.elecroc.lookandfeel.ElecrocTabbedPaneUI;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTabbedPane;

public class GangingTabbedPaneStyle extends DefaultTabPaneStyle {
    public GangingTabbedPaneStyle() {
        styleName = GANGING_TABBED_PANE_STYLE;
        tabAreaInsets = new Insets(0, 10, 0, 10);
    }

    @Override
    public void paintTabBorder(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabPane, Graphics g, int tabPlacement, int tabIndex, int tabType, int x, int y, int w, int h,
                               boolean isSelected, boolean isRollover) {

        // tabType is not consulted, so first, middle and last tabs look alike.
        SkinSet skinSet = getTabBackgroundSkinSet();
        if(skinSet!=null) {
            // Selection outranks rollover, so a hovered selected tab still draws as SELECTED.
            State state = State.NORMAL;
            if(isSelected) {
                state = State.SELECTED;
            }
            else if(isRollover) {
                state = State.ROLLOVER;
            }
            skinSet.draw(state, tabPane, g, x, y, w, h);
        }
    }

    @Override
    protected SkinSet createTabSkinSet() {
        return new SkinSet("ganging_tab_bg", "png", 4, 7, 0, 7, new State[]{State.NORMAL, State.ROLLOVER, State.SELECTED});
    }
}
