/*
 * Task resource view for the batch-export node. It keeps the behaviour of ImposerLayout, but
 * rebuilds the input popup menu with its own set of items and hides the blank button.
 */
package com.galvovex.elecroc.jtp.dataprocessexport;

import com.galvovex.elecroc.jtp.resview.ImposerLayout;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

/** ******************************************************************  
 * Title: FZRIP数字工作流系统
 * </p>
 * <p>
 * Description: 自动批量导出节点  任务资源视图
 * </p>
 *  
 **********************************************************************/
public class DataProcessExportResView extends ImposerLayout {
	private static final long serialVersionUID = -7192362380402975129L;

	public DataProcessExportResView(ResourceViewContext ctx) {
		super(ctx);
	}

	@Override
	protected void addInputPopupMenu() {
		// Clears the menu first so each call rebuilds it instead of adding duplicates; items
		// appear in the order they are added, and all of them are inherited from the base view.
		popupMenu.removeAll();
		popupMenu.add(infoMenuItem);

		popupMenu.add(submitMenuItem);

        popupMenu.add(previewMenuItem); // 预览
        
        popupMenu.add(markMI);      // 标注
        
        popupMenu.add(downMI);      // 下载
        popupMenu.add(copyMenuItem);  // 复制
        popupMenu.add(pasteMenuItem);  // 粘贴
        
        popupMenu.add(pdfCmpMenu);

        popupMenu.add(pageRplMenu);

		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);

		popupMenu.add(sortMenu);

		popupMenu.add(refreshMI);
	}

	@Override
	public void initComponent() {
		super.initComponent();
		// Hidden only after the base initialization has set up the button.
		blankButton.setVisible(false);
	}
}
