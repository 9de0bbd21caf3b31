/*
 * Builds the ink editing pane, with a name field on top and, below it, a toolbar of add, remove,
 * up and down buttons over a sortable table of ink rows. The table model is given the parameter's
 * own ink vector, so edits made in the table change the data that saveToFile later writes under
 * the name in the field, before it refreshes the manager pane and closes. The toolbar buttons hand
 * the selected rows to InkTableModel and reselect the rows where they land. checkParam ends any
 * cell edit, then rejects empty or repeated ink names and shows the error after it returns.
 */
package com.galvovex.elecroc.manager.profile.trap.founder;

import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.DecimalCellRender;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.trap.AbstractTrapPane;
import com.galvovex.elecroc.manager.profile.trap.ITrapParameter;
import com.galvovex.elecroc.manager.profile.trap.TrapManagerPane;
import com.galvovex.elecroc.model.trap.ColorType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

/**
 * 方正油墨编辑界面
 */
public class FounderInkPane extends AbstractTrapPane {
	private FounderInkParameter trapParameter;
	
	private JPanel contentPane;
	private JButton upbtn;
	private JButton downbtn;
	private JButton newBtn;
	private JButton removeBtn;
	
	private JTable inkTable;
	private InkTableModel inkTableModel;
	private InkTableListSelection inkTableSelecion;
	private JPanel tablePanel;
	private JLabel inkFieldName;
	
	/**
	 * 方正油墨编辑界面构造函数
	 * @param trapManagerPane 窗口管理类
	 * @param isNew 是否是新建
	 * @param trapParam 陷印回路参数
	 */
	public FounderInkPane(TrapManagerPane trapManagerPane,boolean isNew,ITrapParameter trapParam) {
		super(trapManagerPane, isNew, trapParam.getProfileName(),4);
		// The parameter must be a FounderInkParameter, or this cast throws ClassCastException.
		trapParameter = (FounderInkParameter)trapParam;
		init();
	}

