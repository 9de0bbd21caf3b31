/*
 * Shows the jobs from BackupUtils.getCustomJobInfo in a sortable table whose model columns 0, 8
 * and 9 have select-all checkbox headers. A model listener keeps each header's all, part or none
 * state in step with the values in its column. The same data vector backs both the table model and
 * the getters, so the selections made in the table are what they read. The TIFF getters match rows
 * to ArchiveDataManager.getTiffInfo by job name, and that list is fetched once and then cached.
 */
package com.galvovex.elecroc.manager.backup.down;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ColumnResizer;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.checkbox.GroupCheckBox;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.table.SelectAllTableRenderer;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.JobInfo;
import com.galvovex.elecroc.manager.backup.BackupUtils;
import com.galvovex.elecroc.model.manager.Info;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class JobSelectPane extends ECGridPanel  {

	private SystemParam param = SystemParam.getInstance();
	private JPanel topPane = new JPanel();
	private SortableTable jobTable;
	private CustomTableModel tableModel;
	private Vector<CustomJobInfo> data;
	
	/**
	 * Filled on the first TIFF lookup and never refreshed afterwards.
	 */
	private Vector<Info> existTiffInfo;

	public JobSelectPane() {
		initialize();
	}
	
	private void initialize(){
		JLabel label = new JLabel(param.getString("backup.selectjob", "Seclect job needed backup"));
		topPane.setLayout(new FlowLayout(FlowLayout.LEFT, 17, 10));
		topPane.add(label);
		data = BackupUtils.getCustomJobInfo();
		tableModel =new CustomTableModel(data);
		jobTable = new SortableTable(tableModel){

			// Called for a header checkbox; the model sets the given column on all rows.
			public void selectAll(boolean isSelected, int col) {
				JobSelectPane.this.tableModel.selectAll(isSelected, col);
			}
			
			@Override
			public void changeSelection(int rowIndex, int columnIndex,
					boolean toggle, boolean extend) {
				int colInModel = convertColumnIndexToModel(columnIndex);
				// Clicking column 0 of a row that is already selected keeps the current multi-row
				// selection, so the setValueAt below can apply the tick to all of those rows.
				if (colInModel == 0 && isRowSelected(rowIndex)) {
					return;
				}
				super.changeSelection(rowIndex, columnIndex, toggle, extend);
			}

			@Override
			public void setValueAt(Object aValue, int row, int column) {
				int colInModel = convertColumnIndexToModel(column);
				if (colInModel == 0) {
					// A change in column 0 is copied to every selected row; for example, with view
					// rows 2, 3 and 5 selected, ticking one box sets all three.
					for (int rowIndex : getSelectedRows()) {
						super.setValueAt(aValue, rowIndex, column);
					}
				} else {
					super.setValueAt(aValue, row, column);
				}
			}
		};
		jobTable.setRowHeight(20);
		final JTableHeader header = jobTable.getTableHeader();
		// Only model columns 1 to 7 sort, so the checkbox columns 0, 8 and 9 are left out.
		int[] cols = new int[]{1,2,3,4,5,6,7};
		jobTable.enableSort(cols);
		
		ColumnResizer.resizeTableColumns(jobTable);
		jobTable.getColumnModel().getColumn(0).setMinWidth(63);
		jobTable.getTableHeader().setReorderingAllowed(false);
		
		JPanel tablePane = ECTablePane.createTablePane(jobTable);
		
		// getColumn on the column model takes a view index, so each model index is converted
		// first.
		int viewColumn = jobTable.convertColumnIndexToView(0);
		TableColumnModel columnModel = header.getColumnModel();
		SelectAllTableRenderer jobRender = new SelectAllTableRenderer(true);
		columnModel.getColumn(viewColumn).setHeaderRenderer(jobRender);
		
		header.setResizingColumn(columnModel.getColumn(viewColumn));
		
		viewColumn = jobTable.convertColumnIndexToView(8);
		SelectAllTableRenderer pdfRender = new SelectAllTableRenderer(true);
		columnModel.getColumn(viewColumn).setHeaderRenderer(pdfRender);
		
		viewColumn = jobTable.convertColumnIndexToView(9);
		SelectAllTableRenderer tifRender = new SelectAllTableRenderer(true);
		columnModel.getColumn(viewColumn).setHeaderRenderer(tifRender);
		
		jobTable.getModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				int type = e.getType();
               switch (type) {
				// Adding or removing rows can change any header's state, so all three are
				// recomputed.
				case TableModelEvent.INSERT:
				case TableModelEvent.DELETE:
					updateHead(0);
					updateHead(8);
					updateHead(9);
					break;
				case TableModelEvent.UPDATE:
					int column = e.getColumn();
					// A single-column update refreshes only that header; updateHead ignores
					// columns without a select-all renderer.
					if (TableModelEvent.ALL_COLUMNS != column) {
						updateHead(column);
					} else {
						// For a whole-row update, the header state is not recomputed from the
						// values; if the job header already reads none selected, the headers of
						// columns 8 and 9 are forced to none selected as well.
						int viewColumn = jobTable.convertColumnIndexToView(0);
						SelectAllTableRenderer render = (SelectAllTableRenderer) (jobTable.getColumnModel().getColumn(viewColumn).getHeaderRenderer());
						if (render.getSelectStatus() == GroupCheckBox.GroupSelectStatus.NONE_SELECTED) {
							viewColumn = jobTable.convertColumnIndexToView(8);
							render = (SelectAllTableRenderer) (jobTable.getColumnModel().getColumn(viewColumn).getHeaderRenderer());
							render.setSelectStatus(GroupCheckBox.GroupSelectStatus.NONE_SELECTED);
							
							viewColumn = jobTable.convertColumnIndexToView(9);
							render = (SelectAllTableRenderer) (jobTable.getColumnModel().getColumn(viewColumn).getHeaderRenderer());
							render.setSelectStatus(GroupCheckBox.GroupSelectStatus.NONE_SELECTED);
						}
					}
					break;

				default:
					break;
				}
				
			}
		});
		
		setLayout(new BorderLayout());
		add(topPane, BorderLayout.NORTH);
		add(tablePane, BorderLayout.CENTER);
		add(ECGridPanel.createSeparatorPane(15, -1), BorderLayout.WEST);
		add(ECGridPanel.createSeparatorPane(-1, 10), BorderLayout.SOUTH);
		add(ECGridPanel.createSeparatorPane(15, -1), BorderLayout.EAST);
		
		UIUtil.setAllTransparent(this);
	}
	
	/**
	 * The result follows the order of the data vector, not the sorted view order.
	 */
	public List<Integer> getSelectedJobIdSet() {
		List<Integer> selectedJobIdSet = new ArrayList<Integer>();
		for (CustomJobInfo info : data) {
			if (info.isBackupJob()) {
				selectedJobIdSet.add(info.getJobID());
			}
		}
		return selectedJobIdSet;
	}
	
	public List<JobInfo> getSelectedJobList() {
		List<JobInfo> selectedJobList = new ArrayList<JobInfo>();
		for (CustomJobInfo info : data) {
			if (info.isBackupJob()) {
				selectedJobList.add(info);
			}
		}
		return selectedJobList;
	}
	
	/**
	 * Holds one entry per selected job, 1 when PDF backup is flagged and 0 otherwise, in the same
	 * order as getSelectedJobList so that the indexes line up.
	 */
	public List<Integer> getSelectStatus() {
		List<Integer> pdfSelectStatus = new ArrayList<Integer>();
		for (JobInfo sel : getSelectedJobList()) {
			int value = ((CustomJobInfo)sel).isBackUpPDF() ? 1 : 0;
			pdfSelectStatus.add(value);
		}
		return pdfSelectStatus;
	}
	
	/**
	 * Compares each row's value with the first row's value. For example, true, true, false gives a
	 * mismatch at the third row, so the header becomes part selected. All true gives all selected,
	 * and an empty table leaves globalSelect false, so it gives none selected.
	 */
	private void updateHead(int modelColumnIndex) {
		int viewIndex = jobTable.convertColumnIndexToView(modelColumnIndex);
		TableColumn column  = jobTable.getColumnModel().getColumn(viewIndex);
		TableCellRenderer render = column.getHeaderRenderer();
		if (!(render instanceof SelectAllTableRenderer)) {
			return;
		}
		SelectAllTableRenderer selectRender = (SelectAllTableRenderer) render;
		boolean globalSelect = false;
		int rowcount = tableModel.getRowCount();
		for (int i = 0 ; i < rowcount ; i++) {
			Boolean select = (Boolean) tableModel.getValueAt(i, modelColumnIndex);
			// The comparison unboxes select, so every cell in the column must hold a non-null
			// Boolean.
			if (i != 0 && select != globalSelect) {
				selectRender.setSelectStatus(GroupCheckBox.GroupSelectStatus.PART_SELECTED);
				jobTable.getTableHeader().updateUI();
				return ;
			}
			globalSelect = select;
		}
		jobTable.getTableHeader().updateUI();
		selectRender.setSelectStatus(globalSelect ? GroupCheckBox.GroupSelectStatus.ALL_SELECTED : GroupCheckBox.GroupSelectStatus.NONE_SELECTED);
	}
	
	/**
	 * 获取选中的TIFF文件夹
	 */
	public List<String> getSelectedTiffDirs() {
		if (existTiffInfo == null) {
			existTiffInfo = ArchiveDataManager.getTiffInfo();
		}
		List<String> tiffDirs = new ArrayList<String>();
		for (CustomJobInfo rowInfo : data) {
			if (!rowInfo.isBackupTiff()) {
				continue;
			}
			// Only the first TIFF entry whose name matches the row is used, and its second value
			// is taken as the directory. A row with no matching entry adds nothing.
			for (Info ti : existTiffInfo) {
				if (ti.getValue(0).toString().equals(rowInfo.getJobName())) {
					tiffDirs.add(ti.getValue(1).toString());
					break;
				}
			}
		}
		return tiffDirs;
	}
	
	public List<Info> getSelectedTiffList() {
		if (existTiffInfo == null) {
			existTiffInfo = ArchiveDataManager.getTiffInfo();
		}
		List<Info> tiffInfoList = new ArrayList<Info>();
		for (CustomJobInfo rowInfo : data) {
			if (!rowInfo.isBackupTiff()) {
				continue;
			}
			for (Info ti : existTiffInfo) {
				if (ti.getValue(0).toString().equals(rowInfo.getJobName())) {
					// The new Info holds the row's job ID and name, not the values from the
					// matched TIFF entry.
					Info tiffInfo = new Info(new Object[]{rowInfo.getJobID(), rowInfo.getJobName()});
					tiffInfoList.add(tiffInfo);
					break;
				}
			}
		}
		return tiffInfoList;
	}
	
}
