/*
 * Builds a Swing settings panel for a C910 print job covering paper and fit-to-paper size, input
 * tray, copy count and collation, an output preview with four offset fields, output tray, duplex,
 * staple, fold and punch choices, and an INX split count with a page range. Widgets are produced
 * by BasicSetFactory and GraphicsFactory and then fetched by name from the shared
 * C910FactoryManager, so this panel works on the same instances the manager holds. The constructor
 * lays everything out first and wires listeners last. Callers validate through checkParam or
 * isParameterValid, and call refresh to keep collation in step with staple and fold choices.
 */
package com.galvovex.elecroc.jtp.c910;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.layout.TableLayout;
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

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OutputPane extends JPanel {
	private static final long serialVersionUID = -8410591643609041625L;

	/**
	 * Both this field and systemParam hold the same SystemParam.getInstance() result; this one is
	 * used only for resource strings in border titles.
	 */
	private SystemParam param = SystemParam.getInstance();
	private SystemParam systemParam = SystemParam.getInstance();

	private JPanel paperPane; // 纸张
	private JPanel copyPane; // 份数
	private JPanel outPutAndProofPane; // 输出和校对
	private JPanel outPane; // 输出
	private JPanel inxPane; // INX打印控制

	private ParamCombo paperSizeCombo;
	/**
	 * Public and non-final, unlike the other combos, so code outside this class can reach the
	 * fit-paper combo directly.
	 */
	public ParamCombo fitPaperSizeCombo;
	/**
	 * Hidden right after layout, so its change listener runs only when code changes the box's
	 * state.
	 */
	private JCheckBox sameasPaperCheck;  //等同纸张大小
	private FloatField widthField;
	private FloatField heightField;
	private FloatField fitWidthField;
	private FloatField fitHeightField;

	private ParamCombo inPaperCombo;

	private JIntSpinner amountSpinner;
	private FloatField horField;
	private FloatField verField;

	private FloatField verField1;
	private FloatField horField1;

	private JCheckBox collateCheck;
	private ParamCombo stapleCombo;

	private ParamCombo foldTypeCombo;
	private C910FactoryManager factoryManager;

	private IntField splitField;
	private IntField from;
	private IntField to;

	/**
	 * The manager passed in is the source of every widget looked up below, so it must be able to
	 * supply each name used in jbInit.
	 */
	public OutputPane(C910FactoryManager factoryManager) {
		jbInit(factoryManager);
	}

	/**
	 * Sections follow one pattern: a factory creatComp call, then getComponent lookups cast to the
	 * expected widget type, then placement in a titled sub-panel. A name that resolves to a
	 * different type throws ClassCastException here, during construction.
	 */
	private void jbInit(C910FactoryManager factoryManager) {

		Border border = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);

		// This single XYLayout instance is installed on this panel and is also passed to
		// outPutAndProofPane further down.
		XYLayout layout = new XYLayout();
		this.setLayout(layout);

		BasicSetFactory basicSetFactory = new BasicSetFactory(factoryManager);
		GraphicsFactory graphicFactory = new GraphicsFactory(factoryManager);

		// 纸张
		basicSetFactory.creatComp(101, false);
		JLabel paperSizeLabel = (JLabel) factoryManager.getComponent(
				"BASIC_PaperSizeLabel");  
		paperSizeCombo = (ParamCombo) factoryManager.getComponent(
				"BASIC_PaperSize"); //纸张大小
		EditParamButton button = new EditParamButton(factoryManager,
				2, "Media");
		button.setParamCombo(paperSizeCombo); //绑定自己的combo

		widthField = (FloatField) factoryManager.getComponent(
				"BASIC_PaperWidth");
		// Limits are read in millimetres from the "printer" settings and converted to the current
		// display unit, so the bounds follow the unit the user sees. With no stored value, width
		// runs from 1 mm to 1000 mm.
		widthField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getFloat("printer", "pageWidthMin_C910", "1")));
		widthField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getFloat("printer", "pageWidthMax_C910", "1000")));

		heightField = (FloatField) factoryManager.getComponent(
				"BASIC_PaperHeight");
		// Height uses its own settings keys; with no stored value it runs from 1 mm to 1200 mm.
		heightField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getFloat("printer", "pageHeightMin_C910", "1")));
		heightField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getFloat("printer", "pageHeightMax_C910", "1200")));

		JLabel widthLabel = (JLabel) factoryManager.getComponent(
				"BASIC_PaperWidthLabel");
		JLabel heightLabel = (JLabel) factoryManager.getComponent(
				"BASIC_PaperHeightLabel");
		JLabel widthUnitLabel = (JLabel) factoryManager.getComponent(
				"BASIC_PaperWidthUnitLabel");
		JLabel heightUnitLabel = (JLabel) factoryManager.getComponent(
				"BASIC_PaperHeightUnitLabel");

		JPanel paperSizeWidthAndHeightPanel = new JPanel();
		// Thirteen columns give a label, a stretching field and a unit label for width, a 20-pixel
		// gap, then the same three for height. The fields go in columns 3 and 9, the FILL columns,
		// so they share the spare width, and the content sits in the 20-pixel middle row between
		// two FILL rows.
		double[][] paperSizeWidthAndHeightSize = { { 5, TableLayout.PREFERRED,
				10, TableLayout.FILL, 3, TableLayout.PREFERRED, 20,
				TableLayout.PREFERRED, 10, TableLayout.FILL, 3,
				TableLayout.PREFERRED, 5 },
				{ TableLayout.FILL,20, TableLayout.FILL } };
		paperSizeWidthAndHeightPanel.setLayout(new TableLayout(
				paperSizeWidthAndHeightSize));
		paperSizeWidthAndHeightPanel.add(widthLabel, "1,1,l,f");
		paperSizeWidthAndHeightPanel.add(widthField, "3,1,f,f");
		paperSizeWidthAndHeightPanel.add(widthUnitLabel, "5,1,l,f");
		paperSizeWidthAndHeightPanel.add(heightLabel, "7,1,l,f");
		paperSizeWidthAndHeightPanel.add(heightField, "9,1,f,f");
		paperSizeWidthAndHeightPanel.add(heightUnitLabel, "11,1,l,f");

		//等同纸张大小
		basicSetFactory.creatComp(135, false);
		sameasPaperCheck = (JCheckBox) factoryManager.getComponent(
				"BASIC_SameAsPaperSize");

		basicSetFactory.creatComp(137, false);
		JLabel fitPaperSizeLabel = (JLabel) factoryManager.getComponent(
				"BASIC_FitPaperSizeLabel");  //适合纸张大小  纸张缩放大小标签
		fitPaperSizeCombo = (ParamCombo) factoryManager.getComponent(
				"BASIC_FitPaperSize");  //适合纸张大小 纸张缩放大小
		EditParamButton fitButton = new EditParamButton(factoryManager,2, "FitMedia");//适合纸张大小
		fitButton.setParamCombo(fitPaperSizeCombo);  //纸张缩放大小
		
		fitWidthField = (FloatField) factoryManager.getComponent(
				"BASIC_FitPaperWidth");
		fitHeightField = (FloatField) factoryManager.getComponent(
				"BASIC_FitPaperHeight");

		JLabel fitWidthLabel = (JLabel) factoryManager.getComponent(
				"BASIC_FitPaperWidthLabel");
		JLabel fitHeightLabel = (JLabel) factoryManager.getComponent(
				"BASIC_FitPaperHeightLabel");
		JLabel fitWidthUnitLabel = (JLabel) factoryManager.getComponent(
				"BASIC_FitPaperWidthUnitLabel");
		JLabel fitHeightUnitLabel = (JLabel) factoryManager.getComponent(
				"BASIC_FitPaperHeightUnitLabel");

		JPanel fitPaperSizeWidthAndHeightPanel = new JPanel();
		// Same grid as the paper-size row except for a 10-pixel leading margin instead of 5.
		double[][] fitPaperSizeWidthAndHeightSize = {
				{ 10, TableLayout.PREFERRED, 10, TableLayout.FILL, 3,
						TableLayout.PREFERRED, 20, TableLayout.PREFERRED, 10,
						TableLayout.FILL, 3, TableLayout.PREFERRED, 5 },
				{ TableLayout.FILL, 20, TableLayout.FILL } };
		fitPaperSizeWidthAndHeightPanel
				.setLayout(new TableLayout(fitPaperSizeWidthAndHeightSize));
		fitPaperSizeWidthAndHeightPanel.add(fitWidthLabel, "1,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitWidthField, "3,1,f,f");
		fitPaperSizeWidthAndHeightPanel.add(fitWidthUnitLabel, "5,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightLabel, "7,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightField, "9,1,f,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightUnitLabel, "11,1,l,f");

		//进纸托盘
		basicSetFactory.creatComp(103,
				false);
		JLabel inPaperLabel = (JLabel) factoryManager.getComponent(
				"BASIC_InPaperLabel");
		inPaperCombo = (ParamCombo) factoryManager.getComponent(
				"BASIC_InPaper");

		paperPane = new JPanel();
		paperPane.setBorder(BorderFactory.createTitledBorder(border, param
				.getResourceString("bizhub.basic.paperTitle")));
		// Rows alternate content and 8-pixel gaps: index 1 is 24 pixels for the combo and edit
		// button, and indices 3, 5, 7, 9 and 11 are 20 pixels. Only rows 1, 3, 7, 9 and 11 get
		// components, so row 5 stays empty, and column 4 has zero width so the button sits right
		// against the combo.
		double[][] paperSize = {
				{
						8,
						TableLayout.PREFERRED,
						10,
						TableLayout.FILL,
						0,
						TableLayout.PREFERRED,
						5
				},
				{ 5, 24,
						8,
						20,
						8,
						20,
						8,
						20,
						8,
						20,
						8,
						20,
						8,
						TableLayout.FILL
				} };
		paperPane.setLayout(new TableLayout(paperSize));
		paperPane.add(paperSizeLabel, "1,1,l,f");
		paperPane.add(paperSizeCombo, "3,1,f,f");
		// The constraint "5,0,5,1" spans rows 0 and 1 in column 5, which lets the button use the
		// top margin row as well as the combo's row.
		paperPane.add(button, "5,0,5,1,l,f");
		// The width and height sub-panel spans columns 1 through 5 so it lines up under both the
		// label and the combo.
		paperPane.add(paperSizeWidthAndHeightPanel, "1,3,5,3,l,f");
		paperPane.add(fitPaperSizeLabel, "1,7,l,f");
		paperPane.add(fitPaperSizeCombo, "3,7,f,f");
		paperPane.add(fitPaperSizeWidthAndHeightPanel, "1,9,5,9,l,f");
		paperPane.add(inPaperLabel, "1,11,l,f");
		paperPane.add(inPaperCombo, "3,11,f,f");

		sameasPaperCheck.setVisible(false);

		// 份数
		JPanel copyAmountPane = (JPanel) basicSetFactory.creatComp(102, false);	
		amountSpinner = (JIntSpinner) factoryManager.getComponent(
				"BASIC_CopyAmount");
		// Copy-count bounds come from settings and default to 1 through 9999 when no values are
		// stored.
		amountSpinner.setMin(systemParam.getInt("printer", "amountMin",
				"1")); //份数的最小
		amountSpinner.setMax(systemParam.getInt("printer", "amountMax",
				"9999")); //份数的最大


		JPanel collatePane = (JPanel) basicSetFactory.creatComp(
				106, false);
		collateCheck = (JCheckBox) factoryManager.getComponent("BASIC_Collate");

		JPanel offsetPane = (JPanel) basicSetFactory.creatComp(
				112, false);
		// The offset sub-panel is still added to copyPane at cell 3,3, but it is not shown.
		offsetPane.setVisible(false);

		copyPane = new JPanel();
		double[][] copySize = { 
				{ 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5 },
				{ TableLayout.FILL, TableLayout.PREFERRED, 5,
						TableLayout.PREFERRED, TableLayout.FILL } };
		copyPane.setLayout(new TableLayout(copySize));
		copyPane.add(copyAmountPane, "1,1,3,1,f,f");
		copyPane.add(collatePane, "1,3,l,f");
		copyPane.add(offsetPane, "3,3,l,f");
		copyPane.setBorder(BorderFactory.createTitledBorder(border, param
				.getResourceString("bizhub.basic.copyTitle")));

		// 输出和校对
		JPanel outPutPane = (JPanel) graphicFactory.creatComp(
				404, false);  //右侧的画面示意图区
		horField = (FloatField) factoryManager
				.getComponent("IMAGE_InverseHorizontal");
		// All four offset fields share one range from the offsetMin and offsetMax keys, read with
		// getInt and then converted to display units; the defaults are -500 mm to 500 mm.
		horField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),systemParam.getInt("printer", "offsetMin", "-500")));
		horField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),systemParam.getInt("printer", "offsetMax", "500")));

		verField = (FloatField) factoryManager
				.getComponent("IMAGE_InverseVertical");
		verField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),systemParam.getInt("printer", "offsetMin", "-500")));
		verField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),systemParam.getInt("printer", "offsetMax", "500")));

		verField1 = (FloatField) factoryManager
				.getComponent("IMAGE_ObverseVertical");
		verField1.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),systemParam.getInt("printer", "offsetMin", "-500")));
		verField1.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),systemParam.getInt("printer", "offsetMax", "500")));

		horField1 = (FloatField) factoryManager
				.getComponent("IMAGE_ObverseHorizontal");
		horField1.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),systemParam.getInt("printer", "offsetMin", "-500")));
		horField1.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),systemParam.getInt("printer", "offsetMax", "500")));

		outPutAndProofPane = new JPanel();
		outPutAndProofPane.setBorder(BorderFactory.createTitledBorder(border,
				param.getResourceString("graphic.outPutBorderTitle")));
		outPutAndProofPane.setLayout(layout);
		// The preview sub-panel is placed at a fixed 280 by 220 pixels at the top-left of the
		// output-and-proof box.
		outPutAndProofPane.add(outPutPane, new XYConstraints(0, 0, 280, 220));  //输出画面区示意图放置

		// 输出

		basicSetFactory.creatComp(134, false);

		//出纸托盘
		basicSetFactory.creatComp(104, false);
		JLabel outPaperLabel = (JLabel) factoryManager.getComponent(
				"BASIC_OutPaperLabel");  //出纸托盘标签
		ParamCombo outPaperCombo = (ParamCombo) factoryManager.getComponent(
				"BASIC_OutPaper");  //出纸托盘

		//双面标签等
		basicSetFactory.creatComp(105,
				false);
		JLabel doubleLabel = (JLabel) factoryManager.getComponent(
				"BASIC_DoubleFaceLabel");
		ParamCombo doubleCombo = (ParamCombo) factoryManager.getComponent(
				"BASIC_DoubleFace");

		// 订书设置
		basicSetFactory.creatComp(110, false);
		JLabel stapleLabel = (JLabel) factoryManager.getComponent("BASIC_StapleLabel");
		stapleCombo = (ParamCombo) factoryManager.getComponent("BASIC_Staple");

		// 折叠方式
		basicSetFactory.creatComp(117,
				false);
		JLabel foldTypeLabel  = (JLabel) factoryManager
				.getComponent("BASIC_FoldTypeLabel");
		foldTypeCombo  = (ParamCombo) factoryManager
				.getComponent("BASIC_FoldType");

		// 打孔
		basicSetFactory.creatComp(111, false);
		
		JLabel punchLabel = (JLabel) factoryManager.getComponent("BASIC_PunchLabel");
		ParamCombo  punchCombo = (ParamCombo) factoryManager.getComponent("BASIC_Punch");

		outPane = new JPanel();
		outPane.setBorder(BorderFactory.createTitledBorder(border, param
				.getResourceString("bizhub.basic.outputTitle")));
		// Two label-and-combo column pairs. Output tray and duplex sit in the left pair on rows 1
		// and 3; staple, fold and punch sit in the right pair on rows 1, 3 and 5. Rows 1, 3 and 5
		// are 20 pixels each and FILL rows share the leftover height.
		double[][] size = { { 5, TableLayout.PREFERRED, 10,
				TableLayout.FILL, 20, TableLayout.PREFERRED,10,TableLayout.FILL,5 },// 水平分割参数
				{ TableLayout.FILL, 20, TableLayout.FILL, 20,TableLayout.FILL, 20,TableLayout.FILL } };// 垂直分割参数
		outPane.setLayout(new TableLayout(size));
		//1,1 标签，3-1组合框//////1,3标签，3-3组合框
		//5,1标签7,1组合框////5,3标签7,3组合框////5,5标签7,5组合框
		outPane.add(outPaperLabel, "1,1,l,f");
		outPane.add(outPaperCombo, "3,1,f,f");
		outPane.add(doubleLabel, "1,3,l,f");
		outPane.add(doubleCombo, "3,3,f,f");
		outPane.add(stapleLabel, "5,1,l,f");
		outPane.add(stapleCombo, "7,1,f,f");
		outPane.add(foldTypeLabel, "5,3,l,f");
		outPane.add(foldTypeCombo, "7,3,f,f");


		outPane.add(punchLabel, "5,5,l,f");
		outPane.add(punchCombo, "7,5,f,f");
		
		// INX打印控制页

		inxPane = new JPanel();
		// Unlike the other section borders, this one is built from the title alone, without the
		// etched border.
		inxPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("inx.submit")));
		basicSetFactory.creatComp(142, false);
		JLabel splitLabel = (JLabel) factoryManager.getComponent("BASIC_SplitLabel");
		splitField = (IntField) factoryManager.getComponent("BASIC_SplitCount");

		JLabel fromLabel = (JLabel) factoryManager.getComponent("BASIC_RangeFromLabel");
		JLabel toLabel = (JLabel) factoryManager.getComponent("BASIC_RangeToLabel");
		from = (IntField) factoryManager.getComponent("BASIC_RangeFrom");
		to = (IntField) factoryManager.getComponent("BASIC_RangeTo");
		JRadioButton all = (JRadioButton) factoryManager
				.getComponent("BASIC_RangeAll");
		JRadioButton select = (JRadioButton) factoryManager.getComponent(
				"BASIC_RangeCustom");

		
		
		inxPane.setLayout(new GridBagLayout());

		// The split label and its field share row 0. The field fills horizontally, and both carry
		// weight 1.0, so the spare width is split between the two columns.
		inxPane.add(splitLabel, new GridBagConstraints(0,
				0,// x,y
				1,
				1,// xSpan,ySpan
				1.0,
				1.0,// weightx,weighty
				GridBagConstraints.WEST,// anchor
				GridBagConstraints.NONE,// fill
				new Insets(0, 5, 0, 5),// insets
				0,
				0));// ipadx,ipady
		inxPane.add(splitField, new GridBagConstraints(1,
				0,// x,y
				1,
				1,// xSpan,ySpan
				1.0,
				1.0,// weightx,weighty
				GridBagConstraints.WEST,// anchor
				GridBagConstraints.HORIZONTAL,// fill
				new Insets(0, 5, 0, 5),// insets
				0,
				0));// ipadx,ipady

		JPanel submitPane = new JPanel(new GridBagLayout());
		submitPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("inx.range")));
		// The group makes "all" and the custom-range button mutually exclusive; the from and to
		// fields are not disabled by the choice.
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
		submitPane
				.add(all, new GridBagConstraints(0,
						0,// x,y
						1,
						1,// xSpan,ySpan
						1.0,
						1.0,// weightx,weighty
						GridBagConstraints.WEST,// anchor
						GridBagConstraints.HORIZONTAL,// fill
						new Insets(0, 5, 0, 5),// insets
						0,
						0));// ipadx,ipady
		submitPane.add(pane2, new GridBagConstraints(0,
				1,// x,y
				1,
				1,// xSpan,ySpan
				1.0,
				1.0,// weightx,weighty
				GridBagConstraints.WEST,// anchor
				GridBagConstraints.HORIZONTAL,// fill
				new Insets(0, 5, 0, 5),// insets
				0,
				0));// ipadx,ipady

		// The range box sits on row 1 and spans both columns of the split row above, filling both
		// directions.
		inxPane.add(submitPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 5, 0, 5), 0, 0));

		// Fixed pixel positions: paper (height 200) and copies (from y 205, height 95) stack to y
		// 300 on the left, the output preview box spans the same 5 to 300 on the right from x 415,
		// the output box runs from y 300 to 420, and the INX box starts at y 417.
		add(paperPane, new XYConstraints(10, 5, 400, 200));
		add(copyPane, new XYConstraints(10, 205, 400, 95));

		add(outPutAndProofPane, new XYConstraints(415, 5, 315, 295));

		add(outPane, new XYConstraints(10, 300, 720, 120));
		add(inxPane, new XYConstraints(10, 417, 720, 132));

		// Listeners are attached only after every field has been assigned, because the anonymous
		// listeners use the fields directly.
		addAction();
	}

	private void addAction() {
		
		//等同纸张大小
	    sameasPaperCheck.addChangeListener(new ChangeListener() {
	    	public void stateChanged(ChangeEvent ce) {
	    		sameAsPaper_Action();
	    	}
	    });
		// Picking a paper size copies it to the fit combo, adding it first if that combo lacks the
		// item, and then selects it there. Width and height become editable only when the item
		// equals the localized "graphic.custom" string; any other size locks them. The fit fields
		// are disabled after every non-null selection. A null selection changes nothing.
		paperSizeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object object = paperSizeCombo.getSelectedItem();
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
	 * When checked, the fit combo and both fit fields are disabled; when cleared, all three are
	 * enabled again. Clearing the box also overrides the disabling done by the paper-size
	 * listener.
	 */
	private  void sameAsPaper_Action()
	{
		boolean isSel = sameasPaperCheck.isSelected();
		fitPaperSizeCombo.setEnabled(!isSel);
		fitWidthField.setEnabled(!isSel);
		fitHeightField.setEnabled(!isSel);
	}

	/**
	 * Returns exactly what isParameterValid returns.
	 */
	public boolean checkParam() {
		if (this.isParameterValid()) {
			return true;
		}
		return false;
	}

	/**
	 * Each of the twelve numeric fields that reports it should not yield focus is asked for focus,
	 * in the order written. When several fail, the last request goes to the last failing one in
	 * that order, so "from" is checked after "to". The method returns true only when all twelve
	 * pass; the AND re-queries each field, so its order has no effect on the result.
	 */
	public boolean isParameterValid() {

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
		if (!splitField.isShouldYieldFocus()) {
			splitField.requestFocus();
		}
		if (!to.isShouldYieldFocus()) {
			to.requestFocus();
		}
		if (!from.isShouldYieldFocus()) {
			from.requestFocus();
		}

		if (amountSpinner.isShouldYieldFocus()
				&& horField.isShouldYieldFocus()
				&& verField.isShouldYieldFocus()
				&& verField1.isShouldYieldFocus()
				&& horField1.isShouldYieldFocus()
				&& widthField.isShouldYieldFocus()
				&& heightField.isShouldYieldFocus()
				&& fitWidthField.isShouldYieldFocus()
				&& from.isShouldYieldFocus()
				&& to.isShouldYieldFocus()
				&& splitField.isShouldYieldFocus()
				&& fitHeightField.isShouldYieldFocus()
		)
		{
			return true;
		}
		return false;
	}

	/**
	 * A staple or fold choice past index 0 forces collation on and locks the checkbox. Otherwise
	 * the box is only unlocked, and a tick set earlier is kept. For example, choosing staple index
	 * 2 and then going back to index 0 leaves collate ticked but editable.
	 */
	public void refresh() {

		if (stapleCombo.getSelectedIndex() > 0 || foldTypeCombo.getSelectedIndex() > 0) {
			collateCheck.setSelected(true);
			collateCheck.setEnabled(false);
		}
		else
		{
			collateCheck.setEnabled(true);
		}
	}


	public static void main(String[] args) {

	}
}
