/*
 * Modal dialog that asks for a repeat count and a one-based insert position, then inserts that
 * many blank PDF page resources into an ordered resource container. doInsertBlankPage builds the
 * dialog, caps the position field at the container's element count plus one, preselects the
 * container's current selection and shows it; because the dialog is modal, setVisible blocks until
 * OK or Cancel disposes it. On OK the handler parses both fields, turns the position into a
 * zero-based index, checks it against the container's data size and calls insertBlankPage before
 * closing. Cancel and Escape close without touching the container.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JobConstants;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.view.OrderedResourceContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class BlankPageDialog extends JDialog {
    private static final long serialVersionUID = -8210842442426824561L;
    private static final SystemParam param = SystemParam.getInstance();

    /**
     * Shared by the repeat-count field and the error pop-ups as their title and message.
     */
    private String blankTitle = param.getResourceString("job.JobWorkplace.BlankPageTitle");
    private String rcMsg = param.getResourceString("job.JobWorkplace.RepeatCountErrorMsg");

    private IntField rcfield;
    private IntField locfield;

    private JButton okButton = new JButton(param.getResourceString("dialog.OK"));
    private JButton cancelButton = new JButton(param.getResourceString("dialog.Cancel"));

    /**
     * Receives the inserted pages; its data size is also the upper bound for the insert index.
     */
    private OrderedResourceContainer resourceContainer;

    public BlankPageDialog(Frame owner, OrderedResourceContainer resourceContainer) {
        super(owner, SystemParam.getInstance().getResourceString("job.JobWorkplace.BlankPageTitle"), true);
        this.resourceContainer = resourceContainer;

        // Makes Enter in the dialog trigger the OK handler.
        getRootPane().setDefaultButton(okButton);
        JPanel panel = new JPanel(new BorderLayout());
        String insertLocationRes = param.getResourceString("job.JobWorkplace.InsertLocation");
        JLabel locLabel = new JLabel(insertLocationRes);
        locfield = new IntField();
        // Position 1 means before the first element; doInsertBlankPage replaces this through
        // setDefaultLocation.
        locfield.setText("1");

        String repeatCountRes = param.getResourceString("job.JobWorkplace.RepeatCount");
        JLabel rclabel = new JLabel(repeatCountRes);
        // Passes the error message, title and the range 1 to 255 to the field.
        rcfield = new IntField(rcMsg, blankTitle, 1, 255);
        rcfield.setText("1");
        ControlUtil.layoutLabelComponentMatrix(panel, 1, true, true, new Component[] { rclabel, rcfield, locLabel,
                locfield });

        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(okButton);
        ui.installButtonUI(cancelButton);

        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(ControlUtil.createButtonPane(new JButton[] { okButton, cancelButton }),
                BorderLayout.SOUTH);
        ((JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        // Listeners are wired only after every field and button has been built.
        eventHandler();
    }

    private void eventHandler() {
        CloseListener closeListener = new CloseListener();
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The -1 values never reach insertBlankPage, because each failed parse returns
                // early.
                int rc = -1;
                int loc = -1;
                String rcText = rcfield.getText().trim();
                try {
                    // Only numeric form is checked here; a count of 0 or less passes and then
                    // inserts nothing, since insertBlankPage loops only when rc > 0.
                    rc = Integer.parseInt(rcText);
                } catch (NumberFormatException nfe) {
                    JOptionPane.showMessageDialog(null, rcMsg, blankTitle, JOptionPane.ERROR_MESSAGE);
                    rcfield.requestFocus();
                    return;
                }
                String locText = locfield.getText().trim();
                String locMsg = param.getResourceString("job.JobWorkplace.InsertLocationErrorMsg");
                try {
                    // Converts the one-based entry to an index, e.g. "3" becomes 2.
                    loc = Integer.parseInt(locText) - 1;
                    // The upper bound is the data size itself, so appending is allowed: with 4
                    // elements, entry 5 (index 4) is accepted and entry 6 (index 5) is rejected.
                    if ((loc < 0) || (loc > resourceContainer.getData().size())) {
                        JOptionPane.showMessageDialog(null, locMsg, blankTitle, JOptionPane.ERROR_MESSAGE);
                        locfield.requestFocus();
                        return;
                    }
                } catch (NumberFormatException nfe) {
                    // Non-numeric text gets the same message as an out-of-range position, and the
                    // dialog stays open with focus on the field.
                    JOptionPane.showMessageDialog(null, locMsg, blankTitle, JOptionPane.ERROR_MESSAGE);
                    locfield.requestFocus();
                    return;
                }
                insertBlankPage(resourceContainer, rc, loc);
                // Reached only after both fields are valid; every error path returns first,
                // leaving the dialog open.
                dispose();
            }
        });
        cancelButton.addActionListener(closeListener);
        // Escape anywhere in the focused window acts like pressing Cancel.
        cancelButton.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Creates rc new blank-page resources and inserts each at the same index loc; since they all
     * get the same settings, the order among the copies makes no difference.
     */
    protected void insertBlankPage(OrderedResourceContainer irc, int rc, int loc) {
        if (rc > 0) {
            for (int i = 0; i < rc; i++) {
                // A fresh object on each pass, so the container holds separate instances rather
                // than one reused resource.
                DefaultJobResource res = new PDFJobResource();
                res.setId(JobResourceUtil.BLANK_PAGE_ID);
                res.setName(JobConstants.BLANK_PAGE);
                res.setType(JobResourceType.PDFS);
                res.setStatus(JobResourceStatus.DEFAULT);
                res.setPath("");
                irc.insertData((JobResource) res, loc);
            }
        }
    }

    /**
     * One instance serves both the Cancel click and the Escape key.
     */
    private class CloseListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            dispose();
        }
    }

    /**
     * Only sets the field's limit; the OK handler checks the position against the data size on its
     * own.
     */
    public void setMaxLocation(int loc) {
        locfield.setMax(loc);
    }

    /**
     * Converts a zero-based index to the one-based text shown, e.g. index 2 becomes "3"; any
     * negative index falls back to "1".
     */
    public void setDefaultLocation(int loc) {
        if (loc >= 0) {
            locfield.setText((loc + 1) + "");
        } else {
            locfield.setText("1");
        }
    }

    public static final void doInsertBlankPage(Frame owner, OrderedResourceContainer rc) {
        BlankPageDialog bpd = new BlankPageDialog(owner, rc);
        // The extra one allows appending: with 4 elements the field accepts up to 5.
        bpd.setMaxLocation(rc.elementCount() + 1);
        bpd.setDefaultLocation(rc.getSelectedIndex());
        // Packing first gives the dialog its final size, so centering uses the right dimensions.
        bpd.pack();
        bpd.setResizable(false);
        UIUtil.setCenterLocation(bpd);
        bpd.setVisible(true);
    }
}
