/*
 * Builds the output-screen resource view. An input resource list sits beside a reorder toolbar,
 * followed by an output dot container when the JTP type is a digital printer, and then an image
 * panel. initComponent must run before setData and eventHandler, because those use the buttons and
 * lists it creates. Context menus are rebuilt in a fixed order, and their items are then shown or
 * enabled depending on whether the input list (inInputContainer) or the output container is
 * active, the JTP type, licences, and shared-node status. Deletion, dot/TIFF preview and
 * check-line deletion act on the inherited selJobResource, irc and orc, and go through
 * ResourceDataManager or a server request.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.module.digitaltiffpreview.PreviewFrame;
import com.galvovex.elecroc.module.tiffpreview.TiffPreviewFrame;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.DotJobResourceGroup;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.DotPageJobResource;
import com.galvovex.elecroc.resource.view.DotResourceContainer;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.OrderedResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

/**
 * ResView of Output Screen
 */
public class OutputResView extends PreviewableResView {
	private static final long serialVersionUID = -8356747885983590654L;

	/** SplitPane */
	protected HorMultiSplitPane splitPane;

	/** Panel for ordering resources */
	protected JToolBar adjustPanel;

	/** Button for up adjust */
	protected JButton upButton;

	/** Button for down adjust */
	protected JButton downButton;

	/** Button for adding blank pages */
	protected JButton blankButton;

	/** Menu Item for preview the dot ticket */
	private JMenuItem dotMenuItem;

	/**
	 * Only hands the context to the superclass; the panels and buttons used by setData and
	 * eventHandler are created later in initComponent.
	 */
	public OutputResView(ResourceViewContext ctx) {
		super(ctx);
	}

