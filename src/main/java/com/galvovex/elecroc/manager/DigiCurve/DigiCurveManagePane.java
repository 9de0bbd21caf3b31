/*
 * Shows the CMYK digital tone curve files in a sortable table and ties the New, Edit, Delete,
 * Import, Export and Refresh buttons to static DigiCurveDataManager calls. The constructor builds
 * the widgets, fills the table and then registers listeners. Each action that can change the
 * stored curves ends by reloading the table through refreshTable. The selected names are read by
 * indexing the model's data list with the table's selected row indices. The curve type always
 * comes from getCurveType, not from the combo box.
 */
package com.galvovex.elecroc.manager.DigiCurve;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.curve2.ToneEditDlg;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.tone.ToneCurve;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;
import com.galvovex.elecroc.model.manager.FileInfo;
import com.galvovex.elecroc.model.manager.FileInfoTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class DigiCurveManagePane extends AbstractManagePane {

    private static final long serialVersionUID = 2745568385771729189L;
    
    /**
     * Shared settings singleton; each getString call here passes an English fallback text, used
     * when no localized value is found for the key.
     */
    private SystemParam param = SystemParam.getInstance();

    //top pane
    private JPanel topPane;
    private JLabel curveTypeLab;
    private JComboBox curveTypeBox;
    //table pane
    private JPanel tablePane;
    /**
     * Allows multiple-interval selection, so Export and Delete can act on several rows, while Edit
     * refuses more than one.
     */
    private SortableTable curveFileTable;
    private FileInfoTableModel tableModel;
    //ctrl panel of button
    private JPanel ctrlPane;
    private JButton addBtn;
    private JButton editBtn;
    private JButton importBtn;
    private JButton exportBtn;
    private JButton delBtn;
    private JButton refreshBtn;
    
    /**
     * The order is required: initialize creates tableModel, tablePane and the buttons, which
     * refreshTable (via setParamDataToUI) and regListeners then use.
     */
    public DigiCurveManagePane() {
        initialize();
        setParamDataToUI(null, null);
        regListeners();
    }
    
    private void initialize() {
        // The toolbar pane comes from AbstractManagePane, and the button group is placed on its
        // east side further down.
        this.topPane = this.createToolBarPane();

        this.curveTypeLab = new JLabel(
                param.getString("proofmngr.curve.curveType", "Curve Type"));
        this.curveTypeBox = new JComboBox();
        
        this.tableModel = new FileInfoTableModel();
        this.curveFileTable = new SortableTable(tableModel);
        this.curveFileTable.enableSort();
        this.curveFileTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.curveFileTable.addMouseListener(new TableMouseListener());
        this.tablePane = ECTablePane.createTablePane(this.curveFileTable);
        
        this.addBtn = new JButton(param.getString("command.new", "New"));
        this.editBtn = new JButton(param.getString("command.edit", "Edit"));
        this.delBtn = new JButton(param.getString("command.delete", "Delete"));
        this.importBtn = new JButton(param.getString("command.import", "Import"));
        this.exportBtn = new JButton(param.getString("command.export", "Export"));
        this.refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
        
        // The arguments set the on-screen order of the buttons: New, Edit, Delete, Import, Export,
        // Refresh.
        JPanel ctrlPane = this.createCtrlPane(this.addBtn, this.editBtn, this.delBtn, 
                this.importBtn, this.exportBtn, this.refreshBtn);
        this.topPane.add(ctrlPane,BorderLayout.EAST);
        
        this.setLayout(new BorderLayoutExt(0, 0));
        this.add(this.topPane, BorderLayout.NORTH);
        this.add(this.tablePane, BorderLayout.CENTER);

        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    private JPanel createCtrlPane(JButton... btns) {
        return ControlUtil.createGroupOfButtonPane(btns);
    }

    /**
     * Both arguments are ignored; the panel takes its data from DigiCurveDataManager, not from the
     * passed parameter object.
     */
    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        this.refreshTable();
    }

    /**
     * Left empty because nothing is read back from the UI; curves are saved directly by the button
     * actions.
     */
    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {
        
    }

    @ImplementsInterface
    public void regListeners() {
        // New builds an empty ToneCurve of the fixed type and opens ToneEditDlg with false as its
        // last argument, whereas editCurve passes true.
        this.addBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                boolean isCMYK = true;
                CurveType curveType = getCurveType();
                ToneCurve curve = new ToneCurve(curveType);
                JFrame owner = UIUtil.getTopFrame(DigiCurveManagePane.this);
                String title = param.getString("digitalMgr.curve.newcurve",
                        "New digital tune curve");
                ToneEditDlg editDlg = new ToneEditDlg(owner, title, curveType,
                        curve, false);
                editDlg.setSize(650, 570);
                UIUtil.setCenterLocation(owner, editDlg);
                editDlg.setVisible(true);
                // Checked after setVisible returns; if the user abandoned the dialog, nothing is
                // saved and the table is not reloaded.
                if (editDlg.isOpeartionAbandoned()) {
                    return;
                } else {
                    // The dialog's same-color checkbox state is passed to the save. On failure an
                    // error dialog is shown and the table is not refreshed.
                    if (!DigiCurveDataManager.saveDigiCurve(curve, editDlg.isSameColorBox.isSelected())) {
                        UIUtil.showLongMessageDialog(null,
                                param.getResourceString("message.save.fail"),
                                param.getResourceString("message.info"),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    refreshTable();
                }
            }
        });
        
        this.editBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!checkSelectedCurve()) {
                    return;
                }
                editCurve();
            }
        });

        // The table is reloaded after every import, whatever its outcome, so it shows the files as
        // they are now stored.
        this.importBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFrame frame = UIUtil.getTopFrame(DigiCurveManagePane.this);
                DigiCurveDataManager.importDigiCurve(frame,
                        getCurveType());
                refreshTable();
            }
        });
        
        this.exportBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!checkSelectedCurve()) {
                    return;
                }
                // One selected row exports that curve by name and type. Two or more rows go to
                // zipCurve with all the selected names, and no curve type is passed.
                if (curveFileTable.getSelectedRowCount() == 1) {
                    String curveName = getSelectedCurveName();
                    DigiCurveDataManager.exportDigiCurve(DigiCurveManagePane.this, curveName,
                            getCurveType());
                } else {
                    String[] names = getSelectedNames();
                    DigiCurveDataManager.zipCurve(DigiCurveManagePane.this, names);
                }
            }
        });
        
        this.delBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!checkSelectedCurve()) {
                    return;
                }

                String msg = param.getString("message.remove.confirm",
                        "Are you sure you want to delete the selected file?");
                String title = param.getString("message.remove.confirmTitle",
                        "Confirm File Delete");
                int r = JOptionPane.showConfirmDialog(DigiCurveManagePane.this,
                        msg, title, JOptionPane.YES_NO_OPTION);

                // Names are taken before the answer is checked, but they are used only on YES.
                // Choosing NO leaves the table untouched.
                String[] catNames = getSelectedNames();
                if (r == JOptionPane.YES_OPTION) {
                    ArrayList<String> failList = new ArrayList<String>();
                    for (int n = 0; n < catNames.length; n++) {
                        String catName = catNames[n];
                        // A row named exactly "Default" is skipped with a tip dialog each time it
                        // occurs, and it is not added to failList. Other names whose removal
                        // returns false are collected and reported together after the loop,
                        // followed by a single refresh.
                        if (catName.equals("Default")) {
                            String msg2 = param.getString("proofmngr.curve.delcurveerror", "Default curve can't be deleted!");
                            DialogUtil.showTipDlg(DigiCurveManagePane.this, msg2);
                        }else if (!DigiCurveDataManager.removeDigiCurve(catName, getCurveType())) {
                            failList.add(catName);
                        }
                    }
                    RefDataManager.showDelFailMsg(failList);
                    refreshTable();
                }
            }
        });

        this.refreshBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                refreshTable();     
            }           
        });
        
        // getCurveType ignores this box, so a change here reloads the same CMYK list.
        this.curveTypeBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refreshTable();
            }
        });
    }
    
    /**
     * Reached from the Edit button after checkSelectedCurve, or from a double-click on a row. It
     * works only on a single selection, loads the stored curve by name, and returns silently if
     * getDigiCurve gives null.
     */
    private void editCurve() {
        String title = param.getString("digitalMgr.curve.editcurve",
        "Edit proofing tune curve");
        if (this.curveFileTable.getSelectedRowCount() > 1) {
            String message = param.getString("proofmngr.spot.selectone", "Please select only one spot color table!");
            JOptionPane.showMessageDialog(this, message, title,
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        CurveType curveType = getCurveType();
        final JFrame owner = UIUtil.getTopFrame(DigiCurveManagePane.this);
        String selectedCurve = getSelectedCurveName();
        ToneCurve curveData = DigiCurveDataManager.getDigiCurve(selectedCurve, curveType);
        if (curveData == null) {
            return;
        }
        ToneEditDlg editDlg = new ToneEditDlg(owner, title, curveType, curveData, true);
        editDlg.setSize(new Dimension(650, 570));
        UIUtil.setCenterLocation(owner, editDlg);
        editDlg.setVisible(true);
        //When the same curve is checked, copy the selected separation's curve to the others
        if (editDlg.isOpeartionAbandoned()) {
            return;
        } else {
            // With the same-color box ticked, the sampling of the separation chosen in the dialog
            // is written into every other entry of the sampling map. For example, with four
            // entries and one chosen, the other three get its sampling data, 256-point data,
            // control-node status and UI control points. The chosen entry is skipped by comparing
            // map keys with the combo item's string.
            if(editDlg.isSameColorBox.isSelected()){
            ToneSamplingValue36 tonecurveSampVal=curveData.getSampling(editDlg.separationBox.getSelectedItem().toString());
            for(Map.Entry<String, ToneSamplingValue36> entry : curveData.getSamplingMap().entrySet()){
                if(entry.getKey().equals(editDlg.separationBox.getSelectedItem().toString())){
                    continue;
                }else{
                ToneSamplingValue36 v = entry.getValue();
                v.setSamplingData(tonecurveSampVal.getSamplingData());
                v.setSamplingData256(tonecurveSampVal.getSamplingData256());
                v.setCtrlNodeStatusVal(tonecurveSampVal.getCtrlNodeStatusVal());
                v.setUICtrlPoints(tonecurveSampVal.getUICtrlPoints());
                }
            }
            }
            // The same flag is passed to the save, as in the New action. On failure the table is
            // left as it was.
            boolean success = DigiCurveDataManager.saveDigiCurve(curveData,
                    editDlg.isSameColorBox.isSelected());
            if (!success) {
                UIUtil.showLongMessageDialog(null,
                        param.getResourceString("message.save.fail"),
                        param.getResourceString("message.info"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            this.refreshTable();
        }
    }
    
    /**
     * Fixed type; every load, save, import, export and delete in this panel uses DIGI_TONE_CMYK.
     */
    private CurveType getCurveType() {
        return CurveType.DIGI_TONE_CMYK;
    }
    
    /**
     * getSelectedRow gives -1 when nothing is selected; the user then sees a tip and the caller
     * stops.
     */
    private boolean checkSelectedCurve() {
        int row = this.curveFileTable.getSelectedRow();
        if (row < 0) {
            String message = param.getString("curve.msg.warn.select",
                    "Please select curve");
            DialogUtil.showTipDlg(this, message);
            return false;
        }
        return true;
    }
    
    /** Get the curve name of the selected item */
    private String getSelectedCurveName() {
        int row = this.curveFileTable.getSelectedRow();
        // The selected row index is used directly as the position in the model's data list.
        FileInfo info = (FileInfo) this.tableModel.getData().get(row);
        return info.getFileName();
    }
    
    /** Get all the names of the selected items */
    private String[] getSelectedNames(){
        // Builds one name per selected row, in the order getSelectedRows returns them. With no
        // selection the array is empty.
        int[] rs = this.curveFileTable.getSelectedRows();
        String[] names = new String[rs.length];
        for (int n = 0; n < rs.length; n++) {
            names[n] = ((FileInfo) this.tableModel.getData().get(rs[n])).getFileName();
        }
        return names;
    }

    private class TableMouseListener extends MouseAdapter {
        @Override
        public void mouseReleased(MouseEvent e) {
            // Checked on release; rowAtPoint gives -1 for a point below the last row, so a
            // double-click on empty space does nothing.
            if (e.getClickCount() == 2) {
                int row = curveFileTable.rowAtPoint(new Point(e.getX(), e.getY()));
                if (row == -1)
                    return;
                editCurve();
            }
        }
    }
    
    /**
     * Empty; the listeners added in regListeners stay attached.
     */
    @ImplementsInterface
    public void removeListeners() {
        
    }

    /**
     * Replaces the model's data with a fresh list for the fixed curve type and fires a full
     * data-changed event, so rows and selection are rebuilt.
     */
    public void refreshTable() {
        Vector<FileInfo> data = DigiCurveDataManager.getDigiCurveFileList(
                getCurveType());
        tableModel.setData(data);
        tableModel.fireTableDataChanged();
        // Re-lays out the scroll pane so its size follows the new row count.
        this.tablePane.validate();
    }
}
