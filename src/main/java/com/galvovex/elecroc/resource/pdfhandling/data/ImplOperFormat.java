/*
 * Wraps one OperDocObject as a format object. Both getters return that same object, once typed as
 * IDocObject and once as OperDocObject.
 */
package com.galvovex.elecroc.resource.pdfhandling.data;

import com.galvovex.elecroc.resource.pdfhandling.IDocObject;

public class ImplOperFormat implements OperFormatObject {
	
	private OperDocObject operDocObj = null;	
	
	/**
	 * 建立一个以OperDocObject为根节点的操作格式对象
	 * 
	 * @param obj
	 */
	public ImplOperFormat(OperDocObject obj){
		this.operDocObj = obj;
	}

	/**
	 * 返回根节点
	 * 
	 * @return
	 */
	public IDocObject getDocObject() {		
		return operDocObj;
	}
	
	/**
	 * 返回根节点
	 * 
	 * @return
	 */
	public OperDocObject getOperDocObject(){
		return this.operDocObj;
	}	
}
