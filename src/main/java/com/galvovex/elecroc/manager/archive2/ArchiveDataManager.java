/*
 * Archives jobs, reference resources and TIFF output from the server into ZIP streams or local
 * folders, and restores them by uploading the archive contents back. Most lookups are HTTP
 * requests built as query strings; HttpUtil returns the response as a list of lines, which are
 * split on '|', ':' or '=' or read as INI text to build Info rows, JTPObject lists or JobInfo
 * objects. Archiving a job or resource first writes an ArchiveInfo.xml entry into the ZIP, then
 * streams each listed server file into it, and on success records the archive path in the local
 * index ../conf/archive/archives.xml under its Jobs, Resources or Tiff section. Restoring reads
 * ZIP entries one at a time, extracts each into ../temp after a canonical-path check, uploads it
 * and deletes the temporary copy. The shared param singleton supplies the host name, current user,
 * version, locale and localized strings to every step.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.curve.DeviceProperties;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.MyCounter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 存档管理类。
 */
public class ArchiveDataManager implements IDataManager{
	
	/**
	 * Shared singleton that every method reads for the host name, current user, client version,
	 * locale checks and localized strings.
	 */
	private static SystemParam param = SystemParam.getInstance();
	
	public static final String OLD_ARCHIVE_FILE_POSTFIX = ".arc";
	
	/**
	 * Suffix added to a job name to form the archive file path that goes into the index and into
	 * the error path list.
	 */
	public static final String JOB_ARCHIVE_POSTFIX = ".arc1";
	
	/**
	 * Suffix added to the resource type's string form to form the resource archive path recorded
	 * in the index.
	 */
	public static final String RES_ARCHIVE_POSTFIX = ".arc2";
	
	/**
	 * Entry name of the descriptive XML written first into each job or resource ZIP; for a TIFF
	 * archive it is the file looked for inside the archive folder.
	 */
	public static final String ADDITIONAL_XML = "ArchiveInfo.xml";
	
	/**
	 * Copy buffer for ZIP download, extraction and upload: 16 * 1024 = 16384 bytes.
	 */
	public static final int BUFFER_SIZE = 16 * 1024;
	
	/**
	 * Lower-case path prefixes that acceptFile rejects; a listed name such as "Temp/a.pdf" becomes
	 * "temp/a.pdf" and is left out of the ZIP.
	 */
	private static String[] PREFIX_FILTERS = {
		"tmp/", "temp/"
	};
	/**
	 * Lower-case endings that acceptFile rejects; matching is by suffix only, so "Report.BAK" and
	 * "mythumbs.db" are dropped as well.
	 */
	private static String[] POSTFIX_FILTERS = {
		".tmp", ".temp", "._mp", ".bak", ".log", ".gid", ".old", ".scc", "thumbs.db"
	};
	

	/**
	 * Returns seven localized job-list column titles in fixed order: ID, name, customer, creator,
	 * creation time, number and description.
	 */
	public static String[] getJobColumns() {
        String[] s = new String[7];
        s[0] = param.getResourceString("framework.JobList.Title_ID");
        s[1] = param.getResourceString("framework.JobList.Title_Name");
        s[2] = param.getResourceString("framework.JobList.Customer");
        s[3] = param.getResourceString("framework.JobList.Title_Creator");
        s[4] = param.getResourceString("framework.JobList.Title_CreateTime");
        s[5] = param.getResourceString("framework.JobList.Title_NO");
        s[6] = param.getResourceString("framework.JobList.Title_Description");
        return s;
    }
	
	/**
	 * Three resource table headers, each with an English fallback text; they line up with the
	 * type, size and description fields that parseRefResInfo puts into each Info.
	 */
	public static String[] getRefInfoColumns() {
		return new String[] { 
				param.getString("Archive.wizard.resource", "Resource"),
				param.getString("Archive.wizard.size", "Size"),
				param.getString("Archive.wizard.otherInfo", "Other Description") };
	}
	
	/**
	 * Two headers matching the {job name, folder paths} rows built by getTiffInfo.
	 */
	public static String[] getTiffInfoColumns() {
		return new String[] { 
				param.getString("framework.JobList.Title_Name", "Job Name"),
				param.getString("Archive.wizard.tiffPath", "Bitmap folder") };
	}

	/**
	 * The job name is URL-encoded into the query; a null response raises RuntimeException, and the
	 * first returned line must parse as an int, otherwise NumberFormatException propagates to the
	 * caller.
	 */
	public static int getJobId(String jobName) {
	    String aspx = "/elecroc/archive/Archive2.aspx?act=getJobID" + "&jobName=" + Coder.encodeUTF8(jobName);
	    List<String> strList = HttpUtil.getHttpResponseData(aspx);
	    if (null == strList) {
	        throw new RuntimeException("Get job ID failed!");
	    }
	    return Integer.parseInt(strList.get(0));
	}
	
	/**
	 * Sends name and ID together; the returned flag is whatever HttpUtil reports for the request.
	 */
	public static boolean removeJob(String jobName, int jobID) {
	    String aspx = "/elecroc/job.aspx?act=remove" 
                + "&jobname=" + Coder.encodeUTF8(jobName)
                + "&jobid=" + jobID;
	    return HttpUtil.getHttpRequest(aspx);
	}
	
