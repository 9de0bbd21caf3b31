/*
 * A Swing control for proof comment printing options. A master print-comment checkbox enables or
 * disables four detail checkboxes and the attached-info label and field. Values move between the
 * string fields of ProofParamData ("true"/"false" and free text) and the widgets in
 * setParamDataToUI and getParamDataFromUI. After regListeners runs, the detail widgets follow the
 * master checkbox when it is clicked. For the PROOF2 JTP type with a Winprint device, the color
 * solution checkbox is kept disabled whatever else is chosen.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class CommentPane extends Control {

    /**
     * Fields marked ResAssociated are exposed by name through getResComponentMap.
     */
    @ResAssociated
    private JPanel commentPane = new JPanel();
    @ResAssociated
    private JCheckBox printCommentBox = new JCheckBox();
    @ResAssociated
    private JCheckBox printStartTimeBox = new JCheckBox();
    @ResAssociated
    private JCheckBox printJobNameBox = new JCheckBox();
    @ResAssociated
    private JCheckBox printColorSolutiontBox = new JCheckBox();
    @ResAssociated
    private JCheckBox printTuneCurveBox = new JCheckBox();
    @ResAssociated
    private JLabel attachedInfoLab = new JLabel();
    @ResAssociated
    private FilterField attachedInfoField = new FilterField();
    private ProofParamProxy proxy;
    private int jtpType;
    /**
     * Created once and reused, so removeListeners detaches the very instance regListeners
     * attached.
     */
    private ActionListener listener = null;
    private static SystemParam param = SystemParam.getInstance();

    @Override
    protected HashMap<String, Component> getResComponentMap() {
        HashMap<String, Component> map = new HashMap<String, Component>();
        map.put("commentPane", commentPane);
        map.put("printCommentBox", printCommentBox);
        map.put("printStartTimeBox", printStartTimeBox);
        map.put("printJobNameBox", printJobNameBox);
        map.put("printColorSolutiontBox", printColorSolutiontBox);
        map.put("printTuneCurveBox", printTuneCurveBox);
        map.put("attachedInfoLab", attachedInfoLab);
        map.put("attachedInfoField", attachedInfoField);
        return map;
    }

    public CommentPane(ProofParamProxy proxy, Locale locale, int jtpType) {
        this.proxy = proxy;
        this.jtpType = jtpType;
        this.initialize(locale);
    }

    private void initialize(Locale locale) {
        commentPane.setBorder(new TitledBorder(param
                .getResourceString("proofjtp.ProofCommentPanel.Comment")));

        // The attached-info text is capped at 256 through the field's maximum length.
        attachedInfoField.setMaxLength(256);

        assemble(locale);
    }

    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        ProofParamData pd = (ProofParamData) paramData;
        // equalsIgnoreCase on the literal treats null or any value other than "true" as unchecked.
        boolean isPrintComment = "true".equalsIgnoreCase(pd.fz_printComment);
        printCommentBox.setSelected(isPrintComment);
        printStartTimeBox.setSelected("true".equalsIgnoreCase(pd.fz_printStartTime));
        printJobNameBox.setSelected("true".equalsIgnoreCase(pd.fz_printJobName));
        // In this case the box is also cleared, so a later getParamDataFromUI writes "false" for
        // the color solution.
        if (jtpType == JtpTypeConst.i_PROOF2_JTP
                && proxy.getDeviceType() == ProofDeviceType.Winprint) {
            printColorSolutiontBox.setEnabled(false);
            printColorSolutiontBox.setSelected(false);
        } else {
            printColorSolutiontBox.setSelected("true".equalsIgnoreCase(pd.fz_printColorSolution));
        }
        printTuneCurveBox.setSelected("true".equalsIgnoreCase(pd.fz_printTuneCurve));
        attachedInfoField.setText(pd.fz_printAttachedInfo);
        // Enabling follows the loaded master value, so the detail widgets start out consistent
        // with it.
        setEnabledPrintComment(isPrintComment);
    }

    /**
     * The field is made both non-editable and disabled when comments are off. The Winprint rule is
     * applied again here so that toggling the master checkbox never enables the color solution
     * box.
     */
    private void setEnabledPrintComment(boolean isPrintComment) {
        printStartTimeBox.setEnabled(isPrintComment);
        printJobNameBox.setEnabled(isPrintComment);
        if (jtpType == JtpTypeConst.i_PROOF2_JTP
                && proxy.getDeviceType() == ProofDeviceType.Winprint) {
            printColorSolutiontBox.setEnabled(false);
        } else {
            printColorSolutiontBox.setEnabled(isPrintComment);
        }
        printTuneCurveBox.setEnabled(isPrintComment);
        attachedInfoField.setEditable(isPrintComment);
        attachedInfoField.setEnabled(isPrintComment);
        attachedInfoLab.setEnabled(isPrintComment);
    }

    public void getParamDataFromUI(IParamData paramData) {
        ProofParamData pd = (ProofParamData) paramData;
        // Stored as "true"/"false" strings. Disabled boxes still save their checked state.
        pd.fz_printComment = printCommentBox.isSelected() ? "true" : "false";
        pd.fz_printStartTime = printStartTimeBox.isSelected() ? "true" : "false";
        pd.fz_printJobName = printJobNameBox.isSelected() ? "true" : "false";
        pd.fz_printColorSolution = printColorSolutiontBox.isSelected() ? "true" : "false";
        pd.fz_printTuneCurve = printTuneCurveBox.isSelected() ? "true" : "false";
        pd.fz_printAttachedInfo = attachedInfoField.getText();
    }

    @Override
    public void regListeners() {
        if (listener == null) {
            listener = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    setEnabledPrintComment(printCommentBox.isSelected());
                }
            };
        }
        // Calling this more than once adds the same listener again, because Swing buttons keep
        // duplicate listeners.
        printCommentBox.addActionListener(listener);
    }

    @Override
    public void removeListeners() {
        printCommentBox.removeActionListener(listener);
    }
}
