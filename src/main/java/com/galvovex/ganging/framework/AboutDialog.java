package com.galvovex.ganging.framework;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class AboutDialog extends JDialog {
    private static final long serialVersionUID = -768441753390852614L;
    private static final Icon HEADER_ICON = ResourceLoader.getImageIcon("/images/ganging/ganging_about.png");
    private JTextArea txtInfo = new JTextArea();
    private JButton btnOK = new JButton();
    private Window owner = new JFrame();

    public AboutDialog(Frame owner, String title) {
        super(owner, title, true);
        this.owner = (Window)owner;

        // Any exception during setup is only printed, so the caller gets a possibly partial dialog
        // instead of an exception.
        try {
            jbInit();
            setLocalization();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AboutDialog(Dialog owner, String title) {
        super(owner, title, true);
        this.owner = (Window)owner;

        try {
            jbInit();
            setLocalization();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // The fixed 450x100 preferred size sets the text area's share of the layout independent of
        // how much text it holds.
        txtInfo.setPreferredSize(new Dimension(450, 100));
        txtInfo.setOpaque(false);
        txtInfo.setEditable(false);

        JPanel contentPane = new JPanel(new GridBagLayout());

        // Row 0 takes all the vertical weight and fills its cell, so extra height goes to the
        // text; the OK button in row 1 keeps its natural size at the right edge.
        contentPane.add(txtInfo,
                        new GridBagConstraints(0,
                                               0,
                                               1,
                                               1,
                                               0.0,
                                               1.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.BOTH,
                                               new Insets(20, 20, 0, 0),
                                               0,
                                               0));

        contentPane.add(btnOK,
                        new GridBagConstraints(0,
                                               1,
                                               1,
                                               1,
                                               0.0,
                                               0.0,
                                               GridBagConstraints.EAST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 0),
                                               0,
                                               0));

        // The header shows the same trimmed owner title that becomes the first text line.
        UIUtil.installHeaderAndContentPane(this, contentPane, getAboutTitle(), HEADER_ICON);

        // Making OK the default button lets Enter close the dialog as well.
        getRootPane().setDefaultButton(btnOK);

        UIUtil.setRoundButtonStyle(btnOK);

        DisposeAction disposeAction = new DisposeAction();

        btnOK.addActionListener(disposeAction);
        // One DisposeAction serves both the OK button and the dialog itself, so both routes end in
        // dispose().
        disposeAction.installOnDialog(this);
    }

    public void dispose() {
        System.gc();
        super.dispose();
    }

    private String getAboutTitle() {
        String version = "";

        // The constructors only accept Dialog or Frame owners, so the cast in the else branch
        // holds.
        if (owner instanceof Dialog) {
            version = ((Dialog)owner).getTitle();
        } else {
            version = ((Frame)owner).getTitle();
        }

        // The cut is taken only when a dash appears after the first character. For the title
        // "JtpName - CurrentJobName" the result is "JtpName " with its trailing space. A title
        // that starts with a dash or has none is kept whole, and null stays null.
        if ((version != null) && (version.indexOf("-") > 0)) {
            version = version.substring(0, version.indexOf("-"));
        }

        return version;
    }

    private void setLocalization() {

        String version = getAboutTitle();

        txtInfo.setText(version);
        txtInfo.append("\n");
        txtInfo.append("Java Runtime Environment: " + System.getProperty("java.version", "N/A"));
        txtInfo.append("\n\n");
        txtInfo.append(R.GANGING_COPYRIGHT1);
        txtInfo.append("\n");
        txtInfo.append(R.GANGING_COPYRIGHT2);

        btnOK.setText(R.DIALOG_OK);
    }
}
