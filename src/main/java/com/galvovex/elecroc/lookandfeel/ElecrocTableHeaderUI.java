package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.table.TableHeaderStyle;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;

/**
 * A UI class for Elecroc table headers.
 * 
 * @see javax.swing.table.JTableHeader
 * @see javax.swing.plaf.basic.BasicTableHeaderUI
 */
public class ElecrocTableHeaderUI extends BasicTableHeaderUI implements
		UIWithStyle<TableHeaderStyle> {
	/**
	 * Factory method for creating a new ElecrocTableHeaderUI instance.
	 * 
	 * @param h
	 *            the table header to create a UI delegate for
	 * @return a new ElecrocTableHeaderUI instance
	 */
	@SuppressWarnings("unused")
	public static ComponentUI createUI(JComponent h) {
		return new ElecrocTableHeaderUI();
	}

	/**
	 * In addition to the default implementation, installs the current Elecroc
	 * style associated with the given component. Also wraps the table
	 * header's default renderer.
	 * 
	 * @see com.galvovex.elecroc.lookandfeel.style.StyleManager#installUI(javax.swing.JComponent,
	 *      com.galvovex.elecroc.lookandfeel.style.UIWithStyle)
	 */
	@Override
    public void installUI(JComponent c) {
		super.installUI(c);

		StyleManager.installUI(c, this);

		// The original is kept so uninstallUI can put it back; the wrapper is built around it.
		originalHeaderRenderer = header.getDefaultRenderer();
		header.setDefaultRenderer(new TableHeaderRendererWrapper(
				originalHeaderRenderer));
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
		// Restores only while our wrapper is still installed, so a renderer the application set
		// afterwards stays in place. This must run before super.uninstallUI, because
		// BasicTableHeaderUI clears the header field there.
		if (header.getDefaultRenderer() instanceof TableHeaderRendererWrapper) {
			header.setDefaultRenderer(originalHeaderRenderer);
		}

		super.uninstallUI(c);

		StyleManager.uninstallUI(c, this);
	}

	public State getComponentState(JComponent c) {
		return (c.isEnabled()) ? State.NORMAL : State.DISABLED;
	}

	public TableHeaderStyle getStyle(JComponent c) {
		return (TableHeaderStyle) StyleManager.getStyle(c,
				"DefaultTableHeaderStyle");
	}

	public void installStyle(JComponent c) {
		TableHeaderStyle style = getStyle(c);
		style.installOnComponent(c);
	}

	/**
	 * In addition to the default implementation, fills the portion to the right
	 * of the last header column.
	 */
	@Override
    public void paint(Graphics g, JComponent c) {
		super.paint(g, c);

		int columnCount = header.getColumnModel().getColumnCount();
		// The filler is painted only when columns exist and the header extends past the last
		// column. Example: last column at x 300 with width 100 and a header 450 wide gives a 50 px
		// strip at x 400.
		if (columnCount > 0) {
			Rectangle lastColumnRect = header.getHeaderRect(columnCount - 1);
			int x = lastColumnRect.x + lastColumnRect.width;
			int wid = header.getWidth() - x;
			if (wid > 0) {
				// Created once, on first use, and reused for later paints.
				if (columnSkin == null) {
					columnSkin = new Skin("table_header_bg.png", 0, 1, 4, 1);
				}

				columnSkin.draw(c, g, x, lastColumnRect.y, wid,
						lastColumnRect.height);
			}
		}
	}

	private TableCellRenderer originalHeaderRenderer;

	private Skin columnSkin;
}
