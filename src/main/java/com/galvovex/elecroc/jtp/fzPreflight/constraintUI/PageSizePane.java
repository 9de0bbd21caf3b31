/*
 * Builds the page size constraint panel of the preflight settings: an enable checkbox, an action
 * button, an is/is-not choice, a preset or custom paper size with width, height and tolerance, and
 * a page box choice. Preset sizes come from a millimetre table and are shown in the current
 * display unit. Only the last size item, Custom, lets the user edit width and height.
 * setParamDataToUI reads the PageSizes INI section into the controls. checkParam2 rejects blank
 * fields before getParamDataFromUI writes the values back in millimetres.
 * firePreflightAtionChanged sends one ActionMessage that describes the current rule.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * 页面尺寸事件处理类 
 */
public class PageSizePane extends ConstraintUI{
	private JLabel boxLab=new JLabel();
	/**
	 * Holds the five names of boxStr; its selected index is saved as FZ_PageBox.
	 */
	private LockableComboBox pageComboBox=new LockableComboBox();
	/**
	 * Preset paper sizes from sizeStr. Each index maps to a case in getPageSize, and isCustomMedia
	 * treats the last item as Custom, so any new preset must go before it.
	 */
	private LockableComboBox pageSizeCombox=new LockableComboBox();
	/**
	 * Index 0 means the page must have the chosen size ('is') and index 1 means it must not;
	 * getParamDataFromUI saves FZ_PageSize as true only for index 0.
	 */
	private LockableComboBox pageSiezSelectComboBox=new LockableComboBox();
	/**
	 * Holds the width; both this field and heightField show values in the current display unit and
	 * are converted to millimetres only when saved.
	 */
	private JTextField weightField=new LockableIntField();
	private JTextField heightField=new LockableIntField();
	/**
	 * Tolerance in display units; it is written to the INI in millimetres.
	 */
	private FloatField toleranceField=new FloatField(0,100,0.176f);
	private JLabel byLab=new JLabel();
	private JLabel unitLab=new JLabel();
	private JLabel toleranceLab=new JLabel();
	private JLabel toleranceUnit=new JLabel();
	private ActionButton pageSizeAct;//页面大小 复选框和图标
	private String[] boxStr={"Media Box","Crop Box","Trim Box","Bleed Box","Art Box"};//页面box名称
	/**
	 * The order must match the switch in getPageSize: indices 0 to 7 are presets, and 8 (Custom)
	 * has no table entry.
	 */
	private String[] sizeStr={"A0","A1","A2","A3","A4","A5","Legal","Letter","Custom"};
	private SystemParam param=SystemParam.getInstance();
	//初始化
	public PageSizePane(String groupName,String nodeName){
		super(groupName,nodeName);
		init();
		regListeners();
	}
	/**
	 * The item listener is registered before the size items are added, so the selection made later
	 * in pageSizeDefault already refreshes the width and height fields.
	 */
	private void init(){
		pageSizeAct=new ActionButton();
		enable.setOpaque(false); //透明底色
		enable.setFocusable(false);
		enable.setText(param.getString("pageSizePane.enable", "Enable Page Size"));
		pageSizeAct.setname(param.getString ("pageSizePane.pageSizeAct", "Page Size"));
		for (int i = 0; i < 5; i++) {
			pageComboBox.addItem(boxStr[i]);
		}
		// Swing calls this for both the deselection and the selection, and each call reads the
		// current index, so both calls give the same result. Choosing Custom only unlocks the
		// fields and keeps their text, because getPageSize returns null for it.
		pageSizeCombox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				int sel=pageSizeCombox.getSelectedIndex();	
				customEnable(isCustomMedia());
				showSize(sel);
			}
		});
		pageSiezSelectComboBox.addItem(param.getString ("pageSizePane.isSomeSizeRadio","is"));
		pageSiezSelectComboBox.addItem(param.getString ("pageSizePane.notSizeRadio","is not"));
		for(int j=0;j<sizeStr.length;j++)
			pageSizeCombox.addItem(sizeStr[j]);
		weightField.setColumns(5);
		byLab.setText(param.getString ("pageSizePane.byLab","by"));
		heightField.setColumns(5);
		unitLab.setText(Unit.getLocaleUnitLabel());	
		toleranceLab.setText(param.getString ("pageSizePane.toleranceLab","Tolerance:"));
		toleranceUnit.setText(Unit.getLocaleUnitLabel());
		toleranceField.setText("0.176");
		toleranceField.setColumns(5);
		toleranceField.setMaximumFractionDigits(3);
		toleranceField.setTooltipEnable(true);
		toleranceField.setSignedSupport(false);
		boxLab.setText(param.getString ("pageSizePane.boxLab","Page Box:"));
		setBorder(new TitledBorder(""));
		// Rows of the inner pane: 0 holds the action button, the is/is-not choice and the size
		// combo; 1 holds width, 'by', height and unit in columns 2 to 5; 2 holds the tolerance; 3
		// holds the page box label and a combo that spans four columns.
		JPanel pane=new JPanel(new GridBagLayout());
		pane.setOpaque(false);
		pane.add(pageSizeAct,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,
				GridBagConstraints.NONE,new Insets(0,0,10,10),0,0));
		pane.add(pageSiezSelectComboBox,new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.CENTER,
				GridBagConstraints.NONE,new Insets(0,0,10,10),0,0));
		pane.add(pageSizeCombox,new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,new Insets(0,0,10,0),0,0));
		pane.add(weightField,new GridBagConstraints(2,1,1,1,0,0,GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,new Insets(0,0,10,5),0,0));
		pane.add(byLab,new GridBagConstraints(3,1,1,1,0,0,GridBagConstraints.CENTER,
				GridBagConstraints.NONE,new Insets(0,0,10,5),0,0));
		pane.add(heightField,new GridBagConstraints(4,1,1,1,0,0,GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,new Insets(0,0,10,5),0,0));
		pane.add(unitLab,new GridBagConstraints(5,1,1,1,0,0,GridBagConstraints.CENTER,
				GridBagConstraints.NONE,new Insets(0,0,10,0),0,0));
		pane.add(toleranceLab,new GridBagConstraints(2,2,1,1,0,0,GridBagConstraints.WEST,
				GridBagConstraints.NONE,new Insets(0,0,10,5),0,0));
		pane.add(toleranceField,new GridBagConstraints(4,2,1,1,0,0,GridBagConstraints.WEST,
				GridBagConstraints.NONE,new Insets(0,0,10,0),0,0));
		pane.add(toleranceUnit,new GridBagConstraints(5,2,1,1,0,0,GridBagConstraints.WEST,
				GridBagConstraints.NONE,new Insets(0,0,10,0),0,0));
		pane.add(boxLab,new GridBagConstraints(0,3,1,1,0,0,GridBagConstraints.EAST,
				GridBagConstraints.NONE,new Insets(0,0,0,5),0,0));
		pane.add(pageComboBox,new GridBagConstraints(1,3,4,1,0,0,GridBagConstraints.WEST,
				GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
		setLayout(new GridBagLayout());
		add(enable,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,
				GridBagConstraints.NONE,new Insets(0,0,20,0),0,0));
		// The inner pane takes all extra space but uses NONE fill, so it stays at its preferred
		// size in the top left, indented 20 pixels under the checkbox.
		add(pane,new GridBagConstraints(0,1,1,1,1,1,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,20,0,0),0,0));
		// Order matters: pageSizeDefault selects A4, which fills the fields with 210 by 297 mm
		// converted to the display unit. After that the fields are made read-only and the
		// dependent controls start disabled.
		pageSizeDefault();
		customEnable(false);
		otherComponet(false);
	}
	/**
	 * Width and height field that follows the panel's lock: while locked it is never editable, and
	 * when unlocked it is editable only if Custom is selected.
	 */
	private class LockableIntField extends FloatField implements ILockable{
		public boolean isLocked() {
			return PageSizePane.this.isLocked();
		}
		public void lock(boolean lock) {
			if(lock)
				setEditable(false);
			else
				setEditable(isCustomMedia());
		}
		/**
		 * Every setEditable call, including those from customEnable, passes through this lock
		 * check, so customEnable(true) on a locked panel still leaves the field read-only.
		 */
		public void setEditable(boolean b) {
			super.setEditable(!isLocked() && b);
		}
	}
	/**
	 * True when the last item is selected; with the nine items of sizeStr that is index 8, Custom.
	 */
	private boolean isCustomMedia(){
		if(pageSizeCombox.getSelectedIndex()==pageSizeCombox.getItemCount()-1)
			return true;
		return false;
	}
	/**
	 * 获得纸张的宽度和高度（毫米）
	 */
	private Dimension getPageSize(int index){
		// Sizes are width by height in millimetres. Any index outside 0 to 7, including 8
		// (Custom), leaves size null.
		Dimension size=null;
		switch(index){
			case 0: //A0
				size=new Dimension(840,1188);
				break;
			case 1: //A1
				size=new Dimension(594,840);
				break;
			case 2: //A2
				size=new Dimension(420,594);
				break;
			case 3: //A3
				size=new Dimension(297,420);
				break;
			case 4: //A4
				size=new Dimension(210,297);
				break;
			case 5://A5
				size=new Dimension(149,210);
				break;
			case 6://Legal
				size=new Dimension(216,356);
				break;
			case 7://Letter
				size=new Dimension(216,279);
				break;
		}
		return size;
	}
	/**
	 * A null size (Custom or an unknown index) returns without touching the fields, so custom
	 * values the user typed are kept.
	 */
	private void showSize(int index){
		Dimension size=getPageSize(index);
		if(size==null)return;
		int type=SystemParam.getInstance().getUnitType();
		weightField.setText(String.valueOf(Unit.mmToDisplayValue(type, (float)size.width)));
		heightField.setText(String.valueOf(Unit.mmToDisplayValue(type, (float)size.height)));
	}
	 //缺省设置
	private void pageSizeDefault(){
		// Disables the three combos and the action button first, then selects 'is', Media Box and
		// A4 (index 4).
		setPageStatus(false);
		pageSiezSelectComboBox.setSelectedIndex(0);
		pageComboBox.setSelectedIndex(0);
		pageSizeCombox.setSelectedIndex(4);
	}
	/**
	 * 纸张大小 和公差字段部分控件的状态改变
	 */
	private void otherComponet(boolean b){
		toleranceUnit.setEnabled(b);
		toleranceField.setEnabled(b);
		toleranceLab.setEnabled(b);
		boxLab.setEnabled(b);
		unitLab.setEnabled(b);
		weightField.setEnabled(b);
		heightField.setEnabled(b);
	}
	/**
	 * 页面各个控件的状态改变
	 */
	private void setPageStatus(boolean b){
		pageSiezSelectComboBox.setEnabled(b);
		pageComboBox.setEnabled(b);
		pageSizeCombox.setEnabled(b);
		pageSizeAct.setEnabled(b);		
	}
	/**
	 * 自定义纸张宽度和高度 状态可编辑
	 * @param b :true可编辑
	 */
	private void customEnable(boolean b){
		weightField.setEditable(b);
		heightField.setEditable(b);		
	}
	@Override
	protected boolean checkParam2() {
		// A rule set to Ignore is not checked at all, so blank fields are accepted in that case.
		if(pageSizeAct.getPreflightAction() == PreflightAction.Ignore){
			return true;
		}
		String errorMsg;
		JComponent errorCom;
		boolean result = false;
		// Fields are checked in the order tolerance, width, height, and only the first blank one
		// is reported.
		if(toleranceField.getText().equals("")){
			errorMsg = param.getString ("pageSizePane.toleranceField.blankError", "the value of Tolerance can't be blank");
			errorCom = toleranceField;
		}
		else if(weightField.getText().equals("")){
			errorMsg =  param.getString ("pageSizePane.weightField.blankError", "the value of width can't be blank");
			errorCom = weightField;
		}
		else if(heightField.getText().equals("")){
			errorMsg =  param.getString ("pageSizePane.heightField.blankError", "the value of height can't be blank");
			errorCom = heightField;
		}
		else{
			result = true;
			return result;
		}
		
		// The warning is posted to a later event, so this method returns false at once; once the
		// dialog has run, focus goes to the blank field.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DialogUtil.showWarningDlg(UIUtil.getTopDialog(PageSizePane.this), errorMsg);
				errorCom.requestFocus();
			}
		});
		return result;
	}
	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		unitLab.setText(Unit.getLocaleUnitLabel());
		toleranceUnit.setText(Unit.getLocaleUnitLabel());
		INIData ini = ((PreflightParamData)paramData).data;
		String section = "PageSizes";
		
		// Boolean.parseBoolean gives false for a missing key.
		enable.setSelected(Boolean.parseBoolean(ini.get(section, "FZ_Enable")));
		// A missing or unknown action string makes parseSaveValue return null.
		pageSizeAct.setPreflightAction(PreflightAction.parseSaveValue(ini.get(section,"FZ_Value")));
		
		// A missing key defaults to true, which selects 'is' (index 0).
		boolean isSameSize = ini.getBoolean(section,"FZ_PageSize",true);
		pageSiezSelectComboBox.setSelectedIndex(isSameSize ? 0 : 1);
		int index = ini.getInt(section, "FZ_PageType", 0);
		// Preset sizes are filled in here in the current display unit, even when the stored type is already selected.
		pageSizeCombox.setSelectedIndex(index);
		showSize(index);
		
		int type = SystemParam.getInstance().getUnitType();
		// Custom sizes are stored in millimetres and converted to the display unit here. showSize
		// returned early for this index, so these are the only values written to the fields.
		if(index == pageSizeCombox.getItemCount()-1) //自定义, 则读取数据
		{
			float w = Unit.mmToDisplayValue(type,Float.valueOf(ini.get(section, "FZ_PageWidth")));
			float h = Unit.mmToDisplayValue(type,Float.valueOf(ini.get(section, "FZ_PageHeight")));
			weightField.setText(String.valueOf(w));
			heightField.setText(String.valueOf(h));
		}
		// The tolerance defaults to 1.0 mm when the key is missing, and is then shown in the
		// display unit.
		toleranceField.setFloatValue(Unit.mmToDisplayValue(type,ini.getFloat(section,"FZ_Tolerance", 1.0f)));
		pageComboBox.setSelectedIndex(ini.getInt(section,"FZ_PageBox",0));
	}
	@Override
	public void getParamDataFromUI(IParamData paramData) {
		INIData ini = ((PreflightParamData)paramData).data;		
		String section = "PageSizes";
		
		//是否勾选
		ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));
		//处理方式
		ini.add(section, "FZ_Value", pageSizeAct.getPreflightAction().getSaveValue());
		//选择状态
		ini.add(section,"FZ_PageSize",String.valueOf(pageSiezSelectComboBox.getSelectedIndex()==0));
		// Stores the size index, 0 to 8; index 8 means Custom, whose size lives only in
		// FZ_PageWidth and FZ_PageHeight.
		ini.add(section, "FZ_PageType", pageSizeCombox.getSelectedIndex());
		int type = SystemParam.getInstance().getUnitType();
		// Width and height are converted back to millimetres and written even when a preset is
		// selected. A blank field, which the check lets pass when the action is Ignore, keeps
		// the stored sizes.
		if (!weightField.getText().equals("") && !heightField.getText().equals("")) {
			float wid = Unit.parseToMMValue(type,Float.valueOf(weightField.getText()));
			float hei = Unit.parseToMMValue(type,Float.valueOf(heightField.getText()));
			ini.add(section, "FZ_PageWidth", String.valueOf(wid));
			ini.add(section,"FZ_PageHeight",String.valueOf(hei));
		}
		// The tolerance is converted from the display unit back to millimetres, the reverse of the
		// conversion in setParamDataToUI.
		ini.add(section,"FZ_Tolerance", Unit.parseToMMValue(type, toleranceField.getFloatValue()));
		 //类型
		ini.add(section,"FZ_PageBox",pageComboBox.getSelectedIndex());
	}
	
	public void regListeners()
	{
		// Hands every dependent control to one ActionBtnPropertyListener on the action button; the
		// constructor calls this method once, after init.
		pageSizeAct.addPropertyChangeListener(new ActionBtnPropertyListener(boxLab,
				pageComboBox,pageSizeCombox,pageSiezSelectComboBox,
				weightField,heightField,toleranceField,byLab,
				unitLab,toleranceLab,toleranceUnit));
	}
	public void removeListeners()
	{
		
	}
	
	/**
	 * 驱动
	 * */
	@Override
	public void firePreflightAtionChanged() {
		 ActionButton actionBtn=pageSizeAct;
		 // Joins the button name, the choice, width 'by' height, the unit, the box label and the
		 // box name with WORD_SEPERARTOR. 'by' gets no separator, so field texts '210.0' and
		 // '297.0' appear as '210.0by297.0'.
		 StringBuffer value = new StringBuffer (actionBtn.getname()).append(WORD_SEPERARTOR);
		 value.append(pageSiezSelectComboBox.getSelectedItem());
		 value.append(WORD_SEPERARTOR).append(weightField.getText())
		 .append(byLab.getText()).append(heightField.getText()).append(WORD_SEPERARTOR)
		 .append(unitLab.getText());
		 value.append(WORD_SEPERARTOR).append(boxLab.getText()).append(WORD_SEPERARTOR).append(
				 pageComboBox.getSelectedItem());
		 //模型
		 ActionMessage msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(),
				 nodeName,groupNodeName,value.toString(),0);
		 //驱动
		 fireAtionChanged(msg);
	}

	@Override
	public void toggleSelect() {
		// Only flips the checkbox; nothing else is refreshed here.
		enable.setSelected(!enable.isSelected());
	}

}
