/*
 * Builds a Swing settings panel for imposition parameters: page count and binding method, preview
 * resolution, a proof-line option, odd and even page position offsets, creep compensation,
 * per-edge bleed, and other output options such as auto-fit, blank-page errors, page-size
 * checking, separation mode and a note. The constructor runs initialize, which calls one init
 * method per group and then i18n, and only afterwards regListeners. As a result, default
 * selections made during setup cause no listener side effects. The panel uses absolute
 * positioning, and many group bounds depend on the language reported by SystemParam, with Spanish
 * and English getting wider columns. Input widgets are protected so package or subclass code can
 * read and fill them; within this class only defaults and the enabled or visible coupling between
 * controls are handled.
 */
package com.galvovex.elecroc.jtp.impo.param;

import com.galvovex.elecroc.common.BindingMethod;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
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

/**
 * Three columns of titled panes on a null layout: left at x=10 (general, creep), middle at x=246
 * or 376 (preview, proof line, position), right at x=480 or 610 (bleed), with the others pane
 * spanning the bottom from y=340.
 */
public class ImposeParamPanel extends JPanel {

	private static final long serialVersionUID = 4727108979473185646L;
	
	/**
	 * Shared SystemParam instance used here to look up every localized label through
	 * getResourceString and to test the English locale in i18n.
	 */
	private SystemParam param = SystemParam.getInstance();

	/**
	 * Imposition object handed in by the constructor; within this class it is only stored.
	 */
	Impose impose;
	
    private JPanel generalPane = new JPanel();
    
    private JLabel lbPageNum = new JLabel();

    /**
     * Display of the total page count, set to 1 and disabled in initGeneralPane, so the user
     * cannot edit it here and any other value must be set from outside.
     */
    protected IntField totalPages = new IntField();

    private JLabel lblBindMode = new JLabel();
    
    /**
     * Holds every BindingMethod value; selecting LineSaddleStitch shows lineGroupLabel and
     * lineGroupIntField, and any other value hides them.
     */
    protected JComboBox bindMethod = new JComboBox();
    
    
    // Line Saddle Stitch 多份定义
    protected JLabel lineGroupLabel = new JLabel(param.getResourceString("param.layoutPlan.SheetCount"));
    /**
     * Count field for the LineSaddleStitch case; hidden at start and shown only by the bindMethod
     * item listener.
     */
    protected IntField lineGroupIntField = new IntField(1,999,2);
    
    private JPanel othersPane = new JPanel();

    /**
     * autoFitSurfaceBox starts cleared and disabled and becomes usable only after autoFitImposeBox
     * is checked by a click; clearing autoFitImposeBox clears and disables it again.
     */
    protected JCheckBox autoFitImposeBox = new JCheckBox();
    protected JCheckBox autoFitSurfaceBox = new JCheckBox();

    /**
     * Labels the separation mode chooser below.
     */
    private JLabel colorModeLab = new JLabel();

    /**
     * Separation mode chooser filled with eight fixed mode strings; CMYK is selected by default
     * because DefaultComboBoxModel starts on its first element.
     */
    protected JComboBox colorModeList = new JComboBox();

    protected JCheckBox autoBlankErrorBox = new JCheckBox();
    
    /**
     * Controls the enabled state of the tolerance label, field and unit together; user clicks go
     * through its action listener, while code should call setCheckPageSize so the three stay in
     * step.
     */
    protected JCheckBox checkPageSizeBox = new JCheckBox();
    private JLabel toleranceLab = new JLabel();
	private JLabel toleranceUnit = new JLabel();
    /**
     * Tolerance in the locale unit, shown six columns wide with up to four fraction digits and
     * signed support turned off.
     */
    protected UnitField toleranceField = new UnitField(0.0,999999.0,0);

	private JLabel commentLab = new JLabel();
    /**
     * Free-text note; it gets the remaining width of the note row in the others pane.
     */
    protected JTextField commentField = new JTextField();

    private JPanel positionPane = new JPanel();
    private JPanel evenPagePane = new JPanel();
    private JPanel oddPagePane = new JPanel();
    /**
     * locationLabel1 and locationLabel2 label the odd-page fields, while locationLabel3 and
     * locationLabel4 label the even-page fields.
     */
    private JLabel locationLabel4 = new JLabel();
    private JLabel locationLabel2 = new JLabel();
    private JLabel locationLabel1 = new JLabel();
    private JLabel locationLabel3 = new JLabel();

