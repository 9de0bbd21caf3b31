/*
 * View listing only template directories through a DirTreeModel over a TemplateRootNode. Unlike
 * NodeTreeView, it registers its create, rename and remove actions through the View's addAction
 * instead of a popup menu, and keeps their targets in step with the selection itself. Outside code
 * can watch the selection through addTreeSelectionListener and read it back as a directory node.
 */
package com.galvovex.ganging.node.ui;

import com.galvovex.common.R;
import com.galvovex.common.components.View;
import com.galvovex.ganging.node.AbstractDirNode;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.node.ui.actions.AbstractNodeAction;
import com.galvovex.ganging.node.ui.actions.CreateTemplateDirAction;
import com.galvovex.ganging.node.ui.actions.RemoveDirNodeAction;
import com.galvovex.ganging.node.ui.actions.RenameDirNodeAction;
import com.galvovex.ganging.service.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * 模板目录树视图，只显示模板目录
 */
public class TemplateDirTreeView extends View implements R
{
	private static final long serialVersionUID = 1L;

	private ServiceFactory serviceFactory;

	private NodeStructureTree dirTree;

	private List<AbstractNodeAction> actions = new ArrayList<AbstractNodeAction>();

	public TemplateDirTreeView(ServiceFactory serviceFactory)
	{
		super(COMMON_TEMPLATE_DIR);
		this.serviceFactory = serviceFactory;
		dirTree = new NodeStructureTree(createTreeModel());
		dirTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				updateActions();
			}
		});
		setContentPane(new JScrollPane(dirTree));
		addNodeAction(new CreateTemplateDirAction(serviceFactory));
		addNodeAction(new RenameDirNodeAction(serviceFactory));
		addNodeAction(new RemoveDirNodeAction(serviceFactory));
		// Row 0 is selected only after all three actions are in the list, so the selection event
		// updates them; the explicit updateActions call also covers the case where this selection
		// fires no event.
		dirTree.setSelectionRow(0);
		updateActions();
	}

	private DirTreeModel createTreeModel()
	{
		return new DirTreeModel(new TemplateRootNode(serviceFactory.getFileSystemService(),
				serviceFactory.getTemplateService()));
	}

	private void addNodeAction(AbstractNodeAction action)
	{
		actions.add(action);
		addAction(action);
	}

	private void updateActions()
	{
		AbstractNode[] nodes = dirTree.getSelectedNodes();
		for (AbstractNodeAction action : actions)
		{
			action.setTargetNodes(nodes);
			action.updateState();
		}
	}

	public NodeStructureTree getNodeStructureTree()
	{
		return dirTree;
	}

	public AbstractDirNode getSelectedDirNode()
	{
		AbstractNode node = dirTree.getSelectedNode();
		// Returns null when nothing is selected or the selected node is not a directory node.
		return node instanceof AbstractDirNode ? (AbstractDirNode) node : null;
	}

	public void addTreeSelectionListener(TreeSelectionListener l)
	{
		dirTree.addTreeSelectionListener(l);
	}

	public void refresh()
	{
		// Only the tree is refreshed; the actions keep their current targets until the next
		// selection event.
		dirTree.refresh();
	}
}
