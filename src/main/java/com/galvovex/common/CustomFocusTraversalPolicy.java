/*
 * Answers every focus query from one private copy of the component list and ignores the container
 * argument throughout. Because the list is copied, later changes to the passed collection do not
 * change the order.
 */
package com.galvovex.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Focus moves through the given components in the given order, cycling at both ends.
 */
public class CustomFocusTraversalPolicy extends FocusTraversalPolicy {
	private List<Component> order;

	public CustomFocusTraversalPolicy(Component... order) {
		this(Arrays.asList(order));
	}

	public CustomFocusTraversalPolicy(Collection<? extends Component> order) {
		this.order = new ArrayList<Component>(order);
	}

	@Override
	public Component getComponentAfter(Container aContainer, Component aComponent) {
		int i = order.indexOf(aComponent);
		// A component that is not in the list gives index -1, so focus moves to the first entry.
		return order.get((i + 1) % order.size());
	}

	@Override
	public Component getComponentBefore(Container aContainer, Component aComponent) {
		int i = order.indexOf(aComponent);
		// Index 0 wraps to the last entry, and an unknown component (-1) also goes to the last
		// entry.
		return order.get(i <= 0 ? order.size() - 1 : i - 1);
	}

	@Override
	public Component getDefaultComponent(Container aContainer) {
		return getFirstComponent(aContainer);
	}

	@Override
	public Component getFirstComponent(Container aContainer) {
		// An empty order returns null here instead of throwing.
		return order.isEmpty() ? null : order.get(0);
	}

	@Override
	public Component getLastComponent(Container aContainer) {
		return order.isEmpty() ? null : order.get(order.size() - 1);
	}
}
