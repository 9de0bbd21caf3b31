/*
 * Implements the shared behaviour of a job-node resource view with an input container (irc) and an
 * output container (orc): loading, saving, sorting, selecting, copying, pasting, deleting,
 * marking, colour changes, previews and page-comparison lists. Mouse and key listeners and
 * resource-event adapters on each container set the shared fields inInputContainer and
 * selJobResource. Almost every action reads those two fields to decide which container and
 * resource it works on, so they must be set before the action runs. After a change, the data is
 * written through ResourceDataManager and the containers are reloaded from it. Subclasses decide
 * which popup entries show by implementing the two context-menu state methods.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.widget.ColorInfoChooser;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.manager.marks.MarkDataManager;
import com.galvovex.elecroc.manager.marks.MarkUnit;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resCompareAndReplace.GobalCompareAndReplaceRes;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.view.DotResourceContainer;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.OrderedResourceContainer;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceTree;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.swing.bookviewer.view.BookViewer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public abstract class BasicLocalResView extends JtpResourceView {

	private static final long serialVersionUID = 4665970222392141376L;
	protected JMenuItem copyMenuItem;
	protected JMenuItem pasteMenuItem;
	protected JMenuItem pasteToMenuItem;
	protected JMenuItem emptyMI;

	protected JMenu pdfCmpMenu;
	protected JMenuItem pdfCmpOldMenuItem;
	protected JMenuItem pdfCmpNewMenuItem;

	protected JMenu pageRplMenu;
	protected JMenuItem addToRplPageAMenuItem;
	protected JMenuItem addToRplPageBMenuItem;
	protected JMenuItem previewCompareMenuItem;

	protected JMenuItem bookPreviewMenuItem;
	/**
	 * Relative folders, resolved against the working directory, that receive the numbered JPEG
	 * pages for the book preview: the local "temp" mode and the "remote" mode respectively.
	 */
	protected static String BOOKPREVIEWTEMP="../BookPreview/Temp/";
	protected static String REMOTETEMP="../BookPreview/RemoteTemp/";
	protected JMenuItem previewMenuItem;		//预览条目
	protected JMenuItem markMI;
	protected JMenuItem downMI;
	protected JMenuItem modifyColorMI;
	
	public BasicLocalResView(ResourceViewContext ctx) {
		super(ctx);
		initialize();
	}

	/**
	 * Loads both containers from ResourceDataManager using the current context. The context is
	 * handed to each container before its data so the container can use it while taking the data.
	 */
	public void setData() {
		if (context != null) {
			if (irc != null) {
				irc.setContext(context);
				irc.setData(ResourceDataManager.getInputData(context));
			}

			if (orc != null) {
				orc.setContext(context);
				orc.setData(ResourceDataManager.getOutputData(context));
			}
		} else {
			irc.setData(null);
			orc.setData(null);
		}
	}

	public void clearData() {
		if (irc != null)
			irc.setData(null);

		if (orc != null)
			orc.setData(null);
	}

	/**
	 * Saves only the side that inInputContainer marks as active. Index 0 of the context's sort
	 * settings belongs to the input side and 1 to the output side, the same indexing sortResource
	 * uses. Because the sort is reset to NATURAL ascending, the saved list order is the order
	 * shown next time.
	 */
	public void saveData() {
		if (inInputContainer) {
			List<JobResource> data = irc.getSubmitData();
			ResourceDataManager.saveInputData(data, context);
			context.setDescending(0, false);
			context.setSortType(0, SortType.NATURAL);
		} else {
			List<JobResource> v = orc.getData(); 
			ResourceDataManager.saveOutputData(v, context);
			context.setDescending(1, false);
			context.setSortType(1, SortType.NATURAL);
		}
	}

	public List<JobResource> getSubmitData() {
		return irc.getSubmitData();
	}

	/**
	 * Builds the copy, paste, empty, PDF-compare and page-comparison items. The fallback texts
	 * passed to getString are used when the resource key is missing. Listeners are attached
	 * separately in extendsPopupMenuItemListener, so this method must run first or those fields
	 * are null.
	 */
	protected void createMiniPopupMenu() {
		super.createMiniPopupMenu();
		
		copyMenuItem = new JMenuItem(param.getResourceString("command.copy"));
		pasteMenuItem = new JMenuItem(param.getResourceString("command.paste"));
		pasteToMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.Paste"));
		
		emptyMI = new JMenuItem(param.getResourceString("command.empty"));

		copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyboardUtil.getControlMask(), false));
		pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyboardUtil.getControlMask(), false));

		pdfCmpMenu = new JMenu(param.getString("page.pdfcompare", "PDF比较"));
		pdfCmpOldMenuItem = new JMenuItem(param.getString("page.markAsOldPage", "增加为旧文件"));
		pdfCmpNewMenuItem = new JMenuItem(param.getString("page.markAsNewPage", "增加为新文件"));
		pdfCmpMenu.add(pdfCmpOldMenuItem);
		pdfCmpMenu.add(pdfCmpNewMenuItem);

		pageRplMenu = new JMenu(param.getString("page.comparedPageManager", "页面比较器"));
		addToRplPageAMenuItem = new JMenuItem(param.getString("page.markAsFinishedProduct", "增加为旧页面"));
		addToRplPageBMenuItem = new JMenuItem(param.getString("page.markAsModifiedProduct", "增加为新页面"));
		previewCompareMenuItem = new JMenuItem(param.getString("page.previewCompare", "快速替换"));
		
		pageRplMenu.add(addToRplPageAMenuItem);
		pageRplMenu.add(addToRplPageBMenuItem);
		pageRplMenu.add(previewCompareMenuItem);
		// The quick-replace item starts hidden, and a subclass has to make it visible for it to be
		// offered.
		previewCompareMenuItem.setVisible(false);
	}

	protected void extendsPopupMenuItemListener() {
		copyMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copyResource();
			}
		});
		pasteMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pasteResource();
			}
		});
		pasteToMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pasteToResource();
			}
		});

		// Only a PDFJobResource can be registered as the old or new file of the PDF comparison,
		// and any other selection is ignored silently.
		pdfCmpOldMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (selJobResource instanceof PDFJobResource)
					PDFCompareDialog.setPdfCmpOldFile((PDFJobResource) selJobResource);
			}
		});
		pdfCmpNewMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (selJobResource instanceof PDFJobResource)
					PDFCompareDialog.setPdfCmpNewFile((PDFJobResource) selJobResource);
			}
		});

		addToRplPageAMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addToComparedPageA();
			}
		});
		addToRplPageBMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addToComparedPageB();
			}
		});
		previewCompareMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pageCompare();
			}
		});

		emptyMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteResource(true);
			}
		});

		byNameMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sortResource(SortType.NAME, false);
			}
		});
		// Type sorting is done here in memory, unlike the other sort entries, and is then
		// persisted through saveData. Because saveData resets the stored sort to NATURAL, the type
		// order becomes the saved natural order.
		byTypeMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				ResourceContainer rc = inInputContainer ? irc : orc;
				List<JobResource> data = rc.getData();
				Collections.sort(data, JobResourceUtil.compareByType());
				rc.setData(data);
				saveData();
			}
		});
		byTimeUpMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sortResource(SortType.TIME, false);
			}
		});
		byTimeDownMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sortResource(SortType.TIME, true);
			}
		});
		reverseMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reverse();
			}
		});
		oddMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSelectData(true);
			}
		});
		eveMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSelectData(false);
			}
		});
	}

	/**
	 * Opens the page-type dialog for the selected resources of the active container. The dialog
	 * constructor depends on whether the owner window is a Dialog or a Frame. The refresh command
	 * passed to it reloads the view by clicking the refresh menu item, and its return value is not
	 * used here.
	 */
	protected void customPageType(Window owner) {
		ResourceContainer rc = inInputContainer ? irc : orc; 
		ICommand refreshCmd = new ICommand() {
			@Override
			public String execute(String arg) {
				refreshMI.doClick();
				return null;
			}
		};
		
		CustomPageTypeDialog dlg;
		if (owner instanceof Dialog) {
			dlg = new CustomPageTypeDialog((Dialog)owner, context.getJobID(), context.getJtpNode().getNodeID(), rc.getSelectedResources(), refreshCmd);			
		} else {
			dlg = new CustomPageTypeDialog((Frame)owner, context.getJobID(), context.getJtpNode().getNodeID(), rc.getSelectedResources(), refreshCmd);						
		}
		dlg.pack();
		dlg.setVisible(true);
	}
	
	protected void eventHandler() {
		if (irc != null)
			inputEventHandle(irc.getComponent());
		
		if (orc != null)
			outputEventHandle(orc.getComponent());
	}

	/**
	 * Tracks which container the pointer is over, and focuses that container's component while the
	 * root frame is active so the key listener below receives the keys. mousePressed records the
	 * resource under the pointer as the current selection, and the value is null when the press
	 * hits empty space.
	 */
	protected class BasicMouseListener extends MouseAdapter {
		private boolean isInput;

		protected BasicMouseListener(boolean isInput) {
			this.isInput = isInput;
		}

		public void mouseEntered(MouseEvent e) {
			inInputContainer = isInput;
			try {
				if (UIUtil.getRootFrame().isActive())
					if (isInput)
						irc.getComponent().requestFocusInWindow();
					else
						orc.getComponent().requestFocusInWindow();

			} catch (Exception ee) {
				ee.printStackTrace(System.err);
			}
		}

		public void mousePressed(MouseEvent e) {
			if (isInput)
				selJobResource = irc.resourceAtPoint(e.getPoint());
			else
				selJobResource = orc.resourceAtPoint(e.getPoint());
		}
	}

	/**
	 * Keyboard shortcuts for one container. Delete and Backspace remove the selected resources and
	 * Ctrl+C copies from either side. Ctrl+V pastes only on the input side, since pasting always
	 * goes into irc, and Ctrl+A selects all items of the container the listener belongs to.
	 */
	private class BasicKeyListener extends KeyAdapter {
		private boolean isInput;

		protected BasicKeyListener(boolean isInput) {
			this.isInput = isInput;
		}

		public void keyPressed(KeyEvent evt) {
			int keyCode = evt.getKeyCode();
			switch (keyCode) {
			case KeyEvent.VK_DELETE:
			case KeyEvent.VK_BACK_SPACE:
				deleteResource(false);
				break;
			case KeyEvent.VK_C:
				if (KeyboardUtil.isControlDown(evt)) {
					copyResource();
				}
				break;
			case KeyEvent.VK_V:
				if (isInput && KeyboardUtil.isControlDown(evt))
					pasteResource();
				break;
			case KeyEvent.VK_A:
				if (KeyboardUtil.isControlDown(evt))
					if (isInput)
						irc.selectAll();
					else
						orc.selectAll();
				break;
			}
		}
	}

	protected void inputEventHandle(Component comp) {
		comp.addMouseListener(new BasicMouseListener(true));
		comp.addKeyListener(new BasicKeyListener(true));
		
		// Double-click and popup events from the container set inInputContainer and selJobResource
		// themselves, because they can arrive without a prior mouseEntered or mousePressed. The
		// subclass then adjusts which menu entries are visible before the shared popup menu is
		// shown.
		irc.addResourceEventListener(new ResourceEventAdapter() {			
			@Override
			public void doubleClicked(ResourceDoubleClickEvent e) {
				inInputContainer = true;
				selJobResource = e.getDoubleClickedResource();
				doubleClickResource();
			}					
			
			@Override
			public void showPopupMenu(ResourcePopupMenuEvent e) {
				inInputContainer = true;
				selJobResource = irc.resourceAtPoint(e.getMouseEvent().getPoint());
				setInputContextMenuState();
				BasicLocalResView.this.showPopupMenu(popupMenu, e.getMouseEvent());
			}			
		});
	}

	protected void outputEventHandle(JComponent comp) {
		comp.addMouseListener(new BasicMouseListener(false));
		comp.addKeyListener(new BasicKeyListener(false));
		
		orc.addResourceEventListener(new ResourceEventAdapter() {
			@Override
			public void doubleClicked(ResourceDoubleClickEvent e) {
				inInputContainer = false;
				selJobResource = e.getDoubleClickedResource();
				doubleClickResource();
			}
			
			@Override
			public void showPopupMenu(ResourcePopupMenuEvent e) {
				inInputContainer = false;
				selJobResource = orc.resourceAtPoint(e.getMouseEvent().getPoint());
				setOutputContextMenuState();
				BasicLocalResView.this.showPopupMenu(popupMenu, e.getMouseEvent());
			}
		});
	}

	protected abstract void setOutputContextMenuState();

	protected abstract void setInputContextMenuState();

	/**
	 * Makes the sort, odd/even, delete and empty entries visible again, for use after a subclass
	 * has hidden some of them for a particular context.
	 */
	protected void resetMenus() {
		sortMenu.setVisible(true);
		oddMenu.setVisible(true);
		deleteMenuItem.setVisible(true);
		emptyMI.setVisible(true);
	}

	protected void createPopupMenuItem_bookPreview() {
		bookPreviewMenuItem = new JMenuItem(param.getResourceString("bookPreview.bookPreview"));
		bookPreviewMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bookPreview(false);
			}
		});
	}
	
	protected void createPopupMenuItem_preview() {
		previewMenuItem = new JMenuItem(param.getResourceString("command.preview"));
		previewMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				previewResource();
			}
		});
	}
	
	protected void createPopupMenuItem_mark(){
		markMI = new JMenuItem(param.getResourceString("job.JobWorkplace.AddAsMark"));
		markMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				markResource();
			}
		});
	}
	
	protected void createPopupMenuItem_down(){
		downMI = new JMenuItem(param.getResourceString("command.download"));
		downMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				downResource();
			}
		});
	}
	

	protected void createPopupMenuItem_modifyColor(){
		modifyColorMI = new JMenuItem(param.getResourceString("command.modifyColor"));
		modifyColorMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modifySelectedResourcesColor();
			}
		});
	}
	
	/**
	 * Reverses the active container's order by copying from the end backwards; for example, A,B,C
	 * becomes C,B,A. Lists with zero or one element leave newv null, and that null is what gets
	 * passed on. The reversed order is persisted only for the input side.
	 */
	protected void reverse() {
		ResourceContainer resourceContainer = orc;
		Vector newv = null;
		if (inInputContainer)
			resourceContainer = irc;

		List<JobResource> v = resourceContainer.getData();
		int len = v.size();
		if (len > 1) {
			newv = new Vector();
			for(int i=0;i<len;i++)
				newv.addElement(v.get(len-i-1));
		}
		resourceContainer.updateData(newv);

		if (inInputContainer)
			ResourceDataManager.saveInputData(newv, context);
	}

	/**
	 * Selects every other item of the active container after clearing the selection, with PDFM
	 * entries skipped before counting. "Odd" means the 1st, 3rd, 5th item, which are indexes 0, 2,
	 * 4. For example, [A, PDFM, B, C] filters to [A, B, C]; odd selects A and C, and even selects
	 * B. The input container gets the overload that also receives the odd/even flag.
	 */
	protected void setSelectData(boolean isOdd) {
		ResourceContainer resourceContainer = orc;
		if (inInputContainer)
			resourceContainer = irc;
		resourceContainer.select(null);
		Vector <JobResource> indexs = new Vector<JobResource>();
		List<JobResource> dataJobResources = resourceContainer.getData();
		List<JobResource> filters = new Vector<JobResource>();
		for (JobResource jobResource : dataJobResources) {
			if (jobResource.getType() != JobResourceType.PDFM) {
				filters.add(jobResource);
			}
		}
		int i = isOdd ? 0 : 1;
		for (; i < filters.size(); i+=2) {
			indexs.add(filters.get(i));
		}
		if (indexs.size() > 0) {
			if (resourceContainer == irc) {
				resourceContainer.select(indexs, isOdd);
			} else {
				resourceContainer.select(indexs);
			}
		}
	}

	@Override
	protected void sortResource(SortType sortType, boolean isDescending) {
		if (inInputContainer) {
			context.setDescending(0, isDescending);
			context.setSortType(0, sortType);
			
			List<JobResource> data = ResourceDataManager.getInputData(context);
			if (data != null) 
				irc.setData(data);			
			
		} else {
			context.setDescending(1, isDescending);
			context.setSortType(1, sortType);
			
			List<JobResource> data = ResourceDataManager.getOutputData(context);
			if (data != null)
				orc.setData(data);			
		}
	}
	
	/**
	 * Opens the previewer for previewable resources and the info dialog for everything else.
	 * Nothing happens when the double-click did not hit a resource.
	 */
	protected void doubleClickResource() {
		if (selJobResource != null) {
			if (JobResourceUtil.previewable(selJobResource)) {			
				previewResource();
			} else {
				showResourceInfo();
			}
		}
	}
	
	/**
	 * With isGlobal, every input resource is previewed; otherwise only the selection of the active
	 * container is. The temp folder is emptied before images are downloaded so that pages from an
	 * earlier preview do not remain. On Windows an external previewer is launched and on macOS an
	 * in-process BookViewer opens. On other systems the images are downloaded but nothing is
	 * shown.
	 */
	public void bookPreview(boolean isGlobal) {

		List<JobResource> selectedResources = null;
		if(isGlobal==true)
			selectedResources=irc.getData();
		else
			 selectedResources = (inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources());
		
		if (selectedResources.isEmpty()) {
			JOptionPane.showMessageDialog(null,
					param.getResourceString("input.empty"),
					param.getResourceString("message.info"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		setCursor(CursorUtil.CURSOR_BUSY);
		initBookPreview();
		
		if (downloadPreviewImage(selectedResources)) {
			if (param.isWindowSystem()) {
				ResourceDataManager.launchBookPreview();
			} else {
				if (param.isMacOS()) {
					this.bookPreviewerMac(false);
				}
			}
		}

		setCursor(CursorUtil.CURSOR_DEFAULT);
	}
	
	/**
	 * Empties the preview folder if it exists, or creates it with any missing parents. A failed
	 * clear only prints a message, and the preview continues.
	 */
	private void initBookPreview() {

		// 清空文件夹
		File tempFile = new File(BOOKPREVIEWTEMP);
		if (tempFile.exists()) {
			if(!FileUtil.clearDir(tempFile))
				System.out.println("Delete files faile");
		} else {
			tempFile.mkdirs();
		}
	}

	protected boolean downloadPreviewImage(List<JobResource> selectedResources) {
		
		return downloadPreviewImage(selectedResources, "temp");
	}
	
	/**
	 * Writes each previewable resource as a numbered image and fills blank pages with images
	 * derived from a real page. Blank pages that come before the first real page are queued in
	 * blankPageNos. Once the first real page arrives, they are all produced from it and the queue
	 * is set to null. Later blank pages reuse the last produced blank image or make one from the
	 * latest real page. Resources that are neither previewable nor blank get no page number. For
	 * example, [blank, blank, P, blank] gives page 3 downloaded, 1 made from 3, 2 copied from 1,
	 * and 4 copied from 1.
	 */
	protected boolean downloadPreviewImage(List<JobResource> selectedResources, String mode) {
		int pages = 0;
		int inBlankPageNo = 0;
		String destBlankPageFile=null;
		List<Integer> blankPageNos = new ArrayList<Integer>();
		for (JobResource jobResource : selectedResources) {
			
			if (JobResourceUtil.previewable(jobResource)) {
				pages++;
				boolean bRet = ResourceDataManager.downloadFile(((DefaultJobResource)jobResource).getImageURL(), createLocalPreviewImagePath(pages, mode));
				if (!bRet) {
					String message = param.getResourceString("bookPreview.downPreImageError");
					JOptionPane.showMessageDialog(null, message, param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
					// A single failed download stops the whole preview and shows an error dialog.
					// Images already written stay in the folder until the next preview clears it.
					return false;
				} else {
					inBlankPageNo = pages;
					if (blankPageNos != null && blankPageNos.size() > 0) {
						String sourFile = createLocalPreviewImagePath(inBlankPageNo, mode);  
						destBlankPageFile=createLocalPreviewImagePath(blankPageNos.get(0), mode);
						ImageUtil.createImage(sourFile, destBlankPageFile);
						if (blankPageNos.size() > 1) {
							for (int i = 1; i < blankPageNos.size(); i++) {
								FileUtil.copyFile(destBlankPageFile, createLocalPreviewImagePath(blankPageNos.get(i), mode));
							}
						}
						blankPageNos = null;
					}
				}
			} else if (JobResourceUtil.isBlankPage(jobResource)) {
				pages++;
				if (inBlankPageNo == 0) {
					blankPageNos.add(pages);
				} else {
					if (destBlankPageFile!=null&&new File(destBlankPageFile).exists())
						FileUtil.copyFile(destBlankPageFile, createLocalPreviewImagePath(pages, mode));
					else{
						destBlankPageFile=createLocalPreviewImagePath(pages, mode);
						ImageUtil.createImage(createLocalPreviewImagePath(inBlankPageNo, mode), destBlankPageFile);
					}
				}
			}
		}
		
		// The result is false when the selection held only blank pages, because the queue was
		// never emptied, or when no page was counted at all.
		if ((blankPageNos != null && blankPageNos.size() > 0) || pages == 0) {
			return false;
		} else {
			// 双拼底必须用偶数页查阅，奇数页重复最后一页
			if (pages % 2 != 0 && mode.equals("temp")) {
				if (destBlankPageFile!=null&&new File(destBlankPageFile).exists())
					FileUtil.copyFile(destBlankPageFile, createLocalPreviewImagePath(pages + 1, mode));
				else{
					destBlankPageFile=createLocalPreviewImagePath(pages + 1, mode);
					ImageUtil.createImage(createLocalPreviewImagePath(inBlankPageNo, mode), destBlankPageFile);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Zero-pads the page number to four digits. Page 7 becomes "00007", then "0007", giving
	 * "0007.jpg" in the folder chosen by mode. Only the last four digits are kept, so page 12345
	 * maps to "2345.jpg". Any mode other than "remote" writes to the local preview folder.
	 */
	private String createLocalPreviewImagePath(int page, String mode) {
		String fileName = "0000" + String.valueOf(page);
		fileName = fileName.substring(fileName.length() - 4);
		if (mode.equals("remote"))
			return REMOTETEMP + fileName + ".jpg";
		else
			return BOOKPREVIEWTEMP + fileName + ".jpg";
	}
	
	/**
	 * The previewer receives only the previewable items of the active container plus its
	 * selection, and the container class chooses which previewer variant opens. Nothing opens
	 * unless the resource recorded as selected is itself previewable.
	 */
	protected void previewResource() {
		List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
		data = JobResourceUtil.getPreviewableData(data);
		ResourceContainer rc = inInputContainer ? irc : orc;
		List<JobResource> selectedResources = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
		
		if (selJobResource != null && JobResourceUtil.previewable(selJobResource)) {
			if (rc instanceof DotResourceContainer) {
				ResourceDataManager.showResourcePreviewer(
						DotResourceContainer.class, 
						data, 
						selectedResources, 
						context, 
						inInputContainer, "Local");
			} else if (rc instanceof PDFResourceContainer) {
				ResourceDataManager.showResourcePreviewer(
						PDFResourceContainer.class, 
						data, 
						selectedResources, 
						context, 
						inInputContainer, "Local");
			} else {
				ResourceDataManager.showResourcePreviewer(data,
						selJobResource, context, inInputContainer, "Local");
			}			
		}
	}

	/**
	 * The container does the copy into the shared clipboard; a false result leads only to a
	 * warning.
	 */
	protected void copyResource() {
		ResourceContainer resourceContainer = inInputContainer ? irc : orc;
		boolean b = resourceContainer.copyResource();
		if (!b)
			JOptionPane.showMessageDialog(
					null,
					param.getResourceString("page.msg2"),
					param.getResourceString("jt.JTGraph.msgtitle1"),
					JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Each clipboard resource is cloned with its status reset to DEFAULT, so the pasted entries
	 * are separate objects from those in the clipboard. The node acceptance check runs on the
	 * clipboard originals before the clones are pasted.
	 */
	protected void pasteResource() {
		List<JobResource> data = JobClipboard.getInstance().getData();
		List<JobResource> clonedClipData = new ArrayList<JobResource>(data.size());
		for (JobResource res : data) {
			JobResource jr = (JobResource) ((DefaultJobResource) res).clone();
			jr.setStatus(JobResourceStatus.DEFAULT);
			clonedClipData.add(jr);
		}
		if (data == null || data.isEmpty())
			return;
		if (!checkForePaste(data))
			return;
		this.pasteResource(new LinkedList(clonedClipData));
	}

	protected void pasteToResource() {
		List<JobResource> data = JobClipboard.getInstance().getData();
		List<JobResource> clonedClipData = new ArrayList<JobResource>(data.size());
		for (JobResource res : data) {
			JobResource jr = (JobResource) ((DefaultJobResource) res).clone();
			jr.setStatus(JobResourceStatus.DEFAULT);
			clonedClipData.add(jr);
		}
		if (data == null || data.isEmpty())
			return;
		if (!checkForePaste(data))
			return;
		this.pasteToResource(new LinkedList(clonedClipData));
		
	}
	
	/**
	 * Pasting is refused silently when the context, node or node object is missing. It is refused
	 * with a warning when JobResourceUtil does not accept the data for this node's JTP type.
	 */
	private boolean checkForePaste(List<JobResource> pasteData) {
		if (this.context == null || this.context.getJtpNode() == null ||  this.context.getJtpNode().getJtpObject() == null) {
			return false;
		}
		int jtpType= this.context.getJtpNode().getJtpType();
		if (!JobResourceUtil.acceptable(pasteData, jtpType)) {
			JOptionPane.showMessageDialog(null, param
							.getResourceString("page.msg3"), param
							.getResourceString("jt.JTGraph.msgtitle1"),
							JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Pastes into the input container only. If the container already holds data, the clipboard's
	 * data type must match that of its first element, compared ignoring case. On digital-printer
	 * nodes, clipboard data of type SURFACE counts as PAGE. After the paste, the list is saved and
	 * both containers are reloaded from the saved state.
	 */
	protected void pasteResource(List<JobResource> pasteData) {
		List<JobResource> data = irc.getData();
		int nodeType = this.context.getJtpNode().getJtpObject().getType();
		boolean isDigitalPrinterJTP = JTPInfo.isDigitalPrinterJTP(nodeType);
		if (!data.isEmpty()) {
			String dataType = JobClipboard.getInstance().getDataType();
			if (isDigitalPrinterJTP && dataType.equalsIgnoreCase("SURFACE"))
				dataType = "PAGE";
			
			JobResource jr = data.get(0);
			if (!dataType.equalsIgnoreCase(jr.getDataType())) {				
				JOptionPane.showMessageDialog(null, param
						.getResourceString("page.msg3"), param
						.getResourceString("jt.JTGraph.msgtitle1"),
						JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		irc.pasteResource(pasteData);
		saveData();
		setData();
	}
	
	/**
	 * Uses the same type check as pasteResource, then hands placement and naming to a rename
	 * dialog. The dialog chosen depends on whether the node is the new impose JTP type. The input
	 * container is cast to OrderedResourceContainer, which the dialogs require.
	 */
	protected void pasteToResource(List<JobResource> pasteData) {
		List<JobResource> data = irc.getData();
		int nodeType = this.context.getJtpNode().getJtpObject().getType();
		boolean isDigitalPrinterJTP = JTPInfo.isDigitalPrinterJTP(nodeType);
		if (!data.isEmpty()) {
			String dataType = JobClipboard.getInstance().getDataType();
			if (isDigitalPrinterJTP && dataType.equalsIgnoreCase("SURFACE"))
				dataType = "PAGE";
			
			JobResource jr = data.get(0);
			if (!dataType.equalsIgnoreCase(jr.getDataType())) {				
				JOptionPane.showMessageDialog(null, param
						.getResourceString("page.msg3"), param
						.getResourceString("jt.JTGraph.msgtitle1"),
						JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		if (this.context.getJtpNode().getJtpType()==JtpTypeConst.i_IMPOSE_NEW_JTP) {	
			 JFrame owner = UIUtil.getTopFrame(this);
			 RenameResDialog.doRenameRes(owner, (OrderedResourceContainer)irc, pasteData);
		} else {
			JFrame owner = UIUtil.getTopFrame(this);
			NotNewImposeRenameResDialog.doRenameRes(owner, (OrderedResourceContainer)irc, pasteData);
		}
		saveData();
		setData();
	}

	protected int showSelectOptionDialog(Component parent, String name) {
		return JobResourceUtil.showSelectOptionDialog(parent, name);
	}
	
	/**
	 * Expands every PDFM entry into its child nodes, which requires the container to be a
	 * ResourceTree when a PDFM entry is present, and keeps all other entries as they are. The
	 * comparison lists therefore hold only pages.
	 */
	protected List<JobResource> filterJobResource(List<JobResource> data, ResourceContainer container) {
		List<JobResource> childList = new ArrayList<JobResource>();
		for (JobResource jobResource : data) {
			if (jobResource.getType() == JobResourceType.PDFM) {
				childList.addAll(((ResourceTree)container).getChildNode(jobResource));
			} else {
				childList.add(jobResource);
			}
		}
		return childList;
	}

	@SuppressWarnings("unchecked")
	protected void addToComparedPageA() {	
		if (JOptionPane.showConfirmDialog(UIUtil.getRootFrame(),
							param.getString(
										"page.suremarkAsFinishedProduct",
										"您确定要将选中的资源标记为旧页面吗?"),
							param.getString("jt.JTGraph.msgtitle1",
										"消息"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		List<JobResource> data = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
		
		ResourceContainer container = inInputContainer ? irc : orc;
		data = filterJobResource(data, container);
		GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.setResViewAndGetInstance(this);
		List<JobResource> comparedPageA = cpr.getComparedPageA();
		List<JobResource> comparedPageB = cpr.getComparedPageB();
		List<JobResource> existedInComparedPageB = new ArrayList<JobResource>();
		List<JobResource> others = new ArrayList<JobResource>();
		DefaultJobResource jr;
		
		boolean b = comparedPageB != null && comparedPageB.size() != 0;
		for (JobResource res : data) {
			if (b && comparedPageB.contains(res)) {
				existedInComparedPageB.add(res);
			} else {
				others.add(res);
			}
		}
		INIData iniFile;
		LinkedHashMap<String, String> table;
		
		int n = existedInComparedPageB.size();
		if (n > 0) {
			StringBuilder bd =new StringBuilder();
			bd
					.append(param
							.getString("page.havedMarksFinishedProduct",
									"以下页面已经增加为新页面中，无法再增加为旧页面！\n"));
			for (int i = 0; i < Math.min(10, n); i++) {
				jr = (DefaultJobResource) existedInComparedPageB.get(i);
				String str;
				if (SystemParam.getInstance().isSimplifyDisplay())
					str = jr.getSimplifiedName();
				else
					str = jr.getName();
				
				// When the first name to be listed is empty, the details of all rejected resources
				// are fetched once so their names can be shown. Names in later rows rely on that
				// same fetch.
				if (i == 0 && (str == null || "".equals(str))) {
					iniFile = ResourceDataManager.getResDetail(
							existedInComparedPageB, jr.getJobID());
					for (JobResource res : existedInComparedPageB) {
						table = iniFile.getSection(res.getId());
						res.updateDetail(table);
					}
					if (SystemParam.getInstance().isSimplifyDisplay())
						str = jr.getSimplifiedName();
					else
						str = jr.getName();
				}
				
				bd.append(str).append("\n");
			}
			if (n > 10)
				bd.append("... ...");
			JOptionPane.showMessageDialog(UIUtil.getRootFrame(), bd
					.toString(), param
					.getString("word.alert", "警告"),
					JOptionPane.ERROR_MESSAGE);
		}
		iniFile = ResourceDataManager.getResDetail(others, context.getJobID());
		for (JobResource jr2 : others) {
			if (!comparedPageA.contains(jr2)) {
				table = iniFile.getSection(jr2.getId());
				jr2.updateDetail(table);
				cpr.addComparedPageA(jr2);
			}
		}
		
		data =null;
		cpr=null;
		comparedPageA=null;
		comparedPageB=null;
	}

	@SuppressWarnings("unchecked")
	protected void addToComparedPageB() {
		if (JOptionPane.showConfirmDialog(UIUtil.getRootFrame(), param
				.getString("page.suremarkAsModifiedProduct",
						"您确定要将选中的资源标记为新页面吗?"),
				param.getString("jt.JTGraph.msgtitle1", "消息"),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		List data = inInputContainer ? irc.getSelectedResources() : orc
				.getSelectedResources();

		ResourceContainer container = inInputContainer ? irc : orc;
		data = filterJobResource(data, container);
		GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.setResViewAndGetInstance(this);
		List comparedPageA = cpr.getComparedPageA();
		List comparedPageB = cpr.getComparedPageB();
		List existedInComparedPageA = new ArrayList();
		List others = new ArrayList();
		JobResource res;
		DefaultJobResource jr;
		
		boolean b = comparedPageA != null && comparedPageA.size() != 0;
		for (int i = 0; i < data.size(); i++) {
			res = (JobResource) data.get(i);
			if (b && comparedPageA.contains(res))
				existedInComparedPageA.add(res);
			else
				others.add(res);
		}
		
		INIData iniFile;
		LinkedHashMap table;
		
		int n = existedInComparedPageA.size();
		if (n > 0) {
			StringBuilder bd =new StringBuilder();
			bd
					.append(param
							.getString("page.havedMarksModifiedProduct",
									"以下页面已经增加为旧页面中，无法再增加为新页面！\n"));
			for (int i = 0; i < Math.min(10, n); i++) {
				jr = (DefaultJobResource) existedInComparedPageA.get(i);
				String str;
				if (SystemParam.getInstance().isSimplifyDisplay())
					str = jr.getSimplifiedName();
				else
					str = jr.getName();
				
				if (i == 0 && (str == null || "".equals(str))) {
					iniFile = ResourceDataManager.getResDetail(existedInComparedPageA, jr.getJobID());
					
					for (int j = 0; j < existedInComparedPageA.size(); j++) {
						res = (JobResource) existedInComparedPageA.get(j);
						table = iniFile.getSection(res.getId());
						res.updateDetail(table);
					}
					if (SystemParam.getInstance().isSimplifyDisplay())
						str = jr.getSimplifiedName();
					else
						str = jr.getName();
				}
				
				bd.append(str).append("\n");
			}
			if (n > 10)
				bd.append("... ...");
			
			JOptionPane.showMessageDialog(UIUtil.getRootFrame(), bd
					.toString(), param
					.getString("word.alert", "警告"),
					JOptionPane.ERROR_MESSAGE);
		}
		iniFile = ResourceDataManager.getResDetail(others, context.getJobID());
		for (int i = 0; i < others.size(); i++) {
			res = (JobResource) others.get(i);
			if (!comparedPageB.contains(res)){
				table = iniFile.getSection(res.getId());
				res.updateDetail(table);
				cpr.addComparedPageB(res);
			}
		}
		
		data=null;
		cpr=null;
		comparedPageA=null;
		comparedPageB=null;
	}

	@SuppressWarnings("unchecked")
	protected void pageCompare() {
		List resData = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
		List<JobResource> pdf = ResourceDataManager.filterSelectedResources(resData, PDFJobResource.class);

		if (pdf == null || pdf.size() != 2 || pdf.size() < resData.size()) {
			JOptionPane.showMessageDialog(UIUtil.getRootFrame(), 
					param.getString(
								"page.previewCompareAlert", 
								"只能对小页进行比较，并且一次只能对两个小页进行比较！"),
					param.getString("page.previewCompare", "快速替换"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		GobalCompareAndReplaceRes.setResViewAndGetInstance(this).showPageCompareFrame(
				ResourceList.class,  
				pdf, 
				inInputContainer,
				"Local");
	}
	
	@Override
	protected void deleteResource(boolean deleteAll) {
		
		List<JobResource> data;
		if (deleteAll) {
			data = inInputContainer ? irc.getData() : orc.getData();
		} else {
			data = inInputContainer ? irc.getSelectedResources() : orc
					.getSelectedResources();
		}
		if (data.size() <= 0) {
			return;
		}
		if (!Policy.validate(param.getCurrentJobID(), 2,
				1).isValidate()) {
			JOptionPane.showMessageDialog(null, param
					.getResourceString("policy.ClearJobResourceInvalid"),
					param.getResourceString("message.info"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (!Policy.validate(param.getCurrentJobID(),
				23, 1)
				.isValidate()) {
			JOptionPane.showMessageDialog(null, param
					.getResourceString("policy.deleteJobResourceInvalid"),
					param.getResourceString("message.info"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		if(context.getJtpNode().isShareNode()) 
		{
			JOptionPane.showMessageDialog(null, param
					.getResourceString("policy.deleteJobResourceInvalid"),
					param.getResourceString("message.info"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		int result = JOptionPane.showConfirmDialog(null, param
				.getResourceString("page.msg1"), param
				.getResourceString("jt.JTGraph.msgtitle1"),
				JOptionPane.OK_CANCEL_OPTION);
		// The busy cursor is set whether or not the user confirmed, and it is restored at the end
		// either way.
		UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
		if (result == JOptionPane.OK_OPTION) {

			int jobID = context.getJobID();
			int nodeID = context.getJtpNode().getNodeID();

			// On the input side, items are only removed from the container and the list is
			// re-saved. On the output side, the files are deleted through ResourceDataManager and
			// both containers are reloaded, because a deletion can change both lists. In both
			// cases the deleted resources also leave the comparison lists, except when the output
			// deletion fails.
			if (inInputContainer) {
				if (deleteAll) {
					irc.removeAllData();
				} else {
					irc.removeSelectedResources();
				}
				saveData();
				GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes
						.getInstance();
				cpr.removeComparedPages(data);
			} else {
				if (!ResourceDataManager.deleteResource(data, nodeID, jobID)) {
					JOptionPane.showMessageDialog(null, param
							.getResourceString("fm.msg.delResourceError"),
							param.getResourceString("message.error"),
							JOptionPane.ERROR_MESSAGE);
				} else {
					GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes
							.getInstance();
					cpr.removeComparedPages(data);
				}
				// 更新界面
				if (context != null) {
					orc.setData(ResourceDataManager
							.getOutputData(context));
					irc.setData(ResourceDataManager.getInputData(context));
				}
			}
		}
		UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
	}
	
	/**
	 * Asks for a mark name, starting from getMarkName of the resource name, and repeats until the
	 * name is accepted or the dialog is cancelled. The rules are: not blank after trimming, at
	 * most 30 characters, and passing Coder.validateFileName. A name matching the end of an
	 * existing mark name, with or without ".pdf" and ignoring case, needs an overwrite
	 * confirmation. Declining it shows the prompt again. Each prompt again starts from the
	 * suggested default, not from the last text typed.
	 */
	private void markResource() {
		if (selJobResource != null) {
			boolean b = false;
			String fname = selJobResource.getName();
			String mess = param.getResourceString("job.PDFPage.AddPDFAsMarkMsg1");
			String title = param.getResourceString("job.PDFPage.AddPDFAsMarkTitle");
			String newName = null;
			while (!b) {
				newName = (String) JOptionPane.showInputDialog(null, mess, title, JOptionPane.INFORMATION_MESSAGE, null, null, getMarkName(fname));
				if (newName == null)
					return;
				
				newName = newName.trim();
				
				if(newName!=null&&newName.trim().equals("")){
					JOptionPane.showMessageDialog(null, param.getResourceString("job.PDFPage.AddPDFAsMarkMsg7"), param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
					b=false;
				}else if(newName!=null&&newName.length()>30){
					JOptionPane.showMessageDialog(null, param.getResourceString("job.PDFPage.AddPDFAsMarkMsg5"), param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
					b=false;
				}else if (newName != null && !Coder.validateFileName(newName)) {
					JOptionPane.showMessageDialog(null, param.getResourceString("job.PDFPage.AddPDFAsMarkMsg6"), param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
					b = false;
				} else {
					Vector data = MarkDataManager.getMarkList();
					MarkUnit mu;
					String s;
					boolean exist = false;
					for (int i = 0; i < data.size(); i++) {
						mu = (MarkUnit) data.elementAt(i);
						s = mu.getName().toLowerCase();
						if (s.endsWith(newName.toLowerCase())
								||s.endsWith((newName + ".pdf").toLowerCase())) {
							exist = true;
							break;
						}
					}
					if (exist) {
						String s1 = param.getResourceString("job.PDFPage.AddPDFAsMarkMsg2");
						String s2 = param.getResourceString("job.PDFPage.AddPDFAsMarkMsg3");
						String t = param.getResourceString("jt.Template.msgtitle");
						int result = JOptionPane.showConfirmDialog(null, s1+ " " + s2, t, JOptionPane.OK_CANCEL_OPTION);
						b = (result == JOptionPane.OK_OPTION);
					} else {
						b = true;
					}
				}
				if (b && newName != null && newName.length() > 0) {
					// A trailing ".pdf" in any case is removed before saving; for example,
					// "Logo.PDF" is saved as "Logo".
					if(newName.toLowerCase().endsWith(".pdf")&&newName.length()>=4){//去掉.pdf后缀
						newName=newName.substring(0, newName.length()-4);
					}
					ResourceDataManager.markResource(selJobResource.getId(), context.getJobID(), newName);
				}
			}
		}
	}
	/**
	 * Cuts the last two underscore-separated parts from the name and keeps the extension. For
	 * example, "page_1_2.pdf" gives ".pdf" as the extension, then "page_1", then "page", returned
	 * as "page.pdf". Any failure returns the name as cut so far: a name without a dot comes back
	 * unchanged, and "page_1.pdf" comes back as "page".
	 */
	protected String getMarkName(String fileName) {
		if (fileName == null) {
			return "";
		}
		try {

			int index = fileName.lastIndexOf(".");
			String ext = fileName.substring(index);

			index = fileName.lastIndexOf("_");
			fileName = fileName.substring(0, index);
			index = fileName.lastIndexOf("_");
			fileName = fileName.substring(0, index);
			fileName = fileName + ext;
		} catch (Exception e) {
		}
		return fileName;
	}
	
	/**
	 * Downloads PDF resources only. A selected PDF page is replaced by its parent document, and
	 * that replacement is also written into selJobResource. Any other resource type produces a
	 * warning instead.
	 */
	private void downResource() {
		if(selJobResource != null && selJobResource instanceof PDFJobResource) {
			PDFJobResource jr = (PDFJobResource)selJobResource;
			if(selJobResource.getType() == JobResourceType.PDFPage) {
				selJobResource = jr.getParent();
			}
			
			ResourceDataManager.downResource(UIUtil.getTopFrame(this),(PDFJobResource)selJobResource);
		}
		else if(selJobResource instanceof JobResource){
			DialogUtil.showWarningDlg("大版资源不支持下载");
		}
	}

	
	/**
	 * Opens the book viewer on the root frame, centred on the screen by passing null to
	 * setLocationRelativeTo.
	 */
	private void bookPreviewerMac(boolean allResources) {
		BookViewer bookViewer = new com.galvovex.swing.bookviewer.view.BookViewer(UIUtil.getRootFrame());
		bookViewer.setLocationRelativeTo(null);
		bookViewer.setVisible(true);
	}

	/**
	 * Fetches the detail data for the given resources in one call and passes each one the INI
	 * section stored under its id. Nothing changes when there is no context or the fetch returns
	 * null.
	 */
	protected void updateResDetail(List<JobResource> data) {
		if (context != null)
			{
			INIData iniFile = ResourceDataManager.getResDetail(data, context);
			if (iniFile != null) {
				for (JobResource res : data) {
					LinkedHashMap<String, String> table = iniFile.getSection(res.getId());
					res.updateDetail(table);
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	protected void modifySelectedResourcesColor() {
		if (selJobResource == null) {
			return;
		}
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		List<JobResource> data = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
		if (data.size() > 1) {
			ColorInfoChooser cc = new ColorInfoChooser(param.getResourceString("common.changecolor"));
			if (cc.isOk()) {
				int colorType = cc.getColorType();
				ResourceDataManager.modifyPDFFileColor(data, colorType);
			}
		} else if (data.size() == 1){
			int colorInfo = 0;
			if (((DefaultJobResource)data.get(0)).getColorMode() == 1)
				colorInfo = 0;
			else
				colorInfo = 1;
			ResourceDataManager.modifyPDFFileColor(data, colorInfo);
		}
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		
		updateResDetail(data);

		if (inInputContainer) {
			if (irc != null)
				irc.setData(irc.getData());
		} else {
			if (orc != null)
				orc.setData(orc.getData());
		}
	}
}
