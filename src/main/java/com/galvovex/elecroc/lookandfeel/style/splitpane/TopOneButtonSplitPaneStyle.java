/*
 * Split pane style that keeps only the top one-touch button, which can show only when the pane
 * splits vertically.
 */
package com.galvovex.elecroc.lookandfeel.style.splitpane;

import javax.swing.SwingConstants;

public class TopOneButtonSplitPaneStyle extends OneButtonSplitPaneStyle {
    public TopOneButtonSplitPaneStyle() {
        styleName = "TopOneButtonSplitPaneStyle";
        oneTouchExpandableOrientation = SwingConstants.TOP;
    }
}
