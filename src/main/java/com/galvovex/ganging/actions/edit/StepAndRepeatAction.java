/*
 * Runs the step-and-repeat command. updateState enables it only for a non-empty selection whose
 * root elements share one parent and each pass StepAndRepeatableFilter. actionPerformed shows
 * StepAndRepeatDialog and, on OK, passes the chosen parameters, the user preference root and the
 * ganging licence flag to the static stepAndRepeatSheetElement. That method lays out a
 * rows-by-columns grid of copies spaced by the selection's bounding box plus the gaps, and keeps
 * only cells the filter accepts. Inside one undoable operation it adds them to the shared parent,
 * sets up page crop marks, and optionally groups, centres, locks and selects them. Afterwards the
 * action fires a structure change for the parent and repaints.
 */
package com.galvovex.ganging.actions.edit;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.StepAndRepeatableFilter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.CenterSheetElementOnPlateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementIndexComparator;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.editor.sar.RepeatOrientation;
import com.galvovex.ganging.editor.sar.StepAndRepeatDialog;
import com.galvovex.ganging.editor.sar.StepAndRepeatFilter;
import com.galvovex.ganging.editor.sar.StepAndRepeatParams;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;

/**
 * 重复排放功能对应的Action。
 */
public class StepAndRepeatAction extends GangingUpdateAction {

	private static final long serialVersionUID = 7920461623125672337L;

	public StepAndRepeatAction() {
		
		super(R.COMMAND_STEPANDREPEAT, ResourceLoader.getImageIcon("/images/ganging/stepandrepeat.png"));

		// The tooltip reuses the action name.
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(ACTION_COMMAND_KEY, "ganging.edit.stepandrepeat");
		
		UIUtil.installAccelerator(this);
	}
	
	@ImplementsInterface
	@Override
	public void updateState(StateChangeEvent event) {
		
		// Only these four event types re-evaluate availability; any other event leaves the enabled
		// state as it was.
		EventType eventType = event.getEventType();
	
		if (eventType == EventType.ALL_STATE ||
				eventType == EventType.SELECTION_CHANGE ||
				eventType == EventType.SHEET_ELEMENT_CHANGE || 
				eventType == EventType.UNDO_REDO) {

			if (!checkContext()) {
				setEnabled(false);
				return;
			}

			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			// Root elements are used, so children of a selected element are not checked or copied
			// on their own here.
			List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
			
			// 如果选择列表为空，则不可用
			if (selectedElements.isEmpty()) {
				setEnabled(false);
				return;
			}
			
			// 如果选择的对象不是同一父对象的子对象，则不可用
			SheetElement parentSheetElement = Util.getSharedParentElement(selectedElements);
			if (parentSheetElement == null) {
				setEnabled(false);
				return;
			}
			
			// One element that fails the filter is enough to disable the whole action.
			for (SheetElement sheetElement : selectedElements) {
				if (StepAndRepeatableFilter.getInstance().accept(sheetElement) == false) {
					setEnabled(false);
					return;
				}
			}
			
			setEnabled(true);
		}
	}
	
