/*
 * Deletes a batch of job ticket nodes from the flow view in two background passes, each with its
 * own modal progress monitor. submit checks the nodes on a new thread. If any node is running, it
 * warns and stops. Otherwise it asks for confirmation on original shared nodes, collects the
 * accepted nodes into toDeleteNodes and hands them to execute. execute removes each node through
 * JTDataManager and the graph on a second thread, recording its alias as succeeded or failed.
 * finish then shows the summary on the event dispatch thread. Nothing in this class clears the
 * result lists, so they accumulate across calls on one instance.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeLabel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 作业票删除
 */
public class DeleteNodeWorker {
	/**
	 * 系统管理对象
	 */
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * 删除的结点集合
	 */
	private final List<JtpNodeLabel> nodes;
	/**
	 * 流程视图图形界面
	 */
	private JTGraph graph;
	/**
	 * 删除成功的作业票名称
	 */
	private final List<String> succeedBlockList = new ArrayList<String>();
	/**
	 * 删除失败的作业票名称
	 */
	private final List<String> failedBlockList = new ArrayList<String>();
	/**
	 * 要删除的结点列表
	 */
	private final List<JtpNodeLabel> toDeleteNodes = new ArrayList<JtpNodeLabel>();

	/**
	 * 作业票删除 构造函数
	 * 
	 * @param nodes
	 *            JtpNodeLabel
	 * @param graph
	 *            JTGraph
	 */
	public DeleteNodeWorker(List<JtpNodeLabel> nodes, JTGraph graph) {
		// The list is kept by reference and read later from worker threads, so the caller should
		// not change it while a deletion is in progress.
		this.nodes = nodes;
		this.graph = graph;
	}

	/**
	 * 创建模态进度条
	 * 
	 * @param title
	 *            String
	 * @param size
	 *            int
	 * @return ModalProgressMonitor
	 */
	private static final ModalProgressMonitor createModalProgressMonitor(String title, int size) {
		JLabel msgLabel = new JLabel(title);
		Dimension d = msgLabel.getPreferredSize();
		// Only the width is forced, to 400 pixels; the height stays the label's preferred height.
		d.width = 400;
		msgLabel.setPreferredSize(d);
		// The range runs from 0 to size, so setProgress(i + 1) after the last of, say, 3 nodes
		// reaches the maximum of 3.
		ModalProgressMonitor progressMonitor = new ModalProgressMonitor(MainFrame.getInstance(), msgLabel, " ", 0, size);
		// Both delays are zero so the monitor appears at once instead of after the default
		// decision delay.
		progressMonitor.setMillisToDecideToPopup(0);
		progressMonitor.setMillisToPopup(0);
		progressMonitor.setProgress(0);
		return progressMonitor;
	}

	/**
	 * 提交
	 */
	@SuppressWarnings("static-access")
	public void submit() {
		int size = nodes.size();

		String title = param.getResourceString("framework.Jtpnode.Delete.check");
		// Vector gives synchronized access; the list is filled on the worker thread.
		final List<JtpNodeLabel> canDelNodes = new Vector<JtpNodeLabel>();

		final ModalProgressMonitor progressMonitor = this.createModalProgressMonitor(title, size);
		submit(new Runnable() {
			@Override
			public void run() {
				// 有正在运行的结点时不允许删除
				for (int i = 0; i < nodes.size(); i++) {
					JtpNode node = nodes.get(i).getJtpNode();
					if (NodeUtil.isRunning(node)) {
						JOptionPane.showMessageDialog(MainFrame.getInstance(),
								param.getResourceString("jt.deleterunning.tip"),
								param.getResourceString("jt.JTGraph.deleteNode"),
								JOptionPane.WARNING_MESSAGE);
						progressMonitor.close();
						return;
					}
				}

				// The value only matters for original shared nodes; OK_CANCEL_OPTION dialogs
				// return OK_OPTION, which has the same value (0) as YES_OPTION, so the comparison
				// below accepts OK.
				int result = 0;// 给result一个初值

				for (int i = 0; i < nodes.size(); i++) {
					JtpNodeLabel node = nodes.get(i);
					progressMonitor.setNote(node.getJtpNode().getAlias());
					if (node.getJtpNode().isOriginalShareNode()) {
						result = JOptionPane.showConfirmDialog(MainFrame.getInstance(),
								param.getResourceString("sharenode.del.tip"),
								param.getResourceString("jt.JTGraph.deleteNode"), JOptionPane.OK_CANCEL_OPTION);
						if (result == JOptionPane.YES_OPTION) {
							canDelNodes.add(node);
						}
					} else {
						canDelNodes.add(node);
					}
				}
				// toDeleteNodes is a field, so a second submit on the same instance appends to the
				// nodes from the first.
				toDeleteNodes.addAll(canDelNodes);

				// This loop only steps the bar, for example 1, 2, 3 for three nodes, and gives the
				// user a chance to cancel before any deletion starts.
				for (int j = 0; j < toDeleteNodes.size(); j++) {
					progressMonitor.setProgress(j + 1);
					if (progressMonitor.isCanceled()) {
						break;
					}
				}
				boolean isCanceled = progressMonitor.isCanceled();
				progressMonitor.close();
				if (!isCanceled) {
					// Deletion runs in a second thread with a second monitor; a cancel here means
					// nothing is deleted.
					execute(toDeleteNodes);
				}
			}
		});
	}

