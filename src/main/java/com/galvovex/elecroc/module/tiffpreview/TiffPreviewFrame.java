/*
 * Shows a dot-preview window for one TIFF preview session, with a color tree and a small thumbnail
 * stacked on the left and, on the right, either the thumbnail image view or the dot image view,
 * chosen by two toolbar toggles. The four views are registered as state-change listeners of each
 * other and of the frame, so an event from one reaches the rest, and the frame adjusts its toolbar
 * from the events it receives. Toolbar popup actions apply zoom, resolution and rotation to the
 * views directly. Once the window opens, a background thread polls the session and, when it
 * reports a change, rebuilds the session on the event thread and broadcasts it to the views.
 */
package com.galvovex.elecroc.module.tiffpreview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.CleanSplitPane;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.common.MouseZoomHandler;
import com.galvovex.common.PopupMenuAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * 菲林预览frame。
 */
public class TiffPreviewFrame extends JFrame implements StateChangeListener {

    private static final long SESSION_CHECK_INTERVAL = 15 * 1000;//每隔15秒检查一次tiff预览session是否有效。

    /**
     * Shared settings object, used for localized labels with an English fallback and for the
     * stored preview resolution.
     */
    private static SystemParam param = SystemParam.getInstance();

    /**
     * Read from the configuration once, when the class loads, and shared by every frame;
     * ChangeResolutionAction overwrites it, so frames opened later in the same run start at the
     * last chosen resolution. A value of 0 is shown as the default resolution.
     */
    private static int INITIAL_RESOLUTION = SystemParam.getInstance().getConfigData().getDotPreviewResolution();

    /**
     * Disposes every open dot-preview frame; frames that are not visible are skipped. Disposing
     * fires windowClosed, which releases each frame's views and makes its session-check loop exit.
     */
    public static void closeTiffPreviewFrames() {
        Frame frames[] = Frame.getFrames();
        for (Frame frame : frames) {
            if (frame instanceof TiffPreviewFrame && frame.isVisible()) {
                frame.dispose();
            }
        }
    }

    /**
     * Volatile because the session-check thread reads it while reCreateSession replaces it on the
     * event thread.
     */
    private volatile TiffPreviewSession session = null;

    private CleanSplitPane splitPane1;
    private CleanSplitPane splitPane2;

    private ColorTreeListView colorTreeListView;
    private SmallThumbImageView smallThumbView;
    private ThumbImageView thumbImageView;
    private DotImageView dotImageView;

    /**
     * The two scale buttons share one toolbar slot: showView keeps exactly one of them visible,
     * matching whichever view is on the right.
     */
    private JToolBar toolbar;
    private JButton thumbViewScaleButton = new JButton();
    private JButton dotViewScaleButton = new JButton();
    private JButton resolutionButton = new JButton(param.getString("word.resolution", "Resolution"));
    private JButton rotateButton = new JButton(param.getString("label.rotate", "Rotate"));
    private JToggleButton negativeButton = new JToggleButton(param.getString("output.p2.negative", "Negative"));
    private JToggleButton mirrorButton = new JToggleButton(param.getString("output.p2.mirror", "Mirror"));
    private JButton spotColorButton = new JButton(param.getString("label.spotcolor", "Spot Color"));
	private JButton lineColorBtn = new JButton(param.getString("word.colorofguideline","Color of Guideline"));
	private JButton clearLine = new JButton(param.getString("word.clearguideline","Clear All The Guideline"));
    private JToggleButton thumbViewButton = new JToggleButton(param.getString("tiffPreview.previewImage", "Preview Image"), true);
    private JToggleButton dotViewButton = new JToggleButton(param.getString("tiffPreview.dotImage", "Dot Image"), false);

    /**
     * Holds the listeners the frame notifies, currently the four views, which receive the new
     * session when it is rebuilt.
     */
    private EventListenerList listenerList = new EventListenerList();

