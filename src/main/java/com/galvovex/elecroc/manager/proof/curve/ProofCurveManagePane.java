/*
 * Lists the proof tone curve files of one curve type in a sortable table and lets the user create,
 * edit, import, export, delete and reload them through toolbar buttons and double-clicks. The
 * combo box chooses CMYK or Spot, and getCurveType maps that choice to the CurveType passed to
 * most ProofCurveDataManager calls. New and Edit open a ToneEditDlg over a ToneCurve and, once the
 * user confirms, save it together with the dialog's same-color flag. Successful saves and every
 * import, delete, refresh or type change end with refreshTable, which reloads the current type's
 * file list into the shared table model.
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
import com.galvovex.elecroc.model.RefDataManager;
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

public class ProofCurveManagePane extends AbstractManagePane
{
    private static final long serialVersionUID = -2331139309654434903L;

    /**
     * Supplies the label and message texts, each looked up by a key with a default text given
     * alongside.
     */
    private SystemParam param = SystemParam.getInstance();
    private JPanel topPane;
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
    
    /**
     * constructor
     */
    public ProofCurveManagePane()
    {
        // Order matters: the components must exist before setParamDataToUI fills them, and
        // listeners come last so that filling the combo box does not already trigger its refresh
        // listener.
        initialize();
        setParamDataToUI( null,null);
        regListeners(); 
    }
    
    /**
     * initialize plane.
     */
    private void initialize()
    {
        topPane = new JPanel(new BorderLayoutExt(5,0));
        ControlUtil.setStyle(topPane, "GroupPanelStyle");
        
        curveTypeLab = new JLabel(param.getString("proofmngr.curve.curveType","Curve Type"));
        curveTypeBox = new JComboBox();
        topPane.add(curveTypeBox, BorderLayout.EAST);
        topPane.add(curveTypeLab, BorderLayout.EAST);
        
        
        tableModel = new FileInfoTableModel();
        curveFileTable = new SortableTable( tableModel );
        curveFileTable.enableSort();
        // Multiple selection lets delete and export act on several curves at once, while editCurve
        // rejects more than one.
        curveFileTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        curveFileTable.addMouseListener(new TableMouseListener());
        tablePane = ECTablePane.createTablePane(curveFileTable);
        
        addBtn = new JButton( param.getString("command.new", "New") );
        editBtn = new JButton( param.getString("command.edit", "Edit") );
        delBtn = new JButton( param.getString("command.delete", "Delete"));      
        importBtn = new JButton( param.getString("command.import", "Import"));    
        exportBtn = new JButton( param.getString("command.export", "Export"));
        refreshBtn = new JButton( param.getString("command.refresh", "Refresh"));
        
        // The toolbar carries the button group on its east side and the curve type label and box
        // on its west side.
        JPanel ctrlPane = createCtrlPane(addBtn, editBtn, delBtn, importBtn, exportBtn,refreshBtn );
        ctrlPane.add(topPane, BorderLayout.WEST);
        
        setLayout( new BorderLayout(0,0) );
        add( ctrlPane, BorderLayout.NORTH );
        add( tablePane, BorderLayout.CENTER );
        
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }
    
    /**
     * Wraps all given buttons in one group pane and places it on the east side of a toolbar pane.
     */
    private JPanel createCtrlPane( JButton... btns )
    {
        JPanel pane = createToolBarPane();
        pane.add(ControlUtil.createGroupOfButtonPane( btns ), BorderLayout.EAST );
        return pane;
    }    
    
    /*
     * IParamUI
     */
    
    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties)
    {
        // Adding the first item to the empty box selects it, so "CMYK" is the initial type and
        // matches the CMYK list loaded below; getCurveType compares against these exact strings.
        curveTypeBox.addItem("CMYK");
        curveTypeBox.addItem("Spot");
        Vector<FileInfo> data = ProofCurveDataManager.getProofCurveFileList(CurveType.PROOF_TONE_CMYK);
        tableModel.setData(data);
        tableModel.fireTableDataChanged();
        tablePane.validate(); 
    }
    
    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData)
    {
    }

    /*
     * Listeners
     */
    @ImplementsInterface
    public void regListeners()
    {
        addBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                boolean isCMYK = true;
                CurveType curveType = getCurveType();
                ToneCurve curve = new ToneCurve(curveType);
                JFrame owner = UIUtil.getTopFrame(ProofCurveManagePane.this);
                String title = param.getString("proofMgr.curve.newcurve","New Proof Tune Curve");
                // The last argument is false for a new curve, whereas editCurve passes true for an
                // existing one.
                ToneEditDlg editDlg = new ToneEditDlg(owner,title,curveType,curve,false);
                editDlg.setSize( 650, 570 );
                UIUtil.setCenterLocation(owner, editDlg);
                editDlg.setVisible(true);
                
                // Nothing is saved when the dialog was abandoned; otherwise the curve object
                // handed to the dialog is saved, and the table reloads only if saving succeeds.
                if( !editDlg.isOpeartionAbandoned() )
                {
                    if(!ProofCurveDataManager.saveProofToneCurve(editDlg.isSameColorBox.isSelected(),curve))
                    {
                        UIUtil.showLongMessageDialog(null, param.getResourceString("message.save.fail"), 
                                param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
                    }
                    else
                    {
                        refreshTable();
                    }
                }
            }
        });
        editBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Shows a tip and stops when no row is selected.
                if(!checkSelectedCurve())
                {
                    return;
                }
                editCurve();
            }
        });
        
        importBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JFrame frame = UIUtil.getTopFrame(ProofCurveManagePane.this);
                // Imports into the currently chosen curve type; the table is reloaded afterwards
                // in every case.
                ProofCurveDataManager.importProofCurve(frame, getCurveType());
                refreshTable();
            }
        });

        exportBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if(!checkSelectedCurve())
                {
                    return;
                }
                
                // A single selected curve is exported on its own, while several are bundled
                // through zipCurve, which takes the combo box text ("CMYK" or "Spot") instead of a
                // CurveType.
                if( curveFileTable.getSelectedRowCount() == 1 )
                {
                    String curveName = getSelectedCurveName();
                    ProofCurveDataManager.exportProofCurve(ProofCurveManagePane.this, curveName, getCurveType());
                }
                else
                {
                    String names[] = getSelectedNames();
                    ProofCurveDataManager.zipCurve(ProofCurveManagePane.this, names, curveTypeBox.getSelectedItem().toString() );
                }
            }
        });

        delBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if(!checkSelectedCurve())
                {
                    return;
                }
                
                // confirm
                String msg = param.getString("message.remove.confirm",
                                                    "Are you sure you want to delete the selected file?");
                String title = param.getString("message.remove.confirmTitle",
                                                    "Confirm File Delete");
                // Any answer other than Yes deletes nothing; the selected names are read before
                // the answer is checked.
                int r = JOptionPane.showConfirmDialog(ProofCurveManagePane.this, msg, title, JOptionPane.YES_NO_OPTION);
                String catNames[] = getSelectedNames();
                if(r == JOptionPane.YES_OPTION)
                {
                    ArrayList<String> failList = new ArrayList<String>();
                    
                    // Each selected name is handled separately, so one failure or protected entry
                    // does not stop the rest; failed names are collected and shown together after
                    // the loop.
                    for (int n = 0; n < catNames.length; n++)
                    {
                        String catName = catNames[n];
                        
                        // A curve named "Default" is never removed: it is skipped with a tip, once
                        // per such entry, and the loop goes on.
                        if(catName.equals("Default"))
                        {
                            String msg2 = param.getString("proofmngr.curve.delcurveerror",
                                                    "Default curve can't be deleted!");
                            DialogUtil.showTipDlg(ProofCurveManagePane.this,msg2);
                            
                        }
                        else if (!ProofCurveDataManager.removeProofCurve(catName,getCurveType()))
                        {
                            // error
                            failList.add(catName);
                        }
                    }

                    // display error
                    RefDataManager.showDelFailMsg(failList);
                    
                    // refresh view
                    refreshTable();
                        
                }
                    
            }
        });
        
        refreshBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                refreshTable();
            }
        });
        
        // Switching the type reloads the table with that type's files.
        curveTypeBox.addActionListener(new ActionListener()
        {
        
            public void actionPerformed( ActionEvent e )
            {
               refreshTable();
            }
        
        });
    }
    
    private void editCurve()
    {
        String title = param.getString("proofmngr.curve.editcurve","Edit proofing tune curve");
        
        // Editing works on exactly one curve; with several rows selected it warns and returns, and
        // the double-click path reaches this check without checkSelectedCurve.
        if (curveFileTable.getSelectedRowCount() > 1 )
        {
            String message = param.getString("proofmngr.spot.selectone", "Please select only one spot color table!");
            JOptionPane.showMessageDialog(ProofCurveManagePane.this,message,title,JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        CurveType curveType = getCurveType();
        JFrame owner = UIUtil.getTopFrame(ProofCurveManagePane.this);
        String selectedCurve = getSelectedCurveName();
        // Loads the stored curve for the selected file name and the current type; the dialog gets
        // true as its last argument because the curve already exists.
        ToneCurve curveData = ProofCurveDataManager.getProofToneCurve(selectedCurve, curveType);
        ToneEditDlg editDlg = new ToneEditDlg(owner,title,curveType,curveData,true);
        editDlg.setSize( 650, 570 );
        UIUtil.setCenterLocation(owner, editDlg);
        editDlg.setVisible(true);
        
        if( !editDlg.isOpeartionAbandoned() )
        {
            // 如果不需要存储独立的颜色表，则采样数据只保留当前颜色表的，其他颜色表都覆盖为当前的数据
            if(editDlg.isSameColorBox.isSelected())
            {
                // 获取当前的值
                ToneSamplingValue36 tonecurveSampVal = curveData.getSampling(editDlg.separationBox.getSelectedItem().toString());
                // 赋值给其他的所有颜色表
                for (Map.Entry<String, ToneSamplingValue36> entry : curveData.getSamplingMap().entrySet())
                {
                    // The entry for the separation shown in the dialog is the source and is
                    // skipped; every other entry in the sampling map is overwritten with its
                    // values.
                    if (entry.getKey().equals(editDlg.separationBox.getSelectedItem().toString()))
                    {
                        continue;
                    }
                    ToneSamplingValue36 v = entry.getValue();
                    // Four fields are copied, namely sampling data, the 256 variant, control node
                    // status and UI control points, so the other tables match the source in every
                    // stored form.
                    v.setSamplingData(tonecurveSampVal.getSamplingData());
                    v.setSamplingData256(tonecurveSampVal.getSamplingData256());
                    v.setCtrlNodeStatusVal(tonecurveSampVal.getCtrlNodeStatusVal());
                    v.setUICtrlPoints(tonecurveSampVal.getUICtrlPoints());
                }
            }
            // Saves with the same-color flag; a failure shows an error dialog and leaves the table
            // as it is, and success reloads it.
            if(!ProofCurveDataManager.saveProofToneCurve(editDlg.isSameColorBox.isSelected(),curveData))
            {
                UIUtil.showLongMessageDialog(null, param.getResourceString("message.save.fail"), 
                        param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
            }
            else
            {
                refreshTable();
            }
        }
    }
    
    private CurveType getCurveType()
    {
        CurveType curveType;
        // Only the exact text "CMYK" yields the CMYK type; any other item, here only "Spot", maps
        // to the spot type.
        if (curveTypeBox.getSelectedItem().toString().equals("CMYK"))
        {
            curveType = CurveType.PROOF_TONE_CMYK;
        }
        else
        {
            curveType = CurveType.PROOF_TONE_SPOT;
        }
        return curveType;
    }


    private boolean checkSelectedCurve()
    {
        // getSelectedRow returns -1 when nothing is selected, which is the only case rejected
        // here.
        int row = curveFileTable.getSelectedRow();
        if(row < 0)
        {
            String message = param.getString("proofmngr.curve.selectCurve", "Please select curve");
            DialogUtil.showTipDlg(ProofCurveManagePane.this, message);
            return false;
        }
        return true;
    }
    private String getSelectedCurveName()
    {
        int row = curveFileTable.getSelectedRow();
        // The selected table row is used directly as an index into the model's data list, and that
        // FileInfo's file name is the curve name the data manager works with.
        FileInfo info = (FileInfo) tableModel.getData().get(row);
        return info.getFileName();
    }
    
    private String[] getSelectedNames()
    {
        // Names come back in the order of the selected row indices, and the array is empty when
        // nothing is selected.
        int[] rs = curveFileTable.getSelectedRows();
        String[] names = new String[rs.length];
        for(int n=0; n<rs.length; n++)
        {
            names[n] = ((FileInfo)tableModel.getData().get(rs[n])).getFileName();
        }
        return names;
    }
    
    /**
     * Mouse listener
     */
    private class TableMouseListener extends MouseAdapter
    {
        public void mouseReleased(MouseEvent e)
        {
            // Reacts only when the mouse is released on a double click.
            if ( e.getClickCount() == 2 )
            {
                // rowAtPoint gives -1 for a point outside every row, so double-clicking empty
                // table space does nothing; otherwise editCurve acts on the current selection.
                int row = curveFileTable.rowAtPoint( new Point(e.getX(), e.getY()) );
                if( row == -1 )
                {
                    return;
                }
                
                // edit table
                editCurve();
            }
        }
    }
    
    @ImplementsInterface
    public void removeListeners()
    {
    }
    
    public void refreshTable()
    {
        // Reloads the file list for the type now shown in the combo box and notifies the table so
        // it redraws.
        Vector<FileInfo> data = ProofCurveDataManager.getProofCurveFileList(getCurveType());
        tableModel.setData(data);
        tableModel.fireTableDataChanged();
        tablePane.validate();
    }

}
