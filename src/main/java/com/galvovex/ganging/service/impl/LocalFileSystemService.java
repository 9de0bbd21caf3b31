/*
 * Maps logical resource paths onto a local "../test" tree and wraps them as LocalDir and LocalFile
 * nodes. Surface paths are split by job ID and node ID, job template paths by job ID, and a fixed
 * set of shared prefixes go directly under ../test. Any other path is used unchanged. The
 * no-argument constructor leaves both IDs at 0.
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
	private int jobID;
	private int nodeID;
	
	public LocalFileSystemService(){}
	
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
		// Backslashes are turned into slashes first so that Windows-style paths still match the
		// prefixes. For example, with jobID 7 and nodeID 3, "surface\a.xml" becomes
		// "../test/surface/7/3/a.xml".
		path = path.replace('\\', '/');
		
		if(path.startsWith("surface/")) {
			path = "../test/surface/" + jobID + '/' + nodeID + "/" + path.substring("surface/".length());
		} else if(path.startsWith("job_imposetpl/")) {
			//工作模板按工作ID分子目录存放
			path = "../test/jobs/" + jobID + "/imposetpl/" + path.substring("job_imposetpl/".length());
		} else if(path.startsWith("media/")
				|| path.startsWith("stock/")
				|| path.startsWith("template/")
				|| path.startsWith("imposetpl/")
				|| path.startsWith("size/")
				|| path.startsWith("smartmark/")
				|| path.startsWith("prepsjdf/")
			|| path.startsWith("guideline/")){
			path = "../test/" + path;
		}
		
		File file = new File(path);
		return file;
	}
	
	public int getNodeID() {
		return nodeID;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean openFile(String filePathName){
		// Any Throwable ends in false, including the case where the platform has no desktop
		// support.
		boolean bRet = true;
		
		try{
			Desktop.getDesktop().open(new File(filePathName));
		}
		catch (Throwable t){
			t.printStackTrace();
			bRet = false;
		}
		
		return bRet;
	}
}
