/*
 * Orders elements by drawing order. Elements under different non-null parents are ordered by
 * comparing those parents recursively, and otherwise by index in the parent's child list, with -1
 * for a parentless element.
 */
package com.galvovex.elecroc.impostpl.template.elements;

import java.util.Comparator;

/**
 * 按图元在其父图元子列表中的位置（绘制顺序）比较；父图元不同时先比较父图元
 */
public class ElementIndexComparator implements Comparator<SheetElement> {

	public int compare(SheetElement e1, SheetElement e2) {
		SheetElement p1 = e1.getParent();
		SheetElement p2 = e2.getParent();
		if (p1 != p2 && p1 != null && p2 != null) {
			return compare(p1, p2);
		}
		int i1 = p1 == null ? -1 : p1.indexOfChildren(e1);
		int i2 = p2 == null ? -1 : p2.indexOfChildren(e2);
		return i1 < i2 ? -1 : (i1 == i2 ? 0 : 1);
	}
}
