/*
 * Static helpers for linear search, for joining elements into text and for copying a list by
 * calling each element's public clone through reflection. The nested class and main run one such
 * copy as a demonstration.
 */
package com.galvovex.elecroc.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CollectionUtil {

	private CollectionUtil() {
		
	}
	
	/**
	 * equals is called on each array element, not on key, so a null element throws
	 * NullPointerException.
	 */
	public static <T> boolean contains(T[] array, T key) {
		for (T t : array) {
			if (t.equals(key)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first matching index, or -1 when nothing matches.
	 */
	public static <T> int getIndex(T[] array, T key) {
		for (int i=0; i<array.length; i++) {
			if (array[i].equals(key)) {
				return i;
			}
		}
		return -1;
	}
	
	public static <T> int getIndex(List<T> list, T key) {
		for (int i=0; i<list.size(); i++) {
			if (list.get(i).equals(key)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * The delimiter goes only between elements: a, b, c joined with "," give "a,b,c", and an empty
	 * input gives "".
	 */
	public static <T> String toString(Iterable<T> collection, String delimiter) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (T t : collection) {
			if (i > 0) {
				sb.append(delimiter).append(t.toString());
			} else {
				sb.append(t.toString());
			}
			i++;
		}
		return sb.toString();
	}
	
	public static <T> String toString(T[] array, String delimiter) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (T t : array) {
			if (i > 0) {
				sb.append(delimiter).append(t.toString());
			} else {
				sb.append(t.toString());
			}
			i++;
		}
		return sb.toString();
	}
	
	
	/** 深度复制 */
    @Deprecated
	public static <T> List<T> ListDeepClone(List<T> oldList, Class<T> tClass) {
		// oldList为空或元素不可克隆时返回null
		int oldListSize = oldList.size();
		// Only the first element is checked for Cloneable, and an empty list returns null rather
		// than an empty list.
		if (oldListSize < 1 || !(oldList.get(0) instanceof Cloneable)) {
			return null;
		}

		List<T> newList = null;
		// A Vector input yields a Vector; every other list yields an ArrayList.
		if (oldList instanceof ArrayList) {
			// 使用ArrayList实现深度克隆
			newList = new ArrayList<T>(oldListSize);
		} else if (oldList instanceof Vector) {
			// 使用Vector实现深度克隆
			newList = new Vector<T>(oldListSize);
		} else {
			newList = new ArrayList<T>(oldListSize);
		}

		try {
			for( int i = 0; i < oldListSize; i++ ) {
				T temp = oldList.get(i);
				// getMethod finds only public methods, and Object.clone is protected, so an
				// element without a public clone override ends in NoSuchMethodException. Any
				// failure returns null, never a partly filled list.
				Method m = temp.getClass().getMethod("clone");
				newList.add(i, (T)m.invoke(temp));
			}
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
			return null;
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return null;
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
			return null;
		}
		return newList;
	}
	
	static class NamedItem implements Cloneable{
		String name;
		public NamedItem(String name) {
			this.name = name;
		}
		
		@Override
		public Object clone() {
			NamedItem copy = null;
			try {
				copy = (NamedItem) super.clone();
				// Gives the copy its own String instance; a null name throws NullPointerException.
				String temp = new String(this.name);
				copy.name = temp;
			} catch (CloneNotSupportedException ex) {
				ex.printStackTrace();
			}
			return copy;
		}
		
		@Override
		public boolean equals(Object other) {
			if(this == other) {
				return true;
			}
			// A null argument throws NullPointerException here.
			if (other.getClass().equals(this.getClass())) {
				return ((NamedItem)other).name.equals(name);
			}
			return false;
		}
	}
	
	public static void main(String[] args) {
		NamedItem item1 = new NamedItem("111");
		NamedItem item2 = new NamedItem("222");
		ArrayList<NamedItem> oldList = new ArrayList<NamedItem>();
		oldList.add(item1);
		oldList.add(item2);
		List<NamedItem> newList = CollectionUtil.ListDeepClone(oldList, NamedItem.class);
		NamedItem item = newList.get(0);
		// Prints true because the copy has the same name, then false because it is a different
		// object.
		System.out.println(item.equals(item1));
		System.out.println(item == item1);
	}
}
