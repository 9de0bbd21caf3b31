/*
 * Lets the user edit a ParameterDisplace: a paper size choice with width and height fields, plus a
 * position mode with X and Y offset fields. Edits flow into displaceParam through the field action
 * and focus-lost handlers and the combo item handler. notifyMessage, registered on displaceParam
 * at the end of the constructor, pushes its changes back into the widgets. All four number fields
 * and the position box start disabled; message type 9 enables the position box and X/Y, and the
 * third paper size entry enables width and height. isParameterValid lets a caller check all four
 * fields before using the values.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui.parampanel;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.data.PostionMode;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterDisplace;
import com.galvovex.elecroc.resource.pdfhandling.gui.ExceptionDoubleField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ParamPanelDisplace extends JPanel implements
        UiDataUiNotifyMessageListener, ActionListener, ItemListener,
        FocusListener {

    private static final long serialVersionUID = 200904160931L;

    /**
     * Source for resource strings, the unit type and label, and the pdfTools field bounds.
     */
    private SystemParam systemParam = SystemParam.getInstance();

    private ParameterDisplace displaceParam = null;

    private JComboBox paperSizeComboBox = null;

    private JComboBox posComboBox = null;

    private ExceptionDoubleField horMillField = null;

    private ExceptionDoubleField verMillField = null;

    private ExceptionDoubleField xField = null;

    private ExceptionDoubleField yField = null;

    public ParamPanelDisplace(ParameterDisplace displaceParam) {
        this.displaceParam = displaceParam;

        // Row 1 holds the paper size and position boxes, rows 3 and 5 the width/X and height/Y
        // fields, each value column followed by a column for its unit label.
        double[][] size = { { 3, 97, 1, 0.5, 1, 30, 25, 97, 1, 0.5, 1, 30 },
                { 5, 20, 8, 20, 8, 20 } };
        TableLayout layout = new TableLayout(size);
        this.setLayout(layout);
        this.setBackground(Color.WHITE);

        JLabel sizeLabel = new JLabel(systemParam
                .getResourceString("job.FileDetailTableModel.TitleSize"));
        this.add(sizeLabel, "1, 1");
        // The first item added becomes the selection and the listener is attached later, so the
        // box shows A4 at start without firing itemStateChanged, while width and height still
        // start from displaceParam rather than from A4.
        paperSizeComboBox = new JComboBox();
        paperSizeComboBox.addItem("A4");
        paperSizeComboBox.addItem("A3");
        paperSizeComboBox.addItem(this.systemParam
                .getResourceString("word.custom"));
        paperSizeComboBox.addItemListener(this);
        this.add(paperSizeComboBox, "3, 1");
        
        JLabel posLabel = new JLabel(systemParam
                .getResourceString("PdfTools.DocuDefend.Pos"));
        this.add(posLabel, "7, 1");
        // Custom is added first and so starts selected, again with no event because the listener
        // comes later.
        posComboBox = new JComboBox();
        posComboBox.addItem(PostionMode.Custom);
        posComboBox.addItem(PostionMode.Center);
        posComboBox.setEnabled(false);
        posComboBox.addItemListener(this);
        this.add(posComboBox, "9, 1");

        JLabel horLabel = new JLabel(systemParam
                .getResourceString("PdfTools.ZoomRotate.Zoom.HorizontalMillimeter"));
        this.add(horLabel, "1, 3");
        horMillField = new ExceptionDoubleField(1, 1000, 1);
        horMillField.addActionListener(this);
        horMillField.addFocusListener(this);
        horMillField.setMaximumFractionDigits(3);
        // The configured pdfTools bounds, with defaults 1 and 1000, go through
        // Unit.mmToDisplayValue for the current unit type, so the limits follow the unit shown
        // beside the field.
        horMillField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
                systemParam.getDouble("pdfTools", "wMin", "1")));
        horMillField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
                systemParam.getDouble("pdfTools", "wMax", "1000")));
        horMillField.setMinimumSize(new Dimension(60, 20));
        horMillField.setDoubleValue(displaceParam.getPaperWidth());
        this.add(horMillField, "3, 3");
        JLabel horUnit = new JLabel(systemParam.getUnitLabel());
        this.add(horUnit, "5, 3");

        JLabel xLabel = new JLabel(systemParam
                .getResourceString("PdfTools.Cut.X"));
        this.add(xLabel, "7, 3");
        xField = new ExceptionDoubleField(0, 1000, 0);
        xField.setMinimumSize(new Dimension(60, 20));
        xField.setDoubleValue(displaceParam.getParamX());
        xField.addFocusListener(this);
        xField.addActionListener(this);
        xField.setMaximumFractionDigits(3);
        // X and Y use the same scheme with a lower default of 0.
        xField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
                systemParam.getDouble("pdfTools", "xMin", "0")));
        xField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
                systemParam.getDouble("pdfTools", "xMax", "1000")));
        this.add(xField, "9, 3");
        JLabel xUnit = new JLabel(systemParam.getUnitLabel());
        this.add(xUnit, "11, 3");

        JLabel verLabel = new JLabel(systemParam
                .getResourceString("PdfTools.ZoomRotate.Zoom.VerticalMillimeter"));
        this.add(verLabel, "1, 5");
        verMillField = new ExceptionDoubleField(1, 1000, 1);
        verMillField.addActionListener(this);
        verMillField.addFocusListener(this);
        verMillField.setMaximumFractionDigits(3);
        verMillField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
                systemParam.getDouble("pdfTools", "hMin", "1")));
        verMillField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
                systemParam.getDouble("pdfTools", "hMax", "1000")));
        verMillField.setMinimumSize(new Dimension(60, 20));
        verMillField.setDoubleValue(displaceParam.getPaperHeight());
        this.add(verMillField, "3, 5");
        JLabel verUnit = new JLabel(systemParam.getUnitLabel());
        this.add(verUnit, "5, 5");

        JLabel yLabel = new JLabel(systemParam
                .getResourceString("PdfTools.Cut.Y"));
        this.add(yLabel, "7, 5");
        yField = new ExceptionDoubleField(0, 1000, 0);
        yField.setMinimumSize(new Dimension(60, 20));
        yField.setDoubleValue(displaceParam.getParamY());
        yField.addActionListener(this);
        yField.addFocusListener(this);
        yField.setMaximumFractionDigits(3);
        yField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
                systemParam.getDouble("pdfTools", "yMin", "0")));
        yField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
                systemParam.getDouble("pdfTools", "yMax", "1000")));
        this.add(yField, "9, 5");
        JLabel yUnit = new JLabel(systemParam.getUnitLabel());
        this.add(yUnit, "11, 5");

        // Width and height stay disabled until the custom paper size is chosen, X and Y until
        // message type 9 or a switch to Custom position mode.
        horMillField.setEnabled(false);
        verMillField.setEnabled(false);

        xField.setEnabled(false);
        yField.setEnabled(false);

        // 注册监听器
        this.displaceParam.addUduNotifyListener(this);
    }

    public void notifyMessage(UiDataUiNotifyMessage message) {
        switch (message.getType()) {
        case 7:
            // If this changes the selection, itemStateChanged runs first and writes the A4 size
            // into displaceParam, and may switch its mode to Custom, before the lines below read
            // from it.
            paperSizeComboBox.setSelectedIndex(0);
            posComboBox.setSelectedItem(displaceParam.getPosMode());
            
            // The position box and X/Y are locked again until the next type 9 message.
            posComboBox.setEnabled(false);

            xField.setDoubleValue(displaceParam.getParamX());
            yField.setDoubleValue(displaceParam.getParamY());
            xField.setEnabled(false);
            yField.setEnabled(false);

            horMillField.setDoubleValue(displaceParam.getPaperWidth());
            verMillField.setDoubleValue(displaceParam.getPaperHeight());
            break;
        case 85:
            // Types 83 to 86 each carry one new value, cast to Double and shown in the matching
            // field without being written back to displaceParam.
            xField.setDoubleValue((Double) message.getNewValue());
            break;
        case 86:
            yField.setDoubleValue((Double) message.getNewValue());
            break;
        case 84:
            verMillField.setDoubleValue((Double) message.getNewValue());
            break;
        case 83:
            horMillField.setDoubleValue((Double) message.getNewValue());
            break;
        case 9:
            // 选栏可用
            posComboBox.setEnabled(true);
            // Width and height are left alone; they follow the paper size box.
            xField.setEnabled(true);
            yField.setEnabled(true);
            break;
        default:
            break;
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Enter in a field commits its value to displaceParam, as focusLost does. Width and height
        // edits also force Custom position mode, which, if the selection changes, runs
        // itemStateChanged and enables X and Y.
        if (e.getSource() == horMillField) {
            displaceParam.setPaperWidth(horMillField.getdoubleValue());
            posComboBox.setSelectedItem(PostionMode.Custom);
        } else if (e.getSource() == verMillField) {
            displaceParam.setPaperHeight(verMillField.getdoubleValue());
            posComboBox.setSelectedItem(PostionMode.Custom);
        } else if (e.getSource() == xField) {
            displaceParam.setParamX(xField.getdoubleValue());
        } else if (e.getSource() == yField) {
            displaceParam.setParamY(yField.getdoubleValue());
        }
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == paperSizeComboBox) {
            // Index 0 (A4) and index 1 (A3) lock the fields at fixed sizes converted to the
            // display unit, e.g. A3 gives 297 by 420 millimetres; the third entry unlocks them and
            // keeps whatever they hold.
            if (paperSizeComboBox.getSelectedIndex() == 0) {
                horMillField.setEnabled(false);
                verMillField.setEnabled(false);
                horMillField.setDoubleValue(Unit.mmToDisplayValue(systemParam
                        .getUnitType(), 210));
                verMillField.setDoubleValue(Unit.mmToDisplayValue(systemParam
                        .getUnitType(), 297));
            } else if (paperSizeComboBox.getSelectedIndex() == 1) {
                horMillField.setEnabled(false);
                verMillField.setEnabled(false);
                horMillField.setDoubleValue(Unit.mmToDisplayValue(systemParam
                        .getUnitType(), 297));
                verMillField.setDoubleValue(Unit.mmToDisplayValue(systemParam
                        .getUnitType(), 420));
            } else {
                horMillField.setEnabled(true);
                verMillField.setEnabled(true);
            }
            // Runs for every paper size choice, so the stored width and height match the fields,
            // then resets the position mode to Custom.
            displaceParam.setPaperWidth(horMillField.getdoubleValue());
            displaceParam.setPaperHeight(verMillField.getdoubleValue());
            posComboBox.setSelectedItem(PostionMode.Custom);
        } else if (e.getSource() == posComboBox) {
            displaceParam.setPosMode((PostionMode)posComboBox.getSelectedItem());
            
            // An X or Y still equal to Double.MAX_VALUE is replaced with 0 whenever the position
            // mode changes.
            if (displaceParam.getParamX() == Double.MAX_VALUE) {
                displaceParam.setParamX(0);
            }
            if (displaceParam.getParamY() == Double.MAX_VALUE) {
                displaceParam.setParamY(0);
            }
            
            // Only Custom lets the user type offsets; any other mode, such as Center, locks X and
            // Y.
            if (displaceParam.getPosMode() == PostionMode.Custom) {    
                xField.setEnabled(true);
                yField.setEnabled(true);
            } else {
                xField.setEnabled(false);
                yField.setEnabled(false);
            }
        }
    }

    public void focusLost(FocusEvent e) {
        // Mirrors actionPerformed, so leaving a field without pressing Enter still commits it.
        if (e.getSource() == horMillField) {
            displaceParam.setPaperWidth(horMillField.getdoubleValue());
            posComboBox.setSelectedItem(PostionMode.Custom);
        } else if (e.getSource() == verMillField) {
            displaceParam.setPaperHeight(verMillField.getdoubleValue());
            posComboBox.setSelectedItem(PostionMode.Custom);
        } else if (e.getSource() == xField) {
            displaceParam.setParamX(xField.getdoubleValue());
        } else if (e.getSource() == yField) {
            displaceParam.setParamY(yField.getdoubleValue());
        }
    }

    /**
     * Nothing needs doing when a field gains focus; FocusListener requires the method.
     */
    public void focusGained(FocusEvent e) {
    }

    public boolean isParameterValid() {
        // True only when all four fields report isShouldYieldFocus; one false field, even a
        // disabled one, makes the whole panel invalid.
        if (horMillField.isShouldYieldFocus() && verMillField.isShouldYieldFocus() 
                && xField.isShouldYieldFocus() && yField.isShouldYieldFocus()) {
            return true;
        } else {
            return false;
        }
    }
}
