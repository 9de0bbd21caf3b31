/*
 * Shows a dialog for defining a named paper size: a name, a paper width and height, and a fit
 * width and height that may not exceed the paper. The constructors run init and then addAction.
 * init reads per-device limits in millimetres from the "printer" settings, converts them to the
 * display unit and lays out the fields. addAction wires the listeners: leaving the width or height
 * field re-clamps the matching fit field through setFitWidth or setFitHeight. OK validates the
 * entries, builds two XmlParam results and refreshes an EditParamListDlg2 parent, after which
 * callers read getRet, getParam and getFitParam; editPaper can preload an existing paper before
 * the dialog is shown.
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
     * Both come from SystemParam.getInstance(); strLoader is used only for resource strings,
     * systemParam for settings and the unit type.
     */
    private SystemParam strLoader = SystemParam.getInstance();
    private SystemParam systemParam = SystemParam.getInstance();
    private XmlParam param;
    private XmlParam fitParam;
    private JLabel insertpagesLabel = new JLabel();
    FilterField insertpagesField = new FilterField();
    private JLabel widthLabel = new JLabel();
    /**
     * The constructor arguments are only initial settings: init replaces the min, max and value of
     * this and the other size fields with converted device limits.
     */
    private FloatField widthField = new FloatField(0f, 500f, 297f);
    private JLabel heightLabel = new JLabel();
    private FloatField heightField = new FloatField(0f, 500f, 420f);

    private JLabel fitWidthLabel = new JLabel();
    private FloatField fitWidthField = new FloatField(0f, 500f, 297f);
    private JLabel fitHeightLabel = new JLabel();
    private FloatField fitHeightField = new FloatField(0f, 500f, 420f);

    private float widthMin;
    private float widthMax;
    private float heightMin;
    private float heightMax;

    /**
     * Fit limits are in millimetres and are converted on every use. These defaults stay in force
     * unless the device is one of the Founder models handled in init.
     */
    private float fitWidthMin = 100;
    private float fitWidthMax = 500;
    private float fitHeightMin = 100;
    private float fitHeightMax = 1200;

    /**
     * Subtracted from the paper width or height when a fit value is pulled back below its new
     * maximum.
     */
    private float gap = Unit.mmToDisplayValue(systemParam.getUnitType(), 0f);

    private JButton okButton = ComponentFactory.createRoundButton();
    private JButton cancelButton = ComponentFactory.createRoundButton();
    /**
     * Stays false unless OK passes every check; Cancel and closing the window leave it false.
     */
    private boolean returnType = false;
    /**
     * When true, the localized "custom" word is rejected as a name in addition to the literal
     * "Custom".
     */
    private boolean isAdd = false;
    private String pages;
    /**
     * Kept so that OK can refresh the parent list when the parent is an EditParamListDlg2.
     */
    private Window parentWindow;

    /**
     * init must run before addAction so the listeners attach to fields whose limits are already
     * set.
     */
    public PaperSetDlg2(Frame frame, String title, String deviceName, boolean modal, boolean isAdd) {
        super(frame, title, modal);
        parentWindow = frame;
        this.isAdd = isAdd;
        init(deviceName);
        this.addAction();
    }

    public PaperSetDlg2(Dialog frame, String title, String deviceName, boolean modal, boolean isAdd) {
        super(frame, title, modal);
        parentWindow = frame;
        this.isAdd = isAdd;
        init(deviceName);
        this.addAction();
    }

    private void init(String deviceName) {
        // Characters refused in the paper name, along with a 50-character limit.
        char[] cs = { '`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '|', '\\', '{', '}', '[', ']', ':', ';',
                '"', '\'', '<', '>', '?', ',', '.', '/' };
        String name = strLoader.getResourceString("factory.paperName");
        String width = strLoader.getResourceString("factory.paramPaperWidth");
        String height = strLoader.getResourceString("factory.paramPaperHeight");
        String fitWidth = strLoader.getResourceString("factory.paramFitPaperWidth");
        String fitHeight = strLoader.getResourceString("factory.paramFitPaperHeight");
        insertpagesLabel.setText(name + ":");
        insertpagesField.setIllegalChars(cs);
        insertpagesField.setMaxLength(50);
        widthLabel.setText(width + ":");
        heightLabel.setText(height + ":");
        fitWidthLabel.setText(fitWidth + ":");
        fitHeightLabel.setText(fitHeight + ":");
        // For P5200 the three labels get canvas wording; the texts are applied again below, so
        // this swap is what ends up displayed.
        if (deviceName.equalsIgnoreCase("P5200")) {
            name = strLoader.getResourceString("factory.canvasName");
            width = strLoader.getResourceString("factory.canvasPaperWidth");
            height = strLoader.getResourceString("factory.canvasPaperHeight");
        }
        insertpagesLabel.setText(name + ":");
        insertpagesLabel.setBounds(new Rectangle(15, 10, 80, 22));
        insertpagesField.setIllegalChars(new char[]{'|'});
        insertpagesField.setBounds(new Rectangle(95, 10, 120, 22));
        widthLabel.setText(width + ":");
        widthLabel.setBounds(new Rectangle(15, 40, 80, 22));
        widthField.setBounds(new Rectangle(95, 40, 120, 22));
        // Generic page limits in millimetres, with fallbacks of 1 and 1000 when a key is absent.
        // The device branches below replace them with model-specific keys. Names match
        // case-insensitively, and an unlisted device keeps the generic keys.
        float widthMin = systemParam.getFloat("printer", "pageWidthMin", "1");
        float widthMax = systemParam.getFloat("printer", "pageWidthMax", "1000");
        heightLabel.setText(height + ":");
        heightLabel.setBounds(new Rectangle(15, 70, 80, 22));
        heightField.setBounds(new Rectangle(95, 70, 120, 22));
        float heightMin = systemParam.getFloat("printer", "pageHeightMin", "1");
        float heightMax = systemParam.getFloat("printer", "pageHeightMax", "1000");

        if (deviceName.equalsIgnoreCase("P5200")) {
            widthMin = systemParam.getFloat("printer", "pageWidthMin_5000", "1");
            widthMax = systemParam.getFloat("printer", "pageWidthMax_5000", "1000");
            heightMin = systemParam.getFloat("printer", "pageHeightMin_5000", "1");
            heightMax = systemParam.getFloat("printer", "pageHeightMax_5000", "1000");
        } else if (deviceName.equalsIgnoreCase("Oce105") || deviceName.equalsIgnoreCase("Oce120")
                || deviceName.equalsIgnoreCase("Oce135")) {
            widthMin = systemParam.getFloat("printer", "pageWidthMin_135", "1");
            widthMax = systemParam.getFloat("printer", "pageWidthMax_135", "1000");
            heightMin = systemParam.getFloat("printer", "pageHeightMin_135", "1");
            heightMax = systemParam.getFloat("printer", "pageHeightMax_135", "1000");
        } else if (deviceName.equalsIgnoreCase("D910")) {
            widthMin = systemParam.getFloat("printer", "pageWidthMin_C910", "1");
            widthMax = systemParam.getFloat("printer", "pageWidthMax_C910", "1000");
            heightMin = systemParam.getFloat("printer", "pageHeightMin_C910", "1");
            heightMax = systemParam.getFloat("printer", "pageHeightMax_C910", "1000");
        } else if (deviceName.equalsIgnoreCase("Oce2110")) {
            widthMin = systemParam.getFloat("printer", "pageWidthMin_2110", "1");
            widthMax = systemParam.getFloat("printer", "pageWidthMax_2110", "1000");
            heightMin = systemParam.getFloat("printer", "pageHeightMin_2110", "1");
            heightMax = systemParam.getFloat("printer", "pageHeightMax_2110", "1000");
        }

        // Limits and the default 297 by 420 mm size are converted from millimetres to the user's
        // display unit before being put in the fields.
        widthField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(), widthMin));
        widthField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(), widthMax));
        widthField.setFloatValue(Unit.mmToDisplayValue(systemParam.getUnitType(), 297.0f));
        heightField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(), heightMin));
        heightField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(), heightMax));
        heightField.setFloatValue(Unit.mmToDisplayValue(systemParam.getUnitType(), 420f));

        // Only the Founder models read their own fit-width limits; C6000 shares the C7000 keys.
        if (deviceName.equalsIgnoreCase("Founder_C7000") || deviceName.equalsIgnoreCase("Founder_C6000")) {
            fitWidthMin = systemParam.getFloat("printer", "pageFitWidthMin_Founder_C7000", "1");
            fitWidthMax = systemParam.getFloat("printer", "pageFitWidthMax_Founder_C7000", "1000");
        } else if (deviceName.equalsIgnoreCase("Founder_C8000")) {
            fitWidthMin = systemParam.getFloat("printer", "pageFitWidthMin_Founder_C8000", "1");
            fitWidthMax = systemParam.getFloat("printer", "pageFitWidthMax_Founder_C8000", "1000");
        }
        fitWidthField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(), fitWidthMin));
        // The fit maximum is the smaller of the device fit limit and the current paper width. For
        // example, with the default fitWidthMax of 500 mm and a paper width of 297 mm, the cap is
        // 297 mm, converted.
        fitWidthField.setMax(Math.min(Unit.mmToDisplayValue(systemParam.getUnitType(), fitWidthMax), widthField.getFloatValue()));
        fitWidthField.setFloatValue(Unit.mmToDisplayValue(systemParam.getUnitType(), 297f));
        fitWidthField.setMaximumFractionDigits(4);
        // Applies the same clamp that a focus change would, so the initial fit value already
        // respects the paper width.
        setFitWidth();
        if (deviceName.equalsIgnoreCase("Founder_C7000") || deviceName.equalsIgnoreCase("Founder_C6000")) {
            fitHeightMin = systemParam.getFloat("printer", "pageFitHeightMin_Founder_C7000", "1");
            fitHeightMax = systemParam.getFloat("printer", "pageFitHeightMax_Founder_C7000", "1000");
        } else if (deviceName.equalsIgnoreCase("Founder_C8000")) {
            fitHeightMin = systemParam.getFloat("printer", "pageFitHeightMin_Founder_C8000", "1");
            fitHeightMax = systemParam.getFloat("printer", "pageFitHeightMax_Founder_C8000", "1000");
        }
        fitHeightField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(), fitHeightMin));
        fitHeightField.setMax(Math.min(Unit.mmToDisplayValue(systemParam.getUnitType(), fitHeightMax), heightField.getFloatValue()));
        fitHeightField.setFloatValue(Unit.mmToDisplayValue(systemParam.getUnitType(), 420f));
        fitHeightField.setMaximumFractionDigits(4);
        setFitHeight();
        JPanel paramsPanel = new JPanel();
        paramsPanel.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)));
        // Rows 1, 3, 5, 7 and 9 hold the five 20-pixel field rows, with 8-pixel spacer rows
        // between them. Column 1 takes the labels and column 3 stretches the fields.
        double size[][] = { { 5, TableLayout.PREFERRED, 10, TableLayout.FILL, 5 }, {5, 20, 8,
                20, 8, 20, 8, 20, 8, 20, 5} };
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
        // The fill columns on both sides center the OK and Cancel buttons.
        double controlSize[][] = { { TableLayout.FILL, 60, 10, 90, TableLayout.FILL },
                {5, 25, 5} };
        controlPanel.setLayout(new TableLayout(controlSize));
        controlPanel.add(okButton, "1,1,f,f");
        controlPanel.add(cancelButton, "3,1,f,f");

        getContentPane().add(paramsPanel, BorderLayout.CENTER);
        getContentPane().add(controlPanel, BorderLayout.SOUTH);
        // Pressing Enter anywhere in the dialog triggers the OK validation.
        this.getRootPane().setDefaultButton(okButton);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        ControlUtil.setDialogButtonStyle(new JButton[]{ this.okButton, this.cancelButton });
    }

    private void addAction() {
        // Re-clamping happens on focus loss, not on every keystroke, so a fit value can be briefly
        // larger than a paper size that is still being typed.
        widthField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                setFitWidth();
            }
        });
        heightField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                setFitHeight();
            }
        });
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });

    }

    /**
     * Lowers the fit-width maximum to the paper width and pulls back the fit value only when it
     * now exceeds that cap. For example, when the width drops from 297 to 210 and the fit width is
     * 297, the fit width becomes 210 minus gap. A smaller fit width is kept unchanged.
     */
    private void setFitWidth() {
        float width = widthField.getFloatValue();
        float fitWidth = width - gap;
        float newfitWidthMax = Math.min(Unit.mmToDisplayValue(systemParam.getUnitType(), fitWidthMax), widthField.getFloatValue());
        fitWidthField.setMax(newfitWidthMax);
        if (fitWidthField.getFloatValue() > newfitWidthMax) {
            fitWidthField.setFloatValue(fitWidth);
        }

    }

    /**
     * Same clamp as setFitWidth, applied to the height pair.
     */
    private void setFitHeight() {
        float height = heightField.getFloatValue();
        float fitHeight = height - gap;
        float newfitHeightMax = Math.min(Unit.mmToDisplayValue(systemParam.getUnitType(), fitHeightMax), heightField.getFloatValue());
        fitHeightField.setMax(newfitHeightMax);
        if (fitHeightField.getFloatValue() > newfitHeightMax) {
            fitHeightField.setFloatValue(fitHeight);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a message and focuses
     * the offending field. The order is: empty name, reserved custom name, mismatch with a
     * standard size of the same name, then fit larger than paper.
     */
    void okButton_actionPerformed(ActionEvent e) {
        pages = insertpagesField.getText().trim();
        // 将standard.ini文件中的信息读入；
        INIFileAccessor standardInfo = new INIFileAccessor(new File("../conf/paper/standard.ini"));
        if (StringUtil.isNull(pages)) {
            JOptionPane.showConfirmDialog(this, strLoader.getResourceString("factory.paramNameNullErr"), strLoader
                    .getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
            insertpagesField.requestFocus();
            return;
        } else if ((isAdd && pages.equalsIgnoreCase(strLoader.getResourceString("word.custom")))
                || pages.equalsIgnoreCase("Custom")) {
            JOptionPane.showConfirmDialog(this, strLoader.getResourceString("factory.paramNameCustomErr"), strLoader
                    .getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
            insertpagesField.requestFocus();
            return;
        }// 与standard.ini中名字相同的幅面画册大小必须与国家标准规定的一致；
        else if (standardInfo.getSection(pages) != null
                && (Float.parseFloat(widthField.getText()) != Unit.mmToDisplayValue(systemParam.getUnitType(), standardInfo.getFloat(pages, "width", 0F))
                || Float.parseFloat(heightField.getText()) != Unit.mmToDisplayValue(systemParam.getUnitType(), standardInfo.getFloat(pages, "height", 0F)))) {
            JOptionPane.showConfirmDialog(this, strLoader.getResourceString("factory.paramNameSetErr"), strLoader
                    .getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
            insertpagesField.requestFocus();
            return;
        } else if (fitWidthField.getFloatValue() > widthField.getFloatValue()) {
            JOptionPane.showConfirmDialog(this, strLoader.getResourceString("factory.paramWidthSetErr"), strLoader
                    .getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
            fitWidthField.requestFocus();
            return;
        } else if (fitHeightField.getFloatValue() > heightField.getFloatValue()) {
            JOptionPane.showConfirmDialog(this, strLoader.getResourceString("factory.paramHeightSetErr"), strLoader
                    .getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
            fitHeightField.requestFocus();
            return;
        }
        // Both results carry the field texts in the display unit and the same name and type 2.
        // Only the paper param is passed to the parent's refresh.
        param = new XmlParam(pages, widthField.getText(), heightField.getText());
        param.setType(2);
        fitParam = new XmlParam(pages, fitWidthField.getText(), fitHeightField.getText());
        fitParam.setType(2);
        if (parentWindow instanceof EditParamListDlg2)
            ((EditParamListDlg2) parentWindow).refresh(param);
        // Set before dispose, so a caller reading getRet after a modal show returns sees the
        // success.
        returnType = true;
        dispose();
    }

    void cancelButton_actionPerformed(ActionEvent e) {
        returnType = false;
        dispose();
    }

    /**
     * Values are used as given with no unit conversion, so the caller supplies display units. The
     * name field is locked. Each fit maximum is recomputed from the new paper size before the fit
     * value is set, and the fit values are not reset by setFitWidth or setFitHeight.
     */
    public void editPaper(String paperName, float width, float height, float fitWidth, float fitHeight) {
        insertpagesField.setText(paperName);
        insertpagesField.setEnabled(false);
        widthField.setFloatValue(width);
        heightField.setFloatValue(height);
        float newfitWidthMax = Math.min(Unit.mmToDisplayValue(systemParam.getUnitType(), fitWidthMax), widthField.getFloatValue());
        fitWidthField.setMax(newfitWidthMax);
        fitWidthField.setFloatValue(fitWidth);
        float newfitHeightMax = Math.min(Unit.mmToDisplayValue(systemParam.getUnitType(), fitHeightMax), heightField.getFloatValue());
        fitHeightField.setMax(newfitHeightMax);
        fitHeightField.setFloatValue(fitHeight);
    }

    /**
     * True only after a successful OK.
     */
    public boolean getRet() {
        return returnType;
    }

    /**
     * Null unless OK succeeded.
     */
    public XmlParam getParam() {
        return param;
    }

    public XmlParam getFitParam() {
        return fitParam;
    }

}
