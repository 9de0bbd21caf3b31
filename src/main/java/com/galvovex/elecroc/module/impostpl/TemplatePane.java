/*
 * Paints a preview of a Template in a Swing panel and reports the size it needs. Sheets are laid
 * out left to right with GAP pixels around each one, below an optional name line. Each face is
 * painted by walking the sheet's items self-first, and each item paints into a GenerateAgent
 * adapter over a Graphics2D that is scaled by zoomScale and flipped vertically. calcSuitableScale
 * only computes a zoom; it takes effect once setZoomScale stores it, and getPreferredSize follows
 * the stored value.
 */
package com.galvovex.elecroc.module.impostpl;

import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.Sheet;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;
import com.galvovex.elecroc.module.impostpl.sheetitems.Template;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Previews a template: each sheet in its own column, the front face on top and the back face
 * (double-faced sheets only) below it, drawn at the zoom scale.
 */
public class TemplatePane extends JPanel {

    private static final int GAP = 10;

    private static final int NAME_HEIGHT = 16;

    private Template template;

    private float zoomScale = 0.1f;

    private boolean templateNameVisible = true;

    public TemplatePane() {
        setOpaque(false);
    }

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
        // revalidate lets the enclosing layout pick up the new preferred size.
        revalidate();
        repaint();
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(float zoomScale) {
        // Only stores the value; the size and the painting change at the next revalidate and
        // repaint.
        this.zoomScale = zoomScale;
    }

    public boolean isTemplateNameVisible() {
        return templateNameVisible;
    }

    public void setTemplateNameVisible(boolean templateNameVisible) {
        this.templateNameVisible = templateNameVisible;
    }

    private int getNameHeight() {
        return templateNameVisible ? NAME_HEIGHT : 0;
    }

    private int getFaceCount(Sheet sheet) {
        // A true onFace(false) marks a sheet with a back face, which gets a second row below the
        // front.
        return sheet.onFace(false) ? 2 : 1;
    }

    /**
     * The zoom at which the whole template fits into the given size.
     */
    public float calcSuitableScale(Dimension size) {
        if (template == null || template.getSheetCount() == 0) {
            return zoomScale;
        }
        float width = 0f;
        float height = 0f;
        // Sheet widths add up across the row, while the height is the tallest column, counting
        // both faces of double-faced sheets.
        int faces = 1;
        for (int i = 0; i < template.getSheetCount(); i++) {
            Sheet sheet = template.getSheet(i);
            width += sheet.getWidth();
            height = Math.max(height, sheet.getHeight() * getFaceCount(sheet));
            faces = Math.max(faces, getFaceCount(sheet));
        }
        if (width <= 0f || height <= 0f) {
            return zoomScale;
        }
        // Takes out one gap per sheet plus one; for example, a width of 600 and two sheets
        // totalling 1000 give (600 - 30) / 1000 = 0.57.
        float sx = (size.width - GAP * (template.getSheetCount() + 1)) / width;
        // Takes out faces + 1 gaps and the name line; for example, a height of 400 and one face of
        // 500 with the name shown give (400 - 20 - 16) / 500 = 0.728.
        float sy = (size.height - GAP * (faces + 1) - getNameHeight()) / height;
        // The smaller axis scale wins, and the floor of 0.001 keeps the zoom positive when the
        // space is smaller than the gaps.
        return Math.max(Math.min(sx, sy), 0.001f);
    }

    @Override
    public Dimension getPreferredSize() {
        if (template == null) {
            return new Dimension(GAP * 2, GAP * 2 + getNameHeight());
        }
        int width = GAP;
        int height = 0;
        for (int i = 0; i < template.getSheetCount(); i++) {
            Sheet sheet = template.getSheet(i);
            // Ceil here matches the sizes that paintComponent uses, so the preferred size covers
            // everything painted.
            width += (int) Math.ceil(sheet.getWidth() * zoomScale) + GAP;
            int faces = getFaceCount(sheet);
            height = Math.max(height, (int) Math.ceil(sheet.getHeight() * zoomScale) * faces + GAP * (faces + 1));
        }
        // The height is at least two gaps even when every sheet has zero height.
        return new Dimension(width, Math.max(height, GAP * 2) + getNameHeight());
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (template == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (templateNameVisible && template.getName() != null) {
            g2d.setColor(getForeground());
            // The baseline sits 4 pixels above the bottom of the name band.
            g2d.drawString(template.getName(), GAP, NAME_HEIGHT - 4);
        }
        int x = GAP;
        for (int i = 0; i < template.getSheetCount(); i++) {
            Sheet sheet = template.getSheet(i);
            int w = (int) Math.ceil(sheet.getWidth() * zoomScale);
            int h = (int) Math.ceil(sheet.getHeight() * zoomScale);
            // Every sheet's front face starts at the same y, so the sheets line up along their
            // tops.
            int y = getNameHeight() + GAP;
            paintFace(g2d, sheet, true, x, y, w, h);
            if (sheet.onFace(false)) {
                paintFace(g2d, sheet, false, x, y + h + GAP, w, h);
            }
            x += w + GAP;
        }
        g2d.dispose();
    }

    /**
     * Paints one face of a sheet into the box (x, y, w, h); sheet coordinates grow upwards.
     */
    private void paintFace(Graphics2D g, Sheet sheet, final boolean front, int x, int y, int w, int h) {
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setColor(Color.WHITE);
        g2d.fillRect(x, y, w, h);
        // Translating to the box's bottom-left corner before scaling puts the sheet origin there.
        g2d.translate(x, y + h);
        g2d.scale(zoomScale, -zoomScale);
        g2d.setStroke(new BasicStroke(1f));
        // The adapter draws into the scaled copy and also gets 1 / zoomScale, for example 10 at
        // the default zoom of 0.1.
        final GenerateAgent agent = new GraphicsGenerateAgentAdapter(g2d, 1f / zoomScale);
        // Both content sizes are -1 here; only the face flag changes between the two paintFace
        // calls.
        final AffineTransformContext context = new AffineTransformContext(-1, -1, front);
        sheet.selfFirstVisit(new SheetItemVisitor() {
            public boolean visitSheetItem(SheetItem item) {
                item.paint(agent, context);
                // The visitor always returns true, so every item of the sheet is painted, parents
                // before children.
                return true;
            }
        });
        // Disposing the copy keeps its transform and stroke from carrying over to the next face.
        g2d.dispose();
    }
}
