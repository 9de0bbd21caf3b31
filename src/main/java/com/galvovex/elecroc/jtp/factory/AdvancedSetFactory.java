/*
 * Builds the Swing panels of an advanced job-settings screen, one per numeric id passed to
 * creatComp, and hands every input control to the shared FactoryManager under a string key so
 * other code can find it. The small helpers creatCheckBoxPane, creatComboPane and creatSpinnerPane
 * create a control and register it under its key and, for combos and spinners, its label under key
 * + "Label". The larger builders call these helpers, fetch the registered pieces back by the same
 * keys and place them in their own layouts. The mark panels they build are kept in static fields,
 * so the static setters can enable or disable them later. Listeners keep small rules: the output
 * name always keeps one part selected, and each enable check box switches its mark controls on or
 * off.
 */
package com.galvovex.elecroc.jtp.factory;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.jtp.factory.combincomponets.AdvancedRetainPane;
import com.galvovex.elecroc.jtp.factory.combincomponets.SepColorPane;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;
import com.galvovex.elecroc.jtp.factory.util.MutexButtonGroup;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stateless apart from the FactoryManager it registers into and the fields that the output-name
 * and mark builders overwrite on each call.
 */
public class AdvancedSetFactory{
    /**
     * Ids accepted by creatComp. Each value from 501 to 524 selects one builder; any other value
     * matches no case.
     */
    public static final int OUTPUTMETHOD_PANE = 501;
    public static final int OUTPUTMETHOD_2_PANE = 502;
    public static final int ISOUTPUT_PANE = 503;
    public static final int SERVERNAME_PANE = 504;
    public static final int COLORANTORDER_PANE = 505;
    public static final int LINESMOOTH_PANE = 506;
    public static final int LINETHINENABLED_PANE = 507;
    public static final int LINETHINVALUE_PANE = 508;
    public static final int ADAPTIVEHALFTONE_PANE = 509;
    public static final int LIGHTINKS_PANE = 510;
    public static final int IGNOREDOTGAINCORRECTION_PANE = 511;
    public static final int HOLD_PANE = 512;
    public static final int PRIORITY_PANE = 513;
    public static final int RETAIN_PANE = 514;
    public static final int SEPCYAN_PANE = 515;
    public static final int SEPMAGENTA_PANE = 516;
    public static final int SEPYELLOW_PANE = 517;
    public static final int SEPBLACK_PANE = 518;
    public static final int SEPORANGE_PANE = 519;
    public static final int SEPVIOLET_PANE = 520;
   
    public static final int OUTPUTNAME_PANE = 521;
   
    public static final int OUTPUTMARK_PANE = 522;
    public static final int OUTPUTMARK_PANE2 = 523;
    public static final int JOBOVERMARK_Pane = 524;
    
   
    /**
     * Keys under which controls are registered with the FactoryManager. The Front, Back and
     * JobOver keys are also cut down to prefixes and rebuilt by appending suffixes.
     */
    public static final String ADVANCED_OutputMethod = "ADVANCED_OutputMethod";
    public static final String ADVANCED_SPPWD = "ADVANCED_SPPWD";
    public static final String ADVANCED_isOutput = "ADVANCED_isOutput";
    public static final String ADVANCED_ServerName = "ADVANCED_ServerName";
    public static final String ADVANCED_colorantOrder = "ADVANCED_colorantOrder";
    public static final String ADVANCED_lineSmooth = "ADVANCED_lineSmooth";
    public static final String ADVANCED_lineThinEnabled = "ADVANCED_lineThinEnabled";
    public static final String ADVANCED_lineThinValue = "ADVANCED_lineThinValue";
    public static final String ADVANCED_adaptiveHalftone = "ADVANCED_adaptiveHalftone";
    public static final String ADVANCED_lightInks = "ADVANCED_lightInks";
    public static final String ADVANCED_IgnoreDotgainCorrection = "ADVANCED_IgnoreDotgainCorrection";

    public static final String ADVANCED_hold = "ADVANCED_hold";
    public static final String ADVANCED_priority = "ADVANCED_priority";
    public static final String ADVANCED_retain = "ADVANCED_retain";
    public static final String ADVANCED_SepCyan = "ADVANCED_SepCyan";
    public static final String ADVANCED_SepMagenta = "ADVANCED_SepMagenta";
    public static final String ADVANCED_SepYellow = "ADVANCED_SepYellow";
    public static final String ADVANCED_SepBlack = "ADVANCED_SepBlack";
    public static final String ADVANCED_SepOrange = "ADVANCED_SepOrange";
    public static final String ADVANCED_SepViolet = "ADVANCED_SepViolet";

    public static final String ADVANCED_OutputFileName = "ADVANCED_OutputFileName";
    public static final String ADVANCED_OutputTimeName = "ADVANCED_OutputTimeName";
    public static final String ADVANCED_OutputMarkName = "ADVANCED_OutputMarkName";
    public static final String ADVANCED_FileRemark = "ADVANCED_FileRemark";
   
    /**
     * The builders never read these constants directly; they rebuild each key as prefix + suffix.
     * For example, "ADVANCED_Front" + "Width" must equal ADVANCED_FrontWidth, so renaming one of
     * these strings without the matching suffix breaks the lookups.
     */
    public static final String ADVANCED_FrontEnable = "ADVANCED_FrontEnable";
    public static final String ADVANCED_FrontLocat = "ADVANCED_FrontLocat";

    public static final String ADVANCED_FrontX = "ADVANCED_FrontX";
    public static final String ADVANCED_FrontY = "ADVANCED_FrontY";
    public static final String ADVANCED_FrontWidth = "ADVANCED_FrontWidth";
    public static final String ADVANCED_FrontHeight = "ADVANCED_FrontHeight";
    public static final String ADVANCED_FrontDistance = "ADVANCED_FrontDistance";
    public static final String ADVANCED_FrontMarkType = "ADVANCED_FrontMarkType";
   
    public static final String ADVANCED_BackEnable = "ADVANCED_BackEnable";
    public static final String ADVANCED_BackLocat = "ADVANCED_BackLocat";
   
