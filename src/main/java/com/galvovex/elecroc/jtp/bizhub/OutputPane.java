/*
 * Builds the basic-settings panel of a print dialog and keeps a few related choices consistent.
 * The constructor runs jbInit, which asks the factory objects to create components and then looks
 * them up by key on the shared BizhubFactoryManager. It lays the components out into five titled
 * sub-panels at fixed positions. The two addAction methods then attach listeners to the fields
 * that jbInit stored. Those listeners mirror paper sizes into the fit-to-paper controls and reject
 * duplex, staple and print-order combinations that conflict. checkParam is the entry point for
 * final validation: it checks the input paper against the cover and insert settings, then checks
 * the copy-count and offset fields.
 */
package com.galvovex.elecroc.jtp.bizhub;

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
import com.galvovex.elecroc.jtp.factory.covers.CoversFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;

public class OutputPane extends JPanel {
	private static final long serialVersionUID = -8410591643609041625L;

	private SystemParam param = SystemParam.getInstance();

	private SystemParam systemParam = SystemParam.getInstance();

	private JPanel paperPane;

	private JPanel copyPane;

	private JPanel outPutAndProofPane;

	private JPanel outPane;

	private JPanel inxPane;

	// 基本设置-介质页面
	private ParamCombo paperSizeCombo;

	private ParamCombo fitPaperSizeCombo;

	private FloatField widthField;

	private FloatField heightField;

	private FloatField fitWidthField;

	private FloatField fitHeightField;

	private ParamCombo inPaperCombo;

	// 基本设置-复印页面
	private JIntSpinner amountSpinner;

	private JCheckBox collateCheck;

	public ParamCombo doubleCombo;

	private ParamCombo stapleCombo;

	private ParamCombo foldTypeCombo;

	private ParamCombo printOrderCombo;

	// 基本设置-图像输出对话框
	private FloatField horField;

	private FloatField verField;

	private FloatField verField1;

	private FloatField horField1;

	private IntField splitField;

	private IntField from;

	private IntField to;

	/**
	 * Shared source of every component this panel uses; jbInit looks components up by string key
	 * on it, and its isInitEnd flag gates all listener logic.
	 */
	private BizhubFactoryManager factoryManager;

	/**
	 * Order matters here: both addAction overloads attach listeners to fields that jbInit assigns,
	 * so calling them first would dereference null fields.
	 */
	public OutputPane(BizhubFactoryManager factoryManager) {
		this.factoryManager = factoryManager;
		jbInit();
		addAction();
		addAction(factoryManager);
	}

