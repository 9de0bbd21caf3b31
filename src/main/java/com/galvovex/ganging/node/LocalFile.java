/*
 * A NodeFile backed by java.io.File. The normalized path string gives the logical path and the
 * parent, while existence, deletion, moves and streams go through the File object.
 */
package com.galvovex.ganging.node;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地文件类
 * 
 */
public class LocalFile implements NodeFile
{
	protected String path;

	protected File file;

	/**
	 * @param path
	 *            文件路径
	 */
	public LocalFile(String path)
	{
		this(path, new File(path));
	}

	/**
	 * @param path
	 *            文件路径
	 * @param file
	 *            文件
	 */
	public LocalFile(String path, File file)
	{
		// Backslashes become '/', so getParent only has to split on '/'; "C:\\a\\b" is stored as
		// "C:/a/b".
		this.path = path.replace('\\', '/');
		this.file = file;
	}

	@ImplementsInterface
	public void delete() throws IOException
	{
		// A null or missing file is a no-op; a failed delete throws an IOException with no
		// message.
		if (file != null && file.exists())
		{
			boolean result = file.delete();
			if (!result)
				throw new IOException();
		}
	}

	@ImplementsInterface
	public boolean exists() throws IOException
	{
		return file.exists();
	}

	@ImplementsInterface
	public String getName()
	{
		return file.getName();
	}

	@ImplementsInterface
	public LocalDir getParent()
	{
		// A trailing slash is dropped first, so "/a/b/" gives the parent path "/a". A path without
		// '/' yields null even when the File has a parent.
		String p = path.endsWith("/") ? path.substring(0, path.length() - 1)
				: path;
		int t = p.lastIndexOf('/');
		if (t != -1)
		{
			p = p.substring(0, t);
			return new LocalDir(p, file.getParentFile());
		}

		return null;
	}

	@ImplementsInterface
	public String getPath()
	{
		return path;
	}

	@ImplementsInterface
	public boolean isDir()
	{
		return file.isDirectory();
	}

	@ImplementsInterface
	public void moveTo(NodeFile dest) throws IOException
	{
		// Moves only between LocalFile instances via File.renameTo; a false result throws an
		// IOException.
		if (dest instanceof LocalFile)
		{
			boolean result = file.renameTo(((LocalFile) dest).file);
			if (!result)
				throw new IOException();
		}
		else
		{
			throw new IOException(R.GANGING_FILE_NOSAME);
		}
	}

	public InputStream openInputStream() throws IOException
	{
		return new FileInputStream(file);
	}

	@ImplementsInterface
	public OutputStream openOutputStream() throws IOException
	{
		// FileOutputStream truncates an existing file.
		return new FileOutputStream(file);
	}

	@ImplementsInterface
	public String getRealPath()
	{
		return file.getAbsolutePath();
	}
}
