/*
 * Lets the user add one named special colour to a SpecialColorTableModel and remembers recently
 * used names. The editable name combo is filled from a semicolon-separated list kept in an ini
 * file. OK validates the name and output mode against the model, adds a SpecialColor row, puts the
 * name at the front of the history, trims the history to the configured size, saves it and closes.
 * Cancel closes without touching the model or the file.
 */
package com.galvovex.elecroc.jtp.factory.specialColor;

import com.galvovex.elecroc.common.ArrayUtil;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.Reporter;
import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.common.widget.combobox.CustomComboBox;
import com.galvovex.elecroc.common.widget.field.FilterComboBoxEditorEx;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 描述：添加特殊颜色对话框
 * <hr/>
 */
public class AddSpecialColorDialog extends JDialog {
	private static final long serialVersionUID = -7638960137408863391L;
	private SystemParam strLoader = SystemParam.getInstance();// 字符串加载器实例
	private SystemParam systemParam = SystemParam.getInstance();
	/**
	 * Characters the name editor's filter rejects in a name.
	 */
	private char[] cs = new char[] { '`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '|', '\\', '{', '}', '[', ']', ':', ';', '"', '\'', '<', '>', '?', ',', '.', '/' };// 输入非法字符定义
	// 颜色模式文本
	private JLabel outputModeLabel = new JLabel(strLoader.getResourceString("graphic.specialColorOutputMode"));
	private JComboBox outputModeComboBox = new JComboBox();
	private String output = strLoader.getResourceString("graphic.output");
	private String ignore = strLoader.getResourceString("graphic.ignore");
	// 名称标签
	private JLabel nameLabel = new JLabel(strLoader.getResourceString("graphic.specialColorName"));
	private CustomComboBox nameEditor = new CustomComboBox();// 可编辑ComboBox
	// 确定、取消按钮
	private JButton btnOk = ComponentFactory.createRoundButton();
	private JButton btnCancel = ComponentFactory.createRoundButton();
	//表格模型的引用
	private SpecialColorTableModel model;
	// 收集名称的ini文件
	private INIFileAccessor conf2 = new INIFileAccessor("../conf/specialColorName.ini", true);
	/**
	 * History string read in init and updated by the OK handler; names are separated by
	 * semicolons, newest first.
	 */
	private String nameList = null;// 名称历史记录字符串

	/**
	 * 构造函数
	 * @param owner 拥有者对话框
	 * @param modal 是否模态对话框
	 * @param model 特殊颜色表格模型
	 */
	public AddSpecialColorDialog(Dialog owner, boolean modal,SpecialColorTableModel model) {
		super(owner, modal);
		this.model=model;
		init();
		addAction();
	}

	/**
	 * 初始化
	 */
	private void init() {
		outputModeComboBox.addItem(output);// 输出
		outputModeComboBox.addItem(ignore);// 忽略
		outputModeComboBox.setSelectedIndex(0);

		// 使用自定义过滤ComboBoxEditor编辑器
		nameEditor.setEditable(true);// 使名称可编辑
		// The maximum name length comes from the "length"/"nameLength" setting, falling back to
		// 30.
		nameEditor.setEditor(new FilterComboBoxEditorEx(nameEditor, cs, false, systemParam.getInt("length", "nameLength", "30")));
		// 设置历史收集记录
		nameList = conf2.get("NameList", "names");// 获取指定键的值
		if (!StringUtil.isNull(nameList)) {// 如果文件中键的值不为空
			StringTokenizer token = new StringTokenizer(nameList, ";");// 分割名称字符串
			while (token.hasMoreTokens()) {
				String name = token.nextToken();
				// Blank and repeated stored entries are skipped, so each name appears once in the
				// combo.
				if (!nameEditor.isContain(name) && !StringUtil.isNull(name)) {// 如果不包含此名称且此名称不为空
					nameEditor.addItem(name);// 添加名称历史记录
				}
			}
			// Preselects the first stored name, which is the most recently used one.
			nameEditor.setSelectedIndex(0);// 选中第一项
		}

		btnOk.setText(strLoader.getResourceString("dialog.OK"));
		btnCancel.setText(strLoader.getResourceString("dialog.Cancel"));

		JPanel mainPane = new JPanel();
		double[][] size = { { 5, -2, 10, -1, 5 }, { 5, 25, 8, 25, 3 } };
		mainPane.setLayout(new TableLayout(size));
		mainPane.add(nameLabel, "1,1,l,f");
		mainPane.add(nameEditor, "3,1,f,f");
		mainPane.add(outputModeLabel, "1,3,l,f");
		mainPane.add(outputModeComboBox, "3,3,f,f");

		JPanel controlPane = new JPanel();
		double[][] controlSize = { { -1, -2, 10, -2, -1 }, { 3, 25, 5 } };
		controlPane.setLayout(new TableLayout(controlSize));
		controlPane.add(btnOk, "1,1,f,f");
		controlPane.add(btnCancel, "3,1,f,f");

		// 添加面板
		this.getContentPane().add(mainPane, BorderLayout.CENTER);
		this.getContentPane().add(controlPane, BorderLayout.SOUTH);

		// 设置本窗体为模态窗体
		this.setModal(true);
		this.setTitle(strLoader.getResourceString("graphic.specialColorSetting"));
		this.setSize(250, 150);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// 设置按钮风格
		ControlUtil.setDialogButtonStyle(new JButton[] { btnOk, btnCancel });
	}

	/**
	 * 为对话框添加事件监听
	 */
	private void addAction() {
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Reads the typed editor text rather than the selected item, so a name not in the
				// history is used as typed, with surrounding spaces trimmed.
				String name = ((String) nameEditor.getEditor().getItem()).trim();//获得物件名称
				// On any validation failure the dialog stays open and the history is left
				// unchanged.
				if(!addSpecialColor(name)){// 判断是否添加记录失败
					return;
				}
				// The history limit comes from the "specialColorNameNumber"/"number" setting, 10
				// by default.
				int size = systemParam.getInt("specialColorNameNumber", "number", "10");
				if(StringUtil.isNull(nameList)){
					nameList = name;
				}else{
					if(!ArrayUtil.contain(nameList.split(";"), name)){// 如果历史记录不存在此名称
						nameList = name + ";" + nameList;// 把新名称拼加前面
					}				
				}
				// Only one name is dropped per add, because at most one was prepended: with a
				// limit of 10 and ten stored names, a new name makes eleven, and the oldest one
				// after the last semicolon is removed.
				if(nameList.split(";").length > size){
					nameList = nameList.substring(0, nameList.lastIndexOf(";"));	
				}
				saveSpecialColorNames(nameList);				
				dispose();
			}
		});

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
	}
	
	/**
	 * 保存物件名称列表
	 * @param nameList 物件名称列表字符串
	 */
	private void saveSpecialColorNames(String nameList){
		// Stores the list under the same "NameList"/"names" pair that init reads; a failed save is
		// only printed, and the dialog still closes.
		conf2.add("NameList", "names", nameList);
		try {
			conf2.save();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加颜色
	 * @return 添加是否成功
	 */
	private boolean addSpecialColor(String name){
		// The checks run in this order: empty name, reserved name, name already in the table, then
		// the output-row limit. Each failure shows its message, focuses the field at fault and
		// returns false.
		if(StringUtil.isNull(name)){
			Reporter.error(strLoader.getResourceString("TPL.spot.msg1"), this);
			nameEditor.requestFocus();// 让物件名称输入框获取焦点
			return false;
		}
		if(isLimitName(name)){
			Reporter.error(strLoader.getResourceString("TPL.spot.msg4"), this);
			nameEditor.requestFocus();// 让物件名称输入框获取焦点
			return false;
		}
		int size = model.getRowCount();
		for (int i = 0; i < size; i++) {
			SpecialColor specialColor = model.getSelectedSpecialColor(i);
			// This name match is exact and case-sensitive, unlike the reserved-name check.
			if(specialColor.getName().equals(name)){
				Reporter.error(strLoader.getResourceString("TPL.spot.msg2"), this);
				nameEditor.requestFocus();// 让物件名称输入框获取焦点
				return false;
			}
		}
		String outputMode = (String)outputModeComboBox.getSelectedItem();
		if (outputMode.equals(output)){// 如果颜色处理模式为”输出“
			int outputCount = 0;
			for (int i = 0; i < size; i++) {
				SpecialColor specialColor = model.getSelectedSpecialColor(i);
				if(specialColor.getOutputMode().equals(output)){
					outputCount ++;
				}
			}
			// Caps output-mode rows at four: with four existing output rows a fifth is refused,
			// while ignore mode is never limited.
			if(outputCount >= 4){
				Reporter.error(strLoader.getResourceString("TPL.spot.msg3"), this);
				outputModeComboBox.requestFocus();// 让颜色处理模式设置框获取焦点
				return false;
			}
		}
		SpecialColor specialColor = new SpecialColor(outputMode,name);
		model.add(specialColor);		
		return true;
	}
	
	/**
	 * 判断是否是限制输入的特殊颜色名
	 * @param name 颜色名字
	 * @return 是否是限制输入的特殊颜色名字
	 */
	private boolean isLimitName(String name){
		boolean isLimitName = false;
		// Reserved names come from the "spotColor"/"limitName" setting as a comma-separated list;
		// without that setting no name is reserved.
		String limitName= systemParam.getString("spotColor", "limitName", null);
		if(!StringUtil.isNull(limitName)){
			String[] names = limitName.split(",");
			for (String limit : names) {
				// Matching ignores case, so an entry blocks every capitalization of it; entries
				// are not trimmed, so a space after a comma stays part of the name.
				if(limit.equalsIgnoreCase(name)){
					isLimitName = true;
					break;
				}
			}						
		}
		return isLimitName;
	}
	
	/**
	 * 程序入口
	 */
	public static void main(String[] args) {
		
	}

}
