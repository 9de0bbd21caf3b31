/*
 * Hosts one TotalSetFactory pane at fixed bounds, 500x360 at 20,20, configured with processor type
 * 6, and forwards refresh to that pane's Check_Performed.
 */
package com.galvovex.elecroc.jtp.c2060;

import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.jtp.factory.TotalSetFactory;

import javax.swing.JPanel;

public class SettingPane extends JPanel{
	private static final long serialVersionUID=6820288000946088621L;
	private TotalSetFactory totalSetPane;
	private C2060FactoryManager factoryManager;
	public SettingPane(C2060FactoryManager factoryManager){
		this.factoryManager=factoryManager;
		jbInit();
	}
	private void jbInit(){
		this.setLayout(new XYLayout());
		totalSetPane=new TotalSetFactory(factoryManager,true);
		totalSetPane.setProcessorType(6);
		this.add(totalSetPane, new XYConstraints(20,20,500,360));		
	}
	public void refresh()
	{
		totalSetPane.Check_Performed();  
	}
}
