/*
 * Restores a local archive, either a job's TIFF data or a reference resource, by uploading it to
 * the server, and reports its progress. The constructors pick the input stream, cancel flag and
 * counter by archive type, then initArchiveInfo reads ArchiveInfo.xml (the zip's first entry, or a
 * file inside the TIFF directory) for the total size, client version, old Jtp list and resource
 * paths. executeCommond first builds jtpIdMap from old to current Jtp IDs for some resource types,
 * through a dialog where needed, then hands the stream, map and version to the upload and closes
 * the stream. Callers poll getCount against getTotalSize for progress. For TIFF,
 * reassignScreenNodeID must run before executeCommond so that newJobID and scnNodeMap are set.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.common.io.IMyInputStream;
import com.galvovex.elecroc.common.io.MyInputStream;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.archive2.uploadRes.UploadResource;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.manager.ListenerableProcess;
import com.galvovex.elecroc.model.spot.MyCounter;
import com.galvovex.elecroc.model.spot.MySpotDataManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;

import javax.swing.JFrame;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CountingInputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Works as a ListenerableProcess with a Boolean result: executeCommond returns whether the restore
 * succeeded, and added listeners receive ProcessInfo messages such as the Jtp mapping failure.
 */
public class ResumeCommond implements ListenerableProcess<Boolean>{

	protected SystemParam param = SystemParam.getInstance();
	
	protected JFrame owner;
	
	protected String filePath;
	
	private ArchivesType arcType;
	
	protected IMyInputStream inputStream;
	
	/**
	 * Total for progress: the file length for .arc files, the directory size for TIFF, otherwise
	 * the Size attribute with 10000000 used when it is empty or "0"; -1 when reading the archive
	 * info throws.
	 */
	private BigDecimal fileSize;
	
	/**
	 * Jtps recorded in the archive; stays null for JOB and TIFF archives and for resource types
	 * that carry no Jtp list, and reassignRefResJtpID skips its type check when it is null.
	 */
	private ArrayList<JTPObject> oldJtpList;
	
	private List<ProcessListener> processListener = new Vector<ProcessListener>();

	protected boolean isSkip = false;
	/**
	 * Target job, set by reassignScreenNodeID and sent with the TIFF upload and the server
	 * requests below; 0 until set.
	 */
	protected int newJobID;
	/**
	 * ClientVersion attribute of the root ArchiveInfo element; it selects the JTPMap and is passed
	 * on to the resource upload.
	 */
	protected String versionNum = null;
	private RefResourceType refType;

	protected MyCounter myCounter;
	/**
	 * Old Jtp ID to new Jtp ID; cleared at the start of each reassignRefResJtpID, then filled by
	 * uniqJtpIdMap and multiJtpIdMap.
	 */
	private HashMap<Integer,Integer> jtpIdMap = new HashMap<Integer,Integer>();
	
	private Document tiffInfoDoc;
	private ArrayList<ScreenNodeInfo> origScnNodeList;
	/**
	 * Replaced by the dialog's map in reassignScreenNodeID and passed to uploadTiff.
	 */
	protected HashMap<Integer,ScreenNodeInfo> scnNodeMap = new HashMap<Integer,ScreenNodeInfo>();
    protected ICancelable cancelNotifier;
    
	private List<JTPObject> newJtpList;
	private HashMap<Integer,ArrayList<String>> oldJtpRes;
	/**
	 * ResPath of every ResFile element, filled only for resource archives.
	 */
	private ArrayList<String> oldRes;

