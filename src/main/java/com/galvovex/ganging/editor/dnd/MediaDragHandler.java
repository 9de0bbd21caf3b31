/*
 * Makes a media table a drag source only. A drag takes the first selected row of a MediaTableModel
 * table, wraps it in a MediaTransferable and offers it for copying. Both import methods return
 * false, so nothing can be dropped onto a component that uses this handler.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.ganging.view.model.MediaTableModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * 材料拖拽处理
 *
 */
public class MediaDragHandler extends TransferHandler {
	private static final long serialVersionUID = -9153743340058560103L;

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		Media[] medias = getSelectedMedias(c);
		if (medias == null || medias.length == 0) {
			return null;
		}
		// Only the first selected medium travels; any further selected rows are left out.
		return new MediaTransferable(medias[0]);
	}

	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		return false;
	}

	@Override
	public boolean importData(JComponent comp, Transferable t) {
		return false;
	}

	private Media[] getSelectedMedias(JComponent c) {
		if (c instanceof JTable) {
			JTable table = (JTable) c;
			int[] rows = table.getSelectedRows();
			// The array is sized before the model check, but it is returned only for a
			// MediaTableModel. With any other model, null ends the drag.
			Media[] medias = new Media[rows.length];
			if (table.getModel() instanceof MediaTableModel) {
				MediaTableModel model = (MediaTableModel) table.getModel();
				for (int i = 0; i < rows.length; i++) {
					medias[i] = model.get(rows[i]);
				}
				return medias;
			}
		}
		return null;
	}
}
