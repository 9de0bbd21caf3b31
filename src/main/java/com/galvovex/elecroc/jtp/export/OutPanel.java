/*
 * Builds the output settings panel for a JTP export. The user chooses between keeping the source
 * file name (with or without page number) and renaming from a pattern, how same-named files are
 * handled, and an optional output folder with subfolders. Radio changes and the programmatic
 * setters go through upEnableComponents, and the path check box goes through pathBoxRelatedAction,
 * so dependent widgets are enabled or disabled together. Callers read and write the choices
 * through the public getters and setters, which map combo box indexes to booleans.
 */
package com.galvovex.elecroc.jtp.export;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.model.output.OutputUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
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

/**
 * JTP导出-》输出文件-面板设置
 * 
 */
public class OutPanel extends JPanel {

	private SystemParam param = SystemParam.getInstance();
	// 保留文件名
	private JRadioButton reserverFileNameRadio = new JRadioButton();
	// 保留文件名下拉框
	private JComboBox reserverFileNameComBox = new JComboBox();
	// 重命名文件名
	private JRadioButton renameFileNameRadio = new JRadioButton();
	//处理同名文件
	private JLabel dealSameNameFileLable = new JLabel();
	
	/**
	 * Index 0 means overwrite and index 1 means append a suffix, matching the order the options
	 * are added in jbInit; setOverrideName and isOverrideName depend on that order.
	 */
	private JComboBox dealSameNameFileBox = new JComboBox();

	// 重命名文件名
	protected FilterField renameFileNameField;

	protected JButton insertVariableButton;

	/**
	 * Built once in jbInit with one action per rename variable, and shown below
	 * insertVariableButton on each click.
	 */
	private JPopupMenu insertVariableMenu;

	// 设定输出路径
	private JCheckBox pathBox = new JCheckBox();

	// 输出路径
	private JTextField pathField = new JTextField();

	// 浏览按钮
	private JButton selectButton = new JButton();

	// 是否创建子文件夹
	private JCheckBox subDirectory;

	/**
	 * jbInit must run before addListener, because fields such as renameFileNameField and
	 * subDirectory stay null until jbInit assigns them.
	 */
	public OutPanel() {
		jbInit();

		addListener();
	}

