/*
 * Builds and runs the Swing view for a normalizer node. The view has three panes: an input list of
 * source files with an up/down toolbar, an output list of PDF resources, and an image preview. The
 * inherited inInputContainer flag picks which list the delete, info, store and menu-state logic
 * works on. Each menu-state method first refills the shared popupMenu, then applies common enable
 * states, then sets visibility for its own list. On a share node, editing items are hidden and
 * reordering is disabled. Input edits are persisted through saveData, and output deletions go
 * through ResourceDataManager before the list is reloaded.
 */
package com.galvovex.elecroc.jtp.normalizer.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.ModalProgressWindow;
import com.galvovex.elecroc.common.util.ProgressWorker;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.PreviewableResView;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resCompareAndReplace.GobalCompareAndReplaceRes;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.OrderedResourceContainer;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.elecroc.store.service.StoreServiceFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * <p>Title: 规整节点资源视图控件</p>
 * <p>Description: 规整节点资源视图控件类</p>
 */
public class NormalizerResView extends PreviewableResView {
	
	private static final long serialVersionUID = 7311915632055554302L;
	//视图面板分割面板
	protected HorMultiSplitPane splitPane;
	//调整面板
	protected JToolBar adjustPanel;
	//上移按钮
	protected JButton upButton;
	//下移按钮
	protected JButton downButton;
	//定义页面类型
	protected JMenuItem customPageTypeMenuItem;
	//添加到校样库
	protected JMenuItem addToStoreMenuItem;
	//合并功能
	protected JMenuItem adjustMI;
	//按页面类型排序
	protected JMenuItem byPageTypeMenuItem;
	//粘贴文件
	protected JMenuItem pasteFileItem;
	
	//构造方法
	public NormalizerResView(ResourceViewContext ctx) {
		// Only hands the context to PreviewableResView. initComponent must have run before
		// extendsPopupMenu, because that method attaches a listener to pasteFileItem, which is
		// created in initComponent.
		super(ctx);
	}

