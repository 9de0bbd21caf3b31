/*
 * Contract for drag-ordered components: an enable check, drop mode, applying a new order, and
 * stepwise moves.
 */
package com.galvovex.ganging.view.model;

import javax.swing.DropMode;

/**
 * 可以通过拖拽改变对象顺序的组件
 */
public interface DragOrderable<T> {

	public boolean isDragReOrderEnabled();

	public void setListDropMode(DropMode dropMode);

	public void dragChangeOrder(T[] objs);

	public void moveUp();

	public void moveDown();
}
