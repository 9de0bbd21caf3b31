/*
 * Shows the proofing spot tables stored on the server in a sortable table and lets the user
 * create, edit, delete, import, export and refresh them. Every action reads the names of the
 * selected rows from the FileInfo entries in the table model and hands them to the static methods
 * of ProofSpotDataManager, which do the server work. After saving, deleting or importing, the list
 * is fetched again from the server and pushed into the model so the table shows the server's
 * current state. The constructor must build the widgets first, then load the list, then register
 * listeners, because each later step uses components made by the earlier one.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.manager.FileInfo;
import com.galvovex.elecroc.model.manager.FileInfoTableModel;
import com.galvovex.elecroc.model.spot.SpotManageConstant;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * use:定义专色套印表管理的主界面面板
 */
public class ProofSpotCatalogManagerPane extends AbstractManagePane {

    private static final long serialVersionUID = 2774614611284706721L;
    /**
     * Shared parameter instance; each label and message below is fetched from it by key together
     * with an English default text.
     */
    private SystemParam param = SystemParam.getInstance();
    private JLabel proofSpotLab; //专色套印表
    private JPanel tablePane;
    private SortableTable catalogTable;
    private FileInfoTableModel catalogInfoTableModel;
    private JPanel ctrlPane;
    private JButton addBtn;
    private JButton delBtn;
    private JButton editBtn;
    private JButton importBtn;
    private JButton exportBtn;
    private JButton refreshBtn;

    /**
     * Order matters: initialize creates the model and tablePane that setParamDataToUI fills, and
     * regListeners attaches to buttons that must already exist.
     */
    public ProofSpotCatalogManagerPane() {
        initialize();
        setParamDataToUI(null,null);
        regListeners();
    }

