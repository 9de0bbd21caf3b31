/*
 * Toolbar action that asks for OK/Cancel confirmation and then calls deleteMedia on the media list
 * view it was built with.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.view.MediaListView;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class DeleteMediaAction extends AbstractAction{
	
	private static final long serialVersionUID = -6030831019891558136L;

	private MediaListView mediaView;
	
	public DeleteMediaAction(MediaListView mediaView){
		this.mediaView = mediaView;
		putValue(NAME, R.COMMAND_DEL);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/delete.png"));
		putValue(SHORT_DESCRIPTION, R.COMMAND_DEL);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window win = UIUtil.windowForEvent(e);
		// Only OK_OPTION goes on. Cancel, or closing the dialog, returns another value and leaves
		// the media untouched. The dialog's parent is the window found from the event.
		int result = JOptionPane.showConfirmDialog(win, R.GANGING_PLATEDEL_CONFIRM, R.COMMAND_DEL, JOptionPane.OK_CANCEL_OPTION);
		if(result == JOptionPane.OK_OPTION){
			mediaView.deleteMedia();
		}
	}

}