    public static final String ADVANCED_BackX = "ADVANCED_BackX";
    public static final String ADVANCED_BackY = "ADVANCED_BackY";
    public static final String ADVANCED_BackWidth = "ADVANCED_BackWidth";
    public static final String ADVANCED_BackHeight = "ADVANCED_BackHeight";
    public static final String ADVANCED_BackDistance = "ADVANCED_BackDistance";
    public static final String ADVANCED_BackMarkType = "ADVANCED_BackMarkType";
    
    public static final String ADVANCED_JobOverEnable = "ADVANCED_JobOverEnable";
    public static final String ADVANCED_JobOverBlankPageEnable = "ADVANCED_JobOverBlankPageEnable";
    
    public static final String ADVANCED_JobOverLocat = "ADVANCED_JobOverLocat";
    public static final String ADVANCED_JobOverX = "ADVANCED_JobOverX";
    public static final String ADVANCED_JobOverY = "ADVANCED_JobOverY";
    public static final String ADVANCED_JobOverWidth = "ADVANCED_JobOverWidth";
    public static final String ADVANCED_JobOverHeight = "ADVANCED_JobOverHeight";
    public static final String ADVANCED_JobOverMarkType = "ADVANCED_JobOverMarkType";
   
    
    public static final String ADVANCED_2UP = "ADVANCED_2UP";
        
    /**
     * Both fields hold what SystemParam.getInstance() returns. param supplies resource strings,
     * and systemParam supplies lengths, units and printer limits.
     */
    private SystemParam param = SystemParam.getInstance();
    private SystemParam systemParam = SystemParam.getInstance();
	private FactoryManager factoryManager;
	/**
	 * Punctuation that the output-name remark field refuses, passed to
	 * FilterField.setIllegalChars.
	 */
	char[] cs ={'`','~','!','@','#','$','%','^','&','*','|','\\','{','}','[',']',':',';','"','\'','<','>','?',',','.','/'};
	/**
	 * Shared column and row sizes for the label-plus-control rows built by creatComboPane and
	 * creatSpinnerPane. The same array object is passed each time, so changing it changes the
	 * layout of every combo and spinner pane built afterwards.
	 */
	double size[][] ={{5,-2,10,-1, 5},{5,20,-1}};
	/**
	 * Set by creatOutputNamePane and read by its listeners. A second call replaces them, so these
	 * fields then refer to the newest panel's controls.
	 */
	private JCheckBox remark;
	private FilterField markField;
	/**
	 * Static, so they are shared by every instance and always refer to the panels built most
	 * recently. The static enable setters act on these references.
	 */
	private static JPanel frontmarkPane;
	private static JPanel frontmarkPane2;
	private static JPanel backmarkPane;
	private static JPanel backmarkPane2;
	private static JPanel jobovermarkPane;
	
	/**
	 * Every builder registers its controls into this manager, and some read them back from it.
	 */
	public AdvancedSetFactory(FactoryManager factoryManager){
		this.factoryManager = factoryManager;
	}
	
    /**
     * Returns a new panel for the given id. An id with no matching case leaves comp as null, and
     * null is returned. Calling with the same id again builds new controls and registers them
     * again under the same keys.
     */
    public JComponent creatComp(int index , boolean hasBorder){
        JComponent comp = null;
        
        switch(index){
	        case OUTPUTMETHOD_PANE:
	            comp = creatOutputMethodPane(hasBorder, true);
	            break;
	        case OUTPUTMETHOD_2_PANE:
	            comp = creatOutputMethodPane(hasBorder, false);
	            break;
	        case ISOUTPUT_PANE:
	            comp = creatIsOutputPane();
	            break;
	        case SERVERNAME_PANE:
	            comp = creatServerNamePane();
	            break;
	        case COLORANTORDER_PANE:
	            comp = creatColorantOrderPane();
	            break;
	        case LINESMOOTH_PANE:
	            comp = creatLineSmoothPane();
	            break;
	        case LINETHINENABLED_PANE:
	            comp = creatLineThinEnabledPane();
	            break;
	        case LINETHINVALUE_PANE:
	            comp = creatLineThinValuePane();
	            break;
	        case ADAPTIVEHALFTONE_PANE:
	            comp = creatAdaptiveHalftonePane();
	            break;
	        case LIGHTINKS_PANE:
	            comp = creatLightInksPane();
	            break;
	        case IGNOREDOTGAINCORRECTION_PANE:
	            comp = creatIgnoreDotgainCorrectionPane();
	            break;
	        case HOLD_PANE:
	            comp = creatHoldPane();
	            break;
	        case PRIORITY_PANE:
	            comp = creatPriorityPane();
	            break;
	        case RETAIN_PANE:
	            comp = creatRetainPane();
	            break;
	        case SEPCYAN_PANE:
	            comp = creatSepCyanPane();
	            break;
	        case SEPMAGENTA_PANE:
	            comp = creatSepMagentaPane();
	            break;
	        case SEPYELLOW_PANE:
	            comp = creatSepYellowPane();
	            break;
	        case SEPBLACK_PANE:
	            comp = creatSepBlackPane();
	            break;
	        case SEPORANGE_PANE:
	            comp = creatSepOrangePane();
	            break;
	        case SEPVIOLET_PANE:
	            comp = creatSepVioletPane();
	            break;
	        case OUTPUTNAME_PANE:
	            comp = creatOutputNamePane();
	            break;
	        case OUTPUTMARK_PANE:
	            comp = creatOutputMarkPane();
	            break;
	        case OUTPUTMARK_PANE2:
	            comp = creatOutputMarkPane2();
	            break;
	        case JOBOVERMARK_Pane:
	            comp = creatJoboverMarkPane();
	            break;
        }
        
        return comp;
    }

