/*
 * Shows a job's imposition resources in an input list and a chosen subset in an output list that
 * is kept per job in imposSubmitMap. setData loads the imposition data and fills each resource's
 * detail from INI data returned by ResourceDataManager. It then rebuilds the output list from the
 * saved entry, keeping only items still backed by a loaded resource or blank pages, and saves that
 * filtered list back. The add and remove buttons edit the output list and rewrite the map entry,
 * and a front-and-back composite preview and a stamp tool are offered from the input menu.
 * createPopupMenu creates those menu items and must run before eventHandler.
 */
package com.galvovex.elecroc.resource.view.global;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.info.SigCompositePreview;
import com.galvovex.elecroc.resource.info.SurfaceDataManager;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * 拼大版资源全局视图，包括拼大版文件和输出页面列表
 */
public class SurfaceGlobalResView extends BasicGlobalResView {
    
    private static final long serialVersionUID = 2138195501051699849L;

    /**
     * 组合预览弹出菜单项
     */
    protected JMenuItem compositePreviewMI;
    
    /**
     * 盖章菜单项
     */
    protected JMenuItem stampMenuItem;
    
    /**
     * 数字预览模块
     */
    protected NumberPreviewer numberPreviewer = NumberPreviewer.getInstance();
    
    /**
     * 全局资源初始化时传入上下文资源信息。
     * 
     * @param ctx 上下文
     */
    public SurfaceGlobalResView(ResourceViewContext ctx) {
        super(ctx);
    }
    
    @Override
    public void setData() {
        // 2 表示拼大版视图
        pdfOrSurfaceView = 2;
        // With no context only the input list is cleared; the output list keeps its current data,
        // and the previewer is still set before returning.
        if(context == null) {
            irc.setData(null);
            numberPreviewer.setOrc(orc);
            return;
        }
        irc.setContext(context);  
        List<JobResource> dataJobResources = SurfaceDataManager.getImposData(context);
        // Details are filled in before setData, so the input list receives resources that already
        // carry their INI section values.
        updateResDetail(dataJobResources);
        irc.setData(dataJobResources);
        
        List<JobResource> data = new ArrayList<JobResource>();
        List<JobResource> outJobResources = imposSubmitMap.get(context.getJobID());
        if(outJobResources != null) {
            for(int i=0; i<outJobResources.size(); i++) {
                JobResource outJobResource = outJobResources.get(i);
                for(JobResource jobResource : dataJobResources) {
                    // Both sides are cast to ImposJobResource. A saved item is kept if any loaded
                    // resource shares its pdfResID or if it is a blank page: saved [X with pdf 5,
                    // blank, Y with pdf 9] against loaded pdf 5 gives [X, blank]. Because the
                    // blank check sits inside the inner loop, blank pages are dropped when nothing
                    // is loaded.
                    if(((ImposJobResource)jobResource).getPdfResID().equals(((ImposJobResource)outJobResource).getPdfResID()) ||
                            outJobResource.getId().equals(JobResourceUtil.BLANK_PAGE_ID)) {
                        data.add(outJobResource);
                        break;                        
                    }
                }
            }
        }
        
        orc.setData(data);
        // 刷新提交列表。
        imposSubmitMap.remove(Integer.valueOf(context.getJobID()));
        // Writing the filtered list back drops saved items whose source page is gone, so later
        // adds and removes start from the pruned list.
        imposSubmitMap.put(context.getJobID(), orc.getData());
        numberPreviewer.setOrc(orc);
    }

    protected void updateResDetail(List<JobResource> data) {
        if(context == null) return;        
        INIData iniFile = ResourceDataManager.getResDetail(data, context);
        if(iniFile == null) return;
        // Each resource reads the INI section named by its own ID; a missing context or a null INI
        // result leaves every detail unchanged.
        for (JobResource res : data) {
            LinkedHashMap<String, String> table = iniFile.getSection(res.getId());          
            res.updateDetail(table);
        }
    }

    @Override
    public void initComponent() {
        super.initComponent();
        irc = new ResourceList(false);
        orc = new ResourceList(false, true, false);
        isp.setViewportView(irc.getComponent());
        osp.setViewportView(orc.getComponent());
        
        rightPanel.add(btnPane, BorderLayout.WEST);
        rightPanel.add(osp, BorderLayout.CENTER);
        
        splitPane.add(isp, 1.0f, 0);
        splitPane.add(imgPane, 1.0f, 1);
        add(splitPane, BorderLayout.CENTER);
    }
    
    @Override
    public void createPopupMenu() {
        super.createPopupMenu();
        infoMenuItem.setText(SystemParam.getInstance().getResourceString("job.JobWorkplace.ImposPageInfo"));
        compositePreviewMI = new JMenuItem(param.getString(
                "job.JobWorkplace.FrontBackPrev", "Preview Front and Back"));
        stampMenuItem = new JMenuItem(param.getString("job.JobWorkplace.Stamp",
                "Stamp"));
    }
    
    @Override
    public void addInputPopupMenu() {
    	
        popupMenu.removeAll();
        popupMenu.add(infoMenuItem);
        popupMenu.add(previewMenuItem);
        popupMenu.add(copyMenuItem);
        popupMenu.add(deleteMenuItem);
        popupMenu.add(refreshMI);
        
        // The stamp item is offered only under a Chinese locale, and the output menu never
        // includes it.
        if(SystemParam.getInstance().isChineseLocale()) {
            popupMenu.add(stampMenuItem);
        }
        
        popupMenu.add(emptyMI);
        popupMenu.add(compositePreviewMI);
    }

    @Override
    public void addOutputPopupMenu() {
        sortMenu.removeAll();
        popupMenu.removeAll();
        popupMenu.add(infoMenuItem);
        popupMenu.add(previewMenuItem);
        popupMenu.add(deleteMenuItem);
        popupMenu.add(emptyMI);
    }
    
    @Override
    public void eventHandler() {
        super.eventHandler();
        compositePreviewMI.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                compositePreview();            
            }
        });
        
        stampMenuItem.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                stampTool();
            }
        });
        
        addButton.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                List<JobResource> selResources = irc.getSelectedResources();
                orc.addData(selResources);
                // Replacing the job's entry keeps imposSubmitMap equal to the output list, so the
                // next setData starts from it.
                imposSubmitMap.remove(Integer.valueOf(context.getJobID()));
                imposSubmitMap.put(context.getJobID(), orc.getData());
            }
        });
        
        removeButton.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                List<JobResource> selResources = orc.getSelectedResources();
                orc.removeData(selResources);
                imposSubmitMap.remove(Integer.valueOf(context.getJobID()));
                imposSubmitMap.put(context.getJobID(), orc.getData());
            }
        });
    }
    
    /**
     * 正反面组合预览
     */
    private void compositePreview() {
        // Passes the input list's selected resources to the front-and-back preview.
        List<JobResource> selectedResList = irc.getSelectedResources();
        SigCompositePreview.frontBackPreview(selectedResList);
    }
    
    @Override
    protected void setContextMenuState() {
        super.setContextMenuState();
        // Enabled only when a resource is selected and the current list has exactly two selected,
        // such as a front and back pair.
        compositePreviewMI.setEnabled(selJobResource != null && 
                getCurrentResourceContainer().getSelectedResources().size() == 2);
    }
    
    @Override
    public void updateData() {
        if (context != null) {
            irc.setContext(context);  
            // Only the input list is refreshed, without the INI detail update that setData
            // performs and without touching the output list.
            irc.updateData(SurfaceDataManager.getImposData(context));
        }
        else {
             irc.setData(null);
        }
    }
}
