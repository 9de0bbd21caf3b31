/*
 * Static helpers for loading, converting, drawing and scaling AWT images, plus two cached shared
 * images. Several helpers work together: convertImage and createGridImage produce three-byte BGR
 * images, which is the sample layout negativeImage reads row by row, and fillRectWithImage tiles
 * any such image over a Graphics or over another image. getImage reads a URL directly or, for a
 * local deployment, turns the URL path into a file path under the server install directory.
 * Failures in loading and writing are printed and reported by returning null, not by throwing.
 */
package com.galvovex.common.util;

import com.galvovex.elecroc.common.util.ResourceLoader;

import com.galvovex.elecroc.common.util.SystemUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * 图像工具类<br>
 * 特点：能够根据给定的文件名(URL)加载图象。
 */
public final class ImageUtil {
    private ImageUtil() {
    }

    /**
     * A JLabel used only as the ImageObserver that convertImage passes when asking for an image's
     * width and height.
     */
    private static final ImageObserver OBSERVER = new JLabel();

    private static ImageIcon LOAD_IMG_ERR_ICON = null;

    public static ImageIcon getErrorIcon() {
        // Loaded on the first call and reused after that; getPlaceHolderImg below follows the same
        // pattern.
        if (LOAD_IMG_ERR_ICON == null) {
            LOAD_IMG_ERR_ICON = ResourceLoader.getImageIcon("/images/common/img_load_err.png");
        }
        return LOAD_IMG_ERR_ICON;
    }

    private static Image PLACE_HOLDER_IMG = null;

    public static Image getPlaceHolderImg() {
        if (PLACE_HOLDER_IMG == null) {
            PLACE_HOLDER_IMG = ResourceLoader.getImage("/images/common/img_place_holder.png");
        }
        return PLACE_HOLDER_IMG;
    }

    /**
     * 将Image类型的对象转换为 BufferedImage类型的对象
     *
     * @param img
     *            Image类型的对象的引用
     * @return BufferedImage类型的对象
     */
    public static BufferedImage convertImage(final Image img) {
        // An image that is already TYPE_3BYTE_BGR is returned as is, not copied, so later changes
        // to the result, such as negativeImage, also change the caller's image.
        if ((img instanceof BufferedImage) && ((BufferedImage) img).getType() == BufferedImage.TYPE_3BYTE_BGR) {
            return (BufferedImage) img;
        }

        // The source's width and height must already be known here; any other image type is
        // redrawn at the origin into a new BGR image of that size.
        final BufferedImage tempImg = new BufferedImage(img.getWidth(OBSERVER), img.getHeight(OBSERVER),
                BufferedImage.TYPE_3BYTE_BGR);
        final Graphics2D g2d = tempImg.createGraphics();
        g2d.drawImage(img, 0, 0, null);
        g2d.dispose();
        return tempImg;
    }

    /**
     * 创建格子背景
     *
     * @param wid
     *            图片宽度
     * @param hei
     *            图片高度
     * @param gridSize
     *            格子的尺寸
     */
    public static BufferedImage createGridImage(final int wid, final int hei, final int gridSize) {
        // TYPE_3BYTE_BGR holds three samples per pixel, which is the layout negativeImage expects.
        final BufferedImage img = new BufferedImage(wid, hei, BufferedImage.TYPE_3BYTE_BGR);

        final Graphics g = img.createGraphics();
        final Color fillColor = new Color(0x66666666);
        final Color gridColor = new Color(0x99999999);
        // 整个图片填充颜色
        g.setColor(fillColor);
        g.fillRect(0, 0, wid, hei);
        // 填充格子
        g.setColor(gridColor);

        int y = 0, x = 0;
        boolean oddRow = true;

        while (y < hei) {
            // Rows alternate their starting column to make a checkerboard; with gridSize 10 and
            // wid 40, one row fills cells at x 0 and 20 and the next at x 10 and 30. gridSize must
            // be positive, because y only advances by gridSize.
            for (x = oddRow ? 0 : gridSize; x < wid; x += gridSize * 2) {
                g.fillRect(x, y, gridSize, gridSize);
            }
            y += gridSize;
            oddRow = !oddRow;
        }

        g.dispose();

        return img;
    }

    /**
     * 用指定的图片填充一个矩形
     *
     * @param g
     *            Graphics
     * @param fillImage
     *            需要填充的图片
     * @param x
     *            矩形左上角的 X 坐标
     * @param y
     *            矩形左上角的 Y 坐标
     * @param width
     *            填充矩形的宽度
     * @param height
     *            填充矩形的高度
     */
    public static void fillRectWithImage(final Graphics g, final BufferedImage fillImage, final int x, final int y,
            final int width, final int height) {
        // Tiles are laid from the top-left corner in steps of the image's own size, and the last
        // row and column are drawn whole: with width 25 and a tile 10 wide, tiles start at x, x+10
        // and x+20, the last reaching x+30.
        for (int dy = y; dy < y + height; dy += fillImage.getHeight()) {
            for (int dx = x; dx < x + width; dx += fillImage.getWidth()) {
                g.drawImage(fillImage, dx, dy, null);
            }
        }
    }

