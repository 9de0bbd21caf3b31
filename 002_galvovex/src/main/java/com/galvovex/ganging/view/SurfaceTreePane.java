/*
 * Shows surfaces as a two-level Swing tree under a hidden root: each top-level node holds a
 * Surface, and its children hold that surface's sheets. The ResourceListener callbacks keep the
 * tree in step with the surface store by adding, rebuilding, removing or clearing nodes through
 * the shared model. Selection changes refresh which context-menu actions are enabled and are
 * re-fired to listeners registered on this pane. A double left-click opens the chosen surface in
 * the workspace, and also selects the sheet when a sheet row was clicked. The selection helpers
 * map a selected node of either kind back to its owning surface.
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
 * <p>表面树</p>
 */
public class SurfaceTreePane extends AbstractGangingView implements ResourceListener<Surface> {
	
	private static final long serialVersionUID = -8715189782093930943L;
	
	/*
	 * menu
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
	
	private boolean skipSelectEvent = false;

	/**
	 * The order matters: the actions must exist before installPopupMenu puts them in the menu, and
	 * the tree built in initComponents must exist before the menu and listeners are attached to
	 * it.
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
		// With the root hidden, surfaces appear as the top-level rows, and the root handles let
		// each one expand to show its sheets.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setOpaque(false);
		
		// The tree must be registered with the shared tooltip manager, or tooltips supplied for
		// its rows are never shown.
		ToolTipManager.sharedInstance().registerComponent(tree);
		
		scrollPane = new JScrollPane(tree);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setOpaque(false);
		
		infoView = new SurfaceInfoView(getGangingContext());
		
		UIUtil.setGridPanelStyle(this);
		setContentPane(scrollPane);
	}
	
	private void initActions(){
		createSurfaceAction = new CreateSurfaceAction(getGangingContext());
		createSurfaceAction.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
		// Delete and duplicate use the inner subclasses, so they read their targets from this
		// tree's selection.
		deleteSurfaceAction = new ViewDeleteSurfaceAction();
		duplicateSurfaceAction = new ViewDuplicateSurfaceAction();
		cleanSurfaceAction = new CleanSurfaceAction();
		surfaceInfoAction = new ViewSurfaceInfoAction();
	}
	
	private void regListeners(){
		tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// skipSelectEvent is true only while a double-click is opening a surface, so
				// selection events raised during that opening neither refresh the menu nor reach
				// outside listeners.
				if(!skipSelectEvent){
					setContextMenuState();
					fireTreeSelectionListener(e);
				}
			}
		});
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// A press counts as a double click when its click count is even (2, 4, ...), it
				// uses the left button, and something is already selected.
				if(tree.getSelectionCount() >0 && e.getClickCount()%2 == 0 &&
						SwingUtilities.isLeftMouseButton(e)){
					// Single selection mode makes the first selected row the only one. The press
					// must fall inside that row's bounds, so double-clicking empty space below the
					// rows does nothing.
					int row = tree.getSelectionRows()[0];
					Rectangle rectangle = tree.getRowBounds(row);
					if(!rectangle.contains(e.getPoint())){
						return;
					}
					
					skipSelectEvent = true;
					TreePath path = tree.getSelectionPath();
					UserObjectTreeNode userNode = (UserObjectTreeNode) path.getLastPathComponent();
					if(userNode instanceof SurfaceTreeNode){
						Surface surface = (Surface) userNode.getUserObject();
						getGangingContext().getWorkspaceContent().open(surface);
					}else if(userNode instanceof SheetTreeNode){
						Sheet sheet = (Sheet) userNode.getUserObject();
						// A sheet node's parent is a surface node, because sheet nodes are only
						// ever added under surface nodes in resourceAdded and resourceUpdated.
						SurfaceTreeNode parentNode = (SurfaceTreeNode) ((SheetTreeNode)userNode).getParent();
						Surface surface = parentNode.getUserObject();
						// open returns the opened surface's workspace entry, and the clicked sheet
						// is then selected in its signature workspace.
						getGangingContext().getWorkspaceContent().open(surface).getSignatureWorkSpace().select(sheet);
					}
					skipSelectEvent = false;
				}
			}
		});
		addHierarchyListener(new HierarchyListener() {
			private boolean shown = false;
			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				if (!shown && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && e.getComponent().isShowing()) {
					shown = true;
				}
			}					
		});
	}
	
	private void installPopupMenu(){
		// The null check makes the menu install only once.
		if (popupMenuAction == null) {
			expandAction = new TreeExpandAction(tree, true);
			collapseAction = new TreeCollapseAction(tree, true);

			// Menu order: create, delete, duplicate and clean, then a separator, then the info
			// action.
			Action[] actions = {
					createSurfaceAction, deleteSurfaceAction, duplicateSurfaceAction, cleanSurfaceAction, 
					OptionMenuAction.SEPARATOR, surfaceInfoAction, };

			popupMenuAction = new OptionMenuAction(actions);
			popupMenuAction.installPopupMenuOnComponent(tree);
			popupMenuAction.installPopupMenuOnComponent(scrollPane);
			UIUtil.registerKeyboardAction(this, popupMenuAction);

			addAction(popupMenuAction);
		}
	}
	
	/**
	 * The info dialog is only shown when a surface is selected. The sheet passed is either the
	 * selected sheet or, for a surface row, that surface's first sheet (see getSheet).
	 */
	private void showSelectedSurfaceInfo(Window owner){
		Surface surface = getSelectedSurface();
		Sheet sheet = getSelectedSheet();
		
		boolean noSurface = surface == null;
		if(!noSurface){
			infoView.setData(surface,sheet);
			infoView.showDialog(owner);
		}
	}
	
