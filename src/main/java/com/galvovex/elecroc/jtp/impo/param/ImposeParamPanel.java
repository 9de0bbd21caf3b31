/*
 * Builds the Swing panel where imposition settings are entered. The settings are grouped into
 * titled sections: general, preview, proof line, position, bleed, creep and others. Each section
 * is a sub-panel at absolute bounds, and those bounds depend on whether SystemParam reports the
 * language "es_ES", "english" or anything else. The constructor builds every section and sizes the
 * panel before it registers the listeners, so defaults set while building fire no handlers. The
 * listeners keep dependent controls consistent: the bleed-to-fold boxes reset and lock their value
 * fields, the page-size check and auto-fit boxes gate the tolerance and page-size controls, and a
 * shared document listener enables the scale box only while some creep value has a non-zero digit.
 */
package com.galvovex.elecroc.jtp.impo.param;

import com.galvovex.elecroc.common.BindingMethod;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.field.UnitField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ImposeParamPanel extends JPanel {

	private static final long serialVersionUID = 4727108979473185646L;

	/**
	 * Shared settings singleton supplying resource strings, the language, the unit type and the OS
	 * flag. It must stay declared above lineGroupLabel, whose initializer already calls it.
	 */
	private SystemParam param = SystemParam.getInstance();

	private JPanel generalPane = new JPanel();

	private JLabel lbPageNum = new JLabel();

	/**
	 * Shows "1" and is disabled in initGeneralPane, so it is not editable from this panel.
	 */
	protected IntField totalPages = new IntField();

	private JLabel lblBindMode = new JLabel();

	/**
	 * Holds BindingMethod constants, shown through a renderer that displays each constant's
	 * getName().
	 */
	protected JComboBox bindMethod = new JComboBox();

	protected JLabel lineGroupLabel = new JLabel(param.getResourceString("param.layoutPlan.SheetCount"));

	/**
	 * Starts hidden together with lineGroupLabel and is shown only while the selected binding
	 * method is LineSaddleStitch.
	 */
	protected IntField lineGroupIntField = new IntField(1, 999, 2);

	private JPanel othersPane = new JPanel();

	/**
	 * When checked, it enables the page-size and offset controls and autoFitSurfaceBox, and it
	 * unchecks and locks checkPageSizeBox.
	 */
	protected JCheckBox autoFitImposeBox = new JCheckBox();

	protected JCheckBox autoFitSurfaceBox = new JCheckBox();

	protected JLabel wLabel = new JLabel();

	protected JLabel hLabel = new JLabel();

	protected JLabel xLabel = new JLabel();

	protected JLabel yLabel = new JLabel();

	protected JLabel offsetLabel = new JLabel();

	protected FloatField wField = new FloatField();

	protected FloatField hField = new FloatField();

	protected FloatField xField = new FloatField();

	protected FloatField yField = new FloatField();

	protected JCheckBox symmetry = new JCheckBox();

	protected JPanel pageSize = new JPanel();

	private JLabel colorModeLab = new JLabel();

	protected JComboBox colorModeList = new JComboBox();

	protected JCheckBox autoBlankErrorBox = new JCheckBox();

	/**
	 * Gates toleranceLab, toleranceField and toleranceUnit. They are switched either by a user
	 * click or through setCheckPageSize.
	 */
	protected JCheckBox checkPageSizeBox = new JCheckBox();

	private JLabel toleranceLab = new JLabel();

	private JLabel toleranceUnit = new JLabel();

	/**
	 * Accepts unsigned input only and shows 5 fraction digits for unit type 1, otherwise 4.
	 */
	protected UnitField toleranceField = new UnitField(0.0, 999999.0, 0);

	private JLabel commentLab = new JLabel();

	protected JTextField commentField = new JTextField();

	private JPanel positionPane = new JPanel();

	private JPanel evenPagePane = new JPanel();

	private JPanel oddPagePane = new JPanel();

	private JLabel locationLabel4 = new JLabel();

	private JLabel locationLabel2 = new JLabel();

	private JLabel locationLabel1 = new JLabel();

	private JLabel locationLabel3 = new JLabel();

	/**
	 * The four position offsets are signed, capped at 999999.0 and default to "0.0". Odd-page
	 * values go in oddPagePane and even-page values in evenPagePane.
	 */
	protected UnitField evenTransverse = new UnitField();

	protected UnitField evenLognitudinal = new UnitField();

	protected UnitField oddLognitudinal = new UnitField();

	protected UnitField oddTransverse = new UnitField();

	private JPanel bleedPane = new JPanel();

	private JPanel topBleedSetupPane = new JPanel();

	/**
	 * Each side's checkbox starts checked and disables that side's value field. Its listener
	 * resets the field to zero whenever the box is toggled.
	 */
	protected JCheckBox topBleedToFold = new JCheckBox();

	protected UnitField topbleedvalue = new UnitField();

	private JPanel rightBleedPane = new JPanel();

	protected JCheckBox rightBleedToFold = new JCheckBox();

	protected UnitField rightbleedvalue = new UnitField();

	private JPanel bottomBleedPane = new JPanel();

	protected JCheckBox bottomBleedToFold = new JCheckBox();

	protected UnitField bottombleedvalue = new UnitField();

	private JPanel leftBleedSetupPane = new JPanel();

	protected JCheckBox leftBleedToFold = new JCheckBox();

	protected UnitField leftbleedvalue = new UnitField();

	private JPanel creepPane = new JPanel();

	private JPanel innerCreepPane = new JPanel();

	/**
	 * Each of the four creep fields stores itself as the "owner" property of its own document,
	 * which UpdateEventHandler uses to recognise the event source.
	 */
	protected UnitField innerCreepy = new UnitField();

	protected UnitField innerCreepx = new UnitField();

	private JLabel jLabel2 = new JLabel();

	private JLabel jLabel1 = new JLabel();

	private JPanel outerCreepPane = new JPanel();

	protected UnitField outerCreepy = new UnitField();

	private JLabel jLabel7 = new JLabel();

	protected UnitField outerCreepx = new UnitField();

	private JLabel jLabel6 = new JLabel();

	/**
	 * Enabled by UpdateEventHandler only while at least one creep field has a non-zero digit. It
	 * is also cleared whenever all four fields read as zero.
	 */
	JCheckBox scale = new JCheckBox();

	private JPanel previewPanel = new JPanel();

	private JLabel previewResolutionLabel = new JLabel();

	protected JComboBox previewResolutionBox = new JComboBox();

	JPanel proofLinePane = new JPanel();

	JCheckBox blueRimBox = new JCheckBox();

	JCheckBox embeddedBox = new JCheckBox();
	
	/**
	 * Stored by the constructor for use by the rest of the package.
	 */
	Impose impose;

	public ImposeParamPanel(Impose impose) {
		super();
		// The field must be assigned before the init calls, so that any of them can rely on it.
		this.impose = impose;

		// initialize builds every section and sets the final size, and regListeners runs last. As
		// a result, the setText and setSelected defaults applied while building trigger none of
		// the handlers.
		initialize();
		initUI();
		regListeners();
	}

	private void initialize() {
		// A starting size only; it is replaced at the end of this method by the measured extent of
		// the sections.
		this.setPreferredSize(new Dimension(590, 380));
		this.setLayout(null);
		initGeneralPane();
		initPreviewPane();
		initPositionPane();
		initBleedPane();
		initCreepPane();
		initOtherPane();
		initProofLinePane();
		// Must run after initGeneralPane, because it overwrites the bounds that method gave
		// totalPages and bindMethod.
		this.i18n();// 国际化
		// Size the panel to cover every section at the bounds chosen for the current language.
		int width = 0;
		int height = 0;
		for (Component c : this.getComponents()) {
			Rectangle b = c.getBounds();
			width = Math.max(width, b.x + b.width);
			height = Math.max(height, b.y + b.height);
		}
		// Worked example for a language other than es_ES or english. The bleed pane's right edge
		// is 480+180=660, the same as the others pane at 10+650=660. The others pane's bottom is
		// 340+140=480. The preferred size becomes 670 x 490; for "english", both right edges reach
		// 790, giving 800 x 490.
		this.setPreferredSize(new Dimension(width + 10, height + 10));
	}

	/**
	 * @see 样张线.
	 */
	private void initProofLinePane() {
		// 蓝边

		blueRimBox.setOpaque(false);
		// The proof-line section holds this one checkbox at fixed bounds inside a null-layout
		// pane.
		blueRimBox.setText(param.getResourceString("impos.p1.ProofLine"));
		blueRimBox.setBounds(new Rectangle(20, 18, 160, 27));

		String title = param.getResourceString("impos.p1.ProofLineTitle");// 样张线
		proofLinePane.setBorder(new TitledBorder(title));
		proofLinePane.setOpaque(false);
		// The right-hand column x is 400 for es_ES, 376 for english and 246 otherwise. The same
		// values are used by previewPanel (y 10) and positionPane (y 128), so the three sections
		// stack in one column. Any other language value falls to the last branch.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			proofLinePane.setBounds(new Rectangle(400, 62, 220, 53));
		} else if (SystemParam.getInstance().getLanguage().equals("english")) {
			proofLinePane.setBounds(new Rectangle(376, 62, 227, 53));
		} else {
			proofLinePane.setBounds(new Rectangle(246, 62, 227, 53));
		}
		proofLinePane.setLayout(null);
		proofLinePane.add(blueRimBox, null);
		this.add(proofLinePane, null);
	}

	/**
	 * @see 常规.
	 */
	private void initGeneralPane() {
		// Spanish bounds split further by macOS. The non-mac Spanish controls get 30-px widths,
		// and only the Spanish branch later switches generalPane to GridBagLayout.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) { // 西语情况

			if (SystemParam.getInstance().isMacOS()) {
				lbPageNum.setBounds(new Rectangle(10, 24, 180, 22));
				totalPages.setBounds(new Rectangle(202, 23, 92, 22));
				lblBindMode.setBounds(new Rectangle(15, 50, 175, 22));
				bindMethod.setBounds(new Rectangle(202, 50, 92, 22));
				// Every branch starts the line-group controls hidden. Only the item listener below
				// makes them visible.
				lineGroupIntField.setVisible(false);
				lineGroupLabel.setVisible(false);
				lineGroupIntField.setBounds(new Rectangle(150, 75, 112, 22));
				lineGroupLabel.setBounds(new Rectangle(10, 75, 140, 22));

			} else {
				lbPageNum.setBounds(new Rectangle(10, 24, 30, 22));
				totalPages.setBounds(new Rectangle(142, 23, 30, 22));
				lblBindMode.setBounds(new Rectangle(10, 50, 30, 22));
				bindMethod.setBounds(new Rectangle(142, 50, 30, 22));
				lineGroupIntField.setVisible(false);
				lineGroupLabel.setVisible(false);
				lineGroupLabel.setBounds(new Rectangle(10, 75, 30, 22));
				lineGroupIntField.setBounds(new Rectangle(142, 75, 30, 22));

			}
		} else {

			lbPageNum.setBounds(new Rectangle(10, 24, 80, 22));
			totalPages.setBounds(new Rectangle(102, 23, 112, 22));
			lblBindMode.setBounds(new Rectangle(10, 50, 80, 22));
			bindMethod.setBounds(new Rectangle(102, 50, 112, 22));
			lineGroupIntField.setVisible(false);
			lineGroupLabel.setVisible(false);
			lineGroupIntField.setBounds(new Rectangle(150, 75, 112, 22));
			lineGroupLabel.setBounds(new Rectangle(10, 75, 140, 22));
		}

		lbPageNum.setText(param.getResourceString("impos.totalMaxPageNo"));
		lblBindMode.setText(param.getResourceString("impos.p1.bindlist"));

		totalPages.setText("1");
		totalPages.setEnabled(false);

		// The model is built from BindingMethod.values(), so items appear in enum declaration
		// order and the first constant starts selected.
		bindMethod.setModel(new DefaultComboBoxModel(BindingMethod.values()));
		bindMethod.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = -6584383048171008162L;

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// The cast holds because the model contains only BindingMethod values. Passing
				// getName() to the superclass makes it the label text, and the tooltip repeats the
				// full name when a narrow combo cuts it off.
				BindingMethod method = (BindingMethod) value;
				JLabel label = (JLabel) super.getListCellRendererComponent(list, method.getName(), index, isSelected,
						cellHasFocus);
				label.setOpaque(true);
				label.setToolTipText(method.getName());
				return label;
			}
		});

		// JComboBox fires DESELECTED for the old item and then SELECTED for the new one, and this
		// handler ignores the state change. Going from LineSaddleStitch to another method, the
		// deselect event first shows the controls and the select event then hides them. The final
		// state is therefore set by the newly selected item.
		bindMethod.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				BindingMethod bindingMethod = (BindingMethod) e.getItem();
				if (bindingMethod == BindingMethod.LineSaddleStitch) {
					lineGroupIntField.setVisible(true);
					lineGroupLabel.setVisible(true);
				} else {
					lineGroupIntField.setVisible(false);
					lineGroupLabel.setVisible(false);
				}
			}
		});

		embeddedBox.setBounds(new Rectangle(7, 75, 180, 22));
		embeddedBox.setOpaque(false);
		embeddedBox.setText(param.getResourceString("impos.p1.surfaceFont"));

		generalPane.setBorder(new TitledBorder(param.getResourceString("word.general")));
		generalPane.setOpaque(false);

		// The general pane is 390 px wide for es_ES, 360 for english and 230 otherwise. The creep
		// pane below it uses similar widths.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			generalPane.setBounds(new Rectangle(10, 10, 390, 105));
		} else if (SystemParam.getInstance().getLanguage().equals("english")) {
			generalPane.setBounds(new Rectangle(10, 10, 360, 105));
		} else {
			generalPane.setBounds(new Rectangle(10, 10, 230, 105));
		}

		// Spanish uses a two-column grid: labels in column 0 with 5-px side insets, and fields in
		// column 1. The rows are page count, binding method and line group. Other languages keep a
		// null layout with the absolute bounds set above.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			generalPane.setLayout(new GridBagLayout());

			generalPane.add(lbPageNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
			generalPane.add(totalPages, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

			generalPane.add(lblBindMode, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
			generalPane.add(bindMethod, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

			generalPane.add(lineGroupLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
			generalPane.add(lineGroupIntField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

		} else {
			generalPane.setLayout(null);
			generalPane.add(lbPageNum, null);
			generalPane.add(totalPages, null);
			generalPane.add(bindMethod, null);
			generalPane.add(lblBindMode, null);
			generalPane.add(lineGroupLabel, null);
			generalPane.add(lineGroupIntField, null);
		}
		this.add(generalPane, null);
	}

	/**
	 * @see 其他
	 */
	private void initOtherPane() {
		// The page-size box lays out width and height in a single GridBag row. Its fields default
		// to 6 columns and 4 fraction digits.
		pageSize.setLayout(new GridBagLayout());
		pageSize.setBorder(new TitledBorder(param.getResourceString("impos.p1.pageSize")));
		wLabel.setText(param.getResourceString("impos.p1.width"));
		hLabel.setText(param.getResourceString("impos.p1.height"));
		xLabel.setText("X");
		yLabel.setText("Y");
		offsetLabel.setText(param.getResourceString("impos.p1.offset"));
		symmetry.setText(param.getResourceString("impos.p1.symmetry"));
		wField.setColumns(6);
		wField.setMaximumFractionDigits(4);
		hField.setColumns(6);
		hField.setMaximumFractionDigits(4);
		xField.setColumns(6);
		xField.setMaximumFractionDigits(4);
		yField.setColumns(6);
		yField.setMaximumFractionDigits(4);

		int unit = param.getUnitType();
		JLabel unitLabel1 = new JLabel();
		JLabel unitLabel2 = new JLabel();
		// Unit type 2 labels the sizes "point" and 0 labels them "mm". Any other value, including
		// 1, falls to the inch branch, which also widens the fields to 7 columns and 5 fraction
		// digits.
		if (unit == 2) {
			unitLabel1.setText("point");
			unitLabel2.setText("point");
		} else if (unit == 0) {
			unitLabel1.setText("mm");
			unitLabel2.setText("mm");
		} else {
			unitLabel1.setText("inch");
			unitLabel2.setText("inch");

			// inch 显示小数点后5位
			wField.setColumns(7);
			wField.setMaximumFractionDigits(5);
			hField.setColumns(7);
			hField.setMaximumFractionDigits(5);
			xField.setColumns(7);
			xField.setMaximumFractionDigits(5);
			yField.setColumns(7);
			yField.setMaximumFractionDigits(5);
		}

		// Columns 0–5 hold width label, width field, unit, height label, height field, unit. Only
		// the width field uses fill BOTH; the other cells use NONE.
		pageSize.add(wLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		pageSize.add(wField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
		pageSize.add(unitLabel1, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
		pageSize.add(hLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		pageSize.add(hField, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		pageSize.add(unitLabel2, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

		// Places the page-size box and the auto-fit-surface checkbox side by side, so they share
		// row 0 of the others pane.
		JPanel pageSizeHolder = new JPanel();
		pageSizeHolder.setLayout(new GridBagLayout());
		pageSizeHolder.add(pageSize, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		pageSizeHolder.add(autoFitSurfaceBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

		autoFitImposeBox.setText(param.getResourceString("impos.p1.AutoFitImpose"));
		autoFitSurfaceBox.setText(param.getResourceString("impos.p1.AutoFitSurface"));

		// Starts unselected and disabled. Only checking autoFitImposeBox enables it, and
		// unchecking that box clears it again.
		autoFitSurfaceBox.setSelected(false);
		autoFitSurfaceBox.setEnabled(false);

		autoBlankErrorBox.setText(param.getResourceString("impos.p1.errorForBlank"));
		autoBlankErrorBox.setOpaque(false);

		checkPageSizeBox.setText(param.getResourceString("impos.p1.checkPageSize"));

		toleranceLab.setText(param.getResourceString("impos.p1.checkTolerance"));

		toleranceUnit.setText(Unit.getLocaleUnitLabel());
		toleranceField.setColumns(6);
		// Unit type 1 (the inch branch above) gets 5 fraction digits, matching the other
		// unit-dependent fields in this panel.
		if (param.getUnitType() == 1) {
			toleranceField.setMaximumFractionDigits(5);
		} else {
			toleranceField.setMaximumFractionDigits(4);
		}

		toleranceField.setTooltipEnable(true);
		toleranceField.setSignedSupport(false);

		colorModeLab.setText(param.getResourceString("label.separation"));
		// Eight fixed colour-separation names. DefaultComboBoxModel selects the first element, so
		// "CMYK" is the initial choice.
		colorModeList.setModel(new DefaultComboBoxModel(new String[] { "CMYK", "CMYKO", "CMYKG", "CMYKB", "CMYKOG",
				"CMYKOB", "CMYKGB", "CMYKOGB" }));

		commentLab.setText(param.getResourceString("label.note"));

		// A left-aligned FlowLayout with zero gaps packs the checkbox, label, field and unit
		// tightly. For that reason the Spanish layout inserts a 5-px strut after the checkbox.
		JPanel checkPagePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		checkPagePane.setBorder(BorderFactory.createEmptyBorder());
		checkPagePane.add(checkPageSizeBox);
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {// 西语
			checkPagePane.add(Box.createHorizontalStrut(5));
		}
		checkPagePane.add(toleranceLab);
		checkPagePane.add(toleranceField);
		checkPagePane.add(toleranceUnit);

		JPanel commentPane = new JPanel(new GridBagLayout());
		commentPane.setBorder(BorderFactory.createEmptyBorder());
		commentPane.add(commentLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// With weightx 1.0 and horizontal fill, the comment field takes all the width the label
		// leaves. Its parent cell below also spans both columns with weight 1.0.
		commentPane.add(commentField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		othersPane.setLayout(new GridBagLayout());
		othersPane.setBorder(new TitledBorder(param.getResourceString("word.others")));
		othersPane.setOpaque(false);
		// The others pane is 780 px wide for es_ES and english, and 650 otherwise. It starts at y
		// 340, directly below the creep pane (128+212).
		if (SystemParam.getInstance().getLanguage().equals("es_ES")
				|| SystemParam.getInstance().getLanguage().equals("english")) {
			othersPane.setBounds(new Rectangle(10, 340, 780, 140));
		} else {
			othersPane.setBounds(new Rectangle(10, 340, 650, 140));
		}

		// The grid has three rows. Row 0 holds auto-fit impose and the page-size holder, pulled up
		// 5 px by the negative top inset. Row 1 holds the blank-error box and the page-check
		// strip, indented 50 px. Row 2 holds the comment field across both columns.
		othersPane.add(autoFitImposeBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		othersPane.add(pageSizeHolder, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(-5, 0, 0, 0), 0, 0));
		othersPane.add(autoBlankErrorBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		othersPane.add(checkPagePane, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 50, 5, 5), 0, 0));
		othersPane.add(commentPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));

		this.add(othersPane, null);
	}

	/**
	 * @see 预览.
	 */
	private void initPreviewPane() {
		// Only the label width changes with language: 85 px for Spanish and 65 otherwise. The
		// combo stays at x 109.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {

			previewResolutionLabel.setBounds(new Rectangle(25, 20, 85, 22));
		} else {
			previewResolutionLabel.setBounds(new Rectangle(25, 20, 65, 22));
		}
		previewResolutionLabel.setText(param.getResourceString("label.resolution"));

		previewResolutionLabel.setAlignmentX(0.0F);
		previewResolutionLabel.setHorizontalAlignment(SwingConstants.LEFT);

		// The first item added to an empty combo becomes its selection, so "36 DPI" is selected
		// until changed.
		previewResolutionBox.addItem("36 DPI");
		previewResolutionBox.addItem("72 DPI");
		previewResolutionBox.addItem("144 DPI");

		previewResolutionBox.setBounds(new Rectangle(109, 20, 109, 22));

		previewPanel.setLayout(null);
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			previewPanel.setBounds(new Rectangle(400, 10, 220, 50));
		} else if (SystemParam.getInstance().getLanguage().equals("english")) {

			previewPanel.setBounds(new Rectangle(376, 10, 227, 50));
		} else {
			previewPanel.setBounds(new Rectangle(246, 10, 227, 50));
		}
		previewPanel.setBorder(new TitledBorder(param.getResourceString("command.preview")));
		previewPanel.setOpaque(false);
		previewPanel.add(previewResolutionBox, null);
		previewPanel.add(previewResolutionLabel, null);

		this.add(previewPanel, null);
	}

	/**
	 * @see 位置调整
	 */
	private void initPositionPane() {
		// locationLabel1 and locationLabel2 are later added to oddPagePane, and locationLabel3 and
		// locationLabel4 to evenPagePane. Each pane pairs a horizontal row at y≈22 with a vertical
		// row at y≈44.
		evenTransverse.setBounds(new Rectangle(109, 22, 90, 20));
		evenTransverse.setText("0.0");
		evenTransverse.setSignedSupport(true);
		evenTransverse.setMax(999999.0);
		evenTransverse.setMaximumFractionDigits(4);
		evenLognitudinal.setBounds(new Rectangle(109, 44, 90, 20));
		evenLognitudinal.setText("0.0");
		evenLognitudinal.setSignedSupport(true);
		evenLognitudinal.setMax(999999.0);
		evenLognitudinal.setMaximumFractionDigits(4);
		locationLabel4.setText(param.getResourceString("label.Vertical"));
		locationLabel4.setBounds(new Rectangle(8, 44, 84, 20));
		locationLabel1.setHorizontalAlignment(SwingConstants.LEFT);
		locationLabel1.setText(param.getResourceString("label.horizontal"));
		locationLabel1.setBounds(new Rectangle(10, 22, 84, 20));
		oddLognitudinal.setText("0.0");
		oddLognitudinal.setSignedSupport(true);
		oddLognitudinal.setBounds(new Rectangle(109, 45, 90, 20));
		oddLognitudinal.setMax(999999.0);
		oddLognitudinal.setMaximumFractionDigits(4);
		oddTransverse.setText("0.0");
		oddTransverse.setSignedSupport(true);
		oddTransverse.setBounds(new Rectangle(109, 23, 90, 20));
		oddTransverse.setMax(999999.0);
		oddTransverse.setMaximumFractionDigits(4);
		locationLabel3.setText(param.getResourceString("label.horizontal"));
		locationLabel3.setBounds(new Rectangle(8, 22, 89, 20));
		locationLabel2.setHorizontalAlignment(SwingConstants.LEFT);
		locationLabel2.setText(param.getResourceString("label.Vertical"));
		locationLabel2.setBounds(new Rectangle(10, 44, 89, 20));

		/*--------------------------位置大小默认精度刷新-----------------------------*/
		if (param.getUnitType() == 1) {
			evenTransverse.setMaximumFractionDigits(5);
			evenLognitudinal.setMaximumFractionDigits(5);
			oddLognitudinal.setMaximumFractionDigits(5);
			oddTransverse.setMaximumFractionDigits(5);

		}

		oddPagePane.setLayout(null);
		oddPagePane.setBorder(new TitledBorder(param.getResourceString("impos.p1.oddpage")));
		oddPagePane.setOpaque(false);
		if (SystemParam.getInstance().getLanguage().equals("es_ES")
				|| SystemParam.getInstance().getLanguage().equals("english")) {
			oddPagePane.setBounds(new Rectangle(15, 19, 203, 79));
		} else {
			oddPagePane.setBounds(new Rectangle(15, 19, 203, 79));
		}
		oddPagePane.setBounds(new Rectangle(15, 19, 203, 79));
		oddPagePane.add(oddTransverse, null);
		oddPagePane.add(locationLabel1, null);
		oddPagePane.add(locationLabel2, null);
		oddPagePane.add(oddLognitudinal, null);

		evenPagePane.setBorder(new TitledBorder(param.getResourceString("impos.p1.evenpage")));
		evenPagePane.setOpaque(false);
		if (SystemParam.getInstance().getLanguage().equals("es_ES")
				|| SystemParam.getInstance().getLanguage().equals("english")) {
			evenPagePane.setBounds(new Rectangle(15, 110, 203, 81));
		} else {
			evenPagePane.setBounds(new Rectangle(15, 110, 203, 81));
		}
		evenPagePane.setLayout(null);
		evenPagePane.add(evenTransverse, null);
		evenPagePane.add(locationLabel3, null);
		evenPagePane.add(evenLognitudinal, null);
		evenPagePane.add(locationLabel4, null);

		// The title ends with Unit.getLocaleUnitLabel() in parentheses, matching the bleed and
		// creep section titles.
		positionPane.setBorder(new TitledBorder(param.getResourceString("impos.p1.locationControl") + "  ("
				+ Unit.getLocaleUnitLabel() + ")"));
		positionPane.setOpaque(false);
		// y 128 puts this pane below the proof-line pane, which ends at 62+53=115. The x matches
		// the other right-column panes.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			positionPane.setBounds(new Rectangle(400, 128, 220, 200));
		} else if (SystemParam.getInstance().getLanguage().equals("english")) {

			positionPane.setBounds(new Rectangle(376, 128, 228, 200));
		} else {
			positionPane.setBounds(new Rectangle(246, 128, 228, 200));
		}
		positionPane.setLayout(null);
		positionPane.add(evenPagePane, null);
		positionPane.add(oddPagePane, null);

		this.add(positionPane, null);
	}

	/**
	 * @see 出血控制.
	 */
	private void initBleedPane() {
		// Spanish defaults use a comma, "0,0", and wider 115-px checkboxes instead of 95. The
		// toggle listeners write the same language-specific zero, so defaults and resets always
		// look alike.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {

			topbleedvalue.setText("0,0");
			bottombleedvalue.setText("0,0");
			leftbleedvalue.setText("0,0");
			rightbleedvalue.setText("0,0");

			topBleedToFold.setBounds(new Rectangle(11, 18, 115, 20));
			bottomBleedToFold.setBounds(new Rectangle(11, 18, 115, 20));
			leftBleedToFold.setBounds(new Rectangle(11, 18, 115, 20));
			rightBleedToFold.setBounds(new Rectangle(11, 18, 115, 20));

		} else {
			topbleedvalue.setText("0.0");
			bottombleedvalue.setText("0.0");
			leftbleedvalue.setText("0.0");
			rightbleedvalue.setText("0.0");

			topBleedToFold.setBounds(new Rectangle(11, 18, 95, 20));
			bottomBleedToFold.setBounds(new Rectangle(11, 18, 95, 20));
			leftBleedToFold.setBounds(new Rectangle(11, 18, 95, 20));
			rightBleedToFold.setBounds(new Rectangle(11, 18, 95, 20));
		}
		topbleedvalue.setSignedSupport(true);
		topbleedvalue.setBounds(new Rectangle(30, 39, 90, 20));
		topbleedvalue.setMax(999999.0);
		// Bleed fields default to 3 fraction digits. The unit-type block further down raises all
		// four to 5 for unit type 1.
		topbleedvalue.setMaximumFractionDigits(3);

		topBleedToFold.setText(param.getResourceString("impos.p1.BleedToFold"));
		topBleedToFold.setOpaque(false);
		// Each side starts with bleed to fold checked. The listeners that react to this box are
		// registered later in regListeners, so this default does not run them and the value
		// field is disabled here to match.
		topBleedToFold.setSelected(true);
		topbleedvalue.setEnabled(false);

		bottombleedvalue.setSignedSupport(true);
		bottombleedvalue.setBounds(new Rectangle(30, 39, 90, 20));
		bottombleedvalue.setMax(999999.0);
		bottombleedvalue.setMaximumFractionDigits(3);

		bottomBleedToFold.setText(param.getResourceString("impos.p1.BleedToFold"));
		bottomBleedToFold.setOpaque(false);
		bottomBleedToFold.setSelected(true);
		bottombleedvalue.setEnabled(false);

		leftbleedvalue.setSignedSupport(true);
		leftbleedvalue.setBounds(new Rectangle(30, 39, 90, 20));
		leftbleedvalue.setMax(999999.0);
		leftbleedvalue.setMaximumFractionDigits(3);

		leftBleedToFold.setText(param.getResourceString("impos.p1.BleedToFold"));
		leftBleedToFold.setOpaque(false);
		leftBleedToFold.setSelected(true);
		leftbleedvalue.setEnabled(false);

		rightbleedvalue.setSignedSupport(true);
		rightbleedvalue.setBounds(new Rectangle(30, 39, 90, 20));
		rightbleedvalue.setPreferredSize(new Dimension(40, 20));
		rightbleedvalue.setMax(999999.0);
		rightbleedvalue.setMaximumFractionDigits(3);

		rightBleedToFold.setText(param.getResourceString("impos.p1.BleedToFold"));

		// Placed after every bleed field's 3-digit call, so for unit type 1 the 5-digit setting is
		// the one that remains.
		if (param.getUnitType() == 1) {
			topbleedvalue.setMaximumFractionDigits(5);
			bottombleedvalue.setMaximumFractionDigits(5);
			leftbleedvalue.setMaximumFractionDigits(5);
			rightbleedvalue.setMaximumFractionDigits(5);
		}

		rightBleedToFold.setOpaque(false);
		rightBleedToFold.setSelected(true);
		rightbleedvalue.setEnabled(false);

		// The four side panes are stacked at x 18 and y 21, 90, 163 and 235, each 155x67. Each
		// holds its checkbox at (11,18) and its value field at (30,39).
		topBleedSetupPane.setLayout(null);
		topBleedSetupPane.setBorder(new TitledBorder(param.getResourceString("impos.p1.topMargin")));
		topBleedSetupPane.setOpaque(false);
		topBleedSetupPane.setBounds(new Rectangle(18, 21, 155, 67));
		topBleedSetupPane.add(topBleedToFold, null);
		topBleedSetupPane.add(topbleedvalue, null);

		bottomBleedPane.setLayout(null);
		bottomBleedPane.setBorder(new TitledBorder(param.getResourceString("impos.p1.bottomMargin")));
		bottomBleedPane.setOpaque(false);
		bottomBleedPane.setBounds(new Rectangle(18, 90, 155, 67));
		bottomBleedPane.add(bottomBleedToFold, null);
		bottomBleedPane.add(bottombleedvalue, null);

		leftBleedSetupPane.setLayout(null);
		leftBleedSetupPane.setBorder(new TitledBorder(param.getResourceString("impos.p1.leftMargin")));
		leftBleedSetupPane.setOpaque(false);
		leftBleedSetupPane.setPreferredSize(new Dimension(1, 1));
		leftBleedSetupPane.setBounds(new Rectangle(18, 163, 155, 67));
		leftBleedSetupPane.add(leftBleedToFold, null);
		leftBleedSetupPane.add(leftbleedvalue, null);

		rightBleedPane.setLayout(null);
		rightBleedPane.setBorder(new TitledBorder(param.getResourceString("impos.p1.rightMargin")));
		rightBleedPane.setOpaque(false);
		rightBleedPane.setBounds(new Rectangle(18, 235, 155, 67));
		rightBleedPane.add(rightBleedToFold, null);
		rightBleedPane.add(rightbleedvalue, null);

		bleedPane.setBorder(new TitledBorder(param.getResourceString("impos.p1.bleedControl") + "  ("
				+ Unit.getLocaleUnitLabel() + ")"));
		bleedPane.setLayout(null);
		bleedPane.add(bottomBleedPane, null);
		bleedPane.add(leftBleedSetupPane, null);
		bleedPane.add(rightBleedPane, null);
		bleedPane.add(topBleedSetupPane, null);
		bleedPane.setOpaque(false);

		// The bleed column sits at x 620 for es_ES, 610 for english and 480 otherwise. These right
		// edges (810, 790, 660) are what initialize measures for the panel width.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			bleedPane.setBounds(new Rectangle(620, 10, 190, 316));
		} else if (SystemParam.getInstance().getLanguage().equals("english")) {

			bleedPane.setBounds(new Rectangle(610, 10, 180, 316));
		} else {
			bleedPane.setBounds(new Rectangle(480, 10, 180, 316));
		}
		this.add(bleedPane, null);
	}

	/**
	 * @see 挤滚
	 */
	private void initCreepPane() {
		// The inner pane pairs jLabel2 (horizontal) with innerCreepx and jLabel1 (vertical) with
		// innerCreepy. The outer pane pairs jLabel6 with outerCreepx and jLabel7 with outerCreepy.
		jLabel1.setText(param.getResourceString("label.Vertical"));
		jLabel1.setBounds(new Rectangle(10, 44, 84, 20));
		innerCreepy.setMaximumFractionDigits(4);
		innerCreepx.setBounds(new Rectangle(109, 23, 90, 20));
		innerCreepx.setSignedSupport(true);
		innerCreepx.setText("0.0");
		innerCreepx.setMax(999999.0);

		if (param.getUnitType() == 1) {
			innerCreepx.setMaximumFractionDigits(5);
		} else {
			innerCreepx.setMaximumFractionDigits(4);
		}

		// UpdateEventHandler receives only the DocumentEvent. Storing the field as the document's
		// "owner" property lets the handler confirm the event came from a creep field.
		innerCreepx.getDocument().putProperty("owner", innerCreepx);
		jLabel2.setBounds(new Rectangle(10, 22, 84, 20));
		jLabel2.setText(param.getResourceString("label.horizontal"));
		innerCreepy.setBounds(new Rectangle(109, 45, 90, 20));
		innerCreepy.setSignedSupport(true);
		innerCreepy.setText("0.0");
		innerCreepy.setMax(999999.0);

		if (param.getUnitType() == 1) {
			innerCreepy.setMaximumFractionDigits(5);
		} else {
			innerCreepy.setMaximumFractionDigits(4);
		}

		innerCreepy.getDocument().putProperty("owner", innerCreepy);
		// The creep texts were set to "0.0" before regListeners attached UpdateEventHandler, so
		// those defaults leave the scale box in its initial state.
		scale.setBounds(new Rectangle(15, 189, 89, 20));
		scale.setOpaque(false);
		scale.setText(param.getResourceString("impos.p1.scale"));

		innerCreepPane.setBorder(new TitledBorder(param.getResourceString("impos.p1.innerCreep")));
		innerCreepPane.setOpaque(false);
		// The inner pane is 283 px wide for es_ES and english, and 223 otherwise. The outer pane
		// uses 283 and 203.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")
				|| SystemParam.getInstance().getLanguage().equals("english")) {
			innerCreepPane.setBounds(new Rectangle(15, 19, 283, 79));
		} else {
			innerCreepPane.setBounds(new Rectangle(15, 19, 283 - 60, 79));
		}
		innerCreepPane.setLayout(null);
		innerCreepPane.add(jLabel2, null);
		innerCreepPane.add(jLabel1, null);
		innerCreepPane.add(innerCreepx, null);
		innerCreepPane.add(innerCreepy, null);

		jLabel6.setText(param.getResourceString("label.horizontal"));
		jLabel6.setBounds(new Rectangle(8, 22, 89, 20));
		outerCreepx.setBounds(new Rectangle(109, 22, 90, 20));
		outerCreepx.setSignedSupport(true);
		outerCreepx.setText("0.0");
		outerCreepx.setMax(999999.0);
		if (param.getUnitType() == 1)
			outerCreepx.setMaximumFractionDigits(5);
		else
			outerCreepx.setMaximumFractionDigits(4);
		outerCreepx.getDocument().putProperty("owner", outerCreepx);
		jLabel7.setText(param.getResourceString("label.Vertical"));
		jLabel7.setBounds(new Rectangle(8, 44, 89, 20));
		outerCreepy.setBounds(new Rectangle(109, 44, 90, 20));
		outerCreepy.setSignedSupport(true);
		outerCreepy.setText("0.0");
		outerCreepy.setMax(999999.0);
		if (param.getUnitType() == 1)
			outerCreepy.setMaximumFractionDigits(5);
		else
			outerCreepy.setMaximumFractionDigits(4);
		outerCreepy.getDocument().putProperty("owner", outerCreepy);

		outerCreepPane.setBorder(new TitledBorder(param.getResourceString("impos.p1.outerCreep")));
		outerCreepPane.setOpaque(false);

		if (SystemParam.getInstance().getLanguage().equals("es_ES")
				|| SystemParam.getInstance().getLanguage().equals("english")) {

			outerCreepPane.setBounds(new Rectangle(15, 110, 203 + 80, 81));
		} else {
			outerCreepPane.setBounds(new Rectangle(15, 110, 203, 81));
		}

		outerCreepPane.setLayout(null);
		outerCreepPane.add(jLabel7, null);
		outerCreepPane.add(jLabel6, null);
		outerCreepPane.add(outerCreepx, null);
		outerCreepPane.add(outerCreepy, null);

		creepPane.setBorder(new TitledBorder(param.getResourceString("impos.p1.creepset") + "  ("
				+ Unit.getLocaleUnitLabel() + ")"));
		creepPane.setOpaque(false);

		// The creep pane sits at x 10, y 128, below the general pane (10+105). It is 390, 358 or
		// 228 px wide, in step with the general pane widths.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {

			creepPane.setBounds(new Rectangle(10, 128, 390, 212));
		} else if (SystemParam.getInstance().getLanguage().equals("english")) {

			creepPane.setBounds(new Rectangle(10, 128, 358, 212));
		} else {
			creepPane.setBounds(new Rectangle(10, 128, 228, 212));
		}
		creepPane.setLayout(null);

		creepPane.add(outerCreepPane, null);
		creepPane.add(innerCreepPane, null);
		creepPane.add(scale, null);
		this.add(creepPane, null);

	}

	/**
	 * @see 事件注册.
	 */
	private void regListeners() {
		// One handler instance serves all four creep documents. It re-reads every field on each
		// event, so it does not matter which field changed.
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		innerCreepx.getDocument().addDocumentListener(updateEventHandler);
		innerCreepy.getDocument().addDocumentListener(updateEventHandler);
		outerCreepx.getDocument().addDocumentListener(updateEventHandler);
		outerCreepy.getDocument().addDocumentListener(updateEventHandler);
		// Both branches write zero in the language's format, so toggling either way discards a
		// typed value. Example: with the box unchecked the user types 3, then checks the box; the
		// field shows "0.0" and is disabled, and unchecking gives back an enabled "0.0". The item
		// event fires after the change, so isSelected reports the new state.
		topBleedToFold.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (topBleedToFold.isSelected()) {
					if (SystemParam.getInstance().getLanguage().equals("es_ES")) {

						topbleedvalue.setText("0,0");
					} else {
						topbleedvalue.setText("0.0");
					}
					topbleedvalue.setEnabled(false);
				} else {
					topbleedvalue.setEnabled(true);
					if (SystemParam.getInstance().getLanguage().equals("es_ES")) {

						topbleedvalue.setText("0,0");
					} else {
						topbleedvalue.setText("0.0");
					}
				}
			}
		});
		// Same handling as the top side, applied to the bottom value field.
		bottomBleedToFold.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (bottomBleedToFold.isSelected()) {
					if (SystemParam.getInstance().getLanguage().equals("es_ES")) {

						bottombleedvalue.setText("0,0");
					} else {
						bottombleedvalue.setText("0.0");
					}
					bottombleedvalue.setEnabled(false);
				} else {
					bottombleedvalue.setEnabled(true);
					if (SystemParam.getInstance().getLanguage().equals("es_ES")) {

						bottombleedvalue.setText("0,0");
					} else {
						bottombleedvalue.setText("0.0");
					}
				}
			}
		});
		// Same handling as the top side, applied to the left value field.
		leftBleedToFold.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (leftBleedToFold.isSelected()) {
					if (SystemParam.getInstance().getLanguage().equals("es_ES")) {

						leftbleedvalue.setText("0,0");
					} else {
						leftbleedvalue.setText("0.0");
					}
					leftbleedvalue.setEnabled(false);
				} else {
					leftbleedvalue.setEnabled(true);
					if (SystemParam.getInstance().getLanguage().equals("es_ES")) {

						leftbleedvalue.setText("0,0");
					} else {
						leftbleedvalue.setText("0.0");
					}
				}
			}
		});
		// Same handling as the top side, applied to the right value field.
		rightBleedToFold.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (rightBleedToFold.isSelected()) {
					if (SystemParam.getInstance().getLanguage().equals("es_ES")) {

						rightbleedvalue.setText("0,0");
					} else {
						rightbleedvalue.setText("0.0");
					}
					rightbleedvalue.setEnabled(false);
				} else {
					rightbleedvalue.setEnabled(true);
					if (SystemParam.getInstance().getLanguage().equals("es_ES")) {

						rightbleedvalue.setText("0,0");
					} else {
						rightbleedvalue.setText("0.0");
					}
				}
			}
		});

		// An ActionListener fires on user clicks but not on setSelected. Code that sets the box
		// directly must therefore also set the tolerance controls, as setCheckPageSize and the
		// auto-fit handler do.
		checkPageSizeBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				boolean checkPageSize = checkPageSizeBox.isSelected();
				toleranceLab.setEnabled(checkPageSize);
				toleranceField.setEnabled(checkPageSize);
				toleranceUnit.setEnabled(checkPageSize);
			}
		});

		// Trace: checking auto-fit enables the page-size and offset controls and
		// autoFitSurfaceBox, then unchecks and locks the page check. Because setSelected fires no
		// action, the tolerance controls are disabled explicitly.
		autoFitImposeBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				boolean autoFitImpose = autoFitImposeBox.isSelected();
				pageSizeAndOffsetEnableOrNot(autoFitImpose);
				if (autoFitImpose) {
					autoFitSurfaceBox.setEnabled(autoFitImpose);

					checkPageSizeBox.setSelected(false);
					checkPageSizeBox.setEnabled(false);
					toleranceLab.setEnabled(false);
					toleranceField.setEnabled(false);
					toleranceUnit.setEnabled(false);
				} else {
					// Unchecking auto-fit disables and clears autoFitSurfaceBox and unlocks the
					// page check. That box stays unselected, so the tolerance controls stay
					// disabled until the user checks it again.
					autoFitSurfaceBox.setEnabled(autoFitImpose);

					autoFitSurfaceBox.setSelected(false);
					checkPageSizeBox.setEnabled(true);
				}
			}
		});
	}

	/**
	 * @param isEnabled
	 * @see 启用自动适应拼大版.
	 */
	protected void pageSizeAndOffsetEnableOrNot(boolean isEnabled) {
		// Switches the enabled state of ten controls: the X, Y, width and height labels and
		// fields, symmetry and the offset label. autoFitSurfaceBox is handled separately by the
		// caller.
		xLabel.setEnabled(isEnabled);
		xField.setEnabled(isEnabled);
		yLabel.setEnabled(isEnabled);
		yField.setEnabled(isEnabled);
		wLabel.setEnabled(isEnabled);
		wField.setEnabled(isEnabled);
		hLabel.setEnabled(isEnabled);
		hField.setEnabled(isEnabled);
		symmetry.setEnabled(isEnabled);
		offsetLabel.setEnabled(isEnabled);
	}

	/**
	 * @param checkPageSize
	 * @see　检查页面大小
	 */
	protected void setCheckPageSize(boolean checkPageSize) {
		// Programmatic counterpart of the page-check click handler. The box is locked while
		// auto-fit impose is checked, while its selection and the three tolerance controls follow
		// the argument.
		if (autoFitImposeBox.isSelected()) {
			checkPageSizeBox.setEnabled(false);
		} else {
			checkPageSizeBox.setEnabled(true);
		}
		checkPageSizeBox.setSelected(checkPageSize);
		toleranceLab.setEnabled(checkPageSize);
		toleranceField.setEnabled(checkPageSize);
		toleranceUnit.setEnabled(checkPageSize);
	}

	/** 国际化 **/
	private void i18n() {
		// Uses isEnglishLocale rather than the getLanguage string tested elsewhere. It widens the
		// two general fields to 153 px at x 73.
		if (param.isEnglishLocale()) {
			totalPages.setBounds(new Rectangle(73, 23, 153, 22));
			bindMethod.setBounds(new Rectangle(73, 50, 153, 22));
		}
	}

	/** 占位 **/
	private void initUI() {
	}

	void innerCreepy_actionPerformed(ActionEvent e) {

	}

	//对挤滚文本的更新的处理
	//目的是为了使scale复选框根据四个文本框内容灰显
	class UpdateEventHandler implements DocumentListener {
		/**
		 * Plain text documents report attribute changes here. Typed and deleted text arrive
		 * through insertUpdate and removeUpdate.
		 */
		@Override
		public void changedUpdate(DocumentEvent e) {

		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			// Document listeners run after the edit, so these texts already include the inserted
			// characters.
			String innerCreepXText = innerCreepx.getText();
			String innerCreepYText = innerCreepy.getText();
			String outerCreepXText = outerCreepx.getText();
			String outerCreepYText = outerCreepy.getText();
			Object owner = e.getDocument().getProperty("owner");
			// The two tests are exact opposites. All-zero disables the scale box and clears its
			// selection; anything else re-enables it but does not restore a previous selection.
			// Example: typing "5" into "0.0" gives "0.05", whose digits "005" are non-zero, so the
			// box becomes enabled.
			if (owner == innerCreepx || owner == innerCreepy || owner == outerCreepx || owner == outerCreepy) {
				if (iszero(innerCreepXText) && iszero(innerCreepYText) && iszero(outerCreepXText)
						&& iszero(outerCreepYText)) {
					scale.setEnabled(false);
					scale.setSelected(false);
				}
				if (!(iszero(innerCreepXText) && iszero(innerCreepYText) && iszero(outerCreepXText) && iszero(outerCreepYText))) {
					scale.setEnabled(true);
				}
			}
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			// Mirrors insertUpdate, because deleting characters can also flip a value between zero
			// and non-zero. Example: deleting the 5 from "0.5" leaves "0.", which reads as zero.
			// JTextField.setText also passes through here as a removal before the insert.
			String innerCreepXText = innerCreepx.getText();
			String innerCreepYText = innerCreepy.getText();
			String outerCreepXText = outerCreepx.getText();
			String outerCreepYText = outerCreepy.getText();
			Object owner = e.getDocument().getProperty("owner");
			if (owner == innerCreepx || owner == innerCreepy || owner == outerCreepx || owner == outerCreepy) {
				if (iszero(innerCreepXText) && iszero(innerCreepYText) && iszero(outerCreepXText)
						&& iszero(outerCreepYText)) {
					scale.setEnabled(false);
					scale.setSelected(false);
				}
				if (!(iszero(innerCreepXText) && iszero(innerCreepYText) && iszero(outerCreepXText) && iszero(outerCreepYText))) {
					scale.setEnabled(true);
				}
			}
		}

		/**
		 * Keeps only the ASCII digits, so signs, "." or "," separators and letters are ignored;
		 * "-0,0" becomes "00" and counts as zero. Null or empty text counts as zero. Text with no
		 * digits at all, such as "-", leaves the loop unrun and returns false, so it counts as
		 * non-zero.
		 */
		public boolean iszero(String text) {
			String digits = "";
			boolean result = false;
			if (text == null || "".equals(text)) {
				result = true;
			} else {
				for (int i = 0; i < text.length(); i++) {
					if (text.charAt(i) >= (int) '0' && text.charAt(i) <= (int) '9') {
						digits += text.charAt(i);
					}
				}
			}

			// Stops at the first digit that is not '0'. Reaching the end therefore means every
			// kept digit was '0'.
			for (int j = 0; j < digits.length(); j++) {
				if (digits.charAt(j) != '0') {
					result = false;
					break;
				} else {
					result = true;
				}
			}
			return result;
		}
	}
}
