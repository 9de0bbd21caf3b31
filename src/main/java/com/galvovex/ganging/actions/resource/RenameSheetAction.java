/*
 * Abstract action that renames the sheet returned by getTargetSheet. It is enabled only when the
 * context checks out and a target exists. On use, it prompts until the name is left unchanged, the
 * prompt is cancelled, or the name is non-blank and unused. It then sets the name on the sheet,
 * updates the sheet in the current working signature's model, and marks that model dirty.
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

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * 重命名页面
 */
public abstract class RenameSheetAction extends GangingUpdateAction {

	private static final long serialVersionUID = 9028793676749060964L;

	public RenameSheetAction(GangingContext gangingContext) {
		super(gangingContext);

		putValue(Action.NAME, R.WORD_RENAME);
		putValue(Action.SHORT_DESCRIPTION, R.COMMAND_SHEET_RENAME);
		putValue(Action.SMALL_ICON, ResourceLoader
				.getImageIcon("/images/ganging/rename16.png"));

	}

	/**
	 * 获得目标{@link Sheet}。子类可根据自身的不同特点决定目标{@link Sheet}的返回方式
	 *
	 * @return 目标{@link Sheet}
	 */
	protected abstract Sheet getTargetSheet();

	/**
	 * {@inheritDoc}
	 * <p>
	 * 上下文有效且存在目标{@link Sheet}时，激活此动作。
	 */
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only ALL_STATE events re-evaluate the action; other event types leave the enabled state
		// as it was.
		if (eventType == EventType.ALL_STATE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}

			Sheet sheet = getTargetSheet();
			if (sheet == null) {
				setEnabled(false);
				return;
			}
			setEnabled(true);
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Sheet sheet = getTargetSheet();
		if (sheet == null) {
			return;
		}

		Window win = UIUtil.windowForEvent(e);
		String title = R.WORD_RENAME;
		String oldName = sheet.getName();
		String newName = getNewName(oldName, title, win);

		// Null means the user cancelled. An unchanged name still comes back non-null, so the sheet
		// is updated and the model is marked dirty.
		if (newName != null) {
			sheet.setName(newName);
			GangingModel model = gangingContext.getCurrentWorkingSignature()
					.getModel();
			model.getSignature().updateSheet(sheet);
			model.setDirty(true);
		}
	}

	/**
	 * Loops until the input passes checkName. Re-entering the old name returns it at once, without
	 * running the duplicate check on it.
	 */
	private String getNewName(String oldName, String title, Window win) {
		String newName;
		do {
			newName = UIUtil.inputName(win, R.GANGING_MESSAGE_SHEETENAME,
					title, oldName, 30);
			if (newName == null) {
				return null;
			} else if (newName.equals(oldName)) {
				return oldName;
			}
		} while (!checkName(newName, title, win));
		return newName;
	}

	private boolean checkName(String name, String title, Component comp) {
		// A blank name, even one made only of spaces, is refused with a warning, and getNewName
		// prompts again.
		if (name.trim().equals("")) {
			JOptionPane.showMessageDialog(comp, R.GANGING_NAME_EMPTYALERT,
					title, JOptionPane.WARNING_MESSAGE);
			return false;
		}

		boolean bFind = checkName(name);
		if (bFind) {
			JOptionPane.showMessageDialog(comp, R.GANGING_MESSAGE_SHEETEXIST,
					title, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * 页面名称是否已经存在
	 *
	 * @param newName
	 *            名称
	 * @return 如果已经存在，返回true，否则返回false
	 */
	private boolean checkName(String newName) {
		return gangingContext.getSheetNameService().checkName(newName);
	}
}
