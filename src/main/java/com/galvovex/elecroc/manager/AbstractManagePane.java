/*
 * Base for every pane that ManagerFactory builds. It carries the ManagerType the pane was made for
 * and a styled toolbar container helper, and each subclass must supply refreshTable.
 */
package com.galvovex.elecroc.manager;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.model.control.IParamUI;

import javax.swing.JPanel;

public abstract class AbstractManagePane extends JPanel implements IParamUI {

	private static final long serialVersionUID = 4559031243744919210L;

	/**
	 * Set by ManagerFactory just after construction, so it is still null while a subclass
	 * constructor runs.
	 */
	private ManagerType managerType;

	public ManagerType getManagerType() {
		return managerType;
	}

	public void setManagerType(ManagerType managerType) {
		this.managerType = managerType;
	}
	
	/**
	 * Returns a new, empty panel with a 5-pixel horizontal gap, styled as a group panel, for
	 * subclasses to fill.
	 */
	public JPanel createToolBarPane(){
		
		JPanel pane=new JPanel(new BorderLayoutExt(5,0));
		ControlUtil.setStyle(pane, "GroupPanelStyle");
		return pane;
	}
	
	abstract public void refreshTable();	
}
