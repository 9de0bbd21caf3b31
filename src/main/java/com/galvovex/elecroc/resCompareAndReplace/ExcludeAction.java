/*
 * Removes pages from side A (index 0) or side B (index 1) of the compare panel after a confirm
 * dialog, either the selection or the whole list. The side is fixed at construction or, with
 * rcIndex -1, read from the owner's current container at click time. On a yes, the pages leave
 * both the visible list and that side's record in GobalCompareAndReplaceRes, and that side's
 * preview is cleared. When lists become empty, this action, the empty action and the compare,
 * difference and filter controls are disabled. With nothing to remove, the action only disables
 * itself.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceList;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

class ExcludeAction extends AbstractAction {

    private static final long serialVersionUID = -5784984537606177017L;
    private IPageCompare compareOwner;
    private SystemParam param = SystemParam.getInstance();
    private int rcIndex;
    /**
     * Chooses between clearing the whole list and deleting only the selected pages, and also picks
     * the tooltip.
     */
    private boolean isAll;
    public ExcludeAction(IPageCompare compareOwner, String name, boolean isShowIcon,
            int rcIndex, boolean isAll){
        this.compareOwner = compareOwner;
        this.rcIndex = rcIndex;
        this.isAll = isAll;
        this.putValue(Action.NAME, name);
        if (isAll){
            this.putValue(Action.SHORT_DESCRIPTION, param.getString("page.clear.tip", "清空所有页面"));
        }
        else{

            this.putValue(Action.SHORT_DESCRIPTION, param.getString("page.delete.tip", "删除选中页面"));
        }
        if (isShowIcon == true){
            this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/gangingplanjtp/del16.png"));
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only indices 0 and 1 map to a resource list.
        int curRcIndex = -1;
        // rcIndex 为 -1 时使用当前选中的资源容器
        if (rcIndex == -1){
            curRcIndex = compareOwner.getCurrentResourceContainerIndex();
        }
        else{
            curRcIndex = rcIndex;
        }
        ResourceList resourceList = null;
        if (curRcIndex == 0){
            resourceList = ((PageCompareStyle2Panel)compareOwner).getResContainerA();
        }
        else if (curRcIndex == 1){
            resourceList = ((PageCompareStyle2Panel)compareOwner).getResContainerB();
        }

        List<JobResource> data = isAll ? resourceList.getData() 
                : resourceList.getSelectedResources();
        // A null or empty list disables the action and shows no dialog.
        if (data != null && data.size() != 0){
        	setEnabled(true);
            String message = "";
            // For a selection the message lists each page on its own line; for a full clear it
            // names only the side, worded per locale. The cast below requires every element to be
            // a DefaultJobResource.
            if (!isAll){
                StringBuffer buffer = new StringBuffer();
                buffer.append(param.getString("page.excludeAlert.modify", "您确定要将如下页面从列表中删除吗？") + "\n");
                for (int i=0; i < data.size(); i++){
                    DefaultJobResource jr  = (DefaultJobResource)data.get(i);
                    buffer.append(PageCompareStyle2Panel.getResourceString(jr)).append("\n");
                }
                message = buffer.toString();                
            }
            else{
                String dispname = curRcIndex == 0 ? param.getString("page.finishedPage", "旧页面") 
                        : param.getString("page.modifiedPage", "新页面");
                if (param.isChineseLocale()){
                    message = String.format("您确定要删除全部%1$s吗？", dispname);
                }
                else{
                    message = String.format("Clear All %1$s？", dispname);
                }
            }
            // Nothing changes unless the user answers yes.
            int ret = UIUtil.createLongConfirmDialog(compareOwner.getWindow(), message, param.getString("word.alert", "警告"),
                    JOptionPane.YES_NO_OPTION);
            if (ret == JOptionPane.YES_OPTION){
                resourceList.removeData(data);
                if (curRcIndex == 0){
                    // Only the shared record of the side just edited is updated, and only that
                    // side's preview image is cleared.
                    GobalCompareAndReplaceRes.getInstance().removeComparedPageA(data);    
                    ((PageCompareStyle2Panel)compareOwner).getImagePaneA().setImage(null);
                }
                else if (curRcIndex == 1){
                    GobalCompareAndReplaceRes.getInstance().removeComparedPageB(data);
                    ((PageCompareStyle2Panel)compareOwner).getImagePaneB().setImage(null);
                }
                // Both lists are read after the removal, so the checks below see the state the
                // user is left with.
                List<JobResource> listA = ((PageCompareStyle2Panel)compareOwner).getResContainerA().getData();
                List<JobResource> listB = ((PageCompareStyle2Panel)compareOwner).getResContainerB().getData();
                boolean listANull =  (listA == null || listA.size() == 0);
                boolean listBNull =  (listB == null || listB.size() == 0);
                // 全部清空或A\B面均为空时，不可用
                if (isAll || (listANull  && listBNull)){
                	setEnabled(false);
                	((PageCompareStyle2Panel)compareOwner).getEmptyAction().setEnabled(false);
                }
                // 当A\B面有一方为空时，比较、差异及过滤相关按钮设置为不可用
                if (listANull  || listBNull){
                	((PageCompareStyle2Panel)compareOwner).nameCompButton.setEnabled(false);
                	((PageCompareStyle2Panel)compareOwner).difBtn.setEnabled(false);
                	((PageCompareStyle2Panel)compareOwner).intellCompButton.setEnabled(false);
                	((PageCompareStyle2Panel)compareOwner).difButton.setEnabled(false);
                	((PageCompareStyle2Panel)compareOwner).filterMenu.setEnabled(false);
                }

            }
        }
        else{
        	setEnabled(false);
        }
    }        
}
