/*
 * Shows the page resources held by a PdfHandlingService in a scrollable, single-selection list
 * whose entries can be dragged out. The constructor copies the service's page list into a new
 * model once. After that, only a notification of type 8 refreshes the service and rebuilds the
 * model. Cells are drawn by a renderer that shares one CompoundIcon: the page icon, plus a stamp
 * overlay when thumbnails are enabled. Dragging wraps the selected resource in an
 * IOperateTransferable, and the handler accepts drops only when a MutableList is offered the
 * IOperate flavor.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.icon.CompoundIcon;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.pdfhandling.FileResource;
import com.galvovex.elecroc.resource.pdfhandling.PageFileResource;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandlingService;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.data.IOperateTransferable;

import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;

public class PageList extends JScrollPane implements UiDataUiNotifyMessageListener
{
	private static final long serialVersionUID = 200903311810L;

	private MutableList list = null;
	/**
	 * Source of the page resources; it is read at construction and again on every reload
	 * notification.
	 */
	private PdfHandlingService pdfHandlingService;

	public PageList(PdfHandlingService pdfHandlingService)
	{
		this.pdfHandlingService = pdfHandlingService;

		list = new MutableList();
		list.setCellRenderer(new PageListCellRenderer(true));
		// A fixed height lets the list size its rows without asking the renderer to measure each
		// cell.
		list.setFixedCellHeight(25);
		DefaultListModel model = new DefaultListModel();
		// Elements are added to a separate model, which does not observe this list, so later
		// changes in the service appear only after a type-8 notification rebuilds it.
		List<PageFileResource> pageResList = pdfHandlingService.getPageResourceList();
		for (FileResource res : pageResList)
		{
			model.addElement(res);
		}
		list.setModel(model);

		setViewportView(list);

		// Set List Mode for single item selected
		list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Enable Drag and Drop
		list.setDragEnabled(true);
		list.setTransferHandler(new PageTransferHandler());
	}

	@Override
	public void notifyMessage(UiDataUiNotifyMessage message)
	{
		// Only type 8 is handled; every other message type is ignored.
		switch (message.getType())
		{
			case 8: // Reload the page list from the service
				// The refresh must come before getPageResourceList so that the new model reflects
				// it. Replacing the model through setModel also clears any selection.
				pdfHandlingService.refreshPageSourceList();
				DefaultListModel model = new DefaultListModel();
				for (FileResource res : pdfHandlingService.getPageResourceList())
				{
					model.addElement(res);
				}
				list.setModel(model);
				list.revalidate();
				break;
			default:
				break;
		}
	}

	protected class PageTransferHandler extends TransferHandler
	{
		private static final long serialVersionUID = 200904011722L;

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.TransferHandler#canImport(javax.swing.JComponent, java.awt.datatransfer.DataFlavor[])
		 */
		@Override
		public boolean canImport(JComponent comp, DataFlavor[] transferFlavors)
		{
			// If the component is an mutable list, check if the
			// transferable object is an IOperate object
			if (comp instanceof MutableList)
			{
				for (DataFlavor dataFlavor : transferFlavors)
				{
					// Flavors are compared by identity with the shared constant, so only that
					// exact DataFlavor instance matches, not an equal copy.
					if (dataFlavor == IOperateTransferable.IOperateObjectFlavor)
					{
						return true;
					}
				}
				return false;
			}
			return false;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
		 */
		@Override
		public int getSourceActions(JComponent c)
		{
			// Lets the drop target choose either a copy or a move of the dragged page.
			return TransferHandler.COPY_OR_MOVE;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
		 */
		@Override
		protected Transferable createTransferable(JComponent c)
		{
			JList list = (JList) c;
			// Under single selection this is the one selected page. The cast below throws
			// ClassCastException for any element that is not a FileResource.
			Object value = list.getSelectedValue();
			return new IOperateTransferable((FileResource) value);

		}
	}

	protected class PageListCellRenderer extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 200904011102L;

		/**
		 * One icon instance is reused for every cell, and its fields are overwritten on each
		 * render call.
		 */
		private CompoundIcon compoundIcon = new CompoundIcon();

		private boolean scale;

		public PageListCellRenderer(boolean scale)
		{
			this.scale = scale;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object,
		 * int, boolean, boolean)
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus)
		{
			// The base call sets the default text, colors and border first; the code below then
			// overrides them for page resources.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof PageFileResource)
			{
				PageFileResource file = (PageFileResource) value;
				compoundIcon.jobResIcon = file.getIcon();
				if (SystemParam.getInstance().showThumbnail())
					compoundIcon.stampIcon = JobResourceUtil.getStampIcon(file.isStamp());
				setIcon(compoundIcon);
				String fileName = file.getName();
				setText(fileName);
				setToolTipText(fileName);
				// Unselected cells use fixed black on white instead of the list's own colors.
				setForeground(isSelected ? list.getSelectionForeground() : Color.black);
				setBackground(isSelected ? list.getSelectionBackground() : Color.white);
			}
			else
			{
				// Any value that is not a page resource is drawn as an empty cell with no icon.
				setText("");
				setIcon(null);
			}
			return this;
		}
	}
}
