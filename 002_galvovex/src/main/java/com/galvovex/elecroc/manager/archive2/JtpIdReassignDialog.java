/*
 * Modal dialog in which the user picks a replacement JTP for each row, either for job nodes
 * through JtpIdReassignTableModel or for resource references through JtpIdReassignTableModel2. The
 * editable column uses a combo box that, each time editing starts, is refilled with the JTPs of
 * the same type as the cell's current value, taken from siblingJtpMap. OK commits any pending edit
 * and hides the dialog, so the caller can then read getJtpMapStr. Closing the window instead marks
 * it canceled and disposes it, and getJtpMapStr then returns null.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.manager.archive2.JtpIdReassignTableModel.JobReassignInfo;
import com.galvovex.elecroc.manager.archive2.JtpIdReassignTableModel2.RefReassignInfo;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Map;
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

public class JtpIdReassignDialog extends JDialog {

    private static SystemParam param = SystemParam.getInstance();

    // main pane
    private ECGridPanel bgPane;

    // top pane
    private JPanel topPane;

    private JLabel reassignLab;

    // table pane
    private JPanel tablePane;

    private SortableTable table;

    private SortableTableModel tableModel;

    // bottom pane
    private JPanel bottomPane;

    private JButton okBtn;

    // property
    // reassign data
    private int jobID;

    private Vector<JobReassignInfo> jobReassignData;

    private Vector<RefReassignInfo> refReassignData;

    /**
     * JTP lists keyed by JTP type; the cell editor looks up the list for the type of the JTP being
     * edited.
     */
    private Map<Integer, List<JTPObject>> siblingJtpMap;

    private ArchivesType arcType;

    private RefResourceType refType;

    /**
     * Set only by closing the window, not by OK.
     */
    private boolean isCancel;

    /**
     * Job mode, with the sibling map loaded for -1.
     */
    public JtpIdReassignDialog(JFrame owner, int jobID, Vector<JobReassignInfo> data) {
        this(owner, jobID, data, ArchiveDataManager.getSiblingJtpMap(-1));
    }

    // constructor
    private JtpIdReassignDialog(JFrame owner, int jobID, Vector<JobReassignInfo> data, Map<Integer, List<JTPObject>> siblingJtpMap) {
        super(owner, param.getString("Archive.process.assignJTP", "Please specify the JTP"), true);
        this.jobID = jobID;
        jobReassignData = data;
        this.siblingJtpMap = ArchiveDataManager.getSiblingJtpMap(-1);
        // Job mode makes initialize use JtpIdReassignTableModel with column 2 as the editable JTP
        // column.
        arcType = ArchivesType.JOB;
        initialize();
        regListeners();
        setSize(800, 500);
        UIUtil.setCenterLocation(owner, this);
    }

    /**
     * Resource mode; the caller supplies the sibling map, and column 1 becomes the editable
     * column.
     */
    public JtpIdReassignDialog(JFrame owner, Vector<RefReassignInfo> data, Map<Integer, List<JTPObject>> siblingJtpMap, RefResourceType refType) {
        super(owner, param.getString("Archive.process.assignJTP", "Assign JTP"), true);
        refReassignData = data;
        this.siblingJtpMap = siblingJtpMap;
        arcType = ArchivesType.RESOURCE;
        this.refType = refType;
        initialize();
        regListeners();
        setSize(800, 500);
        UIUtil.setCenterLocation(owner, this);
    }

    private void initialize() {
        // init Pane
        bgPane = new ECGridPanel(new BorderLayout());
        // top Pane
        topPane = new JPanel();
        // The mode picks the prompt text, the table model and the editable column index, which is
        // 2 for jobs and 1 for resources.
        boolean isJob = arcType == ArchivesType.JOB;
        String info = isJob ? param.getString("Archive.process.assignJTPNode", "Please re-specify following nodes with corresponding JTPs!") : param.getString("Archive.process.assignJTPForResource", "Please specify the profile with corresponding JTP!");
        reassignLab = new JLabel(info);
        topPane.add(reassignLab);
        // table Pane
        tableModel = isJob ? new JtpIdReassignTableModel(jobReassignData) : new JtpIdReassignTableModel2(refReassignData);
        table = new SortableTable(tableModel);
        table.setRowHeight(25);
        TableColumnModel colModel = table.getColumnModel();
        JComboBox jtpBox = new JComboBox();
        int colIndex = isJob ? 2 : 1;
        colModel.getColumn(colIndex).setCellEditor(new MyCellEditor(jtpBox));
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
        topPane.doLayout();
    }

    /**
     * The cell value must be a JTPObject; its type selects the list, so each row offers only JTPs
     * of the same type as its current one.
     */
    private class MyCellEditor extends DefaultCellEditor {
        public MyCellEditor(JComboBox comboBox) {
            super(comboBox);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            JComboBox comboBox = (JComboBox) editorComponent;
            // Items are cleared first, so rows of different types never share a stale list.
            comboBox.removeAllItems();
            JTPObject jtpObj = (JTPObject) value;
            for (JTPObject jtp : siblingJtpMap.get(jtpObj.getType())) {
                comboBox.addItem(jtp);
            }
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    private void regListeners() {
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Committing the open edit first makes the last combo selection reach the model
                // before the caller reads the table.
                stopTableCellEditing();
                // Hides rather than disposes, so the modal call returns while the table stays
                // readable.
                setVisible(false);
            }
        });
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                isCancel = true;
                dispose();
            }
        });
    }

    private void stopTableCellEditing() {
        TableCellEditor cellEditor = table.getCellEditor();
        if (cellEditor != null) {
            cellEditor.stopCellEditing();
        }
    }

    public boolean isCancel() {
        return isCancel;
    }

    /**
     * Job mode emits "nodeID=jtpID" from columns 0 and 2. Resource mode emits "oldJtpID=newJtpID"
     * from each RefReassignInfo. Every entry is prefixed with a comma and the first is dropped, so
     * nodes 7 to JTP 12 and 8 to JTP 15 give "7=12,8=15".
     */
    public String getJtpMapStr() {
        if (isCancel) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (arcType == ArchivesType.JOB) {
            for (int i = 0; i < table.getRowCount(); i++) {
                Integer nodeID = (Integer) tableModel.getValueAt(i, 0);
                JTPObject jtpObj = (JTPObject) tableModel.getValueAt(i, 2);
                sb.append(",").append(nodeID).append("=").append(jtpObj.getId());
            }
        } else {
            for (int i = 0; i < table.getRowCount(); i++) {
                // Resource rows are read from the model's data vector by index rather than through
                // getValueAt.
                RefReassignInfo refInfo = (RefReassignInfo) ((JtpIdReassignTableModel2) tableModel).getData().get(i);
                int oldJtpID = refInfo.getOldJtpID();
                int newJtpID = refInfo.getAssignedJtp().getId();
                sb.append(",").append(oldJtpID).append("=").append(newJtpID);
            }
        }
        return sb.substring(1);
    }
}
