/*
 * Template management pane that shows the convert button and, when it is pressed, converts
 * imposition templates into the directory currently selected in the template view, refreshing that
 * directory once the batch finishes.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.ganging.node.TemplateDirNode;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ImposeTPLManagePane extends TemplateManagePane {
    private static final long serialVersionUID = 1264176060355407719L;

    public ImposeTPLManagePane() {
        convertBtn.setVisible(true);
    }

    @Override
    protected JtpNodeInfo createJtpNodeInfo() {
        int jobID = param.getCurrentJobID();
        // The node info is built from the current job ID together with the fixed values 69 and
        // false.
        JtpNodeInfo nodeInfo = new JtpNodeInfo(jobID, 69, false);

        return nodeInfo;
    }

    @Override
    @ImplementsInterface
    public void regListeners() {
        super.regListeners();
        convertBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Window owner = UIUtil.windowForEvent(e);
                // The selected node is cast to TemplateDirNode, so the view must have a directory
                // node selected.
                TemplateDirNode desTPLXDir = (TemplateDirNode) templateView.getSelectedDirNode();
                ImposeTPLConvertUtil.convertTPL(owner, desTPLXDir, serviceFactory, new Runnable() {
                    @Override
                    public void run() {
                        templateView.refreshCurrentDir();
                    }
                });
            }
        });
    }
}
