/*
 * A panel of output settings: keep the source file name (optionally with page numbers) or rename
 * files from a pattern, choose how to handle name clashes, and optionally write to a custom path
 * with subdirectories. The constructor builds and lays out the controls first, then attaches
 * listeners. upEnableComponents and pathBoxRelatedAction keep each control's enabled state tied to
 * the radio buttons and the path checkbox. Callers read and preset choices through the public
 * getters and setters, which map booleans onto fixed combo-box indexes.
 */
package com.galvovex.elecroc.model.output;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.jtp.export.RenameVariable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class OutPanel extends JPanel {
	private SystemParam param = SystemParam.getInstance();
	/**
	 * Shares one ButtonGroup with renameFileNameRadio, so at most one of the two is on; neither is
	 * selected until a caller or the user picks one.
	 */
	private JRadioButton reserverFileNameRadio = new JRadioButton();
	/**
	 * Index 0 means drop page numbers and index 1 means keep them; setReservePageNumber and
	 * isReservePageNumber rely on that order.
	 */
	private JComboBox reserverFileNameComBox = new JComboBox();
	private JRadioButton renameFileNameRadio = new JRadioButton();
	private FilterField renameFileNameField = new FilterField(false);
	/**
	 * Hidden at construction; setRenameInsertButton shows it.
	 */
	protected JButton insertVariableButton;
	private JPopupMenu insertVariableMenu;
	private JLabel dealSameNameFileLable = new JLabel();
	/**
	 * Index 0 means overwrite and index 1 means append a suffix; setOverrideName and
	 * isOverrideName use this mapping.
	 */
	private JComboBox dealSameNameFileBox = new JComboBox();
	private JCheckBox pathBox = new JCheckBox();
	private JTextField pathField = new JTextField();
	private JButton selectButton = new JButton();
	/**
	 * Enabled and disabled together with the path field and Browse button by setPathBoxSelected
	 * and pathBoxRelatedAction.
	 */
	private JCheckBox subDirectory;
	
	public OutPanel() {
		jbInit();
		addListener();
	}
	private void jbInit(){
		this.setBorder(BorderFactory.createTitledBorder(param.getResourceString("output.p2.outputSetup")));

		//保留文件名称
		reserverFileNameRadio.setOpaque(false);
		reserverFileNameRadio.setText(param.getString("output.p2.reserverFileName", "保留文件名"));
		//保留与不保留页码下拉框
		reserverFileNameComBox.setOpaque(false);
		String[] reserverFileNameOptions = new String[]{
				param.getString("output.p2.reserverFileNameOptions1", "不保留页码"),
				param.getString("output.p2.reserverFileNameOptions2", "保留页码")};
		for(String option:reserverFileNameOptions){
			reserverFileNameComBox.addItem(option);
		}
		//文件重命名
		renameFileNameRadio.setOpaque(false);
		renameFileNameRadio.setText(param.getString("output.p2.fileReName", "文件重命名"));
		//设置有过滤功能的项目名称
		renameFileNameField.setIllegalChars(new char[]{ 
				'`', '~' , '!', '@' , '#' ,'$', '%' , '^' , '&' , '*',
				'(', ')' , '{', '}' , '[' ,']', ';' , ':' , '\'', '"',
				'?', '\\', '/', ',' , '|'});
		renameFileNameField.setOpaque(false);
		//插入字符按钮
		insertVariableButton = new JButton("...");
		insertVariableButton.setToolTipText(param.getString(
		"tiffExportjtp.panel.insertVariable","Inserting variable"));
		insertVariableButton.setMargin(new Insets(0,4,0,4));
		insertVariableButton.setRequestFocusEnabled(false);
		//插入字符所用到的菜单,及菜单项
		insertVariableMenu = new JPopupMenu();
		// Each menu entry appends the variable string of one RenameVariable to the rename pattern,
		// listed in this order.
		InsertVariableAction[]  insertActions=new InsertVariableAction[]{
				new InsertVariableAction(RenameVariable.JobName),
				new InsertVariableAction(RenameVariable.NodeID),
				new InsertVariableAction(RenameVariable.FileName),
				new InsertVariableAction(RenameVariable.PageNo),
				new InsertVariableAction(RenameVariable.Resolution)
		};
		for(InsertVariableAction action:insertActions){
			insertVariableMenu.add(action);
		}
		//插入字符监听
		insertVariableButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Opens the variable menu directly below the button, with its top-left corner at
				// the button's bottom-left.
				insertVariableMenu.show(insertVariableButton,0,insertVariableButton.getHeight());
			}
		});
		//默认不可见
		insertVariableButton.setVisible(false);
		//		将RadioButton做成组
		ButtonGroup goup = new ButtonGroup();
		// Grouping makes the two radios mutually exclusive.
		goup.add(reserverFileNameRadio);
		goup.add(renameFileNameRadio);
		//处理同名文件
		dealSameNameFileLable.setOpaque(false);
		dealSameNameFileLable.setText(param.getString("output.p2.dealSameNameFile", "处理同名文件"));
		//处理同名文件的下拉框
		dealSameNameFileBox.setOpaque(false);
		String[] dealSameNameFileOptions = new String[]{
				param.getString("output.p2.dealSameNameFileOption1", "覆盖"),
				param.getString("output.p2.dealSameNameFileOption2", "追加后缀")};
		for(String option : dealSameNameFileOptions){
			dealSameNameFileBox.addItem(option);
		}
		//当路径不可用时,checkbox为unSelect
		pathBox.setOpaque(false);
		pathBox.setText(param.getString("output.p2.setuppath", "Change output path:"));
		pathBox.setSelected(false);
		pathField.setText("");
		// The path field, Browse button and subdirectory checkbox start disabled, to match the
		// unchecked path checkbox.
		pathField.setEnabled(false);
		//选择按钮
		selectButton.setText(param.getResourceString("command.browse"));
		selectButton.setEnabled(false);
		subDirectory=new JCheckBox();
		subDirectory.setText(param.getString("output.p2.subdirectory", "Generate SubDirectory"));
		subDirectory.setSelected(false);
		subDirectory.setEnabled(false);
		//设置布局
		this.setLayout(new GridBagLayout());
		// Both text fields get the same preferred size, so the rename and path rows line up;
		// components in column 1 carry weightx 1.0, so that column takes the extra width.
		renameFileNameField.setPreferredSize(new Dimension(220,27));
		pathField.setPreferredSize(new Dimension(220,27));
		this.add(reserverFileNameRadio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.add(reserverFileNameComBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
				, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		this.add(renameFileNameRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		this.add(renameFileNameField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
				, GridBagConstraints.WEST
				, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		this.add(insertVariableButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		this.add(dealSameNameFileLable, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		this.add(dealSameNameFileBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
				, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.add(pathBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		this.add(pathField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
				, GridBagConstraints.WEST
				, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		this.add(selectButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		// The 45-pixel left inset indents the subdirectory checkbox under the path checkbox it
		// depends on.
		this.add(subDirectory, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(0, 45, 5, 5), 0, 0));
		ControlUtil.setStyle(pathField,"BrowseTextFieldStyle");
		ControlUtil.setStyle(selectButton,"BrowseButtonStyle");

		
	}
	
	
	/**
	 * 替换默认按钮UI为自定义的ecButtonUI
	 */
	private void initUI(){
		ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
		myUI.installButtonUI(selectButton);
	}
	
	/**
	 * 事件监听
	 */
	private void addListener(){
		// Each radio fires an item event on both selection and deselection, so one switch may
		// refresh the enabled states twice; upEnableComponents gives the same result either way.
		reserverFileNameRadio.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				upEnableComponents();
			}
		});
		renameFileNameRadio.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				upEnableComponents();
			}
		});
		// An action listener runs only on user clicks, not on setSelected, which is why
		// setPathBoxSelected updates the dependent controls itself.
		pathBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				pathBoxRelatedAction();
			}
		});
		selectButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Hands the path field and a localized title to OutputUtil.selectPath.
				OutputUtil.selectPath(pathField,param.getResourceString("output.p2.outputPath"));
			}
		});
	}
	

	/*-------------------供使用者调用的API--------------------*/
	public boolean isPathBoxSelected(){
		return pathBox.isSelected();
	}
	
	public boolean isSubDirectoryBoxSelected(){
		return subDirectory.isSelected();
	}
	
	/**
	 * Unlike a user click, unchecking here leaves the subdirectory checkbox's selection as it was.
	 */
	public void setPathBoxSelected(boolean b){
		pathBox.setSelected(b);
		pathField.setEnabled(b);
		selectButton.setEnabled(b);
		subDirectory.setEnabled(b);
	}
	
	public void setSubDirectoryBoxSelected(boolean b){
		subDirectory.setSelected(b);
	}
	
	public boolean getPathBoxSelected(){
		return pathBox.isSelected();
	}
	public String getPathFieldText(){
		return pathField.getText();
	}
	public void setPathFieldText(String text){
		pathField.setText(text);
	}
	/**
	 * Hiding the checkbox enables the path field so a path can still be entered; showing it again
	 * changes nothing else.
	 */
	public void setPathBoxVisible(boolean b){
		pathBox.setVisible(b);
		if(!b){
			pathField.setEnabled(true);
		}
	}
	
	
	/**
	 * Sets selection opposite to the enabled state: true clears and enables the checkbox and
	 * disables the field; false checks and disables the checkbox and enables the field.
	 */
	public void setPathBoxEnabled(boolean b){
		pathBox.setSelected(!b);
		pathBox.setEnabled(b);
		pathField.setEnabled(!b);
	}
	
	public void pathFieldRequestFocus(){
		pathField.requestFocus();
	}
	/**
	 * 设置保留页码
	 * @param b
	 */
	public void setReservePageNumber(boolean b){
		// Example: true selects index 1, the keep-page-numbers entry, then refreshes the enabled
		// states.
		if(b){
			reserverFileNameComBox.setSelectedIndex(1);
		}else{
			reserverFileNameComBox.setSelectedIndex(0);
		}
		upEnableComponents();
	}
	public boolean isReservePageNumber(){
		if(reserverFileNameComBox.getSelectedIndex()==1)
			return true;
		else
			return false;
	}
	/**
	 * 设置是否保留原文件名
	 * @param value
	 */
	public void setReserveFileName(boolean value){
		if(value){
			reserverFileNameRadio.setSelected(true);
		}else{
			renameFileNameRadio.setSelected(true);
		}
		upEnableComponents();
	}
	public boolean isReserveFileName(){
		// Returns true whenever the rename radio is off, including before either radio has been
		// selected.
		return !renameFileNameRadio.isSelected();
	}
	public String getRenameFileName(){
		return renameFileNameField.getText();
	}
	public void setRenameFileName(String value){
		renameFileNameField.setText(value);
	}
	
	public void renameFileNameFieldFocus(){
		renameFileNameField.requestFocus();
	}
	
	/**
	 * 设置处理同名文件，true为覆盖，false为追加后缀
	 */
	public void setOverrideName(boolean value){
		if(value){
			dealSameNameFileBox.setSelectedIndex(0);
		}else{
			dealSameNameFileBox.setSelectedIndex(1);
		}
	}
	/**
	 * 是否处理同名文件处理 true为覆盖,  false 为追加后缀
	 */
	public boolean isOverrideName(){
		if(dealSameNameFileBox.getSelectedIndex()==0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 是否处理同名文件处理 true为覆盖,  false 为追加后缀
	 */
	public boolean getOverrideName(){
		if(dealSameNameFileBox.getSelectedIndex()==0){
			return true;
		}else{
			return false;
		}
	}
	
	public void upEnableComponents(){
		// The page-number combo follows the keep radio, and choosing keep also clears any typed
		// rename pattern.
		reserverFileNameComBox.setEnabled(reserverFileNameRadio.isSelected());
		if(reserverFileNameRadio.isSelected()){
			renameFileNameField.setText("");
		}
		// The pattern field, variable button and clash handling are usable only while renaming, so
		// with keep selected all three are disabled.
		renameFileNameField.setEnabled(renameFileNameRadio.isSelected());
		insertVariableButton.setEnabled(renameFileNameRadio.isSelected());
		dealSameNameFileBox.setEnabled(renameFileNameRadio.isSelected());
	}
	
	public void setReserverFileNameComBox(){
		// Hides the page-number combo; isReservePageNumber still reads whatever index is selected.
		reserverFileNameComBox.setVisible(false);
	}
	
	public void setRenameInsertButton(){
		insertVariableButton.setVisible(true);
	}
	
	/*-------------------供使用者调用的API--------------------*/
	private void pathBoxRelatedAction(){
		boolean b = pathBox.isSelected();
		pathField.setEnabled(b);
		selectButton.setEnabled(b);
		subDirectory.setEnabled(b);
		// When the user unchecks the path checkbox, the subdirectory choice is cleared too, so the
		// disabled box is not left checked.
		if(!b){
			subDirectory.setSelected(false);
		}
	}
	
	//插入重命名变量的菜单动作
	class InsertVariableAction extends AbstractAction{
		private RenameVariable varialbe=null;
		public  InsertVariableAction(RenameVariable varialbe){
			this.varialbe=varialbe;
			this.putValue(Action.NAME,varialbe.toString());
		}
		public void actionPerformed(ActionEvent e) {
			String renameText = renameFileNameField.getText();
			// Adds '_' as a separator unless the pattern is blank or already ends with '_'. For
			// example, "abc" becomes "abc_" followed by the variable, while "abc_" and "" just get
			// the variable appended. A whitespace-only pattern keeps its spaces.
			if(!renameText.trim().equals("") && !renameText.endsWith("_")){
				renameFileNameField.setText(
						renameText+"_"+varialbe.variableString());
			}else{
				renameFileNameField.setText(
						renameText+varialbe.variableString());
			}
		}
	}
}
