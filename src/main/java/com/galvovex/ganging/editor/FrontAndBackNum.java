/*
 * Pairs a sorted set of front-side resource page numbers with one for the back side. Both sets are
 * stored by reference, without copying.
 */
package com.galvovex.ganging.editor;

import java.util.SortedSet;

/**
 * 正反面资源页码
 *
 */
public class FrontAndBackNum {

	private SortedSet<Integer> _front;

	private SortedSet<Integer> _back;

	/**
	 * The arguments are front first and then back, although the fields are assigned in the
	 * opposite order.
	 */
	public FrontAndBackNum(SortedSet<Integer> front, SortedSet<Integer> back) {
		this._back=back;
		this._front=front;
	}

	public SortedSet<Integer> get_front() {
		return _front;
	}

	public void set_front(SortedSet<Integer> _front) {
		this._front = _front;
	}

	public SortedSet<Integer> get_back() {
		return _back;
	}

	public void set_back(SortedSet<Integer> _back) {
		this._back = _back;
	}

}
