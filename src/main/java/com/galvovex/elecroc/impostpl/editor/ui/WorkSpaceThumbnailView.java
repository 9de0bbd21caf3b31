/*
 * Popup thumbnail of a workspace that reuses NavigatorView's static geometry with a margin of
 * zero. The plate is scaled so that its longer side fits within size pixels. Painting shows the
 * plate and the visible area, and a press or drag recentres the workspace view. addToLabel wires a
 * label so that each press on it shows the thumbnail in a new popup below it.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * 工作区的导航缩略图：显示整个印版和当前可见区域，在其上按下或拖动鼠标时把可见区域移到该处。
 * 通过 addToLabel 挂在一个标签上，按下标签时弹出
 */
public class WorkSpaceThumbnailView extends JComponent {
	private static final long serialVersionUID = 1L;

	private final WorkSpacePane workspace;
	private final int size;

	public WorkSpaceThumbnailView(WorkSpacePane workspace, int size) {
		this.workspace = workspace;
		this.size = size;
		MouseAdapter handler = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				moveViewTo(e.getX(), e.getY());
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				moveViewTo(e.getX(), e.getY());
			}
		};
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}

	public void addToLabel(final JLabel label) {
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JPopupMenu popup = new JPopupMenu();
				// Each press builds a new popup, and adding the view to it takes the view out of
				// any earlier parent.
				popup.add(WorkSpaceThumbnailView.this);
				popup.show(label, 0, label.getHeight());
			}
		});
	}

	private double getScale() {
		Rectangle2D plate = workspace.getPlateBounds();
		// With size 100 and a 400×200 plate, the scale is min(0.25, 0.5) = 0.25, which gives a
		// preferred size of 101×51.
		return Math.min(size / plate.getWidth(), size / plate.getHeight());
	}

	@Override
	public Dimension getPreferredSize() {
		Rectangle2D plate = workspace.getPlateBounds();
		double scale = getScale();
		// The extra pixel leaves room for drawRect's outline, which reaches one pixel past the
		// given width and height.
		return new Dimension((int) (plate.getWidth() * scale) + 1, (int) (plate.getHeight() * scale) + 1);
	}

	private void moveViewTo(int x, int y) {
		NavigatorView.moveViewTo(workspace, getScale(), 0, x, y);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		NavigatorView.paintOverview(g, workspace, getScale(), 0);
	}
}
