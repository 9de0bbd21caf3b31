/*
 * A Swing panel for choosing a spot color table. setParamDataToUI fills the combo from
 * ProofProperties.getSpotTableList with a leading "Default" entry and selects the stored table,
 * and getParamDataFromUI writes the selected name back into fz_SpotTable. The listener added by
 * regListeners passes every selection to PlateSubsCtrl.loadCustomSpot, so setPlateCtrl must be
 * called before a selection change can fire it.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class SpotManagerCtrl extends Control {

	@ResAssociated
	private JLabel spotTableLab = new JLabel();
	
	@ResAssociated
	private JComboBox spotTableBox = new JComboBox();
	
	@ResAssociated
	private JLabel replaceSpot = new JLabel();

	private ActionListener spotTableAction;
	
	private PlateSubsCtrl plateCtrl;
	
	private static SystemParam param = SystemParam.getInstance();
	
	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("spotTableLab", spotTableLab);
		map.put("spotTableBox", spotTableBox);
		return map;
	}
	public static void main(String[] args) {
		ResTools.createRes(SpotManagerCtrl.class, "src");
	}
	
	public SpotManagerCtrl(Locale locale){
		initialize(locale);
	}
	
	private void initialize(Locale locale) {
		this.setBorder(new TitledBorder(param.getResourceString("param.spot.replace")));
		assemble(locale);
		spotTableBox.setRenderer(new ToolTipCellRenderer());
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		ProofParamData pd = (ProofParamData)paramData;
		Object spotItem = spotTableBox.getSelectedItem();
		// An empty combo has no selection, and fz_SpotTable then keeps its previous value.
		if(spotItem != null){
			pd.fz_SpotTable = spotItem.toString();
		}
	}
	
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData,IProperties properties) {
		ProofParamData pd = (ProofParamData)paramData;
		ProofProperties prop = (ProofProperties)properties;
		spotTableBox.removeAllItems();
		ArrayList<String> spotTableList = prop.getSpotTableList();
		// "Default" is added only when the list has entries, and the loop skips any "Default" in
		// the list so it appears just once.
		if(spotTableList != null && spotTableList.size() > 0){
			spotTableBox.addItem("Default");
		}
		for(String item : spotTableList){
			if(!item.equalsIgnoreCase("ProofLineSpotTable") && !"Default".equalsIgnoreCase(item)){
				spotTableBox.addItem(item);
			}
			
		}
		
		// The check runs against the properties list rather than the combo. A stored name not in
		// the list leaves the first added item, "Default", selected.
		if(spotTableList.contains(pd.fz_SpotTable)){
			spotTableBox.setSelectedItem(pd.fz_SpotTable);
		}
		Object item = spotTableBox.getSelectedItem();
		spotTableBox.setToolTipText(item == null ? "" : item.toString());
	}
	
	public void setPlateCtrl(PlateSubsCtrl plate){
		this.plateCtrl = plate;
	}

	@Override
	@ImplementsInterface
	public void regListeners() {
		// Created once and reused, so removeListeners removes the same instance that was added.
		if(spotTableAction == null){
			spotTableAction = new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent e) {
					Object selected = spotTableBox.getSelectedItem();
					String spotTable = selected == null ? null : selected.toString();
					// A null selection, as after removeAllItems, skips loading and clears the
					// tooltip.
					if(spotTable != null){
						plateCtrl.loadCustomSpot(spotTable);
					}
					spotTableBox.setToolTipText(spotTable == null ? "" : spotTable);
				}
			};
		}
		spotTableBox.addActionListener(spotTableAction);
	}
	
	@Override
	@ImplementsInterface
	public void removeListeners() {
		spotTableBox.removeActionListener(spotTableAction);
	}
}
