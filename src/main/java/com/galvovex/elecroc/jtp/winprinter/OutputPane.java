/*
 * Builds the output-settings panel. jbInit asks BasicSetFactory and GraphicsFactory to create
 * numbered groups of controls, fetches each control from the WinPrinterFactoryManager by its
 * string key, sets numeric limits from SystemParam printer settings, and arranges the controls in
 * TableLayout sub-panels. The template panel and the output-options panel are added to this panel
 * at fixed XY positions. addAction links the same-as-paper checkbox to the fit-paper controls.
 * Before output, callers use checkParam, which requests focus on fields that will not yield it and
 * checks the media width and height held as static fields on BasicSetFactory.
 */
package com.galvovex.elecroc.jtp.winprinter;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.UnitField;
import com.galvovex.elecroc.jtp.factory.BasicSetFactory;
import com.galvovex.elecroc.jtp.factory.GraphicsFactory;
import com.galvovex.elecroc.jtp.factory.combincomponets.EditParamButton;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 输出设置 - 输出选项面板
 */

@SuppressWarnings("serial")
public class OutputPane extends JPanel {

	private static final long serialVersionUID = 6290990635283814756L;

	/** 当前系统参数实例 */
	private SystemParam param = SystemParam.getInstance();

	/** 页面大小下拉框 */
	private ParamCombo paperSizeCombo;

	/** 适合纸张下拉框 */
	private ParamCombo fitPaperSizeCombo;

	/** 同页面大小复选框 */
	private JCheckBox sameasPaperCheck;

	/** 页面宽度输入框 */
	private FloatField widthField;

	/** 页面高度输入框 */
	private FloatField heightField;

	/** 适合纸张宽度输入框 */
	private FloatField fitWidthField;

	/** 适合纸张高度输入框 */
	private FloatField fitHeightField;

	/** 送纸选项下拉框 */
	private ParamCombo inPaperCombo;

	/** 纸张重量下拉框 */
	private ParamCombo paperWeightCombo;

	/** 纸张媒质类型下拉框 */
	private ParamCombo paperMediumTypeCombo;

	/** 彩色纸选择框 */
	private JCheckBox coloredPaperCombo;

	/** 穿孔纸选择框 */
	private JCheckBox punchedPaperCombo;

	/** 拷贝份数输入框 */
	private JIntSpinner amountSpinner;

	/** 反面水平偏移量 */
	private FloatField horField;

	/** 反面垂直偏移量 */
	private FloatField verField;

	/** 正面垂直偏移量 */
	private FloatField verField1;

	/** 正面水平偏移量 */
	private FloatField horField1;

	/**
	 * Filled in jbInit from the key BASIC_MediaWidth and exposed publicly; it is null until the
	 * constructor has run.
	 */
	public UnitField mediawidth;

	/**
	 * Filled in jbInit from the key BASIC_MediaHeight.
	 */
	public UnitField mediaheight;

	/**
	 * Filled in jbInit from the key BASIC_PrintMediaWidth.
	 */
	public UnitField printWidth;

	/**
	 * Filled in jbInit from the key BASIC_PrintMediaHeight.
	 */
	public UnitField printHeight;

	/**
	 * Media size combo, filled in jbInit from the key BASIC_MediaSize after creatComp(145) has
	 * run.
	 */
	public ParamCombo mediasize;

	/** 变量模板下拉选择框 */
	public ParamCombo mediaTplComboBox;

	/** 选择“变量模板”前边的复选按钮 */
	public JCheckBox useTplCheckBox = new JCheckBox();

	/** 纸张最大宽度默认值 */
	double maxWidthDefaultValue = 3685.0393700787404;

	/** 纸张最大高度默认值 */
	double maxHeightDefaultValue = 28346.456692913387;

	/**
	 * Static, so all OutputPane instances share it. Each jbInit replaces it with the panel from
	 * creatComp(145), so it refers to the panel of the most recently built instance, and the
	 * initial empty JPanel is dropped.
	 */
	public static JPanel mediaPane = new JPanel();