	/**
	 * Builds the panel in sections. Each creatComp call comes before the getComponent lookups that
	 * follow it. Every lookup is cast straight to the expected widget type, so a key bound to a
	 * different component type throws ClassCastException here. The sections are then placed with
	 * absolute XYConstraints: paper at (10,5) and copy at (10,205) in the left column,
	 * output/proof at x 370 spanning both rows, the output options across the full 720 width at y
	 * 300, and the submit pane at y 417.
	 */
	private void jbInit() {
		BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		XYLayout layout = new XYLayout();
		this.setLayout(layout);

		com.galvovex.elecroc.jtp.factory.BasicSetFactory basicSetFactory = new com.galvovex.elecroc.jtp.factory.BasicSetFactory(
				factoryManager);
		GraphicsFactory graphicFactory = new GraphicsFactory(factoryManager);

		basicSetFactory.creatComp(101, false);
		JLabel paperSizeLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperSizeLabel");
		paperSizeCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_PaperSize");
		// The edit button is bound to the paper-size combo so that edits made through it act on
		// that combo.
		EditParamButton button = new EditParamButton(factoryManager, 2, "Media");
		button.setParamCombo(paperSizeCombo);
		widthField = (FloatField) factoryManager
				.getComponent("BASIC_PaperWidth");
		// Width and height limits come from the printer section of the system parameters, with the
		// string argument as fallback, and are passed through Unit.mmToDisplayValue with the
		// current unit type. With no configuration, width is bounded by 1 and 1000 and height by 1
		// and 1200 before conversion.
		widthField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getInt("printer", "pageWidthMin", "1")));
		widthField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getInt("printer", "pageWidthMax", "1000")));
		heightField = (FloatField) factoryManager
				.getComponent("BASIC_PaperHeight");
		heightField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getInt("printer", "pageHeightMin", "1")));
		heightField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getInt("printer", "pageHeightMax", "1200")));

		JLabel widthLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperWidthLabel");
		JLabel heightLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperHeightLabel");
		JLabel widthUnitLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperWidthUnitLabel");
		JLabel heightUnitLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperHeightUnitLabel");
		JPanel paperSizeWidthAndHeightPanel = new JPanel();

		// Column and row sizes for the width/height strip: components sit in the odd-indexed cells
		// (label, field, unit label, twice), and the positive even-indexed entries are fixed gaps
		// in pixels.
		double[][] paperSizeWidthAndHeightSize = {
				{ 5, -2, 10, -1, 3, -2, 20, -2, 10, -1, 3, -2, 5 },
				{ -1, 20, -1 } };

		paperSizeWidthAndHeightPanel
				.setLayout(new TableLayout(paperSizeWidthAndHeightSize));
		paperSizeWidthAndHeightPanel.add(widthLabel, "1,1,l,f");
		paperSizeWidthAndHeightPanel.add(widthField, "3,1,f,f");
		paperSizeWidthAndHeightPanel.add(widthUnitLabel, "5,1,l,f");
		paperSizeWidthAndHeightPanel.add(heightLabel, "7,1,l,f");
		paperSizeWidthAndHeightPanel.add(heightField, "9,1,f,f");
		paperSizeWidthAndHeightPanel.add(heightUnitLabel, "11,1,l,f");

		basicSetFactory.creatComp(137, false);
		JLabel fitPaperSizeLabel = (JLabel) factoryManager
				.getComponent("BASIC_FitPaperSizeLabel");
		fitPaperSizeCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_FitPaperSize");
		// Disabled so the user cannot pick it directly; the paperSizeCombo listener in addAction()
		// sets its selection instead.
		fitPaperSizeCombo.setEnabled(false);
		EditParamButton fitButton = new EditParamButton(factoryManager, 2,
				"FitMedia");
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
		JPanel fitPaperSizeWidthAndHeightPanel = new JPanel();

		// Same grid as the paper width/height strip, so the fit fields line up column for column
		// with the fields above them.
		double[][] fitPaperSizeWidthAndHeightSize = {
				{ 5, -2, 10, -1, 3, -2, 20, -2, 10, -1, 3, -2, 5 },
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
		inPaperCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_InPaper");

		// 布局
		paperPane = new JPanel();
		paperPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("bizhub.basic.paperTitle")));
		// Rows alternate between 8-pixel gaps and content rows: size combo (row 1), size strip
		// (3), fit combo (5), fit strip (7), input paper (9); the final negative entry takes the
		// remaining height.
		double[][] paperSize = {
				{ 5, -2, 10, -1, 0, -2, 5 },
				{ 5, 24, 8, 20, 8, 20, 8, 24, 8, 20, 8, 20, 8, -1 } };
		paperPane.setLayout(new TableLayout(paperSize));

		paperPane.add(paperSizeLabel, "1,1,l,f");
		paperPane.add(paperSizeCombo, "3,1,f,f");
		// The button spans rows 0 to 1 of column 5, so it sits beside the size combo but extends
		// into the top margin row.
		paperPane.add(button, "5,0,5,1,l,f");

		paperPane.add(paperSizeWidthAndHeightPanel, "1,3,5,3,l,f");

		paperPane.add(fitPaperSizeLabel, "1,5,l,f");
		paperPane.add(fitPaperSizeCombo, "3,5,f,f");

		paperPane.add(fitPaperSizeWidthAndHeightPanel, "1,7,5,7,l,f");

		paperPane.add(inPaperLabel, "1,9,l,f");
		paperPane.add(inPaperCombo, "3,9,f,f");

		JPanel copyAmountPane = (JPanel) basicSetFactory.creatComp(
				102, false);
		amountSpinner = (JIntSpinner) factoryManager
				.getComponent("BASIC_CopyAmount");
		// Copy count is bounded by amountMin/amountMax from the printer section, defaulting to
		// 1..9999 when those are not configured.
		amountSpinner.setMin(systemParam.getInt("printer", "amountMin", "1"));
		amountSpinner
				.setMax(systemParam.getInt("printer", "amountMax", "9999"));

		JPanel collatePane = (JPanel) basicSetFactory.creatComp(
				106, false);
		collateCheck = (JCheckBox) factoryManager.getComponent("BASIC_Collate");

    JPanel offsetPane = (JPanel) basicSetFactory.creatComp(
				112, false);	
	// 布局
		copyPane = new JPanel();
		// Copy amount spans columns 1 to 3 in the first content row; collate and offset share the
		// second row, one per column.
		double[][] copySize = { { 5, -2, 5, -2, 5 }, { -1, -2, 5, -2, -1 } };
		copyPane.setLayout(new TableLayout(copySize));

		copyPane.add(copyAmountPane, "1,1,3,1,f,f");
		copyPane.add(collatePane, "1,3,l,f");
		copyPane.add(offsetPane, "3,3,l,f");

		copyPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("bizhub.basic.copyTitle")));

		JPanel outPutPane = (JPanel) graphicFactory.creatComp(
				404, false);

		horField = (FloatField) factoryManager
				.getComponent("IMAGE_InverseHorizontal");
		// All four image offset fields share the same offsetMin/offsetMax range (default -500..500
		// before unit conversion), so changing those keys affects every offset direction at once.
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

		outPutAndProofPane = new JPanel();
		outPutAndProofPane.setBorder(BorderFactory
				.createTitledBorder(param
						.getResourceString("graphic.outPutBorderTitle")));
		outPutAndProofPane.setLayout(layout);
		// The output sub-panel is placed at a fixed 328x220 size inside its titled container.
		outPutAndProofPane.add(outPutPane, new XYConstraints(0, 0, 328, 220));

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
		JLabel stapleLabel = (JLabel) factoryManager
				.getComponent("BASIC_StapleLabel");
		stapleCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_Staple");

		basicSetFactory.creatComp(117, false);
		JLabel foldTypeLabel = (JLabel) factoryManager
				.getComponent("BASIC_FoldTypeLabel");
		foldTypeCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_FoldType");

		basicSetFactory.creatComp(115, false);
		JLabel printOrderLabel = (JLabel) factoryManager
				.getComponent("BASIC_PrintOrderLabel");
		printOrderCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_PrintOrder");

		outPane = new JPanel();
		outPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("bizhub.basic.outputTitle")));
		// Two label/combo column pairs separated by a 20-pixel gap: name policy, output paper and
		// duplex on the left; staple, fold and print order on the right, each on rows 1, 3 and 5.
		double[][] size = {
				{ 5, -2, 10, -1, 20, -2, 10, -1, 5 },
				{ -1, 20, -1, 20, -1, 20, -1, 20, -1 } };
		outPane.setLayout(new TableLayout(size));

		outPane.add(namePolicyLabel, "1,1,l,f");
		outPane.add(namePolicyCombo, "3,1,f,f");
		outPane.add(outPaperLabel, "1,3,l,f");
		outPane.add(outPaperCombo, "3,3,f,f");
		outPane.add(doubleLabel, "1,5,l,f");
		outPane.add(doubleCombo, "3,5,f,f");

		outPane.add(stapleLabel, "5,1,l,f");
		outPane.add(stapleCombo, "7,1,f,f");
		outPane.add(foldTypeLabel, "5,3,l,f");
		outPane.add(foldTypeCombo, "7,3,f,f");
		outPane.add(printOrderLabel, "5,5,l,f");
		outPane.add(printOrderCombo, "7,5,f,f");

		inxPane = new JPanel();

		inxPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("inx.submit")));
		basicSetFactory.creatComp(142, false);

		JLabel splitLabel = (JLabel) factoryManager
				.getComponent("BASIC_SplitLabel");
		splitField = (IntField) factoryManager.getComponent("BASIC_SplitCount");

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
		// Split count label and field share row 0; only the field stretches horizontally.
		inxPane.add(splitLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 0, 5), 0, 0));
		inxPane.add(splitField, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));

		JPanel submitPane = new JPanel(new GridBagLayout());
		submitPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("inx.range")));

		// Grouping the two range radio buttons lets Swing keep at most one of "all" and "custom
		// range" selected.
		ButtonGroup bGroup = new ButtonGroup();
		bGroup.add(all);
		bGroup.add(select);

		// The custom-range radio button sits on the same line as its from/to fields, with 10-pixel
		// struts between the items.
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

		// The range box spans both grid columns under the split-count row and fills in both
		// directions.
		inxPane.add(submitPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
						5, 0, 5), 0, 0));

		factoryManager.getDeviceName();

		this.add(paperPane, new XYConstraints(10, 5, 360, 200));
		this.add(copyPane, new XYConstraints(10, 205, 360, 95));
		this.add(outPutAndProofPane, new XYConstraints(370, 5, 360, 295));
		this.add(outPane, new XYConstraints(10, 300, 720, 120));
		this.add(inxPane, new XYConstraints(10, 417, 360, 132));
	}

	/**
	 * Last accepted selection index of doubleCombo; restored when a new selection conflicts with
	 * print order.
	 */
	private int doubleIndex = 0;

	private int printOrderIndex = 0;

	private int stapleIndex = 0;

	/**
	 * True only while doubleCombo holds focus after initialisation, so the conflict check runs for
	 * user choices and not for selections set while the combo is unfocused.
	 */
	private boolean doubleFocus = false;

	private boolean printOrderFocus = false;

	private boolean stapleFocus = false;

	/**
	 * Each of the three combos uses the same pattern. Gaining focus records the current index and
	 * raises a flag, and only a SELECTED event while the flag is up is checked. A conflict shows a
	 * warning and restores the recorded index; otherwise the new index becomes the recorded one.
	 * The factoryManager parameter shadows the field, but the same object reaches both.
	 */
	private void addAction(final BizhubFactoryManager factoryManager) {
		doubleCombo.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent event) {
				if (factoryManager.isInitEnd()) {
					doubleFocus = true;
					doubleIndex = doubleCombo.getSelectedIndex();
				}
			}

			public void focusLost(FocusEvent e) {
				if (factoryManager.isInitEnd())
					doubleFocus = false;
			}
		});

		doubleCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				// ItemListener fires for both deselection and selection; acting only on SELECTED
				// avoids checking the outgoing value.
				if (ie.getStateChange() == ItemEvent.SELECTED) {
					if (factoryManager.isInitEnd() && doubleFocus) {
						String duplex = doubleCombo.getSelectedValue();
						String printOrder = printOrderCombo.getSelectedValue();
						// Both selected values must be non-null; if either combo has no value, no
						// check is made and the recorded index stays unchanged.
						if (duplex != null && printOrder != null) {
							// Print order value "1" conflicts with any duplex value other than
							// "None". Example: print order "1", duplex index 0 ("None") recorded
							// on focus, user picks index 2. The warning shows and
							// setSelectedIndex(0) fires another SELECTED event. That event sees
							// "None" and takes the else branch, storing 0 again.
							if (printOrder.equalsIgnoreCase("1")
									&& !duplex.equals("None")) {
								JOptionPane.showConfirmDialog(
										OutputPane.this,
										param
												.getResourceString("c650.msg.duplexWithPrintOrder"),
										param.getResourceString("message.warn"),
										JOptionPane.DEFAULT_OPTION,
										JOptionPane.WARNING_MESSAGE);
								doubleCombo.setSelectedIndex(doubleIndex);
							} else
								doubleIndex = doubleCombo.getSelectedIndex();
						}
					}
				}
			}
		});

		printOrderCombo.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent event) {
				if (factoryManager.isInitEnd()) {
					printOrderFocus = true;
					printOrderIndex = printOrderCombo.getSelectedIndex();
				}
			}

			public void focusLost(FocusEvent e) {
				if (factoryManager.isInitEnd())
					printOrderFocus = false;
			}
		});

		printOrderCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				if (ie.getStateChange() == ItemEvent.SELECTED) {
					// Print order is checked against both duplex and staple, duplex first. When
					// both conflict only the duplex warning appears, and the index is restored
					// once.
					if (factoryManager.isInitEnd() && printOrderFocus) {
						String duplex = doubleCombo.getSelectedValue();
						String printOrder = printOrderCombo.getSelectedValue();
						String staple = stapleCombo.getSelectedValue();
						// Staple must also be non-null here, so a missing staple value skips the
						// duplex check as well.
						if (duplex != null && printOrder != null
								&& staple != null) {
							if (printOrder.equalsIgnoreCase("1")
									&& !duplex.equals("None")) {
								JOptionPane.showConfirmDialog(OutputPane.this, param
										.getResourceString("c650.msg.duplexWithPrintOrder"), param
										.getResourceString("message.warn"),
										JOptionPane.DEFAULT_OPTION,
										JOptionPane.WARNING_MESSAGE);
								printOrderCombo.setSelectedIndex(printOrderIndex);
							} else if (printOrder.equalsIgnoreCase("1")
									&& !staple.equals("None")) {
								JOptionPane.showConfirmDialog(OutputPane.this, param
										.getResourceString("c650.msg.stapleWithPrintOrder"), param
										.getResourceString("message.warn"),
										JOptionPane.DEFAULT_OPTION,
										JOptionPane.WARNING_MESSAGE);
								printOrderCombo.setSelectedIndex(printOrderIndex);
							} else
								printOrderIndex = printOrderCombo
										.getSelectedIndex();
						}
					}
				}
			}
		});

		stapleCombo.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent event) {
				if (factoryManager.isInitEnd()) {
					stapleFocus = true;
					stapleIndex = stapleCombo.getSelectedIndex();
				}
			}

			public void focusLost(FocusEvent e) {
				if (factoryManager.isInitEnd())
					stapleFocus = false;
			}
		});

		stapleCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				if (ie.getStateChange() == ItemEvent.SELECTED) {
					// The staple check ignores duplex; only print order "1" with a staple other
					// than "None" is rejected.
					if (factoryManager.isInitEnd() && stapleFocus) {
						String printOrder = printOrderCombo.getSelectedValue();
						String staple = stapleCombo.getSelectedValue();
						if (printOrder != null && staple != null) {
							if (printOrder.equalsIgnoreCase("1")
									&& !staple.equals("None")) {
								JOptionPane.showConfirmDialog(OutputPane.this, param
										.getResourceString("c650.msg.stapleWithPrintOrder"), param
										.getResourceString("message.warn"),
										JOptionPane.DEFAULT_OPTION,
										JOptionPane.WARNING_MESSAGE);
								stapleCombo.setSelectedIndex(stapleIndex);
							} else
								stapleIndex = stapleCombo.getSelectedIndex();
						}
					}
				}
			}
		});
	}

	/**
	 * Wires the copy controls so that count, collate, duplex, staple and fold changes all route to
	 * processCollate once initialisation has ended. It also links the paper-size controls to their
	 * fit-to-paper counterparts.
	 */
	private void addAction() {
		amountSpinner.setAction(new AbstractAction() {
			private static final long serialVersionUID = -3294768127242453946L;

			public void actionPerformed(ActionEvent e) {
				if (factoryManager.isInitEnd())
					processCollate();
			}
		});

		collateCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (factoryManager.isInitEnd())
					processCollate();
			}
		});

		// doubleCombo also has the item listener from the other addAction overload; both run on a
		// selection change.
		doubleCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (factoryManager.isInitEnd())
					processCollate();
			}
		});

		stapleCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (factoryManager.isInitEnd())
					processCollate();
			}
		});

		foldTypeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (factoryManager.isInitEnd())
					processCollate();
			}
		});

		// Copies the typed width into the fit width field when focus leaves, so the fit size
		// follows the entered page size. Editing the fit field directly is not possible because it
		// is disabled by the paper-size listener.
		widthField.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent event) {
				fitWidthField.setText(widthField.getText());

			}

			public void focusGained(FocusEvent event) {
			}
		});

		heightField.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
				fitHeightField.setText(heightField.getText());
			}

			public void focusGained(FocusEvent e) {

			}
		});

		// Keeps the fit-to-paper combo in step with the paper size: a size not yet in the fit list
		// is added before it is selected. Width and height become editable only when the selection
		// equals the localised "graphic.custom" text. The fit dimension fields are disabled on
		// every non-null selection.
		paperSizeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				Object object = paperSizeCombo.getSelectedItem();

				// A null selection, such as an empty combo, leaves the fit combo and all field
				// states untouched.
				if (object != null) {
					if (!fitPaperSizeCombo.haseItem(object.toString()))
						fitPaperSizeCombo.addItem(object);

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
	 * Runs only with more than one copy. It reads the display items rather than the stored values,
	 * comparing them case-insensitively with the localised "none" text.
	 */
	private void processCollate() {
		if (amountSpinner.getSpinnerValue() > 1) {
			String none = param.getResourceString("TPL.dt.Folder.none");
			String duplex = (String) doubleCombo.getSelectedItem();
			String staple = (String) stapleCombo.getSelectedItem();
			String fold = (String) foldTypeCombo.getSelectedItem();
			if (duplex.equalsIgnoreCase(none) && staple.equalsIgnoreCase(none)) {
				fold.equalsIgnoreCase(none);
			}
		}
	}

	public void refresh() {

	}

	/**
	 * Validates the input paper against cover and insert settings, reporting at most one error per
	 * call. The cover components are fetched by key from the factory manager, so the panel that
	 * creates them must already be registered there. The result is true only when that check
	 * passes and isParameterValid also returns true.
	 */
	public boolean checkParam() {

		JCheckBox frontsetupCheckBox = (JCheckBox) factoryManager
				.getComponent("Konica_FrontCoverEnable");

		JCheckBox backsetupCheckBox = (JCheckBox) factoryManager
				.getComponent("Konica_BackCoverEnable");

		JCheckBox insertCheck = (JCheckBox) factoryManager
				.getComponent("Konica_InterSheetEnable");

		ParamCombo frontpapertypeComboBox = (ParamCombo) factoryManager
				.getComponent("Konica_FrontPaperType");

		ParamCombo backpapertypeComboBox = (ParamCombo) factoryManager
				.getComponent("Konica_BackPaperType");

		JTable insertsTable = (JTable) factoryManager
				.getComponent("Konica_InsertsCover");

		// String.valueOf turns a null selection into the text "null" instead of throwing, so the
		// comparisons below still run.
		String inPaper = String.valueOf(inPaperCombo.getSelectedItem());
		String frontPaper = String.valueOf(frontpapertypeComboBox
				.getSelectedItem());
		String backPaper = String.valueOf(backpapertypeComboBox
				.getSelectedItem());
		boolean isInPaperOK = true;

		// Index 0 of the input-paper combo cannot be combined with a front cover, back cover or
		// inserts. If any of the three is enabled, the first error message is shown whatever paper
		// the covers use.
		if (inPaperCombo.getSelectedIndex() == 0) {
			if (frontsetupCheckBox.isSelected()
					|| backsetupCheckBox.isSelected()
					|| insertCheck.isSelected()) {
				String title = param.getResourceString("message.error");
				String mess = param
						.getResourceString("basicSet.inPaperError1");
				JOptionPane.showMessageDialog(null, mess, title,
						JOptionPane.ERROR_MESSAGE);
				isInPaperOK = false;
				inPaperCombo.requestFocus();
			}
		} else {
			// Otherwise the input paper must differ from every enabled cover paper, compared
			// case-insensitively. For example, input "Plain" with front cover paper "plain" fails
			// here and the back cover and inserts are not checked.
			if ((frontsetupCheckBox.isSelected())
					&& (inPaper.equalsIgnoreCase(frontPaper))) {
				String title = param.getResourceString("message.error");
				String mess = param
						.getResourceString("basicSet.inPaperError2");
				JOptionPane.showMessageDialog(null, mess, title,
						JOptionPane.ERROR_MESSAGE);
				isInPaperOK = false;
				inPaperCombo.requestFocus();
			} else if ((backsetupCheckBox.isSelected())
					&& (inPaper.equalsIgnoreCase(backPaper))) {
				String title = param.getResourceString("message.error");
				String mess = param
						.getResourceString("basicSet.inPaperError2");
				JOptionPane.showMessageDialog(null, mess, title,
						JOptionPane.ERROR_MESSAGE);
				isInPaperOK = false;
				inPaperCombo.requestFocus();
			} else if ((insertCheck.isSelected())) {
				CoversFactory.InsertsCoverTableModel insertsTableModel = (CoversFactory.InsertsCoverTableModel) insertsTable
						.getModel();
				Vector covers = insertsTableModel.getData();
				CoversFactory.InsertsCoverEntry ice;
				for (int i = 0; i < covers.size(); i++) {
					ice = (CoversFactory.InsertsCoverEntry) covers.elementAt(i);
					if (ice.papertype.equalsIgnoreCase(inPaper)) {
						String title = param.getResourceString("message.error");
						String mess = param
								.getResourceString("basicSet.inPaperError2");
						JOptionPane.showMessageDialog(null, mess, title,
								JOptionPane.ERROR_MESSAGE);
						isInPaperOK = false;
						inPaperCombo.requestFocus();
						break;
					}
				}
			}
		}
		// isParameterValid is evaluated first, so its focus requests run even when the paper check
		// has already failed.
		if (isParameterValid() && isInPaperOK)
			return true;
		else {
			return false;
		}
	}

	/**
	 * Asks each of the five numeric fields whether it would give up focus, meaning its content is
	 * acceptable to it. Each field that refuses is sent requestFocus, in the order amount, inverse
	 * horizontal, inverse vertical, obverse vertical, obverse horizontal. It then returns true
	 * only when all five report that they would yield, asking each field a second time.
	 */
	public boolean isParameterValid() {
		if (!amountSpinner.isShouldYieldFocus())
			amountSpinner.requestFocus();
		if (!horField.isShouldYieldFocus())
			horField.requestFocus();
		if (!verField.isShouldYieldFocus())
			verField.requestFocus();
		if (!verField1.isShouldYieldFocus())
			verField1.requestFocus();
		if (!horField1.isShouldYieldFocus())
			horField1.requestFocus();
		if (amountSpinner.isShouldYieldFocus()
				&& horField.isShouldYieldFocus()
				&& verField.isShouldYieldFocus()
				&& verField1.isShouldYieldFocus()
				&& horField1.isShouldYieldFocus()) {
			return true;
		}
		return false;
	}

	public static void main(String args[]) {

	}
}
