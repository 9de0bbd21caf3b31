/*
 * Builds a Swing view with an input resource container, an ordered output container, a column of
 * add, remove, up, down and blank-page buttons, and an image preview pane, and wires mouse, key,
 * selection and popup events on both containers. The inInputContainer flag is set by whichever
 * container was last entered, double-clicked or right-clicked, and it decides which container
 * rotate, delete and preview act on. Edits to the output container are mirrored into three
 * per-type maps keyed by job ID, which are fetched from and handed back to the output
 * ResourceList. Rotation posts an INI body to a server page. The PDF tool looks up a processing
 * node in the job ticket fetched over HTTP before opening its frame.
 */
package com.galvovex.elecroc.resource.view.global;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.field.IntField;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JobConstants;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.PdlJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandling;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandlingService;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.ImagePanelUtil;
import com.galvovex.elecroc.resource.view.OrderedResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * @file: BasicGlobalResView.java
 * 
 * 这是"Global 作业区"窗口的基础类，封装了一些基本方法。
 * 
 */
public abstract class BasicGlobalResView extends GlobalResView
{
	/**
	 * 变量声明
	 * */
	private static final long serialVersionUID = 4665970222392141376L;
	protected JScrollPane isp; // 输入区滚动窗口
	protected JScrollPane osp; // 输出区滚动窗口
	protected ResourceContainer irc; // 输入区
	protected ResourceContainer orc; // 输出区

    /**
     * 分别保存不同类型资源的提交信息。
     * 以jobID为key，jobResource为value保存到各自map中。
     * 在切换输出区资源时，将rc中数据保存到对应map中。
     */
    protected Map<Integer, List<JobResource>> pdlSubmitMap = new HashMap<Integer, List<JobResource>>();
    /**
     * These initial HashMaps are replaced in initMap by the maps the output ResourceList returns,
     * and saveData and removeOutData hand them back through its setters.
     */
    protected Map<Integer, List<JobResource>> pdfSubmitMap = new HashMap<Integer, List<JobResource>>();
    protected Map<Integer, List<JobResource>> imposSubmitMap = new HashMap<Integer, List<JobResource>>();

	protected JPanel rightPanel; // 添加按钮的面板
	protected JPanel btnPane;

    protected JButton upButton; // 作业区"上移资源"按钮
    protected JButton downButton; // 作业区"下移资源"按钮
    protected JButton addButton; // 添加按钮
	protected JButton removeButton; // 删除按钮

    protected JMenu rotateMenu; // "旋转"目录
    // 上下左右旋转
    protected JMenuItem rotate90MenuItem;
    protected JMenuItem rotate180MenuItem;
    protected JMenuItem rotate270MenuItem;

	/**
	 * True when the last mouse entry, double-click or popup came from the input container;
	 * getCurrentResourceContainer picks irc or orc from it, and deleteResource uses it to choose
	 * between deleting from the job and only dropping entries from the output.
	 */
	protected boolean inInputContainer;

	protected JButton blankButton; // 空白页按钮

    /** 空白页对话框 */
    private BlankPageDialog bpd = null;

    /**
     * 判断从输入区或输出区提交的载入页面
     * 1 表示输入为pdf文件
     * 2 表示输入区为imposition资源
     */
    protected int pdfOrSurfaceView = 1;
    /**
     * 作业节点信息，用于查找 PDF 处理节点
     */
    private List<String[]> NodeInfo = new ArrayList<String[]>();;
    /**
     * -1 means no PDF handling node was found; stampTool resets it before each lookup.
     */
    private int nodeID = -1;
    /**
     * Captured once at construction and used by stampTool, while other methods read
     * context.getJobID() or param.getCurrentJobID() each time they run.
     */
    private int jobID;
	// 构造函数
    public BasicGlobalResView(ResourceViewContext ctx) {
		// The order matters: initComponent creates the buttons and createPopupMenu creates the
		// rotate items before eventHandler attaches listeners to them, and initMap runs last
		// because it reads the output container.
		context = ctx;
		jobID = param.getCurrentJobID();
		initComponent();
		createPopupMenu();
		eventHandler();
		initMap();
	}

