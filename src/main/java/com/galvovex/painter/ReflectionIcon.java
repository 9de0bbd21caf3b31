package com.galvovex.painter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * 
 * A wrapper around an icon that adds a reflection effect to the supplied {@link Icon}.
 *
 */
public class ReflectionIcon implements Icon {
    public ReflectionIcon(Icon image) {
        // Defaults: the reflection starts directly below the icon with no overlap and is 70% of
        // the icon's height.
        this(image, 0, 0.7f);
    }

    /**
     * overlay is how many pixels the reflection is pulled up under the icon's bottom edge. ratio
     * is the reflection height as a fraction of the icon height.
     */
    public ReflectionIcon(Icon image, int overlay, float ratio) {
        this.icon = image;
        this.overlay = overlay;
        this.ratio = ratio;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2d = (Graphics2D)g;
        // The reflection is drawn first, so the icon painted over it covers the overlapping rows.
        g2d.drawImage(getReflectionImage(c), x, y + icon.getIconHeight() - overlay, c);
        icon.paintIcon(c, g2d, x, y);
    }

    /**
     * @{inheritdoc}
     */
    @Override
    public int getIconWidth() {
        return icon.getIconWidth();
    }

    /**
     * @{inheritdoc}
     */
    @Override
    public int getIconHeight() {
        // Example: a 32px icon with ratio 0.3 and overlay 3 gives (int)(32 + 9.6 - 3) = 38. The
        // width is unchanged.
        return (int)(icon.getIconHeight() + icon.getIconHeight() * ratio - overlay);
    }

    /**
     * Get the reflection image.
     * 
     * @param c
     *            Component in which to draw image
     * @return image reflection image.
     */
    public BufferedImage getReflectionImage(Component c) {
        // Built once from the first component passed and cached; later calls reuse the image. The
        // icon's width and height * ratio must both be at least 1, because BufferedImage rejects a
        // zero size.
        if (reflectionImage == null) {
            int w = icon.getIconWidth();
            int h = (int)(icon.getIconHeight() * ratio);
            reflectionImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

            Graphics2D g = reflectionImage.createGraphics();

            // Paint the icon flipped vertically.
            g.scale(1, -1);
            // Together with the scale, this maps icon row y to h - y. The icon's bottom row lands
            // at the top, and only its lowest height * ratio rows fit into the image.
            g.translate(0, -icon.getIconHeight());
            icon.paintIcon(c, g, 0, 0);

            int width = reflectionImage.getWidth(null);
            int height = reflectionImage.getHeight(null);

            GradientPaint gradientPaint = new GradientPaint(0f, 0f, new Color(1f, 1f, 1f, 0.5f), 0f, height, new Color(
                    1f, 1f, 1f, 0f));

            // Restore the transform and fade the reflection out with a gradient mask.
            g.translate(0, icon.getIconHeight());
            g.scale(1, -1);
            g.setPaint(gradientPaint);
            // DstIn keeps the flipped pixels and scales their alpha by the gradient, from half
            // opacity at the top to fully transparent at the bottom. The gradient's colour is
            // ignored.
            g.setComposite(AlphaComposite.DstIn);
            g.fillRect(0, 0, width, height);

            g.dispose();
        }
        return reflectionImage;
    }

    private Icon icon     = null;

    private BufferedImage reflectionImage;

    private int overlay = 0;

    private float ratio   = 0.8f;

}
