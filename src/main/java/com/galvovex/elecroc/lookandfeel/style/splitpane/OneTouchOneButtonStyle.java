/*
 * Button style for the single one-touch button on a split pane divider, set up entirely in its
 * constructor from a SwingConstants side. It turns rollover on and uses zero margin and an empty
 * border. It then picks a style name and a PNG icon set with disabled, pressed and rollover states
 * for that side. Both skin getters return null, so the button gets no background or focus skin
 * set.
 */
package com.galvovex.elecroc.lookandfeel.style.splitpane;

import com.galvovex.elecroc.lookandfeel.skin.IconSet;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.plaf.InsetsUIResource;

public class OneTouchOneButtonStyle extends ButtonStyle {
    private static final String SPLIT_PANE_ONE_TOUCH_LEFT_ONE_BUTTON_STYLE = "SplitPaneOneTouchLeftOneButtonStyle";
    private static final String SPLIT_PANE_ONE_TOUCH_RIGHT_ONE_BUTTON_STYLE = "SplitPaneOneTouchRightOneButtonStyle";
    private static final String SPLIT_PANE_ONE_TOUCH_TOP_ONE_BUTTON_STYLE = "SplitPaneOneTouchTopOneButtonStyle";
    private static final String SPLIT_PANE_ONE_TOUCH_BOTTOM_ONE_BUTTON_STYLE = "SplitPaneOneTouchBottomOneButtonStyle";

    protected int orientation;

    public OneTouchOneButtonStyle(int orientation) {
        this.orientation = orientation;

        rollover = true;
        margin = new InsetsUIResource(0, 0, 0, 0);
        border = BorderFactory.createEmptyBorder();

        // A side other than LEFT, RIGHT, TOP or BOTTOM matches no branch, so styleName and
        // defaultIcon keep whatever the superclass gave them.
        if(orientation == SwingConstants.LEFT) {
            styleName = SPLIT_PANE_ONE_TOUCH_LEFT_ONE_BUTTON_STYLE;
            defaultIcon = new IconSet.IconSetUIResource("onetouch_left", "png", State.DISABLED, State.PRESSED, State.ROLLOVER);
        }
        else if(orientation == SwingConstants.RIGHT) {
            styleName = SPLIT_PANE_ONE_TOUCH_RIGHT_ONE_BUTTON_STYLE;
            defaultIcon = new IconSet.IconSetUIResource("onetouch_right", "png", State.DISABLED, State.PRESSED, State.ROLLOVER);
        }
        else if(orientation == SwingConstants.TOP) {
            styleName = SPLIT_PANE_ONE_TOUCH_TOP_ONE_BUTTON_STYLE;
            defaultIcon = new IconSet.IconSetUIResource("onetouch_up", "png", State.DISABLED, State.PRESSED, State.ROLLOVER);
        }
        else if(orientation == SwingConstants.BOTTOM) {
            styleName = SPLIT_PANE_ONE_TOUCH_BOTTOM_ONE_BUTTON_STYLE;
            defaultIcon = new IconSet.IconSetUIResource("onetouch_down", "png", State.DISABLED, State.PRESSED, State.ROLLOVER);
        }
    }

    /**
     * Null means this button supplies no background skin set.
     */
    @Override
    public SkinSet getBackgroundSkinSet() {
        return null;
    }

    @Override
    public SkinSet getFocusSkinSet() {
        return null;
    }
}
