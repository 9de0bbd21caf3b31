/*
 * Menu action that sets one fixed zoom on every image pane of the compare owner, or switches the
 * owner to auto-fit, and then shows the matching scale label. The action's name is fixed at
 * construction from the scale.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.ImagePreviewPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class ChangeZoomScaleAction extends AbstractAction {

    private static final long serialVersionUID = -7797141969412300809L;
    private float scale;
    private IPageCompare scaleOwner;
    
    private SystemParam param = SystemParam.getInstance();
    
    public ChangeZoomScaleAction(IPageCompare scaleOwner, float scale){
        this.scaleOwner = scaleOwner;
        this.scale = scale;
        String name = null;
        // -1 表示自适应缩放
        if (scale == -1){
            name = param.getString("word.Suitable", "Suitable");
        }
        else{
            // Rounds to the nearest whole percent: 0.755 becomes 76, shown as "76%".
            int n = (int)(scale * 100 + 0.5);
            name = n + "%";
        }
        this.putValue(Action.NAME, name);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Any scale of zero or less takes the auto-fit branch, although the constructor names only
        // -1 "Suitable"; auto-fit is turned off before a fixed scale is applied to each pane.
        if (scale > 0){
            scaleOwner.setAutoFit(false);
            ImagePreviewPane[] imagePanes = scaleOwner.getImagePanes();
            for (int i=0; i < imagePanes.length; i++){
                imagePanes[i].setZoomScale(scale);
            }
            int n = (int)(scale * 100 + 0.5);
            scaleOwner.setScaleText(n + "%");
        }
        else{
            scaleOwner.setAutoFit(true);
            scaleOwner.adjustZoomScale();
            scaleOwner.setScaleText(param.getString("word.Suitable", "Suitable"));
        }
    }

}
