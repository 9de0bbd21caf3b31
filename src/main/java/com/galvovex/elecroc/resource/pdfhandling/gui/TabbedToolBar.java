/*
 * Shows a row of tool buttons next to a status label that names the tool last clicked, using each
 * button's Action short description and small icon. addTool and addSeperate go through the
 * overridden add(Component), so they land in the inner ActionPanel, which restyles every button
 * and puts an 8-pixel strut before it. actionPerformed records the clicked tool as current,
 * deselects any other selected tool and remembers it as the previous one. rollbackStatus and
 * resetStatus then restore the previous or the current selection, acting on what the last click
 * recorded.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui;

import com.galvovex.elecroc.common.components.layout.TableLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** 支持图标、描述、提示的定制工具条。
 * <p>
 * 缺省的<code>ToolBar</code>实现不支持显示每个动作单元的描述和提示，为此我们
 * 设计了一个类似标签页使用风格的定制工具条。
 */
public class TabbedToolBar extends JPanel implements ActionListener{

    private static final long serialVersionUID = 200904240920L;

    private ActionPanel actionPanel = null;

    private JLabel statusLabel = null;

    /** 上一次选中的工具单元。
     * <p>
     * 它是本次选中的工具单元之前被选中的工具单元，表示上一次工具操作的执行情况。
     */
    private AbstractButton lastSelectedBtn = null;

    /**
     * Tool clicked most recently; set only in actionPerformed and selected again by resetStatus.
     */
    private AbstractButton currentSelectingBtn = null;

    /**
     * Every tool registered through addTool, iterated in insertion order by actionPerformed.
     */
    private Set<AbstractButton> toolSet = new LinkedHashSet<AbstractButton>();

    public TabbedToolBar() {
        super();

        // -1 表示填充剩余空间
        double[][] size = { { 3, -1, 25, 100, 30}, { 3,
                -1, 3 } };
        // Columns are a 3-wide margin, the filling tool area, a 25-wide gap, the 100-wide status
        // label and a 30-wide margin; the single content row sits between 3-high margins.
        TableLayout layout = new TableLayout(size);
        this.setLayout(layout);

        actionPanel = new ActionPanel();
        // These calls use the add(Component, Object) overload, which the add override below does
        // not catch, so both panels go into this bar's own layout cells rather than into the
        // action panel.
        this.add(actionPanel, "1, 1");
        statusLabel = new JLabel();
        // The label stays hidden until the first tool click shows it.
        statusLabel.setVisible(false);
        this.add(statusLabel, "3, 1");
    }

    /** 回滚工具的状态。
     */
    public void rollbackStatus() {
        // With no previous tool there is nothing to fall back to, so the current tool is
        // deselected and the label is cleared and hidden.
        if (lastSelectedBtn == null) {
            if (currentSelectingBtn != null) {
                currentSelectingBtn.setSelected(false);
                statusLabel.setText("");
                statusLabel.setIcon(null);
                statusLabel.setVisible(false);
            }
        } else {
            // Otherwise the previous tool is selected again and the label shows its description
            // followed by "..." and its icon, while the current one is deselected; label
            // visibility is left as it was.
            lastSelectedBtn.setSelected(true);
            statusLabel.setText(lastSelectedBtn.getAction().getValue(
                    Action.SHORT_DESCRIPTION).toString()
                    + "...");
            statusLabel.setIcon((Icon) lastSelectedBtn.getAction().getValue(
                    Action.SMALL_ICON));
            currentSelectingBtn.setSelected(false);
        }
    }

    public String getStatusStr() {
        // Holds the clicked tool's short description, the previous tool's description plus "..."
        // after a rollback, or an empty string after a rollback with no previous tool.
        return statusLabel.getText();
    }

    /** 重置工具的状态。
     * <p>
     * 即重新选中当前的工具单元。
     */
    public void resetStatus() {
        if (currentSelectingBtn != null) {
            currentSelectingBtn.setSelected(true);
        }
    }

    public Component addTool(AbstractButton button) {
        // Registering this bar as listener is what lets actionPerformed track the selection.
        button.addActionListener(this);
        toolSet.add(button);
        return this.add(button);
    }

    /** 加入一个分隔符
     * @return 返回增加的分隔符
     */
    public Component addSeperate() {
        // The separator is a disabled "|" button, so ActionPanel styles it and puts a strut before
        // it like any tool.
        JButton btn = new JButton();
        btn.setText("|");
        btn.setEnabled(false);
        this.add(btn);
        return btn;
    }

    @Override
    public Component add(Component comp) {
        // Sends the one-argument add to actionPanel, so buttons and separators line up in the tool
        // row.
        return this.actionPanel.add(comp);
    }

    public void actionPerformed(ActionEvent e) {
        // The event source becomes current and fills the now visible label; each other tool still
        // selected is deselected and stored as lastSelectedBtn, the last such tool in insertion
        // order winning.
        for (Iterator it = toolSet.iterator(); it.hasNext();) {
            AbstractButton btn = (AbstractButton) it.next();
            if (btn == e.getSource()) {
                this.currentSelectingBtn = btn;
                this.statusLabel.setText(btn.getAction().getValue(
                        Action.SHORT_DESCRIPTION).toString());
                this.statusLabel.setIcon((Icon) btn.getAction().getValue(
                        Action.SMALL_ICON));
                this.statusLabel.setVisible(true);
            } else {
                if (btn.isSelected()) {
                    this.lastSelectedBtn = btn;
                    btn.setSelected(false);
                }
            }
        }
    }

    protected class ActionPanel extends JPanel {

        private static final long serialVersionUID = 200904240920L;

        public ActionPanel() {
            super();

            this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            // The leading strut offsets the first tool from the panel's edge.
            super.add(Box.createHorizontalStrut(8));
        }

        /** 此方法会校验并调整加入按钮的显示格式。
         */
        protected void addImpl(Component comp, Object constraints, int index) {
            if (comp instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) comp;
                // Aligns the button to the bottom, drops its border and painted background, and
                // sets the toolbar-button client property for look-and-feels that read it.
                button.setAlignmentY(1.0f);
                button.setOpaque(false);
                button.setBorder(null);
                button.setContentAreaFilled(false);
                button.putClientProperty("JToolBar.isToolbarButton",
                        Boolean.TRUE);

                // super.add re-enters this addImpl, but a strut is not an AbstractButton and goes
                // straight through, so each button gets exactly one strut before it.
                super.add(Box.createHorizontalStrut(8));
            }

            super.addImpl(comp, constraints, index);

        }
    }
}
