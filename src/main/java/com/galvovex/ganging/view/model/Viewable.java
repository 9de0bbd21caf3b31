/*
 * Implementations switch their display to the given ViewTypeEnum.
 */
package com.galvovex.ganging.view.model;

/**
 * 可以切换显示方式的视图
 */
public interface Viewable {

	public void showView(ViewTypeEnum viewType);
}
