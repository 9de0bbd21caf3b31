/*
 * Parameters for shifting a page onto an output sheet: paper width and height (by default 210 by
 * 297 mm in the display unit), an x and y offset, a position mode and an override flag. Size and
 * offset setters reject out-of-range input by keeping the current value, and they notify listeners
 * even when the value does not change. Tags 83 to 87 mark the fields, and tag 9 marks a name
 * change. reInitParams restores the defaults without per-field messages before the base class
 * sends tag 7.
 */
package com.galvovex.elecroc.resource.pdfhandling.data.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.resource.pdfhandling.data.PostionMode;

/**
 * <pre>
 * Description: 移位参数类
 * 
 */
public class ParameterDisplace extends ParameterAbstract {

	private static final long serialVersionUID = 20090160929l;
	private static final SystemParam systemParam = SystemParam.getInstance();
	/**
	 * 最终生成的PDF或TIFF文档的宽度，当等于DefaultNullValue时，则为原文档宽度
	 */
	private double paperWidth = Unit.mmToDisplayValue(systemParam.getUnitType(), 210d);
	/**
	 * 最终生成的PDF或TIFF文档的高度，当等于DefaultNullValue时，则为原文档高度
	 */
	private double paperHeight = Unit.mmToDisplayValue(systemParam.getUnitType(), 297d);
	/**
	 * 移位的X轴左边距
	 */
	private double x = 0;
	/**
	 * 移位的Y轴上边距
	 */
	private double y = 0;

	private PostionMode posMode = PostionMode.Custom;

	/**
	 * 构造方法，初始化后缀
	 */
	public ParameterDisplace() {
		suffix = "-Displace";// 后缀
	}

	/**
	 * <pre>
	 * Description: 
	 * 将参数列表初始化，仅初始化缺省参数，而非 原始初始化
	 * 	 </pre>
	 */
	public void reInitParams() {
		// Fields are assigned directly, so only the base class's tag 7 reaches listeners, not tags
		// 83 to 87.
		posMode = PostionMode.Custom;
		x = 0;
		y = 0;
		paperWidth = Unit.mmToDisplayValue(systemParam.getUnitType(), 210d);
		paperHeight = Unit.mmToDisplayValue(systemParam.getUnitType(), 297d);
		super.reInitParams();
	}

	/**
	 * A plain flag; setting it sends no notification.
	 */
	private boolean isOverride = false;

	public void setIsOverride(boolean isOverride) {
		this.isOverride = isOverride;
	}

	public boolean isOverride() {
		return isOverride;
	}

	public PostionMode getPosMode() {
		return posMode;
	}

	public void setPosMode(PostionMode posMode) {
		// Notifies with tag 87 only when the mode actually changes.
		if (posMode != this.posMode) {
			PostionMode old = this.posMode;
			this.posMode = posMode;
			fireNotify(old, posMode, 87);
		}
	}

	/**
	 * 设置最终输出文档的宽度
	 * 
	 * @param paperWidth
	 *            要设置的宽度
	 */
	public void setPaperWidth(double paperWidth) {
		double old = this.paperWidth;
		// A width below the minimum (3.18 mm) keeps the current value unless it equals
		// DefaultNullValue, which stands for the original document width. A width above 2000 mm is
		// also rejected. In millimetres, setting 1 or 2500 leaves 210 in place.
		if (paperWidth < this.Default_MinW_MM && paperWidth != ParameterAbstract.DefaultNullValue)
			paperWidth = this.paperWidth;
		if (paperWidth > this.Default_MaxW_MM)
			paperWidth = this.paperWidth;
		this.paperWidth = paperWidth;
		// Fires tag 83 even when the value was rejected, so old and new can be equal.
		fireNotify(old, paperWidth, 83);
	}

	/**
	 * 获取输出文档宽度
	 * 
	 * @return
	 */
	public double getPaperWidth() {
		return paperWidth;
	}

	/**
	 * 设置输出文档的高度
	 * 
	 * @param paperHeight
	 *            要设置的文档高度
	 */
	public void setPaperHeight(double paperHeight) {
		double old = this.paperHeight;
		if (paperHeight < this.Default_MinH_MM && paperHeight != ParameterAbstract.DefaultNullValue)
			paperHeight = this.paperHeight;
		if (paperHeight > this.Default_MaxH_MM)
			paperHeight = this.paperHeight;
		this.paperHeight = paperHeight;
		// Height follows the same rules as width and always sends tag 84.
		fireNotify(old, paperHeight, 84);
	}

	/**
	 * 获取输出文档的高度
	 * 
	 * @return
	 */
	public double getPaperHeight() {
		return paperHeight;
	}

	/**
	 * 获取左边距
	 * 
	 * @return
	 */
	public double getParamX() {
		return x;
	}

	/**
	 * 设置左边距
	 * 
	 * @param x
	 *            要设置的左边距
	 */
	public void setParamX(double x) {
		double old = this.x;
		// Requires originalSize to be set. x is accepted only in the range from minus the original
		// width to the paper width plus the original width. With an original width of 100 and
		// paper of 210, -150 and 320 are rejected and 300 is accepted.
		if (x < -this.getOriginalSize().getWidth())
			x = this.x;
		if (x > paperWidth + this.getOriginalSize().getWidth())
			x = this.x;
		this.x = x;
		// Tag 85 is sent after every call, whether or not x was accepted.
		fireNotify(old, x, 85);
	}

	/**
	 * 获取上边距
	 * 
	 * @return
	 */
	public double getParamY() {
		return y;
	}

	/**
	 * 设置上边距
	 * 
	 * @param y
	 *            要设置的上边距
	 */
	public void setParamY(double y) {
		double old = this.y;
		// Same range rule as x, using the original height and the paper height; tag 86 always
		// follows.
		if (y < -this.getOriginalSize().getHeight())
			y = this.y;
		if (y > paperHeight + this.getOriginalSize().getHeight())
			y = this.y;
		this.y = y;
		fireNotify(old, y, 86);
	}

	/**
	 * Adds a tag 9 notification, only when the name actually changes; setIOperateObject reaches
	 * this override too.
	 */
	public boolean setTargetFileName(String str) {
		if (super.setTargetFileName(str)) {
			fireNotify(null, str, 9);
			return true;
		}
		return false;
	}
}
