/*
 * Edits one server entry in two text fields, pre-filled from an optional XmlParam, and builds a
 * new XmlParam only when the user confirms a well-formed IP address. Each constructor records the
 * owner window and the edit flag. It then calls init, which builds the layout and fills the
 * fields, and addAction, which wires both buttons to their handlers. The OK handler validates the
 * input, builds the param, passes it to an owning EditParamListDlg if there is one, and disposes
 * the dialog. Callers then read getRet and getParam; Cancel and the window close box both leave
 * getRet false.
 */
package com.galvovex.elecroc.jtp.factory.combincomponets;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ServerSetDlg extends JDialog {

    /**
     * Source of every label and message text shown by this dialog.
     */
    private SystemParam strLoader = SystemParam.getInstance();
    private JLabel nameLabel = new JLabel();
    FilterField nameField = new FilterField();
    private JLabel ipLabel = new JLabel();
    FilterField ipField = new FilterField();
    private JButton okButton = ComponentFactory.createRoundButton();
    private JButton cancelButton = ComponentFactory.createRoundButton();

    /**
     * Result flag read through getRet; it becomes true only when the OK handler completes, so
     * cancelling or closing from the title bar both report false.
     */
    private boolean returnType = false;
    /**
     * Holds the XmlParam built on OK; the constructor argument only pre-fills the fields and is
     * never stored here.
     */
    private XmlParam param = null;
    /**
     * When true the name field is disabled; it must be assigned before init runs, because init
     * reads it.
     */
    private boolean isEdit = false;
    /**
     * Kept so the OK handler can notify the owner when the owner is an EditParamListDlg.
     */
    private Window parentWindow;

    public ServerSetDlg(Frame frame, String title, XmlParam param, boolean modal, boolean isEdit) {
        super(frame, title, modal);
        this.parentWindow = frame;

        // Assigned before init so the name field's enabled state follows the caller's value rather
        // than the default false.
        this.isEdit = isEdit;
        init(param);
        addAction();
    }

    public ServerSetDlg(Dialog frame, String title, XmlParam param, boolean modal, boolean isEdit) {
        super(frame, title, modal);
        this.parentWindow = frame;

        // Same steps as the Frame constructor, for a Dialog owner.
        this.isEdit = isEdit;

        init(param);
        addAction();
    }

    private void init(XmlParam param) {


        // Characters the IP field rejects through setIllegalChars; the name field gets no such
        // filter.
        char[] cs = {'`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '|', '\\', '{', '}', '[', ']', ':', ';', '\"', '\'', '<', '>', '?', ',', '/'};

        String ip = strLoader.getResourceString("factory.paramName");
        String name = strLoader.getResourceString("factory.paramDisplyName");

        nameLabel.setText(name);
        ipLabel.setText(ip);

        JPanel paramsPanel = new JPanel();
        paramsPanel.setLayout(new GridBagLayout());

        // Two-row grid: labels in column 0 have weightx 0 and keep their natural width, while
        // fields in column 1 have weightx 1.0 and HORIZONTAL fill, so they take all extra width.
        paramsPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 0, 10), 0, 0));

        paramsPanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 20, 0, 10), 0, 0));

        paramsPanel.add(ipLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 0, 10), 0, 0));

        paramsPanel.add(ipField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 20, 0, 10), 0, 0));

        // With a null param both fields start empty; otherwise the name field shows getName and
        // the IP field shows getDisplyName.
        nameField.setText(param == null ? "" : param.getName());

        ipField.setText(param == null ? "" : param.getDisplyName());


        nameField.setEnabled(!isEdit);//编辑时姓名框不可用


        ipField.setIllegalChars(cs);

        okButton.setText(strLoader.getResourceString("dialog.OK"));

        cancelButton.setText(strLoader.getResourceString("dialog.Cancel"));


        JPanel controlPanel = new JPanel();//按钮所在PANEL
        // The 60, 10, 60 column widths give the two button cells and the gap between them; the
        // buttons go in cells (1,1) and (3,1), in the 25-high middle row.
        double[][] controlSize = {
                {-1.0, 60, 10, 60, -1.0},
                {0.0, 25, 5}
        };

        controlPanel.setLayout(new TableLayout(controlSize));

        controlPanel.add(okButton, "1,1,f,f");
        controlPanel.add(cancelButton, "3,1,f,f");

        getContentPane().setLayout(new GridBagLayout());

        // The params panel and the trailing glue both carry weighty 1.0, so extra height is split
        // between them, while the button row, with weighty 0, keeps its preferred height.
        getContentPane().add(paramsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
        getContentPane().add(controlPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
        getContentPane().add(Box.createGlue(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));

        // Pressing Enter in either field runs the OK handler.
        getRootPane().setDefaultButton(okButton);

        // Closing from the title bar disposes the dialog without touching returnType, so getRet
        // stays false.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        ControlUtil.setDialogButtonStyle(new JButton[]{okButton, cancelButton});
    }

    private void addAction() {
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
    }

    void okButton_actionPerformed(ActionEvent e) {

        // Only the IP text is trimmed and validated; the name text is taken as typed, even when
        // empty.
        String ip = ipField.getText().trim();
        // On an invalid address the dialog stays open with focus back on the IP field, and param
        // and returnType are unchanged.
        if (!StringUtil.isIp(ip)) {
            DialogUtil.showWarningDlg(this, SystemParam.getInstance().getResourceString("ip.invalid"));
            ipField.requestFocus();
            return;
        }


        param = new XmlParam(nameField.getText(), ip);
        param.setType(1);
        // When the owner is an EditParamListDlg it receives the new param through refresh before
        // this dialog is disposed.
        if (parentWindow instanceof EditParamListDlg) {
            ((EditParamListDlg) parentWindow).refresh(param);
        }
        // Set before dispose, so a caller waiting on the modal dialog sees true once control
        // returns.
        returnType = true;
        dispose();
    }

    void cancelButton_actionPerformed(ActionEvent e) {
        returnType = false;
        dispose();
    }

    public boolean getRet() {
        return returnType;
    }

    /**
     * Returns null before a successful OK unless setParam supplied a value.
     */
    public XmlParam getParam() {
        return param;
    }

    public void setParam(XmlParam param) {
        this.param = param;
    }
}
