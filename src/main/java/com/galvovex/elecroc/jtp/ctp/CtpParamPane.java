/*
 * Swing panel showing two check boxes, labelled from SystemParam with English fallbacks, that copy
 * two boolean flags of a CtpParamData to and from the screen.
 */
package com.galvovex.elecroc.jtp.ctp;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.control.IParamData;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CtpParamPane extends JPanel {

	private JCheckBox removeTdlProcessedTif;
	private JCheckBox reserveJobNameBox;
	private SystemParam param = SystemParam.getInstance();
	/**
	 * Create the panel.
	 */
	public CtpParamPane() {
		// With no layout manager each box needs explicit bounds, or it stays zero-sized and
		// invisible.
		setLayout(null);
		removeTdlProcessedTif = new JCheckBox(param.getString("param.ctp.removefiles", "Remove Processed Tiff Files"));
		reserveJobNameBox = new JCheckBox(param.getString("param.ctp.reserveJobName", "Reserve Job Name"));
		removeTdlProcessedTif.setBounds(35, 35, 200, 22);
		reserveJobNameBox.setBounds(35, 62, 200, 22);
		add(removeTdlProcessedTif, null);
		add(reserveJobNameBox, null);
		// Transparent, so the container's background shows through.
		this.setOpaque(false);
	}
	
	public void setParamDataToUI(IParamData data){
		// The caller must pass a CtpParamData; any other IParamData throws ClassCastException
		// here.
		CtpParamData cpd = (CtpParamData)data;
		boolean isRemoveTiff = cpd.isRemoveProcessedTiff();
		removeTdlProcessedTif.setSelected(isRemoveTiff);
		
		reserveJobNameBox.setSelected(cpd.isReserverJobName());
	}
	
	public void getParamDataFromUI(IParamData data){
		CtpParamData cpd = (CtpParamData)data;
		cpd.setRemoveProcessedTiff(removeTdlProcessedTif.isSelected());
		cpd.setReserverJobName(reserveJobNameBox.isSelected());
	}
}
