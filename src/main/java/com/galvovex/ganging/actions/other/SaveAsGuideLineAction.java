/*
 * Saves the current sheet's guide lines as a named template through the guide-line service. It
 * also provides the selection dialog used by the load and delete actions. The action is enabled
 * only when the active workspace's guide-line manager holds at least one line. On activation it
 * copies the surface or signature template, strips the non-background elements from its first
 * sheet, asks for a unique non-blank name and saves the copy.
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
	
	//应用程序框架对象
	private GangingFrame gangingContext;

	/**
	 * 构造方法
	 * @param gangingContext 应用程序框架对象
	 */
	public SaveAsGuideLineAction(GangingFrame gangingContext) {
		super();
		
		this.gangingContext = gangingContext;

		putValue(NAME, R.GANGING_GUIDELINE_SAVE);
		putValue(SHORT_DESCRIPTION, R.GANGING_GUIDELINE_SAVE);
		putValue(ACTION_COMMAND_KEY, "impostpl.saveasguideline");

		UIUtil.installAccelerator(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();

		// Undo/redo and sheet-structure changes can add or remove guide lines, so those events
		// recompute the enabled state too.
		if(eventType == EventType.ALL_STATE || eventType == EventType.UNDO_REDO || eventType == EventType.SHEET_STRUCTURE_CHANGE) {
			if(! checkContext()) {
				setEnabled(false);
			}
			else {
				WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
				GuideLineManager guideLineManager = workspace.getGuideLineManager();
				// With zero guide lines there is nothing to save, so the action is disabled.
				setEnabled(guideLineManager.getGuildLineCount() >= 1);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window win = UIUtil.windowForEvent(e);
		
		// Assumes a current working signature exists, which the enabled state is meant to ensure.
		WorkingSignature workingSheet = gangingContext.getCurrentWorkingSignature();
		final ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		final GuideLineService guideLineService = serviceFactory.getGuideLineService();
		
		//获取要保存的模板，删除非辅助线元素、只留辅助线
		Template saveTemplate = null;
		String name = null;
		CopyHelper copyHelper = new CopyHelper(true);
		// For a surface sheet, the surface's template is copied and the surface's name is used.
		// Otherwise the signature template is copied and the copy's own name is used.
		if(workingSheet.isSurfaceWorkingSheet()) {
			Surface curSurface = workingSheet.getSurface();
			Template curTemplate = curSurface.getTemplate();
			saveTemplate = (Template) copyHelper.copy(curTemplate);
			name = curSurface.getName();
		}
		else {
			Template curTemplate = workingSheet.getTemplate();
			saveTemplate = (Template) copyHelper.copy(curTemplate);
			name = saveTemplate.getName();
		}
		
		// Only the first sheet of the copied signature is filtered.
		Sheet sheet = saveTemplate.getSignature().getSheet(0);//获取到的就是正面workingSheet
		final List<SheetElement> filterElement = new ArrayList<SheetElement>();//保存模板中的非背景元素
		SheetElement sheetRoot = sheet.getRootSheetElement();
		// The visitor asks to skip the root and each background element themselves, and to skip
		// the children of every other element. visitSheetElement records each visited element that
		// is not a background element.
		sheetRoot.reverseVisit(new SheetElementVisitor() {
			
			@ImplementsInterface
			public VisitControl startSheetElement(SheetElement sheetElement) {
				SheetElement parent = sheetElement.getParent();
				if(parent == null || sheetElement instanceof BackgroundSheetElement) {
					return VisitControl.SKIP_SELF;
				}
				else {
					return VisitControl.SKIP_CHILDREN;
				}
			}
			
			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {
				//reserved
			}
			
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				if(!(sheetElement instanceof BackgroundSheetElement)) {
					filterElement.add(sheetElement);
				}
				return true;
			}
		});
		
		// Removal happens after the traversal, so the tree is not changed while it is being
		// walked. Each element is detached from its own parent.
		for(SheetElement element : filterElement) {
			SheetElement parent = element.getParent();
			parent.removeChildSheetElement(element);
		}
		
		//保存
		String newName = name + "_辅助线";
		// Prompts again, pre-filled with the last entry, until the user cancels or checkName
		// accepts.
		while (true) {
			newName = UIUtil.inputName(win, R.GANGING_GUIDELINE_NAME_INPUT, R.GANGING_GUIDELINE_SAVE_TITLE, newName, 100);
			if(newName == null) {
				break;
			}
			if(checkName(newName, win, guideLineService)) {
				break;
			}
		}

		// On cancel the filtered copy is dropped and nothing is saved.
		if(newName != null) {
			saveTemplate.setName(newName);
			guideLineService.save(saveTemplate);
		}
	}

	/**
	 * Returns false and shows a message for a blank or whitespace-only name, such as "  ". It also
	 * returns false when the service already holds that name, since existing guide lines are never
	 * overwritten. Any other name returns true.
	 */
	private boolean checkName(String name, Component comp, GuideLineService service) {
		if(name == null || "".equals(name.trim())) {
			JOptionPane.showMessageDialog(comp, R.GANGING_GUIDELINE_NAME_TIP, R.GANGING_GUIDELINE_SAVE_TITLE, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		boolean bFind = service.findByName(name) != null;
		if(bFind) {
			JOptionPane.showMessageDialog(comp, R.GANGING_GUIDELINE_SAME, R.GANGING_GUIDELINE_SAVE_TITLE, JOptionPane.ERROR_MESSAGE);
		}

		return !bFind;
	}

	/**
	 * 由外部Action调用，显示辅助线管理的列表对话框，供加载、删除使用
	 * @param parentComp 父组件对象
	 * @param dialogTitle 对话框标题
	 * @param listTitle 列表标题
	 * @param service 服务对象
	 * @return 选中的模板列表
	 */
	public static final List<Template> showGuideLineManagerDialog(Component parentComp,String dialogTitle,String listTitle,GuideLineService service){
		// Lists every stored guide-line template. The result is whatever the selection pane
		// returns, so callers check it for null and for an empty list.
		List<Template> templates = service.findAll();
		ObjectSelectionPane<Template> selection = new ObjectSelectionPane<Template>(templates);
		List<Template> selectedList = selection.showDialog(parentComp, dialogTitle, listTitle, false);
		return selectedList;
	}
	
}
