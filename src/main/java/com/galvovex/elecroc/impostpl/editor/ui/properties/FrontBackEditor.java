/*
 * Panel with front and back check boxes under a titled border, showing which sides a Side value
 * covers. It writes nothing back; subclasses extend it by overriding initComponents and the empty
 * regListeners. The constructor calls both methods, so subclass overrides run before the
 * subclass's own field initializers.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Side;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class FrontBackEditor extends JPanel implements R {

	private static final long serialVersionUID = 8777487341645756192L;
	
	protected JCheckBox frontCheckBox;
	protected JCheckBox backCheckBox;
	
	public FrontBackEditor() {
		initComponents();
		regListeners();
	}
	
	protected void initComponents() {
		frontCheckBox = new JCheckBox(Side.FRONT.getDisplayName());
		backCheckBox = new JCheckBox(Side.BACK.getDisplayName());
		
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_SIDE));
		
		add(frontCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5), 0, 0));
		add(backCheckBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
	}
	
	/**
	 * Empty hook for subclasses that need listeners on the boxes.
	 */
	protected void regListeners() {		
	}
	
	public void updateProperties(Side visibleSide) {
		// FRONT ticks only the front box, BACK ticks only the back box, and FRONT_AND_BACK ticks
		// both. Any other value, including null, clears both.
		frontCheckBox.setSelected((visibleSide==Side.FRONT) || (visibleSide==Side.FRONT_AND_BACK)); 
		backCheckBox.setSelected((visibleSide==Side.BACK) || (visibleSide==Side.FRONT_AND_BACK));
	}
	
}
