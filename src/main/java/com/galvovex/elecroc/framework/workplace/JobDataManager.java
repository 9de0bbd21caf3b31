/*
 * Client-side helpers that talk to the job server over HTTP. They submit a workflow node's input
 * resources as a process, ask for a plate name before an imposition submit, list remote folders
 * and files, download files, manage job templates, and clear or reset jobs. Most requests read a
 * first status line, where "0" means success, and any data follows on later lines. A submit runs
 * checkCommit (special node types, online check, plate name prompt), then checkRoom, then posts
 * the resource IDs and may open the process monitor. The plate name prompt keeps its state in
 * static fields shared by imposPreProcess, the name field's listener and the submit's finally
 * block, so submits must run one at a time.
 */
package com.galvovex.elecroc.framework.workplace;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.constant.JobConstants;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.workplace.cropper.PageClipSupport;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTGraph;
import com.galvovex.elecroc.framework.workplace.resmanage.FileNode;
import com.galvovex.elecroc.framework.workplace.resmanage.FileNodeFilter;
import com.galvovex.elecroc.composer.Composer;
import com.galvovex.elecroc.jtp.inkconvert.res.InkConvertSupport;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.module.monitor.process.ProcessJob;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.inx.model.InxDataManager;
import com.galvovex.elecroc.resource.inx.model.InxResource;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Every member is static, so callers use the class without creating an instance.
 */
public class JobDataManager implements IDataManager {
	/**
	 * Shared parameters used by every call: server host, URL building, localized strings, current
	 * user and configuration.
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * submit process
	 * 
	 * @param node
	 *            JTPNode
	 * @param data
	 *            List
	 */
	public static void submitProcess(JtpNode node, List<JobResource> data) {
		// A null owner makes JOptionPane parent the dialogs to its default frame.
		submitProcess(null, node, data);
	}

