/*
 * Drives a batch upload of local files through a pluggable UploadStrategy while a modal progress
 * dialog is shown. upload checks the selection, sizes the progress bar to the total byte count,
 * starts a worker thread that runs uploadFiles, and then opens the dialog. The dialog blocks until
 * the worker or a cancel disposes it. uploadFiles asks the subclass which names already exist and,
 * for each clash, asks whether to keep or replace the file. It hands each chosen file to
 * startUpload, which calls the strategy, advances the bar and records failures. Subclasses supply
 * the type check, the existence check and the removal done on cancel.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.UIUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public abstract class UploadManager
{
    enum ImportResultType
    {
        Fail,
        Success,
        Cancel
    }

    /**
     * Shared settings singleton, used for every resource string and localized label this class
     * shows.
     */
    protected static SystemParam param = SystemParam.getInstance();

    protected JFrame owner;

    public UploadProgressDlg progressDlg;

    /**
     * Held for subclasses; nothing in this class reads it.
     */
    protected Object fileProperties;

    public UploadStrategy strategy;

    /**
     * Text shown after the file name by showOverwriteOptionDlg. showOverwriteOptionDialog replaces
     * it with a resource string each time it runs, so a value given through setOverWritePrompt
     * lasts only until then.
     */
    private String overWritePrompt = "";

    /**
     * Shown before the file name in the clash prompt of uploadFiles, as "type: name".
     */
    public String refFileType = "";


    /**
     * Files whose strategy upload returned false, added by startUpload; nothing in this class
     * clears it, so entries pile up over repeated batches.
     */
    private ArrayList<File> failFiles = new ArrayList<File>();

    /**
     * Written by the worker thread with the outcome of uploadFiles; upload returns whatever value
     * it holds when the modal dialog closes.
     */
    public boolean result = false;

    public UploadManager(JFrame owner, Object fileProperties,
            UploadStrategy strategy)
    {
        this.owner = owner;
        this.fileProperties = fileProperties;
        this.strategy = strategy;
        // One dialog per manager, reused by each upload call; it gets this manager so that its
        // cancel paths can call cancelUpload.
        progressDlg = new UploadProgressDlg(owner, this);

    }

    /**
     * Returns false without starting a thread when the selection is null, empty or rejected by
     * checkFileType, after showing an error dialog.
     */
    public boolean upload(final File[] files)
    {
        if (files == null || files.length == 0 || !checkFileType(files))
        {
            JOptionPane.showMessageDialog(null,param.getResourceString("refMgr.ImportFile.abnormal"),param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);

            return false;
        }
        try
        {
            for (File f : files)
            {
                // Stops at the first missing file, so nothing in the batch is sent if any one file
                // is gone.
                if (!f.exists())
                {
                    String message = f.getCanonicalPath()+param.getString("message.upload.notExists","The file does not exist!");
                    DialogUtil.showWarningDlg(owner, message);
                    return false;
                }
            }
        }
        catch (IOException ioe)
        {
            // An IOException here can only come from getCanonicalPath; it is printed and the
            // upload carries on.
            ioe.printStackTrace();
        }
        // Clears a cancel left over from an earlier batch; the strategy is kept between calls and
        // would otherwise refuse every file.
        strategy.setUploadCanceled(false);
        // The bar counts bytes: the total size is cast to int, and startUpload adds each sent
        // file's length.
        progressDlg.setMaxProgress((int) FileUtil.getFilesSize(files));
        progressDlg.setCurrentValue(0);
        UIUtil.setCenterLocation(owner, progressDlg);
        // The thread must start before setVisible, because the modal dialog blocks this call until
        // the worker or a cancel disposes it; result is read only after that.
        result = false;
        Thread th = createUploadThread(files);
        th.start();
        progressDlg.setVisible(true);
        return result;
    }

    public  File[] chooseFile(final String[] suf,
                                String currentDir, String approveText,String desc)
    {
        return DownloadUploadUtil.chooseFile2Import(owner, suf, currentDir,
                approveText,desc);
    }

    public  File[] chooseFileImport(final String[] suf,String currentDir, String approveText,String desc, boolean m)
    {
        return DownloadUploadUtil.chooseFileImport(owner, suf, currentDir,approveText,desc,m);
    }



    protected abstract boolean checkFileType(File[] files);

    protected abstract void removeFile(String nodeName);

    protected abstract String[] checkExists(File[] files);

    /**
     * 取消上传
     */
    public void cancelUpload(File file)
    {
        // Set first so that the worker's strategy stops before its next file or chunk.
        strategy.setUploadCanceled(true);
        String fileSuffixName = file.getName();// 获取文件全称 如1.doc
        // Strips only the last extension before the subclass removes the entry: "1.doc" gives "1",
        // "a.tar.gz" gives "a.tar", and a name with no dot passes unchanged.
        if (fileSuffixName.lastIndexOf('.') >= 0)
            fileSuffixName = fileSuffixName.substring(0, fileSuffixName.lastIndexOf('.'));
        removeFile(fileSuffixName);
    }



    /**
     *
     * upload document
     * @param files files to upload
     * @return   true if upload successfully,otherwise return false
     */
    public boolean uploadFiles(File[] files)
    {
        boolean ret = true;
        // A file clashes when its FileUtil.getShortName value is in this array returned by the
        // subclass.
        final String[] exists = checkExists(files);
        // needCheckExists is turned off by Replace All so that no later file is checked;
        // isReserveAll, set by Reserve All, makes every later clash skip without asking.
        boolean needCheckExists = true;
        boolean isReserveAll = false;

        for (final File f : files)
        {
            boolean isUpload = true;
            final String shortName = FileUtil.getShortName(f);
            if (needCheckExists && CollectionUtil.contains(exists, shortName))
            {
                if (!isReserveAll)
                {
                    // Indices follow the options of showOverwriteOptionDialog: 0 Reserve, 1
                    // Replace, 2 Reserve All, 3 Replace All, 4 Cancel, and -1 when the prompt is
                    // closed.
                    int r = showOverwriteOptionDialog(refFileType, shortName);
                    if (r == 0)
                    {
                        isUpload = false;
                    }
                    else if (r == 1)
                    {
                        isUpload = true;
                    }
                    else if (r == 2)
                    {
                        isUpload = false;
                        isReserveAll = true;
                    }
                    else if (r == 3)
                    {
                        needCheckExists = false;
                        isUpload = true;
                    }
                    else if (r == 4||r==-1)
                    {
                        // Cancel ends the batch at once: later files are not sent, the progress
                        // dialog closes and false is returned, even when earlier files were
                        // already uploaded.
                        strategy.setUploadCanceled(true);
                        progressDlg.dispose();
                        JOptionPane.showMessageDialog(null, param.getResourceString("refMgr.Operation.cancelled"),param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    }
                }
                else
                {
                    isUpload = false;
                }

            }
            boolean b = true;
            b = startUpload(isUpload, f);

            // A skipped file counts as success, so ret turns false only when an attempted upload
            // fails. For example, three files with one skipped and one failed give false.
            ret = ret&&b;

        }
        return ret;
    }

    /**
     * Returns true when isUpload is false, so a skipped file neither lowers the batch result nor
     * moves the bar. A sent file moves the bar by its length whether or not the strategy
     * succeeded.
     */
    public boolean startUpload(boolean isUpload, File f)
    {
        boolean b;
        boolean ret = true;
        if (isUpload)
        {
            progressDlg.setTransFile(f);
            b = strategy.uploadFile(f);
            ret = ret && b;
            int progressVal = progressDlg.getCurrentVal();
            progressDlg.setCurrentValue(progressVal + (int) f.length());
            if (!b)
            {
                failFiles.add(f);
            }
        }
        return ret;
    }

    public Thread createUploadThread(final File[] files)
    {
        // The worker stores the result and then disposes the dialog, which lets the blocked
        // setVisible in upload return.
        Thread th = new Thread()
        {

            @Override
            public void run()
            {
                result = uploadFiles(files);
                progressDlg.dispose();
            }
        };

        return th;
    }

    public void setOverWritePrompt(String overWritePrompt)
    {
        this.overWritePrompt = overWritePrompt;
    }

    public void setRefFileType(String refType)
    {
        this.refFileType = refType;
    }

    /**
     * Returns the list itself, not a copy, so callers see later additions.
     */
    public ArrayList<File> getFailFiles(){
        return failFiles;
    }
    public void addFailFiles(File f){
        failFiles.add(f);
    }

    /**
     * Returns the chosen index: 0 Yes, 1 Yes All, 2 No, 3 Cancel, or -1 if the prompt is closed.
     */
    public int showOverwriteOptionDlg(String name)
    {
        String[] options = new String[]
        { param.getString("dialog.Yes", "Yes"),
                param.getString("dialog.YesAll", "YesAll"),
                param.getString("dialog.No", "No"), param.getString("dialog.Cancel", "Cancel") };
        return JOptionPane.showOptionDialog(progressDlg, "\"" + name + "\""
                + overWritePrompt, param.getString("message.info", "info"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, options, options[0]);
    }

    public int showOverwriteOptionDialog(String type, String name)
    {
        String[] options = new String[]
        { param.getString("Archive.process.uploadModelReserve","Reserve"), param.getString("Archive.process.uploadModelReplace","Replace"),
                param.getResourceString("Archive.process.uploadModelReserveAll"), param.getResourceString("Archive.process.uploadModelReplaceAll"),
                param.getString("dialog.Cancel", "Cancel") };
        overWritePrompt = param.getResourceString("Archive.process.exist");
        // Parented to the progress dialog so that the prompt appears over it while that modal
        // window is open.
        return JOptionPane.showOptionDialog(progressDlg, type + ": " + name + "\r\n" + overWritePrompt, param.getResourceString("message.Import"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, options, options[0]);
    }

    /**
     * 上传前，检查选择的文件是否存在、文件后缀是否匹配上传要求
     * @param files 选择的文件
     * @param filePostfixs 允许的文件后缀
     * @return 通过检查的文件
     */
    public File[] checkFile(File[] files, String[] filePostfixs)
    {
        if (files == null || files.length == 0)
        {
            return new File[0];
        }
        // Collected in a HashSet, so a file listed twice appears once and the returned order need
        // not match the input.
        Set<File> fileSet = new HashSet<File>();
        for (File file : files)
        {
            if (!file.exists())
            {
                JOptionPane.showMessageDialog(null, file.getName() + ": "+ param.getResourceString("message.upload.notExists"), param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
                continue;
            }

            // Suffixes are matched case-insensitively on the end of the name, so "Report.PDF"
            // passes with ".pdf". A null or empty suffix array lets every existing file through.
            if (filePostfixs != null && filePostfixs.length >= 1)
            {
                boolean flag = false;
                for (String filePostfix : filePostfixs)
                {
                    if (file.getName().toLowerCase().endsWith(
                            filePostfix.toLowerCase()))
                    {
                        flag = true;
                        break;
                    }
                }
                if (!flag)
                {
                    JOptionPane.showMessageDialog(null, file.getName() + ": "+ param.getResourceString("message.upload.typeNotMatch"), param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
                    continue;
                }
            }
            fileSet.add(file);
        }
        // Returns an empty array, not null, when every file is dropped.
        if (fileSet == null || fileSet.size() == 0)
        {
            return new File[0];
        }
        File[] fileTems = new File[fileSet.size()];
        fileSet.toArray(fileTems);
        return fileTems;
    }

}
