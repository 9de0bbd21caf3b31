/*
 * Shows a job's source files in an input list and lets the user copy selected ones into an output
 * list, whose contents are kept per job in pdlSubmitMap, the map taken from the output
 * ResourceList at setup. setData loads source data from ResourceDataManager and restores the job's
 * output entry, while updateData refreshes only the input side. addPdlResource merges incoming
 * files with those already listed and registers only the unseen ones. The add and remove buttons
 * rewrite the job's map entry after each edit.
 */
package com.galvovex.elecroc.resource.view.global;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * PDL全局资源视图，包括PDL文件和输出页面列表
 */
public class PdlGlobalResView extends BasicGlobalResView {
	private static final long serialVersionUID = 9050890988724962008L;
	/**
	 * 全局资源初始化时传入上下文资源信息。
	 * 
	 * @param ctx 上下文
	 */
    public PdlGlobalResView(ResourceViewContext ctx) {
        super(ctx);
    }
    
    @Override
    public void initComponent() {
        super.initComponent();
        irc = new ResourceList(false);
        orc = new ResourceList(false, true, false);
        isp.setViewportView(irc.getComponent());
        osp.setViewportView(orc.getComponent());
        // The submit map is read from the output list, so initComponent must run before setData or
        // any button action uses pdlSubmitMap.
        pdlSubmitMap = ((ResourceList)orc).getPdlSubmitMap();
        // This view has no blank button, and its split pane gets only the input pane, with no
        // image pane.
        blankButton.setVisible(false);
        
        rightPanel.add(btnPane, BorderLayout.WEST);
        rightPanel.add(osp, BorderLayout.CENTER);
        
        splitPane.add(isp, 1.0f, 0);
        add(splitPane, BorderLayout.CENTER);
    }


    @Override
    public void setData() {
        if(context != null) {
            irc.setContext(context);
            irc.setData(ResourceDataManager.getSourceData(context));
            orc.setData(pdlSubmitMap.get(context.getJobID()));
        }
        else {
             irc.setData(null);
             orc.setData(null);
        }
    }

    @Override
    public void createPopupMenu() {
        super.createPopupMenu();
        infoMenuItem.setText(SystemParam.getInstance().getResourceString("job.JobWorkplace.FileInformation"));
    }

    @Override
    public void addInputPopupMenu() {
        popupMenu.removeAll();
        popupMenu.add(infoMenuItem);
        popupMenu.add(copyMenuItem);
        popupMenu.add(deleteMenuItem);
        sortMenu.add(byNameMenuItem);
        sortMenu.add(byTypeMenuItem);
        sortMenu.add(byTimeMenuItem);
        popupMenu.add(sortMenu);
        popupMenu.add(refreshMI);
    }

    @Override
    public void addOutputPopupMenu() {
        sortMenu.removeAll();
        popupMenu.removeAll();
        popupMenu.add(infoMenuItem);
        popupMenu.add(deleteMenuItem);
        popupMenu.add(emptyMI);
    }

    @Override
    public List<JobResource> addPdlResource(List<JobResource> resources) {
        // A JTP node is required; without one the user is warned and null is returned, with
        // nothing registered or refreshed.
        if(context.getJtpNode() == null) {
            JOptionPane.showMessageDialog(null, "请选择规范化处理器!", 
                    param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
            return null;
        }
       
        List<JobResource> newData = new ArrayList<JobResource>(resources.size());
        List<JobResource> existData = irc.getData();
        List<JobResource> srcFileList = new ArrayList<JobResource>();
        for(JobResource r : resources) {
            boolean contains = false;
            for(JobResource er : existData) {
                // Two resources match when path, a backslash and name form the same string, and a
                // null path becomes "null"; for example path C:\in with name a.ps gives C:\in\a.ps
                // on both sides.
                contains = new StringBuilder(String.valueOf(er.getPath()))
                                  .append("\\").append(er.getName())
                                  .toString()
                                  .equals(new StringBuilder(String.valueOf(r.getPath()))
                                           .append("\\").append(r.getName()).toString()); 
                if(contains) {
                    // A match reuses the resource already in the input list instead of the
                    // incoming one, so that file is not registered again.
                    srcFileList.add(er);
                    break;
                }                
            }
            if(!contains) {
                newData.add(r);
            }
        }
        
        // Only unmatched resources go to addSrcFile; the returned list holds the reused resources
        // first, then what addSrcFile returns.
        srcFileList.addAll(ResourceDataManager.addSrcFile(newData, context));
        
        // Refreshes the input list so that newly registered files appear in it.
        updateData();
        
        return srcFileList;
    }
    
    @Override
    public void eventHandler() {
        super.eventHandler();
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addButtomAction();            
            }
        });
        removeButton.addActionListener(new ActionListener() {          
            @Override
            public void actionPerformed(ActionEvent e) {
                 List<JobResource> selResources = orc.getSelectedResources();
                 orc.removeData(selResources);
                 pdlSubmitMap.remove(Integer.valueOf(context.getJobID()));
                 pdlSubmitMap.put(context.getJobID(), orc.getData());
            }
        });
    }
    
    public void addButtomAction() {
        List<JobResource> addData = new ArrayList<JobResource>();
        List<JobResource> selResources = irc.getSelectedResources();
        List<JobResource> rightData = orc.getData();
        boolean isRepeat = false;
        for (JobResource leftResource : selResources) {
            // This relies on JobResource equality. A repeat is skipped, but the rest of the
            // selection is still added: with A and B selected and B already in the output list,
            // only A is added and a single warning is shown.
            if(rightData.contains(leftResource)) {
                isRepeat = true;
                continue;
            }
            addData.add(leftResource);
        }
        if(isRepeat) {
            JOptionPane.showMessageDialog(null, param.getResourceString("jt.jtgraph.fileIDRepeat"), 
                    param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
        }
        orc.addData(addData);
        pdlSubmitMap.remove(Integer.valueOf(context.getJobID()));
        pdlSubmitMap.put(context.getJobID(), orc.getData());
    }
    
    @Override
    public void updateData() {
        // Only the input list is refreshed; the output list and pdlSubmitMap are left unchanged.
        if (irc != null) {
            irc.setContext(context);            
            irc.updateData(ResourceDataManager.getSourceData(context));
        }
    }
}
