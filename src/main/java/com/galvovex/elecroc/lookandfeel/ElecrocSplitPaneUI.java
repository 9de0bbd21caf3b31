package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.splitpane.SplitPaneStyle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * A UI class for Elecroc splitter panes. 
 * 
 * @see javax.swing.JSplitPane
 * @see javax.swing.plaf.basic.BasicSplitPaneUI
 */
public class ElecrocSplitPaneUI extends BasicSplitPaneUI implements
		UIWithStyle<SplitPaneStyle> {
	/**
	 * Factory method for creating a new ElecrocSplitPaneUI instance.
	 * 
	 * @param x
	 *            the split pane to create a UI delegate for
	 * @return a new ElecrocSplitPaneUI instance
	 */
	@SuppressWarnings("unused")
	public static ComponentUI createUI(JComponent x) {
		return new ElecrocSplitPaneUI();
	}

	/**
	 * Factory method for creating a new BasicSplitPaneDivider instance.
	 * 
	 * @return a new ElecrocSplitPaneDivider instance
	 */
	@Override
    public ElecrocSplitPaneDivider createDefaultDivider() {
		return new ElecrocSplitPaneDivider(this);
	}

	/**
	 * In addition to the default implementation, installs the current Elecroc
	 * style associated with the given component.
	 * 
	 * @see com.galvovex.elecroc.lookandfeel.style.StyleManager#installUI(javax.swing.JComponent,
	 *      com.galvovex.elecroc.lookandfeel.style.UIWithStyle)
	 */
	@Override
    public void installUI(JComponent c) {
		// The UI instance is stored on the component before super.installUI runs, so the property
		// is already present during the basic installation and the style installation.
		c.putClientProperty("ElecrocLookAndFeel.Component.UIInstance", this);
		super.installUI(c);
		// Runs after super.installUI, so the style is applied on top of the basic defaults rather
		// than being overwritten by them.
		StyleManager.installUI(c, this);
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

	/**
	 * The cast fails with a ClassCastException if something other than a SplitPaneStyle is
	 * registered for this component or key.
	 */
	public SplitPaneStyle getStyle(JComponent c) {
		return (SplitPaneStyle) StyleManager.getStyle(c,
				"DefaultSplitPaneStyle");
	}

	public State getComponentState(JComponent c) {
		// Only enabled and disabled are distinguished; focus and rollover never change the split
		// pane's state.
		return (c.isEnabled()) ? State.NORMAL : State.DISABLED;
	}

	public void installStyle(JComponent c) {
		SplitPaneStyle style = getStyle(c);
		style.installOnComponent(c);
	}

}
