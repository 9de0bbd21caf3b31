package com.galvovex.elecroc.framework.workplace.jtworkbench.dnd;

import com.galvovex.elecroc.common.PatchedTransferHandler;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.DragIconWindow;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

/**
 * Drag source of the palette of processors (see shareNodeDragHandler); drops onto it are refused.
 */
public class JTPDragHander extends PatchedTransferHandler
{

	public int getSourceActions(JComponent c)
	{
		return COPY;
	}

	protected Transferable createTransferable(JComponent c)
	{
		if (c instanceof JList)
		{
			JTPObject jtpObject = (JTPObject) ((JList) c).getSelectedValue();
			if (jtpObject != null)
			{
				JTPObjectTransferable transferable = new JTPObjectTransferable(jtpObject);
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

	public Icon getVisualRepresentation(Transferable t)
	{
		if (t instanceof JTPObjectTransferable)
		{
			return ((JTPObjectTransferable) t).getDragIcon();
		}
		return null;
	}

	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors)
	{
		return false;
	}

	public boolean importData(JComponent comp, Transferable t)
	{
		return false;
	}

	protected void exportDone(JComponent source, Transferable data, int action)
	{
		DragIconWindow iconWindow = DragIconWindow.getInstance(source);
		if (iconWindow != null)
		{
			iconWindow.hideDragIcon();
		}
	}
}
