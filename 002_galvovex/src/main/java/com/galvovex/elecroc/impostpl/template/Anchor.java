/*
 * Defines the reference lines an element can be positioned against: plate, paper, imposition and
 * page edges with their bleed variants, horizontal and vertical gutter centre lines, and eight
 * margin anchors. Each constant takes its display name from an R constant, and toString returns
 * that name.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.R;

/**
 * 锚点(Anchor)定义
 * 
 */
public enum Anchor {
	
	Plate(R.GANGING_ANCHOR_PLATE),						// 版材边线
	Paper(R.GANGING_ANCHOR_PAPER),						// 裁切边线
	Imposition(R.GANGING_ANCHOR_IMPOSITION),					// 成品拼大版边线
	ImpositionBleed(R.GANGING_ANCHOR_IMPOSITIONBLEED),				// 成品拼大版出血边线
	Page(R.GANGING_ANCHOR_PAGE),						// 成品边线
	PageBleed(R.GANGING_ANCHOR_PAGEBLEED),					// 成品出血边线

	GuttersHorizontal(R.GANGING_ANCHOR_GUTTERSHORIZONTAL),					// 横向间隙中线
	GuttersVertical(R.GANGING_ANCHOR_GUTTERSVERTICAL),						// 纵向间隙中线
	
	MarginTop(R.GANGING_ANCHOR_MARGINTOP),		// 上页边距
	MarginBottom(R.GANGING_ANCHOR_MARGINBOTTOM),		// 下页边距
	MarginLeft(R.GANGING_ANCHOR_MARGINLEFT),		// 左页边距
	MarginRight(R.GANGING_ANCHOR_MARGINRIGHT),		// 右页边距
	
	MarginTopLeft(R.GANGING_ANCHOR_MARGINTOPLEFT),	// 左上页边距
	MarginTopRight(R.GANGING_ANCHOR_MARGINTOPRIGHT),	// 右上页边距
	MarginBottomLeft(R.GANGING_ANCHOR_MARGINBOTTOMLEFT),	// 左下页边距
	MarginBottomRight(R.GANGING_ANCHOR_MARGINBOTTOMRIGHT);	// 右下页边距
	
	private String name = "";
	private Anchor(String name){
		this.name = name;
	}
	
	/** 返回该锚点名字 */
	public String getName(){
		return name;
	}
	
	/** 是否页边距锚点 */
	public boolean isMarginAnchor(){
		// True for exactly the eight Margin constants; every edge and gutter anchor falls through
		// the switch to false.
		switch(this){
		case MarginTop:
		case MarginBottom:
		case MarginLeft:
		case MarginRight:
		case MarginTopLeft:
		case MarginTopRight:
		case MarginBottomLeft:
		case MarginBottomRight:
			return true;
		}
		return false;
	}
	
	/** 返回该锚点名字 */
	@Override
	public String toString(){
		return getName();
	}
}
