/*
 * Shows a dialog for editing the parameters of a printed sequence number (page choice, corner
 * position, digit length, start value, prefix and postfix text, spacing, offsets, font size,
 * colour, rotation, and the reverse and transparent flags) and moves them into and out of a
 * NumberEntry. A caller constructs it with a colour mode and device type and may call setFactory,
 * setSelectedColorMode and setValue before showing it. After it closes, the caller reads getRet
 * and then getValue. Distances are held in the entry as millimetres; setNeedConvertValue converts
 * them to the SystemParam unit type for display, and getValue converts them back. The colour
 * button either toggles between two fixed colours or opens a shared CMYK/RGB chooser dialog, whose
 * OK and Cancel commands come back to this class's actionPerformed.
 */
package com.galvovex.elecroc.jtp.factory.number;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.colorchooser.CmykRgbColorChooser;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntEditableCombo;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Implements ActionListener only to receive the OK and Cancel commands of the colour chooser
 * dialog; its own OK and Cancel buttons use anonymous listeners that call okButton_actionPerformed
 * and cancelButton_actionPerformed.
 */
public class NumberParamDlg extends JDialog implements ActionListener {
	private static final long serialVersionUID = -9130041500377833700L;
	/**
	 * Shared settings singleton. It supplies every localized label and message, the unit type read
	 * by getValue and setNeedConvertValue, and the locale check that picks the dialog width.
	 */
	private SystemParam strLoader = SystemParam.getInstance();
	private JPanel numberPanel = new JPanel();
	private JPanel controlPanel = new JPanel();
	/**
	 * Groups the four page radios so only one is selected at a time; getNumberPage maps the
	 * selected one to 0, -1, -2 or the page field value.
	 */
	private ButtonGroup pageGroup = new ButtonGroup();
	private JRadioButton firstPage = new JRadioButton();
	private JRadioButton lastPage = new JRadioButton();
	private JRadioButton allPage = new JRadioButton();
	private JRadioButton setPage = new JRadioButton();
	/**
	 * Used only when setPage is selected and hidden otherwise; jbInit limits it to 1 and above.
	 */
	private IntField pageField = new IntField();
	private JLabel positionLabel = new JLabel();
	private JComboBox positionBox = new JComboBox();
	private JLabel lengthLabel = new JLabel();
	JIntSpinner lengthField = new JIntSpinner(7, 1, 10, 1);
	private JLabel startLabel = new JLabel();
	IntField startField = new IntField(0, Integer.MAX_VALUE, 1);
	private JLabel prefixLabel = new JLabel();
	FilterField prefixField = new FilterField();
	private JLabel postfixLabel = new JLabel();
	FilterField postfixField = new FilterField();
	private JLabel intervalLabel = new JLabel();
	IntField intervalField = new IntField(0, Integer.MAX_VALUE, 0);
	private JLabel intervalunitLabel = new JLabel();
	private JLabel prefixIntervalLabel = new JLabel();
	FloatField prefixIntervalField = new FloatField(0f, Float.MAX_VALUE, 0f);
	private JLabel prefixIntervalunitLabel = new JLabel();
	private JLabel postfixIntervalLabel = new JLabel();
	FloatField postfixIntervalField = new FloatField(0f, Float.MAX_VALUE, 0f);
	private JLabel postfixIntervalunitLabel = new JLabel();

	private JLabel posxLabel = new JLabel();
	FloatField posxField = new FloatField(0f, Float.MAX_VALUE, 0f);
	private JLabel posxunitLabel = new JLabel();
	private JLabel posyLabel = new JLabel();
	FloatField posyField = new FloatField(0f, Float.MAX_VALUE, 0f);
	private JLabel posyunitLabel = new JLabel();

