/*
 * Asks the user what to do with a modified working sheet before it closes, and carries out the
 * chosen save or submit. confirm(WorkingSignature) returns QUIT at once for an unmodified model.
 * Otherwise it records the sheet in closingSheet and opens a template or surface dialog. Each
 * dialog maps the chosen button back to a CloseConfirmOption and may change the result according
 * to how the save went. gangingContext is cast to JFrame as the dialog parent, so the context
 * given must be a JFrame.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.manager.surface.SurfaceSaveHelper;
import com.galvovex.ganging.manager.template.TemplateSaveHelper;
import com.galvovex.ganging.model.Surface;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class WorkingSpaceCloseConfirm {
	private GangingContext gangingContext;
	/**
	 * This is set by the public confirm before the private dialogs read it for the save helpers.
	 */
	private WorkingSignature closingSheet;

	public WorkingSpaceCloseConfirm(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
	}

	public CloseConfirmOption confirm(WorkingSignature workingSignature) {
		GangingModel model = workingSignature.getModel();
		if (!model.isDirty())
			return CloseConfirmOption.QUIT;
		closingSheet = workingSignature;

		if (workingSignature.isSurfaceWorkingSheet()) {
			return confirm(workingSignature.getSurface());
		} else {
			return confirm(workingSignature.getTemplate());
		}
	}

	private CloseConfirmOption confirm(Template tpl) {
		// Long names are shortened to 45 characters so the dialog message stays readable.
		String name = StringUtils.abbreviate(tpl.getName(), 45);
		String msg = R.COMMON_TEMPLATE + "\"" + name + "\"" + R.GANGING_EDIT_ALERT;
		CloseConfirmOption[] options = CloseConfirmOption.values();
		// 模板不能提交，只显示 SAVE、QUIT、CANCEL，返回值需加 1 才对应序号
		int choice = JOptionPane.showOptionDialog((JFrame) gangingContext, msg, R.COMMAND_CLOSE,
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, new Object[] { options[1], options[2], options[3] },
				options[1]);

		// Closing the dialog with no choice counts as CANCEL; for example, picking the second
		// button (index 1) parses ordinal 2, which is QUIT.
		CloseConfirmOption option = choice == JOptionPane.CLOSED_OPTION ? CloseConfirmOption.CANCEL
				: CloseConfirmOption.parse(choice + 1);

		switch (option) {
		case SAVE:
			// The one-element array lets the helper report a cancelled save, which turns the
			// result into CANCEL instead of SAVE.
			boolean[] isCancel = { false };
			// Saves the working sheet being closed.
			WorkingSignature sheet = closingSheet;
			TemplateSaveHelper.saveTemplate((JFrame) gangingContext, sheet,
					gangingContext, false, isCancel);
			if (isCancel[0])
				option = CloseConfirmOption.CANCEL;
			break;
		default:
			break;
		}

		return option;
	}

	private CloseConfirmOption confirm(Surface surface) {
		String name = StringUtils.abbreviate(surface.getName(), 45);
		String msg = R.COMMON_SURFACE + "\"" + name + " \"" +  R.GANGING_EDIT_ALERT;
		CloseConfirmOption[] options = CloseConfirmOption.values();
		int choice = JOptionPane.showOptionDialog((JFrame) gangingContext, msg, R.COMMAND_CLOSE,
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, CloseConfirmOption.SUBMIT);

		// All four options are shown in declaration order, so the button index equals the ordinal;
		// for example, index 0 is SUBMIT.
		CloseConfirmOption option = choice == JOptionPane.CLOSED_OPTION ? CloseConfirmOption.CANCEL
				: CloseConfirmOption.parse(choice);

		switch (option) {
		case SAVE:
			WorkingSignature sheet = closingSheet;
			// The save helper's result replaces SAVE, so a failed or cancelled save can change
			// what the caller gets back.
			option = SurfaceSaveHelper.saveSurface((JFrame) gangingContext,
					sheet, gangingContext, false);
			break;
		case SUBMIT:
			// The surface is saved before it is submitted at a resolution of 72.
			int resolution = 72;
			gangingContext.getServiceFactory().getSurfaceService().save(surface);
			gangingContext.getServiceFactory().getSurfaceService().submitSurface((JFrame) gangingContext, resolution,
					new Surface[] { surface });
			break;
		default:
			break;
		}

		return option;
	}

	public enum CloseConfirmOption {
		SUBMIT(R.COMMAND_SUBMIT), SAVE(R.COMMAND_SAVE), QUIT(
				R.GANGING_DISCARD), CANCEL(R.DIALOG_CANCEL);
		private String name;

		private CloseConfirmOption(String name) {
			this.name = name;
		}

		public String toString() {
			return this.name;
		}

		public static CloseConfirmOption parse(int ordinal) {
			CloseConfirmOption[] options = values();
			for (CloseConfirmOption option : options) {
				if (option.ordinal() == ordinal) {
					return option;
				}
			}
			// Any index that matches no ordinal falls back to CANCEL.
			return CANCEL;
		}
	}
}
