/*
 * Builds the style of a split-pane divider's one-touch arrow button from a SwingConstants side.
 * The side picks one word that names both the style and its icon set. The button always rolls
 * over, has zero margin and an empty border, and reports no background or focus skin set.
 */
package com.galvovex.elecroc.lookandfeel.style.splitpane;

import com.galvovex.elecroc.lookandfeel.skin.IconSet;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.plaf.InsetsUIResource;

/**
 * Borderless, marginless rollover button style for the one-touch buttons of a divider (two per
 * divider); its icon set points to the given side (SwingConstants LEFT, RIGHT, TOP or BOTTOM).
 */
public class OneTouchButtonStyle extends ButtonStyle {

    protected int orientation;

    public OneTouchButtonStyle(int orientation) {
        this.orientation = orientation;

        rollover = true;
        margin = new InsetsUIResource(0, 0, 0, 0);
        border = BorderFactory.createEmptyBorder();

        String side;
        // Only LEFT, RIGHT and TOP are tested; any other value, BOTTOM included, falls through to
        // "down".
        if(orientation == SwingConstants.LEFT) {
            side = "left";
        }
        else if(orientation == SwingConstants.RIGHT) {
            side = "right";
        }
        else if(orientation == SwingConstants.TOP) {
            side = "up";
        }
        else {
            side = "down";
        }
        // Capitalises the side word. For example, TOP gives "up", so styleName becomes
        // "SplitPaneOneTouchUpButtonStyle" and the icon set base is "onetouch_up".
        styleName = "SplitPaneOneTouch" + Character.toUpperCase(side.charAt(0)) + side.substring(1) + "ButtonStyle";
        defaultIcon = new IconSet.IconSetUIResource("onetouch_" + side, "png", State.DISABLED, State.PRESSED, State.ROLLOVER);
    }

    @Override
    public SkinSet getBackgroundSkinSet() {
        return null;
    }

    @Override
    public SkinSet getFocusSkinSet() {
        return null;
    }
}
