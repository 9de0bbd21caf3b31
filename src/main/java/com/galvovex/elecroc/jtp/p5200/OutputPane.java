/*
 * Builds the basic-settings panel: canvas size, fit size, output offsets, copies, double-sided
 * mode, file naming, submit range and group name. The constructor runs jbInit, which has
 * BasicSetFactory and GraphicsFactory create component groups by numeric id. It then fetches each
 * component from the shared P5200FactoryManager by string key, sets numeric limits read from the
 * printer section of SystemParam, and nests the parts in TableLayout, GridBagLayout and BoxLayout
 * sub-panels. Six sub-panels are placed at fixed XYLayout positions. addAction then links the
 * double-face combo to the back-enable checkbox and the name-policy combo to the custom file-name
 * field, and refresh re-fires that link.
 */
package com.galvovex.elecroc.jtp.p5200;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.JNumberField;
import com.galvovex.elecroc.common.util.ComponentUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.common.widget.combobox.CustomComboBox;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.factory.BasicSetFactory;
import com.galvovex.elecroc.jtp.factory.GraphicsFactory;
import com.galvovex.elecroc.jtp.factory.combincomponets.EditParamButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * 基本设置面板（主面板）
 */
public class OutputPane extends JPanel {
	private static final long serialVersionUID = 5014054135812559960L;
	/**
	 * Both this field and systemParam hold the same SystemParam.getInstance() object: param is
	 * used for resource strings, systemParam for printer limits and unit type.
	 */
	private SystemParam param = SystemParam.getInstance();
	private SystemParam systemParam = SystemParam.getInstance();

	// 按照主面板的位置进行相应组件的初始化
	private ParamCombo paperSizeCombo;

	private ParamCombo fitPaperSizeCombo;
	private ParamCombo namePolicyCombo;

	// 输入命名自定义的JTextField
	private JTextField customFileNameText;
	/**
	 * Key under which jbInit registers customFileNameText with the factory manager, so other code
	 * can reach the field created here by name.
	 */
	public static final String BASIC_CustomFileName = "BASIC_CustomFileName";

	private FloatField widthField;
	private FloatField heightField;
	private FloatField fitWidthField;
	private FloatField fitHeightField;
	private FloatField horField;
	private FloatField verField;
	private FloatField verField1;
	private FloatField horField1;

	private JNumberField amountSpinner;
	private ParamCombo doubleCombo;

	private JCheckBox backEnableBox;

	private JPanel inxPane;
	private IntField splitField;
	private IntField from;
	private IntField to;

	/**
	 * Semicolon-separated group names, reassigned on each jbInit from the names key of the
	 * NameList section in groupNameConf; stays null until then.
	 */
	public static String nameList = null;
	/**
	 * Relative path, resolved against the process working directory rather than this class's
	 * location.
	 */
	public static INIFileAccessor groupNameConf = new INIFileAccessor(
			"../conf/groupName.ini", true);

	// 画面的构造器
	public OutputPane(final P5200FactoryManager factoryManager) {
		// 画面的布局
		jbInit(factoryManager);
	}

