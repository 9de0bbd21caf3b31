package com.galvovex.elecroc.lookandfeel.style;

import com.galvovex.elecroc.lookandfeel.skin.ViewportStyle;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;
import com.galvovex.elecroc.lookandfeel.style.checkandradio.CheckBoxAndRadioButtonStyle;
import com.galvovex.elecroc.lookandfeel.style.label.LabelStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.CheckBoxMenuItemStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuBarStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuItemStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.PopupMenuStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.RadioButtonMenuItemStyle;
import com.galvovex.elecroc.lookandfeel.style.panel.PanelStyle;
import com.galvovex.elecroc.lookandfeel.style.rootpane.RootPaneStyle;
import com.galvovex.elecroc.lookandfeel.style.separator.SeparatorStyle;
import com.galvovex.elecroc.lookandfeel.style.splitpane.SplitPaneStyle;
import com.galvovex.elecroc.lookandfeel.style.tabbedpane.TabbedPaneStyle;
import com.galvovex.elecroc.lookandfeel.style.table.TableHeaderStyle;
import com.galvovex.elecroc.lookandfeel.style.table.TableStyle;
import com.galvovex.elecroc.lookandfeel.style.text.TextAreaStyle;
import com.galvovex.elecroc.lookandfeel.style.text.TextComponentStyle;
import com.galvovex.elecroc.lookandfeel.style.text.TextPaneStyle;
import com.galvovex.elecroc.lookandfeel.style.toolbar.ToolBarStyle;
import com.galvovex.elecroc.lookandfeel.style.tree.TreeStyle;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * Registry of the named styles and of the style UI installed on each component. A component
 * takes the style named by its "CustomStyleName" client property (or a style object set by
 * setStyle) when that style fits its UI, else the UI's default style.
 */
public class StyleManager {

	/** Client property holding the UIWithStyle installed on a component */
	public static final String UI_KEY = "ElecrocLookAndFeel.Component.UIInstance";

	/** Client property holding the name of a component's own style */
	public static final String CUSTOM_STYLE_NAME_KEY = "CustomStyleName";

	/** Client property holding a component's own style object */
	public static final String CUSTOM_STYLE_KEY = "ElecrocLookAndFeel.Component.CustomStyle";

	/** name -> Style, or the Style class not yet created */
	private static final Map<String, Object> styles = new HashMap<String, Object>();

	private static Font defaultFont = new FontUIResource("Dialog", Font.PLAIN, 12);

	private static Font defaultBoldFont = new FontUIResource("Dialog", Font.BOLD, 12);

	private static Color defaultDisabledTextColor = new ColorUIResource(0x99, 0x99, 0x99);

