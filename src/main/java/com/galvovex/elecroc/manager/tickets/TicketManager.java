/*
 * Manages ticket (JT) template files held on the server: listing them with descriptions from
 * jt.ini, editing and deleting them, exporting them to a zip, and importing them from one. Listing
 * reads the server reply line by line and pairs each name with its "des" key from jt.ini. Export
 * asks the server for the file list of each ticket, then a background thread streams every file
 * into one zip. It reads each file over HTTP, or straight from the server install directory when
 * running locally. Import unpacks the first chosen zip into a temporary folder, hands the files to
 * a TicketUploadManager and then deletes the folder.
 */
package com.galvovex.elecroc.manager.tickets;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class TicketManager{
  /**
   * Shared singleton used to build server URLs and to look up resource strings and the host name.
   */
  static SystemParam param = SystemParam.getInstance();
  
  /**
   * Size of the copy buffer for each zip item; unzip uses a buffer 32 times larger.
   */
  public static final int BUFFER_SIZE = 16384;
  
  /**
   * Result flag written by the export thread in zipDir; it is static, so every export shares it.
   */
  static boolean res = false;

  /**
   * Opens jt.ini, which holds one section per ticket. Any failure is printed and null is returned,
   * so callers get no exception from here.
   */
  private static InputStream geJTInputStream() {
    InputStream input = null;
    try {
      URL url = param.getURL("/jt/jt.ini");
      input = url.openStream();
    }
    catch (Exception exp) {
      System.err.println("Load jt Info Failed! This file do not exist!");
    }

    return input;
  }

  /**
   * 获取所有的拼版文件
   * 
   * @return 所有JT文件的列表
   */
  public static Vector<Ticket> getTicketList() {
    Vector<Ticket> planList = new Vector<Ticket>();
    // The server answers with a status line, then one ticket per line.
    String aspFile = "/elecroc/jt.aspx?act=listtemplate";
    try {
      INIFileAccessor iniFile = new INIFileAccessor();
      iniFile.reload(geJTInputStream());
      URL url = SystemParam.getInstance().getURL(aspFile);
      URLBufferedReader br = new URLBufferedReader(url);
      try {
      String line = br.readLine();
      // Any status other than "0" leaves the list empty, and so does an exception, which is only
      // printed.
      if ("0".equals(line)) {//执行成功
        // 保存所有的排版文件列表
        while ((line = br.readLine()) != null) {
          // A line is split on "|" into name, last-modified time and creator, for example
          // "A4Plan|2020-01-01 10:00|admin".
          String[] ticket = line.split("\\|");
          String planName = ticket[0]; // 排版文件名
          String lastModifiedTime = ""; // 最后修改时间
          String creator = ""; // 创建者
          // With any field count other than three, only the name is kept, and time and creator
          // stay empty.
          if (ticket.length == 3) {
            lastModifiedTime = ticket[1]; // 最后修改时间
            creator = ticket[2]; // 创建者
          }
          //加载ticket描述
          String des = iniFile.get(planName, "des");
          planList.add(new Ticket(planName, lastModifiedTime, creator, des));
        }
      }
      } finally {
        // Closed in the finally block, so the reader is released even when a line fails to parse.
        br.close();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return planList;
  }
  
  /**
   * 批量保存JT文件描述
   * @param ticket JT文件
   * @return
   */
  public static boolean saveDes(Ticket ticket){
    boolean ret = false;
    try{
      // The whole jt.ini is loaded, edited in memory and sent back in full. Only this ticket's
      // section changes.
      InputStream stream = geJTInputStream();
      INIFileAccessor iniFile = new INIFileAccessor();
      iniFile.reload(stream);
      // The old "des" key is removed before the new one is added, which keeps a single description
      // per ticket.
      iniFile.remove(ticket.getName(),"des");
      iniFile.add(ticket.getName(),"des",ticket.getDes());
      URL request = param.getURL("/elecroc/jt.aspx?act=saveTicketDes");
      AccessURL url = new AccessURL();
      byte[] buffer = AccessURL.getBytes(iniFile.dumpObject());
      // Posts the dumped INI content to the server. ret becomes true only when this call returns
      // without throwing.
      url.writeUrl(request.toString(), buffer, buffer.length);
      ret = true;
    }catch(Exception e){
      e.printStackTrace();
    }
    
    return ret;
  }
  
  /**
   * 导出单个jt文件
   * @param ticket JT文件
   * @param destFile 保存位置
   * @return 导出是否成功
   */
  public static boolean exportTicket(Ticket ticket, File destFile){
    try{
      // The file list holds paths relative to the server jt folder, so "/jt/" is the HTTP prefix
      // for each zip entry.
      return zipDir("/jt/", listTicketFiles(ticket.getName()), destFile);
    }catch(Exception e){
      return false;
    }
  }
  
  /**
   * 导出多个jt文件
   * @param tickets JT文件
   * @param destFile 保存位置
   * @return 导出是否成功
   */
  public static boolean exportZipTicketList(Ticket[] tickets, File destFile){
    try{
      // Files of all selected tickets go into one list, so a single zip and one progress run cover
      // every ticket.
      List<String> subFiles = new ArrayList<String>(); 
      for(int i=0;i<tickets.length;++i){
        List<String> files = listTicketFiles(tickets[i].getName());
        for(String file:files){
          subFiles.add(file);
        }
      }
      return zipDir("/jt/", subFiles, destFile);
    }catch(Exception e){
      return false;
    }
  }
  /**
   * 列出某个jt文件下的所有JT文件
   * @param ticketName jt文件名
   * @return 文件列表
   */
  private static List<String> listTicketFiles(String ticketName){
    // The ticket name is UTF-8 encoded so names with spaces or non-ASCII characters survive in the
    // query string.
    String aspx = new StringBuilder("/elecroc/TicketManager.aspx?act=listTicketFiles&ticketName=")
        .append(Coder.encodeUTF8(ticketName)).toString();
    // Applied to the response data. It turns a UNC path into a path relative to the jt folder.
    ICommand cmd = new ICommand(){
      public String execute(String str) {
        // Example: "\\host\Elecroc\jt\A4Plan\a.xml" becomes "//host/Elecroc/jt/A4Plan/a.xml", and
        // the regex below leaves "A4Plan/a.xml".
        str = str.replaceAll("\\\\","/");
        String regx = "^//[^/]+/[^/]+/[^/]+/(.*)$";//需要把前四个字段去掉：\\host\Elecroc\jt\ 
        str = str.replaceAll(regx,"$1");
        return str;
      }
    };
    return HttpUtil.getHttpResponseData(aspx,cmd);
  }
  /**
   * 将目录打包成zip文件
   * 
   * @param httpDir HTTP路径
   * @param subFiles 需要打包的文件夹:不比连接的第一个“/”
   * @param destFile 保存文件名
   * @throws IOException 当创建文件夹操作或文件读写错误时引发此异常
   */
  private static boolean zipDir(String httpDir, List<String> subFiles, File destFile) throws IOException {
    JLabel msgLabel = new JLabel(param.getResourceString("ticketMgr.exporting")); //$NON-NLS-1$

    // The monitor runs from 0 to the number of files, and each zipped file moves it on by one.
    ModalProgressMonitor progressMonitor = new ModalProgressMonitor(null, msgLabel, " ", 0, subFiles.size()); //$NON-NLS-1$
    // Both delays are zero so the dialog appears at once, even for short exports.
    progressMonitor.setMillisToDecideToPopup(0);
    progressMonitor.setMillisToPopup(0);
    progressMonitor.setProgress(0);

    // Writing the zip on its own thread keeps the Swing thread free to repaint the progress
    // monitor.
    new Thread("Export ColorCorrect Therad") { //$NON-NLS-1$
      public void run() {
        ZipOutputStream zipOs = null;
        try {
          
          zipOs = new ZipOutputStream(new FileOutputStream(destFile));
          int progress = 0;
          for (String subFile : subFiles) {
            // Shows the current file name, then sets the progress value before that file is
            // written.
            progressMonitor.setNote(subFile);
            progressMonitor.setProgress(progress++);
            // The first item that fails stops the whole export and sets res to false. The finally
            // block still closes the monitor and the stream.
            if (zipDir1(httpDir, subFile, zipOs) == false) {
              res = false;
              return;
            }
          }
          // Closing here writes the zip central directory before res is set to true. The second
          // close in finally then does nothing more.
          zipOs.close();
          res = true;
        }
        catch (Exception exp) {
          res = false;
        }
        finally {
          progressMonitor.close();
          IOStreamUtil.close(zipOs);
        }
      }
    }.start();
    
    return res;
  }

  /**
   * 将目录打包成zip文件
   * 
   * @param httpDir HTTP路径
   * @param item 需要打包的文件夹
   * @param zipOs 文件输出流
   * @throws IOException 当创建文件夹操作或文件读写错误时引发此异常
   */
  static boolean zipDir1(String httpDir, String item, ZipOutputStream zipOs) throws IOException {
    // The host name is combined with the path to form the http URL in zipFileByHttp.
    String server = param.getHostName();
    byte[] buffer = new byte[BUFFER_SIZE];
    try {
      // Items ending in "/" become directory entries with no data, so the folder structure is kept
      // in the zip.
      if (item.endsWith("/")) { // 如果是文件夹
        zipOs.putNextEntry(new ZipEntry(item));
      }
      else { // 如果是文件
        // The relative path serves as the entry name and, after the HTTP prefix, as the download
        // path, so entries mirror the server layout below jt.
        String name = item;
        ZipEntry ze = new ZipEntry(name);
        zipOs.putNextEntry(ze);
        if(zipFileByHttp(zipOs, server, HttpUtil.buildDownloadURL(httpDir + name), buffer)==false) {
          return false;
        }
      }
      // Each entry is closed after its data, which zip requires before the next putNextEntry.
      zipOs.closeEntry();
    }
    catch (Exception exp) {
      return false;
    }
    return true;
  }

  /**
   * 将http的文件打成zip包
   * 
   * @param zipOs zip包输出流
   * @param server 服务器地址
   * @param srcFilePath 源文件的http路径
   * @param buf 缓存
   * @throws IOException
   */
  public static boolean zipFileByHttp(ZipOutputStream zipOs, String server, String srcFilePath, byte[] buf) throws IOException {
    // Spaces are encoded as %20 before the URL is built, because new URL does not encode them.
    if(srcFilePath.indexOf(" ")!=-1){
      srcFilePath = srcFilePath.replaceAll(" ", "%20");
    }
    
    URL url = new URL("http", server, srcFilePath);
    BufferedInputStream bufIs = null;
    try {      
      // In local mode the URL path is mapped to a file under the server install directory and read
      // from disk instead of over HTTP.
      if(SystemUtil.isLocal()){
        String http = "http://";
        String urlString = url.toString();
        urlString = url.toString().substring(url.toString().indexOf(http) + http.length());
        String path = urlString.substring(urlString.indexOf("/")+1);
        //首字母为 /INKFILES  /JOBS   /JOBSALIAS  /UPLOAD  /WRNTFILES SERVER下的目录
        if(path.toUpperCase().startsWith("INKFILES")
            ||path.toUpperCase().startsWith("JOBS")
            ||path.toUpperCase().startsWith("JOBSALIAS")
            ||path.toUpperCase().startsWith("UPLOAD")
            ||path.toUpperCase().startsWith("WRNTFILES")){
          String start = path.substring(0,path.indexOf("/"));
          path = path.substring(path.indexOf("/" + start));
          // The path is URL-decoded and its slashes become backslashes. Any doubled backslashes
          // from joining are then collapsed.
          path = SystemUtil.serverInstallDir() + "\\" + URLDecoder.decode(path,"UTF-8").replace("/", "\\");
          path = path.replace("\\\\", "\\");
        }
        //首字母为 /GANGING、/IMAGES、/JT、/JTP、/MARKS、/MARKTEMP、/MENU、/RESOURCES、/SCANDATA、/SYSDATA、/TIFFPREVIEW、/TIFFTEMP
        //             /UPDATE 、/XMLPARAM 的SERVER下的目录
        else if(path.toUpperCase().startsWith("GANGING")
            ||path.toUpperCase().startsWith("IMAGES")
            ||path.toUpperCase().startsWith("JT")
            ||path.toUpperCase().startsWith("JTP")
            ||path.toUpperCase().startsWith("MARKS")
            ||path.toUpperCase().startsWith("MARKTEMP")
            ||path.toUpperCase().startsWith("MENU")
            ||path.toUpperCase().startsWith("RESOURCES")
            ||path.toUpperCase().startsWith("SCANDATA")
            ||path.toUpperCase().startsWith("SYSDATA")
            ||path.toUpperCase().startsWith("TIFFPREVIEW")
            ||path.toUpperCase().startsWith("TIFFTEMP")
            ||path.toUpperCase().startsWith("UPDATE")
            ||path.toUpperCase().startsWith("XMLPARAM")){
          String start = path.substring(0,path.indexOf("/"));
          path = path.substring(path.indexOf("/" + start));
          path = SystemUtil.serverInstallDir()+ "\\SERVER\\" + URLDecoder.decode(path,"UTF-8").replace("/", "\\");
          path = path.replace("\\\\", "\\");
        }
        //驱动器D  E等等
        else{
          String start = path.substring(0,path.indexOf("/"));
          path = path.substring(path.indexOf("/" + start));
          // Install directory without its drive, for example "C:\Elecroc" gives "Elecroc".
          String serverDir = SystemUtil.serverInstallDir().substring(SystemUtil.serverInstallDir().indexOf("\\")+1);
          path = URLDecoder.decode(path, "UTF-8").replace("/", "\\");
          // If the decoded path starts with that folder name, it is swapped for the full install
          // directory so the drive is restored.
          if(path.startsWith(serverDir)){
            path = path.replace(serverDir , SystemUtil.serverInstallDir());
          }
        }
        bufIs = new BufferedInputStream(new FileInputStream(path));
      }else{
        bufIs = new BufferedInputStream(url.openStream());
      }
      int len = 0;
      // Copies the source into the currently open zip entry until read returns no more bytes. The
      // caller closes the entry.
      while ((len = bufIs.read(buf)) > 0) {
        zipOs.write(buf, 0, len);
      }
      
    }
    catch (Exception e) {
      // Any failure, in the local path mapping or in the download, is printed and reported as
      // false. The input is still closed in finally.
      e.printStackTrace();
      return false;
    }
    finally {
      IOStreamUtil.close(bufIs);
    }
    return true;
  }
  
  /**
   * 上传本地文件
   * @param relativeFilePath 传到服务器上的相对路径
   * @param zipIs 需要上传的文件流
   * @return 是否上传成功
   */
  boolean uploadFileToServer(String relativeFilePath,MyZipInputStream zipIs) {
    // The relative path is UTF-8 encoded into the query, so the server places the file at the same
    // relative location.
    String aspxURL = new StringBuilder("/elecroc/TicketManager.aspx?act=importTicket&path=").append(Coder.encodeUTF8(relativeFilePath)).toString();
    try {
      boolean ret = HttpUtil.uploadChunkFile(aspxURL, zipIs);
      return ret;
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }
  
  /**
   * 导入JT文件
   * @param files 需要导入的文件
   * @param uploadManager 管理类
   * @return 导入是否成功
   */
  public static boolean importTicket(File[] files, TicketUploadManager uploadManager){
    boolean ret = false;
    // Importing just unpacks and uploads, and the result is the upload manager's answer.
    ret = unzip(files, uploadManager);
    return ret;
  }
  /**
   * 上传JT文件zip包
   * @param files zip文件包
   * @param uploadManager 管理类
   * @return 是否上传成功
   */
  private static boolean unzip(File[] files, TicketUploadManager uploadManager){
    boolean ret = false;
    List<String> fileList = new ArrayList<String>();
    ZipInputStream zipIs = null;
    BufferedInputStream bufIs = null;
    BufferedOutputStream bufOs = null;
    byte[] buf = new byte[BUFFER_SIZE*32];
    // Temporary folder relative to the working directory. It is created if missing and removed
    // after the upload.
    String temDir = "../temp/outputTicket/";
    int len = 0;
    try {
      bufIs = new BufferedInputStream(new FileInputStream(files[0].getAbsolutePath()));
      // Only the first selected file is unpacked.
      zipIs = new ZipInputStream(new FileInputStream(files[0].getAbsolutePath()));
      ZipEntry e = null;
      
      File dir = new File(temDir);
      if(!dir.exists()){
        dir.mkdirs();
      }

      while ((e = zipIs.getNextEntry()) != null) {
        // Directory entries are skipped, because the parent folders of each file are created on
        // demand below.
        if (e.isDirectory()) {
          continue;
        }
        String temfile = temDir;
        String name = "";
        // In local mode the entry names include a server path, so everything up to and including
        // "SERVER/jt/" is cut off.
        if(SystemUtil.isLocal()){
          name = e.getName().substring(e.getName().indexOf("SERVER/jt/")+"SERVER/jt/".length());
        }else{
          name = e.getName();
        }
        // Entries whose resolved path falls outside the temporary folder, for example a name such
        // as "../x", are skipped and not written.
        if (!isInsideDir(dir, new File(temfile + name))) {
          zipIs.closeEntry();
          continue;
        }
        // The parent folder is created before the file is opened.
        File cpdir = new File(temfile + name).getParentFile();
        if (!cpdir.exists()){
          cpdir.mkdirs();
        }
        temfile = temfile + name;
        
        // Each written path is recorded so that only the extracted files are passed to the upload
        // manager.
        fileList.add(temfile);
        bufOs = new BufferedOutputStream(new FileOutputStream(temfile));
        while ((len = zipIs.read(buf)) > 0) {
          bufOs.write(buf, 0, len);
        }
        // Each output file is closed before the next entry, so only the last one can still be open
        // for the finally block.
        IOStreamUtil.close(bufOs);
        zipIs.closeEntry();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally{
      IOStreamUtil.close(new Closeable[]{zipIs, bufIs, bufOs});
    }
    
    // The upload runs even when extraction threw partway, using whatever files were extracted by
    // then.
    File[] files2 = new File[fileList.size()];
    for(int i=0;i<fileList.size();++i){
      files2[i] = new File(fileList.get(i));
    }
    // The temporary folder is passed as the root, presumably so the upload manager can work out
    // each file's relative path.
    ret = uploadManager.upload(files2, new File(temDir));
    
    // The temporary folder is removed whatever the upload result was.
    FileUtil.removeDir(temDir);
    
    return ret;
  }
  
  private static boolean isInsideDir(File dir, File file) throws IOException {
    String base = dir.getCanonicalPath();
    String target = file.getCanonicalPath();
    // A separator is added to the base before the prefix test, so with base "/t/out" the path
    // "/t/out2/a" is rejected and "/t/out/a" is accepted.
    return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
  }
  
  /**
   * 显示导入结果
   * @param bRet 导入是否成功
   */
  public static void showImportInfo(boolean bRet) {
    // Both messages come from resources and share the same title. Only the text and the icon type
    // differ.
    if (bRet) {
      JOptionPane.showMessageDialog(null, param.getResourceString("profile.msg.importOK"), param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
    else {
      JOptionPane.showMessageDialog(null, param.getResourceString("profile.msg.importFail"), param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
  }
  
  /**
   * 删除JT文件
   * @param name JT文件名
   * @return 删除是否成功
   */
  public static boolean deleteTicketTemplate(String name){
    boolean b = false;
    // The name is UTF-8 encoded for the query string.
    String req = new StringBuilder("/elecroc/jt.aspx?act=deletetemplate&name=")
    .append(Coder.encodeUTF8(name)).toString();
    try {
      URL url = param.getURL(req);
      BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
      String read = br.readLine();
      if (read != null) {
        // The server reports success with a first line of exactly "0". An empty reply leaves the
        // result false.
        if (read.equals("0")) {
          b = true;
        }
      }
      br.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    
    // jt.ini is edited directly as a file: under the install directory in local mode, otherwise on
    // the host's Elecroc share.
    String iniFilePath = SystemUtil.isLocal() ? SystemUtil.serverInstallDir() + "\\SERVER\\jt\\jt.ini" : "\\\\" + param.getHostName() + "\\Elecroc\\jt\\jt.ini";
    INIFileAccessor iniFile = new INIFileAccessor(iniFilePath);
    // The ticket's section is removed even when the server delete failed, and the returned value
    // reflects only the server reply.
    iniFile.delSection(name);
    try {
      iniFile.save();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    
    return b;
  }
  
  /**
   * 检查需要导入的JT文件是否存在
   * @param files 需要导入的file
   * @return 需要覆盖的JT文件
   */
  public static String[] checkExists(String[] files){
    String aspx = "/elecroc/TicketManager.aspx?act=checkExists";
    
    // Sends the candidate file names, and the server replies with those that already exist, one
    // per line.
    HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, files);
    
    // Each response line becomes one array element. Even an empty reply yields one empty element,
    // because of how split works.
    return result.getResponBuffer().toString().split("\n");
  }
}
