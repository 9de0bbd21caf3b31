/*
 * Records a barcode mark's size and settings when created and writes them back through the mark's
 * setters on restore, while giving size-based callers width and height as floats.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.BarCodeTypeEnum;
import com.galvovex.common.TextPositionEnum;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

/**
* 条码标记的快照
*/
class BarCodeMarkSnapshot extends SizeSnapshot
{
	protected Value width;
	protected Value height;
	
	/**起始条码ID*/
	private String barCodeStartID = "000000";
	
	/**字体*/
	protected String font = FONT.DEFAULT_FONT_NAME;

	/**字体大小*/
	protected String fontSize = "12";
	
	/**条形码类型*/
	protected BarCodeTypeEnum barCodeType = BarCodeTypeEnum.Code128C;
	
	/**是否显示条码文本*/
	protected boolean isShowBarCodeText = true;
	
	/**条码文本显示的位置*/
	protected TextPositionEnum ShowTextPosition;

	public BarCodeMarkSnapshot(BarCodeMark barCodeMark, Snapshot parent)
	{
		super(parent);

		// Keeps the same Value objects the mark held, so getWidth and getHeight here evaluate them
		// at call time.
		this.width = barCodeMark.getWidth();
		this.height = barCodeMark.getHeight();
		this.barCodeStartID = barCodeMark.getStartSheetID();
		this.font = barCodeMark.getFont();
		this.fontSize = barCodeMark.getFontSize();
		this.barCodeType = barCodeMark.getBarCodeType();
		this.isShowBarCodeText = barCodeMark.isShowBarCodeText();
		// The position is read from the field directly and has no default of its own.
		this.ShowTextPosition = barCodeMark.ShowTextPosition;
	}

	@Override
	protected void restoreState(Object obj)
	{
		// Every captured setting is written back here; the parent snapshot is not touched by this
		// method.
		BarCodeMark barCodeMark = (BarCodeMark) obj;

		barCodeMark.setWidth(this.width);
		barCodeMark.setHeight(this.height);
		barCodeMark.setFont(this.font);
		barCodeMark.setStartSheetID(this.barCodeStartID);
		barCodeMark.setShowBarCodeText(isShowBarCodeText);
		barCodeMark.setBarCodeType(barCodeType);
		barCodeMark.setShowTextPosition(ShowTextPosition);
		barCodeMark.setFontSize(fontSize);
	}

	@Override
	public float getHeight()
	{
		return height.getValue();
	}

	@Override
	public float getWidth()
	{
		return width.getValue();
	}
}
