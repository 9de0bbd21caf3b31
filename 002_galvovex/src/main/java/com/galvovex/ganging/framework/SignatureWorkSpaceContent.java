/*
 * Keeps the open working signatures, each built on a CopyHelper copy of a template or surface, and
 * shows each one as a tab in a signature tabbed pane that sits beside an outer center tabbed pane.
 * Opening first looks for an existing entry by element UUID, so one element gets one tab. Closing
 * is handed to the tabbed pane, whose tab-close listener removes the entry and detaches its
 * workspace listeners. The active-item getters walk from the selected signature workspace down to
 * the sheet workspace and then the workspace pane, returning null at the first missing level. One
 * event-support object holds the mouse, key and state listeners and is passed to every new working
 * signature.
 */
package com.galvovex.ganging.framework;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.SheetWorkSpace;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContextEventSupport;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.common.TabCloseEvent;
import com.galvovex.ganging.common.TabCloseEventListener;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.view.SurfaceListPreviewPane;

import java.awt.Component;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputListener;

/**
 * 中央工作空间包括多个工作空间
 * 
 */
public class SignatureWorkSpaceContent implements WorkspaceContext {
	protected GangingFrame gangingFrame;
	/**
	 * Outer center pane; openWorkingSheet switches it to index 1 whenever it holds more than one
	 * tab.
	 */
	private JTabbedPane workTabbedPane;
	/**
	 * Holds one tab per SignatureWorkSpace; its tab-close event is what keeps workingSignatures in
	 * step with the visible tabs.
	 */
	private SignatureTabbedPane signatureContainer;

	// 已经工作的技术模板
	private List<WorkingSignature> workingSignatures;
	/**
	 * Shared with every WorkingSignature and with signatureContainer, so listeners added here hear
	 * events from all open signatures.
	 */
	private WorkspaceContextEventSupport workspaceContextEventSupport;
	/**
	 * Stays null until addPopupMenu is called; getPopupMenu may therefore return null.
	 */
	private JPopupMenu popupMenu;

	public SignatureWorkSpaceContent(GangingFrame gangingFrame) {
		this.workTabbedPane = UIControlUtil.createCenterTabbedPane();
		this.gangingFrame = gangingFrame;
		this.workingSignatures = new ArrayList<WorkingSignature>();
		this.workspaceContextEventSupport = new WorkspaceContextEventSupport();
		this.signatureContainer = new SignatureTabbedPane(gangingFrame, this,
				new WorkingSpaceCloseConfirm(gangingFrame));
		this.popupMenu = null;
		// Runs last because the listeners are attached to signatureContainer and workTabbedPane,
		// which must already exist.
		regListeners();
	}

	public JTabbedPane getContainer() {
		return workTabbedPane;
	}

	public JComponent getSheetWorkSpaceContainer() {
		return this.signatureContainer;
	}

