/*
 * Exposes a remote directory as a NodeDir, building on GangingRemoteFile's pairing of a logical
 * path with a RemoteFile. Each listing method asks the wrapped RemoteDir for entries and wraps
 * each one. An entry's logical path is this directory's path plus "/" plus the entry name, so
 * children keep the caller's path form rather than the remote one.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.remotefs.RemoteDir;
import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;

import java.io.IOException;

/**
 * 远程目录访问类
 */
public class GangingRemoteDir extends GangingRemoteFile implements NodeDir {
	public GangingRemoteDir(String originPath, RemoteDir dir, String name) {
		// Wraps a new RemoteDir for the child name under dir; the superclass normalizes
		// originPath.
		super(originPath, new RemoteDir(dir, name));
	}

	public GangingRemoteDir(String originPath, String path) {
		super(originPath, new RemoteDir(path));
	}

	protected GangingRemoteDir(String originPath, RemoteDir remotedir) {
		super(originPath, remotedir);
	}

	@ImplementsInterface
	public NodeFile[] list(String pattern) throws IOException {
		// The cast holds because every constructor here stores a RemoteDir in remoteFile.
		RemoteDir dir = (RemoteDir) remoteFile;
		RemoteFile[] files = dir.list(pattern);
		NodeFile[] resFiles = new NodeFile[files.length];
		for (int i = 0; i < resFiles.length; i++) {
			String name = files[i].getName();
			// Entries reporting isDir are cast to RemoteDir, so the remote listing must return
			// such entries as RemoteDir instances.
			if (files[i].isDir()) {
				// For example, directory path jobs/a and entry p.pdf give the child path
				// jobs/a/p.pdf.
				resFiles[i] = new GangingRemoteDir(originPath + "/" + name, (RemoteDir) files[i]);
			} else {
				resFiles[i] = new GangingRemoteFile(originPath + "/" + name, files[i]);
			}
		}
		return resFiles;
	}

	@ImplementsInterface
	public NodeDir[] listDirs() throws IOException {
		RemoteDir dir = (RemoteDir) remoteFile;
		RemoteDir[] dirs = dir.listDirs();
		NodeDir[] resDirs = new NodeDir[dirs.length];
		for (int i = 0; i < resDirs.length; i++) {
			String name = dirs[i].getName();
			resDirs[i] = new GangingRemoteDir(originPath + "/" + name, dirs[i]);
		}
		return resDirs;
	}

	@ImplementsInterface
	public NodeFile[] listFiles() throws IOException {
		RemoteDir dir = (RemoteDir) remoteFile;
		RemoteFile[] files = dir.listFiles();
		NodeFile[] resFiles = new NodeFile[files.length];
		for (int i = 0; i < resFiles.length; i++) {
			String name = files[i].getName();
			resFiles[i] = new GangingRemoteFile(originPath + "/" + name, files[i]);
		}
		return resFiles;
	}

	@ImplementsInterface
	public NodeFile[] listFiles(String pattern) throws IOException {
		RemoteDir dir = (RemoteDir) remoteFile;
		RemoteFile[] files = dir.listFiles(pattern);
		NodeFile[] resFiles = new NodeFile[files.length];
		for (int i = 0; i < resFiles.length; i++) {
			String name = files[i].getName();
			resFiles[i] = new GangingRemoteFile(originPath + "/" + name, files[i]);
		}
		return resFiles;
	}

	@Override
	@ImplementsInterface
	public void mkdir() throws IOException {
		RemoteDir dir = (RemoteDir) remoteFile;
		// Only the remote directory is created; originPath stays unchanged.
		dir.mkdir();
	}
}
