/*
 * Builds the covers tab. CoversFactory creates the front-setup, back-setup and insert-table
 * panels, placed with absolute XY constraints: the two setup panels sit side by side at 381 wide,
 * above a 762-wide insert table. refresh re-runs the factory's handlers so the panels' states
 * follow the current checkbox selections.
 */
package com.galvovex.elecroc.jtp.oce135;

import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.jtp.factory.covers.CoversFactory;

import javax.swing.JPanel;

public class CoverPane extends JPanel{

    private static final long serialVersionUID = -4541409891972511488L;
    private FactoryManager factoryManager;

    public CoverPane(FactoryManager factoryManager){
        this.factoryManager = factoryManager;
        this.jbInit();
    }
    private CoversFactory coversFactory;
    public void refresh()
    {
      // coversFactory is set only by jbInit. The insert check is refreshed first, then the back
      // and front setup handlers run with false.
      if (this.coversFactory != null) {
        this.coversFactory.insertCheck_changed();
        this.coversFactory.backsetupCheckBox_actionPerformed(false);
        this.coversFactory.frontsetupCheckBox_actionPerformed(false);
      }
    }

    private void jbInit(){
        XYLayout layout = new XYLayout();
		this.setLayout(layout);
		
		coversFactory = new CoversFactory(factoryManager);

		JPanel frontSetupPane = (JPanel)coversFactory.creatComp(601, true);
		JPanel backSetupPane = (JPanel)coversFactory.creatComp(602, true);
		JPanel insertTablePane = (JPanel)coversFactory.creatComp(603, true);

		this.add(frontSetupPane,new XYConstraints(0,5,381,140));
		this.add(backSetupPane,new XYConstraints(381,5,381,140));
		this.add(insertTablePane,new XYConstraints(0,145,762,270));
	  
    }

    public static void main(String[] args) {
      
    }
}
