/*
 * Keeps a graph of JtpNode objects as a tree under a root with node ID 0, a map from node ID to
 * node, and a list of head/tail ID pairs with one entry for each connection made. Adding,
 * connecting, disconnecting and removing nodes update the tree, the map and the pair list
 * together. Unconnected nodes sit directly under the root, and connecting moves a tail beneath its
 * head. The layout methods walk the tree in preorder and write node rectangles, and
 * getAllConnections turns the pairs into drawable lines.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeStatus;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class JTGraphModel {

	/**
	 * Top of the tree with node ID 0; its direct children are level 1, either isolated nodes or
	 * the heads of connected trees.
	 */
	private JtpNode root;

	/**
	 * Registered nodes keyed by node ID, including connected nodes below level 1; the root is
	 * never put here.
	 */
	private Map<Integer, JtpNode> nodes;

	/**
	 * One entry per connect call, head ID first; the tree alone does not carry line status or
	 * color.
	 */
	private Vector<IDPair> ids;
	
	private JTPConnectPolicy jcp;
	
	/**
	 * Orders by the sort index JTDataManager gives the JTP type, then by secondary type for
	 * output-type nodes, then by alias ignoring case, then by node ID. It returns 0 only when the
	 * IDs are equal too, so a TreeSet using it keeps nodes with distinct IDs apart.
	 */
	private class JtpNodeComparator implements Comparator<JtpNode> {

		@Override
		public int compare(JtpNode node1, JtpNode node2) {
			//根据JTP类型进行排序，然后按别名进行排序，最后按照nodeID进行排序
			int n1_jtpType = node1.getJtpType();
			int n2_jtpType = node2.getJtpType();
			
			int n1_sortIndex = JTDataManager.getSortIndex(n1_jtpType);
			int n2_sortIndex = JTDataManager.getSortIndex(n2_jtpType);
			
			int r = n1_sortIndex - n2_sortIndex;
			if (r == 0) {
				//类型162再按二级类型排序
				if (n1_jtpType == JtpTypeConst.i_OUTPUT_JTP) {
					int n1_jtpType2 = node1.getJtpType2();
					int n2_jtpType2 = node2.getJtpType2();
					
					r = n1_jtpType2 - n2_jtpType2;
					if (r != 0) {
						return r;
					}
				}
			} else {
				return r;
			}
			
			//别名比较忽略大小写
			String n1_alias = node1.getAlias(), n2_alias = node2.getAlias();
			r = n1_alias.compareToIgnoreCase(n2_alias);
			
			if (r == 0) {
				r = node1.getNodeID() - node2.getNodeID();
			}
			
			return r;
		}
		
	}
	
	/**
	 * Puts larger y first: for y 5 and 9, compare returns 4, so the point with y 9 comes first.
	 * The single instance is created on the first getInstance call.
	 */
	static class PointYPositionComparator implements Comparator<Point> {

		private static PointYPositionComparator instance = null;

		public static PointYPositionComparator getInstance() {
			if (instance == null) {
				instance = new PointYPositionComparator();
			}
			return instance;
		}

		private PointYPositionComparator() {
		}

		public int compare(Point o1, Point o2) {
			return o2.y - o1.y;
		}
	}

	/**
	 * One drawn connection: id1 is the head node ID and id2 the tail, as given to connect, plus
	 * the status and color used when its line is built.
	 */
	protected class IDPair {
		int id1;
		int id2;
		LineStatus status;
		Color color;

		public IDPair(int id1, int id2, LineStatus status, Color color) {
			this.id1 = id1;
			this.id2 = id2;
			this.status = status;
			this.color = color;
		}
	}

	/**
	 * Top-left origin of each layout in pixels; the scaled layouts multiply the sizes and gaps
	 * below by nodeSizeScale, and arrangeIcon() and reCalcNodeLocation use them as they are.
	 */
	private int locX = 10, locY = 10;
	private int marginX = 30;
	private int marginY = 20;

	private int nodeWidth = 80;
	private int nodeHeight = 100;

	public JTGraphModel() {
		// The root must exist before resetModel, which empties its children.
		root = new JtpNode(0, null);
		resetModel();
		jcp = JTPConnectPolicy.getInstance();
	}

	/**
	 * Clears the tree, map and pair list in place and creates the map and list on the first call;
	 * the root object stays the same.
	 */
	public void resetModel() {
		if (root != null)
			root.removeAllChildren();
		if (nodes != null)
			nodes.clear();
		else
			nodes = new HashMap<Integer, JtpNode>();

		if (ids != null)
			ids.removeAllElements();
		else
			ids = new Vector<IDPair>();

	}

	/**
	 * Registers the node and hangs it under the root as an unconnected level-1 node, with no pair
	 * recorded; a node with an ID already in the map replaces the old entry.
	 */
	public void addNode(JtpNode aChild) {
		nodes.put(new Integer(aChild.getNodeID()), aChild);
		root.add(aChild);
	}

	public void addNode(JtpNode parent, JtpNode child) {
		// A parent with ID 0 is the root, so the child is added unconnected; any other parent
		// becomes the head of a recorded connection and is not registered here.
		if (parent.getNodeID() == 0) {
			this.addNode(child);
		} else {
			nodes.put(new Integer(child.getNodeID()), child);
			connect(parent, child);
		}
	}

	/**
	 * 将节点加入到模型中ID为pid的父节点下，父节点不存在时不做处理
	 * 
	 * @param child
	 * @param pid
	 */
	public void addNode(JtpNode child, int pid) {
		Object obj = nodes.get(new Integer(pid));
		if (obj != null) {
			addNode((JtpNode) obj, child);
		}
	}

	/**
	 * Drops each pair involving the node, detaches it, moves its children up to the root as
	 * unconnected nodes and unregisters it; it returns true whenever it completes.
	 */
	public boolean removeNode(JtpNode aChild) {
		this.removeIDPairs(aChild.getNodeID());
		JtpNode parent = (JtpNode) aChild.getParent();
		// Children are copied into an array first, so that moving them to the root cannot shift
		// the indices getChildAt reads.
		int n = aChild.getChildCount();
		JtpNode[] ns = new JtpNode[n];
		for (int i = 0; i < n; i++) {
			ns[i] = (JtpNode) aChild.getChildAt(i);
		}
		parent.remove(aChild);
		for (int i = 0; i < n; i++) {
			root.add(ns[i]);
		}
		nodes.remove(new Integer(aChild.getNodeID()));
		return true;
	}

	/**
	 * Takes the tail from its current parent, which is often the root, puts it under the head and
	 * records a pair with normal status and the first link color.
	 */
	public void connect(JtpNode head, JtpNode tail) {
		TreeNode parent = tail.getParent();
		if (parent != null) {
			((JtpNode)parent).remove(tail);
		}
		head.add(tail);
		ids.addElement(new IDPair(head.getNodeID(), tail.getNodeID(), LineStatus.NORM, UIUtil.LINK_COLOR1));
	}

	/**
	 * Returns the tail to the root even if it was not under the head, then removes the pair.
	 */
	public void disconnect(JtpNode head, JtpNode tail) {
		if (tail.isNodeChild(head)) {
			head.remove(tail);
		}
		root.add(tail);
		this.removeIDPair(head.getNodeID(), tail.getNodeID());
	}

	public JtpNode getRoot() {
		return root;
	}
	
	/**
	 * 检查两个节点是否可以连接.
	 * 如果可以连接，返回0
	 * 如果尾的父节点已经是头，返回1
	 * 如果尾已经连接到其他节点，返回2
	 * 如果头是共享节点，返回3
	 * 如果头和尾的类型不可连接，返回4
	 */
	public int connectable(JtpNode head, JtpNode tail) {
		return this.jcp.chechValidate(head, tail);
	}

	public Map<Integer, JtpNode> getNodes() {
		// The live map is returned, so changes made by callers change the model.
		return nodes;
	}

	public JtpNode getNode(int nodeID) {
		Object obj = nodes.get(new Integer(nodeID));
		if (obj != null)
			return (JtpNode) obj;
		return null;
	}

	public boolean isBlankTree() {
		// True when nothing is attached under the root.
		return root.isLeaf();
	}

	public boolean isRuningTree() {
		// True as soon as one registered node reports running status; an empty model gives false.
		for (JtpNode node : this.nodes.values()) {
			if (node.getJtpStatus().getStatus() == JtpNodeStatus.STATUS_RUN) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 将所有的节点按缺省的节点大小、行间距、列间距对齐到网格，
	 * 网格位置被占用时向右顺延
	 */
	public void arrangeIconToGrid(float nodeSizeScale) {
		// Local sizes shadow the fields and are scaled; one cell is the scaled size plus the
		// scaled margin, so at scale 1 a cell is 110 by 120 pixels.
		int nodeWidth = (int)(this.nodeWidth * nodeSizeScale);
		int nodeHeight = (int)(this.nodeHeight * nodeSizeScale);
		
		Set<Point> locSet = new HashSet<Point>();
		// 存储已经分配过的网格位置
		Enumeration enumer = root.preorderEnumeration();
		while (enumer.hasMoreElements()) {
			JtpNode node = (JtpNode) enumer.nextElement();
			if (node.getNodeID() == 0)
				continue;

			Rectangle nodeRect = node.getRect();
			Rectangle newRect = new Rectangle(nodeRect);
			// The cell comes from the node's center: at scale 1, x 125 and width 80 give (125 + 40
			// - 10) / 110 = 1, so the node snaps to x = 1 * 110 + 10 = 120.
			int gridx = (nodeRect.x + nodeRect.width / 2 - locX) / (nodeWidth + (int)(marginX*nodeSizeScale));
			int gridy = (nodeRect.y + nodeRect.height / 2 - locY) / (nodeHeight + (int)(marginY*nodeSizeScale));
			Point loc = new Point(gridx, gridy);
			// While the cell is taken, the node moves one column right until it finds a free one.
			while (locSet.contains(loc)) {
				loc.translate(1, 0);
			}
			locSet.add(loc);
			newRect.setLocation(loc.x * (nodeWidth + (int)(marginX*nodeSizeScale)) + locX, loc.y * (nodeHeight + (int)(marginY*nodeSizeScale)) + locY);
			node.setRect(newRect);
		}
	}

	// 排列图标

	public Point arrangeIcon(float nodeSizeScale) {
		// Largest top-left x and y assigned, starting from the origin, returned as the extent;
		// node width and height are not added.
		int maxWidth = locX, maxHeight = locY;

		// 首先得到图的所有结点
		Enumeration enumer = root.preorderEnumeration();

		JtpNode oldNode = null;
		JtpNode newNode = null;

		int oldLevel = 0;
		int newLevel = 0;

		int dx = 0;
		int dy = 0;
		
		int childCount = root.getChildCount();
		
		// Isolated level-1 nodes are kept in comparator order, while tree heads keep their order
		// under the root.
		SortedSet<JtpNode> singleNodeSet = new TreeSet<JtpNode>(new JtpNodeComparator());
		List<JtpNode> ticketHeadNodeSet = new ArrayList<JtpNode> (childCount);

		while (enumer.hasMoreElements()) {

			newNode = (JtpNode) enumer.nextElement();

			newLevel = newNode.getLevel();

			// 根节点不处理
			if (newLevel == 0)
				continue;

			// 孤立节点单独处理
			if (newLevel == 1 && newNode.isLeaf()) {
				singleNodeSet.add(newNode);
				continue;
			}
			
			//有子节点的一级节点作为票头
			if (newLevel == 1 && !newNode.isLeaf()) {
				ticketHeadNodeSet.add(newNode);
			}
		}

		//处理票头连接的节点
		
		int nw = (int)(nodeWidth * nodeSizeScale);
		int nh = (int)(nodeHeight * nodeSizeScale);
		// Gaps never drop below 15 pixels, so at scale 0.5 the column pitch is 40 + 15 = 55.
		int mgX = (int)Math.max(15, marginX * nodeSizeScale);
		int mgY = (int)Math.max(15, marginY * nodeSizeScale);
		
		for (int i = 0, j = ticketHeadNodeSet.size(); i < j; i++) {
			JtpNode tktRoot = ticketHeadNodeSet.get(i);
			//每个票头根节点的坐标是与上一个节点分开的
			if ( i == 0) {
				tktRoot.setLocation(locX, locY);
			} else {
				tktRoot.setLocation(locX, dy);
			}
			oldLevel = tktRoot.getLevel();
			dx = tktRoot.getRect().x + nw + mgX;
			dy = tktRoot.getRect().y;
			int flag = 0;
			Enumeration e = tktRoot.preorderEnumeration();
			while (e.hasMoreElements()) {
				
				newNode = (JtpNode) e.nextElement();
				
				//跳过根节点
				if (++flag == 1) {
					oldNode = newNode;
					continue;
				}
				
				newLevel = newNode.getLevel();
				
				// Going deeper puts the node one column right on the previous node's row, the same
				// level puts it one row down, and climbing back k levels moves it k columns left
				// and one row down, so y never decreases along the walk.
				if( newLevel > oldLevel )
				{
					dx = oldNode.getRect().x + nw + mgX;
					dy = oldNode.getRect().y ;					
				}
				else if( newLevel == oldLevel )
				{
					dx = oldNode.getRect().x ;
					dy = oldNode.getRect().y + nh + mgY;
				}
				else if( newLevel < oldLevel )
				{
					dx = oldNode.getRect().x - ( oldLevel - newLevel ) * ( nw + mgX);
					dy = oldNode.getRect().y + nh + mgY;
				}
				if (dx > maxWidth)
					maxWidth = dx;
				if (dy > maxHeight)
					maxHeight = dy;
				newNode.setLocation(dx, dy);
				oldLevel = newLevel;
				oldNode = newNode;
			}
			//下一个tktRoot的起始位置->当前node的y+1
			dy = oldNode.getRect().y + nh + mgY; 
		}
		
		//处理单独的节点
		dx = locX;
		//有票头节点时，单独节点接在票头节点之后
		if (ticketHeadNodeSet == null || ticketHeadNodeSet.size() <= 0) {
			dy = locY;
		}
		
		oldNode = null;
		for (JtpNode node : singleNodeSet) {
				
			if (oldNode != null) {
				// Consecutive singles for which isSameJtpType holds share a row; otherwise a new
				// row starts at locX.
				if (JtpNode.isSameJtpType(oldNode, node)) {
					dx = oldNode.getRect().x + nw + mgX;
				} else {
					dx = locX;
					dy = oldNode.getRect().y + nh + mgY;
				}

				if (dx > maxWidth)
					maxWidth = dx;
				if (dy > maxHeight)
					maxHeight = dy;
			}
			
			if (dy > maxHeight)
				maxHeight = dy;
			node.setLocation(dx, dy);
			
			oldNode = node;
		}

		return new Point(maxWidth, maxHeight);
	}
	
	/**
	 * 自动就近排列节点的图标
	 * @param viewWidth：视图的宽度
	 * @param nodeSizeScale：节点缩放的比例
	 */
	public void autoArrangeIcon(int viewWidth, float nodeSizeScale) {
		int x = locX, y = locY;
		//已放置的节点数，初始化为0
		int n = 0;
		int nodeWidth = (int)(this.nodeWidth * nodeSizeScale);
		int nodeHeight = (int)(this.nodeHeight * nodeSizeScale);
		// 首先得到图的所有结点
		Enumeration<JtpNode> enumer = (Enumeration) root.preorderEnumeration();
		// 所有没有子节点的一级节点
		ArrayList<JtpNode> nodeList = new ArrayList<JtpNode>();
		while (enumer.hasMoreElements()) {
			JtpNode node = enumer.nextElement();
			int level = node.getLevel();
			if (level == 1 && node.getChildCount() <= 0) {
				nodeList.add(node);
			}
		}
		// 对这些节点排序
		Collections.sort(nodeList, new JtpNodeComparator());
		// 按行依次设置这些节点的位置
		for (int i = 0; i < nodeList.size(); i++) {
			JtpNode node = nodeList.get(i);
			node.setLocation(new Point(x, y));
			n++;
			// Wraps when the next node would pass viewWidth: at scale 1 and width 400, x 230 gives
			// 230 + 160 + 30 = 420, so the fourth node starts a new row. The last node never
			// wraps.
			if (i < nodeList.size() - 1 && x + 2 * nodeWidth + (int)(marginX * nodeSizeScale) > viewWidth) {
				x = locX;
				y += nodeHeight + (int)(marginY * nodeSizeScale);
			} else {
				x += nodeWidth + (int)(marginX * nodeSizeScale);
			}
		}
		// 再次遍历图的所有结点，处理有连接的节点
		enumer = (Enumeration) root.preorderEnumeration();
		while (enumer.hasMoreElements()) {
			JtpNode node = enumer.nextElement();
			int level = node.getLevel();
			// 根节点和level==1且没有孩子节点的点为上次已处理的节点
			if (level == 0 || level == 1 && node.getChildCount() == 0)
				continue;
			// 有子节点的一级节点，如果前面已放置过节点，
			// 则换到新的一行
			if (level == 1 && n > 0) {
				x = locX;
				y += nodeHeight + (int)(marginY * nodeSizeScale);
			}
			if (level == 1) {
				node.setLocation(new Point(x, y));
				n++;
				continue;
			}
			// 得到当前点的父节点
			JtpNode parentNode = (JtpNode) node.getParent();
			// 得到当前节点在父节点中所处的位置
			int index = parentNode.getIndex(node);
			// 父节点的矩形
			Rectangle parentNodeRect = parentNode.getRect();
			// 以父节点的坐标作为参考确定当前点的位置
			int nodeX = parentNodeRect.x + parentNodeRect.width + (int)(marginX * nodeSizeScale);
			int nodeY = parentNodeRect.y + index * (nodeHeight + (int)(marginY * nodeSizeScale));
			node.setLocation(new Point(nodeX, nodeY));
			n++;
			y = Math.max(y, nodeY);
		}
	}

	/*
	 * 排列图标 重新设置节点位置
	 */
	public Point arrangeIcon() {
		int maxWidth = locX, maxHeight = locY;
		// 首先得到图的所有结点
		Enumeration enumer = root.preorderEnumeration();
		JtpNode oldNode = null;
		JtpNode newNode = null;
		int oldLevel = 0;
		int newLevel = 0;
		while (enumer.hasMoreElements()) {
			newNode = (JtpNode) enumer.nextElement();
			newLevel = newNode.getLevel();
			if (newLevel == 0)
				continue;
			if (oldNode == null) {
				newNode.setLocation(new Point(locX, locY));
				oldNode = newNode;
				continue;
			}
			oldLevel = oldNode.getLevel();
			if (newLevel > oldLevel) {
				int dx = oldNode.getRect().x + nodeWidth + marginX;
				int dy = oldNode.getRect().y;
				if (dx > maxWidth)
					maxWidth = dx;
				if (dy > maxHeight)
					maxHeight = dy;
				newNode.setLocation(new Point(dx, dy));
			}
			if (newLevel == oldLevel) {
				int dx = oldNode.getRect().x;
				int dy = oldNode.getRect().y + nodeHeight + marginY;
				if (dx > maxWidth)
					maxWidth = dx;
				if (dy > maxHeight)
					maxHeight = dy;
				newNode.setLocation(new Point(dx, dy));
			}
			if (newLevel < oldLevel) {
				int dx = oldNode.getRect().x - (oldLevel - newLevel)
						* (nodeWidth + marginX);
				int dy = oldNode.getRect().y + nodeHeight + marginY;
				if (dx > maxWidth)
					maxWidth = dx;
				if (dy > maxHeight)
					maxHeight = dy;
				newNode.setLocation(new Point(dx, dy));
			}
			oldNode = newNode;
		}
		return new Point(maxWidth, maxHeight);
	}

	/*
	 * 递归重新计算节点及其子节点的位置
	 */
	public void reCalcNodeLocation(JtpNode node, Point p, int d) {
		node.setLocation(p);
		Enumeration children = node.children();
		if (!node.isLeaf()) {
			int depth = d;
			int dx = p.x;
			int dy = p.y;
			while (children.hasMoreElements()) {
				JtpNode child = (JtpNode) children.nextElement();
				if (depth == 0) {
					dx = dx + nodeWidth + marginX;
				} else {
					dy = dy + depth * (nodeHeight + marginY);
				}
				if (child.isLeaf()) {
					child.setLocation(new Point(dx, dy));
				} else {
					reCalcNodeLocation(child, new Point(dx, dy), depth);
				}
				depth++;
			}
		} else {
			node.setLocation(p);
		}
	}

	/*
	 * 得到所有连接
	 */
	public NodeConnectionLine[] getAllConnections() {
		int sz = ids.size();
		if (sz == 0) {
			return new NodeConnectionLine[0];
		}
		
		// Lines are grouped by endpoint with ConnectionPoint as a hash key, so equal points share
		// one list.
		Map<ConnectionPoint, List<NodeConnectionLine>> pointLineMap = new HashMap<ConnectionPoint, List<NodeConnectionLine>>();
		NodeConnectionLine[] cords = new NodeConnectionLine[sz];
		
		for (int i = 0; i < sz; i++) {
			IDPair pair = ids.get(i);
			
			JtpNode node1 = nodes.get(pair.id1);
			JtpNode node2 = nodes.get(pair.id2);
			
			NodeConnectionLine line = new NodeConnectionLine(pair, node1, node2);
			ConnectionPoint startConnectionPoint = line.getStartConnectionPoint();
			ConnectionPoint endConnectionPoint = line.getEndConnectionPoint();
			
			List<NodeConnectionLine> startLineList = pointLineMap.get(startConnectionPoint);
			List<NodeConnectionLine> endLineList = pointLineMap.get(endConnectionPoint);
			
			if (startLineList == null) {
				startLineList = new LinkedList<NodeConnectionLine>();
				pointLineMap.put(startConnectionPoint, startLineList);
			}
			
			if (endLineList == null) {
				endLineList = new LinkedList<NodeConnectionLine>();
				pointLineMap.put(endConnectionPoint, endLineList);
			}
			
			startLineList.add(line);
			endLineList.add(line);
			
			// Each pass re-sorts and renumbers every list, so the numbering from the last pass,
			// which covers all lines, is the one kept.
			for (List<NodeConnectionLine> connLineList : pointLineMap.values()) {
				Collections.sort(connLineList);
			}
			
			//点可以有多个连线，而多个连线应该平均分配在点的周围，保持相同的距离
			for (Map.Entry<ConnectionPoint, List<NodeConnectionLine>> entry : pointLineMap.entrySet()) {
				ConnectionPoint point = entry.getKey();
				List<NodeConnectionLine> connLineList = entry.getValue();
				
				// Numbers start at -size/2 + 1 with Java's truncating division: 4 lines get -1, 0,
				// 1, 2; 3 lines get 0, 1, 2; a single line gets 1.
				int n = -connLineList.size() / 2 + 1;
				
				for (NodeConnectionLine connectionLine : connLineList) {
					connectionLine.setConnectionPointIndex(point, n++);
				}
			}
			
			cords[i] = line;
		}

		return cords;
	}
	
	/*
	 * 得到节点别名
	 */
	public String getNodeAlias(JtpNode node) {
		// Collects aliases of registered nodes whose object type matches, then appends the first
		// counter that gives an unused alias: if A and A1 are taken, the result is A2, and an
		// unused alias comes back unchanged. A registered node counts its own alias as taken.
		int t = node.getJtpObject().getType();
		int max = -1;
		Iterator<JtpNode> it = nodes.values().iterator();
		Hashtable<String, String> theSameJTP = new Hashtable<String, String>(5);
		while (it.hasNext()) {
			JtpNode jn = it.next();
			if (jn.getJtpObject().getType() == t) {
				String s = jn.getAlias();
				theSameJTP.put(s, s);
			}
		}
		if (theSameJTP.size() != 0) {
			int count = 0;
			String alias = node.getAlias();
			String s = alias;
			while (theSameJTP.contains(s)) {
				count++;
				s = alias + count;
			}
			max = count - 1;
		}
		if (max == -1)
			return node.getAlias();
		else
			return node.getAlias() + (max + 1);
	}

	/**
	 * Removes pairs recorded with exactly this head and this tail.
	 */
	private void removeIDPair(int id1, int id2) {
		for (int i = 0; i < ids.size(); i++) {
			final IDPair pair = ids.elementAt(i);
			if (pair.id1 == id1 && pair.id2 == id2) {
				ids.removeElement(pair);
			}
		}
	}

	private void removeIDPairs(int id) {
		for (int i = 0; i < ids.size(); i++) {
			final IDPair pair = ids.elementAt(i);
			if (pair.id1 == id || pair.id2 == id) {
				ids.removeElement(pair);
				// Removing shifts later elements down one place, so the index steps back to check
				// the element that moved into slot i.
				i--;
			}
		}
	}

}
