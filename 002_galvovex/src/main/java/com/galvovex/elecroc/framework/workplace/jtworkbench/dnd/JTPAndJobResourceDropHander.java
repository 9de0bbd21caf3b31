/*
 * Accepts drops onto a JTGraph or onto one of its JtpNodeLabel children, and never starts drags
 * itself. canImport and importData both route by the component's type. canImport runs a per-target
 * flavor check. importData first hides the drag icon window (except on macOS), then walks the
 * offered flavors in order and hands the first readable payload to the JTGraph. Drops on a label
 * pass that label to the graph, drops on the graph pass null, and template drops are gated by a
 * policy check and placed at the pointer position.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench.dnd;

import com.galvovex.elecroc.common.PatchedTransferHandler;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.DragIconWindow;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTGraph;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeLabel;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resource.view.dnd.JobResourceTransferData;
import com.galvovex.elecroc.resource.view.dnd.JobResourceTransferable;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class JTPAndJobResourceDropHander extends PatchedTransferHandler {
	private static final long serialVersionUID = 9176916566476987226L;

	/**
	 * Returns NONE so components using this handler cannot begin a drag; with the null
	 * transferable below, the handler is drop-only.
	 */
	public int getSourceActions(JComponent c) {
		return NONE;
	}
	
	@Override
	protected Transferable createTransferable(JComponent c) {
		return null;
	}

	/**
	 * Decides acceptance from the offered flavors alone, without reading data; any component other
	 * than a JTGraph or JtpNodeLabel is refused.
	 */
	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		if (comp instanceof JTGraph) {
			JTGraph graph = (JTGraph) comp;
			return checkJTGraphCanImport(graph, transferFlavors);
		} else if (comp instanceof JtpNodeLabel) {
			JtpNodeLabel node = (JtpNodeLabel) comp;
			return checkJtpNodeLabelCanImport(node, transferFlavors);
		}
		return false;
	}

	/**
	 * A label accepts JTP objects, job resources and shared nodes, but not templates. Flavors are
	 * compared by identity, which matches because each Transferable in this package returns its
	 * own static flavor constant.
	 */
	private boolean checkJtpNodeLabelCanImport(JtpNodeLabel node,
			DataFlavor[] transferFlavors) {
		for (DataFlavor df : transferFlavors) {
			if (df == JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR) {
				return true;  //可以框中拖放JTP类型
			} else if (df == JobResourceTransferable.JOBRESOURCE_DATA_FLAVOR) {
				return true;  //可以在框中拖放JobResource类型
			} else if(df==ShareNodeTransferable.JTP_NODE_DATA_FLAVOR){
				return true;  //可以拖放共享者节点
			}
		}
		return false;
	}

	/**
	 * The graph accepts JTP objects, templates and shared nodes, but not job resources, which only
	 * a label can take.
	 */
	private boolean checkJTGraphCanImport(JTGraph graph,
			DataFlavor[] transferFlavors) {
		for (DataFlavor df : transferFlavors) {
			if (df == JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR) {
				return true;
			} else if (df == TemplateTransferable.TEMPLATE_DATA_FLAVOR) {
				return true;
			}else if(df==ShareNodeTransferable.JTP_NODE_DATA_FLAVOR){
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean importData(JComponent comp, Transferable t) {
		if(comp instanceof JTGraph){
			JTGraph graph = (JTGraph) comp;
			return importToJTGraph(graph, t);
		}else if (comp instanceof JtpNodeLabel) {
			JtpNodeLabel jtpNodeLabel = (JtpNodeLabel) comp;
			return importToJtpNodeLabel(jtpNodeLabel, t);
		}
		return false;
	}

	/**
	 * The first offered flavor that matches and reads without exception wins, and its data goes to
	 * the parent graph together with the target label. A null payload returns false at once, while
	 * a read exception is printed and the loop moves on to the next flavor.
	 */
	private boolean importToJtpNodeLabel(JtpNodeLabel jtpNodeLabel,
			Transferable t) {
		if (!SystemParam.getInstance().isMacOS()) {
			DragIconWindow iconWindow = DragIconWindow.getInstance(jtpNodeLabel);
			if (iconWindow != null) {
				iconWindow.hideDragIcon();
			}
		}
		for (DataFlavor df : t.getTransferDataFlavors()) {
			if (df == JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR) {
				try {
					JTPObject jtpObject = (JTPObject) t
							.getTransferData(JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR);
					if (jtpObject == null) {
						return false;
					}
					// Assumes the label's direct parent is a JTGraph; any other parent makes this
					// cast throw ClassCastException.
					JTGraph graph = (JTGraph) jtpNodeLabel.getParent();
					graph.importJTPObject(jtpObject, jtpNodeLabel);
					return true;
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else if(df==ShareNodeTransferable.JTP_NODE_DATA_FLAVOR){
				try {
					JtpNode jtpNode=(JtpNode)t.getTransferData(ShareNodeTransferable.JTP_NODE_DATA_FLAVOR);
					if(jtpNode==null){
						return false;
					}
					JTGraph graph=(JTGraph)jtpNodeLabel.getParent();
					graph.importShareNodeToGraph(jtpNode, jtpNodeLabel);
					return true;
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else if (df == JobResourceTransferable.JOBRESOURCE_DATA_FLAVOR) {
				try {
					JobResourceTransferData jobResData = (JobResourceTransferData) t
							.getTransferData(JobResourceTransferable.JOBRESOURCE_DATA_FLAVOR);
					if (jobResData == null) {
						return false;
					}
					JTGraph graph = (JTGraph) jtpNodeLabel.getParent();
					graph.importJobResourceData(jobResData, jtpNodeLabel);
					return true;
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Uses the same flavor walk as the label case, but passes null as the target label; template
	 * drops instead go through a policy check and reload the graph.
	 */
	private boolean importToJTGraph(JTGraph graph, Transferable t) {
		if (!SystemParam.getInstance().isMacOS()) {
			DragIconWindow iconWindow = DragIconWindow.getInstance(graph);
			if (iconWindow != null) {
				iconWindow.hideDragIcon();
			}
		}
		for (DataFlavor df : t.getTransferDataFlavors()) {
			if (df == JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR) {
				try {
					JTPObject jtpObject = (JTPObject) t
							.getTransferData(JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR);
					if (jtpObject == null) {
						return false;
					}
					graph.importJTPObject(jtpObject,null);
					return true;
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else if(df==ShareNodeTransferable.JTP_NODE_DATA_FLAVOR){
				try {
					JtpNode jtpNode=(JtpNode)t.getTransferData(ShareNodeTransferable.JTP_NODE_DATA_FLAVOR);
					if(jtpNode==null){
						return false;
					}
					graph.importShareNodeToGraph(jtpNode, null);
					return true;
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else if(df==TemplateTransferable.TEMPLATE_DATA_FLAVOR){
				try {
					// Checks the policy for the current job before loading; a failed check warns
					// the user and rejects the drop without trying later flavors.
					if(Policy.validate(JobDesktop.getJobDesktop().getCurJobID(), 2, 2).isValidate()){
						String templateName=(String)t.getTransferData(TemplateTransferable.TEMPLATE_DATA_FLAVOR);
						// Converts the pointer's screen position to graph-local coordinates: a
						// pointer at (500, 300) with the graph at (200, 100) on screen gives (300,
						// 200).
						Point dropPoint=MouseInfo.getPointerInfo().getLocation();
						Point graphPos=graph.getLocationOnScreen();
						int dropx=dropPoint.x-graphPos.x;
						int dropy=dropPoint.y-graphPos.y;
						if(JobDataManager.loadTemplate(JobDesktop.getJobDesktop().getCurJobID(),templateName,dropx,dropy)){
							// The template was loaded into the job's data, so the graph is rebuilt
							// to show it.
							graph.loadGraph();
							return true;
						}else{
							// After the warning the loop continues, and with no later matching
							// flavor the method ends by returning false.
							SystemParam param = SystemParam.getInstance();
							JOptionPane.showMessageDialog(
									SwingUtilities.getWindowAncestor(graph),
									param.getResourceString("jt.Template.msg2"),
									param.getResourceString("jt.Template.msgtitle"),
									JOptionPane.WARNING_MESSAGE);
						}
					}else{
						SystemParam param = SystemParam.getInstance();
						JOptionPane.showMessageDialog(
								SwingUtilities.getWindowAncestor(graph),
								param.getResourceString("policy.loadTemplateInvalid"),
								param.getResourceString("message.info"),
								JOptionPane.WARNING_MESSAGE);
						return false;
					}
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}
		return false;
	}
}
