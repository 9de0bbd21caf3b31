/*
 * Shows an imposition node's pages as three side-by-side panes: an input list with a start-number
 * field and up, down and blank-page buttons, an output list, and an image preview. setData
 * refreshes the page-number renderer and locks the reorder buttons for share nodes. The buttons
 * and the context-menu moves reorder the input list and then persist the order through adjustData
 * or saveData. Each context-menu state method clears popupMenu, refills it, then sets visibility
 * and enablement, with share-node restrictions applied last. A ganging submenu lists ganging nodes
 * sorted by alias and hands the chosen node to submitSurfaceProcess.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.ArrayUtil;
import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.VerticalGridLayout;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.sort.StringWithNumberComparator;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.info.SigCompositePreview;
import com.galvovex.elecroc.resource.view.DustResourceListCellRenderer;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.OrderedResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * <p>Title: ImposerLayout</p>
 * <p>Description: 进行拼大版,出拼大版的布局</p>
 */
public class ImposerLayout extends PreviewableResView {
	private static final long serialVersionUID = -4755651762786000828L;
	/**
	 * Passed to moveResource(int) to move the selection to the head of the input list; BOTTOM
	 * picks the tail.
	 */
	public final int TOP = 0;
	public final int BOTTOM = 1;

	protected HorMultiSplitPane multiSplitPane;
	private JPanel leftPanel;// 左边的按钮和input输入框
	protected JLabel startNumLabel;
	/**
	 * Toolbar above the input list holding the start-number field and the down, up and blank
	 * buttons, laid out by GridBagLayout in initComponent.
	 */
	protected JToolBar adjustPanel;
	protected IntField startNumField;
	protected JButton upButton;
	protected JButton downButton;
	protected JButton blankButton;
	/**
	 * Cell renderer for the input list; it holds the start page number that startNumField shows
	 * and that recoverStartID reads back.
	 */
	protected DustResourceListCellRenderer drlcr;
	protected JMenuItem toTopMI;
	protected JMenuItem toBottomMI;
	protected JMenuItem moveMI;
	/**
	 * Toggles the creep value of the selected pages; setInputContextMenuState switches its text
	 * between the creep and nocreep strings.
	 */
	protected JMenuItem noCreepMI;
	protected JMenuItem remotePreviewMI;// 远程发送3D预览
	protected JMenuItem compositePreviewMI;
	/**
	 * Ganging submenu, filled by updateGangingNodeMenu with one GangingSurfaceAction per ganging
	 * node.
	 */
	protected JMenu composMI;

	public ImposerLayout(ResourceViewContext ctx) {
		super(ctx);
	}

