/*
 * Compares two images pixel by pixel, either marking their differences or deciding whether they
 * count as the same. compareAndColored paints differing pixels in the shared area with one color
 * on two caller-supplied output images. It also paints every pixel of the larger image that lies
 * outside that area. isImageSame and isSmallImageSame read both images through getPixels as
 * row-major ARGB arrays and count mismatches against a threshold, per block or in total. cut
 * copies a rectangle into a new RGB image, and the class keeps no state.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * 图片比较器
 * 对两幅图片进行比较，输出比较结果
 */

public final class ImageCompare {

    /**
     * Each output image must be at least as large as its source, since setRGB throws for
     * coordinates outside an image; a null argument makes the call return without painting
     * anything.
     */
    public static final void compareAndColored(BufferedImage frontImage, BufferedImage backImage, 
    		BufferedImage newFrontImage, BufferedImage newBackImage, int colorVal) {

        if (frontImage == null || backImage == null || newFrontImage == null || newBackImage == null) {
        	return ;
        }

        int wid = 0, hei = 0;
        boolean isFrontWidthLess = false;
        boolean isFrontHeightLess = false;
        // A tie counts as "front less", so with equal widths the excess-column loop below runs
        // from wid up to that same width and paints nothing.
        if (frontImage.getWidth() <= backImage.getWidth()) {
        	wid = frontImage.getWidth();
        	isFrontWidthLess = true;
        }
        else
        	wid = backImage.getWidth();
        if (frontImage.getHeight() <= backImage.getHeight()) {
        	hei = frontImage.getHeight();
        	isFrontHeightLess = true;
        }
        else
        	hei = backImage.getHeight();
        
        for (int x = 0; x < wid; ++x) 
            for (int y = 0; y < hei; ++y) {
            	// Inside the common area only differing pixels are painted; equal pixels keep
            	// whatever the output images already hold.
            	if (frontImage.getRGB(x, y) != backImage.getRGB(x, y)) {
            		newFrontImage.setRGB(x, y, colorVal);
            		newBackImage.setRGB(x, y, colorVal);
            	}
            }
        
        // 较大图片超出公共区域的部分全部着色
        if (isFrontWidthLess) {
        	for (int y = 0; y < backImage.getHeight(); ++y) {
        		for (int x = wid; x < backImage.getWidth(); ++x) {
        			newBackImage.setRGB(x, y, colorVal);
        		}
        	}
        }
        else {
        	for (int y = 0; y < frontImage.getHeight(); ++y) {
        		for (int x = wid; x < frontImage.getWidth(); ++x) {
        			newFrontImage.setRGB(x, y, colorVal);
        		}
        	}
        }
        if (isFrontHeightLess) {
        	int widEnd = backImage.getWidth();
        	// When the back image is also the wider one, its columns past wid were painted above,
        	// so only the first wid columns of the extra rows remain; e.g. front 80x50 and back
        	// 100x60 paint columns 80 to 99 on all 60 rows, then columns 0 to 79 of rows 50 to 59.
        	if (isFrontWidthLess)
        		widEnd = wid;
        	for (int y = hei; y < backImage.getHeight(); ++y) {
        		for (int x = 0; x < widEnd; ++x) { 
        			newBackImage.setRGB(x, y, colorVal);
        		}
        	}
        }
        else {
        	int widEnd = frontImage.getWidth();
        	if (!isFrontWidthLess) 
        		widEnd = wid;
        	for (int y = hei; y < frontImage.getHeight(); ++y) {
        		for (int x = 0; x < widEnd; ++x) {      			
        			newFrontImage.setRGB(x, y, colorVal);
        		}
        	}
        }
    }

    public static final boolean isImageSame(BufferedImage frontImage, BufferedImage backImage, int precision, int partSize) {
    	if (frontImage == null || backImage == null)
    		return false;
    	// Images of different size are never the same, whatever the precision.
    	if (frontImage.getWidth() != backImage.getWidth() || frontImage.getHeight() != backImage.getHeight())
    		return false;
    	
    	int[] frontPixels = getPixels(frontImage);
    	int[] backPixels = getPixels(backImage);
    	int size = frontPixels.length;
    	if (size > backPixels.length) {
    		size = backPixels.length;
    	}
    	// 将图片划分为若干块，统计每块中不同像素的个数
    	int w = frontImage.getWidth() / partSize + 1;
    	int h = frontImage.getHeight() / partSize + 1;
    	int c = partSize + 1;
    	int [][] counts = new int[c][c]; 
    	for (int i = 0; i < c; i++)
    		for (int j = 0; j < c; j++)
    			counts[i][j] = 0;
    	for ( int idx=0; idx < size; idx += 1 ) {
    		if (frontPixels[idx] != backPixels[idx]) {
    			// Because the array is row-major, x holds the row and y the column; rows are
    			// grouped by h and columns by w.
    			int x = idx / frontImage.getWidth();
    			int y = idx % frontImage.getWidth();
    			if (x / h < c && y / w < c)
    				counts[x / h][y / w] += 1;
    		}
    	}
    	// A precision of zero or less makes this return false for any pair of equal-size images,
    	// since an untouched block already reaches it.
    	for (int i = 0; i < c; i++)
    		for (int j = 0; j < c; j++)
    			if (counts[i][j] >= precision)
    				return false;
    	return true;
    }
    
    /**
     * Counts differing pixels over the whole image rather than per block, matching pixels by array
     * index only, so images of different size are compared over the shorter array. It returns
     * false as soon as the count reaches precision, so a precision of zero or less fails any
     * non-empty image.
     */
    public static final boolean isSmallImageSame(BufferedImage frontImage, BufferedImage backImage, int precision) {
  
    	int[] frontPixels = getPixels(frontImage);
    	int[] backPixels = getPixels(backImage);
    	
    	int size = frontPixels.length;
    	if (size > backPixels.length) {
    		size = backPixels.length;
    	}
    	int diffs = 0;
    	int i = 0;
    	for ( i = 0; i < size; ++i ) {
    		if (frontPixels[i] != backPixels[i]) {
    			diffs += 1;
    		}
    		if (diffs >= precision) {
    			return false;
    		}
    	}
    	return true;
    }

	//裁剪
	public static final BufferedImage cut(BufferedImage image, int leftTopX, int leftTopY, int rightBottomX, int rightBottomY) {
		// Width and height must be positive or the BufferedImage constructor throws
		// IllegalArgumentException; e.g. corners (10,20) and (110,70) give a 100x50 result.
		int width = rightBottomX - leftTopX;
		int height = rightBottomY - leftTopY;
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		// Drawing the source at the negated corner moves the wanted region onto the origin, and
		// anything beyond the new image is clipped; TYPE_INT_RGB keeps no alpha.
		g.drawImage(image, -leftTopX, -leftTopY, null); 		
		g.dispose();
		return img;		
	}

	/**
	 * Returns one ARGB value per pixel, row by row, so the array length is width times height and
	 * a difference in any band is counted.
	 */
	public static final int[] getPixels(BufferedImage img) {
		int height = img.getHeight();
		int width = img.getWidth();
		int [] rgb = new int[width * height];
		img.getRGB(0, 0, width, height, rgb, 0, width);
		return rgb;
	}
}
