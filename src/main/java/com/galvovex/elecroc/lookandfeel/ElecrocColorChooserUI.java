/*
 * Lets StyleManager style color choosers through a ColorChooserStyle, with a new UI instance for
 * each chooser.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.ColorChooserStyle;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicColorChooserUI;

public class ElecrocColorChooserUI extends BasicColorChooserUI implements UIWithStyle<ColorChooserStyle>{

  public static ComponentUI createUI(JComponent c){
    return new ElecrocColorChooserUI();
  }
  
  @Override
  public void installUI(JComponent c) {
    super.installUI(c);
    // Runs after super.installUI, so the Basic chooser setup is done first.
    StyleManager.installUI(c, this);
  }

  @Override
  public void uninstallUI(JComponent c) {
    super.uninstallUI(c);
    StyleManager.uninstallUI(c, this);
  }
  
  @Override
  public State getComponentState(JComponent c) {
    // Only two states: enabled choosers are NORMAL and disabled ones DISABLED, with no pressed or
    // rollover state.
    return c.isEnabled() ? State.NORMAL : State.DISABLED;
  }

  @Override
  public ColorChooserStyle getStyle(JComponent c) {
    return (ColorChooserStyle) StyleManager.getStyle(c, "DefaultColorChooserStyle");
  }
  
  @Override
  public void installStyle(JComponent c) {
    // All styling is left to the style; nothing else is copied onto the chooser.
    ColorChooserStyle style = getStyle(c);
    style.installOnComponent(c);
  }

}
