/*
 * Moves files between this client and a web server over HTTP, and picks local files through Swing
 * dialogs. Downloads stream bytes or UTF-8 text from a URL into a local file, and uploads send a
 * text file and read a numeric status line back. The three existence checks normalize a path,
 * append it UTF-8 encoded to a filesysutil.aspx query, and read one response character.
 * selectLocalPath and chooseFileImport wrap JFileChooser, and exportSmallFile runs a download and
 * then shows a success or failure message. Most network failures are printed and reported as
 * false, but downloadTextByHttp lets IOException propagate.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 *
 * 文 件 名： DownloadUploadUtil.java<br>
 * 机能描述： Web下载工具类。<br>
 */
public class DownloadUploadUtil {

    /**
     * uploadTextByHttp reports success only when the first response line from the upload endpoint
     * equals this status.
     */
    public static final int VALID_CODE = 0;

    /**
     * 系统参数对象
     */
    private static SystemParam param = SystemParam.getInstance();

    /**
     * 通过HTTP协议进行下载，默认缓冲区为4096
     * 
     * @param urlStr
     *            http下载URL
     * @param destFileName
     *            下载目标的完整路径名
     * @return boolean true-下载成功。false-下载失败
     * 
     */
    public static boolean downloadByHttp(String urlStr, String destFileName) {
        // Delegates with a 4096-byte buffer.
        return downloadByHttp(urlStr, destFileName, 4096);
    }

    /**
     * 通过HTTP协议进行下载, 用户可自定缓冲区大小
     * 
     * @param urlStr
     *            http下载URL
     * @param destFileName
     *            下载目标的完整路径名
     * @param bufSize
     *            缓冲区大小，单位（Bytes）
     * @return boolean true-下载成功。false-下载失败
     */
    public static boolean downloadByHttp(String urlStr, String destFileName,
            int bufSize) {
        BufferedInputStream bufIs = null;
        FileOutputStream fileOs = null;

        try {
            // urlStr is turned into a URL by param.getURL, as the existence checks also do, rather
            // than being parsed directly.
            URL url = param.getURL(urlStr);

            bufIs = new BufferedInputStream(url.openStream());
            fileOs = new FileOutputStream(destFileName);
            byte[] buf = new byte[bufSize];

            int len = 0;
            // Copies until read returns -1 at end of stream. Any IOException from opening, reading
            // or writing is printed and yields false, and a partly written destination file stays
            // on disk.
            while ((len = bufIs.read(buf, 0, buf.length)) > 0) {
                fileOs.write(buf, 0, len);
            }

            return true;
        } catch (IOException ex) {
            ex.printStackTrace(System.err);
            return false;
        } finally {
            // Both streams are closed on every path, including the return true inside the try.
            IOStreamUtil.close(bufIs, fileOs);
        }
    }

    /**
     * 从服务器读取文件
     * 
     * @param sourceURL  文件的网络地址
     * @param destFileName  保存到本地文件的文件全路径名
     * @return      是否保存成功
     * @throws IOException
     */

    public static boolean downloadTextByHttp(URL sourceURL, String destFileName)  throws IOException{
        boolean bRet = true;
        BufferedReader reader = null;
        BufferedWriter writer = null;

        try {
            // The response is decoded as UTF-8 and rewritten line by line, but FileWriter encodes
            // with the platform default charset and newLine writes the platform line separator, so
            // the local bytes can differ from the server copy.
            reader = new BufferedReader(new InputStreamReader(sourceURL.openStream(), "UTF-8"));
            String temp = "";

            temp = reader.readLine();
            // The first line is checked before the destination is opened, so an empty response, or
            // one starting with -1, returns false and creates no local file. IOExceptions are not
            // caught here; they reach the caller after the finally block closes whatever was
            // opened.
            if (temp == null || temp.startsWith("-1")) {
                return false;
            }

            writer = new BufferedWriter(new FileWriter(destFileName));
            writer.write(temp);
            writer.newLine();

            while ((temp = reader.readLine()) != null) {
                writer.write(temp);
                writer.newLine();
            }
        } finally {
            IOStreamUtil.close(reader, writer);
        }

        // Every path that reaches here returns true; failure shows only as the early false or as
        // an exception.
        return bRet;
    }

