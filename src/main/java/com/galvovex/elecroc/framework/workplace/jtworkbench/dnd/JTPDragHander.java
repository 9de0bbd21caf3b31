/*
 * Starts a drag from a JList's selected value: it wraps the value in a transferable and, except on
 * macOS, shows the transferable's icon in a DragIconWindow. The Object overload builds the
 * transferable and getVisualRepresentation supplies its icon; a subclass overrides both of them to
 * drag other value types.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench.dnd;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.DragIconWindow;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.awt.datatransfer.Transferable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

/**
 * Drag source of the palette of processors (see shareNodeDragHandler); drops onto it are refused.
 */
public class JTPDragHander extends shareNodeDragHandler
{

	protected Transferable createTransferable(JComponent c)
	{
		// Any component other than a JList, or a list with no selection, gives null, so no drag
		// starts.
		if (c instanceof JList)
		{
			Object value = ((JList) c).getSelectedValue();
			if (value != null)
			{
				Transferable transferable = createTransferable(value);
				// Mac下拖拽时，不显示
				if (!SystemParam.getInstance().isMacOS())
				{
					DragIconWindow iconWindow = DragIconWindow.getInstance(c);
					if (iconWindow != null)
					{
						iconWindow.showDragIcon(getVisualRepresentation(transferable));
					}
				}
				return transferable;
			}
		}
		return null;
	}

	/** The transferable of the selected list value. */
	protected Transferable createTransferable(Object value)
	{
		// The value is cast, so the list must hold JTPObject values.
		return new JTPObjectTransferable((JTPObject) value);
	}

	public Icon getVisualRepresentation(Transferable t)
	{
		if (t instanceof JTPObjectTransferable)
		{
			return ((JTPObjectTransferable) t).getDragIcon();
		}
		return null;
	}
}