	private void jbInit() {
		setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("output.p2.outputSetup")));

		// 保留文件名
		reserverFileNameRadio.setOpaque(false);
		reserverFileNameRadio.setText(param.getString(
				"output.p2.reserverFileName", "保留文件名"));

		// 保留文件名下拉框
		reserverFileNameComBox.setOpaque(false);
		// Index 1 is the keep-page-number entry; setReservePageNumber and isReservePageNumber rely
		// on this order.
		String[] reserverFileNameOptions = {
				param.getString("output.p2.reserverFileNameOptions1", "不保留页码"),
				param.getString("output.p2.reserverFileNameOptions2", "保留页码") };
		for (String option : reserverFileNameOptions) {
			reserverFileNameComBox.addItem(option);
		}

		// 重命名文件名
		renameFileNameRadio = new JRadioButton();
		renameFileNameRadio.setText(param.getString("output.p2.fileReName",
				"文件重命名"));
		renameFileNameField = new FilterField(false);
		renameFileNameField.setIllegalChars(new char[] { '`', '~', '!', '@',
				'#', '$', '%', '^', '&', '*', '(', ')', '{', '}', '[', ']',
				';', ':', '\'', '"', '?', '\\', '/', ',', '|' });
		renameFileNameField.setColumns(30);

		// 插入变量
		insertVariableButton = new JButton("...");
		insertVariableButton.setToolTipText(param.getString(
				"tiffExportjtp.panel.insertVariable", "Inserting variable"));
		insertVariableButton.setMargin(new Insets(0, 4, 0, 4));
		// With focus requests off, a mouse click on the button leaves keyboard focus where it was,
		// for example in the rename field the variable is inserted into.
		insertVariableButton.setRequestFocusEnabled(false);

		insertVariableMenu = new JPopupMenu();
		for (InsertVariableAction action : new InsertVariableAction[] {
				new InsertVariableAction(RenameVariable.JobName),
				new InsertVariableAction(RenameVariable.NodeID),
				new InsertVariableAction(RenameVariable.FileName),
				new InsertVariableAction(RenameVariable.PageNo) }) {
			insertVariableMenu.add(action);
		}

		insertVariableButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Offsetting by the button height opens the menu directly under the button rather
				// than over it.
				insertVariableMenu.show(insertVariableButton, 0,
						insertVariableButton.getHeight());
			}
		});

		// 设置选择按钮的组
		ButtonGroup goup = new ButtonGroup();
		goup.add(reserverFileNameRadio);
		goup.add(renameFileNameRadio);
		
		//处理同名文件
		dealSameNameFileLable.setOpaque(false);
		dealSameNameFileLable.setText(param.getString(
				"output.p2.dealSameNameFile", "处理同名文件"));
		
		dealSameNameFileBox.setOpaque(false);
		String[] dealSameNameFileOptions = {
				param.getString("output.p2.dealSameNameFileOption1", "覆盖"),
				param.getString("output.p2.dealSameNameFileOption2", "追加后缀") };
		for (String option : dealSameNameFileOptions) {
			dealSameNameFileBox.addItem(option);
		}

		// JCheckBox pathCheckBox
		pathBox.setOpaque(false);
		pathBox.setText(param.getString("output.p2.setuppath",
				"Change output path:"));
		// The path field, browse button and subfolder check box start disabled to match this
		// unchecked state; pathBoxRelatedAction later switches them together.
		pathBox.setSelected(false);
		// JTextField pathField
		pathField.setText("");
		pathField.setEnabled(false);
		// JButton selectButton
		selectButton.setText(param.getResourceString("command.browse"));
		selectButton.setEnabled(false);

		// subDirectory
		subDirectory = new JCheckBox();
		subDirectory.setText(param.getString("output.p2.subdirectory",
				"Generate SubDirectory"));
		subDirectory.setSelected(false);
		subDirectory.setEnabled(false);

		// 布局
		this.setLayout(new GridBagLayout());
		pathField.setPreferredSize(new Dimension(220, 27));

		// Column 0 holds the radios, label and check boxes, column 1 their inputs and column 2 the
		// buttons, with one option per row from 0 to 4.
		this.add(reserverFileNameRadio, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		this.add(reserverFileNameComBox, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 5), 0, 0));
		this.add(renameFileNameRadio, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		this.add(renameFileNameField, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));
		this.add(insertVariableButton, new GridBagConstraints(2, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));
		
		//处理同名文件
		this.add(dealSameNameFileLable, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		this.add(dealSameNameFileBox, new GridBagConstraints(1, 2, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		
		this.add(pathBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		this.add(pathField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));
		this.add(selectButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 5, 5), 0, 0));
		// The 45-pixel left inset indents the subfolder check box under the path check box it
		// depends on.
		this.add(subDirectory, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 45, 5, 5), 0, 0));

		ControlUtil.setStyle(pathField, "BrowseTextFieldStyle");
		ControlUtil.setStyle(selectButton, "BrowseButtonStyle");

	}

	private void initUI() {
		ECButtonUI myUI;
		myUI = ECButtonUI.getDefaultButtonUI();
		myUI.installButtonUI(selectButton);
	}

	private void addListener() {
		// 保留文件名、文件名重命名选择时如果有其中一个选择则另外一个控件不可选状态下所有相关联的控件收到影响
		reserverFileNameRadio.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				upEnableComponents();
			}
		});

		renameFileNameRadio.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				upEnableComponents();
			}
		});

		// 设置路径CheckBox选择控制状态，若没有则相关输入框不能输入其他为能输入。
		pathBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				pathBoxRelatedAction();
			}
		});

		// 选择输出文件夹
		selectButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				OutputUtil.selectPath(pathField, param
						.getResourceString("output.p2.outputPath"));
			}
		});
	}

	// 设置路径CheckBox选择控制状态，若没有则相关输入框不能输入其他为能输入。
	private void pathBoxRelatedAction() {
		boolean b = pathBox.isSelected();
		pathField.setEnabled(b);
		selectButton.setEnabled(b);
		subDirectory.setEnabled(b);
		// Unchecking also clears the subfolder choice, so a subfolder selection made earlier does
		// not survive unchecking the path box.
		if (!b)
			subDirectory.setSelected(false);
	}

	/** 设置路径CheckBox是否选择 */
	public boolean isPathBoxSelected() {
		return pathBox.isSelected();
	}

	public boolean isSubDirectoryBoxSelected() {
		return subDirectory.isSelected();
	}

	/**
	 * Unlike pathBoxRelatedAction, this leaves the subfolder selection as it is when b is false
	 * and only disables the check box.
	 */
	public void setPathBoxSelected(boolean b) {
		this.pathBox.setSelected(b);
		pathField.setEnabled(b);
		selectButton.setEnabled(b);
		subDirectory.setEnabled(b);
	}

	public void setSubDirectoryBoxSelected(boolean b) {
		this.subDirectory.setSelected(b);
	}

	/**
	 * 获取输出路径复选框是否选中
	 * 
	 * @return 是否选择输出路径
	 */
	public boolean getPathBoxSelected() {
		return pathBox.isSelected();
	}

	/**
	 * 输出路径
	 * 
	 * @return 输出路径
	 */
	public String getPathFieldText() {
		return pathField.getText();
	}

	/**
	 * 设置输出路径
	 * 
	 * @param text
	 *            设置输出路径
	 */
	public void setPathFieldText(String text) {
		pathField.setText(text);
	}

	/**
	 * 设置ui控件是否可见 ，if false路径输入空间自动重新启用。
	 * 
	 * @param b
	 *            是否可见
	 */
	public void setPathBoxVisible(boolean b) {
		pathBox.setVisible(b);
		if (!b)
			pathField.setEnabled(true);
	}

	/**
	 * 设置ui控件是否可以操作
	 * 
	 * @param b
	 *            个别控件是否可用
	 */
	public void setPathBoxEnabled(boolean b) {
		pathBox.setSelected(!b);
		pathBox.setEnabled(b);
		pathField.setEnabled(!b);
	}

	/**
	 * focus输出路径ui
	 */
	public void pathFieldRequestFocus() {
		pathField.requestFocus();
	}

	/**
	 * 设置是否保留文件页码
	 * 
	 * @param b
	 *            是否保留页码参数
	 */
	public void setReservePageNumber(boolean b) {
		// true selects index 1 (keep page number) and false selects index 0; the refresh that
		// follows keeps the combo box's enabled state in line with the current radio.
		if (b)
			reserverFileNameComBox.setSelectedIndex(1);
		else
			reserverFileNameComBox.setSelectedIndex(0);
		this.upEnableComponents();
	}

	/**
	 * 返回是否保留页码参数
	 * 
	 * @return 是否保留页码参数
	 */
	public boolean isReservePageNumber() {
		if (reserverFileNameComBox.getSelectedIndex() == 1)
			return true;
		return false;
	}

	/**
	 * 设置是否保留文件名
	 * 
	 * @param value
	 *            是否保留文件名
	 */
	public void setReserveFileName(boolean value) {
		// false is expressed by selecting the rename radio, and the button group then clears the
		// keep radio.
		if (value)
			reserverFileNameRadio.setSelected(true);
		else
			renameFileNameRadio.setSelected(true);
		upEnableComponents();
	}

	/**
	 * 参数是否保留文件名
	 * 
	 * @return boolean
	 */
	public boolean isReserveFileName() {
		// Reads the rename radio, not the keep radio, so with neither selected, as right after
		// construction, the answer is true.
		return !renameFileNameRadio.isSelected();
	}

	/**
	 * 获得重命名文件后文件名参数
	 * 
	 * @return 重命名文件名参数
	 */
	public String getRenameFileName() {
		return renameFileNameField.getText();
	}

	/**
	 * 设置重命名文件后文件名
	 * 
	 * @param value
	 *            文件名参数
	 */
	public void setRenameFileName(String value) {
		renameFileNameField.setText(value);
	}

	/**
	 * focus重命名文件名ui
	 */
	public void renameFileNameFieldFocus() {
		renameFileNameField.requestFocus();
	}

	/**
	 * 设置是否覆盖同名文件
	 * 
	 * @param value
	 */
	public void setOverrideName(boolean value) {
		// true maps to index 0 (overwrite) and false maps to index 1 (append suffix).
		if (value)
			this.dealSameNameFileBox.setSelectedIndex(0);
		else
			this.dealSameNameFileBox.setSelectedIndex(1);
	}

	/**
	 * 根据界面下拉框的选择获得是否覆盖同名文件
	 * 
	 * @return boolean
	 *         true 覆盖同名文件
	 *         false 追加后缀
	 */
	public boolean isOverrideName() {
		if (this.dealSameNameFileBox.getSelectedIndex() == 0)
			return true;
		return false;
	}

	/**
	 * 获取是否覆盖同名文件
	 * 
	 * @return boolean
	 *         true 覆盖同名文件
	 *         false 追加后缀
	 */
	public boolean getOverrideName() {
		// Gives the same result as isOverrideName.
		if (this.dealSameNameFileBox.getSelectedIndex() == 0)
			return true;
		return false;
	}

	/**
	 * 文件是否保留是否有选择控制相关联的控件状态
	 */
	public void upEnableComponents() {
		// Example: with the keep radio selected, the page-number combo is enabled while the rename
		// field and same-name combo are disabled; with rename selected it is the opposite, and the
		// typed pattern is kept.
		reserverFileNameComBox.setEnabled(reserverFileNameRadio.isSelected());
		// Clearing here means a pattern typed under rename is lost once keep is chosen again, and
		// getRenameFileName then returns an empty string.
		if (reserverFileNameRadio.isSelected())
			renameFileNameField.setText("");
		renameFileNameField.setEnabled(renameFileNameRadio.isSelected());

		dealSameNameFileBox.setEnabled(renameFileNameRadio.isSelected());
	}

	public void setReserverFileNameComBox(){
		// Only hides the combo box; its selection stays and isReservePageNumber still reads it.
		reserverFileNameComBox.setVisible(false);
	}
	// 插入变量按钮事件监听类
	class InsertVariableAction extends AbstractAction {

		/**
		 * The variable this menu item appends; its toString gives the menu text and variableString
		 * gives the inserted text.
		 */
		private RenameVariable varialbe = null;

		public InsertVariableAction(RenameVariable varialbe) {
			this.varialbe = varialbe;
			putValue(NAME, varialbe.toString());

		}

		@Override
		public void actionPerformed(ActionEvent e) {
			String renameText = renameFileNameField.getText();
			// An underscore separator is added unless the text is blank or already ends with one.
			// Example: "abc" becomes "abc_" plus the variable string, while "abc_" and "" get it
			// appended directly. A text of only spaces keeps its spaces and gets no underscore.
			if (renameText.trim().equals("") || renameText.endsWith("_"))
				renameFileNameField.setText(renameText
						+ varialbe.variableString());
			else
				renameFileNameField.setText(renameText + "_"
						+ varialbe.variableString());
		}
	}
}
