/*
 * Builds a Swing settings panel for paper, image offset, copy and finishing output, and split and
 * range submission options, and wires cross-checks among its combos. The constructor runs jbInit,
 * which asks BasicSetFactory and GraphicsFactory to create components by numeric id. It then
 * fetches the widgets back from the C2060FactoryManager by string key, sets numeric limits read
 * from SystemParam, and places everything in nested TableLayout, GridBagLayout and BoxLayout
 * panels on an absolute XYLayout. addAction then attaches listeners that grey out paper options
 * for input trays other than the first. They also reject print order "1" combined with duplex or
 * staple, using per-combo focus flags and remembered indexes as shared state. checkParam and
 * isParameterValid report whether seven bounded inputs all yield focus.
 */
package com.galvovex.elecroc.jtp.c2060;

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
import com.galvovex.elecroc.jtp.factory.ParamShowList;
import com.galvovex.elecroc.jtp.factory.combincomponets.EditParamButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Controls needed after construction by addAction or isParameterValid are kept as fields; many
 * others stay locals of jbInit and are reached only through the panels they are added to.
 */
public class OutputPane extends JPanel {

	private static final long serialVersionUID = 6290990635283814756L;
	/**
	 * This field and systemParam are both taken from SystemParam.getInstance(); jbInit reads
	 * resource strings and the language through param, and the configured limits and unit type
	 * through systemParam.
	 */
	private SystemParam param = SystemParam.getInstance();

    private SystemParam systemParam = SystemParam.getInstance();
    
    //纸张
    private ParamCombo paperSizeCombo;
    /**
     * Bounds are set in jbInit from the printer page width keys; isParameterValid checks this
     * field together with heightField.
     */
    private FloatField widthField;
    private FloatField heightField;
    private ParamCombo inPaperCombo;
    
    private JPanel inxPane;
    
    /**
     * This combo and the two JCheckBox fields coloredPaperCombo and punchedPaperCombo are enabled
     * only while inPaperCombo has index 0; paperMediumTypeCombo is not touched by that listener.
     */
    private ParamCombo paperWeightCombo ; 
    private ParamCombo paperMediumTypeCombo ;
    private JCheckBox coloredPaperCombo ; 
    private JCheckBox punchedPaperCombo ; 
    
    /**
     * Bounded by the printer amountMin and amountMax settings and checked first in
     * isParameterValid.
     */
    private JIntSpinner amountSpinner;
    
        //图像
    private FloatField horField;
    /**
     * horField and verField hold the IMAGE_Inverse offsets and verField1 and horField1 the
     * IMAGE_Obverse ones; all four get the same offsetMin/offsetMax bounds.
     */
    private FloatField verField;
    
    private FloatField verField1;
    private FloatField horField1;    
    
    /**
     * These three combos are cross-checked in addAction: print order value "1" cannot stand with a
     * duplex or staple value above zero.
     */
    private ParamCombo stapleCombo;
    public ParamCombo doubleCombo;
    private ParamCombo printOrderCombo;
    private IntField splitField;
    private IntField from;
    private IntField to;
    
    /**
     * All building happens in jbInit, so the panel is complete, listeners included, when the
     * constructor returns; factoryManager must be ready for every lookup jbInit makes.
     */
    public OutputPane(C2060FactoryManager factoryManager) {
        super();
        jbInit(factoryManager);
    }

