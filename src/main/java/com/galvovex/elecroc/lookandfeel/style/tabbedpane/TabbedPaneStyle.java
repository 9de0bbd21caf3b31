/*
 * Base style for tabbed panes. It holds the insets, run overlay, label shift and centring flag for
 * tabs, plus paint hooks that do nothing here. registerStyles maps seven style names to their
 * classes in StyleManager. The tab-position constants are passed as tabType to paintTabBorder, so
 * a subclass can draw a tab differently when it is alone, first, last or in the middle of a run.
 */
package com.galvovex.elecroc.lookandfeel.style.tabbedpane;

import com.galvovex.elecroc.lookandfeel.ElecrocTabbedPaneUI;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class TabbedPaneStyle extends Style {
    /**
     * Run-position codes passed as tabType. ParamDialogTabPaneStyle maps each one to its own skin
     * set.
     */
    public static final int ONLY_TAB_IN_RUN = 0;
    public static final int FIRST_TAB_IN_RUN = 1;
    public static final int LAST_TAB_IN_RUN = 2;
    public static final int MIDDLE_TAB_IN_RUN = 3;

    public static final String DEFAULT_TABBED_PANE_STYLE = "DefaultTabbedPaneStyle";
    public static final String PARAM_DIALOG_TABBED_PANE_STYLE = "ParamDialogTabPaneStyle";
    public static final String MANAGER_TABBED_PANE_STYLE = "ManagerTabbedPaneStyle";
    public static final String MANAGER_SUB_TABBED_PANE_STYLE = "ManagerSubTabPaneStyle";
    public static final String PALETTE_TABBED_PANE_STYLE = "PaletteTabbedPaneStyle";
    public static final String GANGING_TABBED_PANE_STYLE = "GangingTabbedPaneStyle";
    public static final String TABBED_PANE_WITH_BACKGROUND_STYLE = "TabPaneWithBackgroundStyle";
    public static final String CENTER_TABBED_PANE_STYLE = "CenterTabbedPaneStyle";

    public static void registerStyles() {
        StyleManager.registerStyle(DEFAULT_TABBED_PANE_STYLE, DefaultTabPaneStyle.class);
        StyleManager.registerStyle(PARAM_DIALOG_TABBED_PANE_STYLE, ParamDialogTabPaneStyle.class);
        StyleManager.registerStyle(MANAGER_TABBED_PANE_STYLE, ManagerTabbedPaneStyle.class);
        StyleManager.registerStyle(MANAGER_SUB_TABBED_PANE_STYLE, ManagerSubTabbedPaneStyle.class);
        StyleManager.registerStyle(GANGING_TABBED_PANE_STYLE, GangingTabbedPaneStyle.class);
        StyleManager.registerStyle(TABBED_PANE_WITH_BACKGROUND_STYLE, TabPaneWithBackground.class);
        StyleManager.registerStyle(CENTER_TABBED_PANE_STYLE, CenterTabbedPaneStyle.class);
    }

    /**
     * All default to zero. Subclasses assign new Insets in their constructors.
     */
    protected Insets tabInsets = new Insets(0, 0, 0, 0);
    protected Insets selectedTabPadInsets = new Insets(0, 0, 0, 0);
    protected Insets contentBorderInsets = new Insets(0, 0, 0, 0);
    protected Insets tabAreaInsets = new Insets(0, 0, 0, 0);
    protected int tabRunOverlay = 0;
    protected int labelShift = 0;

    protected boolean centerTabs = false;

    public TabbedPaneStyle() {
        styleName = "AbstractTabbedPaneStyle";
    }

    public int getTabRunOverlay() {
        return tabRunOverlay;
    }

    /**
     * These getters return clones, so a caller that edits the returned Insets cannot alter the
     * style's own values.
     */
    public Insets getContentBorderInsets() {
        return (Insets)contentBorderInsets.clone();
    }

    public Insets getTabAreaInsets() {
        return (Insets)tabAreaInsets.clone();
    }

    public Insets getTabInsets() {
        return (Insets)tabInsets.clone();
    }

    public Insets getSelectedTabPadInsets() {
        return (Insets)selectedTabPadInsets.clone();
    }

    public int getLabelShift() {
        return labelShift;
    }

    /**
     * ParamDialogTabPaneStyle sets this flag to true.
     */
    public boolean centerTabs() {
        return centerTabs;
    }

    public void paintContentBackground(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabPane, Graphics g, int tabPlacement, int x, int y, int width, int height) {
        //Do nothing, subclasses should override this method
    }

    public void paintTabBorder(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabPane, Graphics g, int tabPlacement, int tabIndex, int tabType, int x, int y, int width, int height, boolean isSelected, boolean isRollover) {
        //Do nothing, subclasses should override this method
    }

    public void paintTabArea(ElecrocTabbedPaneUI tabbedPaneUI, JTabbedPane tabPane, Graphics g, int tabPlacement, int x, int y, int width, int height) {
        //Do nothing, subclasses should override this method
    }

    /**
     * Returns false here, where paintTabArea does nothing.
     */
    public boolean needPaintTabArea() {
        return false;
    }

    public int getVerticalTextPosition() {
        return SwingConstants.CENTER;
    }

    public int getHorizontalTextPosition() {
        return SwingConstants.TRAILING;
    }

    @Override
    public Font getFont() {
        // Uses TabbedPane.font from UIManager when that key is set, and falls back to the Style
        // default when it is null.
        Font font = UIManager.getFont("TabbedPane.font");
        if(font==null) {
            return super.getFont();
        }
        return font;
    }
}
