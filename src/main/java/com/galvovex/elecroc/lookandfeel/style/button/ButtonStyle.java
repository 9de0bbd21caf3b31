/*
 * Draws buttons from skin images and holds the per-style settings for them. registerStyles binds
 * every button style name to a class or a ready instance in StyleManager. Margins, text shift,
 * rollover, minimum size and stretch modes live in fields that subclasses change in their
 * constructors. The background and focus skin sets are built lazily by overridable create methods,
 * so a subclass changes images by overriding only those factories. The painting methods draw the
 * focus image, the background image for a given State, and the label text with its mnemonic
 * underline.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.ElecrocBorders;
import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * <code>ButtonStyle</code>定义了默认的按钮样式，包括<code>JButton</code>和<code>JCheckBox</code>等。
 * 
 */
public class ButtonStyle extends Style {

	/** 默认的按钮样式名称 */
	public static final String DEFAULT_BUTTON_STYLE = "DefaultButtonStyle";

	/** 默认的ToggleButton样式名称 */
	public static final String DEFAULT_TOGGLE_BUTTON_STYLE = "DefaultToggleButtonStyle";

	/** BrowseButton控件样式名称 */
	public static final String BROWSE_BUTTON_STYLE = "BrowseButtonStyle";

	/** 圆弧按钮样式名称 */
	public static final String ROUND_BUTTON_STYLE = "RoundButtonStyle";

	/** ToolBar上的JButton样式名称 */
	public static final String TOOLBAR_BUTTON_STYLE = "ToolBarButtonStyle";

	/** ToolBar上的JButton样式名称 */
	public static final String TOOLBAR_BUTTON_STYLE1 = "ToolBarButtonStyle1";

	/** ToolBar上的JButton样式名称 */
	public static final String TOOLBAR_BUTTON_STYLE_SMALL = "ToolBarButtonStyleSmall";

	/** ToolBar上的JToggleButton菜单样式名称 */
	public static final String TOOLBAR_TOGGLE_BUTTON_STYLE = "ToolBarToogleButtonStyle";

	/** GangingToolBar上的JButton样式 */
	public static final String GANGING_TOOLBAR_BUTTON_STYLE = "GangingToolBarButtonStyle";

	/** GangingToolBar上的JToggleButton样式 */
	public static final String GANGING_TOOLBAR_TOGGLE_BUTTON_STYLE = "GangingToolBarToggleButtonStyle";

	/** GroupPanel中的的JButton样式 */
	public static final String GROUPPANEL_BUTTON_STYLE = "GroupPanelButtonStyle";

	/** 在GroupPanel中组合起来的按钮左起第一个按钮 */
	public static final String GROUP_BUTTON_LEFT_STYLE = "GroupButtonLeftStyle";

	/** 在GroupPanel中组合起来的按钮左起中间的按钮 */
	public static final String GROUP_BUTTON_MIDDLE_STYLE = "GroupButtonMiddleStyle";

	/** 在GroupPanel中组合起来的按钮左起最后一个按钮 */
	public static final String GROUP_BUTTON_RIGHT_STYLE = "GroupButtonRightStyle";

	/** ToolBox栏中使用的ToggleButton样式 */
	public static final String TOOL_BOX_TOGGLE_BUTTON_STYLE = "ToolBoxToggleButtonStyle";

	/** DockPanel半隐藏状态工具按钮上方按钮样式 */
	public static final String DOCK_TOGGLE_BUTTON_TOP_STYLE = "DockToggleButtonTopStyle";

	/** DockPanel半隐藏状态工具按钮中间位置的JToggleButton样式 */
	public static final String DOCK_TOGGLE_BUTTON_CENTER_STYLE = "DockToggleButtonCenterStyle";

	/** PageEditor中的工具栏上的按钮样式 */
	public static final String PAGE_EDITOR_TOOLBAR_TOGGLE_BUTTON_STYLE = "PageEditorToolBarToggleButtonStyle";

