/*
 * Builds the output settings panel: paper size and fit size, paper type and paper name, copy count
 * and collation, graphics output with front and back offsets, double-sided output and naming
 * policy, and the submission split count and page range. Most widgets come from BasicSetFactory
 * and GraphicsFactory, which put them into the shared IndigoFactoryManager; the panel then fetches
 * each one back by key and arranges it. The paper-name list is loaded from the server through
 * Communication, and the selected name is passed to the paper-type combo as its assistant value.
 * Focus listeners copy the paper width and height into the disabled fit fields, and
 * isParameterValid checks nine numeric inputs together.
 */
package com.galvovex.elecroc.jtp.indigo;

import com.galvovex.elecroc.jtp.l_Serial.PaperTypeSetDialog;
import com.galvovex.elecroc.common.Communication;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.HorToolBarPane;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.util.FrameUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.ResourceLoader;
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
import java.io.StringReader;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

/**
 * 输出属性设置面板
 */
public class OutputPane extends JPanel {
	private static final long serialVersionUID = -6600592636761276265L;
	/****** 系统参数对象 *******/
	private SystemParam param = SystemParam.getInstance();

	/**
	 * Both this field and param come from SystemParam.getInstance(); param supplies resource
	 * strings and the language, while this one supplies the unit type and the printer limits.
	 */
	private SystemParam systemParam = SystemParam.getInstance();

	/**
	 * Shared registry: the factory creatComp calls fill it, and this panel reads components back
	 * with getComponent, so each creatComp call must come before the lookups of the keys it
	 * provides.
	 */
	private IndigoFactoryManager factoryManager;
	/**
	 * Created in getInpaperTypePane, not directly in jbInit; addAction attaches its listener, so
	 * getInpaperTypePane must run first or addAction would fail on a null button.
	 */
	private JButton setButton;

	private ParamCombo inPaperCombo;
	/**
	 * Built here rather than by a factory and registered under BASIC_PaperType; it stays null
	 * until getInpaperTypePane runs, which is why refresh checks it.
	 */
	private ParamCombo paperNameCombo;
	private JPanel paperPane;// 纸张Pane
	private JPanel copyPane;
	private JPanel outPutAndProofPane;
	private JPanel outPane;// 输出Pane
	private JPanel inxPane;// INX提交设置Pane

	private ParamCombo paperSizeCombo; // 纸张尺寸
	/**
	 * Public, like doubleCombo, so other code can reach it; jbInit disables it together with the
	 * fit width and height fields.
	 */
	public ParamCombo fitPaperSizeCombo; // 打印大小

	public ParamCombo doubleCombo; // 输出单双面

	private FloatField widthField; // 宽
	private FloatField heightField; // 高
	/**
	 * Disabled in jbInit; it receives widthField's text whenever that field loses focus, and
	 * fitHeightField does the same from heightField.
	 */
	private FloatField fitWidthField; // 打印大小宽
	private FloatField fitHeightField; // 打印大小高
	private JIntSpinner amountSpinner; // 复印份数调节

	/**
	 * The four offset fields share one range, read in millimetres from the printer section
	 * (default -500 to 500) and converted into the current display unit.
	 */
	private FloatField horField; // 反面水平方向偏移
	private FloatField verField; // 反面垂直方向偏移
	private FloatField verField1; // 正面垂直方向偏移
	private FloatField horField1; // 正面水平方向偏移

	/**
	 * Submission split count and page range bounds; from and to sit in the same row as the custom
	 * range radio button.
	 */
	private IntField splitField; // 分页数
	private IntField from;
	private IntField to;

	/**
	 * The manager is stored before jbInit because every component lookup in jbInit goes through
	 * it.
	 */
	public OutputPane(IndigoFactoryManager factoryManager) {
		this.factoryManager = factoryManager;
		jbInit();
	}

