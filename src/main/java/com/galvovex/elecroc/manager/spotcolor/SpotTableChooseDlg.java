/*
 * A modal dialog that lists the custom spot catalog names and, on import, passes the chosen name
 * to the owning MyCatalogEditDlg's import2CustomSpotTable before closing itself. The owner must be
 * a MyCatalogEditDlg, since the constructor casts it. The cancel button and the Escape key both
 * close the dialog without importing. When no custom catalog exists, the combo box and import
 * button are disabled, so the import handler never runs with nothing selected.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.MySpotDataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * 功能描述：选择要导入的自定义专色表
 */
public class SpotTableChooseDlg extends JDialog {
    private SystemParam param = SystemParam.getInstance();
    
    private JPanel bgPane = new ECGridPanel();
    private JLabel addLabel = new JLabel();   
    private JComboBox customSpotTable = new JComboBox();    
    private JButton importBtn = new JButton();
    private JButton cancelBtn = new JButton();
    
    /**
     * The owning dialog that performs the import.
     */
    private MyCatalogEditDlg pantoneSpotTable;
    
    /**
     * The fixed dialog size used with the absolute component bounds set in init.
     */
    private final int width = 385;
    private final int height = 120;
    
    public SpotTableChooseDlg(JDialog owner  ) {
        super(owner,true);
        init();
        // The cast happens after init, so an owner of another JDialog type fails with
        // ClassCastException once the components are already built.
        pantoneSpotTable = (MyCatalogEditDlg)owner;
        this.setTitle(param.getString("spotcolor.importSystemSpot","Import system spot to custom spot"));
        this.setSize(width,height);
        this.getContentPane().add(bgPane);
        this.setResizable(false);
        UIUtil.setCenterLocation(owner, this);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Making import the default button lets Enter trigger it.
        this.getRootPane().setDefaultButton(importBtn);
    }  
    public void init(){
        addLabel.setText(param.getString("spotcolor.importToCustom","Import to custom spot table"));
        addLabel.setBounds(20,20,210,25);
        
        customSpotTable.setBounds(205,20,140,25);
        
        // The first value of each Info entry is used as the catalog name shown in the combo box.
        Vector<Info> customSpotTableList =  MySpotDataManager.getCustomCatalogInfoList();
        if( customSpotTableList.size() > 0 ){
            for( Info info : customSpotTableList){
                customSpotTable.addItem(info.getValue(0));
            }
            // The tooltip shows the name selected when the dialog opens, which is the first item
            // added.
            String customTableName = customSpotTable.getSelectedItem().toString();
            customSpotTable.setToolTipText(customTableName);
        } else {
            // With an empty list, disabling import keeps importBtn_actionPerformed from calling
            // toString on a null selection.
            customSpotTable.setEnabled(false);
            customSpotTable.setEnabled(false);
            importBtn.setEnabled(false);        
		}
        
        importBtn.setText(param.getResourceString("command.import"));
        importBtn.setBounds(100,58,80,22);
        
        importBtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event) {
                importBtn_actionPerformed();
            }
        });
                
        cancelBtn.setText(param.getResourceString("word.cancel")); 
        cancelBtn.setBounds(200,58,80,22);
        // One action closes the dialog both from the button and from Escape.
        Action closeAction = new AbstractAction(){
            public void actionPerformed(ActionEvent event) {
                setVisible(false);
                dispose();
            }
        };
        cancelBtn.addActionListener(closeAction);
        // WHEN_IN_FOCUSED_WINDOW fires Escape wherever the focus is inside this dialog, not only
        // on the cancel button.
        cancelBtn.registerKeyboardAction(closeAction,KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(importBtn);
        ui.installButtonUI(cancelBtn);
        
        // The null layout makes the setBounds calls above the absolute positions within the
        // fixed-size dialog.
        bgPane.setLayout(null);
        bgPane.add(addLabel, null);        
        bgPane.add(customSpotTable,null);       
        bgPane.add(importBtn,null);
        bgPane.add(cancelBtn,null);
    }
    
    /**
     * This needs a selected item, which the list always has when the button is enabled.
     */
    public void importBtn_actionPerformed(){        
        String catname = customSpotTable.getSelectedItem().toString();
        pantoneSpotTable.import2CustomSpotTable(catname);
        // The import completes on the owner before this dialog is disposed.
        this.dispose();
    }
}
