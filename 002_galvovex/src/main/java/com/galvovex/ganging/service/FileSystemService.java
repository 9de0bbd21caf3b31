/*
 * Defines the root folder names for each resource kind and turns paths into file and directory
 * nodes, leaving node creation and file location to subclasses. The two-argument helpers join a
 * parent path and a child name into one forward-slash path before delegating to the single-path
 * factories.
 */
package com.galvovex.ganging.service;

import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;

public abstract class FileSystemService {
    public static final String SIZE_ROOT = "size/";

    public static final String SURFACE_ROOT = "surface/";

    public static final String MEDIA_ROOT = "media/";

    public static final String STOCK_ROOT = "stock/";

    public static final String TEMPLATE_ROOT = "template/";

    public static final String IMPOSETPL_ROOT = "imposetpl/";

    public static final String SMARTMARK_ROOT = "smartmark/";

    public static final String JOB_IMPOSETPL_ROOT = "job_imposetpl/";

    public static final String PREPSJDF_ROOT = "prepsjdf/";

    public static final String GUIDELINE_ROOT = "guideline/";

    public abstract NodeFile createNodeFile(String path);

    public abstract NodeDir createNodeDir(String path);

    /**
     * Uses the directory's own path, so the result is the same as joining dir.getPath() with name.
     */
    public NodeFile createNodeFile(NodeDir dir, String name) {
        return createNodeFile(dir.getPath(), name);
    }

    public NodeFile createNodeFile(String path, String name) {
        // Backslashes become forward slashes first, so a\b joined with c yields a/b/c, and a/
        // joined with c yields a/c without a doubled separator.
        path = path.replace('\\', '/');
        if (path.endsWith("/"))
            path = path + name;
        else
            path = path + '/' + name;
        return createNodeFile(path);
    }

    public NodeDir createNodeDir(NodeDir dir, String name) {
        return createNodeDir(dir.getPath(), name);
    }

    public NodeDir createNodeDir(String path, String name) {
        // Uses the same joining rule as for files, so directory and file paths built from one
        // parent agree.
        path = path.replace('\\', '/');
        if (path.endsWith("/"))
            path = path + name;
        else
            path = path + '/' + name;
        return createNodeDir(path);
    }

    /**
     * 定位文件.
     * 
     * @param path 定位路径
     */
    public abstract boolean openFile(String path);

}
