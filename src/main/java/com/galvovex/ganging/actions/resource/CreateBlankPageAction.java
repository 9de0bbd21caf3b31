/*
 * Lets the user create blank page resources through a dialog and drops them onto the active
 * sheet's paper as one undoable step. actionPerformed collects name, count, size and part from the
 * dialog and asks the job resource service for the pages. addBlankPage then turns them into
 * ganging pages, staggers them diagonally, numbers them and selects them. updateState enables the
 * action only when the context check passes and the active sheet has paper, the same paper
 * addBlankPage later needs.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.editor.DefaultSetting;
import com.galvovex.ganging.editor.PageNumberManager;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.resource.CreateBlankPageDialog;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.Part;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

public class CreateBlankPageAction extends AbstractUpdateAction {
	private static final long serialVersionUID = 3950991380639052856L;
	private ServiceFactory serviceFactory;

	public CreateBlankPageAction(GangingContext gangingContext) {
		this.serviceFactory = gangingContext.getServiceFactory();

		putValue(Action.NAME, R.COMMAND_BLANK_NEW);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/blankpage_create.png"));
		putValue(Action.SHORT_DESCRIPTION, this.getValue(Action.NAME));
		putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.create_blankpage");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);

		CreateBlankPageDialog dialog;
		// The dialog is parented to the event's window: a Dialog owner uses the Dialog
		// constructor, and any other owner is treated as a Frame.
		if (owner instanceof Dialog)
			dialog = new CreateBlankPageDialog((Dialog) owner, serviceFactory, null);
		else
			dialog = new CreateBlankPageDialog((Frame) owner, serviceFactory, null);
		dialog.showMe();

		// Cancelling the dialog creates no resources.
		if (!dialog.isOkPressed())
			return;

		String pageName = dialog.getPageName();
		int pageCount = dialog.getPageCount();
		float pageWidth = dialog.getPageWidth();
		float pageHeight = dialog.getPageHeight();
		Part part = dialog.getPart();

		List<JobResource> pages;
		pages = serviceFactory.getJobResourceService().createBlankPages(pageName, pageCount, pageWidth, pageHeight);
		this.addBlankPage(pages, part);
	}

	/**
	 * Returns without changes when no resources came back, when there is no active workspace, or
	 * when its sheet has no paper.
	 */
	private void addBlankPage(List<JobResource> pages, Part part) {
		if (pages.size() == 0)
			return;

		WorkSpacePane workSpacePane = workspaceContext.getActiveWorkspace();
		if (workSpacePane == null)
			return;
		Paper paper = workSpacePane.getSheet().getPaper();
		if (paper == null)
			return;

		CopyHelper copyHelper = new CopyHelper(true);
		PageNumberManager pageNumberMgr = new PageNumberManager(workSpacePane);
		// The stagger step is a fifth of the first resource's height and is used for every page;
		// for a height of 100, each page moves 20 further than the one before.
		float pageHeight = pages.get(0).getResourceHeight();

		float xOffset = 0;
		float yOffset = 0;
		float offset = pageHeight / 5;

		int i = 0;
		DefaultSetting setting = new DefaultSetting(serviceFactory, workSpacePane.getEditorSetting());
		List<Page> vdpPageList = setting.createGangingPages(Side.FRONT, pages);
		for (Page page : vdpPageList) {
			page.setXOffset(xOffset + offset * i);

			// x uses i before the increment on the y line, so both coordinates share the same
			// index. With paper height 500 and page height 100, three pages land at y 400, 380 and
			// 360 in other work styles, or at 0, 20 and 40 for work and tumble.
			if (workSpacePane.getSheet().getWorkStyle() == WorkStyle.WORK_AND_TUMBLE)
				page.setYOffset(yOffset + offset * i++);
			else
				page.setYOffset(paper.getHeight() - pageHeight - offset * i++);

			pageNumberMgr.setPageNo(page);

			// Each page gets its own copy of the chosen part instead of sharing one object.
			page.setPart((Part) copyHelper.copy(part));
		}

		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		// The structure snapshot is taken before the pages are added and closed after the
		// selection change, so the addition and selection form one undoable step.
		workspace.getUndoManager().beginUndoableOperation(SnapshotType.STRUCTURE, paper,
				workspace.getSelectionModel());

		paper.addChildSheetElements(vdpPageList);

		SelectionModel selectionModel = workSpacePane.getSelectionModel();
		selectionModel.setSelectedElements(vdpPageList);

		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_BLANK_ADD);
		workspace.requestFocusInWindow();
	}

	@Override
	public void updateState(StateChangeEvent event) {
		if (!checkContext()) {
			setEnabled(false);
			return;
		}

		WorkSpacePane workSpacePane = workspaceContext.getActiveWorkspace();
		Paper paper = workSpacePane.getSheet().getPaper();
		if (paper == null) {
			setEnabled(false);
			return;
		}

		setEnabled(true);
	}
}
