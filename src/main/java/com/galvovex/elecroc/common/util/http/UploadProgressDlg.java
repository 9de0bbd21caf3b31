/*
 * Modal progress window for UploadManager: a read-only line naming the file being sent, a
 * byte-based progress bar and a Cancel button. The manager sets the range, the value and the
 * current file, and its worker disposes the dialog when the batch ends. Pressing Cancel or closing
 * the window instead tells the manager to cancel the current file and then disposes the dialog.
 * Either way, the manager's blocked setVisible call is released.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class UploadProgressDlg extends JDialog implements IProgress
{
    private SystemParam param = SystemParam.getInstance();

    private ECGridPanel bgPane;

    private JProgressBar progressbar;

    private JLabel lblProgress;

    private JTextField txtLabel;

    private JButton btnCancel;

    private File currentFile;

    private UploadManager uploadManager;

    /**
     * This method initializes
     *
     */
    public UploadProgressDlg(JFrame owner,UploadManager dm)
    {
        // Modal, so setVisible(true) in UploadManager.upload blocks until this dialog is disposed.
        super(owner, true);
        uploadManager = dm;
        initialize();
        regListeners();
        // Stays null until the first setTransFile call; the cancel paths pass whatever file is
        // current.
        currentFile = null;
        this.setSize(480, 125);
    }

    public void setMaxProgress(int val)
    {
        // The range is in bytes, set by the manager from the total size of the batch.
        progressbar.setMinimum(0);
        progressbar.setMaximum(val);
    }

    public int getCurrentVal()
    {
        return progressbar.getValue();
    }

    public void setCurrentValue(int val)
    {
        progressbar.setValue(val);
    }

    public void setTransFile(File file)
    {
        currentFile = file;
        // Replaces the whole text, so the line shows the prefix followed by one name only.
        txtLabel.setText(param.getString("label.upload", "Upload:")+ file.getName());
    }

    /**
     * This method initializes this
     *
     */
    private void initialize()
    {
        this.setTitle(param.getString("command.upload","Upload"));
        progressbar = new JProgressBar();
        btnCancel = new JButton();
        lblProgress = new JLabel();
        txtLabel = new JTextField();

        btnCancel.setText(param.getString("word.cancel", "Cancel"));
        UIUtil.installButtonUI(btnCancel);

        lblProgress.setText(param.getString("word.progress", "Rate of progress"));
        lblProgress.setOpaque(false);

        // A non-editable, borderless text field on the label background, so the file line looks
        // like a label.
        txtLabel.setBackground(UIManager.getColor("Label.background"));
        txtLabel.setBorder(null);
        txtLabel.setEditable(false);
        txtLabel.setText(param.getString("label.upload", "Upload:"));
        txtLabel.setOpaque(false);

        bgPane = new ECGridPanel(new GridBagLayout());

        bgPane.setLayout(new GridBagLayout());
        // Grid layout: row 0 holds the file line across two columns, row 1 the caption and the
        // bar, and row 2 the Cancel button at the right of column 1.
        bgPane.add(progressbar, new GridBagConstraints(1,
                1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(6, 4, 0, 6), 0, 3));

        bgPane.add(btnCancel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
                        8, 0, 12, 18), 6, 0));

        bgPane.add(lblProgress, new GridBagConstraints(
                0, 1, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 6, 0, 0), 0, 0));

        bgPane.add(txtLabel, new GridBagConstraints(
                0, 0, 2,
                1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

        this.getContentPane().add(bgPane);
    }

    // 注册listener
    private void regListeners()
    {
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Cancels before disposing, so the flag is set and the subclass has removed the
                // current file before the blocked upload call returns.
                uploadManager.cancelUpload(currentFile);
                UploadProgressDlg.this.dispose();
            }

        });

        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Closing the window cancels the same way as the button does.
                uploadManager.cancelUpload(currentFile);
                UploadProgressDlg.this.dispose();
            }
        });
    }

}
