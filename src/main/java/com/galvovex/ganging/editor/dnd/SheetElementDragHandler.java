/*
 * Makes a list of sheet elements a copy-only drag source. The first selected value is wrapped in a
 * SheetElementTransferable, and every drop onto the component is refused.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

/**
 * 印张信息拖拽处理器，只支持拖放内容，无效拖入
 *
 */
public class SheetElementDragHandler extends TransferHandler {
	private static final long serialVersionUID = 1699083786454919076L;

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		if (c instanceof JList) {
			JList sheetElementList = (JList) c;
			// Every list value must be a SheetElement, otherwise this cast throws
			// ClassCastException. An empty selection gives null, and no drag starts.
			SheetElement sheetElement = (SheetElement) sheetElementList.getSelectedValue();
			if (sheetElement != null) {
				return new SheetElementTransferable(sheetElement);
			}
		}
		return null;
	}

	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		return false;
	}

	@Override
	public boolean importData(JComponent comp, Transferable t) {
		return false;
	}
}