	/**
	 * The count is of selected rows of either kind. Duplicate needs exactly one row, while delete
	 * and info need at least one. Clean depends only on the tree having any surface at all. For
	 * example, with nothing selected and two surfaces loaded, only clean (plus create, which is
	 * left untouched) is enabled.
	 */
	public void setContextMenuState() {
		boolean enabled;
		
		int count = getSelectedSurfaceCount();
		enabled = count == 1;
		duplicateSurfaceAction.setEnabled(enabled);
		
		enabled = count == 0;
		deleteSurfaceAction.setEnabled(!enabled);
		surfaceInfoAction.setEnabled(!enabled);
		
		UserObjectTreeNode root = (UserObjectTreeNode) model.getRoot();
		enabled = root.getChildCount() > 0;
		cleanSurfaceAction.setEnabled(enabled);
	}
	
	/**
	 * The count test always passes, since a selection count is zero or more. A null result comes
	 * from getSheet receiving a null path when nothing is selected.
	 */
	public Sheet getSelectedSheet() {
		int count = tree.getSelectionCount();
		if (count > -1){
			return getSheet(tree.getSelectionPath());
		}
		return null;
	}
	
	public Surface getSelectedSurface() {
		int count = tree.getSelectionCount();
		if (count > -1){
			return getSurface(tree.getSelectionPath());
		}
		return null;
	}
	
	/**
	 * Each selected path is mapped to its owning surface, so a selected sheet row contributes its
	 * parent surface. Paths whose node is neither kind are dropped.
	 */
	public Surface[] getSelectedSurfaces(){
		TreePath[] paths = tree.getSelectionPaths();
		List<Surface> surfaces = new ArrayList<Surface>();
		for(TreePath path : paths){
			Surface surface = getSurface(path);
			if(surface != null){
				surfaces.add(surface);
			}
		}
		return (Surface[]) surfaces.toArray(new Surface[surfaces.size()]);
	}
	
