/*
 * Offers a Swing action that saves the background of the current working sheet as a named
 * guide-line template. updateState enables the action only when the active workspace's guide-line
 * manager has at least one guide line. actionPerformed deep-copies the template, strips every
 * non-background element from the copy's first sheet, prompts for a unique name and hands the copy
 * to GuideLineService. A static helper lets callers pick stored guide-line templates from a
 * selection dialog.
 */
package com.galvovex.ganging.actions.other;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.ObjectSelectionPane;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.ganging.framework.GangingFrame;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.GuideLineService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class SaveAsGuideLineAction extends AbstractUpdateAction {
	private static final long serialVersionUID = 1506050073094424632L;
	/**
	 * Supplies the current working signature and the service factory in actionPerformed.
	 */
	private GangingFrame gangingContext;

	public SaveAsGuideLineAction(GangingFrame gangingContext) {
		this.gangingContext = gangingContext;
		putValue(NAME, R.GANGING_GUIDELINE_SAVE);
		putValue(SHORT_DESCRIPTION, R.GANGING_GUIDELINE_SAVE_TITLE);
		putValue(ACTION_COMMAND_KEY, "impostpl.saveasguideline");
		UIUtil.installAccelerator(this);
	}

	/**
	 * Only ALL_STATE, UNDO_REDO and SHEET_STRUCTURE_CHANGE events re-evaluate the enabled state;
	 * any other event leaves it as it was.
	 */
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE
				|| (eventType == EventType.UNDO_REDO
						|| eventType == EventType.SHEET_STRUCTURE_CHANGE)) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}

			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			GuideLineManager guideLineManager = workspace
					.getGuideLineManager();
			setEnabled(guideLineManager.getGuildLineCount() >= 1);
		}
	}

	/**
	 * Runs four steps in order (copy, filter, name, save); cancelling the name prompt leaves the
	 * copy unsaved and the live document untouched.
	 */
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window win = UIUtil.windowForEvent(e);
		WorkingSignature workingSheet = gangingContext
				.getCurrentWorkingSignature();
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		GuideLineService guideLineService = serviceFactory
				.getGuideLineService();

		// 1.复制背景组件
		Template saveTemplate = null;
		String name = null;
		// The template is copied so the element removal below changes only the copy and not the
		// template being edited.
		CopyHelper copyHelper = new CopyHelper(true);

		// A surface sheet takes its default name from the surface, otherwise from the copied
		// template itself.
		if (workingSheet.isSurfaceWorkingSheet()) {
			Surface curSurface = workingSheet.getSurface();
			Template curTemplate = curSurface.getTemplate();
			saveTemplate = (Template) copyHelper.copy(curTemplate);
			name = curSurface.getName();
		} else {
			Template curTemplate = workingSheet.getTemplate();
			saveTemplate = (Template) copyHelper.copy(curTemplate);
			name = saveTemplate.getName();
		}

		// 2.移除除了背景组件之外的元素
		Sheet sheet = saveTemplate.getSignature().getSheet(0);
		final List<SheetElement> filterElement = new ArrayList<SheetElement>();
		// startSheetElement returns SKIP_SELF for the root and for background elements and
		// SKIP_CHILDREN for any other element that has a parent; visitSheetElement collects every
		// non-background element it receives.
		sheet.getRootSheetElement().reverseVisit(
				new SheetElementVisitor() {

					public boolean visitSheetElement(SheetElement sheetElement) {
						if (sheetElement instanceof BackgroundSheetElement) {
							return true;
						}

						filterElement.add(sheetElement);
						return true;
					}

					public void endSheetElement(SheetElement sheetElement) {
					}

					public VisitControl startSheetElement(
							SheetElement sheetElement) {
						SheetElement parent = sheetElement.getParent();
						if (parent != null
								&& !(sheetElement instanceof BackgroundSheetElement)) {
							return VisitControl.SKIP_CHILDREN;
						}

						return VisitControl.SKIP_SELF;
					}
				});

		// Removal is done after the traversal so the tree is not modified while the visitor walks
		// it; each collected element is detached from its own parent.
		for (SheetElement element : filterElement) {
			SheetElement parent = element.getParent();
			parent.removeChildSheetElement(element);
		}

		// 3. 输入标准线名称
		String newName = name + "_GuideLine";
		// A null result means the user cancelled and nothing is saved; otherwise the entered text
		// becomes the next suggestion until checkName accepts it.
		while (true) {
			newName = UIUtil.inputName(win, R.GANGING_GUIDELINE_NAME_INPUT,
					R.GANGING_GUIDELINE_SAVE_TITLE, newName,
					100);
			if (newName == null) {
				return;// 取消操作
			}
			if (checkName(newName, win, guideLineService)) {
				break;// 名称合法
			}
		}

		// 4. 保存标准线
		if (newName != null) {
			saveTemplate.setName(newName);
			guideLineService.save(saveTemplate);
		}

	}

	/**
	 * Returns false with a warning for null or blank names and false with an error when
	 * findByName_2 finds a stored entry; the blank test trims, but the accepted name is used
	 * untrimmed.
	 */
	private boolean checkName(String name, Component comp,
			GuideLineService service) {
		if (name == null || "".equals(name.trim())) {
			JOptionPane.showMessageDialog(comp, R.GANGING_GUIDELINE_NAME_TIP,
					R.GANGING_GUIDELINE_SAVE_TITLE, JOptionPane.WARNING_MESSAGE);
			return false;
		}

		boolean bFind = service.findByName_2(name) != null;
		if (bFind) {
			JOptionPane.showMessageDialog(comp, R.GANGING_GUIDELINE_SAME,
					R.GANGING_GUIDELINE_SAVE_TITLE, JOptionPane.ERROR_MESSAGE);
		}

		return !bFind;
	}

	/**
	 * Loads every stored guide-line template and returns whatever the selection dialog returns for
	 * them.
	 */
	public final static List<Template> showGuideLineManagerDialog(
			Component parentComp, String dialogTitle, String listTitle,
			GuideLineService service) {
		List<Template> templates = service.findAll();
		ObjectSelectionPane<Template> selection = new ObjectSelectionPane<Template>(
				templates);
		List<Template> selectedList = selection.showDialog(parentComp,
				dialogTitle, listTitle, false);
		return selectedList;
	}

}