	//初始化组件
	public void initComponent() {
		//初始化视图面板分割面板
		splitPane = new HorMultiSplitPane();
		// The split pane fills the center of the BorderLayout. Its three panes are added at the
		// end of this method, after isp and osp have their viewports set.
		add(splitPane, BorderLayout.CENTER);
		//初始化调整面板
		adjustPanel = new JToolBar();
		// A right-aligned flow with 5-pixel horizontal gaps and no vertical gap keeps the two
		// arrow buttons packed together.
		adjustPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		ControlUtil.setStyle(adjustPanel, "ToolBarWithBackgroundStyle4");
		//创建上移按钮
		upButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
		//创建下移按钮
		downButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
		//设置上移按钮的ToolTip提示文本
		upButton.setToolTipText(param.getResourceString("job.JobWorkplace.Up"));
		//设置下移按钮的ToolTip提示文本
		downButton.setToolTipText(param.getResourceString("job.JobWorkplace.Down"));
		// Zero margins let each button shrink to the size of its icon.
		upButton.setMargin(new Insets(0, 0, 0, 0));
		downButton.setMargin(new Insets(0, 0, 0, 0));
		adjustPanel.add(upButton, null);
		adjustPanel.add(downButton, null);
		//初始化图像面板
		imgPane = new ImagePanel();
		//创建输入容器为有序资源容器
		irc = new ResourceList(true);
		//创建输出容器为PDF资源容器
		orc = new PDFResourceContainer();
		//粘贴文件
		pasteFileItem = new JMenuItem(param.getString("job.workplace.pastefile", "Paste File"));
		// The same Ctrl+K combination is also handled by the key listener on the output list
		// below, which applies the clipboard type check before pasting.
		pasteFileItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyboardUtil.getControlMask(), false));
		//将输入容器视图设置为滚动面板
		isp.setViewportView(irc.getComponent());
		//将输出容器视图设置为滚动面板
		osp.setViewportView(orc.getComponent());
		//为"上移"按钮增加监听器
		upButton.addActionListener(new ActionListener() {
			// The cast relies on irc, created above as a ResourceList, being an
			// OrderedResourceContainer. saveData runs right after the move so the new order is
			// persisted, not only shown.
			public void actionPerformed(ActionEvent e) {
				//上移输入资源
				((OrderedResourceContainer)irc).moveUp();
				//保存输入容器数据
				saveData();
			}

		});
		//为"下移"按钮增加监听器
		downButton.addActionListener(new ActionListener() {
			// Same as the up handler: move the selection one step down, then persist the order.
			public void actionPerformed(ActionEvent e) {
				//下移输入资源
				((OrderedResourceContainer)irc).moveDown();
				//保存输入容器数据
				saveData();
			}

		});
		//为输出资源面板增加键盘监听器
		orc.getComponent().addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent ke) {
				int keyCode = ke.getKeyCode();
				// Only Ctrl+K is acted on. Any other key, or K pressed without the control
				// modifier, does nothing.
				switch (keyCode) {
				//快捷键K为粘贴文件操作
				case KeyEvent.VK_K:
					if (KeyboardUtil.isControlDown(ke)) {
						JobClipboard inst = JobClipboard.getInstance();
						//可以进行粘贴操作
						if(inst.canPaste() && checkJobResourceType(inst.getData(), JobResourceType.PDFM, JobResourceType.PDFS)) {
							// Reached only when the clipboard holds data and every item is PDFM or
							// PDFS. The owner window is taken from the event so the progress
							// window is parented to it.
							Window owner = UIUtil.windowForEvent(ke);
							//粘贴文件
							pasteFiles(owner);
						}
					} 
					break;
				default:
					break;
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}

		});
		//把视图面板分为三块区域
		splitPane.add(ControlUtil.createBorderLayoutControlsPane(0, 0, isp, adjustPanel, null, null,
			null), 1, 0);
		// Pane order is: the input scroll pane combined with the arrow toolbar, then the output
		// list, then the image preview.
		splitPane.add(osp, 1, 1);
		splitPane.add(imgPane, 1, 2);
	}
	
	//删除资源
	protected void deleteResource(boolean deleteAll) {
		// inInputContainer chooses the list. deleteAll takes that whole list instead of only its
		// selection.
		List<JobResource> data;
		//deleteAll-删除全部资源
		if(deleteAll) {
			data = inInputContainer ? irc.getData() : orc.getData();
		} else {
			data = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
		}
		// An empty list ends the call silently, with no permission check and no confirmation.
		if (data.size() > 0) {
			//验证用户是否有清空资源的权限
			if (!Policy.validate(param.getCurrentJobID(), 2, 1).isValidate()) { //$NON-NLS-1$
				JOptionPane.showMessageDialog(null, param.getResourceString("policy.ClearJobResourceInvalid"), 
						param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-2$
				return;
			}
			//验证用户是否有删除资源的权限
			if (!Policy.validate(param.getCurrentJobID(), 23, 1).isValidate()) { //$NON-NLS-2$
				JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"), //$NON-NLS-2$
						param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-2$
				return;
			}
			//如果是共享节点，不允许删除
			if(context.getJtpNode().isShareNode()) {
				JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"), //$NON-NLS-2$
						param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-2$
				return;
			}
			int result = JOptionPane.showConfirmDialog(null, param.getResourceString("page.msg1"),
				param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION);
			// The busy cursor is set even when the user cancels. The reset after this block runs
			// on both paths.
			UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
			if (result == JOptionPane.OK_OPTION) {
				int jobID = context.getJobID();
				int nodeID = context.getJtpNode().getNodeID();
				//删除输入容器中选择的资源数据
				if (inInputContainer) {
					// Input deletions only change the list held by irc. saveData then writes the
					// remaining list back.
					if(deleteAll) {
						irc.removeAllData();
					} else {
						irc.removeSelectedResources();
					}
					//保存输入容器数据
					saveData();
				} else {
					//从输出容器中删除选择的资源数据
					if (!ResourceDataManager.deleteNormOutputResource(data, nodeID, jobID)) {
						// Reached when deleteNormOutputResource reports failure. Comparison pairs
						// are cleared only on success.
						JOptionPane.showMessageDialog(null, param.getResourceString("fm.msg.delResourceError"),
							param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
					} else {
						//移除已删除资源的比对关系
						GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.getInstance();
						cpr.removeComparedPages(data);
					}
					// The output list is reloaded from getOutputData whether or not the delete
					// succeeded, so the view shows what actually remains.
					if(context != null) {
						//重新加载输出容器数据
						orc.setData(ResourceDataManager.getOutputData(context));
					}
				}
			}
			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
		}
	}
	
	/**
	 * 添加PDL资源到视图面板
	 * @param v 待添加的资源
	 * @return 已经存在的资源及新添加的资源列表
	 */
	public List<JobResource> addPdlResource(List<JobResource> v) {
		// Each incoming resource is matched against the input list by path, a backslash and name.
		// A match puts the existing object in the result, and a miss goes to newData. Example:
		// with C:\a\x.pdf already listed, passing x.pdf and y.pdf from C:\a returns the existing
		// x.pdf object first, followed by whatever addSrcFile returns for y.pdf. Two identical
		// items in v that are both missing are both passed to addSrcFile.
		List<JobResource> newData = new ArrayList<JobResource>(v.size());
		List<JobResource> existData = irc.getData();
		List<JobResource> srcFileList = new ArrayList<JobResource>();
		//存在的PDL文件
		for(JobResource r : v) {
			boolean contains = false;
			//遍历PDL文件数据
			for(JobResource er : existData) {
				contains = (er.getPath() + "\\" + er.getName()).equals(r.getPath() + "\\" + r.getName());
				if(contains) {
					srcFileList.add(er);
					break;
				}
			}
			if(!contains) {
				newData.add(r);
			}
		}
		//添加新的源文件
		srcFileList.addAll(ResourceDataManager.addSrcFile(newData, context));
		// Called after addSrcFile so the view is refreshed once the new files have been added.
		updateData();
		return srcFileList;
	}

	/**
	 * 设置输入的上下文菜单状态
	 */
	protected void setInputContextMenuState() {
		//添加上下文输入菜单
		addInputPopupMenu();
		//设置通用资源视图中，相应上下文菜单的状态
		setCommonMenuState();
		//重置基本资源视图上下文菜单
		resetMenus();
		// These overrides come after resetMenus so they take effect. Info is hidden for PDFM
		// items, and submit, copy and delete are hidden for PDFPage items. With no selection all
		// four are hidden.
		boolean isVisible = selJobResource != null && selJobResource.getType() != JobResourceType.PDFM;
		boolean isLeafVisible = selJobResource != null && selJobResource.getType() != JobResourceType.PDFPage;
		infoMenuItem.setVisible(isVisible);
		submitMenuItem.setVisible(isLeafVisible);
		copyMenuItem.setVisible(isLeafVisible);
		deleteMenuItem.setVisible(isLeafVisible);
		emptyMI.setEnabled(irc.elementCount() > 0);
		infoMenuItem.setText(SystemParam.getInstance().getResourceString("job.JobWorkplace.FileInformation"));
		submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		byTypeMenuItem.setVisible(true);
		// addOutputPopupMenu puts the whole-book sort item into sortMenu, so it is taken out again
		// here to keep it off the input menu.
		sortMenu.remove(byPageTypeMenuItem);
		//判断是否为共享节点
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		// isNotShareRefNode is true for a share node, and in that case sorting, deleting and
		// emptying are hidden.
		if(isNotShareRefNode) {
			sortMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}

	/**
	 * 设置输出的上下文菜单状态
	 */
	protected void setOutputContextMenuState() {
		//添加上下文输出菜单
		addOutputPopupMenu();
		//设置通用资源视图中，相应上下文菜单的状态
		setCommonMenuState();
		//重置基本资源视图上下文菜单
		resetMenus();
		// adjustMI and pageRplMenu are made visible first and then narrowed by the selection,
		// licence and share-node checks below. The last setVisible call on each item decides.
		adjustMI.setVisible(true);
		pageRplMenu.setVisible(true);
		//定义页面类型
		customPageTypeMenuItem.setVisible(true);
		// b is true when the active list has a selection. isMark additionally requires the current
		// item to be PDFS, so page numbering is offered only for those.
		boolean b = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;
		boolean isVisible = selJobResource != null && selJobResource.getType() != JobResourceType.PDFM;
		boolean isMark = b && selJobResource.getType() == JobResourceType.PDFS;
		//获得页面信息
		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		previewMenuItem.setEnabled(b);
		markMI.setEnabled(b);
		downMI.setEnabled(b);
		adjustMI.setEnabled(b);
		adjustMI.setVisible(isVisible);
		infoMenuItem.setVisible(isVisible);
		//是否有输出处理模块
		modifyColorMI.setVisible(isVisible && JTPInfo.hasOutputProcesses());
		//只有s级别资源才能设定页码
		markMI.setVisible(isMark);
		//判断是否有页面替换模块和比对模块
		boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
		// The replace menu is shown if either the page-replace or the PDF-compare licence is
		// present, and it is enabled only when something is selected.
		pageRplMenu.setVisible(canRepl);
		pageRplMenu.setEnabled(b);
		emptyMI.setEnabled(orc.elementCount() > 0);
		boolean isLeafVisible = selJobResource != null && selJobResource.getType() != JobResourceType.PDFPage;
		downMI.setVisible(isLeafVisible);
		submitMenuItem.setVisible(isLeafVisible);
		copyMenuItem.setVisible(true);
		deleteMenuItem.setVisible(isLeafVisible);
		//定义页面类型
		customPageTypeMenuItem.setVisible(selJobResource instanceof PDFJobResource
				&& selJobResource.getType() == JobResourceType.PDFPage);
		//只是用输入容器中
		byTypeMenuItem.setVisible(false);
		//是否显示添加到校样库菜单
		addToStoreMenuItem.setVisible(selJobResource != null && SystemParam.isStoreLicenced());
		//判断是否为共享节点而来
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		// A share node hides every editing and store action, overriding the settings above.
		if(isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
			customPageTypeMenuItem.setVisible(false);
			addToStoreMenuItem.setVisible(false);
			adjustMI.setVisible(false);
		}
		//如果剪贴板资源不为空
		if(JobClipboard.getInstance().canPaste()) {
			List<JobResource> data = JobClipboard.getInstance().getData();
			if(!checkJobResourceType(data, JobResourceType.PDFM, JobResourceType.PDFS)) {
				pasteFileItem.setVisible(false);
			} else {
				pasteFileItem.setVisible(true);
			}
		} else {
			pasteFileItem.setVisible(false);
		}
		// A visible store item is hidden again when any selected resource is neither PDFM nor
		// PDFS. An empty selection passes checkJobResourceType.
		if(addToStoreMenuItem.isVisible()) {
			List<JobResource> data = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
			if(!checkJobResourceType(data, JobResourceType.PDFM, JobResourceType.PDFS)) {
				addToStoreMenuItem.setVisible(false);
			}
		}
	}
	
	public void setData() {
		// After the base class reloads the data, the reorder buttons are disabled on a share node,
		// matching the menus that hide editing actions there.
		super.setData();
		boolean status = context.getJtpNode().isShareNode();
		upButton.setEnabled(!status);
		downButton.setEnabled(!status);
	}

	/**
	 * 设置通用的上下文菜单状态
	 */
	private void setCommonMenuState() {
		// Sets only enable states shared by both menus; the callers set visibility afterwards.
		// Copy and the A/B replace entries need at least one selected item. Preview compare needs
		// exactly two, so three selected items leave it disabled.
		boolean b = inInputContainer ? (irc.getSelectedResources().size() > 0) : (orc.getSelectedResources()
			.size() > 0);
		infoMenuItem.setEnabled(b);
		//是否显示修改色彩接口
		modifyColorMI.setEnabled(b);
		int c = inInputContainer ? irc.getSelectedResources().size() : orc.getSelectedResources().size();
		//如果选择资源的数量大于0
		copyMenuItem.setEnabled(c > 0);
		//是否可以执行粘贴操作
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		deleteMenuItem.setEnabled(b);
		//加入到A内容
		addToRplPageAMenuItem.setEnabled(c > 0);
		//加入到B内容
		addToRplPageBMenuItem.setEnabled(c > 0);
		//PDF比对
		previewCompareMenuItem.setEnabled(c == 2);
		//是否能够进行PDF比对
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
		//资源数据
		List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
		//判断资源数据是否为空或为空集合
		b = !(data == null || data.isEmpty());
		// Sorting is enabled when the active list holds any data, whether or not anything is
		// selected.
		sortMenu.setEnabled(b);
		//资源数据
		data = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
		// oddMenu is disabled as soon as one selected item is PDFM. With an empty selection,
		// hasMul stays false and the menu stays enabled.
		boolean hasMul = false;
		//如果选择资源数据不为空集合
		if (!data.isEmpty()) {
			for (JobResource jobResource : data) {
				//包含PDFM资源则跳出循环
				if (jobResource.getType() == JobResourceType.PDFM) {
					hasMul = true;
					break;
				}
			}
			oddMenu.setEnabled(!hasMul);
		} else {
			oddMenu.setEnabled(!hasMul);
		}
	}
	
	//设置上下文菜单
	protected void extendsPopupMenu() {
		//预览页面
		createPopupMenuItem_preview();
		//页面标记
		createPopupMenuItem_mark();
		createPopupMenuItem_down();
		//是否显示修改色彩菜单
		createPopupMenuItem_modifyColor();
		//合并功能
		adjustMI = new JMenuItem(param.getResourceString("job.Merge.Title"));
		// Merging goes through mergeResource, which asks the server for merge information before
		// any dialog opens.
		adjustMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mergeResource();
			}

		});
		//定义页面
		customPageTypeMenuItem = new JMenuItem(param.getString("page.customPageType", "定义页面类型"));
		customPageTypeMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Window owner = UIUtil.windowForEvent(evt);
				customPageType(owner);
			}
		});
		//添加到校样库
		addToStoreMenuItem = new JMenuItem(param.getString("store.res.add", "添加到校样库"));
		addToStoreMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Window owner = UIUtil.windowForEvent(evt);
				addResourceToStore(owner);
			}
		});
		//按页面类型排序
		byPageTypeMenuItem = new JMenuItem(param.getString("job.JobWorkplace.SortByAll", "全书排序"));
		byPageTypeMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Whole-book sort uses SortType.CUSTOMPAGETYPE. The item sits in sortMenu only
				// while the output menu is in use.
				sortResource(SortType.CUSTOMPAGETYPE, false);
			}

		});
		//添加监听器
		pasteFileItem.addActionListener(new ActionListener() {
			// Only the action is wired here. The item itself, with its Ctrl+K accelerator, comes
			// from initComponent.
			@Override
			public void actionPerformed(ActionEvent e) {
				Window owner = UIUtil.windowForEvent(e);
				//粘贴文件
				pasteFiles(owner);
			}
		});
	}
	
	/**
	 * 显示上下文输入菜单
	 */
	private void addInputPopupMenu() {
		// The popup is emptied and refilled on each call so no output-only items remain. The order
		// of the add calls is the order the user sees.
		popupMenu.removeAll();
		popupMenu.add(infoMenuItem);
		popupMenu.add(submitMenuItem);
		popupMenu.add(copyMenuItem);
		popupMenu.add(pasteMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
		popupMenu.add(oddMenu);
	}

	/**
	 * 显示上下文输出菜单
	 */
	private void addOutputPopupMenu() {
		// Unlike the input menu, this one also puts byPageTypeMenuItem into sortMenu, which
		// setInputContextMenuState removes again.
		popupMenu.removeAll();
		popupMenu.add(infoMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(markMI);
		popupMenu.add(adjustMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);
		//定义页面类型
		popupMenu.add(customPageTypeMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(pageRplMenu);
		//添加到校样库
		popupMenu.add(addToStoreMenuItem);
		popupMenu.add(modifyColorMI);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		popupMenu.add(oddMenu);
		popupMenu.add(refreshMI);
		//增加按页面类型排序选项
		sortMenu.add(byPageTypeMenuItem);
		//粘贴文件
		popupMenu.add(pasteFileItem);
	}

	//显示资源信息
	protected void showResourceInfo() {
		// Does nothing without a current selection. The input list shows file properties and the
		// output list shows page properties.
		if(selJobResource == null) {
			return;
		}
		//在输入容器中
		if(inInputContainer) {
			//显示资源信息
			ResourceDataManager.showResourceProperty(selJobResource, context, false);
		} else {
			//显示页面资源信息
			PDFPageDataManager.showPageResourceProperty(selJobResource, context, false);
		}
	}

	//粘贴资源
	protected void pasteResource(List<JobResource> pasteData) {
		// Resources already in the input list are skipped, so pasting the same item twice adds it
		// once. The rest are pasted, saved, and the view is reloaded.
		List<JobResource> date = new ArrayList<JobResource>();
		for(JobResource res : pasteData) {
			if(!irc.existResource(res)) {
				date.add(res);
			}
		}
		//粘贴资源
		irc.pasteResource(date);
		//保存资源数据
		saveData();
		setData();
	}
	
	//粘贴文件
	protected void pasteFiles(Window owner) {
		List<JobResource> data = JobClipboard.getInstance().getData();
		// A null or empty clipboard returns before any progress window is created.
		if (data == null || data.isEmpty()) {
			return;
		}
		ModalProgressWindow progressWindow = ProgressWorker.createModalProgressWindow(owner);
		ProgressWorker.execute(progressWindow, 
				owner, 
				param.getString("job.workplace.pastefile", "Paste File") + " : " + context.getJtpNode().getAlias(),
				new Runnable() {
					public void run() {
						//导入到当前作业的节点
						int toJobID = context.getJobID();
						int toNodeID = context.getJtpNode().getNodeID();
						// The importer gets its own LinkedList copy of the clipboard list, which
						// is cleared after the import. The second Runnable then reloads the view
						// through setData.
						List<JobResource> pasteData = new LinkedList<JobResource>(data);
						JobResourceUtil.importJobResourceToNormalizer(progressWindow, toJobID, toNodeID, pasteData);
						pasteData.clear();
					}
				},
				new Runnable() {

					@Override
					public void run() {
						setData();
					}
					
				});		
	}

	//合并文件
	private void mergeResource() {
		// Needs a current selection. The server's status line chooses between opening
		// MergePDFDialog and showing one of two messages.
		if (selJobResource == null) return;

		String[] info = getPDFMergeInfo(context.getJobID(), selJobResource.getId());
		String mergeTitle = param.getResourceString("job.Merge.Title");

		// Status "0" means info[1] holds the file name, first page and last page separated by "|".
		// For example, "a.pdf|3|9" gives fname a.pdf, min 3 and max 9. Any other token count opens
		// no dialog.
		if (info[0].equals("0")) {
			StringTokenizer token = new StringTokenizer(info[1], "|");
			//返回pdf文件名,s_min,s_max
			if (token.countTokens() == 3) {
				UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);

				String fname = token.nextToken();	//文件名
				int min = Integer.parseInt(token.nextToken());	//起始页码
				int max = Integer.parseInt(token.nextToken());	//结束页码

				JFrame frame = UIUtil.getTopFrame(this);
				MergePDFDialog mpd = new MergePDFDialog(frame, mergeTitle, true, this);
				mpd.setResID(selJobResource.getId());
				mpd.setPdlFileName(fname);
				mpd.setSource_min(min);
				mpd.setSource_max(max);

				//设置资源列表，只显示资源列表中只包括s级别文件
				List<JobResource> result = new ArrayList<JobResource>();
				// Only PDFS resources from the output list are handed to the dialog.
				for (JobResource rs : orc.getData()) {
					if (rs.getType() == JobResourceType.PDFS) {
						result.add(rs);
					}
					mpd.setResList(result);
				}

				// info[2] is null when the reply had no third line. Otherwise its "|"-separated
				// values become the dialog's initial data.
				if (info[2] != null) {
					token = new StringTokenizer(info[2], "|");
					Vector<String> data = new Vector<String>();
					while (token.hasMoreTokens()) {
						data.addElement(token.nextToken());
					}
					mpd.initData(data);
				}

				mpd.pack();
				UIUtil.setCenterLocation(mpd);
				mpd.setVisible(true);
				UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
			}

		} else if (info[0].equals("-1")) {
			// "-1" shows Msg2. Every other status, including the "-2" default left by a failed
			// request, shows Msg1.
			JOptionPane.showConfirmDialog(null, param.getResourceString("job.Merge.Msg2"),
				mergeTitle, JOptionPane.DEFAULT_OPTION);
		} else {
			JOptionPane.showConfirmDialog(null, param.getResourceString("job.Merge.Msg1"),
				mergeTitle, JOptionPane.DEFAULT_OPTION);
		}
	}

	private String[] getPDFMergeInfo(int jobID, String resID) {
		// The resource id is UTF-8 encoded with Coder before it goes into the query. param.getURL
		// resolves the relative path.
		String aspFile = "/elecroc/pdfmerge.aspx?act=info" + 
				"&jobID=" + jobID + 
				"&resID=" + Coder.encodeUTF8(resID);

		// Defaults returned when the request fails or the reply is empty: status "-2" and two
		// empty strings.
		String[] ss = { "-2", "", "" };
		BufferedReader br = null;

		try {
			URL url = param.getURL(aspFile);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String read = br.readLine();

			if (read != null) {
				ss[0] = read;
			}
			// Two more lines are read only for status "0". Either may be null if the reply ends
			// early.
			if ("0".equals(read)) {
				ss[1] = br.readLine();	//PDF文件名
				ss[2] = br.readLine();	//页码范围	
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The close in finally also covers the exception path, where the close call above is
			// skipped.
			IOStreamUtil.close(br);
		}

		return ss;
	}

	//添加到校样库
	private void addResourceToStore(Window owner) {
		// The store action works on the selection of the active list.
		ResourceContainer rc = inInputContainer ? irc : orc;
		SystemParam param = SystemParam.getInstance();
		Store store = 
				StoreServiceFactory.getInstance().getStoreService().getCurrentStore(param.getCurrentJobID(), true);
		
		// Stops with a warning when no current store exists or the store is locked, before asking
		// for confirmation.
		if(store == null) {
			JOptionPane.showMessageDialog(owner, 
					param.getResourceString("store.res.add.nulltip"), 
					param.getResourceString("store.res.add"),
					JOptionPane.WARNING_MESSAGE);
			return;			
		}
		
		if(store.isLocked()) {
			JOptionPane.showMessageDialog(owner, 
					param.getResourceString("store.locked.tip"), 
					param.getResourceString("store.res.add"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		int result = 
				JOptionPane.showConfirmDialog(owner, 
						param.getResourceString("store.res.add.confirm"), 
						param.getResourceString("store.res.add"),
						JOptionPane.OK_CANCEL_OPTION);
		
		if(result != JOptionPane.OK_OPTION) {
			return;
		}
		List<JobResource> selectedRes = rc.getSelectedResources();
		List<JobResource> existsResList = 
				StoreServiceFactory.getInstance().getStoreResourceService().find(
						param.getCurrentJobID(), store.getId(), selectedRes);
		// Each selected resource already in the store gets a prompt. OK keeps it and moves on, and
		// NO stops prompting and keeps it and all remaining ones. CANCEL drops it from the
		// submission, and any other result, such as closing the dialog, aborts the whole action.
		for (final JobResource res : existsResList) {
			int option = showSelectOptionDialog(owner, res.getName());
			if(option == JOptionPane.OK_OPTION) {
				continue;
			}
			
			if(option == JOptionPane.NO_OPTION) {
				break;
			}
			
			if(option != JOptionPane.CANCEL_OPTION) {
				return;
			}
			
			selectedRes.remove(res);
		}
		
		// If every selected item was dropped, nothing is submitted.
		if(selectedRes.isEmpty()) {
			return;
		}
		// The add runs as the first Runnable under a busy message. The second builds the success
		// text with each submitted name followed by a CRLF line break.
		ProgressWorker.execute(owner, param.getResourceString("store.res.add.submittip"), new Runnable() {
			@Override
			public void run() {
				StoreServiceFactory.getInstance().getStoreResourceService().add(
						param.getCurrentJobID(), store.getId(), selectedRes);				
			}}, new Runnable() {
				@Override
				public void run() {
					StringBuilder builder = new StringBuilder();
					String msg = param.getResourceString("store.res.add.successtip", new String[] {store.getName() });
					builder.append(msg);
					for (JobResource res : selectedRes) {
						builder.append(res.getName()).append("\r\n");
					}	
					UIUtil.showLongMessageDialog(owner, builder.toString(), param.getResourceString("store.res.add"),
							JOptionPane.INFORMATION_MESSAGE);
				}				
		});
	}
	
	//检查资源类型
	private boolean checkJobResourceType(List<JobResource> data, JobResourceType... types) {
		// Returns false as soon as one resource matches none of the given types, and true
		// otherwise, including for an empty list. Example with PDFM and PDFS: a PDFS item
		// mismatches one type (count 1 of 2) and passes, while a PDFPage item mismatches both
		// (count 2 of 2) and fails.
		for(JobResource res : data) {
			int coutn = 0;
			for(JobResourceType type : types) {
				if(res.getType() != type) {
					coutn++;
				}
			}
			if(coutn == types.length) {
				return false;
			}
		}
		return true;
	}
}