	// 画面的初始化
	private void jbInit(final P5200FactoryManager factoryManager) {
		final XYLayout layout = new XYLayout();
		setLayout(layout);

		final BasicSetFactory basicSetFactory = new BasicSetFactory(
				factoryManager);
		final GraphicsFactory graphicFactory = new GraphicsFactory(
				factoryManager);
		// 基本设置面板上的画布大小
		basicSetFactory.creatComp(101, false);

		// The lookups by key that follow read components produced by the creatComp(101) call just
		// above, so that call has to stay before them.
		JLabel paperSizeLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperSizeLabel");
		paperSizeLabel.setText(param.getResourceString("basicSet.canvasSize"));
		paperSizeCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_PaperSize");
		// 画布大小编辑
		EditParamButton button = new EditParamButton(factoryManager,
				2, "Media");
		button.setParamCombo(paperSizeCombo);

		// 传入机器的最小与最大宽度、高度
		widthField = (FloatField) factoryManager
				.getComponent("BASIC_PaperWidth");
		// Limits are stored in millimetres and converted to the current display unit; with
		// defaults 1 and 1000, a millimetre display gives a range of 1 to 1000.
		widthField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getInt("printer", "pageWidthMin_5000", "1")));
		widthField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getInt("printer", "pageWidthMax_5000", "1000")));
		heightField = (FloatField) factoryManager
				.getComponent("BASIC_PaperHeight");
		// Height uses its own keys; defaults 1 and 1200 mm apply when the printer section lacks
		// them.
		heightField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getInt("printer", "pageHeightMin_5000", "1")));
		heightField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getInt("printer", "pageHeightMax_5000", "1200")));

		JLabel widthLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperWidthLabel");
		JLabel heightLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperHeightLabel");
		JLabel widthUnitLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperWidthUnitLabel");
		JLabel heightUnitLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperHeightUnitLabel");

		// 画幅
		JPanel paperSizeWidthAndHeightPanel = new JPanel();
		// Even-indexed columns are fixed gaps (0, 8, 3, 8, 8, 3, 5 pixels); odd columns 1, 3, 5,
		// 7, 9 and 11 take label, field and unit for width, then the same for height. The FILL
		// rows around the 20-pixel row 1 centre it vertically.
		double[][] paperSizeWidthAndHeightSize = {
				{
						0,
						TableLayout.PREFERRED,
						8,
						TableLayout.PREFERRED,
						3,
						TableLayout.PREFERRED,
						8,
						TableLayout.PREFERRED,
						8,
						TableLayout.PREFERRED,
						3,
						TableLayout.PREFERRED,
						5
				}, { TableLayout.FILL, 20, TableLayout.FILL }
		};
		paperSizeWidthAndHeightPanel.setLayout(new TableLayout(
				paperSizeWidthAndHeightSize));

		// Constraint strings read column, row, horizontal alignment, vertical alignment, where l
		// is left and f is fill.
		paperSizeWidthAndHeightPanel.add(widthLabel, "1,1,l,f");
		paperSizeWidthAndHeightPanel.add(widthField, "3,1,f,f");
		paperSizeWidthAndHeightPanel.add(widthUnitLabel, "5,1,l,f");
		paperSizeWidthAndHeightPanel.add(heightLabel, "7,1,l,f");
		paperSizeWidthAndHeightPanel.add(heightField, "9,1,f,f");
		paperSizeWidthAndHeightPanel.add(heightUnitLabel, "11,1,l,f");

		// 打印大小
		basicSetFactory.creatComp(136, false);

		JLabel printSizeLabel = (JLabel) factoryManager
				.getComponent("BASIC_PrintSizeLabel");
		ParamCombo printSizeCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_PrintSize");

		// 适合画布大小
		basicSetFactory.creatComp(135, false);

		basicSetFactory.creatComp(137, false);
		// Like the canvas combo, the fit-size combo gets its own EditParamButton, here bound to
		// the FitMedia type.
		fitPaperSizeCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_FitPaperSize");
		EditParamButton fitButton = new EditParamButton(factoryManager,
				2, "FitMedia");
		fitButton.setParamCombo(fitPaperSizeCombo);

		fitWidthField = (FloatField) factoryManager
				.getComponent("BASIC_FitPaperWidth");
		fitHeightField = (FloatField) factoryManager
				.getComponent("BASIC_FitPaperHeight");
		JLabel fitWidthLabel = (JLabel) factoryManager
				.getComponent("BASIC_FitPaperWidthLabel");
		JLabel fitHeightLabel = (JLabel) factoryManager
				.getComponent("BASIC_FitPaperHeightLabel");
		JLabel fitWidthUnitLabel = (JLabel) factoryManager
				.getComponent("BASIC_FitPaperWidthUnitLabel");
		JLabel fitHeightUnitLabel = (JLabel) factoryManager
				.getComponent("BASIC_FitPaperHeightUnitLabel");

		// 适合画幅
		JPanel fitPaperSizeWidthAndHeightPanel = new JPanel();
		// Unlike the canvas panel, the width and height fields sit in FILL columns 3 and 9, so
		// they split the spare width equally.
		double[][] fitPaperSizeWidthAndHeightSize = {
				{
						10,
						TableLayout.PREFERRED,
						10,
						TableLayout.FILL,
						3,
						TableLayout.PREFERRED,
						20,
						TableLayout.PREFERRED,
						10,
						TableLayout.FILL,
						3,
						TableLayout.PREFERRED,
						5
				}, { TableLayout.FILL, 20, TableLayout.FILL }
		};
		fitPaperSizeWidthAndHeightPanel.setLayout(new TableLayout(
				fitPaperSizeWidthAndHeightSize));

		fitPaperSizeWidthAndHeightPanel.add(fitWidthLabel, "1,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitWidthField, "3,1,f,f");
		fitPaperSizeWidthAndHeightPanel.add(fitWidthUnitLabel, "5,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightLabel, "7,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightField, "9,1,f,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightUnitLabel, "11,1,l,f");

		// 画布组装
		JPanel paperPane = new JPanel();
		paperPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("indigo.basic.canvasTitle")));
		// Row 1 (25 px) holds the size combo, row 3 the width and height strip, row 5 the
		// print-size combo; the edit button spans rows 0 to 1 in column 5.
		double[][] paperSize = {
				{ 10, TableLayout.PREFERRED, 20, TableLayout.PREFERRED,
						0, TableLayout.PREFERRED, 5 },
				{ 5, 25, 8, 20, 8, 20, 5, TableLayout.FILL }
		};

		paperPane.setLayout(new TableLayout(paperSize));

		paperPane.add(paperSizeLabel, "1,1,l,f");
		paperPane.add(paperSizeCombo, "3,1,f,f");
		paperPane.add(button, "5,0,5,1,l,f");
		paperPane.add(paperSizeWidthAndHeightPanel, "1,3,5,3,l,f");
		paperPane.add(printSizeLabel, "1,5,l,f");
		paperPane.add(printSizeCombo, "3,5,5,5,f,f");

		// 输出模式
		JPanel outPutPane = (JPanel) graphicFactory.creatComp(
				404, false);
		// All four offset fields share one range, offsetMin to offsetMax, defaulting to -500 and
		// 500 mm before unit conversion.
		horField = (FloatField) factoryManager
				.getComponent("IMAGE_InverseHorizontal");
		horField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getInt("printer", "offsetMin", "-500")));
		horField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getInt("printer", "offsetMax", "500")));
		verField = (FloatField) factoryManager
				.getComponent("IMAGE_InverseVertical");
		verField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getInt("printer", "offsetMin", "-500")));
		verField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getInt("printer", "offsetMax", "500")));
		verField1 = (FloatField) factoryManager
				.getComponent("IMAGE_ObverseVertical");
		verField1.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getInt("printer", "offsetMin", "-500")));
		verField1.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getInt("printer", "offsetMax", "500")));
		horField1 = (FloatField) factoryManager
				.getComponent("IMAGE_ObverseHorizontal");
		horField1.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getInt("printer", "offsetMin", "-500")));
		horField1.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getInt("printer", "offsetMax", "500")));

		// 输出模式 & 画布的修饰位置
		JPanel offsetModePane = new JPanel(layout);
		offsetModePane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("graphic.outPutBorderTitle")));

		offsetModePane.add(outPutPane, new XYConstraints(0, 0, 260, 220));

		// 份数和正负页合
		JPanel copyAmountPane = (JPanel) basicSetFactory.creatComp(
				146, false);
		amountSpinner = (JNumberField) factoryManager
				.getComponent("BASIC_CopyAmount");
		// Copy count is a plain count with no unit conversion: 1 to 9999 unless the printer
		// section overrides it.
		amountSpinner.setMin(systemParam.getInt("printer", "amountMin", "1"));
		amountSpinner.setMax(systemParam
				.getInt("printer", "amountMax", "9999"));
		amountSpinner.setOpaque(true);

		JPanel collatePane = (JPanel) basicSetFactory.creatComp(
				106, false);
		// The collate group is disabled as a whole when built; nothing in this class turns it back
		// on.
		ComponentUtil.setPaneEnable(collatePane, false);

		JPanel offsetPane = (JPanel) basicSetFactory.creatComp(
				112, false);

		JPanel copyPane = new JPanel();
		double[][] copySize = {
				{ 0, TableLayout.PREFERRED, 5, TableLayout.PREFERRED,
						0 },
				{ TableLayout.FILL, TableLayout.PREFERRED, 5,
						TableLayout.PREFERRED, TableLayout.FILL }
		};
		copyPane.setLayout(new TableLayout(copySize));

		copyPane.add(copyAmountPane, "1,1,3,1,f,f");
		copyPane.add(collatePane, "1,3,l,f");
		copyPane.add(offsetPane, "3,3,l,f");
		// The offset group keeps its grid cell at column 3, row 3 but is hidden at build time.
		offsetPane.setVisible(false);

		basicSetFactory.creatComp(105, false);

		JLabel doubleLabel = (JLabel) factoryManager
				.getComponent("BASIC_DoubleFaceLabel");
		doubleCombo = (ParamCombo) factoryManager.getComponent("BASIC_DoubleFace");

		basicSetFactory.creatComp(134, false);
		JLabel namePolicyLabel = (JLabel) factoryManager
				.getComponent("BASIC_NamePolicyLabel");
		namePolicyCombo = (ParamCombo) factoryManager.getComponent("BASIC_NamePolicy");

		// Created here rather than by a factory, and registered under BASIC_CustomFileName so it
		// can be found by key like the factory-made parts.
		customFileNameText = new JTextField();
		factoryManager.putComp(BASIC_CustomFileName, customFileNameText);

		JPanel outPane = new JPanel();
		JPanel leftPane = new JPanel();
		double[][] leftSize = {
				{ 0, TableLayout.PREFERRED, 10, TableLayout.FILL,
						0 },
				{ 10, TableLayout.PREFERRED, 10 }
		};
		leftPane.setLayout(new TableLayout(leftSize));
		leftPane.add(copyPane, "1,1,3,1,f,f");

		JPanel rightPane = new JPanel();
		double[][] rightSize = {
				{ 0, TableLayout.PREFERRED, 10, TableLayout.FILL, 10,
						TableLayout.FILL, 0 },
				{ 5, 20, 5, 20, TableLayout.FILL }
		};
		rightPane.setLayout(new TableLayout(rightSize));
		rightPane.add(doubleLabel, "1,1,l,f");
		rightPane.add(doubleCombo, "3,1,f,f");
		rightPane.add(namePolicyLabel, "1,3,l,f");
		rightPane.add(namePolicyCombo, "3,3,f,f");
		rightPane.add(customFileNameText, "5,3,f,f");

		// Column 1 fills the width between a 10-pixel and a 5-pixel margin; rows 1 and 3 give the
		// copy section 70 px and the double-face/naming section 60 px.
		double[][] size = {
				{ 10, TableLayout.FILL, 5 },
				{ 0, 70, 5, 60, 0 }
		};
		outPane.setLayout(new TableLayout(size));
		outPane.add(leftPane, "1,1,f,f");
		outPane.add(rightPane, "1,3,f,f");
		outPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("indigo.basic.outputTitle")));

		inxPane = new JPanel();
		inxPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("inx.submit")));
		// split
		basicSetFactory.creatComp(142, false);
		JLabel splitLabel = (JLabel) factoryManager
				.getComponent("BASIC_SplitLabel");
		splitField = (IntField) factoryManager
				.getComponent("BASIC_SplitCount");
		// range
		JLabel fromLabel = (JLabel) factoryManager
				.getComponent("BASIC_RangeFromLabel");
		JLabel toLabel = (JLabel) factoryManager
				.getComponent("BASIC_RangeToLabel");

		from = (IntField) factoryManager.getComponent("BASIC_RangeFrom");
		to = (IntField) factoryManager.getComponent("BASIC_RangeTo");

		JRadioButton all = (JRadioButton) factoryManager
				.getComponent("BASIC_RangeAll");
		JRadioButton select = (JRadioButton) factoryManager
				.getComponent("BASIC_RangeCustom");

		// Row 0 holds the split label and field, which are hidden below; row 1 holds the range
		// pane spanning both columns.
		inxPane.setLayout(new GridBagLayout());
		// split（隐藏）
		inxPane.add(splitLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 5, 0, 5), 0, 0));
		inxPane.add(splitField, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));

		splitLabel.setVisible(false);
		splitField.setVisible(false);

		// range
		JPanel submitPane = new JPanel(new GridBagLayout());
		submitPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("inx.range")));
		// Grouping makes All and Custom range mutually exclusive radio buttons.
		ButtonGroup bGroup = new ButtonGroup();
		bGroup.add(all);
		bGroup.add(select);

		JPanel pane2 = new JPanel();
		pane2.setLayout(new BoxLayout(pane2, BoxLayout.X_AXIS));

		// The Custom button, from/to labels and fields line up in one row, with 10-pixel struts
		// between them.
		pane2.add(select);
		pane2.add(Box.createHorizontalStrut(10));
		pane2.add(fromLabel);
		pane2.add(Box.createHorizontalStrut(10));
		pane2.add(from);
		pane2.add(Box.createHorizontalStrut(10));
		pane2.add(toLabel);
		pane2.add(Box.createHorizontalStrut(10));
		pane2.add(to);

		submitPane.add(all, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));
		submitPane.add(pane2, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));
		inxPane.add(submitPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						0, 5, 5, 5), 0, 0));

		// 分组名称和分组优先级
		JPanel groupAndPriorityPane = (JPanel) basicSetFactory.creatComp(143, false);
		groupAndPriorityPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("group.submit")));
		CustomComboBox groupNameCombo = (CustomComboBox) factoryManager.getComponent("BASIC_GroupName");
		// Each token is added once: tokens already in the combo or null/empty by StringUtil are
		// skipped. For example, "A;B;A" adds A and B, and B is skipped too if already present. The
		// first entry is selected only when a list was found.
		nameList = groupNameConf.get("NameList", "names");
		if (!StringUtil.isNull(nameList)) {
			StringTokenizer token = new StringTokenizer(nameList, ";");
			while (token.hasMoreTokens()) {
				String name = token.nextToken();
				if ((groupNameCombo.isContain(name) == false)
						&& (StringUtil.isNull(name) == false)) {
					groupNameCombo.addItem(name);
				}
			}
			groupNameCombo.setSelectedIndex(0);
		}

		JPanel pane = (JPanel) graphicFactory.creatComp(
				417, true);

		// Spanish uses 396-pixel columns instead of 281. The right column starts at 10+396+5=411
		// (or 10+281+5=296). Left rows start at 5, 130 (5+125) and 305 (130+175); right rows at 5,
		// 60 (5+55) and 305 (60+245).
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			add(paperPane, new XYConstraints(10, 5, 396, 125));
			add(pane, new XYConstraints(411, 5, 396, 55));
			add(offsetModePane, new XYConstraints(411, 60, 396, 245));
			add(outPane, new XYConstraints(10, 130, 396, 175));
			add(inxPane, new XYConstraints(10, 305, 396, 132));
			add(groupAndPriorityPane, new XYConstraints(411, 305, 396, 132));
		} else {
			add(paperPane, new XYConstraints(10, 5, 281, 125));
			add(pane, new XYConstraints(296, 5, 281, 55));
			add(offsetModePane, new XYConstraints(296, 60, 281, 245));
			add(outPane, new XYConstraints(10, 130, 281, 175));
			add(inxPane, new XYConstraints(10, 305, 281, 132));
			add(groupAndPriorityPane, new XYConstraints(296, 305, 281, 132));
		}
		// Fetched by key from the factory manager; relateDoubleComboAndBackmarkPane checks it for
		// null before use.
		backEnableBox = (JCheckBox) factoryManager
				.getComponent("ADVANCED_BackEnable");
		// Must run last, since the listeners read doubleCombo, namePolicyCombo, customFileNameText
		// and backEnableBox, all assigned above.
		addAction();
	}

	/**
	 * The double-face combo has both an action and an item listener calling the same method, so
	 * one change can run it several times; this does no harm because the result depends only on
	 * the selected index.
	 */
	private void addAction() {
		doubleCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				relateDoubleComboAndBackmarkPane(doubleCombo, backEnableBox);
			}
		});
		doubleCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				relateDoubleComboAndBackmarkPane(doubleCombo, backEnableBox);
			}
		});
		// Only index 2 enables the custom name field; any other choice disables it and clears its
		// text, so no stale custom name stays.
		namePolicyCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (namePolicyCombo.getSelectedIndex() != 2) {
					customFileNameText.setEnabled(false);
					customFileNameText.setText(null);
				} else {
					customFileNameText.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Index 0 forces the checkbox off and disables it; any other index re-enables it but leaves
	 * its checked state as it was.
	 */
	private void relateDoubleComboAndBackmarkPane(ParamCombo doubleCombo,
			JCheckBox checkBox) {
		if (checkBox == null)
			return;
		if (doubleCombo.getSelectedIndex() == 0) {
			checkBox.setSelected(false);
			checkBox.setEnabled(false);
		} else {
			checkBox.setEnabled(true);
		}
	}

	/**
	 * Re-applies the current double-face choice by selecting a different index and then the
	 * original, so the listeners run again and resync the back-enable checkbox. Index 0 goes 1
	 * then 0, index 1 goes 0 then 1, index 2 goes 1 then 2, and no selection (-1) is treated as 0.
	 */
	public void refresh() {
		int index = doubleCombo.getSelectedIndex();
		if (index == -1)
			index = 0;
		if (index == 2) {
			doubleCombo.setSelectedIndex(1);
			doubleCombo.setSelectedIndex(index);
		} else {
			doubleCombo.setSelectedIndex((index + 1) % 2);
			doubleCombo.setSelectedIndex(index);
		}
	}

	public static void main(String[] args) {
	}
}
