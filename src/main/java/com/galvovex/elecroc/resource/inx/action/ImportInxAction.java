/*
 * Imports INX files into the current job through InxDataManager and then refreshes the view so
 * they appear. The refresh runs only after importInxFile returns.
 */
package com.galvovex.elecroc.resource.inx.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.inx.model.InxDataManager;
import com.galvovex.elecroc.resource.inx.ui.InxResourceView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 导入图文件
 * 
 */
@SuppressWarnings("serial")
public class ImportInxAction extends AbstractAction {

	private InxResourceView resourceView;

	public ImportInxAction(InxResourceView resourceView) {
		super();
		this.resourceView = resourceView;

		putValue(NAME, "");
		putValue(SMALL_ICON, ResourceLoader
				.getImageIcon("/images/common/load.png"));
		putValue(SHORT_DESCRIPTION,
				InxActionItem.INX_IMPORT.toString());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		UIUtil.windowForEvent(e);
		// The job ID is read at click time, so the import targets whichever job is current then.
		int jobID = SystemParam.getInstance().getCurrentJobID();

		// 从外部导入Inx文件
		InxDataManager.importInxFile(jobID);
		// 刷新
		resourceView.refresh();
	}

}
