/*
 * Replaces pages chosen on the A and B sides of the compare panel after the user confirms, pairing
 * them by position. Both selections must have the same size. In store mode the roles swap, so the
 * dialog, the removal and the mapping treat B as the old side and A as the new one. A pages leave
 * list 0 only outside store mode, B pages always leave list 1, and each pair is then recorded
 * through addReplacedMap.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

class AutoPageReplaceAction extends PageReplaceAction {

    private static final long serialVersionUID = 2232438284862766240L;

    public AutoPageReplaceAction(IPageCompare compareOwner, String name,
                                 ImageIcon imageIcon) {
        super(compareOwner, name, imageIcon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<JobResource> selectedResourceA = compareOwner.getSelectedComparedPageA();
        List<JobResource> selectedResourceB = compareOwner.getSelectedComparedPageB();
        // The owner must be a PageCompareStyle2Panel, or this cast throws ClassCastException.
        boolean isStoreMode = ((PageCompareStyle2Panel) compareOwner).isStoreMode();
        
        // 选择的替换新旧页面不相等
        if (selectedResourceA.size() != selectedResourceB.size()){
            String message = param.getString("pagecompare.Compare.notequal", "您所选择的新页面和旧页面的数目不相等，请重新选择！");
    		JOptionPane.showMessageDialog(compareOwner.getWindow(), message,param.getResourceString("message.warn"),JOptionPane.WARNING_MESSAGE);
    		return;
        }
        String title = param.getString("page.replace", "页面替换");
        // In store mode the two lists go to the dialog in swapped order, matching the swapped
        // pairing below.
        int r = JOptionPane.showConfirmDialog(compareOwner.getWindow(), 
                this.getMessageComponent(isStoreMode ? selectedResourceB : selectedResourceA, 
                        isStoreMode ? selectedResourceA : selectedResourceB), title, JOptionPane.YES_NO_OPTION);        
        if (r != JOptionPane.YES_OPTION){
            return;
        }
        // 删除被替换的页面    
        ResourceContainer[] rcs = compareOwner.getResourceContainers();
        List<JobResource> data = new  ArrayList<JobResource>();
        // 删除A面旧页
        if (!isStoreMode){
        	data.addAll(selectedResourceA);
            ((ResourceList)rcs[0]).removeData(data);
        }
            
        // 删除B面新页   
        data.clear();
        data.addAll(selectedResourceB);  
        ((ResourceList)rcs[1]).removeData(data);
        // 保存选中的替换新旧页面
        for (int j=0; j < Math.min(selectedResourceA.size(), selectedResourceB.size()); j++){
            if (!isStoreMode){
                compareOwner.addReplacedMap((DefaultJobResource)selectedResourceA.get(j), (DefaultJobResource)selectedResourceB.get(j));
            }
            else{
                compareOwner.addReplacedMap((DefaultJobResource)selectedResourceB.get(j), (DefaultJobResource)selectedResourceA.get(j));
            }
        }
    }
}