	/*默认参数工厂*/
	private BasicSetFactory basicSetFactory;

	/**
	 * 构造方法
	 * 
	 * @param factoryManager
	 *            配置文件管理器
	 */
	public OutputPane(WinPrinterFactoryManager factoryManager) {
		// All building happens in the constructor, so the factory manager must already supply
		// every key jbInit looks up. If a lookup yields null, the following setMin or add call
		// throws NullPointerException.
		jbInit(factoryManager);
	}

	/**
	 * 页面初始化方法
	 * 
	 * @param factoryManager
	 *            配置文件管理器
	 */
	private void jbInit(WinPrinterFactoryManager factoryManager) {
		// 设置布局
		XYLayout layout = new XYLayout();
		// Children of this panel are placed by XYConstraints rectangles given as x, y, width and
		// height.
		this.setLayout(layout);

		// One lowered etched border object serves as the base of every titled border built below.
		Border border = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		
		// Both factories are built on the same manager that all the getComponent lookups below
		// read from.
		this.basicSetFactory = new BasicSetFactory(factoryManager);
		GraphicsFactory graphicFactory = new GraphicsFactory(factoryManager);
		// 页面大小标签
		basicSetFactory.creatComp(101, false);
		// Each group is fetched by string key right after its creatComp call; a key that maps to
		// another component type makes the cast throw ClassCastException.
		JLabel paperSizeLabel = (JLabel)factoryManager.getComponent("BASIC_PaperSizeLabel");
		// 页面大小下拉框
		paperSizeCombo = (ParamCombo)factoryManager.getComponent("BASIC_PaperSize");
		// The edit button gets the manager, the number 2 and the key "Media", and setParamCombo
		// binds it to the paper-size combo.
		EditParamButton button =new EditParamButton(factoryManager, 2, "Media");
		button.setParamCombo(paperSizeCombo);

		// 页面宽度输入框
		widthField = (FloatField)factoryManager.getComponent("BASIC_PaperWidth");
		// 设置最小宽度
		widthField.setMin(Unit.mmToDisplayValue(param.getUnitType(),
				param.getInt("printer", "pageWidthMin", "1")));
		// 设置最大宽度
		widthField.setMax(Unit.mmToDisplayValue(param.getUnitType(),
				param.getInt("printer", "pageWidthMax", "1000")));
		// 页面高度输入框
		heightField = (FloatField)factoryManager.getComponent("BASIC_PaperHeight");
		// 设置最小高度
		heightField.setMin(Unit.mmToDisplayValue(param.getUnitType(),
				param.getInt("printer", "pageHeightMin", "1")));
		// 设置最大高度
		heightField.setMax(Unit.mmToDisplayValue(param.getUnitType(),
				param.getInt("printer", "pageHeightMax", "1200")));
		// 页面宽度标签
		JLabel widthLabel = (JLabel)factoryManager.getComponent("BASIC_PaperWidthLabel");
		// 页面高度标签
		JLabel heightLabel = (JLabel)factoryManager.getComponent("BASIC_PaperHeightLabel");
		// 页面宽度单位标签
		JLabel widthUnitLabel = (JLabel)factoryManager.getComponent("BASIC_PaperWidthUnitLabel");
		// 页面高度单位标签
		JLabel heightUnitLabel = (JLabel)factoryManager.getComponent("BASIC_PaperHeightUnitLabel");
		// 设置纸张大小面板
		JPanel paperSizeWidthAndHeightPanel = new JPanel();
		
		// Components sit in the odd columns 1, 3, 5, 7, 9 and 11, and the constant entries 5, 10,
		// 3 and 20 separate them; all six go into the 20-high middle row, index 1.
		double paperSizeWidthAndHeightSize[][] = {
				{5, -2, 10, -1, 3, -2, 20, -2, 10, -1, 3, -2, 5},
				{-1, 20, -1} };

		paperSizeWidthAndHeightPanel.setLayout(new TableLayout(paperSizeWidthAndHeightSize));
		
		// Constraint strings give column, row, then horizontal and vertical alignment, so labels
		// align left and fields fill their cells.
		paperSizeWidthAndHeightPanel.add(widthLabel, "1,1,l,f");
		paperSizeWidthAndHeightPanel.add(widthField, "3,1,f,f");
		paperSizeWidthAndHeightPanel.add(widthUnitLabel, "5,1,l,f");
		paperSizeWidthAndHeightPanel.add(heightLabel, "7,1,l,f");
		paperSizeWidthAndHeightPanel.add(heightField, "9,1,f,f");
		paperSizeWidthAndHeightPanel.add(heightUnitLabel, "11,1,l,f");

		// 同页面大小
		basicSetFactory.creatComp(135, false);
		// Its change listener is attached by addAction at the end of jbInit; until then, ticking
		// it has no effect on the fit controls.
		sameasPaperCheck = (JCheckBox)factoryManager.getComponent("BASIC_SameAsPaperSize");
		// 适合纸张
		basicSetFactory.creatComp(137, false);
		JLabel fitPaperSizeLabel = (JLabel)factoryManager.getComponent("BASIC_FitPaperSizeLabel");
		// Disabled together with both fit size fields while same-as-paper is ticked.
		fitPaperSizeCombo = (ParamCombo)factoryManager.getComponent("BASIC_FitPaperSize");
		EditParamButton fitButton =new EditParamButton(factoryManager, 2, "FitMedia");
		fitButton.setParamCombo(fitPaperSizeCombo);

		fitWidthField = (FloatField)factoryManager.getComponent("BASIC_FitPaperWidth");
		fitHeightField = (FloatField)factoryManager.getComponent("BASIC_FitPaperHeight");
		JLabel fitWidthLabel = (JLabel)factoryManager.getComponent("BASIC_FitPaperWidthLabel");
		JLabel fitHeightLabel = (JLabel)factoryManager.getComponent("BASIC_FitPaperHeightLabel");
		JLabel fitWidthUnitLabel = (JLabel)factoryManager.getComponent("BASIC_FitPaperWidthUnitLabel");
		JLabel fitHeightUnitLabel = (JLabel)factoryManager.getComponent("BASIC_FitPaperHeightUnitLabel");

		// 设置适合纸张面板
		JPanel fitPaperSizeWidthAndHeightPanel = new JPanel();
		// Uses the same column plan as the paper width/height row, so the two rows line up.
		double fitPaperSizeWidthAndHeightSize[][] = {
				{5, -2, 10, -1, 3, -2, 20, -2, 10, -1, 3, -2, 5},
				{-1, 20, -1} };

		fitPaperSizeWidthAndHeightPanel.setLayout(new TableLayout(fitPaperSizeWidthAndHeightSize));
		fitPaperSizeWidthAndHeightPanel.add(fitWidthLabel, "1,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitWidthField, "3,1,f,f");
		fitPaperSizeWidthAndHeightPanel.add(fitWidthUnitLabel, "5,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightLabel, "7,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightField, "9,1,f,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightUnitLabel, "11,1,l,f");

		// 送纸选项
		basicSetFactory.creatComp(103, false);
		JLabel inPaperLabel = (JLabel)factoryManager.getComponent("BASIC_InPaperLabel");
		inPaperCombo = (ParamCombo)factoryManager.getComponent("BASIC_InPaper");
		//纸张重量选项
		JPanel paperWeightPane = (JPanel)basicSetFactory.creatComp(129, false);		
		//纸张媒质类型选项
		JPanel paperMediumTypePane = (JPanel)basicSetFactory.creatComp(122, false);		
		//彩色纸选项
		JPanel coloredPaperPane = (JPanel)basicSetFactory.creatComp(124, false);		
		//穿孔纸选项
		JPanel punchedPaperPane = (JPanel)basicSetFactory.creatComp(125, false);
		
		// These four controls are looked up after creatComp 129, 122, 124 and 125 have built their
		// panels.
		paperWeightCombo = (ParamCombo)factoryManager.getComponent("BASIC_PaperWeight");
		paperMediumTypeCombo = (ParamCombo)factoryManager.getComponent("BASIC_PaperMediumType");
		coloredPaperCombo = (JCheckBox)factoryManager.getComponent("BASIC_ColoredPaper");
		punchedPaperCombo = (JCheckBox)factoryManager.getComponent("BASIC_PunchedPaper");
		
		JPanel paperBottomPane = new JPanel();
		// Weight and medium-type panels go in column 1, the coloured and punched checkbox panels
		// in column 3; rows 1 and 3 are 20 high with an 8 gap between them.
		double paperBottomSize[][] = { { 0, -1, 5 , -2, 0 }, { 0, 20, 8, 20, 0 } };
		paperBottomPane.setLayout(new TableLayout(paperBottomSize));
		
		paperBottomPane.add(paperWeightPane, "1,1,f,f");
		paperBottomPane.add(paperMediumTypePane, "1,3,f,f");
		paperBottomPane.add(coloredPaperPane, "3,1,f,f");
		paperBottomPane.add(punchedPaperPane, "3,3,f,f");

		// 纸张面板
		JPanel paperPane = new JPanel();
		paperPane.setBorder(BorderFactory.createTitledBorder(border, param.getResourceString("indigo.basic.paperTitle")));

		// Rows alternate an 8 gap with a 20-high content row. Rows 1 to 11 hold paper size, its
		// width and height, same-as-paper, fit size, fit width and height, and paper feed; row 13
		// holds the bottom panel.
		double paperSize[][] = {
				{5, -2, 10, -1, 3, -2, 5},
				{8, 20, 8, 20, 8, 20, 8, 20, 8, 20, 8, 20, 8	, -2, 8, -1} };

		paperPane.setLayout(new TableLayout(paperSize));
		paperPane.add(paperSizeLabel, "1,1,l,f");
		paperPane.add(paperSizeCombo, "3,1,f,f");
		paperPane.add(button, "5,1,l,f");
		
		// Spans columns 1 to 5 of row 3, so the nested width/height panel covers the label, combo
		// and button columns.
		paperPane.add(paperSizeWidthAndHeightPanel, "1,3,5,3,l,f");
		
		paperPane.add(sameasPaperCheck, "1,5,5,5,l,f");
		
		paperPane.add(fitPaperSizeLabel, "1,7,l,f");
		paperPane.add(fitPaperSizeCombo, "3,7,f,f");
		paperPane.add(fitButton, "5,7,l,f");
		
		paperPane.add(fitPaperSizeWidthAndHeightPanel, "1,9,5,9,l,f");
		
		paperPane.add(inPaperLabel, "1,11,l,f");
		paperPane.add(inPaperCombo, "3,11,f,f");
		
		paperPane.add(paperBottomPane, "1,13,5,13,l,f");
		
		// 正反面输出面板
		JPanel outPutPane = (JPanel)graphicFactory.creatComp(404,false);
		
		// 反面水平偏移量
		horField = (FloatField)factoryManager.getComponent("IMAGE_InverseHorizontal");
		// 设置最小偏移量
		horField.setMin(Unit.mmToDisplayValue(param.getUnitType(),
				param.getInt("printer", "offsetMin", "-500")));
		// 设置最大偏移量
		horField.setMax(Unit.mmToDisplayValue(param.getUnitType(),
				param.getInt("printer", "offsetMax", "500")));
		// 反面垂直偏移量
		verField = (FloatField)factoryManager.getComponent("IMAGE_InverseVertical");
		// 设置最小偏移量
		verField.setMin(Unit.mmToDisplayValue(param.getUnitType(),
				param.getInt("printer", "offsetMin", "-500")));
		// 设置最大偏移量
		verField.setMax(Unit.mmToDisplayValue(param.getUnitType(),
				param.getInt("printer", "offsetMax", "500")));
		// 正面垂直偏移量
		verField1 = (FloatField)factoryManager.getComponent("IMAGE_ObverseVertical");
		// 设置最小偏移量
		verField1.setMin(Unit.mmToDisplayValue(param.getUnitType(),
				param.getInt("printer", "offsetMin", "-500")));
		// 设置最大偏移量
		verField1.setMax(Unit.mmToDisplayValue(param.getUnitType(),
				param.getInt("printer", "offsetMax", "500")));
		// 正面水平偏移量框
		horField1 = (FloatField)factoryManager.getComponent("IMAGE_ObverseHorizontal");
		// 设置最小偏移量
		horField1.setMin(Unit.mmToDisplayValue(param.getUnitType(),
				param.getInt("printer", "offsetMin", "-500")));
		// 设置最大偏移量
		horField1.setMax(Unit.mmToDisplayValue(param.getUnitType(),
				param.getInt("printer", "offsetMax", "500")));

		// Uses the same XYLayout instance as this panel and gets the output pane from
		// creatComp(404) at 0,0, sized 180 by 220.
		JPanel offsetModePane = new JPanel(layout);
		offsetModePane.setBorder(BorderFactory.createTitledBorder(border, param.getResourceString("graphic.outPutBorderTitle")));
		
		offsetModePane.add(outPutPane, new XYConstraints(0, 0, 180, 220));

		// 拷贝份数面板
		JPanel copyAmountPane = (JPanel)basicSetFactory.creatComp(102, false);
		// sort checkbox
		basicSetFactory.UpCheck.setVisible(false);
		
		// 拷贝份数输入框
		amountSpinner = (JIntSpinner)factoryManager.getComponent("BASIC_CopyAmount");
		//设置最小拷贝份数
		amountSpinner.setMin(param.getInt("printer", "amountMin", "1"));
		//设置最大拷贝份数
		amountSpinner.setMax(param.getInt("printer", "amountMax", "9999"));
		
		JPanel copyPane = new JPanel();
		// A single cell at column 1, row 1, with a 5 gap on the right and 5 above and below.
		double copySize[][] = { { 0, -1, 5 }, { 5, -2, 5 } };
		copyPane.setLayout(new TableLayout(copySize));
		copyPane.add(copyAmountPane, "1,1,f,f");
		//副本集
		basicSetFactory.creatComp(104, false);
		//页面裁切
		basicSetFactory.creatComp(134, false);
		//CMYK独立输出
		basicSetFactory.creatComp(110, false);
		
		//装订标签
		JLabel stapleLabel = (JLabel)factoryManager.getComponent("BASIC_StapleLabel");
		//装订选择下拉框
		ParamCombo stapleCombo = (ParamCombo)factoryManager.getComponent("BASIC_Staple");
		
		//双面选项
		basicSetFactory.creatComp(105, false);
		//双面标签
		JLabel doubleLabel = (JLabel)factoryManager.getComponent("BASIC_DoubleFaceLabel");
		//双面选择下拉框
		ParamCombo doubleCombo = (ParamCombo)factoryManager.getComponent("BASIC_DoubleFace");
		//输出顺序选项
		basicSetFactory.creatComp(115, false);
		//输出顺序标签
		JLabel printOrderLabel = (JLabel)factoryManager.getComponent("BASIC_PrintOrderLabel");
		//输出顺序下拉框
		ParamCombo printOrderCombo = (ParamCombo)factoryManager.getComponent("BASIC_PrintOrder");
		
		//折页选项
		basicSetFactory.creatComp(117, false);
		//折页标签
		JLabel foldTypeLabel = (JLabel)factoryManager.getComponent("BASIC_FoldTypeLabel");
		//折页选择下拉框
		ParamCombo foldTypeCombo = (ParamCombo)factoryManager.getComponent("BASIC_FoldType");
		
		//打印模式选择
		basicSetFactory.creatComp(123, false);
		//打印模式标签
		JLabel outputModeLabel = (JLabel)factoryManager.getComponent("BASIC_PrintModeLabel");
		//打印模式下拉框
		ParamCombo outputModeCombo = (ParamCombo)factoryManager.getComponent("BASIC_PrintMode");

		// 选项面板
		JPanel outPane = new JPanel();
		
		JPanel leftPane = new JPanel();
		// The left pane holds only the copy panel; its third column is fixed at 240.
		double leftSize[][] = { { 5, -1, 240 }, { 0, -1, 5} };
		leftPane.setLayout(new TableLayout(leftSize));
		leftPane.add(copyPane, "1,1,f,f");
		
		JPanel rightPane = new JPanel();
		// Rows 1, 3, 5, 7 and 9 each hold a label and combo, in order: staple, duplex, print
		// order, fold type and print mode.
		double rightSize[][] = { { 0, -2, 10, -1, 0 }, { -1, 20, -1, 20, -1, 20, -1, 20, -1, 20, -1 } };
		rightPane.setLayout(new TableLayout(rightSize));
		
		rightPane.add(stapleLabel, "1,1,l,f");
		rightPane.add(stapleCombo, "3,1,f,f");
		
		rightPane.add(doubleLabel, "1,3,l,f");
		rightPane.add(doubleCombo, "3,3,f,f");
		
		rightPane.add(printOrderLabel, "1,5,l,f");
		rightPane.add(printOrderCombo, "3,5,f,f");
		
		rightPane.add(foldTypeLabel, "1,7,l,f");
		rightPane.add(foldTypeCombo, "3,7,f,f");
		
		rightPane.add(outputModeLabel, "1,9,l,f");
		rightPane.add(outputModeCombo, "3,9,f,f");
		
		// outPane has one content cell, at column 1, row 1, which receives leftPane.
		double size[][] = { { 5, -1, 10}, { 0, -2, 0} };
		outPane.setLayout(new TableLayout(size));
		outPane.add(leftPane, "1,1,f,f");
		outPane.setBorder(BorderFactory.createTitledBorder(border, param.getResourceString("indigo.basic.outputTitle")));
		
		// Replaces the shared static mediaPane. The BASIC_Media* and template lookups that follow
		// read components created by this call.
		mediaPane = (JPanel)basicSetFactory.creatComp(145, false);
		mediasize = (ParamCombo) factoryManager.getComponent("BASIC_MediaSize");

		mediawidth = (UnitField)factoryManager.getComponent("BASIC_MediaWidth");
		mediaheight = (UnitField)factoryManager.getComponent("BASIC_MediaHeight");

		printWidth = (UnitField)factoryManager.getComponent("BASIC_PrintMediaWidth");
		printHeight = (UnitField)factoryManager.getComponent("BASIC_PrintMediaHeight");

		mediaTplComboBox = (ParamCombo) factoryManager.getComponent("BASIC_MediaTplComboBox");
		// Replaces the JCheckBox made by the field initializer with the one held by the manager.
		useTplCheckBox = (JCheckBox) factoryManager.getComponent("BASIC_UseTplCheckBox");

		mediaPane.setBorder(BorderFactory.createTitledBorder("Template"));

		// The template panel sits at (10,10), 486 wide and 85 high, and outPane starts at y 95 (10
		// + 85), so the two stack without overlap.
		this.add(mediaPane, new XYConstraints(10, 10, 486, 85));

		this.add(outPane, new XYConstraints(10, 95, 486, 65));
		// Listeners are attached last because the handler reads sameasPaperCheck and the fit
		// controls, which are all assigned by now.
		this.addAction();
	}

	/**
	 * 方法说明：页面动作事件方法,
	 */
	private void addAction() {
		// A ChangeListener fires on any change to the button model, such as arming or rollover,
		// not only on selection. The handler re-reads isSelected, so extra events repeat the same
		// result.
		sameasPaperCheck.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent ce) {
				sameAsPaper_Action();
			}
		});
	}

	/**
	 * 方法说明：同页面大小勾选框事件方法,如果勾选则置灰"适合纸张的选项"
	 */
	private void sameAsPaper_Action() {
		// Enabled state is the inverse of the checkbox: ticked disables the fit combo and both fit
		// size fields, unticked enables them again.
		boolean isSel = sameasPaperCheck.isSelected();
		fitPaperSizeCombo.setEnabled(!isSel);
		fitWidthField.setEnabled(!isSel);
		fitHeightField.setEnabled(!isSel);
	}

	/** 
	 * 方法说明：参数合法性校验尝试输出时需调用次方法，对页面参数进行合法性判断
	 * 
	 * @return boolean 页面参数合法	
	 */
	public boolean checkParam(){
		// Returns exactly the result of isParameterValid.
		if (!isParameterValid())
			return false;
		return true;
	}

	/** 
	 * 方法说明：根据系统规则验证页面参数合法性
	 * 
	 * @return boolean  页面参数合法性
	 */
	public boolean isParameterValid() {
		// Each numeric control whose isShouldYieldFocus is false is asked for focus, in the order
		// spinner, four offsets, paper size, fit size. None of these requests ends the method.
		if (!amountSpinner.isShouldYieldFocus()) {
			amountSpinner.requestFocus();
		}
		if (!horField.isShouldYieldFocus()) {
			horField.requestFocus();
		}
		if (!verField.isShouldYieldFocus()) {
			verField.requestFocus();
		}
		if (!verField1.isShouldYieldFocus()) {
			verField1.requestFocus();
		}
		if (!horField1.isShouldYieldFocus()) {
			horField1.requestFocus();
		}
		if (!widthField.isShouldYieldFocus()) {
			widthField.requestFocus();
		}
		if (!heightField.isShouldYieldFocus()) {
			heightField.requestFocus();
		}
		if (!fitWidthField.isShouldYieldFocus()) {
			fitWidthField.requestFocus();
		}
		if (!fitHeightField.isShouldYieldFocus()) {
			fitHeightField.requestFocus();
		}
		
		// The media width is read from the static field on BasicSetFactory, with its text trimmed
		// and its bounds taken from the field itself. On failure it shows an alert, requests focus
		// there and returns false before height is checked.
		boolean b = true;

		double min = BasicSetFactory.mediawidth.getMin();
		double max = BasicSetFactory.mediawidth.getMax();

		b = Unit.checkDoubleValue(BasicSetFactory.mediawidth.getText().trim(), min, max, false);
		if (!b) {
			JOptionPane.showMessageDialog(null, param.getResourceString("param.Normalizer.ErrorMediaWidth"),
					param.getResourceString("param.AlertTitle"), JOptionPane.PLAIN_MESSAGE);
			BasicSetFactory.mediawidth.requestFocus();
			return false;
		}

		// Height is checked only after width has passed, in the same way and with its own message
		// key.
		min = BasicSetFactory.mediaheight.getMin();
		max = BasicSetFactory.mediaheight.getMax();

		b = Unit.checkDoubleValue(BasicSetFactory.mediaheight.getText().trim(), min, max, false);
		if (!b) {
			JOptionPane.showMessageDialog(null, param.getResourceString("param.Normalizer.ErrorMediaHeight"),
					param.getResourceString("param.AlertTitle"), JOptionPane.PLAIN_MESSAGE);
			BasicSetFactory.mediaheight.requestFocus();
			return false;
		}

		// Once both media checks have passed, the result rests on all nine controls yielding
		// focus. A single control that still refuses makes the method return false without a
		// dialog.
		if (amountSpinner.isShouldYieldFocus() && horField.isShouldYieldFocus()
				&& verField.isShouldYieldFocus() && verField1.isShouldYieldFocus()
				&& horField1.isShouldYieldFocus() && widthField.isShouldYieldFocus()
				&& heightField.isShouldYieldFocus() && fitWidthField.isShouldYieldFocus()
				&& fitHeightField.isShouldYieldFocus()) {
			return true;
		}
		return false;
	}

	/** 
	 * 刷新方法
	 */
	public static void refresh() {
	}

	/**
	 * media size ComboBox cell render
	 */
	class MediaComboBoxCellRenderer extends DefaultListCellRenderer {

		/**
		 * The default renderer sets text and colours first. The rendered text is then copied into
		 * the tooltip so long entries can be read on hover, and the same component is returned for
		 * every cell.
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			this.setToolTipText(this.getText());
			this.setOpaque(true);
			return this;
		}
	}
}