	private JLabel fontsizeLabel = new JLabel();
	IntEditableCombo fontsizeField = new IntEditableCombo();
	private JLabel fontsizeunitLabel = new JLabel();
	private JLabel colorLabel = new JLabel();
	private JLabel colorviewLabel = new JLabel();
	/**
	 * Starts as black. It seeds the preview in setInitValue and the chooser's initial colour the
	 * first time the chooser is built, and it takes the chooser colour on the chooser's OK.
	 */
	private Color color = Color.BLACK;
	private JButton colorButton = new JButton();
	JCheckBox transparentCheckBox = new JCheckBox();
	JCheckBox reverseCheckBox = new JCheckBox();
	private JLabel ratateLabel = new JLabel();
	private JComboBox rotateCombo;
	private JButton okButton = ComponentFactory.createRoundButton();
	private JButton cancelButton = ComponentFactory.createRoundButton();
	/**
	 * Set to true only when okButton_actionPerformed passes every check; Cancel sets it to false,
	 * and it starts false, so closing a fresh dialog without OK also reads as not accepted.
	 */
	private boolean returnType = false;
	private JDialog dialog; // 颜色选取对话框
	/**
	 * Created lazily by colorButton_actionPerformed and kept, together with dialog, for every
	 * later opening.
	 */
	private CmykRgbColorChooser chooser = null;
	/**
	 * Compared with "0", "1" and "2". Mode "0" disables the colour button once in jbInit, while
	 * the button listener reads this field at click time, so setColorMode after construction
	 * changes what a click does but not whether the button is enabled.
	 */
	private String colorMode;
	
	/**
	 * 当前加工机
	 */
	private FactoryManager factory;
	
	/***图像的颜色模式：RGB,CMYK,灰度等***/
	private String selectedColorMode;

	/**
	 * 新建一个NumberParamDlg对象
	 * 
	 * @param frame
	 *            JDialog所隶属的主工具架，当隶属的主工具框关闭时
	 *            与该工具框相关的所有对话框都被关闭
	 * @param title
	 *            JDialog的标题条文本
	 * @param modal
	 *            JDialog是否是模式的
	 * @param colorMode
	 *            页面颜色模式
	 */
	public NumberParamDlg(Frame frame, String title, boolean modal,
			String colorMode,int jtpType) {
		super(frame, title, modal);
		// colorMode has to be stored before jbInit runs, because jbInit reads it to decide whether
		// the colour button starts disabled.
		this.colorMode = colorMode;
		jbInit(jtpType);
	}

	public FactoryManager getFactory() {
		return factory;
	}

	/**
	 * The factory must be set before the colour button is clicked unless the device type is P5200
	 * or V5200, because the button listener asks it for the device name.
	 */
	public void setFactory(FactoryManager factory) {
		this.factory = factory;
	}
	
	/**
	 * @return Returns the colorMode.
	 */
	public String getColorMode() {
		return colorMode;
	}

	/**
	 * @param colorMode
	 *            The colorMode to set.
	 */
	public void setColorMode(String colorMode) {
		this.colorMode = colorMode;
	}
	/**
	 * Loads an existing entry into the widgets, the mirror of getValue. The four distance values
	 * go through setNeedConvertValue so they appear in the current display unit. A page value
	 * below -2 or an unrecognized position leaves the earlier selection in place.
	 */
	public void setValue(NumberEntry ne) {
		setNumberPage(ne.NumPage);
		setNumPosition(ne.NumPosition);
		this.lengthField.setInitValue(ne.NumLength);
		this.startField.setText(String.valueOf(ne.NumStart));
		this.prefixField.setText(ne.NumPrefix);
		this.intervalField.setText(String.valueOf(ne.NumInterval));
		this.postfixField.setText(ne.NumPostfix);
		setNeedConvertValue(ne.NumPrefixInterval, ne.NumPostfixInterval,
				ne.NumPositionX, ne.NumPositionY);
		// Font size and rotation are selected by their string form. The rotation combo holds only
		// the strings 0, 90, 180 and 270 and is not editable, so any other angle leaves its
		// selection unchanged.
		this.fontsizeField.setSelectedItem(String.valueOf(ne.NumFontSize));
		this.reverseCheckBox.setSelected(ne.NumReverse);
		// 设置旋转角度
		this.rotateCombo.setSelectedItem(String.valueOf(ne.NumRotate));
		// 设置颜色
		this.colorviewLabel.setBackground(ne.NumColor);
		//设置底色透明
		this.transparentCheckBox.setSelected(ne.Transparent);
	}

