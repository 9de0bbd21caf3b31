package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.text.TextComponentStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PasswordView;
import javax.swing.text.View;

/**
 * UI implementation for JTextField.
 */
public class ElecrocTextFieldUI extends MetalTextFieldUI implements FocusListener, UIWithStyle<TextComponentStyle> {

	/**
	 * A new UI is created for each field because the UI keeps a reference to its own text
	 * component.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ElecrocTextFieldUI();
	}

	public void installUI(JComponent c) {
		super.installUI(c);

		// This runs after super.installUI, so the Metal defaults are already installed on the
		// field.
		StyleManager.installUI(c, this);

		JTextField textfield = (JTextField) c;

		// install default popup menu.
		TextComponentPopupMenu.installToComponent(textfield);

		// Focus changes only trigger a repaint, because getComponentState reports FOCUSED while
		// the field has focus.
		textfield.addFocusListener(this);

		// make "select-word" select the whole line.
		if (c instanceof JTextField) {
			// The double-click "select-word" binding is pointed at the "select-line" action. The
			// map is left unchanged unless both actions exist.
			ActionMap map = textfield.getActionMap();
			if (map.get("select-word") != null) {
				Action a = map.get("select-line");
				if (a != null) {
					map.remove("select-word");
					map.put("select-word", a);
				}
			}
		}
	}

	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);

		// Uninstall undoes each step of installUI: style, popup menu and focus listener.
		StyleManager.uninstallUI(c, this);

		JTextField textfield = (JTextField) c;

		TextComponentPopupMenu.uninstallFromComponent(textfield);

		textfield.removeFocusListener(this);
	}

	public TextComponentStyle getStyle(JComponent c) {
		return (TextComponentStyle) StyleManager.getStyle(c, "DefaultTextStyle");
	}

	/**
	 * Password fields get a PasswordView so echo characters are drawn instead of the text. Every
	 * other field uses the Metal view.
	 */
	public View create(Element elem) {
		JTextComponent textfield = getComponent();
		if (textfield instanceof JPasswordField) {
			return new PasswordView(elem);
		} else
			return super.create(elem);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);

		// update textfield's background color.
		if (evt.getPropertyName().equals("editable") || evt.getPropertyName().equals("enabled")) {
			updateBackground((JTextComponent) evt.getSource());
		}
	}

	/**
	 * Precedence is disabled, then read-only, then normal. A null style color falls through to the
	 * next one, so a disabled read-only field with no disabled color gets the read-only
	 * background.
	 */
	protected void updateBackground(JTextComponent c) {
		// NOTE the editor's color is set by LookAndFeel.
		// Don't change it if developer set it specifically.
		// Only change it when colored by another UIResource. so we
		// can change it.
		Color background = c.getBackground();
		if (background instanceof UIResource) {
			TextComponentStyle style = getStyle(c);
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

	/**
	 * Each color is replaced only when it is null or a UIResource, so colors set by application
	 * code survive a style reinstall.
	 */
	public void installStyle(JComponent c) {
		JTextComponent textfield = (JTextComponent) c;
		TextComponentStyle style = getStyle(c);

		style.installOnComponent(c);

		// we set caret color right now.
		Color color = textfield.getCaretColor();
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
			// Disabled text takes the style's read-only foreground.
			textfield.setDisabledTextColor(style.getReadOnlyForeground());
		}

		// setup echo char when UI is password field.
		if (textfield instanceof JPasswordField) {
			Character echoChar = style.getPasswordEchoChar();
			((JPasswordField) textfield).setEchoChar(echoChar);
		}

		// This runs last so the background matches the current enabled and editable state.
		updateBackground(textfield);
	}

	public Dimension getPreferredSize(JComponent c) {
		return super.getPreferredSize(c);
	}

	public State getComponentState(JComponent c) {
		// Disabled takes precedence over focused.
		if (!c.isEnabled())
			return State.DISABLED;
		if (c.hasFocus())
			return State.FOCUSED;
		return State.NORMAL;
	}

	protected void paintSafely(Graphics g) {
		ElecrocLookAndFeel.configureGraphics(g);

		// fill the background when the border comes from the LookAndFeel.
		JTextComponent textfield = getComponent();
		// A border set by the application suppresses this fill.
		if (textfield.getBorder() instanceof UIResource) {
			paintBackground0(g);
		}

		super.paintSafely(g);
	}

	// paint the background of the component.
	protected void paintBackground0(Graphics g) {
		JTextComponent textfield = getComponent();
		TextComponentStyle style = getStyle(textfield);
		// For a 40x20 field with insets of 2 on every side, the fill is a 36x16 rectangle at
		// (2,2).
		Insets insets = style.getBackgroundInsets();
		if (insets == null) {
			insets = textfield.getInsets();
		}
		g.setColor(textfield.getBackground());
		g.fillRect(insets.left, insets.top, textfield.getWidth() - insets.left - insets.right, textfield.getHeight()
				- insets.top - insets.bottom);
	}

	public void focusGained(FocusEvent e) {
		getComponent().repaint();
	}

	public void focusLost(FocusEvent e) {
		getComponent().repaint();
	}
}