    /**
     * Casts orc to ResourceList, so the output container must be one; a null orc throws here.
     */
    private void initMap() {
        pdlSubmitMap = ((ResourceList) orc).getPdlSubmitMap();
        pdfSubmitMap = ((ResourceList) orc).getPdfSubmitMap();
        imposSubmitMap = ((ResourceList) orc).getImposSubmitMap();
    }

	// @overidde
	public void initComponent() {
		setLayout(new BorderLayout());

		// 输入区和输出区滚动窗口
		isp = new JScrollPane();
		osp = new JScrollPane();
		// Transparent viewports with no border let the panel background show around the lists.
		isp.getViewport().setOpaque(false);
		osp.getViewport().setOpaque(false);
		isp.setBorder(null);
		osp.setBorder(null);

		// 分割窗格
		splitPane = new HorMultiSplitPane();

        // add 按钮区，放置五个按钮：「添加」、「删除」、「上移」、「下移」、「空白」
		rightPanel = new JPanel(new BorderLayout());
		btnPane = new JPanel();
		// A vertical BoxLayout stacks the buttons in one column, with 10-pixel struts between
		// them.
		btnPane.setLayout(new BoxLayout(btnPane, BoxLayout.Y_AXIS));
		btnPane.setOpaque(false);

        // "上移"按钮
        upButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
        // "下移"按钮
        downButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
        // "添加"按钮
        addButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_right.png"));
		// "删除"按钮
        removeButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_left.png"));
		// "空白"按钮
		blankButton = new JButton(ResourceLoader.getImageIcon("/images/common/add.png"));

		// 设置"添加"、"删除"、"上移"、"下移"、"空白"按钮的小边距
		addButton.setMargin(new Insets(2, 2, 2, 2));
		removeButton.setMargin(new Insets(2, 2, 2, 2));
        upButton.setMargin(new Insets(2, 2, 2, 2));
        downButton.setMargin(new Insets(2, 2, 2, 2));
		blankButton.setMargin(new Insets(2, 2, 2, 2));

		// Top-to-bottom order is add, remove, up, down, blank.
		btnPane.add(addButton, null);
		btnPane.add(Box.createVerticalStrut(10));
		btnPane.add(removeButton, null);
		btnPane.add(Box.createVerticalStrut(10));
        btnPane.add(upButton, null);
        btnPane.add(Box.createVerticalStrut(10));
        btnPane.add(downButton, null);
		btnPane.add(Box.createVerticalStrut(10));
		btnPane.add(blankButton, null);

		// 右面的预览窗口
		imgPane = new ImagePanel();
	}

	// @overidde
	public void createPopupMenu()
	{
		// The super call runs first so popupMenu and the inherited menu items exist before they
		// are added here.
		super.createPopupMenu();
        // "旋转"目录
        rotateMenu = new JMenu(param.getResourceString("number.rotate"));
        // "上下左右旋转"
        rotate90MenuItem = new JMenuItem(param.getResourceString("output.screen.rotate2"));
        rotate180MenuItem = new JMenuItem(param.getResourceString("output.screen.rotate3"));
        rotate270MenuItem = new JMenuItem(param.getResourceString("output.screen.rotate4"));
        // Items built from the rotate2 to rotate4 strings are wired in eventHandler to 90, 180 and
        // 270 degrees.
        rotateMenu.add(rotate90MenuItem);
        rotateMenu.add(rotate180MenuItem);
        rotateMenu.add(rotate270MenuItem);
		// 组装上下文菜单
        popupMenu.add(infoMenuItem); // 信息页面
		popupMenu.add(previewMenuItem); // 预览
        popupMenu.add(deleteMenuItem); // 删除
        popupMenu.add(refreshMI); // 刷新
		popupMenu.add(emptyMI); // 清空全部
	}

