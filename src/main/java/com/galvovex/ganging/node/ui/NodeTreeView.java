/*
 * Shared base for resource tree views: it builds a NodeStructureTree over a NodeTreeModel rooted
 * at the given directory node, keeps a list of node actions and pushes the current selection into
 * every action whenever the selection changes or the tree is refreshed. Subclasses call
 * initActions once from their constructor. That call fills the popup menu, installs the mouse
 * handling and sets the scrolled tree as the content pane. Subclasses react to selection and
 * double clicks by overriding selectionChanged and nodeDoubleClicked.
 */
package com.galvovex.ganging.node.ui;

import com.galvovex.common.R;
import com.galvovex.common.components.View;
import com.galvovex.ganging.node.AbstractDirNode;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.ui.actions.AbstractNodeAction;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * 资源树视图的共同部分：结点动作随选择更新，右键弹出动作菜单
 */
public abstract class NodeTreeView extends View implements R
{
	private static final long serialVersionUID = 1L;

	protected NodeStructureTree tree;

	/**
	 * Filled only by initActions; until then updateActions has no action to update.
	 */
	private List<AbstractNodeAction> actions = new ArrayList<AbstractNodeAction>();

	protected NodeTreeView(String title, AbstractDirNode rootNode)
	{
		super(title);
		tree = new NodeStructureTree(new NodeTreeModel(rootNode));
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				selectionChanged();
			}
		});
	}

	/**
	 * 放入动作及其右键菜单，并把树放入视图
	 */
	protected void initActions(AbstractNodeAction... nodeActions)
	{
		final JPopupMenu popup = new JPopupMenu();
		for (AbstractNodeAction action : nodeActions)
		{
			actions.add(action);
			popup.add(action);
		}
		tree.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					nodeDoubleClicked();
				}
			}

			@Override
			public void mousePressed(MouseEvent e)
			{
				// Checked on both press and release because Swing reports the popup trigger on
				// press on some platforms and on release on others.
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
					// Right-clicking an unselected row selects it first, which fires
					// selectionChanged, so the actions hold that node before the menu shows; a row
					// that is already selected keeps a multi-row selection intact.
					if (row >= 0 && !tree.isRowSelected(row))
					{
						tree.setSelectionRow(row);
					}
					popup.show(tree, e.getX(), e.getY());
				}
			}
		});
		setContentPane(new JScrollPane(tree));
		// Sets the first enabled state from whatever selection exists when the actions are added.
		updateActions();
	}

	protected void selectionChanged()
	{
		updateActions();
	}

	protected void nodeDoubleClicked()
	{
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
