/*
 * Copy action for the media list, using the shared copy name and icon with a plate-specific
 * tooltip. Each click calls duplicateMedia on the view at once, with no confirmation, unlike the
 * delete action.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.ganging.view.MediaListView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DuplicateMediaAction extends AbstractAction{

	private static final long serialVersionUID = 5790652293783524071L;

	private MediaListView mediaView;
	
	public DuplicateMediaAction(MediaListView mediaView){
		this.mediaView = mediaView;
		putValue(NAME, R.COMMAND_COPY);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/copy.png"));
		putValue(SHORT_DESCRIPTION, R.COMMAND_PLATES_COPY);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		mediaView.duplicateMedia();
	}
}
