/*
 * Builds the Swing panels for image and output settings and stores every control it creates in a
 * shared FactoryManager, so other code can find each one by a string key. Callers pass a pane ID
 * to creatComp, which hands off to one private builder; each builder makes its controls, lays them
 * out and registers them through putComp, and selector-like controls also through putParamCombo.
 * Some controls live in fields and are shared between builders: the zoom check boxes and spinners,
 * the mirror and negative boxes, and the rotation combo read by the preview. The colour-mode
 * listener reads other panes' controls back from the registry, and the zoom spinners push their
 * values into ParamShowList.
 */
package com.galvovex.elecroc.jtp.factory;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComboPreview;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.DoubleTextField;
import com.galvovex.elecroc.common.tools.spinner.JDoubleSpinner;
import com.galvovex.elecroc.common.util.FrameUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.common.widget.field.FilterArea;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.UnitField;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;
import com.galvovex.elecroc.jtp.factory.number.NumberEntry;
import com.galvovex.elecroc.jtp.factory.number.NumberTableModel;
import com.galvovex.elecroc.jtp.factory.specialColor.SpecialColorDialog;
import com.galvovex.elecroc.jtp.factory.specialColor.SpecialColorTable;
import com.galvovex.elecroc.jtp.factory.util.MutexButtonGroup;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;

/**
 * Each instance registers itself with its FactoryManager when it is constructed and keeps its
 * field-held controls per instance, so building the same pane twice from one instance works on the
 * same field objects again.
 */
public class GraphicsFactory {
    /**
     * Pane IDs that creatComp switches on, each selecting one builder. The values are not in
     * order: ZOOM_PANE3 is 419, while ANGLE_PANE to OUTPUT_PANE_SPEC take 414 to 418. OUTPUT_PANE
     * and OUTPUT_PANE_SPEC build the same offset pane and differ only in whether the back-side
     * block is shown.
     */
    public static final int COLORMODE_PANE = 401;
    public static final int ZOOM_PANE = 402;
    public static final int ROTE_PANE = 403;
    public static final int OUTPUT_PANE = 404;
    public static final int GRAPHICSADJUST_PANE = 405;
    public static final int MIRROR_PANE = 406;
    public static final int OUTPUTMODE_PANE = 407;
    public static final int OUTMODEDIMENSION_PANE = 408;
    public static final int HALFTLEV_PANE = 409;
    public static final int DOTSHAPE_PANE = 410;
    public static final int ROTATE_PANE = 411;
    public static final int LATTICE_PANE = 412;
    public static final int ZOOM_PANE2 = 413;
    public static final int ZOOM_PANE3 = 419;
    public static final int ANGLE_PANE=414;
    public static final int COMMENT_PANE=415;
    public static final int DOTSHAPE_PANE2=416;
    public static final int OUTPUT=417;
    public static final int OUTPUT_PANE_SPEC = 418;
    
    /**
     * Registry keys under which the builders store controls with FactoryManager.putComp; the zoom
     * keys also serve as ParamShowList keys in the spinner listeners. Several keys are shared by
     * more than one builder: IMAGE_RoteAngle by three rotation builders, and the zoom keys by all
     * three zoom builders, which store spinners in two cases and plain text fields in the third.
     */
    public static final String IMAGE_ColorModel = "IMAGE_ColorModel";
    public static final String IMAGE_ColorModelLabel = "IMAGE_ColorModelLabel";
    public static final String IMAGE_CyanModel = "IMAGE_CyanModel";
    public static final String IMAGE_MagentaModel = "IMAGE_MagentaModel";
    public static final String IMAGE_YellowModel = "IMAGE_YellowModel";
    public static final String IMAGE_BlackModel = "IMAGE_BlackModel";
    public static final String IMAGE_SpecialColorProcessing = "IMAGE_SpecialColorProcessing";
    public static final String IMAGE_SpecialColorSetting = "IMAGE_SpecialColorSetting";
    public static final String IMAGE_SpecialColorParams = "IMAGE_SpecialColorParams";
    public static final String IMAGE_SpecifiedSpotColor = "IMAGE_SpecifiedSpotColor";
    public static final String IMAGE_CheckPanel = "IMAGE_CheckPanel";
    public static final String IMAGE_RoteAngle = "IMAGE_RoteAngle";
    public static final String IMAGE_RoteAngleLabel = "IMAGE_RoteAngleLabel";
    public static final String IMAGE_CAngle = "IMAGE_CAngle";
    public static final String IMAGE_MAngle = "IMAGE_MAngle";
    public static final String IMAGE_YAngle = "IMAGE_YAngle";
    public static final String IMAGE_KAngle = "IMAGE_KAngle";
    
    public static final String IMAGE_Comment = "IMAGE_Comment";
    
    public static final String IMAGE_MirrorEnable = "IMAGE_MirrorEnable";
    public static final String IMAGE_NegativeEnable = "IMAGE_NegativeEnable";
    public static final String IMAGE_BitEnable = "IMAGE_BitEnable";
    public static final String IMAGE_BitEnableLabel = "IMAGE_BitEnableLabel";
    public static final String IMAGE_BitEnableOne = "IMAGE_BitEnableOne";
    public static final String IMAGE_BitEnableTwo = "IMAGE_BitEnableTwo";
    public static final String IMAGE_ZoomX = "IMAGE_ZoomX";
    public static final String IMAGE_ZoomY = "IMAGE_ZoomY";
    public static final String IMAGE_ZoomToPaper = "IMAGE_ZoomToPaper";
    public static final String IMAGE_ZoomToPaper2 = "IMAGE_ZoomToPaper2";
    public static final String IMAGE_FrontPanel = "IMAGE_FrontPanel";
    public static final String IMAGE_FrontZoomX = "IMAGE_FrontZoomX";
    public static final String IMAGE_FrontZoomY = "IMAGE_FrontZoomY";
    public static final String IMAGE_BackPanel = "IMAGE_BackPanel";
    public static final String IMAGE_BackZoomX = "IMAGE_BackZoomX";
    public static final String IMAGE_BackZoomY = "IMAGE_BackZoomY";
    public static final String IMAGE_ObverseVertical = "IMAGE_ObverseVertical";
    public static final String IMAGE_ObverseHorizontal = "IMAGE_ObverseHorizontal";
    public static final String IMAGE_InverseHorizontal = "IMAGE_InverseHorizontal";
    public static final String IMAGE_InverseVertical = "IMAGE_InverseVertical";
    public static final String IMAGE_OutputMode = "IMAGE_OutputMode";
    public static final String IMAGE_OutModeWdith = "IMAGE_OutModeWdith";
    public static final String IMAGE_OutModeHeight = "IMAGE_OutModeHeight";
    public static final String IMAGE_HalftoneLevels = "IMAGE_HalftoneLevels";
    public static final String IMAGE_Dotshape = "IMAGE_Dotshape";
    public static final String IMAGE_DotshapeLabel = "IMAGE_DotshapeLabel";
    public static final String IMAGE_Dotshape2 = "IMAGE_Dotshape2";
    public static final String IMAGE_DotshapeLabel2 = "IMAGE_DotshapeLabel2";
    public static final String IMAGE_DoubleColorOffset = "IMAGE_DoubleColorOffset";
    public static final String OUTPUT_SET = "OUTPUT_SET";
    public static final String RIP_SET = "RIP_SET";
    
    /**
     * Both fields hold the same SystemParam singleton; strLoader is used for localized resource
     * strings and systemParam for the unit label text.
     */
    private SystemParam strLoader = SystemParam.getInstance();
    private SystemParam systemParam = SystemParam.getInstance();
    /**
     * Shared by all three zoom builders, and each call sets the text, resets the selection and
     * attaches another item listener to these same boxes. When selected, zoomCheck forces the zoom
     * values to 100; sameCheck unlocks separate back-side zoom values.
     */
    private JCheckBox zoomCheck = new JCheckBox();
    private JCheckBox sameCheck = new JCheckBox();
    //前反面输出方向的相关控件
    private FloatField horField=new FloatField(-500f,500f,0.0f);
    /**
     * creatOutPutPane places the unsuffixed pair in the back (inverse) block and the pair ending
     * in 1 in the front (obverse) block, and formats all four for three fraction digits and signed
     * input.
     */
    private FloatField verField=new FloatField(-500f,500f,0.0f);
    private FloatField verField1=new FloatField(-500f,500f,0.0f);
    private FloatField horField1=new FloatField(-500f,500f,0.0f);
    
    /**
     * Set by creatGraphicsAdjustPane and read by setGraphicsPreview; creatRotePane and
     * creatRotatePane declare locals of the same name and do not touch this field.
     */
    private JComboBox roteAngleCombo;
    /**
     * Assigned only in creatMirrorPane; setGraphicsPreview dereferences both, so the mirror pane
     * has to be built before anything triggers a preview, including creatGraphicsAdjustPane
     * itself.
     */
    private JCheckBox mirrorCheck;
    private JCheckBox negativeCheck;
    private JCheckBox ripCheck = new JCheckBox(strLoader.getResourceString("indigo.rip"), true);

    /**
     * Radio pair for output to a TIFF file or to print, created with TIFF selected;
     * creatOutPutMethodPane adds both to btgButtonGroup, and the registry exposes the group rather
     * than the buttons.
     */
    private JRadioButton outputRtn = new JRadioButton("TIFF", true);   // 输出文件
    private JRadioButton prinRtn = new JRadioButton(strLoader.getResourceString("basic.print"));
    
    /**
     * Package-private group holding the two output radio buttons, registered under OUTPUT_SET both
     * as a component and as a param combo.
     */
    MutexButtonGroup btgButtonGroup=new MutexButtonGroup();
    
