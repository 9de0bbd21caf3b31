/*
 * Draws each node of a PDF resource tree as a numbered name with a composite icon of thumbnail,
 * color mode and status. Numbers run over leaves across the whole tree. A standalone PDF or a page
 * takes one number, and a multi-part parent shows the range of its pages. One CompoundIcon
 * instance is refilled for every cell, and icons are built only once a resource's details are
 * loaded. The renderer also watches the simplify and thumbnail settings, refreshes the tree UI
 * when they change, and leaves backgrounds unpainted unless a row is selected.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.icon.CompoundIcon;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.PageFlags;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

public class PDFTreeCellRenderer extends DefaultResTreeCellRender {

    private static final long serialVersionUID = 1927797405253666309L;

    private static SystemParam param = SystemParam.getInstance();
    /**
     * Empty label returned for the root node, so the root draws nothing.
     */
    private static JLabel ROOT = new JLabel();

    /**
     * Shared by all cells, so each getIcon call overwrites its fields before the icon is painted.
     */
    private CompoundIcon compoundIcon = new CompoundIcon();

    /**
     * Settings last seen, compared in updateTreeUI to detect a change.
     */
    private boolean simplifyDisplay = param.isSimplifyDisplay();
    private boolean showThumbnail = param.showThumbnail();
    private boolean showStatus = true;

    public PDFTreeCellRenderer() {
        this(true);
    }

    public PDFTreeCellRenderer(boolean showStatus) {
        this.showStatus = showStatus;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        Icon icon = null;
        String text = null;

        if (tree.getModel().getRoot() == value) {
            return ROOT;
        } else if (value instanceof PDFJobResource) {
            final PDFJobResource jr = (PDFJobResource) value;
            // Replaced pages are drawn in magenta, their replaced originals in blue, and all
            // others in black.
            this.textNonSelectionColor = getTextNonSelectionColor(jr);
            text = getDisplayName(tree, jr);

            // Until details are loaded, the cell shows the resource ID and no icon.
            if (jr.isUpdatedDetail()) {
                icon = getIcon(tree, jr, row);
                updateTreeUI(tree);
            }
        }
        // The text is passed on instead of the resource, so the base renderer displays the
        // numbered name.
        super.getTreeCellRendererComponent(tree, text, sel, expanded, leaf, row, hasFocus);
        setOpaque(false);
        setToolTipText(JobResourceUtil.getDisplayToolTipText(value, text));
        setIcon(icon);
        return this;
    }

    private void updateTreeUI(final JTree tree) {
        // update ui.
        boolean newSimplifyDisplay = param.isSimplifyDisplay();
        boolean newShowThumbnail = param.showThumbnail();
        // Only a change triggers a refresh. updateUI rebuilds the tree's UI delegate, and it is
        // queued on the event thread rather than run inside the rendering call.
        if ((newSimplifyDisplay != simplifyDisplay) || (newShowThumbnail != showThumbnail)) {
            showThumbnail = newShowThumbnail;
            simplifyDisplay = newSimplifyDisplay;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    tree.updateUI();
                }
            });
        }
    }

    private Icon getIcon(final JTree tree, final JobResource jr, final int row) {
        Icon icon = null;

        // Status is set on every call because the icon object is shared between cells.
        compoundIcon.statusIcon = showStatus ? jr.getStatusIcon() : null;
        compoundIcon.colorIcon = null;
        switch (jr.getType()) {
        case PDFS:
        case PDFPage:
            if (param.showThumbnail()) {
                if (jr instanceof PDFJobResource) {
                    PDFJobResource rs = (PDFJobResource) jr;
                    // Rows nearer the top get a larger value. For example, row 0 gives 5000 and
                    // row 10 gives 4990.
                    int priority = (5000 - row);
                    compoundIcon.jobResIcon = rs.getIcon(this, priority);
                } else {
                    compoundIcon.jobResIcon = jr.getIcon();
                }
                compoundIcon.colorIcon = JobResourceUtil.getColorIcon(((DefaultJobResource) jr).getColorMode());
                compoundIcon.creepIcon = null;
            } else {
                compoundIcon.jobResIcon = null;
                compoundIcon.colorIcon = null;
            }
            // A finished parent overrides the child's own status with the finished icon.
            if (showStatus) {
                JobResource parent = ((ResourceTreeModel) tree.getModel()).getParentNode(jr);
                if ((parent instanceof PDFJobResource) && (((PDFJobResource) parent).getStatus() == JobResourceStatus.FINISH)) {
                    compoundIcon.statusIcon = JobResourceStatus.FINISH.getStatusIcon();
                }
            }
            break;
        case PDFM:
            compoundIcon.jobResIcon = null;
            if (showStatus) {
                // 更新分组状态
                boolean isAllFinished = true;
                List<JobResource> children = ((ResourceTreeModel) tree.getModel()).getChildren(jr);
                for (JobResource jobResource : children) {
                    if (((PDFJobResource) jobResource).getStatus() != JobResourceStatus.FINISH) {
                        isAllFinished = false;
                        break;
                    }
                }
                if (isAllFinished) {
                    compoundIcon.statusIcon = JobResourceStatus.FINISH.getStatusIcon();
                }
            }
            break;
        default:
            // Other types get an empty composite icon.
            compoundIcon.jobResIcon = null;
            compoundIcon.statusIcon = null;
            compoundIcon.colorIcon = null;
            compoundIcon.creepIcon = null;
        }
        icon = compoundIcon;
        return icon;
    }

    /**
     * The tree must be a PDFResourceContainer, because it is cast to one.
     */
    private static String getDisplayName(JTree tree, final JobResource jr) {
        String text = "";
        if (jr.isUpdatedDetail()) {
            text = JobResourceUtil.getDisplayName(jr);
        } else {
            text = jr.getId();
        }
        // 增加序号
        int index = 0;
        int indexSub = 0; // 子节点的编号
        ResourceTreeModel model = (ResourceTreeModel) ((PDFResourceContainer) tree).getModel();
        if (jr.getType() != JobResourceType.PDFS) {
            if (jr.getType() == JobResourceType.PDFPage) {
                int preCount = 0; // 当前编号之前的叶子节点总个数。
                // Example: the root holds PDFS a, PDFM b with three pages, and PDFS c. The second
                // page of b has indexSub 1, b has root index 1, and one leaf precedes b, so the
                // page shows "3. name".
                indexSub = model.getIndexOfChild(jr.getParent(), jr); // 在父节点下的编号
                // A page without a parent uses index 0, so no leaves are counted before it.
                index = jr.getParent() == null ? 0 : model.getIndexOfChild(model.getRoot(), jr.getParent());
                preCount = getCountOfPreTreeNode(model, index);
                text = (preCount + indexSub + 1) + ". " + text;
            } else if (jr.getType() == JobResourceType.PDFM) {
                int preCount = 0; // 当前编号之前的叶子节点总个数。
                // For b, preCount 1 and count 3 give "2-4.name", with no space after the dot.
                index = model.getIndexOfChild(model.getRoot(), jr); // 在主节点上的编号
                int count = model.getChildCount(jr); // 节点下包括的叶子节点个数
                preCount = getCountOfPreTreeNode(model, index);
                text = (preCount + 1) + "-" + (preCount + count) + "." + text;
            }
        } else {
            int preCount = 0; // 当前编号之前的叶子节点总个数。
            // For c at root index 2, preCount is 1 + 3 = 4, which gives "5. name".
            index = model.getIndexOfChild(model.getRoot(), jr); // 在主节点上的编号
            preCount = getCountOfPreTreeNode(model, index);
            text = (preCount + 1) + ". " + text;
        }
        return text;
    }

    private static Color getTextNonSelectionColor(PDFJobResource jr) {
        if (jr.getPageFlags() == PageFlags.Replaced) {
            return Color.MAGENTA;
        } else if (jr.getPageFlags() == PageFlags.ReplacedOrigin) {
            return Color.BLUE;
        }
        return Color.BLACK;
    }

    /**
     * Sums the leaves in the first index root children. A PDFS counts as one, and any other node
     * counts as its number of children.
     */
    private static int getCountOfPreTreeNode(ResourceTreeModel model, int index) {
        int preCount = 0;
        for (int i = index; i > 0; i--) {
            JobResource jr = model.getChild(model.getRoot(), i - 1); // 第index个是第index+1主节点
            if (jr.getType() == JobResourceType.PDFS) {
                preCount += 1;
            } else {
                preCount += model.getChildCount(model.getChild(model.getRoot(), i - 1));
            }
        }
        return preCount;
    }

    @Override
    public Color getBackgroundSelectionColor() {
        // Paints the selection color only on a selected row, and otherwise fills no background.
        if (selected) {
            return super.getBackgroundSelectionColor();
        }
        return null;
    }

    @Override
    public Color getBackgroundNonSelectionColor() {
        // Returning null here and in getBackground, together with setOpaque(false), leaves the
        // tree's own background visible behind the cell.
        return null;
    }

    @Override
    public Color getBackground() {
        return null;
    }
}
