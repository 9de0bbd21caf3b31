/*
 * Builds the Swing panels of an image-parameter dialog. creatComp maps an integer pane code to a
 * private builder, which creates the labels, combos, spinners, check boxes and fields, wires their
 * listeners and registers each control in the shared FactoryManager under a string key. Other
 * code, and some listeners in this class, then find controls by those keys, such as the negative
 * check box and the NumberParams table. The zoom spinners, offset fields, mirror and negative
 * boxes and output radio buttons are instance fields, so every pane built from them shares one set
 * of objects. One builder reads fields that another builder fills in, so the order of creatComp
 * calls matters.
 */
package com.galvovex.elecroc.jtp.factory;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComboPreview;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JDoubleSpinner;
import com.galvovex.elecroc.common.util.FrameUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.common.widget.field.FilterArea;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.UnitField;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;
import com.galvovex.elecroc.jtp.factory.number.NumberEntry;
import com.galvovex.elecroc.jtp.factory.number.NumberTableModel;
import com.galvovex.elecroc.jtp.factory.specialColor.SpecialColorDialog;
import com.galvovex.elecroc.jtp.factory.specialColor.SpecialColorTable;
import com.galvovex.elecroc.jtp.factory.util.MutexButtonGroup;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;


/**
 * Each instance is tied to the FactoryManager passed to its constructor: it hands itself to that
 * manager, and every builder registers its controls back into it. Every method creates or changes
 * Swing components, which Swing requires to happen on the event dispatch thread.
 */
public class GraphicsFactory {
    /**
     * Pane type codes accepted by creatComp; any other value makes creatComp return null.
     * OUTPUT_PANE and OUTPUT_PANE_SPEC build the same offset pane, the second with its back-side
     * group hidden.
     */
    public static final int COLORMODE_PANE = 401;
    public static final int ZOOM_PANE = 402;
    public static final int ROTE_PANE = 403;
    public static final int OUTPUT_PANE = 404;
    public static final int GRAPHICSADJUST_PANE = 405;
    public static final int MIRROR_PANE = 406;
    public static final int OUTPUTMODE_PANE = 407;
    public static final int OUTMODEDIMENSION_PANE = 408;
    public static final int HALFTLEV_PANE = 409;
    public static final int DOTSHAPE_PANE = 410;
    public static final int ROTATE_PANE = 411;
    public static final int LATTICE_PANE = 412;
    public static final int ZOOM_PANE2 = 413;
    public static final int ANGLE_PANE = 414;
    public static final int COMMENT_PANE = 415;
    public static final int DOTSHAPE_PANE2 = 416;
    public static final int OUTPUT = 417;
    public static final int OUTPUT_PANE_SPEC = 418;
    /**
     * Keys under which the builders register controls in the FactoryManager. The builders pass the
     * same text as string literals rather than these constants, so renaming a key means changing
     * both the constant and the literal.
     */
    public static final String IMAGE_ColorModel = "IMAGE_ColorModel";
    public static final String IMAGE_ColorModelLabel = "IMAGE_ColorModelLabel";
    public static final String IMAGE_CyanModel = "IMAGE_CyanModel";
    public static final String IMAGE_MagentaModel = "IMAGE_MagentaModel";
    public static final String IMAGE_YellowModel = "IMAGE_YellowModel";
    public static final String IMAGE_BlackModel = "IMAGE_BlackModel";
    public static final String IMAGE_SpecialColorProcessing = "IMAGE_SpecialColorProcessing";
    public static final String IMAGE_SpecialColorSetting = "IMAGE_SpecialColorSetting";
    public static final String IMAGE_SpecialColorParams = "IMAGE_SpecialColorParams";
    public static final String IMAGE_CheckPanel = "IMAGE_CheckPanel";
    public static final String IMAGE_RoteAngle = "IMAGE_RoteAngle";
    public static final String IMAGE_RoteAngleLabel = "IMAGE_RoteAngleLabel";
    public static final String IMAGE_CAngle = "IMAGE_CAngle";
    public static final String IMAGE_MAngle = "IMAGE_MAngle";
    public static final String IMAGE_YAngle = "IMAGE_YAngle";
    public static final String IMAGE_KAngle = "IMAGE_KAngle";
    public static final String IMAGE_Comment = "IMAGE_Comment";
    public static final String IMAGE_MirrorEnable = "IMAGE_MirrorEnable";
    public static final String IMAGE_NegativeEnable = "IMAGE_NegativeEnable";
    public static final String IMAGE_BitEnable = "IMAGE_BitEnable";
    public static final String IMAGE_BitEnableLabel = "IMAGE_BitEnableLabel";
    public static final String IMAGE_BitEnableOne = "IMAGE_BitEnableOne";
    public static final String IMAGE_BitEnableTwo = "IMAGE_BitEnableTwo";
    public static final String IMAGE_ZoomX = "IMAGE_ZoomX";
    public static final String IMAGE_ZoomY = "IMAGE_ZoomY";
    public static final String IMAGE_ZoomToPaper = "IMAGE_ZoomToPaper";
    public static final String IMAGE_FrontPanel = "IMAGE_FrontPanel";
    public static final String IMAGE_FrontZoomX = "IMAGE_FrontZoomX";
    public static final String IMAGE_FrontZoomY = "IMAGE_FrontZoomY";
    public static final String IMAGE_BackPanel = "IMAGE_BackPanel";
    public static final String IMAGE_BackZoomX = "IMAGE_BackZoomX";
    public static final String IMAGE_BackZoomY = "IMAGE_BackZoomY";
    public static final String IMAGE_ObverseVertical = "IMAGE_ObverseVertical";
    public static final String IMAGE_ObverseHorizontal = "IMAGE_ObverseHorizontal";
    public static final String IMAGE_InverseHorizontal = "IMAGE_InverseHorizontal";
    public static final String IMAGE_InverseVertical = "IMAGE_InverseVertical";
    public static final String IMAGE_OutputMode = "IMAGE_OutputMode";
    public static final String IMAGE_OutModeWdith = "IMAGE_OutModeWdith";
    public static final String IMAGE_OutModeHeight = "IMAGE_OutModeHeight";
    public static final String IMAGE_HalftoneLevels = "IMAGE_HalftoneLevels";
    public static final String IMAGE_Dotshape = "IMAGE_Dotshape";
    public static final String IMAGE_DotshapeLabel = "IMAGE_DotshapeLabel";
    public static final String IMAGE_Dotshape2 = "IMAGE_Dotshape2";
    public static final String IMAGE_DotshapeLabel2 = "IMAGE_DotshapeLabel2";
    public static final String IMAGE_DoubleColorOffset = "IMAGE_DoubleColorOffset";
    /**
     * OUTPUT_SET is the key of the output-method radio group built by creatOutPutMethodPane.
     */
    public static final String OUTPUT_SET = "OUTPUT_SET";
    public static final String RIP_SET = "RIP_SET";
    /**
     * Both fields hold the same SystemParam singleton. strLoader supplies localized resource
     * strings and the locale check, and systemParam supplies the measurement unit label.
     */
    private SystemParam strLoader = SystemParam.getInstance();
    private SystemParam systemParam = SystemParam.getInstance();
    /**
     * Shared by creatZoomPane and creatZoomPane2, which both set its text and add it to their
     * panel. A Swing component has only one parent, so if both panes are built it ends up in
     * whichever was built last.
     */
    private JCheckBox zoomCheck = new JCheckBox();
    /**
     * Offset fields for creatOutPutPane. horField and verField go to the back-side group and
     * horField1 and verField1 to the front-side group. Because they are fields, OUTPUT_PANE and
     * OUTPUT_PANE_SPEC place the same four objects.
     */
    private FloatField horField = new FloatField(-500f, 500f, 0f);
    private FloatField verField = new FloatField(-500f, 500f, 0f);
    private FloatField verField1 = new FloatField(-500f, 500f, 0f);
    private FloatField horField1 = new FloatField(-500f, 500f, 0f);
    /**
     * Assigned by creatGraphicsAdjustPane and read by setGraphicsPreview; creatRotePane and
     * creatRotatePane use their own local combos instead.
     */
    private JComboBox roteAngleCombo;
    /**
     * Assigned by creatMirrorPane and read by setGraphicsPreview, so both are null until the
     * mirror pane has been built.
     */
    private JCheckBox mirrorCheck;
    private JCheckBox negativeCheck;
    private JCheckBox ripCheck = new JCheckBox(strLoader.getResourceString("indigo.rip"), true);
    /**
     * Output-method radio buttons, with TIFF selected from the start; creatOutPutMethodPane adds
     * both to btgButtonGroup.
     */
    private JRadioButton outputRtn = new JRadioButton("TIFF", true);
    private JRadioButton prinRtn = new JRadioButton(strLoader.getResourceString("basic.print"));
    MutexButtonGroup btgButtonGroup = new MutexButtonGroup();
    /**
     * Assigned by creatLatticePane; neither button is selected when created.
     */
    private JRadioButton oneBitCheck;
    private JRadioButton twoBitCheck;
    /**
     * Zoom spinners that creatZoomPane and creatZoomPane2 set to 100. x/ySpinner belong to the
     * single zoom pane and the front and back pairs to the two-sided one. setZoomScope changes the
     * bounds of all six together.
     */
    private JDoubleSpinner xSpinner = new JDoubleSpinner(100d, 10d, 1000d, 1d, 4, 2);
    private JDoubleSpinner ySpinner = new JDoubleSpinner(100d, 10d, 1000d, 1d, 4, 2);
    private JDoubleSpinner xFrontSpinner = new JDoubleSpinner(100d, 10d, 1000d, 1d, 4, 1);
    private JDoubleSpinner yFrontSpinner = new JDoubleSpinner(100d, 10d, 1000d, 1d, 4, 1);
    private JDoubleSpinner xBackSpinner = new JDoubleSpinner(100d, 10d, 1000d, 1d, 4, 1);
    private JDoubleSpinner yBackSpinner = new JDoubleSpinner(100d, 10d, 1000d, 1d, 4, 1);
    /**
     * Folder prefix for preview images; setGraphicsPreview appends a file name derived from the
     * current rotation, mirror and negative settings.
     */
    private String GraphicsImg_Path = "/images/device/graphics/";
    /**
     * Created by creatGraphicsAdjustPane; setGraphicsPreview changes its background and the vector
     * it displays.
     */
    private ComboPreview previewPanel;
    /**
     * Registered by creatColorModePane under IMAGE_DoubleColorOffset.
     */
    private JTextField doubleColorOffsetText = new JTextField();
    /**
     * Registry that every builder writes into and several listeners read from; set once in the
     * constructor.
     */
    private FactoryManager factoryManager;

