/*
 * Shows two page images and, in the compare view, draws the first image with rectangles around the
 * areas where it differs from the second. The owner hands over both images, a tolerance and a
 * colour name through setImage, and the grid density, stroke width and view mode through the other
 * setters. It then triggers painting through paintPageOtherComponent. That method either calls
 * showRect to outline differing grid cells or prints a loading or failure message, based on the
 * two status flags set by the image loader. imageID lets a background load check that its result
 * still belongs to this pane.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.widget.ImagePreviewPane;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class PageImagePreviewPane extends ImagePreviewPane {
	private static final long serialVersionUID = 9137447027942272332L;

	/**
	 * The failure and loading flags are only read when painting outside the compare view. The
	 * owner sets them, and the load worker updates them when it finishes.
	 */
	private boolean isImageLoadFailed;
	private boolean isImageLoading;
	private int imageID;
	BufferedImage frontImage;
	BufferedImage backImage;
	boolean viewFlag;
	/**
	 * Passed as the third argument to ImageCompare.isSmallImageSame for every grid cell, so it
	 * decides how much a cell may differ and still count as the same.
	 */
	int pixels;
	/**
	 * Number of bands the image is split into along each axis. It is a divisor in showRect, so it
	 * must be nonzero before the compare view paints.
	 */
	int partSize;
	String color;
	/**
	 * Kept as text and parsed with Float.valueOf on each showRect call, so it must hold a number
	 * such as "1" or "2.5".
	 */
	String lineWid="1";
	

	public PageImagePreviewPane() {
		super(8.0f, 0.02f);
		setBorder(null);
	}

	/**
	 * Only stores the values and does not repaint. The caller must still trigger painting, and
	 * color must be set before showRect runs.
	 */
	public void setImage(BufferedImage frontImage, BufferedImage backImage,
			int pixels, String color) {

		this.frontImage = frontImage;
		this.backImage = backImage;
		this.pixels = pixels;
		this.color = color;
	}

	public void setViewFlag(boolean viewFlag) {
		this.viewFlag = viewFlag;
	}

	public void setLineWid(String lineWid) {
		this.lineWid = lineWid;
	}

	public void setPartSize(int partSize) {
		this.partSize = partSize;
	}

	/**
	 * The front image is always drawn unchanged at the origin. Outlines are added over it when
	 * both images share one size, and otherwise a single box covers their common area.
	 */
	public void showRect(Graphics g2d, BufferedImage frontImage,
			BufferedImage backImage) {
		g2d.drawImage(frontImage, 0, 0, null);
		Graphics2D g = (Graphics2D) g2d;
		// Only the exact strings "Red" and "Green" are matched, and any other name gives blue.
		if (color.equals("Red")) {
			g.setColor(Color.red);
		} else if (color.equals("Green")) {
			g.setColor(Color.green);
		} else {
			g.setColor(Color.blue);
		}
		g.setStroke(new BasicStroke(Float.valueOf(lineWid)));

		if (frontImage.getWidth() == backImage.getWidth()
				&& frontImage.getHeight() == backImage.getHeight()) {

			boolean same = true;

			int x1;
			int y1;
			int x2;
			int y2;

			int newLength = 0;
			int newHeight = 0;
			// For a width of 1005 and partSize 10, length is 100 and size is 11. The cells then
			// span x from 0 to 1100, so the extra cell starting at 1000 takes in the 5 leftover
			// pixel columns.
			int size = partSize + 1;
			int length = frontImage.getWidth() / partSize;
			int height = frontImage.getHeight() / partSize;
			// The first index is the vertical band, chosen by col, and the second is the
			// horizontal band, chosen by row. The drawing loop below reads it in that order.
			int[][] drawFlag = new int[size][size];

			for (int i = 0; i < size; i++) {
				for (int j = 0; j < size; j++) {
					drawFlag[i][j] = 0;
				}
			}

			// mark every cell whose parts differ between the two images
			for (int row = 0; row < size; row++) {
				for (int col = 0; col < size; col++) {
					x1 = row * length;
					x2 = (row + 1) * length;
					y1 = col * height;
					y2 = (col + 1) * height;
					BufferedImage tempOldImage = ImageCompare.cut(frontImage,
							x1, y1, x2, y2);
					BufferedImage tempNewImage = ImageCompare.cut(backImage, x1,
							y1, x2, y2);

					same = ImageCompare.isSmallImageSame(tempOldImage,
							tempNewImage, pixels);
					if (same == false) {
						// Only a difference sets a flag. Cells that match keep the 0 they were
						// given above.
						drawFlag[col][row] = 1;
					}
				}
			}

			// draw one rectangle per run of differing cells in each row
			for (int i = 0; i < size; i++) {
				// count is the length of the current run of differing cells in band i, ending just
				// before column j.
				int count = 0;
				for (int j = 0; j < size; j++) {
					int width;
					int heigth;
					boolean differ = false;

					if (drawFlag[i][j] == 1) {
						differ = true;
					}

					// A differing cell that is not the last one in the band only extends the run.
					// Drawing waits until a matching cell or the band's last cell closes the run.
					if (differ && (j < (size - 1))) {
						count++;
					} else {

						if (differ == false) {
							if (count != 0) {
								// With cells 2, 3 and 4 differing and cell 5 matching, the run
								// closes at j=5 with count=3. That gives x=200 and width=300 when
								// length is 100.
								newLength = (j - count) * length;
								newHeight = i * height;

								width = count * length;
								heigth = height;

								// In the bottom band, a second, taller rectangle reaches down to 5
								// pixels above the image's lower edge, so remainder rows below the
								// last full band are outlined too.
								if (i == size - 1) {
									g.draw(new Rectangle2D.Double(newLength,
											newHeight, width,
											frontImage.getHeight() - newHeight
													- 5));

								}
								g.draw(new Rectangle2D.Double(newLength,
										newHeight, width, heigth));
							}

							count = 0;

						} else {
							newLength = (j - count) * length;
							newHeight = i * height;

							// The band's last cell differs, so the run is closed here. Its box
							// extends to 5 pixels short of the image's right edge instead of a
							// whole number of cells.
							width = frontImage.getWidth() - newLength - 5;
							heigth = height;

							if (i == size - 1) {
								g.draw(new Rectangle2D.Double(newLength,
										newHeight, width, frontImage
												.getHeight() - newHeight - 5));
							}
							g.draw(new Rectangle2D.Double(newLength, newHeight,
									width, heigth));

							count = 0;
						}
					}
				}

			}

		} else {
			// When sizes differ, no cell comparison is done. One rectangle spans the smaller width
			// and the smaller height, less 5 pixels each.
			g.draw(new Rectangle2D.Double(0, 0, Math.min(frontImage.getWidth(),
					backImage.getWidth()) - 5, Math.min(
					frontImage.getHeight(), backImage.getHeight()) - 5));
		}
	}

	/**
	 * Paints nothing while either image is null. The compare view draws outlines, and the other
	 * view centres the error text if loading failed, otherwise the loading text if a load is still
	 * running.
	 */
	protected void paintPageOtherComponent(Graphics2D g2d) {
		// 如果图片读取失败或者正在读取图片，显示指定信息
		if (frontImage == null || backImage == null)
			return;

		if (viewFlag == true) {
			showRect(g2d, frontImage, backImage);
		} else {
			Graphics g = g2d;
			if (isImageLoadFailed) {
				g.setColor(Color.RED);
				int msgWidth = g.getFontMetrics().stringWidth(
						PageCompareStyle2Panel.LOADED_IMAGE_ERROR_STRING);
				// Centres the message horizontally using its measured width and places its
				// baseline at half the pane height.
				int w = (getWidth() - msgWidth) / 2;
				int h = getHeight() / 2;

				g.drawString(PageCompareStyle2Panel.LOADED_IMAGE_ERROR_STRING,
						w, h);
			} else if (isImageLoading) {
				int msgWidth = g.getFontMetrics().stringWidth(
						PageCompareStyle2Panel.LOADING_IMAGE_STRING);
				int w = (getWidth() - msgWidth) / 2;
				int h = getHeight() / 2;

				g.drawString(PageCompareStyle2Panel.LOADING_IMAGE_STRING, w, h);
			}
		}
	}

	public boolean isImageLoadFailed() {
		return isImageLoadFailed;
	}

	public void setImageLoadFailed(boolean isImageLoadFailed) {
		this.isImageLoadFailed = isImageLoadFailed;
	}

	public boolean isImageLoading() {
		return isImageLoading;
	}

	public void setImageLoading(boolean isImageLoading) {
		this.isImageLoading = isImageLoading;
	}

	public int getImageID() {
		return imageID;
	}

	public void setImageID(int imageID) {
		this.imageID = imageID;
	}

}
