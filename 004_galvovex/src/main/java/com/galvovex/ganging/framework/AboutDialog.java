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

/**
 * Display an about dialog.
 * 
 */
public class AboutDialog extends JDialog {

    private static final long serialVersionUID = -768441753390852614L;

    private static final Icon HEADER_ICON = ResourceLoader.getImageIcon("/images/ganging/ganging_about.png");
    
    private JTextArea txtInfo = new JTextArea();
    private JButton btnOK = new JButton();
    private Window owner = new JFrame();

    public AboutDialog(Frame owner, String title) {
        super(owner, title, true);
        // Must be assigned before jbInit, because getAboutTitle reads owner to build the header
        // text.
        this.owner = owner;
        try {
            jbInit();
            setLocalization();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AboutDialog(Dialog owner, String title) {
        super(owner, title, true);
        this.owner = owner;
        try {
            jbInit();
            setLocalization();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize the components and layout of the dialog.
     */
    private void jbInit() throws Exception {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        
        // Together with weighty 1.0 and BOTH fill below, the text area row takes the extra
        // vertical space while the OK button keeps its natural size at the east.
        txtInfo.setPreferredSize( new Dimension(450, 100) );
        txtInfo.setOpaque(false);
        txtInfo.setEditable(false);
        
        JPanel contentPane = new JPanel(new GridBagLayout());
        contentPane.add(txtInfo, new GridBagConstraints(
                0, 0, 1, 1, 0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(20, 20, 0, 0), 0, 0));
        contentPane.add(btnOK, new GridBagConstraints(
                0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        UIUtil.installHeaderAndContentPane(this, contentPane, getAboutTitle(), HEADER_ICON);
        getRootPane().setDefaultButton(btnOK);
        
        UIUtil.setRoundButtonStyle(btnOK);
        
        DisposeAction disposeAction = new DisposeAction();
        btnOK.addActionListener(disposeAction);
        disposeAction.installOnDialog(this);
    }

    public void dispose() {
        System.gc();
        super.dispose();
    }
    
    private String getAboutTitle() {
        String version = "";
        if (owner instanceof Dialog) {
            version = ((Dialog)owner).getTitle();
        } else {
            version = ((Frame)owner).getTitle();
        }
        // Cuts only when the hyphen is past position 0: a title "Ganging 5 - Job" gives "Ganging 5
        // " with its trailing space, while "-Job" and titles without a hyphen come back whole.
        if (version != null && version.indexOf("-") > 0) {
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
