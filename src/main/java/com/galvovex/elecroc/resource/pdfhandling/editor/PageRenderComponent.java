/*
 * Wraps one page render panel in a page-sized frame. Its layout manager sizes the component to the
 * page plus its borders and places the panel inset by the left and top borders, all multiplied by
 * the panel's scale factor. Painting fills that area white with a light-gray outline. When guide
 * lines are enabled, it then draws each active guide line from the page and document ruler models
 * in magenta across the component. A listener on both models repaints on any guide line add,
 * removal, activation change or position change.
 */
package com.galvovex.elecroc.resource.pdfhandling.editor;

import com.galvovex.elecroc.common.components.GuideLine;
import com.galvovex.elecroc.common.components.GuideLineModel;
import com.galvovex.elecroc.common.components.GuideLineModelListener;
import com.galvovex.elecroc.common.components.PageDefinition;
import com.galvovex.elecroc.common.components.SystemSetting;
import com.galvovex.elecroc.common.util.DataUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.Scrollable;

public class PageRenderComponent extends JComponent implements Scrollable {
    private static final long serialVersionUID = 7440632859066199593L;
    private PageRenderPanel pagePanel;

    public PageRenderComponent(PageRenderPanel pagePanel) {
        this.pagePanel = pagePanel;
        setLayout(new PageLayoutManager());

        // The border goes on the inner panel, so it outlines the page content area inside the
        // margins.
        if (SystemSetting.getInstance().isDrawPageBorder()) {
            pagePanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        }
        add(pagePanel);

        GuideLineModelListener guideLineModelListener = new GuideLineModelListener() {
            // Cursor changes do not affect what this component paints, so they trigger no repaint.
            public void cursorChanged(double[] newCursors) {

            }

            public void guideLineAdded(GuideLine guideLine) {
                repaint();
            }

            public void guideLineRemoved(GuideLine guideLine) {
                repaint();
            }

            public void activationChanged(GuideLine guideLine) {
                repaint();
            }

            public void positionChanged(GuideLine guideLine, double oldPosition) {
                repaint();
            }
        };
        // The page ruler model is null-checked, while the document ruler model below is used
        // without a check.
        GuideLineModel lineModel = pagePanel.getPageRulerGuideLineModel();
        if (lineModel != null) {
            lineModel.addGuideLineModelListener(guideLineModelListener);
        }
        pagePanel.getDocRulerGuideLineModel().addGuideLineModelListener(guideLineModelListener);
    }

