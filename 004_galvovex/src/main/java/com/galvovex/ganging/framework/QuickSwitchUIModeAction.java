/*
 * Toggles the user interface between FULL and OPERATOR mode, either from a toolbar action or from
 * a left double-click. The current mode is read from the user preferences on each switch rather
 * than kept in the action. The action's icon and tooltip, the controls under the clicked window,
 * and the stored mode are then updated, in that order.
 */
package com.galvovex.ganging.framework;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.ganging.common.UIMode;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class QuickSwitchUIModeAction extends AbstractAction implements MouseListener {

    private static final long serialVersionUID = -4870968526710380239L;

    private static final Icon MAXIMIZE_ICON = ResourceLoader.getImageIcon("/images/template/maximize.png");
    private static final Icon RESTORE_ICON = ResourceLoader.getImageIcon("/images/template/restore.png");
    
    private GangingContext context;
    
    public QuickSwitchUIModeAction(GangingContext context) {
        // Starts in the FULL look. This runs before context is set, which updateState does not
        // need.
        updateState(UIMode.FULL);
        this.context = context;
    }

    public void switchUIMode(Component c) {
        Preferences pref = context.getServiceFactory().getPreferencesService().userRootNode();
        String uimode = (String)RSKey.UIMODE.load(pref);
        // valueOf requires the stored string to be an exact UIMode constant name.
        UIMode uiMode = UIMode.valueOf(uimode);
        if (uiMode == UIMode.FULL) {
            updateState(UIMode.OPERATOR);
            UIMode.OPERATOR.updateControls(c);
            UIMode.setUIMode(UIMode.OPERATOR, pref);
        } else {
            updateState(UIMode.FULL);
            UIMode.FULL.updateControls(c);
            UIMode.setUIMode(UIMode.FULL, pref);
        }
    }

    public void updateState(UIMode uiMode) {
        if (uiMode == UIMode.FULL) {
            putValue(SMALL_ICON, MAXIMIZE_ICON);
            // The tooltip names the mode a click will switch to, not the current one: in FULL it
            // shows OPERATOR next to the maximize icon.
            putValue(SHORT_DESCRIPTION, UIMode.OPERATOR.toString());
        } else {
            putValue(SMALL_ICON, RESTORE_ICON);
            putValue(SHORT_DESCRIPTION, UIMode.FULL.toString());
        }
    }

    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        Window owner = UIUtil.windowForEvent(e);
        switchUIMode(owner);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        // Single clicks and other buttons are ignored; the empty listener methods exist only to
        // satisfy MouseListener.
        if (UIUtil.isDblclickLeftMouseButton(e)) {
            Window owner = UIUtil.windowForEvent(e);
            switchUIMode(owner);
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

}
