/*
 * Builds a Swing action for merging spreads, with its label, tooltip, icon and action command set
 * in the constructor before a keyboard accelerator is installed through a shared UI helper.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

import java.awt.event.ActionEvent;

/**
 * Spread merge action, registered under the key impostpl.merge_page. It uses the same icon image
 * as grouping.
 */
public class MergePageAction extends AbstractUpdateAction {

    
    public MergePageAction() {
        super(R.GANGING_SPREAD_MERGE, ResourceLoader.getImageIcon("/images/ganging/group.png"));
        // The tooltip reuses the same resource text as the action's name.
        putValue(SHORT_DESCRIPTION, R.GANGING_SPREAD_MERGE);
        // Buttons bound to this action report this string as the command of the events they fire.
        putValue(ACTION_COMMAND_KEY, "impostpl.merge_page");
        UIUtil.installAccelerator(this);
    }
    
    @Override
    @ImplementsInterface
    public void updateState(StateChangeEvent event) {

    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

}
