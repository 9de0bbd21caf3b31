/*
 * Ungroups the group elements among the active workspace's selected root elements. The selection
 * is filtered into an ordered, duplicate-free set of groups that excludes Impose elements.
 * updateState enables the action on full-state, selection or structure events only when that set
 * is non-empty. actionPerformed wraps the whole split in one undoable operation. It registers
 * every group, its parent and its children as targets before changing anything, splits each group,
 * selects the released elements, closes the operation under the ungroup label and repaints both
 * sides.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 分解选中的组对象 
 */
public class SplitGroupAction extends AbstractUpdateAction {

	public SplitGroupAction() {
		super(R.COMMAND_UNGROUP, ResourceLoader.getImageIcon("/images/ganging/ungroup.png"));
		putValue(SHORT_DESCRIPTION, R.COMMAND_UNGROUP_SELECTIONS);
		putValue(ACTION_COMMAND_KEY, "ganging.object.ungroup");
		UIUtil.installAccelerator(this);
	}
	
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE 
				|| eventType == EventType.SHEET_STRUCTURE_CHANGE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			Set<AbstractSheetElementGroup> groupSet = getSelectedGroupSet();
			if (groupSet.isEmpty()) {
				setEnabled(false);
			} else {
				setEnabled(true);
			}
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SheetUndoManager undoManager = workspace.getUndoManager();
		// The snapshot covers both properties and structure and is opened before any split so the
		// undo step can restore the groups; the selection model is passed along with it.
		undoManager.beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE, workspace.getSelectionModel());
	
		// Records parents already registered, so a parent shared by several selected groups is
		// added as a target only once.
		Set<SheetElement> parentSet = new HashSet<SheetElement>();
		List<SheetElement> splitElements = new ArrayList<SheetElement>();	
		Set<AbstractSheetElementGroup> groupSet = getSelectedGroupSet();
		for (AbstractSheetElementGroup group : groupSet) {
			SheetElement groupParent = group.getParent();
			undoManager.addOperationTargets(group);
			if (!parentSet.contains(groupParent)) {
				undoManager.addOperationTargets(groupParent);
				parentSet.add(groupParent);
			}
			// All targets are registered before the structure changes, since the split that
			// follows alters the group and its children.
			undoManager.addOperationTargets(Util.getElementChildrenList(group,false));
			if (group instanceof SheetElementGroup) {
				List<SheetElement> elements = SheetElementGroup.splitGroup(workspace.getSheet(),
						(SheetElementGroup)group);
				splitElements.addAll(elements);				
			} else if (group instanceof Impose) {
				List<SheetElement> elements = Impose.splitImpose((Impose)group);
				splitElements.addAll(elements);		
			}
		}
		// The selection is replaced by the elements released from the split groups, in the order
		// those groups appeared in the selection.
		workspace.getSelectionModel().setSelectedElements(splitElements);
		// Finishing records one undo step named by the ungroup tip; the repaint follows so that
		// both sides show the new structure.
		undoManager.finishUndoableOperation(R.COMMAND_UNGROUP_TIP);
		workspace.repaintBothSides();
	}

	private Set<AbstractSheetElementGroup> getSelectedGroupSet() {
		SelectionModel selectionModel = workspaceContext
				.getActiveWorkspace().getSelectionModel();
		// LinkedHashSet keeps the selection order and drops any element listed twice.
		Set<AbstractSheetElementGroup> groupSet = new LinkedHashSet<AbstractSheetElementGroup>();
		List<SheetElement> elements = selectionModel
				.getSelectedRootSheetElementList();
		for (SheetElement element : elements) {
			if (element instanceof AbstractSheetElementGroup
					&& !(element instanceof Impose)) {
				groupSet.add((AbstractSheetElementGroup) element);
			}
		}
		return groupSet;
	}
}