	/**
	 * Builds a new NumberEntry from the widgets. The start text goes straight to Integer.parseInt,
	 * which relies on okButton_actionPerformed having rejected an empty start field.
	 */
	public NumberEntry getValue() {
		NumberEntry entry = new NumberEntry();
		entry.NumPage = this.getNumberPage();
		entry.NumPosition = this.getNumPosition();
		entry.NumLength = this.lengthField.getSpinnerValue();
		entry.NumStart = Integer.parseInt(this.startField.getText());
		entry.NumPrefix = this.prefixField.getText();
		entry.NumPostfix = this.postfixField.getText();
		entry.NumInterval = this.intervalField.getIntValue();
		// Converts displayed distances back to millimetres. Unit type 2 is treated as points (1/72
		// inch), so 28.35 × 25.4 / 72 ≈ 10 mm. Type 0 is stored unchanged. Any other type is taken
		// as inches, so 0.59 × 25.4 ≈ 15 mm.
		int unitType = strLoader.getUnitType();
		if (unitType == 2) {
			// 把英制单位转化为公制单位加工
			entry.NumPrefixInterval = this.prefixIntervalField.getFloatValue()
					* 25.4f / 72f;
			entry.NumPostfixInterval = this.postfixIntervalField
					.getFloatValue()
					* 25.4f / 72f;
			entry.NumPositionX = this.posxField.getFloatValue() * 25.4f / 72f;
			entry.NumPositionY = this.posyField.getFloatValue() * 25.4f / 72f;
		} else if (unitType == 0) {
			entry.NumPrefixInterval = this.prefixIntervalField.getFloatValue();
			entry.NumPostfixInterval = this.postfixIntervalField
					.getFloatValue();
			entry.NumPositionX = this.posxField.getFloatValue();
			entry.NumPositionY = this.posyField.getFloatValue();
		} else {
			entry.NumPrefixInterval = this.prefixIntervalField.getFloatValue()
					* 25.4f;
			entry.NumPostfixInterval = this.postfixIntervalField
					.getFloatValue()
					* 25.4f;
			entry.NumPositionX = this.posxField.getFloatValue() * 25.4f;
			entry.NumPositionY = this.posyField.getFloatValue() * 25.4f;
		}
		// toString covers both a typed value and a list item; the text must be an integer, or
		// parseInt throws. The rotation below is parsed from one of the four angle strings in its
		// combo.
		entry.NumFontSize = Integer.parseInt(this.fontsizeField
				.getSelectedItem().toString());
		entry.NumReverse = this.reverseCheckBox.isSelected();
		// 获取旋转角度
		entry.NumRotate = Integer.parseInt((String) this.rotateCombo
				.getSelectedItem());
		// 获取颜色
		entry.NumColor = this.colorviewLabel.getBackground();
		// 获取底色透明
		entry.Transparent = transparentCheckBox.isSelected();
		return entry;
	}

	// 设置要加工的页码
	public void setNumberPage(int pageNum) {
		// Uses the same encoding as getNumberPage: -1 is the last page, -2 is all pages, 0 is the
		// first page, and any positive value is a specific page, shown in pageField. Values below
		// -2 change nothing.
		if (pageNum == -1) {
			// 尾页
			this.lastPage.setSelected(true);
			this.pageField.setVisible(false);
		} else if (pageNum == -2) {
			// 所有页(排页)
			this.allPage.setSelected(true);
			this.pageField.setVisible(false);
		} else if (pageNum == 0) {
			// 首页
			this.firstPage.setSelected(true);
			this.pageField.setVisible(false);
		} else if (pageNum > 0) {
			// 指定页
			this.setPage.setSelected(true);
			this.pageField.setVisible(true);
			this.pageField.setIntValue(pageNum);
		}
	}

	/**
	 * Inverse of setNumberPage; it falls through to pageField when setPage is the selected radio.
	 * setInitValue selects firstPage, and the button group keeps one radio selected from then on.
	 */
	public int getNumberPage() {
		if (this.firstPage.isSelected()) {
			return 0;
		} else if (this.lastPage.isSelected()) {
			return -1;
		} else if (this.allPage.isSelected()) {
			return -2;
		} else
			return this.pageField.getIntValue();
	}

