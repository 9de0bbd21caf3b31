/*
 * A dockable view that lists the surfaces reported by the surface service's resource events, kept
 * sorted by SurfaceComparator. A context menu lets the user create, duplicate, delete or clear
 * surfaces and view sheet details. Each settled selection change refreshes which menu actions are
 * enabled and is passed on to the ListSelectionListeners registered on the pane. A double click
 * opens the selected surface in the workspace without passing the selection on. Sheet details come
 * from one SurfaceInfoView, filled with the selected surface and its first sheet and shown in a
 * modal dialog.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.quicksearch.ListQuickSearchPopup;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.ganging.actions.resource.CreateSurfaceAction;
import com.galvovex.ganging.actions.resource.DeleteSurfaceAction;
import com.galvovex.ganging.actions.resource.DuplicateSurfaceAction;
import com.galvovex.ganging.common.GangingList;
import com.galvovex.ganging.common.GangingListModel;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceComparator;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.elecroc.store.service.event.ResourceEvent;
import com.galvovex.elecroc.store.service.event.ResourceListener;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SurfaceListPane extends AbstractGangingView implements
		ResourceListener<Surface> {
	private static final long serialVersionUID = 5828219590645035137L;
	private static final SurfaceComparator SURFACE_COMPARATOR = new SurfaceComparator();

	private JScrollPane listScrollPane;
	private GangingList<Surface> list;
	private GangingListModel<Surface> model;
	private OptionMenuAction popupMenuAction;
	private CreateSurfaceAction createSurfaceAction;
	private DuplicateSurfaceAction duplicateSurfaceAction;
	private DeleteSurfaceAction deleteSurfaceAction;
	private CleanSurfaceAction cleanSurfaceAction;
	private ViewSurfaceInfoAction surfaceInfoAction;
	
	private SurfaceService surfaceService;
	private SurfaceInfoView infoView;
	private boolean skipSelectEvent = false;

	public SurfaceListPane(GangingContext gangingContext) {
		super(ViewTypeEnum.Surface, gangingContext);
		this.surfaceService = gangingContext.getServiceFactory().getSurfaceService();
		// Order matters here. The actions must exist before installPopupMenu builds the menu, and
		// initComponents must create the list before the menu and the listeners are attached to
		// it.
		initActions();
		initComponents();
		installPopupMenu();
		regListeners();
	}

	private void initComponents() {
		model = new GangingListModel<Surface>();
		list = new GangingList<Surface>(model);
		list.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		list.setCellRenderer(new SurfaceListCellRenderer());
		list.setOpaque(false);
		listScrollPane = new JScrollPane(list);
		listScrollPane.setBorder(BorderFactory.createEmptyBorder());
		listScrollPane.getViewport().setOpaque(false);
		listScrollPane.setOpaque(false);
		contentPane.add(listScrollPane, BorderLayout.CENTER);
		// One info view is kept for the life of the pane and reused by every dialog.
		infoView = new SurfaceInfoView( getGangingContext() );
	}
	private void initActions() {
		createSurfaceAction = new CreateSurfaceAction(getGangingContext());
		deleteSurfaceAction = new ViewDeleteSurfaceAction();
		duplicateSurfaceAction= new ViewDuplicateSurfaceAction();
		cleanSurfaceAction = new CleanSurfaceAction();
		surfaceInfoAction = new ViewSurfaceInfoAction();
	}

	private void installPopupMenu() {
		// The array order is the menu order, and SEPARATOR draws a line before the info entry.
		Action[] actions = new Action[] {
				createSurfaceAction,
				duplicateSurfaceAction,
				deleteSurfaceAction,
				cleanSurfaceAction,
				OptionMenuAction.SEPARATOR,
				surfaceInfoAction
		};		
		popupMenuAction = new OptionMenuAction(actions);
		popupMenuAction.installPopupMenuOnComponent(list);
		addAction(popupMenuAction);
	}

	private void regListeners() {
		surfaceService.addResourceListener(this);
		new ListQuickSearchPopup<Surface>() {
			@Override
			protected boolean matchListItem(Surface surface, String text) {
				// The match is a case-insensitive substring test, and a surface with no name never
				// matches.
				return surface.getName() != null && surface.getName().toLowerCase().contains(text.toLowerCase());
			}
		}.install(list);
		
		list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// skipSelectEvent is true only while a double click opens a surface.
						// Adjusting events are also ignored, so each settled change is handled
						// once.
						if(!skipSelectEvent && !e.getValueIsAdjusting()) {
							setContextMenuState();
							fireSelectionChanged(e);
						}
					}
				});
		
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// The flag is set around the open call, so selection changes made while opening
				// are neither passed on nor used to update the menu.
				if (UIUtil.isDblclickLeftMouseButton(e) && list.getSelectedIndices().length > 0) {
					skipSelectEvent = true;	
					Surface surface = list.getSelectedValue();
					getGangingContext().getWorkspaceContent().open(surface);
					skipSelectEvent = false;
				}
			}
		});
		
		this.addHierarchyListener(new HierarchyListener() {
			private boolean shown = false;

			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				if (!shown) {
					if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
							&& e.getComponent().isShowing()) {
						shown = true;
					}
				}
			}
		});
	}

	public void addDockObserver(DockObserver dockObserver) {
		addAction(new DockAction(new DockEvent(null,
				ViewTypeEnum.Surface), dockObserver));
	}

	public void setContextMenuState() {
		boolean enabled;
		// Duplicate needs exactly one selected surface. Delete and info need at least one. Clear
		// needs only a non-empty list. For example, 3 of 5 selected disables duplicate and enables
		// the rest.
		int count = getSelectedSurfaceCount();
		enabled = count == 1;
		duplicateSurfaceAction.setEnabled(enabled);
		enabled = count > 0; 
		deleteSurfaceAction.setEnabled(enabled);
		surfaceInfoAction.setEnabled(enabled);
		enabled = model.getSize() > 0;
		cleanSurfaceAction.setEnabled(enabled);
	}
	public Surface getSelectedSurface() {
		// JList returns the smallest selected index, so with several surfaces selected the first
		// one in list order is returned.
		int row = list.getSelectedIndex();
		if(row > -1) {
			return model.get(row);
		} else {
			return null;
		}
	}
	
	public Surface[] getSelectedSurfaces() {
		// The indices come in ascending order. When nothing is selected, an empty array is
		// returned.
		int[] rows = list.getSelectedIndices();	
		Surface[] surfaces = new Surface[rows.length];
		for(int i = 0; i < rows.length; i++) {
			surfaces[i] = model.get(rows[i]);
		}
		return surfaces;
	}

	public int getSelectedSurfaceCount() {
		return list.getSelectedCount();
	}
	
	public void clearSelection() {
		list.clearSelection();
	}
	
	public void addListSelectionListener(ListSelectionListener listener) {
		// These listeners are kept in the component's listenerList, apart from the list's own
		// selection model. They receive the list's event unchanged.
		listenerList.add(ListSelectionListener.class, listener);
	}

	public void removeListSelectionListener(ListSelectionListener listener) {
		listenerList.remove(ListSelectionListener.class, listener);
	}

	protected void fireSelectionChanged(ListSelectionEvent e) {
		ListSelectionListener[] list = listenerList
				.getListeners(ListSelectionListener.class);
		for (int i = 0; i < list.length; i++)
			list[i].valueChanged(e);
	}
		
	@Override
	public void resourceAdded(ResourceEvent<Surface> e) {
		int index = e.getIndex();
		List<Surface> res = e.getResources();
		// The surfaces are inserted at the event index, and the sort then decides their final
		// order. When exactly one surface was added, row 0 of the sorted list is selected.
		model.addAll(index, res);
		model.sort(SURFACE_COMPARATOR, true);
		if (res.size() == 1) {
			list.clearSelection();
			list.addSelectionInterval(0, 0);
		}
	}

	@Override
	public void resourceCleared(ResourceEvent<Surface> e) {
		model.clear();
	}

	@Override
	public void resourceRemoved(ResourceEvent<Surface> e) {
		for (Surface surface : e.getResources()) {
			model.remove(surface);
		}
	}

	@Override
	public void resourceUpdated(ResourceEvent<Surface> e) {
		// The selection is read before any update is applied.
		Surface selSurface = getSelectedSurface();
		for (Surface surface : e.getResources()) {
			model.update(surface);	
			if (surface.equals(selSurface)) {
				// The selection is cleared before it is set again at the same index, because
				// setting an unchanged interval fires no event. This way, menu state and forwarded
				// listeners see the updated surface.
				int index = list.getSelectedIndex();
				list.clearSelection();
				list.setSelectionInterval(index, index);
			}
			// Each updated surface is also passed on to the workspace content.
			getGangingContext().getWorkspaceContent().update(surface);
		}
	}

	/**
	 * Gives the inherited delete logic every surface selected in this pane.
	 */
	private class ViewDeleteSurfaceAction extends DeleteSurfaceAction {
		private static final long serialVersionUID = -4409066813280016120L;

		public ViewDeleteSurfaceAction() {
			super(SurfaceListPane.this.getGangingContext());
		}

		@Override
		protected Surface[] getCurrentSelectedSurface() {
			return SurfaceListPane.this.getSelectedSurfaces();
		}
	}

	/**
	 * Gives the inherited duplicate logic the pane's first selected surface.
	 */
	private class ViewDuplicateSurfaceAction extends DuplicateSurfaceAction {
		private static final long serialVersionUID = -3057998476019439881L;

		public ViewDuplicateSurfaceAction() {
			super(SurfaceListPane.this.getGangingContext());
		}

		@Override
		protected Surface getCurrentSelectedSurface() {
			return SurfaceListPane.this.getSelectedSurface();
		}
	}
	
	private class OptionMenuAction extends OptionPopupMenuAction {
		private static final long serialVersionUID = -1737287444594544609L;

		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		@Override
		protected boolean prePopup(ActionEvent e) {
			// Enabled states are recomputed just before the menu opens, whether by keyboard or
			// mouse, so they match the current selection.
			setContextMenuState();
			return true;
		}

		@Override
		protected boolean prePopup(MouseEvent e) {
			setContextMenuState();		
			return true;
		}
	}
	
	class CleanSurfaceAction extends AbstractAction {
		private static final long serialVersionUID = 6304151133874539901L;
		@SuppressWarnings("hiding")
		private final String ACTION_NAME = R.COMMAND_SIGNATURE_CLEAR;
		
		public CleanSurfaceAction() {
			putValue(Action.NAME, ACTION_NAME);
			putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
			putValue(Action.ACTION_COMMAND_KEY,
					"ganging.resource.clean_surface");
			UIUtil.installAccelerator(this);
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window owner = UIUtil.windowForEvent(e);
			SurfaceService surfaceService = getGangingContext().getServiceFactory().getSurfaceService();
			// All surfaces are fetched before the confirmation. Cancelling, or closing the prompt,
			// leaves everything unchanged.
			List<Surface> surfaces = surfaceService.findAll();			
			int result = JOptionPane.showConfirmDialog(owner, R.GANGING_SIGNATURE_CLEARCONFIRM, ACTION_NAME, JOptionPane.OK_CANCEL_OPTION);
			if(result == JOptionPane.OK_OPTION) {								
				// Each surface is closed in the workspace before the service deletes the whole
				// list, and the Surface view is shown afterwards.
				for (Surface surface : surfaces) {
		            getGangingContext().getWorkspaceContent().close(surface);		            
				}
				surfaceService.delete(surfaces);
				getGangingContext().getViewManager().showView(ViewTypeEnum.Surface);
			}
		}
	}
	
	private class ViewSurfaceInfoAction extends AbstractAction {
		private static final long serialVersionUID = -7250144383307454352L;
		
		public ViewSurfaceInfoAction() {
			putValue(Action.NAME, R.GANGING_SHEET_INFO);
			putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The window behind the event becomes the owner of the dialog.
			Window owner = UIUtil.windowForEvent(e);
			showSelectedSurfaceInfo(owner);
		}		
	}
	
	private void showSelectedSurfaceInfo(Window owner) {
		Surface surface = getSelectedSurface();
		if (surface != null) {
			// 默认显示版面的第一校的数据
			Sheet sheet = surface.getSheetList().get(0);
			// setData reloads the table and selects this sheet. showDialog then blocks until the
			// modal dialog is closed.
			infoView.setData(surface, sheet);
			infoView.showDialog(owner);
		}
	}
}
