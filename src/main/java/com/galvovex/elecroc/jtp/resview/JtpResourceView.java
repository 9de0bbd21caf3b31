/*
 * Shows a job's input and output resource containers side by side with a shared right-click menu,
 * and submits selected input resources to the selected JTP node. Subclasses supply the containers,
 * extra menu items and event wiring through the abstract hooks, which initialize calls in a fixed
 * order. updateData and cancelUpdateData pass calls on to whichever of irc and orc exist.
 * Submission runs a chain of checks (viewing permission on the node, then the mix of data types,
 * then the PDF-tool source and stamps, then JobResourceUtil.acceptable). Only when every check
 * passes does it hand the node and resources to JobDataManager.submitProcess, loaded by
 * reflection.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public abstract class JtpResourceView extends ResourceView {
	private static final long serialVersionUID = 6307185804182046558L;
	protected SystemParam param = SystemParam.getInstance();
	
	/**
	 * Scroll panes for the input and output side, built in the constructor with transparent
	 * viewports and no border.
	 */
	protected JScrollPane isp;
	protected JScrollPane osp;
	
	
	
	/**
	 * Either container may be null; updateData, cancelUpdateData and doSubmit skip a null one.
	 */
	protected ResourceContainer irc;
	protected ResourceContainer orc;
	
	// Popup Memu
	protected JPopupMenu popupMenu;
	protected JMenuItem infoMenuItem;
	protected JMenuItem submitMenuItem;
	protected JMenuItem deleteMenuItem;
	protected JMenuItem refreshMI;
	
	// Sort Menu
	protected JMenu sortMenu;
	protected JMenuItem byTimeUpMenuItem;
	protected JMenuItem byTimeDownMenuItem;
	protected JMenuItem byNameMenuItem;
	protected JMenuItem byTypeMenuItem;
	protected JMenuItem reverseMenuItem;

	// Select Menu
	protected JMenu oddMenu;
	protected JMenuItem oddMenuItem;
	protected JMenuItem eveMenuItem;
	
	/**
	 * Picks which container getPreviewableData reads, and is passed on to showResourceProperty.
	 */
	protected boolean inInputContainer;
	protected JobResource selJobResource;		// 显示PopupMenu时选择的资源文件
	
	public JtpResourceView(ResourceViewContext context) {
		this.context = context;
		
		isp = new JScrollPane();
		osp = new JScrollPane();
		
		isp.getViewport().setOpaque(false);
		osp.getViewport().setOpaque(false);
		
		isp.setBorder(null);
		osp.setBorder(null);
		
		setLayout(new BorderLayout());
	}
	
	@Override
	protected final void initialize(){
		initComponent();
		createPopupMenu();
		eventHandler();
	}
	
	/**
	 * 初始化 irc orc组件 (初始化组件 添加到 资源视图中)
	 */
	protected abstract void initComponent();

	/**
	 * 创建PopupMenu
	 */
	protected void createPopupMenu(){
		createMiniPopupMenu();		// 创建 基础PopupMenu
		extendsPopupMenu();			// 加载 扩展PopupMenu
		addPopupMenuItemListener();	// 给Item添加事件
	}
	
	/**
	 * 创建 基础PopupMenu
	 */
	protected void createMiniPopupMenu(){
		// Creates the base items and fills the sort and select submenus; none of them is added to
		// popupMenu in this method.
		popupMenu   = new JPopupMenu();
		infoMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.ImposPageInfo"));
		submitMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.Submit"));
		deleteMenuItem = new JMenuItem(param.getResourceString("command.delete"));
		deleteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0 , false));
		
		refreshMI = new  JMenuItem(param.getResourceString("command.refresh"));
		
		// ------------------------------- Sort -------------------------------------
		sortMenu = new JMenu(param.getResourceString("command.sort"));
		byNameMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByName"));
		byTypeMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByType"));
		
		byTimeUpMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByTimeUp"));
		byTimeDownMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByTimeDown"));
		
		reverseMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.reverse"));
		
		sortMenu.add(byNameMenuItem);
		sortMenu.add(byTypeMenuItem);
		sortMenu.add(byTimeUpMenuItem);
		sortMenu.add(byTimeDownMenuItem);
		sortMenu.add(reverseMenuItem);
		
		// -------------------------------  Odd/Even -------------------------------------
		oddMenu = new JMenu(param.getResourceString("job.JobWorkplace.select"));
		oddMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.odd"));
		eveMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.even"));
		oddMenu.add(oddMenuItem);
		oddMenu.add(eveMenuItem);
	}
	
	/**
	 * 添加Popup PopupMenuItem监听事件
	 */
	private void addPopupMenuItemListener(){
		infoMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showResourceInfo();
			}
		});
		submitMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doSubmit();
			}
		});	
		deleteMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The menu's delete always passes false for deleteFile.
				deleteResource(false);
			}
		});
		refreshMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshResource();
			}
		});
		
		// 扩展PopupMenuItem 事件
		extendsPopupMenuItemListener();
	}
	
	/**
	 * 扩展其他PopupMenu
	 */
	protected abstract void extendsPopupMenu();	
	
	/**
	 * 扩展其他PopupMenuItem 事件
	 */
	protected abstract void extendsPopupMenuItemListener();
	
	/**
	 * 绑定组件事件
	 */
	protected abstract void eventHandler();
	
	/**
	 * 删除资源
	 * @param deleteFile
	 */
	protected abstract void deleteResource(boolean deleteFile);

	/**
	 * 资源排序
	 * @param sortType 排序类型
	 * @param asc 是否正序
	 */
	protected abstract void sortResource(SortType sortType, boolean asc);

	/**
	 * 更新数据时的处理
	 */
	protected void refreshResource(){
		setData();
	}
	
	/**
	 * 显示资源信息
	 */
	protected void showResourceInfo(){
		// Does nothing when no resource was recorded for the popup.
		if(selJobResource!=null){
			ResourceDataManager.showResourceProperty(selJobResource, context, inInputContainer);
		}
	}

	/**
	 * Each container gets the current context before its data is fetched from ResourceDataManager
	 * for that same context.
	 */
	public void updateData(){
		if(irc!=null){
			irc.setContext(context);
			irc.updateData(ResourceDataManager.getInputData(context));
		}
		if(orc!=null){
			orc.setContext(context);
			orc.updateData(ResourceDataManager.getOutputData(context));
		}
	}
	
	/**
	 * Builds a new Vector from the input container's list read back to front, e.g. [a, b, c]
	 * becomes [c, b, a], then hands it to irc.
	 */
	public void reverseData() {
		List<JobResource> data = irc.getData();
		int len = data.size();
		Vector reversed = null;
		if(len>1){
			reversed = new Vector();
			for(int i=0; i<len; i++){
				reversed.addElement(data.get(len-i-1));
			}
		} 
		irc.updateData(reversed);
	}
	
	public void cancelUpdateData(){
		if(irc!=null){
			irc.cancelUpdateData();
		}
		if(orc!=null){
			orc.cancelUpdateData();
		}
	}

	/**
	 * 根据 inInputContainer 返回 InputContainer或OutputContainer中可以预览的数据
	 * @return
	 */
	public List<JobResource> getPreviewableData(){
		// With inInputContainer false this reads orc, so orc must then be non-null.
		return JobResourceUtil.getPreviewableData(inInputContainer? irc.getData() : orc.getData());
	}
	
	@Override
	public void loadCache() {
	}

	@Override
	public void saveCache() {
	}
	

	/**
	 * 判断此节点类型是否有查看其子节点权限
	 * @param id
	 * 
	 */
	private boolean isJTP(int id){
		boolean type = true;
		if ( id == -1 ||
			 id == -4 ||
			 id == -2 ||
			 id == 301 ||
			 id == 401)
			type = false;
		return type;
	}
	
	/**
	 * 判断此节点有无子节点查看权限
	 * @param selectNode
	 * @return
	 */
	private boolean hasViewPolicyChildren(JtpNode selectNode){
		boolean ret = true;
		
		if(!Policy.validate(selectNode.getJtpObject().getId(),
				4, 1).isValidate())
			return false;
		
		Enumeration<?> childrens = selectNode.children();
		
		ArrayList<JtpNode> list = new ArrayList<JtpNode>();
		while(childrens.hasMoreElements()){
			list.add((JtpNode) childrens.nextElement());
		}

		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			JtpNode jtpNode = (JtpNode) iterator.next();
			if (Policy.validate(jtpNode.getJtpObject().getId(),
					4, 1).isValidate()) {
				return hasViewPolicyChildren(jtpNode);
			} else {
				ret = (ret && false);
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns true only when submitProcess was invoked. Each rejected check shows a dialog and
	 * returns false, except a null container, a null node or an empty selection, which return
	 * false silently.
	 */
	private boolean doSubmit() {
		try {
			if (irc == null)
				return false;
			List<JobResource> data = irc.getSelectedResources();
			JtpNode selectNode = context.getJtpNode();
			if (selectNode == null)
				return false;
			int jtpType = selectNode.getJtpObject().getType();
			
			if (isJTP(jtpType)) {
				boolean result = hasViewPolicyChildren(selectNode);
				if (!result) {
					JOptionPane.showMessageDialog(
							null,
							param.getResourceString("jt.hasnopermission"),
							param.getResourceString("message.info"),
							JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}

			if (selectNode == null || data == null || data.isEmpty())
				return false;
			String dataType = getAllDataType(data);
			// For these output-type nodes a selection mixing both Page and Surface data is
			// refused; e.g. data types Page, Surface, Page give "Page:Surface:", which contains
			// both.
			if ((jtpType == JtpTypeConst.i_OUTPUT_JTP
					|| jtpType == JtpTypeConst.i_PRINT_JTP
					|| jtpType == JtpTypeConst.i_PROOF_JTP
					|| jtpType == JtpTypeConst.i_MERGE_JTP
					|| jtpType == JtpTypeConst.i_8BIT_TIFF_JTP
					|| jtpType == JtpTypeConst.i_COLOR_PRINT_JTP
					|| jtpType == JtpTypeConst.i_PRINTNEW_JTP || jtpType == JtpTypeConst.i_COLOR_PRINTNEW_JTP)
					&& dataType.indexOf("Page") != -1
					&& dataType.indexOf("Surface") != -1) {
				JOptionPane.showMessageDialog(null, param
						.getResourceString("job.JTEditor.PageSurface"), param
						.getResourceString("job.JTEditor.SubmitErrorTitle"),JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// 判断提交的资源中是否有来自PDF工具的资源
			boolean bJobFromPDFTool = false;
			// Marks the selection as coming from the PDF tool if any resource's JTP type is the
			// PDF-handling one.
			if (data != null && data.size() > 0) {
				JobResource jr = null;
				for (int i = 0; i < data.size(); i++) {
					jr = data.get(i);
					if (jr.getJTPType() == JtpTypeConst.i_PDFHANDLING_JTP) {
						bJobFromPDFTool = true;
						break;
					}
				}
			}

			// PDF-tool selections may not include stamps unless the target is a digital-printer
			// JTP.
			if (bJobFromPDFTool
					&& !JTPInfo.isDigitalPrinterJTP(jtpType)) {
				boolean containStamp = false;
				JobResource res = null;
				for (Iterator<JobResource> iterator = data.iterator(); iterator
						.hasNext();) {
					res = iterator.next();
					if(res.isStamp())
						containStamp = true;
				}
				if(containStamp){
					JOptionPane.showMessageDialog(null, 
							param
							.getResourceString("jt.jtgraph.cannotsubmit.stamp"),
							param.getResourceString("message.info"),
							JOptionPane.WARNING_MESSAGE);
					return false;
				}
						
			}
			// Under the same condition, any Surface data in the selection is refused.
			if (bJobFromPDFTool
					&& !JTPInfo.isDigitalPrinterJTP(jtpType)
					&& dataType.indexOf("Surface") != -1) {
				JOptionPane.showMessageDialog(null, param
						.getResourceString("job.JTEditor.SubmitErrorMsg18"), param
						.getResourceString("message.info"),JOptionPane.WARNING_MESSAGE);
				return false;
			}


			if (!JobResourceUtil.acceptable(data, jtpType)) {
				JOptionPane.showMessageDialog(null, param
						.getResourceString("jt.JTGraph.msg3"), param
						.getResourceString("jt.JTGraph.msgtitle1"),JOptionPane.WARNING_MESSAGE);
				return false;
			}
			// 通过反射调用JobDataManager提交任务
			Class JobDataManagerClass = Class.forName("com.galvovex.elecroc.framework.workplace.JobDataManager");
			Method submitProcess = JobDataManagerClass.getMethod("submitProcess", JtpNode.class, List.class);
			submitProcess.invoke(JobDataManagerClass.newInstance(), selectNode, data);
			return true;
		} catch (Exception e1) {
			// Any failure, including one thrown inside submitProcess, is printed and reported as
			// false.
			e1.printStackTrace();
			return false;
		}
	}

	/**
	 * Joins the distinct data types in list order, each followed by ":", e.g. Page, Page, Surface
	 * gives "Page:Surface:". An empty or null list yields null, but doSubmit only calls this after
	 * rejecting an empty list.
	 */
	private String getAllDataType(List<JobResource> data) {
		if (data != null && data.size() > 0) {
			JobResource jr = null;
			String type = "";
			for (int i = 0; i < data.size(); i++) {
				jr = data.get(i);
				if(type.indexOf(jr.getDataType())==-1){
					type += jr.getDataType()+":";
				}
			}
			return type;
		}
		return null;
	}
}
