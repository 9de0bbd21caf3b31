/*
 * Connects the resource-queue UI to the server's .aspx endpoints through static methods only. Most
 * methods build a request path and then either read the reply line by line through
 * URLBufferedReader or post a UTF-8 body of one resource id per line through AccessURL. The reply
 * becomes JobResource objects, an INI detail set, a boolean or a dialog. Readers share one
 * convention: a first line of "0" means success, and later lines carry '|'-separated id, type,
 * version, parent id and an optional status. Parents are resolved in a single pass, so a DOTPAGE
 * or PDFM parent must come before its children. Shared state is the cached SystemParam, the last
 * previewed data type and a flag set once the macOS job share has been mounted.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.Communication;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.NativeMethodUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.URLUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.PageInfoData;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.spot.SpotColor;
import com.galvovex.elecroc.resCompareAndReplace.ReplacedMapObject;
import com.galvovex.elecroc.resource.info.DotInfoDialog;
import com.galvovex.elecroc.resource.info.FileInfoDialog;
import com.galvovex.elecroc.resource.info.PDFInfoData;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.elecroc.resource.info.SurfaceDataManager;
import com.galvovex.elecroc.resource.view.DotPageJobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * 作业资源主要类,用于管理与作业资源相关的服务
 */
public class ResourceDataManager implements IDataManager {

	/**
	 * Shared SystemParam used to turn relative .aspx paths into full URLs, to get the host name
	 * and to look up localized strings for dialogs.
	 */
	private static SystemParam par = SystemParam.getInstance();
	
	/**
	 * Data type of the resource most recently handed to a previewer. It starts as "Page", is
	 * overwritten by the showResourcePreviewer overloads that read a data type, and is read back
	 * by getPreviewType.
	 */
	private static String previewType = "Page";
	/**
	 * Set after the first macOS Open in downResource, so the unmount-and-mount sequence runs there
	 * only once per run. A missing file later calls initMacMount again without touching this flag.
	 */
	private static boolean initMount = false;
	/**
	 * Printer name sent as printername in every conversion request that OfficeDoc2PS builds.
	 */
	private static final String PSPRINTER = "Founder PSPrinter";
	/**
	 * Private constructor, so no instances can be created outside this class.
	 */
	private ResourceDataManager() {

	}


	/**
	 * 创建JobResource
	 * @param type
	 * @return
	 */
	public static DefaultJobResource createJobResource(JobResourceType type) {
				
		// Picks only the concrete class for a type; the caller still sets id, type, version,
		// parent and status. The three PDF types share PDFJobResource, and any type not listed
		// falls back to DefaultJobResource, which keeps later instanceof checks such as the
		// ImposJobResource test in saveInputData meaningful.
		switch (type) {
		case PDL:
			return new PdlJobResource();
		case PDFS:
		case PDFPage:
		case PDFM:
			return new PDFJobResource();
		case IMPOS:
			return new ImposJobResource();
        case DOTPAGE:
            return new DotPageJobResource();
		case DOT:
		    return new DotJobResource();
		default:
			return new DefaultJobResource();
		}		
	}

	/**
	 * Returns a NormPdfResource instead of choosing by type.
	 */
	public static DefaultJobResource createNormPdfResource() {
		return new NormPdfResource();
	}
	
	/**
	 * 根据context的不同情况获取作业队列数据。
	 * @param context  资源队列显示的上下文。
	 * @param isInputRes  是否是输入资源队列。
	 * @param target 数据类型。
	 * @return 资源队列。
	 */
	public static List<JobResource> getPageData(ResourceViewContext context, boolean isInputRes, String target) {
		// 队列显示本地资源时进入if
		if (target.equalsIgnoreCase("Local")) {
			// target must not be null, because equalsIgnoreCase is called on it. "Local" splits on
			// isInputRes between the node's input and output queues, and any other unmatched
			// string falls through to the imposition queue at the end.
			if (isInputRes)
				return getInputData(context);
			else
				return getOutputData(context);
		} else if (target.equalsIgnoreCase("Source")) { // 队列显示提交源文件时进入。
			return getSourceData(context);
		} else if (target.equalsIgnoreCase("PDF")) { // 队列显示PDF页面资源时进入。
			return PDFPageDataManager.getPDFData(context);
		} else { // 队列显示组版资源时进入。
			return SurfaceDataManager.getImposData(context);
		}
	}

