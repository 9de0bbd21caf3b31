/*
 * Saves surfaces for local testing. Submitting expands each Surface into SurfaceSubmitItem entries
 * through SubmitSurfaceAction, then writes each side as a plate layout XML file in the working
 * directory. The default surface is read lazily from a configuration file, cached, and handed out
 * as a copy, while saving replaces the cache and writes the file. Those three default-surface
 * methods are synchronized on the service, so the cache and the file are not touched by two
 * threads at once. Load and save helpers, permissions and the resource file pattern are fixed
 * local variants.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.generator.PlateLayoutGenerator;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.actions.file.SubmitSurfaceAction;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceSubmitItem;
import com.galvovex.ganging.node.LocalFile;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.SurfaceService;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * 本地测试用的面服务实现
 */
public class LocalSurfaceService extends SurfaceService
{
	private LocalTestJobResourceService jobService;

	public LocalSurfaceService(FileSystemService fsService, LocalTestJobResourceService jobService)
	{
		super(fsService);
		this.jobService = jobService;
	}

	@Override
	public boolean submitSurface(Component owner, int opIndex, Surface ...surfaces)
	{
		//我们需要从Surface图一面一面的生成，分离出SurfaceSide，然后再处理
		List<SurfaceSubmitItem> submitItems = new ArrayList<SurfaceSubmitItem>();
		// One surface can yield several submit items, one per side, so all of them are collected
		// first and passed on together to the item-based overload.
		for (Surface surface : surfaces)
		{
			List<SurfaceSubmitItem> surfaceSideList = SubmitSurfaceAction.getSurfaceSubmitItem(surface);
			submitItems.addAll(surfaceSideList);
		}
		return submitSurface(owner, opIndex, submitItems.toArray(new SurfaceSubmitItem[submitItems.size()]));
	}

	@Override
	public boolean submitSurface(Component owner, int opIndex, SurfaceSubmitItem... surfacesSides)
	{
		// Each item gets its own file, and items are written one after another with no check for
		// duplicates.
		for (SurfaceSubmitItem submitItem : surfacesSides)
		{
			String surfaceName = submitItem.getSurfaceName();
			outputSurfaceSide(surfaceName, submitItem.getSurfaceSide());
		}
		return false;
	}
	
	private void outputSurfaceSide(String surfaceName, SurfaceSide surfaceSide)
	{
		FileOutputStream fos = null;
		try
		{
			Side side = surfaceSide.getSide();
			// The name is built as surfaceName_sheetName_side.xml, relative to the working
			// directory. Two items with the same surface name, sheet name and side write to the
			// same file, and the later one overwrites the earlier.
			fos = new FileOutputStream(new File(surfaceName
					+ "_" + surfaceSide.getSurface().getSheet().getName()
					+ "_" + side + ".xml"));
			PlateLayoutGenerator gen = new PlateLayoutGenerator(surfaceSide);
			Document doc = gen.createXMLDocument();
			XMLUtil.saveXMLDocument(doc, fos, "UTF-8", true);
			// The explicit close covers the normal path, and the finally block closes the stream
			// when an exception comes first. Any exception is printed and swallowed, so one
			// failing side does not stop the remaining items.
			fos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			IOStreamUtil.close(fos);
		}
	}
	
	@Override
	protected LoadHelper createLoadHelper()
	{
		return new LocalTestLoadHelper();
	}

	@Override
	protected SaveHelper createSaveHelper()
	{
		return new LocalTestSaveHelper();
	}
	
	@Override
	public Permission getPermission(Surface resource)
	{
		return Permission.READ_AND_WRITE;
	}
	
	@Override
	public String getAutoNamePrefix(String name)
	{
		// The cast requires fsService to be a LocalFileSystemService and throws ClassCastException
		// otherwise. A null or empty name falls back to "Surface", giving "Surface_" followed by
		// the node ID.
		LocalFileSystemService fss = (LocalFileSystemService) fsService;
		if (name == null || "".equals(name))
		{
			name = "Surface";
		}
		return name + "_" + fss.getNodeID();
	}

	/**
	 * The path is resolved against the process working directory, and it is shared by both loading
	 * and saving the default surface.
	 */
	private NodeFile defaultSurfaceFile = new LocalFile("../conf/DefaultSurfaceParam.xml");
	private Surface defaultSurface = null;

	private synchronized void loadDefaultSurface()
	{
		try
		{
			// A missing file or an IOException leaves defaultSurface null, so getDefaultSurface
			// returns null and tries the load again on its next call.
			if (defaultSurfaceFile.exists())
				defaultSurface = load(defaultSurfaceFile);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public synchronized Surface getDefaultSurface()
	{
		if (defaultSurface == null)
		{
			loadDefaultSurface();
		}

		if (defaultSurface != null)
		{
			// A copy is returned so that callers editing their surface cannot change the cached
			// default.
			return (Surface)new CopyHelper().copy(defaultSurface);
		}
		return null;
	}

	@Override
	public synchronized void saveDefaultSurface(Surface surface)
	{
		// The cache is set before saving, so the new default stays in memory even if writing the
		// file fails. The caller's own instance is stored, not a copy.
		defaultSurface = surface;
		try
		{
			save(surface, defaultSurfaceFile);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected String getResourceFilePattern()
	{
		String extension = getResourceFileExtension();
		// Dropping the first character of an extension such as ".xml" gives "(.+?)([.]xml)". Group
		// 1 captures the base name and group 2 the dot plus the extension.
		return "(.+?)([.]"+ extension.substring(1, extension.length()) + ")";
	}

	@Override
	public boolean submitSurface(int opIndex, Surface ...surfaces)
	{
		// Passes no owner component and forwards to the overload taking a Component.
		return submitSurface(null, opIndex, surfaces);
	}

	@Override
	public boolean submitSurface(int opIndex, SurfaceSubmitItem ...surfaceSides)
	{
		return submitSurface(null, opIndex, surfaceSides);
	}
}
