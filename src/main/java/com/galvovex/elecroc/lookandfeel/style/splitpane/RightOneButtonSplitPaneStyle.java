/*
 * Split pane style that keeps only the right one-touch button, which can show only when the pane
 * splits horizontally.
 */
package com.galvovex.elecroc.lookandfeel.style.splitpane;

import javax.swing.SwingConstants;

public class RightOneButtonSplitPaneStyle extends OneButtonSplitPaneStyle {
    public RightOneButtonSplitPaneStyle() {
        styleName = "RightOneButtonSplitPaneStyle";
        oneTouchExpandableOrientation = SwingConstants.RIGHT;
    }
}
