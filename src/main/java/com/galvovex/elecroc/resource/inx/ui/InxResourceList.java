/*
 * A single-selection list view of INX resources, built on ResourceList, whose renderer passes each
 * InxResource to the shared resource renderer. The constructor wraps the list in a transparent
 * scroll pane and puts it in a grid panel named ResListContainer.
 */
package com.galvovex.elecroc.resource.inx.ui;

import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.resource.inx.model.InxResource;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class InxResourceList extends ResourceList {
	private static final long serialVersionUID = -7856293765881538358L;

	public InxResourceList() {
		// Default form: no status display and one column.
		this(false, 1);
	}

	public InxResourceList(boolean showStatus, int columnCount) {
		super(showStatus, columnCount);

		// The same renderer instance is installed through both setRenderer and setCellRenderer.
		ListCellRenderer renderer = new ListCellRenderer();
		setRenderer(renderer);
		setCellRenderer(renderer);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JScrollPane resListScrollPane = new JScrollPane(this);
		UIUtil.setFullScrollBarBorder(resListScrollPane.getVerticalScrollBar());
		resListScrollPane.setOpaque(false);
		resListScrollPane.getViewport().setOpaque(false);

		ECGridPanel gridPane = new ECGridPanel(new BorderLayout());
		gridPane.add(resListScrollPane, BorderLayout.CENTER);
		gridPane.setName("ResListContainer");
	}

	class ListCellRenderer extends ResourceListCellRenderer {
		private static final long serialVersionUID = 6075744968297514498L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// Every element of the list model must be an InxResource; any other value throws
			// ClassCastException here.
			InxResource resource = (InxResource) value;
			return super.getListCellRendererComponent(list, resource, index,
					isSelected, cellHasFocus);
		}
	}
}
