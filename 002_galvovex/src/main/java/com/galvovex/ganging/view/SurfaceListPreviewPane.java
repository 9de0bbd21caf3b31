/*
 * Shows every surface the surface service reports as a wrapping grid of zoomable thumbnail cells,
 * each drawn from the surface template's signature with a numbered name under it. The constructor
 * creates the actions, then the list, then the popup menu over that list, then the listeners that
 * tie the list to the service, the zoom handler and the mouse. Resource events from the service
 * keep the list model in step. Selection changes recompute which context actions are enabled and
 * are forwarded to listeners registered on this pane.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.MouseEventFilter;
import com.galvovex.common.MouseZoomHandler;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.quicksearch.ListQuickSearchPopup;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.TemplatePaneExt;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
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
import java.awt.Color;
import java.awt.Component;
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
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SurfaceListPreviewPane extends AbstractGangingView implements ResourceListener<Surface>, MouseZoomHandler.Zoomable {

	private static final long			serialVersionUID	= 5828219590645035137L;
	/**
	 * Shared by every pane; used to re-sort the whole model after each addition.
	 */
	private static final SurfaceComparator	SURFACE_COMPARATOR	= new SurfaceComparator();
	
	private JScrollPane							listScrollPane;
	private GangingList<Surface>					list;
	private GangingListModel<Surface>				model;
	private SurfaceListPreviewCellRenderer			listCellRenderer;

	private OptionMenuAction					popupMenuAction;

	private CreateSurfaceAction				createSurfaceAction;
	private DuplicateSurfaceAction		duplicateSurfaceAction;
	private DeleteSurfaceAction			deleteSurfaceAction;
	private CleanSurfaceAction cleanSurfaceAction;
	private ViewSurfaceInfoAction				surfaceInfoAction;

	private MouseZoomHandler					zoomHandler;

	private SurfaceService						surfaceService;
	
	private SurfaceInfoView						infoView;

	/**
	 * Set only while a double-click opens a surface, so selection events raised during that open
	 * are not forwarded.
	 */
	private boolean skipSelectEvent = false;
	
	public SurfaceListPreviewPane(GangingContext gangingContext) {
		super(ViewTypeEnum.Surface, gangingContext);
		setViewHeaderVisible(false);
		getContentPaneContainer().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR_LIGHT));
		
		surfaceService = gangingContext.getServiceFactory().getSurfaceService(); 
		// Order matters: the popup menu's action array reads these action fields, and it installs
		// on the list that initComponents creates, so both must run before installPopupMenu.
		initActions();
		initComponents();
		installPopupMenu();
		regListeners();		
	}

	private void initComponents() {
		model = new GangingListModel<Surface>();
		list = new GangingList<Surface>(model);
		listCellRenderer = new SurfaceListPreviewCellRenderer();
		list.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		list.setCellRenderer(listCellRenderer);
		list.setOpaque(false);
		list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// With HORIZONTAL_WRAP, a row count of -1 makes cells wrap to fill the viewport width
		// instead of a fixed number of rows.
		list.setVisibleRowCount(-1);
		
		listScrollPane = new JScrollPane(list);
		listScrollPane.setBorder(BorderFactory.createEmptyBorder());
		// The list is not opaque, so the viewport and scroll pane are cleared too, letting the
		// content pane's background show through.
		listScrollPane.getViewport().setOpaque(false);
		listScrollPane.setOpaque(false);
		
		contentPane.add(listScrollPane, BorderLayout.CENTER);	
		
		// Created once and reused by showSelectedSurfaceInfo for every surface.
		infoView = new SurfaceInfoView(getGangingContext());
	}

	private void initActions() {
		createSurfaceAction = new CreateSurfaceAction(getGangingContext());
		// Delete and duplicate use the inner subclasses, which read their targets from this pane's
		// selection; create needs no selection.
		deleteSurfaceAction = new ViewDeleteSurfaceAction();
		duplicateSurfaceAction = new ViewDuplicateSurfaceAction();
		cleanSurfaceAction = new CleanSurfaceAction(); 
		surfaceInfoAction = new ViewSurfaceInfoAction();
	}

	private void installPopupMenu() {
		Action[] actions = {createSurfaceAction, duplicateSurfaceAction, 
				deleteSurfaceAction, cleanSurfaceAction, OptionPopupMenuAction.SEPARATOR, surfaceInfoAction};
		popupMenuAction = new OptionMenuAction(actions);
		popupMenuAction.installPopupMenuOnComponent(list, new MouseEventFilter() {

			@Override
			public boolean accept(MouseEvent event) {
				// Rejects the popup trigger whenever the zoom handler reports a changed scale;
				// before regListeners creates the handler, it is null and every event is accepted.
				if (zoomHandler != null) {
					return !zoomHandler.isZoomScaleChanged();
				}
				return true;
			}
		}, false, false, true);
	}

	private void regListeners() {
		surfaceService.addResourceListener(this);

		zoomHandler = new MouseZoomHandler(this, 0.25f, 0.01f, 0.001f);
		zoomHandler.installOnComponent(list);

		new ListQuickSearchPopup<Surface>() {

			@Override
			protected boolean matchListItem(Surface surface, String text) {
				// Matches a case-insensitive substring of the name, so typing "ab" finds "Cabin";
				// a surface with a null name never matches.
				if (surface.getName() != null && surface.getName().toLowerCase().contains(text.toLowerCase())
						) {
					return true;
				}
				
				return false;
			}
		}.install(list);

		list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Ignoring adjusting events means a drag-selection forwards one event, when it
				// ends.
				if (!skipSelectEvent && !e.getValueIsAdjusting()) {					
					setContextMenuState();
					fireSelectionChanged(e);
				}
			}
		});
		list.addMouseListener(new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e) {
				// getSelectedValue gives the selected surface with the lowest index, so with
				// several selected only that one is opened.
				if(UIUtil.isDblclickLeftMouseButton(e) && list.getSelectedIndices().length>0)
				{
					skipSelectEvent = true;
					Surface surface = (Surface) list.getSelectedValue();
					getGangingContext().getWorkspaceContent().open(surface);
					skipSelectEvent = false;
				}
			}
		});
		
		addHierarchyListener(new HierarchyListener() {

			private boolean	done	= false;

			public void hierarchyChanged(HierarchyEvent e) {
				if (!done) {
					if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
						if (e.getComponent().isShowing()) {
							done = true;
							
						}
					}
				}
			}
		});
	}

	public void addDockObserver(DockObserver dockObserver) {
		addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Surface), dockObserver));
	}

	/**
	 * Duplicate needs exactly one selected surface, delete and info need at least one, and clean
	 * needs only a non-empty list. For example, 2 of 5 selected disables duplicate and enables the
	 * other three.
	 */
	public void setContextMenuState() {

		int count = getSelectedSurfaceCount();
		boolean enabled = (count == 1);
		
		duplicateSurfaceAction.setEnabled(enabled);

		enabled = (count > 0);
		deleteSurfaceAction.setEnabled(enabled);
		surfaceInfoAction.setEnabled(enabled);
		
		enabled = model.getSize()>0;
		cleanSurfaceAction.setEnabled(enabled);
	}

	/**
	 * Linear search by equals; the first match replaces any current selection. A null or absent
	 * surface leaves the selection unchanged.
	 */
	public void setSelectedSurface(Surface surface) {
		if (surface != null) {
			 
			for(int i = 0 ; i < model.getSize() ;i++)
			{
				if(model.get(i).equals(surface))
				{
					list.setSelectedIndex(i);
					return;
				}
			}
		}
	}

	public Surface getSelectedSurface() {
		
		// getSelectedIndex is the lowest selected index, or -1 when nothing is selected.
		int row = list.getSelectedIndex();
		if (row > -1) {
			return (Surface) model.get(row);
		}
		return null;
	}

	public Surface[] getSelectedSurfaces() {
		// The result follows the selected indices in ascending order and is empty when nothing is
		// selected.
		int[] rows = list.getSelectedIndices();
		Surface[] surfaces = new Surface[rows.length];;
		for(int i = 0;i < rows.length;i++)
		{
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
		// Uses the listenerList inherited from JComponent; fireSelectionChanged notifies these in
		// registration order.
		listenerList.add(ListSelectionListener.class, listener);
	}

	public void removeListSelectionListener(ListSelectionListener listener) {
		listenerList.remove(ListSelectionListener.class, listener);
	}

	protected void fireSelectionChanged(ListSelectionEvent e) {
		ListSelectionListener[] list = listenerList.getListeners(ListSelectionListener.class);
		for (int i = 0; i < list.length; i++) {
			list[i].valueChanged(e);
		}
	}

	public void resourceAdded(ResourceEvent<Surface> e) {
		// Items go in at the event's index, but the sort right after decides their final
		// positions.
		int index = e.getIndex();
		List<Surface> res = e.getResources();
		model.addAll(index, res);
		model.sort(SURFACE_COMPARATOR, true);
	}

	public void resourceCleared(ResourceEvent<Surface> e) {
		model.clear();
	}

	public void resourceRemoved(ResourceEvent<Surface> e) {
		for (Surface surface : e.getResources()) {
			model.remove(surface);
		}
	}

	public void resourceUpdated(ResourceEvent<Surface> e) {
		
		// Captured before any update, so the comparison below uses the selection as it was when
		// the event arrived.
		Surface selSurface = getSelectedSurface();
		
		for (Surface surface : e.getResources()) {
			model.update(surface);
			if(surface.equals(selSurface))
			{
				// Clearing and reselecting the same index raises fresh selection events, which
				// refresh the action states and let forwarded listeners pick up the updated
				// surface.
				int index = list.getSelectedIndex();
				list.clearSelection();
				list.setSelectionInterval(index, index);
			}
			// Each updated surface is also pushed to the workspace content, whether or not it is
			// selected.
			getGangingContext().getWorkspaceContent().update(surface);
		}
	}
	
	private void showSelectedSurfaceInfo(Window owner) {
		
		Surface surface = getSelectedSurface();
		if (surface != null) {
			// Only the surface's first sheet is shown, so the surface must have at least one
			// sheet.
			Sheet sheet = (Sheet) surface.getSheetList().get(0);
			infoView.setData(surface, sheet);
			infoView.showDialog(owner);
		}
	}

	public float getZoomScale() {
		return listCellRenderer.getZoomScale();
	}
	
	/**
	 * Used only as a temporary swap target in setZoomScale.
	 */
	private static final DefaultListCellRenderer renderer = new DefaultListCellRenderer();

	public void setZoomScale(float zoomScale) {
		// Only acts while the preview renderer is installed. Swapping to another renderer and back
		// fires renderer property changes, so the list discards cached cell sizes and lays out
		// again at the new scale.
		if (list.getCellRenderer() == listCellRenderer) {
			listCellRenderer.setZoomScale(zoomScale);
			list.setCellRenderer(renderer);
			list.setCellRenderer(listCellRenderer);
		}
	}

	/**
	 * Recomputes the action enable states just before the menu appears, whether a keyboard action
	 * or a mouse event opened it.
	 */
	private class OptionMenuAction extends OptionPopupMenuAction {

		private static final long	serialVersionUID	= -1737287444594544609L;

		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		@Override
		protected boolean prePopup(ActionEvent e) {
			SurfaceListPreviewPane.this.setContextMenuState();
			return true;
		}

		@Override
		protected boolean prePopup(MouseEvent e) {
			SurfaceListPreviewPane.this.setContextMenuState();
			return true;
		}
	}

	private class ViewSurfaceInfoAction extends AbstractAction {

		private static final long	serialVersionUID	= -7250144383307454352L;

		public ViewSurfaceInfoAction() {
			putValue(NAME, R.GANGING_SHEET_INFO);
			putValue(SHORT_DESCRIPTION, getValue(NAME));
		}

		public void actionPerformed(ActionEvent e) {
			Window owner = UIUtil.windowForEvent(e);
			showSelectedSurfaceInfo(owner);
		}
	}

	private class ViewDuplicateSurfaceAction extends DuplicateSurfaceAction {
		
		private static final long	serialVersionUID	= -3057998476019439881L;

		public ViewDuplicateSurfaceAction() {
			super(SurfaceListPreviewPane.this.getGangingContext());			
		}
		
		@Override
		protected Surface getCurrentSelectedSurface() {
			return SurfaceListPreviewPane.this.getSelectedSurface();
		}
	}

	private class ViewDeleteSurfaceAction extends DeleteSurfaceAction {
		
		private static final long	serialVersionUID	= -4409066813280016120L;

		public ViewDeleteSurfaceAction() {
			super(SurfaceListPreviewPane.this.getGangingContext());
		}
		
		@Override
		protected Surface[] getCurrentSelectedSurface() {
			return SurfaceListPreviewPane.this.getSelectedSurfaces();
		}
	}

	/**
	 * Deletes every surface the service holds, regardless of selection, after the user confirms.
	 */
	class CleanSurfaceAction extends AbstractAction {

		private static final long serialVersionUID = 6304151133874539901L;

		private final String ACTION_NAME = R.COMMAND_SIGNATURE_CLEAR;

		public CleanSurfaceAction() {
			putValue(NAME, ACTION_NAME);
			putValue(SHORT_DESCRIPTION, getValue(NAME));
			putValue(ACTION_COMMAND_KEY, "ganging.resource.clean_surface");
			UIUtil.installAccelerator(this);
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window owner = UIUtil.windowForEvent(e);
			SurfaceService sigService = SurfaceListPreviewPane.this.getGangingContext().getServiceFactory().getSurfaceService();
			// The list is fetched before the dialog, so the deletion covers exactly the surfaces
			// that existed when the action started.
			List<Surface> sigList = sigService.findAll();
			int result = JOptionPane.showConfirmDialog(owner, R.GANGING_SIGNATURE_CLEARCONFIRM,
					ACTION_NAME, JOptionPane.OK_CANCEL_OPTION);

			// 0 is JOptionPane.OK_OPTION; cancelling or closing the dialog leaves everything
			// untouched.
			if (result == 0) {
				// Each surface is closed in the workspace before the service deletes it.
				for (Surface template : sigList) {
					SurfaceListPreviewPane.this.getGangingContext().getWorkspaceContent().close(template);
				}
				sigService.delete(sigList);
				SurfaceListPreviewPane.this.getGangingContext().getViewManager().showView(ViewTypeEnum.Surface);
			}
		}
	}

	/**
	 * One component instance serves every cell: getListCellRendererComponent reconfigures it and
	 * returns this, and the list paints it at each cell's position.
	 */
	class SurfaceListPreviewCellRenderer extends TemplatePaneExt implements ListCellRenderer {

		private static final long	serialVersionUID	= -4004196821403736175L;

		/**
		 * Both borders have a 1 px empty outer margin and 10 px inner padding; only the middle
		 * line differs between selected and unselected.
		 */
		private final Border	SELECTED_BORDER		= BorderFactory.createCompoundBorder(
																
				BorderFactory.createEmptyBorder(1, 1, 1, 1)
				, BorderFactory.createCompoundBorder(
						UIManager.getBorder("List.focusSelectedCellHighlightBorder")
						, BorderFactory.createEmptyBorder(10, 10, 10, 10)
				));

		private final Border	UNSELECTED_BORDER	= BorderFactory.createCompoundBorder(

				BorderFactory.createEmptyBorder(1, 1, 1, 1)
				, BorderFactory.createCompoundBorder(
						BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(192, 192, 192, 192))
						, BorderFactory.createEmptyBorder(10, 10, 10, 10)
				));

		private JLabel nameLabel = new JLabel();
		
		private SurfaceListPreviewCellRenderer() {
			setRenderingSetting(SurfaceListPreviewPane.this.getServiceFactory().getRenderingSettingService().getTemplatePreviewRenderingSetting());
			// Starting scale; the zoom handler changes it later through setZoomScale.
			setZoomScale(0.05f);
			setOpaque(true);
			nameLabel.setOpaque(false);
			setSouthRenderer(nameLabel);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			
			if(value!=null) {
				Surface surface = (Surface) value;
				Template tpl = surface.getTemplate();
				// A surface without a template renders with a null template.
				setTemplate(tpl != null ? tpl.getSignature() : null);
				nameLabel.setText(getSurfaceInfo(index, surface));
				setBackground(isSelected ? list.getSelectionBackground() : Color.WHITE);
				Border border = null;
				if (isSelected) {
					border = SELECTED_BORDER;
				}
				else {
					border = UNSELECTED_BORDER;
				}
				setBorder(border);
			}	
			return this;
		}
		
		private String getSurfaceInfo(int index, Surface surface) {
			// Numbers from 1: index 0 with name "Front" gives "1. Front".
			return new StringBuilder().append(index+1).append(". ").append(surface.getName()).toString();
		}
	}
}