	/**
	 * Builds each group in turn (paper, copy, graphics output, output options, submission), places
	 * the groups with absolute XYConstraints, and attaches listeners last.
	 */
	private void jbInit() {
		Border border = BorderFactory.createEtchedBorder(1);
		XYLayout layout = new XYLayout();
		setLayout(layout);
		BasicSetFactory basicSetFactory = new BasicSetFactory(factoryManager);
		GraphicsFactory graphicFactory = new GraphicsFactory(factoryManager);
		/*---- 纸张Pane -------*/
		basicSetFactory.creatComp(101, false);
		JLabel paperSizeLabel = (JLabel) factoryManager
				.getComponent("BASIC_PaperSizeLabel");
		paperSizeCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_PaperSize");
		EditParamButton button = new EditParamButton(factoryManager, 2, "Media");
		button.setParamCombo(paperSizeCombo);
		widthField = ((FloatField) factoryManager
				.getComponent("BASIC_PaperWidth"));
		// Paper width limits are stored in millimetres in the printer section (default 1 to 1000)
		// and converted with Unit.mmToDisplayValue, so the field's bounds are in the unit the user
		// sees.
		widthField
				.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
						systemParam.getInt("printer", "pageWidthMin", "1")));
		widthField
				.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
						systemParam.getInt("printer", "pageWidthMax", "1000")));

		heightField = ((FloatField) factoryManager
				.getComponent("BASIC_PaperHeight"));
		// Height has its own limits, default 1 to 1200 mm.
		heightField
				.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
						systemParam.getInt("printer", "pageHeightMin", "1")));
		heightField
				.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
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
		// Thirteen columns: the six components take the odd columns 1 to 11 of row 1, and the even
		// columns between them hold the gaps between label, field and unit label.
		double[][] paperSizeWidthAndHeightSize = {
				{ 10, -2, 10, -1, 3,
						-2, 20, -2, 10,
						-1, 3, -2, 5 },
				{ -1, 20, -1 } };

		paperSizeWidthAndHeightPanel.setLayout(new TableLayout(
				paperSizeWidthAndHeightSize));
		paperSizeWidthAndHeightPanel.add(widthLabel, "1,1,l,f");
		paperSizeWidthAndHeightPanel.add(widthField, "3,1,f,f");
		paperSizeWidthAndHeightPanel.add(widthUnitLabel, "5,1,l,f");
		paperSizeWidthAndHeightPanel.add(heightLabel, "7,1,l,f");
		paperSizeWidthAndHeightPanel.add(heightField, "9,1,f,f");
		paperSizeWidthAndHeightPanel.add(heightUnitLabel, "11,1,l,f");
		/*---- 打印大小 -------*/
		basicSetFactory.creatComp(136, false);
		JLabel printSizeLabel = (JLabel) factoryManager
				.getComponent("BASIC_PrintSizeLabel");
		ParamCombo printSizeCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_PrintSize");

		/*---- 打印尺寸 也称 适合纸张尺寸 -------*/
		basicSetFactory.creatComp(137, false);
		JLabel fitPaperSizeLabel = (JLabel) factoryManager
				.getComponent("BASIC_FitPaperSizeLabel");
		fitPaperSizeCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_FitPaperSize");
		fitWidthField = ((FloatField) factoryManager
				.getComponent("BASIC_FitPaperWidth"));
		fitHeightField = (FloatField) factoryManager
				.getComponent("BASIC_FitPaperHeight");
		// The fit size combo and fields are shown but disabled; the focus listeners in addAction
		// keep the fit width and height in step with the paper size.
		fitPaperSizeCombo.setEnabled(false);
		fitWidthField.setEnabled(false);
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
		// Same grid as the paper size row, so the fit width and height line up under the paper
		// width and height.
		double[][] fitPaperSizeWidthAndHeightSize = {
				{ 10, -2, 10, -1, 3,
						-2, 20, -2, 10,
						-1, 3, -2, 5 },
				{ -1, 20, -1 } };

		fitPaperSizeWidthAndHeightPanel.setLayout(new TableLayout(
				fitPaperSizeWidthAndHeightSize));
		fitPaperSizeWidthAndHeightPanel.add(fitWidthLabel, "1,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitWidthField, "3,1,f,f");
		fitPaperSizeWidthAndHeightPanel.add(fitWidthUnitLabel, "5,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightLabel, "7,1,l,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightField, "9,1,f,f");
		fitPaperSizeWidthAndHeightPanel.add(fitHeightUnitLabel, "11,1,l,f");
		/*---- 纸张类型 -------*/
		basicSetFactory.creatComp(103, false);
		JLabel inPaperLabel = (JLabel) factoryManager
				.getComponent("BASIC_InPaperLabel");
		inPaperCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_InPaper");
		// Marks the paper-type combo as carrying an assistant value; the paper-name listener later
		// sets that value from the chosen name.
		inPaperCombo.setHasAssistantValue(true); // 带辅助集的纸张类型下拉框
		// Must run here: it creates paperNameCombo and setButton, which addAction and refresh rely
		// on.
		JPanel paperTypePane = getInpaperTypePane();
		/*--------- 纸张面板 ----------*/
		paperPane = new JPanel();
		paperPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("indigo.basic.paperTitle")));
		// Components sit in the odd rows 1 to 11, with column 1 for labels and column 3 for
		// combos; the wider rows span columns 1 to 5.
		double[][] paperSize = {
				{ 10, -2, 10, -1, 0,
						-2, 5 },
				{ 5, 24, -1, 20, -1, 20,
						-1, 20, -1, 20,
						-1, 20, -1, 20,
						-1, 8 } };
		paperPane.setLayout(new TableLayout(paperSize));
		paperPane.add(paperSizeLabel, "1,1,l,f");
		paperPane.add(paperSizeCombo, "3,1,f,f");
		// Spans rows 0 to 1 in column 5, so the edit button sits beside the paper size combo.
		paperPane.add(button, "5,0,5,1,l,f");
		paperPane.add(paperSizeWidthAndHeightPanel, "1,3,5,3,l,f");
		paperPane.add(fitPaperSizeLabel, "1,5,l,f");
		paperPane.add(fitPaperSizeCombo, "3,5,f,f");
		paperPane.add(fitPaperSizeWidthAndHeightPanel, "1,7,5,7,l,f");
		paperPane.add(inPaperLabel, "1,9,l,f");
		paperPane.add(inPaperCombo, "3,9,f,f");
		paperPane.add(paperTypePane, "1,11,5,11,l,f");
		/*--------- 纸张面板完 ----------*/
		/*---- 复印 -------*/
		JPanel copyAmountPane = (JPanel) basicSetFactory.creatComp(102, false);
		amountSpinner = (JIntSpinner) factoryManager
				.getComponent("BASIC_CopyAmount");
		// Copy count limits come from the printer section, default 1 to 9999; no unit conversion,
		// since this is a count.
		amountSpinner
				.setMin(systemParam.getInt("printer", "amountMin", "1"));

		amountSpinner.setMax(systemParam.getInt("printer", "amountMax", "9999"));
		amountSpinner.setOpaque(true);
		/*---- 分页 -------*/
		JPanel collatePane = (JPanel) basicSetFactory.creatComp(106, false);

		copyPane = new JPanel();
		// -2 + 1 evaluates to -1, so the first row gets the same value as the last row.
		double[][] copySize = {{10, -1, 5},
				{-2 + 1, -2, 5, -2,
				-1} };
		copyPane.setLayout(new TableLayout(copySize));
		copyPane.add(copyAmountPane, "1,1,f,f");
		copyPane.add(collatePane, "1,3,l,f");
		copyPane.setBorder(BorderFactory.createTitledBorder( param.getResourceString("indigo.basic.copyTitle")));

		/*------- 图形输出面板 --------*/

		JPanel outPutPane = (JPanel) graphicFactory.creatComp(404, false);

		// The offset fields are fetched only after graphicFactory.creatComp(404, false) above has
		// run, since the lookups that follow expect their keys to be present.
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

		// Holds the graphics output panel at position 0,0 with a fixed size of 350 by 180.
		outPutAndProofPane = new JPanel();

		outPutAndProofPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("graphic.outPutBorderTitle")));
		outPutAndProofPane.setLayout(layout);
		outPutAndProofPane.add(outPutPane, new XYConstraints(0, 0, 350, 180));

		/*---- 输出介质的正反 -------*/
		basicSetFactory.creatComp(105, false);
		JLabel doubleLabel = (JLabel) factoryManager
				.getComponent("BASIC_DoubleFaceLabel");
		doubleCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_DoubleFace");
		/*---- 命名策略 -------*/
		basicSetFactory.creatComp(134, false);
		JLabel namePolicyLabel = (JLabel) factoryManager
				.getComponent("BASIC_NamePolicyLabel");
		ParamCombo namePolicyCombo = (ParamCombo) factoryManager
				.getComponent("BASIC_NamePolicy");

		/*---- 输出面板 -------*/
		outPane = new JPanel();
		outPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("indigo.basic.outputTitle")));
		// Five columns, with labels in column 1 and combos in column 3; rows 1 and 3 hold the
		// double-sided and naming policy pairs.
		double[][] size = { { 10, -2, 10, -1,
				5 }, { -1, 20, -1, 20,
				-1, 20, -1 } };
		outPane.setLayout(new TableLayout(size));
		outPane.add(doubleLabel, "1,1,l,f");
		outPane.add(doubleCombo, "3,1,f,f");
		outPane.add(namePolicyLabel, "1,3,l,f");
		outPane.add(namePolicyCombo, "3,3,f,f");

		/*---- INX提交设置Pane -------*/

		inxPane = new JPanel();
		// This is the only titled border that wraps the etched border made at the top of jbInit;
		// the other groups use createTitledBorder with just a title.
		inxPane.setBorder(BorderFactory.createTitledBorder(border,
				param.getResourceString("inx.submit")));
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

		// Split label and field share row 0, and the range group spans both columns in row 1.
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
		// Putting both radio buttons in one group makes the whole-range and custom-range choices
		// mutually exclusive.
		ButtonGroup bGroup = new ButtonGroup();
		bGroup.add(all);
		bGroup.add(select);
		// Custom range row, laid out left to right: radio button, from label and field, to label
		// and field, with 10-pixel struts between them.
		JPanel rangePane = new JPanel();
		rangePane.setLayout(new BoxLayout(rangePane, BoxLayout.X_AXIS)); // 水平
		rangePane.add(select);
		rangePane.add(Box.createHorizontalStrut(10));
		rangePane.add(fromLabel);
		rangePane.add(Box.createHorizontalStrut(10));
		rangePane.add(from);
		rangePane.add(Box.createHorizontalStrut(10));
		rangePane.add(toLabel);
		rangePane.add(Box.createHorizontalStrut(10));
		rangePane.add(to);
		submitPane.add(all, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));
		submitPane.add(rangePane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));
		inxPane.add(submitPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
						5, 0, 5), 0, 0));
        // Placed at the top of the right column, directly above outPutAndProofPane, which starts
        // at y 55 where this panel's 55-pixel height ends.
        JPanel graphicPane = (JPanel)graphicFactory.creatComp(417, true);

		// The es_ES language gets a wider layout: the left column grows from 330 to 370 pixels,
		// and the right column starts at x 385 instead of 345 and is 415 wide instead of 375. The
		// y positions and heights are the same in both branches.
		if(param.getLanguage().equals("es_ES")){
			add(paperPane, new XYConstraints(10, 5, 370, 265));
	        add(graphicPane, new XYConstraints(385, 5, 415, 55));
			add(copyPane, new XYConstraints(10, 265, 370, 115));
			add(outPutAndProofPane, new XYConstraints(385, 55, 415, 210));
			add(outPane, new XYConstraints(385, 265, 415, 115));
			add(inxPane, new XYConstraints(10, 380, 415, 132));
		}else{
			add(paperPane, new XYConstraints(10, 5, 330, 265));
			add(graphicPane, new XYConstraints(345, 5, 375, 55));
			add(copyPane, new XYConstraints(10, 265, 330, 115));
			add(outPutAndProofPane, new XYConstraints(345, 55, 375, 210));
			add(outPane, new XYConstraints(345, 265, 375, 115));
			add(inxPane, new XYConstraints(10, 380, 375, 132));
		}

		// Runs last because setButton and the width and height fields must exist before listeners
		// are attached to them.
		addAction();
	}

	/**
	 * Attaches three listeners: the edit button opens the paper name dialog, and leaving the width
	 * or height field copies its current text into the matching fit field. Only focus loss
	 * triggers the copy; focusGained does nothing.
	 */
	private void addAction() {
		setButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				creatPaperSetDlg();
			}
		});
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
	}

	/**
	 * Reloads the paper names from the server, replaces the combo's model, then reselects the name
	 * held by the factory manager. Names arrive as one string separated by form feed characters,
	 * so "A\fB" becomes the two items A and B. Does nothing before getInpaperTypePane has created
	 * the combo.
	 */
	public void refresh() {
		if (paperNameCombo != null) {
			String names = getPaperNameList();
			String nameList[] = names.split("\f");
			DefaultComboBoxModel model = new DefaultComboBoxModel(nameList);
			paperNameCombo.setModel(model);
			String selPaperName = factoryManager.getPaperName();
			paperNameCombo.setSelectedItem(selPaperName);
		}
	}

	/**
	 * Builds the paper name row: a label, a combo filled from the server list, and the edit button
	 * in a toolbar. Selecting a name sets the paper-type combo's assistant parameter to a bar
	 * followed by the name, for example "|Coated" for the name Coated. The combo is registered
	 * with the factory manager under BASIC_PaperType, both as a component and as a param combo.
	 */
	private JPanel getInpaperTypePane() {

		JLabel inPaperLabel = new JLabel();
		String names = getPaperNameList();
		String nameList[] = names.split("\f");
		paperNameCombo = new ParamCombo(nameList);
		paperNameCombo.setDoubleName(false);

		paperNameCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String paperName = (String) paperNameCombo.getSelectedItem();
				inPaperCombo.setAssistantParam("|" + paperName);
			}
		});

		String inputDisc = param.getResourceString("indigo.basic.papername");
		inPaperLabel.setText(inputDisc);
		setButton = new JButton(ResourceLoader
				.getImageIcon("../images/system/job/Setting.png"));
		setButton.setText(param.getResourceString("indigo.basic.edit"));

		HorToolBarPane buttonBar = new HorToolBarPane();
		buttonBar.add(setButton);
		JPanel paperTypePane = new JPanel();
		// Seven columns: label in column 1, combo in column 3, toolbar in column 5, all on row 1;
		// the zero-width outer columns keep the row flush with the paper panel's edges.
		double[][] size = {
				{ 0, -2, 10, -1, 3,
						-2, 0 },
				{ -1, 20, -1 } };
		paperTypePane.setLayout(new TableLayout(size));

		paperTypePane.add(inPaperLabel, "1,1,l,f");
		paperTypePane.add(paperNameCombo, "3,1,f,f");
		paperTypePane.add(buttonBar, "5,1,l,f");

		factoryManager.putComp("BASIC_PaperType", paperNameCombo);
		factoryManager.putParamCombo("BASIC_PaperType", paperNameCombo);
		return paperTypePane;

	}

	/**
	 * Requests the tray name list by sending an INI payload whose BasicParam section has oper=get,
	 * reloads the same accessor from the reply, and reads pageType from the PageTypeList section.
	 */
	private String getPaperNameList() {
		String names = "";
		INIFileAccessor iniFile = new INIFileAccessor(true);
		iniFile.add("BasicParam", "oper", "get");
		String aspxName = "jtparam.aspx?act=loadtraynamelist&";
		try {
			String iniString = Communication.doGet(aspxName, iniFile, true);
			iniFile.reload(new StringReader(iniString));
			names = iniFile.get("PageTypeList", "pageType");
			// A missing key gives the empty string, as does any exception. Splitting "" by \f
			// yields one empty element, so the combo then holds a single blank item.
			if (names == null) {
				names = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return names;
	}

	/**
	 * Opens a 400 by 300, non-resizable dialog titled with the paper name resource, centred on the
	 * parent frame, and hands it paperNameCombo before showing it.
	 */
	private void creatPaperSetDlg() {

		PaperTypeSetDialog settingDlg = new PaperTypeSetDialog(factoryManager
				.getParent().getParentFrame(),
				param.getResourceString("indigo.basic.papername"), true);
		settingDlg.setSize(400, 300);
		settingDlg.setResizable(false);
		FrameUtil.centerWindow(factoryManager.getParent().getParentFrame(),
				settingDlg);
		settingDlg.setPaperNameCombo(paperNameCombo);
		settingDlg.setVisible(true);
	}

	/**
	 * Gives the same result as isParameterValid, to which it delegates.
	 */
	public boolean checkParam() {
		if (isParameterValid()) {
			return true;
		}
		return false;
	}

	/**
	 * Checks the copy spinner, the four offset fields, the paper width and height, and the two fit
	 * fields. Each field that fails its isShouldYieldFocus check is asked for focus, in that
	 * order. The method returns true only if all nine pass.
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
		// Each check is read again here rather than stored from the loop of focus requests above,
		// so any single failing field makes the result false.
		if (!(amountSpinner.isShouldYieldFocus()
				&& horField.isShouldYieldFocus()
				&& verField.isShouldYieldFocus()
				&& verField1.isShouldYieldFocus()
				&& horField1.isShouldYieldFocus()
				&& widthField.isShouldYieldFocus()
				&& heightField.isShouldYieldFocus()
				&& fitWidthField.isShouldYieldFocus() && fitHeightField
					.isShouldYieldFocus())) {
			return false;
		}

		return true;
	}

	public static void main(String[] args) {
	}
}
