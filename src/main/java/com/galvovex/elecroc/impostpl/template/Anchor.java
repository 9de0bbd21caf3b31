/*
 * Lists the anchor points used when laying out an imposition. Each constant carries a display name
 * taken from the R resources, and toString returns that name. isMarginAnchor picks out the eight
 * margin constants.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.R;

/**
 * 定义拼版时的锚点，支持印版、页面、页面出血、折径、页边距等。
 */
public enum Anchor {
	Plate(R.GANGING_ANCHOR_PLATE), // 印版
	Paper(R.GANGING_ANCHOR_PAPER), 
	Imposition(R.GANGING_ANCHOR_IMPOSITION), // 排版 
	ImpositionBleed(R.GANGING_ANCHOR_IMPOSITIONBLEED), 
	Page(R.GANGING_ANCHOR_PAGE), 
	PageBleed(R.GANGING_ANCHOR_PAGEBLEED), 
	GuttersHorizontal(R.GANGING_ANCHOR_GUTTERSHORIZONTAL), // 水平折径
	GuttersVertical(R.GANGING_ANCHOR_GUTTERSVERTICAL), // 垂直折径
	MarginTop(R.GANGING_ANCHOR_MARGINTOP), // 上页边距
	MarginBottom(R.GANGING_ANCHOR_MARGINBOTTOM), // 下页边距
	MarginLeft(R.GANGING_ANCHOR_MARGINLEFT), // 左页边距
	MarginRight(R.GANGING_ANCHOR_MARGINRIGHT), // 右页边距
	MarginTopLeft(R.GANGING_ANCHOR_MARGINTOPLEFT), // 左上页边距
	MarginTopRight(R.GANGING_ANCHOR_MARGINTOPRIGHT), // 右上页边距
	MarginBottomLeft(R.GANGING_ANCHOR_MARGINBOTTOMLEFT), // 左下页边距
	MarginBottomRight(R.GANGING_ANCHOR_MARGINBOTTOMRIGHT);// 右下页边距

	Anchor(String name) {
		this.name = name;
	}

	/**
	 * 获取Anchor的显示名称。
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns true for the eight Margin* constants and false for the other eight.
	 */
	public boolean isMarginAnchor() {
		switch (this) {
		case MarginTop:
		case MarginBottom:
		case MarginLeft:
		case MarginRight:
		case MarginTopLeft:
		case MarginTopRight:
		case MarginBottomLeft:
		case MarginBottomRight:
			return true;
		default:
			return false;
		}
	}

    @Override
    public String toString() {
        // Returns the display name, not the constant name, so Anchor.valueOf(a.toString()) does
        // not map back to the constant.
        return getName();
    }


	 /** 锚点的显示名称 */
    private String name = "";

}
