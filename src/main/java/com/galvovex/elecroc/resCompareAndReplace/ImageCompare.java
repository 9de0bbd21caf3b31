package com.galvovex.elecroc.resCompareAndReplace;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * 图片比较类，主要完成两幅图片的色彩比较，不同点染色标色工作
 * 
 */
public final class ImageCompare {

	/**
	 * 图片标色方法,比较两幅图片，并且将两幅图片不同的地方染色
	 * 
	 * @param frontImage
	 *            第一幅图片图形图像
	 * @param backImage
	 *            第二幅图片图形图像
	 * @param newFrontImage
	 *            染色过后的第一幅图片图形图像
	 * @param newBackImage
	 *            染色过后的第二幅图片图形图像
	 * @param colorVal
	 *            差异部分的染色色彩，ARGB色彩模式
	 */
	public final static void compareAndColored(BufferedImage frontImage,
			BufferedImage backImage, BufferedImage newFrontImage,
			BufferedImage newBackImage, int colorVal) {
		boolean isFrontWidthLess = false;
		boolean isFrontHeightLess = false;
		int wid = 0;
		int hei = 0;
		if (null == frontImage || null == backImage || null == newFrontImage
				|| null == newBackImage) {
			return;
		}
		if (frontImage.getWidth() <= backImage.getWidth()) {
			wid = frontImage.getWidth();
			isFrontWidthLess = true;
		} else {
			wid = backImage.getWidth();
		}
		if (frontImage.getHeight() <= backImage.getHeight()) {
			hei = frontImage.getHeight();
			isFrontHeightLess = true;
		} else {
			hei = backImage.getHeight();
		}

		// compare and colored the different points
		for (int i = 0; i < wid; i++) {
			for (int k = 0; k < hei; k++) {
				if (frontImage.getRGB(i, k) != backImage.getRGB(i, k)) {
					newFrontImage.setRGB(i, k, colorVal);
					newBackImage.setRGB(i, k, colorVal);
				}
			}
		}

		// mask the area which is out of the common width
		if (isFrontWidthLess) {
			// If both widths are equal, isFrontWidthLess is true and this loop paints nothing.
			for (int k = 0; k < backImage.getHeight(); k++) {
				for (int i = wid; i < backImage.getWidth(); i++) {
					newBackImage.setRGB(i, k, colorVal);
				}
			}
		} else {
			for (int k = 0; k < frontImage.getHeight(); k++) {
				for (int i = wid; i < frontImage.getWidth(); i++) {
					newFrontImage.setRGB(i, k, colorVal);
				}
			}
		}

		// mask the area which is out of the common height
		if (isFrontHeightLess) {
			int widEnd = backImage.getWidth();
			// When back is also wider, its columns from wid onward were already masked, so only
			// the common width is painted here.
			if (isFrontWidthLess) {
				widEnd = wid;
			}
			for (int k = hei; k < backImage.getHeight(); k++) {
				for (int i = 0; i < widEnd; i++) {
					newBackImage.setRGB(i, k, colorVal);
				}
			}
		} else {
			int widEnd = frontImage.getWidth();
			// Mirrors the branch above: only when front is the wider image does it stop at the
			// common width.
			if (!isFrontWidthLess) {
				widEnd = wid;
			}
			for (int k = hei; k < frontImage.getHeight(); k++) {
				for (int i = 0; i < widEnd; i++) {
					newFrontImage.setRGB(i, k, colorVal);
				}
			}
		}
	}

