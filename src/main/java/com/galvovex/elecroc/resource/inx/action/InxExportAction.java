/*
 * Offers a popup menu that exports the selected INX resource to PDF through one node of the
 * current job. One ExportPDFInxAction is built for each node of a fixed type list, sorted by node
 * ID. Unlike the export menu driven by selection, these items do not depend on which resource is
 * selected. Device form reuse resources are refused with an error dialog at click time.
 * updateActions must be called for the items to reflect a change in the job's nodes.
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

/**
 * 图文件导出PDF
 * 
 */
@SuppressWarnings("serial")
public class InxExportAction extends PopupMenuAction {

	private InxResourceView resourceView;

	public InxExportAction(InxResourceView resourceView) {
		super(new Action[0]);

		this.resourceView = resourceView;
		setActions(createActions());
		putValue(NAME, "");
		putValue(SMALL_ICON, ResourceLoader
				.getImageIcon("/images/common/inxexport.png"));
		putValue(SHORT_DESCRIPTION,
				InxActionItem.INX_EXPORTPDF.toString());
	}

	public void updateActions() {
		setActions(createActions());
	}

	private List<Action> createActions() {
		List<Action> actionList = new ArrayList<Action>();

		// The type list holds the single value 41, and nodes under every key of the returned map
		// are merged.
		int[] jtpType = {41};
		Map<Integer, List<JtpNode>> nodeMap = PlatformUtil
				.getCurrentJobJtpNodeList(jtpType);
		List<Integer> keys = Collections.emptyList();
		List<JtpNode> jtpNodes = new ArrayList<JtpNode>();
		if (!nodeMap.isEmpty()) {
			keys = new ArrayList<Integer>(nodeMap.keySet());
			for (Integer id : keys) {
				jtpNodes.addAll(nodeMap.get(id));
			}

			if (jtpNodes == null || jtpNodes.isEmpty()) {
				return actionList;
			}
			// Sorting fixes the order by node ID, for example nodes 9 and 4 are listed as 4, then
			// 9.
			Collections.sort(jtpNodes, COMPARABLE);
			for (JtpNode node : jtpNodes) {
				Action action = new ExportPDFInxAction(node);
				actionList.add(action);
			}
			return actionList;
		}
		return actionList;
	}

	@Override
	protected boolean prePopup(ActionEvent ev) {
		InxView view = resourceView.getView();

		// The check uses the view's export node list, not the menu items built here, and shows an
		// error and returns false when that list is empty.
		if (view.fetchExportNodes().size() == 0) {
			DialogUtil.showErrorDlg(SystemParam.getInstance()
					.getResourceString("inx.submit.noexport"));
			return false;
		}
		return true;
	}

	/**
	 * Relational comparisons avoid the overflow that subtracting IDs could cause, and equal IDs
	 * keep their merged order under the stable sort.
	 */
	private static final Comparator<JtpNode> COMPARABLE = new Comparator<JtpNode>() {
		public int compare(JtpNode o1, JtpNode o2) {
			if (o1.getNodeID() > o2.getNodeID()) {
				return 1;
			} else if (o1.getNodeID() < o2.getNodeID()) {
				return -1;
			} else {
				return 0;
			}
		}
	};

	private class ExportPDFInxAction extends AbstractAction {
		private static final long serialVersionUID = 4965956150841366809L;

		private JtpNode jtpNode;

		public ExportPDFInxAction(JtpNode jtpNode) {
			// The label is the alias plus the job node ID in parentheses, such as Pdf(4) for alias
			// Pdf and ID 4.
			super(new StringBuilder(String.valueOf(jtpNode.getAlias())).append(
					"(").append(jtpNode.getJobNodeID()).append(")").toString());
			this.jtpNode = jtpNode;
			int type = jtpNode.getJtpType();
			boolean enabled = jtpNode.getJtpStatus().isAvailable();
			Icon jtpIcon = JTPTypeIcons.getSmallIcon(type, enabled);
			putValue(SMALL_ICON, jtpIcon);
		}

		public void actionPerformed(ActionEvent ev) {
			Window win = UIUtil.getRootFrame();
			InxResource inx = resourceView.getSelectedInx();
			if (inx == null) {
				return;
			}
			// Device resources are refused here rather than hidden from the menu, because the menu
			// is built without looking at the selection.
			if (inx.getFormReuseType()==InxResource.FormReuseType.Device) {
				DialogUtil.showErrorDlg(SystemParam.getInstance()
						.getResourceString("inx.pdfexport.error"));
				return;
			}
			List<JobResource> resources = new Vector<JobResource>();
			resources.add(inx);
			// A single-element resource list is submitted to the node this item was created for.
			PlatformUtil.submitProcess(win, jtpNode, resources, "1 -1", null);
		}
	}
}
