/*
 * Swing action that creates a new paper stock resource. The constructor sets the name, icon,
 * tooltip and command key and installs an accelerator. When fired, it brings up the Stock view and
 * edits a blank Stock in a CreateStockDialog owned by the event's window. It saves the dialog's
 * stock through the StockService only after OK.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.stock.CreateStockDialog;
import com.galvovex.ganging.service.StockService;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * 新建纸张并保存到纸张资源
 */
public class CreateStockAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private GangingContext gangingContext;

	public CreateStockAction(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		this.putValue(Action.NAME, R.COMMAND_PAPER_NEW);
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/stock_create.png"));
		this.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_PAPER_NEW);
		this.putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.create_stock");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		gangingContext.getViewManager().showView(ViewTypeEnum.Stock);
		Window owner = UIUtil.windowForEvent(e);
		StockService stockService = gangingContext.getServiceFactory().getStockService();
		// The blank starting stock has three empty strings, 0, and the class's default width and
		// height.
		Stock stock = new Stock("", "", "", 0, Stock.DEFAULT_WIDTH, Stock.DEFAULT_HEIGHT);
		CreateStockDialog dialog;
		// Dialog owners use the Dialog constructor, and every other window is cast to Frame.
		if (owner instanceof Dialog) {
			dialog = new CreateStockDialog((Dialog) owner, R.COMMAND_PAPER_NEW, stock, false, stockService);
		} else {
			dialog = new CreateStockDialog((Frame) owner, R.COMMAND_PAPER_NEW, stock, false, stockService);
		}
		dialog.showMe();
		// The result is read after showMe returns; cancelling saves nothing.
		if (dialog.isOkPressed()) {
			stockService.save(dialog.getStock());
		}
	}
}
