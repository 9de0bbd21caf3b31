/*
 * Adapts the imposer resource layout for the double-burn view, with a PDF output container and
 * popup menus for renaming pages and regenerating previews. Both of those actions call the local
 * aspx endpoint through param URLs and read its plain-text reply line by line. The context menu
 * state is rebuilt from the current selection and from the selected resource type. Renaming runs
 * as a dialog loop: it checks on the server whether the name exists, asks before overwriting, then
 * reloads the output container.
 */
package com.galvovex.elecroc.jtp.doubleburn.res;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.jtp.resview.ImposerLayout;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class DoubleBurnResView extends ImposerLayout {
	public DoubleBurnResView(ResourceViewContext ctx) {
		super(ctx);
	}

	/**
	 * Calls the superclass setup first, then creates the preview item and output container and
	 * puts the container in the output scroll pane; blank and start-number controls are hidden
	 * here.
	 */
	public void initComponent() {
		super.initComponent();

		updatePreview = new JMenuItem(param.getString("page.updatePreview","Update Preview"));
		orc = new PDFResourceContainer();
		this.osp.setViewportView(orc.getComponent());
		blankButton.setVisible(false);
		startNumLabel.setVisible(false);
		startNumField.setVisible(false);
			
	}
	
	private void updatePreview(Window owner){
		// Only PDF resources carry a page number, so any other selection makes this a no-op.
		if (!(selJobResource instanceof PDFJobResource)) {
			return;
		}
		String aspFile;
		// A page with a parent is sent with the parent's name joined to its path by a backslash,
		// otherwise with its own name; the page number is appended in both cases.
		if(selJobResource.getParent()==null)
		  aspFile = "/elecroc/local.aspx?act=generatePreview&pdfFileName="+Coder.encodeUTF8(selJobResource.getPath()+"\\"+selJobResource.getName())+"&pageNumber="+((PDFJobResource)selJobResource).getPageNo();
		else
		  aspFile = "/elecroc/local.aspx?act=generatePreview&pdfFileName="+Coder.encodeUTF8(selJobResource.getPath()+"\\"+selJobResource.getParent().getName())+"&pageNumber="+((PDFJobResource)selJobResource).getPageNo();
		BufferedReader br = null;
		try {
			URL url = param.getURL(aspFile);
			 br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String read = br.readLine();
			// Only a first line of "true" (case ignored) produces the success dialog; any other
			// reply, or an empty stream, shows nothing.
			if ("true".equalsIgnoreCase(read)) {				
				JOptionPane.showMessageDialog(owner,
						param.getString("page.processSucess","Process Success !"));
			}
			br.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(owner,
					param.getString("page.processFail", "Process Failed !"),
					null, JOptionPane.ERROR_MESSAGE);
			return;
		} finally {
			IOStreamUtil.close(br);
		}
	}

	/**
	 * The menu is rebuilt first and the common and reset states are applied before the
	 * selection-specific overrides below, so those overrides win.
	 */
	protected void setOutputContextMenuState() {
		this.addOutputPopupMenu();
		setCommonMenuState();
		this.resetMenus();
		this.pageRplMenu.setVisible(true);
		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		byTypeMenuItem.setVisible(false);
		pasteMenuItem.setEnabled(false);
		pasteToMenuItem.setEnabled(false);

		// Selection is read from whichever container is active, and the short-circuit keeps
		// selJobResource from being read when nothing is selected.
		boolean hasSelected = inInputContainer ? irc.getSelectedResources().size() > 0 : orc
				.getSelectedResources().size() > 0;
		// Download and delete are allowed for any selected type except a single PDF page; marking
		// needs a PDFS resource.
		boolean down = hasSelected
				&& (!(selJobResource.getType() == JobResourceType.PDFPage));
		boolean isMark = hasSelected
				&& (selJobResource.getType() == JobResourceType.PDFS);
		List<JobResource> data = inInputContainer ? irc.getData() : orc
				.getData();
		boolean sort = (data != null && data.size() != 0);

		sortMenu.setEnabled(sort);

		markMI.setEnabled(isMark);

		this.downMI.setVisible(down);
		this.downMI.setEnabled(down);

		deleteMenuItem.setEnabled(down);
		renameMI.setEnabled(hasSelected);

		pdfCmpMenu.setEnabled(hasSelected);
		// Rename is enabled above but hidden here, so it never shows in this menu.
		this.renameMI.setVisible(false);
		boolean isNotShareRefNode =context.getJtpNode().isShareNode();
		// When the node is a share node, the editing entries (sort, page replace, delete, empty)
		// are hidden.
		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);			
			emptyMI.setVisible(false);
		}
		updatePreview.setVisible(true);

	}

	protected void extendsPopupMenu() {
		super.extendsPopupMenu();
		renameMI = new JMenuItem(param.getResourceString("command.rename"));
		
	}

	protected void extendsPopupMenuItemListener() {
		super.extendsPopupMenuItemListener();

		// The preview action asks the server for a new preview and then refreshes the view,
		// whatever the outcome.
		renameMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rename_ActionPerform();
			}
		});
		updatePreview.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				Window owner = UIUtil.windowForEvent(e);
				updatePreview(owner);
				refreshResource();
			}
			
		});
	}

	/**
	 * Output menu differs from the input menu by dropping submit and page replace and adding
	 * rename and update preview.
	 */
	protected void addOutputPopupMenu() {
		this.popupMenu.removeAll();
		popupMenu.add(infoMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(markMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);
		popupMenu.add(pasteMenuItem);
		popupMenu.add(pasteToMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
		popupMenu.add(renameMI);
		popupMenu.add(updatePreview);

	}
	
	protected void addInputPopupMenu() {
		this.popupMenu.removeAll();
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

	}
	@Override
	protected String getMarkName(String fileName) {
		// Only names of the form three digits (first nonzero), underscore, name, source type, page
		// tag and ".pdf" are passed to the superclass, e.g. "123_job_pdf_p0001.pdf";
		// "012_job_pdf_p0001.pdf" is returned unchanged.
		if (fileName.matches("([1-9][0-9]{2})_(.+)_(ps|pdf|tif|tiff|eps|prn)_(p[0-9]{4})\\.pdf")) {
			return super.getMarkName(fileName);
		}
		return fileName;
	}
	/**
	 * Slot 0 of the context holds the input sort settings and slot 1 the output ones; a null
	 * reload leaves the container's current data in place.
	 */
	protected void sortResource(SortType type, boolean isDescending) {
		if (inInputContainer) {
			context.setDescending(0,
					isDescending);
			context.setSortType(0, type);
			List<JobResource> data = ResourceDataManager
					.getInputData(context);
			if (data != null) {
				irc.setData(data);

			}
		} else {
			context.setDescending(1,
					isDescending);
			context.setSortType(1, type);
			List<JobResource> data = ResourceDataManager
					.getOutputData(context);
			if (data != null) {
				orc.setData(data);

			}
		}
	}

	private void rename_ActionPerform() {

		if (selJobResource == null) {
			return;
		}

		// The field is created once and reused across renames; its tooltip follows the text so
		// long names can be read.
		if (nameField == null) {
			nameField = new FilterField();
			nameField.setIllegalChars(FilterField.LIMITED_2);
			nameField.setColumns(25);
			nameField.addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseMoved(MouseEvent event) {
					nameField.setToolTipText(nameField.getText());
				}
			});
		}

		String newName = "";
		int iRet = JOptionPane.YES_OPTION;
		// Loops only to re-prompt after a blank entry; every other path leaves after at most one
		// rename attempt.
		while (iRet == JOptionPane.YES_OPTION) {
			// Each pass resets the field to the current name, discarding what was typed before.
			nameField.setText(selJobResource.getName());
			Object[] message = {
					param.getString("job.JobWorkplace.NewName",
							"Please input new name："), nameField };
			Object[] options = { param.getString("dialog.OK", "OK"),
					param.getString("dialog.Cancel", "Cancel") };

			iRet = JOptionPane.showOptionDialog(null, message,
					param.getString("command.rename", "Rename"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, options,
					message[1]);

			if (iRet != JOptionPane.YES_OPTION) {
				break;
			}

			newName = nameField.getText();
			if (newName == null || newName.trim().equals("")) {
				JOptionPane.showMessageDialog(null, param.getString(
						"job.JobWorkplace.NewNameBlank",
						"Please input name!"), param
						.getResourceString("message.error"),
						JOptionPane.ERROR_MESSAGE);
				continue;
			}

			// A name that differs only in letter case counts as unchanged, and the method returns
			// without contacting the server.
			if (newName.equalsIgnoreCase(selJobResource.getName())) {
				return;
			}

			// If the server reports no answer, the AssertionError is not caught here and leaves
			// this method.
			if (checkPageResExists(context, newName)) {
				int nRet = JOptionPane.showConfirmDialog(null, param
						.getString("job.PDFPage.PDFExist",
								"This file already exists, overwrite?"),
						param.getString("message.info", "Info"),
						JOptionPane.YES_NO_OPTION);

				if (nRet != JOptionPane.YES_OPTION) {
					break;
				}
			}
			if (!renamePageRes(selJobResource, context, newName)){
				JOptionPane.showMessageDialog(null, param
								.getString("page.renameFailed", "Rename failed!"),
								param.getResourceString("message.error"),
								JOptionPane.ERROR_MESSAGE);
			}else {
				// Output data is reloaded only after a successful rename.
				orc.setData(ResourceDataManager
						.getOutputData(context));
			}
			break;
		}
	}

	/**
	 * The reply is "0" and then "true" or "false": "0","true" gives true and "0","false" gives
	 * false. A missing second line, any other first line, or an I/O failure raises AssertionError;
	 * in the other-first-line case the remaining lines are first printed to stderr.
	 */
	private boolean checkPageResExists(ResourceViewContext context, String resID) {
		BufferedReader br = null;
		try {
			int nodeID = context.getJtpNode().getNodeID();
			String aspx = "/elecroc/local.aspx?act=checkPageResExists&jobID="
					+ context.getJobID() + "&resID=" + Coder.encodeUTF8(resID)
					+ "&nodeID=" + nodeID;
			URL url = param.getURL(aspx);

			br = new BufferedReader(new InputStreamReader(url.openStream()));

			String str = null;
			str = br.readLine();
			if (null != str && str.equals("0")) {
				str = br.readLine();
				if (null == str) {
					throw new AssertionError("unknown result");
				} else {
					return str.equals("true");
				}
			} else {
				while ((str = br.readLine()) != null) {
					System.err.println(str);
				}
				throw new AssertionError("unknown result");
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new AssertionError("unknown result");
		} finally {
			IOStreamUtil.close(br);
		}
	}

	/*
	 * Renames the page resource on the server; returns false on any failure.
	 */
	private boolean renamePageRes(JobResource resource,
			ResourceViewContext context, String newName) {
		boolean bRet = true;
		BufferedReader br = null;
		try {
			String aspx = "/elecroc/local.aspx?act=renamePageRes&jobID="
					+ context.getJobID() + "&nodeID="
					+ context.getJtpNode().getNodeID() + "&resID="
					+ Coder.encodeUTF8(resource.getId()) + "&newName="
					+ Coder.encodeUTF8(newName);
			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream()));

			// Success requires a first line exactly "0"; an empty reply makes readLine return
			// null, and the resulting exception is caught below as a failure.
			if (!br.readLine().equals("0")) {
				bRet = false;
			}

		} catch (Exception ex) {
			bRet = false;
			ex.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return bRet;
	}
	/**
	 * Created in initComponent, added only to the output menu, and given its listener in
	 * extendsPopupMenuItemListener.
	 */
	protected JMenuItem updatePreview;
	private FilterField nameField = null;
	private JMenuItem renameMI;
}
