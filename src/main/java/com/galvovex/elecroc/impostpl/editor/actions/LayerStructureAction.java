/*
 * Reuses the sheet-element layout visibility action unchanged, passing the context through to the
 * parent and setting the small ganging image as its SMALL_ICON.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import javax.swing.Action;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.ganging.actions.view.SheetElementLayoutVisibleAction;
import com.galvovex.ganging.framework.GangingContext;

/**
 * 显示/隐藏版式元素层
 */
public class LayerStructureAction extends SheetElementLayoutVisibleAction {

	private static final long serialVersionUID = 7924661506294569843L;

	public LayerStructureAction(GangingContext gangingContext) {
		super(gangingContext);
		putValue(Action.SMALL_ICON, ResourceLoader
				.getImageIcon("/images/ganging/ganging_small.png"));
	}

}
