/*
 * Deletes one job-graph node on a background thread behind a one-step progress dialog. A running
 * node is refused with a message. Otherwise, unless the progress dialog is cancelled, a leaf is
 * deleted after any shared-node confirmation. A node with children first offers a choice between
 * removing only itself or itself and everything beneath it. deleteNode then removes the chosen
 * nodes through the graph, recursing depth first when children are included.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.model.jtp.node.JtpNode;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * 删除节点，只可以删除已停止的,不能删除处在运行状态的调度节点
 */
public class DeleteSingleNodeWorker
{   
    private static SystemParam param = SystemParam.getInstance();

    /** 要删除的节点 */
    private final JtpNode node;

    private JTGraph graph;
    
    public DeleteSingleNodeWorker(JtpNode node,JTGraph graph) {
        this.node = node;
        this.graph= graph;
    }
    /**
     * Same construction as the batch worker: range 0..size, a 400-pixel-wide label, and a popup
     * that appears at once.
     */
    private static final ModalProgressMonitor createModalProgressMonitor(String title,int size ){
        JLabel msgLabel = new JLabel(title);
        Dimension d = msgLabel.getPreferredSize();
        d.width = 400;            
        msgLabel.setPreferredSize(d);
        ModalProgressMonitor progressMonitor = new ModalProgressMonitor(MainFrame.getInstance(),msgLabel, 
                " ", 0,size );
        progressMonitor.setMillisToDecideToPopup(0);
        progressMonitor.setMillisToPopup(0);
        progressMonitor.setProgress(0);
        return progressMonitor;
    }

    /**
     * 开始删除单个节点
     */
    public void submit() {
        // A single node means the bar runs from 0 to 1.
        final int size = 1;
        String title = param.getResourceString("framework.Jtpnode.Delete.check");
        final ModalProgressMonitor progressMonitor = createModalProgressMonitor(title,size);
        submit(new Runnable() {
            public void run(){
            	progressMonitor.setNote(node.getAlias());
                // 1. 验证是否在运行
                if (NodeUtil.isRunning(node)) {
                    // A running node aborts before any confirmation; the dialog is closed here
                    // because the return skips the close at the end.
                    JOptionPane.showMessageDialog(MainFrame.getInstance(), param.getResourceString("jt.removeNodeAlert"), param.getResourceString("message.info"), JOptionPane.OK_CANCEL_OPTION);
                    progressMonitor.close();
                    return;
                } 
                // The 100 ms pause keeps the progress dialog on screen long enough to be read; an
                // interrupt only prints the trace and carries on.
                try {
                	// 方便读条
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
                boolean isCanceled = progressMonitor.isCanceled();
                if (!isCanceled) {
                	// Both paths ask for the shared-node confirmation. A non-leaf node asks for the
                	// delete mode first.
                	if(node.isLeaf())
                	{
    					// Starts as YES, so a leaf that is not an original shared node is deleted
    					// without asking.
    					int result = JOptionPane.YES_OPTION;
        				if (node.isOriginalShareNode())
        				{
        					result = JOptionPane.showConfirmDialog(MainFrame.getInstance(),param.getString("sharenode.del.tip", "全局节点被其它作业引用，删除本节点将会同时删除其它作业中的引用节点，您确认要删除?"), 
        							param.getString("jt.JTGraph.deleteNode", "Delete node"),
        							JOptionPane.WARNING_MESSAGE);
        				}
        				if (result == JOptionPane.YES_OPTION) 
        				{
        					deleteNode(node,false);
        				}
                	}
                	else
                	{
    					String delModeTitle = param.getString("jt.JTGraph.chooseDelMode", "Please choose deleting mode:");
    					JRadioButton selNodeRadio = new JRadioButton(param.getString("jt.JTGraph.delSelect", "Delete the selected node only"), true);
    					JRadioButton allNodeRadio = new JRadioButton(param.getString("jt.JTGraph.delAll", "Delete all nodes after the selected node"));
    					ButtonGroup btnGroup = new ButtonGroup();
    					btnGroup.add(selNodeRadio);
    					btnGroup.add(allNodeRadio);
    					int r = JOptionPane.showConfirmDialog(
    							MainFrame.getInstance(), 
    							new Object[] { delModeTitle, selNodeRadio, allNodeRadio }, 
    							param.getString("jt.JTGraph.deleteNode", "Delete node"),
    							JOptionPane.OK_CANCEL_OPTION,
    							JOptionPane.QUESTION_MESSAGE);

    					// Cancel, or closing either dialog, deletes nothing.
    					if (r == JOptionPane.OK_OPTION && (!node.isOriginalShareNode()
    							|| JOptionPane.showConfirmDialog(MainFrame.getInstance(), param.getResourceString("sharenode.del.tip"),
    									param.getResourceString("jt.JTGraph.deleteNode"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)) {
    						// With allNodeRadio selected the node and all its descendants go; the
    						// default radio removes only this node.
    						deleteNode(node,allNodeRadio.isSelected());
    					}
                	}
                }
                // Reached on every path except the running-node return, including cancel and
                // declined dialogs.
                progressMonitor.close();
            }
        });

    }
    
	/**
	 * With delChildren on a node that has children, this recurses into each child before removing
	 * the node itself. For example, A with children B (child D) and C removes D, B, C, then A. If
	 * children() returns null, nothing is removed, not even the node.
	 */
	private void deleteNode(JtpNode node,boolean delChildren)
	{
		Enumeration nodes = null;
		if(delChildren)
		{
			if(!node.isLeaf())
			{
				nodes= node.children();
				if(nodes==null)
				{
					return;
				}
				else
				{
					// Children are copied into a list first, so the recursion walks a fixed set
					// even if doRemoveNode changes the node's children.
					ArrayList<JtpNode> list = new ArrayList<JtpNode>();
					while(nodes.hasMoreElements())
					{
						list.add((JtpNode)nodes.nextElement());
					}
					for(int i=0;i<list.size();i++)
					{
						deleteNode(list.get(i),delChildren);
					}
					graph.doRemoveNode(node);
				}
			}
			else
			{
				graph.doRemoveNode(node);
			}
		}
		else
		{
			graph.doRemoveNode(node);
		}
	}

    /**
     * Starts the check on a new named thread so submit returns without waiting.
     */
    private void submit(Runnable target) {
        new Thread(target, "DeleteSingleNodeTherad").start();
    }
}
