/*
 * Builds the merge tool action: type code 30, icon from the pdftools images, and tooltip text
 * fetched from SystemParam under a job workplace key rather than a PdfTools key.
 */
package com.galvovex.elecroc.resource.pdfhandling.action.login;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.resource.pdfhandling.action.BasicAction;

import javax.swing.Action;

public class LoginMergeAction extends BasicAction {
	private static final long serialVersionUID = 200903311653L;

	public LoginMergeAction() {
		super();
		type = 30;
		putValue(Action.SMALL_ICON,
			ResourceLoader.getImageIcon("/images/system/pdftools/merge.png"));
		putValue(Action.SHORT_DESCRIPTION, 
			SystemParam.getInstance().getResourceString("job.JobWorkplace.Merge"));
	}
}
