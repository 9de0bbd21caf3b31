/*
 * Makes the node structure tree a copy-only drag source for smart marks. The selected node and the
 * smart mark service taken from the context are handed to a SmartMarkTransferable. Every drop is
 * refused.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.ui.NodeStructureTree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * 智能图形拖拽处理
 *
 */
public class SmartMarkDragHandler extends TransferHandler {

	private static final long serialVersionUID = -1954603877115143454L;

	private GangingContext context;

	public SmartMarkDragHandler(GangingContext context) {
		// Kept so the smart mark service can be fetched from its service factory each time a drag
		// starts.
		this.context = context;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		if (c instanceof NodeStructureTree) {
			NodeStructureTree nodeTree = (NodeStructureTree) c;
			AbstractNode selNode = nodeTree.getSelectedNode();
			// No selection, or the root node, means no drag; only nodes below the root can be
			// dragged.
			if ((selNode == null) || (selNode == nodeTree.getRootNode())) {
				return null;
			}
			return new SmartMarkTransferable(this.context.getServiceFactory().getSmartMarkService(), selNode);
		}
		return null;
	}

	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		return false;
	}

	@Override
	public boolean importData(JComponent comp, Transferable t) {
		return false;
	}
}