	/**
	 * Returns false when the node was handled separately (clip, ganging) or
	 * the submit should not go on.
	 */
	private static boolean checkCommit(Component owner, JtpNode node, List<JobResource> data) {
		int type = node.getJtpObject().getType();
		int jobID = JobDesktop.getJobDesktop().getCurJobID();
		boolean isImpos = (9 == type);
		boolean isClip = (301 == type);
		boolean isGanging = (401 == type);
		boolean isInkConvert = (87 == type);
		// Clip (301), ganging (401) and ink convert (87) nodes are submitted through their own paths,
		// and false then stops the normal submit.
		if (isClip) {
			submitClipProcess(node, data);
			return false;
		}
		if (isGanging) {
			Composer.submitResourceProcess(jobID, node, data);
			return false;
		}
		if (isInkConvert) {
			InkConvertSupport.submitInkConvert(jobID, node.getNodeID(), data);
			return false;
		}
		// Only nodes that are not clip, ganging or ink convert reach this check. An offline node,
		// or any error during the check, lets the user decide whether to submit anyway.
		if (!checkNodeOnline(node))
		{
			if (!continueSubmit(owner))
				return false;
		}
		// For type 9 a plate name may be asked for first. This returns false only when saving the
		// entered name on the server fails.
		if (isImpos) {
			if (!imposPreProcess(jobID, node)) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Checks that the job room has more free space than the alert size.
	 */
	private static boolean checkRoom(Component owner)
	{
		// The reply has three lines: a status, the free size and the alert size. They are compared
		// as plain numbers, and the message labels them in M. Example: status 0, free 500, alert
		// 1024 shows an error and returns false; free 2048 passes.
		String aspxFile = "/elecroc/RoomInfo.aspx?act=getJobRoomSize";
		BufferedReader reader = null;
		try {
			URL url = param.getURL(aspxFile);
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			// A missing line makes readLine return null, so trim throws and the catch reports an
			// unknown free size.
			int status = Integer.parseInt(reader.readLine().trim());
			if (status == 0) {
				long freeSize = Long.parseLong(reader.readLine().trim());
				int alertSize = Integer.parseInt(reader.readLine().trim());
				if(freeSize < alertSize ){
					String msg = param.getResourceString("job.JTEditor.JobRoomFreeSize")	+ freeSize + "M "
							+ param.getResourceString("job.JTEditor.AlertSize")	+ alertSize + "M "
							+ param.getResourceString("job.JTEditor.ClearnDisk");
					String title = param.getResourceString("job.JTEditor.SubmitErrorTitle");
					JOptionPane.showMessageDialog(owner,msg, title, JOptionPane.ERROR_MESSAGE);
					reader.close();
					return false;
				}	
			} else {
				JOptionPane.showMessageDialog(owner,
						param.getResourceString("job.JTEditor.UnknownFreeSize"),
						param.getResourceString("job.JTEditor.SubmitErrorTitle"),
						JOptionPane.ERROR_MESSAGE);
				reader.close();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(
					owner,
					param.getResourceString("job.JTEditor.UnknownFreeSize"),
					param.getResourceString("job.JTEditor.SubmitErrorTitle"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		} finally {
			IOStreamUtil.close(reader);
		}
		return true;
	}

	public static void submitProcess(Component owner, JtpNode node,
			List<JobResource> data) {
		// The node type is read again inside checkCommit; here it only feeds the digital printer
		// and imposition flags.
		int type = node.getJtpObject().getType();
		//在提交前我们对INX类型的文件做处理
		List<JobResource> filters = filterInxResources(data);

		boolean isDigitalPrinterJTP = JTPInfo.isDigitalPrinterJTP(type);
		int jobID = JobDesktop.getJobDesktop().getCurJobID();
		boolean isImpos = (9 == type);

		// Node checks, including the plate name prompt, run before the disk space check. A space
		// failure can therefore come after a name was already entered.
		if (!checkCommit(owner, node, data)) {
			return;
		}
		
		if(!checkRoom(owner)){
			return;
		}
		
		// Each INX resource is pre-committed on the server and gets the returned value as its id
		// before the id loop reads getId.
		int filterSize = filters.size();
		//for inx type
		for (int i = 0; i < filterSize; i++) {
			JobResource jr = filters.get(i);

			InxResource inx = (InxResource) jr;
			String strRet = String.valueOf(InxDataManager.preCommitInx(inx));
			inx.setId(strRet);
		}
		// The request body lists one resource id per line.
		StringBuffer sb = new StringBuffer();
		String resID = "";
		int dataSize = data.size();
		for (int i = 0; i < dataSize; i++) {
			JobResource jr = data.get(i);
			resID = jr.getId();

			// For digital printer nodes, an imposition resource is sent by its PDF resource id. A
			// negative one aborts the whole submit with a warning before anything is posted.
			if (isDigitalPrinterJTP && jr instanceof ImposJobResource) {

				ImposJobResource imposRes = (ImposJobResource) jr;
				resID = imposRes.getPDFResID();

				if (Integer.parseInt(resID) < 0) {
					JOptionPane.showMessageDialog(
							null,
							param.getResourceString("jt.JTGraph.msg3"),
							param.getResourceString("jt.JTGraph.msgtitle1"),
							JOptionPane.WARNING_MESSAGE);
					return;
				}
			}

			// Negative ids are left out. Example: ids 12, -1, 7 give the body "12\n7\n".
			if (Integer.parseInt(resID) >= 0) {
				sb.append(resID).append('\n');
			}
		}

		AccessURL au = new AccessURL();
		String act = "submit";
		String aspx = getAccessURL(act, JobDesktop.getJobDesktop()
				.getCurJobID(), node.getNodeID());
		// Set once the server has taken the submit; a later failure (e.g. opening the monitor) is
		// then not reported as a failed submit.
		boolean submitted = false;
		try {
			// The ids are posted as UTF-8 bytes to the submit URL of the current job and node.
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(aspx, bytes, bytes.length);
			int val = au.getAccessResult();
			// An access result of 0 means the server took the submit.
			if (val == 0) {
				submitted = true;
				JobWorkplace workplace = JobDesktop.getJobDesktop()
						.getJobWorkplace();
				INIFileAccessor iniFile = new INIFileAccessor();
				// The reply body is INI text. The process id is the ProcID key of the Process
				// section, or -1 when it is absent.
				iniFile.reload(new StringReader(result));
				int procID = Integer.parseInt(iniFile.get("Process", "ProcID",
						"-1"));
				String jobName = JobDesktop.getJobDesktop().getCurJobName();
				ProcessJob job = new ProcessJob(procID,// process id
						jobID,// job id
						node.getJtpObject().getId(),// jtp object id
						node.getNodeID(),// jtp node id
						node.getJobNodeID(),// job node id
						param.getCurrentUserID());// user id
				// The process monitor opens only when the user's configuration asks for it.
				if (param.getConfigData()
						.isOpenRunInfoDlg()) {
					workplace.getRunJobTablePane().showProcessMonitor(job,
							jobName);
				}
			} else {
				System.out
						.println("JobDataManager.submitProcess() Server Failed:");
				System.out.println(result);
				JOptionPane.showMessageDialog(owner, param
						.getResourceString("job.JTEditor.submit.errmsg"),
						param.getResourceString("job.JTEditor.SubmitErrorTitle"),
						JOptionPane.ERROR_MESSAGE);
			}
		} catch (UnsupportedEncodingException ee) {
			// UTF-8 is always supported by the platform, so this branch is not expected to run.
			ee.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
			if (!submitted) {
				JOptionPane.showMessageDialog(owner, param
						.getResourceString("job.JTEditor.submit.errmsg"),
						param.getResourceString("job.JTEditor.SubmitErrorTitle"),
						JOptionPane.ERROR_MESSAGE);
			}
		} finally {
			// Runs only once the try is reached; earlier returns skip it. When the node needed a
			// plate name, an empty name is sent after the submit whatever its outcome. The flag
			// was set by imposPreProcess during checkCommit.
			if (isImpos && bManualName) {
				updateManualName(jobID, node.getNodeID(), "");
			}
		}
	}

	/**
	 * 过滤INX资源，最好把所有的过滤资源放在这里处理
	 * @param data
	 * @return
	 */
	private static List<JobResource> filterInxResources(List<JobResource> data)
	{
		// Keeps input order and holds the same objects, not copies. An empty input gives an empty
		// list.
		List<JobResource> r = new Vector<JobResource>();
		JobResource jr = null;
		int n = data.size();
		for(int i = 0; i < n; i++)
		{
			jr = data.get(i);
			if (jr.getType() == JobResourceType.INX)
			{
				r.add(jr);
			}
		}
		
		return r;
	}
	
	/**
	 * Clip nodes register their inputs with the clip page and open the clip frame. Nothing is
	 * posted to the process page here.
	 */
	private static void submitClipProcess(JtpNode node, List<JobResource> data) {
		int jobID = JobDesktop.getJobDesktop().getCurJobID();
		int nodeID = node.getNodeID();

		String aspx = "http://"
				+ param.getHostName()
				+ "/elecroc/PDFClip.aspx?act=writeRefIn&jobID=" + jobID
				+ "&nodeID=" + nodeID;

		ResourceDataManager.addInputData(aspx, data);

		PageClipSupport.showPDFClipFrame(jobID, nodeID, data);
	}
	
	/**
	 * Created on first need and then reused for every later prompt.
	 */
	private static FilterField nameField = null;
	/**
	 * Last accepted or overwrite-confirmed name, used to prefill the field on the next prompt.
	 */
	private static String manualName = "";
	/**
	 * Result of the name step. It is reset on each call and can be set false by the field's Enter
	 * listener.
	 */
	private static boolean bRet4ImposPreProcess = true;
	/**
	 * Whether the current imposition node needs a plate name; submitProcess reads it in its
	 * finally block.
	 */
	private static boolean bManualName = false;
	/**
	 * Set when pressing Enter already saved the name, so the end of imposPreProcess does not save
	 * it again.
	 */
	private static boolean bNameEntered = false;

	/**
	 * Asks the server whether the node needs a plate name. If so, it prompts until the user gives
	 * a usable name or leaves the dialog, then saves the name on the server.
	 */
	private static boolean imposPreProcess(final int jobID, final JtpNode node) {
		// Both flags are reset so the listener and this call start fresh for each submit.
		bRet4ImposPreProcess = true;
		bNameEntered = false;

		bManualName = checkManualNameParam(jobID, node.getNodeID());
		if (!bManualName) {
			return true;
		}

		if (nameField == null) {
			nameField = new FilterField();
			// These characters are rejected by the field, so a plate name cannot contain them.
			char[] cs = { '`', '~', '!', '@', '#', '$', '%', '^', '&', '*',
					'{', '}', '[', ']', ';', ':', '"', '<', '>', '?', '\\',
					'/', ',', '|' };
			nameField.setIllegalChars(cs);
			nameField.setColumns(25);

			// The tooltip shows the full text, which can be longer than the 25 visible columns.
			nameField.addMouseMotionListener(new MouseMotionListener() {

				@Override
				public void mouseMoved(MouseEvent event) {
					nameField.setToolTipText(nameField.getText());
				}

				@Override
				public void mouseDragged(MouseEvent event) {
				}
			});

			// Pressing Enter runs the same blank and overwrite checks as the dialog loop, then
			// disposes the option dialog and saves the name at once. showOptionDialog then returns
			// without the OK index, so the loop ends.
			nameField.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent event) {
					// The option dialog is found as the field's nearest JDialog ancestor.
					JDialog owner = (JDialog) SwingUtilities
							.getAncestorOfClass(JDialog.class, nameField);
					boolean b = false;
					String name = nameField.getText();
					if (name.trim().equals("")) {
						JOptionPane.showMessageDialog(MainFrame.getInstance(),
								param.getString("job.JobWorkplace.NewNameBlank",
										"Please input name!"), param
										.getResourceString("message.error"),
								JOptionPane.ERROR_MESSAGE);
					} else if (checkManualName(jobID, name)) {
						if (JOptionPane.showConfirmDialog(MainFrame
								.getInstance(), param.getString(
								"job.JobWorkplace.SurfaceExisted",
								"Surface with same name exists, overwrite?"),
								param.getResourceString("message.info"),
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
							b = true;
							owner.dispose();
						}
					} else {
						b = true;
						owner.dispose();
					}

					if (b) {
						bNameEntered = true;
						if (!updateManualName(jobID, node.getNodeID(), name)) {
							JOptionPane.showMessageDialog(MainFrame
									.getInstance(), param.getString(
									"job.JobWorkplace.ManualNameFailed",
									"Fail to input plate name."), param
									.getResourceString("message.error"),
									JOptionPane.ERROR_MESSAGE);
							bRet4ImposPreProcess = false;
						}
					}
				}
			});
		}

		String name = "";
		while (true) {
			// Each pass prefills the last kept name, selected so typing replaces it.
			nameField.setText(manualName);
			nameField.selectAll();

			Object[] message = new Object[2];
			message[0] = param.getString("job.JobWorkplace.InputManualName",
					"please input plate name:");
			message[1] = nameField;

			Object[] options = { param.getString("dialog.OK", "OK"),
					param.getString("dialog.Cancel", "Cancel") };

			// Index 0 is the OK button and index 1 is Cancel. Closing the window returns a
			// negative value.
			int iRet = JOptionPane.showOptionDialog(MainFrame.getInstance(),
					message, param.getString("job.JobWorkplace.ManualName",
							"Input plate name"),
					JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
					null, options, message[1]);

			// Any choice other than OK ends the loop, and name keeps the value from the last pass.
			if (iRet != 0) {
				break;
			}
			name = nameField.getText();
			// A blank or whitespace-only name shows an error and prompts again.
			if (name.trim().equals("")) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(), param
						.getString("job.JobWorkplace.NewNameBlank",
								"Please input name!"), param
						.getResourceString("message.error"),
						JOptionPane.ERROR_MESSAGE);
			} else if (!checkManualName(jobID, name)) {
				manualName = name;
				break;
			} else {
				// An existing name is remembered either way. Only confirming the overwrite ends
				// the loop; declining prompts again.
				manualName = name;
				if (JOptionPane.showConfirmDialog(MainFrame.getInstance(),
						param.getString("job.JobWorkplace.SurfaceExisted",
								"Surface with same name exists, overwrite?"),
						param.getResourceString("message.info"),
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
					break;
				}
			}
		}

		// Saves the name unless the Enter path already did, and skips the save when both names are
		// empty. Example: Cancel on the first pass with an earlier manualName "A" sends an empty
		// name to the server.
		if (!bNameEntered && (name.length() != 0 || manualName.length() != 0)
				&& !updateManualName(jobID, node.getNodeID(), name)) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					param.getString("job.JobWorkplace.ManualNameFailed",
							"Fail to input plate name."),
					param.getResourceString("message.error"),
					JOptionPane.ERROR_MESSAGE);
			bRet4ImposPreProcess = false;
		}

		return bRet4ImposPreProcess;
	}

