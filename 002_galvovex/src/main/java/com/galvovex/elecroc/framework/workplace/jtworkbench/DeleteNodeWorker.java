/*
 * Deletes a batch of selected job-graph node labels in two background passes, each behind its own
 * modal progress dialog. submit first finds the running nodes and stops with a message if every
 * selected node is running. It then asks for confirmation on each stopped original shared node and
 * gathers the accepted nodes into toDeleteNodes. Unless the user cancels, execute removes each
 * node through JTDataManager and the graph, recording aliases in the success and failure lists.
 * finish then reports both lists on the Swing event thread.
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
 * 删除节点 </br>
 * 只可以删除已停止的,不能删除处在运行状态的调度节点
 */
public class DeleteNodeWorker {

    private static SystemParam param = SystemParam.getInstance();
    /** 要删除的节点 */
    private final List<JtpNodeLabel> nodes;
    /**
     * Graph view whose removeNodeFromClient drops a label, called only once the data manager has
     * removed its node.
     */
    private JTGraph graph;
    /**
     * Aliases of nodes that execute did and did not delete; they are never cleared, so finish
     * reports everything this worker has processed.
     */
    private final List<String> succeedBlockList = new ArrayList<String>();
    private final List<String> failedBlockList = new ArrayList<String>();
    /** 实际要删除的节点 */
    private final List<JtpNodeLabel> toDeleteNodes = new ArrayList<JtpNodeLabel>();

    public DeleteNodeWorker(final List<JtpNodeLabel> nodes, JTGraph graph) {
        this.nodes = nodes;
        this.graph = graph;
    }

    /**
     * Builds a progress dialog with range 0..size whose label is widened to 400 pixels while
     * keeping its preferred height; both popup delays are zero, so it appears at once instead of
     * first estimating the run time.
     */
    private static final ModalProgressMonitor createModalProgressMonitor(String title, int size) {
        JLabel msgLabel = new JLabel(title);
        Dimension d = msgLabel.getPreferredSize();
        d.width = 400;
        msgLabel.setPreferredSize(d);
        ModalProgressMonitor progressMonitor = new ModalProgressMonitor(MainFrame.getInstance(), msgLabel, " ", 0, size);
        progressMonitor.setMillisToDecideToPopup(0);
        progressMonitor.setMillisToPopup(0);
        progressMonitor.setProgress(0);
        return progressMonitor;
    }

