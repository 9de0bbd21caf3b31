/*
 * Tabbed pane style that keeps the parameter-dialog tab drawing but fills the inherited
 * contentBgSkinSet field with a different content background image, built once on first request.
 */
package com.galvovex.elecroc.lookandfeel.style.tabbedpane;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

public class CenterTabbedPaneStyle extends ParamDialogTabPaneStyle {
    public CenterTabbedPaneStyle() {
        styleName = "CenterTabbedPaneStyle";
    }

    @Override
    public SkinSet getContentBackgroundSkinSet() {
        if(contentBgSkinSet==null) {
            contentBgSkinSet = new SkinSet("grid_with_border", "png", 511, 56, 1, 1, 1, 1, new State[]{State.NORMAL});
        }
        return contentBgSkinSet;
    }
}