    /**
     * Reads the job list as INI text: section Job gives Number (default "0"), and sections Job0 to
     * Job(Number-1) each build one JobInfo. Any error, including a failed read or parse, is
     * printed and the jobs collected so far are returned, so the result is a possibly partial but
     * non-null vector.
     */
    public static Vector<JobInfo> getJobInfo() {
        Vector<JobInfo> jobList = new Vector<JobInfo>();
        try {
            URL url = param.getURL("/elecroc/archive/Archive2.aspx?act=getJobInfo");
            AccessURL accessURL = new AccessURL();
            String result = accessURL.readUrl(url.toString());
            INIFileAccessor iniFile = new INIFileAccessor();
            iniFile.reload(new StringReader(result));
            int count = Integer
                    .parseInt(iniFile.get("Job", "Number", "0"));
            for (int i = 0; i < count; i++) {
                JobInfo jobInfo = new JobInfo(iniFile.getSection("Job" + i));
                jobList.add(jobInfo);
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        return jobList;
    }
	
	/**
	 * Parses the first response line as a BigDecimal; getJobDirSize queries the same action but
	 * maps a null or empty response to -1.
	 */
	public static BigDecimal getJobSize(int jobID) {
	    String aspx = "/elecroc/archive/Archive2.aspx?act=getJobSize"
	                + "&jobID=" + jobID;
        List<String> strList = HttpUtil.getHttpResponseData(aspx);

	    return new BigDecimal(strList.get(0));
	}
	
	/**
	 * Builds one Info per response line through parseRefResInfo and drops lines it rejects; a null
	 * response gives an empty vector. Ganging rows are kept only when
	 * SystemParam.isGangingLicenced is true.
	 */
	public static Vector<Info> getRefResourceInfo() {
		String aspx = "/elecroc/archive/ReferenceArchive.aspx?act=getRefResInfo";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (null == strList) {
		    return new Vector<Info>(0);
		}
	    Vector<Info> data = new Vector<Info>(strList.size());
		for (String item : strList) {
			Info refInfo = parseRefResInfo(item);
			if(null != refInfo){
				// 判断加网许可证，如果没有就不添加
				if(refInfo.getValue(0).toString() == RefResourceType.GANGING.toString()){
					if(SystemParam.isGangingLicenced()){
						data.add(refInfo);
					}
				}else{
					data.add(refInfo);
				}
			}
		}
		return data;
	}
	
	/**
	 * Appends job-template rows to the caller's vector in server order, skipping lines that
	 * parseRefResInfo rejects; the vector is changed in place.
	 */
	public static void addJtpTplInfo(Vector<Info> data) {
	    String aspx = "/elecroc/archive/TemplateArchive.aspx?act=getTemplatesInfo";
	    List<String> strList = HttpUtil.getHttpResponseData(aspx);
	    for (String str : strList) {
	        Info refInfo = parseRefResInfo(str);
	        if(null != refInfo){
	            data.add(refInfo);
	        }
	    }
	}

	/**
	 * Same as addJtpTplInfo but for impose-template rows.
	 */
	public static void addImposeTplInfo(Vector<Info> data) {
	    String aspx = "/elecroc/archive/TemplateArchive.aspx?act=getImposeTplInfo";
	    List<String> strList = HttpUtil.getHttpResponseData(aspx);
	    for (String str : strList) {
            Info refInfo = parseRefResInfo(str);
            if(null != refInfo){
                data.add(refInfo);
            }
        }
	}
	
	/**
	 * Same pattern for ICC profile rows.
	 */
	public static void addICCInfo(Vector<Info> data) {
	    String aspx = "/elecroc/archive/ReferenceArchive.aspx?act=getIccInfo";
	    List<String> strList = HttpUtil.getHttpResponseData(aspx);
	    for (String str : strList) {
            Info refInfo = parseRefResInfo(str);
            if(null != refInfo){
                data.add(refInfo);
            }
        }
	}
	
	
	/**
	 * Each response line is "name:paths", where several folder paths are joined by '|'; each row
	 * becomes {name, display paths}. A null response gives an empty vector.
	 */
	public static Vector<Info> getTiffInfo() {
	    String aspx = "/elecroc/archive/TiffArchive.aspx?act=getTiffInfo";
	    List<String> strList = HttpUtil.getHttpResponseData(aspx);
	    if (null == strList) {
	        return new Vector<Info>(0);
	    }
	    
	    Vector<Info> data = new Vector<Info>(strList.size());
        for (String item : strList) {
            String[] sa = item.split(":");
            // On a local deployment the path starts with a drive letter, so splitting on ':' cuts
            // it in two and fields 1 and 2 are rejoined. Example: "jobA:C:\out\jobA" splits into
            // "jobA", "C", "\out\jobA" and sa[1] becomes "C:\out\jobA".
            if(SystemUtil.isLocal()){
                String s = sa[1];
                sa[1] = s + ":" + sa[2];
            }
            String paths = sa[1];
            // The '|' separators are shown as ";  ", so "D:\a|D:\b" appears as "D:\a;  D:\b".
            Info tiffInfo = new Info(new Object[] { sa[0], 
                    paths.replaceAll("\\|", ";  ") });
            data.add(tiffInfo);
        }
        return data;
	}
	
	/**
	 * Joins the paths with '|' and drops the leading separator through substring(1): {"a", "b"}
	 * gives "a|b". An empty array leaves the builder empty and substring(1) throws
	 * StringIndexOutOfBoundsException.
	 */
	public static BigDecimal getTiffSize(String[] paths) {
	    StringBuilder sb = new StringBuilder();
	    for(String p : paths){
	        sb.append("|").append(p);
	    }
	    String aspx = "/elecroc/archive/TiffArchive.aspx?act=getTiffDirSize"
                + "&paths=" + Coder.encodeUTF8(sb.substring(1));
	    
	    List<String> strList = HttpUtil.getHttpResponseData(aspx);
	    // A null response both shows an error dialog and throws, so the caller's own error
	    // handling runs after the user has been told.
	    if (null == strList) {
	        DialogUtil.showErrorDlg(
		            param.getString("Archive.wizard.failCheckSize", "Fail to check the folder size!"));
		    throw new RuntimeException(" get tiff size failed!");
        }
	    
		// The first line is trimmed before parsing, so surrounding whitespace or a trailing line
		// break in the response does not break BigDecimal.
		return new BigDecimal(strList.get(0).trim());

	}
	
	/**
	 * Prunes the local index: under the section chosen by type, every child element whose target
	 * no longer exists on disk is removed and the file is written back. Any exception, including a
	 * missing index file, is printed and swallowed.
	 */
	public static void refreshIndexInfo(ArchivesType type){
		// Same relative path as getArchives and recordArchiveInfo, resolved against the process
		// working directory.
		String xmlPath = "../conf/archive/archives.xml"; 
		try {
        FileInputStream fileInputStream = new FileInputStream(xmlPath);
        Document doc;
        try {
            doc = XMLUtil.loadXMLDocument(fileInputStream, "UTF-8");
        } finally {
            IOStreamUtil.close(fileInputStream);
        }
        Element root = doc.getDocumentElement();
        // Any type other than JOB or RESOURCE falls through to the Tiff section.
        String xpath = type == ArchivesType.JOB ? "/Archives/Jobs"
                : type == ArchivesType.RESOURCE ? "/Archives/Resources" : "/Archives/Tiff";
        
        Element contextEle = XMLUtil.selectSingleElement(root, xpath);
        
        NodeList chNodeList = contextEle.getChildNodes();
        
        for(int i = 0; i < chNodeList.getLength(); i++){
        	if(chNodeList.item(i) instanceof Element){
        		Element arcFile = (Element)chNodeList.item(i);
        		String dest;
        		// A TIFF entry's path is a folder, so its existence is tested through the
        		// ArchiveInfo.xml inside it; job and resource entries point at the archive file
        		// itself.
        		if(type == ArchivesType.TIFF){
        			dest = arcFile.getAttribute("path")+File.separator+ArchiveDataManager.ADDITIONAL_XML;
        		}else{
        			dest = arcFile.getAttribute("path");
        		}
        		
        		if(!(new File(dest)).exists()){
        			contextEle.removeChild(arcFile);
        		}
        	}
        }
        XMLUtil.saveXml(doc, new File(xmlPath), "UTF-8");
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Reads the index entries of one section as Info rows: {name, path} for jobs and TIFF, {name,
	 * RefResourceType, path} for resources. A missing index file or any IO or parse error yields
	 * an empty vector.
	 */
	public static Vector<Info> getArchives(ArchivesType type) {
	    String xmlPath = "../conf/archive/archives.xml";
	    if (!(new File(xmlPath)).exists()) {
	        return new Vector<Info>(0);
	    }
	    
	    try {
            FileInputStream fileInputStream = new FileInputStream(xmlPath);
            Document doc = XMLUtil.loadXMLDocument(fileInputStream, "UTF-8");
            Element root = doc.getDocumentElement();
            // "//ArcFile" matches ArcFile elements at any depth below the chosen section, not only
            // direct children.
            String xpath = type == ArchivesType.JOB ? "/Archives/Jobs//ArcFile"
                    : type == ArchivesType.RESOURCE ? "/Archives/Resources//ArcFile" : "/Archives/Tiff//ArcFile";
            Element[] nodes = XMLUtil.selectElementList(root, xpath);
            Vector<Info> data = new Vector<Info>(nodes.length);
            for (Element e : nodes) {
                String name = e.getAttribute("name");
                String path = e.getAttribute("path");
                Info info = null;
                if(type == ArchivesType.RESOURCE) {
                	RefResourceType refType = RefResourceType.parseRefResType(e.getAttribute("type"));
                	// Ganging resource entries are skipped entirely without the ganging licence,
                	// so they never appear in the returned list.
                	if(refType == RefResourceType.GANGING){
                		if(SystemParam.isGangingLicenced()){
                			info = new Info(new Object[] {name, refType, path});
                		}else{
                			continue;
                		}
                	}else{
                		info = new Info(new Object[] {name, refType, path});
                	}
                }else{
                	info = new Info(new Object[] {name, path});
                }
                data.add(info);
            }
            return data;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (SAXException saxExp) {
            saxExp.printStackTrace();
        } catch (ParserConfigurationException pe) {
            pe.printStackTrace();
        }
		return new Vector<Info>(0);
	}
	
	/**
	 * Returns -1 as a sentinel when the server gives no usable answer; otherwise the first line is
	 * parsed as the size.
	 */
	public static BigDecimal getJobDirSize(int jobID) {
	    String aspx = "/elecroc/archive/archive2.aspx?act=getJobSize" + "&jobID=" + jobID;
	    List<String> data = HttpUtil.getHttpResponseData(aspx);
	    if(null == data || data.size() == 0){
	    	return new BigDecimal(-1);
	    }else{
	    	return new BigDecimal(data.get(0));
	    }
	}
	
	/**
     * 创建存档日志xml文件。
     * @param xmlFile
     */
    private static void createArchiveLogXml(File xmlFile) {
        try {
            Document doc = DocumentBuilderFactory.newInstance()
                            .newDocumentBuilder().newDocument();
            
            // The three empty sections are needed because recordArchiveInfo and the reading
            // methods look up /Archives/Jobs, /Archives/Resources and /Archives/Tiff and expect
            // each to exist.
            Element root = doc.createElement("Archives");
            Element jobsNode = doc.createElement("Jobs");
            root.appendChild(jobsNode);
            Element resNode = doc.createElement("Resources");
            root.appendChild(resNode);
            Element tiffNode = doc.createElement("Tiff");
            root.appendChild(tiffNode);
            doc.appendChild(root);
            
            XMLUtil.saveXml(doc, xmlFile,"UTF-8");
            
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
    
    /**
     * 记录存档相关信息到本地XML文件
     * 
     * @param arcFilePath 存档文件路径
     * @param type 存档相关元素在XML文件中的位置
     * @param refType 资源类型（非资源存档时为null）
     */
    private static void recordArchiveInfo(String arcFilePath, ArchivesType type, RefResourceType refType) {
    	// Archive Log File Path.
    	try {
    		// The index is created with empty sections on first use, then loaded, changed and
    		// saved whole on every call.
    		String xmlFileName = "../conf/archive/archives.xml";
            File xmlFile = new File(xmlFileName);
            if (!xmlFile.exists()) {
                createArchiveLogXml(xmlFile);
            }
            
            FileInputStream xmlIs = new FileInputStream(xmlFile);
            Document doc;
            try {
                doc = XMLUtil.loadXMLDocument(xmlIs, "UTF-8");
            } finally {
                IOStreamUtil.close(xmlIs);
            }
            Element root = doc.getDocumentElement();
            
            Element arcFileNode = doc.createElement("ArcFile");
            // The stored name is the text after the last platform separator: "D:\arc\jobA.arc1" on
            // Windows gives "jobA.arc1"; without a separator lastIndexOf returns -1 and the whole
            // path is used.
            int p = arcFilePath.lastIndexOf(File.separatorChar);
            String fileName = arcFilePath.substring(p+1);
            arcFileNode.setAttribute("name", fileName);
            arcFileNode.setAttribute("path", arcFilePath);
            if(refType != null){
            	arcFileNode.setAttribute("type", refType.toSavedString());
            }
            String xpath = type == ArchivesType.JOB ? "/Archives/Jobs"
                    : type == ArchivesType.RESOURCE ? "/Archives/Resources" : "/Archives/Tiff";
            Element typeNode = XMLUtil.selectSingleElement(root, xpath);
            // An existing ArcFile with the same file name in this section is replaced, so each
            // name appears at most once per section even if an older entry pointed to another
            // folder; only the first match is removed.
            Element existEle = null;
            NodeList arcNodes = typeNode.getChildNodes();
            for (int k = 0; k < arcNodes.getLength(); k++) {
                Node arcNode = arcNodes.item(k);
                if (arcNode instanceof Element && "ArcFile".equals(arcNode.getNodeName())
                        && fileName.equals(((Element) arcNode).getAttribute("name"))) {
                    existEle = (Element) arcNode;
                    break;
                }
            }
            if (existEle != null) {
                typeNode.removeChild(existEle);
            }
            // The new entry is always appended at the end, so the most recently archived item
            // comes last in getArchives.
            typeNode.appendChild(arcFileNode);
            XMLUtil.saveXml(doc, xmlFile,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only ticket rows that split into exactly 11 '|' fields; writeJobArcAdditionalInfo
     * reads fields 0 to 5 of each kept row. A null response gives an empty list.
     */
    private static List<String[]> getJobTicketNodeInfo(int jobID) {
        String aspx = "/elecroc/jt.aspx?act=load"
                    + "&jobID=" + jobID;
        List<String> strList = HttpUtil.getHttpResponseData(aspx);
        if (null == strList) {
            return new ArrayList<String[]>(0);
        }
        
        List<String[]> nodeList = new ArrayList<String[]>(strList.size());
        for (String str : strList) {
            String[] sa = str.split("\\|");
            if (sa.length == 11) {
                nodeList.add(sa);
            }
        }
        return nodeList;
    }
    
    /**
     * 获取JTP相关信息列表
     * @return
     */
    public static List<JTPObject> getJtpInfo() {
        // Each line must split into six '|' fields: id, name, type, type2, server and version;
        // lines with another count are skipped, but a non-numeric id or type still throws
        // NumberFormatException.
        String aspx = "/elecroc/archive/archive2.aspx?act=getJtpInfo";
        List<String> strList = HttpUtil.getHttpResponseData(aspx);
        if (null == strList) {
            return new ArrayList<JTPObject>();
        }
        ArrayList<JTPObject> jtpObjList = new ArrayList<JTPObject>(strList.size());
        for (String str : strList) {
            String[] sa = str.split("\\|");
            if(sa.length != 6){
                continue;
            }
            JTPObject jtp = new JTPObject();
            jtp.setId(Integer.parseInt(sa[0]));
            jtp.setName(sa[1]);
            jtp.setType(Integer.parseInt(sa[2]));
            jtp.setType2(Integer.parseInt(sa[3]));
            jtp.setJtpServer(sa[4]);
            jtp.setJtpVersion(sa[5]);
            jtpObjList.add(jtp);
        }
        return jtpObjList;
    }
    
    /**
     * 在ArchiveInfo.xml文件中添加存档相关信息
     * 
     * @param archInfoNode 存档相关信息XML节点
     */
    private static void addArchiveHeadInfo(Element archInfoNode) {
        String version = param.getVersion();
        String buildNum = param.getBuildNum();
        archInfoNode.setAttribute("ClientVersion", version);
        archInfoNode.setAttribute("ClientBuildNum", buildNum);
    }
    
    /**
     * 根据JTP信息列表，创建Element，以便将JTP信息添加到存档文件中
     * @param doc 用于创建Element的XML Document对象
     * @return 存放JTP信息的XML节点
     */
    public static Element createJtpInfoElement(Document doc) {
        List<JTPObject> jtpList = ArchiveDataManager.getJtpInfo();
        // Every call sends a fresh getJtpInfo request; the element is created by doc but not
        // attached, so the caller must append it where it belongs.
        Element jtpInfoNode = doc.createElement("JtpInfo");
        for (JTPObject jtp : jtpList) {
            Element jtpNode = doc.createElement("Jtp");
            jtpNode.setAttribute("ID", jtp.getId() + "");
            jtpNode.setAttribute("Name", jtp.getName());
            jtpNode.setAttribute("Type", jtp.getType() + "");
            jtpNode.setAttribute("Type2", jtp.getType2() + "");
            jtpNode.setAttribute("JtpHost", jtp.getJtpServer());
            jtpNode.setAttribute("JtpVersion", jtp.getJtpVersion());
            jtpInfoNode.appendChild(jtpNode);
        }
        return jtpInfoNode;
    }
	
    /**
     * Builds ArchiveInfo.xml for a job: the job's own XML from JobInfo.toXmlDoc receives the
     * resource file name and one TicketNode per ticket row, is moved under a new ArchiveInfo root
     * next to a JtpInfo list, and is written as a ZIP entry. Any write failure is printed and not
     * passed on.
     */
    private static void writeJobArcAdditionalInfo(JobInfo jobInfo, MyZipOutputStream zipOs, String resFileName) {
		Document doc = jobInfo.toXmlDoc();
		Element archInfoNode = doc.createElement("ArchiveInfo");
		// 存档相关信息添加到XML
		addArchiveHeadInfo(archInfoNode);
		
		Element jobInfoNode = doc.getDocumentElement();
		List<String[]> tkNodeInfo = getJobTicketNodeInfo(jobInfo.getJobID());
		
		// The attribute key is written exactly as "ReourceFileName"; code reading the archive must
		// look it up by this key.
		jobInfoNode.setAttribute("ReourceFileName", resFileName);

		// 将存档作业的票节点信息添加到XML
		for (String[] item : tkNodeInfo) {
			Element ticketNodeInfo = doc.createElement("TicketNode");
			ticketNodeInfo.setAttribute("NodeID", item[0]);
			ticketNodeInfo.setAttribute("ParentNodeID", item[1]);
			ticketNodeInfo.setAttribute("JtpID", item[2]);
			ticketNodeInfo.setAttribute("JtpType", item[3]);
			// JtpType2 is always written as "0" rather than taken from the ticket row.
			ticketNodeInfo.setAttribute("JtpType2", "0");
			ticketNodeInfo.setAttribute("JobNodeID", item[4]);
			ticketNodeInfo.setAttribute("JtpName", item[5]);
			jobInfoNode.appendChild(ticketNodeInfo);
		}
		// 追加到资源存档头上
		doc.removeChild(jobInfoNode);
		doc.appendChild(archInfoNode);
		
		archInfoNode.appendChild(jobInfoNode);
		// 添加JTP信息
		archInfoNode.appendChild(createJtpInfoElement(doc));
		
		// 将XML写入存档文件
		try {
		    zipOs.putNextEntry(new ZipEntry(ArchiveDataManager.ADDITIONAL_XML));
		    // When the stream is already canceled the entry is still opened and closed, leaving it
		    // empty.
		    if (!zipOs.isCanceled()) {
		        XMLUtil.saveXMLDocument(doc, zipOs,"UTF-8");
		    }
			zipOs.closeEntry();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * @param jobInfos 要存档的作业信息列表
     * @param zipOss 与作业一一对应的ZIP输出流
     * @param arcFilePath 存档目录
     * @param errorPath 存档失败的文件路径列表
     * @return
     * @throws IOException
     */
    public static boolean archiveJobFiles(List<JobInfo> jobInfos, List<MyZipOutputStream> zipOss, String arcFilePath, List<String> errorPath)throws IOException {
    	// tempPath keeps the archive folder, because arcFilePath is reassigned below to each job's
    	// archive file path.
    	String tempPath = arcFilePath;
    	// jobInfos and zipOss are paired by index, so zipOss must hold at least as many streams as
    	// there are jobs.
    	for(int i =0;i<jobInfos.size();i++){
    		boolean b = false;
    		try{
    			b = downloadJob(jobInfos.get(i), zipOss.get(i), true);
    		}catch(IOException e){
    			String writePath = null;
    			// The separator is chosen by platform: "/" on macOS, "\" everywhere else.
    			if(SystemParam.getInstance().isMacOS()){
    				writePath = tempPath + "/" + "ArchiveErrorInfo.txt";;
    			}else{
    				writePath = tempPath + "\\" + "ArchiveErrorInfo.txt";;
    			}
    			File file = new File(writePath);
				if(!file.exists()){
					file.createNewFile();
				}
				Date d = new Date();
				// Timestamps use the pattern yyyy-MM-dd HH:mm:ss in the default time zone.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dateNowStr = sdf.format(d);
				FileWriter fw = new FileWriter(file,true);
				BufferedWriter bw = new BufferedWriter(fw);
				String errorInfo = "ID:" + jobInfos.get(i).getJobID() + " " + "Name:" + jobInfos.get(i).getJobName() + " " + "error:" + e.getMessage();
				String title = "******Archive time:" + dateNowStr + "******";
				bw.write(title);
				bw.newLine();
				bw.write(errorInfo);
				bw.newLine();
				bw.close();
    			String errorFilePath = null;
    			if(SystemParam.getInstance().isMacOS()){
    				errorFilePath = tempPath + "/" + jobInfos.get(i).getJobName() + JOB_ARCHIVE_POSTFIX;
				}else{
					errorFilePath = tempPath + "\\" + jobInfos.get(i).getJobName() + JOB_ARCHIVE_POSTFIX;
				}
    			errorPath.add(errorFilePath);
    			continue;
    		}
			try{
				// When downloadJob returns false without throwing, nothing is recorded in the
				// index and no error line is written.
				if(b){
	    			String errorFilePath = null;
	    			if(SystemParam.getInstance().isMacOS()){
	    				arcFilePath = tempPath + "/" + jobInfos.get(i).getJobName() + JOB_ARCHIVE_POSTFIX;
					}else{
						arcFilePath = tempPath + "\\" + jobInfos.get(i).getJobName() + JOB_ARCHIVE_POSTFIX;
					}
		            recordArchiveInfo(arcFilePath, ArchivesType.JOB, null);
		        }
			}catch(Exception e){
				// A failure while recording the index is logged in the same error file, and the
				// path already built for this job is added to errorPath.
				String writePath = null;
    			if(SystemParam.getInstance().isMacOS()){
    				writePath = tempPath + "/" + "ArchiveErrorInfo.txt";;
    			}else{
    				writePath = tempPath + "\\" + "ArchiveErrorInfo.txt";;
    			}
    			File file = new File(writePath);
				if(!file.exists()){
					file.createNewFile();
				}
				Date d = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dateNowStr = sdf.format(d);
				FileWriter fw = new FileWriter(file,true);
				BufferedWriter bw = new BufferedWriter(fw);
				String errorInfo = "ID:" + jobInfos.get(i).getJobID() + " " + "Name:" + jobInfos.get(i).getJobName() + " " + "error:" + e.getMessage();
				String title = "******Archive time:" + dateNowStr + "******";
				bw.write(title);
				bw.newLine();
				bw.write(errorInfo);
				bw.newLine();
				bw.close();
				errorPath.add(arcFilePath);
			}
    	}
    	// Always returns true; callers learn about failures only from errorPath and the error
    	// file.
    	return true;
    }

    /**
     * 下载Hot Folder作业，并将作业文件压缩成ZIP文件
     * 
     * @param jobInfo 将被存档的作业信息描述对象
     * @param zipOs 用于Zip的输出流
     * @param hasPdfRes 是否包含PDF资源（Pages和Surfaces目录）
     * @return 存档是否成功
     * @throws IOException 存档时的IO异常
     */
	public static boolean downloadJob(JobInfo jobInfo, MyZipOutputStream zipOs, boolean hasPdfRes) throws IOException {
		// The ID is used in every server request for this job.
		int jobID = jobInfo.getJobID();
		boolean ret = false;
		// 获取作业的数据文件描述名称，获取失败则存档失败。
		String aspx = "/elecroc/archive/archive2.aspx?act=getJobResFileName" + "&jobID=" + jobID;
		String resFileName = "";
		List<String> res = HttpUtil.getHttpResponseData(aspx);
		// Only the first response line is taken as the resource file name; a null response ends
		// the archive with false before anything is written.
		if (res != null) {
			resFileName = res.get(0);
		} else {
			return ret;
		}
		// The folder name comes from CalculateUtil.formatHexJobID plus a trailing "/", and is used
		// both as the ZIP folder and as the sub-path under /jobs/ on the server.
		String jobDir = CalculateUtil.formatHexJobID(jobID) + "/";
		// 取得作业目录下的子目录与文件相对路径
		aspx = "/elecroc/archive/archive2.aspx?act=listJobDir" + "&jobID=" + jobID;
		// Each listed path has backslashes turned into '/' and a leading "//" followed by three
		// components removed. Example: "\\a\b\c\d\e.pdf" becomes "//a/b/c/d/e.pdf" and then
		// "d/e.pdf".
		ICommand cmd = new ICommand() {
            public String execute(String str) {
                return str.replaceAll("\\\\", "/").replaceAll("^//[^/]+/[^/]+/[^/]+/(.*)$", "$1");
            }
        };
		List<String> subFiles = HttpUtil.getHttpResponseData(aspx, cmd);
		// An empty or null listing counts as success and nothing is written, not even
		// ArchiveInfo.xml.
		if (subFiles == null || subFiles.size() == 0){
			return true;
		} else {
			List<String> filterFiles = new ArrayList<String> ();
			// 如果不包含PDF资源，就不将资源中的Pages和Surfaces文件夹添加进去。
			if(!hasPdfRes){
				// Entries containing '/' are dropped when their path, with trailing slashes
				// trimmed, ends with Pages or Surfaces, e.g. "Pages/"; names without '/' are
				// always kept.
				for(String sub: subFiles){
					if(sub.indexOf("/") != -1){
						String dir = StringUtils.trimRight(sub, '/');
						if(!dir.endsWith("Pages") && !dir.endsWith("Surfaces")){
							filterFiles.add(sub);
						}
					}else{
						filterFiles.add(sub);
					}
				}
				subFiles = filterFiles;
			}
		}
		// The info XML goes in before the files, so it is the first entry of the job archive.
		writeJobArcAdditionalInfo(jobInfo, zipOs, resFileName);
		// Files are fetched from the /jobs/ virtual folder under the job folder name.
		ret = zipDir("/jobs/", jobDir, subFiles, zipOs);
		// 下载完后，删除服务器端的作业目录下的数据文件描述文件
		aspx = "/elecroc/archive/archive2.aspx?act=deleteJobResFile" + "&jobID=" + jobID + "&resFileName=" + resFileName;
		HttpUtil.getHttpRequest(aspx);
		return ret;
	}

	/**
	 * 将一个HTTP虚拟目录中的文件压缩，写入ZIP流。
	 * 子目录的相对路径用于ZIP文件中的文件路径说明
	 * 
	 * @param httpDir HTTP根虚拟目录的访问路径（相对路径，含起始斜杠）
	 * @param subDir 子目录的相对路径（含结束斜杠）
	 * @param subFiles 子文件列表（相对于httpDir + subDir的路径；如果是子目录本身，则以斜杠结尾）
	 * @param zipOs ZIP存储到的对象流
	 * @return 是否成功
	 * @throws IOException
	 */
	private static boolean zipDir(String httpDir, String subDir, List<String> subFiles, MyZipOutputStream zipOs) throws IOException {
		// 下载过程可以被中断
		if (zipOs.isCanceled()) {
			// A cancel before any work returns false before even the folder entry is opened.
			return false;
		}
		// A folder entry for subDir is opened first when it is non-empty; resource archives pass
		// "" so their entries sit at the ZIP root.
		if(subDir != null && !subDir.equals("")){
			zipOs.putNextEntry(new ZipEntry(subDir));
		}
		String server = param.getHostName();
		// 先组成目标文件路径，再组成zipEntry和HTTP文件路径
		byte[] buffer = new byte[BUFFER_SIZE];
		// One buffer is reused for every file of the listing.
		for (String item : subFiles) {	
			// 确定文件相对位置
			int slashIndex = item.lastIndexOf("/");
			//过滤mac产生的.ds_store文件
			if(item.substring(slashIndex+1).equalsIgnoreCase(".DS_Store")){
				continue;
			}
			// Cancel is checked once per item and again inside the copy loop of zipFileByHttp.
			if (zipOs.isCanceled()) {
				return false;
			}
			// Items ending in "/" become directory entries under subDir.
			if (item.endsWith("/")) {
				zipOs.putNextEntry(new ZipEntry(subDir + item));
			} else {
				String name = item;
				String timeStr = null;
				// A name whose '@' sits exactly 20 characters from the end carries a 19-character
				// time suffix: "a.pdf@" followed by 19 characters splits into name "a.pdf" and the
				// time text, which DateUtil.parseDateCn turns into the entry's modification time.
				// index > 0 keeps a leading '@' from being taken.
				int index = item.lastIndexOf("@");
				if (index > 0 && index == item.length() - 20) {
					name = item.substring(0, index);
					timeStr = item.substring(index + 1);
				}
				// 只接受有效的文件
				if (!acceptFile(name)) {
					continue;
				}
				// The entry name uses the name with the time suffix removed, so the suffix never
				// appears inside the archive.
				ZipEntry ze = new ZipEntry(subDir + name);
				if (timeStr != null && !timeStr.equals("")) {
					Date time = DateUtil.parseDateCn(timeStr);
					ze.setTime(time.getTime());
				}
				zipOs.putNextEntry(ze);
				// 同机部署情况下优化,不再需要通过HTTP访问
				if(SystemUtil.isLocal()){
					// On a local deployment only "/" + name is passed, without httpDir and subDir;
					// zipFileByHttp maps that path onto a file under the server install directory.
					if(!zipFileByHttp(zipOs, server, "/" + name, buffer)){
					  return false;
					}
				}else{
				  // Remote files are fetched through the download URL that HttpUtil builds from
				  // the full virtual path.
				  if(!zipFileByHttp(zipOs, server, HttpUtil.buildDownloadURL(httpDir + subDir + name), buffer)){
				     return false;
				  }
				}
			}
			// closeEntry runs for directory entries and file entries alike.
			zipOs.closeEntry();
		}
		// True means every item was handled; false comes only from a cancel or a failed copy.
		return true;
	}

	/**
	 * Copies one file into the currently open ZIP entry, from the server over HTTP or, on a local
	 * deployment, straight from disk. Returns false when canceled before or during the copy; IO
	 * errors propagate after the input stream is closed.
	 */
	private static boolean zipFileByHttp(MyZipOutputStream zipOs, String server, String srcFilePath, byte[] buf) throws IOException {
	    if (zipOs.isCanceled()) {
            return false;
        }
		URL url = new URL("http", server, srcFilePath);
		BufferedInputStream bufIs = null;
		try {
			// 同机部署情况下直接读取本地文件
			if(SystemUtil.isLocal()){
				String urlString = url.toString();
				String http = "http://";
				urlString = url.toString().substring(url.toString().indexOf(http)+http.length());
				String path = urlString.substring(urlString.indexOf("/")+1);
						
			    // The comparisons use upper case, so folder names match in any case. Paths under
			    // the first group of folders map to install dir + "\" + decoded path; paths under
			    // the second group map to install dir + "\SERVER\" + decoded path; any other path
			    // is decoded and rebased only if it starts with the install dir without its drive
			    // part.
			    if(!(path.toUpperCase().startsWith("INKFILES") || 
						path.toUpperCase().startsWith("JOBS") ||
						path.toUpperCase().startsWith("JOBSALIAS") ||
						path.toUpperCase().startsWith("UPLOAD") ||
						path.toUpperCase().startsWith("WRNTFILES"))){
					if(path.toUpperCase().startsWith("GANGING") ||
							path.toUpperCase().startsWith("IMAGES") ||
							path.toUpperCase().startsWith("JT") ||
							path.toUpperCase().startsWith("JTP") ||
							path.toUpperCase().startsWith("MARKS") ||
							path.toUpperCase().startsWith("MARKTEMP") ||
							path.toUpperCase().startsWith("MENU") ||
							path.toUpperCase().startsWith("RESOURCES") ||
							path.toUpperCase().startsWith("SCANDATA") ||
							path.toUpperCase().startsWith("SYSDATA") ||
							path.toUpperCase().startsWith("TIFFPREVIEW") ||
							path.toUpperCase().startsWith("TIFFTEMP") ||
							path.toUpperCase().startsWith("UPDATE") ||
							path.toUpperCase().startsWith("XMLPARAM")){
						// The path is URL-decoded, '/' becomes '\', and doubled backslashes are
						// collapsed. Example with install dir "C:\Prog": "Marks/a%20b.mrk" becomes
						// "C:\Prog\SERVER\Marks\a b.mrk".
						path = SystemUtil.serverInstallDir() + "\\SERVER\\" + URLDecoder.decode(path,"UTF-8").replace("/", "\\");
						path = path.replace("\\\\", "\\");
					}else{
						// serverDir drops the drive part: "C:\Prog" gives "Prog", so a path
						// "Prog\x.pdf" is turned back into "C:\Prog\x.pdf"; String.replace swaps
						// every occurrence, not just the first.
						String serverDir = SystemUtil.serverInstallDir().substring(SystemUtil.serverInstallDir().indexOf("\\")+1);
						path = URLDecoder.decode(path,"UTF-8").replace("/", "\\");
						if(path.startsWith(serverDir)){
							path = path.replace(serverDir, SystemUtil.serverInstallDir());
						}
					}
				}else{
					// Same decoding for the first folder group, but without the SERVER segment,
					// e.g. "JOBS/00A1/a.pdf" becomes "C:\Prog\JOBS\00A1\a.pdf".
					path = SystemUtil.serverInstallDir() + "\\" + URLDecoder.decode(path,"UTF-8").replace("/", "\\");
					path = path.replace("\\\\", "\\");
				}
			    bufIs = new BufferedInputStream(new FileInputStream(path));
			}else{
				bufIs = new BufferedInputStream(url.openStream());
			}
			
			
			int len = 0;
			// The loop ends when read returns -1 at end of stream; the caller closes the ZIP
			// entry.
			while ((len = bufIs.read(buf)) > 0) {
			    if (zipOs.isCanceled()) {
                    return false;
                }
				zipOs.write(buf, 0, len);
			}
			return true;
		} finally {
			IOStreamUtil.close(bufIs);
		}
	}
	
	/**
	 * 如果文件被过滤掉了，返回False，否则就返回True。
	 * 
	 * @param filePathName 文件全路径名
	 * @return
	 */
	private static boolean acceptFile(String filePathName) {
		// A null or empty name is rejected before any pattern is tested.
		if (filePathName == null || "".equals(filePathName)) return false;
		// Lower-casing first makes both filter lists case-insensitive, so ".BAK" and "TMP/" match
		// as well.
		String name = filePathName.toLowerCase();
		for (String f : PREFIX_FILTERS) {
			if (name.startsWith(f)) return false;
		}
		for (String f : POSTFIX_FILTERS) {
			if (name.endsWith(f)) return false;
		}
		return true;
	}
	
	/**
	 * 获取某种引用资源列表的Action，通过调用该Action可以获得指定资源的目录下的所有文件（包括子目录中的）列表。
	 * @param refType
	 * @return
	 */
	private static String parseRefArchiveAction(RefResourceType refType) {
		// RefResourceType values without a case here, such as ICC, Jtp_Template and
		// Impose_template, get "", leaving the list request with an empty action; a null type
		// throws NullPointerException from the switch.
		switch(refType){
		case CustomMark:
			return "listCustomMark";
		case Preflight_Profile:
			return "listPreflyProfile";
		case Trap_Profile:
			return "listTrapProfile";
		case Proof_ColorCorrection:
			return "listProofColorCorrection";
		case Proof_ToneCurve:
			return "listProofToneCurve";
		case Proof_SpotTable:
			return "listProofSpotTable";
		case Output_Curve:
			return "listCurve";
		case Output_SpotTable:
			return "listSpots";
		case Output_SpotRule:
			return "listSpotRule";
		case GANGING:
			return "listGanging";
		case TRAPINK:
			return "listinkfile";
		case INKSAVEFILE:
			return "listInkSave";
		case TICKET_TEMPLATE:
			return "listTicket";
		case Digital_ToneCurve:
			return "listDigitalToneCurve";
		case Digital_CMF:
			return "listDigitalCMF";
		case Ref_All:
			return "listResDir";
		}
		return "";
	}
	
	/**
	 * Builds a CustomSpotTable document with one Spot per response line; each line is split on ':'
	 * and fields 1 to 7 fill SpotName, OutputType, ReplaceBy, C, M, Y and K. Lines whose field 1
	 * equals "hidden" are skipped. A null response or any error, such as a line with fewer than
	 * eight fields, returns null.
	 */
	private static Document spotTableToXml(String spotTableName) {
		String aspx = "/elecroc/SpecialColor.aspx?act=getSpotColorList"
					+ "&catalog=" + Coder.encodeUTF8(spotTableName);
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (null == strList) {
			return null;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();
			Element root = doc.createElement("CustomSpotTable");
			doc.appendChild(root);
			String[] attNames = { "SpotName", "OutputType", "ReplaceBy",
					"C", "M", "Y", "K" };
			for (String item : strList) {
				String[] sa = item.split(":");
				if (sa[1].equals("hidden")) {
					continue;
				}
				Element e = doc.createElement("Spot");
				for (int i = 0; i < attNames.length; i++) {
					e.setAttribute(attNames[i], sa[i + 1]);
				}
				root.appendChild(e);
			}
			return doc;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 存档（网点存档）指定的资源文件表
	 * 
	 * @param zipOs ZIP输出流
	 * @param refInfo 资源对象
	 * @return
	 */
	public static boolean archiveSpotTable(MyZipOutputStream zipOs, Info refInfo, String arcFilePath, MyCounter counter) {
		RefResourceType refType = (RefResourceType)refInfo.getValue(0);
		boolean b = downloadSpotTable(zipOs, refInfo, counter);
		if(b){
			recordArchiveInfo(arcFilePath, ArchivesType.RESOURCE, refType);
        }
		return b;
	}
	
	/**
	 * @param zipOs
	 * @param refInfo
	 * @param counter
	 * @return
	 */
	public static boolean downloadSpotTable(MyZipOutputStream zipOs, Info refInfo, MyCounter counter) {
		// Writes an ArchiveInfo.xml describing the resource, then one "<table>.spot" XML entry per
		// table listed by the server, setting counter to the number of tables written so far. A
		// null listing is thrown as RuntimeException and, like any other exception, is printed and
		// turned into false.
		try{
			String aspx = "/elecroc/specialcolor.aspx?act=getCustomTable";
			List<String> strList = HttpUtil.getHttpResponseData(aspx);
			if (null == strList) {
				throw new RuntimeException("获取专色表信息失败！");
			}
			// 添加资源说明XML文件（Start）
			Document doc = DocumentBuilderFactory.newInstance()
							.newDocumentBuilder().newDocument();
			Element root = doc.createElement("ArchiveInfo");
			doc.appendChild(root);
			Element refElement = doc.createElement("RefInfo");
			RefResourceType refType = (RefResourceType)refInfo.getValue(0);
			refElement.setAttribute("RefType", refType.toSavedString()); // 设为保存文件的格式字符串
			// Size is stored as the negated integer of Info value 1, so a value "3" is written as
			// "-3"; a value with a fraction such as "3.5" fails parseInt and the method returns
			// false.
			int spotTableCount = -Integer.parseInt(refInfo.getValue(1).toString());
			refElement.setAttribute("Size", String.valueOf(spotTableCount));
			refElement.setAttribute("Description", (String) refInfo.getValue(2));
			root.appendChild(refElement);
			zipOs.putNextEntry(new ZipEntry(ArchiveDataManager.ADDITIONAL_XML));
			XMLUtil.saveXMLDocument(doc, zipOs,"UTF-8");
			zipOs.closeEntry();
			// 添加资源说明XML文件（End）

			// 为每一个专色表生成XML文件并存档
			int n = 0;
			for (String str : strList) {
				if (zipOs.isCanceled()) {
					return false;
				}
				// The table name is the first ':' field of the listing line, and it names both the
				// detail request and the ZIP entry.
				String[] sa = str.split(":");
				Document doc2 = spotTableToXml(sa[0]);
				zipOs.putNextEntry(new ZipEntry(sa[0] + ".spot"));
				XMLUtil.saveXMLDocument(doc2, zipOs,"UTF-8");
				zipOs.closeEntry();
				
				n++;
				counter.setCount(n);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * @param zipOss 与资源一一对应的ZIP输出流
	 * @param refInfos 要存档的资源信息列表
	 * @param arcFilePath 存档目录
	 * @param errorPath 存档失败的文件路径列表
	 * @return
	 * @throws IOException
	 */
	public static boolean archiveRefResource(List<MyZipOutputStream> zipOss, List<Info> refInfos, String arcFilePath,List<String> errorPath)throws IOException {
		String tempPath = arcFilePath;
		for(int i = 0;i<refInfos.size();i++){
			boolean b = false;
			Info ref = refInfos.get(i);
			// Dispatches by type: ICC, impose templates and ganging go through downRefFile, job
			// templates through downloadJtpParamTpl, all other types through downloadRefResource;
			// zipOss and refInfos are paired by index.
			RefResourceType refType = (RefResourceType)ref.getValue(0);
			if(refType == RefResourceType.ICC){
				b = downRefFile(zipOss.get(i), refInfos.get(i), RefResourceType.ICC);
			}else if(refType == RefResourceType.Jtp_Template){
				b = downloadJtpParamTpl(zipOss.get(i), refInfos.get(i));
			}else if(refType == RefResourceType.Impose_template){
				b = downRefFile(zipOss.get(i), refInfos.get(i), RefResourceType.Impose_template);
			}else if(refType == RefResourceType.GANGING){
				b = downRefFile(zipOss.get(i), refInfos.get(i), RefResourceType.GANGING);
            }else{
    			b = downloadRefResource(zipOss.get(i), refInfos.get(i));
    		}
    		if(b){
    			// On success the recorded path is the archive folder plus the type's string form
    			// plus ".arc2"; errorPath is not touched in this method.
    			if(SystemParam.getInstance().isMacOS()){
    				arcFilePath = tempPath + "/" + refType + RES_ARCHIVE_POSTFIX;
    			}else{
    				arcFilePath = tempPath + "\\" + refType + RES_ARCHIVE_POSTFIX;
    			}
				recordArchiveInfo(arcFilePath, ArchivesType.RESOURCE, refType);
    		}
		}
		// Always returns true; only successful downloads are recorded in the index.
		return true;
	}
	
	/**
	 * Lists one resource type's files through the action from parseRefArchiveAction and normalizes
	 * each line: backslashes become '/', then CustomMark drops two components after "//" and other
	 * types drop three. Example: "//h/s/Resources/Curve/a.crv" becomes "Curve/a.crv"; for marks
	 * "//h/s/Marks/a.mrk" becomes "Marks/a.mrk".
	 */
	public static List<String> getResReourceHttpPath(final RefResourceType refType){
		String aspx = "/elecroc/archive/ReferenceArchive.aspx?act=" + parseRefArchiveAction(refType);
		ICommand cmd = new ICommand() {
            public String execute(String str) {
                str = str.replaceAll("\\\\", "/");
                if(refType == RefResourceType.CustomMark){
            		String regx = "^//[^/]+/[^/]+/(.*)$";
            		str = str.replaceAll(regx, "$1");
            	}else{
            		String regx = "^//[^/]+/[^/]+/[^/]+/(.*)$";
            		str = str.replaceAll(regx, "$1");
            	}
                return str;
            }
        };
        return HttpUtil.getHttpResponseData(aspx, cmd);
	}
	
	/**
	 * 存档指定类型的资源。
	 * 
	 * @param zipOs
	 * @param refInfo
	 * @return
	 */
	public static boolean downloadRefResource(MyZipOutputStream zipOs, Info refInfo) throws IOException {
		boolean ret = false;
		if (zipOs.isCanceled()) {
			return false;
		}
		RefResourceType refType = (RefResourceType)refInfo.getValue(0);
		String httpDir = "";
		// Picks the HTTP base folder: "/" for custom marks, "/ganging/", "/jt/", and "/Resources/"
		// for all other types; the listing paths are relative to it.
		switch(refType){
		case CustomMark:
			httpDir = "/";
			break;
		case GANGING:
			httpDir = "/ganging/";
			break;
		case TICKET_TEMPLATE:
			httpDir = "/jt/";
			break;
		default:
			httpDir = "/Resources/";
		}
		String subDir = "";
		List<String> subFiles = getResReourceHttpPath(refType);
		// For ink-save files, each listed file triggers an editfilename request in add mode; after
		// any successful request the listing is fetched again and replaces subFiles while the loop
		// is still running over it.
		if(refType.equals(RefResourceType.INKSAVEFILE)){
			for(int n = 0;n < subFiles.size();n++){
				String file = subFiles.get(n);
				if(!file.endsWith("/")){
					String asp = "/elecroc/archive/ReferenceArchive.aspx?act=editfilename&mode=add&file="+Coder.encodeUTF8(file);
					boolean bl = HttpUtil.getHttpRequest(asp);
					if(bl){
						subFiles = getResReourceHttpPath(refType);
					}
				}
			}
		}
		// The info XML is written before the listing is checked, so an empty listing still
		// produces an archive holding only ArchiveInfo.xml and returns true.
		writeRefArcAdditionalInfo(refInfo, zipOs);
		if( null == subFiles || subFiles.size() == 0){
			ret = true;
		}else{
			ret = zipDir(httpDir, subDir, subFiles, zipOs);
			// After a successful zip, every ink-save file gets the matching editfilename request
			// in del mode, the reverse of the add step above.
			if(ret == true && refType.equals(RefResourceType.INKSAVEFILE)){
				for(int n = 0;n < subFiles.size();n++){
					String file = subFiles.get(n);
					if(!file.endsWith("/")){
						String asp = "/elecroc/archive/ReferenceArchive.aspx?act=editfilename&mode=del&file="+Coder.encodeUTF8(file);
						HttpUtil.getHttpRequest(asp);
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * 生成资源附加信息文件，并写入ZIP文件流。
	 * 
	 * @param refInfo 包含资源信息的对象
	 * @param zipOs 用于写文件的ZIP流
	 */
	private static void writeRefArcAdditionalInfo(Info refInfo, MyZipOutputStream zipOs) {
	    // When the stream is already canceled nothing is written and the caller is not told.
	    if (zipOs.isCanceled()) {
            return;
        }
		try {
			Document doc = DocumentBuilderFactory.newInstance()
								.newDocumentBuilder().newDocument();
			Element root = doc.createElement("ArchiveInfo");
			addArchiveHeadInfo(root);
			doc.appendChild(root);
			Element refElement = doc.createElement("RefInfo");
			RefResourceType refType = (RefResourceType)refInfo.getValue(0);
			refElement.setAttribute("RefType", refType.toSavedString()); // 设为保存文件的格式字符串
			// Value 1 must be a BigDecimal, as parseRefResInfo creates it; any other type throws
			// ClassCastException, which is printed by the catch below and leaves no info entry.
			refElement.setAttribute("Size", ((BigDecimal) refInfo.getValue(1)).toString());
			refElement.setAttribute("Description", (String) refInfo.getValue(2));
			
			// For color corrections, output curves and job templates the server's resource-to-JTP
			// links are stored as OldJtp elements. Example line "5|Proof|3|srv|a:b" gives JtpID 5,
			// JtpName Proof, JtpType 3, JtpServer srv and two Resource children, a and b.
			if(refType == RefResourceType.Proof_ColorCorrection
					|| refType == RefResourceType.Output_Curve
					|| refType == RefResourceType.Jtp_Template){
				//通过服务器将资源与JT的对应关系返回
				String aspx = null;
				if(refType == RefResourceType.Jtp_Template){
					aspx = "/elecroc/Archive/TemplateArchive.aspx?act=getTemplateJtpInfo";
                }else{
                	aspx = "/elecroc/archive/ReferenceArchive.aspx?act=getRefResJtpInfo&refType="+ refType.toSavedString();
                }
				List<String> strList = HttpUtil.getHttpResponseData(aspx);
				//将资源与JT的对应关系记录
				for (String str : strList) {
					Element oldJtp = doc.createElement("OldJtp");
					String[] sa = str.split("\\|");
					//JtpID、JtpName、JtpType、JtpServer、ResourceName
					oldJtp.setAttribute("JtpID", sa[0]);
					// Lines must have at least four '|' fields; the fifth, holding the
					// ':'-separated resource names, is optional.
					oldJtp.setAttribute("JtpName", sa[1]);
					oldJtp.setAttribute("JtpType", sa[2]);
					oldJtp.setAttribute("JtpServer", sa[3]);
					if(sa.length > 4){
						String[] resNames = sa[4].split(":");
						for(String resName : resNames){
							Element res = doc.createElement("Resource");
							res.setAttribute("ResourceName", resName);
							oldJtp.appendChild(res);
						}
					}
					refElement.appendChild(oldJtp);
				}
			}
			
			//存储资源文件的路径
			if(refType != RefResourceType.Jtp_Template){
				// All types except job templates also record their server file paths from
				// getResFilePath as ResFile elements.
				List<String> imposeTplPaths = getResFilePath(refType);
					for(String tplPath : imposeTplPaths){
						Element imposeTplEle = doc.createElement("ResFile");  
						imposeTplEle.setAttribute("ResPath", tplPath);
						refElement.appendChild(imposeTplEle); 
					}
			}
			root.appendChild(refElement);
			// The JTP list is appended after RefInfo, so restoring code finds both under the
			// ArchiveInfo root.
			root.appendChild(createJtpInfoElement(doc));
			// A cancel after the document is built skips writing; a cancel during writing leaves
			// the entry open.
			if (zipOs.isCanceled()) {
                return;
            }
			zipOs.putNextEntry(new ZipEntry(ArchiveDataManager.ADDITIONAL_XML));
			XMLUtil.saveXMLDocument(doc, zipOs,"UTF-8");
			if(!zipOs.isCanceled()){
				zipOs.closeEntry();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 存档指定作业的Tiff文件（如果有），存档后存入XML记录。
	 * 
	 * @param jobID 要存档的作业ID
	 * @param localPath 本地Tiff存档目录
	 * @param counter 用于记录进度的计数器
	 * @param notifyObj 用于通知外部对象已经有事件发生
	 * @return
	 */
	public static boolean archiveTiff(int jobID, String localPath,
			MyCounter counter, ICancelable notifyObj) throws IOException,
			SAXException, ParserConfigurationException {
		boolean ret = ArchiveDataManager.downloadTiffs(jobID,localPath,counter,notifyObj);
		// Only a successful download is recorded, and the recorded path is the local folder, not a
		// file.
		if (ret) {
			ArchiveDataManager.recordArchiveInfo(localPath, ArchivesType.TIFF, null);
		}
		return ret;
	}

	/**
	 * 下载Tiff文件到本地目录
	 * 
	 * @param jobID 作业编号
	 * @param localPath 本地保存目录路径
	 * @param counter 计数器
	 * @param notifyObj 通知器（用于用户中止时处理）
	 * @return 是否成功
	 */
	public static boolean downloadTiffs(int jobID, String localPath,
			MyCounter counter, ICancelable notifyObj) throws IOException,
			SAXException, ParserConfigurationException {
        // The server returns Windows paths of the job's TIFF files, one per line.
        String aspx = "/elecroc/archive/TiffArchive.aspx?act=findDotRes" + "&jobID=" + jobID;
        List<String> tiffPathList = HttpUtil.getHttpResponseData(aspx);
        String tiffDirName = null;
        try{
        	for (String tiffPath : tiffPathList) {
        		// The folder name is taken once, from the first path: "D:\out\jobA\p1.tif" gives
        		// "D:\out\jobA" and then "jobA"; it names the server temp folder for every later
        		// file too.
        		if (tiffDirName == null) {
        			String tiffDir = tiffPath.substring(0, tiffPath.lastIndexOf("\\"));
        			tiffDirName = tiffDir.substring(tiffDir.lastIndexOf("\\") + 1); // 获取tiff文件所在文件夹的名称
        		}
                // Each file is first copied on the server into its temp area and then downloaded
                // from /tifftemp/; a failed server copy throws and is handled by the catch below.
                aspx = "/elecroc/archive/TiffArchive.aspx?act=copyTiffToServer"
                   + "&tiffPath=" + Coder.encodeUTF8(tiffPath)
                   + "&tiffDirName=" + Coder.encodeUTF8(tiffDirName);
                if(!HttpUtil.getHttpRequest(aspx)) {
                    throw new RuntimeException("Server copy tiff failed!");
                }
                String tiffName = FileUtil.getWinFileName(tiffPath);
                
                if(!ArchiveDataManager.downloadTiffFile(tiffDirName,tiffName,localPath,notifyObj)){
                	return false;
                }
                
                // The counter accumulates bytes: the current count plus the size of the downloaded
                // file as found on disk.
                long tiffSize = new File(localPath + File.separator + tiffName).length();
                long t = counter.getCount() + tiffSize;
                // In a Chinese locale, names ending in "emp" also have a "_Pre.jpg" preview
                // downloaded; if that download fails the loop continues and the counter is not
                // updated for this file.
                if(param.isChineseLocale() && tiffName.endsWith("emp")) {
                	String jpgFile = StringUtils.trimPostfix(tiffName) + "_Pre.jpg";
                	if(!ArchiveDataManager.downloadTiffFile(tiffDirName, jpgFile, localPath, notifyObj)  ){
                    	continue;
                    }
                	long jpgSize = new File(localPath + File.separator + jpgFile).length();
                	t += jpgSize;
                }
                counter.setCount(t);
                
            }
        	return true;
        }catch(Exception e){e.printStackTrace();
        }finally{
        	if(tiffDirName != null){                                                               
        		aspx = "/elecroc/archive/TiffArchive.aspx?act=removeTempTiff&tiffDirName=" + Coder.encodeUTF8(tiffDirName);
                if (!HttpUtil.getHttpRequest(aspx)) {
                	System.out.println(tiffDirName);
                }
        	}
        }
        
        return false;
	}
	
    /**
     * Downloads one file from /tifftemp/<folder>/<name> into localPath, overwriting any file of
     * the same name. Returns false on cancel or on any error, which is printed; both streams are
     * closed in the finally block.
     */
    private static boolean downloadTiffFile(String tiffDirName, String tiffName, String localPath,ICancelable notifyObj) throws IOException {
    	BufferedInputStream bufIs = null;
        BufferedOutputStream bufOs = null;
        try{
        	if (notifyObj.isCanceled()) {
                return false;
            }
        	URL url = new URL("http", param.getHostName(), "/tifftemp/" + Coder.encode4DownloadFile(tiffDirName+"/"+tiffName));
            // A 64 * 1024 = 65536 byte buffer, larger than the ZIP copy buffer.
            byte[] buf = new byte[64*1024];
            bufIs = new BufferedInputStream(url.openStream());
            bufOs = new BufferedOutputStream(new FileOutputStream(localPath + File.separator + tiffName));
            int len = 0;
            while ((len = bufIs.read(buf)) > 0) {
                if (notifyObj.isCanceled()) {
                    return false;
                }
                bufOs.write(buf, 0, len);
            }
            return true;
        }catch (Exception e){
        	e.printStackTrace();
        	return false;
        }finally {
            IOStreamUtil.close(new Closeable[]{bufIs, bufOs});
        }
    }
	
	/**
	 * Each response line is split on ':' into an integer ID and two strings passed to
	 * ScreenNodeInfo in that order; a null response gives an empty list.
	 */
	public static ArrayList<ScreenNodeInfo> getScreenNodeInfo(int jobID, String jobName) {
	    String aspx = "/elecroc/archive/TiffArchive.aspx?act=getScreenNodes"
                + "&jobID=" + jobID
                + "&jobName=" + Coder.encodeUTF8(jobName);
	    List<String> strList = HttpUtil.getHttpResponseData(aspx);
	    if (null == strList) {
	        return new ArrayList<ScreenNodeInfo>();
	    }
		ArrayList<ScreenNodeInfo> scnNodeList = new ArrayList<ScreenNodeInfo>(strList.size());
		for (String str : strList) {
            String[] sa = str.split(":");
		    ScreenNodeInfo scnNode = new ScreenNodeInfo(
		                    Integer.parseInt(sa[0]), sa[1], sa[2]);
		    scnNodeList.add(scnNode);
        }
		return scnNodeList;
	}
	
    /**
     * Reads OrigNode elements from the folder's ArchiveInfo.xml as (NodeID, Alias) pairs; a
     * missing file or no such elements gives an empty list, and a non-numeric NodeID throws.
     */
    public static ArrayList<ScreenNodeInfo> getOldScreenNodeList(String tiffDir) throws Exception {
        File xmlFile = new File(tiffDir + File.separator + ArchiveDataManager.ADDITIONAL_XML);
        if(!xmlFile.exists()){
            return new ArrayList<ScreenNodeInfo>(0);
        }else{
              FileInputStream is = new FileInputStream(xmlFile);
        	  Document tiffInfoDoc;
        	  try {
        		  tiffInfoDoc = XMLUtil.loadXMLDocument(is, "UTF-8");
        	  } finally {
        		  IOStreamUtil.close(is);
        	  }
        	  Element root = tiffInfoDoc.getDocumentElement();
        	  Element[] origNodes = XMLUtil.selectElementList(root, "//OrigNode");
        	  if(origNodes == null || origNodes.length == 0){
        		  return new ArrayList<ScreenNodeInfo>(0);
        	  }else{
        		  ArrayList<ScreenNodeInfo> origScnNodeList = new ArrayList<ScreenNodeInfo>(origNodes.length);
        		  for (Element e : origNodes) {
        			  String nodeName = e.getAttribute("Alias");
        			  int nodeID = Integer.parseInt(e.getAttribute("NodeID"));
        			  ScreenNodeInfo node = new ScreenNodeInfo(nodeID, nodeName);
        			  origScnNodeList.add(node);
        		  }
        		  return origScnNodeList;
        	  }
        }
	}
	
	/**
	 * True when the first response line parses to a number above zero; a null response throws
	 * RuntimeException.
	 */
	public static boolean isJobContainsScreenNode(int jobID) {
	    String aspx = "/elecroc/archive/TiffArchive.aspx?act=containsScreenNode"
                + "&jobID=" + jobID;
	    List<String> strList = HttpUtil.getHttpResponseData(aspx);
	    if (null == strList) {
	        throw new RuntimeException("Server Error！");
	    }
	    return Integer.parseInt(strList.get(0)) > 0 ? true : false;
	}
	
	/**
	 * 根据服务器返回的资源信息（字符串），构造资源信息对象（Info）
	 * 示例:xxx:1024(xxx为资源名称,1024为资源文件大小)
	 * @param str 要解析的http内容字符串行
	 * @return 资源信息对象
	 */
	public static Info parseRefResInfo(String str){
		String[] sa = str.split(":");
		// Only lines with 2, 3, 5, 7, 8 or 9 ':' fields are accepted; other lines give null, and
		// field 1 must parse as a number for the size.
		if (sa.length != 3 && sa.length != 2 && sa.length != 5 && sa.length != 7&& sa.length != 8&& sa.length != 9) {
			return null;
        }
		String refName = sa[0];
		RefResourceType refType = null;
		String otherInfo = null;
		BigDecimal size = new BigDecimal(sa[1]);
		// Names are compared in lower case, so "Marks" and "MARKS" both select CustomMark.
		if (refName.toLowerCase().equals("marks")) {
			refType = RefResourceType.CustomMark;
			otherInfo = param.getString("Archive.wizard.customMark", " customized marks")
						+ "(" + sa[2] + ")";
		} else if (refName.toLowerCase().equals("preflight")) {
			refType = RefResourceType.Preflight_Profile;
			otherInfo = param.getString("Archive.wizard.preflightProfile", " preflight profiles")
						+ "(" + sa[2] + ")";
		} else if (refName.toLowerCase().equals("spottable")) {
			refType = RefResourceType.Output_SpotTable;
			otherInfo = param.getResourceString("Archive.wizard.spotTable")
						+ "(" + sa[2] + ")";
		} else if (refName.toLowerCase().equals("colorcorrection")) {
			refType = RefResourceType.Proof_ColorCorrection;
			otherInfo = param.getString("Archive.wizard.correction", " calibration solutions")
						+ "(" + sa[2] + ")";
		} else if (refName.toLowerCase().equals("proof_tonecurve")) {
			refType = RefResourceType.Proof_ToneCurve;
			otherInfo = param.getString("Archive.wizard.proofTuneCurve", " color tune curves")
						+ "(" + sa[2] + ")";
		} else if (refName.toLowerCase().equals("curve")) {
			// Field 2 holds three comma-separated key=value pairs whose values fill the
			// calibration, tune and press counts in that order. Example "curve:2048:a=1,b=2,c=3"
			// gives " calibration curves(1), color tune curves(2), press curves(3)" with the
			// default texts.
			refType = RefResourceType.Output_Curve;
			String[] array = sa[2].split(",");
			otherInfo = param.getString("Archive.wizard.calibration", " calibration curves")
					+ "(" + array[0].split("=")[1] + ")" + ","
					+ param.getString("Archive.wizard.tune", " color tune curves")
					+ "(" + array[1].split("=")[1] + ")" + ","
					+ param.getString("Archive.wizard.dotGain", " press curves")
					+ "(" + array[2].split("=")[1] + ")";
		} else if (refName.toLowerCase().equals("proof_spottable")) {
			refType = RefResourceType.Proof_SpotTable;
			otherInfo = param.getString("Archive.wizard.proofSpotTable", " proof spot color tables")
						+ "(" + sa[2] + ")";
		} else if (refName.toLowerCase().equals("spotrule")){ 
			refType = RefResourceType.Output_SpotRule;
			otherInfo = param.getString("Archive.wizard.spotRuleFile", " spot color rules")
						+ "(" + sa[2] + ")";
		} else if(refName.toLowerCase().equals(RefResourceType.Jtp_Template.toSavedString())){
			refType = RefResourceType.Jtp_Template;
			otherInfo = param.getString("Archive.wizard.jtptemplate", " jtp templates")
						+ "("+ sa[2]+ ")";
		}else if(refName.toLowerCase().equals(RefResourceType.Impose_template.toSavedString())){
			refType = RefResourceType.Impose_template;
			otherInfo = param.getString("Archive.wizard.imposetemplate", " impose templates")
						+ "("+ sa[2]+ ")";
		}else if(refName.toLowerCase().equals(RefResourceType.ICC.toSavedString())){
			refType = RefResourceType.ICC;
			otherInfo = param.getString("Archive.wizard.icc", " icc")
						+ "("+ sa[2]+ ")";
		}else if(refName.toLowerCase().equals(RefResourceType.GANGING.toSavedString())){
			// Ganging needs nine fields: seven counts in fields 2 to 8 are labeled in order and
			// joined with ", ", e.g. "plate(1), paper(2), ..." with the labels taken from the
			// resource strings.
			refType = RefResourceType.GANGING;
			String[] names = new String[]{
					param.getResourceString("word.plate"),
					param.getResourceString("word.paper"),
					param.getResourceString("word.customsizes"),
					param.getResourceString("word.smartmarks"),
					param.getResourceString("Archive.wizard.Gangingtemplate"),
					param.getResourceString("framework.managerToolTab.preps"),
                    param.getResourceString("word.imposetplxs")
			};
			StringBuffer infoBuffer = new StringBuffer();
			for(int i = 0; i < names.length; i++){
				infoBuffer.append(names[i])
					.append("(")
					.append(sa[i+2])
					.append(")");
				if(i < names.length-1){
					infoBuffer.append(", ");
				}
			}
			otherInfo = infoBuffer.toString();
		}else if(refName.toLowerCase().equals(RefResourceType.TRAPINK.toSavedString())){
			refType = RefResourceType.TRAPINK;
			otherInfo =  param.getResourceString("Archive.wizard.trap")
						+ "(" + sa[2] + ")";
		}else if(refName.toLowerCase().equals(RefResourceType.TICKET_TEMPLATE.toSavedString())){
			refType = RefResourceType.TICKET_TEMPLATE;
			otherInfo =  param.getResourceString("Archive.wizard.ticket")
				 	+ "(" + sa[2] + ")";
		}else if(refName.toLowerCase().equals(RefResourceType.INKSAVEFILE.toSavedString())){
			refType = RefResourceType.INKSAVEFILE;
			otherInfo =  param.getResourceString("Archive.wizard.ecoink")
				 	+ "(" + sa[2] + ")";
		}else if(refName.toLowerCase().equals(RefResourceType.Digital_ToneCurve.toSavedString())){
			// Here the first pair fills the tune count and the second the calibration count, the
			// reverse of the curve branch above.
			refType = RefResourceType.Digital_ToneCurve;
			String[] array = sa[2].split(",");
			otherInfo = param.getString("Archive.wizard.calibration", " calibration curves")
					+ "(" + array[1].split("=")[1] + ")" + ","
					+ param.getString("Archive.wizard.tune", " color tune curves")
					+ "(" + array[0].split("=")[1] + ")";
		}else if(refName.toLowerCase().equals(RefResourceType.Digital_CMF.toSavedString())){
			refType = RefResourceType.Digital_CMF;
			otherInfo = param.getResourceString("Archive.wizard.digitalCMF")
											+ "(" + sa[2] + ")";
		}

		// A name that matches no branch still yields an Info, with a null type and null
		// description but the parsed size.
		return new Info(new Object[] { refType, size, otherInfo });
	}
	
	/**
	 * 创建一个作业，并返回服务器返回的该作业编号。
	 * 
	 * @param name 作业名
	 * @param desp 描述
	 * @param no 作业单号
	 * @param customer 客户名
	 * @param time 计划完成时间
	 * @return 成功则返回作业编号（>0），失败则返回-1
	 */
	@Deprecated
    private static int saveJobInfoOld(String name, String desp, String no,
                                    String customer, String time) {
        // Builds a create-job query string; the job number is sent both as jobbillno and as
        // contractno.
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("/elecroc/job.aspx");
        strBuf.append("?act=create");
        strBuf.append("&jobname=").append(Coder.encodeUTF8(name));
        strBuf.append("&username=").append(Coder.encodeUTF8(param.getCurrentUser()));
        strBuf.append("&userid=").append(param.getCurrentUserID());
        strBuf.append("&comment=").append(Coder.encodeUTF8(desp));
        strBuf.append("&jobbillno=").append(Coder.encodeUTF8(no));
        strBuf.append("&contractno=").append(Coder.encodeUTF8(no));
        strBuf.append("&customname=").append(Coder.encodeUTF8(customer));
        strBuf.append("&planfinishtime=").append(Coder.encodeUTF8(time));
      
        try {
            List<String> strList = HttpUtil.getHttpResponseData(strBuf.toString());
            if (null == strList) {
                return -1;
            }
            // The ID is read from the first line starting with "JobID="; a null response, no such
            // line or any exception returns -1.
            for (String str : strList) {
                if (str.startsWith("JobID=")) {
                    String[] sa = str.split("=");
                    return Integer.parseInt(sa[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
	
	/**
	 * 创建一个作业，并返回服务器返回的该作业编号。
	 * 
	 * @param name 作业名
	 * @param desp 描述
	 * @param no 作业单号
	 * @param customer 客户名
	 * @param time 创建时间
	 * @return 成功则返回作业编号（>0），失败则返回-1
	 */
    public static final int saveJobInfo(String name, String desp, String no,
                                        String customer, String time){
    	// Sends the job fields as an INI section JobInfo in the request body rather than in the
    	// query string.
    	INIFileAccessor dataIni = new INIFileAccessor();
    	dataIni.add("JobInfo", "JobName", name);
    	dataIni.add("JobInfo", "Creator",param.getCurrentUser());
    	dataIni.add("JobInfo", "CreateTime", time);
    	dataIni.add("JobInfo", "JobBillNo", no);
    	dataIni.add("JobInfo", "Comment", desp);
    	dataIni.add("JobInfo", "CustomName", customer);
    	dataIni.add("JobInfo", "UserID", param.getCurrentUserID());
	    
    	try {
			URL url = param.getURL("/elecroc/job.aspx?act=create");
	        AccessURL au = new AccessURL();
	        byte[] buffer = AccessURL.getBytes(dataIni.dumpObject());
	        String info = au.writeUrl(url.toString(), buffer, buffer.length);
	
	        // A non-zero access result prints the code and server text and returns -1; otherwise
	        // the returned JobInfo section is read into a BaseJob for its ID.
	        int r = au.getAccessResult();
	        if (r != 0) {
	            System.err.println(r);
	            System.err.println(info);
	            return -1;
	        }
	        INIFileAccessor iniFile = new INIFileAccessor();
	        iniFile.reload(new StringReader(info));
	        BaseJob job = new BaseJob(iniFile.getSection("JobInfo"));
	        return job.getJobID();
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return -1;
		}
    }
	
    /**
     * 获得指定类型的JTP及其关联的版本JTP。key为JTP类型, value为相关JTP列表。
     * @param jtpTypes JTP类型列表
     * @return
     */
    public static Map<Integer, List<JTPObject>> getSiblingJtpMap(int... jtpTypes) {
        // Joins the types with ',' and drops the leading comma: (3, 9) gives "3,9"; calling with
        // no types makes substring(1) throw StringIndexOutOfBoundsException.
        StringBuilder sb = new StringBuilder();
        for (int typeValue : jtpTypes) {
            sb.append("," + typeValue);
        }
        String aspx = "/elecroc/archive/Archive2.aspx?act=getSiblingJtpInfo" 
                    + "&jtpTypes=" + sb.substring(1);
        try {
            INIFileAccessor iniFile = new INIFileAccessor(param.getURL(aspx));
            // Info.JtpType lists the returned type IDs separated by ',', or "0" when there are
            // none; each type then has a section JtpType<id> with JtpCount and entries Jtp0 to
            // Jtp(JtpCount-1).
            String infoStr = iniFile.getSection("Info").get("JtpType");
            if (infoStr.trim().equals("0")) {
                return new HashMap<Integer, List<JTPObject>>(0);
            }
            Map<Integer, List<JTPObject>> siblingJtpMap = new HashMap<Integer, List<JTPObject>>();
            String[] sa = infoStr.split(",");
            for (String strTypeID : sa) {
                Integer intTypeID = Integer.valueOf(strTypeID);
                LinkedHashMap<String, String> table = iniFile.getSection(
                                "JtpType" + strTypeID);
                int count = Integer.parseInt(table.get("JtpCount"));
                for (int j = 0; j < count; j++) {
                    String jtpStr = table.get("Jtp" + j);
                    // Each entry needs six '|' fields in the order id, name, type, type2, server,
                    // version, the same layout as getJtpInfo.
                    String[] jtpInfo = jtpStr.split("\\|");
                    JTPObject jtpObj = new JTPObject();
                    jtpObj.setId(Integer.parseInt(jtpInfo[0]));
                    jtpObj.setName(jtpInfo[1]);
                    jtpObj.setType(Integer.parseInt(jtpInfo[2]));
                    jtpObj.setType2(Integer.parseInt(jtpInfo[3]));
                    jtpObj.setJtpServer(jtpInfo[4]);
                    jtpObj.setJtpVersion(jtpInfo[5]);
                    // JTPs are grouped by the requested type ID from Info, not by the type field
                    // inside each entry.
                    if(siblingJtpMap.get(intTypeID) == null){
                        List<JTPObject> jtpList = new ArrayList<JTPObject>();
                        jtpList.add(jtpObj);
                        siblingJtpMap.put(intTypeID, jtpList);
                    }else{
                        siblingJtpMap.get(intTypeID).add(jtpObj);
                    }
                    
                }
            }
            return siblingJtpMap;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return new HashMap<Integer, List<JTPObject>>(0);
    }

    /**
     * 获得指定类型的JTP。key为JTP类型, value为相关JTP列表。
     * @param jtpTypes JTP类型列表
     * @return JTP类型到JTP列表的映射
     */
    public static Map<Integer, List<JTPObject>> getAllJtpMap(int... jtpTypes) {
        // Same request and parsing as getSiblingJtpMap, differing only in the action name sent to
        // the server.
        StringBuilder sb = new StringBuilder();
        for (int typeValue : jtpTypes) {
            sb.append("," + typeValue);
        }
        String aspx = "/elecroc/archive/Archive2.aspx?act=getAllJtpInfo" 
                    + "&jtpTypes=" + sb.substring(1);
        try {
            INIFileAccessor iniFile = new INIFileAccessor(param.getURL(aspx));
            String infoStr = iniFile.getSection("Info").get("JtpType");
            if (infoStr.trim().equals("0")) {
                return new HashMap<Integer, List<JTPObject>>(0);
            }
            Map<Integer, List<JTPObject>> siblingJtpMap = new HashMap<Integer, List<JTPObject>>();
            String[] sa = infoStr.split(",");
            for (String strTypeID : sa) {
                Integer intTypeID = Integer.valueOf(strTypeID);
                LinkedHashMap<String, String> table = iniFile.getSection(
                                "JtpType" + strTypeID);
                int count = Integer.parseInt(table.get("JtpCount"));
                for (int j = 0; j < count; j++) {
                    String jtpStr = table.get("Jtp" + j);
                    String[] jtpInfo = jtpStr.split("\\|");
                    JTPObject jtpObj = new JTPObject();
                    jtpObj.setId(Integer.parseInt(jtpInfo[0]));
                    jtpObj.setName(jtpInfo[1]);
                    jtpObj.setType(Integer.parseInt(jtpInfo[2]));
                    jtpObj.setType2(Integer.parseInt(jtpInfo[3]));
                    jtpObj.setJtpServer(jtpInfo[4]);
                    jtpObj.setJtpVersion(jtpInfo[5]);
                    if(siblingJtpMap.get(intTypeID) == null){
                        List<JTPObject> jtpList = new ArrayList<JTPObject>();
                        jtpList.add(jtpObj);
                        siblingJtpMap.put(intTypeID, jtpList);
                    }else{
                        siblingJtpMap.get(intTypeID).add(jtpObj);
                    }
                    
                }
            }
            return siblingJtpMap;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return new HashMap<Integer, List<JTPObject>>(0);
    }
	
	/**
	 * 存档作业模板JTP参数
	 * 
	 * @param zipOs zip压缩包
	 * @param refInfo 资源信息
	 * @return
	 */
	public static boolean archiveTemplate(MyZipOutputStream zipOs, Info refInfo,String localPath) {
		// Returns true even when the download fails; only a success is recorded in the index.
		if(downloadJtpParamTpl(zipOs, refInfo)){
			recordArchiveInfo(localPath, ArchivesType.RESOURCE, RefResourceType.Jtp_Template);
		}
		return true;
	}
	
	/**
	 * 下载JTP专有参数模板
	 * 
	 * @param zipOs 用于写文件的zip输出流
	 * @return
	 */
	public static boolean downloadJtpParamTpl(MyZipOutputStream zipOs, Info refInfo) {
		// Each line is "name:folder;tpl1;tpl2..."; the folder is reduced to its last '\' component
		// and every template other than default and initial is fetched from
		// /jtp/<folder>/<tpl>.xml. Example on a local Windows deployment:
		// "Proof:C:\srv\jtp\12;A;default" gives folder "12" and entry "Proof\A.xml".
		String aspx = "/elecroc/archive/TemplateArchive.aspx?act=getTemplatePath";
		List<String> jtpPaths = HttpUtil.getHttpResponseData(aspx);
		
        //资源补充文件ArchiveInfo.xml的生成
		writeRefArcAdditionalInfo(refInfo, zipOs);
		
		for (String path : jtpPaths) {
			// 确定文件相对位置
			int slashIndex = path.lastIndexOf("/");
			//过滤mac产生的.ds_store文件
			if(path.substring(slashIndex+1).equalsIgnoreCase(".DS_Store")){
				continue;
			}
			
			String[] pathInfo = path.split(":");
			// 同机部署时路径中含盘符，需重新拼接
			if(SystemUtil.isLocal()){
				// The drive letter of a local path was split off by the ':' split, so fields 1 and
				// 2 are rejoined into one path.
				if (pathInfo.length < 2) {
					continue;
				}
				String s = pathInfo[1];
				pathInfo[1] = s + ":" + pathInfo[2];
			}else{
				if (pathInfo.length < 1) {
					continue;
				}				
			}
			
			String[] pathTpls = pathInfo[1].split(";");
			// Lines without at least one template name after the folder are skipped.
			if (pathTpls.length < 2) {
				continue;
			}
			//取最后一级目录名
			pathTpls[0] = pathTpls[0].substring(pathTpls[0].lastIndexOf("\\") + 1);
			// Template names start at index 1; index 0 is the folder.
			for (int i = 1; i < pathTpls.length; i++) {
				if(pathTpls[i].equals("default") || pathTpls[i].equals("initial")) continue;
				String aspx2 = "/jtp/" 
						+ Coder.encodeUTF8(pathTpls[0]) 
						+ "/" + Coder.encodeUTF8(pathTpls[i]) + ".xml";
				// Jtp参数Template文件在zip压缩包中的路径
				String entryName = pathInfo[0] + File.separator + pathTpls[i] + ".xml";
				// addZipEntry returns false only on cancel, so a failed download of one template
				// does not stop the others.
				if (!addZipEntry(aspx2, zipOs, entryName)) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * 存档阵列模板
	 * @param zipOs
	 * @param refInfo
	 * @return
	 */
	public static boolean archiveImposeTemplate(MyZipOutputStream zipOs, Info refInfo,String localPath) {
		// Returns true whatever the download result; only a success is recorded in the index.
		if(downRefFile(zipOs, refInfo, RefResourceType.Impose_template)){
			recordArchiveInfo(localPath, ArchivesType.RESOURCE, RefResourceType.Impose_template);
		}
		return true;
	}
	
	/**
	 * 下载指定类型的资源文件并写入zip输出流
	 * 
	 * @param zipOs 用于写文件的zip输出流
	 * @return
	 */
	public static boolean downRefFile(MyZipOutputStream zipOs, Info refInfo, RefResourceType refType) {
		//资源补充文件ArchiveInfo.xml的生成
		writeRefArcAdditionalInfo(refInfo, zipOs);
		
		// The switch below chooses, per type, the listing request, the marker that splits each
		// absolute path and the URL prefix; any other type leaves aspx null and returns false
		// after ArchiveInfo.xml has already been written.
		String aspx = null;
		String spitLocal = null;
		String aspxPrefix = "";
		switch(refType){
		case ICC:
			aspx = "/elecroc/archive/ReferenceArchive.aspx?act=listIcc";
			spitLocal = "\\icc\\";
			aspxPrefix = "/Resources/profile";
			break;
		case GANGING:
			aspx = "/elecroc/archive/ReferenceArchive.aspx?act=listGanging";
			spitLocal = "\\ganging\\";
			break;
		case Impose_template:
			aspx = "/elecroc/archive/TemplateArchive.aspx?act=getImposeTplPath"
				   + "&currentUser=" + param.getCurrentUser();
			spitLocal = "\\Upload\\";
			break;
	    default:
			break;
		}
		if(aspx == null){
			return false;
		}
		List<String> ResPaths = HttpUtil.getHttpResponseData(aspx);
		for (String tplPath : ResPaths) {
			// 确定文件相对位置
			int slashIndex = tplPath.lastIndexOf("/");
			//过滤mac产生的.ds_store文件
			if(tplPath.substring(slashIndex+1).equalsIgnoreCase(".DS_Store")){
				continue;
			}
			String relativePath = tplPath.substring(tplPath.indexOf(spitLocal) + spitLocal.length());
			// 跳过目录和icc\inksave下的文件
			if(relativePath.endsWith("\\") || tplPath.indexOf("\\icc\\inksave") != -1){
				// Folder entries and anything under "\icc\inksave" are skipped.
				continue;
			}
			StringBuilder aspxBuilder = new StringBuilder(aspxPrefix);
			// The marker without its surrounding backslashes names the URL folder: "\icc\" gives
			// "icc", so ICC files are fetched under "/Resources/profile/icc".
			aspxBuilder.append("/" + spitLocal.substring(1, spitLocal.length() - 1)); // 格式为/Upload、/ganging、/icc

			// Each path component is URL-encoded separately; a component ending in ".ink" is not
			// appended and marks the whole file as not archived.
			String[] strTmp = relativePath.split("\\\\");
			boolean isValidBack = true;
			for(String str : strTmp){
				aspxBuilder.append("/");
				if(str.endsWith(".ink")){
					isValidBack = false;	// 不存档.ink文件
					}else{
					aspxBuilder.append(Coder.encodeUTF8(str));
				}
			}
			// A failed addZipEntry ends the loop only on cancel; download errors inside it are
			// printed and the loop goes on.
			if (isValidBack && !addZipEntry(aspxBuilder.toString(), zipOs, relativePath)) {
				return false;
			}
			
		}
		return true;
	}
	
	/**
	 * Opens an entry named entryName and copies the URL content from the host on port 80 into it.
	 * IO errors are printed and still return true so the caller carries on with the next file;
	 * false means only a cancel.
	 */
	private static boolean addZipEntry(String aspx, MyZipOutputStream zipOs,
			String entryName) {
		BufferedInputStream bufIs = null;
		try{
			if (zipOs.isCanceled()) {
				return false;
			}
			URL url = new URL("http", param.getHostName(), 80, aspx);
			byte[] buf = new byte[BUFFER_SIZE];
			bufIs = new BufferedInputStream(url.openStream());
			int len = 0;
			zipOs.putNextEntry(new ZipEntry(entryName));
			while ((len = bufIs.read(buf)) > 0) {
			    if (zipOs.isCanceled()) {
                    return false;
                }
				zipOs.write(buf, 0, len);
			}
			zipOs.closeEntry();
			return true;
		}catch (IOException e) {
			e.printStackTrace();
		}finally {
			IOStreamUtil.close(bufIs);
		}
		return true; // 继续进行下一个文件的传输
	}

    /**
     * Restores a job from an archive: directory entries are skipped, each file is extracted into
     * temp, uploaded in chunks with its relative path, version and modification time, and the temp
     * copy is deleted. The loop stops at the first failed upload, and a cancel returns false at
     * once.
     */
    public static boolean uploadJob(MyZipInputStream zipIs, int newJobID, String versionNum) throws Exception {
        String aspx = "/elecroc/archive/Archive2.aspx?act=uploadJob" + "&jobID=" + newJobID;
        ZipEntry entry = null;
        byte[] buf = new byte[BUFFER_SIZE];
        boolean ret = true;
        // 1.遍历压缩包中全部文件
        // 2.读取文件并解压上传
        while ((entry = zipIs.getNextEntry()) != null) {
            if (zipIs.isCanceled()) {
                return false;
            }
            if (entry.isDirectory()) {
                continue;
            }
            // The first path component is dropped: "00A1/Pages/p.pdf" becomes "Pages/p.pdf", which
            // is the path sent to the server.
            String relativeFilePath = entry.getName().substring(entry.getName().indexOf('/') + 1);
            File tempFile = null;
            // On a local deployment the temp path is derived from the relative path with
            // install-dir parts removed. Example with install dir "C:\Prog": "C:/Prog/x/y" becomes
            // "Prog\x\y", then "..\temp\Prog\x\y", then "..\temp\x\y" once "\Prog" is removed.
            if (SystemUtil.isLocal()) {
            	String filePath = relativeFilePath.replace("/", "\\");
            	if(filePath.startsWith(SystemUtil.serverInstallDir())){
            		int index = filePath.indexOf("\\");
            		if (index!=-1){
            			filePath = filePath.substring(index+1);
            		}
            	}
            	filePath = "..\\temp\\" + filePath;
            	String setupFolder = SystemUtil.serverInstallDir().substring(SystemUtil.serverInstallDir().indexOf("\\"));
            	filePath = filePath.replace(setupFolder, "");
				tempFile = new File(filePath);
            } else {
            	tempFile = new File("../temp/" + entry.getName());
            }
            // The check runs before extract, so an entry such as "../../x" that resolves outside
            // ../temp is refused with an IOException and nothing is written.
            checkInTempDir(tempFile);
            extract(zipIs, tempFile, buf);
            //4.5版本存档中，为JTP类型9的节点补全Resource的SurfaceName
            if (versionNum.equals("4.5") && relativeFilePath.endsWith("Skeleton.xml")){
            	// For archives of version 4.5, Skeleton.xml is patched in the temp file before
            	// upload, so the server receives the changed copy.
            	InputStream is = new FileInputStream(tempFile);
            	try{
            		Document doc = XMLUtil.loadXMLDocument(is, "UTF-8");
            		Element[] jtpRefEles = XMLUtil.selectElementList(doc, "//Node/JtpRef");
            		for(Element ele : jtpRefEles){
            			ele.toString();
            			String jtpType = ele.getAttribute("JtpType");
            			//ApplicationConst.JTPTYPE_FLEXO
            			if(jtpType.equals(String.valueOf(9))){
            				Node node = ele.getParentNode();
            				Element[] resourceEles = XMLUtil.selectElementList(node, ".//ResOut/Resource");
            				for(Element resEle : resourceEles){
            					String surfaceName = resEle.getAttribute("SurfaceName").trim();
            					if(surfaceName == null || surfaceName.length() == 0){
            						String resID = resEle.getAttribute("ResID");
            						if(resID != null){
            							// SurfaceName gets the text after the first ':' of ResID:
            							// "R1:Front" gives "Front"; without a ':' indexOf returns
            							// -1 and the whole ResID is used.
            							surfaceName = resID.substring(resID.indexOf(":")+1);
            							resEle.setAttribute("SurfaceName",surfaceName);
            						}
            					}
            				}
            			}
            		}
            		XMLUtil.saveXml(doc, tempFile);
            	}finally{
            		is.close();
            	}
            }
            // The entry's modification time is sent along with the upload, formatted through
            // DateUtil.
            String aspxURL = aspx + "&path=" + Coder.encodeUTF8(relativeFilePath) + "&versionNum=" + versionNum
                    + "&lastModifyTime="
                    + Coder.encodeUTF8(DateUtil.parseDateString(new Date(entry.getTime())));
            ret = HttpUtil.uploadChunkFile(aspxURL, tempFile, zipIs);
            tempFile.delete();
            if (!ret) {
                break;
            }
        }
        zipIs.closeEntry();
        return ret;
    }

    /**
     * Restores one resource type from an archive. Curves are imported through CurveManager with a
     * device ID and color mode taken from the entry path, job templates go through upLoadJtpTpl,
     * impose templates through upLoadImposeTpl, and all other types through importRes. The loop
     * stops at the first failed upload; a cancel returns false at once.
     */
    public static boolean uploadRefRes(RefResourceType refType, MyZipInputStream zipIs,
    									HashMap<Integer, Integer> jtpIdMap, boolean isOverride) throws IOException {
    	//上传过程可以被中断
    	if (zipIs.isCanceled()) {
            return false;
        }
        ZipEntry entry = null;
        byte[] buf = new byte[BUFFER_SIZE];
        String relativeFilePath = null;
        // 下面几个变量用于曲线补偿参数的表字段生成，生成后构造URL字符串直接从本地上传
        boolean isCC = false;	// 是否是修色文件
        int deviceID = 0;
        String colorMode = "";
        boolean isCurve = false;
        // Only color corrections and output curves need per-entry path parsing, tracked by these
        // flags.
        if (refType == RefResourceType.Proof_ColorCorrection) {
        	isCC = true;
        } else if (refType == RefResourceType.Output_Curve) {
        	isCurve = true;
        }
        
        // 阵列模板需获取服务器上用户名与Id的对应映射关系
        boolean isImposeTemplate = (refType == RefResourceType.Impose_template) ? true : false;
        Map<String, String> userNameIDMap = null;
        if(isImposeTemplate == true){
        	userNameIDMap = new HashMap<String, String>();
        	String aspxURL = "/elecroc/Archive/TemplateArchive.aspx?act=getUserNameIdMap";
        	List<String> userNameIdList = HttpUtil.getHttpResponseData(aspxURL);
        	if(userNameIdList.size() < 1){
        		return false;
        	}
        	for(String mapStr : userNameIdList){
        		String[] mapArray = mapStr.split("=");
        		userNameIDMap.put(mapArray[0].trim(), mapArray[1].trim());
        	}
        }
        
        // The server file list is fetched once here for the overwrite check of generic resources.
        List<String> resOnserver = getResFilePath(refType);
        boolean ret = true;
        //文件逐个解压，上传
        while ((entry = zipIs.getNextEntry()) != null) {
        	String entryName = entry.getName();
        	//上传过程可以被中断
	    	if (zipIs.isCanceled()) {
	            return false;
	        }
            if (entry.isDirectory()) {
                continue; // 目录在临时文件创建时自动生成
            }
            // Only .crv entries are imported. Three layouts are handled: paths starting with the
            // install dir, "Curve/Calibration/<oldJtpId>/<mode>/...", and
            // "<folder>/Tone|Press/<mode>/...".
            if (isCurve) {
            	if (!entryName.endsWith(".crv")) {
            		continue;
            	}
            	// 存档文件路径以服务器安装目录开头
            	if (entryName.startsWith(SystemUtil.serverInstallDir().replace("\\", "/"))){
            		// Calibration curves carry the old JTP ID in their path; in this install-dir
            		// layout an unmapped ID ends the whole restore with false, while the relative
            		// layout below only skips the entry.
            		if(entryName.startsWith(SystemUtil.serverInstallDir().replace("\\", "/") + "/SERVER/Resources/Curve/Calibration/")){
            			int p1 = (SystemUtil.serverInstallDir().replace("\\", "/") + "/SERVER/Resources/Curve/Calibration/").length();
            			String tempStr = entryName.substring(p1);
	            		int p2 = tempStr.indexOf('/');
	            		int oldJtpId = Integer.parseInt(tempStr.substring(0, p2));
	            		// 如果JTP映射中无此id对应的新jtp，则中止上传。
	            		if (!jtpIdMap.containsKey(oldJtpId)) {
	            			return false;
	            		}
	            		deviceID = jtpIdMap.get(oldJtpId);
	            		colorMode = tempStr.split("/")[1];
            		}else{
	            		// After "/SERVER/Resources/" the path is split on '/': for
	            		// "Curve/Tone/CMYK/a.crv" field 1 "Tone" gives TONE_ID and field 2 gives
	            		// mode "CMYK"; any other field 1 gives PRESS_ID.
	            		int p1 = (SystemUtil.serverInstallDir().replace("\\", "/") + "/SERVER/Resources/").length();
	            		String tempStr = entryName.substring(p1);
	            		String[] sa = tempStr.split("/");
	            		deviceID = sa[1].equalsIgnoreCase("Tone") ? DeviceProperties.TONE_ID: DeviceProperties.PRESS_ID;
	            		colorMode = sa[2];
            		}
            	} else if (entryName.startsWith("Curve/Calibration/")) {
            		// Example: "Curve/Calibration/12/CMYK/a.crv" gives "12/CMYK/a.crv", old JTP 12
            		// and color mode "CMYK".
            		int p1 = "Curve/Calibration/".length();
            		// 取JTP编号时调用indexOf来取分隔符'/'
            		String tempStr = entryName.substring(p1);
            		int p2 = tempStr.indexOf('/');
            		int oldJtpId = Integer.parseInt(tempStr.substring(0, p2));
            		// 如果JTP映射中无此id对应的新jtp，则跳过此资源。
            		if (!jtpIdMap.containsKey(oldJtpId)) {
            			continue;
            		}
            		deviceID = jtpIdMap.get(oldJtpId);
            		colorMode = tempStr.split("/")[1];
            	} else {
            		// 分割Tone(Press)/Color，即取相应信息
            		String[] sa = entryName.split("/");
            		// Same Tone/Press rule as above, applied to the relative entry path.
            		deviceID = sa[1].equalsIgnoreCase("Tone") ? DeviceProperties.TONE_ID: DeviceProperties.PRESS_ID;
            		colorMode = sa[2];
            	}
            } else if (isCC) {
            	// 修色文件需要记录JTP的新旧映射关系
            	if (entryName.toLowerCase().startsWith("proof2/")) {
            		// The prefix test ignores case but the fixed length of
            		// "Proof2/ColorCorrection/" is used to cut. Example with old JTP 12 mapped to
            		// 40: "Proof2/ColorCorrection/12/x.icc" gives relative path "40/x.icc".
            		int p1 = "Proof2/ColorCorrection/".length();
            		// 取JTP编号时调用indexOf来取分隔符'/'
            		String tempStr = entryName.substring(p1);
            		int p2 = tempStr.indexOf('/');
            		int oldJtpId = Integer.parseInt(tempStr.substring(0, p2));
            		// 如果JTP映射中无此id对应的新jtp，则跳过此资源。
            		if (!jtpIdMap.containsKey(oldJtpId)) {
            			continue;
            		}
            		int newJtpId = jtpIdMap.get(oldJtpId);
            		relativeFilePath = newJtpId + tempStr.substring(p2);
                }
            } else {
            	// Other types drop the first path component, as uploadJob does.
            	relativeFilePath = entryName.substring(entryName.indexOf('/') + 1);
            }
            // Every temp file is placed under ../temp using the raw entry name and checked before
            // extraction.
            File tempFile = new File("../temp/" + entryName);
            checkInTempDir(tempFile);
            try {
            	//解压过程可以被中断
            	if (zipIs.isCanceled()) {
		            return false;
		        }
                extract(zipIs, tempFile, buf);
                String aspxURL;
                // The curve upload result is not assigned to ret, so a failed curve import does
                // not stop the loop.
                if(isCurve) {
                	String aspx = "/elecroc/CurveManager2.aspx?act=importCurve"
	                    + "&deviceID=" + deviceID
	                    + "&colorMode=" + colorMode
	                    + "&fileName=" + Coder.encodeUTF8(StringUtils.trimPostfix(tempFile.getName()));
                	HttpUtil.uploadSmallFile(aspx, tempFile);
                } else if(refType == RefResourceType.Jtp_Template) {
                	ret = upLoadJtpTpl(relativeFilePath, jtpIdMap, tempFile, zipIs, isOverride);
                } else if(isImposeTemplate == true){
                	ret = upLoadImposeTpl(relativeFilePath, tempFile, zipIs, entryName, userNameIDMap, isOverride); 
                } else{
	            	if (zipIs.isCanceled()) {
			         	ret = false;
		        	}
	            	
	            	boolean needUpload = true;
	            	// Without overwrite, a file is skipped when its temp path ends with any path
	            	// already on the server.
	            	if(isOverride == false){
		            	for(String tplPath : resOnserver){
		            		if(tempFile.getAbsolutePath().endsWith(tplPath)){
		            			needUpload = false;
		            		}
		            	}
	            	}
	            	
	            	if(needUpload){
	                	aspxURL = "/elecroc/archive/ReferenceArchive.aspx?act=importRes&refType=" 
	            	                  + refType.toSavedString()
	                	              + "&path=" + Coder.encodeUTF8(relativeFilePath);
						//上传服务器
		                ret = HttpUtil.uploadChunkFile(aspxURL, tempFile, zipIs);
	            	}
                }
            } finally {
                // The temp file is deleted and the entry closed in the finally block, even on the
                // early cancel return.
                tempFile.delete();
                zipIs.closeEntry();
            }
			if (!ret) {
			    break;
			}
        }

        return ret;
    }
    
    
    /**
     * relativeFilePath is "<oldJtpId>/<name>.<ext>" or uses '\'. Example: "12/Default.xml" gives
     * old ID 12 and template "Default"; an unmapped ID returns true without uploading.
     * uploadPolicy is sent as 1 for overwrite and 0 otherwise.
     */
    public static boolean upLoadJtpTpl(String relativeFilePath,
    		    Map<Integer, Integer> jtpIdMap, 
    		    File tempFile,
    		    MyZipInputStream zipIs,
    		    boolean isOverride) throws IOException {
    	//上传过程可以被中断
    	if (zipIs.isCanceled()) {
            return false;
        }
    	//确定JTP Id
    	int splitPostion = relativeFilePath.indexOf("/");
    	if(splitPostion == -1){
    		splitPostion = relativeFilePath.indexOf("\\");
    	}
    	String templateName = relativeFilePath.substring(splitPostion+1);
    	templateName = templateName.substring(0, templateName.indexOf('.'));
    	Integer oldID = new Integer(relativeFilePath.substring(0, splitPostion));
    	Integer newID = jtpIdMap.get(oldID);
    	if (newID == null) { // JTP被删除，其相关作业模板JTP参数被丢弃
    		return true;
    	}
    	String aspxURL = "/elecroc/Archive/TemplateArchive.aspx?act=resumeTemplate"
    		            + "&jtpID=" + newID
    		            + "&templateName=" + Coder.encodeUTF8(templateName)
    		            + "&uploadPolicy=";
    	if (isOverride) {
			aspxURL = aspxURL + "1";
		} else {
			aspxURL = aspxURL + "0";
		}
    	//上传过程可以被中断
    	if (zipIs.isCanceled()) {
            return false;
        }
    	return HttpUtil.uploadChunkFile(aspxURL, tempFile, zipIs);
    }
    
    /**
     * Uploads one impose template and then registers it for its owner. Without overwrite, a
     * template whose temp path ends with a path already on the server is skipped and counts as
     * success.
     */
    public static boolean upLoadImposeTpl(String relativeFilePath,
    		                              File tempFile,
    		                              MyZipInputStream zipIs,
    		                              String entryName,
    		                              Map<String, String> userNameIDMap,
    		                              boolean isOverride
    		                              ) throws IOException{
    	//上传过程可以被中断
    	if (zipIs.isCanceled()) {
            return false;
        }
    	
    	//考虑覆盖策略，先检测服务器端是否存在
    	if (!isOverride) {
    		List<String> resOnserver = getResFilePath(RefResourceType.Impose_template);
    		for(String tplPath : resOnserver){
	    		if(tempFile.getAbsolutePath().endsWith(tplPath)){
    				return true;
	    		}
	    	}
    	}
    	 
    	String aspxURL = "/elecroc/Archive/TemplateArchive.aspx?act=resumeImposeTpl&imposeTplName=" + Coder.encodeUTF8(relativeFilePath);
		//上传服务器
        if (!HttpUtil.uploadChunkFile(aspxURL, tempFile, zipIs)) {
        	return false;
        }
        //获取用户名
        String tplUserName = null;
        // The owner is the entry name up to the first File.separator, or the current user when
        // there is none; an owner unknown on the server is uploaded but not registered.
        if(entryName.indexOf(File.separator)!=-1){
        	tplUserName = entryName.substring(0, entryName.indexOf(File.separator));
        }else{
        	tplUserName = param.getCurrentUser();
        }
        
        String userId = userNameIDMap.get(tplUserName);
        if (userId == null) { // 服务器上无此用户，不注册模板
    		return true;
    	}
        //更新数据库
        StringBuilder sb = new StringBuilder("/elecroc/template.aspx?act=registtpl&parentdir=");
        if(SystemUtil.isLocal()){
        	sb.append(SystemUtil.serverInstallDir());
        }else{
        	sb.append("\\\\");
        	sb.append(param.getHostName());
        }
        sb.append("\\");
        sb.append("Upload");
        sb.append("\\");
        sb.append(Coder.encodeUTF8(entryName.substring(0, entryName.lastIndexOf("\\")+1)));
        sb.append("&userid=").append(userId).append("&filename=");
        sb.append(Coder.encodeUTF8(entryName.substring(entryName.lastIndexOf("\\")+1)));
        aspxURL = sb.toString();
        //上传过程可以被中断
    	if (zipIs.isCanceled()) {
            return false;
        }
    	return HttpUtil.getHttpRequest(aspxURL);
    }
    
    /**
     * Uploads each TIFF named by a Resource ResID from dirPath, plus its preview in a Chinese
     * locale, and asks the server to copy each file into the new screen node's output path.
     * Returns false on a failed upload or cancel; a failed server copy throws.
     */
    private static boolean uploadScreenNodeTiff(String jobName, String dirPath, Element[] tiffResList,
                                    int newJobID, ScreenNodeInfo newScnNode, MyCounter myCounter,
                                    ICancelable cancelNotifier) throws Exception {
        String uploadAspx = "/elecroc/archive/TiffArchive.aspx?act=uploadTiff" + "&fileName=";
        String newOutputPath = newScnNode.getOutputPath();
        
        // 兼容ID_Output.ini格式的存档
    	// 此类存档中tiff文件名前携带ID_
        boolean isBefore4_5 = false; // 标记为ID_Output.ini存档文件
        INIFileAccessor outputIni = null;
        for(File f : new File(dirPath).listFiles()){
        	// A file named three digits plus "_Output.ini" marks an archive whose TIFF names carry
        	// a leading "<id>_"; the first such file is read as GB2312 INI text.
        	if(f.getName().matches("\\d{3}_Output.ini")){
        		isBefore4_5 = true;
        		File outputIniFile = f;
        		Reader reader = null;
                try{
                    outputIni = new INIFileAccessor();
                    reader = new InputStreamReader(new FileInputStream(outputIniFile), "GB2312");
                    outputIni.reload(reader);
                }finally{
                    IOStreamUtil.close(reader);
                }
                break;
        	}
        }
        
        Element resElement;
        for (Element e : tiffResList) {
        	resElement = e;
        	// 获得TIFF文件名
        	String tifPath = resElement.getAttribute("ResID");
        	// Win下剪切文件名
            String tifName = FileUtil.getWinFileName(tifPath);
            // 打开文件
            File tifFile = new File(dirPath + File.separator + tifName);
            // 文件不存在，同存档时的判断
            if(!tifFile.exists()){
            	// Missing TIFFs are skipped, the same way missing files were left out when
            	// archiving.
            	continue;
            }
            
            // 中文环境下同时上传预览文件
            List<File> uploadFileList = new ArrayList<File>(2);
            uploadFileList.add(tifFile);
            
            // If the expected preview file is missing, the TIFF itself is skipped too.
            if(param.isChineseLocale() && tifName.endsWith("emp")) {
            	File jpgFile = new File(dirPath + File.separator + StringUtils.trimPostfix(tifName) + "_Pre.jpg");
            	if(!jpgFile.exists()) {
            		continue;
            	}
            	uploadFileList.add(jpgFile);
            }
            
            // 4.5之前版本需要将文件名前置的节点ID去掉
            long size = 0;
            String urlStr = null;
            for(File uploadFile : uploadFileList){
	            String fileName = uploadFile.getName();
	            // Example: "101_p1.tif" is uploaded as "p1.tif" for such older archives.
	            if (isBefore4_5) {
	                fileName = fileName.substring(fileName.indexOf("_") + 1);
	            }

	            // 上传
	            urlStr =  uploadAspx + Coder.encodeUTF8(fileName) + "&tifDirName=" + Coder.encodeUTF8(jobName);
	            if (!HttpUtil.uploadChunkFile(urlStr, uploadFile, cancelNotifier)) {
	                return false;
	            }
	
	            urlStr = "/elecroc/archive/TiffArchive.aspx?act=copyTiffToProcesser"
	                       + "&tiffName=" + Coder.encodeUTF8(fileName)
	                       + "&destPath=" + Coder.encodeUTF8(newOutputPath)
	                       + "&tifDirName=" + Coder.encodeUTF8(jobName);
	            
	            if (!HttpUtil.getHttpRequest(urlStr)) {
	                throw new RuntimeException("Server Copy Error！");
	            }
	
	            // 根据用户对话框状态退出该方法
	            if (cancelNotifier.isCanceled()) {
	                return false;
	            }
	            size += uploadFile.length();
            }
            // The counter advances by the bytes of every file uploaded for this TIFF, the preview
            // included.
            myCounter.setCount(myCounter.getCount() + size);
        }
        return true;
    }

    /**
     * Reads ArchiveInfo.xml from dirPath; each OrigNode whose NodeID maps to a new screen node has
     * its ResOut Resource files uploaded. A missing XML file returns false; an unmapped node or
     * one without resources is skipped.
     */
    public static boolean uploadTiff(String dirPath, int newJobID,
                            MyCounter myCounter, ICancelable cancelNotifier,
                            HashMap<Integer, ScreenNodeInfo> scnNodeMap) throws Exception {
        File xmlFile = new File(dirPath + File.separator + ArchiveDataManager.ADDITIONAL_XML);
        // 打开存放在扫件临时目录的XML文件
        if(!xmlFile.exists()){
            return false;
        }else{
              FileInputStream is = new FileInputStream(xmlFile);
              Document tiffInfoDoc;
              try {
                  tiffInfoDoc = XMLUtil.loadXMLDocument(is, "UTF-8");
              } finally {
                  IOStreamUtil.close(is);
              }
              Element root = tiffInfoDoc.getDocumentElement();
              Element[] origNodes = XMLUtil.selectElementList(root, "//OrigNode");
              
              
              String jobName = null;
              try{
              	for (Element oldNode : origNodes) {
              		int oldNodeID = Integer.parseInt(oldNode.getAttribute("NodeID"));
              		// 取旧节点ID映射到的新ScreenNode
              		ScreenNodeInfo newScnNode = scnNodeMap.get(oldNodeID);
              		
              		// 节点没有映射到新节点时跳过
              		if (newScnNode == null) {
              			continue;
              		}
              		Element[] tiffResList = XMLUtil.selectElementList(oldNode, "./ResOut//Resource");
              		// 从第一个资源路径中取tiff所在文件夹名称
              		if (jobName == null &&  tiffResList != null && tiffResList.length > 0) {
              			// The server temp folder name comes from the first resource found:
              			// "D:\out\jobA\p1.tif" gives "jobA", reused for all later nodes and
              			// removed in the finally block.
              			String ResID = tiffResList[0].getAttribute("ResID");
              			String tifPath = ResID.substring(0, ResID.lastIndexOf("\\"));
              			jobName = tifPath.substring(tifPath.lastIndexOf("\\") + 1);
              		}
              		if (tiffResList == null || tiffResList.length == 0) {
              			continue;
              		}
              		
              		if (!uploadScreenNodeTiff(jobName, dirPath, tiffResList, newJobID,
                                      newScnNode, myCounter, cancelNotifier)) {
              			return false;
              		}
              	}
              }finally{
              	if(jobName != null){                                                               
              		String aspx = "/elecroc/archive/TiffArchive.aspx?act=removeTempTiff&tiffDirName=" + Coder.encodeUTF8(jobName);
              		HttpUtil.getHttpRequest(aspx);
              	}
              }
              return true;
        }
    }

    @Deprecated
    static void uploadOutputIni(String dirPath, int oldNodeID, int newJobID, int newNodeID)
                    throws IOException {
        // Uploads "<oldNodeID>_Output.ini" under the name "<newNodeID>_Output.ini" when it exists;
        // otherwise nothing is sent.
        String iniName = oldNodeID + "_Output.ini";
        File iniFile = new File(dirPath + File.separator + iniName);
        if (iniFile.exists()) {
            String newIniName = newNodeID + "_Output.ini";
            String aspx = "/elecroc/archive/TiffArchive.aspx?act=uploadOutputIni"
                + "&jobID=" + newJobID
                + "&fileName=" + Coder.encodeUTF8(newIniName);
            HttpUtil.uploadSmallFile(aspx, iniFile);
        }
    }

    private static void checkInTempDir(File file) throws IOException {
        // The separator is appended before comparing, so a sibling such as "../tempX/a" is not
        // taken as lying inside "../temp".
        String base = new File("../temp").getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid entry path: " + file.getPath());
        }
    }

    public static void extract(MyZipInputStream zipIs, File tempFile, byte[] buf)
                    throws IOException {
        // Creates missing parent folders, then copies the current entry's bytes until read returns
        // 0 or less, overwriting any existing file.
        tempFile.getParentFile().mkdirs();
        BufferedOutputStream bufOs = new BufferedOutputStream(new FileOutputStream(tempFile));
        try {
            int len = 0;
            while ((len = zipIs.read(buf)) > 0) {
                bufOs.write(buf, 0, len);
            }
        } finally {
            bufOs.close();
        }
    }
    
    /**
     * Maps each JTP ID to the resource names in the ':'-separated fifth '|' field; several lines
     * with the same ID add to one list, and a line with fewer than five fields throws.
     */
    public static HashMap<Integer,ArrayList<String>> getJtpTpl(){
    	String aspx = "/elecroc/Archive/TemplateArchive.aspx?act=getTemplateJtpInfo";
        HashMap<Integer,ArrayList<String>> jtpResourceMap = new HashMap<Integer,ArrayList<String>>();
        for(String str : HttpUtil.getHttpResponseData(aspx)){
        	String[] jtpRes = str.split("\\|");
        	int jtpId = Integer.parseInt(jtpRes[0]);
        	ArrayList<String> resourceList = jtpResourceMap.get(jtpId);
        	//: 分割JTP中的ResourceList
        	String[] resNames = jtpRes[4].split(":");
        	if(resourceList == null){
        		resourceList = new ArrayList<String>();
        		jtpResourceMap.put(jtpId, resourceList);
            }
        	for(String resName : resNames){
        		resourceList.add(resName);
        	}
        }
        return jtpResourceMap;
    }
    /**
     * 获取资源在线路径列表
     * @param refType
     * @return
     */
    public static List<String> getResFilePath(RefResourceType refType){
    	String aspx = null;
		String splitPos = "";
		List<String> pathList = new ArrayList<String>();
		// Each type gets the marker that splits server paths into relative ones; Jtp_Template
		// returns an empty list without any request, and all unlisted types use "\Resources\".
		switch (refType) {
		// 自定义标记文件位于Elecroc目录下
		case CustomMark: 
			splitPos = "\\Elecroc\\";
			break;
    	case ICC:
			splitPos = "\\icc\\";
			break;
    	case GANGING:
			splitPos = "\\ganging\\";
			break;
    	case Jtp_Template:
    		// 存档JTP专有参数模板单独处理
    		return pathList;
    	case Impose_template:
    		splitPos = "\\Upload\\";
			break;
    	case TICKET_TEMPLATE:
    		splitPos = "\\jt\\";
			break;
    	case Digital_CMF:
    		splitPos = "\\CMF\\";
    		break;
    	default:splitPos = "\\Resources\\";
		}
		
		if(refType == RefResourceType.Impose_template){
			aspx = "/elecroc/archive/TemplateArchive.aspx?act=getImposeTplPath"
				   + "&currentUser=" + param.getCurrentUser();
		}else{
			aspx = "/elecroc/archive/ReferenceArchive.aspx?act=listResRelativePath&type=" +  refType.toSavedString();
		}
		// Folder entries ending in '\' are skipped. On a local deployment the full path is kept;
		// otherwise the text after the marker is used, e.g. "D:\srv\Resources\Curve\a.crv" gives
		// "Curve\a.crv".
		List<String> imposeTplPaths = HttpUtil.getHttpResponseData(aspx);
		for(String tplPath : imposeTplPaths){
			if(tplPath.endsWith("\\")){
				continue;
			}
			String path = "";
			if(SystemUtil.isLocal()){
			    path = tplPath;	
			}else{
				path = tplPath.substring(tplPath.indexOf(splitPos)	+ splitPos.length());	
			}
			pathList.add(path);
		}	
    	return pathList;
    }
    

	/**
	 * 存档票模板文件
	 * 
	 * @param zipOs zip压缩包
	 * @param refInfo 资源信息
	 * @return
	 */
	public static boolean archiveTicket(MyZipOutputStream zipOs, Info refInfo,String localPath) {
		// Download IOExceptions are printed and the method still returns true; only a success is
		// recorded in the index.
		boolean b = false;
		try {
			b = downloadRefResource(zipOs, refInfo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(b){
			recordArchiveInfo(localPath, ArchivesType.RESOURCE, RefResourceType.TICKET_TEMPLATE);
		}
		return true;
	}
	
	/**
	 * 存档加网文件
	 * 
	 * @param zipOs zip压缩包
	 * @param refInfo 资源信息
	 * @return
	 */
	public static boolean archiveGanging(MyZipOutputStream zipOs, Info refInfo,String localPath) {
		// Returns true whatever the download result; only a success is recorded.
		if(downRefFile(zipOs, refInfo, RefResourceType.GANGING)){
			recordArchiveInfo(localPath, ArchivesType.RESOURCE, RefResourceType.GANGING);
		}
		return true;
	}
	
	/**
	 * 存档ICC文件
	 * 
	 * @param zipOs zip压缩包
	 * @param refInfo 资源信息
	 * @return
	 */
	public static boolean archiveIcc(MyZipOutputStream zipOs, Info refInfo,String localPath){
	    // Same pattern for ICC profiles: always true, recorded only on success.
	    if(downRefFile(zipOs, refInfo, RefResourceType.ICC)){
			recordArchiveInfo(localPath, ArchivesType.RESOURCE, RefResourceType.ICC);
	    }
	    return true;
	}
	
	
    /**
     * 获取服务器返回的JTP信息列表。
     * 
     * @return 所有JTP信息
     */
    public static Vector<JTPObject> getJtpList() {
        Vector<JTPObject> jtpList = new Vector<JTPObject>();
        List<String> currentJtpInfoList = HttpUtil.getHttpResponseData("/elecroc/jt.aspx?act=jtplist");
        for (String line : currentJtpInfoList) {
            // StringTokenizer skips empty fields, so a line with a blank field has fewer than five
            // tokens and is dropped; the order is id, name, type, status, type2.
            StringTokenizer token = new StringTokenizer(line, "|");
            // id|name|type|status|type2
            if (token.countTokens() == 5) {
                JTPObject jo = new JTPObject();
                String id = token.nextToken();
                jo.setId(Integer.parseInt(id));
                jo.setName(token.nextToken());
                jo.setType(Integer.parseInt(token.nextToken()));
                jo.setStatus(Integer.parseInt(token.nextToken()));
                jo.setType2(Integer.parseInt(token.nextToken()));
                jtpList.add(jo);
            }
        }
        return jtpList;
    }

    /**
     * 按JTP类型对JTP列表分组。
     * 
     * @return Map<JtpType, List<JTPObject>>
     */
    public static Map<Integer, List<JTPObject>> getSiblingJtps(Vector<JTPObject> jtpList) {
        // Groups by each JTP's own type; within a group the list keeps the input order.
        Map<Integer, List<JTPObject>> siblingJtps = new HashMap<Integer, List<JTPObject>>();
        for (JTPObject jtp : jtpList) {
            int jtpType = jtp.getType();
            List<JTPObject> jtpGroup = siblingJtps.get(jtpType);
            if (jtpGroup == null) {
                jtpGroup = new ArrayList<JTPObject>();
                siblingJtps.put(jtpType, jtpGroup);
            }
            jtpGroup.add(jtp);
        }
        return siblingJtps;
    }
    
    public static boolean delRestoreRes(int jobID, int resType){
    	boolean b = false;
    	URLBufferedReader br = null;
    	try {
			String aspx = "/elecroc/BakMgr/Backup.aspx?act=delRestoreRes&jobID="+jobID+"&resType="+resType;
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			// True only when the first response line is exactly "0"; an IOException is printed and
			// gives false.
			String line = br.readLine();
			if(line.equals("0")){
				b = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return b;
		}finally{
            IOStreamUtil.close(br);
        }
		return b;
    }

    /**
     * Each constant carries the integer ID it is given, read through getId.
     */
    enum resType{
    	PDFS(2),
    	PDFM(4),
    	DOTPAGE(12),;
    	
    	
    	private int idOnServer;
    	
    	resType(int id) {
			idOnServer = id;
		}

    	public int getId() {
    		return idOnServer;
    	}
    }
}
