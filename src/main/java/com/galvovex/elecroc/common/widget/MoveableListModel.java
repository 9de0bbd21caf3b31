/*
 * Holds a list of elements for a Swing list and rearranges them: moveTo relocates a group to a
 * target position, and moveUp and moveDown shift selected rows by one while rows already at an
 * edge stay packed there. Each rearrangement, and sort, fires one contents-changed event over the
 * whole list so views repaint. Reads go through getElementAt, which returns null rather than
 * throwing for bad indexes.
 */
package com.galvovex.elecroc.common.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;

public class MoveableListModel<T> extends AbstractListModel {
    private static final long serialVersionUID = 9154259146897199915L;
    /**
     * Backing list; changes made to it directly fire no event.
     */
    protected List<T>  data = new ArrayList<T>();

    public MoveableListModel() {

    }

    /**
     * indexes must be ascending and elements must hold the values at those indexes in the same
     * order; pos is taken as a position in the list after they are removed, and the clamped
     * position is returned.
     */
    public int moveTo(int pos, Object[] elements, int[] indexes) {
        for (int i = 0; i < indexes.length; i ++) {
            // Each earlier removal shifts later positions left by one, hence the -i: for indexes
            // {1, 3} this removes position 1 and then position 2.
            data.remove(indexes[i] - i);
        }

        int length = data.size();
        int newPos = pos;

        // Clamps pos into 0..size, so a negative target moves the group to the front and a large
        // one to the end.
        if (newPos <= 0) {
            newPos = 0;
        } else if (newPos >= length) {
            newPos = length;
        }

        // Inserting from last to first at the same spot leaves the group in its original order.
        for (int i = elements.length - 1; i >= 0; i --) {
            data.add(newPos, (T)elements[i]);
        }

        fireContentsChanged(this, 0, data.size() - 1);
        return newPos;
    }

    /**
     * indices must be ascending; they are walked from last to first so a move never disturbs a
     * position still to be visited.
     */
    public int[] moveDown(int[] indices) {
        int len = indices.length;
        int[] newIndices = new int[len];
        int max = data.size() - 1;
        Object[] elements = new Object[len];
        int count = 0;
        for (int i = len - 1; i >= 0; i --) {
            // The last row cannot move; count records that a block is pinned at the bottom.
            if (indices[i] == max) {
                ++count;
                elements[i] = data.get(indices[i]);
                newIndices[i] = indices[i];
            } else {
                if (count > 0) {
                    // Identity check against the neighbour just kept: if the row below is that
                    // pinned element, this row stays too. With size 5, {2,3,4} stays {2,3,4},
                    // while {1,4} becomes {2,4}.
                    if (data.get(indices[i] + 1) == elements[i+1]) {
                        ++count;
                        elements[i] = data.get(indices[i]);
                        newIndices[i] = indices[i];
                    } else {
                        elements[i] = data.get(indices[i]);
                        // Swaps the row with the one below by removing it and reinserting it one
                        // place further down.
                        data.remove(indices[i]);
                        data.add(indices[i] + 1, (T)elements[i]);
                        newIndices[i] = indices[i] + 1;
                    }
                } else {
                    elements[i] = data.get(indices[i]);
                    data.remove(indices[i]);
                    data.add(indices[i] + 1, (T)elements[i]);
                    newIndices[i] = indices[i] + 1;
                }
            }
        }

        fireContentsChanged(this, 0, data.size() - 1);
        return newIndices;
    }

    /**
     * Mirror of moveDown: walks ascending indices from first to last, keeping rows pinned at the
     * top and shifting the others up by one.
     */
    public int[] moveUp(int[] indices) {
        int len = indices.length;
        int[] newIndices = new int[len];
        Object[] elements = new Object[len];
        int count = 0;
        for (int i = 0; i < len; i ++) {
            if (indices[i] == 0) {
                ++count;
                elements[i] = data.get(indices[i]);
                newIndices[i] = indices[i];
            } else {
                if (count > 0) {
                    // Stays put only when the row above is the element just kept at the top, so
                    // {0,1,3} becomes {0,1,2}.
                    if (data.get(indices[i] - 1) == elements[i-1]) {
                        ++count;
                        elements[i] = data.get(indices[i]);
                        newIndices[i] = indices[i];
                    } else {
                        elements[i] = data.get(indices[i]);
                        data.remove(indices[i]);
                        data.add(indices[i] - 1, (T)elements[i]);
                        newIndices[i] = indices[i] - 1;
                    }
                } else {
                    elements[i] = data.get(indices[i]);
                    data.remove(indices[i]);
                    data.add(indices[i] - 1, (T)elements[i]);
                    newIndices[i] = indices[i] - 1;
                }
            }
        }

        fireContentsChanged(this, 0, data.size() - 1);
        return newIndices;
    }

    public int getSize() {
        return data.size();
    }

    /**
     * Out-of-range indexes, including any index on an empty list, give null instead of an
     * exception; firstElement, lastElement and get rely on this.
     */
    public T getElementAt(int index) {
        if (index >= 0 && index < data.size()) {
            return data.get(index);
        }
        return null;
    }

    /**
     * Returns a copy, so changing it does not alter the model.
     */
    public List<T> getData() {
        return new ArrayList<T>(data);
    }

    /**
     * On an empty list the event range is 0..-1.
     */
    public void sort(Comparator<T> comparable) {
        Collections.sort(data, comparable);
        int size = data.size();
        fireContentsChanged(this, 0, size - 1);
    }

    /**
     * Replaces the first element equal to elem with elem itself and repaints it. Nothing is fired
     * when it is absent.
     */
    public void update(T elem) {
        int index = data.indexOf(elem);
        if (index != -1) {
            data.set(index, elem);
            fireContentsChanged(this, index, index);
        }
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public boolean contains(T elem) {
        return data.contains(elem);
    }

    public int indexOf(T elem) {
        return data.indexOf(elem);
    }

    public int lastIndexOf(T elem) {
        return data.lastIndexOf(elem);
    }

    public T firstElement() {
        return getElementAt(0);
    }

    public T lastElement() {
        return getElementAt(getSize() - 1);
    }

    public Object[] toArray() {
        return data.toArray(new Object[data.size()]);
    }

    public T get(int index) {
        return getElementAt(index);
    }

}
