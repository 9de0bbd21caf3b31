/*
 * Paints Swing buttons from a ButtonStyle found through StyleManager, using one UI instance for
 * every button. installStyle copies the margin, rollover and icon defaults from the style.
 * getComponentState turns the ButtonModel into a skin State. paint draws focus and background
 * through the style inside the area left by opaque borders, then lets the Basic code draw icon and
 * text. Size queries add the style's skin margin and then enlarge the result to the style's
 * minimum content area.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * 按钮控件Look-and-Feel实现
 * 
 */
public class ElecrocButtonUI extends BasicButtonUI implements UIWithStyle<ButtonStyle>{
  /**
   * createUI returns this for every button, so the instance is shared and each method reads style
   * and state from the component passed in.
   */
  private static final ElecrocButtonUI buttonUI = new ElecrocButtonUI();
  private ButtonStyle currentStyle;
  private State currentState;
  /**
   * 获取描绘对象
   */
  
  public static ComponentUI createUI(JComponent c) {
    return buttonUI;
  }
  
  /**
   * Super runs first, so the Basic defaults exist before StyleManager takes the component.
   */
  public void installUI( JComponent c ) {
    super.installUI(c);
    StyleManager.installUI(c, this);
  }

  public void uninstallUI( JComponent c ) {
    super.uninstallUI(c);
    StyleManager.uninstallUI(c, this);
  }

  public void installStyle(JComponent c) {
    AbstractButton b = (AbstractButton) c;
    ButtonStyle style = getStyle(b);
    style.installOnComponent(c);
    // Margin
    if (b.getMargin() == null || b.getMargin() instanceof UIResource) {
      b.setMargin(style.getMargin());
    }

    // RollOver status
    LookAndFeel.installProperty(b, "rolloverEnabled", style.isRollover());

    // Icon. If the value is null or we presently have a theme icon set,
    // then update the icon to the current theme value.
    Icon icon = b.getIcon();
    if (icon == null || icon instanceof UIResource) {
      Icon defaultIcon = style.getDefaultIcon();
      b.setIcon(defaultIcon);
    }
  }

  @Override
  public State getComponentState(JComponent c) {
    AbstractButton button = (AbstractButton) c;
    ButtonModel model = button.getModel();
    // Checks run in priority order: disabled, then pressed, then rollover. Pressed needs the model
    // both armed and pressed, so a button held down with the mouse dragged off it is not reported
    // as pressed.
    if (!model.isEnabled()) {
      return State.DISABLED;
    }

    // Handle mouse down
    if (model.isArmed() && model.isPressed()) {
      return State.PRESSED;
    }

    if (model.isRollover()) {
      return State.ROLLOVER;
    }

    return State.NORMAL;
  }

  @Override
  public ButtonStyle getStyle(JComponent c) {
    String defStyleName;
    // Buttons directly inside a JToolBar use the toolbar style name as the default name given to
    // StyleManager.getStyle.
    if(c.getParent() instanceof JToolBar){
      defStyleName = "ToolBarButtonStyle";
    }else{
      defStyleName = "DefaultButtonStyle";
    }
    return (ButtonStyle) StyleManager.getStyle(c, defStyleName);
  }

  /**
   * Left empty because paint draws focus through the style.
   */
  @Override
  protected void paintFocus( Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect,
                          Rectangle iconRect ) {
    // 所有的焦点绘制由对应样式进行控制
  }

  /**
   * Only enlarges size so the area inside the skin insets reaches the style's content-area
   * minimum, and does nothing when the content area is not filled. A -1 minimum means the
   * background skin set's size, or 0 without one. Example: width 40, left and right insets 2 and
   * minimum 50 give 36 < 50, so width becomes 54.
   */
  private void calcSize( AbstractButton button, Dimension size, ButtonStyle style ) {
    if(!button.isContentAreaFilled()){
      return;
    }
    SkinSet bgSkinSet = style.getBackgroundSkinSet();
    Dimension contentAreaMinSize = style.getContentAreaMinSize();
    int contentAreaMinWidth = contentAreaMinSize.width;
    int contentAreaMinHeight = contentAreaMinSize.height;
    
    if(contentAreaMinWidth == -1){
      contentAreaMinWidth = bgSkinSet == null ? 0 : bgSkinSet.getWidth();
    }
    
    if(contentAreaMinHeight == -1){
      contentAreaMinHeight = bgSkinSet == null ? 0 : bgSkinSet.getHeight();
    }

    Insets skinAreaInsets = getSkinAreaInsets(button);
    if((size.width - skinAreaInsets.left - skinAreaInsets.right) < contentAreaMinWidth){
      size.width = skinAreaInsets.left + skinAreaInsets.right + contentAreaMinWidth;
    }
    
    if((size.height - skinAreaInsets.top - skinAreaInsets.bottom) < contentAreaMinHeight){
      size.height = skinAreaInsets.top + skinAreaInsets.bottom + contentAreaMinHeight;
    }
    
  }


