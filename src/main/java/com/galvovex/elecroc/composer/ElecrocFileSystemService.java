/*
 * Maps the virtual paths the ganging tool uses to storage paths for one job node. createNodeDir
 * and createNodeFile both pass the virtual path through getNodeFilePath, which rewrites it by
 * prefix using the job ID, the per-job node ID and the ganging/ root, and pair the original and
 * rewritten paths in the returned object. The other fields are kept for callers through getters,
 * and openFile opens a file with the platform's handler.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.NativeMethodUtil;
import com.galvovex.ganging.service.FileSystemService;

/**
 * 文件系统管理类
 */
public class ElecrocFileSystemService extends FileSystemService {

    /**
     * Paths already under this root or GANGING_ROOT pass getNodeFilePath unchanged apart from
     * slash cleanup; any other unlisted prefix is rejected.
     */
    public static final String SYSDATA_CONFIG_ROOT = "Sysdata/config/";

    public static final String GANGING_ROOT = "ganging/";

    public static final String SUBMIT_SURFACE_ROOT = "submitsurface/";

    private int jobID;

    private int jtpType;

    private int nodeID;

    private int nodeIDInJob;

    private String userName;

    public ElecrocFileSystemService(int jobID, int jtpType, int nodeID,
            int nodeIDInJob, String userName) {

        this.jobID = jobID;
        this.jtpType = jtpType;
        this.nodeID = nodeID;
        this.nodeIDInJob = nodeIDInJob;
        this.userName = userName;
    }

    /**
     * 获取路径为path的目录的真实路径
     */
    @Override
    public GangingRemoteDir createNodeDir(String path) {

        String realPath = getNodeFilePath(path);
        return new GangingRemoteDir(path, realPath);
    }

    /**
     * 获取路径为path的文件的真实路径
     */
    @Override
    public GangingRemoteFile createNodeFile(String path) {

        String realPath = getNodeFilePath(path);
        return new GangingRemoteFile(path, realPath);
    }

    /**
     * 获取拼版系统需要的资源的真实路径
     */
    private String getNodeFilePath(String path) {

        // Backslashes become forward slashes first, so surface\a.pdf still matches the surface/
        // prefix; the prefix checks are case-sensitive and the first match wins.
        path = path.replace('\\', '/');
        if (path.startsWith("surface/")) {

            // Example: with nodeIDInJob 1, surface/a.pdf becomes jobs/<formatted job
            // ID>/GangingSurfaces/1/a.pdf, the job ID being formatted by
            // CalculateUtil.formatHexJobID.
            path = "jobs/"
                    + CalculateUtil.formatHexJobID(jobID)
                    + "/GangingSurfaces/"
                    + nodeIDInJob
                    + "/"
                    + path.substring("surface/".length());
        } else if (path.startsWith("media/")
                || path.startsWith("stock/")
                || path.startsWith("template/")
                || path.startsWith("imposetpl/")
                || path.startsWith("size/")
                || path.startsWith("smartmark/")
                || path.startsWith("prepsjdf/")
                || path.startsWith("guideline/")) {

            // These shared resource folders sit under ganging/ with no job or node part, so
            // media/x.xml becomes ganging/media/x.xml.
            path = GANGING_ROOT + path;
        } else if (path.startsWith(SUBMIT_SURFACE_ROOT)) {

            // submitsurface/ maps to the Surfaces folder rather than GangingSurfaces, also keyed
            // by nodeIDInJob.
            path = "jobs/"
                    + CalculateUtil.formatHexJobID(jobID)
                    + "/Surfaces/"
                    + nodeIDInJob
                    + "/"
                    + path.substring(SUBMIT_SURFACE_ROOT.length());
        } else if (path.startsWith("job_imposetpl/")) {

            // Job templates are kept per job only, so no node ID appears in the result.
            path = "jobs/"
                    + CalculateUtil.formatHexJobID(jobID)
                    + "/imposetpl/"
                    + path.substring("job_imposetpl/".length());
        } else if (!(path.startsWith(SYSDATA_CONFIG_ROOT) || path
                .startsWith(GANGING_ROOT))) {

            // Any path outside the listed prefixes, for example other/x.txt, throws
            // IllegalArgumentException with no message.
            throw new IllegalArgumentException();
        }

        // A single pass collapses doubled slashes, so ganging/media//x becomes ganging/media/x,
        // while a run of three slashes still leaves two.
        path = path.replace("//", "/");
        return path;
    }

    /**
     * 获取作业ID
     */
    public int getJobID() {

        return jobID;
    }

    /**
     * 获取作业类型
     */
    public int getJtpType() {

        return jtpType;
    }

    /**
     * 获取拼版node ID
     */
    public int getNodeID() {

        return nodeID;
    }

    /**
     * 获取拼版node ID（单个作业内）
     */
    public int getNodeIDInJob() {

        return nodeIDInJob;
    }

    /**
     * 获取用户名称
     */
    public String getUserName() {

        return userName;
    }

    /**
     * 打开一个指定路径的文件
     */
    public boolean openFile(String filePathName) {

        // On Windows the native helper decides the result; elsewhere the open command is run with
        // the path as its own argument.
        if (SystemParam.getInstance().isWindowSystem()) {
            return NativeMethodUtil.getInstance().openFile(filePathName);
        }
        // The result reflects only whether the process could be started, since the exit status of
        // open is never read.
        boolean bRet = true;
        try {
            // 以参数数组传入路径，避免路径中的空格被拆分
            Runtime.getRuntime().exec(new String[] {"open", filePathName});
        } catch (Throwable t) {
            t.printStackTrace();
            bRet = false;
        }
        return bRet;
    }

    /**
     * for test
     * 
     * @param args
     */
    public static void main(String[] args) {

        // Prints the virtual and mapped path for sample prefixes, using job 1, node 2 and per-job
        // node 1.
        ElecrocFileSystemService s = new ElecrocFileSystemService(1, 401, 2, 1,
                "administrator");

        System.out.println(s.createNodeFile("ganging/test.txt").getPath());
        System.out.println(s.createNodeFile("submitsurface/test.txt").getPath());
        System.out.println(s.createNodeFile("surface/test.txt").getPath());
        System.out.println(s.createNodeFile("media/test.txt").getPath());
        System.out.println(s.createNodeFile("stock/test.txt").getPath());
        System.out.println(s.createNodeFile("template/test.txt").getPath());
        System.out
                .println("//////////////////////////////////////////////////////////////////////////////");
        System.out.println(s.createNodeFile("ganging/test.txt").getRealPath());
        System.out.println(s.createNodeFile("submitsurface/test.txt")
                .getRealPath());
        System.out.println(s.createNodeFile("surface/test.txt").getRealPath());
        System.out.println(s.createNodeFile("media/test.txt").getRealPath());
        System.out.println(s.createNodeFile("stock/test.txt").getRealPath());
        System.out.println(s.createNodeFile("template/test.txt").getRealPath());
    }
}
