/*
 * Stores XML-serializable resources as files under one root directory. Each file is named by the
 * resource's element UUID plus an extension. Listing and loading feed the cached resource list
 * held by the base class. Saving writes XML through a save helper supplied by the subclass. It
 * then either replaces the matching cached entry and fires an update, or adds the resource as new.
 * Subclasses provide the load and save helpers, the display name and the permission.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.util.GangingConstants;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

public abstract class ResourceService<T extends XMLSerializable> extends AbstractResourceService<T>{

	protected FileSystemService fsService;
	protected NodeDir resourceRootDir;
	
	public ResourceService(FileSystemService fsService, String rootDirPath) {
		this.fsService = fsService;
		this.resourceRootDir = fsService.createNodeDir(rootDirPath);
	}

	@Override
	protected Object[] listResources() throws IOException{
		return this.resourceRootDir.listFiles(getResourceFilePattern());
	}
	@SuppressWarnings("unchecked")
	@Override
	protected T loadResource(Object resObj) throws IOException{
		NodeFile nodeFile = (NodeFile) resObj;
		LoadHelper loadHelper = createLoadHelper();
		T res = (T) loadHelper.loadFromStream(nodeFile.openInputStream());
		return res;
	}
	
	protected abstract LoadHelper createLoadHelper();
	protected abstract SaveHelper createSaveHelper();
	public void save(T res){
		NodeFile file = getResourceNodeFile(res);
		saveTo(res, file);
	}
	@SuppressWarnings("unchecked")
	protected synchronized void saveTo(T res, NodeFile file){
		try {
			this.save(res, file);
			//更新资源列表
			if(this.resourceList != null){
				ListIterator<T> iter = this.resourceList.listIterator();
				while(iter.hasNext()){
					T current = iter.next();
					// Cached entries are matched by file name (UUID plus extension), ignoring
					// case. The first match is replaced in place, which keeps list order and fires
					// only an update event.
					if(getResourceFileName(current).equalsIgnoreCase(getResourceFileName(res))){
						iter.set(res);
						
						List<T> resList = new ArrayList<T>(1);
						resList.add(res);
						this.fireResourceUpdated(resList);
						
						return;
					}
				}
			}
			// Reached when nothing is cached yet or no cached entry matched. The resource is then
			// added with position -1.
			List<T> resList = new ArrayList<T>(1);
			resList.add(res);
			this.addResource(resList, -1);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, including I/O, is rethrown unchecked, so save(T) declares no
			// IOException.
			throw new RuntimeException(e);
		}
	}
	protected NodeFile getResourceNodeFile(T res){
		return this.fsService.createNodeFile(this.resourceRootDir, getResourceFileName(res));
	}
	/**
	 * On first use this assigns and stores a random UUID on the resource itself. Later saves and
	 * deletes of the same object therefore map to the same file.
	 */
	protected String getResourceFileName(T res){
		UUID elementID = res.getElementID();
		if(elementID == null){
			elementID = UUID.randomUUID();
			res.setElementID(elementID);
		}
		return elementID + getResourceFileExtension();
	}
	protected String getResourceFileExtension(){
		return GangingConstants.RESOURCE_EXTENSION;
	}
	protected String getResourceFilePattern(){
		// With the default extension this yields "*?.xml".
		return "*?" + getResourceFileExtension();
	}
	@Override
	protected void deleteImpl(T res) throws IOException{
		NodeFile file = getResourceNodeFile(res);
		file.delete();
	}
	public T findByName(String name){
		List<T> resList = findAll();
		for (T res : resList) {
			if(name.equalsIgnoreCase(getResourceName(res)))
				return res;
		}
		return null;
	}
	
	public T findByName_2(String name){
		List<T> resList = findAll();
		for (T res : resList) {
			// Unlike findByName, this version trims both names before the case-insensitive
			// comparison.
			if(name.trim().equalsIgnoreCase(getResourceName(res).trim()))
				return res;
		}
		return null;
	}
	protected abstract String getResourceName(T res);
	
	public synchronized T load(NodeFile nodeFile) throws IOException {
		return loadResource(nodeFile);
	}

	/**
	 * Creates the parent directory when it is missing and writes the resource as the document's
	 * root element in UTF-8. The finally block closes the stream even when writing fails.
	 */
	public synchronized void save(T res, NodeFile file) throws IOException{
		OutputStream outputStream = null;
		try {
			NodeDir dir = file.getParent();
			if(!dir.exists()){
				dir.mkdir();
			}
			outputStream = file.openOutputStream();
			SaveHelper saveHelper = createSaveHelper();
			saveHelper.getDocument().appendChild(saveHelper.createElement(res));
			saveHelper.saveToStream(outputStream, "UTF-8");
		} finally{
			IOStreamUtil.close(outputStream);
		}
	}
	
	public abstract Permission getPermission(T res);
}
