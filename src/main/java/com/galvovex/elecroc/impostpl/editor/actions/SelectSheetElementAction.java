/*
 * Swing actions that replace the active workspace's selection with the sheet elements picked by a
 * SelectType filter. getChildrenElementList collects the candidates by walking the sheet's root
 * element in reverse. The walk skips background elements themselves, leaves out guide lines and
 * center or central marks together with their subtrees, and does not descend into pages or groups.
 * For most types, accept decides membership: checkContext enables an action once any candidate
 * passes, and getNeedToSelected collects all candidates that pass. SAME_TYPE works from the
 * primary selection instead, selecting it along with every candidate of exactly the same class.
 * createActionGroup places four of these actions in one popup menu.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CenterMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CentralMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLine;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class SelectSheetElementAction extends AbstractUpdateAction {
	private static final long serialVersionUID = -4246407852993522036L;

	/**
	 * Decides both whether this action is enabled and which elements it selects.
	 */
	private SelectType selectType;

	public SelectSheetElementAction(SelectType selectType) {
		this.putValue(Action.NAME, selectType.getName());
		this.putValue(Action.SHORT_DESCRIPTION, selectType.getName());
		// The command key comes from the enum constant's name; for example, ALL_PAGE gives
		// "impostpl.select.all_page".
		this.putValue(Action.ACTION_COMMAND_KEY,
				selectType.getActionCommandKey());
		this.selectType = selectType;
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();

		List<SheetElement> needToSelectedList = selectType
				.getNeedToSelected(workspaceContext);

		// For SAME_TYPE the list passed here begins with the current primary element.
		selectionModel.setSelectedElements(needToSelectedList);

		workspace.requestFocusInWindow();
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only all-state and selection-change events recompute the state. SAME_TYPE needs the
		// selection-change event because its enablement depends on the primary selection.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE) {
			if (!checkContext()) {
				this.setEnabled(false);
				return;
			}

			boolean b = selectType.checkContext(workspaceContext);

			this.setEnabled(b);
		}
	}

	enum SelectType implements SheetElementFilter {
		ALL(R.WORD_SELECTALL) {
			@ImplementsInterface
			public boolean accept(SheetElement element) {
				return true;
			}
		},
		ALL_PAGE(R.COMMAND_PAGES_SELECTALL) {
			@ImplementsInterface
			public boolean accept(SheetElement element) {
				return element instanceof Page;
			}
		},
		ALL_ACCESSORY_PAGE(R.COMMAND_GUTTER_SELECTALL) {
			@ImplementsInterface
			public boolean accept(SheetElement element) {
				return false;
			}
		},
		ALL_MARK(R.COMMAND_MARKS_SELECTALL) {
			@ImplementsInterface
			public boolean accept(SheetElement element) {
				return element instanceof Mark;
			}
		},
		SAME_TYPE(R.COMMAND_ELEMENTS_SLECTALL) {
			@Override
			public boolean checkContext(WorkspaceContext workspaceContext) {
				WorkSpacePane activeWorkspace = workspaceContext
						.getActiveWorkspace();
				SelectionModel selectionModel = activeWorkspace
						.getSelectionModel();
				// An empty selection disables SAME_TYPE. Otherwise it is enabled whenever the
				// primary element passes accept, even if no other element shares its class.
				if (!selectionModel.isSelectionEmpty()) {
					SheetElement primaryElement = selectionModel
							.getPrimarySelection();
					return this.accept(primaryElement);
				}
				return false;
			}

			@Override
			public List<SheetElement> getNeedToSelected(
					WorkspaceContext workspaceContext) {
				WorkSpacePane workspace = workspaceContext
						.getActiveWorkspace();
				SheetElement primaryElement = workspace.getSelectionModel()
						.getPrimarySelection();
				// The primary element is added first and then skipped by identity in the loop, so
				// it appears once even when it is also a candidate.
				List<SheetElement> needToSelectedList = new ArrayList<SheetElement>();
				needToSelectedList.add(primaryElement);
				List<SheetElement> childrenList = SelectSheetElementAction
						.getChildrenElementList(workspaceContext);
				for (SheetElement sheetElement : childrenList) {
					if (sheetElement != primaryElement
							&& sheetElement.getClass() == primaryElement.getClass()) {
						needToSelectedList.add(sheetElement);
					}
				}
				return needToSelectedList;
			}

			@ImplementsInterface
			public boolean accept(SheetElement primaryElement) {
				// Rejects null, background elements, guide lines, center marks, children of a
				// group, and elements that come from a smart mark.
				boolean b = primaryElement != null
						&& !(primaryElement instanceof BackgroundSheetElement)
						&& !(primaryElement instanceof GuideLine)
						&& !(primaryElement instanceof CenterMark)
						&& !(primaryElement.getParent() instanceof AbstractSheetElementGroup)
						&& !primaryElement.isFromSmartMark();
				return b;
			}
		};

		private String name;

		/**
		 * <p>
		 * Description: 判断改工作区的sheetElement是否需要选择
		 * </p>
		 */
		public boolean checkContext(WorkspaceContext workspaceContext) {
			List<SheetElement> childrenList = SelectSheetElementAction
					.getChildrenElementList(workspaceContext);
			// A null or empty candidate list disables the action.
			boolean b = childrenList != null && !childrenList.isEmpty();
			if (b) {
				// Returns on the first accepted candidate, so the rest of the list is not checked.
				for (SheetElement element : childrenList) {
					if (this.accept(element)) {
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * <p>
		 * Description: 获取需要选择的sheetElement
		 * </p>
		 */
		public List<SheetElement> getNeedToSelected(
				WorkspaceContext workspaceContext) {
			List<SheetElement> needToSelectedList = new ArrayList<SheetElement>();
			List<SheetElement> childrenList = SelectSheetElementAction
					.getChildrenElementList(workspaceContext);
			// The result keeps the order of the reverse walk.
			for (SheetElement sheetElement : childrenList) {
				if (this.accept(sheetElement)) {
					needToSelectedList.add(sheetElement);
				}
			}
			return needToSelectedList;
		}

		public ImageIcon getImageIcon() {
			// Both the icon path and the command key use the lowercased constant name; for
			// example, ALL gives "/images/template/select_all.png".
			return ResourceLoader.getImageIcon("/images/template/select_"
					+ this.name().toLowerCase() + ".png");
		}

		public String getActionCommandKey() {
			return "impostpl.select." + this.name().toLowerCase();
		}

		private SelectType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

	}

	private static List<SheetElement> getChildrenElementList(
			WorkspaceContext workspaceContext) {
		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
		SheetElement rootElement = activeWorkspace.getSheet()
				.getRootSheetElement();
		final List<SheetElement> childrenList = new ArrayList<SheetElement>();
		// The same visitor gathers the candidates for every SelectType, so the skip rules in
		// startSheetElement apply to all of them.
		rootElement.reverseVisit(new SheetElementVisitor() {
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				// Returns true for every element; all filtering happens in startSheetElement.
				childrenList.add(sheetElement);
				return true;
			}

			@ImplementsInterface
			public VisitControl startSheetElement(SheetElement sheetElement) {
				if (sheetElement instanceof BackgroundSheetElement) {
					return VisitControl.SKIP_SELF;
				}
				if (sheetElement instanceof GuideLine
						|| sheetElement instanceof CenterMark
						|| sheetElement instanceof CentralMark) {
					return VisitControl.SKIP_CHILDREN_AND_SELF;
				}
				// Pages and groups are collected, but their children are not, so they are selected
				// as whole units.
				if (sheetElement instanceof Page
						|| sheetElement instanceof AbstractSheetElementGroup) {
					return VisitControl.SKIP_CHILDREN;
				}
				return VisitControl.CONTINUE;
			}

			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {
			}
		});
		return childrenList;
	}

	public static PopupMenuAction createActionGroup() {
		PopupMenuAction actGroup = new PopupMenuAction(
				new SelectSheetElementAction(SelectType.ALL),
				new SelectSheetElementAction(SelectType.ALL_PAGE),
				new SelectSheetElementAction(SelectType.ALL_MARK),
				new SelectSheetElementAction(SelectType.SAME_TYPE));
		actGroup.setName(WORD_CHOOSE);
		actGroup.setToolTipText(WORD_CHOOSE);
		actGroup.setIcon(ResourceLoader.getImageIcon("/images/template/select.png"));
		return actGroup;
	}
}
