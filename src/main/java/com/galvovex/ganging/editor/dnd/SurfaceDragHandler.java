/*
 * Makes a surface table a drag source only. A drag takes the first selected row of a
 * SurfaceTableModel table, wraps it in a SurfaceTransferable and offers it for copying. Both
 * import methods return false, so nothing can be dropped onto a component that uses this handler.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.view.model.SurfaceTableModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * 画幅拖拽处理
 *
 */
public class SurfaceDragHandler extends TransferHandler {
	private static final long serialVersionUID = -6434501684674876971L;

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		Surface[] surfaces = getSelectedSurfaces(c);
		if (surfaces == null || surfaces.length == 0) {
			return null;
		}
		// Only the first selected surface is carried; any further selected rows are left out.
		return new SurfaceTransferable(surfaces[0]);
	}

	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		return false;
	}

	@Override
	public boolean importData(JComponent comp, Transferable t) {
		return false;
	}

	private Surface[] getSelectedSurfaces(JComponent c) {
		if (c instanceof JTable) {
			JTable table = (JTable) c;
			int[] rows = table.getSelectedRows();
			// Sized before the model check but returned only for a SurfaceTableModel. With any
			// other model, null ends the drag.
			Surface[] surfaces = new Surface[rows.length];
			if (table.getModel() instanceof SurfaceTableModel) {
				SurfaceTableModel model = (SurfaceTableModel) table.getModel();
				for (int i = 0; i < rows.length; i++) {
					surfaces[i] = model.get(rows[i]);
				}
				return surfaces;
			}
		}
		return null;
	}
}
