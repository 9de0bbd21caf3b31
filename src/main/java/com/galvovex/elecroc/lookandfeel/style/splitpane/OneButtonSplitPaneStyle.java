/*
 * Narrows the base split pane style to a single one-touch button on one chosen side of the
 * divider. Each subclass sets oneTouchExpandableOrientation in its constructor. installOnComponent
 * publishes that side as a client property. The two visibility checks let a button show only when
 * the pane's split direction matches that side. The create methods swap in single-button styles,
 * which the base getters build on first request and cache.
 */
package com.galvovex.elecroc.lookandfeel.style.splitpane;

import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

public class OneButtonSplitPaneStyle extends SplitPaneStyle {
    /**
     * Side that keeps its button. It defaults to TOP, so this class on its own behaves like the
     * top variant.
     */
    protected int oneTouchExpandableOrientation = SwingConstants.TOP;

    public OneButtonSplitPaneStyle() {
        dividerSize = 9;
        oneTouchButtonCentered = true;
        oneTouchOneButton = true;
    }

    @Override
    public void installOnComponent(JComponent c) {
        super.installOnComponent(c);
        // Publishes the kept side on the component under the key OneTouchExpandableOrientation,
        // autoboxed to an Integer.
        c.putClientProperty("OneTouchExpandableOrientation", oneTouchExpandableOrientation);
    }

    @Override
    public boolean isLeftTopOneTouchButtonVisible(JSplitPane splitPane) {
        // A side counts only with its matching split direction. Example: a horizontal split with
        // orientation TOP fails both branches, so no left/top button shows.
        if(splitPane.isOneTouchExpandable() && (((JSplitPane.HORIZONTAL_SPLIT == splitPane.getOrientation()) && (oneTouchExpandableOrientation == SwingConstants.LEFT)) ||
                ((splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT) && (oneTouchExpandableOrientation == SwingConstants.TOP)))) {
            return leftTopOneTouchButtonVisible;
        }
        return false;
    }

    @Override
    public boolean isRightBottomOneTouchButtonVisible(JSplitPane splitPane) {
        // Mirror of the left/top check: RIGHT pairs with horizontal splits and BOTTOM with
        // vertical ones.
        if(splitPane.isOneTouchExpandable() && (((JSplitPane.HORIZONTAL_SPLIT == splitPane.getOrientation()) && (oneTouchExpandableOrientation == SwingConstants.RIGHT)) ||
                ((splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT) && (oneTouchExpandableOrientation == SwingConstants.BOTTOM)))) {
            return rightBottomOneTouchButtonVisible;
        }
        return false;
    }

    /**
     * These overrides make the base getters cache one-button styles instead of the default
     * OneTouchButtonStyle.
     */
    protected ButtonStyle createTopOneTouchButtonStyle() {
        return new OneTouchOneButtonStyle(SwingConstants.TOP);
    }
    
    protected ButtonStyle createLeftOneTouchButtonStyle() {
        return new OneTouchOneButtonStyle(SwingConstants.LEFT);
    }
    
    protected ButtonStyle createBottomOneTouchButtonStyle() {
        return new OneTouchOneButtonStyle(SwingConstants.BOTTOM);
    }
    
    protected ButtonStyle createRightOneTouchButtonStyle() {
        return new OneTouchOneButtonStyle(SwingConstants.RIGHT);
    }

}