  /**
   * Basic minimum size plus the style's skin margin, then enlarged by calcSize; getPreferredSize
   * follows the same steps.
   */
  public Dimension getMinimumSize( JComponent c ) {
    ButtonStyle style = getStyle(c);
    AbstractButton button = (AbstractButton)c;
    Dimension size = super.getMinimumSize(c);
    
    Insets skinMargin = style.getSkinMargin();
    if(skinMargin != null){
      size.width += skinMargin.left + skinMargin.right;
      size.height += skinMargin.top + skinMargin.bottom;

    }
    
    calcSize(button, size, style);
    return size;
  }

  public Dimension getPreferredSize( JComponent c ) {
    ButtonStyle style = getStyle(c);
    AbstractButton button = (AbstractButton)c;
    Dimension size = super.getPreferredSize(c);
    
    Insets skinMargin = style.getSkinMargin();
    if(skinMargin != null){
      size.width += skinMargin.left + skinMargin.right;
      size.height += skinMargin.top + skinMargin.bottom;
    }

    calcSize(button, size, style);
    return size;
  }

  /**
   * Kept empty so the Basic pressed fill does not paint over the skin background that paint
   * already drew.
   */
  @Override
  protected void paintButtonPressed( Graphics g, AbstractButton b ) {
    // 所有按钮背景绘制由样式类统一处理
  }

  protected Color getDisabledTextColor() {
    return StyleManager.getDefaultDisabledTextColor();
  }
  
  private static FontMetrics getFontMetrics(JComponent c, Graphics g, Font font) {
    if (c != null) {
      return c.getFontMetrics(font);
    } else {
      return Toolkit.getDefaultToolkit().getFontMetrics(font);
    }
  }
  
  @Override
  protected void paintText( Graphics g, JComponent c, Rectangle textRect, String text ) {
    ButtonStyle style = getStyle(c);
    // Text drawing goes to the style, with the current state and the metrics of the Graphics font.
    FontMetrics fm = getFontMetrics(c, g, g.getFont());
    style.paintText(g, (AbstractButton)c, getComponentState(c), textRect, text, fm);
  }
  
  @Override
  public void paint( Graphics g, JComponent c ) {  
    ButtonStyle style = getStyle(c);
    
    // Anti-aliasing setup is skipped only when the client property is Boolean.TRUE; absent or
    // other values keep it.
    if (!Boolean.TRUE.equals(c.getClientProperty("elecroc.disableDesktopFontHints"))) {
      // 配置抗锯齿
      ElecrocLookAndFeel.configureGraphics(g);
    }
    
    AbstractButton button = (AbstractButton)c;
    State state = getComponentState(button);
    
    Insets insets = getSkinAreaInsets(button);
    int x = insets.left;
    int y = insets.top;
    int wid = button.getWidth() - insets.left - insets.right;
    int hei = button.getHeight() - insets.top - insets.bottom;
    // The style chooses whether focus goes under or over the background; either way focus is drawn
    // only while the button has focus and focus painting is on.
    boolean paintFocustFirst = style.paintFocustFirst();
    if(paintFocustFirst && button.hasFocus() && button.isFocusPainted()){
      style.paintFocus(g, state, button, x, y, wid, hei);
    }

    if (button.isContentAreaFilled()) {
      style.paintButtonBackground(button, g, state, x, y, wid, hei);
    }
    
    if(!paintFocustFirst && button.hasFocus() && button.isFocusPainted()){
      style.paintFocus(g, state, button, x, y, wid, hei);
    }
    int dx = 0;
    int dy = 0;
    // While pressed, the Basic icon and text painting is shifted by the style's offsets, and the
    // translation is undone afterwards so later painting on the same Graphics is not moved.
    if (state == State.PRESSED) {
      dx += style.getTextShiftOffsetX();
      dy += style.getTextShiftOffsetY();
      g.translate(dx, dy);
    }

    super.paint(g, c);
    
    if (state == State.PRESSED) {
      g.translate(-dx, -dy);
    }
  }

  /**
   * Opaque border insets, or the component insets when there is no border, or zero insets when
   * neither gives a value; a plain non-opaque border thus lets the skin fill the whole component.
   */
  private Insets getSkinAreaInsets(JComponent c){
    Border border = c.getBorder();
    Insets insets;
    if (border != null) {
      insets = getOpaqueInsets(border, c);
    } else {
      insets = c.getInsets();
    }    
    return insets == null ? new Insets(0,0,0,0) : insets;
  }
  
  /**
   * Returns the insets of a border's opaque part, or null. For a CompoundBorder the inner opaque
   * insets are added only when the outer border is opaque over its full insets. Example: an opaque
   * outer of 2 and an opaque inner of 3 on each side give 5.
   */
  private static Insets getOpaqueInsets(Border b, Component c) {
    if (b == null) return null;
    if (b.isBorderOpaque()) {
      return b.getBorderInsets(c);
    } else if (b instanceof CompoundBorder) {
      CompoundBorder cb = (CompoundBorder) b;
      Insets iOut = getOpaqueInsets(cb.getOutsideBorder(), c);
      if (iOut != null && iOut.equals(cb.getOutsideBorder().getBorderInsets(c))) {
        Insets iIn = getOpaqueInsets(cb.getInsideBorder(), c);
        if (iIn == null) {
          return iOut;
        } else {
          return new Insets(iOut.top + iIn.top, iOut.left + iIn.left, iOut.bottom + iIn.bottom,
              iOut.right + iIn.right);
        }
      }
      return iOut;
    }
    return null;
  }
}
