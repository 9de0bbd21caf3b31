/*
 * Radio menu items that pick the page thumbnail size. Choosing one stores the size's ordinal in
 * user preferences and walks the view's component tree, resizing the cells of every horizontally
 * wrapping list. createActionGroup builds one action per size and, each time its menu opens,
 * resyncs the radio marks with the stored size.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.view.model.PreviewImageSize;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JRadioButtonMenuItem;

/**
 * 设置页面缩略图的大小，保存在用户参数中，并更新视图中的缩略图列表
 */
public class SetPreviewImageSizeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private GangingContext gangingContext;

	private JComponent view;

	private PreviewImageSize imageSize;

	public SetPreviewImageSizeAction(GangingContext gangingContext, JComponent view,
			PreviewImageSize imageSize) {
		super(imageSize.getName());
		this.gangingContext = gangingContext;
		this.view = view;
		this.imageSize = imageSize;
		putValue(PopupMenuAction.COMPONENT_TYPE, JRadioButtonMenuItem.class);
		// This sets the initial radio mark only; the group's menu action refreshes it before each
		// opening.
		putValue(Action.SELECTED_KEY, PreviewImageSize.getCurrentSize(gangingContext) == imageSize);
	}

	public void actionPerformed(ActionEvent e) {
		// The ordinal is what gets stored, so reordering the PreviewImageSize constants would
		// change what saved values mean.
		RSKey.RESOURCE_IMAGE_SIZE.save(gangingContext.getServiceFactory().getPreferencesService()
				.userRootNode(), imageSize.ordinal());
		updateImageLists(view);
		view.revalidate();
		view.repaint();
	}

	/**
	 * 缩略图列表（横向换行排列的列表）按新的缩略图宽度排列
	 */
	private void updateImageLists(Container c) {
		for (Component comp : c.getComponents()) {
			// Cell width becomes the thumbnail width plus 15 px, and a height of -1 lets the
			// renderer decide. A JList that does not wrap falls to the Container branch, and its
			// children are searched.
			if (comp instanceof JList && ((JList) comp).getLayoutOrientation() == JList.HORIZONTAL_WRAP) {
				((JList) comp).setFixedCellWidth(imageSize.getWidth() + 15);
				((JList) comp).setFixedCellHeight(-1);
			} else if (comp instanceof Container) {
				// The recursion reaches lists nested at any depth inside scroll panes and panels.
				updateImageLists((Container) comp);
			}
		}
	}

	/**
	 * 创建一组单选的缩略图大小动作
	 */
	public static PopupMenuAction createActionGroup(GangingContext gangingContext, JComponent view) {
		PreviewImageSize[] sizes = PreviewImageSize.values();
		Action[] actions = new Action[sizes.length];
		for (int i = 0; i < sizes.length; i++) {
			actions[i] = new SetPreviewImageSizeAction(gangingContext, view, sizes[i]);
		}
		final Action[] group = actions;
		PopupMenuAction menuAction = new PopupMenuAction(actions) {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// 打开菜单前同步单选状态
				PreviewImageSize current = PreviewImageSize.getCurrentSize(((SetPreviewImageSizeAction) group[0]).gangingContext);
				for (Action action : group) {
					action.putValue(Action.SELECTED_KEY,
							((SetPreviewImageSizeAction) action).imageSize == current);
				}
				super.actionPerformed(e);
			}
		};
		menuAction.putValue(Action.NAME, R.WORD_THUMB);
		return menuAction;
	}
}
