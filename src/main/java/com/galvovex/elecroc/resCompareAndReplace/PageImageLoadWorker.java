/*
 * Loads one page image off the event thread and hands the result to a PageImagePreviewPane.
 * doInBackground returns either the image (which may be null) or one of three marker strings.
 * done, on the event thread, turns that value into the pane's loading and failure flags and its
 * image. The pane's imageID is checked against the id this worker was created with, so a load
 * started for an earlier page does not overwrite the current one.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.SwingWorker2;
import com.galvovex.elecroc.resource.JobResource;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

public class PageImageLoadWorker extends SwingWorker2<Object, Void> {

	private static final String CANCELED = "Canceled";
	private static final String OUTOFMEMORY = "OutOfMemory";
	private static final String ERROR = "Error";

	private int imgID;
	private ImageSource imgSource;
	private PageImagePreviewPane imgPane;

	private int imageIndex;
	private IPageCompare compareOwner;
	private boolean isReplaced;

	public PageImageLoadWorker(IPageCompare compareOwner,
			PageImagePreviewPane imgPane, ImageSource imgSource,
			int imgID, int imageIndex, boolean isReplaced) {
		this.compareOwner = compareOwner;
		this.imgPane = imgPane;
		this.imgSource = imgSource;
		this.imgID = imgID;
		this.imageIndex = imageIndex;
		this.isReplaced = isReplaced;
	}

	@Override
	protected Object doInBackground() throws Exception {
		if (imgSource == null)
			return CANCELED;

		// 等待一下，看看线程是否被Interrupt
		try {
			// The pause gives a newer request time to change the pane's imageID before any loading
			// starts. An interrupt only ends the pause early.
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}

		// If the pane now expects a different image, the load is skipped.
		if (imgID != imgPane.getImageID())
			return CANCELED;

		try {
			BufferedImage img = ImageUtil.getImage(imgSource.getImageURL());

			if (img != null) {
				// Images of any other type are redrawn onto a new 3-byte BGR image of the same
				// size, so the pane always gets that layout.
				if (img.getType() != BufferedImage.TYPE_3BYTE_BGR) {
					BufferedImage tempImg = new BufferedImage(img.getWidth(), img.getHeight(),
							BufferedImage.TYPE_3BYTE_BGR);
					Graphics2D g2d = tempImg.createGraphics(); // 得到图形上下文
					g2d.drawImage(img, 0, 0, null);
					g2d.dispose();
					img = tempImg;
				}
			}
			return img;
		} catch (OutOfMemoryError e) {
			return OUTOFMEMORY;
		} catch (Exception e) {
			return ERROR;
		}
	}
	

	protected void done() {
		Object value = null;
		
		try {
			// If get() throws, value stays null and falls through to the image branch below, where
			// it is set as the pane's image.
			value = get();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Cancelling clears both flags and repaints but leaves the pane's current image as it is.
		if (CANCELED.equals(value)) {
			imgPane.setImageLoadFailed(false);
			imgPane.setImageLoading(false);
			imgPane.repaint();
		} else if (ERROR.equals(value) || OUTOFMEMORY.equals(value)) {
			imgPane.setImageLoadFailed(true);
			imgPane.setImageLoading(false);
			imgPane.repaint();
		} else {
			// If the matching resource list is empty and the page was not replaced, the image is
			// cleared whatever the imageID is.
			if(isEmpty() && !isReplaced) {
				imgPane.setImageLoadFailed(false);
				imgPane.setImageLoading(false);
				imgPane.setImage(null);
				return;
			} else if (imgID == imgPane.getImageID()) {
				if(isEmpty() && !isReplaced) {
					imgPane.setImageLoadFailed(false);
					imgPane.setImageLoading(false);
					imgPane.setImage(null);
					return;
				}
				// A null image from the loader also arrives here and is set on the pane.
				imgPane.setImageLoadFailed(false);
				imgPane.setImageLoading(false);
				BufferedImage image = (BufferedImage)value;
				imgPane.setImage(image);
				// The zoom is refitted only after the new image is on the pane, because the fit
				// depends on its size.
				if (compareOwner.isAutoFit())
					compareOwner.adjustZoomScale();
			}
		}
	}

	/**
	 * An imageIndex of 0 reads container A and 1 reads container B. Any other index leaves the
	 * list null and counts as empty.
	 */
	private boolean isEmpty() {
		List<JobResource> list = null;
		if(imageIndex == 0) {
			list = ((PageCompareStyle2Panel)compareOwner).getResContainerA().getData();
		} else if(imageIndex == 1) {
			list = ((PageCompareStyle2Panel)compareOwner).getResContainerB().getData();
		}
		if(list == null || list.size() == 0)
			return true;
		return false;
	}
}