    public TiffPreviewFrame(TiffPreviewSession session, List<String> colorNameList) {
        super(param.getString("tiffPreview.dotPreview2", "Dot preview - ") + session.getTiffName());
        setIconImage(ResourceLoader.getImage("/images/public/frame.png"));
        this.session = session;
        // With a null list the session's color composite is left as it is; the null still reaches
        // ColorTreeListView through initComponents.
        if (colorNameList != null) {
            session.setColorComposite(colorNameList);
        }
        initComponents(colorNameList);
        // The 800x600 size, centred, becomes the restored size once the window leaves the
        // maximized state set next.
        setSize(800, 600);
        setLocationRelativeTo(null);
        setExtendedState(Frame.MAXIMIZED_BOTH);
    }

    public TiffPreviewFrame(int jobID, int nodeID, String tiffName, String tiffPath, float resolution, List<String> colorNameList) {
        // Builds a new session from the job, node and TIFF details, then defers to the
        // session-based constructor.
        this(TiffPreviewSession.createTiffPreviewSession(jobID, nodeID, tiffName, tiffPath, resolution), colorNameList);
    }


    private void initComponents(List<String> colorNameList) {

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Views must exist before the toolbar buttons are built, because the zoom actions capture
        // the view references when they are constructed; built in the other order they would hold
        // null.
        initViews(colorNameList);
        initToolBarButtons();
        initToolBar();

        splitPane1 = new CleanSplitPane();
        splitPane2 = new CleanSplitPane();
        splitPane1.setDividerLocation(300);
        splitPane1.setDividerSize(5);
        splitPane1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        splitPane2.setDividerLocation(420);
        splitPane2.setDividerSize(5);
        splitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);

        splitPane1.setLeftComponent(splitPane2);
        // The dot view only fills the right pane until the window opens; windowOpened replaces it
        // with the thumbnail view, which matches thumbViewButton starting selected.
        splitPane1.setRightComponent(dotImageView);
        splitPane2.setTopComponent(colorTreeListView);
        splitPane2.setBottomComponent(smallThumbView);

        // Listeners are wired before the thumbnail starts loading, so the views and the frame are
        // connected before any loading work begins.
        initStateChangeListeners();
        thumbImageView.startLoadImage();

        add(toolbar, BorderLayout.NORTH);
        add(splitPane1, BorderLayout.CENTER);

