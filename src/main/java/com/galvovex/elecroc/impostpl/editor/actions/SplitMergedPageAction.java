/*
 * Builds the split-merged-page action from a resource label and an icon, and gives it a tooltip
 * and command key. Its state and action callbacks contain no statements.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

import java.awt.event.ActionEvent;

/**
 * 分解合并页
 */
public class SplitMergedPageAction extends AbstractUpdateAction {
	
	/**
	 * The same resource string is used as both the menu label and the tooltip.
	 */
	public SplitMergedPageAction() {
		super(R.GANGING_SPREAD_SPLIT , ResourceLoader.getImageIcon("/images/ganging/split16.png"));
		putValue(SHORT_DESCRIPTION, R.GANGING_SPREAD_SPLIT);
		putValue(ACTION_COMMAND_KEY, "impostpl.split_merged_page");
		UIUtil.installAccelerator(this);
	}
	/**
	 * No enabled or selected state is changed here, so the action stays in the state it was
	 * constructed with.
	 */
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
	}

	public void actionPerformed(ActionEvent e) {
	}

}
