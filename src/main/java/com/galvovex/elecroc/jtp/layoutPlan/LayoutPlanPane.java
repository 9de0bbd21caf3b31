/*
 * Builds and runs a Swing panel for editing layout-planning settings, loading them from and saving
 * them to a LayoutPlanParameter. jbInit creates every control and places them so the booklet
 * panels (binding, page, creep, cover, booklet preview) and the stack-stitch panels (spacing,
 * stack preview) share grid cells, and only one set is shown at a time. addListener wires the
 * controls so that checkbox, radio, combo and cover changes call changePlanType, updateLayoutPlan,
 * bindListBoxChange, changeCover and changeSheetPreview, which show, hide, enable and disable
 * related controls. setParamToUI copies stored values into the controls and then reapplies these
 * rules in a fixed order. getParamFromUI writes every control back, converting lengths to save
 * units.
 */
package com.galvovex.elecroc.jtp.layoutPlan;

import com.galvovex.elecroc.common.BindingMethod;
import com.galvovex.elecroc.common.BindingPosition;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 排版 UI
 */
public class LayoutPlanPane extends JPanel{

	/**
	 * Shared singleton that supplies localized labels and the current unit type; the unit type is
	 * read again on each load, save and limit update rather than cached here.
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Kept only by the first constructor; setParamToUI and getParamFromUI work on the object
	 * passed to them, not on this field.
	 */
	private LayoutPlanParameter jtpDataParam = null;
	
	public JCheckBox layoutPlanBox; //layoutPlanning
	public JRadioButton bookletRadioButton; //Booklet
	public JRadioButton stackStichRadioButton; //Stack Stich
	/**
	 * Makes the booklet and stack-stitch choices mutually exclusive; until one is selected,
	 * changePlanType treats the panel as being in stack-stitch mode.
	 */
	public ButtonGroup planGroup = new ButtonGroup(); //planGroup
	
	public JPanel bindPanel;
	public JLabel bindListLabel; //bindList
	public JComboBox bindListBox;
	public JComboBox bindPositionBox;
	public JLabel sheetCountLabel; //sheetCount
	public IntField sheetCountField;
	
	public JPanel pagePanel;
	public JLabel alignmentLabel;
	public JRadioButton alignmentSpineButton; //spine
	public JRadioButton centerButton; //center
	public ButtonGroup pageGroup = new ButtonGroup(); //pageGroup
	public JLabel bindAreaLabel;
	public FloatField bindAreaField;
	public JLabel bindAreaUnitLabel;
	public JCheckBox fitPageBox; //fitpage
	
	public JPanel creepPanel;
	public JLabel innerCreepLabel;
	public FloatField innerCreepField;
	public JLabel innerCreepUnitLabel;
	public JLabel outerCreepLabel;
	public FloatField outerCreepField;
	public JLabel outerCreepUnitLabel;
	
	public JPanel coverPanel;
	public JCheckBox coverBox;
	public JLabel inputTrayLabel;
	public ParamCombo inputTrayBox;
	public JLabel printFrontCoverLabel;
	public JCheckBox frontCoverBox;
	public JCheckBox frontCover2Box;
	public JLabel printBackCoverLabel;
	public JCheckBox backCoverBox;
	public JCheckBox backCover2Box;
	
	public JPanel stackPanel;
	public JLabel pageSpacingLabel;
	public FloatField spaceField;
	public JLabel spaceUnitLabel;
	public JCheckBox fitToPageBox;
	public JCheckBox duplexPrintBox;
	
	
	public JPanel stackPreviewPanel;
	public JLabel stackPreviewLabel;
	public JLabel duplexPreviewLabel;
	
	public JPanel booketPreviewPanel;
	public JLabel leftLabel; //leftSheet
	public JLabel rightLabel; //rightSheet
	public JLabel topLabel; //topSheet

	/**
	 * jbInit must run before addListener because the listeners are attached to components that
	 * jbInit creates; no plan type is selected until setParamToUI is called.
	 */
	public LayoutPlanPane(LayoutPlanParameter jtpDataParam){
		
		this.jtpDataParam = jtpDataParam;
		jbInit(jtpDataParam);
		addListener();
	}