	Element archiveInfo;
	

	
	/**
	 * 创建文印或归档时的恢复命令
	 * @param filePath 需要恢复的文件的本地路径
	 * @param owner 
	 * @param arcType
	 * @throws FileNotFoundException
	 */
	public ResumeCommond(String filePath,JFrame owner , ArchivesType arcType) throws FileNotFoundException {
		this.filePath = filePath;
		this.arcType = arcType;
		this.owner = owner;
		// 这里初始化输入流和取消事件通知对象,在构造函数里.避免创建无用的对象.
		if(arcType == ArchivesType.JOB){
			// The 64 KB buffer wraps the file, and CountingInputStream counts each byte pulled
			// through it, so the count tracks how far into the file the restore has read.
			CountingInputStream countingIs = new CountingInputStream(new BufferedInputStream(new FileInputStream(filePath),65536));
			// A ".arc" file is read as a plain stream; any other is read as a zip whose first
			// entry initArchiveInfo consumes.
			inputStream = isArcType4_1() ? new MyInputStream(countingIs):new MyZipInputStream(countingIs);
			// A bare flag that cancel() sets; for TIFF it is handed to uploadTiff so that upload
			// can stop.
			cancelNotifier = new ICancelable() {
				private boolean bCanceled;
				public boolean isCanceled() {
					return bCanceled;
				}
				public void cancel() {
					bCanceled = true;
				}
			};
		}else
			if(arcType == ArchivesType.TIFF){
	    	cancelNotifier = new ICancelable() {
				private boolean bCanceled;
				public boolean isCanceled() {
					return bCanceled;
				}
				public void cancel() {
					bCanceled = true;
				}
			};
	    	myCounter = new MyCounter();
			}
	    // Must follow the stream setup, because for zip archives it reads the first entry from
	    // inputStream.
	    initArchiveInfo();
	}

	public int getNewJobID() {
		return newJobID;
	}

	/**
	 * 创建资源恢复命令
	 * @param filePath
	 * @param refType
	 * @param owner
	 * @throws FileNotFoundException
	 */
	public ResumeCommond(String filePath,RefResourceType refType,JFrame owner) throws FileNotFoundException {
		this.filePath = filePath;
		this.arcType = ArchivesType.RESOURCE;
		this.refType = refType;
		this.owner = owner;
	    // getCount reads myCounter for spot tables, so it must exist for this type.
	    if(refType == RefResourceType.Output_SpotTable){
	    	myCounter = new MyCounter();
	    }
		CountingInputStream countingIs = new CountingInputStream(new BufferedInputStream(new FileInputStream(filePath),65536));
		inputStream = isArcType4_1() ? new MyInputStream(countingIs):new MyZipInputStream(countingIs);
		initArchiveInfo();
	}

	
	
