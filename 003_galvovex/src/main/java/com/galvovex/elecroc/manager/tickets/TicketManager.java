/*
 * Manages ticket templates kept on the server: it lists them through a server page and pairs each
 * with its description from jt.ini, saves edited descriptions by posting the whole INI back,
 * deletes templates, and exports or imports them as zip archives. Export asks the server for each
 * ticket's file list. A background thread then downloads each file over HTTP into its own zip
 * entry while a progress monitor runs, and reports the outcome in a dialog. Import extracts the
 * chosen zip into a local temp folder, passes the extracted files to a TicketUploadManager, and
 * then deletes that folder. Calls share the SystemParam singleton and the static exportResult flag
 * that the export thread writes.
 */
package com.galvovex.elecroc.manager.tickets;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class TicketManager {
	static SystemParam param=SystemParam.getInstance();

	/**
	 * Size in bytes of each read when a file is downloaded into a zip entry; unzip uses 32 times
	 * this (524288 bytes).
	 */
	public static final int BUFFER_SIZE = 16384;
	/**
	 * Written by the export thread, which combines the per-item results into it, and read by the
	 * completion dialog and by zipDir.
	 */
	static boolean exportResult = false;

	/**
	 * Returns null, not an exception, when jt.ini cannot be opened; the callers pass the stream
	 * straight to INIFileAccessor.reload.
	 */
	private static InputStream geJTInputStream() {
		InputStream input = null;
		try {
			URL url = param.getURL("/jt/jt.ini");
			input = url.openStream();
		} catch (Exception exp) {
			System.err.println("Load jt Info Failed! This file do not exist!");
		}
		return input;
	}

	public static Vector<Ticket> getTicketList() {
		Vector<Ticket> planList = new Vector<Ticket>();
		String aspFile = "/elecroc/jt.aspx?act=listtemplate";
		try {
			InputStream stream = geJTInputStream();
			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(stream);
			
			final URL url = SystemParam.getInstance().getURL(aspFile);
			URLBufferedReader br = new URLBufferedReader(url);
			try {
			String line = br.readLine();
			// The server's first line is a status code, and entries are read only when it is "0";
			// any other status gives an empty list.
			if ("0".equals(line)) {// Indicate the return status is OK
				while ((line = br.readLine()) != null) {
					String[] ticket = line.split("\\|");
					String planName = ticket[0];
					String lastModifiedTime = "";
					String creator = "";
					// A line is name|modifiedTime|creator. Any line that does not split into
					// exactly three fields keeps only the name, so "T1" gives a Ticket with an
					// empty time and an empty creator.
					if (ticket.length == 3) {
						lastModifiedTime = ticket[1];
						creator = ticket[2];
					}
					// The description comes from the INI section named after the ticket, key
					// "des".
					String des = iniFile.get(planName, "des");
					planList.add(new Ticket(planName, lastModifiedTime, creator, des));
				}
			}
			} finally {
				br.close();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return planList;
	}

	/**
	 * Rewrites the ticket's "des" key (remove then add, so only one value is left) in a fresh copy
	 * of jt.ini, then posts the whole dumped INI to the server.
	 */
	public static boolean saveDes(Ticket ticket) {
		boolean ret = false;

		try {
			
			InputStream stream = geJTInputStream();
			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(stream);
			
			iniFile.remove(ticket.getName(), "des");
			iniFile.add(ticket.getName(), "des", ticket.getDes());
			
			final URL request = param.getURL("/elecroc/jt.aspx?act=saveTicketDes");
			AccessURL url = new AccessURL();
			byte[] buffer = AccessURL.getBytes(iniFile.dumpObject());
			url.writeUrl(request.toString(), buffer, buffer.length); 
			// True only means that no exception was thrown; the server's reply is not inspected.
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static boolean exportTicket(Ticket ticket, File destFile) {

		try {
			return zipDir("/jt/", listTicketFiles(ticket.getName()), destFile);
		} catch (Exception e1) {
			return false;
		}
	}

	/**
	 * Concatenates the server file lists of every selected ticket in order, duplicates included,
	 * and zips them all into one archive under the "/jt/" download folder.
	 */
	public static boolean exportZipTicketList(Ticket[] tickets, File destFile) {

		try {
			List<String> subFiles = new ArrayList<String>();

			for (int i = 0; i < tickets.length; i++) {
				List<String> files = listTicketFiles(tickets[i].getName());
				for (String file : files) {
					subFiles.add(file);
				}
			}

			return zipDir("/jt/", subFiles, destFile);
		} catch (Exception e1) {
			return false;
		}
	}

	/**
	 * Lists the files of the given ticket on the server; the leading
	 * //host/share/dir/ part of each path is stripped.
	 */
	private static List<String> listTicketFiles(String ticketName) {
		String aspx = new StringBuilder("/elecroc/TicketManager.aspx?act=listTicketFiles&ticketName=").append(
				Coder.encodeUTF8(ticketName)).toString();
		ICommand cmd = new ICommand() {
			public String execute(String str) {
				str = str.replaceAll("\\\\", "/");
				// Backslashes are first turned into slashes, then the first three path segments
				// after "//" are removed; for example "\\srv\share\dir\T1\a.xml" becomes
				// "//srv/share/dir/T1/a.xml" and then "T1/a.xml".
				String regx = "^//[^/]+/[^/]+/[^/]+/(.*)$";
				str = str.replaceAll(regx, "$1");
				return str;
			}
		};

		return HttpUtil.getHttpResponseData(aspx, cmd);
	}

	/**
	 * Builds the progress monitor on the calling thread with one step per item, then starts the
	 * download thread and returns at once with exportResult as it stands at that moment.
	 */
	private static boolean zipDir(String httpDir, List<String> subFiles, File destFile) throws IOException {

		JLabel msgLabel = new JLabel(param.getResourceString("ticketMgr.exporting"));
		final ModalProgressMonitor progressMonitor = new ModalProgressMonitor(null, msgLabel, " ", 0, subFiles.size());
		// Both delays are zero so the monitor pops up immediately instead of waiting to estimate
		// the duration.
		progressMonitor.setMillisToDecideToPopup(0);
		progressMonitor.setMillisToPopup(0);
		progressMonitor.setProgress(0);

		new Thread("Export ColorCorrect Therad") {
			public void run() {
				ZipOutputStream zipOs = null;
				try {
					zipOs = new ZipOutputStream(new FileOutputStream(destFile));
					int n = 0;
					for (int i = 0; i < subFiles.size(); i++) {
						progressMonitor.setNote(subFiles.get(i));
						// Combines the results across items: the first item resets the flag, and
						// each later item can only keep or clear it. Item results true, false,
						// true give true, false, false. With an empty list the loop never runs and
						// the flag keeps its previous value.
						exportResult = TicketManager.zipItem(httpDir, subFiles.get(i), zipOs) && (i == 0 || exportResult);
						progressMonitor.setProgress(++n);
						// Cancel is checked only after the current item has been written, so the
						// entry in progress is always finished first.
						if (progressMonitor.isCanceled()) {
							break;
						}
					}
					progressMonitor.close();

					// The result dialog is shown on the Swing event thread because this code runs
					// on the worker thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (!exportResult) {
								DialogUtil.showErrorDlg(null, param.getResourceString("ticketMgr.exportPlanFailPrompt"));
							} else {
								DialogUtil.showInfoDlg(null, param.getResourceString("inksave.exportPlanFinishedPrompt"));
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					IOStreamUtil.close(zipOs);
				}
			}
		}.start();

		return exportResult;
	}

	/**
	 * An item ending in "/" becomes a directory entry with no data; any other item becomes a file
	 * entry filled by downloading httpDir plus the item name from the configured host.
	 */
	static boolean zipItem(String httpDir, String item, ZipOutputStream zipOs) throws IOException {
		String server = param.getHostName();
		byte[] buffer = new byte[BUFFER_SIZE];
		try {
			if (item.endsWith("/")) {
				zipOs.putNextEntry(new ZipEntry(item));
			} else {
				String name = item;
				ZipEntry ze = new ZipEntry(name);
				zipOs.putNextEntry(ze);
				if (!zipFileByHttp(zipOs, server, HttpUtil.buildDownloadURL(new StringBuilder(httpDir).append(name).toString()), buffer)) {
					return false;
				}
			}
			zipOs.closeEntry();
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	public static boolean zipFileByHttp(ZipOutputStream zipOs, String server, String srcFilePath, byte[] buf) throws IOException {
		// Spaces are encoded as %20 because the path goes straight into the URL; no other
		// characters are escaped.
		if (srcFilePath.indexOf(" ") != -1) {
			srcFilePath = srcFilePath.replaceAll(" ", "%20");
		}
		URL url = new URL("http", server, srcFilePath);

		BufferedInputStream bufIs = null;

		try {
			bufIs = new BufferedInputStream(url.openStream());
			int len = 0;
			// Copies the whole HTTP body into the zip entry that is currently open; any failure
			// while opening or reading returns false, and the stream is closed either way.
			while ((len = bufIs.read(buf)) > 0) {
				zipOs.write(buf, 0, len);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			IOStreamUtil.close(bufIs);
		}
		return true;
	}

	boolean uploadFileToServer(String relativeFilePath, MyZipInputStream zipIs) {
		String aspxURL = new StringBuilder("/elecroc/TicketManager.aspx?act=importTicket&path=").append(Coder.encodeUTF8(relativeFilePath))
				.toString();
		try {
			boolean ret1 = HttpUtil.uploadChunkFile(aspxURL, zipIs);
			return ret1;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the result of unzip, which is the result of the upload manager's upload.
	 */
	public static boolean importTicket(File[] files, TicketUploadManager uploadManager) {
		boolean ret = false;

		ret = unzip(files, uploadManager);

		return ret;
	}

	/**
	 * Only files[0] is read. Its entries are extracted under ../temp/outputTicket/, the list of
	 * extracted files is handed to uploadManager together with that folder, and the folder is
	 * removed afterwards whether or not the upload succeeded.
	 */
	private static boolean unzip(File[] files, TicketUploadManager uploadManager) {
		boolean ret = false;
		List<String> fileList = new ArrayList<String>();

		ZipInputStream zipIs = null;
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		byte[] buf = new byte[BUFFER_SIZE * 32];

		String temDir = "../temp/outputTicket/";
		int len = 0;
		try {
			bufIs = new BufferedInputStream(new FileInputStream(files[0].getAbsolutePath()));
			zipIs = new ZipInputStream(new FileInputStream(files[0].getAbsolutePath()));

			ZipEntry e = null;

			File dir = new File(temDir); 
			if ( !dir.exists() ) {
				dir.mkdirs();
			}
			String dirPath = dir.getCanonicalPath() + File.separator;

			while ((e = zipIs.getNextEntry()) != null) {
				if (e.isDirectory()) {
					continue;
				}
				String temfile = temDir;
				String name = e.getName();
				// An entry whose resolved path does not begin with the temp folder's canonical
				// path, for example one containing "../", is skipped and not written.
				if (!new File(temfile + name).getCanonicalPath().startsWith(dirPath)) {
					zipIs.closeEntry();
					continue;
				}
				File cpdir = new File(temfile+name).getParentFile();
				if ( !cpdir.exists() ) {
					cpdir.mkdirs();
				}
				temfile += name;
				// The list records the relative path ../temp/outputTicket/<entry>. The upload
				// manager later locates the "outputTicket" marker in this path to derive server
				// paths.
				fileList.add(temfile);
				bufOs = new BufferedOutputStream(new FileOutputStream(temfile));

				while ((len = zipIs.read(buf)) > 0) {
					bufOs.write(buf, 0, len);
				}

				IOStreamUtil.close(bufOs);
				zipIs.closeEntry();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(new Closeable[] { zipIs, bufIs, bufOs });
		}

		// If extraction fails partway, the files already extracted are still uploaded.
		File[] files2 = new File[fileList.size()];

		for (int i = 0; i < fileList.size(); i++) {
			files2[i] = new File(fileList.get(i));
		}

		ret = uploadManager.upload(files2, new File(temDir));

		// clear
		FileUtil.removeDir(temDir);

		return ret;
	}

	public static void showImportInfo(boolean bRet) {
		if (bRet) {
			JOptionPane.showMessageDialog(null, param.getResourceString("profile.msg.importOK"),
					param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(null, param.getResourceString("profile.msg.importFail"),
					param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Returns true only when the server's first reply line is "0". Removing the section from
	 * jt.ini on the host share is attempted either way.
	 */
	public static boolean deleteTicketTemplate(String name) {
		boolean b = false;
		String req = new StringBuilder("/elecroc/jt.aspx?act=deletetemplate&name=").append(Coder.encodeUTF8(name)).toString();
		try {
			URL url = param.getURL(req);

			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));

			String read = br.readLine();
			if (read != null && read.equals("0")) {
				b = true;
			}
			br.close();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		String iniFilePath = new StringBuilder("\\\\").append(param.getHostName()).append("\\Elecroc\\jt\\jt.ini").toString();
		INIFileAccessor iniFile = new INIFileAccessor(iniFilePath);

		iniFile.delSection(name);
		try {
			iniFile.save();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	@SuppressWarnings("deprecation")
	public static String[] checkExists(String[] files) {
		String aspx = "/elecroc/TicketManager.aspx?act=checkExists";
		HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, files);
		
		// The server answers with one line per existing path, and each line becomes one array
		// element.
		return result.getResponBuffer().toString().split("\n");
	}
}
