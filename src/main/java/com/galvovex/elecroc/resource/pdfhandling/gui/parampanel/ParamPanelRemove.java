/*
 * Shows four numeric fields for the X, Y, width and height of a removal region held by a
 * ParameterRemove, and keeps them in step with it in both directions. The constructor loads each
 * field from the parameter, sets display-unit limits from the pdfTools settings, starts every
 * field disabled and registers the panel as a listener on the parameter. Messages from the
 * parameter refill the fields, switch editing on or off, and tighten the upper limits so the
 * region stays inside the original size. Pressing Enter in a field, or leaving it, writes that
 * field's value back to the parameter.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui.parampanel;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.log.Logger;
import com.galvovex.elecroc.common.log.LoggerFactory;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterRemove;
import com.galvovex.elecroc.resource.pdfhandling.gui.ExceptionDoubleField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * UI面板-删除
 */
public class ParamPanelRemove extends JPanel implements UiDataUiNotifyMessageListener, ActionListener, FocusListener {
    private static final long serialVersionUID = 200904160931L;
    private static Logger logger = LoggerFactory.getLogger(ParamPanelRemove.class);

    private SystemParam systemParam = SystemParam.getInstance();

    /**
     * Parameter object this panel reads from and writes to; it is also the source of the messages
     * handled in notifyMessage.
     */
    private ParameterRemove removeParam = null;

    /**
     * Entry fields for the region; their upper limits start from settings and are later replaced
     * by refreshBounds.
     */
    private ExceptionDoubleField xField = null;
    private ExceptionDoubleField yField = null;
    private ExceptionDoubleField wField = null;
    private ExceptionDoubleField hField = null;