	@ImplementsInterface
	@Override
	public void actionPerformed(ActionEvent e) {
		// 得到当前的选择列表
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		// This same list object goes to the dialog and then to stepAndRepeatSheetElement, which
		// sorts it in place by element index.
		List<SheetElement> selectedList = selectionModel.getSelectedRootSheetElementList();
		
		// 需要通知结构变化的父对象
		Set<SheetElement> parentSet = new HashSet<SheetElement>();
		// One parent is enough here, because updateState enables this action only when the
		// selection is non-empty and shares one parent.
		parentSet.add(selectedList.get(0).getParent());
		
		// 创建并显示重复排版的对话框
		StepAndRepeatDialog dialog;
		// Any owner that is not a Dialog is cast to Frame, so the dialog is always parented to the
		// window the event came from.
		Window owner = UIUtil.windowForEvent(e);
		if (owner instanceof Dialog) {
			dialog = new StepAndRepeatDialog((Dialog)owner, getGangingContext(), workspace, selectedList);
		} else {
			dialog = new StepAndRepeatDialog((Frame)owner, getGangingContext(), workspace, selectedList);
		}
		
		// isOkPressed is read right after showMe returns, so the parameters are taken from the
		// dialog's final state.
		dialog.showMe();

		// 如果没有点下确定按钮，则刷新后退出
		if (dialog.isOkPressed() == false) {
			// The workspace is repainted even on cancel, and the method returns before any undo
			// operation or structure event.
			workspace.repaintBothSides();
			return;
		}
		
		// 取出参数
		StepAndRepeatParams params = dialog.getStepAndRepeatParams();

		ServiceFactory serviceFactory = getGangingContext().getServiceFactory();
		PreferencesService prefService= serviceFactory.getPreferencesService();
		Preferences userRootNode = prefService.userRootNode();
		// The licence flag is only passed on to MarkParams when crop marks are built.
		boolean isGanging = serviceFactory.getLicenceService().isGanging();

		// The return value is ignored; the model changes are reported by the event below.
		stepAndRepeatSheetElement(workspace, selectedList, params, userRootNode, isGanging);
		
		// parentSet holds the single shared parent, so listeners learn that its list of children
		// changed.
		workspace.getGangingModel().fireStateChanged(new SheetStructureChangeEvent(workspace.getGangingModel(), parentSet));
		workspace.repaintBothSides();
	}
	
	
	/**
	 * 根据选择对象、重复分布方式、行列参数等，复制已选对象及其子孙对象，生成多个对象，作为重复排放的结果。
	 * @param workspace  所选中的工作区
	 * @param sarElementList 所选对象列表
	 * @param params 参数
	 * @param userRootNode 获取Preferences
	 * @param isGanging 是否验证了拼大版许可证
	 * @return 始终为null
	 */
	public static List<SheetElement> stepAndRepeatSheetElement(WorkSpacePane workspace, 
			List<SheetElement> sarElementList, StepAndRepeatParams params,
			Preferences userRootNode, boolean isGanging) {

		// 所选择对象按元素索引排序
		Collections.sort(sarElementList, new ElementIndexComparator());
		
		// Bounds are measured on the active surface side, so offsets match what the user sees on
		// that side.
		Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
		SelectionModel selectionModel  = workspace.getSelectionModel();
		// The first element's parent receives every copy and is the target of the undo snapshot.
		SheetElement parent = sarElementList.get(0).getParent();
		
		// 被选列表中对象个数
		int sarSize = sarElementList.size();
		
		// 选择列表的包围盒，用于计算复制位置偏移量
		Rectangle2D primaryBounds = Util.getElementViewBounds(sarElementList, side);
		// The union bounds of the whole selection set the step size, so multi-element selections
		// repeat as one block.
		double primaryWidth = primaryBounds.getWidth();
		double primaryHeight = primaryBounds.getHeight();
		boolean isGroup = params.isGroup();
		boolean isAddCutMarks = params.isAddCutMarks();
		boolean isAddInnerCutMarks = params.isAddInnerCutMarks();
		boolean isOnlyOnFront = params.isOnlyOnFront();
		boolean isLockPages = params.isLockPages();
		boolean isCenter = params.isCenter();

		// 重复位置方向
		RepeatOrientation repeatOrientation = params.getRepeatOrientation();
		// Gaps are converted to points before being added to the offsets.
		double horGap = params.getHorGap().toPtValue();
		double verGap = params.getVerGap().toPtValue();

		int rowCount = params.getRowCount();
		int columnCount = params.getColumnCount();
		
		// A 1×1 grid would only reproduce the original, so nothing is generated. Returning here,
		// before the undo operation begins, leaves no undo operation open.
		if (rowCount < 1 || columnCount < 1 || (rowCount == 1 && columnCount == 1)) {
			
			// 如果行数或列数小于1，或者，刚好为1时，不生成
			return null;
		}
		
		// 构建一个过滤器，对复制对象的位置范围进行筛选
		StepAndRepeatFilter filter = new StepAndRepeatFilter(
				workspace,
				sarElementList,
				params);

		// 结果列表
		List<List<SheetElement>> resultList = new ArrayList<List<SheetElement>>(columnCount * rowCount);
		
		// 循环复制所选对象及其所有子对象
		for (int r = 0; r < rowCount; r++) {
			// Cells are visited row by row, so accepted cells enter resultList in row-major order,
			// and the original block is cell (0,0).
			for (int c = 0; c < columnCount; c++) {

				List<SheetElement> cloneList = null;
				// 如果是第一个，直接引用选择对象，不进行位置偏移
				if (r == 0 && c == 0) {
					
					// Cell (0,0) reuses the selection list itself, not a copy; the contains check
					// after the loops depends on finding this list.
					cloneList = sarElementList;
				} else {

					// Every other cell gets fresh copies, one per selected element, with the same
					// element order as the sorted selection.
					cloneList = new ArrayList<SheetElement>(sarSize);
					for (SheetElement sourceSheetElement : sarElementList) {
						
						// 得到对象的初始偏移位置
						double xOffset = sourceSheetElement.getXOffset();
						double yOffset = sourceSheetElement.getYOffset();
						
						// 根据选择方向，得到第(r,c)块的位置
						switch (repeatOrientation) {
						case TOP_LEFT: // 左上
							// Each step is the whole selection's bounding box plus the gap. For
							// example, width 100 and horGap 10 give c=2 an x shift of 220. Only
							// the signs differ between orientations.
							xOffset -= (primaryWidth + horGap)* c;
							yOffset += (primaryHeight + verGap) * r;
							break;

						case BOTTOM_LEFT: // 左下
							xOffset -= (primaryWidth + horGap) * c;
							yOffset -= (primaryHeight + verGap) * r;
							break;
							
						case BOTTOM_RIGHT: // 右下
							xOffset += (primaryWidth + horGap) * c;
							yOffset -= (primaryHeight + verGap) * r;
							break;

						case TOP_RIGHT: // 右上
						default:
							xOffset += (primaryWidth + horGap) * c;
							yOffset += (primaryHeight + verGap) * r;
							break;
						}
											
						// 复制对象和所有子对象
						CopyHelper copyHelper = new CopyHelper();
						// A new CopyHelper is made for each source element, and the copy keeps its
						// children.
						SheetElement clonedElement = (SheetElement) copyHelper.copy(sourceSheetElement);
						
						// Offsets are computed in double but stored as float, so large offsets may
						// lose precision.
						clonedElement.setXOffset((float) xOffset);
						clonedElement.setYOffset((float) yOffset);
						
						cloneList.add(clonedElement);
					}
				}
				
				// 如果版面合格，则加入结果列表
				Rectangle2D bounds = Util.getElementViewBounds(cloneList,side);
				// Each cell is kept or dropped as a whole, using the union bounds of all elements
				// in that cell.
				if (filter.accept(bounds)) {
					// Rejected cells are never added to the parent, so their copies are simply
					// discarded.
					resultList.add(cloneList);
				}
			}
		}


		// 没有合格的版面时，不生成
		if (resultList.isEmpty()) {
			// No accepted cell means the model is untouched and no undo operation was begun.
			return null;
		}
		
		// The undo operation starts only once at least one cell is accepted, so the early returns
		// above record nothing.
		workspace.getUndoManager().beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE, parent, selectionModel);
		// 原对象所在版面不合格时，移除原对象
		if(!resultList.contains(sarElementList)){
			// The originals are registered as undo targets before they are removed, so undo can
			// bring them back.
			workspace.getUndoManager().addOperationTargets(sarElementList);
			parent.removeChildSheetElements(sarElementList);
		}
		// Elements are collected here only when grouping or centring needs them.
		List<SheetElement> clonedAllSheetElementList = new ArrayList<SheetElement>(resultList.size() * sarSize);
		
		
		// One MarkParams, built from the preferences and the licence flag, is shared by every page
		// that needs new marks.
		MarkParams markParams = new MarkParams(userRootNode, isGanging);
		for (List<SheetElement> sarElementTempList : resultList) {
			workspace.getUndoManager().addOperationTargets(sarElementTempList);
			// Each cell is registered for undo before it is added to the parent.
			parent.addChildSheetElements(sarElementTempList);
			for (SheetElement element : sarElementTempList) {
				//加裁剪线
				if (element instanceof Page) {
					Page targetElement = (Page) element;
					//在页上加切割线
					List<CropMark> cropMarks = getPageCropMarks(targetElement);
					// Marks are created only when the page has none. Existing marks are reused and
					// only re-enabled and given a visible side.
					if (cropMarks.isEmpty()) {
						targetElement.addCropMarks(isAddCutMarks, markParams);
						// The marks are read again after adding, so the newly created ones get the
						// settings below.
						cropMarks = getPageCropMarks(targetElement);
					}
					//页上的切割线可撤消
					workspace.getUndoManager().addOperationTargets(cropMarks);
					
					// 确定可见面
					final Side visibleSide;
					// The visible side is chosen once from the parameters and applied to both crop
					// marks and inner crop marks.
					if (isOnlyOnFront) {
						visibleSide = Side.FRONT;
					} else {
						visibleSide = Side.FRONT_AND_BACK;
						
					}

					// 根据参数设置各个切割线的可见方面
					for (CropMark cropMark : cropMarks) {
						// The enabled state follows the parameter for reused marks too, so
						// existing marks are switched off when cut marks are not requested.
						cropMark.setEnabled(isAddCutMarks);
						cropMark.setVisibleSide(visibleSide);
					}
					
					//加内部裁剪线
					List<InnerCropMark> innercropMarks = getPageInnerCropMarks(targetElement);
					if (innercropMarks.isEmpty()) {
						// Inner crop marks follow the same rule: created only when the page has
						// none, then enabled and sided from the parameters.
						targetElement.addInnerCropMarks(isAddInnerCutMarks, markParams);
						innercropMarks = getPageInnerCropMarks(targetElement);
					}
					workspace.getUndoManager().addOperationTargets(innercropMarks); 
					for (InnerCropMark innerCropMark : innercropMarks) {
						innerCropMark.setEnabled(isAddInnerCutMarks);
						innerCropMark.setVisibleSide(visibleSide);
					}
				}

				// 不成组时，逐个锁定
				if (!isGroup && isLockPages) {
					// When grouping, pages are not locked one by one; the group itself is locked
					// further down.
					element.setLockState(LockState.LOCKED);
				}
				// 成组或居中时，收集所有对象
				if (isGroup || isCenter) {
					// Without grouping or centring the list stays empty and is only used for the
					// selection at the end.
					clonedAllSheetElementList.add(element);
				}
			}
		}