    /**
     * 向服务器写文件
     * 
     * @param sourceFileName    源文件名全路径名
     * @param httpUrl           用来写内容到服务器的URL链接，指向服务器的aspx程序。
     * @return              是否写入成功
     */

    public static boolean uploadTextByHttp(String sourceFileName, URL httpUrl) {
        // A missing source file returns false before any connection is made.
        if (!new File(sourceFileName).exists()) {
            return false;
        }

        boolean bRet = true;
        BufferedWriter writer = null;
        BufferedReader aspxReader = null;
        BufferedReader sourceReader = null;

        try {
            HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
            // Output must be enabled before getOutputStream, otherwise HttpURLConnection refuses
            // to supply a request body stream.
            conn.setDoOutput(true);
            writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));

            // The source is read with the platform default charset and sent as UTF-8 lines, each
            // ended with the platform line separator.
            sourceReader = new BufferedReader(new FileReader(sourceFileName));
            String temp = "";
            while ((temp = sourceReader.readLine()) != null) {
                writer.write(temp);
                writer.newLine();
            }
            // Flushing before getInputStream puts the whole body into the connection before the
            // response is read.
            writer.flush();

            aspxReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            // Success requires the first response line to parse as VALID_CODE. An empty response
            // (a null line) or non-numeric text throws, and the catch turns that into false, as it
            // does for every other exception.
            if (Integer.parseInt(aspxReader.readLine()) != VALID_CODE) {
                bRet = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        } finally {
            // Closes the response reader, the request writer and the source reader, whichever of
            // them were opened.
            IOStreamUtil.close(aspxReader, writer, sourceReader);
        }

