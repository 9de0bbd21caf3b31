/*
 * Action that asks a Viewable to show one view type. It labels itself with the type's name and
 * loads its icon from a file named after the enum constant. It also keeps a selected flag under
 * Action.SELECTED_KEY, so toggle controls bound to it stay in step.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.ganging.view.model.ViewTypeEnum;
import com.galvovex.ganging.view.model.Viewable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public class ViewAction extends AbstractAction {

	private static final long serialVersionUID = 4661744028673865708L;

	private Viewable view;
	private ViewTypeEnum viewType;

	public ViewAction(Viewable view, ViewTypeEnum viewType) {
		this.view = view;
		this.viewType = viewType;

		putValue(Action.NAME, viewType.getName());
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME) + R.WORD_VIEW);
		putValue(Action.SMALL_ICON, getIcon());
	}

	@ImplementsInterface
	@Override
	public void actionPerformed(ActionEvent e) {
		view.showView(viewType);
	}

	/**
	 * The path comes from the constant's name in lower case; for example, Page gives
	 * "/images/ganging/page.png".
	 */
	public Icon getIcon() {
		return ResourceLoader.getImageIcon("/images/ganging/"
				+ viewType.name().toLowerCase() + ".png");
	}

	public void setSelected(boolean selected) {
		putValue(Action.SELECTED_KEY, selected);
	}

	public boolean isSelected() {
		// An unset key gives null, which counts as not selected.
		Object v = getValue(SELECTED_KEY);
		return Boolean.TRUE.equals(v);
	}

}
