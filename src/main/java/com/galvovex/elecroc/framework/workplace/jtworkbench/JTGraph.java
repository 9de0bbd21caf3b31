/*
 * Shows a job's node graph as a null-layout panel with one JtpNodeLabel child per node of the
 * JTGraphModel, and paints the model's connection lines beneath those labels. loadGraph clears the
 * panel, fills the model from JTDataManager and builds a new label for every node, so labels and
 * node objects from before a reload are no longer valid. Adding a node saves the graph, reloads it
 * and then connects the new node to the drop target. A selection listener keeps each label's
 * selected flag in step and notifies the observers. A Swing timer polls node states on a
 * background thread and applies the results on the event thread.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.framework.workplace.jtworkbench.dnd.JTPAndJobResourceDropHander;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeEvent;
import com.galvovex.elecroc.model.jtp.node.JtpNodeLabel;
import com.galvovex.elecroc.model.jtp.node.JtpNodeObserver;
import com.galvovex.elecroc.model.jtp.node.JtpNodeStatus;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.dnd.JobResourceTransferData;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

/**
 * The job ticket graph: one JtpNodeLabel per node, the connections drawn between them. Nodes are
 * selected and moved with the mouse, connected by dragging in line mode, and take dropped
 * processors, share nodes and job resources.
 */
public class JTGraph extends JPanel implements Iterable<JtpNode> {

	private static final long serialVersionUID = 1L;

	/**
	 * Delay in milliseconds for javax.swing.Timer, so the graph polls once every three seconds
	 * while the timer runs.
	 */
	private static final int UPDATE_DELAY = 3000;

	private SystemParam param = SystemParam.getInstance();

	private JTGraphModel model = new JTGraphModel();

	private NodeSelectionModel selectionModel = new NodeSelectionModel();

	private JTPAndJobResourceDropHander transferHandler = new JTPAndJobResourceDropHander();

	private List<JtpNodeObserver> observers = new ArrayList<JtpNodeObserver>();

	/**
	 * Set by loadGraph(JTPPreferences); when it is non-null, setLock and setNodeSizeScale also
	 * write their new values into it.
	 */
	private JTPPreferences preferences = null;

	private float nodeSizeScale = 1.0f;

	/**
	 * When true, dragging, connecting, deleting and the popup menu are turned off, but selection
	 * and the double-click parameter view still work.
	 */
	private boolean locked = false;

	/**
	 * In line mode, a drag from a label draws a rubber line, and a release over another label
	 * connects the two nodes instead of moving the selection.
	 */
	private boolean lineDrawable = false;

	private ResourceView resView = null;

	private Timer updateTimer = null;

	/**
	 * Set on the event thread before a poll starts and cleared by the poll thread, so a new poll
	 * starts only after the previous fetch has finished; it is volatile because both threads use
	 * it.
	 */
	private volatile boolean updating = false;

	/**
	 * The same instance listens on the panel and on every label, so the press state it keeps
	 * carries across events from different components.
	 */
	private MouseHandler mouseHandler = new MouseHandler();

