/*
 * Shows a signature's front and back images layered in a scrollable SigImagePane, with a toolbar
 * to pick a zoom level, mirror the back image horizontally or vertically, and set how opaque the
 * overlay is. The constructor builds the pane and scroll pane, then initTitleBar fills the toolbar
 * and applies the fit-to-size zoom, and only afterwards does regListeners wire the controls, so
 * the initial slider value fires no change event. Zoom state is shared through autofit and
 * adjustingZoomScale. Fit mode refits on every scroll pane resize until a fixed percentage is
 * chosen or the pane reports a zoom change.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.common.PopupMenuAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SignatureView extends JPanel {

    private static final long serialVersionUID = -1784782248853947134L;

    private SystemParam param = SystemParam.getInstance();

    private JToolBar toolbar = new JToolBar();

    private JButton scaleButton = new JButton();

    private ChangeZoomScaleAction defaultZoomScaleAction;

    private JToggleButton mirrorButton = new JToggleButton(param
            .getString("common.Mirror", "Mirror"));

    private JToggleButton verticalMirrorButton = new JToggleButton(param
            .getString("common.Mirror.vertical", "Vertical Mirror"));

    /**
     * Slider positions 0..100 map to an opacity of value/100, so the initial position of 50
     * matches the 0.5 held in opacity.
     */
    private JSlider transparencySlider = new JSlider(0, 100);

    private JScrollPane scrollPane;

    private SigImagePane imagePane;

    /**
     * 透明度。
     */
    private float opacity = 0.5f;

    /**
     * Raised while adjustZoomScale runs, so zoom events caused by the fit are not taken as an
     * outside zoom that would clear autofit.
     */
    private boolean adjustingZoomScale = false;

    /**
     * True while the view fits the image to the scroll pane; each resize then calls
     * adjustZoomScale.
     */
    protected boolean autofit = true;

    public SignatureView(String title, BufferedImage frontImg,
            BufferedImage backImg) {
        imagePane = new SigImagePane(frontImg, backImg);
        scrollPane = new JScrollPane(imagePane);
        scrollPane.setBorder(null);
        this.setLayout(new BorderLayout());
        this.add(toolbar, BorderLayout.NORTH);
        this.add(scrollPane, BorderLayout.CENTER);
        initTitleBar();
        regListeners();
    }

    private void initTitleBar() {
        scaleButton.setFocusPainted(false);
        // Scale -1 is the fit ("Suitable") entry; running it below with a null event turns on fit
        // mode and sets the button text before any listener exists.
        defaultZoomScaleAction = new ChangeZoomScaleAction(-1);

        // The menu offers fit first, then fixed zoom levels from 25% to 800%.
        PopupMenuAction thumbImgZoomScalePopupMenu = new PopupMenuAction(new Action[] {
                new ChangeZoomScaleAction(-1), new ChangeZoomScaleAction(0.25f),
                new ChangeZoomScaleAction(0.5f), new ChangeZoomScaleAction(0.75f),
                new ChangeZoomScaleAction(1f), new ChangeZoomScaleAction(2),
                new ChangeZoomScaleAction(3), new ChangeZoomScaleAction(5),
                new ChangeZoomScaleAction(8)});

        scaleButton.setAction(thumbImgZoomScalePopupMenu);
        defaultZoomScaleAction.actionPerformed(null);
        scaleButton.setIcon(ResourceLoader.getImageIcon("/images/mark/icon_lens.png"));
        mirrorButton.setIcon(ResourceLoader.getImageIcon("/images/tiffpreview/mirror24.png"));
        verticalMirrorButton.setIcon(ResourceLoader
                .getImageIcon("/images/tiffpreview/mirror_ver24.png"));
        mirrorButton.setSelected(true);
        transparencySlider.setValue(50);
        // Setting the preferred, minimum and maximum sizes to a width of 200 keeps the toolbar
        // from stretching or squeezing the slider; only the height comes from the look and feel.
        Dimension d = transparencySlider.getPreferredSize();
        transparencySlider.setPreferredSize(new Dimension(200, d.height));
        transparencySlider.setMinimumSize(new Dimension(200, d.height));
        transparencySlider.setMaximumSize(new Dimension(200, d.height));
        transparencySlider.setToolTipText(SystemParam.getInstance().getString("word.transparency2",
                "Transparency"));

        transparencySlider.setBorder(null);
        transparencySlider.setOpaque(false);

        toolbar.add(scaleButton);
        toolbar.add(Box.createHorizontalStrut(5));
        toolbar.add(mirrorButton);
        toolbar.add(Box.createHorizontalStrut(5));
        toolbar.add(verticalMirrorButton);
        toolbar.add(Box.createHorizontalStrut(20));
        toolbar.add(new JLabel(SystemParam.getInstance().getString("word.transparency1",
                "Transparency") +":"));
        toolbar.add(transparencySlider);

        ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle1");
    }

    private void regListeners() {

        imagePane.addStateChangeListener(new StateChangeListener() {
            public void stateHasChanged(StateChangeEvent e) {
                // Event type 11 carries the new zoom scale as a Float
                if (e.getType() == 11 && !adjustingZoomScale) {
                    // Adding 0.5 before truncating rounds to the nearest percent, e.g. 1.236 gives
                    // (int) 124.1 = 124, shown as "124%".
                    float scale = (Float) e.getNewStateObject();
                    if (scale > 0) {
                        int n = (int) (scale * 100 + 0.5);
                        String scaleString = n + "%";
                        // A zoom change from outside the toolbar ends fit mode, so later resizes
                        // keep this scale.
                        autofit = false;
                        scaleButton.setText(scaleString);
                    }
                }
            }
        });

        // The two mirror toggles exclude each other: selecting one clears the other, though both
        // may be off, and the pane's back image is then rebuilt from getBackImage.
        mirrorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (verticalMirrorButton.isSelected()) {
                    verticalMirrorButton.setSelected(false);
                }

                imagePane.setBackImage(getBackImage());
                imagePane.repaint();
            }
        });

        verticalMirrorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (mirrorButton.isSelected()) {
                    mirrorButton.setSelected(false);
                }

                imagePane.setBackImage(getBackImage());
                imagePane.repaint();
            }
        });

        transparencySlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {

                // Maps the 0..100 slider to an opacity from 0.0 to 1.0, e.g. 30 becomes 0.3.
                opacity = transparencySlider.getValue() / 100f;
                imagePane.setOpacity(opacity);
                imagePane.repaint();
            }
        });

        // Refits only in fit mode; after a fixed percentage is chosen, resizing leaves the scale
        // alone.
        scrollPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if (autofit) {
                    adjustZoomScale();
                }
            }
        });

    }

    /**
     * The horizontal mirror takes precedence over the vertical one; with neither toggle on, the
     * unmirrored back image is returned.
     */
    public BufferedImage getBackImage() {
        if (mirrorButton.isSelected()) {
            return imagePane.getMirrorHorImage();
        } else if (verticalMirrorButton.isSelected()) {
            return imagePane.getMirrorVerImage();
        } else {
            return imagePane.getOriginBackImage();
        }

    }

    /**
     * Menu action for one zoom level: a positive scale sets that fixed zoom, and any other value
     * (the menu uses -1) returns to fit mode.
     */
    private class ChangeZoomScaleAction extends AbstractAction {

        private static final long serialVersionUID = 3997144580541721387L;

        private float scale;

        public ChangeZoomScaleAction(float scale) {
            this.scale = scale;
            String name = null;

            // Only -1 gets the localized fit label; other values are labelled as rounded
            // percentages, e.g. 0.75 gives 75.5 truncated to "75%".
            if (scale == -1) {
                name = param.getString("word.Suitable", "Suitable");
            } else {
                int n = (int) (scale * 100 + 0.5);
                name = n + "%";
            }
            putValue(Action.NAME, name);
        }

        public void actionPerformed(ActionEvent e) {

            if (scale > 0) {
                autofit = false;
                imagePane.setZoomScale(scale);
                int n = (int) (scale * 100 + 0.5);
                scaleButton.setText(n + "%");
            } else {
                // Fit mode is switched on before adjustZoomScale, so that later resizes keep
                // refitting.
                autofit = true;
                adjustZoomScale();
                scaleButton.setText(param.getString("word.Suitable", "Suitable"));
            }
        }
    }

    /**
     * Fits the image into the scroll pane's inner area, which is its size minus its insets; for
     * example, 400x300 with 2-pixel insets leaves 396x296.
     */
    protected void adjustZoomScale() {
        adjustingZoomScale = true;

        Dimension size = scrollPane.getSize();
        Insets insets = scrollPane.getInsets();
        size.width -= insets.left + insets.right;
        size.height -= insets.top + insets.bottom;

        imagePane.autoFit(size);

        // A fit scale above 1 means the image is smaller than the view, so it is shown at actual
        // size instead of being enlarged.
        if (imagePane.getScale() > 1) {
            imagePane.setZoomScale(1f);
        }

        adjustingZoomScale = false;
    }

    /**
     * Cleanup is delegated to the image pane, which this view created.
     */
    public void dispose() {
        imagePane.dispose();
    }
}
