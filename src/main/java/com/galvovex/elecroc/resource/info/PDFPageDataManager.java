/*
 * Fetches PDF page and job data from the server over HTTP, then either shows it in a
 * PDFPageInfoDlg or returns it as model objects. Each request reads a text response whose first
 * line is a status, where "0" means success, followed by one record per line. getPDFPageInfo
 * builds a PDFInfoData by passing every later line to addPdfInfoData, which matches a "Key="
 * prefix. The showPageResourceProperty overloads fetch that data and open a 710x550 dialog with
 * it. getPDFData instead parses pipe-separated lines into PDFJobResource objects and links each
 * one to a parent read earlier. Failures are printed and turn into null, an empty string or a
 * partial list.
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;

public class PDFPageDataManager implements IDataManager {

	/**
	 * Shared singleton used by getPDFPageInfo and getPDFData to turn request paths into URLs.
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * 显示页面资源的属性
	 *
	 * @param jr
	 * @param context
	 */
	public static void showPageResourceProperty(JobResource jr,
			ResourceViewContext context, boolean isInput) {

		// Takes the job ID from the context; nothing is shown when the fetch fails and returns
		// null.
		PDFInfoData pdfInfoData = getPDFPageInfo(jr, context);
		if (pdfInfoData != null) {
			boolean isShare = false;
			// Share mode is on when the context node is a share node or an original share node;
			// with no node it stays off.
			if (context.getJtpNode() != null) {
				isShare = context.getJtpNode().isShareNode()
						|| context.getJtpNode().isOriginalShareNode();
			}

			PDFPageInfoDlg pageInfoDlg = new PDFPageInfoDlg("PDF info", false,
					isShare, isInput);
			Vector<Info> customSpotTableList = MySpotDataManager
					.getCustomCatalogInfoList();
			pageInfoDlg.setData(pdfInfoData, customSpotTableList);
			pageInfoDlg.setSize(710, 550);
			UIUtil.setCenterLocation(pageInfoDlg);
			pageInfoDlg.setVisible(true);
		}
	}

	/**
	 * 根据jobID获取JobName
	 *
	 * @param jobId
	 * @return jobName
	 */
	public static String getJobName(int jobId) {
		BufferedReader reader = null;
		String jobName = "";
		try {
			String aspx = "/elecroc/job.aspx?act=getJobInfo&jobId=" + jobId;
			URL url = SystemParam.getInstance().getURL(aspx);
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			// The first line is the status; a missing or non-numeric line throws, is caught below,
			// and leaves the empty job name.
			int status = Integer.parseInt(reader.readLine().trim());
			if (status == 0) {
				String temp = null;

				while ((temp = reader.readLine()) != null) {
					// Any line containing JobName has every "JobName=" removed, and the last such
					// line wins; "JobName=Brochure" yields "Brochure".
					if (temp.indexOf("JobName") != -1) {
						jobName = temp.replaceAll("JobName=", ""); 
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(reader);
		}
		return jobName;
	}

	/**
	 * 显示作业PDF页面资源的属性
	 *
	 * @param ownerFrame
	 * @param jr
	 */
	public static void showPageResourceProperty(JFrame ownerFrame,
			JobResource jr) {
		showPageResourceProperty(ownerFrame, jr, false);
	}

	/**
	 * 显示作业PDF页面资源的属性
	 *
	 * @param ownerFrame
	 * @param jr
	 * @param isReadOnly是否只读
	 */
	public static void showPageResourceProperty(JFrame ownerFrame,
			JobResource jr, boolean isReadOnly) {

		// Unlike the context overload, this one uses the current job ID from SystemParam and
		// centers the dialog over ownerFrame.
		PDFInfoData pdfInfoData = getPDFPageInfo(jr, SystemParam.getInstance()
				.getCurrentJobID());
		if (pdfInfoData != null) {
			PDFPageInfoDlg pageInfoDlg = new PDFPageInfoDlg(ownerFrame, "",
					false);
			Vector<Info> customSpotTableList = MySpotDataManager
					.getCustomCatalogInfoList();
			pageInfoDlg.setData(pdfInfoData, customSpotTableList);
			pageInfoDlg.setReadOnly(isReadOnly);
			pageInfoDlg.setSize(710, 550);
			UIUtil.setCenterLocation(ownerFrame, pageInfoDlg);
			pageInfoDlg.setVisible(true);
		}
	}

	/**
	 * Maps one "Key=value" response line onto the data by its prefix, and ignores lines with no
	 * known prefix. X0 to Y1 are parsed as floats and SpotControl as an int, so a bad number
	 * throws up to getPDFPageInfo's catch and the whole fetch returns null.
	 */
	private static void addPdfInfoData(String line, PDFInfoData data) {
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
		}

		else if (line.startsWith("X0=")) {
			data.setX0(Float.valueOf(line.substring("X0=".length())));
		} else if (line.startsWith("Y0=")) {
			data.setY0(Float.valueOf(line.substring("Y0=".length())));
		} else if (line.startsWith("X1=")) {
			data.setX1(Float.valueOf(line.substring("X1=".length())));
		} else if (line.startsWith("Y1=")) {
			data.setY1(Float.valueOf(line.substring("Y1=".length())));
		} else if (line.startsWith("SeparateColor=")) {
			String cs = line.substring("SeparateColor=".length());
			// Each pipe-separated name becomes its own color, so "Cyan|Magenta" adds two;
			// StringTokenizer skips empty fields.
			StringTokenizer token = new StringTokenizer(cs, "|");
			while (token.hasMoreTokens()) {
				data.addSeparateColor(token.nextToken());
			}
		}

		else if (line.startsWith("SpotControl=")) {
			data.setSpotControl(Integer.parseInt(line.substring("SpotControl="
					.length())));
		} else if (line.startsWith("SpotInPage=")) {
			String sc = line.substring("SpotInPage=".length());
			StringTokenizer token = new StringTokenizer(sc, "|");
			// A spot line is used only with exactly six fields: the name, four color values, then
			// an integer angle. Any other count is dropped silently.
			if (token.countTokens() == 6) {
				SpotColor co = new SpotColor();
				String spotName = token.nextToken();
				// The entry named All, in any letter case, is not added as a color.
				if (spotName.equalsIgnoreCase("All")) {
					return;
				}

				co.setColorName(spotName);
				co.setCyan(co.getColorValue(token.nextToken()));
				co.setMagenta(co.getColorValue(token.nextToken()));
				co.setYellow(co.getColorValue(token.nextToken()));
				co.setBlack(co.getColorValue(token.nextToken()));
				co.setAngle(Integer.parseInt(token.nextToken()));

				data.addSpotColor(co);
			}
		}
	}

	public static <T extends JobResource> PDFInfoData getPDFPageInfo(T jr,
			int jobID) {

		URLBufferedReader br = null;
		try {

			// 获取给定资源的PDF页面信息
			String act = "viewpage";
			String resID = jr.getId();
			// Normalized PDF resources use a different action that also carries their process ID.
			if (jr instanceof NormPdfResource) {
				int procID = ((NormPdfResource) jr).getProcID();
				act = "viewNormPage&procID=" + procID;
			}
			String aspx = "/elecroc/ResourceInfo.aspx?act=" + act + "&jobID="
					+ jobID + "&resID=" + Coder.encodeUTF8(resID);

			URL url = param.getURL(aspx);

			br = new URLBufferedReader(url);
			String line = br.readLine();
			PDFInfoData data = null;

			// Any status other than "0" falls through to the final return null; a null first line
			// throws here and is caught the same way.
			if (line.equals("0")) {
				data = new PDFInfoData();
				data.setJobID(jobID);
				// FromID and FromName describe the job that owns the resource, which may differ
				// from jobID, the job being viewed; the name needs a second request.
				data.setFromID(jr.getJobID());// 来源作业ID
				data.setFromName(getJobName(jr.getJobID()));// 来源作业名称
				data.setResID(resID);// 资源ID

				while ((line = br.readLine()) != null) {
					addPdfInfoData(line, data);
				}

				return data;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}

		return null;
	}

	private static <T extends JobResource> PDFInfoData getPDFPageInfo(T jr,
			ResourceViewContext context) {
		int jobID = context.getJobID();
		return getPDFPageInfo(jr, jobID);
	}

	/** 获取pdf作业数据 */
	public static List<JobResource> getPDFData(ResourceViewContext context) {
		List<JobResource> data = new ArrayList<JobResource>();

		Map<String, JobResource> parentMap = new LinkedHashMap<String, JobResource>();
		String aspx = "/elecroc/pdf.aspx?act=load&jobID="
				+ context.getJobID();

		URLBufferedReader br = null;
		try {
			URL url = param.getURL(aspx);

			br = new URLBufferedReader(url);
			String line = br.readLine();

			// A non-success status returns the empty list.
			if (!"0".equals(line)) {
				return data;
			}

			// Index counts accepted records from 1; lines with fewer than four fields neither get
			// an index nor advance it.
			int index = 1;
			while ((line = br.readLine()) != null) {
				StringTokenizer token = new StringTokenizer(line, "|");
				if (token.countTokens() >= 4) {
					PDFJobResource res = new PDFJobResource();

					String id = token.nextToken();
					JobResourceType type = JobResourceType
							.paser(token.nextToken());
					String version = token.nextToken();
					String parentId = token.nextToken();

					JobResourceStatus status = JobResourceStatus.DEFAULT;
					// An optional fifth field holds the status; without it DEFAULT is used.
					if (token.countTokens() >= 1) {
						status = JobResourceStatus.parse(token.nextToken());
					}

					res.setId(id);
					res.setType(type);
					res.setVersion(version);
					res.setParentId(parentId);
					res.setIndex(index);
					res.setStatus(status);

					// Only DOTPAGE and PDFM records are registered as parents, and only records
					// already read can be found, so a record whose parent appears later gets a
					// null parent.
					if (type == JobResourceType.DOTPAGE
							|| type == JobResourceType.PDFM) {
						parentMap.put(id, res);
					}

					res.setParent(parentMap.get(parentId));
					data.add(res);
					index++;
				}
			}
		} catch (IOException e) {
			// Only IOException is caught here; the records read before it are still returned.
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
			// Clearing the map only drops the lookup table; the parent links already set on the
			// resources stay in place.
			parentMap.clear();
		}
		return data;
	}
}
