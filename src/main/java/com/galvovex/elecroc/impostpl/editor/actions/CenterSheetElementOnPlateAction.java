/*
 * Centers the selected root sheet elements inside their parent's bounds, horizontally, vertically
 * or both, as a Swing action that also follows editor state updates. The constructor's two flags
 * pick the axes, the action name, the icon and the command key. actionPerformed wraps the move in
 * an undo operation, delegates to the static centering methods, then fires a change event and
 * repaints. Both public static entry points pick a side and a work style and pass them to one
 * private method that shifts the element views. A nested popup group bundles the three axis
 * variants and is enabled when any one of them would be.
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
import com.galvovex.elecroc.impostpl.editor.event.SheetElementChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.Action;

public class CenterSheetElementOnPlateAction extends AbstractUpdateAction
{
	private static final long serialVersionUID = 4544245505456891811L;
	
	/**
	 * Which axes this instance centers on, fixed by the constructor and read by actionPerformed.
	 */
	private boolean vertical;
	private boolean horizontal;
	
	
	public CenterSheetElementOnPlateAction(boolean horizontal, boolean vertical)
	{
		this.horizontal = horizontal;
		this.vertical = vertical;
		
		String name;
		if (horizontal && vertical)
		{
			name = R.COMMAND_HORVER;
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/center_on_plate.png"));
			putValue(Action.ACTION_COMMAND_KEY, "impostpl.center_sheetelement.hor_and_ver");
		}
		else if (horizontal)
		{
			putValue(Action.ACTION_COMMAND_KEY, "impostpl.center_sheetelement.hor");
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/center_on_hor.png"));
			name = R.COMMAND_HORIZONTAL;
		}
		else
		{
			putValue(Action.ACTION_COMMAND_KEY, "impostpl.center_sheetelement.ver");
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/center_on_ver.png"));
			name = R.COMMAND_VERTICAL;
		}		
		
		putValue(Action.NAME, name);
		UIUtil.installAccelerator(this);
	}
	
	public static final void centerSheetElementOnParent(WorkSpacePane workspace, List<SheetElement> sheetElements, boolean horizontal, boolean vertical)
	{
		// The side comes from the ganging model's active surface, so on a work-and-turn or
		// work-and-tumble sheet the elements are centered in the half that belongs to the side
		// being edited.
		Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
		WorkStyle workStyle = workspace.getSheet().getWorkStyle();
		
		centerSheetElementOnParent(sheetElements, horizontal, vertical, side, workStyle);
	}
	
	/**
	 * 将给出的元素居中到上级元素
	 */
	public static final void centerSheetElementOnParent(List<SheetElement> sheetElements, boolean horizontal, boolean vertical)
	{
		// This entry point always measures on the front side and reads the work style from the
		// first element's sheet, so the list must not be empty: get(0) throws on an empty list.
		Side side = Side.FRONT;
		WorkStyle workStyle = sheetElements.get(0).getSheet().getWorkStyle();
		
		centerSheetElementOnParent(sheetElements, horizontal, vertical, side, workStyle);
	}
	
	private static final void centerSheetElementOnParent(List<SheetElement> sheetElements, boolean horizontal, boolean vertical, Side side, WorkStyle workStyle)
	{
		// One bounds rectangle for the whole list is computed before any view moves, so every
		// element gets an offset measured from the same group bounds, and a group under one parent
		// keeps its internal layout.
		Rectangle2D bounds = Util.getElementViewBounds(sheetElements, side);
		for (SheetElement sheetElement : sheetElements)
		{
			ElementView view = sheetElement.getElementView(side);
			ElementView parentView = sheetElement.getParent().getElementView(side);

			Rectangle2D parentBounds = parentView.getBounds();
			
			// This offset moves the group so its center meets the parent's center; e.g. parent x
			// 0, width 100 and group x 10, width 20 give dx = 40 + 0 - 10 = 30, which moves the
			// group to x 40 with its center at 50.
			double dx = (parentBounds.getWidth() - bounds.getWidth()) / 2 + parentBounds.getX() - bounds.getX();
			double dy = (parentBounds.getHeight() - bounds.getHeight()) / 2 + parentBounds.getY() - bounds.getY();
			
			if (horizontal)
			{
				// In work-and-turn the parent is split into left and right halves, and the group
				// is centered in the half for the current side; with the numbers above the front
				// gives dx = (50 - 20) / 2 - 10 = 5 (center 25), and the back adds 50 to give 55
				// (center 75).
				if (workStyle == WorkStyle.WORK_AND_TURN)
				{
					if (side == Side.BACK)
					{
						dx = (parentBounds.getWidth() / 2 - bounds.getWidth()) / 2 + parentBounds.getWidth() / 2 + parentBounds.getX() - bounds.getX();
					}
					else
					{
						dx = (parentBounds.getWidth() / 2 - bounds.getWidth()) / 2 + parentBounds.getX() - bounds.getX();
					}
				}
				// The offset is added to the view's own position rather than assigned, so each
				// element keeps its place inside the group; the cast matches the float setter.
				view.setX((float)(view.getX() + dx));
			}
			
			if (vertical)
			{
				// Work-and-tumble splits the parent into top and bottom halves in the same way,
				// and the back side uses the lower half by adding half the parent height.
				if (workStyle == WorkStyle.WORK_AND_TUMBLE)
				{
					if (side == Side.BACK)
					{
						dy = (parentBounds.getHeight() / 2 - bounds.getHeight()) / 2 + parentBounds.getHeight() / 2 + parentBounds.getY() - bounds.getY();
					}
					else
					{
						dy = (parentBounds.getHeight() / 2 - bounds.getHeight()) / 2 + parentBounds.getY() - bounds.getY();
					}
				}
				view.setY((float)(view.getY() + dy));
			}				
		}					
	}

	@ImplementsInterface
	@Override
	public void actionPerformed(ActionEvent e)
	{
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		
		List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();		
		// The undo operation begins before any view moves, so it records the positions as they
		// were before centering; finishing it after the move gives it the name chosen below.
		workspace.getUndoManager().beginUndoableOperation(selectedElements);

		centerSheetElementOnParent(workspace, selectedElements, horizontal, vertical);

		// The undo entry's name follows the same three-way axis split as the constructor, and the
		// icon is set again to the image the constructor chose for that split.
		String editName;
		if (horizontal && vertical)
		{
			editName = R.COMMAND_CENTER_HORVER;
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/center_on_plate.png"));
		}
		else if (horizontal)
		{
			editName = R.COMMAND_CENTER_HORIZONTAL;
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/center_on_hor.png"));
		}
		else
		{
			editName = R.COMMAND_CENTER_VERTICAL;
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/center_on_ver.png"));			
		}
		
		workspace.getUndoManager().finishUndoableOperation(editName);
		// Listeners learn which elements changed, and both sides are repainted, not just the
		// active one.
		workspace.getGangingModel().fireStateChanged(new SheetElementChangeEvent(workspace.getGangingModel(), selectedElements));
		workspace.repaintBothSides();	
	}

	@ImplementsInterface
	@Override
	public void updateState(StateChangeEvent event)
	{
		EventType eventType = event.getEventType();
		// Enablement is recomputed only on full-state, undo/redo and selection events; any other
		// event leaves it unchanged.
		if ((eventType == EventType.ALL_STATE) || (eventType == EventType.UNDO_REDO) || (eventType == EventType.SELECTION_CHANGE))
		{
			setEnabled(check());
		}		
	}
	
	/**
	 * Returns true only with a valid context and at least one selected root element, where no
	 * selected element is a background element or reports itself as not movable.
	 */
	public boolean check()
	{
		if (!checkContext())
			return false;
		
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		
		if (selectionModel.isSelectionEmpty())
			return false;
		
		List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
		if (selectedElements.isEmpty())
			return false;
		
		for (SheetElement sheetElement : selectedElements)
		{
			if ((sheetElement instanceof BackgroundSheetElement) || (! sheetElement.isMovable()))
				return false;
		}
		
		return true;
	}
	
	public static PopupMenuAction createActionGroup()
	{
		return new ActionGroup();
	}	
	
	private static class ActionGroup extends PopupMenuAction implements UpdateAction
	{		
		private CenterSheetElementOnPlateAction both;
		private CenterSheetElementOnPlateAction hor;
		private CenterSheetElementOnPlateAction ver;
	
		public ActionGroup()
		{
			super();
			setActions(both = new CenterSheetElementOnPlateAction(true, true), hor = new CenterSheetElementOnPlateAction(true, false), ver = new CenterSheetElementOnPlateAction(false, true));
			setName(R.GANGING_CENTER);
			setToolTipText(R.COMMAND_CENTER_LAYOUT);
			setIcon(ResourceLoader.getImageIcon("/images/ganging/center_on_plate.png"));
		}
		
		@ImplementsInterface
		@Override
		public void updateState(StateChangeEvent event)
		{
			EventType eventType = event.getEventType();
			if ((eventType == EventType.ALL_STATE) || (eventType == EventType.UNDO_REDO) || (eventType == EventType.SELECTION_CHANGE))
			{
				// The group is enabled when at least one of its three variants passes check().
				setEnabled(both.check() || hor.check() || ver.check());
			}					
		}

		@ImplementsInterface
		@Override
		public void setWorkspaceContext(WorkspaceContext workspaceContext)
		{
			// Nothing to do			
		}
	}	
}
