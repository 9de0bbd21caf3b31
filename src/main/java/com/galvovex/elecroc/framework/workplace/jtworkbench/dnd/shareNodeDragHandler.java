/*
 * Lets a user drag the selected JtpNode out of a JList as a copy-only source, while refusing every
 * drop. createTransferable wraps the selection in a ShareNodeTransferable and, except on macOS,
 * shows its icon in a DragIconWindow. exportDone hides that window once the drag ends.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench.dnd;

import com.galvovex.elecroc.common.PatchedTransferHandler;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.DragIconWindow;
import com.galvovex.elecroc.model.jtp.node.JtpNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

public class shareNodeDragHandler extends PatchedTransferHandler
{

	public int getSourceActions(JComponent c)
	{
		return COPY;
	}

	protected Transferable createTransferable(JComponent c)
	{
		if (c instanceof JList)
		{
			JList originList = (JList) c;
			JtpNode jtpNode = (JtpNode) originList.getSelectedValue();
			if (jtpNode != null)
			{
				ShareNodeTransferable transferable = new ShareNodeTransferable(jtpNode);
				// Mac下拖拽时，不显示
				if (!SystemParam.getInstance().isMacOS())
				{
					showDragGlassPane(c, transferable);
				}
				return transferable;
			}
		}

		// A null Transferable, for a non-list component or an empty selection, means Swing starts
		// no drag.
		return null;
	}

	private void showDragGlassPane(JComponent c, Transferable transferable)
	{
		DragIconWindow iconWindow = DragIconWindow.getInstance(c);
		if (iconWindow != null)
		{
			iconWindow.showDragIcon(getVisualRepresentation(transferable));
		}
	}

	public Icon getVisualRepresentation(Transferable t)
	{
		if (t instanceof ShareNodeTransferable)
		{
			return ((ShareNodeTransferable) t).getDragIcon();
		}
		return null;
	}

	/**
	 * canImport and importData both return false, so this handler only exports and never takes
	 * data in.
	 */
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
		// exportDone runs when the drag finishes, whether it was dropped or cancelled, so the icon
		// shown in createTransferable is always taken down.
		DragIconWindow iconWindow = DragIconWindow.getInstance(source);
		if (iconWindow != null)
		{
			iconWindow.hideDragIcon();
		}
	}
}