    /**
     * Assigned in creatLatticePane, where neither button is put in a selected state.
     */
    private JRadioButton oneBitCheck;
    private JRadioButton twoBitCheck;
    /**
     * Front-side (or single) and back-side zoom spinners, all created with the same arguments;
     * setZoomScope changes the bounds of all six together, and the zoom builders set their value
     * to 100 after attaching listeners.
     */
    private JDoubleSpinner xSpinner = new JDoubleSpinner(100.0,10.0,1000.0,1.0,4,2);
    private JDoubleSpinner ySpinner = new JDoubleSpinner(100.0,10.0,1000.0,1.0,4,2);
    /**
     * Text-field counterparts used only by creatZoomPane3, which writes text such as "100" into
     * them instead of Double values.
     */
    private JTextField xSpinner2 = new DoubleTextField(10);
    private JTextField ySpinner2 = new DoubleTextField(10);
    private JDoubleSpinner xFrontSpinner = new JDoubleSpinner(100.0,10.0,1000.0,1.0,4,2);
    private JDoubleSpinner yFrontSpinner = new JDoubleSpinner(100.0,10.0,1000.0,1.0,4,2);
    private JDoubleSpinner xBackSpinner = new JDoubleSpinner(100.0,10.0,1000.0,1.0,4,2);
    private JDoubleSpinner yBackSpinner = new JDoubleSpinner(100.0,10.0,1000.0,1.0,4,2);
    private JTextField xFrontSpinner2 = new DoubleTextField(10);
    private JTextField yFrontSpinner2 = new DoubleTextField(10);
    private JTextField xBackSpinner2 = new DoubleTextField(10);
    private JTextField yBackSpinner2 = new DoubleTextField(10);
    /**
     * Folder prefix to which setGraphicsPreview appends a file name built from the rotation index
     * and the mirror and negative boxes.
     */
    private String GraphicsImg_Path = "/images/device/graphics/";
    /**
     * Created in creatGraphicsAdjustPane before its combo listener can fire, so setGraphicsPreview
     * finds it set when called from there.
     */
    private ComboPreview previewPanel;
    /**
     * Registered under IMAGE_DoubleColorOffset by creatColorModePane without being placed on a
     * panel there.
     */
    private JTextField doubleColorOffsetText = new JTextField();
    private FactoryManager factoryManager;
    private boolean needLightInks = false;
    
    public void setNeedLightInks(boolean needLightInks){
        this.needLightInks = needLightInks;
    }
    
    /**
     * Registers this instance with the manager before any pane is built; every builder then stores
     * its controls in that same manager.
     */
    public GraphicsFactory(FactoryManager factoryManager){
        this.factoryManager = factoryManager;
        factoryManager.setGraphicFactory(this);
    }
    
    public GraphicsFactory(JtpParamView parent,FactoryManager factoryManager){
        this(factoryManager);
    }
    
    /**
     * Returns the panel for one pane ID, building new local controls on each call while reusing
     * the field-held ones, and returns null for an ID with no case. hasBorder reaches only the
     * builders that take it; the output-mode, dimension, second dot-shape and halftone builders
     * are called without it.
     */
    public JComponent creatComp(int index,boolean hasBorder){
        JComponent comp = null;
        switch(index){
            case COLORMODE_PANE:
                comp = creatColorModePane(hasBorder);
                break;
            case ZOOM_PANE:
                comp = creatZoomPane(hasBorder);
                break;
            case ZOOM_PANE2:
                comp = creatZoomPane2(hasBorder);
                break;
            case ROTE_PANE:
                comp = creatRotePane(hasBorder);
                break;
            // OUTPUT_PANE shows both front and back offset blocks; OUTPUT_PANE_SPEC hides the back
            // block, though its fields are still registered.
            case OUTPUT_PANE:
                comp = creatOutPutPane(hasBorder,true);
                break;                
            case OUTPUT_PANE_SPEC:
            	comp = creatOutPutPane(hasBorder,false);
            	break;
            case GRAPHICSADJUST_PANE:
                comp = creatGraphicsAdjustPane(hasBorder);
                break;
            case MIRROR_PANE:
                comp = creatMirrorPane(hasBorder);
                break;
            case LATTICE_PANE:
                comp = creatLatticePane(hasBorder);
                break;
            case OUTPUTMODE_PANE:
                comp = creatOutputModePane();
                break;
            case OUTMODEDIMENSION_PANE:
                comp = creatOutModeDimension();
                break;
            case DOTSHAPE_PANE:
                comp = creatDotShapePane(hasBorder);
                break;
            case DOTSHAPE_PANE2:
                comp = creatDotShapePane2();
                break;
            case HALFTLEV_PANE:
                comp = creathalftLevPane();
                break;
           case ROTATE_PANE:
                comp = creatRotatePane(hasBorder);
                break;
           case ANGLE_PANE:
                comp = creatAnglePane(hasBorder);
                break;
           case COMMENT_PANE:
               comp = creatCommentPane(hasBorder);
               break;
           case OUTPUT:
        	   comp = creatOutPutMethodPane(hasBorder);
        	   break;
           case ZOOM_PANE3:
               comp = creatZoomPane3(hasBorder);
               break;
           default:
        }
        
        return comp;
    }
    


    /**
     * Applies one range to the six zoom spinners only; the text fields used by creatZoomPane3 get
     * no range here. The bounds arrive as ints, so fractional limits cannot be set through this
     * method.
     */
    public void setZoomScope(int min ,int max) {
        xSpinner.setMin(min);
        xSpinner.setMax(max);
        ySpinner.setMin(min);
        ySpinner.setMax(max);
        xFrontSpinner.setMin(min);
        xFrontSpinner.setMax(max);
        yFrontSpinner.setMin(min);
        yFrontSpinner.setMax(max);
        xBackSpinner.setMin(min);
        xBackSpinner.setMax(max);
        yBackSpinner.setMin(min);
        yBackSpinner.setMax(max);
    }

