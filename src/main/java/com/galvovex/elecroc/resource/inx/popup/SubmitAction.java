/*
 * Popup-menu entry that submits the selected INX resource for output. It first requires at least
 * one output node, then shows a submit dialog, and starts processing with the node and page range
 * chosen there.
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

public class SubmitAction extends AbstractInxResAction {

	public SubmitAction() {
		super(InxActionItem.POP_SUBMIT);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		InxView inxView = (InxView) context.getResourceView();
		InxResource file = inxView.getInnerResView().getSelectedInx();
		// 检查是否有终端
		if (inxView.fetchOutputJtpNodes().size() == 0) {
			DialogUtil.showErrorDlg(SystemParam.getInstance().getResourceString(
					"inx.submit.nooutput"));
			return;
		}
		if (file != null) {
			InxSubmitDialog submitDlg = new InxSubmitDialog(file.getJobID(), file);
			submitDlg.setLocationRelativeTo(null);
			submitDlg.setVisible(true);

			// 选择要输出的文件列表
			List<JobResource> files = new Vector<JobResource>();
			// Submission takes a list, so the single selected resource is wrapped in a one-element
			// list.
			files.add(file);

			// Processing starts only when the dialog reports isReturn; otherwise the action ends
			// with nothing submitted.
			if (submitDlg.isReturn()) {
				PlatformUtil.submitProcess(inxView, submitDlg.getSubmitNode(), files,
						submitDlg.getPageRange(), null);
			}
		}

	}

}
