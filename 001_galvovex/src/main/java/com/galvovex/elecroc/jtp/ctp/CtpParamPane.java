/*
 * Swing panel that shows two CTP output options as check boxes, with labels read from SystemParam
 * and English defaults. setParamDataToUI fills the boxes from a CtpParamData, and
 * getParamDataFromUI writes their states back into one.
 */
package com.galvovex.elecroc.jtp.ctp;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.control.IParamData;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CtpParamPane extends JPanel {
	private JCheckBox removeTdlProcessedTif, reserveJobNameBox;
	private SystemParam param = SystemParam.getInstance();

	public CtpParamPane() {
		// A null layout means the setBounds calls below fix each box's position and size.
		setLayout(null);
		removeTdlProcessedTif = new JCheckBox(param.getString(
				"param.ctp.removefiles", "Remove Processed Tiff Files"));
		reserveJobNameBox = new JCheckBox(param.getString(
				"param.ctp.reserveJobName", "Reserve Job Name"));
		removeTdlProcessedTif.setBounds(35, 35, 250, 22);
		reserveJobNameBox.setBounds(35, 62, 200, 22);
		add(removeTdlProcessedTif, null);
		add(reserveJobNameBox, null);
		setOpaque(false);
	}

	public void setParamDataToUI(IParamData paramData) {
		// The cast means any IParamData that is not a CtpParamData throws ClassCastException, in
		// this method and in getParamDataFromUI.
		CtpParamData pd = (CtpParamData) paramData;
		boolean b = pd.isRemoveProcessedTiff();
		removeTdlProcessedTif.setSelected(b);
		reserveJobNameBox.setSelected(pd.isReserverJobName());
	}

	public void getParamDataFromUI(IParamData paramData) {
		CtpParamData pd = (CtpParamData) paramData;
		pd.setRemoveProcessedTiff(removeTdlProcessedTif.isSelected());
		pd.setReserverJobName(reserveJobNameBox.isSelected());
	}
}
