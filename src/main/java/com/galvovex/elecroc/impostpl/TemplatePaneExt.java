/*
 * Stacks an extra component under the template preview. The preferred size adds that component's
 * height below the icon and widens to fit it. Layout places the component directly beneath the
 * icon across the full inner width.
 */
package com.galvovex.elecroc.impostpl;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * 在预览图下方附带一个组件（如名称标签）的折手预览面板
 */
public class TemplatePaneExt extends TemplatePane {
	private static final long serialVersionUID = 1L;

	private JComponent southRenderer;

	/**
	 * Swaps the child component. The old one is removed before the new one is added, and passing
	 * null just removes it. revalidate then redoes sizing and layout.
	 */
	public void setSouthRenderer(JComponent southRenderer) {
		if (this.southRenderer != null) {
			remove(this.southRenderer);
		}
		this.southRenderer = southRenderer;
		if (southRenderer != null) {
			add(southRenderer);
		}
		revalidate();
	}

	public JComponent getSouthRenderer() {
		return southRenderer;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = signatureIcon.getSize();
		Insets insets = getInsets();
		int width = size.width;
		int height = size.height;
		if (southRenderer != null) {
			Dimension south = southRenderer.getPreferredSize();
			width = Math.max(width, south.width);
			height += south.height;
		}
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	@Override
	public void doLayout() {
		if (southRenderer != null) {
			Insets insets = getInsets();
			Dimension size = signatureIcon.getSize();
			Dimension south = southRenderer.getPreferredSize();
			southRenderer.setBounds(insets.left, insets.top + size.height,
					getWidth() - insets.left - insets.right, south.height);
		}
	}
}
