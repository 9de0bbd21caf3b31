/*
 * Attaches to a component through its QuickViewable target and, while the left button is held over
 * the target's icon, shows a magnified part of that icon in a popup. mousePressed sizes and opens
 * the popup, mouseDragged moves the shown part, and mouseReleased hides it; each position is also
 * passed to the target through setQuickViewRect. The popup is one QuickViewPopup instance shared
 * by every QuickView, so opening one replaces another. A popup menu of radio items can change the
 * zoom used by the next press.
 */
package com.galvovex.elecroc.common.widget;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class QuickView extends MouseInputAdapter {
    public static void hideQuickViewPopup() {
        QuickViewPopup.getSharedInstance().hidePopup();
    }

    private QuickViewable target;
    private double zoomScale = 1d;
    /**
     * Fractions of the icon's width and height visible in the popup, in 0..1; set on each press
     * and used by every later drag.
     */
    private double quickViewWidth;
    private double quickViewHeight;
    private boolean showZoomScale = true;
    public QuickView(QuickViewable target) {
        this.target = target;
    }

    /**
     * Clearing the quick view rectangle starts the target with no highlighted area.
     */
    public void install() {
        target.getComponent().addMouseListener(this);
        target.getComponent().addMouseMotionListener(this);
        target.setQuickViewRect(null);
    }

    public void uninstall() {
        target.getComponent().removeMouseListener(this);
        target.getComponent().removeMouseMotionListener(this);
        hideQuickView();
    }

    public double getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(double zoomScale) {
        this.zoomScale = zoomScale;
    }

    /**
     * Whether the popup shows the zoom scale in its corner.
     */
    public void setShowZoomScale(boolean showZoomScale) {
        this.showZoomScale = showZoomScale;
    }

    public void hideQuickView() {
        QuickViewPopup.getSharedInstance().hidePopup();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Right-clicks and popup triggers close any quick view instead of opening one.
        if (target == null || SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
            QuickViewPopup.getSharedInstance().hidePopup();
            target.setQuickViewRect(null);
            return;
        }

        Icon icon = target.getIcon();
        if (icon != null) {
            Component c = e.getComponent();
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            Insets insets = Toolkit.getDefaultToolkit().getScreenInsets (c.getGraphicsConfiguration());
            // Usable screen area: the full screen size less the insets reported for the
            // component's screen.
            Rectangle screenRect = new Rectangle (insets.left, insets.top,
                    d.width - insets.left - insets.right,
                    d.height - insets.top - insets.bottom);

            Point p = c.getLocationOnScreen();
            Rectangle iconScreenRect = target.getIconDrawingRectangle();
            // Presses outside the icon's drawing area, in component coordinates, open nothing; the
            // check runs before the rectangle is shifted to screen coordinates.
            if (!iconScreenRect.contains(e.getPoint())) {
                return;
            }
            iconScreenRect.x = iconScreenRect.x + p.x;
            iconScreenRect.y = iconScreenRect.y + p.y;

            Rectangle popupRect = target.getQuickViewPopupRect(screenRect, iconScreenRect);
            // Visible fraction = (popup width less two) / icon width / zoom, capped at 1: a
            // 202-pixel popup over a 400-pixel icon at zoom 2 gives 200/400/2 = 0.25, a quarter of
            // the width.
            quickViewWidth = Math.min(1d, (double)(popupRect.width - 2) / icon.getIconWidth() / zoomScale);
            quickViewHeight = Math.min(1d, (double)(popupRect.height - 2) / icon.getIconHeight() / zoomScale);

            // Zoom and label flag are pushed to the shared popup on every press, so a change made
            // through the menu applies from the next press.
            QuickViewPopup.getSharedInstance().setZoomScale((float)zoomScale);
            QuickViewPopup.getSharedInstance().setShowZoomScale(showZoomScale);
            QuickViewPopup.getSharedInstance().showPopup(c, icon, popupRect);
            calcPopupViewRect(e.getX(), e.getY());
        }
    }

    public void mouseDragged(MouseEvent e) {
        // Drags only move the view while the popup opened by a press is visible.
        if (target == null || SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger() || !QuickViewPopup.getSharedInstance().isVisible()) {
            return;
        }

        if (target.getIcon() != null) {
            calcPopupViewRect(e.getX(), e.getY());
        }
    }

    /**
     * Maps the mouse point to a fraction of the drawing rectangle and centres the view on it,
     * clamped so the view stays inside the icon.
     */
    private void calcPopupViewRect(int centerX, int centerY) {
        if (target == null) {
            return;
        }

        Rectangle drawRect = target.getIconDrawingRectangle();
        double quickViewX = (double) (centerX - drawRect.x) / drawRect.width - quickViewWidth / 2d;
        double quickViewY = (double) (centerY - drawRect.y) / drawRect.height - quickViewHeight / 2d;
        // With x=10, width=100 and a view width of 0.25, a mouse x of 20 gives 0.1-0.125, raised
        // to 0, and a mouse x of 100 gives 0.775, lowered to 0.75.
        quickViewX = Math.max(0, quickViewX);
        quickViewY = Math.max(0, quickViewY);
        quickViewX = Math.min(1 - quickViewWidth, quickViewX);
        quickViewY = Math.min(1 - quickViewHeight, quickViewY);
        QuickViewPopup.getSharedInstance().setViewPosition(quickViewX, quickViewY);
        target.setQuickViewRect(new Rectangle2D.Double(quickViewX, quickViewY, quickViewWidth, quickViewHeight));
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        QuickViewPopup.getSharedInstance().hidePopup();
        target.setQuickViewRect(null);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        Window win = SwingUtilities.getWindowAncestor(e.getComponent());
        // The quick view is hidden only once the window is no longer active; leaving the component
        // while its window stays active keeps it open, so a drag can continue outside.
        if (!win.isActive()) {
            target.setQuickViewRect(null);
            hideQuickView();
        }
    }

    /**
     * Each integer is a percentage: 150 gives an item labelled 150% that sets a zoom of 1.5. The
     * shared ButtonGroup keeps at most one item selected.
     */
    public JPopupMenu createZoomScalePopupMenuAction(int... zoomScales) {
        JPopupMenu popupMenu = new JPopupMenu();
        ButtonGroup bg = new ButtonGroup();
        for (int scale : zoomScales) {
            popupMenu.add(new ChangeZoomScaleMenuItem(scale + "%", scale / 100.0, bg));
        }
        return popupMenu;
    }

    private class ChangeZoomScaleMenuItem extends JRadioButtonMenuItem implements ActionListener {
        private float scale;

        ChangeZoomScaleMenuItem(String name, double scale, ButtonGroup bg) {
            super(name);
            this.scale = (float) scale;
            bg.add(this);
            // Preselects the item within 0.01 of the current zoom, so the menu shows the active
            // scale.
            if (Math.abs(scale - zoomScale) < 0.01) {
                setSelected(true);
            }
            this.addActionListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            // Calls the outer setZoomScale; the stored float scale widens back to double.
            setZoomScale(scale);
        }
    }
}
