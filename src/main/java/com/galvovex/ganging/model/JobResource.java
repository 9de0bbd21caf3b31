/*
 * Base for a page resource used in a job: subclasses supply the file, size, color and thumbnail
 * data, while this class keeps the placement status, the order info and how many times the page
 * has been placed on a sheet. isPlaced combines the status with that count. The properties table
 * and the HTML text are both built from the same name, size, file size, type and color mode
 * values.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.PropertiesPane;
import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.impostpl.template.SheetInfo;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.ganging.etools.ColorModeManager;
import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.image.ImageObserver;
import java.util.List;

import javax.swing.Icon;

import org.w3c.dom.Element;

/**
 * 作品所使用的资源的抽象类
 * 
 */
public abstract class JobResource {

	// 页码的使用状态
	private PageStatus status = PageStatus.PREPARING;
	// 订单信息
	private OrderInfo order = null;
	//被排版到大版的次数.
	private int pagePlacementCount = 0;

	public JobResource(){
		
	}
	
	public abstract ImageSource getPreviewImageSource();

	public abstract String getName();
	
	public abstract float getResourceWidth();
	
	public abstract float getResourceHeight();
	
	public abstract boolean isBlankPage();
	
	public abstract void setColorMode(ColorModeEnum mode);
	
	public abstract ColorModeEnum getColorMode();
	
	public abstract List<SpotColor> getSpotColorList();
	
	public abstract List<String> getDotColorList();	
	
	public abstract boolean isPreSeparation();
	
	public abstract void savePageIDInfo(Element element);
	
	/**
	 * 取得资源的文件类型
	 * @return 资源文件类型
	 */
	public String getType(){
		return getResourceFileType().getName();
	}

	/**
	 * 取得资源的文件类型
	 * @return 资源文件类型
	 */
	public PDFFileType getResourceFileType(){
		// A blank page reports UNKNOWN before preseparation is checked; any page that is neither
		// blank nor preseparated is COMPOSITE.
		if(isBlankPage()){
			return PDFFileType.UNKNOWN;
		}else if(isPreSeparation()){
			return PDFFileType.PRESEPARATION;
		}else{
			return PDFFileType.COMPOSITE;
		}
	}
	
	protected abstract long getResourceFileSize();

	public PageStatus getStatus() {
		return status;
	}

	public void setStatus(PageStatus status) {
		this.status = status;
	}

	public OrderInfo getOrder() {
		return order;
	}

	public void setOrder(OrderInfo order) {
		this.order = order;
	}

	public int getPagePlacementCount() {
		return pagePlacementCount;
	}

	public void setPagePlacementCount(int pagePlacementCount) {
		this.pagePlacementCount = pagePlacementCount;
	}

	/**
	 * 返回这一资源是否已排版，需要根据状态和该页在大版上的占位情况
	 * @return true为已经排版，false为未排版
	 */
	public boolean isPlaced(){
		// ALLOCATED and SUBMITTED count as placed even with a count of 0; any other status,
		// including the initial PREPARING, counts as placed only when the count is above 0.
		switch(status){
			case ALLOCATED:
			case SUBMITTED:
				return true;
			default:
				if(pagePlacementCount>0){
					return true;
				}else{
					return false;
				}
		}
	}

	/**
	 * 返回这一资源是否未排版，需要根据状态和该页在大版上的占位情况
	 * @return true为未排版，false为已排版
	 */
	public boolean isUnPlaced(){
		return !isPlaced();
	}

	/**
	 * 返回处理过的缩略图
	 * @return 缩略图的<code>Icon</code>对象
	 */
	public Icon getThumbnailIcon(){
		// Blank pages share one fixed icon, and subclasses draw thumbnails only for other pages.
		if(isBlankPage()){
			return GangingConstants.ICON_BLANK;
		}else{
			return getThumbnailIconImpl();
		}
	}
	
	protected abstract Icon getThumbnailIconImpl();
	
