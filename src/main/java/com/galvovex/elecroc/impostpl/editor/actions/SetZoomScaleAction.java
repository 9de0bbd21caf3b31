/*
 * Zoom action for the active workspace whose behaviour depends on the scale fixed at construction.
 * A value below -1 prompts for a custom percentage, a value from -1 up to but not including 0 fits
 * the sheet to the viewport, and any other value zooms about the centre by that factor. The custom
 * prompt converts between the workspace's factor and a percent field bounded by the editor's
 * minimum and maximum zoom. It repeats until the user cancels or enters a value in range.
 * updateState enables the action whenever the context check passes, whatever the event type.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.field.FloatField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class SetZoomScaleAction extends AbstractUpdateAction  {
	// 缩放倍数
	private float scale;
	
	public SetZoomScaleAction(float scale, String name, String actionName) {
		super(name);
		this.scale = scale;
		putValue(ACTION_COMMAND_KEY, actionName);
		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e) {
		// 取得当前的活动工作空间
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		if (scale < -1) { // -2表示需要自定义输入缩放比例
			float scale = inputZoomScale();
			// A cancelled prompt returns -1, which fails this positive check, so the zoom is left
			// unchanged.
			if (scale > 0) {
				workspace.zoomOnCenterPoint(scale);
			}
		} else if (scale < 0) { //小于0的另一个标识即-1表示缩放到合适的比例
			workspace.fitViewport();
		} else { //例如缩放2倍，缩放1倍
			workspace.zoomOnCenterPoint(scale);
		}
	}

	/**
	 * 指定的缩放比例,用%来计算的
	 *
	 * @return 输入的缩放比例，取消时返回-1
	 */
	private float inputZoomScale() {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		//获取最大，最小的缩放比例
		float max = workspace.getEditorSetting().getMaxZoomScale();
		float min = workspace.getEditorSetting().getMinZoomScale();
		//当前的比例
		float scale = workspace.getZoomScale();
		//创建一个输入浮点数的框，前面输入最小和最大，和当前值
		final FloatField scaleField = new FloatField(min * 100, max * 100,
				scale * 100);
		// The field works in percent: a current factor of 0.5 shows as 50.00, and its bounds are
		// the minimum and maximum factors times 100.
		scaleField.setText(String.format("%1$2.2f", scale * 100f));
		scaleField.setTooltipEnable(true);
		scaleField.setColumns(10);
		//靠中
		scaleField.setHorizontalAlignment(SwingConstants.CENTER);
		//一个存放本框的面板，靠中
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 0));
		panel.setOpaque(false);
		panel.add(new JLabel(R.COMMAND_ZOOM));
		panel.add(scaleField);
		panel.add(new JLabel("%"));
		// Moves keyboard focus into the field once the panel is placed in the dialog, so the user
		// can type straight away.
		panel.addAncestorListener(new AncestorListener() {
			@ImplementsInterface
			public void ancestorAdded(AncestorEvent event) {
				scaleField.requestFocusInWindow();
			}

			@ImplementsInterface
			public void ancestorMoved(AncestorEvent event) {
			}

			@ImplementsInterface
			public void ancestorRemoved(AncestorEvent event) {
			}
		});
		//框体的标题
		String title = R.COMMAND_ZOOM;
		for (;;) {
			//显示弹出来的信息
			int result = JOptionPane.showConfirmDialog(SwingUtilities
							.getWindowAncestor(workspace), panel, title,
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			// Cancel or closing the dialog both yield -1.
			if (result != JOptionPane.OK_OPTION) {
				return -1f;
			}
			// 检查输入的比例
			for (;;) {
				// Converts back to a factor, so entering 150 gives 1.5; a value outside [min, max]
				// shows an error, and the outer loop reopens the prompt with the same panel and
				// field.
				float newScale = scaleField.getFloatValue() / 100;
				//检查是否在指定的范围之外
				if (newScale < min || newScale > max) {
					JOptionPane.showMessageDialog(SwingUtilities
									.getWindowAncestor(workspace), String
									.format(R.COMMAND_ZOOM_BE, min * 100, max * 100),
							R.MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
					break;
				}
				return newScale;
			}
		}
	}
	
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		setEnabled(checkContext());
	}
}
