/*
 * Shows the service's imposition resources in a single-selection list inside this scroll pane and
 * lets one be dragged out. The transfer handler wraps the selected entry in an
 * IOperateTransferable. On a reload message, the service is asked to refresh its sources and the
 * list model is rebuilt from its imposition list. The cell renderer draws each resource with its
 * icon and stamp marker.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui;

import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.icon.CompoundIcon;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.pdfhandling.FileResource;
import com.galvovex.elecroc.resource.pdfhandling.ImposFileResource;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandlingService;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.data.IOperateTransferable;

import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.Transferable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;

/** The imposed sheets of the PDF tool's job, dragged from here onto the editor like the pages. */
public class ImposeList extends JScrollPane implements UiDataUiNotifyMessageListener {
	private static final long serialVersionUID = 1L;
	private MutableList list = new MutableList();
	private PdfHandlingService pdfHandlingService;

	public ImposeList(PdfHandlingService pdfHandlingService) {
		this.pdfHandlingService = pdfHandlingService;
		list.setCellRenderer(new ImposeListCellRenderer());
		// A fixed row height lets the list size its rows without asking the renderer about each
		// cell.
		list.setFixedCellHeight(25);
		list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setDragEnabled(true);
		list.setTransferHandler(new TransferHandler() {
			private static final long serialVersionUID = 1L;

			@Override
			public int getSourceActions(JComponent c) {
				return TransferHandler.COPY_OR_MOVE;
			}

			@Override
			protected Transferable createTransferable(JComponent c) {
				Object value = ((JList) c).getSelectedValue();
				// Entries are cast to FileResource, so the model may only hold such objects. With
				// nothing selected, null is returned and no drag starts.
				return value == null ? null : new IOperateTransferable((FileResource) value);
			}
		});
		reload();
		setViewportView(list);
	}

	private void reload() {
		// A new model replaces the old one on each reload, so the previous selection is not kept.
		DefaultListModel model = new DefaultListModel();
		for (ImposFileResource res : pdfHandlingService.getImposResourceList())
			model.addElement(res);
		list.setModel(model);
		list.revalidate();
	}

	public void notifyMessage(UiDataUiNotifyMessage message) {
		if (message.getType() == 8) { // reload the lists from the service
			// The service refreshes first, so the imposition list is read after the refresh.
			pdfHandlingService.refreshPageSourceList();
			reload();
		}
	}

	private class ImposeListCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;
		/**
		 * One icon instance is shared by all cells. Its parts are overwritten for each cell just
		 * before that cell is returned for painting.
		 */
		private CompoundIcon compoundIcon = new CompoundIcon();

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Values of other types keep the default rendering from the superclass call above.
			if (value instanceof ImposFileResource) {
				ImposFileResource file = (ImposFileResource) value;
				compoundIcon.jobResIcon = file.getIcon();
				compoundIcon.stampIcon = JobResourceUtil.getStampIcon(file.isStamp());
				setIcon(compoundIcon);
				setText(file.getName());
				setToolTipText(file.getName());
				setForeground(isSelected ? list.getSelectionForeground() : Color.black);
				setBackground(isSelected ? list.getSelectionBackground() : Color.white);
			}
			return this;
		}
	}
}
