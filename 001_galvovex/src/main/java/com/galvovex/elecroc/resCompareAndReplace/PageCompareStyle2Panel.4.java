/*
 * Shows two lists of job resources, side A and side B, for page comparison, and keeps them in
 * step. Each side can load its list from a store chosen in a combo box. A user chosen in a second
 * combo box filters what is loaded, and the loaded list is kept in a backup so the store toggle
 * buttons can swap it in for the side's normal data. Each combo rebuild raises skipSelectEvent
 * until the new selection is set. The compare buttons are enabled only when both sides hold data.
 * Up/down buttons and the move-to menu item move A and B together while relationFlag is true. A
 * right-click menu offers info, download, delete, sort, move and submit-to-node actions.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PlatformUtil;
import com.galvovex.elecroc.resource.view.OrderedResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.store.actions.StoredUserFilter;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.elecroc.store.model.StoreResource;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPanel;

public final class PageCompareStyle2Panel extends JPanel implements IPageCompare {
    private static final SystemParam param = SystemParam.getInstance();
    /**
     * When true, the two sides are linked: an up/down click on either side moves both containers,
     * and the move-to item receives true. It starts linked.
     */
    private boolean relationFlag = true;

    //资源容器
    private ResourceList resContainerA = new ResourceList();
    /**
     * Container for side B. The up/down buttons cast both containers to OrderedResourceContainer,
     * and the submit actions are bound to this one.
     */
    private ResourceList resContainerB = new ResourceList();
    private javax.swing.JPanel adjustPanelA;
    private javax.swing.JButton upButtonA;
    private javax.swing.JButton downButtonA;
    private javax.swing.JPanel adjustPanelB;
    private javax.swing.JButton upButtonB;
    private javax.swing.JButton downButtonB;
    private javax.swing.JToggleButton storeButton;
    private javax.swing.JToggleButton storeButton2;
    private com.galvovex.elecroc.common.widget.MoveableComboBoxModel<Store> storeBoxModel;
    private com.galvovex.elecroc.common.widget.MoveableComboBoxModel<String> userBoxModel;
    private com.galvovex.elecroc.common.widget.MoveableComboBoxModel<Store> storeBoxModel2;
    private com.galvovex.elecroc.common.widget.MoveableComboBoxModel<String> userBoxModel2;
    protected javax.swing.JButton difBtn;

    //按名称匹配,智能匹配,文件对比按钮
    protected javax.swing.JButton nameCompButton;
    protected javax.swing.JButton intellCompButton;
    protected javax.swing.JButton difButton;
    protected javax.swing.JPopupMenu filterMenu;
    private int currentOperatingObjectIndex;

    //popup menu item
    private javax.swing.JPopupMenu popupMenu; //弹出式菜单
    //信息,下载
    private javax.swing.JMenuItem infoMenuItem;
    private javax.swing.JMenuItem downloadMenuItem;
    //删除
    private javax.swing.JMenuItem excludeMenuItem;
    //删除全部
    private javax.swing.JMenuItem excludeAllMenuItem;
    //排序
    private javax.swing.JMenu sortMenu;
    private javax.swing.JMenuItem byNameMenuItem;
    private javax.swing.JMenuItem byTimeMenuItem;
    //移动到
    private javax.swing.JMenuItem moveToItem;
    private javax.swing.JMenu submitMenu;

    /**
     * Last resource list loaded from a store for side A, and below for side B. When a side's store
     * toggle is selected, this backup is used in place of dataAllA or dataAllB as that side's
     * data.
     */
    private List<JobResource> dataAllAStoreBackup = new ArrayList<JobResource>();
    private List<JobResource> dataAllBStoreBackup = new ArrayList<JobResource>();
    protected java.util.List<JobResource> dataAllA;
    protected java.util.List<JobResource> dataAllB;

    /**
     * Stays true only while a combo model is being refilled and reselected in code, so those
     * selection changes can be told apart from user choices.
     */
    private boolean skipSelectEvent = false;

    /**
     * Fills both output lists from the store picked on side B. The users are added before the
     * resources are fetched, because the filter's getUser reads that same users list. The filter
     * picks the user without changing the combo: the current selection if it is in the store, else
     * the current user, else the first stored user. Example: selected "bob", stored [alice,
     * carol], current user carol gives carol. If there are no stored users, the current selection
     * is returned unchanged, which may be null. Nothing happens if no store is selected.
     */
    private void getStoreData2(final List<JobResource> resList, final List<String> users) {
        Store selectedStore2 = getSelectedStore2();
        if (selectedStore2 != null) {
            List<StoreResource> storeResLis = selectedStore2.getResources(false);
            users.addAll(selectedStore2.getStoredUsers(false));
            resList.addAll(Store.getJobResources(storeResLis, new StoredUserFilter() {
                public String getUser() {
                    String selectedUser2 = getSelectedUser2();
                    if (selectedUser2 == null || !users.contains(selectedUser2)) {
                        if (!users.isEmpty()) {
                            if (users.contains(param.getCurrentUser())) {
                                selectedUser2 = param.getCurrentUser();
                            } else {
                                selectedUser2 = users.get(0);
                            }
                        }
                    }
                    return selectedUser2;
                }
            }));
        }
    }

    /**
     * 设置选中项的Store资源
     */
    private void setStoreData(final Window owner) {
        // The store is read once, before the worker is given the loading runnable and the applying
        // runnable. The applying runnable reads the lists the loading runnable filled, so it
        // relies on running after it. With no store selected, the user box and side A are cleared
        // at once.
        final Store selectedStore = getSelectedStore();
        if (selectedStore != null) {
            final List<JobResource> resList = new ArrayList<JobResource>();
            final List<String> userList = new ArrayList<String>();
            //进度监听器
            com.galvovex.elecroc.common.util.ProgressWorker.execute(owner, this,
                    param.getResourceString("store.res.loading"), new Runnable() {
                        public void run() {
                            getStoreData(resList, userList);
                        }
                    }, new Runnable() {
                        public void run() {
                            setStoredUsers(userList);
                            setStoredResourceData(resList);
                        }
                    });
        } else {
            setStoredUsers(Collections.EMPTY_LIST);
            setStoredResourceData(Collections.EMPTY_LIST);
        }
    }

    /**
     * Same flow as setStoreData, but for side B: it loads through getStoreData2 and applies with
     * setStoredUsers2 and setStoredResourceData2.
     */
    private void setStoreData2(final Window owner) {
        final Store selectedStore2 = getSelectedStore2();
        if (selectedStore2 != null) {
            final List<JobResource> resList = new ArrayList<JobResource>();
            final List<String> userList = new ArrayList<String>();
            //进度监听器
            com.galvovex.elecroc.common.util.ProgressWorker.execute(owner, this,
                    param.getResourceString("store.res.loading"), new Runnable() {
                        public void run() {
                            getStoreData2(resList, userList);
                        }
                    }, new Runnable() {
                        public void run() {
                            setStoredUsers2(userList);
                            setStoredResourceData2(resList);
                        }
                    });
        } else {
            setStoredUsers2(Collections.EMPTY_LIST);
            setStoredResourceData2(Collections.EMPTY_LIST);
        }
    }


    /**
     * 设置Store下拉框显示数据
     */
    private void setStoreList(final List<Store> stores) {
        // The old selection is read before setData replaces the items, so it can be restored. If
        // it is gone, the last store is chosen. Example: for [s1, s2, s3] with nothing selected
        // before, index 2 (s3) is chosen. An empty list clears the box.
        skipSelectEvent = true;
        Store selectedStore = getSelectedStore();
        storeBoxModel.setData(stores);
        if (selectedStore != null && stores.contains(selectedStore)) {
            storeBoxModel.setSelectedItem(selectedStore);
        } else if (!stores.isEmpty()) {
            storeBoxModel.setSelectedIndex(stores.size() - 1);
        } else {
            storeBoxModel.removeAllElements();
        }
        skipSelectEvent = false;
    }

    /**
     * 设置Store下拉框显示数据
     */
    private void setStoreList2(final List<Store> stores) {
        // Mirror of setStoreList for the side B store box, with the same order: read the old
        // selection, refill, then reselect.
        skipSelectEvent = true;
        Store selectedStore2 = getSelectedStore2();
        storeBoxModel2.setData(stores);
        if (selectedStore2 != null && stores.contains(selectedStore2)) {
            storeBoxModel2.setSelectedItem(selectedStore2);
        } else if (!stores.isEmpty()) {
            storeBoxModel2.setSelectedIndex(stores.size() - 1);
        } else {
            storeBoxModel2.removeAllElements();
        }
        skipSelectEvent = false;
    }

    /**
     * 设置User下拉框的显示数据
     */
    private void setStoredUsers(final Collection<String> users) {
        // The selection is chosen in this order: keep the old user if still present, else the
        // current user, else the first entry. An empty collection clears the box. The users are
        // copied into a new ArrayList before being handed to the model.
        skipSelectEvent = true;
        String selectedUser = getSelectedUser();

        userBoxModel.setData(new ArrayList<String>(users));

        if (selectedUser != null && users.contains(selectedUser)) {
            userBoxModel.setSelectedItem(selectedUser);
        } else {
            if (!users.isEmpty()) {
                if (users.contains(param.getCurrentUser())) {
                    userBoxModel.setSelectedItem(param.getCurrentUser());
                } else {
                    userBoxModel.setSelectedIndex(0);
                }
            } else {
                userBoxModel.removeAllElements();
            }
        }
        skipSelectEvent = false;
    }

    /**
     * Side B copy of setStoredUsers. It uses the same choice as the getUser filter in
     * getStoreData2, so the loaded data and the shown user match.
     */
    private void setStoredUsers2(final Collection<String> users) {
        skipSelectEvent = true;
        String selectedUser2 = getSelectedUser2();

        userBoxModel2.setData(new ArrayList<String>(users));

        if (selectedUser2 != null && users.contains(selectedUser2)) {
            userBoxModel2.setSelectedItem(selectedUser2);
        } else {
            if (!users.isEmpty()) {
                if (users.contains(param.getCurrentUser())) {
                    userBoxModel2.setSelectedItem(param.getCurrentUser());
                } else {
                    userBoxModel2.setSelectedIndex(0);
                }
            } else {
                userBoxModel2.removeAllElements();
            }
        }
        skipSelectEvent = false;
    }

    /**
     * 将载入的Store资源设置到A侧
     */
    private void setStoredResourceData(List<JobResource> resList) {
        // The backup is refilled, not replaced, so the list object the field holds stays the same.
        // Side B keeps its store backup if its toggle is selected, otherwise its normal data.
        // Button states are then recomputed from the containers.
        dataAllAStoreBackup.clear();
        dataAllAStoreBackup.addAll(resList);
        setData(resList, storeButton2.isSelected() ? dataAllBStoreBackup : dataAllB);
        updateButtonStatus();
        swichPageReplaceButton();
    }

    /**
     * Mirror for side B: side A is taken from its store backup when storeButton is selected,
     * otherwise from dataAllA.
     */
    private void setStoredResourceData2(List<JobResource> resList) {
        dataAllBStoreBackup.clear();
        dataAllBStoreBackup.addAll(resList);
        setData(storeButton.isSelected() ? dataAllAStoreBackup : dataAllA, resList);
        updateButtonStatus();
        swichPageReplaceButton();
    }

    private Store getSelectedStore() {
        return (Store) storeBoxModel.getSelectedItem();
    }

    private String getSelectedUser() {
        return (String) userBoxModel.getSelectedItem();
    }

    private Store getSelectedStore2() {
        return (Store) storeBoxModel2.getSelectedItem();
    }

    private String getSelectedUser2() {
        return (String) userBoxModel2.getSelectedItem();
    }

    /**
     * 根据各种条件,来更新比较按钮
     */
    private void updateButtonStatus() {
        // The state is read from the containers after setData, not from the lists passed in. A
        // null list counts as empty.
        List<JobResource> listA = getResContainerA().getData();
        List<JobResource> listB = getResContainerB().getData();

        boolean listANull = listA == null || listA.size() == 0;
        boolean listBNull = listB == null || listB.size() == 0;

        // Delete-all (the empty action) needs data on at least one side. Example: A holds 3 and B
        // holds 0, so it is enabled.
        if (listANull && listBNull) {
            getEmptyAction().setEnabled(false);
        } else {
            getEmptyAction().setEnabled(true);
        }
        // Comparing needs both sides to hold data. In the same example, B is empty, so every
        // compare button and the filter menu are disabled.
        if (listANull || listBNull) {
            nameCompButton.setEnabled(false);
            difBtn.setEnabled(false);
            intellCompButton.setEnabled(false);
            difButton.setEnabled(false);
            filterMenu.setEnabled(false);
        } else {
            nameCompButton.setEnabled(true);
            difBtn.setEnabled(true);
            intellCompButton.setEnabled(true);
            difButton.setEnabled(true);
            filterMenu.setEnabled(true);
        }
    }

    /**
     * 初始化右键菜单
     */
    private void initPopupMenu() {
        //初始化Popup Menu
        popupMenu = new javax.swing.JPopupMenu();
        infoMenuItem = new javax.swing.JMenuItem(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
        downloadMenuItem = new javax.swing.JMenuItem(
                param.getResourceString("command.download"));
        // Both exclude items are built with the same first three flags and -1. Only the last
        // argument differs, false for delete and true for delete all.
        excludeMenuItem = new javax.swing.JMenuItem(new ExcludeAction(this,
                param.getResourceString("command.delete"), false, -1, false));
        excludeAllMenuItem = new javax.swing.JMenuItem(new ExcludeAction(this,
                param.getResourceString("pagecompare.deleteAll"), false, -1, true));
        sortMenu = new javax.swing.JMenu(param.getResourceString("job.JobWorkplace.Sort"));
        byNameMenuItem = new javax.swing.JMenuItem(param.getResourceString("job.JobWorkplace.SortByName"));
        byTimeMenuItem = new javax.swing.JMenuItem(param.getResourceString("job.JobWorkplace.SortByTime"));
        moveToItem = new javax.swing.JMenuItem(param.getResourceString("page.msg.title1"));

        sortMenu.add(byNameMenuItem);
        sortMenu.add(byTimeMenuItem);

        popupMenu.add(infoMenuItem);
        popupMenu.add(downloadMenuItem);
        popupMenu.add(excludeMenuItem);
        popupMenu.add(excludeAllMenuItem);
        popupMenu.add(sortMenu);
        popupMenu.add(moveToItem);

        // Must run before the add below, because it is what assigns submitMenu. The listeners are
        // attached last, because they dereference the items built above.
        createSubmitNodeMenu();
        popupMenu.add(submitMenu);
        addPopupMenuItemListener();
    }

    /**
     * 创建提交到处理节点的菜单
     */
    private JMenu createSubmitNodeMenu() {
        // Node types queried for the submit menu. Menu items follow this array's order, not the
        // map's.
        int[] jtpTypes = new int[]{
                160, 161,
                241, 242,
                164, 162,
                163, 165,
                42
        };
        Map<Integer, List<JtpNode>> nodeMap = PlatformUtil.getCurrentJobJtpNodeList(jtpTypes);

        submitMenu = new JMenu(param.getResourceString("conn.submit"));
        // Each node of each listed type gets one SubmitProcessAction bound to side B's container.
        // A node whose JTP status is 0 is drawn in blue.
        if (!nodeMap.isEmpty()) {
            for (int jtpType : jtpTypes) {
                java.util.List<JtpNode> jtpNodes = nodeMap.get(jtpType);
                if (jtpNodes != null && !jtpNodes.isEmpty()) {
                    for (JtpNode node : jtpNodes) {
                        javax.swing.Action action = new SubmitProcessAction(this, resContainerB, node);
                        javax.swing.JMenuItem item = submitMenu.add(action);
                        if (node.getJtpStatus().getStatus() == 0) {
                            item.setForeground(java.awt.Color.BLUE);
                        }
                    }
                }
            }
        }
        javax.swing.JPopupMenu popupmenu = submitMenu.getPopupMenu();
        // When the menu holds more than 18 entries, its popup is switched to VerticalGridLayout
        // built with 18. Example: 20 nodes take the grid layout, and 18 keep the default one.
        if (submitMenu.getMenuComponentCount() > 18) {
            popupmenu.setLayout(new com.galvovex.elecroc.common.widget.VerticalGridLayout(18, 0));
        }

        // A menu with no nodes stays in the popup but is disabled.
        submitMenu.setEnabled(submitMenu.getMenuComponentCount() > 0);
        return submitMenu;
    }

    /**
     * 创建图标的按钮布局
     */
    public void createAdjustPanel() {
        // Builds side A's and side B's up/down buttons, with the same icons, tooltips and 2-pixel
        // margins. The listeners are attached only at the end, because
        // addAdjustButtonActionListener dereferences these buttons and would fail if called before
        // they exist.
        adjustPanelA = new JPanel();
        adjustPanelB = new JPanel();

        upButtonA = new JButton(com.galvovex.elecroc.common.util.ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
        downButtonA = new JButton(com.galvovex.elecroc.common.util.ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
        upButtonA.setToolTipText(param.getResourceString("job.JobWorkplace.Up"));
        downButtonA.setToolTipText(param.getResourceString("job.JobWorkplace.Down"));

        upButtonB = new JButton(com.galvovex.elecroc.common.util.ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
        downButtonB = new JButton(com.galvovex.elecroc.common.util.ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
        upButtonB.setToolTipText(param.getResourceString("job.JobWorkplace.Up"));
        downButtonB.setToolTipText(param.getResourceString("job.JobWorkplace.Down"));

        upButtonA.setMargin(new Insets(2, 2, 2, 2));
        downButtonA.setMargin(new Insets(2, 2, 2, 2));
        upButtonB.setMargin(new Insets(2, 2, 2, 2));
        downButtonB.setMargin(new Insets(2, 2, 2, 2));


        adjustPanelA.setLayout(new com.galvovex.elecroc.common.FlowLayoutExt(true, 1, 1, 5, 10, true, true));
        adjustPanelB.setLayout(new com.galvovex.elecroc.common.FlowLayoutExt(true, 1, 1, 5, 10, true, true));

        adjustPanelA.add(upButtonA, null);
        adjustPanelA.add(downButtonA, null);
        adjustPanelB.add(upButtonB, null);
        adjustPanelB.add(downButtonB, null);

        this.addAdjustButtonActionListener();
    }

    private void addAdjustButtonActionListener() {
        // In linked mode the clicked side moves first and then the other side, each followed by a
        // refresh of that side. relationFlag reads false during these steps and is set back to
        // true after both. In unlinked mode only the clicked side moves.
        upButtonA.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (isRelationFlag()) {
                    PageCompareStyle2Panel.this.relationFlag = false;
                    ((OrderedResourceContainer) resContainerA).moveUp();
                    updateComparedPageA(null);
                    ((OrderedResourceContainer) resContainerB).moveUp();
                    updateComparedPageB(null);
                    PageCompareStyle2Panel.this.relationFlag = true;
                } else {
                    ((OrderedResourceContainer) resContainerA).moveUp();
                    updateComparedPageA(null);
                }
            }
        });
        downButtonA.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (isRelationFlag()) {
                    PageCompareStyle2Panel.this.relationFlag = false;
                    ((OrderedResourceContainer) resContainerA).moveDown();
                    updateComparedPageA(null);
                    ((OrderedResourceContainer) resContainerB).moveDown();
                    updateComparedPageB(null);
                    PageCompareStyle2Panel.this.relationFlag = true;
                } else {
                    ((OrderedResourceContainer) resContainerA).moveDown();
                    updateComparedPageA(null);
                }
            }
        });

        // Side B's buttons do the same with the order reversed: B is moved and refreshed before A.
        upButtonB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (isRelationFlag()) {
                    PageCompareStyle2Panel.this.relationFlag = false;
                    ((OrderedResourceContainer) resContainerB).moveUp();
                    updateComparedPageB(null);
                    ((OrderedResourceContainer) resContainerA).moveUp();
                    updateComparedPageA(null);
                    PageCompareStyle2Panel.this.relationFlag = true;
                } else {
                    ((OrderedResourceContainer) resContainerB).moveUp();
                    updateComparedPageB(null);
                }
            }
        });
        downButtonB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (isRelationFlag()) {
                    PageCompareStyle2Panel.this.relationFlag = false;
                    ((OrderedResourceContainer) resContainerB).moveDown();
                    updateComparedPageB(null);
                    ((OrderedResourceContainer) resContainerA).moveDown();
                    updateComparedPageA(null);
                    PageCompareStyle2Panel.this.relationFlag = true;
                } else {
                    ((OrderedResourceContainer) resContainerB).moveDown();
                    updateComparedPageB(null);
                }
            }
        });
    }

    /**
     * 右键菜单项的监听
     */
    private void addPopupMenuItemListener() {
        infoMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                propertyResource();
            }
        });
        downloadMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                downResource();
            }
        });
        byNameMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                sortByName();
            }
        });
        byTimeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                sortByTime();
            }
        });
        // Moves from side A to side B. It passes the current link state and
        // currentOperatingObjectIndex, which is read when the item is clicked, not when the
        // listener is added.
        moveToItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveResource(resContainerA, resContainerB, isRelationFlag(), currentOperatingObjectIndex);
            }
        });
    }
}
