/*
 * Shows a job's PDF page resources in an input list and lets the user move selected pages into an
 * output list, which is kept per job in pdfSubmitMap. setData and updateData load the input list
 * from PDFPageDataManager for the current context, and setData also restores the output list from
 * the job's map entry. The add and remove buttons edit the output list and then write its data
 * back to the map, keeping the map and the list in step. The stamp menu item is created in
 * createPopupMenu and wired in eventHandler, so createPopupMenu must run first.
 */
package com.galvovex.elecroc.resource.view.global;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * PDF全局资源视图，包括PDF文件和输出页面列表
 */
public class PdfGlobalResView extends BasicGlobalResView {
    
    private static final long serialVersionUID = -4215915408016588643L;

    /**
     * 组合预览弹出菜单项
     */
    protected JMenuItem compositePreviewMI;
    
    /**
     * 印章菜单
     */
    protected JMenuItem stampMenuItem;
    
    /**
     * 数字预览模块
     */
    protected NumberPreviewer numberPreviewer = NumberPreviewer.getInstance();
    
    /**
     * 全局资源初始化时传入上下文资源信息。
     * 
     * @param ctx 上下文信息
     */
    public PdfGlobalResView(ResourceViewContext ctx) {
        super(ctx);
    }
    
    @Override
    public void initComponent() {
        super.initComponent();
        // irc is the input list shown in isp and orc the output list shown in osp; setData,
        // updateData and the button handlers all assume both exist, so this must run before them.
        irc = new ResourceList(false);
        orc = new ResourceList(false, true, false);
        isp.setViewportView(irc.getComponent());
        osp.setViewportView(orc.getComponent());
        
        rightPanel.add(osp, BorderLayout.CENTER);
        rightPanel.add(btnPane, BorderLayout.WEST);
        
        splitPane.add(isp, 1.0f, 0);
        splitPane.add(imgPane, 1.0f, 1);
        add(splitPane, BorderLayout.CENTER);
    }


    @Override
    public void setData() {
        // 1 表示PDF视图
        pdfOrSurfaceView = 1;
        if(context != null) {
            irc.setContext(context);            
            List<JobResource> dataJobResources = PDFPageDataManager.getPDFData(context);
            // The output list is restored from the job's entry in pdfSubmitMap; a job with no
            // entry yields null, the same value the else branch uses to empty a list.
            irc.setData(dataJobResources);
            //获取pdf输出资源
            orc.setData(pdfSubmitMap.get(context.getJobID()));
        }
        else {
             // Both the input and the output lists are cleared here.
             irc.setData(null);
             orc.setData(null);
        }
        
        // Runs on both branches, so the number previewer is pointed at this view's output list
        // even when there is no context.
        numberPreviewer.setOrc(orc);
    }

    @Override
    public void createPopupMenu() {
        super.createPopupMenu();
        infoMenuItem.setText(SystemParam.getInstance().getResourceString("job.JobWorkplace.PDFPageInfo"));
        // Assigned only here, so eventHandler can attach its stamp listener only after
        // createPopupMenu has run.
        stampMenuItem = new JMenuItem(param.getString("job.JobWorkplace.Stamp",
                "Stamp"));
    }

    @Override
    public void addInputPopupMenu() {
        popupMenu.removeAll();
        popupMenu.add(infoMenuItem);
        popupMenu.add(previewMenuItem);
        popupMenu.add(markMI);
        popupMenu.add(downMI);
        popupMenu.add(copyMenuItem);
        popupMenu.add(deleteMenuItem);
        sortMenu.add(byNameMenuItem);
        sortMenu.add(byTypeMenuItem);
        sortMenu.add(byTimeMenuItem);
        popupMenu.add(sortMenu);
        
        // The stamp entry is shown only under a Chinese locale, but its listener is attached
        // either way.
        if(SystemParam.getInstance().isChineseLocale()) {
            popupMenu.add(stampMenuItem);
        }
        popupMenu.add(rotateMenu);
        popupMenu.add(refreshMI);
        popupMenu.add(emptyMI);
    }

    @Override
    public void addOutputPopupMenu() {
        // The sort items added by addInputPopupMenu are removed here, so the output list's menu
        // offers no sorting.
        sortMenu.removeAll();
        popupMenu.removeAll();
        popupMenu.add(infoMenuItem);
        popupMenu.add(previewMenuItem);
        
        popupMenu.add(deleteMenuItem);
        popupMenu.add(emptyMI);
        popupMenu.add(rotateMenu);
    }
    
    @Override
    public void updateData() {
        if (context != null) {
            irc.setContext(context);  
            // Unlike setData, this refreshes only the input list and leaves the output list and
            // the previewer as they are.
            irc.updateData(PDFPageDataManager.getPDFData(context));
        }
        else {
             irc.setData(null);
        }
    }
    
    @Override
    public void eventHandler() {
        super.eventHandler();
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                List<JobResource> selResources = irc.getSelectedResources();
                orc.addData(selResources);
                // Removing and re-putting the entry replaces the job's saved output with the
                // list's current data, so the next setData restores this list.
                pdfSubmitMap.remove(Integer.valueOf(context.getJobID()));
                pdfSubmitMap.put(context.getJobID(), orc.getData());
            }
        });
        
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                List<JobResource> selResources = orc.getSelectedResources();
                orc.removeData(selResources);
                pdfSubmitMap.remove(Integer.valueOf(context.getJobID()));
                pdfSubmitMap.put(context.getJobID(), orc.getData());
            }
        });
        
        stampMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stampTool();
            }
        });
    }
}
