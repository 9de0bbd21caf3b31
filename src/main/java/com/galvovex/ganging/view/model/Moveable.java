/*
 * Implementations shift their selected items in the given direction.
 */
package com.galvovex.ganging.view.model;

/**
 * 可以移动所选对象顺序的组件
 */
public interface Moveable {

	public void move(MoveTypeEnum moveType);
}
