/*
 * A toolbar action that opens a preview dialog for the INX file selected in its resource view.
 */
package com.galvovex.elecroc.resource.inx.action;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.resource.inx.model.InxResource;
import com.galvovex.elecroc.resource.inx.ui.InxPreviewDialog;
import com.galvovex.elecroc.resource.inx.ui.InxResourceView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class PreviewInxAction extends AbstractAction{
	
	private InxResourceView resourceView;
	
	public PreviewInxAction(InxResourceView resourceView){
		this.resourceView = resourceView;
		putValue(Action.NAME, "");
		putValue(Action.SMALL_ICON,ResourceLoader.getImageIcon("/images/common/preview.png"));
		putValue(Action.SHORT_DESCRIPTION, InxActionItem.INX_PREVIEW.toString());
	}

	public void actionPerformed(ActionEvent e) {
		InxResource file = this.resourceView.getSelectedInx();
		// With no selection, the action does nothing. Otherwise the dialog is built from the
		// file's own job ID and centred on the screen, because its location is set relative to
		// null.
		if(file!=null){
			InxPreviewDialog previewDlg = new InxPreviewDialog(file.getJobID(),file);
			previewDlg.setLocationRelativeTo(null);
			previewDlg.setVisible(true);
		}
	}

}
