/*
 * A panel with a radio button that switches a group of suffix controls on or off, and a combo box
 * whose selection is copied into a description label. regListeners creates each listener once and
 * keeps it in a field so that removeListeners can detach the same instance.
 */
package com.galvovex.elecroc.jtp.inkconvert.param;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SpotColorCtrl extends JPanel {

	
	private JRadioButton enableSpot ;
	
	private JLabel changeFromLab ;
	private JLabel changeToLab ;
	private JComboBox suffix ;
	private JLabel desLab ;
	
	private ActionListener enableSpotAction;
	private ActionListener changeAction;
	
	public static void main(String[] args) {
		
	}

	/**
	 * Create the panel.
	 */
	public SpotColorCtrl() {
		enableSpot = new JRadioButton();
		changeFromLab = new JLabel();
		changeToLab = new JLabel();
		suffix = new JComboBox();
		desLab = new JLabel();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		
		
		
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// The cast throws ClassCastException when the data is not an InkConvertParamData.
		InkConvertParamData pd = (InkConvertParamData) paramData;

	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		InkConvertParamData pd = (InkConvertParamData) paramData;

	}

	@ImplementsInterface
	public void regListeners() {
		// Listeners are created once and then reused. Calling regListeners twice without
		// removeListeners in between adds the same listener twice, and Swing then calls it twice
		// for each event.
		if( changeAction == null){
			changeAction = new ActionListener(){
				public void actionPerformed(ActionEvent e){
					changeSuffix();
				}
				
			};
		}
		suffix.addActionListener(changeAction );
		if(enableSpotAction == null ){
			enableSpotAction = new ActionListener(){
				public void actionPerformed(ActionEvent e){
					setAllEnabled(enableSpot.isSelected());
				}
			};
		}
		enableSpot.addActionListener(enableSpotAction);
		
	}
	private void changeSuffix(){
		// Index -1 means nothing is selected, so getSelectedItem is not read in that case.
		if( suffix.getSelectedIndex() != -1){
			String selSuffix = suffix.getSelectedItem().toString();
			desLab.setText(selSuffix);
		}
	}
	/**
	 * The radio button itself stays enabled, so it can switch the controls back on.
	 */
	private void setAllEnabled(boolean isEnabled){

		changeFromLab.setEnabled(isEnabled);
		suffix.setEnabled(isEnabled);
		changeToLab.setEnabled(isEnabled);
		desLab.setEnabled(isEnabled);
	}
	@ImplementsInterface
	public void removeListeners() {
		suffix.removeActionListener(changeAction);
		enableSpot.removeActionListener(enableSpotAction );
	}

}
