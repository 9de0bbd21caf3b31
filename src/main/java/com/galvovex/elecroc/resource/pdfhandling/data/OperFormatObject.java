package com.galvovex.elecroc.resource.pdfhandling.data;

import com.galvovex.elecroc.resource.pdfhandling.IFormatObject;

/**
 * 订单PDF在加工时使用的格式对象
 * 
 */
public interface OperFormatObject extends IFormatObject{	
	
	/**
	 * 得到加工时使用的文档对象
	 * 
	 * @return
	 */
	public OperDocObject getOperDocObject();	
}
