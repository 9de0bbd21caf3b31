/*
 * Close action for a dock: each click hands the observer the DockEvent fixed at construction, so
 * every click reports the same event. The text comes from R.COMMAND_CLOSE and also serves as the
 * tooltip.
 */
package com.galvovex.ganging.view.dock;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class DockAction extends AbstractAction {

	private DockEvent dockEvent;
	private DockObserver observer;

	public DockAction(DockEvent dockEvent, DockObserver observer) {
		super(R.COMMAND_CLOSE, ResourceLoader.getImageIcon("/images/ganging/close.png"));

		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		this.dockEvent = dockEvent;
		this.observer = observer;
	}

	@ImplementsInterface
	@Override
	public void actionPerformed(ActionEvent e) {
		// fireDock forwards the stored dockEvent to the observer whatever event it is given.
		fireDock(new EventObject(e.getSource()));
	}

	/**
	 * Notifies the observer with this action's dock event.
	 */
	private void fireDock(EventObject e) {
		observer.update(dockEvent);
	}
}
