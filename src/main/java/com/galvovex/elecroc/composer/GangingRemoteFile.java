/*
 * Adapts a RemoteFile to the NodeFile interface while keeping a separate logical path that getPath
 * and getParent work from. Each constructor normalizes that path. Delete, exists, moves and
 * streams go straight to the wrapped RemoteFile. getRealPath and getRemoteFile expose the remote
 * side.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.remotefs.RemoteDir;
import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 远程文件访问类
 */
public class GangingRemoteFile implements NodeFile {
	protected RemoteFile remoteFile;

	// 注意：此处originPath可能与remoteFile.path不同， 二者采用相对路径时，分隔符也可能不同
	protected String originPath;

	public GangingRemoteFile(String originPath, RemoteDir parent, String name) {
		// Backslashes become slashes and one trailing slash is dropped, e.g. jobs\a\ becomes
		// jobs/a, so getParent can split on '/'.
		originPath = originPath.replace('\\', '/');
		if (originPath.endsWith("/")) {
			originPath = originPath.substring(0, originPath.length() - 1);
		}
		this.originPath = originPath;
		this.remoteFile = new RemoteFile(parent, name);
	}

	public GangingRemoteFile(String originPath, String path) {
		originPath = originPath.replace('\\', '/');
		if (originPath.endsWith("/")) {
			originPath = originPath.substring(0, originPath.length() - 1);
		}
		this.originPath = originPath;
		remoteFile = new RemoteFile(path);
	}

	protected GangingRemoteFile(String originPath, RemoteFile remotefile) {
		originPath = originPath.replace('\\', '/');
		if (originPath.endsWith("/")) {
			originPath = originPath.substring(0, originPath.length() - 1);
		}
		this.originPath = originPath;
		this.remoteFile = remotefile;
	}

	@ImplementsInterface
	public void delete() throws IOException {
		remoteFile.delete();
	}

	@Override
	@ImplementsInterface
	public boolean exists() throws IOException {
		return remoteFile.exists();
	}

	@ImplementsInterface
	public String getName() {
		return remoteFile.getName();
	}

	@ImplementsInterface
	public NodeDir getParent() {
		String path = originPath;
		// Cuts at the last '/', e.g. jobs/a/p.pdf gives the parent jobs/a; a path with no '/'
		// returns null, and /x gives an empty parent path.
		int index = path.lastIndexOf('/');
		if (index != -1) {
			path = path.substring(0, index);
			return new GangingRemoteDir(path, remoteFile.getParent());
		} else
			return null;
	}

	@ImplementsInterface
	public String getPath() {
		return originPath;
	}

	@ImplementsInterface
	public boolean isDir() {
		return remoteFile.isDir();
	}

	@ImplementsInterface
	public void moveTo(NodeFile dest) throws IOException {
		// dest must be a GangingRemoteFile, otherwise the cast throws ClassCastException.
		remoteFile.moveTo(((GangingRemoteFile) dest).remoteFile);
	}

	@ImplementsInterface
	public InputStream openInputStream() throws IOException {
		return remoteFile.openInputStream();
	}

	@ImplementsInterface
	public OutputStream openOutputStream() throws IOException {
		return remoteFile.openOutputStream();
	}

	/**
	 * Unlike getPath, returns the remote file's own path, which may differ from originPath.
	 */
	public String getRealPath() {
		return remoteFile.getPath();
	}

	public RemoteFile getRemoteFile() {
		return remoteFile;
	}
}
