/*
 * Records a paper's stock, that stock's size and the selected angle, chained to a parent snapshot.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

/**
 * 纸张的快照：所用的纸张（Stock）对象、其尺寸和所选角度
 */
class PaperSnapshot extends Snapshot {
	private Stock stock;
	private float width;
	private float height;
	private int selectedAngle;

	public PaperSnapshot(Paper paper, Snapshot parent) {
		super(parent);
		stock = paper.getStock();
		// With no stock, width and height stay at 0, and restoring only puts back the null stock
		// and the angle.
		if (stock != null) {
			width = stock.getWidth();
			height = stock.getHeight();
		}
		selectedAngle = paper.getnSelectedAngle();
	}

	@Override
	protected void restoreState(Object target) {
		Paper paper = (Paper) target;
		paper.setStock(stock);
		if (stock != null) {
			// The saved size is written onto the stock object itself, not onto the paper.
			stock.setWidth(width);
			stock.setHeight(height);
		}
		paper.setnSelectedAngle(selectedAngle);
	}
}
