/*
 * Swing panel that lists the stored proofing tone curves of the type chosen in a CMYK/Spot combo
 * box and lets the user create, edit, import, export, delete and reload them. The constructor
 * builds the widgets, fills the combo box and does the first table load, then registers listeners.
 * Each button handler calls into ProofCurveDataManager and then calls refreshData, which reads the
 * file list for getCurveType() into the shared FileInfoTableModel. Curves are edited in a
 * ToneEditDlg, opened from the New button, the Edit button or a double-click on a table row.
 */
package com.galvovex.elecroc.manager.proof.curve;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.tone.ToneCurve;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;
import com.galvovex.elecroc.model.manager.FileInfo;
import com.galvovex.elecroc.model.manager.FileInfoTableModel;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ProofCurveManagePane extends AbstractManagePane {

	/**serialVersionUID*/
	private static final long serialVersionUID = -2331139309654434903L;
	
	/**
	 * Shared singleton that supplies localized strings; each lookup gives a fallback default.
	 */
	private SystemParam param = SystemParam.getInstance();
	
	private JPanel topPane ;
	private JLabel curveTypeLab;
	private JComboBox curveTypeBox;
	private JPanel tablePane;
	private SortableTable curveFileTable;
	private FileInfoTableModel tableModel;
	
	private JPanel ctrlPane;
	private JButton addBtn;
	private JButton editBtn;
	private JButton importBtn;
	private JButton exportBtn;
	private JButton delBtn;
	private JButton refreshBtn;

	public ProofCurveManagePane() {
		
		// Order matters: setParamDataToUI needs the widgets from initialize. regListeners comes
		// last, so the ActionEvent that JComboBox fires when addItem selects the first entry
		// reaches no listener and causes no second reload.
		initialize();
		setParamDataToUI(null, null);
		regListeners();
	}

	private void initialize() {
		// top pane
		topPane = new JPanel(new BorderLayoutExt(5, 0));
		ControlUtil.setStyle(topPane, "GroupPanelStyle");
		
		curveTypeLab = new JLabel(param.getString("proofmngr.curve.curveType",
				"Curve Type"));
		curveTypeBox = new JComboBox();
		
		topPane.add(curveTypeBox, BorderLayout.EAST );
		topPane.add(curveTypeLab, BorderLayout.EAST);
		
		// table pane
		tableModel = new FileInfoTableModel() ;
		curveFileTable = new SortableTable(tableModel);
		curveFileTable.enableSort();
		// 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, which lets export and delete act on
		// several rows at once.
		curveFileTable.setSelectionMode(2);
		curveFileTable.addMouseListener(new TableMouseListener());	
		tablePane = ECTablePane.createTablePane(curveFileTable);
		
		//contrl pane
		addBtn = new JButton(param.getString(
				"command.new", "New")); 
		editBtn = new JButton(param.getString(
				"command.edit", "Edit"));
		delBtn = new JButton(param.getString(
				"command.delete", "Delete"));
		importBtn = new JButton(param.getString("command.import" , "Import"));
		exportBtn = new JButton(param.getString("command.export" , "Export"));
		refreshBtn = new JButton(param.getString("command.refresh" , "Refresh"));
		
		// The toolbar holds the button group on its east side, and the curve-type selector is then
		// placed on its west side.
		JPanel ctrlPane = createCtrlPane(addBtn ,editBtn,delBtn,importBtn,exportBtn,refreshBtn );
		ctrlPane.add(topPane, BorderLayout.WEST);
		
		this.setLayout(new BorderLayout( 0 , 0 ) );
		
		this.add(ctrlPane,BorderLayout.NORTH);
		this.add(tablePane,BorderLayout.CENTER);
		
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	/**
	 * Wraps the given buttons in one button group on the east side of a toolbar pane from the
	 * superclass.
	 */
	private JPanel createCtrlPane(JButton... btns) {
		JPanel pane = createToolBarPane();
		pane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
		return pane;
	}

	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.model.control.IParamUI#setParamDataToUI(com.galvovex.elecroc.model.control.IParamData, com.galvovex.elecroc.model.control.IProperties)
	 */
	@ImplementsInterface
	public void setParamDataToUI( IParamData paramData,IProperties properties) {
		//Add item for combo box
		curveTypeBox.addItem("CMYK") ;
		curveTypeBox.addItem("Spot") ;
		
		//Add Data for table
		Vector<FileInfo> data = ProofCurveDataManager.getProofCurveFileList(
				CurveType.PROOF_TONE_CMYK);
		// The first load uses PROOF_TONE_CMYK because "CMYK", the first item added, becomes the
		// combo's selection. Neither argument is read.
		tableModel.setData(data) ;
		tableModel.fireTableDataChanged(); 
		tablePane.validate();
	}

	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.model.control.IParamUI#getParamDataFromUI(com.galvovex.elecroc.model.control.IParamData)
	 */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
	}

	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.model.control.IParamUI#regListeners()
	 */
	@ImplementsInterface
	public void regListeners() {
		// add button
		addBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean isCMYK = true;
				// A new ToneCurve of the selected type is handed to ToneEditDlg with false as its
				// last argument. It is saved only if the dialog was not abandoned, and the
				// dialog's same-color checkbox state goes with it.
				final CurveType curveType = getCurveType();
				// first to create a ToneCurve object
				ToneCurve curve = new ToneCurve(curveType); 

				// pop up edit tone dialog
				JFrame owner = UIUtil.getTopFrame(ProofCurveManagePane.this);
				String title = param.getString( 
						"digitalMgr.curve.newcurve","New digital tune curve");
				ToneEditDlg editDlg = new ToneEditDlg(owner, title,curveType,curve,false);
				editDlg.setSize(650, 570);
				UIUtil.setCenterLocation(owner, editDlg);
				editDlg.setVisible(true);
				
				if(!editDlg.isOpeartionAbandoned()){
				ProofCurveDataManager.saveProofToneCurve(
						editDlg.isSameColorBox.isSelected(),curve) ;
				
				refreshData() ;
				}
			}
		});
		//edit button
		editBtn.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Edit needs a selection; with none, checkSelectedCurve shows a tip and nothing
				// opens.
				if(!checkSelectedCurve()) {
					return;
				}
				
				editCurve() ;
			}
			
		}) ;
		//import button
		importBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFrame frame = UIUtil.getTopFrame(ProofCurveManagePane.this) ;
				// importProofCurve reports whether the import succeeded, and the table is reloaded
				// only in that case.
				if(ProofCurveDataManager.importProofCurve(frame ,getCurveType())) {	
					refreshData() ;
				}	
			}
		});
		//export button
		exportBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!checkSelectedCurve()) {
					return;
				}
				// A single selected row is exported alone with its CurveType. Several rows are
				// zipped together, and that call gets the combo text ("CMYK" or "Spot") instead of
				// the enum.
				if(curveFileTable.getSelectedRowCount() == 1) {
					final String curveName = getSelectedCurveName();
					ProofCurveDataManager.exportProofCurve(ProofCurveManagePane.this, curveName,getCurveType());
				} else{
					String[] names = getSelectedNames() ;
					ProofCurveDataManager.zipCurve(ProofCurveManagePane.this, names, curveTypeBox.getSelectedItem().toString());
				}	
			}
		});
		//delete button
		delBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(!checkSelectedCurve()){
					return ;
				}
				String msg = param.getString("message.remove.confirm", 
				"Are you sure you want to delete the selected file?");
				String title = param.getString("message.remove.confirmTitle",
						"Confirm File Delete");
				int answer = JOptionPane.showConfirmDialog(ProofCurveManagePane.this, msg, title, JOptionPane.YES_NO_OPTION);
				
				// The names are read before the answer is checked. A curve named "Default" is
				// never removed: it gets a tip dialog and the loop goes on. For example, selecting
				// Default and A deletes only A. The table is reloaded once after the loop.
				String[] catNames = getSelectedNames() ;
				if(answer == JOptionPane.YES_OPTION) {
					for(int n = 0 ;n < catNames.length ; n++) {
						String catName = catNames[n] ;
						if(catName.equals("Default")){
							String msg2 =param.getString("proofmngr.curve.delcurveerror", 
							"Default curve can't be deleted!");
							DialogUtil.showTipDlg(ProofCurveManagePane.this, msg2);
						}else{
						ProofCurveDataManager.removeProofCurve(catName, getCurveType());
						}
					}
					refreshData();
				}	
			}
		});
		//refresh button
		refreshBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshData() ;
			}
		});
		//curve type comboBox
		curveTypeBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Switching between CMYK and Spot reloads the table for the newly selected type.
				refreshData();
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.model.control.IParamUI#removeListeners()
	 */
	@ImplementsInterface
	public void removeListeners() {
	}
	
	public void refreshTable() {
	}
	/**
	 * edit curve
	 */
	private void editCurve(){
		String title = param.getString( 
				"proofmngr.curve.editcurve", "Edit proofing tune curve");
		
		// Editing needs exactly one row. When the Edit button calls this, checkSelectedCurve has
		// already ruled out zero rows.
		if(curveFileTable.getSelectedRowCount() > 1) {
		String message = param.getString("proofmngr.spot.selectone",
		"Please select only one spot color table!");
		JOptionPane.showMessageDialog(ProofCurveManagePane.this, message, title,
		JOptionPane.WARNING_MESSAGE);
		return;
		}
		
		final CurveType curveType = getCurveType();
		JFrame owner = UIUtil.getTopFrame(ProofCurveManagePane.this);
		String selectedCurve = getSelectedCurveName() ;
		// The stored curve is loaded by name and type and given to ToneEditDlg with true as the
		// last argument, where the New button passes false.
		ToneCurve curveData = ProofCurveDataManager.getProofToneCurve(selectedCurve, curveType) ;
		// pop up edit tone dialog
		ToneEditDlg editDlg = new ToneEditDlg(owner,title,curveType,curveData,true);
		editDlg.setSize(650, 570) ;
		UIUtil.setCenterLocation(owner, editDlg);
		editDlg.setVisible(true);
		
		if (!editDlg.isOpeartionAbandoned()) {
			//If select the "the same to other color" item
			if(editDlg.isSameColorBox.isSelected() ){
			ToneSamplingValue36 tonecurveSampVal = curveData.getSampling(
					editDlg.separationBox.getSelectedItem().toString());
				
				Set< Entry<String,ToneSamplingValue36> > samplingSet =
					curveData.getSamplingMap().entrySet() ;
				Iterator<Entry<String,ToneSamplingValue36>> samplingIt = 
					samplingSet.iterator() ;
				while(samplingIt.hasNext()) {
					Entry<String,ToneSamplingValue36> curveItem = samplingIt.next() ;
					if(curveItem.getKey().equals(editDlg.separationBox.getSelectedItem().toString())){
						continue ;
					}
					ToneSamplingValue36 v = curveItem.getValue() ;
					v.setSamplingData(tonecurveSampVal.getSamplingData());
					v.setSamplingData256(tonecurveSampVal.getSamplingData256());
					v.setCtrlNodeStatusVal(tonecurveSampVal.getCtrlNodeStatusVal());
					v.setUICtrlPoints(tonecurveSampVal.getUICtrlPoints());

				}//while
			}//if
			// The curve is saved whether or not the box was ticked, and the box state is passed
			// along.
			ProofCurveDataManager.saveProofToneCurve(
					editDlg.isSameColorBox.isSelected(),curveData) ;
			//refresh table
			refreshData() ;
		}
	}
	/**
	 * Reloads the table from storage for the current combo selection and notifies the table of the
	 * change.
	 */
	private void refreshData(){
		Vector<FileInfo> data = ProofCurveDataManager.getProofCurveFileList(
				this.getCurveType());
		tableModel.setData(data) ;
		tableModel.fireTableDataChanged(); 
		tablePane.validate();
	}
	
	/**
	 * Any item other than exactly "CMYK" maps to PROOF_TONE_SPOT.
	 */
	private CurveType getCurveType(){
		CurveType curveType ;
		if(curveTypeBox.getSelectedItem().toString().equals("CMYK")){
			curveType = CurveType.PROOF_TONE_CMYK ;
		}else{
			curveType = CurveType.PROOF_TONE_SPOT ;
		}
		return curveType ;
	}
	
	private boolean checkSelectedCurve(){
		// getSelectedRow gives -1 when nothing is selected. The user then gets a tip, and callers
		// return early on false.
		int row = curveFileTable.getSelectedRow();
		if(row < 0) {
			String message = param.getString("proofmngr.curve.selectCurve",
			"Please select curve");
			DialogUtil.showTipDlg(ProofCurveManagePane.this, message);
			return false ;
		}
		return true ;
	}
	
	private String getSelectedCurveName(){
		// Takes the first selected row's index and reads that position in the model's data list.
		int row = curveFileTable.getSelectedRow();
		FileInfo info = (FileInfo)tableModel.getData().get(row);
		return info.getFileName();
	}
	
	private String[] getSelectedNames() {
		// Returns one file name per selected row, in the order of getSelectedRows; an empty
		// selection gives an empty array.
		int[] rs = curveFileTable.getSelectedRows() ;
		String[] names = new String[rs.length] ;
		for(int n = 0  ; n <rs.length ;n++) {
			names[n] = ((FileInfo)(tableModel.getData().get(rs[n]))).getFileName() ;
		}
		return names;
	}
	
	private class TableMouseListener extends MouseAdapter{
		@Override
		public void mouseReleased(MouseEvent e){
			// Only a double-click over a row opens the editor; a double-click below the last row
			// gives -1 and is ignored. editCurve then works on the current selection.
			if(e.getClickCount() == 2 ) {
				int row =
				curveFileTable.rowAtPoint(new Point(e.getX(),e.getY()));
				if(row == -1) {
				return;
				}
				editCurve() ;	
			}
		}
	}//TableMouseListener
}
