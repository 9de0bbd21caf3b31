package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateInfo;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.events.NodeChangedEvent;
import com.galvovex.ganging.rights.Permission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Template服务的统一接口
 * */
public abstract class TemplateService{
	/**
	 * Lookups rely on TemplateFileNode equality. An entry stays until it is replaced, removed or
	 * cleared by refresh.
	 */
	protected Map<TemplateFileNode, Template> templateCache = new HashMap<TemplateFileNode, Template>();
	
	/**
	 * 保存Template xml输出的代理
	 * @param os 输出流
	 * @param template 待保存的节点
	 * @return true-成功；false-失败
	 * */
	protected abstract boolean saveTemplate(OutputStream os, Template template);
	
	/**
	 * 读取Template xml输入的代理
	 * @param is 读取的输入流
	 * */
	public abstract Template loadTemplate(InputStream is);
	
	/**
	 * 对应Template类型
	 * */
	public abstract TemplateType getTemplateType();
	
	/**
	 * Template存储的根目录路径
	 * */
	public abstract String getTemplateRootPath();
	
	/**
	 * 获取使用该Template服务的权限
	 * */
	public abstract Permission getPermission();
	
	/**
	 * 保存Template xml文件
	 * @param fileNode Template对应的文件
	 * @param template 待保存的节点
	 * @return true-成功；false-失败
	 * */
	public boolean save(TemplateFileNode fileNode, Template template){
		boolean bRet = false;
        
		try {
			// Creates the parent directory first so that opening the output stream has a place to
			// write.
			NodeDir dir = fileNode.getNodeFile().getParent();
			if(!dir.exists())
				dir.mkdir();
			
			// Read before the output stream is opened, so a node saved for the first time is added
			// to its parent rather than firing a change event.
			boolean existNode = templateCache.containsKey(fileNode) || fileNode.getNodeFile().exists();
			
			if(saveTemplate(fileNode.getNodeFile().openOutputStream(), template)) {
				// The cache is updated only when saveTemplate reports success.
				templateCache.put(fileNode, template);
				bRet = true;
				
				// This runs only when the save succeeded.
				if(existNode) {
					fileNode.fireNodeEvent(new NodeChangedEvent(fileNode, fileNode));
				} else {
					fileNode.getParent().addNode(fileNode);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bRet;
	}
	
	public boolean save(File file, Template template){
		try {
			// Writes straight to the file, bypassing the cache and node events. A missing
			// directory returns false.
			return saveTemplate(new FileOutputStream(file), template);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return false;
	}
        
	/**
	 * 读取Template xml文件
	 * @param tplFileNode Template对应的文件
	 * @return 读取的template
	 * */
	public Template loadTemplate(TemplateFileNode tplFileNode){
        try {
			// Any IOException yields null.
			return loadTemplate(tplFileNode.getNodeFile().openInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 优先从缓存中读取Template
	 * @param tplFileNode Template对应的文件
	 * @return 对应的Template，不进行clone
	 * */
	public Template getTemplate(TemplateFileNode tplFileNode){
		return getTemplate(tplFileNode, false);
	}
	
	/**
	 * 优先从缓存中读取Template
	 * @param tplFileNode Template对应的文件
	 * @param clone 是否进行clone处理
	 * @return 对应的Template，是否clone由clone决定
	 * */
	public synchronized Template getTemplate(TemplateFileNode tplFileNode, boolean clone){
		// A null node or an empty path returns null without touching the cache.
		if (tplFileNode == null || "".equals(tplFileNode.getPath()))
			return null;
				
		Template template = templateCache.get(tplFileNode);
		if(template == null){
			template = loadTemplate(tplFileNode);
			// Failed loads are not cached, so the next call tries the file again.
			if(template != null){
				templateCache.put(tplFileNode, template);
			}
		}
		
		// Without clone, callers share the cached instance, and their changes are seen by every
		// later uncloned caller.
		if(!clone)
			return template;
		
		if(template == null)
			return template;
		else {
			// Returns CopyHelper's copy, never the cached instance.
			CopyHelper copyHelper = new CopyHelper();
			return (Template) copyHelper.copy(template);
		}
	}
	
	/**
	 * 获取TemplateInfo对象
	 * @param template Template对应的文件
	 * */
	public TemplateInfo getTemplateInfo(TemplateFileNode templateFileNode, Template template){
		TemplateInfo info = new TemplateInfo(templateFileNode, template);
		// Info is updated before it is handed out.
		info.update();
		return info;
	}
	
	/**
	 * 显式地添加Template对象到service中
	 * */
	public void addTemplate(TemplateFileNode tplFileNode, Template template){
		// Replaces any cached entry for this node without writing anything to disk.
		templateCache.put(tplFileNode, template);
	}
	
	/**
	 * 显式地从service中移除Template对象
	 * */
	public void removeTemplate(TemplateFileNode tplFileNode){
		templateCache.remove(tplFileNode);
	}
	
	/**
	 * 清空所有缓存数据，从而刷新 
	 */
	public synchronized void refresh(){
		// After clearing, the next getTemplate call reloads each template from its file.
		templateCache.clear();
	}
}