    /**
     * Follows one pattern throughout: a factory creatComp call by numeric id, then
     * factoryManager.getComponent lookups by string key, then layout. Lookups are cast straight to
     * their expected types, so a component of another type fails with ClassCastException at its
     * cast.
     */
    private void jbInit(final C2060FactoryManager factoryManager) {
        XYLayout layout=new XYLayout();
        this.setLayout(layout);
        // Both factories are built over the same factoryManager, so components from either one are
        // fetched through it.
        BasicSetFactory basicSetFactory=new BasicSetFactory(factoryManager);
        GraphicsFactory graphicFactory = new GraphicsFactory(factoryManager);
        
        //纸张规格
        basicSetFactory.creatComp(101, false);
        // Looked up only after creatComp(101) above; the paper size label, combo, width and height
        // fields and their labels are all read from factoryManager by BASIC_ keys.
        JLabel paperSizeLabel = (JLabel)factoryManager.getComponent("BASIC_PaperSizeLabel");
        paperSizeCombo= (ParamCombo)factoryManager.getComponent("BASIC_PaperSize");
        // The edit button is linked to the paper size combo through setParamCombo right after
        // creation.
        EditParamButton button=new EditParamButton( factoryManager, 2, null);
        button.setParamCombo(paperSizeCombo);
        widthField= (FloatField)factoryManager.getComponent("BASIC_PaperWidth");
        // Page width limits come from the printer section through getInt and are converted with
        // the current systemParam unit type before becoming the field's min and max; heightField
        // below repeats this with the pageHeight keys.
        widthField.setMin(Unit.mmToDisplayValue( systemParam.getUnitType(), systemParam.getInt( "printer", "pageWidthMin", "1")));
        widthField.setMax(Unit.mmToDisplayValue( systemParam.getUnitType(),systemParam.getInt( "printer", "pageWidthMax", "1000")));
        heightField =(FloatField) factoryManager.getComponent("BASIC_PaperHeight");
        heightField.setMin(Unit.mmToDisplayValue( systemParam.getUnitType(),systemParam.getInt( "printer", "pageHeightMin", "1")));
        heightField.setMax(Unit.mmToDisplayValue( systemParam.getUnitType(),systemParam.getInt( "printer", "pageHeightMax", "1200")));
        JLabel widthLabel = (JLabel)factoryManager.getComponent("BASIC_PaperWidthLabel");
        JLabel heightLabel = (JLabel)factoryManager.getComponent("BASIC_PaperHeightLabel");
        JLabel widthUnitLabel = (JLabel)factoryManager.getComponent("BASIC_PaperWidthUnitLabel");
        JLabel heightUnitLabel = (JLabel)factoryManager.getComponent("BASIC_PaperHeightUnitLabel");
        JPanel paperSizeWidthAndHeightPanel = new JPanel();
        // Thirteen column sizes: the six controls sit at odd columns 1 to 11 and the even columns
        // between them are spacers; the middle row, index 1, is 20 high and holds every control.
        double[][]  paperSizeWidthAndHeightSize=new double[][]{{10,-2,10,-1,
        		3,-2,
        		20,-2,10,-1,
        		3,-2,
        		5},
        		{-1,20,-1}};
        paperSizeWidthAndHeightPanel.setLayout(new TableLayout(paperSizeWidthAndHeightSize));
        paperSizeWidthAndHeightPanel.add(widthLabel, "1,1,l,f");
        paperSizeWidthAndHeightPanel.add(widthField, "3,1,f,f");
        paperSizeWidthAndHeightPanel.add(widthUnitLabel, "5,1,l,f");
        paperSizeWidthAndHeightPanel.add(heightLabel, "7,1,l,f");
        paperSizeWidthAndHeightPanel.add(heightField, "9,1,f,f");
        paperSizeWidthAndHeightPanel.add(heightUnitLabel, "11,1,l,f");

        // The BASIC_FitPaperSize listener is removed from the ParamShowList instance after
        // creatComp(137) and before creatComp(136); keep this order if either call moves.
        basicSetFactory.creatComp(137, false);
        ParamShowList showList=  ParamShowList.getInstance();
        showList.removeListener("BASIC_FitPaperSize");
        basicSetFactory.creatComp(136, false);
        JLabel printSizeLabel = (JLabel)factoryManager.getComponent("BASIC_PrintSizeLabel");
        ParamCombo printSizeCombo = (ParamCombo)factoryManager.getComponent("BASIC_PrintSize");
        //纸张
        basicSetFactory.creatComp(103, false);
        // Fetched after creatComp(103); inPaperCombo is stored because its listener in addAction
        // drives the paper weight combo and the two paper check boxes.
        JLabel inPaperLabel = (JLabel)factoryManager.getComponent("BASIC_InPaperLabel");
        inPaperCombo = (ParamCombo)factoryManager.getComponent("BASIC_InPaper");
        // Each creatComp here returns a ready panel; the combo or check box inside it is then
        // fetched by key so addAction can reach it.
        JPanel paperWeightPane = (JPanel)basicSetFactory.creatComp(129, false);
        JPanel paperMediumTypePane = (JPanel)basicSetFactory.creatComp(122, false);
        JPanel coloredPaperPane = (JPanel)basicSetFactory.creatComp(124, false);
        JPanel punchedPaperPane = (JPanel)basicSetFactory.creatComp(125, false);
        paperWeightCombo = (ParamCombo)factoryManager.getComponent("BASIC_PaperWeight");
        paperMediumTypeCombo = (ParamCombo)factoryManager.getComponent("BASIC_PaperMediumType");
        coloredPaperCombo = (JCheckBox)factoryManager.getComponent("BASIC_ColoredPaper");
        punchedPaperCombo = (JCheckBox)factoryManager.getComponent("BASIC_PunchedPaper");
        JPanel paperBottomPane = new JPanel();
        // Only cell 1,1 is used, holding the media type panel between a zero-width first column
        // and a 10 pixel right gap.
        double[][]  paperBottomSize=new double[][]{{0,-2,10},
        		{0,20,-1}};
        paperBottomPane.setLayout(new TableLayout(paperBottomSize));
        paperBottomPane.add(paperMediumTypePane, "1,1,f,f");
        JPanel paperPane = new JPanel();
        // Titles come from param resource strings, as for every titled border in this panel.
        Border paperBorder=BorderFactory.createTitledBorder(param.getResourceString("indigo.basic.paperTitle"));
        paperPane.setBorder(paperBorder);
        
        // Rows 1, 3, 5, 7 and 9 carry the controls with spacer rows between; the first is 24 high
        // for the combo and edit button, the rest 20.
        double[][]  paperSize=new double[][]{
        						{10, -2, 10, -1, 0, -2, 5},
        		                {5, 24, 8,20, 8,20, 8,20, 8,20, 8,-1}};
        paperPane.setLayout(new TableLayout(paperSize));
 
        paperPane.add(paperSizeLabel, "1,1,l,f");//col , row
        paperPane.add(paperSizeCombo, "3,1,f,f");
        // The four-number cell 5,0,5,1 spans column 5 over rows 0 and 1, letting the button reach
        // into the top margin row.
        paperPane.add(button, "5,0,5,1,l,f");
        // Width and height share one row spanning columns 1 to 5, since their own panel already
        // lays out labels, fields and unit labels.
        paperPane.add(paperSizeWidthAndHeightPanel, "1,3,5,3,l,f");
        paperPane.add(printSizeLabel, "1,5,l,f");
        paperPane.add(printSizeCombo, "3,5,f,f");
        paperPane.add(inPaperLabel, "1,7,l,f");
        paperPane.add(inPaperCombo, "3,7,f,f");
        paperPane.add(paperBottomPane, "1,9,5,9,l,f");

        
        
        //图像
        JPanel outPutPane=(JPanel)graphicFactory.creatComp(404, false);
        
        horField = (FloatField)factoryManager.getComponent("IMAGE_InverseHorizontal");
        // All four offset fields get the same offsetMin/offsetMax limits, converted with the
        // current unit type like the paper size bounds.
        horField.setMin(Unit.mmToDisplayValue( systemParam.getUnitType(),systemParam.getInt( "printer", "offsetMin", "-500")));
        horField.setMax(Unit.mmToDisplayValue( systemParam.getUnitType(),systemParam.getInt( "printer", "offsetMax", "500")));
        verField = (FloatField)factoryManager.getComponent("IMAGE_InverseVertical");
        verField.setMin(Unit.mmToDisplayValue( systemParam.getUnitType(),systemParam.getInt( "printer", "offsetMin", "-500")));
        verField.setMax(Unit.mmToDisplayValue( systemParam.getUnitType(),systemParam.getInt( "printer", "offsetMax", "500")));
        // 正面的偏移量控制
        verField1 = (FloatField)factoryManager.getComponent("IMAGE_ObverseVertical");
        verField1.setMin(Unit.mmToDisplayValue( systemParam.getUnitType(),systemParam.getInt( "printer", "offsetMin", "-500")));
        verField1.setMax(Unit.mmToDisplayValue( systemParam.getUnitType(),systemParam.getInt( "printer", "offsetMax", "500")));
        horField1 = (FloatField)factoryManager.getComponent("IMAGE_ObverseHorizontal");
        horField1.setMin(Unit.mmToDisplayValue( systemParam.getUnitType(),systemParam.getInt( "printer", "offsetMin", "-500")));
        horField1.setMax(Unit.mmToDisplayValue( systemParam.getUnitType(),systemParam.getInt( "printer", "offsetMax", "500")));
        
        
        // offsetModePane is built on the same XYLayout instance as this panel and holds the offset
        // panel at 0,0 with size 320 by 180.
        JPanel offsetModePane = new JPanel(layout);
        Border offsetModeBorder=BorderFactory.createTitledBorder(param.getResourceString("graphic.outPutBorderTitle"));
        offsetModePane.setBorder(offsetModeBorder);
        offsetModePane.add(outPutPane, new XYConstraints(0,0,320,180));
        
        //输出
        //份数
        JPanel copyAmountPane = (JPanel)basicSetFactory.creatComp(102, false);
        // Amount limits are plain integers from the printer section with no unit conversion,
        // unlike the length fields.
        amountSpinner = (JIntSpinner)factoryManager.getComponent("BASIC_CopyAmount");
        amountSpinner.setMin(systemParam.getInt( "printer", "amountMin", "1"));
        amountSpinner.setMax(systemParam.getInt( "printer", "amountMax", "9999"));
        amountSpinner.setOpaque(true);
        JPanel collatePane = (JPanel)basicSetFactory.creatComp(106, false);
        JPanel offsetPane = (JPanel)basicSetFactory.creatComp(112, false);
        JPanel separatePaper = (JPanel)basicSetFactory.creatComp(144, false);
        
        JPanel copyPane = new JPanel();
        // copyAmountPane spans columns 1 to 3 of row 1, and the collate, offset and separate-paper
        // panels sit side by side at columns 1, 3 and 5 of row 3.
        double[][]  copySize=new double[][]{{0, -2, 5,-2,5,-2,5,0},
        		{-1,-2,5,-2,-1}};
        copyPane.setLayout(new TableLayout(copySize));
        copyPane.add(copyAmountPane, "1,1,3,1,f,f");
        copyPane.add(collatePane, "1,3,l,f");
        copyPane.add(offsetPane, "3,3,l,f");
        copyPane.add(separatePaper, "5,3,l,f");
        //出纸盒
        basicSetFactory.creatComp(104, false);
        // Each label and combo pair below is fetched after its own creatComp call; only staple,
        // duplex and print order are stored in fields, because addAction reads them.
        JLabel outPaperLabel = (JLabel)factoryManager.getComponent("BASIC_OutPaperLabel");
        ParamCombo outPaperCombo= (ParamCombo)factoryManager.getComponent("BASIC_OutPaper");
        //打孔
        basicSetFactory.creatComp(111, false);
        JLabel punchLabel = (JLabel)factoryManager.getComponent("BASIC_PunchLabel");
        ParamCombo punchCombo =(ParamCombo) factoryManager.getComponent("BASIC_Punch");
        //命名规则
        basicSetFactory.creatComp(134, false);
        JLabel namePolicyLabel = (JLabel)factoryManager.getComponent("BASIC_NamePolicyLabel");
        ParamCombo namePolicyCombo =(ParamCombo) factoryManager.getComponent("BASIC_NamePolicy");
        
        // 添加装订 BASIC_Staple
        basicSetFactory.creatComp(110, false);
        JLabel stapleLabel = (JLabel)factoryManager.getComponent("BASIC_StapleLabel");
        stapleCombo =(ParamCombo) factoryManager.getComponent("BASIC_Staple");
        
        //双面打印 BASIC_DoubleFace
        basicSetFactory.creatComp(105, false);
        JLabel doubleLabel = (JLabel)factoryManager.getComponent("BASIC_DoubleFaceLabel");
        doubleCombo =(ParamCombo) factoryManager.getComponent("BASIC_DoubleFace");
        
        //打印顺序 BASIC_PrintOrder
        basicSetFactory.creatComp(115, false);
        JLabel printOrderLabel = (JLabel)factoryManager.getComponent("BASIC_PrintOrderLabel");
        printOrderCombo =(ParamCombo) factoryManager.getComponent("BASIC_PrintOrder");
        
        //添加折手类型 BASIC_FoldType
        basicSetFactory.creatComp(117, false);
        JLabel foldTypeLabel = (JLabel)factoryManager.getComponent("BASIC_FoldTypeLabel");
        ParamCombo foldTypeCombo =(ParamCombo) factoryManager.getComponent("BASIC_FoldType");
        
        
        new JSeparator(SwingConstants.VERTICAL);
        
        JPanel outPane = new JPanel();
        JPanel leftPane = new JPanel();
        // copyPane spans columns 1 to 3 in row 1, then the out tray, name policy and punch pairs
        // take rows 3, 5 and 7, each 20 high.
        double[][]  leftSize=new double[][]{{0,-2,10,-1,0},
        		{0,-1,5, 20, 5, 20,5,20,0}};
        leftPane.setLayout(new TableLayout(leftSize));
        leftPane.add(copyPane, "1,1,3,1,f,f");
        leftPane.add(outPaperLabel, "1,3,l,f");
        leftPane.add(outPaperCombo, "3,3,f,f");
        leftPane.add(namePolicyLabel, "1,5,l,f");
        leftPane.add(namePolicyCombo, "3,5,f,f");
        leftPane.add(punchLabel, "1,7,l,f");
        leftPane.add(punchCombo, "3,7,f,f");
        
        JPanel rightPane = new JPanel();
        // Staple, duplex, print order and fold type pairs sit in rows 1, 3, 5 and 7; the 24 pixel
        // first column indents the labels.
        double[][]  rightSize=new double[][]{{24,-2,10,-1,0},
        		{-1, 20, -1, 20, -1, 20, -1, 20, -1}};
        rightPane.setLayout(new TableLayout(rightSize));
        rightPane.add(stapleLabel, "1,1,l,f");
        rightPane.add(stapleCombo, "3,1,f,f");
        rightPane.add(doubleLabel, "1,3,l,f");
        rightPane.add(doubleCombo, "3,3,f,f");
        rightPane.add(printOrderLabel, "1,5,l,f");
        rightPane.add(printOrderCombo, "3,5,f,f");
        rightPane.add(foldTypeLabel, "1,7,l,f");
        rightPane.add(foldTypeCombo, "3,7,f,f");
        
        // leftPane goes in column 1 and rightPane in column 5, with the 5, 2 and 5 pixel columns
        // between them as a gap.
        double[][] size = {
    			{10, -2, 5, 2, 5, -1, 5},
    			{5, -1, 5}};
    	
    	
    	outPane.setLayout(new TableLayout(size));
    	outPane.add(leftPane, "1,1,f,f");
    	outPane.add(rightPane, "5,1,f,f");
        
        //输出
        Border outputBorder=BorderFactory.createTitledBorder(param.getResourceString("indigo.basic.outputTitle"));
        outPane.setBorder(outputBorder);

        inxPane = new JPanel();
        inxPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("inx.submit")));
        
        basicSetFactory.creatComp(142, false);
        // The split controls and the range radio buttons and fields are all fetched after
        // creatComp(142).
        JLabel splitLabel = (JLabel)factoryManager.getComponent("BASIC_SplitLabel");
        splitField = (IntField)factoryManager.getComponent("BASIC_SplitCount");
        
        JLabel fromLabel = (JLabel)factoryManager.getComponent("BASIC_RangeFromLabel");
        JLabel toLabel = (JLabel)factoryManager.getComponent("BASIC_RangeToLabel");
        from= (IntField)factoryManager.getComponent("BASIC_RangeFrom");
        to = (IntField)factoryManager.getComponent("BASIC_RangeTo");
        JRadioButton all = (JRadioButton)factoryManager.getComponent("BASIC_RangeAll");
        JRadioButton select = (JRadioButton)factoryManager.getComponent("BASIC_RangeCustom");
        
        // Row 0 puts the split label in column 0 and the split field, stretched horizontally, in
        // column 1; submitPane later fills row 1 across both columns.
        inxPane.setLayout(new GridBagLayout());  
        inxPane.add(splitLabel,	new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        0, 5, 0, 5), 0, 0));
        inxPane.add(splitField,	new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
                        0, 5, 0, 5), 0, 0));
        
        JPanel submitPane = new JPanel(new GridBagLayout());
        submitPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("inx.range")));
        
        // The group makes the all and custom radio buttons exclusive, so selecting one clears the
        // other.
        ButtonGroup bGroup = new ButtonGroup();
        bGroup.add(all);
        bGroup.add(select);

        JPanel rangePane = new JPanel();
        // Reads left to right as custom radio, from label, from field, to label, to field, with 10
        // pixel struts between them.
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
        
        // The all button takes row 0 and the custom range row takes row 1 of the titled range
        // panel.
        submitPane.add(all, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
                        0, 5, 0, 5), 0, 0));
        submitPane.add(rangePane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
                        0, 5, 0, 5), 0, 0));
        inxPane.add(submitPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
                        0, 5, 0, 5), 0, 0));
        
        // Only this creatComp call passes true; the panel it returns goes above offsetModePane in
        // the right column.
        JPanel  pane=(JPanel)graphicFactory.creatComp(417, true);
        
        // The es_ES layout widens the columns from 330 to 400 and 410. The right column starts
        // where paperPane ends: 10+400=410 versus 10+330=340. outPane spans both columns, 810 wide
        // versus 660. Any other language takes the narrower layout.
        if(param.getLanguage().equals("es_ES")){
        	add(paperPane, new XYConstraints(10, 5, 400, 255));
            add(pane, new XYConstraints(410, 5, 410, 55));
            add(offsetModePane, new XYConstraints(410, 55, 410, 200));
            add(outPane, new XYConstraints(10, 255, 810, 180)) ;
            add(inxPane, new XYConstraints(10, 440, 400, 132));
        }else{
            add(paperPane, new XYConstraints(10, 5, 330, 255));
            add(pane, new XYConstraints(340, 5, 330, 55));
            add(offsetModePane, new XYConstraints(340, 55, 330, 200));
            add(outPane, new XYConstraints(10, 255, 660, 180)) ;
            add(inxPane, new XYConstraints(10, 440, 330, 132));
        }
		
        // Listeners are attached last because they use inPaperCombo, doubleCombo, printOrderCombo,
        // stapleCombo and the paper check boxes, which are only assigned above.
        this.addAction(factoryManager);
    }

    /**
     * 双面打印上一次选择的值
     */
    private int doubleIndex = 0;

    /**
     * 打印顺序上一次选择的值
     */
    private int printOrderIndex = 0;

    /**
     * 装订上一次的选择值
     */
    private int stapleIndex = 0;

    /**
     * 焦点在双面打印
     */
    private boolean doubleFocus = false;

    /**
     * 焦点在打印顺序
     */
    private boolean printOrderFocus = false;

    /**
     * 焦点在装订
     */
    private boolean stapleFocus = false;

    /**
     * 设置组件的行为动作
     *
     * @param factoryManager
     */
    private void addAction(final C2060FactoryManager factoryManager) {

        //当选择非第一项(自动)的进纸盒时,“纸张克重”,“彩色纸张”,“打孔纸张”控件置灰
        inPaperCombo.addItemListener(new ItemListener() {
            // Reads the current index instead of the event state, so the deselect and select
            // events of one change end with the same enabled state; e.g. index 0 enables the three
            // controls and index 2 disables them.
            public void itemStateChanged(ItemEvent e) {
                int selIndex = inPaperCombo.getSelectedIndex();
                boolean isAuto = selIndex == 0;
                paperWeightCombo.setEnabled(isAuto);
                coloredPaperCombo.setEnabled(isAuto);
                punchedPaperCombo.setEnabled(isAuto);
            }
        });

        //打印顺序值为“1”时,不允许选择双面打印,恢复上一次的选择
        doubleCombo.addFocusListener(new FocusAdapter() {
            // Only after factory init has ended does gaining focus arm the check and record the
            // index to restore; changes made before that are never validated.
            public void focusGained(FocusEvent event) {
                if (factoryManager.isInitEnd()) {
                    doubleFocus = true;
                    doubleIndex = doubleCombo.getSelectedIndex();
                }
            }

            // Disarms the check, so later selection changes made while another control holds focus
            // pass through unchecked.
            public void focusLost(FocusEvent e) {
                if (factoryManager.isInitEnd()) {
                    doubleFocus = false;
                }
            }
        });
        doubleCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                // Only a SELECTED event after init while the combo holds focus is checked; the
                // paired DESELECTED event of the same change is ignored.
                if (ie.getStateChange() == ItemEvent.SELECTED &&
                        factoryManager.isInitEnd() && doubleFocus) {
                    String duplex = doubleCombo.getSelectedValue();
                    String printOrder = printOrderCombo.getSelectedValue();
                    // If either value is null nothing is checked and doubleIndex keeps its old
                    // value.
                    if (duplex != null && printOrder != null) {
                        // Example: print order "1" with duplex "2" gives 2 > 0, so the warning
                        // shows and the old index is restored; duplex "0" is accepted and becomes
                        // the new restore point. When print order is "1", a non-numeric duplex
                        // value makes Integer.parseInt throw NumberFormatException.
                        if (printOrder.equalsIgnoreCase("1")
                                && Integer.parseInt(duplex) > 0) {
                            JOptionPane.showConfirmDialog(OutputPane.this,
                                    param.getResourceString("c650.msg.duplexWithPrintOrder"),
                                    param.getResourceString("message.warn"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
                            // Restoring selects the remembered index, which raises a new item
                            // event that goes through this same listener.
                            doubleCombo.setSelectedIndex(doubleIndex);
                        } else {
                            // Accepting updates the restore point, so the next rejected choice
                            // returns here rather than to the value at focus gain.
                            doubleIndex = doubleCombo.getSelectedIndex();
                        }
                    }
                }
            }
        });

        //已选择双面打印或装订时,不允许将打印顺序设为“1”,恢复上一次的选择
        printOrderCombo.addFocusListener(new FocusAdapter() {
            // Same arming scheme as the duplex combo: the index at focus gain is the restore
            // point.
            public void focusGained(FocusEvent event) {
                if (factoryManager.isInitEnd()) {
                    printOrderFocus = true;
                    printOrderIndex = printOrderCombo.getSelectedIndex();
                }
            }

            public void focusLost(FocusEvent e) {
                if (factoryManager.isInitEnd()) {
                    printOrderFocus = false;
                }
            }
        });
        printOrderCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                if (ie.getStateChange() == ItemEvent.SELECTED &&
                        factoryManager.isInitEnd() && printOrderFocus) {
                    String duplex = doubleCombo.getSelectedValue();
                    String printOrder = printOrderCombo.getSelectedValue();
                    String staple = stapleCombo.getSelectedValue();
                    // All three values must be non-null, so a null staple value also skips the
                    // duplex check.
                    if (duplex != null && printOrder != null && staple != null) {
                        // Duplex is tested before staple, so with print order "1", duplex "1" and
                        // staple "1" only the duplex warning appears; either warning restores
                        // printOrderIndex.
                        if (printOrder.equalsIgnoreCase("1")
                                && Integer.parseInt(duplex) > 0) {
                            JOptionPane.showConfirmDialog(OutputPane.this,
                                    param.getResourceString("c650.msg.duplexWithPrintOrder"),
                                    param.getResourceString("message.warn"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
                            printOrderCombo.setSelectedIndex(printOrderIndex);
                        } else if (printOrder.equalsIgnoreCase("1")
                                && Integer.parseInt(staple) > 0) {
                            JOptionPane.showConfirmDialog(OutputPane.this,
                                    param.getResourceString("c650.msg.stapleWithPrintOrder"),
                                    param.getResourceString("message.warn"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
                            printOrderCombo.setSelectedIndex(printOrderIndex);
                        } else {
                            // Any print order other than "1" is accepted, whatever duplex and
                            // staple hold.
                            printOrderIndex = printOrderCombo.getSelectedIndex();
                        }
                    }
                }
            }
        });

        //打印顺序值为“1”时,不允许选择装订,恢复上一次的选择
        stapleCombo.addFocusListener(new FocusAdapter() {
            // Arms the staple check and records the restore index only once factory init has
            // ended.
            public void focusGained(FocusEvent event) {
                if (factoryManager.isInitEnd()) {
                    stapleFocus = true;
                    stapleIndex = stapleCombo.getSelectedIndex();
                }
            }

            public void focusLost(FocusEvent e) {
                if (factoryManager.isInitEnd()) {
                    stapleFocus = false;
                }
            }
        });
        stapleCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                if (ie.getStateChange() == ItemEvent.SELECTED &&
                        factoryManager.isInitEnd() && stapleFocus) {
                    // Duplex is not read here; only print order "1" with a staple value above zero
                    // is rejected.
                    String printOrder = printOrderCombo.getSelectedValue();
                    String staple = stapleCombo.getSelectedValue();
                    if (printOrder != null && staple != null) {
                        // E.g. print order "1" with staple "3" warns and restores stapleIndex,
                        // while staple "0" is accepted; a non-numeric staple reaching parseInt
                        // throws NumberFormatException.
                        if (printOrder.equalsIgnoreCase("1")
                                && Integer.parseInt(staple) > 0) {
                            JOptionPane.showConfirmDialog(OutputPane.this,
                                    param.getResourceString("c650.msg.stapleWithPrintOrder"),
                                    param.getResourceString("message.warn"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
                            stapleCombo.setSelectedIndex(stapleIndex);
                        } else {
                            stapleIndex = stapleCombo.getSelectedIndex();
                        }
                    }
                }
            }
        });
    }

    
    /**
     * Returns exactly what isParameterValid returns.
     */
    public boolean checkParam() {
        if(isParameterValid()) return true;
        else return false;
    }
    
    
	/**
	 * Asks each of the seven bounded controls whether it would yield focus, requesting focus for
	 * each one that would not, in order from amountSpinner to heightField. It then queries all
	 * seven again and returns true only when every one passes, so a single failing control makes
	 * the result false.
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
		
		// isShouldYieldFocus is called a second time for each control here, after the focus
		// requests above.
		if (amountSpinner.isShouldYieldFocus() && horField.isShouldYieldFocus()
				&& verField.isShouldYieldFocus()
				&& verField1.isShouldYieldFocus()
				&& horField1.isShouldYieldFocus()
				&& widthField.isShouldYieldFocus()
				&& heightField.isShouldYieldFocus()) {

			return true;
		} else {
			return false;
		}
	}
    
    
    
    /**
     * 测试函数
     *
     * @param args
     */
    public static void main(String args[]) {
        
    }

    
}