    /**
     * 构造函数
     */
    public ParamPanelRemove(ParameterRemove removeParam) {
        super();
        this.removeParam = removeParam;

        // The constraint strings below pick a column and row from this grid; components sit only
        // in odd columns and in rows 1 and 3, so the remaining entries only space them apart.
        double[][] size = {{3, 97, 1, 0.5, 1, 30, 25, 97, 1, 0.5, 1, 30},
                {5, 20, 8, 20}};
        this.setLayout(new TableLayout(size));
        this.setBackground(Color.WHITE);

        JLabel jLabel = new JLabel(systemParam.getResourceString("PdfTools.Cut.X"));
        add(jLabel, "1, 1");

        // Limits are read from the pdfTools settings in millimetres, defaulting to 0 and 1000, and
        // converted to the current display unit before being applied.
        xField = new ExceptionDoubleField(0D, 1000D, 0D);
        xField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
                systemParam.getDouble("pdfTools", "xMin", "0")));
        xField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
                systemParam.getDouble("pdfTools", "xMax", "1000")));
        xField.setMaximumFractionDigits(3);
        xField.setMinimumSize(new Dimension(60, 20));
        xField.setDoubleValue2(removeParam.getParamX());
        xField.addActionListener(this);
        xField.addFocusListener(this);
        add(xField, "3, 1");

        JLabel unit = new JLabel(systemParam.getUnitLabel());
        add(unit, "5, 1");
        JLabel jLabel1 = new JLabel(systemParam.getResourceString("PdfTools.Cut.Y"));
        add(jLabel1, "7, 1");

        yField = new ExceptionDoubleField(0D, 1000D, 0D);
        yField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
                systemParam.getDouble("pdfTools", "yMin", "0")));
        yField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
                systemParam.getDouble("pdfTools", "yMax", "1000")));
        yField.setMaximumFractionDigits(3);
        yField.setMinimumSize(new Dimension(60, 20));
        yField.setDoubleValue2(removeParam.getParamY());
        yField.addActionListener(this);
        yField.addFocusListener(this);
        add(yField, "9, 1");

        JLabel unit1 = new JLabel(systemParam.getUnitLabel());
        add(unit1, "11, 1");

        JLabel jLabel2 = new JLabel(systemParam.getResourceString("PdfTools.Cut.W"));
        add(jLabel2, "1, 3");

        // Width and height fall back to a minimum of 1 instead of 0.
        wField = new ExceptionDoubleField(1D, 1000D, 1D);
        wField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
                systemParam.getDouble("pdfTools", "wMin", "1")));
        wField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
                systemParam.getDouble("pdfTools", "wMax", "1000")));
        wField.setMaximumFractionDigits(3);
        wField.setMinimumSize(new Dimension(60, 20));
        wField.setDoubleValue2(removeParam.getParamW());
        wField.addActionListener(this);
        wField.addFocusListener(this);
        add(wField, "3, 3");

        JLabel unit2 = new JLabel(systemParam.getUnitLabel());
        add(unit2, "5, 3");
        JLabel jLabel3 = new JLabel(systemParam.getResourceString("PdfTools.Cut.H"));
        add(jLabel3, "7, 3");

        hField = new ExceptionDoubleField(1D, 1000D, 1D);
        hField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
                systemParam.getDouble("pdfTools", "hMin", "1")));
        hField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
                systemParam.getDouble("pdfTools", "hMax", "1000")));
        hField.setMaximumFractionDigits(3);
        hField.setMinimumSize(new Dimension(60, 20));
        hField.setDoubleValue2(removeParam.getParamH());
        hField.addActionListener(this);
        hField.addFocusListener(this);
        add(hField, "9, 3");

        JLabel unit3 = new JLabel(systemParam.getUnitLabel());
        add(unit3, "11, 3");

        // All four fields start read-only; only a type 94 message, logged as Remove_Editing,
        // enables them.
        xField.setEnabled(false);
        yField.setEnabled(false);
        wField.setEnabled(false);
        hField.setEnabled(false);

        // Registered only after all four fields exist, because notifyMessage dereferences every
        // one of them.
        this.removeParam.addUduNotifyListener(this);
    }

    /**
     * Each upper limit is the original size minus the paired coordinate, so X plus W and Y plus H
     * cannot exceed it. Example: original width 210 and W 50 give an X maximum of 160; with X at
     * 30 the W maximum becomes 180.
     */
    private void refreshBounds() {
        xField.setMax(removeParam.getOriginalSize().getWidth() - removeParam.getParamW());
        yField.setMax(removeParam.getOriginalSize().getHeight() - removeParam.getParamH());
        wField.setMax(removeParam.getOriginalSize().getWidth() - removeParam.getParamX());
        hField.setMax(removeParam.getOriginalSize().getHeight() - removeParam.getParamY());
    }

    /**
     * Dispatches on the message type code; any code not listed here is ignored.
     */
    public void notifyMessage(UiDataUiNotifyMessage message) {
        switch (message.getType()) {
            // Types 7 and 93 both reload every value from the parameter and lock the fields; they
            // differ only in the logged label.
            case 7:
                xField.setDoubleValue2(removeParam.getParamX());
                yField.setDoubleValue2(removeParam.getParamY());
                wField.setDoubleValue2(removeParam.getParamW());
                hField.setDoubleValue2(removeParam.getParamH());
                xField.setEnabled(false);
                yField.setEnabled(false);
                wField.setEnabled(false);
                hField.setEnabled(false);
                logger.debug("System_ReInitParams:");
                break;
            case 93:
                xField.setDoubleValue2(removeParam.getParamX());
                yField.setDoubleValue2(removeParam.getParamY());
                wField.setDoubleValue2(removeParam.getParamW());
                hField.setDoubleValue2(removeParam.getParamH());
                xField.setEnabled(false);
                yField.setEnabled(false);
                wField.setEnabled(false);
                hField.setEnabled(false);
                logger.debug("Remove_NoEditing:");
                break;
            // Unlocks the fields without reloading their values.
            case 94:
                xField.setEnabled(true);
                yField.setEnabled(true);
                wField.setEnabled(true);
                hField.setEnabled(true);
                logger.debug("Remove_Editing:");
                break;
            // Types 95 to 98 each replace one field with the message's new value, cast to Double,
            // then recompute all four limits, because moving one coordinate changes the room left
            // for its partner.
            case 95:
                xField.setDoubleValue2((Double) message.getNewValue());
                refreshBounds();
                logger.debug("Remove_X:");
                break;
            case 96:
                yField.setDoubleValue2((Double) message.getNewValue());
                refreshBounds();
                logger.debug("Remove_Y:");
                break;
            case 97:
                wField.setDoubleValue2((Double) message.getNewValue());
                refreshBounds();
                logger.debug("Remove_W:");
                break;
            case 98:
                hField.setDoubleValue2((Double) message.getNewValue());
                refreshBounds();
                logger.debug("Remove_H:");
                break;
            // Reads getX, getY, getW and getH rather than the getParam accessors used by the other
            // cases, then recomputes the limits.
            case 99:
                xField.setDoubleValue2(removeParam.getX());
                yField.setDoubleValue2(removeParam.getY());
                wField.setDoubleValue2(removeParam.getW());
                hField.setDoubleValue2(removeParam.getH());
                refreshBounds();
                logger.debug("Remove_Bounds:");
                break;
            // Reloads from the getParam accessors as type 7 does, but keeps the current enabled
            // state and also recomputes the limits.
            case 100:
                xField.setDoubleValue2(removeParam.getParamX());
                yField.setDoubleValue2(removeParam.getParamY());
                wField.setDoubleValue2(removeParam.getParamW());
                hField.setDoubleValue2(removeParam.getParamH());
                refreshBounds();
                logger.debug("Remove_CurrentObjBounds:");
                break;
        }
    }

    /**
     * Enter in a field commits its value through the matching setter on the parameter; events from
     * any other source do nothing.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == wField) {
            removeParam.setParamW(wField.getdoubleValue());
        } else if (e.getSource() == hField) {
            removeParam.setParamH(hField.getdoubleValue());
        } else if (e.getSource() == xField) {
            removeParam.setParamX(xField.getdoubleValue());
        } else if (e.getSource() == yField) {
            removeParam.setParamY(yField.getdoubleValue());
        }
    }

    public void focusGained(FocusEvent e) {
    }

    /**
     * Leaving a field commits exactly as Enter does, so a value that is typed and then tabbed away
     * from still reaches the parameter.
     */
    public void focusLost(FocusEvent e) {
        if (e.getSource() == wField) {
            removeParam.setParamW(wField.getdoubleValue());
        } else if (e.getSource() == hField) {
            removeParam.setParamH(hField.getdoubleValue());
        } else if (e.getSource() == xField) {
            removeParam.setParamX(xField.getdoubleValue());
        } else if (e.getSource() == yField) {
            removeParam.setParamY(yField.getdoubleValue());
        }
    }

    /**
     * True only when all four fields report isShouldYieldFocus; a single false makes the whole
     * panel invalid.
     */
    public boolean isParameterValid() {
        if (xField.isShouldYieldFocus() &&
                yField.isShouldYieldFocus() &&
                wField.isShouldYieldFocus() &&
                hField.isShouldYieldFocus())
            return true;
        return false;
    }
}
