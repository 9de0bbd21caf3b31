/*
 * Tracks the signature sheets opened from templates or surfaces and shows them as tabs in a
 * SignatureTabbedPane. Opening looks up an existing sheet by element ID and reuses it, or wraps a
 * CopyHelper copy in a new WorkingSignature. That sheet shares this object's
 * WorkspaceContextEventSupport, which also receives the tab pane's state changes and holds the
 * mouse, key and state listeners registered here. Closing is delegated to the tab pane, and the
 * sheet leaves the internal list only through the tab-close listener. Lookups for the active
 * workspace walk from the selected signature tab down to its sheet workspace and pane, yielding
 * null when any step is missing.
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

public class SignatureWorkSpaceContent implements WorkspaceContext {

	protected GangingFrame gangingFrame;

	private JTabbedPane workTabbedPane = UIControlUtil
			.createCenterTabbedPane();
	private SignatureTabbedPane signatureContainer;

	/**
	 * Open sheets in opening order; entries are added by open and removed only by the tab-close
	 * listener, and every lookup here scans this list linearly.
	 */
	private List<WorkingSignature> workingSignatures = new ArrayList<WorkingSignature>();

	/**
	 * 事件的处理器，接受面板中事件的触发
	 */
	private WorkspaceContextEventSupport workspaceContextEventSupport = new WorkspaceContextEventSupport();

	private JPopupMenu popupMenu;

	/**
	 * 构造反面内容
	 * 
	 * @param gangingFrame
	 *            ：拼大版主界面
	 */
	public SignatureWorkSpaceContent(GangingFrame gangingFrame) {
		this.gangingFrame = gangingFrame;

		// 反面选项卡
		signatureContainer = new SignatureTabbedPane(gangingFrame, this,
				new WorkingSpaceCloseConfirm(gangingFrame));

		popupMenu = null;
		// Registering here ties the list cleanup to the tab pane's close events, so sheets closed
		// from the UI are dropped from workingSignatures as well.
		regListeners();
	}

	public JTabbedPane getContainer() {
		return workTabbedPane;
	}

	public JComponent getSheetWorkSpaceContainer() {
		return signatureContainer;
	}

	private void regListeners() {
		signatureContainer
				.addStateChangeListener(workspaceContextEventSupport);
		signatureContainer.addTabCloseEventListener(new TabCloseEventListener() {

			@Override
			public void closeTab(TabCloseEvent e) {
				// Components that are not SignatureWorkSpace are ignored; for a matching one the
				// listeners are detached even if no tracked sheet refers to it.
				Component component = e.getCloseTabComponent();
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
			public void stateChanged(ChangeEvent e) {
				Component component = workTabbedPane
						.getSelectedComponent();
				
				if (workTabbedPane.getTabCount() > 1) {
					if (component != null
							&& component instanceof SurfaceListPreviewPane) {
						
					}
				}
			}
		});
	}

	public void addPopupMenu(JPopupMenu popupMenu) {
		// Only stored; a second call replaces the previous menu.
		this.popupMenu = popupMenu;
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public WorkingSignature open(Template tpl) {
		// A template already open under the same element ID is shown again as it is, without a new
		// copy, so edits made in that sheet are kept.
		WorkingSignature workingSignature = findWoringSheet(tpl.getElementID());
		boolean isNewCreated = workingSignature == null;
		if (isNewCreated) {
			CopyHelper copyhelper = new CopyHelper(false);
			// The sheet is built on the object returned by CopyHelper.copy rather than on tpl
			// itself.
			Template copyTemplate = (Template) copyhelper.copy(tpl);

			workingSignature = new WorkingSignature(gangingFrame,
					workspaceContextEventSupport, copyTemplate);
			workingSignatures.add(workingSignature);
		}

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
			// Reopened surfaces get their layout recalculated before being shown again; reopened
			// templates do not.
			workingSignature.getSignatureWorkSpace().updateLayout();
		}

		openWorkingSheet(workingSignature, isNewCreated, false);
		return workingSignature;
	}

	public WorkingSignatureInfo close(Surface surface) {
		WorkingSignature workingSignature = findWoringSheet(surface
				.getElementID());
		// The info is read before closing; when nothing is open for the surface it is null, and
		// null is still passed on to closeWorkingSheet.
		WorkingSignatureInfo info = workingSignature != null ? workingSignature
				.getWorkingSheetInfo() : null;

		closeWorkingSheet(workingSignature, false);

		return info;
	}

	/**
	 * 关闭工作表签名
	 * 
	 * @param workingSignature
	 * @param isCheckConfirm
	 * @return
	 */
	public WorkingSpaceCloseConfirm.CloseConfirmOption closeWorkingSheet(
			WorkingSignature workingSignature, boolean isCheckConfirm) {
		// Passing isCheckConfirm lets the tab pane decide whether to ask the user via the
		// WorkingSpaceCloseConfirm given at construction; both close overloads pass false.
		return signatureContainer.closeWorkingSheet(workingSignature,
				isCheckConfirm);
	}

	public WorkingSignatureInfo close(Template tpl) {
		WorkingSignature workingSignature = findWoringSheet(tpl.getElementID());
		WorkingSignatureInfo info = workingSignature != null ? workingSignature
				.getWorkingSheetInfo() : null;

		closeWorkingSheet(workingSignature, false);

		return info;
	}

	/**
	 * 根据元素ID查找已打开的工作表，如没有则返回空
	 * 
	 * @param uuid
	 * @return
	 */
	private WorkingSignature findWoringSheet(UUID uuid) {
		WorkingSignature workingSheetRet = null;
		for (WorkingSignature workingSignature : workingSignatures) {
			UUID uid = workingSignature.getElementID();
			// Sheets with a null element ID never match, and a null uuid matches nothing because
			// equals(null) is false, so the result is null in both cases.
			if (uid != null && uid.equals(uuid)) {
				workingSheetRet = workingSignature;
				break;
			}
		}
		return workingSheetRet;
	}

	/**
	 * 根据工作区查找已打开的工作表，如没有则返回空
	 * 
	 * @param workSpace
	 * @return
	 */
	public WorkingSignature findWoringSheet(SignatureWorkSpace workSpace) {
		if (workSpace == null) {
			return null;
		}

		WorkingSignature workingSheetRet = null;
		for (WorkingSignature workingSignature : workingSignatures) {
			// Compared by identity, so only the exact workspace instance owned by a sheet matches.
			if (workingSignature.getSignatureWorkSpace() == workSpace) {
				workingSheetRet = workingSignature;
				break;
			}
		}
		return workingSheetRet;
	}

	/**
	 * 根据页面名称查找
	 * 
	 * @param surfaceName
	 *            版面头名称
	 * @return surface
	 */
	public Surface findSurfaceByName(String surfaceName) {
		// Null or empty names short-circuit to null without scanning.
		if (surfaceName == null || "".equals(surfaceName))
			return null;

		Surface surface = null;
		for (WorkingSignature workingSignature : workingSignatures) {
			// Template sheets are skipped; the first surface whose name matches ignoring case
			// wins, so "Front" finds a surface named "FRONT".
			if (workingSignature.isSurfaceWorkingSheet()) {
				surface = workingSignature.getSurface();
				if (surfaceName.equalsIgnoreCase(surface.getName()))
					return surface;
			}
		}
		return null;
	}

	/**
	 * 打开工作表，展示版面或模板信息
	 * 
	 * @param workingSignature
	 * @param isNewCreated
	 *            true 创建新的； false 原来已打开的
	 * @param isTemplate
	 *            是否为模板
	 */
	private void openWorkingSheet(WorkingSignature workingSignature,
			boolean isNewCreated, boolean isTemplate) {
		// Brings workTabbedPane to its second tab whenever it has more than one tab, before the
		// signature tab is opened.
		if (workTabbedPane.getTabCount() > 1) {
			workTabbedPane.setSelectedIndex(1);
		}

		SignatureWorkSpace workSpace = workingSignature.getSignatureWorkSpace();
		// The tab title comes from the sheet's template name for surfaces as well as templates.
		String name = workingSignature.getTemplate().getName();

		GangingModel gangingModel = workingSignature.getModel();

		signatureContainer.openWorkingSheet(workingSignature, name,
				isTemplate);
		// ALL_STATE is fired before SIGNATURE_STRUCTURE_CHANGE, so listeners refresh general state
		// before reacting to the structure change.
		gangingModel.fireStateChanged(EventType.ALL_STATE);
		// 通知结构变化
		gangingModel.fireStateChanged(EventType.SIGNATURE_STRUCTURE_CHANGE);

		signatureContainer.revalidate();
		signatureContainer.repaint();

		// 自动适应屏幕大小展示整个版面
		if (isNewCreated) {
			// Only new sheets are fitted to the viewport; reopened ones keep their current view.
			workSpace.getActiveSheetWorkSpace().getActiveWorkspace()
					.fitViewport();
		}
	}

	public WorkingSignature getActiveWorkingSheet() {
		SignatureWorkSpace workSpace = getActiveSignatureWorkSpace();
		// Null when no signature tab is selected, since findWoringSheet returns null for a null
		// workspace.
		return findWoringSheet(workSpace);
	}

	public SignatureWorkSpace getActiveSignatureWorkSpace() {
		return signatureContainer.getSelectedSignatureWorkSpace();
	}

	/**
	 * 获取当前显示的反面对象
	 * 
	 * @return Signature
	 */
	public Signature getActiveSignature() {
		SignatureWorkSpace workSpace = this.getActiveSignatureWorkSpace();
		if (workSpace != null)
			return workSpace.getSignature();

		return null;
	}

	public SheetWorkSpace getActiveSheetWorkSpace() {
		SheetWorkSpace sheetWorkspace = null;
		SignatureWorkSpace workSpace = getActiveSignatureWorkSpace();
		if (null != workSpace) {
			sheetWorkspace = workSpace.getActiveSheetWorkSpace();
		}
		return sheetWorkspace;
	}

	@ImplementsInterface
	public WorkSpacePane getActiveWorkspace() {
		SheetWorkSpace workspaceSheet = getActiveSheetWorkSpace();
		if (workspaceSheet != null) {
			return workspaceSheet.getActiveWorkspace();
		} else {
			return null;
		}
	}

	public void addMouseInputListener(MouseInputListener l) {
		workspaceContextEventSupport.addMouseInputListener(l);
	}

	public void removeMouseInputListener(MouseInputListener l) {
		workspaceContextEventSupport.removeMouseInputListener(l);
	}

	public void addKeyInputListener(KeyListener l) {
		workspaceContextEventSupport.addKeyInputListener(l);
	}

	public void removeKeyInputListener(KeyListener l) {
		workspaceContextEventSupport.removeKeyInputListener(l);
	}

	public void addStateChangeListener(StateChangeListener l) {
		workspaceContextEventSupport.addStateChangeListener(l);
	}

	public void removeStateChangeListener(StateChangeListener l) {
		workspaceContextEventSupport.removeStateChangeListener(l);
	}

	/**
	 * 当版面版头、名称等更新后，当前工作表要刷新
	 * 
	 * @param surface
	 */
	public void update(Surface surface) {
		// Renaming goes through the element ID, so only an already open sheet for this surface is
		// updated; otherwise nothing happens.
		update(surface.getElementID(), surface.getName());
	}

	public void update(Template tpl) {
		update(tpl.getElementID(), tpl.getName());
	}

	private void update(UUID uuid, String name) {
		WorkingSignature workingSignature = findWoringSheet(uuid);
		if (workingSignature != null) {
			workingSignature.updateName(name);
			// The tab showing the sheet's workspace is found by identity, and both its title and
			// tooltip are set to the new name.
			for (int i = 0; i < signatureContainer.getComponentCount(); i++) {
				if (signatureContainer.getComponentAt(i) == workingSignature
						.getSignatureWorkSpace()) {
					signatureContainer.setTitleAt(i, name);
					signatureContainer.setToolTipTextAt(i, name);
					break;
				}
			}
		}
	}

	/**
	 * 当前已打开的版面列表
	 * 
	 * @return
	 */
	public List<WorkingSignature> getWorkingSheetlist() {
		// Returns a new ArrayList, so callers can change the result without affecting the tracked
		// sheets.
		return new ArrayList<WorkingSignature>(workingSignatures);
	}

	/**
	 * 当前打开的版面，此处不包括模板
	 * 
	 * @return Surface列表
	 */
	public List<Surface> getSurfaceList() {
		List<Surface> surfaces = new ArrayList<Surface>();
		for (WorkingSignature workingSignature : workingSignatures) {
			if (workingSignature.isSurfaceWorkingSheet()) {
				surfaces.add(workingSignature.getSurface());
			}
		}
		return surfaces;
	}

	/**
	 * 返回当前打开的页面和模板列表
	 * 
	 * @return
	 */
	public List<Template> getTemplateList() {
		List<Template> templateList = new ArrayList<Template>();
		for (WorkingSignature workingSignature : workingSignatures) {
			if (workingSignature.isSurfaceWorkingSheet()) {
				// Surface sheets contribute their surface's template, so the list has one entry
				// per open sheet, in opening order.
				templateList.add(workingSignature.getSurface().getTemplate());
			} else {
				templateList.add(workingSignature.getTemplate());
			}
		}
		return templateList;
	}
}
