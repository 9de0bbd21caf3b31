/*
 * Template tree view that keeps a TemplatePreviewView showing the template of the selected file
 * node and opens the editor on a double click. Each selection change first updates the actions
 * through the base class and then reloads the preview from the template service. Its popup offers
 * edit, new folder, rename, duplicate and remove actions.
 */
package com.galvovex.ganging.node.ui;

import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractDirNode;
import com.galvovex.ganging.node.AbstractFileNode;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.node.ui.actions.CreateTemplateDirAction;
import com.galvovex.ganging.node.ui.actions.DuplicateTemplateAction;
import com.galvovex.ganging.node.ui.actions.EditTemplateAction;
import com.galvovex.ganging.node.ui.actions.RemoveNodeAction;
import com.galvovex.ganging.node.ui.actions.RenameNodeAction;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.TemplatePreviewView;

import java.awt.event.ActionEvent;

/**
 * 模板树视图，选中模板时在预览视图中显示
 */
public class TemplateTreeView extends NodeTreeView
{
	private static final long serialVersionUID = 1L;

	private GangingContext gangingContext;

	private TemplatePreviewView previewView;

	/**
	 * Kept as a field so that a double click runs the same action the popup menu offers.
	 */
	private EditTemplateAction editAction;

	public TemplateTreeView(TemplatePreviewView previewView, GangingContext gangingContext)
	{
		super(COMMON_TEMPLATE, new TemplateRootNode(gangingContext.getServiceFactory()
				.getFileSystemService(), gangingContext.getServiceFactory().getTemplateService()));
		this.previewView = previewView;
		this.gangingContext = gangingContext;
		ServiceFactory sf = gangingContext.getServiceFactory();
		editAction = new EditTemplateAction(gangingContext);
		initActions(editAction, new CreateTemplateDirAction(sf), new RenameNodeAction(gangingContext),
				new DuplicateTemplateAction(gangingContext), new RemoveNodeAction(gangingContext));
	}

	protected void selectionChanged()
	{
		super.selectionChanged();
		updatePreview();
	}

	protected void nodeDoubleClicked()
	{
		// Runs only when a file node is selected and the action's own updateState has enabled it;
		// a double click on a folder does nothing here.
		if (editAction.isEnabled() && getSelectedFileNode() != null)
		{
			editAction.actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, null));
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
			// Any other selection, whether a non-template file node, a folder or nothing, clears
			// the preview.
			previewView.setTemplate(null);
		}
	}

	/**
	 * 选中的目录结点；选中文件时返回其所在目录
	 */
	public AbstractNode getSelectedDirNode()
	{
		AbstractNode node = tree.getSelectedNode();
		// For a file node the parent is returned without checking its type, so a template file
		// inside a folder yields that folder. Null means no selection, or a node that is neither a
		// file nor a directory.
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
}
