/*
 * Edits the paper of a sheet: its stock is picked from the stored stock list or from marker
 * entries, the stock's parameters are shown, and when the paper lies on a plate, its margins and
 * centring too. updateProperties loads the primary view's paper into the widgets with skipEvent
 * raised, so the events those calls fire are ignored. A combo selection (actionPerformed) or an
 * edit in either parameter panel (stateChanged) builds the wanted stock and offsets and hands them
 * to updateWorkingSpace. That method writes them into the paper's existing Stock and position
 * under one undo operation, then repaints. Only the primary view's paper is changed.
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
 * 印刷模板纸张属性页
 *
 */
public class PaperEditor extends JPanel implements SheetElementPropertyEditor,
		ChangeListener, ActionListener {
	private static final long serialVersionUID = -4847630883819601185L;

	/**
	 * 代表自定义Stock，或者说未选择任何已有Stock
	 */
	public static final Stock STOCK_CUSTOM = new Stock("<CUSTOM>");
	/**
	 * 代表与介质同样大小作为工作区
	 */
	public static final Stock STOCK_SAME_SIZE_WITH_MEDIA = new Stock(
			"<SAME_SIZE_WITH_MEDIA>");

	/**
	 * 当前正在编辑的页对象属性
	 */
	private List<? extends SheetElement> elementList;
	/**
	 * 当前视图
	 */
	private ElementView primaryView;

	/**
	 * 工作区
	 */
	private WorkSpacePane workspace;

	/** 服务工厂 */
	private ServiceFactory serviceFactory;

	/** 介质标题标签 */
	private JLabel stockLabel;
	/** 介质复合选择框 */
	private JComboBox stockComboBox;
	/** 介质名称、规格查看面板 */
	private StockParamPane stockPropertyPanel;
	/** 页边距编辑面板 */
	private StockMarginParamPane marginPropertyPanel;

	/** 内部忽略事件状态 */
	private boolean skipEvent = false;

	/**
	 * The service factory is stored before the widgets are built; stock lists are fetched from it
	 * later, on each updateProperties.
	 */
	public PaperEditor(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
		initComponents();
		regListeners();
	}

	private void initComponents() {
		stockLabel = new JLabel(R.GANGING_PAPER);

		stockComboBox = new JComboBox<Object>();
		stockPropertyPanel = new StockParamPane();
		stockPropertyPanel.setNameVisible(false);
		marginPropertyPanel = new StockMarginParamPane();

		setBorder(BorderFactory.createTitledBorder(R.GANGING_FEATURE));
		setLayout(new GridBagLayout());
		// Row 4 holds label and combo; row 5 splits the stock parameters (columns 0-1) and the
		// margins (column 2) with equal 0.5 weights.
		add(stockLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						10, 10, 10), 0, 0));
		add(stockComboBox, new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 10), 0, 0));
		add(stockPropertyPanel, new GridBagConstraints(0, 5, 2, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
						10, 10, 10), 0, 0));
		add(marginPropertyPanel, new GridBagConstraints(2, 5, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
						0, 10, 10), 0, 0));
	}

	private DefaultComboBoxModel createtStockComboBoxModel() {
		List<Stock> stockList = serviceFactory.getStockService().findAll();
		// With a plate, SAME_SIZE and then CUSTOM follow the stored stocks, in that order.
		Vector vector = new Vector(stockList.size() + 3);
		vector.addAll(stockList);
		vector.add(STOCK_SAME_SIZE_WITH_MEDIA);
		vector.add(STOCK_CUSTOM);
		DefaultComboBoxModel stockComboBoxModel = new DefaultComboBoxModel(vector);
		return stockComboBoxModel;
	}

	private DefaultComboBoxModel createtStockComboBoxModel2() {
		List<Stock> stockList = serviceFactory.getStockService().findAll();
		// Used when the paper has no plate: only CUSTOM is appended, since a same-size stock takes
		// the plate's width and height.
		Vector vector = new Vector(stockList.size() + 3);
		vector.addAll(stockList);
		vector.add(STOCK_CUSTOM);
		DefaultComboBoxModel stockComboBoxModel = new DefaultComboBoxModel(
				vector);
		return stockComboBoxModel;
	}

	private void regListeners() {
		stockPropertyPanel.setParamChangeGranularity(true);
		marginPropertyPanel.setParamChangeGranularity(true);
		stockPropertyPanel.addParamChangeListener(this);
		marginPropertyPanel.addParamChangeListener(this);
		stockComboBox.addActionListener(this);
	}

	public JComponent getComponent() {
		return this;
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	public void updateProperties() {
		// Raised for the whole reload: setModel and setSelectedItem fire action events that would
		// otherwise run actionPerformed and write the widget state back into the paper.
		skipEvent = true;
		Paper paper = (Paper) primaryView.getSheetElement();
		Plate plate = (Plate) paper.getParent();
		Stock stock = paper.getStock();
		if (plate == null) {
			this.stockComboBox.setModel(createtStockComboBoxModel2());
			// The renderer is given the index of the first appended marker entry. Example: 3
			// stored stocks without a plate give 4 items and index 3 (CUSTOM); with a plate, 5
			// items and index 3 (SAME_SIZE).
			this.stockComboBox.setRenderer(new MediaStockComboRenderer(
					this.stockComboBox.getItemCount() - 1));
		} else {
			this.stockComboBox.setModel(createtStockComboBoxModel());
			this.stockComboBox.setRenderer(new MediaStockComboRenderer(
					this.stockComboBox.getItemCount() - 2));
		}
		ComboBoxModel dataModel = this.stockComboBox.getModel();
		boolean found = false;
		// Linear search comparing each entry with the paper's stock by equals.
		for (int idx = 0; idx < dataModel.getSize(); idx++) {
			if (dataModel.getElementAt(idx).equals(stock)) {
				found = true;
				break;
			}
		}

		if (found) {
			this.stockComboBox.setSelectedItem(stock);
		} else {
			// A stock not in the list is shown as custom, and the paper's own Stock is renamed in
			// place to the marker name.
			stock.setName("<CUSTOM>");
			this.stockComboBox.setSelectedItem(STOCK_CUSTOM);
		}

		updateProperties(plate, paper);
		skipEvent = false;
	}

	private void updateProperties(Plate plate, Paper paper) {
		Stock stock = paper.getStock();
		stockPropertyPanel.setStock(stock);
		if (plate == null) {
			marginPropertyPanel.setVisible(false);
		} else {
			marginPropertyPanel.setVisible(true);
			float[] margin = paper.getMargins();
			boolean stockCentered = false;
			// Centred means both anchors are CENTER and both offsets are exactly 0; any other
			// placement is shown as margins.
			if (paper.getElementAnchorPoint() == ReferencePoint.CENTER
					&& paper.getParentAnchorPoint() == ReferencePoint.CENTER
					&& paper.getXOffset() == 0f && paper.getYOffset() == 0f)
				stockCentered = true;
			marginPropertyPanel.setMargins(stockCentered, margin);
		}
		// Stock fields are editable only for a custom stock; margins are locked when the stock
		// takes the plate's size.
		boolean customStock = stock.equals(STOCK_CUSTOM);
		boolean sameSizeWithStock = stock.equals(STOCK_SAME_SIZE_WITH_MEDIA);
		stockPropertyPanel.setEditable(customStock);
		marginPropertyPanel.setEditable(!sameSizeWithStock);
	}

	public void stateChanged(ChangeEvent e) {
		// Ignores panel events fired while updateProperties loads values.
		if (skipEvent)
			return;

		Paper paper = (Paper) primaryView.getSheetElement();
		Plate plate = (Plate) paper.getParent();
		Stock stock = stockPropertyPanel.getStock();
		boolean hasPlate = plate != null;
		boolean centerStock = marginPropertyPanel.isCenter();
		float[] margins = marginPropertyPanel.getMargins();

		// A null stock or margin array from a panel means there is no usable input, so nothing is
		// written.
		if (stock == null || margins == null) {
			return;
		}

		// margins[1] and margins[2] become the paper's x and y offsets; the other slots are not
		// used here.
		updateWorkingSpace(stock, hasPlate, centerStock, margins[1], margins[2]);
	}

	public void actionPerformed(ActionEvent e) {
		if (skipEvent)
			return;

		Paper paper = (Paper) primaryView.getSheetElement();
		Plate plate = (Plate) paper.getParent();
		Stock oldStock = paper.getStock();

		Stock selectedStock = (Stock) stockComboBox.getSelectedItem();
		Stock newStock = null;
		// CUSTOM keeps the old width and height and leaves the other fields empty, so switching to
		// custom does not resize the paper.
		if (selectedStock.equals(STOCK_CUSTOM)) {
			newStock = new Stock("<CUSTOM>", "", "", 0, oldStock.getWidth(),
					oldStock.getHeight());
		} else if (selectedStock.equals(STOCK_SAME_SIZE_WITH_MEDIA)) {
			// This entry is listed only when the paper has a plate, so plate is non-null here; the
			// size comes from the plate.
			newStock = new Stock("<SAME_SIZE_WITH_MEDIA>", "", "", 0,
					plate.getWidth(), plate.getHeight());
		} else {
			// Stored stocks are passed through CopyHelper before their values are applied.
			newStock = (Stock) new CopyHelper(false).copy(selectedStock);
		}
		boolean hasPlate = plate != null;
		boolean centerStock = marginPropertyPanel.isCenter();
		float[] margins = marginPropertyPanel.getMargins();
		if (margins == null)
			return;

		updateWorkingSpace(newStock, hasPlate, centerStock, margins[1],
				margins[2]);
	}

	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	/**
	 * 封装更新动作
	 */
	private void updateWorkingSpace(Stock stock, boolean hasPlate,
			boolean centerStock, float stockXOffset, float stockYOffset) {
		if (stock == null)
			return;

		Paper paper = (Paper) primaryView.getSheetElement();
		Stock currentStock = paper.getStock();
		// The undo snapshot covers both the paper (anchors and offsets) and its Stock, which is
		// changed field by field below rather than replaced.
		workspace.getUndoManager().beginUndoableOperation(paper, currentStock);
		currentStock.setName(stock.getName());
		currentStock.setManufacturer(stock.getManufacturer());
		currentStock.setStockColor(stock.getStockColor());
		currentStock.setThickness(stock.getThickness());
		currentStock.setWidth(stock.getWidth());
		currentStock.setHeight(stock.getHeight());
		// Without a plate only the stock's values change and the position is left alone;
		// off-centre placement anchors bottom-left to bottom-left with the offsets from the margin
		// panel.
		if (hasPlate) {
			if (centerStock) {
				paper.setElementAnchorPoint(ReferencePoint.CENTER);
				paper.setParentAnchorPoint(ReferencePoint.CENTER);
				paper.setXOffset(0f);
				paper.setYOffset(0f);
			} else {
				paper.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
				paper.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
				paper.setXOffset(stockXOffset);
				paper.setYOffset(stockYOffset);
			}
		}
		workspace.getUndoManager().finishUndoableOperation(
				R.GANGING_PAPERPROPERTIES_MODIFY);
		// When the paper is the sheet's root element, the view is zoomed again around the centre
		// at the current scale.
		if (workspace.getSheet().getRootSheetElement() == paper)
			workspace.zoomOnCenterPoint(workspace.getZoomScale());
		workspace.repaintBothSides();
	}
}
