/*
 * Adds a preview image panel to a local resource view. When the input or output container fires a
 * selection change, the preview shows the first selected resource. A mouse release on a container
 * reloads the image through ImagePanelUtil, unless that container fired the latest selection
 * event. Two flags shared by the listeners record which container that was. Only non-blank PDFS,
 * PDFPage, IMPOS, DOTPAGE and DOT resources get an image; any other resource, an empty selection
 * or a failure clears it. The class also supplies default right-click menu rules for both
 * containers and a one-pixel divider panel.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.DotJobResourceGroup;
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
 * 该视图的输入区和输出区通过一缩略图进行预览。
 */
public abstract class PreviewableResView extends BasicLocalResView {
	// ----------------------------------------
	// Static Fields
	// ----------------------------------------

	private static final long serialVersionUID = -8500131984922063270L;

	// ----------------------------------------
	// Field
	// ----------------------------------------

	protected ImagePanel imgPane;

	protected boolean isAdjust = false;// 调整大小

	/**
	 * Both flags start false. A selection event in the input container sets inSelect and clears
	 * outSelect, and an output selection event does the reverse.
	 */
	private boolean inSelect = false;

	private boolean outSelect = false;
	// ----------------------------------------
	// Constructor
	// ----------------------------------------

	public PreviewableResView(ResourceViewContext ctx) {
		super(ctx);
	}

	// ----------------------------------------
	// Overridden Methods
	// ----------------------------------------

