/*
 * Builds a covers tab from three panels made by a CoversFactory tied to the shared factory manager
 * and placed at fixed positions. refresh re-runs three of the factory's change handlers, passing
 * false to the two setup handlers.
 */
package com.galvovex.elecroc.jtp.c2060;

import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.jtp.factory.covers.CoversFactory;

import javax.swing.JPanel;

public class CoverPane extends JPanel {
	private static final long serialVersionUID = -6421517814206297147L;
	private CoversFactory coversFactory;
	
	/**
     * Constructor
     */
	public CoverPane (C2060FactoryManager factoryManager) {
	    jbInit(factoryManager);
	}
    
    public void refresh() {
        if (coversFactory != null) {
            coversFactory.insertCheck_changed();
            coversFactory.backsetupCheckBox_actionPerformed(false);
            coversFactory.frontsetupCheckBox_actionPerformed(false);
        }
    }
	
	private void jbInit(C2060FactoryManager factoryManager) {
		XYLayout layout = new XYLayout();
		this.setLayout(layout);
		
		coversFactory = new CoversFactory(factoryManager);
		
		JPanel frontSetupPane = (JPanel) coversFactory.creatComp(601, true);
		JPanel backSetupPane = (JPanel) coversFactory.creatComp(602, true);
		
		JPanel insertTablePane = (JPanel) coversFactory.creatComp(603, true);
		
		// Front panel at x 0 and 320 wide, back panel from x 325 and 355 wide, and the insert
		// table below from y 140 across 680 pixels.
		this.add(frontSetupPane, new XYConstraints(0, 5, 320, 140));
		this.add(backSetupPane, new XYConstraints(325, 5, 355, 140));
		this.add(insertTablePane, new XYConstraints(0, 140, 680, 270));
	}
	
	public static void main(String[] args) {
	}
}
