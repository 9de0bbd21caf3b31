/*
 * JobResourceList variant whose items cannot be reordered by dragging within the list.
 */
package com.galvovex.ganging.view;

/**
 * 页面分组视图中的资源列表：页面只能拖到版面上，不能在列表内拖动排序
 */
public class ResourceList extends JobResourceList {

	private static final long serialVersionUID = 1L;

	public ResourceList() {
		super();
		setDragReOrderEnabled(false);
	}
}