	/**
	 * 初始化组件
	 */
	@Override
	public void initComponent() {
		// multiSplitPane gets three panes at positions 0, 1 and 2 with equal weights: the left
		// panel (toolbar plus input scroll pane), the output scroll pane and the image panel.
		multiSplitPane = new HorMultiSplitPane();
		leftPanel = new JPanel(new BorderLayoutExt());
		adjustPanel = new JToolBar();
		ControlUtil.setStyle(adjustPanel, "ToolBarWithBackgroundStyle4");
		startNumLabel = new JLabel(SystemParam.getInstance().getResourceString("page.startNumber"));
		startNumField = new IntField();
		// The field is limited to 0 to 9999 with four visible columns; setStartID applies its own
		// range check on top.
		startNumField.setColumns(4);
		startNumField.setMin(0);
		startNumField.setMax(9999);
		upButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
		downButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
		blankButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_add_blank.png"));
		Insets margin = new Insets(0, 0, 0, 0);
		upButton.setMargin(margin);
		downButton.setMargin(margin);
		blankButton.setMargin(margin);

		imgPane = new ImagePanel();
		// Both lists are ResourceList instances; later code casts irc to ResourceList and
		// OrderedResourceContainer for selection indices and moves.
		irc = new ResourceList(true, 1);
		drlcr = new DustResourceListCellRenderer();
		orc = new ResourceList(true, 1);

		// isp and osp come from the superclass; their views can only be set once irc and orc
		// exist.
		isp.setViewportView(irc.getComponent());
		osp.setViewportView(orc.getComponent());

		// 监听文本框的焦点，返回原始页码
		startNumField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				recoverStartID();
			}
		});
		// Enter commits a new start number through setStartID, while losing focus resets the text
		// from the renderer, so a rejected or uncommitted entry is discarded and a committed one,
		// already in the renderer after setData, stays shown.
		startNumField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setStartID();
			}
		});

		// Column 2 is horizontal glue with weight 1.0, which pushes the three buttons in columns 3
		// to 5 to the right edge.
		adjustPanel.setLayout(new GridBagLayout());
		adjustPanel.add(startNumLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(9, 5, 2, 5), 0, 0));
		adjustPanel.add(startNumField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(9, 0, 2, 0), 0, 0));
		adjustPanel.add(Box.createHorizontalGlue(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		adjustPanel.add(downButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
		adjustPanel.add(upButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
		adjustPanel.add(blankButton, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));

		leftPanel.add(adjustPanel, BorderLayout.NORTH);
		leftPanel.add(isp, BorderLayout.CENTER);

		multiSplitPane.add(leftPanel, 1F, 0);
		multiSplitPane.add(osp, 1F, 1);
		multiSplitPane.add(imgPane, 1F, 2);

		setLayout(new BorderLayout());
		add(multiSplitPane, BorderLayout.CENTER);
	}

	/**
	 * 设置数据
	 */
	@Override
	public void setData() {
		// The superclass loads its data first; the input refresh and start number run only when a
		// context is present.
		super.setData();
		if (context != null) {
			updateInput();
			startNumField.setText(drlcr.getStartID() + "");
			repaint();
		}
	}

	/**
	 * 刷新输入容器
	 */
	public void updateInput() {
		// The renderer syncs its start ID from the context before it is installed, so the cells
		// and the field show the same number.
		drlcr.asynStartID(context);
		((ResourceList) irc).setCellRenderer(drlcr);
		// 设置调页按钮的使能情况
		boolean status = context.getJtpNode().isShareNode();
		// Share nodes may not reorder or insert pages, so all three toolbar buttons are disabled
		// for them.
		upButton.setEnabled(!status);
		downButton.setEnabled(!status);
		blankButton.setEnabled(!status);
	}

	/**
	 * 文本框失去焦点时的操作，返回原始页码
	 */
	private void recoverStartID() {
		startNumField.setText(drlcr.getStartID() + "");
	}

	/**
	 * 设置起始页码
	 */
	private void setStartID() {
		try {
			// Accepts 1 to getMax()+1 (10000) and stores the value minus one as the ResStartNumber
			// job property, so typing 5 stores "4"; 0, negatives and larger numbers are ignored.
			// The view reloads only if the property write reports success, and non-numeric text is
			// dropped silently until focus loss restores the old number.
			int num = Integer.parseInt(startNumField.getText().trim());
			if (num > startNumField.getMin() && num <= startNumField.getMax() + 1) {
				num--;
				boolean b = ResourceDataManager.setJobProperty(context, "ResStartNumber", String.valueOf(num));
				if (b)
					setData();
			}
		} catch (NumberFormatException e) {
			return;
		}
	}

	/**
	 * 判断右键菜单内项的选中情况
	 */
	@Override
	protected void setInputContextMenuState() {
		// Order matters: input items are re-added, common state is set, resetMenus runs, and only
		// then are this view's own visibility and enablement applied so they override the earlier
		// steps.
		addInputPopupMenu();

		// 菜单控制
		setCommonMenuState();
		resetMenus();

		pageRplMenu.setVisible(true);
		noCreepMI.setVisible(true);
		toTopMI.setVisible(true);
		toBottomMI.setVisible(true);
		moveMI.setVisible(true);

		// Submit is available only with at least one selected input page.
		submitMenuItem.setEnabled((irc.getSelectedResources().size() > 0));

		// Sorting is enabled only when the active container holds data; null or empty disables it.
		List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
		boolean sort = (data != null) && !data.isEmpty();
		sortMenu.setEnabled(sort);
		byTypeMenuItem.setVisible(false);

		// 剪贴板菜单项控制
		pasteMenuItem.setVisible(true);
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		pasteToMenuItem.setVisible(true);
		pasteToMenuItem.setEnabled(JobClipboard.getInstance().canPaste());

		boolean b = irc.getSelectedResources().size() > 0;
		// 页替换菜单项控制
		addToRplPageAMenuItem.setEnabled(b);
		addToRplPageBMenuItem.setEnabled(b);

		// pdf对比菜单项控制
		previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);
		// PDF comparison is shown only when the selected resource is comparable and the compare
		// licence is present; the preview-compare item above needs exactly two selected input
		// pages.
		pdfCmpMenu.setVisible((PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced()));

		markMI.setEnabled(b);// 标记菜单项
		downMI.setEnabled(b);
		toTopMI.setEnabled(b);
		moveMI.setEnabled(b);
		remotePreviewMI.setEnabled(b);

		toBottomMI.setEnabled(b);
		// Creep toggling needs an even, non-zero selection made of adjacent pairs with a uniform
		// creep state, either all zero or none zero; a mixed selection disables the item.
		b = ((irc.getSelectedResources().size() > 0) && (irc.getSelectedResources().size() % 2 == 0));
		b = b && isNear();
		b = b && (isAllNoCreep(irc.getSelectedResources()) || !hasNoCreep(irc.getSelectedResources()));
		noCreepMI.setEnabled(b);

		// 回写状态更改右键菜单
		if (isAllNoCreep(irc.getSelectedResources())) {
			// On an empty selection both checks pass, since isAllNoCreep is true and hasNoCreep is
			// false, so the nocreep text wins; with a mixed selection neither branch runs and the
			// previous text remains.
			noCreepMI.setText(param.getResourceString("page.msg.creep"));
		}
		if (!hasNoCreep(irc.getSelectedResources())) {
			noCreepMI.setText(param.getResourceString("page.msg.nocreep"));
		}

		// 冗余节点不管理文件和页面
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
			toTopMI.setVisible(false);
			toBottomMI.setVisible(false);
			moveMI.setVisible(false);
		}
	}

	/**
	 * 判断所选择的选项是否都是一次相邻
	 * 
	 * @return
	 */
	private boolean isNear() {
		// Sorts the selected indices and checks that each chunk from ArrayUtil.splitArray(arr, 2)
		// has its first two entries exactly one apart; with chunks of two, [3, 4, 7, 8] passes and
		// [3, 4, 6, 8] fails. Reached only after the selection count is checked to be even and
		// non-zero.
		boolean b = true;
		int[] indexs = ((ResourceList) irc).getSelectedIndices();
		Arrays.sort(indexs);
		Integer[] arr = new Integer[indexs.length];
		for (int i = 0; i < indexs.length; i++) {
			arr[i] = indexs[i];
		}
		List<Integer[]> list = ArrayUtil.splitArray(arr, 2);
		for (int i = 0; i < list.size(); i++) {
			b = b && (Math.abs(list.get(i)[1] - list.get(i)[0]) == 1);
		}
		return b;
	}

	/**
	 * 判断所选的对象能否清除页逻辑号
	 * 
	 * @param resources
	 * @return
	 */
	private boolean isAllNoCreep(List<JobResource> resources) {
		// Every resource is cast to PDFJobResource, so a non-PDF selection throws
		// ClassCastException; an empty list yields true.
		boolean b = true;
		for (JobResource jobResource : resources) {
			PDFJobResource pdfJobResource = (PDFJobResource) jobResource;
			b = b && (pdfJobResource.getCreep() == 0);
		}
		return b;
	}

	/**
	 * True as soon as one resource has creep 0; an empty list yields false. Uses the same cast as
	 * isAllNoCreep.
	 */
	private boolean hasNoCreep(List<JobResource> resources) {
		boolean b = false;
		for (JobResource jobResource : resources) {
			PDFJobResource pdfJobResource = (PDFJobResource) jobResource;
			if (pdfJobResource.getCreep() == 0) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * 输出容器右键菜单
	 */
	@Override
	protected void setOutputContextMenuState() {

		// Rebuilds the output menu with its seven items before resetMenus and the output-specific
		// states run.
		addOutputPopupMenu();

		resetMenus();
		pageRplMenu.setVisible(true);
		boolean b = inInputContainer ? (irc.getSelectedResources().size() > 0)
				: (orc.getSelectedResources().size() > 0);

		// Copy and delete need a selection that is not a PDF page, and info and preview need one
		// that is not a PDFM; because b is tested first, selJobResource.getType() is only reached
		// when something is selected.
		boolean down = b && (selJobResource.getType() != JobResourceType.PDFPage);
		boolean isRootVisible = b && (selJobResource.getType() != JobResourceType.PDFM);
		// 1.属性
		if (selJobResource instanceof ImposJobResource)
			infoMenuItem.setText(param.getResourceString("job.JobWorkplace.ImposPageInfo"));
		else
			infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		infoMenuItem.setVisible(isRootVisible);
		infoMenuItem.setEnabled(isRootVisible);
		// 2.复制
		copyMenuItem.setVisible(true);
		copyMenuItem.setEnabled(down);
		// 3.预览
		previewMenuItem.setVisible(isRootVisible);
		previewMenuItem.setEnabled(isRootVisible);
		// 删除
		emptyMI.setEnabled((orc.elementCount() > 0));
		deleteMenuItem.setEnabled(down);

		// PDF比较
		pdfCmpMenu.setVisible((PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced()));
		// The front-and-back preview is enabled only for exactly two selected output entries.
		b = (((ResourceList) orc).getSelectedValues().length == 2);
		compositePreviewMI.setEnabled(b);

		boolean isNotShareRefNode = context.getJtpNode().isShareNode();// 共享节点的输出页面不支持删除、排序
		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}

	/**
	 * 判断右键菜单的选中情况,内容抽象到这里
	 */
	protected void setCommonMenuState() {
		// Works on whichever list inInputContainer names; every derived flag is false with no
		// selection, and short-circuiting keeps selJobResource.getType() from being called then.
		boolean b = inInputContainer ? (irc.getSelectedResources().size() > 0)
				: (orc.getSelectedResources().size() > 0);
		boolean down = b && (selJobResource.getType() != JobResourceType.PDFPage);
		boolean isRootVisible = b && (selJobResource.getType() != JobResourceType.PDFM);
		// Mark is offered only for PDFS resources.
		boolean isMark = b && (selJobResource.getType() == JobResourceType.PDFS);

		infoMenuItem.setEnabled(b);
		previewMenuItem.setEnabled(b);
		deleteMenuItem.setEnabled(b);
		pageRplMenu.setEnabled(b);
		pdfCmpMenu.setEnabled(b);
		// 1.属性
		if (selJobResource instanceof ImposJobResource)
			infoMenuItem.setText(param.getResourceString("job.JobWorkplace.ImposPageInfo"));
		else
			infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));

		// Emptying is allowed whenever the active list has any element, regardless of selection.
		b = (inInputContainer ? irc.elementCount() > 0 : orc.elementCount() > 0);
		emptyMI.setEnabled(b);
		int c = inInputContainer ? irc.getSelectedResources().size() : orc.getSelectedResources().size();
		copyMenuItem.setEnabled(c > 0);
		// PDFM资源不显示属性和预览
		infoMenuItem.setVisible(isRootVisible);
		previewMenuItem.setVisible(isRootVisible);
		markMI.setVisible(isMark);
		// 页替换菜单需要授权
		if (SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced()) {
			// Either the page-replace or the PDF-compare licence is enough to show page
			// replacement.
			pageRplMenu.setVisible(true);
		} else {
			pageRplMenu.setVisible(false);
		}
		copyMenuItem.setVisible(true);
		// downMI is hidden for imposed results and shown for any other case, including when
		// nothing is selected.
		if (selJobResource instanceof ImposJobResource) {
			downMI.setVisible(false);
		} else {
			downMI.setVisible(true);
		}
	}

	/**
	 * 扩展右键菜单事件添加
	 */
	@Override
	protected void extendsPopupMenu() {
		// Creates this view's extra menu items; it must run before extendsPopupMenuItemListener,
		// which attaches listeners to these fields and would otherwise hit null.
		createPopupMenuItem_preview();
		createPopupMenuItem_mark();
		createPopupMenuItem_down();
		toTopMI = new JMenuItem(param.getResourceString("word.toTop"));
		toBottomMI = new JMenuItem(param.getResourceString("word.toBottom"));
		moveMI = new JMenuItem(param.getResourceString("page.msg.title1"));
		noCreepMI = new JMenuItem(param.getResourceString("page.msg.nocreep"));
		// getString with an English fallback gives the item a label even without a resource
		// string.
		remotePreviewMI = new JMenuItem(param.getString("job.JobWorkplace.Remote3DPreview", "Remote 3D Preview"));

		composMI = new JMenu(param.getResourceString("job.JobWorkplace.ImposOperation"));
		compositePreviewMI = new JMenuItem(param.getString("job.JobWorkplace.FrontBackPrev", "Preview Front and Back"));
	}

	/**
	 * 扩展右键菜单事件监听
	 */
	@Override
	protected void extendsPopupMenuItemListener() {
		// Superclass listeners are wired first; each listener added here only forwards to one of
		// this class's handlers.
		super.extendsPopupMenuItemListener();
		// 移到首
		toTopMI.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				moveResource(TOP);
			}
		});
		toBottomMI.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				moveResource(BOTTOM);
			}
		});
		moveMI.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				moveResource();
			}
		});
		// 切换页码逻辑号清除状态
		noCreepMI.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				creepResource();
			}
		});

		compositePreviewMI.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				compositePreview();
			}
		});
		remotePreviewMI.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				remotePreviewImpos();
			}
		});
	}

	/**
	 * 添加输入容器右键菜单项
	 */
	protected void addInputPopupMenu() {
		// Clearing first keeps repeated calls from stacking duplicate items; the add order is the
		// order shown in the menu.
		popupMenu.removeAll();
		popupMenu.add(infoMenuItem);// 信息
		popupMenu.add(submitMenuItem);// 提交
		popupMenu.add(previewMenuItem);// 预览
		popupMenu.add(markMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);// 复制页面
		popupMenu.add(pasteMenuItem);// 粘贴
		popupMenu.add(pasteToMenuItem);// 粘贴到
		popupMenu.add(pdfCmpMenu);// pdf比较
		popupMenu.add(pageRplMenu);
		popupMenu.add(deleteMenuItem);// 删除页面
		popupMenu.add(emptyMI);// 清空列表
		popupMenu.add(sortMenu);// 排序
		popupMenu.add(oddMenu);
		popupMenu.add(refreshMI);
		popupMenu.add(moveMI);
	}

	/**
	 * 添加输出容器右键菜单项
	 */
	protected void addOutputPopupMenu() {
		// Same clearing rule as the input menu, with a shorter list: no submit, paste, mark, sort
		// or move items.
		popupMenu.removeAll();
		popupMenu.add(infoMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(copyMenuItem);// 复制
		popupMenu.add(pdfCmpMenu);// pdf比较
		popupMenu.add(deleteMenuItem);// 删除
		popupMenu.add(emptyMI);// 清空
		popupMenu.add(refreshMI);
	}

	/**
	 * 按钮触发事件
	 */
	@Override
	protected void eventHandler() {
		// Each button raises isAdjust for the length of its change and forces inInputContainer to
		// true so the input branch is used when persisting.
		super.eventHandler();
		upButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				isAdjust = true;
				inInputContainer = true;
				((OrderedResourceContainer) irc).moveUp();
				// After the selection moves, adjustData writes the new input order.
				adjustData();
				isAdjust = false;
			}
		});
		downButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				isAdjust = true;
				inInputContainer = true;
				((OrderedResourceContainer) irc).moveDown();
				adjustData();
				isAdjust = false;
			}
		});
		blankButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				isAdjust = true;
				inInputContainer = true;
				// The blank-page dialog is owned by the top frame and inserts into irc, after
				// which saveData persists the list.
				JFrame owner = UIUtil.getTopFrame(ImposerLayout.this);
				BlankPageDialog.doInsertBlankPage(owner, (OrderedResourceContainer) irc);
				saveData();
				isAdjust = false;
			}
		});
	}

	/**
	 * 更新Ganging节点右键菜单
	 */
	protected void updateGangingNodeMenu() {
		// 没有授权
		if (!SystemParam.isGangingLicenced()) {
			// Without the ganging licence the submenu is hidden and its items are left untouched.
			composMI.setVisible(false);
		} else {
			// Enabled only with exactly one output selection and a current resource; the submenu
			// is cleared on every call and refilled only when enabled, so a disabled submenu stays
			// empty.
			boolean b = ((ResourceList) orc).getSelectedValues().length == 1 && selJobResource != null;
			composMI.removeAll();
			composMI.setEnabled(b);
			if (b) {
				List<JtpNode> jtpNodes = context.getGangingJtpNodes();
				// Sorts the list returned by the context in place, by alias through
				// gangingNodeComparator; nodes whose status is 0 are drawn in blue.
				Collections.sort(jtpNodes, gangingNodeComparator);
				for (JtpNode jtpNode : jtpNodes) {
					Action action = new GangingSurfaceAction(jtpNode);
					JMenuItem item = composMI.add(action);// 拼大版操作
					if (jtpNode.getJtpObject().getStatus() == 0) {
						item.setForeground(Color.BLUE);
					}
				}
				// 换列显示
				JPopupMenu popupmenu = composMI.getPopupMenu();
				int componentCount = composMI.getMenuComponentCount();
				// With no nodes a plain text item from jt.ImposSubmitMenu is added; otherwise
				// VerticalGridLayout gets the item count capped at 10, so 4 nodes give 4 and 23
				// nodes give 10.
				if (componentCount == 0) {
					composMI.add(param.getResourceString("jt.ImposSubmitMenu"));
				} else if (componentCount <= 10) {
					popupmenu.setLayout(new VerticalGridLayout(componentCount, 0));
				} else {
					popupmenu.setLayout(new VerticalGridLayout(10, 0));
				}
				composMI.setEnabled(b);
			}
			composMI.setVisible(true);
		}
	}

	// 由子类覆盖实现
	protected void submitSurfaceProcess(int jobID, JtpNode destGangingNode, JtpNode srcImposeNode,
			ImposJobResource srcImposeRes) {
	}

	/**
	 * 对资源进行排序。
	 * 
	 * @param type
	 *            -
	 * @param isDescending
	 *            -
	 */
	@Override
	protected void sortResource(SortType type, boolean isDescending) {
		// Stores the sort choice in slot 0, the input list, then reloads input data from
		// ResourceDataManager; a null result keeps the current list.
		context.setDescending(0, isDescending);
		context.setSortType(0, type);
		List<JobResource> data = ResourceDataManager.getInputData(context);
		if (data != null) {
			irc.setData(data);
		}
	}

	/**
	 * 调页
	 */
	private void adjustData() {
		// Persists the current order of the active list and resets that list's slot, 0 for input
		// or 1 for output, to natural ascending so the stored sort settings match the manual
		// order.
		if (inInputContainer) {
			List<JobResource> data = irc.getData();
			ResourceDataManager.adjustInputData(data, context);
			context.setDescending(0, false);
			context.setSortType(0, SortType.NATURAL);
		} else {
			List<JobResource> data = orc.getData();
			ResourceDataManager.adjustOutputData(data, context);
			context.setDescending(1, false);
			context.setSortType(1, SortType.NATURAL);
		}
	}

	/**
	 * 移动书页到首或到末
	 * 
	 * @param type
	 */
	protected void moveResource(int type) {
		// Skips the move and save when the selection already sits at the head: selected [0, 1]
		// stays put, while [0, 2] fails the check at i = 1 and is moved to index 0.
		if (type == TOP) {
			if (irc instanceof ResourceList) {
				int[] selected = ((ResourceList) irc).getSelectedIndices();
				int length = selected.length;
				boolean b = false;
				for (int i = 0; i < length; i++) {
					if (i != selected[i]) {
						b = true;
						break;
					}
				}
				if (b) {
					((OrderedResourceContainer) irc).moveTo(0);
					saveData();
				}
			}
		} else if (type == BOTTOM) {
			if (irc instanceof ResourceList) {
				int[] selected = ((ResourceList) irc).getSelectedIndices();
				int length = selected.length;
				// The tail check compares each selected index with total - length + i; with 10
				// pages, [8, 9] stays put while [7, 9] is moved to position total.
				int total = irc.elementCount();
				int start = total - length;
				boolean b = false;
				for (int i = 0; i < length; i++) {
					int index = start + i;
					if (index != selected[i]) {
						b = true;
						break;
					}
				}
				if (b) {
					((OrderedResourceContainer) irc).moveTo(total);
					saveData();
				}
			}
		}
	}

	/**
	 * 修改逻辑号
	 */
	private void creepResource() {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		List<JobResource> data = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
		// The new value comes from the first selected page only, 1 becoming 0 and any other value
		// becoming 1, and is applied to the whole selection.
		int creep = ((PDFJobResource) data.get(0)).getCreep() == 1 ? 0 : 1;
		ResourceDataManager.modifyPDFCreepStatus(data, creep);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		updateResDetail(data);
		// After the detail pane is updated, the input list is reset with its own data so it
		// reflects the changed creep values; the output list is not reset here.
		if (inInputContainer) {
			if (irc != null)
				irc.setData(irc.getData());
		}
	}

	/**
	 * 移动书页到指定页
	 */
	private void moveResource() {
		// Prompts until a valid position is entered or the dialog is cancelled; a null reply
		// returns at once.
		boolean b = false;
		while (!b) {
			try {
				String moveNo = (String) JOptionPane.showInputDialog(null,
						param.getResourceString("page.msg.warn1"),
						param.getResourceString("page.msg.title1"), JOptionPane.PLAIN_MESSAGE,
						UIManager.getIcon("OptionPane.informationIcon"), null, "");
				if (moveNo != null) {
					// Checked in order: blank text, no selection, a position from 1 to the element
					// count, then anything else, with each failure warning and prompting again.
					// With 10 pages, typing 3 moves the selection to index 2, and typing abc
					// throws NumberFormatException and shows warn5.
					if (moveNo != null && moveNo.trim().equals("")) {
						JOptionPane.showMessageDialog(null, param.getResourceString("page.msg.warn2"),
								param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE);
						b = false;
					} else if (moveNo != null && ((OrderedResourceContainer) irc).getSelectedIndex() < 0) {
						JOptionPane.showMessageDialog(null, param.getResourceString("page.msg.warn3"),
								param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE);
						b = false;
					} else if (moveNo != null && Integer.parseInt(moveNo.trim()) <= irc.elementCount()
							&& Integer.parseInt(moveNo.trim()) > 0) {
						int pos = Integer.parseInt(moveNo.trim());
						((OrderedResourceContainer) irc).moveTo(pos - 1);
						saveData();
						b = true;
					} else {
						JOptionPane.showMessageDialog(null, param.getResourceString("page.msg.warn4"),
								param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE);
						b = false;
					}
				} else
					return;
			} catch (NumberFormatException ext) {
				JOptionPane.showMessageDialog(null, param.getResourceString("page.msg.warn5"),
						param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE);
				b = false;
			}
		}
	}

	// 添加合并预览
	protected void compositePreview() {
		List<JobResource> selectedResList = orc.getSelectedResources();// 获取所选容器中的资源(已排序的)
		SigCompositePreview.frontBackPreview(selectedResList);
	}

	// 发送远程预览
	protected void remotePreviewImpos() {
		String dest = "../BookPreview/RemoteTemp";
		String previewDir = "../BookPreview";// 远程压缩文件
		List<JobResource> selectedResources = inInputContainer ? irc.getSelectedResources() : orc
				.getSelectedResources();
		// Relative paths resolve against the working directory; mkdir creates only the last level,
		// so ../BookPreview must already exist for it to succeed.
		File dir = new File(dest);
		if (!dir.exists())
			dir.mkdir();
		boolean downImgs = false;
		setCursor(CursorUtil.CURSOR_BUSY);
		// The temp folder is emptied before preview images for the selected resources are fetched.
		FileUtil.clearDir(dest);
		// 下载预览图片
		downImgs = downloadPreviewImage(selectedResources, "remote");
		if (downImgs) {
			File previewFiles = new File(previewDir);
			try {
				boolean zip = false;
				JFileChooser fileDlg = new JFileChooser();
				String lastOpenedDir = PreferencesUtil.getDefaultDirPath(ImposerLayout.class, "Remote3DPreview",
						PreferencesUtil.DirectoryChooserOp.EXPORT);
				fileDlg.setCurrentDirectory(new File(lastOpenedDir));
				// The default archive name drops the last four characters of the first selected
				// name and adds .zip, so sheet01.pdf becomes sheet01.zip; the dialog opens in the
				// last remembered export folder.
				String resourceName = selectedResources.get(0).getName();
				String fn = resourceName.substring(0, resourceName.length() - 4) + ".zip";
				File destDir = new File(fileDlg.getCurrentDirectory().getAbsolutePath() + File.separator + fn);
				fileDlg.setSelectedFile(destDir);
				int selected = fileDlg.showSaveDialog(UIUtil.getRootFrame());
				String saveFileName = fileDlg.getSelectedFile().getAbsolutePath();
				File destFile = new File(saveFileName);
				if (selected != JFileChooser.APPROVE_OPTION) {
					setCursor(CursorUtil.CURSOR_DEFAULT);
					return;
				}
				// When the file exists, Yes (0) overwrites, while No (1) or closing the dialog
				// skips writing.
				if (destFile.exists()) {
					String msg = fn + "\n" + param.getResourceString("page.local.overridefile");
					int val = JOptionPane.showConfirmDialog(UIUtil.getRootFrame(), msg,
							param.getString("job.JobWorkplace.Remote3DPreview", "Remote 3D Preview"),
							JOptionPane.YES_NO_OPTION);
					if (val == 1)
						zip = false;
					else if (val == 0)
						zip = true;
					else
						zip = false;
				} else {
					zip = true;
				}
				// The export folder is remembered only when writing proceeds; the archive gets
				// every entry under ../BookPreview, not just RemoteTemp, with folders named Temp
				// left out.
				if (zip) {
					PreferencesUtil.saveCurrentDir(ImposerLayout.class, "Remote3DPreview",
							PreferencesUtil.DirectoryChooserOp.EXPORT, destFile);
					zipRemoteFiles(destFile, previewFiles.listFiles());
					DialogUtil.showInfoDlg(param.getResourceString("mail.success.tip") + "\n"
							+ destFile.getAbsolutePath());
				}
				setCursor(CursorUtil.CURSOR_DEFAULT);
			} catch (Exception e) {
				setCursor(CursorUtil.CURSOR_DEFAULT);
				e.printStackTrace();
				DialogUtil.showInfoDlg(param.getString("job.JobWorkplace.Remote3DPreview.Error",
						"Error when doing remote 3D preview!"));
				return;
			}
		} else {
			// Reached when the image download reports failure.
			setCursor(CursorUtil.CURSOR_DEFAULT);
			DialogUtil.showInfoDlg(param.getString("job.JobWorkplace.Remote3DPreview.Error",
					"Error when doing remote 3D preview!"));
		}
	}

	/**
	 * The stream is closed in finally even when an entry fails. IOExceptions from writing entries
	 * are printed and rethrown.
	 */
	private static boolean zipRemoteFiles(File dest, File[] files) throws IOException {
		boolean res = false;
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest));
		try {
			// Each listed entry is added with an empty base, so archive paths are relative to the
			// folder whose listing was passed in.
			for (File f : files) {
				zip(out, f, "");
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			out.close();
		}
		return res;
	}

	/**
	 * Adds srcFile under baseDir, recursing into folders; null, "." and "./" bases mean the
	 * archive root. A folder writes its own entry ending in a slash before its children, so folder
	 * imgs holding a.jpg gives imgs/ then imgs/a.jpg. Folders named Temp are skipped with their
	 * contents before any entry is opened.
	 */
	private static void zip(ZipOutputStream zipOutput, File srcFile, String baseDir) throws IOException {
		if ((baseDir == null) || baseDir.equals(".") || baseDir.equals("./"))
			baseDir = "";
		if (srcFile.isDirectory()) {
			// 跳过Temp文件
			if (srcFile.getName().equals("Temp"))
				return;
			String currentDir = baseDir + srcFile.getName() + "/";
			zipOutput.putNextEntry(new ZipEntry(currentDir));
			for (File f : srcFile.listFiles())
				zip(zipOutput, f, currentDir);
		} else {
			zipOutput.putNextEntry(new ZipEntry(baseDir + srcFile.getName()));
			FileInputStream fileIs = new FileInputStream(srcFile);
			BufferedInputStream bufIs = new BufferedInputStream(fileIs);
			try {
				// Copies in 16 KB chunks until read returns -1 at end of file; both input streams
				// close even when a write fails.
				byte[] buf = new byte[16384];
				int len;
				while ((len = bufIs.read(buf)) > 0)
					zipOutput.write(buf, 0, len);
			} finally {
				bufIs.close();
				fileIs.close();
			}
		}
		// Closes the entry opened above, for folders and files alike.
		zipOutput.closeEntry();
	}

	/**
	 * Menu action for one ganging node: its label is the node alias and its icon depends on the
	 * node type and on whether its status is 0.
	 */
	private class GangingSurfaceAction extends AbstractAction {
		private static final long serialVersionUID = 2185653832362654316L;
		private JtpNode gangingNode;

		public GangingSurfaceAction(JtpNode gangingNode) {
			super(gangingNode.getAlias());
			this.gangingNode = gangingNode;
			int type = gangingNode.getJtpType();
			boolean enabled = gangingNode.getJtpObject().getStatus() == 0;
			Icon jtpIcon = JTPTypeIcons.getSmallIcon(type, enabled);

			this.putValue(SMALL_ICON, jtpIcon);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Does nothing without a selected resource; otherwise the selection is cast to
			// ImposJobResource and passed with the current job ID and this view's node to
			// submitSurfaceProcess.
			if (selJobResource != null) {
				int jobID = param.getCurrentJobID();
				JtpNode srcImposeNode = context.getJtpNode();
				submitSurfaceProcess(jobID, gangingNode, srcImposeNode, (ImposJobResource) selJobResource);
			}
		}

	}

	/**
	 * One static comparator shared by every instance, ordering nodes by alias through
	 * StringWithNumberComparator.
	 */
	private static final Comparator<JtpNode> gangingNodeComparator = new Comparator<JtpNode>() {
		private final StringWithNumberComparator COMPARATOR = new StringWithNumberComparator();

		@Override
		public int compare(JtpNode node1, JtpNode node2) {
			return COMPARATOR.compare(node1.getAlias(), node2.getAlias());
		}
	};

}
