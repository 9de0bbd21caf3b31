/*
 * A status-bar panel with three toggle buttons that pick front, back or both sides, plus a
 * transparency slider for the two-sided preview. Moving the slider writes its value as a 0–1
 * fraction into the active workspace's FRONT_BACK_PREVIEW_ALPHA setting and repaints both sides.
 * State events run the other way: they refresh the three actions and reload the slider from that
 * setting. skipSliderEvent stops the reload from being written straight back. Until
 * setWorkspaceContext supplies a context with an active workspace, slider moves are ignored.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.BorderLayoutExt;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.actions.SetViewSideAction;
import com.galvovex.elecroc.impostpl.editor.actions.UpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ViewSidePane extends JPanel
		implements UpdateAction, ChangeListener, StateChangeListener {
	
	/**
	 * Each action is bound to one Side, and all three later receive the same WorkspaceContext.
	 */
	private SetViewSideAction setFrontAction = new SetViewSideAction(Side.FRONT);
	private SetViewSideAction setBackAction = new SetViewSideAction(Side.BACK);
	private SetViewSideAction setFrontAndBackAction = new SetViewSideAction(Side.FRONT_AND_BACK);
	
	private WorkspaceContext workspaceContext;
	
	private JLabel alphaLabel = new JLabel(R.COMMON_TRANSPARENCY);
	/**
	 * The slider works in whole percent, 0 to 100, which stateChanged divides by 100 to get an
	 * alpha.
	 */
	private JSlider alphaSlider = new JSlider(0, 100);
	/**
	 * This flag is true only while updateState moves the slider itself.
	 */
	private boolean skipSliderEvent = false;

	public ViewSidePane() {
		// The no-argument form shows the three side buttons.
		this(true);
	}

	/**
	 * 创建View 面板。
	 * @param viewSideButtonVisible 前面、零面、前零面按钮的可见性
	 */
	public ViewSidePane(boolean viewSideButtonVisible) {
		super(new BorderLayoutExt(2, 0));
		
		// 去掉action的文字
		setFrontAction.putValue(Action.NAME, "");
		setBackAction.putValue(Action.NAME, "");
		setFrontAndBackAction.putValue(Action.NAME, "");
		
		JToolBar toolBar = new JToolBar();
		toolBar.setRollover(false);
		toolBar.setOpaque(false);
		toolBar.setFloatable(false);
		toolBar.setBorder(null);
		JToggleButton setFrontButton = new JToggleButton(setFrontAction);
		JToggleButton setBackButton = new JToggleButton(setBackAction);
		JToggleButton setFrontAndBackButton = new JToggleButton(setFrontAndBackAction);
		setFrontButton.setMargin(new Insets(0, 0, 0, 0));
		setFrontButton.setOpaque(false);
		setFrontButton.setBorder(null);
		setFrontButton.setFocusable(false);
		setBackButton.setMargin(new Insets(0, 0, 0, 0));
		setBackButton.setOpaque(false);
		setBackButton.setBorder(null);
		setBackButton.setFocusable(false);
		setFrontAndBackButton.setMargin(new Insets(0, 0, 0, 0));
		setFrontAndBackButton.setOpaque(false);
		setFrontAndBackButton.setBorder(null);
		setFrontAndBackButton.setFocusable(false);
		
		// The ButtonGroup makes the three toggles exclusive, so only one side mode is selected at
		// a time.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(setFrontButton);
		buttonGroup.add(setBackButton);
		buttonGroup.add(setFrontAndBackButton);

		toolBar.add(setFrontButton);
		toolBar.add(setBackButton);
		toolBar.add(setFrontAndBackButton);
		
		alphaSlider.addChangeListener(this);
		
		Dimension d = alphaSlider.getPreferredSize();
		alphaSlider.setPreferredSize(new Dimension(100, d.height));
		alphaSlider.setMinimumSize(new Dimension(100, d.height));
		alphaSlider.setFocusable(false);

		alphaLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		alphaSlider.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));

		add(toolBar, BorderLayout.WEST);
		add(alphaLabel, BorderLayout.WEST);
		add(alphaSlider, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		
		// Hiding the buttons leaves them in the toolbar and the group, and their actions stay
		// wired to the context.
		setFrontButton.setVisible(viewSideButtonVisible);
		setBackButton.setVisible(viewSideButtonVisible);
		setFrontAndBackButton.setVisible(viewSideButtonVisible);
	}

	@Override
	@ImplementsInterface
	public void stateChanged(ChangeEvent e) {
		// Change events fired while updateState sets the slider's value or range are dropped here.
		// Otherwise the loaded value would be written back and trigger a repaint.
		if (skipSliderEvent) {
			return;
		}
		
		if (workspaceContext == null || workspaceContext.getActiveWorkspace() == null) {
			return;
		}
		
		// For example, a slider at 35 gives an alpha of 0.35f.
		float alpha = alphaSlider.getValue() / 100.0f;
		
		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
		activeWorkspace.getEditorSetting().put(RSKey.FRONT_BACK_PREVIEW_ALPHA, alpha);
		
		activeWorkspace.repaintBothSides();
	}

	@Override
	@ImplementsInterface
	public void setWorkspaceContext(WorkspaceContext workspaceContext) {
		// The same context is handed to every side action so they act on the same active
		// workspace.
		this.workspaceContext = workspaceContext;
		
		setFrontAction.setWorkspaceContext(workspaceContext);
		setBackAction.setWorkspaceContext(workspaceContext);
		setFrontAndBackAction.setWorkspaceContext(workspaceContext);
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Any other event type leaves both the actions and the slider untouched.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE
				|| eventType == EventType.EDITOR_SETTING_CHANG) {
			setFrontAction.updateState(event);
			setBackAction.updateState(event);
			setFrontAndBackAction.updateState(event);
			
			// This is set before any setEnabled, setMinimum, setMaximum or setValue call, so the
			// ChangeEvents they raise reach stateChanged while it still returns early.
			skipSliderEvent = true;
			
			// The slider is enabled only for a sheet that is not SINGLE_SIDED. With no context, no
			// active workspace or a single-sided sheet, it is disabled and reset.
			if (workspaceContext != null
					&& workspaceContext.getActiveWorkspace() != null
					&& workspaceContext.getActiveWorkspace().getSheet().getWorkStyle()
						!= WorkStyle.SINGLE_SIDED) {
				alphaSlider.setEnabled(true);
				
				WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
				float alpha = activeWorkspace.getEditorSetting().getFloat(
						RSKey.FRONT_BACK_PREVIEW_ALPHA);
				
				// The cast truncates, so 0.357f becomes 35 and 0.35f becomes 35.
				alphaSlider.setValue((int) (alpha * 100));
			} else {
				alphaSlider.setEnabled(false);
				// The full 0–100 range is restored before the value is zeroed, so the range is
				// back to its constructor values.
				alphaSlider.setMinimum(0);
				alphaSlider.setMaximum(100);
				alphaSlider.setValue(0);
			}
			
			// The flag is cleared only after all programmatic slider changes, so the user's own
			// drags are handled again.
			skipSliderEvent = false;
		}
	}

	@Override
	public void stateChanged(StateChangeEvent e) {
		// Events arriving through StateChangeListener go through the same type filter as
		// updateState.
		updateState(e);
	}
}
