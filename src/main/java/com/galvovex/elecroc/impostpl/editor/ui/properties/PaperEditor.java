/*
 * Edits the stock (paper) of the primary selected element, which must be a Paper. The panel has
 * three controls: a combo box listing the stock service's stocks plus marker entries, a
 * stock-parameter pane and a margin pane. setSheetElements stores the selection and calls
 * updateProperties, which rebuilds the combo model, selects the matching entry and fills both
 * panes while skipEvent mutes the listeners. A combo selection (actionPerformed) and a pane edit
 * (stateChanged) both end in updateWorkingSpace. It copies the chosen stock's fields into the
 * paper's existing Stock inside one undoable operation and re-anchors the paper on its plate.
 * setWorkSpacePane and setSheetElements must both have run before any event, since the handlers
 * dereference workspace and primaryView.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.common.MediaStockComboRenderer;
import com.galvovex.ganging.manager.StockMarginParamPane;
import com.galvovex.ganging.manager.StockParamPane;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 安排模板中的纸张元素属性编辑器
 */
public class PaperEditor extends JPanel implements SheetElementPropertyEditor,
		ChangeListener, ActionListener {
	private static final long serialVersionUID = -4847630883819601185L;
	/**
	 * Marker entries appended after the real stocks. Both handlers compare entries against them
	 * with equals to trigger the custom and same-size cases.
	 */
	public static final Stock STOCK_CUSTOM = new Stock("<CUSTOM>");
	public static final Stock STOCK_SAME_SIZE_WITH_MEDIA = new Stock(
			"<SAME_SIZE_WITH_MEDIA>");

	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;
	private ServiceFactory serviceFactory;

	private JLabel stockLabel;
	private JComboBox stockComboBox;
	private StockParamPane stockPropertyPanel;
	private StockMarginParamPane marginPropertyPanel;

	/**
	 * Raised while updateProperties refills the controls, so the ActionEvent and ChangeEvents
	 * fired by setModel, setSelectedItem and setStock return early instead of writing back to the
	 * paper.
	 */
	private boolean skipEvent = false;

	public PaperEditor(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
		initComponents();
		regListeners();
	}

	private void initComponents() {
		this.stockLabel = new JLabel(R.GANGING_PAPER);
		this.stockComboBox = new JComboBox();
		this.stockPropertyPanel = new StockParamPane();
		this.stockPropertyPanel.setNameVisible(false);
		this.marginPropertyPanel = new StockMarginParamPane();

		this.setBorder(BorderFactory.createTitledBorder(R.GANGING_FEATURE));
		this.setLayout(new GridBagLayout());
		this.add(this.stockLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						0, 10, 10, 10), 0, 0));
		this.add(this.stockComboBox, new GridBagConstraints(1, 4, 2, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 10), 0, 0));
		this.add(this.stockPropertyPanel, new GridBagConstraints(0, 5, 2, 1,
				0.5, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 10, 10, 10), 0, 0));
		this.add(this.marginPropertyPanel, new GridBagConstraints(2, 5, 1, 1,
				0.5, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 10, 10), 0, 0));
	}

	/**
	 * Model used when the paper sits on a plate: all stocks, then the same-size marker, then the
	 * custom marker. With 5 stocks the list has 7 entries, so the same-size marker is at index 5
	 * and the custom marker at index 6.
	 */
	private DefaultComboBoxModel createtStockComboBoxModel() {
		List<Stock> stockList = this.serviceFactory.getStockService().findAll();
		Vector vector = new Vector(stockList.size() + 3);
		vector.addAll(stockList);
		vector.add(STOCK_SAME_SIZE_WITH_MEDIA);
		vector.add(STOCK_CUSTOM);
		return new DefaultComboBoxModel(vector);
	}

	/**
	 * Model used without a plate. It omits the same-size marker, whose handling in actionPerformed
	 * reads the plate's width and height.
	 */
	private DefaultComboBoxModel createtStockComboBoxModel2() {
		List<Stock> stockList = this.serviceFactory.getStockService().findAll();
		Vector vector = new Vector(stockList.size() + 3);
		vector.addAll(stockList);
		vector.add(STOCK_CUSTOM);
		return new DefaultComboBoxModel(vector);
	}

	private void regListeners() {
		this.stockPropertyPanel.setParamChangeGranularity(true);
		this.marginPropertyPanel.setParamChangeGranularity(true);
		// Both panes report edits to stateChanged, and the combo reports selections to
		// actionPerformed.
		this.stockPropertyPanel.addParamChangeListener(this);
		this.marginPropertyPanel.addParamChangeListener(this);
		this.stockComboBox.addActionListener(this);
	}

	/**
	 * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#getComponent()
	 */
	public JComponent getComponent() {
		return this;
	}

	/**
	 * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#setWorkSpacePane(com.galvovex.elecroc.impostpl.editor.WorkSpacePane)
	 */
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	/**
	 * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#updateProperties()
	 */
	public void updateProperties() {
		this.skipEvent = true;
		Paper paper = (Paper) this.primaryView.getSheetElement();
		Plate plate = (Plate) paper.getParent();
		Stock stock = paper.getStock();
		// The renderer receives the index where the marker entries begin. Without a plate that is
		// the last item (the custom marker); with a plate it is the second-to-last, e.g. 7 items
		// gives index 5.
		if (plate == null) {
			this.stockComboBox.setModel(createtStockComboBoxModel2());
			this.stockComboBox.setRenderer(new MediaStockComboRenderer(
					this.stockComboBox.getItemCount() - 1));
		} else {
			this.stockComboBox.setModel(createtStockComboBoxModel());
			this.stockComboBox.setRenderer(new MediaStockComboRenderer(
					this.stockComboBox.getItemCount() - 2));
		}

		// 设置selected
		ComboBoxModel dataModel = this.stockComboBox.getModel();
		// Linear scan using Stock.equals. A paper stock matching no entry is treated as custom:
		// the name on the paper's own Stock object is overwritten with "<CUSTOM>", and the custom
		// marker is selected.
		boolean found = false;
		for (int i = 0; i < dataModel.getSize(); i++) {
			if (dataModel.getElementAt(i).equals(stock)) {
				found = true;
				break;
			}
		}
		if (found) {
			this.stockComboBox.setSelectedItem(stock);
		} else {
			stock.setName("<CUSTOM>");
			this.stockComboBox.setSelectedItem(STOCK_CUSTOM);
		}

		// Runs before skipEvent is cleared, because filling the panes fires their change events
		// too.
		updateProperties(plate, paper);
		this.skipEvent = false;
	}

	/**
	 * The stock pane always shows the paper's stock, while the margin pane is shown only when
	 * there is a plate. The paper counts as centered only when both anchors are CENTER and both
	 * offsets are 0; any other placement is shown as explicit margins. The stock fields are
	 * editable only for the custom marker, and the margins are locked for the same-size marker.
	 */
	private void updateProperties(Plate plate, Paper paper) {
		// 更新灰板、边距面板
		Stock stock = paper.getStock();
		this.stockPropertyPanel.setStock(stock);
		if (plate == null) {
			this.marginPropertyPanel.setVisible(false);
		} else {
			this.marginPropertyPanel.setVisible(true);
			float[] margin = paper.getMargins();
			boolean stockCentered = false;
			if (paper.getElementAnchorPoint() == ReferencePoint.CENTER
					&& paper.getParentAnchorPoint() == ReferencePoint.CENTER
					&& paper.getXOffset() == 0 && paper.getYOffset() == 0) {
				stockCentered = true;
			}
			this.marginPropertyPanel.setMargins(stockCentered, margin);
		}

		// 维护自定义灰板组件的状态
		boolean customStock = stock.equals(STOCK_CUSTOM);
		boolean sameSizeWithStock = stock.equals(STOCK_SAME_SIZE_WITH_MEDIA);
		this.stockPropertyPanel.setEditable(customStock);
		this.marginPropertyPanel.setEditable(!sameSizeWithStock);
	}

	/**
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e) {
		// Takes the stock as currently edited in the pane, not the combo selection. Margins at
		// indices 1 and 2 become the X and Y offsets, so the array needs at least three entries; a
		// null stock or null margins makes no change.
		if (this.skipEvent) {
			return;
		}
		Paper paper = (Paper) this.primaryView.getSheetElement();
		Plate plate = (Plate) paper.getParent();
		Stock stock = this.stockPropertyPanel.getStock();
		boolean hasPlate = plate != null;
		boolean centerStock = this.marginPropertyPanel.isCenter();
		float[] margins = this.marginPropertyPanel.getMargins();
		if (stock != null && margins != null) {
			this.updateWorkingSpace(stock, hasPlate, centerStock, margins[1],
					margins[2]);
		}
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (this.skipEvent) {
			return;
		}
		Paper paper = (Paper) this.primaryView.getSheetElement();
		Plate plate = (Plate) paper.getParent();
		Stock oldStock = paper.getStock();
		Stock selectedStock = (Stock) this.stockComboBox.getSelectedItem();
		Stock newStock = null;
		// Custom keeps the old width and height, so switching to custom does not resize the paper.
		// Same-size takes the plate's dimensions; that entry exists only in the plate model. Any
		// other entry is copied through CopyHelper.
		if (selectedStock.equals(STOCK_CUSTOM)) {
			newStock = new Stock("<CUSTOM>", "", "", 0f, oldStock.getWidth(),
					oldStock.getHeight());
		} else if (selectedStock.equals(STOCK_SAME_SIZE_WITH_MEDIA)) {
			newStock = new Stock("<SAME_SIZE_WITH_MEDIA>", "", "", 0f,
					plate.getWidth(), plate.getHeight());
		} else {
			newStock = (Stock) new CopyHelper(false).copy(selectedStock);
		}
		boolean hasPlate = plate != null;
		boolean centerStock = this.marginPropertyPanel.isCenter();
		float[] margins = this.marginPropertyPanel.getMargins();
		// Without margins, nothing is applied, even though a new stock was built.
		if (margins == null) {
			return;
		}
		this.updateWorkingSpace(newStock, hasPlate, centerStock, margins[1],
				margins[2]);
	}

	/**
	 * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#setSheetElements(java.util.List,
	 *      com.galvovex.elecroc.impostpl.template.elements.ElementView)
	 */
	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {
		// Only primaryView drives the displayed values and the edits; the list is just stored.
		this.elementList = elementList;
		this.primaryView = primaryView;
		this.updateProperties();
	}

	/**
	 * Copies fields into the paper's existing Stock instead of replacing it, so the paper keeps
	 * the same object. The undo operation starts on paper and stock before any mutation, so the
	 * prior state is recorded. A null stock is ignored. Offsets are applied only with a plate:
	 * centered mode pins both anchors to CENTER at offset 0, and otherwise bottom-left anchoring
	 * uses the margin offsets.
	 */
	private void updateWorkingSpace(Stock stock, boolean hasPlate,
			boolean centerStock, float stockXOffset, float stockYOffset) {
		if (stock == null) {
			return;
		}
		Paper paper = (Paper) this.primaryView.getSheetElement();
		Stock currentStock = paper.getStock();
		this.workspace.getUndoManager().beginUndoableOperation(paper,
				currentStock);
		currentStock.setName(stock.getName());
		currentStock.setManufacturer(stock.getManufacturer());
		currentStock.setStockColor(stock.getStockColor());
		currentStock.setThickness(stock.getThickness());
		currentStock.setWidth(stock.getWidth());
		currentStock.setHeight(stock.getHeight());
		if (hasPlate) {
			if (centerStock) {
				paper.setElementAnchorPoint(ReferencePoint.CENTER);
				paper.setParentAnchorPoint(ReferencePoint.CENTER);
				paper.setXOffset(0);
				paper.setYOffset(0);
			} else {
				paper.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
				paper.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
				paper.setXOffset(stockXOffset);
				paper.setYOffset(stockYOffset);
			}
		}
		this.workspace.getUndoManager().finishUndoableOperation(
				R.GANGING_PAPERPROPERTIES_MODIFY);
		// When the paper is the sheet's root element, its new size changes the sheet extent, so
		// the view is re-zoomed around the centre at the unchanged scale before repainting.
		if (this.workspace.getSheet().getRootSheetElement() == paper) {
			this.workspace.zoomOnCenterPoint(this.workspace.getZoomScale());
		}
		this.workspace.repaintBothSides();
	}
}
