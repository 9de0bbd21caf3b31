/*
 * Describes one origin search as an element view plus grid row and column counts, and is immutable
 * so it can serve as a map key.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.elecroc.impostpl.template.elements.ElementView;

/**
 * 坐标原点查找的参数：在哪个图元视图上、按多少行多少列的网格查找；可作为缓存的键
 */
public class FindParam {
	private final ElementView elementView;
	private final int rowCount;
	private final int columnCount;

	public FindParam(ElementView elementView, int rowCount, int columnCount) {
		this.elementView = elementView;
		this.rowCount = rowCount;
		this.columnCount = columnCount;
	}

	public ElementView getElementView() {
		return elementView;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public int hashCode() {
		int result = 31 + (elementView == null ? 0 : elementView.hashCode());
		result = 31 * result + rowCount;
		return 31 * result + columnCount;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FindParam)) {
			return false;
		}
		FindParam other = (FindParam) obj;
		// The view is compared by identity, so two params are equal only when they refer to the
		// same view object. The hash uses the view's own hashCode, with 0 for null.
		return elementView == other.elementView && rowCount == other.rowCount && columnCount == other.columnCount;
	}
}
