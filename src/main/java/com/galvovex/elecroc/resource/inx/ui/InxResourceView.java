/*
 * Builds a Swing view that shows INX resources in either a table or a list container, with a title
 * toolbar of actions. The constructor reads the saved view type from the user's STORE preference
 * node, builds the toolbar, mounts the current container's named ancestor in the content pane, and
 * then registers listeners. Containers are created lazily and cached per view type. setData keeps
 * the list, pushes it into the active container and recomputes which selection-dependent actions
 * are enabled. Events from the container (selection, double click, popup) come back to this view,
 * which passes them on to its own registered listeners.
 */
package com.galvovex.elecroc.resource.inx.ui;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.PlainToolBar;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourceEventListener;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.inx.action.DeleteInxAction;
import com.galvovex.elecroc.resource.inx.action.EmptyInxAction;
import com.galvovex.elecroc.resource.inx.action.ExportInxPopupMenuAction;
import com.galvovex.elecroc.resource.inx.action.ImportInxAction;
import com.galvovex.elecroc.resource.inx.action.InxExportAction;
import com.galvovex.elecroc.resource.inx.action.LanchDataConvertAction;
import com.galvovex.elecroc.resource.inx.action.LanchDataGenAction;
import com.galvovex.elecroc.resource.inx.action.LanchLayoutAction;
import com.galvovex.elecroc.resource.inx.action.LanchSplitToolAction;
import com.galvovex.elecroc.resource.inx.action.PreviewInxAction;
import com.galvovex.elecroc.resource.inx.action.RefreshInxAction;
import com.galvovex.elecroc.resource.inx.model.InxResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.elecroc.store.common.View;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Implementing ResourceEventListener lets each container this view creates report to it; the view
 * then re-broadcasts to listeners added through addResourceEventListener.
 */
public class InxResourceView extends View implements ResourceEventListener {
	/**
	 * TABLE_VIEW (0) and LIST_VIEW (1) are also the cache keys and the integer stored under
	 * "ViewType". A stored value other than 0 is handled as a list, because
	 * createResourceContainer and regListeners only test for TABLE_VIEW.
	 */
	private static final int TABLE_VIEW = 0;
	private static final int LIST_VIEW = 1;
	private int viewType = TABLE_VIEW;

	private static SystemParam param = SystemParam.getInstance();
	/**
	 * Holds at most one container per view type, so switching back to a type reuses its earlier
	 * container along with that container's listeners and key bindings.
	 */
	private Map<Integer, ResourceContainer> resContainerCache = new LinkedHashMap<Integer, ResourceContainer>();

	@SuppressWarnings("unused")
	private boolean skipSelectEvent = false;
	@SuppressWarnings("unused")
	private boolean skipActionEvent = false;

	private ImportInxAction importInxAction;
	private RefreshInxAction refreshAction;
	private ExportInxPopupMenuAction exportAction;
	private InxExportAction inxExportAction;
	private DeleteInxAction deleteAction;
	private EmptyInxAction emptyInxAction;
	private PreviewInxAction previewInxAction;
	private LanchLayoutAction lanchLayoutAction;
	private LanchDataConvertAction convertAction;
	private LanchDataGenAction dataGenAction;
	private LanchSplitToolAction splitAction;

	private JButton dataGenBtn;
	private JButton splitBtn;
	private JButton convertBtn;
	private JButton lanchLayoutBtn;

	private InxView view;
	/**
	 * The last list passed to setData, kept so a view switch can refill the newly shown container;
	 * it is null until setData first runs.
	 */
	private List<InxResource> resourceList;

	public InxResourceView(InxView _view) {
		super("", null);
		view = _view;

		// Read before createTitle and getResourceContainer, because the switch menu marks the
		// current type as checked and the cache lookup picks the container by viewType.
		Preferences userPref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.STORE);
		viewType = userPref.getInt("ViewType", TABLE_VIEW); //$NON-NLS-1$

		createTitle();

		this.getContentPane().removeAll();
		this.getContentPane().add(getResourceContainerParent(), BorderLayout.CENTER);

