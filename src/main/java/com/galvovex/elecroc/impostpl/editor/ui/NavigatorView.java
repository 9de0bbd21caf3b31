/*
 * Thumbnail navigator for a workspace: paintComponent draws the plate scaled to fit the panel
 * inside a margin, with the visible area in red, and a press or drag centres the workspace's
 * visible area on that point. With a context, the view registers as a listener, repaints on every
 * state change and uses the context's active workspace; otherwise it uses the workspace from
 * setWorkSpace. The static moveViewTo and paintOverview hold the geometry and are reused by
 * WorkSpaceThumbnailView.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Side;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * 导航视图：缩略显示工作区的印版和当前可见区域，在其上按下或拖动鼠标时把可见区域移到该处。
 * 跟随给定上下文的当前工作区，或由 setWorkSpace 指定工作区
 */
public class NavigatorView extends JPanel implements StateChangeListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Pixels left blank on each side of the overview.
	 */
	private static final int MARGIN = 5;

	private WorkspaceContext workspaceContext;
	private WorkSpacePane workspace;
	private Side activeSide;

	public NavigatorView() {
		this(null);
	}

	public NavigatorView(WorkspaceContext workspaceContext) {
		this.workspaceContext = workspaceContext;
		setPreferredSize(new Dimension(200, 160));
		if (workspaceContext != null) {
			workspaceContext.addStateChangeListener(this);
		}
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

	public void setWorkSpace(WorkSpacePane workspace) {
		this.workspace = workspace;
		// The active side follows the new workspace; a null workspace clears it.
		this.activeSide = workspace == null ? null : workspace.getSide();
		repaint();
	}

	public void setActiveSide(Side side) {
		this.activeSide = side;
		repaint();
	}

	public Side getActiveSide() {
		return activeSide;
	}

	private WorkSpacePane getWorkSpace() {
		if (workspaceContext != null) {
			// A context takes precedence over any workspace set through setWorkSpace.
			return workspaceContext.getActiveWorkspace();
		}
		return workspace;
	}

	public void stateChanged(StateChangeEvent e) {
		repaint();
	}

	private double getScale(WorkSpacePane ws) {
		Rectangle2D plate = ws.getPlateBounds();
		// The smaller ratio fits the whole plate and keeps its aspect ratio; a 200×160 panel and a
		// 1000×500 plate give min(190/1000, 150/500) = 0.19.
		return Math.min((getWidth() - 2 * MARGIN) / plate.getWidth(), (getHeight() - 2 * MARGIN) / plate.getHeight());
	}

	private void moveViewTo(int x, int y) {
		WorkSpacePane ws = getWorkSpace();
		if (ws == null) {
			return;
		}
		moveViewTo(ws, getScale(ws), MARGIN, x, y);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		WorkSpacePane ws = getWorkSpace();
		// Painting is skipped when there is nothing to show or when the panel is no larger than
		// both margins, which would give a zero or negative scale.
		if (ws == null || ws.getSheet() == null || getWidth() <= 2 * MARGIN || getHeight() <= 2 * MARGIN) {
			return;
		}
		paintOverview(g, ws, getScale(ws), MARGIN);
	}

	/** Centres the visible area of ws on the overview point (x, y). */
	static void moveViewTo(WorkSpacePane ws, double scale, int margin, int x, int y) {
		Rectangle2D plate = ws.getPlateBounds();
		// Overview y runs downward, so y is flipped against the plate height; with margin 5, scale
		// 0.19 and a 500-high plate, the point (43, 24) maps to (200, 500 - 100) = (200, 400).
		ws.centerVisibleRectOnPoint(new Point2D.Double((x - margin) / scale, plate.getHeight() - (y - margin) / scale));
	}

	/** Paints the plate of ws and, in red, its visible area. */
	static void paintOverview(Graphics g, WorkSpacePane ws, double scale, int margin) {
		Graphics2D g2d = (Graphics2D) g.create();
		Rectangle2D plate = ws.getPlateBounds();
		int w = (int) (plate.getWidth() * scale);
		int h = (int) (plate.getHeight() * scale);
		g2d.setColor(Color.WHITE);
		g2d.fillRect(margin, margin, w, h);
		g2d.setColor(Color.GRAY);
		g2d.drawRect(margin, margin, w, h);

		// transformRectangle puts the visible rectangle into the same units as the plate bounds,
		// which the scaling below relies on.
		Rectangle2D visible = ws.transformRectangle(ws.getVisibleRect());
		g2d.setColor(Color.RED);
		// The box's top edge is the visible area's max y flipped against the plate height,
		// matching the flip in moveViewTo.
		g2d.drawRect(margin + (int) (visible.getX() * scale), margin + (int) ((plate.getHeight() - visible.getMaxY()) * scale),
				(int) (visible.getWidth() * scale), (int) (visible.getHeight() * scale));
		g2d.dispose();
	}
}
