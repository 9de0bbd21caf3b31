/*
 * Shows the resources held in a store in a list beside an image preview, and loads that list off
 * the Swing event thread. The constructor lays out the components, builds the popup actions and
 * then wires the listeners. The popup and double-click handlers give each action a Context built
 * from the selected store's id, the event source and the resource under the pointer. refresh
 * cancels any running LoadStoreWorker, shows the loading overlay and starts a new worker. That
 * worker's done step pushes stores, users and resources into the list view, then fires a refresh
 * state change.
 */
package com.galvovex.elecroc.store.ui;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.SwingWorker2;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.elecroc.store.actions.AbstractStoreResAction;
import com.galvovex.elecroc.store.actions.ActionItem;
import com.galvovex.elecroc.store.actions.Context;
import com.galvovex.elecroc.store.actions.DeleteResourceAction;
import com.galvovex.elecroc.store.actions.EmptyResourceAction;
import com.galvovex.elecroc.store.actions.PreviewResourceAction;
import com.galvovex.elecroc.store.actions.RefreshResourceAction;
import com.galvovex.elecroc.store.common.PreviewImageView;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.elecroc.store.model.StoreResource;
import com.galvovex.elecroc.store.service.StoreServiceFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

public class StoreView extends ResourceView {
	private static final long serialVersionUID = 9146162896965514404L;
	
	/**
	 * One view is shared for the whole process, so getSharedInstance uses ctx only on its first
	 * call and ignores it afterwards.
	 */
	private static StoreView instance = null;
	
	public static StoreView getSharedInstance(ResourceViewContext ctx) {
		if (instance == null) {
			instance = new StoreView(ctx);
		}
		return instance;
	}
	
	private SystemParam param = SystemParam.getInstance();
	
	private JSplitPane splitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	private JPanel rightPane = new JPanel(new BorderLayout());
	private PreviewImageView previewImageView;
	private StoreResourceView resourceView;
	private LoadingProgressPane loadingPane = new LoadingProgressPane();
	private JLayeredPane layeredPane = new JLayeredPane();
	private JPopupMenu popupMenu = new JPopupMenu();
	private Collection<AbstractStoreResAction> actions = null;
	private LoadStoreWorker loadWorker;
	
	/**
	 * Order matters here: initComponents must create resourceView before createPopupMenu hands it
	 * to the preview action and before regListeners attaches listeners to it.
	 */
	private StoreView(ResourceViewContext ctx) {
		this.context = ctx;
		initComponents();
		createPopupMenu();
		regListeners();
	}
	