    public void setNeedLightInks(boolean needLightInks) {
        this.needLightInks = needLightInks;
    }

    private boolean needLightInks = false;

    /**
     * Registers this factory with the manager at once, so the manager holds a back reference
     * before any pane is built.
     */
    public GraphicsFactory(FactoryManager factoryManager) {
        this.factoryManager = factoryManager;
        factoryManager.setGraphicFactory(this);
    }

    /**
     * Delegates to the one-argument constructor, which does all the setup; the view argument is
     * not stored.
     */
    public GraphicsFactory(JtpParamView parent, FactoryManager factoryManager) {
        this(factoryManager);

    }

    /**
     * Returns a newly built panel for the pane code, or null for an unknown code. Each call
     * creates fresh components, apart from the shared fields, and registers them again under the
     * same keys. hasBorder is passed only to the builders that take it. OUTPUT_PANE passes true
     * and OUTPUT_PANE_SPEC passes false as the second argument, which decides whether the
     * back-side offset group is visible.
     */
    public JComponent creatComp(int type, boolean hasBorder) {
        JComponent panel = null;
        switch (type) {

            case COLORMODE_PANE:
                panel = creatColorModePane(hasBorder);
                break;
            case ZOOM_PANE:
                panel = creatZoomPane(hasBorder);
                break;
            case ROTE_PANE:
                panel = creatRotePane(hasBorder);
                break;
            case OUTPUT_PANE:
                panel = creatOutPutPane(hasBorder, true);
                break;
            case GRAPHICSADJUST_PANE:
                panel = creatGraphicsAdjustPane(hasBorder);
                break;
            case MIRROR_PANE:
                panel = creatMirrorPane(hasBorder);
                break;
            case OUTPUTMODE_PANE:
                panel = creatOutputModePane();
                break;
            case OUTMODEDIMENSION_PANE:
                panel = creatOutModeDimension();
                break;
            case HALFTLEV_PANE:
                panel = creathalftLevPane();
                break;
            case DOTSHAPE_PANE:
                panel = creatDotShapePane(hasBorder);
                break;
            case ROTATE_PANE:
                panel = creatRotatePane(hasBorder);
                break;
            case LATTICE_PANE:
                panel = creatLatticePane(hasBorder);
                break;
            case ZOOM_PANE2:
                panel = creatZoomPane2(hasBorder);
                break;
            case ANGLE_PANE:
                panel = creatAnglePane(hasBorder);
                break;
            case COMMENT_PANE:
                panel = creatCommentPane(hasBorder);
                break;
            case DOTSHAPE_PANE2:
                panel = creatDotShapePane2();
                break;
            case OUTPUT:
                panel = creatOutPutMethodPane(hasBorder);
                break;
            case OUTPUT_PANE_SPEC:
                panel = creatOutPutPane(hasBorder, false);
                break;
        }
        return panel;
    }

    /**
     * Applies the same bounds to all six zoom spinners; for example, setZoomScope(25, 400) gives
     * every spinner the range 25 to 400. It only calls setMin and setMax and sets no values
     * itself.
     */
    public void setZoomScope(int min, int max) {
        xSpinner.setMin(min);
        xSpinner.setMax(max);
        ySpinner.setMin(min);
        ySpinner.setMax(max);
        xFrontSpinner.setMin(min);
        xFrontSpinner.setMax(max);
        yFrontSpinner.setMin(min);
        yFrontSpinner.setMax(max);
        xBackSpinner.setMin(min);
        xBackSpinner.setMax(max);
        yBackSpinner.setMin(min);
        yBackSpinner.setMax(max);
    }

    /**
     * Index of the color-list entry that was last accepted. The listeners in creatColorModePane
     * update it, and a rejected selection is rolled back to it.
     */
    private int colorIndex = 0;