	/**
	 * 初始化方正油墨界面
	 */
	private void init() {
		inkFieldName = new JLabel(param.getString("founderTrap.inktable.InkFileName", "Ink File"));
		profileNameField.setText(trapParameter.getProfileName());
		profileNameField.setColumns(12);
		
		
		JPanel topPane = new JPanel();
		topPane.setOpaque(false);
		topPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		topPane.add(inkFieldName);
		topPane.add(profileNameField);
		
		add(topPane,BorderLayout.NORTH);
		int border = 12;
		setBorder(BorderFactory.createEmptyBorder(border, border, border, border));
		
		contentPane = new JPanel();
		contentPane.setOpaque(false);
		contentPane.setBorder(BorderFactory.createTitledBorder(param.getString("founderTrap.inktable.BorderName", "Ink Setting")));
		contentPane.setLayout(new GridBagLayout());
		inkTable = new SortableTable();
		
		String[] columns = new String[3];
		for(int i=0; i<columns.length;i++){
			// Column headers come from resource keys Column0 to Column2, in model order name,
			// type, density.
			columns[i] = param.getResourceString("founderTrap.inktable.Column"+i);
		}
		// These classes follow the row layout that newBtnActionPerformed builds: name, ColorType,
		// then a Float density.
		Class<?>[] columnClass = {String.class,ColorType.class,Float.class};
		inkTableModel = new InkTableModel(columns,columnClass);
		inkTable.setModel(inkTableModel);
		
		
		TableColumnModel columnModel = inkTable.getColumnModel();
		JComboBox colorTypeBox = new JComboBox(ColorType.values());
		TableCellEditor colorTypeCellEditor = new DefaultCellEditor(colorTypeBox);
		int maximumFractionDigits = 3;
		// The Float constructor is chosen, so density starts at 0.001 and spins from 0 to 10 in
		// steps of 0.001, keeping up to 3 decimals.
		TableCellEditor densityCellEditor = new SpinTableCellEditor((float)0.001,(float)0,(float)10,(float)0.001,maximumFractionDigits);
		//set type column
		columnModel.getColumn(1).setCellEditor(colorTypeCellEditor);
		//set density column
		columnModel.getColumn(2).setCellEditor(densityCellEditor);
		// Density is drawn with three decimals, matching the editor's limit.
		columnModel.getColumn(2).setCellRenderer(new DecimalCellRender(3));
		
		// 将密度列移动到颜色类型列前面
		inkTable.getColumnModel().moveColumn(2, 1);
		
		inkTableSelecion = new InkTableListSelection();
		inkTable.setSelectionModel(inkTableSelecion);
		
		tablePanel = ECTablePane.createTablePane(inkTable);
		
		inkTableSelecion.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Only the first selected row decides the buttons, with names compared ignoring
				// case; when the selection becomes empty the buttons keep their last state.
				boolean isSelected = inkTable.getSelectedRowCount()!=0;
				if(isSelected){
					String name = inkTable.getValueAt(inkTable.getSelectedRow(), 0).toString();
					if (name.equalsIgnoreCase("Yellow") || name.equalsIgnoreCase("Cyan") || name.equalsIgnoreCase("Magenta") || name.equalsIgnoreCase("Black"))
					{
						upbtn.setEnabled(false);
						downbtn.setEnabled(false);
					}
					else	
					{
						upbtn.setEnabled(true);
						downbtn.setEnabled(true);
					}
				}
			}
		});
		
		inkTableModel.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// panel doLayout后，表格滚动框的才会重新计算
				tablePanel.doLayout();
			}
		});
		newBtn = new JButton(ResourceLoader.getImageIcon("/images/common/add.png"));
		newBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				newBtnActionPerformed(e);
			}});
		removeBtn = new JButton(ResourceLoader.getImageIcon("/images/common/remove.png"));
		removeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				removeBtnActionPerformed(e);
			}});
		upbtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
		upbtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				upbtnActionPerformed(evt);
			}
		});
		downbtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
		downbtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				downbtnActionPerformed(evt);
			}
		});
		
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle3");
		
		toolbar.add(Box.createHorizontalGlue());
		toolbar.add(newBtn);
		toolbar.add(removeBtn);
		toolbar.add(upbtn);
		toolbar.add(downbtn);
		toolbar.setPreferredSize(new Dimension(300,30));
		toolbar.setMinimumSize(new Dimension(300,30));
		toolbar.setMaximumSize(new Dimension(300,30));
		
		contentPane.add(toolbar,new GridBagConstraints(
				0, 0, 1, 1, 
				1.0, 0.0, 
				GridBagConstraints.NORTHEAST, 
				GridBagConstraints.HORIZONTAL, 
				new Insets(0,5,0,5), 0, 0));
		
		// The table sits in grid row 1 under the toolbar and takes all extra space in both
		// directions.
		contentPane.add(tablePanel,new GridBagConstraints(
				0, 1, 10, 5, 
				1.0, 1.0, 
				GridBagConstraints.SOUTH, 
				GridBagConstraints.BOTH, 
				new Insets(5,5,0,5), 0, 0));
		
		
		add(contentPane,BorderLayout.CENTER);
		
		// 将参数列表的数据加入表格
		inkTableModel.setData(trapParameter.getInkData());
		
		
		// Ends any cell edit so the edited value reaches the model before a button acts on the
		// rows.
		ActionListener stopEditInkTable = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				stopEditeTable();
			}
		};
		
		// getDeclaredFields sees only fields declared in this class, so here the listener goes to
		// the four toolbar buttons and not to inherited controls such as profileNameField.
		Field[] fields = getClass().getDeclaredFields();
		for(Field field:fields){
			try {
				Object fieldValue = field.get(this);
				if(fieldValue instanceof AbstractButton){
					AbstractButton btn = (AbstractButton)fieldValue;
					btn.addActionListener(stopEditInkTable);
				}else if(fieldValue instanceof JComboBox){
					JComboBox btn = (JComboBox)fieldValue;
					btn.addActionListener(stopEditInkTable);
				}
			} catch (IllegalArgumentException e2) {
				// A field that can't be read is only logged, and the loop goes on.
				e2.printStackTrace();
			} catch (IllegalAccessException e2) {
				e2.printStackTrace();
			}
		}
	}
	/**
	 * 停止编辑
	 */
	protected void stopEditeTable() {
		TableCellEditor cellEditor = inkTable.getCellEditor();
		// getCellEditor is null when no cell is being edited.
		if(cellEditor!=null){
			cellEditor.stopCellEditing();
		}
	}
	/**
	 * 当点击下移的时候执行的动作
	 * @param evt
	 */
	protected void downbtnActionPerformed(ActionEvent evt) {
		int[] selectedRows = inkTable.getSelectedRows();
		int[] newRows = inkTableModel.downData(selectedRows);
		updateSelectedRows(newRows);
	}
	/**
	 * 更新选中的行
	 * @param rows
	 */
	private void updateSelectedRows(int... rows) {
		// An empty array means the model refused the move, so the current selection is left as it
		// is.
		if(rows.length==0){
			return;
		}
		inkTableSelecion.setSelectionInterval(rows);
	}
	/**
	 * 当点击上移的时候执行的动作
	 * @param evt
	 */
	protected void upbtnActionPerformed(ActionEvent evt) {
		int[] selectedRows = inkTable.getSelectedRows();
		int[] newRows = inkTableModel.upData(selectedRows);
		updateSelectedRows(newRows);
	}
	/**
	 * 当点击删除的时候执行的动作
	 * @param e
	 */
	protected void removeBtnActionPerformed(ActionEvent e) {
		int[] rows = inkTable.getSelectedRows();
		// Process color rows in the selection stay in the table.
		inkTableModel.removeRows(rows);
		
	}
	/**
	 * 当点击增加的时候执行的动作
	 * @param e
	 */
	protected void newBtnActionPerformed(ActionEvent e) {
		// total is the row count before the insert, so the new row goes at the end and total is
		// also its index.
		int total = inkTableModel.getRowCount();
		Object[] rowData = new Object[inkTableModel.getColumnCount()];
		// A new ink gets the first free spotN name, type NORMAL and density 1.0.
		rowData[0] = inkTableModel.getNextSpotName();
		rowData[1] = ColorType.NORMAL;
		rowData[2] = 1.0f;
		inkTableModel.addRow(rowData, total);
		// Deferred with invokeLater so scrolling runs after the insert has been handled; the
		// target rectangle starts at total times the height of the component at the table's
		// origin, e.g. total 6 and height 20 give y = 120.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Dimension size = inkTable.getComponentAt(0, 0).getSize();
				inkTable.scrollRectToVisible(new Rectangle(0, total * size.height,
					size.width, size.height));
			}
		});
	}
	/**
	 * 保存方正油墨文件
	 */
	@Override
	protected void saveToFile() {
		// Nothing is copied from the table here: the model already edits the parameter's vector,
		// so the parameter saves what the table shows.
		trapParameter.saveDocument(profileNameField.getText());
		trapManagerPane.forceRefreshTable();
		
		nRetFlag = 0;
		disappear();
	}
	@Override
	public ITrapParameter getTrapParameter() {
		return trapParameter;
	}
	/**
	 * 检测参数是否合法
	 */
	@Override
	public boolean checkParam() {
		// Ending the edit first lets the checks see the last typed value; if the editor refuses to
		// stop, isEditing stays true and the name check fails.
		stopEditeTable();
		Vector<Object[]> data = inkTableModel.getData();
		
		for(Object[] row:data){
			// The first bad row ends the check, and the error dialog is queued with invokeLater so
			// it shows after this method has returned.
			if(row[0]==null || row[0].toString().length()==0){
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						DialogUtil.showErrorDlg(param.getResourceString("output.SpotColorDialog.meg1"));
					}
				});
				return false;
			}
			if(!checkNameDuplicate(row[0].toString())){
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						DialogUtil.showErrorDlg(param.getResourceString("output.SpotColorDialog.meg2"));
					}
				});
				return false;
			}
		}
		return true;
	}
	/**
	 * 验证名字是否有重复的名字
	 * @param name
	 * @return 不重复返回true,重复或表格正在编辑时返回false
	 */
	private boolean checkNameDuplicate(String name) {
		// An edit still open makes every name count as repeated.
		if(inkTable.isEditing()){
			return false;
		}
		int size = inkTableModel.getRowCount();
		int count = 0;
		for(int i=0;i<size;i++){
			// The match is exact and includes the row being checked, so a count of 1 means the
			// name is unique; two rows named spot1 give 2 and false.
			if(inkTableModel.getValueAt(i, 0).toString().equals(name)){
				count++;
			}
		}
		if(count<=1){
			return true;
		}
		return false;
	}
}
