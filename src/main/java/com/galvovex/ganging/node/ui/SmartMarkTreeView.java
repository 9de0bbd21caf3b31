/*
 * Tree view of smart marks rooted at a SmartMarkRootNode built from the file system and smart-mark
 * services, whose nodes can be dragged out through SmartMarkDragHandler. Its popup offers edit,
 * new folder, rename, duplicate and remove actions.
 */
package com.galvovex.ganging.node.ui;

import com.galvovex.ganging.editor.dnd.SmartMarkDragHandler;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.SmartMarkRootNode;
import com.galvovex.ganging.node.ui.actions.CreateSmartMarkDirAction;
import com.galvovex.ganging.node.ui.actions.DuplicateSmartmarkAction;
import com.galvovex.ganging.node.ui.actions.EditSmartMarkAction;
import com.galvovex.ganging.node.ui.actions.RemoveNodeAction;
import com.galvovex.ganging.node.ui.actions.RenameNodeAction;
import com.galvovex.ganging.service.ServiceFactory;

/**
 * 套印图示树视图，可将套印图示拖到版面上
 */
public class SmartMarkTreeView extends NodeTreeView
{
	private static final long serialVersionUID = 1L;

	public SmartMarkTreeView(GangingContext gangingContext)
	{
		super(GANGING_SMARTMARK, new SmartMarkRootNode(gangingContext.getServiceFactory()
				.getFileSystemService(), gangingContext.getServiceFactory().getSmartMarkService()));
		ServiceFactory sf = gangingContext.getServiceFactory();
		// Drag support is set up before initActions, which adds the mouse listener and wraps the
		// tree in the scroll pane.
		tree.setDragEnabled(true);
		tree.setTransferHandler(new SmartMarkDragHandler(gangingContext));
		initActions(new EditSmartMarkAction(gangingContext), new CreateSmartMarkDirAction(sf),
				new RenameNodeAction(gangingContext), new DuplicateSmartmarkAction(gangingContext),
				new RemoveNodeAction(gangingContext));
	}
}
