package com.galvovex.elecroc.resource.view.dnd;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;

import java.awt.Component;
import java.awt.Graphics;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * <p>
 * ResourceDragIcon是拖动资源时显示的图标，用于设置显示资源的图标、文件名称、文件个数。
 * </p>
 * <p>
 * 父类：JLabel
 * </p>
 * <p>
 * 子类：无
 * </p>
 * <p>
 * 数据库表：无
 * </p>
 * <p>
 * 使用说明：如果拖动的是单个资源且类型不是<tt>JobResourceType.PDFM</tt>，ResourceDragIcon显示单个文件的图标及文件名；
 * 否则显示多个文件的图标及’文件个数个文件‘（中文环境）或者’文件个数 Files‘
 * </p>
 * <p>
 * 变量：ICON_SINGLE 单个文件的图标； ICON_MULTI 多个文件的图标
 * </p>
 * <p>
 * 方法：ResourceDragIcon()构造新的实例
 * </p>
 * <p>
 * 相关类：JobResourceTransferable
 * </p>
 */
class ResourceDragIcon extends JLabel implements Icon
{

	private static final Icon ICON_SINGLE = ResourceLoader
			.getImageIcon("/images/jobdesktop/dragfile_single.png");

	private static final Icon ICON_MULTI = ResourceLoader
			.getImageIcon("/images/jobdesktop/dragfile_multi.png");

	/**
	 * 获取国际化字符
	 */
	SystemParam param = SystemParam.getInstance();

	/**
	 * 
	 * @param list
	 *            文件列表
	 * @param count
	 *            文件数
	 */
	public ResourceDragIcon(List<JobResource> list, int count)
	{

		// An empty list, more than one resource, or a single PDFM resource all take the multi-file
		// form. Only one non-PDFM resource shows its own name.
		if (list.size() != 1 || list.get(0).getType() == JobResourceType.PDFM)
		{
			setIcon(ICON_MULTI);
			if (param.isChineseLocale())
			{
				// The number shown is the caller's count, not list.size(), so the two can differ.
				setText(count + "个文件");
			} else
			{
				setText(count + " Files");
			}
		} else
		{
			setIcon(ICON_SINGLE);
			setText((list.get(0)).getName());
		}

		// The label is never laid out by a container. Without this its size stays 0x0, and
		// getIconWidth/getIconHeight would report an empty icon.
		setSize(this.getPreferredSize());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth()
	{
		// This is the size fixed in the constructor.
		return this.getWidth();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight()
	{
		return this.getHeight();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics,
	 * int, int)
	 */
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// paint draws at the origin, so the graphics are shifted to (x, y) and shifted back to
		// leave the caller's Graphics as it was.
		g.translate(x, y);
		paint(g);
		g.translate(-x, -y);
	}

}
