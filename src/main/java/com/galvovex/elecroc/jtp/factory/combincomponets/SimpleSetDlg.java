/*
 * Collects two text values, a parameter name and a display name, in a fixed-size dialog and turns
 * them into an XmlParam when both are non-empty. jbInit places every component at absolute bounds
 * inside a null-layout panel and wires the buttons. The setters pre-fill the fields, and the OK
 * handler reads them back. After the modal dialog closes, callers check getRet and then read
 * getParam or getPaper.
 */
package com.galvovex.elecroc.jtp.factory.combincomponets;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SimpleSetDlg extends JDialog {

    private static final long serialVersionUID = -448452839616921377L;

    private SystemParam strLoader = SystemParam.getInstance();

    /**
     * Set only by the OK handler or by setParam; otherwise null.
     */
    private XmlParam param;

    private JPanel workPanel = new JPanel();

    private JPanel paramsPanel = new JPanel();

    private JLabel insertpagesLabel = new JLabel();

    FilterField insertpagesField = new FilterField();

    private JLabel displyNameLabel = new JLabel();

    private FilterField displyNameField = new FilterField();

    private JButton okButton = ComponentFactory.createRoundButton();

    private JButton cancelButton = ComponentFactory.createRoundButton();

    /**
     * Stays false after Cancel or the close box; no close operation is set, so JDialog's default
     * hides the window rather than disposing it.
     */
    private boolean returnType = false;

    /**
     * Copy of the insertpages field taken at each OK press; null until OK is first pressed.
     */
    private String pages;

    public SimpleSetDlg(Frame frame, String title, boolean modal) {
        super(frame, title, modal);

        jbInit();
    }

    public boolean getRet() {
        return returnType;
    }

    /**
     * Returns the value captured on OK, not the live field text, whereas setPaper writes straight
     * into the field.
     */
    String getPaper() {
        return pages;
    }

    void setPaper(String paper) {
        insertpagesField.setText(paper);
    }

    /**
     * Reads the display-name field live, so it reflects the user's edits even after Cancel.
     */
    String getPaperWdith() {
        return displyNameField.getText();
    }

    void setPaperWidth(String width) {
        displyNameField.setText(width);
    }

    private void jbInit() {
        workPanel.setLayout(null);

        paramsPanel.setBorder(BorderFactory.createTitledBorder(""));
        // The 230 by 105 panel at (10,10) ends at y 115, leaving a 10-pixel gap above the buttons
        // at y 125.
        paramsPanel.setBounds(new Rectangle(10, 10, 230, 105));
        paramsPanel.setLayout(null);

        insertpagesLabel.setText(strLoader.getResourceString("factory.paramName") + ":");
        // The insertpages row sits at y 60 and the display-name row at y 20, so the display name
        // appears on top even though it is added second.
        insertpagesLabel.setBounds(new Rectangle(15, 60, 80, 22));

        // Only the pipe character is blocked in the parameter name; the display-name field has no
        // filter.
        insertpagesField.setIllegalChars(new char[]{'|'});
        insertpagesField.setBounds(new Rectangle(95, 60, 120, 22));

        displyNameLabel.setText(strLoader.getResourceString("factory.paramDisplyName") + ":");
        displyNameLabel.setBounds(new Rectangle(15, 20, 80, 22));

        displyNameField.setBounds(new Rectangle(95, 20, 120, 22));
        paramsPanel.add(insertpagesLabel, null);
        paramsPanel.add(insertpagesField, null);
        paramsPanel.add(displyNameLabel, null);
        paramsPanel.add(displyNameField, null);

        okButton.setText(strLoader.getResourceString("dialog.OK"));
        okButton.setBounds(new Rectangle(40, 125, 80, 22));
        cancelButton.setText(strLoader.getResourceString("dialog.Cancel"));
        cancelButton.setBounds(new Rectangle(130, 125, 80, 22));

        workPanel.add(paramsPanel, null);
        workPanel.add(cancelButton, null);
        workPanel.add(okButton, null);

        getContentPane().add(workPanel, BorderLayout.CENTER);

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }

        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }

        });
        // Pressing Enter runs the OK handler.
        getRootPane().setDefaultButton(okButton);
        ControlUtil.setDialogButtonStyle(new JButton[]{okButton, cancelButton});
    }

    void okButton_actionPerformed(ActionEvent e) {
        pages = insertpagesField.getText();
        String displyValue = displyNameField.getText();
        // Plain string comparison with no trimming: an empty field fails the check, but a field
        // holding only spaces passes.
        if (pages.compareTo("") == 0
                || displyValue.compareTo("") == 0) {
            // The confirm dialog with DEFAULT_OPTION serves as a message box; its return value is
            // ignored and this dialog stays open.
            JOptionPane.showConfirmDialog(this, strLoader.getResourceString("factory.paramNameNullErr"), strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
            insertpagesField.requestFocus();
            return;
        }


        // Passes the display-name text first and the parameter-name text second.
        param = new XmlParam(displyNameField.getText(), insertpagesField.getText());
        param.setType(1);

        returnType = true;
        dispose();
    }

    void cancelButton_actionPerformed(ActionEvent e) {
        returnType = false;
        dispose();
    }


    /**
     * Lets the caller lock the parameter-name field while the display name stays editable.
     */
    void setPageFieldEnabled(boolean enabled) {
        insertpagesField.setEnabled(enabled);
    }

    public XmlParam getParam() {
        return param;
    }

    public void setParam(XmlParam param) {
        this.param = param;
    }
}