	private void initComponents() {
		previewImageView = new PreviewImageView();
		resourceView = new StoreResourceView();
		resourceView.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR));
		
		layeredPane.setLayout(new GridBagLayout());
		// Both children share grid cell 0,0, so the loading pane overlays the list. DRAG_LAYER
		// sits above POPUP_LAYER, so it draws on top at its own size (fill NONE), while the list
		// fills the cell (fill BOTH).
		layeredPane.add(loadingPane, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0), JLayeredPane.DRAG_LAYER);
		layeredPane.add(resourceView, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0), JLayeredPane.POPUP_LAYER);
		layeredPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));
		
		rightPane.add(previewImageView, BorderLayout.CENTER);
		rightPane.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		
		// A weight of 1 gives all extra width to the left list, so the preview keeps its width
		// when the window grows.
		splitPane1.setResizeWeight(1);
		splitPane1.setDividerSize(5);
		splitPane1.setContinuousLayout(true);
		splitPane1.setLeftComponent(layeredPane);
		splitPane1.setRightComponent(rightPane);
		
		setLayout(new BorderLayout());
		add(splitPane1, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder());
	}
	
	private void regListeners() {
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Ctrl+F work while focus is anywhere inside this
		// view, not only on the view itself.
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ctrl F"), "_Search_");
		getActionMap().put("_Search_", new AbstractAction() {
			private static final long serialVersionUID = 5567624739871639419L;

			@Override
			public void actionPerformed(ActionEvent e) {
				resourceView.focusSearchField();
			}
		});
		
		// The preview panel listens to the list directly, so list events reach it without passing
		// through this class.
		resourceView.addResourceEventListener(previewImageView);
		resourceView.addResourceEventListener(new ResourceEventAdapter() {
			@Override
			public void showPopupMenu(ResourcePopupMenuEvent e) {
				if (actions == null || actions.isEmpty()) {
					return;
				}
				MouseEvent me = e.getMouseEvent();
				// The resource at the click point can be null on empty space. If no store is
				// selected, context stays null and every action receives null, so each action's
				// updateState decides what it allows.
				final JobResource targetResource = e.getSource().resourceAtPoint(me.getPoint());
				Context context = null;
				final Store store = getResourceView().getSelectedStore();
				if (store != null) {
					context = new Context(store.getId(), e.getSource(), targetResource);
					context.setResourceView(StoreView.this);
				}
				for (AbstractStoreResAction action : actions) {
					action.setContext(context);
					action.updateState();
				}
				popupMenu.show(e.getSource().getComponent(), me.getX(), me.getY());
			}
			
			@Override
			public void doubleClicked(ResourceDoubleClickEvent e) {
				final JobResource targetResource = e.getDoubleClickedResource();
				
				if (targetResource != null) {//双击数据为非空数据，预览
					PreviewResourceAction previewAction = null;
					
					// Takes the first PreviewResourceAction in the list; createPopupMenu adds
					// exactly one.
					for (Action action : actions) {
						if (action instanceof PreviewResourceAction) {
							previewAction = (PreviewResourceAction) action;
							break;
						}
					}
					
					if (previewAction != null) {
						final Store store = getResourceView().getSelectedStore();
						Context context = new Context(store.getId(), e.getSource(), targetResource);
						context.setResourceView(StoreView.this);
						previewAction.setContext(context);
						previewAction.updateState();
						if (previewAction.isEnabled()) {
							previewAction.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "preview"));
						}
						// After the preview, every action is left pointing at the double-clicked
						// resource and its store.
						for (AbstractStoreResAction a : actions) {
							a.setContext(context);
						}
					}
				}
			}

			@Override
			public void selectionChanged(ResourceSelectionEvent e) {
				updatePopupMenu();
			}
		});
	}
	
	private void createPopupMenu() {
		// Each action becomes a menu item in list order: preview, delete, empty, refresh.
		popupMenu = new JPopupMenu();
		actions = new ArrayList<AbstractStoreResAction>();
		actions.add(new PreviewResourceAction(resourceView));
		actions.add(new DeleteResourceAction());
		actions.add(new EmptyResourceAction());
		actions.add(new RefreshResourceAction());
		for (AbstractStoreResAction action : actions) {
			popupMenu.add(action);
		}
	}
	
	private void updatePopupMenu() {
		
	}
	
	/**
	 * force is passed through to Store.getResources by the worker; setData always calls this with
	 * true.
	 */
	public void refresh(boolean force) {
		// cancel(false) does not interrupt a running thread, but done and process check
		// isCancelled, so the old worker's results are dropped.
		if (loadWorker != null) {
			loadingPane.setVisible(false);
			loadWorker.cancel(false);
			loadWorker = null;
		}
		
		this.resourceView.setContext(context);
		// This is the store selected before loading; the worker may replace it if it no longer
		// exists.
		final Store store = this.resourceView.getSelectedStore();
		this.loadingPane.setStore(store);
		this.loadingPane.setVisible(true);
		this.loadWorker = new LoadStoreWorker(store, force);
		this.loadWorker.execute();
	}
	
	/**
	 * The final result is the resource list, and the published value is the store the worker
	 * settled on. stores and users are filled in the background and read in done after get
	 * returns.
	 */
	class LoadStoreWorker extends SwingWorker2<List<StoreResource>, Store> {
		private Store store;
		private boolean force;
		private List<Store> stores = new ArrayList<Store>();
		private SortedSet<String> users = new TreeSet<String>();
		
		public LoadStoreWorker(Store store, boolean force) {
			this.store = store;
			this.force = force;
		}
		
		@Override
		protected List<StoreResource> doInBackground() throws Exception {
			stores.clear();
			users.clear();
			stores = StoreServiceFactory.getInstance().getStoreService().findAll(SystemParam.getInstance().getCurrentJobID(), false);
			// If the selected store is gone from the job's list, the last store found is used
			// instead. For example, with stores [A, B, C] and a removed selection, C is loaded;
			// with no stores, store becomes null and an empty list is returned.
			if (!stores.contains(store)) {
				if (!stores.isEmpty()) {
					store = stores.get(stores.size() - 1);
				} else {
					store = null;
				}
			}
			
			// Publishing before the resources are fetched lets the loading pane name the store
			// while the slower load runs.
			publish(store);
			
			if (store != null) {
				List<StoreResource> resourceLis = store.getResources(force);
				// The TreeSet keeps user names sorted and drops duplicates.
				users.addAll(store.getStoredUsers(false));
				return resourceLis;
			} else {
				return Collections.emptyList();
			}
		}
		
		protected void process(List<Store> chunks) {
			// Runs on the event thread, so it may touch loadingPane; updates are skipped once this
			// worker is cancelled.
			if (isCancelled()) return;
			Store currentStore = chunks.get(0);
			loadingPane.setStore(store);
		}
		
		protected void done() {
			loadingPane.setVisible(false);
			
			if (isCancelled()) return;
			
			try {
				// get rethrows a background failure as ExecutionException, which is only printed.
				// In that case the view keeps its old data, and loadWorker stays set until the
				// next refresh cancels it.
				List<StoreResource> datas = get();
				
				// Stores and users are set before the data. A selection event then fires so
				// listeners such as the preview catch up with the new contents.
				resourceView.setStores(stores);
				resourceView.setUsers(users);
				resourceView.setData(datas);
				resourceView.fireResourceSelectionEvent();
				updatePopupMenu();
				StoreServiceFactory.getInstance().fireStateChanged(resourceView, ActionItem.REFRESH, null);
				loadWorker = null;
			} catch (InterruptedException e) {
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void setData() {
		this.refresh(true);
	}

	@Override
	public void cancelUpdateData() {
	}

	@Override
	public List<JobResource> getPreviewableData() {
		// Filters everything the container holds, not only the selected resources.
		return JobResourceUtil.getPreviewableData(getResourceContainer().getData());
	}

	@Override
	public void clearData() {

	}

	@Override
	public void updateData() {

	}

	@Override
	public void saveData() {

	}

	@Override
	public List<JobResource> getSubmitData() {
		// Returns null rather than an empty list, so callers must check for null.
		return null;
	}

	public void filterSubmittedData(List<JobResource> submittedData) {

	}

	@Override
	public void loadCache() {

	}

	@Override
	public void saveCache() {

	}
	
	private StoreResourceView getResourceView() {
		return resourceView;
	}

	private ResourceContainer getResourceContainer() {
		return getResourceView().getResourceContainer();
	}
	
	private JobResource getSelectedResource() {
		// Returns the first selected resource, or null when nothing is selected.
		List<JobResource> selResources = getResourceView().getResourceContainer().getSelectedResources();
		if (!selResources.isEmpty()) {
			return selResources.get(0);
		}
		return null;
	}
	
	private void refreshResource() {
		// Same as a forced refresh, because setData calls refresh(true).
		this.setData();
	}
}