    /**
     * Position offsets for even and odd pages: Transverse fields sit in the horizontal row and
     * Lognitudinal fields in the vertical row, all signed, capped at 999999.0, starting at 0.0 and
     * shown with up to four fraction digits.
     */
    protected UnitField evenTransverse = new UnitField();
    protected UnitField evenLognitudinal = new UnitField();
    protected UnitField oddLognitudinal = new UnitField();
    protected UnitField oddTransverse = new UnitField();

    private JPanel bleedPane = new JPanel();
    private JPanel topBleedSetupPane = new JPanel();
    /**
     * For each edge, a checked BleedToFold box disables the matching bleed value field and forces
     * it to zero; unchecking enables the field, again starting from zero.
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

    /**
     * Creep compensation, split into inner and outer sub-panes, each with signed horizontal (x)
     * and vertical (y) fields in the locale unit.
     */
    private JPanel creepPane = new JPanel();
    private JPanel innerCreepPane = new JPanel();
    protected UnitField innerCreepy = new UnitField();
    protected UnitField innerCreepx = new UnitField();
    /**
     * jLabel2 and jLabel1 label the inner creep horizontal and vertical rows, and jLabel6 and
     * jLabel7 label the outer ones.
     */
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel1 = new JLabel();
    private JPanel outerCreepPane = new JPanel();
    protected UnitField outerCreepy = new UnitField();
    private JLabel jLabel7 = new JLabel();
    protected UnitField outerCreepx = new UnitField();
    private JLabel jLabel6 = new JLabel();

    // “预览”的分辨率参数
    private JPanel previewPanel = new JPanel();
    private JLabel previewResolutionLabel = new JLabel();
    /**
     * Preview resolution chooser with 36, 72 and 144 DPI entries stored as plain strings; 36 DPI
     * is selected first because addItem on an empty JComboBox selects the first item added.
     */
    protected JComboBox previewResolutionBox = new JComboBox();
    
    /** 蓝图管理控制面板*/
    JPanel proofLinePane = new JPanel();
    /**
     * The only control added to proofLinePane; its text comes from the impos.p1.ProofLine
     * resource.
     */
    JCheckBox blueRimBox = new JCheckBox();
    JCheckBox embeddedBox =new JCheckBox();

	/**
	 * Order matters: components are configured and default selections made before regListeners
	 * attaches listeners, so the setSelected(true) calls on the bleed boxes in initBleedPane do
	 * not trigger the reset handlers.
	 */
	public ImposeParamPanel(Impose impose) {
		super();
		this.impose = impose;
		initialize();
		initUI();
		regListeners();
	}

	/**
	 * Absolute positioning: every child gets explicit bounds, and the panel reports a fixed
	 * preferred size of 590 by 380 instead of one computed from its children.
	 */
	private void initialize() {
        this.setPreferredSize(new Dimension(590, 380));
        this.setLayout(null);
        // 第一页
        initGeneralPane();
        // 预览分辨率
        initPreviewPane();
        // 位置控制
        initPositionPane();
        // 出血和大底控制
        initBleedPane();
        // 蠕变补偿
        initCreepPane();
        // 其他控制
        initOtherPane(); 
        //初始化蓝图信息
        initProofLinePane();
        // i18n runs last, so its English-locale bounds for totalPages and bindMethod replace the
        // ones set in initGeneralPane.
        i18n();
	}
	
	/**
	 * The proof-line pane sits directly under the preview pane: preview covers y 10 to 60 and this
	 * pane starts at y=62 in the same column with the same width of 227.
	 */
	private void initProofLinePane(){
		this.blueRimBox.setOpaque(false);
		this.blueRimBox.setText(param.getResourceString("impos.p1.ProofLine"));
		this.blueRimBox.setBounds(new Rectangle(20, 18, 160, 27));
    	
		String title = param.getResourceString("impos.p1.ProofLineTitle");
		this.proofLinePane.setBorder(new TitledBorder(title));
		this.proofLinePane.setOpaque(false);
        // Spanish and English shift the middle column right by 130 pixels (376 instead of 246),
        // matching the general pane being 130 pixels wider for those languages.
        if(SystemParam.getInstance().getLanguage().equals("es_ES") 
            || SystemParam.getInstance().getLanguage().equals("english")){
        	proofLinePane.setBounds(new Rectangle(376, 62, 227, 53));
			}else{
			proofLinePane.setBounds(new Rectangle(246, 62, 227, 53));
		}
        proofLinePane.setLayout(null);
        proofLinePane.add(blueRimBox,null);
        
        add(proofLinePane,null);
		
	} 
	
