package com.galvovex.ganging.service;

import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceSubmitItem;

import java.awt.Component;
import java.util.List;

/**
 * Surface定制接口
 * */
public abstract class SurfaceService extends ResourceService<Surface>{
	/**
	 * All surfaces live under "surface/". LocalFileSystemService further nests that root by job ID
	 * and node ID.
	 */
	public SurfaceService(FileSystemService fsService) {
		super(fsService, "surface/");
	}
	
	@Override
	protected String getResourceName(Surface resource) {
		// A surface's resource name is its own name, so two surfaces with the same name map to the
		// same resource.
		return resource.getName();
	}

	/**
	 * 获取系统默认Surface
	 * */
	public abstract Surface getDefaultSurface();
	
	/**
	 * 保存设定的系统默认Surface
	 * */
	public abstract void saveDefaultSurface(Surface defaultSurface);
	
	/**
	 * 获取Surface命名服务用的，设定名字前缀
	 * */
	public abstract String getAutoNamePrefix(String name);
	
	/**
	 * 提交Surface到用户指定的路径下
	 * @param parent 父窗口
	 * @param surfaces 要提交的Surface
	 * @return true-提交成功；false-提交失败
	 * */
	public abstract boolean submitSurface(Component parent, int imposePartID, Surface...surfaces);
	
	/**
	 * 提交Surface到用户指定的路径下
	 * @param parent 父窗口
	 * @param items 要提交的Surface及路径信息
	 * @return true-提交成功；false-提交失败
	 * */
	public abstract boolean submitSurface(Component parent, int imposePartID, SurfaceSubmitItem...items);
	
	/**
	 * 提交Surface到预定义的路径下
	 * @param imposePartID 用于提交路径判定
	 * @param surfaces 要提交的Surface
	 * @return true-提交成功；false-提交失败
	 * */
	public boolean submitSurface(int imposePartID, List<Surface> surfaces){
		// Copies the list into an array and delegates to the varargs overload. An empty list gives
		// an empty array, and a null list throws NullPointerException.
		return submitSurface(imposePartID, surfaces.toArray(new Surface[surfaces.size()]));
	}
	
	/**
	 * 提交Surface到预定义的路径下
	 * @param imposePartID 用于提交路径判定
	 * @param surfaces 要提交的Surface
	 * @return true-提交成功；false-提交失败
	 * */
	public abstract boolean submitSurface(int imposePartID, Surface...surfaces);
	
	/**
	 * 提交Surface到预定义的路径下
	 * @param imposePartID 用于提交路径判定
	 * @param items 要提交的Surface及路径信息
	 * @return true-提交成功；false-提交失败
	 * */
	public abstract boolean submitSurface(int imposePartID, SurfaceSubmitItem...items);
}
