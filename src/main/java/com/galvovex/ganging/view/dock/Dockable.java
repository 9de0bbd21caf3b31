/*
 * What a view must expose to be docked: its Swing component, icon, name and ViewTypeEnum.
 */
package com.galvovex.ganging.view.dock;

import com.galvovex.ganging.view.model.ViewTypeEnum;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * 可以停靠在DockPane中的视图
 */
public interface Dockable {

	public JComponent getViewComponent();

	public Icon getViewIcon();

	public String getViewName();

	public ViewTypeEnum getViewType();
}
