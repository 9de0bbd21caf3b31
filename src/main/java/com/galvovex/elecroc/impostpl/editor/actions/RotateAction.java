/*
 * Rotates the selected root elements by the fixed step each instance was built with, as one
 * undoable operation. RotateType ties each step to a Rotation, a label, an icon path and a command
 * key. createRotateActionGroup bundles the 180, clockwise and counter-clockwise actions into one
 * popup menu action. updateState enables an instance only for a non-empty selection that contains
 * no background element and no locked element.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

public class RotateAction extends AbstractUpdateAction{

	/**
	 * Each constant's getName and getDescription return the same label string.
	 */
	public static enum RotateType{
		Rotate_180(Rotation.R180,R.COMMAND_ROTATE180),
		Rotate_90_Clockwise(Rotation.R90,R.COMMAND_ROTATE90_FRONT),
		Rotate_90_Counterclockwise(Rotation.R270,R.COMMAND_ROTATE90_BACK),
		Rotate_0(Rotation.R180,R.COMMAND_ROTATE180);
		
		private Rotation rotation;
		private String name;
		
		private RotateType(final Rotation rotation,final String name){
			this.rotation=rotation;
			this.name=name;
		}
		
		public Rotation getRotation() {
			return rotation;
		}
		public String getName() {
			return name;
		}
		public String getDescription(){
			return name;
		}
		
		public Icon getIcon(){
			// The icon path comes from the constant name in lower case, e.g. Rotate_180 loads
			// /images/ganging/rotate_180.png.
			return ResourceLoader.getImageIcon("/images/ganging/"+this.name().toLowerCase()+".png");
		}
		
		/**
		 * Each constant maps to its own suffix, e.g. Rotate_90_Counterclockwise gives
		 * "ganging.object.rotate270"; the throw is reached only by a constant that has no case
		 * here.
		 */
		public String getCommandKey(){
			String baseKey="ganging.object.rotate";
			switch (this) {
			case Rotate_180:
				return baseKey+"180";
			case Rotate_90_Clockwise:
				return baseKey+"90";
			case Rotate_90_Counterclockwise:
				return baseKey+"270";
			case Rotate_0:
				return baseKey+"0";
			default:
				break;
			}
			throw new IllegalStateException();
		}
	}
	
	private RotateType rotateType;
	
	public RotateAction(RotateType rotateType){
		super(rotateType.getName(),rotateType.getIcon());
		putValue(Action.SHORT_DESCRIPTION,rotateType.getDescription());
		// The command key depends on the rotation type, so each instance gets its own key.
		putValue(Action.ACTION_COMMAND_KEY, rotateType.getCommandKey()); // NOI18N
		this.rotateType=rotateType;
		UIUtil.installAccelerator(this);
	}
	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType=event.getEventType();
		// Besides selection changes, a change of the active surface side also updates the state.
		if (eventType==EventType.ALL_STATE || eventType ==EventType.SELECTION_CHANGE||eventType==EventType.ACTIVE_SURFACE_SIDE_CHANGE) {
			if (checkContext() == false) {
				setEnabled(false);
				return;
			}
			
			WorkSpacePane workspace=workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel=workspace.getSelectionModel();
			
			if (selectionModel.isSelectionEmpty()==true) {
				setEnabled(false);
				return;
			}
			List<SheetElement> selectedElements=selectionModel.getSelectedRootSheetElementList();
			if (selectedElements.isEmpty()==true) {
				setEnabled(false);
				return;
			}
			for (SheetElement element:selectedElements) {
				// A single background or locked element in the selection disables the whole
				// action.
				if (element instanceof BackgroundSheetElement||element.getLockState().isLocked()==true) {
					setEnabled(false);
					return;
				}
			}
			
			setEnabled(true);
		}
		
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace=workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel=workspace.getSelectionModel();
		GangingModel gangingModel=workspace.getGangingModel();
		
		List<SheetElement> selElements=selectionModel.getSelectedRootSheetElementList();
		
		Side side=gangingModel.getActiveSurfaceSide().getSide();
		
		SheetUndoManager undoManager=workspace.getUndoManager();
		// The undo operation is opened on the selected elements before any of them is rotated and
		// closed afterwards under the type's label.
		undoManager.beginUndoableOperation(selElements);
		
		for(SheetElement element:selElements){
			Rotation rotation=element.getRotation();
			// Each element's current rotation is combined with this type's step, passing whether
			// the active side is FRONT.
			element.setRotation(rotation.rotate(rotateType.getRotation(), side==Side.FRONT));
		}
		
		undoManager.finishUndoableOperation(rotateType.getName());
		workspace.repaintBothSides();
	}
	
	public static PopupMenuAction createRotateActionGroup(){
		// Only three of the four types go into the group; Rotate_0 is not offered here.
		PopupMenuAction actGroup=new PopupMenuAction(new RotateAction(RotateType.Rotate_180),
				new RotateAction(RotateType.Rotate_90_Clockwise),
				new RotateAction(RotateType.Rotate_90_Counterclockwise));
		// The group is shown without an icon, with the generic rotate command as its label and
		// tooltip.
		actGroup.setIcon(null);
		actGroup.setName(R.COMMAND_ROTATE);
		actGroup.setToolTipText(R.COMMAND_ROTATE);
		return actGroup;
	}

}
