/*
 * Owns the PDFColorManagerParamData for one PDFColorManager view and moves it between that object
 * and the view's two panels.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

import javax.swing.JOptionPane;

public class PDFColorManagerParamProxy extends JtpParamProxy
{

	private SystemParam param = SystemParam.getInstance();

	protected PDFColorManager pdfColorManager;
	
	// 操作的对象：PDFColorManager的数据参数存取类
	private PDFColorManagerParamData paramData;

	public PDFColorManagerParamProxy(PDFColorManager pdfColorManager)
	{
		this.pdfColorManager = pdfColorManager;
		this.paramData = new PDFColorManagerParamData();
	}

	/**
	 * 取得PDFColorManager的参数数据.
	 * 
	 * @return PDFColorManagerParamData
	 */
	public JtpParamData getJTPParam()
	{
		return this.paramData;
	}

	public boolean setParamDataToUI()
	{
		// Both panels are filled from the same object, and the method always returns true.
		pdfColorManager.getPDFColorManagerPanel().setParamDataToUI(this.paramData);
		pdfColorManager.getAdvancedPanel().setParamDataToUI(this.paramData);
		return true;
	}

	/**
	 * param窗体返回时，将UI上数据返回给paramData
	 * 
	 * @return boolean validData
	 */
	public boolean getParamDataFromUI()
	{
		// The && stops at the first panel that fails. No data is written unless both checks pass,
		// so a rejected dialog leaves paramData untouched.
		if (pdfColorManager.getPDFColorManagerPanel().checkConsistency() && pdfColorManager.getAdvancedPanel().checkConsistency())
		{
			pdfColorManager.getPDFColorManagerPanel().getParamDataFromUI(this.paramData);
			pdfColorManager.getAdvancedPanel().getParamDataFromUI(this.paramData);
			return true;
		}

		// On failure, an error dialog with no parent is shown, and false tells the caller that the
		// UI data was not taken.
		JOptionPane.showMessageDialog(null, param.getResourceString("param.AlertTitle"),
				param.getResourceString("param.AlertTitle"), JOptionPane.ERROR_MESSAGE);
		return false;
	}
}
