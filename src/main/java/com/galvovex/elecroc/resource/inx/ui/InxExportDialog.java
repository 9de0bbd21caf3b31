/*
 * Modal dialog that collects PDF-export options for one INX resource. It shows the resource's
 * total page count, a checkbox and an integer start-number field. The constructor builds all
 * components at once. After the dialog closes, isReturn tells whether OK passed validation, and
 * getExportStr encodes the checkbox and the number for the caller. Cancel and Escape dispose the
 * dialog with isReturn still false.
 */
package com.galvovex.elecroc.resource.inx.ui;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.resource.inx.model.InxResource;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class InxExportDialog extends JDialog {
    protected JPanel exportPan = new JPanel();

    private JCheckBox exportBox = new JCheckBox();

    /**
     * Shared by all instances and used to look up localised text by key.
     */
    private static SystemParam strLoader = SystemParam.getInstance();

    private InxResource inxFile;

    /**
     * Set only by the OK handler after validation passes; it stays false on Cancel, Escape or
     * closing the window.
     */
    private boolean isReturn = false;

    /**
     * Start number typed by the user; it starts at 0 and is read back by getExportStr.
     */
    private IntField field = new IntField();

    private int jobId = -1;

    public InxExportDialog(int jobId, InxResource file) {
        // The true flag makes the dialog modal, so setVisible(true) blocks the caller until
        // dispose is called.
        super(UIUtil.getRootFrame(), strLoader.getResourceString("inx.pdfexport"), true);
        this.inxFile = file;
        this.jobId = jobId;
        // initComponents reads inxFile, so it must run after the field is assigned; a null file
        // fails in getTotalPage.
        initComponents();

    }

    public boolean isReturn() {
        return isReturn;
    }

    /**
     * Format is flag@number: a ticked box with start 0 gives "1@0", and an unticked box with 12
     * gives "0@12".
     */
    public String getExportStr() {
        return ((exportBox.isSelected()) ? "1" : "0") + "@" + field.getIntValue();
    }

    private JPanel createHeaderPane() {
        return new CommonHeaderPane(strLoader.getResourceString("inx.export.title"), null);
    }

    private void initComponents() {

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setOpaque(false);
        JLabel totalPageLb = new JLabel(strLoader.getResourceString("epx.previewTotalPage"));
        // The total page count is shown as read-only label text, not as an editable field.
        JLabel totalField = new JLabel(String.valueOf(inxFile.getTotalPage()));
        // GridBag layout puts labels in column 0 and values in column 1, in rows 0 to 2 for total
        // pages, the checkbox and the start number.
        panel.add(totalPageLb, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(10, 25, 5, 0), 0, 0));
        panel.add(totalField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 5, 5, 0), 0, 0));
        JLabel label = new JLabel(strLoader.getResourceString("epx.previewTotalPage"));
        exportBox.setText(strLoader.getResourceString("inx.single"));
        // The box starts ticked, so an untouched dialog yields "1@0".
        exportBox.setSelected(true);
        panel.add(label, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 25, 5, 0), 0, 0));
        // A weightx of 1.0 lets the checkbox column take any extra width when the dialog grows.
        panel.add(exportBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));

        JLabel startLabel = new JLabel(strLoader.getResourceString("inx.startnum"));
        field.setIntValue(0);
        field.setColumns(15);
        panel.add(startLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 25, 5, 0), 0, 0));
        panel.add(field, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));

        JPanel ctrlPane = new JPanel();
        ctrlPane.setLayout(new BoxLayout(ctrlPane, BoxLayout.X_AXIS));

        JButton okBtn = ComponentFactory.createRoundButton();
        JButton cancelBtn = ComponentFactory.createRoundButton();

        okBtn.setText(strLoader.getResourceString("dialog.OK"));
        // The client property and the installed ECButtonUI together give both buttons the rounded
        // look.
        okBtn.putClientProperty("IsRoundButton", Boolean.TRUE);
        cancelBtn.setText(strLoader.getResourceString("dialog.Cancel"));
        cancelBtn.putClientProperty("IsRoundButton", Boolean.TRUE);
        ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
        myUI.installButtonUI(cancelBtn);
        myUI.installButtonUI(okBtn);

        ctrlPane.setOpaque(false);
        ctrlPane.add(Box.createHorizontalStrut(48));
        ctrlPane.add(okBtn);
        ctrlPane.add(Box.createHorizontalStrut(20));
        ctrlPane.add(cancelBtn);

        // OK closes the dialog only when doValidate passes; otherwise it stays open after showing
        // the error.
        okBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                if (doValidate()) {
                    isReturn = true;
                    InxExportDialog.this.dispose();
                }

            }
        });
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent ae) {

                InxExportDialog.this.dispose();
            }
        });
        // Escape anywhere in the focused window acts like Cancel and leaves isReturn false.
        cancelBtn.registerKeyboardAction(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {

                InxExportDialog.this.dispose();
            }
        }, javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0),
                javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Enter triggers OK through the default button, so it goes through the same validation.
        getRootPane().setDefaultButton(okBtn);

        UIUtil.configOkCancelButton(okBtn, cancelBtn);

        JPanel contentPane = new JPanel(new BorderLayout());

        contentPane.add(panel, BorderLayout.CENTER);

        contentPane.add(ctrlPane, BorderLayout.SOUTH);

        setContentPane(contentPane);

        // pack sizes the dialog to its components' preferred sizes before it is shown.
        pack();
    }

    /**
     * Checks only that the start field's text is not empty. On failure it moves focus to the field
     * and shows a modal error box with a localised title, then returns false.
     */
    private boolean doValidate() {

        boolean bRet = false;
        String title = strLoader.getResourceString("inx.parameter.error");
        String msg = "";

        if (field.getText().length() == 0) {
            msg = strLoader.getResourceString("inx.num.nulltip");
            // Focus is requested before the message box, so after it is dismissed the user is back
            // in the empty field.
            field.requestFocusInWindow();
        } else {
            bRet = true;
        }

        if (!bRet) {
            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
        }

        return bRet;
    }

}