    /**
     * Builds the output-method radio buttons in one mutually exclusive group. When bWithOther is
     * false, only tiff and print are added to the group and the panel. The other three buttons are
     * still created but never shown or grouped.
     */
    private JComponent creatOutputMethodPane(boolean hasBorder, boolean bWithOther){
        JRadioButton tiff = new JRadioButton();
        tiff.setText(param.getResourceString("advanced.outputmethod.tiff"));
        JRadioButton print = new JRadioButton();
        print.setText(param.getResourceString("advanced.outputmethod.print"));
        JRadioButton secure = new JRadioButton();
        secure.setText(param.getResourceString("advanced.outputmethod.secure"));
        JRadioButton save = new JRadioButton();
        save.setText(param.getResourceString("advanced.outputmethod.save"));
        JRadioButton saveprint = new JRadioButton();
        saveprint.setText(param.getResourceString("advanced.outputmethod.saveprint"));

        MutexButtonGroup group = new MutexButtonGroup();
        group.add(tiff);
        group.add(print);
        if(bWithOther){
            group.add(secure);
            group.add(save);
            group.add(saveprint);
        }

        JPanel pane = new JPanel();
        // A local size array that hides the field of the same name: two columns and seven rows for
        // up to three rows of buttons.
        double size[][] ={{5,-2,10,-2,5},{-1,20,-1,20,-1,20,-1}};
        pane.setLayout(new TableLayout(size));
        String title = param.getResourceString("advanced.outputmethod.title");
        if(hasBorder){
            pane.setBorder(BorderFactory.createTitledBorder(title));
        }
        pane.add(tiff, "1,1,l,f");
        pane.add(print, "1,3,l,f");
        if(bWithOther){
            pane.add(secure, "3,1,l,f");
            pane.add(save, "3,3,l,f");
            // saveprint spans both columns of the third button row.
            pane.add(saveprint, "1,5,3,5,l,f");
        }
        
        // The group is registered twice under ADVANCED_OutputMethod: once as a component, and once
        // so the manager treats it as a parameter-backed choice.
        factoryManager.putComp(ADVANCED_OutputMethod, group);
        factoryManager.putParamCombo(ADVANCED_OutputMethod, group);
        
        return pane;
    }
    
