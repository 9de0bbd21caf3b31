/*
 * Swing pane for managing preflight profiles and action lists through ProfileDataManager. It has a
 * top table of preflight profiles and a bottom table of action lists, and each table has its own
 * toolbar of delete, import, export and refresh buttons. Three ProfileTableModel instances back
 * the tables, keyed by the integer type codes 0, 2 and 3 that every ProfileDataManager call takes.
 * The provider combo box decides which preflight model the top table shows and which type code the
 * top buttons act on. Each handler reads the selected rows, calls ProfileDataManager, then reloads
 * the affected model with getProfileList and lays out its pane again.
 */
package com.galvovex.elecroc.manager.profile.preflight;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.ProfileTableModel;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

public class PreflightManagePane
  extends AbstractManagePane
{
  private static final long serialVersionUID = -5939646544986332546L;
  /**
   * Static, so it exists before the instance field initializers below call getResourceString for
   * every caption and dialog text in this pane.
   */
  private static SystemParam param = SystemParam.getInstance();
  private JPanel topPane = new JPanel();
  private JPanel bottomPane = new JPanel();
  private JComboBox providerBox;
  /**
   * Display names for the provider combo box; getCurrentProfileType and getProviderFromDisplayName
   * compare the selected item against these entries by index.
   */
  private final String[] providers = { "Enfocus" };
  private JPanel preflightPane;
  private JPanel actionListPane;
  private SortableTable preflightTable = new SortableTable();
  private SortableTable actionListTable = new SortableTable();
  private JLabel actionListLabel = new JLabel(param.getResourceString(
    "profile.actionlist"));
  /**
   * One model per type code: preflightModel_pitstop holds type 0, preflightModel_acc type 3 and
   * actionListModel_pitstop type 2; the top table swaps between the first two.
   */
  private ProfileTableModel preflightModel_pitstop = new ProfileTableModel();
  private ProfileTableModel preflightModel_acc = new ProfileTableModel();
  /**
   * Built with the resource key for its column header, unlike the two preflight models.
   */
  private ProfileTableModel actionListModel_pitstop = new ProfileTableModel(
    "profile.actionName");
  /**
   * Buttons ending in 1 sit on the top toolbar and act on the preflight table; those ending in 2
   * sit on the bottom toolbar and act on the action list table.
   */
  private JButton delButton1 = new JButton(param
    .getResourceString("command.delete"));
  private JButton delButton2 = new JButton(param
    .getResourceString("command.delete"));
  private JButton refreshButton1 = new JButton(param
    .getResourceString("command.refresh"));
  private JButton refreshButton2 = new JButton(param
    .getResourceString("command.refresh"));
  /**
   * providerBox_actionPerformed hides these two for the first provider entry and shows them for
   * the "AC&C" entry.
   */
  private JButton newProfileBtn_acc  = new JButton(param.getResourceString("command.new"));
  private JButton editProfileBtn_acc = new JButton(param.getResourceString("command.edit"));
  private JButton importButton1 = new JButton(param
    .getResourceString("command.import"));
  private JButton importButton2 = new JButton(param
    .getResourceString("command.import"));
  private JButton exportButton1 = new JButton(param
    .getResourceString("command.export"));
  private JButton exportButton2 = new JButton(param
    .getResourceString("command.export"));
 
  
  /**
   * Order matters: initialize creates providerBox, which setParamDataToUI then selects, and
   * regListeners wires buttons that initialize has already placed.
   */
  public PreflightManagePane()
  {
    initialize();
    setParamDataToUI(null,null);
    regListeners();
  }
  
/**
 * Maps a type code to its model: 0 gives preflightModel_pitstop, 2 actionListModel_pitstop, 3
 * preflightModel_acc; any other code, including 1, yields null.
 */
public TableModel getPreflightTableModel(int type) {
	TableModel model = null;
	if(type == 0){
		model = preflightModel_pitstop;
	}else if(type == 2){
		model = actionListModel_pitstop;
	}else if(type == 3){
		model = preflightModel_acc;
	}
	return model;
}

  private void initialize()
  {
    this.topPane.setLayout(new BorderLayoutExt(0, 0));
    this.bottomPane.setLayout(new BorderLayoutExt(0, 0));
    
    // One column and any number of rows, so the top and bottom panes each get half the height, 20
    // pixels apart.
    setLayout(new GridLayout(0, 1, 0, 20));
    
    add(this.topPane);
    add(this.bottomPane);
    
    this.preflightTable.setRowHeight(20);
    this.actionListTable.setRowHeight(20);
    
    // A model must be set before column 0 can be sized on the next lines; the top table starts on
    // the _pitstop model and providerBox_actionPerformed swaps it later.
    this.preflightTable.setModel(this.preflightModel_pitstop);
    this.actionListTable.setModel(this.actionListModel_pitstop);
    this.preflightTable.getColumnModel().getColumn(0).setPreferredWidth(400);
    this.actionListTable.getColumnModel().getColumn(0).setPreferredWidth(400);
    
    this.preflightTable.enableSort();
    this.actionListTable.enableSort();
    
    // Each table is wrapped in its own pane; handlers call doLayout on these panes after reloading
    // a model.
    this.preflightPane = ECTablePane.createTablePane(this.preflightTable);
    this.actionListPane = ECTablePane.createTablePane(this.actionListTable);
    
    this.topPane.add(this.preflightPane, "Center");
    this.bottomPane.add(this.actionListPane, "Center");
    
    this.topPane.add(createTopToolBar(), "North");
    this.bottomPane.add(createBottomToolBar(), "North");
    
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
  }
  
  /**
   * Right-aligns a group of buttons by placing it in the East region of a BorderLayout panel.
   */
  private JPanel createCtrlPane(JButton... btns){
	  JPanel pane = new JPanel(new BorderLayout());
	  pane.add(ControlUtil.createGroupOfButtonPane(btns), "East");
	  return pane;
  }
  
  private JPanel createTopToolBar() {
    JPanel panel = createToolBarPane();
    panel.setOpaque(false);
    
    // Created here rather than as a field initializer, so providerBox stays null until initialize
    // has run this method.
    this.providerBox = new JComboBox();
    for (int i = 0; i < this.providers.length; i++) {
      this.providerBox.addItem(this.providers[i]);
    }
    this.providerBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        PreflightManagePane.this.providerBox_actionPerformed();
      }
    });
    JLabel lblProvider = new JLabel(param
      .getResourceString("profile.provider"));
    JLabel lblPreflight = new JLabel(param
      .getResourceString("profile.preflight"));
    
    panel.add(lblPreflight, "West");
    panel.add(lblProvider, "West");
    panel.add(this.providerBox, "West");
    // Only the top toolbar carries the new and edit buttons.
    panel.add(createCtrlPane(new JButton[]{this.newProfileBtn_acc, this.delButton1, this.importButton1, this.exportButton1, this.refreshButton1, this.editProfileBtn_acc}), "East");
    
    return panel;
  }
  
  private JPanel createBottomToolBar() {
    JPanel panel = createToolBarPane();
    panel.setOpaque(false);
    
    panel.add(this.actionListLabel, "West");
    panel.add(createCtrlPane(new JButton[]{this.delButton2, this.importButton2, this.exportButton2, this.refreshButton2}), "East");
    
    return panel;
  }
  
  /**
   * Keeps the top table, the new/edit buttons and the bottom pane in line with the chosen
   * provider. The first entry shows the _pitstop profiles and the action list pane and hides
   * new/edit. "AC&C" shows the _acc profiles, reveals new/edit and hides the action list pane.
   */
  private void providerBox_actionPerformed()
  {
    if (((String)this.providerBox.getSelectedItem()).equals("Enfocus"))
    {
      this.preflightTable.setModel(this.preflightModel_pitstop);
      this.preflightPane.doLayout();
      this.newProfileBtn_acc.setVisible(false);
      this.editProfileBtn_acc.setVisible(false);
      this.bottomPane.setVisible(true);
    }
    else if (((String)this.providerBox.getSelectedItem()).equals("AC&C"))
    {
      this.preflightTable.setModel(this.preflightModel_acc);
      this.preflightPane.doLayout();
      this.newProfileBtn_acc.setVisible(true);
      this.editProfileBtn_acc.setVisible(true);
      this.bottomPane.setVisible(false);
    }
  }
  
  /**
   * Deletes every selected row of the table for the type code: 0 and 3 use the top table and
   * preflight pane, anything else uses the bottom table and action list pane.
   */
  private void deleteSelectedProfile(int type)
  {
    SortableTable st = null;
    if ((type == 0) || (type == 3)) {
      st = this.preflightTable;
    } else {
      st = this.actionListTable;
    }
    ProfileTableModel pm;
    if (type == 0) {
      pm = this.preflightModel_pitstop;
    } else if (type == 3)
    {
      pm = this.preflightModel_acc;
    }
    else
    {
      pm = this.actionListModel_pitstop;
    }
    JPanel panel;
    if ((type == 0) || (type == 3)) {
      panel = preflightPane;
    } else {
      panel = actionListPane;
    }
    // Walks the selection from the last row to the first, so removing a row from the model does
    // not shift the indices of rows still to be read.
    int[] cols = st.getSelectedRows();
    for (int i = cols.length - 1; i >= 0; i--)
    {
      String s = (String)st.getValueAt(cols[i], 0);
      
      // Stops at the first name that ProfileDataManager refuses to delete and shows a warning
      // naming it; rows deleted earlier in the loop stay removed.
      boolean delete = ProfileDataManager.deleteProfile(type, s);
      if (!delete)
      {
        JOptionPane.showMessageDialog(null, s + param
          .getResourceString("profile.alertUseing"), param
          .getResourceString("profile.alertitle"), 2);
        return;
      }
      // The model is updated by name only after a successful delete, so a refused name stays
      // listed.
      pm.remove(s);
      panel.doLayout();
    }
  }
  
  /**
   * Imports under the type of the current provider; on success only the model for that type, 0 or
   * 3, is reloaded.
   */
  private void importButton1_actionPerformed()
  {    	
	int type = getCurrentProfileType();
    String provider = (String)this.providerBox.getSelectedItem();
    JFrame frame = UIUtil.getTopFrame(this);
    if(ProfileDataManager.importProfile(frame, type, provider)){
        if (type == 0)
        {
          this.preflightModel_pitstop.setData(ProfileDataManager.getProfileList(type));
        }
        else if (type == 3)
        {
          this.preflightModel_acc.setData(ProfileDataManager.getProfileList(type));
        }
        this.preflightPane.doLayout();
    }
  }
  
  /**
   * Action lists are always imported as type 2 under PROVIDER_PITSTOP, whatever the combo box
   * shows.
   */
  private void importButton2_actionPerformed()
  {
    int type = 2;    
    String provider = PreflightProvider.PROVIDER_PITSTOP.toString();
    JFrame frame = UIUtil.getTopFrame(this);    
    if(ProfileDataManager.importProfile(frame, type, provider)){
    	this.actionListModel_pitstop.setData(ProfileDataManager.getProfileList(type));
    	this.actionListPane.doLayout();
    }
  }
  
  /**
   * Exports the selected top-table profiles: one name goes through exportProfile, two or more are
   * bundled by zipPreflightProfile. A null or empty selection returns early, after
   * getSelectedProfileName has already warned.
   */
  private void exportButton1_actionPerformed()
  {
    int type = getCurrentProfileType();
    String[] names = getSelectedProfileName(type);
    if ((names == null) || (names.length == 0)) {
      return;
    }
    String provider = (String)this.providerBox.getSelectedItem();
    provider = getProviderFromDisplayName(provider);
    if (names.length == 1)
    {
      ProfileDataManager.exportProfile(names[0], type, provider, 1);
    }
    else if (names.length > 1)
    {
      ProfileDataManager.zipPreflightProfile(names, type, provider, 1);
    }
  }
  
  /**
   * Same flow for action lists with type 2, but several names go through zipProfile and the last
   * argument is 0 instead of 1; the provider still comes from the combo box.
   */
  private void exportButton2_actionPerformed()
  {
    int type = 2;
    String[] fileNames = getSelectedProfileName(type);
    // Only null is checked because getSelectedProfileName returns null when nothing is selected,
    // and otherwise an array of at least one name.
    if (fileNames == null) {
      return;
    }
    String provider = (String)this.providerBox.getSelectedItem();
    provider = getProviderFromDisplayName(provider);
    if (fileNames.length == 1)
    {
      ProfileDataManager.exportProfile(fileNames[0], type, provider, 0);
    }
    else if (fileNames.length > 1)
    {
      ProfileDataManager.zipProfile(fileNames, type, provider, 0);
    }
  }
  
  /**
   * Opens the parameter editor on a fresh PreflightParameter named preflight_profile, passing true
   * where the edit path passes false. A result of 0 uploads the generated file as the current type
   * under PROVIDER_ACC, then reloads the type 3 list.
   */
  private void newProfileBtn_actionPerformed() {
	  PreflightParameter preflightCheck = new PreflightParameter( );
      preflightCheck.setFileName("preflight_profile");
      PreflightParameterPane editor = new PreflightParameterPane(
        preflightCheck, true,this);
      int val = editor.showDialog(this);
      
      if (val  ==  0) {
          File file = preflightCheck.getPreflightProfile();
          String stype = ProfileDataManager.typeToString(getCurrentProfileType());
		  if (ProfileDataManager.doUpload(file, stype, PreflightProvider.PROVIDER_ACC.toString(), true)) {
		      this.preflightModel_acc.setData(ProfileDataManager.getProfileList(3));		      
		      this.preflightPane.doLayout();
		   }
      }
  }
  //取所选的预检文件,从服务器下载并编辑
  private void editProfileBtn_actionPerformed() {
  	  // After doDownload succeeds, the profile is reopened from ../temp/ plus the same name, so
  	  // download and read must agree on that folder.
  	  String name = getSelectedProfileName(3)[0];
  	  if(name != null){
  		  String stype = ProfileDataManager.typeToString(getCurrentProfileType());
  		  String provider = (String)this.providerBox.getSelectedItem();
  		  provider = getProviderFromDisplayName(provider);
  		  if(ProfileDataManager.doDownload(name, stype, provider)){
  			 PreflightParameter preflightCheck = new PreflightParameter(new File("../temp/"+ name));
  			 PreflightParameterPane editor = new PreflightParameterPane(
  			        preflightCheck, false,this);
  			 int result = editor.showDialog(this);
  			 
  		      // Only a result of 0 from the editor uploads the changed profile and reloads the
  		      // type 3 list.
  		      if (result  ==  0) {
  		    	  File file = preflightCheck.getPreflightProfile();
  		          if (ProfileDataManager.doUpload(file, stype, PreflightProvider.PROVIDER_ACC.toString(), true)) {
  		    		  this.preflightModel_acc.setData(ProfileDataManager.getProfileList(3));
  		    		  this.preflightPane.doLayout();
  		    	  }
  		      }
  		  }
  	  }else{
  		  // Reached only when the first selected name is null.
  		  System.out.println("从服务器下载Profile出错!");
  	  }
  }
  
  /**
   * Reloads only the model for the current provider type, then lays out the top pane.
   */
  private void refreshButton1_actionPerformed()
  {
    int type = getCurrentProfileType();
    if (type == 0)
    {
      this.preflightModel_pitstop.setData(ProfileDataManager.getProfileList(type));
    }
    else if (type == 3)
    {
      this.preflightModel_acc.setData(ProfileDataManager.getProfileList(type));
      System.out.println("preflight_acc");
    }
    this.preflightPane.doLayout();
  }
  
  private void refreshButton2_actionPerformed()
  {
    this.actionListModel_pitstop.setData(ProfileDataManager.getProfileList(2));
    this.actionListPane.doLayout();
  }
  
  /**
   * Refuses to delete when any selected row's first column equals Default.pfc, ignoring case. For
   * a selection of Other.pfc and default.PFC, the loop reaches the second row, sets bDelete and
   * stops, so a warning is shown instead of the confirm dialog.
   */
  private void delButton1_actionPerformed()
  {
    int type = getCurrentProfileType();

    if (this.preflightTable.getSelectedRowCount() == 0) {
      JOptionPane.showMessageDialog(null, param
        .getResourceString("profile.alertblank"), param
        .getResourceString("profile.alertitle"), 2);
    } else {
    	boolean bDelete = false;
    	int[] rows = this.preflightTable.getSelectedRows();
    	for (int i = 0; i < rows.length; i++) {
    		String strInfo = 
    			this.preflightTable.getValueAt(rows[i], 0).toString();
    		if ("Default.pfc".equalsIgnoreCase(strInfo)){
    			bDelete = true;
    			break;
    		} else {
    			bDelete = false;
    		}
        }
    	if (bDelete) {
        	JOptionPane.showMessageDialog(null, 
        		param.getResourceString("profile.trap.forbid"), 
        		param.getResourceString("word.warn"), 2);
    		return;
    	}
    	
      // Option type 2 is OK_CANCEL_OPTION; only a result of 0, OK_OPTION, goes on to delete.
      int result = JOptionPane.showConfirmDialog(null, param
        .getResourceString("profile.alertdel"), param
        .getResourceString("message.remove.confirmTitle"), 2);
      if (result == 0)
      {
        deleteSelectedProfile(type);
      }
    }
  }
  
  /**
   * Has no protected-name check: after confirmation, the bottom table's selected rows are deleted
   * as type 2.
   */
  private void delButton2_actionPerformed()
  {
    if (this.actionListTable.getSelectedRowCount() == 0) {
      JOptionPane.showMessageDialog(null, param
        .getResourceString("profile.alertblank"), param
        .getResourceString("profile.alertitle"), 2);
    } else {
      int result = JOptionPane.showConfirmDialog(null, param
        .getResourceString("profile.preflight.delAction"), param
        .getResourceString("profile.preflight.delAction.confirmTitle"), 2);
      if (result == 0)
      {
        deleteSelectedProfile(2);
      }
    }
  }
  
  /**
   * Translates the combo box display name into the provider string passed to ProfileDataManager;
   * the first entry maps to PROVIDER_PITSTOP.
   */
  private String getProviderFromDisplayName(String provider) {
    if (provider.equals(this.providers[0])) {
      return PreflightProvider.PROVIDER_PITSTOP.toString();
    }
    if (provider.equals(this.providers[1])) {
      return PreflightProvider.PROVIDER_ACC.toString();
    }
    return "";
  }
  
  /**
   * Maps the selected provider to a type code: the first entry gives 0, a match on the second
   * gives 3, and any other value falls back to 0.
   */
  private int getCurrentProfileType() {
    if (this.providerBox.getSelectedItem().toString().equals(
      this.providers[0]))
    {
      return 0;
    }
    if (this.providerBox.getSelectedItem().toString().equals(this.providers[1]))
    {
      return 3;
    }
    return 0;
  }
  
  /**
   * Returns the selected names from the table for the type (top for 0 and 3, bottom otherwise), or
   * shows a warning and returns null when no row is selected.
   */
  private String[] getSelectedProfileName(int type)
  {
    String[] names = (String[])null;
    SortableTable st = null;
    if(type==0
      ||type==3) {
        st = this.preflightTable;   
    }else {        
       st = this.actionListTable;
    }
    if (st.getSelectedRowCount() >= 1)
    {
      int[] rows = st.getSelectedRows();
      names = new String[rows.length];
      String str = st.getColumnName(0);
      int cindex = 0;
      // If the first column header matches the profile.time resource, with its fallback text, the
      // names are read from column 1 instead of column 0.
      if (str.equals(param.getString("profile.time", "修改时间")))
      {
        cindex = 1;
      }
      for (int i = 0; i < rows.length; i++) {
        names[i] = ((String)st.getValueAt(rows[i], cindex));
      }
      return names;
    }
    JOptionPane.showMessageDialog(null, param
      .getResourceString("profile.alertblank"), param
      .getResourceString("profile.alertitle"), 2);
    return names;
  }
  
  public void getParamDataFromUI(IParamData paramData) {}
  
  public void regListeners()
  {
    this.importButton1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        PreflightManagePane.this.importButton1_actionPerformed();
      }
    });
    this.importButton2.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        PreflightManagePane.this.importButton2_actionPerformed();
      }
    });
    this.exportButton1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        PreflightManagePane.this.exportButton1_actionPerformed();
      }
    });
    this.exportButton2.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        PreflightManagePane.this.exportButton2_actionPerformed();
      }
    });
    this.newProfileBtn_acc.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent e){
    	   PreflightManagePane.this.newProfileBtn_actionPerformed();
       }
    });
    
    this.editProfileBtn_acc.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
     	   PreflightManagePane.this.editProfileBtn_actionPerformed();
        }
     });
    this.delButton1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        PreflightManagePane.this.delButton1_actionPerformed();
      }
    });
    this.delButton2.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        PreflightManagePane.this.delButton2_actionPerformed();
      }
    });
    this.refreshButton1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        PreflightManagePane.this.refreshButton1_actionPerformed();
      }
    });
    this.refreshButton2.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        PreflightManagePane.this.refreshButton2_actionPerformed();
      }
    });
    
    // Double-clicking a row edits it, but only while the combo box shows "AC&C"; any click count
    // other than 2 does nothing.
    this.preflightTable.addMouseListener(new MouseAdapter(){
    	  
    	 public void mouseClicked(MouseEvent evt) {
    		 String provider = (String)PreflightManagePane.this.providerBox.getSelectedItem();
    		 if (provider.equals("AC&C") && 
      		     evt.getClickCount() ==  2) {
      			  PreflightManagePane.this.editProfileBtn_actionPerformed();
      		 }
    	 }
    	
      });
    
  }
  
  public void removeListeners() {}
  
  /**
   * Loads all three lists, one getProfileList call per type code, then selects the first provider.
   * Both arguments are ignored, and the constructor passes nulls.
   */
  public void setParamDataToUI(IParamData paramData, IProperties prop)
  {
    this.preflightModel_pitstop.setData(ProfileDataManager.getProfileList(0));
    this.actionListModel_pitstop.setData(ProfileDataManager.getProfileList(2));
    this.preflightModel_acc.setData(ProfileDataManager.getProfileList(3));
    this.providerBox.setSelectedIndex(0);
  }

  public void refreshTable() {}
}
