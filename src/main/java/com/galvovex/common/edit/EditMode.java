package com.galvovex.common.edit;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;

/**
 * An edit mode of a component: gets its mouse events from EditModeManager while it is current.
 */
public interface EditMode<T extends JComponent> extends MouseInputListener {
	/** Called when the mode becomes current on the given component. */
	void activate(T component);

	/** Called when the mode stops being current. */
	void deactivate();
}
