/*
 * Scrollable container that lays out editor panels with EditorContainerLayout, either horizontally
 * or vertically. The orientation flag is kept both here and in the layout, and setHorizontal
 * updates the two together. The Scrollable methods tell an enclosing viewport when to stretch the
 * panel to fit and when to scroll it instead.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;

/**
 * 
 * 属性编辑面板容器
 *
 */
public class EditorContainer extends JPanel implements Scrollable {

	private static final long serialVersionUID = -8102851496539836628L;
	
	private boolean horizontal;

	/**
	 * Package-private, so only classes in this package can create the container.
	 */
	EditorContainer(boolean horizontal) {
		super(new EditorContainerLayout(5, 5, horizontal));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.horizontal = horizontal;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	//设置横纵布局模式
	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
		// The cast assumes nobody has replaced the layout set in the constructor.
		EditorContainerLayout layout = (EditorContainerLayout) getLayout();
		layout.setHorizontal(horizontal);
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 20;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		// One block scroll moves by the height of the tallest child as currently laid out,
		// whatever the orientation or direction. With no children it is 0.
		int ret = 0;
		int n = getComponentCount();
		//循环全部编辑面板
		for (int i = 0; i < n; i++)
		{
			Component c = getComponent(i);
			ret = Math.max(c.getHeight(), ret);
		}
		return ret;
	}
	
	//是否根据视口宽调整大小
	public boolean getScrollableTracksViewportWidth() {
		// Outside a JViewport the container always tracks the parent's size.
		if (getParent() instanceof JViewport)
		{
			//水平情况下
			if (horizontal)
			{
				//循环得到最宽的组件宽度
				int n = getComponentCount();
				int ret = 0;
				for (int i = 0; i < n; i++) {
					Component c = getComponent(i);
					ret = Math.max(ret, c.getPreferredSize().width);
				}
				// Example: children 200 and 320 wide and a viewport 300 wide give false, so the
				// viewport scrolls horizontally instead of squeezing the panels.
				return getParent().getWidth() >= ret;
			}
			else //垂直模式下
			{
				// In vertical mode the viewport must be strictly wider than the container's
				// preferred width before the container stretches to fit it.
				return getParent().getWidth() > getPreferredSize().width;
			}
		}
		return true;
	}

	//是否跟踪视口高度
	public boolean getScrollableTracksViewportHeight() {
		if (getParent() instanceof JViewport)
		{
			//水平模式下
			if (horizontal)
			{
				// In horizontal mode this compares the whole container's preferred height; in
				// vertical mode only the tallest child counts, and equal sizes are enough.
				return getParent().getHeight() > getPreferredSize().height;
			}
			else//非水平模式下,得到最高的组件高度
			{
				int n = getComponentCount();
				int ret = 0;
				for (int i = 0; i < n; i++) {
					Component c = getComponent(i);
					ret = Math.max(ret, c.getPreferredSize().height);
				}
				return getParent().getHeight() >= ret;
			}
		}
		return true;
	}
}
