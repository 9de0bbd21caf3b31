/*
 * Paints a dialog header in three layers: a background skin stretched across and pinned to the
 * top, an optional icon drawn with a reflection beneath it, and the title text with a soft shadow.
 * The title font is loaded once per class from a bundled TrueType resource, falling back to a
 * built-in italic Dialog font if loading fails. The text position follows the icon's width, so the
 * title sits to the right of whatever icon is supplied. getHeight reports the background skin's
 * height so callers can size the header area.
 */
package com.galvovex.painter;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.JComponent;

public class HeaderPainter implements Painter {

    /**
     * Loaded once per class and shared by every HeaderPainter, so all headers draw the same image.
     */
    private static final Skin BG_SKIN = new Skin(ResourceLoader.getImage("/images/header/dialog_header.png"), 0, 0, 0, 0, 16, 0);

    private static final Font FONT;

    static {
        Font font;

        // try-with-resources closes the stream on success and on failure; any exception while
        // reading the font drops to the Dialog fallback.
        try (InputStream in = HeaderPainter.class.getResourceAsStream("FZZYJW.TTF")) {
            font = Font.createFont(Font.TRUETYPE_FONT, in);
            // createFont returns a 1-point font, so deriveFont is what gives it the italic
            // 21-point size.
            font = font.deriveFont(Font.ITALIC, 21);
        } catch (Exception e) {
            font = new Font("Dialog", Font.ITALIC, 21);
        }

        // A local is needed because a static final field cannot be assigned in both the try body
        // and the catch block.
        FONT = font;
    }

    /**
     * icon top offset = 10px
     */
    private static final int ICON_TOP_OFFSET = 10;

    /**
     * icon left offset = 20px
     */
    private static final int ICON_LEFT_OFFSET = 20;

    /**
     * text offset left from icon 10px
     */
    private static final int TEXT_LEFT_OFFSET = 10;

    /**
     * text top offset = 20px
     */
    private static final int TEXT_TOP_OFFSET = 20;

    private String title;

    private ReflectionIcon icon;

    private boolean bgFillInsets;

    /**
     * @param title
     * @param icon
     * @param bgFillInsets
     */
    public HeaderPainter(String title, Icon icon, boolean bgFillInsets) {
        super();

        this.title = title;
        // The overlay of 3 and ratio of 0.3 make the reported height larger than the icon's, e.g.
        // 32 high gives (int)(32 + 9.6 - 3) = 38; the width stays the icon's own.
        this.icon = (icon == null) ? null : new ReflectionIcon(icon, 3, 0.3f);
        this.bgFillInsets = bgFillInsets;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(JComponent c, Graphics g) {
        // The background is drawn first so the icon and text land on top of it.
        BG_SKIN.draw(c, g, bgFillInsets, Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.NORTH);

        if (icon != null) {
            icon.paintIcon(c, g, ICON_LEFT_OFFSET, ICON_TOP_OFFSET);
        }

        Graphics2D g2d = ((Graphics2D)g);

        // Paint background text
        g2d.setFont(FONT);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Metrics come from FONT, so the ascent used for y is that font's even when the English
        // locale later swaps in a different font.
        FontMetrics fm = g.getFontMetrics();
        int asc = fm.getAscent();
        int iconWidth = (icon == null) ? 0 : icon.getIconWidth();

        // With a 32px-wide icon, x = 20 + 32 + 10 = 62; with no icon, x = 30. The baseline y is 20
        // plus the ascent.
        int x = ICON_LEFT_OFFSET + iconWidth + TEXT_LEFT_OFFSET;
        int y = TEXT_TOP_OFFSET + asc;
        // A null or empty title skips only the text; the background and icon are still painted.
        if (title != null && !"".equals(title)) {
            if (SystemParam.getInstance().isEnglishLocale()) {
                g2d.setFont(new Font("Dialog", Font.ITALIC, 20));
            }
            // The half-transparent white copy drawn 2px right and down acts as a shadow under the
            // opaque orange text drawn at x, y.
            g2d.setColor(new Color(255, 255, 255, 128));
            g2d.drawString(title, x + 2, y + 2);
            g2d.setColor(new Color(232, 104, 19));
            g2d.drawString(title, x, y);
        }
    }

    /**
     * @return the height of the header background skin
     */
    public int getHeight() {
        // The value depends only on the skin image, not on the title or icon.
        return BG_SKIN.getHeight();
    }

}