	private Surface getSurface(TreePath path){
		if(path != null){
			UserObjectTreeNode userNode = (UserObjectTreeNode) path.getLastPathComponent();
			if(userNode instanceof SurfaceTreeNode){
				Surface surface = ((SurfaceTreeNode)userNode).getUserObject();
				return surface;
			}else if(userNode instanceof SheetTreeNode){
				SurfaceTreeNode parentNode = (SurfaceTreeNode) ((SheetTreeNode)userNode).getParent();
				Surface surface = parentNode.getUserObject();
				return surface;
			}
		}
		return null;
	}
	
	/**
	 * For a surface row the first entry of the surface's sheet list is returned, which expects
	 * that list to be non-empty.
	 */
	private Sheet getSheet(TreePath path){
		if(path != null){
			UserObjectTreeNode userNode = (UserObjectTreeNode) path.getLastPathComponent();
			if(userNode instanceof SurfaceTreeNode){
				Surface surface = ((SurfaceTreeNode)userNode).getUserObject();
				return (Sheet) surface.getSheetList().get(0);
			}else if(userNode instanceof SheetTreeNode){
				Sheet sheet = (Sheet) userNode.getUserObject();
				return sheet;
			}
		}
		return null;
	}
	
	/**
	 * Returns the number of selected rows, which may be sheet rows rather than distinct surfaces.
	 */
	public int getSelectedSurfaceCount() {
		return tree.getSelectionCount();
	}
	
	public void clearSelection(){
		tree.clearSelection();
	}

	/**
	 * Listeners are kept in the inherited listenerList under the TreeSelectionListener key and are
	 * called by fireTreeSelectionListener.
	 */
	public void addTreeSelectionListener(TreeSelectionListener listener){
		listenerList.add(TreeSelectionListener.class, listener);
	}
	
	public void removeTreeSelectionListener(TreeSelectionListener listener){
		listenerList.remove(TreeSelectionListener.class, listener);
	}
	
	protected void fireTreeSelectionListener(TreeSelectionEvent e) {
		TreeSelectionListener[] list = listenerList.getListeners(TreeSelectionListener.class);
		for (int i = 0; i < list.length; i++)
			list[i].valueChanged(e);
	}

	@Override
	public void resourceAdded(ResourceEvent<Surface> e) {
		e.getIndex();
		List<Surface> res = e.getResources();
		// New surfaces are appended after the existing top-level nodes, each with one child per
		// sheet in list order. A single reload then refreshes the whole tree.
		for (Surface surface : res) {
			SurfaceTreeNode treeNode = new SurfaceTreeNode(surface);
			root.add(treeNode);
			List<Sheet> sheets = surface.getSheetList();
			for(Sheet sheet : sheets){
				treeNode.add(new SheetTreeNode(sheet));
			}
		}
		model.reload();
		// Row 0 is the first visible row, which is the newly added surface only when the tree was
		// empty before this event.
		if(res.size() == 1){
			tree.clearSelection();
			tree.addSelectionInterval(0, 0);
		}
	}

	/**
	 * {@inheritDoc} All nodes in the tree are removed.
	 */
	@Override
	public void resourceCleared(ResourceEvent<Surface> e) {
		root.removeAllChildren();
		model.reload();
	}

