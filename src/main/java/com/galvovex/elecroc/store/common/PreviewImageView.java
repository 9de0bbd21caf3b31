/*
 * Titled view that previews, in an image panel, the first resource of the latest selection it was
 * told about. A selection event stores the event's list and redraws. The title bar's refresh
 * button redraws from that stored list. Double clicks and popup-menu requests are ignored, and an
 * empty or missing selection clears the image.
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
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JToolBar;

/**
 * 图片预览
 */
public class PreviewImageView extends View implements ResourceEventListener {

	private static final long serialVersionUID = 7882500595366046468L;

	private ImagePanel previewImagePane = new ImagePanel();

	/**
	 * Last selection received; null until the first event arrives or when an event is null.
	 */
	private List<JobResource> selection = null;

	public PreviewImageView() {
		super("预览图", null);

		setBackground(Color.WHITE);
		getContentPane().setBackground(Color.WHITE);

		previewImagePane.setPreferredSize(new Dimension(300, 200));
		previewImagePane.setMinimumSize(new Dimension(200, 40));

		getContentPane().add(previewImagePane, BorderLayout.CENTER);

		// A second glue goes in at index 1, between the title label and the glue View already
		// added, and the refresh button appended next ends up after both at the right end.
		titleBar.add(Box.createHorizontalGlue(), 1);
		addAction(new RefreshAction());
	}

	/**
	 * 刷新
	 */
	class RefreshAction extends AbstractAction {

		private static final long serialVersionUID = -6862431968736303269L;

		public RefreshAction() {
			super("", ResourceLoader.getImageIcon("/images/common/icon_refresh.png"));
			putValue(SHORT_DESCRIPTION, "刷新");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			refresh();
		}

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
		// do nothing
	}

	@Override
	public void selectionChanged(ResourceSelectionEvent e) {
		// A null event is accepted and treated like an empty selection.
		selection = (e == null ? null : e.getSelection());
		refresh();
	}

	/**
	 * 刷新预览面板
	 */
	public void refresh() {
		if (selection == null || selection.isEmpty()) {
			previewImagePane.setImage(null);
		} else {

			// Only the first selected resource is previewed, passed to the image panel as an
			// ImageSource.
			ImageSource res = selection.get(0);

			previewImagePane.setImage(res);
		}
	}

	@Override
	public void showPopupMenu(ResourcePopupMenuEvent e) {
		// do nothing

	}

}