	/**
	 * Builds the General pane: total pages, binding method and the conditional LineSaddleStitch
	 * count row, arranged as labels in column 0 and fields in column 1.
	 */
	private void initGeneralPane() {
        // Spanish gives labels more width, more still on macOS: there the label is 180 wide and
        // the field starts at x=202; on other Spanish systems it is 120 and x=142; and for every
        // other language it is 80 and x=102.
        if(SystemParam.getInstance().getLanguage().equals("es_ES")){
			if (SystemParam.getInstance().isMacOS()) {
				// macos
				this.lbPageNum.setBounds(new Rectangle(10, 24, 180, 22));
				this.totalPages.setBounds(new Rectangle(202, 23, 92, 22));
				this.lblBindMode.setBounds(new Rectangle(15, 50, 175, 22));
				this.bindMethod.setBounds(new Rectangle(202, 50, 92, 22));
			} else {
				this.lbPageNum.setBounds(new Rectangle(10, 24, 120, 22));
				this.totalPages.setBounds(new Rectangle(142, 23, 112, 22));
				this.lblBindMode.setBounds(new Rectangle(10, 50, 120, 22));
				this.bindMethod.setBounds(new Rectangle(142, 50, 112, 22));
			}
        }else{
    		this.lbPageNum.setBounds(new Rectangle(10, 24, 80, 22));
            this.totalPages.setBounds(new Rectangle(102, 23, 112, 22));
            this.lblBindMode.setBounds(new Rectangle(10, 50, 80, 22));
        	this.bindMethod.setBounds(new Rectangle(102, 50, 112, 22));
		}
        this.lbPageNum.setText(param.getResourceString("impos.totalMaxPageNo")); // 总页数
        this.lblBindMode.setText(param.getResourceString("impos.p1.bindlist")); // 装订方式
        this.totalPages.setText("1");
        this.totalPages.setEnabled(false);
        // Hidden before the item listener exists, because the first element selected by the new
        // model at construction fires no event to that listener.
        this.lineGroupIntField.setVisible(false);
        this.lineGroupLabel.setVisible(false);
        this.lineGroupIntField.setBounds(new Rectangle(102, 75, 112, 22)); 
        this.lineGroupLabel.setBounds(new Rectangle(10, 75, 90, 22)); 
        // The model lists all BindingMethod values in declaration order, and DefaultComboBoxModel
        // selects the first one.
        this.bindMethod.setModel(new DefaultComboBoxModel(BindingMethod.values()));
        // Renders each BindingMethod by its getName() text and repeats it as a tooltip, which
        // shows names wider than the 92 or 112 pixel box.
        this.bindMethod.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = -6584383048171008162L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	        	BindingMethod method = (BindingMethod) value;
	        	JLabel com = (JLabel) super.getListCellRendererComponent(list, method.getName(), index, isSelected, cellHasFocus);
	        	// Opaque, so the selection background set by DefaultListCellRenderer is painted.
	        	com.setOpaque(true);
	        	com.setToolTipText(method.getName());
	        	return com;
	        }
        });
        // JComboBox fires DESELECTED for the old item and then SELECTED for the new one, and this
        // handler reacts to both through e.getItem(). For example, switching from LineSaddleStitch
        // to another method first shows the row and then hides it, so the last event decides the
        // final state.
        this.bindMethod.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
            	BindingMethod bindingMethod = (BindingMethod)e.getItem();
            	if(bindingMethod == BindingMethod.LineSaddleStitch){
            		lineGroupIntField.setVisible(true);
            		lineGroupLabel.setVisible(true);
            	}else{
            		lineGroupIntField.setVisible(false);
            		lineGroupLabel.setVisible(false);
            	}
            }
        });
        
        this.embeddedBox.setBounds(new Rectangle(7, 75, 180, 22));
        this.embeddedBox.setOpaque(false);
        this.embeddedBox.setText(param.getResourceString("impos.p1.surfaceFont"));
        
        // The General pane is 360 wide for Spanish and English and 230 otherwise, 105 high, and
        // sits at the panel's top left.
        this.generalPane.setBorder(new TitledBorder(param.getResourceString("word.general"))); // 属性
        this.generalPane.setOpaque(false);
        if(SystemParam.getInstance().getLanguage().equals("es_ES") || SystemParam.getInstance().getLanguage().equals("english")){
            this.generalPane.setBounds(new Rectangle(10, 10, 360, 105));
        }else{
            this.generalPane.setBounds(new Rectangle(10, 10, 230, 105));
        }
        // With GridBagLayout, the constraints below decide where the children finally sit when the
        // pane is laid out; rows 1 to 3 each pair a label with its field.
        this.generalPane.setLayout(new GridBagLayout());
        generalPane.add(lbPageNum,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 10),0, 0));
        generalPane.add(totalPages,  new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 10), 0, 0));

        generalPane.add(lblBindMode,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 10),0, 0));
        generalPane.add(bindMethod,  new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 10), 0, 0));
        // Row 3 holds the LineSaddleStitch count; GridBagLayout skips invisible components, so the
        // row takes no space while they are hidden.
        generalPane.add(lineGroupLabel,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 10),0, 0));
        generalPane.add(lineGroupIntField,  new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 10), 0, 0));
        add(generalPane,null);
	}
	
	/**
	 * Builds the Others pane: auto-fit and blank-page options on the left, the surface fit and the
	 * page-size check with tolerance on the right, and a note row spanning both columns.
	 */
	private void initOtherPane() {
        this.autoFitImposeBox.setText(param.getResourceString("impos.p1.AutoFitImpose")); // 自动适应主版面到设备
        this.autoFitSurfaceBox.setText(param.getResourceString("impos.p1.AutoFitSurface")); // 将主版面内容适应到面
        // Starts cleared and disabled; only the autoFitImposeBox action listener enables it.
        this.autoFitSurfaceBox.setSelected(false);
        this.autoFitSurfaceBox.setEnabled(false);
        this.autoBlankErrorBox.setText(param.getResourceString("impos.p1.errorForBlank")); // 空白页出错
        this.autoBlankErrorBox.setOpaque(false);

        this.checkPageSizeBox.setText(param.getResourceString("impos.p1.checkPageSize")); //规格检查 
        this.toleranceLab.setText(param.getResourceString("impos.p1.checkTolerance")); //  误差：
        // The unit text comes from Unit.getLocaleUnitLabel(), the same label appended to the
        // position, bleed and creep pane titles.
        this.toleranceUnit.setText(Unit.getLocaleUnitLabel());
        toleranceField.setColumns(6);
        toleranceField.setMaximumFractionDigits(4);
        toleranceField.setTooltipEnable(true);
        // Signed support is off here, while the position, bleed and creep fields turn it on.
        toleranceField.setSignedSupport(false);
        
        this.colorModeLab.setText(param.getResourceString("label.separation")); // 分色模式
        // Fixed list of eight separation mode strings.
        this.colorModeList.setModel(
        		new DefaultComboBoxModel(new String[] {"CMYK", "CMYKO", "CMYKG", "CMYKB", "CMYKOG", 
        											"CMYKOB", "CMYKGB", "CMYKOGB"}));
        
        this.commentLab.setText(param.getResourceString("label.note")); //  备注：

        // FlowLayout with zero gaps keeps the checkbox, label, field and unit in one tight row;
        // Spanish adds a 5 pixel strut after the checkbox.
        JPanel checkPagePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        checkPagePane.setBorder(BorderFactory.createEmptyBorder());
        checkPagePane.add(checkPageSizeBox);
        if(SystemParam.getInstance().getLanguage().equals("es_ES")) 
            checkPagePane.add(Box.createHorizontalStrut(5));
        checkPagePane.add(toleranceLab);
        checkPagePane.add(toleranceField);
        checkPagePane.add(toleranceUnit);

        // Note row: weightx 1.0 with HORIZONTAL fill lets the field take all the width left after
        // the label.
        JPanel commentPane = new JPanel(new GridBagLayout());
        commentPane.setBorder(BorderFactory.createEmptyBorder());
        commentPane.add(commentLab,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),0, 0));
        commentPane.add(commentField,  new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

        othersPane.setLayout(new GridBagLayout());
        othersPane.setBorder(new TitledBorder(param.getResourceString("word.others"))); // 其他
        othersPane.setOpaque(false);
        // Spans the bottom from y=340, 780 wide for Spanish and English and 650 otherwise, the
        // same 130 pixel difference used by the upper columns.
        if(SystemParam.getInstance().getLanguage().equals("es_ES") || SystemParam.getInstance().getLanguage().equals("english")){
            this.othersPane.setBounds(new Rectangle(10, 340, 780, 140));
        }else{
             this.othersPane.setBounds(new Rectangle(10, 340, 650, 140));
        }
      // Grid cells: autoFitImpose at (0,0), autoFitSurface at (1,0), autoBlankError at (0,1), the
      // page-size check at (1,1), and the note at (0,2) spanning two columns.
      othersPane.add(autoFitImposeBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
    		  GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
	  othersPane.add(autoBlankErrorBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
	    	GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

        othersPane.add(checkPagePane,new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
	      		  GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

        othersPane.add(autoFitSurfaceBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
      		  GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

        othersPane.add(commentPane,new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, 
	      		  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
        add(othersPane,null);
	}
	
	/**
	 * Builds the Preview pane in the top of the middle column, holding the resolution label and
	 * chooser at fixed bounds.
	 */
	private void initPreviewPane() {
        // Spanish gets an 85 pixel label instead of 65; the chooser stays at x=109 in both cases.
        if(SystemParam.getInstance().getLanguage().equals("es_ES")){
        	this.previewResolutionLabel.setBounds(new Rectangle(25, 20, 85, 22));
        }else{
        	this.previewResolutionLabel.setBounds(new Rectangle(25, 20, 65, 22));
        }
        this.previewResolutionLabel.setText(param.getResourceString("label.resolution")); // 分辨率
        this.previewResolutionLabel.setAlignmentX((float)0.0);
        this.previewResolutionLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.previewResolutionBox.addItem("36 DPI");
        this.previewResolutionBox.addItem("72 DPI");
        this.previewResolutionBox.addItem("144 DPI");
        this.previewResolutionBox.setBounds(new Rectangle(109, 20, 109, 22));

        this.previewPanel.setLayout(null);
        if(SystemParam.getInstance().getLanguage().equals("es_ES") 
            || SystemParam.getInstance().getLanguage().equals("english")){
            this.previewPanel.setBounds(new Rectangle(376, 10, 227, 50));
        }else{
            this.previewPanel.setBounds(new Rectangle(246,10,227,50));
        }
        this.previewPanel.setBorder(new TitledBorder(param.getResourceString("command.preview"))); // 预览
        this.previewPanel.setOpaque(false);
        previewPanel.add(previewResolutionBox,null);
        previewPanel.add(previewResolutionLabel,null);
        this.add(previewPanel,null);
	}
	/**
	 * Builds the Position pane: odd-page offsets in the upper sub-pane at y=19 and even-page
	 * offsets in the lower one at y=110, each with a horizontal and a vertical field at x=109.
	 */
	private void initPositionPane() {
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
	        locationLabel4.setText(param.getResourceString("label.Vertical")); // 垂直
	        locationLabel4.setBounds(new Rectangle(8, 44, 84, 20));
	        locationLabel1.setHorizontalAlignment(SwingConstants.LEFT);
	        locationLabel1.setText(param.getResourceString("label.horizontal")); // 水平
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
	        locationLabel3.setText(param.getResourceString("label.horizontal")); // 水平
	        locationLabel3.setBounds(new Rectangle(8, 22, 89, 20));
	        locationLabel2.setHorizontalAlignment(SwingConstants.LEFT);
	        locationLabel2.setText(param.getResourceString("label.Vertical")); // 垂直
	        locationLabel2.setBounds(new Rectangle(10, 44, 89, 20));
	        oddPagePane.setLayout(null);
	        oddPagePane.setBorder(new TitledBorder(param.getResourceString("impos.p1.oddpage")));
	        oddPagePane.setOpaque(false);
	        if(SystemParam.getInstance().getLanguage().equals("es_ES") || SystemParam.getInstance().getLanguage().equals("english")){
	        	oddPagePane.setBounds(new Rectangle(15, 19, 203, 79));
	        }else{
	        	oddPagePane.setBounds(new Rectangle(15, 19, 203, 79));
	        }
	        oddPagePane.setBounds(new Rectangle(15, 19, 203, 79)); // 奇页
	        oddPagePane.add(oddTransverse, null);
	        oddPagePane.add(locationLabel1, null);
	        oddPagePane.add(locationLabel2, null);
	        oddPagePane.add(oddLognitudinal, null);
	        evenPagePane.setBorder(new TitledBorder(param.getResourceString("impos.p1.evenpage")));
	        evenPagePane.setOpaque(false);
	        if(SystemParam.getInstance().getLanguage().equals("es_ES") || SystemParam.getInstance().getLanguage().equals("english")){
	        	evenPagePane.setBounds(new Rectangle(15, 110, 203, 81));
	        }else{
	        	evenPagePane.setBounds(new Rectangle(15, 110, 203, 81));
	        }
	        evenPagePane.setLayout(null);
	        evenPagePane.add(evenTransverse, null);
	        evenPagePane.add(locationLabel3, null);
	        evenPagePane.add(evenLognitudinal, null);
	        evenPagePane.add(locationLabel4, null);
	        // The title includes the locale unit in parentheses, so all offsets are entered in
	        // that unit.
	        positionPane.setBorder(new TitledBorder(param.getResourceString("impos.p1.locationControl") + "  ("
	        		+ Unit.getLocaleUnitLabel() + ")")); // 位置控制
	        positionPane.setOpaque(false);
	        // Same 130 pixel shift as the preview and proof-line panes; the pane fills y 128 to
	        // 328, level with the creep pane.
	        if(SystemParam.getInstance().getLanguage().equals("es_ES") || SystemParam.getInstance().getLanguage().equals("english")){
	        	positionPane.setBounds(new Rectangle(376, 128, 228, 200)); 
	        }else{
	        	positionPane.setBounds(new Rectangle(246, 128, 228, 200)); 
	        	
	        }
	        positionPane.setLayout(null);
	        positionPane.add(evenPagePane, null);
	        positionPane.add(oddPagePane, null);
	        this.add(positionPane,null);
	}
	
	/**
	 * Builds the Bleed pane: four stacked sub-panes for the top, bottom, left and right edges,
	 * each with a BleedToFold checkbox above a value field.
	 */
	private void initBleedPane() {
        // Spanish uses a decimal comma for the zero default and a 115 pixel checkbox instead of
        // 95; the handlers in regListeners make the same locale choice when they reset a value.
        if(SystemParam.getInstance().getLanguage().equals("es_ES")){
            this.topbleedvalue.setText("0,0");
            this.bottombleedvalue.setText("0,0");
            this.leftbleedvalue.setText("0,0");
            this.rightbleedvalue.setText("0,0");
            topBleedToFold.setBounds(new Rectangle(11, 18, 115, 20));
            this.bottomBleedToFold.setBounds(new Rectangle(11, 18, 115, 20));
            this.leftBleedToFold.setBounds(new Rectangle(11, 18, 115, 20));
            this.rightBleedToFold.setBounds(new Rectangle(11, 18, 115, 20));
        }else{
        	this.topbleedvalue.setText("0.0");
            this.bottombleedvalue.setText("0.0");
            this.leftbleedvalue.setText("0.0");
            this.rightbleedvalue.setText("0.0");
            topBleedToFold.setBounds(new Rectangle(11, 18, 95, 20));
            this.bottomBleedToFold.setBounds(new Rectangle(11, 18, 95, 20));
            this.leftBleedToFold.setBounds(new Rectangle(11, 18, 95, 20));
            this.rightBleedToFold.setBounds(new Rectangle(11, 18, 95, 20));
            }

        // bleedPane
        topbleedvalue.setSignedSupport(true);
        // Bleed values are signed, capped at 999999.0 and kept to three fraction digits. They
        // start disabled because the checkbox beside each one starts selected.
        topbleedvalue.setBounds(new Rectangle(30, 39, 90, 20));
        topbleedvalue.setMax(999999.0);
        topbleedvalue.setMaximumFractionDigits(3);
        topBleedToFold.setText(param.getResourceString("impos.p1.BleedToFold")); // 出血转折
        topBleedToFold.setOpaque(false);
        topBleedToFold.setSelected(true);
        topbleedvalue.setEnabled(false);

        bottombleedvalue.setSignedSupport(true);
        bottombleedvalue.setBounds(new Rectangle(30, 39, 90, 20));
        bottombleedvalue.setMax(999999.0);
        bottombleedvalue.setMaximumFractionDigits(3);
        bottomBleedToFold.setText(param.getResourceString("impos.p1.BleedToFold")); // 出血转折
        bottomBleedToFold.setOpaque(false);
        bottomBleedToFold.setSelected(true);
        bottombleedvalue.setEnabled(false);

        leftbleedvalue.setSignedSupport(true);
        leftbleedvalue.setBounds(new Rectangle(30, 39, 90, 20));
        leftbleedvalue.setMax(999999.0);
        leftbleedvalue.setMaximumFractionDigits(3);
        leftBleedToFold.setText(param.getResourceString("impos.p1.BleedToFold")); // 出血转折
        leftBleedToFold.setOpaque(false);
        leftBleedToFold.setSelected(true);
        leftbleedvalue.setEnabled(false);

        rightbleedvalue.setSignedSupport(true);
        rightbleedvalue.setBounds(new Rectangle(30, 39, 90, 20));
        rightbleedvalue.setPreferredSize(new Dimension(40, 20));
        rightbleedvalue.setMax(999999.0);
        rightbleedvalue.setMaximumFractionDigits(3);
        rightBleedToFold.setText(param.getResourceString("impos.p1.BleedToFold")); // 出血转折
        rightBleedToFold.setOpaque(false);
        rightBleedToFold.setSelected(true);
        rightbleedvalue.setEnabled(false);

        // The sub-panes stack at y 21, 90, 163 and 235, each 67 high, inside a bleed pane 316
        // high.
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
        		+ Unit.getLocaleUnitLabel() + ")")); // 出血控制
        bleedPane.setLayout(null);
        bleedPane.add(bottomBleedPane, null);
        bleedPane.add(leftBleedSetupPane, null);
        bleedPane.add(rightBleedPane, null);
        bleedPane.add(topBleedSetupPane, null);
        bleedPane.setOpaque(false);
        // Right column at x=610 for Spanish and English and 480 otherwise, just past the position
        // pane's right edge.
        if(SystemParam.getInstance().getLanguage().equals("es_ES") || SystemParam.getInstance().getLanguage().equals("english")){
            this.bleedPane.setBounds(new Rectangle(610, 10, 180, 316));
        }else{
            this.bleedPane.setBounds(new Rectangle(480, 10, 180, 316));
        }
        this.add(bleedPane,null);
	}

	/**
	 * Builds the Creep pane with inner and outer sub-panes of horizontal (x) and vertical (y)
	 * fields. It is laid out like the position pane, but in the left column below the general
	 * pane.
	 */
	private void initCreepPane() {
        jLabel1.setText(param.getResourceString("label.Vertical")); // 垂直
        jLabel1.setBounds(new Rectangle(10, 44, 84, 20));

        innerCreepy.setMaximumFractionDigits(4);

        innerCreepx.setBounds(new Rectangle(109, 23, 90, 20));
        innerCreepx.setSignedSupport(true);
        innerCreepx.setText("0.0");
        innerCreepx.setMax(999999.0);
        innerCreepx.setMaximumFractionDigits(4);

        jLabel2.setBounds(new Rectangle(10, 22, 84, 20));
        jLabel2.setText(param.getResourceString("label.horizontal")); // 水平

        innerCreepy.setBounds(new Rectangle(109, 45, 90, 20));
        innerCreepy.setSignedSupport(true);
        innerCreepy.setText("0.0");
        innerCreepy.setMax(999999.0);

        innerCreepPane.setBorder(new TitledBorder(param.getResourceString("impos.p1.innerCreep")));
        innerCreepPane.setOpaque(false);
        // Spanish and English widen the inner pane to 283 from 223, the outer pane to 283 from 203
        // and the creep pane to 358 from 228, matching the wider left column.
        if(SystemParam.getInstance().getLanguage().equals("es_ES") | SystemParam.getInstance().getLanguage().equals("english")){
            innerCreepPane.setBounds(new Rectangle(15, 19, 283, 79));
        }else{
            innerCreepPane.setBounds(new Rectangle(15, 19, 223, 79));
        }
        innerCreepPane.setLayout(null);
        innerCreepPane.add(jLabel2, null);
        innerCreepPane.add(jLabel1, null);
        innerCreepPane.add(innerCreepx, null);
        innerCreepPane.add(innerCreepy, null);

        jLabel6.setText(param.getResourceString("label.horizontal")); // 水平
        jLabel6.setBounds(new Rectangle(8, 22, 89, 20));

        outerCreepx.setBounds(new Rectangle(109, 22, 90, 20));
        outerCreepx.setSignedSupport(true);
        outerCreepx.setText("0.0");
        outerCreepx.setMax(999999.0);
        outerCreepx.setMaximumFractionDigits(4);

        jLabel7.setText(param.getResourceString("label.Vertical")); // 垂直
        jLabel7.setBounds(new Rectangle(8, 44, 89, 20));

        outerCreepy.setBounds(new Rectangle(109, 44, 90, 20));
        outerCreepy.setSignedSupport(true);
        outerCreepy.setText("0.0");
        outerCreepy.setMax(999999.0);
        outerCreepy.setMaximumFractionDigits(4);

        outerCreepPane.setBorder(new TitledBorder(param.getResourceString("impos.p1.outerCreep")));
        outerCreepPane.setOpaque(false);
        if(SystemParam.getInstance().getLanguage().equals("es_ES") | SystemParam.getInstance().getLanguage().equals("english")){
            outerCreepPane.setBounds(new Rectangle(15, 110, 283, 81));
        }else{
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
        if(SystemParam.getInstance().getLanguage().equals("es_ES") | SystemParam.getInstance().getLanguage().equals("english")){
            // Fills y 128 to 328 beside the position pane.
            creepPane.setBounds(new Rectangle(10, 128, 358, 200));
        }else{
            creepPane.setBounds(new Rectangle(10, 128, 228, 200));
        }
        creepPane.setLayout(null);
        creepPane.add(outerCreepPane, null);
        creepPane.add(innerCreepPane, null);
        add(creepPane,null);
	}

	/**
	 * Wires the coupling between controls; it is called last by the constructor, so setup values
	 * are already in place.
	 */
	private void regListeners() {
        // Action events from innerCreepy are forwarded to innerCreepy_actionPerformed.
        innerCreepy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                innerCreepy_actionPerformed(e);
            }
        });
        // Item events fire on every selection change, including setSelected from code. Checking
        // resets the value to zero and disables the field; unchecking enables it, also from zero.
        // When loading saved settings, set the checkbox before the value, or the value is
        // overwritten.
        this.topBleedToFold.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (topBleedToFold.isSelected())
                {
                    if(SystemParam.getInstance().getLanguage().equals("es_ES")){
                        topbleedvalue.setText("0,0");
                    }else{
                    	topbleedvalue.setText("0.0");
                    }
                    topbleedvalue.setEnabled(false);
                }else{
                    topbleedvalue.setEnabled(true);
                    if(SystemParam.getInstance().getLanguage().equals("es_ES")){
                        topbleedvalue.setText("0,0");
                    }else{
                    	topbleedvalue.setText("0.0");
                    }
                }
            }
        });

        // Same rule as the top edge, applied to the bottom bleed value.
        this.bottomBleedToFold.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (bottomBleedToFold.isSelected()) 
                {
                    if(SystemParam.getInstance().getLanguage().equals("es_ES")){
                        bottombleedvalue.setText("0,0");
                    }else{
                    	bottombleedvalue.setText("0.0");
                    }
                    bottombleedvalue.setEnabled(false);
                }else{
                	bottombleedvalue.setEnabled(true);
                    if(SystemParam.getInstance().getLanguage().equals("es_ES")){
                    	bottombleedvalue.setText("0,0");
                    }else{
                    	bottombleedvalue.setText("0.0");
                    }
                }
            }
        });

        // Same rule as the top edge, applied to the left bleed value.
        this.leftBleedToFold.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (leftBleedToFold.isSelected()) 
                {
                    if(SystemParam.getInstance().getLanguage().equals("es_ES")){
                        leftbleedvalue.setText("0,0");
                    }else{
                    	leftbleedvalue.setText("0.0");
                    }
                    leftbleedvalue.setEnabled(false);
                }else{
                	leftbleedvalue.setEnabled(true);
                    if(SystemParam.getInstance().getLanguage().equals("es_ES")){
                    	leftbleedvalue.setText("0,0");
                    }else{
                    	leftbleedvalue.setText("0.0");
                    }
                }
            }
        });

        // Same rule as the top edge, applied to the right bleed value.
        this.rightBleedToFold.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (rightBleedToFold.isSelected()) 
                {
                    if(SystemParam.getInstance().getLanguage().equals("es_ES")){
                        rightbleedvalue.setText("0,0");
                    }else{
                    	rightbleedvalue.setText("0.0");
                    }
                    rightbleedvalue.setEnabled(false);
                }else{
                	rightbleedvalue.setEnabled(true);
                    if(SystemParam.getInstance().getLanguage().equals("es_ES")){
                    	rightbleedvalue.setText("0,0");
                    }else{
                    	rightbleedvalue.setText("0.0");
                    }
                }
            }
        });
        // Action events come from user clicks, not from setSelected, so programmatic changes go
        // through setCheckPageSize instead.
        checkPageSizeBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	 boolean checkPageSize = checkPageSizeBox.isSelected();
                 toleranceLab.setEnabled(checkPageSize);
                 toleranceField.setEnabled(checkPageSize);
            	 toleranceUnit.setEnabled(checkPageSize);
            }
        });

        // Checking enables autoFitSurfaceBox but leaves it cleared; unchecking disables and clears
        // it.
        autoFitImposeBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	boolean autoFitImpose = autoFitImposeBox.isSelected();
            	if(autoFitImpose){
            		autoFitSurfaceBox.setEnabled(autoFitImpose);
            	}else{
            		autoFitSurfaceBox.setEnabled(autoFitImpose);
            		autoFitSurfaceBox.setSelected(false);
            	}	
            }
        });
	}

	/**
	 * Sets the checkbox and applies the same enabled state the action listener applies on a click,
	 * because setSelected alone fires no action event.
	 */
	protected void setCheckPageSize(boolean checkPageSize) {
		checkPageSizeBox.setSelected(checkPageSize);
		toleranceLab.setEnabled(checkPageSize);
		toleranceField.setEnabled(checkPageSize);
		toleranceUnit.setEnabled(checkPageSize);
	}
	
	/**
	 * Uses param.isEnglishLocale(), a separate test from the language string checks elsewhere;
	 * when it is true, totalPages and bindMethod are widened to 153 pixels starting at x=73.
	 */
	private void i18n() {
		if (param.isEnglishLocale()) {
			// 英语环境下调整总页数和装订方式的位置
			this.totalPages.setBounds(new Rectangle(73, 23, 153, 22));
			this.bindMethod.setBounds(new Rectangle(73,50, 153, 22));
		}
	}

	private void initUI() {
	}

	void innerCreepy_actionPerformed(ActionEvent e) {
	}

}
