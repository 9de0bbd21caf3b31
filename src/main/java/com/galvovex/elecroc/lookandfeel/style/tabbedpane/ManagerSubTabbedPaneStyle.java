package com.galvovex.elecroc.lookandfeel.style.tabbedpane;

/**
 * Tab style of the sub tabs inside a manager pane.
 */
public class ManagerSubTabbedPaneStyle extends DefaultTabPaneStyle {
    public ManagerSubTabbedPaneStyle() {
        styleName = MANAGER_SUB_TABBED_PANE_STYLE;
    }
}