	/**
	 * Fetches one page's details from resourceinfo.aspx and fills a PageInfoData from key=value
	 * lines. It returns null when the first line is not "0" or when any exception occurs,
	 * including a badly formed number, so callers must check for null.
	 */
	public static PageInfoData getPageInfoData(String resID, int jobID) {

		URLBufferedReader br = null;

		try {
			// resID goes through Coder.encodeUTF8 so its characters survive in the query string;
			// jobID is numeric and is inserted as is.
			String aspx = "/elecroc/resourceinfo.aspx?act=viewpage&jobID=" + jobID + "&resID=" + Coder.encodeUTF8(resID);
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new URLBufferedReader(url);

			String line = br.readLine();
			// An empty reply leaves line null, so this equals call throws and the generic catch
			// below makes the method return null.
			if (line.equals("0")) {
				PageInfoData data = new PageInfoData();
				data.setJobID(jobID);
				data.setResID(resID);
				while ((line = br.readLine()) != null) {
					// Keys are matched by prefix, each value is the text after the key's '=', and
					// lines with unknown keys are skipped without error.
					if (line.startsWith("PDLFile=")) {
						data.setPdlFile(line.substring("PDLFile=".length()));
					} else if (line.startsWith("PDFFile=")) {
						data.setPdfFile(line.substring("PDFFile=".length()));
					} else if (line.startsWith("PageNumber=")) {
						data.setPageNumber(line.substring("PageNumber=".length()));
					} else if (line.startsWith("PDFFileSize=")) {
						data.setPdfFileSize(line.substring("PDFFileSize=".length()));
					} else if (line.startsWith("X0=")) {
						// Coordinates are parsed with Float.valueOf. A malformed number throws and
						// discards the whole record, not just the one field.
						data.setX0(Float.valueOf(line.substring("X0=".length())));
					} else if (line.startsWith("Y0=")) {
						data.setY0(Float.valueOf(line.substring("Y0=".length())));
					} else if (line.startsWith("X1=")) {
						data.setX1(Float.valueOf(line.substring("X1=".length())));
					} else if (line.startsWith("Y1=")) {
						data.setY1(Float.valueOf(line.substring("Y1=".length())));
					} else if (line.startsWith("LastUpdate=")) {
						data.setLastUpdate(line.substring("LastUpdate=".length()));
					} else if (line.startsWith("SeparateColor=")) {
						// Color names are split on '|'. StringTokenizer skips empty tokens, so
						// "A||B" adds two names, not three.
						String cs = line.substring("SeparateColor=".length());
						StringTokenizer token = new StringTokenizer(cs, "|");
						while (token.hasMoreTokens()) {
							data.addSeparateColor(token.nextToken());
						}
					}else if (line.startsWith("SpotControl=")) {
						// SpotControl must be an integer; anything else throws and the method
						// returns null.
						data.setSpotControl(Integer.parseInt(line.substring("SpotControl=".length())));
					}else if (line.startsWith("SpotInPage=")) {
						// The value must have exactly six '|' fields, in order: name, cyan,
						// magenta, yellow, black and an integer angle. The four ink fields are
						// converted by SpotColor.getColorValue, and any other field count silently
						// drops the entry. Example: "Red|0|100|100|0|45" adds one spot color with
						// angle 45.
						String sc = line.substring("SpotInPage=".length());
						StringTokenizer token = new StringTokenizer(sc, "|");
						if(token.countTokens()==6){
							SpotColor co=new SpotColor();
							co.setColorName(token.nextToken());
							co.setCyan(co.getColorValue(token.nextToken()));
							co.setMagenta(co.getColorValue(token.nextToken()));
							co.setYellow(co.getColorValue(token.nextToken()));
							co.setBlack(co.getColorValue(token.nextToken()));
							co.setAngle(Integer.parseInt(token.nextToken()));
							data.addSpotColor(co);
						}
					}
					
					else if (line.startsWith("SpecialColor=")) {
						// Uses the same six-field layout as SpotInPage, but the result goes into
						// the special-color list.
						String sc = line.substring("SpecialColor=".length());
						StringTokenizer token = new StringTokenizer(sc, "|");
					if(token.countTokens()==6){
						SpotColor co=new SpotColor();
						co.setColorName(token.nextToken());
						co.setCyan(co.getColorValue(token.nextToken()));
						co.setMagenta(co.getColorValue(token.nextToken()));
						co.setYellow(co.getColorValue(token.nextToken()));
						co.setBlack(co.getColorValue(token.nextToken()));
						co.setAngle(Integer.parseInt(token.nextToken()));
							data.addSpecialColor(co);
						}
					}
				}
				return data;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// The close is guarded and its exception ignored, so a failing close cannot replace a
			// result that was already returned.
			try{
				if(null != br)
					br.close();
			}
			catch(Exception e){}
		}
		// Reached when the first line is not "0" or when an exception was caught above.
		return null;
	}

	/**
	 * 获取明版着色信息
	 * @param pdfRes
	 * @return
	 */
	public static final List<String> getDotColors(PDFJobResource pdfRes) {
		// 获取原PDF的信息。
		PDFInfoData data = PDFPageDataManager.getPDFPageInfo(pdfRes, pdfRes.getJobID());

		// The colors are requested for the source PDF file named in the resource's PDF info, not
		// for the resource id, together with the resource's own page number. getPDFPageInfo must
		// therefore return non-null info.
		String pdfFilePath = data.getPdfFile();

		return getDotColors(pdfFilePath, pdfRes.getPageNo());
	}

	/**
	 * Asks local.aspx for the dot colors of one page of a file path. A null reply from HttpUtil
	 * becomes Collections.emptyList, which callers get as non-null but cannot add to.
	 */
	public static final List<String> getDotColors(String resPath, int pageNo) {
		String aspx = "/elecroc/local.aspx?act=getDotColors&path=" + Coder.encodeUTF8(resPath) + "&page=" + pageNo;
		List<String> data = HttpUtil.getHttpResponseData(aspx);
		if (data == null) {
			return Collections.<String> emptyList();
		}

		return data;
	}

	/**
	 * 改变页的彩色属性
	 * @param data	PDF对象
	 * @param color	属性参数
	 * @return
	 */
	public static final boolean modifyPDFFileColor(List<JobResource> data, int color) {

		boolean b = false;
		
		// The body is one resource id per line, sent as UTF-8 to the changeColor action with the
		// color code in the query. Success is a reply that trims to exactly "0"; any exception,
		// including one from a null reply, yields false.
		StringBuilder bd = new StringBuilder();
		for (JobResource jobResource : data) {
			bd.append(jobResource.getId());
			bd.append('\n');
		}

		AccessURL au = new AccessURL();
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/pdf.aspx?act=changeColor");
		
		String colorInfo = String.valueOf(color);
		aspFile.append("&color=").append(colorInfo);
		try {
			URL url = par.getURL(aspFile.toString());
			byte[] bytes = bd.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			
			if(line.trim().equals("0")) b = true;

		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}

		return b;
	}
	
	/**
	 * 改变页的叠帖状态
	 * @param data  PDF对象
	 * @param creep 叠帖属性
	 * @return
	 */
	public static final boolean modifyPDFCreepStatus(List<JobResource> data, int creep) {

		// Same post-and-check pattern as modifyPDFFileColor, using the changeCreep action and the
		// creep value.
		boolean b = false;
		
		StringBuilder bd = new StringBuilder();
		for (JobResource jobResource : data) {
			bd.append(jobResource.getId());
			bd.append('\n');
		}

		AccessURL au = new AccessURL();
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/pdf.aspx?act=changeCreep");
		
		String creepInfo = String.valueOf(creep);
		aspFile.append("&creep=").append(creepInfo);

		try {
			URL url = par.getURL(aspFile.toString());
			byte[] bytes = bd.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			
			if(line.trim().equals("0")) b = true;

		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}

		return b;
	}
	
	/**
	 * 获取输入资源队列
	 * @param context  资源队列显示的上下文
	 * @return 资源队列 
	 */
	public static List<JobResource> getInputData(ResourceViewContext context) {
		// Reads the sort settings at index 0 of the context, while the output overload reads index
		// 1.
		return getInputData(context, context.getSortType(0), context.isDescending(0));
	}
	
	/**
	 * Without a context the queue is requested in natural order and not descending.
	 */
	public static List<JobResource> getInputData(int jobID, int nodeID) {
		return getInputData(jobID, nodeID, SortType.NATURAL, false);
	}
	
	/**
	 * 通过jobID和nodeID获取输入队列数据
	 * @param context  资源队列显示的上下文
	 * @param sortType 队列排序
	 * @param isDescending 是否倒序
	 * @return 资源队列
	 */
	public static List<JobResource> getInputData(ResourceViewContext context, SortType sortType, boolean isDescending) {
		// With no node selected there is nothing to query, so an empty list is returned without
		// contacting the server.
		if(context.getJtpNode() == null) return new ArrayList<JobResource>(0);
		
		return getInputData(context.getJobID(), context.getJtpNode().getNodeID(), sortType, isDescending);
	}
	
	/**
	 *通过jobID和节点ID获取输入队列的资源对象
	 *@param jobID   作业ID
	 *@param nodeID   节点ID
	 *@param sortType  队列排序
	 *@param isDescending  是否倒序
	 *@return 输入资源队列对象
	 */
	public static List<JobResource> getInputData(int jobID, int nodeID, SortType sortType, boolean isDescending) {
		// Lets each row find an already-read DOTPAGE or PDFM parent by id. A row whose parent has
		// not appeared yet, or is of another type, gets a null parent. The map is cleared in
		// finally once parsing ends.
		Map<String, JobResource> parentMap = new LinkedHashMap<String, JobResource>();
		//资源队列对象
		List<JobResource> data = new ArrayList<JobResource>();
		URLBufferedReader br = null;
		try {
			// sortType travels as its numeric getValue and descent as 1 or 0. Example: job 12 and
			// node 3 in ascending order give "...&jobID=12&nodeID=3&sortType=<value>&descent=0".
			String aspx = "/elecroc/local.aspx?act=input&jobID=" + jobID + "&nodeID=" + nodeID + "&sortType="
					+ sortType.getValue() + "&descent=" + (isDescending ? 1 : 0);
			URL url = par.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			//返回结果为非异常情况时
			if (line.equals("0")) {
				int index = 1;
				while ((line = br.readLine()) != null) {
					// Each row needs at least four fields; fewer makes nextToken throw, which
					// stops parsing but keeps the rows already added, because the catch falls
					// through to return data. StringTokenizer drops empty fields, so an empty
					// field shifts the later ones left.
					StringTokenizer token = new StringTokenizer(line, "|");
					String id = token.nextToken();
					// 属于什么类型的输入资源
					JobResourceType type = JobResourceType.paser(token.nextToken());
					// 源文件
					String version = token.nextToken();
					// 父资源id
					String parentId = token.nextToken();

					// 页状态
					JobResourceStatus status = JobResourceStatus.DEFAULT;
					// The fifth field is optional: when it is missing the status stays DEFAULT,
					// and any fields after it are ignored.
					if (token.countTokens() >= 1)
						status = JobResourceStatus.parse(token.nextToken());

					// The subclass comes from the parsed type, so later code can rely on
					// instanceof checks.
					DefaultJobResource res = createJobResource(type);
					res.setId(id);
					res.setType(type);
					res.setVersion(version);
					res.setParentId(parentId);
					res.setStatus(status);

					// Only DOTPAGE and PDFM rows are registered as possible parents, and only for
					// rows that come after them in the reply.
					if (type == JobResourceType.DOTPAGE || type == JobResourceType.PDFM) {
						parentMap.put(id, res);
					}
					res.setParent(parentMap.get(parentId));

					data.add(res);
					index++;					
				}
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
			parentMap.clear();
		}
		return data;
	}

	/**
	 * 获取输出资源队列
	 * @param context
	 * @return 输出资源队列
	 */
	public static List<JobResource> getOutputData(ResourceViewContext context) {
		// Reads the sort settings at index 1 of the context for the output side.
		return getOutputData(context, context.getSortType(1), context.isDescending(1));
	}

	/**
	 * 获取输出资源队列对象
	 * @param context  资源队列显示上下文对象
	 * @param sortType 队列排序
	 * @param isDescending 是否倒序
	 * @return  输出资源队列对象
	 */
	public static List<JobResource> getOutputData(ResourceViewContext context, SortType sortType, boolean isDescending) {
		List<JobResource> data = new ArrayList<JobResource>();
		Map<String, JobResource> parentMap = new LinkedHashMap<String, JobResource>();
		URLBufferedReader br = null;
		try {
			// A context without a node throws here; the catch prints the error and the still-empty
			// list is returned.
			JtpNode node = context.getJtpNode();
			int jtpType = node.getJtpType();

			int jobID = context.getJobID();
			
			//获取节点ID，从而获取本地节点资源。
			int nodeID = node.getNodeID();
			
			String act = null;
			// The node's JTP type picks the server action: 100 asks for normOutput, 15 and 16 for
			// preflightOutput, and any other value for plain output.
			if(jtpType == 100){
				act = "normOutput";
			}else if(jtpType == 16 || jtpType == 15){
				act = "preflightOutput";
			}else {
				act = "output";
			} 
			String aspx = new StringBuilder("/elecroc/local.aspx?act=")
								.append(act)
								.append("&jobID=")
								.append(jobID)
								.append("&nodeID=")
								.append(nodeID)
								.append("&sortType=")
								.append( sortType.getValue())
								.append("&descent=")
								.append(isDescending ? 1 : 0).toString();
			URL url = par.getURL(aspx);

			br = new URLBufferedReader(url);
			String line = br.readLine();

			// Unlike the input reader, this returns a fresh empty list at once. Output rows carry
			// no status field and are all marked NONE below.
			if (!line.equals("0")) 
				return new ArrayList<JobResource>(0);
			int index = 1;
			while ((line = br.readLine()) != null) {
				StringTokenizer token = new StringTokenizer(line, "|");
				String id = token.nextToken();
				// 属于什么类型的输出资源
				JobResourceType type = JobResourceType.paser(token.nextToken());
				// 源文件
				String version = token.nextToken();
				// 父资源id
				String parentId = token.nextToken();

				DefaultJobResource res = createJobResource(type);
				res.setId(id);
				res.setType(type);
				res.setVersion(version);
				res.setParentId(parentId);
				// index numbers rows from 1 in reply order, so the third row read gets index 3.
				res.setIndex(index);
				res.setStatus(JobResourceStatus.NONE);

				if (type == JobResourceType.DOTPAGE || type == JobResourceType.PDFM) {
					parentMap.put(id, res);
				}
				res.setParent(parentMap.get(parentId));

				data.add(res);
				index++;
			}
		} catch (Exception e) {
            // Errors go to System.err, and whatever rows were parsed so far are still returned.
            e.printStackTrace(System.err);
		}finally{
		    IOStreamUtil.close(br);
		    parentMap.clear();
		}
		return data;
	}
	
    /**
     * Asks PDFClip.aspx whether an output name is already used for a resource in a node. Every
     * failure path answers true: a non-"0" status, a missing second line (whose trim throws) or
     * any exception. Callers therefore treat an unknown outcome as "taken".
     */
    public static boolean isClipOutputFileNameExists(int nodeID, String resID, String name) {
        URLBufferedReader br = null;
        try {
            String aspx = new StringBuilder("/elecroc/PDFClip.aspx?act=isexisting&resID=")
                        .append(Coder.encodeUTF8(resID))
                        .append("&name=")
                        .append(Coder.encodeUTF8(name))
                        .append("&nodeID=")
                        .append(nodeID)
                        .toString();
            URL url = par.getURL(aspx);
            br = new URLBufferedReader(url);
            String line = br.readLine();
            if (!line.equals("0"))
                return true;
            // The second line is the answer: "1" after trimming, case ignored, means the name
            // exists, and any other value means it is free.
            line = br.readLine().trim();
            return ("1".equalsIgnoreCase(line)); 
        }
        catch(Exception e) {
            e.printStackTrace(System.err);
        }
        finally {
            IOStreamUtil.close(br);
        }
        return true;
    }
    
    /*
     * 获取资源的详细信息，resList需要是同质资源的列表。
     */
    public static INIData getResDetail(List<JobResource> resList, ResourceViewContext context){
        // A null context gives null with no request; otherwise only the context's job id is used.
        if(context != null){
            return getResDetail(resList, context.getJobID());
        }
        return null;
    }
    
    /**
     * resDetail command 
     * 获取resList的详细信息
     * @param resList
     * @return
     */
    public static INIData getResDetail(List<? extends JobResource> resList, int jobID){
        // Only the ids are sent, in list order. An empty list posts an empty body.
        List<String> idList = new ArrayList<String>(resList.size());
        for(JobResource res : resList)
            idList.add(res.getId());
        
        URLBufferedReader br = null;
        try {
            String act = "resDetail";
            // Here getURL receives the page alone and the query is appended to its string form,
            // whereas the other methods pass the whole query to getURL.
            String aspx = SystemParam.getInstance().getURL("/elecroc/local.aspx") + "?act=" + act + "&jobID=" + jobID;
            
            StringBuffer sb = new StringBuffer();
            for(int i=0, size=idList.size(); i<size; i++){
                sb.append(idList.get(i)+"\n");
            }
            AccessURL au = new AccessURL();
            byte[] bytes = sb.toString().getBytes("UTF-8");
            // writeUrl posts the id lines and returns the reply text, which is parsed as INI
            // below.
            String result = au.writeUrl(aspx, bytes, bytes.length);
            INIFileAccessor iniFile = new INIFileAccessor(false);
            // An access result of -1 marks a failed post: the reply text is printed to System.err
            // and null is returned. Any other value reloads the accessor from the reply and
            // returns it as the detail set.
            if(au.getAccessResult() != -1){
                iniFile.reload(new StringReader(result));
                return iniFile;
            }else{
                iniFile = null;
                System.err.println(result);
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }finally{
            IOStreamUtil.close(br);
        }
        return null;
    }

    /**
	 * 保存资源队列中的资源状态
	 * @param data 资源对象
	 * @param context 队列显示上下文
	 * @return
	 */
	public static boolean saveInputData(List<? extends JobResource> data, ResourceViewContext context) {
		// A null list counts as success and sends no request. The context must have a node with a
		// JTP object, because its type chooses the body format below.
		if (data == null)
			return true;
		
		int nodeType = context.getJtpNode().getJtpObject().getType();
		boolean isDigitalPrinterJTP = JTPInfo.isDigitalPrinterJTP(nodeType);
		
		StringBuffer sb = new StringBuffer();
		//分割任务节点只提交去掉前缀的资源名
		if (nodeType == 301) {
			DefaultJobResource jr = null;
			for (int i = 0, n = data.size(); i < n; i++) {
			    jr = (DefaultJobResource) data.get(i);
			    // The Java literal is the regex Page:Pages\\, which matches the text
			    // "Page:Pages\". So "Page:Pages\p1.pdf" is sent as "p1.pdf", and this branch sends
			    // names only, with no status.
			    sb.append(jr.getId().replaceAll("Page:Pages\\\\", "") + "\n");
			}
		} 
		//如果是数码的组合节点
		else if(isDigitalPrinterJTP){
			// In this branch each line is id|status. For imposition resources the id sent is the
			// PDF resource id, unless that id is negative.
			String resID = "";
			DefaultJobResource jr = null;
			for (int i = 0, n = data.size(); i < n; i++) {
			    jr = (DefaultJobResource) data.get(i);

			    //判断是否是组版资源
			    if(jr instanceof ImposJobResource){
			    	//获取PDF资源ID
			    	ImposJobResource imposRes = (ImposJobResource)jr;
			    	resID = imposRes.getPDFResID();
			    	//从组版资源中获取PDN资源，ID号为负时，重新取值。
			    	if(Integer.parseInt(resID) < 0){
			    		resID = jr.getId();
			    	}
			    } else{
			    	resID = jr.getId();
			    }
			    
			    // The status is appended through its string form.
			    sb.append(resID).append('|').append(jr.getStatus()).append('\n');
			}
		}
		else {
			DefaultJobResource jr = null;
			for (int i = 0, n = data.size(); i < n; i++) {
			    jr = (DefaultJobResource) data.get(i);
			    // The default branch sends each own id with its status, one "id|status" line per
			    // resource.
			    sb.append(jr.getId()).append('|').append(jr.getStatus()).append('\n');
			}
		}

		AccessURL au = new AccessURL();
		String aspx = null;
		aspx = new StringBuilder("http://")
					.append(par.getHostName())
		 			.append("/elecroc/local.aspx?act=save&jobID=")
		 			.append(context.getJobID())
		 			.append("&nodeID=")
		 			.append(context.getJtpNode().getNodeID())
		 			.toString();
        try {
            byte[] bytes = sb.toString().getBytes("UTF-8");
            String result = au.writeUrl(aspx, bytes, bytes.length);
			// Success means the reply starts with "0". Only the encoding exception is caught, and
			// UTF-8 is a standard charset, so that catch does not fire in practice.
			return result.startsWith("0");
		} catch (UnsupportedEncodingException ee) {
			return false;
		}
	}
	
	//将Office文档转换为PS，其他资源原样保留
	public static List<JobResource> OfficeDoc2PS(List<? extends JobResource> data){
		List<JobResource> arr = new ArrayList<JobResource>();
		
		for(JobResource jobResource:data){
			// The extension comes from the lower-cased name and is compared with its leading dot,
			// so "Report.DOCX" matches ".docx".
			String extension = FileUtil.getExtension(jobResource.getName().toLowerCase());
			if(extension.equals(".doc") ||
					extension.equals(".docx") ||
					extension.equals(".ppt") ||
					extension.equals(".pptx") ||
					extension.equals(".xls")||
					extension.equals(".xlsx")||
					extension.equals(".wps")||
					extension.equals(".ofd")){
				String path = jobResource.getPath();
				// OFD files become <base>_ofd.pdf and all others become <base>.ps. Example: with
				// base name "a", a .pptx gives "a.ps" and a .ofd gives "a_ofd.pdf".
				String psFileName = extension.equals(".ofd") ? FileUtil.removeExtension(jobResource.getName()) + "_ofd.pdf"
						                                     : FileUtil.removeExtension(jobResource.getName()) + ".ps";
		        String separator = File.separator;
				StringBuffer fileFullName = new StringBuffer();//传给服务器 srcFile
				fileFullName.append(path);
				fileFullName.append(separator).append(jobResource.getName());
			
				StringBuffer serverUploadName = new StringBuffer();//传给服务器 dstFile
				if(!extension.equals(".ofd")){
					serverUploadName.append(separator).append(separator);
					serverUploadName.append(HostUtil.getInstance().getHostName()).append(separator);
					serverUploadName.append("Upload").append(separator);
					serverUploadName.append(SystemParam.getInstance().getCurrentUser()).append(separator);
					serverUploadName.append(psFileName);
				}
				else{
					// OFD output is placed in the source file's own directory.
					serverUploadName.append(path);
					serverUploadName.append(separator).append(psFileName);
				}
				
				PdlJobResource resource = new PdlJobResource();
				
				// The request carries source path, destination path and printer name in section
				// BasicParam. The same accessor is then reloaded with the reply and read from
				// section OperationResult.
				INIFileAccessor iniFile = new INIFileAccessor(true);
				iniFile.add("BasicParam", "srcfilename", fileFullName.toString());
				iniFile.add("BasicParam", "dstfilename", serverUploadName.toString());
				iniFile.add("BasicParam", "printername", PSPRINTER);
				String aspxName = "Office2PSConvert.aspx?act=office2ps&";
				String iniString;
				try {
					iniString = Communication.doGet2(aspxName, iniFile);
					iniFile.reload(new StringReader(iniString));
					String result = iniFile.get("OperationResult", "isSuccessful");
					boolean  b = false;
					// "nowps" shows an error and drops the file. Any other value counts as success
					// only if it reads as "true", ignoring case. A failed or thrown conversion
					// drops the file with an error, so the result can be shorter than data.
					if(result.equals("nowps")){
						DialogUtil.showErrorDlg(par.getResourceString("commit.nowps"));
					}else{
						b = Boolean.valueOf(result);
						// The new PdlJobResource gets only a path and a name split from the
						// destination; id, type and status are left unset here.
						resource.setPath(FileUtil.getDirectory(serverUploadName.toString()));
						resource.setName(FileUtil.getFileName(serverUploadName.toString()));
					}
					if(b){
					    arr.add(resource);
					} else if (!result.equals("nowps")) {
					    // Throwing routes every result that is neither true nor "nowps" into the
					    // catch, so a plain "false" shows the convert-failed dialog naming the
					    // file.
					    throw new IllegalStateException(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.showErrorDlg(par.getResourceString("commit.convertfail") + "\n" + jobResource.getName());
				}
			}else{
				arr.add(jobResource);
			}
		}
		return arr;
	}
	
	/**
	 * 添加源文件
	 */
	public static List<JobResource> addSrcFile(List<? extends JobResource> data, ResourceViewContext context) {
		// A null list returns null and sends no request. Otherwise the context must have a node
		// and a JTP object.
		if(data == null)  return null;

		StringBuffer sb = new StringBuffer();
		int nodeType = context.getJtpNode().getJtpObject().getType();
		
		// For node type 301 the stripped ids are written first, and the common loop below then
		// adds a path\name line for every resource. That body therefore lists each resource twice,
		// in two forms.
		if (nodeType == 301) {
			DefaultJobResource jr = null;
			for (int i = 0, n = data.size(); i < n; i++) {
			    jr = (DefaultJobResource) data.get(i);
			    sb.append(jr.getId().replaceAll("Page:Pages\\\\", "") + "\n");
			}
		}
		DefaultJobResource jr = null;
		for (int i = 0, n = data.size(); i < n; i++) {
		    jr = (DefaultJobResource) data.get(i);
		    // Path and name are joined with a literal backslash on every platform. Example: path
		    // "C:\in" and name "a.pdf" give "C:\in\a.pdf".
		    sb.append(jr.getPath() + "\\" + jr.getName());
		    sb.append('\n');
		}

		AccessURL au = new AccessURL();
		String aspx = null;
		// Posts to addSrcFile on the host over plain http. The reply lists the created resources
		// one per line, in the same id|type|version|parentId[|status] layout the queue readers
		// parse.
		aspx = new StringBuilder("http://").append(par.getHostName()).append("/elecroc/local.aspx?act=addSrcFile&jobID=").append(context.getJobID()).append("&nodeID=").append(context.getJtpNode().getNodeID()).toString();
        try {
            byte[] bytes = sb.toString().getBytes("UTF-8");
            String result = au.writeUrl(aspx, bytes, bytes.length);
            List<JobResource> newFile = new ArrayList<JobResource>();
			BufferedReader in = new BufferedReader(new StringReader(result));
			
			Map<String,JobResource> parentMap = new LinkedHashMap<String, JobResource>();
			// Each reply line becomes a PdlJobResource whatever its type, unlike getInputData,
			// which picks the class by type. A line with fewer than four fields makes nextToken
			// throw NoSuchElementException, which neither catch handles, so it leaves the method.
			while (true) {
				try{
					String line = in.readLine();
					if (line == null)
						break;
					DefaultJobResource res = new PdlJobResource();
					StringTokenizer token = new StringTokenizer(line,"|");
					String id = token.nextToken();
					res.setId(id);
					
					JobResourceType type = JobResourceType.paser(token.nextToken());
					res.setType(type);
					
					res.setVersion(token.nextToken());
					String parentId = token.nextToken();
					res.setParentId(parentId);
					
					//页状态
					JobResourceStatus status = JobResourceStatus.DEFAULT;
					if(token.countTokens() >= 1)
							status = JobResourceStatus.parse(token.nextToken());
					
					res.setStatus(status);
					if(type == JobResourceType.DOTPAGE || type == JobResourceType.PDFM){
						parentMap.put(id, res);
					}
					res.setParent(parentMap.get(parentId));
					newFile.add(res);
				}catch(IOException e){
				}
			}
			parentMap.clear();
			return newFile;
		} catch (UnsupportedEncodingException ee) {
			return null;
		}
	}

	/**
	 * 保存本地原资源
	 * @param data  原资源对象
	 * @param aspx  页面请求路径
	 */
	public static final void addInputData(String aspx, List<JobResource> data) {
		// Posts the resource ids to a full URL supplied by the caller. A nonzero access result
		// shows a localized error dialog and logs to System.err; exceptions are only printed, so
		// the caller gets no outcome.
		StringBuffer buffer = new StringBuffer();
		for (JobResource jobResource : data) {
			buffer.append(jobResource.getId());
			buffer.append('\n');
		}
		try {
			byte[] bytes = buffer.toString().getBytes("UTF-8");
			AccessURL au = new AccessURL();
			
			au.writeUrl(aspx, bytes, bytes.length);
			int val = au.getAccessResult();

			if (val != 0) {
				JOptionPane.showMessageDialog(null, par.getResourceString("message.saveinput.error"),
						par.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
				System.err.println("write clipper input resource error!");
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
	
	/**
	 * Posts one id per line to the given URL and ignores the reply. Every element must be a
	 * DefaultJobResource, or the cast throws ClassCastException.
	 */
	private static void saveOutputRes(List<? extends JobResource> v, String aspx) {
		StringBuffer sb = new StringBuffer();
        DefaultJobResource jr = null;
		for (int i = 0, n = v.size(); i < n; i++) {
			jr = (DefaultJobResource) v.get(i);
			sb.append(jr.getId()).append('\n');
		}
		
		AccessURL au = new AccessURL();
		String result = null;
        try {
            byte[] bytes = sb.toString().getBytes("UTF-8");
            result = au.writeUrl(aspx, bytes, bytes.length);
		} catch (UnsupportedEncodingException ee) {
		    System.err.println(result);
		    ee.printStackTrace(System.err);
		}
	}
	
	private static void saveNormOutputRes(List<? extends JobResource> v, String aspx) {
	    StringBuffer sb = new StringBuffer();
	    NormPdfResource jr = null; 
	    for (int i = 0, n = v.size(); i < n; i++) {
	        jr = (NormPdfResource) v.get(i);
	        sb.append(jr.getProcID()+"|"+jr.getId()).append('\n');
	    }

	    AccessURL au = new AccessURL();
	    String result = null;
	    try {
	        byte[] bytes = sb.toString().getBytes("UTF-8");
	        result = au.writeUrl(aspx, bytes, bytes.length);
	    } catch (UnsupportedEncodingException ee) {
	        System.err.println(result);
	        ee.printStackTrace(System.err);
	    }
	}
	
	/**
	 * 保存输出资源状态
	 * @param data
	 * @param context
	 */
	public static void saveOutputData(List<? extends JobResource> data, ResourceViewContext context) {
	    // Uses the saveoutput action with job and node from the context. saveHotfolderOutputData
	    // below differs only in its action name.
	    String aspx = new StringBuilder("http://").append(par.getHostName())
	                                .append("/elecroc/local.aspx?act=saveoutput&jobID=").append(context.getJobID())
	                                .append("&nodeID=").append(context.getJtpNode().getNodeID())
	                                .toString();
		saveOutputRes(data, aspx);
	}
	
	public static void saveHotfolderOutputData(List<JobResource> v, ResourceViewContext ctx) {
	    String aspx = new StringBuilder("http://").append(par.getHostName())
	                                .append("/elecroc/local.aspx?act=saveHotfolderOutputRes&jobID=").append(ctx.getJobID())
	                                .append("&nodeID=").append(ctx.getJtpNode().getNodeID())
	                                .toString();
		saveOutputRes(v, aspx);
	}

	/**
	 * Sends the same id|status body as the default branch of saveInputData, to adjustinput, and
	 * succeeds when the reply starts with "0". A null list counts as success.
	 */
	public static boolean adjustInputData(List<JobResource> data, ResourceViewContext context) {
		if (data == null)
			return true;
		StringBuffer sb = new StringBuffer();
		DefaultJobResource jr = null;
		for (int i = 0, n = data.size(); i < n; i++) {
			jr = (DefaultJobResource) data.get(i);
			sb.append(jr.getId());
			sb.append('|');
			sb.append(jr.getStatus());
			sb.append('\n');
		}

		AccessURL au = new AccessURL();
		StringBuffer aspx = new StringBuffer();
		aspx.append("http://").append(par.getHostName());
		aspx.append("/elecroc/local.aspx?act=adjustinput&jobID=").append(context.getJobID());
		aspx.append("&nodeID=").append(context.getJtpNode().getNodeID());
        try {
            byte[] bytes = sb.toString().getBytes("UTF-8");
            String result = au.writeUrl(aspx.toString(), bytes, bytes.length);
			return result.startsWith("0");
		} catch (UnsupportedEncodingException ee) {
			return false;
		}
	}

	/**
	 * Sends ids only, to adjustoutput, and discards the reply. data must not be null, since its
	 * size is read at once.
	 */
	public static void adjustOutputData(List<JobResource> data, ResourceViewContext context) {
		StringBuffer sb = new StringBuffer();
		DefaultJobResource jr = null;
		for (int i = 0, n = data.size(); i < n; i++) {
			jr = (DefaultJobResource) data.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}

		AccessURL au = new AccessURL();
		StringBuffer aspx = new StringBuffer();
		aspx.append("http://").append(par.getHostName());
		aspx.append("/elecroc/local.aspx?act=adjustoutput&jobID=").append(context.getJobID());
		aspx.append("&nodeID=").append(context.getJtpNode().getNodeID());
		String result = null;
        try {
            byte[] bytes = sb.toString().getBytes("UTF-8");
            result = au.writeUrl(aspx.toString(), bytes, bytes.length);
		} catch (UnsupportedEncodingException ee) {
		    System.err.println(result);
		    ee.printStackTrace();
		}
	}

	/**
	 * 获取提交时源文件
	 * @param context 
	 * @return 提交源文件列表
	 */
	public static List<JobResource> getSourceData(ResourceViewContext context) {
		List<JobResource> data = new ArrayList<JobResource>();
		Map<String, JobResource> parentMap = new LinkedHashMap<String, JobResource>();
		URLBufferedReader br = null;
		try {
			// Source files are listed per job; no node id is sent.
			String aspx = "/elecroc/source.aspx?act=load&jobID=" + context.getJobID();
			URL url = par.getURL(aspx);

			br = new URLBufferedReader(url);
			String line = br.readLine();

			if (line.equals("0")) {
				int index = 1;
				while ((line = br.readLine()) != null) {
						StringTokenizer token = new StringTokenizer(line,"|");
						// Rows with fewer than four fields are skipped instead of stopping the
						// read, unlike the queue readers, and every row kept becomes a
						// PdlJobResource.
						if(token.countTokens()>=4){
							PdlJobResource res = new PdlJobResource();
						String id = token.nextToken();
						res.setId(id);
						JobResourceType type = JobResourceType.paser(token.nextToken());
						res.setType(type);
						
						res.setVersion(token.nextToken());
						String parentId = token.nextToken();
						res.setParentId(parentId);
						
						// index counts only the rows kept, from 1, in reply order. After the final
						// reverse the first element has the highest index. Example: three rows get
						// 1, 2 and 3 and come back ordered 3, 2, 1.
						res.setIndex(index);
						JobResourceStatus status = JobResourceStatus.DEFAULT;
						if(token.countTokens() >= 1)
								status = JobResourceStatus.parse(token.nextToken());
						
						res.setStatus(status);
						if(type == JobResourceType.DOTPAGE || type == JobResourceType.PDFM){
							parentMap.put(id, res);
						}
						res.setParent(parentMap.get(parentId));
						data.add(res);
						index++;
					}
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			IOStreamUtil.close(br);
			parentMap.clear();
		}
		//资源顺序颠倒
		Collections.reverse(data);
		return data;
	}

	/**
	 * 显示资源属性
	 * @param jr
	 * @param context
	 */
	public static void showResourceProperty(JobResource jr, ResourceViewContext context, boolean isInput) {
		// Dispatches on the data type, compared ignoring case, so the type must not be null. Pdl
		// opens the file dialog. The Page/Surface test is a separate if, so a Pdl resource still
		// passes through it but matches neither branch.
		String dt = jr.getDataType();
		if (dt.equalsIgnoreCase("Pdl"))
			showPdlResourceProperty(jr);
		if (dt.equalsIgnoreCase("Page"))
			PDFPageDataManager.showPageResourceProperty(jr, context, isInput);
		else if (dt.equalsIgnoreCase("Surface"))
			SurfaceDataManager.showSurfaceResourceProperty(jr, context, isInput);
		
	}

	/**
	 * Opens the dot-properties dialog for the inner resources that match the first inner one. The
	 * dialog is in shared mode when the node is a share node or an original share node; with no
	 * node it is not.
	 */
	public static void showDotResourceProperty(JobResource[] jrs, ResourceViewContext context, boolean isInput){
	    DotInfoDialog dlg = null;
	    boolean isShare = false;
	    if(context.getJtpNode() != null)
	    	isShare = context.getJtpNode().isShareNode() || context.getJtpNode().isOriginalShareNode();
	    dlg = new DotInfoDialog("Properties", false, isShare, isInput); 
	    dlg.pack();
	    dlg.setPreferredSize(new Dimension(600, 600));
	    if(null !=dlg){
	    	DotJobResource[] dotJrs = new DotJobResource[jrs.length];
	    	// arraycopy checks each element's type as it copies, so every element of jrs must be a
	    	// DotJobResource or ArrayStoreException is thrown.
	    	System.arraycopy(jrs, 0, dotJrs, 0, jrs.length);
		    //只保留与第一个内部资源同TIFF名、同分辨率的资源
		    ArrayList<DotJobResource> groupDotList = new ArrayList<DotJobResource>();
		    // The first inner resource is the reference. Later inner resources join only with an
		    // equal TIFF name and the same resolution, and resources that are not inner are
		    // dropped. Example: inner A(t1,300), inner B(t1,600) and inner C(t1,300) give [A, C].
		    for(DotJobResource dot:dotJrs){
		    	if (dot.isInner()) {
			        if(groupDotList.size() == 0){
			            groupDotList.add(dot);
			        }else{
			            DotJobResource r0 = groupDotList.get(0);
			            if (r0.getTiffName().equals(dot.getTiffName())
			                    && r0.getResolution() == dot.getResolution())
			                groupDotList.add(dot);
			        }
			    }
		    }
		    // The group may be empty when no resource is inner; it is passed to the dialog
		    // together with the context.
		    dlg.setDotJobResource(groupDotList.toArray(new DotJobResource[groupDotList.size()]), context);
		    UIUtil.setCenterLocation(dlg);//居中显示
		    dlg.setVisible(true);
	    }
	}
	
	/**
	 * Builds two lines of text, the file-name label with the name and the location label with the
	 * path, and shows them in an info dialog centered on the root frame.
	 */
	private static void showPdlResourceProperty(JobResource jr) {
		StringBuffer buffer = new StringBuffer(par.getResourceString("job.SourcePage.FileName"));
		buffer.append(" ");
		buffer.append(jr.getName()).append("\n");
		buffer.append(par.getResourceString("job.SourcePage.FileLocation")).append(" ");
		buffer.append(jr.getPath());

		Frame frame = UIUtil.getRootFrame();

		FileInfoDialog pdlInfoDlg = new FileInfoDialog(frame, par.getResourceString("job.SourcePage.FileInfoTitle"),true);
		pdlInfoDlg.setInfo(buffer.toString());
		pdlInfoDlg.packInfoPane(2);
		pdlInfoDlg.pack();
		UIUtil.setCenterLocation(frame,pdlInfoDlg);
		pdlInfoDlg.setVisible(true);
	}

	/**
	 * Posts the ids to deleteManualRes and returns true only for a reply that trims to "0"; any
	 * failure or exception gives false.
	 */
	@Deprecated
	public static boolean deleteManualRes(List<? extends JobResource> data, int nodeID, int jobID) {
	    boolean b = false;
		StringBuffer sb = new StringBuffer();
		for(int i =0,n = data.size();i<n;i++){
			JobResource jr = data.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}

		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=deleteManualRes&jobID=" + jobID + "&nodeID="+ nodeID;
        try {
        	URL url = par.getURL(aspx);
        	byte[] bytes = sb.toString().getBytes("UTF-8");
            String line = au.writeUrl(url.toString(), bytes, bytes.length);
            if(line.trim().equals("0")) 
            	b = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}

	/**
	 * 过滤出所需资源
	 * @param selectedResources
	 * @param rcClass
	 * @return
	 */
	public static List<JobResource> filterSelectedResources(List<JobResource> selectedResources,
			Class<? extends JobResource> rcClass) {
		// Keeps, in order, the elements whose runtime class is rcClass or a subclass of it. A null
		// input gives null and an empty input gives an empty list.
		if(selectedResources == null)
			return null;
		
		List<JobResource> ret = new ArrayList<JobResource>(selectedResources.size());
		
		for(JobResource jr : selectedResources){
			if(rcClass.isAssignableFrom(jr.getClass()))
				ret.add(jr);
		}
		return ret;
	}
	
	/**
	 * Same id-per-line post and trimmed "0" check as deleteManualRes, but to the delete action.
	 */
	public static boolean deleteResource(List<JobResource> data, int nodeID, int jobID) {
	    
	    boolean b = false;
		StringBuffer sb = new StringBuffer();
		for(int i =0,n = data.size();i<n;i++){
			JobResource jr = data.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}
		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=delete&jobID=" + jobID + "&nodeID="+ nodeID;
        try {
        	URL url = par.getURL(aspx);
        	byte[] bytes = sb.toString().getBytes("UTF-8");
            String line = au.writeUrl(url.toString(), bytes, bytes.length);
            if(line.trim().equals("0")) 
            	b = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * Same pattern, sent to the deleteNormOutputRes action.
	 */
	public static boolean deleteNormOutputResource(List<? extends JobResource> data, int nodeID, int jobID) {
	    boolean b = false;
	    StringBuffer sb = new StringBuffer();
	    for(int i =0,n = data.size();i<n;i++){
	        JobResource jr = data.get(i);
	        sb.append(jr.getId());
	        sb.append('\n');
	    }
	    AccessURL au = new AccessURL();
	    String aspx = "/elecroc/local.aspx?act=deleteNormOutputRes&jobID=" + jobID + "&nodeID="+ nodeID;
	    try {
	        URL url = par.getURL(aspx);
	        byte[] bytes = sb.toString().getBytes("UTF-8");
	        String line = au.writeUrl(url.toString(), bytes, bytes.length);
	        if(line.trim().equals("0")) 
	            b = true;
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return b;
	}
	
	/**
	 * 删除tiff预览临时文件
	 * @param data
	 * @param nodeID
	 * @param jobID
	 */
    public static void deleteTempOfTiffPreview(List<JobResource> data, int nodeID, int jobID){
        // A null list does nothing. Otherwise the local temp folders are removed first, then the
        // same names are reported to the server.
        if(data == null) return;
        
        try{
            JobResource jr = null;
            StringBuffer sb = new StringBuffer();
            // Temp files live under ../temp/<jobID>/<nodeID>, relative to the working directory.
            // Example: job 7 and node 2 on Windows give ..\temp\7\2.
            String path = ".." + File.separator + "temp" + File.separator + jobID + File.separator + nodeID;
            File f = null;
            String res = null;
            for(int i =0, n = data.size(); i < n; i++){
                jr = data.get(i);
                res = jr.getId();
                // Ids are cut down to bare names: "Surface:s1" becomes "s1" and
                // "Page:Pages\p1.pdf" becomes "p1.pdf", while other ids are used whole.
                if(res.startsWith("Surface:"))   res = res.substring("Surface:".length());
                else if(res.startsWith("Page:Pages\\"))   res = res.substring("Page:Pages\\".length());
                
                sb.append(res).append("\n");
                //同时删除本地存储的转换临时文件
                f = new File(path + File.separator + res);
                // The folder is removed only when its canonical path lies inside the node's temp
                // folder, so a name with ".." parts cannot reach outside it. The name is still
                // sent to the server either way.
                if (isInDirectory(new File(path), f))
                    FileUtil.removeDir(f);
            }
            
            String aspx = new StringBuilder("/elecroc/local.aspx?act=deleteTempOfTiffPreview&jobID=")
                .append(jobID)
                .append("&nodeID=")
                .append(nodeID)
                .toString();

            URL url = par.getURL(aspx);
            byte[] bytes = sb.toString().getBytes("UTF-8");
            AccessURL au = new AccessURL();
            // The server reply is ignored; any local or remote failure is only printed.
            au.writeUrl(url.toString(), bytes, bytes.length);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
	/**
	 * Posts the ids to customPageType with the page type and start number, and returns true only
	 * for a reply that trims to "0". Only IOException is caught here.
	 */
	public static boolean customPageNo(List<JobResource> data, int jobID, int nodeID,
			int customPageType, int startPageNo){
		boolean ret = false;
		
		StringBuilder bd = new StringBuilder();
		for (JobResource jobResource : data) {
			bd.append(jobResource.getId());
			bd.append('\n');
		}

		AccessURL au = new AccessURL();
		String aspx = 
			new StringBuilder("/elecroc/local.aspx?act=customPageType&jobID=")
										.append(jobID)
										.append("&nodeID=")
										.append(nodeID)
										.append("&customPageType=")
										.append(customPageType)
										.append("&startPageNo=")
										.append(startPageNo).toString();

		try {
			URL url = par.getURL(aspx);
			byte[] bytes = bd.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			
			if(line.trim().equals("0")) 
				ret = true;
			
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Same as customPageNo, but carries a part name, encoded so it can hold any characters.
	 */
	public static boolean customPart(List<JobResource> data, int jobID, int nodeID, String part){
		boolean ret = false;
		
		StringBuilder bd = new StringBuilder();
		for (JobResource jobResource : data) {
			bd.append(jobResource.getId());
			bd.append('\n');
		}

		AccessURL au = new AccessURL();
		String aspx = 
			new StringBuilder("/elecroc/local.aspx?act=customPart")
						.append("&jobID=").append(jobID)
						.append("&nodeID=").append(nodeID)
						.append("&partName=").append(Coder.encodeUTF8(part)).toString();
		
		try {
			URL url = par.getURL(aspx);
			byte[] bytes = bd.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			
			if(line.trim().equals("0")) 
				ret = true;
			
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * 提交时标记资源
	 * @param resID   源文件Id
	 * @param jobID   作业id
	 * @param newFileName 新文件名
	 * @return 成功true
	 */
	public static boolean markResource(String resID, int jobID, String newFileName) {	
		// Plain GET to mark.aspx with both resID and the new file name encoded; true only when the
		// first reply line is "0".
		boolean b = false;
        URLBufferedReader br = null;
        String line;
        try {
            String aspx = "/elecroc/mark.aspx?act=add&jobID=" + jobID + "&resID=" + Coder.encodeUTF8(resID) + "&newFileName=" + Coder.encodeUTF8(newFileName);
            URL url = par.getURL(aspx);
            br = new URLBufferedReader(url);

            line = br.readLine();
            if(line.equals("0"))
                b = true;
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            IOStreamUtil.close(br);
        }
        return b;
	}

	/**
	 * Posts the ids to importjob and builds a PDFJobResource for each reply line that starts with
	 * "Page:"; all other lines are ignored.
	 */
	@Deprecated
	public static List<JobResource> importResource(int srcJobID, int dstJobID, String resPrefix, 
			boolean overwrite, List<JobResource> data) {		
		List<JobResource> newData = new ArrayList<JobResource>();
		try {
		    String host = par.getHostName();
			String aspx = "http://"+host+"/elecroc/local.aspx?act=importjob&srcJobID=" + srcJobID 
																									+ "&dstJobID=" + dstJobID
																									+ "&resPrefix=" + Coder.encodeUTF8(resPrefix) 
																									+ "&overwrite=" + overwrite;
			StringBuffer sb = new StringBuffer();
			for(int i=0,n=data.size();i<n;i++){
				DefaultJobResource jr = (DefaultJobResource)data.get(i);
				sb.append(jr.getId());
				sb.append('\n');
			}
			
			AccessURL au = new AccessURL();
            byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(aspx, bytes, bytes.length);
			// Splitting on both \r and \n drops empty tokens, so CRLF and LF replies both give one
			// id per token.
			StringTokenizer token = new StringTokenizer(result, "\r\n");
			while(token.hasMoreTokens()){
				String resID = token.nextToken();
				if(resID.startsWith("Page:")){
					DefaultJobResource res = new PDFJobResource();
					res.setId(resID);
					// The name is the text after the first backslash, and the path is the
					// destination job's Pages folder on the host as a share path. Example:
					// "Page:Pages\p2.pdf" gets the name "p2.pdf".
					res.setName(resID.substring(resID.indexOf('\\')+1));
					res.setPath("\\\\" + host + "\\Jobs\\" 
							+ StringUtils.getElecrocJobStr(dstJobID)
							+ "\\Pages");
					res.setStatus(JobResourceStatus.DEFAULT);
					newData.add(res);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newData;
	}

	/**
	 * 下载原文件
	 * @param sourFile 
	 * @param destFile
	 * @return 成功true,失败false.
	 */
	public static boolean downloadFile(String sourFile, String destFile) {
		BufferedInputStream in = null;
		FileOutputStream out = null;
		// The flag starts true and turns false on any exception. A partly written destFile is left
		// in place when the copy fails.
		boolean bRet = true;
		
		try {
			// sourFile is a server-relative path resolved through par.getURL, whereas the URL
			// overload below takes a ready URL.
			URL url = par.getURL(sourFile);
			in = new BufferedInputStream(URLUtil.openStream(url));
			out = new FileOutputStream(destFile);
			
			// Copies in 2048-byte chunks until read returns -1. Both streams are handed to
			// IOStreamUtil.close in finally.
			byte[] buf = new byte[2048];
			int len = -1;
			while((len = in.read(buf, 0, buf.length)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (Exception exp) {
			bRet = false;
			exp.printStackTrace();
		} finally {
			IOStreamUtil.close(new Closeable[]{in, out});
		}
		
		return bRet;
	}
	
	/**
	 * Delegates with openOnLocal false, so Open uses the resource's own path instead of a
	 * downloaded temp copy.
	 */
	public static void downResource(Window owner, PDFJobResource pdfResource) {
	    downResource(owner, pdfResource, false);
	}
	
	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
	 * keeps a sibling such as /x/temp2 from matching /x/temp. An IOException counts as outside.
	 */
	private static boolean isInDirectory(File dir, File f) {
	    try {
	        String base = dir.getCanonicalPath();
	        if (!base.endsWith(File.separator))
	            base += File.separator;
	        return f.getCanonicalPath().startsWith(base);
	    } catch (IOException e) {
	        return false;
	    }
	}
	
	/**
	 * Asks the user to Open, Save or Cancel. On Windows, Open opens the file with the system
	 * handler; on macOS it mounts the job share and runs open on the file. Save downloads through
	 * a file chooser, while Cancel, or Open on any other system, does nothing.
	 */
	public static void downResource(Window owner, PDFJobResource pdfResource, boolean openOnLocal) {
	    if(pdfResource == null) return;
	    
	    SystemParam param = SystemParam.getInstance();
        String pathName = pdfResource.getPath();
        String fileName = pdfResource.getName();
        
        //远程主机文件完全服务器端路径 =  远程URLpath+'/'+文件名
        StringBuffer buf = new StringBuffer();
        // The download URL is the resource path converted by path2URL, then '/', then the file
        // name encoded for download.
        buf.append(JobResourceUtil.path2URL(pathName));
        buf.append('/').append(Coder.encode4DownloadFile(fileName));
        String sourFile = buf.toString();
        
        int option = JOptionPane.NO_OPTION;
        String[] values = new String[] {
                param.getResourceString("command.open"), 
                param.getResourceString("command.save"),
                param.getResourceString("dialog.Cancel")
        };
        String s1 = param.getResourceString("job.JobWorkplace.DownloadOption");
        String s2 = param.getResourceString("command.download");
        
        // The three labels map to YES (open), NO (save) and CANCEL, in that order, with open as
        // the default button.
        option = JOptionPane.showOptionDialog(owner,
                s1, s2, JOptionPane.YES_NO_CANCEL_OPTION, 
                JOptionPane.QUESTION_MESSAGE, null, values, values[0]);
        
        if(option == JOptionPane.YES_OPTION && param.isWindowSystem()) {
            boolean result = true;
            
            if(openOnLocal) {
                // With openOnLocal the file is first downloaded into ../temp under its own name
                // and opened from there. A name that would leave ../temp fails before any
                // download.
                File tmpFile = new File("../temp"+File.separator+fileName);
                result = isInDirectory(new File("../temp"), tmpFile)
                        && downloadFile(sourFile, tmpFile.getAbsolutePath());
                result = result && NativeMethodUtil.getInstance().openFile(tmpFile.getAbsolutePath());
            }
            else {
                // Otherwise the server path and name are joined with a backslash, every '/'
                // becomes '\', and the file is opened where it is.
                StringBuffer buf2 = new StringBuffer();
                buf2.append(pathName).append('\\').append(fileName);
                sourFile = buf2.toString().replaceAll("/", "\\\\");
                result = NativeMethodUtil.getInstance().openFile(sourFile);
            }
                
            if(!result) {
                JOptionPane.showMessageDialog(owner, 
                        param.getResourceString("job.JobWorkplace.OpenPDFFailed"),
                        param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
            }
        }else if(option == JOptionPane.YES_OPTION && param.isMacOS()){
        	// The network config file is required; without it a warning is shown and nothing is
        	// opened.
        	File mount = new File("../conf/netConect.ncf");
        	if(!mount.exists()){
                DialogUtil.showWarningDlg(par.getResourceString("config.Network.error"));  
                return;
        	}
        	if(!initMount){
        		initMacMount();
        		initMount = true;
        	}
        	String elecrocJob = "/Volumes/Jobs";

        	// The file is looked for at /Volumes/Jobs/<job string>/Pages/<name>, where the job
        	// string comes from SystemParam's current job id.
        	String hexID = StringUtils.getElecrocJobStr(param.getCurrentJobID());
        	try {
				String mountFilePath = elecrocJob+"/"+hexID+"/Pages/"+fileName;
				//系统默认文件预览
				File pdfFile = new File(mountFilePath);
				if(pdfFile.exists()){
					Runtime.getRuntime().exec(new String[]{"open" , mountFilePath});
				}else{
					// When the file is missing, an info message is shown and the share is mounted
					// again for the next attempt.
					DialogUtil.showInfoDlg(par.getResourceString("config.Network.error"));
					initMacMount();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}        	
        }
        else if(option == JOptionPane.NO_OPTION) {
            JFileChooser fileDlg = new JFileChooser();
            
            // The chooser opens in the last download directory remembered under ResourceView and
            // DownloadResource, and proposes the resource's file name.
            String lastOpenedDir = 
                PreferencesUtil.getDefaultDirPath(ResourceView.class,
                        "DownloadResource", PreferencesUtil.DirectoryChooserOp.Download);
            fileDlg.setCurrentDirectory(new File(lastOpenedDir));
            File f = new File(fileDlg.getCurrentDirectory().getAbsolutePath()
                              + File.separator
                              + fileName);
            fileDlg.setSelectedFile(f);
            
            int selected = fileDlg.showSaveDialog(owner);
            if (selected != JFileChooser.APPROVE_OPTION)
                return;

            String pdffile = fileDlg.getSelectedFile().getAbsolutePath();
            // ".pdf" is appended when the chosen name lacks it, case ignored, and a name that is
            // exactly ".pdf" cancels the save. Example: "out" becomes "out.pdf", "out.PDF" stays
            // as it is, and "abc" becomes "abc.pdf".
            String tempstr = pdffile
                    .substring(pdffile.lastIndexOf(File.separator) + 1);
            if (tempstr.length() >= 4) {
                if (!tempstr.toLowerCase().endsWith(".pdf"))
                    pdffile += ".pdf";
                else if (tempstr.length() == 4)
                    return;
            } else
                pdffile += ".pdf";

            String title = param.getResourceString("message.info");
            //选择的文件是否已经存在
            f = new File(pdffile);
            if (f.exists()) {
                String m = param.getResourceString("job.PDFPage.PDFExist"); // 文件是否存在
                int val = JOptionPane.showConfirmDialog(owner, m, title,
                        JOptionPane.YES_NO_OPTION);
                // A No answer (value 1) to the overwrite prompt cancels; Yes or closing the prompt
                // carries on.
                if (val == 1)
                    return;
            }
        	//将文件路径保存
            PreferencesUtil.saveCurrentDir(
            		ResourceView.class,  "DownloadResource", PreferencesUtil.DirectoryChooserOp.Download, f);
            
            // The chosen path, with ".pdf" ensured, is the download target. Failure and success
            // each get a dialog, and the success dialog shows the full path.
            String destFile = f.getAbsolutePath();
            if (!downloadFile(sourFile, destFile)) {
                String m = param.getResourceString("job.PDFPage.SavePDFError");
                JOptionPane.showMessageDialog(owner, m, title, JOptionPane.ERROR_MESSAGE);
            } else {
                String m = new StringBuilder(param
                        .getResourceString("job.PDFPage.SavePDFOK")).append(
                        "\n").append(destFile).toString();
                JOptionPane.showMessageDialog(owner, m, title, JOptionPane.INFORMATION_MESSAGE);
            }
        }
	}
	
	/**
	 * 预览资源对象
	 * @param resourceList
	 * @param selectedResources
	 * @param context
	 * @param inInputContainer
	 */
	public static void showResourcePreviewer(Class<? extends ResourceContainer> rcClass,
	        List<JobResource> resourceList,
			List<JobResource> selectedResources, ResourceViewContext context, boolean inInputContainer, String targetPageType) {
		// The data type comes from the first selected resource, so selectedResources must not be
		// empty; the type is also stored for getPreviewType.
		String dataType = selectedResources.get(0).getDataType();
		previewType = dataType;
		ResourcePreviewer previewer = new ResourcePreviewer(rcClass, dataType);
		previewer.setContext(context, inInputContainer, targetPageType);
		previewer.setData(resourceList, selectedResources);

		previewer.toFront();
	}

	/**
	 * 预览多资源
	 * @param data
	 * @param selectedResources 选择的资源列表
	 * @param context
	 * @param inInputContainer
	 */
	public static void showResourcePreviewer(List<JobResource> data,
			List<JobResource> selectedResources, ResourceViewContext context, boolean inInputContainer, String targetPageType) {
		// A multi-selection preview uses ResourceList as its container class.
		showResourcePreviewer(ResourceList.class, data, selectedResources, context, inInputContainer, targetPageType);
	}
	
	/**
	 * 预览单独的选中资源
	 * @param resourceList
	 * @param selRes
	 * @param context
	 * @param inInputContainer
	 */
	public static void showResourcePreviewer(List<JobResource> resourceList,
			JobResource selRes, ResourceViewContext context, boolean inInputContainer, String targetPageType) {
		// Wraps the single resource in a fixed-size list and reuses the multi-resource overload.
		showResourcePreviewer(
		        resourceList,
				Arrays
						.asList(new JobResource[] {selRes}),
								context, inInputContainer, targetPageType);
		
	}
	
	
	/**
	 * Builds the previewer with an extra false flag, and always passes true for the
	 * input-container flag.
	 */
	public static void showResourcePreviewer(List<JobResource> data,
			JobResource selectedResource, ResourceViewContext context, String targetPageType) {
		String dataType = selectedResource.getDataType();
		previewType = dataType;

		List<JobResource> selectedResources = Arrays.asList(selectedResource);

		ResourcePreviewer previewer = new ResourcePreviewer(ResourceList.class, dataType, false);
		previewer.setContext(context, true, targetPageType);
		previewer.setData(data, selectedResources);
		previewer.toFront();
	}

	/**
	 * 设置作业节点属性
	 * @param context
	 * @param key
	 * @param value
	 * @return 成功true
	 */
	public static boolean setJobProperty(ResourceViewContext context, String key, String value) {
		// Writes one key/value entry for the context's job and node. The value is encoded, but the
		// key is inserted as given, so it must already be valid in a query.
		boolean b = false;
		URLBufferedReader br = null;
		try {
			String aspx = "/elecroc/local.aspx?act=putentry&jobID=" + context.getJobID()
					+ "&nodeID=" + context.getJtpNode().getNodeID() + "&key=" + key + "&value=" + Coder.encodeUTF8(value);
			URL url = par.getURL(aspx);
			br = new URLBufferedReader(url);

			String line = br.readLine();
			if (line.equals("0"))
				b = true;
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return b;
	}

	/**
	 * Each body line pairs a replaced page id with its replacement as A|B. Success is judged by an
	 * access result of 0, and the reply text is discarded.
	 */
	public static boolean replaceResource(ReplacedMapObject[] map, int jobID, String jobName, String user) {	
		boolean bRet= false;
		StringBuilder bd = new StringBuilder();
		for(ReplacedMapObject obj : map){
			bd.append(obj.getPageA().getId());
			bd.append('|');
			bd.append(obj.getPageB().getId());
			bd.append('\n');
		}

		String aspx = new StringBuilder("/elecroc/ReplaceResource.aspx?act=ReplaceResource")
										.append("&jobID=").append(jobID)
										.append("&jobName=").append(Coder.encodeUTF8(jobName))
										.append("&user=").append(Coder.encodeUTF8(user)).toString();
		try {
			URL url = par.getURL(aspx);
			AccessURL au = new AccessURL();
            byte[] buffer = bd.toString().getBytes("utf-8");
			au.writeUrl(url.toString(), buffer, buffer.length);
			
			if(au.getAccessResult() == 0)
				bRet = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bRet;
	}
	
	/**
	 * 获取最近一次预览的资源类型
	 * @return
	 */
	public static String getPreviewType() {
		return previewType;
	}


	/**
	 * Returns the second reply line as the blank-page id when the first line is "0"; that is null
	 * if the reply has only one line. Any other status or any error returns null.
	 */
	public static String getBlankPageID(){

		URLBufferedReader br = null;
		try{
			String aspx = "/elecroc/local.aspx?act=getBlankID" ;
			URL url = par.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			
			if(!line.equals("0"))
				return null;
			
			String blankID = br.readLine();
			
			return blankID;
			
		}catch(Exception e){
			
			e.printStackTrace();
			
		}
		finally{
			IOStreamUtil.close(br);
		}
		
		return null;
		
	}

	/** 从远程URL下载文件到本地路径destFile*/
    public static boolean downloadFile(URL url, String destFile) {
        BufferedInputStream in = null;
        FileOutputStream out = null;
        boolean bRet = true;
        
        try {
            in = new BufferedInputStream(URLUtil.openStream(url));
            out = new FileOutputStream(destFile);
            
            byte[] buf = new byte[2048];
            int len = -1;
            while((len = in.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (Exception exp) {
            bRet = false;
            exp.printStackTrace();
        } finally {
            IOStreamUtil.close(new Closeable[]{in, out});
        }
        return bRet;
    }
    
    /**
     * Runs a check program from ../PDFCompare with the argument 3.5 and waits for it to exit. Exit
     * code 1 starts the book preview program from ../BookPreview without waiting; any other code
     * shows the preview error. A failure to start either program shows a separate error.
     */
    public static void launchBookPreview(){
    	try{
    		StringBuffer cmdTest = new StringBuffer("../PDFCompare/CheckFramework2.exe");
    		cmdTest.append(" ").append("3.5");
	    	Process processTest = Runtime.getRuntime().exec(cmdTest.toString());
			int result = processTest.waitFor();
			
			if(result == 1){
				//launch
				String filePathName="../BookPreview/PhotoBook.exe";
				Runtime.getRuntime().exec(filePathName);
			}else{
				JOptionPane.showMessageDialog(null, par.getResourceString("message.preview.error"),
    					par.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
    	}catch (Exception e) {
    		System.out.println("launchBookPreview faile!");
    		JOptionPane.showMessageDialog(null, par.getResourceString("bookPreview.error"),
    				par.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
    	}

    }
	/**
	 * Does nothing on systems other than macOS and returns true there. On macOS it unmounts the
	 * host's Jobs share, makes sure /Volumes/Jobs exists, then mounts the share there, running
	 * each command from a script under ../conf. It returns false only when the config file is
	 * missing.
	 */
	public static boolean initMacMount(){

		if(par.isMacOS()){
			
			//取消挂载的目录
			String paramStr = getMountStr("umount");
			if(paramStr == null)
				return false;
			//取消挂载的目录
			String umountStr = paramStr+par.getHostName()+"/Jobs";
			String umountShell = "../conf/umount.sh";

			ResourceDataManager.execCmd(umountStr, umountShell);
			
			String elecrocJob = "/Volumes/Jobs";
			//当前作业存放路径
			File tem = new File(elecrocJob);
			if(!tem.exists()){
				tem.mkdir();
			}

			// The mount command is the credential prefix from getMountStr, then host/Jobs, a space
			// and the mount point. Example: prefix P and host h give "P" + "h/Jobs /Volumes/Jobs".
			String mountStr = 
				getMountStr("mount_smbfs")+par.getHostName()+"/Jobs"+" "+elecrocJob;
				String shellPath = "../conf/mount.sh";
			
			ResourceDataManager.execCmd(mountStr, shellPath);
		}
		return true;
	}
	
	/**
	 * Writes cmd into filePath as UTF-8, makes the file executable for all with chmod a+x, runs
	 * it, prints only the first line of its error stream and waits for it to finish. Errors are
	 * printed and not passed on.
	 */
	public static void execCmd(String cmd,String filePath){
		File mount = new File(filePath);
		try {
			FileOutputStream fos = new FileOutputStream(mount);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos,"utf-8"));
			//write 之后的文件是utf-8的
			bw.write(cmd);
			bw.close();
			// Waiting for chmod makes sure the execute bit is set before the script is started.
			Runtime.getRuntime().exec(new String[]{"chmod","a+x",filePath}).waitFor();
			Process p = Runtime.getRuntime().exec(filePath);
			InputStream is = p.getErrorStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			// Reading the first error line blocks until the script writes one or closes its error
			// stream.
			if((line = br.readLine()) != null){
				System.out.println("mount error:  " + line);
			}
			IOStreamUtil.close(new Closeable[]{br, p.getInputStream(), p.getOutputStream()});
			p.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 获取挂载路径字符串
	 */
	public static String getMountStr(String mou){
		// Starts with the command name and " //'", then appends values in file order: each NetName
		// value plus ';', each UserName value plus ':' and each PassWord value plus "'@". Example:
		// mou "mount_smbfs" with NetName=N, UserName=U and PassWord=P gives "mount_smbfs
		// //'N;U:P'@".
		String mountStr = mou+" //'";
		File mount = new File("../conf/netConect.ncf");
		// A missing config file returns null, which initMacMount treats as failure.
		if(!mount.exists()){
			return null;
		}

		BufferedReader br = null;
		try {
			FileInputStream fis = new FileInputStream(mount);
			br = new BufferedReader(new InputStreamReader(fis));
			String line;
			while((line = br.readLine()) != null){
				// Keys are found anywhere in a line by indexOf, and the value is everything after
				// the line's first '='.
				if(line.indexOf("NetName=") != -1){
					mountStr += line.substring(line.indexOf('=')+1) +";";
				}
				if(line.indexOf("UserName=") != -1){
					mountStr += line.substring(line.indexOf('=')+1) +":";
				}
				if(line.indexOf("PassWord=") != -1){
					mountStr += line.substring(line.indexOf('=')+1) +"'@";
				}
			}
		} catch (Exception e) {
			// A read error is printed, and whatever was built so far is still returned.
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return mountStr;
	}
}
