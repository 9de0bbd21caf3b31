/*
 * Toggles a single navigator dialog that is created on first use and reused for later toggles.
 * When the context check fails, updateState hides the dialog, clears its workspace and disables
 * the action. Otherwise updateState refreshes the dialog only while it is visible: it rebinds the
 * active workspace on ALL_STATE, passes the active side on side changes, and repaints on any other
 * event. The action's selected state mirrors the dialog's visibility and is cleared when the
 * window closes.
 */
package com.galvovex.ganging.actions.view;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.ui.NavigatorDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class NavigatorVisibleAction extends AbstractUpdateAction {

    private static final long serialVersionUID = -2168507005949384887L;

    /**
     * Null until the first showNavigatorDialog call; the owner passed on that first call stays the
     * dialog's parent, and later owners are ignored.
     */
    private NavigatorDialog navigatorDialog = null;

    public NavigatorVisibleAction() {
        super(R.GANGING_NAVIGATOR, null);

        putValue(SHORT_DESCRIPTION, getValue(NAME));
        putValue(ACTION_COMMAND_KEY, "ganging.view.show_navigator");

        UIUtil.installAccelerator(this);
    }

    @Override
    @ImplementsInterface
    public void updateState(final StateChangeEvent event) {
        final EventType eventType = event.getEventType();

        if (!checkContext()) {
            if (navigatorDialog != null && navigatorDialog.isVisible()) {
                navigatorDialog.setWorkSpace(null);
                navigatorDialog.setVisible(false);
            }

            setSelected(false);
            setEnabled(false);
        } else {
            setEnabled(true);

            if (navigatorDialog != null && navigatorDialog.isVisible()) {
                if (eventType == EventType.ALL_STATE) {
                    navigatorDialog.setWorkSpace(workspaceContext.getActiveWorkspace());
                } else if (eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE) {
                    navigatorDialog.setActiveSide(workspaceContext.getActiveWorkspace().getSide());
                } else {
                    navigatorDialog.repaint();
                }
            }
        }
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final Window owner = UIUtil.windowForEvent(e);

        // Shows the dialog when it does not exist yet or is hidden, and hides it otherwise.
        final boolean visible = navigatorDialog == null || !navigatorDialog.isVisible();
        showNavigatorDialog(owner, visible);
    }

    public void showNavigatorDialog(final Window owner, final boolean visible) {
        if (navigatorDialog == null) {
            if (owner instanceof Dialog) {
                navigatorDialog = new NavigatorDialog((Dialog) owner);
            } else {
                navigatorDialog = new NavigatorDialog((Frame) owner);
            }
            navigatorDialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(final WindowEvent e) {
                    setSelected(false);
                }
            });
        }

        navigatorDialog.setVisible(visible);
        setSelected(navigatorDialog.isVisible());
        // updateState only pushes the workspace into a dialog that is already visible. This
        // ALL_STATE pass is therefore what binds the active workspace right after the dialog is
        // shown.
        updateState(new StateChangeEvent(this, EventType.ALL_STATE));
    }
}
