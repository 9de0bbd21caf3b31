/*
 * Lays out an Oce print settings panel from widgets that BasicSetFactory and GraphicsFactory
 * register in an OceFactoryManager. jbInit fetches those widgets by key, bounds the numeric ones
 * with printer limits from SystemParam, and places them into five titled sub-panels. Listeners
 * attached at the end of construction make the fit-paper controls follow the paper-size combo and
 * the paper width and height fields. refresh(dev) later hides the fold and staple controls and
 * swaps the paper width and height limits for particular device models. isParameterValid asks nine
 * numeric widgets whether they would yield focus, moves focus to any that would not, and reports
 * whether all of them pass.
 */
package com.galvovex.elecroc.jtp.oce135;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Widget references are kept in fields so that refresh, the listeners and the validation can reach
 * them after construction; fitPaperSizeCombo and doubleCombo are public and so readable from
 * outside the class.
 */
public class OutputPane extends JPanel {

	private static final long serialVersionUID = -8410591643609041625L;

	/**
	 * param and systemParam both hold SystemParam.getInstance(); param supplies the border titles
	 * and systemParam supplies the numeric limits.
	 */
	private SystemParam param = SystemParam.getInstance();

	private SystemParam systemParam = SystemParam.getInstance();

	private JPanel paperPane;

	private JPanel copyPane;

	private JPanel outPutAndProofPane;

	private JPanel outPane;

	private JPanel inxPane;

	private ParamCombo paperSizeCombo;

	/**
	 * Starts disabled and is kept in step with paperSizeCombo by the listener registered in
	 * addAction.
	 */
	public ParamCombo fitPaperSizeCombo;

	private JCheckBox sameasPaperCheck;

	private FloatField widthField;

	private FloatField heightField;

	/**
	 * The fit width and height limits come from the unsuffixed pageWidth and pageHeight keys,
	 * whereas widthField and heightField use the _135 keys, or the _2110 keys after refresh for
	 * Oce2110.
	 */
	private FloatField fitWidthField;

	private FloatField fitHeightField;

	private JIntSpinner amountSpinner;

	private JCheckBox doubleUpCheck;

	/**
	 * horField, verField, verField1 and horField1 are the four image offset fields validated by
	 * isParameterValid.
	 */
	private FloatField horField;

	private FloatField verField;

	private FloatField verField1;

	private FloatField horField1;

	private JLabel stapleLabel;

	private ParamCombo stapleCombo;

	private JLabel foldTypeLabel;

	private ParamCombo foldTypeCombo;

	public ParamCombo doubleCombo;

	private IntField splitField;

	private IntField from;

	private IntField to;

	public OutputPane(OceFactoryManager factoryManager) {
		jbInit(factoryManager);
	}

