/*
 * Moves parameters between the DataProcessExport view's panel and one DataProcessExportParamData
 * instance. It reads and sets the panel's path checkbox, path field and browse button directly.
 */
package com.galvovex.elecroc.jtp.dataprocessexport;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

public class DataProcessExportParamProxy extends JtpParamProxy
{
	private DataProcessExportParamData paramData = new DataProcessExportParamData();
	private DataProcessExport ui;

	public DataProcessExportParamProxy(DataProcessExport ui)
	{
		this.ui = ui;
	}

	public JtpParamData getJTPParam()
	{
		return this.paramData;
	}

	public boolean getParamDataFromUI()
	{
		// Copies values only when checkInput passes. Invalid input or a declined delete
		// confirmation leaves paramData unchanged.
		if (this.ui.getPanel().checkInput())
		{
			this.paramData.setExportSettings(this.ui.getPanel().getExportSettings());
			this.paramData.errorLogOutPath = this.ui.getPanel().pathBox.isSelected();
			this.paramData.errorLogOutPathStr = this.ui.getPanel().pathField.getText();
			return true;
		}
		return false;
	}

	public boolean setParamDataToUI()
	{
		this.ui.getPanel().setExportSettings(this.paramData.getExportSettings());
		this.ui.getPanel().pathBox.setSelected(this.paramData.errorLogOutPath);
		this.ui.getPanel().pathField.setText(this.paramData.errorLogOutPathStr);
		// setSelected fires no action event, so the checkbox listener does not run here. The field
		// and button are enabled by hand to match the restored flag.
		this.ui.getPanel().selectButton.setEnabled(this.paramData.errorLogOutPath);
		this.ui.getPanel().pathField.setEnabled(this.paramData.errorLogOutPath);
		return true;
	}
}
