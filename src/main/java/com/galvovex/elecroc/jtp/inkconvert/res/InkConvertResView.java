/*
 * Shows input and output PDF resource containers beside an image panel, with a right-click menu
 * whose items depend on the active container and the selection. initComponent builds the
 * three-pane layout and an extra Update Preview item. That item sends the selected PDF resource to
 * a server page to generate a preview, then refreshes the view. Each context-menu state method
 * rebuilds the popup, applies selection-based defaults in setCommonMenuState and calls resetMenus
 * before applying its own overrides, so later steps win over earlier ones. The methods share the
 * inherited selJobResource, inInputContainer, irc and orc state.
 */
package com.galvovex.elecroc.jtp.inkconvert.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.PreviewableResView;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * 取色间分色
 * 新增预览功能
 */
public class InkConvertResView extends PreviewableResView {
    protected HorMultiSplitPane splitPane;

    protected JMenuItem updatePreview;

    public InkConvertResView(ResourceViewContext ctx) {
        super(ctx);
    }

    /**
     * Must run before the menu-state methods, which read updatePreview, irc and orc. isp and osp
     * come from the base view and only get their viewports set here.
     */
    public void initComponent() {
        updatePreview = new JMenuItem(param
                .getString("page.updatePreview",
                        "Update Preview"));
        updatePreview.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Window owner = UIUtil.windowForEvent(e);
                // refreshResource runs after the request whether it succeeded or not, because
                // updatePreview reports I/O failures in a dialog instead of throwing them.
                updatePreview(owner);
                refreshResource();
            }
        });

        // The panes go in with the same weight 1.0 at positions 0, 1 and 2: the input list, the
        // output list, then the image panel.
        splitPane = new HorMultiSplitPane();
        imgPane = new ImagePanel();
        irc = new PDFResourceContainer();
        orc = new PDFResourceContainer();
        isp.setViewportView(irc.getComponent());
        osp.setViewportView(orc.getComponent());
        splitPane.add(isp, 1.0f, 0);
        splitPane.add(osp, 1.0f, 1);
        splitPane.add(imgPane, 1.0f, 2);
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * 更新生成最新预览图
     *
     * @param owner
     */
    private void updatePreview(Window owner) {
        // A null selection or any resource that is not a PDFJobResource fails this check, so the
        // item silently does nothing.
        if (!(selJobResource instanceof PDFJobResource)) {
            return;
        }
        String aspFile = null;
        // A resource without a parent is named by its own name; otherwise the parent's name is
        // used. Path and name are joined with a backslash, e.g. path "D:\job", name "a.pdf" and
        // page 3 give pdfFileName "D:\job\a.pdf" (URL-encoded) and pageNumber 3.
        if (selJobResource.getParent() == null) {
            aspFile = "/elecroc/local.aspx?act=generatePreview&pdfFileName="
                    + Coder.encodeUTF8(selJobResource.getPath() + "\\" + selJobResource.getName()) + "&pageNumber="
                    + ((PDFJobResource) selJobResource).getPageNo();
        } else {
            aspFile = "/elecroc/local.aspx?act=generatePreview&pdfFileName="
                    + Coder.encodeUTF8(selJobResource.getPath() + "\\" + selJobResource.getParent().getName()) + "&pageNumber="
                    + ((PDFJobResource) selJobResource).getPageNo();

        }
        BufferedReader br = null;
        try {
            URL url = param.getURL(aspFile);
            br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
            // Only the first line of the reply is read. A null from an empty reply, or any text
            // other than true in any letter case, ends without a dialog.
            String read = br.readLine();

            if ("true".equalsIgnoreCase(read)) {
                JOptionPane.showMessageDialog(owner,
                        param.getString("page.processSucess",
                                "Process Success !"));
            }
            br.close();
        } catch (IOException e1) {
            // The error is printed and the user is shown a message.
            e1.printStackTrace();
            JOptionPane.showMessageDialog(owner,
                    param.getString("page.processFail",
                            "Process Failed !"),
                    null, JOptionPane.ERROR_MESSAGE);
        } finally {
            IOStreamUtil.close(br);
        }

    }

    /**
     * Order matters: the popup is rebuilt, the shared defaults are applied and resetMenus is
     * called before the input-specific settings below, which override them. For example,
     * pageRplMenu is forced visible here even when setCommonMenuState hid it for lack of a
     * license.
     */
    protected void setInputContextMenuState() {
        addInputPopupMenu();
        setCommonMenuState();
        resetMenus();
        pageRplMenu.setVisible(true);
        //只要选中元素个数大于零，则提交任务按钮有效
        submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
        //剪贴板中存在已复制的元素，才表示可以执行粒贴动作
        pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
        pasteToMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
        // Preview comparison needs exactly two selected input resources; one or three leave it
        // disabled.
        previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);
        emptyMI.setEnabled(irc.elementCount() > 0);
        pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
        // When the node's isShareNode() returns true, sort, page replace, delete and empty are
        // hidden, overriding the visibility set above.
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode) {
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }
    }

    protected void setOutputContextMenuState() {
        addOutputPopupMenu();
        setCommonMenuState();
        resetMenus();
        pageRplMenu.setVisible(true);
        // For the output container both paste items are disabled whatever the clipboard holds, and
        // only this menu shows Update Preview.
        previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() == 2);
        pasteMenuItem.setEnabled(false);
        pasteToMenuItem.setEnabled(false);
        pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode) {
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }
        updatePreview.setVisible(true);
    }

    private void addInputPopupMenu() {
        // removeAll comes first because this runs each time the input menu state is set and would
        // otherwise append duplicate items. The add order is the display order.
        popupMenu.removeAll();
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
        // Removing the by-type sort item again on later calls does nothing once it is gone,
        // because Swing ignores removal of a component that is not a child.
        sortMenu.remove(byTypeMenuItem);
        popupMenu.add(oddMenu);
        popupMenu.add(refreshMI);
    }

    private void addOutputPopupMenu() {
        // Unlike the input menu, this one has no submit or paste items and ends with Update
        // Preview.
        popupMenu.removeAll();
        popupMenu.add(infoMenuItem);
        popupMenu.add(previewMenuItem);
        popupMenu.add(markMI);
        popupMenu.add(downMI);
        popupMenu.add(copyMenuItem);
        popupMenu.add(pdfCmpMenu);
        popupMenu.add(pageRplMenu);
        popupMenu.add(deleteMenuItem);
        popupMenu.add(emptyMI);
        popupMenu.add(sortMenu);
        popupMenu.add(oddMenu);
        sortMenu.remove(byTypeMenuItem);
        popupMenu.add(refreshMI);
        popupMenu.add(updatePreview);
    }

    private void setCommonMenuState() {
        infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
        // hasSelection is judged on the active container only. Each later selJobResource.getType()
        // call sits behind it with &&, so the type is read only when something is selected.
        boolean hasSelection = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;
        // Example: with a PDFS selected, down, isRootVisible and isMark are all true. With a
        // PDFPage, info and preview show but delete, submit and downMI stay hidden. With a PDFM,
        // info and preview are hidden.
        boolean down = hasSelection && selJobResource.getType() != JobResourceType.PDFPage;

        boolean isRootVisible = hasSelection && selJobResource.getType() != JobResourceType.PDFM;
        boolean isMark = hasSelection && selJobResource.getType() == JobResourceType.PDFS;
        infoMenuItem.setVisible(isRootVisible);
        previewMenuItem.setVisible(isRootVisible);
        markMI.setVisible(isMark);
        // Page replace is visible under either the page-replace or the PDF-compare license; the
        // menu-state callers may override this afterwards.
        boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
        pageRplMenu.setVisible(canRepl);
        copyMenuItem.setVisible(true);
        deleteMenuItem.setVisible(down);
        submitMenuItem.setVisible(down);
        downMI.setVisible(down);
        infoMenuItem.setEnabled(hasSelection);
        deleteMenuItem.setEnabled(hasSelection);
        previewMenuItem.setEnabled(hasSelection);
        markMI.setEnabled(hasSelection);
        downMI.setEnabled(hasSelection);
        pageRplMenu.setEnabled(hasSelection);
        //复制是否有效，由选中图元决定
        int count = inInputContainer ? irc.getSelectedResources().size() : orc.getSelectedResources().size();
        copyMenuItem.setEnabled(count > 0);
        //排序是否有效，由当前区域图元决定
        count = inInputContainer ? irc.getData().size() : orc.getData().size();
        sortMenu.setEnabled(count > 0);
        //单双页合并，选中元素中不能有合并过的
        List<JobResource> data = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
        boolean hasMul = false;
        // An empty selection leaves hasMul false, so oddMenu is enabled even with nothing
        // selected. Any single PDFM among the selection disables it.
        if (!data.isEmpty()) {
            for (JobResource jobResource : data) {
                if (jobResource.getType() == JobResourceType.PDFM) {
                    hasMul = true;
                    break;
                }
            }
        }
        oddMenu.setEnabled(!hasMul);
    }

    @Override
    protected void extendsPopupMenu() {
        createPopupMenuItem_down();
        createPopupMenuItem_mark();
        createPopupMenuItem_preview();
        //PDF对比菜单，应在"菜单设置方法"中控制PDF对比菜单的可见性问题
    }
}
