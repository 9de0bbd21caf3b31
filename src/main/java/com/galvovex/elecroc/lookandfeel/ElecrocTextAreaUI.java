package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.text.TextAreaStyle;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.JTextComponent;

/**
 * A UI class for Elecroc text areas.
 *
 * @see javax.swing.JTextArea
 * @see javax.swing.plaf.basic.BasicTextAreaUI
 */
public class ElecrocTextAreaUI extends BasicTextAreaUI implements
		UIWithStyle<TextAreaStyle> {
	/**
	 * Factory method for creating a new ElecrocTextAreaUI instance.
	 *
	 * @param ta
	 *            the text area to create a UI delegate for
	 * @return a new ElecrocTextAreaUI instance
	 */
	@SuppressWarnings("unused")
	public static ComponentUI createUI(JComponent ta) {
		return new ElecrocTextAreaUI();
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
		super.installUI(c);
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

	public TextAreaStyle getStyle(JComponent c) {
		return (TextAreaStyle) StyleManager.getStyle(c,
				"DefaultTextAreaStyle");
	}

	/**
	 * Overridden to configure the graphics before painting.
	 *
	 * @param g
	 *            the graphics to use for painting
	 * @see javax.swing.plaf.basic.BasicTextAreaUI#paintSafely(java.awt.Graphics)
	 */
	@Override
	protected void paintSafely(Graphics g) {
		ElecrocLookAndFeel.configureGraphics(g);
		super.paintSafely(g);
	}

	@Override
    public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		// Both properties affect which background updateBackground chooses, so it is recomputed
		// after the basic handling.
		if (evt.getPropertyName().equals("editable")
				|| evt.getPropertyName().equals("enabled")) {
			updateBackground((JTextComponent) evt.getSource());
		}
	}

	public State getComponentState(JComponent c) {
		// Disabled takes precedence over focused.
		if (!c.isEnabled()) {
			return State.DISABLED;
		}
		if (c.hasFocus()) {
			return State.FOCUSED;
		}
		return State.NORMAL;
	}

	public void installStyle(JComponent c) {
		// The component is always cast to JTextComponent, so c must be a text component.
		JTextComponent textfield = (JTextComponent) c;
		TextAreaStyle style = getStyle(c);

		style.installOnComponent(c);

		// Adjust the colors only if they haven't been overridden.
		Color color = textfield.getCaretColor();
		if (color == null || (color instanceof UIResource)) {
			textfield.setCaretColor(style.getCaretForeground());
		}
		Color s = textfield.getSelectionColor();
		if (s == null || (s instanceof UIResource)) {
			textfield.setSelectionColor(style.getSelectionBackground());
		}
		Color sfg = textfield.getSelectedTextColor();
		if (sfg == null || (sfg instanceof UIResource)) {
			textfield.setSelectedTextColor(style.getSelectionForeground());
		}
		Color dfg = textfield.getDisabledTextColor();
		if (dfg == null || (dfg instanceof UIResource)) {
			// The disabled text color is taken from the style's read-only foreground.
			textfield.setDisabledTextColor(style.getReadOnlyForeground());
		}

		// The background is set after the colors because updateBackground also depends on the
		// enabled and editable state.
		updateBackground(textfield);
	}

	/**
	 * Sets the background based on the state if the background currently is a
	 * UIResource. Null values for the corresponding style color result in using
	 * the style's lower-priority color. If that color also is null, the
	 * background is left unchanged.
	 *
	 * @param c
	 *            the text component whose background is updated
	 */
	protected void updateBackground(JTextComponent c) {
		Color background = c.getBackground();
		// Only a UIResource background is replaced. Once a non-UIResource color has been set here,
		// later calls leave the background alone.
		if (background instanceof UIResource) {
			TextAreaStyle style = getStyle(c);
			Color newColor = null;
			// Priority is disabled, then read-only, then normal. A disabled, non-editable area
			// with no disabled color gets the read-only background.
			if (!c.isEnabled()) {
				newColor = (style.getDisabledBackground());
			}
			if ((newColor == null) && !c.isEditable()) {
				newColor = style.getReadOnlyBackground();
			}
			if (newColor == null) {
				newColor = style.getBackground();
			}
			// This is a reference comparison, so setBackground is skipped only when the chosen
			// color is the same object.
			if (newColor != null && newColor != background) {
				c.setBackground(newColor);
			}
		}
	}
}
