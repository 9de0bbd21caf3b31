/*
 * Displays a custom mark's properties in a property pane, and can show itself in a modal dialog
 * with a close button. setData clears the pane before asking the mark's resource to fill it, so a
 * null mark leaves the pane empty.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PropertiesPane;
import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CustomMarkInfoView extends JPanel {

    private static final long serialVersionUID = 212544550883320960L;

    /**
     * 属性表
     */
    private PropertiesPane markPropertyPane;

    public CustomMarkInfoView() {
        super(new BorderLayout());
        initComponents();
        regListeners();
    }

    /**
     * 初始化UI控件
     */
    private void initComponents() {
        markPropertyPane = new PropertiesPane();
        add(markPropertyPane, BorderLayout.CENTER);
    }

    /**
     * 为控件注册监听器
     */
    private void regListeners() {

    }

    public void setData(final CustomMark customMark) {
        // The pane is cleared first so values from a previous mark never remain.
        markPropertyPane.clear();

        if (customMark != null) {
            customMark.getCustomMarkResource().getPropertiesPane(markPropertyPane);
        }
    }

    public void showDialog(Component parentComp) {
        // The owner is the parent itself if it is a window, otherwise the window that contains it.
        Window window = parentComp instanceof Window ? (Window) parentComp
                : SwingUtilities.getWindowAncestor(parentComp);
        final JDialog dialog;
        // JDialog needs a Frame or Dialog owner, and the dialog is modal in both cases.
        if (window instanceof Frame) {
            dialog = new JDialog((Frame) window, R.GANGING_CUSTOMMARK_INFO,
                    true);
        } else {
            dialog = new JDialog((Dialog) window,
                    R.GANGING_CUSTOMMARK_INFO, true);
        }

        JButton closeButton = new JButton(R.COMMAND_CLOSE);
        JPanel btnPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        btnPane.add(closeButton);

        JPanel contentPane = new JPanel(new BorderLayout());
        // This panel becomes the dialog body, with the button row placed below it.
        contentPane.add(this, BorderLayout.CENTER);
        contentPane.add(btnPane, BorderLayout.SOUTH);

        UIUtil.installHeaderAndContentPane(dialog, contentPane);
        // The close button is given for both roles of configOkCancelButton.
        UIUtil.configOkCancelButton(closeButton, closeButton);
        UIUtil.setRoundButtonStyle(closeButton);

        dialog.setMaximumSize(new Dimension(680, 350));
        dialog.pack();
        dialog.setLocationRelativeTo(parentComp);
        dialog.setResizable(true);
        // The dialog is modal, so this call blocks until it is closed, and dispose then frees it.
        dialog.setVisible(true);
        dialog.dispose();
    }

}