	/**
	 * Builds every sub-panel in a fixed order and registers listeners last, because addAction
	 * dereferences fields assigned along the way and would throw NullPointerException if it ran
	 * earlier.
	 */
	private void jbInit(OceFactoryManager factoryManager) {
		BorderFactory.createEtchedBorder(1);
		XYLayout layout = new XYLayout();
		this.setLayout(layout);
		BasicSetFactory basicSetFactory = new BasicSetFactory(factoryManager);
		GraphicsFactory graphicFactory = new GraphicsFactory(factoryManager);

		/** “纸张”界面的控件 */
		basicSetFactory.creatComp(101, false);

		// The creatComp call just above builds the paper-size group; each widget is then fetched
		// by key, and each cast assumes the key maps to that widget type, otherwise a
		// ClassCastException is thrown.
		JLabel paperSizeLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperSizeLabel");
		paperSizeCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_PaperSize");
		EditParamButton button = new EditParamButton(factoryManager, 2, "Media");
		button.setParamCombo(paperSizeCombo);

		widthField = (FloatField) factoryManager
				.getComponent("BASIC_PaperWidth");
		heightField = (FloatField) factoryManager
				.getComponent("BASIC_PaperHeight");
		factoryManager.getDeviceName();

		// Limits are read in millimetres with string defaults and converted to the display unit;
		// with the defaults, width accepts 1 to 1000 mm and height 1 to 1200 mm, shown in whatever
		// unit getUnitType returns. refresh later overwrites these same limits.
		widthField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getFloat("printer", "pageWidthMin_135", "1")));
		widthField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getFloat("printer", "pageWidthMax_135", "1000")));

		heightField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getFloat("printer", "pageHeightMin_135", "1")));
		heightField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getFloat("printer", "pageHeightMax_135", "1200")));


		JLabel widthLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperWidthLabel");
		JLabel heightLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperHeightLabel");
		JLabel widthUnitLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperWidthUnitLabel");
		JLabel heightUnitLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperHeightUnitLabel");

		JPanel paperSizeWidthAndHeightPanel = new JPanel();
		// Components sit in columns 1, 3, 5, 7, 9 and 11 of row 1, and the fixed entries between
		// them act as gaps; for example, the 20 at index 6 separates the width group from the
		// height group. Constraint strings read column, row, horizontal alignment, vertical
		// alignment.
		double[][] paperSizeWidthAndHeightSize = {
				// 列
				{ 10, -2, 10, -1, 3, -2, 20, -2, 10, -1, 3, -2, 5 },
				// 行
				{ -1, 20, -1 } };
		paperSizeWidthAndHeightPanel
				.setLayout(new TableLayout(paperSizeWidthAndHeightSize));
		paperSizeWidthAndHeightPanel.add(widthLabel, "1,1,l,f");
		paperSizeWidthAndHeightPanel.add(widthField, "3,1,f,f");
		paperSizeWidthAndHeightPanel.add(widthUnitLabel, "5,1,l,f");
		paperSizeWidthAndHeightPanel.add(heightLabel, "7,1,l,f");
		paperSizeWidthAndHeightPanel.add(heightField, "9,1,f,f");
		paperSizeWidthAndHeightPanel.add(heightUnitLabel, "11,1,l,f");

		// paperPane
		basicSetFactory.creatComp(135, false);
		sameasPaperCheck = (JCheckBox) factoryManager
				.getComponent("BASIC_SameAsPaperSize");

		basicSetFactory.creatComp(137, false);
		JLabel fitPaperSizeLabel = (JLabel) factoryManager
				.getComponent("BASIC_FitPaperSizeLabel");
		fitPaperSizeCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_FitPaperSize");
		// Within this class only sameAsPaper_Action can enable the fit controls, and the
		// paper-size listener disables the fit fields again on every selection.
		fitPaperSizeCombo.setEnabled(false);
		EditParamButton fitButton = new EditParamButton(factoryManager, 2,
				"FitMedia");
		fitButton.setParamCombo(fitPaperSizeCombo);

		fitWidthField = (FloatField) factoryManager
				.getComponent("BASIC_FitPaperWidth");
		fitWidthField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getFloat("printer", "pageWidthMin", "1")));
		fitWidthField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getFloat("printer", "pageWidthMax", "1000")));
		fitWidthField.setEnabled(false);
		fitHeightField = (FloatField) factoryManager
				.getComponent("BASIC_FitPaperHeight");
		fitHeightField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getFloat("printer", "pageHeightMin", "1")));
		fitHeightField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getFloat("printer", "pageHeightMax", "1200")));
		fitHeightField.setEnabled(false);
		JLabel fitWidthLabel = (JLabel) factoryManager
				.getComponent("BASIC_FitPaperWidthLabel");
		JLabel fitHeightLabel = (JLabel) factoryManager
				.getComponent("BASIC_FitPaperHeightLabel");
		JLabel fitWidthUnitLabel = (JLabel) factoryManager
				.getComponent("BASIC_FitPaperWidthUnitLabel");
		JLabel fitHeightUnitLabel = (JLabel) factoryManager
				.getComponent("BASIC_FitPaperHeightUnitLabel");

		JPanel fitPaperSizeWidthAndHeightPanel = new JPanel();
		double[][] fitPaperSizeWidthAndHeightSize = {
				// 列
				{ 10, -2, 10, -1, 3, -2, 20, -2, 10, -1, 3, -2, 5 },
				// 行
				{ -1, 20, -1 } };
		fitPaperSizeWidthAndHeightPanel
				.setLayout(new TableLayout(fitPaperSizeWidthAndHeightSize));
		fitPaperSizeWidthAndHeightPanel.add(fitWidthLabel, "1,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitWidthField, "3,1,f,f");
		fitPaperSizeWidthAndHeightPanel.add(fitWidthUnitLabel, "5,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightLabel, "7,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightField, "9,1,f,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightUnitLabel, "11,1,l,f");

		basicSetFactory.creatComp(103, false);
		JLabel inPaperLabel = (JLabel) factoryManager
				.getComponent("BASIC_InPaperLabel");
		ParamCombo inPaperCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_InPaper");

		paperPane = new JPanel();
		paperPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("bizhub.basic.paperTitle")));
		// Rows alternate 8-pixel gaps with control rows, so controls occupy rows 1, 3, 5, 7 and 9.
		// The button constraint "5,0,5,1" spans rows 0 to 1 of column 5, and the width/height
		// sub-panels span columns 1 to 5.
		double[][] paperSize = {
				// 列
				{ 8, -2, 10, -1, 0, -2, 5 },
				// 行
				{ 5, 24, 8, 20, 8, 20, 8, 20, 8, 20, 8, 20, 8, -1 } };
		paperPane.setLayout(new TableLayout(paperSize));
		paperPane.add(paperSizeLabel, "1,1,l,f");
		paperPane.add(paperSizeCombo, "3,1,f,f");
		paperPane.add(button, "5,0,5,1,l,f");
		paperPane.add(paperSizeWidthAndHeightPanel, "1,3,5,3,l,f");
		paperPane.add(fitPaperSizeLabel, "1,5,l,f");
		paperPane.add(fitPaperSizeCombo, "3,5,f,f");
		paperPane.add(fitPaperSizeWidthAndHeightPanel, "1,7,5,7,l,f");
		paperPane.add(inPaperLabel, "1,9,l,f");
		paperPane.add(inPaperCombo, "3,9,f,f");

		// The same-as-paper check box gets a listener in addAction, but it is hidden here, so it
		// cannot be clicked while it stays hidden.
		sameasPaperCheck.setVisible(false);
		// copyPane
		JPanel copyAmountPane = (JPanel) basicSetFactory.creatComp(
				102, false);
		amountSpinner = (JIntSpinner) factoryManager
				.getComponent("BASIC_CopyAmount");
		// With the defaults, the copy count is bounded to 1 through 9999.
		amountSpinner.setMin(systemParam.getInt("printer", "amountMin", "1"));
		amountSpinner.setMax(systemParam.getInt("printer", "amountMax", "9999"));
		amountSpinner.setOpaque(true);

		doubleUpCheck = (JCheckBox) factoryManager.getComponent("ADVANCED_2UP");

		JPanel collatePane = (JPanel) basicSetFactory.creatComp(
				106, false);
		JPanel offsetPane = (JPanel) basicSetFactory.creatComp(
				112, false);

		copyPane = new JPanel();
		double[][] copySize = {
				// 列
				{ 8, -2, 5, -2, 5 },
				// 行
				{ -1, -2, 5, -2, -1 } };
		copyPane.setLayout(new TableLayout(copySize));
		// The amount panel spans columns 1 to 3 of row 1; the collate and offset panels sit side
		// by side on row 3.
		copyPane.add(copyAmountPane, "1,1,3,1,f,f");
		copyPane.add(collatePane, "1,3,l,f");
		copyPane.add(offsetPane, "3,3,l,f");
		copyPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("bizhub.basic.copyTitle")));

		// outPutAndProofPane

		JPanel outPutPane = (JPanel) graphicFactory.creatComp(
				404, false);

		horField = (FloatField) factoryManager
				.getComponent("IMAGE_InverseHorizontal");
		// All four offset fields share the offsetMin and offsetMax pair, -500 to 500 mm by
		// default, converted to the display unit.
		horField.setMin(Unit
				.mmToDisplayValue(systemParam.getUnitType(), systemParam.getInt(
						"printer", "offsetMin", "-500")));
		horField.setMax(Unit
				.mmToDisplayValue(systemParam.getUnitType(), systemParam.getInt(
						"printer", "offsetMax", "500")));
		verField = (FloatField) factoryManager
				.getComponent("IMAGE_InverseVertical");
		verField.setMin(Unit
				.mmToDisplayValue(systemParam.getUnitType(), systemParam.getInt(
						"printer", "offsetMin", "-500")));
		verField.setMax(Unit
				.mmToDisplayValue(systemParam.getUnitType(), systemParam.getInt(
						"printer", "offsetMax", "500")));
		verField1 = (FloatField) factoryManager
				.getComponent("IMAGE_ObverseVertical");
		verField1.setMin(Unit
				.mmToDisplayValue(systemParam.getUnitType(), systemParam.getInt(
						"printer", "offsetMin", "-500")));
		verField1.setMax(Unit
				.mmToDisplayValue(systemParam.getUnitType(), systemParam.getInt(
						"printer", "offsetMax", "500")));
		horField1 = (FloatField) factoryManager
				.getComponent("IMAGE_ObverseHorizontal");
		horField1.setMin(Unit
				.mmToDisplayValue(systemParam.getUnitType(), systemParam.getInt(
						"printer", "offsetMin", "-500")));
		horField1.setMax(Unit
				.mmToDisplayValue(systemParam.getUnitType(), systemParam.getInt(
						"printer", "offsetMax", "500")));
		outPutAndProofPane = new JPanel();
		outPutAndProofPane
				.setBorder(BorderFactory.createTitledBorder(param
						.getResourceString("graphic.outPutBorderTitle")));
		// The graphics-factory output panel is placed at 0,0 with a size of 350 by 220.
		outPutAndProofPane.setLayout(layout);
		outPutAndProofPane.add(outPutPane, new XYConstraints(0, 0, 350, 220));

		// outPane
		basicSetFactory.creatComp(134, false);
		JLabel namePolicyLabel = (JLabel) factoryManager
				.getComponent("BASIC_NamePolicyLabel");
		ParamCombo namePolicyCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_NamePolicy");

		basicSetFactory.creatComp(104, false);
		JLabel outPaperLabel = (JLabel) factoryManager
				.getComponent("BASIC_OutPaperLabel");
		ParamCombo outPaperCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_OutPaper");

		basicSetFactory.creatComp(105, false);
		JLabel doubleLabel = (JLabel) factoryManager
				.getComponent("BASIC_DoubleFaceLabel");
		doubleCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_DoubleFace");

		basicSetFactory.creatComp(110, false);
		stapleLabel = (JLabel) factoryManager
				.getComponent("BASIC_StapleLabel");
		stapleCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_Staple");

		basicSetFactory.creatComp(117, false);
		foldTypeLabel = (JLabel) factoryManager
				.getComponent("BASIC_FoldTypeLabel");
		foldTypeCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_FoldType");

		JPanel separatePaper = (JPanel) basicSetFactory.creatComp(
				144, false);

		outPane = new JPanel();
		outPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("bizhub.basic.outputTitle")));
		double[][] size = {
				// 列
				{ 8, -2, 10, -1, 20, -2, 5, -1, 5 },
				// 行
				{ -1, 20, -1, 20, -1, 20, -1, 20, -1 } };
		outPane.setLayout(new TableLayout(size));

		outPane.add(namePolicyLabel, "1,1,l,f");
		outPane.add(namePolicyCombo, "3,1,f,f");
		outPane.add(outPaperLabel, "1,3,l,f");
		outPane.add(outPaperCombo, "3,3,f,f");
		outPane.add(doubleLabel, "1,5,l,f");
		outPane.add(doubleCombo, "3,5,f,f");
		// The separate-paper panel is added only when the parent's JTP type is i_OceK135; for
		// other types it is still built, but row 7 stays empty.
		if (factoryManager.getParent().getJTPType() == JtpTypeConst.i_OceK135) {
			outPane.add(separatePaper, "1,7,7,7,l,f");
		}
		// Staple and fold controls take columns 5 and 7 of rows 1 and 3, and refresh hides them
		// for some devices.
		outPane.add(stapleLabel, "5,1,l,f");
		outPane.add(stapleCombo, "7,1,f,f");
		outPane.add(foldTypeLabel, "5,3,l,f");
		outPane.add(foldTypeCombo, "7,3,f,f");

		// inxPane
		inxPane = new JPanel();
		inxPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("inx.submit")));

		basicSetFactory.creatComp(142, false);
		JLabel splitLabel = (JLabel) factoryManager
				.getComponent("BASIC_SplitLabel");
		splitField = (IntField) factoryManager
				.getComponent("BASIC_SplitCount");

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

		inxPane.setLayout(new GridBagLayout());
		inxPane.add(splitLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 0, 5), 0, 0));
		inxPane.add(splitField, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));

		JPanel submitPane = new JPanel(new GridBagLayout());
		submitPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("inx.range")));

		// The group makes the all and custom range buttons mutually exclusive; the custom button
		// shares a horizontal row with the from and to fields, separated by 10-pixel struts.
		ButtonGroup bGroup = new ButtonGroup();
		bGroup.add(all);
		bGroup.add(select);
		JPanel pane2 = new JPanel();
		pane2.setLayout(new BoxLayout(pane2, BoxLayout.X_AXIS));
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

		// submitPane spans both grid columns of row 1, below the split label and field, and fills
		// in both directions.
		inxPane.add(submitPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
						5, 0, 5), 0, 0));

		// 加入各面板
		this.add(paperPane, new XYConstraints(10, 5, 370, 200));
		// Placement is absolute as x, y, width, height. The left column at x 10 stacks paper (y 5,
		// height 200), copies (y 205, height 95) and output (y 300). The right column at x 385
		// holds the output/proof group (y 5, height 295) and the submit group (y 300), so the two
		// columns line up at y 5 and y 300.
		this.add(copyPane, new XYConstraints(10, 205, 370, 95));
		this.add(outPutAndProofPane, new XYConstraints(385, 5, 370, 295));
		this.add(outPane, new XYConstraints(10, 300, 370, 140));
		this.add(inxPane, new XYConstraints(385, 300, 370, 132));

		// Listeners are attached only after every field they touch has been assigned.
		addAction();
	}

	/**
	 * 处理不同设备型号的界面差异
	 */
	public void refresh(String dev) {
		// Oce6250 不提供折叠和装订选项
		if (dev.compareToIgnoreCase("Oce6250") == 0) {
			// Reached when dev equals Oce6250 ignoring case, e.g. "OCE6250"; dev must be non-null
			// because compareToIgnoreCase is called on it directly.
			foldTypeCombo.setVisible(false);
			foldTypeLabel.setVisible(false);
			stapleCombo.setVisible(false);
			stapleLabel.setVisible(false);
		} else {
			foldTypeCombo.setVisible(true);
			foldTypeLabel.setVisible(true);
			stapleCombo.setVisible(true);
			stapleLabel.setVisible(true);
		}
		/*
		 * 设备Oce2110 不提供折叠选项，自定义纸张宽高使用其专用的取值范围
		 */
		if (dev.compareToIgnoreCase("Oce2110") == 0) {
			// The two device checks run one after the other. For Oce2110 the first block shows all
			// four controls, and this block then hides fold again, leaving staple visible and fold
			// hidden.
			foldTypeCombo.setVisible(false);
			foldTypeLabel.setVisible(false);
			// Only Oce2110 reads the _2110 limit keys. Every other device, Oce6250 included, gets
			// the _135 limits that jbInit set, so a later refresh with another device restores
			// them.
			widthField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
					systemParam.getFloat("printer", "pageWidthMin_2110", "1")));
			widthField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
					systemParam.getFloat("printer", "pageWidthMax_2110", "1000")));

			heightField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
					systemParam.getFloat("printer", "pageHeightMin_2110", "1")));
			heightField
					.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
							systemParam.getFloat("printer", "pageHeightMax_2110",
									"1200")));
		} else {
			widthField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
					systemParam.getFloat("printer", "pageWidthMin_135", "1")));
			widthField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
					systemParam.getFloat("printer", "pageWidthMax_135", "1000")));

			heightField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
					systemParam.getFloat("printer", "pageHeightMin_135", "1")));
			heightField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
					systemParam.getFloat("printer", "pageHeightMax_135", "1200")));
		}
	}

	private void addAction() {
		sameasPaperCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sameAsPaper_Action();
			}
		});
		// On focus loss the width text is copied verbatim into the fit width field, and the height
		// listener below does the same, so the fit size follows the entered paper size whether or
		// not the fit fields are enabled.
		widthField.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
				fitWidthField.setText(widthField.getText());
			}

			public void focusGained(FocusEvent e) {
			}
		});

		heightField.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
				fitHeightField.setText(heightField.getText());
			}

			public void focusGained(FocusEvent e) {
			}
		});
		// Each selection is added to the fit combo unless haseItem reports it present, and is then
		// selected there too. Width and height become editable only when the item equals the
		// localized "graphic.custom" string, and the fit fields are disabled every time.
		paperSizeCombo.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Object object = paperSizeCombo.getSelectedItem();
				// A null selection, as when nothing is selected, leaves every dependent control
				// unchanged.
				if (object != null) {
					if (!fitPaperSizeCombo.haseItem(object.toString())) {
						fitPaperSizeCombo.addItem(object);
					}
					fitPaperSizeCombo.setSelectedItem(object);
					widthField.setEnabled(object.equals(SystemParam
							.getInstance().getResourceString("graphic.custom")));
					heightField.setEnabled(object.equals(SystemParam
							.getInstance().getResourceString("graphic.custom")));

					fitHeightField.setEnabled(false);
					fitWidthField.setEnabled(false);

				}
			}

		});
	}

	/**
	 * The fit controls are enabled exactly when the check box is unselected, so independent fit
	 * sizing requires same-as-paper to be unticked.
	 */
	private void sameAsPaper_Action() {
		boolean isSel = sameasPaperCheck.isSelected();
		fitPaperSizeCombo.setEnabled(!isSel);
		fitWidthField.setEnabled(!isSel);
		fitHeightField.setEnabled(!isSel);
	}
	
	/**
	 * Returns whatever isParameterValid returns, so the same focus requests happen here.
	 */
	public boolean checkParam() {
		if (isParameterValid()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Each of the nine widgets that would not yield focus is asked for focus in this fixed order,
	 * so with several failures the last request issued wins; for example, fitHeightField is
	 * requested after widthField. isShouldYieldFocus is queried again in the final test, so each
	 * widget is asked twice per call.
	 */
	public boolean isParameterValid() {
		
		if(!amountSpinner.isShouldYieldFocus()){
			amountSpinner.requestFocus();
		}
		if(!horField.isShouldYieldFocus()){
			horField.requestFocus();
		}
		if(!verField.isShouldYieldFocus()){
			verField.requestFocus();
		}
		if(!verField1.isShouldYieldFocus()){
			verField1.requestFocus();
		}
		if(!horField1.isShouldYieldFocus()){
			horField1.requestFocus();
		}
		if(!widthField.isShouldYieldFocus()){
			widthField.requestFocus();
		}
		if(!heightField.isShouldYieldFocus()){
			heightField.requestFocus();
		}
		if(!fitWidthField.isShouldYieldFocus()){
			fitWidthField.requestFocus();
		}
		if(!fitHeightField.isShouldYieldFocus()){
			fitHeightField.requestFocus();
		}
		// The result is true only when all nine widgets yield; a single widget that does not makes
		// the method return false.
		if(amountSpinner.isShouldYieldFocus()&&horField.isShouldYieldFocus()
		   &&verField.isShouldYieldFocus()&&verField1.isShouldYieldFocus()
		   &&horField1.isShouldYieldFocus()&&widthField.isShouldYieldFocus()
		   &&heightField.isShouldYieldFocus()&&fitWidthField.isShouldYieldFocus()
		   &&fitHeightField.isShouldYieldFocus()){
			return true;
		}
		return false;
	}
	

	/**
	 * The body is empty, so running this class directly does nothing.
	 */
	public static void main(String[] args) {
	}
}
