/*
 * A resource view for the ink-saving JTP that puts the input container, the output container and
 * an image panel side by side. It adds an "Update Preview" menu item. That item sends a
 * generate-preview request for the selected PDF resource to a local.aspx endpoint, reports the
 * reply in a dialog, then refreshes the resources. The context-menu methods call
 * setCommonMenuState first, which sets items by the selection in whichever container is active.
 * The input or output method then adjusts paste, page-replace, compare and share-node items. irc
 * and orc must exist before any menu-state method runs, because every one of them reads their
 * selections.
 */
package com.galvovex.elecroc.jtp.inksave.res;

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

/**
 * 省油墨JTP的资源视图类.
 */
public class InkSaveResView extends PreviewableResView {

	protected HorMultiSplitPane splitPane;
	protected JMenuItem updatePreview;

	public InkSaveResView(ResourceViewContext ctx) {
		super(ctx);
	}

	/**
	 * irc and orc are created before their components go into the scroll panes. The indices 0, 1
	 * and 2 give the left-to-right order input, output, image, each with weight 1.0.
	 */
	public void initComponent() {
		imgPane = new ImagePanel();

		splitPane = new HorMultiSplitPane();
		updatePreview = new JMenuItem(
				param.getString("page.updatePreview",
						"Update Preview"));
		updatePreview.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The owner window is the parent for the result dialogs. refreshResource runs
				// after the request whatever its outcome.
				Window owner = UIUtil.windowForEvent(e);
				updatePreview(owner);
				refreshResource();
			}
		});

		irc = new PDFResourceContainer();
		orc = new PDFResourceContainer();

		isp.setViewportView(irc.getComponent());
		osp.setViewportView(orc.getComponent());

		splitPane.add(isp, 1.0F, 0);
		splitPane.add(osp, 1.0F, 1);
		splitPane.add(imgPane, 1.0F, 2);
		this.add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Returns silently unless the selection is a PDFJobResource. A resource with a parent sends
	 * the parent's name as the file, and one without sends its own name. For example, path
	 * "D:\jobs", parent "a.pdf" and page 3 send pdfFileName as the UTF-8-encoded "D:\jobs\a.pdf"
	 * with pageNumber=3.
	 */
	private void updatePreview(Window owner) {
		if (!(selJobResource instanceof PDFJobResource)) {
			return;
		}
		String aspFile;
		if( selJobResource.getParent() == null ){
			aspFile = "/elecroc/local.aspx?act=generatePreview&pdfFileName="
					+ Coder.encodeUTF8(selJobResource.getPath() + "\\"
					+ selJobResource.getName()) + "&pageNumber="
					+ ((PDFJobResource) selJobResource).getPageNo();
		}else{
			aspFile = "/elecroc/local.aspx?act=generatePreview&pdfFileName="
					+ Coder.encodeUTF8(selJobResource.getPath() + "\\"
					+ selJobResource.getParent().getName()) + "&pageNumber="
					+ ((PDFJobResource) selJobResource).getPageNo();
		}

		BufferedReader br = null;
		try {
			// 发送生成预览图数据请求
			URL url = param.getURL(aspFile);
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));
			String read = br.readLine();

			// Only a first reply line of "true" shows the success message. Any other reply is
			// silent, and an IOException shows an error message.
			if ("true".equalsIgnoreCase(read)) {
				JOptionPane.showMessageDialog(owner, param.getString(
						"page.processSucess", "Process Success !"));
			}

			// This close covers the normal path; the finally below also closes br when readLine or
			// the dialog throws.
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(owner,
					param.getString("page.processFail", "Process Failed !"),
					null, JOptionPane.ERROR_MESSAGE);
		} finally {
			IOStreamUtil.close(br);
		}

	}



	/**
	 * Paste follows the clipboard, and preview-compare needs exactly two selected resources. When
	 * the JTP node is a share node, sort, page replace, delete and empty are hidden.
	 */
	protected void setInputContextMenuState() {
		setCommonMenuState();
		resetMenus();
		pageRplMenu.setVisible(true);
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		pasteToMenuItem.setEnabled(JobClipboard.getInstance().canPaste());

		emptyMI.setEnabled(irc.elementCount() > 0);
		boolean b = irc.getSelectedResources().size() > 0;
		addToRplPageAMenuItem.setEnabled(b);
		addToRplPageBMenuItem.setEnabled(b);
		previewCompareMenuItem
				.setEnabled(irc.getSelectedResources().size() == 2);
		pdfCmpMenu
				.setVisible(PDFCompareDialog.isComparable(selJobResource)
						&& SystemParam.isPdfCompareLicenced());
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}

	/**
	 * The output side never pastes, and it hides submit. It still shows pageRplMenu here after
	 * setCommonMenuState set it from the licences, unless the share-node check hides it again.
	 * updatePreview is made visible only on this side.
	 */
	protected void setOutputContextMenuState() {
		setCommonMenuState();
		resetMenus();
		pageRplMenu.setVisible(true);
		pasteMenuItem.setEnabled(false);
		pasteToMenuItem.setEnabled(false);
		submitMenuItem.setVisible(false);
		emptyMI.setEnabled(orc.elementCount() > 0);
		boolean b = orc.getSelectedResources().size() > 0;
		addToRplPageAMenuItem.setEnabled(b);
		addToRplPageBMenuItem.setEnabled(b);
		previewCompareMenuItem
				.setEnabled(orc.getSelectedResources().size() == 2);
		pdfCmpMenu
				.setVisible(PDFCompareDialog.isComparable(selJobResource)
						&& SystemParam.isPdfCompareLicenced());

		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
		updatePreview.setVisible(true);
	}

	@Override
	protected void createPopupMenu() {
		super.createPopupMenu();
		addPopupMenu();
	}

	protected void extendsPopupMenu() {
		createPopupMenuItem_down();
		createPopupMenuItem_mark();
		createPopupMenuItem_preview();
	}

	/**
	 * b is true when the active container has a selection. selJobResource is read only when b is
	 * true, because of the short-circuit. Delete, submit and download show only for non-PDFPage
	 * selections. Info and preview are hidden for PDFM, and mark shows only for PDFS. Submit is
	 * enabled from the input container's selection even when the output container is active.
	 */
	protected void setCommonMenuState() {

		boolean b = inInputContainer ? (irc.getSelectedResources().size() > 0)
				: (orc.getSelectedResources().size() > 0);

		boolean down;
		down = b && (selJobResource.getType() != JobResourceType.PDFPage);

		boolean isRootVisible = b && selJobResource.getType() != JobResourceType.PDFM;
		boolean isMark = b && selJobResource.getType() == JobResourceType.PDFS;
		infoMenuItem.setText(param
				.getResourceString("job.JobWorkplace.PDFPageInfo"));
		infoMenuItem.setEnabled(b);
		submitMenuItem
				.setEnabled(irc.getSelectedResources().size() > 0);
		int c = inInputContainer ? irc.getSelectedResources().size()
				: orc.getSelectedResources().size();
		copyMenuItem.setEnabled(c > 0);
		deleteMenuItem.setEnabled(b);
		pageRplMenu.setEnabled(b);
		c = inInputContainer ? irc.getData().size() : orc.getData().size();
		List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
		boolean sort = (data != null && !data.isEmpty());
		sortMenu.setEnabled(sort);
		byTypeMenuItem.setVisible(false);

		infoMenuItem.setVisible(isRootVisible);
		previewMenuItem.setVisible(isRootVisible);
		markMI.setVisible(isMark);


		// Page replace is visible when either page replace or PDF compare is licensed.
		boolean canRepl = SystemParam.isPageReplaceLicenced()
				|| SystemParam.isPdfCompareLicenced();
		pageRplMenu.setVisible(canRepl);
		copyMenuItem.setVisible(true);
		deleteMenuItem.setVisible(down);
		submitMenuItem.setVisible(down);

		previewMenuItem.setEnabled(b);

		markMI.setEnabled(b);

		downMI.setVisible(down);
		downMI.setEnabled(down);
	}


	protected void addPopupMenu() {
		// Items appear in this order. updatePreview is added last for both containers but is shown
		// only by setOutputContextMenuState.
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
		popupMenu.add(refreshMI);
		popupMenu.add(updatePreview);
	}
}
