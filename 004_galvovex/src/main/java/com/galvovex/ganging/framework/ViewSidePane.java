/*
 * A panel that picks which sheet side the active workspace shows (front, back, or both) and sets
 * how transparent the other side's preview is. The three toggle buttons drive SetViewSideAction
 * instances, and the slider writes a 0–1 alpha into the active workspace's editor setting. State
 * events flow the other way: updateState refreshes the actions and reloads the slider from the
 * editor setting. The skipSliderEvent flag stops those reloads from being written back as user
 * changes. Until setWorkspaceContext is called, slider moves change nothing.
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

public class ViewSidePane extends JPanel implements UpdateAction, ChangeListener,
		StateChangeListener {
	/**
	 * The three side actions are shared with the toggle buttons, and setWorkspaceContext and
	 * updateState forward to each of them.
	 */
	private SetViewSideAction setFrontAction = new SetViewSideAction(
			Side.FRONT);
	private SetViewSideAction setBackAction = new SetViewSideAction(Side.BACK);

	private SetViewSideAction setFrontAndBackAction = new SetViewSideAction(
			Side.FRONT_AND_BACK);

	private WorkspaceContext workspaceContext;

	private JLabel alphaLabel = new JLabel(R.COMMON_TRANSPARENCY);
	private JSlider alphaSlider = new JSlider(0, 100);
	/**
	 * True only while updateState sets the slider itself, so stateChanged(ChangeEvent) ignores
	 * those programmatic changes.
	 */
	private boolean skipSliderEvent = false;

	/**
	 * The default constructor shows the side buttons.
	 */
	public ViewSidePane() {
		this(true);
	}

	public ViewSidePane(boolean viewSideButtonVisible) {
		super(new BorderLayoutExt(2, 0));

		// Blank names mean the toggle buttons built from these actions show no text.
		this.setFrontAction.putValue(Action.NAME, "");
		this.setBackAction.putValue(Action.NAME, "");
		this.setFrontAndBackAction.putValue(Action.NAME, "");

		JToolBar toolBar = new JToolBar();
		toolBar.setRollover(false);
		toolBar.setOpaque(false);

		toolBar.setFloatable(false);
		toolBar.setBorder(null);

		JToggleButton setFrontButton = new JToggleButton(this.setFrontAction);
		JToggleButton setBackButton = new JToggleButton(this.setBackAction);
		JToggleButton setFrontAndBackButton = new JToggleButton(
				this.setFrontAndBackAction);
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

		// The group keeps the three toggle buttons mutually exclusive, so only one side mode looks
		// selected.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(setFrontButton);
		buttonGroup.add(setBackButton);
		buttonGroup.add(setFrontAndBackButton);

		toolBar.add(setFrontButton);
		toolBar.add(setBackButton);
		toolBar.add(setFrontAndBackButton);

		// This panel receives the slider's changes in stateChanged(ChangeEvent).
		this.alphaSlider.addChangeListener(this);
		Dimension preferredSize = this.alphaSlider.getPreferredSize();
		// Fixes the slider's width at 100 pixels but keeps the height the look and feel asked for,
		// so the layout cannot squeeze it narrower.
		this.alphaSlider.setPreferredSize(new Dimension(100,
				preferredSize.height));
		this.alphaSlider
				.setMinimumSize(new Dimension(100, preferredSize.height));
		this.alphaSlider.setFocusable(false);
		this.alphaLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		this.alphaSlider.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
		add(toolBar, "West");
		add(this.alphaLabel, "West");
		add(this.alphaSlider, "Center");
		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

		// When false, the buttons are hidden but still built, and their actions are still updated
		// by updateState.
		setFrontButton.setVisible(viewSideButtonVisible);
		setBackButton.setVisible(viewSideButtonVisible);
		setFrontAndBackButton.setVisible(viewSideButtonVisible);
	}

	@ImplementsInterface
	public void stateChanged(ChangeEvent e) {
		// This skips changes caused by updateState, which would otherwise write the stored value
		// back and repaint for nothing.
		if (this.skipSliderEvent)
			return;
		if (this.workspaceContext == null
				|| this.workspaceContext.getActiveWorkspace() == null)
			return;
		// The slider's 0–100 range maps to alpha; for example, value 35 gives 0.35F.
		float alpha = this.alphaSlider.getValue() / 100.0F;
		WorkSpacePane activeWorkspace = this.workspaceContext
				.getActiveWorkspace();
		// The value is stored first and then both sides are repainted, so the repaint reads the
		// new alpha.
		activeWorkspace.getEditorSetting().put(
				RSKey.FRONT_BACK_PREVIEW_ALPHA, Float.valueOf(alpha));
		activeWorkspace.repaintBothSides();
	}

	@ImplementsInterface
	public void setWorkspaceContext(WorkspaceContext workspaceContext) {
		// The same context goes to the three actions so they act on the same workspace.
		this.workspaceContext = workspaceContext;
		this.setFrontAction.setWorkspaceContext(workspaceContext);
		this.setBackAction.setWorkspaceContext(workspaceContext);
		this.setFrontAndBackAction.setWorkspaceContext(workspaceContext);
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only full refreshes, side changes and editor-setting changes affect this panel; all
		// other events are ignored.
		if ((eventType != EventType.ALL_STATE)
				&& (eventType != EventType.ACTIVE_SURFACE_SIDE_CHANGE)
				&& (eventType != EventType.EDITOR_SETTING_CHANG)) {
			return;
		}
		this.setFrontAction.updateState(event);
		this.setBackAction.updateState(event);
		this.setFrontAndBackAction.updateState(event);

		// The guard is raised before any setValue below and lowered at the end, covering both
		// branches.
		this.skipSliderEvent = true;
		// The slider is enabled only when there is an active workspace whose sheet is not
		// single-sided.
		if (this.workspaceContext != null
				&& this.workspaceContext.getActiveWorkspace() != null
				&& this.workspaceContext.getActiveWorkspace().getSheet()
						.getWorkStyle() != WorkStyle.SINGLE_SIDED) {
			this.alphaSlider.setEnabled(true);
			WorkSpacePane activeWorkspace = this.workspaceContext
					.getActiveWorkspace();
			float alpha = activeWorkspace.getEditorSetting().getFloat(
					RSKey.FRONT_BACK_PREVIEW_ALPHA);
			// The cast truncates; an alpha of 0.5 gives 50, and 0.999 gives 99.
			this.alphaSlider.setValue((int) (alpha * 100.0F));
		} else {
			this.alphaSlider.setEnabled(false);
			// With nothing to preview, the range is reset to 0–100 and the value to 0.
			this.alphaSlider.setMinimum(0);
			this.alphaSlider.setMaximum(100);
			this.alphaSlider.setValue(0);
		}
		this.skipSliderEvent = false;
	}

	/**
	 * This delegates to updateState, so both listener entry points apply the same event filter.
	 */
	public void stateChanged(StateChangeEvent e) {
		updateState(e);
	}

}