     /**
      * Builds the output-name panel with file, time and remark check boxes plus a text field for
      * the remark. Listeners keep at least one of the three selected and show the field only while
      * remark is on.
      */
     private JComponent creatOutputNamePane(){

        JCheckBox file = new JCheckBox();
        file.setText(param.getResourceString("advanced.outputname.file"));
        JCheckBox time = new JCheckBox();
        time.setText(param.getResourceString("advanced.outputname.time"));
       
        remark = new JCheckBox();
        remark.setText(param.getResourceString("advanced.outputname.remark"));
        markField = new FilterField();
        markField.setIllegalChars(cs);
        // The maximum remark length comes from the "length" section, key "nameLength", with "30"
        // when it is absent.
        markField.setMaxLength(systemParam.getInt("length", "nameLength", "30"));
        // Hidden at first; only the remark listener makes it visible.
        markField.setVisible(false);

        // Captured by the remark listener so the panel can be refreshed after the field is shown
        // or hidden.
        final JPanel pane = new JPanel();
        double size[][] ={{5,-2,10,-1, 5},{-1,20,-1,20,-1,20,-1}};
        pane.setLayout(new TableLayout(size));
        String title = param.getResourceString("advanced.outputname");
        pane.setBorder(BorderFactory.createTitledBorder(title));
        pane.add(file, "1,1,l,f");
        pane.add(time, "1,3,l,f");
        pane.add(remark, "1,5,l,f");
        pane.add(markField, "3,5,f,f");
       
        // Each part is registered under its own key; the remark text itself is registered under
        // ADVANCED_FileRemark.
        factoryManager.putComp(ADVANCED_OutputFileName, file);
        factoryManager.putComp(ADVANCED_OutputTimeName, time);
        factoryManager.putComp(ADVANCED_OutputMarkName, remark);
        factoryManager.putComp(ADVANCED_FileRemark, markField);

        // at least one part of the output name must stay selected
        file.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!(time.isSelected() || remark.isSelected())){
					file.setSelected(true);
				}
			}
        	
        });
        // The same rule as for file, with file and remark as the other two boxes.
        time.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!(file.isSelected() || remark.isSelected())){
					time.setSelected(true);
				}
			}
        });
       // A ChangeListener fires on every button-model change, including press and rollover, not
       // just on a click. Because of that, this logic recomputes the field's visibility each time.
       // If the user unchecks remark while file and time are clear, remark is set back on here.
       remark.addChangeListener( new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				// When file and time are both clear, remark is forced back on and its field is
				// shown.
				if(!(file.isSelected() || time.isSelected())){
					remark.setSelected(true);
					markField.setVisible(true);
					pane.updateUI();
				}else{
					// At least one of file or time is on, so remark may be cleared, and the field
					// simply follows remark's state.
					boolean sel = remark.isSelected();
					if(sel){
						markField.setVisible(true);
					}else{
						markField.setVisible(false);
					}
					pane.updateUI();
				}
			}
        });
       return pane;
    }

    /**
     * Builds the front and back output-mark panels side by side with GridBagLayout. The panels are
     * stored in the static fields used by setFrontMarkPaneEnable and setBackMarkPaneEnable.
     */
    private JComponent creatOutputMarkPane(){

        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();
        pane.setLayout(new GridBagLayout());
        String title = param.getResourceString("advanced.outputmark");
        pane.setBorder(BorderFactory.createTitledBorder(title));
        // Cuts the key at "Locat": "ADVANCED_FrontLocat" becomes "ADVANCED_Front", and
        // "ADVANCED_BackLocat" becomes "ADVANCED_Back". creatMarkPane appends suffixes to these
        // prefixes to form its keys.
        String frontParam = ADVANCED_FrontLocat.substring(0, ADVANCED_FrontLocat.indexOf("Locat"));
        String backParam = ADVANCED_BackLocat.substring(0, ADVANCED_BackLocat.indexOf("Locat"));
        frontmarkPane = creatMarkPane(frontParam, true);
        backmarkPane = creatMarkPane(backParam, true);

        // Anchor 17 is GridBagConstraints.WEST and fill 2 is HORIZONTAL. A weightx of 0.5 on each
        // cell splits extra width equally between front and back.
        pane.add(frontmarkPane, new GridBagConstraints(0, 0, 1, 1, 0.5, 0, 17, 2, new Insets(0, 0, 5, 5), 0, 0));
        pane.add(backmarkPane, new GridBagConstraints(1, 0, 1, 1, 0.5, 0, 17, 2, new Insets(0, 5, 5, 5), 0, 0));

        return pane;
    }
    
    /**
     * The same front and back prefixes as creatOutputMarkPane, so both builders register their
     * controls under the same keys. creatMarkPane2 uses integer spinners where creatMarkPane uses
     * float fields, so which type sits under a key depends on the builder that ran.
     */
    private JComponent creatOutputMarkPane2(){

        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();
        pane.setLayout(layout);
        String title = param.getResourceString("advanced.hitchmark");
        pane.setBorder(BorderFactory.createTitledBorder(title));
        String frontParam = ADVANCED_FrontLocat.substring(0, ADVANCED_FrontLocat.indexOf("Locat"));
        String backParam = ADVANCED_BackLocat.substring(0, ADVANCED_BackLocat.indexOf("Locat"));
        frontmarkPane2 = creatMarkPane2(frontParam, true);
        backmarkPane2 = creatMarkPane2(backParam, true);
        // Both mark panels are given fixed XYConstraints rather than a flowing layout.
        pane.add(frontmarkPane2, new XYConstraints(0, 0, 245, 250));
        pane.add(backmarkPane2, new XYConstraints(255, 0, 245, 250));
        return pane;
    }
    
    /**
     * Builds the job-over mark panel: an enable check box, a blank-page check box and a bordered
     * grid of location, position, size and mark-type controls. The result is kept in a static
     * field for setJoboverMarkPaneEnable.
     */
    private JComponent creatJoboverMarkPane(){
        jobovermarkPane = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        jobovermarkPane.setLayout(layout);
       
        String faceDisc = param.getResourceString("advanced.jobOvermark");
        String blankPageDisc = param.getResourceString("advanced.blankPage");
        // Cuts "ADVANCED_JobOverEnable" at "Enable" to get "ADVANCED_JobOver"; the suffixes below
        // rebuild keys such as ADVANCED_JobOverBlankPageEnable.
        String PreParam = ADVANCED_JobOverEnable.substring(0, ADVANCED_JobOverEnable.indexOf("Enable"));
        JCheckBox faceEnableCheck = (JCheckBox)creatCheckBoxPane(faceDisc, PreParam + "Enable");
        JCheckBox blankPageEnableCheck = (JCheckBox)creatCheckBoxPane(blankPageDisc, PreParam + "BlankPageEnable");
       
        String markTypeDisc = param.getResourceString("advanced.outputmark.type");
        // The wrapper panel that creatComboPane returns is discarded. Only its label and combo are
        // used, fetched back by key. Adding them to markPane moves them out of that wrapper, as
        // Swing allows a component only one parent.
        creatComboPane(markTypeDisc, PreParam + "MarkType", true, true, false);
        // These lookups depend on creatComboPane having just registered the label under key +
        // "Label" and the combo under the key.
        JLabel markTypeLabel = (JLabel)factoryManager.getComponent(PreParam + "MarkType" + "Label");
        ParamCombo markTypeCombo = (ParamCombo)factoryManager.getComponent(PreParam + "MarkType");

        JRadioButton leftTop = new JRadioButton();
        leftTop.setText(param.getResourceString("advanced.outputmark.leftTop"));
        // Top-left is the default location. The group is registered under ADVANCED_JobOverLocat.
        leftTop.setSelected(true);
        JRadioButton rightTop = new JRadioButton();
        rightTop.setText(param.getResourceString("advanced.outputmark.rightTop"));

        MutexButtonGroup group = new MutexButtonGroup();
        group.add(leftTop);
        group.add(rightTop);
        factoryManager.putComp(PreParam + "Locat", group);
       
        String xDisc = param.getResourceString("advanced.outputmark.x");
        // X and Y run from 0 up to Integer.MAX_VALUE, starting at 1. Width and height below run
        // from 1 to 10, also starting at 1.
        creatSpinnerPane(xDisc, PreParam + "X", 0, Integer.MAX_VALUE, 1, false);
        JLabel xLabel = (JLabel)factoryManager.getComponent(PreParam + "X" + "Label");
        JIntSpinner xSpinner = (JIntSpinner)factoryManager.getComponent(PreParam + "X");
        xSpinner.setOpaque(true);
        String yDisc = param.getResourceString("advanced.outputmark.y");
        creatSpinnerPane(yDisc, PreParam + "Y", 0, Integer.MAX_VALUE, 1, false);
        JLabel yLabel = (JLabel)factoryManager.getComponent(PreParam + "Y" + "Label");
        JIntSpinner ySpinner = (JIntSpinner)factoryManager.getComponent(PreParam + "Y");
        ySpinner.setOpaque(true);

        String widthDisc = param.getResourceString("advanced.outputmark.width");
        creatSpinnerPane(widthDisc, PreParam + "Width", 1, 10, 1, false);
        JLabel widthLabel = (JLabel)factoryManager.getComponent(PreParam + "Width" + "Label");
        JIntSpinner widthSpinner = (JIntSpinner)factoryManager.getComponent(PreParam + "Width");
        String heightDisc = param.getResourceString("advanced.outputmark.height");
        creatSpinnerPane(heightDisc, PreParam + "Height", 1, 10, 1, false);
        JLabel heightLabel = (JLabel)factoryManager.getComponent(PreParam + "Height" + "Label");
        JIntSpinner heightSpinner = (JIntSpinner)factoryManager.getComponent(PreParam + "Height");
        heightSpinner.setOpaque(true);

        JPanel markPane = new JPanel();
        markPane.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)));
        double markSize[][] = {{5, -2, 10, -1, 5, -2, 20, -2, 10, -1, 5, -2, 5}, {-1, 20, -1, 20,-1,20,-1}};
        markPane.setLayout(new TableLayout(markSize));
        JPanel localPanel = new JPanel(new TableLayout(new double[][]{{-1,-2,-1,-2,-1}, {-1,20,-1}}));
        localPanel.add(leftTop, "1,1,f,f");
        localPanel.add(rightTop, "3,1,f,f");
        // The location row spans from column 1 to column 5 of the first row of markPane.
        markPane.add(localPanel, "1,1,5,1,f,f");
        
        markPane.add(xLabel, "1,3,l,f");
        markPane.add(xSpinner, "3,3,f,f");
        markPane.add(new JLabel(param.getResourceString("word.mm")), "5,3,l,f");
        markPane.add(yLabel, "1,5,l,f");
        markPane.add(ySpinner, "3,5,f,f");
        markPane.add(new JLabel(param.getResourceString("word.mm")), "5,5,l,f");
        markPane.add(markTypeLabel, "7,1,l,f");
        markPane.add(markTypeCombo, "9,1,11,1,f,f");
        markPane.add(widthLabel, "7,3,l,f");
        markPane.add(widthSpinner, "9,3,f,f");
        markPane.add(new JLabel(param.getResourceString("word.mm")), "11,3,l,f");
        markPane.add(heightLabel, "7,5,l,f");
        markPane.add(heightSpinner, "9,5,f,f");
        markPane.add(new JLabel(param.getResourceString("word.mm")), "11,5,l,f");
        // The two check boxes sit side by side in the top row, anchored west (17) with no fill
        // (0). The blank-page box is pushed 120 pixels right by its inset.
        jobovermarkPane.add(faceEnableCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 5, 0, 0), 0, 0));
        jobovermarkPane.add(blankPageEnableCheck, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 120, 0, 0), 0, 0));
        // markPane spans both columns below the check boxes, with fill 1 (BOTH) and full weight,
        // so it takes all remaining space.
        jobovermarkPane.add(markPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, 17, 1, new Insets(5, 10, 10, 0), 0, 0));
       
        // setPaneEnable reaches only direct children. The radio buttons inside localPanel would
        // stay enabled if only markPane were passed, so localPanel is passed separately. The
        // controls start enabled, whatever the check box shows, until this listener first runs.
        faceEnableCheck.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				boolean isSel = faceEnableCheck.isSelected();
				blankPageEnableCheck.setEnabled(isSel);
				setPaneEnable(localPanel, isSel);
				setPaneEnable(markPane, isSel);
			}
        });

        return jobovermarkPane;
    }
    
    /**
     * These static setters act on whichever panel the latest matching builder stored. They do
     * nothing useful until that builder has run at least once.
     */
    public static void setFrontMarkPane2Enable(boolean enabled){
        UIUtil.setAllComponentsEnabled(frontmarkPane2, enabled);
    }
    
    public static void setBackMarkPane2Enable(boolean enabled){
        UIUtil.setAllComponentsEnabled(backmarkPane2, enabled);
    }
    
    public static void setJoboverMarkPaneEnable(boolean enabled){
        UIUtil.setAllComponentsEnabled(jobovermarkPane, enabled);
    }
    
    public static void setFrontMarkPaneEnable(boolean enabled){
        UIUtil.setAllComponentsEnabled(frontmarkPane, enabled);
    }
    
    public static void setBackMarkPaneEnable(boolean enabled){
        UIUtil.setAllComponentsEnabled(backmarkPane, enabled);
    }
    
    /**
     * Builds one output-mark panel for the given key prefix. It has an enable check box, four
     * location radio buttons, width, height and distance fields in display units, and a mark-type
     * combo, all registered under prefix + suffix.
     */
    private JPanel creatMarkPane(String PreParam, boolean hasBorder){
        JPanel pane = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        pane.setLayout(layout);
        JPanel markPane = new JPanel();
       
        String faceDisc = "";
        // A case-insensitive match on "ADVANCED_Front" picks the front text; any other prefix, not
        // only the back one, gets the back text.
        if(PreParam.equalsIgnoreCase(ADVANCED_FrontLocat.substring(0, ADVANCED_FrontLocat.indexOf("Locat")))){
            faceDisc = param.getResourceString("advanced.frontmarkenabled");
        }else{
            faceDisc = param.getResourceString("advanced.backmarkenabled");
        }
        JCheckBox faceEnableCheck = (JCheckBox)creatCheckBoxPane(faceDisc, PreParam + "Enable");
       
        if(hasBorder){
            markPane.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)));
        }
        JRadioButton top = new JRadioButton();
        top.setText(param.getResourceString("advanced.outputmark.top"));
        top.setSelected(true);
        JRadioButton down = new JRadioButton();
        down.setText(param.getResourceString("advanced.outputmark.down"));
        JRadioButton left = new JRadioButton();
        left.setText(param.getResourceString("advanced.outputmark.left"));
        JRadioButton right = new JRadioButton();
        right.setText(param.getResourceString("advanced.outputmark.right"));

        MutexButtonGroup group = new MutexButtonGroup();
        group.add(top);
        group.add(down);
        group.add(left);
        group.add(right);
        // Top, down, left and right are mutually exclusive, with top selected at the start.
        factoryManager.putComp(PreParam + "Locat", group);

        TableLayout boxLayout = new TableLayout(new double[][]{{5, -2, -1, -2, -1, -2, -1, -2, 5},
                                                               {-1, 20, -2}});
        JPanel boxPanel = new JPanel(boxLayout);
        boxPanel.add(top, "1,1,l,f");
        boxPanel.add(down, "3,1,l,f");
        boxPanel.add(left, "5,1,l,f");
        boxPanel.add(right, "7,1,l,f");

        // The initial value and the minimum both come from markSizeMin. Its default is 1.0 mm, and
        // the maximum defaults to 10.0 mm. Each is converted to the current display unit, so a new
        // field starts at its lowest allowed size.
        float initValue = Unit.mmToDisplayValue(systemParam.getUnitType(), systemParam.getFloat("printer", "markSizeMin", "1.0"));
        float min = Unit.mmToDisplayValue(systemParam.getUnitType(), systemParam.getFloat("printer", "markSizeMin", "1.0"));
        float max = Unit.mmToDisplayValue(systemParam.getUnitType(), systemParam.getFloat("printer", "markSizeMax", "10.0"));
        String widthDisc = param.getResourceString("advanced.outputmark.width");
        JLabel widthLabel = new JLabel(widthDisc);
        FloatField widthField = new FloatField(min, max, initValue);
        JLabel widthUnit = new JLabel(systemParam.getUnitLabel());
        factoryManager.putComp(PreParam + "Width", widthField);

        String heightDisc = param.getResourceString("advanced.outputmark.height");
        JLabel heightLabel = new JLabel(heightDisc);
        FloatField heightField = new FloatField(min, max, initValue);
        JLabel heightUnit = new JLabel(systemParam.getUnitLabel());
        factoryManager.putComp(PreParam + "Height", heightField);

        String distanceDisc = param.getResourceString("advanced.outputmark.distance");
        JLabel distanceLabel = new JLabel(distanceDisc);
        // Distance ranges from 0 to distanceMax, which defaults to 500.0 mm in display units, and
        // starts at 0.
        FloatField distanceField = new FloatField(0, Unit.mmToDisplayValue(systemParam.getUnitType(), systemParam.getFloat("printer", "distanceMax", "500.0")), 0);
        JLabel distanceUnit = new JLabel(systemParam.getUnitLabel());
        factoryManager.putComp(PreParam + "Distance", distanceField);

        String markTypeDisc = param.getResourceString("advanced.outputmark.type");
        JLabel markTypeLabel = new JLabel(markTypeDisc);
        ParamCombo markTypeCombo = new ParamCombo();
        // Keeps the tooltip showing the selected item's text. String concatenation turns an empty
        // selection into the text "null".
        markTypeCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				markTypeCombo.setToolTipText(markTypeCombo.getSelectedItem() + "");
			}
        });
        markTypeCombo.setIndex(true); 
        factoryManager.putComp(PreParam + "MarkType", markTypeCombo);
        // Unlike the job-over and creatMarkPane2 combos, this combo is built here directly, with
        // no label registered under the key.
        factoryManager.putParamCombo(PreParam + "MarkType", markTypeCombo);

        // Alternating 20-pixel rows hold the controls, with 10-pixel gaps between them.
        TableLayout tableLayout = new TableLayout(new double[][]{{5, -2, 10, -1, 3, -2, 5},
                                                                 {5, 20, 10, 20, 10, 20, 10, 20, 10, 20, -1, 10}});
        markPane.setLayout(tableLayout);
        markPane.add(boxPanel, "1,1,5,1,l,f");
        markPane.add(widthLabel, "1,3,l,f");
        markPane.add(widthField, "3,3,f,f");
        markPane.add(widthUnit, "5,3,l,f");
        markPane.add(heightLabel, "1,5,l,f");
        markPane.add(heightField, "3,5,f,f");
        markPane.add(heightUnit, "5,5,l,f");
        markPane.add(distanceLabel, "1,7,l,f");
        markPane.add(distanceField, "3,7,f,f");
        markPane.add(distanceUnit, "5,7,l,f");
        markPane.add(markTypeLabel, "1,9,l,f");
        markPane.add(markTypeCombo, "3,9,5,9,f,f");

        // Check box above, mark grid below; the grid fills and takes all the weight.
        pane.add(faceEnableCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 10, 5, 0), 0, 0));
        pane.add(markPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 17, 1, new Insets(0, 10, 5, 5), 0, 0));

        // The radio buttons sit inside boxPanel, one level below markPane, so they are toggled
        // here one by one. setPaneEnable on markPane would only reach boxPanel itself.
        faceEnableCheck.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				boolean isSel = faceEnableCheck.isSelected();
				top.setEnabled(isSel);
				down.setEnabled(isSel);
				left.setEnabled(isSel);
				right.setEnabled(isSel);
				setPaneEnable(markPane, isSel);
			}
        });

        return pane;
    }
    
    /**
     * Builds the variant mark panel used by creatOutputMarkPane2. It has top-left or top-right
     * location, integer spinners for X, Y, width and height in millimetres, and a mark-type combo,
     * all under prefix + suffix keys.
     */
    private JPanel creatMarkPane2(String PreParam, boolean hasBorder){
        JPanel pane = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        pane.setLayout(layout);
        JPanel markPane = new JPanel();
       
        String faceDisc = "";
        if(PreParam.equalsIgnoreCase(ADVANCED_FrontLocat.substring(0, ADVANCED_FrontLocat.indexOf("Locat")))){
            faceDisc = param.getResourceString("advanced.frontmarkenabled");
        }else{
            faceDisc = param.getResourceString("advanced.backmarkenabled");
        }
        JCheckBox faceEnableCheck = (JCheckBox)creatCheckBoxPane(faceDisc, PreParam + "Enable");

        if(hasBorder){
            markPane.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)));
        }

        JRadioButton leftTop = new JRadioButton();
        leftTop.setText(param.getResourceString("advanced.outputmark.leftTop"));
        leftTop.setSelected(true);
        JRadioButton rightTop = new JRadioButton();
        rightTop.setText(param.getResourceString("advanced.outputmark.rightTop"));

        MutexButtonGroup group = new MutexButtonGroup();
        group.add(leftTop);
        group.add(rightTop);
        factoryManager.putComp(PreParam + "Locat", group);

        String xDisc = param.getResourceString("advanced.outputmark.x");
        // The spinner and label are built by creatSpinnerPane and fetched back by key. Its wrapper
        // panel is discarded, as in creatJoboverMarkPane.
        creatSpinnerPane(xDisc, PreParam + "X", 0, Integer.MAX_VALUE, 1, false);
        JLabel xLabel = (JLabel)factoryManager.getComponent(PreParam + "X" + "Label");
        JIntSpinner xSpinner = (JIntSpinner)factoryManager.getComponent(PreParam + "X");
        xSpinner.setOpaque(true);
        String yDisc = param.getResourceString("advanced.outputmark.y");
        creatSpinnerPane(yDisc, PreParam + "Y", 0, Integer.MAX_VALUE, 1, false);
        JLabel yLabel = (JLabel)factoryManager.getComponent(PreParam + "Y" + "Label");
        JIntSpinner ySpinner = (JIntSpinner)factoryManager.getComponent(PreParam + "Y");
        ySpinner.setOpaque(true);

        String widthDisc = param.getResourceString("advanced.outputmark.width");
        // Registered under the same prefix + "Width" key that creatMarkPane uses for a FloatField.
        // Here the value is an integer from 1 to 10.
        creatSpinnerPane(widthDisc, PreParam + "Width", 1, 10, 1, false);
        JLabel widthLabel = (JLabel)factoryManager.getComponent(PreParam + "Width" + "Label");
        JIntSpinner widthSpinner = (JIntSpinner)factoryManager.getComponent(PreParam + "Width");
        widthSpinner.setOpaque(true);
        String heightDisc = param.getResourceString("advanced.outputmark.height");
        creatSpinnerPane(heightDisc, PreParam + "Height", 1, 10, 1, false);
        JLabel heightLabel = (JLabel)factoryManager.getComponent(PreParam + "Height" + "Label");
        JIntSpinner heightSpinner = (JIntSpinner)factoryManager.getComponent(PreParam + "Height");
        heightSpinner.setOpaque(true);

        String markTypeDisc = param.getResourceString("advanced.outputmark.type");
        creatComboPane(markTypeDisc, PreParam + "MarkType", true, true, false);
        JLabel markTypeLabel = (JLabel)factoryManager.getComponent(PreParam + "MarkType" + "Label");
        ParamCombo markTypeCombo = (ParamCombo)factoryManager.getComponent(PreParam + "MarkType");

        double markSize[][] = {{5, -2, 10, -1, 5, -2, 5}, {-1, 20, -1, 20,-1,20,-1,20,-1,20,-1,20,-1}};
        markPane.setLayout(new TableLayout(markSize));
        // Location buttons sit in their own small panel, so they need their own call to
        // setPaneEnable.
        JPanel localPanel = new JPanel(new TableLayout(new double[][]{{0,-2,20,-2,-1}, {-1,20,-1}}));
        localPanel.add(leftTop, "1,1,f,f");
        localPanel.add(rightTop, "3,1,f,f");
        markPane.add(localPanel, "1,1,5,1,f,f");
        
        markPane.add(xLabel, "1,3,l,f");
        markPane.add(xSpinner, "3,3,f,f");
        markPane.add(new JLabel(param.getResourceString("word.mm")), "5,3,l,f");
        markPane.add(yLabel, "1,5,l,f");
        markPane.add(ySpinner, "3,5,f,f");
        markPane.add(new JLabel(param.getResourceString("word.mm")), "5,5,l,f");
        markPane.add(widthLabel, "1,7,l,f");
        markPane.add(widthSpinner, "3,7,f,f");
        markPane.add(new JLabel(param.getResourceString("word.mm")), "5,7,l,f");
        markPane.add(heightLabel, "1,9,l,f");
        markPane.add(heightSpinner, "3,9,f,f");
        markPane.add(new JLabel(param.getResourceString("word.mm")), "5,9,l,f");
        markPane.add(markTypeLabel, "1,11,l,f");
        markPane.add(markTypeCombo, "3,11,5,11,f,f");

        pane.add(faceEnableCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 10, 5, 0), 0, 0));
        pane.add(markPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 17, 1, new Insets(0, 10, 5, 0), 0, 0));

        // Both panels are passed, because setPaneEnable only reaches direct children and the
        // location buttons are nested inside localPanel.
        faceEnableCheck.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				boolean isSel = faceEnableCheck.isSelected();
				setPaneEnable(localPanel, isSel);
				setPaneEnable(markPane, isSel);
			}
        });

        return pane;
    }
    
    /**
     * Enables or disables each direct child of comp and validates it. Nested children, and comp
     * itself, are left as they are.
     */
    private static void setPaneEnable(JComponent comp, boolean enabled){
    	int count = comp.getComponentCount();
    	for(int i = 0; i < count; i++){
    		comp.getComponent(i).setEnabled(enabled);
    		comp.getComponent(i).validate();
    	}
    }

    private JComponent creatIsOutputPane(){
        String disc = param.getResourceString("advanced.isoutput");
        // The check box itself is returned as the panel, registered under ADVANCED_isOutput.
        return creatCheckBoxPane(disc, ADVANCED_isOutput);
    }
    
    private JComponent creatServerNamePane(){
        String disc = param.getResourceString("advanced.servername");
        // Loaded from parameters, but with isIndex false, unlike the other combos built through
        // the default overloads.
        return creatComboPane(disc, ADVANCED_ServerName, true, false);
    }
    
    private JComponent creatColorantOrderPane(){
        String disc = param.getResourceString("advanced.colorantorder");
        return creatComboPane(disc, ADVANCED_colorantOrder);
    }
    
    private JComponent creatLineSmoothPane(){
        String disc = param.getResourceString("advanced.linesmooth");
        return creatCheckBoxPane(disc, ADVANCED_lineSmooth);
    }

    private JComponent creatLineThinEnabledPane(){
        String disc = param.getResourceString("advanced.lineThinEnabled");
        return creatCheckBoxPane(disc, ADVANCED_lineThinEnabled);
    }

    private JComponent creatLineThinValuePane(){
        String disc = param.getResourceString("advanced.lineThinValue");
        // The line-thin value ranges from -30 to 30 and starts at 0.
        return creatSpinnerPane(disc, ADVANCED_lineThinValue, -30, 30, 0, false);
    }

    private JComponent creatAdaptiveHalftonePane(){
        String disc = param.getResourceString("advanced.adaptiveHalftone");
        return creatCheckBoxPane(disc, ADVANCED_adaptiveHalftone);
    }

    private JComponent creatLightInksPane(){
        String disc = param.getResourceString("advanced.lightInks");
        return creatCheckBoxPane(disc, ADVANCED_lightInks);
    }
    
    private JComponent creatIgnoreDotgainCorrectionPane(){
        String disc = param.getResourceString("advanced.ignoreDotgainCorrection");
        return creatCheckBoxPane(disc, ADVANCED_IgnoreDotgainCorrection);
    }

    private JComponent creatHoldPane(){
        String disc = param.getResourceString("advanced.hold");
        return creatCheckBoxPane(disc, ADVANCED_hold);
    }
    
    private JComponent creatPriorityPane(){
        String disc = param.getResourceString("advanced.priority");
        return creatComboPane(disc, ADVANCED_priority);
    }

    private JComponent creatRetainPane(){
        String disc = param.getResourceString("advanced.retain");
        // The retain panel manages its own controls and is registered as one component under
        // ADVANCED_retain.
        AdvancedRetainPane retainPane =new AdvancedRetainPane(disc);
        factoryManager.putComp(ADVANCED_retain, retainPane);
        return retainPane;
    }
    
    private JComponent creatSepCyanPane(){
        String disc = param.getResourceString("advanced.SepCyan");
        // Each separation pane gets the manager, its own "sep" number from 1 to 6, its key and its
        // text.
        SepColorPane cyanPane = new SepColorPane(factoryManager, "sep1", ADVANCED_SepCyan, disc);
        return cyanPane;
    }
    
    private JComponent creatSepMagentaPane(){
        String disc = param.getResourceString("advanced.SepMagenta");
        SepColorPane magentaPane =new SepColorPane(factoryManager, "sep2", ADVANCED_SepMagenta, disc);
        return magentaPane;
    }
    
    private JComponent creatSepYellowPane(){
        String disc = param.getResourceString("advanced.SepYellow");
        SepColorPane yellowPane =new SepColorPane(factoryManager, "sep3", ADVANCED_SepYellow, disc);
        return yellowPane;
    }
    
    private JComponent creatSepBlackPane(){
        String disc = param.getResourceString("advanced.SepBlack");
        SepColorPane blackPane =new SepColorPane(factoryManager, "sep4", ADVANCED_SepBlack, disc);
        return blackPane;
    }
    
    private JComponent creatSepOrangePane(){
        String disc = param.getResourceString("advanced.SepOrange");
        SepColorPane orangePane =new SepColorPane(factoryManager, "sep5", ADVANCED_SepOrange, disc);
        return orangePane;
    }
    
    private JComponent creatSepVioletPane(){
        String disc = param.getResourceString("advanced.SepViolet");
        SepColorPane violetPane =new SepColorPane(factoryManager, "sep6", ADVANCED_SepViolet, disc);
        return violetPane;
    }

    /**
     * No wrapping panel: the returned component is the registered check box, so callers may cast
     * it back to JCheckBox.
     */
    private JComponent creatCheckBoxPane(String disc, String paramName){
        JCheckBox checkBox = new JCheckBox(disc);
        factoryManager.putComp(paramName, checkBox);
        return checkBox;
    }

    /**
     * The overload chain fills in defaults: loadFromParam true, then isIndex true, then register
     * true.
     */
    private JComponent creatComboPane(String disc, String paramName){
        return creatComboPane(disc, paramName, true);
    }
 
	private JComponent creatComboPane(String disc, String paramName, boolean loadFromParam) {
		return creatComboPane(disc, paramName, loadFromParam, true);
	}

	private JComponent creatComboPane(String disc, String paramName, boolean loadFromParam, boolean isIndex){
		return creatComboPane(disc, paramName, loadFromParam, isIndex, true);
	}
	
    /**
     * Builds a label and combo in the shared size layout, registers the combo under paramName and
     * the label under paramName + "Label", and returns the wrapping panel.
     */
    private JComponent creatComboPane(String disc, String paramName, boolean loadFromParam, boolean isIndex, boolean register){
        JPanel pane = new JPanel();
        TableLayout tableLayout =new TableLayout(size);
        pane.setLayout(tableLayout );
       
        final JLabel comboLabel = new JLabel();
        final ParamCombo combo = new ParamCombo();
        comboLabel.setText(disc);
        pane.add(comboLabel, "1,1,l,f");
        pane.add(combo, "3,1,f,f");
        combo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				combo.setToolTipText(combo.getSelectedItem() + "");
			}
        });

        // Set before registration, so the manager receives the combo with its index mode already
        // chosen.
        combo.setIndex(isIndex);
        factoryManager.putComp(paramName + "Label", comboLabel);
        factoryManager.putComp(paramName, combo);
        
        // When loadFromParam is false, the combo is registered only as a component and is not
        // handed to putParamCombo.
        if(loadFromParam) {
            factoryManager.putParamCombo(paramName, combo);
        }

        return pane;
    }
	
    /**
     * Builds a right-aligned label and an integer spinner, registers them under paramName +
     * "Label" and paramName, and returns the wrapping panel. Callers that need the pieces in
     * another layout fetch them back by those keys.
     */
    private JComponent creatSpinnerPane(String disc, String paramName, int min, int max,int value, boolean register){

    	JPanel pane = new JPanel();
        final JLabel spinnerLabel = new JLabel();
        // value, min and max are passed in that order, followed by 1.
        JIntSpinner spinner = new JIntSpinner(value,min,max,1);
        spinner.setOpaque(true);
        spinner.setSig(true);
        spinnerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        spinnerLabel.setText(disc);
        
        TableLayout tableLayout =new TableLayout(size);
        pane.setLayout(tableLayout );
        
        pane.add(spinnerLabel, "1,1,r,f");
        pane.add(spinner, "3,1,f,f");
       
        factoryManager.putComp(paramName + "Label", spinnerLabel);
        factoryManager.putComp(paramName, spinner);
        
        return pane;
    }
    

}
