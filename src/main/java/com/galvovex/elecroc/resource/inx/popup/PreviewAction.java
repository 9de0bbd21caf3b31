/*
 * Popup-menu entry that opens a preview dialog for the selected INX resource and does nothing when
 * no resource is selected.
 */
package com.galvovex.elecroc.resource.inx.popup;

import com.galvovex.elecroc.resource.inx.action.InxActionItem;
import com.galvovex.elecroc.resource.inx.model.InxResource;
import com.galvovex.elecroc.resource.inx.ui.AbstractInxResAction;
import com.galvovex.elecroc.resource.inx.ui.InxPreviewDialog;
import com.galvovex.elecroc.resource.inx.ui.InxView;

import java.awt.event.ActionEvent;

public class PreviewAction extends AbstractInxResAction {

	public PreviewAction() {
		super(InxActionItem.POP_PREVIEW);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		InxView inxView = (InxView) context.getResourceView();
		InxResource file = inxView.getInnerResView().getSelectedInx();
		if (file != null) {
			InxPreviewDialog previewDlg = new InxPreviewDialog(file.getJobID(), file);
			// Passing null centers the dialog on the screen instead of on a parent window.
			previewDlg.setLocationRelativeTo(null);
			previewDlg.setVisible(true);
		}

	}

}