	protected void eventHandler() {
		// Listeners are attached only to containers that exist when this runs, so irc and orc must
		// be created first; a container created later gets no preview handling.
		super.eventHandler();
		if (this.irc != null) {
			this.irc.addResourceEventListener(new ResourceEventAdapter() {
				public void selectionChanged(ResourceSelectionEvent e) {
					listenPreviewChange(e.getSelection());
					inSelect = true;
					outSelect = false;
				}
			});
			
			// A mouse release reloads the preview from the input container only while inSelect is
			// false, that is, when the output container fired the latest selection event or when
			// no selection event has fired yet.
			this.irc.getComponent().addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					if (!inSelect) {
						setImage(imgPane, irc);
						outSelect = false;
					}
				}
			});	
		}
		if (this.orc != null) {
			this.orc.addResourceEventListener(new ResourceEventAdapter() {
				public void selectionChanged(ResourceSelectionEvent e) {
					listenPreviewChange(e.getSelection());
					outSelect = true;
					inSelect = false;
				}
			});
			this.orc.getComponent().addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					if (!outSelect) {
						setImage(imgPane, orc);
						inSelect = false;
					}
				}
			});	
		}
	}

	/**
	 * With no right-clicked resource, the info, mark, preview, download, submit, copy and delete
	 * items are all hidden. PDFM hides info and preview, PDFPage hides download, submit, copy and
	 * delete, and only PDFS shows mark.
	 */
	protected void setInputContextMenuState() {
		resetMenus();

		boolean isVisible = this.selJobResource != null
				&& this.selJobResource.getType() != JobResourceType.PDFM;
		boolean isMark = this.selJobResource != null
				&& this.selJobResource.getType() == JobResourceType.PDFS;
		boolean isLeafVisible = this.selJobResource != null
				&& this.selJobResource.getType() != JobResourceType.PDFPage;
		
		this.infoMenuItem.setVisible(isVisible);
		this.markMI.setVisible(isMark);
		this.previewMenuItem.setVisible(isVisible);

		boolean canRepl = SystemParam.isPageReplaceLicenced()
				|| SystemParam.isPdfCompareLicenced();
		this.pageRplMenu.setVisible(canRepl);
		this.downMI.setVisible(isLeafVisible);

		this.submitMenuItem.setVisible(isLeafVisible);
		this.copyMenuItem.setVisible(isLeafVisible);
		this.deleteMenuItem.setVisible(isLeafVisible);

		// Both the delete-all enable state and the page-replace enable state read whichever
		// container inInputContainer points at.
		boolean b = this.inInputContainer ? this.irc.elementCount() > 0
				: this.orc.elementCount() > 0;
		this.emptyMI.setEnabled(b);

		b = this.inInputContainer ? this.irc.getSelectedResources().size() > 0
				: this.orc.getSelectedResources().size() > 0;
		this.pageRplMenu.setEnabled(b);
	}

	/**
	 * Applies the same visibility rules as the input menu but does not call resetMenus first.
	 * Digital-printer JTP types also hide submit and copy.
	 */
	protected void setOutputContextMenuState() {
		boolean isVisible = this.selJobResource != null
				&& this.selJobResource.getType() != JobResourceType.PDFM;
		boolean isMark = this.selJobResource != null
				&& this.selJobResource.getType() == JobResourceType.PDFS;
		boolean isLeafVisible = this.selJobResource != null
				&& this.selJobResource.getType() != JobResourceType.PDFPage;

		this.infoMenuItem.setVisible(isVisible);
		this.markMI.setVisible(isMark);
		this.previewMenuItem.setVisible(isVisible);

		boolean canRepl = SystemParam.isPageReplaceLicenced()
				|| SystemParam.isPdfCompareLicenced();
		this.pageRplMenu.setVisible(canRepl);
		this.downMI.setVisible(isLeafVisible);

		this.submitMenuItem.setVisible(isLeafVisible);
		this.copyMenuItem.setVisible(isLeafVisible);
		this.deleteMenuItem.setVisible(isLeafVisible);

		boolean b = this.inInputContainer ? this.irc.elementCount() > 0
				: this.orc.elementCount() > 0;
		this.emptyMI.setEnabled(b);

		b = this.inInputContainer ? this.irc.getSelectedResources().size() > 0
				: this.orc.getSelectedResources().size() > 0;
		this.pageRplMenu.setEnabled(b);

		if (JTPInfo.isDigitalPrinterJTP(this.context.getJtpNode().getJtpType())) {
			//在输出作业中选择数字印刷不显示提交到和复制
			this.submitMenuItem.setVisible(false);
			this.copyMenuItem.setVisible(false);
		}
	}

	// ----------------------------------------
	// Private Methods
	// ----------------------------------------

	private void setImage(ImagePanel imgPane, ResourceContainer resourceContainer) {
	    ImagePanelUtil.setImage(imgPane, resourceContainer);
	}
	
	// 当选定点改变时，更新预览图像
	protected void listenPreviewChange(List<JobResource> selectedResources) {
		// Only the first selected resource decides whether there is a preview: for example,
		// selecting a blank page followed by a PDFPage clears the image.
		if (selectedResources.size() >= 1
				&& previewable(selectedResources.get(0))) {
			try {
				String fileName = selectedResources.get(0).getId();
				// If StringUtils.isNumber rejects the id, the whole selection is handed to
				// DotJobResourceGroup, and a null group clears the image. A numeric id shows the
				// first resource on its own, cast to DefaultJobResource.
				if(!StringUtils.isNumber(fileName)){//非数字
					DotJobResourceGroup group = DotJobResourceGroup.createDotJobResourceGroup(selectedResources);
					if(group == null){
						this.imgPane.setImage(null);
					}else{
						this.imgPane.setImage(group);
					}
				}else{
					this.imgPane
							.setImage((DefaultJobResource) selectedResources
									.get(0)); // 更新图像 // 在转换page图像未传来时的异常处理
				}
			} catch (Exception e) {
				// Any failure, including a failed cast, is logged and the preview image is
				// cleared.
				System.out.println("the preview image could not be set: " + e);
				this.imgPane.setImage((DefaultJobResource) null);
			}
		} else {
			this.imgPane.setImage((DefaultJobResource) null); // 更新图像
		}
	}

	// 判断资源是否可预览
	private static boolean previewable(JobResource jr) {
		// Blank pages are rejected before the type check, so a blank PDFPage shows no preview.
		if ( JobResourceUtil.isBlankPage(jr) )
			return false;
		
		JobResourceType type = jr.getType();
		// Any type not listed here, PDFM included, falls through to false.
		switch (type) {
		case PDFS:
		case PDFPage:
		case IMPOS:
        case DOTPAGE:
        case DOT:
			return true;
		}
		return false;
	}

	// ----------------------------------------
	// Inner Classes
	// ----------------------------------------

	// 分割线
	protected static class DividerPane extends JPanel {
		private static final long serialVersionUID = 4743374426962667013L;

		// 一像素模拟一根线
		public DividerPane(int width) {
			// Only the preferred height is fixed, at one pixel; the width comes from the caller,
			// and a SplitPaneDividerDragEventHandler is installed on the panel.
			this.setPreferredSize(new Dimension(width, 1));
			new SplitPaneDividerDragEventHandler().install(this);
		}

	}

}
