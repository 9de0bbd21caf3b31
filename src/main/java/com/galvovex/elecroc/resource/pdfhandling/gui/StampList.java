package com.galvovex.elecroc.resource.pdfhandling.gui;

import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.data.StampDefTransferable;
import com.galvovex.elecroc.resource.pdfhandling.data.StampObject;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterStamp;

import java.awt.Component;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;

/**
 * This class realizes a stamp list which is a JScrollPane containing a MutableList, that supports item drag and drop
 * operation.
 * 
 */
public class StampList extends JScrollPane implements UiDataUiNotifyMessageListener
{
	private static final long serialVersionUID = 200903311810L;

	private MutableList list = null;

	/**
	 * Constructor
	 */
	public StampList()
	{
		list = new MutableList();
		list.setCellRenderer(new StampListCellRenderer());
		setViewportView(list);

		// Set List Mode for single item selected
		list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Enable Drag and Drop
		list.setDragEnabled(true);
		list.setTransferHandler(new StampTransferHandler());

		// Request focus when the mouse enters the list
		list.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseEntered(MouseEvent e)
			{
				list.requestFocus();
			}
		});

	}

	@Override
	public void notifyMessage(UiDataUiNotifyMessage message)
	{
		switch (message.getType())
		{
			case 21: // Reload the stamps from the stamp parameter
				DefaultListModel model = new DefaultListModel();
				ParameterStamp stampParam = (ParameterStamp) message.getNewValue();
				for (StampObject stampObj : stampParam.getSourceStampList())
				{
					model.addElement(stampObj);
				}
				list.setModel(model);
				break;
			default:
				break;
		}
	}

	/**
	 * Render this StampList
	 * 
	 */
	protected class StampListCellRenderer extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 200903311514L;

		public StampListCellRenderer()
		{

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
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof StampObject)
			{
				String name = ((StampObject) value).getStampName();
				ImageIcon icon = ((StampObject) value).getStampImage();
				Image img = icon.getImage();
				img = ImageUtil.createScaleImage(img, 100, 100);// Scale Image to 100x100
				ImageIcon icon_scale = new ImageIcon(img);
				setIcon(icon_scale);
				setText(null);
				setToolTipText(name);
			}
			return this;
		}
	}

	/**
	 * TransferHandler to support item drag and drop operation
	 * 
	 */
	protected class StampTransferHandler extends TransferHandler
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
			// transferable object is a stamp definition object
			if (comp instanceof MutableList)
			{
				for (DataFlavor dataFlavor : transferFlavors)
				{
					if (dataFlavor == StampDefTransferable.StampDefObjectFlavor)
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
			Object value = list.getSelectedValue();
			return new StampDefTransferable((StampObject) value);
		}
	}

	public MutableList getList()
	{
		return list;
	}
}
