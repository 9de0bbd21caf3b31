package com.galvovex.elecroc.lookandfeel.style.tabbedpane;

/**
 * Tab style of the manager panes.
 */
public class ManagerTabbedPaneStyle extends DefaultTabPaneStyle {
    public ManagerTabbedPaneStyle() {
        styleName = MANAGER_TABBED_PANE_STYLE;
    }
}
