/*
 * Shows a preview of the first resource in the latest selection, and keeps that selection so the
 * preview can be redrawn on demand. Selection events store the list and call refresh, which either
 * hands the first entry to the image panel or clears the panel. The title-bar refresh button calls
 * the same refresh on the stored list. Double-click and popup-menu events are received but
 * ignored.
 */
package com.galvovex.elecroc.store.common;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.PlainToolBar;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventListener;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JToolBar;

/**
 * <b>PreviewImageView</b> 预览图视窗
 * 
 */
public class PreviewImageView extends View implements ResourceEventListener {

    private static final long serialVersionUID = 7882500595366046468L;

    // 当前预览的图像
    private ImagePanel previewImagePane = new ImagePanel();

    // 当前预览的资源
    private List<JobResource> selection = null;

    /**
     * 构造函数
     */
    public PreviewImageView() {
        super("预览图", null);

        this.setBackground(Color.WHITE);
        this.getContentPane().setBackground(Color.WHITE);

        // The 200x40 minimum lets layouts shrink the preview to a thin strip, far below its
        // preferred 300x200.
        previewImagePane.setPreferredSize(new Dimension(300, 200));
        previewImagePane.setMinimumSize(new Dimension(200, 40));

        getContentPane().add(previewImagePane, BorderLayout.CENTER);

        // Glue at index 1 takes up the spare width in the title bar, so components placed after it
        // are pushed toward the bar's far end.
        titleBar.add(Box.createHorizontalGlue(), 1);
        addAction(new RefreshAction());
    }

    @Override
    protected JToolBar createTitleToolBar() {
        PlainToolBar toolbar = new PlainToolBar();
        toolbar.setBorder(BorderFactory.createEmptyBorder(4, 5, 4, 5));
        UIUtil.appendBorder(toolbar, BorderFactory.createMatteBorder(0, 0, 1, 0, UIUtil.BORDER_COLOR));
        ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle7");

        return toolbar;
    }

    protected JToolBar createTitleToolBar1() {
        PlainToolBar toolbar = new PlainToolBar();
        toolbar.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));

        return toolbar;
    }

    @Override
    public void doubleClicked(ResourceDoubleClickEvent e) {
    }

    @Override
    public void selectionChanged(ResourceSelectionEvent e) {
        // A null event counts as an empty selection, so the refresh that follows clears the
        // preview.
        selection = e == null ? null : e.getSelection();

        refresh();
    }

    /**
     * 刷新最后预览的资源
     */
    public void refresh() {
        // Only the first selected resource is previewed. With a null or empty list the panel is
        // given null and shows no image.
        if (selection != null && !selection.isEmpty()) {
            ImageSource res = selection.get(0);
            previewImagePane.setImage(res);
        } else {
            previewImagePane.setImage(null);
        }
    }

    @Override
    public void showPopupMenu(ResourcePopupMenuEvent e) {
    }

    /**
     * Icon-only button with an empty label and a tooltip. It redraws from the stored selection and
     * does not fetch a new one.
     */
    class RefreshAction extends AbstractAction {
        private static final long serialVersionUID = -6862431968736303269L;

        public RefreshAction() {
            super("", ResourceLoader.getImageIcon("/images/common/icon_refresh.png"));
            putValue(Action.SHORT_DESCRIPTION, "刷新");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            refresh();
        }
    }

}
