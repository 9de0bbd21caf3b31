/*
 * Holds one sheet element's placement on a combined output sheet: its pixel size, its top-left
 * offset, a rotation angle, a group number, a lock flag packed into a status bit field, and the
 * page it is assigned to. The size and offset start from the rectangle passed at construction and
 * are then changed through setters, with fast scan meaning X and slow scan meaning Y.
 * resetCombineFile returns the lock, group, rotation and rotated size to their starting state.
 */
package com.galvovex.ganging.common.combine;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class CombineFile implements Cloneable{
	protected long lFileID;
	protected String sFileID;				// 文件编号
	protected long lBitmapID;				// 对应的内存图象块编号（ -1 表示无效ID）
	protected int nFileWidthInPixel	=0;		// 文件宽度
	protected int nFileHeightInPixel=0;		// 文件高度
	
	protected int nFileXoffsetInPixel=-1;	// 文件在幅面中的X偏移位置（距离幅面左上角）
	protected int nFileYoffsetInPixel=-1;	// 文件在幅面中的Y偏移位置（距离幅面左上角）
	
	protected boolean isEnableDraggedByUser=false; 
	protected int nBackupFileXoffsetInPixel=-1;	//备份自动排纸前X偏移位置（距离幅面左上角）
	protected int nBackupFileYoffsetInPixel=-1; //备份自动排纸前Y偏移位置（距离幅面左上角）
	
	/**
	 * Bit field of per-file flags; only bit 0, the lock flag, is read or written here.
	 */
	private int nStatus = 0;
	public final static int LOCK_STATUS_MASK 		= 0x01;

	private CombineParam combineParam;
	private int nGroupID = -1;
	private int nRotateAngle = 0; //0 90 180 270
	private int nDefaultAngle = 0; //默认输出时间角度值 0 = 0  1 = 90  2 = 180 3 =270
	
	private CombinePage page = null;
	
	SheetElement element = null;
	
	public CombineFile(SheetElement element,Rectangle rect){
		this.element = element;
		// The bitmap ID mirrors the file ID as it stands after the increment below.
		sFileID = element.getElementID().toString();
		this.lFileID ++;
		lBitmapID = lFileID;
		this.nFileWidthInPixel = rect.width;
		this.nFileHeightInPixel = rect.height;
		this.nFileXoffsetInPixel= rect.x;
		this.nFileYoffsetInPixel = rect.y;
	}
	
	public SheetElement getElement(){
		return element;
	}
	
	/**
	 *
	 * 获取排版文件的文件ID
	 * @return		返回排版文件的文件ID
	 */
	public long getFileID()
	{
		return lFileID;
	}
	
	public long getBitmapID()
	{
		return lBitmapID;
	}
	
	  
	/**
	 * 
	 * 获取排版文件的宽度(象素)
	 * @return			返回排版文件宽度(象素)
	 */
	public int getFileWidthInPixel()
	{
		return nFileWidthInPixel;
	}
	
	  
	/**
	 * 
	 * 获取排版文件的高度(象素)
	 * @return			返回排版文件高度(象素)
	 */
	public int getFileHeightInPixel()
	{
		return nFileHeightInPixel;
	}
	
	/**
	 *
	 * 获取排版文件在快速扫描(X)方向的开始位置(象素，基于页面左上角)
	 * @return			返回排版文件在快速扫描(X)方向的开始位置(象素，基于页面左上角)
	 */
	public int getFileFastScanPosition(){
		return nFileXoffsetInPixel;
	}
	
	public Rectangle getBounds(){
		// Returns a new rectangle on each call, so changing it does not move or resize the file.
		return new Rectangle(this.nFileXoffsetInPixel, this.nFileYoffsetInPixel, this.nFileWidthInPixel, this.nFileHeightInPixel);
	}
	
	/**
	 *
	 * 获取排版文件在慢速扫描(Y)方向的开始位置(象素，基于页面左上角)
	 * @return			返回排版文件在慢速扫描(Y)方向的开始位置(象素，基于页面左上角)
	 */
	public int getFileSlowScanPosition(){
		return nFileYoffsetInPixel;
	}
	
	public void setFileFastScanPosition(int nNewFileXOffsetInPixel){
		nFileXoffsetInPixel=nNewFileXOffsetInPixel;
	}
	
	public void setFileSlowScanPosition(int nNewFileYOffsetInPixel){
		nFileYoffsetInPixel=nNewFileYOffsetInPixel;
	}	
	
	public int getNFileXoffsetInPixel() {
		return nFileXoffsetInPixel;
	}
	
	public void setNFileXoffsetInPixel(int fileXoffsetInPixel) {
		nFileXoffsetInPixel = fileXoffsetInPixel;
	}
	
	public int getNFileYoffsetInPixel() {
		return nFileYoffsetInPixel;
	}
	
	public void setNFileYoffsetInPixel(int fileYoffsetInPixel) {
		nFileYoffsetInPixel = fileYoffsetInPixel;
	}
	
	public boolean isLocked()
	{
		// True only when the lock bit is set, whatever the other status bits hold.
		if((nStatus & LOCK_STATUS_MASK) == LOCK_STATUS_MASK){
			return true;
		}
		return false;
	}
	public void setLocked(boolean bLock)
	{
		if(bLock){
			nStatus |= LOCK_STATUS_MASK;
		}else{
			// Clears only the lock bit; e.g. a status of 0x03 becomes 0x02.
			nStatus &= ~LOCK_STATUS_MASK;
		}
	}
	
	public void setCombinePage(CombinePage page){
		this.page = page;
	}
	
	public CombinePage getCombinePage(){
		return page;
	}
	
	public boolean isPaged(){
		// A file counts as paged once any CombinePage has been set, and unpaged again when it is
		// set to null.
		if(page!=null){
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 *  复位CombineFile
	 *
	 */
	public void resetCombineFile(){
		setLocked(false);
		setGropID(-1);
		int nTemp;
		// At 90 or 270 degrees, width and height are exchanged before the angle is set to 0; e.g.
		// width 200 and height 100 at 90 become width 100 and height 200.
		if(nRotateAngle ==90 ||nRotateAngle==270 ){
			nTemp = nFileHeightInPixel;
			nFileHeightInPixel = nFileWidthInPixel;
			nFileWidthInPixel = nTemp;
		}
		setRotateAngle(0);
	}
	
	public void setRotateAngle(int nAngle){
		nRotateAngle = nAngle;
	}
	
	public int getRotateAngle(){
		return nRotateAngle;
	}
	public void setFileWidthInPixel(int widthInPixel) {
		this.nFileWidthInPixel = widthInPixel;
	}
	public void setFileHeightInPixel(int heightInPixel) {
		this.nFileHeightInPixel = heightInPixel;
	}
	
	public int getGroupID(){
		return nGroupID;
	}
	
	public void setGropID(int in){
		nGroupID = in;
	}
	
	public Icon getIcon(){
        // new File("") has no parent, so the icon path resolves to icon.jpg in the working
        // directory.
        File jobFile = new File("");
        File sepTest = jobFile.getParentFile();
        File thumbFile = new File(sepTest,"icon.jpg");
        return new ImageIcon(thumbFile.getAbsolutePath());
	}
}
