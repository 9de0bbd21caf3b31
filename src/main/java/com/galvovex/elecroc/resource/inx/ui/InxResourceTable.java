/*
 * A single-selection, sortable table of INX resources over a SortableTableModel, wrapped in a
 * table pane inside a grid panel named ResListContainer. Column state is tied to a per-user
 * preferences node, and rows can be dragged out through JobResourceTransferHander.
 */
package com.galvovex.elecroc.resource.inx.ui;

import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.resource.view.dnd.JobResourceTransferHander;
import com.galvovex.elecroc.store.ui.ResourceTable;

import java.awt.BorderLayout;
import java.util.prefs.Preferences;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class InxResourceTable extends ResourceTable {

	public InxResourceTable(final SortableTableModel resModel) {
		// Quick search is off in this form.
		this(resModel, false);
	}

	public InxResourceTable(final SortableTableModel resModel,
			boolean installQuickSearch) {
		super(resModel, installQuickSearch);

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		enableSort();

		JPanel tablePane = ECTablePane.createTablePane(this);
		tablePane.setOpaque(false);

		ECGridPanel gridPane = new ECGridPanel(new BorderLayout());
		gridPane.add(tablePane, BorderLayout.CENTER);
		gridPane.setName("ResListContainer");

		// 设置列可见性
		Preferences pref = ECPreferences.serverNodeForCurrentUser(
				PrefNodeEnum.INX).node("InxResourceList");
		installColumnStateEventHandler(pref);

		setDragEnabled(true);
		setTransferHandler(new JobResourceTransferHander());
	}

}
