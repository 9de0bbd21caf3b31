/*
 * Builds a popup of export targets for the selected store, with one menu action per node that
 * PlatformUtil returns for the current job under the fixed type key, ordered by node ID. Choosing
 * an entry confirms with the user and checks that the store has resources. It then imports the
 * store's job resources into that node under a modal progress window and reports success.
 * updateActions rebuilds the list so the menu follows changes in the job's nodes, and resourceView
 * is read only when an entry fires.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ModalProgressWindow;
import com.galvovex.elecroc.common.util.ProgressWorker;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PlatformUtil;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.elecroc.store.model.StoreResource;
import com.galvovex.elecroc.store.ui.StoreResourceView;
import com.galvovex.elecroc.store.ui.StoreView;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 导出校样库popup actions
 *
 */
public class ExportStorePopupMenuAction extends PopupMenuAction
{
	private static final long serialVersionUID = -8080280655631775874L;
	private StoreResourceView resourceView;

	public ExportStorePopupMenuAction(StoreResourceView resourceView)
	{
		// An instance method cannot be called in the super argument, so the superclass starts with
		// no actions and the list is filled right after.
		super(new Action[0]);
		this.resourceView = resourceView;
		setActions(createActions());

		putValue("Name", "");
		putValue("SmallIcon", ResourceLoader.getImageIcon("/images/common/export.png"));
		putValue("ShortDescription", ActionItem.STORE_EXPORT.toString());
	}

	/**
	 * Callers invoke this to rebuild the entries from the job's current nodes; the old entries are
	 * replaced, not merged.
	 */
	public void updateActions()
	{
		setActions(createActions());
	}

	private List<Action> createActions()
	{
		List<Action> actionList = new ArrayList<Action>();

		// JTP type of the export target nodes
		int jtpType = 100;
		// The map is keyed by type; an empty map, or a missing or empty list for the key, yields
		// an empty menu.
		Map<Integer, List<JtpNode>> nodeMap = PlatformUtil.getCurrentJobJtpNodeList(jtpType);
		if (!nodeMap.isEmpty())
		{
			List<JtpNode> jtpNodes = nodeMap.get(jtpType);
			if (jtpNodes != null && !jtpNodes.isEmpty())
			{
				// Sorts the list taken from the map in place by ascending node ID; for example,
				// IDs 7, 3, 5 become 3, 5, 7.
				Collections.sort(jtpNodes, COMPARABLE);
				for (JtpNode node : jtpNodes)
				{
					Action action = new ExportStoreAction(node);
					actionList.add(action);
				}

				return actionList;
			}
		}

		return actionList;
	}

	private class ExportStoreAction extends AbstractAction
	{
		private static final long serialVersionUID = 4965956150841366809L;
		private JtpNode jtpNode;

		public ExportStoreAction(JtpNode jtpNode)
		{
			// The label joins the alias and the job node ID, so alias A with job node ID 12 reads
			// A(12); the import below targets getNodeID instead.
			super(jtpNode.getAlias() + "(" + jtpNode.getJobNodeID() + ")");

			this.jtpNode = jtpNode;
			int type = jtpNode.getJtpType();
			boolean enabled = jtpNode.getJtpStatus().isAvailable();
			// The icon reflects the node's type and whether its status is available, so an
			// unavailable node still gets an entry, only with a different icon.
			Icon jtpIcon = JTPTypeIcons.getSmallIcon(type, enabled);
			putValue(Action.SMALL_ICON, jtpIcon);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			Window owner = UIUtil.windowForEvent(e);
			final Store store = resourceView.getSelectedStore();
			if(store == null)
			{
				return;
			}
			
			int result = JOptionPane.showConfirmDialog(owner,
					SystemParam.getInstance().getResourceString("store.export.confirm", new String[] { store.getName(), jtpNode.getAlias() }),
					SystemParam.getInstance().getResourceString("store.export"), JOptionPane.OK_CANCEL_OPTION);
			if (result == JOptionPane.OK_OPTION)
			{
				// An empty store shows a warning and refreshes the StoreView, since the displayed
				// store may be outdated.
				List<StoreResource> resourceList = store.getResources(false);
				if (resourceList.isEmpty())
				{
					JOptionPane.showMessageDialog(owner,
							SystemParam.getInstance().getResourceString("store.export.nulltip"),
							SystemParam.getInstance().getResourceString("store.export"), JOptionPane.WARNING_MESSAGE);

					StoreView storeView = (StoreView) SwingUtilities.getAncestorOfClass(StoreView.class, resourceView);
					if (storeView != null)
					{
						storeView.refresh(true);
					}
					return;
				}

				// A one-element array lets the background Runnable pass its result to the
				// completion Runnable, because captured locals cannot be reassigned.
				final boolean[] r = { true };

				ModalProgressWindow progressWindow = ProgressWorker.createModalProgressWindow(owner);
				ProgressWorker.execute(progressWindow, owner, SystemParam.getInstance().getResourceString(
						"store.export.submittip", new String[] { store.getName() }), new Runnable()
				{
					@Override
					public void run()
					{
						// Resources are imported into the store's own job, at the chosen node.
						int toJobID = store.getJobID();
						int toNodeID = jtpNode.getNodeID();
						List<JobResource> data = store.getJobResources(true);

						// The progress window is passed on so the import can report into it; a
						// false result suppresses the success message.
						r[0] = JobResourceUtil.importJobResourceToNormalizer(progressWindow, toJobID, toNodeID, data, true);

						// free all
						data.clear();
					}
				}, new Runnable()
				{
					@Override
					public void run()
					{
						// Only success is reported here; a failed import shows nothing from this
						// action.
						if (r[0])
						{
							JOptionPane.showMessageDialog(owner, SystemParam.getInstance().getResourceString("store.export.successtip"),
									SystemParam.getInstance().getResourceString("store.export"), JOptionPane.INFORMATION_MESSAGE);
						}
					}
				});
			}
		}

	}

	private static final Comparator<JtpNode> COMPARABLE = new Comparator<JtpNode>()
	{

		@Override
		public int compare(JtpNode o1, JtpNode o2)
		{
			// Explicit comparisons instead of subtracting IDs, so large or negative IDs cannot
			// overflow into a wrong sign.
			if (o1.getNodeID() > o2.getNodeID())
				return 1;
			if (o1.getNodeID() < o2.getNodeID())
				return -1;

			return 0;
		}

	};

}
