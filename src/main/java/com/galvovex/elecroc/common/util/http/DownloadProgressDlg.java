/*
 * Shows a modal progress dialog for a DownLoadManager. The manager sets the bar's range and value
 * before showing it, and a transfer can name the file being sent through setTransFile. The Cancel
 * button and the window's close box both set the manager's cancel flag and dispose the dialog.
 * Every caption comes from a SystemParam lookup that passes an English default.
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

/**
 *
 * 文 件 名： DownloadProgressDlg.java<br>
 * 机能描述： 下载文件用的进度条模式对话框。<br>
 */
public class DownloadProgressDlg extends JDialog implements IProgress {

    /**
     * Source of the localized captions; each getString call passes the English default text as its
     * second argument.
     */
    private SystemParam param = SystemParam.getInstance();

    private ECGridPanel bgPane;

    private JProgressBar progressbar;

    private JLabel lblProgress;

    private JTextField txtLabel;

    private JButton btnCancel;

    private File currentFile;

    /**
     * Manager passed in by the constructor, whose cancel flag is set when the user cancels or
     * closes; DownLoadManager passes itself.
     */
    private DownLoadManager downLoadManager;

    /**
     * @param owner
     * @param downLoadManager
     */
    public DownloadProgressDlg(JFrame owner, DownLoadManager downLoadManager) {
        // Modal with respect to owner, so setVisible(true) blocks the caller until the dialog is
        // disposed; initialize must run before regListeners because the listeners are attached to
        // btnCancel, which initialize creates.
        super(owner, true);
        this.downLoadManager = downLoadManager;
        initialize();
        regListeners();
        currentFile = null;
        // Fixed size in pixels, applied after the components are laid out.
        setSize(480, 125);
    }

    /**
     * The range always starts at 0; DownLoadManager passes files.length, so each finished file is
     * one step, e.g. 3 files give a 0..3 bar.
     */
    public void setMaxProgress(int val) {
        progressbar.setMinimum(0);
        progressbar.setMaximum(val);
    }

    public int getCurrentVal() {
        return progressbar.getValue();
    }

    public void setCurrentValue(int val) {
        progressbar.setValue(val);
    }

    /**
     * 设置当前正在传送的文件
     * 
     * @param file
     */
    public void setTransFile(File file) {
        currentFile = file;
        // The caption is the localized prefix followed directly by the file name, e.g.
        // Download:report.txt with the fallback text.
        txtLabel.setText(new StringBuilder(String.valueOf(param.getString("label.download",
                "Download:")))
                .append(file.getName())
                .toString());
    }

    private void initialize() {
        this.setTitle(param.getString("command.download", "Download"));
        progressbar = new JProgressBar();
        btnCancel = new JButton();
        lblProgress = new JLabel();
        txtLabel = new JTextField();

        btnCancel.setText(param.getString("word.cancel", "Cancel"));
        UIUtil.installButtonUI(btnCancel);
        lblProgress.setText(param.getString("word.progress", "Rate of progress"));
        lblProgress.setOpaque(false);
        // The read-only, borderless text field takes the label background and shows only the bare
        // prefix until setTransFile adds a file name.
        txtLabel.setBackground(UIManager.getColor("Label.background"));
        txtLabel.setBorder(null);
        txtLabel.setEditable(false);
        txtLabel.setText(param.getString("label.download",
                "Download:"));
        txtLabel.setOpaque(false);

        bgPane = new ECGridPanel(new GridBagLayout());
        bgPane.setLayout(new GridBagLayout());
        // Grid: row 0 holds txtLabel across both columns, row 1 holds lblProgress and then the
        // horizontally stretched bar, and row 2 holds Cancel at the right of column 1; only
        // txtLabel has horizontal weight.
        bgPane.add(progressbar, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(6, 4, 0, 6), 0, 3));
        bgPane.add(btnCancel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8,
                        0, 12, 18), 6, 0));
        bgPane.add(lblProgress,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(6, 6, 0, 0), 0, 0));
        bgPane.add(txtLabel,
                new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(6, 6, 0, 6), 0, 0));

        this.getContentPane().add(bgPane);
    }

    /**
     * 注册监听器
     */
    private void regListeners() {
        // The flag is set before dispose so that code polling isCancel can see it; disposing the
        // modal dialog also returns control from the setVisible(true) call in
        // DownLoadManager.downLoad.
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                downLoadManager.cancelDownload();
                DownloadProgressDlg.this.dispose();
            }
        });

        // A title-bar close is handled exactly like pressing Cancel.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                downLoadManager.cancelDownload();
                DownloadProgressDlg.this.dispose();
            }
        });
    }
}
