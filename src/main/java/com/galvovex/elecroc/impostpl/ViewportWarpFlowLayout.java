/*
 * Computes a flow layout's size by wrapping components into rows no wider than the enclosing
 * viewport's visible width. The height therefore grows with the row count, so a scroll pane can
 * scroll vertically. Placement is left to FlowLayout; only the size calculations are replaced.
 */
package com.galvovex.elecroc.impostpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * 按所在视口宽度换行的 FlowLayout：首选高度为换行后所有行的总高度，便于放在滚动面板中纵向滚动
 */
public class ViewportWarpFlowLayout extends FlowLayout {
	private static final long serialVersionUID = 1L;

	public ViewportWarpFlowLayout(int hgap, int vgap) {
		super(FlowLayout.LEFT, hgap, vgap);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, target);
			// Without a viewport ancestor, the container's own width is used. A width of zero or
			// less, as before the first layout, means no wrapping at all.
			int targetWidth = viewport != null ? viewport.getExtentSize().width : target.getWidth();
			if (targetWidth <= 0) {
				targetWidth = Integer.MAX_VALUE;
			}
			Insets insets = target.getInsets();
			int maxWidth = targetWidth - (insets.left + insets.right + getHgap() * 2);
			int width = 0;
			int height = 0;
			int rowWidth = 0;
			int rowHeight = 0;
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component c = target.getComponent(i);
				if (!c.isVisible()) {
					continue;
				}
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				// A row breaks only when it already holds a component, so a single component wider
				// than the limit still gets a row of its own.
				if (rowWidth > 0 && rowWidth + getHgap() + d.width > maxWidth) {
					width = Math.max(width, rowWidth);
					height += rowHeight + getVgap();
					rowWidth = 0;
					rowHeight = 0;
				}
				rowWidth += (rowWidth > 0 ? getHgap() : 0) + d.width;
				rowHeight = Math.max(rowHeight, d.height);
			}
			width = Math.max(width, rowWidth);
			height += rowHeight;
			return new Dimension(width + insets.left + insets.right + getHgap() * 2,
					height + insets.top + insets.bottom + getVgap() * 2);
		}
	}
}
