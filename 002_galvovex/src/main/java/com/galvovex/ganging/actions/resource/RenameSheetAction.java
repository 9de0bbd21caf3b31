/*
 * Offers a rename command for a sheet that a subclass picks through getTargetSheet. The action is
 * enabled on ALL_STATE events only when the context check passes and a target sheet exists.
 * Running it prompts in a loop until one of three things happens: the user cancels, keeps the old
 * name, or enters a name that is not blank and not reported as taken by the context's sheet-name
 * service. An accepted name is set on the sheet and pushed to the current working signature
 * through updateSheet, and the model is flagged dirty.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.framework.GangingContext;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/***
 * 重命名版面
 *
 */
public abstract class RenameSheetAction extends GangingUpdateAction {

    private static final long serialVersionUID = 9028793676749060964L;

    public RenameSheetAction(final GangingContext gangingContext) {
        super(gangingContext);
        putValue(NAME, R.WORD_RENAME);
        putValue(SHORT_DESCRIPTION, R.COMMAND_SHEET_RENAME);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/rename16.png"));
    }

    /**
     * Supplies the sheet to rename. A null result disables the action in updateState and makes
     * actionPerformed return without prompting.
     */
    protected abstract Sheet getTargetSheet();

    @Override
    @ImplementsInterface
    public void updateState(final StateChangeEvent event) {
        final EventType eventType = event.getEventType();
        if (eventType == EventType.ALL_STATE) {
            if (!checkContext()) {
                setEnabled(false);
                return;
            }
            final Sheet sheet = getTargetSheet();
            if (sheet == null) {
                setEnabled(false);
                return;
            }
            setEnabled(true);
        }
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(final ActionEvent e) {
        final Sheet sheet = getTargetSheet();
        if (sheet == null) {
            return;
        }

        final Window win = UIUtil.windowForEvent(e);

        final String title = R.WORD_RENAME;
        final String oldName = sheet.getName();
        // A null result means the prompt was cancelled, so the sheet and the model are left
        // untouched.
        final String newName = getNewName(oldName, title, win);
        if (newName != null) {
            sheet.setName(newName);
            final GangingModel model = gangingContext.getCurrentWorkingSignature().getModel();
            // The sheet is renamed before updateSheet is called, so the signature receives the new
            // name; only then is the model flagged dirty.
            model.getSignature().updateSheet(sheet);
            model.setDirty(true);
        }
    }

    private String getNewName(final String oldName, final String title, final Window win) {
        String newName;
        // Re-prompts after each rejected name and seeds the dialog with the old name every time.
        // An unchanged entry returns the old name without validation, so it is never reported as a
        // duplicate of itself.
        do {
            newName = UIUtil.inputName(win, R.GANGING_MESSAGE_SHEETENAME, title, oldName, 30);
            if (newName == null) {// 取消
                return null;
            }
            if (newName.equals(oldName)) // 没有修改
            {
                return oldName;
            }
        } while (!checkName(newName, title, win));
        return newName;
    }

    private boolean checkName(final String name, final String title, final Component comp) {
        // The blank check uses the trimmed text, but the untrimmed name is what gets stored, so an
        // entry with surrounding spaces passes and keeps those spaces.
        if (name.trim().equals("")) {
            JOptionPane.showMessageDialog(comp, R.GANGING_NAME_EMPTYALERT, title, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // A true result from the sheet-name service is treated as a clash with an existing sheet
        // and shows the exists warning.
        final boolean bFind = checkName(name);
        if (bFind) {
            JOptionPane.showMessageDialog(comp, R.GANGING_MESSAGE_SHEETEXIST, title, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    private boolean checkName(final String newName) {
        return gangingContext.getSheetNameService().checkName(newName);
    }
}
