package com.galvovex.elecroc.framework.workplace.jtworkbench.dnd;

import java.awt.datatransfer.Transferable;

import javax.swing.Icon;

/**
 * Drag source of the list of template names (see shareNodeDragHandler); drops onto it are refused.
 */
public class TemplateDragHander extends JTPDragHander
{

	protected Transferable createTransferable(Object value)
	{
		return new TemplateTransferable((String) value);
	}

	public Icon getVisualRepresentation(Transferable t)
	{
		if (t instanceof TemplateTransferable)
		{
			return ((TemplateTransferable) t).getDragIcon();
		}
		return null;
	}
}
