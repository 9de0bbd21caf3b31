/*
 * Wraps one SpotColorCtrl in a GridBagLayout that stretches it to fill the panel with a 10-pixel
 * margin, and forwards data transfer and the consistency check to it.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JPanel;

public class SpotColorPanel extends JPanel
{

	private static final long serialVersionUID = -4706206555206211881L;

	private SpotColorCtrl spotColorCtrl;

	public SpotColorPanel(Locale locale)
	{
		initialize(locale);
	}

	private void initialize(Locale locale)
	{
		spotColorCtrl = new SpotColorCtrl();

		this.setLayout(new GridBagLayout());
		this.add(spotColorCtrl, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
	}

	public void setParamDataToUI(PDFColorManagerParamData paramData)
	{
		// No IProperties is passed; null goes in its place.
		spotColorCtrl.setParamDataToUI(paramData, null);
	}

	public void getParamDataFromUI(PDFColorManagerParamData paramData)
	{
		spotColorCtrl.getParamDataFromUI(paramData);
	}

	public boolean checkConsistency()
	{
		return spotColorCtrl.checkConsistency();
	}

}
