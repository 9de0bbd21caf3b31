/*
 * Swing panel that lists ICC profile files of one type at a time and lets the user import, delete,
 * export and refresh them. A type combo box chooses the category, and a sortable table shows that
 * category's files as fetched through IccDataManager. The four buttons act on the table's
 * selection or on the selected type. Each action reloads or edits the table model and then
 * revalidates the table pane. The constructor builds the widgets and fills the combo box before
 * regListeners runs, so adding the items fires no item handler and only the explicit initial load
 * happens.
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

public class IccManagerPane extends AbstractManagePane {

    private static final long serialVersionUID = -8992336507346396606L;

    /**
     * Source of the localized labels and messages; each lookup carries an English default.
     */
    private SystemParam param = SystemParam.getInstance();

    private JPanel topPan;

    private JLabel iccTypeLab;

    private JComboBox iccTypeBox;

    private JPanel tablePan;

    private SortableTable iccFileTable;

    /**
     * Holds the IccFile rows; the actions below index its data directly with the row numbers taken
     * from iccFileTable.
     */
    private IccFileTableModel tableModel;

    private JPanel ctrlPan;

    private JButton importBtn;

    private JButton delBtn;

    private JButton refreshBtn;

    private JButton exportBtn;

    /**
     * Toolbar placed at NORTH that holds the type selector and the button group; the table pane
     * fills CENTER.
     */
    private JPanel topPane;

    /**
     * The Constructor.
     */
    public IccManagerPane() {
        initialize();
        // Initial load, done before any listener is attached.
        refreshIccTable("cmyk");
        regListeners();
    }

    public void initialize() {
        topPane = createToolBarPane();

        iccTypeLab = new JLabel(param.getString("icc.iccType", "ICC Type")); // $NON-NLS-1$
        iccTypeBox = new JComboBox();
        addTypeBoxItem();
        // Without the HiFi utility licence the DeviceN entry is dropped after being added, leaving
        // six types to choose from.
        if (!SystemParam.isHiFiUtilityLicenced()) {
            iccTypeBox.removeItem("DeviceN");//$NON-NLS-1$
        }

        tableModel = new IccFileTableModel();
        iccFileTable = new SortableTable(tableModel);
        iccFileTable.enableSort();
        tablePan = ECTablePane.createTablePane(iccFileTable);
        // Control pane
        importBtn = new JButton(param.getString("command.import", "Import"));// $NON-NLS-1$
        delBtn = new JButton(param.getString("command.delete", "Delete"));// $NON-NLS-1$
        refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));// $NON-NLS-1$
        exportBtn = new JButton(param.getString("command.export", "Export"));// $NON-NLS-1$
        // The buttons are passed in this order to the group pane that createCtrlPane builds.
        createCtrlPane(delBtn, importBtn, exportBtn, refreshBtn);

        this.setLayout(new BorderLayout());
        this.add(topPane, BorderLayout.NORTH);
        this.add(tablePan, BorderLayout.CENTER);

        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    private void createCtrlPane(JButton... btns) {
        topPane.add(iccTypeLab, BorderLayout.WEST);
        topPane.add(iccTypeBox, BorderLayout.WEST);
        topPane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);

    }

    /**
     * Refresh IccTable.
     * 
     * @param type
     *            ICC type.
     */
    public void refreshIccTable(String type) {
        // Replaces the model's data with the list fetched for the type; fireTableDataChanged then
        // redraws every row.
        Vector<IccFile> data = IccDataManager.getIccFileList(type, false);
        tableModel.setData(data);
        tableModel.fireTableDataChanged();
        tablePan.validate();
    }

    /**
     * Delete icc file.
     * 
     */
    public void delIccFile() {
        // With nothing selected, a tip is shown and nothing is asked or deleted.
        int[] rows = iccFileTable.getSelectedRows();
        if (rows.length < 1) {
            DialogUtil.showTipDlg(this,
                    param.getString("icc.selectFile", "Please select file"));// $NON-NLS-1$//$NON-NLS-2$
            return;
        }
        String message = param.getString("message.remove.confirm",       //$NON-NLS-1$
                "Are you sure you want to delete the selected file?"); // $NON-NLS-1$
        String title = param.getString("message.remove.confirmTitle",    //$NON-NLS-1$
                "Confirm File Delete");                                  // $NON-NLS-1$
        int answer = JOptionPane.showConfirmDialog(this, message, title,
                JOptionPane.OK_CANCEL_OPTION);
        if (answer == JOptionPane.OK_OPTION) {
            ArrayList<String> failList = new ArrayList<String>();
            // Walks the selection from last to first so that removing a row does not shift the
            // ones still to be handled. For selected rows {1, 3}, row 3 goes first and then row 1;
            // in forward order, removing row 1 would move the old row 3 to index 2.
            for (int i = rows.length; i > 0; i--) {
                IccFile file = (IccFile) tableModel.getData().get(rows[i - 1]);
                String fileName = file.getName();
                String path = "icc/" + file.getType();
                // The name is UTF-8 encoded and the folder comes from the file's own type. On
                // success the row leaves the model at once; on failure it stays and its name is
                // recorded.
                if (IccDataManager.delIccFile(Coder.encodeUTF8(fileName), path)) {
                    tableModel.getData().remove(rows[i - 1]);
                    tableModel.fireTableDataChanged();
                    tablePan.validate();
                } else {
                    failList.add(fileName);
                }
            }
            // All failures are reported together after the loop; the list is passed even when it
            // is empty.
            RefDataManager.showDelFailMsg(failList);
        }
    }

    /**
     * Import icc file.
     */
    public void importIccFile() {
        JFrame frame = UIUtil.getTopFrame(this);
        // Imports into the currently selected type, then reloads that type so new files show up.
        String type = iccTypeBox.getSelectedItem().toString();
        IccDataManager.importIccFile(frame, type);
        refreshIccTable(type);
    }

    /**
     * Export icc file.
     */
    public void exportIccFile() {
        JFrame frame = UIUtil.getTopFrame(this);
        // No selection gives a tip, one file is exported on its own, and several are zipped
        // together.
        int count = iccFileTable.getSelectedRows().length;
        if (count == 0) {
            DialogUtil.showTipDlg(this, param.getString("icc.selectFile", "Please select file"));// $NON-NLS-1$//$NON-NLS-2$
        } else if (count == 1) {
            int row = iccFileTable.getSelectedRow();
            IccFile file = (IccFile) tableModel.getData().get(row);
            // A single export uses the folder of the file's own type, written with backslash
            // separators.
            String path = "icc\\" + file.getType() + "\\";
            String fileName = file.getName();
            IccDataManager.exportIcc(fileName, path, frame);
        } else if (count > 1) {
            // For several files, the folder comes from the combo box's type rather than from each
            // file.
            String[] iccs = getSelectIccs();
            String type = iccTypeBox.getSelectedItem().toString();
            String path = "icc\\" + type + "\\";
            IccDataManager.zipIccs(iccs, path, frame);
        }

    }

    /**
     * Names of the selected ICC files.
     */
    private String[] getSelectIccs() {
        // Names come back in the order of the selected row indices.
        int[] rows = iccFileTable.getSelectedRows();

        String[] names = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            names[i] = ((IccFile) tableModel.getData().get(rows[i])).getName();
        }
        return names;
    }

    /**
     * No-op; this pane has no parameter data to load or save.
     */
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
    }

    public void getParamDataFromUI(IParamData paramData) {
    }

    public void regListeners() {

        delBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                delIccFile();
            }
        });
        refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshTable();
            }
        });

        importBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                importIccFile();

            }
        });

        exportBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exportIccFile();
            }
        });

        // Runs on every item event, including the deselection of the previous item, and each time
        // reloads whatever is selected at that moment.
        iccTypeBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                String type = iccTypeBox.getSelectedItem().toString();
                refreshIccTable(type);
            }
        });
    }

    public void removeListeners() {
        // Detaches the handlers that regListeners added to the buttons and the combo box.
        UIUtil.removeAllActionListeners(new JButton[] { delBtn, refreshBtn,
                importBtn, exportBtn, exportBtn });
        UIUtil.removeAllActionListeners(new JComboBox[] { iccTypeBox });
    }

    /**
     * Add the item to type box.
     */
    private void addTypeBoxItem() {
        // The array order sets the combo order; the first item added becomes the initial
        // selection.
        String[] types = { "CMYK", "CMYKLink", "RGB", "RGBLink", "Gray", "GrayLink", "DeviceN" };
        for (String type : types) {
            iccTypeBox.addItem(type);
        }
    }

    /**
     * refresh the Table.
     */
    public void refreshTable() {
        String type = iccTypeBox.getSelectedItem().toString();
        refreshIccTable(type);
    }

}
