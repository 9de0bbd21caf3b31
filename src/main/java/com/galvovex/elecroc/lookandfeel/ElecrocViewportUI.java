/*
 * Applies a ViewportStyle, looked up by StyleManager under "DefaultViewportStyle", to JViewport
 * components. A single ElecrocViewportUI instance is shared by every viewport, so all
 * per-component work goes through the JComponent argument rather than through instance fields.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.skin.ViewportStyle;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ViewportUI;
import javax.swing.plaf.basic.BasicViewportUI;

public class ElecrocViewportUI extends BasicViewportUI implements UIWithStyle<ViewportStyle> {

	/**
	 * Created lazily on the first createUI call and then handed to every viewport. The class keeps
	 * no per-viewport fields.
	 */
	private static ViewportUI viewportUI;

	public static ComponentUI createUI(JComponent c) {
		if (viewportUI == null) {
			viewportUI = new ElecrocViewportUI();
		}
		return viewportUI;
	}

	public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);
	}

	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}

	public State getComponentState(JComponent c) {
		return c.isEnabled() ? State.NORMAL : State.DISABLED;
	}

	public ViewportStyle getStyle(JComponent c) {
		return (ViewportStyle) StyleManager.getStyle(c, "DefaultViewportStyle");
	}

	/**
	 * Styling is delegated entirely to the style; nothing is set on the UI object itself.
	 */
	public void installStyle(JComponent c) {
		ViewportStyle style = getStyle(c);
		style.installOnComponent(c);
	}

}
