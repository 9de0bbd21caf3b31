/*
 * Immutable pair of front and back page numbers that are assigned together in one step.
 */
package com.galvovex.ganging.editor;

/**
 * 设置页码时一次赋给页面正、背面的页码
 */
public class PageNumber {

	private int front;

	private int back;

	public PageNumber(int front, int back) {
		this.front = front;
		this.back = back;
	}

	public int getFront() {
		return front;
	}

	public int getBack() {
		return back;
	}
}
