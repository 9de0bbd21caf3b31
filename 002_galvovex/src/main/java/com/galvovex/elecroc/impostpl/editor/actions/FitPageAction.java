/*
 * Resizes the bleed box of each selected page on the active surface side to the width and height
 * of that side's page source. updateState runs on all-state, selection, element and structure
 * events. It enables the action only when every selected root element is a Page outside an Impose
 * whose active-side content has a page source. actionPerformed relies on that check: it casts each
 * root to Page and reads its page source with no further tests. All resizes form one undoable
 * operation, followed by a repaint of both sides.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

/**
 * 适合操作的Action.<br>
 * 只有选中的元素都是不在IMPOSE中的Page且当前面中有页源，才可以执行该Action<br>
 * 执行动作是按当前面的页源大小来改变页在当前面的出血框大小.
 */
public class FitPageAction extends AbstractUpdateAction {

	/**
	 * 序列化ID.
	 */
	private static final long serialVersionUID = -3049035096345634705L;

	/**
	 * 构造器.
	 */
	public FitPageAction() {
		this.putValue(Action.NAME, R.GANGING_FIT);
		this.putValue(Action.SMALL_ICON,
				ResourceLoader.getImageIcon("/images/ganging/fit.png"));
		this.putValue(Action.SHORT_DESCRIPTION, R.GANGING_FIT);
		this.putValue(Action.ACTION_COMMAND_KEY, "ganging.object.fit");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		final EventType eventType = event.getEventType();
		// Other event types leave the enabled state as it was; undo and redo events, for example,
		// are not handled here.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE
				|| eventType == EventType.SHEET_STRUCTURE_CHANGE) {

			if (!this.checkContext()) {
				this.setEnabled(false);
				return;
			}
			final WorkSpacePane workspace = this.workspaceContext
					.getActiveWorkspace();
			final SelectionModel selectionModel = workspace.getSelectionModel();
			final GangingModel gangingModel = workspace.getGangingModel();
			final Side side = gangingModel.getActiveSurfaceSide().getSide();
			if (selectionModel.isSelectionEmpty()) {
				this.setEnabled(false);
				return;
			}
			final List<SheetElement> selectedElements = selectionModel
					.getSelectedRootSheetElementList();
			if (selectedElements.isEmpty()) {
				this.setEnabled(false);
				return;
			}

			// One failing element disables the whole action. Three selected pages where one sits
			// inside an Impose, or one lacks a source on the active side, leave it disabled.
			for (final SheetElement element : selectedElements) {
				if (!(element instanceof Page)
						|| element.getParent() instanceof Impose) {
					this.setEnabled(false);
					return;
				}
				if (element instanceof Page) {
					final PageSource pageSource = ((Page) element)
							.getPageContent(side).getPageSource();
					if (pageSource == null) {
						this.setEnabled(false);
						return;
					}
				}
			}
			// Reached only when the list was non-empty and every element passed both the parent
			// test and the page-source test.
			this.setEnabled(true);
		}
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		final WorkSpacePane workspace = this.workspaceContext
				.getActiveWorkspace();
		// 选择模型
		final SelectionModel selectionModel = workspace.getSelectionModel();
		// 瓦片模型
		final GangingModel gangingModel = workspace.getGangingModel();

		final List<SheetElement> selElements = selectionModel
				.getSelectedRootSheetElementList();// 当前选中的多个Page
		final Side side = gangingModel.getActiveSurfaceSide().getSide();// 当前活动面
		// The selected roots are handed to the undo manager before any bleed view changes, and
		// finishUndoableOperation closes the step under the GANGING_FIT_MODIFY label.
		workspace.getUndoManager().beginUndoableOperation(selElements);
		for (final SheetElement element : selElements) {
			// 获取当前Page
			final Page page = (Page) element;
			// 获取当前面的页源
			final PageSource pageSource = page.getPageContent(side)
					.getPageSource();
			// For a page source 210 wide and 297 high, the bleed view becomes 210 by 297 in the
			// same units, whatever its size was before; only size is set here, never position.
			final float pageWidth = pageSource.getPageWidth();
			// 获取页的高度
			final float pageHeight = pageSource.getPageHeight();
			// 获取出血外观对象
			final ElementView view = page.getBleedElementView(side);
			view.setViewWidth(pageWidth);// 改变出血框宽度
			view.setViewHeight(pageHeight);// 改变出血框高度
		}
		workspace.getUndoManager().finishUndoableOperation(R.GANGING_FIT_MODIFY);
		workspace.repaintBothSides();
	}

}
