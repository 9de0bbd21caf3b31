/*
 * Table view of store resources that allows multi-interval selection and sorting. It wraps itself
 * in a transparent table pane and keeps its column layout in the current user's store preferences.
 */
package com.galvovex.elecroc.store.ui;

import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.awt.BorderLayout;
import java.util.prefs.Preferences;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class StoreResourceTable extends ResourceTable {

	private static final long serialVersionUID = -7856293765881538358L;

	public StoreResourceTable(SortableTableModel resModel) {
		// Quick search stays off unless the two-argument constructor asks for it.
		this(resModel, false);
	}

	public StoreResourceTable(SortableTableModel resModel, boolean installQuickSearch) {
		super(resModel, installQuickSearch);

		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		enableSort();

		final JPanel tablePane = ECTablePane.createTablePane(this);
		tablePane.setOpaque(false);
		final ECGridPanel gridPane = new ECGridPanel(new BorderLayout());
		gridPane.add(tablePane, BorderLayout.CENTER);
		gridPane.setName("ResListContainer");

		// Column state is stored under the StoreResourceList child of the per-user STORE server
		// node, so renaming this node stops previously saved layouts from being read.
		final Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.STORE).node(
				"StoreResourceList");
		installColumnStateEventHandler(pref);
	}

}
