/*
 * Displays every Stock from the stock service in a searchable list and lets the user create, edit,
 * duplicate, delete and refresh stocks through a popup menu. The constructor builds the actions,
 * then the list, then the popup, and only then registers for resource events, so event handlers
 * always find a ready model. The service owns the data: edits, copies and deletions go to
 * StockService, which reports back through the four resource callbacks that keep the list model in
 * step. Selection changes and each popup opening recompute which actions are enabled, checking
 * each selected stock's delete permission.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.widget.quicksearch.ListQuickSearchPopup;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.actions.resource.CreateStockAction;
import com.galvovex.ganging.common.GangingList;
import com.galvovex.ganging.common.GangingListModel;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.stock.CreateStockDialog;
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
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows a list of the all papers in the stock model. Has buttons and commands
 * for manipulating the papers.
 * 
 */
public class StockListView extends AbstractGangingView implements
		ResourceListener<Stock> {
	private static final long serialVersionUID = 3883529726938103691L;
	private JScrollPane listScrollPane;
	private GangingList<Stock> list;
	/**
	 * Row indices from the list are looked up here, so the model and the list must share one
	 * order; only the resource callbacks below change its contents.
	 */
	private GangingListModel<Stock> model;
	private OptionMenuAction popupMenuAction;
	private CreateStockAction createStockAction;
	private EditStockAction editStockAction;
	private DuplicateStockAction duplicateStockAction;
	private DeleteStockAction deleteStockAction;
	private RefreshResourceAction<Stock> refreshStockAction;
	private GangingContext gangingContext;

	private StockService stockService;

	/**
	 * Actions must exist before installPopupMenu builds the menu from them, and the list must
	 * exist before the popup can be attached to it.
	 */
	public StockListView(GangingContext gangingContext) {
		super(ViewTypeEnum.Stock, gangingContext);

		this.gangingContext = gangingContext;
		this.stockService = gangingContext.getServiceFactory()
				.getStockService();

		initActions();
		initComponents();
		installPopupMenu();

		// Registering last means no resource event can reach the model before it has been created.
		stockService.addResourceListener(this);
	}

	/**
	 * 
	 * Initializes the GUI components
	 */
	private void initComponents() {
		model = new GangingListModel<Stock>();
		list = new GangingList<Stock>(model);
		list.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		list.setCellRenderer(new StockListCellRenderer());
		list.setOpaque(false);

		listScrollPane = new JScrollPane(list);
		listScrollPane.setBorder(BorderFactory.createEmptyBorder());
		listScrollPane.getViewport().setOpaque(false);
		listScrollPane.setOpaque(false);

		// Matching is a case-insensitive substring test, so typing "gl" finds "Gloss 150"; stocks
		// with a null name never match.
		ListQuickSearchPopup<Stock> listQsp = new ListQuickSearchPopup<Stock>() {
			protected boolean matchListItem(Stock listItem, String text) {
				return (listItem.getName() != null && listItem.getName()
						.toLowerCase().contains(text.toLowerCase()));
			}
		};
		listQsp.install(list);

		list.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(ListSelectionEvent e) {
						// Skips the intermediate events fired during a drag selection so the
						// permission checks run once per finished change.
						if (!e.getValueIsAdjusting()) {
							updateButtonStates();
						}
					}

				});

		list.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				// A double-click edits the list's selected value, not a lookup of the item under
				// the pointer; it does nothing when the selection is empty.
				if (UIUtil.isDblclickLeftMouseButton(e)) {
					if (list.getSelectedIndices().length > 0) {
						Stock stock = list.getSelectedValue();
						editStock(stock);
					}

				}

			}

		});

		contentPane.add(listScrollPane, BorderLayout.CENTER);
	}

	/**
	 * 
	 * Initializes the actions
	 */
	private void initActions() {
		createStockAction = new CreateStockAction(gangingContext);
		// Replaces the action's display name with the generic "new" command label for this view.
		createStockAction.putValue(Action.NAME, R.COMMAND_NEW);

		editStockAction = new EditStockAction(this);
		duplicateStockAction = new DuplicateStockAction(this);
		deleteStockAction = new DeleteStockAction(this);

		refreshStockAction = new RefreshResourceAction<Stock>(stockService);
	}

	/**
	 * 
	 * Install the popupmenu over the list
	 */
	private void installPopupMenu() {
		// Menu items appear in this array's order.
		Action[] actions = new Action[] { createStockAction, editStockAction,
				duplicateStockAction, deleteStockAction, refreshStockAction };

		popupMenuAction = new OptionMenuAction(actions);
		popupMenuAction.installPopupMenuOnComponent(list);
		addAction(popupMenuAction);

	}

	/**
	 * Each call adds a separate dock action to the view, carrying a DockEvent for the Stock view
	 * type.
	 */
	public void addDockObserver(DockObserver dockObserver) {
		addAction(new DockAction(new DockEvent(null,
				ViewTypeEnum.Stock), dockObserver));
	}

	/**
	 * Recomputes popup action states from the current selection: none selected disables all three,
	 * several selected allow only delete, and exactly one allows all three. The permission loop
	 * can then turn edit and delete back off; for example one selected stock that cannot be
	 * deleted ends with edit off, duplicate on and delete off.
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

			// Stops at the first stock whose permission forbids deletion, since one such stock is
			// enough to disable the actions.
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
	 * Handles only the delete action: it is enabled when at least one row is selected and every
	 * selected stock may be deleted.
	 */
	private void updateButtonStates() {
		int[] selectedRows = list.getSelectedIndices();

		boolean haveSel = selectedRows.length >= 1;
		deleteStockAction.setEnabled(haveSel);
		for (int i = 0; i < selectedRows.length; i++) {
			if (!stockService
					.getPermission(model.get(selectedRows[i]))
					.canDelete()) {
				deleteStockAction.setEnabled(false);
				break;
			}
		}
	}

	/**
	 * Returns null when nothing is selected, which every caller checks for before opening a
	 * dialog.
	 */
	private Stock getSelectedStock() {
		int idx = list.getSelectedIndex();
		if (idx > -1)
			return model.get(idx);

		return null;
	}

	/**
	 * Always returns an array, which is empty when nothing is selected; its order follows the
	 * selected indices.
	 */
	private Stock[] getSelectedStocks() {
		int[] indices = list.getSelectedIndices();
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
	 * The dialog is parented to whichever window holds this view, using the Dialog constructor
	 * when that window is a dialog and casting to Frame otherwise.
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

		// Cancelling leaves the stock untouched; on OK the six edited fields are copied onto the
		// original object so the instance held in the model is the one saved.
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
	 * Works on a clone so the original stays unchanged if the dialog is cancelled; the clone's
	 * name gets a copy suffix before being shown.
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
			// Saves the object the dialog returns; the new stock reaches the list through the
			// resource-added callback, not directly.
			stockService.save(stockTem);
		}

	}

	/**
	 * Sends every selected stock in one call; with nothing selected the list is empty.
	 */
	public void deleteStock() {
		Stock[] stocks = getSelectedStocks();
		stockService.delete(Arrays.asList(stocks));
	}

	/**
	 * Both popup hooks recompute action states from the current selection just before the menu
	 * opens, whether it was triggered by an action or by the mouse, and both return true.
	 */
	private class OptionMenuAction extends OptionPopupMenuAction {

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
		// Inserts the whole batch at the index the event reports, keeping the service's order.
		int index = e.getIndex();
		model.addAll(index, e.getResources());
	}

	@Override
	public void resourceCleared(ResourceEvent<Stock> e) {
		model.clear();
	}

	@Override
	public void resourceRemoved(ResourceEvent<Stock> e) {
		// Each reported stock is removed from the model individually.
		for (Stock builtinStock : e.getResources()) {
			model.remove(builtinStock);
		}
	}

	@Override
	public void resourceUpdated(ResourceEvent<Stock> e) {
		// Each reported stock is passed to the model's update individually so its row can be
		// redrawn.
		for (Stock builtinStock : e.getResources()) {
			model.update(builtinStock);
		}
	}

}