	private void regListeners() {
		signatureContainer.addStateChangeListener(workspaceContextEventSupport);
		signatureContainer.addTabCloseEventListener(new TabCloseEventListener() {

			@Override
			public void closeTab(TabCloseEvent e) {
				Component component = e.getCloseTabComponent();
				// Entries leave workingSignatures only in this listener; when no entry matches,
				// the workspace still has its listeners removed.
				if (component != null && component instanceof SignatureWorkSpace) {
					SignatureWorkSpace space = (SignatureWorkSpace) component;
					WorkingSignature workingSignature = findWoringSheet(space);
					if (workingSignature != null) {
						workingSignatures.remove(workingSignature);
					}
					space.removeListeners();
				}
			}
		});
		workTabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				Component component = workTabbedPane.getSelectedComponent();
				if (workTabbedPane.getTabCount() > 1 && component != null) {
					// TODO 按钮变成可用
					if (component instanceof SurfaceListPreviewPane) {
					}

				}
			}
		});
	}

	public void addPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	public JPopupMenu getPopupMenu() {
		return this.popupMenu;
	}

	public WorkingSignature open(Template tpl) {
		// Reuses an open entry with the same element ID, so opening a template twice just
		// reselects its tab instead of copying it again.
		WorkingSignature workingSignature = findWoringSheet(tpl.getElementID());
		boolean isNewCreated = workingSignature == null;
		if (isNewCreated) {
			CopyHelper copyhelper = new CopyHelper(false);
			// The working signature is built on the copy, not on tpl, so edits in the tab stay on
			// the copy.
			Template copyTemplate = (Template) copyhelper.copy(tpl);
			workingSignature = new WorkingSignature(gangingFrame,
					workspaceContextEventSupport, copyTemplate);
			workingSignatures.add(workingSignature);
		}
		// isTemplate is true here and false in the surface overload; it is passed on to the tabbed
		// pane.
		openWorkingSheet(workingSignature, isNewCreated, true);
		return workingSignature;
	}

	public WorkingSignature open(Surface surface) {
		WorkingSignature workingSignature = findWoringSheet(surface
				.getElementID());
		boolean isNewCreated = workingSignature == null;
		if (isNewCreated) {
			CopyHelper copyhelper = new CopyHelper(false);
			Surface copySurface = (Surface) copyhelper.copy(surface);
			workingSignature = new WorkingSignature(gangingFrame,
					workspaceContextEventSupport, copySurface);
			workingSignatures.add(workingSignature);
		} else {
			// 重新调整视口
			workingSignature.getSignatureWorkSpace().updateLayout();
		}
		openWorkingSheet(workingSignature, isNewCreated, false);
		return workingSignature;
	}

	public WorkingSignatureInfo close(Surface surface) {
		WorkingSignature workingSignature = findWoringSheet(surface
				.getElementID());
		// The info is read before the tab is closed and is null when the surface has no open
		// entry.
		WorkingSignatureInfo info = workingSignature != null ? workingSignature
				.getWorkingSheetInfo() : null;
		// Passing false for isCheckConfirm closes the tab through the tabbed pane without asking
		// for close confirmation.
		closeWorkingSheet(workingSignature, false);
		return info;
	}

	public WorkingSignatureInfo close(Template tpl) {
		WorkingSignature workingSignature = findWoringSheet(tpl.getElementID());
		WorkingSignatureInfo info = workingSignature != null ? workingSignature
				.getWorkingSheetInfo() : null;
		closeWorkingSheet(workingSignature, false);
		return info;
	}

	public WorkingSpaceCloseConfirm.CloseConfirmOption closeWorkingSheet(
			WorkingSignature workingSignature, boolean isCheckConfirm) {
		// Returns whatever option the tabbed pane reports; list cleanup happens in the tab-close
		// listener, not here.
		return signatureContainer.closeWorkingSheet(workingSignature, isCheckConfirm);

	}

	public WorkingSignature findWoringSheet(SignatureWorkSpace workSpace) {
		if (workSpace == null) {
			return null;
		}
		WorkingSignature workingSheetRet = null;

		for (WorkingSignature workingSignature : workingSignatures) {
			// Matches by object identity, so only the exact workspace instance held by an entry is
			// found.
			if (workingSignature.getSignatureWorkSpace() == workSpace) {
				workingSheetRet = workingSignature;
				break;
			}
		}

		return workingSheetRet;
	}

	private WorkingSignature findWoringSheet(UUID surfaceUUID) {
		WorkingSignature workingSheetRet = null;

		for (WorkingSignature workingSignature : workingSignatures) {
			UUID uuid = workingSignature.getElementID();

			// Compares UUID values, not references; entries with a null element ID are skipped,
			// and a null surfaceUUID would make compareTo throw once an entry has an ID.
			if (uuid != null && uuid.compareTo(surfaceUUID) == 0) {
				workingSheetRet = workingSignature;
				break;
			}
		}

		return workingSheetRet;
	}

	public Surface findSurfaceByName(String surfaceName) {
		// A null or empty name returns null at once; otherwise the first surface entry whose name
		// matches ignoring case wins, in opening order.
		if (surfaceName == null || "".equals(surfaceName)) {
			return null;
		}

		Surface surface = null;

		for (WorkingSignature workingSignature : workingSignatures) {
			if (workingSignature.isSurfaceWorkingSheet()) {
				surface = workingSignature.getSurface();

				if (surfaceName.equalsIgnoreCase(surface.getName())) {
					return surface;
				}
			}
		}

		return null;
	}

	private void openWorkingSheet(WorkingSignature workingSignature,
			boolean isNewCreated, boolean isTemplate) {
		// With at least two outer tabs, the second one (index 1) is brought forward so the
		// signature tabs are visible.
		if (workTabbedPane.getTabCount() > 1) {
			// 工作器具工作页
			workTabbedPane.setSelectedIndex(1);
		}
		SignatureWorkSpace workSpace = workingSignature
				.getSignatureWorkSpace();
		// The tab title always comes from getTemplate().getName(), for surface entries too.
		String name = workingSignature.getTemplate().getName();
		GangingModel gangingModel = workingSignature.getModel();

		signatureContainer.openWorkingSheet(workingSignature, name, isTemplate);
		// ALL_STATE is fired before SIGNATURE_STRUCTURE_CHANGE, after the tab is in place, so
		// listeners see the newly selected signature.
		gangingModel.fireStateChanged(EventType.ALL_STATE);
		gangingModel.fireStateChanged(EventType.SIGNATURE_STRUCTURE_CHANGE);

		// 刷新UI，使正确的显示tab面版
		signatureContainer.revalidate();
		signatureContainer.repaint();

		if (isNewCreated) {
			// Only newly created entries are fitted to the viewport; a reopened tab keeps its
			// current zoom and scroll.
			workSpace.getActiveSheetWorkSpace().getActiveWorkspace().fitViewport();
		}

	}

	public WorkingSignature getActiveWorkingSheet() {
		// Returns null when no tab is selected or when the selected workspace has no registered
		// entry.
		SignatureWorkSpace workSpace = getActiveSignatureWorkSpace();
		return findWoringSheet(workSpace);
	}

	public SignatureWorkSpace getActiveSignatureWorkSpace() {
		return signatureContainer.getSelectedSignatureWorkSpace();
	}

	public Signature getActiveSignature() {
		Signature signature = null;
		SignatureWorkSpace workSpace = getActiveSignatureWorkSpace();
		if (workSpace != null) {
			signature = workSpace.getSignature();
		}
		return signature;
	}

	public SheetWorkSpace getActiveSheetWorkSpace() {
		SheetWorkSpace sheetWorkspace = null;
		SignatureWorkSpace workSpace = getActiveSignatureWorkSpace();
		if (workSpace != null) {
			sheetWorkspace = workSpace.getActiveSheetWorkSpace();
		}
		return sheetWorkspace;
	}

	@Override
	@ImplementsInterface
	public WorkSpacePane getActiveWorkspace() {
		// Each level may be missing: no selected signature, or no active sheet; either case yields
		// null.
		WorkSpacePane workSpacePane = null;
		SheetWorkSpace sheetWorkspace = getActiveSheetWorkSpace();
		if (sheetWorkspace != null) {
			workSpacePane = sheetWorkspace.getActiveWorkspace();
		}
		return workSpacePane;
	}

	@Override
	public void addMouseInputListener(MouseInputListener listener) {
		// These listener methods only forward to the shared event support, which serves every open
		// signature.
		workspaceContextEventSupport.addMouseInputListener(listener);
	}

	@Override
	public void removeMouseInputListener(MouseInputListener listener) {
		workspaceContextEventSupport.removeMouseInputListener(listener);
	}

	@Override
	public void addKeyInputListener(KeyListener listener) {
		workspaceContextEventSupport.addKeyInputListener(listener);
	}

	@Override
	public void removeKeyInputListener(KeyListener listener) {
		workspaceContextEventSupport.removeKeyInputListener(listener);
	}
	@Override
	public void addStateChangeListener(StateChangeListener stateChangeListener) {
		workspaceContextEventSupport.addStateChangeListener(stateChangeListener);
	}
	@Override
	public void removeStateChangeListener(
			StateChangeListener stateChangeListener) {
		workspaceContextEventSupport
				.removeStateChangeListener(stateChangeListener);
	}

	/**
	 * 刷新名称
	 * 
	 * @param surface
	 */
	public void update(Surface surface) {
		// 更新分组面
		update(surface.getElementID(), surface.getName());

	}

	/**
	 * Template counterpart of update(Surface); both reach the UUID-based update below.
	 */
	public void update(Template tpl) {
		// 更新技术模板
		update(tpl.getElementID(), tpl.getName());

	}

	private void update(UUID uuid, String name) {

		// An unknown UUID is a silent no-op, leaving the tab title unchanged.
		WorkingSignature workingSignature = findWoringSheet(uuid);
		if (workingSignature == null) {
			return;
		}
		workingSignature.updateName(name);

		// 更新title and tooltip
		for (int i = 0; i < signatureContainer.getComponentCount(); i++) {
			// Finds the tab by identity with the entry's workspace and sets both title and tooltip
			// to the new name, stopping at the first match.
			if (signatureContainer.getComponentAt(i) == workingSignature
					.getSignatureWorkSpace()) {
				signatureContainer.setTitleAt(i, name);
				signatureContainer.setToolTipTextAt(i, name);
				break;
			}
		}
	}

	public List<WorkingSignature> getWorkingSheetlist() {
		// Returns a new list, so callers can add or remove items without changing the tracked
		// entries.
		List<WorkingSignature> workingSheet = new ArrayList<WorkingSignature>(
				workingSignatures);
		return workingSheet;
	}

	public List<Surface> getSurfaceList() {
		List<Surface> surfaces = new ArrayList<Surface>();
		for (WorkingSignature workingSignature : workingSignatures) {
			if (workingSignature.isSurfaceWorkingSheet()) {
				Surface surface = workingSignature.getSurface();
				surfaces.add(surface);
			}
		}

		return surfaces;
	}

	public List<Template> getTemplateList() {
		List<Template> templateList = new ArrayList<Template>();
		for (WorkingSignature workingSignature : workingSignatures) {

			// Every entry yields exactly one template: surface entries give their surface's
			// template, others their own, so the result size equals the entry count.
			if (workingSignature.isSurfaceWorkingSheet()) {
				templateList.add(workingSignature.getSurface().getTemplate());
			} else {
				templateList.add(workingSignature.getTemplate());
			}
		}
		return templateList;
	}
}
