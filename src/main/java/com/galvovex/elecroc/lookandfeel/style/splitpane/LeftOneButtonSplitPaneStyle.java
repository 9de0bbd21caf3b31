/*
 * Split pane style that keeps only the left one-touch button, which can show only when the pane
 * splits horizontally.
 */
package com.galvovex.elecroc.lookandfeel.style.splitpane;

import javax.swing.SwingConstants;

public class LeftOneButtonSplitPaneStyle extends OneButtonSplitPaneStyle {
    public LeftOneButtonSplitPaneStyle() {
        styleName = "LeftOneButtonSplitPaneStyle";
        oneTouchExpandableOrientation = SwingConstants.LEFT;
    }
}
