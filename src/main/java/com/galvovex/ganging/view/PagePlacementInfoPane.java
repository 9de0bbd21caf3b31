/*
 * Lists where one page resource is placed, one row per signature and sheet with a count, fetched
 * from the context's page placement manager. setJobResource queries the manager, and setData
 * copies the result into the list that the inner table model reads directly. Double-clicking a row
 * asks the manager to go to that placement. Matching sheet, undo/redo or ALL_STATE events re-run
 * the query for the current resource while the pane is showing.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacementInfo;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * 页面的拼版信息：页面放在哪些版面、切片上及放置次数，双击定位到该版面
 */
public class PagePlacementInfoPane extends JPanel implements StateChangeListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The column order must match the switch in PlacementTableModel.getValueAt.
	 */
	private static final String[] COLUMN_NAMES = { R.WORD_SIGNATURE, R.COMMON_SHEET,
			R.GANGING_RELATE_COUNT };

	private GangingContext gangingContext;

	private JobResource jobResource;

	private List<PagePlacementInfo> data = new ArrayList<PagePlacementInfo>();

	private PlacementTableModel tableModel = new PlacementTableModel();

	private JTable table = new JTable(tableModel);

	public PagePlacementInfoPane(GangingContext gangingContext) {
		super(new BorderLayout());
		this.gangingContext = gangingContext;
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The selected row is used directly as the index into data, since no row sorter is
				// set on this table.
				int row = table.getSelectedRow();
				if (e.getClickCount() == 2 && row >= 0) {
					PagePlacementInfoPane.this.gangingContext.getPagePlacementManager()
							.linkToSurface(data.get(row));
				}
			}
		});
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void setJobResource(JobResource jobResource) {
		// A null resource clears the table instead of querying the manager.
		List<PagePlacementInfo> infos = null;
		if (jobResource != null) {
			infos = gangingContext.getPagePlacementManager().statPagePlacement(jobResource);
		}
		setData(infos, jobResource);
	}

	public void setData(List<PagePlacementInfo> infos, JobResource jobResource) {
		this.jobResource = jobResource;
		// The list is copied, so later changes to the caller's list do not alter the rows. Null
		// becomes an empty list.
		data = infos == null ? new ArrayList<PagePlacementInfo>() : new ArrayList<PagePlacementInfo>(infos);
		tableModel.fireTableDataChanged();
	}

	public JobResource getJobResource() {
		return jobResource;
	}

	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		// A hidden pane skips the query and refreshes only on a later matching event or a
		// setJobResource call.
		if (isShowing() && (eventType == EventType.ALL_STATE
				|| eventType == EventType.SHEET_STRUCTURE_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE || eventType == EventType.UNDO_REDO)) {
			setJobResource(jobResource);
		}
	}

	private class PlacementTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return data.size();
		}

		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMN_NAMES[column];
		}

		public Object getValueAt(int row, int col) {
			PagePlacementInfo info = data.get(row);
			switch (col) {
			case 0:
				return info.getSurfaceName();
			case 1:
				return info.getSheetName();
			default:
				// Column 2, and any higher index, returns the placement count.
				return info.getPlacementCount();
			}
		}
	}
}
