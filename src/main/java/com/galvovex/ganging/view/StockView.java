/*
 * Shows every Stock from the stock service in a sortable table with a toolbar of add and delete
 * buttons and a popup menu for create, edit, duplicate, delete and refresh. The constructor
 * creates the actions, then the toolbar and table, then the popup, and registers as a resource
 * listener last. Saves and deletions go to StockService, and the table model changes only through
 * the four resource callbacks the service fires back. Selection changes drive the delete button
 * and action together, while opening the popup recomputes edit, duplicate and delete from the
 * selection and each stock's delete permission.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.actions.resource.CreateStockAction;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.stock.CreateStockDialog;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.StockService;
import com.galvovex.elecroc.store.service.event.ResourceEvent;
import com.galvovex.elecroc.store.service.event.ResourceListener;
import com.galvovex.ganging.view.actions.DeleteStockAction;
import com.galvovex.ganging.view.actions.DuplicateStockAction;
import com.galvovex.ganging.view.actions.EditStockAction;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.actions.RefreshResourceAction;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.StockTableModel;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the papers in a scrolling table. And it has buttons and commands for
 * maneuvering the papers.
 * 
 */
public class StockView extends AbstractGangingView implements
		ResourceListener<Stock> {

	private static final long serialVersionUID = 3883529726938103691L;
	private ViewToolBar toolBar;
	private JButton addButton;
	private JButton deleteButton;

	private GangingSortableTable<Stock> table;
	/**
	 * Row indices from the table are read straight into this model, and only the resource
	 * callbacks below change its rows.
	 */
	private StockTableModel model;

	private JScrollPane tableScrollPane;

	private OptionMenuAction popupMenuAction;
	private CreateStockAction createStockAction;
	private EditStockAction editStockAction;
	private DuplicateStockAction duplicateStockAction;
	private DeleteStockAction deleteStockAction;
	private RefreshResourceAction<Stock> refreshStockAction;

	private GangingContext gangingContext;

	private StockService stockService;
	private PreferencesService preferenceService;

	/**
	 * Both services come from the context's service factory; the preferences service is used only
	 * to obtain the node that stores the table's column settings.
	 */
	public StockView(GangingContext gangingContext) {
		super(ViewTypeEnum.Stock, gangingContext);

		this.gangingContext = gangingContext;
		this.stockService = gangingContext.getServiceFactory()
				.getStockService();
		this.preferenceService = gangingContext.getServiceFactory()
				.getPreferencesService();

		// The toolbar buttons and the popup are built from the action fields, so actions must be
		// created before components and the popup.
		initActions();
		initComponents();
		installPopupMenu();

		// Registered last so no resource event arrives before the table model exists.
		stockService.addResourceListener(this);
	}

	/**
	 * 
	 * Initializes the GUI components
	 */
	private void initComponents() {
		this.toolBar = new ViewToolBar();
		// The glue goes in before the buttons and takes up the spare width ahead of them.
		toolBar.add(Box.createHorizontalGlue());
		addButton = toolBar.add(createStockAction);
		deleteButton = toolBar.add(deleteStockAction);
		// Starts disabled because the table opens with no selection; updateButtonStates changes it
		// afterwards.
		deleteButton.setEnabled(false);

		model = new StockTableModel();
		table = new GangingSortableTable<Stock>();
		table.setModel(model);
		table.enableSort();
		// Columns keep their own widths instead of being squeezed to the viewport, so the scroll
		// pane can scroll horizontally.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(ListSelectionEvent e) {
						// Ignores the intermediate events of a drag selection so permission checks
						// run once per finished change.
						if (!e.getValueIsAdjusting()) {
							updateButtonStates();
						}
					}

				});

		table.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				if (UIUtil.isDblclickLeftMouseButton(e)) {
					// Uses the row under the pointer, so a double-click below the last row yields
					// -1 and does nothing.
					int row = table.rowAtPoint(e.getPoint());
					if (row != -1) {
						Stock stock = model.get(row);
						editStock(stock);
					}
				}
			}
		});
		// Column state is read and written under the "TableStock" node of the user preference
		// root.
		Preferences pref = preferenceService.userRootNode().node(
				"TableStock");
		table.installColumnEventHandler(pref);

		tableScrollPane = new JScrollPane(table);
		tableScrollPane.getViewport().setOpaque(false);
		tableScrollPane.setOpaque(false);

		contentPane.add(toolBar, BorderLayout.NORTH);
		contentPane.add(tableScrollPane, BorderLayout.CENTER);
	}

	/**
	 * 
	 * Initializes the actions
	 */
	private void initActions() {
		createStockAction = new CreateStockAction(gangingContext);
		// Replaces the action's display name with the generic "new" command label.
		createStockAction.putValue(Action.NAME, R.COMMAND_NEW);

		refreshStockAction = new RefreshResourceAction<Stock>(stockService);
	}

	/**
	 * 
	 * Install the popupmenu over the table
	 */
	private void installPopupMenu() {
		Action[] actions = new Action[] { createStockAction, editStockAction,
				duplicateStockAction, deleteStockAction, refreshStockAction };

		popupMenuAction = new OptionMenuAction(actions);
		popupMenuAction.installPopupMenuOnComponent(table);
		// Installing on the scroll pane too lets the popup open from empty space below the rows.
		popupMenuAction.installPopupMenuOnComponent(tableScrollPane);
		addAction(popupMenuAction);
	}

	/**
	 * Each call adds a separate dock action carrying a DockEvent for the Stock view type.
	 */
	public void addDockObserver(DockObserver dockObserver) {
		addAction(new DockAction(new DockEvent(null,
				ViewTypeEnum.Stock), dockObserver));
	}

	/**
	 * No selection disables edit, duplicate and delete, several rows allow only delete, and one
	 * row allows all three. The loop then turns edit and delete off if any selected stock cannot
	 * be deleted; with one such stock selected, duplicate stays on while edit and delete go off.
	 */
	public void setContextMenuState() {
		Stock[] selectedResources = getSelectedStocks();

		if (selectedResources == null || selectedResources.length == 0) {
			editStockAction.setEnabled(false);
			duplicateStockAction.setEnabled(false);
			deleteStockAction.setEnabled(false);
		} else {
			if (selectedResources != null && selectedResources.length > 1) {
				editStockAction.setEnabled(false);
				duplicateStockAction.setEnabled(false);
				deleteStockAction.setEnabled(true);
			} else {
				editStockAction.setEnabled(true);
				duplicateStockAction.setEnabled(true);
				deleteStockAction.setEnabled(true);
			}

			for (int i = 0; i < selectedResources.length; i++) {
				if (!stockService
						.getPermission(selectedResources[i]).canDelete()) {
					editStockAction.setEnabled(false);
					deleteStockAction.setEnabled(false);
					break;
				}
			}
		}
	}

	/**
	 * Keeps the toolbar button and the delete action in agreement: both are on only when one or
	 * more rows are selected and every selected stock may be deleted.
	 */
	private void updateButtonStates() {
		int[] selectedRows = table.getSelectedRows();

		boolean haveSel = selectedRows.length >= 1;
		deleteStockAction.setEnabled(haveSel);
		deleteButton.setEnabled(haveSel);
		for (int i = 0; i < selectedRows.length; i++) {
			if (!stockService
					.getPermission(model.get(selectedRows[i]))
					.canDelete()) {
				deleteStockAction.setEnabled(false);
				deleteButton.setEnabled(false);
				break;
			}
		}
	}

	/**
	 * Returns null when no row is selected, which both callers treat as nothing to do.
	 */
	private Stock getSelectedStock() {
		int idx = table.getSelectedRow();
		if (idx > -1)
			return model.get(idx);

		return null;
	}

	/**
	 * Always returns an array, empty when nothing is selected, ordered like the selected row
	 * indices.
	 */
	private Stock[] getSelectedStocks() {
		int[] indices = table.getSelectedRows();
		Stock[] selectedValues = new Stock[indices.length];

		for (int i = 0; i < indices.length; i++) {
			selectedValues[i] = model.get(indices[i]);
		}

		return selectedValues;
	}

	public void editStock() {
		editStock(getSelectedStock());
	}

	/**
	 * The owner window decides which CreateStockDialog constructor is used: a Dialog owner is
	 * passed as such and any other owner is cast to Frame.
	 */
	private void editStock(Stock stock) {
		if (stock == null)
			return;

		Window owner = SwingUtilities.windowForComponent(this);
		String title = R.GANGING_PAPER_EDIT + " - "
				+ stock.getName();
		CreateStockDialog dialog = null;
		if (owner instanceof Dialog)
			dialog = new CreateStockDialog((Dialog) owner, title,
					stock, true, stockService);
		else
			dialog = new CreateStockDialog((Frame) owner, title,
					stock, true, stockService);

		dialog.showMe();

		// On OK the six fields are copied back onto the original object, so the instance already
		// in the model is the one saved and later updated.
		if (dialog.isOkPressed()) {
			Stock editedStock = dialog.getStock();
			stock.setName(editedStock.getName());
			stock.setManufacturer(editedStock.getManufacturer());
			stock.setStockColor(editedStock.getStockColor());
			stock.setThickness(editedStock.getThickness());
			stock.setWidth(editedStock.getWidth());
			stock.setHeight(editedStock.getHeight());
			stockService.save(stock);
		}

	}

	/**
	 * The dialog edits a clone whose name carries a copy suffix, so cancelling leaves the selected
	 * stock unchanged.
	 */
	public void duplicateStock() {
		Stock stock = getSelectedStock();
		if (stock == null)
			return;

		stock = stock.clone();
		stock.setName(stock.getName() + COMMON_NAME_COPY);

		Window owner = SwingUtilities.windowForComponent(this);
		String title = R.GANGING_PAPER_COPY;
		CreateStockDialog dialog = null;
		if (owner instanceof Dialog)
			dialog = new CreateStockDialog((Dialog) owner, title,
					stock, false, stockService);
		else
			dialog = new CreateStockDialog((Frame) owner, title,
					stock, false, stockService);

		dialog.showMe();

		if (dialog.isOkPressed()) {
			Stock stockTem = dialog.getStock();
			// The saved copy appears in the table only when the service reports it through
			// resourceAdded.
			stockService.save(stockTem);
		}

	}

	/**
	 * All selected stocks go to the service in one call; an empty selection sends an empty list.
	 */
	public void deleteStock() {
		Stock[] stocks = getSelectedStocks();
		stockService.delete(Arrays.asList(stocks));
	}

	/**
	 * Each popup opening, by action or mouse, first recomputes action states from the current
	 * selection; both hooks return true.
	 */
	private class OptionMenuAction extends OptionPopupMenuAction {
		private static final long serialVersionUID = -2269091076568759603L;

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

	@Override
	public void resourceAdded(ResourceEvent<Stock> e) {
		// Inserts the reported batch at the event's index so the rows follow the service's order.
		int index = e.getIndex();
		model.add(index, e.getResources());
	}

	@Override
	public void resourceCleared(ResourceEvent<Stock> e) {
		model.clear();
	}

	@Override
	public void resourceRemoved(ResourceEvent<Stock> e) {
		// Reported stocks are removed one at a time.
		for (Stock builtinStock : e.getResources()) {
			model.remove(builtinStock);
		}
	}

	@Override
	public void resourceUpdated(ResourceEvent<Stock> e) {
		// Each reported stock is passed to the model's update so its row reflects the saved
		// values.
		for (Stock builtinStock : e.getResources()) {
			model.update(builtinStock);
		}
	}

}
