/*
 * Reuses the navigator visibility action, changing only its SMALL_ICON to the small ganging image.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import javax.swing.Action;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.ganging.actions.view.NavigatorVisibleAction;

/**
 * 显示/隐藏缩略图界面
 */
public class NavigatorAction extends NavigatorVisibleAction {

	private static final long serialVersionUID = 7924661506294569843L;

	public NavigatorAction(){
		putValue(Action.SMALL_ICON, ResourceLoader
				.getImageIcon("/images/ganging/ganging_small.png"));
	}

}
