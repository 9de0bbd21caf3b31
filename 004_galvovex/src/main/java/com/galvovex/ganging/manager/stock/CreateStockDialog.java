package com.galvovex.ganging.manager.stock;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.manager.StockParamPane;
import com.galvovex.ganging.service.StockService;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 新建、编辑、复制纸张的对话框
 */
public class CreateStockDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private StockParamPane paramPane = new StockParamPane();

	private Stock stock;

	/** true：编辑已有纸张，名称可以不变；false：新建或复制，名称不能与已有纸张相同 */
	private boolean isEdit;

	private StockService stockService;

	private boolean okPressed = false;

	public CreateStockDialog(Dialog owner, String title, Stock stock, boolean isEdit,
			StockService stockService) {
		super(owner, title, true);
		init(stock, isEdit, stockService);
	}

	public CreateStockDialog(Frame owner, String title, Stock stock, boolean isEdit,
			StockService stockService) {
		super(owner, title, true);
		init(stock, isEdit, stockService);
	}

	private void init(Stock stock, boolean isEdit, StockService stockService) {
		this.stock = stock;
		this.isEdit = isEdit;
		this.stockService = stockService;
		paramPane.setStock(stock);
		paramPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JButton okButton = new JButton(R.DIALOG_OK);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (doValidate()) {
					okPressed = true;
					dispose();
				}
			}
		});
		JButton cancelButton = new JButton(R.WORD_CANCEL);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		getContentPane().add(paramPane, BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	private boolean doValidate() {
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
			boolean sameStock = isEdit && stock != null
					&& edited.getName().equalsIgnoreCase(stock.getName());
			if (found != null && !sameStock) {
				msg = R.GANGING_PAPER_EXISTTIP;
			}
		}
		if (msg != null) {
			JOptionPane.showMessageDialog(this, msg, getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	public void showMe() {
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * 新建或复制的纸张是新资源，使用新的标识
	 */
	public Stock getStock() {
		Stock result = paramPane.getStock();
		if (result != null && !isEdit) {
			result.setElementID(UUID.randomUUID());
		}
		return result;
	}
}
