/*
 * Asks the user to confirm, then removes the job resource from both the main and merge pages. It
 * resets the parameter object of the current tool and finally sends System_Clear. Only the
 * ActionEvent overload does this work. The inherited no-argument, string and job/node overloads
 * send System_Clear without asking or clearing anything.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action;

import static com.galvovex.elecroc.jtp.pdfhandling.action.UiDataUiNotifyMessage.*;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.jtp.pdfhandling.PdfHandling;
import com.galvovex.elecroc.jtp.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.jtp.pdfhandling.data.ImplMergePage;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class ClearAction extends BasicAction {
	private static final long serialVersionUID = 200904241046L;

	private ImplMainPage mainPage = null;
	private ImplMergePage mergePage = null;

	public ClearAction(ImplMainPage mainPage, ImplMergePage mergePage) {
		super();

		this.mainPage = mainPage;
		this.mergePage = mergePage;

		type = System_Clear;

		Icon icon = ResourceLoader.getImageIcon("/images/system/pdftools/delete.png");
		this.putValue(SMALL_ICON, icon);
		this.putValue(SHORT_DESCRIPTION, SystemParam.getInstance().getResourceString("PdfTools.Action.Clear"));
	}

	public void actionPerformed(ActionEvent e) {
		// Any answer other than Yes, including closing the dialog, returns before anything is
		// changed or sent.
		if (JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), SystemParam
				.getInstance().getResourceString("PdfTools.Action.Clear.Sure"),
				SystemParam.getInstance().getResourceString("message.warn"),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;

		mainPage.setJobResource(null);
		mergePage.setJobResource(null);

		// Each case first restores the tool's default parameters and then detaches the page
		// objects they worked on. The merge tool holds both a main and a merge page, so it
		// detaches both. A tool code with no case here leaves every parameter object as it is.
		switch (mainPage.getCurrentTool()) {
		case Tool_Stamp:
			mainPage.getStampParameter().reInitParams();
			mainPage.getStampParameter().setIOperateObject(null);
			break;
		case Tool_Merge:
			mainPage.getMergeParameter().reInitParams();
			mainPage.getMergeParameter().setMainOperPage(null);
			mainPage.getMergeParameter().setMergeOperPage(null);
			break;
		case Tool_ZoomRotate:
			mainPage.getZoomRotateParameter().reInitParams();
			mainPage.getZoomRotateParameter().setIOperateObject(null);
			break;
		case Tool_Split:
			mainPage.getSplitParam().reInitParams();
			mainPage.getSplitParam().setIOperateObject(null);
			break;
		case Tool_DocuDefend:
			mainPage.getDocuDefendParamParam().reInitParams();
			mainPage.getDocuDefendParamParam().setIOperateObject(null);
			break;
		case Tool_Displace:
			mainPage.getDisplaceParam().reInitParams();
			mainPage.getDisplaceParam().setIOperateObject(null);
			break;
		case Tool_Remove:
			mainPage.getRemoveParam().reInitParams();
			mainPage.getRemoveParam().setIOperateObject(null);
			break;
		}

		// Listeners are told only after the pages and parameters are reset, so they see the
		// cleared state.
		super.actionPerformed(e);
	}
}