	/** 注册预定义的样式 */
	public static void registerStyles() {
		// Most names are bound to a class. The last five entries instead register instances,
		// because GroupButtonStyle and DockToggleButtonStyle take the style name in their
		// constructor, which lets one class serve several names.
		StyleManager.registerStyle(DEFAULT_BUTTON_STYLE, ButtonStyle.class);
		StyleManager.registerStyle(BROWSE_BUTTON_STYLE, BrowseButtonStyle.class);
		StyleManager.registerStyle(ROUND_BUTTON_STYLE, RoundButtonStyle.class);
		StyleManager.registerStyle(DEFAULT_TOGGLE_BUTTON_STYLE, DefaultToggleButtonStyle.class);
		StyleManager.registerStyle(TOOLBAR_BUTTON_STYLE, ToolBarButtonStyle.class);
		StyleManager.registerStyle(TOOLBAR_BUTTON_STYLE1, ToolBarButtonStyle1.class);
		StyleManager.registerStyle(TOOLBAR_BUTTON_STYLE_SMALL, ToolBarButtonStyleSmall.class);
		StyleManager.registerStyle(TOOLBAR_TOGGLE_BUTTON_STYLE, ToolBarToggleButtonStyle.class);
		StyleManager.registerStyle(TOOL_BOX_TOGGLE_BUTTON_STYLE, ToolBoxToggleButtonStyle.class);
		StyleManager.registerStyle(GANGING_TOOLBAR_BUTTON_STYLE, GangingToolBarButtonStyle.class);
		StyleManager.registerStyle(GANGING_TOOLBAR_TOGGLE_BUTTON_STYLE, GangingToolBarToggleButtonStyle.class);
		StyleManager.registerStyle(GROUPPANEL_BUTTON_STYLE, GroupPanelButtonStyle.class);
		StyleManager.registerStyle(new GroupButtonStyle(GROUP_BUTTON_RIGHT_STYLE));
		StyleManager.registerStyle(new GroupButtonStyle(GROUP_BUTTON_LEFT_STYLE));
		StyleManager.registerStyle(new GroupButtonStyle(GROUP_BUTTON_MIDDLE_STYLE));
		StyleManager.registerStyle(new DockToggleButtonStyle(DOCK_TOGGLE_BUTTON_TOP_STYLE));
		StyleManager.registerStyle(new DockToggleButtonStyle(DOCK_TOGGLE_BUTTON_CENTER_STYLE));
		StyleManager.registerStyle(PAGE_EDITOR_TOOLBAR_TOGGLE_BUTTON_STYLE, PageEditorToolBarToggleButtonStyle.class);
	}

	/** 默认显示的图标 */
	protected Icon defaultIcon = null;

	/** 按钮背景的Skin风格集合 */
	protected SkinSet bgSkinSet;

	/** 按钮得到焦点时背景的Skin风格集合 */
	protected SkinSet focusSkinSet;

	/** 按钮按下时，x轴文字的偏移量 */
	protected int textShiftOffsetX = 0;

	/** 按钮按下时，y轴文字的偏移量 */
	protected int textShiftOffsetY = 0;

	/** 按钮是否具备滑过效果 */
	protected boolean rollover = true;

	/** 按钮边界 */
	protected Insets margin = new InsetsUIResource(2, 14, 2, 14);

	/** 按钮最小显示尺寸 */
	protected Dimension contentAreaMinSize = new Dimension(-1, -1);

	/** 绘制按钮是否先绘制得到焦点的风格 */
	protected boolean paintFocusFirst = true;

	/** 水平拉伸类型 */
	protected Skin.HorStretchMode horStretchMode = Skin.HorStretchMode.STRETCH;

	/** 垂直拉伸类型 */
	protected Skin.VerStretchMode verStretchMode = Skin.VerStretchMode.STRETCH;

	/** 图片边距 */
	protected Insets skinMargin = new Insets(5, 5, 5, 5);

	/**
	 * Subclass constructors run this first through the implicit super call. So every style gets
	 * the margin border, and a subclass then overwrites styleName and whichever fields it changes.
	 */
	public ButtonStyle() {
		// 固定为DefaultButtonStyle
		styleName = DEFAULT_BUTTON_STYLE;
		// 边距边框
		border = ElecrocBorders.getMarginBorder();
	}

