/*
 * Generic refresh action for any ResourceService over an XMLSerializable type. Each click calls
 * that service's refresh directly on the event thread.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.ganging.service.ResourceService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RefreshResourceAction<T extends XMLSerializable> extends AbstractAction{

	private static final long serialVersionUID = -1320067834125844440L;
	
	private ResourceService<T> resourceService;
	
	public RefreshResourceAction(ResourceService<T> resourceService){
		// No SHORT_DESCRIPTION is set, unlike the other refresh actions, so buttons built from
		// this action get no tooltip from it.
		putValue(NAME, R.COMMAND_REFRESH);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/refresh.png"));
		this.resourceService = resourceService;
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		resourceService.refresh();
	}
}
