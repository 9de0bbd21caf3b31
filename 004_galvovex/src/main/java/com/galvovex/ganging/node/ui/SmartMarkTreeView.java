package com.galvovex.ganging.node.ui;

import com.galvovex.common.R;
import com.galvovex.common.components.View;
import com.galvovex.ganging.editor.dnd.SmartMarkDragHandler;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.SmartMarkRootNode;
import com.galvovex.ganging.node.ui.actions.AbstractNodeAction;
import com.galvovex.ganging.node.ui.actions.CreateSmartMarkDirAction;
import com.galvovex.ganging.node.ui.actions.DuplicateSmartmarkAction;
import com.galvovex.ganging.node.ui.actions.EditSmartMarkAction;
import com.galvovex.ganging.node.ui.actions.RemoveNodeAction;
import com.galvovex.ganging.node.ui.actions.RenameNodeAction;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * 套印图示树视图，可将套印图示拖到版面上
 */
public class SmartMarkTreeView extends View implements R
{
	private static final long serialVersionUID = 1L;

	private NodeStructureTree tree;

	private List<AbstractNodeAction> actions = new ArrayList<AbstractNodeAction>();

	public SmartMarkTreeView(GangingContext gangingContext)
	{
		super(GANGING_SMARTMARK);
		ServiceFactory sf = gangingContext.getServiceFactory();
		tree = new NodeStructureTree(new NodeTreeModel(new SmartMarkRootNode(
				sf.getFileSystemService(), sf.getSmartMarkService())));
		tree.setDragEnabled(true);
		tree.setTransferHandler(new SmartMarkDragHandler(gangingContext));
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				updateActions();
			}
		});
		actions.add(new EditSmartMarkAction(gangingContext));
		actions.add(new CreateSmartMarkDirAction(sf));
		actions.add(new RenameNodeAction(gangingContext));
		actions.add(new DuplicateSmartmarkAction(gangingContext));
		actions.add(new RemoveNodeAction(gangingContext));
		final JPopupMenu popup = new JPopupMenu();
		for (AbstractNodeAction action : actions)
		{
			popup.add(action);
		}
		tree.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				maybePopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				maybePopup(e);
			}

			private void maybePopup(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					int row = tree.getRowForLocation(e.getX(), e.getY());
					if (row >= 0 && !tree.isRowSelected(row))
					{
						tree.setSelectionRow(row);
					}
					popup.show(tree, e.getX(), e.getY());
				}
			}
		});
		setContentPane(new JScrollPane(tree));
		updateActions();
	}

	private void updateActions()
	{
		AbstractNode[] nodes = tree.getSelectedNodes();
		for (AbstractNodeAction action : actions)
		{
			action.setTargetNodes(nodes);
			action.updateState();
		}
	}

	public NodeStructureTree getNodeStructureTree()
	{
		return tree;
	}

	public void refresh()
	{
		tree.refresh();
		updateActions();
	}
}
