/*
 * Server reads use URLBufferedReader GET requests. The first reply line is a status, and only "0"
 * is followed by data rows of pipe-separated fields, which become JobResource objects. During each
 * call, DOTPAGE and PDFM rows go into a map so that later rows can find their parent. Writes POST
 * a UTF-8 body of one resource per line through AccessURL and judge success from the reply text or
 * the access result. Digital printer nodes are listed from .info files on disk instead:
 * getOutputData2 fills the static infoMap and sepInfoMap, and getResDetail2 later turns them into
 * INI text. The other shared state is the last previewed data type and a flag for the macOS share
 * mount, next to property dialogs, downloads, office conversion and launching external tools.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.Communication;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.NativeMethodUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.SystemUtil;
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
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Static helpers that fetch, save and show job resources through the server's aspx pages; the
 * class is never instantiated.
 */
public class ResourceDataManager implements IDataManager{
	
	/**
	 * Shared SystemParam singleton. It builds URLs from relative aspx paths and supplies the host
	 * name, resource strings and the current job id.
	 */
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * Data type of the last previewer opened through showResourcePreviewer. It starts as "Page"
	 * and is returned by getPreviewType.
	 */
	private static String previewType = 
		"Page";
	/**
	 * Set to true only in downResource, after the first macOS mount of the session.
	 */
	private static boolean initMount = false;
	
	private ResourceDataManager() {
		
	}
	
