package com.galvovex.ganging.node.ui;

import com.galvovex.common.R;
import com.galvovex.common.components.View;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractDirNode;
import com.galvovex.ganging.node.AbstractFileNode;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.node.ui.actions.AbstractNodeAction;
import com.galvovex.ganging.node.ui.actions.CreateTemplateDirAction;
import com.galvovex.ganging.node.ui.actions.DuplicateTemplateAction;
import com.galvovex.ganging.node.ui.actions.EditTemplateAction;
import com.galvovex.ganging.node.ui.actions.RemoveNodeAction;
import com.galvovex.ganging.node.ui.actions.RenameNodeAction;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.TemplatePreviewView;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * 模板树视图，选中模板时在预览视图中显示
 */
public class TemplateTreeView extends View implements R
{
	private static final long serialVersionUID = 1L;

	private GangingContext gangingContext;

	private TemplatePreviewView previewView;

	private NodeStructureTree tree;

	private EditTemplateAction editAction;

	private List<AbstractNodeAction> actions = new ArrayList<AbstractNodeAction>();

	public TemplateTreeView(TemplatePreviewView previewView, GangingContext gangingContext)
	{
		super(COMMON_TEMPLATE);
		this.previewView = previewView;
		this.gangingContext = gangingContext;
		ServiceFactory sf = gangingContext.getServiceFactory();
		tree = new NodeStructureTree(new NodeTreeModel(new TemplateRootNode(
				sf.getFileSystemService(), sf.getTemplateService())));
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				updateActions();
				updatePreview();
			}
		});
		editAction = new EditTemplateAction(gangingContext);
		actions.add(editAction);
		actions.add(new CreateTemplateDirAction(sf));
		actions.add(new RenameNodeAction(gangingContext));
		actions.add(new DuplicateTemplateAction(gangingContext));
		actions.add(new RemoveNodeAction(gangingContext));
		final JPopupMenu popup = new JPopupMenu();
		for (AbstractNodeAction action : actions)
		{
			popup.add(action);
		}
		tree.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && editAction.isEnabled()
						&& getSelectedFileNode() != null)
				{
					editAction.actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED,
							null));
				}
			}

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

	private void updatePreview()
	{
		AbstractFileNode fileNode = getSelectedFileNode();
		if (fileNode instanceof TemplateFileNode)
		{
			previewView.setTemplate(gangingContext.getServiceFactory().getTemplateService()
					.getTemplate((TemplateFileNode) fileNode));
		}
		else
		{
			previewView.setTemplate(null);
		}
	}

	public NodeStructureTree getNodeStructureTree()
	{
		return tree;
	}

	/**
	 * 选中的目录结点；选中文件时返回其所在目录
	 */
	public AbstractNode getSelectedDirNode()
	{
		AbstractNode node = tree.getSelectedNode();
		if (node instanceof AbstractFileNode)
		{
			return node.getParent();
		}
		return node instanceof AbstractDirNode ? node : null;
	}

	public AbstractFileNode getSelectedFileNode()
	{
		AbstractNode node = tree.getSelectedNode();
		return node instanceof AbstractFileNode ? (AbstractFileNode) node : null;
	}

	public void refresh()
	{
		tree.refresh();
		updateActions();
	}
}
