/*
 * Lays out a process job and its sub-jobs as a left-to-right tree of JTPLabel children at absolute
 * positions, and paints curved connectors between parent and child labels. initTreeRoot sets the
 * root job, refreshTree re-reads the whole subtree from ProcessDataManager and recomputes
 * positions and preferred size, and refreshStatus only updates status and progress on the existing
 * labels. Each child sits to the right of its parent, and a subtree takes up all its rows before
 * the next sibling is placed below it. Clicking a label selects it alone and tells the
 * IRefreshable observer when the selected job changes.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.JTPLabel;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.JTPStatus;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * 进程控制树(箱)
 */
class ProcessTreeView extends JComponent implements Scrollable{
	private final static int HGAP = 30; //水平缝隙
	private final static int VGAP = 10; //垂直缝隙
	
	/*最终视图(箱)的最大尺寸*/
	private Dimension maxSize = null;
	
	/*树根*/
	private ProcessTreeNode root = null;
	
	/*主界面接口:观察者*/
	private IRefreshable observer = null;
	
	/**
	 * Job of the selected label; set by initTreeRoot and replaced when a different label is
	 * clicked.
	 */
	private ProcessJob currentJob = null;
	/**
	 * 构造函数
	 * @param ob IRefreshable	观察者
	 */
	public ProcessTreeView(IRefreshable ob){
		// No layout manager is used, because resetTree places every label with setBounds.
		this.setLayout(null);
		// getPreferredSize returns this same instance, which resetTree updates in place.
		maxSize = new Dimension(0,0);
		observer = ob;
	}
	
	/**
	 * 重载实现
	 */
	public Dimension getPreferredSize(){ return maxSize; }
	
