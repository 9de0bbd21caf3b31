package com.galvovex.common.components;

import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.common.util.UIUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 内部使用临时的ListSelectionModel来响应鼠标的拖动，目的在于显示一个拖动框，
 * 但是在ListSelectionModel不选中拖动框中的内容，在鼠标松开时再根据临时的SelecitonModel
 * 中的选中状态来 对 adjusting 中的ValueChange事件进行屏蔽。
 * 
 */
public class AreaSelectionList extends JList
{
	public AreaSelectionList()
	{
		//使它展现为文件列表方式
		this.putClientProperty("List.isFileList", Boolean.TRUE);
	}

	/**
	 * Constructs a <code>JList</code> that displays the elements in the
	 *          specified, non-<code>null</code> model.
	 * 
	 * @param dataModel
	 *            the data model for this list
	 * @exception IllegalArgumentException
	 *                if <code>dataModel</code> is <code>null</code>
	 */
	public AreaSelectionList(ListModel dataModel)
	{
		super(dataModel);
		//使它展现为文件列表方式
		this.putClientProperty("List.isFileList", Boolean.TRUE);
	}

	/**
	 * 
	 * Constructs a <code>JList</code> that displays the elements in the
	 *          specified array. This constructor just delegates to the
	 *          <code>ListModel</code> constructor.
	 * @param listData
	 *            the array of Objects to be loaded into the data model
	 */
	public AreaSelectionList(final Object[] listData)
	{
		super(listData);
		//使它展现为文件列表方式
		this.putClientProperty("List.isFileList", Boolean.TRUE);
	}

	/**
	 * 
	 * Constructs a <code>JList</code> that displays the elements in the
	 *          specified <code>Vector</code>. This constructor just delegates
	 *          to the <code>ListModel</code> constructor.
	 * @param listData
	 *            the <code>Vector</code> to be loaded into the data model
	 */
	public AreaSelectionList(final Vector<?> listData)
	{
		super(listData);
		//使它展现为文件列表方式
		this.putClientProperty("List.isFileList", Boolean.TRUE);
	}

	//处理MouseEvents。
	protected void processMouseEvent(MouseEvent e)
	{
		// Only press, release and drag are intercepted; returning false keeps the JList UI from
		// seeing that event.
		boolean b = true;
		if (e.getID() == MouseEvent.MOUSE_PRESSED)
			b = processMousePresseEvent(e);
		else if (e.getID() == MouseEvent.MOUSE_RELEASED)
			b = processMouseReleasedEvent(e);
		if (b)
			super.processMouseEvent(e);
	}

	// 处理MouseMotionEvent事件
	protected void processMouseMotionEvent(MouseEvent e)
	{
		boolean b = true;
		if (e.getID() == MouseEvent.MOUSE_DRAGGED)
			b = processMouseDraggedEvent(e);
		if (b)
			super.processMouseMotionEvent(e);
	}

	private boolean pressedOnEmptyArea = true;//按下的点是否位于空白区域 
	private Point pressedPoint;//按下的点
	private Point draggingPoint;//当前拖动的点
	private DefaultListSelectionModel tempSelModel = new DefaultListSelectionModel();//临时的选择模型 
	private boolean useTempSelModel = false;

	/**
	 * 处理鼠标按下时间。
	 * @return 返回true继续右边的处理。
	 */
	private boolean processMousePresseEvent(MouseEvent e)
	{
		//改变焦点到此处
		requestFocusInWindow();

		//记录按下点
		pressedPoint = e.getPoint();

		//如果按在空白区域，禁止处理PRESSED事件，继续处理其他事件
		int index = indexAtLocation(pressedPoint);
		if (index == -1)
		{
			pressedOnEmptyArea = true;
			// locationToIndex picks the nearest row even in blank space, so the press is withheld
			// to keep the list from selecting that row.
			return false;
		}
		else
		{
			pressedOnEmptyArea = false;
		}
		return true;
	}

