/*
 * Keeps the client's view of a job's processing graph, and of the processors it can use, in step
 * with a server reached through URL requests. Most methods build a query for the current job, read
 * the reply line by line, treat a first line of "0" as success, and then parse '|'-separated
 * fields. loadJTPList fills jtpTable and jtpList, which loadJTGraph needs for node status.
 * listShareNode fills shareNodeList and parentMap, which the share checks read. Processor order
 * comes from the Order setting, parsed once when the class loads, and change listeners are
 * notified after share edits and from the timed refresh helpers.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.composer.Composer;
import com.galvovex.elecroc.framework.Elecroc;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.framework.workplace.cropper.PageClipSupport;
import com.galvovex.elecroc.jtp.inkconvert.res.InkConvertSupport;
import com.galvovex.elecroc.jtp.jtpparam.DefaultJtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamViewFactory;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.job.JobUtil;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNodeStatus;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.info.SurfaceDataManager;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class JTDataManager
	implements IDataManager
{

	/**
	 * Abort modes sent to the server; getId yields the number that stopProcess passes as
	 * abortType, 0 for AbortRunning and 1 for AbortNotFinished.
	 */
	public static enum AbortType{
		AbortRunning(0),AbortNotFinished(1);
		private int idOnServer;
	
		private AbortType(int id){
			idOnServer=id;
		}
	
		public int getId(){
			return idOnServer;
		}
	} 
	
	/**
	 * Shared settings object used to build every server URL and to look up resource strings.
	 */
	private static SystemParam param = SystemParam.getInstance();
	
	/**
	 * 节点排列顺序
	 */ 
	public static final List<List<Integer>> JTP_ORDERLIST = getJTPOrderList();
	/**
	 * Flattened form of JTP_ORDERLIST, filled in group order. It must stay declared after
	 * JTP_ORDERLIST, since static fields initialize top to bottom and getJTPOrders reads
	 * JTP_ORDERLIST. With the default setting it starts -1, 2, 9, 207, so getSortIndex(2) is 1.
	 */
	public static final Integer[] JTP_ORDERS = getJTPOrders();
	
	/**
	 * Available processors keyed by the decimal string of their ID, e.g. "401" for the ganging
	 * entry; loadJTPList rebuilds it, and an empty table is the signal to load it again.
	 */
	private Hashtable<String, JTPObject> jtpTable;
	/**
	 * Same processors as jtpTable, reordered by sortJTPList after each successful load; readers
	 * get an enumeration or a copy of it.
	 */
	private Vector<JTPObject> jtpList;
	private Map<Integer, Icon> jtpIconCache = new HashMap<Integer, Icon>();


	
	/**
	 * Maps each listed share node ID to its parent ID, refilled by listShareNode; isSharedNode
	 * searches its values and getParentNode its keys.
	 */
	Map<Integer, Integer> parentMap = new HashMap<Integer, Integer>();
	/**
	 * Share nodes from the last listShareNode call; the vector also serves as the lock for that
	 * reload.
	 */
	private Vector<JtpNode> shareNodeList;
	/**
	 * Raw type value per graph node ID from the last loadJTGraph, flag bits included, read by
	 * isShareRefNode.
	 */
	private Map<Integer,Integer> shareNodeRefType;
	
	private static JTDataManager instance = null;

	/**
	 * Lazily creates the single instance; the method is synchronized so two first callers cannot
	 * build two managers.
	 */
	public static synchronized JTDataManager getSharedInstance()
	{
		if (instance == null)
		{
			instance = new JTDataManager();
		}
		return instance;
	}
	
	
	private JTDataManager()
	{
		jtpTable = new Hashtable<String, JTPObject>();
		jtpList = new Vector<JTPObject>();
		shareNodeList = new Vector<JtpNode>();
		shareNodeRefType = new HashMap<Integer,Integer>();
	}
	
	
	
	/**
	 * 判断两个节点是否属于不同的组
	 * @param jtpType
	 * @param jtpTypeNext
	 * @return
	 */
	public static final boolean isDifferentGroup(int jtpType, int jtpTypeNext) {
		// Only the first group that contains jtpType decides: the result is false when jtpTypeNext
		// is in that same group and true otherwise, and false when jtpType is in no group at all.
		// With the order "2,9,207|-2,-3,1", (2, 1) gives true and (9, 207) gives false. The
		// default setting has no '|', so any two listed types share one group and give false.
		int group=JTP_ORDERLIST.size();
		boolean isJtpType1=false;
		for(int i=0; i<group; i++) {
			for(Integer jtp:JTP_ORDERLIST.get(i)) {
				boolean isGroup=false;
				if(jtpType==jtp) {
					isJtpType1=true;
					for(Integer jtp1:JTP_ORDERLIST.get(i)) {
						if(jtpTypeNext==jtp1) {
							isGroup=true;
						}
					}
				}
				
				if (isGroup) {
					return false;
				} else if (isJtpType1 && !isGroup) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	
	/**
	 * 获取处理器处理的顺序位置
	 * @param jtpType 处理器类型
	 * @return
	 */
	public static final int getSortIndex(int jtpType)
	{
		// Position of the type in the flattened order, or -1 when absent, so two results can be
		// compared to sort processors.
		int length=JTP_ORDERS.length;
		for(int i=0; i<length; i++){
			if(JTP_ORDERS[i].intValue()==jtpType) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * 获取处理器数组
	 * @return
	 */
	public static final Integer[] getJTPOrders()
	{
		// Concatenates the groups, so group boundaries are lost in the array; only JTP_ORDERLIST
		// keeps them for isDifferentGroup.
		List<Integer> jtpOrderList=new ArrayList<Integer>();
		
		for(List<Integer> jtps: JTP_ORDERLIST) {
			for(Integer jtp: jtps) {
				jtpOrderList.add(jtp);
			}
		}
		
		return jtpOrderList.toArray(new Integer[jtpOrderList.size()]);
	}
	
	/**
	 * 获取处理器顺序
	 * 
	 * 格式如下：
	 * 2,9,207|-2,-3,1,4,5,7,13,15,105,200,12,205,204,254
	 * 
	 * @return
	 */
	public static final List<List<Integer>> getJTPOrderList()
	{
		List<List<Integer>> jtpOrderList=new ArrayList<List<Integer>>();
		// Reads the Order key of the JTP section, falling back to a single group when missing. '|'
		// separates groups and ',' separates types; each entry goes through Integer.parseInt, so a
		// blank or non-numeric entry throws NumberFormatException while the class initializes and
		// the class cannot be used.
		String jtpOrdersStr=SystemParam.JOBCONFIG.get("JTP", "Order", "-1,2,9,207,3,-2,-3,1,4,5,7,13,15,105,200,12,205,254,255,253");
		String[] jtpOrders=jtpOrdersStr.split("\\|");
		for(String orders: jtpOrders) {
			String[] jtps=orders.split(",");
			List<Integer> group=new ArrayList<Integer>(jtps.length);
			for(String jtp: jtps) {
				group.add(Integer.parseInt(jtp));
			}
			
			jtpOrderList.add(group);
		}

		return jtpOrderList;
	}
	
	
	public void loadJTGraph(JTGraphModel model, double nodeSizeScale)
	{
		// Loads the graph of the job the desktop currently shows.
		int jobID = JobDesktop.getJobDesktop().getCurJobID();
		this.loadJTGraph(model, jobID, nodeSizeScale);
	}

	public void loadJTGraph(JTGraphModel model, int jobID, double nodeSizeScale)
	{
		// Every node gets the same box, 80 by 100 scaled, so a scale of 1.5 gives 120 by 150; only
		// the position comes from the server.
		int nodeWidth= (int) (80 * nodeSizeScale);
		int nodeHeight= (int)(100 * nodeSizeScale);
		// The processor cache is needed before parsing, since each node's status is copied from
		// the matching cached processor.
		if (jtpTable.size() == 0)
		{
			MainDataManager.getInstance().getJtps(false);
		}
		
		// Share nodes are listed once, unless sharing is turned off in the config, so isSharedNode
		// can mark nodes below.
		if (!SystemParam.getInstance().getConfigData().isCloseShare() && shareNodeList.size() == 0)
			listShareNode();

		// JTPID is reset here and given each loaded node ID below, and addHotFolderNode reads its
		// counter; raw types from the previous graph are dropped as well.
		JTPID.reset();
		shareNodeRefType.clear();

		URLBufferedReader br = null;
		try
		{

			String aspx = "/elecroc/jt.aspx?act=load&jobID=" + jobID;
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			// 首先取得返回码
			String line = br.readLine();
			// Only a first line of "0" means success; otherwise the reply is ignored and the model
			// gets no nodes.
			if (line.equals("0"))
			{
				// 如果返回成功，则进行后续数据分析，否则忽略
				List<JtpNode> nodeList = new ArrayList<JtpNode>();
				Hashtable<JtpNode, String> nodeTable = new Hashtable<JtpNode, String>();
				while ((line = br.readLine()) != null)
				{
					StringTokenizer token = new StringTokenizer(line, "|");
					// Each node line has ten '|' fields: node ID, parent ID, processor ID, raw
					// type, job node ID, alias, "x,y", head hold, tail hold and status.
					// StringTokenizer merges adjacent delimiters, so a line with an empty field
					// counts fewer tokens and is skipped.
					if (token.countTokens() == 10)
					{
						int nodeID = Integer.parseInt(token.nextToken());
						int parentID = Integer.parseInt(token.nextToken());
						String jtpID = token.nextToken();
						String jtpType = token.nextToken();
						// The low 28 bits hold the processor type and the bits above them a flag,
						// where a value of 2 marks a share reference. For raw 0x20000005 the type
						// is 5 and the node is a share reference. Raw -1 is kept as is, because
						// masking would turn it into 0x0fffffff.
						int FlagMask = 0x0fffffff;
						int jobNodeID = Integer.parseInt(token.nextToken());
						JTPObject jo = new JTPObject();
						jo.setId(Integer.parseInt(jtpID));

						int temp = Integer.parseInt(jtpType);
						shareNodeRefType.put(nodeID, temp);
						int type = temp;
						if (temp != -1 )
							type = temp & FlagMask;
						jo.setType(type);
						jo.setShareObject(temp>>28 == 2);
						jo.setType2(0);
						//查找jtpobject节点，获取节点状态
						JTPObject jtpObject = getJTPObject(jo.getType(), jo.getId());
						if (jtpObject != null) {
							jo.setStatus(jtpObject.getStatus());
						} else {
							jo.setStatus(-1);
						}

						JtpNode node = new JtpNode(nodeID, jobNodeID, jo);
						String alias = token.nextToken();
						node.setAlias(alias);
						String bound = token.nextToken();
						// Bound is "x,y", e.g. "120,40" gives x 120 and y 40; the width and height
						// computed above are always used for the size.
						int index = bound.indexOf(",");
						node.setRect(new Rectangle(Integer.parseInt(bound.substring(0, index)), Integer.parseInt(bound.substring(index + 1)), nodeWidth, nodeHeight));

						String headHold = token.nextToken();
						node.setHeadHold(headHold.equalsIgnoreCase("True"));

						String tailHold = token.nextToken();
						node.setTailHold(tailHold.equalsIgnoreCase("True"));

						node.setShareNode(temp>>28 == 2);
						// True when this node is the source of a share listed by listShareNode, as
						// opposed to the reference flag set just above.
						node.setOriginalShareNode(isSharedNode(nodeID));

						int status = Integer.parseInt(token.nextToken());
						node.setJtpStatus(new JtpNodeStatus(status));

						JTPID.setJTPID(nodeID);
						nodeList.add(node);

						// Parent IDs are kept aside so connections are made only after all nodes
						// exist; a child listed before its parent still gets linked.
						nodeTable.put(node, "" + parentID);
						// 调用JTGraphModel的方法加入节点
						model.addNode(node);
					}
				}
				if (nodeList.size() > 0)
				{
					for (JtpNode node : nodeList)
					{
						int pid = Integer.parseInt(nodeTable.get(node));
						// A parent ID of zero or less means a root node; a parent missing from the
						// model, or a link that connectable answers with a non-zero code, is left
						// unconnected.
						if (pid > 0)
						{
							JtpNode node2 = model.getNode(pid);
							if (node2 != null)
							{
								if (model.connectable(node2, node) == 0)
								{
									model.connect(node2, node);
								}
							}
						}
					}
				}
			}
			br.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			IOStreamUtil.close(br);
		}
	}
	
	public void resizeNodeLable(JTGraphModel model, double nodeSizeScale)
	{
		// Same size formula as loadJTGraph; positions stay and only the width and height of every
		// node change.
		int nodeWidth= (int) (80 * nodeSizeScale);
		int nodeHeight= (int)(100 * nodeSizeScale);
		
		if (model != null && model.getNodes().size() > 0)
		{
			Map<Integer, JtpNode> allNode = model.getNodes();
			for (JtpNode node:allNode.values())
			{
				Rectangle  oldRec = node.getRect();
				node.setRect(new Rectangle(oldRec.x, oldRec.y, nodeWidth, nodeHeight));
			}
		}
		
	}

	public boolean saveGraph(JTGraphModel model)
	{
		try
		{
			// One line per node, "ID_x_y", e.g. node 7 at (120, 40) gives "7_120_40"; nodes are
			// written in the order of the model's map.
			StringBuilder builder = new StringBuilder();
			for (JtpNode node : model.getNodes().values())
			{
				builder.append(node.getNodeID()).append("_").append(node.getRect().x).append("_").append(node.getRect().y).append('\n');
			}
			byte[] data = AccessURL.getBytes(builder.toString());
			// An empty model sends nothing and counts as saved.
			if (data.length == 0)
				return true;
			URL urls = param.getURL("/elecroc/jt.aspx?act=save&jobID=" + JobDesktop.getJobDesktop().getCurJobID());
			AccessURL url = new AccessURL();
			url.writeUrl(urls.toString(), data, data.length);
			// Saved only when the access result is 0; any exception gives false.
			if (0 == url.getAccessResult())
				return true;
			else
				return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public int addNode(JTPObject jo)
	{
		// Delegates with the processor ID and type and returns the new node ID, or -1.
		return addJTPNode(jo.getId(), jo.getType());
	}

	public boolean replaceJTP(JtpNode node, JTPObject jo) {
		// Asks the server to put processor jo behind the existing node; true only for a reply of
		// "0", false on an I/O failure.
		boolean b = false;
		URLBufferedReader br = null;
		try {
			String aspx = "/elecroc/jt.aspx?act=replace&jobID="
					+ JobDesktop.getJobDesktop().getCurJobID() + "&nodeID="
							+ node.getNodeID() + "&jtpID=" + jo.getId() + "&jtpType="
							+ jo.getType();
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0")) {

				b = true;
			}
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}finally{
			IOStreamUtil.close(br);
		}
		return b;
	}
	
	public int addJTPNode(int jtpid, int jtpType)
	{
		int id = -1;
		
		URLBufferedReader br = null;
		URLBufferedReader br2 = null;
		
		try
		{
			int jobID = JobDesktop.getJobDesktop().getCurJobID();
			String aspx = "/elecroc/jt.aspx?act=add&jobID="
						+ jobID + "&jtpID=" + jtpid
						+ "&jtpType=" + jtpType;
					
			// The branch tests the processor ID against the clipper and ganging constants and
			// sends those two to their own pages; the clipper request carries only the job ID.
			if (jtpid == JtpTypeConst.i_CLIPPER_JTP) {
				aspx = "/elecroc/PDFClip.aspx?act=addNode&jobID=" + jobID;
			} else if (jtpid == JtpTypeConst.i_GANGING_JTP_TYPE)
			{
				aspx = "/elecroc/Composer.aspx?act=addNode&jobID="+jobID+"&jtpID="+jtpid+"&jtpType="+jtpType;
			}
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			// On "0" the second line holds the new node ID. Any other code prints the rest of the
			// reply, warns the user and returns -1; an exception also warns and returns -1.
			if (line.equals("0"))
			{
				// 正确返回
				line = br.readLine().trim();
				
				id = Integer.parseInt(line);

			} else {
				// 返回不正确
				while ((line = br.readLine()) != null) {
					System.out.println(line);
				}
				JOptionPane.showMessageDialog(null, param.getResourceString("jtpmanager.jtpServerAddError"), param.getResourceString("jtpmanager.jtpServerErrorTitle"), JOptionPane.WARNING_MESSAGE);
				return id;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);

			JOptionPane.showMessageDialog(null, param
					.getResourceString("jtpmanager.jtpServerAddError"),
					param
							.getResourceString("jtpmanager.jtpServerErrorTitle"),
					JOptionPane.WARNING_MESSAGE);
		}finally{
			IOStreamUtil.close(br, br2);
		}
		return id;
	}
	
	/**
	 * Makes no server call; the ID comes from the JTPID counter that loadJTGraph resets and feeds.
	 */
	public int addHotFolderNode() {
		// 返回一个计数器值
		return JTPID.getJTPID();
	}
	
	public int addHotFolderNode2()
	{
		// Asks the server for a hot folder node and returns the ID from the second line after "0",
		// else -1.
		int id = -1;
		URLBufferedReader br = null;
		try {
			String aspx = "/elecroc/jt.aspx?act=hotfolder&jobID="
					+ JobDesktop.getJobDesktop().getCurJobID();
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0")) {
				// 正确返回
				line = br.readLine().trim();
				id = Integer.parseInt(line);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			IOStreamUtil.close(br);
		}
		return id;
	}
	
	public boolean removeNode(JtpNode node)
	{
		int nodeID = node.getNodeID();
		int jtpType = node.getJtpType();
		
		boolean result = removeNode(nodeID, jtpType);
		
		// Ganging and impose-new nodes also get Composer cleanup, done only after the server
		// removal succeeds.
		if(result
			&& (jtpType == JtpTypeConst.i_GANGING_JTP_TYPE
				|| jtpType == JtpTypeConst.i_IMPOSE_NEW_JTP)) {
			int jobID = JobDesktop.getJobDesktop().getCurJobID();
			Composer.removeGangingNode(jobID, node);
		}
		
		return result;
	}
	
	private boolean removeNode(int nodeID, int jtpType)
	{
		int jobID = JobDesktop.getJobDesktop().getCurJobID();
		
		// Listeners are notified before the server call, and only when the node is the source of a
		// listed share.
		if (isSharedNode(nodeID))
			fireJTPListChanged();
		
		return JobUtil.removeNode(nodeID, jtpType, jobID);
	}

	/**
	 * 连接两个节点
	 * @param parentID 父节点
	 * @param childID 当前节点
	 * @param head
	 * @param tail
	 * @return
	 */
	public boolean connectNodes(int parentID, int childID, int head, int tail)
	{
		boolean b = false;
		URLBufferedReader br = null;
		try
		{
			// head and tail go to the server unchanged, as in disconnectNode; true only for a
			// reply of "0".
			String aspx = "/elecroc/jt.aspx?act=connect&jobID=" + JobDesktop.getJobDesktop().getCurJobID() + "&parentID=" + parentID + "&childID=" + childID + "&head=" + head+"&tail=" +tail;

			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0"))
			{
				b = true;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}finally{
			IOStreamUtil.close(br);
		}
		return b;
	}

	public boolean disconnectNode(int nodeID, int parentID, int head, int tail)
	{
		boolean b = false;
		URLBufferedReader br = null;
		try
		{
			// Same fields as connectNodes with the child first; true only for a reply of "0".
			String aspx = "/elecroc/jt.aspx?act=disconnect&jobID=" + JobDesktop.getJobDesktop().getCurJobID() + "&childID=" + nodeID + "&parentID=" + parentID + "&head=" + head + "&tail="+ tail;

			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0"))
			{
				b = true;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}finally{
			IOStreamUtil.close(br);
		}

		return b;
	}

	public boolean shareNode(int nodeID){
		boolean b = false;
		URLBufferedReader br = null;
		try
		{
			// Publishes the node through the Portal page; listeners are notified in finally, so a
			// failed request refreshes them too.
			String aspx = "/elecroc/Portal.aspx?act=Add&nodeId=" + nodeID;

			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0"))
			{
				b = true;
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			IOStreamUtil.close(br);
			fireJTPListChanged();
		}

		return b;
	}

	public boolean delShareNode(int nodeId){
		boolean b = false;
		URLBufferedReader br = null;
		try
		{
			// Removes a published node; as in shareNode, listeners are notified whatever the
			// outcome.
			String aspx = "/elecroc/Portal.aspx?act=Delete&nodeId=" + nodeId;

			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0"))
			{
				b = true;
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			IOStreamUtil.close(br);
			fireJTPListChanged();
		}

		return b;
	}

	public int getConnectNodeID(int connectNodeId){
		int ret = 0;
		URLBufferedReader br = null;
		String aspx = "/elecroc/Portal.aspx?act=getConnectId&connectNodeID=" + connectNodeId;

		try
		{
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0"))
			{
				// Every line after "0" is parsed and the last one wins. No lines leaves 0, and a
				// non-numeric line is caught with the other exceptions, keeping the value read so
				// far.
				while ((line = br.readLine()) != null)
				{
					ret = Integer.parseInt(line);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			IOStreamUtil.close(br);
		}

		return ret;
	}

	public int importShareNode(int nodeId, int jobId){
		int ret = 0;
		URLBufferedReader br = null;
		try
		{
			String aspx = "/elecroc/Portal.aspx?act=import&nodeId=" + nodeId + "&jobID=" + jobId;

			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0"))
			{
				// Same last-line rule as getConnectNodeID, but only IOException is caught here, so
				// a non-numeric line throws NumberFormatException to the caller.
				while ((line = br.readLine()) != null)
				{
					ret = Integer.parseInt(line);
				}
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			IOStreamUtil.close(br);
		}

		return ret;
	}

	public Vector<JtpNode> listShareNode()
	{
		// The whole reload holds the list's lock, so two reloads cannot interleave; the live list
		// itself is returned, not a copy.
		synchronized (shareNodeList) {
			// 重新加载shareNodeList
			shareNodeList.removeAllElements();
			parentMap.clear();
			// 获取全部作业
			List<BaseJob> jobs = MainDataManager.getInstance().getJobs(MainDataManager.UpdatePolicy.INCREASE_UPDATE);
			
			URLBufferedReader br = null;
			try {
				String aspx = "/elecroc/Portal.aspx?act=list";
				URL url = param.getURL(aspx);
				br = new URLBufferedReader(url);
				// 首先取得返回码
				String line = br.readLine();

				if (line.equals("0")) {
					// 如果返回成功，则进行后续数据分析，否则忽略
					JtpNode node = null;
					JTPObject jo = null;
					while ((line = br.readLine()) != null) {
						StringTokenizer token = new StringTokenizer(line, "|");
						// Share lines have six '|' fields: node ID, parent ID, job ID, processor
						// ID, type and name.
						if (token.countTokens() == 6) {
							int nodeID = Integer.parseInt(token.nextToken());
							int parentID = Integer.parseInt(token
									.nextToken());
							int jobID = Integer.parseInt(token.nextToken());
							String jtpID = token.nextToken();
							String nodeType = token.nextToken();
							String name = token.nextToken();

							// 对节点名称做特殊处理,显示为:文件名(作业名)
							for(BaseJob baseJob :jobs) {
								if(baseJob.getJobID()==jobID) {
									name +="("+baseJob.getJobName()+")";
									break;
								}
							}
							jo = new JTPObject();
							jo.setId(Integer.parseInt(jtpID));
							jo.setType(Integer.parseInt(nodeType));
							jo.setType2(0);
							jo.setName(name);
							node = new JtpNode(nodeID, jo);
							node.setJtpObject(jo);
							node.setAlias(name);

							// parentMap is the only record of each share's source node, read by
							// getParentNode and isSharedNode.
							parentMap.put(nodeID, parentID);
						}
						
						if(node != null && !shareNodeList.contains(node)) {
							shareNodeList.add(node);
						}
					}
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				IOStreamUtil.close(br);
			}
			
			return shareNodeList;
		}
	}
	
	public int getParentNode(int child)
	{
		int parent = 0;
		// The child must be a key in parentMap; a missing key unboxes null and throws
		// NullPointerException.
		parent = parentMap.get(child);
		return parent;
	}

	public boolean isSharedNode(int nodeID)
	{
		// Searches the parent side, so it is true for a node that some listed share points to, and
		// false until listShareNode has run.
		return parentMap.containsValue(nodeID);
	}
	
	/**
	 * 当前节点是否是共享引用节点
	 * @param nodeID
	 * @return
	 */
	public boolean isShareRefNode(int nodeID)
	{
		// Only node IDs seen by the last loadJTGraph work; others unbox null and throw
		// NullPointerException. As in loadJTGraph, the bits above the low 28 must equal 2.
		int nodeType = shareNodeRefType.get(nodeID);
		int flag= nodeType >> 28;
		if(flag == 2)
			return true;
		else
			return false;
	}

	/**
	 * 取出作业引擎状态
	 * 
	 * @return
	 */
	public Hashtable<String, String> getJTGraphStatus()
	{
		Hashtable<String, String> stats = new Hashtable<String, String>();
		URLBufferedReader br = null;
		try
		{
			String aspx = "/elecroc/jt.aspx?act=status&jobID=" + JobDesktop.getJobDesktop().getCurJobID();
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			// 首先取得返回码
			String line = br.readLine();
			if (line.equals("0"))
			{
				// 如果返回成功，则进行后续数据分析，否则忽略
				while ((line = br.readLine()) != null)
				{
					// Each line is split at its first '-', so "15-2" stores key "15" and value
					// "2"; lines without '-' or starting with it are skipped, and a failed reply
					// gives an empty table.
					int index = line.indexOf("-");
					if (index > 0)
						stats.put(line.substring(0, index), line.substring(index + 1));
				}
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			IOStreamUtil.close(br);
		}

		return stats;
	}

	/**
	 * 通过网络加载全部可用JTP节点
	 */
	public void loadJTPList(boolean bRefresh)
	{
		// Built-in entries are added before the server list so they exist even when the server
		// fails. Hot folder (-1) is always added, while ganging (401), clipper (301) and post-RIP
		// hot folder (-4) are added only when licensed.
		synchronized (jtpList) {
			jtpTable.clear();
			jtpList.removeAllElements();
			
			// 首先手动增加HotFolder和Ganging
			JTPObject hf = new JTPObject();
			hf.setId(-1);
			hf.setName(param.getResourceString("processor.HotFolder.name"));
			hf.setType(-1);
			hf.setStatus(0);
			jtpTable.put(String.valueOf(-1), hf);
			jtpList.addElement(hf);

			// Ganging
			if(SystemParam.isGangingLicenced()) {
				JTPObject ganging = new JTPObject();
				ganging.setId(401);
				ganging.setName(SystemParam.getGangingName());
				ganging.setType(401);
				ganging.setStatus(0);
				jtpTable.put(String.valueOf(401), ganging);
				jtpList.addElement(ganging);
			}
			// Clipper
			if(SystemParam.isClipperLicenced()) {
				JTPObject clipper = new JTPObject();
				clipper.setId(301);
				clipper.setName(param.getResourceString("processor.Clipper.name"));
				clipper.setType(301);
				clipper.setStatus(0);
				jtpTable.put(String.valueOf(301), clipper);
				jtpList.addElement(clipper);
			}
			// HotFolder2
			if(SystemParam.isHotFolder2Licenced()) {
				JTPObject hotfolder2 = new JTPObject();
				hotfolder2.setId(-4);
				hotfolder2.setName(param.getString("processor.HotFolder2.name", "Post-RIP Proof hot folder"));
				hotfolder2.setType(-4);
				hotfolder2.setStatus(0);
				jtpTable.put(String.valueOf(-4), hotfolder2);
				jtpList.addElement(hotfolder2);
			}
			
			URLBufferedReader br = null;
			try {
				String aspx = "/elecroc/jt.aspx?act=jtplist";
				if (bRefresh)
					aspx += "&refresh=1";
				URL url = param.getURL(aspx);
				br = new URLBufferedReader(url);
				// 首先取得返回码
				String line = br.readLine();
				// On failure the method returns before sorting, so only the built-ins remain, in
				// insertion order; the finally block still closes the reader.
				if (!line.equals("0")) {
					// 返回失败则不再分析和排序
					return;
				}
				while ((line = br.readLine()) != null) {
					StringTokenizer token = new StringTokenizer(line, "|");
					// Processor lines have five '|' fields: ID, name, type, status and second
					// type.
					if (token.countTokens() == 5) {
						JTPObject jo = new JTPObject();
						String id = token.nextToken();
						jo.setId(Integer.parseInt(id));
						jo.setName(token.nextToken());
						jo.setType(Integer.parseInt(token.nextToken()));
						jo.setStatus(Integer.parseInt(token.nextToken()));
						jo.setType2(Integer.parseInt(token.nextToken()));

						// A repeated ID replaces the table entry, but the list keeps both objects.
						jtpTable.put(id, jo);
						jtpList.addElement(jo);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IOStreamUtil.close(br);
			}

			// 排序加工中心处理器
			jtpList = sortJTPList();
		}
	}
	/**
	 * 载入JTP约束规则信息
	 */
	public static Vector loadJTPConnectPolicy()
	{
		Vector v = new Vector();
		BufferedReader br = null;
		try
		{

			// The path is relative to the working directory. Lines starting with '#' are skipped,
			// and all others, blank ones included, are returned as read; a missing file gives an
			// empty vector.
			br = new BufferedReader(new FileReader("../conf/system/jtp.cfg"));
			String line;
			while ((line = br.readLine()) != null)
			{
				if (!line.startsWith("#"))
				{
					v.addElement(line);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}finally{
			IOStreamUtil.close(br);
		}
		return v;

	}

	/**
	 * 节点保护
	 * 
	 * @param nodeID
	 * @return
	 */
	public boolean setNodeHoldStatus(int nodeID, String direction, boolean value)
	{
		// 获取系统磁盘空间
		String aspxFile = "/elecroc/RoomInfo.aspx?act=getJobRoomSize";
		URL url;
		BufferedReader reader = null;
		try
		{
			url = param.getURL(aspxFile);
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			// The disk check reply is a status line followed by the free size and the alert size,
			// both shown to the user in M. A non-zero status, parse error or missing line shows
			// the unknown-size message and returns false before any hold request is sent.
			int status = Integer.parseInt(reader.readLine().trim());
			if (status != 0)
			{
				// 调用磁盘空间检测接口失败
				JOptionPane.showMessageDialog(null, param.getResourceString("job.JTEditor.UnknownFreeSize"), param.getResourceString("job.JTEditor.SubmitErrorTitle"),
						JOptionPane.OK_OPTION);
				reader.close();
				return false;
			}

			long freeSize = Long.parseLong(reader.readLine().trim());
			int alertSize = Integer.parseInt(reader.readLine().trim());
			// Example: 300 free against an alert of 500 refuses the change.
			if (freeSize < alertSize)
			{

				// 空闲空间不足作业最小支持空间
				JOptionPane.showMessageDialog(null, param.getResourceString("job.JTEditor.JobRoomFreeSize") + freeSize + "M " + param.getResourceString("job.JTEditor.AlertSize") + alertSize
						+ "M " + param.getResourceString("job.JTEditor.ClearnDisk"),
						param.getResourceString("job.JTEditor.SubmitErrorTitle"), JOptionPane.OK_OPTION);

				reader.close();
				return false;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, param.getResourceString("job.JTEditor.UnknownFreeSize"), param.getResourceString("job.JTEditor.SubmitErrorTitle"), JOptionPane.OK_OPTION);
			return false;
		}
		finally
		{
			IOStreamUtil.close(reader);
		}
		boolean b = false;
		URLBufferedReader br = null;
		try
		{
			// The hold request names the current user and sends value as "True" or "False", with
			// direction passed through unchanged; on a failure code the whole reply is printed.
			String aspx = "/elecroc/jt.aspx?act=hold&jobID=" + JobDesktop.getJobDesktop().getCurJobID() + "&nodeID=" + nodeID + "&userID=" + param.getCurrentUserID() + "&direction="
					+ direction + "&value=" + ((value) ? "True" : "False");

			URL url2 = param.getURL(aspx);
			br = new URLBufferedReader(url2);
			String line = br.readLine();
			if (line.equals("0"))
			{
				b = true;
			}
			else
			{
				System.out.println(line);
				while ((line = br.readLine()) != null)
				{
					System.out.println(line);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}finally{
			IOStreamUtil.close(br);
		}
		return b;
	}

	/**
	 * 重命名节点
	 * 
	 * @param nodeID
	 * @param alias
	 * @return
	 */
	public boolean renameNode(int nodeID, String alias) {
		boolean b = false;
		URLBufferedReader br = null;

		try {
			// The alias is encoded with Coder.encodeUTF8 because it goes into the query string;
			// true only for a reply of "0".
			String aspx = "/elecroc/jt.aspx?act=rename&jobID="
					+ JobDesktop.getJobDesktop().getCurJobID() + "&nodeID="
							+ nodeID + "&alias=" + Coder.encodeUTF8(alias);

			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0")) {
				b = true;
			}

			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}

		return b;
	}

	/**
	 * 排序加工中心处理器
	 * 
	 */
	private Vector<JTPObject> sortJTPList()
	{
		// Output follows JTP_ORDERS: for each type in turn, matching processors are appended in
		// their current order. Processors whose type is not in JTP_ORDERS are left out of the
		// result, and debug mode prints their types.
		Vector<JTPObject> newlist = new Vector<JTPObject>();

		for (int typeid : JTP_ORDERS)
		{

			for (int j = 0; j < jtpList.size(); j++)
			{
				JTPObject jo = jtpList.elementAt(j);
				if (jo.getType() == typeid)
				{

					newlist.addElement(jo);
				}
			}
		}

		// 调试模式下，检查是否有处理器没加入到排序列表中
		if (param.isDebugMode())
		{
			for (JTPObject exist : jtpList)
			{
				int id = exist.getType();

				boolean find = false;
				for (int typeid : JTP_ORDERS)
				{
					if (typeid == id)
					{
						find = true;
						break;
					}
				}

				if (!find)
				{
					System.out.println(id + "未加入排序列表中");
				}
			}
		}

		return newlist;
	}

	/**
	 * 取出加工中心处理器列表
	 * 
	 * @return
	 */
	public Enumeration<JTPObject> getJTPList()
	{
		// The lock covers only creating the enumeration; walking it later reads the live vector.
		synchronized (jtpList) {
			return jtpList.elements();
		}
	}

	private List<JTPObject> jtpCache = null;

	public synchronized List<JTPObject> getCachedJTPList()
	{
		// An empty table triggers a reload with refresh=1; a copy is returned so callers can keep
		// it while the list is rebuilt.
		if(jtpTable.size()==0) {
			loadJTPList(true);
		}
		
		return new ArrayList<JTPObject>(jtpList);
	}
	public synchronized List<JtpNode> getCachedShareNode()
	{
		// Loads share nodes on first use and returns a copy.
		if (shareNodeList.size() == 0) {
			listShareNode();
		}
		return  new ArrayList<JtpNode>(shareNodeList);
	}

	/**
	 * 设置节点参数
	 * 
	 */
	public void showJTNodeParams(Component parent, JtpNode node)
	{
		int jobID = JobDesktop.getJobDesktop().getCurJobID();
		int nodeID = node.getNodeID();
		// Type -2 opens the composer and is refused on macOS. 301 opens the clip frame with the
		// node's inputs. 401 refreshes the ganging name before starting. All other types go to the
		// parameter dialog, but 402, which opens the PDF handling frame with the node's inputs, and 87,
		// which opens the ink convert dialog with them (there is nothing to set without inputs).
		if (node.getJtpObject().getType() == JtpTypeConst.i_COMPOSER_JTP)
		{
			if (param.isMacOS())
			{
				String message = param.getResourceString("message.MacDisable");
				String title = param.getResourceString("message.error");
				DialogUtil.showErrorDlg(MainFrame.getInstance(), message, title);
				return;
			}
			SurfaceDataManager.launchComposer(node.getNodeID(), "", -1);
		}
		else
		{
			if (node.getJtpObject().getType() == JtpTypeConst.i_CLIPPER_JTP) {

				List<JobResource> inputResList = ResourceDataManager.getInputData(jobID, nodeID);
				PageClipSupport.showPDFClipFrame(jobID, nodeID, inputResList);
			} else if (node.getJtpObject().getType() == JtpTypeConst.i_PDFHANDLING_JTP) {
				com.galvovex.elecroc.jtp.pdfhandling.PdfHandlingSupport.showPDFHandlingFrame(jobID, nodeID,
						ResourceDataManager.getInputData(jobID, nodeID));
			} else if (node.getJtpObject().getType() == JtpTypeConst.i_INK_CONVERT_JTP) {
				List<JobResource> inputResList = ResourceDataManager.getInputData(jobID, nodeID);
				if (inputResList.isEmpty()) {
					JOptionPane.showMessageDialog(null,
							param.getString("jtpmanager.noparam.msg", "此处理器没有参数可以设置"),
							param.getResourceString("message.info"),
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					InkConvertSupport.submitInkConvert(jobID, nodeID, inputResList);
				}
			} else if(node.getJtpObject().getType() == JtpTypeConst.i_GANGING_JTP_TYPE) {
				String name = SystemParam.getGangingName();
				node.getJtpObject().setName(name);
				Composer.startGanging(jobID, node);
			}else {
				JtpNodeInfo info = new JtpNodeInfo(jobID, node);
				showEditDialog(parent, info);
			}
		}
	}

	private void showEditDialog(Component comp, JtpNodeInfo info) {
		// Preview processors have no dialog and return silently.
		if (info.getJtpType() == JtpTypeConst.i_PDFPREVIEW_TYPE) {
			return;
		}

		JtpParamView view = JtpParamViewFactory.getInstance().createJTPView(
				info.getJtpType(), info.getJtpID());
		if (view == null) {
			JOptionPane.showMessageDialog(null,
					param.getString("jtpmanager.noparam.msg", "此处理器没有参数可以设置"),
					param.getResourceString("message.info"),
					JOptionPane.INFORMATION_MESSAGE);

			return;
		}

		// 从配置文件中读入数据
		if (!view.loadJTPParamData(info)) {
			view.showLoadErrorDlg(comp);
			// 如果加载失败，则使用默认数据
			view.getJTPProxy().getJTPParam().loadDefault(info.getJtpID(),
					info.getJtpType());
		}

		// Preflight editing needs the node ID; the cast expects that view's proxy to be a
		// DefaultJtpParamProxy.
		if (info.getJtpType() == JtpTypeConst.i_FOUNDER_PREFLIGHT_JTP_TYPE) {
			((DefaultJtpParamProxy) view.getJTPProxy()).setNodeID(info
					.getNodeID());
		}

		// Data is pushed into the UI before the editor opens.
		view.getJTPProxy().setParamDataToUI();
		view.editJTPParam(false);
	}

	public static void launchTplManager(JtpNode imposeNewNode)
	{
		// Null and any node that is not impose-new are ignored.
		if (imposeNewNode == null)
			return;

		if (imposeNewNode.getJtpType() == JtpTypeConst.i_IMPOSE_NEW_JTP)
		{
			int jobID = JobDesktop.getJobDesktop().getCurJobID();
			JtpNodeInfo nodeInfo = new JtpNodeInfo(jobID, imposeNewNode);
			Composer.startImposer(nodeInfo, false);

		}

	}

	/**
	 * 检查用于XML值的字符串是否合法
	 * 
	 * @param s
	 * @return
	 */
	public static boolean invalidXMLValue(String s)
	{
		// Null counts as invalid, and the scan returns true at the first &, |, <, > or double
		// quote; "A&B" is invalid and "AB" valid, while an apostrophe is allowed.
		if (s == null)
			return true;
		boolean b = false;
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			if (cs[i] == '&' || cs[i] == '|' || cs[i] == '<' || cs[i] == '>' || cs[i] == '"')
				return true;
		}
		return b;
	}

	/**
	 * 取出和指定加工中心处理器同类型的全部处理器
	 * 
	 * @param node
	 * @return
	 */
	public Vector getSameTypeJTP(JtpNode node)
	{
		Vector jtps = new Vector();
		int type = node.getJtpObject().getType();

		Enumeration enumer = jtpTable.elements();
		while (enumer.hasMoreElements())
		{
			JTPObject jo = (JTPObject) enumer.nextElement();
			if (jo.getType() == type)
			{
				// For these four types the entry ID is compared with the node's type, as built-in
				// entries from loadJTPList use one number for both. For other types the node's own
				// processor ID is excluded. Entries must also pass Policy.validate with 4 and 2,
				// and only names are returned, in Hashtable order.
				if (type == JtpTypeConst.i_CLIPPER_JTP || type == JtpTypeConst.i_GANGING_JTP_TYPE || type == JtpTypeConst.i_HOTFOLDER2_JTP || type == JtpTypeConst.i_HOTFOLDER_JTP)
				{
					if (jo.getId() != node.getJtpObject().getType() && Policy.validate(jo.getId(), 4, 2).isValidate())
						jtps.addElement(jo.getName());
				}
				else
				{
					if (jo.getId() != node.getJtpObject().getId() && Policy.validate(jo.getId(), 4, 2).isValidate())
						jtps.addElement(jo.getName());
				}
			}
		}

		return jtps;
	}

	/**
	 * 停止加工
	 * 
	 * @param nodeID
	 * @return
	 */
	public boolean stopProcess(int nodeID, int abortType) {
		boolean b = false;
		URLBufferedReader br = null;
		try {
			// abortType is sent as given, so AbortType.getId supplies the expected numbers; true
			// only for a reply of "0".
			String aspx = "/elecroc/ProcessOP.aspx?act=abortNode" + "&nodeID="
					+ nodeID + "&abortType=" + abortType;

			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0")) {
				b = true;
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return b;
	}

	// 别名不是唯一，该函数不适用，谨慎使用
	public JTPObject getJTPObject(String name)
	{
		// Returns the first match in Hashtable order, which is not defined, so with duplicate
		// names any of them may come back.
		Enumeration enumer = jtpTable.elements();
		while (enumer.hasMoreElements())
		{
			JTPObject jo = (JTPObject) enumer.nextElement();
			if (jo.getName().equals(name))
				return jo;
		}
		return null;
	}
	
	
	private synchronized JTPObject getJTPObject(int type, int id){
		Enumeration<JTPObject> jtplist = getJTPList();
		while(jtplist.hasMoreElements()){
			JTPObject jtp = jtplist.nextElement();
			// For these four types any cached entry of the same type matches, whatever the ID; all
			// other types need both type and ID.
			if(type == JtpTypeConst.i_HOTFOLDER_JTP 
					|| type == JtpTypeConst.i_COMPOSER_JTP
					|| type == JtpTypeConst.i_CLIPPER_JTP
					|| type == JtpTypeConst.i_GANGING_JTP_TYPE){
				if(jtp.getType() == type)
					return jtp;
			}else{
				if(jtp.getType() == type && jtp.getId() == id)
					return jtp;
			}
		}
		return null;
	}
	
	public boolean isHotFolderNode(JtpNode node){
		// Both hot folder types count.
		if(node.getJtpObject().getType() == JtpTypeConst.i_HOTFOLDER_JTP
				|| node.getJtpObject().getType() == JtpTypeConst.i_HOTFOLDER2_JTP){
			return true;
		}
		return false;
	}

	/**
	 * Holds three ints set once in the constructor and read through getters.
	 */
	private class Square
	{
		int x;
		int y;
		int z;

		public Square(int x, int y, int z)
		{
			this.x = x;
			this.y = y;
			this.z = z;
		}

		public int getX()
		{
			return x;
		}

		public int getY()
		{
			return y;
		}

		public int getZ()
		{
			return z;
		}
	}
	
    /**
     * Registered JTP list change listeners, notified by fireJTPListChanged.
     */
    private EventListenerList listenerList = new EventListenerList();
 
    public void addJTPListChangeListener(ChangeListener l) {
    	listenerList.add(ChangeListener.class, l);
    	// A new listener is called at once, so it can show the current list without waiting for
    	// the next change.
    	l.stateChanged(new ChangeEvent(this));
    }
    
    public void removeJTPListChangeListener(ChangeListener l) {
    	listenerList.remove(ChangeListener.class, l);
    }

    public void fireJTPListChanged() {
    	
    	// getListeners returns an array, so a listener that adds or removes listeners while being
    	// called does not disturb this loop. Listeners run synchronously on the caller's thread;
    	// the timed refreshes below post this call to the Swing event thread with invokeLater.
    	ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);
    	
        final ChangeEvent e = new ChangeEvent(this);
        
        for (final ChangeListener l : listeners) {
        	l.stateChanged(e);
        }
    }
	

	
	/**
	 * 定时刷新处理器
	 */
	public void refreshJTPList(){
		// Uses the same lock as the synchronized getCachedJTPList; clearing the table makes that
		// call reload with refresh=1.
		synchronized (this) {
			jtpTable.clear();
			jtpCache = null;
			getCachedJTPList();
		}		
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				fireJTPListChanged();		
			}
		});
	}
	
	private void startRefreshThread()
	{
		Thread refreshTemplateThread = new Thread(
				Elecroc.getInstance(null).getDefaultThreadGroup(),
				"JTPList refresh Thread") {
			@Override
			public void run() {
				// Reloads, then sleeps one minute; an interrupt during the sleep ends the loop.
				while (true) {
					refreshJTPList();
					try {
						Thread.sleep(60000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		};
		refreshTemplateThread.start();
	}
	
	/**
	 * 定时刷新共享节点列表
	 */
	private void startRefreshShareNodeList(){
		Thread refreshShareNodeList = new Thread(
				Elecroc.getInstance(null).getDefaultThreadGroup(),
				"ShareNode Refresh Thread") {
			@Override
			public void run() {
				// Only notifies listeners each minute; the share list is not reloaded here.
				while (true) {					
					SwingUtilities.invokeLater(new Runnable(){
						@Override
						public void run() {
							fireJTPListChanged();
						}
					});	
					
					try {
						Thread.sleep(60000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		};
		refreshShareNodeList.start();
	}
	
	/**
	 * 定时刷新模板列表
	 */
	private void startRefreshTemplateThread()
	{
		Thread refreshTemplateThread = new Thread(Elecroc.getInstance(null).getDefaultThreadGroup(), "Template refresh Thread") 
		{
			@Override
			public void run()
			{
				// Same one-minute notification loop as startRefreshShareNodeList.
				while (true)
				{
					SwingUtilities.invokeLater(new Runnable() 
					{
						@Override
						public void run() 
						{
							fireJTPListChanged();
						}
					});		
					try
					{
						Thread.sleep(60000);
					}catch (InterruptedException ex) 
					{
						ex.printStackTrace();
						break;
					}
				}
			}
		};
		refreshTemplateThread.start();
	}

}
