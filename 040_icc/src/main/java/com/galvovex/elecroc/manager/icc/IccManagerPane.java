/*
 * Shows the ICC profile files of one colour type in a sortable table and lets the user import,
 * delete, export and refresh them. The constructor builds the widgets, loads the table and only
 * then registers listeners, so filling the combo box and the first load fire no handlers. Each
 * button and the type combo box route to a handler that calls IccDataManager and then reloads or
 * edits the table model. The model's data vector is shared state: row indices taken from the table
 * selection are looked up in it directly.
 */
package com.galvovex.elecroc.manager.icc;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * ICC管理面板
 *
 */
public class IccManagerPane extends AbstractManagePane {

	private static final long serialVersionUID = -8992336507346396606L;

	private SystemParam param = SystemParam.getInstance();

	private JPanel topPan;
	private JLabel iccTypeLab;
	private JComboBox iccTypeBox;
	
	private JPanel tablePan;
	private SortableTable iccFileTable;
	private IccFileTableModel tableModel;
	
	private JPanel ctrlPan;
	private JButton importBtn;
	private JButton delBtn;
	private JButton refreshBtn;
	private JButton exportBtn;
	
	private JPanel topPane;
	
	public IccManagerPane() {
		initialize();
		// Fills the table once before any listener is attached.
		refreshIccTable("cmyk");
		regListeners();
	}
	
