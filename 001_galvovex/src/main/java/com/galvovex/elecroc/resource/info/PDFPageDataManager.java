/*
 * Fetches PDF page details and job PDF resource lists from server pages reached through
 * SystemParam URLs, and shows page details in a PDFPageInfoDlg. Each request follows the same
 * pattern: the first response line is a status, and the remaining lines are read only when it is
 * "0". getPDFPageInfo reads key=value lines and passes each one to addPdfInfoData, which fills a
 * PDFInfoData; it also calls getJobName, a second request, to label the source job. The
 * showPageResourceProperty overloads build the dialog from that result and do nothing when it is
 * null, while getPDFData turns pipe-separated lines into PDFJobResource objects linked to their
 * parents.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.SpotColor;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.NormPdfResource;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;

public class PDFPageDataManager implements IDataManager {
	
	/**
	 * Resolved once when the class loads; getJobName and one showPageResourceProperty overload
	 * call SystemParam.getInstance() directly instead.
	 */
	private static SystemParam param = SystemParam.getInstance();
	
	/**
	 * Opens the dialog for the context's job ID; isShare is true when the context has a JTP node
	 * that is a share node or an original share node, and stays false when there is no node.
	 */
	public static void showPageResourceProperty(JobResource jr, ResourceViewContext context, boolean isInput) {
		PDFInfoData pdfInfoData = getPDFPageInfo(jr, context);
		if (pdfInfoData != null) {
			boolean isShare = false;
			if (context.getJtpNode() != null) {
				isShare = context.getJtpNode().isShareNode() || context.getJtpNode().isOriginalShareNode();
			}
			PDFPageInfoDlg pageInfoDlg = new PDFPageInfoDlg("PDF info", false, isShare, isInput);
			Vector<Info> customSpotTableList = MySpotDataManager.getCustomCatalogInfoList2();
			// Lab catalog entries are removed from the custom spot list, so only the remaining
			// entries reach the dialog.
			customSpotTableList.removeAll(MySpotDataManager.getLabCatalogInfoList());
			pageInfoDlg.setData(pdfInfoData, customSpotTableList);
			pageInfoDlg.setSize(710, 550);
			UIUtil.setCenterLocation(pageInfoDlg);
			pageInfoDlg.setVisible(true);
		}
	}
	
	/**
	 * Returns "" when the status is not 0 or on any exception, including a response with no first
	 * line, where readLine gives null. Every line containing "JobName" is applied, so the last one
	 * wins; for example "JobName=Brochure" yields "Brochure", with every occurrence of "JobName="
	 * removed.
	 */
	public static String getJobName(int jobId) {
		BufferedReader reader = null;
		String jobName = "";
		try {
			String aspx = "/elecroc/job.aspx?act=getJobInfo&jobId="+jobId;
			URL url = SystemParam.getInstance().getURL(aspx);
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			// first line holds the status code
			int status = Integer.parseInt(reader.readLine().trim());
			if(status == 0){
				String temp = null;
				while((temp = reader.readLine()) != null){
					if(temp.indexOf("JobName") != -1){
						jobName = temp.replaceAll("JobName=", "");
					}
				}
				return jobName;
			}
		} catch(Exception e){
			e.printStackTrace();
			return jobName;
		} finally {
			IOStreamUtil.close(reader);
		}
		return jobName;
	}
	
	public static void showPageResourceProperty(JFrame ownerFrame, JobResource jr) {
		showPageResourceProperty(ownerFrame, jr, false);
	}
	
	/**
	 * Unlike the context overload, this uses the current job ID from SystemParam and the
	 * unfiltered custom catalog list, takes a caller-chosen read-only flag, and centres the dialog
	 * on the given frame.
	 */
	public static void showPageResourceProperty(JFrame ownerFrame, JobResource jr, boolean isReadOnly) {
		PDFInfoData pdfInfoData = getPDFPageInfo(jr, SystemParam.getInstance().getCurrentJobID());
		if (pdfInfoData != null) {
			PDFPageInfoDlg pageInfoDlg = new PDFPageInfoDlg(ownerFrame, "", false);
			Vector<Info> customSpotTableList = MySpotDataManager.getCustomCatalogInfoList();
			pageInfoDlg.setData(pdfInfoData, customSpotTableList);
			pageInfoDlg.setReadOnly(isReadOnly);
			pageInfoDlg.setSize(710, 550);
			UIUtil.setCenterLocation(ownerFrame, pageInfoDlg);
			pageInfoDlg.setVisible(true);
		}
	}

	/**
	 * Matches one response line by prefix and stores the text after "=" in the matching field;
	 * lines with no known prefix are ignored.
	 */
	private static void addPdfInfoData(String line, PDFInfoData data) {
		// Built from the JVM default locale, not from SystemParam's language, so its decimal and
		// grouping separators follow that locale.
		NumberFormat format = NumberFormat.getNumberInstance(); 
		if (line.startsWith("PDLFile=")) {
			data.setPdlFile(line.substring("PDLFile=".length()));
		} else if (line.startsWith("PDFFile=")) {
			data.setPdfFile(line.substring("PDFFile=".length()));
		} else if (line.startsWith("PageNumber=")) {
			data.setPageNumber(line.substring("PageNumber=".length()));
		} else if (line.startsWith("PDFFileSize=")) {
			data.setPdfFileSize(line.substring("PDFFileSize=".length()));
		} else if (line.startsWith("LastUpdate=")) {
			data.setLastUpdate(line.substring("LastUpdate=".length()));
		} else if (line.startsWith("PDFVersion=")) {
			data.setVersionInfo(line.substring("PDFVersion=".length()));
		} else if (line.startsWith("X0=")) {
			try {
				// For the "es_ES" language the coordinate is parsed with Float.valueOf. Its
				// NumberFormatException is not a ParseException, so it escapes this catch and
				// getPDFPageInfo returns null. For other languages a ParseException is only
				// printed, and this line does not set the coordinate.
				if(!SystemParam.getInstance().getLanguage().equals("es_ES")){
					data.setX0(format.parse(line.substring("X0=".length())).floatValue());
				}else {
					data.setX0(Float.valueOf(line.substring("X0=".length())));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		} else if (line.startsWith("Y0=")) {
			try {
				if(!SystemParam.getInstance().getLanguage().equals("es_ES")){
					data.setY0(format.parse(line.substring("Y0=".length())).floatValue());
				}else {
					data.setY0(Float.valueOf((line.substring("Y0=".length()))));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (line.startsWith("X1=")) {
			try {
				if(!SystemParam.getInstance().getLanguage().equals("es_ES")){
					data.setX1(format.parse(line.substring("X1=".length())).floatValue());
				}else {
					data.setX1(Float.valueOf(line.substring("X1=".length())));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (line.startsWith("Y1=")) {
			try {
				if(!SystemParam.getInstance().getLanguage().equals("es_ES")){
					data.setY1(format.parse(line.substring("Y1=".length())).floatValue());
				}else {
					data.setY1(Float.valueOf(line.substring("Y1=".length())));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} 
		
		
		else if (line.startsWith("SeparateColor=")) {
			// Each "|"-separated name is added in order; StringTokenizer drops empty tokens, so
			// "A||B" adds only A and B.
			String cs = line.substring("SeparateColor=".length());
			StringTokenizer token = new StringTokenizer(cs , "|");
			while (token.hasMoreTokens()) {
				data.addSeparateColor(token.nextToken());
			}
		} else if (line.startsWith("SpotControl=")) {
			// A value that is not an integer throws NumberFormatException, which ends the whole
			// read and gives a null result from getPDFPageInfo.
			data.setSpotControl(Integer.parseInt(line.substring("SpotControl=".length())));
		} else if (line.startsWith("SpotInPage=")) {
			String sc = line.substring("SpotInPage=".length());
			// Fields are the name, four colour values read through getColorValue, and an integer
			// angle in a[5]; fewer than six fields throws ArrayIndexOutOfBoundsException, and
			// getPDFPageInfo then returns null.
			String[] a = sc.split("\\|");
			SpotColor co = new SpotColor();
			String spotName = a[0];
			// An entry named "All", in any letter case, is skipped and adds no spot colour.
			if(spotName.equalsIgnoreCase("All")){
				return;
			}
			co.setColorName(spotName);
			co.setCyan(co.getColorValue(a[1]));
			co.setMagenta(co.getColorValue(a[2]));
			co.setYellow(co.getColorValue(a[3]));
			co.setBlack(co.getColorValue(a[4]));
			co.setAngle((int)Integer.parseInt(a[5]));
			data.addSpotColor(co);
		}
	}
	
	/**
	 * A NormPdfResource switches the action to viewNormPage and adds its procID. Returns null when
	 * the status line is not "0" or on any exception; otherwise it returns a PDFInfoData built
	 * from every following line.
	 */
	public static <T extends JobResource> PDFInfoData getPDFPageInfo(T jr, int jobID) {
		URLBufferedReader br = null;
        try {
        	String act="viewpage";
        	String resID = jr.getId();
        	if (jr instanceof NormPdfResource){
        		int procID = ((NormPdfResource)jr).getProcID();       
        		act="viewNormPage&procID="+procID;
        	}
            // resID goes through Coder.encodeUTF8 before being put into the query, while act and
            // jobID are appended as they are.
            String aspx = "/elecroc/ResourceInfo.aspx?act=" + act + "&jobID=" + jobID + "&resID=" + Coder.encodeUTF8(resID);
            URL url = param.getURL(aspx);
            br = new URLBufferedReader(url);
            String line = br.readLine();
            PDFInfoData data = null;
            if (line.equals("0")) {
            	data = new PDFInfoData();
            	// jobID is the argument, while fromID and fromName come from the resource's own
            	// jr.getJobID().
            	data.setJobID(jobID);
            	data.setFromID(jr.getJobID());
            	// Makes a second, separate server request on every call.
            	data.setFromName(getJobName(jr.getJobID()));
            	data.setResID(resID);
                while ((line = br.readLine()) != null) {
                	addPdfInfoData(line, data);
                }
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
        	IOStreamUtil.close(br);
        }
	}
	
	private static <T extends JobResource>PDFInfoData getPDFPageInfo(T jr, ResourceViewContext context) {
		return getPDFPageInfo(jr, context.getJobID());
	}
	
	/**
	 * A status other than "0" gives an empty list. Only IOException is caught, after which the
	 * partly filled list is returned.
	 */
	public static List<JobResource> getPDFData(ResourceViewContext context) {
		List<JobResource> data = new ArrayList<JobResource>();
		
		
		Map<String, JobResource> parentMap = new LinkedHashMap<String, JobResource>();
		String aspx = "/elecroc/pdf.aspx?act=load&jobID=" + context.getJobID();
		URLBufferedReader br = null;
		try {
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (!line.equals("0")) {
				return data;
			}
			
			// index counts accepted records starting at 1, so skipped short lines leave no gaps;
			// if the second data line has three tokens, the third line gets index 2.
			int index = 1;
			while ((line = br.readLine()) != null) {
				// StringTokenizer drops empty fields, so "id|type||parent" yields three tokens and
				// is skipped, and an empty field in a longer line shifts the later values left.
				StringTokenizer token = new StringTokenizer(line , "|");
				if (token.countTokens() >= 4) {
					PDFJobResource res = new PDFJobResource();
					String id = token.nextToken();
					JobResourceType type = JobResourceType.paser(token.nextToken());
					String version = token.nextToken();
					String parentId = token.nextToken();
					
					JobResourceStatus status = JobResourceStatus.DEFAULT;
					if (token.countTokens() >= 1) {
						status = JobResourceStatus.parse(token.nextToken());
					}
					
					res.setId(id);
					res.setType(type);
					res.setVersion(version);
					res.setParentId(parentId);
					res.setIndex(index);
					res.setStatus(status);
					
					// Parents are registered as lines are read, so a parent must come before its
					// children; otherwise parentMap.get finds nothing for the child.
					if (type == JobResourceType.DOTPAGE || type == JobResourceType.PDFM) {
						parentMap.put(id, res);
					}
					
					// Runs after the put, so a DOTPAGE or PDFM record whose parentId equals its
					// own id becomes its own parent.
					res.setParent(parentMap.get(parentId));
					
					data.add(res);
					
					index++;
				}
			}
			return data;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
			// The map is scratch space for this call only; the resources keep their links through
			// setParent.
			parentMap.clear();
		}
		return data;
	}
}