	/**
	 * Builds the same component tree and listeners; controls keep their construction defaults
	 * until setParamToUI fills them.
	 */
	public LayoutPlanPane(FactoryManager factoryManager) {
		jbInit(jtpDataParam);
		addListener();
	}

	/**
	 * Lays out the panel as a two-column grid: the left column holds the mode row and the settings
	 * panels in rows 0 to 4, and the right column holds the preview panels across rows 1 to 4.
	 */
	private void jbInit(LayoutPlanParameter kctDataParam) {
		this.setLayout(new GridBagLayout());
		
		JPanel jPanel1 = new JPanel();
		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 3));
		layoutPlanBox = new JCheckBox(param.getResourceString("param.layoutPlan.Plan"));
		bookletRadioButton = new JRadioButton(param.getResourceString("param.layoutPlan.Booklet"));
		stackStichRadioButton = new JRadioButton(param.getResourceString("param.layoutPlan.StackStich"));
		planGroup.add(bookletRadioButton);
		planGroup.add(stackStichRadioButton);
		jPanel1.add(layoutPlanBox);
		jPanel1.add(bookletRadioButton);
		jPanel1.add(stackStichRadioButton);
		
		bindPanel = new JPanel();
		bindPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("param.layoutPlan.Bind")));
		bindPanel.setLayout(new GridBagLayout());
		bindListLabel = new JLabel(param.getResourceString("impos.p1.bindlist"));
		bindListBox = new JComboBox();
		// DefaultComboBoxModel selects its first element when built from an array, so SaddleStitch
		// starts out selected, and bindListBoxChange can cast the selection without finding it
		// empty.
		bindListBox.setModel(new DefaultComboBoxModel(new BindingMethod[]{BindingMethod.SaddleStitch, BindingMethod.LineSaddleStitch, BindingMethod.PerfectBound}));
		// Shows each method's getName text while the model keeps the enum constants;
		// getParamFromUI saves name(), not this display text.
		bindListBox.setRenderer(new DefaultListCellRenderer(){
			private static final long serialVersionUID = -6584383048171008162L;

			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected, boolean cellHasFocus) {
				BindingMethod method = (BindingMethod) value;
				// The display string is passed as the value, so the superclass renders a plain
				// text label, which is then forced opaque so the selection background is painted.
				JLabel com1 = 	(JLabel) super.getListCellRendererComponent(list, method.getName(), index, isSelected, cellHasFocus);
				com1.setOpaque(true);
				return com1;
			}
		});
		bindPositionBox = new JComboBox();
		// The items follow BindingPosition.values() order, and changeSheetPreview relies on that
		// order through selected indexes 0, 1 and 2.
		bindPositionBox.setModel(new DefaultComboBoxModel(BindingPosition.values()));
		bindPositionBox.setRenderer(new DefaultListCellRenderer(){
			private static final long serialVersionUID = -6584383048171008162L;
			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected, boolean cellHasFocus) {
				BindingPosition method = (BindingPosition) value;
				JLabel com1 = 	(JLabel) super.getListCellRendererComponent(list, method.getName(), index, isSelected, cellHasFocus);
				com1.setOpaque(true);
				return com1;
			}
		});
		
		sheetCountLabel = new JLabel(param.getResourceString("param.layoutPlan.SheetCount"));
		// Sheet count is editable only when LineSaddleStitch is chosen; bindListBoxChange disables
		// it for every other binding method.
		sheetCountField = new IntField(0, 100, 0);
		sheetCountField.setTooltipEnable(true);
		sheetCountField.setColumns(5);
		
		bindPanel.add(bindListLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		bindPanel.add(bindListBox, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		bindPanel.add(bindPositionBox, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		bindPanel.add(sheetCountLabel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		// weightx 1 lets the field take spare width, while the right inset of 50 keeps it from
		// running to the panel edge.
		bindPanel.add(sheetCountField, new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 5, 50), 0, 0));
		
		pagePanel = new JPanel();
		pagePanel.setLayout(new GridBagLayout());
		pagePanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("param.layoutPlan.Page")));
		alignmentLabel = new JLabel(param.getResourceString("param.layoutPlan.Alignment"));
		alignmentSpineButton = new JRadioButton(param.getResourceString("param.layoutPlan.AlignmentSpine"));
		centerButton= new JRadioButton(param.getResourceString("param.layoutPlan.Center"));
		pageGroup.add(alignmentSpineButton);
		pageGroup.add(centerButton);
		bindAreaLabel = new JLabel(param.getResourceString("param.layoutPlan.BindArea"));
		bindAreaField = new FloatField(0, 100, 0);
		bindAreaField.setTooltipEnable(true);
		bindAreaField.setColumns(5);
		// The unit label text is set once here from Unit.getLocaleUnitLabel and is not changed
		// anywhere else in this class.
		bindAreaUnitLabel = new JLabel(Unit.getLocaleUnitLabel());
		fitPageBox = new JCheckBox(param.getResourceString("param.layoutPlan.FitPage"));
		
		pagePanel.add(alignmentLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		pagePanel.add(alignmentSpineButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		pagePanel.add(centerButton, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		pagePanel.add(bindAreaLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		pagePanel.add(bindAreaField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 50), 0, 0));
		// Shares cell (1,1) with bindAreaField; the 95-pixel left inset pushes the label over the
		// part of the cell the field leaves free through its right inset of 50.
		pagePanel.add(bindAreaUnitLabel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 95, 5, 5), 0, 0));
		pagePanel.add(fitPageBox, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		
		creepPanel= new JPanel();
		creepPanel.setLayout(new GridBagLayout());
		creepPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("param.layoutPlan.Creep")));
		//內侧余量
		innerCreepLabel = new JLabel(param.getResourceString("param.layoutPlan.InnerCreep"));
		innerCreepField = new FloatField(0, 100, 0);
		innerCreepField.setColumns(5);
		innerCreepField.setTooltipEnable(true);
		innerCreepUnitLabel = new JLabel(Unit.getLocaleUnitLabel());
		//外侧余量
		outerCreepLabel = new JLabel(param.getResourceString("param.layoutPlan.OuterCreep"));
		outerCreepField = new FloatField(0, 100, 0);
		outerCreepField.setTooltipEnable(true);
		outerCreepField.setColumns(5);
		outerCreepUnitLabel = new JLabel(Unit.getLocaleUnitLabel());
		
		creepPanel.add(innerCreepLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		creepPanel.add(innerCreepField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));
		creepPanel.add(innerCreepUnitLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		creepPanel.add(outerCreepLabel, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		creepPanel.add(outerCreepField, new GridBagConstraints(4, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));
		creepPanel.add(outerCreepUnitLabel, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		
		
		coverPanel= new JPanel();
		coverPanel.setLayout(new GridBagLayout());
		coverPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("param.layoutPlan.cover")));
		coverBox = new JCheckBox(param.getResourceString("param.layoutPlan.cover"));
		inputTrayLabel = new JLabel(param.getResourceString("bizhub.StatusPane.InputTray"));
		inputTrayBox = new ParamCombo();
		printFrontCoverLabel = new JLabel(param.getResourceString("param.layoutPlan.printFrontCover"));
		frontCoverBox = new JCheckBox(param.getResourceString("konica.CoversPanel.FrontCover"));
		frontCover2Box = new JCheckBox(param.getResourceString("param.layoutPlan.FrontCover2"));
		printBackCoverLabel = new JLabel(param.getResourceString("param.layoutPlan.printBackcover"));
		backCoverBox = new JCheckBox(param.getResourceString("konica.CoversPanel.BackCover"));
		backCover2Box = new JCheckBox(param.getResourceString("param.layoutPlan.BackCover3"));
		
		coverPanel.add(coverBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		coverPanel.add(inputTrayLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		coverPanel.add(inputTrayBox, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		coverPanel.add(printFrontCoverLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 5), 0, 0));
		coverPanel.add(frontCoverBox, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		coverPanel.add(frontCover2Box, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		coverPanel.add(printBackCoverLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 5), 0, 0));
		coverPanel.add(backCover2Box, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		coverPanel.add(backCoverBox, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		// Glue in column 3 spanning the rows with weights 1,1 soaks up extra space, so the cover
		// controls stay packed to the left.
		coverPanel.add(Box.createGlue(), new GridBagConstraints(3, 1, 1, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		/*booklet detail*****************************/
		ImageIcon leftIcon = ResourceLoader.getImageIcon("../images/layoutPlan/leftSheet.png");
		// The three binding-position images are loaded by relative path and placed in the same
		// cell (0,0) of the booklet preview, and changeSheetPreview shows only one of them.
		leftLabel = new JLabel(leftIcon);
		ImageIcon rightIcon = ResourceLoader.getImageIcon("../images/layoutPlan/rightSheet.png");
		rightLabel = new JLabel(rightIcon);
		ImageIcon topIcon = ResourceLoader.getImageIcon("../images/layoutPlan/topSheet.png");
		topLabel = new JLabel(topIcon);

		booketPreviewPanel = new JPanel();
		booketPreviewPanel.setLayout(new GridBagLayout());
		booketPreviewPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("param.layoutPlan.Preview")));
		booketPreviewPanel.add(leftLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		booketPreviewPanel.add(rightLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		booketPreviewPanel.add(topLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		/*stack Stitch detail **************************/
		pageSpacingLabel = new JLabel(param.getResourceString("param.layoutPlan.pageSpacing"));
		spaceField = new FloatField(0, 100, 0);
		spaceField.setColumns(5);
		spaceField.setTooltipEnable(true);
		spaceUnitLabel = new JLabel(Unit.getLocaleUnitLabel());
		fitToPageBox = new JCheckBox(param.getResourceString("param.layoutPlan.FitPage"));
		
		// The duplex checkbox is added only to stackPanel, so it is visible only in stack-stitch
		// mode.
		duplexPrintBox = new JCheckBox(param.getResourceString("konica.SetupPanel.Duplex"));

		ImageIcon stackIcon = ResourceLoader.getImageIcon("../images/layoutPlan/stackPreview.png");
		stackPreviewLabel = new JLabel(stackIcon);
		ImageIcon duplexIcon = ResourceLoader.getImageIcon("../images/layoutPlan/duplexPreview.png");
		duplexPreviewLabel = new JLabel(duplexIcon);
		
		stackPreviewPanel = new JPanel();
		stackPreviewPanel.setLayout(new GridBagLayout());
		stackPreviewPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("param.layoutPlan.Preview")));
		stackPreviewPanel.add(stackPreviewLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		// Both stack previews sit in cell (0,0); setParamDoubleFace shows one and hides the other
		// according to the duplex choice.
		stackPreviewPanel.add(duplexPreviewLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		
		stackPanel = new JPanel();
		stackPanel.setLayout(new GridBagLayout());
		stackPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("param.layoutPlan.Page")));
		stackPanel.add(pageSpacingLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		stackPanel.add(spaceField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		stackPanel.add(spaceUnitLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		stackPanel.add(fitToPageBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		stackPanel.add(duplexPrintBox, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		
		// booklet and stack stitch panels share cells; only one set is visible at a time
		this.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
		this.add(bindPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		// stackPanel takes only row 1, so in stack-stitch mode rows 2 to 4 collapse, because the
		// page, creep and cover panels are hidden.
		this.add(stackPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		this.add(pagePanel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		this.add(creepPanel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		this.add(coverPanel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		// The preview panels span rows 1 to 4 with weights 1,1, so they take all spare space, and
		// the left-column panels keep their preferred widths.
		this.add(booketPreviewPanel, new GridBagConstraints(1, 1, 1, 4, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		this.add(stackPreviewPanel, new GridBagConstraints(1, 1, 1, 4, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));

	}

	/**
	 * Visibility follows only the booklet button: when neither button is selected, booklet is
	 * false and the stack-stitch panels show.
	 */
	public void changePlanType(){
		boolean booklet = bookletRadioButton.isSelected();
		bindPanel.setVisible(booklet);
		pagePanel.setVisible(booklet);
		creepPanel.setVisible(booklet);
		coverPanel.setVisible(booklet);
		booketPreviewPanel.setVisible(booklet);
		stackPanel.setVisible(!booklet);
		stackPreviewPanel.setVisible(!booklet);
		duplexPrintBox.setVisible(!booklet);
	}
	
	/**
	 * Chooses the preview by selected index in BindingPosition.values() order: index 1 shows only
	 * rightLabel, for example. Index -1 (no selection) or any index above 2 falls to default and
	 * leaves the labels as they were.
	 */
	public void changeSheetPreview(){
		switch (bindPositionBox.getSelectedIndex()) {
		case 0:
			leftLabel.setVisible(true);
			rightLabel.setVisible(false);
			topLabel.setVisible(false);
			break;
		case 1:
			leftLabel.setVisible(false);
			rightLabel.setVisible(true);
			topLabel.setVisible(false);
			break;
		case 2:
			leftLabel.setVisible(false);
			rightLabel.setVisible(false);
			topLabel.setVisible(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Enables or disables every settings panel together, ignoring binding-specific rules: turning
	 * the plan on re-enables sheetCountField even for SaddleStitch. Callers must run
	 * bindListBoxChange afterwards to restore those rules, as the layoutPlanBox listener and
	 * setParamToUI do. layoutPlanBox itself is never disabled here, so the plan can always be
	 * switched back on.
	 */
	public void updateLayoutPlan(){
		boolean enabled = layoutPlanBox.isSelected();
		bookletRadioButton.setEnabled(enabled);
		stackStichRadioButton.setEnabled(enabled);
		setJpanelEnable(bindPanel, enabled);
		setJpanelEnable(pagePanel, enabled);
		setJpanelEnable(creepPanel, enabled);
		setJpanelEnable(coverPanel, enabled);
		setJpanelEnable(booketPreviewPanel, enabled);
		setJpanelEnable(stackPanel, enabled);
		setJpanelEnable(stackPreviewPanel, enabled);
		duplexPrintBox.setEnabled(enabled);
	}
	
	/**
	 * Reaches only the direct children of the panel; controls inside a nested container and the
	 * panel's own titled border are left unchanged.
	 */
	void setJpanelEnable(JPanel panel , boolean enabled){
		for (Component comp : panel.getComponents()) {
			comp.setEnabled(enabled);
		}
	}
	
	/**
	 * Sets sheet count and cover enablement by binding method. SaddleStitch: sheet count off,
	 * cover controls on. LineSaddleStitch: sheet count on, cover off. Any other method, such as
	 * PerfectBound: both off. It needs a non-null combo selection for the cast.
	 */
	void bindListBoxChange(){
		if(((BindingMethod)bindListBox.getSelectedItem()).equals(BindingMethod.SaddleStitch)){
			sheetCountField.setEnabled(false);
			sheetCountLabel.setEnabled(false);
			// This turns on every cover child, including the tray and front/back checkboxes; the
			// changeCover call at the end turns those back off if coverBox is unchecked.
			setJpanelEnable(coverPanel, true);
		}else if(((BindingMethod)bindListBox.getSelectedItem()).equals(BindingMethod.LineSaddleStitch)){
			sheetCountField.setEnabled(true);
			sheetCountLabel.setEnabled(true);
			setJpanelEnable(coverPanel, false);
		}else{
			sheetCountField.setEnabled(false);
			sheetCountLabel.setEnabled(false);
			setJpanelEnable(coverPanel, false);
		}
		// Must follow the coverPanel update, because changeCover reads coverBox.isEnabled(). With
		// PerfectBound, coverBox is disabled first, so all cover details end up disabled even if
		// coverBox is checked.
		changeCover();
	}
	
	/**
	 * Each listener recomputes derived state from the current control values, so a handler can run
	 * repeatedly without building up changes.
	 */
	void addListener(){
		layoutPlanBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					updateLayoutPlan();
					changePlanType();
					changeSheetPreview();
					// Runs last because updateLayoutPlan has just enabled everything; when the
					// plan is unchecked it is skipped, so all settings stay disabled.
					if(layoutPlanBox.isSelected()) bindListBoxChange();
				}
			});
		
		// JComboBox also fires action events on programmatic setSelectedItem, so this runs during
		// setParamToUI too; setParamToUI's later updateLayoutPlan call overrides whatever it set.
		bindListBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					bindListBoxChange();
				}
			});
		
		bindPositionBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					changeSheetPreview();
				}
			});
		
		bookletRadioButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					changePlanType();
				}
			});
		
		stackStichRadioButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					changePlanType();
				}
			});
		
		// Only swaps the stack preview image here; the duplex value reaches the parameter object
		// when getParamFromUI reads the checkbox.
		duplexPrintBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					setParamDoubleFace(duplexPrintBox.isSelected());
				}
			});
		
		coverBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					changeCover();
				}
			});
	}
	
	/**
	 * The cover details are usable only when coverBox is both enabled and checked. For example,
	 * with SaddleStitch and coverBox unchecked the result is false, so the tray and front/back
	 * checkboxes are disabled.
	 */
	void changeCover(){
		boolean enabled = coverBox.isEnabled() && coverBox.isSelected();
		inputTrayBox.setEnabled(enabled);
		frontCoverBox.setEnabled(enabled);
		frontCover2Box.setEnabled(enabled);
		backCoverBox.setEnabled(enabled);
		backCover2Box.setEnabled(enabled);
	}
	
	/**
	 * 参数赋值给UI组建
	 * @param jtpDataParam
	 */
	public void setParamToUI(LayoutPlanParameter jtpDataParam) {
		//初始化FloatField的最大值
		setFieldMax();
		
		// setFieldMax runs first so the length fields have limits in the current unit before
		// values are set. Then plain values are copied, and the show/enable rules are reapplied in
		// the same order the layoutPlanBox listener uses.
		layoutPlanBox.setSelected(jtpDataParam.fz_IsUseLayoutPlan);
		// 1 means booklet and 0 means stack stitch. For any other value both calls pass false, and
		// a ButtonGroup ignores deselection, so the earlier choice (or none) stays.
		bookletRadioButton.setSelected(jtpDataParam.fz_ImposeType == 1);
		stackStichRadioButton.setSelected(jtpDataParam.fz_ImposeType == 0);
		// parseFromString turns the stored name back into an enum; this selection change fires the
		// bindListBox listener at once.
		bindListBox.setSelectedItem(BindingMethod.parseFromString(jtpDataParam.fz_BindingMethod));
		bindPositionBox.setSelectedItem(BindingPosition.parseFromString(jtpDataParam.fz_BindingPosition));
		sheetCountField.setIntValue(jtpDataParam.fz_SheetCount);
		
		alignmentSpineButton.setSelected(jtpDataParam.fz_PageAlignment == 1);
		centerButton.setSelected(jtpDataParam.fz_PageAlignment == 0);
		// Null or empty stored text leaves the field's previous text in place. Otherwise the
		// stored value is converted into the current unit with precision 2 for display.
		if(jtpDataParam.fz_BindArea != null && !jtpDataParam.fz_BindArea.isEmpty()){
			bindAreaField.setText(Unit.parseToDisplayData2(param.getUnitType(), String.valueOf(jtpDataParam.fz_BindArea), 2));
		}
		fitPageBox.setSelected(jtpDataParam.fz_PageFit);
		
		if(jtpDataParam.fz_InnerCreep != null && !jtpDataParam.fz_InnerCreep.isEmpty()){
			innerCreepField.setText(Unit.parseToDisplayData2(param.getUnitType(), String.valueOf(jtpDataParam.fz_InnerCreep), 2));
		}
		if(jtpDataParam.fz_OuterCreep != null && !jtpDataParam.fz_OuterCreep.isEmpty()){
			outerCreepField.setText(Unit.parseToDisplayData2(param.getUnitType(), String.valueOf(jtpDataParam.fz_OuterCreep), 2));
		}

		inputTrayBox.setSelectedValue(jtpDataParam.fz_Tray);
		frontCoverBox.setSelected(jtpDataParam.fz_FrontCover);
		frontCover2Box.setSelected(jtpDataParam.fz_FrontCover2);
		backCoverBox.setSelected(jtpDataParam.fz_BackCover);
		backCover2Box.setSelected(jtpDataParam.fz_BackCover3);
		if(jtpDataParam.fz_PageSpace != null && !jtpDataParam.fz_PageSpace.isEmpty()){
			spaceField.setText(Unit.parseToDisplayData2(param.getUnitType(), String.valueOf(jtpDataParam.fz_PageSpace), 2));
		}
		fitToPageBox.setSelected(jtpDataParam.fz_FitToPage);
		
		// setSelected on a checkbox fires no ActionEvent, so the duplex listener does not run, and
		// the preview is updated directly on the next line.
		duplexPrintBox.setSelected(jtpDataParam.fz_Duplex);
		setParamDoubleFace(jtpDataParam.fz_Duplex);
		// Applies the plan on/off enablement after all values are loaded, so it covers every
		// control, including those the combo listener touched earlier.
		updateLayoutPlan();
		// Setting coverBox fires no ActionEvent; its dependent controls are updated only through
		// bindListBoxChange below, which runs only when the plan is in use.
		coverBox.setSelected(jtpDataParam.fz_Cover);;
		changePlanType();
		if(jtpDataParam.fz_IsUseLayoutPlan) bindListBoxChange();
		changeSheetPreview();
	}
	
	/**
	 * The two labels share one cell, so exactly one of them is visible after each call.
	 */
	public void setParamDoubleFace(boolean duplex) {
		duplexPreviewLabel.setVisible(duplex);
		stackPreviewLabel.setVisible(!duplex);
	}

	/**
	 * UI组建值转化给param
	 * @param jtpDataParam
	 */
	public void getParamFromUI(LayoutPlanParameter jtpDataParam) {
		// Copies every control into the parameter object, including ones that are hidden or
		// disabled in the current mode, so values from the inactive mode are kept.
		jtpDataParam.fz_IsUseLayoutPlan = layoutPlanBox.isSelected();
		jtpDataParam.fz_ImposeType = bookletRadioButton.isSelected() ? 1 : 0 ;
		// Stores the enum constant name rather than the display name, which is the form
		// setParamToUI passes to parseFromString.
		jtpDataParam.fz_BindingMethod = ( (BindingMethod) bindListBox.getSelectedItem()).name();
		jtpDataParam.fz_BindingPosition =  ( (BindingPosition) bindPositionBox.getSelectedItem()).name();
		jtpDataParam.fz_SheetCount =  sheetCountField.getIntValue();
		jtpDataParam.fz_PageAlignment = alignmentSpineButton.isSelected() ? 1 : 0;
		// Length fields go from display units through convertToPoint, the reverse of the
		// parseToDisplayData2 step in setParamToUI; display uses 2 decimals and saving keeps 4.
		jtpDataParam.fz_BindArea = convertToPoint(bindAreaField.getText().trim());
		jtpDataParam.fz_PageFit = fitPageBox.isSelected();
		jtpDataParam.fz_InnerCreep = convertToPoint(innerCreepField.getText().trim());
		jtpDataParam.fz_OuterCreep = convertToPoint(outerCreepField.getText().trim());
		jtpDataParam.fz_Cover = coverBox.isSelected();
		jtpDataParam.fz_Tray = inputTrayBox.getSelectedValue();
		jtpDataParam.fz_FrontCover = frontCoverBox.isSelected();
		jtpDataParam.fz_FrontCover2 = frontCover2Box.isSelected();
		jtpDataParam.fz_BackCover = backCoverBox.isSelected();
		jtpDataParam.fz_BackCover3 = backCover2Box.isSelected();
		jtpDataParam.fz_PageSpace = convertToPoint(spaceField.getText().trim());
		jtpDataParam.fz_FitToPage = fitToPageBox.isSelected();
		jtpDataParam.fz_Duplex = duplexPrintBox.isSelected();
	}

	// converts a displayed value into save data, rounded to 4 places
	String convertToPoint(String value) {
		// parseToSaveData converts the text from the current unit type to save form, and
		// getRoundData then rounds it to 4 places.
		String bindArea = Unit.parseToSaveData(param.getUnitType(), value);
		return Unit.getRoundData(bindArea, 4);
	}

	/**
	 * Recomputes the upper limit of the four length fields for the current unit type; the integer
	 * sheet count field is not changed.
	 */
	private void setFieldMax() {
		int unitType = param.getUnitType();
		// limit of 100, scaled to the current unit type
		float max = 100;
		// A 100 mm limit in other units: with 25.4 mm per inch and 72 points per inch, type 2
		// gives 100 * 72 / 25.4 ≈ 283.46 and type 1 gives 100 / 25.4 ≈ 3.94; any other type keeps
		// 100.
		if (unitType == 2) {
			max = 100  * 72 / 25.4f;
		} else if (unitType == 1) {
			max = 100  / 25.4f;
		}
		
		// The same limit applies to binding area, both creep values and page spacing, because they
		// share one unit type.
		bindAreaField.setMax(max);
		innerCreepField.setMax(max);
		outerCreepField.setMax(max);
		spaceField.setMax(max);;
	}
	
}
