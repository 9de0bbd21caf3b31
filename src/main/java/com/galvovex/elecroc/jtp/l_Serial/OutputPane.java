/*
 * Builds the serial output settings panel: shared factories create the widgets, which are fetched
 * back from the factory manager by string key, given numeric bounds and arranged in nested
 * sub-panels at fixed positions. Paper and fit-paper size, output offsets, copy, naming and
 * split/range controls each sit in their own titled group. After the layout is built, the
 * double-face combo is wired to the back-enable checkbox, so that checkbox is unticked and
 * disabled while the combo's first entry is selected. refresh() re-runs that sync by moving the
 * combo off its current index and back.
 */
package com.galvovex.elecroc.jtp.l_Serial;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.util.ComponentUtil;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class OutputPane extends JPanel {

	private static final long serialVersionUID = 5014054135812559960L;

	/**
	 * Both this field and systemParam come from SystemParam.getInstance(). This one supplies
	 * resource strings, and systemParam supplies the unit type and the printer limits.
	 */
	private SystemParam param = SystemParam.getInstance();

	/**
	 * Each size combo is handed to its own EditParamButton in jbInit, so that button acts on that
	 * combo.
	 */
	private ParamCombo paperSizeCombo, fitPaperSizeCombo;

	private FloatField widthField, heightField, fitWidthField, fitHeightField,
			horField, verField, verField1, horField1;

	private JIntSpinner amountSpinner;

	/**
	 * Kept as a field because the listeners added in addAction, and refresh(), read and set its
	 * selected index.
	 */
	private ParamCombo doubleCombo;
	
	/**
	 * Fetched last in jbInit and may be null, in which case relateDoubleComboAndBackmarkPane does
	 * nothing.
	 */
	private JCheckBox backEnableBox;
	private JPanel inxPane;
	private IntField splitField, from, to;

	private SystemParam systemParam = SystemParam.getInstance();

	/**
	 * Every widget is created and wired during construction, so the manager must supply every key
	 * fetched in jbInit or a cast or null dereference fails here.
	 */
	public OutputPane(L_SerialFactoryManager factoryManager) {
		jbInit(factoryManager);
	}

	/**
	 * Each creatComp call comes before the getComponent calls for the widgets it creates, because
	 * those calls only look components up in factoryManager. The casts assume each key maps to the
	 * stated widget type, and a mismatch throws ClassCastException.
	 */
	private void jbInit(L_SerialFactoryManager factoryManager) {
		XYLayout layout = new XYLayout();
		this.setLayout(layout);

		// Both factories are built on the same manager, so later lookups by key go through that
		// one manager whichever factory made the component.
		BasicSetFactory basicSetFactory = new BasicSetFactory(factoryManager);
		GraphicsFactory graphicFactory = new GraphicsFactory(factoryManager);
		// ///////////////basic///////////////////////

		basicSetFactory.creatComp(101, false);
		JLabel paperSizeLabel = (JLabel) factoryManager.getComponent("BASIC_PaperSizeLabel");
		paperSizeLabel.setText(param.getResourceString("basicSet.paperSize"));

		paperSizeCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_PaperSize");
		EditParamButton button = new EditParamButton(factoryManager,
				2, "Media");
		button.setParamCombo(paperSizeCombo);

		widthField = (FloatField) factoryManager
				.getComponent("BASIC_PaperWidth");
		// The bounds are read from the printer section and passed through Unit.mmToDisplayValue
		// with the current unit type, so min and max are in the unit the field shows. Width and
		// height use separate keys.
		widthField
				.setMin(Unit
						.mmToDisplayValue(systemParam
								.getUnitType(), systemParam
								.getInt(
										"printer",
										"pageWidthMin_5000", "1")));
		widthField
				.setMax(Unit
						.mmToDisplayValue(systemParam
								.getUnitType(), systemParam
								.getInt(
										"printer",
										"pageWidthMax_5000",
										"1000")));

		heightField = (FloatField) factoryManager
				.getComponent("BASIC_PaperHeight");
		heightField
				.setMin(Unit
						.mmToDisplayValue(systemParam
								.getUnitType(), systemParam
								.getInt(
										"printer",
										"pageHeightMin_5000", "1")));
		heightField
				.setMax(Unit
						.mmToDisplayValue(systemParam
								.getUnitType(), systemParam
								.getInt(
										"printer",
										"pageHeightMax_5000",
										"1200")));

		JLabel widthLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperWidthLabel");
		JLabel heightLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperHeightLabel");
		JLabel widthUnitLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperWidthUnitLabel");
		JLabel heightUnitLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperHeightUnitLabel");

		JPanel paperSizeWidthAndHeightPanel = new JPanel();
		// Components occupy only the odd columns 1 to 11 of row 1. The even columns and rows 0 and
		// 2 hold no components.
		double paperSizeWidthAndHeightSize[][] = {
				{ 0, -2, 10, -1, 3, -2, 20, -2, 10, -1, 3, -2, 5 },
				{ -1, 20, -1 } };
		paperSizeWidthAndHeightPanel
				.setLayout(new TableLayout(
						paperSizeWidthAndHeightSize));

		paperSizeWidthAndHeightPanel.add(widthLabel, "1,1,l,f");
		paperSizeWidthAndHeightPanel.add(widthField, "3,1,f,f");
		paperSizeWidthAndHeightPanel.add(widthUnitLabel, "5,1,l,f");

		paperSizeWidthAndHeightPanel.add(heightLabel, "7,1,l,f");
		paperSizeWidthAndHeightPanel.add(heightField, "9,1,f,f");
		paperSizeWidthAndHeightPanel.add(heightUnitLabel, "11,1,l,f");

		// print size
		basicSetFactory.creatComp(136, false);
		JLabel printSizeLabel = (JLabel) factoryManager.getComponent("BASIC_PrintSizeLabel");
		ParamCombo printSizeCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_PrintSize");

		basicSetFactory.creatComp(135, false);

		// fit paper size
		basicSetFactory.creatComp(137, false);
		fitPaperSizeCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_FitPaperSize");
		EditParamButton fitButton = new EditParamButton(factoryManager,
				2, "FitMedia");
		fitButton.setParamCombo(fitPaperSizeCombo);

		// Unlike the paper width and height, the fit fields get no min or max here, so they keep
		// whatever limits the factory gave them.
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

		JPanel fitPaperSizeWidthAndHeightPanel = new JPanel();
		// Same grid as the paper panel, except the first column is 10 instead of 0, which shifts
		// the fit group right.
		double fitPaperSizeWidthAndHeightSize[][] = {
				{ 10, -2, 10, -1, 3, -2, 20, -2, 10, -1, 3, -2, 5 },
				{ -1, 20, -1 } };
		fitPaperSizeWidthAndHeightPanel
				.setLayout(new TableLayout(
						fitPaperSizeWidthAndHeightSize));

		fitPaperSizeWidthAndHeightPanel.add(fitWidthLabel, "1,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitWidthField, "3,1,f,f");
		fitPaperSizeWidthAndHeightPanel.add(fitWidthUnitLabel, "5,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightLabel, "7,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightField, "9,1,f,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightUnitLabel, "11,1,l,f");

		JPanel paperPane = new JPanel();
		paperPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("bizhub.basic.paperTitle")));

		double paperSize[][] = {
				{ 10, -2, 20, -1, 0, -2, 5 },
				{ 5, 25, 8, 20, 8, 20, 5, -1 } };

		paperPane.setLayout(new TableLayout(paperSize));
		paperPane.add(paperSizeLabel, "1,1,l,f");
		paperPane.add(paperSizeCombo, "3,1,f,f");
		// The edit button spans rows 0 to 1 in column 5. The width/height panel and the print-size
		// combo reach across to column 5 as well.
		paperPane.add(button, "5,0,5,1,l,f");
		paperPane.add(paperSizeWidthAndHeightPanel, "1,3,5,3,l,f");
		paperPane.add(printSizeLabel, "1,5,l,f");
		paperPane.add(printSizeCombo, "3,5,5,5,f,f");
		// The four offset fields are looked up only after this call.
		JPanel outPutPane = (JPanel) graphicFactory.creatComp(
				418, false);
		// All four offset fields share the offsetMin/offsetMax range, converted to the display
		// unit in the same way as the paper bounds.
		horField = (FloatField) factoryManager
				.getComponent("IMAGE_InverseHorizontal");
		horField.setMin(Unit.mmToDisplayValue(systemParam
				.getUnitType(), systemParam.getInt("printer",
				"offsetMin", "-500")));
		horField.setMax(Unit.mmToDisplayValue(systemParam
				.getUnitType(), systemParam.getInt("printer",
				"offsetMax", "500")));

		verField = (FloatField) factoryManager
				.getComponent("IMAGE_InverseVertical");
		verField.setMin(Unit.mmToDisplayValue(systemParam
				.getUnitType(), systemParam.getInt("printer",
				"offsetMin", "-500")));
		verField.setMax(Unit.mmToDisplayValue(systemParam
				.getUnitType(), systemParam.getInt("printer",
				"offsetMax", "500")));

		verField1 = (FloatField) factoryManager
				.getComponent("IMAGE_ObverseVertical");
		verField1.setMin(Unit.mmToDisplayValue(systemParam
				.getUnitType(), systemParam.getInt("printer",
				"offsetMin", "-500")));
		verField1.setMax(Unit.mmToDisplayValue(systemParam
				.getUnitType(), systemParam.getInt("printer",
				"offsetMax", "500")));

		horField1 = (FloatField) factoryManager
				.getComponent("IMAGE_ObverseHorizontal");
		horField1.setMin(Unit.mmToDisplayValue(systemParam
				.getUnitType(), systemParam.getInt("printer",
				"offsetMin", "-500")));
		horField1.setMax(Unit.mmToDisplayValue(systemParam
				.getUnitType(), systemParam.getInt("printer",
				"offsetMax", "500")));


		JPanel offsetModePane = new JPanel(layout);
		offsetModePane
				.setBorder(BorderFactory.createTitledBorder(param
						.getResourceString("graphic.outPutBorderTitle")));
		// The output panel is pinned at 260 by 220 inside the 290 by 245 slot that offsetModePane
		// gets later.
		offsetModePane.add(outPutPane, new XYConstraints(0, 0, 260, 220));

		// ////////////// PageSetup //////////////////////////////////
		JPanel copyAmountPane = (JPanel) basicSetFactory.creatComp(
				102, false);

		amountSpinner = (JIntSpinner) factoryManager
				.getComponent("BASIC_CopyAmount");
		// Copy amount is a plain count, so unlike the size and offset bounds it is not passed
		// through the unit conversion.
		amountSpinner.setMin(systemParam.getInt("printer",
				"amountMin", "1"));
		amountSpinner.setMax(systemParam.getInt("printer",
				"amountMax", "9999"));
		amountSpinner.setOpaque(true);

		JPanel collatePane = (JPanel) basicSetFactory.creatComp(
				106, false);
		ComponentUtil.setPaneEnable(collatePane, false);

		JPanel offsetPane = (JPanel) basicSetFactory.creatComp(
				112, false);

		JPanel copyPane = new JPanel();
		double[][] copySize = { { 0, -2, 5, -2, 0 }, { -1, -2, 5, -2, -1 } };
		copyPane.setLayout(new TableLayout(copySize));
		copyPane.add(copyAmountPane, "1,1,3,1,f,f");
		copyPane.add(collatePane, "1,3,l,f");
		copyPane.add(offsetPane, "3,3,l,f");

		// With offsetPane and copyPane hidden and the collate panel switched off, none of the copy
		// controls is shown.
		offsetPane.setVisible(false);
		copyPane.setVisible(false);

		basicSetFactory.creatComp(105, false);
		JLabel doubleLabel = (JLabel) factoryManager
				.getComponent("BASIC_DoubleFaceLabel");
		doubleCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_DoubleFace");
		basicSetFactory.creatComp(134, false);
		JLabel namePolicyLabel = (JLabel) factoryManager
		.getComponent("BASIC_NamePolicyLabel");
		ParamCombo namePolicyCombo = (ParamCombo) factoryManager
		.getComponent("BASIC_NamePolicy");

		JPanel outPane = new JPanel();

		JPanel leftPane = new JPanel();
		double[][] leftSize = { { 0, -2, 10, -1, 0 }, { 10, -2, 10 } };
		leftPane.setLayout(new TableLayout(leftSize));
		leftPane.add(copyPane, "1,1,3,1,f,f");

		JPanel rightPane = new JPanel();
		double[][] rightSize = { { 0, -2, 10, -1, 0 },
				{ 0, 10, 5, 20, 5, 20, -1} };
		rightPane.setLayout(new TableLayout(rightSize));
		rightPane.add(namePolicyLabel, "1,3,l,f");
		rightPane.add(namePolicyCombo, "3,3,f,f");
		
		// outPane holds only rightPane, whose name-policy label and combo sit on row 3 of its
		// grid.
		double size[][] = { { 10, -1, 5 }, { 0, 70, 5, 60, 0 } };
		outPane.setLayout(new TableLayout(size));

		outPane.add(rightPane, "1,1,f,f");

		outPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("indigo.basic.outputTitle")));
		inxPane = new JPanel();
		inxPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("inx.submit")));
		basicSetFactory.creatComp(142, false);
		JLabel splitLabel = (JLabel) factoryManager.getComponent("BASIC_SplitLabel");
		splitField = (IntField) factoryManager.getComponent("BASIC_SplitCount");
		
		JLabel fromLabel = (JLabel)factoryManager.getComponent("BASIC_RangeFromLabel");
		JLabel toLabel = (JLabel)factoryManager.getComponent("BASIC_RangeToLabel");
		from = (IntField)factoryManager.getComponent("BASIC_RangeFrom");
		to = (IntField)factoryManager.getComponent("BASIC_RangeTo");
		
		JRadioButton all = (JRadioButton)factoryManager.getComponent("BASIC_RangeAll");
		JRadioButton select = (JRadioButton)factoryManager.getComponent("BASIC_RangeCustom");

		// Split label and field fill row 0. Row 1 holds the range box, which spans both columns.
		inxPane.setLayout(new GridBagLayout());
		inxPane.add(splitLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5), 0, 0));
		inxPane.add(splitField, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));
		
		JPanel submitPane = new JPanel(new GridBagLayout());
		submitPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("inx.range")));
		// The group makes the all and custom radio buttons mutually exclusive. It does not enable
		// or disable the from and to fields by itself.
		ButtonGroup bGroup = new ButtonGroup();
		bGroup.add(all);
		bGroup.add(select);
		
		JPanel rangePane = new JPanel();
		rangePane.setLayout(new BoxLayout(rangePane, BoxLayout.X_AXIS));
		rangePane.add(select);
		rangePane.add(Box.createHorizontalStrut(10));
		rangePane.add(fromLabel);
		rangePane.add(Box.createHorizontalStrut(10));
		rangePane.add(from);
		rangePane.add(Box.createHorizontalStrut(10));
		rangePane.add(toLabel);
		rangePane.add(Box.createHorizontalStrut(10));
		rangePane.add(to);
		
		submitPane.add(all, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		submitPane.add(rangePane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		
		inxPane.add(submitPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
		
		// Fixed layout. The left column sits at x 10 with width 330 and stacks paper (y 5 to 130),
		// output (130 to 305) and split/range (305 to 437). The right column sits at x 346 with
		// width 290 and holds the graphics panel (5 to 60) above the offsets (60 to 305).
		add(paperPane, new XYConstraints(10, 5, 330, 125));

		JPanel pane = (JPanel) graphicFactory.creatComp(417, true);

		add(pane, new XYConstraints(346, 5, 290, 55));
		add(offsetModePane, new XYConstraints(346, 60, 290, 245));
		add(outPane, new XYConstraints(10, 130, 330, 175));
		add(inxPane, new XYConstraints(10, 305, 330, 132));
		
		// Looked up only after every factory call above, so addAction works with its final value.
		backEnableBox = (JCheckBox)factoryManager.getComponent("ADVANCED_BackEnable");
		
		addAction();
	}
	
	/**
	 * Both listener kinds run the same sync, so one selection change may run it more than once.
	 * The sync only sets states, so repeats leave the same result.
	 */
	private void addAction() {
		doubleCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				relateDoubleComboAndBackmarkPane(doubleCombo, backEnableBox);
			}
		});
		doubleCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				relateDoubleComboAndBackmarkPane(doubleCombo, backEnableBox);
			}
		});
	}
	
	/**
	 * Index 0 unticks and disables the checkbox. Any other index only re-enables it and leaves its
	 * tick as it was.
	 */
	private void relateDoubleComboAndBackmarkPane(ParamCombo doubleCombo,
			JCheckBox checkBox) {
		if (checkBox != null) {
			if (doubleCombo.getSelectedIndex() == 0) { // 单面
				checkBox.setSelected(false);
				checkBox.setEnabled(false);
			} else { // 双面
				checkBox.setEnabled(true);
			}
		}

	}

	/**
	 * Forces a real selection change so the listeners re-sync the checkbox with the current
	 * choice. It moves to another index and then back: 0 goes via 1, 1 via 0, 2 via 1, and a
	 * higher index such as 3 via (3+1)%2 = 0. With nothing selected (-1), the combo ends on index
	 * 0.
	 */
	public void refresh() {
		int index = doubleCombo.getSelectedIndex();
		if (index == -1)
			index = 0;
		if(index == 2){
			doubleCombo.setSelectedIndex(1);
			doubleCombo.setSelectedIndex(index);
		}else{
			doubleCombo.setSelectedIndex((index+1)%2);
			doubleCombo.setSelectedIndex(index);
		}
	}

	public static void main(String[] args) {
	}

}
