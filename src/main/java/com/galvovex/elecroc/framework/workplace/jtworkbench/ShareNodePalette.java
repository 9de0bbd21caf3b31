/*
 * Shows the shared processing nodes as a single-selection, draggable palette list and keeps it in
 * step with the shared node list. On a change event, stateChanged fetches the nodes through
 * TaskWorker and marks each node's object as shared. setData then swaps in a fresh model on the
 * Swing event thread. Pressing Delete, or Backspace outside Windows, on a selected node runs
 * policy checks, asks for confirmation and deletes the node through its parent ID.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.TaskWorker;
import com.galvovex.common.ScaledIcon;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.workplace.jtworkbench.dnd.shareNodeDragHandler;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.painter.PaletteListCellRenderer;
import com.galvovex.painter.PaletteListRolloverEffectMouseEventHandler;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 全局加工步骤列表
 */
public class ShareNodePalette extends JList 
	implements ChangeListener{

	private SystemParam	param = SystemParam.getInstance();

	/**
	 * Registered in init as both the mouse and the mouse-motion listener, for the rollover effect
	 * that the renderer reads from the RolloverRowIndex client property.
	 */
	PaletteListRolloverEffectMouseEventHandler   mouseEvtHandler = new PaletteListRolloverEffectMouseEventHandler();
	
	/**
	 * Errors from init are only printed, so a failing init leaves a partly configured list instead
	 * of failing construction.
	 */
	public ShareNodePalette() {
		try {
			init();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Nothing here loads data: the list stays empty until stateChanged runs.
	 */
	private void init() throws Exception {
		
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellRenderer(new ShareNodeCellRenderer());
		setDragEnabled(true);
		setTransferHandler(new shareNodeDragHandler());
		addMouseListener(mouseEvtHandler);
		addMouseMotionListener(mouseEvtHandler);
		this.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e){
            	boolean condition = e.getKeyCode() == KeyEvent.VK_DELETE;
            	if(!param.isWindowSystem())
					condition = condition || e.getKeyCode() == KeyEvent.VK_BACK_SPACE;
            	if(condition){
            		JtpNode node = (JtpNode)getSelectedValue();
            		if (node == null) {
            			return;
            		}
            		// When checkDelete fails it has already shown its own warning, so the handler
            		// just stops.
            		if (!checkDelete(node)) {
            			return;
            		}
            		// Deletion goes through the parent node ID looked up from this node's ID, not
            		// through the node itself.
            		int parent = JTDataManager.getSharedInstance().getParentNode(node.getNodeID());
        			boolean ret  = false;
        			int result = JOptionPane.showConfirmDialog(null,
        					param.getString("sharenode.del.tip", "全局节点被其它作业引用，删除本节点将会同时删除其它作业中的引用节点，您确认要删除?"), 
        					param.getResourceString("word.alert"), JOptionPane.OK_CANCEL_OPTION);
        			// Only OK_OPTION (0) continues; Cancel or closing the dialog leaves everything
        			// untouched.
        			if (result != 0) {
        				return;
        			}
        			ret  = JTDataManager.getSharedInstance().delShareNode(parent);
        			// Only failure shows a message; the list is not edited here and changes only
        			// when stateChanged runs again.
        			if (!ret) {
        				JOptionPane.showMessageDialog(MainFrame.getInstance(), param.getString("sharenode.delete.error", "删除全局节点失败"), 
        						param.getResourceString("jt.Template.msgtitle"), JOptionPane.WARNING_MESSAGE);
        				return;
        			}
            	}
            }
        });
		setBorder(BorderFactory.createEmptyBorder(5,0,5,0) );
		setOpaque(false);
		// 共享模型关闭时不注册列表变化监听
		if (!SystemParam.getInstance().getConfigData().isCloseShare()) {
			JTDataManager.getSharedInstance().addJTPListChangeListener(this);
		}
		
	}

	/**
	 * Takes the job name between the last '(' and ')' of the alias, e.g. "Cut(JobA)" gives "JobA",
	 * and uses the first job with exactly that name; with no match jobID stays 0. Both policy
	 * checks must pass, or a warning is shown and false is returned.
	 */
	private boolean checkDelete(JtpNode node) {

		boolean ret = true;
		int beginIndex = node.getAlias().lastIndexOf("(");
		int endIndex = node.getAlias().lastIndexOf(")");
		int jobID = 0;
		String jobName = node.getAlias().substring(beginIndex + 1, endIndex);
		List<BaseJob> jobs = MainDataManager.getInstance().getJobs(MainDataManager.UpdatePolicy.INCREASE_UPDATE);
		for(BaseJob baseJob:jobs){
			if(baseJob.getJobName().equals(jobName)){
				jobID = baseJob.getJobID();
				break;
			}
		}
		
		if (!Policy.validate(node.getJtpObject().getId(), 4, 1).isValidate()
				|| !Policy.validate(jobID, 2, 1).isValidate()) {

			JOptionPane.showMessageDialog(MainFrame.getInstance(), 
					param.getResourceString("policy.DeleteJTPInvalid"),
					param.getResourceString("message.info"), 
					JOptionPane.WARNING_MESSAGE);
			ret = false;
		}

		return ret;
	}
	
	class ShareNodeCellRenderer extends PaletteListCellRenderer {
		
		public Component getListCellRendererComponent( 
				JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus ) {
			
			Object o = null;
			String name = null;
			if(value instanceof JtpNode){
				
				JtpNode jtpObj = ((JtpNode)value);
				int type = jtpObj.getJtpObject().getType();
				// Only status 0 counts as enabled; any other status requests the icon with
				// enabled=false.
				boolean enabled = (jtpObj.getJtpObject().getStatus() == 0);
				Integer rolloverIndex = (Integer)list.getClientProperty( "PaletteListCellRenderer.RolloverRowIndex" );
				// Rows within three of the rollover row get the middle icon scaled by 1.0 minus
				// 0.12 per row of distance, so distance 2 gives 0.76 and 3 gives 0.64. Farther
				// rows, or no rollover (null or -1), get the small icon.
				if(rolloverIndex != null && rolloverIndex != -1 && Math.abs(rolloverIndex - index) <= 3 ){
					
					Icon middleIcon = JTPTypeIcons.getIconOfSharedNode(type, JTPTypeIcons.IconType.MIDDLE, enabled);
					int t = Math.abs(rolloverIndex - index);
					ScaledIcon sicon = new ScaledIcon(middleIcon, 1.0f - t * 0.12f);
					sicon.setSmoothImage(true);
					if(SystemParam.getInstance().getConfigData().isCloseEffect())
						o =  JTPTypeIcons.getIconOfSharedNode(type, JTPTypeIcons.IconType.SMALL, enabled);
					else
						o = sicon;
				}else{
					
					o = JTPTypeIcons.getIconOfSharedNode(type, JTPTypeIcons.IconType.SMALL, enabled);
				}
				
				setIcon((Icon)o);
				name = jtpObj.getJtpObject().getName();
			}
			
			// Passing the name instead of the node makes the base renderer show the name text.
			super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
			
			String tip = getText();
			// Unlike checkDelete, this uses the first '(' and ')', e.g. "Drill(JobB)" gives
			// "JobB"; without both, the whole text is used.
			int first = tip.indexOf("("), end = tip.indexOf(")");
			if( first != -1 && end != -1 ){
				
				// 截取出作业名称
				tip = tip.substring(first+1, end);
				
			}
			
			String message = String.format("来自于%1$s作业,可使用Delete取消此共享节点", tip);
			if( param.isChineseLocale() )
			{
				setToolTipText(message);
			}
			else
			{
				setToolTipText(String.format("From %1$s,Use the Delete key to Cancel the share node", tip));
			}
			
			// Re-applied after the base call so the chosen icon is the one shown, whatever the
			// base renderer set.
			setIcon((Icon)o);
			
			return this;
		}
	}
	
	/**
	 * Safe to call from any thread, since the rebuild is posted to the event thread. The previous
	 * selection is restored by equality if it is still present, without scrolling.
	 */
	public void setData(final List<JtpNode> jtpObjList){
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				
				Object oldSel = getSelectedValue();
				DefaultListModel model = new DefaultListModel();
				
				for( JtpNode jtpObject : jtpObjList )
				{
					model.addElement(jtpObject);
				}

				setModel(model);

				if( oldSel != null )
				{
					setSelectedValue(oldSel, false);
				}
			}
		});

	}

	/**
	 * The node query runs as a TaskWorker task; its result is copied into a Vector and handed to
	 * setData.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		
		TaskWorker.submit(new Runnable(){

			@Override
			public void run() {
				
				List<JtpNode> nodeList = JTDataManager.getSharedInstance().listShareNode();
				List<JtpNode>jtpNodeList = new Vector<JtpNode>();
				for(JtpNode jtpNode:nodeList){
					jtpNode.getJtpObject().setShareObject(true);
					jtpNodeList.add(jtpNode);
				}
				
				setData(jtpNodeList);
			}
			
		});
		
	}
	
}
