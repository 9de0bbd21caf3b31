/*
 * Presents the local-screening options as a small Swing panel and turns their state into
 * LocalScreenStyle values, which it broadcasts as property-change events. The listeners attached
 * inside initComponents stay registered for the panel's whole life. They only cascade enabled
 * state: from the permit checkbox to the radio buttons, then from the photo radio to the combo box
 * and error checkbox. The listeners held in fields compute the new style; regListeners attaches
 * them and removeListeners detaches them. fireScreenStyleChanged keeps currentScreenStyle as the
 * last style sent, which getParamDataFromUI copies out and setParamDataToUI restores, while
 * getScreenStyle recomputes a style from the controls instead.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.jtp.screen.param.ScreenParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LocalScreenCtrl  extends JPanel implements IParamUI{
	

	private JCheckBox permitLocalScreenCheckBox;
	private JRadioButton colorScreenRadioBtn;
	private JRadioButton photoScreenRadioBtn;
	private JComboBox photoComboBox;
	private JCheckBox reportErrorCheckBox;
	private LocalScreenStyle currentScreenStyle;
	private ItemListener permitLocalScreenItemListener;
	private ItemListener firstScreenItemListener;
	private ItemListener colorScreenListener;
	private PropertyChangeListener photoboBoxEnableListener;
	private ItemListener photoboBoxListener;
	private JCheckBox firstFdScreenBox;

	public final static String LOCAL_SCREEN_PROPERTY = "LocalScreenProperty";
	public final static  String FIRST_SCREEN_PARAM = "FirstScreenParam";

    public LocalScreenCtrl(int jtpType)
    {
    	initComponents(jtpType);
    }

    private void initComponents(int jtpType) {
    	
		
	    SystemParam param = SystemParam.getInstance();
    	
    	permitLocalScreenCheckBox = new JCheckBox();
        ButtonGroup btnGroup = new ButtonGroup();
        colorScreenRadioBtn = new JRadioButton();
        photoScreenRadioBtn = new JRadioButton();
        photoComboBox = new JComboBox();
        reportErrorCheckBox = new JCheckBox();
        firstFdScreenBox = new JCheckBox();


        
		// Unchecking always yields NOT_LOCAL_SCREEN; checking yields COLOR_LOCAL_SCREEN, or, when
		// the photo radio is selected, the image or graph style chosen by the combo index.
		this.permitLocalScreenItemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				LocalScreenStyle newLocalScreenStyle = null;
				if(e.getStateChange() == ItemEvent.DESELECTED)
				{
					newLocalScreenStyle = LocalScreenStyle.NOT_LOCAL_SCREEN;
				}
				else
				{
					if(colorScreenRadioBtn.isSelected())
					{
						newLocalScreenStyle = LocalScreenStyle.COLOR_LOCAL_SCREEN;
					}
					else {
						firePhotoScreenStyleChanged();
						return;
					}
				}
				fireScreenStyleChanged(newLocalScreenStyle);
			}
		};
		
        // The event's new value is the negation of the checkbox state, the same inverted sense
        // that getParamDataFromUI stores in fz_FirstFdScreen; old and new always differ, so the
        // event is never suppressed.
        this.firstScreenItemListener = new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
        		boolean select = firstFdScreenBox.isSelected();
        		firePropertyChange(FIRST_SCREEN_PARAM, select, !select);
        	}
        };

		// Only selection matters here; choosing the photo radio instead enables the combo, and
		// photoboBoxEnableListener fires the photo style from that.
		this.colorScreenListener = new ItemListener() {
			
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED)
				{
					fireScreenStyleChanged(LocalScreenStyle.COLOR_LOCAL_SCREEN);
				}
				
			}
		};
		
		// Fires the image or graph style whenever the combo becomes enabled, through either the
		// photo radio or the permit checkbox; disabling the combo fires nothing.
		this.photoboBoxEnableListener = new PropertyChangeListener() {
		

			public void propertyChange(PropertyChangeEvent evt) {
				Boolean enable = (Boolean)evt.getNewValue();
				if(!enable.booleanValue())
					return;
				
				firePhotoScreenStyleChanged();			
			}
		};
		
		this.photoboBoxListener = new ItemListener() {
			
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED)
				{
					firePhotoScreenStyleChanged();
				}
				
			}
		};
		// Registered for the panel's life, unlike the field listeners: checking the permit box
		// enables both radio buttons and unchecking disables them.
		this.permitLocalScreenCheckBox.addItemListener(new ItemListener() {
			JComponent[] relativeComs = new JComponent[]{colorScreenRadioBtn,photoScreenRadioBtn};
			public void itemStateChanged(ItemEvent e) {
				boolean select = e.getStateChange() == ItemEvent.SELECTED;
				enableRelativeComs(select,relativeComs);
			}
		});


		final JComponent[] photoScreenRelativeComs = new JComponent[]{photoComboBox,reportErrorCheckBox};
       
        // Disabling the photo radio, for example by unchecking the permit box, also disables the
        // combo and error checkbox; enabling the radio re-enables them only if it is selected.
        photoScreenRadioBtn.addPropertyChangeListener("enabled", new PropertyChangeListener() {
		
			public void propertyChange(PropertyChangeEvent evt) {
				Boolean enable = ((boolean)evt.getNewValue()) && photoScreenRadioBtn.isSelected();
				enableRelativeComs(enable, photoScreenRelativeComs);
			}
		});
        // Selecting the photo radio enables its combo and error checkbox only while the radio
        // itself is enabled; choosing the color radio deselects it and disables them.
        photoScreenRadioBtn.addItemListener(new ItemListener() {
			
			public void itemStateChanged(ItemEvent e) {
				boolean select =e.getStateChange() == ItemEvent.SELECTED && photoScreenRadioBtn.isEnabled();
				enableRelativeComs(select, photoScreenRelativeComs);
			}
		});



        colorScreenRadioBtn.setSelected(true);
        btnGroup.add(colorScreenRadioBtn);
        btnGroup.add(photoScreenRadioBtn);

        this.setBorder(BorderFactory.createTitledBorder(param.getString("output.screen.localScreen","局部加网")));
        this.setLayout(new GridBagLayout());


        firstFdScreenBox.setText(SystemParam.getInstance().getString("output.screen.firstFounderScreen","优先前端挂网参数"));//$NON-NLS-1$
        firstFdScreenBox.setSelected(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // the option is only shown for this JTP type
        if(jtpType == JtpTypeConst.i_OUTPUT_JTP) {
        this.add(firstFdScreenBox,gridBagConstraints);
        }
        permitLocalScreenCheckBox.setText(param.getString("output.screen.permitLocalScreen","允许后端局部加网"));
        // Toggling on then off forces the always-registered listener to run with DESELECTED, which
        // disables both radios and, through the photo radio's enabled listener, the combo and
        // error checkbox, so every option under the permit box starts greyed out.
        permitLocalScreenCheckBox.setSelected(true);
        permitLocalScreenCheckBox.setSelected(false);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        this.add(permitLocalScreenCheckBox, gridBagConstraints);

        colorScreenRadioBtn.setText(param.getString("output.screen.colorScreen","色面级局部加网"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        this.add(colorScreenRadioBtn, gridBagConstraints);

        photoScreenRadioBtn.setText(param.getString("output.screen.photoScreen","图像和图形级局部加网"));
        // No REMAINDER here, so the combo box is placed on the same row, to the right of the photo
        // radio.
        gridBagConstraints = new GridBagConstraints();      
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 20, 0, 5);
        this.add(photoScreenRadioBtn, gridBagConstraints);

        // Index 0 is the image entry and index 1 the graph entry; firePhotoScreenStyleChanged,
        // getScreenStyle and setParamDataToUI all rely on that order.
        photoComboBox.setModel(new DefaultComboBoxModel(new String[] { param.getString("output.screen.image","图像")   ,   param.getString("output.screen.graph","图形")   }));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2);
        this.add(photoComboBox, gridBagConstraints);

        reportErrorCheckBox.setText(param.getString("output.screen.reportError","遇到透明文件时报错停止"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The deeper left inset indents the error checkbox under the photo radio.
        gridBagConstraints.insets = new Insets(0, 40, 0, 0);
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        this.add(reportErrorCheckBox, gridBagConstraints);

    }
    
   
	/**
	 * Any index other than 0, including -1 for no selection, maps to the graph style.
	 */
	private void firePhotoScreenStyleChanged(){
		LocalScreenStyle newLocalScreenStyle;
		if(photoComboBox.getSelectedIndex() == 0)
		{
			newLocalScreenStyle = LocalScreenStyle.PHOTO_LOCAL_SCREEN;
		}
		else
		{
			newLocalScreenStyle = LocalScreenStyle.GRAPH_LOCAL_SCREEN;
		}
		
		fireScreenStyleChanged(newLocalScreenStyle);
		
	}
	
    /**
     * Component.firePropertyChange sends nothing when old and new are equal and non-null, so
     * repeating the current style stays silent; while currentScreenStyle is still null, the event
     * is always sent.
     */
    private void fireScreenStyleChanged( LocalScreenStyle newValue) {
		firePropertyChange(LOCAL_SCREEN_PROPERTY, currentScreenStyle, newValue);
		currentScreenStyle = newValue;
	}
    
    private void enableRelativeComs(boolean enable,JComponent[] relativeComs)
    {
    	for(JComponent component:relativeComs)
    	{
    		component.setEnabled(enable);
    	}
    }

	/**
	 * The style copied out is the one last fired or loaded, not recomputed, so it can differ from
	 * getScreenStyle if the field listeners were detached while the controls changed.
	 * fz_ParialScreenParams is 0 for color and 1 for photo whether or not the permit box is
	 * checked, and fz_FirstFdScreen is stored inverted, so a checked box gives false.
	 */
	public void getParamDataFromUI(IParamData paramData) {
		ScreenParamData pd =  (ScreenParamData)paramData;
		pd.fz_EnablePartialScreen = permitLocalScreenCheckBox.isSelected();

		pd.fz_FirstFdScreen = !firstFdScreenBox.isSelected();
		pd.fz_ParialScreenParams = (byte) (colorScreenRadioBtn.isSelected()? 0:1);
		pd.fz_StopWhenTrans = reportErrorCheckBox.isSelected();
		pd.currentLocalScreenStyle = currentScreenStyle;

	}


	/**
	 * Attaches the five style-computing listeners; until this runs, the controls only cascade
	 * enabled state and fire no style events.
	 */
	public void regListeners() {
		permitLocalScreenCheckBox.addItemListener(permitLocalScreenItemListener);
		firstFdScreenBox.addItemListener(firstScreenItemListener);
		
		colorScreenRadioBtn.addItemListener(colorScreenListener);
		photoComboBox.addPropertyChangeListener("enabled", photoboBoxEnableListener);
		photoComboBox.addItemListener(photoboBoxListener);
		
	}


	
	public void removeListeners() {		
		permitLocalScreenCheckBox.removeItemListener(permitLocalScreenItemListener);
		firstFdScreenBox.removeItemListener(firstScreenItemListener);
		
		colorScreenRadioBtn.removeItemListener(colorScreenListener);
		photoComboBox.removePropertyChangeListener("enabled", photoboBoxEnableListener);	
		photoComboBox.removeItemListener(photoboBoxListener);
	}


	/**
	 * Setting the controls runs the always-registered enable listeners, so the dependent controls
	 * follow the loaded values. If the field listeners are attached, these setters also fire style
	 * events and update currentScreenStyle, so its final value depends on whether they are
	 * attached.
	 */
	public void setParamDataToUI(IParamData paramData, IProperties properties) {

		ScreenParamData pd =  (ScreenParamData)paramData;
		permitLocalScreenCheckBox.setSelected(pd.fz_EnablePartialScreen);
		// 0 selects the color radio; any other value selects the photo radio.
		if(pd.fz_ParialScreenParams == 0)
		{
			colorScreenRadioBtn.setSelected(true);
		}
		else
		{
			photoScreenRadioBtn.setSelected(true);
		}
		reportErrorCheckBox.setSelected(pd.fz_StopWhenTrans);
		currentScreenStyle = pd.currentLocalScreenStyle;
		// The combo shows graph for a stored graph style, and image otherwise.
		photoComboBox.setSelectedIndex(pd.currentLocalScreenStyle == LocalScreenStyle.GRAPH_LOCAL_SCREEN ? 1 : 0);
		// Inverted back, mirroring getParamDataFromUI.
		firstFdScreenBox.setSelected(!pd.fz_FirstFdScreen);
		
	}

	public static enum LocalScreenStyle
	{
		NOT_LOCAL_SCREEN,
		COLOR_LOCAL_SCREEN,
		PHOTO_LOCAL_SCREEN,
		GRAPH_LOCAL_SCREEN
		
	}
	
	/**
	 * Recomputed from the controls: an unchecked permit box gives NOT_LOCAL_SCREEN, and with photo
	 * selected a combo index other than 0 or 1 also leaves that default.
	 */
	public LocalScreenStyle getScreenStyle()
	{
		LocalScreenStyle style = LocalScreenStyle.NOT_LOCAL_SCREEN;
		if(permitLocalScreenCheckBox.isSelected())
		{
			if(colorScreenRadioBtn.isSelected())
			{
				style = LocalScreenStyle.COLOR_LOCAL_SCREEN;
			}
			else if(photoComboBox.getSelectedIndex() == 0)
			{
				style = LocalScreenStyle.PHOTO_LOCAL_SCREEN;
			}
			else if(photoComboBox.getSelectedIndex() == 1)
			{
				style = LocalScreenStyle.GRAPH_LOCAL_SCREEN;	
			}			
		}
		return style;
	}
	


}
