/*
 * Paints a front page image and outlines, in a chosen colour and stroke width, the regions where
 * it differs from a back image, or shows a loading or failure message instead. Callers supply the
 * images, tolerance and colour with setImage, the grid size with setPartSize and the stroke with
 * setLineWid. paintPageOtherComponent then picks a path by viewFlag. The comparison splits the
 * image into a (partSize + 1) by (partSize + 1) grid, compares matching cells through
 * ImageCompare, and records unequal cells in a matrix. It then merges horizontal runs of marked
 * cells in each grid row into one rectangle. showRect2 first crops each non-blank image to the
 * bounding box of its non-white pixels, so content with different margins is compared cell against
 * cell.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.widget.ImagePreviewPane;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class PageImagePreviewPane extends ImagePreviewPane
{
    private static final long serialVersionUID = 9137447027942272332L;
    
    /**
     * Set through setImageLoadFailed; when true and viewFlag is false, paintPageOtherComponent
     * draws the error string centred in red, and it takes precedence over isImageLoading.
     */
    private boolean isImageLoadFailed;
    
    /**
     * When true and no load failure is flagged, the loading string is drawn centred in whatever
     * colour the graphics context already holds.
     */
    private boolean isImageLoading;
    
    /**
     * Only stored and returned; no drawing in this class reads it.
     */
    private int imageID;

    /**
     * Set together by setImage: frontImage is the one painted and outlined, backImage serves only
     * as the comparison source, and painting does nothing while either is null.
     */
    BufferedImage frontImage;
    BufferedImage backImage;
    /**
     * Chooses in paintPageOtherComponent between the difference outline (true) and the status
     * message (false).
     */
    boolean viewFlag;
    /**
     * Tolerance handed unchanged to ImageCompare.isSmallImageSame for each pair of cells.
     */
    int pixels;
    /**
     * Divisions per axis used as the divisor for cell width and height, so it must be positive or
     * the integer division throws ArithmeticException; the grid has one extra cell per axis so the
     * leftover strip is compared too.
     */
    int partSize;
    /**
     * Matched exactly against "Red" and "Green", any other value giving blue; equals is called on
     * it, so it must not be null when painting.
     */
    String color;
    /**
     * Parsed with Float.valueOf on every paint as the stroke width, so it must hold a decimal
     * number; the default draws one-pixel lines.
     */
    String lineWid = "1";

    public PageImagePreviewPane()
    {
        super(8f, 0.02f);
        this.setBorder(null);
    }
    
    /**
     * Only stores the values; nothing here requests a repaint, so the caller must trigger one for
     * the new images to show.
     */
    public void setImage(final BufferedImage frontImage, final BufferedImage backImage, int pixels, String color)
    {
        this.frontImage = frontImage;
        this.backImage = backImage;
        this.pixels = pixels;
        this.color = color;
    }
    
    public void setViewFlag(final boolean viewFlag)
    {
        this.viewFlag = viewFlag;
    }
    public void setLineWid(String lineWid){
        this.lineWid = lineWid;
    }
    public void setPartSize(int partSize){
        this.partSize = partSize;
    }

    /**
     * Paints frontImage at the origin, then outlines differing cells when both images share a
     * size; with different sizes it outlines just the overlapping top-left area as one rectangle.
     */
    public void showRect(Graphics g, BufferedImage frontImage, BufferedImage backImage) {
        g.drawImage(frontImage, 0, 0, null);
        Graphics2D g2d = (Graphics2D) g;
        if (color.equals("Red")) {
            g2d.setColor(Color.red);
        } else if (color.equals("Green")) {
            g2d.setColor(Color.green);
        } else {
            g2d.setColor(Color.blue);
        }
        g2d.setStroke(new BasicStroke(Float.valueOf(lineWid)));
        boolean diff;
        if (frontImage.getWidth() == backImage.getWidth() && frontImage.getHeight() == backImage.getHeight()) {
            // With partSize 4 and a 403-pixel-wide image, width is 100 and the five columns start
            // at 0, 100, 200, 300 and 400, so the fifth column covers the leftover 3 pixels.
            int row = partSize + 1;
            int width = frontImage.getWidth() / partSize;
            int height = frontImage.getHeight() / partSize;
            int[][] abi = new int[row][row];
            int i, j, k;
            for (j = 0; j < row; j++) {
                for (k = 0; k < row; k++) {
                    abi[j][k] = 0;
                }
            }
            for (j = 0; j < row; j++) {
                for (k = 0; k < row; k++) {
                    BufferedImage img1 = ImageCompare.cut(frontImage, j * width, k * height, (j + 1) * width, (k + 1) * height);
                    BufferedImage img2 = ImageCompare.cut(backImage, j * width, k * height, (j + 1) * width, (k + 1) * height);
                    diff = ImageCompare.isSmallImageSame(img1, img2, pixels);
                    if (!diff) {
                        // Stored as abi[row][column]: k walks the vertical cells, so each abi[i]
                        // holds one horizontal grid row for the merging pass below.
                        abi[k][j] = 1;
                    }
                }
            }
            // ts counts consecutive marked cells in row i, and when an unmarked cell ends the run,
            // a rectangle spanning the ts cells left of j is drawn; for marks 0,1,1,0,0 and width
            // 100, ts reaches 2 at j = 2, and at j = 3 the rectangle x = 300 - 200 = 100, width
            // 200 is drawn.
            for (i = 0; i < row; i++) {
                int ts = 0;
                for (j = 0; j < row; j++) {
                    boolean difference = false;
                    if (abi[i][j] == 1) {
                        difference = true;
                    }
                    // A marked cell in the last column is not added to ts; it falls to the else
                    // branch, whose rectangle runs from the start of the run to 5 pixels short of
                    // the image's right edge.
                    if (difference && j < row - 1) {
                        ts++;
                    } else {
                        if (!difference) {
                            if (ts != 0) {
                                // In the last grid row an extra rectangle is drawn reaching down
                                // to 5 pixels above the image's bottom edge, in addition to the
                                // cell-height one.
                                if (i == row - 1) {
                                    g2d.draw(new Rectangle2D.Double(j * width - ts * width, i * height, ts * width,
                                            (frontImage.getHeight()) - (i * height) - 5));
                                }
                                g2d.draw(new Rectangle2D.Double(j * width - ts * width, i * height, ts * width, height));
                            }
                        } else {
                            if (i == row - 1) {
                                g2d.draw(new Rectangle2D.Double(j * width - ts * width, i * height, (frontImage.getWidth()) - (j-ts) * width - 5,
                                        (frontImage.getHeight()) - (i * height) - 5));
                            }
                            g2d.draw(new Rectangle2D.Double(j * width - ts * width, i * height, (frontImage.getWidth()) - (j-ts) * width - 5,
                                    height));
                        }
                        // Reset after every cell that is not counted, so a run never crosses an
                        // unmarked cell or the end of the row.
                        ts = 0;
                    }
                }
            }
        } else {
            // Images of different sizes are not compared cell by cell; the area common to both,
            // inset 5 pixels at right and bottom, is outlined as a whole.
            g2d.draw(new Rectangle2D.Double(0, 0, Math.min(frontImage.getWidth(), backImage.getWidth()) - 5,
                    Math.min(frontImage.getHeight(), backImage.getHeight()) - 5));
        }
    }



    /**
     * Works like showRect after first finding each image's content box, the extent of its
     * non-white pixels. If both pages are blank, only a size mismatch is outlined. If one is
     * blank, the full-image grid is used without a size check. If neither is, each image is
     * cropped to its own box and cut into cells of its own size, so each front cell is compared
     * with the back cell at the same relative place, and rectangles are shifted by fxMin and fyMin
     * onto the painted front image.
     */
    public void showRect2(Graphics g, BufferedImage frontImage, BufferedImage backImage) {
        g.drawImage(frontImage, 0, 0, null);
        Graphics2D g2d = (Graphics2D) g;
        if (color.equals("Red")) {
            g2d.setColor(Color.red);
        } else if (color.equals("Green")) {
            g2d.setColor(Color.green);
        } else {
            g2d.setColor(Color.blue);
        }
        g2d.setStroke(new BasicStroke(Float.valueOf(lineWid)));
        boolean diff;
        int row = partSize + 1;
        int width, height;
        // -1 means not found yet; each scan stops at the first column or row holding a pixel whose
        // ARGB value is not exactly opaque white.
        int fxMin = -1, fxMax = -1, fyMin = -1, fyMax = -1;
        int bxMin = -1, bxMax = -1, byMin = -1, byMax = -1;
        int front_x = 0, front_y = 0, back_x = 0, back_y = 0;
        int i, j, k;
        int frontblankPageFlag = 0, BackblankPageFlag = 0;
        // Leftmost non-white column: front_x counts fully white columns skipped and front_y the
        // white pixels in the last column scanned, so both reach the image's width and height only
        // when every pixel is white.
        for (i = 0; i < frontImage.getWidth(); i++) {
            for (front_y = 0, k = 0; k < frontImage.getHeight(); k++) {
                if (frontImage.getRGB(i, k) != Color.WHITE.getRGB()) {
                    fxMin = i;
                    break;
                } else {
                    front_y++;
                }
            }
            if (fxMin != -1) {
                break;
            }
            front_x++;
        }
        if (front_x == frontImage.getWidth() && front_y == frontImage.getHeight()) {
            frontblankPageFlag = 1;
        }
        // A blank page skips the remaining three scans, leaving those bounds at -1.
        if (frontblankPageFlag == 0) {
            // Topmost row with a non-white pixel, which together with fxMin gives the content
            // box's top-left corner.
            for (i = 0; i < frontImage.getHeight(); i++) {
                for (k = 0; k < frontImage.getWidth(); k++) {
                    if (frontImage.getRGB(k, i) != Color.WHITE.getRGB()) {
                        fyMin = i;
                        break;
                    }
                }
                if (fyMin != -1) {
                    break;
                }
            }
            // The right and bottom scans run down to index 0.
            for (i = frontImage.getWidth() - 1; i >= 0; i--) {
                for (k = frontImage.getHeight() - 1; k >= 0; k--) {
                    if (frontImage.getRGB(i, k) != Color.WHITE.getRGB()) {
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
                    if (frontImage.getRGB(k, i) != Color.WHITE.getRGB()) {
                        fyMax = i;
                        break;
                    }
                }
                if (fyMax != -1) {
                    break;
                }
            }
        }
        // The same four scans, applied to backImage with the b-prefixed variables.
        for (i = 0; i < backImage.getWidth(); i++) {
            for (back_y = 0, k = 0; k < backImage.getHeight(); k++) {
                if (backImage.getRGB(i, k) != Color.WHITE.getRGB()) {
                    bxMin = i;
                    break;
                } else {
                    back_y++;
                }
            }
            if (bxMin != -1) {
                break;
            }
            back_x++;
        }
        if (back_x == backImage.getWidth() && back_y == backImage.getHeight()) {
            BackblankPageFlag = 1;
        }
        if (BackblankPageFlag == 0) {
            for (i = 0; i < backImage.getHeight(); i++) {
                for (k = 0; k < backImage.getWidth(); k++) {
                    if (backImage.getRGB(k, i) != Color.WHITE.getRGB()) {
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
                    if (backImage.getRGB(i, k) != Color.WHITE.getRGB()) {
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
                    if (backImage.getRGB(k, i) != Color.WHITE.getRGB()) {
                        byMax = i;
                        break;
                    }
                }
                if (byMax != -1) {
                    break;
                }
            }
        }
        if (frontblankPageFlag == 1 && BackblankPageFlag == 1) {
            // Two blank pages of equal size draw nothing beyond the front image.
            if (frontImage.getWidth() != backImage.getWidth() || frontImage.getHeight() != backImage.getHeight()) {
                g2d.draw(new Rectangle2D.Double(0, 0, Math.min(frontImage.getWidth(), backImage.getWidth()) - 5,
                        Math.min(frontImage.getHeight(), backImage.getHeight()) - 5));
            }
            return;
        } else if (frontblankPageFlag == 1 && BackblankPageFlag == 0 || frontblankPageFlag == 0 && BackblankPageFlag == 1) {
            // With one page blank there is no pair of content boxes to align, so the whole-image
            // grid is used, with cell sizes taken from frontImage only.
            width = frontImage.getWidth() / partSize;
            height = frontImage.getHeight() / partSize;
            int[][] abi = new int[row][row];
            for (j = 0; j < row; j++) {
                for (k = 0; k < row; k++) {
                    abi[j][k] = 0;
                }
            }
            for (j = 0; j < row; j++) {
                for (k = 0; k < row; k++) {
                    BufferedImage img1 = ImageCompare.cut(frontImage, j * width, k * height, (j + 1) * width, (k + 1) * height);
                    BufferedImage img2 = ImageCompare.cut(backImage, j * width, k * height, (j + 1) * width, (k + 1) * height);
                    diff = ImageCompare.isSmallImageSame(img1, img2, pixels);
                    if (!diff) {
                        abi[k][j] = 1;
                    }
                }
            }
            for (i = 0; i < row; i++) {
                int ts = 0;
                for (j = 0; j < row; j++) {
                    boolean difference = false;
                    if (abi[i][j] == 1) {
                        difference = true;
                    }
                    if (difference && j < row - 1) {
                        ts++;
                    } else {
                        if (!difference) {
                            if (ts != 0) {
                                if (i == row - 1) {
                                    g2d.draw(new Rectangle2D.Double(j * width - ts * width, i * height, ts * width,
                                            (frontImage.getHeight()) - (i * height) - 5));
                                }
                                g2d.draw(new Rectangle2D.Double(j * width - ts * width, i * height, ts * width, height));
                            }
                        } else {
                            if (i == row - 1) {
                                g2d.draw(new Rectangle2D.Double(j * width - ts * width, i * height, (frontImage.getWidth()) - (j-ts) * width - 5,
                                        (frontImage.getHeight()) - (i * height) - 5));
                            }
                            g2d.draw(new Rectangle2D.Double(j * width - ts * width, i * height, (frontImage.getWidth()) - (j-ts) * width - 5,
                                    height));
                        }
                        ts = 0;
                    }
                }
            }
        } else {
            // Cell sizes come from each image's own box: a front box from x 50 to 450 with
            // partSize 4 gives width 100, a back box from 10 to 210 gives width2 50, so column 1
            // covers 100 to 200 of the front crop and 50 to 100 of the back crop.
            width = (fxMax - fxMin) / partSize;
            height = (fyMax - fyMin) / partSize;
            int width2 = (bxMax - bxMin) / partSize;
            int height2 = (byMax - byMin) / partSize;
            BufferedImage tempFrontImage = ImageCompare.cut(frontImage, fxMin, fyMin, fxMax, fyMax);
            BufferedImage tempBackImage = ImageCompare.cut(backImage, bxMin, byMin, bxMax, byMax);
            int[][] abi = new int[row][row];
            for (j = 0; j < row; j++) {
                for (k = 0; k < row; k++) {
                    abi[j][k] = 0;
                }
            }
            for (j = 0; j < row; j++) {
                for (k = 0; k < row; k++) {
                    // Cells are cut from the cropped images, so their coordinates are relative to
                    // each content box.
                    BufferedImage img1 = ImageCompare.cut(tempFrontImage, j * width, k * height, (j + 1) * width, (k + 1) * height);
                    BufferedImage img2 = ImageCompare.cut(tempBackImage, j * width2, k * height2, (j + 1) * width2, (k + 1) * height2);
                    diff = ImageCompare.isSmallImageSame(img1, img2, pixels);
                    if (!diff) {
                        abi[k][j] = 1;
                    }
                }
            }
            for (i = 0; i < row; i++) {
                int ts = 0;
                for (j = 0; j < row; j++) {
                    boolean difference = false;
                    if (abi[i][j] == 1) {
                        difference = true;
                    }
                    if (difference && j < row - 1) {
                        ts++;
                    } else {
                        if (!difference) {
                            if (ts != 0) {
                                if (i == row - 1) {
                                    // Adding fxMin and fyMin moves crop-relative cell coordinates
                                    // back onto the full front image, which was painted at the
                                    // origin.
                                    g2d.draw(new Rectangle2D.Double(fxMin + j * width - ts * width, fyMin + i * height, ts * width,
                                            tempFrontImage.getHeight() - (i * height) - 5));
                                }
                                g2d.draw(new Rectangle2D.Double(fxMin + j * width - ts * width, fyMin + i * height, ts * width, height));
                            }
                        } else {
                            if (i == row - 1) {
                                g2d.draw(new Rectangle2D.Double(fxMin + j * width - ts * width, fyMin + i * height, tempFrontImage.getWidth() - (j-ts) * width - 5,
                                        tempFrontImage.getHeight() - (i * height) - 5));
                            }
                            g2d.draw(new Rectangle2D.Double(fxMin + j * width - ts * width, fyMin + i * height, tempFrontImage.getWidth() - (j-ts) * width - 5,
                                    height));
                        }
                        ts = 0;
                    }
                }
            }
        }
    }

    /**
     * Paint other component, support paint load image failed or loading
     * string.
     * 
     * @param g2d Graphics2D
     */
    protected void paintPageOtherComponent(Graphics2D g2d)
    {
        // Nothing is drawn, the status strings included, until setImage has supplied both images.
        if (frontImage == null || backImage == null) {
            return;
        }
        if (viewFlag) {
            showRect2(g2d, frontImage, backImage);
        } else {
            Graphics g = (Graphics) g2d;
            if (isImageLoadFailed) {
                g.setColor(Color.RED);
                int msgWidth = g.getFontMetrics().stringWidth(PageCompareStyle2Panel.LOADED_IMAGE_ERROR_STRING);

                // The message is centred horizontally by measuring its width in the current font,
                // and h puts its baseline at mid-height.
                int w = (getWidth() - msgWidth) / 2;
                int h = getHeight() / 2;
                g.drawString(PageCompareStyle2Panel.LOADED_IMAGE_ERROR_STRING, w, h);
            } else if (isImageLoading) {
                int msgWidth = g.getFontMetrics().stringWidth(PageCompareStyle2Panel.LOADING_IMAGE_STRING);

                int w = (getWidth() - msgWidth) / 2;
                int h = getHeight() / 2;
                g.drawString(PageCompareStyle2Panel.LOADING_IMAGE_STRING, w, h);
            }
        }

    }
    
    public boolean isImageLoadFailed()
    {
        return isImageLoadFailed;
    }
    
    public void setImageLoadFailed(boolean isImageLoadFailed)
    {
        this.isImageLoadFailed = isImageLoadFailed;
    }
    
    public boolean isImageLoading()
    {
        return isImageLoading;
    }
    
    public void setImageLoading(boolean isImageLoading)
    {
        this.isImageLoading = isImageLoading;
    }
    
    public int getImageID()
    {
        return imageID;
    }
    
    public void setImageID(int imageID)
    {
        this.imageID = imageID;
    }
}
