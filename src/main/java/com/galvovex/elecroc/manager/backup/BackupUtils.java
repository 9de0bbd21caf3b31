/*
 * Helpers for creating, logging and restoring backups. Table data is fetched from server pages
 * into zip entries by backupDb and sent back by restoreDB, which unpacks each entry into ../temp
 * before uploading it. A per-backup BackupInfo.xml written by writeAdditionalInfo lists jobs,
 * resources and JTPs; getOldJtpList reads its JTP records, and getDefaultReassignData and
 * getAllJtpIdMap pair them with current JTPs by type. A shared log at ../conf/backup/backup.xml
 * holds one BackupItem per backup, added by recordBackupInfo, listed by getBackupList and removed
 * by removeBackupItem. Relative paths resolve against the process working directory.
 */
package com.galvovex.elecroc.manager.backup;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.JTPMap;
import com.galvovex.elecroc.manager.archive2.RefResourceType;
import com.galvovex.elecroc.manager.backup.down.CustomJobInfo;
import com.galvovex.elecroc.manager.backup.upload.JtpMatchPane.JtpReassign;
import com.galvovex.elecroc.manager.backup.upload.JtpMatchPane.OldJtpInfo;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.manager.Info;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.input.CountingInputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BackupUtils {

  /**
   * The shared SystemParam instance supplies server URLs, client version and build number.
   */
  private static SystemParam param = SystemParam.getInstance();

  public final static String DB_BACKUP_POSTFIX = ".arc3";
  
  public final static int BUFFER_SIZE = 16384;
  
  /**
   * The order here is the order of entries written by backupDb; the array is public and not final,
   * so changing it elsewhere changes which tables are backed up and which ResumeDBcommand accepts.
   */
  public static String[] DATA_TABLE_NAME = {"Account", "Role", "JTPs"};

  public static final String[] ADDITION_TYEPES = new String[] {"DB", "Reources", "Jobs",
      "Tiffs"};

  public static final String BACKUP_XML_NAME = "backupInfo.xml";
  
  public static final String dbInfoName = "DBInFo.arc3";
  
  public static final String dbDirName = "Database";
  

  /**
   * The server reply is INI text: Job/Number gives the count and sections Job0 to Job(n-1) each
   * describe one job. Any failure is printed and returns the jobs collected so far, possibly none.
   */
  public static Vector<CustomJobInfo> getCustomJobInfo() {
    Vector<CustomJobInfo> jobInfoList = new Vector<CustomJobInfo>();
    INIFileAccessor iniFile;
    String aspx;

    try {
      aspx = "/elecroc/Archive/Archive2.aspx?act=getJobInfo";
      URL url = param.getURL(aspx);
      AccessURL accessURL = new AccessURL();
      String result = accessURL.readUrl(url.toString());
      iniFile = new INIFileAccessor();
      iniFile.reload(new StringReader(result));

      // A missing Number key defaults to "0", giving an empty list.
      int count = Integer.parseInt(iniFile.get("Job", "Number", "0"));
      CustomJobInfo jobInfo;
      for (int i = 0; i < count; i++) {
        jobInfo = new CustomJobInfo(iniFile.getSection("Job" + i));
        jobInfoList.add(jobInfo);
      }
      return jobInfoList;
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return jobInfoList;
  }

  public static Vector<Info> getBackupList() {
    // With no log file there is nothing to list, so an empty vector is returned without parsing.
    if (!new File("../conf/backup/backup.xml").exists())
      return new Vector<Info>(0);
    try {
      FileInputStream fis = new FileInputStream(new File("../conf/backup/backup.xml"));
      Document doc = XMLUtil.loadXMLDocument(fis, "UTF-8");

      Element[] itemArray = XMLUtil.selectElementList(doc.getDocumentElement(), "//BackupItem");
      Vector<Info> data = new Vector<Info>();
      for (Element e : itemArray) {
        String path = e.getAttribute("path");
        // Entries whose backup path no longer exists are skipped here but stay in the log.
        if (new File(path).exists()) {
          Date date = DateUtil.parseDate(e.getAttribute("time"));
          BigDecimal size = new BigDecimal(e.getAttribute("originalSize"));
          // Each row holds date, path and original size in that order; a bad time or size
          // attribute aborts the parse and an empty vector is returned.
          data.add(new Info(new Object[] {date, path, size}));
        }
      }
      return data;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return new Vector<Info>(0);
  }

  public static boolean removeBackupItem(String backupPath) {
    try {
      // Returns true even when no entry matched, and false only when reading or writing fails,
      // including a missing log file.
      String xmlFile = "../conf/backup/backup.xml";
      FileInputStream fis = new FileInputStream(new File(xmlFile));
      Document doc = XMLUtil.loadXMLDocument(fis, "UTF-8");
      Element root = doc.getDocumentElement();
      // 比较属性值而不是拼接进XPath，避免路径中的引号破坏查询
      Element e = null;
      for (Element item : XMLUtil.selectElementList(root, "//BackupItem")) {
        if (item.getAttribute("path").equals(backupPath)) {
          e = item;
          break;
        }
      }
      if (e != null) {
        root.removeChild(e);
      }
      // Removing a node leaves whitespace text behind; stripping blank lines keeps the saved file
      // compact.
      XMLUtil.removeBlankLine(root);
      XMLUtil.saveXml(doc, new File(xmlFile), "UTF-8");
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static synchronized boolean writeAdditionalInfo(String localDirPath,
      HashMap<Integer, String[]> jobBackupInfo, HashMap<RefResourceType, String> refBackupInfo,
      BigDecimal orignalSize, Map<String, BigDecimal> jobSizeMap,
      Map<Integer, Boolean> pdfSelectMap, Map<String, BigDecimal> tifSizeMap) {
    // Builds BackupInfo.xml in localDirPath describing one backup's jobs, referenced resources and
    // JTPs. The method is synchronized on the class, so calls run one at a time. Any exception,
    // such as a job name missing from jobSizeMap, is printed and returns false.
    String version = param.getVersion();
    String buildNum = param.getBuildNum();
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document doc = builder.newDocument();
      Element root = doc.createElement("BackInfo");
      root.setAttribute("ClientVersion", version);
      root.setAttribute("ClientBuildNum", buildNum);
      root.setAttribute("OrignalSize", orignalSize.toString());
      root.setAttribute("BackupTime", DateUtil.getFormattedCurrentTime());
      Element jobListEle = doc.createElement("JobList");

      for (Entry<Integer, String[]> entry : jobBackupInfo.entrySet()) {
        Element jobEle = doc.createElement("Job");
        int jobID = entry.getKey();
        String[] jobTiffPath = entry.getValue();
        // Each value holds the job archive path at index 0 and the TIFF archive path at index 1.
        String jobArcPath = jobTiffPath[0];
        // The job name is the file name without its last extension, e.g. "bak/Job7.arc" with a "/"
        // separator gives "Job7.arc" then "Job7"; it keys jobSizeMap and tifSizeMap. A name with
        // no dot makes substring throw.
        String jobName = jobArcPath.substring(jobArcPath.lastIndexOf(File.separator) + 1);
        jobName = jobName.substring(0, jobName.lastIndexOf("."));
        jobEle.setAttribute("JobID", String.valueOf(jobID));
        jobEle.setAttribute("JobName", jobName);
        jobEle.setAttribute("JobArcPath", jobArcPath);
        jobEle.setAttribute("JobSize", jobSizeMap.get(jobName).toString());
        jobEle.setAttribute("TiffArcPath", jobTiffPath[1]);
        if (tifSizeMap.containsKey(jobName)) {
          jobEle.setAttribute("TifSize", tifSizeMap.get(jobName).toString());
        } else {
          jobEle.setAttribute("TifSize", "0");
        }
        // An empty pdfSelectMap means every job keeps its PDF resources; otherwise the job ID must
        // be a key, since a missing key unboxes null and throws.
        if (pdfSelectMap.size() == 0 || pdfSelectMap.get(jobID)) {
          jobEle.setAttribute("hasPdfRes", "true");
        } else {
          jobEle.setAttribute("hasPdfRes", "false");
        }
        jobListEle.appendChild(jobEle);
      }
      root.appendChild(jobListEle);

      Element refListEle = doc.createElement("RefList");
      for (Entry<RefResourceType, String> entry : refBackupInfo.entrySet()) {
        Element refEle = doc.createElement("Ref");
        refEle.setAttribute("RefType", entry.getKey().toSavedString());
        refEle.setAttribute("RefArcPath", entry.getValue());

        refListEle.appendChild(refEle);
      }
      root.appendChild(refListEle);

      root.appendChild(ArchiveDataManager.createJtpInfoElement(doc));
      doc.appendChild(root);
      FileOutputStream fos =
          new FileOutputStream(localDirPath + File.separator + "BackupInfo.xml");
      XMLUtil.saveXMLDocument(doc, fos, "UTF-8");
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public static Vector<JtpReassign> getDefaultReassignData(String localDir,
      Map<Integer, List<JTPObject>> newSiblingJtpMap) {
    // Suggests a target for each old JTP: the first new JTP listed under the same type in
    // newSiblingJtpMap. Old JTPs whose type has no entry are left out, so the result can be
    // shorter than the backup's JTP list.
    List<OldJtpInfo> oldJtpList = getOldJtpList(localDir);
    //如果是5之前的版本，先使用JTPMap转换type
    if (!oldJtpList.isEmpty() && !"".equals(oldJtpList.get(0).oldJtpVersion)) {
      String oldVersion = oldJtpList.get(0).oldJtpVersion;
      if (!SystemParam.is5OrLaterVersion(oldVersion)) {
        JTPMap jtpMap = JTPMap.getInstace(oldJtpList.get(0).oldJtpVersion, SystemParam
            .getInstance().getVersion());
        // Without a mapping for the version pair, old types are compared unchanged.
        if (jtpMap != null) {
          for (OldJtpInfo oldJtpInfo : oldJtpList) {
            oldJtpInfo.oldJtpType = jtpMap.getJtpTypeId(oldJtpInfo.oldJtpType);
          }
        }
      }
    }

    Vector<JtpReassign> data = new Vector<JtpReassign>();
    Set<Integer> sibJtpTypeSet = newSiblingJtpMap.keySet();
    for (OldJtpInfo oldJtp : oldJtpList) {
      if (sibJtpTypeSet.contains(oldJtp.oldJtpType)) {
        //这样取出子阶类型对应的第一个jtp对象默认为还原目标
        JTPObject newJtp = newSiblingJtpMap.get(oldJtp.oldJtpType).get(0);
        data.add(new JtpReassign(oldJtp, newJtp));
      }
    }
    return data;
  }

  /**
   * 因为新地址中jtp的id和type是一对一，求其一对象映射
   */
  @Deprecated
  public static HashMap<Integer, Integer> getUniqJtpIdMap(List<OldJtpInfo> oldJtpList) {
    // Maps each old JTP ID to the ID of the first current JTP with the same type; old IDs with no
    // type match are absent from the result.
    List<JTPObject> newJtpList = ArchiveDataManager.getJtpInfo();
    HashMap<Integer, Integer> jtpIdMap = new HashMap<Integer, Integer>();
    for (OldJtpInfo oldJtp : oldJtpList) {
      for (JTPObject newJtp : newJtpList) {
        if (newJtp.getType() == oldJtp.oldJtpType) {
          jtpIdMap.put(oldJtp.oldJtpID, newJtp.getId());
          break;
        }
      }
    }
    return jtpIdMap;
  }

  public static HashMap<Integer, Integer> getAllJtpIdMap(List<OldJtpInfo> oldJtpList,
      HashMap<Integer, Integer> assignedJtpIdMap) {
    // User-chosen assignments are copied first and always kept; each unassigned old ID gets the
    // first current JTP of the same type, e.g. old ID 4 of type 2 maps to the first type-2 JTP.
    // The caller's map is not modified.
    HashMap<Integer, Integer> allJtpIdMap = new HashMap<Integer, Integer>(assignedJtpIdMap);
    // Fetched once per call rather than once per old JTP.
    List<JTPObject> newJtpList = ArchiveDataManager.getJtpInfo();
    for (OldJtpInfo oldJtp : oldJtpList) {
      if (allJtpIdMap.containsKey(oldJtp.oldJtpID)) {
        continue;
      }
      for (JTPObject newJtp : newJtpList) {
        if (newJtp.getType() == oldJtp.oldJtpType) {
          allJtpIdMap.put(oldJtp.oldJtpID, newJtp.getId());
          break;
        }
      }
    }
    return allJtpIdMap;
  }

  public static List<OldJtpInfo> getOldJtpList(String localDir) {
    // Reads the JTP records from a backup directory's BackupInfo.xml; a missing file or a
    // non-numeric Type or ID yields an empty list instead of an exception.
    try {

      File xmlFile = new File(localDir + File.separator + "BackupInfo.xml");
      Document doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlFile), "UTF-8");
      // Searching the whole document matches Jtp elements wherever they sit.
      Element[] jtps = XMLUtil.selectElementList(doc, "//Jtp");

      List<OldJtpInfo> oldJtpList = new ArrayList<OldJtpInfo>();

      for (Element jtpEle : jtps) {
        int oldJtpType = Integer.parseInt(jtpEle.getAttribute("Type"));
        int oldJtpID = Integer.parseInt(jtpEle.getAttribute("ID"));
        String oldJtpName = jtpEle.getAttribute("Name");
        String oldJtpVersion = jtpEle.getAttribute("JtpVersion");
        OldJtpInfo oldJtp = new OldJtpInfo(oldJtpVersion, oldJtpType, oldJtpID, oldJtpName);
        oldJtpList.add(oldJtp);
      }
      return oldJtpList;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return new ArrayList<OldJtpInfo>(0);
  }

  public static boolean recordBackupInfo(String localDirPath, BigDecimal originalSize) {
    // Appends one BackupItem with current time, path and size to the shared log, creating the log
    // first if needed; returns false on any failure.
    try {
      String xmlFileName = "../conf/backup/backup.xml";
      File xmlFile = new File(xmlFileName);
      if (!xmlFile.exists())
        createBackupLogXml(xmlFile);
      Document doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlFile), "UTF-8");
      Element root = doc.getDocumentElement();
      Element item = doc.createElement("BackupItem");
      item.setAttribute("time", DateUtil.getFormattedCurrentTime());
      item.setAttribute("path", localDirPath);
      item.setAttribute("originalSize", originalSize.toString());
      root.appendChild(item);
      XMLUtil.saveXml(doc, xmlFile, "UTF-8");
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static synchronized void createBackupLogXml(File xmlFile) throws Exception {
    // Writes a log holding only an empty Backup root, creating missing parent directories first;
    // synchronized on the class, so calls run one at a time.
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = dbf.newDocumentBuilder();

    Document doc = builder.newDocument();
    Element root = doc.createElement("Backup");
    doc.appendChild(root);
    File parent = xmlFile.getParentFile();
    if (!parent.exists())
      parent.mkdirs();
    XMLUtil.saveXml(doc, xmlFile, "UTF-8");
  }

  /**
   * 备份Database
   * @param zio:需要备份的文件输出zip流
   * @return true:同步成功   false:中止数据传输
   * @throws IOException 写入流异常
   */
  public static boolean backupDb(MyZipOutputStream zio) throws IOException {
    // Each table becomes entry <table>.xml, filled with the server's response for that table, in
    // DATA_TABLE_NAME order.
    for (String tableName : DATA_TABLE_NAME) {
      zio.putNextEntry(new ZipEntry(tableName + ".xml"));
      String aspx = "/elecroc/BakMgr/Backup.aspx?act=backupDB&tableName=" + tableName;
      URL url = param.getURL(aspx);
      BufferedInputStream bufIs = new BufferedInputStream(url.openStream());
      try {
        byte[] buf = new byte[BUFFER_SIZE];
        int len = 0;

        // An empty response, where the first read returns -1, aborts the backup with false.
        if (bufIs.read() == -1) {
          return false;
        }
        while ((len = bufIs.read(buf)) > 0) {
          // Cancellation is checked per buffer, so an abort takes effect within one 16384-byte
          // chunk.
          if (zio.isCanceled()) {
            return false;
          }
          zio.write(buf, 0, len);
        }
      } catch (Exception ex) {
        // Failures inside the copy are printed and reported as false; failures opening the entry
        // or the URL propagate as IOException.
        ex.printStackTrace();
        return false;
      } finally {
        // The response stream is closed on every exit, including early returns.
        bufIs.close();
      }
    }
    return true;
  }

  /**
   * 恢复db
   * @param dirName 文件路径
   * @return 是否正确恢复
   * @throws IOException 文件异常
   */
  public static boolean restoreDB(String dirName) throws IOException {
    // The table archive is expected at <dirName>/Database/DBInFo.arc3.
    String dbPath = dirName + File.separator + dbDirName + File.separator + dbInfoName;
    MyZipInputStream zipIs =
        new MyZipInputStream(new CountingInputStream(new FileInputStream(dbPath)));
    String aspx = "/elecroc/BakMgr/Restore.aspx?act=restoreDb";
    ZipEntry entry = null;
    byte[] buf = new byte[BUFFER_SIZE];
    boolean ret = true;
    try {
    while ((entry = zipIs.getNextEntry()) != null) {
      // Cancellation is checked before each entry, not during extraction.
      if (zipIs.isCanceled()) {
        return false;
      }
      if (entry.isDirectory()) {
        continue;
      }
      // Only the last path segment is kept, and the table name sent is the part before its first
      // dot, e.g. "Database/Role.xml" gives "Role.xml" then "Role".
      String relativeFilePath = entry.getName().substring(entry.getName().lastIndexOf('/') + 1);
      // Entry names are checked so the extracted file stays under ../temp; a name like "../x"
      // throws IOException.
      File tempFile = resolveTempFile(entry.getName());
      try {
        ArchiveDataManager.extract(zipIs, tempFile, buf);
      } catch (IOException e) {
        e.printStackTrace();
        // The partial temp file is deleted before reporting failure.
        tempFile.delete();
        return false;
      }
      String aspxURL =
          aspx + "&tableName="
              + Coder.encodeUTF8(relativeFilePath.substring(0, relativeFilePath.indexOf(".")));

      // A failed upload stops the loop and becomes the return value; the temp file is deleted
      // either way.
      ret = HttpUtil.uploadChunkFile(aspxURL, tempFile, zipIs);
      tempFile.delete();
      zipIs.closeEntry();
      if (!ret)
        break;
    }
    } finally {
      // The archive is closed on every exit, including cancel and extraction failure.
      zipIs.close();
    }
    return ret;
  }

  private static File resolveTempFile(String entryName) throws IOException {
    // Rejects entry names whose canonical path falls outside ../temp; the trailing separator on
    // the directory path keeps a sibling such as ../tempX from passing the prefix test.
    File tempDir = new File("../temp/");
    File tempFile = new File("../temp/" + entryName);
    String dirPath = tempDir.getCanonicalPath() + File.separator;
    if (!tempFile.getCanonicalPath().startsWith(dirPath)) {
      throw new IOException("Invalid zip entry: " + entryName);
    }
    return tempFile;
  }
}
