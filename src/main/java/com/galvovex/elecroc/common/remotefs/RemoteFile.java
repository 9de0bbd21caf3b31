/*
 * Handles a single path on a remote store, reached through act=... requests to RemoteFS.aspx. The
 * constructor normalizes the path to backslashes and strips leading server-style prefixes, and
 * every request sends that path through Coder.encodeUTF8. Most operations read a first status line
 * and treat only "0" as success. Downloads instead check the first byte of the raw stream. Name,
 * parent, equality and hash are all derived from the stored path string alone, and RemoteDir
 * reuses this class with directory-specific behaviour.
 */
package com.galvovex.elecroc.common.remotefs;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.URLUploadOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class RemoteFile implements Cloneable{
	
	/**
	 * Overwrite policy for copyFileTo; toString yields the lowercase text sent as the overwrite
	 * parameter.
	 */
	public static enum Overwrite {
		TRUE, FALSE, NEWER;
		public String toString() {
			if (this == TRUE)
				return "true";
			else if (this == FALSE)
				return "false";
			else
				return "newer";
		}
	}
	
	/**
	 * Backslash-separated path as normalized by the constructor; every request and every name or
	 * parent calculation reads it.
	 */
	protected String path;
	
	/**
	 * Example: "//srv/share/data/a.txt" becomes "\\srv\share\data\a.txt". The backslash after
	 * "srv" sits at index 5, so the first cut leaves "share\data\a.txt". That does not start with
	 * upload or jobs, so a second cut leaves "data\a.txt". "\\srv\Upload\x" stops at "Upload\x".
	 * If no later backslash exists, indexOf gives -1 and substring(0) keeps the text.
	 */
	public RemoteFile(String path) {
		String pathStr = path.replace('/', '\\');
		if (pathStr.startsWith("\\\\")) {
			pathStr = pathStr.substring(pathStr.indexOf('\\',  2) + 1);
			String temp = pathStr.toLowerCase();
			// The comparison is lowercased, so "Upload" and "JOBS" also keep their first segment.
			if (!temp.startsWith("upload") && !temp.startsWith("jobs")) {
				pathStr = pathStr.substring(pathStr.indexOf('\\',  2) + 1);
			}
		}
		this.path = pathStr;
	}
	
	/**
	 * The joined path passes through the main constructor, so prefix stripping applies to the
	 * combined string too.
	 */
	public RemoteFile(RemoteDir dir, String name) {
		this(dir.getPath() + "\\" + name);
	}
	
	public String getPath() {
		return path;
	}
	
	/**
	 * Success is signalled by the single byte '0' at the start of the stream. The next two bytes
	 * are discarded, so the caller reads only the content after them and must close the returned
	 * stream. Any other first byte, including -1 for an empty response, closes the stream and
	 * throws.
	 */
	public InputStream openInputStream() throws IOException {
		String filePath = Coder.encodeUTF8(path);
		StringBuilder buf = new StringBuilder();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("download");
		buf.append("&path=").append(filePath);
		URL url = SystemParam.getInstance().getURL(buf.toString());
		InputStream stream = url.openStream();
		int r = stream.read();
		if (r == '0') {
			stream.read();
			stream.read();
			return stream;
		} else {
			stream.close();
			throw new IOException();
		}
	}
	
	/**
	 * No status is checked here; the upload URL is simply wrapped in a URLUploadOutputStream.
	 */
	public OutputStream openOutputStream() throws IOException {
		String filePath = Coder.encodeUTF8(path);
		StringBuilder buf = new StringBuilder();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("upload");
		buf.append("&path=").append(filePath);
		URL url = SystemParam.getInstance().getURL(buf.toString());
		return new URLUploadOutputStream(url);
	}
	
	public void moveTo(RemoteFile dest) throws IOException {
		String filePath = Coder.encodeUTF8(path);
		String destPath = Coder.encodeUTF8(dest.getPath());
		StringBuilder buf = new StringBuilder();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("move");
		buf.append("&path=").append(filePath);
		buf.append("&destpath=").append(destPath);
		URL url = SystemParam.getInstance().getURL(buf.toString());
		URLBufferedReader reader = new URLBufferedReader(url);
		String r = reader.readLine();
		reader.close();
		if (!"0".equals(r))
			throw new IOException();
	}
	
	/**
	 * Only builds the act=url address; nothing is requested or read here.
	 */
	public java.net.URL toURL() throws MalformedURLException {
		String filePath = Coder.encodeUTF8(path);
		StringBuilder buf = new StringBuilder();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("url");
		buf.append("&path=").append(filePath);
		URL url = SystemParam.getInstance().getURL(buf.toString());
		return url;
	}
	
	/**
	 * Same request as moveTo.
	 */
	public void renameTo(RemoteFile file) throws IOException {
		moveTo(file);
	}
	
	/**
	 * Directories are rejected before any request is made. The overwrite value is appended through
	 * its toString, so TRUE, FALSE and NEWER send true, false and newer.
	 */
	public void copyFileTo(RemoteFile dest, Overwrite overwrite) throws IOException {
		if (this instanceof RemoteDir)
			throw new IOException("");
		String filePath = Coder.encodeUTF8(path);
		String destPath = Coder.encodeUTF8(dest.getPath());
		StringBuilder buf = new StringBuilder();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("copyfile");
		buf.append("&path=").append(filePath);
		buf.append("&destpath=").append(destPath);
		buf.append("&overwrite=").append(overwrite);
		URL url = SystemParam.getInstance().getURL(buf.toString());
		URLBufferedReader reader = new URLBufferedReader(url);
		String r = reader.readLine();
		reader.close();
		if (!"0".equals(r))
			throw new IOException();
	}
	/**
	 * Never throws. Any failure while downloading or writing prints the stack trace and returns
	 * false. Both streams go to IOStreamUtil.close in finally, even when the output stream was
	 * never created because openInputStream failed.
	 */
	public boolean copyFileToLocal(File file) {
		InputStream input = null;
		byte[] buffer = null;
		{
			buffer = new byte[1024];
			int len = 0;
			BufferedOutputStream output = null;
			try {
				input = openInputStream();
				output = new BufferedOutputStream(new FileOutputStream(file));
				while ((len = input.read(buffer)) != -1) {
					output.write(buffer, 0, len);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				IOStreamUtil.close(input, output); 
			}
		}

	}
	
	public void delete() throws IOException {
		String filePath = Coder.encodeUTF8(path);
		StringBuilder buf = new StringBuilder();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("delete");
		buf.append("&path=").append(filePath);
		URL url = SystemParam.getInstance().getURL(buf.toString());
		URLBufferedReader reader = new URLBufferedReader(url);
		String r = reader.readLine();
		reader.close();
		if (!"0".equals(r))
			throw new IOException();
	}
		
	/**
	 * Expects two lines: a status of "0", then the answer. Only the exact text "true" counts as
	 * existing.
	 */
	public boolean exists() throws IOException {
		String path = Coder.encodeUTF8(this.path);
		StringBuilder buf = new StringBuilder();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("exists");
		buf.append("&path=").append(path);
		URL url = SystemParam.getInstance().getURL(buf.toString());
		URLBufferedReader reader = new URLBufferedReader(url);
		String r = reader.readLine();
		if (!"0".equals(r)) {
			reader.close();
			throw new IOException();
		}
		String result = reader.readLine();
		reader.close();
		return "true".equals(result);
	}
	
	/**
	 * Decided by the runtime class alone, not by asking the server.
	 */
	public boolean isDir() {
		return  this instanceof RemoteDir ;
	}
	
	public String  toString()
	{
		return path;
	}
	
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((path == null) ? 0 : path.hashCode());
		return result;
	}
	/**
	 * Because classes are compared, a RemoteDir and a RemoteFile with the same path are not equal;
	 * hashCode uses only path, which matches this rule.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final RemoteFile other = (RemoteFile) obj;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		return true;
	}
	/**
	 * Example: "data\a.txt" gives "a.txt"; a path with no backslash is returned whole.
	 */
	public String getName() {
		int t = path.lastIndexOf('\\');
		if (t == -1)
			return path;
		else
			return path.substring(t + 1);
	}
	
	/**
	 * Example: "data\a.txt" gives RemoteDir("data"); a single-segment path has no parent and
	 * yields null.
	 */
	public RemoteDir getParent() {
		int t = path.lastIndexOf('\\');
		if (t == -1)
			return null;
		else
			return new RemoteDir(path.substring(0, t));
	}
	/**
	 * Shallow copy; the clone shares the path string, which is immutable.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