	/**
	 * Init components, including splitPane, imagePanel (can mark), input list
	 * panel, digital ouput panel
	 */
	public void initComponent() {
		// Slots are filled by index below: 0 is the input list, and 1 and 2 hold the output and
		// image panes for digital printer types, or only the image pane otherwise.
		splitPane = new HorMultiSplitPane();

		// adjust panel
		adjustPanel = new JToolBar();
		// Right-aligned flow with a 5-pixel horizontal gap and no vertical gap keeps the three
		// icon buttons packed at the toolbar's right edge.
		adjustPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		ControlUtil.setStyle(adjustPanel, "ToolBarWithBackgroundStyle4");

		upButton = new JButton(ResourceLoader
				.getImageIcon("/images/jtworkplace/arrow_up.png"));
		downButton = new JButton(ResourceLoader
				.getImageIcon("/images/jtworkplace/arrow_down.png"));
		blankButton = new JButton(ResourceLoader
				.getImageIcon("/images/jtworkplace/icon_add_blank.png"));
		// One zero Insets object is shared by all three buttons so each is only as large as its
		// icon.
		Insets margin = new Insets(0, 0, 0, 0);
		upButton.setMargin(margin);
		downButton.setMargin(margin);
		blankButton.setMargin(margin);

		adjustPanel.add(upButton, null);
		adjustPanel.add(downButton, null);
		adjustPanel.add(blankButton, null);

		// image panel
		imgPane = new ImagePanel();

		// input panel
		irc = new ResourceList();
		isp.setViewportView(irc.getComponent());

		// The output dot container is only created for digital printer JTP types; for other types
		// no output list is placed in the split pane.
		if (JTPInfo.isDigitalPrinterJTP(context.getJtpNode().getJtpType())) {
			orc = new DotResourceContainer(false);
			osp.setViewportView(orc.getComponent());
		}

		// set layout for the splitPane
		splitPane.add(ControlUtil.createBorderLayoutControlsPane(0, 0, isp, adjustPanel, null, null, null), 1.0f, 0);
		if (JTPInfo.isDigitalPrinterJTP(context.getJtpNode().getJtpType())) {
			splitPane.add(osp, 1.0f, 1);
			splitPane.add(imgPane, 1.0f, 2);
		} else {
			splitPane.add(imgPane, 1.0f, 1);
		}

		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Set data for input and output panels
	 */
	public void setData() {
		// A null context clears both lists instead of loading; a non-null context reloads input
		// data always and output data only for digital printer types.
		if (context != null) {
			if (irc != null) {
				irc.setContext(context);
				// get job input resources
				irc.setData(ResourceDataManager.getInputData(context));
			}
			if (JTPInfo.isDigitalPrinterJTP(context.getJtpNode().getJtpType())) {
				if (orc != null) {
					orc.setContext(context);
					orc.setData(ResourceDataManager.getOutputData(context));
				}
			}
		} else {
			// This branch dereferences irc unchecked, so initComponent must already have run.
			irc.setData(null);
			if (orc != null) {
				orc.setData(null);
			}
		}
		// for shared ref node
		boolean status = context != null && context.getJtpNode().isShareNode();
		upButton.setEnabled(!status);
		downButton.setEnabled(!status);
		if (this.blankButton != null) {
			blankButton.setEnabled(!status);
			// The blank-page button is visible only when a context exists and its JTP type is a
			// digital printer.
			blankButton.setVisible(context != null
					&& JTPInfo.isDigitalPrinterJTP(context.getJtpNode()
							.getJtpType()));
		}
	}

	/** Create popup menu */
	protected void createPopupMenu() {
		// Order matters: the superclass creates the items, addPopupMenu clears the menu and
		// re-adds them in a fixed order, and only then is the dot preview item appended for
		// digital types.
		super.createPopupMenu();
		addPopupMenu();
		if (JTPInfo.isDigitalPrinterJTP(context.getJtpNode().getJtpType())) {
			extendsDigitalPopupMenu();
		}
	}

	protected void eventHandler() {
		super.eventHandler();
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// isAdjust is held true only while the move and saveData run, so the new order is
				// stored immediately after each click.
				isAdjust = true;
				((OrderedResourceContainer) irc).moveUp();
				saveData();
				isAdjust = false;
			}
		});
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isAdjust = true;
				((OrderedResourceContainer) irc).moveDown();
				saveData();
				isAdjust = false;
			}
		});
		if (this.blankButton != null) {
			blankButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					isAdjust = true;
					// Inserting a blank page always works on the input list, so inInputContainer
					// is forced true before the dialog opens with the top-level frame as its
					// owner.
					inInputContainer = true;
					JFrame owner = UIUtil.getTopFrame(OutputResView.this);
					BlankPageDialog
							.doInsertBlankPage(owner,
									(OrderedResourceContainer) irc);
					saveData();
					isAdjust = false;
				}
			});
		}
	}

	/**
	 * 按分色名称重新排列提交页列表，列出的颜色移到列表前面
	 * 
	 * @param dataTmp
	 *            颜色修改的提交页列表
	 */
	protected void modifyListOrder(List<JobResource> dataTmp) {
		// For each of the seven names in turn, the first matching resource is moved to the front.
		// Names processed later therefore end up nearer the front, giving the final order Cyan,
		// Magenta, Yellow, Black, Orange, Green, Blue, followed by unmatched resources in their
		// old order. Example: [Black, Spot, Cyan] becomes [Black, Spot, Cyan] after Black, then
		// [Cyan, Black, Spot] after Cyan.
		String[] strSepList = new String[7];
		strSepList[0] = "Blue";
		strSepList[1] = "Green";
		strSepList[2] = "Orange";
		strSepList[3] = "Black";
		strSepList[4] = "Yellow";
		strSepList[5] = "Magenta";
		strSepList[6] = "Cyan";

		// add sep
		for (int i = 0; i < 7; i++) {
			// Every element is cast to DotJobResource, so the list must hold only that type.
			for (JobResource resource : dataTmp) {

				String separation = ((DotJobResource) resource).getSeparation();
				// The match ignores case, and only the first resource per name moves; a second
				// "Black" stays where it is.
				if (separation.compareToIgnoreCase(strSepList[i]) == 0) {
					// move to the front, dataTmp.remove() before add to itself
					dataTmp.remove(resource);
					dataTmp.add(0, resource);
					// Leaving the loop right after changing the list keeps the for-each iterator
					// from running on a modified list, which would throw
					// ConcurrentModificationException.
					break;
				}
			}
		}
	}

	/** 将颜色修改过的提交页列表按dot文件进行排序 */
	protected List<JobResource> modifySepOrder(List<JobResource> dataInput) {

		// Runs of consecutive resources sharing a TIFF name (compared ignoring case) form groups.
		// Each group is reordered by modifyListOrder and appended to a new list. Example: [a
		// Black, a Cyan, b Yellow] gives [a Cyan, a Black, b Yellow]. The same name appearing
		// again later starts a separate group, and resources that are not DotJobResource are left
		// out of the output.
		List<JobResource> dataTmp = new ArrayList<JobResource>();
		List<JobResource> dataOutput = new ArrayList<JobResource>();

		if (dataInput.size() > 0) {
			JobResource jrStartSep = dataInput.get(0); // start resource
			for (JobResource resource : dataInput) {
				if (resource instanceof DotJobResource) { // whether right type
					if (((DotJobResource) resource).getTiffName().equalsIgnoreCase(
							((DotJobResource) jrStartSep).getTiffName())) {
						// if it is the same file, add to list
						dataTmp.add(resource);
					} else {
						// another file, sort, add to output
						modifyListOrder(dataTmp);
						// add input to output list
						for (JobResource jr : dataTmp) {
							dataOutput.add(jr);
						}

						// The temporary list is reused for the next group after its members are
						// copied, so clearing it does not affect dataOutput.
						dataTmp.clear();
						dataTmp.add(resource); // save new start resource
						jrStartSep = resource;
					}
				}
			}

			// sort and add the last file
			{
				// The loop only flushes a group when the name changes, so the final group is
				// sorted and appended here.
				modifyListOrder(dataTmp);
				// add input to output list
				for (JobResource jr : dataTmp) {
					dataOutput.add(jr);
				}
			}
			return dataOutput;
		} else {
			// Empty input yields a new empty list, never the argument itself.
			return dataOutput;
		}
	}

	/**
	 * 删除提交页资源
	 * @param deleteAll
	 *            true 删除全部；否则，删除选择的资源
	 */
	protected void deleteResource(boolean deleteAll) {
		List<JobResource> data;

		if (deleteAll) {
			// Which container to read depends on inInputContainer; deleteAll takes its whole data,
			// otherwise only its current selection.
			data = inInputContainer ? irc.getData() : orc.getData();
		} else {
			data = inInputContainer ? irc.getSelectedResources() : orc
					.getSelectedResources();

		}

		// With nothing to delete, the method returns before any policy check or dialog.
		if (data.size() <= 0)
			return;

		// policy for local
		if (!Policy.validate(param.getCurrentJobID(),
				2, 1).isValidate()) {
			JOptionPane.showMessageDialog(null,
					param.getResourceString("policy.ClearJobResourceInvalid"),
					param.getResourceString("message.info"),
					JOptionPane.WARNING_MESSAGE);
			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
			return;
		}
		// policy for delete resource
		if (!Policy.validate(param.getCurrentJobID(),
				23, 1).isValidate()) {
			JOptionPane.showMessageDialog(null,
					param.getResourceString("policy.deleteJobResourceInvalid"),
					param.getResourceString("message.info"),
					JOptionPane.WARNING_MESSAGE);
			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
			return;
		}
		// shared refer node cannot deleted resource
		if(context.getJtpNode().isShareNode()){
			JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"),
					param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
			return;
		}

		// confirm
		int result = JOptionPane
				.showConfirmDialog(null,
						param.getResourceString("page.msg1"),
						param.getResourceString("jt.JTGraph.msgtitle1"),
						JOptionPane.OK_CANCEL_OPTION);
		// The busy cursor is set whichever button was pressed; the final line restores the default
		// cursor in both cases.
		UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);

		if (result == JOptionPane.OK_OPTION) {
			// For the input list, temp files for TIFF preview are removed while data still names
			// them, then the list is changed and saveData stores the result.
			if (inInputContainer) {
				int jobID = context.getJobID();
				int nodeID = context.getJtpNode().getNodeID();
				// delete temp files of tiff preview
				ResourceDataManager.deleteTempOfTiffPreview(data, nodeID, jobID);

				if (deleteAll)
					irc.removeAllData();
				else
					irc.removeSelectedResources();

				saveData();

			} else {
				// Output deletion is done by ResourceDataManager. The digital variant takes the
				// job node ID and the deleteAll flag, the other takes the node ID. The output list
				// is then reloaded from the manager, not edited locally.
				if (JTPInfo.isDigitalPrinterJTP(context.getJtpNode().getJtpType())) {
					ResourceDataManager.deleteDigitalResource(data,
							context.getJobID(), context.getJtpNode()
									.getJobNodeID(), deleteAll);
				} else {
				    ResourceDataManager.deleteResource(data,
						context.getJtpNode().getNodeID(), context.getJobID());
				}
				if (context != null) {
					orc.setContext(context);
					orc.setData(ResourceDataManager.getOutputData(context));
				}
			}   
		}
		UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
	}

	protected void setOutputContextMenuState() {
		// resetMenus runs first so that every choice below starts from the same state, whichever
		// menu was shown last.
		resetMenus();

		pageRplMenu.setVisible(true);

		// (1) mark
		boolean isMark = (selJobResource != null && selJobResource.getType() == JobResourceType.PDFS);
		// Marking is offered only when the selected resource has type PDFS.
		markMI.setVisible(isMark);

		submitMenuItem.setVisible(false);

		// Empty is enabled only when the output container holds at least one element.
		emptyMI.setEnabled(orc.elementCount() > 0);
		
		
		// 判断提交页列表是否有页面在作排序
		List<JobResource> data = inInputContainer ? irc.getData() : orc
				.getData();

		boolean sortable = (data != null && !data.isEmpty());
		sortMenu.setEnabled(sortable);

		// whether the shared ref node
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}

		// (2)
		if (JTPInfo.isDigitalPrinterJTP(context.getJtpNode().getJtpType())) {

			// For digital printer types most editing items are hidden, Info is relabelled for TIFF
			// and needs a selection, and the dot preview item is shown when it exists.
			boolean b = selJobResource != null;
			// Info
			infoMenuItem.setText(param.getResourceString("resource.tiff.tiffInfo"));
			infoMenuItem.setEnabled(b);

			// Submit
			submitMenuItem.setVisible(false);

			// Copy
			copyMenuItem.setVisible(false);

			// Compare PDF
			pdfCmpMenu.setVisible(false);

			// replace page
			pageRplMenu.setVisible(false);

			// Paste
			pasteMenuItem.setVisible(false);
			pasteToMenuItem.setVisible(false);

			oddMenu.setVisible(false);
			downMI.setVisible(false);

			byTypeMenuItem.setVisible(false);
			byNameMenuItem.setVisible(false);

			if (dotMenuItem != null) {
				dotMenuItem.setVisible(true);
			}

		}

		// (3) modify color
		modifyColorMI.setVisible(false);
	}

	protected void setInputContextMenuState() {
		resetMenus();

		// addPopupMenu leaves downMI out for digital types, so it is appended here; adding it
		// again only moves it to the menu's end.
		if (JTPInfo.isDigitalPrinterJTP(context.getJtpNode().getJtpType())) {
			// down menuitems()
			popupMenu.add(downMI);

			if (dotMenuItem != null) {
				dotMenuItem.setVisible(false);
			}
		}

		pageRplMenu.setVisible(true);

		// (0) select && mark
		boolean b;
		// b is whether the active container has any selection; most enable states below follow it.
		if (inInputContainer)
			b = irc.getSelectedResources().size() > 0;
		else
			b = orc.getSelectedResources().size() > 0;

		// (1)
		boolean isMark = (selJobResource != null && selJobResource.getType() == JobResourceType.PDFS);

		downMI.setVisible(true);

		// Paste
		pasteMenuItem.setVisible(true);

		// Paste to
		pasteToMenuItem.setVisible(true);

		// 判断提交页列表是否有页面在作排序
		List<JobResource> data = inInputContainer ? irc.getData() : orc
				.getData();

		boolean sortable = (data != null && !data.isEmpty());
		sortMenu.setEnabled(sortable);

		// Page replace is shown if either the page-replace or the PDF-compare licence is present.
		boolean canRepl = SystemParam.isPageReplaceLicenced()
				|| SystemParam.isPdfCompareLicenced();

		pageRplMenu.setVisible(canRepl);

		boolean canCompare = PDFCompareDialog.isComparable(selJobResource)
				&& SystemParam.isPdfCompareLicenced();

		pdfCmpMenu.setVisible(canCompare);

		// Only the "Page" and "Surface" data types relabel Info; any other type keeps the label
		// left by the previous state.
		if (b) {

			String dt = selJobResource.getDataType();
			if (dt.equalsIgnoreCase("Page")) {
				infoMenuItem.setText(param
						.getResourceString("job.JobWorkplace.PDFPageInfo"));

				downMI.setEnabled(true);

				addToRplPageAMenuItem.setEnabled(true);
				addToRplPageBMenuItem.setEnabled(true);

				previewCompareMenuItem
						.setEnabled(irc.getSelectedResources().size() == 2);

			} else if (dt.equalsIgnoreCase("Surface")) {
				infoMenuItem.setText(param
						.getResourceString("job.JobWorkplace.ImposPageInfo"));

				downMI.setEnabled(false);

				addToRplPageAMenuItem.setEnabled(false);
				addToRplPageBMenuItem.setEnabled(false);

				previewCompareMenuItem.setEnabled(false);
			}

			infoMenuItem.setEnabled(true);

			// This overrides the downMI choice made in the branches above: it is enabled for any
			// selection whose type is not PDFPage.
			boolean isLeafVisible = selJobResource.getType() != JobResourceType.PDFPage;
			downMI.setEnabled(isLeafVisible);

		} else {
			infoMenuItem.setEnabled(false);
			downMI.setEnabled(false);

			addToRplPageAMenuItem.setEnabled(false);
			addToRplPageBMenuItem.setEnabled(false);

			previewCompareMenuItem.setEnabled(false);
		}

		submitMenuItem.setVisible(true);
		// Submit and copy look at the input list's selection even when the output container is
		// active.
		submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		previewMenuItem.setEnabled(b);

		copyMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		pasteToMenuItem.setEnabled(JobClipboard.getInstance().canPaste());

		deleteMenuItem.setEnabled(b);

		pageRplMenu.setEnabled(b);
		pdfCmpMenu.setEnabled(b);

		int type = context.getJtpNode().getJtpType();
		// EPS and export types hide sorting by type, and TIFF export and export-to-device also
		// hide downMI.
		if (type == JtpTypeConst.i_EPS_JTP || type == JtpTypeConst.i_EXPORT_JTP) {
			byTypeMenuItem.setVisible(false);
		}
		if (type == JtpTypeConst.i_TIFFEXPORT_JTP || type == JtpTypeConst.i_EXPORT2DEVICE_JTP) {
			downMI.setVisible(false);
			byTypeMenuItem.setVisible(false);
		} else {
			if (b) {
				String dt = selJobResource.getDataType();
				if (dt.equals("Page")) {
					// This setVisible(true) is replaced at the end by isMark, so mark is finally
					// visible only for a selected PDFS resource.
					markMI.setVisible(true);
					markMI.setEnabled(b);
				} else if (dt.equals("Surface")) {
					markMI.setEnabled(false);
				}
			} else {
				markMI.setEnabled(false);
			}

		}

		markMI.setVisible(isMark);

		// Empty follows the input list's element count here, unlike the output menu, which uses
		// orc.
		emptyMI.setEnabled(irc.elementCount() > 0);

		// for shared ref node
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}

		// modify sep color
		boolean enabled = (irc.getSelectedResources().size() > 0)
				&& (selJobResource != null)
				&& (selJobResource.getType() != JobResourceType.PDFM);
		modifyColorMI.setVisible(JTPInfo.isDigitalPrinterJTP(type));
		modifyColorMI.setEnabled(enabled);
	}

	@Override
	protected void extendsPopupMenu() {
		// Only creates the extra items; addPopupMenu places them into the menu later.
		createPopupMenuItem_down();
		// for preview
		createPopupMenuItem_preview();
		// for mark
		createPopupMenuItem_mark();
		// for modify color
		createPopupMenuItem_modifyColor();
	}

	/**
	 * Extends PopupMenu for digital print
	 */
	protected void extendsDigitalPopupMenu() {
		// dotMenuItem exists only after this runs for a digital type, which is why the menu-state
		// methods check it for null.
		dotMenuItem = new JMenuItem(
				param.getResourceString("resource.tiff.preview"));
		dotMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dotPreview();
			}
		});
		popupMenu.add(dotMenuItem);
	}

	/**
	 * 添加菜单项
	 */
	protected void addPopupMenu() {
		// Clearing first lets the menu be rebuilt repeatedly without duplicate items.
		popupMenu.removeAll();

		popupMenu.add(infoMenuItem);
		popupMenu.add(submitMenuItem);

		popupMenu.add(previewMenuItem);
		popupMenu.add(markMI);

		// For digital types downMI is added later by setInputContextMenuState, so only that
		// context menu shows it.
		if (!JTPInfo.isDigitalPrinterJTP(context.getJtpNode().getJtpType()))
			popupMenu.add(downMI);

		popupMenu.add(copyMenuItem);
		popupMenu.add(pasteMenuItem);
		popupMenu.add(pasteToMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(pageRplMenu);
		popupMenu.add(modifyColorMI);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		popupMenu.add(oddMenu);
		popupMenu.add(refreshMI);

		// Mark and colour change start hidden until a menu-state method decides for the current
		// selection.
		markMI.setVisible(false);
		modifyColorMI.setVisible(false);
	}

	/**
	 * A check line was deleted or not
	 * 
	 * @param fileNameList
	 *            names of the files to delete
	 * @param nodeID
	 *            Check Line Node
	 * @param jobID
	 * @param path
	 * @return true if the server answered "0"
	 */
	protected boolean deleteCheckLine(ArrayList<String> fileNameList, int nodeID,
			int jobID, String path) {
		// Everything after the last backslash in path is dropped to keep the folder; a path with
		// no backslash makes substring throw. For each name, two lines are appended: the folder
		// joined with the name plus the .emp suffix, and with the _Pre.jpg suffix. Example: folder
		// "D:\out" and name "p1" give two lines starting "D:\out\p1".
		boolean b = false;
		// remove the filename from the path
		path = path.substring(0, path.lastIndexOf("\\"));

		StringBuffer sb = new StringBuffer();

		int n = fileNameList.size();
		for (int i = 0; i < n; i++) {
			String file = fileNameList.get(i);
			// list the .emp and _Pre.jpg files
			String empfile = path + "\\" + file + "_PROOF200402041614.emp";
			sb.append(empfile);
			sb.append('\n');

			String jpgfile = path + "\\" + file + "_PROOF200402041614_Pre.jpg";
			sb.append(jpgfile);
			sb.append('\n');
		}
		// The newline-separated list is posted as UTF-8 with the job and node IDs in the query.
		// Only a trimmed reply of exactly "0" returns true; any exception is printed and false is
		// returned.
		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=deleteCheckLine&jobID="
				+ jobID + "&nodeID=" + nodeID;
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			if (line.trim().equals("0")) {
				b = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;

	}

	/**
	 * Preview for dot resource
	 */
	private void dotPreview() {
		// A preview needs a selected dot or dot-page resource. The active container's selection
		// must come from one source and must not mix gray with other colours, or an error dialog
		// ends the method.
		if (selJobResource == null)
			return;
		if (selJobResource instanceof DotJobResource
				|| selJobResource instanceof DotPageJobResource) {
			List<JobResource> data = null;

			// get data when need
			data = inInputContainer ? irc.getSelectedResources() : orc
					.getSelectedResources();
			if (!DotJobResourceGroup.isSameSource(data)) {
				JOptionPane.showMessageDialog(null, param.getString(
						"dmp.preview.DifferenceSourceError", param
						.getResourceString("output.screen.tiffPreviewError")),
						param.getString("message.error", "Error"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// gray and other color
			if (DotJobResourceGroup.hasGrayAndOther(data)) {
				JOptionPane.showMessageDialog(null, param
						.getResourceString("output.screen.colorPreviewError"),
						param.getString("message.error", "Error"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			int jobID = context.getJobID();
			int nodeID = context.getJtpNode().getNodeID();

			// Path and resolution are taken from the first selected resource, which must be a
			// DotJobResource.
			DotJobResource dotRes = (DotJobResource) data.get(0);
			String tiffPath = dotRes.getPath();
			float resolution = dotRes.getResolution();

			// for digital & TIFFPreview use difference path
			if (JTPInfo.isDigitalPrinterJTP(context.getJtpNode().getJtpType())) {
				String JobID;
				String infoFileName = "";
				// The info file name swaps the "_mono_pre.tif" or "_gray_pre.tif" suffix for
				// ".info", otherwise ".info" is appended: "p1_mono_pre.tif" gives "p1.info", and
				// "p1.tif" gives "p1.tif.info".
				if (dotRes.getTiffName().endsWith("_mono_pre.tif"))
					infoFileName = dotRes.getTiffName().replaceAll(
							"_mono_pre.tif", ".info");
				else if (dotRes.getTiffName().endsWith("_gray_pre.tif"))
					infoFileName = dotRes.getTiffName().replaceAll(
							"_gray_pre.tif", ".info");
				else
					infoFileName = dotRes.getTiffName() + ".info";

				// The job ID becomes eight zero-padded lowercase hex digits: job 255 gives
				// "000000ff" and the path "/Jobs/000000ff/tiffs/p1.info".
				JobID = String.format("%08x", jobID);

				String infoPath = '/' + "Jobs" + '/' + JobID + '/' + "tiffs"
						+ '/' + infoFileName;

				PreviewFrame digitalPrevFrame = new PreviewFrame(infoPath,
						String.valueOf(jobID));
				digitalPrevFrame.setVisible(true);
			} else {
				// Other types build a group from the selection. Existing TIFF preview frames are
				// closed before a new one opens with the group's name and colour composite and the
				// first resource's path and resolution.
				DotJobResourceGroup group = DotJobResourceGroup
						.createDotJobResourceGroup(data);
				TiffPreviewFrame.closeTiffPreviewFrames();
				TiffPreviewFrame tiffPrevFrame = new TiffPreviewFrame(jobID,
						nodeID, group.getTiffName(), tiffPath, resolution, group
								.getRealColorComposite());
				tiffPrevFrame.setVisible(true);
			}

		}
	}

}
