/*
 * Holds the settings a split pane divider is drawn with: its size, its border, whether and where
 * the one-touch buttons appear, and their button styles. registerStyles maps the five split pane
 * style names to their classes in StyleManager. installOnComponent applies the divider size. The
 * divider border and the four button styles are built on first request by overridable create
 * methods and cached per instance, so subclasses change them by overriding those methods. Both
 * visibility checks first require the pane to be one-touch expandable.
 */
package com.galvovex.elecroc.lookandfeel.style.splitpane;

import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class SplitPaneStyle extends Style {
    public static final String DEFAULT_SPLIT_PANE_STYLE = "DefaultSplitPaneStyle";
    public static final String TOP_ONEBUTTON_SPLIT_PANE_STYLE = "TopOneButtonSplitPaneStyle";
    public static final String LEFT_ONEBUTTON_SPLIT_PANE_STYLE = "LeftOneButtonSplitPaneStyle";
    public static final String BOTTOM_ONEBUTTON_SPLIT_PANE_STYLE = "BottomOneButtonSplitPaneStyle";
    public static final String RIGHT_ONEBUTTON_SPLIT_PANE_STYLE = "RightOneButtonSplitPaneStyle";

    /**
     * Each name is paired with the class whose constructor sets that same styleName.
     */
    public static void registerStyles() {
        StyleManager.registerStyle(DEFAULT_SPLIT_PANE_STYLE, SplitPaneStyle.class);
        StyleManager.registerStyle(TOP_ONEBUTTON_SPLIT_PANE_STYLE, TopOneButtonSplitPaneStyle.class);
        StyleManager.registerStyle(LEFT_ONEBUTTON_SPLIT_PANE_STYLE, LeftOneButtonSplitPaneStyle.class);
        StyleManager.registerStyle(BOTTOM_ONEBUTTON_SPLIT_PANE_STYLE, BottomOneButtonSplitPaneStyle.class);
        StyleManager.registerStyle(RIGHT_ONEBUTTON_SPLIT_PANE_STYLE, RightOneButtonSplitPaneStyle.class);
    }

    /**
     * Null until getDividerBorder first builds it through createDividerBorder.
     */
    protected Border dividerBorder;

    /**
     * Divider thickness in pixels, applied by installOnComponent. The one-button styles raise it
     * to 9.
     */
    protected int dividerSize = 7;
    protected boolean leftTopOneTouchButtonVisible = true;
    protected boolean rightBottomOneTouchButtonVisible = true;
    protected boolean oneTouchButtonCentered = false;
    protected int oneTouchButtonOffset = 10;
    protected boolean oneTouchOneButton = false;

    /**
     * One cached style per side. Each stays null until the matching getter calls its create
     * method.
     */
    protected ButtonStyle leftBtnStyle;
    protected ButtonStyle rightBtnStyle;
    protected ButtonStyle topBtnStyle;
    protected ButtonStyle bottomBtnStyle;

    public SplitPaneStyle() {
        styleName = DEFAULT_SPLIT_PANE_STYLE;
    }

    @Override
    public void installOnComponent(JComponent c) {
        // c is cast to JSplitPane after the base install, so installing this style on any other
        // component throws ClassCastException.
        super.installOnComponent(c);
        ((JSplitPane)c).setDividerSize(dividerSize);
    }

    /**
     * Calls createDividerBorder only once per instance and reuses that Border afterwards.
     */
    public Border getDividerBorder() {
        if(dividerBorder==null) {
            dividerBorder = createDividerBorder();
        }
        return dividerBorder;
    }

    protected Border createDividerBorder() {
        return BorderFactory.createEmptyBorder();
    }

    /**
     * Returns false whenever the pane is not one-touch expandable, whatever the field says.
     */
    public boolean isLeftTopOneTouchButtonVisible(JSplitPane splitPane) {
        if(splitPane.isOneTouchExpandable()) {
            return leftTopOneTouchButtonVisible;
        }
        return false;
    }

    public boolean isRightBottomOneTouchButtonVisible(JSplitPane splitPane) {
        if(splitPane.isOneTouchExpandable()) {
            return rightBottomOneTouchButtonVisible;
        }
        return false;
    }

    public boolean isOneTouchButtonCentered() {
        return oneTouchButtonCentered;
    }

    public int getOneTouchButtonOffset() {
        return oneTouchButtonOffset;
    }

    public boolean isOneTouchOneButton() {
        return oneTouchOneButton;
    }

    /**
     * Horizontal splits use the left style, and every other orientation uses the top style. Each
     * is created once through its factory and then cached. Example: a vertical split returns
     * topBtnStyle.
     */
    public ButtonStyle getLeftTopOneTouchButtonStyle(JSplitPane splitPane) {
        if(splitPane.getOrientation()==JSplitPane.HORIZONTAL_SPLIT) {
            if(leftBtnStyle==null) {
                leftBtnStyle = createLeftOneTouchButtonStyle();
            }
            return leftBtnStyle;
        }
        else {
            if(topBtnStyle==null) {
                topBtnStyle = createTopOneTouchButtonStyle();
            }
            return topBtnStyle;
        }
    }
    /**
     * Same scheme as the left/top getter, for the right and bottom sides.
     */
    public ButtonStyle getRightBottomOneTouchButtonStyle(JSplitPane splitPane) {
        if(splitPane.getOrientation()==JSplitPane.HORIZONTAL_SPLIT) {
            if(rightBtnStyle==null) {
                rightBtnStyle = createRightOneTouchButtonStyle();
            }
            return rightBtnStyle;
        }
        else {
            if(bottomBtnStyle==null) {
                bottomBtnStyle = createBottomOneTouchButtonStyle();
            }
            return bottomBtnStyle;
        }
    }

    /**
     * The default factories build a OneTouchButtonStyle for the given side.
     */
    protected ButtonStyle createTopOneTouchButtonStyle() {
        return new OneTouchButtonStyle(SwingConstants.TOP);
    }

    protected ButtonStyle createLeftOneTouchButtonStyle() {
        return new OneTouchButtonStyle(SwingConstants.LEFT);
    }

    protected ButtonStyle createBottomOneTouchButtonStyle() {
        return new OneTouchButtonStyle(SwingConstants.BOTTOM);
    }

    protected ButtonStyle createRightOneTouchButtonStyle() {
        return new OneTouchButtonStyle(SwingConstants.RIGHT);
    }
}
