/*
 * Records which job and jtp node a resource view belongs to, along with a set of jtp nodes that
 * can be searched by type. It also keeps per-view sort settings keyed by current user, job id,
 * node id and column index, so views for different jobs or nodes keep separate sort types and
 * directions. Reading a sort setting that was never set stores and returns a default.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.SortType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资源视图环境变量(用于明确资源视图对应的jtp节点及作业)。
 */
public class ResourceViewContext {
	private int jobID;

	private JtpNode jtpNode;
	
	/**
	 * May be null, in which case the type lookups below return null or an empty list.
	 */
	private Iterable<JtpNode> jtpSet;

	/**
	 * Keyed by getSortTypeKey; entries stay for as long as this context lives.
	 */
	private Map<String, SortType> sortTypeMap = new HashMap<String, SortType>();

	private Map<String, Boolean> isDescendingMap = new HashMap<String, Boolean>();

	public ResourceViewContext(int jobID, JtpNode jtpNode, Iterable<JtpNode> jtpSet) {
		this.jobID = jobID;
		this.jtpNode = jtpNode;
		this.jtpSet = jtpSet;
	}
	
	public ResourceViewContext(int jobID, JtpNode jtpNode) {
		this(jobID, jtpNode, null);
	}

	/**
	 * @return Returns the jobID.
	 */
	public int getJobID() {
		return jobID;
	}

	/**
	 * @param jobID
	 *            The jobID to set.
	 */
	public void setJobID(int jobID) {
		this.jobID = jobID;
	}

	/**
	 * @return Returns the jtpNode.
	 */
	public JtpNode getJtpNode() {
		return jtpNode;
	}

	/**
	 * @param jtpNode
	 *            The jtpNode to set.
	 */
	public void setJtpNode(JtpNode jtpNode) {
		this.jtpNode = jtpNode;
	}

	/**
     * 获取主控节点(jtp类型为-2), 若没有则返回null
     */
    @Deprecated
    public JtpNode getComposerJtpNode() {
		// Returns the first node of the composer type in iteration order, or null when jtpSet is
		// null or holds none.
		if(jtpSet == null){
			return null;
		}
		for (JtpNode node : jtpSet) {
			if (node.getJtpType() == JtpTypeConst.i_COMPOSER_JTP)
				return node;
		}
		return null;
	}
    
    public List<JtpNode> getGangingJtpNodes() {
    	List<JtpNode> jtpNodes = new ArrayList<JtpNode>();
    	// A null jtpSet gives an empty list; the result follows jtpSet's iteration order.
    	if (null != jtpSet) {
    		for (JtpNode node : jtpSet) {
    			if (node.getJtpType() == JtpTypeConst.i_GANGING_JTP_TYPE)
    				jtpNodes.add(node);
    		}
    		return jtpNodes;
    	}
    	
    	return jtpNodes;
    }
    
	public void setSortType(int index, SortType sortType) {
		String key = getSortTypeKey(index);
		sortTypeMap.put(key, sortType);
	}

	public SortType getSortType(int index) {
		String key = getSortTypeKey(index);
		SortType sortType = sortTypeMap.get(key);
		// An unset index defaults to NATURAL, and that default is stored so later lookups find the
		// entry.
		if (sortType == null) {
			sortType = SortType.NATURAL;
			sortTypeMap.put(key, sortType);
		}
		return sortType;
	}

	public boolean isDescending(int index) {
		String key = getSortTypeKey(index);
		Boolean isDescending = isDescendingMap.get(key);
		// Defaults to ascending (false) and stores that value.
		if (isDescending == null) {
			isDescending = false;
			isDescendingMap.put(key, isDescending);
		}
		return isDescending;
	}

	public void setDescending(int index, boolean isDescending) {
		String key = getSortTypeKey(index);
		isDescendingMap.put(key, isDescending);
	}

	/**
	 * For job 7, node 3 and index 2 the key ends in "|7|3|2", prefixed by the current user's
	 * string form; because it is built from the current job and node, changing either makes
	 * earlier sort settings unreachable.
	 */
	private String getSortTypeKey(int index) {
		return new StringBuilder(String.valueOf(getKey())).append("|").append(
				index).toString();
	}

	public String getKey() {
		// -1000 is used as the node id when no jtp node is set.
		int nodeID = -1000;
		if (this.getJtpNode() != null) {
			nodeID = this.getJtpNode().getNodeID();
		}

		return new StringBuilder(String.valueOf(SystemParam.getInstance()
				.getCurrentUser())).append("|").append(this.getJobID()).append(
				"|").append(nodeID).toString();
	}
	


}
