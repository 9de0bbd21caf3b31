/*
 * Swing panel that edits the black-preservation part of AdvancedParamData: four checkboxes for
 * CMYK and RGB black in images and graphics, plus a tolerance field with its label.
 * setParamDataToUI copies the stored values into the widgets and getParamDataFromUI copies them
 * back. Both reach the settings through PDFColorManagerParamData.getAdvancedParamData. The
 * tolerance widgets are enabled only while the image RGB box is selected, both when values are
 * loaded and when the user toggles the box.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class BlackPreserveCtrl extends Control
{
	@ResAssociated
	private JPanel blackPreservePanel = new JPanel();
	
	@ResAssociated
	private JCheckBox imgCMYKPreserveCheckBox = new JCheckBox();
	
	@ResAssociated
	private JCheckBox grfCMYKPreserveCheckBox = new JCheckBox();
	
	@ResAssociated
	private JCheckBox imgRGBPreserveCheckBox = new JCheckBox();
	
	@ResAssociated
	private JCheckBox grfRGBPreserveCheckBox = new JCheckBox();

	@ResAssociated
	private IntField toleranceField = new IntField(2,10,2);
	
	@ResAssociated
	private JLabel toleranceLabel = new JLabel();
	
	/**
	 * Besides returning the named widgets, this turns on the tolerance tooltip and attaches the
	 * listener that ties the tolerance widgets to the image RGB box.
	 */
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String,Component> map = new HashMap<String,Component>();
		map.put("blackPreservePanel", blackPreservePanel);
		map.put("imgCMYKPreserveCheckBox", imgCMYKPreserveCheckBox);
		map.put("grfCMYKPreserveCheckBox", grfCMYKPreserveCheckBox);
		map.put("imgRGBPreserveCheckBox", imgRGBPreserveCheckBox);
		map.put("grfRGBPreserveCheckBox", grfRGBPreserveCheckBox);
		map.put("toleranceField", toleranceField);
		map.put("toleranceLabel", toleranceLabel);
		
		toleranceField.setTooltipEnable(true);
		// Only the image RGB box drives the tolerance widgets; the graphics RGB box does not
		// affect them.
		imgRGBPreserveCheckBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(!imgRGBPreserveCheckBox.isSelected()){
					
					toleranceLabel.setEnabled(false);
					toleranceField.setEnabled(false);
				}else{
					toleranceLabel.setEnabled(true);
					toleranceField.setEnabled(true);
				}
				
			}
		});
		return map;
	}
	
	public static void main(String[] args)
	{
	}
	
    public BlackPreserveCtrl(Locale locale)
    {
    	initialize(locale);
    }
    
    /**
     * The border title is set after assemble(locale) and comes from SystemParam resources, not
     * from the locale argument.
     */
    private void initialize(Locale locale)
    {
    	assemble(locale);
    	
    	blackPreservePanel.setBorder(new TitledBorder(SystemParam.getInstance().getResourceString("PDFColorManagerJTP.AdvancedPanel.BlackPresere"))); 
    }

    
    @ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) 
	{
    	// The cast expects a PDFColorManagerParamData, and any other IParamData type throws
    	// ClassCastException. The tolerance is stored even while its field is disabled.
    	AdvancedParamData pd = ((PDFColorManagerParamData)paramData).getAdvancedParamData();
    	
    	pd.setImgCMYKPreserveEnabled(imgCMYKPreserveCheckBox.isSelected());
    	pd.setGrfCMYKPreserveEnabled(grfCMYKPreserveCheckBox.isSelected());
    	pd.setImgRGBPreserveEnabled(imgRGBPreserveCheckBox.isSelected());
    	pd.setGrfRGBPreserveEnabled(grfRGBPreserveCheckBox.isSelected());
    	pd.setToleranceValue(toleranceField.getIntValue());
    	
	}

    @ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) 
	{
    	AdvancedParamData pd = ((PDFColorManagerParamData)paramData).getAdvancedParamData();
    	
    	imgCMYKPreserveCheckBox.setSelected(pd.isImgCMYKPreserveEnabled());
    	grfCMYKPreserveCheckBox.setSelected(pd.isGrfCMYKPreserveEnabled());
    	imgRGBPreserveCheckBox.setSelected(pd.isImgRGBPreserveEnabled());
    	grfRGBPreserveCheckBox.setSelected(pd.isGrfRGBPreserveEnabled());
    	toleranceField.setIntValue(pd.getToleranceValue());
    	
    	// The listener's rule is repeated here because setSelected does not fire action listeners.
    	// Without this step, loaded values would leave the enabled state out of date.
    	if(!pd.isImgRGBPreserveEnabled()){
			toleranceLabel.setEnabled(false);
			toleranceField.setEnabled(false);
		}else{
			toleranceLabel.setEnabled(true);
			toleranceField.setEnabled(true);
		}
	}

    /**
     * The only listener is attached in getResComponentMap, so nothing is registered or removed
     * here.
     */
    @ImplementsInterface
    public void regListeners()
    {
    }
    
	@ImplementsInterface
    public void removeListeners()
    {
    }

	/**
	 * 黑颜色保留各选项地位是平等的，这里不知做什么检查
	 * */
	public boolean checkConsistency()
	{
		// No combination of boxes and tolerance value is rejected.
		return true;
	}
	
}