    public PageRenderPanel getPageRenderPanel() {
        return pagePanel;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        PageDefinition pd = pagePanel.getDoc().getPageDefinition();
        double scaleFactor = pagePanel.getScaleFactor();
        // Full page size including borders, scaled: a 595-wide page with 20-unit side borders at
        // scale 0.5 gives a width of 317.5.
        double width = (pd.getLeftBorder() + pd.getRightBorder() + pd.getPageSize().getWidth()) * scaleFactor;
        double height = (pd.getTopBorder() + pd.getBottomBorder() + pd.getPageSize().getHeight()) * scaleFactor;
        
        Graphics2D g2d = (Graphics2D) g;
                
        // Color and clip are saved because the same Graphics goes on to paint the border and
        // children; both are restored at the end.
        Color origColor = g2d.getColor();
        Shape origClip = g2d.getClip();
        
        //绘制边框范围
        g2d.clip(new Rectangle2D.Double(0, 0, width, height));
        // The clip set just above keeps the guide lines drawn below inside the page area.
        g2d.setColor(Color.WHITE);
        g2d.fill(new Rectangle2D.Double(0, 0, width, height));
        g2d.setColor(Color.LIGHT_GRAY);
        g2d.draw(new Rectangle2D.Double(0, 0, width, height));
        
        // Moves the origin to the panel's top-left so scaled guide positions are measured from
        // inside the borders; with a 30-unit top border at scale 1.5 the panel sits at y 45, and a
        // guide at 100 lands at y 195 in component space.
        g2d.translate(pagePanel.getLocation().getX(), pagePanel.getLocation().getY());

        //绘制guideLine
        if (SystemSetting.getInstance().isSupportGuideLine()) {
            g2d.setColor(Color.magenta);
            // Orientation 0 draws page ruler guides as horizontal lines and document ruler guides
            // as vertical lines; any other value swaps the two.
            if (pagePanel.getDoc().getOrientation() == 0) {
                GuideLineModel lineModel = pagePanel.getPageRulerGuideLineModel();
                if (lineModel != null) {
                    Set<GuideLine> guideLines = lineModel.getGuideLines();
                    for (GuideLine guideLine : guideLines) {
                        if (guideLine.isActive()) {
                            double y = guideLine.getPosition() * scaleFactor;
                            // Starting at minus the panel's x runs the line from the component's
                            // left edge, and the clip cuts it off at the page edge.
                            g2d.draw(new Line2D.Double(-1 * pagePanel.getLocation().getX(), y, getWidth(), y));
                        }
                    }
                }
                Set<GuideLine> guideLines = pagePanel.getDocRulerGuideLineModel().getGuideLines();
                for (GuideLine guideLine : guideLines) {
                    if (guideLine.isActive()) {
                        double x = guideLine.getPosition() * scaleFactor;
                        g2d.draw(new Line2D.Double(x, -1 * pagePanel.getLocation().getY(), x, getHeight()));
                    }
                }
            } else {
                Set<GuideLine> guideLines = pagePanel.getDoc().getDocRulerGuideLineModel().getGuideLines();
                for (GuideLine guideLine : guideLines) {
                    if (guideLine.isActive()) {
                        double y = guideLine.getPosition() * scaleFactor;
                        g2d.draw(new Line2D.Double(-1 * pagePanel.getLocation().getX(), y, getWidth(), y));
                    }
                }
                GuideLineModel lineModel = pagePanel.getPageRulerGuideLineModel();
                if (lineModel != null) {
                    guideLines = lineModel.getGuideLines();
                    for (GuideLine guideLine : guideLines) {
                        if (guideLine.isActive()) {
                            double x = guideLine.getPosition() * scaleFactor;
                            g2d.draw(new Line2D.Double(x, -1 * pagePanel.getLocation().getY(), x, getHeight()));
                        }
                    }
                }
            }

        }

        // Undoes the translation so later painting on this Graphics uses the original origin.
        g2d.translate(-1 * pagePanel.getLocation().getX(), -1 * pagePanel.getLocation().getY());

        g2d.setColor(origColor);
        g2d.setClip(origClip);
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect,
                                          int orientation,
                                          int direction) {
        // Unit and block scrolling are both a fixed 10 px, whatever the size of the visible area.
        return 10;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect,
                                           int orientation,
                                           int direction) {
        return 10;
    }

    /**
     * Not tracking the viewport keeps the page at its scaled size.
     */
    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    /**
     * Lays out only the single page panel, reached through the outer field, so adding and removing
     * need no bookkeeping.
     */
    private class PageLayoutManager implements LayoutManager {
        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension preferredLayoutSize(Container parent) {
            return calculateSize(parent);
        }

        public Dimension minimumLayoutSize(Container parent) {
            // Minimum equals preferred, so a parent layout that respects minimum sizes will not
            // shrink the page below its scaled size.
            return calculateSize(parent);
        }

        private Dimension calculateSize(Container parent) {
            PageDefinition pd = pagePanel.getDoc().getPageDefinition();
            double scaleFactor = pagePanel.getScaleFactor();
            return new Dimension(DataUtil.doubleToInt((pd.getLeftBorder() + pd.getRightBorder() + pd.getPageSize().getWidth()) * scaleFactor),
                    DataUtil.doubleToInt((pd.getTopBorder() + pd.getBottomBorder() + pd.getPageSize().getHeight()) * scaleFactor));
        }

        public void layoutContainer(Container parent) {
            PageDefinition pd = pagePanel.getDoc().getPageDefinition();
            double scaleFactor = pagePanel.getScaleFactor();
            // The panel is inset by the scaled left and top borders and sized to the scaled page
            // without borders, leaving the margins as the white area painted around it.
            pagePanel.setBounds(DataUtil.doubleToInt(pd.getLeftBorder() * scaleFactor),
                    DataUtil.doubleToInt(pd.getTopBorder() * scaleFactor),
                    DataUtil.doubleToInt(pd.getPageSize().getWidth() * scaleFactor),
                    DataUtil.doubleToInt(pd.getPageSize().getHeight() * scaleFactor));
        }
    }
}