	/**
	 * 设置要加工图像的位置
	 * 
	 * @param numPosition
	 */
	public void setNumPosition(String numPosition) {
		// Matching ignores case. The indexes follow the order in which items are added in jbInit:
		// 0 left-up, 1 right-up, 2 left-down, 3 right-down.
		if (numPosition.equalsIgnoreCase("LeftUp")) {
			this.positionBox.setSelectedIndex(0);
		} else if (numPosition.equalsIgnoreCase("RightUp")) {
			this.positionBox.setSelectedIndex(1);
		} else if (numPosition.equalsIgnoreCase("LeftDown")) {
			this.positionBox.setSelectedIndex(2);
		} else if (numPosition.equalsIgnoreCase("RightDown")) {
			this.positionBox.setSelectedIndex(3);
		}
	}
	
	/**
	 * Compared with the localized duotone string in the colour button listener for the Indigo and
	 * FZC7000 types. It must be set before such a click, since equals is called on it.
	 */
	public void setSelectedColorMode(String selectedColorMode) {
		this.selectedColorMode = selectedColorMode;
	}

	/**
	 * 获取要加工图像的位置
	 * 
	 * @return 加工图像的位置
	 */
	public String getNumPosition() {
		// Any index other than 0, 1 or 2 yields RightDown. With four items, and index 0 selected
		// in setInitValue, that means index 3.
		int index = this.positionBox.getSelectedIndex();
		if (index == 0) {
			return "LeftUp";
		} else if (index == 1) {
			return "RightUp";
		} else if (index == 2) {
			return "LeftDown";
		} else {
			return "RightDown";
		}
	}

	/**
	 * 获取用户是否按过OK按钮
	 * 
	 * @return 按过OK按钮为真，否则为假
	 */
	public boolean getRet() {
		// True once OK has passed every check in okButton_actionPerformed; Cancel sets it back to
		// false.
		return returnType;
	}

