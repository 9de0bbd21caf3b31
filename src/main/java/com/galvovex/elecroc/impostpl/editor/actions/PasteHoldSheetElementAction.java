/*
 * Offers a paste that keeps copied elements at their clipboard positions, reusing
 * PasteSheetElementAction's enabling logic and paste steps.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SheetElementClipboard;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.event.ChangeListener;

/**
 * 原地粘贴Action
 */
public class PasteHoldSheetElementAction extends PasteSheetElementAction implements ChangeListener {

	private static final long serialVersionUID = -5618722445552667910L;

	/**
	 * 构造方法
	 */
	public PasteHoldSheetElementAction() {
		// The superclass constructor has already run, so these values replace its paste name,
		// description and command key.
		putValue(Action.NAME, R.COMMAND_PASTE_HOLD);
		putValue(Action.SMALL_ICON,
				ResourceLoader.getImageIcon("/images/ganging/paste.png"));
		putValue(Action.SHORT_DESCRIPTION, R.COMMAND_PASTE_HOLD);
		putValue(Action.ACTION_COMMAND_KEY, "impostpl.paste_hold");

		UIUtil.installAccelerator(this);

		SheetElementClipboard.getInstance().addClipboardChangeListener(this);
	}

	/**
	 * 原地粘贴操作
	 * 
	 * @param e
	 *            {@link java.awt.event.ActionEvent}
	 */
	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		// Passing true skips the per-paste offset, so copies keep the offsets of the clipboard
		// elements they were copied from.
		pasteActionPerformed(e, workspaceContext, nameService, true);
	}

}