    /**
     * Builds the color-mode pane: a color-list combo plus an option row whose visible controls
     * depend on the chosen entry and the device name. The CMYK, light-ink and special-color
     * controls all start hidden, and only the combo's item listener shows them, so none is visible
     * until a selection event fires. The special-color table is created here and passed to every
     * dialog opened from the settings button.
     */
    private JComponent creatColorModePane(boolean hasBorder) {
        String cyanDisc = strLoader.getResourceString("graphic.cyan");
        String magentaDisc = strLoader.getResourceString("graphic.magenta");
        String yellowDisc = strLoader.getResourceString("graphic.yellow");
        String blackDisc = strLoader.getResourceString("graphic.black");
        String specialColorProcessingDisc = strLoader.getResourceString("graphic.specialColorProcessing");
        String specialColorSettingDisc = strLoader.getResourceString("graphic.specialColorSetting");
        String lightInkDisc = strLoader.getResourceString("advanced.lightInks");
        // The four channel boxes start checked, so the at-least-one rule enforced below holds from
        // the start.
        final JCheckBox CCheck = new JCheckBox(cyanDisc, true);
        final JCheckBox MCheck = new JCheckBox(magentaDisc, true);
        final JCheckBox YCheck = new JCheckBox(yellowDisc, true);
        final JCheckBox KCheck = new JCheckBox(blackDisc, true);
        final JCheckBox LightInkCheck = new JCheckBox(lightInkDisc);
        final JCheckBox specialColorProcessingCheck = new JCheckBox(specialColorProcessingDisc);
        final JButton specialColorSettingButton = new JButton(specialColorSettingDisc);
        // One table per built pane. The same instance goes to every SpecialColorDialog opened from
        // the button and is registered as IMAGE_SpecialColorParams.
        final SpecialColorTable specialColorTable = new SpecialColorTable();
        CCheck.setVisible(false);
        MCheck.setVisible(false);
        YCheck.setVisible(false);
        KCheck.setVisible(false);
        LightInkCheck.setVisible(false);
        specialColorProcessingCheck.setVisible(false);
        specialColorSettingButton.setVisible(false);
        // Starts disabled as well as hidden; the visibility logic below only changes visibility,
        // and nothing in this class enables the button.
        specialColorSettingButton.setEnabled(false);
        // at least one of the C/M/Y/K channels must stay selected
        CCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Runs on both check and uncheck. When C has just been cleared while M, Y and K
                // are also clear, C is checked again, which fires this listener once more with no
                // further effect. Example: with only C checked, clicking C leaves it checked.
                if (!(MCheck.isSelected() || YCheck.isSelected() || KCheck.isSelected())) {
                    CCheck.setSelected(true);
                }
            }
        });
        // Same rule for magenta; the four channel listeners differ only in which box they restore
        // and which three they test.
        MCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (!(CCheck.isSelected() || YCheck.isSelected() || KCheck.isSelected())) {
                    MCheck.setSelected(true);
                }
            }
        });
        YCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (!(CCheck.isSelected() || MCheck.isSelected() || KCheck.isSelected())) {
                    YCheck.setSelected(true);
                }
            }
        });
        KCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (!(CCheck.isSelected() || MCheck.isSelected() || YCheck.isSelected())) {
                    KCheck.setSelected(true);
                }
            }
        });
        specialColorSettingButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Each click creates a new dialog from the root frame, the flag true, this pane's
                // table and the current device name, centres it over the root frame, then shows it
                // and brings it to the front.
                SpecialColorDialog specialColorDialog = new SpecialColorDialog(UIUtil.getRootFrame(), true, specialColorTable, factoryManager.getDeviceName());
                FrameUtil.centerWindow(UIUtil.getRootFrame(), specialColorDialog);
                specialColorDialog.setVisible(true);
                specialColorDialog.toFront();
            }
        });
        JPanel colorModePane = new JPanel();
        JLabel colorListLabel = new JLabel();
        // The ParamCombo is created with no items in this method and is also registered through
        // putParamCombo at the end.
        final ParamCombo colorListCombo = new ParamCombo();
        colorListLabel.setToolTipText("");
        String colorListDisc = strLoader.getResourceString("graphic.colorList");
        colorListLabel.setText(colorListDisc);
        // remember the current selection so it can be restored if a change is rejected
        colorListCombo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                if (factoryManager.isInitEnd()) {
                    colorIndex = colorListCombo.getSelectedIndex();
                }
            }
        });
        // The combo's first child component gets the same listener, so the index is also recorded
        // when the pointer enters that child directly. Both listeners record only once
        // factoryManager.isInitEnd() is true.
        colorListCombo.getComponent(0).addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                if (factoryManager.isInitEnd()) {
                    colorIndex = colorListCombo.getSelectedIndex();
                }
            }
        });
        colorListCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events are handled; the DESELECTED event that a change fires for
                // the old entry is ignored.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // The rule check runs only after initialisation has ended. Before that, the
                    // negative-box and visibility updates below still run.
                    if (factoryManager.isInitEnd()) {
                        boolean notBlack = false;
                        // Looks up the table registered as NumberParams and scans its rows for the
                        // first entry whose NumColor is not equal to Color.black. A model of any
                        // other type leaves notBlack false, and the scan stops at the first
                        // non-black row.
                        JTable table = (JTable) factoryManager.getComponent("NumberParams");
                        TableModel model = table.getModel();
                        if (model instanceof NumberTableModel) {
                            NumberTableModel numberModel = (NumberTableModel) model;
                            Vector data = numberModel.getData();
                            int size = numberModel.getRowCount();

                            for (int i = 0; i < size; i++) {
                                NumberEntry entry = (NumberEntry) data.elementAt(i);
                                if (!entry.NumColor.equals(Color.black)) {
                                    notBlack = true;
                                    break;
                                }
                            }
                        }
                        // Entry 0 is refused while any numbering entry is non-black: an error
                        // dialog appears, the combo is set back to colorIndex, and the rest of the
                        // handler is skipped. Example: rows colored black and red, previous index
                        // 2, user picks 0, so the error is shown and the index returns to 2. That
                        // setSelectedIndex fires a new SELECTED event, which runs this handler
                        // again for index 2.
                        if (colorListCombo.getSelectedIndex() == 0 && notBlack) {
                            String title = strLoader.getResourceString("message.warn");
                            String mess = strLoader.getResourceString("graphic.colorListSelectError");
                            JOptionPane.showMessageDialog(null, mess, title, JOptionPane.ERROR_MESSAGE);
                            colorListCombo.setSelectedIndex(colorIndex);
                            return;
                        }
                        // An accepted selection becomes the new rollback point.
                        colorIndex = colorListCombo.getSelectedIndex();

                    }

                    // The negative box lives in the mirror pane, so it is looked up by key; if
                    // that pane was not built, the lookup returns null and this step is skipped.
                    // Only entry 0 allows a negative, and any other entry clears and disables it.
                    JCheckBox negativeCheck = (JCheckBox) factoryManager.getComponent("IMAGE_NegativeEnable");
                    if (negativeCheck != null) {
                        if (colorListCombo.getSelectedIndex() == 0) {
                            negativeCheck.setEnabled(true);
                        } else {
                            negativeCheck.setSelected(false);
                            negativeCheck.setEnabled(false);
                        }
                    }

                    // The device-name test comes first, so for one specific device name the
                    // special-color controls show whatever entry is picked, and the channel and
                    // light-ink boxes are hidden without being cleared. Otherwise the entry text
                    // is compared case-insensitively with the localized custom and color strings:
                    // custom shows the four channel boxes, and color shows light ink and special
                    // color only for five listed device names. Every other case hides everything
                    // and clears the light-ink and special-color boxes.
                    String name = colorListCombo.getSelectedItem().toString();
                    final String deviceName = factoryManager.getDeviceName();
                    if (deviceName.equalsIgnoreCase("L1400")) {
                        CCheck.setVisible(false);
                        MCheck.setVisible(false);
                        YCheck.setVisible(false);
                        KCheck.setVisible(false);
                        LightInkCheck.setVisible(false);
                        specialColorProcessingCheck.setVisible(true);
                        specialColorSettingButton.setVisible(true);
                    } else if (name.equalsIgnoreCase(strLoader.getResourceString("graphic.custom"))) {
                        CCheck.setVisible(true);
                        MCheck.setVisible(true);
                        YCheck.setVisible(true);
                        KCheck.setVisible(true);
                        LightInkCheck.setVisible(false);
                        LightInkCheck.setSelected(false);
                        specialColorProcessingCheck.setVisible(false);
                        specialColorProcessingCheck.setSelected(false);
                        specialColorSettingButton.setVisible(false);
                    } else if (name.equalsIgnoreCase(strLoader.getResourceString("graphic.color"))) {
                        if (!deviceName.equalsIgnoreCase("C3500") && !deviceName.equalsIgnoreCase("C5500") && !deviceName.equalsIgnoreCase("C5000") && !deviceName.equalsIgnoreCase("C3050") && !deviceName.equalsIgnoreCase("C3550")) {
                            CCheck.setVisible(false);
                            MCheck.setVisible(false);
                            YCheck.setVisible(false);
                            KCheck.setVisible(false);
                            LightInkCheck.setVisible(false);
                            LightInkCheck.setSelected(false);
                            specialColorProcessingCheck.setVisible(false);
                            specialColorProcessingCheck.setSelected(false);
                            specialColorSettingButton.setVisible(false);
                        } else {
                            CCheck.setVisible(false);
                            MCheck.setVisible(false);
                            YCheck.setVisible(false);
                            KCheck.setVisible(false);
                            LightInkCheck.setVisible(true);
                            specialColorProcessingCheck.setVisible(true);
                            specialColorSettingButton.setVisible(true);
                        }
                    } else {
                        CCheck.setVisible(false);
                        MCheck.setVisible(false);
                        YCheck.setVisible(false);
                        KCheck.setVisible(false);
                        LightInkCheck.setVisible(false);
                        LightInkCheck.setSelected(false);
                        specialColorProcessingCheck.setVisible(false);
                        specialColorProcessingCheck.setSelected(false);
                        specialColorSettingButton.setVisible(false);
                    }
                }
            }
        });
        if (hasBorder) {
            colorModePane.setBorder(BorderFactory.createTitledBorder(strLoader.getResourceString("graphic.colorBorderTitle")));
        }
        // Absolute layout in which controls that the listener never shows together share
        // positions. The light-ink box has the same origin as the cyan box, and the special-color
        // pair overlaps the channel row.
        JPanel checkPane = new JPanel(new XYLayout());
        checkPane.add(CCheck, new XYConstraints(0, 0, -1, -1));
        checkPane.add(MCheck, new XYConstraints(50, 0, -1, -1));
        checkPane.add(YCheck, new XYConstraints(120, 0, -1, -1));
        checkPane.add(KCheck, new XYConstraints(180, 0, -1, -1));
        checkPane.add(LightInkCheck, new XYConstraints(0, 0, -1, -1));
        // In a Chinese locale the special-color check box and button are placed at x 90 and 188;
        // otherwise they are placed at x 0 and 155. Both are given a height of 25.
        if (strLoader.isChineseLocale()) {
            checkPane.add(specialColorProcessingCheck, new XYConstraints(90, 0, -1, 25));
            checkPane.add(specialColorSettingButton, new XYConstraints(188, 0, -1, 25));
        } else {
            checkPane.add(specialColorProcessingCheck, new XYConstraints(0, 0, -1, 25));
            checkPane.add(specialColorSettingButton, new XYConstraints(155, 0, -1, 25));
        }

        // Row 1 holds the label in the 70-wide column and the combo in the 120-wide column. The
        // option row sits in row 3 and spans columns 1 to 4.
        TableLayout tableLayout = new TableLayout(new double[][]{
                {5, 70, 10, 120, 30, 5},
                {0, 22, 0, 30, 0}});
        colorModePane.setLayout(tableLayout);
        colorModePane.add(colorListLabel, "1,1,l,f");
        colorModePane.add(colorListCombo, "3,1,f,f");
        colorModePane.add(checkPane, "1,3,4,3,f,f");

        // Registers every control of this pane. The light-ink box goes under ADVANCED_lightInks,
        // which has no constant in this class, and the special-color table goes under
        // IMAGE_SpecialColorParams.
        factoryManager.putComp("IMAGE_ColorModelLabel", colorListLabel);
        factoryManager.putComp("IMAGE_ColorModel", colorListCombo);
        factoryManager.putComp("IMAGE_CyanModel", CCheck);
        factoryManager.putComp("IMAGE_MagentaModel", MCheck);
        factoryManager.putComp("IMAGE_YellowModel", YCheck);
        factoryManager.putComp("IMAGE_BlackModel", KCheck);
        factoryManager.putComp("ADVANCED_lightInks", LightInkCheck);
        factoryManager.putComp("IMAGE_SpecialColorProcessing", specialColorProcessingCheck);
        factoryManager.putComp("IMAGE_SpecialColorSetting", specialColorSettingButton);
        factoryManager.putComp("IMAGE_SpecialColorParams", specialColorTable);
        factoryManager.putComp("IMAGE_CheckPanel", checkPane);
        factoryManager.putComp("IMAGE_DoubleColorOffset", doubleColorOffsetText);
        factoryManager.putParamCombo("IMAGE_ColorModel", colorListCombo);


        return colorModePane;
    }


    /**
     * Rotation pane whose local combo is filled with four localized page-rotation captions. It
     * registers under the same IMAGE_RoteAngle key as creatRotatePane and creatGraphicsAdjustPane,
     * but unlike creatRotatePane it does not also call putParamCombo.
     */
    private JComponent creatRotePane(boolean hasBorder) {
        JPanel rotePane = new JPanel();
        JLabel roteAngleLabel = new JLabel();
        JComboBox roteAngleCombo = new JComboBox();
        roteAngleCombo.addItem(strLoader.getResourceString("normalizerjtp.PSToPDFPanel.PageRotation0"));
        roteAngleCombo.addItem(strLoader.getResourceString("normalizerjtp.PSToPDFPanel.PageRotation1"));
        roteAngleCombo.addItem(strLoader.getResourceString("normalizerjtp.PSToPDFPanel.PageRotation2"));
        roteAngleCombo.addItem(strLoader.getResourceString("normalizerjtp.PSToPDFPanel.PageRotation3"));
        String roteDisc = strLoader.getResourceString("graphic.roteAngle");
        roteAngleLabel.setText(roteDisc);
        if (hasBorder) {
            rotePane.setBorder(BorderFactory.createTitledBorder(strLoader.getResourceString("graphic.roteBorderTitle")));
        }
        TableLayout tableLayout = new TableLayout(new double[][]{
                {5, -2, 10, 120, 5},
                {3, 22, 3}});
        rotePane.setLayout(tableLayout);
        rotePane.add(roteAngleLabel, "1,1,l,f");
        rotePane.add(roteAngleCombo, "3,1,f,f");


        factoryManager.putComp("IMAGE_RoteAngleLabel", roteAngleLabel);
        factoryManager.putComp("IMAGE_RoteAngle", roteAngleCombo);

        return rotePane;
    }

    /**
     * Rotation pane built around an empty ParamCombo that is registered both as a component and
     * through putParamCombo; its tooltip follows the selected item.
     */
    private JComponent creatRotatePane(boolean hasBorder) {
        JPanel rotePane = new JPanel();
        JLabel roteAngleLabel = new JLabel();
        final ParamCombo roteAngleCombo = new ParamCombo();
        String roteDisc = strLoader.getResourceString("graphic.roteAngle");
        roteAngleLabel.setText(roteDisc);
        if (hasBorder) {
            rotePane.setBorder(BorderFactory.createTitledBorder(strLoader.getResourceString("graphic.roteBorderTitle")));
        }
        TableLayout tableLayout = new TableLayout(new double[][]{
                {5, -2, 10, 120, 5},
                {3, 22, 3}});
        rotePane.setLayout(tableLayout);
        rotePane.add(roteAngleLabel, "1,1,l,f");
        rotePane.add(roteAngleCombo, "3,1,f,f");

        roteAngleCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // String.valueOf turns a null selection into the text "null" instead of throwing.
                roteAngleCombo.setToolTipText(String.valueOf(roteAngleCombo.getSelectedItem()));
            }
        });

        factoryManager.putComp("IMAGE_RoteAngleLabel", roteAngleLabel);
        factoryManager.putComp("IMAGE_RoteAngle", roteAngleCombo);
        factoryManager.putParamCombo("IMAGE_RoteAngle", roteAngleCombo);

        return rotePane;
    }


    /**
     * One row holding a caption and four labelled angle combos, one each for C, M, Y and K. The
     * combos start empty, and each is registered twice, once as a component and once through
     * putParamCombo.
     */
    private JComponent creatAnglePane(boolean hasBorder) {
        JPanel anglePane = new JPanel();
        JLabel angleLabel = new JLabel();
        JLabel cLabel = new JLabel();
        JLabel mLabel = new JLabel();
        JLabel yLabel = new JLabel();
        JLabel kLabel = new JLabel();
        final ParamCombo cAngleCombo = new ParamCombo();
        final ParamCombo mAngleCombo = new ParamCombo();
        final ParamCombo yAngleCombo = new ParamCombo();
        final ParamCombo kAngleCombo = new ParamCombo();
        String angleDisc = strLoader.getResourceString("graphic.angle");
        String cDisc = strLoader.getResourceString("graphic.cAngle");
        String mDisc = strLoader.getResourceString("graphic.mAngle");
        String yDisc = strLoader.getResourceString("graphic.yAngle");
        String kDisc = strLoader.getResourceString("graphic.kAngle");

        angleLabel.setText(angleDisc);
        cLabel.setText(cDisc);
        mLabel.setText(mDisc);
        yLabel.setText(yDisc);
        kLabel.setText(kDisc);
        if (hasBorder) {
            anglePane.setBorder(BorderFactory.createTitledBorder(strLoader.getResourceString("graphic.angleBorderTitle")));
        }
        // 19 columns: a 5-wide margin and the caption, then for each channel a 20-wide gap, its
        // label, a 5-wide gap and its combo, closed by a 5-wide margin. Labels therefore sit in
        // columns 3, 7, 11 and 15 and combos in 5, 9, 13 and 17.
        TableLayout tableLayout = new TableLayout(new double[][]{
                {5, -2, 20, -2, 5, -1, 20, -2, 5, -1, 20, -2, 5, -1, 20, -2, 5, -1, 5},
                {-1, 20, -1}});
        anglePane.setLayout(tableLayout);
        anglePane.add(angleLabel, "1,1,r,f");
        anglePane.add(cLabel, "3,1,l,f");
        anglePane.add(cAngleCombo, "5,1,f,f");
        anglePane.add(mLabel, "7,1,l,f");
        anglePane.add(mAngleCombo, "9,1,f,f");
        anglePane.add(yLabel, "11,1,l,f");
        anglePane.add(yAngleCombo, "13,1,f,f");
        anglePane.add(kLabel, "15,1,l,f");
        anglePane.add(kAngleCombo, "17,1,f,f");

        // Each combo shows its selected item as its tooltip. The tooltip is refreshed on every
        // item event, so both halves of one change, deselect and select, update it.
        cAngleCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                cAngleCombo.setToolTipText(String.valueOf(cAngleCombo.getSelectedItem()));
            }
        });
        mAngleCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                mAngleCombo.setToolTipText(String.valueOf(mAngleCombo.getSelectedItem()));
            }
        });
        yAngleCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                yAngleCombo.setToolTipText(String.valueOf(yAngleCombo.getSelectedItem()));
            }
        });
        kAngleCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                kAngleCombo.setToolTipText(String.valueOf(kAngleCombo.getSelectedItem()));
            }
        });


        factoryManager.putComp("IMAGE_CAngle", cAngleCombo);
        factoryManager.putParamCombo("IMAGE_CAngle", cAngleCombo);
        factoryManager.putComp("IMAGE_MAngle", mAngleCombo);
        factoryManager.putParamCombo("IMAGE_MAngle", mAngleCombo);
        factoryManager.putComp("IMAGE_YAngle", yAngleCombo);
        factoryManager.putParamCombo("IMAGE_YAngle", yAngleCombo);
        factoryManager.putComp("IMAGE_KAngle", kAngleCombo);
        factoryManager.putParamCombo("IMAGE_KAngle", kAngleCombo);

        return anglePane;
    }

    /**
     * Comment pane: a word-wrapped text area inside a scroll pane, laid out at 520 by 210. The
     * text area, not the scroll pane, is registered as IMAGE_Comment.
     */
    private JComponent creatCommentPane(boolean hasBorder) {
        JPanel commentPane = new JPanel();
        JScrollPane scrollPane = new JScrollPane();
        FilterArea textArea = new FilterArea();
        // Punctuation passed to setIllegalChars; hyphen, underscore, parentheses, plus and equals
        // are not in the list.
        char[] cs = {
                '`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '|', '\\', '{', '}', '[', ']',
                ':', ';', '"', '\'', '<', '>', '?', ',', '.', '/'
        };
        textArea.setIllegalChars(cs);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setMinimumSize(new Dimension(450, 200));
        scrollPane.setViewportView(textArea);
        TableLayout tableLayout = new TableLayout(new double[][]{
                {0, 520, 0},
                {0, 210, 0}
        });
        commentPane.setLayout(tableLayout);
        commentPane.add(scrollPane, "1,1,f,f");
        factoryManager.putComp("IMAGE_Comment", textArea);
        return commentPane;
    }


    /**
     * Assigns the shared mirrorCheck and negativeCheck fields and registers them, both unchecked.
     * The color-mode listener later finds negativeCheck by its key and disables it for every color
     * entry except the first.
     */
    private JComponent creatMirrorPane(boolean hasBorder) {
        JPanel mirrorPane = new JPanel();
        String mirrorDisc = strLoader.getResourceString("graphic.mirror");
        mirrorCheck = new JCheckBox(mirrorDisc);
        String negativeDisc = strLoader.getResourceString("graphic.negative");
        negativeCheck = new JCheckBox(negativeDisc);
        TableLayout tableLayout = new TableLayout(new double[][]{
                {2, -2, 5, -2, 5},
                {3, 20, 3}});
        mirrorPane.setLayout(tableLayout);
        mirrorPane.add(mirrorCheck, "1,1,f,f");
        mirrorPane.add(negativeCheck, "3,1,f,f");


        factoryManager.putComp("IMAGE_MirrorEnable", mirrorCheck);
        factoryManager.putComp("IMAGE_NegativeEnable", negativeCheck);


        return mirrorPane;
    }


    /**
     * Bit-width pane: a label and two radio buttons added to a new MutexButtonGroup on each call.
     * The group is registered as IMAGE_BitEnable both as a component and through putParamCombo,
     * and the buttons individually as IMAGE_BitEnableOne and IMAGE_BitEnableTwo.
     */
    private JComponent creatLatticePane(boolean hasBorder) {
        JPanel latticePane = new JPanel();
        MutexButtonGroup bg = new MutexButtonGroup();
        TableLayout tableLayout = new TableLayout(new double[][]{
                {5, -2, 10, -2, 5, -2, 5},
                {3, 20, 3}});
        latticePane.setLayout(tableLayout);

        JLabel latticeBitWidthLabel = new JLabel();
        String title = strLoader.getResourceString("graphic.latticeBitWidth");
        latticeBitWidthLabel.setText(title);
        String oneBitDisc = strLoader.getResourceString("graphic.oneBit");
        oneBitCheck = new JRadioButton(oneBitDisc);
        bg.add(oneBitCheck);
        String twoBitDisc = strLoader.getResourceString("graphic.twoBit");
        twoBitCheck = new JRadioButton(twoBitDisc);
        bg.add(twoBitCheck);

        latticePane.add(latticeBitWidthLabel, "1,1,l,f");
        latticePane.add(oneBitCheck, "3,1,f,f");
        latticePane.add(twoBitCheck, "5,1,f,f");

        factoryManager.putComp("IMAGE_BitEnableLabel", latticeBitWidthLabel);
        factoryManager.putComp("IMAGE_BitEnableOne", oneBitCheck);
        factoryManager.putComp("IMAGE_BitEnableTwo", twoBitCheck);
        factoryManager.putComp("IMAGE_BitEnable", bg);
        factoryManager.putParamCombo("IMAGE_BitEnable", bg);

        return latticePane;
    }


    /**
     * Preview pane: a fixed 0/90/180/270 combo beside a ComboPreview that shows the image chosen
     * by setGraphicsPreview. It assigns the roteAngleCombo and previewPanel fields. Selecting
     * index 1 below fires the listener during construction, and setGraphicsPreview reads
     * mirrorCheck and negativeCheck, so MIRROR_PANE has to be built first.
     */
    private JComponent creatGraphicsAdjustPane(boolean hasBorder) {
        JPanel adjustPane = new JPanel();
        previewPanel = new ComboPreview();
        XYLayout adjustLayout = new XYLayout();
        JLabel roteAngleLabel = new JLabel();
        roteAngleCombo = new JComboBox();
        previewPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        roteAngleCombo.addItem("0");
        roteAngleCombo.addItem("90");
        roteAngleCombo.addItem("180");
        roteAngleCombo.addItem("270");
        String roteDisc = strLoader.getResourceString("graphic.roteAngle");
        roteAngleLabel.setText(roteDisc);
        roteAngleCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                setGraphicsPreview();
            }
        });
        if (hasBorder) {
            adjustPane.setBorder(BorderFactory.createTitledBorder(
                    strLoader.getResourceString("graphic.graphicBorderTitle")));
        }
        // Adding the first item already selected index 0, so this is a real change. It fires a
        // DESELECTED and a SELECTED event, so the preview is refreshed twice and ends on the 90
        // image.
        roteAngleCombo.setSelectedIndex(1);
        adjustPane.setLayout(adjustLayout);
        adjustPane.add(roteAngleLabel, new XYConstraints(10, 10, 84, 22));
        adjustPane.add(roteAngleCombo, new XYConstraints(65, 10, 65, 22));
        adjustPane.add(previewPanel, new XYConstraints(135, 10, 78, 99));


        // Registered under IMAGE_RoteAngle, the key the other two rotation panes also use.
        factoryManager.putComp("IMAGE_RoteAngle", roteAngleCombo);

        return adjustPane;
    }

    // builds the preview image name from rotation, mirror and negative settings
    void setGraphicsPreview() {
        // Name parts follow a fixed order: rotation, then -mirror, then -negative. Example: index
        // 1 with mirror checked and negative clear gives
        // /images/device/graphics/graphics-rotation-90-mirror.jpg on white, and with both checked
        // it gives ...-90-mirror-negative.jpg on gray (134, 134, 134). Any index other than 0, 1
        // or 2, including -1 for no selection, falls through to 270.
        String imgFile = GraphicsImg_Path + "graphics-rotation-";
        if (roteAngleCombo.getSelectedIndex() == 0) {
            imgFile += "0";
        } else if (roteAngleCombo.getSelectedIndex() == 1) {
            imgFile += "90";
        } else if (roteAngleCombo.getSelectedIndex() == 2) {
            imgFile += "180";
        } else {
            imgFile += "270";
        }
        if (mirrorCheck.isSelected()) {
            imgFile += "-mirror";
        }
        if (negativeCheck.isSelected()) {
            imgFile += "-negative";
            previewPanel.setBackground(new Color(134, 134, 134));
        } else {
            previewPanel.setBackground(Color.white);
        }
        imgFile += ".jpg";
        // The vector handed to ComboPreview holds the image path followed by the Integers 10 and
        // 12, in that order.
        Vector v = new Vector();
        v.addElement(imgFile);
        v.add(new Integer(10));
        v.add(new Integer(12));
        previewPanel.setImageVector(v);
        previewPanel.repaint();
    }

    /**
     * Checking the zoom-to-fit box forces both single-pane spinners to 100 and disables them.
     * Unchecking re-enables them but leaves them at 100. The front and back spinners are not
     * touched, and if a value does change, the spinner's change listener passes it on to
     * ParamShowList.
     */
    public void zoomFitChanged() {
        boolean isSel = zoomCheck.isSelected();
        if (isSel) {
            xSpinner.setValue(new Double(100d));
            ySpinner.setValue(new Double(100d));
            xSpinner.setEnabled(false);
            ySpinner.setEnabled(false);
        } else {
            xSpinner.setEnabled(true);
            ySpinner.setEnabled(true);
        }
    }


    /**
     * Single zoom pane: the X and Y spinners publish every change to ParamShowList as IMAGE_ZoomX
     * and IMAGE_ZoomY, and the zoom-to-fit box calls zoomFitChanged. Listeners are added to the
     * shared fields on every call, so building this pane twice makes each event handled twice.
     */
    private JComponent creatZoomPane(boolean hasBorder) {
        JPanel zoomPane = new JPanel();
        JLabel xLabel = new JLabel();
        JLabel yLabel = new JLabel();
        String zoomDisc = strLoader.getResourceString("graphic.zoom");
        zoomCheck.setText(zoomDisc);
        String yDisc = strLoader.getResourceString("graphic.yLabel");
        yLabel.setText(yDisc);
        String xDisc = strLoader.getResourceString("graphic.xLabel");
        xLabel.setText(xDisc);
        zoomCheck.setSelected(false);

        zoomCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                zoomFitChanged();
            }
        });
        xSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                Double value = (Double) xSpinner.getValue();
                // String.valueOf on the Double gives text such as "100.0" or "125.5".
                ParamShowList.getInstance().setValue("IMAGE_ZoomX", String.valueOf(value));
            }
        });
        ySpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                Double value = (Double) ySpinner.getValue();
                ParamShowList.getInstance().setValue("IMAGE_ZoomY", String.valueOf(value));
            }
        });
        // Set after the listeners are attached, so a change made here is already reported to
        // ParamShowList.
        xSpinner.setValue(new Double(100d));
        ySpinner.setValue(new Double(100d));
        if (hasBorder) {
            zoomPane.setBorder(BorderFactory.createTitledBorder(strLoader.getResourceString("graphic.zoomBorderTitle")));
        }
        TableLayout tableLayout = new TableLayout(new double[][]{
                {5, -2, 5, -1, 10, -2, 5, -1, 0},
                {5, 20, 20, 20, -1}});
        zoomPane.setLayout(tableLayout);
        zoomPane.add(xLabel, "1,1,l,f");
        zoomPane.add(xSpinner, "3,1,f,f");
        zoomPane.add(yLabel, "5,1,l,f");
        zoomPane.add(ySpinner, "7,1,f,f");
        // The check box spans columns 0 to 7 of row 3; row 2 is an empty 20-high gap below the
        // spinners.
        zoomPane.add(zoomCheck, "0,3,7,3,l,f");
        xSpinner.setOpaque(true);
        ySpinner.setOpaque(true);
        factoryManager.putComp("IMAGE_ZoomX", xSpinner);
        factoryManager.putComp("IMAGE_ZoomY", ySpinner);
        factoryManager.putComp("IMAGE_ZoomToPaper", zoomCheck);

        return zoomPane;
    }

    /**
     * Two-sided zoom pane: front and back sub-panels, each with its own X/Y spinners, plus the
     * shared zoom-to-fit box. Only the front spinners publish to ParamShowList, as
     * IMAGE_FrontZoomX and IMAGE_FrontZoomY. zoomFitChanged acts only on the single-pane spinners,
     * not on these four.
     */
    private JComponent creatZoomPane2(boolean hasBorder) {
        JPanel zoomPane = new JPanel();
        JPanel frontZoomPane = new JPanel();
        JPanel backZoomPane = new JPanel();
        String front = strLoader.getResourceString("graphic.front");
        String back = strLoader.getResourceString("graphic.back");
        frontZoomPane.setBorder(BorderFactory.createTitledBorder(front));
        backZoomPane.setBorder(BorderFactory.createTitledBorder(back));
        JLabel xFrontLabel = new JLabel();
        JLabel yFrontLabel = new JLabel();
        JLabel xBackLabel = new JLabel();
        JLabel yBackLabel = new JLabel();

        String xDisc = strLoader.getResourceString("graphic.xLabel");
        xFrontLabel.setText(xDisc);
        xBackLabel.setText(xDisc);
        String yDisc = strLoader.getResourceString("graphic.yLabel");
        yFrontLabel.setText(yDisc);
        yBackLabel.setText(yDisc);
        String zoomDisc = strLoader.getResourceString("graphic.zoom");
        zoomCheck.setText(zoomDisc);
        zoomCheck.setSelected(false);
        xFrontSpinner.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                Double value = (Double) xFrontSpinner.getValue();
                ParamShowList.getInstance().setValue("IMAGE_FrontZoomX", String.valueOf(value));
            }
        });
        yFrontSpinner.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                Double value = (Double) yFrontSpinner.getValue();
                ParamShowList.getInstance().setValue("IMAGE_FrontZoomY", String.valueOf(value));
            }
        });
        // Values are set after the front listeners are attached, as in creatZoomPane.
        xFrontSpinner.setValue(new Double(100d));
        yFrontSpinner.setValue(new Double(100d));
        xBackSpinner.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                Double value = (Double) xBackSpinner.getValue();
            }
        });
        yBackSpinner.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                Double value = (Double) yBackSpinner.getValue();
            }
        });
        xBackSpinner.setValue(new Double(100d));
        yBackSpinner.setValue(new Double(100d));

        if (hasBorder) {
            zoomPane.setBorder(BorderFactory.createTitledBorder(strLoader.getResourceString("graphic.zoomBorderTitle")));
        }
        TableLayout tableLayout = new TableLayout(new double[][]{
                {5, -2, 5, -1, 10, -2, 5, -1, 5},
                {-1, 20, -1}});
        frontZoomPane.setLayout(tableLayout);
        frontZoomPane.add(xFrontLabel, "1,1,l,f");
        frontZoomPane.add(xFrontSpinner, "3,1,f,f");
        frontZoomPane.add(yFrontLabel, "5,1,l,f");
        frontZoomPane.add(yFrontSpinner, "7,1,f,f");
        // The same TableLayout object is set on both sub-panels, so they share one set of column
        // and row definitions.
        backZoomPane.setLayout(tableLayout);
        backZoomPane.add(xBackLabel, "1,1,l,f");
        backZoomPane.add(xBackSpinner, "3,1,f,f");
        backZoomPane.add(yBackLabel, "5,1,l,f");
        backZoomPane.add(yBackSpinner, "7,1,f,f");
        // The outer layout stacks the check box in row 1 and the front and back panels in rows 3
        // and 5, with rows 2, 4 and 6 as gaps.
        TableLayout tableLayout2 = new TableLayout(new double[][]{
                {5, -1, 5},
                {5, 20, -1, -2, -1, -2, -1}});
        zoomPane.setLayout(tableLayout2);
        zoomPane.add(zoomCheck, "1,1,l,f");
        zoomPane.add(frontZoomPane, "1,3,l,f");
        zoomPane.add(backZoomPane, "1,5,l,f");
        xFrontSpinner.setOpaque(true);
        yFrontSpinner.setOpaque(true);
        xBackSpinner.setOpaque(true);
        yBackSpinner.setOpaque(true);
        factoryManager.putComp("IMAGE_FrontPanel", frontZoomPane);
        factoryManager.putComp("IMAGE_FrontZoomX", xFrontSpinner);
        factoryManager.putComp("IMAGE_FrontZoomY", yFrontSpinner);
        factoryManager.putComp("IMAGE_BackPanel", backZoomPane);
        factoryManager.putComp("IMAGE_BackZoomX", xBackSpinner);
        factoryManager.putComp("IMAGE_BackZoomY", yBackSpinner);
        factoryManager.putComp("IMAGE_ZoomToPaper", zoomCheck);
        return zoomPane;
    }


    /**
     * Output-method pane: the TIFF and print radio button fields are added to btgButtonGroup,
     * which is registered as OUTPUT_SET both as a component and through putParamCombo. A 20-pixel
     * rigid area leads the row.
     */
    private JComponent creatOutPutMethodPane(boolean hasBorder) {
        final JPanel outPutPane = new JPanel();
        outPutPane.setLayout(new BoxLayout(outPutPane, BoxLayout.LINE_AXIS));
        outPutPane.setBorder(BorderFactory.createTitledBorder(strLoader.getResourceString("basic.output")));
        outPutPane.add(Box.createRigidArea(new Dimension(20, 0)));
        btgButtonGroup.add(outputRtn);
        btgButtonGroup.add(prinRtn);
        outPutPane.add(outputRtn);
        outPutPane.add(prinRtn);

        factoryManager.putComp("OUTPUT_SET", btgButtonGroup);
        factoryManager.putParamCombo("OUTPUT_SET", btgButtonGroup);

        return outPutPane;
    }

    /**
     * Offset pane with a front group (horField1, verField1) and a back group (horField, verField),
     * each field followed by the unit label from SystemParam. hasInverse only hides or shows the
     * back group. All four fields are registered in either case, the front pair under the Obverse
     * keys and the back pair under the Inverse keys.
     */
    private JComponent creatOutPutPane(boolean hasBorder, boolean hasInverse) {
        JPanel outPutPane = new JPanel();
        JLabel horLabel = new JLabel();
        JLabel m1Label = new JLabel();
        JLabel verLabel = new JLabel();
        JLabel m2Label = new JLabel();
        JLabel m1Label1 = new JLabel();
        JLabel horLabel1 = new JLabel();
        JLabel m2Label1 = new JLabel();
        JLabel verLabel1 = new JLabel();
        JPanel inversePane = new JPanel();
        JPanel obversePane = new JPanel();
        double[][] size = {
                {10, -2, 10, -1, 3, -2, 5},
                {-1, 20, -1, 20, -1}};
        TableLayout tableLayout = new TableLayout(size);
        String inverseBorTitle = strLoader.getResourceString("graphic.backBorderTitle");
        inversePane.setBorder(BorderFactory.createTitledBorder(inverseBorTitle));
        inversePane.setLayout(tableLayout);
        String obverseBorTitle = strLoader.getResourceString("graphic.frontBorderTitle");
        obversePane.setBorder(BorderFactory.createTitledBorder(obverseBorTitle));
        obversePane.setLayout(tableLayout);

        m2Label.setText(systemParam.getUnitLabel());
        String Verticl = strLoader.getResourceString("general.vertical");
        verLabel.setText(Verticl);
        m1Label.setText(systemParam.getUnitLabel());
        String horizon = strLoader.getResourceString("general.horizontal");
        horLabel.setText(horizon);
        String inverse = new StringBuilder(String.valueOf(inverseBorTitle)).append(" ").append(Verticl).toString();
        inverse = new StringBuilder(String.valueOf(inverseBorTitle)).append(" ").append(horizon).toString();

        String obverse = new StringBuilder(String.valueOf(obverseBorTitle)).append(" ").append(Verticl).toString();
        obverse = new StringBuilder(String.valueOf(obverseBorTitle)).append(" ").append(horizon).toString();
        if (hasBorder) {
            outPutPane.setBorder(BorderFactory.createTitledBorder(strLoader.getResourceString("graphic.outPutBorderTitle")));
        }
        double[][] size2 = {{10, -1, 5}, {5, -1, 5, -1, 10}};
        TableLayout outputLayout = new TableLayout(size2);
        outPutPane.setLayout(outputLayout);
        m1Label1.setText(systemParam.getUnitLabel());
        horLabel1.setText(strLoader.getResourceString("general.horizontal"));
        m2Label1.setText(systemParam.getUnitLabel());
        verLabel1.setText(strLoader.getResourceString("general.vertical"));

        // The same settings go to all four offset fields: at most three fraction digits, signed
        // input and tooltips on.
        horField.setMaximumFractionDigits(3);
        horField.setSignedSupport(true);
        horField.setTooltipEnable(true);
        verField.setMaximumFractionDigits(3);
        verField.setSignedSupport(true);
        verField.setTooltipEnable(true);
        horField1.setMaximumFractionDigits(3);
        horField1.setTooltipEnable(true);
        horField1.setSignedSupport(true);
        verField1.setMaximumFractionDigits(3);
        verField1.setTooltipEnable(true);
        verField1.setSignedSupport(true);

        inversePane.add(horLabel, "1,1,l,f");
        inversePane.add(horField, "3,1,f,f");
        inversePane.add(m2Label, "5,1,l,f");
        inversePane.add(verLabel, "1,3,l,f");
        inversePane.add(verField, "3,3,f,f");
        inversePane.add(m1Label, "5,3,l,f");

        obversePane.add(horLabel1, "1,1,l,f");
        obversePane.add(horField1, "3,1,f,f");
        obversePane.add(m2Label1, "5,1,l,f");
        obversePane.add(verLabel1, "1,3,l,f");
        obversePane.add(verField1, "3,3,f,f");
        obversePane.add(m1Label1, "5,3,l,f");

        // Front group above back group, in rows 1 and 3 of a single-column layout.
        outPutPane.add(obversePane, "1,1,f,f");
        outPutPane.add(inversePane, "1,3,f,f");
        // With hasInverse false, as for OUTPUT_PANE_SPEC, the back group is hidden, but its fields
        // still exist and are registered below.
        inversePane.setVisible(hasInverse);

        factoryManager.putComp("IMAGE_InverseVertical", verField);
        factoryManager.putComp("IMAGE_InverseHorizontal", horField);
        factoryManager.putComp("IMAGE_ObverseHorizontal", horField1);
        factoryManager.putComp("IMAGE_ObverseVertical", verField1);



        return outPutPane;
    }

    /**
     * Focus-loss check for an offset field. Empty text or a lone minus sign shows an error and
     * resets the field to "0". Any other text is rewritten through Float.valueOf, so "7" becomes
     * "7.0" and "-02.50" becomes "-2.5". Text that Float.valueOf cannot parse makes it throw
     * NumberFormatException inside the listener.
     */
    private void addFocusListen(final FloatField field) {
        field.addFocusListener(new FocusAdapter() {
            @Override

            public void focusLost(FocusEvent e) {
                String value = field.getText();
                if (value.equals("-") || value.length() == 0) {
                    JOptionPane.showMessageDialog(null, strLoader.getResourceString("graphics.displacementError"), strLoader.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
                    field.setText("0");
                } else {
                    field.setText(Float.valueOf(value).toString());
                }
            }
        });
    }


    /**
     * Output-mode pane: a caption and an empty ParamCombo at fixed pixel positions, with the combo
     * registered as IMAGE_OutputMode both as a component and through putParamCombo.
     */
    private JComponent creatOutputModePane() {
        JPanel outputModePane = new JPanel();
        XYLayout layout = new XYLayout();
        JLabel outputModeLabel = new JLabel();
        ParamCombo outputModeCombo = new ParamCombo();
        String outputModeDisc = strLoader.getResourceString("graphic.outPutModeTitle");
        outputModeLabel.setText(outputModeDisc);
        outputModePane.setLayout(layout);
        outputModePane.add(outputModeLabel, new XYConstraints(1, 8, 90, 22));
        outputModePane.add(outputModeCombo, new XYConstraints(90, 8, 113, 22));


        factoryManager.putComp("IMAGE_OutputMode", outputModeCombo);
        factoryManager.putParamCombo("IMAGE_OutputMode", outputModeCombo);

        return outputModePane;
    }

    /**
     * Output-size pane: width and height UnitFields, each followed by the unit label, placed left
     * to right at fixed x positions from 1 to 192 on one 22-high row. Only the two fields are
     * registered.
     */
    private JComponent creatOutModeDimension() {
        XYLayout layout = new XYLayout();
        JPanel sizePane = new JPanel(layout);
        JLabel widthLabel = new JLabel(strLoader.getResourceString("general.width"));
        JLabel heightLabel = new JLabel(strLoader.getResourceString("general.height"));
        JLabel mmLabel1 = new JLabel(systemParam.getUnitLabel());
        JLabel mmLabel2 = new JLabel(systemParam.getUnitLabel());

        UnitField widthField = new UnitField();
        UnitField heightField = new UnitField();
        sizePane.setLayout(layout);
        sizePane.add(widthLabel, new XYConstraints(1, 8, 40, 22));
        sizePane.add(widthField, new XYConstraints(40, 8, 40, 22));
        sizePane.add(mmLabel1, new XYConstraints(82, 8, 40, 22));
        sizePane.add(heightLabel, new XYConstraints(110, 8, 40, 22));
        sizePane.add(heightField, new XYConstraints(150, 8, 40, 22));
        sizePane.add(mmLabel2, new XYConstraints(192, 8, 40, 22));

        factoryManager.putComp("IMAGE_OutModeWdith", widthField);
        factoryManager.putComp("IMAGE_OutModeHeight", heightField);

        return sizePane;
    }


    /**
     * Dot-shape pane. Here hasBorder adds no border but chooses the caption:
     * graphic.dotShapeDescription when true and graphic.dotShapeDisc when false. The combo is
     * registered under IMAGE_Dotshape in both ways, and the label separately.
     */
    private JComponent creatDotShapePane(boolean hasBorder) {
        JPanel screenPane = new JPanel();
        JLabel dotShapeLabel = new JLabel();
        ParamCombo dotShapeCombo = new ParamCombo();
        String dotShapeDisc;
        if (hasBorder) {
            dotShapeDisc = strLoader.getResourceString("graphic.dotShapeDescription");
        } else {
            dotShapeDisc = strLoader.getResourceString("graphic.dotShapeDisc");
        }
        dotShapeLabel.setText(dotShapeDisc);
        TableLayout tableLayout = new TableLayout(new double[][]{
                {5, -2, 10, -1, 5},
                {-1, 20, -1}});
        screenPane.setLayout(tableLayout);
        screenPane.add(dotShapeLabel, "1,1,l,f");
        screenPane.add(dotShapeCombo, "3,1,f,f");


        factoryManager.putComp("IMAGE_DotshapeLabel", dotShapeLabel);
        factoryManager.putParamCombo("IMAGE_Dotshape", dotShapeCombo);
        factoryManager.putComp("IMAGE_Dotshape", dotShapeCombo);
        return screenPane;
    }

    /**
     * Second dot-shape pane with the same layout, caption graphic.dotShapeDisc2 and keys ending in
     * 2, so it can exist alongside the first without sharing any registration.
     */
    private JComponent creatDotShapePane2() {
        JPanel screenPane = new JPanel();
        JLabel dotShapeLabel = new JLabel();
        ParamCombo dotShapeCombo = new ParamCombo();
        String dotShapeDisc = strLoader.getResourceString("graphic.dotShapeDisc2");
        dotShapeLabel.setText(dotShapeDisc);
        TableLayout tableLayout = new TableLayout(new double[][]{
                {5, -2, 10, -1, 5},
                {-1, 20, -1}});
        screenPane.setLayout(tableLayout);
        screenPane.add(dotShapeLabel, "1,1,l,f");
        screenPane.add(dotShapeCombo, "3,1,f,f");


        factoryManager.putComp("IMAGE_DotshapeLabel2", dotShapeLabel);
        factoryManager.putParamCombo("IMAGE_Dotshape2", dotShapeCombo);
        factoryManager.putComp("IMAGE_Dotshape2", dotShapeCombo);


        return screenPane;
    }


    /**
     * Halftone-level pane showing a disabled text field fixed at 256; the field is registered as
     * IMAGE_HalftoneLevels so its text can be read by key.
     */
    private JComponent creathalftLevPane() {
        XYLayout layout = new XYLayout();
        JPanel halftLevPane = new JPanel(layout);
        JLabel halftLevLabel = new JLabel();
        JTextField halftLevField = new JTextField();
        halftLevField.setText("256");
        halftLevField.setEnabled(false);
        String halftLevDisc = strLoader.getResourceString("graphic.halftLevDisc");
        halftLevLabel.setText(halftLevDisc);

        halftLevPane.add(halftLevLabel, new XYConstraints(1, 8, 90, 22));
        halftLevPane.add(halftLevField, new XYConstraints(90, 8, 113, 22));


        factoryManager.putComp("IMAGE_HalftoneLevels", halftLevField);

        return halftLevPane;
    }


}
