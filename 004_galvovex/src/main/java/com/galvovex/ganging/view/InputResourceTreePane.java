/*
 * Shows job resources grouped by their order in a two-level tree, with order nodes under a hidden
 * root and resource nodes under each order. Resource events and fireResourceUpdated edit resMap, a
 * map from order to resource list, and then updateTree rebuilds the whole tree from that map and
 * expands every row. Selection queries read the tree's selection paths and turn order nodes into
 * their child resources. Tree selection changes are passed on to listeners registered on this pane
 * while skipSelectEvent is false. The cell renderer asks the page placement manager to count
 * placements for each resource row it draws, except while a rebuild is running.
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
  
  /**
   * Loaded once for the class and used for every order row, selected or not.
   */
  private static final Icon ORDER_ICON16 = ResourceLoader.getImageIcon("/images/combin/order16.png");
  
  /**
   * Created once by installPopupMenu; the null check there keeps the menu from being installed
   * twice.
   */
  private OptionMenuAction popupMenuAction;
  private TreeExpandAction expandAction;
  private TreeCollapseAction collapseAction;
  
  private JScrollPane scrollPane;
  private JTree tree;
  private DefaultTreeModel model;
  private UserObjectTreeNode root;
  
  /**
   * While true, selection changes neither refresh the menu state nor reach registered listeners.
   */
  private boolean skipSelectEvent = false;
  /**
   * Set only for the duration of updateTree and read by the inner renderer, so rows painted during
   * a rebuild do not trigger page placement counting.
   */
  private boolean skip = false;
  
  public InputResourceTreePane(GangingContext gangingContext) {
    this(gangingContext, null);
  }
  
  public InputResourceTreePane(GangingContext gangingContext, JobResourceFilter resourceFilter) {
    super(gangingContext, resourceFilter);
    // The order matters: installPopupMenu needs the tree and scroll pane that initComponents
    // creates, and regListeners needs the tree's selection model.
    initActions();
    initComponents();
    installPopupMenu();
    regListeners();
  }
    
  private void initComponents() {
    setLayout(new BorderLayout());
    
    // The root is hidden, and root handles are shown so that order nodes appear as top-level rows
    // with expand handles.
    root = new JobResourceRootTreeNode();
    model = new DefaultTreeModel(root);
    tree = new JTree(model);
    tree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    tree.setCellRenderer(new JobResourceTreeCellRenderer(getGangingContext()));
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.setOpaque(false);
    tree.setRowHeight(22);
    tree.setDragEnabled(true);
    // Dragging exports the current selection through ResTransferHandler, which ignores the
    // component and reads getSelectedJobResources.
    tree.setTransferHandler(new ResTransferHandler());
    // Without this registration, the tooltips the renderer sets for each row would never be shown.
    ToolTipManager.sharedInstance().registerComponent(tree);
    
    scrollPane = new JScrollPane(tree);
    scrollPane.setBorder(BorderFactory.createEmptyBorder());
    // The tree, the viewport, the scroll pane and the rendered cells are all non-opaque so that
    // the grid panel style set on this pane shows through.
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
    // Listeners registered on this pane receive the tree's own event object, so its source is the
    // tree's selection model and not this pane.
    tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        if (!skipSelectEvent) {
          setContextMenuState();
          fireTreeSelectionListener(e);
        }
      }
    });
  }
  
  private void installPopupMenu() {
    if (null == popupMenuAction) {
      expandAction = new TreeExpandAction(tree, true);
      collapseAction = new TreeCollapseAction(tree, true);
      
      Action[] actions = { expandAction, collapseAction };
      popupMenuAction = new OptionMenuAction(actions);
      
      popupMenuAction.installPopupMenuOnComponent(tree);
      popupMenuAction.installPopupMenuOnComponent(scrollPane);
      // Binds the popup to a key on this pane, so the expand and collapse menu can be opened
      // without the mouse.
      UIUtil.registerKeyboardAction(this, popupMenuAction);
    }
  }
  
  public void setContextMenuState() {}
  
  @Override
  public JobResource getSelectedJobResource() {
    int count = tree.getSelectionCount();
    if (count > 0) {
      // getSelectionPath returns the first selected path, and an order node there resolves to its
      // first child resource.
      return getJobResource(tree.getSelectionPath());// get the first resource
    }
    return null;
  }
  
  public OrderInfo getSelectedOrderInfo() {
    int count = tree.getSelectionCount();
    if (count > 0) {
      return getOrderInfo(tree.getSelectionPath());// the order of the first selected node
    }
    return null;
  }
  
  /**
   * Gives one entry per selected path, and duplicates are not removed: selecting order A together
   * with one of its resources returns A twice.
   */
  public OrderInfo[] getSelectedOrderInfos() {
    TreePath[] paths = tree.getSelectionPaths();
    List<OrderInfo> orders = new ArrayList<OrderInfo>();
    if (paths != null) {
      for (TreePath path : paths) {
        OrderInfo order = getOrderInfo(path);
        if (order != null) {
          orders.add(order);
        }
      }
    }
    return orders.toArray(new OrderInfo[orders.size()]);
  }
  
  /**
   * An order node yields its own order and a resource node yields its parent's order; a null path
   * or any other node yields null.
   */
  private OrderInfo getOrderInfo(TreePath path) {
    if (path != null) {
      UserObjectTreeNode userNode = (UserObjectTreeNode) path.getLastPathComponent();
      if (userNode instanceof OrderInfoTreeNode) {
        OrderInfo order = ((OrderInfoTreeNode) userNode).getUserObject();
        return order;
      } else if (userNode instanceof JobResourceTreeNode) {
        OrderInfoTreeNode parentNode = ((JobResourceTreeNode) userNode).getParent();
        OrderInfo order = parentNode.getUserObject();
        return order;
      }
    }
    return null;
  }
  
  /**
   * An order node yields all of its children in tree order, a resource node yields a single-item
   * list, and a null path yields an empty list, never null.
   */
  private List<JobResource> getJobResourceList(TreePath path) {
    List<JobResource> resList = new ArrayList<JobResource>();
    if (path != null) {
      UserObjectTreeNode userNode = (UserObjectTreeNode) path.getLastPathComponent();
      if (userNode instanceof OrderInfoTreeNode) {
        int count = userNode.getChildCount();
        for (int i = 0; i < count; i++) {
          resList.add(((JobResourceTreeNode) userNode.getChildAt(i)).getUserObject());
        }
      } else if (userNode instanceof JobResourceTreeNode) {
        resList.add(((JobResourceTreeNode) userNode).getUserObject());
      }
    }
    return resList;
  }
  
  private JobResource getJobResource(TreePath path) {
    if (path != null) {
      UserObjectTreeNode userNode = (UserObjectTreeNode) path.getLastPathComponent();
      if (userNode instanceof OrderInfoTreeNode) { // get the first related resource to the order
        // getChildAt(0) cannot fail here, because updateTree only adds an order node when its
        // resource list is non-empty.
        JobResourceTreeNode resourceTreeNode = (JobResourceTreeNode) userNode.getChildAt(0);
        JobResource resource = resourceTreeNode.getUserObject();
        return resource;
      } else if (userNode instanceof JobResourceTreeNode) {
        JobResource resource = (JobResource) userNode.getUserObject();
        return resource;
      }
    }
    return null;
  }
  
  /**
   * Counts every selected path, so both order rows and resource rows are included.
   */
  public int getSelectedOrderInfoCount() {
    return tree.getSelectionCount();
  }
  
  @Override
  public void clearSelection() {
    tree.clearSelection();
  }
  
  public void addTreeSelectionListener(TreeSelectionListener listener) {
    // Listeners are kept in the inherited listenerList under the TreeSelectionListener key and are
    // called by fireTreeSelectionListener in registration order.
    listenerList.add(TreeSelectionListener.class, listener);
  }
  
  public void removeTreeSelectionListener(TreeSelectionListener listener) {
    listenerList.remove(TreeSelectionListener.class, listener);
  }
  
  protected void fireTreeSelectionListener(TreeSelectionEvent e) {
    TreeSelectionListener[] list = listenerList.getListeners(TreeSelectionListener.class);
    for (int i = 0; i < list.length; i++) {
      list[i].valueChanged(e);
    }
  }

  /**
   * Popup menu action that refreshes the context menu state before popping up.
   */
  private class OptionMenuAction extends OptionPopupMenuAction {
    
    private static final long serialVersionUID = 6624510302495124740L;
    public OptionMenuAction(Action... actions) {
      super(actions);
    }
    
    @Override
    protected boolean prePopup(ActionEvent e) {
      // Refreshes the menu state just before the popup opens and returns true so that it always
      // opens.
      setContextMenuState();
      return true;
    }
    
    @Override
    protected boolean prePopup(MouseEvent e) {
      setContextMenuState();
      return true;
    }
  }
  
  /*****************  for update resource, rebuild the orderNode tree    ***********************/
  private Map<OrderInfo, List<JobResource>> resMap = new HashMap<OrderInfo, List<JobResource>>();
  
  /**
   * Synchronized so that two rebuilds cannot interleave. Entries with a null order or an empty
   * list stay in resMap but get no node. For example, {A:[r1,r2], B:[]} shows only A with two
   * children. HashMap iteration order decides the order of the order rows.
   */
  private synchronized void updateTree() {
    skip = true;
    UserObjectTreeNode rootNode = (UserObjectTreeNode) model.getRoot();
    rootNode.removeAllChildren();
    // TODO recover the selection states
    for (Map.Entry<OrderInfo, List<JobResource>> entry : resMap.entrySet()) {
      OrderInfo order = entry.getKey();
      List<JobResource> resList = entry.getValue();
      if (order != null && !resList.isEmpty()) {
        OrderInfoTreeNode orderNode = new OrderInfoTreeNode(order);
        for (JobResource res : resList) {
          orderNode.add(new JobResourceTreeNode(res));
        }
        rootNode.add(orderNode);
      }
    }
    // reload tells the tree the structure changed; without it the removed and added children would
    // not be displayed.
    model.reload();
    TreeUtil.expandAll(tree);
    tree.updateUI();
    skip = false;
  }
  
  /**
   * Only resources the filter accepts are stored. Adding the same resource twice stores it twice,
   * and a resource whose order is null is kept under the null key but not shown.
   */
  public void resourceAdded(ResourceEvent<JobResource> e) {
    List<JobResource> resList = e.getResources();
    for (JobResource res : resList) {
      if (resourceFilter != null && !resourceFilter.accept(res)) {
        continue;
      }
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
  
  /**
   * Removal ignores the filter and removes the first equal element from its order's list. An order
   * whose list becomes empty stays in resMap but disappears from the tree.
   */
  public void resourceRemoved(ResourceEvent<JobResource> e) {
    List<JobResource> resList = e.getResources();
    for (JobResource res : resList) {
      OrderInfo order = res.getOrder();
      List<JobResource> resources = resMap.get(order);
      if (resources != null) {
        resources.remove(res);
      }
    }
    updateTree();
  }
  
  public void resourceUpdated(ResourceEvent<JobResource> e) {
    List<JobResource> resList = e.getResources();
    resourceUpdated(resList);
    updateTree();
  }
  
  /**
   * Dropping the whole map empties the tree on the next rebuild.
   */
  public void resourceCleared(ResourceEvent<JobResource> e) {
    resMap.clear();
    updateTree();
  }
  
  
  /**
   * Entry point for callers that have a list of changed resources rather than a ResourceEvent; it
   * applies the same merge and rebuild as resourceUpdated.
   */
  public void fireResourceUpdated(List<JobResource> resList) {
    resourceUpdated(resList);
    updateTree();
  }
  
  /**
   * Merges each resource by equals into its order's list. Rejected by the filter and present at
   * index 2, it is removed. Accepted and present, it replaces the old element at the same index,
   * which keeps its position. Accepted and absent, it is appended, creating the list if needed.
   * Rejected and absent, nothing changes.
   */
  private void resourceUpdated(List<JobResource> resList) {
    for (JobResource res : resList) {
      boolean notAccept = resourceFilter != null && !resourceFilter.accept(res);
      OrderInfo order = res.getOrder();
      List<JobResource> resources = resMap.get(order);
      if (resources == null) {
        if (!notAccept) {
          resources = new ArrayList<JobResource>();
          resources.add(res);
          resMap.put(order, resources);
        }
      } else {
        int index = resources.indexOf(res);
        if (index != -1) {
          if (notAccept) {
            resources.remove(index);
          } else {
            resources.set(index, res);
          }
        } else {
          if (!notAccept) {
            resources.add(res);
            resMap.put(order, resources);
          }
        }
      }
    }
  }

  public void move(MoveTypeEnum moveType) { }

  public void select(SelectTypeEnum selectType) { }
  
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
    // Nested selections are counted only once. With order A (children r1, r2) and r2 both
    // selected, r2's path has a selected parent and is skipped, so the result is [r1, r2]. The
    // local skip hides the field of the same name.
    int count = tree.getSelectionCount();
    if (count > 0) {
      List<JobResource> resList = new ArrayList<JobResource>();
      TreePath[] paths = tree.getSelectionPaths();
      for (TreePath path : paths) {
        // skip paths whose ancestor is selected too, its resources are already collected
        boolean skip = false;
        TreePath p = path;
        while ((p = p.getParentPath()) != null) {
          if (tree.isPathSelected(p)) {
            skip = true;
            break;
          }
        }
        if (!skip) {
          resList.addAll(getJobResourceList(path));
        }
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
  
  class JobResourceTreeCellRenderer extends DefaultTreeCellRenderer {
    
    private static final long serialVersionUID = 3682893560653131616L;
    private GangingContext gangingContext;
    
    private boolean isSkip = false;
    
    public JobResourceTreeCellRenderer(GangingContext gangingContext) {
      this.gangingContext = gangingContext;
      // Read once, when the renderer is built; if the manager reports skip, rows never trigger
      // counting for the life of this renderer.
      isSkip = gangingContext.getPagePlacementManager().isSkip();
    }
    
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    
      if (value == null) {
        return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      }
      
      if (value instanceof OrderInfoTreeNode) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        OrderInfo orderInfo = ((OrderInfoTreeNode) value).getUserObject();
        
        setText(orderInfo.toString());//order name
        setToolTipText(orderInfo.toString());
        // Both branches use the same icon, so selection does not change the order icon.
        setIcon(sel ? ORDER_ICON16 : ORDER_ICON16);
      } else if (value instanceof JobResourceTreeNode) {
        JobResource resource = ((JobResourceTreeNode) value).getUserObject();
        
        // Counting runs before getPagePlacementCount is read, so the colour below reflects the
        // count just computed.
        if (!isSkip && !skip) {
          gangingContext.getPagePlacementManager().statPagePlacementCount(resource);
        }
        int pagePlacementCount = resource.getPagePlacementCount();
        
        // row is the visible row index and order rows are counted too. With the first order at row
        // 0, its first resource is at row 1 and is labelled "2. name".
        final String text = (row + 1) + ". " + resource.getName();
        final Icon icon = resource.getThumbnailIcon();
        // The label string is passed instead of the node, so the default renderer shows that text
        // rather than the node's toString.
        super.getTreeCellRendererComponent(tree, text, sel, expanded, leaf, row, hasFocus);
        
        setForeground(pagePlacementCount > 0 ? GangingConstants.GANGING_FG_COLOR : GangingConstants.NOGANGING_FG_COLOR);
        setToolTipText(resource.getPropertyToHTML(this, 499-row));
        setIcon(icon);
      } else {
        return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      }
      // Reached only by the order and resource branches; the other branches return the superclass
      // result unchanged.
      setOpaque(false);
      return this;
    }
    
    // paint the full renderer only for selected rows, otherwise just the component itself
    @Override
    public void paint(Graphics g) {
      // selected is set by the superclass getTreeCellRendererComponent call that runs just before
      // painting.
      if (selected) {
        super.paint(g);
      } else {
        super.paintComponent(g);
      }
    }
  }
  
  class ResTransferHandler extends JobResourceTransferHandler {
    private static final long serialVersionUID = -2129449344481553098L;
    @Override
    protected JobResource[] getSelectedResources(JComponent c) { // c is the tree
      List<JobResource> resList = getSelectedJobResources();
      return resList.toArray(new JobResource[resList.size()]);
    }
  }
}