    /**
     * Last accepted colour-list index, restored when the colour-list listener refuses a choice;
     * the mouse-entered listeners refresh it once initialisation has ended.
     */
    private int colorIndex = 0;
    /**
     * Builds the colour-mode combo above a row of ink, light-ink, special-colour and spot-colour
     * controls that start hidden. The combo's item listener checks the choice against the number
     * colours and then shows the controls that fit the device name and the chosen mode. All those
     * controls are locals captured by the listeners, so afterwards they can only be reached
     * through the registry keys set at the end.
     */
    private JComponent creatColorModePane(boolean hasBorder) {
        // 界面上的标签选项
        String cyanDisc = strLoader.getResourceString("graphic.cyan");
        String magentaDisc = strLoader.getResourceString("graphic.magenta");
        String yellowDisc = strLoader.getResourceString("graphic.yellow");
        String blackDisc = strLoader.getResourceString("graphic.black");
        String specialColorProcessingDisc = strLoader.getResourceString("graphic.specialColorProcessing");
        String specialColorSettingDisc = strLoader.getResourceString("graphic.specialColorSetting");
        String lightInkDisc = strLoader.getResourceString("advanced.lightInks");
        
        // 颜色选项
        final JCheckBox CCheck = new JCheckBox(cyanDisc,true);
        final JCheckBox MCheck = new JCheckBox(magentaDisc,true);
        final JCheckBox YCheck = new JCheckBox(yellowDisc,true);
        final JCheckBox KCheck = new JCheckBox(blackDisc,true);
        final JCheckBox LightInkCheck = new JCheckBox(lightInkDisc);
        // 特殊颜色处理
        final JCheckBox specialColorProcessingCheck = new JCheckBox(specialColorProcessingDisc);
        final JButton specialColorSettingButton = new JButton(specialColorSettingDisc);
        final SpecialColorTable specialColorTable = new SpecialColorTable();
        
        //指定特殊色
        String strSpecifiedSpotColorLabel = strLoader.getResourceString("graphic.spotColorLabel");
        final JLabel specifiedSpotColorLabel = new JLabel(strSpecifiedSpotColorLabel);
        final JTextField specifiedSpotColorText = new JTextField();
        
        // Everything in the check row starts hidden, so nothing shows until the first SELECTED
        // event on the combo runs the visibility rules; the settings button also starts disabled,
        // and nothing in this method enables it.
        specifiedSpotColorLabel.setVisible(false);
        specifiedSpotColorText.setVisible(false);
        CCheck.setVisible(false);
        MCheck.setVisible(false);
        YCheck.setVisible(false);
        KCheck.setVisible(false);
        LightInkCheck.setVisible(false);
        specialColorProcessingCheck.setVisible(false);
        specialColorSettingButton.setVisible(false);
        specialColorSettingButton.setEnabled(false);

        // Each of the four ink listeners reselects its own box when the other three are all clear,
        // so at least one ink stays checked. For example, with only C and M checked, clearing M
        // leaves C; clearing C then finds M, Y and K clear and turns C back on. The resulting
        // event reruns the listener, which then has nothing to change.
        CCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (!MCheck.isSelected() && !YCheck.isSelected() && !KCheck.isSelected())
                    CCheck.setSelected(true);
            }
        });

        MCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (!CCheck.isSelected() && !YCheck.isSelected() && !KCheck.isSelected())
                    MCheck.setSelected(true);
            }
        });

        YCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (!CCheck.isSelected() && !MCheck.isSelected() && !KCheck.isSelected())
                    YCheck.setSelected(true);
            }
        });

        KCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (!CCheck.isSelected() && !MCheck.isSelected() && !YCheck.isSelected())
                    KCheck.setSelected(true);
            }
        });

        // Each click builds a new dialog around the same SpecialColorTable instance that is
        // registered under IMAGE_SpecialColorParams, passes the device name along, and centres it
        // on the root frame before showing it.
        specialColorSettingButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent arg0) {
        		SpecialColorDialog specialColorDialog = new SpecialColorDialog(UIUtil.getRootFrame(), true, specialColorTable,factoryManager.getDeviceName());
        		FrameUtil.centerWindow(UIUtil.getRootFrame(),specialColorDialog);
	    		specialColorDialog.setVisible(true);
	    		specialColorDialog.toFront();
			}
        });

        // 主面板
        final JPanel colorModePane = new JPanel();
        final JLabel colorListLabel = new JLabel();
        final ParamCombo colorListCombo = new ParamCombo();
       
        colorListLabel.setToolTipText("");
        String colorListDisc = strLoader.getResourceString("graphic.colorList");
        
        colorListLabel.setText(colorListDisc);
             
        // Records the selection while the pointer enters, before the user can change it, so the
        // item listener has an index to fall back to. Mouse events over the combo's child
        // components go to those children instead of the combo, hence the second listener on its
        // first child. Before initialisation ends, the stored index is left unchanged.
        colorListCombo.addMouseListener(new MouseAdapter(){
        	public void mouseEntered(MouseEvent e){
        		if (factoryManager.isInitEnd())
        			colorIndex = colorListCombo.getSelectedIndex();
        	}       	
        });
        
        colorListCombo.getComponent(0).addMouseListener(new MouseAdapter(){
        	public void mouseEntered(MouseEvent e){
        		if (factoryManager.isInitEnd())
        			colorIndex = colorListCombo.getSelectedIndex();
        	}       	
        });
       
        // Acts on SELECTED events only; the DESELECTED event Swing sends for the previous item is
        // ignored. The number-colour check runs only after initialisation has ended, while the
        // negative-box and visibility rules run on every selection, including those made during
        // setup.
        colorListCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
            	
            	if (e.getStateChange() == ItemEvent.SELECTED) {
            		if (factoryManager.isInitEnd()){
            			boolean notBlack = false;
                        boolean notMagenta = false;
                        
                        // Expects a JTable registered as NumberParams. Rows are read only when its
                        // model is a NumberTableModel; otherwise both flags stay false and every
                        // mode passes.
                        JTable table = (JTable)factoryManager.getComponent("NumberParams");
	                	TableModel model = table.getModel();
	                	if (model instanceof NumberTableModel) {
		                	NumberTableModel numberModel = (NumberTableModel)model;
		                	Vector data = numberModel.getData();
		                	int size = numberModel.getRowCount();
		                	// The scan stops at the first row whose colour is neither black nor
		                	// magenta. With no rows, or only black rows, both flags stay false and
		                	// every mode is accepted.
		                	for (int i = 0; i < size; i++){
		                		NumberEntry entry = (NumberEntry)data.elementAt(i);
		                		if (!entry.NumColor.equals(Color.black)){
		                			notBlack = true;	                			
		                			if (!entry.NumColor.equals(Color.magenta)){
		                				notMagenta = true;
		                				break;
		                			}
		                		}
		                	}
	                	}
	                	
	                	// 第一项颜色模式下，号码颜色只能为黑色
	                	if ((colorListCombo.getSelectedIndex() == 0) && notBlack){
	                		String title = strLoader.getResourceString("message.warn"); 
	                		String mess = strLoader.getResourceString("graphic.colorListSelectError");
		                	JOptionPane.showMessageDialog(null,mess,title,JOptionPane.WARNING_MESSAGE);
		                	// setSelectedIndex fires a fresh SELECTED event for the restored item,
		                	// which reruns this listener and applies its negative-box and
		                	// visibility rules. The outer call then returns, so those rules are
		                	// not applied for the refused item.
		                	colorListCombo.setSelectedIndex(colorIndex);
		                	return;
	                	}
	                	// 双色模式，号码颜色只能为黑色或品红色
	                	else if (((colorListCombo.getSelectedIndex() ==3)) &&  notBlack && notMagenta){
	                		String title = strLoader.getResourceString("message.warn"); 
	                		String mess = strLoader.getResourceString("graphic.doubleColor.colorListSelectError");
	                		JOptionPane.showMessageDialog(null,mess,title,JOptionPane.WARNING_MESSAGE);
		                	colorListCombo.setSelectedIndex(colorIndex);
		                	return;
	                	}
	                	// Reached only when the new choice passes, which makes it the fallback for
	                	// the next refusal.
	                	colorIndex = colorListCombo.getSelectedIndex();
            		}
            		
                	// Mode names are compared with localized resource strings, ignoring case, so
                	// the item text must match the current locale's wording. A selected item is
                	// needed here, since toString is called on it.
                	String name = colorListCombo.getSelectedItem().toString();
                	String deviceName = factoryManager.getDeviceName();
                	// 除指定设备外，只有第一项颜色模式允许反转
                	JCheckBox negativeCheck = (JCheckBox)factoryManager.getComponent(IMAGE_NegativeEnable);
                	if (negativeCheck != null){
                		if (deviceName.equalsIgnoreCase("Oce105") || deviceName.equalsIgnoreCase("Oce120") ||
                    			deviceName.equalsIgnoreCase("Oce135") || deviceName.equalsIgnoreCase("Bizhub")){
                			negativeCheck.setEnabled(true);
                		}	           
                		else {
		                	if (colorListCombo.getSelectedIndex() ==0)
		                		negativeCheck.setEnabled(true);
		                	else {
		                		negativeCheck.setSelected(false);
		                		negativeCheck.setEnabled(false);
		                	}		                
                		}
                	}
                	                	
                	
                	// 根据DeviceName进行处理
                	// L1400单独处理
                	if (deviceName.equalsIgnoreCase("L1400"))
                	{
                		// For this device name the four ink boxes and the light-ink box are always
                		// hidden; the special-colour controls are hidden and cleared at index 0
                		// and shown for every other index.
                		CCheck.setVisible(false);
                        MCheck.setVisible(false);
                        YCheck.setVisible(false);
                        KCheck.setVisible(false);
                        LightInkCheck.setVisible(false);                        
                		if (colorListCombo.getSelectedIndex() == 0)
                		{
                			specialColorProcessingCheck.setSelected(false);
                			specialColorProcessingCheck.setVisible(false);
                			specialColorSettingButton.setVisible(false);
                		}
                		else
                		{
                			specialColorProcessingCheck.setVisible(true);                                   
                            specialColorSettingButton.setVisible(true);
                		}
                	}
                	else {
        		    	if (deviceName.equalsIgnoreCase("P5200") ||
                        		deviceName.equalsIgnoreCase("V5200")) {
        		            // For this pair of names the mode text decides. The colour mode shows
        		            // the special-colour controls and hides and empties the spot-colour
        		            // field. The duotone mode shows the spot-colour label and field and
        		            // clears special-colour processing. Any other mode hides all of them.
        		            // The ink boxes stay hidden in every case.
        		            if (name.equalsIgnoreCase(strLoader.getResourceString("graphic.color"))) {
        		                CCheck.setVisible(false);
        		                MCheck.setVisible(false);
        		                YCheck.setVisible(false);
        		                KCheck.setVisible(false);
        		                LightInkCheck.setVisible(false);
        		                specialColorProcessingCheck.setVisible(true);
        		                specialColorSettingButton.setVisible(true);
        		                specifiedSpotColorLabel.setVisible(false);
        		                specifiedSpotColorText.setVisible(false);
        		                specifiedSpotColorText.setText(null);
        		            }
        		            else if(name.equalsIgnoreCase(strLoader.getResourceString("graphic.duotone"))) {
        		                CCheck.setVisible(false);
        		                MCheck.setVisible(false);
        		                YCheck.setVisible(false);
        		                KCheck.setVisible(false);
        		                LightInkCheck.setVisible(false);
        		                specialColorProcessingCheck.setVisible(false);
        		                specialColorSettingButton.setVisible(false);
        		                specifiedSpotColorLabel.setVisible(true);
        		                specifiedSpotColorText.setVisible(true);
        		                specialColorProcessingCheck.setSelected(false);
        		            }
        		            else {
        		                CCheck.setVisible(false);
        		                MCheck.setVisible(false);
        		                YCheck.setVisible(false);
        		                KCheck.setVisible(false);
        		                LightInkCheck.setVisible(false);
        		                specialColorProcessingCheck.setVisible(false);
        		                specialColorSettingButton.setVisible(false);
        		                specifiedSpotColorLabel.setVisible(false);
        		                specifiedSpotColorText.setVisible(false);
        		            }
        		        }
                		else if (deviceName.equalsIgnoreCase("C3500") || deviceName.equalsIgnoreCase("C5500") ||
                				deviceName.equalsIgnoreCase("C5000") || deviceName.equalsIgnoreCase("C3050") ||
                				deviceName.equalsIgnoreCase("C3550")) {
                			// For this group the custom mode shows the four ink boxes and hides
                			// and clears light inks and special-colour processing. The colour mode
                			// reverses that: it hides the ink boxes and shows light inks and the
                			// special-colour controls. Other modes hide and clear all of them.
                			// Ink-box selections are kept while hidden.
                			if (name.equalsIgnoreCase(strLoader.getResourceString("graphic.custom"))) {
		                        CCheck.setVisible(true);
		                        MCheck.setVisible(true);
		                        YCheck.setVisible(true);
		                        KCheck.setVisible(true);
		                        LightInkCheck.setVisible(false);
		                        LightInkCheck.setSelected(false);
		                        specialColorProcessingCheck.setVisible(false);
		                        specialColorProcessingCheck.setSelected(false);
		                        specialColorSettingButton.setVisible(false);
		                    }
		                    else if (name.equalsIgnoreCase(strLoader.getResourceString("graphic.color"))) {
		                        CCheck.setVisible(false);
		                        MCheck.setVisible(false);
		                        YCheck.setVisible(false);
		                        KCheck.setVisible(false);
		                        LightInkCheck.setVisible(true);
		                        specialColorProcessingCheck.setVisible(true);
		                        specialColorSettingButton.setVisible(true);
		                    }
		                    else {
		                        CCheck.setVisible(false);
		                        MCheck.setVisible(false);
		                        YCheck.setVisible(false);
		                        KCheck.setVisible(false);
		                        LightInkCheck.setVisible(false);
		                        LightInkCheck.setSelected(false);
		                        specialColorProcessingCheck.setVisible(false);
		                        specialColorProcessingCheck.setSelected(false);
		                        specialColorSettingButton.setVisible(false);
		                    }
        		        }
        		        else {
        		            // Any other device shows the four ink boxes only in the custom mode
        		            // and hides them in every other mode; light inks and special-colour
        		            // processing are always hidden and cleared. The spot-colour label and
        		            // field are not touched in this branch.
        		            if (name.equalsIgnoreCase(strLoader.getResourceString("graphic.custom"))) {
        		                CCheck.setVisible(true);
        		                MCheck.setVisible(true);
        		                YCheck.setVisible(true);
        		                KCheck.setVisible(true);
        		                LightInkCheck.setVisible(false);
        		                LightInkCheck.setSelected(false);
        		                specialColorProcessingCheck.setVisible(false);
        		                specialColorProcessingCheck.setSelected(false);
        		                specialColorSettingButton.setVisible(false);
        		            }
        		            else {
        		                CCheck.setVisible(false);
        		                MCheck.setVisible(false);
        		                YCheck.setVisible(false);
        		                KCheck.setVisible(false);
        		                LightInkCheck.setVisible(false);
        		                LightInkCheck.setSelected(false);
        		                specialColorProcessingCheck.setVisible(false);
        		                specialColorProcessingCheck.setSelected(false);   
        		                specialColorSettingButton.setVisible(false);
        		            }
        		        }
        		    }
            	}
            }
        });
               
        if (hasBorder){
            colorModePane.setBorder(BorderFactory.createTitledBorder(strLoader.getResourceString("graphic.colorBorderTitle")));     
         }
        

        // Controls share x-y slots in this row; for example, the light-ink box sits where the cyan
        // box does. Which of them is seen depends on the visibility the item listener sets. Only
        // the special-colour and spot-colour slots depend on locale, and the Chinese layout shifts
        // them to the right.
        JPanel checkPane = new JPanel(new XYLayout());
        checkPane.add(CCheck, new XYConstraints(0, 0,-1, -1));
        checkPane.add(MCheck, new XYConstraints(50, 0, -1, -1));
        checkPane.add(YCheck, new XYConstraints(100, 0, -1, -1));
        checkPane.add(KCheck, new XYConstraints(160, 0, -1, -1));
        checkPane.add(LightInkCheck, new XYConstraints(0, 0, -1, 22));
        if (strLoader.isChineseLocale())
        {
	        checkPane.add(specialColorProcessingCheck, new XYConstraints(82, 0, -1, 22));
	        checkPane.add(specialColorSettingButton, new XYConstraints(182, 0, 80, 22));
	        checkPane.add(specifiedSpotColorLabel, new XYConstraints(82, 0, -1, 20));
	        checkPane.add(specifiedSpotColorText, new XYConstraints(165, 0, 95, 20));
        }
        else
        {
        	checkPane.add(specialColorProcessingCheck, new XYConstraints(0, 0, -1, 22));
        	checkPane.add(specialColorSettingButton, new XYConstraints(155, 0, -1, 22));
        	checkPane.add(specifiedSpotColorLabel, new XYConstraints(0, 0, -1, 20));
        	checkPane.add(specifiedSpotColorText, new XYConstraints(155, 0, -1, 20));
        }
        // The main pane puts the label and combo on one row, and the whole check row across
        // columns 1 to 4 of the row below.
        TableLayout tableLayout = new TableLayout(new double [][]{{5,70,10,120,30,5},{0,22,0,30,0}});
        colorModePane.setLayout(tableLayout);
        colorModePane.add(colorListLabel,"1,1,l,f");
        colorModePane.add(colorListCombo,"3,1,f,f");
        colorModePane.add(checkPane,"1,3,4,3,f,f");
        
        // Every control the listeners touch is registered here, so code outside this method can
        // read or change it by key. The light-ink box uses the literal key "ADVANCED_lightInks"
        // instead of a constant of this class. The combo is registered twice, as a component and
        // as a param combo.
        factoryManager.putComp(IMAGE_ColorModelLabel,colorListLabel);
        factoryManager.putComp(IMAGE_ColorModel,colorListCombo);
        factoryManager.putComp(IMAGE_CyanModel,CCheck);
        factoryManager.putComp(IMAGE_MagentaModel,MCheck);
        factoryManager.putComp(IMAGE_YellowModel,YCheck);
        factoryManager.putComp(IMAGE_BlackModel,KCheck);
        
        factoryManager.putComp("ADVANCED_lightInks",LightInkCheck);
        factoryManager.putComp(IMAGE_SpecialColorProcessing, specialColorProcessingCheck);
        factoryManager.putComp(IMAGE_SpecialColorSetting, specialColorSettingButton);
        factoryManager.putComp(IMAGE_SpecialColorParams, specialColorTable);
        factoryManager.putComp(IMAGE_CheckPanel,checkPane);
        factoryManager.putComp(IMAGE_DoubleColorOffset,doubleColorOffsetText);
        factoryManager.putParamCombo(IMAGE_ColorModel,colorListCombo);
        factoryManager.putComp(IMAGE_SpecifiedSpotColor,specifiedSpotColorText);
        return colorModePane;
    }
    
    // 旋转面板
    private JComponent creatRotePane(boolean hasBorder) {
        // 创建面板
        JPanel rotePane = new JPanel();
        // Builds a fixed four-item rotation combo from localized page-rotation strings. The combo
        // is a local, separate from the roteAngleCombo field, and it is stored only with putComp,
        // under the same IMAGE_RoteAngle key that creatRotatePane and creatGraphicsAdjustPane use.
        JLabel roteAngleLabel = new JLabel();
        JComboBox roteAngleCombo = new JComboBox();
        roteAngleCombo.addItem(strLoader.getResourceString("normalizerjtp.PSToPDFPanel.PageRotation0"));
        roteAngleCombo.addItem(strLoader.getResourceString("normalizerjtp.PSToPDFPanel.PageRotation1"));
        roteAngleCombo.addItem(strLoader.getResourceString("normalizerjtp.PSToPDFPanel.PageRotation2"));
        roteAngleCombo.addItem(strLoader.getResourceString("normalizerjtp.PSToPDFPanel.PageRotation3"));

        String roteDisc = strLoader.getResourceString("graphic.roteAngle");
        //添加具体的值
        roteAngleLabel.setText(roteDisc);
        
        if (hasBorder){
            rotePane.setBorder(BorderFactory.createTitledBorder(strLoader.getResourceString("graphic.roteBorderTitle")));     
         }
        // 添加到RotePanel中
        TableLayout tableLayout = new TableLayout(new double [][]{{5,-2,10,120,5},{3,22,3}});
        rotePane.setLayout(tableLayout);
        rotePane.add(roteAngleLabel,"1,1,l,f");
        rotePane.add(roteAngleCombo,"3,1,f,f");
        
        factoryManager.putComp(IMAGE_RoteAngleLabel,roteAngleLabel);
        factoryManager.putComp(IMAGE_RoteAngle,roteAngleCombo);
        
        return rotePane;
        
    }
    
    // 旋转面板
    private JComponent creatRotatePane(boolean hasBorder) {
        // 创建面板
        JPanel rotePane = new JPanel();
        // Unlike creatRotePane, this combo is a ParamCombo that gets no items here and is also
        // registered through putParamCombo. Its listener keeps the tooltip equal to the selected
        // item's text, which String.valueOf turns into "null" when nothing is selected.
        JLabel roteAngleLabel = new JLabel();
        ParamCombo roteAngleCombo = new ParamCombo();
        
        String roteDisc = strLoader.getResourceString("graphic.roteAngle");
        //添加具体的值
        roteAngleLabel.setText(roteDisc);
        
        if (hasBorder){
            rotePane.setBorder(BorderFactory.createTitledBorder(strLoader.getResourceString("graphic.roteBorderTitle")));     
         }
        // 添加到RotePanel中
        TableLayout tableLayout = new TableLayout(new double [][]{{5,-2,10,120,5},{3,22,3}});
        rotePane.setLayout(tableLayout);
        rotePane.add(roteAngleLabel,"1,1,l,f");
        rotePane.add(roteAngleCombo,"3,1,f,f");
        roteAngleCombo.addItemListener(new ItemListener(){
        	public void itemStateChanged(ItemEvent e){
        		roteAngleCombo.setToolTipText(String.valueOf(roteAngleCombo.getSelectedItem()));
        	}
        	
        });
        factoryManager.putComp(IMAGE_RoteAngleLabel, roteAngleLabel);
        factoryManager.putComp(IMAGE_RoteAngle, roteAngleCombo);
        factoryManager.putParamCombo(IMAGE_RoteAngle, roteAngleCombo);
        return rotePane;
        
    }
    
    /**
     * Lays four screen-angle combos, one per ink, in a single row after a title label, with each
     * ink label in an odd column and its combo two columns further on. Each combo gets the same
     * tooltip rule as the rotation combo and is registered under its own key both as a component
     * and as a param combo; no items are added here.
     */
    private JComponent creatAnglePane(boolean hasBorder) {
        // 创建面板
        JPanel anglePane = new JPanel();
        JLabel angleLabel = new JLabel();
        JLabel cLabel = new JLabel();
        JLabel mLabel = new JLabel();
        JLabel yLabel = new JLabel();
        JLabel kLabel = new JLabel();
        ParamCombo cAngleCombo = new ParamCombo();
        ParamCombo mAngleCombo = new ParamCombo();
        ParamCombo yAngleCombo = new ParamCombo();
        ParamCombo kAngleCombo = new ParamCombo();
        String angleDisc = strLoader.getResourceString("graphic.angle");
        String cDisc = strLoader.getResourceString("graphic.cAngle");
        String mDisc = strLoader.getResourceString("graphic.mAngle");
        String yDisc = strLoader.getResourceString("graphic.yAngle");
        String kDisc = strLoader.getResourceString("graphic.kAngle");
        
        //添加具体的值
        angleLabel.setText(angleDisc);
        cLabel.setText(cDisc);
        mLabel.setText(mDisc);
        yLabel.setText(yDisc);
        kLabel.setText(kDisc);
        
        if (hasBorder){
            anglePane.setBorder(BorderFactory.createTitledBorder(strLoader.getResourceString("graphic.angleBorderTitle")));     
         }
        // 添加到面板中
        TableLayout tableLayout = new TableLayout(new double [][]{{5,-2,20,-2,5,-1,20,-2,5,-1,20,-2,5,-1,20,-2,5,-1,5},
        														 {-1,20,-1}});
        anglePane.setLayout(tableLayout);
        anglePane.add(angleLabel,"1,1,r,f");
        anglePane.add(cLabel,"3,1,l,f");
        anglePane.add(cAngleCombo,"5,1,f,f");
        anglePane.add(mLabel,"7,1,l,f");
        anglePane.add(mAngleCombo,"9,1,f,f");
        anglePane.add(yLabel,"11,1,l,f");
        anglePane.add(yAngleCombo,"13,1,f,f");
        anglePane.add(kLabel,"15,1,l,f");
        anglePane.add(kAngleCombo,"17,1,f,f");
                
        cAngleCombo.addItemListener(new ItemListener(){
        	public void itemStateChanged(ItemEvent e){
        		cAngleCombo.setToolTipText(String.valueOf(cAngleCombo.getSelectedItem()));
        	}
        });
        
        mAngleCombo.addItemListener(new ItemListener(){
        	public void itemStateChanged(ItemEvent e){
        		mAngleCombo.setToolTipText(String.valueOf(mAngleCombo.getSelectedItem()));
        	}
        });
        
        yAngleCombo.addItemListener(new ItemListener(){
        	public void itemStateChanged(ItemEvent e){
        		yAngleCombo.setToolTipText(String.valueOf(yAngleCombo.getSelectedItem()));
        	}
        });
        
        kAngleCombo.addItemListener(new ItemListener(){
        	public void itemStateChanged(ItemEvent e){
        		kAngleCombo.setToolTipText(String.valueOf(kAngleCombo.getSelectedItem()));
        	}
        });
        
        factoryManager.putComp(IMAGE_CAngle, cAngleCombo);
        factoryManager.putParamCombo(IMAGE_CAngle, cAngleCombo);
        factoryManager.putComp(IMAGE_MAngle, mAngleCombo);
        factoryManager.putParamCombo(IMAGE_MAngle, mAngleCombo);
        factoryManager.putComp(IMAGE_YAngle, yAngleCombo);
        factoryManager.putParamCombo(IMAGE_YAngle, yAngleCombo);
        factoryManager.putComp(IMAGE_KAngle, kAngleCombo);
        factoryManager.putParamCombo(IMAGE_KAngle, kAngleCombo);
        
        return anglePane;
    }

    /**
     * The comment box refuses a fixed set of punctuation characters through FilterArea, wraps at
     * word boundaries, and sits in a scroll pane that fills a single 520 by 210 cell. Only the
     * text area is registered, not the scroll pane or the panel.
     */
    private JComponent creatCommentPane(boolean hasBorder) {
        JPanel commentPane = new JPanel();
        JScrollPane scrollPane = new JScrollPane();
        FilterArea textArea = new FilterArea();
        char[] cs = {'`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '|', '\\',
        '{', '}', '[', ']', ':', ';', '"', '\'', '<', '>', '?', ',', '.', '/'};
        textArea.setIllegalChars(cs);
        
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setMinimumSize(new Dimension(450, 200));
        scrollPane.setViewportView(textArea);
        TableLayout tableLayout = new TableLayout(new double [][]{{0,520,0},{0,210,0}});
        commentPane.setLayout(tableLayout);
        commentPane.add(scrollPane,  "1,1,f,f");
           
        factoryManager.putComp(IMAGE_Comment, textArea);
        
        return commentPane;
    }
    
    /**
     * Creates the mirror and negative boxes and assigns them to the fields. The colour-mode
     * listener later finds the negative box by key to enable or disable it, and setGraphicsPreview
     * reads both fields. Calling this again replaces the fields with new boxes.
     */
    private JComponent creatMirrorPane(boolean hasBorder) {
        // 创建面板
        JPanel mirrorPane = new JPanel();
        String mirrorDisc = strLoader.getResourceString("graphic.mirror");
        mirrorCheck = new JCheckBox(mirrorDisc);
        
        String negativeDisc = strLoader.getResourceString("graphic.negative");
        negativeCheck = new JCheckBox(negativeDisc);
        
        // 添加到面板中
        TableLayout tableLayout = new TableLayout(new double [][]{{2,-2,5,-2,5},{3,20,3}});
        mirrorPane.setLayout(tableLayout);
        mirrorPane.add(mirrorCheck,"1,1,f,f");        
        mirrorPane.add(negativeCheck,"3,1,f,f");
       
        
        factoryManager.putComp(IMAGE_MirrorEnable, mirrorCheck);
        factoryManager.putComp(IMAGE_NegativeEnable, negativeCheck);
        
        return mirrorPane;
    }
    
    /**
     * Puts two radio buttons in a MutexButtonGroup and registers the group itself under
     * IMAGE_BitEnable, as both a component and a param combo, next to separate keys for each
     * button and for the label.
     */
    private JComponent creatLatticePane(boolean hasBorder) {
        // 创建面板
        JPanel latticePane = new JPanel();
        MutexButtonGroup bg = new MutexButtonGroup();
        TableLayout tableLayout = new TableLayout(new double [][]{{5,-2,10,-2,5,-2,5},{3,20,3}});
        latticePane.setLayout(tableLayout);
        JLabel latticeBitWidthLabel = new JLabel();
        String title = strLoader.getResourceString("graphic.latticeBitWidth");
        latticeBitWidthLabel.setText(title);
        String oneBitDisc = strLoader.getResourceString("graphic.oneBit");
        oneBitCheck = new JRadioButton(oneBitDisc);
        bg.add(oneBitCheck);
        String twoBitDisc = strLoader.getResourceString("graphic.twoBit");
        twoBitCheck = new JRadioButton(twoBitDisc);
        bg.add(twoBitCheck);
     
        latticePane.add(latticeBitWidthLabel,"1,1,l,f");
        latticePane.add(oneBitCheck,"3,1,f,f");
        latticePane.add(twoBitCheck,"5,1,f,f");
        
        factoryManager.putComp(IMAGE_BitEnableLabel, latticeBitWidthLabel);
        factoryManager.putComp(IMAGE_BitEnableOne, oneBitCheck);
        factoryManager.putComp(IMAGE_BitEnableTwo, twoBitCheck);
        factoryManager.putComp(IMAGE_BitEnable, bg);
        factoryManager.putParamCombo(IMAGE_BitEnable, bg);
        
        return latticePane;
    }
    
    /**
     * Builds the rotation preview: the roteAngleCombo field with four plain angle items, and a
     * ComboPreview picture beside it. previewPanel is assigned first because selecting index 1
     * below fires the listener, which calls setGraphicsPreview at once; that call also needs
     * mirrorCheck and negativeCheck already set by creatMirrorPane.
     */
    private JComponent creatGraphicsAdjustPane(boolean hasBorder) {
        // 创建面板
        JPanel adjustPane = new JPanel();
        previewPanel = new ComboPreview();
        XYLayout adjustLayout =new XYLayout();
        
        JLabel roteAngleLabel = new JLabel();
        roteAngleCombo = new JComboBox();
        
        previewPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        
        roteAngleCombo.addItem("0");
        roteAngleCombo.addItem("90");
        roteAngleCombo.addItem("180");
        roteAngleCombo.addItem("270");
                       
        String roteDisc = strLoader.getResourceString("graphic.roteAngle");
        //添加具体的值
        roteAngleLabel.setText(roteDisc);
        
        /**
         * 添加图形Combo事件监听，当选项改变的时候把当前对应的图片显示到预览面板上
         */
        roteAngleCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setGraphicsPreview();
            }
        });

        if (hasBorder){
            adjustPane.setBorder(BorderFactory.createTitledBorder(strLoader.getResourceString("graphic.graphicBorderTitle")));     
         }
        
        // 设置默认图形
        roteAngleCombo.setSelectedIndex(1);

        adjustPane.setLayout(adjustLayout);
        adjustPane.add(roteAngleLabel, new XYConstraints(10, 10, 84, 22));
        adjustPane.add(roteAngleCombo, new XYConstraints(65, 10, 65, 22));
        adjustPane.add(previewPanel, new XYConstraints(135, 10, 78, 99));
        
        factoryManager.putComp(IMAGE_RoteAngle, roteAngleCombo);
        
        return adjustPane;
        
    }
    
    /**
     * 生成图片
     */
    void setGraphicsPreview(){
        String imgFile = GraphicsImg_Path + "graphics-rotation-";
        
        if (roteAngleCombo.getSelectedIndex() == 0)
            imgFile += "0";
        else if (roteAngleCombo.getSelectedIndex() == 1)
            imgFile += "90";
        else if (roteAngleCombo.getSelectedIndex() == 2)
            imgFile += "180";
        else
            imgFile += "270";
        
        if (mirrorCheck.isSelected())
            imgFile += "-mirror";
        
        // The negative suffix follows any mirror suffix, so with both boxes checked the name ends
        // in "-mirror-negative.jpg", drawn on a grey background.
        if (negativeCheck.isSelected()){
            imgFile += "-negative";
            previewPanel.setBackground(new Color(134,134,134));
        }
        else
            previewPanel.setBackground(Color.white);
        
        imgFile += ".jpg";
        
        // The vector holds the path followed by two fixed integers and goes to ComboPreview as one
        // unit; repaint then draws it.
        Vector v = new Vector();
        v.addElement(imgFile);
        v.add(new Integer(10));
        v.add(new Integer(12));
        previewPanel.setImageVector(v);
        previewPanel.repaint();
    }
    
    /**
     * Fit handler for the single zoom pane. Selecting the box sets both spinners to 100 and locks
     * them; clearing it only unlocks them and keeps the 100 values. Setting the values fires the
     * spinners' change listeners, so ParamShowList receives the reset as well.
     */
    public void zoomFitChanged() {
        boolean isSel = zoomCheck.isSelected();
        if (isSel) {
            xSpinner.setValue(new Double(100));
            ySpinner.setValue(new Double(100));
            xSpinner.setEnabled(false);
            ySpinner.setEnabled(false);
        }
        else {
            xSpinner.setEnabled(true);
            ySpinner.setEnabled(true);
        }
    }
    
    /**
     * Front/back version registered by creatZoomPane2 and creatZoomPane3. When the box is
     * selected, front and back spinners are reset to 100 and locked, and sameCheck is disabled.
     * When it is cleared, the front is unlocked and the back only if sameCheck is selected,
     * matching sameCheck's own listener. It acts on the spinner fields and sameCheck only.
     */
    public void zoomFitChanged2() {
        boolean isSel = zoomCheck.isSelected();
        if (isSel) {
            xSpinner.setValue(new Double(100));
            ySpinner.setValue(new Double(100));
            xSpinner.setEnabled(false);
            ySpinner.setEnabled(false);
            xBackSpinner.setValue(new Double(100));
            yBackSpinner.setValue(new Double(100));
            xBackSpinner.setEnabled(false);
            yBackSpinner.setEnabled(false);
            sameCheck.setEnabled(false);
        }
        else {
            sameCheck.setEnabled(true);
            xSpinner.setEnabled(true);
            ySpinner.setEnabled(true);
            if(!sameCheck.isSelected()){
                xBackSpinner.setEnabled(false);
                yBackSpinner.setEnabled(false);
            }
            else{
                xBackSpinner.setEnabled(true);
                yBackSpinner.setEnabled(true);
            }            
        }
    }
    
    // 缩放膜板
    private JComponent creatZoomPane(boolean hasBorder) {
        //创建使用的控件
        JPanel zoomPane = new JPanel();
        // Builds the one-sided zoom pane: X and Y spinners on one row, with the fit box spanning
        // the rows below. Each spinner change writes the value to ParamShowList as text; for
        // example, 125.0 becomes "125.0".
        JLabel xLabel = new JLabel();
        JLabel yLabel = new JLabel();
        String zoomDisc = strLoader.getResourceString("graphic.zoom");
        zoomCheck.setText(zoomDisc);
        //添加具体的值
        String yDisc = strLoader.getResourceString("graphic.yLabel");
        yLabel.setText(yDisc);
        String xDisc = strLoader.getResourceString("graphic.xLabel");
        xLabel.setText(xDisc);
        zoomCheck.setSelected(false);
        
        //设置监听
        zoomCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                zoomFitChanged();
            }
        });
        
        // These listeners are attached before the values are set to 100, so any change event that
        // setValue produces reaches ParamShowList. The cast expects the spinner to hold a Double.
        xSpinner.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                Double value = (Double)xSpinner.getValue();
                ParamShowList.getInstance().setValue(GraphicsFactory.IMAGE_ZoomX,String.valueOf(value));
            }
        });
        
        ySpinner.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                Double value = (Double)ySpinner.getValue();
                ParamShowList.getInstance().setValue(GraphicsFactory.IMAGE_ZoomY,String.valueOf(value));
            }
        });
        
        xSpinner.setValue(new Double(100));
        ySpinner.setValue(new Double(100));
        // 集成组件到控件中
        if (hasBorder){
            zoomPane.setBorder(BorderFactory.createTitledBorder(strLoader.getResourceString("graphic.zoomBorderTitle")));     
         }
        // 添加到面板中
        TableLayout tableLayout = new TableLayout(new double [][]{{5,-2,5,-1,10,-2,5,-1,0},
        														 {5,20,20,20,-1}});
        zoomPane.setLayout(tableLayout);
        zoomPane.add(xLabel,"1,1,l,f");
        zoomPane.add(xSpinner,"3,1,f,f");
        zoomPane.add(yLabel,"5,1,l,f");
        zoomPane.add(ySpinner,"7,1,f,f");
        zoomPane.add(zoomCheck,"0,2,7,3,l,f");
        
        xSpinner.setOpaque(true);
        ySpinner.setOpaque(true);

        factoryManager.putComp(IMAGE_ZoomX, xSpinner);
        factoryManager.putComp(IMAGE_ZoomY, ySpinner);
        factoryManager.putComp(IMAGE_ZoomToPaper, zoomCheck);
        
        return zoomPane;
        
    }
    
    // 缩放膜板2  正反面
    private JComponent creatZoomPane2(boolean hasBorder) {
        //创建使用的控件
        JPanel zoomPane = new JPanel();
        // Builds the two-sided zoom pane: the fit box, a titled front block with xSpinner and
        // ySpinner, the sameCheck box, and a titled back block with the back spinners, stacked
        // down one column. The front spinners use the same fields and keys as creatZoomPane.
        JPanel frontZoomPane = new JPanel();
        JPanel backZoomPane = new JPanel();
        sameCheck.setText(strLoader.getResourceString("graphic.backzoom"));
        String front = strLoader.getResourceString("graphic.front");
        String back = strLoader.getResourceString("graphic.back");
        frontZoomPane.setBorder(BorderFactory.createTitledBorder(front));
        backZoomPane.setBorder(BorderFactory.createTitledBorder(back));
        //create front panel
        JLabel xFrontLabel = new JLabel();
        JLabel yFrontLabel = new JLabel();
        //create back panel
        JLabel xBackLabel = new JLabel();
        JLabel yBackLabel = new JLabel();
        //添加具体的值-装入文本标签
        String xDisc = strLoader.getResourceString("graphic.xLabel");
        xFrontLabel.setText(xDisc);
        xBackLabel.setText(xDisc);
        String yDisc = strLoader.getResourceString("graphic.yLabel");
        yFrontLabel.setText(yDisc);
        yBackLabel.setText(yDisc);
        String zoomDisc = strLoader.getResourceString("graphic.zoom");
        // zoomCheck is the same box creatZoomPane uses, so its text and selection are set again
        // here.
        zoomCheck.setText(zoomDisc);
        zoomCheck.setSelected(false);
        //设置监听
        zoomCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                zoomFitChanged2();
            }
        });
        sameCheck.setSelected(false);
        //设置监听
        sameCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if(sameCheck.isSelected()){
                    xBackSpinner.setEnabled(true);
                    yBackSpinner.setEnabled(true);
                }
                else {
                    xBackSpinner.setValue(new Double(100));
                    yBackSpinner.setValue(new Double(100));
                    xBackSpinner.setEnabled(false);
                    yBackSpinner.setEnabled(false);
                }
            }
        });
        
        xSpinner.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                Double value = (Double)xSpinner.getValue();
                ParamShowList.getInstance().setValue(GraphicsFactory.IMAGE_ZoomX,String.valueOf(value));
            }
        });
        
        ySpinner.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                Double value = (Double)ySpinner.getValue();
                ParamShowList.getInstance().setValue(GraphicsFactory.IMAGE_ZoomY,String.valueOf(value));
            }
        });
        
        xSpinner.setValue(new Double(100));
        ySpinner.setValue(new Double(100));

        // The back spinners report to ParamShowList under the back zoom keys, while the front
        // spinners use the same keys as in the single pane.
        xBackSpinner.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                Double value = (Double)xBackSpinner.getValue();
                ParamShowList.getInstance().setValue(GraphicsFactory.IMAGE_BackZoomX,String.valueOf(value));
            }
        });
        
        yBackSpinner.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                Double value = (Double)yBackSpinner.getValue();
                ParamShowList.getInstance().setValue(GraphicsFactory.IMAGE_BackZoomY,String.valueOf(value));
            }
        });
        // sameCheck was just cleared, so this always runs and starts the back side locked at 100.
        if(!sameCheck.isSelected()){
            xBackSpinner.setValue(new Double(100));
            yBackSpinner.setValue(new Double(100));
            xBackSpinner.setEnabled(false);
            yBackSpinner.setEnabled(false);
        }
        //设置边框
        if (hasBorder)
            zoomPane.setBorder(BorderFactory.createTitledBorder(
                    strLoader.getResourceString("graphic.zoomBorderTitle")));
        // front panel and back panel
        TableLayout tableLayout = new TableLayout(new double [][]{{5,-2,5,-2,10,-2,5,-2,5},
        														 {-1,20,-1}});
        // One TableLayout instance is given to both the front and the back block.
        frontZoomPane.setLayout(tableLayout);
        frontZoomPane.add(xFrontLabel,"1,1,l,f");
        frontZoomPane.add(xSpinner,"3,1,f,f");
        frontZoomPane.add(yFrontLabel,"5,1,l,f");
        frontZoomPane.add(ySpinner,"7,1,f,f");
        
        backZoomPane.setLayout(tableLayout);
        backZoomPane.add(xBackLabel,"1,1,l,f");
        backZoomPane.add(xBackSpinner,"3,1,f,f");
        backZoomPane.add(yBackLabel,"5,1,l,f");
        backZoomPane.add(yBackSpinner,"7,1,f,f");
                    
        //将所有组件加入到zoomPane里面
        
        TableLayout tableLayout2 = new TableLayout(new double [][]{{5 ,-2,5,-1,5},
        														  {5,20,-1,-2,-1,-2,-1,-2,-1}});
        
        // The outer column stacks the fit box, the front block, sameCheck and the back block in
        // rows 1, 3, 5 and 7.
        zoomPane.setLayout(tableLayout2);
        zoomPane.add(zoomCheck,"1,1,l,f");
        zoomPane.add(frontZoomPane,"1,3,l,f");
        zoomPane.add(sameCheck ,"1,5,l,f");
        zoomPane.add(backZoomPane,"1,7,l,f");
                
        xSpinner.setOpaque(true);
        ySpinner.setOpaque(true);
        xBackSpinner.setOpaque(true);
        yBackSpinner.setOpaque(true);


        factoryManager.putComp(IMAGE_FrontPanel,frontZoomPane);
        factoryManager.putComp(IMAGE_ZoomX, xSpinner);
        factoryManager.putComp(IMAGE_ZoomY, ySpinner);

        factoryManager.putComp(IMAGE_BackPanel,backZoomPane);
        factoryManager.putComp(IMAGE_BackZoomX, xBackSpinner);
        factoryManager.putComp(IMAGE_BackZoomY, yBackSpinner);

        factoryManager.putComp(IMAGE_ZoomToPaper, zoomCheck);
        factoryManager.putComp(IMAGE_ZoomToPaper2, sameCheck);

        
        return zoomPane;
    }
     /**
      * Same layout and check-box logic as creatZoomPane2, but with DoubleTextField text fields in
      * place of spinners, holding text such as "100". The text fields are registered under the
      * same zoom keys, so code reading IMAGE_ZoomX gets a JTextField when this pane was built and
      * a spinner otherwise. No ParamShowList listeners are attached here.
      */
     private JComponent creatZoomPane3(boolean hasBorder) {
        //创建使用的控件
        JPanel zoomPane = new JPanel();
        JPanel frontZoomPane = new JPanel();
        JPanel backZoomPane = new JPanel();
        sameCheck.setText(strLoader.getResourceString("graphic.backzoom"));
        String front = strLoader.getResourceString("graphic.front");
        String back = strLoader.getResourceString("graphic.back");
        frontZoomPane.setBorder(BorderFactory.createTitledBorder(front));
        backZoomPane.setBorder(BorderFactory.createTitledBorder(back));
        //create front panel
        JLabel xFrontLabel = new JLabel();
        JLabel yFrontLabel = new JLabel();
        //create back panel
        JLabel xBackLabel = new JLabel();
        JLabel yBackLabel = new JLabel();
        //添加具体的值-装入文本标签
        String xDisc = strLoader.getResourceString("graphic.xLabel");
        xFrontLabel.setText(xDisc);
        xBackLabel.setText(xDisc);
        String yDisc = strLoader.getResourceString("graphic.yLabel");
        yFrontLabel.setText(yDisc);
        yBackLabel.setText(yDisc);
        String zoomDisc = strLoader.getResourceString("graphic.zoom");
        zoomCheck.setText(zoomDisc);
        zoomCheck.setSelected(false);
        //设置监听
        zoomCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                zoomFitChanged2();
            }
        });
        sameCheck.setSelected(false);
        //设置监听
        sameCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if(sameCheck.isSelected()){
                    xBackSpinner2.setEnabled(true);
                    yBackSpinner2.setEnabled(true);
                }
                else {
                    xBackSpinner2.setText("100");
                    yBackSpinner2.setText("100");
                    xBackSpinner2.setEnabled(false);
                    yBackSpinner2.setEnabled(false);
                }
            }
        });
        
        // The front fields start at "100"; because sameCheck was just cleared, the back fields
        // also start at "100" and disabled.
        xSpinner2.setText("100");
        ySpinner2.setText("100");
        if(!sameCheck.isSelected()){
            xBackSpinner2.setText("100");
            yBackSpinner2.setText("100");
            xBackSpinner2.setEnabled(false);
            yBackSpinner2.setEnabled(false);
        }
        //设置边框
        if (hasBorder)
            zoomPane.setBorder(BorderFactory.createTitledBorder(
                    strLoader.getResourceString("graphic.zoomBorderTitle")));
        // front panel and back panel
        TableLayout tableLayout = new TableLayout(new double [][]{{5,-2,5,-2,10,-2,5,-2,5},
        														 {-1,20,-1}});
        frontZoomPane.setLayout(tableLayout);
        frontZoomPane.add(xFrontLabel,"1,1,l,f");
        frontZoomPane.add(xSpinner2,"3,1,f,f");
        frontZoomPane.add(yFrontLabel,"5,1,l,f");
        frontZoomPane.add(ySpinner2,"7,1,f,f");
        
        backZoomPane.setLayout(tableLayout);
        backZoomPane.add(xBackLabel,"1,1,l,f");
        backZoomPane.add(xBackSpinner2,"3,1,f,f");
        backZoomPane.add(yBackLabel,"5,1,l,f");
        backZoomPane.add(yBackSpinner2,"7,1,f,f");
                    
        //将所有组件加入到zoomPane里面
        
        TableLayout tableLayout2 = new TableLayout(new double [][]{{5 ,-2,5,-1,5},
        														  {5,20,-1,-2,-1,-2,-1,-2,-1}});
        
        zoomPane.setLayout(tableLayout2);
        zoomPane.add(zoomCheck,"1,1,l,f");
        zoomPane.add(frontZoomPane,"1,3,l,f");
        zoomPane.add(sameCheck ,"1,5,l,f");
        zoomPane.add(backZoomPane,"1,7,l,f");
                
        xSpinner.setOpaque(true);
        ySpinner.setOpaque(true);
        xBackSpinner.setOpaque(true);
        yBackSpinner.setOpaque(true);


        factoryManager.putComp(IMAGE_FrontPanel,frontZoomPane);
        factoryManager.putComp(IMAGE_ZoomX, xSpinner2);
        factoryManager.putComp(IMAGE_ZoomY, ySpinner2);

        factoryManager.putComp(IMAGE_BackPanel,backZoomPane);
        factoryManager.putComp(IMAGE_BackZoomX, xBackSpinner2);
        factoryManager.putComp(IMAGE_BackZoomY, yBackSpinner2);

        factoryManager.putComp(IMAGE_ZoomToPaper, zoomCheck);
        factoryManager.putComp(IMAGE_ZoomToPaper2, sameCheck);
        return zoomPane;
    }
    
    private JComponent creatOutPutMethodPane(boolean hasBorder)
    {
    	// The panel always gets the titled output border, and a 20-pixel rigid area indents the
    	// two radio buttons, which sit on one horizontal line.
    	JPanel outPutPane = new JPanel();
    	outPutPane.setLayout(new BoxLayout(outPutPane, BoxLayout.LINE_AXIS));
    	outPutPane.setBorder(BorderFactory.createTitledBorder(strLoader.getResourceString("basic.output")));
    	outPutPane.add(Box.createRigidArea(new Dimension(20, 0)));
    	
    	// The buttons and their group are fields, and the registry exposes the group, not each
    	// button, as OUTPUT_SET.
    	btgButtonGroup.add(outputRtn);
        btgButtonGroup.add(prinRtn);
        
        outPutPane.add(outputRtn);
        outPutPane.add(prinRtn);
        
        factoryManager.putComp(OUTPUT_SET, btgButtonGroup);
        factoryManager.putParamCombo(OUTPUT_SET, btgButtonGroup);
    	return outPutPane;
    }
    
    /**
     * Builds the offset pane: a front block and a back block, each with horizontal and vertical
     * FloatFields and unit labels, stacked in one column. hasInverse only sets the back block's
     * visibility, so its two fields are registered in both cases.
     */
    private JComponent creatOutPutPane(boolean hasBorder, boolean hasInverse) {
        // creat component
        JPanel outPutPane = new JPanel();
        JLabel horLabel = new JLabel();
        JLabel m1Label = new JLabel();
        JLabel verLabel = new JLabel();
        JLabel m2Label = new JLabel();
        JLabel m1Label1 = new JLabel();
        JLabel horLabel1 = new JLabel();
        JLabel m2Label1 = new JLabel();
        JLabel verLabel1 = new JLabel();
        JPanel inversePane=new JPanel();        
        JPanel obversePane=new JPanel();
       
        // Both blocks use this one TableLayout instance; the fields go in column 3 and the labels
        // in columns 1 and 5, on rows 1 and 3.
        double[][] size={{10,-2,10,-1,3,-2,5},{-1,20,-1,20,-1}};
        TableLayout tableLayout=new TableLayout(size);
        
        String inverseBorTitle =strLoader.getResourceString("graphic.backBorderTitle");
        inversePane.setBorder(BorderFactory.createTitledBorder(inverseBorTitle));
        inversePane.setLayout(tableLayout);
        
        String obverseBorTitle =strLoader.getResourceString("graphic.frontBorderTitle");
        obversePane.setBorder(BorderFactory.createTitledBorder(obverseBorTitle));
        obversePane.setLayout(tableLayout);
        
        m2Label.setText(systemParam.getUnitLabel());
        String Verticl = strLoader.getResourceString("general.vertical");
        verLabel.setText(Verticl);
        m1Label.setText(systemParam.getUnitLabel());
        String horizon = strLoader.getResourceString("general.horizontal");
        horLabel.setText(horizon);
        
        String inverseVertical = inverseBorTitle + " " + Verticl;
        String inverseHor = inverseBorTitle + " " + horizon;
        String obverseVertical = obverseBorTitle +" "+Verticl;
        String obverseHor = obverseBorTitle + " " + horizon; 
                    
        double[][] size2={{10,-1,5},{5,-1,5,-1,10}};
        TableLayout outputLayout=new TableLayout(size2);        
        outPutPane.setLayout(outputLayout);
        
        if (hasBorder){
            outPutPane.setBorder(BorderFactory.createTitledBorder(strLoader.getResourceString("graphic.outPutBorderTitle")));     
         }                        
        
        m1Label1.setText(systemParam.getUnitLabel());
        horLabel1.setText(strLoader.getResourceString("general.horizontal"));
        m2Label1.setText(systemParam.getUnitLabel());
        verLabel1.setText(strLoader.getResourceString("general.vertical"));        
                
        // The offsets allow three fraction digits and a sign, so a value such as -12.345 can be
        // entered; the tooltip option is switched on for each field.
        horField.setMaximumFractionDigits(3);
        horField.setSignedSupport(true);
        horField.setTooltipEnable(true);
        verField.setMaximumFractionDigits(3);
        verField.setSignedSupport(true);
        verField.setTooltipEnable(true);
        
        horField1.setMaximumFractionDigits(3);
        horField1.setTooltipEnable(true);
        horField1.setSignedSupport(true);
        verField1.setMaximumFractionDigits(3);
        verField1.setTooltipEnable(true);
        verField1.setSignedSupport(true);
        
        // The inverse (back) block holds horField and verField, and the obverse (front) block
        // holds horField1 and verField1; the registry keys follow the same split.
        inversePane.add(horLabel,"1,1,l,f");
        inversePane.add(horField,"3,1,f,f");               
        inversePane.add(m2Label,"5,1,l,f");
        inversePane.add(verLabel,"1,3,l,f");         
        inversePane.add(verField,"3,3,f,f");    
        inversePane.add(m1Label,"5,3,l,f");
        
        obversePane.add(horLabel1,"1,1,l,f");
        obversePane.add(horField1,"3,1,f,f");
        obversePane.add(m2Label1,"5,1,l,f");        
        obversePane.add(verLabel1,"1,3,l,f");
        obversePane.add(verField1,"3,3,f,f");
        obversePane.add(m1Label1,"5,3,l,f");
        
        outPutPane.add(obversePane,"1,1,f,f");
        outPutPane.add(inversePane,"1,3,f,f");
        inversePane.setVisible(hasInverse);
        
        factoryManager.putComp(IMAGE_InverseVertical, verField);
        factoryManager.putComp(IMAGE_InverseHorizontal, horField);
        factoryManager.putComp(IMAGE_ObverseHorizontal, horField1);
        factoryManager.putComp(IMAGE_ObverseVertical, verField1);
         
        return outPutPane;
    }

    /**
     * On focus loss, an empty field or a lone minus sign brings up an error dialog and resets the
     * field to "0". Any other text is rewritten through Float.valueOf, so "1.50" becomes "1.5" and
     * "7" becomes "7.0". JOptionPane.OK_OPTION has the same value as ERROR_MESSAGE, 0, so the
     * dialog shows as an error message.
     */
    private void addFocusListen(FloatField field) {
        field.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e){
                String value = field.getText();
                if (value.equals("-") || (value.length() == 0)){
                    JOptionPane.showMessageDialog(null,
                                strLoader.getResourceString("graphics.displacementError"),
                            strLoader.getResourceString("message.error"),
                            JOptionPane.OK_OPTION);
                    field.setText("0");
                }
                else
                    field.setText(Float.valueOf(value).toString());
                
            }
        });
    }

    /**
     * Places a label and a ParamCombo for the output mode at fixed positions; the combo gets no
     * items here and is registered both as a component and as a param combo.
     */
    private JComponent creatOutputModePane() {
        JPanel outputModePane = new JPanel();
        XYLayout layout = new XYLayout();
        JLabel outputModeLabel = new JLabel();
        ParamCombo outputModeCombo = new ParamCombo();
        //界面的模式标签
        String outputModeDisc = strLoader.getResourceString("graphic.outPutModeTitle");
        outputModeLabel.setText(outputModeDisc);

        outputModePane.setLayout(layout);
        
        outputModePane.add(outputModeLabel, new XYConstraints(1, 8, 90, 22));
        outputModePane.add(outputModeCombo, new XYConstraints(90, 8, 113, 22));
        
        factoryManager.putComp(IMAGE_OutputMode, outputModeCombo);
        factoryManager.putParamCombo(IMAGE_OutputMode, outputModeCombo);
        
        return outputModePane;
        
    }
    
    /**
     * Places width and height UnitFields at fixed x-y positions, each followed by the unit label
     * from SystemParam; only the two fields are registered.
     */
    private JComponent creatOutModeDimension() {
        XYLayout layout = new XYLayout();
        JPanel sizePane = new JPanel(layout);
        JLabel widthLabel = new JLabel(strLoader.getResourceString("general.width"));
        JLabel heightLabel = new JLabel(strLoader.getResourceString("general.height"));
        JLabel mmLabel1 = new JLabel(systemParam.getUnitLabel());
        JLabel mmLabel2 = new JLabel(systemParam.getUnitLabel());
        UnitField widthField = new UnitField();
        UnitField heightField = new UnitField();
        
        sizePane.setLayout(layout);
        sizePane.add(widthLabel, new XYConstraints(1, 8, 40, 22));
        sizePane.add(widthField, new XYConstraints(40, 8, 40, 22));
        sizePane.add(mmLabel1, new XYConstraints(82, 8, 40, 22));
        sizePane.add(heightLabel, new XYConstraints(110, 8, 40, 22));
        sizePane.add(heightField,new XYConstraints(150, 8, 40, 22));
        sizePane.add(mmLabel2,new XYConstraints(192, 8, 40, 22));

        factoryManager.putComp(IMAGE_OutModeWdith, widthField);
        factoryManager.putComp(IMAGE_OutModeHeight, heightField);
        
        return sizePane;
        
    }
    
    /**
     * Here hasBorder chooses between two resource strings for the label text instead of adding a
     * border. The combo gets no items here and is registered both as a component and as a param
     * combo.
     */
    private JComponent creatDotShapePane(boolean hasBorder) {
        // 创建面板
        JPanel screenPane = new JPanel();
        JLabel dotShapeLabel = new JLabel();
        ParamCombo dotShapeCombo = new ParamCombo();
        
        // 添加模版的描述
        String dotShapeDisc;
        if (hasBorder)
            dotShapeDisc = strLoader.getResourceString("graphic.dotShapeDescription");
        else
            dotShapeDisc = strLoader.getResourceString("graphic.dotShapeDisc");
        dotShapeLabel.setText(dotShapeDisc);
        
        // 添加到面板中
        TableLayout tableLayout = new TableLayout(new double [][]{{5,-2,10,-1,5},{-1,20,-1}});
        screenPane.setLayout(tableLayout);
        screenPane.add(dotShapeLabel,"1,1,l,f");
        screenPane.add(dotShapeCombo,"3,1,f,f");
        
        // 添加到组建中
        factoryManager.putComp(IMAGE_DotshapeLabel, dotShapeLabel);
        factoryManager.putParamCombo(IMAGE_Dotshape, dotShapeCombo);
        factoryManager.putComp(IMAGE_Dotshape, dotShapeCombo);
        
        return screenPane;
    }
    
    /**
     * Second dot-shape selector with its own label text and keys ending in 2, so its registry
     * entries do not collide with those of the first.
     */
    private JComponent creatDotShapePane2() {
        // 创建面板
        JPanel screenPane = new JPanel();
        JLabel dotShapeLabel = new JLabel();
        ParamCombo dotShapeCombo = new ParamCombo();
        
        // 添加模版的描述
        String dotShapeDisc = strLoader.getResourceString("graphic.dotShapeDisc2");
        dotShapeLabel.setText(dotShapeDisc);
        
        // 添加到面板中
        TableLayout tableLayout = new TableLayout(new double [][]{{5,-2,10,-1,5},{-1,20,-1}});
        screenPane.setLayout(tableLayout);
        screenPane.add(dotShapeLabel,"1,1,l,f");
        screenPane.add(dotShapeCombo,"3,1,f,f");
        
        //添加到组建中
        factoryManager.putComp(IMAGE_DotshapeLabel2, dotShapeLabel);
        factoryManager.putParamCombo(IMAGE_Dotshape2, dotShapeCombo);
        factoryManager.putComp(IMAGE_Dotshape2, dotShapeCombo);
        
        return screenPane;
    }
    
    /**
     * The halftone-level field shows "256" and is disabled, so the user cannot edit it; it is
     * registered under IMAGE_HalftoneLevels.
     */
    private JComponent creathalftLevPane() {
        XYLayout layout = new XYLayout();
        JPanel halftLevPane =new JPanel(layout);
        JLabel halftLevLabel = new JLabel();
        JTextField halftLevField = new JTextField(); 
        halftLevField.setText("256");
        halftLevField.setEnabled(false);
        String halftLevDisc = strLoader.getResourceString("graphic.halftLevDisc");
        halftLevLabel.setText(halftLevDisc);
        
        halftLevPane.add(halftLevLabel,new XYConstraints(1, 8,90, 22));
        halftLevPane.add(halftLevField, new XYConstraints(90, 8, 113, 22));
        
        factoryManager.putComp(IMAGE_HalftoneLevels, halftLevField);
        
        return halftLevPane;
        
    }    
    
}
