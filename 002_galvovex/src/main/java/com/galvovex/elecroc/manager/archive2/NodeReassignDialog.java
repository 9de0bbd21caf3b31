/*
 * Modal dialog for mapping each listed node to a screen node of the job. Rows come from
 * NodeReassignTableModel, and column 1 is edited with a combo box listing the ScreenNodeInfo
 * entries fetched for the job when the dialog is built. OK commits any open edit and hides the
 * dialog, after which getScnNodeMap reads every row into a map from the old node's ID to the
 * chosen node. Closing the window disposes the dialog.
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

    // main pane
    private ECGridPanel bgPane;

    // top pane
    private JPanel topPane;

    private JLabel reassignLab;

    // table pane
    private JPanel tablePane;

    private SortableTable table;

    private NodeReassignTableModel tableModel;

    // bottom pane
    private JPanel bottomPane;

    private JButton okBtn;

    // property
    private JFrame owner;

    // reassign data
    private int jobID;

    private Vector<NodeReassignTableModel.NodeReassignInfo> nodeReassignData;

    /**
     * Screen nodes of the target job, fetched once in the constructor; every row's editor offers
     * this same list.
     */
    private ArrayList<ScreenNodeInfo> newNodeList;

    // constructor
    public NodeReassignDialog(JFrame owner, int jobID, String jobName, Vector<NodeReassignTableModel.NodeReassignInfo> data) {
        super(owner, param.getString("Archive.process.assignJTP", "Assign new JTP"), true);
        this.jobID = jobID;
        nodeReassignData = data;
        // Loaded before initialize, so the editor has its choices when the table is built.
        newNodeList = ArchiveDataManager.getScreenNodeInfo(jobID, jobName);
        initialize();
        regListeners();
        setSize(800, 500);
        UIUtil.setCenterLocation(owner, this);
    }

    private void initialize() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // init Pane
        bgPane = new ECGridPanel(new BorderLayout());
        // top Pane
        topPane = new JPanel();
        String info = param.getString("Archive.process.assignTiffNode", "Please assign JTP node which tiff resource belong to!");
        reassignLab = new JLabel(info);
        topPane.add(reassignLab);
        // table Pane
        tableModel = new NodeReassignTableModel(nodeReassignData);
        table = new SortableTable(tableModel);
        table.setRowHeight(25);
        TableColumnModel colModel = table.getColumnModel();
        JComboBox jtpBox = new JComboBox();
        // Column 1 holds the chosen screen node; column 0 is read as the old node in
        // getScnNodeMap.
        colModel.getColumn(1).setCellEditor(new ScreenNodeCellEditor(jtpBox));
        tablePane = ECTablePane.createTablePane(table);
        // bottom pane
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
        this.getContentPane().add(bgPane);
    }

    /**
     * Refills the combo from newNodeList each time editing starts. Unlike the JTP dialog it does
     * not filter by type, so every row offers all screen nodes.
     */
    private class ScreenNodeCellEditor extends DefaultCellEditor {
        public ScreenNodeCellEditor(JComboBox comboBox) {
            super(comboBox);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            JComboBox comboBox = (JComboBox) editorComponent;
            comboBox.removeAllItems();
            for (ScreenNodeInfo newScnNode : newNodeList) {
                comboBox.addItem(newScnNode);
            }
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    private void regListeners() {
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Commits the open edit so the last selection is in the model before the caller
                // reads it.
                stopTableCellEditing();
                setVisible(false);
            }
        });
    }

    private void stopTableCellEditing() {
        TableCellEditor cellEditor = table.getCellEditor();
        if (cellEditor != null) {
            cellEditor.stopCellEditing();
        }
    }

    /**
     * Both columns are cast to ScreenNodeInfo and keyed by the old node's ID. If two rows share an
     * old ID, the later row overwrites the earlier one. For example, old node 5 mapped to node A
     * gives {5=A}.
     */
    public HashMap<Integer, ScreenNodeInfo> getScnNodeMap() {
        HashMap<Integer, ScreenNodeInfo> nodeMap = new HashMap<Integer, ScreenNodeInfo>();
        for (int i = 0; i < table.getRowCount(); i++) {
            ScreenNodeInfo oldNode = (ScreenNodeInfo) tableModel.getValueAt(i, 0);
            ScreenNodeInfo newNode = (ScreenNodeInfo) tableModel.getValueAt(i, 1);
            nodeMap.put(oldNode.getNodeID(), newNode);
        }
        return nodeMap;
    }
}
