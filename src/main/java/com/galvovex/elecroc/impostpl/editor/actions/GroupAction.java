/*
 * Groups the selected sibling elements on a sheet into one new group element. updateState enables
 * the action only when at least two root elements are selected, they share a parent, and none is a
 * background, an Impose or frozen. actionPerformed relies on those checks. It records the parent
 * and the elements for undo and builds the group under their shared parent. It then sets the
 * group's white substrate from the editor setting, copies a locked state onto the group, and makes
 * the group the only selection.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public class GroupAction extends AbstractUpdateAction {

	public GroupAction() {
		super(R.COMMAND_GROUP, ResourceLoader.getImageIcon("/images/ganging/group.png"));
		putValue(AbstractAction.SHORT_DESCRIPTION, R.GANGING_OBJECT_GROUP);
		putValue(AbstractAction.ACTION_COMMAND_KEY, "ganging.object.group");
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

			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			if (selectionModel.isSelectionEmpty()) {
				setEnabled(false);
				return;
			}

			List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
			if (selectedElements.size() < 2) {
				setEnabled(false);
				return;
			}
			// The elements must share a parent, because actionPerformed builds the group under the
			// parent of the first element.
			if (Util.getSharedParentElement(selectedElements) == null) {
				setEnabled(false);
				return;
			}
			// A single background, Impose or frozen element anywhere in the selection disables
			// grouping for the whole selection.
			for (SheetElement e : selectedElements) {
				if (e instanceof BackgroundSheetElement || e instanceof Impose
						|| e.getLockState() == LockState.FROZEN) {
					setEnabled(false);
					return;
				}
			}
			setEnabled(true);
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		workspace.getGangingModel();
		SelectionModel selectionModel = workspace.getSelectionModel();
		List<SheetElement> elementList = selectionModel.getSelectedRootSheetElementList();
		SheetElement[] elements = elementList.toArray(new SheetElement[elementList.size()]);
		// Taking the first element's parent is valid only because updateState has already required
		// a shared parent and at least two elements.
		SheetElement parent = elements[0].getParent();

		// The snapshot covers both properties and structure because grouping re-parents elements,
		// and the selection is recorded with it.
		workspace.getUndoManager().beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE,
				workspace.getSelectionModel());

		// The parent and the elements are registered as targets before createGroup changes the
		// tree, so undo can restore the original children.
		workspace.getUndoManager().addOperationTargets(parent);
		workspace.getUndoManager().addOperationTargets(elements);

		AbstractSheetElementGroup group = SheetElementGroup.createGroup(parent, workspace.getSheet(), elements);

		// 是否加白衬
		EditorSetting editorSetting = workspace.getEditorSetting();
		boolean addWhiteSubstrate = editorSetting.getBoolean(EditorSetting.ADD_PAGE_WHITESUBSTRATE);
		group.setWhiteSubstrate(addWhiteSubstrate);

		// if one of the sheetelement is locked, the group is locked
		for (SheetElement element : elements) {
			if (element.getLockState() == LockState.LOCKED) {
				group.setLockState(LockState.LOCKED);
				break;
			}
		}

		// The new group replaces the selection before the undo step is closed, so the group stays
		// selected after the command.
		selectionModel.setSelectedElements(group);

		workspace.getUndoManager().finishUndoableOperation(R.GANGING_ELEMENT_GROUP);
	}
}
