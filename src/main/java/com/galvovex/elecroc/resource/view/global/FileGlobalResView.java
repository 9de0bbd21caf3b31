/*
 * Shows three side-by-side panes (input resource list, output PDF page list, image preview) and
 * routes mouse, key and resource events from both lists into the shared selection and menu logic.
 * The constructor builds the components and the popup menu, then attaches listeners. Mouse entry,
 * double-click and popup events set inInputContainer, and getCurrentResourceContainer reads that
 * flag, so menu states, shortcuts and preview act on whichever list the user last touched. The
 * inSelect and outSelect flags let a mouse release refresh the preview only when no selection
 * event from that list came before it. Data is loaded from the context by setData.
 */
package com.galvovex.elecroc.resource.view.global;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.ImagePanelUtil;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * <p>
 * FileGlobalResView.java继承自GlobalResView.java，
 * 该类水平分布显示输入文件列表、输出PDF页列表和预览图片，并可根据文件名、类型、时间进行排序显示。
 * </p>
 * <p>
 * 父类：GlobalResView
 * </p>
 * <p>
 * 子类：<code>无</code>
 * </p>
 * <p>
 * 数据库表：<code>无</code>
 * </p>
 * <p>
 * 使用说明：用来显示文件资源的视图类
 * </p>
 * <p>
 * 相关类：<code>ResourceList</code>
 * </p>
 */
public class FileGlobalResView extends GlobalResView
{
	private static final long serialVersionUID = -596771643169433887L;
	/**
	 * 输入文件列表面板
	 */
	protected JScrollPane isp;
	/**
	 * 输出文件列表面板
	 */
	protected JScrollPane osp;

	/**
	 * 输入文件容器
	 */
	protected ResourceContainer irc;
	/**
	 * 输出文件容器
	 */
	protected ResourceContainer orc;
	/**
	 * 当前是否在输入文件容器中
	 */
	protected boolean inInputContainer;

	/**
	 * 构造函数
	 */
	public FileGlobalResView(ResourceViewContext ctx)
	{
		super();
		this.context = ctx;
		// initComponent must run before eventHandler, because eventHandler skips any container
		// that is still null; reversing the order would leave both lists with no listeners.
		initComponent();
		createPopupMenu();
		eventHandler();
	}

	/**
	 * 初始化组件
	 */
	public void initComponent()
	{
		// 设置布局管理器
		this.setLayout(new BorderLayout());

		isp = new JScrollPane();
		osp = new JScrollPane();
		// Transparent viewports and no borders let the view's own background show behind both
		// lists.
		isp.getViewport().setOpaque(false);
		osp.getViewport().setOpaque(false);
		isp.setBorder(null);
		osp.setBorder(null);

		// splitPane and imgPane are not declared here; they are assigned here and used by the
		// preview listeners below.
		splitPane = new HorMultiSplitPane();
		imgPane = new ImagePanel();

		irc = new ResourceList(false);
		orc = new ResourceList(false);

		isp.setViewportView(irc.getComponent());
		osp.setViewportView(orc.getComponent());

		// Panes are added in the order input, output, preview, each with the same 1f value.
		splitPane.add(isp, 1f, 0);
		splitPane.add(osp, 1f, 1);
		splitPane.add(imgPane, 1f, 2);

		this.add(splitPane, BorderLayout.CENTER);

	}

	/**
	 * Attaches listeners only to containers that exist, so it is harmless if called before
	 * initComponent, though nothing gets wired then.
	 */
	public void eventHandler()
	{
		if (irc != null)
		{
			inputEventHandle(irc.getComponent());
		}
		if (orc != null)
		{
			outputEventHandle(orc.getComponent());
		}
	}

	/**
	 * Before any mouse entry, double-click or popup, inInputContainer is still false, so the
	 * output container is returned.
	 */
	protected ResourceContainer getCurrentResourceContainer()
	{
		return inInputContainer ? irc : orc;
	}

	/**
	 * One instance per list; isInput records which list it belongs to.
	 */
	protected class BasicMouseListener extends MouseAdapter
	{
		private boolean isInput;

