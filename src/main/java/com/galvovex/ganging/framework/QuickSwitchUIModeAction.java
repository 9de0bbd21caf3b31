/*
 * Toggles the window between FULL and OPERATOR UI modes from an action event or from a double
 * left-click press. Each switch reads the stored mode, flips it, updates the controls under the
 * event's window and writes the new mode back to the preferences. The action's icon and tooltip
 * describe the mode the next switch leads to.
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

public class QuickSwitchUIModeAction extends AbstractAction implements MouseListener 
{
    private static final long serialVersionUID = -4870968526710380239L;
    private static final Icon MAXIMIZE_ICON = ResourceLoader.getImageIcon("/images/template/maximize.png");
    private static final Icon RESTORE_ICON = ResourceLoader.getImageIcon("/images/template/restore.png");
    private GangingContext context;

    public QuickSwitchUIModeAction(GangingContext context) {
        // The initial icon assumes FULL mode whatever is stored; updateState reads no fields, so
        // it can run before context is assigned.
        updateState(UIMode.FULL);
        this.context = context;
    }
    
	public void switchUIMode(Component c)
    {
        Preferences pref = context.getServiceFactory().getPreferencesService().userRootNode();
        
        // UI Mode

        String uimode = (String)RSKey.UIMODE.load(pref);
        // The stored string must be an exact UIMode name or valueOf throws; every mode other than
        // FULL switches to FULL.
        UIMode uiMode = UIMode.valueOf(uimode);
        
        if (uiMode == UIMode.FULL) {
            updateState(UIMode.OPERATOR);
            UIMode.OPERATOR.updateControls(c); // Control Type
            UIMode.setUIMode(UIMode.OPERATOR, pref); // Storage
        } else {
            updateState(UIMode.FULL);
            UIMode.FULL.updateControls(c); // Control Type
            UIMode.setUIMode(UIMode.FULL, pref); // Storage
        }
    }
	
    public void updateState(UIMode uiMode)
    {
        if (uiMode == UIMode.FULL)
        {
            putValue(SMALL_ICON, MAXIMIZE_ICON);
            // The tooltip names the target mode: in FULL it offers OPERATOR, and in any other mode
            // it offers FULL.
            putValue(SHORT_DESCRIPTION, UIMode.OPERATOR.toString());
        }
        else
        {
            putValue(SMALL_ICON, RESTORE_ICON);
            putValue(SHORT_DESCRIPTION, UIMode.FULL.toString());
        }
    }

	@Override	
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) 
	{
        Window owner = UIUtil.windowForEvent(e);
        switchUIMode(owner);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
				
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Only a double click with the left button switches; the other mouse callbacks do nothing.
		if (UIUtil.isDblclickLeftMouseButton(e)) {
						
			Window owner = UIUtil.windowForEvent(e);
			switchUIMode(owner);
			
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}
	
}
