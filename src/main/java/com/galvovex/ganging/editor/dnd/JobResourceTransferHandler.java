/*
 * Runs drag and drop of job resources. When a drag starts, it collects the selected resources from
 * a list or from one of two table models, wraps them in a JobResourceTransferable and shows their
 * icon in the shared DragIconWindow. When the drag ends, exportDone hides that window again. Only
 * JobResourceList components accept a drop, and they receive the dragged resources through
 * dragChangeOrder; tables and trees refuse every drop.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.view.JobResourceList;
import com.galvovex.ganging.view.model.InputResourceTableModel;
import com.galvovex.ganging.view.model.OptimizeResourceTableModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.TransferHandler;

/**
 * Pdf拖拽处理器
 *
 */
public class JobResourceTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 95349620610674659L;

	@Override
	protected Transferable createTransferable(JComponent c) {
		JobResource[] ress = getSelectedResources(c);
		// No selection, or a component type or table model not handled in getSelectedResources,
		// gives null, and then no drag starts.
		if (ress == null || ress.length == 0) {
			return null;
		}
		JobResourceTransferable transferable = new JobResourceTransferable(ress);
		// 显示拖拽提示层
		showDragGlassPane(transferable);
		return transferable;
	}

	/**
	 * 显示拖拽提示层
	 * @param transferable
	 */
	private void showDragGlassPane(Transferable transferable) {
		DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
		iconWindow.showDragIcon(getVisualRepresentation(transferable));
	}

	/**
	 * 创建拖拽图标
	 * @param t
	 * @return
	 */
	@Override
	public Icon getVisualRepresentation(Transferable t) {
		if (t instanceof JobResourceTransferable) {
			return ((JobResourceTransferable) t).getDragIcon();
		}
		return null;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}

	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		if (comp instanceof JTable || comp instanceof JTree) {
			return false; // 表格和树控件不接受导入
		}
		for (DataFlavor transferFlavor : transferFlavors) {
			// Compares by identity with the shared constant, so a flavor that is equal but was
			// built elsewhere does not match.
			if (transferFlavor == JobResourceTransferable.PDFPAGES_DATA_FLAVOR) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean importData(JComponent comp, Transferable transferable) {
		try {
			// Both checks must pass before the cast below. Any other component or payload leaves
			// the drop unhandled.
			if (!transferable.isDataFlavorSupported(JobResourceTransferable.PDFPAGES_DATA_FLAVOR) || !(comp instanceof JobResourceList)) {
				return false;
			}
			JobResource[] resources = (JobResource[]) transferable.getTransferData(JobResourceTransferable.PDFPAGES_DATA_FLAVOR);
			((JobResourceList) comp).dragChangeOrder(resources);
			return true;
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} 
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		// Ignores the action value and does nothing except hide the shared icon window.
		DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
		iconWindow.hideDragIcon();
	}

	protected JobResource[] getSelectedResources(JComponent c) {
		if (c instanceof JList) {
			JList pdfList = (JList) c;
			// Every selected value must be a JobResource, otherwise System.arraycopy throws
			// ArrayStoreException.
			Object[] values = pdfList.getSelectedValues();
			JobResource[] pages = new JobResource[values.length];
			System.arraycopy(values, 0, pages, 0, values.length);
			return pages;
		} else if (c instanceof JTable) {
			JTable table = (JTable) c;
			int[] rows = table.getSelectedRows();
			JobResource[] jobResources = new JobResource[rows.length];
			if (table.getModel() instanceof InputResourceTableModel) {
				InputResourceTableModel model = (InputResourceTableModel) table.getModel();
				for (int i = 0; i < rows.length; i++) {
					// Row indexes from getSelectedRows are used as model indexes without
					// conversion. For example, with rows 0, 2 and 5 selected the result holds
					// model.get(0), get(2) and get(5), in that order.
					jobResources[i] = model.get(rows[i]);
				}
				return jobResources;
			} else if (table.getModel() instanceof OptimizeResourceTableModel) {
				OptimizeResourceTableModel model = (OptimizeResourceTableModel) table.getModel();
				for (int i = 0; i < rows.length; i++) {
					jobResources[i] = model.get(rows[i]);
				}
				return jobResources;

			}
		}
		// Reached for components other than lists and tables, and for tables backed by any other
		// model.
		return null;
	}
}
