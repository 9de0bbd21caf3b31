/*
 * Holds one imposition entry: a sheet, an Impose on it and an index. toString gives the label
 * shown for the entry, and equals and hashCode compare the same three fields, treating null fields
 * as equal to null.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;

/**
 * 代表一条拼页记录项
 *
 */
class ImposeItem {

	private Sheet sheet;
	private Impose impose;
	private int index;

	public ImposeItem(Sheet sheet, Impose impose, int index) {
		this.sheet = sheet;
		this.impose = impose;
		this.index = index;
	}

	public Impose getImpose() {
		return impose;
	}

	@Override
	public String toString() {
		// For example, a sheet named A with index 3 gives the label "A_Imposition3".
		return sheet.getName() + "_Imposition" + index;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((impose == null) ? 0 : impose.hashCode());
		result = prime * result + index;
		result = prime * result + ((sheet == null) ? 0 : sheet.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses an exact class comparison, so an instance of a subclass never equals an ImposeItem.
		if (getClass() != obj.getClass())
			return false;
		ImposeItem other = (ImposeItem) obj;
		if (impose == null) {
			if (other.impose != null)
				return false;
		} else if (!impose.equals(other.impose))
			return false;
		if (index != other.index)
			return false;
		if (sheet == null) {
			if (other.sheet != null)
				return false;
		} else if (!sheet.equals(other.sheet))
			return false;
		return true;
	}

}