	/**
	 * Whole kilobytes are shown once the size reaches 1024 bytes, e.g. 2047 gives 1 KB through
	 * integer division and 500 gives 500 Byte; a size of 0 or less gives an empty string.
	 */
	private String getFileSizeString(){
		long fileSize = getResourceFileSize();
		String fileSizeStr = "";
		if(fileSize>0){
			int kb = (int) (fileSize/1024);
			if(kb>0){
				fileSizeStr = kb + " KB";
			}else{
				fileSizeStr = fileSize+" Byte";
			}
		}
		return fileSizeStr;
	}
	
	public void getPropertiesPane(PropertiesPane table){
		
		String type = getType();
		
		ColorModeEnum colorMode = ColorModeManager.getSharedInstance().getColorMode(table, this, 500);
		
		table.addTableRow(JobResourceInfo.NAME, this.getName());
		table.addTableRow(JobResourceInfo.DIMENSION, UnitValue.toDisplayString(1, " × ", null, new float[]{this.getResourceWidth(), this.getResourceHeight()}));
		table.addTableRow(JobResourceInfo.FILESIZE, getFileSizeString());
		// A null type is shown as an empty cell.
		table.addTableRow(JobResourceInfo.TYPE, type!=null?type:"");
		table.addTableRow(JobResourceInfo.COLORMODE, colorMode.toString());
		
		// revalidate and repaint make the rows just added appear in the table.
		table.revalidate();
		table.repaint();
		
	}
	
	/**
	 * 取得HTML形式的属性字符串.
	 * @param imgObserver
	 * @param priority
	 * @return HTML形式的属性字符串.
	 */
	public String getPropertyToHTML(ImageObserver imgObserver, int priority){
		return getPropertyToHTML(imgObserver, priority, R.WORD_PAGEINFO);
	}
	
	/**
	 * 取得HTML形式的带title的属性字符串.
	 * @param imgObserver
	 * @param priority
	 * @return HTML形式的属性字符串.
	 */
	public String getPropertyToHTML(ImageObserver imgObserver, int priority, String title){
		final String BLANK = "&nbsp;&nbsp;&nbsp;";
		final String SEPARATOR = ": ";
		
		// The leading <html> lets Swing render the text as HTML; the resource name goes through
		// SheetInfo.escapeHtml, and each row is indented by three non-breaking spaces, with every
		// row except the last ending in <br>.
		StringBuilder buf = new StringBuilder("<html>");
		buf.append(title+":");
		buf.append("<br>");
		String type = getType();
		ColorModeEnum colorMode = ColorModeManager.getSharedInstance().getColorMode(imgObserver, this, priority);
		
		buf.append(BLANK).append(JobResourceInfo.NAME).append(SEPARATOR).append(SheetInfo.escapeHtml(this.getName())).append("<br>");
		buf.append(BLANK).append(JobResourceInfo.DIMENSION).append(SEPARATOR).append(UnitValue.toDisplayString(
				1, " × ", null,
				new float[]{this.getResourceWidth(), this.getResourceHeight()})).append("<br>");
		buf.append(BLANK).append(JobResourceInfo.FILESIZE).append(SEPARATOR).append(getFileSizeString()).append("<br>");
		buf.append(BLANK).append(JobResourceInfo.TYPE).append(SEPARATOR).append(type!=null?type:"").append("<br>");
		buf.append(BLANK).append(JobResourceInfo.COLORMODE).append(SEPARATOR).append(colorMode.toString());
		return buf.toString();
	}
	
	/**
	 * Row labels whose toString returns the localized text from R, which is the text the HTML
	 * builder appends.
	 */
	public enum JobResourceInfo{
		NAME(R.GANGING_FILE_NAME),
		DIMENSION(R.WORD_PAGESIZE),
		FILESIZE(R.WORD_FILESIZE),
		TYPE(R.GANGING_FILE_TYPE),
		COLORMODE(R.GANGING_COLORMODE),
		PLACEMENTCOUNT(R.GANGING_TIMES);
		
		private String info;
		
		JobResourceInfo(String info){
			this.info = info;
		}
		
		public String toString(){
			return info;
		}
	}
}
