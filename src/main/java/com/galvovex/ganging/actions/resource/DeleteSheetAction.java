/*
 * Abstract action that removes sheets from the active signature, with subclasses choosing the
 * sheets through getTargetSheets. On ALL_STATE events, updateState enables it only when the
 * context is valid, there is at least one target, a signature is active and the targets are fewer
 * than its sheets. actionPerformed checks the targets again, asks for confirmation, removes all
 * targets in one call and marks the signature model dirty.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.framework.GangingContext;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * 删除切片：版面中至少要保留一个切片
 */
public abstract class DeleteSheetAction extends GangingUpdateAction {
	private static final long serialVersionUID = 1L;

	public DeleteSheetAction(GangingContext gangingContext) {
		super(gangingContext);
		this.putValue(Action.NAME, COMMAND_SHEET_DELETE);
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/delete.png"));
		this.putValue(Action.SHORT_DESCRIPTION, COMMAND_SHEET_DELETE);
		this.putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.delete_sheet");
		UIUtil.installAccelerator(this);
	}

	/**
	 * May return null or an empty array; either one disables the action and triggers the warning
	 * in actionPerformed.
	 */
	protected abstract Sheet[] getTargetSheets();

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		if (event.getEventType() == EventType.ALL_STATE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			Sheet[] sheets = getTargetSheets();
			Signature signature = gangingContext.getWorkspaceContent().getActiveSignature();
			// Example: with 3 sheets in the signature, 2 targets enable the action and 3 targets
			// disable it.
			setEnabled(sheets != null && sheets.length > 0 && signature != null
					&& sheets.length < signature.getSheetCount());
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		Sheet[] sheets = getTargetSheets();
		if (sheets == null || sheets.length == 0 || sheets[0] == null) {
			JOptionPane.showMessageDialog(owner, GANGING_SIGNATUREDEL_NONETIP, COMMAND_SHEET_DELETE,
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		Signature signature = gangingContext.getWorkspaceContent().getActiveSignature();
		// A request to delete every sheet is refused silently, with no message.
		if (sheets.length >= signature.getSheetCount()) {
			return;
		}
		int r = JOptionPane.showConfirmDialog(owner, GANGING_SIGNATUREDEL_CONFIRM,
				COMMAND_SHEET_DELETE, JOptionPane.YES_NO_OPTION);
		// Any answer other than Yes, including closing the box, cancels the deletion.
		if (r != JOptionPane.YES_OPTION) {
			return;
		}
		signature.removeSheets(Arrays.asList(sheets));
		gangingContext.getCurrentWorkingSignature().getModel().setDirty(true);
	}
}
