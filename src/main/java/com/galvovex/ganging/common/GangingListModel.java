/*
 * List model whose add, insert and remove methods change the inherited data list and fire a
 * matching added or removed event, so attached lists repaint.
 */
package com.galvovex.ganging.common;

import com.galvovex.elecroc.common.widget.MoveableListModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 拼大版列表使用的可移动列表模型，增删改时通知列表
 */
public class GangingListModel<T> extends MoveableListModel<T> {
	private static final long serialVersionUID = 1L;

	public void add(T elem) {
		data.add(elem);
		fireIntervalAdded(this, data.size() - 1, data.size() - 1);
	}

	public void insert(T elem, int index) {
		data.add(index, elem);
		fireIntervalAdded(this, index, index);
	}

	public void addAll(List<T> elems) {
		addAll(data.size(), elems);
	}

	/**
	 * index为负或越界时添加到末尾
	 */
	public void addAll(int index, List<T> elems) {
		if (elems == null || elems.isEmpty()) {
			return;
		}
		if (index < 0 || index > data.size()) {
			index = data.size();
		}
		data.addAll(index, elems);
		// Example: on a list of 3, addAll(-1, [a, b]) inserts at 3 and fires the range 3 to 4.
		fireIntervalAdded(this, index, index + elems.size() - 1);
	}

	public void remove(T elem) {
		int index = data.indexOf(elem);
		if (index != -1) {
			data.remove(index);
			fireIntervalRemoved(this, index, index);
		}
	}

	public void removeAll(List<T> elems) {
		// Walks backwards so that a removal does not shift the indexes still to be checked. Every
		// equal element is removed, with one event each, while remove drops only the first match.
		for (int i = data.size() - 1; i >= 0; i--) {
			if (elems.contains(data.get(i))) {
				data.remove(i);
				fireIntervalRemoved(this, i, i);
			}
		}
	}

	public void removeAll() {
		clear();
	}

	public void clear() {
		int size = data.size();
		if (size > 0) {
			data.clear();
			fireIntervalRemoved(this, 0, size - 1);
		}
	}

	/**
	 * A null or empty list just clears the model.
	 */
	public void setData(List<T> elems) {
		clear();
		addAll(elems);
	}

	public void sort(Comparator<T> comparator, boolean isAscent) {
		Comparator<T> c = isAscent ? comparator : Collections.reverseOrder(comparator);
		sort(c);
	}
}
