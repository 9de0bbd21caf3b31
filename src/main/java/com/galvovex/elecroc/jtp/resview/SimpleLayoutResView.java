/*
 * Shows input and output job resources as two lists side by side in a horizontal split pane, and
 * drives a right-click menu whose items are shown, hidden, enabled or disabled by which list is
 * active, what is selected, the system licences and whether the node is shared. Each context-menu
 * state method resets the menus, applies the common state from the active list (chosen by
 * inInputContainer) and from selJobResource, then sets its own list-specific items.
 * createPopupMenu lets the superclass build its menu first, then appends the items in a fixed
 * order.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.util.Iterator;
import java.util.List;

public class SimpleLayoutResView extends BasicLocalResView {

    protected HorMultiSplitPane splitPane;

    // ///////////////////////////////////////////////////////////////
    // Construction
    // ///////////////////////////////////////////////////////////////
    public SimpleLayoutResView(ResourceViewContext ctx) {
        super(ctx);
    }

    // ///////////////////////////////////////////////////////////////
    // Override
    // ///////////////////////////////////////////////////////////////
    public void initComponent() {
        // Both lists must exist before their components are placed in the scroll panes below.
        splitPane = new HorMultiSplitPane();
        irc = new ResourceList();
        orc = new ResourceList();

        isp.setViewportView(irc.getComponent());
        osp.setViewportView(orc.getComponent());

        // Both panes get the same 1.0F value; input takes index 0 and output index 1.
        splitPane.add(isp, 1.0F, 0);
        splitPane.add(osp, 1.0F, 1);

        add(splitPane, "Center");
    }

    protected void setInputContextMenuState() {

        // Order matters because later calls win: the common state sets pageRplMenu visibility from
        // the licences, and the next lines force it visible again.
        resetMenus();
        setCommonMenuState();//设置基本菜单键

        pageRplMenu.setVisible(true);
        
        pasteMenuItem.setVisible(true);
        pasteToMenuItem.setVisible(true);
        // Paste items are shown in the input list but usable only when the clipboard reports
        // something pasteable.
        pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
        pasteToMenuItem.setEnabled(JobClipboard.getInstance().canPaste());

        submitMenuItem.setVisible(true);

        // Emptying is allowed only when the input list holds at least one element.
        emptyMI.setEnabled(irc.elementCount() > 0);

        boolean b = irc.getSelectedResources().size() > 0;
        addToRplPageAMenuItem.setEnabled(b);
        addToRplPageBMenuItem.setEnabled(b);

        // 只有选中两个资源时才能预览比较
        previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);

        // The PDF compare menu needs both the licence and a comparable current resource.
        pdfCmpMenu.setVisible(SystemParam.isPdfCompareLicenced() && PDFCompareDialog.isComparable(selJobResource));
        
        // 共享节点下隐藏修改类菜单
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode) {
        	sortMenu.setVisible(false);
        	pageRplMenu.setVisible(false);
        	deleteMenuItem.setVisible(false);
        	emptyMI.setVisible(false);
		}

    }

    protected void setOutputContextMenuState() {
        resetMenus();
        setCommonMenuState();
        pageRplMenu.setVisible(true);
        // The output list never offers paste or submit.
        pasteMenuItem.setVisible(false);
        pasteMenuItem.setEnabled(false);
        pasteToMenuItem.setVisible(false);
        pasteToMenuItem.setEnabled(false);
        submitMenuItem.setVisible(false);

        emptyMI.setEnabled(orc.elementCount() > 0);

        boolean b = orc.getSelectedResources().size() > 0;
        addToRplPageAMenuItem.setEnabled(b);
        addToRplPageBMenuItem.setEnabled(b);

        // 只有选中两个资源时才能预览比较
        previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() == 2);

        pdfCmpMenu.setVisible(SystemParam.isPdfCompareLicenced() && PDFCompareDialog.isComparable(selJobResource));
        
        // 共享节点下隐藏修改类菜单
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode) {
        	sortMenu.setVisible(false);
        	pageRplMenu.setVisible(false);
        	deleteMenuItem.setVisible(false);
        	emptyMI.setVisible(false);
		}
    }

    // 输入区与输出区共同的菜单状态
    private void setCommonMenuState() {
        // b is true when the active list has at least one selected resource and gates most
        // enablement below.
        boolean b = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;
        // Short-circuiting means selJobResource is read only when something is selected; down
        // hides copy, delete, submit and download for a PDFPage selection.
        boolean down = b && selJobResource.getType() != JobResourceType.PDFPage;
        // 只有PDFS资源支持标识
        boolean isMark = (selJobResource != null && selJobResource.getType() == JobResourceType.PDFS);

        // Info and preview are hidden when the selected resource is PDFM.
        boolean isRootVisible = b && selJobResource.getType() != JobResourceType.PDFM;

        boolean empty = inInputContainer ? irc.getData().size() > 0 : orc.getData().size() > 0;
        // 有数据时才允许排序
        List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
        // Sorting is enabled only for a non-null, non-empty list: a null list gives false, and
        // three items give true.
        empty = data == null ? false : (!data.isEmpty()) ? true : false;

        sortMenu.setEnabled(empty);
        byTypeMenuItem.setVisible(false);

        infoMenuItem.setVisible(isRootVisible);
        // The info item's label is loaded from the resource bundle on every refresh.
        infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
        infoMenuItem.setEnabled(b);

        submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);

        copyMenuItem.setEnabled(inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0);
        deleteMenuItem.setEnabled(b);

        previewMenuItem.setVisible(isRootVisible);
        markMI.setVisible(isMark);
        pageRplMenu.setVisible((SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced()));
        copyMenuItem.setVisible(down);
        deleteMenuItem.setVisible(down);
        submitMenuItem.setVisible(down);
        downMI.setVisible(down);
        previewMenuItem.setEnabled(b);
        markMI.setEnabled(b);
        downMI.setEnabled(b);
        pageRplMenu.setEnabled(b);
        pdfCmpMenu.setEnabled(b);

        // 选中资源中含有PDFM时禁用合版菜单
        data = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
        empty = false;
        if (!data.isEmpty()) {
            for (JobResource res : data) {
                if (res.getType() == JobResourceType.PDFM) {
                    empty = true;
                    break;
                }
            }
        } // end if
        oddMenu.setEnabled(!empty);
    }

    protected void createPopupMenu() {
        // The superclass popup is built first, then this view's items are appended.
        super.createPopupMenu();
        addPopupMenu();
    }

    protected void extendsPopupMenu() {
        createPopupMenuItem_down();
        createPopupMenuItem_mark();
        createPopupMenuItem_preview();
    }

    protected void addPopupMenu() {
        // The order of these add calls is the order the items appear in the popup.
        popupMenu.add(infoMenuItem);
        popupMenu.add(submitMenuItem);
        popupMenu.add(previewMenuItem);
        popupMenu.add(markMI);
        popupMenu.add(downMI);
        popupMenu.add(copyMenuItem);
        popupMenu.add(pasteMenuItem);
        popupMenu.add(pasteToMenuItem);
        popupMenu.add(pdfCmpMenu);
        popupMenu.add(pageRplMenu);
        popupMenu.add(deleteMenuItem);
        popupMenu.add(emptyMI);
        popupMenu.add(sortMenu);
        popupMenu.add(oddMenu);
        popupMenu.add(refreshMI);
    }
}
