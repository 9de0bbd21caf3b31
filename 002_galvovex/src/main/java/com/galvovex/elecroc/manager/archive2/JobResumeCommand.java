/*
 * Restores an archived job onto the server from its zip archive. It reads the old job ID and a
 * resource file name from the archive's info XML and, if a job with the same name exists, asks the
 * service whether to remove it or skip the archive. It then creates a new job record, uploads the
 * archive content and maps each ticket node to a JTP available on this system. The service also
 * resolves nodes with several candidate JTPs. newJobID, set by insertDBJobInfo, is shared by the
 * upload, reassignment, PDF cleanup and cancel steps, and progress messages go to listeners
 * through fireProcessInfo.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.IAsync;
import com.galvovex.elecroc.manager.archive2.JtpIdReassignTableModel.JobReassignInfo;
import com.galvovex.elecroc.model.job.JobUtil;
import com.galvovex.elecroc.model.jtp.JTPLabel;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.manager.ListenerableProcess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;

import org.w3c.dom.Element;

public class JobResumeCommand extends ResumeCommond {

    /**
     * Supplies the user's decisions. removeExsitJob returning false makes the command skip this
     * archive. getJtpMapStr returns null to abort the reassignment, or otherwise a mapping string
     * that is appended to the node-to-JTP list sent to the server.
     */
    public static interface JobResumeSevice {
        public boolean removeExsitJob();

        public String getJtpMapStr(int jobID, Vector<JobReassignInfo> data);
    }

    /**
     * Job ID from the archive's JobInfo node, or -1 when the attribute is not all digits; it is
     * passed to the server as oldJobID during reassignment.
     */
    private int oldJobID;

    private String reourceFileName;

    private JobResumeSevice service;

    /**
     * Size of the archive file in bytes; getCount reports it in place of the superclass count when
     * this archive is skipped.
     */
    private long totalSize;

    private boolean hasPdf;

    /**
     * init reads archiveInfo, so the superclass constructor must already have filled it in; the
     * file length is taken before init runs.
     */
    public JobResumeCommand(String filePath, JFrame owner, boolean hasPdf, JobResumeSevice service) throws FileNotFoundException {
        super(filePath, owner, ArchivesType.JOB);
        this.totalSize = new File(filePath).length();
        this.service = service;
        this.hasPdf = hasPdf;
        init();
    }

    private void init() {
        Element jobInfoNode = XMLUtil.selectSingleElement(archiveInfo, "/ArchiveInfo/JobInfo");
        String jobIdStr = jobInfoNode.getAttribute("JobID");
        // For example, "42" gives 42, while "4a" or a missing attribute gives -1.
        if ((jobIdStr != null) && jobIdStr.matches("\\d+")) {
            oldJobID = Integer.parseInt(jobIdStr);
        } else {
            oldJobID = -1;
        }
        reourceFileName = jobInfoNode.getAttribute("ReourceFileName");
    }

    /**
     * A skipped archive reads no stream, so the full file size is returned as its count.
     */
    public long getCount() {
        if (isSkip) {
            return totalSize;
        } else {
            return super.getCount();
        }
    }

    public Boolean executeCommond() throws IOException {
        // The name is built the same way in getJobName and insertDBJobInfo, so the lookup, the
        // removal and the new record all use one name.
        final String jobName = StringUtils.trimRight(FileUtil.getFileName(filePath), '.');
        int jobID = ArchiveDataManager.getJobId(jobName);
        if (jobID != -1) {
            isSkip = !service.removeExsitJob();
            if (isSkip) {
                return true;
            }
            final String guid = execute(jobName, jobID);
            new IAsync() {
                protected String execute() {
                    return guid;
                }
            };
            // A reply of "0" from the remove request ends the wait at once. Otherwise the loop
            // polls every 1.5 seconds until the name no longer resolves to a job, and returns
            // false on cancel or interrupt.
            while (!"0".equals(guid) && ArchiveDataManager.getJobId(jobName) != -1) {
                if (cancelNotifier.isCanceled()) {
                    return false;
                }
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        // Must run before the upload, because it sets newJobID, which the upload, the reassignment
        // and the PDF deletion all use.
        insertDBJobInfo();
        boolean ret = true;
        try {
            // 4.1-format archives go through a chunked upload keyed by file name and user; other
            // archives stream the zip into newJobID.
            if (isArcType4_1()) {
                ret = uploadJob41();
            } else {
                ret = ArchiveDataManager.uploadJob((MyZipInputStream) inputStream, newJobID, versionNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The input stream is closed on every path, including failure, once the upload attempt
            // ends.
            IOStreamUtil.close(inputStream);
        }
        if (!ret) {
            fireProcessInfo(new ListenerableProcess.ProcessInfo() {
                public String getProcessString() {
                    return param.getResourceString("Archive.uploadfile.fail");
                }
            });
            return false;
        }
        // The reassignment result only gates the older-server cleanup and the success message;
        // once the upload succeeded the method returns true.
        ret = reassignJobJtpID();
        // Runs whatever the reassignment result, removing both restored PDF resource types when
        // PDF was not requested.
        if (!hasPdf) {
            ArchiveDataManager.delRestoreRes(newJobID, ArchiveDataManager.resType.PDFM.getId());
            ArchiveDataManager.delRestoreRes(newJobID, ArchiveDataManager.resType.PDFS.getId());
        }
        if (ret) {
            // Only servers before version 5 get the extra request to delete the node XML for the
            // new job.
            if (!SystemParam.is5OrLaterVersion(versionNum)) {
                String asp = "/elecroc/archive/Archive2.aspx?act=delNodeXml&jobID=" + newJobID;
                HttpUtil.getHttpRequest(asp);
            }
            fireProcessInfo(new ListenerableProcess.ProcessInfo() {
                public String getProcessString() {
                    return param.getString("Archive.process.uploadSuccess", "Upload successfully!");
                }
            });
        }
        return true;
    }

    /**
     * Sends the remove request for the existing job and returns the first line of the reply, or
     * "-1" when an exception occurs before a line is read.
     */
    private String execute(String jobName, int jobID) {
        URLBufferedReader br = null;
        String line = "-1";
        try {
            String aspx = null;
            aspx = new StringBuilder("/elecroc/job.aspx?act=remove&jobname=").append(Coder.encodeUTF8(jobName)).append("&jobid=").append(jobID).toString();
            URL url = param.getURL(aspx);
            br = new URLBufferedReader(url);
            line = br.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }
        return line;
    }

    private boolean uploadJob41() throws IOException {
        String filename = FileUtil.getFileName(filePath);
        String user = param.getCurrentUser();
        // File name and user are UTF-8 encoded so that spaces or non-ASCII characters survive in
        // the query string.
        String aspx = "/elecroc/archive/Archive2.aspx?act=uploadOldArc&filename=" + Coder.encodeUTF8(filename) + "&user=" + Coder.encodeUTF8(user);
        return HttpUtil.uploadChunkFile(aspx, inputStream);
    }

    @Override
    public void cancel() throws IOException {
        super.cancel();
        // remove the restored job and its uploaded data from the server
        ArchiveDataManager.removeJob(getJobName(), newJobID);
    }

    public String getJobName() {
        return StringUtils.trimRight(FileUtil.getFileName(filePath), '.');
    }

    /**
     * Each TicketNode is sorted by how many local JTPs share its type. With none, it is queued for
     * deletion. With exactly one, it is mapped directly. With more, the service asks, offering the
     * first as the default. The joined map goes to the server, and only on success are the queued
     * nodes and the resource file deleted.
     */
    private boolean reassignJobJtpID() {
        List<Object> jtpLabelList = param.getJTPListData();
        Vector<JTPObject> jtpList = new Vector<JTPObject>(jtpLabelList.size());
        for (Object label : jtpLabelList) {
            jtpList.add(((JTPLabel) label).getJTP());
        }
        // The result is keyed by JTP type; each list holds the local JTPs of that type.
        Map<Integer, List<JTPObject>> jtpMap = ArchiveDataManager.getSiblingJtps(jtpList);

        Element[] ticketNodeList = XMLUtil.selectElementList(archiveInfo, "//TicketNode");
        Vector<JobReassignInfo> data = new Vector<JobReassignInfo>();
        List<String> needDelNodes = new ArrayList<String>();
        // Translates JTP type IDs from the archive's version to the running version; when
        // getInstace returns null, archive types are used as they stand.
        JTPMap map = JTPMap.getInstace(versionNum, SystemParam.getInstance().getVersion());
        StringBuffer nodeJtpMap = new StringBuffer();
        for (Element element : ticketNodeList) {
            int jtpType = Integer.parseInt(element.getAttribute("JtpType"));
            if (map != null) {
                jtpType = map.getJtpTypeId(jtpType);
            }
            int nodeId = Integer.parseInt(element.getAttribute("NodeID"));
            int jtpID = Integer.parseInt(element.getAttribute("JtpID"));
            String nodeName = element.getAttribute("JtpName");
            List<JTPObject> siblingJtps = jtpMap.get(jtpType);
            if (siblingJtps == null) {
                // Stored as "nodeId:jtpType", for example "7:3", and split again after the server
                // accepts the mapping.
                needDelNodes.add("" + nodeId + ":" + jtpType);
            } else if (siblingJtps.size() > 1) {
                data.add(new JobReassignInfo(nodeId, jtpID, nodeName, siblingJtps.get(0)));
            } else {
                // For example, node 7 whose only sibling is JTP 12 adds "7=12,".
                nodeJtpMap.append(nodeId).append("=").append(siblingJtps.get(0).getId()).append(",");
            }
        }
        String arcEdition = isArcType4_1() ? "41COM" : "45COM";
        if (data.size() > 0) {
            // Only nodes with several candidates reach the service; a null reply aborts before any
            // server request.
            String str = service.getJtpMapStr(newJobID, data);

            if (str == null) {
                return false;
            }
            nodeJtpMap.append(str).toString();
        }
        // Strips one leading and one trailing comma, for example ",7=12,8=15," becomes
        // "7=12,8=15"; an empty string matches nothing and stays empty.
        String jtpMapStr = nodeJtpMap.toString().replaceAll("^,?(.*[^,]),?$", "$1");
        String aspx = "/elecroc/Archive/Archive2.aspx?act=reassign&jobID=" + newJobID + "&arcType=" + arcEdition + "&versionNum=" + versionNum + "&oldJobID=" + oldJobID + "&nodeResFile=" + Coder.encodeUTF8(reourceFileName);
        boolean b = HttpUtil.getHttpRequest(aspx + "&map=" + Coder.encodeUTF8(jtpMapStr));
        // On failure, neither the queued node deletions nor the resource file deletion happen.
        if (!b) {
            fireProcessInfo(new ListenerableProcess.ProcessInfo() {
                public String getProcessString() {
                    return param.getString("Archive.process.failAssignJTP", "Fail to re-specify JTP, please upload again!");
                }
            });
            return b;
        }
        for (String node : needDelNodes) {
            String[] nodeInfo = node.split(":");
            JobUtil.removeNode(Integer.parseInt(nodeInfo[0]), Integer.parseInt(nodeInfo[1]), newJobID);
        }
        if ((reourceFileName != null) && !"".equals(reourceFileName)) {
            aspx = "/elecroc/archive/archive2.aspx?act=deleteJobResFile&jobID=" + newJobID + "&resFileName=" + Coder.encodeUTF8(reourceFileName);
            boolean r = HttpUtil.getHttpRequest(aspx);
            // A failed resource file deletion is only logged and does not change the result.
            if (!r) {
                System.out.println("DeleteJobResFile fail: " + aspx);
            }
        }
        return b;
    }

    /**
     * Creates the job record with the archive's name and the current time, leaving the other three
     * fields blank, and stores the returned ID in newJobID.
     */
    public void insertDBJobInfo() {
        String name = StringUtils.trimRight(FileUtil.getFileName(filePath), '.');
        String time = DateUtil.getFormattedCurrentTime();
        newJobID = ArchiveDataManager.saveJobInfo(name, "", "", "", time);
    }
}
