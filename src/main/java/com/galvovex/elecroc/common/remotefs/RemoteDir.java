/*
 * Represents a remote directory and talks to the server's RemoteFS.aspx endpoint through query
 * URLs built by SystemParam. mkdir creates the directory, and every listing method funnels into
 * the four-argument list. That method sends the path, dir/file flags, an optional pattern and a
 * type, then reads a status line. A status of "0" means the rest of the response is parsed as an
 * INI document with Dirs and Files sections, which become child handles. Opening content streams
 * is refused, because a directory has no bytes of its own.
 */
package com.galvovex.elecroc.common.remotefs;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class RemoteDir extends RemoteFile {
	
	public RemoteDir(String path) {
		super(path);
	}
	
	public RemoteDir(RemoteDir dir, String name) {
		super(dir, name);
	}
	
	/**
	 * Sends act=mkdir with the encoded path and expects the first response line to be exactly "0";
	 * any other first line ends in an IOException with no message.
	 */
	public void mkdir() throws IOException {
		String dirPath = Coder.encodeUTF8(path);
		StringBuffer buf = new StringBuffer();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("mkdir");
		buf.append("&path=").append(dirPath);
		URL url = SystemParam.getInstance().getURL(buf.toString());
		URLBufferedReader reader = new URLBufferedReader(url);
		String r = reader.readLine();
		reader.close();
		if (!"0".equals(r))
			throw new IOException();
	}
	
	
	public InputStream openInputStream() throws IOException {
		throw new IOException("Can not read from dir.");
	}
	
	public OutputStream openOutputStream() throws IOException {
		throw new IOException("Can not write to dir.");
	}
	
	
	/**
	 * Files only, with no name pattern sent to the server.
	 */
	public RemoteFile[] listFiles() throws IOException {
		return list(false, true, null);
	}
	
	public RemoteFile[] listFiles(String pattern) throws IOException {
		return list(false, true, pattern);
	}
	
	/**
	 * Asks the server for directories only, so the entries built by list are RemoteDir instances
	 * and can be copied into a RemoteDir array.
	 */
	public RemoteDir[] listDirs() throws IOException {
		RemoteFile[] dirs = list(true, false, null);
		RemoteDir[] result = new RemoteDir[dirs.length];
		System.arraycopy(dirs, 0, result, 0, dirs.length);
		return result;
	}
	
	public RemoteFile[] list(String pattern) throws IOException {
		return list(true, true, pattern);
	}
	
	/**
	 * Same listing as list(pattern), except that the request carries type=imposer instead of an
	 * empty type.
	 */
	public RemoteFile[] listImposeTpl(String pattern) throws IOException {
		return list(true, true, pattern, true);
	}
	
	protected RemoteFile[] list(boolean dir, boolean file, String pattern) throws IOException {
		return list(dir, file, pattern, false);
	}
	
	/**
	 * Directories always come before files in the result. For example, Dirs Number=2 and Files
	 * Number=1 give three slots: 0 and 1 are RemoteDirs from Dir0 and Dir1, and 2 is a RemoteFile
	 * from File0. A missing Number key counts as 0, and a non-numeric one throws
	 * NumberFormatException.
	 */
	protected RemoteFile[] list(boolean dir, boolean file, String pattern, boolean imposeTpl) throws IOException {
		StringBuffer buf = new StringBuffer();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("list");
		// With imposeTpl false the parameter is still sent, with an empty value.
		buf.append("&type=").append(imposeTpl ? "imposer" : "");
		buf.append("&path=").append(Coder.encodeUTF8(path));
		buf.append("&dir=").append(dir ? "1" : "0");
		buf.append("&file=").append(file ? "1" : "0");
		// The pattern parameter is sent only when a pattern is given.
		if (pattern != null)
			buf.append("&pattern=").append(Coder.encodeUTF8(pattern));
		URL url = SystemParam.getInstance().getURL(buf.toString());
		URLBufferedReader reader = new URLBufferedReader(url);
		String r = reader.readLine();
		if ("0".equals(r)) {
			// The lines after the status line are handed to the INI accessor, and the reader is
			// closed right after it is built.
			INIFileAccessor iniFile = new INIFileAccessor(reader);
			reader.close();
			int dirNumber = Integer.parseInt(iniFile.get("Dirs", "Number", "0"));
			int fileNumber = Integer.parseInt(iniFile.get("Files", "Number", "0"));
			RemoteFile[] children = new RemoteFile[dirNumber + fileNumber];
			int childIndex = 0;
			for (int dirIndex = 0; dirIndex < dirNumber; dirIndex++, childIndex++)
				children[childIndex] = new RemoteDir(this, iniFile.get("Dirs", "Dir" + dirIndex));
			for (int fileIndex = 0; fileIndex < fileNumber; fileIndex++, childIndex++)
				children[childIndex] = new RemoteFile(this, iniFile.get("Files", "File" + fileIndex));
			return children;
		} else {
			reader.close();
			throw new IOException();
		}
	}
}
