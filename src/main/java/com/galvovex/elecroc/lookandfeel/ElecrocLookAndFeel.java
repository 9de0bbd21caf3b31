/*
 * Registers this package's UI delegates as Swing class defaults on top of Metal's. It also gives
 * the look and feel its name and identity, and offers a helper that applies the desktop's font
 * rendering hints to a Graphics. Swing reads the class defaults table when it creates each
 * component's UI, so the delegates listed here replace Metal's for those component types.
 */
package com.galvovex.elecroc.lookandfeel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.util.Map;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

import com.galvovex.elecroc.lookandfeel.style.StyleManager;

/**
 * The look and feel of the program: Metal, with the UI delegates of this package, which take
 * their look from the styles of {@link StyleManager}.
 */
public class ElecrocLookAndFeel extends MetalLookAndFeel {

	private static final long serialVersionUID = 1L;

	public String getName() {
		return "Elecroc";
	}

	public String getID() {
		return "Elecroc";
	}

	public String getDescription() {
		return "Elecroc look and feel";
	}

	public boolean isNativeLookAndFeel() {
		return false;
	}

	public boolean isSupportedLookAndFeel() {
		return true;
	}

	/**
	 * Metal's own registration runs first, so every key listed below overwrites Metal's entry,
	 * while component types not listed keep their Metal delegate.
	 */
	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);
		String p = "com.galvovex.elecroc.lookandfeel.";
		// On macOS the list and tree keys point at the MacOSX variants; every other key is the
		// same on all platforms.
		boolean mac = StyleManager.isMacOS();
		// Alternating key and class name pairs; PasswordFieldUI reuses the text field delegate.
		Object[] uiDefaults = {
				"ButtonUI", p + "ElecrocButtonUI",
				"CheckBoxMenuItemUI", p + "ElecrocCheckBoxMenuItemUI",
				"ColorChooserUI", p + "ElecrocColorChooserUI",
				"LabelUI", p + "ElecrocLabelUI",
				"ListUI", p + (mac ? "MacOSXElecrocListUI" : "ElecrocListUI"),
				"MenuBarUI", p + "ElecrocMenuBarUI",
				"MenuItemUI", p + "ElecrocMenuItemUI",
				"MenuUI", p + "ElecrocMenuUI",
				"OptionPaneUI", p + "ElecrocOptionPaneUI",
				"PanelUI", p + "ElecrocPanelUI",
				"PasswordFieldUI", p + "ElecrocTextFieldUI",
				"PopupMenuSeparatorUI", p + "ElecrocPopupMenuSeparatorUI",
				"PopupMenuUI", p + "ElecrocPopupMenuUI",
				"ProgressBarUI", p + "ElecrocProgressBarUI",
				"RadioButtonMenuItemUI", p + "ElecrocRadioButtonMenuItemUI",
				"RadioButtonUI", p + "ElecrocRadioButtonUI",
				"RootPaneUI", p + "ElecrocRootPaneUI",
				"ScrollBarUI", p + "ElecrocScrollBarUI",
				"ScrollPaneUI", p + "ElecrocScrollPaneUI",
				"SeparatorUI", p + "ElecrocSeparatorUI",
				"SliderUI", p + "ElecrocSliderUI",
				"SplitPaneUI", p + "ElecrocSplitPaneUI",
				"TabbedPaneUI", p + "ElecrocTabbedPaneUI",
				"TableHeaderUI", p + "ElecrocTableHeaderUI",
				"TableUI", p + "ElecrocTableUI",
				"TextAreaUI", p + "ElecrocTextAreaUI",
				"TextFieldUI", p + "ElecrocTextFieldUI",
				"TextPaneUI", p + "ElecrocTextPaneUI",
				"ToolBarUI", p + "ElecrocToolBarUI",
				"TreeUI", p + (mac ? "MacOSXElecrocTreeUI" : "ElecrocTreeUI"),
				"ViewportUI", p + "ElecrocViewportUI",
		};
		table.putDefaults(uiDefaults);
	}

	/** Turns on the desktop's text anti-aliasing settings for the graphics. */
	public static void configureGraphics(Graphics g) {
		// The desktop property is null when the toolkit offers no font hints, and only a
		// Graphics2D can take rendering hints, so either case leaves g unchanged.
		Map<?, ?> hints = (Map<?, ?>) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
		if (hints != null && g instanceof Graphics2D) {
			((Graphics2D) g).addRenderingHints(hints);
		}
	}
}
