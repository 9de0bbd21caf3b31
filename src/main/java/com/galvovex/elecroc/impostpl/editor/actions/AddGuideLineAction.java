/*
 * Swing action and static helpers for creating guide lines in the active workspace. The action
 * builds a horizontal guide pair at BOTTOM_CENTER with a zero offset. It anchors the pair to the
 * sheet's paper, or to the root sheet element when there is no paper, then edits it in a
 * GuideLineDialog and repaints both sides. updateState enables the action only while an active
 * workspace exists. The static methods let other callers build a pair of either orientation, show
 * the dialog with orientation locked, or switch guide-line visibility on in the editor settings.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.ui.GuideLineDialog;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLine;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLinePair;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class AddGuideLineAction  extends AbstractUpdateAction {

	private static final long serialVersionUID = 3971174445798473162L;
	
	public AddGuideLineAction() 
	{
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/guideline.png"));
		this.putValue(Action.NAME, R.COMMAND_ADD_GUIDES);
		this.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_ADD_GUIDES);
        this.putValue(Action.ACTION_COMMAND_KEY, "impostpl.addguideline");
        UIUtil.installAccelerator(this);
	}
	
	@ImplementsInterface
	public void updateState(StateChangeEvent event) 
	{
		EventType eventType = event.getEventType();
		// Only these two event types re-evaluate the enabled state. Any other event leaves it as
		// it was.
		if (eventType == EventType.ALL_STATE || eventType==EventType.EDITOR_SETTING_CHANG) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			setEnabled(true);
		}
	}
	
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) 
	{
		// The owner window must be a Dialog or a Frame, because anything that is not a Dialog is
		// cast to Frame.
		Window window = UIUtil.windowForEvent(e);
		// This relies on updateState having enabled the action only while the context has an
		// active workspace.
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SheetElement parentElement = workspace.getSheet().getPaper();
		// Sheets without paper anchor the guide to the root element instead, so the pair always
		// has a parent.
		if (null==parentElement) parentElement=workspace.getSheet().getRootSheetElement();
		// This builds the same pair that createGuideLinePair returns for HORIZONTAL.
		WorkspaceGuideLinePair  guideLine = new WorkspaceGuideLinePair(parentElement, ReferencePoint.BOTTOM_CENTER,Orientation.HORIZONTAL, FixedValue.createZero());
		GuideLineDialog dialog;
		if (window instanceof Dialog)
			dialog = new GuideLineDialog((Dialog) window, workspace, new WorkspaceGuideLinePair[]{guideLine});
		else
			dialog = new GuideLineDialog((Frame) window, workspace, new WorkspaceGuideLinePair[]{guideLine});		
		dialog.showMe();
		// Repainting runs after showMe returns, so both sides show whatever the dialog changed.
		workspace.repaintBothSides();
	}
	
	/**
	 * 通用方法，用于创建参考线
	 * @param workspace
	 * @param orientation
	 * @return
	 */
	public static WorkspaceGuideLine createGuideLine(WorkSpacePane workspace, Orientation orientation) 
	{
		Side side = workspace.getSide();
		// A workspace showing both sides returns the front view of the new pair.
		if (side == Side.FRONT_AND_BACK) {
			side = Side.FRONT;
		}
		WorkspaceGuideLinePair guideLinePair = createGuideLinePair(workspace, orientation);
		return guideLinePair.getElementView(side);	
	}
	
	public static WorkspaceGuideLinePair createGuideLinePair(WorkSpacePane workspace, Orientation orientation) 
	{
		SheetElement parentElement = workspace.getSheet().getPaper();
		if (null==parentElement) parentElement=workspace.getSheet().getRootSheetElement();
		// Any orientation other than HORIZONTAL, including null, produces a vertical guide
		// anchored at CENTER_LEFT.
		if (orientation == Orientation.HORIZONTAL ) {
			
			WorkspaceGuideLinePair guideLineElement=new WorkspaceGuideLinePair(parentElement,ReferencePoint.BOTTOM_CENTER,
					Orientation.HORIZONTAL,FixedValue.createZero());
			
			return guideLineElement;
		}
		else {
				WorkspaceGuideLinePair guideLineElement=new WorkspaceGuideLinePair(parentElement,ReferencePoint.CENTER_LEFT,
				Orientation.VERTICAL,FixedValue.createZero());
			return guideLineElement;
		}
	}
	
	/**
	 * create GuideLine dialog and show the dialog
	 * @param window
	 * @param workspace
	 * @param guideLinePair
	 */
	public static void showGuideLineDialog(Window window, WorkSpacePane workspace, WorkspaceGuideLinePair ... guideLinePair ) 
	{
		GuideLineDialog dialog;
		if (window instanceof Dialog)
			dialog = new GuideLineDialog((Dialog) window, workspace, guideLinePair);
		else
			dialog = new GuideLineDialog((Frame) window, workspace, guideLinePair);
		// The caller has already fixed each pair's orientation, so the dialog may change only the
		// other properties.
		dialog.setOrientationChangable(false);
		dialog.showMe();
		workspace.repaintBothSides();
	}
	
	public static void setGuideLineVisible (WorkSpacePane workSpacePane) 
	{
		EditorSetting editorSetting = workSpacePane.getEditorSetting();
		boolean value = editorSetting.getBoolean(RSKey.GUIDELINE_VISIBLE);
		// The setting is written only when guides are currently hidden. If they are already
		// visible, nothing is stored.
		if (!value) {
			editorSetting.put(RSKey.GUIDELINE_VISIBLE, Boolean.valueOf(true), true);
		}
	}

	
}
