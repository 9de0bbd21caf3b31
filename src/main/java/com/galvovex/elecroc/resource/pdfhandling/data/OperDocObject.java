package com.galvovex.elecroc.resource.pdfhandling.data;

import com.galvovex.elecroc.resource.pdfhandling.IDocObject;

import java.util.List;

/**
 * 订单PDF加工时使用的文档数据对象
 * 
 */
public interface OperDocObject extends IDocObject {	
	
	/**
	 * 获得对应文档的所有页的OperPage集合
	 * 
	 * @return
	 */
	public List<OperPage> getOperPageList();

}
