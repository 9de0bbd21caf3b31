/*
 * Scrollable panel that stacks property editors with EditorContainerLayout, using a 5-pixel gap
 * and a 5-pixel empty border, in either a horizontal or a vertical flow. Inside a JViewport, the
 * two track methods decide whether the panel is stretched to the viewport or keeps its own size
 * and scrolls. Each decision compares the viewport against the widest or tallest child, depending
 * on orientation.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;

public class EditorContainer extends JPanel implements Scrollable {
	private static final long serialVersionUID = -8102851496539836628L;
	
	/**
	 * Kept alongside the layout's own flag; setHorizontal updates both so the scroll decisions and
	 * the layout agree.
	 */
	private boolean horizontal;
	
	EditorContainer(boolean horizontal) {
		super(new EditorContainerLayout(5, 5, horizontal));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.horizontal = horizontal;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
		EditorContainerLayout layout = (EditorContainerLayout) getLayout();
		layout.setHorizontal(horizontal);
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		// Fixed 20-pixel step for one scroll unit in both orientations.
		return 20;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		// A block is the tallest child's current height, whatever the orientation or direction; an
		// empty panel gives 0.
		int maxHeight = 0;
		int n = getComponentCount();
		Component c;
		for (int i = 0; i < n; i++) {
			c = getComponent(i);
			maxHeight = Math.max(c.getHeight(), maxHeight);
		}
		return maxHeight;
	}

	public boolean getScrollableTracksViewportWidth() {
		// Outside a viewport there is nothing to scroll, so both dimensions always track.
		if (getParent() instanceof JViewport) {
			// Horizontal flow tracks the viewport width while it can fit the widest child. For
			// example, children 120 and 200 wide in a 180-wide viewport give false, so the panel
			// keeps its width and scrolls.
			if (horizontal) {
				int n = getComponentCount();
				int maxWidth = 0;
				Component c;
				for (int i = 0; i < n; i++) {
					c = getComponent(i);
					maxWidth = Math.max(maxWidth, c.getPreferredSize().width);
				}
				if (getParent().getWidth() >= maxWidth) {
					return true;
				}
				return false;
			}
			// Vertical flow tracks width only when the viewport is strictly wider than the whole
			// panel's preferred width.
			if (getParent().getWidth() > getPreferredSize().width) {
				return true;
			}
			return false;
		}
		return true;
	}

	public boolean getScrollableTracksViewportHeight() {
		if (getParent() instanceof JViewport) {
			// Mirrors the width rule: horizontal flow compares against the whole panel's preferred
			// height.
			if (horizontal) {
				if (getParent().getHeight() > getPreferredSize().height) {
					return true;
				}
				return false;
			}
			int n = getComponentCount();
			int maxHeight = 0;
			Component c;
			for (int i = 0; i < n; i++) {
				c = getComponent(i);
				maxHeight = Math.max(maxHeight, c.getPreferredSize().height);
			}
			// Vertical flow tracks the height while the viewport is at least as tall as the
			// tallest child, for example 150 against children 80 and 140.
			if (getParent().getHeight() >= maxHeight) {
				return true;
			}
			return false;
		}
		return true;
	}
	
	
}
