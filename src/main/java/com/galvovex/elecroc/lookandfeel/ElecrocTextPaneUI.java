/*
 * Styles JTextPane components from a TextPaneStyle that StyleManager resolves under
 * "DefaultTextPaneStyle". installUI and uninstallUI register and release this UI with
 * StyleManager. installStyle copies the caret, selection and disabled-text colors onto the pane
 * and then lets updateBackground choose the background. propertyChange runs updateBackground again
 * whenever "editable" or "enabled" changes, so the background follows the pane's state.
 * getComponentState reports disabled, focused or normal.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.text.TextPaneStyle;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.JTextComponent;

public class ElecrocTextPaneUI extends BasicTextPaneUI implements UIWithStyle<TextPaneStyle> {

	public static ComponentUI createUI(JComponent c) {
		return new ElecrocTextPaneUI();
	}

	public void installUI(JComponent c) {
		super.installUI(c);

		// Runs after super.installUI, whose UIResource defaults are the values that installStyle
		// and updateBackground are allowed to replace.
		StyleManager.installUI(c, this);
	}

	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);

		StyleManager.uninstallUI(c, this);
	}

	public TextPaneStyle getStyle(JComponent c) {
		return (TextPaneStyle) StyleManager.getStyle(c, "DefaultTextPaneStyle");
	}

	protected void paintSafely(Graphics g) {
		ElecrocLookAndFeel.configureGraphics(g);
		super.paintSafely(g);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);

		// update textpane's background color.
		if (evt.getPropertyName().equals("editable") || evt.getPropertyName().equals("enabled")) {
			updateBackground((JTextComponent) evt.getSource());
		}
	}

	/**
	 * Disabled is checked before focus, so a disabled pane that still holds focus reports
	 * DISABLED.
	 */
	public State getComponentState(JComponent c) {
		if (!c.isEnabled())
			return State.DISABLED;
		if (c.hasFocus())
			return State.FOCUSED;
		return State.NORMAL;
	}

	public void installStyle(JComponent c) {
		JTextComponent textfield = (JTextComponent) c;
		TextPaneStyle style = getStyle(c);

		// we set caret color right now.
		Color color = textfield.getCaretColor();
		// A color is replaced only when it is unset or still a UIResource, so a color the
		// application set itself is kept. The three colors below follow the same rule.
		if (color == null || color instanceof UIResource) {
			textfield.setCaretColor(style.getCaretForeground());
		}

		Color c_ = textfield.getSelectionColor();
		if (c_ == null || c_ instanceof UIResource) {
			textfield.setSelectionColor(style.getSelectionBackground());
		}
		Color sfg = textfield.getSelectedTextColor();
		if (sfg == null || sfg instanceof UIResource) {
			textfield.setSelectedTextColor(style.getSelectionForeground());
		}

		Color dfg = textfield.getDisabledTextColor();
		if (dfg == null || dfg instanceof UIResource) {
			textfield.setDisabledTextColor(style.getReadOnlyForeground());
		}

		updateBackground(textfield);
	}

	/**
	 * Takes the first non-null choice that applies: the disabled background, then the read-only
	 * background, then the normal background. For example, a disabled, non-editable pane whose
	 * style has no disabled background gets the read-only background. A background that is not a
	 * UIResource is never touched.
	 */
	protected void updateBackground(JTextComponent c) {
		Color background = c.getBackground();
		if (background instanceof UIResource) {
			TextPaneStyle style = getStyle(c);
			Color newColor = null;
			if (!c.isEnabled()) {
				// when disabled.
				newColor = style.getDisabledBackground();
			}
			if (newColor == null && !c.isEditable()) {
				// when read only.
				newColor = style.getReadOnlyBackground();
			}
			if (newColor == null) {
				// common case.
				newColor = style.getBackground();
			}

			// UIResource is a class without any method implementation. it just
			// used
			// to indicate that the object was set by LookAndFeel. So, following
			// calls are safe.
			if (newColor != null && newColor != background) {
				c.setBackground(newColor);
			}
		}
	}
}
