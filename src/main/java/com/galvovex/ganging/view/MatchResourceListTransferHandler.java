/*
 * Handles Swing drag and drop for the match resource list. Drops of PDF page resources go to the
 * base handler, while front/back groups are imported directly into the list and then flagged on
 * the front/back group list passed to the constructor. When an export from the list finishes, it
 * hides the shared drag icon. If the source carries the DROPTARGET_FRONTBACK property, it removes
 * the dragged resources itself, trimmed to an even count, and otherwise defers to the base
 * handler.
 */
package com.galvovex.ganging.view;

import java.util.Arrays;
import com.galvovex.ganging.editor.dnd.DragIconWindow;
import com.galvovex.ganging.editor.dnd.JobResourceTransferHandler;
import com.galvovex.ganging.editor.dnd.JobResourceTransferable;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.view.MatchResourceView.MatchResourceList;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;

public class MatchResourceListTransferHandler extends JobResourceTransferHandler {

	private static final long serialVersionUID = -1887300822802087512L;
	// 前后版Drop进了JobResourceList的标识
	public static String DROPTARGET_FRONTBACK = "DropTarget.IsFrontBack";

	/**
	 * Receives the DROPTARGET_MATCH client property after a successful front/back import, instead
	 * of the drop target component.
	 */
	private FrontBackGroupList sourceComponent;

	public MatchResourceListTransferHandler(FrontBackGroupList lst) {
		sourceComponent = lst;
	}

	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		// Flavors are compared by reference, so only the exact shared flavor instances are
		// accepted.
		for (DataFlavor transferFlavor : transferFlavors) {
			if (transferFlavor == JobResourceTransferable.PDFPAGES_DATA_FLAVOR) {
				return true;
			} else if (transferFlavor == FrontBackTransferable.FRONTBACK_DATA_FLAVOR) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean importData(JComponent comp, Transferable transferable) {
		if (comp instanceof MatchResourceList) {
			boolean imported;
			// The PDF flavor is tested first, so a transferable offering both flavors takes the
			// base handler path.
			if (transferable.isDataFlavorSupported(JobResourceTransferable.PDFPAGES_DATA_FLAVOR)) {
				imported = super.importData(comp, transferable);
			} else if (transferable.isDataFlavorSupported(FrontBackTransferable.FRONTBACK_DATA_FLAVOR)) {
				MatchResourceList target = (MatchResourceList) comp;
				imported = importToResourceList(target, transferable);
				// The flag is set only when the import succeeded.
				if (imported)
					sourceComponent.putClientProperty(FrontBackTransferHandler.DROPTARGET_MATCH, Boolean.TRUE);
			} else
				return false;
			return imported;
		}
		return false;
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
		iconWindow.hideDragIcon();

		Boolean isFrontBack = (Boolean) source.getClientProperty(DROPTARGET_FRONTBACK);
		// A missing property counts as false.
		boolean droppedFrontBack = (isFrontBack != null && isFrontBack);

		if (source instanceof MatchResourceList && droppedFrontBack) {
			JobResource[] resources = getRemoveResources(data);
			if (resources != null) {
				((MatchResourceList) source).removeData(resources);
			}
		} else {
			super.exportDone(source, data, action);
		}
		// Reset after every export so a flag left from this drag cannot affect the next one.
		source.putClientProperty(DROPTARGET_FRONTBACK, Boolean.FALSE);
	}

	private boolean importToResourceList(MatchResourceList target, Transferable transferable) {
		try {
			if (!transferable.isDataFlavorSupported(FrontBackTransferable.FRONTBACK_DATA_FLAVOR))
				return false;

			FrontBackGroup[] data = (FrontBackGroup[]) transferable.getTransferData(FrontBackTransferable.FRONTBACK_DATA_FLAVOR);
			// Null or empty data is rejected, and read failures are printed and also yield false.
			if (data == null || data.length < 1)
				return false;

			target.importData(data);
			return true;
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	private JobResource[] getRemoveResources(Transferable data) {
		try {
			if (!data.isDataFlavorSupported(JobResourceTransferable.PDFPAGES_DATA_FLAVOR))
				return null;

			JobResource[] transferred = (JobResource[]) data.getTransferData(JobResourceTransferable.PDFPAGES_DATA_FLAVOR);
			// Fewer than two resources yields null, so exportDone removes nothing.
			if (transferred == null || transferred.length < 2)
				return null;
			
			JobResource[] resources;
			// An odd count drops the last element, for example 5 resources become the first 4,
			// while 4 are returned unchanged.
			if(transferred.length % 2 == 0)
				resources = transferred;
			else 
				resources = Arrays.copyOf(transferred, transferred.length - 1);
			return resources;
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
