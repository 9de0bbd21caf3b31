/*
 * Acts as a drag source for a JTable backed by AssemblyTableModel. Selected rows become an
 * AssemblyTransferable offered as a copy. A shared DragIconWindow shows the assemblies' icon
 * during the drag and is hidden in exportDone. Drops are never accepted, so the handler only
 * exports.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.editor.dnd.DragIconWindow;
import com.galvovex.ganging.model.Assembly;
import com.galvovex.ganging.view.model.AssemblyTableModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * 拼版实体的拖动处理.<br>
 * 
 */
public class AssemblyDragHandler extends TransferHandler {

	private static final long serialVersionUID = 8670875752182486245L;

	public AssemblyDragHandler() {
		super();
	}

	/**
	 * 拖动源.<br>
	 * 
	 * @param c
	 */
	public int getSourceActions(JComponent c) {
		return TransferHandler.COPY;
	}

	protected Transferable createTransferable(JComponent c) {
		// A component that is not such a table, or an empty selection, gives null, which cancels
		// the drag before any icon is shown.
		Assembly[] assemblies = getSelectedAssemblys(c);

		if (assemblies == null || assemblies.length == 0)
			return null;

		AssemblyTransferable transferable = new AssemblyTransferable(assemblies);
		// 拖动时，鼠标上的提示拖动图标
		showDragGlassPane(transferable);
		return transferable;
	}

	// 拖动时，鼠标上的提示拖动图标
	private void showDragGlassPane(Transferable transferable) {
		DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
		iconWindow.showDragIcon(getVisualRepresentation(transferable));
	}

	// 拖动时，鼠标上的提示拖动图标
	public Icon getVisualRepresentation(Transferable t) {
		if (t instanceof AssemblyTransferable) {
			return ((AssemblyTransferable) t).getDragIcon();
		}
		return null;
	}

	/**
	 * 接受动作.<br>
	 * 
	 * @param comp
	 * @param transferFlavors
	 */
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		return false;
	}

	public boolean importData(JComponent comp, Transferable t) {
		return false;
	}

	protected void exportDone(JComponent source, Transferable data, int action) {
		// 关闭拖动图标窗口
		DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
		// Runs when the export finishes, whatever the action, and hides the icon shown in
		// createTransferable.
		iconWindow.hideDragIcon();
	}

	/**
	 * 获取选择的拼版实体.<br>
	 * 
	 * @param c
	 */
	private Assembly[] getSelectedAssemblys(JComponent c) {
		if (c instanceof JTable) {
			JTable table = (JTable) c;

			// 获取已选择的实体
			int[] rows = table.getSelectedRows();
			// Selection entry i fills slot i; for example, selected rows 2 and 5 give model.get(2)
			// and model.get(5).
			Assembly[] assemblies = new Assembly[rows.length];
			if (table.getModel() instanceof AssemblyTableModel) {
				AssemblyTableModel model = (AssemblyTableModel) table
						.getModel();

				for (int i = 0; i < rows.length; i++) {
					assemblies[i] = model.get(rows[i]);
				}

				return assemblies;
			}
		}

		return null;
	}

}