	/**
	 * 删除结点
	 * 
	 * @param nodes
	 *            要删除的结点列表
	 */
	public void execute(final List<JtpNodeLabel> nodes) {
		String title = param.getResourceString("jt.JTGraph.deleteNode");
		int size = nodes.size();
		final ModalProgressMonitor progressMonitor = this.createModalProgressMonitor(title, size);
		submit(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < nodes.size(); i++) {
					JtpNodeLabel nodeLabel = nodes.get(i);
					JtpNode node = nodes.get(i).getJtpNode();
					progressMonitor.setNote(node.getAlias());

					// For a shared node the share is deleted first and the node removed second;
					// the alias counts as failed if either step fails.
					if (JTDataManager.getSharedInstance().isSharedNode(node.getNodeID())) { // 共享结点删除
						boolean ret = JTDataManager.getSharedInstance().delShareNode(node.getNodeID());// 删除共享
						if (JTDataManager.getSharedInstance().removeNode(node)) {
							graph.removeNodeFromClient(nodeLabel, node);
							succeedBlockList.add(nodeLabel.getJtpNode().getAlias());
						} else {
							ret = false;
						}

						if (!ret) {
							failedBlockList.add(nodeLabel.getJtpNode().getAlias());
						}
					} else { // 非共享结点删除
						if (JTDataManager.getSharedInstance().removeNode(node)) {
							graph.removeNodeFromClient(nodeLabel, node);
							succeedBlockList.add(nodeLabel.getJtpNode().getAlias());
						} else
							failedBlockList.add(nodeLabel.getJtpNode().getAlias());
					}
					// Cancel is checked only after a node is fully processed, so the current node
					// finishes and the remaining ones appear in neither list.
					progressMonitor.setProgress(i + 1);
					if (progressMonitor.isCanceled()) {
						break;
					}
				}
				progressMonitor.close();
				// finish runs after a cancel too, reporting only the nodes processed so far.
				finish();
			}
		});
	}

	/**
	 * 显示删除结果对话框
	 */
	private void finish() {
		// The report is built and shown on the event dispatch thread, after the worker has filled
		// both lists.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				boolean successs = !succeedBlockList.isEmpty();
				boolean fail = !failedBlockList.isEmpty();
				StringBuilder msg = new StringBuilder(param.getResourceString("framework.Jtpnode.Delete.CompleteDelete"));
				if (successs) {
					msg.append("\n").append(param.getResourceString("framework.Jtpnode.Delete.SucceedDelete"));
					for (String fileName : succeedBlockList) {
						msg.append("\n    ").append(fileName);
					}
				}
				if (fail) {
					msg.append("\n").append(param.getResourceString("framework.Jtpnode.Delete.FailDelete"));
					for (String fileName : failedBlockList) {
						msg.append("\n    ").append(fileName);
					}
				}

				// Only successes, or an empty run, gives an information dialog; a mix of successes
				// and failures gives a warning; only failures gives an error.
				int messageType = JOptionPane.INFORMATION_MESSAGE;
				if (successs && fail) {
					messageType = JOptionPane.WARNING_MESSAGE;
				} else if (fail) {
					messageType = JOptionPane.ERROR_MESSAGE;
				}

				UIUtil.showLongMessageDialog(MainFrame.getInstance(), msg.toString(),
						param.getResourceString("jt.JTGraph.deleteNode"), messageType);
			}
		});
	}

	/**
	 * 提交线程
	 * 
	 * @param target
	 *            Runnable
	 */
	private void submit(Runnable target) {
		// Each call starts a new, unpooled thread.
		new Thread(target, "DeleteNodeTherad").start();
	}
}
