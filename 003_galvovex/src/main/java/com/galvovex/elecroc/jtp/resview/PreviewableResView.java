/*
 * Shows a preview image for the resource last selected in either the input or the output container
 * of a local resource view, and sets the context menu items from the type of the selected
 * resource. Selection listeners on both containers push the first selected resource into imgPane.
 * Mouse-release listeners reload the preview from a container only when the latest selection event
 * came from the other container. The inSelect and outSelect flags record which container fired
 * that event. imgPane is read by these listeners but never assigned here, so it must be set before
 * any selection or click reaches them.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.ImagePanelUtil;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.common.SplitPaneDividerDragEventHandler;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;

/**
 * 可预览资源列表视图基本界面
 * <p>提供预览窗显示功能
 * 
 */
public abstract class PreviewableResView extends BasicLocalResView {

	private static final long serialVersionUID = -8500131984922063270L;
	
	/**
	 * Preview pane written by listenPreviewChange and by the mouse-release listeners; it stays
	 * null until something assigns it.
	 */
	protected ImagePanel imgPane;
	
	protected boolean isAdjust = false;
	
	/**
	 * True after the input container fired the latest selection event; a selection in the output
	 * container, or a release over it that reloads the preview, clears it.
	 */
	private boolean inSelect = false;
	
	/**
	 * Mirror of inSelect for the output container; a selection in the input container, or a
	 * release over it that reloads the preview, clears it.
	 */
	private boolean outSelect = false;
	
	public PreviewableResView(ResourceViewContext ctx) {
		super(ctx);
	}

	@Override
	protected void eventHandler() {
		super.eventHandler();
		// Either container may be null, so listeners are added only to the ones present.
		if(irc != null) {
			irc.addResourceEventListener(new ResourceEventAdapter() {

				public void selectionChanged(ResourceSelectionEvent e) {
					listenPreviewChange(e.getSelection());
					inSelect = true;
					outSelect = false;
				}
				
			});
			irc.getComponent().addMouseListener(new MouseAdapter() {

				@Override
				public void mouseReleased(MouseEvent e) {
					// Skips the reload when this container's own selection event already set the
					// preview. After a selection in the output container, a release here (for
					// example on an item that was already selected) reloads the preview from this
					// container.
					if(!inSelect){
						setImage(imgPane,irc);
						outSelect = false;
					}
				}
				
			});
		}
		
		if(orc != null) {
			orc.addResourceEventListener(new ResourceEventAdapter() {

				public void selectionChanged(ResourceSelectionEvent e) {
					listenPreviewChange(e.getSelection());
					outSelect = true;
					inSelect = false;
				}
				
			});
			orc.getComponent().addMouseListener(new MouseAdapter() {

				@Override
				public void mouseReleased(MouseEvent e) {
					if(!outSelect){
						setImage(imgPane,orc);
						inSelect  = false;
					}
				}
				
			});
		}
	}
	
	@Override
	protected void setInputContextMenuState() {
		resetMenus();
		// A PDFM resource hides the info and preview items, only PDFS shows the mark item, and a
		// PDFPage hides the download, submit, copy and delete items; with nothing selected, all of
		// these are hidden.
		boolean isVisible = selJobResource != null && selJobResource.getType() != JobResourceType.PDFM;
		boolean isMark = selJobResource != null && selJobResource.getType() == JobResourceType.PDFS;
		boolean isLeafVisible = selJobResource != null && selJobResource.getType() != JobResourceType.PDFPage;
		infoMenuItem.setVisible(isVisible);
		markMI.setVisible(isMark);
		previewMenuItem.setVisible(isVisible);
		// Page replacement is shown when either licence flag is set, but it is enabled only once
		// the active container has a selection.
		boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
		pageRplMenu.setVisible(canRepl);
		downMI.setVisible(isLeafVisible);
		submitMenuItem.setVisible(isLeafVisible);
		copyMenuItem.setVisible(isLeafVisible);
		deleteMenuItem.setVisible(isLeafVisible);
		
		// inInputContainer picks the container whose contents decide the enabled states, so that
		// container must not be null.
		boolean hasElements = inInputContainer ? irc.elementCount() > 0 :orc.elementCount() > 0;
		emptyMI.setEnabled(hasElements);
		boolean hasSelected = inInputContainer ? irc.getSelectedResources().size() > 0 :orc.getSelectedResources().size() > 0;
		pageRplMenu.setEnabled(hasSelected);
	}
	
	@Override
	protected void setOutputContextMenuState() {
		// Applies the same visibility and enable rules as the input menu, but without calling
		// resetMenus first.
		boolean isVisible = selJobResource != null && selJobResource.getType() != JobResourceType.PDFM;
		boolean isMark = selJobResource != null && selJobResource.getType() == JobResourceType.PDFS;
		boolean isLeafVisible = selJobResource != null && selJobResource.getType() != JobResourceType.PDFPage;
		infoMenuItem.setVisible(isVisible);
		markMI.setVisible(isMark);
		previewMenuItem.setVisible(isVisible);
		boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
		pageRplMenu.setVisible(canRepl);
		downMI.setVisible(isLeafVisible);
		submitMenuItem.setVisible(isLeafVisible);
		copyMenuItem.setVisible(isLeafVisible);
		deleteMenuItem.setVisible(isLeafVisible);
		
		boolean hasElements = inInputContainer ? irc.elementCount() > 0 :orc.elementCount() > 0;
		emptyMI.setEnabled(hasElements);
		boolean hasSelected = inInputContainer ? irc.getSelectedResources().size() > 0 :orc.getSelectedResources().size() > 0;
		pageRplMenu.setEnabled(hasSelected);
	}
	
	private void setImage(ImagePanel imgPane,ResourceContainer resourceContainer) {
		ImagePanelUtil.setImage(imgPane, resourceContainer);
	}
	
	protected void listenPreviewChange(List<JobResource> selectedResources){
		// Only the first selected resource is previewed; an empty selection or a non-previewable
		// first item clears the pane with a null image. The cast assumes previewable resources are
		// DefaultJobResource instances.
		if(selectedResources.size() >= 1 && previewable(selectedResources.get(0))){
			imgPane.setImage((DefaultJobResource)selectedResources.get(0));
		}else{
			imgPane.setImage(null);
		}
	}
	
	/**
	 * Judge the resource is previewable or not.
	 */
	private static boolean previewable(JobResource jr){
		// Blank pages are rejected before the type check, whatever their type.
		if(JobResourceUtil.isBlankPage(jr)){
			return false;
		}
		JobResourceType type = jr.getType();
		switch(type){
			case PDFS:
			case PDFPage:
			case IMPOS:
			case DOTPAGE:
			case DOT:
				return true;
		}
		return false;
	}
	
	/**
	 * A pane to Show the divided line between two resource container
	 *
	 */
	protected static class DividerPane extends JPanel {
		private static final long serialVersionUID = 4743374426962667013L;
		public DividerPane(int width){
			// Builds a one-pixel-high strip of the given width and installs the drag handler on
			// it, so the strip receives divider-drag mouse handling.
			this.setPreferredSize(new Dimension(width,1));
			SplitPaneDividerDragEventHandler handler = new SplitPaneDividerDragEventHandler();
			handler.install(this);
		}
	}
}
