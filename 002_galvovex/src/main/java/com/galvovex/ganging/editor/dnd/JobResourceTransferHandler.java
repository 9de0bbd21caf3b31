/*
 * Lets job resources be dragged out of lists and resource tables and dropped onto a
 * JobResourceList to reorder it. When a drag starts, createTransferable reads the selection
 * through getSelectedResources, wraps it in a JobResourceTransferable and shows that
 * transferable's icon in the shared DragIconWindow. exportDone hides the same window when the drag
 * ends, so these two calls always work as a pair on one shared window.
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

public class JobResourceTransferHandler extends TransferHandler{
	private static final long serialVersionUID = 95349620610674659L;

	@Override
	protected Transferable createTransferable(JComponent c) {
		JobResource[] ress = getSelectedResources(c);
		// An empty or unreadable selection gives null, so Swing starts no drag and the drag window
		// is never shown.
		if(ress == null || ress.length == 0){
			return null;
		}

		JobResourceTransferable transferable = new JobResourceTransferable(ress);
		// The icon window is shown only once a transferable exists; exportDone is what hides it
		// again.
		this.showDragGlassPane(transferable);
		return transferable;
	}

	private void showDragGlassPane(Transferable transferable){
		DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
		iconWindow.showDragIcon(this.getVisualRepresentation(transferable));
	}

	@Override
	public Icon getVisualRepresentation(Transferable t) {
		if(t instanceof JobResourceTransferable){
			return ((JobResourceTransferable)t).getDragIcon();
		}
		return null;
	}

	@Override
	public int getSourceActions(JComponent c) {
		// COPY is 1 and MOVE is 2, so the sum equals COPY | MOVE, value 3, and offers both
		// actions.
		return COPY + MOVE;
	}

	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		// Tables and trees refuse every drop, whatever flavors are offered.
		if(comp instanceof JTable || comp instanceof JTree){
			return false;
		}

		boolean canImport = false;
		for (DataFlavor transferFlavor : transferFlavors) {
			// Flavors are compared by identity with the shared constant, so only a flavor that is
			// that same object matches.
			if(transferFlavor == JobResourceTransferable.PDFPAGES_DATA_FLAVOR){
				canImport = true;
				break;
			}
		}
		return canImport;
	}

	@Override
	public boolean importData(JComponent comp, Transferable transferable) {
		try {
			if(transferable.isDataFlavorSupported(JobResourceTransferable.PDFPAGES_DATA_FLAVOR)){
				// Only a JobResourceList takes the drop, and it receives the dragged resources in
				// selection order through dragChangeOrder.
				if(comp instanceof JobResourceList){
					JobResource[] ress = (JobResource[])transferable.getTransferData(JobResourceTransferable.PDFPAGES_DATA_FLAVOR);
					((JobResourceList)comp).dragChangeOrder(ress);
					return true;
				}
			}
		}
		catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		// Reached for any other target, any other flavor, or a failed read.
		return false;
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
		// Runs for every finished drag, whatever the action, so the floating icon does not outlive
		// the drag.
		iconWindow.hideDragIcon();
	}

	/**
	 * 获取选中的资源文件
	 * @param c
	 * @return
	 */
	protected JobResource[] getSelectedResources(JComponent c){
		if(c instanceof JList){
			JList pdfList = (JList)c;
			Object[] values = pdfList.getSelectedValues();
			JobResource[] pages = new JobResource[values.length];
			// arraycopy checks each element's type, so a list holding anything other than
			// JobResource throws ArrayStoreException here.
			System.arraycopy(values, 0, pages, 0, values.length);
			return pages;
		}
		else if(c instanceof JTable){
			JTable table = (JTable)c;
			int[] rows = table.getSelectedRows();
			JobResource[] jobResources = new JobResource[rows.length];
			// Each selected row index is looked up through the model's get; a table whose model is
			// neither of the two known types falls through to null.
			if(table.getModel() instanceof InputResourceTableModel){
				InputResourceTableModel model = (InputResourceTableModel)table.getModel();
				for(int i = 0 ; i < rows.length ; i++){
					jobResources[i] = model.get(rows[i]);
				}
				return jobResources;
			}
			else if(table.getModel() instanceof OptimizeResourceTableModel){
				OptimizeResourceTableModel model = (OptimizeResourceTableModel)table.getModel();
				for(int i = 0 ; i < rows.length ; i++){
					jobResources[i] = model.get(rows[i]);
				}
				return jobResources;
			}
		}
		return null;
	}
}
