/*
 * Shows one checkbox inside a titled panel and copies its state to and from the
 * compound-K100-to-pure-K100 flag of the colour-space conversion part of PDFColorManagerParamData.
 * Both data methods cast the IParamData they receive to PDFColorManagerParamData, so any other
 * implementation fails with a ClassCastException. The control keeps no listeners, and
 * checkConsistency always passes.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class OtherCtrl extends Control
{
	private static final long serialVersionUID = -4405667123408050461L;

	@ResAssociated
	private JPanel otherPanel = new JPanel();

	@ResAssociated
	private JCheckBox compoundK100ToPureK100CheckBox = new JCheckBox();//暗色区域K

	protected HashMap<String, Component> getResComponentMap()
	{
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("otherPanel", otherPanel);
		map.put("compoundK100ToPureK100CheckBox", compoundK100ToPureK100CheckBox);
		return map;
	}
	
    public static void main(String[] args) 
	{
		
	}

	public OtherCtrl(Locale locale)
	{
		initialize(locale);
	}
	
	private void initialize(Locale locale)
	{
		assemble(locale);
		otherPanel.setBorder(new TitledBorder(SystemParam.getInstance().getResourceString("word.other")));
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData)
	{
		CSConversionParamData pd = ((PDFColorManagerParamData)paramData).getCSCParamData();
		// The flag is written on every call, so an unchecked box overwrites a stored true with
		// false.
		pd.setCompoundK100ToPureK100(compoundK100ToPureK100CheckBox.isSelected());
	}
	
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{
		CSConversionParamData pd = ((PDFColorManagerParamData)paramData).getCSCParamData();
		compoundK100ToPureK100CheckBox.setSelected(pd.isCompoundK100ToPureK100());
	}

	@ImplementsInterface
	public void regListeners()
	{
		
	}

	public boolean checkConsistency()
	{
		return true;
	}

	@ImplementsInterface
	public void removeListeners()
	{
		
	}
	
}
