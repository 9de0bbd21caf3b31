/*
 * Static helpers that exchange plain-text HTTP requests with the server for imposition surfaces
 * and resources. Each helper builds a query path, resolves it through SystemParam.getURL, reads
 * the reply, and takes a first line of "0" as success. getSurfaceInfo parses key=value lines into
 * a SurfaceInfoData, which showSurfaceResourceProperty passes to SurfaceInfoDialog. getImposData
 * turns pipe-separated lines into linked ImposJobResource objects, and the rename, existence-check
 * and delete helpers return a boolean. Most failures are printed and end as null, false or the
 * list built so far, while the deprecated composer path shares the static count across calls.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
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

import javax.swing.JOptionPane;

public class SurfaceDataManager implements IDataManager {
	/**
	 * Shared singleton used for server URLs, localized strings, platform checks and the current
	 * job ID.
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Index that submitComposer sends to the server; launchComposer raises it only after the
	 * external program starts, so successive successful launches send 0, then 1, and so on.
	 */
	private static int count = 0;

	public static void showSurfaceResourceProperty(JobResource jr,
			ResourceViewContext context, boolean isInput) {
		// A null result means the request or the parsing failed, so the user gets an error dialog
		// and no info dialog opens.
		SurfaceInfoData sd = getSurfaceInfo(jr, context);
		if (sd == null) {
			JOptionPane.showMessageDialog(null, param.getString("job.SurfaceInfo.ReadFailed",
					"Failed to read surface info."),
					param.getResourceString("message.error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		boolean isShare = false;
		// Without a node the flag stays false, and the dialog then hides its source-job row.
		if (context.getJtpNode() != null) {
			isShare = context.getJtpNode().isShareNode()
					|| context.getJtpNode().isOriginalShareNode() ? true
					: false;
		}
		// The dialog is not modal, so this method returns as soon as it is shown.
		SurfaceInfoDialog dlg = new SurfaceInfoDialog("Surface info", false,
				isShare, isInput);
		dlg.setData(sd);
		// Set after the constructor's pack, so this fixed size replaces the packed size.
		dlg.setSize(700, 450);
		UIUtil.setCenterLocation(dlg);
		dlg.setVisible(true);
	}

	public static SurfaceInfoData getSurfaceInfo(JobResource jr,
			ResourceViewContext context) {
		return getSurfaceInfo(jr, context.getJobID());
	}

	public static SurfaceInfoData getSurfaceInfo(JobResource jr, int jobID) {
		SurfaceInfoData sd = null;
		BufferedReader br = null;
		try {

			// The resource ID is UTF-8 encoded because it is placed inside the query string.
			String aspx = new StringBuilder(
					"/elecroc/resourceinfo.aspx?act=viewsurface").append(
					"&jobID=").append(jobID).append("&resID=").append(
					Coder.encodeUTF8(jr.getId())).toString();
			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));
			String line = br.readLine();
			// Any first line other than "0" leaves sd null, so null is returned; an empty reply
			// makes line null, and the resulting exception also ends in null.
			if (line.equals("0")) {
				sd = new SurfaceInfoData(jr.getName());
				// The cast requires an ImposJobResource; if it fails, the catch discards the
				// already created sd and null is returned.
				sd.setDisplayName(((ImposJobResource) jr).getSimplifiedName());
				// The source job name is looked up by the resource's own job ID, not by the jobID
				// argument.
				sd.setFromName(PDFPageDataManager.getJobName(jr.getJobID()));

				// Keys are matched by prefix, and lines with an unknown key are ignored.
				while ((line = br.readLine()) != null) {
					if (line.startsWith("SurfacePath=")) {
						sd.setPath(line.substring("SurfacePath=".length()));
					} else if (line.startsWith("ModifyTime=")) {
						sd.setModifyTime(line.substring("ModifyTime=".length()));
					} else if (line.startsWith("Side=")) {
						// Only a value of exactly "0" sets the side to true; any other value,
						// including an empty one, sets it to false.
						if (line.substring("Side=".length()).equals("0")) {
							sd.setSide(true);
						} else {
							sd.setSide(false);
						}
					} else if (line.startsWith("Width=")) {
						sd.setWidth(line.substring("Width=".length()));
					} else if (line.startsWith("Height=")) {
						sd.setHeight(line.substring("Height=".length()));
					} else if (line.startsWith("Content")) {
						// each page entry holds six '|' separated fields; an empty entry is a blank page
						int index = line.indexOf("=");
						// Takes the text after the first '=', so any key that starts with Content
						// is accepted (for example "Content12=..."), and any '=' inside the value
						// is kept.
						String value = line.substring(index + 1);
						// StringTokenizer drops empty fields, so "a.pdf||297|1|t|2" gives five
						// tokens and falls into the skip branch below.
						StringTokenizer token = new StringTokenizer(value, "|");
						// This local shadows the static counter, which is left untouched here.
						int count = token.countTokens();
						String[] content = null;
						if (count == 0) {
							// An empty value such as "Content3=" produces a placeholder with an
							// empty name and time and zeros in the numeric fields.
							content = new String[] { "", "0", "0", "0", "", "0" };
						} else if (token.countTokens() == 6) {
							content = new String[] {
									(String) token.nextElement(),
									(String) token.nextElement(),
									(String) token.nextElement(),
									(String) token.nextElement(),
									(String) token.nextElement(),
									(String) token.nextElement() };
						} else {
							System.out.println("读取大版信息时，服务器返回的小页数据格式不对！");
							// A malformed entry is skipped and the remaining lines are still read;
							// the message goes only to the console.
							continue;
						}

						sd.addContent(content);
					}
				}
			}
			// The finally block closes the reader again, which also covers the exception path.
			br.close();
		} catch (Exception e) {
			// Discards the partly filled data so that callers never receive a half-parsed result.
			sd = null;
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return sd;
	}

	public static SurfaceInfoData getSurfaceInfo(JobResource jr, int jobID,
			int nodeID) {
		// nodeID is not used; the result is the same as the two-argument form.
		return getSurfaceInfo(jr, jobID);
	}

	public static boolean checkSurfaceExist(ResourceViewContext context,
			String newName) {

		boolean bRet = false;
		BufferedReader br = null;
		try {
			String aspx = new StringBuilder(
					"/elecroc/local.aspx?act=checkSurfaceExist").append("&jobID=")
					.append(context.getJobID()).append("&newName=").append(
							Coder.encodeUTF8(newName)).toString();

			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			String line = br.readLine();
			// Returns true only when the first reply line is "0"; any other reply or any exception
			// gives false.
			if (line.equals("0")) {
				bRet = true;
			}
		} catch (Exception ex) {
			bRet = false;
			ex.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return bRet;
	}

	public static boolean renameResourceForImpos(JobResource resource,
			ResourceViewContext context, String newName) {

		boolean bRet = true;
		BufferedReader br = null;
		try {
			// Needs context.getJtpNode() to be non-null; otherwise the exception is caught and
			// false is returned.
			String aspx = new StringBuilder(
					"/elecroc/local.aspx?act=renameSurface").append("&jobID=").append(
					context.getJobID()).append("&nodeID=").append(
					context.getJtpNode().getNodeID()).append("&resID=").append(
					Coder.encodeUTF8(resource.getId())).append("&newName=")
					.append(Coder.encodeUTF8(newName)).toString();

			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			String line = br.readLine();
			// bRet starts as true, so the reply alone decides the result, and any exception sets
			// it to false.
			if (!line.equals("0")) {
				bRet = false;
			}
		} catch (Exception ex) {
			bRet = false;
			ex.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return bRet;
	}

	@Deprecated()
	public static void composSurface(JobResource resource,
			ResourceViewContext context) {
		JtpNode composer = context.getComposerJtpNode();
		if (composer != null) {
			// The current node is passed as the imposition node, and the resource ID is passed as
			// the surface name.
			int impositionNodeID = context.getJtpNode().getNodeID();
			String resID = resource.getId();
			launchComposer(composer.getNodeID(), resID, impositionNodeID);
		} else {
			JOptionPane.showMessageDialog(null, param
					.getResourceString("jt.ImposSubmitComposerError"), param
					.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	@Deprecated()
	public static void launchComposer(int composerNodeID, String surfaceName,
			int impositionNodeID) {
		if (param.isMacOS()) {
			JOptionPane.showMessageDialog(null, param
					.getResourceString("job.PDFPage.OSNotMatch"), param
					.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Gets a file name from the server, or null when the reply is not "0" or the I/O fails;
		// either failure shows the same error.
		String fileName = submitComposer(composerNodeID, count, surfaceName);
		if (fileName != null) {
			try {
				StringBuffer cmd = new StringBuffer("../Ganging/Ganging.exe ");
				cmd.append(fileName);
				// Extra arguments are added only when the name is non-empty and the node ID is not
				// -1: surface S1 on node 5 gives "../Ganging/Ganging.exe f S1 5 host", with the
				// name and host UTF-8 encoded.
				if (!surfaceName.equals("") && impositionNodeID != -1) {
					cmd.append(" ").append(Coder.encodeUTF8(surfaceName));
					cmd.append(" ").append(impositionNodeID);
					cmd.append(" ").append(
							Coder.encodeUTF8(param.getHostName()));
				}
				Runtime.getRuntime().exec(cmd.toString());
				// Reached only when exec returned without throwing, so a failed launch reuses the
				// same index next time.
				count++;
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, param
						.getResourceString("jt.SubmitComposerError"), param
						.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(null, param
					.getResourceString("jt.SubmitComposerError"), param
					.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	@Deprecated()
	private static String submitComposer(int nodeID, int index, String resID) {
		String fileName = null;
		URLBufferedReader br = null;
		try {
			String aspx = new StringBuilder("/elecroc/process.aspx?act=gang")
					.append("&jobID=").append(param.getCurrentJobID()).append(
							"&nodeID=").append(nodeID).append("&index=")
					.append(index).append("&resID=").append(
							Coder.encodeUTF8(resID)).toString();

			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			// A successful reply is "0" followed by the file name on the next line; a reply that
			// ends early yields null.
			if (line.equals("0")) {
				fileName = br.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return fileName;
	}

	/**
	 * Returns resources in reply order; the list is empty when the reply is not "0", and holds the
	 * rows parsed so far if an I/O error occurs.
	 */
	public static List<JobResource> getImposData(ResourceViewContext context) {
		List<JobResource> data = new ArrayList<JobResource>();
		Map<String, JobResource> parentMap = new LinkedHashMap<String, JobResource>();
		BufferedReader br = null;
		try {

			String aspx = new StringBuilder("/elecroc/impos.aspx?act=load")
					.append("&jobID=").append(context.getJobID()).toString();
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0")) {
				// A 1-based position among accepted lines; lines that are skipped do not advance
				// it.
				int index = 1;
				while ((line = br.readLine()) != null) {
					StringTokenizer token = new StringTokenizer(line, "|");
					// The fifth token, the status, is optional and defaults to DEFAULT; tokens
					// after it are ignored.
					if (token.countTokens() >= 4) {
						ImposJobResource res = new ImposJobResource();
						String id = token.nextToken();
						res.setId(id);
						JobResourceType type = JobResourceType.paser(token
								.nextToken());
						res.setType(type);
						String version = token.nextToken();
						res.setVersion(version);
						String parentId = token.nextToken();
						res.setParentId(parentId);
						res.setIndex(index);
						JobResourceStatus status = JobResourceStatus.DEFAULT;
						if (token.countTokens() >= 1) {
							status = JobResourceStatus.parse(token.nextToken());
						}
						res.setStatus(status);

						// Only DOTPAGE and PDFM resources are registered as possible parents.
						if (type == JobResourceType.DOTPAGE
								|| type == JobResourceType.PDFM) {
							parentMap.put(id, res);
						}
						// A parent resolves only if it was registered on an earlier or the same
						// line: "p|DOTPAGE|1|-" followed by a line whose parent ID is p links to
						// p, while the reverse order leaves the parent null.
						res.setParent(parentMap.get(parentId));
						data.add(res);
						index++;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return data;
	}

	public static final boolean deleteImposerResource(List<JobResource> data,
			int nodeID, int jobID, boolean deleteAll) {
		boolean b = false;
		// The body holds one ID per line, each ending with a newline; an empty list still sends an
		// empty body.
		StringBuffer sb = new StringBuffer();
		for (int i = 0, n = data.size(); i < n; i++) {
			JobResource jr = data.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}
		AccessURL au = new AccessURL();

		// deleteAll is appended as the text "true" or "false".
		String aspx = new StringBuilder(
				"/elecroc/local.aspx?act=deleteImposeRes").append("&jobID=")
				.append(jobID).append("&nodeID=").append(nodeID).append(
						"&deleteAll=").append(deleteAll).toString();

		try {
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			// Passes the UTF-8 byte count, which differs from the character count when IDs contain
			// non-ASCII characters.
			String result = au.writeUrl(url.toString(), bytes, bytes.length);
			// Trimmed so that trailing whitespace or a newline does not defeat the "0" check.
			result = result.trim();
			if (result.equals("0")) {
				b = true;
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return b;
	}
}
