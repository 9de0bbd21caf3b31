/*
 * Swing action that only configures itself: the constructor assigns the inherited type code 30 and
 * stores an icon plus a tooltip text.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action.login;

import javax.swing.Action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.jtp.pdfhandling.action.BasicAction;

public class LoginMergeAction extends BasicAction {

	/**
	 *此类作用：登陆Action
	 */
	private static final long serialVersionUID = 200903311653L;

	public  LoginMergeAction()
	{
		super();
		type=30;
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/system/pdftools/merge.png"));
		// Unlike its siblings, this tooltip key comes from the job.JobWorkplace group, not
		// PdfTools.Action.
		this.putValue(Action.SHORT_DESCRIPTION,SystemParam.getInstance().getResourceString("job.JobWorkplace.Merge"));
	}

}