    /**
     * 初始化这个主界面面板
     */
    private void initialize() {
        //套印表标签
        proofSpotLab = new JLabel(param.getString("proofmngr.spot.spottable", "Proofing spot table"));

        /*
         * 查表列表
         */
        catalogInfoTableModel = new FileInfoTableModel();
        // Multiple-interval selection lets delete and export act on several tables in one action,
        // while edit insists on exactly one.
        catalogTable = new SortableTable(catalogInfoTableModel);
        catalogTable.enableSort();
        catalogTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Double-clicking a row opens the editor through TableMouseListener.
        catalogTable.addMouseListener(new TableMouseListener());
        tablePane = ECTablePane.createTablePane(catalogTable);

        //添加,修改,删除,导入,导出,刷新按钮
        addBtn = new JButton(param.getString("command.new", "New"));
        delBtn = new JButton(param.getString("command.delete", "Delete"));
        editBtn = new JButton(param.getString("command.edit", "Edit"));
        importBtn = new JButton(param.getString("command.import", "Import"));
        exportBtn = new JButton(param.getString("command.export", "Export"));
        refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
        // The buttons appear in the group in the order they are passed here.
        ctrlPane = createCtrlPane(addBtn, editBtn, delBtn, importBtn, exportBtn, refreshBtn);

        // Row 0 holds the label on the left and the buttons on the right with a 10 pixel gap
        // below; the table spans both columns in row 1 and takes all extra space through its 1.0
        // weights.
        setLayout(new GridBagLayout());
        add(proofSpotLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 10, 0), 0, 0));
        add(ctrlPane, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 10, 0), 0, 0));
        add(tablePane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    /**
     * Places the button group on the east side of a BorderLayout panel so it sits at the right
     * edge of that panel.
     */
    private JPanel createCtrlPane(JButton... btns) {
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
        return pane;
    }

    /**
     * Nothing is written back as parameter data; every change goes straight to the server through
     * ProofSpotDataManager.
     */
    @Override
    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {
    }

    @Override
    @ImplementsInterface
    public void regListeners() {
        // The result is read only after setVisible(true) returns; unless the user abandoned the
        // dialog, the new catalog is saved to the server and the list reloaded so it appears in
        // the table.
        addBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFrame owner = UIUtil.getTopFrame(ProofSpotCatalogManagerPane.this);

                String title = param.getString("proofmngr.spot.newtable", "New proofing spot table");
                ProofSpotCatalogEditDlg catalogDlg = new ProofSpotCatalogEditDlg(owner, title);
                catalogDlg.setSize(840, 500);
                UIUtil.setCenterLocation(owner, catalogDlg);
                catalogDlg.setVisible(true);
                // 如果不是取消操作,则写入到文件
                if (!catalogDlg.isOperationAbandoned()) {
                    ProofSpotCatalogData spotCatalog = catalogDlg.getCatalogData();
                    ProofSpotDataManager.saveCatalogData(spotCatalog);
                    refreshData();
                }
            }
        });

        // Deleting requires at least one selected row and confirmation, then removes every
        // selected table except reserved ones.
        delBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!checkSelectedCatalog())
                    return;
                String title = param.getString("message.remove.confirmTitle", "Confirm File Delete");
                String message = param.getString("proofmngr.spot.confirmdel", "Are you sure to delete the selected spot table?");
                int answer = JOptionPane.showConfirmDialog(ProofSpotCatalogManagerPane.this, message, title, JOptionPane.OK_CANCEL_OPTION);
                // OK_OPTION and YES_OPTION share the value 0, so this accepts the OK button;
                // Cancel or closing the dialog ends the action.
                if (answer != JOptionPane.YES_OPTION)
                    return;
                String catName;
                // 删除所有已选列表,系统保留的套印表除外
                String[] catNames = getSelectedNames();
                for (int i = 0; i < catNames.length; i++) {
                    catName = catNames[i];

                    // Reserved names are the proof-line table's display name and any name equal to
                    // "Default" ignoring case; for example selecting "Default" and "A" deletes
                    // only "A" and shows one warning for "Default".
                    if ((!catName.equals(SpotManageConstant.getProofLineSpotTableDispalyName()))
                            && (!catName.equalsIgnoreCase("Default"))) {
                        ProofSpotDataManager.deleteCatalog(catName);
                    } else {
                        message = "\"" + catName + "\" "
                                + param.getString("proofmngr.spot.cannotdel", "The spot table is reserved by system and can't be deleted!");
                        JOptionPane.showMessageDialog(ProofSpotCatalogManagerPane.this, message, title, JOptionPane.WARNING_MESSAGE);
                    }
                }
                // The list is reloaded once after the loop, even when every selected name was
                // reserved.
                refreshData();
            }

        });

        editBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!checkSelectedCatalog())
                    return;
                // The single-selection rule is checked inside editSpotTable because the
                // double-click path reaches it too.
                editSpotTable();
            }

        });

        importBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFrame frame = UIUtil.getTopFrame(ProofSpotCatalogManagerPane.this);
                // Import shows its own file chooser and result message; the list is reloaded
                // whether or not the import succeeded.
                ProofSpotDataManager.importProofSpotTable(frame);
                refreshData();
            }

        });

        exportBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!checkSelectedCatalog())
                    return;
                // One selected row exports a single .pspt file; several rows are bundled into one
                // .pstz zip.
                if (catalogTable.getSelectedRowCount() == 1) {
                    String catalogName = getSelectedCatalogName();
                    ProofSpotDataManager.exportProofSpotTable(ProofSpotCatalogManagerPane.this, catalogName);
                } else {
                    String[] names = getSelectedNames();
                    ProofSpotDataManager.zipSpotTable(ProofSpotCatalogManagerPane.this, names);
                }
            }
        });

        refreshBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refreshData();
            }
        });
    }

    /**
     * Replaces the model data with a fresh server list and fires a data change so the table
     * redraws all rows.
     */
    private void refreshData() {
        Vector<FileInfo> cataList = ProofSpotDataManager.getProofSpotFileList();
        catalogInfoTableModel.setData(cataList);
        catalogInfoTableModel.fireTableDataChanged();
        catalogTable.revalidate();
        tablePane.validate();
    }

    /**
     * 编辑套印表
     */
    private void editSpotTable() {
        String title;
        String message;
        JFrame owner = UIUtil.getTopFrame(this);

        title = param.getString("proofmngr.spot.edittable", "Edit spot table");
        // More than one selected row gets a warning and stops before anything is loaded.
        if (catalogTable.getSelectedRowCount() > 1) {

            message = param.getString("proofmngr.spot.selectone", "Please select only one spot table!");
            JOptionPane.showMessageDialog(ProofSpotCatalogManagerPane.this, message, title, JOptionPane.WARNING_MESSAGE);

            return;
        }

        String fileName = getSelectedCatalogName();

        ProofSpotCatalogData data = null;
        try {
            // A load failure is printed and the edit abandoned; a null result also ends the edit
            // without opening the dialog.
            data = ProofSpotDataManager.getCatalogData(fileName);

        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }

        if (data == null) {
            return;
        }

        ProofSpotCatalogEditDlg catalogDlg = new ProofSpotCatalogEditDlg(owner, title, data);
        catalogDlg.setSize(900, 520);
        UIUtil.setCenterLocation(owner, catalogDlg);
        catalogDlg.setVisible(true);

        // 如果不是取消操作,则写入文件
        if (!catalogDlg.isOperationAbandoned()) {
            // The edited catalog is saved to the server; the list itself is not reloaded here.
            data = catalogDlg.getCatalogData();
            ProofSpotDataManager.saveCatalogData(data);
        }
    }

    private boolean checkSelectedCatalog() {
        // getSelectedRow returns -1 when nothing is selected, so the user is warned and the caller
        // stops on false.
        if (catalogTable.getSelectedRow() < 0) {
            String message = param.getString("proofmngr.spot.selecttable", "Please select spot table!");
            String title = param.getString("profile.alertitle", "Warning");
            JOptionPane.showMessageDialog(ProofSpotCatalogManagerPane.this, message, title, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;

    }

    private String getSelectedCatalogName() {
        // getSelectedRow gives the lowest selected index, and that index is used directly as a
        // position in the model's data list.
        int row = catalogTable.getSelectedRow();
        return ((FileInfo) catalogInfoTableModel.getData().get(row)).getFileName();
    }

    private String[] getSelectedNames() {
        int[] rows = catalogTable.getSelectedRows();
        // One name per selected row, in the order getSelectedRows returns them.
        String[] names = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            names[i] = ((FileInfo) catalogInfoTableModel.getData().get(rows[i])).getFileName();
        }
        return names;
    }

    private class TableMouseListener extends MouseAdapter {
        public void mouseReleased(MouseEvent e) {
            // A click count of 2 on release marks a double-click; rowAtPoint returns -1 below the
            // last row, and such clicks are ignored.
            if (e.getClickCount() == 2) {
                int row = catalogTable.rowAtPoint(new Point(e.getX(), e.getY()));
                if (row == -1) {
                    return;
                }
                editSpotTable();
            }
        }

    }

    @Override
    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData,
            IProperties properties) {
        // The parameters are not used; this loads the server list into the model the same way
        // refreshData does, without revalidating the table itself.
        Vector<FileInfo> data = ProofSpotDataManager.getProofSpotFileList();
        catalogInfoTableModel.setData(data);
        catalogInfoTableModel.fireTableDataChanged();
        tablePane.validate();
    }

    @Override
    @ImplementsInterface
    public void removeListeners() {
    }

    @Override
    public void refreshTable() {
    }
}
