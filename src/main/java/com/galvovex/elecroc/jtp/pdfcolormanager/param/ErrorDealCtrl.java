/*
 * Binds two combo boxes, overprint handling and transparency handling, to the conversion
 * parameters as plain selection indexes. The constructor calls assemble with the locale before
 * giving the panel its localized titled border. setParamDataToUI loads both stored indexes and
 * getParamDataFromUI writes the current indexes back. No listeners are registered and no
 * cross-field rule applies.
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

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 特殊处理控件：叠印、透明对象的处理方式(取值为选项序号)
 */
public class ErrorDealCtrl extends Control
{
	private static final long serialVersionUID = 1L;

	@ResAssociated
	private JPanel errorDealPanel = new JPanel();

	@ResAssociated
	private JLabel overprintDealLabel = new JLabel();

	@ResAssociated
	private JComboBox overprintDealBox = new JComboBox();

	@ResAssociated
	private JLabel transparencyDealLabel = new JLabel();

	@ResAssociated
	private JComboBox transparencyDealBox = new JComboBox();

	/**
	 * Keys are the field names, one entry per component field.
	 */
	protected HashMap<String, Component> getResComponentMap()
	{
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("errorDealPanel", errorDealPanel);
		map.put("overprintDealLabel", overprintDealLabel);
		map.put("overprintDealBox", overprintDealBox);
		map.put("transparencyDealLabel", transparencyDealLabel);
		map.put("transparencyDealBox", transparencyDealBox);
		return map;
	}

	public ErrorDealCtrl(Locale locale)
	{
		assemble(locale);
		errorDealPanel.setBorder(new TitledBorder(SystemParam.getInstance().getString(
			"PDFColorManagerJTP.ErrorDeal.Title", "Special handling")));
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData)
	{
		// The cast needs a PDFColorManagerParamData; any other IParamData type throws
		// ClassCastException.
		CSConversionParamData pd = ((PDFColorManagerParamData) paramData).getCSCParamData();
		// With nothing selected, getSelectedIndex gives -1, and that value is stored as is.
		pd.setOverprintDealMethod(overprintDealBox.getSelectedIndex());
		pd.setTransparencyDealMethod(transparencyDealBox.getSelectedIndex());
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{
		CSConversionParamData pd = ((PDFColorManagerParamData) paramData).getCSCParamData();
		select(overprintDealBox, pd.getOverprintDealMethod());
		select(transparencyDealBox, pd.getTransparencyDealMethod());
	}

	// 序号超出选项范围时保持当前选择
	private void select(JComboBox box, int index)
	{
		// Example: with three items, 2 selects the third item, while 3 or -1 leaves the box
		// unchanged.
		if (index >= 0 && index < box.getItemCount())
			box.setSelectedIndex(index);
	}

	@ImplementsInterface
	public void regListeners()
	{
	}

	public boolean checkConsistency()
	{
		// No rule links these fields, so the settings always pass.
		return true;
	}

	@ImplementsInterface
	public void removeListeners()
	{
	}
}
