/*
 * Builds the drop-down of export targets for the INX selected in an InxResourceView, with one
 * action per JTP node of the current job, sorted by node ID. Which node types are listed depends
 * on the selected INX: the Device form reuse type uses JtpConstants.DeviceInxs, and any other uses
 * JtpConstants.Digitals. The list is built at construction and rebuilt only by updateActions, so
 * it reflects the selection at that moment. prePopup blocks the menu when the view has no output
 * nodes, and picking an entry submits whichever INX is selected at click time.
 */
package com.galvovex.elecroc.resource.inx.action;

import com.galvovex.elecroc.common.JtpConstants;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PlatformUtil;
import com.galvovex.elecroc.resource.inx.model.InxResource;
import com.galvovex.elecroc.resource.inx.ui.InxResourceView;
import com.galvovex.elecroc.resource.inx.ui.InxView;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public class ExportInxPopupMenuAction extends PopupMenuAction {
	
	private InxResourceView resourceView;
	
	public ExportInxPopupMenuAction(InxResourceView resourceView) {
		super(new Action[0]);
		this.resourceView = resourceView;
		// With no INX selected yet, this sets an empty action list.
		setActions(createActions());
		putValue(Action.NAME, "");
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/export.png"));
		putValue(Action.SHORT_DESCRIPTION, InxActionItem.INX_EXPORT.toString());
	}
	
	/**
	 * Call this when the selected INX changes, since the node types listed depend on its form
	 * reuse type.
	 */
	public void updateActions() {
		setActions(createActions());
	}

	private List<Action> createActions() {
		List<Action> actionList = new ArrayList<Action>();
		// With no selection, no nodes are fetched and the list stays empty.
		InxResource inx = resourceView.getSelectedInx();
		if (inx != null) {
			int[] jtpType = JtpConstants.Digitals;
			int[] deviceJtpType = JtpConstants.DeviceInxs;
			// A Device INX lists only nodes of the DeviceInxs types, never the Digitals ones.
			Map<Integer, List<JtpNode>> nodeMap = inx.getFormReuseType() == InxResource.FormReuseType.Device?PlatformUtil.getCurrentJobJtpNodeList(deviceJtpType):PlatformUtil.getCurrentJobJtpNodeList(jtpType);

			List<Integer> keys = Collections.emptyList();
			List<JtpNode> jtpNodes = new ArrayList<JtpNode>();
			if (!nodeMap.isEmpty()) {
				keys = new ArrayList<Integer>(nodeMap.keySet());
				for (Integer id : keys) {
					jtpNodes.addAll(nodeMap.get(id));
				}
				
				// sort on current job
				if (jtpNodes != null && !jtpNodes.isEmpty()) {
					Collections.sort(jtpNodes, COMPARABLE);
					for (JtpNode node : jtpNodes) {
						Action action = new ExportInxAction(node);
						actionList.add(action);
					}
				} else {
					return actionList;
				}
			}else {
				return actionList;
			}
		}
		
		return actionList;
	}

	@Override
	protected boolean prePopup(ActionEvent e) {
		InxView view = resourceView.getView();
		// Checks fetchOutputJtpNodes rather than the built action list, so the menu can still open
		// with no actions when the view has output nodes.
		if(view.fetchOutputJtpNodes().size() == 0){
			DialogUtil.showErrorDlg(SystemParam.getInstance()
					.getResourceString("inx.submit.nooutput"));
			return false;
		}
		return true;
	}

	
	/**
	 * Uses the same ascending node ID order as InxExportAction, comparing rather than subtracting
	 * to avoid overflow.
	 */
	private static final Comparator<JtpNode> COMPARABLE = new Comparator<JtpNode>() {
		@Override
		public int compare(JtpNode o1, JtpNode o2) {
			if (o1.getNodeID() > o2.getNodeID()) {
				return 1;
			} else if (o1.getNodeID() < o2.getNodeID()) {
				return -1;
			}
			return 0;
		}
	};
	
	private class ExportInxAction extends AbstractAction {
		
		private static final long serialVersionUID = 4965956150841366809L;
		
		private JtpNode jtpNode;
		
		/**
		 * The label has the form alias(jobNodeID), and the icon is chosen from the node type and
		 * whether the node is available.
		 */
		public ExportInxAction(JtpNode jtpNode) {
			super(new StringBuilder(String.valueOf(jtpNode.getAlias())).append("(").append(jtpNode.getJobNodeID()).append(")").toString());
			this.jtpNode = jtpNode;
			int type = jtpNode.getJtpType();
			boolean enabled = jtpNode.getJtpStatus().isAvailable();
			Icon jtpIcon = JTPTypeIcons.getSmallIcon(type, enabled);
			putValue(Action.SMALL_ICON, jtpIcon);
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			Window owner = UIUtil.getRootFrame();
			
			// Reads the selection again at click time, which can differ from the INX used to build
			// the menu; unlike the PDF export action, no Device check is made here.
			InxResource inx = resourceView.getSelectedInx();
			if (inx == null) {
				return;
			}
			
			List<JobResource> resources = new Vector<JobResource>();
			resources.add(inx);
			PlatformUtil.submitProcess(owner, jtpNode, resources);
		}
	}
}