	/** Re-applies the style when a component's custom style changes */
	private static final PropertyChangeListener STYLE_CHANGE_LISTENER = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getOldValue() == evt.getNewValue()) {
				return;
			}
			JComponent c = (JComponent) evt.getSource();
			UIWithStyle<?> ui = getUI(c);
			if (ui != null) {
				ui.installStyle(c);
				c.revalidate();
				c.repaint();
			}
		}
	};

	static {
		ButtonStyle.registerStyles();
		SeparatorStyle.registerStyles();
		SplitPaneStyle.registerStyles();
		TabbedPaneStyle.registerStyles();
		ToolBarStyle.registerStyles();
		registerStyle("DefaultRadioButtonStyle", CheckBoxAndRadioButtonStyle.class);
		registerStyle("DefaultLabelStyle", LabelStyle.class);
		registerStyle(new LabelStyle("DefaultListRendererStyle"));
		registerStyle(new LabelStyle("DefaultTableHeaderCellRendererStyle"));
		registerStyle("DefaultMenuItemStyle", MenuItemStyle.class);
		registerStyle("DefaultMenuStyle", MenuStyle.class);
		registerStyle("DefaultCheckBoxMenuItemStyle", CheckBoxMenuItemStyle.class);
		registerStyle("DefaultRadioButtonMenuItemStyle", RadioButtonMenuItemStyle.class);
		registerStyle("MenuBarWithBackgroundStyle", MenuBarStyle.class);
		registerStyle("DefaultPopupMenuStyle", PopupMenuStyle.class);
		registerStyle("DefaultPanelStyle", PanelStyle.class);
		registerStyle(new RootPaneStyle("DefaultRootPaneStyle"));
		registerStyle(new RootPaneStyle("RootPaneWithHeaderStyle"));
		registerStyle("DefaultColorChooserStyle", ColorChooserStyle.class);
		registerStyle("DefaultOptionPaneStyle", OptionPaneStyle.class);
		registerStyle("DefaultProgressBarStyle", ProgressBarStyle.class);
		registerStyle("DefaultScrollBarStyle", ScrollBarStyle.class);
		registerStyle("DefaultScrollPaneStyle", ScrollPaneStyle.class);
		registerStyle("DefaultSliderStyle", SliderStyle.class);
		registerStyle("DefaultTableStyle", TableStyle.class);
		registerStyle("DefaultTableHeaderStyle", TableHeaderStyle.class);
		registerStyle("DefaultTextStyle", TextComponentStyle.class);
		registerStyle("DefaultTextAreaStyle", TextAreaStyle.class);
		registerStyle("DefaultTextPaneStyle", TextPaneStyle.class);
		registerStyle("DefaultTreeStyle", TreeStyle.class);
		registerStyle("DefaultViewportStyle", ViewportStyle.class);
	}

	private StyleManager() {
	}

	public static synchronized void registerStyle(String name, Class<? extends Style> styleClass) {
		styles.put(name, styleClass);
	}

	public static synchronized void registerStyle(Style style) {
		styles.put(style.getStyleName(), style);
	}

	/** Returns the style registered under the name (created on first use), or null. */
	public static synchronized Style getStyle(String name) {
		Object o = name == null ? null : styles.get(name);
		if (o instanceof Class<?>) {
			try {
				o = ((Class<?>) o).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("Cannot create style " + name, e);
			}
			styles.put(name, o);
		}
		return (Style) o;
	}

	/**
	 * Returns the component's own style if it is of the same kind as the default style (same
	 * direct subclass of Style), else the default style.
	 */
	public static Style getStyle(JComponent c, String defaultStyleName) {
		Style def = getStyle(defaultStyleName);
		Object custom = c.getClientProperty(CUSTOM_STYLE_KEY);
		if (!(custom instanceof Style)) {
			Object name = c.getClientProperty(CUSTOM_STYLE_NAME_KEY);
			custom = name instanceof String ? getStyle((String) name) : null;
		}
		if (custom != null && def != null && getStyleKind(def.getClass()).isInstance(custom)) {
			return (Style) custom;
		}
		return def;
	}

	private static Class<?> getStyleKind(Class<?> styleClass) {
		while (styleClass.getSuperclass() != null && styleClass.getSuperclass() != Style.class) {
			styleClass = styleClass.getSuperclass();
		}
		return styleClass;
	}

	/** Gives the component the style of that name. */
	public static void setStyle(JComponent c, String styleName) {
		if (c.getClientProperty(CUSTOM_STYLE_KEY) != null) {
			c.putClientProperty(CUSTOM_STYLE_KEY, null);
		}
		c.putClientProperty(CUSTOM_STYLE_NAME_KEY, styleName);
	}

	/** Gives the component its own style object. */
	public static void setStyle(JComponent c, Style style) {
		c.putClientProperty(CUSTOM_STYLE_KEY, style);
	}

	/** Returns the style UI installed on the component, or null. */
	public static UIWithStyle<?> getUI(JComponent c) {
		Object ui = c.getClientProperty(UI_KEY);
		return ui instanceof UIWithStyle<?> ? (UIWithStyle<?>) ui : null;
	}

	/** Called by a style UI after its installUI: records the UI and applies its style. */
	public static void installUI(JComponent c, UIWithStyle<?> ui) {
		c.putClientProperty(UI_KEY, ui);
		ui.installStyle(c);
		c.removePropertyChangeListener(CUSTOM_STYLE_NAME_KEY, STYLE_CHANGE_LISTENER);
		c.removePropertyChangeListener(CUSTOM_STYLE_KEY, STYLE_CHANGE_LISTENER);
		c.addPropertyChangeListener(CUSTOM_STYLE_NAME_KEY, STYLE_CHANGE_LISTENER);
		c.addPropertyChangeListener(CUSTOM_STYLE_KEY, STYLE_CHANGE_LISTENER);
	}

	/** Called by a style UI after its uninstallUI. */
	public static void uninstallUI(JComponent c, UIWithStyle<?> ui) {
		c.removePropertyChangeListener(CUSTOM_STYLE_NAME_KEY, STYLE_CHANGE_LISTENER);
		c.removePropertyChangeListener(CUSTOM_STYLE_KEY, STYLE_CHANGE_LISTENER);
		if (c.getClientProperty(UI_KEY) == ui) {
			c.putClientProperty(UI_KEY, null);
		}
	}

	public static Font getDefaultFont() {
		return defaultFont;
	}

	public static Font getDefaultBoldFont() {
		return defaultBoldFont;
	}

	public static void setDefaultBoldFont(Font font) {
		defaultBoldFont = font instanceof FontUIResource ? font : new FontUIResource(font);
	}

	public static Color getDefaultDisabledTextColor() {
		return defaultDisabledTextColor;
	}

	public static boolean isMacOS() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	}
}