    /**
     * 标记可删除节点和正在运行的节点，然后执行删除
     */
    public void submit() {
        // The check dialog is sized by the whole selection, though only the accepted nodes later
        // advance it.
        final int size = nodes.size();
        String title = param.getResourceString("framework.Jtpnode.Delete.check");
        final List<JtpNodeLabel> canDelNodes = new Vector<JtpNodeLabel>();
        final ModalProgressMonitor progressMonitor = createModalProgressMonitor(title, size);

        // The check runs on a separate thread, so submit returns at once, and the confirmation
        // dialogs below are opened from that thread.
        submit(new Runnable() {
            public void run() {
                /** 正在运行的节点列表 */
                final List<JtpNode> runningNodes = new ArrayList<JtpNode>();
                for (int i = 0; i < nodes.size(); i++) {
                    JtpNode node = nodes.get(i).getJtpNode();
                    if (NodeUtil.isRunning(node)) {
                        runningNodes.add(node);
                    }
                    /** 选择的是正在运行的节点 */
                    if (runningNodes.size() == nodes.size()) {
                        // Inside the loop runningNodes.size() can reach nodes.size() only at the
                        // last index when every node runs; two running nodes trigger this at i =
                        // 1, a mix never does, and an empty selection skips the loop.
                        JOptionPane.showMessageDialog(MainFrame.getInstance(), param.getString("jt.deleterunning.tip", "不能删除正在运行的节点!"),
                                param.getString("jt.JTGraph.deleteNode", "Delete node"), JOptionPane.OK_CANCEL_OPTION);
                        progressMonitor.close();
                        return;
                    }
                }

                /** 标记可删除节点 */
                int result = JOptionPane.YES_OPTION;
                for (int i = 0; i < nodes.size(); i++) {
                    JtpNodeLabel node = nodes.get(i);
                    progressMonitor.setNote(node.getJtpNode().getAlias());
                    // A stopped original shared node is kept only on YES; NO or closing the dialog
                    // leaves it out without ending the loop, and running nodes are skipped without
                    // a prompt.
                    if (node.getJtpNode().isOriginalShareNode() && !runningNodes.contains(node.getJtpNode())) {
                        result = JOptionPane.showConfirmDialog(MainFrame.getInstance(),
                                param.getString("sharenode.del.tip", "全局节点被其它作业引用，删除本节点将会同时删除其它作业中的引用节点，您确认要删除?"),
                                param.getString("jt.JTGraph.deleteNode", "Delete node"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        if (result == JOptionPane.YES_OPTION) {
                            canDelNodes.add(node);
                        }
                    } else {
                        if (!runningNodes.contains(node.getJtpNode())) {
                            canDelNodes.add(node);
                        }
                    }
                }

                nodes.removeAll(runningNodes);
                // toDeleteNodes is what gets passed to execute; it only grows, so a second submit
                // on the same worker would add to the earlier list.
                toDeleteNodes.addAll(canDelNodes);

                // This loop does no deleting; it only moves the bar to the count of accepted
                // nodes. For example, 3 selected with one running and one shared node declined
                // leaves it at 1 of 3, with a last chance to cancel.
                for (int j = 0; j < toDeleteNodes.size(); j++) {
                    progressMonitor.setProgress(j + 1);
                    if (progressMonitor.isCanceled())
                        break;
                }
                // Cancel is read before close so that pressing cancel during the check aborts the
                // whole deletion.
                boolean isCanceled = progressMonitor.isCanceled();
                progressMonitor.close();
                if (!isCanceled) {
                    execute(toDeleteNodes);
                }

            }
        });

    }

    /**
     * 执行删除方法,包括不可删除,正在删除情况
     */
    public void execute(final List<JtpNodeLabel> nodes) {
        // Runs on a new thread with its own progress dialog sized to the given list; since execute
        // is public, a caller can pass a list that never went through submit's running and shared
        // checks.
        String title = param.getResourceString("jt.JTGraph.deleteNode");
        final int size = nodes.size();
        final ModalProgressMonitor progressMonitor = createModalProgressMonitor(title, size);
        // 开始删除节点
        submit(new Runnable() {
            public void run() {
                for (int i = 0; i < nodes.size(); i++) {
                    JtpNodeLabel nodeLabel = nodes.get(i);
                    JtpNode node = nodes.get(i).getJtpNode();
                    progressMonitor.setNote(node.getAlias());
                    // 如果是共享节点
                    if (JTDataManager.getSharedInstance().isSharedNode(node.getNodeID())) {
                        // For a shared node delShareNode runs first and its result is kept; the
                        // node counts as succeeded only if both it and removeNode return true. If
                        // removeNode succeeds but delShareNode fails, the label still leaves the
                        // graph yet the alias is listed as failed.
                        boolean ret = JTDataManager.getSharedInstance().delShareNode(node.getNodeID());
                        if (JTDataManager.getSharedInstance().removeNode(node))// 删除节点,若删除成功
                        {
                            graph.removeNodeFromClient(nodeLabel, node);
                            if (ret)
                                succeedBlockList.add(nodeLabel.getJtpNode().getAlias());
                        } else {
                            ret = false;
                        }

                        if (!ret)
                        {
                            failedBlockList.add(nodeLabel.getJtpNode().getAlias());
                        }
                    } else {
                        // The client-side label is removed only after the data manager reports the
                        // node removed.
                        if (JTDataManager.getSharedInstance().removeNode(node)) {
                            graph.removeNodeFromClient(nodeLabel, node);
                            succeedBlockList.add(nodeLabel.getJtpNode().getAlias());
                        } else {

                            failedBlockList.add(nodeLabel.getJtpNode().getAlias());

                        }
                    }
                    // Cancel stops after the current node; nodes already removed stay removed, and
                    // finish still reports them.
                    progressMonitor.setProgress(i + 1);
                    if (progressMonitor.isCanceled())
                        break;
                }
                progressMonitor.close();
                finish();
            }
        });
    }

    /**
     * 提示删除成功和失败的文件表
     */
    private void finish() {
        // The report is built and shown on the Swing event thread. It is an information message
        // when there are no failures, including when both lists are empty. It is a warning when
        // both lists have entries and an error when only failures exist.
        SwingUtilities.invokeLater(new Runnable() {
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
                int messageType = JOptionPane.INFORMATION_MESSAGE;
                if (successs && fail) {
                    messageType = JOptionPane.WARNING_MESSAGE;
                } else if (fail) {
                    messageType = JOptionPane.ERROR_MESSAGE;
                }
                UIUtil.showLongMessageDialog(MainFrame.getInstance(), msg.toString(), param.getResourceString("jt.JTGraph.deleteNode"), messageType);
            }
        });
    }

    /**
     * Each call starts a fresh thread that nothing joins, so the check, the deletion and finish
     * chain only through calls made inside those threads.
     */
    private void submit(Runnable target) {
        new Thread(target, "DeleteNodeTherad").start();
    }
}