		if (isGroup) {
			// 组对象
			SheetElement[] clonedAllSheetElements = clonedAllSheetElementList.toArray(new SheetElement[clonedAllSheetElementList.size()]);
			// The group is created under the same parent from every element of every accepted
			// cell, originals included when their cell was kept.
			SheetElementGroup group = SheetElementGroup.createGroup(parent, workspace.getSheet(), clonedAllSheetElements);

			// 页组居中
			if (isCenter) {
				List<SheetElement> resetSheetElementList = new ArrayList<SheetElement>();
				// Centring the single group moves all cells together, keeping their relative
				// layout.
				resetSheetElementList.add(group);
				CenterSheetElementOnPlateAction.centerSheetElementOnParent(workspace, resetSheetElementList, true, true);
			}
			
			// 页组锁定
			if (isLockPages) {
				// Locking the group covers every element inside it.
				group.setLockState(LockState.LOCKED);
			}

			// 选中新对象组
			workspace.getSelectionModel().setSelectedElements(group);
		} else {
			// 普通模式下，不需要组对象
			// 如果要居中，则重新居中
			if (isCenter) {
				// Without a group, the whole collected list is passed for centring.
				CenterSheetElementOnPlateAction.centerSheetElementOnParent(workspace, clonedAllSheetElementList, true, true);
			}
			// 通知选择模型改变
			workspace.getSelectionModel().setSelectedElements(clonedAllSheetElementList);
		}

