/*
 * Lists the kinds of printing marks, each paired with a display name taken from `R`; `toString`
 * returns that display name. `parseFromString` and `getImageIcon` both work from the constant's
 * own name instead.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.ImageIcon;

/**
 * 标记(MarkType)是钢网图上各种标记的类型,比如裁切标记,颜色条标记等<br/>
 *
 */
public enum MarkType {
	/**
	 * FoldMark, FoldSingle and FoldThree share one display name, so `toString` cannot tell them
	 * apart.
	 */
	AntiCross(R.GANGING_MARK_CROSSREVERSE), 
	CircleMark(R.GANGING_MARK_INTERNAL),
	CornerMark(R.GANGING_MARK_OVAL), 
	CrossMark(R.GANGING_MARK_CROSS), 
	HollowCircle(R.GANGING_MARK_EXTERNAL), 
	SolidMark(R.GANGING_MARK_SOLID),
	Line(R.GANGING_MARK_LINE),
	VerticalLine(R.GANGING_MARK_VERTICALLINE),
	RectangleMark(R.GANGING_MARK_RECTANGLE), 
	TMARK(R.GANGING_MARK_T),
	FoldMark(R.GANGING_MARK_FOLD), 
	FoldSingle(R.GANGING_MARK_FOLD), 
	FoldThree(R.GANGING_MARK_FOLD), 
	CMYKBar(R.COMMON_PROOFBAR+"1"),
	CMYKBar0(R.COMMON_PROOFBAR+"2"),
	CMYKBarCom(R.COMMON_PROOFBAR+"3"),
	ColorBar(R.GANGING_COLORBAR), 
	GrayBar(R.GANGING_STEPSCALE),
    CropMark(R.GANGING_MARK_CROP),
    Comment(R.GANGING_MARK_TEXT),    
    SignatureMark(R.GANGING_MARK_SIGNATURE),
    CustomMark(R.GANGING_CUSTOMMARK), 
    BarCodeMark(R.GANGING_BARCODEMARK);
    
    public ImageIcon getImageIcon(){
    	// The icon path uses the constant name, not the display name, so CropMark loads
    	// "/images/template/CropMark24.png".
    	return ResourceLoader.getImageIcon("/images/template/"+this.name()+"24"+".png");
    }

	MarkType(String name) {
		// This assignment runs after the field initializer, so the empty default never survives
		// construction.
		this.name = name;
	}

	private String name = "";

	/**
	 * 设置和读取 类型名称
	 * 
	 * @return Name
	 */
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * 将字符串转换为标记类型
	 * 
	 * @param type
	 * @return
	 */
	public final static MarkType parseFromString(String type) {
		MarkType result = null;
		// A null or blank string returns null without calling `valueOf`.
		if (type != null && !"".equals(type.trim())) {
			try {
				// `valueOf` matches the constant name exactly, such as "CropMark", not the display
				// text from `toString`; an unknown name is caught and null is returned.
				result = MarkType.valueOf(type);
			} catch (Exception e) {
				e.fillInStackTrace();
			}
		}
		return result;
	}
}
