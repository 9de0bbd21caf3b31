package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.control.IParamData;

import java.util.Locale;

import javax.swing.JPanel;

/**
 * Color conversion tab; it holds only an IccCtrl, so every call here goes straight to that
 * control.
 */
public class PDFColorManagerPanel extends JPanel
{

	private static final long serialVersionUID = -5378716416915646496L;

	private IccCtrl iccCtrl;

	public PDFColorManagerPanel(Locale locale)
	{
		initial(locale);
	}

	public IccCtrl getIccCtrl()
	{
		return iccCtrl;
	}

	/**
	 * Initializes this instance. This method instantiates the sub-components
	 * and performs the layout of the controls.
	 * 
	 * @param locale
	 */
	public void initial(Locale locale)
	{
		iccCtrl = new IccCtrl(locale);

		// With the null layout the bounds below are absolute and nothing resizes with the dialog.
		this.setLayout(null);
		// The width must stay within the fixed dialog width set in PDFColorManager.showEditDialog
		// (696 for Chinese, 767 otherwise).
		int maxWidth = SystemParam.getInstance().isChineseLocale() ? 650 : 750;
		iccCtrl.setBounds(10, 10, maxWidth, 500);
		this.add(iccCtrl, null);
	}

	/**
	 * Update the backed parameter data from the UI data. This method just call
	 * the <code>getParamDataFromUI</code> method with the same signature of
	 * each sub-control.
	 * 
	 * @param paramData
	 *            data to be filled.
	 */
	public void getParamDataFromUI(IParamData paramData)
	{
		iccCtrl.getParamDataFromUI(paramData);
	}

	/**
	 * Update the UI data from the parameter data. This method just calls the
	 * <code>setParamDataToUI</code> method with the same signature of
	 * sub-controls.
	 * 
	 * @param paramData
	 *            data to be used to update the UI data.
	 */
	public void setParamDataToUI(IParamData paramData)
	{
		// No properties are passed, so IccCtrl gets null for them.
		iccCtrl.setParamDataToUI(paramData, null);
	}

	/**
	 * Registers the listeners that let the controls respond to user
	 * operations. This method just calls the <code>regListeners</code>
	 * methods of sub-controls.
	 */
	@ImplementsInterface
	public void regListeners()
	{
		iccCtrl.regListeners();
	}

	/**
	 * See the comments for <code>regListeners</code> method.
	 */
	@ImplementsInterface
	public void removeListeners()
	{
		iccCtrl.removeListeners();
	}

	/**
	 * Check the consistency of the sub-controls. This method just calls the
	 * <code>checkConsistency</code> of sub-controls and returns its result.
	 * 
	 * @return <code>true</code> if all data of subcontrols are consistent.
	 */
	public boolean checkConsistency()
	{
		// With IccCtrl the only child, its result is the whole panel's result.
		return iccCtrl.checkConsistency();
	}
}
