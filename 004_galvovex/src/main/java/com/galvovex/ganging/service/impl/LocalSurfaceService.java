/*
 * Stands in for a surface service on the local file system. Submitting surfaces writes each side
 * as an XML plate layout file in the working directory. The default surface is kept in one XML
 * file under ../conf. Surface arrays are first expanded into submit items, and the overloads
 * without an owner pass null as the owner. getDefaultSurface, loadDefaultSurface and
 * saveDefaultSurface share the cached default surface and all lock on this service; every
 * permission check grants read and write.
 */
package com.galvovex.ganging.service.impl;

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

public class LocalSurfaceService extends SurfaceService {
	
	private LocalTestJobResourceService jobService;
	
	public LocalSurfaceService(FileSystemService fsService,
			LocalTestJobResourceService jobService) {
		super(fsService);
		this.jobService = jobService;
	}

	public boolean submitSurface(Component owner, int resolution,
			Surface... surfaces) {
		List<SurfaceSubmitItem> submitItems = new ArrayList<SurfaceSubmitItem>();
		for(Surface surface : surfaces) {
			// A surface may add several items; all of them are gathered into one array before the
			// item overload runs.
			submitItems.addAll(SubmitSurfaceAction.getSurfaceSubmitItem(surface));
		}
		return submitSurface(owner, resolution, submitItems.toArray(new SurfaceSubmitItem[submitItems.size()]));
	}

	public boolean submitSurface(Component owner, int resolution,
			SurfaceSubmitItem... submitItems) {
		// Items are written one after another; a failure in one is caught inside
		// outputSurfaceSide, so later items are still written.
		for(SurfaceSubmitItem submitItem : submitItems) {
			String surfaceName = submitItem.getSurfaceName();
			outputSurfaceSide(surfaceName, submitItem.getSurfaceSide());
		}
		return false;
	}

	private void outputSurfaceSide(String surfaceName,
			SurfaceSide surfaceSide) {
		try {
			Side side = surfaceSide.getSide();
			// For example, surface "Surface0001", sheet "A" and a side whose string form is FRONT
			// give Surface0001_A_FRONT.xml, relative to the working directory; an existing file of
			// that name is overwritten.
			FileOutputStream fos = new FileOutputStream(new File(surfaceName + "_" + surfaceSide.getSurface().getSheet().getName() + "_" + side + ".xml"));
			try {
				PlateLayoutGenerator gen = new PlateLayoutGenerator(surfaceSide);
				Document doc = gen.createXMLDocument();
				XMLUtil.saveXMLDocument(doc, fos, "UTF-8", true);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected LoadHelper createLoadHelper() {
		return new LocalTestLoadHelper();
	}

	protected SaveHelper createSaveHelper() {
		return new LocalTestSaveHelper();
	}

	@Override
	public Permission getPermission(Surface resource) {
		return Permission.READ_AND_WRITE;
	}

	@Override
	public String getAutoNamePrefix(String name) {
		// The cast needs fsService to be a LocalFileSystemService; any other type throws
		// ClassCastException.
		LocalFileSystemService fss = (LocalFileSystemService)fsService;
		// Null or empty names fall back to "Surface", so with node ID 3 the prefix is Surface_3.
		if (name == null || "".equals(name))
			name = "Surface";
		return name + "_" + fss.getNodeID();
	}

	private NodeFile defaultSurfaceFile = new LocalFile("../conf/DefaultSurfaceParam.xml");
	private Surface defaultSurface = null;
	private synchronized void loadDefaultSurface() {
		try {
			if (defaultSurfaceFile.exists())
				defaultSurface = load(defaultSurfaceFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public synchronized Surface getDefaultSurface() {
		// While the file is missing or cannot be read, the cache stays null and each call tries to
		// load it again.
		if (defaultSurface == null)
			loadDefaultSurface();
		if (defaultSurface != null)
			return (Surface)new CopyHelper().copy(defaultSurface);
		return null;
	}

	@Override
	public synchronized void saveDefaultSurface(Surface surface) {
		// The given object itself is cached before the write, so it becomes the default even if
		// saving fails.
		this.defaultSurface = surface;
		try {
			save(surface, defaultSurfaceFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getResourceFilePattern() {
		String extension = getResourceFileExtension();
		// substring(1) drops the first character of the extension; for ".sfs" the pattern is
		// (.+?)([.]sfs), and group 1 takes the base name lazily.
		return "(.+?)([.]"+extension.substring(1, extension.length())+")";
	}

	public boolean submitSurface(int resolution, Surface... surface) {
		return submitSurface(null, resolution, surface);
	}

	@Override
	public boolean submitSurface(int resolution,
			SurfaceSubmitItem... surfacesSubmitItems) {
		return submitSurface(null, resolution, surfacesSubmitItems);
	}
}
