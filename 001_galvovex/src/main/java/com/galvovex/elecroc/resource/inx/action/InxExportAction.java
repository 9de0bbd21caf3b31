/*
 * Builds the drop-down of export-to-PDF targets for the selected INX resource, with one action per
 * JTP node of type 41 in the current job, ordered by node ID. The action list is computed in the
 * constructor and again only when updateActions is called. Before the popup opens, prePopup checks
 * that the view has export nodes; choosing an entry submits the selected INX to that node through
 * PlatformUtil.submitProcess.
 */
package com.galvovex.elecroc.resource.inx.action;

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

public class InxExportAction extends PopupMenuAction {
	
	/**
	 * Supplies the InxView checked in prePopup and the INX that is selected when an entry is
	 * clicked.
	 */
	private InxResourceView resourceView;
	
	public InxExportAction(InxResourceView resourceView) {
		super(new Action[0]);
		this.resourceView = resourceView;
		setActions(createActions());
		// The button carries no text; the INX_EXPORTPDF label is used as its tooltip.
		putValue(Action.NAME, "");
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/inxexport.png"));
		putValue(Action.SHORT_DESCRIPTION, InxActionItem.INX_EXPORTPDF.toString());
	}
	
	/**
	 * Call this after the current job's nodes change, since otherwise the list stays as it was
	 * built in the constructor.
	 */
	public void updateActions() {
		setActions(createActions());
	}

	/**
	 * Flattens the per-key node lists from PlatformUtil into one list, sorts it with COMPARABLE,
	 * and wraps each node in an ExportPDFInxAction; an empty map gives an empty list.
	 */
	private List<Action> createActions() {
		List<Action> actionList = new ArrayList<Action>();
		int[] jtpType = new int[] {41};
		Map<Integer, List<JtpNode>> nodeMap = PlatformUtil.getCurrentJobJtpNodeList(jtpType);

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
					Action action = new ExportPDFInxAction(node);	
					actionList.add(action);
				}
			} else {
				return actionList;
			}
		}else {
			return actionList;
		}
		return actionList;
	}

	@Override
	protected boolean prePopup(ActionEvent e) {
		InxView view = resourceView.getView();
		// Returning false stops the popup after the error dialog is shown.
		if(view.fetchExportNodes().size() == 0){
			DialogUtil.showErrorDlg(SystemParam.getInstance()
					.getResourceString("inx.submit.noexport"));
			return false;
		}
		return true;
	}

	
	/**
	 * Orders nodes by ascending getNodeID; comparing with > and < avoids the overflow that
	 * subtracting far-apart IDs could cause.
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
	
	private class ExportPDFInxAction extends AbstractAction {
		
		private static final long serialVersionUID = 4965956150841366809L;
		
		private JtpNode jtpNode;
		
		/**
		 * The label is the alias followed by the job node ID in brackets, so alias "Proof" with
		 * job node ID 7 gives "Proof(7)". The icon reflects the node type and whether its status
		 * is available.
		 */
		public ExportPDFInxAction(JtpNode jtpNode) {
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
			InxResource inx = resourceView.getSelectedInx();
			if (inx == null) {
				return;
			}
			// An INX with the Device form reuse type is refused here with an error dialog, and
			// nothing is submitted.
			if(inx.getFormReuseType() == InxResource.FormReuseType.Device){
				DialogUtil.showErrorDlg(SystemParam.getInstance().getResourceString("inx.pdfexport.error"));
				return;
			}
			// submitProcess receives a one-element list holding only the selected INX.
			List<JobResource> resources = new Vector<JobResource>();
			resources.add(inx);
			PlatformUtil.submitProcess(owner, jtpNode, resources);		
		}
	}
}