	public void initialize(){
		//新建顶部工具栏面板
		topPane = createToolBarPane();
		iccTypeLab = new JLabel(param.getString("icc.iccType", "ICC Type"));
		iccTypeBox = new JComboBox();
		addTypeBoxItem();
		// Items must be added before DeviceN can be removed; without the HiFi utility licence that
		// type is not offered at all.
		if (!SystemParam.isHiFiUtilityLicenced()) iccTypeBox.removeItem("DeviceN");
		
		tableModel = new IccFileTableModel();
		iccFileTable = new SortableTable(tableModel);
		iccFileTable.enableSort();
		tablePan = ECTablePane.createTablePane(iccFileTable);
		
		importBtn = new JButton(param.getString("command.import", "Import"));
		delBtn = new JButton(param.getString("command.delete", "Delete"));
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		exportBtn = new JButton(param.getString("command.export", "Export"));
		// Puts the type label, combo box and this button group into the toolbar panel created
		// above, so topPane must already exist.
		createCtrlPane(delBtn,importBtn,exportBtn,refreshBtn);
		
		setLayout(new BorderLayout());
		add(topPane, BorderLayout.NORTH);
		add(tablePan, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	/**
	 * 创建ICC类型列表以及导入，刷新，删除按钮面板
	 *
	 * @param btns 按钮
	 */
	private void createCtrlPane(JButton ... btns){
    	topPane.add(iccTypeLab, BorderLayout.WEST);
    	topPane.add(iccTypeBox, BorderLayout.WEST);
    	topPane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
    }
	
	/**
	 * 根据ICC类型在表格中显示ICC文件列表
	 * 
	 * @param type icc类型
	 *            
	 */
	public void refreshIccTable(String type){
		// The returned vector replaces the model's data wholesale, and firing the change makes the
		// table redraw every row before the panel is re-laid out.
		Vector<IccFile> data = IccDataManager.getIccFileList(type, false);
		tableModel.setData(data);
		tableModel.fireTableDataChanged();
		tablePan.validate();
	}
	
	/**
	 * 删除ICC文件
	 */
    public void delIccFile(){
    	int [] rows = iccFileTable.getSelectedRows();
    	// With nothing selected the user gets a tip and no confirmation dialog is shown.
    	if (rows.length < 1) {
    		DialogUtil.showTipDlg(this,param.getString("icc.selectFile", "Please select file"));
    		return;
    	}
    	
    	String message = param.getString("message.remove.confirm", "Are you sure you want to delete the selected file?");
		String title = param.getString("message.remove.confirmTitle", "Confirm File Delete");
		int result = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);
		// The dialog offers OK and Cancel; Swing gives OK_OPTION and YES_OPTION the same value 0,
		// so this test accepts OK.
		if (result == JOptionPane.YES_OPTION) {
			ArrayList<String> failList = new ArrayList<String>();
			// Walks the selection from last to first so removing a row never shifts the rows still
			// to be processed; with rows 1 and 3 selected, row 3 goes first and row 1 keeps its
			// index.
			for(int n=rows.length; n>0; n--){
	    		IccFile file = (IccFile)tableModel.getData().get(rows[n-1]);
	    		String fileName = file.getName();
	    		String path = "icc/"+file.getType();
	    		// The name is UTF-8 encoded and the folder is icc/ plus the file's own type; the
	    		// row leaves the model only when IccDataManager reports success, otherwise the
	    		// name is collected.
	    		if (IccDataManager.delIccFile(Coder.encodeUTF8(fileName), path)){
	    			tableModel.getData().remove(rows[n-1]);
	    			tableModel.fireTableDataChanged();
	    			tablePan.validate();
	    		}else {
	    			failList.add(fileName);
	    		}
	    	}
			// Failed names are reported together once the loop ends.
			RefDataManager.showDelFailMsg(failList);
		}
    }
    
    /**
     * 导入ICC文件
     */
    public void importIccFile() {
    	JFrame frame = UIUtil.getTopFrame(this);
    	// Import targets the type currently chosen in the combo box, and the table is reloaded for
    	// that type afterwards so new files appear.
    	String iccType = iccTypeBox.getSelectedItem().toString();
    	IccDataManager.importIccFile(frame,iccType);
    	refreshIccTable(iccType);
    }
    
    /**
     * 导出ICC文件
     */
    public void exportIccFile(){
    	JFrame frame= UIUtil.getTopFrame(this);
    	int count=0;
    	count=iccFileTable.getSelectedRows().length;
		if(count==0){
			DialogUtil.showTipDlg(this, param.getString("icc.selectFile", "Please select file"));
			return;
		}
		// A single row is exported from the folder of its own type; several rows are zipped
		// together from the folder of the combo box's current type.
		if(count==1){
			int row = iccFileTable.getSelectedRow();
			IccFile file = (IccFile) tableModel.getData().get(row);
			String path = "icc\\"+file.getType()+"\\";
			String fileName=file.getName();
			IccDataManager.exportIcc(fileName, path, frame);
		}else if(count>1){
			String[] iccs=getSelectIccs();
			String type=iccTypeBox.getSelectedItem().toString();
			String path="icc\\"+type+"\\";
			IccDataManager.zipIccs(iccs, path, frame);
		}
    }
    
    /**
     * Maps each selected row index to the file name stored at that index in the model's data.
     */
    private String[] getSelectIccs(){
    	int[] rows = iccFileTable.getSelectedRows();
    	String[] names = new String[rows.length];
    	for(int i=0; i<rows.length; i++){
    		names[i] = ((IccFile)tableModel.getData().get(rows[i])).getName();
    	}
    	return names;
    }
    
	/**
	 * This panel binds no parameter data, so both overrides are empty.
	 */
	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		
	}
	@Override
	public void getParamDataFromUI(IParamData paramData) {

	}
	
	@Override
	public void regListeners() {
		delBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				delIccFile();
			}
		});
		
		refreshBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});
		
		importBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				importIccFile();
			}
		});
		
		exportBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				exportIccFile();
			}
		});

		// Switching the ICC type reloads the table for the newly selected item.
		iccTypeBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent evt) {
				String type = iccTypeBox.getSelectedItem().toString();
				refreshIccTable(type);
			}
		});
		
	}

	@Override
	public void removeListeners() {
		// Strips the action listeners from the buttons and the combo box.
		UIUtil.removeAllActionListeners(new JButton[]{delBtn,refreshBtn,importBtn,exportBtn,exportBtn});
		UIUtil.removeAllActionListeners(new JComboBox[]{iccTypeBox});
	}
	
	private void addTypeBoxItem() {
		// These display strings are also the type values passed to IccDataManager when loading,
		// importing and exporting.
		String[] types = new String[] {"CMYK", "CMYKLink", "RGB" , "RGBLink", "Gray", "GrayLink", "DeviceN"};
		for (String type : types) {
			iccTypeBox.addItem(type);
		}
	}

	/**
	 * Reloads for whichever type the combo box currently shows; the Refresh button calls this.
	 */
	public void refreshTable() {
		String type = iccTypeBox.getSelectedItem().toString();
		refreshIccTable(type);
	}

}
