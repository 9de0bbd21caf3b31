/*
 * Tree of the active workspace's sheet elements, rebuilt from the root sheet element whenever the
 * context reports one of five event types. Each element's children are added in the order given by
 * Util.descendingIterator over its children list. Selecting tree nodes makes those elements the
 * workspace selection. skipEvent suppresses that step while the model is replaced, so a rebuild
 * does not clear the workspace selection.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 当前工作区印张的图元层次视图：最上层的图元排在前面；在树中选择图元即在工作区中选中它们
 */
public class SheetElementLayoutView extends JPanel implements StateChangeListener, TreeSelectionListener {
	private static final long serialVersionUID = 1L;

	private WorkspaceContext workspaceContext;
	/**
	 * Holds an empty root node until the first rebuild.
	 */
	private JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
	private boolean skipEvent = false;

	public SheetElementLayoutView(WorkspaceContext workspaceContext) {
		super(new BorderLayout());
		this.workspaceContext = workspaceContext;
		tree.setRootVisible(true);
		tree.setCellRenderer(new DefaultTreeCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				Object obj = ((DefaultMutableTreeNode) value).getUserObject();
				if (obj instanceof SheetElement) {
					SheetElement element = (SheetElement) obj;
					String name = element.getName();
					// An element with a null or empty name is shown by its type name; in either
					// case the type icon is shown.
					setText(name == null || name.length() == 0 ? element.getTypeDisplayName() : name);
					setIcon(element.getTypeIcon());
				}
				return this;
			}
		});
		tree.addTreeSelectionListener(this);
		add(new JScrollPane(tree), BorderLayout.CENTER);
		// Nothing is built here, so the tree stays empty until the first matching event arrives.
		workspaceContext.addStateChangeListener(this);
	}

	public void stateChanged(StateChangeEvent e) {
		EventType type = e.getEventType();
		// Only these five event types rebuild the tree; any other type leaves it as it is.
		if (type == EventType.ALL_STATE || type == EventType.SHEET_STRUCTURE_CHANGE || type == EventType.UNDO_REDO
				|| type == EventType.ACTIVE_SURFACE_SIDE_CHANGE || type == EventType.SHEET_ELEMENT_CHANGE) {
			rebuildTree();
		}
	}

	private void rebuildTree() {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		// Without a workspace or a sheet, the tree shows a single empty root.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		if (workspace != null && workspace.getSheet() != null) {
			root = createNode(workspace.getSheet().getRootSheetElement());
		}
		// Replacing the model clears the tree selection, which would otherwise reach valueChanged
		// and empty the workspace selection.
		skipEvent = true;
		tree.setModel(new DefaultTreeModel(root));
		// Expands at most two rows: the root and then its first child, which becomes row 1 once
		// the root is open.
		for (int i = 0; i < tree.getRowCount() && i < 2; i++) {
			tree.expandRow(i);
		}
		skipEvent = false;
	}

	private DefaultMutableTreeNode createNode(SheetElement element) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(element);
		if (element.getChildrenList() != null) {
			// Recursion builds one node per element and descends only into children lists that are
			// not null.
			for (java.util.Iterator<SheetElement> it = Util.descendingIterator(element.getChildrenList()); it.hasNext();) {
				node.add(createNode(it.next()));
			}
		}
		return node;
	}

	public void valueChanged(TreeSelectionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		if (skipEvent || workspace == null) {
			return;
		}
		List<SheetElement> elements = new ArrayList<SheetElement>();
		// Null when nothing is selected; elements then stays empty and the workspace selection is
		// cleared.
		TreePath[] paths = tree.getSelectionPaths();
		if (paths != null) {
			for (TreePath path : paths) {
				Object obj = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
				// The empty placeholder root holds no SheetElement and is skipped.
				if (obj instanceof SheetElement) {
					elements.add((SheetElement) obj);
				}
			}
		}
		workspace.getSelectionModel().setSelectedElements(elements);
		workspace.repaintBothSides();
	}
}
