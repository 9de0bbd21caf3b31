package com.galvovex.elecroc.common.widget.combobox;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Key selection of a combo box by the prefix typed so far: keys typed within a second of each
 * other extend the prefix, the first item starting with it (ignoring case) is selected.
 */
public class IncKeySelectionManager implements JComboBox.KeySelectionManager
{
	private static final long TYPING_DELAY = 1000;

	private String prefix = "";
	private long lastTime = 0;

	public int selectionForKey(char aKey, ComboBoxModel model)
	{
		long time = System.currentTimeMillis();
		if (time - lastTime > TYPING_DELAY)
		{
			prefix = "";
		}
		lastTime = time;
		prefix += Character.toLowerCase(aKey);

		int n = model.getSize();
		for (int i = 0; i < n; i++)
		{
			Object item = model.getElementAt(i);
			if (item != null && item.toString().toLowerCase().startsWith(prefix))
			{
				return i;
			}
		}
		return -1;
	}
}