    // PDF处理工具
    public void stampTool()
    {
        // 获得当前工作区资源
        List<JobResource> data = null;
        // Loads the job's file and imposition resources, which the PDF handling service receives.
        data = ResourceDataManager.getFileAndImposData(jobID);
        // Sets the global language and unit enums from the system settings before the PDF handling
        // frame is built.
        boolean isChinese = SystemParam.getInstance().isChineseLocale();
        if(isChinese) LanguageEnum.setSystemLanguage(LanguageEnum.SIMPLIFIED_CHINESE);
        else LanguageEnum.setSystemLanguage(LanguageEnum.ENGLISH);
        int unitType = param.getUnitType();
        // Unit type 0 selects millimetres, 1 inches and 2 points; any other value falls back to
        // millimetres.
        switch(unitType)
        {
        case 0 : UnitEnum.setSystemUnit(UnitEnum.MM);
                 break;
        case 1 : UnitEnum.setSystemUnit(UnitEnum.INCH);
                 break;
        case 2 : UnitEnum.setSystemUnit(UnitEnum.PT);
                 break;
        default : UnitEnum.setSystemUnit(UnitEnum.MM);
                  break;
        }  
        // 按名称查找 PDF 处理节点
        NodeInfo = getNodeInfo(jobID);
        nodeID = -1;
        // Each ticket row whose field 5 equals the localized PDF handling name, ignoring case,
        // supplies its field 0 as the node ID. If several rows match, the last one wins. A
        // non-numeric field 0 throws NumberFormatException.
        for(String[] item : NodeInfo){
        	if(item[5].equalsIgnoreCase(param.getResourceString("processor.PdfHandling.name"))){
        		nodeID = Integer.parseInt(item[0]);
        	}
        }
        // When no row matches, an error dialog is shown and the frame is not opened.
        if (nodeID == -1) {
			JOptionPane.showMessageDialog(null,
					param.getResourceString("job.Node.pdftoolsExists"),
					param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
        PdfHandling.showPDFHandlingFrame(UIUtil.getRootFrame(), 
        	param.getResourceString("PdfTools.Framework.title"),new PdfHandlingService(jobID,nodeID,data, context));
    }
    
	// @overidde
	public void eventHandler()
	{
		// Container listeners are registered only for containers that exist, but the buttons and
		// menu items always get theirs.
		if (irc != null)
			inputEventHandle(irc.getComponent());
		if (orc != null)
			outputEventHandle(orc.getComponent());

        // "上移"按钮事件
        upButton.addActionListener(new ActionListener() {
            // The move is followed by saveData so the per-type map holds the new order; the cast
            // requires orc to be an OrderedResourceContainer.
            public void actionPerformed(ActionEvent e) {
                ((OrderedResourceContainer) orc).moveUp();
				// 保存数据到 rc
				saveData();
            }
        });

        // "下移"按钮事件
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((OrderedResourceContainer) orc).moveDown();
				// 保存数据到 rc
				saveData();
            }
        });