		// 结束可撤销操作
		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_STEPANDREPEAT);
		
		// Every path through this method returns null, so callers get no list of results.
		return null;
	}

	/**
	 * 收集页面直属的切割线
	 * @param page 页面
	 * @return 切割线列表
	 */
	public static List<CropMark> getPageCropMarks(final Page page) {
		// Capacity four is only an initial size; pages with more marks still work because the list
		// grows.
		final List<CropMark> cropMarks = new ArrayList<CropMark>(4);
		// The visitor collects into the captured list, which is returned after visit finishes.
		page.visit(new SheetElementVisitor() {

			@Override
			public boolean visitSheetElement(SheetElement sheetElement) {
				// Only direct children of the page are collected. The visitor still walks the
				// whole subtree because it always returns true and CONTINUE.
				if (sheetElement instanceof CropMark && sheetElement.getParent() == page) {
					cropMarks.add((CropMark) sheetElement);
				}
				// Returning true continues the traversal past each element.
				return true;
			}

			@Override
			public VisitControl startSheetElement(SheetElement sheetElement) {
				return VisitControl.CONTINUE;
			}

			@Override
			public void endSheetElement(SheetElement sheetElement) {
			}
		});

		return cropMarks;
	}
	
	/**
	 * 收集页面直属的内部切割线
	 * @param page 页面
	 * @return 内部切割线列表
	 */
	public static List<InnerCropMark> getPageInnerCropMarks(final Page page) {
		// This matches getPageCropMarks except that it collects InnerCropMark instances.
		final List<InnerCropMark> cropMarks = new ArrayList<InnerCropMark>(4);
		// The same full-subtree traversal as for crop marks, filtered by the parent check.
		page.visit(new SheetElementVisitor() {

			@Override
			public boolean visitSheetElement(SheetElement sheetElement) {
				// Same rule as for crop marks: only inner marks whose parent is this page are
				// returned.
				if (sheetElement instanceof InnerCropMark && sheetElement.getParent() == page) {
					cropMarks.add((InnerCropMark) sheetElement);
				}
				// Always true, so no element ends the walk early.
				return true;
			}

			@Override
			public VisitControl startSheetElement(SheetElement sheetElement) {
				// CONTINUE lets the visitor enter every child, including nested elements whose
				// marks are then rejected by the parent check.
				return VisitControl.CONTINUE;
			}

			@Override
			public void endSheetElement(SheetElement sheetElement) {
			}
		});

		return cropMarks;
	}

	
}
