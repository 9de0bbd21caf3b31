/*
 * Maps logical resource paths to files under a local test directory tree and wraps them as node
 * files and directories. Surface and job template paths are split per job and per node, using the
 * IDs given at construction.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.ganging.node.LocalDir;
import com.galvovex.ganging.node.LocalFile;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.service.FileSystemService;

import java.awt.Desktop;
import java.io.File;

public class LocalFileSystemService extends FileSystemService {

	/**
	 * Both IDs stay 0 with the no-argument constructor, so surface paths then resolve under
	 * ../test/surface/0/0/.
	 */
	private int jobID;
	private int nodeID;

	public LocalFileSystemService() {
	}

	public LocalFileSystemService(int jobID, int nodeID) {
		this.jobID = jobID;
		this.nodeID = nodeID;
	}

	@Override
	public NodeDir createNodeDir(String path) {
		File file = getFile(path);
		return new LocalDir(path, file);
	}

	@Override
	public NodeFile createNodeFile(String path) {
		File file = getFile(path);
		return new LocalFile(path, file);
	}

	private File getFile(String path) {
		// Backslashes become slashes first so Windows-style paths match the prefixes. For example
		// surface\a.pdf with job 5 and node 2 becomes ../test/surface/5/2/a.pdf, while a path with
		// none of the listed prefixes is used unchanged.
		path = path.replace('\\', '/');
		if (path.startsWith("surface/")) {
			path = "../test/surface/" + jobID + '/' + nodeID + "/"
					+ path.substring("surface/".length());
		} else if (path.startsWith("job_imposetpl/")) {
			path = "../test/jobs/" + jobID + "/imposetpl/"
					+ path.substring("job_imposetpl/".length());
		} else if (path.startsWith("media/")
				|| path.startsWith("stock/")
				|| path.startsWith("template/")
				|| path.startsWith("imposetpl/")
				|| path.startsWith("size/")
				|| path.startsWith("smartmark/")
				|| path.startsWith("prepsjdf/")
				|| path.startsWith("guideline/")) {
			path = "../test/" + path;
		}
		return new File(path);
	}
	
	public int getNodeID() {
		return nodeID;
	}

	@Override
	public boolean openFile(String filePathName) {
		boolean bRet = true;
		try {
			// The path is not mapped through getFile; any failure, including a platform without
			// desktop support, is printed and reported as false.
			Desktop.getDesktop().open(new File(filePathName));
		} catch (Throwable t) {
			t.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
}
