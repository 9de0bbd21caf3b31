/*
 * Shows a read-only dialog with the PDF page information of the context's target resource, for the
 * context's job. If no information is found, nothing is shown. Otherwise the dialog is filled with
 * the page data and the custom spot catalog list, then sized, centered on the event's window and
 * made visible.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.info.PDFInfoData;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.elecroc.resource.info.PDFPageInfoDlg;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class ViewResourceInfoAction  extends AbstractStoreResAction {
	private static final long serialVersionUID = 7449788711000376123L;

	public ViewResourceInfoAction() {
		super(ActionItem.RESOURCE_INFO);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Window win = UIUtil.windowForEvent(e);
		JobResource targetResource = context.getTargetResource();
		
		// A null result, for example when the resource has no page information, ends the action
		// without a dialog.
		PDFInfoData pdfInfoData = PDFPageDataManager.getPDFPageInfo(targetResource, context.getJobID());
		if (pdfInfoData != null) {
			PDFPageInfoDlg pageInfoDlg;
			// A Dialog owner uses the Dialog constructor; every other window, including null, is
			// passed as a Frame.
			if (win != null && win instanceof Dialog) {
				pageInfoDlg = new PDFPageInfoDlg((Dialog)win, "", false);
			} else {
				pageInfoDlg = new PDFPageInfoDlg((Frame)win, "", false);
			}
			
			Vector<Info> customSpotTableList = MySpotDataManager.getCustomCatalogInfoList();
			
			pageInfoDlg.setData(pdfInfoData, customSpotTableList);
			// The dialog is set read-only before it becomes visible.
			pageInfoDlg.setReadOnly(true);
			// The size is fixed at 710 by 550 before centering, so the centering uses these
			// dimensions.
			pageInfoDlg.setSize(710, 550);
			UIUtil.setCenterLocation(win, pageInfoDlg);
			pageInfoDlg.setVisible(true);
		}
	}

}
