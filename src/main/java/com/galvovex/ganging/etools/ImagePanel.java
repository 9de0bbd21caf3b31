/*
 * A Swing component that shows one image loaded in the background from an ImageSource URL. The
 * image is shrunk to fit inside the border, keeping its aspect ratio, and a red rectangle can mark
 * the area a QuickView zoom popup shows. setImage bumps a generation counter, marks the panel as
 * loading and starts a SwingWorker. The worker waits briefly and loads and converts the image only
 * if no newer call has happened; done() applies the outcome only for the latest generation. While
 * the image is loading or after a failure, paintComponent draws a centered message instead.
 */
package com.galvovex.ganging.etools;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.QuickView;
import com.galvovex.elecroc.common.widget.QuickViewable;
import javax.swing.SwingWorker;
import com.galvovex.common.util.ImageUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class ImagePanel extends JComponent implements QuickViewable {

	protected Image image = null;
	protected long LOAD_IMG_DELAY = 100;
	protected Rectangle2D quickViewRect = null;

	public ImagePanel() {
		this(true);
	}

	public ImagePanel(boolean enableQuickView) {
		// The 5-pixel empty border becomes the insets that getImageDrawingRectangle leaves free.
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		if (enableQuickView) {
			QuickView quickView = new QuickView(this);
			quickView.install();

			JPopupMenu popupMenu = quickView.createZoomScalePopupMenuAction(
					25, 50, 100, 150, 200, 250, 300);
			setComponentPopupMenu(popupMenu);

		}
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// A failure takes precedence over loading, and loading takes precedence over drawing an
		// image.
		if (imageLoadFailed) {
			String msg = R.GANGING_LOADIMAGE_FAILED;
			int msgWid = g.getFontMetrics().stringWidth(msg);
			g.setColor(Color.RED);
			g.drawString(msg, (getWidth() - msgWid) / 2, getHeight() / 2);
		} else if (imageLoading) {
			String msg = R.GANGING_IMAGE_LOADING + "......";
			int msgWid = g.getFontMetrics().stringWidth(msg);
			g.drawString(msg, (getWidth() - msgWid) / 2, getHeight() / 2);
		} else if (image != null) {
			Rectangle drawRect = getImageDrawingRectangle();
			g.drawImage(image, drawRect.x, drawRect.y, drawRect.width,
					drawRect.height, this);
			if (quickViewRect != null) {
				Graphics2D g2d = (Graphics2D) g;
				g2d.setColor(Color.RED);
				int imageWidth = image.getWidth(this);
				int imageHeight = image.getHeight(this);
				// quickViewRect holds fractions of the image size, each scaled by the image's
				// pixels and then by drawn width over image width. Example: an 800-pixel-wide
				// image drawn 400 wide gives 0.5, so an x of 0.25 lands 100 pixels right of
				// drawRect.x.
				float zoomScale = (float) drawRect.width / imageWidth;
				g2d.draw(new java.awt.geom.Rectangle2D.Double(drawRect.x
						+ (quickViewRect.getX() * imageWidth) * zoomScale,
						drawRect.y + (quickViewRect.getY() * imageHeight)
								* zoomScale,
						((quickViewRect.getWidth() * imageWidth) - 1)
								* zoomScale,
						((quickViewRect.getHeight() * imageHeight) - 1)
								* zoomScale));
			}
		}
	}

	public Rectangle getImageDrawingRectangle() {
		if (image == null) {
			return null;
		} else {
			Insets insets = getInsets();
			Rectangle drawRect = new Rectangle(insets.left, insets.top,
					getWidth() - insets.left - insets.right, getHeight()
							- insets.top - insets.bottom);

			// An image that fits is shown at its natural size, centered. Example: a 400x300 panel
			// with 5-pixel insets has a 390x290 area, and a 200x100 image in it lands at (100,
			// 100).
			if (drawRect.width >= image.getWidth(this)
					&& drawRect.height >= image.getHeight(this)) {
				drawRect.x += (drawRect.width - image.getWidth(this)) / 2;
				drawRect.y += (drawRect.height - image.getHeight(this)) / 2;
				drawRect.width = image.getWidth(this);
				drawRect.height = image.getHeight(this);
			} else {
				// Otherwise the image shrinks to fit by comparing aspect ratios, where panelScale
				// uses the full size rather than the inset area. Example: an 800x400 image in the
				// same panel has a ratio of 2.0 against 1.33, so its height becomes 390/2 = 195
				// and y = 5 + (290 - 195)/2 = 52.
				float panelScale = (float) getWidth() / getHeight();
				float imageScale = (float) image.getWidth(this)
						/ image.getHeight(this);
				if (panelScale > imageScale) {
					int w = (int) (drawRect.height * imageScale);
					drawRect.x += (drawRect.width - w) / 2;
					drawRect.width = w;
				} else {
					int h = (int) (drawRect.width / imageScale);
					drawRect.y += (drawRect.height - h) / 2;
					drawRect.height = h;
				}
			}
			return drawRect;
		}
	}

	/**
	 * Incremented by each setImage. A worker uses its result only while the value it captured
	 * still equals this counter.
	 */
	protected int loadingImageID = 0;
	protected boolean imageLoading = false;
	protected boolean imageLoadFailed = false;

	protected ImageSource imgSource;

	public void setImage(final ImageSource imgSource) {
		this.imgSource = imgSource;
		loadingImageID++;
		if (this.imgSource == null) {
			imageLoadFailed = false;
			imageLoading = false;
		} else {
			imageLoadFailed = false;
			imageLoading = true;
		}
		// The old image is dropped at once, so the loading message shows instead of the stale
		// picture.
		if (image != null) {
			image.flush();
			image = null;
			System.gc();
		}
		repaint();
		new SwingWorker<Object, Object>() {
			// Captured on the calling thread when the worker is created, right after setImage
			// bumped the counter.
			private int imageID = loadingImageID;

			@Override
			protected Object doInBackground() throws Exception {
				if (imgSource == null) {
					return "Canceled";
				}
				try {
					// The delay lets rapid successive setImage calls supersede this one before any
					// loading starts.
					Thread.sleep(LOAD_IMG_DELAY);
				} catch (InterruptedException e) {
				}
				if (imageID == loadingImageID) {
					try {
						BufferedImage img = ImageUtil.getImage(imgSource
								.getImageURL());
						// An image of any other type is redrawn into a TYPE_3BYTE_BGR copy of the
						// same size.
						if (img != null && img.getType() != BufferedImage.TYPE_3BYTE_BGR) {
							BufferedImage tempImg = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
							Graphics2D g2d = tempImg.createGraphics();
							g2d.drawImage(img, 0, 0, null);
							g2d.dispose();
							img = tempImg;
						}
						// The result is either a BufferedImage or one of the strings Canceled,
						// Error or OutOfMemory, which done() tells apart.
						return img != null ? img : "Error";
					} catch (OutOfMemoryError e) {
						System.out.println("******OutofMemory****");
						return "OutOfMemory";
					} catch (Exception e) {
						return "Error";
					}
				} else {
					return "Canceled";
				}
			}

			@Override
			protected void done() {
				Object result = null;
				try {
					result = get();
				} catch (InterruptedException e) {
					result = "Canceled";
				} catch (ExecutionException e) {
					result = "Error";
				}
				// A superseded worker leaves the panel's state to the newer one.
				if (imageID != loadingImageID) {
					return;
				}
				// Canceled clears both flags, so nothing is painted when the source was null;
				// Error and OutOfMemory show the failure message.
				if ("Canceled".equals(result)) {
					imageLoadFailed = false;
					imageLoading = false;
					repaint();
				} else if ("Error".equals(result)
						|| "OutOfMemory".equals(result)) {
					imageLoadFailed = true;
					imageLoading = false;
					repaint();
				} else {
					if (imageID == loadingImageID) {
						imageLoading = false;
						image = (Image) result;
						repaint();
					}
				}
			}
		}.execute();
	}

	/**
	 * Unlike setImage, this changes neither loading flag and does not repaint.
	 */
	public void clearImage() {
		if (image != null) {
			image.flush();
			image = null;
		}
	}

	@Override
	public Component getComponent() {
		return this;
	}

	public URL getImgUrl() {
		if (imgSource != null) {
			return imgSource.getImageURL();
		}
		return null;
	}

	public ImageSource getImageSource() {
		return imgSource;
	}

	@Override
	public Icon getIcon() {
		return image == null ? null : new ImageIcon(image);
	}

	@Override
	public Rectangle getIconDrawingRectangle() {
		return getImageDrawingRectangle();
	}

	@Override
	public Rectangle getQuickViewPopupRect(Rectangle screenRect,
			Rectangle imgScreenRect) {
		// The popup starts 20 pixels inside the screen's top-left corner. Its width is at least
		// 500 and otherwise ends 20 pixels short of the image. Example: with the screen at x 0 and
		// the image at x 700, the width is 660.
		int wid = Math.max(500, imgScreenRect.x - screenRect.x - 40);
		Rectangle popupRect = new Rectangle(screenRect.x + 20,
				screenRect.y + 20, wid, screenRect.height - 40);
		return popupRect;
	}

	@Override
	public void setQuickViewRect(Rectangle2D quickViewRect) {
		this.quickViewRect = quickViewRect;
		repaint();
	}

	@ImplementsInterface
	@Override
	public String getTitle() {
		return "test getTitle";
	}

}
