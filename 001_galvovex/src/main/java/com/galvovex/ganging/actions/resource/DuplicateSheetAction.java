/*
 * Duplicates a sheet chosen by a subclass and adds the copy, under a name the user enters, to the
 * active signature. The action is enabled only on ALL_STATE events when the context check passes
 * and a target sheet exists. The name is trimmed and re-prompted until it is non-empty, does not
 * start with a dot and is not already known to the sheet name service; only then is the sheet
 * copied, added and the model marked dirty.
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

import javax.swing.JOptionPane;

/**
 * 复制版面
 */
public abstract class DuplicateSheetAction extends GangingUpdateAction {
	private static final long serialVersionUID = 7677878020752274948L;

	public DuplicateSheetAction(GangingContext gangingContext) {
		super(gangingContext);
		putValue(NAME, COMMAND_SHEET_COPY);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/copy.png"));
		putValue(SHORT_DESCRIPTION, COMMAND_SHEET_COPY);
		putValue(ACTION_COMMAND_KEY, "ganging.resource.duplicate_sheet");
		UIUtil.installAccelerator(this);
	}

	/**
	 * Subclasses choose which sheet is duplicated; null disables the action and makes
	 * actionPerformed warn instead of copying.
	 */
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
		Window owner = UIUtil.windowForEvent(e);
		Sheet sheet = getTargetSheet();
		if (sheet == null) {
			JOptionPane.showMessageDialog(owner, GANGING_SIGNATURECOPY_NONETIP,
					COMMAND_SHEET_COPY, JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The suggestion is the original name followed by COMMON_NAME_COPY.
		String newName = sheet.getName() + COMMON_NAME_COPY;
		while (true) {
			newName = UIUtil.inputName(owner, GANGING_SIGNATURENAME_NULLTIP,
					COMMAND_SHEET_COPY, newName, 60);
			if (newName == null) {
				return;// 取消操作
			}
			// The trimmed text is both validated and used as the copy's name, and it becomes the
			// next suggestion if rejected.
			newName = newName.trim();
			if (checkName(newName, owner)) {
				break;// 名称合法
			}
		}

		// The copy is made only after a name is accepted, so cancelling creates nothing.
		CopyHelper helper = new CopyHelper();
		sheet = (Sheet) helper.copy(sheet);
		sheet.setName(newName);
		gangingContext.getWorkspaceContent().getActiveSignature().addSheet(sheet);
		gangingContext.getCurrentWorkingSignature().getModel().setDirty(true);
	}

	/**
	 * Checks run in order and the first failure picks the message: "" gives the empty alert, ".a"
	 * the illegal-name alert, an existing name the exists alert.
	 */
	private boolean checkName(String newName, Window owner) {
		boolean bRet = false;
		String title = COMMAND_SHEET_COPY;
		String msg = "";
		if (newName.equals("")) {
			msg = GANGING_NAME_EMPTYALERT;
		} else if (newName.startsWith(".")) {
			msg = GANGING_SIGNATURENAME_ILLEGAL;
		} else if (checkName(newName)) {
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
	 * A true result means the name service already knows the name, which the caller treats as a
	 * conflict.
	 */
	private boolean checkName(String newName) {
		return gangingContext.getSheetNameService().checkName(newName);
	}
}