	public JTGraph() {
		// Null layout: each label is placed by setRect from its node's rectangle, and
		// updatePreferredSize derives the panel size from those bounds.
		super(null);
		setOpaque(false);
		// Focusable so that the Delete key reaches the key listener; mousePressed requests focus
		// on every press.
		setFocusable(true);
		setTransferHandler(transferHandler);
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE)
					deleteSelectedNodes();
			}
		});
		// Runs on every selection change: it updates each label whose selected flag differs from
		// the model, then reports the primary node, or null, to the observers in UI mode.
		selectionModel.addNodeSelectionListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				for (JtpNodeLabel label : getNodeLabels()) {
					boolean selected = selectionModel.isNodeSelected(label);
					if (label.isSelected() != selected)
						label.setSelected(selected);
				}
				JtpNodeLabel primary = selectionModel.getPrimarySelectionNode();
				notifyObservers(primary == null ? null : primary.getJtpNode(), JtpNodeEvent.MODE_UI);
				repaint();
			}
		});
	}

	public void addObserver(JtpNodeObserver observer) {
		// An observer already in the list (by equals) is not added again, so it is called once per
		// event.
		if (!observers.contains(observer))
			observers.add(observer);
	}

	private void notifyObservers(JtpNode node, String mode) {
		JtpNodeEvent event = new JtpNodeEvent(node, mode);
		// Loops over a copy, so an observer that adds another observer during update does not
		// break the iteration.
		for (JtpNodeObserver observer : new ArrayList<JtpNodeObserver>(observers)) {
			observer.update(event);
		}
	}

	public void setResView(ResourceView resView) {
		this.resView = resView;
	}

	public ResourceView getResView() {
		return resView;
	}

	public JTGraphModel getModel() {
		return model;
	}

	public JtpNodeLabel getPrimarySelectionNode() {
		return selectionModel.getPrimarySelectionNode();
	}

	public Iterator<JtpNode> iterator() {
		// Iterates over a snapshot of the model's nodes, so the graph can change while a caller is
		// still iterating.
		return new ArrayList<JtpNode>(model.getNodes().values()).iterator();
	}

	private List<JtpNodeLabel> getNodeLabels() {
		List<JtpNodeLabel> labels = new ArrayList<JtpNodeLabel>();
		for (Component c : getComponents()) {
			if (c instanceof JtpNodeLabel)
				labels.add((JtpNodeLabel) c);
		}
		return labels;
	}

	private JtpNodeLabel findLabel(JtpNode node) {
		for (JtpNodeLabel label : getNodeLabels()) {
			// Matches by identity, so a node object left over from an earlier load finds no label
			// and the method returns null.
			if (label.getJtpNode() == node)
				return label;
		}
		return null;
	}

	// ---- loading and saving ----

	public void loadGraph(JTPPreferences pref) {
		this.preferences = pref;
		// A null preference keeps the current scale and lock state.
		if (pref != null) {
			nodeSizeScale = pref.getNodeSizeScale();
			locked = pref.isLocked();
		}
		loadGraph();
	}

	/**
	 * Reloads the current job's graph from the server.
	 */
	public void loadGraph() {
		clearLabels();
		// The model is filled first, and then one label is built per node in the iteration order
		// of model.getNodes().
		JTDataManager.getSharedInstance().loadJTGraph(model, nodeSizeScale);
		for (JtpNode node : model.getNodes().values()) {
			JtpNodeLabel label = new JtpNodeLabel(node, nodeSizeScale, transferHandler);
			// The label gets the panel's mouse handler, so a press on a node selects it and a drag
			// moves it.
			label.addMouseListener(mouseHandler);
			label.addMouseMotionListener(mouseHandler);
			add(label);
			// The bounds come from the node's stored rectangle and are set after the label has
			// been added.
			label.setRect(node.getRect());
		}
		updatePreferredSize();
		// Observers get a null node because clearLabels emptied the selection, so no node is
		// primary after a reload.
		notifyObservers(null, JtpNodeEvent.MODE_UI);
	}

	public boolean saveGraph() {
		return JTDataManager.getSharedInstance().saveGraph(model);
	}

	public void clearJTGraph() {
		clearLabels();
		updatePreferredSize();
		notifyObservers(null, JtpNodeEvent.MODE_UI);
	}

	private void clearLabels() {
		// The selection is cleared before the labels are removed, so no removed label stays
		// selected.
		selectionModel.clearSelection();
		removeAll();
		model.resetModel();
	}

	private void updatePreferredSize() {
		int w = 0, h = 0;
		for (JtpNodeLabel label : getNodeLabels()) {
			Rectangle r = label.getBounds();
			w = Math.max(w, r.x + r.width);
			h = Math.max(h, r.y + r.height);
		}
		// Adds a 20-pixel margin past the farthest label edge; for example, a label at x 100 with
		// width 60 gives a preferred width of 180.
		setPreferredSize(new Dimension(w + 20, h + 20));
		// revalidate makes the parent layout pick up the new preferred size.
		revalidate();
		repaint();
	}

	// ---- state ----

	public void setLineDrawable(boolean lineDrawable) {
		this.lineDrawable = lineDrawable;
	}

	public boolean isLocked() {
		return locked;
	}

	/** The graph is shown for viewing only (locked): nodes can't be moved or connected. */
	public boolean isLockView() {
		return locked;
	}

	public void setLock(boolean locked) {
		this.locked = locked;
		// Stored in the preferences so that a later loadGraph(pref) restores the lock state.
		if (preferences != null)
			preferences.setLocked(locked);
		JtpNodeLabel primary = getPrimarySelectionNode();
		// Observers get the primary node, or null, in lock mode.
		notifyObservers(primary == null ? null : primary.getJtpNode(), JtpNodeEvent.MODE_LOCK);
	}

	public float getNodeSizeScale() {
		return nodeSizeScale;
	}

	public void setNodeSizeScale(float nodeSizeScale) {
		this.nodeSizeScale = nodeSizeScale;
		if (preferences != null)
			preferences.setNodeSizeScale(nodeSizeScale);
		// The data manager resizes the model's nodes first, then each label takes the new scale,
		// and the panel size is recomputed from the resized bounds.
		JTDataManager.getSharedInstance().resizeNodeLable(model, nodeSizeScale);
		for (JtpNodeLabel label : getNodeLabels()) {
			label.setNodeSizeScale(nodeSizeScale);
		}
		updatePreferredSize();
	}

	// ---- status updates ----

	public void startUpdate() {
		// The timer is built on the first call and reused by later calls and after stopUpdate.
		if (updateTimer == null) {
			updateTimer = new Timer(UPDATE_DELAY, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateStatus();
				}
			});
		}
		updateTimer.start();
	}

	public void stopUpdate() {
		if (updateTimer != null)
			updateTimer.stop();
	}

	/**
	 * Reads the node states from the server off the event thread and shows the changes.
	 */
	private void updateStatus() {
		// Skips this tick if a poll is still running or no job desktop exists.
		if (updating || JobDesktop.getJobDesktop() == null)
			return;
		updating = true;
		new Thread(new Runnable() {
			public void run() {
				try {
					// This blocking server call runs here, off the event thread, so the UI does
					// not freeze while it waits.
					final Hashtable<String, String> stats = JTDataManager.getSharedInstance().getJTGraphStatus();
					// Labels and observers are only changed on the event thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							applyStatus(stats);
						}
					});
				} finally {
					// Cleared even when the fetch throws, so the next tick can poll again; it can
					// be cleared before applyStatus has run.
					updating = false;
				}
			}
		}, "JTGraphStatusUpdate").start();
	}

	private void applyStatus(Hashtable<String, String> stats) {
		boolean changed = false;
		boolean stopped = false;
		for (JtpNodeLabel label : getNodeLabels()) {
			JtpNode node = label.getJtpNode();
			// Statuses are keyed by the node ID written as a decimal string, for example "12" for
			// node 12.
			String value = stats.get(String.valueOf(node.getNodeID()));
			// A node that is missing from the map keeps its current status.
			if (value == null)
				continue;
			int status;
			try {
				// Whitespace is trimmed first; a value that is still not an integer is skipped and
				// the node keeps its status.
				status = Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				continue;
			}
			int old = node.getJtpStatus().getStatus();
			if (old != status) {
				changed = true;
				// If any node leaves STATUS_RUN in this poll, the single event sent is MODE_STOP;
				// otherwise changes are reported as MODE_UPDATE.
				stopped |= old == JtpNodeStatus.STATUS_RUN;
				label.setJTPStatus(status);
				label.repaint();
			}
		}
		// Observers are told at most once per poll, and only when some status changed.
		if (changed) {
			JtpNodeLabel primary = getPrimarySelectionNode();
			JtpNode node = primary == null ? null : primary.getJtpNode();
			notifyObservers(node, stopped ? JtpNodeEvent.MODE_STOP : JtpNodeEvent.MODE_UPDATE);
			repaint();
		}
	}

	// ---- editing ----

	/**
	 * Adds a node of the processor; dropped onto a node, the new node is connected after it.
	 */
	public void importJTPObject(JTPObject jtpObject, JtpNodeLabel target) {
		// The server assigns the new node's ID, and afterNodeAdded treats zero or a negative ID as
		// failure.
		int id = JTDataManager.getSharedInstance().addNode(jtpObject);
		afterNodeAdded(id, target);
	}

	/**
	 * Brings a shared node into the job; dropped onto a node, it is connected after it.
	 */
	public void importShareNodeToGraph(JtpNode shareNode, JtpNodeLabel target) {
		int jobID = JobDesktop.getJobDesktop().getCurJobID();
		int id = JTDataManager.getSharedInstance().importShareNode(shareNode.getNodeID(), jobID);
		afterNodeAdded(id, target);
	}

	private void afterNodeAdded(int id, JtpNodeLabel target) {
		if (id <= 0) {
			JOptionPane.showMessageDialog(this, param.getResourceString("jt.JTGraph.msg3"),
					param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The parent ID is read before the reload, because loadGraph replaces every label and
		// leaves target stale; -1 is used when there is no target.
		int parentID = target == null ? -1 : target.getJtpNode().getNodeID();
		// Saves the current model to the server before loadGraph rebuilds it from the server.
		saveGraph();
		loadGraph();
		// Both nodes are looked up in the reloaded model, because the node objects from before the
		// reload have been discarded.
		JtpNode parent = model.getNode(parentID);
		JtpNode child = model.getNode(id);
		if (parent != null && child != null)
			connect(parent, child);
	}

	private void connect(JtpNode head, JtpNode tail) {
		// connectable returns 0 when the link is allowed; any other value drops the request
		// without a message.
		if (model.connectable(head, tail) != 0)
			return;
		// The server is asked first, and the model gets the line only if the server accepts it.
		if (JTDataManager.getSharedInstance().connectNodes(head.getNodeID(), tail.getNodeID(), 0, 0)) {
			model.connect(head, tail);
			repaint();
		}
	}

	public void importJobResourceData(JobResourceTransferData jobResData, JtpNodeLabel label) {
		JtpNode node = label.getJtpNode();
		// checkCanSubmit shows its own warning when it refuses.
		if (!checkCanSubmit(node, true))
			return;
		JobDataManager.submitProcess(this, node, jobResData.getResList());
	}

	/**
	 * Submits with the temporary parameters the node's view has just saved.
	 */
	public void importJobResourceTempData(JobResourceTransferData jobResData, JtpNodeLabel label) {
		JobDataManager.submitProcess(this, label.getJtpNode(), jobResData.getResList());
	}

	public boolean checkBeforeSubmit(JtpNodeLabel label, List<JobResource> resList) {
		// A null or empty list fails before the node check, so no warning is shown for it.
		return resList != null && !resList.isEmpty() && checkCanSubmit(label.getJtpNode(), true);
	}

	/**
	 * Whether resources may be submitted to the node: it is enabled and of a processing type.
	 */
	public boolean checkCanSubmit(JtpNode node, boolean showMessage) {
		// A node without a processor object gets type -1, which passes the type test, so only its
		// enabled flag decides.
		int type = node.getJtpObject() == null ? -1 : node.getJtpObject().getType();
		boolean ok = node.isEnable() && type != JtpTypeConst.i_HOTFOLDER_JTP && type != JtpTypeConst.i_COMPOSER_JTP && type != JtpTypeConst.i_HOTFOLDER2_JTP;
		if (!ok && showMessage) {
			JOptionPane.showMessageDialog(this, param.getResourceString("jt.JTGraph.cannotsubmit"),
					param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.WARNING_MESSAGE);
		}
		return ok;
	}

	private void deleteSelectedNodes() {
		List<JtpNodeLabel> nodes = selectionModel.getSelectedNodes();
		// Both the Delete key and the popup menu call this method; it does nothing when the graph
		// is locked or nothing is selected.
		if (locked || nodes.isEmpty())
			return;
		// Only OK continues; Cancel or closing the dialog keeps the nodes.
		if (JOptionPane.showConfirmDialog(this, param.getResourceString("jt.JTGraph.deleteNode") + "?",
				param.getResourceString("jt.JTGraph.deleteNode"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		new DeleteNodeWorker(nodes, this).execute(nodes);
	}

	/**
	 * Removes the node on the server, then from the graph.
	 */
	public void doRemoveNode(JtpNode node) {
		// The client graph changes only if the server reports that the removal succeeded.
		if (JTDataManager.getSharedInstance().removeNode(node))
			removeNodeFromClient(findLabel(node), node);
	}

	/**
	 * Removes a node the server has already removed from the graph shown.
	 */
	public void removeNodeFromClient(final JtpNodeLabel label, final JtpNode node) {
		// Can be called from any thread; off the event thread it posts itself to the event thread
		// and returns.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					removeNodeFromClient(label, node);
				}
			});
			return;
		}
		// A null label, meaning the node has no label shown, still removes the node from the
		// model.
		if (label != null) {
			selectionModel.removeSelectedNode(label);
			remove(label);
		}
		// The ID lookup first makes sure the node is still in the model before removing it.
		if (model.getNode(node.getNodeID()) != null)
			model.removeNode(node);
		updatePreferredSize();
		notifyObservers(null, JtpNodeEvent.MODE_DEL);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Lines are drawn in paintComponent, which Swing calls before painting the children, so
		// the labels are drawn over the lines.
		for (NodeConnectionLine line : model.getAllConnections()) {
			line.draw(g);
		}
		// The rubber line of a line-mode drag, from the center of the pressed label to the mouse.
		Point[] drag = mouseHandler.getLineDrag();
		if (drag != null)
			g.drawLine(drag[0].x, drag[0].y, drag[1].x, drag[1].y);
	}

	/**
	 * Selects, moves and connects nodes, opens a node's parameters on a double click and its
	 * menu on a right click. Listens on the graph and on every node label.
	 */
	private class MouseHandler extends MouseInputAdapter {

		/**
		 * Press point in panel coordinates; each drag step moves it, so every move is applied as
		 * the difference from the previous event.
		 */
		private Point pressPoint = null;

		/**
		 * Set only during a line-mode drag, and cleared on every press and release.
		 */
		private Point dragPoint = null;

		private JtpNodeLabel pressLabel = null;

		Point[] getLineDrag() {
			if (lineDrawable && pressLabel != null && dragPoint != null) {
				Rectangle r = pressLabel.getBounds();
				return new Point[] { new Point((int) r.getCenterX(), (int) r.getCenterY()), dragPoint };
			}
			return null;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			requestFocusInWindow();
			// Events come from either the panel or a label, so the point is converted to panel
			// coordinates.
			pressPoint = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), JTGraph.this);
			dragPoint = null;
			pressLabel = e.getComponent() instanceof JtpNodeLabel ? (JtpNodeLabel) e.getComponent() : null;
			// A plain press on empty space clears the selection; holding Ctrl keeps it.
			if (pressLabel == null) {
				if (!e.isControlDown())
					selectionModel.clearSelection();
			} else if (e.isControlDown()) {
				// With Ctrl held, the pressed label is toggled in or out of the selection.
				if (selectionModel.isNodeSelected(pressLabel))
					selectionModel.removeSelectedNode(pressLabel);
				else
					selectionModel.addSelectedNode(pressLabel);
			} else if (!selectionModel.isNodeSelected(pressLabel)) {
				// A plain press on an unselected label makes it the only selection; a press on a
				// selected label just makes it primary, so a group drag keeps the whole group.
				selectionModel.setSelectedNode(pressLabel);
			} else {
				selectionModel.setPrimarySelectionNode(pressLabel);
			}
			// The popup trigger is checked on both press and release because platforms differ on
			// which event carries it.
			if (e.isPopupTrigger())
				showPopup(e);
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (pressLabel == null || locked || pressPoint == null)
				return;
			Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), JTGraph.this);
			if (lineDrawable) {
				dragPoint = p;
				repaint();
				return;
			}
			// Each selected node moves by the step since the last event, clamped at 0; for
			// example, a node at x 5 dragged 10 pixels left ends at x 0.
			int dx = p.x - pressPoint.x;
			int dy = p.y - pressPoint.y;
			for (JtpNodeLabel label : selectionModel.getSelectedNodes()) {
				Rectangle r = label.getJtpNode().getRect();
				label.setRect(new Rectangle(Math.max(0, r.x + dx), Math.max(0, r.y + dy), r.width, r.height));
			}
			// The next step is measured from this point.
			pressPoint = p;
			repaint();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				showPopup(e);
			} else if (pressLabel != null && !locked) {
				Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), JTGraph.this);
				if (lineDrawable) {
					// The label under the release point is the target; releasing on the starting
					// label or on empty space connects nothing.
					Component c = getComponentAt(p);
					if (c instanceof JtpNodeLabel && c != pressLabel)
						connect(pressLabel.getJtpNode(), ((JtpNodeLabel) c).getJtpNode());
				} else if (dragPoint == null) {
					// After a move, the panel size is recomputed from the new label bounds.
					updatePreferredSize();
				}
			}
			// Reset on every release, which ends the rubber line.
			pressLabel = null;
			dragPoint = null;
			repaint();
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// A double click on a node opens its parameters, even when the graph is locked.
			if (e.getClickCount() == 2 && e.getComponent() instanceof JtpNodeLabel) {
				JtpNode node = ((JtpNodeLabel) e.getComponent()).getJtpNode();
				JTDataManager.getSharedInstance().showJTNodeParams(JTGraph.this, node);
			}
		}

		private void showPopup(MouseEvent e) {
			// Only labels get a menu, and no menu is shown when the graph is locked.
			if (!(e.getComponent() instanceof JtpNodeLabel) || locked)
				return;
			JPopupMenu popup = new JPopupMenu();
			JMenuItem deleteItem = new JMenuItem(param.getResourceString("jt.JTGraph.deleteNode"));
			deleteItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					deleteSelectedNodes();
				}
			});
			popup.add(deleteItem);
			// The delete item acts on the whole selection, not just the label that was clicked.
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
