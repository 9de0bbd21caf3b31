/*
 * Handles dragging front/back groups out of a FrontBackGroupList, and dropping job-resource pages
 * from the match-resource list into it. An export wraps the list's selected groups in a
 * FrontBackTransferable and shows the shared drag icon window. A drop needs more than one
 * resource, and after it succeeds the handler sets the DROPTARGET_FRONTBACK client property on the
 * match list to tell that side. In the other direction, when the export ends, the source list's
 * DROPTARGET_MATCH property decides whether the dragged groups are removed from it. That property
 * is reset to false each time an export ends.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.editor.dnd.DragIconWindow;
import com.galvovex.ganging.editor.dnd.JobResourceTransferable;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class FrontBackTransferHandler extends TransferHandler {

    private static final long serialVersionUID = -7563587133548930397L;

    /**
     * 待匹配资源列表控件
     */
    private MatchResourceView.MatchResourceList sourceComponent;

    /**
     * Client-property key on the group list. A true value means the groups were dropped on the
     * match-resource list and must be removed here when the export ends.
     */
    public static String DROPTARGET_MATCH = "DropTarget.IsMatchResourceList";

    public FrontBackTransferHandler(MatchResourceView.MatchResourceList sourceComponent) {
        this.sourceComponent = sourceComponent;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return TransferHandler.MOVE | TransferHandler.COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        if (c instanceof FrontBackGroupList) {
            FrontBackGroupList source = (FrontBackGroupList) c;
            FrontBackGroup[] groups = source.getSelectedData();
            // Without a selection, no drag starts.
            if (groups == null || groups.length < 1) {
                return null;
            }
            FrontBackTransferable transferable = new FrontBackTransferable(groups);
            // The drag icon window is shown as soon as the transferable exists; exportDone hides
            // it again.
            showDragGlassPane(transferable);
            return transferable;
        }
        return null;
    }

    private void showDragGlassPane(Transferable transferable) {
        DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
        iconWindow.showDragIcon(getVisualRepresentation(transferable));
    }

    @Override
    public Icon getVisualRepresentation(Transferable t) {
        if (t instanceof FrontBackTransferable) {
            FrontBackTransferable transfer = (FrontBackTransferable) t;
            return transfer.getDragIcon();
        }
        return null;
    }

    @Override
    public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
        if (comp instanceof FrontBackGroupList) {
            FrontBackGroupList target = (FrontBackGroupList) comp;
            return checkFrontBackGroupListCanImport(target, transferFlavors);
        }
        return false;
    }

    @Override
    public boolean importData(JComponent comp, Transferable transferable) {
        if (comp instanceof FrontBackGroupList) {
            FrontBackGroupList target = (FrontBackGroupList) comp;
            boolean b = importToFrontBackList(target, transferable);
            if (b) {
                // 告知源端，插入成功
                sourceComponent.putClientProperty(MatchResourceListTransferHandler.DROPTARGET_FRONTBACK, Boolean.TRUE);
            }
            return b;
        }
        return false;
    }

    @Override
    protected void exportDone(JComponent source, Transferable data, int action) {
        DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
        iconWindow.hideDragIcon();

        // A missing property counts as false.
        Boolean isMatch = (Boolean) source.getClientProperty(DROPTARGET_MATCH);
        boolean b = isMatch != null && isMatch;
        if (source instanceof FrontBackGroupList
                && b) {
            removeFromFrontBackList((FrontBackGroupList) source, data);
        } else {
            // When the drop went elsewhere or was cancelled, the groups stay in place and the
            // default handling runs.
            super.exportDone(source, data, action);
        }
        // The flag is reset so the next drag starts without a leftover drop result.
        source.putClientProperty(DROPTARGET_MATCH, Boolean.FALSE);
    }

    /**
     * 校验正反面分组列表是否可导入数据
     * @param target
     * @param transferFlavors
     */
    private boolean checkFrontBackGroupListCanImport(
            FrontBackGroupList target, DataFlavor[] transferFlavors) {
        for (DataFlavor transferFlavor : transferFlavors) {
            // The flavor must be the exact PDFPAGES_DATA_FLAVOR object. The check reads the match
            // list's current selection and needs at least two resources to pair.
            if (transferFlavor == JobResourceTransferable.PDFPAGES_DATA_FLAVOR) {
                JobResource[] ress = sourceComponent.getSelectedData();
                if (ress == null || ress.length < 2) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean importToFrontBackList(FrontBackGroupList target, Transferable transferable) {
        try {
            if (!transferable.isDataFlavorSupported(JobResourceTransferable.PDFPAGES_DATA_FLAVOR)) {
                return false;
            }

            JobResource[] data = (JobResource[]) transferable.getTransferData(JobResourceTransferable.PDFPAGES_DATA_FLAVOR);
            // The transferred array must also contain at least two resources; a single page cannot
            // form a front/back group.
            if (data == null || data.length <= 1) {
                return false;
            }

            target.importData(data);
            return true;
        } catch (UnsupportedFlavorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从正反面分组列表控件中移除分组
     * @param source
     * @param data
     */
    private void removeFromFrontBackList(FrontBackGroupList source, Transferable data) {
        try {
            // Groups are removed only if the data carries the front/back flavor. Otherwise the
            // list is left unchanged.
            if (data.isDataFlavorSupported(FrontBackTransferable.FRONTBACK_DATA_FLAVOR)) {
                FrontBackGroup[] groups
                        = (FrontBackGroup[]) data.getTransferData(FrontBackTransferable.FRONTBACK_DATA_FLAVOR);
                if (data == null || groups.length < 1) {
                    return;
                }
                source.removeData(groups);
            }
        } catch (UnsupportedFlavorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
