/*
 * Builds the PDF export resource view: the input container's component sits in a scroll pane on
 * one side of a horizontal split pane, and the preview image panel sits on the other. The
 * superclass keeps that image in step with the selection. The rest of the class shapes the
 * input-side right-click menu. addPopupMenu fixes which items the menu holds and in what order.
 * setInputContextMenuState then decides, on each click, which items are visible and enabled, based
 * on the right-clicked resource, the current selection, the licences, the JTP node type and
 * whether the node is shared. The output-side menu state is left untouched by this class.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.util.List;

/**
 * 狂拼 PDF导出资源视图。
 */
public class PdfExportResView extends PreviewableResView {
	// ----------------------------------------
	// Field
	// ----------------------------------------

	protected HorMultiSplitPane splitPane;

	// ----------------------------------------
	// Constructor
	// ----------------------------------------

	public PdfExportResView(ResourceViewContext ctx) {
		super(ctx);
	}

	// ----------------------------------------
	// Public Methods
	// ----------------------------------------

	public void initComponent() {
		// initComponent assigns splitPane, imgPane and irc here, so it must run before anything
		// reads them. The scroll pane isp then shows the PDF container's component, and the split
		// pane receives isp at index 0 and imgPane at index 1, both given 1.0F.
		this.splitPane = new HorMultiSplitPane();
		this.imgPane = new ImagePanel();
		this.irc = new PDFResourceContainer();

		this.isp.setViewportView(this.irc.getComponent());
		this.add(this.splitPane, BorderLayout.CENTER);
		this.splitPane.add(this.isp, 1.0F, 0);
		this.splitPane.add(this.imgPane, 1.0F, 1);

	}

	/**
	 * addPopupMenu runs after the base call and starts with removeAll, so the finished menu holds
	 * exactly the fifteen items it adds, in that order.
	 */
	protected void createPopupMenu() {
		super.createPopupMenu(); // 创建基本菜单项

		// 装配本视图所特有的菜单项
		addPopupMenu();
	}

