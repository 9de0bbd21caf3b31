/*
 * Adapts a ListIterator to walk a list backwards. Start it at the end, as with
 * listIterator(size()), to get c, b, a from [a, b, c].
 */
package com.galvovex.elecroc.impostpl.template;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * 从后向前遍历列表的迭代器
 */
public class DescendingIterator<E> implements Iterator<E> {
	private final ListIterator<E> listIterator;

	public DescendingIterator(ListIterator<E> listIterator) {
		this.listIterator = listIterator;
	}

	public boolean hasNext() {
		return listIterator.hasPrevious();
	}

	public E next() {
		return listIterator.previous();
	}

	public void remove() {
		listIterator.remove();
	}
}
