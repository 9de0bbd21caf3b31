/*
 * Edits the compatibility preflight settings: an enable checkbox and three rules (PDF version,
 * PDF/X level and document encoding), each made of an ActionButton that picks the action plus
 * combo boxes that hold the rule's value. setParamDataToUI loads these from INI sections of the
 * parameter data, and getParamDataFromUI writes the same keys back. The Compatibility section
 * holds the enable flag, and each rule's own section holds its action and value. actionBtns and
 * actionSections are parallel arrays, so index i pairs a button with its section, and
 * firePreflightAtionChanged reports each rule as an ActionMessage numbered 0 to 2.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class CompatiPane extends ConstraintUI {

    private LockableComboBox compareWordComboBox;
    private LockableComboBox pdfVersionCombox;
    private LockableComboBox compatiComboBox;
    private LockableComboBox encodeComboBox;

    /**
     * Display text replaces the underscore, so PDF1_4 shows as PDF1.4 and is saved as 1.4;
     * parseSaveValue reverses the saved form and returns null when no constant matches.
     */
    private enum PdfVerdsion {
        PDF1_2, PDF1_3, PDF1_4, PDF1_5, PDF1_6, PDF1_7;

        @Override
        public String toString() {
            return name().replace("_", ".");
        }

        public String getSaveValue() {
            return toString().replace("PDF", "");
        }

        public static PdfVerdsion parseSaveValue(String saveValue) {
            for (PdfVerdsion pdfVerdsion : values()) {
                if (pdfVerdsion.getSaveValue().equals(saveValue))
                    return pdfVerdsion;
            }

            return null;
        }
    };

    private ActionButton versionBtn = new ActionButton();
    private ActionButton pdfxBtn = new ActionButton();
    private ActionButton docBtn = new ActionButton();
    private SystemParam param = SystemParam.getInstance();

    /**
     * Order matters: index i names the INI section for actionBtns[i], and section 0 also holds the
     * version comparison and the version value.
     */
    private static String actionSections[] = { "PDFVersion", "PDFXLevel", "DocEncodeType" };
    private ActionButton actionBtns[];

    /**
     * Six localized comparison labels; the saved FZ_CompareWord is an index into this order, so 0
     * is less than and 5 is more than or equal to.
     */
    private String[] compareStr = { SystemParam.getInstance().getResourceString("compatiPane.lessThan"),
            SystemParam.getInstance().getResourceString("compatiPane.lessThanOrEqualTo"),
            SystemParam.getInstance().getResourceString("compatiPane.equalTo"),
            SystemParam.getInstance().getResourceString("compatiPane.notEqualTo"),
            SystemParam.getInstance().getResourceString("compatiPane.moreThan"),
            SystemParam.getInstance().getResourceString("compatiPane.moreThanOrEqualTo") };

    /**
     * The saved FZ_PDFXLevel is an index into this list, so reordering it changes what stored data
     * means.
     */
    private String[] compatiStr = { "PDF/X-1:2001", "PDF/X-1a:2001", "PDF/X-1a:2003", "PDF/X-2:2003", "PDF/X-3:2002",
            "PDF/X-3:2003", "PDF/X-4" };

    public CompatiPane(String groupName, String nodeName) {
        super(groupName, nodeName);
        init();
        regListeners();
    }

    private void init() {
        compareWordComboBox = new LockableComboBox();
        pdfVersionCombox = new LockableComboBox();
        compatiComboBox = new LockableComboBox();
        encodeComboBox = new LockableComboBox();

        enable.setText(param.getString("compatiPane.enable", "Enable Compatibility"));
        enable.setOpaque(false);
        enable.setFocusable(false);
        versionBtn.setname(param.getString("compatiPane.versionBtn", "PDF Version is"));

        for (int i = 0; i < 6; i++)
            compareWordComboBox.addItem(compareStr[i]);
        for (PdfVerdsion pdfVerdsion : PdfVerdsion.values()) {
            pdfVersionCombox.addItem(pdfVerdsion);
        }
        compareWordComboBox.setEditable(false);
        pdfxBtn.setname(param.getString("compatiPane.pdfxBtn", "PDF/X compatible"));
        for (int j = 0; j < compatiStr.length; j++)
            compatiComboBox.addItem(compatiStr[j]);

        docBtn.setname(param.getString("compatiPane.docBtn", "Document is"));
        // The saved FZ_DocEncodeType is 0 for ASCII and 1 for Binary.
        encodeComboBox.addItem("ASCII");
        encodeComboBox.addItem("Binary");

        // Three rows, one per rule: the action button, then its combo box, with the version row
        // holding a second combo for the version itself.
        JPanel pane = new JPanel(new GridBagLayout());
        pane.setOpaque(false);
        pane.add(versionBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        pane.add(compareWordComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        pane.add(pdfVersionCombox, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));

        pane.add(pdfxBtn, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        pane.add(compatiComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

        pane.add(docBtn, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        pane.add(encodeComboBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        setLayout(new GridBagLayout());

        add(enable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 20, 0), 0, 0));
        // The rules panel takes the spare space but keeps its preferred size, anchored top-left
        // and indented 20 px under the enable checkbox.
        add(pane, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 20, 0, 0), 0, 0));

        actionBtns = new ActionButton[] { versionBtn, pdfxBtn, docBtn };
    }

    /**
     * Writes 1 when enable is checked and 0 otherwise into slot 1, so the caller's array needs at
     * least two entries.
     */
    public void saveLocked(int status[]) {
        int i = enable.isSelected() ? 1 : 0;
        status[1] = i;
    }

    @Override
    public void firePreflightAtionChanged() {
        ActionMessage msg;
        int actionIndex = 0;
        ActionButton actionBtn = versionBtn;
        // The message value joins the button label and the selected items with no separator: the
        // version label, then the comparison text, then for example PDF1.4.
        String value = actionBtn.getname() + compareWordComboBox.getSelectedItem() + pdfVersionCombox.getSelectedItem();
        msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value,
                actionIndex++);
        fireAtionChanged(msg);

        actionBtn = pdfxBtn;
        value = actionBtn.getname() + compatiComboBox.getSelectedItem();
        msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value,
                actionIndex++);
        fireAtionChanged(msg);

        actionBtn = docBtn;
        value = actionBtn.getname() + encodeComboBox.getSelectedItem();
        msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value,
                actionIndex++);
        fireAtionChanged(msg);
    }

    @Override
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        // The cast requires a PreflightParamData; any other IParamData throws ClassCastException.
        INIData ini = ((PreflightParamData) paramData).data;
        String section = "Compatibility";
        // parseBoolean gives false for anything but true in any letter case, including null.
        enable.setSelected(Boolean.parseBoolean(ini.get(section, "FZ_Enable")));

        String actionKey = "FZ_Value";
        /* actions */
        for (int i = 0; i < actionBtns.length; i++) {
            // Each setPreflightAction fires a currentAction change on the button, and the
            // listeners added by regListeners receive it as well.
            PreflightAction act = PreflightAction.parseSaveValue(ini.get(actionSections[i], actionKey));
            actionBtns[i].setPreflightAction(act);
        }

        section = actionSections[0];
        // Integer.parseInt throws NumberFormatException if the stored index is not a number, and
        // setSelectedIndex rejects an index outside the list.
        compareWordComboBox.setSelectedIndex(Integer.parseInt(ini.get(section, "FZ_CompareWord")));
        pdfVersionCombox.setSelectedItem(PdfVerdsion.parseSaveValue(ini.get(section, "FZ_PDFVersion")));

        section = actionSections[1];
        compatiComboBox.setSelectedIndex(Integer.parseInt(ini.get(section, "FZ_PDFXLevel")));

        section = actionSections[2];
        encodeComboBox.setSelectedIndex(Integer.parseInt(ini.get(section, "FZ_DocEncodeType")));
    }

    @Override
    public void getParamDataFromUI(IParamData paramData) {
        INIData ini = ((PreflightParamData) paramData).data;
        String section = "Compatibility";
        ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));
        /* actions */
        for (int i = 0; i < actionBtns.length; i++) {
            // Every button holds a non-null action from construction onward, since the constructor
            // sets Ignore and the listener skips null.
            ini.add(actionSections[i], "FZ_Value", actionBtns[i].getPreflightAction().getSaveValue());
        }

        section = actionSections[0];
        ini.add(section, "FZ_CompareWord", compareWordComboBox.getSelectedIndex());

        // The combo holds PdfVerdsion constants, so the cast recovers the enum, and its saved
        // form, such as 1.4, is what gets stored.
        PdfVerdsion version = (PdfVerdsion) pdfVersionCombox.getSelectedItem();
        ini.add(section, "FZ_PDFVersion", version.getSaveValue());

        section = actionSections[1];
        ini.add(section, "FZ_PDFXLevel", compatiComboBox.getSelectedIndex());

        section = actionSections[2];
        ini.add(section, "FZ_DocEncodeType", encodeComboBox.getSelectedIndex());
    }

    public void regListeners() {
        // Each listener receives all property changes of its button; the version rule passes both
        // of its combo boxes.
        versionBtn.addPropertyChangeListener(new ActionBtnPropertyListener(compareWordComboBox, pdfVersionCombox));
        pdfxBtn.addPropertyChangeListener(new ActionBtnPropertyListener(compatiComboBox));
        docBtn.addPropertyChangeListener(new ActionBtnPropertyListener(encodeComboBox));
    }

    public void removeListeners() {
    }

    @Override
    protected boolean checkParam2() {
        return true;
    }

    @Override
    public void toggleSelect() {
        // Flips the enable checkbox only; the rule widgets are not touched here.
        enable.setSelected(!enable.isSelected());
    }
}
