/*
 * Turns a job's stored preflight XML report into HTML with a locale-specific XSLT stylesheet, then
 * shows, saves, prints or mails that HTML, launches an external navigator at a report page, and
 * asks the server to drop attachment preflight results. Every report method builds the report name
 * from the job resource by cutting a four-character extension from its name and adding
 * "_Report.xml", then reads it through a URL built from the job's path. flyReport, printReport and
 * sendReport all write the same ../conf/preflight/result.html, so each call replaces what the
 * previous one wrote. On Windows, flyReport and saveReport first rewrite PreflightInfo attributes
 * in the XML on disk, so the stylesheet sees the mode they set.
 */
package com.galvovex.elecroc.jtp.fzPreflight.res;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.NativeMethodUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.URLUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * All members are static; the class keeps no per-instance state.
 */
public class FounderPreflightDataManager implements IDataManager {

	/**
	 * Recipient of the mailto link built by sendReport.
	 */
	private static String MAIL_ADDR = "helpdesk@vendor.example";
	private static final SystemParam param = SystemParam.getInstance();
	/**
	 * Set once navigator has initialised the macOS jobs mount, so ResourceDataManager.initMacMount
	 * runs at most once per JVM.
	 */
	private static boolean initMount = false;
	/**
	 * Stylesheet picked by locale: if getLocale() yields en, this is
	 * ../conf/preflight/fz_progress_info_en.xslt, resolved against the working directory.
	 */
	private static final String FZ_PROGRESS_INFO_FILE = "../conf/preflight/fz_progress_info_"
			+ param.getLocale() + ".xslt";

