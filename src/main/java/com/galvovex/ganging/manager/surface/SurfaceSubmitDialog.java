/*
 * Lists the items of several surfaces in a checkbox table so the user can pick which to submit,
 * and reads a preview resolution. init flattens both maps into the parallel lists items and
 * selected. The table model, getSelectedSurfaceList and doValidate all work by row index over
 * those same lists. Items of opened surfaces come first and start ticked. OK is refused until at
 * least one row is ticked.
 */
package com.galvovex.ganging.manager.surface;

import com.galvovex.common.R;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.AbstractOkCancelDialog;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceSubmitItem;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.AbstractTableModel;

/**
 * 提交版面的对话框：选择要提交的版面面，设置预览分辨率；当前打开的版面默认选中
 */
public class SurfaceSubmitDialog extends AbstractOkCancelDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Headers for the checkbox, status icon and item columns; the first two are left blank.
	 */
	private static final String[] COLUMN_NAMES = { "", "", R.COMMON_SURFACE };

	/**
	 * Parallel to selected: row i shows items.get(i) with the tick selected.get(i), so both lists
	 * must stay the same length.
	 */
	private List<SurfaceSubmitItem> items = new ArrayList<SurfaceSubmitItem>();

	private List<Boolean> selected = new ArrayList<Boolean>();

	/**
	 * Resolution starts at 72 and is limited to 1 to 2400 in steps of 1.
	 */
	private JSpinner resolutionSpinner = new JSpinner(new SpinnerNumberModel(72, 1, 2400, 1));

	public SurfaceSubmitDialog(Dialog owner, GangingContext gangingContext,
			LinkedHashMap<Surface, List<SurfaceSubmitItem>> submitItemMap,
			LinkedHashMap<Surface, List<SurfaceSubmitItem>> openedSubmitItemMap) {
		super(owner, R.COMMAND_SIGNATURE_SUBMIT);
		init(submitItemMap, openedSubmitItemMap);
	}

	public SurfaceSubmitDialog(Frame owner, GangingContext gangingContext,
			LinkedHashMap<Surface, List<SurfaceSubmitItem>> submitItemMap,
			LinkedHashMap<Surface, List<SurfaceSubmitItem>> openedSubmitItemMap) {
		super(owner, R.COMMAND_SIGNATURE_SUBMIT);
		init(submitItemMap, openedSubmitItemMap);
	}

	private void init(Map<Surface, List<SurfaceSubmitItem>> submitItemMap,
			Map<Surface, List<SurfaceSubmitItem>> openedSubmitItemMap) {
		// Items of opened surfaces are added first and ticked, in the maps' insertion order.
		for (List<SurfaceSubmitItem> list : openedSubmitItemMap.values()) {
			for (SurfaceSubmitItem item : list) {
				items.add(item);
				selected.add(Boolean.TRUE);
			}
		}
		for (List<SurfaceSubmitItem> list : submitItemMap.values()) {
			for (SurfaceSubmitItem item : list) {
				// Items already added from the opened map are skipped, compared with equals, so
				// each shows once and stays ticked. For example, opened [A] and all [A, B] give
				// row A ticked and row B unticked.
				if (!items.contains(item)) {
					items.add(item);
					selected.add(Boolean.FALSE);
				}
			}
		}
		JTable table = new JTable(new ItemTableModel());
		// The checkbox and icon columns are capped at 30 pixels wide, so the item text takes the
		// remaining width.
		table.getColumnModel().getColumn(0).setMaxWidth(30);
		table.getColumnModel().getColumn(1).setMaxWidth(30);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(400, 250));
		JPanel resolutionPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		resolutionPane.add(new JLabel(R.COMMON_RESOLUTION));
		resolutionPane.add(resolutionSpinner);
		JPanel center = new JPanel(new BorderLayout(5, 5));
		center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		center.add(new JLabel(R.GANGING_SUBMITSIGNATURE_CHOOSE), BorderLayout.NORTH);
		center.add(scrollPane, BorderLayout.CENTER);
		center.add(resolutionPane, BorderLayout.SOUTH);
		layoutDialog(center, R.COMMAND_SUBMIT);
	}

	protected boolean doValidate() {
		if (getSelectedSurfaceList().isEmpty()) {
			JOptionPane.showMessageDialog(this, R.GANGING_SUBMITSIGNATURE_CHOOSE, getTitle(),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	public List<SurfaceSubmitItem> getSelectedSurfaceList() {
		List<SurfaceSubmitItem> list = new ArrayList<SurfaceSubmitItem>();
		// Walks the rows in order and keeps the ticked items, so the result follows table order.
		for (int i = 0; i < items.size(); i++) {
			if (selected.get(i)) {
				list.add(items.get(i));
			}
		}
		return list;
	}

	public int getResolution() {
		// The spinner's value is a Number from its model, and only its int part is returned.
		return ((Number) resolutionSpinner.getValue()).intValue();
	}

	private class ItemTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return items.size();
		}

		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMN_NAMES[column];
		}

		@Override
		public Class<?> getColumnClass(int column) {
			// Boolean makes JTable draw column 0 as a checkbox, and Icon makes it draw column 1 as
			// an image.
			return column == 0 ? Boolean.class : (column == 1 ? Icon.class : String.class);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Only the tick column can be changed by the user.
			return column == 0;
		}

		public Object getValueAt(int row, int column) {
			SurfaceSubmitItem item = items.get(row);
			switch (column) {
			case 0:
				return selected.get(row);
			case 1:
				return item.getStatusIcon();
			default:
				return item.toString();
			}
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			if (column == 0) {
				// Writes the tick into selected, which getSelectedSurfaceList reads, and repaints
				// that cell.
				selected.set(row, (Boolean) value);
				fireTableCellUpdated(row, column);
			}
		}
	}
}
