/*
 * Duplicates the sheet a subclass supplies under a new name and adds the copy to the active
 * signature. The user is prompted repeatedly until the name passes the checks or the prompt is
 * cancelled, and the signature model is then marked dirty. updateState ties the enabled state to
 * the same target sheet, reacting only to ALL_STATE events.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.framework.GangingContext;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

public abstract class DuplicateSheetAction extends GangingUpdateAction {
	private static final long serialVersionUID = 7677878020752274948L;

	public DuplicateSheetAction(GangingContext gangingContext) {
		super(gangingContext);
		this.putValue(Action.NAME, COMMAND_SHEET_COPY);
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/copy.png"));
		this.putValue(Action.SHORT_DESCRIPTION, COMMAND_SHEET_COPY);
		this.putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.duplicate_sheet");
		UIUtil.installAccelerator(this);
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

			Sheet curSheet = getTargetSheet();
			if (curSheet == null) {
				setEnabled(false);
				return;
			}
			setEnabled(true);
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		Sheet curSheet = getTargetSheet();
		if (curSheet == null) {
			JOptionPane.showMessageDialog(owner, GANGING_SIGNATURECOPY_NONETIP, COMMAND_SHEET_COPY,
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		// The first suggestion is the sheet's name plus the copy suffix; after a rejected entry,
		// the prompt reopens with the trimmed rejected text.
		String name = curSheet.getName() + COMMON_NAME_COPY;
		do {
			name = UIUtil.inputName(owner, GANGING_SIGNATURENAME_NULLTIP, COMMAND_SHEET_COPY, name, 30);
			// A null result means the prompt was cancelled, which aborts without copying.
			if (name == null) {
				return;
			}

			name = name.trim();
			if (checkName(name, owner)) {
				break;
			}
		} while (true);

		// 复制
		CopyHelper helper = new CopyHelper();
		// The original sheet is left untouched; only the copy is renamed and added.
		curSheet = (Sheet) helper.copy(curSheet);
		curSheet.setName(name);
		gangingContext.getWorkspaceContent().getActiveSignature().addSheet(curSheet);
		gangingContext.getCurrentWorkingSignature().getModel().setDirty(true);
	}

	private boolean checkName(String name, Window owner) {
		boolean bRet = false;
		String title = COMMAND_SHEET_COPY;
		String msg = "";
		// Checks run in order: empty, leading dot, then already taken. For example, ".a" fails on
		// the dot without consulting the name service.
		if (name.equals("")) {
			msg = GANGING_NAME_EMPTYALERT;
		} else if (name.startsWith(".")) {
			msg = GANGING_SIGNATURENAME_ILLEGAL;
		} else if (checkName(name)) {
			msg = GANGING_SIGNATURENAME_EXISTTIP;
		} else {
			bRet = true;
		}

		if (!bRet) {
			JOptionPane.showMessageDialog(owner, msg, title, JOptionPane.WARNING_MESSAGE);
		}
		return bRet;
	}

	/**
	 * A true result from the sheet name service is treated as the name already existing.
	 */
	private boolean checkName(String name) {
		return gangingContext.getSheetNameService().checkName(name);
	}

}
