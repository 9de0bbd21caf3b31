/*
 * Static helpers for AWT and Swing images: building and converting `BufferedImage`s, checkerboard
 * and tiled fills, in-place colour inversion, scaling, reading from a URL, writing a blank JPEG
 * and turning any `Icon` into an `Image`. The error icon and the placeholder image are loaded
 * through `ResourceLoader` on first request and then kept in static fields for later calls. A
 * shared `JLabel` serves as the `ImageObserver` when `convertImage` asks an image for its size.
 * Several methods call one another: `fillRectWithImage(BufferedImage, BufferedImage)` delegates to
 * the `Graphics` overload, and both `createScaleIcon` and the proportional `createScaleImage` end
 * in the width/height `createScaleImage`.
 */
package com.galvovex.common.util;

import com.galvovex.elecroc.common.util.ResourceLoader;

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
import java.net.URL;
import java.net.URLConnection;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public final class ImageUtil 
{
    /**
     * Observer passed to `getWidth`/`getHeight` in `convertImage`; an image whose size is not yet
     * known reports -1, so that method expects a fully loaded image.
     */
    private final static ImageObserver OBSERVER = new JLabel();

    private ImageUtil(){}

    /**
     * Stays null until the first `getErrorIcon` call; after a successful load every later call
     * returns the same instance.
     */
    private static ImageIcon LOAD_IMG_ERR_ICON = null;

    public static ImageIcon getErrorIcon() 
    {
        if (LOAD_IMG_ERR_ICON == null)
        {
            // If the loader returns null, the field stays null and the next call tries to load
            // again.
            LOAD_IMG_ERR_ICON = ResourceLoader.getImageIcon("/images/common/img_load_err.png");
        }

        return LOAD_IMG_ERR_ICON;
    }

    private static Image PLACE_HOLDER_IMG = null;

    /**
     * Lazily loads the placeholder image once and returns the cached instance on later calls; a
     * null result from the loader is retried on the next call.
     */
    public static Image getPlaceHolderImg() 
    {
        if (PLACE_HOLDER_IMG == null)
        {
            PLACE_HOLDER_IMG = ResourceLoader.getImage("/images/common/img_place_holder.png");
        }

        return PLACE_HOLDER_IMG;
    }

    /**
     * 将<code>Image</code>转换成<code>TYPE_3BYTE_BGR</code>类型的<code>BufferedImage</code><br>
     * @param img  Image类型的图像对象
     * @return     BufferedImage类型的图像对象
     *
     */
    public static BufferedImage convertImage(Image img) 
    {
        // 如果已是 TYPE_3BYTE_BGR 的 BufferedImage 就不用转换了
        if (img instanceof BufferedImage && 
                ((BufferedImage) img).getType() == BufferedImage.TYPE_3BYTE_BGR) 
        {
            // The caller's own object is returned, not a copy, so drawing on the result also
            // changes the input.
            return (BufferedImage) img;
        }

        // Create a buffered image
        BufferedImage tempImg = new BufferedImage(
                img.getWidth(OBSERVER), img.getHeight(OBSERVER),
                BufferedImage.TYPE_3BYTE_BGR);

        // Draw the image on to the buffered image
        Graphics2D g2d = tempImg.createGraphics();
        // Passing a null observer means an image that is still loading may be drawn incompletely.
        g2d.drawImage(img, 0, 0, null);
        // Releases the graphics context created two lines up; the returned image keeps what was
        // drawn.
        g2d.dispose();

        return tempImg;
    }

    /**
     * 创建一个指定尺寸，每个小格子尺寸为<code>gridSize</code>的GridImage。
     * 此GridImage可用于在最下层显示透明效果。
     * @param wid             要创建的GridImage的宽度
     * @param hei             要创建的GridImage的高度
     * @param gridSize        指定创建的GridImage的每个格子的尺寸。
     * 
     */
    public static BufferedImage createGridImage(
            int wid, int hei, int gridSize)
    {
        // Builds a checkerboard: the whole image is filled dark grey, then lighter squares are
        // drawn on alternating cells.
        BufferedImage img = new BufferedImage(wid, hei, BufferedImage.TYPE_3BYTE_BGR);
        Graphics g = img.createGraphics();
        
        g.setColor(new Color(0x66, 0x66, 0x66));
        g.fillRect(0, 0, wid, hei);

        g.setColor(new Color(0x99, 0x99, 0x99));
        
        int y = 0, x = 0;
        // Toggles each row so rows alternate their starting column; e.g. with `gridSize` 8, even
        // rows draw at x = 0, 16, 32… and odd rows at x = 8, 24, 40…
        boolean f = true;
        while (y < hei)
        {
            x = f ? 0 : gridSize;

            while (x < wid)
            {
                // Squares on the right and bottom edges may extend past the image and are clipped
                // by its bounds. Both loops advance only when `gridSize` is positive.
                g.fillRect(x, y, gridSize, gridSize);
                x += (gridSize * 2);
            }
            
            y += gridSize;
            f = !f;
        }
        
        g.dispose();
        
        return img;
    }
    
    /**
     * Tiles `fillImage` from (x, y) in steps of the tile's own size; tiles are not cut at `x +
     * width`. For example, width 100 with a 30-pixel tile draws at x, x+30, x+60 and x+90, and the
     * last tile reaches x+120 unless the `Graphics` clip stops it.
     */
    public static void fillRectWithImage(
            Graphics g, BufferedImage fillImage, 
            int x, int y, int width, int height) 
    {
        for (int dy = y; dy < (y + height); dy += fillImage.getHeight())
        {
            for (int dx = x; dx < (x + width); dx += fillImage.getWidth())
            {
                g.drawImage(fillImage, dx, dy, null);
            }
        }
    }
    
    public static void fillRectWithImage(
            BufferedImage bgImage, BufferedImage fillImage)
    {
        // Creates and disposes its own graphics context and covers the whole of `bgImage` with the
        // tile.
        Graphics g = bgImage.createGraphics();
        fillRectWithImage(g, fillImage, 0, 0, bgImage.getWidth(), bgImage.getHeight());
        g.dispose();
    }

    public static void negativeImage(BufferedImage image)
    {
        int wid = image.getWidth(), hei = image.getHeight();
        // The row buffer holds three samples per pixel, so the raster is expected to have exactly
        // three bands, as the `TYPE_3BYTE_BGR` images built by this class do.
        int[] pixels = new int[wid * 3]; // 每个像素3个RGB字节
        WritableRaster raster = image.getRaster(); // 获得这个图像的raster
        
        for (int i = 0; i < hei; i++) 
        {
            // Works one row at a time, so only a single row's samples are held in memory.
            raster.getPixels(0, i, wid, 1, pixels); // 将一行像素数据,放到pixels中

            for (int k = 0; k < wid * 3; k++) 
            {
                // Each 8-bit sample becomes 255 minus itself, e.g. 0x20 becomes 0xDF and 0 becomes
                // 255.
                pixels[k] = 0xFF - pixels[k]; // 3个RGB字节，都反相
            }

            raster.setPixels(0, i, wid, 1, pixels);
        }
    }

    /**
     * 将指定的<code>java.awt.Image</code>对象放缩到指定的尺寸。<br>
     * @param image   java.awt.Image对象
     * @param width   放缩到的宽度
     * @param height  放缩到的高度
     * @return 放缩到指定尺寸后的 java.awt.Image 对象
     * 
     */
    public static Image createScaleImage(Image image, int width, int height)
    {
        // `ReplicateScaleFilter` duplicates or drops pixels with no smoothing; the toolkit image
        // it yields produces its pixels only when they are requested.
        ImageFilter replicate = new ReplicateScaleFilter(width, height);
        ImageProducer prod = new FilteredImageSource(image.getSource(), replicate);
        return Toolkit.getDefaultToolkit().createImage(prod);
    }

    /**
     * 将指定的<code>javax.swing.ImageIcon</code>对象放缩到指定的尺寸。<br>
     * @param icon    javax.swing.ImageIcon对象
     * @param width   放缩到的宽度
     * @param height  放缩到的高度
     * @return 放缩到指定尺寸后的 javax.swing.ImageIcon 对象
     * 
     */
    public static ImageIcon createScaleIcon(ImageIcon icon, int width, int height)
    {
        // The `ImageIcon` built from the scaled image loads it, so the returned icon has its size
        // available.
        Image img = icon.getImage();
        img = createScaleImage(img, width, height);

        return new ImageIcon(img);
    }
    
    /**
     * 按照指定的比例放缩图像
     * @param image 指定要放缩的图像
     * @param proportion 指定放缩的比例
     * @return 放缩后的图像
     */
    public static Image createScaleImage(Image image, float proportion) 
    {
        // The product is truncated toward zero, e.g. a 33-pixel width at 1.5 gives 49.5, which
        // becomes 49.
        int w = (int) (image.getWidth(null) * proportion);
        int h = (int) (image.getHeight(null) * proportion);

        return createScaleImage(image, w, h);
    }
    
    /**
     * Read an image from the given URL.
     * @param url the URL of the image
     * @return the image, or null if it could not be read
     */
    public static BufferedImage getImage(URL url) 
    {
        if (url == null) 
        {
            // A null URL is reported on standard output and yields null without trying to read.
            System.out.println("url == null!");
            return null;
        }

        BufferedImage img = null;

        try
        {
            // On macOS the image is read through a connection with caching turned off, so a cached
            // copy of the URL's content is not reused.
            if (UIUtil.isMacOS())
            {
                // On Mac OS, read through a connection with caching disabled
                URLConnection con = url.openConnection();
                con.setUseCaches(false);
                InputStream in = con.getInputStream();
                try
                {
                    img = ImageIO.read(in);
                }
                finally
                {
                    // Closes the stream in every case, because `ImageIO.read(InputStream)` leaves
                    // it open.
                    in.close();
                }
            }
            else
            {
                // `ImageIO.read` also returns null when no installed reader recognises the data,
                // so a null result does not always mean an exception was caught.
                img = ImageIO.read(url);
            }
        }
        catch (IllegalArgumentException iae)
        {
            // Only these two exception types are caught and turn into a null result; any other
            // runtime exception reaches the caller.
            System.out.println("Illegal Argument while getting Image. url=" + url);
        }
        catch (IOException ioe)
        {
            System.out.println("IO error while getting Image. url=" + url);
        }

        return img;
    }

    /**
     * 生成空预览图
     * @param width  图片宽度
     * @param height 图片高度
     * @param imageFilePath 预览图片路径
     * @return      成功则返回图片，否则返回null.
     * 
     */
    public static BufferedImage createBlankImage(int width, int height, String imageFilePath) 
    {
        // 生成空预览图
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = (Graphics2D) image.getGraphics();
        // `clearRect` fills with the background colour, so this sets the whole image to white.
        g2.setBackground(Color.WHITE);
        g2.clearRect(0, 0, width, height);

        File imageFile= new File(imageFilePath);

        try
        {
            // Writes the white image as JPEG to the given path, replacing any existing file; any
            // failure makes the method return null even though the image was built.
            ImageIO.write(image, "jpg", imageFile);
        }
        catch (Exception e)
        {
            System.out.println("ImageUtil.createImage(): create Blank Preview Image faile!");
            return null;
        }
        finally
        {
            // Disposes the graphics on both the success path and the failure path.
            g2.dispose();
        }
        
        return image;
    }
    
    /**
     * Converts an icon to an image with the same width and height.
     */
    public static final Image iconToImage(Icon icon) 
    {
        // An `ImageIcon` hands back its own backing image without rendering; any other icon is
        // painted into a new image of its size.
        if (icon instanceof ImageIcon)
        {
            return ((ImageIcon)icon).getImage();
        }
        else 
        {
            int w = icon.getIconWidth();
            int h = icon.getIconHeight();
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice gd = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gd.getDefaultConfiguration();
            // Creates an image compatible with the default screen, which needs a graphics
            // environment that is not headless.
            BufferedImage image = gc.createCompatibleImage(w, h);
            Graphics2D g = image.createGraphics();
            // Paints with no component, so the icon cannot rely on one.
            icon.paintIcon(null, g, 0, 0);
            g.dispose();

            return image;
        }
    }
}
