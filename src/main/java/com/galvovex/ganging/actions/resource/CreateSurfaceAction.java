/*
 * Creates a new surface, either through an editor dialog seeded with the stored default surface or
 * directly from a generated default. actionPerformed switches to the surface view and always takes
 * the dialog path; createSurface is static, so callers can also skip the dialog. A surface
 * confirmed in the dialog is also copied and saved as the new default. Any surface that is created
 * is saved and opened in the workspace.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.surface.SurfaceEditorDialog;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.ganging.util.GangingConstants;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CreateSurfaceAction extends AbstractAction {
	private static final long serialVersionUID = 7242712381735624466L;

	private GangingContext gangingContext;

	public CreateSurfaceAction(GangingContext gangingContext) {
		this.gangingContext = gangingContext;

		this.putValue(Action.NAME, R.COMMAND_SIGNATURE_NEW);
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/surface_create.png"));
		this.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_SIGNATURE_NEW);
		this.putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.create_surface");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {

		gangingContext.getViewManager().showView(ViewTypeEnum.Surface);

		Window owner = UIUtil.windowForEvent(e);
		boolean isShowDialog = true;

		createSurface(owner, gangingContext, isShowDialog);

	}

	public static void createSurface(Window owner, GangingContext gangingContext, boolean isShowDialog) {
		Surface surface = null;
		Surface defaultSurface = null;
		if (isShowDialog) {

			defaultSurface = SurfaceUtil.getDefaultSurface(gangingContext);

			if (defaultSurface != null) {
				// A default surface gets a fresh usable name and its first sheet the default sheet
				// name, so it must have at least one sheet.
				defaultSurface.setName(gangingContext.getSurfaceNameService().getUsableName());
				defaultSurface.getSheetList().get(0).setName(GangingConstants.DEFAULT_SHEET_NAME);
			}
			String signName = "";
			// When there is no default surface or it has no usable name, a fresh name is requested
			// from the name service.
			if (defaultSurface == null || defaultSurface.getName() == null || "".equals(defaultSurface.getName())) {
				signName = gangingContext.getSurfaceNameService().getUsableName();
			} else {
				signName = defaultSurface.getName();
			}
			SurfaceEditorDialog surfaceEditorDialog;
			if (owner instanceof Dialog)
				surfaceEditorDialog = new SurfaceEditorDialog((Dialog) owner, R.COMMAND_SIGNATURE_NEW,
						gangingContext, defaultSurface, signName, isShowDialog);
			else
				surfaceEditorDialog = new SurfaceEditorDialog((Frame) owner, R.COMMAND_SIGNATURE_NEW,
						gangingContext, defaultSurface, signName, isShowDialog);
			surfaceEditorDialog.showMe();
			if (surfaceEditorDialog.isOkPressed()) {
				SurfaceService surfaceService = gangingContext.getServiceFactory().getSurfaceService();
				surface = surfaceEditorDialog.getSurface();
				// A copy is saved as the default, keeping the stored default a separate object
				// from the surface that is then saved and opened.
				defaultSurface = (Surface) new CopyHelper().copy(surface);
				surfaceService.saveDefaultSurface(defaultSurface);
			}
		} else {
			// Without the dialog, the surface is generated in one step and is not stored as the
			// default.
			surface = SurfaceUtil.createDefaultSurface(gangingContext);
		}

		// surface stays null when the dialog is cancelled, so nothing is saved or opened.
		if (surface != null) {
			ServiceFactory serviceFactory = gangingContext.getServiceFactory();
			SurfaceService surfaceService = serviceFactory.getSurfaceService();
			surfaceService.save(surface);
			gangingContext.getWorkspaceContent().open(surface);
		}
	}
}
