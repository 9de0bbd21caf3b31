/*
 * Shows store resources in the shared resource list by handing each item's job resource to the
 * inherited cell renderer. The constructor installs that renderer and places the list in a
 * transparent scroll pane with a full-border vertical scroll bar.
 */
package com.galvovex.elecroc.store.ui;

import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceListCellRenderer;
import com.galvovex.elecroc.store.model.StoreResource;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JScrollPane;

public class StoreResourceList extends ResourceList {

	private static final long serialVersionUID = -7856293765881538358L;

	public StoreResourceList() {
		// Defaults to no status display and a single column.
		this(false, 1);
	}

	public StoreResourceList(boolean showStatus, int columnCount) {
		super(showStatus, columnCount);
		// One renderer instance is given to both of the base list's renderer hooks, so each of
		// them unwraps StoreResource values the same way.
		ListCellRenderer renderer = new ListCellRenderer();
		setRenderer(renderer);
		setCellRenderer(renderer);
		final JScrollPane resListScrollPane = new JScrollPane(this);
		UIUtil.setFullScrollBarBorder(resListScrollPane.getVerticalScrollBar());
		// The scroll pane and its viewport are both made non-opaque so whatever lies behind the
		// list shows through.
		resListScrollPane.setOpaque(false);
		resListScrollPane.getViewport().setOpaque(false);
		final ECGridPanel gridPane = new ECGridPanel(new BorderLayout());
		gridPane.add(resListScrollPane, BorderLayout.CENTER);
		gridPane.setName("ResListContainer");
	}

	class ListCellRenderer extends ResourceListCellRenderer {
		private static final long serialVersionUID = 6075744968297514498L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			// Every value in this list must be a StoreResource; any other type fails this cast
			// with a ClassCastException.
			StoreResource resource = (StoreResource) value;
			return super.getListCellRendererComponent(list, resource.getJobResource(), index, isSelected,
					cellHasFocus);
		}
	}

}
