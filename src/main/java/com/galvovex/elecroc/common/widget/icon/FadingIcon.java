/*
 * Wraps an icon and makes it pulse by painting it through an alpha composite that a background
 * thread steps every 120 ms, repainting the last component the icon was painted on. The thread
 * starts on the first paint, cycles through the eleven alpha values, and ends once that component
 * is null, not displayable or hidden; the next paint then starts a new thread from frame 0.
 * Painting and the thread share the frame index and thread reference under the icon's own lock.
 */
package com.galvovex.elecroc.common.widget.icon;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public class FadingIcon implements Icon {
    private Icon realIcon = null;
    private float frameAlphas[] = {1.0F, 0.8F, 0.6F, 0.4F, 0.2F, 0.0F, 0.2F, 0.4F, 0.6F, 0.8F, 1.0F};
    private int currentFrame = 0;
    private Component comp;
    private Thread repaintThread = null;

    public FadingIcon(Icon realIcon) {
        this.realIcon = realIcon;
    }

    public int getIconHeight() {
        return realIcon.getIconHeight();
    }

    public int getIconWidth() {
        return realIcon.getIconWidth();
    }

    public synchronized void paintIcon(Component c_, Graphics g_, int x_, int y_) {
        comp = c_;
        if (repaintThread == null) {
            currentFrame = 0;
            repaintThread = new RepaintThread();
            repaintThread.start();
        }
        // Drawing on a copy keeps the composite from leaking into the caller's Graphics.
        Graphics2D g2d = (Graphics2D) g_.create();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, frameAlphas[currentFrame]));
        realIcon.paintIcon(c_, g2d, x_, y_);
        g2d.dispose();
    }

    private class RepaintThread extends Thread {
        public RepaintThread() {
            super("FadingIcon repaint thread.");
        }

        public void run() {
            while (true) {
                try {
                    Thread.sleep(120);
                } catch (InterruptedException e_) {
                    //no-op
                }
                synchronized (FadingIcon.this) {
                    if (comp == null || !comp.isDisplayable() || !comp.isVisible()) {
                        repaintThread = null;
                    }

                    if (repaintThread == this) {
                        currentFrame = (currentFrame + 1) % frameAlphas.length;
                        comp.repaint();
                    } else {
                        return;
                    }
                }
            }
        }
    }
}
