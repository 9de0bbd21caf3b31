/*
 * Renames a sheet chosen by a subclass after prompting the user. The prompt repeats until the user
 * cancels, keeps the old name, or enters a non-blank name the sheet name service does not report
 * as existing. On any non-null result the sheet is renamed, the working signature's model updates
 * the sheet and is marked dirty, even when the name is unchanged.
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

/**
 * 重命名
 */
public abstract class RenameSheetAction extends GangingUpdateAction {
	private static final long serialVersionUID = 9028793676749060964L;

	public RenameSheetAction(GangingContext gangingContext) {
		super(gangingContext);
		putValue(NAME, R.WORD_RENAME);
		putValue(SHORT_DESCRIPTION, R.COMMAND_SHEET_RENAME);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/rename16.png"));
	}

	protected abstract Sheet getTargetSheet();

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			if (getTargetSheet() == null) {
				setEnabled(false);
				return;
			}
			setEnabled(true);
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		// With no target sheet the action returns silently, without any message.
		Sheet sheet = getTargetSheet();
		if (sheet == null) {
			return;
		}
		Window win = UIUtil.windowForEvent(e);
		String title = R.WORD_RENAME;
		String oldName = sheet.getName();
		String newName = getNewName(oldName, title, win);

		if (newName != null) {
			sheet.setName(newName);
			GangingModel model = gangingContext.getCurrentWorkingSignature().getModel();
			model.getSignature().updateSheet(sheet);
			model.setDirty(true);
		}
	}

	/**
	 * Returns null on cancel, the old name if it is re-entered unchanged, or the first new name
	 * that passes checkName.
	 */
	private String getNewName(String oldName, String title, Window win) {
		while (true) {
			String newName = UIUtil.inputName(win, R.GANGING_MESSAGE_SHEETENAME, title, oldName,
					60);
			if (newName == null) {
				// cancel
				return null;
			}

			// An unchanged name skips the duplicate check, which the sheet's current name would
			// otherwise face.
			if (newName.equals(oldName)) {
				return oldName;
			} else if (checkName(newName, title, win)) {
				return newName;
			}
		}
	}

	/**
	 * The blank test trims, but the duplicate lookup and the stored name use the text as entered.
	 */
	private boolean checkName(String name, String title, Component comp) {
		// check empty name and duplicate
		if (name.trim().equals("")) {
			JOptionPane.showMessageDialog(comp, R.GANGING_NAME_EMPTYALERT, title,
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		boolean bFind = checkName(name);
		if (bFind) {
			JOptionPane.showMessageDialog(comp, R.GANGING_MESSAGE_SHEETEXIST, title,
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		return true;
	}

	private boolean checkName(String newName) {
		return gangingContext.getSheetNameService().checkName(newName);
	}
}
