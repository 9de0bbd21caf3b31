/*
 * Edits a stock's parameters in a single pane and validates them before OK. Checks run in this
 * order: no stock from the pane, an empty name, a non-positive width or height, then a name
 * already used by another stock. The first failure's message goes to warn. getStock hands back the
 * pane's stock and gives new and copied stocks a fresh ID.
 */
package com.galvovex.ganging.manager.stock;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.manager.AbstractOkCancelDialog;
import com.galvovex.ganging.manager.StockParamPane;
import com.galvovex.ganging.service.StockService;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.UUID;

import javax.swing.BorderFactory;

/**
 * 新建、编辑、复制纸张的对话框
 */
public class CreateStockDialog extends AbstractOkCancelDialog {

	private static final long serialVersionUID = 1L;

	private StockParamPane paramPane = new StockParamPane();

	private Stock stock;

	/** true：编辑已有纸张，名称可以不变；false：新建或复制，名称不能与已有纸张相同 */
	private boolean isEdit;

	private StockService stockService;

	public CreateStockDialog(Dialog owner, String title, Stock stock, boolean isEdit,
			StockService stockService) {
		super(owner, title);
		init(stock, isEdit, stockService);
	}

	public CreateStockDialog(Frame owner, String title, Stock stock, boolean isEdit,
			StockService stockService) {
		super(owner, title);
		init(stock, isEdit, stockService);
	}

	private void init(Stock stock, boolean isEdit, StockService stockService) {
		this.stock = stock;
		this.isEdit = isEdit;
		this.stockService = stockService;
		paramPane.setStock(stock);
		paramPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getRootPane().setDefaultButton(layoutDialog(paramPane, R.DIALOG_OK));
	}

	protected boolean doValidate() {
		Stock edited = paramPane.getStock();
		String msg = null;
		if (edited == null) {
			msg = R.GANGING_PAPER_NULLTIP;
		} else if (edited.getName().length() == 0) {
			msg = R.GANGING_NAME_EMPTYALERT;
		} else if (edited.getWidth() <= 0 || edited.getHeight() <= 0) {
			msg = R.GANGING_PAPER_SIZE;
		} else {
			Stock found = stockService.findByName(edited.getName());
			// An edit may keep its own name, since matching the original ignoring case is not a
			// clash. The stock != null test lets an edit that started from no stock pass this
			// line.
			boolean sameStock = isEdit && stock != null
					&& edited.getName().equalsIgnoreCase(stock.getName());
			if (found != null && !sameStock) {
				msg = R.GANGING_PAPER_EXISTTIP;
			}
		}
		return warn(msg);
	}

	/**
	 * 新建或复制的纸张是新资源，使用新的标识
	 */
	public Stock getStock() {
		Stock result = paramPane.getStock();
		// Only new or copied stocks get a new random ID; an edited stock keeps its own.
		if (result != null && !isEdit) {
			result.setElementID(UUID.randomUUID());
		}
		return result;
	}
}