		protected BasicMouseListener(boolean isInput)
		{
			this.isInput = isInput;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
		 */
		public void mouseEntered(MouseEvent e)
		{
			// Set first so the getCurrentResourceContainer call below resolves to the list the
			// pointer just entered.
			inInputContainer = isInput;
			// Focus is only requested while the root frame is active, so hovering over a
			// background window does not pull focus; any exception is printed and swallowed so the
			// mouse event still completes.
			try
			{
				// 选择列表
				if (UIUtil.getRootFrame().isActive())
				{
					getCurrentResourceContainer().getComponent()
							.requestFocusInWindow();
				}
			}
			catch (Exception ee)
			{
				ee.printStackTrace(System.err);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent e)
		{
			// Relies on the flag set in mouseEntered, so the press is resolved against the list
			// under the pointer; the resource found is kept for menu actions and preview.
			selJobResource = getCurrentResourceContainer().resourceAtPoint(
					e.getPoint());
		}
	}

	/**
	 * Delete and Backspace call deleteResource(false) for either list, Ctrl+A selects all only in
	 * this listener's own list, and Ctrl+C copies.
	 */
	private class BasicKeyListener extends KeyAdapter
	{
		private boolean isInput;

		protected BasicKeyListener(boolean isInput)
		{
			this.isInput = isInput;
		}

		/*
		 * @see
		 * java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
		 */
		public void keyPressed(KeyEvent evt)
		{
			int keyCode = evt.getKeyCode();
			switch (keyCode)
			{
			case KeyEvent.VK_DELETE:
			case KeyEvent.VK_BACK_SPACE:
				deleteResource(false);
				break;
			case KeyEvent.VK_A:
				if (KeyboardUtil.isControlDown(evt))
				{
					//选中所有文件
					if (isInput)
					{
						irc.selectAll();
					}
					else
					{
						orc.selectAll();
					}
				}
				break;
			case KeyEvent.VK_C:
				if (KeyboardUtil.isControlDown(evt))
				{
					copyResource();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Example: with the output list selected last (inSelect false), a click on the input list that
	 * changes its selection sets inSelect true, so its mouseReleased skips the refresh; a click
	 * that leaves the input selection unchanged keeps inSelect false, so mouseReleased loads the
	 * preview from irc.
	 */
	private boolean inSelect = false;
	private boolean outSelect = false;

	protected void inputEventHandle(Component comp)
	{
		// 1. 鼠标事件
		comp.addMouseListener(new BasicMouseListener(true));

		// 2. 键盘事件
		comp.addKeyListener(new BasicKeyListener(true));

		// 3. 资源双击事件
		irc.addResourceEventListener(new ResourceEventAdapter()
		{
			/*
			 * (non-Javadoc)
			 * 
			 * @see com.galvovex.elecroc.resource.event.ResourceEventAdapter#doubleClicked(com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent)
			 */
			public void doubleClicked(ResourceDoubleClickEvent e)
			{
				// The flag is set before doubleClickResource so that any lookup of the current
				// container inside it targets the input list.
				inInputContainer = true;
				selJobResource = e.getDoubleClickedResource();
				doubleClickResource();
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see com.galvovex.elecroc.resource.event.ResourceEventAdapter#showPopupMenu(com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent)
			 */
			@Override
			public void showPopupMenu(ResourcePopupMenuEvent e)
			{
				// The order matters: the flag and selJobResource must be set before the menu is
				// rebuilt and enabled, because setContextMenuState reads both.
				inInputContainer = true;
				selJobResource = irc.resourceAtPoint(e.getMouseEvent()
						.getPoint());
				setInputContextMenuState();
				FileGlobalResView.this.showPopupMenu(popupMenu, e.getMouseEvent());

			}

		});

		// 4. 资源选中事件
		irc.addResourceEventListener(new ResourceEventAdapter()
		{
			@Override
			public void selectionChanged(ResourceSelectionEvent e)
			{
				// 监听&刷新预览窗口
				listenPreviewChange(e.getSelection());
				inSelect = true;
				outSelect = false;
			}

		});

		// 添加鼠标监听器
		irc.getComponent().addMouseListener(new MouseAdapter()
		{

			/*
			 * (non-Javadoc)
			 * 
			 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
			 */
			public void mouseReleased(MouseEvent e)
			{
				if (!inSelect)
				{
					// Preview comes from the input container; outSelect is cleared so a later
					// release on the output list will refresh again.
					ImagePanelUtil.setImage(imgPane, irc);
					outSelect = false;
				}
			}

		});
	}

	/**
	 * Mirrors inputEventHandle for the output list, with the flags and container swapped.
	 */
	protected void outputEventHandle(JComponent comp)
	{
		// 1. 鼠标事件
		comp.addMouseListener(new BasicMouseListener(false));

		// 2. 键盘事件
		comp.addKeyListener(new BasicKeyListener(false));

		// 3. 资源双击事件
		orc.addResourceEventListener(new ResourceEventAdapter()
		{
			/*
			 * (non-Javadoc)
			 * 
			 * @see com.galvovex.elecroc.resource.event.ResourceEventAdapter#doubleClicked(com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent)
			 */
			public void doubleClicked(ResourceDoubleClickEvent e)
			{
				inInputContainer = false;
				selJobResource = e.getDoubleClickedResource();
				doubleClickResource();
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see com.galvovex.elecroc.resource.event.ResourceEventAdapter#showPopupMenu(com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent)
			 */
			@Override
			public void showPopupMenu(ResourcePopupMenuEvent e)
			{
				inInputContainer = false;
				selJobResource = orc.resourceAtPoint(e.getMouseEvent()
						.getPoint());
				// Rebuilds the output-style menu before states are set, for the same ordering
				// reason as the input popup.
				setOutputContextMenuState();
				FileGlobalResView.this.showPopupMenu(popupMenu, e.getMouseEvent());
			}

		});

		// 4. 资源选中事件
		orc.addResourceEventListener(new ResourceEventAdapter()
		{
			@Override
			public void selectionChanged(ResourceSelectionEvent e)
			{
				// 监听&刷新预览窗口
				listenPreviewChange(e.getSelection());
				// Marks the output list as the one whose selection last changed, which suppresses
				// its next mouseReleased refresh.
				outSelect = true;
				inSelect = false;
			}

		});

		// 添加鼠标监听器
		orc.getComponent().addMouseListener(new MouseAdapter()
		{

			/*
			 * (non-Javadoc)
			 * 
			 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
			 */
			public void mouseReleased(MouseEvent e)
			{
				if (!outSelect)
				{
					// Clears inSelect so the next release on the input list refreshes the preview
					// from irc.
					ImagePanelUtil.setImage(imgPane, orc);
					inSelect = false;
				}
			}

		});
	}

	protected void setContextMenuState()
	{
		// Both lists are null-checked; for an empty container, sort and every selection-dependent
		// item are disabled.
		List<JobResource> data = getCurrentResourceContainer().getData();
		List<JobResource> selList = getCurrentResourceContainer()
				.getSelectedResources();
		boolean hasData = data != null && !data.isEmpty();
		boolean hasSelected = selList != null && !selList.isEmpty();
		// 信息
		infoMenuItem.setEnabled(hasSelected);
		// 排列
		sortMenu.setEnabled(hasData);
		// 预览
		previewMenuItem.setEnabled(hasSelected
				&& JobResourceUtil.previewable(selJobResource));
		// 下传
		markMI.setEnabled(hasSelected);
		downMI.setEnabled(hasSelected);
		// 复制
		copyMenuItem.setEnabled(hasSelected);
		// 删除
		deleteMenuItem.setEnabled(hasSelected);
	}

	protected void setInputContextMenuState()
	{
		// The menu is rebuilt first so setContextMenuState sets states on the items now shown.
		addInputPopupMenu();
		setContextMenuState();
	}

	protected void setOutputContextMenuState()
	{
		addOutputPopupMenu();
		setContextMenuState();
	}

	private void addInputPopupMenu()
	{
		// The same item objects are shared by the input and output layouts, so both menus are
		// emptied before rebuilding to drop items from the other layout.
		sortMenu.removeAll();
		popupMenu.removeAll();
		popupMenu.add(infoMenuItem);
		infoMenuItem.setText(SystemParam.getInstance().getResourceString(
				"job.JobWorkplace.FileInformation"));
		popupMenu.add(copyMenuItem);
		sortMenu.add(byNameMenuItem);
		sortMenu.add(byTypeMenuItem);
		sortMenu.add(byTimeMenuItem);
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
	}

	private void addOutputPopupMenu()
	{
		// The output layout adds preview, mark, down, delete and empty items; its sort submenu has
		// no by-type entry.
		sortMenu.removeAll();
		popupMenu.removeAll();
		popupMenu.add(infoMenuItem);
		infoMenuItem.setText(SystemParam.getInstance().getResourceString(
				"job.JobWorkplace.PDFPageInfo"));
		popupMenu.add(previewMenuItem);
		popupMenu.add(markMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);
		popupMenu.add(deleteMenuItem);
		sortMenu.add(byNameMenuItem);
		sortMenu.add(byTimeMenuItem);
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
		popupMenu.add(emptyMI);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvovex.elecroc.resource.view.global.GlobalResView#setData()
	 */
	public void setData()
	{
		if (context != null)
		{
			// Each container receives the context before its data: source resources for input, PDF
			// pages for output.
			if (irc != null)
			{
				irc.setContext(context);
				irc.setData(ResourceDataManager.getSourceData(context));
			}
			if (orc != null)
			{
				orc.setContext(context);
				orc.setData(PDFPageDataManager.getPDFData(context));
			}
		}
		else
		{
			// Without a context both lists are cleared with null data.
			irc.setData(null);
			orc.setData(null);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvovex.elecroc.resource.view.global.GlobalResView#updateData()
	 */
	public void updateData()
	{
		// A full reload through setData; there is no incremental path.
		setData();
	}

	/**
	 * Forwards the cancel to each container that exists.
	 */
	public void cancelUpdateData()
	{
		if (irc != null)
		{
			irc.cancelUpdateData();
		}
		if (orc != null)
		{
			orc.cancelUpdateData();
		}
	}

	/*
	 * @see com.galvovex.elecroc.resource.view.global.GlobalResView#previewResource()
	 */
	public void previewResource()
	{
		// Does nothing when no resource is recorded; otherwise the "Source" or "PDF" tag is chosen
		// by which list was used last.
		if (selJobResource != null)
		{
			List<JobResource> data = getPreviewableData();
			if (inInputContainer)
			{
				ResourceDataManager.showResourcePreviewer(data,
						selJobResource, context, "Source");
			}
			else
			{
				ResourceDataManager.showResourcePreviewer(data,
						selJobResource, context, "PDF");

			}
		}
	}
}
