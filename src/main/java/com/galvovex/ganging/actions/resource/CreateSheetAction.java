/*
 * Action that adds a new empty sheet to the active signature, based on the sheet in the active
 * workspace. updateState reacts only to ALL_STATE events and enables the action from checkContext.
 * When invoked, it passes the current sheet's media (when the root element is a Plate) and stock
 * (when the sheet has paper) through CopyHelper.copy, and hands them with the sheet's work style
 * to Sheet.createSheet. A free name is proposed, and EditSheetDialog lets the user change the name
 * and work style, with this action as its name filter. Only on OK is the sheet added and the
 * signature model marked dirty.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.NameFilter;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.resource.EditSheetDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * 新建切片：使用当前切片的印版、纸张创建空切片，加到当前版面中
 */
public class CreateSheetAction extends GangingUpdateAction implements NameFilter {
	private static final long serialVersionUID = 1L;

	public CreateSheetAction(GangingContext gangingContext) {
		super(gangingContext);
		this.putValue(Action.NAME, COMMAND_SHEET_NEW);
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/sheet_create.png"));
		this.putValue(Action.SHORT_DESCRIPTION, COMMAND_SHEET_NEW);
		this.putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.create_sheet");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		if (event.getEventType() == EventType.ALL_STATE) {
			setEnabled(checkContext());
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		// An invalid context makes the action a no-op even if it is still enabled.
		if (!checkContext()) {
			return;
		}
		Sheet curSheet = workspaceContext.getActiveWorkspace().getSheet();
		CopyHelper helper = new CopyHelper();
		// Stays null when the root element is not a Plate, and stock stays null when the sheet has
		// no paper; both then reach createSheet as null.
		Media media = null;
		SheetElement root = curSheet.getRootSheetElement();
		if (root instanceof Plate) {
			media = (Media) helper.copy(((Plate) root).getMedia());
		}
		Stock stock = null;
		Paper paper = curSheet.getPaper();
		if (paper != null) {
			stock = (Stock) helper.copy(paper.getStock());
		}
		Sheet sheet = Sheet.createSheet(media, stock, curSheet.getWorkStyle(), null);
		// This is only a proposed name; on OK the name typed in the dialog replaces it.
		sheet.setName(gangingContext.getSheetNameService().getUsableName());

		Window owner = UIUtil.windowForEvent(e);
		EditSheetDialog dialog;
		if (owner instanceof Dialog) {
			dialog = new EditSheetDialog((Dialog) owner, gangingContext.getServiceFactory(), this, sheet);
		} else {
			dialog = new EditSheetDialog((Frame) owner, gangingContext.getServiceFactory(), this, sheet);
		}
		dialog.showMe();
		// On cancel the new sheet is dropped and nothing is added to the signature.
		if (dialog.isOkPressed()) {
			sheet.setName(dialog.getInputName());
			sheet.setWorkStyle(dialog.getSelectedWorkStyle());
			Signature signature = gangingContext.getWorkspaceContent().getActiveSignature();
			signature.addSheet(sheet);
			// Marks the model dirty so the added sheet counts as an unsaved change.
			gangingContext.getCurrentWorkingSignature().getModel().setDirty(true);
		}
	}

	/**
	 * 名称没有被其它切片使用时才接受
	 */
	public boolean accept(String name) {
		return !gangingContext.getSheetNameService().checkName(name);
	}
}
