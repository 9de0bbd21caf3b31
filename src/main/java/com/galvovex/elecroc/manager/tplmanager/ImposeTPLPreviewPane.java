/*
 * Shows one ImposeTPL as a zoomable, pannable preview inside a titled pane with a dashed top
 * border and two zoom buttons. setImposeTPL reads the template's stream, parses it into a
 * Template, gives it to tplPane and fits the scale to the viewport. A null template or any load
 * failure shows an empty label and hides the buttons instead. The buttons and right-button or Ctrl
 * drags change tplPane's zoom scale, while left-button drags move the scroll viewport over
 * previewPane.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.components.ComponentTitledBorderPane;
import com.galvovex.elecroc.module.impostpl.TemplatePane;
import com.galvovex.elecroc.module.impostpl.sheetitems.Template;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ImposeTPLPreviewPane extends JPanel {
    private JButton zoomInButton = new JButton("+");
    private JButton zoomOutButton = new JButton("-");

    /**
     * tplPane is the only child of previewPane, and previewPane is the scroll pane's view only
     * while a template is shown.
     */
    private TemplatePane tplPane = new TemplatePane();
    private JPanel previewPane = new JPanel(new GridBagLayout());
    private JScrollPane scrollPane = new JScrollPane(previewPane);

    private ComponentTitledBorderPane previewTitlePane;

    public ImposeTPLPreviewPane() {
        super(new BorderLayout());

        String title =SystemParam.getInstance().getString("impos.p2.preview", "TPL Preview");
        Border previewTitledBorder = ControlUtil.createTopDashLineTitledBorder(title);
        JLabel titleLabel = new JLabel(title);

        JPanel titlePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        titlePane.add(zoomInButton);
        titlePane.add(zoomOutButton);
        zoomInButton.setMargin(new Insets(0, 0, 0, 0));
        zoomOutButton.setMargin(new Insets(0, 0, 0, 0));
        zoomInButton.setPreferredSize(new Dimension(20,20));
        zoomOutButton.setPreferredSize(new Dimension(20,20));
        zoomInButton.setFocusable(false);
        zoomOutButton.setFocusable(false);

        // titleLabel is never added to the UI; it only measures the title text, and that width
        // plus 10 is passed to ComponentTitledBorderPane.
        previewTitlePane = new ComponentTitledBorderPane(titlePane, scrollPane, previewTitledBorder,
                titleLabel.getPreferredSize().width + 10);

        tplPane.setTemplateNameVisible(false);
        previewPane.add(tplPane, new GridBagConstraints());
        previewPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        scrollPane.getViewport().setBackground(Color.WHITE);

        add(previewTitlePane, BorderLayout.CENTER);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        // Every layer is made non-opaque so whatever lies behind this panel shows through around
        // the template.
        this.setOpaque(false);
        titlePane.setOpaque(false);
        previewTitlePane.setOpaque(false);
        previewPane.setOpaque(false);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);

        // 添加缩放功能
        MouseInputListener mil = new MouseEventHandler();
        // One handler receives both press and drag events, so the anchor saved on press is there
        // for the drag that follows.
        previewPane.addMouseListener(mil);
        previewPane.addMouseMotionListener(mil);

        // 初始设置
        setImposeTPL(null);

        // Each click multiplies by 1.1 and the zoom-out button divides by 1.1, so one click of
        // each returns to the same scale unless a clamp applied, as in 0.5 to 0.55 and back to
        // 0.5.
        zoomInButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                float scale = tplPane.getZoomScale();
                float newScale = (float) (scale * 1.1);
                // The zoom range is 0.05 to 2.0, shared with the zoom-out button and drag zoom.
                // For example, 1.9 × 1.1 = 2.09 is clamped to 2.0.
                if(newScale > 2.0f) newScale = 2.0f;
                tplPane.setZoomScale(newScale);

                // revalidate lets the layout and scroll bars pick up any size change from the new
                // scale before the repaint.
                tplPane.revalidate();
                tplPane.repaint();
            }
        });

        zoomOutButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                float scale = tplPane.getZoomScale();
                float newScale = (float) (scale / 1.1);
                // For example, 0.054 / 1.1 is about 0.049, which is raised to 0.05.
                if(newScale < 0.05f) newScale = 0.05f;
                tplPane.setZoomScale(newScale);

                tplPane.revalidate();
                tplPane.repaint();
            }
        });
    }

    /**
     * This passes the scale straight through, with no 0.05 to 2.0 clamp and no revalidate or
     * repaint.
     */
    public void setZoomScale(float scale){
        tplPane.setZoomScale(scale);
    }

    /**
     * Each catch prints the trace and calls this method again with null, which always takes the
     * empty branch, so the recursion stops after one call.
     */
    public void setImposeTPL(ImposeTPL tpl) {
        if(tpl == null) {
            scrollPane.setViewportView(new JLabel());

            zoomInButton.setVisible(false);
            zoomOutButton.setVisible(false);
        } else {
            try {
                InputStream tplStream = tpl.getInputStream();
                Template tplModel = Template.readFromStream(tplStream, tpl.getName(), tpl.getPath());
                tplPane.setTemplate(tplModel);

                // The scale is fitted to the viewport's current size before the preview panel is
                // placed in it.
                autofit();
                scrollPane.setViewportView(previewPane);

                zoomInButton.setVisible(true);
                zoomOutButton.setVisible(true);
            } catch (IOException e) {
                e.printStackTrace();
                setImposeTPL(null);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                setImposeTPL(null);
            } catch (SAXException e) {
                e.printStackTrace();
                setImposeTPL(null);
            }
        }

        // Both branches end here, because either the viewport's view or the buttons' visibility
        // has changed.
        revalidate();
        repaint();
    }

    /**
     * Uses the viewport's size at the moment of the call; before the first layout that size is
     * 0×0, so the size passed on becomes -45×-45.
     */
    private void autofit() {
        Dimension vpSize = scrollPane.getViewport().getSize();
        Insets insets = previewPane.getInsets();

        // Removes the panel's border insets and 5 more pixels. With the 20-pixel empty border, a
        // 400×300 viewport gives 355×255.
        vpSize.width = vpSize.width - (insets.left + insets.right) - 5;
        vpSize.height = vpSize.height - (insets.top + insets.bottom) - 5;

        // The fitted scale replaces any earlier zoom, so a newly shown template always starts at
        // its fitted size.
        float scale = tplPane.calcSuitableScale(vpSize);
        tplPane.setZoomScale(scale);
        tplPane.revalidate();
        tplPane.repaint();
    }

    /**
     * Pressing sets the cursor and records where a drag starts; dragging zooms or pans from that
     * point; releasing restores the default cursor.
     */
    private class MouseEventHandler extends MouseInputAdapter {
        /**
         * Hold the press position and the scale at press time; drags are measured from them.
         */
        private Point anchor = null;
        private float startZoomScale;

        public void mousePressed(MouseEvent e) {
             // The anchor and start scale are taken again on every press, so each drag is measured
             // from its own starting point.
             anchor = e.getPoint();
             startZoomScale = tplPane.getZoomScale();

             // Left button without Ctrl shows the move cursor for panning. Right button or Ctrl
             // shows the resize cursor for zooming.
             if((e.getModifiers() &  MouseEvent.BUTTON1_MASK) != 0
                      && (e.getModifiers() &  MouseEvent.CTRL_MASK) == 0) {
                 previewPane.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
             } else if((e.getModifiers() &  MouseEvent.BUTTON3_MASK) != 0
                     || (e.getModifiers() &  MouseEvent.CTRL_MASK) != 0) {
                 previewPane.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
             }
        }

        public void mouseReleased(MouseEvent e) {
            previewPane.setCursor(Cursor.getDefaultCursor());
        }

        /**
         * Zoom is checked first, so a Ctrl+left drag zooms rather than pans, which matches the
         * resize cursor set on press.
         */
        public void mouseDragged(MouseEvent e) {
            // 缩放显示
            if((e.getModifiers() &  MouseEvent.BUTTON3_MASK) != 0
                || (e.getModifiers() &  MouseEvent.CTRL_MASK) != 0) {
                int dy = e.getY() - anchor.y;
                // Each pixel of vertical drag changes the scale by 0.001, measured from the scale
                // at press time rather than added step by step. For example, starting at 1.0, 100
                // pixels down gives 1.1 and 300 pixels up gives 0.7.
                float newZoomScale = (float) (startZoomScale + (dy/1000.0));
                if(newZoomScale < 0.05f) newZoomScale = 0.05f;
                else if(newZoomScale > 2.0f) newZoomScale = 2.0f;

                tplPane.setZoomScale(newZoomScale);

                tplPane.revalidate();
                tplPane.repaint();
            }
            // 移动画面
            else if((e.getModifiers() &  MouseEvent.BUTTON1_MASK) != 0) {
                // The viewport is found by walking up from previewPane, which the scroll pane
                // shows as its view while a template is displayed.
                JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, previewPane);
                Point p = viewport.getViewPosition();

                // The view moves opposite to the drag, so the content follows the pointer.
                p.translate(anchor.x - e.getX(), anchor.y - e.getY());

                // When the position is clamped at an edge, the anchor absorbs the overshoot.
                // Dragging back then moves the view at once instead of first undoing the excess;
                // the same holds at all four edges.
                if(p.x < 0) {
                    anchor.x -= p.x;
                    p.x = 0;
                }
                if(p.y < 0) {
                    anchor.y -= p.y;
                    p.y = 0;
                }

                // The largest valid position is the panel size minus the viewport size.
                int t = previewPane.getWidth() - viewport.getWidth();
                if(p.x > t) {
                    anchor.x -= p.x - t;
                    p.x = t;
                }

                t = previewPane.getHeight() - viewport.getHeight();
                if(p.y > t) {
                    anchor.y -= p.y - t;
                    p.y = t;
                }

                // Only the view position changes here; the panel's size and the zoom scale stay as
                // they are.
                viewport.setViewPosition(p);
            }
        }
    }
}
