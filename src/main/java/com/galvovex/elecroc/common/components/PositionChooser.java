package com.galvovex.elecroc.common.components;

import com.galvovex.elecroc.common.util.DecimalFormatUtil;
import com.galvovex.elecroc.common.widget.JDialogHelper;
import com.galvovex.elecroc.common.widget.field.DoubleField;
import com.galvovex.elecroc.importjob.common.StringLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The {@link PositionChooser} opens a small dialog where the user can enter a specific x /
 * y position in the unit of the system settings; the value is returned in points.
 *
 */
public class PositionChooser {
    private PositionChooser() {
    }

    /**
     * Displays a small dialog where the user can enter a specifix x / y
     * position.
     * 
     * @param owner
     *            the owner
     * @param title
     *            the dialog title
     * @param value
     *            the current value of the x or y position in points
     * @param max
     *            the maximum value in points
     * @return the entered value in points
     */
    public static double showChooser(Component owner, String title,
            double value, double max) {
        // The dialog is document-modal, so setVisible below blocks until dispose. action[0] is
        // then read after the user has finished.
        final JDialogHelper dialog = JDialogHelper.createDialog(
                owner, title, JDialogHelper.ModalityType.DOCUMENT_MODAL);

        Unit2 unit = SystemSetting.getInstance().getUnit();
        JPanel contentPane = new JPanel();
        // The field is bounded from 0 up to max, both expressed in the user's unit rather than
        // points.
        final DoubleField field = new DoubleField(0.0, DecimalFormatUtil
                .format(unit.convertFromPoints(max)));
        field.setMaximumFractionDigits(3);
        field.setPreferredSize(new Dimension(100, 22));
        field.setDoubleValue(DecimalFormatUtil.format(unit
                .convertFromPoints(value)));
        contentPane.add(new JLabel(StringLoader.getInstance().getResourceString(
                "Framework.Position")
                + ":"));
        contentPane.add(field);
        contentPane.add(new JLabel("("
                + StringLoader.getString("Framework.Unit", unit.ordinal())
                + ")"));
        // A one-element array lets the anonymous listeners write a result that the enclosing
        // method reads.
        final boolean[] action = new boolean[1];
        JButton okButton = new JButton(StringLoader.getInstance()
                .getResourceString("Framework.Ok"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                action[0] = true;
                // OK closes the dialog only if the field accepts its content. Otherwise the dialog
                // stays open, with action[0] already true.
                if (field.isShouldYieldFocus()) {
                    dialog.dispose();
                }
            }
        });
        JButton cancelButton = new JButton(StringLoader.getInstance()
                .getResourceString("Framework.Cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                action[0] = false;
                dialog.dispose();
            }
        });
        dialog.setButtons(okButton, cancelButton, okButton, cancelButton);
        dialog.setCenterPanel(contentPane);
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        // If the dialog closes without either button, action[0] stays false and the original value
        // in points is returned.
        if (action[0]) {
            // The entered value is converted back to points and formatted, the same way the shown
            // values were.
            return DecimalFormatUtil.format(unit.convertToPoints(field
                    .getdoubleValue()));
        } else {
            return value;
        }
    }

}
