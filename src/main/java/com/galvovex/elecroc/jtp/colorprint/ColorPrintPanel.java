/*
 * Builds the Swing settings panel for a color print job, with absolute-bounds layout and wider
 * bounds when the language is es_ES. It covers media size (standard list or templates), color
 * mode, margins, scaling, rotation, overprint, copies and splitting with overlap. The constructor
 * runs jbInit to create and place the components, then addListeners, which depends on the split
 * controls jbInit creates. Listeners keep dependent controls in step: fit-page locks rotation,
 * scaling and centring, centring or fit-page zeroes and locks the margins, and fit-page or
 * exceed-media turns splitting off. setmediasize and getmediasize exchange sizes as a "width
 * height" string converted between display and saved units, and checkParam validates the numeric
 * fields before they are used.
 */
package com.galvovex.elecroc.jtp.colorprint;

import com.galvovex.elecroc.jtp.factory.ColorPrintProperties;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaComboBoxModel;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ColorModeTable;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntSpinEditor;
import com.galvovex.elecroc.common.widget.field.SpinField;
import com.galvovex.elecroc.common.widget.field.UnitField;
import com.galvovex.elecroc.jtp.print.PrintProperties;

import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Most components are package-private fields that classes in the same package can read. Values in
 * the unit fields are shown in the unit returned by SystemParam.getUnitType().
 */
public class ColorPrintPanel extends JPanel {
    private static final long serialVersionUID = -7834318915604660218L;
    private SystemParam param = SystemParam.getInstance();
    /**
     * These are the media width and height bounds for unit type 2, which getMaxValue passes
     * through unchanged. jbInit converts them for the current unit type before calling setMax on
     * mediawidth and mediaheight.
     */
    double maxWidthDefaultValue = 3685.0393700787404;
    double maxHeightDefaultValue = 28346.456692913387;
    int intWidth;
    int intHeight;

    JComboBox mediasize = new JComboBox<>();
    UnitField mediawidth = new UnitField(0.0, maxWidthDefaultValue, 2);
    UnitField mediaheight = new UnitField(0.0, maxHeightDefaultValue, 2);
    JLabel lblWidth = new JLabel();
    JLabel lblHeight = new JLabel();

    JLabel lblPrintWidth = new JLabel();
    JLabel lblPrintHeight = new JLabel();
    UnitField printWidth = new UnitField();
    UnitField printHeight = new UnitField();

    JCheckBox enablespotcolor = new JCheckBox();
    JLabel lblColorMode = new JLabel();
    JComboBox processcolormode = new JComboBox<>();
    JCheckBox centeracross = new JCheckBox();

    JLabel lblCopies = new JLabel();

    SpinField copiesSpin;
    IntSpinEditor copies;
    IntSpinEditor printink;

    JLabel lblRenderer = new JLabel();
    CheckboxGroup ignoresourcefile = new CheckboxGroup();
    JLabel lblDPI = new JLabel();

    JLabel lblVerMargin = new JLabel();
    UnitField leftEdit = new UnitField();
    UnitField topEdit = new UnitField();
    JLabel lblHorMargin = new JLabel();
    ColorModeTable cmt = new ColorModeTable();
    JPanel mediaPane = new JPanel();
    JPanel colorModePane = new JPanel();

    JPanel printPane = new JPanel();
    JComboBox rotateControl = new JComboBox<>();
    JLabel lblRotate = new JLabel();
    JComboBox overprint = new JComboBox<>();
    JCheckBox blackplane = new JCheckBox();
    JLabel lblOverPrint = new JLabel();
    JCheckBox userdefineoverprint = new JCheckBox();
    JCheckBox polarity = new JCheckBox();
    JCheckBox mirroraround = new JCheckBox();
    JCheckBox fitPage = new JCheckBox();
    /**
     * -100 means no rotation index has been saved yet. fitPage_itemStateChanged stores the index
     * here when fit-page is ticked and restores it only after the marker has been replaced.
     */
    private int lastSelected = -100;
    JCheckBox checkLine = new JCheckBox();
    JCheckBox blackSuperimposition = new JCheckBox();
    private JLabel lblScaleX2 = new JLabel();
    private JLabel lblScaleX = new JLabel();
    FloatField scaley = new FloatField();
    private JPanel scalePane = new JPanel();
    FloatField scalex = new FloatField();
    private JLabel lblScaleY2 = new JLabel();
    private JLabel lblScaleY = new JLabel();
    JCheckBox chkboxExceedMedia = new JCheckBox();

    JPanel resPane = new JPanel();
    JComboBox resBox = new JComboBox<>();
    JLabel resLab = new JLabel();

    private JPanel otherPan = new JPanel();
    /**
     * Gates the mediasize item listener. While it is false, the listener returns at once and
     * selections leave the width and height fields untouched.
     */
    boolean isInit = false;

    /* 接排 */
    private TitledBorder splitBorder;
    private JPanel splitPanel;
    protected JCheckBox enableSplitCheckBox;
    protected JCheckBox autoOverlapCheckBox;

    private TitledBorder overlapBorder;
    private JPanel overlapPanel;
    private JLabel overlapWidthLabel;
    private JLabel overlapHeightLabel;
    protected UnitField overlapWidthField;
    protected UnitField overlapHeightField;

    JCheckBox useTplCheckBox = new JCheckBox();
    JComboBox mediaTplComboBox = new JComboBox<>();