	/**
	 * 处理鼠标拖动事件。
	 * @return 返回true继续右边的处理
	 */
	private boolean processMouseDraggedEvent(MouseEvent e)
	{
		//如果按在空白区域，禁止处理DRAGGED事件，继续处理其他事件
		if (pressedOnEmptyArea)
		{
			draggingPoint = e.getPoint();
			Rectangle rect = new Rectangle();
			rect.setFrameFromDiagonal(pressedPoint, draggingPoint);

			//更新临时的ListSelectionModel
			updateListSelection(rect);

			//重画
			repaint();

			//阻止BasicListSelection的相关处理
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * 处理鼠标松开事件
	 * @return 返回true继续右边的处理
	 */
	private boolean processMouseReleasedEvent(MouseEvent e)
	{
		// draggingPoint is set only by a drag that began on empty area, so this branch ends a
		// rubber-band drag.
		if (pressedPoint != null && draggingPoint != null)
		{
			//当前处于 adjusting 状态
			setValueIsAdjusting(true);

			//更新本SelectionModel中的选中状态
			int rowCount = getModel().getSize();
			// The dragged area replaces the whole selection; modifier keys are not considered.
			clearSelection();
			int start = -1;//值不为-1,则表示start为选择状态的开始
			// Turns the temporary selection into contiguous runs; rows 1, 2, 3 and 6 give
			// intervals 1-3 and 6-6, and a run reaching the last row is closed after the loop.
			for (int i = 0; i < rowCount; i++)
			{
				if (tempSelModel.isSelectedIndex(i))
				{
					if (start == -1)
						start = i;
				}
				else
				{
					if (start != -1)
					{
						addSelectionInterval(start, i - 1);
						start = -1;
					}
				}
			}
			if (start != -1)
			{
				addSelectionInterval(start, rowCount - 1);
			}

			//当前处于 unadjusting 状态
			setValueIsAdjusting(false);

			//清空记录点
			pressedPoint = null;
			draggingPoint = null;

			//重画
			repaint();

			//阻止BasicListSelection的相关处理
			return false;
		}
		else if (pressedOnEmptyArea && !KeyboardUtil.isShowPopup(e))
		{ //如果按在空白区域，取消所有的选中状态
			clearSelection();
		}

		//清空
		pressedPoint = null;
		draggingPoint = null;
		repaint();

		//使用JList中的相关处理
		return true;
	}

	/**
	 * 在paintComponent中可能使用临时的ListSelectionModel来显示拖动结果。如果不是，就返回系统默认的ListSelectionModel。
	 * @see javax.swing.JList#getSelectionModel()
	 */
	public ListSelectionModel getSelectionModel()
	{
		// useTempSelModel is true only during super.paintComponent while dragging, so the UI
		// paints the dragged rows as selected without changing the real model.
		if (useTempSelModel)
			return tempSelModel;
		else
			return super.getSelectionModel();
	}

	/**
	 * 人为触发list selection改变事件，以通知registeredListener。
	 */
	public void fireSelectionChanged()
	{
		// Nothing fires for an empty list. The event spans rows 0 to size-1, is not adjusting, and
		// only goes to listeners of a DefaultListSelectionModel.
		if (getModel().getSize() <= 0)
			return;
		if (getSelectionModel() instanceof DefaultListSelectionModel)
		{
			DefaultListSelectionModel selectionModel = (DefaultListSelectionModel) getSelectionModel();
			ListSelectionEvent e = new ListSelectionEvent(this, 0, getModel()
					.getSize() - 1, false);
			for (ListSelectionListener selectionListener : selectionModel
					.getListSelectionListeners())
			{
				selectionListener.valueChanged(e);
			}
		}
	}

	/**
	 * 根据rect重新计算tempSelModel的选中状态
	 */
	private void updateListSelection(Rectangle rect)
	{
		ListCellRenderer renderer = getCellRenderer();
		tempSelModel.clearSelection();

		//遍历所有list elements
		int rowCount = getModel().getSize();
		for (int i = 0; i < rowCount; i++)
		{
			// getCellBounds spans the full list width; it is narrowed to the renderer's preferred
			// width, so with 80 pixels of text in a 300-pixel row only the first 80 count.
			Rectangle cellRect = getCellBounds(i, i);
			if (cellRect.intersects(rect))
			{
				Component c = renderer.getListCellRendererComponent(this,
						getModel().getElementAt(i), i, false, false);
				//将宽度设置为c的实际宽度
				cellRect.width = c.getPreferredSize().width;
				if (cellRect.intersects(rect))
				{
					tempSelModel.addSelectionInterval(i, i);
				}
			}
		}
	}

	/**
	 * 得到点point所在的element的index，如果不在任何一个element中，或在表达区外就返回-1
	 */
	protected int indexAtLocation(Point location)
	{
		//如果不在列表内，则返回-1
		int index = locationToIndex(location);
		// Past the last row locationToIndex still returns the last index, so the cell bounds are
		// checked as well.
		if (index == -1)
			return -1;

		//如果超出表达区，则返回-1
		Rectangle cellRect = getCellBounds(index, index);
		if (!cellRect.contains(location))
			return -1;

		//如果在空白处，也得不到封装器所在的位置，则返回-1
		ListCellRenderer renderer = getCellRenderer();
		Component c = renderer.getListCellRendererComponent(this, getModel()
				.getElementAt(index), index, false, false);
		//将宽度设置为c的实际宽度
		cellRect.width = c.getPreferredSize().width;
		if (!cellRect.contains(location))
			return -1;

		return index;
	}

	//paint 拖动的矩形区
	protected void paintComponent(final Graphics g)
	{
		Graphics2D g2d = null;
		if (pressedPoint != null && draggingPoint != null)
		{
			// A separate Graphics is taken so the translucent rectangle can be drawn over the
			// painted list and then disposed.
			g2d = (Graphics2D) g.create();
			useTempSelModel = true;
		}

		super.paintComponent(g);
		// Reset right after painting so every other caller gets the real selection model.
		useTempSelModel = false;

		if (g2d != null)
		{
			if (pressedPoint != null && draggingPoint != null)
			{
				//画拖动矩形区域
				Rectangle2D r = new Rectangle2D.Double();
				r.setFrameFromDiagonal(pressedPoint, draggingPoint);
				UIUtil.drawTranslucentShape(g2d, r);
			}
			g2d.dispose();
		}
	}
}