	/**
	 * Later setVisible calls on the same item overwrite earlier ones. So the final visibility of
	 * info, preview, mark, delete, submit and down is decided by the checks near the end, and the
	 * share-node block can still hide items after that.
	 */
	protected void setInputContextMenuState() {
		resetMenus();

		this.pageRplMenu.setVisible(true);
		// hasSelection looks at whichever container was right-clicked. isVisible and isLeafVisible
		// are false when no resource was right-clicked, and isMark also needs a selection.
		boolean hasSelection = this.inInputContainer ? this.irc
				.getSelectedResources().size() > 0 : this.orc
				.getSelectedResources().size() > 0;
		// 右击选择的资源非PDFM，而非没有选择资源
		boolean isVisible = this.selJobResource != null
				&& this.selJobResource.getType() != JobResourceType.PDFM;
		// 右击选择的资源非PDFPage，而非没有选择资源
		boolean isLeafVisible = this.selJobResource != null
				&& this.selJobResource.getType() != JobResourceType.PDFPage;
		// 右击选择的资源是PDFS,而非没有选择资源
		boolean isMark = hasSelection && this.selJobResource != null
				&& this.selJobResource.getType() == JobResourceType.PDFS;

		this.downMI.setVisible(true);

		this.pasteMenuItem.setVisible(true);
		this.pasteToMenuItem.setVisible(true);
		this.pageRplMenu.setVisible(true);

		this.emptyMI.setEnabled(this.irc.elementCount() > 0);
		// The compare menu shows only when PDFCompareDialog accepts the right-clicked resource and
		// PDF compare is licensed.
		this.pdfCmpMenu.setVisible(PDFCompareDialog
				.isComparable(this.selJobResource)
				&& SystemParam.isPdfCompareLicenced());

		this.pageRplMenu.setEnabled(hasSelection);
		this.pdfCmpMenu.setEnabled(hasSelection);

		// A data type of "Page" (in any case) enables download and both replace-page targets, and
		// enables preview compare only when exactly two input resources are selected. "Surface"
		// disables all four, and any other data type leaves them unchanged here.
		if (hasSelection && this.selJobResource != null) {
			String dt = this.selJobResource.getDataType();
			if (dt.equalsIgnoreCase("Page")) {
				this.infoMenuItem.setText(param
						.getResourceString("job.JobWorkplace.PDFPageInfo"));
				this.downMI.setEnabled(true);

				this.addToRplPageAMenuItem.setEnabled(true);
				this.addToRplPageBMenuItem.setEnabled(true);
				this.previewCompareMenuItem
						.setEnabled(this.irc.getSelectedResources().size() == 2);
			} else if (dt.equalsIgnoreCase("Surface")) {
				this.infoMenuItem.setText(param
						.getResourceString("job.JobWorkplace.ImposPageInfo"));

				this.downMI.setEnabled(false);
				this.addToRplPageAMenuItem.setEnabled(false);
				this.addToRplPageBMenuItem.setEnabled(false);
				this.previewCompareMenuItem.setEnabled(false);
			}
			this.infoMenuItem.setEnabled(true);
		} else {
			this.infoMenuItem.setEnabled(false);
			this.downMI.setEnabled(false);
			this.addToRplPageAMenuItem.setEnabled(false);
			this.addToRplPageBMenuItem.setEnabled(false);
			this.previewCompareMenuItem.setEnabled(false);
		}
		// Submit and copy are enabled from the input container's selection, while preview and
		// delete use hasSelection from the clicked container.
		this.submitMenuItem.setVisible(true);
		// 提交到
		this.submitMenuItem.setEnabled(this.irc.getSelectedResources().size() > 0);
		// 预览
		this.previewMenuItem.setEnabled(hasSelection);
		// 复制
		this.copyMenuItem.setEnabled(this.irc.getSelectedResources().size() > 0);

		// 粘贴
		this.pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		// 粘贴至前面
		this.pasteToMenuItem.setEnabled(JobClipboard.getInstance().canPaste());

		this.deleteMenuItem.setEnabled(hasSelection);

		// EPS and export node types hide the by-type item. TIFF-export and export-to-device types
		// hide download and by-type instead of updating the mark item, although download
		// visibility is set again below.
		int jtpType = this.context.getJtpNode().getJtpType();
		if (jtpType == JtpTypeConst.i_EPS_JTP || jtpType == JtpTypeConst.i_EXPORT_JTP) {
			this.byTypeMenuItem.setVisible(false);
		}
		if (jtpType != JtpTypeConst.i_TIFFEXPORT_JTP && jtpType != JtpTypeConst.i_EXPORT2DEVICE_JTP) {
			if (hasSelection && this.selJobResource != null) {
				String dt = this.selJobResource.getDataType();
				if (dt.equals("Page")) {
					// 如果有选择页面
					this.markMI.setVisible(true);
					this.markMI.setEnabled(hasSelection);
				} else if (dt.equals("Surface")) {
					this.markMI.setEnabled(false);
				}
			} else {
				this.markMI.setEnabled(false);
			}
		} else {
			this.downMI.setVisible(false);
			this.byTypeMenuItem.setVisible(false);
		}

		// markMI ends up visible only for a PDFS resource with a selection, so the
		// markMI.setVisible(true) for pages above does not last.
		this.infoMenuItem.setVisible(isVisible);
		this.previewMenuItem.setVisible(isVisible);
		this.markMI.setVisible(isMark);

		// Either licence on its own is enough to show the page-replace menu.
		boolean canRepl = SystemParam.isPageReplaceLicenced()
				|| SystemParam.isPdfCompareLicenced();

		// 页面替换 PDF比较 源地址 可用
		this.pageRplMenu.setVisible(canRepl);
		this.copyMenuItem.setVisible(true);
		this.deleteMenuItem.setVisible(isLeafVisible);
		this.submitMenuItem.setVisible(isLeafVisible);
		this.downMI.setVisible(isLeafVisible);

		List<JobResource> data = this.inInputContainer ? this.irc.getData()
				: this.orc.getData();
		// Sorting is enabled only when the clicked container holds at least one resource; a null
		// list counts as empty.
		boolean sortable = data != null && !data.isEmpty();
		this.sortMenu.setEnabled(sortable);

		// 判断是否为共享作业的非数据节点
		// 这里需要屏蔽 排序、页面替换、删除、全部删除
		boolean isNotShareRefNode = this.context.getJtpNode().isShareNode();
		// When isShareNode() is true, sort, page-replace, delete and delete-all are hidden,
		// whatever the checks above decided.
		if (isNotShareRefNode) {
			this.sortMenu.setVisible(false);
			this.pageRplMenu.setVisible(false);
			this.deleteMenuItem.setVisible(false);
			this.emptyMI.setVisible(false);
		}
		// 奇偶页：选中资源中含有PDFM时不可用
		List<JobResource> selected = this.inInputContainer ? this.irc.getSelectedResources() : this.orc.getSelectedResources();
		// The scan stops at the first PDFM it finds, and an empty selection leaves the odd/even
		// menu enabled.
		boolean hasMul = false;
		if(!selected.isEmpty()){
			for(JobResource jobResource : selected){
				if(jobResource.getType() == JobResourceType.PDFM){
					hasMul = true;
					break;
				}
			}
		}
		this.oddMenu.setEnabled(!hasMul);
	}

	/**
	 * This empty override means the superclass's output-menu logic never runs for this view, so
	 * output-side items keep whatever state they already had.
	 */
	protected void setOutputContextMenuState() {

	}

	/**
	 * Creates the mark, preview and down items that addPopupMenu places in the menu.
	 */
	protected void extendsPopupMenu() {
		createPopupMenuItem_mark();
		createPopupMenuItem_preview();
		createPopupMenuItem_down();
	}

	// ----------------------------------------
	// Protected Methods
	// ----------------------------------------

	protected void addPopupMenu() {
		// Clearing first keeps repeated calls from adding duplicate entries.
		this.popupMenu.removeAll();
		// 右键菜单项定义
		this.popupMenu.add(this.infoMenuItem);
		this.popupMenu.add(this.submitMenuItem);
		this.popupMenu.add(this.previewMenuItem);//预览显示。
		this.popupMenu.add(this.markMI);
		this.popupMenu.add(this.downMI);
		this.popupMenu.add(this.copyMenuItem);
		this.popupMenu.add(this.pasteMenuItem);
		this.popupMenu.add(this.pasteToMenuItem);
		this.popupMenu.add(this.pdfCmpMenu);
		this.popupMenu.add(this.pageRplMenu);
		this.popupMenu.add(this.deleteMenuItem);
		this.popupMenu.add(this.emptyMI);
		this.popupMenu.add(this.sortMenu);
		this.popupMenu.add(this.oddMenu);
		this.popupMenu.add(this.refreshMI);

		// markMI starts hidden, and setInputContextMenuState decides when to show it.
		this.markMI.setVisible(false);
	}
}