    /**
     * 用指定的图片填充背景图
     *
     * @param bgImage
     *            背景图片
     * @param fillImage
     *            需要填充的图片
     */
    public static void fillRectWithImage(final BufferedImage bgImage, final BufferedImage fillImage) {
        final Graphics g = bgImage.createGraphics();
        // Covers the whole background, then releases the Graphics this method created.
        fillRectWithImage(g, fillImage, 0, 0, bgImage.getWidth(), bgImage.getHeight());
        g.dispose();
    }

    /**
     * 反转图片的颜色
     *
     * @param image
     *            BufferedImage
     */
    public static void negativeImage(final BufferedImage image) {
        final int wid = image.getWidth();
        final int hei = image.getHeight();
        // One row buffer of three samples per pixel, so the image must have three bands, such as
        // the BGR images made by convertImage and createGridImage.
        int[] pixels = new int[wid * 3];

        final WritableRaster raster = image.getRaster();

        for (int i = 0; i < hei; i++) {
            raster.getPixels(0, i, wid, 1, pixels);
            for (int k = 0; k < wid * 3; k++) {
                // Each sample is inverted within 0 to 255, so 0 becomes 255 and 200 becomes 55.
                pixels[k] = 0xFF - pixels[k];
            }
            raster.setPixels(0, i, wid, 1, pixels);
        }
    }

    /**
     * 生成缩放的缩略图
     *
     * @param image
     *            Image
     * @param width
     *            所要生成的图像的宽度
     * @param height
     *            所要生成的图像的高度
     * @return Image
     */
    public static Image createScaleImage(final Image image, final int width, final int height) {
        // this class scales with only integer values, so it is faster
        final ImageFilter replicate = new ReplicateScaleFilter(width, height);
        // ReplicateScaleFilter resizes by duplicating or dropping pixels, with no smoothing, and
        // the toolkit builds the scaled image from the filtered producer.
        final ImageProducer prod = new FilteredImageSource(image.getSource(), replicate);
        return Toolkit.getDefaultToolkit().createImage(prod);
    }

    public static ImageIcon createScaleIcon(final ImageIcon icon, final int width, final int height) {
        Image img = icon.getImage();
        img = createScaleImage(img, width, height);
        return new ImageIcon(img);
    }

    /**
     * 生成缩放的缩略图
     *
     * @param image
     *            Image
     * @param proportion
     *            缩放比例
     * @return Image
     */
    public static Image createScaleImage(final Image image, final float proportion) {
        // The size is truncated toward zero, so a proportion of 0.3 on a width of 101 gives 30;
        // the source must already report its size.
        final int w = (int) (image.getWidth(null) * proportion);
        final int h = (int) (image.getHeight(null) * proportion);

        // this class scales with only integer values, so it is faster
        final ImageFilter replicate = new ReplicateScaleFilter(w, h);
        final ImageProducer prod = new FilteredImageSource(image.getSource(), replicate);
        return Toolkit.getDefaultToolkit().createImage(prod);
    }

