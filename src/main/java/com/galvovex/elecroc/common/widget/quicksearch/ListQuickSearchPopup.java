/*
 * Subclasses decide whether one item matches the typed text. match, matchNext and matchPrevious
 * all use one circular scan over the list model, which selects and scrolls to the first hit.
 * install must receive a JList, because it keeps the cast component before the base install runs.
 */
package com.galvovex.elecroc.common.widget.quicksearch;

import javax.swing.JComponent;
import javax.swing.JList;

/**
 * Quick search over the items of a JList: the first matching item, counted from the selected one
 * and wrapping around, is selected.
 */
public abstract class ListQuickSearchPopup<T> extends QuickSearchPopup
{
	protected JList list;

	protected abstract boolean matchListItem(T item, String text);

	@Override
	public void install(JComponent c)
	{
		this.list = (JList) c;
		super.install(c);
	}

	@Override
	protected boolean match(String str)
	{
		// The selected item is tried first, so typing more letters keeps it selected while it
		// still matches. With no selection (-1), the scan starts at item 0.
		return search(str, Math.max(list.getSelectedIndex(), 0), 1);
	}

	@Override
	protected boolean matchNext(String str)
	{
		return search(str, list.getSelectedIndex() + 1, 1);
	}

	@Override
	protected boolean matchPrevious(String str)
	{
		return search(str, list.getSelectedIndex() - 1, -1);
	}

	@SuppressWarnings("unchecked")
	private boolean search(String str, int from, int step)
	{
		int n = list.getModel().getSize();
		for (int i = 0; i < n; i++)
		{
			// The double modulo keeps backward steps in range: with 5 items and item 0 selected,
			// matchPrevious starts from -1, giving ((-1 % 5) + 5) % 5 = 4, the last item. An empty
			// model skips the loop and returns false.
			int index = ((from + i * step) % n + n) % n;
			if (matchListItem((T) list.getModel().getElementAt(index), str))
			{
				list.setSelectedIndex(index);
				list.ensureIndexIsVisible(index);
				return true;
			}
		}
		return false;
	}
}
