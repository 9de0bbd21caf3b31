/*
 * Pane for imposition templates. It adds a convert button to the standard toolbar and wires it to
 * ImposeTPLConvertUtil. The button converts a chosen folder of old template files into the
 * directory selected in the template view, then refreshes that directory. The service factory uses
 * the current job ID with 69 and false, the same values as the base.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.ganging.node.TemplateDirNode;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * 
 * 折手模板管理
 * 
 */
public class ImposeTPLManagePane extends TemplateManagePane {
    private static final long serialVersionUID = 1264176060355407719L;

    @Override
    protected JButton[] getCtrlButtons() {
        return new JButton[]{addBtn, editBtn, delBtn, importBtn, exportBtn, refreshBtn, convertBtn};
    }

    @Override
    protected JtpNodeInfo createJtpNodeInfo() {
        int jobID = param.getCurrentJobID();
        JtpNodeInfo nodeInfo = new JtpNodeInfo(jobID, 69, false);
        return nodeInfo;
    }

    @Override
    @ImplementsInterface
    public void regListeners() {
        // The base listeners are registered first. The base constructor calls this after
        // initialize, so convertBtn already exists here.
        super.regListeners();

        convertBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Window owner = UIUtil.windowForEvent(e);
                // The selected directory node is cast to TemplateDirNode, so any other node type
                // throws a ClassCastException.
                TemplateDirNode desTPLXDir = (TemplateDirNode) ImposeTPLManagePane.this.templateView.getSelectedDirNode();

                ImposeTPLConvertUtil.convertTPL(owner, desTPLXDir, ImposeTPLManagePane.this.serviceFactory, new Runnable() {
                    public void run() {
                        // Passed as the callback, so the refresh runs on the event thread once
                        // every file has been processed or the run was cancelled.
                        ImposeTPLManagePane.this.templateView.refreshCurrentDir();
                    }
                });
            }
        });
    }
}
