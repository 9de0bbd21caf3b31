/*
 * Implementations apply the given SelectTypeEnum mode to their own selection.
 */
package com.galvovex.ganging.view.model;

/**
 * 可以按选择方式选择对象的组件
 */
public interface Selectable {

	public void select(SelectTypeEnum selectType);
}
