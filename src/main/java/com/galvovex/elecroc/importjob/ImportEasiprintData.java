/*
 * Acts as a single shared client that asks a server for the job list, a user login check and one
 * job's PDF page list. Each request fills an INIFileAccessor with BasicParam keys and sends it
 * through Communication.doGet2. It then reloads the same accessor from the reply and reads
 * numbered entries from one section. loadJobs refills the shared jobs vector, and getJobs can
 * reload it and then sorts it in place. Failures are printed and leave empty or partly filled
 * results.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.importjob.common.Communication;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.model.job.BaseJob;

import java.io.StringReader;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;

/**
 * 用于加载指定Easiprint站点下的所有作业列表及PDF页面列表。
 * 
 */
public class ImportEasiprintData {

	/**
	 * One of these four icons is picked for each page from its color and trap flags.
	 */
	public static final Icon icon_pdf_black = ResourceLoader.getImageIcon("/images/job/easiprint/black.png");
	public static final Icon icon_pdf_color = ResourceLoader.getImageIcon("/images/job/easiprint/color.png");
	public static final Icon icon_pdf_black_trap = ResourceLoader.getImageIcon("/images/job/easiprint/black_trap.png");
	public static final Icon icon_pdf_color_trap = ResourceLoader.getImageIcon("/images/job/easiprint/color_trap.png");

	/**
	 * Created lazily inside the synchronized getInstance.
	 */
	private static ImportEasiprintData instance;
	/**
	 * getJobs returns this same vector, so callers see later reloads and re-sorting.
	 */
	private Vector<BaseJob> jobs = new Vector<BaseJob>();

	private ImportEasiprintData() {
	}

	public static synchronized ImportEasiprintData getInstance() {
		if (instance == null) {
			instance = new ImportEasiprintData();
		}
		return instance;
	}

