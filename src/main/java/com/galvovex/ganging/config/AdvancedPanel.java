/*
 * A configuration page holding one "apply to all" check box, read from and written to the Advanced
 * child node of a Preferences tree. Checking the box first asks for confirmation, and the box is
 * cleared again unless the user agrees.
 */
package com.galvovex.ganging.config;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AdvancedPanel extends JPanel implements IConfigable{

	/**
	 * Its state is the only setting this page stores, under the key ApplyAll.
	 */
	private JCheckBox applyAll;

	public AdvancedPanel() {
		initialize();
		regListener();
	}
	
	private void initialize(){
		applyAll = new JCheckBox(R.GANGING_ADVANCED_APPLYTOALL);
		applyAll.setPreferredSize(new Dimension(100, 20));
		applyAll.setBounds(20, 20, 150, 20);
		
		// With a null layout the check box is placed by its bounds alone.
		setLayout(null);
		add(applyAll);
	}
	
	private void regListener(){
		applyAll.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				if(applyAll.isSelected()){
					// Confirmation is asked only when the box becomes checked; unchecking needs
					// none.
					int ret = JOptionPane.showConfirmDialog(AdvancedPanel.this, 
							R.GANGING_ADVANCED_APPLYTOALL_TIP, 
							R.GANGING_ADVANCED_APPLYTOALL_TITLE, 
							JOptionPane.YES_NO_OPTION);
					if(ret == JOptionPane.NO_OPTION){
						applyAll.setSelected(false);
					}
					// Closing the dialog returns -1, the value of DEFAULT_OPTION, so dismissing it
					// also unchecks the box.
					if(ret == JOptionPane.DEFAULT_OPTION){
						applyAll.setSelected(false);
					}
				}
			}
		});
	}

	@Override
	public Component getView() {
		return this;
	}

	@Override
	public String getName() {
		// Returns a fixed label, which matches the preferences node name.
		return "Advanced";
	}

	@Override
	public void setConfigData(Preferences pref) {
		Preferences other = pref.node("Advanced");
		// A missing key reads as false, so a new node leaves the box unchecked.
		boolean apply = other.getBoolean("ApplyAll", false);
		applyAll.setSelected(apply);
	}

	@Override
	public void saveConfig(Preferences pref) {
		Preferences other = pref.node("Advanced");
		other.putBoolean("ApplyAll", applyAll.isSelected());
	}

	@Override
	public void reset() {
		applyAll.setSelected(false);
	}
	
	@Override
	public Icon getIcon() {
		return ResourceLoader.getImageIcon("/images/ganging/config/preference.png");
	}

	@Override
	public boolean doValidate() {
		// Nothing on this page can be invalid, so validation always passes.
		return true;
	}
}
