/*
 * Builds a top-level tabbed pane with at most one tab, the ink saving statistics, which exists
 * only when the constructor flag is set. The constructor adds the tab and fills its proxy panel at
 * once through init, placing an InkSave_Stat pane in the proxy's CENTER. It then registers a
 * selection listener that calls initSelectedTab. On its first run, initSelectedTab places a nested
 * tabbed pane with its own InkSave_Stat pane in the same CENTER and reassigns real_InkSavePane, so
 * that field always refers to the pane created last.
 */
package com.galvovex.elecroc.manager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.MyTabbedPaneUtil;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StatisticsToolTab extends JTabbedPane {

    private static final long serialVersionUID = -7966842968987317038L;

    private SystemParam param = SystemParam.getInstance();

    private ManagerFactory factory = ManagerFactory.getInstance();

    /**
     * 省墨统计
     */
    private JPanel proxy_InkSavePanel;

    private JTabbedPane proxyTabbedPane_InkSave;

    private JPanel subproxy_InkSavePanel;

    private AbstractManagePane real_InkSavePane;

    private boolean bSaveInk;

    /**
     * With bSaveInk false no tab is added, and init returns at once because the proxy panel is
     * null.
     */
    public StatisticsToolTab(boolean bSaveInk) {
        this.bSaveInk = bSaveInk;
        initialize();
        regListeners();

        ControlUtil.setStyle(this, "ManagerTabbedPaneStyle");
    }

    private void initialize() {

        // 省墨产品
        if (bSaveInk) {
            proxy_InkSavePanel = new JPanel(new BorderLayout());
            addManagerTab(param.getResourceString("framework.managerToolTab.InkSave"),
                    "/images/manager/output_mgr.png", proxy_InkSavePanel);
        }

        // 默认初始化
        init(StatisticsToolTab.this);
    }

    /**
     * The same-width tab UI is installed again after every added tab, replacing whatever UI
     * delegate was in place.
     */
    private void addManagerTab(String title, String iconFilePath, JPanel tabComponent) {
        Icon icon = ResourceLoader.getImageIcon(iconFilePath);
        addTab(title, icon, tabComponent);

        setUI(ControlUtil.createSameWidthTabbedPaneUI());
    }

    private void regListeners() {
        // 监听面板选项卡的选择事件
        addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // The only tab added is a JPanel, so the cast holds; the selected component is
                // null when no tab exists.
                JComponent comp = (JComponent) StatisticsToolTab.this.getSelectedComponent();
                initSelectedTab(comp);
            }
        });
    }

    /**
     * Beyond the null check the component is not inspected, since only one tab can exist; a
     * non-null proxyTabbedPane_InkSave marks the work as done, so later calls only toggle the
     * cursor.
     */
    private void initSelectedTab(JComponent comp) {
        if (comp == null) {
            return;
        }

        // 将鼠标指针显示成系统忙状态
        setCursor(CursorUtil.CURSOR_BUSY);
        // 省墨统计
        if (proxyTabbedPane_InkSave == null) {
            proxyTabbedPane_InkSave = MyTabbedPaneUtil.createTabbedPane();

            // 省墨统计
            subproxy_InkSavePanel = new JPanel(new BorderLayout());
            proxyTabbedPane_InkSave.addTab(
                    param.getResourceString("framework.managerToolTab.InkSave"),
                    subproxy_InkSavePanel);
            real_InkSavePane = factory.createManagePane(ManagerType.InkSave_Stat);
            subproxy_InkSavePanel.add(real_InkSavePane, BorderLayout.CENTER);

            // addTab already selected the single sub-tab when it was added to the empty nested
            // pane; this keeps the selection explicit.
            proxyTabbedPane_InkSave.setSelectedComponent(subproxy_InkSavePanel);

            proxy_InkSavePanel.add(proxyTabbedPane_InkSave, BorderLayout.CENTER);
        }

        // 把时钟模样光标返回为缺省指针
        setCursor(CursorUtil.CURSOR_DEFAULT);
    }

    /**
     * 初始化解面界面区域
     *
     * @param comp
     */
    private void init(JComponent comp) {
        // comp is this pane, so when the proxy panel exists the guard passes and the statistics
        // pane is built once, straight into the proxy panel.
        if (comp == null || proxy_InkSavePanel == null)
            return;

        if (real_InkSavePane == null) {
            real_InkSavePane = factory.createManagePane(ManagerType.InkSave_Stat);
            proxy_InkSavePanel.add(real_InkSavePane, BorderLayout.CENTER);
        }
    }

}