	/**
	 * 判断两幅图片是否一致，将图片划分为区块，逐块统计差异像素数量
	 * 
	 * @param frontImage
	 *            第一幅图
	 * @param backImage
	 *            第二幅图
	 * @param precision
	 *            区块内差异像素数的阈值，达到该值即视为不一致
	 * @param partSize
	 *            每条边划分的区块数
	 * @return 两幅图片是否一致
	 */
	public final static boolean isImageSame(BufferedImage frontImage,
			BufferedImage backImage, int precision, int partSize) {
		if (null == frontImage || null == backImage) {
			return false;
		}

		// reject when the widths differ, since pixels are compared row by row
		if (frontImage.getWidth() != backImage.getWidth()) {
			return false;
		}

		int[] frontPixels = getPixels(frontImage);
		int[] backPixels = getPixels(backImage);
		int size = Math.min(frontPixels.length, backPixels.length);

		// get the occurrence of different point in painted block
		int blockW = frontImage.getWidth() / partSize + 1;
		int blockH = frontImage.getHeight() / partSize + 1;
		int gridSize = partSize + 1;
		int[][] cellDiff = new int[gridSize][gridSize];

		// init the array
		for (int i = 0; i < gridSize; i++) {
			for (int j = 0; j < gridSize; j++) {
				cellDiff[i][j] = 0;
			}
		}

		// compare the two images
		for (int i = 0; i < size; i++) {
			if (frontPixels[i] != backPixels[i]) {
				// Pixels are stored row by row, so x here is the row and y the column, both taken
				// from the front image's width for both arrays.
				int x = i / frontImage.getWidth();
				int y = i % frontImage.getWidth();
				if ((x / blockH < gridSize) && (y / blockW < gridSize)) {
					cellDiff[x / blockH][y / blockW]++;
				}
			}
		}

		for (int m = 0; m < gridSize; m++) {
			for (int n = 0; n < gridSize; n++) {
				if (cellDiff[m][n] >= precision) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 判断两幅图片是否一致，先裁去四周白边，再将内容划分为区块逐块比较
	 * 
	 * @param frontImage
	 *            第一幅图
	 * @param backImage
	 *            第二幅图
	 * @param precision
	 *            区块内差异像素数的阈值，达到该值即视为不一致
	 * @param partSize
	 *            每条边划分的区块数
	 * @return 两幅图片是否一致
	 */
	public final static boolean isImageSame2(BufferedImage frontImage,
			BufferedImage backImage, int precision, int partSize) {

		int frotWhiteRGB = Color.white.getRGB();
		int backWhiteRGB = Color.white.getRGB();

		int gridSize = partSize + 1;
		int fxMin = -1;
		int fxMax = -1;
		int fyMin = -1;
		int fyMax = -1;
		int bxMin = -1;
		int bxMax = -1;
		int byMin = -1;
		int byMax = -1;
		int i = 0;
		int k = 0;
		int x = 0;
		int y = 0;
		int frontblankPageFlag = 0;

		// for frontimage
		for (i = 0; i < frontImage.getWidth(); i++) {
			y = 0;
			for (k = 0; k < frontImage.getHeight(); k++) {
				if (frontImage.getRGB(i, k) != frotWhiteRGB) {
					fxMin = i;
					break;
				}
				y++;
			}
			if (fxMin != -1) {
				break;
			}

			x++;
		}

		// x counts fully white columns and y the rows scanned in the last column, so both reach
		// the full size only when no pixel differs from opaque white.
		if (x == frontImage.getWidth() && y == frontImage.getHeight()) {
			frontblankPageFlag = 1;// front 为空白页
		}
		if (frontblankPageFlag == 0) {
			for (i = 0; i < frontImage.getHeight(); i++) {
				for (k = 0; k < frontImage.getWidth(); k++) {
					if (frontImage.getRGB(k, i) != frotWhiteRGB) {
						fyMin = i;
						break;
					}
				}
				if (fyMin != -1) {
					break;
				}
			}

			for (i = frontImage.getWidth() - 1; i >= 0; i--) {
				for (k = frontImage.getHeight() - 1; k >= 0; k--) {
					if (frontImage.getRGB(i, k) != frotWhiteRGB) {
						fxMax = i;
						break;
					}
				}
				if (fxMax != -1) {
					break;
				}
			}
			for (i = frontImage.getHeight() - 1; i >= 0; i--) {
				for (k = frontImage.getWidth() - 1; k >= 0; k--) {
					if (frontImage.getRGB(k, i) != frotWhiteRGB) {
						fyMax = i;
						break;
					}
				}
				if (fyMax != -1) {
					break;
				}
			}
		}

		// for backImage
		int BackblankPageFlag = 0;
		x = 0;
		y = 0;
		for (i = 0; i < backImage.getWidth(); i++) {
			y = 0;
			for (k = 0; k < backImage.getHeight(); k++) {
				if (backImage.getRGB(i, k) != backWhiteRGB) {
					bxMin = i;
					break;
				}
				y++;
			}
			if (bxMin != -1) {
				break;
			}

			x++;
		}
		if (x == backImage.getWidth() && y == backImage.getHeight()) {
			BackblankPageFlag = 1; // back 为空白页
		}

		if (frontblankPageFlag == 1 && BackblankPageFlag == 1) {
			return true;
		} else if ((frontblankPageFlag == 1 && BackblankPageFlag == 0)
				|| (frontblankPageFlag == 0 && BackblankPageFlag == 1)) {
			return false;
		}

		for (i = 0; i < backImage.getHeight(); i++) {
			for (k = 0; k < backImage.getWidth(); k++) {
				if (backImage.getRGB(k, i) != backWhiteRGB) {
					byMin = i;
					break;
				}
			}
			if (byMin != -1) {
				break;
			}
		}
		for (i = backImage.getWidth() - 1; i >= 0; i--) {
			for (k = backImage.getHeight() - 1; k >= 0; k--) {
				if (backImage.getRGB(i, k) != backWhiteRGB) {
					bxMax = i;
					break;
				}
			}
			if (bxMax != -1) {
				break;
			}
		}
		for (i = backImage.getHeight() - 1; i >= 0; i--) {
			for (k = backImage.getWidth() - 1; k >= 0; k--) {
				if (backImage.getRGB(k, i) != backWhiteRGB) {
					byMax = i;
					break;
				}
			}
			if (byMax != -1) {
				break;
			}
		}

		// Block sizes are kept at least 1, so that cut never asks for an empty image, which
		// BufferedImage rejects with an exception.
		int frontBlockW = Math.max(1, (fxMax - fxMin) / partSize);
		int frontBlockH = Math.max(1, (fyMax - fyMin) / partSize);
		int backBlockW = Math.max(1, (bxMax - bxMin) / partSize);
		int backBlockH = Math.max(1, (byMax - byMin) / partSize);
		BufferedImage tempFrontImage = cut(frontImage, fxMin, fyMin, fxMax + 1,
				fyMax + 1);
		BufferedImage tempBackImage = cut(backImage, bxMin, byMin, bxMax + 1, byMax + 1);

		int[][] cellDiff = new int[gridSize][gridSize];

		// init the array
		for (i = 0; i < gridSize; i++) {
			for (int j = 0; j < gridSize; j++) {
				cellDiff[i][j] = 0;
			}
		}

		// compare the corresponding blocks of the two cropped images
		for (i = 0; i < gridSize; i++) {
			for (int j = 0; j < gridSize; j++) {
				// gridSize is partSize + 1 blocks per side, so the last block runs past the crop:
				// a 105-pixel box with partSize 10 gives 10-pixel blocks covering 0 to 110, and
				// the overrun stays zero-filled.
				BufferedImage tempOldImage = cut(tempFrontImage, i
						* frontBlockW, j * frontBlockH, (i + 1) * frontBlockW,
						(j + 1) * frontBlockH);
				BufferedImage tempNewImage = cut(tempBackImage, i * backBlockW,
						j * backBlockH, (i + 1) * backBlockW, (j + 1)
								* backBlockH);

				boolean same = isSmallImageSame(tempOldImage, tempNewImage,
						precision);
				if (!same) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * 判断两幅小图是否一致，统计差异像素数量
	 * 
	 * @param frontImage
	 *            第一幅图
	 * @param backImage
	 *            第二幅图
	 * @param precision
	 *            差异像素数的阈值，达到该值即视为不一致
	 * @return 两幅图片是否一致
	 */
	public final static boolean isSmallImageSame(BufferedImage frontImage,
			BufferedImage backImage, int precision) {

		int[] frontPixels = getPixels(frontImage);
		int[] backPixels = getPixels(backImage);
		int size = Math.min(frontPixels.length, backPixels.length);

		int i = 0;
		int j = 0;
		for (i = 0; i < size; i++) {
			if (frontPixels[i] != backPixels[i]) {
				j++;
			}
			// Stops as soon as the count reaches precision, so a precision of 0 or less fails any
			// non-empty pair, and empty images always pass.
			if (j >= precision) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 截取一幅图片中指定矩形区域的图形图像
	 * 
	 * @param image
	 *            图像数据
	 * @param leftTopX
	 *            左上角横坐标
	 * @param leftTopY
	 *            左上角纵坐标
	 * @param rightBottomX
	 *            右下角横坐标
	 * @param rightBottomY
	 *            右下角纵坐标
	 * @return 截取后的图像
	 */
	public final static BufferedImage cut(BufferedImage image, int leftTopX,
			int leftTopY, int rightBottomX, int rightBottomY) {
		// The right and bottom bounds are exclusive: cut(img, 2, 3, 7, 9) yields a 5 by 6 image.
		int width = rightBottomX - leftTopX;
		int height = rightBottomY - leftTopY;
		BufferedImage img = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		// Drawing at the negated corner puts (leftTopX, leftTopY) at the origin; areas outside the
		// source stay zero (black).
		g.drawImage(image, -leftTopX, -leftTopY, null);
		g.dispose();
		return img;
	}

	/**
	 * 获取图像各像素的颜色数据
	 * 
	 * @param img
	 *            图片图像
	 * @return int数组类型的颜色数据
	 */
	public final static int[] getPixels(BufferedImage img) {
		int height = img.getHeight();
		int width = img.getWidth();
		// Row-major, one value per pixel; index = row * width + column.
		int[] rgb = new int[width * height];
		// Each pixel is read as one ARGB value, so a difference in any band is counted.
		img.getRGB(0, 0, width, height, rgb, 0, width);
		return rgb;
	}
}
