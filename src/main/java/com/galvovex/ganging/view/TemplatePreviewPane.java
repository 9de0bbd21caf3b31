/*
 * Shows a template's signature scaled to fit this panel, and serves as the source for a quick view
 * popup that shows the same template larger and with sheet names. setTemplate stores the template,
 * then on the event thread fits the small icon to the space inside the border and copies its
 * insets, scaled, to the popup icon; a resize repeats this. The popup reports the area it shows
 * through setQuickViewRect, and the label outlines that area in red.
 */
package com.galvovex.ganging.view;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.QuickView;
import com.galvovex.elecroc.common.widget.QuickViewable;
import com.galvovex.elecroc.impostpl.SignatureIcon;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TemplatePreviewPane extends JPanel implements QuickViewable {
    private static final long serialVersionUID = 4105896445098866967L;
    /**
     * Icon drawn in the quick view popup; unlike the preview, it paints sheet names.
     */
    private SignatureIcon popupIcon = new SignatureIcon((Signature) null, 0.25F);
    private SignatureIcon prevIcon = new SignatureIcon();
    /**
     * Holds fractions of the label's width and height, not pixels; null draws no outline.
     */
    private Rectangle2D quickViewRect;
    private JLabel prevLabel = new JLabel(prevIcon) {
        private static final long serialVersionUID = -1170809470647129008L;

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // outline of the area currently shown in the quick view popup
            if (quickViewRect != null) {
                Graphics2D g2d = (Graphics2D) g;
                g2d.setColor(Color.RED);
                int width = getWidth();
                int height = getHeight();
                // Fractions are scaled to the label size. For example, (0.5, 0, 0.5, 0.5) on a
                // 200x100 label draws at x 100, y 0, 99 wide and 49 high; the minus one keeps the
                // right and bottom edges inside the label.
                g2d.draw(new Rectangle2D.Double(quickViewRect.getX() * width,
                        quickViewRect.getY() * height, quickViewRect.getWidth()
                                * width - 1.0D, quickViewRect.getHeight()
                                * height - 1.0D));
            }

        }
    };

    private Template template;

    public TemplatePreviewPane() {
        prevIcon.setSurfaceGap(200F);
        popupIcon.setSurfaceGap(200F);
        prevIcon.setSheetGap(500F);
        popupIcon.setSheetGap(500F);
        prevIcon.setPaintSheetName(false);
        popupIcon.setPaintSheetName(true);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(prevLabel);
        QuickView quickView = new QuickView(this);
        quickView.setShowZoomScale(false);
        quickView.install();
        setMinimumSize(new Dimension(150, 15));
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                // Resizing refits the preview, including one hidden because nothing fitted.
                if (template != null) {
                    setTemplate(template);
                }
            }

        });

    }

    public void setTemplate(TemplateFileNode templateFileNode,
            TemplateService templateService) {
        Template template = null;
        if (templateFileNode != null) {
            template = templateService.getTemplate(templateFileNode);
        }
        setTemplate(template);
    }

    public void setTemplate(Template template) {
        this.template = template;
        // The work is posted to the event thread and reads the field when it runs, so when calls
        // come quickly the last stored template is the one shown.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                QuickView.hideQuickViewPopup();
                prevIcon.setTemplate(TemplatePreviewPane.this.template);
                popupIcon.setTemplate(TemplatePreviewPane.this.template);
                Rectangle bounds = getBounds();
                Insets insets = getInsets();
                // Fits the icon to the bounds minus the insets, which include the 10 pixel empty
                // border on each side set in the constructor.
                float zoomScale = prevIcon.calcSuitableScale(bounds.width
                        - insets.left - insets.right, bounds.height
                        - insets.top - insets.bottom);
                if (zoomScale > 0.0F) {
                    prevIcon.setZoomScale(zoomScale);
                    prevLabel.setVisible(true);
                    // scale the preview insets to the popup's zoom
                    float s = popupIcon.getZoomScale() / zoomScale;
                    insets = prevIcon.getInsets();
                    // For example, a popup zoom of 0.25 and a fitted zoom of 0.05 give s = 5, so a
                    // preview inset of 4 becomes 20; the casts truncate.
                    popupIcon.setInsets(new Insets((int) (insets.top * s),
                            (int) (insets.left * s),
                            (int) (insets.bottom * s),
                            (int) (insets.right * s)));
                } else {
                    // A non-positive scale hides the label instead of drawing at that scale.
                    prevLabel.setVisible(false);
                }
                prevLabel.revalidate();
                prevLabel.repaint();
            }
        });

    }

    public void setRenderingSetting(RenderingSetting renderingSetting) {
        popupIcon.setRenderingSetting(renderingSetting);
        prevIcon.setRenderingSetting(renderingSetting);
    }

    @ImplementsInterface
    public Component getComponent() {
        return prevLabel;
    }

    @ImplementsInterface
    public Icon getIcon() {
        // No template means no popup icon.
        if (template == null) {
            return null;
        }
        return popupIcon;
    }

    @ImplementsInterface
    public Rectangle getIconDrawingRectangle() {
        // The whole label, in its own coordinates.
        return new Rectangle(0, 0, prevLabel.getWidth(), prevLabel.getHeight());
    }

    @ImplementsInterface
    public Rectangle getQuickViewPopupRect(Rectangle screenRect,
            Rectangle iconScreenRect) {
        // The popup fills the screen area less a 25 pixel margin. For example, a 1920x1080 screen
        // gives x 25, y 25, 1870x1030, so maxX is 1895 and the center x is 960.
        int s = 25;
        int minPopupWidth = 500;
        Rectangle popupRect = new Rectangle(screenRect.x + s, screenRect.y + s,
                screenRect.width - s * 2, screenRect.height - s * 2);
        // keep the popup beside the icon instead of covering it
        if (iconScreenRect.intersects(popupRect)) {
            // An icon at x 100 that is 200 wide has its center at 200, left of 960, so the popup
            // starts at 325 and is 1570 wide, ending at the old right edge.
            if (iconScreenRect.getCenterX() < popupRect.getCenterX()) {
                int newPopupX = iconScreenRect.x + iconScreenRect.width + s;
                popupRect.width = (int) (popupRect.getMaxX() - newPopupX);
                popupRect.x = newPopupX;
            } else {
                int newPopupX = iconScreenRect.x - popupRect.width;
                // An icon at x 1500 gives 1500 - 1870 = -370, which is not above 1895 - 500 =
                // 1395, so the popup starts at 25 and is 1500 - 25 - 25 = 1450 wide.
                if (newPopupX > popupRect.getMaxX() - minPopupWidth) {
                    newPopupX = (int) (popupRect.getMaxX() - minPopupWidth);
                } else {
                    newPopupX = (int) popupRect.getMinX();
                }
                popupRect.width = iconScreenRect.x - newPopupX - s;
                popupRect.x = newPopupX;
            }
        }
        return popupRect;
    }

    @ImplementsInterface
    public String getTitle() {
        return template.getName();
    }

    @ImplementsInterface
    public void setQuickViewRect(Rectangle2D quickViewRect) {
        // Repainting the label redraws the red outline at the new area.
        this.quickViewRect = quickViewRect;
        prevLabel.repaint();
    }

}
