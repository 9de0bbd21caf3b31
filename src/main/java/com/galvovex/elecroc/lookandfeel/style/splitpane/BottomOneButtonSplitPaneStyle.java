/*
 * Split pane style that keeps only the bottom one-touch button, which can show only when the pane
 * splits vertically.
 */
package com.galvovex.elecroc.lookandfeel.style.splitpane;

import javax.swing.SwingConstants;

public class BottomOneButtonSplitPaneStyle extends OneButtonSplitPaneStyle {

    public BottomOneButtonSplitPaneStyle() {
        styleName = "BottomOneButtonSplitPaneStyle";
        oneTouchExpandableOrientation = SwingConstants.BOTTOM;
    }
}