    /**
     * The order matters: addListeners attaches to enableSplitCheckBox, autoOverlapCheckBox and the
     * overlap fields that are only created at the end of jbInit, so calling it first would throw
     * NullPointerException. Any exception is printed and swallowed, which can leave a partly built
     * panel.
     */
    public ColorPrintPanel() {
        try {
            jbInit();
            initUI();
            addListeners();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates, configures and places every component and sets the starting state: A4 media with
     * locked size fields, CMYK mode, custom overprint on and splitting off. Listeners that only
     * touch simple controls are attached here; the split-related ones are attached in
     * addListeners.
     */
    void jbInit() throws Exception {
        this.setPreferredSize(new Dimension(670, 300));
        this.setLayout(null);
        final ColorPrintProperties printProperties = ColorPrintProperties.getInstance();
        /* 介质名称 */
        if (mediasize.getItemCount() > 0) mediasize.removeAllItems();
        Vector<MediaDimension> mediaList = printProperties.getMediaList();
        // The model is filled from ColorPrintProperties' media list. The localized custom entry is
        // selected first and later replaced by the A4 selection near the end of this method.
        mediasize.setModel(new MediaComboBoxModel(mediaList));
        mediasize.setSelectedItem(param.getResourceString("word.custom"));
        mediasize.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // A selection change delivers both a deselect and a select event. Each run reads
                // the current selection, so the second run repeats the same update.
                if (!isInit) return;
                MediaDimension md = ((MediaComboBoxModel) mediasize.getModel()).getSelectedMedia();

                // A standard media fixes the size: its stored width and height are converted to
                // the display unit and the fields are locked. Custom media only unlocks the fields
                // and keeps their current values.
                if (!md.isCustomMedia()) {
                    mediawidth.setEnabled(false);
                    mediaheight.setEnabled(false);
                    mediawidth.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getWidth()));
                    mediaheight.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getHeight()));
                } else {
                    mediawidth.setEnabled(true);
                    mediaheight.setEnabled(true);
                }
            }
        });
        lblWidth.setText(param.getResourceString("printjtp.MediaWidth"));
        lblWidth.setBounds(new Rectangle(180, 25, 56, 18));
        lblWidth.setHorizontalAlignment(SwingUtilities.LEFT);
        lblHeight.setText(param.getResourceString("printjtp.MediaHeight"));
        lblHeight.setBounds(new Rectangle(180, 55, 55, 18));
        lblHeight.setHorizontalAlignment(SwingUtilities.LEFT);

        enablespotcolor.setOpaque(false);
        enablespotcolor.setText(param.getResourceString("printjtp.SpotColor"));
        enablespotcolor.setBounds(new Rectangle(14, 150, 100, 20));
        lblColorMode.setHorizontalAlignment(SwingUtilities.CENTER);
        lblColorMode.setText(param.getResourceString("printjtp.ColorMode"));
        lblColorMode.setBounds(new Rectangle(9, 21, 55, 20));

        useTplCheckBox.setText(param.getResourceString("printjtp.usetemplate"));
        useTplCheckBox.setBounds(20, 55, 160, 20);
        useTplCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Width and height are locked first. setmediasize below unlocks them again only
                // when it falls back to custom media.
                mediawidth.setEnabled(false);
                mediaheight.setEnabled(false);
                Vector<MediaDimension> medias = printProperties.getMediaList();
                // Taken from the fifth media list entry, in the "width height" form that
                // setmediasize parses. It is used when template mode is left or no template
                // exists, and Vector.get throws if the list has fewer than five entries.
                String sizeText = medias.get(4).getWidth() + " " + medias.get(4).getHeight();
                if (useTplCheckBox.isSelected()) {
                    Vector<MediaDimension> mediaTpls = printProperties.getMediaListTpl(true);
                    mediaPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("printjtp.template") + "  (" + Unit.getLocaleUnitLabel() + ")"));
                    mediaTplComboBox.setModel(new MediaComboBoxModel(mediaTpls));
                    mediaTplComboBox.repaint();
                    // With at least one template, setMediaTplSize looks up the first template's
                    // name, selects it and fills the media and print sizes.
                    if (mediaTpls.size() > 0) {
                        setMediaTplSize(mediaTpls.get(0).getMediaName());
                    } else {
                        // No templates exist, so the checkbox is hidden and unticked. setSelected
                        // fires no ActionEvent, so this listener is not re-entered, and the
                        // setMediaVisible call below then receives false and restores the standard
                        // combo.
                        useTplCheckBox.setVisible(false);
                        useTplCheckBox.setSelected(false);
                        setmediasize(sizeText, "A4");
                        mediasize.repaint();
                        JOptionPane.showMessageDialog(UIUtil.getRootFrame(), param.getResourceString("printjtp.template.del"),
                                param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE);
                    }
                } else {
                    mediaPane.setBorder(new TitledBorder(param.getResourceString("printjtp.Media") + "  (" + Unit.getLocaleUnitLabel() + ")"));
                    setmediasize(sizeText, "A4");
                }
                // Reads the checkbox again instead of reusing the earlier result, because the
                // empty-template branch may have cleared it.
                setMediaVisible(useTplCheckBox.isSelected());
            }
        });
        useTplCheckBox.setOpaque(false);
        useTplCheckBox.setVisible(false);

        // Print width and height belong to template mode only, so they start hidden.
        // setMediaVisible shows them when templates are in use.
        printHeight.setVisible(false);
        printWidth.setVisible(false);
        lblPrintHeight.setVisible(false);
        lblPrintWidth.setVisible(false);
        mediaTplComboBox.setBounds(20, 25, 130, 22);
        mediaTplComboBox.setOpaque(false);
        mediaTplComboBox.setVisible(false);
        mediaTplComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Copies the selected template's print size and media size into the four fields,
                // converting each from the stored unit to the display unit.
                MediaDimension md = ((MediaComboBoxModel) mediaTplComboBox.getModel()).getSelectedMedia();
                printWidth.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getPrintWidth()));
                printHeight.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getPrintHeight()));
                mediawidth.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getWidth()));
                mediaheight.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getHeight()));
            }
        });
        mediaTplComboBox.setRenderer(new MediaComboBoxCellRenderer());

        lblPrintWidth.setText(param.getResourceString("printjtp.printwidth"));
        lblPrintWidth.setBounds(310, 25, 90, 18);
        lblPrintWidth.setHorizontalAlignment(SwingUtilities.LEFT);
        lblPrintHeight.setText(param.getResourceString("printjtp.printheight"));
        lblPrintHeight.setBounds(310, 55, 95, 18);
        lblPrintHeight.setHorizontalAlignment(SwingUtilities.LEFT);
        printWidth.setBounds(400, 25, 60, 20);
        printHeight.setBounds(400, 55, 60, 20);
        printWidth.setOpaque(false);
        printWidth.setEnabled(false);
        printHeight.setOpaque(false);
        printHeight.setEnabled(false);

        // Only Gray and CMYK are offered here. processColorModeCheck also handles RGB, but this
        // combo never supplies it.
        processcolormode.addItem("Gray");
        processcolormode.addItem("CMYK");
        processcolormode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Object obj = processcolormode.getSelectedItem();
                // A null selection is skipped. Otherwise the color table model follows the chosen
                // mode.
                if (obj != null) processColorModeCheck((String) obj);
            }
        });
        centeracross.setOpaque(false);
        centeracross.setText(param.getResourceString("printjtp.AutoCenter"));
        centeracross.setBounds(new Rectangle(12, 30, 90, 20));
        lblCopies.setHorizontalAlignment(SwingUtilities.LEFT);
        lblCopies.setText(param.getResourceString("printjtp.CopyNumber"));
        lblCopies.setBounds(new Rectangle(13, 133, 67, 19));
        copies = new IntSpinEditor(1, 255, 1);
        copiesSpin = new SpinField(copies);
        copiesSpin.setBounds(new Rectangle(65, 130, 90, 20));
        printink = new IntSpinEditor(1, 255, 1);
        lblRenderer.setBounds(new Rectangle(325, 434, 60, 17));
        lblRenderer.setVisible(false);
        lblRenderer.setText("s_renderparameter");
        lblDPI.setBounds(new Rectangle(404, 368, 21, 16));
        lblDPI.setVisible(false);
        lblDPI.setText("DPI");
        lblVerMargin.setText(param.getResourceString("printjtp.TopMargin"));
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            lblVerMargin.setBounds(new Rectangle(84, 45, 145, 17));
            topEdit.setBounds(new Rectangle(229, 45, 56, 20));
        } else {
            lblVerMargin.setBounds(new Rectangle(104, 45, 85, 17));
            topEdit.setBounds(new Rectangle(189, 45, 56, 20));
        }
        lblVerMargin.setHorizontalAlignment(SwingUtilities.CENTER);
        // Ticking or unticking auto-centre re-evaluates the margin editors, which are zeroed and
        // locked while centring or fit-page is on.
        centeracross.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                setMarginEditorStatus();
            }

        });
        // Both margins are limited to 0 to 1000 in the display unit. When doValidate fails,
        // checkParam reports these bounds truncated to integers.
        leftEdit.setDoubleValue(0.0);
        leftEdit.setSignedSupport(true);
        leftEdit.setMin(0.0);
        leftEdit.setMax(1000.0);
        leftEdit.setLimitedSupport(true);
        topEdit.setDoubleValue(0.0);
        topEdit.setSignedSupport(true);
        topEdit.setMin(0.0);
        topEdit.setMax(1000.0);
        topEdit.setLimitedSupport(true);
        lblHorMargin.setText(param.getResourceString("printjtp.LeftMargin"));
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            lblHorMargin.setBounds(new Rectangle(104, 20, 125, 17));
            leftEdit.setBounds(new Rectangle(229, 20, 55, 20));
        } else {
            lblHorMargin.setBounds(new Rectangle(104, 20, 85, 17));
            leftEdit.setBounds(new Rectangle(189, 20, 55, 20));
        }
        lblHorMargin.setHorizontalAlignment(SwingUtilities.CENTER);
        mediaPane.setBorder(new TitledBorder(param.getResourceString("printjtp.Media") + "  (" + Unit.getLocaleUnitLabel() + ")"));
        mediaPane.setOpaque(false);
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            mediaPane.setBounds(new Rectangle(173, 10, 546, 85));
        } else {
            mediaPane.setBounds(new Rectangle(173, 10, 486, 85));
        }
        mediaPane.setLayout(null);
        colorModePane.setBorder(new TitledBorder(param.getResourceString("printjtp.ColorControl")));
        colorModePane.setOpaque(false);
        colorModePane.setBounds(new Rectangle(10, 10, 150, 186));
        colorModePane.setLayout(null);
        processcolormode.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                processcolormode_actionPerformed(e);
            }

        });
        printPane.setBorder(new TitledBorder(param.getResourceString("printjtp.OutputParameter") + "  (" + Unit.getLocaleUnitLabel() + ")"));
        printPane.setOpaque(false);
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            printPane.setBounds(new Rectangle(173, 105, 300, 101));
        } else {
            printPane.setBounds(new Rectangle(173, 105, 260, 101));
        }
        printPane.setLayout(null);
        lblRotate.setHorizontalAlignment(SwingUtilities.LEFT);
        lblRotate.setText(param.getResourceString("label.rotate"));
        lblRotate.setBounds(new Rectangle(13, 194, 69, 18));
        blackplane.setText(param.getResourceString("printjtp.OutputBlank"));
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            blackplane.setBounds(new Rectangle(10, 50, 140, 20));
        } else {
            blackplane.setBounds(new Rectangle(10, 50, 110, 20));
        }
        blackplane.setVisible(true);
        blackplane.setOpaque(false);
        lblOverPrint.setText(param.getResourceString("printjtp.OverPrintLabel"));
        lblOverPrint.setBounds(new Rectangle(13, 270, 150, 16));
        userdefineoverprint.setText(param.getResourceString("printjtp.CustomOverPrint"));
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            userdefineoverprint.setBounds(new Rectangle(10, 234, 260, 20));
        } else {
            userdefineoverprint.setBounds(new Rectangle(10, 234, 180, 20));
        }
        userdefineoverprint.setOpaque(false);
        // Custom overprint starts ticked, so the overprint combo and its label are visible and
        // blackSuperimposition starts hidden.
        userdefineoverprint.setSelected(true);
        userdefineoverprint.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                userdefineoverprint_itemStateChanged();
            }

        });
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            overprint.setBounds(new Rectangle(145, 270, 93, 19));
        } else {
            overprint.setBounds(new Rectangle(105, 270, 93, 19));
        }
        overprint.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                overprint_actionPerformed(e);
            }

        });
        rotateControl.setBounds(new Rectangle(70, 194, 120, 20));
        rotateControl.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                rotateControl_actionPerformed(e);
            }

        });
        // The order of these items fixes their indices. The entry added from option.rotate.auto is
        // last, and fitPage_itemStateChanged selects it through getItemCount() - 1.
        rotateControl.addItem(param.getResourceString("option.rotate.no"));
        rotateControl.addItem(param.getResourceString("option.rotate.90"));
        rotateControl.addItem(param.getResourceString("option.rotate.180"));
        rotateControl.addItem(param.getResourceString("option.rotate.270"));
        rotateControl.addItem(param.getResourceString("option.rotate.auto"));
        polarity.setOpaque(false);
        polarity.setText(param.getResourceString("printjtp.Negative"));
        polarity.setBounds(new Rectangle(10, 75, 80, 20));
        mirroraround.setOpaque(false);
        mirroraround.setText(param.getResourceString("printjtp.Mirror"));
        mirroraround.setBounds(new Rectangle(10, 100, 80, 20));
        checkLine.setOpaque(false);
        checkLine.setText(param.getResourceString("printjtp.CheckLine"));
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            checkLine.setBounds(10, 25, 130, 20);
            fitPage.setBounds(new Rectangle(10, 160, 140, 20));
        } else {
            checkLine.setBounds(10, 25, 90, 20);
            fitPage.setBounds(new Rectangle(10, 160, 120, 20));
        }
        fitPage.setOpaque(false);
        fitPage.setText(param.getResourceString("printjtp.FitPage"));
        // Fit-page drives rotation, scaling, centring, exceed-media, splitting and the margins
        // through fitPage_itemStateChanged.
        fitPage.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                fitPage_itemStateChanged();
            }

        });
        blackSuperimposition.setText(param.getResourceString("printjtp.BlackNoOverPrint"));
        blackSuperimposition.setBounds(new Rectangle(10, 302, 110, 20));
        blackSuperimposition.setVisible(false);
        blackSuperimposition.setOpaque(false);

        cmt.setBounds(new Rectangle(18, 52, 118, 89));
        processcolormode.setBounds(new Rectangle(63, 21, 74, 22));
        mediaheight.setBounds(new Rectangle(230, 55, 60, 20));
        // maxValue bounds the overlap fields when they are constructed. The other two maxima are
        // the media bounds converted to the current unit type.
        double maxValue = getMaxValue(param.getUnitType());
        double maxWidthtValue = getMaxValue(param.getUnitType(), maxWidthDefaultValue);
        double maxHeightValue = getMaxValue(param.getUnitType(), maxHeightDefaultValue);
        mediaheight.setMaximumFractionDigits(2);
        mediasize.setBounds(new Rectangle(20, 25, 130, 22));
        mediawidth.setBounds(new Rectangle(230, 25, 60, 20));
        mediawidth.setMaximumFractionDigits(2);
        mediawidth.setTooltipEnable(true);
        // For unit type 0, for example, the width limit becomes maxWidthDefaultValue × 25.4 / 72,
        // so the limit follows the unit the user sees.
        mediawidth.setMax(maxWidthtValue);
        mediaheight.setMax(maxHeightValue);
        mediaheight.setTooltipEnable(true);
        lblScaleX2.setText(param.getResourceString("word.%"));
        lblScaleX2.setBounds(new Rectangle(142, 25, 20, 20));
        scaley.setBounds(new Rectangle(275, 25, 65, 22));
        scaley.setText("100");
        scalePane.setLayout(null);
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            scalePane.setBounds(new Rectangle(10, 213, 454, 58));
        } else {
            scalePane.setBounds(new Rectangle(10, 213, 414, 58));
        }
        scalePane.setBorder(new TitledBorder(param.getResourceString("output.p2.scaling")));
        scalePane.setOpaque(false);
        scalex.setText("100");
        scalex.setBounds(new Rectangle(75, 25, 65, 22));
        lblScaleX.setText(param.getResourceString("output.p2.scalex"));
        lblScaleX.setBounds(new Rectangle(25, 25, 50, 20));
        // Both scale fields accept 0 to 1000 and start at "100", shown next to the localized
        // percent label. checkParam reports these bounds cast to int when validation fails.
        scalex.setMin(0.0F);
        scalex.setMax(1000.0F);
        scalex.setLimitedSupport(false);
        scaley.setMin(0.0F);
        scaley.setMax(1000.0F);
        scaley.setLimitedSupport(false);
        lblScaleY2.setBounds(new Rectangle(340, 25, 20, 20));
        lblScaleY2.setText(param.getResourceString("word.%"));
        lblScaleY.setBounds(new Rectangle(229, 25, 50, 20));
        lblScaleY.setText(param.getResourceString("output.p2.scaley"));
        chkboxExceedMedia.setText(param.getResourceString("printjtp.enableexceedmedia"));
        chkboxExceedMedia.setOpaque(false);
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            chkboxExceedMedia.setBounds(new Rectangle(12, 68, 240, 24));
        } else {
            chkboxExceedMedia.setBounds(new Rectangle(12, 68, 200, 24));
        }

        printPane.add(chkboxExceedMedia, null);
        printPane.add(lblVerMargin, null);
        printPane.add(centeracross, null);
        printPane.add(topEdit, null);
        printPane.add(leftEdit, null);
        printPane.add(lblHorMargin, null);

        resBox.setOpaque(false);
        resBox.setBounds(30, 25, 110, 22);
        // Each resolution entry is a horizontal and a vertical value joined by one space. The pane
        // that holds them stays hidden.
        resBox.addItem("600 600");
        resBox.addItem("300 300");
        resBox.addItem("360 360");
        resBox.addItem("720 720");
        resLab.setOpaque(false);
        resLab.setBounds(145, 25, 20, 22);
        resLab.setText("DPI");
        resPane.setBorder(new TitledBorder(param.getString("word.resolution", "Resolution")));
        resPane.setLayout(null);
        resPane.setBounds(445, 21, 180, 60);
        resPane.setOpaque(false);
        resPane.add(resBox, null);
        resPane.add(resLab, null);
        resPane.setVisible(false);

        otherPan.setBorder(new TitledBorder(param.getString("word.others", "Others")));
        otherPan.setLayout(null);
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            otherPan.setBounds(485, 105, 265, 321);
        } else {
            otherPan.setBounds(445, 105, 215, 316);
        }
        otherPan.setOpaque(false);
        this.add(mediaPane, null);
        this.add(colorModePane, null);
        this.add(resPane, null);
        this.add(otherPan, null);
        mediaPane.add(lblWidth, null);
        mediaPane.add(mediasize, null);
        mediaPane.add(mediawidth, null);
        mediaPane.add(mediaheight, null);
        mediaPane.add(lblHeight, null);
        mediaPane.add(lblPrintHeight, null);
        mediaPane.add(lblPrintWidth, null);
        mediaPane.add(printHeight, null);
        mediaPane.add(printWidth, null);
        mediaPane.add(useTplCheckBox, null);
        mediaPane.add(mediaTplComboBox, null);

        otherPan.add(polarity, null);
        otherPan.add(mirroraround, null);
        otherPan.add(checkLine, null);
        otherPan.add(blackplane, null);
        otherPan.add(rotateControl, null);
        otherPan.add(lblRotate, null);
        otherPan.add(fitPage, null);
        otherPan.add(userdefineoverprint, null);
        otherPan.add(lblOverPrint, null);
        otherPan.add(blackSuperimposition, null);
        otherPan.add(copiesSpin, null);
        otherPan.add(lblCopies, null);
        otherPan.add(overprint, null);
        this.add(printPane, null);
        this.add(lblRenderer, null);
        this.add(lblDPI, null);
        this.add(scalePane, null);
        scalePane.add(scalex, null);
        scalePane.add(lblScaleX2, null);
        scalePane.add(scaley, null);
        scalePane.add(lblScaleY, null);
        scalePane.add(lblScaleY2, null);
        scalePane.add(lblScaleX, null);
        colorModePane.add(processcolormode, null);
        colorModePane.add(enablespotcolor, null);
        colorModePane.add(cmt, null);
        colorModePane.add(lblColorMode, null);
        // Starting media state: A4 is selected and the width and height text are written directly,
        // then locked as for any standard media. isInit is false here, so the mediasize listener
        // does not react.
        mediasize.setSelectedItem("A4");
        mediawidth.setText("210.0");
        mediaheight.setText("297.0");
        mediawidth.setEnabled(false);
        mediaheight.setEnabled(false);
        // Selecting CMYK fires the combo's action listeners. processColorModeCheck is also called
        // directly so that the color table and spot-color box reflect CMYK.
        processcolormode.setSelectedItem("CMYK");
        processColorModeCheck("CMYK");

        overprint.addItem(param.getResourceString("printjtp.NoOverPrint"));
        overprint.addItem(param.getResourceString("printjtp.OverPrint"));
        overprint.addItem(param.getResourceString("printjtp.BlackNoOverPrint"));
        blackplane.isSelected();

        /* 接排 */
        splitPanel = new JPanel();
        splitPanel.setLayout(null);
        splitPanel.setOpaque(false);
        splitPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("replate.split")));
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            splitPanel.setBounds(10, 280, 454, 140);
        } else {
            splitPanel.setBounds(10, 280, 414, 140);
        }
        this.add(splitPanel, null);

        enableSplitCheckBox = new JCheckBox(param.getResourceString("replate.enablesplit"));
        enableSplitCheckBox.setOpaque(false);
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            enableSplitCheckBox.setBounds(12, 30, 160, 22);
        } else {
            enableSplitCheckBox.setBounds(12, 30, 120, 22);
        }
        splitPanel.add(enableSplitCheckBox);

        autoOverlapCheckBox = new JCheckBox(param.getResourceString("replate.autooverlap"));
        autoOverlapCheckBox.setOpaque(false);
        // Auto-overlap stays disabled until splitting is enabled, and the enableSplitCheckBox
        // listener unlocks it.
        autoOverlapCheckBox.setEnabled(false);
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            autoOverlapCheckBox.setBounds(180, 30, 160, 22);
        } else {
            autoOverlapCheckBox.setBounds(180, 30, 120, 22);
        }
        splitPanel.add(autoOverlapCheckBox);

        overlapPanel = new JPanel();
        overlapPanel.setLayout(null);
        overlapPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("replate.overlapTitle") + " (" + Unit.getLocaleUnitLabel() + ")"));
        overlapPanel.setOpaque(false);
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            overlapPanel.setBounds(12, 60, 430, 69);
        } else {
            overlapPanel.setBounds(12, 60, 390, 69);
        }
        /* 接排 */
        splitPanel.add(overlapPanel);

        overlapWidthLabel = new JLabel(param.getString("word.horizontal", "Horizontal"));
        overlapWidthLabel.setBounds(12, 30, 65, 22);
        overlapPanel.add(overlapWidthLabel);

        // The constructor bound comes from getMaxValue(unitType), for example 9.999999999E9 for
        // unit type 2. The setMax(1000.0) calls below replace it, so 1000 is the limit that
        // checkParam reports.
        overlapWidthField = new UnitField(0.0, maxValue, 0);
        overlapWidthField.setMaximumFractionDigits(2);
        overlapWidthField.setEnabled(false);
        overlapWidthField.setBounds(75, 30, 80, 22);
        overlapPanel.add(overlapWidthField);

        overlapHeightLabel = new JLabel(param.getString("word.vertical", "Vertical"));
        overlapHeightLabel.setBounds(210, 30, 80, 22);
        overlapPanel.add(overlapHeightLabel);

        overlapHeightField = new UnitField(0.0, maxValue, 0);
        overlapHeightField.setMaximumFractionDigits(2);
        overlapHeightField.setEnabled(false);
        overlapHeightField.setBounds(270, 30, 80, 22);
        overlapPanel.add(overlapHeightField);
        overlapPanel.add(overlapHeightField);
        // These bounds apply to both overlap fields. They are the values substituted into the
        // overlap error messages.
        overlapWidthField.setMin(0.0);
        overlapWidthField.setMax(1000.0);
        overlapWidthField.setLimitedSupport(false);
        overlapHeightField.setMin(0.0);
        overlapHeightField.setMax(1000.0);
        overlapHeightField.setLimitedSupport(false);
    }

    /**
     * Switches between standard and template media. The two combos are shown exclusively, and the
     * read-only print size fields are visible only in template mode.
     */
    public void setMediaVisible(boolean checked) {
        mediasize.setVisible(!checked);
        mediaTplComboBox.setVisible(checked);

        lblPrintHeight.setVisible(checked);
        lblPrintWidth.setVisible(checked);
        printHeight.setVisible(checked);
        printWidth.setVisible(checked);
    }

    /**
     * Converts a bound given for unit type 2: unit type 0 multiplies by 25.4 / 72, so 72.0 becomes
     * 25.4, and any other type divides by 72, so 72.0 becomes 1.0. The float 72f widens to double
     * exactly.
     */
    private double getMaxValue(int unitType, double defaultMaxValue) {
        if (unitType == 2) {
            return defaultMaxValue;
        }

        if (unitType == 0) {
            return defaultMaxValue * 25.4 / 72f;
        }

        return defaultMaxValue / 72f;
    }

    private void initUI() {}

    /**
     * Fixed bounds that follow the same conversion as the two-argument overload applied to
     * 9.999999999E9. That gives 9.999999999E9 × 25.4 / 72 ≈ 3.5277777774E9 for type 0 and
     * 9.999999999E9 / 72 ≈ 1.3888888888E8 for other types.
     */
    private double getMaxValue(int unitType) {
        if (unitType == 2) {
            return 9.999999999E9;
        }

        if (unitType == 0) {
            return 3.5277777774249997E9;
        }
        return 1.38888888875E8;
    }

    /**
     * Attaches the split-related listeners. It must run after jbInit, because the split checkboxes
     * and overlap fields do not exist before then.
     */
    private void addListeners() {

        // Splitting is disabled whenever exceed-media or fit-page is ticked. Both boxes are
        // checked, so unticking one does not re-enable splitting while the other is still ticked.
        chkboxExceedMedia.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                releatedSplitState(fitPage.isSelected() || chkboxExceedMedia.isSelected());
            }
        });

        // Turning splitting on unticks auto-centre, whose item listener then unlocks the margins
        // unless fit-page is on. The overlap fields are unlocked and reset to zero. Turning it off
        // re-ticks auto-centre, clears and locks auto-overlap, and locks and zeroes the overlap
        // fields.
        enableSplitCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {

                if (enableSplitCheckBox.isSelected()) {
                    centeracross.setSelected(false);
                    autoOverlapCheckBox.setEnabled(true);
                    overlapWidthField.setEnabled(true);
                    overlapHeightField.setEnabled(true);
                    // Zero is written as "0,0" for es_ES and "0.0" otherwise. The same language
                    // split is used wherever this panel writes zero into a unit field.
                    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
                        overlapWidthField.setText("0,0");
                        overlapHeightField.setText("0,0");
                    } else {
                        overlapWidthField.setText("0.0");
                        overlapHeightField.setText("0.0");
                    }
                } else {
                    centeracross.setSelected(true);
                    autoOverlapCheckBox.setSelected(false);
                    autoOverlapCheckBox.setEnabled(false);
                    overlapWidthField.setEnabled(false);
                    overlapHeightField.setEnabled(false);
                    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
                        overlapWidthField.setText("0,0");
                        overlapHeightField.setText("0,0");
                    } else {
                        overlapWidthField.setText("0.0");
                        overlapHeightField.setText("0.0");
                    }
                }
            }
        });

        autoOverlapCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                // Automatic overlap locks the manual overlap fields and resets them to zero.
                // Unticking unlocks them but keeps the zero values.
                if (autoOverlapCheckBox.isSelected()) {
                    overlapWidthField.setEnabled(false);
                    overlapHeightField.setEnabled(false);
                    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
                        overlapWidthField.setText("0,0");
                        overlapHeightField.setText("0,0");
                    } else {
                        overlapWidthField.setText("0.0");
                        overlapHeightField.setText("0.0");
                    }
                } else {
                    overlapWidthField.setEnabled(true);
                    overlapHeightField.setEnabled(true);
                }
            }
        });
    }

    /**
     * With split true, every split control is cleared, locked and zeroed. With split false, the
     * controls are only re-enabled.
     */
    protected void releatedSplitState(boolean split) {
        if (split) {
            enableSplitCheckBox.setSelected(false);
            enableSplitCheckBox.setEnabled(false);
            autoOverlapCheckBox.setSelected(false);
            autoOverlapCheckBox.setEnabled(false);
            overlapWidthLabel.setEnabled(false);
            overlapWidthField.setEnabled(false);
            overlapHeightLabel.setEnabled(false);
            overlapHeightField.setEnabled(false);
            if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
                overlapWidthField.setText("0,0");
                overlapHeightField.setText("0,0");
            } else {
                overlapWidthField.setText("0.0");
                overlapHeightField.setText("0.0");
            }
        } else {
            // Only the enable checkbox and the labels come back; their previous selection is not
            // restored. Auto-overlap and the overlap fields stay locked until enableSplitCheckBox
            // is ticked again and its listener unlocks them.
            enableSplitCheckBox.setEnabled(true);
            overlapWidthLabel.setEnabled(true);
            overlapHeightLabel.setEnabled(true);
        }
    }

    public void resetstate() {
    }

    /**
     * Gray switches the table model but leaves enablespotcolor in its previous state. RGB and CMYK
     * also enable spot color. Any other string changes nothing.
     */
    public void processColorModeCheck(String colorMode) {
        if (colorMode.equals("Gray")) {
            cmt.changeModel("Gray");
            cmt.repaint();
        } else if (colorMode.equals("RGB")) {
            cmt.changeModel("RGB");
            cmt.repaint();
            enablespotcolor.setEnabled(true);
        } else if (colorMode.equals("CMYK")) {
            cmt.changeModel("CMYK");
            cmt.repaint();
            enablespotcolor.setEnabled(true);
        }
    }

    /**
     * Expects width and height separated by the first space, so "210 297" gives width "210" and
     * height "297". A string with no space makes indexOf return -1 and substring throw, and a
     * non-numeric part makes Double.parseDouble throw NumberFormatException before any field
     * changes.
     */
    public void setmediasize(String size, String paperTag) {
        int index = size.indexOf(" ");
        String width = size.substring(0, index);
        String height = size.substring(index + 1, size.length());
        // Parsed only to reject malformed sizes
        Double.parseDouble(width);
        Double.parseDouble(height);

        // The media list comes from PrintProperties, which is a different source from the
        // ColorPrintProperties list that fills the combo. Names are matched exactly, and the first
        // match stops the loop.
        Vector<?> medias = PrintProperties.getInstance().getMediaList();
        boolean custom = true;

        for (int i = 0; i < medias.size(); i++) {
            MediaDimension media = (MediaDimension) medias.get(i);
            double mediaWidth = media.getWidth();
            double mediaHeight = media.getHeight();

            // A paperTag equal to the localized custom name never counts as a match, so it always
            // leads to the custom branch.
            if (media.getMediaName().equals(paperTag) && !paperTag.equals(param.getResourceString("word.custom"))) {
                custom = false;

                mediasize.setSelectedItem(media.getMediaName());
                mediawidth.setText(Unit.parseToDisplayData2(param.getUnitType(), mediaWidth, 2));
                mediaheight.setText(Unit.parseToDisplayData2(param.getUnitType(), mediaHeight, 2));
                mediawidth.setEnabled(false);
                mediaheight.setEnabled(false);
                break;
            }
        }

        // No standard media matched, so the custom entry is selected. The width and height from
        // size are converted to the display unit with two fraction digits and left editable.
        if (custom) {
            mediasize.setSelectedItem(param.getResourceString("word.custom"));
            String text = Unit.parseToDisplayData2(param.getUnitType(), width, 2);
            mediawidth.setText(text);
            mediawidth.setEnabled(true);
            text = Unit.parseToDisplayData2(param.getUnitType(), height, 2);
            mediaheight.setText(text);
            mediaheight.setEnabled(true);
        }
    }

    /**
     * Returns true and locks the media size fields when a template named paperTag exists. Returns
     * false otherwise.
     */
    public boolean setMediaTplSize(String paperTag) {
        List<MediaDimension> medias = ColorPrintProperties.getInstance().getMediaListTpl(false);
        int i = 0;

        for (; i < medias.size(); i++) {
            MediaDimension media = medias.get(i);
            double mediaWidth = media.getWidth();
            double mediaHeight = media.getHeight();
            double printwd = media.getPrintWidth();
            double printht = media.getPrintHeight();

            if (media.getMediaName().equals(paperTag)) {

                mediaTplComboBox.setSelectedItem(media.getMediaName());
                // Each display value is formatted to two fraction digits and parsed back, so the
                // field holds the rounded number rather than the raw converted one.
                mediawidth.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), mediaWidth, 2)));
                mediaheight.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), mediaHeight, 2)));
                printWidth.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), printwd, 2)));
                printHeight.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), printht, 2)));
                break;
            }
        }

        // i reaches medias.size() only when the loop ended without a break, meaning no template
        // has that name. In template mode the first template is then selected, and its item
        // listener fills the sizes if the selection changes. The lock state of the fields is left
        // unchanged.
        if (i >= medias.size()) {
            if (medias.size() > 0 && useTplCheckBox.isSelected()) mediaTplComboBox.setSelectedIndex(0);
            return false;
        }
        mediawidth.setEnabled(false);
        mediaheight.setEnabled(false);
        return true;
    }

    /**
     * Produces the "width height" form that setmediasize parses, with both sizes converted to the
     * saved unit and joined by one space. In template mode it returns the template's print area
     * instead of the media size.
     */
    public String getmediasize() {
        String value = "595.2756 841.8898";
        if (useTplCheckBox.isSelected()) {
            value = Unit.parseToSaveData(param.getUnitType(), printWidth.getText()) + " " +
                    Unit.parseToSaveData(param.getUnitType(), printHeight.getText());
        } else {
            value = Unit.parseToSaveData(param.getUnitType(), mediawidth.getText()) + " " +
                    Unit.parseToSaveData(param.getUnitType(), mediaheight.getText());
        }
        return value;
    }

    void setMarginEditorStatus() {
        boolean fpg = fitPage.isSelected();

        // Margins are meaningless while fit-page or auto-centre is on, so they are locked and
        // reset to zero in the language's decimal form. Otherwise they are unlocked with their
        // values kept.
        if (fpg || centeracross.isSelected()) {
            leftEdit.setEnabled(false);
            topEdit.setEnabled(false);
            lblHorMargin.setEnabled(false);
            lblVerMargin.setEnabled(false);

            if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
                topEdit.setText("0,0");
                leftEdit.setText("0,0");
            } else {
                topEdit.setText("0.0");
                leftEdit.setText("0.0");
            }
        } else {
            leftEdit.setEnabled(true);
            topEdit.setEnabled(true);
            lblHorMargin.setEnabled(true);
            lblVerMargin.setEnabled(true);
        }

    }

    void processcolormode_actionPerformed(ActionEvent e) {

    }

    /**
     * Custom overprint shows the overprint combo and its label. When it is off, they are hidden,
     * and blackSuperimposition is shown and moved to y 270, the row the combo and label use.
     */
    void userdefineoverprint_itemStateChanged() {
        if (userdefineoverprint.isSelected()) {
            overprint.setVisible(true);
            lblOverPrint.setVisible(true);
            blackSuperimposition.setVisible(false);
        } else {
            overprint.setVisible(false);
            lblOverPrint.setVisible(false);
            blackSuperimposition.setVisible(true);
            blackSuperimposition.setBounds(new Rectangle(10, 270, 90, 20));
        }
    }

    /**
     * The order of steps matters: controls are set first, then the split state and the margin
     * editors are recomputed from the final checkbox states.
     */
    void fitPage_itemStateChanged() {
        if (fitPage.isSelected()) {
            lblRotate.setEnabled(false);
            rotateControl.setEnabled(false);
            centeracross.setEnabled(false);
            lblScaleX.setEnabled(false);
            lblScaleX2.setEnabled(false);
            lblScaleY.setEnabled(false);
            lblScaleY2.setEnabled(false);
            scalex.setEnabled(false);
            scaley.setEnabled(false);
            chkboxExceedMedia.setEnabled(false);
            // Ticking auto-centre fires its item listener, which zeroes and locks the margins. The
            // margins are also set to zero directly below.
            centeracross.setSelected(true);
            topEdit.setDoubleValue(0.0);
            leftEdit.setDoubleValue(0.0);
            // setSelected fires no ActionEvent, so the exceed-media listener does not run. The
            // releatedSplitState call below updates splitting instead.
            chkboxExceedMedia.setSelected(false);
            // The current rotation index is saved before the last entry, added from
            // option.rotate.auto, is forced. Unticking fit-page restores the saved index.
            lastSelected = rotateControl.getSelectedIndex();
            rotateControl.setSelectedIndex(rotateControl.getItemCount() - 1);
        } else {
            rotateControl.setEnabled(true);

            // Restores the index only if one was saved. An untick before any tick keeps the
            // current rotation.
            if (lastSelected != -100) rotateControl.setSelectedIndex(lastSelected);
            centeracross.setEnabled(true);
            lblRotate.setEnabled(true);
            lblScaleX.setEnabled(true);
            lblScaleX2.setEnabled(true);
            lblScaleY.setEnabled(true);
            lblScaleY2.setEnabled(true);
            scalex.setEnabled(true);
            scaley.setEnabled(true);
            chkboxExceedMedia.setEnabled(true);
        }

        releatedSplitState(fitPage.isSelected() || chkboxExceedMedia.isSelected());

        // Called again because unticking fit-page does not change auto-centre, so its listener
        // would not fire to unlock the margins.
        setMarginEditorStatus();
    }

    void rotateControl_actionPerformed(ActionEvent e) {

    }

    void overprint_actionPerformed(ActionEvent e) {

    }

    /**
     * Validates the fields in this order: left margin, top margin, overlap height, overlap width,
     * scale X, scale Y. It stops at the first invalid field, shows a warning and returns false,
     * and returns true only when all six pass.
     */
    public boolean checkParam() {
        String message = "";
        String messageTitle = param.getString("message.info", "Information");

        if (!leftEdit.doValidate()) {
            message = param.getString("jtp.margin.invalicMarginLeft", "The margin value is invalid!");
            // %1 and %2 in the localized message are replaced by the field's bounds cast to int,
            // for example "0" and "1000" for the margins. The default text has no placeholders, so
            // it is shown unchanged.
            message = message.replaceFirst("%1", String.valueOf((int) leftEdit.getMin()));
            message = message.replaceFirst("%2", String.valueOf((int) leftEdit.getMax()));
            JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (!topEdit.doValidate()) {
            message = param.getString("jtp.margin.invalicMarginUp", "The margin value is invalid!");
            message = message.replaceFirst("%1", String.valueOf((int) topEdit.getMin()));
            message = message.replaceFirst("%2", String.valueOf((int) topEdit.getMax()));
            JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (!overlapHeightField.doValidate()) {
            message = param.getString("param.Print.overlap.heightError", "The overlap value is invalid!");
            message = message.replaceFirst("%1", String.valueOf((int) overlapHeightField.getMin()));
            message = message.replaceFirst("%2", String.valueOf((int) overlapHeightField.getMax()));
            JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (!overlapWidthField.doValidate()) {
            message = param.getString("param.Print.overlap.widthError", "The overlap value is invalid!");
            message = message.replaceFirst("%1", String.valueOf((int) overlapWidthField.getMin()));
            message = message.replaceFirst("%2", String.valueOf((int) overlapWidthField.getMax()));
            JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (!scalex.doValidate()) {
            message = param.getString("jtp.scale.invalidScale", "The scale value is invalid!");
            message = message.replaceFirst("%1", String.valueOf((int) scalex.getMin()));
            message = message.replaceFirst("%2", String.valueOf((int) scalex.getMax()));
            JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (!scaley.doValidate()) {
            message = param.getString("jtp.scale.invalidScale", "The scale value is invalid!");
            message = message.replaceFirst("%1", String.valueOf((int) scaley.getMin()));
            message = message.replaceFirst("%2", String.valueOf((int) scaley.getMax()));
            JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Renders template names in mediaTplComboBox.
     */
    class MediaComboBoxCellRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // The tooltip repeats the rendered text, so a template name can be read from its
            // tooltip as well as from the cell.
            this.setToolTipText(this.getText());
            this.setOpaque(true);
            return this;
        }
    }
}
