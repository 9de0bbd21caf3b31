/*
 * Edit action for the media list, using the shared edit name and icon with a plate-specific
 * tooltip. Each click calls editMedia on the view it was built with.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.ganging.view.MediaListView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditMediaAction extends AbstractAction{

	private MediaListView mediaView;
	
	public EditMediaAction(MediaListView mediaView){
		this.mediaView = mediaView;
		putValue(NAME, R.COMMAND_EDIT);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/edit.png"));
		putValue(SHORT_DESCRIPTION, R.COMMAND_PLATES_EDIT);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		mediaView.editMedia();
	}
}