	/**
	 * {@inheritDoc} Look up nodes in the tree, removes it if found.
	 */
	@Override
	public void resourceRemoved(ResourceEvent<Surface> e) {
		// Each removed surface is matched by equals against the top-level nodes, and the first
		// match is removed through the model so the tree repaints. Surfaces with no node are
		// ignored. childCount is re-read for each surface because every removal shrinks the list.
		for(Surface surface : e.getResources()){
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
	 * {@inheritDoc}
	 */
	@Override
	public void resourceUpdated(ResourceEvent<Surface> e) {
		for(Surface surface : e.getResources()){
			int childCount = model.getChildCount(root);
			for (int i = 0; i < childCount; i++) {
				SurfaceTreeNode node = (SurfaceTreeNode) model.getChild(root, i);
				// The matching node gets the new surface object and its sheet children rebuilt.
				// nodeStructureChanged then refreshes only that subtree.
				if (node.getUserObject().equals(surface)) {
					node.setUserObject(surface);
					node.removeAllChildren();
					for(Sheet sheet : surface.getSheetList()){
						node.add(new SheetTreeNode(sheet));
					}
					model.nodeStructureChanged(node);
					break;
				}
			}
			
			// The workspace is told about every updated surface, even one that has no node in the
			// tree.
			getGangingContext().getWorkspaceContent().update(surface);
		}
	}
	
	/*
	 * actions
	 */
	
	private class OptionMenuAction extends OptionPopupMenuAction {
		
		private static final long serialVersionUID = -1737287444594544609L;

		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		/**
		 * Both popup triggers, keyboard and mouse, refresh the enabled states before the menu
		 * shows, and neither vetoes it.
		 */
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
	
	private class ViewSurfaceInfoAction extends AbstractAction {

        private static final long serialVersionUID = -7250144383307454352L;

        public ViewSurfaceInfoAction() {
        	putValue(NAME, R.GANGING_SHEET_INFO);
            putValue(SHORT_DESCRIPTION, getValue(NAME));
        }
        
        /**
         * The dialog's owner is the window the triggering event came from.
         */
        @Override
		public void actionPerformed(ActionEvent e) {
            Window owner = UIUtil.windowForEvent(e);
			showSelectedSurfaceInfo(owner);
		}
    }
	
	private class ViewDuplicateSurfaceAction extends DuplicateSurfaceAction{
		
		private static final long serialVersionUID = -3057998476019439881L;

		public ViewDuplicateSurfaceAction(){
			super(SurfaceTreePane.this.getGangingContext());
			
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/copy.png"));
		}

		/**
		 * Duplicate acts on the surface that owns the selected row.
		 */
		@Override
		protected Surface getCurrentSelectedSurface() {
			return SurfaceTreePane.this.getSelectedSurface();
		}
		
	}
	
	private class ViewDeleteSurfaceAction extends DeleteSurfaceAction{

		private static final long serialVersionUID = -4409066813280016120L;

		public ViewDeleteSurfaceAction() {
			super(SurfaceTreePane.this.getGangingContext());
			
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/remove.png"));
		}

		/**
		 * Delete acts on every surface owning a selected row.
		 */
		@Override
		protected Surface[] getCurrentSelectedSurface() {
			return SurfaceTreePane.this.getSelectedSurfaces();
		}
		
	}
	
	class CleanSurfaceAction extends AbstractAction 
		{
		private static final long serialVersionUID = 6304151133874539901L;
		
		/**
		 * The name doubles as the title of the confirm dialog.
		 */
		private final String ACTION_NAME = R.COMMAND_SIGNATURE_CLEAR;

		public CleanSurfaceAction() {
			putValue(NAME, ACTION_NAME);
			putValue(SHORT_DESCRIPTION, getValue(NAME));
			
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/delete.png"));
			putValue(ACTION_COMMAND_KEY, "ganging.resource.clean_surface");
			UIUtil.installAccelerator(this);
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window owner = UIUtil.windowForEvent(e);
			SurfaceService surfaceService = getGangingContext().getServiceFactory().getSurfaceService();
			// The list is fetched from the service before asking, so confirming deletes every
			// stored surface, not just the selected ones.
			List<Surface> surfaces = surfaceService.findAll();
			int result = JOptionPane.showConfirmDialog(owner, R.GANGING_SIGNATURE_CLEARCONFIRM, ACTION_NAME, JOptionPane.OK_CANCEL_OPTION);
			if (result == JOptionPane.OK_OPTION) {
				for(Surface surface : surfaces){
					// Each surface is closed in the workspace before the service deletes them all,
					// and the surface view is shown afterwards.
					getGangingContext().getWorkspaceContent().close(surface);
				}
				surfaceService.delete(surfaces);
				getGangingContext().getViewManager().showView(ViewTypeEnum.Surface);
			}
		}
	}
	
}
