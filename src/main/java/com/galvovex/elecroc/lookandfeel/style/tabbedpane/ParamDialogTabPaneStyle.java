/*
 * Tabbed pane style with centred tabs in a bold font, where each tab's background image depends on
 * its place in the run: alone, first, middle or last. paintTabBorder gets the image for the tab
 * type from getSkinSet and draws it in the state chosen from selection and rollover. Each image is
 * built once on first use and cached. paintContentBackground extends the content area before
 * drawing one content skin, which subclasses replace by overriding getContentBackgroundSkinSet.
 */
package com.galvovex.elecroc.lookandfeel.style.tabbedpane;

import com.galvovex.elecroc.lookandfeel.ElecrocTabbedPaneUI;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class ParamDialogTabPaneStyle extends TabbedPaneStyle {
    /**
     * Protected so subclasses can fill it with their own image. It stays null until
     * getContentBackgroundSkinSet builds it.
     */
    protected SkinSet contentBgSkinSet;

    /**
     * Per-position tab skins, each null until getSkinSet first needs it.
     */
    private SkinSet leftTabSkinSet;
    private SkinSet rightTabSkinSet;
    private SkinSet middleTabSkinSet;
    private SkinSet tabSkinSet;

    public ParamDialogTabPaneStyle() {
        styleName = "ParamDialogTabPaneStyle";
        centerTabs = true;
        tabAreaInsets = new Insets(0, 20, 0, 20);
        tabInsets = new Insets(6, 25, 6, 30);
    }

    @Override
    public Font getFont() {
        // Always returns the StyleManager default bold font, bypassing the TabbedPane.font lookup
        // in the base class.
        return StyleManager.getDefaultBoldFont();
    }

    @Override
    public void paintTabBorder(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabPane, Graphics g, int tabPlacement, int tabIndex, int tabType, int x, int y, int w, int h,
                               boolean isSelected, boolean isRollover) {
        // Returns null for an unknown tabType, in which case the tab gets no background.
        SkinSet skinSet = getSkinSet(tabType);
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
    public void paintContentBackground(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabPane, Graphics g, int tabPlacement, int x, int y, int w, int h) {
        Insets insets = tabPane.getInsets();

        int tabWidth = tabPane.getWidth();
        int tabHeight = tabPane.getHeight();

        // dy is half the height left inside the insets after the given content height, using
        // integer division. Example: pane height 300, top and bottom insets 5 each and h 250 give
        // dy = (300-5-5-250)/2 = 20.
        int dy = (tabHeight-insets.top-insets.bottom-h)/2;
        // With tabs on top the area starts dy higher and grows by dy. With tabs at the bottom it
        // grows by dy. LEFT and RIGHT keep the given bounds.
        switch(tabPlacement) {
            case SwingConstants.TOP:
                y -= dy;
                h += dy;
                break;
            case SwingConstants.BOTTOM:
                h += dy;
                break;
        }
        // The local name shadows the field. Going through the getter lets subclasses such as
        // CenterTabbedPaneStyle supply another image.
        SkinSet contentBgSkinSet = getContentBackgroundSkinSet();
        contentBgSkinSet.draw(State.NORMAL, tabPane, g, x, y, w, h);
    }

    public SkinSet getContentBackgroundSkinSet() {
        if(contentBgSkinSet==null) {
            contentBgSkinSet = new SkinSet("grid_with_bottom_roundcorner", "png", 511, 56, 1, 6, 6, 6, new State[]{State.NORMAL});
        }
        return contentBgSkinSet;
    }

    protected SkinSet getSkinSet(int tabType) {
        SkinSet skinSet = null;
        // A tabType outside the four run-position constants matches no branch and yields null.
        if(tabType==TabbedPaneStyle.ONLY_TAB_IN_RUN) {
            if(tabSkinSet==null) {
                tabSkinSet = createTabSkinSet();
            }
            skinSet = tabSkinSet;
        }
        else if(tabType==TabbedPaneStyle.FIRST_TAB_IN_RUN) {
            if(leftTabSkinSet==null) {
                leftTabSkinSet = createLeftTabSkinSet();
            }
            skinSet = leftTabSkinSet;
        }
        else if(tabType==TabbedPaneStyle.LAST_TAB_IN_RUN) {
            if(rightTabSkinSet==null) {
                rightTabSkinSet = createRightTabSkinSet();
            }
            skinSet = rightTabSkinSet;
        }
        else if(tabType==TabbedPaneStyle.MIDDLE_TAB_IN_RUN) {
            if(middleTabSkinSet==null) {
                middleTabSkinSet = createMiddleTabSkinSet();
            }
            skinSet = middleTabSkinSet;
        }
        return skinSet;
    }


    /**
     * Each factory loads a PNG with NORMAL, ROLLOVER and SELECTED states. Overriding one changes
     * the look of that position only.
     */
    protected SkinSet createLeftTabSkinSet() {
        return new SkinSet("paramdlg_lefttab_bg", "png", 9, 21, 9, 16, new State[]{State.NORMAL, State.ROLLOVER, State.SELECTED});
    }

    protected SkinSet createMiddleTabSkinSet() {
        return new SkinSet("paramdlg_middletab_bg", "png", 9, 16, 9, 16, new State[]{State.NORMAL, State.ROLLOVER, State.SELECTED});
    }

    protected SkinSet createRightTabSkinSet() {
        return new SkinSet("paramdlg_righttab_bg", "png", 9, 17, 9, 20, new State[]{State.NORMAL, State.ROLLOVER, State.SELECTED});
    }

    protected SkinSet createTabSkinSet() {
        return new SkinSet("paramdlg_tab_bg", "png", 9, 21, 9, 20, new State[]{State.NORMAL, State.ROLLOVER, State.SELECTED});
    }
}
