/*
 * Delegates root pane setup and painting to a RootPaneStyle from StyleManager. The style is chosen
 * by the enclosing window: dialogs get the header style and every other root pane gets the default
 * one.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.rootpane.RootPaneStyle;

import java.awt.Graphics;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

public class ElecrocRootPaneUI extends BasicRootPaneUI
                               implements UIWithStyle<RootPaneStyle> {
    public static ComponentUI createUI(JComponent c) {
	return new ElecrocRootPaneUI();
    }
    
    public void installUI(JComponent c) {
        super.installUI(c);
        StyleManager.installUI(c,this);
    }
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        StyleManager.uninstallUI(c,this);
    }
    public State getComponentState(JComponent c) {
        return c.isEnabled()? State.NORMAL : State.DISABLED;
    }
    public RootPaneStyle getStyle(JComponent c) {
        // getWindowAncestor returns null for a root pane that is not yet in a window, and null
        // fails the instanceof test, so such panes get the default style. paint asks for the style
        // again on every call.
        Window win = SwingUtilities.getWindowAncestor(c);
        if(win instanceof JDialog)
            return (RootPaneStyle) StyleManager.getStyle(c,
                    "RootPaneWithHeaderStyle");
        else
            return (RootPaneStyle) StyleManager.getStyle(c,
                    "DefaultRootPaneStyle");
    }
    public void installStyle(JComponent c) {
        RootPaneStyle style = getStyle(c);
        style.installOnComponent(c);
    }
    public void paint(Graphics g, JComponent c) {
        RootPaneStyle style = getStyle(c);
        // All drawing of the root pane is left to the style.
        style.paint(g,(JRootPane)c);
    }
}