	/**
	 * Either field may be null depending on the constructor: the resource constructor sets no
	 * notifier, and TIFF opens no stream.
	 */
	public void cancel() throws IOException{
		if(inputStream != null){
			inputStream.cancel();
		}
		if(cancelNotifier != null){
			cancelNotifier.cancel();
		}
		if(arcType == ArchivesType.RESOURCE){
		}
	}

	
	/**
	 * 执行恢复：必要时先映射JtpID，再上传资源或TIFF数据
	 */
	@Override
	public Boolean executeCommond() throws IOException {
		boolean ret = true;

		//	1.Resore 色彩校正资源、输出导出、导入作业模板
		//	2.提示用户映射后uploadRes(输入流)

		if(getRefResourceType() == RefResourceType.Proof_ColorCorrection 
			|| getRefResourceType() == RefResourceType.Output_Curve 
			|| getRefResourceType() == RefResourceType.Jtp_Template
			|| getRefResourceType() == RefResourceType.Digital_CMF ){

			// The Jtp mapping is built before the upload so that jtpIdMap is filled when it is
			// passed on. A false result here posts a failure message and ends the restore
			// without the upload.
			ret = reassignRefResJtpID();
			if( ret == false ){
				//映射JtpID失败
				fireProcessInfo(new ProcessInfo() {
					public String getProcessString() {
						return SystemParam.getInstance().getResourceString("Archive.tiff.processor.fail");
					}
				});
				IOStreamUtil.close(inputStream);
				return false;
			}
		}
		
		try {
			if (arcType == ArchivesType.RESOURCE) {
				if (refType == RefResourceType.Output_SpotTable) {
					// Spot tables are unzipped and uploaded file by file; other resources stream
					// the zip entries left after ArchiveInfo.xml, with the Jtp map for rewriting
					// IDs.
					ret = uploadSpotTable();
				} else {
					ret = UploadResource.upLoadRes(owner ,refType, (MyZipInputStream)inputStream,jtpIdMap,oldJtpRes,versionNum);
				}
				// For INKSAVEFILE, each path from getResReourceHttpPath not ending in "/" is sent
				// URL-encoded in an editfilename request with mode=del.
				if(refType == RefResourceType.INKSAVEFILE){
					List<String> subFiles = ArchiveDataManager.getResReourceHttpPath(refType);
					for (int n = 0; n < subFiles.size(); n++) {
						String file = subFiles.get(n);
						if (!file.endsWith("/")) {
							String asp = 	"/elecroc/archive/ReferenceArchive.aspx?act=editfilename&mode=del&file="+Coder.encodeUTF8(file);
							HttpUtil.getHttpRequest(asp);
						}
					}
				}

				
			} else {
				// Uploads the directory at filePath under newJobID with the screen node map chosen
				// in reassignScreenNodeID.
				ret = ArchiveDataManager.uploadTiff(filePath,newJobID,myCounter,cancelNotifier,scnNodeMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			IOStreamUtil.close(inputStream);
		}
		return ret;
	}

	
	/**
	 * 获取当前已上传的数据量，用于显示进度信息
	 * @return 已经上传的流的大小
	 */
	public long getCount(){
		// TIFF and spot-table uploads count through myCounter; every other case reads the stream's
		// count, which needs inputStream to be set.
		if(arcType == ArchivesType.TIFF
				|| (refType != null && refType == RefResourceType.Output_SpotTable)){
			return myCounter.getCount();
		}
		return inputStream.getCount();
	}
	

	/**
	 * The ".arc" suffix marks the 4.1 format; it decides the stream type and that the total size
	 * is just the file length.
	 */
	public boolean isArcType4_1(){
		return filePath.endsWith(".arc");
	}
	
	public ArchivesType getArchivesType(){
		return arcType;
	}

	public RefResourceType getRefResourceType(){
		return refType;
	}
	
	public String getArcPath(){
		return filePath;
	}
	
	
	private boolean uploadSpotTable() throws IOException{
		File extractDir = new File("../temp/"+FileUtil.getFileName(filePath));
		boolean ret;
		try {
			FileUtil.unzip(new File(filePath),extractDir);
			FileFilter filter = new FileFilter() {
				public boolean accept(File pathname) {
					if(pathname.getName().endsWith(".spot")){
						return true;
					}else{
						return false;
					}
				}
			};
			// Only entries ending in ".spot" are uploaded; listFiles returns null if the directory
			// does not exist.
			File[] files = extractDir.listFiles(filter);
		  ret = MySpotDataManager.upload(owner,files,myCounter,inputStream);
		} finally {
			FileUtil.removeDir(extractDir);
		}
		return ret;
	}
	
	/**
	 * 获取总共要上传的数据量，用于计算进度信息
	 * @return 要上传流的大小
	 */
	public BigDecimal getTotalSize(){
		return fileSize;
	}
	
	/**
	 * Every failure below is caught at the end and leaves fileSize at -1, which getTotalSize then
	 * reports.
	 */
	private void initArchiveInfo(){
		if(isArcType4_1()){
			fileSize = new BigDecimal(new File(filePath).length());
			return ;
		}
		try {
			if(arcType == ArchivesType.TIFF){
				// Each OrigNode element becomes a ScreenNodeInfo from its NodeID and Alias, used
				// later as the left side of the screen node mapping.
				FileInputStream is = new FileInputStream(filePath+File.separator+"ArchiveInfo.xml");
				tiffInfoDoc = XMLUtil.loadXMLDocument(is,"UTF-8");
				archiveInfo = tiffInfoDoc.getDocumentElement();
				Element[] origNodes = XMLUtil.selectElementList(archiveInfo, "//OrigNode");
				if(origNodes == null || origNodes.length == 0){
					// A TIFF archive with no OrigNode cannot be mapped, so it is treated as
					// unreadable.
					throw new IllegalArgumentException("Parse archive infomation error!");
				}
				origScnNodeList = new ArrayList<ScreenNodeInfo>(origNodes.length);
				for(Element e : origNodes){
					String nodeName = e.getAttribute("Alias");
					int nodeID = Integer.parseInt(e.getAttribute("NodeID"));
					ScreenNodeInfo node = new ScreenNodeInfo(nodeID,nodeName);
					origScnNodeList.add(node);
				}
				fileSize = new BigDecimal(FileUtil.getDirSize2(filePath));
			}else{
				MyZipInputStream zipIs = (MyZipInputStream)inputStream;
				ZipEntry entry = zipIs.getNextEntry();
				if(entry == null || !entry.getName().equals("ArchiveInfo.xml")){
					fileSize = new BigDecimal(-1);
				}
				ByteArrayOutputStream byteOs = new ByteArrayOutputStream();
				// Only the first entry is buffered and parsed as UTF-8 XML; the rest of the zip
				// stream is left for the upload in executeCommond.
				IOUtils.copy(zipIs, byteOs);
				byte[] bufData = byteOs.toByteArray();
				ByteArrayInputStream byteIs = new ByteArrayInputStream(bufData);
				Document doc = XMLUtil.loadXMLDocument(byteIs,"UTF-8");
				byteOs.close();
				archiveInfo = doc.getDocumentElement();
				initVersion();
				// JOB archives keep their size on JobInfo and resources on RefInfo; the same node
				// anchors the Jtp and ResFile lookups.
				String nodeXPath = (arcType == ArchivesType.JOB)? "/ArchiveInfo/JobInfo" : "/ArchiveInfo/RefInfo";
				Element ctxNode = XMLUtil.selectSingleElement(archiveInfo, nodeXPath);
				String size = ctxNode.getAttribute("Size");
				// Example: Size="" or Size="0" gives a total of 10000000, so progress is computed
				// against a nonzero total.
				if(size.equals("") || size.equals("0")){
					size = "10000000";
				}
				fileSize = new BigDecimal(size);
				if(arcType == ArchivesType.RESOURCE && (refType == RefResourceType.Proof_ColorCorrection 
					|| refType == RefResourceType.Output_Curve 
					|| refType == RefResourceType.Jtp_Template ))
				{
					// The map converts each stored JtpType from the archive's client version to
					// the current type ID; when it is null the type is left unset.
					JTPMap jtpMap =	JTPMap.getInstace(versionNum,param.getVersion());
					oldJtpList = new ArrayList<JTPObject>();
					for(Element jtpEle :XMLUtil.selectElementList(ctxNode, ".//OldJtp")){
						JTPObject oldJtp = new JTPObject();
						int jtpID = Integer.parseInt(jtpEle.getAttribute("JtpID"));
						oldJtp.setId(jtpID);
						oldJtp.setName(jtpEle.getAttribute("JtpName"));
						int oldJtpType = Integer.parseInt(jtpEle.getAttribute("JtpType"));
						if(jtpMap != null ){
							oldJtp.setType(jtpMap.getJtpTypeId(oldJtpType));
						}
						oldJtp.setJtpServer(jtpEle.getAttribute("JtpServer"));
						oldJtpList.add(oldJtp);
					}
				}

				if(arcType == ArchivesType.RESOURCE && refType == RefResourceType.Digital_CMF){

					oldJtpList = new ArrayList<JTPObject>();
					// The XPath is absolute, so Jtp elements are read from /ArchiveInfo/JtpInfo
					// whatever ctxNode is, and their Type is used as stored without the JTPMap.
					for(Element jtpEle :XMLUtil.selectElementList(ctxNode,"/ArchiveInfo/JtpInfo/Jtp")){
						JTPObject oldJtp = new JTPObject();
						oldJtp.setId(Integer.parseInt(jtpEle.getAttribute("ID")));
						oldJtp.setName(jtpEle.getAttribute("Name"));
						oldJtp.setType(Integer.parseInt(jtpEle.getAttribute("Type")));
						oldJtp.setJtpServer(jtpEle.getAttribute("JtpHost"));
						oldJtpList.add(oldJtp);
					}
				}

				if(arcType == ArchivesType.RESOURCE){
					oldRes = new ArrayList<String>();
				
					for(Element resEle :XMLUtil.selectElementList(ctxNode, ".//ResFile")){
						oldRes.add(resEle.getAttribute("ResPath"));
					}
				}
			}
			initVersion();
		} catch (Exception e) {
			e.printStackTrace();
			fileSize = new BigDecimal(-1);
		}
	}
	
	private void initVersion(){
  		Element ctxNode = XMLUtil.selectSingleElement(archiveInfo, "/ArchiveInfo");
  		versionNum = ctxNode.getAttribute("ClientVersion");
	}

	/**
	 * Opening the URL sends the import request for this archive, job, file name and current user
	 * (the last two URL-encoded); it returns true whenever opening does not throw.
	 */
	public boolean unpackArcJob41(int rrcID) throws IOException{
		boolean flag = true;
		StringBuffer buf = new StringBuffer();
		buf.append("/elecroc/Archive/Archive.aspx?act=import&ArcID=").append(rrcID);
		buf.append("&jobID=").append(newJobID);
		buf.append("&SrcFile=").append(Coder.encodeUTF8(FileUtil.getFileName(filePath)));
		buf.append("&UserID=").append(Coder.encodeUTF8(param.getCurrentUser()));
		BufferedReader reader = null;
		try {
			URL url = param.getURL(buf.toString());
			reader = new BufferedReader(new InputStreamReader(url.openStream(),"UTF-8"));
		} finally {
			IOStreamUtil.close(reader);
		}
		return flag;
	}


	/**
	 * Asks the server to convert the PDF resources of job newJobID and returns the HttpUtil
	 * result.
	 */
	public boolean convertPdfResource41() {
		String aspx = "/elecroc/Archive/Archive2.aspx?act=convertPdfResource41&jobID="+newJobID;
		return HttpUtil.getHttpRequest(aspx);
	}

	public void clearDotRes() {
		String aspx = "/elecroc/Archive/Archive2.aspx?act=clearDotRes&jobID="+newJobID;
		HttpUtil.getHttpRequest(aspx);
	}

	/**
	 * Each original node is paired by default with the target job's first screen node, so the
	 * target must have one when origScnNodeList is not empty; the dialog then lets the user change
	 * the pairs.
	 */
	public void reassignScreenNodeID(JobInfo job){
		ArrayList<ScreenNodeInfo> scnNodeList = ArchiveDataManager.getScreenNodeInfo(job.getJobID(), job.getJobName());
		Vector<NodeReassignTableModel.NodeReassignInfo> data = new Vector<NodeReassignTableModel.NodeReassignInfo>();
		
		for (ScreenNodeInfo oldNode : origScnNodeList) {
			NodeReassignTableModel.NodeReassignInfo reassignInfo = new NodeReassignTableModel.NodeReassignInfo(oldNode, scnNodeList.get(0));
			data.add(reassignInfo);	
		}
		
    	NodeReassignDialog reassignDlg = new NodeReassignDialog(owner,job.getJobID(),job.getJobName(),data);
    	reassignDlg.setVisible(true);
    	newJobID = job.getJobID();
    	scnNodeMap = reassignDlg.getScnNodeMap();
	}

    /**
     * 映射色彩校正资源、输出导出、导入作业模板的JtpID
     */
    private boolean reassignRefResJtpID(){
		// Loaded once and cached, so uniqJtpIdMap reuses the same list.
		if( newJtpList == null ){
			newJtpList = ArchiveDataManager.getJtpInfo();
		}
		// Needs at least one old Jtp whose type exists among current Jtps; example: old types
		// {5,7} and current {7} pass at 7, while current {9} shows the error and returns false.
		if( oldJtpList != null ){
			boolean exstis = false;
			for(JTPObject oldJtp : oldJtpList){
				for( JTPObject newJtp : newJtpList ){
					if(newJtp.getType() == oldJtp.getType()){
						exstis = true;
						break;
					}
				}
				if( exstis ){
					break;
				}
			}
			if( !exstis ){
				
				DialogUtil.showInfoDlg(owner, param.getString("Archive.process.missingJTPToMatch", "lacking jtp to match!"),param.getString("word.error", "Error"));
				return false;
			}
		}
		boolean b = true;
		jtpIdMap.clear();
		// With both sibling maps empty, uniqJtpIdMap runs and b stays true; with only the first
		// filled, the dialog gets it; with the second filled, the first is merged into it, its
		// keys overwriting, and the dialog gets both.
		if( refType == RefResourceType.Proof_ColorCorrection){
			// 对于色彩校正资源来说, 校样和打样的所有同type jtp内的JtpId都可以互相映射,所以此处逻辑是取得两个类型下的所有jtp来进行组合
			boolean m = false;
			Map<Integer,List<JTPObject>> proofJtpMap = ArchiveDataManager.getSiblingJtpMap(164);
			if(proofJtpMap.size() < 1){  // 没有jtp
				uniqJtpIdMap();
			}
			else {
				m = true;
			}
			Map<Integer,List<JTPObject>> proof2JtpMap = ArchiveDataManager.getSiblingJtpMap(165);
			if(proof2JtpMap.size() < 1){ // 没有jtp
				uniqJtpIdMap();
				if(m){
					b = multiJtpIdMap(proofJtpMap);
				}
			}
			else{
				if(m) proof2JtpMap.putAll(proofJtpMap);
				b = multiJtpIdMap(proof2JtpMap);
			}
		}else if(refType == RefResourceType.Digital_CMF ){ // 数码色彩校正资源
			// Type-based pairs are made first, then the all-Jtp maps of seven type codes are
			// merged, later ones overwriting equal keys, and the dialog is shown even if the
			// merged map is empty.
			uniqJtpIdMap();
			Map<Integer,List<JTPObject>> digitalJtpMap = new HashMap<Integer, List<JTPObject>>();
			Map<Integer,List<JTPObject>> c2060JtpMap = ArchiveDataManager.getAllJtpMap(178);
			if(c2060JtpMap.size() > 0){
				digitalJtpMap.putAll(c2060JtpMap);
			}
			Map<Integer,List<JTPObject>> bizhubJtpMap =  ArchiveDataManager.getAllJtpMap(173);
			if(bizhubJtpMap.size() > 0){
				digitalJtpMap.putAll(bizhubJtpMap);
			}
			Map<Integer,List<JTPObject>> c7000JtpMap = ArchiveDataManager.getAllJtpMap(170);
			if(c7000JtpMap.size() > 0){
				digitalJtpMap.putAll(c7000JtpMap);
			}
			Map<Integer,List<JTPObject>> p5200JtpMap = ArchiveDataManager.getAllJtpMap(168);
			if(p5200JtpMap.size() > 0){
				digitalJtpMap.putAll(p5200JtpMap);
			}
			Map<Integer,List<JTPObject>> indigoJtpMap = ArchiveDataManager.getAllJtpMap(169);
			if(indigoJtpMap.size() > 0){
				digitalJtpMap.putAll(indigoJtpMap);
			}
			Map<Integer,List<JTPObject>> km1060JtpMap = ArchiveDataManager.getAllJtpMap(176);
			if(km1060JtpMap.size() > 0){
				digitalJtpMap.putAll(km1060JtpMap);
			}
			Map<Integer,List<JTPObject>> oceK135JtpMap = ArchiveDataManager.getAllJtpMap(171);
			if(oceK135JtpMap.size() > 0){
				digitalJtpMap.putAll(oceK135JtpMap);
			}

			b = multiJtpIdMap(digitalJtpMap);

		}else if(refType == RefResourceType.Jtp_Template){
			//按原有jtp的类型取同类jtp来映射
			HashMap<Integer,List<JTPObject>> siblingJtpMap = new HashMap<Integer, List<JTPObject>>();
			// The old Jtps' types are collected so that siblings of every archived type can be
			// offered.
			int[] JtpIds = new int[oldJtpList.size()];
			for( int i = 0; i < oldJtpList.size(); i++ ){
				JtpIds[i] = oldJtpList.get(i).getType();
			}
			siblingJtpMap.putAll(ArchiveDataManager.getSiblingJtpMap(JtpIds));

			b = mapJtpID(siblingJtpMap);
		}else if(refType == RefResourceType.Impose_template){
			//拼版模板不做映射
		}else{
			// Other resource types use the sibling map of one type code: the dialog when it has
			// entries, type matching otherwise.
			Map<Integer,List<JTPObject>> siblingJtpMap = ArchiveDataManager.getSiblingJtpMap(162);
			b = mapJtpID(siblingJtpMap);
		}
		return b;
    }

	private boolean mapJtpID(Map<Integer, List<JTPObject>> siblingJtpMap) {
	boolean b = true;
	if(siblingJtpMap.size() > 0){
		b = multiJtpIdMap(siblingJtpMap);
	}else{
		uniqJtpIdMap();
	}
	return b;
}

	/**
	 * Defaults pair each old Jtp with the first sibling of its type; old Jtps whose type has no
	 * list are left out. Cancelling returns false and keeps any pairs put in earlier.
	 */
	private boolean multiJtpIdMap(Map<Integer, List<JTPObject>> siblingJtpMap) {
		Vector<JtpIdReassignTableModel2.RefReassignInfo> data = new Vector<JtpIdReassignTableModel2.RefReassignInfo>();
		for (JTPObject oldJtp : oldJtpList) {
			List<JTPObject>  list = siblingJtpMap.get(oldJtp.getType());
			if( list != null ){
				JTPObject newJtp = list.get(0);
				if( newJtp != null ){
					data.add(new JtpIdReassignTableModel2.RefReassignInfo(oldJtp ,newJtp));
				}
			}
		}

		JtpIdReassignDialog reassignDlg = new JtpIdReassignDialog(owner, data, siblingJtpMap,refType);

        reassignDlg.setVisible(true);
        if(reassignDlg.isCancel()) return false;
        
        //创建映射表
        String mapStr = reassignDlg.getJtpMapStr();
        // The dialog string holds old=new pairs split by commas; example: "12=30,14=31" puts 12→30
        // and 14→31 into jtpIdMap.
        String[]  ss = mapStr.split(",");
        for(String str : ss){
       		String[] sa = str.split("=");
       		jtpIdMap.put(Integer.valueOf(sa[0]), Integer.valueOf(sa[1]));
        }



		// For templates, old Jtps the dialog left unmapped get the current Jtp of the same type;
		// since put overwrites, the last Jtp listed for a type wins.
		if(refType != null && refType == RefResourceType.Jtp_Template){
			// 为尚未映射的旧jtp按类型补充映射
			HashMap<Integer,Integer> newJtpTypeIdMap = new HashMap<Integer,Integer>();
			List<JTPObject> jtpList  = ArchiveDataManager.getJtpInfo();
			for(JTPObject jtp : jtpList){
				newJtpTypeIdMap.put(jtp.getType(), jtp.getId());
			}
			for ( JTPObject oldJtp : oldJtpList ){
				Integer newJtpID =  newJtpTypeIdMap.get(oldJtp.getType());
				if(newJtpID != null && !jtpIdMap.keySet().contains(oldJtp.getId())){
					jtpIdMap.put(oldJtp.getId(), newJtpID);
				}
			}
		}
        return true;
	}

	/**
	 * Maps each old Jtp to the current Jtp of the same type, the last listed one winning; example:
	 * current (type 3, id 40) then (type 3, id 41) maps every old type-3 Jtp to 41. Old Jtps with
	 * no type match stay unmapped.
	 */
	private void uniqJtpIdMap(){
  		//不存在不是同type的jtpId,直接创建相应的映射表
		HashMap<Integer,Integer> newJtpTypeIdMap = new HashMap<Integer,Integer>();
  		if(newJtpList == null){
  			newJtpList  = ArchiveDataManager.getJtpInfo();
  		}
  		for(JTPObject jtp : newJtpList){
  			newJtpTypeIdMap.put(jtp.getType(), jtp.getId());
  		}
  		for(JTPObject oldJtp : oldJtpList){
  			if(newJtpTypeIdMap.containsKey(oldJtp.getType())){
  				int newJtpID =  newJtpTypeIdMap.get(oldJtp.getType());
  				jtpIdMap.put(oldJtp.getId(), newJtpID);
  			}
  		}
	}



	/**
	 * 取得当前的解压进度
	 * @return 解压进度
	 */
	public float getExtractProgress41(int rrcID){
	    BufferedReader in = null;
	    float fProgress = 0.0f;
	    try {
	    	URL output = param.getURL("/elecroc/Archive/Archive.aspx?act=GetProgress&ArcID="+rrcID);
			in = new BufferedReader(
					new InputStreamReader(output.openStream(),"UTF-8"));
			String s = in.readLine();
			if(s != null){
				Float f = new Float(s);
				fProgress = f.floatValue();	
			}
	    } catch (IOException e) {
	      e.printStackTrace(System.err);
	      return fProgress;
	    }finally{
	    	IOStreamUtil.close(in);
	    }
	   	return fProgress;
	}

	/**
	 * The same listener can be added twice and will then be notified twice.
	 */
	public void addProcessListener(ProcessListener... listeners) {
    	for(ProcessListener l : listeners){
    		processListener.add(l);
    	}
	}

    /**
     * Each listener gets its own ProcessEvent with this command as source, all wrapping the same
     * info.
     */
    protected void fireProcessInfo(final ProcessInfo info){
    	for(ProcessListener l: processListener){
    		 l.fireProcessInfo(new ProcessEvent(this) {
				public ProcessInfo getProcessInfo() {
					return info;
				}
			});
    	}
    }
    
	public void removeProcessListener(ProcessListener... listeners) {
    	for(ProcessListener l : listeners){
    		// List.remove drops only the first occurrence, so a listener added twice must be
    		// removed twice.
    		processListener.remove(l);
    	}	
	}

	/**
	 * Both status queries always return false.
	 */
	public boolean isSkipped() {
		return false;
	}

	@ImplementsInterface
	public boolean isError() {
		return false;
	}

}
