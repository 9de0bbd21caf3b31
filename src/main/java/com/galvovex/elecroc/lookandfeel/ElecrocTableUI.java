package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.table.TableStyle;

import java.awt.Color;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

/**
 * A UI class for Elecroc tables.
 * 
 * @see javax.swing.table.JTable
 * @see javax.swing.plaf.basic.BasicTableUI
 */
public class ElecrocTableUI extends BasicTableUI implements
		UIWithStyle<TableStyle> {
	/**
	 * Factory method for creating a new ElecrocTableUI instance.
	 * 
	 * @param c
	 *            the table to create a UI delegate for
	 * @return a new ElecrocTableUI instance
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ElecrocTableUI();
	}

	/**
	 * In addition to the default implementation, installs the current Elecroc
	 * style associated with the given component, wraps the default renderers
	 * and sets the row height.
	 *
	 * @see com.galvovex.elecroc.lookandfeel.style.StyleManager#installUI(javax.swing.JComponent,
	 *      com.galvovex.elecroc.lookandfeel.style.UIWithStyle)
	 */
	@Override
    public void installUI(JComponent c) {
		super.installUI(c);

		StyleManager.installUI(c, this);

		// Runs after super.installUI, which sets the table field, and wraps the renderers the
		// JTable already has.
		initDefaultCellRenderers(table);

		// The row height is set to 22 on every install, replacing any earlier value.
		table.setRowHeight(22);
	}

	/**
	 * Wraps the default renderers of the given table for the common column
	 * classes.
	 *
	 * @param table
	 *            the table whose renderers are wrapped
	 */
	protected void initDefaultCellRenderers(JTable table) {
		// These are the column classes for which JTable registers default renderers, and each one
		// is wrapped separately.
		replaceRenderer(table, Object.class);
		replaceRenderer(table, Number.class);
		replaceRenderer(table, Double.class);
		replaceRenderer(table, Float.class);
		replaceRenderer(table, Date.class);
		replaceRenderer(table, Icon.class);
		replaceRenderer(table, ImageIcon.class);
		replaceRenderer(table, Boolean.class);
	}

	/**
	 * Wraps the default renderer of the given table for the given column class
	 * in a StripeTableCellRendererWrapper, if there is one.
	 *
	 * @param table
	 *            the table whose renderer is wrapped
	 * @param columnClass
	 *            the column class of the renderer
	 */
	protected void replaceRenderer(JTable table, Class<?> columnClass) {
		TableCellRenderer renderer = table.getDefaultRenderer(columnClass);
		// Classes without a renderer, or whose renderer is already wrapped, are skipped.
		if (renderer != null && !(renderer instanceof StripeTableCellRendererWrapper)) {
			table.setDefaultRenderer(columnClass,
					new StripeTableCellRendererWrapper(renderer));
		}
	}

	/**
	 * In addition to the default implementation, uninstalls the current Elecroc
	 * style associated with the given component.
	 *
	 * @see com.galvovex.elecroc.lookandfeel.style.StyleManager#uninstallUI(javax.swing.JComponent,
	 *      com.galvovex.elecroc.lookandfeel.style.UIWithStyle)
	 */
	@Override
    public void uninstallUI(JComponent c) {
		super.uninstallUI(c);

		StyleManager.uninstallUI(c, this);
	}

	public State getComponentState(JComponent c) {
		// Only enabled and disabled are distinguished.
		return (c.isEnabled()) ? State.NORMAL : State.DISABLED;
	}

	public TableStyle getStyle(JComponent c) {
		return (TableStyle) StyleManager.getStyle(c,
				"DefaultTableStyle");
	}

	public void installStyle(JComponent c) {
		TableStyle style = getStyle(c);

		style.installOnComponent(c);

		// The selection colors are always replaced. The grid color is replaced only when it is
		// unset or came from a look and feel (UIResource), so a color set by the application is
		// kept.
		table.setSelectionBackground(style.getSelectionBackground());
		table.setSelectionForeground(style.getSelectionForeground());

		Color gridColor = table.getGridColor();
		if (gridColor == null || (gridColor instanceof UIResource)) {
			table.setGridColor(style.getGridColor());
		}
	}
}
