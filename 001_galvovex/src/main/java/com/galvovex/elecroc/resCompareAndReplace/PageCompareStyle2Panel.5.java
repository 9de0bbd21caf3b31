/*
 * Swing panel that compares two ordered page lists side by side: finished pages in resContainerA
 * and modified pages in resContainerB, each with its own image preview, arranged in nested split
 * panes. Moving, sorting and the exclude menus act on both lists together when the relation flag
 * is set, and on one list otherwise. adjustReplaceTab switches the shared split panes and toolbars
 * into the replace layout, saving the current view mode in tabFlag before clearing it. Toolbar
 * buttons and menu actions are kept in fields so that layout changes can later remove, re-add or
 * disable them.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.elecroc.resource.view.ISortable;
import com.galvovex.elecroc.resource.view.OrderedResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import java.awt.Window;
import java.util.Collections;
import java.util.List;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

public final class PageCompareStyle2Panel extends JPanel implements IPageCompare{
	/**
	 * Shared settings singleton; every user-visible text in this panel is looked up through it by
	 * resource key.
	 */
	private final static SystemParam param = SystemParam.getInstance();

	/**
	 * Labels for the two lists, reused as the names of the exclude and exclude-all menu entries.
	 */
	private static final String OLD_PAGE = param.getResourceString("page.finishedPage");
	private static final String NEW_PAGE = param.getResourceString("page.modifiedPage");

	private boolean viewFlag = false;//whether the panel is in "view" mode
	/**
	 * Holds the value viewFlag had when adjustReplaceTab ran, because that method then sets the
	 * view flag to false.
	 */
	private boolean tabFlag = false;
	private ResourceList resContainerA = new ResourceList();
	private ResourceList resContainerB = new ResourceList();
	private JSplitPane mainSplitPane;
	private JSplitPane resSplitPane;
	private JSplitPane imgSplitPane;
	private JSplitPane replacedTableSplitPane;
	/**
	 * Index 0 previews list A and index 1 previews list B, the same indices passed to preview and
	 * ExcludeAction.
	 */
	private PageImagePreviewPane[] imagePanes = new PageImagePreviewPane[2];
	private TitleViewPanel imagePane;
	private TitleViewPanel pagePane;
	private TitleViewPanel newPagesPane;
	private TitleViewPanel replacedTablePane;
	private JPanel imagePaneContainerA;
	private JPanel imagePaneContainerB;
	private JButton pageReplaceButton;
	private ExcludeAction excludeActionA;
	private ExcludeAction excludeActionB;
	private ExcludeAction excludeAllActionA;
	private ExcludeAction excludeAllActionB;
	private JButton commitBtn;
	private JButton PageReplaceBtn;
	private JButton UndoPageReplaceBtn;
	protected JButton difBtn;
	protected JButton intellCompButton;
	protected JButton difButton;
	private JButton settingButton;
	private JButton saveAsImageButton;
	private JButton colorButton;
	private JButton lineWidButton;
	protected JButton filterButton;
	protected JButton nameCompButton;
	private JToggleButton relationButton;
	private JButton scaleButton;
	private JButton scaleButton1;
	/**
	 * Target of propertyResource and downResource; while it is null both methods do nothing.
	 */
	private JobResource selJobResource = null;

	/**
	 * Prompts repeatedly until a valid position is applied or the dialog is cancelled. The user
	 * types a one-based position and moveTo receives it minus one, so entering 3 moves the
	 * selection to index 2.
	 */
	private void moveResource(ResourceContainer irc, ResourceContainer orc, boolean relationFlag, int currentOperatingObjectIndex) {
		boolean b = false;
		while (!b) {
			try {
				String moveNo = (String) JOptionPane.showInputDialog(PageCompareStyle2Panel.this, param.getResourceString("page.msg.warn1"),
						param.getResourceString("page.msg.title1"),
						JOptionPane.PLAIN_MESSAGE, UIManager.getIcon("OptionPane.informationIcon"), null, "");
				if (moveNo != null) {
					// Non-numeric input shows a warning and the dialog opens again.
					if (!StringUtils.isNumber(moveNo)) {
						JOptionPane.showMessageDialog(PageCompareStyle2Panel.this, param.getResourceString("page.msg.warn5"),
								param.getResourceString("word.error"),
								JOptionPane.WARNING_MESSAGE);
						b = false;
						continue;
					}
					// Blank input is only checked after isNumber, so which warning a blank entry
					// gets depends on what StringUtils.isNumber returns for it.
					if (moveNo != null && moveNo.trim().equals("")) {
						JOptionPane.showMessageDialog(PageCompareStyle2Panel.this, param.getResourceString("page.msg.warn2"),
								param.getResourceString("word.error"),
								JOptionPane.WARNING_MESSAGE);
						b = false;
						continue;
					}
					// In relation mode the moves go to the fields resContainerA and resContainerB;
					// irc and orc only supply selection sizes and element counts.
					if (isRelationFlag()) {
						if (moveNo != null && (Integer.parseInt(moveNo.trim()) > 0)) {
							int pos = Integer.parseInt(moveNo.trim());
							// With a selection on both sides, the position must fit both lists; 5
							// fails when either list has only 4 elements.
							if (irc.getSelectedResources().size() != 0
									&& orc.getSelectedResources().size() != 0) {

								if ((Integer.parseInt(moveNo.trim()) <= irc
										.elementCount())
										&& (Integer.parseInt(moveNo.trim()) <= orc
												.elementCount())) {

									((OrderedResourceContainer) resContainerB)
											.moveTo(pos-1);
									updateComparedPageB(null);
									((OrderedResourceContainer) resContainerA)
											.moveTo(pos-1);
									updateComparedPageA(null);
									b = true;
								} else {
									JOptionPane.showMessageDialog(PageCompareStyle2Panel.this, param.getResourceString("page.msg.warn4"),
											param.getResourceString("word.error"),
											JOptionPane.WARNING_MESSAGE);
									b = false;
								}
							}
							// These two checks are separate ifs. When neither list has a
							// selection, both run and each side moves on its own. When both lists
							// have a selection, neither runs.
							if(irc.getSelectedResources().size() == 0){
								if(Integer.parseInt(moveNo.trim()) <= orc.elementCount()){
									((OrderedResourceContainer) resContainerB)
									.moveTo(pos-1);
									updateComparedPageB(null);
									b = true;
								}else{
									JOptionPane.showMessageDialog(PageCompareStyle2Panel.this, param.getResourceString("page.msg.warn4"),
											param.getResourceString("word.error"),
											JOptionPane.WARNING_MESSAGE);
									b = false;
								}
							}
							if(orc.getSelectedResources().size() == 0){
								if(Integer.parseInt(moveNo.trim()) <= irc.elementCount()){
									((OrderedResourceContainer) resContainerA)
									.moveTo(pos-1);
									updateComparedPageA(null);
									b = true;
								}else{
									JOptionPane.showMessageDialog(PageCompareStyle2Panel.this, param.getResourceString("page.msg.warn4"),
											param.getResourceString("word.error"),
											JOptionPane.WARNING_MESSAGE);
									b = false;
								}
							}
						} else {
							// Zero or a negative number is rejected and the dialog opens again.
							JOptionPane.showMessageDialog(PageCompareStyle2Panel.this, param.getResourceString("page.msg.warn4"),
									param.getResourceString("word.error"),
									JOptionPane.WARNING_MESSAGE);
							b = false;
						}
					} else {
						int pos = Integer.parseInt(moveNo.trim());
						// Outside relation mode, index 0 moves the selection in irc and any other
						// index moves it in orc. The position must be from 1 to that container's
						// elementCount.
						if(currentOperatingObjectIndex == 0){
							if (moveNo != null
									&& ((Integer.parseInt(moveNo.trim()) <= irc.elementCount()) && (Integer.parseInt(moveNo.trim()) > 0))) {
								((OrderedResourceContainer) irc).moveTo(pos-1);
								b = true;

							} else {

								JOptionPane.showMessageDialog(PageCompareStyle2Panel.this, param.getResourceString("page.msg.warn4"),
										param.getResourceString("word.error"),
										JOptionPane.WARNING_MESSAGE);
								b = false;
							}
						} else {
							if (moveNo != null
									&& ((Integer.parseInt(moveNo.trim()) <= orc.elementCount()) && (Integer.parseInt(moveNo.trim()) > 0))) {
								((OrderedResourceContainer) orc).moveTo(pos-1);
								b = true;
							} else {
								JOptionPane.showMessageDialog(PageCompareStyle2Panel.this, param.getResourceString("page.msg.warn4"),
										param.getResourceString("word.error"),
										JOptionPane.WARNING_MESSAGE);
								b = false;
							}
						}
					}
				} else {
					// A null result means the dialog was cancelled; the loop ends without moving
					// anything.
					b = true;
					break;
				}
			} catch (NumberFormatException ext) {
				JOptionPane.showMessageDialog(PageCompareStyle2Panel.this, param.getResourceString("page.msg.warn5"),
						param.getResourceString("word.error"),
						JOptionPane.WARNING_MESSAGE);
				b = false;
			}
		}
	}
	protected void propertyResource() {
		if (selJobResource != null) {
			// The owner window is cast to JFrame, so window must hold a JFrame when this runs.
			PDFPageDataManager.showPageResourceProperty((JFrame) window,selJobResource,isStoreMode());
		}
	}
	private void downResource() {
		if (selJobResource != null) {
			ResourceDataManager.downResource((JFrame) window,(PDFJobResource) selJobResource);
		}
	}
	/**
	 * Each list is sorted in place with the name comparator and written back through setData so
	 * the view shows the new order. Lists with zero or one element are left alone.
	 */
	private void sortByName() {
		if (isRelationFlag()) {
			List<JobResource> dataA = resContainerA.getData();
			if ((dataA != null) && (dataA.size() > 1)) {
				Collections.sort(dataA, JobResourceUtil.compareByName(true,
						true));
				resContainerA.setData(dataA);
			}

			List<JobResource> dataB = resContainerB.getData();
			if ((dataB != null) && (dataB.size() > 1)) {
				Collections.sort(dataB, JobResourceUtil.compareByName(true,
						true));
				resContainerB.setData(dataB);
			} else
				return;
		} else {
			List<JobResource> data = getCurrentResourceContainer()
					.getData();
			if ((data != null) && (data.size() > 1)) {
				Collections.sort(data, JobResourceUtil
						.compareByName(true, true));
				getCurrentResourceContainer().setData(data);
			}
		}
	}

	/**
	 * sort the resource as time
	 */
	private void sortByTime(){
		// two panel sort simultaneously
		if (isRelationFlag()) {
			// In store mode list A is sorted with storeModeTimeComparator, while list B is always
			// sorted by index.
			if(isStoreMode()){
				ISortable iSortableA = resContainerA;
				iSortableA.sort(storeModeTimeComparator);
			} else {
				ISortable iSortableA = resContainerA;
				iSortableA.sort(JobResourceUtil.compareByIndex());
			}
			ISortable iSortableB = resContainerB;
			iSortableB.sort(JobResourceUtil.compareByIndex());
		} else if (isStoreMode()){
			ISortable iSortableA = resContainerA;
			iSortableA.sort(storeModeTimeComparator);
		} else {
			ISortable iSortable = (ISortable) getCurrentResourceContainer();
			iSortable.sort(JobResourceUtil.compareByIndex());
		}
	}

	/**
	 * uiType 0 hides the modified-page side and uiType 1 hides the finished-page side. Both hide
	 * the replaced table and shrink the dividers to 1 pixel. Any other value changes nothing.
	 */
	private void disableUnnecessary(int uiType) {
		if (uiType == 0) {
			newPagesPane.setVisible(false);
			resSplitPane.setDividerSize(1);
			imagePaneContainerB.setVisible(false);
			imgSplitPane.setDividerSize(1);
			replacedTablePane.setVisible(false);
			replacedTableSplitPane.setVisible(false);
			mainSplitPane.setDividerSize(1);
		} else if (uiType == 1) {
			pagePane.setVisible(false);
			resSplitPane.setDividerSize(1);
			imagePaneContainerA.setVisible(false);
			imgSplitPane.setDividerSize(1);
			replacedTablePane.setVisible(false);
			replacedTableSplitPane.setVisible(false);
			mainSplitPane.setDividerSize(1);
		}
	}

	/**
	 * Create exclude popup menu
	 *
	 * @return PopupMenu object
	 */
	private PopupMenuAction createExcludePopupMenu() {
		// The fourth argument picks the list (0 finished, 1 modified). The last argument is false
		// here and true in the exclude-all menu.
		excludeActionA = new ExcludeAction(this, OLD_PAGE, true, 0, false);
		excludeActionB = new ExcludeAction(this, NEW_PAGE, true, 1, false);
		return new PopupMenuAction((new Action[] {
				excludeActionA,
				excludeActionB }));
	}

	/**
	 * Create exclude all popup menu
	 *
	 * @return PopupMenu object
	 */
	private PopupMenuAction createExcludeAllPopupMenu() {
		excludeAllActionA = new ExcludeAction(this, OLD_PAGE, true, 0, true);
		excludeAllActionB = new ExcludeAction(this, NEW_PAGE, true, 1, true);
		return new PopupMenuAction((new Action[] {
				excludeAllActionA, excludeAllActionB }));
	}

	private PopupMenuAction createZoomScalePopupMenu() {
		// Entries appear in the listed order; the first value is -1.0f, followed by factors from
		// 0.25 to 8.
		return new PopupMenuAction(new Action[] {
				new ChangeZoomScaleAction(this, -1.0f),
				new ChangeZoomScaleAction(this, 0.25f),
				new ChangeZoomScaleAction(this, 0.5f),
				new ChangeZoomScaleAction(this, 0.75f),
				new ChangeZoomScaleAction(this, 1.0f),
				new ChangeZoomScaleAction(this, 2.0f),
				new ChangeZoomScaleAction(this, 3.0f),
				new ChangeZoomScaleAction(this, 5.0f),
				new ChangeZoomScaleAction(this, 8.0f)
		});
	}

	/**
	 * Counts resources that have a parent or are of type PDFPage or PDFM. A list holding a PDFM, a
	 * PDFPage and one parentless resource of another type gives 2.
	 */
	private int getPDFMPageCount(List<JobResource> resources){
		int count = 0;
		for(JobResource jobResource : resources){
			if((jobResource.getParent() != null) || (jobResource.getType() == JobResourceType.PDFPage)||(jobResource.getType() == JobResourceType.PDFM)){
				count++;
			}
		}
		return count;
	}

	/**
	 * collapse original layout and show replaced layout
	 */
	private void adjustReplaceTab(){
		// The replaced-table split pane becomes the bottom component, and the divider is fixed at
		// 500 pixels.
		mainSplitPane.setDividerLocation(500);
		mainSplitPane.setBottomComponent(replacedTableSplitPane);
		this.replacedTablePane.setVisible(true);
		resContainerA.repaint();
		resContainerB.repaint();

		// This must come before setViewFlag(false), otherwise tabFlag would always record false.
		tabFlag = viewFlag;

		this.setViewFlag(false);
		imagePanes[0].setViewFlag(false);
		imagePanes[1].setViewFlag(false);

		// Previews are refreshed only when both lists have a selection, using the first selected
		// resource of each.
		if(resContainerA.getSelectedResources().size() != 0 &&
				resContainerB.getSelectedResources().size() != 0){
			pageReplaceButton.setEnabled(isPageReplaceView());
			preview((ImageSource) resContainerA.getSelectedResources().get(0), 0, false );
			preview((ImageSource) resContainerB.getSelectedResources().get(0), 1, false);
		}

		//remove unnecessary components
		pagePane.removeButtons(nameCompButton,
				difBtn, intellCompButton, filterButton);
		pagePane.removeToggleButtons(relationButton);
		pagePane.removeSepetators();


		// The image toolbar swaps scaleButton for scaleButton1 and gains the commit, replace and
		// undo buttons, each followed by a separator.
		imagePane.removeButtons(difButton, colorButton, lineWidButton, settingButton, saveAsImageButton, scaleButton);
		imagePane.removeSepetators();
		imagePane.addButton(commitBtn);
		imagePane.addSeperator();
		imagePane.addButton(PageReplaceBtn);
		imagePane.addSeperator();
        imagePane.addButton(UndoPageReplaceBtn);
        imagePane.addSeperator();
        imagePane.addButton(scaleButton1);

        // The policy check comes after pageReplaceButton was enabled above, so a failed validation
        // overrides that and leaves all four replace controls disabled.
        if (!Policy.validate(SystemParam.getInstance().getCurrentJobID(), 2, 2).
                isValidate()) {
        	commitBtn.setEnabled(false);
        	PageReplaceBtn.setEnabled(false);
        	UndoPageReplaceBtn.setEnabled(false);
        	pageReplaceButton.setEnabled(false);
        }
        // Called last, after the toolbar and the enabled states are in place.
        swichPageReplace();
	}

	/**
	 * Owner window for the property and download dialogs; both cast it to JFrame.
	 */
	private Window window;

}
