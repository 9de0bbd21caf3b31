/*
 * Builds the editor's scrollable page view. A scroll pane shows the horizontal page list in its
 * viewport, that list's ruler strip as the column header, and a vertical ruler tied to the
 * document's ruler guide line model as the row header. The top-left corner holds a percentage
 * label that also works as a zoom control: double-click, drag and wheel all write to the
 * designer's zoom model. Zoom values are integers where 1000 means 100%, and setScaleFactor turns
 * one into the label text and the rulers' scale. The constructor adds no children, so nothing
 * shows until updatePageComponents runs.
 */
package com.galvovex.elecroc.resource.pdfhandling.editor;

import com.galvovex.elecroc.common.components.VerRulerComponent;
import com.galvovex.elecroc.common.components.ZoomModel;
import com.galvovex.elecroc.resource.pdfhandling.IDesigner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class HorLayoutComponent extends JComponent {
    private static final long serialVersionUID = 4355293787910102607L;
    private JLabel percentageLabel = new JLabel(" ");

    private VerRulerComponent verticalRuler;
    private HorPageListComponent horPageListComponent = new HorPageListComponent();
    private JScrollPane scrollPane = new JScrollPane();

    /**
     * Last zoom value in thousandths, applied again after each rebuild; it starts at 1000, which
     * is 100%.
     */
    private int lastScaleFactor = 1000;
    
    private IDesigner designer;
    
    public HorLayoutComponent(IDesigner designer) {
        this.designer = designer;
        verticalRuler = new VerRulerComponent(designer.getFormatObject().getDocObject().getDocRulerGuideLineModel());
        
        setLayout(new BorderLayout());
    }
    
    /**
     * Size of the visible viewport area, not the full size of the page list.
     */
    public Dimension getContentSize() {
        return scrollPane.getViewport().getSize();
    }
    
    public VerRulerComponent getVerticalRuler() {
        return verticalRuler;
    }
    
    public HorPageListComponent getHorPageListComponent() {
        return horPageListComponent;
    }
    
    public void updatePageComponents(List<PageRenderComponent> pageComponents) {
        // Removes the scroll pane added by an earlier call before it is added again at the end of
        // this method.
        removeAll();

        horPageListComponent.updatePageComponents(pageComponents);

        scrollPane.setViewportView(horPageListComponent);
        scrollPane.setColumnHeaderView(horPageListComponent.getHorRulerListComponent());
        scrollPane.setRowHeaderView(verticalRuler);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        // The rulers are revalidated and repainted on every scroll step so they redraw for the new
        // scroll position.
        scrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                horPageListComponent.getHorRulerListComponent().revalidate();
                horPageListComponent.getHorRulerListComponent().repaint();
            }
        });
        scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                verticalRuler.revalidate();
                verticalRuler.repaint();
            }
        });

        JPanel panel = new JPanel(new BorderLayout());
        // Each rebuild creates a new label, so the mouse listeners below attach to that new label
        // only.
        percentageLabel = new JLabel(" ");
        percentageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        percentageLabel.setFont(new Font("Dialog", Font.PLAIN, 9));
        panel.add(percentageLabel, BorderLayout.CENTER);
        percentageLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double-click resets zoom to 1000, which is 100%.
                if(e.getClickCount() == 2) {
                    ZoomModel zoomModel = designer.getZoomModel();
                    if(zoomModel != null) {
                        zoomModel.setZoomFactor(1000);
                    }
                }
            }
        });
        // One-element array used as a mutable holder, because anonymous listeners may only capture
        // effectively final locals; the press listener records the start x and the drag listener
        // moves it forward.
        final int[] x = new int[1];
        percentageLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                x[0] = e.getX();
            }
        });
        percentageLabel.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                ZoomModel zoomModel = designer.getZoomModel();
                if(zoomModel != null) {
                    // Each pixel dragged changes zoom by 10, clamped to 100..5000; dragging 3 px
                    // right from 1000 gives diff -3 and zoom 1030.
                    int diff = x[0] - e.getX();
                    int zoomFactor = zoomModel.getZoomFactor();
                    zoomModel.setZoomFactor(Math.min(5000, Math.max(100, zoomFactor - diff * 10)));
                    x[0] = e.getX();
                }
            }
        });
        percentageLabel.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                ZoomModel zoomModel = designer.getZoomModel();
                if(zoomModel != null) {
                    int diff = e.getWheelRotation() * 100;
                    int zoomFactor = zoomModel.getZoomFactor();
                    int newZoomFactor = Math.min(5000, Math.max(100, zoomFactor + diff));
                    // The value is clamped first and then rounded down to a multiple of 100: at
                    // 1250, one notch up gives 1350, which is stored as 1300.
                    newZoomFactor = newZoomFactor / 100 * 100;
                    zoomModel.setZoomFactor(newZoomFactor);
                }
            }
        });

        scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, panel);

        add(scrollPane, BorderLayout.CENTER);
        
        // Applies the stored zoom again so the new label and the rebuilt rulers show the current
        // scale.
        setScaleFactor(lastScaleFactor);

        revalidate();
        repaint();
    }

    public void setScaleFactor(int sf) {
        lastScaleFactor = sf;
        // Integer division drops the tenths, so 1555 shows "155%" while the rulers get 1.555.
        percentageLabel.setText(String.valueOf(sf / 10) + "%");
        verticalRuler.setScaleFactor(sf / 1000.0d);
        horPageListComponent.setScaleFactor(sf / 1000.0d);
    }
 
    public JScrollPane getScrollPane() {
    	return this.scrollPane;
    }
}
