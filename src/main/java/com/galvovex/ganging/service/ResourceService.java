/*
 * Stores XML-serializable resources as one file each in a root directory reached through a file
 * system service, naming each file from the resource's element ID plus an extension. Subclasses
 * provide the load and save helpers, the display name and the permission. Listing and loading feed
 * the inherited resource list; saving writes the file first, then replaces or adds the matching
 * entry in that list.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.rights.Permission;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

public abstract class ResourceService<T extends XMLSerializable> extends
		AbstractResourceService<T> {
	protected FileSystemService fsService;
	protected NodeDir resourceRootDir;

	public ResourceService(FileSystemService fsService,
			String rootDirPath) {
		this.fsService = fsService;
		// Resolved once at construction; saving and deleting build their files inside this
		// directory.
		resourceRootDir = fsService.createNodeDir(rootDirPath);
	}

	@Override
	protected Object[] listResources() throws IOException {
		return resourceRootDir.listFiles(getResourceFilePattern());
	}

	@Override
	protected T loadResource(Object resObj) throws IOException {
		NodeFile nodeFile = (NodeFile) resObj;
		LoadHelper loadHelper = createLoadHelper();
		// The cast to T is unchecked, so a file holding another type fails only where the result
		// is used, not here.
		T res = (T) loadHelper.loadFromStream(nodeFile.openInputStream());
		return res;
	}

	protected abstract LoadHelper createLoadHelper();

	protected abstract SaveHelper createSaveHelper();

	public void save(T res) {
		NodeFile file = getResourceNodeFile(res);
		saveTo(res, file);
	}

	protected synchronized void saveTo(T res, NodeFile file) {
		try {
			save(res, file);

			// Entries are matched by file name ignoring case, which compares element IDs because
			// all share one extension. The first match is replaced in place and reported as an
			// update; otherwise, or when the list is null, the resource goes to addResource with
			// index -1.
			boolean r = false;
			if (resourceList != null) {
				ListIterator<T> iter = resourceList.listIterator();
				T t;
				while (iter.hasNext()) {
					t = iter.next();
					if (getResourceFileName(t).equalsIgnoreCase(getResourceFileName(res))) {
						iter.set(res);
						r = true;
						List<T> resList = new ArrayList<T>(1);
						resList.add(res);
						fireResourceUpdated(resList);
						break;
					}
				}
			}
			if (!r) {
				List<T> resList = new ArrayList<T>(1);
				resList.add(res);
				addResource(resList, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected NodeFile getResourceNodeFile(T res) {
		return fsService.createNodeFile(resourceRootDir,
				getResourceFileName(res));
	}

	protected String getResourceFileName(T res) {
		UUID elementID = res.getElementID();
		// A resource without an ID receives a random one, stored on it, so its first save fixes
		// the file name used by later saves and deletes; a resource with ID u maps to u.xml by
		// default.
		if (elementID == null) {
			elementID = UUID.randomUUID();
			res.setElementID(elementID);
		}
		return elementID + getResourceFileExtension();
	}

	protected String getResourceFileExtension() {
		return ".xml";
	}

	protected String getResourceFilePattern() {
		// The default is the extension preceded by *?, giving *?.xml.
		return new StringBuilder("*?").append(getResourceFileExtension())
				.toString();
	}

	@Override
	protected void deleteImpl(T res) throws IOException {
		NodeFile file = getResourceNodeFile(res);
		file.delete();
	}

	/**
	 * @param name
	 * @return 名称等值匹配，匹配成功返回第一资源
	 */
	public T findByName(String name) {
		List<T> resList = findAll();
		for (T res : resList) {
			// Matching ignores case and returns the first hit in findAll order, or null when
			// nothing matches; a null name throws NullPointerException once any resource is
			// present.
			if (name.equalsIgnoreCase(getResourceName(res))) {
				return res;
			}
		}
		return null;
	}

	public synchronized T load(NodeFile nodeFile) throws IOException {
		return loadResource(nodeFile);
	}

	public synchronized void save(T res, NodeFile file) throws IOException {
		OutputStream outputStream = null;
		try {
			NodeDir dir = file.getParent();
			// The parent directory is created on demand, so the first save into a new root still
			// works.
			if (!dir.exists()) {
				dir.mkdir();
			}

			outputStream = file.openOutputStream();
			SaveHelper saveHelper = createSaveHelper();
			// The resource becomes the document's single root element and is written as UTF-8; the
			// stream is closed in finally even if serialization fails.
			saveHelper.getDocument().appendChild(saveHelper.createElement(res));
			saveHelper.saveToStream(outputStream, "UTF-8");
		} finally {
			IOStreamUtil.close(outputStream);
		}
	}

	protected abstract String getResourceName(T res);

	public abstract Permission getPermission(T res);

}
