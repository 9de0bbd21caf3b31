/*
 * Swing action that creates a new media resource. The constructor sets the menu name, icon,
 * tooltip and command key and installs an accelerator. When fired, it brings up the Media view and
 * opens a CreateMediaDialog, owned by the event's window, on a blank Media. It saves what the
 * dialog returns through the MediaService only when OK was pressed.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.media.CreateMediaDialog;
import com.galvovex.ganging.service.MediaService;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * 新建印版并保存到印版资源
 */
public class CreateMediaAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private GangingContext gangingContext;

	public CreateMediaAction(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		this.putValue(Action.NAME, R.COMMAND_PLATES_NEW);
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/media_create.png"));
		this.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_PLATES_NEW);
		this.putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.create_media");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		gangingContext.getViewManager().showView(ViewTypeEnum.Media);
		Window owner = UIUtil.windowForEvent(e);
		MediaService mediaService = gangingContext.getServiceFactory().getMediaService();
		// A blank media with an empty name is the starting value the dialog edits.
		Media media = new Media("");
		CreateMediaDialog dialog;
		// A Dialog owner gets the Dialog constructor, and any other window is cast to Frame.
		if (owner instanceof Dialog) {
			dialog = new CreateMediaDialog((Dialog) owner, R.COMMAND_PLATES_NEW, media, false, mediaService);
		} else {
			dialog = new CreateMediaDialog((Frame) owner, R.COMMAND_PLATES_NEW, media, false, mediaService);
		}
		dialog.showMe();
		// The result is read after showMe returns, and cancelling leaves the media resources
		// untouched.
		if (dialog.isOkPressed()) {
			mediaService.save(dialog.getMedia());
		}
	}
}
