/*
 * Shows a modal dialog in which the user maps each old screen node of a job's TIFF resources to
 * one of the job's current screen nodes. Rows come from the caller's vector through
 * NodeReassignTableModel. The second column is edited with a combo box filled from
 * ArchiveDataManager.getScreenNodeInfo for the job. Pressing OK commits any open edit and hides
 * the dialog, after which the caller reads the chosen pairs with getScnNodeMap.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class NodeReassignDialog extends JDialog {

	private static SystemParam param = SystemParam.getInstance();
	private ECGridPanel bgPane; 
	private JPanel topPane;

	private JLabel reassignLab;
	private JPanel tablePane;
	private SortableTable table;
	private NodeReassignTableModel tableModel;
	private JPanel bottomPane;
	private JButton okBtn;
	
	private JFrame owner;
	private int jobID;
	
	private Vector<NodeReassignTableModel.NodeReassignInfo> nodeReassignData;
	private ArrayList<ScreenNodeInfo> newNodeList;

	public NodeReassignDialog(JFrame owner, int jobID, String jobName,  
			Vector<NodeReassignTableModel.NodeReassignInfo> data) {
		
		// Passing true makes the dialog modal, so a caller's setVisible(true) blocks until OK
		// hides it or the window is closed.
		super(owner, param.getString("Archive.process.assignJTP", "Assign new JTP"), true);

		this.jobID = jobID;
		this.nodeReassignData = data;

		// Loaded once, before initialize, because the cell editor refills its combo box from this
		// list on every edit.
		this.newNodeList = ArchiveDataManager.getScreenNodeInfo(jobID, jobName);

		initialize();

		regListeners();

		setSize(800, 500);
		UIUtil.setCenterLocation(owner, this);

	}

	private void initialize() {

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		bgPane = new ECGridPanel(new BorderLayout());

		topPane = new JPanel();
		String info = 
			param.getString("Archive.process.assignTiffNode", 
					"Please assign JTP node which tiff resource belong to!");

		reassignLab = new JLabel(info);
		topPane.add(reassignLab);

		tableModel = new NodeReassignTableModel(nodeReassignData);
		table = new SortableTable(tableModel);
		table.setRowHeight(25);
		
		TableColumnModel colModel = table.getColumnModel();
		
		JComboBox jtpBox = new JComboBox();
		// Column 1 is the "new node" column, the only one the model lets be edited; the single
		// combo box instance is shared by the editor for every row.
		colModel.getColumn(1).
					setCellEditor(new ScreenNodeCellEditor(jtpBox));

		tablePane = ECTablePane.createTablePane(table);
		
		bottomPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 12));
		okBtn = new JButton(param.getString("word.ok", "Ok"));
		
		UIUtil.installButtonUI(new JButton[] { okBtn });
		bottomPane.add(okBtn);
		
		bgPane.add(topPane, BorderLayout.NORTH);
		bgPane.add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.WEST);
		bgPane.add(tablePane, BorderLayout.CENTER);
		bgPane.add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.EAST);
		bgPane.add(bottomPane, BorderLayout.SOUTH);
		UIUtil.setAllTransparent(bgPane);
		
		getContentPane().add(bgPane);
	}
	
	
	
	private class ScreenNodeCellEditor extends DefaultCellEditor{

		public ScreenNodeCellEditor(JComboBox comboBox) {
			super(comboBox);
		}
		
		// Refills the combo box with the job's screen nodes before each edit
		public Component getTableCellEditorComponent(JTable table, Object value,
	            boolean isSelected, int row, int column) {
	        
			JComboBox comboBox = (JComboBox)editorComponent;
			comboBox.removeAllItems();
			
			for (ScreenNodeInfo newScnNode : newNodeList){
				comboBox.addItem(newScnNode);
			}
	        // The superclass selects the cell's current value in the refreshed combo box and
	        // returns the box as the editor.
	        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	    }
	}
	
	private void regListeners() {

		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Committing first writes a selection still open in the combo box into the model;
				// hiding alone would drop it.
				stopTableCellEditing();
				// Hides rather than disposes, so the table and its data stay available for
				// getScnNodeMap after the modal call returns.
				setVisible(false);
			}
		});
	}
	
	/**
	 * Stop editing
	 */
	private void stopTableCellEditing() {

		// getCellEditor returns null when no cell is being edited, hence the check.
		TableCellEditor cellEditor = table.getCellEditor();
		
		if (cellEditor != null)
			cellEditor.stopCellEditing();
	}

	
	/**
	 * Builds one entry per row, keyed by the old node's ID and holding the node chosen for that
	 * row; rows that share an old ID keep only the last row's choice. Both values come from the
	 * model at the same row index, so each pair stays together however the view is sorted.
	 */
	public HashMap<Integer, ScreenNodeInfo> getScnNodeMap(){
		HashMap<Integer, ScreenNodeInfo> nodeMap = new HashMap<Integer, ScreenNodeInfo>();

		for (int i = 0; i < table.getRowCount(); i++){
			ScreenNodeInfo oldNode = (ScreenNodeInfo)tableModel.getValueAt(i, 0);
			ScreenNodeInfo newNode = (ScreenNodeInfo)tableModel.getValueAt(i, 1);
			nodeMap.put(oldNode.getNodeID(), newNode);
		}
		
		return nodeMap;
	}
	

}
