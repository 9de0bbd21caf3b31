/*
 * Undoes the replacement pairs selected in a page compare window after the user confirms. The
 * pairs' A and B pages are collected in order and put back into the window's two resource lists.
 * How they are put back depends on whether the owner panel is in store mode, and the pairs are
 * then removed from the owner. The owner must be a PageCompareStyle2Panel and its first two
 * containers must be ResourceList instances, since the code casts them.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

class UndoPageReplaceAction extends AbstractAction {
	private static final long serialVersionUID = -8290010435418651119L;
	
	private IPageCompare compareOwner;
	final static SystemParam param = SystemParam.getInstance();
	
	public UndoPageReplaceAction (IPageCompare compareOwner){
		this.compareOwner = compareOwner;
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/jtworkplace/redo.png"));
		this.putValue(Action.SHORT_DESCRIPTION, param.getString("page.updoReplacet","撤消选中的页面的替换关系"));
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		ReplacedMapObject[] map = compareOwner.getSelectedReplacedMap();
		String message = "";
		// Null and empty selections are treated alike and end with a plain message dialog.
		if(map == null || map.length < 1) {
			message = param.getString("page.selectUndoRelation","请选择要撤消的替换关系！");
			JOptionPane.showMessageDialog(compareOwner.getWindow(), message);
			return;
		}
		else {
			message = param.getString("page.undoRelationConfirm","您确定要撤消选中的替换关系吗？");
			if(JOptionPane.showConfirmDialog(compareOwner.getWindow(), 
					message,
					SystemParam.getInstance().getResourceString("message.info"),
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) 
			{
				return;
			}

			ResourceContainer[] rcs = compareOwner.getResourceContainers();

			// Both lists stay index-aligned with the selected pairs.
			List<DefaultJobResource> undoPageA = new ArrayList<DefaultJobResource>(map.length);
			List<DefaultJobResource> undoPageB = new ArrayList<DefaultJobResource>(map.length);
			for (ReplacedMapObject obj : map) {
				DefaultJobResource pageA = obj.getPageA();
				DefaultJobResource pageB = obj.getPageB();
				
				undoPageA.add(pageA);
				undoPageB.add(pageB);
			}
			
			boolean isStoreMode = ((PageCompareStyle2Panel) compareOwner).isStoreMode();
			// Outside store mode both lists change; in store mode only the A pages are added to
			// the second list and nothing is removed.
			if (!isStoreMode) {
				//从容器左侧删除B页面
				((ResourceList)rcs[0]).removeData(undoPageB);
				//恢复原始的A页面到间接处理任务中的上次处理结果
				((ResourceList)rcs[0]).addData(undoPageA);
				//恢复原始的B页面到间接处理任务中的最新你处理结果
				((ResourceList)rcs[1]).addData(undoPageB);		
			} else {
				//恢复页面A
				((ResourceList)rcs[1]).addData(undoPageA);
			}
			
			
			// Pairs are removed only after the lists have been updated, and not at all when the
			// user declines.
			compareOwner.removeReplacedMap(map);
		}
	}
}
