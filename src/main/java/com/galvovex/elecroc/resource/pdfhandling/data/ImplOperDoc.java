/*
 * Keeps the data of one document being processed: its orientation, its page definition, a
 * guide-line model built from that definition, and the list of OperPage objects for its pages.
 */
package com.galvovex.elecroc.resource.pdfhandling.data;

import com.galvovex.elecroc.common.components.GuideLineModel;
import com.galvovex.elecroc.common.components.PageDefinition;
import com.galvovex.elecroc.resource.pdfhandling.IPageObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单的PDF加工流程中的数据，主要包括主页的数据，主要操作界面的数据
 * 
 */
public class ImplOperDoc implements OperDocObject {
	/**
	 * Defaults to 0, which the one-argument constructor passes explicitly.
	 */
	private int orientation = 0; // 文档方向

	private PageDefinition pageDefinition; // 当前文档的页面定义
	private GuideLineModel docRulerGuideLineModel; // 当前文档参考线管理模型	
	private List<OperPage> operPageList = new ArrayList<OperPage>(); 

	/**
	 * 构造函数
	 */
	public ImplOperDoc(PageDefinition pageDefinition) {
		this(0, pageDefinition);
	}
		
	/**
	 * 构造函数
	 * 
	 * @param orientation
	 * @param pageDefinition
	 */
	public ImplOperDoc(int orientation, PageDefinition pageDefinition) {
		this.orientation = orientation;
		this.pageDefinition = pageDefinition;
		// The guide-line model is built once from the definition given to the constructor.
		// setPageDefinition later replaces only the definition field.
		this.docRulerGuideLineModel = new GuideLineModel(pageDefinition);
	}
	
	/**
	 * 获得方向
	 * @return
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * 得到页面定义模型
	 * 
	 * @return
	 */
	public PageDefinition getPageDefinition() {
		return pageDefinition;
	}

	/**
	 * 设置新的页面定义
	 * 
	 * @param pageDefinition
	 */
	public void setPageDefinition(PageDefinition pageDefinition) {
		this.pageDefinition = pageDefinition;
	}

	/**
	 * 得到当前文档参考线配置模型
	 * 
	 * @return
	 */
	public GuideLineModel getDocRulerGuideLineModel() {
		return docRulerGuideLineModel;
	}

	/**
	 * 获得当前文档包括的页的所有IPageObject对象的列表
	 * 
	 * @return
	 */
	public List<IPageObject> getPageObjectList() {
		return null;
	}
	
	/**
	 * 获得当前文档包括的页的所有OperPage对象的列表
	 * 
	 * @return
	 */
	public List<OperPage> getOperPageList(){
		// Returns the list itself rather than a copy, so pages a caller adds or removes change
		// this document's list.
		return this.operPageList;
	}
}