	/**
	 * check if manual name parameter is set for the node
	 */
	private static boolean checkManualNameParam(int jobID, int nodeID) {
		// The server answers "true", in any case, when the node needs a name. Any failure,
		// including an empty reply that makes readLine null, gives false.
		boolean bRet = false;

		BufferedReader br = null;

		try {
			String aspx = "/elecroc/impos.aspx?act=checkManualNameParam&jobID="
					+ jobID + "&nodeID=" + nodeID;

			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			String line = br.readLine();
			if (line.equalsIgnoreCase("true")) {
				bRet = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}

		return bRet;
	}

	/**
	 * updateManualName
	 */
	private static boolean updateManualName(int jobID, int nodeID, String name) {
		// The name is URL-encoded as UTF-8 and sent as given, empty included. Success only when
		// the first reply line is exactly "0".
		boolean bRet = false;
		BufferedReader br = null;

		try {
			String aspx = "/elecroc/impos.aspx?act=updateManualName&jobID="
					+ jobID + "&nodeID=" + nodeID + "&manualName="
					+ Coder.encodeUTF8(name);

			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"utf-8"));

			if (br.readLine().equals("0")) {
				bRet = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}

		return bRet;
	}

	/**
	 * checkManualName
	 */
	private static boolean checkManualName(int jobID, String name) {
		boolean bRet = false;

		// The check looks for the surface named name plus "_1". For example, "Front" checks
		// "Front_1". Any failure gives false and is treated as no conflict.
		String forCheck = name + "_1";
		String aspx = "/elecroc/impos.aspx?act=checkSurfaceExist&jobID="
				+ jobID + "&Res=" + Coder.encodeUTF8(forCheck);

		BufferedReader br = null;
		try {
			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));
			String line = br.readLine();
			if (line.equalsIgnoreCase("true")) {
				bRet = true;
			}
		} catch (Exception exp) {
			System.out.println("JobDataManager::checkManualName Error");
			exp.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}

		return bRet;
	}

	public static boolean checkNodeOnline(JtpNode node) {
		boolean bRet = false;
		AccessURL au = new AccessURL();
		try {
			String aspx = getAccessURL("checkonline", JobDesktop
					.getJobDesktop().getCurJobID(), node.getNodeID());
			String result = au.readUrl(aspx);
			int status = Integer.parseInt(result.trim());
			// Statuses 0 and 1 count as online. Any other number, a non-numeric reply or a failed
			// request counts as offline.
			bRet = (status == 0 || status == 1);
		} catch (Exception exp) {
			bRet = false;
		}

		return bRet;
	}

	private static boolean continueSubmit(Component owner) {
		int val = JOptionPane.showConfirmDialog(owner, "JTP "
				+ param.getResourceString("job.JTEditor.JTPNotOnline")
				+ param.getResourceString("job.JTEditor.SubmitConfirmContinue"),
				param.getResourceString("message.warn"),
				JOptionPane.YES_NO_OPTION);

		// The main window is repainted after the modal confirm closes.
		MainFrame.getInstance().repaintUI();

		// 0 is JOptionPane.YES_OPTION; No or closing the dialog stops the submit.
		if (val == 0)
			return true;
		return false;
	}

	private static String getAccessURL(String action, int jobID, int nodeID) {
		StringBuffer buf = new StringBuffer();
		buf.append("http://").append(param.getHostName());
		buf.append("/elecroc/process.aspx?act=").append(action);
		buf.append("&jobID=").append(jobID);
		buf.append("&nodeID=").append(nodeID);
		buf.append("&userID=").append(param.getCurrentUserID());
		return buf.toString();
	}

	/**
	 * Get Dir list
	 * 
	 * @param dir
	 *            FileNode
	 * @return List
	 */
	public static List<FileNode> getDirList(FileNode dir) {

		List<FileNode> subDirList = new ArrayList<FileNode>();
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx?act=").append("lsdir");
		aspFile.append("&dir=").append(Coder.encodeUTF8(dir.getPath()));

		URLBufferedReader br = null;
		try {
			URL url = param.getURL(aspFile.toString());
			br = new URLBufferedReader(url);
			String result = br.readLine();
			// Any status other than "0", or an IO error, gives an empty list.
			if ("0".equals(result)) {
				String line = null;
				while ((line = br.readLine()) != null) {
					// Lines containing '?' are folders. The last character is dropped to get the
					// name, so "Images?" gives "Images".
					if (line.indexOf("?") >= 0) {
						String name = "";
						String real = "";
						real = name = line.substring(0, line.length() - 1);
						// Children of the root get their real path from the server's mapping of
						// "Root\name". Others append the name to the parent's real path with a
						// backslash.
						if (dir.isRoot())
							real = getFilePath("Root\\" + name);
						else
							real = dir.getRealPath() + '\\' + name;
						// Folders are built with 1 as the last argument, while getFileList builds
						// files with 0.
						subDirList.add(new FileNode(dir, name, real, 1));
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}

		return subDirList;
	}

	/**
	 * Get file list
	 * 
	 * @param dir
	 *            FileNode
	 * @param filter
	 *            FileNodeFilter
	 * @return Vector
	 */
	public static Vector<FileNode> getFileList(FileNode dir, FileNodeFilter filter) {
		Vector<FileNode> fileList = new Vector<FileNode>();
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx");
		// The "*.*" filter asks the server for all files; any other filter uses the plain file
		// listing and is then applied on the client.
		if (filter.toString().equals("*.*"))
			aspFile.append("?act=").append("getallfiles");
		else
			aspFile.append("?act=").append("lsfile");

		aspFile.append("&dir=").append(Coder.encodeUTF8(dir.getPath()));
		URLBufferedReader br = null;
		try {
			URL url = param.getURL(aspFile.toString());
			br = new URLBufferedReader(url);
			StringTokenizer token = null;
			String result = br.readLine();
			if ("0".equals(result)) {
				String line = null;
				String name, size, createTime;
				while ((line = br.readLine()) != null) {
					// File lines have no '?' and split on '|' into name, size and creation time.
					// Size and time stay as strings.
					if (line.indexOf("?") == -1) {
						token = new StringTokenizer(line, "|");
						name = token.nextToken();
						size = token.nextToken();
						createTime = token.nextToken();
						FileNode fileNode = new FileNode(dir, name, size, dir
								.getRealPath()
								+ '\\' + name, createTime, 0);
						if (filter == null || filter.accept(fileNode)) {
							fileList.add(fileNode);
						}
					}
				}
			}
			br.close();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchElementException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return fileList;
	}

	/**
	 * find the path in map
	 */
	public static String getFilePath(final String path) {
		String s = null;
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx?act=mappath&path=").append(
				Coder.encodeUTF8(path));
		BufferedReader br = null;
		try {
			URL url = param.getURL(aspFile.toString());
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));

			String read = br.readLine();
			// Returns the second line only when the first is "0"; any other reply or an IO error
			// gives null.
			if (read != null && read.equals("0")) {
				read = br.readLine();
				if (read != null) {
					s = read;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}

		return s;
	}

	/**
	 * download PDF file
	 */
	public static boolean downloadPDFFile(final String sourFile, final String destFile) {
		// The source is a server path resolved through param.getURL and copied in 2 KB chunks. Any
		// error returns false, and a partly written destination file can remain.
		boolean bRet = true;
		BufferedInputStream in = null;
		FileOutputStream out = null;
		try {
			URL url = param.getURL(sourFile);
			in = new BufferedInputStream(url.openStream());
			out = new FileOutputStream(destFile);
			byte[] buf = new byte[2048];
			int len;
			while ((len = in.read(buf, 0, buf.length)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (Exception exp) {
			bRet = false;
		} finally {
			IOStreamUtil.close(new Closeable[] { in, out });
		}

		return bRet;
	}

	/**
	 * save work space as web template
	 */
	public static int saveTemplate(int jobID, String name, String date, String currentUser) {
		// -2 means no reply or an IO error. Otherwise the server's number is returned as given.
		int rtv = -2;
		String req = "/elecroc/jt.aspx?act=savetemplate&jobID=" + jobID
				+ "&name="+Coder.encodeUTF8(name)
				+ "&date=" + date + "&userName=" + currentUser;
		try {
			URL url = param.getURL(req);
			BufferedReader br = new BufferedReader(new InputStreamReader(url
					.openStream(), "UTF-8"));
			String read = br.readLine();
			if (read != null) {
				rtv = Integer.parseInt(read);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rtv;
	}

	/**
	 * delete template
	 */
	public static boolean deleteTemplate(String name) {
		// True only when the first reply line is "0".
		boolean b = false;
		String req = "/elecroc/jt.aspx?act=deletetemplate&name="+Coder.encodeUTF8(name);
		try {
			URL url = param.getURL(req);
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String read = br.readLine();
			if (read != null && read.equals("0")) {
				b = true;
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * load template
	 */
	public static boolean loadTemplate(int jobID, String name) {
		// Loads the template with no offset.
		return loadTemplate(jobID, name, 0, 0);
	}

	/**
	 * load template by XOffset and YOffset
	 */
	public static boolean loadTemplate(int jobID, String name, final int xOffset, final int yOffset) {
		boolean b = false;
		// The offsets are sent as given, with no client-side check.
		String req = "/elecroc/jt.aspx?act=loadtemplate&jobID=" + jobID + "&name="+Coder.encodeUTF8(name) + "&XOffset=" + xOffset+"&YOffset="+yOffset;
		try {
			URL url = param.getURL(req);
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String read = br.readLine();
			if (read != null && read.equals("0")) {
				b = true;
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return b;
	}

	/**
	 * get all template list
	 */
	public static List<String> getTemplateList() {
		List<String> data = new ArrayList<String>();
		String req = "/elecroc/jt.aspx?act=listtemplate";
		try {
			URL url = param.getURL(req);
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String str = br.readLine();
			if (str != null && str.equals("0")) {
				while ((str = br.readLine()) != null) {
					// Each line after status "0" contributes the text before its first '|'.
					// Example: "Cards|x" adds "Cards".
					data.add(str.split("\\|")[0]);
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * parse the number to scale string
	 */
	public static String parseScaleString(float f) {
		// Exact float matches work here because 0.25, 0.5, 0.75, 1 and 2 are exactly
		// representable. Any other value, such as 1.5, gives the whole-page constant.
		if (f == 0.25f)
			return "25%";
		if (f == 0.5f)
			return "50%";
		if (f == 0.75f)
			return "75%";
		if (f == 1f)
			return "100%";
		if (f == 2f)
			return "200%";
		return JobConstants.SCALE_WholePage;
	}

	/**
	 * 重设JOB状态为未完成。
	 * @param jobName
	 * @return
	 */
	public static boolean resetJobStatus(String jobName){
		boolean b = false;
		try{
			String aspx = "/elecroc/reportjobover.aspx?act=resetjobstatus&jobName="+Coder.encodeUTF8(jobName);
			URL url = param.getURL(aspx);
			URLBufferedReader br = new URLBufferedReader(url);
			String line = br.readLine();
			// True when the server answers "0". An empty reply makes line null and is caught,
			// giving false.
			if(line.equals("0")){
				b = true;
			}
			br.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * clear job
	 */
	public static boolean clearJob(String jobName, int jobID) {
		boolean b = false;
		URLBufferedReader br = null;
		try {
			String aspx = "/elecroc/job.aspx?act=clearsinglejob&jobName="
					+ Coder.encodeUTF8(jobName)+"&jobID="+jobID;
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line != null && line.equals("0")) {
				b = true;
			}
			// The local folder temp/jobID, relative to the parent of the working directory, is
			// removed whatever the server answered. It is skipped only when the request throws.
			String localTemp = ".."+File.separator+"temp"+File.separator+jobID;
			FileUtil.removeDir(localTemp);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return b;
	}
	
	/**
	 * 返回当前JOB的某类型的JTP列表。Key：JTPNode类型
	 * @param jtpTypes
	 * @return
	 */
	public static final Map<Integer, List<JtpNode>> getCurrentJobJtpNodes(int ...jtpTypes)
	{
		// Groups nodes of the current job graph by requested type, keeping only nodes that
		// checkCanSubmit accepts. Types with no matching node get no key, so callers must handle a
		// missing entry.
		Map<Integer, List<JtpNode>> nodeMap = new HashMap<Integer, List<JtpNode>>();
		List<JtpNode> jtpNodes = null;
		JTGraph jtGraph = JobDesktop.getJobDesktop().getJobWorkplace().getJTWorkbench().getJTGraph();
		Iterator<JtpNode> iterator = jtGraph.iterator();
		while(iterator.hasNext())
		{
			JtpNode node = iterator.next();
			for(int jtpType : jtpTypes)
			{
				if(node.getJtpType() == jtpType && jtGraph.checkCanSubmit(node, false))
				{
					jtpNodes = nodeMap.get(jtpType);
					if(jtpNodes == null)
					{
						jtpNodes = new ArrayList<JtpNode>();
						nodeMap.put(jtpType, jtpNodes);
					}
					jtpNodes.add(node);
				}
			}
		}
		
		return nodeMap;
	}
}