	/**
	 * PDFS, PDFPage and PDFM share one class, and unknown types get DefaultJobResource.
	 */
	public static DefaultJobResource createJobResource(JobResourceType type) {
		// A null type throws NullPointerException from the enum switch. PDL, IMPOS, DOTPAGE and
		// DOT each get their own subclass.
		switch(type) {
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
	 * No case in createJobResource returns NormPdfResource, so this factory is the way to obtain
	 * one here. saveNormOutputRes casts list elements to this class.
	 */
	public static DefaultJobResource createNormPdfResource() {
		return new NormPdfResource();
	}
	
	/**获取资源容器中的数据*/
	public static List<JobResource> getPageData(ResourceViewContext context,
			boolean isInputRes, String target) {
		// Anything other than "Local", "Source" or "PDF" goes to the imposition data; a null
		// target throws.
		if(target.equalsIgnoreCase("Local")) {
			// With the Local target, isInputRes picks the node's input listing (sort column 0) or
			// its output listing (sort column 1).
			if(isInputRes) {
				return getInputData(context);
			} else {
				return getOutputData(context);
			}
		} else if(target.equalsIgnoreCase("Source")) {
			return ResourceDataManager.getSourceData(context);
		} else if(target.equalsIgnoreCase("PDF")) {
			return PDFPageDataManager.getPDFData(context);
		} else {
			return SurfaceDataManager.getImposData(context);
		}
	}
    /**
     * Asks resourceinfo.aspx for one page's details and fills PageInfoData from key=value lines.
     * Unknown keys are skipped, and repeated color lines add more colors. A number that fails to
     * parse, such as "X0=abc", throws and is caught, so the whole result is null rather than a
     * partly filled object.
     */
    public static PageInfoData getPageInfoData(String resID,int jobID){
    	URLBufferedReader br = null;
    	try {
    		// resID is UTF-8 encoded because ids can hold characters, such as backslashes, that a
    		// raw query cannot carry. jobID is sent as a plain number.
    		String aspx = "/elecroc/resourceinfo.aspx?act=viewpage&jobID="+jobID+"&resID="+Coder.encodeUTF8(resID);
    		URL url = SystemParam.getInstance().getURL(aspx);
    		br = new URLBufferedReader(url);
       		// An empty reply makes readLine return null, and the equals call then throws. The
       		// generic catch turns that into a null result.
       		String line = br.readLine();
    		// The first line is a status; only "0" yields data, and anything else returns null.
    		if(line.equals("0")) {
    			PageInfoData data = new PageInfoData();
    			data.setJobID(jobID);
    			data.setResID(resID);
    			while((line=br.readLine()) != null) {
    				if(line.startsWith("PDLFile=")) {
    					data.setPdlFile(
    							line.substring("PDLFile=".length()));
    				} else if(line.startsWith("PDFFile=")) {
    					data.setPdfFile(
    							line.substring("PDFFile=".length()));
    				} else if(line.startsWith("PageNumber=")) {
    					data.setPageNumber(
    							line.substring("PageNumber=".length()));
    				} else if(line.startsWith("PDFFileSize=")) {
    					data.setPdfFileSize(
    							line.substring("PDFFileSize=".length()));
    				} else if(line.startsWith("X0=")) {
    					// The four corner values are parsed as floats, so "X0=12.5" stores 12.5.
    					data.setX0(Float.valueOf(
    							line.substring("X0=".length())));
    				} else if(line.startsWith("Y0=")) {
    					data.setY0(Float.valueOf(
    							line.substring("Y0=".length())));
    				} else if(line.startsWith("X1=")) {
    					data.setX1(Float.valueOf(
    							line.substring("X1=".length())));
    				} else if(line.startsWith("Y1=")) {
    					data.setY1(Float.valueOf(
    							line.substring("Y1=".length())));
    				} else if(line.startsWith("LastUpdate=")){
    					data.setLastUpdate(line.substring(
    							"LastUpdate=".length()));
    				} else if(line.startsWith("SeparateColor=")) {
    					String cs = line.substring(
    							"SeparateColor=".length());
    					// StringTokenizer drops empty fields, so "Cyan||Black" adds only Cyan and
    					// Black, and an empty value adds nothing.
    					StringTokenizer token = new StringTokenizer(cs, "|");
    					while(token.hasMoreTokens()) {
    						data.addSeparateColor(token.nextToken());
    					}
    				} else if(line.startsWith("SpotControl=")) {
    					// SpotControl must be an integer. Anything else throws, and the method
    					// returns null.
    					data.setSpotControl(Integer.parseInt(
    							line.substring("SpotControl=".length())));
    				} else if(line.startsWith("SpotInPage=")) {
    					String sc = line.substring("SpotInPage=".length());
    					StringTokenizer token = new StringTokenizer(sc, "|");
    					// Color lines need exactly six fields (name, C, M, Y, K and angle); lines
    					// with any other count are ignored.
    					if(token.countTokens() == 6) {
    						SpotColor co = new SpotColor();
    						co.setColorName(token.nextToken());
    						// The four process values go through SpotColor.getColorValue, while
    						// the angle is parsed directly as an int. A non-numeric angle
    						// therefore throws and the method returns null.
    						co.setCyan(co.getColorValue(token.nextToken()));
    						co.setMagenta(co.getColorValue(token.nextToken()));
    						co.setYellow(co.getColorValue(token.nextToken()));
    						co.setBlack(co.getColorValue(token.nextToken()));
    						co.setAngle(Integer.parseInt(token.nextToken()));
    						data.addSpotColor(co);
    					}
    				} else if(line.startsWith("SpecialColor=")) {
    					// SpecialColor rows use the same six-field layout as SpotInPage but are
    					// stored with addSpecialColor.
    					String sc = line.substring("SpecialColor=".length());
    					StringTokenizer token = new StringTokenizer(sc, "|");
    					if(token.countTokens() == 6) {
    						SpotColor co = new SpotColor();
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
    		else {
    			return null;
    		}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Close failures are swallowed so they cannot replace the value already returned from
			// the try block.
			try {
				if(br != null) {
					br.close();
				}
			} catch (Exception e) {}
		}
    }
	
	/**
	 * Finds the PDF file behind this resource through its page info, then asks the server for the
	 * dot colors of the resource's page number.
	 */
	public static final List<String> getDotColors(PDFJobResource pdfRes) {
		PDFInfoData data = PDFPageDataManager.getPDFPageInfo(
				pdfRes, pdfRes.getJobID());
		String pdfFilePath = data.getPdfFile();

		return getDotColors(pdfFilePath, pdfRes.getPageNo());
	}

	public static final List<String> getDotColors(String resPath,
			int pageNo) {
		// The path is UTF-8 encoded and the page number is sent as is. Whatever non-null list
		// HttpUtil returns is passed back unchanged.
		String aspx = "/elecroc/local.aspx?act=getDotColors"
				+ "&path=" + Coder.encodeUTF8(resPath)
				+ "&page=" + pageNo;

		List<String> data = HttpUtil
				.getHttpResponseData(aspx);
		// A null reply becomes an empty immutable list.
		if(data == null) {
			return Collections.emptyList();
		} else {
			return data;
		}
	}
	
	/**
	 * Posts the selected ids to pdf.aspx with the new color in the query. Any exception yields
	 * false, including a null reply reaching trim. An empty list still sends a request with an
	 * empty body.
	 */
	public static final boolean modifyPDFFileColor(List<JobResource> data, 
			int color) {
		boolean b = false;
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
			URL url = param.getURL(aspFile.toString());
			// The body is one resource id per line in UTF-8. Success needs the trimmed reply to be
			// exactly "0".
			byte[] bytes = bd.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			if(line.trim().equals("0")) {
				b = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
			b = false;
		}
		
		return b;
	}
	
	/**
	 * Uses the same request shape as modifyPDFFileColor, with act=changeCreep and the creep value
	 * in the query. The success rules are identical.
	 */
	public static final boolean modifyPDFCreepStatus(List<JobResource> data, 
			int creep) {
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
			URL url = param.getURL(aspFile.toString());
			byte[] bytes = bd.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			if(line.trim().equals("0")) {
				b = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
			b = false;
		}
		
		return b;
	}
	
	/**
	 * The context overload reads the sort type and direction stored for column 0, while the output
	 * listings read column 1.
	 */
	public static List<JobResource> getInputData(ResourceViewContext context) {
		return getInputData(context, context.getSortType(
				0), 
				context.isDescending(0));
	}
	
	/**
	 * For callers without a view: natural order, ascending.
	 */
	public static List<JobResource> getInputData(int jobID, int nodeID) {
		return getInputData(jobID, nodeID, 
				SortType.NATURAL, false);
	}
	
	public static List<JobResource> getInputData(
			ResourceViewContext context, 
			SortType sortType, boolean isDescending) {
		// Without a selected node the list is empty and no request is made.
		if(context.getJtpNode() == null) {
			return new ArrayList<JobResource>(0);
		}
		return getInputData(context.getJobID(), 
				context.getJtpNode().getNodeID(),
				sortType, isDescending);
	}
	
	/**
	 * Reads the input list of one node. Rows are built in reply order, and each row's parent is
	 * looked up among the DOTPAGE and PDFM rows seen so far. Any failure ends the loop, prints the
	 * stack trace and returns the rows built before it.
	 */
	public static List<JobResource> getInputData(int jobID,
			int nodeID, SortType sortType, 
			boolean isDescending) {
		// Created for each call, so parent lookups never reach rows from another call.
		Map<String, JobResource> parentMap = new LinkedHashMap<String, JobResource>();
		List<JobResource> data = new ArrayList<JobResource>();
		URLBufferedReader br = null;
		try {
			// sortType supplies its numeric value. Descending is sent as 1 and ascending as 0.
			String aspx = "/elecroc/local.aspx?act=input"
				+ "&jobID=" + jobID + "&nodeID=" + nodeID
				+ "&sortType=" + sortType.getValue()
				+ "&descent=" + (isDescending ? 1 : 0);
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			// A status other than "0" skips parsing and returns the empty list.
			if(line.equals("0")) {
				int index = 1;
				while((line=br.readLine()) != null) {
					StringTokenizer token = new StringTokenizer(line, "|");
					// A line with fewer than five fields throws, and the list built so far is
					// returned.
					String id = token.nextToken();
					// JobResourceType.paser maps the type text, and that type decides which
					// subclass is created below.
					JobResourceType type = JobResourceType.paser(
							token.nextToken());
					String version = token.nextToken();
					String parentId = token.nextToken();
					JobResourceStatus status = JobResourceStatus.DEFAULT;
					String prefix = "";
					// Line layout is id|type|version|parentId, then optional status and prefix,
					// with refId always last. Five fields have no status, six add status, and
					// seven add status and prefix. The checks always leave the final token for
					// refId.
					if(token.countTokens() >= 2) {
						status = JobResourceStatus.parse(token.nextToken());
						if(token.countTokens() >= 2) {
							prefix = token.nextToken();
						}
					}
					String refId = token.nextToken();
					
					DefaultJobResource res = ResourceDataManager
						.createJobResource(type);
					res.setId(id);
					res.setType(type);
					res.setVersion(version);
					res.setParentId(parentId);
					// With five fields, status stays DEFAULT and prefix stays the empty string.
					res.setStatus(status);
					res.setPrefix(prefix);
					res.setRefId(refId);
					
					// Only DOTPAGE and PDFM rows can be parents. A child links only if its parent
					// row came earlier in the response.
					if(type == JobResourceType.DOTPAGE
							|| type == JobResourceType.PDFM) {
						JobResource parRes = res;
						parentMap.put(id, parRes);
					}
					// parentMap.get returns null when the parent id is unknown or belongs to a
					// later row, so such rows keep a null parent and join no child list.
					res.setParent(parentMap.get(parentId));
					// A parent whose parentId is its own id finds itself in the map; the identity
					// check keeps it from becoming its own child.
					if(res.getParent() instanceof DefaultJobResource 
							&& res.getParent() != res) {
						((DefaultJobResource)res.getParent()).addChild(res);
					}
					
					// Every parsed row goes into the flat list, parents and children alike. The
					// tree exists only in the parent and child links.
					data.add(res);
					index++;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
			// Clearing the map empties only the lookup. Links already set on the resources stay.
			parentMap.clear();
		}

		return data;
	}
	
	/**
	 * Both branches use the sort settings of column 1.
	 */
	public static List<JobResource> getOutputData(ResourceViewContext context) {
		// Digital printer nodes are listed from TIFF info files on disk rather than from the
		// server.
		if(context.getJtpNode() != null
				&& JTPInfo.isDigitalPrinterJTP(context.getJtpNode().getJtpType()))
		{
			return getOutputData2(context, 
					context.getSortType(1), 
					context.isDescending(1));
		}
		else
		{
			return getOutputData(context, 
					context.getSortType(1), 
					context.isDescending(1));
		}
	}

	/**
	 * Output rows carry only id, type, version and parent id, and any extra fields are ignored.
	 * Unlike the input listing, each resource gets its 1-based position as index and status NONE,
	 * and no prefix or refId is set.
	 */
	public static List<JobResource> getOutputData(
			ResourceViewContext context, SortType sortType, 
			boolean isDescending) {
		List<JobResource> data = new ArrayList<JobResource>();
		Map<String, JobResource> parentMap = new LinkedHashMap<String, JobResource>();
		URLBufferedReader br = null;
		try {
			JtpNode node = context.getJtpNode();
			int jtpType = node.getJtpType();
			int jobID = context.getJobID();
			int nodeID = node.getNodeID();
			String act = null;
			// The action requested depends on the node's JTP type.
			if(jtpType == JtpTypeConst.i_NORMALIZER_JTP) {
				act = "normOutput";
			} else if(jtpType == JtpTypeConst.i_PREFLIGHT_JTP ||
					jtpType == JtpTypeConst.i_FOUNDER_PREFLIGHT_JTP_TYPE) {
				// Both preflight JTP type constants share one action.
				act = "preflightOutput";
			} else {
				act = "output";
			}
			String aspx = "/elecroc/local.aspx?act=" + act
				+ "&jobID=" + jobID + "&nodeID=" + nodeID
				+ "&sortType=" + sortType.getValue()
				+ "&descent=" + (isDescending ? 1 : 0);

			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			// A non-"0" status gives an empty list, and a null node ends in the catch with an
			// empty list as well.
			if(!line.equals("0")) {
				return new ArrayList<JobResource>(0);
			}
			int index = 1;
			while((line=br.readLine()) != null) {
				StringTokenizer token = new StringTokenizer(line, "|");
				// A row with fewer than four fields throws, and the catch keeps the rows already
				// added.
				String id = token.nextToken();
				JobResourceType type = JobResourceType.paser(
						token.nextToken());
				String version = token.nextToken();
				String parentId = token.nextToken();

				DefaultJobResource res = ResourceDataManager
					.createJobResource(type);
				res.setId(id);
				res.setType(type);
				res.setVersion(version);
				res.setParentId(parentId);
				res.setIndex(index);
				res.setStatus(JobResourceStatus.NONE);

				if(type == JobResourceType.DOTPAGE
						|| type == JobResourceType.PDFM) {
					// As in the input listing, only DOTPAGE and PDFM rows are registered as
					// possible parents.
					parentMap.put(id, res);
				}

				res.setParent(parentMap.get(parentId));
				if(res.getParent() instanceof DefaultJobResource 
						&& res.getParent() != res) {
					((DefaultJobResource)res.getParent()).addChild(res);
				}

				data.add(res);
				index++;
			}
		} catch(Exception e) {
			e.printStackTrace(System.err);
		} finally {
			IOStreamUtil.close(br);
			parentMap.clear();
		}
		return data;		
	}
	
	/**
	 * Keyed by resource id from getOutputData2. The page id and every separation id of a file map
	 * to that file's parsed InfoStruct.
	 */
	private static Map<String, InfoStruct> infoMap;
	/**
	 * Keyed by separation id only. Holds each separation's color name and preview image path.
	 */
	private static Map<String, SepInfoStruct> sepInfoMap;
	/**
	 * Printer name that OfficeDoc2PS sends to the conversion page as printername.
	 */
	private static final String PSPRINTER = "Founder PSPrinter";
	/**
	 * Builds a digital printer node's output list from .info files on disk. Each usable file
	 * yields one DOTPAGE row followed by one DOT row per entry in its Preview section. All of them
	 * get status NONE, the file's pixel size and resolution, and the time of this call as version.
	 * The node must not be null.
	 */
	public static List<JobResource> getOutputData2(ResourceViewContext context, 
			SortType sortType, boolean isDescending)
	{
		List<JobResource> data = new ArrayList<JobResource>();
		Map<String, JobResource> parentMap = new LinkedHashMap<String, JobResource>();

		JtpNode node = context.getJtpNode();
		// Files are matched by the node's job-node id, not by its node id.
		int jobNodeID = node.getJobNodeID();

		// These maps are replaced on every call and hold only this listing. getResDetail2 reads
		// them, so it must run after this method for the same resources.
		infoMap = new HashMap<String, InfoStruct>();
		sepInfoMap = new HashMap<String, SepInfoStruct>();

		// The folder comes from the current job in SystemParam, not from context.getJobID, and is
		// joined with a backslash.
		String curJobPath = JobResourceUtil.getJobPath(param.getCurrentJobID());
		String tiffInfoFilePath = curJobPath + "\\tiffs";
		Vector<String> tiffInfoList = GetInfoFileFromTiffFolder(jobNodeID, tiffInfoFilePath);
		// Sorting the paths in place decides the order of the rows and thereby their ids and index
		// values.
		SortInfoList(tiffInfoList, sortType, isDescending);
		int index = 1;
		// The loop walks every matching file, and index keeps counting across files.
		for (int inx = 0; inx < tiffInfoList.size(); inx++)
		{
			String tiffInfoName = tiffInfoList.get(inx);
			int nStartPos1 = tiffInfoName.indexOf("_");
			int nEndPos1 = tiffInfoName.lastIndexOf("_");
			// The name is cut between the first and last underscore of the whole path, then again
			// inside that piece. For "7_0_pic_1_2.info" the first cut gives "0_pic_1" and the
			// second gives "pic". Fewer than four underscores throws, and underscores in folder
			// names count too.
			String temp = tiffInfoName.substring(nStartPos1 + 1, nEndPos1);
			int nStartPos2 = temp.indexOf("_");
			int nEndPos2 = temp.lastIndexOf("_");
			String simpleName = temp.substring(nStartPos2 + 1, nEndPos2);
			// replaceAll takes a regex, so the dot here matches any character.
			simpleName = simpleName.replaceAll(".info", "");


			// The id is taken once per file, but index grows for the page and for each separation.
			// So a page becomes "pic_1_page", its separations "pic_1_Cyan" and "pic_1_Gold", and
			// the next file uses index 4.
			String id = simpleName + "_" + String.valueOf(index);
			// The version is taken once per file, so a page and its separations share the same
			// text.
			String version =  getDate();

			InfoStruct info = ParserInfoFile(tiffInfoList.elementAt(inx));
			// Info files that fail to parse or have no PrevPath add nothing and do not advance the
			// index.
			if(info != null && !info.prevImagePath.isEmpty())
			{
				// With id "pic_1" the page row becomes "pic_1_page". getResDetail2 recognises page
				// rows by the "page" text in this id.
				String pageId = id + "_page";
				DefaultJobResource res = ResourceDataManager
				.createJobResource(JobResourceType.DOTPAGE);
				res.setId(pageId);
				res.setType(JobResourceType.DOTPAGE);
				res.setVersion(version);
				// A page's parentId is its own id.
				res.setParentId(pageId);
				res.setIndex(index);
				res.setStatus(JobResourceStatus.NONE);
				res.setPixelWidth(info.Width);
				res.setPixelHeight(info.Height);
				res.setXRes(info.xRes);
				res.setYRes(info.yRes);
				
				parentMap.put(pageId, res);

				// The lookup returns the page just stored, so the page's parent link points to the
				// page itself.
				res.setParent(parentMap.get(pageId));
				index++;

				infoMap.put(pageId, info);
				// The page row shows the whole color summary from ParserInfoFile, while each
				// separation row below shows only its own color.
				res.setColorInfo(info.resColorInfo);

				data.add(res);

				if(info.prevColors.isEmpty())
				{
					continue;
				}

				Iterator<Map.Entry<String, String>> iterator2 = info.prevColors.entrySet().iterator();
				while(iterator2.hasNext())
				{
					SepInfoStruct sepInfo = new SepInfoStruct();
					String sepId = "";
					String colorName = "";
					Map.Entry<String, String> entry = iterator2.next();

					// Spot entries are renamed through spotMap. A Preview key "Spot1" whose
					// section Name is "Gold" gives color "Gold" and id "pic_1_Gold", while CMYK
					// keys keep their own name.
					if(info.spotMap.containsKey(entry.getKey()))
					{
						colorName = info.spotMap.get(entry.getKey());
						sepId = id + "_" + colorName;
					}
					else
					{
						colorName = entry.getKey();
						sepId = id + "_" + entry.getKey();
					}

					DefaultJobResource childRes = ResourceDataManager
					.createJobResource(JobResourceType.DOT);
					childRes.setId(sepId);
					childRes.setType(JobResourceType.DOT);
					childRes.setVersion(version);
					// Separations point to their page by parentId and by the parent link. No
					// addChild call is made, so the page's child list is not filled here.
					childRes.setParentId(pageId);
					childRes.setIndex(index);
					childRes.setStatus(JobResourceStatus.NONE);
					childRes.setPixelWidth(info.Width);
					childRes.setPixelHeight(info.Height);
					childRes.setXRes(info.xRes);
					childRes.setYRes(info.yRes);
					childRes.setColorInfo(colorName);
					childRes.setParent(parentMap.get(pageId));

					data.add(childRes);

					// Separations share the page's InfoStruct, so infoMap alone cannot tell them
					// apart. getResDetail2 uses the "page" text and sepInfoMap for that.
					infoMap.put(sepId, info);

					sepInfo.colorName = colorName;
					sepInfo.prevImagePath = entry.getValue();
					sepInfoMap.put(sepId, sepInfo);

					index++;
				}
			}
		}

		return data;
	}
	
	/**
	 * Parsed content of one .info file. ParserInfoFile fills it, and getOutputData2 and
	 * getResDetail2 read it.
	 */
	public static class InfoStruct
	{
		/**
		 * Entries of the Preview section: each key is a CMYK or spot key, and each value is that
		 * separation's preview image path.
		 */
		INIFileAccessor.Section prevColors;
		/**
		 * TiffInfo/PrevPath, the page preview image. It is empty when absent, which makes
		 * getOutputData2 skip the file.
		 */
		String prevImagePath;
		/**
		 * Comma-separated display color names. Null when the Preview section is empty.
		 */
		String resColorInfo;
		/**
		 * Resolutions from TiffInfo XResolution and YResolution, 0 when a key is missing.
		 */
		float xRes;
		float yRes;
		/**
		 * Pixel width and height from TiffInfo, 0 when missing.
		 */
		float Width;
		float Height;
		/**
		 * Maps spot keys of the Preview section to their Name value. Null when the section is
		 * empty.
		 */
		HashMap<String, String> spotMap;
	};

	/**
	 * Per-separation data kept in sepInfoMap for getResDetail2.
	 */
	public static class SepInfoStruct
	{
		String prevImagePath;
		String colorName;
	};

	/**
	 * Sorts the file paths in place with a DigtialInfoComparator built from the sort type and
	 * direction.
	 */
	public static void SortInfoList(Vector<String> infoList, SortType sortType,
			boolean isDescending)
	{
		Collections.sort(infoList, new DigtialInfoComparator(sortType, isDescending));
	}
	
	/**判断裁切文件名是否存在*/
	public static boolean isClipOutputFileNameExists(int nodeID, 
			String resID, String name) {
		// Asks PDFClip.aspx whether a clip output name is already used for this resource and node.
		// The answer is the second reply line, trimmed and compared with "1" ignoring case. "1"
		// means taken, and "0" or any other text means free.
		URLBufferedReader br = null;
		try {
			String aspx = "/elecroc/PDFClip.aspx?act=isexisting"
				+ "&resID=" + Coder.encodeUTF8(resID)
				+ "&name=" + Coder.encodeUTF8(name)
				+ "&nodeID=" + nodeID;
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			// Any non-"0" status, and any exception, answers true, so the caller treats the name
			// as taken.
			if(!line.equals("0")) {
				return true;
			}
			line = br.readLine();
			line = line.trim();
			
			return "1".equalsIgnoreCase(line);
		} catch(Exception e) {
			e.printStackTrace(System.err);
			return true;
		} finally {
			IOStreamUtil.close(br);
		}
	}
	
	/**
	 * Chooses where details come from. Ids made by getOutputData2 are not numeric, so a digital
	 * printer node whose first id is non-numeric uses the local info maps, and everything else
	 * goes to the server. Only the first element is checked, so the list must not be empty, and a
	 * mixed list follows its first id. A null context gives null.
	 */
	public static INIData getResDetail(List<JobResource> resList, ResourceViewContext context)
	{
		if(context != null)
		{
			if(context.getJtpNode() != null
					&& JTPInfo.isDigitalPrinterJTP(context.getJtpNode().getJtpType())
					&& !StringUtils.isNumber(resList.get(0).getId()))
			{
				return getResDetail2(resList, context.getJtpNode().getJtpType());
			}
			else
			{
				return getResDetail(resList, context.getJobID());
			}
		}

		return null;
	}

	/**获取印张的属性数据*/
	public static INIData getResDetail(List<? extends JobResource> resList, int jobID) {
		// Posts the ids to local.aspx?act=resDetail, one per line in UTF-8, and loads the reply
		// text as INI data.
		List<String> idList = new ArrayList<String>(resList.size());
		for (JobResource jobResource : resList) {
			idList.add(jobResource.getId());
		}
		URLBufferedReader br = null;
		try {
			String act = "resDetail";
			// The URL object is turned into text by concatenation, and act and jobID are appended
			// to it.
			String aspx = SystemParam.getInstance().getURL("/elecroc/local.aspx")
				+ "?act=" + act 
				+ "&jobID=" + jobID;	
		
			StringBuffer sb = new StringBuffer();
			int size=idList.size();
			for (int i = 0; i < size; i++) {
				sb.append(idList.get(i)+"\n");
			}
			AccessURL au = new AccessURL();
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(aspx, bytes,bytes.length);
			INIFileAccessor iniFile=new INIFileAccessor(false);
			// An access result of -1 means failure; the reply is then printed and null returned.
			if(au.getAccessResult()!=-1)
			{
				iniFile.reload(new StringReader(result));				
			}
			else
			{
				iniFile=null;
				System.err.println(result);
			}
			return iniFile;
		} catch(Exception e) {
			e.printStackTrace(System.err);
			return null;
		} finally {
			IOStreamUtil.close(br);
		}
	}

	/**获取印张的属性数据.数码使用.*/
	@SuppressWarnings("resource")
	public static INIData getResDetail2(List<? extends JobResource> resList, int JTPType) {
		// Builds INI text from the static maps that getOutputData2 filled. Ids not in infoMap add
		// nothing. A page id gives a section with its preview path, resolution, a fixed CMYK color
		// list, display fields, the current job id and the JTP type. A separation id gives its
		// preview path and color name.
		List<String> idList = new ArrayList<String>(resList.size());
		for (JobResource jobResource : resList) {
			idList.add(jobResource.getId());
		}

		String result = "";
		for(int index = 0; index < idList.size(); index++)
		{
			if(infoMap.containsKey(idList.get(index)))
			{
				// Ids made by getOutputData2 end in "_page" for pages; any id containing "page"
				// takes this branch.
				if(idList.get(index).contains("page"))
				{
                    //[解析的ID]            解析的ID
                    //PageName=             PrevPath
                    //ResX=                 XResolution
                    //ResY=                 YResolution
                    //Colors=Black|Cyan|Magenta|Yellow  (所有相关颜色，分色不需要加了，专色也不加)
                    //isInner=True          (如果拆分，此选项为True)
                    //DisplayType=2         (这个不清楚什么意思，固定填2)
                    //DisplayName0=         解析的ID
                    //DisplayName1=1        这个也不清楚什么意思，固定填1
                    //JobID=                jobID
                    //JtpType=              jtpType

					result += "[" + idList.get(index) + "]\n";
					// For "pic_1_page" the section starts with "[pic_1_page]", then "PageName="
					// followed by the file's PrevPath.
					result += "PageName=" + infoMap.get(idList.get(index)).prevImagePath +"\n";
					result += "ResX=" + infoMap.get(idList.get(index)).xRes + "\n";
					result += "ResY=" + infoMap.get(idList.get(index)).yRes + "\n";
					result += "Colors=Black|Cyan|Magenta|Yellow" + "\n";
					result += "isInner=True" + "\n";
					result += "DisplayType=2\n";
					result += "DisplayName0=" + idList.get(index) + "\n";
					result += "DisplayName1=1\n";
					// The job id comes from SystemParam's current job, as the tiffs folder does in
					// getOutputData2.
					result += "JobID=" + param.getCurrentJobID() + "\n";
					result += "JtpType=" + String.valueOf(JTPType) + "\n";
				}
				else if(sepInfoMap.containsKey(idList.get(index)))
				{
					// Reached only for ids that are in infoMap, lack "page" and are also in
					// sepInfoMap.
					result += "[" + idList.get(index) + "]\n";
					result += "PathName=" + sepInfoMap.get(idList.get(index)).prevImagePath + "\n";
					result += "Color=" + sepInfoMap.get(idList.get(index)).colorName + "\n";

					result += "JobID=" + param.getCurrentJobID() + "\n";
					result += "JtpType=" + String.valueOf(JTPType) + "\n";
				}
			}
		}

		INIFileAccessor iniFile = new INIFileAccessor(false);
		try
		{
			iniFile.reload(new StringReader(result));
			return iniFile;
		}
		catch(Exception e)
		{
			iniFile = null;
			System.err.println(result);
			return null;
		}
	}
	
	/**
	 * Saves the selected node's input list. The body layout depends on the node type: clipper
	 * nodes send bare names, digital printer nodes send "id|prefix", and all others send
	 * "id|prefix|refId". Every element is cast to DefaultJobResource. Success is a reply starting
	 * with "0".
	 */
	public static boolean saveInputData(List<? extends JobResource> data,
			ResourceViewContext context) {
		// A null list is not sent and counts as success.
		if(data == null) {
			return true;
		}
		// The body layout follows the type of the node's JTP object, while the action choice below
		// reads the node's own JTP type.
		int nodeType = context.getJtpNode().getJtpObject().getType();
		boolean isDigitalPrinterJTP = JTPInfo.isDigitalPrinterJTP(nodeType);
		StringBuffer sb = new StringBuffer();
		StringBuffer sb_path = new StringBuffer();

		if(nodeType == JtpTypeConst.i_CLIPPER_JTP) {
			int n = data.size();
			for(int i = 0;i < n;i ++) {
				DefaultJobResource jr = (DefaultJobResource)data.get(i);
				// In Java source "Page:Pages\\\\" is the regex for the literal "Page:Pages\", so
				// "Page:Pages\a.pdf" is sent as "a.pdf".
				sb.append(jr.getId().replaceAll("Page:Pages\\\\", "")).append("\n");
			}
		} else if (isDigitalPrinterJTP) {
			String resID = "";
			int n = data.size();
			for(int i = 0; i < n; i++) {
				DefaultJobResource jr = (DefaultJobResource)data.get(i);
				if(jr instanceof ImposJobResource) {
					ImposJobResource imposRes = (ImposJobResource)jr;
					resID = imposRes.getPDFResID();
					// For imposition resources the PDF resource id is sent unless it is negative.
					// It must be numeric, or parseInt throws.
					if(Integer.parseInt(resID) < 0) {
						resID = jr.getId();
					}
				} else {
					resID = jr.getId();
				}
				sb.append(resID).append('|')
					.append(jr.getPrefix()).append('\n');
			}
		} else {
			int n = data.size();
			for(int i = 0;i < n;i ++) {
				DefaultJobResource jr = (DefaultJobResource)data.get(i);
				sb.append(jr.getId()).append('|')
					.append(jr.getPrefix()).append('|')
					.append(jr.getRefId()).append('\n');
			}	
		}
		AccessURL au = new AccessURL();		
		String aspx = null;
		// JTP type 69 uses its own save action.
		if(context.getJtpNode().getJtpType() == JtpTypeConst.i_IMPOSE_NEW_JTP)
		{
			aspx = new StringBuilder("http://").append(param.getHostName())
						.append("/elecroc/local.aspx?act=newImposeSave&jobID=")
						.append(context.getJobID())
						.append("&nodeID=")
						.append(context.getJtpNode().getNodeID()).toString();
		}
		else
		{
			aspx = new StringBuilder("http://").append(param.getHostName())
				.append("/elecroc/local.aspx?act=save&jobID=")
				.append(context.getJobID()).append("&nodeID=")
				.append(context.getJtpNode().getNodeID()).toString();

		}
		
		// Only UnsupportedEncodingException is caught here, so any runtime exception goes to the
		// caller.
		try {
			byte[] bytes = sb.toString().getBytes("UTF-8");			
			String result = au.writeUrl(aspx, bytes,bytes.length);
			// Success means the reply text starts with "0".
			return result.startsWith("0");
		} catch (UnsupportedEncodingException ee) {

			return false;
		}
	
	}

	/**
	 * Replaces office documents in the list with files converted by the server's Office2PSConvert
	 * page and returns a new list in the input's order. Non-office entries are passed through as
	 * the same objects. Each conversion is a blocking request, and each failure shows an error
	 * dialog instead of stopping the loop.
	 */
	public static List<JobResource> OfficeDoc2PS(List<? extends JobResource> data) {
		List<JobResource> arr = new ArrayList<JobResource>();		
		
		for(JobResource jobResource : data){
			
				// The extension includes its dot and comes from the lower-cased name, so "A.DOCX"
				// matches ".docx".
				String extension = FileUtil.getExtension(jobResource.getName().toLowerCase());

				// Non-office files pass through unchanged. Office files are replaced by their
				// converted output, and dropped with an error if conversion fails or throws.
				if(!(extension.equals(".doc")||extension.equals(".docx")||
						   extension.equals(".ppt")||extension.equals(".pptx")||
						   extension.equals(".xls")||extension.equals(".xlsx")||
						   extension.equals(".wps") || extension.equals(".ofd"))){
					arr.add(jobResource);
					continue;
					
				}	
				// The source file is the resource's path, a separator, and its name.
				String path = jobResource.getPath();
				
				String psFileName = null;
				// For "a.ofd" the output is "a_ofd.pdf" next to the source. For "a.docx" it is
				// "a.ps" in the server Upload folder, reached locally or over the UNC share.
				if(extension.equals(".ofd")){
					psFileName = new StringBuilder(FileUtil.removeExtension(jobResource.getName())).append("_").append("ofd").append(".pdf").toString();
				}
				else
				{
					psFileName = new StringBuilder(FileUtil.removeExtension(jobResource.getName())).append(".ps").toString();
				}				
				String separator = File.separator;
				StringBuffer fileFullName = new StringBuffer();
				fileFullName.append(path);
				fileFullName.append(separator).append(jobResource.getName());
				String fileFullNameMsg = String.format("the full path is:%s", fileFullName);
				System.err.println(fileFullNameMsg);
				
				
				StringBuffer serverUploadName = new StringBuffer();
				if (!extension.equals(".ofd"))
				{				
					// In local mode the converted file goes to the Upload folder under the server
					// install directory. Otherwise it goes to the Upload share on the host, giving
					// "\\host\Upload\a.ps" with backslash separators.
					if (SystemUtil.isLocal()) {
						serverUploadName.append(SystemUtil.serverInstallDir())
						.append(separator);
						serverUploadName.append("Upload").append(separator);
					} else {
						serverUploadName.append(separator).append(separator)
						.append(HostUtil.getInstance().getHostName())
						.append(separator);
						serverUploadName.append("Upload").append(separator);
					}

					serverUploadName.append(psFileName);
					String serverUploadNameMsg = String.format(
							"the full path of ps is:%s", serverUploadName);
					System.err.println(serverUploadNameMsg);
				}
				else
				{
					// OFD output stays in the source folder.
					serverUploadName.append(path);
					serverUploadName.append(separator).append(psFileName);
				}
				
				// The converted file becomes a new PdlJobResource that carries only a path and
				// name.
				PdlJobResource res = new PdlJobResource();

				// The request is INI data with a BasicParam section naming the source, the
				// destination and the printer.
				INIFileAccessor iniFile = new INIFileAccessor(true);
				iniFile.add("BasicParam", "srcfilename", fileFullName.toString());
				iniFile.add("BasicParam", "dstfilename", serverUploadName.toString());
				iniFile.add("BasicParam", "printername", PSPRINTER);
				
			
				String aspxName = "Office2PSConvert.aspx?act=office2ps&";				
				try {
					// Communication.doGet2 sends the INI data and returns the reply text. That
					// text is loaded back into the same accessor so OperationResult/isSuccessful
					// can be read.
					String iniString = Communication.doGet2(aspxName, iniFile);
				
					iniFile.reload(new StringReader(iniString));
					String returnMsg = String.format("the return is:%s",iniFile.dumpObject());
	                System.err.println(returnMsg);
					
	                String result = iniFile.get("OperationResult", "isSuccessful");
	                
	    			boolean b = false;
	    			// "nowps" shows an error and drops the file; any other value counts only if it
	    			// parses as true.
	    			if(result.equals("nowps")){
	    				DialogUtil.showErrorDlg(param.getResourceString("commit.nowps"));
	    			}
	    			else{
	    				// Boolean.valueOf accepts only "true" in any case, so a reply of "1" or
	    				// "yes" counts as failure.
	    				b = Boolean.valueOf(result);
	    				res.setPath(FileUtil.getDirectory(serverUploadName.toString()));
	    				res.setName(FileUtil.getFileName(serverUploadName.toString()));
	    				
	    			}
	    			
	    			if(b){
	    				arr.add(res);
	    			} else if (!result.equals("nowps")) {
	    				// reported below, as a reply without a result is
	    				throw new IllegalStateException(result);
	    			}
				}catch(Exception exp){
					// The error dialog names the source file, and the loop moves on to the next
					// entry.
					exp.printStackTrace();
					DialogUtil.showErrorDlg(param.getResourceString("commit.convertfail") + "\n" + jobResource.getName());
				}	            		        		
			
		}//end for
		
		return arr;
	}
	
	/*
	 * 深色印刷中增加src文件
	 */
	public static List<JobResource> addSrcFile(List<? extends JobResource> data,ResourceViewContext context) {
		// Posts the given files to local.aspx?act=addSrcFile and turns each reply line into a new
		// PdlJobResource, whatever type the line gives. Returns null for a null list or an
		// encoding failure.
		if(data == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		int nodeType = context.getJtpNode().getJtpObject().getType();

		
		// Clipper nodes first send each id without the "Page:Pages\" prefix, and then every node
		// sends full file paths. A clipper body therefore holds both blocks, one after the other.
		if(nodeType == JtpTypeConst.i_CLIPPER_JTP) {
			int n = data.size();
			for(int i = 0;i < n;i ++) {
				DefaultJobResource jr = (DefaultJobResource)data.get(i);
				sb.append(jr.getId().replaceAll("Page:Pages\\\\", "")).append("\n");
			}
		}
		for (int i = 0,n = data.size(); i < n; i++) {
			DefaultJobResource jr=(DefaultJobResource) data.get(i);
			// Each file is written as path, backslash, name, for example "C:\in\a.pdf".
			sb.append(jr.getPath()+"\\"+jr.getName());
			sb.append('\n');
		}
		AccessURL au = new AccessURL();		
		String aspx = null;
		aspx=new StringBuilder("http://")
					.append(param.getHostName())
						.append("/elecroc/local.aspx?act=addSrcFile&jobID=")
						.append(context.getJobID())
						.append("&nodeID=")
						.append(context.getJtpNode().getNodeID()).toString();
		
		try {
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(aspx, bytes,bytes.length);
			List<JobResource> newFile = new ArrayList<JobResource>();
			BufferedReader in = new BufferedReader(new StringReader(result));
			String line = null;
			StringTokenizer token;
			DefaultJobResource res;
			Map<String, JobResource> parentMap = new LinkedHashMap<String, JobResource>();
			// Runs until readLine returns null. A BufferedReader over a StringReader throws
			// IOException only once closed, so the empty catch is not reached here.
			while(true) {
				try {
					if((line = in.readLine()) == null) {
						break;
					}
					res = new PdlJobResource();
					// Each line needs id, type, version and parent id. A shorter line throws
					// NoSuchElementException, which the IOException catch does not handle.
					token = new StringTokenizer(line, "|");
					String id = token.nextToken();
					res.setId(id);
					JobResourceType type = JobResourceType.paser(
							token.nextToken());
					res.setType(type);
					res.setVersion(token.nextToken());
					String parentId = token.nextToken();
					res.setParentId(parentId);
					JobResourceStatus status = JobResourceStatus.DEFAULT;
					// Status is the fifth field when present.
					if(token.countTokens() >= 1) {
						status = JobResourceStatus.parse(token.nextToken());
					}
					res.setStatus(status);
					
					if(type == JobResourceType.DOTPAGE
							|| type == JobResourceType.PDFM) {
						JobResource parRes = res;
						parentMap.put(id, parRes);
					}
					// Parents are linked, but addChild is not called, so the parent's child list
					// is not filled here.
					res.setParent(parentMap.get(parentId));
					
					newFile.add(res);					
				} catch(IOException e) {
				}
			}
			
			parentMap.clear();
			return newFile;
		} catch (UnsupportedEncodingException ee) {
			return null;
		}
	}
	
	/**
	 * Posts the ids to an aspx URL given in full by the caller. The reply text is ignored, and
	 * only the access result is checked.
	 */
	public static final void addInputData(String aspx, List<JobResource> data) {
		StringBuffer buffer = new StringBuffer();
		for (JobResource jobResource : data) {
			buffer.append(jobResource.getId());
			buffer.append('\n');
		}
		try{
			byte[] bytes = buffer.toString().getBytes("UTF-8");
			AccessURL au = new AccessURL();
			au.writeUrl(aspx, bytes, bytes.length);
			// Any non-zero access result shows the save error dialog.
			int val = au.getAccessResult();
			if(val != 0)
			{
				JOptionPane.showMessageDialog(null, 
						param.getResourceString("message.saveinput.error"), 
						param.getResourceString("message.error"), 
						JOptionPane.ERROR_MESSAGE);

				System.err.println("write clipper input resource error!");
			}
		} catch(Exception exp) {
			exp.printStackTrace();
		}		
	}
	
	/**
	 * Shared by saveOutputData and saveHotfolderOutputData. Posts one id per line and ignores the
	 * reply, so callers get no success value. Each element is cast to DefaultJobResource.
	 */
	private static void saveOutputRes(List<? extends JobResource> v, String aspx) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0,n = v.size();i < n;i ++) {
			DefaultJobResource jr = (DefaultJobResource)v.get(i);
			sb.append(jr.getId()).append('\n');
		}
		AccessURL au = new AccessURL();
		String result = null;
		try {
			byte[] bytes = sb.toString().getBytes("UTF-8");
			result = au.writeUrl(aspx, bytes,bytes.length);
		} catch (UnsupportedEncodingException ee) {
			System.err.println(result);
			ee.printStackTrace(System.err);
		}
	}
	
	/**
	 * Like saveOutputRes, but each line is "procID|id", for example "3|Page:Pages\a.pdf" for
	 * process id 3.
	 */
	private static void saveNormOutputRes(List<? extends JobResource> v, String aspx) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0,n = v.size();i < n;i ++) {
			// Every element must be a NormPdfResource. Lines are sent as "procID|id".
			NormPdfResource jr = (NormPdfResource)v.get(i);
			sb.append(jr.getProcID() + "|" + jr.getId()).append('\n');
		}
		AccessURL au = new AccessURL();
		String result = null;
		try {
			byte[] bytes = sb.toString().getBytes("UTF-8");
			result = au.writeUrl(aspx, bytes,bytes.length);
		} catch (UnsupportedEncodingException ee) {
			System.err.println(result);
			ee.printStackTrace(System.err);
		}
	}

	/**
	 * Saves the selected node's output list through act=saveoutput.
	 */
	public static void saveOutputData(List<? extends JobResource> data,
			ResourceViewContext context) {
		String aspx =  new StringBuilder("http://").append(param.getHostName())
		.append("/elecroc/local.aspx?act=saveoutput&jobID=")
		.append(context.getJobID()).append("&nodeID=")
		.append(context.getJtpNode().getNodeID()).toString();
		saveOutputRes(data, aspx);
	}
	
	/**
	 * Same as saveOutputData, but with act=saveHotfolderOutputRes.
	 */
	public static void saveHotfolderOutputData(List<JobResource> v,
			ResourceViewContext ctx) {
		String aspx = new StringBuilder("http://").append(param.getHostName())
			.append("/elecroc/local.aspx?act=saveHotfolderOutputRes&jobID=")
			.append(ctx.getJobID()).append("&nodeID=")
			.append(ctx.getJtpNode().getNodeID()).toString();
		saveOutputRes(v, aspx);
	}
	
	/**
	 * Posts the input list as "id|prefix|refId" lines. Impose-new nodes use their own action, and
	 * success is a reply starting with "0".
	 */
	public static boolean adjustInputData(List<JobResource> v, 
			ResourceViewContext context) {
		// A null list is not sent and counts as success.
		if(v == null) {
			return true;
		}
		StringBuffer sb = new StringBuffer();
		DefaultJobResource jr;
		for(int i = 0,n = v.size();i < n;i ++) {
			jr = (DefaultJobResource)v.get(i);
			sb.append(jr.getId()).append('|')
				.append(jr.getPrefix()).append('|')
				.append(jr.getRefId()).append('\n');
		}
		AccessURL au = new AccessURL();
		StringBuffer aspx = new StringBuffer();
		aspx.append("http://").append(param.getHostName());
		if(context.getJtpNode().getJtpType() == JtpTypeConst.i_IMPOSE_NEW_JTP)
		{
			aspx.append("/elecroc/local.aspx?act=newImposeAdjustinput&jobID=")
				.append(context.getJobID());
		}
		else
		{
			aspx.append("/elecroc/local.aspx?act=adjustinput&jobID=")
			.append(context.getJobID());
		}
		
		aspx.append("&nodeID=").append(context.getJtpNode().getNodeID());
		try {
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(aspx.toString(), bytes,bytes.length);
			return result.startsWith("0");
		} catch (UnsupportedEncodingException ee) {
			return false;
		}
	}
	
	/**
	 * Posts the output ids to act=adjustoutput. The reply is not checked, and a null list throws.
	 */
	public static void adjustOutputData(List<JobResource> v,
			ResourceViewContext context) {
		StringBuffer sb = new StringBuffer();
		DefaultJobResource jr;
		for(int i = 0,n = v.size();i < n;i ++) {
			jr = (DefaultJobResource)v.get(i);
			sb.append(jr.getId()).append('\n');
		}
		AccessURL au = new AccessURL();
		StringBuffer aspx = new StringBuffer();
		aspx.append("http://").append(param.getHostName());
		aspx.append("/elecroc/local.aspx?act=adjustoutput&jobID=")
			.append(context.getJobID());
		aspx.append("&nodeID=").append(context.getJtpNode().getNodeID());
		String result = null;
		try {
			byte[] bytes = sb.toString().getBytes("UTF-8");
			result = au.writeUrl(aspx.toString(), bytes,bytes.length);
		} catch (UnsupportedEncodingException ee) {
			System.err.println(result);
			ee.printStackTrace();
		}
	}
	
	/**
	 * Loads the job's source files from source.aspx. Each row becomes a PdlJobResource with a
	 * 1-based index and an optional fifth field as status. It gets a parent link when an earlier
	 * DOTPAGE or PDFM row has its parent id.
	 */
	public static List<JobResource> getSourceData(ResourceViewContext context) {
		List<JobResource> data = new ArrayList<JobResource>();
		Map<String, JobResource> parentMap = 
			new LinkedHashMap<String, JobResource>();
		URLBufferedReader br = null;
		try {
			String aspx = "/elecroc/source.aspx?act=load&jobID="+context.getJobID();
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if(line.equals("0")) {
				StringTokenizer token;
				String parentId;
				int index = 1;
				while((line=br.readLine()) != null) {
					token = new StringTokenizer(line, "|");
					// Lines with fewer than four fields are skipped.
					if(token.countTokens() >= 4) {
						PdlJobResource res = new PdlJobResource();
						String id = token.nextToken();
						res.setId(id);
						JobResourceType type = JobResourceType.paser(
								token.nextToken());
						res.setType(type);
						res.setVersion(token.nextToken());
						parentId = token.nextToken();
						res.setParentId(parentId);
						res.setIndex(index);
						JobResourceStatus status = JobResourceStatus.DEFAULT;
						if(token.countTokens() >= 1) {
							status = JobResourceStatus.parse(token.nextToken());
						}
						res.setStatus(status);
						
						if(type == JobResourceType.DOTPAGE
								|| type == JobResourceType.PDFM) {
							JobResource parRes = res;
							parentMap.put(id, parRes);
						}
						// As in addSrcFile, only the parent link is set and no child list is
						// built.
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
		} finally {
			IOStreamUtil.close(br);
			parentMap.clear();
		}
		return data;
	}
	
	/**显示资源属性*/
	public static void showResourceProperty(JobResource jr, ResourceViewContext context, boolean isInput) {
		
		// The data type is compared ignoring case. Pdl, Page and Surface each go to their own
		// dialog, while any other type shows a text dialog only on digital printer nodes and
		// nothing elsewhere. A null data type throws.
		String dt = jr.getDataType();
		if(dt.equalsIgnoreCase("Pdl"))
		{
			showPdlResourceProperty(jr);
		}
		else if(dt.equalsIgnoreCase("Page"))
		{
			PDFPageDataManager.showPageResourceProperty(jr, context, isInput);
		}
		else
		{
			if(dt.equalsIgnoreCase("Surface"))
			{
				SurfaceDataManager.showSurfaceResourceProperty(jr, context, isInput);
			}
			else if(JTPInfo.isDigitalPrinterJTP(context.getJtpNode().getJtpType()))
			{//数码印刷显示源文件属性窗口.
				StringBuffer buffer = new StringBuffer(
						param.getResourceString("job.SourcePage.FileName"));
				buffer.append(" ");
				buffer.append(jr.getName());
				buffer.append("\n");
				buffer.append(param.getResourceString("job.SourcePage.FileLocation"));
				buffer.append(" ");
				// DOTPAGE rows and rows without a path show the job's tiffs folder instead of
				// their own path.
				if(jr.getType() != JobResourceType.DOTPAGE 
						&& jr.getPath() != null)
				{//转tiff之前用源文件路径，转完用tiffs路径。
					buffer.append(jr.getPath());
				}
				else
				{
					buffer.append(JobResourceUtil.getJobPath(
							param.getCurrentJobID()) + "\\tiffs\\");
				}

				buffer.append("\n");

				// Pixels divided by dots per millimetre give millimetres: 2480 px at 300 dpi is
				// 2480 / (300 / 25.4) ≈ 209.97.
				float pageWidth = (float)(jr.getPixelWidth() / (jr.getXRes() / 25.4));
				float pageHeight = (float)(jr.getPixelHeight() / (jr.getYRes() / 25.4));

				buffer.append(param.getResourceString("job.SourcePage.PageSize")).append(" ").append(new StringBuilder(String.valueOf(pageWidth)).append(param.getResourceString("config.UnitName1")).append(" × ").append(pageHeight).append(param.getResourceString("config.UnitName1")).toString());

				buffer.append("\n");

				buffer.append(param.getResourceString("job.SourcePage.PageRes"));
				buffer.append(" ");
				// Resolution is shown as "x × y" with the raw float values, for example "300.0 ×
				// 300.0".
				buffer.append(new StringBuilder(String.valueOf(jr.getXRes())).append(" × ").append(jr.getYRes()).toString());

				buffer.append("\n");

				buffer.append(param.getResourceString("job.SourcePage.ColorInfo"));
				buffer.append(" ");
				buffer.append(jr.getColorInfo());

				buffer.append("\n");

				Frame frame = UIUtil.getRootFrame();
				FileInfoDialog pdlInfoDlg = new FileInfoDialog(frame,
						param.getResourceString("job.SourcePage.FileInfoTitle"),
						true);
				pdlInfoDlg.setInfo(buffer.toString());
				pdlInfoDlg.packInfoPane(2);
				pdlInfoDlg.pack();

				UIUtil.setCenterLocation(frame, pdlInfoDlg);
				pdlInfoDlg.setVisible(true);
			}
		}
		
	}
	
	/**
	 * Shows one DotInfoDialog for a group of dots. isShare is true when the context's node is a
	 * share node or an original share node, and false when there is no node.
	 */
	public static void showDotResourceProperty(JobResource[] jrs,ResourceViewContext context,boolean isInput)
	{
		DotInfoDialog dlg=null;
		boolean isShare=false;
		if(context.getJtpNode()!=null)
		{
			isShare= context.getJtpNode().isShareNode()||context.getJtpNode().isOriginalShareNode();
		}		
		dlg = new DotInfoDialog("Properties", false,isShare,isInput);
		dlg.pack();
		dlg.setPreferredSize(new Dimension(600, 600));
		if(dlg!=null)
		{
			// Every element must be a DotJobResource, or arraycopy throws ArrayStoreException.
			DotJobResource[] dotJrs=new DotJobResource[jrs.length];
			System.arraycopy(jrs, 0,dotJrs, 0,jrs.length);
			ArrayList<DotJobResource> groupDotList =  new ArrayList<DotJobResource>();
			for(DotJobResource dot : dotJrs)
			{
				// Only inner dots are shown, and only those matching the first one's TIFF name and
				// resolution; the rest are left out.
				if(dot.isInner())
				{
					if(groupDotList.size()==0)
					{
						groupDotList.add(dot);
					}
					else
					{
						DotJobResource r0=groupDotList.get(0);
						// Resolutions are compared with ==, and the first dot's TIFF name must not
						// be null.
						if(r0.getTiffName().equals(dot.getTiffName())&&(r0.getResolution()==dot.getResolution()))
						{
							groupDotList.add(dot);
						}
					}
				}
			}
			// Only the grouped dots reach the dialog, together with the context.
			dlg.setDotJobResource(groupDotList.toArray(new DotJobResource[groupDotList.size()]),context);
			
			
			UIUtil.setCenterLocation(dlg);
			dlg.setVisible(true);			
		}
	}
	
	/**
	 * Shows the name and location of a PDL resource in the file info dialog. No size or color
	 * lines are added.
	 */
	private static void showPdlResourceProperty(JobResource jr) {
		StringBuffer buffer = new StringBuffer(
				param.getResourceString("job.SourcePage.FileName"));
		buffer.append(" ");
		buffer.append(jr.getName());
		buffer.append("\n");
		buffer.append(param.getResourceString("job.SourcePage.FileLocation"));
		buffer.append(" ");
		buffer.append(jr.getPath());
		
		Frame frame = UIUtil.getRootFrame(); 
		FileInfoDialog pdlInfoDlg = new FileInfoDialog(frame,
				param.getResourceString("job.SourcePage.FileInfoTitle"),
				true);
		pdlInfoDlg.setInfo(buffer.toString());
		pdlInfoDlg.packInfoPane(2);
		pdlInfoDlg.pack();	
		
		UIUtil.setCenterLocation(frame, pdlInfoDlg);
		pdlInfoDlg.setVisible(true);
	}
	
	/**
	 * Posts ids to act=deleteManualRes. True only when the trimmed reply is exactly "0", and false
	 * on any exception.
	 */
	@Deprecated
	public static boolean deleteManualRes(List<? extends JobResource> data, int nodeID,
			int jobID) {
		boolean b = false;
		StringBuffer sb = new StringBuffer();
		int n = data.size();
		for(int i = 0;i < n;i ++) {
			JobResource jr = data.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}
		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=deleteManualRes"
			+ "&jobID=" + jobID + "&nodeID=" + nodeID;
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			if(line.trim().equals("0")) {
				b = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return b;
	}

	/**
	 * The result is a new list in the same order, so the input list is left untouched.
	 */
	public static List<JobResource> filterSelectedResources(
			List<JobResource> selectedResources,
			Class<? extends JobResource> rcClass) {
		// A null list gives null. Kept elements are those whose class is rcClass or a subclass.
		if(selectedResources == null) {
			return null;
		}
		List<JobResource> ret = new ArrayList<JobResource>(
				selectedResources.size());
		for (JobResource jr : selectedResources) {
			if(rcClass.isAssignableFrom(jr.getClass())) {
				ret.add(jr);
			}
		}
		return ret;
	}
	
	/**
	 * Posts each resource's parent name to act=deleteDigitalRes. bEmpty is written as text, so
	 * true gives "bEmpty=true" and null gives "bEmpty=null". bRemoveAll is sent as false on every
	 * call.
	 */
	public static boolean deleteDigitalResource(List<JobResource> data, int jobID,
			int jobNodeID, Boolean bEmpty) {
		boolean b = false;
		StringBuffer sb = new StringBuffer();
		int n = data.size();
		for(int i = 0;i < n;i ++) {
			JobResource jr = data.get(i);
			// Every resource must have a parent; parent names, not ids, are sent.
			sb.append(jr.getParent().getName());
			sb.append('\n');
		}
		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=deleteDigitalRes"
			+ "&jobID=" + jobID + "&nodeID=" + jobNodeID + "&bEmpty=" + bEmpty
			+ "&bRemoveAll=false";
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			if(line.trim().equals("0")) {
				b = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return b;
	}

	/**
	 * Posts one id per line to act=delete. Success is a trimmed reply of exactly "0".
	 */
	public static boolean deleteResource(List<JobResource> data, int nodeID,
			int jobID) {
		boolean b = false;
		StringBuffer sb = new StringBuffer();
		int n = data.size();
		for(int i = 0; i < n; i++) {
			JobResource jr = data.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}
		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=delete"
			+ "&jobID=" + jobID + "&nodeID=" + nodeID;
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			if(line.trim().equals("0")) {
				b = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return b;
	}
	
	/**
	 * Same as deleteResource, with act=deleteNormOutputRes.
	 */
	public static boolean deleteNormOutputResource(List<? extends JobResource> data, int nodeID,
			int jobID) {
		boolean b = false;
		StringBuffer sb = new StringBuffer();
		int n = data.size();
		for(int i = 0;i < n;i ++) {
			JobResource jr = data.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}
		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=deleteNormOutputRes"
			+ "&jobID=" + jobID + "&nodeID=" + nodeID;
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			if(line.trim().equals("0")) {
				b = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return b;
	}
	
	/**
	 * Removes the local preview folders of the given resources, then tells the server to drop its
	 * copies. The folder root is relative to the working directory.
	 */
	public static void deleteTempOfTiffPreview(List<JobResource> data, int nodeID, int jobID) {
		if(data == null) {
			return;
		}
		try
		{
			JobResource jr = null;
			StringBuffer sb = new StringBuffer();
			String res;
			String path = 
				new StringBuilder("..")
				.append(File.separator).append("temp")
				.append(File.separator).append(jobID)
				.append(File.separator).append(nodeID).toString();
			File f;
			// For job 5, node 12 and id "Surface:S1", the folder removed is "../temp/5/12/S1". Ids
			// without either prefix are used whole.
			for (int i = 0, n = data.size(); i < n; i++) {
				jr = data.get(i);
				res = jr.getId();
				// Strips the id prefix to get the folder name under ../temp/<jobID>/<nodeID>,
				// deletes that folder locally, then sends the same names to the server.
				if(res.startsWith("Surface:")) {
					res = res.substring("Surface:".length());
				} else if(res.startsWith("Page:Pages\\")) {
					res = res.substring("Page:Pages\\".length());
				}
				sb.append(res).append("\n");

				f = new File(
						new StringBuilder(path).append(File.separator).append(res).toString()
				);
				FileUtil.removeDir(f);
			}
			// Any exception while removing folders stops the loop and skips this request. The
			// reply is ignored.
			String aspx = "/elecroc/local.aspx?act=deleteTempOfTiffPreview&jobID=" + jobID + "&nodeID=" + nodeID;
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			AccessURL au = new AccessURL();
			au.writeUrl(url.toString(), bytes, bytes.length);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Posts ids to act=customPageType with the numbering type and start number in the query. True
	 * only for a trimmed reply of "0". Only IOException is caught.
	 */
	public static boolean customPageNo(List<JobResource> data, int jobID,
			int nodeID, int customPageType, int startPageNo) {
		boolean ret = false;
		StringBuilder bd = new StringBuilder();
		for (JobResource jobResource : data) {
			bd.append(jobResource.getId());
			bd.append('\n');
		}
		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=customPageType&jobID=" + jobID 
			+ "&nodeID=" + nodeID
			+ "&customPageType=" + customPageType
			+ "&startPageNo=" + startPageNo;
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = bd.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			if(line.trim().equals("0")) {
				ret = true;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Same protocol as customPageNo, with act=customPart and the part name UTF-8 encoded.
	 */
	public static boolean customPart(List<JobResource> data, int jobID,
			int nodeID, String part) {
		boolean ret = false;
		StringBuilder bd = new StringBuilder();
		for (JobResource jobResource : data) {
			bd.append(jobResource.getId());
			bd.append('\n');
		}
		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=customPart&jobID=" + jobID 
			+ "&nodeID=" + nodeID
			+ "&partName=" + Coder.encodeUTF8(part);
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = bd.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			if(line.trim().equals("0")) {
				ret = true;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Sends resID and newFileName, both UTF-8 encoded, to mark.aspx?act=add. True only when the
	 * first reply line is "0".
	 */
	public static boolean markResource(String resID, int jobID, String newFileName) {
		boolean b = false;
		URLBufferedReader br = null;
		try {
			String aspx = "/elecroc/mark.aspx?act=add&jobID=" + jobID
				+ "&resID=" + Coder.encodeUTF8(resID)
				+ "&newFileName=" + Coder.encodeUTF8(newFileName);
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if(line.equals("0")) {
				b = true;
			}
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

	/**导入作业的资源.*/
	@Deprecated
	public static List<JobResource> importResource(
			int srcJobID, int dstJobID, String resPrefix, boolean overwrite, 
			List<JobResource> data) {
		// Posts ids to act=importjob with the source job, target job, prefix and overwrite flag.
		// The reply is read as ids split on CR and LF, so blank lines vanish.
		List<JobResource> newData = new ArrayList<JobResource>();
		try {
			String host = param.getHostName();
			String aspx = "http://" + host
				+ "/elecroc/local.aspx?act=importjob"
				+ "&srcJobID=" + srcJobID
				+ "&dstJobID=" + dstJobID
				+ "&resPrefix=" + Coder.encodeUTF8(resPrefix)
				+ "&overwrite=" + overwrite;
			StringBuffer sb = new StringBuffer();
			int n = data.size();
			for(int i = 0; i < n; i++) {
				DefaultJobResource jr = (DefaultJobResource)data.get(i);
				sb.append(jr.getId());
				sb.append('\n');
			}
			AccessURL au = new AccessURL();
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(aspx, bytes, bytes.length);
			StringTokenizer token = new StringTokenizer(result, "\r\n");
			while(token.hasMoreTokens()) {
				String resID = token.nextToken();
				// Only "Page:" ids are kept. The name is the text after the first backslash, so
				// "Page:Pages\a.pdf" gives "a.pdf".
				if(resID.startsWith("Page:")) {
					DefaultJobResource res = new PDFJobResource();
					res.setId(resID);
					res.setName(resID.substring(resID.indexOf('\\') + 1));
					// The new path points at the target job's Pages folder, either under the local
					// install directory or on the host's Jobs share.
					if(SystemUtil.isLocal()) {
						res.setPath(SystemUtil.serverInstallDir() 
						+ "\\Jobs\\" + StringUtils.getElecrocJobStr(dstJobID) + "\\Pages");
					} else {
						res.setPath("\\\\" + host + "\\Jobs\\" 
						+ StringUtils.getElecrocJobStr(dstJobID) + "\\Pages");
					}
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
	 * Copies a server file to destFile. In local mode the URL path is turned back into a file path
	 * under the server install directory and read from disk; otherwise the URL is streamed. Any
	 * exception returns false, and destFile may be left partly written.
	 */
	public static boolean downloadFile(String sourFile, String destFile) {
		BufferedInputStream in = null;
		FileOutputStream out = null;
		boolean bRet = true;
		try {
			URL url = param.getURL(sourFile);
			if(SystemUtil.isLocal()) {
				String http = "http://";
				String urlString = url.toString();
				urlString = url.toString().substring(url.toString().indexOf(http) + http.length());
				String path = urlString.substring(urlString.indexOf("/") + 1);
				// Prefixes are checked on the upper-cased path with no trailing "/", so a first
				// folder that merely begins with these letters also matches.
				if(path.toUpperCase().startsWith("INKFILES")
						|| path.toUpperCase().startsWith("JOBS")
						|| path.toUpperCase().startsWith("JOBSALIAS")
						|| path.toUpperCase().startsWith("UPLOAD")
						|| path.toUpperCase().startsWith("WRNTFILES"))
				{
					// The example above starts with JOBS, so it becomes "<install>\Jobs\J1\Pages\a
					// b.pdf" after URL decoding and slash swapping. Doubled backslashes are then
					// collapsed.
					path = SystemUtil.serverInstallDir() + "\\" + URLDecoder.decode(path,"UTF-8").replace("/", "\\");
					path = path.replace("\\\\", "\\");
				}
				else if(path.toUpperCase().startsWith("GANGING")
						|| path.toUpperCase().startsWith("IMAGES")
						|| path.toUpperCase().startsWith("JT")
						|| path.toUpperCase().startsWith("JTP")
						|| path.toUpperCase().startsWith("MARKS")
						|| path.toUpperCase().startsWith("MARKTEMP")
						|| path.toUpperCase().startsWith("MENU")
						|| path.toUpperCase().startsWith("RESOURCES")
						|| path.toUpperCase().startsWith("SCANDATA")
						|| path.toUpperCase().startsWith("SYSDATA")
						|| path.toUpperCase().startsWith("TIFFPREVIEW")
						|| path.toUpperCase().startsWith("TIFFTEMP")
						|| path.toUpperCase().startsWith("UPDATE")
						|| path.toUpperCase().startsWith("XMLPARAM"))
				{
					// These folders sit under the SERVER subfolder of the install directory.
					path = SystemUtil.serverInstallDir() + "\\" + "SERVER\\" + URLDecoder.decode(path,"UTF-8").replace("/", "\\");
					path = path.replace("\\\\", "\\");
				}
				else
				{
					// For other paths, the install dir without its drive part ("Srv" for "D:\Srv")
					// is swapped back to the full install dir when the decoded path starts with
					// it.
					String serverDir  = SystemUtil.serverInstallDir().substring(SystemUtil.serverInstallDir().indexOf("\\") + 1);
					path = URLDecoder.decode(path,"UTF-8").replace("/", "\\");
					if(path.startsWith(serverDir))
					{
						path = path.replace(serverDir, SystemUtil.serverInstallDir());
					}
				}

				in = new BufferedInputStream(new FileInputStream(path));
				out = new FileOutputStream(destFile);
				// Copies in 2048-byte chunks until end of stream.
				byte[] buf = new byte[2048];
				int len;
				while ((len = in.read(buf, 0, buf.length)) != -1) {
					out.write(buf, 0, len);
				}
			}
			else{
				in = new BufferedInputStream(URLUtil.openStream(url));
				out = new FileOutputStream(destFile);
				
				byte[] buf = new byte[2048];
				int len;
				while ((len = in.read(buf, 0, buf.length)) != -1) {
					out.write(buf, 0, len);
				}
			}


		} catch (SocketException e){
			e.printStackTrace();
			bRet = false;

		} catch (Exception exp) {
			exp.printStackTrace();
			bRet = false;
		} finally {
			IOStreamUtil.close(in, out);
		}
		return bRet;
	}
	
	/**
	 * 下载pdf.
	 */
	public static void downResource(Window owner, PDFJobResource pdfResource){
		downResource(owner,pdfResource,false);
	}
	
	/**
	 * 下载pdf.
	 */
	public static void downResource(Window owner, PDFJobResource pdfResource, boolean openOnLocal) {
		// Offers to open, save or cancel a PDF resource. Open uses the native viewer on Windows or
		// the mounted share on macOS, and save asks for a target file and downloads it. A null
		// resource does nothing.
		if(pdfResource == null) {
			return;
		}
		// This local shadows the static param with the same singleton.
		SystemParam param = SystemParam.getInstance();
		
		String pathName = pdfResource.getPath();
		String pathNames = Coder.encode4DownloadFile(pathName);
		// Encoded backslashes are restored before path2URL so the path separators survive
		// encoding, while the file name stays fully encoded.
		pathNames = pathNames.replace("%5C", "\\");
		String fileName = pdfResource.getName();
		StringBuffer buf = new StringBuffer();
		buf.append(JobResourceUtil.path2URL(pathNames));
		buf.append('/').append(Coder.encode4DownloadFile(fileName));
		String sourFile = buf.toString();
		
		int option = JOptionPane.NO_OPTION;
		String[] values = {
				param.getResourceString("command.open"),
				param.getResourceString("command.save"),
				param.getResourceString("dialog.Cancel")
		};
		String s1 = param.getResourceString("job.JobWorkplace.DownloadOption");
		String s2 = param.getResourceString("command.download");
		// The result is the index of the clicked button: 0 (OK_OPTION) is Open, 1 (NO_OPTION) is
		// Save and 2 is Cancel. Closing the dialog returns -1, and nothing happens.
		option = JOptionPane.showOptionDialog(owner, s1, s2,
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, 
				null, values, values[0]);
		// 在Windows系统上使用本地打开命令.
		if(option == JOptionPane.OK_OPTION && param.isWindowSystem()) 
		{
			boolean result = true;
	
			if(openOnLocal)
			{
				// The copy in ../temp is opened only if the download succeeded.
				File tmpFile = new File("../temp" + File.separator + fileName);
				result = downloadFile(sourFile,tmpFile.getAbsolutePath());
				result = result && NativeMethodUtil.getInstance().openFile(tmpFile.getAbsolutePath());
			}
			else
			{
				StringBuffer buf2 = new StringBuffer();
				// Otherwise the file is opened straight from its server path, with forward slashes
				// turned into backslashes.
				buf2.append(pathName).append('\\').append(fileName);
				sourFile = buf2.toString().replaceAll("/", "\\\\");
				result = NativeMethodUtil.getInstance().openFile(sourFile);
			}
			
			// A failed download and a failed native open show the same error.
			if(!result) {
				JOptionPane.showMessageDialog(owner, param.getResourceString("job.JobWorkplace.OpenPDFFailed"),
						param.getResourceString("message.error"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
		else if(option == JOptionPane.OK_OPTION && param.isMacOS())
		{
			// Without the share settings file, no mount is tried and a warning is shown.
			File mount = new File("../conf/netConect.ncf");
			if(!mount.exists()){
				DialogUtil.showWarningDlg(param.getResourceString("config.Network.error"));
				return;
			}
			// The share is mounted at most once per run. A missing file later triggers a remount
			// but not a second open.
			if(!initMount){
				initMacMount();
				initMount = true;
			}
			// The file is looked for in the current job's Pages folder on the mounted share, not
			// in the resource's own path.
			String elecrocJob = "/Volumes/Jobs";
			int currentJobID = param.getCurrentJobID();
			String hexID = StringUtils.getElecrocJobStr(currentJobID);
			try{
	    		String mountFilePath = elecrocJob + "/" + hexID + "/Pages/" + fileName;
	    		File pdfFile = new File(mountFilePath);
	    		if(pdfFile.exists()){
	    			// Uses the macOS open command with an argument array, so spaces in the path
	    			// stay in one argument.
	    			Runtime.getRuntime().exec(new String[]{"open",mountFilePath});
	    		}else{
	    			DialogUtil.showInfoDlg(param.getResourceString("config.Network.error"));
	    			initMacMount();
	    		}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		} else if(option == JOptionPane.NO_OPTION) 
		{
			JFileChooser fileDlg = new JFileChooser();
			
			// Starts in the folder remembered for DownloadResource under ResourceView.
			String lastOpenedDir = PreferencesUtil.getDefaultDirPath(
					ResourceView.class, "DownloadResource", 
					PreferencesUtil.DirectoryChooserOp.Download);
			fileDlg.setCurrentDirectory(new File(lastOpenedDir));

			File f = new File(fileDlg.getCurrentDirectory().getAbsolutePath()
					+File.separator + fileName);
			fileDlg.setSelectedFile(f);
			
			
			int selected = fileDlg.showSaveDialog(owner);

			if(selected != JFileChooser.APPROVE_OPTION)
			{
				return;
			}
			else 
			{
				String pdffile = fileDlg.getSelectedFile().getAbsolutePath();
				// Only the file name part is checked for the extension.
				String tempstr = pdffile.substring(pdffile.lastIndexOf(File.separator)+1);
				// ".pdf" is added unless the name already ends with it in any case, so "ab"
				// becomes "ab.pdf". A name that is only ".pdf" cancels the save.
				if (tempstr.length() >= 4) {
					if (!tempstr.toLowerCase().endsWith(".pdf")) {
						pdffile += ".pdf";
					} else if (tempstr.length() == 4){
						return;
					}
				} else {
					pdffile += ".pdf";
				}
				String title = param.getResourceString("message.info");
				f=new File(pdffile);
				// Overwriting an existing file needs confirmation, and answering no ends the save.
				if(f.exists())
				{						
					String m = param.getResourceString("job.PDFPage.PDFExist");
					int val = JOptionPane.showConfirmDialog(owner,
							m,
							title,
							JOptionPane.YES_NO_OPTION);
					if(val == JOptionPane.NO_OPTION)
					{
						return;
					}
				}
				
				// The chosen folder is remembered before the download, so it is kept even when the
				// download fails.
				PreferencesUtil.saveCurrentDir(ResourceView.class, "DownloadResource", 
						PreferencesUtil.DirectoryChooserOp.Download, f);
				String destFile = f.getAbsolutePath();
				if (!downloadFile(sourFile, destFile)) {
					String m = param.getResourceString("job.PDFPage.SavePDFError");
					JOptionPane.showMessageDialog(owner, m, title, JOptionPane.ERROR_MESSAGE);
				}else{
					String m = param.getResourceString("job.PDFPage.SavePDFOK") + "\n" + destFile;
					JOptionPane.showMessageDialog(owner, m, title, JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
	}
	
	/**
	 * Opens a ResourcePreviewer for the given container class. The data type comes from the first
	 * selected resource, so the selection must not be empty. The previewer gets the full list and
	 * the selection and is then brought to the front.
	 */
	public static void showResourcePreviewer(
			Class<? extends ResourceContainer> rcClass,
			List<JobResource> resourceList,
			List<JobResource> selectedResources, 
			ResourceViewContext context, 
			boolean inInputContainer, String targetPageType) {
		String dataType = selectedResources.get(0).getDataType();
		// Remembers the last previewed data type for getPreviewType.
		previewType = dataType;
		ResourcePreviewer previewer = 
			new ResourcePreviewer(rcClass, dataType);
		previewer.setContext(context, inInputContainer, targetPageType);
		previewer.setData(resourceList, selectedResources);
		previewer.toFront();
	}
	
	/**
	 * Uses ResourceList as the container class.
	 */
	public static void showResourcePreviewer(List<JobResource> data,
			List<JobResource> selectedResources,
			ResourceViewContext context,
			boolean inInputContainer, String targetPageType) {
		showResourcePreviewer(ResourceList.class, data, selectedResources, 
				context, inInputContainer, targetPageType);
	}
	
	/**
	 * Wraps a single selection in a fixed-size list.
	 */
	public static void showResourcePreviewer(List<JobResource> resourceList,
			JobResource selRes,
			ResourceViewContext context, 
			boolean inInputContainer, String targetPageType) {
		showResourcePreviewer(resourceList, 
				Arrays.asList(selRes), context, inInputContainer, targetPageType);
	}

	/**预览非pdf文件的预览*/
	public static void showResourcePreviewer(List<JobResource> data,
			JobResource selectedResource, ResourceViewContext context,  String targetPageType) {
		// For non-PDF preview the previewer is built with an extra false flag, and
		// inInputContainer is fixed to true.
		String dataType = selectedResource.getDataType();
		previewType = dataType;
		List<JobResource> selectedResources = Arrays.asList(selectedResource);
		ResourcePreviewer previewer = new ResourcePreviewer(
				ResourceList.class, dataType, 
				false);
		previewer.setContext(context, true, targetPageType);
		previewer.setData(data, selectedResources);
		previewer.toFront();
	}
	
	/**
	 * Stores a key/value entry for the selected node through act=putentry. The value is UTF-8
	 * encoded but the key is sent as given, so it must already be valid in a query. True only when
	 * the first reply line is "0".
	 */
	public static boolean setJobProperty(ResourceViewContext context, 
			String key, String value) {
		boolean b = false;
		URLBufferedReader br = null;
		try {
			String aspx = "/elecroc/local.aspx?act=putentry"
				+ "&jobID=" + context.getJobID()
				+ "&nodeID=" + context.getJtpNode().getNodeID()
				+ "&key=" + key + "&value=" + Coder.encodeUTF8(value);
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if(line.equals("0")) {
				b = true;
			}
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
	 * Posts "idA|idB" pairs, one per line, to ReplaceResource.aspx with the job name and user
	 * UTF-8 encoded in the query.
	 */
	public static boolean replaceResource(ReplacedMapObject[] map, 
			int jobID, String jobName, String user) {
		boolean bRet = false;
		StringBuilder bd = new StringBuilder();
		for (ReplacedMapObject obj : map) {
			bd.append(obj.getPageA().getId());
			bd.append('|');
			bd.append(obj.getPageB().getId());
			bd.append('\n');
		}
		String aspx = "/elecroc/ReplaceResource.aspx?act=ReplaceResource"
			+ "&jobID=" + jobID + "&jobName=" + Coder.encodeUTF8(jobName)
			+ "&user=" + Coder.encodeUTF8(user);
		try {
			URL url = param.getURL(aspx);
			AccessURL au = new AccessURL();
			byte[] buffer = bd.toString().getBytes("utf-8");
			au.writeUrl(url.toString(), buffer, buffer.length);
			// Success is judged by the access result, not the reply text. Body lines are
			// "idA|idB".
			if(au.getAccessResult() == 0) {
				bRet = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bRet;
	}
	
	/**
	 * Returns the data type of the last previewer opened here, or "Page" before any was opened.
	 */
	public static String getPreviewType() {
		return previewType;
	}

	/**
	 * Fetches a blank page id. The first reply line must be "0", and the second line is returned
	 * as is, or null when it is absent.
	 */
	public static String getBlankPageID() {
		URLBufferedReader br = null;
		try {
			String aspx = "/elecroc/local.aspx?act=getBlankID";
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if(!line.equals("0")) {
				return null;
			}
			String blankID = br.readLine();
			return blankID;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			IOStreamUtil.close(br);
		}
	}
	
	/**
	 * URL variant of downloadFile with the same local path mapping. Unlike the String variant, it
	 * checks an existing target before opening it for writing.
	 */
	public static boolean downloadFile(URL url, String destFile) {
		BufferedInputStream in = null;
		FileOutputStream out = null;
		boolean bRet = true;
		try {
			if(SystemUtil.isLocal()) {
				String http = "http://";
				String urlString = url.toString();
				urlString = url.toString().substring(url.toString().indexOf(http) + http.length());
				String path = urlString.substring(urlString.indexOf("/") + 1);
				if(path.toUpperCase().startsWith("INKFILES")
						|| path.toUpperCase().startsWith("JOBS")
						|| path.toUpperCase().startsWith("JOBSALIAS")
						|| path.toUpperCase().startsWith("UPLOAD")
						|| path.toUpperCase().startsWith("WRNTFILES"))
				{
					path = SystemUtil.serverInstallDir() + "\\" + URLDecoder.decode(path, "UTF-8").replace("/", "\\");
					path = path.replace("\\\\", "\\");
				}
				else if(path.toUpperCase().startsWith("GANGING")
						|| path.toUpperCase().startsWith("IMAGES")
						|| path.toUpperCase().startsWith("JT")
						|| path.toUpperCase().startsWith("JTP")
						|| path.toUpperCase().startsWith("MARKS")
						|| path.toUpperCase().startsWith("MARKTEMP")
						|| path.toUpperCase().startsWith("MENU")
						|| path.toUpperCase().startsWith("RESOURCES")
						|| path.toUpperCase().startsWith("SCANDATA")
						|| path.toUpperCase().startsWith("SYSDATA")
						|| path.toUpperCase().startsWith("TIFFPREVIEW")
						|| path.toUpperCase().startsWith("TIFFTEMP")
						|| path.toUpperCase().startsWith("UPDATE")
						|| path.toUpperCase().startsWith("XMLPARAM"))
				{
					path = SystemUtil.serverInstallDir() + "\\" + "SERVER\\" + URLDecoder.decode(path, "UTF-8").replace("/", "\\");
					path = path.replace("\\\\", "\\");
				}
				else
				{
					String serverDir  = SystemUtil.serverInstallDir().substring(SystemUtil.serverInstallDir().indexOf("\\") + 1);
					path = URLDecoder.decode(path,"UTF-8").replace("/", "\\");
					if(path.startsWith(serverDir))
					{
						path = path.replace(serverDir, SystemUtil.serverInstallDir());
					}
				}

				in = new BufferedInputStream(new FileInputStream(path));
			}
			else{
				in = new BufferedInputStream(URLUtil.openStream(url));
			}
			// From here both modes share the same check and copy.
			File file = new File(destFile);
			if(file.exists()) {
				// If the target already exists and cannot be renamed onto itself, nothing is
				// written and the method still returns true.
				if(!file.renameTo(file)) {
					return true;
				}
			}
			out = new FileOutputStream(
					destFile);
			
			byte[] buf = new byte[2048];
			int len;
			while ((len = in.read(buf, 0, buf.length)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			bRet = false;
		} finally {
			IOStreamUtil.close(in, out);
		}
		return bRet;
	}
	
	/**预览拼图.*/
	public static void launchBookPreview() {
		// Runs a framework check with argument "3.5" and waits for it, then starts the book
		// preview program without waiting. Both paths are relative to the working directory. Any
		// exception shows the book preview error dialog.
		try {
			StringBuffer cmdTest = new StringBuffer(
			"../PDFCompare/CheckFramework2.exe");
			cmdTest.append(" ").append("3.5");
			Process processTest = Runtime.getRuntime().exec(cmdTest.toString());
			// Only exit code 1 from the check lets the viewer start.
			if (processTest.waitFor() != 1) {
				JOptionPane.showMessageDialog(null, param.getResourceString("message.preview.error"),
						param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			String filePathName = "../BookPreview/PhotoBook.exe";
			Runtime.getRuntime().exec(filePathName);

		} catch (Exception e) {
			System.out.println("launchBookPreview faile!");
			JOptionPane.showMessageDialog(null, param.getResourceString("bookPreview.error"),
					param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * 挂载网络路径.
	 * */
	public static boolean initMacMount(){
		// On systems other than macOS, nothing is done and true is returned.
		if(param.isMacOS()){
			// Unmounts the share before mounting it again at /Volumes/Jobs, creating that folder
			// if needed. Returns false only when the config file is missing.
			String paramStr = getMountStr("umount");
			if(paramStr == null)
				return false;
			// With N, U and P as the file's NetName, UserName and PassWord values, the unmount
			// command becomes "umount //'N;U:P'@host/Jobs".
			String umountStr = paramStr + param.getHostName() + "/Jobs";
			String umountShell = "../conf/umount.sh";
			execCmd(umountStr,umountShell);
			
			String elecrocJob = "/Volumes/Jobs";
			File tem = new File(elecrocJob);
			if(!tem.exists()){
				tem.mkdir();
			}
			// The mount command adds the mount point: "mount_smbfs //'N;U:P'@host/Jobs
			// /Volumes/Jobs".
			String mountStr = getMountStr("mount_smbfs") + param.getHostName() + "/Jobs" + " " + elecrocJob;  
			String shellPath = "../conf/mount.sh";
			execCmd(mountStr,shellPath);	
		}
		return true;
	}

	/**
	 * Writes cmd as the whole content of the script at filePath, overwriting it, and waits for
	 * chmod a+x to finish before starting the script. Failures are printed and not reported to the
	 * caller.
	 */
	public static void execCmd(String cmd,String filePath) {
		
		File mount = new File(filePath);
		try {
			FileOutputStream fos = new FileOutputStream(mount);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos,"utf-8"));
			bw .write(cmd);
			bw .close();
			Runtime.getRuntime().exec(new String[] {"chmod", "a+x",filePath } ).waitFor();
			
			// The script runs without waiting, and only its first stderr line is printed.
			Process p = Runtime.getRuntime().exec(filePath);
	        InputStream is = p.getErrorStream();
	        BufferedReader br = new BufferedReader(new InputStreamReader(is));
	        String line;
	        if((line = br.readLine()) != null) {
	            System.out.println("mount error:  " + line);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the prefix of a mount or unmount command from the share settings file.
	 */
	public static String getMountStr(String mou){
		// Values are appended in file order, each followed by its separator, inside quotes after
		// "//"; callers append the host and share. Returns null only when the config file is
		// missing.
		String mountStr = mou + " //'";
		File mount = new File("../conf/netConect.ncf");
		if(!mount.exists()){
			return null;
		}
		BufferedReader br = null;
		try {
			FileInputStream fis = new FileInputStream(mount);
			br = new BufferedReader(new InputStreamReader(fis));
			String line;
			while((line = br.readLine()) != null) {
				// A key is found anywhere in a line, and each matching line appends again, so the
				// file's line order sets the order of the parts.
				if(line.indexOf("NetName=") != -1){
					mountStr = mountStr + line.substring(line.indexOf('=') + 1) + ";";
				}
				if(line.indexOf("UserName=") != -1){
					mountStr = mountStr + line.substring(line.indexOf('=') + 1) + ":";
				}
				if(line.indexOf("PassWord=") != -1){
					mountStr = mountStr + line.substring(line.indexOf('=') + 1) + "'@";
				}
			}
			return mountStr;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return mountStr;
	}
	
	/**
	 * Collects absolute paths of "<jobNodeID>_*.info" files under the folder and its subfolders,
	 * in listing order. A missing folder makes listFiles return null, which gives an empty list.
	 */
	public static Vector<String> GetInfoFileFromTiffFolder(int jobNodeID, String tiffFolderPath)
    {
       File file = new File(tiffFolderPath);
       File[] filesArr = file.listFiles();
       Vector<String> infoFilePathList = new Vector<String>();
       
       if(filesArr != null)
       {
    	   for(int i = 0;i < filesArr.length; i++)
    	   {
    		   if(filesArr[i].isFile())
    		   {
    			   String fileName = filesArr[i].getName();
    			   // The extension is the text after the last dot and is compared
    			   // case-sensitively, so "x.INFO" is not picked up.
    			   String ext= fileName.substring(fileName.lastIndexOf(".") + 1);
    			   
    			   // With jobNodeID 7, "7_0_pic_1_2.info" matches but "70_0_pic_1_2.info" does
    			   // not.
    			   String strJobNodeID = String.valueOf(jobNodeID);
    			   
    			   // The node id must be followed by an underscore in the file name.
    			   // Subfolders are searched recursively.
    			   if (ext.equals("info") && fileName.startsWith(strJobNodeID + "_"))
    			   {
    				   infoFilePathList.add(filesArr[i].getAbsolutePath());
    			   }
    		   }
    		   else if(filesArr[i].isDirectory())
    		   {
    			   infoFilePathList.addAll(GetInfoFileFromTiffFolder(jobNodeID, filesArr[i].getPath()));
    		   }
    	   }

    	   return infoFilePathList;  
       }    
       
       return infoFilePathList;
    }
    
    /**
     * Reads one .info file into an InfoStruct. The Preview section gives the separations and the
     * color summary, and TiffInfo gives the preview path, pixel size and resolution. Any read or
     * parse failure returns null.
     */
    public static InfoStruct ParserInfoFile(String infoFilePath)
    {
    	INIFileAccessor iniFile = new INIFileAccessor(true);
    	StringBuffer readBuffer = new StringBuffer();
    	BufferedReader br = null;
    	try
    	{
	    	String line;
			// Info files are read as GBK.
			br = new BufferedReader(new InputStreamReader(new FileInputStream(infoFilePath),"GBK"));
			while((line = br.readLine()) != null)
			{
			    readBuffer.append(line).append('\n');
			}
	    	
	    	// Lines are rejoined with newlines and trimmed before the INI accessor parses them.
	    	iniFile.reload(new StringReader(readBuffer.toString().trim()));
	    	br.close();
	    	
	    	InfoStruct tiffInfo = new InfoStruct();
	    	tiffInfo.prevColors = iniFile.getSection("Preview");    	
	    	// With an empty Preview section, resColorInfo and spotMap stay null.
	    	if(!tiffInfo.prevColors.isEmpty())
	    	{
	    		tiffInfo.resColorInfo = "";
	        	Iterator<Map.Entry<String, String>> iterator1 = tiffInfo.prevColors.entrySet().iterator();
	        	tiffInfo.spotMap = new HashMap<String, String>();
	        	while(iterator1.hasNext())
	        	{
	            	Map.Entry<String, String> entry = iterator1.next();
	            	// CMYK keys go into the summary as they are. Any other key names a spot
	            	// section whose Name gives the display name, kept in spotMap for
	            	// getOutputData2. Black, Cyan and a spot with Name=Gold give "Black, Cyan,
	            	// Gold".
	            	if(entry.getKey().equalsIgnoreCase("Black")
	            			|| entry.getKey().equalsIgnoreCase("Cyan")
	                    	|| entry.getKey().equalsIgnoreCase("Magenta")
	                    	|| entry.getKey().equalsIgnoreCase("Yellow"))
	            	{
	                	tiffInfo.resColorInfo += entry.getKey() + ", ";
	            	}
	            	else
	            	{//专色处理.
	            		String spotName = entry.getKey();
	            		// A spot section without Name gives an empty display name. That leaves an
	            		// empty part in the summary and an empty color for that separation.
	            		String realSpotName = iniFile.get(entry.getKey(), "Name", "");
	                	tiffInfo.resColorInfo += realSpotName + ", ";
	                	tiffInfo.spotMap.put(spotName, realSpotName);
	            	}
	        	}
	        	// Drops the trailing ", ". This runs only for a non-empty section, so at least one
	        	// ", " is present.
	        	tiffInfo.resColorInfo = tiffInfo.resColorInfo.substring(0, tiffInfo.resColorInfo.length() - 2);
	        }

	    	tiffInfo.prevImagePath = iniFile.get("TiffInfo", "PrevPath", "");
	    	tiffInfo.Width = iniFile.getFloat("TiffInfo", "Width", 0);
	    	tiffInfo.Height = iniFile.getFloat("TiffInfo", "Height", 0);
	    	tiffInfo.xRes = iniFile.getFloat("TiffInfo", "XResolution", 0);
	    	tiffInfo.yRes = iniFile.getFloat("TiffInfo", "YResolution", 0);

	    	return tiffInfo;
    	}
    	catch(Exception e)
    	{
    		return null;
    	}
    	finally
    	{
    		IOStreamUtil.close(br);
    	}
    }

	public static String getDate() {
		// Local time without a zone, used as the version of generated resources.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String data = df.format(new Date());
		return data;
	}
	
	/**
	 * Loads imposition rows as ImposJobResource, then PDF rows as PDFJobResource, into one list.
	 * Each row needs at least four fields, with an optional status as the fifth, and shorter rows
	 * are skipped.
	 */
	public static List<JobResource> getFileAndImposData(int jobID){
		
		List<JobResource> data = new ArrayList<JobResource>();
		Map<String, JobResource> parentMap = 
			new LinkedHashMap<String, JobResource>();
		BufferedReader br = null;
		BufferedReader pdfBr = null;
		try {
			String aspx = "/elecroc/impos.aspx?act=loadForPDFTool"
				+ "&jobID=" + jobID;
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			// A non-"0" status skips the imposition rows, but the PDF request still runs.
			if(line.equals("0")) {
				StringTokenizer token;
				String parentId;
				int index = 1;
				while((line=br.readLine()) != null) {//拼对拼与最外层拼对、版面加载
					token = new StringTokenizer(line, "|");
					if(token.countTokens() >= 4) {
						ImposJobResource res = new ImposJobResource();
						String id = token.nextToken();
						res.setId(id);
						JobResourceType type = JobResourceType.paser(
								token.nextToken());
						res.setType(type);
						res.setVersion(token.nextToken());
						parentId = token.nextToken();
						res.setParentId(parentId);
						res.setIndex(index);
						JobResourceStatus status = JobResourceStatus.DEFAULT;
						if(token.countTokens() >= 1) {
							status = JobResourceStatus.parse(token.nextToken());
						}
						res.setStatus(status);
						
						if(type == JobResourceType.DOTPAGE
								|| type == JobResourceType.PDFM) {
							JobResource parRes = res;
							parentMap.put(id, parRes);
						}
						res.setParent(parentMap.get(parentId));
						
						data.add(res);
						index++;
					}
				}
			}
			
			// The PDF list is read after the imposition list, with index restarting at 1.
			// parentMap is shared, so PDF rows can link to parents from either list. An
			// IOException keeps what was already read.
			aspx = "/elecroc/pdf.aspx?act=load&jobID=" + jobID;
			URL pdfUrl = param.getURL(aspx);
			pdfBr = new URLBufferedReader(pdfUrl);
			line = pdfBr.readLine();
			// Likewise, a non-"0" status here leaves only the imposition rows.
			if(line.equals("0")) {
				StringTokenizer token;
				String parentId;
				int index = 1;
				while((line=pdfBr.readLine()) != null) {
					token = new StringTokenizer(line, "|");
					if(token.countTokens() >= 4) {
						PDFJobResource res = new PDFJobResource();
						String id = token.nextToken();
						JobResourceType type = JobResourceType.paser(
								token.nextToken());
						String version = token.nextToken();
						parentId = token.nextToken();
						JobResourceStatus status = JobResourceStatus.DEFAULT;
						if(token.countTokens() >= 1) {
							status = JobResourceStatus.parse(token.nextToken());
						}
						res.setId(id);
						res.setType(type);
						res.setVersion(version);
						res.setParentId(parentId);
						res.setIndex(index);
						res.setStatus(status);
						if(type == JobResourceType.DOTPAGE
								|| type == JobResourceType.PDFM) {
							parentMap.put(id, res);
						}
						res.setParent(parentMap.get(parentId));
						data.add(res);
						index++;
					}
				}
			}
		} catch (IOException e) {
			// Only IOException is handled here, unlike the other loaders, which also catch
			// Exception.
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
			IOStreamUtil.close(pdfBr);
		}
		return data;

	}
}
