/*
 * Deletes the surfaces a subclass reports as selected, after warning when none are selected and
 * asking for confirmation. Each surface is closed in the workspace before the service deletes them
 * all as one list. Page placement counts are then recomputed and the surface view is shown.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.etools.PagePlacementManager;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public abstract class DeleteSurfaceAction extends AbstractAction {
	private static final long serialVersionUID = -8477442758357438450L;

	private static final String ACTION_NAME = R.COMMAND_SIGNATURE_DELETE;

	private GangingContext gangingContext;

	public DeleteSurfaceAction(GangingContext gangingContext) {
		this.gangingContext = gangingContext;

		this.putValue(Action.NAME, ACTION_NAME);
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/delete.png"));
		this.putValue(Action.SHORT_DESCRIPTION, this.getValue(Action.NAME));
		this.putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.delete_surface");
		UIUtil.installAccelerator(this);
	}

	/**
	 * May return null or an empty array; both lead to a warning and no deletion.
	 */
	protected abstract Surface[] getCurrentSelectedSurface();

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		Surface[] surfaces = getCurrentSelectedSurface();

		if (surfaces == null || surfaces.length < 1) {
			JOptionPane.showMessageDialog(owner, R.GANGING_SIGNATUREDEL_NONETIP,
					ACTION_NAME, JOptionPane.WARNING_MESSAGE);
			return;
		}

		int result = JOptionPane.showConfirmDialog(owner, R.GANGING_SIGNATUREDEL_CONFIRM,
				ACTION_NAME, JOptionPane.OK_CANCEL_OPTION);
		// In JOptionPane, OK_OPTION and YES_OPTION share the value 0, so pressing OK passes this
		// check, while cancelling or closing the dialog returns.
		if (result != JOptionPane.YES_OPTION)
			return;

		for (Surface surface : surfaces)
			gangingContext.getWorkspaceContent().close(surface);

		SurfaceService surfaceService = gangingContext.getServiceFactory().getSurfaceService();
		surfaceService.delete(Arrays.asList(surfaces));

		PagePlacementManager placementManager = gangingContext.getPagePlacementManager();
		// Counts are recomputed only after the delete, so they reflect the remaining surfaces.
		placementManager.updatePagePlacementCounts();
		gangingContext.getViewManager().showView(ViewTypeEnum.Surface);
	}
}
