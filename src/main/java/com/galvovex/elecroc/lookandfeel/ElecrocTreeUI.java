/*
 * Applies a TreeStyle, resolved by StyleManager under "DefaultTreeStyle", to JTree. After
 * registration, installStyle sets on this UI and its tree the style's component properties, the
 * hash line color, the expand and collapse icons, the child indents and the row height.
 * getComponentState distinguishes only enabled and disabled.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.tree.TreeStyle;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTreeUI;

public class ElecrocTreeUI extends BasicTreeUI implements UIWithStyle<TreeStyle> {

	public static ComponentUI createUI(JComponent c) {
		return new ElecrocTreeUI();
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

	public TreeStyle getStyle(JComponent c) {
		return (TreeStyle) StyleManager.getStyle(c, "DefaultTreeStyle");
	}

	public void installStyle(JComponent c) {
		TreeStyle style = getStyle(c);
		style.installOnComponent(c);

		// The hash color is overwritten only when it is unset or still a look-and-feel default,
		// which keeps a color set by the developer.
		if (getHashColor() == null || getHashColor() instanceof UIResource)
			setHashColor(style.getHashColor());

		// Unlike the hash color, the icons and indents are always taken from the style and replace
		// any earlier value.
		setExpandedIcon(style.getExpandedIcon());
		setCollapsedIcon(style.getCollapsedIcon());

		setLeftChildIndent(style.getLeftChildIndent());
		setRightChildIndent(style.getRightChildIndent());

		// installProperty keeps a row height set by the developer.
		LookAndFeel.installProperty(tree, "rowHeight", style.getRowHeight());
	}

}