	public int getTextShiftOffsetX() {
		return textShiftOffsetX;
	}

	public int getTextShiftOffsetY() {
		return textShiftOffsetY;
	}

	public boolean isRollover() {
		return rollover;
	}

	/**
	 * Returns a clone so that a caller who edits the insets does not change the margin shared by
	 * every button using this style instance.
	 */
	public Insets getMargin() {
		return (Insets)margin.clone();
	}

	/**
	 * Returns a copy for the same reason as getMargin: the stored minimum size stays unchanged by
	 * callers.
	 */
	public Dimension getContentAreaMinSize() {
		return new Dimension(contentAreaMinSize);
	}

	/** 返回背景的Skin风格集合 */
	public SkinSet getBackgroundSkinSet() {
		// Built on first request through createBackgroundSkinSet, so a subclass override of that
		// factory takes effect without touching this getter.
		if (bgSkinSet == null) {
			bgSkinSet = createBackgroundSkinSet();
		}
		return bgSkinSet;
	}

	protected SkinSet createBackgroundSkinSet() {
		// The default set supplies four states, including DISABLED. The toolbar subclasses pass
		// only three.
		return new SkinSet("button", "png", 8, 8, 8, 8, new State[] { State.NORMAL, State.ROLLOVER, State.DISABLED,
		    State.PRESSED });
	}

	/** 返回焦点Skin风格集合 */
	public SkinSet getFocusSkinSet() {
		// If createFocusSkinSet returns null, as in RoundComboBoxArrowButtonStyle, the field stays
		// null and the factory is called again on every access. paintFocus then draws nothing.
		if (focusSkinSet == null) {
			focusSkinSet = createFocusSkinSet();
		}
		return focusSkinSet;
	}

	protected SkinSet createFocusSkinSet() {
		return new SkinSet("buttonfocus", "png", 9, 9, 9, 9, new State[] { State.NORMAL });
	}

	/** 返回默认显示的图标 */
	public Icon getDefaultIcon() {
		return defaultIcon;
	}

	/** 绘制焦点Skin风格图片 */
	public void paintFocus(Graphics g, State state, AbstractButton b, int x, int y, int wid, int hei) {
		// Both painting methods pass the style's stretch modes, which are STRETCH in both
		// directions unless a subclass changes them.
		SkinSet skinSet = getFocusSkinSet();
		if (skinSet != null) {
			skinSet.draw(state, b, g, x, y, wid, hei, horStretchMode, verStretchMode);
		}
	}

	/** 绘制按钮背景Skin风格图片 */
	public void paintButtonBackground(AbstractButton button, Graphics g, State state, int x, int y, int wid, int hei) {
		SkinSet skinSet = getBackgroundSkinSet();
		if (skinSet != null) {
			skinSet.draw(state, button, g, x, y, wid, hei, horStretchMode, verStretchMode);
		}
	}

	public boolean paintFocustFirst() {
		return paintFocusFirst;
	}

	public Insets getSkinMargin() {
		return (Insets)skinMargin.clone();
	}

	/** 绘制按钮文字 */
	public void paintText(Graphics g, AbstractButton b, State state, Rectangle textRect, String text, FontMetrics fm) {
		ButtonModel model = b.getModel();
		// getDisplayedMnemonicIndex gives -1 when there is no mnemonic, and
		// drawStringUnderlineCharAt then underlines no character.
		int mnemIndex = b.getDisplayedMnemonicIndex();

		/*
		 * Draw the Text
		 */
		if (model.isEnabled()) {
			/* paint the text normally */
			g.setColor(b.getForeground());
		}
		else {
			/* paint the text disabled */
			g.setColor(this.getDisabledForground());
		}
		// Strings are drawn from their baseline, so the font ascent is added to the top of
		// textRect. For example, textRect.y of 4 and an ascent of 12 give a baseline of 16.
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
	}
}
