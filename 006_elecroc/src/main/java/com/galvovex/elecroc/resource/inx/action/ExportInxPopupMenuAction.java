/*
 * Builds a popup menu that sends the INX resource selected in the shared InxResourceView to one
 * processing node of the current job. createActions reads the selection and uses device-receiving
 * node types when the resource's form reuse type is Device, or digital-output types otherwise. It
 * turns every matching node, sorted by node ID, into one ExportInxAction. The menu is built in the
 * constructor and rebuilt only when updateActions is called, and each item reads the selection
 * again when clicked.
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

/**
 * 信手勾图文件export到队列
 * 
 */
@SuppressWarnings("serial")
public class ExportInxPopupMenuAction extends PopupMenuAction {
	private InxResourceView resourceView;

	public ExportInxPopupMenuAction(InxResourceView resourceView) {
		super(new Action[0]);

		this.resourceView = resourceView;
		// The items depend on the selection at this moment; with nothing selected the menu starts
		// empty.
		setActions(createActions());
		putValue(NAME, "");
		putValue(SMALL_ICON, ResourceLoader
				.getImageIcon("/images/common/export.png"));
		putValue(SHORT_DESCRIPTION, InxActionItem.INX_EXPORT.toString());
	}

	public void updateActions() {
		setActions(createActions());
	}

	private List<Action> createActions() {
		List<Action> actionList = new ArrayList<Action>();
		// No selection yields an empty list rather than null, so callers can always iterate the
		// result.
		InxResource inx = resourceView.getSelectedInx();
		if (inx == null) {
			return actionList;
		}
		int[] jtpType = JtpConstants.Digitals;//数码输出机
		int[] jtpType1 = JtpConstants.DeviceInxs;//设备接收inx
		
		Map<Integer, List<JtpNode>> nodeMap = inx.getFormReuseType()==InxResource.FormReuseType.Device?PlatformUtil.getCurrentJobJtpNodeList(jtpType1):PlatformUtil.getCurrentJobJtpNodeList(jtpType);		
		List<Integer> keys = Collections.emptyList();
		List<JtpNode> jtpNodes = new ArrayList<JtpNode>();
		if (!nodeMap.isEmpty()) {
			keys = new ArrayList<Integer>(nodeMap.keySet());
			// Node lists from all type keys are merged, so nodes of different types appear
			// together in one flat menu.
			for (Integer id : keys) {
				jtpNodes.addAll(nodeMap.get(id));
			}
			
			if (jtpNodes == null || jtpNodes.isEmpty()) {
				return actionList;
			}
			// Sorting fixes the item order by node ID, for example nodes with IDs 7, 3 and 5
			// appear as 3, 5, 7.
			Collections.sort(jtpNodes, COMPARABLE);
			for (JtpNode node : jtpNodes) {
				Action action = new ExportInxAction(node);
				actionList.add(action);
			}
			return actionList;
		}
		return actionList;
	}

	@Override
	protected boolean prePopup(ActionEvent ev) {
		InxView view = resourceView.getView();

		// Shows an error dialog and returns false when the view reports no output nodes.
		if (view.fetchOutputJtpNodes().size() == 0) {
			DialogUtil.showErrorDlg(SystemParam.getInstance()
					.getResourceString("inx.submit.nooutput"));
			return false;
		}

		return true;
	}

	/**
	 * Uses relational tests instead of subtracting IDs, so large or negative IDs cannot overflow;
	 * equal IDs return 0 and keep their merged order because Collections.sort is stable.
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

	private class ExportInxAction extends AbstractAction {
		private static final long serialVersionUID = 4965956150841366809L;

		private JtpNode jtpNode;

		public ExportInxAction(JtpNode jtpNode) {
			// The label is the alias followed by the job node ID in parentheses, so alias Out with
			// ID 2 gives Out(2).
			super(new StringBuilder(String.valueOf(jtpNode.getAlias())).append(
					"(").append(jtpNode.getJobNodeID()).append(")").toString());
			this.jtpNode = jtpNode;
			int type = jtpNode.getJtpType();
			boolean enabled = jtpNode.getJtpStatus().isAvailable();
			// The icon reflects both the node type and whether the node's status is available.
			Icon jtpIcon = JTPTypeIcons.getSmallIcon(type, enabled);
			putValue(SMALL_ICON, jtpIcon);
		}

		public void actionPerformed(ActionEvent ev) {
			Window win = UIUtil.getRootFrame();
			// The selection is read again at click time because it may have changed since the menu
			// was built; no selection means nothing is submitted.
			InxResource inx = resourceView.getSelectedInx();
			if (inx == null) {
				return;
			}

			List<JobResource> resources = new Vector<JobResource>();
			resources.add(inx);
			// The resource travels in a single-element list, and the target is the node this item
			// was created for.
			PlatformUtil.submitProcess(win, jtpNode, resources, "1 -1", null);
		}
	}
}
