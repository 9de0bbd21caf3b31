/*
 * Loads and saves XML-serializable resources of type T. It reads from a node file or a zip entry
 * and writes to a node file as UTF-8 XML. Both load paths go through one helper that closes the
 * stream.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleLoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleSaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读写本地文件（或压缩包中）的XML资源
 */
public class LocalResourceService<T extends XMLSerializable>
{
	public T loadResource(NodeFile nodeFile) throws IOException
	{
		return load(nodeFile.openInputStream());
	}

	public T loadResource(ZipFile zipFile, ZipEntry entry) throws IOException
	{
		return load(zipFile.getInputStream(entry));
	}

	private T load(InputStream in) throws IOException
	{
		try
		{
			// The stream is closed in finally whether parsing succeeds or throws, so callers never
			// close it themselves.
			return new SimpleLoadHelper().<T> loadFromStream(in);
		}
		finally
		{
			IOStreamUtil.close(in);
		}
	}

	public void save(T res, NodeFile nodeFile)
	{
		OutputStream out = null;
		try
		{
			NodeDir dir = nodeFile.getParent();
			// A missing parent directory is created before the file is opened for writing; a node
			// file with no parent is written directly.
			if (dir != null && !dir.exists())
			{
				dir.mkdir();
			}
			out = nodeFile.openOutputStream();
			SaveHelper saveHelper = new SimpleSaveHelper();
			saveHelper.getDocument().appendChild(saveHelper.createElement(res));
			saveHelper.saveToStream(out, "UTF-8");
		}
		catch (IOException e)
		{
			// I/O failures are rethrown unchecked, so save declares no checked exception, unlike
			// the load methods.
			throw new RuntimeException(e);
		}
		finally
		{
			IOStreamUtil.close(out);
		}
	}
}
