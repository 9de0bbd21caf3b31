/*
 * Draws and measures a curved connector between two workflow nodes on the workbench canvas. Both
 * getCurve and draw derive the same cubic Bezier from the nodes' squared rectangles and from
 * per-end index offsets set through setConnectionPointIndex. The line's color and status live on
 * the shared IDPair, so lines built on the same pair show the same state. compareTo orders lines
 * that share an endpoint by the vertical position of their other ends, which lets callers assign
 * stacked index offsets.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeStatus;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Rectangle2D;

@SuppressWarnings("all")
public class NodeConnectionLine implements Comparable<NodeConnectionLine>
{
	/**
	 * Holds the color and status read and written by the accessors below, and by draw.
	 */
	private JTGraphModel.IDPair pair;
	
	private JtpNode node1;
	
	/**
	 * Each unit moves this end of the line down 10 pixels from the node's center, so several lines
	 * on one side can fan out.
	 */
	private int node1Index = 0;

	private JtpNode node2;
	private int node2Index = 0;

	private Color color = null;

	private boolean isSelect = false;

	private LineStatus status = LineStatus.NORM;

	public NodeConnectionLine(JTGraphModel.IDPair pair, JtpNode node1, JtpNode node2) {
		this.pair = pair;
		this.node1 = node1;
		this.node2 = node2;
	}
	
	/**
	 * A line is invalid as soon as either node reports STATUS_INVALID.
	 */
	public boolean isValid()
	{
		if(node1.getJtpStatus().getStatus() == JtpNodeStatus.STATUS_INVALID ||
				node2.getJtpStatus().getStatus() == JtpNodeStatus.STATUS_INVALID)
		{
			return false;
		}
		
		return true;
	}

	/**
	 * Control distance is half the horizontal center gap, raised to at least 30, then capped by
	 * the vertical gap and by 100. With centers at (50,40) and (350,240), half the gap is 150,
	 * capped to 200 by the vertical gap and then to 100. Identical vertical centers give 0, which
	 * makes a straight line.
	 */
	public CubicCurve2D.Double getCurve()
	{
		Rectangle rect1 = getRect1();
		Rectangle rect2 = getRect2();

		double node1X = rect1.getCenterX();
		double node2X = rect2.getCenterX();

		double node1Y = rect1.getCenterY();
		double node2Y = rect2.getCenterY();

		double distx = Math.abs(node2X - node1X) * 0.5D;
		double disty = Math.abs(node2Y - node1Y);

		distx = Math.min(100.0D, Math.min(disty, Math.max(30.0D, distx)));

		double x1, x2;
		double controlX1, controlX2;
		double angle;

		node1Y = node1Y + node1Index * 10;
		node2Y = node2Y + node2Index * 10;

		// Ends within 10 pixels vertically are snapped level to avoid a slight kink. The
		// right-hand end takes the left-hand end's y.
		if (Math.abs(node2Y - node1Y) <= 10) {
			if (node2X > node1X) {
				node2Y = node1Y;
			} else {
				node1Y = node2Y;
			}
		}

		// If node1's center lies left of node2's right edge, the curve leaves node1's right side
		// (inset 10) and enters node2's left side, with its controls pushed outward. Otherwise it
		// runs from node1's left side (inset 8) to node2's right side.
		if (node1X < rect2.getMaxX()) {
			x1 = rect1.getMaxX() - 10;
			x2 = rect2.getMinX();
			controlX1 = x1 + distx;
			controlX2 = x2 - distx;
			angle = 0.0D;
		} else {
			x1 = rect1.getMinX() + 8;
			x2 = rect2.getMaxX();
			controlX1 = x1 - distx;
			controlX2 = x2 + distx;
			angle = Math.PI;
		}

		return new CubicCurve2D.Double(x1, node1Y, controlX1, node1Y, controlX2, node2Y, x2, node2Y);
	}

	/**
	 * Repeats the geometry of getCurve exactly, so changes to one must be copied to the other or
	 * hit-testing and drawing will disagree.
	 */
	public void draw(Graphics g)
	{
		Rectangle rect1 = getRect1();
		Rectangle rect2 = getRect2();
		double node1X = rect1.getCenterX();
		double node2X = rect2.getCenterX();

		double node1Y = rect1.getCenterY();
		double node2Y = rect2.getCenterY();

		double distx = Math.abs(node2X - node1X) * 0.5D;
		double disty = Math.abs(node2Y - node1Y);

		distx = Math.min(100.0D, Math.min(disty, Math.max(30.0D, distx)));

		double x1, x2;
		double controlX1, controlX2;
		double angle;

		node1Y = node1Y + node1Index * 10;
		node2Y = node2Y + node2Index * 10;

		if (Math.abs(node2Y - node1Y) <= 10) {
			if (node2X > node1X) {
				node2Y = node1Y;
			} else {
				node1Y = node2Y;
			}
		}

		if (node1X < rect2.getMaxX()) {
			x1 = rect1.getMaxX() - 10;
			x2 = rect2.getMinX();
			controlX1 = x1 + distx;
			controlX2 = x2 - distx;
			angle = 0.0D;
		} else {
			x1 = rect1.getMinX() + 8;
			x2 = rect2.getMaxX();
			controlX1 = x1 - distx;
			controlX2 = x2 + distx;
			angle = Math.PI;
		}
		UIUtil.drawCubicCurveConnector(g, x1, node1Y, x2, node2Y, controlX1, node1Y, controlX2, node2Y, angle, pair.color);

		// Lines with DEFINED status also get an icon drawn at the curve's midpoint.
		if (this.pair.status == LineStatus.DEFINED)
			drawExt(g, x1, node1Y, x2, node2Y, controlX1, node1Y, controlX2, node2Y);
	}

	/**
	 * The icon is placed at the center of the box spanned by the endpoints, shifted by 8 to center
	 * its corner.
	 */
	private static void drawExt(Graphics g, double x1, double node1Y, double x2, double node2Y, double controlX1, double controlY1,
			double controlX2, double controlY2)
	{
		Graphics2D g2d = (Graphics2D) g;
		// When the endpoints share x or y within 0.1, 8 is added to both x2 and node2Y, which
		// moves the computed center by 4 in each direction.
		if (CalculateUtil.approximate(x2, x1, 0.1) || CalculateUtil.approximate(node2Y, node1Y, 0.1)) {
			x2 += 8;
			node2Y += 8;
		}
		Rectangle2D.Double rec = new Rectangle2D.Double(x1, node1Y, x2 - x1, node2Y - node1Y);

		Image icon = ResourceLoader.getImageIcon("/images/common/autorule.png").getImage();

		g2d.drawImage(icon, (int) rec.getCenterX() - 8, (int) rec.getCenterY() - 8, icon.getWidth(null), icon.getHeight(null), null, null);
	}

	/**
	 * Copies the node rectangle and sets its height to its width. Centers and edges therefore use
	 * a square, and the node's own rectangle is left untouched.
	 */
	private Rectangle getRect1()
	{
		Rectangle rect = new Rectangle(node1.getRect());
		rect.height = rect.width;
		return rect;
	}

	private Rectangle getRect2()
	{
		Rectangle rect = new Rectangle(node2.getRect());
		rect.height = rect.width;
		return rect;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public LineStatus getStatus() {
		return pair.status;
	}

	public void setStatus(LineStatus status) {
		pair.status = status;
	}

	public Color getColor() {
		return pair.color;
	}

	public void setColor(Color color) {
		pair.color = color;
	}

	/**
	 * Combines the two node objects' hashes in order, so reversing the ends usually changes the
	 * hash.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((node1 == null) ? 0 : node1.hashCode());
		result = prime * result + ((node2 == null) ? 0 : node2.hashCode());
		return result;
	}

	/**
	 * Two lines are equal when their node IDs match end for end, with -1 standing for a null node.
	 * A line from A to B is not equal to a line from B to A.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NodeConnectionLine other = (NodeConnectionLine) obj;
		
		int nodeID1 = (node1 == null) ? -1 : node1.getNodeID();
		int nodeID2 = (node2 == null) ? -1 : node2.getNodeID();
		
		int otherNodeID1 = (other.node1 == null) ? -1 : other.node1.getNodeID();
		int otherNodeID2 = (other.node2 == null) ? -1 : other.node2.getNodeID();
		
		if(nodeID1 == otherNodeID1 && nodeID2 == otherNodeID2)
			return true;
		else {
			return false;
		}
	}

	/**
	 * Uses the same left-of-right-edge test as getCurve. Squaring changes only height, so the
	 * center x agrees with the drawn curve.
	 */
	public ConnectionPoint getStartConnectionPoint()
	{
		Rectangle rect1 = node1.getRect();
		Rectangle rect2 = node2.getRect();
		
		if (rect1.getCenterX() < rect2.getMaxX()) {
			return new ConnectionPoint(node1, false);
		} else {
			return new ConnectionPoint(node1, true);
		}
	}

	public ConnectionPoint getEndConnectionPoint()
	{
		Rectangle rect1 = node1.getRect();
		Rectangle rect2 = node2.getRect();
		
		if (rect1.getCenterX() < rect2.getMaxX())
		{
			return new ConnectionPoint(node2, true);
		} else
		{
			return new ConnectionPoint(node2, false);
		}
	}

	/**
	 * Only lines sharing a node (by reference) are ordered, using the top y of each line's far
	 * node. For example, a far node at y=50 sorts before one at y=120. Lines with no shared node
	 * compare as 0.
	 */
	@Override
	public int compareTo(NodeConnectionLine line)
	{
		JtpNode n1, n2;
		if (line.node1 == node1)
		{
			n1 = this.node2;
			n2 = line.node2;
		} else if (line.node2 == node2)
		{
			n1 = this.node1;
			n2 = line.node1;
		} else if (line.node1 == node2)
		{
			n1 = this.node1;
			n2 = line.node2;
		} else if (line.node2 == node1)
		{
			n1 = this.node2;
			n2 = line.node1;
		} else
			return 0;

		double y1 = n1.getRect().getY();
		double y2 = n2.getRect().getY();
		if (y1 < y2)
		{
			return -1;
		} else if (y1 > y2)
			return 1;
		return 0;
	}

	/**
	 * Any point whose node is not node1 sets node2's index.
	 */
	public void setConnectionPointIndex(ConnectionPoint point, int index)
	{
		if (point.getNode() == node1)
			node1Index = index;
		else
			node2Index = index;
	}

}
