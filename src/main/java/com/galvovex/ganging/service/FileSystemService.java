/*
 * Defines the root path for each resource kind and builds file and directory nodes under them;
 * subclasses decide what a node path maps to and how files are opened. The helper overloads join a
 * parent path and a child name into one node path before calling the abstract factory.
 */
package com.galvovex.ganging.service;

import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;

public abstract class FileSystemService {

    /**
     * Every root constant ends with "/", so joining a name onto it adds no extra separator.
     */
    public static final String SIZE_ROOT = "size/";

    public static final String SURFACE_ROOT = "surface/";

    public static final String MEDIA_ROOT = "media/";

    public static final String STOCK_ROOT = "stock/";

    public static final String TEMPLATE_ROOT = "template/";

    public static final String IMPOSETPL_ROOT = "imposetpl/";

    public static final String SMARTMARK_ROOT = "smartmark/";

    public static final String JOB_IMPOSETPL_ROOT = "job_imposetpl/";

    public static final String PREPSJDF_ROOT = "prepsjdf/";
    
    /**
     * 拼版内部图元根目录路径
     */
    public final static String GUIDELINE_ROOT = "guideline/";

    /**
     * create file node by full node path
     * 
     * @param nodePath The nodePath is node unique context path
     */
    public abstract NodeFile createNodeFile(String nodePath);

    public abstract NodeDir createNodeDir(String nodePath);

    public NodeFile createNodeFile(NodeDir parentNode, String fileName) {
        return createNodeFile(parentNode.getPath(), fileName);
    }

    public NodeFile createNodeFile(String parentNodePath, String fileName) {
        // Only the parent path is normalized; backslashes in fileName pass through unchanged.
        // Example: "job_imposetpl\\sub" and "a.xml" become "job_imposetpl/sub/a.xml", while
        // "size/" and "a.xml" become "size/a.xml".
        parentNodePath = parentNodePath.replace('\\', '/');

        String nodePath;
        if (parentNodePath.endsWith("/")) {
            nodePath = parentNodePath + fileName;
        } else {
            nodePath = parentNodePath + '/' + fileName;
        }
        return createNodeFile(nodePath);
    }

    public NodeDir createNodeDir(NodeDir parentNode, String dirName) {
        return createNodeDir(parentNode.getPath(), dirName);
    }

    public NodeDir createNodeDir(String parentNodePath, String dirName) {
        parentNodePath = parentNodePath.replace('\\', '/');

        String nodePath;
        if (parentNodePath.endsWith("/")) {
            nodePath = parentNodePath + dirName;
        } else {
            nodePath = parentNodePath + '/' + dirName;
        }
        return createNodeDir(nodePath);
    }

    public abstract boolean openFile(String path);
}
