/*
 * Shows the surfaces as a Swing tree, with one node per surface and a child node for each of its
 * sheets, and keeps the tree in step with the surface store through the add, remove, update and
 * clear callbacks. A selected node is resolved to a surface and a sheet by getSurface and
 * getSheet. Those results feed the popup menu actions, the info dialog and the double-click
 * handler, which opens the surface in the workspace. Selection changes are forwarded to the
 * listeners registered here unless skipSelectEvent is set. The constructor order matters: actions
 * must exist before the popup menu that lists them, and the tree must exist before listeners
 * attach to it.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.UserObjectTreeNode;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.TreeCollapseAction;
import com.galvovex.common.components.TreeExpandAction;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.ganging.actions.resource.CreateSurfaceAction;
import com.galvovex.ganging.actions.resource.DeleteSurfaceAction;
import com.galvovex.ganging.actions.resource.DuplicateSurfaceAction;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.elecroc.store.service.event.ResourceEvent;
import com.galvovex.elecroc.store.service.event.ResourceListener;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * <p>
 * Surface tree view
 * </p>
 */
public class SurfaceTreePane extends AbstractGangingView implements
		ResourceListener<Surface> {
	private static final long serialVersionUID = -8715189782093930943L;

	/**
	 * Non-null once installPopupMenu has run, which is what stops a second call from installing
	 * the menu again.
	 */
	private OptionMenuAction popupMenuAction;

	private CreateSurfaceAction createSurfaceAction;

	private DuplicateSurfaceAction duplicateSurfaceAction;

	private DeleteSurfaceAction deleteSurfaceAction;
	
	private CleanSurfaceAction cleanSurfaceAction;

	private TreeExpandAction expandAction;

	private TreeCollapseAction collapseAction;

	private ViewSurfaceInfoAction surfaceInfoAction;

	private JScrollPane scrollPane;

	private JTree tree;

	private DefaultTreeModel model;

	private UserObjectTreeNode root;

	private SurfaceInfoView infoView;

	/**
	 * True only while the double-click handler opens a workspace, so selection changes caused by
	 * opening neither refresh the menu state nor reach outside listeners.
	 */
	private boolean skipSelectEvent = false;

	/**
	 * Order is required: installPopupMenu reads the actions from initActions and the tree from
	 * initComponents, and regListeners attaches to that tree.
	 */
	public SurfaceTreePane(GangingContext gangingContext) {
		super(ViewTypeEnum.Surface, gangingContext);
		initActions();
		initComponents();
		installPopupMenu();
		regListeners();
	}

	private void initComponents() {
		root = new SurfaceRootTreeNode();
		model = new DefaultTreeModel(root);
		tree = new JTree(model);
		tree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		tree.setCellRenderer(new SurfaceTreeCellRenderer());

		// The root is hidden but root handles are shown, so each surface appears as a top-level
		// row that can be expanded to its sheets.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);

		// Single selection keeps the selection count at 0 or 1, so getSelectedSurfaces returns at
		// most one surface and the duplicate action is enabled whenever anything is selected.
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Don't paint the background of the tree
		tree.setOpaque(false);

		// register the tool tip to support the tooltip for the tree
		ToolTipManager.sharedInstance().registerComponent(tree);

		// The scroll pane and its viewport are made transparent as well as the tree, so the pane's
		// own background shows through all three layers.
		scrollPane = new JScrollPane(tree);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setOpaque(false);

		// One info view is built here and reused by showSelectedSurfaceInfo, which refills its
		// data before each display.
		infoView = new SurfaceInfoView(getGangingContext());
		UIUtil.setGridPanelStyle(this);
		setContentPane(scrollPane);
	}

	/**
	 * Initialize actions
	 */
	private void initActions() {
		// Only the create action is the plain library action; the delete and duplicate actions are
		// inner subclasses that read the selection from this tree.
		createSurfaceAction = new CreateSurfaceAction(getGangingContext());
		createSurfaceAction.putValue(
				Action.SMALL_ICON,
				ResourceLoader.getImageIcon("/images/common/add.png"));
		deleteSurfaceAction = new ViewDeleteSurfaceAction();
		duplicateSurfaceAction = new ViewDuplicateSurfaceAction();
		cleanSurfaceAction = new CleanSurfaceAction();
		surfaceInfoAction = new ViewSurfaceInfoAction();
	}

	/**
	 * Register listeners
	 */
	private void regListeners() {
		tree.getSelectionModel().addTreeSelectionListener(
				new TreeSelectionListener() {
					@Override
					public void valueChanged(TreeSelectionEvent e) {
						if (!skipSelectEvent) {
							setContextMenuState();
							fireTreeSelectionListener(e);
						}
					}
				});

		// Mouse listener
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent e) {
				// The remainder test matches the 2nd, 4th and later clicks of a sequence, so every
				// double click counts and not only the first.
				if (tree.getSelectionCount() > 0
						&& e.getClickCount() % 2 == 0
						&& SwingUtilities.isLeftMouseButton(e)) {
					// With single selection, the first selected row is the only one; clicks
					// outside its bounds, such as blank space under the last row, are ignored.
					int row = tree.getSelectionRows()[0];
					Rectangle rectangle = tree.getRowBounds(row);
					if (!rectangle.contains(e.getPoint())) {
						return;
					}

					skipSelectEvent = true;

					TreePath path = tree.getSelectionPath();
					UserObjectTreeNode userNode = (UserObjectTreeNode) path
							.getLastPathComponent();

					if (userNode instanceof SurfaceTreeNode) {
						Surface surface = (Surface) userNode.getUserObject();
						getGangingContext().getWorkspaceContent().open(surface);
						
					} else if (userNode instanceof SheetTreeNode) {
						Sheet sheet = (Sheet) userNode.getUserObject();
						SurfaceTreeNode parentNode = ((SheetTreeNode) userNode)
								.getParent();

						Surface surface = parentNode.getUserObject();

						getGangingContext().getWorkspaceContent()
								.open(surface)
								.getSignatureWorkSpace().select(sheet);
					}

					skipSelectEvent = false;
				}
			}
		});

		addHierarchyListener(new HierarchyListener() {
			private boolean shown = false;

			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				if (!shown
						&& ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && e
								.getComponent().isShowing())) {
					shown = true;
				}
			}
		});
	}

	/**
	 * The menu holds create, delete, duplicate, clean, a separator and info, and it is installed
	 * on the scroll pane as well so that right-clicking the empty area below the rows also opens
	 * it.
	 */
	private void installPopupMenu() {
		if (null != popupMenuAction) {
			return;
		}

		expandAction = new TreeExpandAction(tree, true);
		collapseAction = new TreeCollapseAction(tree, true);

		Action[] actions = new Action[] { createSurfaceAction,
				deleteSurfaceAction, duplicateSurfaceAction, cleanSurfaceAction,
				OptionMenuAction.SEPARATOR,
				surfaceInfoAction };

		popupMenuAction = new OptionMenuAction(actions);
		popupMenuAction.installPopupMenuOnComponent(tree);
		popupMenuAction.installPopupMenuOnComponent(scrollPane);
		UIUtil.registerKeyboardAction(this, popupMenuAction);

		addAction(popupMenuAction);
	}

	/**
	 * Nothing is shown when the selection resolves to no surface; the sheet shown is the selected
	 * sheet node, or the surface's first sheet when a surface node is selected.
	 */
	private void showSelectedSurfaceInfo(Window owner) {
		Surface surface = getSelectedSurface();
		Sheet sheet = getSelectedSheet();
		boolean noSurface = surface == null;
		if (!noSurface) {
			infoView.setData(surface, sheet);
			infoView.showDialog(owner);
		}
	}

	/**
	 * Selection count covers nodes of any kind, so a selected sheet node also enables delete,
	 * duplicate and info; clean depends only on whether the root has any surface children.
	 */
	public void setContextMenuState() {
		int count = getSelectedSurfaceCount();
		boolean single = (count == 1);
		duplicateSurfaceAction.setEnabled(single);

		// Only when a node is selected,
		// the actions will be enabled
		boolean none = (count == 0);
		deleteSurfaceAction.setEnabled(!none);
		surfaceInfoAction.setEnabled(!none);
		
		UserObjectTreeNode root = (UserObjectTreeNode)model.getRoot();
		boolean hasChildren = (root.getChildCount()>0);
		cleanSurfaceAction.setEnabled(hasChildren);
	}

	/**
	 * Get the selected sheet of top sheet in the selected surface
	 */
	public Sheet getSelectedSheet() {
		int count = tree.getSelectionCount();
		if (count > -1) {
			return getSheet(tree.getSelectionPath());
		} else {
			return null;
		}
	}

	/**
	 * Get selected surface
	 */
	public Surface getSelectedSurface() {
		int count = tree.getSelectionCount();
		if (count > -1) {
			return getSurface(tree.getSelectionPath());
		} else {
			return null;
		}
	}

	/**
	 * Get all the selected surfaces
	 * 
	 * @return selected surfaces
	 */
	public Surface[] getSelectedSurfaces() {
		TreePath[] paths = tree.getSelectionPaths();
		List<Surface> surfaces = new ArrayList<Surface>();
		if (paths == null) {
			return new Surface[0];
		}

		// Find all the selected surfaces
		for (TreePath path : paths) {
			Surface surface = getSurface(path);
			if (surface != null) {
				surfaces.add(surface);
			}
		}

		return surfaces.toArray(new Surface[surfaces.size()]);
	}

	/**
	 * Get surface from tree path
	 * 
	 * @param path
	 *            tree path
	 * @return the surface of the node.
	 */
	private Surface getSurface(TreePath path) {
		if (path != null) {
			UserObjectTreeNode userNode = (UserObjectTreeNode) path
					.getLastPathComponent();
			if (userNode instanceof SurfaceTreeNode) {
				Surface surface = ((SurfaceTreeNode) userNode).getUserObject();
				return surface;

			} else if (userNode instanceof SheetTreeNode) {
				SurfaceTreeNode parentNode = ((SheetTreeNode) userNode)
						.getParent();
				Surface surface = parentNode.getUserObject();
				return surface;
			}
		}

		return null;
	}

	/**
	 * Get sheet from tree path
	 * 
	 * @param path
	 *            tree path
	 * @return the top sheet of the node
	 */
	private Sheet getSheet(TreePath path) {
		if (path != null) {
			UserObjectTreeNode userNode = (UserObjectTreeNode) path
					.getLastPathComponent();
			if (userNode instanceof SurfaceTreeNode) {
				Surface surface = ((SurfaceTreeNode) userNode).getUserObject();
				return surface.getSheetList().get(0);

			} else if (userNode instanceof SheetTreeNode) {
				Sheet sheet = (Sheet) userNode.getUserObject();
				return sheet;
			}
		}

		return null;
	}

	/**
	 * Get count of selected surfaces
	 */
	public int getSelectedSurfaceCount() {
		return tree.getSelectionCount();
	}

	/**
	 * Clear selection
	 */
	public void clearSelection() {
		tree.clearSelection();
	}

	/**
	 * Add tree selection listener
	 * 
	 * @param listener
	 *            tree selection listener
	 */
	public void addTreeSelectionListener(TreeSelectionListener listener) {
		listenerList.add(TreeSelectionListener.class, listener);
	}

	/**
	 * Remove tree selection listener
	 * 
	 * @param listener
	 *            tree selection listener
	 */
	public void removeTreeSelectionListener(TreeSelectionListener listener) {
		listenerList.remove(TreeSelectionListener.class, listener);
	}

	/**
	 * Fire tree selection event
	 * 
	 * @param e
	 *            tree selection event
	 */
	protected void fireTreeSelectionListener(TreeSelectionEvent e) {
		// Listeners are called in the order getListeners returns them, each receiving the tree's
		// original event.
		TreeSelectionListener[] list = listenerList
				.getListeners(TreeSelectionListener.class);
		for (int i = 0; i < list.length; i++) {
			list[i].valueChanged(e);
		}
	}

	/**
	 * Each surface is appended after the existing ones with its sheets as children; for example,
	 * adding one surface to two existing ones leaves three collapsed rows after the reload, so row
	 * 2 is selected.
	 */
	public void resourceAdded(ResourceEvent<Surface> e) {
		int index = e.getIndex();
		List<Surface> res = e.getResources();

		for (Surface surface : res) {
			SurfaceTreeNode treeNode = new SurfaceTreeNode(surface);
			root.add(treeNode);

			List<Sheet> sheets = surface.getSheetList();
			for (Sheet sheet : sheets) {
				treeNode.add(new SheetTreeNode(sheet));
			}
		}

		// Nodes are added straight to the root without model events, so reload() is needed to
		// refresh the view; it also collapses expanded nodes and clears the selection, so it comes
		// before the selection below.
		model.reload();
		// Select the new surface if only one surface was added
		if (res.size() == 1) {
			// After reload all nodes are collapsed, so the last row is the surface just appended.
			tree.clearSelection();
			int row = tree.getRowCount() - 1;
			tree.addSelectionInterval(row, row);
		}
	}

	/**
	 * Reload notifies the view after the children are removed directly from the root.
	 */
	public void resourceCleared(ResourceEvent<Surface> e) {
		root.removeAllChildren();
		model.reload();
	}

	/**
	 * Each removed surface is matched by equals against the top-level nodes, and only the first
	 * match is removed; removeNodeFromParent fires its own model event, so no reload is needed.
	 */
	public void resourceRemoved(ResourceEvent<Surface> e) {
		for (Surface surface : e.getResources()) {
			int childCount = model.getChildCount(root);
			for (int i = 0; i < childCount; i++) {
				SurfaceTreeNode node = (SurfaceTreeNode) model.getChild(root, i);
				if (node.getUserObject().equals(surface)) {
					model.removeNodeFromParent(node);
					break;
				}
			}
		}
	}


	/**
	 * Matching works as in resourceRemoved; the workspace update runs for every surface in the
	 * event, even one without a node.
	 */
	@Override
	public void resourceUpdated(ResourceEvent<Surface> e) {
		for (Surface surface : e.getResources()) {
			int childCount = model.getChildCount(root);
			for (int i = 0; i < childCount; i++) {
				SurfaceTreeNode node = (SurfaceTreeNode) model.getChild(root, i);
				if (node.getUserObject().equals(surface)) {
					// The node keeps its place; its user object is swapped for the updated
					// instance and its sheet children are built again.
					node.setUserObject(surface);
					node.removeAllChildren();
					for (Sheet sheet : surface.getSheetList()) {
						node.add(new SheetTreeNode(sheet));
					}
					model.nodeStructureChanged(node);
					break;
				}
			}
			
			// refresh the workspace of the surface
			getGangingContext().getWorkspaceContent().update(surface);
		}
	}

	//
	// Internal Classes
	//

	/**
	 * OptionMenuAction
	 */
	private class OptionMenuAction extends OptionPopupMenuAction {
		private static final long serialVersionUID = -1737287444594544609L;

		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		@Override
		protected boolean prePopup(ActionEvent e) {
			setContextMenuState();
			return true;
		}

		@Override
		protected boolean prePopup(MouseEvent e) {
			setContextMenuState();
			return true;
		}
	}

	/**
	 * ViewSurfaceInfoAction
	 */
	private class ViewSurfaceInfoAction extends AbstractAction {
		private static final long serialVersionUID = -7250144383307454352L;

		public ViewSurfaceInfoAction() {
			// The localized name doubles as the tooltip.
			putValue(Action.NAME, R.GANGING_SHEET_INFO);
			putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		}

		public void actionPerformed(ActionEvent e) {
			Window owner = UIUtil.windowForEvent(e);
			showSelectedSurfaceInfo(owner);
		}
	}

	/**
	 * ViewDuplicateSurfaceAction
	 */
	private class ViewDuplicateSurfaceAction extends DuplicateSurfaceAction {
		private static final long serialVersionUID = -3057998476019439881L;

		public ViewDuplicateSurfaceAction() {
			super(SurfaceTreePane.this.getGangingContext());
			putValue(AbstractAction.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/common/copy.png"));
		}
		
		@Override
		protected Surface getCurrentSelectedSurface() {
			return SurfaceTreePane.this.getSelectedSurface();
		}
	}

	/**
	 * ViewDeleteSurfaceAction
	 */
	private class ViewDeleteSurfaceAction extends DeleteSurfaceAction {
		private static final long serialVersionUID = -4409066813280016120L;

		public ViewDeleteSurfaceAction() {
			super(SurfaceTreePane.this.getGangingContext());
			putValue(AbstractAction.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/common/remove.png"));
		}

		@Override
		protected Surface[] getCurrentSelectedSurface() {
			return SurfaceTreePane.this.getSelectedSurfaces();
		}
	}

	/**
	 * CleanSurfaceAction
	 */
	class CleanSurfaceAction extends AbstractAction {
		private static final long serialVersionUID = 6304151133874539901L;
		/**
		 * Used both as the menu label and as the confirmation dialog's title.
		 */
		private final String ACTION_NAME = R.COMMAND_SIGNATURE_CLEAR;

		public CleanSurfaceAction() {
			putValue(AbstractAction.NAME, ACTION_NAME);
			putValue(AbstractAction.SHORT_DESCRIPTION, getValue(NAME));
			putValue(AbstractAction.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/common/delete.png"));
			putValue(AbstractAction.ACTION_COMMAND_KEY,
					"ganging.resource.clean_surface");

			UIUtil.installAccelerator(this);
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window owner = UIUtil.windowForEvent(e);
			
			SurfaceService surfaceService = getGangingContext()
				.getServiceFactory().getSurfaceService();
			
			// The list is fetched before the dialog opens, so the surfaces closed and deleted are
			// those that existed at that moment.
			List<Surface> surfaces = surfaceService.findAll();
			
			int result = JOptionPane.showConfirmDialog(owner,
					R.GANGING_SIGNATURE_CLEARCONFIRM,
					ACTION_NAME, JOptionPane.OK_CANCEL_OPTION);
			if (result == JOptionPane.OK_OPTION) {
				// close all the workspaces accordingly
				for(Surface surface : surfaces) {
					// Each surface's workspace is closed before the service deletes the surfaces.
					getGangingContext().getWorkspaceContent().close(surface);
				}

				surfaceService.delete(surfaces);

				getGangingContext().getViewManager().showView(
						ViewTypeEnum.Surface);
			}

		}
	}
}
