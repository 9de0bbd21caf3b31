/*
 * Preview-capable view with an output resource list beside an image preview and no input list, so
 * its input menu handler does nothing. setData fills the output list from ResourceDataManager for
 * the current context, or clears it when there is no context. The popup gets six items after the
 * superclass builds it, and setOutputContextMenuState sets them from the selected resource,
 * licence flags and share-node status.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;

public class ComposerResView extends PreviewableResView {
    private static final long serialVersionUID = 4473764092188838083L;

    protected HorMultiSplitPane splitPane;

    public ComposerResView(ResourceViewContext ctx) {
        super(ctx);
    }

    @Override
    public void initComponent() {
        imgPane = new ImagePanel();
        splitPane = new HorMultiSplitPane();
        splitPane.add(osp, 1.0f, 0);
        splitPane.add(imgPane, 1.0f, 1);
        add(splitPane, BorderLayout.CENTER);

        orc = new ResourceList(true);
        // osp is already in the split pane, so setting its viewport here still shows the list.
        osp.setViewportView(orc.getComponent());
    }

    @Override
    public void setData() {
        if (context != null) {
            orc.setData(ResourceDataManager.getOutputData(context));
        } else {
            // Without a context the list gets null data instead of keeping stale entries.
            orc.setData(null);
        }
    }

    @Override
    protected void extendsPopupMenu() {
        createPopupMenuItem_preview();
    }

    private void addPopupMenu() {
        popupMenu.add(infoMenuItem);
        popupMenu.add(previewMenuItem);
        popupMenu.add(copyMenuItem);
        popupMenu.add(deleteMenuItem);
        popupMenu.add(emptyMI);
        popupMenu.add(refreshMI);
    }

    @Override
    protected void createPopupMenu() {
        super.createPopupMenu();
        addPopupMenu();
    }

    /**
     * Left empty because this view has only the output list.
     */
    @Override
    protected void setInputContextMenuState() {
    }

    @Override
    protected void setOutputContextMenuState() {
        // Unlike the list-based checks elsewhere, most enabling here depends only on whether a
        // resource is selected.
        boolean hasJob = selJobResource != null;
        boolean isVisible = selJobResource == null ? false : selJobResource.getType() != JobResourceType.PDFM;
        boolean isLeafVisible = selJobResource == null ? false : selJobResource.getType() != JobResourceType.PDFPage;
        infoMenuItem.setText(param.getResourceString("job.JobWorkplace.ImposPageInfo"));
        infoMenuItem.setEnabled(hasJob);
        previewMenuItem.setEnabled(hasJob);
        deleteMenuItem.setEnabled(hasJob);

        infoMenuItem.setVisible(isVisible);
        // Mark uses the same rule as info and preview here: hidden only for no selection or a
        // PDFM.
        markMI.setVisible(isVisible);
        previewMenuItem.setVisible(isVisible);
        boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
        pageRplMenu.setVisible(canRepl);

        downMI.setVisible(isLeafVisible);
        submitMenuItem.setVisible(isLeafVisible);
        copyMenuItem.setVisible(isLeafVisible);
        deleteMenuItem.setVisible(isLeafVisible);
        // Copy is enabled by the output list's selection count, independent of selJobResource.
        copyMenuItem.setEnabled(orc.getSelectedResources().size() > 0);

        // The flag holds isShareNode() directly; a share node hides sorting, page replacement,
        // delete and empty.
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode) {
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }
    }

}