		// Must follow createTitle, since regListeners binds deleteAction to the Delete key; before
		// createTitle that field is still null.
		regListeners();
	}

	/**
	 * The container's component is expected to sit inside an ancestor named "ResListContainer",
	 * and that ancestor, not the component itself, is what gets mounted; if no such ancestor
	 * exists the result is null.
	 */
	private JComponent getResourceContainerParent() {
		ResourceContainer resContainer = getResourceContainer();
		JComponent resContainerParent = (JComponent) SwingUtilities.getAncestorNamed("ResListContainer", resContainer.getComponent()); //$NON-NLS-1$
		return resContainerParent;
	}

	/**
	 * Synchronized so the check-then-put on the cache creates at most one container for a view
	 * type.
	 */
	public synchronized ResourceContainer getResourceContainer() {
		ResourceContainer resourceContainer = resContainerCache.get(Integer.valueOf(viewType));
		if (resourceContainer == null) {
			resourceContainer = createResourceContainer();
			resContainerCache.put(Integer.valueOf(viewType), resourceContainer);
		}

		return resourceContainer;
	}

	public void setContext(ResourceViewContext context) {
		getResourceContainer().setContext(context);
	}

	public InxView getView() {
		return view;
	}

	/**
	 * Passes a null event, so the refresh action receives no source component.
	 */
	public void refresh() {
		refreshAction.actionPerformed(null);
	}

	/**
	 * Copies the varargs into the JobResource list that removeData takes, removes those items from
	 * the container, then triggers a refresh.
	 */
	public void removeInx(InxResource... inx) {

		ArrayList<JobResource> resources = new ArrayList<JobResource>();
		for (JobResource jobResource : inx) {
			resources.add(jobResource);
		}
		getResourceContainer().removeData(resources);

		refreshAction.actionPerformed(null);
	}

	/**
	 * The first buttons and struts go in at fixed toolbar indexes 0 to 12 so they precede any
	 * items already in the bar; the later ones are appended. Several buttons depend on a licence
	 * check, a window system, or a local non-English client.
	 */
	private void createTitle() {
		importInxAction = new ImportInxAction(this);
		titleBar.add(new JButton(importInxAction), 0);

		titleBar.add(Box.createHorizontalStrut(3), 1);

		refreshAction = new RefreshInxAction(this);
		titleBar.add(new JButton(refreshAction), 2);

		titleBar.add(Box.createHorizontalStrut(3), 3);

		deleteAction = new DeleteInxAction(this);
		titleBar.add(new JButton(deleteAction), 4);

		titleBar.add(Box.createHorizontalStrut(3), 5);

		emptyInxAction = new EmptyInxAction(this);
		titleBar.add(new JButton(emptyInxAction), 6);

		titleBar.add(Box.createHorizontalStrut(3), 7);

		exportAction = new ExportInxPopupMenuAction(this);
		titleBar.add(new JButton(exportAction), 8);

		titleBar.add(Box.createHorizontalStrut(3), 9);

		inxExportAction = new InxExportAction(this);
		if (SystemParam.isL1400Licenced())
			titleBar.add(new JButton(inxExportAction), 10);

		titleBar.add(Box.createHorizontalStrut(3), 11);

		previewInxAction = new PreviewInxAction(this);
		if (param.isWindowSystem())
			titleBar.add(new JButton(previewInxAction), 12);

		titleBar.add(Box.createHorizontalStrut(3));

		// 数据转换
		convertAction = new LanchDataConvertAction();
		if (param.isWindowSystem())
			titleBar.add(new JButton(convertAction));

		titleBar.add(Box.createHorizontalStrut(3));

		// 版面工具
		lanchLayoutAction = new LanchLayoutAction();
		if (param.isWindowSystem()) {
			titleBar.add(new JButton(lanchLayoutAction));
		}

		titleBar.add(Box.createHorizontalStrut(3));

		dataGenAction = new LanchDataGenAction();
		dataGenBtn = new JButton(dataGenAction);

		if (param.isWindowSystem())
			titleBar.add(dataGenBtn);

		titleBar.add(Box.createHorizontalStrut(3));

		splitAction = new LanchSplitToolAction();
		splitBtn = new JButton(splitAction);

		if (param.isWindowSystem() //
				&& isLocalClient() //
				&& !param.isEnglishLocale()) {
			titleBar.add(splitAction);
			titleBar.add(Box.createHorizontalStrut(3));
		}

		titleBar.add(createSwitchViewTypeAction());
	}

	/**
	 * True only on a window system when the configured host name matches the local host name or
	 * address, ignoring case; any lookup exception is printed and yields false.
	 */
	private boolean isLocalClient() {
		SystemParam param = SystemParam.getInstance();
		if (param.isWindowSystem()) {
			try {
				InetAddress inetAddress = InetAddress.getLocalHost();
				String hostName = inetAddress.getHostName();
				String ipAddress = inetAddress.getHostAddress();

				if (param.getHostName().equalsIgnoreCase(hostName)//
						|| ipAddress.equalsIgnoreCase(param.getHostName())) {
					return true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
		}
		return false;
	}

	@Override
	protected JToolBar createTitleToolBar() {
		PlainToolBar toolbar = new PlainToolBar();
		toolbar.setBorder(BorderFactory.createEmptyBorder(4, 5, 4, 5));
		UIUtil.appendBorder(toolbar, BorderFactory.createMatteBorder(0, 0, 1, 0, UIUtil.BORDER_COLOR));
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle7");

		return toolbar;
	}

	/**
	 * Adds a selection listener that refreshes action enablement and binds Delete to deleteAction
	 * while the container has focus. It runs once per newly created container, since a cached one
	 * keeps its bindings. The casts assume the container's class matches viewType, as
	 * createResourceContainer guarantees.
	 */
	private void regListeners() {
		getResourceContainer().addResourceEventListener(new ResourceEventAdapter() {
			@Override
			public void selectionChanged(ResourceSelectionEvent e) {
				updateActionStatus();
			}
		});

		if (viewType == TABLE_VIEW) {
			ResourceContainer resContainer = getResourceContainer();
			InxResourceTable table = (InxResourceTable) resContainer;
			table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
					"delInxAction"); //$NON-NLS-*$
			table.getActionMap().put("delInxAction", deleteAction); //$NON-NLS-*$
		} else {
			ResourceContainer resContainer = getResourceContainer();
			InxResourceList list = (InxResourceList) resContainer;
			list.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
					"delInxAction"); //$NON-NLS-*$
			list.getActionMap().put("delInxAction", deleteAction); //$NON-NLS-*$
		}
	}

	/**
	 * Uses the first selected item; all five selection-dependent actions are enabled only when
	 * something is selected. The export actions refresh their own entries only when there is a
	 * selection and the stored list is non-empty.
	 */
	public void updateActionStatus() {
		InxResource selectedStore = getSelectedInx();
		boolean isEmpty = (selectedStore == null);

		exportAction.setEnabled(!isEmpty);
		inxExportAction.setEnabled(!isEmpty);
		deleteAction.setEnabled(!isEmpty);
		emptyInxAction.setEnabled(!isEmpty);
		previewInxAction.setEnabled(!isEmpty);

		if (!isEmpty && !(resourceList.isEmpty())) {
			exportAction.updateActions();
			inxExportAction.updateActions();
		}
	}

	/**
	 * Two radio items in one ButtonGroup keep exactly one type checked. The returned action shows
	 * the popup just under the pressed component, using the source's height as the y offset.
	 */
	private Action createSwitchViewTypeAction() {
		final JPopupMenu popup = new JPopupMenu();
		ButtonGroup bg = new ButtonGroup();
		JRadioButtonMenuItem mi1 = new JRadioButtonMenuItem(new SwitchViewTypeAction(LIST_VIEW));
		JRadioButtonMenuItem mi2 = new JRadioButtonMenuItem(new SwitchViewTypeAction(TABLE_VIEW));

		bg.add(mi1);
		bg.add(mi2);

		popup.add(mi1);
		popup.add(mi2);

		Action act = new javax.swing.AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				Component c = (Component) e.getSource();
				popup.show(c, 0, c.getHeight());
			}
		};

		act.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/switch_view.png"));
		act.putValue(Action.SHORT_DESCRIPTION, param.getResourceString("inx.switch"));

		return act;
	}

	/**
	 * The table restores its column chooser settings from the "Inx" child of the JOB_FILE_DIALOG
	 * node, while the list is built as InxResourceList(false, 3). Registering this view as a
	 * listener is how container events reach this view's own listeners.
	 */
	private ResourceContainer createResourceContainer() {
		ResourceContainer resContainer = null;
		if (viewType == TABLE_VIEW) {
			resContainer = new InxResourceTable(new InxResourceTableModel());
			Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.JOB_FILE_DIALOG).node("Inx");
			((InxResourceTable) resContainer).installColumnChooserEventHandler(pref);
		} else {
			resContainer = new InxResourceList(false, 3);
		}

		resContainer.addResourceEventListener(this);

		return resContainer;
	}

	public void setData(List<InxResource> resourceList) {
		// Stored first because updateActionStatus, called below, reads resourceList.
		this.resourceList = resourceList;
		setTitleText("");

		ResourceContainer resContainer = getResourceContainer();
		resContainer.setData(resourceList);

		this.revalidate();

		updateActionStatus();

		this.repaint();
	}

	/**
	 * A null or empty list is ignored. After selecting, the change is announced directly to this
	 * view's listeners through fireResourceSelectionEvent.
	 */
	public void selectResource(List<JobResource> resList) {
		if (resList != null && resList.size() > 0) {
			ResourceContainer rc = getResourceContainer();
			if (rc != null) {
				rc.select(resList);
				fireResourceSelectionEvent();
			}
		}
	}

	/**
	 * Returns the first selected resource cast to InxResource, or null when nothing is selected.
	 */
	public InxResource getSelectedInx() {
		if (getResourceContainer().getSelectedResources().size() == 0) {
			return null;
		} else {
			return (InxResource) getResourceContainer().getSelectedResources().get(0);
		}
	}

	/**
	 * Sizes the array to the container's data and copies each element in order, casting it to
	 * InxResource.
	 */
	public InxResource[] getAllData() {
		InxResource[] resources = new InxResource[getResourceContainer().getData().size()];

		if (getResourceContainer().getSelectedResources().size() == 0) {
			return null;
		} else {
			for (int i = 0; i < resources.length; i++) {
				resources[i] = (InxResource) (getResourceContainer().getData().get(i));
			}
		}

		return resources;
	}

	/**
	 * If there is no container, listeners receive a null event.
	 */
	public void fireResourceSelectionEvent() {
		ResourceContainer container = getResourceContainer();

		ResourceSelectionEvent evt = null;

		if (container != null) {
			evt = new ResourceSelectionEvent(container, container.getSelectedResources());
		}

		selectionChanged(evt);
	}

	public void addResourceEventListener(ResourceEventListener l) {
		listenerList.add(ResourceEventListener.class, l);
	}

	public void removeResourceEventListener(ResourceEventListener l) {
		listenerList.remove(ResourceEventListener.class, l);
	}

	/**
	 * Forwards a double click from the container to every listener registered on this view.
	 */
	public void doubleClicked(ResourceDoubleClickEvent e) {
		for (ResourceEventListener listener : listenerList.getListeners(ResourceEventListener.class)) {
			listener.doubleClicked(e);
		}
	}

	/**
	 * Reached both from container events and from fireResourceSelectionEvent; each registered
	 * listener gets the same event.
	 */
	public void selectionChanged(ResourceSelectionEvent e) {
		for (ResourceEventListener listener : listenerList.getListeners(ResourceEventListener.class)) {
			listener.selectionChanged(e);
		}
	}

	/**
	 * Popup requests are forwarded the same way, so menus are built by this view's listeners.
	 */
	public void showPopupMenu(ResourcePopupMenuEvent e) {
		for (ResourceEventListener listener : listenerList.getListeners(ResourceEventListener.class)) {
			listener.showPopupMenu(e);
		}
	}

	/**
	 * Repaints the nearest JLayeredPane ancestor so any layered content above the view is redrawn;
	 * it does nothing when there is no such ancestor.
	 */
	public void repaintStoreView() {
		JLayeredPane layeredPane = (JLayeredPane) SwingUtilities.getAncestorOfClass(JLayeredPane.class, this);
		if (layeredPane != null) {
			layeredPane.repaint();
		}
	}

	/**
	 * One instance per menu item, each bound to a fixed target type. Its own viewType shadows the
	 * outer field, so the outer one is reached through InxResourceView.this.
	 */
	class SwitchViewTypeAction extends javax.swing.AbstractAction {
		private static final long serialVersionUID = -3780595198753934036L;

		private int viewType;
		private Preferences userPref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.STORE);

		public SwitchViewTypeAction(int viewType) {
			this.viewType = viewType;

			String name = "";
			if (viewType == TABLE_VIEW) {
				name = param.getResourceString("word.details");
			} else if (viewType == LIST_VIEW) {
				name = param.getResourceString("word.list");
			}
			putValue(Action.NAME, name);

			// Only the item for the type active at construction starts checked.
			if (InxResourceView.this.viewType == this.viewType) {
				putValue(Action.SELECTED_KEY, true);
			} else {
				putValue(Action.SELECTED_KEY, false);
			}
		}

		public void actionPerformed(ActionEvent e) {
			// Choosing the type already shown does nothing.
			if (InxResourceView.this.viewType == viewType) {
				return;
			}

			// Checked before the switch, because getResourceContainerParent below creates and
			// caches the new container. Listeners are added only to a container not seen before.
			boolean isNewContainer = !resContainerCache.containsKey(Integer.valueOf(viewType));
			InxResourceView.this.viewType = viewType;
			// Persists the choice under the same STORE key that the constructor reads.
			userPref.putInt("ViewType", viewType); //$NON-NLS-*$
			putValue(Action.SELECTED_KEY, true);

			InxResourceView.this.getContentPane().removeAll();
			InxResourceView.this.getContentPane().add(getResourceContainerParent(), BorderLayout.CENTER);
			if (isNewContainer) {
				regListeners();
			}
			InxResourceView.this.revalidate();

			// Refills the shown container with the stored list, which also updates the toolbar
			// actions; a newly created container would otherwise be empty.
			InxResourceView.this.setData(resourceList);
		}
	}
}
