/*
 * Dialog for adding or editing a paper size: a name, a paper width and height, and a fit width and
 * height that may not exceed the paper dimensions. init reads per-printer limits from the printer
 * section of SystemParam, converts millimetres to the current display unit and lays out the
 * fields. Focus listeners and setFitWidth/setFitHeight keep each fit maximum no larger than its
 * paper dimension. OK validates the input against ../conf/paper/standard.ini, builds two XmlParam
 * results, notifies an EditParamListDlg2 parent and disposes the dialog; callers then read getRet,
 * getParam and getFitParam.
 */
package com.galvovex.elecroc.jtp.factory.combincomponets;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.FloatField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PaperSetDlg2 extends JDialog {

    private static final long serialVersionUID = 2751798291997306616L;

    /**
     * Both fields refer to the same SystemParam singleton; strLoader supplies resource strings,
     * systemParam the limits and the unit type.
     */
    private SystemParam strLoader = SystemParam.getInstance();

    private SystemParam systemParam = SystemParam.getInstance();

    /**
     * Paper-size result built by a successful OK; null until then.
     */
    private XmlParam param;

    /**
     * Fit-size result with the same name as param; null until OK succeeds.
     */
    private XmlParam fitParam;

    private JLabel insertpagesLabel = new JLabel();

    FilterField insertpagesField = new FilterField();

    private JLabel widthLabel = new JLabel();

    private FloatField widthField = new FloatField(0, 500, 297);

    private JLabel heightLabel = new JLabel();

    private FloatField heightField = new FloatField(0, 500, 420);

    private JLabel fitWidthLabel = new JLabel();

    private FloatField fitWidthField = new FloatField(0, 500, 297);

    private JLabel fitHeightLabel = new JLabel();

    private FloatField fitHeightField = new FloatField(0, 500, 420);

    private float widthMin, widthMax;

    private float heightMin, heightMax;

    /**
     * Fit limits in millimetres kept for any printer model that init does not match.
     */
    private float fitWidthMin = 100, fitWidthMax = 500, fitHeightMin = 100, fitHeightMax = 1200;

    /**
     * Offset subtracted from a paper dimension when a fit value is pulled back; it is the display
     * value of 0 mm.
     */
    private float gap = Unit.mmToDisplayValue(systemParam.getUnitType(), 0);

    private JButton okButton = ComponentFactory.createRoundButton();

    private JButton cancelButton = ComponentFactory.createRoundButton();

    /**
     * Set true only by a successful OK; cancel and closing the window leave it false.
     */
    private boolean returnType = false;

    /**
     * When adding, the localized custom word is also refused as a name.
     */
    private boolean isAdd = false;

    private String pages;

    /**
     * Kept so OK can refresh the owner when it is an EditParamListDlg2.
     */
    private Window parentWindow;

    /**
     * Both constructors do the same work and differ only in the owner type.
     */
    public PaperSetDlg2(Frame frame, String title, String printerName, boolean model, boolean isAdd) {
        super(frame, title, model);
        this.parentWindow = frame;
        this.isAdd = isAdd;
        init(printerName);
        addAction();
    }

    public PaperSetDlg2(Dialog frame, String title, String printerName, boolean model, boolean isAdd) {
        super(frame, title, model);
        this.parentWindow = frame;
        this.isAdd = isAdd;
        init(printerName);
        addAction();
    }

    private void init(String printerName) {
        char[] chars = { '`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '|', '\\', '{', '}', '[', ']', ':', ';',
                '"', '\'', '<', '>', '?', ',', '.', '/' };
        String name = strLoader.getResourceString("factory.paperName");
        String width = strLoader.getResourceString("factory.paramPaperWidth");
        String height = strLoader.getResourceString("factory.paramPaperHeight");
        String fitWidth = strLoader.getResourceString("factory.paramFitPaperWidth");
        String fitHeight = strLoader.getResourceString("factory.paramFitPaperHeight");

        insertpagesLabel.setText(name + ":");
        insertpagesField.setIllegalChars(chars);
        insertpagesField.setMaxLength(50);

        widthLabel.setText(width + ":");
        heightLabel.setText(height + ":");
        fitWidthLabel.setText(fitWidth + ":");
        fitHeightLabel.setText(fitHeight + ":");

        // For P5200 the name, width and height labels switch to canvas wording; the fit labels
        // keep the paper texts set above.
        if (printerName.equalsIgnoreCase("P5200")) {
            name = strLoader.getResourceString("factory.canvasName");
            width = strLoader.getResourceString("factory.canvasPaperWidth");
            height = strLoader.getResourceString("factory.canvasPaperHeight");
        }
        insertpagesLabel.setText(name + ":");
        insertpagesLabel.setBounds(new Rectangle(15, 10, 80, 22));
        insertpagesField.setIllegalChars(new char[] { '|' });
        insertpagesField.setBounds(new Rectangle(95, 10, 120, 22));

        widthLabel.setText(width + ":");
        widthLabel.setBounds(new Rectangle(15, 40, 80, 22));
        widthField.setBounds(new Rectangle(95, 40, 120, 22));
        // Generic limits in millimetres with defaults 1 and 1000; the branches below replace them
        // with model-specific keys, and they set the field ranges further down.
        float widthMin = systemParam.getFloat("printer", "pageWidthMin", "1");
        float widthMax = systemParam.getFloat("printer", "pageWidthMax", "1000");

        heightLabel.setText(height + ":");
        heightLabel.setBounds(new Rectangle(15, 70, 80, 22));
        heightField.setBounds(new Rectangle(95, 70, 120, 22));
        float heightMin = systemParam.getFloat("printer", "pageHeightMin", "1");
        float heightMax = systemParam.getFloat("printer", "pageHeightMax", "1000");

        // Oce105, Oce120 and Oce135 share the _135 keys and D910 reads the _C910 keys; any other
        // model keeps the generic limits.
        if (printerName.equalsIgnoreCase("P5200")) {
            widthMin = systemParam.getFloat("printer", "pageWidthMin_5000", "1");
            widthMax = systemParam.getFloat("printer", "pageWidthMax_5000", "1000");
            heightMin = systemParam.getFloat("printer", "pageHeightMin_5000", "1");
            heightMax = systemParam.getFloat("printer", "pageHeightMax_5000", "1000");
        } else if (printerName.equalsIgnoreCase("Oce105")
                || printerName.equalsIgnoreCase("Oce120")
                || printerName.equalsIgnoreCase("Oce135")) {
            widthMin = systemParam.getFloat("printer", "pageWidthMin_135", "1");
            widthMax = systemParam.getFloat("printer", "pageWidthMax_135", "1000");
            heightMin = systemParam.getFloat("printer", "pageHeightMin_135", "1");
            heightMax = systemParam.getFloat("printer", "pageHeightMax_135", "1000");
        } else if (printerName.equalsIgnoreCase("D910")) {
            widthMin = systemParam.getFloat("printer", "pageWidthMin_C910", "1");
            widthMax = systemParam.getFloat("printer", "pageWidthMax_C910", "1000");
            heightMin = systemParam.getFloat("printer", "pageHeightMin_C910", "1");
            heightMax = systemParam.getFloat("printer", "pageHeightMax_C910", "1000");
        } else if (printerName.equalsIgnoreCase("Oce2110")) {
            widthMin = systemParam.getFloat("printer", "pageWidthMin_2110", "1");
            widthMax = systemParam.getFloat("printer", "pageWidthMax_2110", "1000");
            heightMin = systemParam.getFloat("printer", "pageHeightMin_2110", "1");
            heightMax = systemParam.getFloat("printer", "pageHeightMax_2110", "1000");
        }

        // Ranges and the 297 x 420 default are in millimetres and are converted here, so the
        // fields hold display-unit values.
        widthField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(), widthMin));
        widthField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(), widthMax));
        widthField.setFloatValue(Unit.mmToDisplayValue(systemParam.getUnitType(), 297));
        heightField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(), heightMin));
        heightField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(), heightMax));
        heightField.setFloatValue(Unit.mmToDisplayValue(systemParam.getUnitType(), 420));

        // Founder_C6000 shares the Founder_C7000 keys; the listed C-series models let the fit
        // width reach this model's maximum paper width instead of the default 500.
        if (printerName.equalsIgnoreCase("Founder_C7000") || printerName.equalsIgnoreCase("Founder_C6000")) {
            fitWidthMin = systemParam.getFloat("printer", "pageFitWidthMin_Founder_C7000", "1");
            fitWidthMax = systemParam.getFloat("printer", "pageFitWidthMax_Founder_C7000", "1000");
        } else if (printerName.equalsIgnoreCase("Founder_C8000")) {
            fitWidthMin = systemParam.getFloat("printer", "pageFitWidthMin_Founder_C8000", "1");
            fitWidthMax = systemParam.getFloat("printer", "pageFitWidthMax_Founder_C8000", "1000");
        } else if (printerName.equalsIgnoreCase("C3500") || printerName.equalsIgnoreCase("C5500")
                || printerName.equalsIgnoreCase("C3050") || printerName.equalsIgnoreCase("C3550")
                || printerName.equalsIgnoreCase("C5600") || printerName.equalsIgnoreCase("C7600")) {
            fitWidthMax = widthMax;
        }
        fitWidthField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(), fitWidthMin));
        // The cap is the smaller of the converted fit maximum and the current paper width; with
        // 500 and 297 as display values the fit width may go up to 297.
        fitWidthField.setMax(Math.min(Unit.mmToDisplayValue(systemParam.getUnitType(), fitWidthMax),
                widthField.getFloatValue()));
        fitWidthField.setFloatValue(Unit.mmToDisplayValue(systemParam.getUnitType(), 297));
        fitWidthField.setMaximumFractionDigits(4);
        // Applies the same cap and pull-back that runs when the width field loses focus.
        setFitWidth();

        // Only the Founder models change the fit height limits; others keep 100 to 1200 mm.
        if (printerName.equalsIgnoreCase("Founder_C7000") || printerName.equalsIgnoreCase("Founder_C6000")) {
            fitHeightMin = systemParam.getFloat("printer", "pageFitHeightMin_Founder_C7000", "1");
            fitHeightMax = systemParam.getFloat("printer", "pageFitHeightMax_Founder_C7000", "1000");
        } else if (printerName.equalsIgnoreCase("Founder_C8000")) {
            fitHeightMin = systemParam.getFloat("printer", "pageFitHeightMin_Founder_C8000", "1");
            fitHeightMax = systemParam.getFloat("printer", "pageFitHeightMax_Founder_C8000", "1000");
        }
        fitHeightField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(), fitHeightMin));
        // Capped at the current paper height, as for width.
        fitHeightField.setMax(Math.min(Unit.mmToDisplayValue(systemParam.getUnitType(), fitHeightMax),
                heightField.getFloatValue()));
        fitHeightField.setFloatValue(Unit.mmToDisplayValue(systemParam.getUnitType(), 420));
        fitHeightField.setMaximumFractionDigits(4);
        setFitHeight();

        JPanel paramsPanel = new JPanel();
        paramsPanel.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)));
        // Odd columns and rows hold the labels and fields added below; the even ones are fixed
        // spacing.
        double[][] size = { { 5, -2, 10, -1, 5 }, { 5, 20, 8, 20, 8, 20, 8, 20, 8, 20, 5 } };
        paramsPanel.setLayout(new TableLayout(size));
        paramsPanel.add(insertpagesLabel, "1,1,l,f");
        paramsPanel.add(insertpagesField, "3,1,f,f");
        paramsPanel.add(widthLabel, "1,3,l,f");
        paramsPanel.add(widthField, "3,3,f,f");
        paramsPanel.add(heightLabel, "1,5,l,f");
        paramsPanel.add(heightField, "3,5,f,f");
        paramsPanel.add(fitWidthLabel, "1,7,l,f");
        paramsPanel.add(fitWidthField, "3,7,f,f");
        paramsPanel.add(fitHeightLabel, "1,9,l,f");
        paramsPanel.add(fitHeightField, "3,9,f,f");

        okButton.setText(strLoader.getResourceString("dialog.OK"));
        cancelButton.setText(strLoader.getResourceString("dialog.Cancel"));

        JPanel controlPanel = new JPanel();
        double[][] controlSize = { { -1, 60, 10, 90, -1 }, { 5, 25, 5 } };
        controlPanel.setLayout(new TableLayout(controlSize));

        controlPanel.add(okButton, "1,1,f,f");
        controlPanel.add(cancelButton, "3,1,f,f");

        this.getContentPane().add(paramsPanel, BorderLayout.CENTER);
        this.getContentPane().add(controlPanel, BorderLayout.SOUTH);
        // Enter triggers OK.
        this.getRootPane().setDefaultButton(okButton);

        // Closing the window disposes it without touching returnType, so the caller sees it as
        // cancelled.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        ControlUtil.setDialogButtonStyle(new JButton[] { okButton, cancelButton });
    }

    private void addAction() {
        // The fit caps are recomputed only when focus leaves a paper field, which is why OK
        // compares fit and paper values again.
        widthField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent fe) {
                setFitWidth();
            }
        });
        heightField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent fe) {
                setFitHeight();
            }
        });

        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });

        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
    }

    // Caps the fit width at the paper width and pulls it back when it exceeds the new maximum
    private void setFitWidth() {
        float newFitWidthMax;

        float width = widthField.getFloatValue();
        // Value used if the fit width must be pulled back: the paper width less gap.
        float fitWidth = width - gap;

        newFitWidthMax = Math.min(Unit.mmToDisplayValue(systemParam.getUnitType(), fitWidthMax),
                widthField.getFloatValue());
        fitWidthField.setMax(newFitWidthMax);
        // Example: paper width lowered to 200 with fit width 297 gives a cap of 200 when the fit
        // maximum is larger, and the fit width drops to 200 minus gap; a fit width within the cap
        // is left alone.
        if (fitWidthField.getFloatValue() > newFitWidthMax) {
            fitWidthField.setFloatValue(fitWidth);
        }
    }

    // Caps the fit height at the paper height and pulls it back when it exceeds the new maximum
    private void setFitHeight() {
        float newFitHeightMax;

        float height = heightField.getFloatValue();
        // Same rule as setFitWidth, applied to the height pair.
        float fitHeight = height - gap;

        newFitHeightMax = Math.min(Unit.mmToDisplayValue(systemParam.getUnitType(), fitHeightMax),
                heightField.getFloatValue());
        fitHeightField.setMax(newFitHeightMax);
        if (fitHeightField.getFloatValue() > newFitHeightMax) {
            fitHeightField.setFloatValue(fitHeight);
        }
    }

    void okButton_actionPerformed(ActionEvent e) {
        // Trimmed before the checks, and this trimmed text becomes the name of both results.
        pages = insertpagesField.getText().trim();

        // Relative path resolved against the working directory; sections are keyed by paper name
        // and hold width and height in millimetres.
        INIFileAccessor ifa = new INIFileAccessor(new File("../conf/paper/standard.ini"));

        // Each failed check shows a message, moves focus to the offending field and returns,
        // leaving the dialog open and returnType unchanged.
        if (StringUtil.isNull(pages)) {
            JOptionPane.showConfirmDialog(this, strLoader.getResourceString("factory.paramNameNullErr"),
                    strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
            insertpagesField.requestFocus();
            return;
        }

        // && binds tighter than ||, so the localized custom word is refused only when adding,
        // while "Custom" in any case is refused in both modes.
        if (isAdd && pages.equalsIgnoreCase(strLoader.getResourceString("word.custom")) || pages.equalsIgnoreCase("Custom")) {
            JOptionPane.showConfirmDialog(this, strLoader.getResourceString("factory.paramNameCustomErr"),
                    strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
            insertpagesField.requestFocus();
            return;
        }

        // An existing name in standard.ini must keep its stored width and height. The field text
        // is compared exactly to the stored millimetres in the display unit; absent values are 0.
        if (ifa.getSection(pages) != null
                && (Float.parseFloat(widthField.getText()) != Unit.mmToDisplayValue(systemParam.getUnitType(), ifa.getFloat(pages, "width", 0))
                        || Float.parseFloat(heightField.getText()) != Unit.mmToDisplayValue(systemParam.getUnitType(), ifa.getFloat(pages, "height", 0)))) {
            JOptionPane.showConfirmDialog(this, strLoader.getResourceString("factory.paramNameSetErr"),
                    strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
            insertpagesField.requestFocus();
            return;
        }

        // Also catches values typed without leaving the paper field, when the focus listeners have
        // not run.
        if (fitWidthField.getFloatValue() > widthField.getFloatValue()) {
            JOptionPane.showConfirmDialog(this, strLoader.getResourceString("factory.paramWidthSetErr"),
                    strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
            fitWidthField.requestFocus();
            return;
        }

        if (fitHeightField.getFloatValue() > heightField.getFloatValue()) {
            JOptionPane.showConfirmDialog(this, strLoader.getResourceString("factory.paramHeightSetErr"),
                    strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
            fitHeightField.requestFocus();
            return;
        }

        // Both results take the field text rather than the float value, so they carry the display
        // unit and the formatting shown; both use type 2.
        param = new XmlParam(pages, widthField.getText(), heightField.getText());
        param.setType(2);
        fitParam = new XmlParam(pages, fitWidthField.getText(), fitHeightField.getText());
        fitParam.setType(2);
        // Only the paper-size result goes to the parent; the fit result is left for the caller
        // through getFitParam.
        if (parentWindow instanceof EditParamListDlg2) {
            ((EditParamListDlg2) parentWindow).refresh(param);
        }

        // Reached only after every check passed, so getParam and getFitParam are now non-null.
        returnType = true;
        this.dispose();
    }

    void cancelButton_actionPerformed(ActionEvent e) {
        returnType = false;
        this.dispose();
    }

    /**
     * Values must already be in the display unit, since they go straight into the fields. The name
     * is locked, so an edit cannot rename the entry. The fit values are set after the caps are
     * recomputed, without the pull-back that setFitWidth applies.
     */
    public void editPaper(String name, float width, float height, float fitWidth, float fitHeight) {
        insertpagesField.setText(name);
        insertpagesField.setEnabled(false);
        widthField.setFloatValue(width);
        heightField.setFloatValue(height);

        float newFitWidthMax;
        newFitWidthMax = Math.min(Unit.mmToDisplayValue(systemParam.getUnitType(), fitWidthMax),
                widthField.getFloatValue());
        fitWidthField.setMax(newFitWidthMax);
        fitWidthField.setFloatValue(fitWidth);

        float newFitHeightMax;
        newFitHeightMax = Math.min(Unit.mmToDisplayValue(systemParam.getUnitType(), fitHeightMax),
                heightField.getFloatValue());
        fitHeightField.setMax(newFitHeightMax);
        fitHeightField.setFloatValue(fitHeight);
    }

    /**
     * True only after OK passed every check; false after cancel or closing the window.
     */
    public boolean getRet() {
        return returnType;
    }

    public XmlParam getParam() {
        return param;
    }

    public XmlParam getFitParam() {
        return fitParam;
    }

}