        return bRet;
    }

    /**
     * 向WEB服务器读取路径是否是否存在。<br>
     * 
     * @param path
     *            路径 格式:标准化以服务器根目录为起始的路径
     *            (例："/FileTest/Test.exe" / "/FileTest")
     * @return 路径是否存在。
     */
    public static boolean serverPathExists(String path) {
        // Normalization example: \FileTest\ becomes /FileTest/, then FileTest/, then FileTest;
        // only one leading and one trailing slash are removed.
        if (path == null || path.equals("")) {
            return false;
        }
        if (path.indexOf("\\") != -1) {
            path = path.replace("\\", "/");
        }
        if (path.startsWith("/")) {
            path = path.substring(1, path.length());
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        // The cleaned path is UTF-8 encoded by Coder and appended as the path value of the
        // pathExists action.
        String fileUtilAspx = new StringBuilder(
                "/elecroc/filesysutil.aspx?act=pathExists&path=").append(
                Coder.encodeUTF8(path)).toString();

        boolean ret;
        URL sourceURL = null;
        // This local variable shadows the static field of the same name.
        SystemParam param = SystemParam.getInstance();
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            sourceURL = param.getURL(fileUtilAspx);

            conn = (HttpURLConnection) sourceURL.openConnection();
            in = conn.getInputStream();
            // Only the first byte counts: the character 0 means the path exists, while any other
            // byte, an empty stream (-1) or an exception means it does not.
            if (in.read() == '0') {
                ret = true;
            } else {
                ret = false;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            ret = false;
        } finally {
            IOStreamUtil.close(in);
            // The connection is disconnected after the stream is closed, whenever openConnection
            // succeeded.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return ret;
    }

    /**
     * 判断Web服务器上的指定文件是否存在。<br>
     * 
     * @param path
     *            服务器上的路径。 格式:标准化以服务器根目录为起始的路径
     *            (例：/FileTest/Test.exe)
     * @return Web服务器上的文件是否存在。
     */
    public static boolean serverLocalPathExists(String path) {
        // Same normalization as serverPathExists, e.g. /FileTest/Test.exe becomes
        // FileTest/Test.exe, but the path is sent with the localPathExists action as the localPath
        // parameter.
        if (path == null || path.equals("")) {
            return false;
        }
        if (path.indexOf("\\") != -1) {
            path = path.replace("\\", "/");
        }
        if (path.startsWith("/")) {
            path = path.substring(1, path.length());
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        boolean ret = false;
        String aspx = new StringBuilder("/elecroc/filesysutil.aspx?act=localPathExists&localPath=").append(
                Coder.encodeUTF8(path)).toString();
        URL sourceURL = null;
        InputStream in = null;

        try {
            sourceURL = param.getURL(aspx);
            in = sourceURL.openStream();
            // As in serverPathExists, a first character of 0 means the file exists; only the
            // stream is held here, so only the stream is closed afterwards.
            if (in.read() == '0') {
                ret = true;
            } else {
                ret = false;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            ret = false;
        } finally {
            IOStreamUtil.close(in);
        }

        return ret;
    }

    /**
     * 判断网络服务器上的指定路径是否存在。
     * 
     * @param path
     *            网络路径 格式：标准化以"\\ "开头的路径
     *            （例:\\Server/FileTest或\\Server/FileTest/Test.doc）
     * @return 网络服务器上的路径或文件是否存在。
     */
    public static boolean netPathExists(String path) {
        if (path == null || path.equals("")) {
            return false;
        }
        if (path.indexOf("\\") != -1) {
            path = path.replace("\\", "/");
        }
        // Example: \\Server\FileTest\ becomes //Server/FileTest/, then Server/FileTest/, then
        // Server/FileTest; a path with only one leading slash keeps it.
        if (path.startsWith("//")) {
            path = path.substring(2, path.length());
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        // The encoded path is appended after the fixed netPath prefix of the query.
        String fileUtilAspx = new StringBuilder(
                "/elecroc/filesysutil.aspx?act=netPathExists&netPath=Root\\//").append(
                Coder.encodeUTF8(path)).toString();

        boolean ret;
        URL sourceURL = null;
        InputStream in = null;

        try {
            sourceURL = param.getURL(fileUtilAspx);

            in = sourceURL.openStream();
            // Unlike the other two checks, this endpoint signals existence with the character 1;
            // 0, any other byte or an error returns false.
            if (in.read() == '1') {
                ret = true;
            } else {
                ret = false;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            ret = false;
        } finally {
            IOStreamUtil.close(in);
        }

        return ret;
    }

    /**
     * 打开文件对话框选择导出文件的本地路径。
     * 
     * @param fileDlgOwner
     *            文件对话框所属父组件
     * @param fileName
     *            文件名称
     * @param filePostfix
     *            文件扩展名
     * @param currentDirPath
     *            当前路径
     * @param filter
     *            文件过滤器
     * @return 本地的路径（选择取消时返回null）
     */
    public static String selectLocalPath(Component fileDlgOwner,
            String fileName, final String filePostfix, String currentDirPath,
            FileFilter filter) {
        // The chooser starts in currentDirPath, offers only the given filter, and preselects
        // fileName inside that directory.
        JFileChooser fileDlg = new JFileChooser();
        fileDlg.setCurrentDirectory(new File(currentDirPath));
        fileDlg.setAcceptAllFileFilterUsed(false);
        fileDlg.setFileFilter(filter);

        // fileName is joined to the directory the chooser actually opened rather than to
        // currentDirPath as given.
        File targetFile = new File(new StringBuilder(fileDlg.getCurrentDirectory().getAbsolutePath()).append(
                File.separator).append(fileName).toString());
        fileDlg.setSelectedFile(targetFile);

        int selected = fileDlg.showSaveDialog(fileDlgOwner);
        if (selected != JFileChooser.APPROVE_OPTION) {
            return null;
        }

        /**
         * Must check for postfix again.
         */
        String localFileName = fileDlg.getSelectedFile().getAbsolutePath();
        // userPostfix is the whole file name after the last separator. The postfix is appended
        // when that name is shorter than filePostfix or, in lower case, does not end with it; with
        // .csv, report becomes report.csv, ab becomes ab.csv, and data.CSV is kept.
        String userPostfix = localFileName.substring(localFileName.lastIndexOf(File.separator) + 1);
        int postfixLen = filePostfix.length();

        if (userPostfix.length() < postfixLen) {
            localFileName = new StringBuilder(localFileName).append(filePostfix).toString();
        } else {
            if (!userPostfix.toLowerCase().endsWith(filePostfix)) {
                localFileName = new StringBuilder(localFileName).append(filePostfix).toString();
            } else {
                /**
                 * Cancel on purpose.
                 */
                if (userPostfix.length() == postfixLen) {
                    // A name that is exactly the postfix, such as .csv, has no base name and is
                    // treated as a cancel.
                    return null;
                }
            }
        }

        targetFile = new File(localFileName);
        // Only an explicit No aborts; Yes or closing the confirm box returns the path, and the
        // existing file will be replaced.
        if (targetFile.exists()) {
            int val = JOptionPane.showConfirmDialog(fileDlgOwner,
                    param.getString("message.upload.exists.confirm",
                    "The file already exists, do you want to replace it?"),
                    param.getResourceString("message.info"),
                    JOptionPane.YES_NO_OPTION);
            if (val == JOptionPane.NO_OPTION) {
                return null;
            }
        }

        return targetFile.getAbsolutePath();
    }

    /**
     * 打开文件对话框选择导出文件的本地路径。
     * 
     * @param fileDlgOwner
     *            文件对话框所属父组件
     * @param fileName
     *            文件名称
     * @param filePostfix
     *            文件扩展名
     * @param currentDirPath
     *            当前路径
     * @return 本地的路径（选择取消时返回null）
     */
    public static String selectLocalPath(Component fileDlgOwner,
            String fileName, String filePostfix, String currentDirPath) {
        // Same as the filtered overload except that no filter is set, so the chooser keeps its
        // accept-all filter; the postfix and overwrite rules that follow are identical.
        JFileChooser fileDlg = new JFileChooser();
        fileDlg.setCurrentDirectory(new File(currentDirPath));

        File targetFile = new File(new StringBuilder(fileDlg.getCurrentDirectory().getAbsolutePath()).append(
                File.separator).append(fileName).toString());
        fileDlg.setSelectedFile(targetFile);

        int selected = fileDlg.showSaveDialog(fileDlgOwner);
        if (selected != JFileChooser.APPROVE_OPTION) {
            return null;
        }

        /**
         * Must check for postfix again.
         */
        String localFileName = fileDlg.getSelectedFile().getAbsolutePath();
        String userPostfix = localFileName.substring(localFileName.lastIndexOf(File.separator) + 1);
        int postfixLen = filePostfix.length();

        if (userPostfix.length() < postfixLen) {
            localFileName = new StringBuilder(localFileName).append(filePostfix).toString();
        } else {
            if (!userPostfix.toLowerCase().endsWith(filePostfix)) {
                localFileName = new StringBuilder(localFileName).append(filePostfix).toString();
            } else {
                /**
                 * Cancel on purpose.
                 */
                if (userPostfix.length() == postfixLen) {
                    return null;
                }
            }
        }

        targetFile = new File(localFileName);
        if (targetFile.exists()) {
            int val = JOptionPane.showConfirmDialog(fileDlgOwner,
                    param.getString("message.upload.exists.confirm",
                    "The file already exists, do you want to replace it?"),
                    param.getResourceString("message.info"),
                    JOptionPane.YES_NO_OPTION);
            if (val == JOptionPane.NO_OPTION) {
                return null;
            }
        }

        return targetFile.getAbsolutePath();
    }

    /**
     * 导出小文件,采用http协议。
     * 
     * @param localPath
     *            本地路径
     */
    public static void exportSmallFile(Component fileDlgOwner, String fileName,
            String localPath, String aspx) {

        try {
            // A null localPath, which is what selectLocalPath returns on cancel, ends the export
            // without any message.
            if (localPath == null) {
                return;
            }

            // The request URL is aspx followed directly by the UTF-8 encoded fileName, so aspx is
            // expected to end just before the file-name value; the result picks an information or
            // an error message.
            if (downloadByHttp(new StringBuilder(String.valueOf(aspx)).append(Coder.encodeUTF8(fileName)).toString(),
                    localPath)) {
                JOptionPane.showMessageDialog(fileDlgOwner, param.getString(
                        "message.export.succeed",
                        "Export succeed."),
                        param.getResourceString("message.info"),
                        JOptionPane.INFORMATION_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(fileDlgOwner, param.getString(
                        "message.export.fail",
                        "Export failed."),
                        param.getResourceString("message.info"),
                        JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception exp) {
            // Exceptions that escape the download or the message dialogs are only printed, and the
            // user then sees no message.
            exp.printStackTrace();
        }
    }

    /**
     * 选择导入文件。
     * 
     * @param owner
     * @param suffixList
     * @param currentDirPath
     * @param approveText
     * @param desc
     * @return
     */
    public static File[] chooseFile2Import(Component owner, String[] suffixList,
            String currentDirPath, String approveText, String desc) {
        // Delegates with multi-selection turned on.
        return chooseFileImport(owner, suffixList, currentDirPath, approveText,
                desc, true);
    }

    /**
     * 选择导入文件。
     * 
     * @param owner
     * @param suffixList
     * @param currentDirPath
     * @param approveText
     * @param desc
     * @return
     */
    public static File[] chooseFileImport(Component owner, String[] suffixList,
            String currentDirPath, String approveText, String desc,
            boolean multiSelect) {
        JFileChooser fileChooser = new JFileChooser();
        // Only the suffix filter is offered, and only files, not directories, can be approved.
        fileChooser.setAcceptAllFileFilterUsed(false);
        FileFilter filter = createFileFilter(suffixList, desc);
        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setApproveButtonText(approveText);
        fileChooser.setApproveButtonToolTipText(approveText);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(multiSelect);
        fileChooser.setCurrentDirectory(new File(currentDirPath));

        int val = fileChooser.showDialog(owner,
                param.getString("command.import",
                "Import"));
        // A cancelled or failed dialog yields an empty array, never null; in single mode the one
        // selected file is wrapped in a one-element array.
        if (val == JFileChooser.APPROVE_OPTION) {

            if (multiSelect) {
                File[] fls = fileChooser.getSelectedFiles();
                return fls;
            }

            return new File[] { fileChooser.getSelectedFile() };
        } else {
            return new File[0];
        }
    }

    private static FileFilter createFileFilter(final String[] suf,
            final String desc) {
        return new FileFilter() {
            public boolean accept(File f) {
                // Directories always pass so the user can browse into them. File names are matched
                // case-insensitively against each suffix, so Data.XLS passes for xls or .xls, and
                // an empty suffix list accepts no files.
                if (f.isDirectory()) {
                    return true;
                }

                boolean bRet = false;

                String name = f.getName().toLowerCase();
                for (int i = 0; i < suf.length; i++) {
                    if (name.endsWith(suf[i].toLowerCase())) {
                        bRet = true;
                        break;
                    }
                }

                return bRet;
            }

            // desc is the text shown for this filter in the chooser's filter list.
            public String getDescription() {
                return desc;
            }
        };
    }

}