        // Listeners are attached last, after every component they touch has been created.
        initToolBarButtonListeners();
    }

    private void initToolBarButtonListeners() {

        dotViewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Skips the swap when the requested view is already shown; the same check guards
                // the thumbnail toggle below.
                if (splitPane1.getRightComponent() != dotImageView) {
                    showView(dotImageView);
                }
            }
        });

        thumbViewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (splitPane1.getRightComponent() != thumbImageView) {
                    showView(thumbImageView);
                }
            }
        });

        negativeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The negative state is pushed to both large views, while the small thumbnail is
                // only repainted.
                thumbImageView.setNegative(negativeButton.isSelected());
                dotImageView.setNegative(negativeButton.isSelected());
                smallThumbView.repaint();
            }
        });

        mirrorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                thumbImageView.setMirror(mirrorButton.isSelected());
                smallThumbView.setMirror(mirrorButton.isSelected());
                dotImageView.setMirror(mirrorButton.isSelected());
            }
        });

        spotColorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                colorTreeListView.editSpotColor(null);
            }
        });
		
		lineColorBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window win = UIUtil.windowForEvent(e);
				// The chooser opens with white preselected; it returns null on cancel, in which
				// case the guide-line color stays as it was.
				Color color = JColorChooser.showDialog(win, param.getString(
						"tiffPreview.chooseColor", "选择参考线颜色"), Color.WHITE);
				if (color != null) {
					EditorGuideLine.setColor(color);
				}
				// Repaints even when the dialog was cancelled, which is harmless.
				dotImageView.repaint();
			}
		});
		
		clearLine.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				dotImageView.clearLines();
			}
		});

        // With DISPOSE_ON_CLOSE, closing the window or calling dispose leads to windowClosed,
        // which releases the three image views.
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                smallThumbView.dispose();
                thumbImageView.dispose();
                dotImageView.dispose();
            }

            public void windowOpened(WindowEvent e) {
                (new SessionCheckThread()).start();
                // The divider is set again here because the window now has its real maximized
                // size.
                splitPane1.setDividerLocation(300);
                splitPane1.setRightComponent(thumbImageView);
            }
        });
    }

    @SuppressWarnings("serial")
	private void initToolBarButtons() {
        // Each entry zooms the thumbnail view to a fixed scale; -1 is labelled as the whole image
        // rather than a percentage.
        PopupMenuAction thumbImgZoomScalePopupMenu = new PopupMenuAction(
                new Action[]{
                        new ChangeZoomScaleAction(thumbImageView, -1),
                        new ChangeZoomScaleAction(thumbImageView, 0.25f),
                        new ChangeZoomScaleAction(thumbImageView, 0.50f),
                        new ChangeZoomScaleAction(thumbImageView, 0.75f),
                        new ChangeZoomScaleAction(thumbImageView, 1.0f),
                        new ChangeZoomScaleAction(thumbImageView, 1.5f),
                        new ChangeZoomScaleAction(thumbImageView, 2.0f),
                        new ChangeZoomScaleAction(thumbImageView, 3.0f),
                        new ChangeZoomScaleAction(thumbImageView, 5.0f),
                        new ChangeZoomScaleAction(thumbImageView, 8.0f)
                }
        );
        // The dot view has no whole-image entry; its list begins at 50%.
        PopupMenuAction dotImgZoomScalePopupMenu = new PopupMenuAction(
                new Action[]{
                        new ChangeZoomScaleAction(dotImageView, 0.5f),
                        new ChangeZoomScaleAction(dotImageView, 0.751f),
                        new ChangeZoomScaleAction(dotImageView, 1.0f),
                        new ChangeZoomScaleAction(dotImageView, 1.5f),
                        new ChangeZoomScaleAction(dotImageView, 2.0f),
                        new ChangeZoomScaleAction(dotImageView, 3.0f),
                        new ChangeZoomScaleAction(dotImageView, 5.0f),
                        new ChangeZoomScaleAction(dotImageView, 8.0f)
                }
        );
        thumbViewScaleButton.setAction(thumbImgZoomScalePopupMenu);
        // Setting the action replaces the button text with the action's name, so the label is set
        // afterwards; it starts at 100% until the view reports its scale through an event of type
        // 11.
        thumbViewScaleButton.setText("100%");
        dotViewScaleButton.setAction(dotImgZoomScalePopupMenu);
        dotViewScaleButton.setText("100%");

        // 0 selects the default resolution; the others are DPI values passed straight to the
        // thumbnail view.
        PopupMenuAction resolutionPopupMenu = new PopupMenuAction(
                new Action[]{
                        new ChangeResolutionAction(0),
                        new ChangeResolutionAction(36),
                        new ChangeResolutionAction(72),
                        new ChangeResolutionAction(120),
                        new ChangeResolutionAction(144),
                        new ChangeResolutionAction(200),
                        new ChangeResolutionAction(300)
                }
        );
        resolutionButton.setAction(resolutionPopupMenu);
        // The label reflects the stored resolution, for example 144 gives "144 DPI" and 0 gives
        // the default-resolution label.
        if (INITIAL_RESOLUTION == 0) {
            resolutionButton.setText(param.getString("tiffPreview.defaultResolution", "Default Resolution"));
        } else {
            resolutionButton.setText(INITIAL_RESOLUTION + " DPI");
        }


        Action[] rotateBtnActions = new Action[]{
                new RotateAction(0),
                new RotateAction(90),
                new RotateAction(180),
                new RotateAction(270)
        };
        PopupMenuAction rotatePopupMenu = new PopupMenuAction(rotateBtnActions);
        rotateButton.setAction(rotatePopupMenu);
        // The rotate label starts as the name of the 0-degree entry.
        rotateButton.setText((String)rotateBtnActions[0].getValue(Action.NAME));

        // Grouping makes the two view toggles mutually exclusive, so selecting one in showView
        // deselects the other.
        ButtonGroup bg = new ButtonGroup();
        bg.add(thumbViewButton);
        bg.add(dotViewButton);

        negativeButton.setIcon(ResourceLoader.getImageIcon("/images/tiffpreview/negative24.png"));
        mirrorButton.setIcon(ResourceLoader.getImageIcon("/images/tiffpreview/mirror24.png"));
        spotColorButton.setIcon(ResourceLoader.getImageIcon("/images/tiffpreview/spot_color24.png"));
        lineColorBtn.setIcon(ResourceLoader.getImageIcon("/images/job/easiprint/color.png"));
        clearLine.setIcon(ResourceLoader.getImageIcon("/images/gangingplanjtp/del16.png"));
        thumbViewButton.setIcon(ResourceLoader.getImageIcon("/images/tiffpreview/thumbview24.png"));
        dotViewButton.setIcon(ResourceLoader.getImageIcon("/images/tiffpreview/dotview24.png"));
        thumbViewScaleButton.setIcon(ResourceLoader.getImageIcon("/images/tiffpreview/magnifier24.png"));
        dotViewScaleButton.setIcon(ResourceLoader.getImageIcon("/images/tiffpreview/magnifier24.png"));
        resolutionButton.setIcon(ResourceLoader.getImageIcon("/images/tiffpreview/resolution24.png"));
        rotateButton.setIcon(ResourceLoader.getImageIcon("/images/tiffpreview/rotate24.png"));
    }

    private void initViews(List<String> colorNameList) {
        smallThumbView = new SmallThumbImageView();
        thumbImageView = new ThumbImageView(session, INITIAL_RESOLUTION);
        colorTreeListView = new ColorTreeListView(session, colorNameList);
        dotImageView = new DotImageView(session);
    }

    private void initStateChangeListeners() {
        //ColorTreeListView
        colorTreeListView.addStateChangeListener(thumbImageView);
        colorTreeListView.addStateChangeListener(dotImageView);
        colorTreeListView.addStateChangeListener(smallThumbView);
        //DotImageView
        dotImageView.addStateChangeListener(thumbImageView);
        dotImageView.addStateChangeListener(smallThumbView);
        //SmallThumbImageView
        smallThumbView.addStateChangeListener(dotImageView);
        smallThumbView.addStateChangeListener(thumbImageView);
        //ThumbImageView
        thumbImageView.addStateChangeListener(dotImageView);
        thumbImageView.addStateChangeListener(smallThumbView);
        //TheFrame
        smallThumbView.addStateChangeListener(this);
        thumbImageView.addStateChangeListener(this);
        dotImageView.addStateChangeListener(this);
        colorTreeListView.addStateChangeListener(this);
        addStateChangeListener(colorTreeListView);
        addStateChangeListener(smallThumbView);
        addStateChangeListener(thumbImageView);
        addStateChangeListener(dotImageView);
    }

    private void initToolBar() {
        // Overrides addImpl so every button put on the toolbar, by any add call, has focus
        // painting turned off.
        toolbar = new JToolBar() {
            protected void addImpl(Component comp, Object constraints, int index) {
                if (comp instanceof AbstractButton) {
                    ((AbstractButton) comp).setFocusPainted(false);
                }
                super.addImpl(comp, constraints, index);
            }
        };
        toolbar.setRollover(true);
        ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle2");
        toolbar.add(thumbViewScaleButton);
        toolbar.add(dotViewScaleButton);
        toolbar.add(Box.createHorizontalStrut(5));
        toolbar.add(resolutionButton);
        toolbar.add(Box.createHorizontalStrut(5));
        toolbar.add(rotateButton);
        toolbar.add(Box.createHorizontalStrut(5));
        toolbar.add(negativeButton);
        toolbar.add(Box.createHorizontalStrut(5));
        toolbar.add(mirrorButton);
        toolbar.add(Box.createHorizontalStrut(5));
        toolbar.add(spotColorButton);
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(lineColorBtn);
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(clearLine);
        // The glue pushes the two view toggles to the right end of the toolbar.
        toolbar.add(Box.createHorizontalGlue());
        toolbar.add(thumbViewButton);
        toolbar.add(Box.createHorizontalStrut(5));
        toolbar.add(dotViewButton);
        // Hidden because the thumbnail view is the one shown first; showView toggles it from then
        // on.
        dotViewScaleButton.setVisible(false);
    }

    /**
     * Registers a listener for the events this frame fires, currently only the session replacement
     * in reCreateSession.
     */
    public void addStateChangeListener(StateChangeListener cl) {
        listenerList.add(StateChangeListener.class, cl);
    }

    public void removeStateChangeListener(StateChangeListener cl) {
        listenerList.remove(StateChangeListener.class, cl);
    }

    /**
     * Reacts to events by their type code. Type 0 carries the list of color names and enables or
     * disables most tools by whether it is empty; types 3 and 9 switch the right pane; types 4 and
     * 8 disable and enable the negative button; type 11 carries a zoom scale to show on the
     * matching scale button.
     */
    public void stateHasChanged(StateChangeEvent e) {
        if (e.getType() == 0) {
            List<String> colorNames = (List<String>) e.getNewStateObject();
            // An empty color list disables the zoom, resolution, rotate, negative, mirror and
            // spot-color buttons; the view toggles and guide-line buttons stay enabled.
            boolean b = colorNames.isEmpty();
            thumbViewScaleButton.setEnabled(!b);
            dotViewScaleButton.setEnabled(!b);
            resolutionButton.setEnabled(!b);
            rotateButton.setEnabled(!b);
            negativeButton.setEnabled(!b);
            mirrorButton.setEnabled(!b);
            spotColorButton.setEnabled(!b);
        } else if (e.getType() == 3) {
            showView(dotImageView);
        } else if (e.getType() == 9) {
            showView(thumbImageView);
            // Called after showView so the thumbnail view is already in the pane when the pointer
            // is moved.
            thumbImageView.moveMousePointerToAreaSelRect();
        } else if (e.getType() == 4) {
            negativeButton.setEnabled(false);
        } else if (e.getType() == 8) {
            negativeButton.setEnabled(true);
        } else if (e.getType() == 11) {
            float scale = (Float) e.getNewStateObject();
            String scaleString;
            // A positive scale is rounded to a percentage, for example 1.5 gives 150 + 0.5
            // truncated to 150, shown as "150%"; zero or negative, such as the -1 whole-image
            // entry, is shown as the whole-image label.
            if (scale > 0) {
                int n = (int) (scale * 100f + 0.5);
                scaleString = n + "%";
            } else {
                scaleString = param.getString("tiffPreview.wholeImage", "Whole Image");
            }
            // The source decides which of the two scale buttons is relabelled; events of type 11
            // from any other source change nothing.
            if (e.getSource() == thumbImageView) {
                thumbViewScaleButton.setText(scaleString);
            } else if (e.getSource() == dotImageView) {
                dotViewScaleButton.setText(scaleString);
            }
        }
    }

    /**
     * Builds a fresh session from the current session's job, node, TIFF name, path and resolution,
     * stores it, and fires an event of type 12 carrying it to the frame's listeners. Runs on the
     * event thread, posted by SessionCheckThread.
     */
    protected void reCreateSession() {
        TiffPreviewSession newSession = TiffPreviewSession.createTiffPreviewSession(session.getJobID(),
                session.getNodeID(), session.getTiffName(), session.getTiffPath(),
                session.getResolution());
        this.session = newSession;
        StateChangeEvent.fireStateChanged(listenerList, this, 12, newSession);
    }

    private void showView(Component view) {
        // Swapping the right component can move the divider, so its location is saved and restored
        // to keep the left pane width.
        int loc = splitPane1.getDividerLocation();
        splitPane1.setRightComponent(view);
        splitPane1.setDividerLocation(loc);
        if (view == thumbImageView) {
            thumbViewButton.setSelected(true);
            thumbViewScaleButton.setVisible(true);
            dotViewScaleButton.setVisible(false);
        } else {
            dotViewButton.setSelected(true);
            thumbViewScaleButton.setVisible(false);
            dotViewScaleButton.setVisible(true);
        }
    }


    /**
     * Popup entry that sets one zoom scale on one view; the name shows the scale as a rounded
     * percentage, for example 0.25 gives 25.5 truncated to "25%".
     */
    private class ChangeZoomScaleAction extends AbstractAction {

        private float scale;
        private MouseZoomHandler.Zoomable zoomable;

        public ChangeZoomScaleAction(MouseZoomHandler.Zoomable zoomable, float scale) {
            this.zoomable = zoomable;
            this.scale = scale;
            String name = null;
            if (scale == -1) {
                name = param.getString("tiffPreview.wholeImage", "Whole Image");
            } else {
                int n = (int) (scale * 100f + 0.5);
                name = n + "%";
            }
            putValue(NAME, name);
        }

        public void actionPerformed(ActionEvent e) {
            zoomable.setZoomScale(scale);
        }
    }

    /**
     * Popup entry for a preview resolution; 0 is labelled as the default resolution, any other
     * value as, for example, "72 DPI".
     */
    private class ChangeResolutionAction extends AbstractAction {
        private int resolution;

        public ChangeResolutionAction(int resolution) {
            this.resolution = resolution;
            String name = null;
            if (resolution == 0) {
                name = param.getString("tiffPreview.defaultResolution", "Default Resolution");
            } else {
                name = resolution + " DPI";
            }
            putValue(NAME, name);
        }

        public void actionPerformed(ActionEvent e) {
            // Updates the shared static value and writes it to the configuration, so the choice
            // carries over to frames opened later; only the thumbnail view is given the new
            // resolution.
            INITIAL_RESOLUTION = this.resolution;
            thumbImageView.setResolution(this.resolution);
            resolutionButton.setText((String) getValue(NAME));
            SystemParam.getInstance().getConfigData().setDotPreviewResolution(INITIAL_RESOLUTION);
        }
    }

    /**
     * Popup entry that sets an absolute rotation in degrees on all three image views, not a step
     * relative to the current angle.
     */
    private class RotateAction extends AbstractAction {
        private int rotate;

        public RotateAction(int rotate) {
            this.rotate = rotate;
            // The localized template's "{%}" placeholder is replaced by the degree value, so 90
            // puts "90" in its place; the English fallback has no placeholder and stays "Rotate".
            String name = param.getString("option.rotateDegree", "Rotate").replace("{%}", String.valueOf(rotate));
            putValue(NAME, name);
        }

        public void actionPerformed(ActionEvent e) {
            thumbImageView.setRotate(rotate);
            smallThumbView.setRotate(rotate);
            dotImageView.setRotate(rotate);
            rotateButton.setText((String)getValue(NAME));
        }
    }

    /**
     * Polls the session while the frame is visible, sleeping 15 seconds between checks; the loop
     * ends after the next sleep once the frame is disposed.
     */
    private class SessionCheckThread extends Thread {
        public void run() {
            while (isVisible()) {
                try {
                    sleep(SESSION_CHECK_INTERVAL);
                } catch (InterruptedException e) {
                }
                // checkSession runs on this background thread; only rebuilding the session is
                // posted to the event thread, since it changes state that the views use.
                boolean tiffInfoChanged = session.checkSession();
                if (tiffInfoChanged) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            reCreateSession();
                        }
                    });
                }
            }
        }
    }

}
