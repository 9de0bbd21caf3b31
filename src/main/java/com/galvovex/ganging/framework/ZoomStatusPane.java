/*
 * A status-bar zoom control made of a zoom-out button, a slider, a zoom-in button and a percentage
 * label. Dragging the slider calls zoomOnCenterPoint on the active workspace with the slider value
 * divided by 100. Zoom, side and full-state events run the other way: they re-range the slider to
 * the editor setting's limits and reload it. Two flags stop the loop. skipSliderEvent is set while
 * this pane moves the slider itself, and skipWorkspaceEvent is set while the slider is driving the
 * workspace.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.BorderLayoutExt;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.actions.UpdateAction;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomInAction;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomOutAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ZoomStatusPane extends JPanel
		implements UpdateAction, ChangeListener, StateChangeListener {
	
	private ZoomInAction zoomInAction = new ZoomInAction();
	private ZoomOutAction zoomOutAction = new ZoomOutAction();
	/**
	 * A default JSlider runs from 0 to 100 at 50 until the first update re-ranges it.
	 */
	private JSlider zoomSlider = new JSlider();
	/**
	 * The label starts with a single space rather than empty text.
	 */
	private JLabel zoomScaleLabel = new JLabel(" ", SwingConstants.CENTER);
	private JLabel zoomInfoLabel = new JLabel(
			R.GANGING_ZOOM1 + ":", SwingConstants.LEFT);
	
	private WorkspaceContext workspaceContext;
	private boolean skipSliderEvent = false;				// slider操作中
	private boolean skipWorkspaceEvent = false;		// workspace缩放中（workspace变化时也导致slider变化，不要影响workspace）

	public ZoomStatusPane() {
		super(new BorderLayoutExt(2, 0));
		
		ImageIcon zoomInIcon = ResourceLoader.getImageIcon("/images/ganging/zoomin_no_handler.png");
		ImageIcon zoomOutIcon = ResourceLoader.getImageIcon("/images/ganging/zoomout_no_handler.png");
		
		zoomInfoLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
		
		// 去掉action的文字
		zoomInAction.putValue(Action.NAME, "");
		zoomOutAction.putValue(Action.NAME, "");
		
		// Tooltips are cleared along with the names, so the buttons show only the loaded icons.
		zoomInAction.putValue(Action.SHORT_DESCRIPTION, null);
		zoomOutAction.putValue(Action.SHORT_DESCRIPTION, null);
		
		zoomInAction.putValue(Action.SMALL_ICON, zoomInIcon);
		zoomOutAction.putValue(Action.SMALL_ICON, zoomOutIcon);
		
		JButton zoomInButton = new JButton(zoomInAction);
		JButton zoomOutButton = new JButton(zoomOutAction);
		zoomInButton.setMargin(new Insets(0, 0, 0, 0));
		zoomInButton.setOpaque(false);
		zoomInButton.setBorder(null);
		zoomInButton.setFocusable(false);
		
		zoomOutButton.setMargin(new Insets(0, 0, 0, 0));
		zoomOutButton.setOpaque(false);
		zoomOutButton.setBorder(null);
		zoomOutButton.setFocusable(false);
		
		JToolBar zoomToolBar = new JToolBar();
		zoomToolBar.setRollover(false);
		zoomToolBar.setOpaque(false);
		zoomToolBar.setFloatable(false);
		zoomToolBar.setBorder(null);
		
		zoomToolBar.add(zoomOutButton);
		zoomToolBar.add(zoomSlider);
		zoomToolBar.add(zoomInButton);
		
		add(zoomInfoLabel, BorderLayout.WEST);
		add(zoomScaleLabel, BorderLayout.WEST);
		add(zoomToolBar, BorderLayout.CENTER);
		
		// The listener is registered once, so every slider change, including programmatic ones,
		// reaches stateChanged.
		zoomSlider.addChangeListener(this);
		
		Dimension d = zoomSlider.getPreferredSize();
		zoomSlider.setPreferredSize(new Dimension(100, d.height));
		zoomSlider.setMinimumSize(new Dimension(100, d.height));
		zoomSlider.setFocusable(false);
		
		d = zoomScaleLabel.getPreferredSize();
		// The scale label is held at 35 pixels wide whatever percentage it shows.
		zoomScaleLabel.setPreferredSize(new Dimension(35, d.height));
		zoomScaleLabel.setMinimumSize(new Dimension(35, d.height));
		
		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
	}

	@Override
	@ImplementsInterface
	public void setWorkspaceContext(WorkspaceContext workspaceContext) {
		this.workspaceContext = workspaceContext;
		zoomInAction.setWorkspaceContext(workspaceContext);
		zoomOutAction.setWorkspaceContext(workspaceContext);
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only full-state, zoom-scale and side-change events refresh the actions and the slider.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.ZOOM_SCALE
				|| eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE) {
			zoomInAction.updateState(event);
			zoomOutAction.updateState(event);
			// The slider is not refreshed while stateChanged is zooming the workspace, because
			// updateZoomSliderAndLabel checks skipWorkspaceEvent.
			updateZoomSliderAndLabel();
		}
	}

	@Override
	@ImplementsInterface
	public void stateChanged(ChangeEvent e) {
		// 注意，操作顺序很重要...
		
		if (skipSliderEvent) {
			return;
		}
		
		// This is raised before zoomOnCenterPoint, so any ZOOM_SCALE event the zoom fires finds
		// the flag set and leaves the slider where the user put it.
		skipWorkspaceEvent = true;
		
		// 手动拉动滑块
		float zoomScale = zoomSlider.getValue() / 100.0f;
		
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		if (workspace != null) {
			// For example, a slider at 150 zooms to 1.5f. The label below is still updated when
			// there is no active workspace.
			workspace.zoomOnCenterPoint(zoomScale);
		}
		
		setZoomScaleLabelText(zoomScale);
		
		skipWorkspaceEvent = false;
	}

	/**
	 * 更新zoomScale的值。
	 */
	private void updateZoomSliderAndLabel() {
		// This returns early while the slider is driving the zoom, so the workspace's echo does
		// not reposition the slider.
		if (skipWorkspaceEvent) {
			return;
		}
		
		skipSliderEvent = true;

		if (workspaceContext != null
				&& workspaceContext.getActiveWorkspace() != null) {
			zoomSlider.setEnabled(true);
			
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			
			float minZoomScale = workspace.getEditorSetting().getMinZoomScale();
			float maxZoomScale = workspace.getEditorSetting().getMaxZoomScale();
			float zoomScale = workspace.getZoomModel().getZoomScale();
			
			// The zoom is clamped into the editor setting's limits. For example, with limits 0.1
			// and 8 and a zoom of 10, it shows as 8, with a slider range of 10 to 800 at 800.
			if (zoomScale < minZoomScale) {
				zoomScale = minZoomScale;
			} else if (zoomScale > maxZoomScale) {
				zoomScale = maxZoomScale;
			}
			
			// The range is set before the value, because JSlider pulls a value into its current
			// bounds. Setting the value first could clip it against the old range.
			zoomSlider.setMinimum((int) (minZoomScale * 100));
			zoomSlider.setMaximum((int) (maxZoomScale * 100));
			zoomSlider.setValue((int) (zoomScale * 100));
			
			setZoomScaleLabelText(zoomScale);
		} else {
			zoomSlider.setEnabled(false);
			// With no context or active workspace, the slider is disabled, reset to 0–100 at 0,
			// and the label is emptied.
			zoomSlider.setMinimum(0);
			zoomSlider.setMaximum(100);
			zoomSlider.setValue(0);
			zoomScaleLabel.setText("");
		}
		
		skipSliderEvent = false;
	}

	/**
	 * 更新缩放比例信息标签
	 * @param zoomScale
	 */
	private void setZoomScaleLabelText(float zoomScale) {
		// The value is formatted with no decimals and a minimum width of 2, so 1.5f gives "150%"
		// and 0.05f gives " 5%".
		String zoomScaleStr = String.format("%1$2.0f%%", zoomScale * 100);
		zoomScaleLabel.setText(zoomScaleStr);
	}

	@Override
	public void stateChanged(StateChangeEvent e) {
		// Events arriving through StateChangeListener use the same filter as updateState.
		updateState(e);
	}
}
