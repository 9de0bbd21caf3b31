/*
 * Exposes an icon, a key and a name, plus a visibility flag that can be read and set.
 */
package com.galvovex.ganging.framework;

import javax.swing.Icon;

/**
 * 可由用户定制显示与否的工具栏或工具栏按钮
 */
public interface IToolBarControlable {

	public Icon getIcon();

	public String getKey();

	public String getName();

	public boolean isVisible();

	public void setVisible(boolean b);
}
