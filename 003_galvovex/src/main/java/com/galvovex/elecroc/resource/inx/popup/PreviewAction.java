/*
 * Popup-menu command that opens a preview dialog for the INX resource currently selected in the
 * InxView, passing the resource's own job ID along with it.
 */
package com.galvovex.elecroc.resource.inx.popup;

import com.galvovex.elecroc.resource.inx.action.InxActionItem;
import com.galvovex.elecroc.resource.inx.model.InxResource;
import com.galvovex.elecroc.resource.inx.ui.AbstractInxResAction;
import com.galvovex.elecroc.resource.inx.ui.InxPreviewDialog;
import com.galvovex.elecroc.resource.inx.ui.InxView;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class PreviewAction extends AbstractInxResAction {

    public PreviewAction() {
        super(InxActionItem.POP_PREVIEW);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        InxView view = (InxView) context.getResourceView();
        InxResource file = view.getInnerResView().getSelectedInx();
        // When the selection yields null the action does nothing and shows no message.
        if (file != null) {
            InxPreviewDialog previewDlg = new InxPreviewDialog(file.getJobID(), file);
            // A null relative component places the dialog in the centre of the screen.
            previewDlg.setLocationRelativeTo(null);
            previewDlg.setVisible(true);
        }
    }

}