	public void loadJobs() {
		INIFileAccessor iniFile = new INIFileAccessor(true);

		iniFile.add("BasicParam", "currentuser", HostUtil.getInstance().getCurrentUser());
		String aspxName = "getjoblistinfo.aspx";
		URL importURL = HostUtil.getInstance().getImportURL();
		try {
			String iniString = Communication.doGet2(importURL.getHost(), importURL.getPort(), aspxName, iniFile);
			iniFile.reload(new StringReader(iniString));
			Vector<BaseJob> loaded = new Vector<BaseJob>();
			// A missing or non-numeric count throws here. The catch block then leaves the previous
			// jobs untouched.
			int size = Integer.valueOf(iniFile.get("JobList", "number"));
			for (int i = 1; i <= size; i++) {
				String param = iniFile.get("JobList", "job" + i);
				// Only entries starting with "Job detail:@" become jobs; other entries are skipped
				// without error.
				if (param.startsWith("Job detail:@")) {
					Job job = new Job(param);

					BaseJob baseJob = new BaseJob();

					baseJob.setJobID(job.getJobID());
					baseJob.setJobName(job.getJobName());
					baseJob.setCustomerName("");
					baseJob.setCreator(job.getCreator());
					baseJob.setCreateTime(job.getCreateTime());
					baseJob.setBillNo(job.getBillNo());
					baseJob.setDescription(job.getDescription());

					loaded.addElement(baseJob);
				}
			}
			// The old list is replaced only after every entry has parsed, so a failure partway
			// keeps the earlier contents.
			jobs.clear();
			jobs.addAll(loaded);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	// 校验用户合法性
	public static String[] checkUser(String server, String user, String pwd) {
		// The flag starts as "-1", becomes "-2" when sending or parsing throws, and otherwise
		// comes from the reply.
		String flag = "-1";
		String userName = null;
		INIFileAccessor iniFile = new INIFileAccessor(true);
		iniFile.add("BasicParam", "act", "login");
		iniFile.add("BasicParam", "user", user);
		// The password goes out Base64-encoded in the request.
		iniFile.add("BasicParam", "pwd", Coder.encodeBase64(pwd));
		String aspxName = "Account.aspx";
		try {
			String iniString = Communication.doGet2(server, aspxName, iniFile);
			iniFile.reload(new StringReader(iniString));
			String result = iniFile.get("CheckResult", "result");

			// 应答形如 标志@用户名
			int index = result.indexOf("@");
			// index > 0 needs a non-empty flag before '@'. "1@name" gives flag "1" and user
			// "name"; a reply without '@' keeps flag "-1".
			if (index > 0) {
				flag = result.substring(0, index);
				userName = result.substring(index + 1);
			}
			// The exact replies "-1" and "-3" override the flag, and userName stays null.
			if (result.equals("-1"))
				flag = "-1";
			else if (result.equals("-3"))
				flag = "-3";
		} catch (Exception e) {
			flag = "-2";
			e.printStackTrace();
		}

		return new String[] { flag, userName };
	}

	/**
	 * 排序返回作业列表。
	 * 
	 * @param refresh
	 *            是否需要重新加载
	 */
	public Vector<BaseJob> getJobs(boolean refresh) {
		if (refresh) {
			loadJobs();
		}
		// The sort is descending by job ID, so IDs 3, 7, 5 come back as 7, 5, 3.
		Collections.sort(jobs, new Comparator<BaseJob>() {
			public int compare(BaseJob o1, BaseJob o2) {
				if (o1.getJobID() > o2.getJobID())
					return -1;
				else if (o1.getJobID() < o2.getJobID())
					return 1;
				else
					return 0;
			}
		});
		return jobs;
	}

	/**
	 * 从服务器获取指定作业的PDF页面列表。
	 * 
	 * @param jpd
	 *            作业参数。
	 */
	public Vector<JobFile> getPDFFilesData(JobParamData jpd) {
		Vector<JobFile> data = new Vector<JobFile>();
		int jobId = jpd.getJobID();
		// A job ID of -1 returns an empty vector without contacting the server.
		if (jobId != -1) {

			// 排序方式 1为按页面名称 0为按页面id
			String sortType = "";
			// Setting 1 sends "name" and 0 sends "id"; any other value sends an empty sort order.
			if (SystemParam.getInstance().getPDFPageSortType() == 1)
				sortType = "name";
			else if (SystemParam.getInstance().getPDFPageSortType() == 0)
				sortType = "id";

			INIFileAccessor iniFile = new INIFileAccessor(true);
			iniFile.add("BasicParam", "act", "select");
			iniFile.add("BasicParam", "jobid", jobId);
			iniFile.add("BasicParam", "sortorder", sortType);
			iniFile.add("BasicParam", "time", System.currentTimeMillis());
			String aspxName = "OperPDF.aspx";

			String server = HostUtil.getInstance().getImportURL().getHost();
			try {
				String iniString = Communication.doGet2(server, aspxName, iniFile);

				iniFile.reload(new StringReader(iniString));
				String id = null;
				String name = null;
				String loc = null;
				Icon icon = null;

				int size = Integer.valueOf(iniFile.get("PDFFileList", "number"));
				String param = null;
				for (int i = 1; i <= size; i++) {
					// 每项为以":"分隔的"键=值"字段
					param = iniFile.get("PDFFileList", "file" + i);

					// 此处只处理PDFFile条目
					if (!param.startsWith("PDFFile"))
						continue;
					// The fields are read in a fixed order by position, not by key. Too few fields
					// throws NoSuchElementException, which ends the whole loop with the pages
					// parsed so far kept.
					StringTokenizer token = new StringTokenizer(param, ":");
					String part = token.nextToken();
					// The text after the first '=' of the first field is the page location. name
					// is its last backslash-separated segment.
					loc = part.substring(part.indexOf("=") + 1).trim();
					name = parseFileName(loc);
					String pdfFileName = null;
					part = token.nextToken();
					String encodePath = part.substring(part.indexOf("=") + 1).trim();
					// Only the text after the last '/' is encoded. Without a '/', index is -1,
					// path1 is empty and the whole value is encoded.
					int index = encodePath.lastIndexOf("/");
					String path1 = encodePath.substring(0, index + 1);
					String path2 = encodePath.substring(index + 1);
					// 对文件名部分进行编码
					encodePath = path1 + Coder.encode(path2);
					String imgFile = encodePath;

					// The last 7 characters become "Pre.jpg". "dir/f_001.pdf" becomes
					// "dir/f_Pre.jpg", and loc turns into "location|preview".
					loc += "|" + imgFile.substring(0, imgFile.length() - 7) + "Pre.jpg";

					part = token.nextToken();
					part = part.substring(part.indexOf("=") + 1).trim();
					// Only the exact value "1" counts as trapped.
					boolean isTrapped = part.compareTo("1") == 0;

					part = token.nextToken();
					String isColorStr = part.substring(part.indexOf("=") + 1).trim();
					boolean isColor = isColorStr.compareTo("1") == 0;
					// A non-numeric color value throws here and stops the loop.
					int colorType = Integer.parseInt(isColorStr);
					if (isColor && isTrapped) {
						icon = icon_pdf_color_trap;
					} else if (isColor && !isTrapped) {
						icon = icon_pdf_color;
					} else if (!isColor && isTrapped) {
						icon = icon_pdf_black_trap;
					} else {
						icon = icon_pdf_black;
					}

					// colorType为2或3时替换图标, 并将预览图名称中"_p"之后的部分改为.jpg
					if (colorType == 2) {
						icon = icon_pdf_black_trap;
						int tagIndex = loc.lastIndexOf("_p");
						if (tagIndex > -1) {
							loc = loc.substring(0, tagIndex) + ".jpg";
						}
					} else if (colorType == 3) {
						icon = icon_pdf_color_trap;
						int tagIndex = loc.lastIndexOf("_p");
						if (tagIndex > -1) {
							loc = loc.substring(0, tagIndex) + ".jpg";
						}
					}

					part = token.nextToken();
					// From this field on, values are kept without trim(), unlike the first four.
					id = part.substring(part.indexOf("=") + 1);

					part = token.nextToken();
					String x0 = part.substring(part.indexOf("=") + 1);

					part = token.nextToken();
					String y0 = part.substring(part.indexOf("=") + 1);

					part = token.nextToken();
					String x1 = part.substring(part.indexOf("=") + 1);

					part = token.nextToken();
					String y1 = part.substring(part.indexOf("=") + 1);

					// Width is x1 - x0 in the server's numbers, passed as text to Unit for the
					// unit set in SystemParam. x0 "0" and x1 "210.5" pass "210.5".
					String x = Unit.parseToDisplayData(SystemParam.getInstance().getUnitType(), String.valueOf((Float.parseFloat(x1) - Float.parseFloat(x0))));
					String y = Unit.parseToDisplayData(SystemParam.getInstance().getUnitType(), String.valueOf((Float.parseFloat(y1) - Float.parseFloat(y0))));

					part = token.nextToken();
					String jtpID = part.substring(part.indexOf("=") + 1);

					part = token.nextToken();
					String pdlFileName = part.substring(part.indexOf("=") + 1);
					// Any ':' in this value would split the tokens, so the reply carries '@' in
					// its place and it is restored here.
					pdlFileName = pdlFileName.replaceAll("@", ":");

					part = token.nextToken();
					String pageNumber = part.substring(part.indexOf("=") + 1);

					part = token.nextToken();
					String spotControl = part.substring(part.indexOf("=") + 1);

					part = token.nextToken();
					String isUsed = part.substring(part.indexOf("=") + 1);

					part = token.nextToken();
					pdfFileName = part.substring(part.indexOf("=") + 1);

					part = token.nextToken();
					String pdfFileSize = part.substring(part.indexOf("=") + 1);

					part = token.nextToken();
					String separateColor = part.substring(part.indexOf("=") + 1);

					part = token.nextToken();
					String reserved = part.substring(part.indexOf("=") + 1);

					part = token.nextToken();
					String operID = part.substring(part.indexOf("=") + 1);

					part = token.nextToken();
					String pdfActualName = part.substring(part.indexOf("=") + 1);

					part = token.nextToken();
					String nFlag = part.substring(part.indexOf("=") + 1);

					// 封装为JobFile
					JobFile jobFile = new JobFile(id, name, loc, icon);

					jobFile.setWidth(x);
					jobFile.setHeight(y);
					jobFile.setJTPID(jtpID);
					jobFile.setPdfFileName(pdfFileName);
					jobFile.setPdlFileName(pdlFileName);
					jobFile.setPageNumber(pageNumber);
					jobFile.setSpotControl(spotControl);
					jobFile.setIsUsed(isUsed);
					jobFile.setPdfFileSize(pdfFileSize);
					jobFile.setX0(x0);
					jobFile.setY0(y0);
					jobFile.setX1(x1);
					jobFile.setY1(y1);
					jobFile.setSeparateColor(separateColor);
					jobFile.setReserved(reserved);
					jobFile.setOperID(operID);
					jobFile.setPDFActualName(pdfActualName);
					jobFile.setNFlag(nFlag);
					jobFile.setIsColor(isColorStr);
					// Marks the page as coming from the server rather than from local files.
					jobFile.setLocal(false);
					data.add(jobFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return data;
	}

	// 从以反斜杠分隔的路径中截取最后的文件名
	public static String parseFileName(String path) {
		// Returns the last backslash-separated token: "C:\jobs\a.pdf" gives "a.pdf". An empty path
		// or one of only backslashes gives null.
		StringTokenizer token = new StringTokenizer(path, "\\");
		String fileName = null;
		while (token.hasMoreTokens()) {
			fileName = token.nextToken();
		}
		return fileName;
	}

}
