/*
 * Swing panel that stacks three control groups at fixed positions under a null layout. It passes
 * the parameter data to each group and back in the same order, and is consistent only when all
 * three groups are.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;

import java.util.Locale;

import javax.swing.JPanel;

public class AdvancedPanel extends JPanel
{
	private static final long serialVersionUID = -5823084948682619258L;
	BlackPreserveCtrl blackPreserveCtrl;
	ErrorDealCtrl errorDealCtrl;
	OtherCtrl otherCtrl;

	public AdvancedPanel(Locale locale)
	{
		super();
		initialize(locale);
	}

	private void initialize(Locale locale)
	{
		blackPreserveCtrl = new BlackPreserveCtrl(locale);
		errorDealCtrl = new ErrorDealCtrl(locale);
		otherCtrl = new OtherCtrl(locale);
		this.setLayout(null);
		// English labels get 750 pixels of width, others 650. The three rows start at y 20, 115
		// and 210 and are 90 high, leaving a 5-pixel gap between them.
		int maxWidth = SystemParam.getInstance().isEnglishLocale() ? 750 : 650;
		blackPreserveCtrl.setBounds(10, 20, maxWidth, 90);
		this.add(blackPreserveCtrl, null);
		errorDealCtrl.setBounds(10, 115, maxWidth, 90);
		this.add(errorDealCtrl, null);
		otherCtrl.setBounds(10, 210, maxWidth, 90);
		this.add(otherCtrl, null);
	}
	
	public void setParamDataToUI(PDFColorManagerParamData paramData)
	{
		blackPreserveCtrl.setParamDataToUI(paramData, null);
		errorDealCtrl.setParamDataToUI(paramData, null);
		otherCtrl.setParamDataToUI(paramData, null);
	}
	
	public void getParamDataFromUI(PDFColorManagerParamData paramData)
	{
		blackPreserveCtrl.getParamDataFromUI(paramData);
		errorDealCtrl.getParamDataFromUI(paramData);
		otherCtrl.getParamDataFromUI(paramData);
	}

	public boolean checkConsistency()
	{
		// Stops at the first group that fails, so the remaining groups are not checked.
		if (!blackPreserveCtrl.checkConsistency() || !errorDealCtrl.checkConsistency() || !otherCtrl.checkConsistency())
			return false;
		return true;
	}
}