        // "旋转90°"菜单事件
        rotate90MenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rotatePage(90);
            }
        });

        // "旋转180°"菜单事件
        rotate180MenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rotatePage(180);
            }
        });

        // "旋转270°"菜单事件
        rotate270MenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rotatePage(270);
            }
        });

		// "空白"按钮事件
        blankButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A fresh dialog is built on every click, tied to the output container.
                JFrame owner = UIUtil.getTopFrame(BasicGlobalResView.this);
                OrderedResourceContainer rc = (OrderedResourceContainer) orc;
                BlankPageDialog bpd = new BlankPageDialog(owner, (OrderedResourceContainer) orc);
                // The maximum is the element count plus one, so a blank page can also be appended
                // after the last element.
                bpd.setMaxLocation(rc.elementCount() + 1);
                // setDefaultLocation turns the 0-based selected index into the 1-based field
                // value: index 2 shows 3, and no selection (-1) shows 1.
                bpd.setDefaultLocation(rc.getSelectedIndex());
                bpd.pack();
                bpd.setResizable(false);
                UIUtil.setCenterLocation(bpd);
                bpd.setVisible(true);
            }
        });
    }

    // 页面旋转功能
    public void rotatePage(int rotate) {
        // Acts on whichever container inInputContainer selects; an empty or null selection does
        // nothing.
        List<JobResource> selctedJobResources = getCurrentResourceContainer().getSelectedResources();

        if (selctedJobResources != null && selctedJobResources.size() > 0) {
            INIFileAccessor ini = new INIFileAccessor();

            // For two resources rotated by 90 the body holds Count=2 under Resource_Count,
            // Rotate=90 under Rotate, and ResID0 and ResID1 under Res.
            ini.addSection("Resource_Count");
            ini.add("Resource_Count", "Count", selctedJobResources.size());
            ini.addSection("Rotate");
            ini.add("Rotate", "Rotate", rotate);
            ini.addSection("Res");

            for (int i = 0; i < selctedJobResources.size(); i++) {
                // Each selected resource must be a PDFJobResource, as the cast requires; any other
                // type throws ClassCastException before the request is sent.
                PDFJobResource jobResource = (PDFJobResource) selctedJobResources.get(i);
                ini.add("Res", "ResID" + i, jobResource.getId());
            }

            System.out.println(ini.dumpObject());
            try {
                AccessURL au = new AccessURL();
                // The job ID in the query is read from param when the request is made.
                URL url = param.getURL("/elecroc/PDFRotate.aspx?act=rotate&jobID=" + param.getCurrentJobID());
                // The body is sent as UTF-8 bytes together with their length.
                byte[] bytes = ini.dumpObject().getBytes("UTF-8");
                String result = au.writeUrl(url.toString(), bytes, bytes.length);
                System.out.println(result);
            } catch (Exception e) {
                // Any failure, including a bad URL or a write error, shows its message and returns
                // before the preview is refreshed.
                JOptionPane.showMessageDialog(null, String.valueOf(e.getMessage()),
                        param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            if (selctedJobResources.size() > 0) {
                // The preview is reloaded with the first selected resource so it shows the rotated
                // page.
                imgPane.setImage((DefaultJobResource) selctedJobResources.get(0));
            }
        }
    }

	// 鼠标事件处理器
	protected class BasicMouseListener extends MouseAdapter
	{
		/**
		 * Records which container this listener is attached to.
		 */
		private boolean isInput;
        protected BasicMouseListener(boolean isInput) {
			this.isInput = isInput;
		}

		public void mouseEntered(MouseEvent e)
		{
			// Entering a container makes it the target of later key and menu actions.
			inInputContainer = isInput;
			try
			{
				// Focus is requested only while the root frame is active, so hovering does not
				// pull focus from another window.
				if (UIUtil.getRootFrame().isActive())
				{
					getCurrentResourceContainer().getComponent().requestFocusInWindow();
				}
			}
			catch (Exception ee)
			{
				ee.printStackTrace(System.err);
			}
		}

		public void mousePressed(MouseEvent e)
		{
			// The pressed resource may be null when the press misses every resource.
			selJobResource = getCurrentResourceContainer().resourceAtPoint(e.getPoint());
		}
	}

	private class BasicKeyListener extends KeyAdapter
	{
		private boolean isInput;
        protected BasicKeyListener(boolean isInput) {
			this.isInput = isInput;
		}

		// 按键事件处理器
		public void keyPressed(KeyEvent evt)
		{
			int keyCode = evt.getKeyCode();

			switch (keyCode)
			{
                // Ctrl+A selects everything in the container this listener belongs to, chosen by
                // isInput rather than by the shared flag.
                case KeyEvent.VK_A:
					if (KeyboardUtil.isControlDown(evt))
					{
						if (isInput)
							irc.selectAll();
						else
							orc.selectAll();
					}
					break;
				// Delete and Backspace remove the selected resources, not all of them, from the
				// container chosen by inInputContainer.
				case KeyEvent.VK_DELETE:
                case KeyEvent.VK_BACK_SPACE:
					deleteResource(false);
					break;
				case KeyEvent.VK_C: // 复制资源
					if (KeyboardUtil.isControlDown(evt))
					{
                        copyResource();
					}
					break;
			}
		}
	}

	/**
	 * These flags record which container fired the most recent selection change; the mouseReleased
	 * handlers read them to decide whether to refresh the preview themselves.
	 */
	private boolean inSelect = false;
	private boolean outSelect = false;

	// 初始化并注册输入区事件
	protected void inputEventHandle(Component comp)
	{
		comp.addMouseListener(new BasicMouseListener(true));
		comp.addKeyListener(new BasicKeyListener(true));

		/**
		 * 注册双击事件处理器，双击表示打开预览窗口
		 * */
		irc.addResourceEventListener(new ResourceEventAdapter()
		{
			// 双击事件触发时
			public void doubleClicked(ResourceDoubleClickEvent e)
			{
				// The flag and selected resource are set before doubleClickResource so that it
				// acts on this container.
				inInputContainer = true;
				selJobResource = e.getDoubleClickedResource();
				doubleClickResource();
			}

			public void showPopupMenu(ResourcePopupMenuEvent e)
			{
				inInputContainer = true;
				// The resource under the pointer may be null, in which case setContextMenuState
				// disables the info, preview and delete items.
				selJobResource = irc.resourceAtPoint(e.getMouseEvent().getPoint());
				// Menu entries and their enabled state are set before the menu is shown.
				setInputContextMenuState();
				BasicGlobalResView.this.showPopupMenu(popupMenu, e.getMouseEvent());
			}
		});

		/**
		 * 注册作业区选择改变时事件处理器
		 * */
		irc.addResourceEventListener(new ResourceEventAdapter()
		{
			public void selectionChanged(ResourceSelectionEvent e)
			{
				// 装载预览对象
				listenPreviewChange(e.getSelection());
				inSelect = true;
				outSelect = false;
			}
		});

		irc.getComponent().addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				// If the last selection change came from the output side, or from neither
				// container, a release here loads the preview from the input container directly.
				if (!inSelect)
				{
					ImagePanelUtil.setImage(imgPane, irc);
					outSelect = false;
				}
			}
		});
	}

	// 初始化并注册输出区事件
	protected void outputEventHandle(JComponent comp)
	{
		comp.addMouseListener(new BasicMouseListener(false));
		comp.addKeyListener(new BasicKeyListener(false));

		//注册资源双击事件处理器
		orc.addResourceEventListener(new ResourceEventAdapter()
		{
			public void doubleClicked(ResourceDoubleClickEvent e)
			{
				// The same steps as on the input side, with the flag cleared so actions target the
				// output container.
				inInputContainer = false;
				selJobResource = e.getDoubleClickedResource();
				doubleClickResource();
			}

			public void showPopupMenu(ResourcePopupMenuEvent e)
			{
				inInputContainer = false;
				selJobResource = orc.resourceAtPoint(e.getMouseEvent().getPoint());
				setOutputContextMenuState();
				BasicGlobalResView.this.showPopupMenu(popupMenu, e.getMouseEvent());
			}
		});

		/**
		 * 注册作业区选择改变时事件处理器
		 * */
		orc.addResourceEventListener(new ResourceEventAdapter()
		{
			public void selectionChanged(ResourceSelectionEvent e)
			{
				// 装载预览对象
				listenPreviewChange(e.getSelection());
				outSelect = true;
				inSelect = false;
			}
		});

		orc.getComponent().addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				// Mirror of the input handler: refreshes the preview from the output container
				// when the last selection change was not an output one.
				if (!outSelect)
				{
					ImagePanelUtil.setImage(imgPane, orc);
					inSelect = false;
				}
			}
		});
	}

	protected ResourceContainer getCurrentResourceContainer()
	{
		return inInputContainer ? irc : orc;
	}

	/**
	 * 返回要提交的数据
	 * */
	public List<JobResource> getSubmitData()
	{
		// Only the output container's contents are submitted.
		return orc.getData();
	}

	protected void setInputContextMenuState()
	{
		// Subclass entries are added first, then the shared enabled state is applied.
		addInputPopupMenu();
		setContextMenuState();
	}

	protected void setOutputContextMenuState()
	{
		addOutputPopupMenu();
		setContextMenuState();
	}

	// 下面的方法都是弹出的上下文菜单
	public abstract void addInputPopupMenu();

	public abstract void addOutputPopupMenu();

	/**
	 * 删除资源
	 * 
	 */
    public void deleteResource(boolean deleteAll)
	{
        // An empty list does nothing and shows no confirmation.
        List<JobResource> data = getDeleteResources(deleteAll);
		if (data.size() > 0)
		{
            int result = JOptionPane.showConfirmDialog(null, param.getResourceString("page.msg1"),
                    param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION);
			// 这里要设置鼠标的状态,设置成加载文件的状态
			UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
			if (result == JOptionPane.OK_OPTION)
			{
				if (inInputContainer)
				{
					// Deleting from the input side removes the resources from the context job,
					// then drops every output entry whose name and ID both match a deleted one.
					ResourceDataManager.deleteResource(data, -1, context.getJobID());
					List<JobResource> deleteJobResources = new ArrayList<JobResource>();
					// Each output entry is compared with every deleted resource, so an entry that
					// matches twice is added to the removal list twice.
					for (JobResource jobResource : orc.getData())
					{
						for (int i = 0; i < data.size(); i++)
						{
							if (data.get(i).getName().equals(jobResource.getName()) 
									&& data.get(i).getId().equals(jobResource.getId()))
							{
								deleteJobResources.add(jobResource);
							}
						}
					}
					removeOutData(deleteJobResources);
					if (context != null)
						setData();
				}
				else
				{
					// Deleting from the output side only removes entries from the output list and
					// its map; the input resources are left alone.
					removeOutData(data);
				}
			}
			// 重置为默认的状态
			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
		}
	}

	/**
	 * 保存rc中的资源到对应map中
	 */
	public void saveData()
	{
		// The type of the first output element decides which map is updated; an empty output
		// leaves all three maps unchanged.
		List<JobResource> data = orc.getData();
		if (data.size() > 0)
		{
			JobResource jobResource = data.get(0);
			if (jobResource instanceof PdlJobResource)
			{
				pdlSubmitMap.remove(context.getJobID());
				pdlSubmitMap.put(context.getJobID(), orc.getData());
			}
			if (jobResource instanceof PDFJobResource)
			{
				pdfSubmitMap.remove(context.getJobID());
				pdfSubmitMap.put(context.getJobID(), orc.getData());
			}
			if (jobResource instanceof ImposJobResource)
			{
				imposSubmitMap.remove(context.getJobID());
				imposSubmitMap.put(context.getJobID(), orc.getData());
			}

			((ResourceList) orc).setPdlSubmitMap(pdlSubmitMap);
			((ResourceList) orc).setPdfSubmitMap(pdfSubmitMap);
			((ResourceList) orc).setImposSubmitMap(imposSubmitMap);
		}
	}

	private void removeOutData(List<JobResource> data)
	{
		if (data.size() > 0)
		{
            orc.removeData(data);
			JobResource jobResource = data.get(0);
			if (jobResource instanceof PdlJobResource)
			{
				pdlSubmitMap.remove(context.getJobID());
				pdlSubmitMap.put(context.getJobID(), orc.getData());
			}
			if (jobResource instanceof PDFJobResource)
			{
				pdfSubmitMap.remove(context.getJobID());
				pdfSubmitMap.put(context.getJobID(), orc.getData());
			}
			if (jobResource instanceof ImposJobResource)
			{
				imposSubmitMap.remove(context.getJobID());
				imposSubmitMap.put(context.getJobID(), orc.getData());
			}

			((ResourceList) orc).setPdlSubmitMap(pdlSubmitMap);
			((ResourceList) orc).setPdfSubmitMap(pdfSubmitMap);
			((ResourceList) orc).setImposSubmitMap(imposSubmitMap);
		}
	}

    // @overidde
	protected void setContextMenuState()
	{
		// After the base state is applied, info, preview and delete are enabled only when a
		// resource lay under the pointer.
		super.setContextMenuState();
		infoMenuItem.setEnabled(selJobResource != null);
		previewMenuItem.setEnabled(selJobResource != null);
		deleteMenuItem.setEnabled(selJobResource != null);
	}

	/**
	 * 预览窗口的资源
	 */
	public void previewResource()
    {
        // 创建可预览资源的资源列表
        List<JobResource> data = JobResourceUtil.getPreviewableData(getCurrentResourceContainer().getData());
		if (selJobResource != null)
        {
            ResourceDataManager.showResourcePreviewer(data, selJobResource, context,"Impos");
		}
	}

	/**
	 * 空白页对话框
	 **/
	class BlankPageDialog extends JDialog
	{
		/**
		 * Modal dialog that inserts a chosen number of blank pages at a 1-based position in an
		 * ordered container.
		 */
		private static final long serialVersionUID = -8210842442426824561L;
        private String blankTitle = param.getResourceString("job.JobWorkplace.BlankPageTitle");
        private String rcMsg =
				param.getResourceString("job.JobWorkplace.RepeatCountErrorMsg");
		private IntField rcfield; // 重复的页数
		private IntField locfield; // 要插入的位置

		// 确定与取消按钮
		private JButton okButton = new JButton(param.getResourceString("dialog.OK"));
		private JButton cancelButton = new JButton(param.getResourceString("dialog.Cancel"));

		private OrderedResourceContainer resourceContainer;

		public BlankPageDialog(Frame owner, OrderedResourceContainer resourceContainer)
		{
			super(owner, SystemParam.getInstance().getResourceString("job.JobWorkplace.BlankPageTitle"),
					true);
			this.resourceContainer = resourceContainer;
			// Pressing Enter triggers OK.
			getRootPane().setDefaultButton(okButton);

			JPanel panel = new JPanel(new BorderLayout());
			String insertLocationRes = param.getResourceString("job.JobWorkplace.InsertLocation");
            JLabel locLabel = new JLabel(insertLocationRes);
			locfield = new IntField();
			locfield.setText("1");

            String repeatCountRes = param.getResourceString("job.JobWorkplace.RepeatCount");
            JLabel rclabel = new JLabel(repeatCountRes);
			// The repeat count field accepts values from 1 to 255 and reports errors with rcMsg
			// under the dialog title.
			rcfield = new IntField(rcMsg, blankTitle, 1, 255);
			rcfield.setText("1");

			ControlUtil.layoutLabelComponentMatrix(panel, 1, true, true, new Component[] { rclabel, rcfield,
					locLabel, locfield });
			ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
			ui.installButtonUI(okButton);
			ui.installButtonUI(cancelButton);

			getContentPane().add(panel, BorderLayout.CENTER);
			getContentPane().add(
					ControlUtil.createButtonPane(new JButton[] { okButton, cancelButton }),
					BorderLayout.SOUTH);
			((JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

			eventHandler();
		}

		private void eventHandler()
		{
			CloseListener closeListener = new CloseListener();
			okButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// On an invalid entry an error is shown, the field gets focus and the dialog
					// stays open.
					int rc = -1, loc = -1;
					// 插入重复的页数
					String rcText = rcfield.getText().trim();
					try
					{
						rc = Integer.parseInt(rcText);
					}
					catch (NumberFormatException nfe)
					{
						JOptionPane.showMessageDialog(null, rcMsg, blankTitle, JOptionPane.ERROR_MESSAGE);
						rcfield.requestFocus();
						return;
					}

					// 插入的位置
					String locText = locfield.getText().trim();
                    String locMsg =
							param.getResourceString("job.JobWorkplace.InsertLocationErrorMsg");
					try
					{
						// The 1-based entry becomes a 0-based index, valid from 0 to the current
						// size. With 4 elements, entering 5 gives index 4 and appends, while
						// entering 6 is rejected.
						loc = Integer.parseInt(locText) - 1;
						if (loc < 0 || loc > resourceContainer.getData().size())
						{
							JOptionPane.showMessageDialog(null, locMsg,
									blankTitle, JOptionPane.ERROR_MESSAGE);
							locfield.requestFocus();
							return;
						}
					}
					catch (NumberFormatException nfe)
					{
						JOptionPane.showMessageDialog(null, locMsg, blankTitle,
								JOptionPane.ERROR_MESSAGE);
						locfield.requestFocus();
						return;
					}

					// After insertion the dialog closes and the container's full list is stored
					// under the job ID: in pdfSubmitMap when pdfOrSurfaceView is 1, in
					// imposSubmitMap when it is 2, and in neither otherwise.
					insertBlankPage(resourceContainer, rc, loc);
					dispose();

                    if (pdfOrSurfaceView == 1) {
                        pdfSubmitMap.remove(context.getJobID());
                        pdfSubmitMap.put(context.getJobID(), resourceContainer.getData());
					}
                    if (pdfOrSurfaceView == 2) {
                        imposSubmitMap.remove(context.getJobID());
                        imposSubmitMap.put(context.getJobID(), resourceContainer.getData());
					}

				}
			});

			// 注册关闭事件处理器
			cancelButton.addActionListener(closeListener);
			// Escape closes the dialog through the same listener as Cancel.
			cancelButton.registerKeyboardAction(closeListener,
					KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		}

		protected void insertBlankPage(OrderedResourceContainer orc, int rc, int loc)
		{
			// A count of zero or less inserts nothing. The parameter orc shadows the view's field
			// of the same name.
			if (rc <= 0)
				return;
			DefaultJobResource res;
			// Each copy is inserted at the same index, so the copies stack there and push the
			// existing elements back by rc places.
			for (int i = 0; i < rc; i++)
			{
                // In PDF mode the blank page takes the type of the first input resource, or PDFS
                // when the input is empty; any other mode builds an imposition blank page.
                if (pdfOrSurfaceView == 1) {
                    res = new PDFJobResource();
					res.setId(JobResourceUtil.BLANK_PAGE_ID);
					res.setName(JobConstants.BLANK_PAGE);
                    if(!irc.getData().isEmpty()) {
                        res.setType(irc.getData().get(0).getType());
                    }
                    else {
                        res.setType(JobResourceType.PDFS);
                    }
				}
				else
				{
					res = new ImposJobResource();
					res.setId(JobResourceUtil.BLANK_PAGE_ID);
					res.setName(JobConstants.BLANK_PAGE);
					res.setType(JobResourceType.IMPOS);
				}
				// Blank pages have default status and an empty path.
				res.setStatus(JobResourceStatus.DEFAULT);
				res.setPath("");
				orc.insertData(res, loc);
			}
		}

		private class CloseListener implements ActionListener
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		}

		public void setMaxLocation(int loc)
		{
			// Caps the location field, which the view sets to element count plus one.
			locfield.setMax(loc);
		}

		public void setDefaultLocation(int loc)
		{
			if (loc >= 0)
				locfield.setText(loc + 1 + "");
			else
				locfield.setText("1");
		}
	}

    /** The nodes of the job's ticket, one "|"-separated line each (0 node id ... 5 processor name). */
    private List<String[]> getNodeInfo(int jobID) {
        // Fetches the job ticket lines; a null response gives an empty list, which makes stampTool
        // report that no node exists.
        List<String> strList = HttpUtil.getHttpResponseData("/elecroc/jt.aspx?act=load&jobID=" + jobID);
        List<String[]> nodeList = new ArrayList<String[]>();
        if (strList != null) {
            for (String str : strList) {
                // The pipe is escaped because split takes a regular expression.
                String[] sa = str.split("\\|");
                // Only rows with exactly 11 fields are kept. Since split drops trailing empty
                // strings, a row that ends in empty fields yields fewer than 11 and is skipped.
                if (sa.length == 11) {
                    nodeList.add(sa);
                }
            }
        }
        return nodeList;
    }
}