	/**
	 * Builds every widget and listener. jtpType is final because the colour button's anonymous
	 * listener captures it. Labels come from resource keys, and setInitValue runs before the OK
	 * and Cancel listeners are attached.
	 */
	private void jbInit(final int jtpType) {
		// 生成生成数字的打标机加工参数对话框
		this.firstPage.setText(strLoader
				.getResourceString("number.first"));
		this.lastPage.setText(strLoader.getResourceString("number.last"));
		this.allPage.setText(strLoader.getResourceString("number.all"));
		this.setPage.setText(strLoader
				.getResourceString("number.appoint"));
		this.pageGroup.add(firstPage);
		this.pageGroup.add(lastPage);
		this.pageGroup.add(allPage);
		this.pageGroup.add(setPage);
		this.pageField.setMin(1);
		this.pageField.setIntValue(1);
		this.pageField.setMax(Integer.MAX_VALUE);
		this.pageField.setVisible(false);
		// Each fixed-page radio hides the page field when chosen, and setPage shows it. The group
		// guarantees the clicked radio is selected, so the field is visible only for setPage.
		this.firstPage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pageField.setVisible(!firstPage.isSelected());
			}
		});
		this.lastPage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pageField.setVisible(!lastPage.isSelected());
			}
		});
		this.allPage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pageField.setVisible(!allPage.isSelected());
			}
		});
		this.setPage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pageField.setVisible(setPage.isSelected());
			}
		});
		double[][] pageSize = {
				{ 0, -2, -1, -2,
						-1, -2, -1, -2,
						20, 60, -1 },
						{ 0, 25, 0 } };
		JPanel pagePane = new JPanel(new TableLayout(pageSize));
		pagePane.add(this.firstPage, "1,1,f,f");
		pagePane.add(this.lastPage, "3,1,f,f");
		pagePane.add(this.allPage, "5,1,f,f");
		pagePane.add(this.setPage, "7,1,f,f");
		pagePane.add(this.pageField, "9,1,f,f");

		this.positionLabel.setText(strLoader
				.getResourceString("number.position"));
		this.positionBox.addItem(strLoader
				.getResourceString("number.leftUp"));
		this.positionBox.addItem(strLoader
				.getResourceString("number.rightUp"));
		this.positionBox.addItem(strLoader
				.getResourceString("number.leftDown"));
		this.positionBox
				.addItem(strLoader
						.getResourceString("number.rightDown"));
		this.lengthLabel.setText(strLoader
				.getResourceString("number.length"));
		this.startLabel.setText(strLoader
				.getResourceString("number.start"));
		this.prefixLabel.setText(strLoader
				.getResourceString("number.prefix"));
		// Prefix and postfix get the same character filter and the same 12-character limit.
		this.prefixField.setIllegalChars(new char[] { '=', '%', '&' });
		this.prefixField.setMaxLength(12);
		this.postfixLabel.setText(strLoader
				.getResourceString("number.postfix"));
		this.postfixField.setIllegalChars(new char[] { '=', '%', '&' });
		this.postfixField.setMaxLength(12);
		this.intervalLabel.setText(strLoader
				.getResourceString("number.interval"));
		this.intervalunitLabel.setText(strLoader
				.getResourceString("word.pound"));
		this.prefixIntervalLabel.setText(strLoader
				.getResourceString("number.prefixInterval"));
		// The four distance fields show one fraction digit beside the locale unit label. Their
		// values are converted on the way in by setNeedConvertValue and on the way out by
		// getValue.
		prefixIntervalField.setMaximumFractionDigits(1);
		this.prefixIntervalunitLabel.setText(Unit.getLocaleUnitLabel());
		this.postfixIntervalLabel.setText(strLoader
				.getResourceString("number.postfixInterval"));
		postfixIntervalField.setMaximumFractionDigits(1);
		this.postfixIntervalunitLabel.setText(Unit.getLocaleUnitLabel());
		this.posxLabel.setText(strLoader
				.getResourceString("number.positionx"));
		posxField.setMaximumFractionDigits(1);
		this.posxunitLabel.setText(Unit.getLocaleUnitLabel());
		this.posyLabel.setText(strLoader
				.getResourceString("number.positiony"));
		posyField.setMaximumFractionDigits(1);
		this.posyunitLabel.setText(Unit.getLocaleUnitLabel());
		this.fontsizeLabel.setText(strLoader
				.getResourceString("number.fontsize"));
		// 指定12pound到72pound的字号
		this.fontsizeField.addItem("12");
		this.fontsizeField.addItem("18");
		this.fontsizeField.addItem("24");
		this.fontsizeField.addItem("36");
		this.fontsizeField.addItem("48");
		this.fontsizeField.addItem("60");
		this.fontsizeField.addItem("72");

		// These limits match the 1 to 100 check in okButton_actionPerformed; the preset list runs
		// from 12 to 72.
		this.fontsizeField.setMax(100);
		this.fontsizeField.setMin(1);

		this.fontsizeunitLabel.setText(strLoader
				.getResourceString("word.pound"));
		this.colorLabel.setText(strLoader
				.getResourceString("number.color"));
		// The label must be opaque for its background to be painted; that background carries the
		// chosen colour, which getValue reads.
		this.colorviewLabel.setOpaque(true);
		this.colorButton.setText("...");
		this.colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Operator precedence groups this as: P5200 or V5200, or a D_5060 device, or
				// (Indigo or FZC7000 together with the duotone colour mode). factory is consulted
				// whenever the type is neither P5200 nor V5200, and selectedColorMode only for
				// Indigo or FZC7000. In this branch only colour mode 2 reacts; other modes do
				// nothing.
				if ((jtpType == JtpTypeConst.i_P5200_JTP || jtpType == JtpTypeConst.i_V5200_JTP)||"D_5060".equals(factory.getDeviceName() )||(jtpType == JtpTypeConst.i_IHPIndigo || jtpType == JtpTypeConst.i_FZC7000)&& selectedColorMode.equals(strLoader.getResourceString("graphic.duotone"))) {
					// A black preview becomes magenta, and any other colour, including one loaded
					// by setValue, becomes black.
					if (colorMode.equalsIgnoreCase("2")) {
						// 在黑色和品红之间切换
						if (colorviewLabel.getBackground().equals(Color.black)) {
							colorviewLabel.setBackground(Color.magenta);
						} else {
							colorviewLabel.setBackground(Color.black);
						}
					}
				} else {
					// For other devices, mode 1 toggles between black and red and any other mode
					// opens the full chooser. Mode 0 never reaches this because its button is
					// disabled below.
					if (colorMode.equalsIgnoreCase("1")) {
						// 在黑色和红色之间切换
						if (colorviewLabel.getBackground().equals(Color.black)) {
							colorviewLabel.setBackground(Color.red);
						} else
							colorviewLabel.setBackground(Color.black);
					} else {
						colorButton_actionPerformed();
					}
				}
			}
		});

		// Mode 0 fixes the colour to black and disables the button, so no click path runs for it.
		if (colorMode.equalsIgnoreCase("0")) {
			this.colorviewLabel.setBackground(Color.black);
			this.colorButton.setEnabled(false);
		}

		// getValue parses the selected string, and setValue selects by the same strings.
		String angles[] = { "0", "90", "180", "270" };
		rotateCombo = new JComboBox(angles);
		this.ratateLabel
				.setText(strLoader.getResourceString("number.rotate"));
		this.reverseCheckBox.setText(strLoader
				.getResourceString("number.reverse"));
		this.transparentCheckBox.setText(strLoader
				.getResourceString("number.transparent"));
		numberPanel.setBorder(BorderFactory.createTitledBorder(""));
		double numberSize[][] = {
				{ 10, -2, 15, -1, 8, 45, 15,
						-2, 15, -1, 8, 45, 10 },
						{ 10, 25, 10, 25, 10, 25, 10, 25, 10, 25, 10, 25, 10,
							25, 10, 25, 15 } };
		this.numberPanel.setLayout(new TableLayout(numberSize));
		this.numberPanel.add(pagePane, "1,1,11,1,f,f");
		this.numberPanel.add(this.positionLabel, "1,3,r,f");
		this.numberPanel.add(this.positionBox, "3,3,f,f");
		this.numberPanel.add(this.lengthLabel, "1,5,r,f");
		this.numberPanel.add(this.lengthField, "3,5,f,f");
		this.numberPanel.add(this.startLabel, "1,7,r,f");
		this.numberPanel.add(this.startField, "3,7,f,f");
		this.numberPanel.add(this.prefixLabel, "1,9,r,f");
		this.numberPanel.add(this.prefixField, "3,9,f,f");
		this.numberPanel.add(this.postfixLabel, "1,11,r,f");
		this.numberPanel.add(this.postfixField, "3,11,f,f");
		this.numberPanel.add(this.intervalLabel, "1,13,r,f");
		this.numberPanel.add(this.intervalField, "3,13,f,f");
		this.numberPanel.add(this.intervalunitLabel, "5,13,l,f");
		this.numberPanel.add(this.prefixIntervalLabel, "1,15,r,f");
		this.numberPanel.add(this.prefixIntervalField, "3,15,f,f");
		this.numberPanel.add(this.prefixIntervalunitLabel, "5,15,l,f");
		this.numberPanel.add(this.postfixIntervalLabel, "7,3,r,f");
		this.numberPanel.add(this.postfixIntervalField, "9,3,f,f");
		this.numberPanel.add(this.postfixIntervalunitLabel, "11,3,f,f");
		this.numberPanel.add(this.posxLabel, "7,5,r,f");
		this.numberPanel.add(this.posxField, "9,5,f,f");
		this.numberPanel.add(this.posxunitLabel, "11,5,f,f");
		this.numberPanel.add(this.posyLabel, "7,7,r,f");
		this.numberPanel.add(this.posyField, "9,7,f,f");
		this.numberPanel.add(this.posyunitLabel, "11,7,f,f");
		this.numberPanel.add(this.fontsizeLabel, "7,9,r,f");
		this.numberPanel.add(this.fontsizeField, "9,9,f,f");
		this.numberPanel.add(this.fontsizeunitLabel, "11,9,f,f");
		this.numberPanel.add(this.colorLabel, "7,11,r,f");
		this.numberPanel.add(this.colorviewLabel, "9,11,f,f");
		this.numberPanel.add(this.colorButton, "11,11,f,f");
		this.numberPanel.add(this.ratateLabel, "7,13,r,f");
		this.numberPanel.add(this.rotateCombo, "9,13,11,13,f,f");
		JPanel checkPane = new JPanel();
		double[][] checkSize = {
				{ 0, -2, 30, -2, -1 },
				{ 0, 25, 0 } };
		checkPane.setLayout(new TableLayout(checkSize));
		checkPane.add(this.reverseCheckBox, "1,1,f,f");
		checkPane.add(this.transparentCheckBox, "3,1,f,f");
		this.numberPanel.add(checkPane, "7,15,11,15,f,f");

		this.okButton.setText(strLoader.getResourceString("dialog.OK"));
		this.cancelButton.setText(strLoader
				.getResourceString("dialog.Cancel"));
		this.controlPanel.setLayout(new TableLayout(new double[][] {
				{ -1, 80, 20, 80, -1 },// 宽度
				{ 10, 25, 10 } // 间隔部分
		}));
		this.controlPanel.add(okButton, "1,1,f,f");
		this.controlPanel.add(cancelButton, "3,1,f,f");

		this.getContentPane().add(this.numberPanel, BorderLayout.CENTER);
		this.getContentPane().add(this.controlPanel, BorderLayout.SOUTH);
		// Closing through the window frame disposes the dialog without touching returnType.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		if (SystemParam.getInstance().isEnglishLocale()) {
			this.setSize(629, 375);
		} else
			this.setSize(450, 375);
		this.setResizable(false);
		// Defaults are applied only after the position items and the page radios exist, since
		// setInitValue selects position index 0 and the first-page radio.
		this.setInitValue();
		this.okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		this.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed(e);
			}
		});
	}

	/**
	 * Opens the CMYK/RGB chooser. The chooser is seeded from the preview colour only when first
	 * created, so later openings start from the colour it last held. The dialog is built once,
	 * with this class as both OK and Cancel listener, and is afterwards only hidden and reshown.
	 */
	void colorButton_actionPerformed() {
		if (chooser == null) {
			color = colorviewLabel.getBackground();
			chooser = new CmykRgbColorChooser(color, false);
		}
		// Create the dialog
		if (dialog == null) {
			dialog = CmykRgbColorChooser.createDialog(this, strLoader
					.getResourceString("number.color"), true, chooser,
					this, this);
			dialog.setVisible(true);
		} else {
			dialog.setVisible(true);
		}
	}

	public void actionPerformed(ActionEvent ae) {
		// Dispatches on the action command. OK copies the chooser colour into color and the
		// preview; Cancel only hides the dialog. Both hide rather than dispose, so
		// colorButton_actionPerformed can reuse the dialog.
		if (ae.getActionCommand().equals("OK")) {
			color = chooser.getColor();
			this.colorviewLabel.setBackground(color);
			dialog.setVisible(false);
		}

		if (ae.getActionCommand().equals("Cancel")) {
			dialog.setVisible(false);
		}
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure. It shows a message, focuses
	 * that field and returns with the dialog still open and returnType unchanged.
	 */
	void okButton_actionPerformed(ActionEvent e) {
		if (!Unit.checkIntegerValue(String.valueOf(this.lengthField.getSpinnerValue()),false)) {
			JOptionPane.showConfirmDialog(NumberParamDlg.this,strLoader
					.getResourceString("param.Print.BitsNumberInvalidate"),
					strLoader.getResourceString("param.AlertTitle"),
					JOptionPane.DEFAULT_OPTION);
			this.lengthField.getEditor().requestFocus();
			return;
		}
		// The remaining checks reject empty text in the start, interval, prefix and postfix
		// spacing, and X and Y offset fields. getValue parses the start text directly, so it must
		// not be empty.
		if (this.startField.getText().trim().compareTo("") == 0) {
			JOptionPane.showConfirmDialog(NumberParamDlg.this,
					strLoader.getResourceString("param.Value.Invalid"),
					strLoader.getResourceString("param.AlertTitle"),
					JOptionPane.DEFAULT_OPTION);
			this.startField.requestFocus();
			return;
		}
		if (this.intervalField.getText().trim().compareTo("") == 0) {
			JOptionPane.showConfirmDialog(NumberParamDlg.this,
					strLoader.getResourceString("param.Value.Invalid"),
					strLoader.getResourceString("param.AlertTitle"),
					JOptionPane.DEFAULT_OPTION);
			this.intervalField.requestFocus();
			return;
		}
		if (this.prefixIntervalField.getText().trim().compareTo("") == 0) {
			JOptionPane.showConfirmDialog(NumberParamDlg.this,
					strLoader.getResourceString("param.Value.Invalid"),
					strLoader.getResourceString("param.AlertTitle"),
					JOptionPane.DEFAULT_OPTION);
			this.prefixIntervalField.requestFocus();
			return;
		}
		if (this.postfixIntervalField.getText().trim().compareTo("") == 0) {
			JOptionPane.showConfirmDialog(NumberParamDlg.this,
					strLoader.getResourceString("param.Value.Invalid"),
					strLoader.getResourceString("param.AlertTitle"),
					JOptionPane.DEFAULT_OPTION);
			this.postfixIntervalField.requestFocus();
			return;
		}
		if (this.posxField.getText().trim().compareTo("") == 0) {
			JOptionPane.showConfirmDialog(NumberParamDlg.this,
					strLoader.getResourceString("param.Value.Invalid"),
					strLoader.getResourceString("param.AlertTitle"),
					JOptionPane.DEFAULT_OPTION);
			this.posxField.requestFocus();
			return;
		}
		if (this.posyField.getText().trim().compareTo("") == 0) {
			JOptionPane.showConfirmDialog(NumberParamDlg.this,
					strLoader.getResourceString("param.Value.Invalid"),
					strLoader.getResourceString("param.AlertTitle"),
					JOptionPane.DEFAULT_OPTION);
			this.posyField.requestFocus();
			return;
		}
		String fontValue = this.fontsizeField.getSelectedItem().toString()
				.trim();
		// 字号为空时不解析，直接提示无效
		int fontIntVal = fontValue.compareTo("") == 0 ? 0 : Integer.parseInt(fontValue);
		// Example: 150 typed into the combo gives fontIntVal 150, which is above 100, so the
		// message shows. 0 fails the lower bound, and empty text is caught by the first clause.
		if (fontValue.compareTo("") == 0 || fontIntVal > 100 || fontIntVal < 1) {
			JOptionPane.showConfirmDialog(NumberParamDlg.this,strLoader
					.getResourceString("param.Print.InvalidateFontSize"),
					strLoader.getResourceString("param.AlertTitle"),
					JOptionPane.DEFAULT_OPTION);
			this.fontsizeField.requestFocus();
			return;
		}

		// Reached only when every check has passed; getValue can then read the widgets.
		returnType = true;
		this.dispose();
	}

	void cancelButton_actionPerformed(ActionEvent e) {
		// Nothing is read from the widgets here; getRet will report false.
		returnType = false;
		this.dispose();
	}

	/**
	 * Offsets 10 and 15 are millimetres and pass through setNeedConvertValue like loaded values.
	 * Rotation and the transparent box are left at their widget defaults, index 0 and unchecked.
	 */
	private void setInitValue() {
		this.firstPage.setSelected(true);
		this.positionBox.setSelectedIndex(0);
		this.lengthField.setInitValue(7);
		this.startField.setText("1");
		this.prefixField.setText("");
		this.postfixField.setText("");
		this.intervalField.setIntValue(2);
		this.setNeedConvertValue(0f, 0f, 10f, 15f);
		this.fontsizeField.setSelectedItem("18");
		this.reverseCheckBox.setSelected(false);
		this.colorviewLabel.setBackground(color);
	}

	/**
	 * Inverse of the conversion in getValue, from millimetres to the display unit. Type 2
	 * multiplies by 72 / 25.4, so 10 mm shows as about 28.35. Type 0 shows the value as is. Other
	 * types divide by 25.4, so 15 mm shows as about 0.59. The poxy parameter is the Y offset.
	 */
	private void setNeedConvertValue(float prefixInterval,
			float postfixInterval, float posx, float poxy) {
		int unitType = strLoader.getUnitType();
		if (unitType == 2) {
			// 把公制单位转化为英制单位显示
			this.prefixIntervalField.setFloatValue(prefixInterval / 25.4f * 72f);
			this.postfixIntervalField.setFloatValue(postfixInterval / 25.4f
					* 72f);
			this.posxField.setFloatValue(posx / 25.4f * 72f);
			this.posyField.setFloatValue(poxy / 25.4f * 72f);
		} else if (unitType == 0) {
			this.prefixIntervalField.setFloatValue(prefixInterval);
			this.postfixIntervalField.setFloatValue(postfixInterval);
			this.posxField.setFloatValue(posx);
			this.posyField.setFloatValue(poxy);
		} else {
			// 把公制单位转化为英制单位显示
			this.prefixIntervalField.setFloatValue(prefixInterval / 25.4f);
			this.postfixIntervalField.setFloatValue(postfixInterval / 25.4f);
			this.posxField.setFloatValue(posx / 25.4f);
			this.posyField.setFloatValue(poxy / 25.4f);
		}
	}

	public static void main(String[] args) {
	}
}