    /**
     * 得到 url 所指定的图片，url 可以是 file url 或 web url
     *
     * @param url
     *            图片的地址，可以是 file url 或 web url
     * @return 得到图片的引用
     */
    public static BufferedImage getImage(final URL url) {
        if (url == null) {
            System.out.println("url == null!");
            return null;
        }

        BufferedImage img = null;

        try {
            // On macOS the URL is opened with caching turned off, so a changed image at the same
            // URL is fetched again; the finally block closes the stream even when decoding fails.
            if (UIUtil.isMacOS()) {
                final URLConnection con = url.openConnection();
                con.setUseCaches(false);
                final InputStream in = con.getInputStream();
                try {
                    img = ImageIO.read(in);
                } finally {
                    in.close();
                }
            } else {
                if (SystemUtil.isLocal()) { // 本地部署时把 URL 映射为服务器安装目录下的文件读取
                    String file = null;

                    try {
                        String http = "http://";
                        String urlString = url.toString();
                        urlString = url.toString().substring(
                                url.toString().indexOf(http) + http.length());
                        String path = urlString.substring(urlString
                                .indexOf("/") + 1);
                        // The prefix test ignores case, so "Jobs/a%20b.png" lands here and becomes
                        // the install directory, a backslash and "Jobs\a b.png" after URL decoding
                        // and switching slashes to backslashes.
                        if (path.toUpperCase().startsWith("INKFILES")
                                || path.toUpperCase().startsWith("JOBS")
                                || path.toUpperCase().startsWith("JOBSALIAS")
                                || path.toUpperCase().startsWith("UPLOAD")
                                || path.toUpperCase().startsWith("WRNTFILES")) {
                            path = SystemUtil.serverInstallDir() + "\\"
                                    + URLDecoder.decode(
                                            path,
                                            "UTF-8").replace("/", "\\");

                            // Joining with a backslash can give a doubled one, for example when
                            // the install directory already ends in a backslash, so doubled
                            // backslashes are collapsed to one.
                            path = path.replace("\\\\", "\\");
                        } else if (path.toUpperCase().startsWith("GANGING")
                                || path.toUpperCase().startsWith("IMAGES")
                                || path.toUpperCase().startsWith("JT")
                                || path.toUpperCase().startsWith("JTP")
                                || path.toUpperCase().startsWith("MARKS")
                                || path.toUpperCase().startsWith("MARKTEMP")
                                || path.toUpperCase().startsWith("MENU")
                                || path.toUpperCase().startsWith("RESOURCES")
                                || path.toUpperCase().startsWith("SCANDATA")
                                || path.toUpperCase().startsWith("SYSDATA")
                                || path.toUpperCase().startsWith("TIFFPREVIEW")
                                || path.toUpperCase().startsWith("TIFFTEMP")
                                || path.toUpperCase().startsWith("UPDATE")
                                || path.toUpperCase().startsWith("XMLPARAM")) {
                            // These prefixes map into the SERVER subfolder of the install
                            // directory, otherwise built the same way as the branch above.
                            path = SystemUtil.serverInstallDir() + "\\" + "SERVER\\"
                                    + URLDecoder.decode(
                                    path,
                                    "UTF-8").replace("/", "\\");

                            path = path.replace("\\\\", "\\");
                        } else {
                            // The install directory with everything up to its first backslash
                            // removed, so "D:\Srv" gives "Srv"; a decoded path starting with "Srv"
                            // then has that text replaced by the full "D:\Srv", and a path with no
                            // such start is read as it stands.
                            String serverDir = SystemUtil.serverInstallDir().substring(SystemUtil.serverInstallDir().indexOf("\\") + 1);
                            path = URLDecoder.decode(
                                    path, "UTF-8").replace("/", "\\");

                            if (path.startsWith(serverDir)) {
                                path = path.replace(serverDir, SystemUtil.serverInstallDir());
                            }
                        }

                        // ImageIO.read returns null when no installed reader can decode the file,
                        // so a null result means either a failure or an unknown format.
                        img = ImageIO.read(new File(path));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Outside macOS and local deployment, ImageIO reads straight from the URL.
                    img = ImageIO.read(url);
                }
            }
        } catch (final IllegalArgumentException iae) {
            System.out.println("Illegal Argument while getting Image. url=" + url);
        } catch (final IOException ioe) {
            System.out.println("IO error while getting Image. url=" + url);
        }

        return img;
    }

    /**
     * 创建空白的图片，并且生成对应的图片文件
     *
     * @param width
     *            创建的图片宽度
     * @param height
     *            创建的图片高度
     * @param imageFilePath
     *            创建的图片文件所在的绝对路径
     * @return 创建的图片
     */
    public static BufferedImage createBlankImage(final int width, final int height, final String imageFilePath) {
        // A white TYPE_INT_RGB image, written out as a JPEG file.
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g2 = (Graphics2D) image.getGraphics();
        g2.setBackground(Color.WHITE);
        g2.clearRect(0, 0, width, height);

        final File imageFile = new File(imageFilePath);

        try {
            // Any failure while writing makes the method return null instead of the image; the
            // finally block disposes the Graphics on both paths.
            ImageIO.write(image, "jpg", imageFile);
        } catch (final Exception e) {
            System.out.println("ImageUtil.createImage(): create Blank Preview Image faile!");
            return null;
        } finally {
            g2.dispose();
        }

        return image;
    }

    public static final Image iconToImage(final Icon icon) {
        // An ImageIcon hands back its own Image; any other Icon is painted, with no component,
        // into a new image compatible with the default screen.
        if (icon instanceof ImageIcon) {
            return ((ImageIcon) icon).getImage();
        }
        final int w = icon.getIconWidth();
        final int h = icon.getIconHeight();
        // This step needs a graphics environment with a screen device; in a headless environment
        // the screen lookup throws.
        final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final GraphicsDevice gd = ge.getDefaultScreenDevice();
        final GraphicsConfiguration gc = gd.getDefaultConfiguration();
        final BufferedImage image = gc.createCompatibleImage(w, h);
        final Graphics2D g = image.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return image;
    }
}
