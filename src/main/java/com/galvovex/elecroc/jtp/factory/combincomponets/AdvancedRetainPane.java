/*
 * Lets the user switch a minute-based setting on or off and set its value. Each change of the
 * check box calls refresh, which enables the spinner only while the box is ticked. setParam and
 * getParam carry the setting as a string in which "-1" means off and a positive number is the
 * spinner value.
 */
package com.galvovex.elecroc.jtp.factory.combincomponets;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AdvancedRetainPane extends JPanel {

	private static final long serialVersionUID = 4148695939806189333L;
	private JCheckBox checkBox;
	private JIntSpinner spinner;
	private String disc;
	private JLabel minuteJLabel;
	private SystemParam	param = SystemParam.getInstance();
	public AdvancedRetainPane(String disc){
		this.disc=disc;
		jbInit();
	}
	private void jbInit(){
		checkBox = new JCheckBox(disc);
		spinner = new JIntSpinner(1,0,9999,1);
		minuteJLabel = new JLabel(param.getResourceString("advanced.minute"));
		spinner.setOpaque(true);
		// Listens for every check-box state change so that the spinner's enabled state always
		// follows the box.
		checkBox.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				refresh();
			}
		});
		TableLayout tableLayout = new TableLayout(new double[][] {
			{ 5, -2, 10, -1, 5, -2, 5 }, { 0, 20, 0 } });
		setLayout(tableLayout);
		add(checkBox,"1,1,l,f");
		add(spinner,"3,1,f,f");
		add(minuteJLabel,"5,1,f,f");
		// Runs once after layout so the spinner starts disabled to match the unticked box.
		refresh();
	}
	public void refresh(){
		boolean isSel = checkBox.isSelected();
		spinner.setEnabled(isSel);
	}
	/**
	 * Integer.parseInt throws NumberFormatException on non-numeric text. "30" ticks the box and
	 * shows 30. "-1" unticks it and leaves the spinner value alone. "0" and other negatives change
	 * nothing.
	 */
	public void setParam(String param){
		int time = Integer.parseInt(param);
		if(time == -1){
			checkBox.setSelected(false);
		}else if(time > 0){
			checkBox.setSelected(true);
			spinner.setValue(time);
		}
	}
	/**
	 * Reverses setParam: a ticked box gives the spinner value as text, such as "30", and an
	 * unticked box gives "-1".
	 */
	public String getParam(){
		String param = "";
		if(checkBox.isSelected()){
			param = String.valueOf(spinner.getValue());
		}else{
			param = "-1";
		}
		return param;
	}
	public boolean isShouldYieldFocus(){
		return spinner.isShouldYieldFocus();
	}
}