	/**
	 * 生成报告
	 * 
	 * @param jr
	 */
	public static void flyReport(JFrame frm, JobResource jr,
			ResourceViewContext context) {
		// A backslash separator is added on every platform, and forward slashes in the built path
		// are turned into backslashes below.
		String sourPath = jr.getPath() + "\\";
		// The name must end in a four-character extension: "job1.pdf" gives "job1_Report.xml". A
		// name under four characters throws StringIndexOutOfBoundsException before the try, so it
		// reaches the caller.
		String fileName = jr.getName().substring(0,
				jr.getName().length() - 4)
				+ "_Report.xml";

		InputStream in = null;
		try {
			String msg = param.getResourceString("job.PDFPage.Preflight")
					+ ": " + jr.getName();

			OutputStreamWriter fw = null;

			// Created if missing so the canonical-file writer below has a target.
			File resultFile = new File("../conf/preflight/result.html");
			if (!resultFile.exists())
				resultFile.createNewFile();

			// The encoded name is used only for the URL fetch; the write-back below uses the plain
			// name.
			String srcFileName = sourPath + Coder.simpleUrlEncode(fileName);
			srcFileName = srcFileName.replace('/', '\\');

			String srcUrl = JobResourceUtil.path2URL(srcFileName);
			URL url = param.getURL(srcUrl);

			// Windows only: the report is loaded, given AppPath and useNavigator=true, and saved
			// back before the transform reads it.
			if (SystemParam.getInstance().isWindowSystem()) {
				Document doc = XMLUtil.loadXMLDocument(URLUtil
						.openStream(url), "UTF-8");

				Element root = doc.getDocumentElement();
				Element jobElement = XMLUtil.selectSingleElement(root,
						"//PreflightInfo");
				StringBuilder appPath = new StringBuilder();
				String path = resultFile.getAbsolutePath();
				// The application root is everything before the first "bin" in this absolute path:
				// C:\App\bin\..\conf\preflight\result.html gives AppPath
				// C:\App\PDFCompare\PFNavigator.exe. Without "bin", indexOf is -1, substring
				// throws and the failure dialog appears.
				int index = path.indexOf("bin");
				appPath.append(path.substring(0, index)).append(
						"PDFCompare\\PFNavigator.exe");
				jobElement.setAttribute("AppPath", appPath.toString());
				jobElement.setAttribute("useNavigator", "true");

				// 将document写回文件.
				String srcFileNameOut = sourPath + fileName;
				srcFileNameOut = srcFileNameOut.replace('/', '\\');
				FileOutputStream fos = new FileOutputStream(srcFileNameOut);
				XMLUtil.saveXMLDocument(doc, fos, "UTF-8");
				fos.close();
			}

			// Opened afresh, because on Windows the earlier stream was consumed by loading the
			// document.
			Source xml = new StreamSource(URLUtil.openStream(url));

			File progressInfoFile = new File(FZ_PROGRESS_INFO_FILE);
			Source xslt = new StreamSource(progressInfoFile);

			fw = new OutputStreamWriter(new FileOutputStream(resultFile
					.getCanonicalFile()), "UTF-8");

			TransformerFactory transFact = TransformerFactory.newInstance();
			Transformer trans = transFact.newTransformer(xslt);
			trans.transform(xml, new StreamResult(fw));

			fw.flush();
			fw.close();

			// Windows opens the HTML through the native helper; elsewhere "open" runs with a
			// relative path, so the result depends on the working directory.
			if (SystemParam.getInstance().isWindowSystem()) {
				NativeMethodUtil.getInstance().openFile(
						resultFile.getAbsolutePath());

			} else {
				Runtime.getRuntime().exec("open ../conf/preflight/result.html");
			}
		} catch (Exception e) {
			// Any failure in building or opening the report ends here with an error dialog;
			// nothing is thrown to the caller.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, param
					.getResourceString("job.PDFPage.OpenReportFail"), param
					.getResourceString("message.error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		} finally {
			IOStreamUtil.close(in);
		}
	}

	/**
	 * 报告另存为
	 * 
	 * @param jr
	 */
	public static void saveReport(JobResource jr, ResourceViewContext context) {
		String sourPath = jr.getPath() + "\\";
		String fileName = jr.getName().substring(0,
				jr.getName().length() - 4)
				+ "_Report.xml";
		// URL-encoded with encodeUTF8, while flyReport uses simpleUrlEncode for the same name.
		String srcFileName = sourPath + Coder.encodeUTF8(fileName);
		srcFileName = srcFileName.replace('/', '\\');

		String srcUrl = JobResourceUtil.path2URL(srcFileName);

		// job1_Report.xml becomes job1_Report.html, offered as the default name in the chooser's
		// current directory.
		String htmlName = fileName.substring(0, fileName.length() - 4)
				+ ".html";
		JFileChooser fileDlg = new JFileChooser();
		File f = new File(fileDlg.getCurrentDirectory().getAbsolutePath()
				+ File.separator + htmlName);
		fileDlg.setSelectedFile(f);

		int selected = fileDlg.showSaveDialog(null);

		// Cancelling or closing the chooser writes nothing.
		if (selected != JFileChooser.APPROVE_OPTION)
			return;

		String pdffile = fileDlg.getSelectedFile().getAbsolutePath();

		// Only the last path component is checked: a name under five characters or not ending in
		// .html, case-insensitively, gets .html added, so report.htm becomes report.htm.html.
		String tempstr = pdffile
				.substring(pdffile.lastIndexOf(File.separator) + 1);
		// 补全 .html 扩展名
		if (tempstr.length() < 5
				|| !tempstr.toLowerCase().endsWith(".html")) {
			pdffile = pdffile + ".html";

		} else if (tempstr.length() == 4) {
			return;
		}

		File savefile = new File(pdffile);
		if (savefile.exists()) {
			int val = JOptionPane.showConfirmDialog(null, param.getString(
					"message.upload.exists.confirm",
					"The file already exists, do you want to replace it?"),
					param.getResourceString("message.info"),
					JOptionPane.YES_NO_OPTION);
			// Only an explicit No aborts; closing the confirm dialog proceeds as an overwrite.
			if (val == JOptionPane.NO_OPTION)
				return;
		}

		InputStream reportIs = null;
		OutputStreamWriter fw = null;
		try {
			// Reads the XML straight from disk by its plain name and resets useNavigator to false,
			// replacing the true that flyReport writes, before the transform.
			if (param.isWindowSystem()) {
				Document doc = XMLUtil.loadXMLDocument(new FileInputStream(
						sourPath + fileName), "UTF-8");
				Element root = doc.getDocumentElement();
				Element jobElement = XMLUtil.selectSingleElement(root,
						"//PreflightInfo");
				jobElement.setAttribute("useNavigator", "false");

				// 将document写回文件.
				FileOutputStream fos = new FileOutputStream((sourPath + fileName).replace('/', '\\'));
				XMLUtil.saveXMLDocument(doc, fos, "UTF-8");
				fos.close();
			}

			reportIs = URLUtil.openStream(param.getURL(srcUrl));

			Source xml = new StreamSource(reportIs);
			File progressInfoFile = new File(FZ_PROGRESS_INFO_FILE);
			Source xslt = new StreamSource(progressInfoFile);

			File saveFile = new File(pdffile);
			if (!saveFile.exists())
				saveFile.createNewFile();

			fw = new OutputStreamWriter(new FileOutputStream(saveFile),
					"UTF-8");

			TransformerFactory transFact = TransformerFactory.newInstance();
			Transformer trans = transFact.newTransformer(xslt);
			// The destination path is handed to the stylesheet as its fileName parameter.
			trans.setParameter("fileName", pdffile);
			trans.transform(xml, new StreamResult(fw));

			String gifPath = "../conf/preflight/GIF";
			// Folder of the chosen file, trailing separator included; the GIF folder and css.css
			// are copied beside the HTML.
			String desPath = pdffile.substring(0, pdffile
					.lastIndexOf(File.separator) + 1);
			FileUtil.copyDirectory(gifPath, desPath + "GIF");

			String cssPath = "../conf/preflight/css.css";
			FileUtil.copyFile(cssPath, desPath + "css.css");

			// 提示
			String msg = null;
			msg = param.getResourceString("job.PDFPage.DownloadReportOK")
					+ "\n" + pdffile;

			JOptionPane.showMessageDialog(null, msg, param
					.getResourceString("message.info"),
					JOptionPane.INFORMATION_MESSAGE);

		} catch (Exception e) {
			// Any failure, from a missing report to a failed copy, shows the report-not-found
			// message.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, param
					.getString("job.PDFPage.AccReportNotFound",
							"The preflight report does not exist,please confirm!"),
					param.getResourceString("message.error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		} finally {
			// Report stream and writer are closed whether or not the transform succeeded.
			IOStreamUtil.close(new Closeable[] { reportIs, fw });
		}
	}

	public static void printReport(JobResource jr, ResourceViewContext context) {
		String sourPath = jr.getPath() + "\\";
		String fileName = jr.getName().substring(0,
				jr.getName().length() - 4)
				+ "_Report.xml";

		// Encoded once here; the encoded name is only used to build the fetch URL.
		fileName = Coder.encodeUTF8(fileName);
		InputStream in = null;
		OutputStreamWriter fw = null;
		try {

			String srcFileName = sourPath + fileName;
			srcFileName = srcFileName.replace('/', '\\');

			String srcUrl = JobResourceUtil.path2URL(srcFileName);

			in = URLUtil.openStream(param.getURL(srcUrl));
			Source xml = new StreamSource(in);
			File progressInfoFile = new File(FZ_PROGRESS_INFO_FILE);
			Source xslt = new StreamSource(progressInfoFile);

			File resultFile = new File("../conf/preflight/result.html");
			if (!resultFile.exists())
				resultFile.createNewFile();

			fw = new OutputStreamWriter(new FileOutputStream(resultFile),
					"UTF-8");

			TransformerFactory transFact = TransformerFactory.newInstance();
			Transformer trans = transFact.newTransformer(xslt);
			trans.transform(xml, new StreamResult(fw));
			// Flushed but not closed, so the HTML on disk is complete before it is read back for
			// printing; the writer closes in finally.
			fw.flush();

			// macOS prints through a JEditorPane loaded from the file, Windows through
			// HtmlPrinter; on other systems the HTML is written but nothing is printed.
			if (param.isMacOS()) {

				FounderPreflightPrintPage printPage = new FounderPreflightPrintPage();

				URL url = new URL("file:///" + resultFile.getAbsolutePath());
				JEditorPane printEditor = new JEditorPane(url);
				printEditor.setContentType("text/html");
				printPage.print(printEditor);

			} else if (param.isWindowSystem()) {
				HtmlPrinter.print("file:///" + resultFile.getAbsolutePath());
			}

		} catch (Exception ex) {
			// Failures are only logged; the user sees no dialog.
			ex.printStackTrace();
			return;
		} finally {
			IOStreamUtil.close(fw);
		}
	}

	/**
	 * 查看预飞报告中job页面
	 * 
	 * @param jr
	 *            JobResource
	 */
	public static void navigator(JobResource jr) {
		// Resources that are not PDF job resources are ignored.
		if (!(jr instanceof PDFJobResource)) {
			return;
		}
		PDFJobResource resource = (PDFJobResource) jr;
		// The cast runs for every resource type, so a parent that is not a PDFJobResource throws
		// ClassCastException here.
		PDFJobResource parent = (PDFJobResource) resource.getParent();
		if (jr instanceof PDFJobResource) {
			String path = "";
			// A page points at its containing document's report; any other resource at its own.
			if (jr.getType() == JobResourceType.PDFPage) {
				path = parent.getFullPath();
			} else {
				path = resource.getFullPath();
			}

			// /jobs/a.pdf gives /jobs/a_Report.xml.pdf; a path with no dot makes index -1 and
			// substring throws.
			int index = path.lastIndexOf(".");
			String realPath = path.substring(0, index) + "_Report.xml"
					+ ".pdf";

			int pageNo = resource.getPageNo();
			// Windows launches the navigator on a new thread; macOS opens the report file from the
			// mounted jobs volume.
			if (param.isWindowSystem()) {
				// The navigator is watched until it exits, so off the UI thread.
				new Thread() {
					public void run() {
						pdfNavigatorGo(realPath, pageNo);
					}
				}.start();
			} else if (param.isMacOS()) {

				// macOS needs the network configuration file before the mount can be set up.
				File mount = new File("../conf/netConect.ncf");
				if (!mount.exists()) {
					DialogUtil
							.showInfoDlg(param
									.getResourceString("config.Network.error"));
					return;
				}
				if (!initMount) {
					ResourceDataManager.initMacMount();
					initMount = true;
				}

				// The report is looked up as /Volumes/Jobs/<converted job id>/Pages/<report file
				// name>, using only the last component of realPath.
				String elecrocJob = "/Volumes/Jobs";
				String hexID = StringUtils.getElecrocJobStr(SystemParam
						.getInstance().getCurrentJobID());
				try {
					String reportName = realPath.substring(realPath
							.lastIndexOf(File.separatorChar) + 1);
					String mountFilePath = elecrocJob + "/" + hexID
							+ "/Pages/" + reportName;
					File report = new File(mountFilePath);
					// A missing file is shown as a network error rather than a missing report.
					if (report.exists()) {
						Runtime.getRuntime().exec(
								new String[] { "open", mountFilePath });
					} else {
						DialogUtil.showInfoDlg(param
								.getResourceString("config.Network.error"));
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 发送预飞报告
	 * 
	 * @param jr
	 */
	public static void sendReport(JobResource jr, ResourceViewContext context) {
		String fileName = jr.getName().substring(0,
				jr.getName().length() - 4)
				+ "_Report.xml";
		String sourPath = jr.getPath() + "\\";
		String srcFileName = sourPath + Coder.encodeUTF8(fileName);

		// job1_Report.xml becomes job1_Report.zip.
		String zipName = fileName.substring(0, fileName.length() - 4) + ".zip";

		try {
			String srcFileUrl = JobResourceUtil.path2URL(srcFileName);
			InputStream reportIs = URLUtil.openStream(param.getURL(srcFileUrl));

			Source xml = new StreamSource(reportIs);

			File progressInfoFile = new File(FZ_PROGRESS_INFO_FILE);
			Source xslt = new StreamSource(progressInfoFile);

			File html = new File("../conf/preflight/result.html");
			if (!html.exists())
				html.createNewFile();

			OutputStreamWriter fw = new OutputStreamWriter(
					new FileOutputStream(html), "UTF-8");

			TransformerFactory transFact = TransformerFactory.newInstance();
			Transformer trans = transFact.newTransformer(xslt);
			trans.transform(xml, new StreamResult(fw));
			// The writer is closed only on this success path.
			fw.close();

			// 整理文件夹
			File temp = new File("../PreflightReport");
			// The folder is created if needed, emptied, then refilled with images, result.html and
			// css, so each zip holds only the current report.
			temp.mkdir();
			FileUtil.clearDir(temp);
			FileUtil.copyDirectory("../conf/preflight/GIF", temp
					.getAbsolutePath()
					+ "/GIF");
			FileUtil.copyFile("../conf/preflight/result.html", temp
					.getAbsolutePath()
					+ "/result.html");
			FileUtil.copyFile("../conf/preflight/css.css", temp
					.getAbsolutePath()
					+ "/css.css");

			// 类似 “作业001_Report.zip”
			FileUtil.zip(new File("../conf/preflight/" + zipName), temp);

			// The mail body ends with the zip's canonical path in this folder, for example
			// .../conf/preflight/job1_Report.zip.
			File preflightDir = new File("../conf/preflight/");

			String subject = param.getCurrentJobName()
					+ " "
					+ param.getResourceString("reportmail.title");
			String body = param.getResourceString("mail.manually");
			body = body
					+ " "
					+ preflightDir.getCanonicalPath()
					+ File.separator + zipName;
			if (param.isWindowSystem()) {
				// Subject and body are URL-encoded so spaces and non-ASCII text survive inside the
				// mailto URI.
				URI mailtoURI = new URI("mailto:" + MAIL_ADDR + "?subject="
						+ Coder.encodeUTF8(subject) + "&body="
						+ Coder.encodeUTF8(body));

				// Desktop.mail is found and called by reflection; an error inside mail arrives as
				// InvocationTargetException, a missing class as a plain Exception.
				Class<?> utilClass = Class.forName("java.awt.Desktop");
				Method method = utilClass.getMethod("mail", URI.class);
				Object desktopInstance = utilClass.getMethod("getDesktop")
						.invoke(null);

				method.invoke(desktopInstance, mailtoURI);
			} else {
				// Subject and body go unencoded, with a trailing quote, as one argument to the
				// Mail application.
				String params = "mailto:" + MAIL_ADDR + "?subject=" + subject
						+ "&body=" + body + "\"";
				Runtime.getRuntime().exec(
						new String[] {
								"/Applications/Mail.app/Contents/MacOS/Mail",
								params });
			}
		} catch (IOException ioe) {
			// I/O and invocation failures show a send-error dialog; other exceptions are only
			// logged.
			DialogUtil.showInfoDlg(param
					.getResourceString("mail.sendreport.error"));
			ioe.printStackTrace();
		} catch (InvocationTargetException ivte) {
			DialogUtil.showInfoDlg(param
					.getResourceString("mail.sendreport.error"));
			ivte.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Runs on the background thread started by navigator: it runs two checker processes, may stop
	 * with an error dialog depending on their exit codes, then starts the navigator and waits for
	 * it.
	 */
	private static void pdfNavigatorGo(String path, int pageNo) {
		try {
			boolean isInvalid = true;
			Process process, processTest3, processTest2;

			StringBuffer cmdTest3 = new StringBuffer(
					"../PDFCompare/CheckFramework2.exe");
			StringBuffer cmdTest2 = new StringBuffer(
					"../PDFCompare/CheckFramework2.exe");

			cmdTest3.append(" ").append("3.5");
			processTest3 = Runtime.getRuntime().exec(cmdTest3.toString());
			processTest2 = Runtime.getRuntime().exec(cmdTest2.toString());
			if (processTest3.waitFor() != 1) {
				isInvalid = false;
			}
			if (!isInvalid) {
				cmdTest2.append(" ").append("2.0.50727");
				if (processTest2.waitFor() != 1) {
					isInvalid = false;
				}
			}

			if (!isInvalid) {
				JOptionPane
						.showMessageDialog(
								null,
								param
										.getString(
												"founderPreflight.check.error1",
												"启动预飞定位失败,请检查是否已安装.NET FRAMEWORK 2.0或以上版本!"),
								param.getString("message.error", "错误"),
								JOptionPane.ERROR_MESSAGE);
				return;
			}

			// 获取启动程序的命令
			StringBuffer cmd = new StringBuffer(
					"../PDFCompare/PFNavigator.exe ");
			// The command takes the form ../PDFCompare/PFNavigator.exe "<encoded path>" <pageNo>,
			// for example page 3 as the last argument.
			cmd.append("\"").append(Coder.simpleUrlEncode(path)).append("\" ");
			cmd.append(pageNo);

			process = Runtime.getRuntime().exec(cmd.toString());
			// 根据命令的运行状况，判断它的错误输出流是否会有东西
			InputStream processError = process.getErrorStream();

			try {
				int count = 0;
				// Reading to end of stream waits until the navigator closes its error output, and
				// waitFor until it exits.
				while ((processError.read()) != -1) {
					count++;
				}
				// An error is shown only when the navigator wrote to its error stream and also
				// exited non-zero; a non-zero exit with no error output stays silent.
				if (count > 0 && (process.waitFor()) != 0) {
					JOptionPane
							.showMessageDialog(
									null,
									param
											.getString(
													"founderPreflight.check.error",
													"启动预飞定位失败"),
									param.getResourceString("message.error"),
									JOptionPane.ERROR_MESSAGE);
				}
			} finally {
				IOStreamUtil.close(processError);
			}

		} catch (Exception e) {
			// Any launch or wait failure is only logged.
			e.printStackTrace();
		}
	}

	/**
	 * 删除附件的预飞结果
	 * 
	 * @param acc
	 * @param nodeID
	 * @param jobID
	 * @return 是否删除成功
	 */
	public static boolean deletePreflightRes(List<JobResource> acc,
			int nodeID, int jobID) {
		boolean b = false;
		// The request body is the resource ids, one per line with a trailing newline: ids 5 and 9
		// give "5\n9\n", and an empty list sends an empty body.
		StringBuffer sb = new StringBuffer();
		int n = acc.size();
		for (int i = 0; i < n; i++) {
			JobResource jr = acc.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}
		AccessURL au = new AccessURL();
		// Job and node ids travel in the query string; only the ids go in the body.
		String aspx = "/elecroc/local.aspx?act=deleteAccPreflight&jobID="
				+ jobID + "&nodeID=" + nodeID;
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(url.toString(), bytes, bytes.length);
			// Only a trimmed reply of exactly "0" counts as success; any other reply, or an
			// exception including one from a null reply, returns false.
			if (result.trim().equals("0")) {
				b = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
}
