/*
 * Shows the input and output resources of a PDF tools node next to an image preview, and sets up
 * the right-click menu for whichever container was used. initComponent builds the three panes and
 * the update-preview item. That item is added only to the output menu and sends a
 * preview-generation request for the selected PDF to a local URL. Each menu-state method rebuilds
 * the popup, applies setCommonMenuState and resetMenus, then its own settings, which take effect
 * last.
 */
package com.galvovex.elecroc.jtp.pdftools.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.PreviewableResView;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import com.galvovex.elecroc.common.util.Coder;

public class PDFToolsResView extends PreviewableResView {
	
	protected HorMultiSplitPane splitPane;
	
	protected JMenuItem updatePreview;
	
	public PDFToolsResView(ResourceViewContext ctx) {
		super(ctx);
	}
	
	@Override
	public void initComponent() {
		/* 右键更新预览 */
		updatePreview = new JMenuItem(param.getString("page.updatePreview", "Update Preview"));
		// refreshResource runs after every request, whether it succeeded or not.
		updatePreview.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Window parent = UIUtil.windowForEvent(e);
				updatePreview(parent);
				refreshResource();
			}
		});
		
		// imgPane, irc, orc, isp and osp are inherited fields. The input scroll pane, output
		// scroll pane and image panel are added in that order, each with the same 1.0f argument.
		this.splitPane = new HorMultiSplitPane();
		this.imgPane = new ImagePanel();
		
		this.irc = new PDFResourceContainer();
		this.orc = new PDFResourceContainer();
				
		this.isp.setViewportView(irc.getComponent());
		this.osp.setViewportView(orc.getComponent());

		splitPane.add(isp, 1.0f, 0);
		splitPane.add(osp, 1.0f, 1);
		splitPane.add(imgPane, 1.0f, 2);
		add(splitPane, BorderLayout.CENTER);		
	}
	
	private void updatePreview(Window parent) {
		// A null or non-PDF selection fails the instanceof test, so nothing is sent.
		if (!(selJobResource instanceof PDFJobResource)) {
			return;
		}
		
		String strURL = "";
		
		// A resource without a parent uses its own name as the file name; otherwise the parent's
		// name is used. Example: path C:\jobs, name a.pdf, page 3 gives pdfFileName as the UTF-8
		// encoding of C:\jobs\a.pdf and pageNumber=3.
		if(selJobResource.getParent() == null) {
			strURL = "/elecroc/local.aspx" + "?act=generatePreview&pdfFileName=" +
			Coder.encodeUTF8(selJobResource.getPath() + "\\" + selJobResource.getName()) + 
			"&pageNumber=" + ((PDFJobResource)selJobResource).getPageNo();
		}
		else {
			strURL = "/elecroc/local.aspx" + "?act=generatePreview&pdfFileName=" +
			Coder.encodeUTF8(selJobResource.getPath() + "\\" + selJobResource.getParent().getName()) + 
			"&pageNumber=" + ((PDFJobResource)selJobResource).getPageNo();
		}
		
		BufferedReader reader = null;
		String return_val = null;
		try {
			URL url = param.getURL(strURL);
			reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));

			// Only the first reply line is read; "true" in any case shows the success dialog, and
			// any other reply shows nothing.
			return_val = reader.readLine();
			if ("true".equalsIgnoreCase(return_val)) {
				JOptionPane.showMessageDialog(parent, param.getString("page.processSucess", "Process Success !"));
			}
			reader.close();
		} 
		catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(parent,
					param.getString("page.processFail", "Process Failed !"),
					null, JOptionPane.ERROR_MESSAGE);
		} 
		finally {
			IOStreamUtil.close(reader);
		}
	}	

	@Override
	protected void setInputContextMenuState() {
		// 创建输入右键
		addInputPopupMenu();
		setCommonMenuState(); // 内部会设置不同Type的右键显示
		// 重置右键
		resetMenus();

		// PDFTools custom state
		pageRplMenu.setVisible(true);
		// Submit needs at least one selected input, and preview comparison needs exactly two.
		submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		pasteToMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);
		emptyMI.setEnabled(irc.elementCount() > 0);
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
		
		// When the node reports it is a share node, sorting, page replacement, deletion and
		// emptying are hidden.
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if(isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}		
	}

	@Override
	protected void setOutputContextMenuState() {
		addOutputPopupMenu();
		setCommonMenuState();
		resetMenus();

		// PDFTools custom state
		pageRplMenu.setVisible(true);
		previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() == 2);
		// 输出不能贴资源
		pasteMenuItem.setEnabled(false);
		pasteToMenuItem.setEnabled(false);
		/* 右键更新预览 */
		updatePreview.setVisible(true);
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
		
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if(isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}

	//输入
	private void addInputPopupMenu() {
		popupMenu.removeAll();
		popupMenu.add(infoMenuItem);
		popupMenu.add(submitMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(markMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);
		popupMenu.add(pasteMenuItem);
		popupMenu.add(pasteToMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(pageRplMenu);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		// The by-type entry is taken out of the sort submenu each time the menu is rebuilt.
		sortMenu.remove(byTypeMenuItem);
		popupMenu.add(oddMenu);
		popupMenu.add(refreshMI);
	}	

	//输出
	private void addOutputPopupMenu() {
		popupMenu.removeAll();
		popupMenu.add(infoMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(markMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(pageRplMenu);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		popupMenu.add(oddMenu);	
		sortMenu.remove(byTypeMenuItem);
		popupMenu.add(refreshMI);
		popupMenu.add(updatePreview);
	}
	
	private void setCommonMenuState() {
		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));

		// b means the current container has a selection. A PDFPage hides delete, submit and
		// download; a PDFM hides info and preview; marking shows only for PDFS.
		boolean b = ((inInputContainer) ? irc.getSelectedResources().size() : orc.getSelectedResources().size()) > 0;
		boolean down = b && (selJobResource.getType() != JobResourceType.PDFPage);
		boolean isRootVisible = b && (selJobResource.getType() != JobResourceType.PDFM);
		boolean isMark = b && (selJobResource.getType() == JobResourceType.PDFS);

		infoMenuItem.setVisible(isRootVisible);
		previewMenuItem.setVisible(isRootVisible);
		markMI.setVisible(isMark);

		// Page replacement shows with either the page-replace or the PDF-compare licence.
		boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
		pageRplMenu.setVisible(canRepl);
		copyMenuItem.setVisible(true);
		deleteMenuItem.setVisible(down);
		submitMenuItem.setVisible(down);
		downMI.setVisible(down);

		infoMenuItem.setEnabled(b);
		deleteMenuItem.setEnabled(b);
		previewMenuItem.setEnabled(b);
		markMI.setEnabled(b);
		downMI.setEnabled(b);
		pageRplMenu.setEnabled(b);

		int c = (inInputContainer) ? irc.getSelectedResources().size() : orc.getSelectedResources().size();
		copyMenuItem.setEnabled(c > 0);

		c = (inInputContainer) ? irc.getData().size() : orc.getData().size();
		sortMenu.setEnabled(c > 0);

		// The odd-page menu is disabled as soon as any selected resource is a PDFM.
		List<JobResource> data = (inInputContainer) ? irc.getSelectedResources() : orc.getSelectedResources();
		boolean hasMultiPageJob = false;
		if (!data.isEmpty()) {
			for (JobResource jr : data) {
				if (jr.getType() == JobResourceType.PDFM) {
					hasMultiPageJob = true;
					break;
				}
			}
		}
		oddMenu.setEnabled(!hasMultiPageJob);
	}
	
	@Override
	protected void extendsPopupMenu() {
		createPopupMenuItem_down();
		createPopupMenuItem_mark();
		createPopupMenuItem_preview();
	}

}
