/*
 * Calls a server page in the background and turns its reply into a success or failure message.
 * doInBackground reads every line at the URL that SystemParam resolves from the page name,
 * decoding it as UTF-8. done runs on the Swing event thread and expects the first line to be "0"
 * and the second to be "Result=<n>", treating n = 0 as success. On success it starts a reload of
 * the node output through the service and shows a confirmation; otherwise it shows a warning. The
 * outcome is left in isSuccess and bornedFilename.
 */
package com.galvovex.elecroc.jtp.pdfhandling;

import javax.swing.SwingWorker;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.components.ProgressDialog;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * @brief Description : upload file thread deal with after sever return the number of pages
 */
public class SubmitWorker extends SwingWorker<List<String>, String> {
    /**
     * Source of the localised message text for the dialogs.
     */
    private SystemParam strLoader = SystemParam.getInstance();

    private String aspxName = null;
    private INIFileAccessor iniFile = null;
    /**
     * Resource keys for the message shown on success and the one shown on failure.
     */
    private String successStrKey = null;
    private String failedStrKey = null;
    /**
     * Set in done. They stay false and null until a reply is handled, and are left untouched if
     * the worker is cancelled.
     */
    protected boolean isSuccess = false;
    protected String bornedFilename = null;
    private String aspx=null;
    private pdfHandlingService Service;

    public SubmitWorker(String aspxName, INIFileAccessor iniFile,
                        String successStrKey, String failedStrKey) {
        this.aspxName = aspxName;
        this.iniFile = iniFile;
        this.successStrKey = successStrKey;
        this.failedStrKey = failedStrKey;
    }

    /**
     * This constructor supplies the service that reloadData uses after a successful reply.
     */
    public SubmitWorker(String aspx, pdfHandlingService Service,String successStrKey, String failedStrKey) {
        this.aspx = aspx;
        this.Service=Service;
        this.successStrKey = successStrKey;
        this.failedStrKey = failedStrKey;
    }

    @Override
    protected List<String> doInBackground() throws Exception {
        List<String> readList = new ArrayList<String>();
        URLBufferedReader br = null;
        try {
            SystemParam param = SystemParam.getInstance();
            URL url = param.getURL(aspx);
            // Keeps each reply line in order, and the finally block closes the reader even if
            // reading fails.
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    url.openStream(),"utf-8"));//此處是utf-8
            try {
                String readLine = null;
                while ((readLine = in.readLine()) != null) {
                    readList.add(readLine);
                }
            } finally {
                in.close();
            }
            // Waits one second before returning; an interrupt only ends the wait early.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        // After a URL or read error, the lines read so far, possibly none, are still returned, and
        // done treats fewer than two lines as failure.
        return readList;
    }

    @Override
    protected void done() {
        // A cancelled worker shows no dialog and leaves the outcome fields unchanged.
        if (!isCancelled()) {
            try {
                int r = -1;
                List<String> readList = get();
                String resultStr = "Failed";
                // Parsing trace: ["0", "Result=0"] gives r = 0 and ["0", "Result=7"] gives 7. A
                // first line other than "0", fewer than two lines, or "Result=x" leaves r at -1.
                if (readList != null && readList.size() > 1) {
                    if (readList.get(0).equals("0")) {
                        if (readList.get(1).startsWith("Result=")) {
                            int t = readList.get(1).indexOf('=');
                            try {
                                r = Integer.parseInt(readList.get(1).substring(
                                        t + 1));
                            } catch (NumberFormatException e) {
                                r = -1;
                            }
                        }
                    }
                }
                if (r == 0) {
                    resultStr = "Success";
                    // Holds the second reply line exactly as read.
                    bornedFilename = readList.get(1);
                    reloadData();
                    JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(),
                            strLoader.getResourceString(successStrKey),
                            strLoader.getResourceString("message.info"),
                            JOptionPane.DEFAULT_OPTION);
                    isSuccess = true;
                } else if (r != 0) {
                    resultStr = "Failed";
                    bornedFilename = null;
                    JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(),
                            strLoader.getResourceString(failedStrKey),
                            strLoader.getResourceString("message.warn"),
                            JOptionPane.DEFAULT_OPTION);
                    isSuccess = false;
                }
            } catch (Exception ex) {
                // Exceptions from get(), including one thrown inside doInBackground, are only
                // printed.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs Service.refreshNodeOutput on a separate worker while a progress dialog is shown, and
     * the worker's done disposes the dialog. That done runs on the event thread, which is busy
     * executing this method, so the dispose cannot happen before setVisible is reached.
     */
    private void reloadData() {
        final ProgressDialog progressDialog = ProgressDialog
                .createProgressDialog(PdfHandling.getDialogOwner(),
                        strLoader.getResourceString("PdfTools.Action.Submit.Reload"),
                        "");
        SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                Service.refreshNodeOutput();
                return null;
            }

            @Override
            protected void done() {
                super.done();
                progressDialog.dispose();
            }
        };
        sw.execute();
        progressDialog.setVisible(true);
    }
}
