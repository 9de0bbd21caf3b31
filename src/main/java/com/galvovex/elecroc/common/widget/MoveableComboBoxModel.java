/*
 * Combo-box model built on MoveableListModel's data list that adds a single selected item. The
 * array and list constructors select the first element, and addElement and addElements also select
 * the first element when the list was empty with no selection. Mutators change data and then fire
 * list-model interval events, while selection changes fire contentsChanged with -1, -1. When the
 * new list extends the current one, setData keeps the existing elements and reports only the
 * appended ones as added.
 */
package com.galvovex.elecroc.common.widget;

import java.io.Serializable;
import java.util.List;

import javax.swing.MutableComboBoxModel;

/**
 * Moveable combobox.
 * 
 */
public class MoveableComboBoxModel<T> extends MoveableListModel<T> implements MutableComboBoxModel, Serializable {

	private static final long serialVersionUID = 7892482778308334438L;

	protected T selectedObject;

	public MoveableComboBoxModel() {
		super();
	}

	/**
	 * Elements are added straight to data without firing events.
	 */
	public MoveableComboBoxModel(T items[]) {
		int c = items.length;

		for (int i = 0; i < c; i++)
			data.add(items[i]);

		if (getSize() > 0) {
			selectedObject = getElementAt(0);
		}
	}

	public MoveableComboBoxModel(List<? extends T> v) {
		data.addAll(v);

		if (getSize() > 0) {
			selectedObject = getElementAt(0);
		}
	}

	public void setSelectedItem(Object anObject) {
		// Fires only when the selection actually changes by equals, so setting null while nothing
		// is selected sends no event.
		if ((selectedObject != null && !selectedObject.equals(anObject)) || (selectedObject == null && anObject != null)) {
			@SuppressWarnings("unchecked")
			T object = (T) anObject;
			selectedObject = object;
			fireContentsChanged(this, -1, -1);
		}
	}

	public T getSelectedItem() {
		return selectedObject;
	}

	public void setSelectedIndex(int anIndex) {
		int size = data.size();

		// -1 clears the selection, and any other out-of-range index throws.
		if (anIndex == -1) {
			setSelectedItem(null);
		} else if (anIndex < -1 || anIndex >= size) {
			throw new IllegalArgumentException("setSelectedIndex: " + anIndex + " out of bounds");
		} else {
			setSelectedItem(data.get(anIndex));
		}
	}

	public int getSelectedIndex() {
		// Returns -1 when nothing is selected or the selected object is not in data.
		return getIndexOf(selectedObject);
	}

	public int getIndexOf(Object anObject) {
		return data.indexOf(anObject);
	}

	@SuppressWarnings("unchecked")
	public void addElement(Object anObject) {
		int index = data.size();
		data.add((T) anObject);
		fireIntervalAdded(this, index, index);

		// Auto-selects only when the list was empty and nothing was selected.
		if (index == 0 && selectedObject == null && anObject != null) {
			setSelectedItem(anObject);
		}
	}

	@SuppressWarnings("unchecked")
	public void insertElementAt(Object anObject, int index) {
		// Selection is not changed here, even when inserting into an empty list.
		data.add(index, (T) anObject);
		fireIntervalAdded(this, index, index);
	}

	public void removeElementAt(int index) {
		// Compared by identity; removing the selected element moves selection to the previous one,
		// or to the next when removing index 0, or to null if it was the only one. For [a,b,c]
		// with a selected, removing index 0 selects b.
		if (getElementAt(index) == selectedObject) {
			if (index == 0) {
				setSelectedItem(getSize() == 1 ? null : getElementAt(index + 1));
			} else {
				setSelectedItem(getElementAt(index - 1));
			}
		}

		data.remove(index);
		fireIntervalRemoved(this, index, index);
	}

	public void removeElement(Object anObject) {
		int index = data.indexOf(anObject);
		if (index != -1)
			removeElementAt(index);
	}

	public void removeAllElements() {
		int lastIndex = data.size() - 1;
		if (lastIndex >= 0) {
			int firstIndex = 0;
			data.clear();
			selectedObject = null;
			fireIntervalRemoved(this, firstIndex, lastIndex);
		} else {
			selectedObject = null;
		}
	}

	public void addElements(List<? extends T> datas) {
		if (datas != null && !datas.isEmpty()) {
			int size = data.size();
			data.addAll(datas);

			// Example: with 2 existing elements and 3 added, the fired interval is 2..4.
			fireIntervalAdded(this, size, size + datas.size() - 1);

			if ((size == 0) && (selectedObject == null) && datas.get(0) != null) {
				setSelectedIndex(0);
			}
		}
	}
	
	public void setData(List<? extends T> data) {
		int size = this.data.size();
		// if new list contains old list: add elements to keep data
		if (data.size() >= size && data.subList(0, size).equals(this.data)) {
			this.data.clear();
			this.data.addAll(data.subList(0, size));
			addElements(data.subList(size, data.size()));
		} else {
			this.data.clear();
			fireIntervalRemoved(this, 0, size - 1);
			addElements(data);
		}
	}
}
