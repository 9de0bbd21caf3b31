/*
 * Paints checkbox menu items from a CheckBoxMenuItemStyle found through StyleManager. createUI
 * builds a new UI instance for each item, so the selection colors and icons that installStyle
 * stores in inherited fields belong to that item alone. getComponentState takes the state from
 * CheckBoxAndRadioButtonStyle, and background painting is handed to the style.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.checkandradio.CheckBoxAndRadioButtonStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.CheckBoxMenuItemStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuItemStyle;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

public class ElecrocCheckBoxMenuItemUI extends BasicCheckBoxMenuItemUI implements UIWithStyle<CheckBoxMenuItemStyle>{

  public static ComponentUI createUI(JComponent x){
    return new ElecrocCheckBoxMenuItemUI();
  }
  
  @Override
  public void installUI(JComponent c) {
    // Super runs first, so the Basic colors and icons exist before StyleManager takes the
    // component.
    super.installUI(c);
    StyleManager.installUI(c, this);
  }
  
  @Override
  public void uninstallUI(JComponent c) {
    super.uninstallUI(c);
    StyleManager.uninstallUI(c, this);
  }
  
  @Override
  public State getComponentState(JComponent c) {
    return CheckBoxAndRadioButtonStyle.getState((AbstractButton)c);
  }
  
  @Override
  public CheckBoxMenuItemStyle getStyle(JComponent c) {
    return (CheckBoxMenuItemStyle)StyleManager.getStyle(c, "DefaultCheckBoxMenuItemStyle");
  }

  @Override
  public void installStyle(JComponent c) {
    CheckBoxMenuItemStyle style = getStyle(c);
    style.installOnComponent(c);
    // Each field is replaced only when missing or a UIResource, so values set otherwise are kept;
    // the same rule holds for the other colors and the arrow and check icons below.
    if (selectionBackground == null || selectionBackground instanceof UIResource) {
      this.selectionBackground = style.getSelectionBackground();
    }

    if (selectionForeground == null || selectionForeground instanceof UIResource) {
      this.selectionForeground = style.getSelectionForeground();
    }
    
    if (disabledForeground == null || disabledForeground instanceof UIResource) {
      this.disabledForeground = style.getDisabledForground();
    }
    
    if (acceleratorForeground == null || acceleratorForeground instanceof UIResource) {
      this.acceleratorForeground = style.getAcceleratorForeground();
    }

    if (acceleratorSelectionForeground == null || acceleratorSelectionForeground instanceof UIResource) {
      this.acceleratorSelectionForeground = style.getAcceleratorSelectionForeground();
    }

    if (arrowIcon == null || arrowIcon instanceof UIResource) {
      arrowIcon = style.getArrowIcon();
    }

    if (checkIcon == null || checkIcon instanceof UIResource) {
      checkIcon = style.getCheckIcon();
    }
  }
  
  @Override
  public void paint( Graphics g, JComponent c ) {
    // Unlike the button UI, anti-aliasing is configured on every paint, with no client property to
    // turn it off.
    ElecrocLookAndFeel.configureGraphics(g);
    super.paint(g, c);
  }

  
  @Override
  protected void paintBackground( Graphics g, JMenuItem menuItem, Color bgColor ) {
    // The checkbox style is used through its MenuItemStyle type and receives the bgColor chosen by
    // the Basic code.
    MenuItemStyle style = getStyle(menuItem);
    style.paintBackground(g, menuItem, bgColor);
  }

}
