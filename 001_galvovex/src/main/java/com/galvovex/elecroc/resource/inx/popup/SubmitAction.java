/*
 * Submits the selected INX resource for processing after the user confirms an InxSubmitDialog. The
 * resource and the node chosen in the dialog are passed to PlatformUtil.submitProcess.
 */
package com.galvovex.elecroc.resource.inx.popup;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PlatformUtil;
import com.galvovex.elecroc.resource.inx.action.InxActionItem;
import com.galvovex.elecroc.resource.inx.model.InxResource;
import com.galvovex.elecroc.resource.inx.ui.AbstractInxResAction;
import com.galvovex.elecroc.resource.inx.ui.InxSubmitDialog;
import com.galvovex.elecroc.resource.inx.ui.InxView;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

public class SubmitAction extends AbstractInxResAction{

	public SubmitAction() {
		super(InxActionItem.POP_SUBMIT);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		InxView view = (InxView)context.getResourceView();
        InxResource file = view.getInnerResView().getSelectedInx();
		// This check comes before the selection check, so the missing-output error appears even
		// when no INX is selected.
		if (view.fetchOutputJtpNodes().size() == 0) {
			DialogUtil.showErrorDlg(SystemParam.getInstance().getResourceString("inx.submit.nooutput"));
			return;
		}
		if (file != null) {
			InxSubmitDialog submitDlg = new InxSubmitDialog(file.getJobID(),file);
			submitDlg.setLocationRelativeTo(null);
			submitDlg.setVisible(true);
			// The submission list holds only this one resource.
			List<JobResource> resources=new Vector<JobResource>();
			resources.add(file);
			// isReturn is read as soon as setVisible returns. Only a true result leads to
			// submission, and otherwise nothing happens.
			if (submitDlg.isReturn()) {
				PlatformUtil.submitProcess(view, submitDlg.getSubmitNode(), resources);
			}
		}	
		
		
	}

}