	/**
	 * 重载绘图方法
	 */
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		
		if(root!=null)drawTree(root,g);
	}
	
	/**
	 * 初始化根根节点(树)
	 * @param job ProcessJob 根进程任务
	 */
	public void initTreeRoot(ProcessJob job){
		currentJob = job;
		root = new ProcessTreeNode(job);
		// The root label starts selected, matching currentJob.
		root.jtpLabel.setSelected(true);
	}
	
	public ProcessJob getCurrentJob(){
		return currentJob;
	}
	
	/**
	 * 根据最新的服务器数据更新当前树
	 */
	public synchronized void refreshTree(){
		if(root!=null){
			// Builds new nodes and labels for the whole subtree, so resetTree must then re-add and
			// reposition them.
			root.reloadChildNodes(); //重新读取子节点
			resetTree();
		}
	}
	
	/**
	 * 根据最新的服务器数据刷新当前树的状态
	 */
	public synchronized void refreshStatus(){
		// The node structure is kept; only the status and progress of labels already shown change.
		if(root!=null){ root.refreshStatus(); }
	}
	
	/**
	 * 判断当前进程是否已经执行完成
	 */
	public boolean isProcessFinished(){
		boolean bRet = false;
		
		if(root!=null)bRet = root.isTreeProcessFinished();
		
		return bRet;
	}
	
	/**
	 * 取消当前正在执行的树
	 */
	public boolean cancelProcess(){
		boolean bRet = false;
		
		// With no root, false is returned; a root whose subtree has nothing left to cancel returns
		// true.
		if(root!=null)bRet = root.cancelProcess();
		
		return bRet;
	}
	
	/**
	 * 判断当前是否还有进程正在执行状态
	 */
	public boolean isProcessRuning(){
		boolean bRet = false;
		
		if(root!=null)bRet = root.isProcessRuning();
		
		return bRet;
	}
	
	/**
	 * Drops all labels, then re-adds them. The root sits at (35, 25). Height is the next free y
	 * after the last leaf. Width is the largest label right edge, x plus width.
	 */
	private void resetTree(){
		if(root!=null){
			if(root.jtpLabel==null)return;
			// Labels from the previous tree are dropped, since reloadChildNodes created new ones.
			this.removeAll();
			
			JTPLabel label = root.jtpLabel;//生成树根的JTP Label
			add(label);
			Dimension prefSize=getLabelPreferredSize(label);
			label.setBounds(HGAP+5,VGAP+15,prefSize.width,prefSize.height);
			
			// Reset because getMaxWidth only ever raises maxSize.width.
			maxSize.width = 0;
			// For example, a root label of 80x20 at (35,25) puts its children at x=35+80+30=145,
			// starting at y=25. Two leaf children of height 20 advance y to 55 and then 85, so the
			// height is 85. With no children the loop is skipped and 25 is returned.
			maxSize.height = adjustNodeLocation(
							root,
							HGAP+5,
							VGAP+15,
							label.getWidth(),
							label.getHeight());
			maxSize.width = getMaxWidth(root);
		}
	}

	private Dimension getLabelPreferredSize(JTPLabel label){
		Dimension size=label.getPreferredSize();
		// Width is capped at 100 pixels so that a long name does not push its children far to the
		// right; the height is unchanged.
		size.width=Math.min(size.width,100);
		return size;
	} 
	
	private int adjustNodeLocation(
		ProcessTreeNode parentNode,
		int h, int v,
		int width, int height){
		// Children start one HGAP to the right of the parent label, and the first child's top
		// lines up with the parent's top.
		int pointX = h + width + HGAP;
		int pointY = v;
		
		int childCount = parentNode.getChildCount();
		for(int i=0;i<childCount;i++){
			ProcessTreeNode childNode = parentNode.getChildAt(i);

			JTPLabel label = childNode.jtpLabel;
			Dimension prefSize=getLabelPreferredSize(label);
			label.setBounds(pointX,pointY,prefSize.width,prefSize.height);
			add(label);
			// A non-leaf child's subtree is laid out first, and the next sibling goes below that
			// subtree's last row. The non-leaf's own height is not added separately.
			if(!childNode.isLeaf())
				pointY = adjustNodeLocation(childNode,pointX,pointY,
					label.getWidth(),label.getHeight());
			else
				pointY += label.getHeight() + VGAP;
		}
		return pointY;
	}
	
	private int getMaxWidth(ProcessTreeNode parentNode){
		int childCount = parentNode.getChildCount();
		JTPLabel label = parentNode.jtpLabel;
		
		// Only this node and its leaf children are checked here; each non-leaf child checks its
		// own label when it is recursed into.
		if(maxSize.width<label.getX()+label.getWidth())maxSize.width = label.getX()+label.getWidth();
		for(int i=0;i<childCount;i++){
			ProcessTreeNode childNode = parentNode.getChildAt(i);
			if(!childNode.isLeaf()){
				getMaxWidth(childNode);
			}
			else{
				label = childNode.jtpLabel;
				if(maxSize.width<label.getX()+label.getWidth())maxSize.width = label.getX()+label.getWidth();
			}
		}
		
		return maxSize.width;
	}

	private void drawTree(ProcessTreeNode parentNode, Graphics g){
		if(parentNode!=null){
			JTPLabel label = parentNode.jtpLabel;
			Rectangle thisrect = label.getBounds();
			
			drawTree(parentNode,g,thisrect.x,thisrect.y);
		}
	}
	
	private void drawTree(ProcessTreeNode parentNode, Graphics g,int x, int y){
		
		int childCount = parentNode.getChildCount();
		for(int i=0;i<childCount;i++){
			ProcessTreeNode childNode = parentNode.getChildAt(i);
			JTPLabel label = childNode.jtpLabel;
			Rectangle parentRect = parentNode.jtpLabel.getBounds();
			Rectangle childRect = label.getBounds();

			// The curve runs from 2 pixels past the parent's right edge to 5 pixels before the
			// child's left edge, with both ends 10 pixels above their label centres.
			double x1 = parentRect.getX()+parentRect.getWidth()+2;
			double y1 = parentRect.getCenterY()-10;
			double x2 = childRect.getX()-5;
			double y2 = childRect.getCenterY()-10;
			// Spreads the start points of sibling curves. With 3 children the offsets are -6, 0
			// and 6; with 4 they are -12, -6, 0 and 6, because childCount/2 is integer division.
			int startPointYOffset = (i-childCount/2)*6;
			
			UIUtil.drawCubicCurveConnector(g,
				new Point2D.Double(x1,y1),
				startPointYOffset,
				new Point2D.Double(x2,y2));
			
			if(!childNode.isLeaf()){
				drawTree(childNode,g,childRect.x,childRect.y);
			}
		}
	}
	
	/**
    * Implemented for Scrollable interface.
    */
	public Dimension getPreferredScrollableViewportSize(){
		return getPreferredSize();
	}
	
	/**
    * Implemented for Scrollable interface.
    */
	public int getScrollableBlockIncrement(Rectangle visibleRect,
        	int orientation, int direction){
		switch(orientation){
		case SwingConstants.HORIZONTAL:
        	// A block scroll moves by one full visible width or height.
        	return visibleRect.width;
		case SwingConstants.VERTICAL:
        	return visibleRect.height;
		default:
			throw new IllegalArgumentException(
				"Invalid orientation: " + orientation);
		}
	}
	
	/**
    * Implemented for Scrollable interface.
    */
	public int getScrollableUnitIncrement(Rectangle visibleRect,
        	int orientation, int direction){
		switch(orientation){
		case SwingConstants.HORIZONTAL:
			// A unit scroll moves by a tenth of the visible size, so a 400-pixel-tall view scrolls
			// 40 pixels per unit.
			return visibleRect.width/10;
		case SwingConstants.VERTICAL:
			return visibleRect.height/10;
		default:
        	throw new IllegalArgumentException(
				"Invalid orientation: " + orientation);
        }
	}

	/**
      * Implemented for Scrollable interface.
      */
    public boolean getScrollableTracksViewportHeight(){
    	// Stretches to fill a viewport taller than the tree; otherwise the preferred height
    	// applies and the viewport can scroll.
    	if(getParent() instanceof JViewport){
        	if(((JViewport)getParent()).getHeight()>getPreferredSize().height){
        		return true;
	      	}
	      	else
	      		return false;
      	}
      	else
      		return false;
    }

	/**
      * Implemented for Scrollable interface.
      */
    public boolean getScrollableTracksViewportWidth(){
		if(getParent() instanceof JViewport){
        	if(((JViewport)getParent()).getWidth()>getPreferredSize().width){
          		return true;
        	}
        	else
        		return false;
      	}
      	else
        	return false;
    }
	/* Process Tree Node*/
	public class ProcessTreeNode{
		ProcessJob procJob;
		JTPLabel jtpLabel = null;
		
		/**
		 * Overwritten by the constructor with the job's own status.
		 */
		int status = JTPStatus.WAITING_STATUS.getStatus();
		int progress = 0;
		
		MouseListener listener = null;
		/**
		 * Holds ProcessTreeNode elements only, which getChildAt casts back.
		 */
		Vector childNodes = null;
		
		public ProcessTreeNode(ProcessJob job){
			this.procJob = job;
			
			this.childNodes = new Vector();
			this.status = this.procJob.getStatus();
			
			// The listener must exist before the label is made, because crateJTPLabel attaches it.
			listener = createMouseListener();
			jtpLabel = crateJTPLabel();
		}
		
		public void fireSelectedNodeChanged(){
			// Does nothing when no tree is set or when the clicked node's job has the same process
			// id as the current one.
			if(ProcessTreeView.this.currentJob==null||
				ProcessTreeView.this.currentJob.getProcID()==this.procJob.getProcID())
				return;
			
			ProcessTreeView.this.currentJob = this.procJob;
			ProcessTreeView.this.observer.refreshStatus(this.procJob);
		}
		
		public ProcessTreeNode getChildAt(int index){
			return (ProcessTreeNode)this.childNodes.elementAt(index);
		}
		
		public int getChildCount(){
			return this.childNodes.size();
		}
		
		public Vector getChildNodes(){
			return this.childNodes;
		}
		
		public void reloadChildNodes(){
			// Old children are discarded, so every call rebuilds the whole subtree.
			this.childNodes.removeAllElements();
			ProcessJob[] jobs = getSubProcJobs();
			// A null result from ProcessDataManager counts as no children.
			int count = jobs==null?0:jobs.length;
			
			for(int i=0;i<count;i++){
				ProcessTreeNode node = new ProcessTreeNode(jobs[i]);
				this.childNodes.addElement(node);
				// Depth-first, with one sub-job query per node.
				node.reloadChildNodes();
			}
		}
		
		public void refreshStatus(){
			// Pre-order: this node is refreshed before its children.
			refreshNode();
			int count = this.childNodes.size();
			for(int i=0;i<count;i++){
				ProcessTreeNode node = (ProcessTreeNode)this.childNodes.elementAt(i);
				node.refreshStatus();
			}
		}
		
		public boolean isLeaf(){
			if(this.childNodes.size()<=0)return true;
			return false;
		}
		
		public boolean isTreeProcessFinished(){
			boolean bRet = true;
			
			// True only when this node and every descendant are finished. The && stops further
			// recursion once any node is found unfinished.
			bRet = bRet && isNodePrcessFinished();
			if(bRet){
				int count = getChildCount();
				for(int i=0;i<count;i++){
					bRet = bRet && getChildAt(i).isTreeProcessFinished();
				}
				return bRet;
			}else
				return bRet;
		}

		public boolean cancelProcess(){
			boolean bRet = true;
			
			// Finished nodes are not cancelled again, and they count as success.
			if(!isNodePrcessFinished()){
				bRet = bRet && ProcessDataManager.cancelJob(procJob.getProcID());
			}
			
			if(bRet){
				int count = getChildCount();
				for(int i=0;i<count;i++){
					// After the first failed cancel, the && skips the remaining children.
					bRet = bRet && getChildAt(i).cancelProcess();
				}
				return bRet;
			}else
				return bRet;
		}
		
		public boolean isProcessRuning(){
			boolean bRet = false;
			
			// Reads the cached status, which only the constructor and refreshNode set. It is true
			// if any node in the subtree is running.
			bRet = bRet || (this.status ==JTPStatus.RUNNING_STATUS.getStatus());
			if(!bRet){
				int count = getChildCount();
				for(int i=0;i<count;i++){
					bRet = bRet || getChildAt(i).isProcessRuning();
				}
				return bRet;
			}else
				return bRet;
		}
		
		public boolean isNodePrcessFinished(){
			// These four statuses all count as done for finishing and cancelling.
			if(status==JTPStatus.FINISHED_STATUS.getStatus()||
				status==JTPStatus.ERROR_STATUS.getStatus()||
				status==JTPStatus.TERMINAL_STATUS.getStatus()||
				status==JTPStatus.CANCELED_STATUS.getStatus())
				return true;
			
			return false;
		}
		
		private void refreshNode(){
			try{
				Hashtable<String, String> table = ProcessDataManager.getProcessStatus(this.procJob.getProcID());
				// The returned table is keyed by the process id as a string.
				String processInfo = table.get(String.valueOf(this.procJob.getProcID()));
				if(processInfo==null){
					System.err.println("Can not find Process Info, Node ID:"+this.procJob.getNodeID());
					return;
				}
				
				int index = processInfo.indexOf('$');
				// The status is the integer before the first '$'; with no '$', substring throws
				// and the catch below leaves the node as it was. For "2$x/40" the status is 2.
				status = Integer.parseInt(processInfo.substring(0,index));
				
				// The progress is the integer after the last '/', so "2$x/40" gives 40; with no
				// '/', the previous progress is kept.
				index = processInfo.lastIndexOf('/');
				if(index!=-1)
					progress = Integer.parseInt(processInfo.substring(index+1));
			
				this.procJob.setStatus(status);
				jtpLabel.setJTPStatus(status,progress);
			}catch(Exception exp){
				System.err.println("Refresh TreeNode Failed @ ProcessTreeView#refreshNode!");
			}
		}
		
		private JTPLabel crateJTPLabel(){
			Object key = new Integer(this.procJob.getJtpID());
			// Looks up the JTP definition by the job's JTP id.
			JTPObject val = (JTPObject)ProcessDataManager.getJTPTable().get(key);
			if(val==null){
				// A missing definition gets a placeholder object, so every node still has a label.
				val = JTPInfo.getUnkownJTP(this.procJob.getJtpID(),-5);
				val.setName("Unknow JTP");
				System.out.println("Unknwn JTP @ PrcessTreeView jptid="+this.procJob.getJtpID());
			}
			
			JTPLabel lbl = new JTPLabel(val);
			lbl.addMouseListener(this.listener);
			// Shows the status taken from the job in the constructor, with progress 0.
			lbl.setJTPStatus(status,progress);
			
			return lbl;
		}
		
		private ProcessJob[] getSubProcJobs(){
			return ProcessDataManager.getSubProcessJob(this.procJob);
		}
		
		private MouseListener createMouseListener(){
			return new MouseAdapter(){
				public void mouseClicked(MouseEvent evt){
					// Clears the selection on every JTPLabel in the view except this node's label.
					Component[] components = ProcessTreeView.this.getComponents();
					
					for(Component comp : components){
						if(comp instanceof JTPLabel){
							JTPLabel label = (JTPLabel)comp;
							label.setSelected(label==ProcessTreeView.ProcessTreeNode.this.jtpLabel);
						}
					}
					ProcessTreeNode.this.fireSelectedNodeChanged();
				}
			};
		}
	}
}
