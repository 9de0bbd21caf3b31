/*
 * Shows job resources as a two-level tree, with one node per order and one child node per
 * resource. resMap, a map from order to resource list, is the only state behind the tree. Each
 * add, remove, update or clear event first edits resMap and then calls updateTree, which rebuilds
 * every node from resMap. An optional filter decides which resources enter resMap. Selection
 * changes in the JTree are passed on to TreeSelectionListeners registered on this pane. Dragging
 * exports the resources under the selected nodes.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.UserObjectTreeNode;
import com.galvovex.common.components.TreeCollapseAction;
import com.galvovex.common.components.TreeExpandAction;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.TreeUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.editor.dnd.JobResourceTransferHandler;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.JobResourceFilter;
import com.galvovex.ganging.model.OrderInfo;
import com.galvovex.elecroc.store.service.event.ResourceEvent;
import com.galvovex.ganging.util.GangingConstants;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.SelectTypeEnum;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class InputResourceTreePane extends JobResourcePane {

	private static final long serialVersionUID = -8520403514738944412L;

	private static final Icon ORDER_ICON16 = ResourceLoader
			.getImageIcon("/images/combin/order16.png");

	private OptionMenuAction popupMenuAction;
	private TreeExpandAction expandAction;
	private TreeCollapseAction collapseAction;

	private JScrollPane scrollPane;
	private JTree tree;
	private DefaultTreeModel model;
	private UserObjectTreeNode root;

	private boolean skipSelectEvent = false;
	private boolean skip = false;

	public InputResourceTreePane(GangingContext gangingContext) {
		this(gangingContext, null);
	}

	public InputResourceTreePane(GangingContext gangingContext,
			JobResourceFilter resourceFilter) {
		// The order of these calls matters: installPopupMenu and regListeners both use the tree
		// and the scroll pane, which initComponents creates.
		super(gangingContext, resourceFilter);
		initActions();
		initComponents();
		installPopupMenu();
		regListeners();
	}

	private void initComponents() {

		setLayout(new BorderLayout());

		root = new JobResourceRootTreeNode();
		model = new DefaultTreeModel(root);

		tree = new JTree(model);
		tree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		tree.setCellRenderer(new JobResourceTreeCellRenderer(getGangingContext()));
		// The root node is hidden, so the order nodes form the top visible level; root handles let
		// those order nodes be collapsed.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setOpaque(false);
		tree.setRowHeight(22);

		tree.setDragEnabled(true);
		// The drag handler exports the same resources that getSelectedJobResources returns.
		tree.setTransferHandler(new ResTransferHandler());
		ToolTipManager.sharedInstance().registerComponent(tree);

		scrollPane = new JScrollPane(tree);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setOpaque(false);

		UIUtil.setFullScrollBarBorder(scrollPane.getHorizontalScrollBar());
		UIUtil.setFullScrollBarBorder(scrollPane.getVerticalScrollBar());
		UIUtil.setGridPanelStyle(this);
		add(scrollPane, BorderLayout.CENTER);
		
	}

	private void initActions() {

	}

	private void regListeners() {
		tree.getSelectionModel().addTreeSelectionListener(
				new TreeSelectionListener() {
					public void valueChanged(TreeSelectionEvent e) {
						// When the flag is false, the context-menu state is refreshed and the
						// event is passed to this pane's own listeners through
						// fireTreeSelectionListener.
						if (!skipSelectEvent) {
							setContextMenuState();
							fireTreeSelectionListener(e);
						}
					}
				});
	}

	private void installPopupMenu() {
		// The null check means the popup is built only once. It is installed on the scroll pane as
		// well as the tree, so a right-click below the last row also opens it.
		if (popupMenuAction == null) {
			expandAction = new TreeExpandAction(tree, true);
			collapseAction = new TreeCollapseAction(tree, true);
			Action[] actions = new Action[] { expandAction, collapseAction };
			popupMenuAction = new OptionMenuAction(actions);
			popupMenuAction.installPopupMenuOnComponent(tree);
			popupMenuAction.installPopupMenuOnComponent(scrollPane);
			UIUtil.registerKeyboardAction(this, popupMenuAction);
		}
	}

	public void setContextMenuState() {

	}

	public JobResource getSelectedJobResource() {

		int count = tree.getSelectionCount();

		if (count > 0) {
			return getJobResource(tree.getSelectionPath());
		}

		return null;
	}

	public OrderInfo getSelectedOrderInfo() {

		int count = tree.getSelectionCount();

		if (count > 0) {
			return getOrderInfo(tree.getSelectionPath());
		}

		return null;
	}

	public OrderInfo[] getSelectedOrderInfos() {

		// This tree may be in single-path or multi-path selection mode. The count at the end
		// counts selected paths, not distinct orders.
		TreePath[] paths = tree.getSelectionPaths();
		List<OrderInfo> orders = new ArrayList<OrderInfo>();

		// JTree returns null when nothing is selected
		if (paths == null) {
			return new OrderInfo[0];
		}

		for (TreePath path : paths) {
			OrderInfo order = getOrderInfo(path);
			if (order != null) {
				orders.add(order);
			}
		}

		return orders.toArray(new OrderInfo[orders.size()]);
	}

	private OrderInfo getOrderInfo(TreePath path) {
		if (path != null) {
			UserObjectTreeNode userNode = (UserObjectTreeNode) path
					.getLastPathComponent();

			if (userNode instanceof OrderInfoTreeNode) {
				OrderInfo order = ((OrderInfoTreeNode) userNode).getUserObject();
				return order;
			} else if (userNode instanceof JobResourceTreeNode) {
				// A resource node's parent is its order node, so selecting either kind of row
				// gives back the same order.
				OrderInfoTreeNode parentNode = ((JobResourceTreeNode) userNode)
						.getParent();
				OrderInfo order = parentNode.getUserObject();
				return order;
			}
		}

		return null;
	}

	private List<JobResource> getJobResourceList(TreePath path) {
		List<JobResource> resList = new ArrayList<JobResource>();

		if (path != null) {
			UserObjectTreeNode userNode = (UserObjectTreeNode) path
					.getLastPathComponent();

			if (userNode instanceof OrderInfoTreeNode) {
				int count = userNode.getChildCount();
				for (int i = 0; i < count; i++) {

					// Returns every resource under an order node, in the order they were added. A
					// resource node gives a one-element list, and any other node gives an empty
					// list.
					resList.add(((JobResourceTreeNode) userNode
							.getChildAt(i)).getUserObject());
				}
				return resList;
			} else if (userNode instanceof JobResourceTreeNode) {
				resList.add(((JobResourceTreeNode) userNode)
						.getUserObject());
			}
		}

		return resList;
	}
	
	private JobResource getJobResource(TreePath path) {

		if (path != null) {
			UserObjectTreeNode userNode = (UserObjectTreeNode) path
					.getLastPathComponent();

			if (userNode instanceof OrderInfoTreeNode) {

				// Depends on updateTree never creating an order node without children, so child 0
				// always exists.
				JobResourceTreeNode resourceTreeNode = (JobResourceTreeNode) userNode
						.getChildAt(0);
				JobResource resource = resourceTreeNode.getUserObject();

				return resource;
			} else if (userNode instanceof JobResourceTreeNode) {

				JobResource resource = (JobResource) userNode.getUserObject();
				return resource;
			}
		}
		return null;
	}

	public int getSelectedOrderInfoCount() {
		// Counts selected rows of both kinds. One order row plus two of its resource rows gives 3.
		return tree.getSelectionCount();
	}

	@Override
	public void clearSelection() {
		tree.clearSelection();
	}

	public void addTreeSelectionListener(TreeSelectionListener listener) {
		listenerList.add(TreeSelectionListener.class, listener);
	}

	public void removeTreeSelectionListener(TreeSelectionListener listener) {
		listenerList.remove(TreeSelectionListener.class, listener);
	}

	protected void fireTreeSelectionListener(TreeSelectionEvent e) {
		// These listeners live in this pane's listenerList, apart from the JTree's own selection
		// listeners. The event passed in may be null.
		TreeSelectionListener[] list = listenerList
				.getListeners(TreeSelectionListener.class);
		for (int i = 0; i < list.length; i++) {
			list[i].valueChanged(e);
		}
	}

	private class OptionMenuAction extends OptionPopupMenuAction {

		private static final long serialVersionUID = 6624510302495124740L;

		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		/**
		 * Refreshes the menu state before the popup opens, whether it was opened from the keyboard
		 * or with the mouse; returning true lets the popup show.
		 */
		protected boolean prePopup(ActionEvent e) {
			setContextMenuState();
			return true;
		}

		protected boolean prePopup(MouseEvent e) {
			setContextMenuState();
			return true;
		}

	}

	class JobResourceTreeCellRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = 3682893560653131616L;

		private GangingContext gangingContext;
		private boolean isSkip = false;

		public JobResourceTreeCellRenderer(GangingContext gangingContext) {
			this.gangingContext = gangingContext;
			// Read only once, in the constructor. Later changes to the placement manager's skip
			// setting do not reach this renderer.
			isSkip = gangingContext.getPagePlacementManager().isSkip();
		}

		public Component getTreeCellRendererComponent(JTree tree, Object node,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {

			if (node == null) {
				return super.getTreeCellRendererComponent(tree, node, sel,
						expanded, leaf, row, hasFocus);
			}

			if (node instanceof OrderInfoTreeNode) {
				super.getTreeCellRendererComponent(tree, node, sel, expanded,
						leaf, row, hasFocus);

				OrderInfo orderInfo = ((OrderInfoTreeNode) node)
						.getUserObject();
				setText(orderInfo.toString());
				setToolTipText(orderInfo.toString());
				setIcon(ORDER_ICON16);

			} else if (node instanceof JobResourceTreeNode) {

				JobResource resource = ((JobResourceTreeNode) node)
						.getUserObject();

				// Placement counts are recounted during rendering unless the manager's skip
				// setting was on when the renderer was built, or updateTree is in the middle of a
				// rebuild.
				if (!isSkip && !skip)
					gangingContext.getPagePlacementManager().statPagePlacementCount(resource);
				int pagePlacementCount = resource.getPagePlacementCount();
				// row counts every visible row, order rows included. An order on row 0 followed by
				// its first resource on row 1 labels that resource "2. name".
				String text = new StringBuilder().append(row + 1).append(". ")
						.append(resource.getName()).toString();
				Icon icon = resource.getThumbnailIcon();

				super.getTreeCellRendererComponent(tree, text, sel, expanded,
						leaf, row, hasFocus);

				// A resource is drawn in the ganging colour if its placement count is positive,
				// and in the non-ganging colour if the count is zero or less.
				setForeground(pagePlacementCount > 0 ? GangingConstants.GANGING_FG_COLOR: GangingConstants.NOGANGING_FG_COLOR);
				setToolTipText(resource.getPropertyToHTML(this, 499 - row));
				setIcon(icon);

			} else {
				return super.getTreeCellRendererComponent(tree, node, sel,
						expanded, leaf, row, hasFocus);
			}
			// Both the order rows and the resource rows are set non-opaque, so the grid background
			// of the pane shows through them.
			setOpaque(false);
			return this;
		}

		public void paint(Graphics g) {
			// Unselected cells skip DefaultTreeCellRenderer.paint and call paintComponent
			// directly, so no selection background or focus border is drawn for them.
			if (selected) {
				super.paint(g);
			} else {
				super.paintComponent(g);
			}
		}
	}

	/**
	 * Keys are orders and values are their resource lists in row order. A list emptied by removals
	 * stays in the map but gets no node.
	 */
	private Map<OrderInfo, List<JobResource>> resMap = new HashMap<OrderInfo, List<JobResource>>();

	private synchronized void updateTree() {

		// While skip is true, any renderer call made by reload, expandAll or updateUI does not
		// recount placements.
		skip = true;

		UserObjectTreeNode rootNode = (UserObjectTreeNode) model.getRoot();

		rootNode.removeAllChildren();

		// Order nodes appear in HashMap iteration order, not in the order the orders arrived.
		for (Map.Entry<OrderInfo, List<JobResource>> entry : resMap.entrySet()) {
			OrderInfo order = entry.getKey();
			List<JobResource> resList = entry.getValue();

			// A resource with a null order can be stored in resMap under the null key, but this
			// check means it never appears in the tree.
			if (order == null || resList.isEmpty())
				continue;

			OrderInfoTreeNode orderNode = new OrderInfoTreeNode(order);

			for (JobResource res : resList) {
				orderNode.add(new JobResourceTreeNode(res));
			}

			rootNode.add(orderNode);
		}

		model.reload();
		TreeUtil.expandAll(tree);
		tree.updateUI();

		skip = false;
	}
	
	@Override
	public void resourceAdded(ResourceEvent<JobResource> e) {

		List<JobResource> resList = e.getResources();

		for (JobResource res : resList) {

			// Duplicates are not checked here, so the same resource added twice is listed twice.
			if(resourceFilter != null && !resourceFilter.accept(res)) continue;
			OrderInfo order = res.getOrder();

			List<JobResource> resources = resMap.get(order);
			if (resources == null) {
				resources = new ArrayList<JobResource>();
				resources.add(res);
				resMap.put(order, resources);
			} else {
				resources.add(res);
			}
		}

		updateTree();
	}

	@Override
	public void resourceRemoved(ResourceEvent<JobResource> e) {

		List<JobResource> resList = e.getResources();

		for (JobResource res : resList) {

			// The filter is not checked here, and List.remove removes only the first equal entry
			// from the list under the resource's current order.
			OrderInfo order = res.getOrder();

			List<JobResource> resources = resMap.get(order);
			if (resources != null) {
				resources.remove(res);
			}
		}

		updateTree();
	}

	@Override
	public void resourceUpdated(ResourceEvent<JobResource> e) {

		List<JobResource> resList = e.getResources();
		resourceUpdated(resList);
		updateTree();
	}

	@Override
	public void resourceCleared(ResourceEvent<JobResource> e) {

		resMap.clear();

		updateTree();
	}
	
	public void fireResourceUpdated(List<JobResource> resList) {
		resourceUpdated(resList);
		updateTree();
	}
	
	private void resourceUpdated(List<JobResource> resList) {
		for (JobResource res : resList) {

			// The three outcomes are these. A resource already listed and now rejected by the
			// filter is dropped. A resource already listed and still accepted is replaced at the
			// same position, which keeps its row order. A resource not yet listed is appended only
			// if accepted. A resource listed under another order is first removed from that list.
			boolean notAccept = (resourceFilter != null && !resourceFilter.accept(res));
			OrderInfo order = res.getOrder();
			for (Map.Entry<OrderInfo, List<JobResource>> entry : resMap.entrySet()) {
				// A null-safe key comparison that removes the resource from every other order's
				// list. For example, if a resource moves from order A to order B, it is removed
				// from A's list; B's list does not yet contain it, so it is appended there if the
				// filter accepts it.
				if (order == null ? entry.getKey() != null : !order.equals(entry.getKey()))
					entry.getValue().remove(res);
			}

			List<JobResource> resources = resMap.get(order);
			if (resources == null) {
				if(!notAccept) {
					resources = new ArrayList<JobResource>();
					resources.add(res);
					resMap.put(order, resources);
				}
			} else {
				// indexOf compares by equals. Using set therefore keeps the row position but
				// stores the newly passed instance in place of the old one.
				int index = resources.indexOf(res);
				if (index != -1) {
					if(notAccept)
						resources.remove(index);
					else
						resources.set(index, res);
				}else{
					if(!notAccept){
						resources.add(res);
						resMap.put(order, resources);
					}
				}
			}
		}
	}
	
	@Override
	public void move(MoveTypeEnum moveType) {

	}

	@Override
	public void select(SelectTypeEnum selectType) {

	}

	@Override
	public int getJobResourceSize() {
		return 0;
	}

	@Override
	public int getSelectedIndex() {
		return 0;
	}

	@Override
	public List<JobResource> getSelectedJobResources() {

		// With nothing selected, the method returns Collections.emptyList(), which cannot be
		// modified.
		int count = tree.getSelectionCount();

		if (count > 0) {
			List<JobResource> resList = new ArrayList<JobResource>();
			TreePath[] paths = tree.getSelectionPaths();
			for (TreePath path : paths) {
				// a path whose ancestor is also selected is already covered by that ancestor
				boolean skip = false;
				TreePath p = path;
				while ((p = p.getParentPath()) != null) {
					if (tree.isPathSelected(p)) {
						skip = true;
						break;
					}
				}
				// Selecting order O together with one of its own resources adds all of O's
				// resources exactly once, and does not add that resource a second time.
				if (!skip)
					resList.addAll(getJobResourceList(path));
			}
			return resList;
		}
		return Collections.emptyList();
	}

	@Override
	public void setSelectedJobResources(List<JobResource> jobResources) {
	
	}

	@Override
	public void installPopupMenu(PopupMenuAction popupMenuAction) {
		
	}
	
	
	class ResTransferHandler extends JobResourceTransferHandler {

		private static final long serialVersionUID = -2129449344481553098L;

		protected JobResource[] getSelectedResources(JComponent c) {
			// Dragging an order row therefore drags every resource listed under that order.
			List<JobResource> resList = getSelectedJobResources();
			return resList.toArray(new JobResource[resList.size()]);
		}

	}

}
