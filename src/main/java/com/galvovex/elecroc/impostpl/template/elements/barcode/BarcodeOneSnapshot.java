/*
 * Records a BarcodeOne's width, height, content and type, and writes them back on restore. The
 * width and height kept are the same Value objects the element held, and the sizes are evaluated
 * only when getWidth or getHeight is called.
 */
package com.galvovex.elecroc.impostpl.template.elements.barcode;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * 一维码快照
 */
class BarcodeOneSnapshot extends SizeSnapshot {

	protected Value width; // 宽
	protected Value height; // 高
	protected String content; // 内容
	private BarcodeOneType barcodeOneType; // 一维码类型

	public BarcodeOneSnapshot(BarcodeOne barcodeOne, Snapshot parent) {
		super(parent);

		this.width = barcodeOne.getWidth();
		this.height = barcodeOne.getHeight();
		this.content = barcodeOne.getContent();
		this.barcodeOneType = barcodeOne.getBarcodeOneType();
	}

	@Override
	protected void restoreState(Object element) {
		BarcodeOne barcodeOne = (BarcodeOne) element;

		// Restores through the Value setters, so the saved Value objects go back rather than fixed
		// numbers.
		barcodeOne.setWidth(width);
		barcodeOne.setHeight(height);
		barcodeOne.setContent(this.content);
		barcodeOne.setBarcodeOneType(this.barcodeOneType);
	}

	@Override
	public float getHeight() {
		return height.getValue();
	}

	@Override
	public float getWidth() {
		return width.getValue();
	}

}
