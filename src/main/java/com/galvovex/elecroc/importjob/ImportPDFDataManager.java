/*
 * Works out which kind of print server a host runs, then routes job and PDF-page requests to the
 * matching importer singleton. It also sends page-insert and spot-copy requests to the server, as
 * URL query strings or as INI parameters whose INI-text reply is parsed back. getSystem should run
 * before getJobs or getPDFFilesData, because those two only read the shared serverType that
 * getSystem (or setServerType) writes. The single instance from getInstance means every caller
 * sees the same serverType.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.importjob.common.Communication;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.model.job.BaseJob;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class ImportPDFDataManager {
	public final static int WAITTING_TIME = 1000;
	
	/** 服务器类别，易快印 */
	public final static int EASIPRINT_TYPE = 0;

	/** 服务器，电子印刷 */
	public final static int ELECROC_TYPE = 1;
	
	/**
	 * Set by getSystem only when the fallback probe fails with an exception that is neither a URL
	 * nor an I/O error.
	 */
	public final static int NULL_TYPE = 2;
	/** 服务器未运行 **/
	public final static int SERVER_NOTRUNNING_TYPE = 3;
	
	/** 服务器类别 */
	private int serverType;

	private static ImportPDFDataManager instance;

	private ImportPDFDataManager() {
	}

	/**
	 * Synchronized so that concurrent first calls still create one instance.
	 */
	public static synchronized ImportPDFDataManager getInstance() {
		if (instance == null) {
			instance = new ImportPDFDataManager();
		}
		return instance;// 是一个Singlton对象
	}

	/**
	 * host为服务器地址,先假定为新服务 如果连不上判断为旧服务,否则为新服务 同时设定服务器类型:尝试类型 1.登录测试新服务服务,如果抛出异常则转入2
	 * 2.登录测试旧服务 if(返回Easiprint or -3){ 易快印服务 } else{ 电子印刷服务 }
	 * 
	 * */

	public int getSystem(String host) {
		// Starts as easiprint, so a malformed fallback URL or a reply with no lines leaves the
		// result as EASIPRINT_TYPE.
		serverType = EASIPRINT_TYPE;
		INIFileAccessor f = new INIFileAccessor(true);
		f.add("BasicParam", "act", "login");
		f.add("BasicParam", "oper", "getSystem");
		String ASPXName = "Account.aspx";
		try {
			// The reply is INI text; reload reads it into the same accessor, and ServerType/type
			// is read from that.
			String iniString = Communication.doGet2(host, ASPXName, f);
			f.reload(new StringReader(iniString));
			String result = f.get("ServerType", "type");
			// "Easiprint" or "-3", in any case, means easiprint; any other value means elecroc,
			// and the host is registered with the elecroc importer.
			if (result.equalsIgnoreCase("Easiprint")
					|| result.equalsIgnoreCase("-3")) {
				serverType = EASIPRINT_TYPE;
			} else {
				serverType = ELECROC_TYPE;
				ImportElecrocData.getInstance().setServer(host);
			}
		} catch (Exception e) {
			// Runs when the first request throws, probing the legacy page resolved against the
			// host by HostUtil.
			String aspFile = "/EasiService/Account.aspx?asppage=login&act=getSystem";
			try {
				URL url = HostUtil.getInstance().getURLByHost(aspFile, host);
				BufferedReader br = new BufferedReader(new InputStreamReader(
						url.openStream(), "utf-8"));
				try {
				String line = null;
				// Each reply line reclassifies the server, so the last line decides; for example,
				// a reply of "-3" alone gives EASIPRINT_TYPE.
				while ((line = br.readLine()) != null) {
					if (!line.equalsIgnoreCase("Easiprint")
							&& !line.equalsIgnoreCase("-3")) {
						serverType = ELECROC_TYPE;
						ImportElecrocData.getInstance().setServer(host);
					} else {
						serverType = EASIPRINT_TYPE;
					}
				}
				} finally {
					br.close();
				}
			} catch (MalformedURLException f1) {
				f1.printStackTrace();
			} catch (IOException ioe) {
				// A connect or read failure here is treated as an elecroc server, not as a missing
				// one.
				serverType=ELECROC_TYPE;
				ImportElecrocData.getInstance().setServer(host);
			} catch (Exception ex) {
				serverType = NULL_TYPE;
			}
		}
		return serverType;
	}

	/**
	 * 获得所有的作业信息
	 * @param refresh	是否需要重新获得作业信息
	 */
	public Vector<BaseJob> getJobs(boolean refresh) {
		// Any value but EASIPRINT_TYPE, including NULL_TYPE and SERVER_NOTRUNNING_TYPE, goes to
		// the elecroc importer.
		if (serverType == EASIPRINT_TYPE) {
			return ImportEasiprintData.getInstance().getJobs(refresh);
		} else {
			return ImportElecrocData.getInstance().getJobs(refresh);
		}
	}
	
	public Vector<JobFile> getPDFFilesData(JobParamData jpd) {
		// The easiprint importer gets the whole JobParamData; the elecroc one gets only the job
		// ID.
		if (serverType == EASIPRINT_TYPE) {
			return ImportEasiprintData.getInstance().getPDFFilesData(jpd);
		} else {
			return ImportElecrocData.getInstance().getPDFData(jpd.getJobID());
		}
	}

	// 向电子印刷链表服务插入PDF页
	public boolean insertPDFPage(JobFile jobFile, StringBuffer param) {
		boolean b = true;
		try {
			// A null file returns false before param is touched.
			if (jobFile == null)
				return false;
			// Appends to the caller's buffer, so the buffer keeps this field after the call; the
			// trailing '&' stays in the query.
			param.append("PDFActualName=").append(
					Coder.encodeUTF8(jobFile.getPDFActualName())).append("&");
			URL url = HostUtil.getInstance().getURL(
					"/elecroc/LinkPDF.aspx?act=insert&" + param);
			BufferedReader in = new BufferedReader(new InputStreamReader(url
					.openStream(), "utf-8"));
			try {
				String read = in.readLine();
				// Success needs only one reply line; its content is not checked.
				if (read == null)
					b = false;
			} finally {
				in.close();
			}
		} catch (MalformedURLException f) {
			f.printStackTrace();
			b = false;
		} catch (IOException f) {
			b = false;
		}
		return b;
	}

	private boolean insertPDFPagesUseInfo(JobFile jobFile, int jobID) {
		boolean b = true;
		if (jobFile == null)
			return false;
		INIFileAccessor f = new INIFileAccessor(true);
		f.add("BasicParam", "act", "insertpagesinfo");
		f.add("BasicParam", "JobID", jobID);
		String pdfActualName = jobFile.getPDFActualName();
		// Trims a leading server part. For example, \\srv\Jobs\a.pdf loses two characters to
		// become srv\Jobs\a.pdf, then is cut at its first backslash to give \Jobs\a.pdf.
		if (pdfActualName.startsWith("\\")) {
			pdfActualName = pdfActualName.substring(2);
			f.add("BasicParam", "PDFActualName", pdfActualName.substring(pdfActualName.indexOf("\\")));
		} else {
			f.add("BasicParam", "PDFActualName", pdfActualName);
		}
		
		f.add("BasicParam", "PageNums", "1");
		String ASPXName = "OperPDF.aspx";
		try {
			String iniString = Communication.doGet2(ASPXName, f);
			System.out.println("insertPDFPagesUseInfo:" + iniString);
			f.reload(new StringReader(iniString));
			String result = f.get("OperationResult", "isSuccessful");

			// Boolean.valueOf is true only for "true" in any case; any other reply value, or null,
			// gives false.
			b = Boolean.valueOf(result).booleanValue();
		} catch (Exception e) {
			b = false;
			e.printStackTrace();
		}
		return b;
	}

	private boolean copySpotInPage(JobFile jobFile, int jobID, String pdfFileName) {
		boolean b = true;
		INIFileAccessor f = new INIFileAccessor(true);
		f.add("BasicParam", "act", "copyspotinpage");
		StringBuffer param = new StringBuffer();
		// Joins each spot colour's text with a trailing '@', so two colours give "A@B@"; trim
		// removes only whitespace, so the last '@' stays.
		for(int i = 0; i < jobFile.getSpotColors().size(); i++){
			param.append(jobFile.getSpotColors().get(i).toString()).append("@");
		}
		f.add("BasicParam", "SpotParam", param.toString().trim());
		f.add("BasicParam", "nDstJobID", jobID);
		// Uses the same server-prefix trimming as insertPDFPagesUseInfo.
		if (pdfFileName.startsWith("\\")) {
			pdfFileName = pdfFileName.substring(2);
			f.add("BasicParam", "PDFFileName", pdfFileName.substring(pdfFileName.indexOf("\\")));
		} else {
			f.add("BasicParam", "PDFFileName", pdfFileName);
		}
		
		String ASPXName = "OperPDF.aspx";
		try {
			// Sent as a POST, unlike the GET used for the page-info request.
			String iniString = Communication.doPost2(ASPXName, f);
			System.out.println("copySpotInPage:" + iniString);
			f.reload(new StringReader(iniString));
			String result = f.get("OperationResult", "isSuccessful");

			b = Boolean.valueOf(result).booleanValue();
		} catch (Exception e) {
			b = false;
			e.printStackTrace();
		}
		return b;
	}

	public int getServerType() {
		return serverType;
	}

	public void setServerType(int serverType) {
		this.serverType = serverType;
	}
	
	private String getIpPath(String pdfFileName){
		String ipPath = pdfFileName;
		String serverIPAddress = "";
		System.out.println("获取IP路径：" + pdfFileName);
		int index = pdfFileName.indexOf("\\Jobs");
		
		try {
			InetAddress ia;
			// With \\srv\Jobs\a.pdf, index is 5, so srv is resolved and the result is \\ plus its
			// IP plus \Jobs\a.pdf. If \Jobs is at position 0, no lookup runs and the address stays
			// empty.
			if(index>0){
				String server = pdfFileName.substring(2, index);
				ia = InetAddress.getByName(server);
				serverIPAddress = ia.getHostAddress();
			}
		} catch (Exception e) {
			// When name resolution fails, the import address configured in HostUtil is used
			// instead.
			serverIPAddress = HostUtil.getInstance().getImportAddress();
		}
		ipPath = "\\\\" + serverIPAddress + pdfFileName.substring(index);
		
		return ipPath;
	}

}
