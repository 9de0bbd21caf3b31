/*
 * Popup-menu action that lists one entry per node. Each entry exports the store selected in the
 * resource view to that node. createActions asks PlatformUtil for the current job's nodes of type
 * 100, sorts them by node ID and wraps each in an ExportStoreAction. The list is built at
 * construction and rebuilt only by updateActions. Each entry confirms with the user and warns and
 * refreshes the StoreView when the store is empty. Otherwise it runs the import under a modal
 * progress window and reports success only when the import returns true.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ModalProgressWindow;
import com.galvovex.elecroc.common.util.ProgressWorker;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PlatformUtil;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.elecroc.store.model.StoreResource;
import com.galvovex.elecroc.store.ui.StoreResourceView;
import com.galvovex.elecroc.store.ui.StoreView;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 导出存储类弹出菜单Action，每个归并节点对应一个菜单项
 */
public class ExportStorePopupMenuAction extends PopupMenuAction {

    private static final long serialVersionUID = -8080280655631775874L;

    // 存储类视图
    private StoreResourceView resourceView;

    public ExportStorePopupMenuAction(StoreResourceView resourceView) {
        // The superclass is given an empty array first, and the real entries are installed after
        // resourceView has been assigned.
        super(new Action[0]);
        this.resourceView = resourceView;
        setActions(createActions());

        putValue(AbstractAction.NAME, "");
        putValue(AbstractAction.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/export.png"));
        putValue(AbstractAction.SHORT_DESCRIPTION, ActionItem.STORE_EXPORT.toString());
    }

    /**
     * 更新Actions
     */
    public void updateActions() {
        // Rebuilds every entry from the current node list, so the menu reflects nodes added or
        // removed since construction.
        setActions(createActions());
    }

    /**
     * 创建Actions
     */
    private List<Action> createActions() {
        List<Action> actionList = new ArrayList<Action>();
        // The same type value is both the query argument and the key read back from the returned
        // map.
        int jtpType = 100;
        Map<Integer, List<JtpNode>> nodeMap = PlatformUtil.getCurrentJobJtpNodeList(jtpType);
        // An empty map, a missing key or an empty node list all end in an empty action list,
        // leaving the menu with no entries.
        if (!nodeMap.isEmpty()) {
            List<JtpNode> jtpNodes = nodeMap.get(jtpType);
            if (jtpNodes != null && !jtpNodes.isEmpty()) {
                // Sorts the list obtained from the map in place, so entries appear in ascending
                // node-ID order.
                Collections.sort(jtpNodes, COMPARABLE);
                for (JtpNode node : jtpNodes) {
                    Action action = new ExportStoreAction(node);
                    actionList.add(action);
                }
                return actionList;
            }
        }
        return actionList;
    }

    /**
     * Orders nodes by ascending node ID, for example IDs 7, 3, 5 become 3, 5, 7. Equal IDs compare
     * as 0, and using < and > instead of subtraction avoids int overflow for IDs far apart.
     */
    private static final Comparator<JtpNode> COMPARABLE = new Comparator<JtpNode>() {
        @Override
        public int compare(JtpNode o1, JtpNode o2) {
            if (o1.getNodeID() > o2.getNodeID()) {
                return 1;
            } else if (o1.getNodeID() < o2.getNodeID()) {
                return -1;
            } else {
                return 0;
            }
        }
    };


    /**
     * 导出存储类Action
     */
    private class ExportStoreAction extends AbstractAction {

        private static final long serialVersionUID = 4965956150841366809L;

        // 归并节点
        private JtpNode jtpNode;

        public ExportStoreAction(JtpNode jtpNode) {
            // The entry text is the alias followed by the job node ID in brackets, for example
            // alias A with job node ID 12 gives A(12).
            super(jtpNode.getAlias() + "(" + jtpNode.getJobNodeID() + ")");

            this.jtpNode = jtpNode;
            int type = jtpNode.getJtpType();
            // Node availability only selects the icon variant; the entry stays enabled for
            // unavailable nodes as well.
            boolean enabled = jtpNode.getJtpStatus().isAvailable();
            Icon jtpIcon = JTPTypeIcons.getSmallIcon(type, enabled);
            putValue(AbstractAction.SMALL_ICON, jtpIcon);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // 获取事件源窗口
            final Window owner = UIUtil.windowForEvent(e);
            // 获取选择的存储类
            final Store store = resourceView.getSelectedStore();
            if (store == null) {
                return;
            }

            // 显示确认对话框
            int result = JOptionPane.showConfirmDialog(owner,
                    SystemParam.getInstance().getResourceString("store.export.confirm",
                            new String[]{store.getName(), jtpNode.getAlias()}),
                    SystemParam.getInstance().getResourceString("store.export"),
                    JOptionPane.OK_CANCEL_OPTION);
            if (result == JOptionPane.OK_OPTION) {
                // 存储类下包含的资源
                List<StoreResource> resourceList = store.getResources(false);
                if (resourceList.isEmpty()) {
                    JOptionPane.showMessageDialog(owner, SystemParam.getInstance().getResourceString(
                            "store.export.nulltip"), SystemParam.getInstance().getResourceString("store.export"),
                            JOptionPane.WARNING_MESSAGE);
                    // After the warning, the enclosing StoreView, if there is one, is refreshed
                    // before the export is abandoned.
                    StoreView storeView = (StoreView)SwingUtilities.getAncestorOfClass(StoreView.class, resourceView);
                    if (storeView != null) {
                        storeView.refresh(true);
                    }
                    return;
                }

                // A one-element array lets the background Runnable record the import result for
                // the completion Runnable, since captured locals must be final. It starts as true.
                final boolean[] success = new boolean[]{true};

                // The same modal window is handed both to ProgressWorker.execute and to the import
                // call.
                final ModalProgressWindow progressWindow = ProgressWorker.createModalProgressWindow(owner);

                // 显示进度条
                ProgressWorker.execute(progressWindow, owner,
                        SystemParam.getInstance().getResourceString("store.export.submittip",
                                new String[]{store.getName()}), new Runnable() {
                    @Override
                    public void run() {
                        // The target job is the store's own job, and the target node is the node
                        // this menu entry was built for.
                        int toJobID = store.getJobID();
                        int toNodeID = jtpNode.getNodeID();
                        List<JobResource> data = store.getJobResources(true);
                        // 存储类数据导出
                        success[0] = JobResourceUtil.importJobResourceToNormalizer(progressWindow, toJobID, toNodeID, data, true);
                        // 清除缓存
                        data.clear();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // When the import returns false, no message is shown here.
                        if(success[0]){
                            JOptionPane.showMessageDialog(owner, SystemParam.getInstance().getResourceString(
                                    "store.export.successtip"), SystemParam.getInstance().getResourceString("store.export"),
                                JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                });
            }
        }
    }
}
