/*
 * Packs rectangular files onto one media sheet and tracks where each one sits, all in pixels, with
 * x along the fast-scan length and y along the slow-scan length. The inner FindPosition keeps the
 * occupied rectangles and the sorted x and y edge coordinates, and builds from them a list of free
 * blank rectangles that searchPosition picks from. addNewFile sorts the new file into
 * combiningFileList and re-places every unlocked file. If any file no longer fits, it rolls back
 * to the saved offsets. Locked files and marks stay fixed. combineFileBak keeps the same files in
 * the order they were added, and the remove methods clear both lists.
 */
package com.galvovex.ganging.common.combine;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;
import java.util.Vector;

public class CombinePage implements Cloneable{
	/**
	 * Values for pageProperty. The constructor starts a page as MIXED_COLOR, and isCompositePage
	 * and isPreseparatedPage compare against the other two.
	 */
	public static final int PRE_SEPATAED_COLOR = 1;
	public static final int COMPOSITE_COLOR = 0;
	public static final int MIXED_COLOR = -1;
	
	int pageProperty;
	String combinePageColor;
	
	/**
	 * Set true only by doWithExceedMediaJob. The removal paths and reset clear it again.
	 */
	protected boolean  isPrintOutEnable = false;
	protected boolean  isExceedMedia = false;
	
	//all properties of files are in pixel unit
	protected int nFastScanLengthInPixel;
	/**
	 * The fast-scan length is the page's x limit and the slow-scan length its y limit.
	 * FindPosition seeds its coordinate sets with 0 and these two values.
	 */
	protected int nSlowScanLengthInPixel;
	
	protected int nMarginWidthInPixel;
	protected int nMarginHeightInPixel;
	
	protected int nGapWidthInPixel;
	protected int nGapHeightInPixel;
	/**
	 * The extent of the placed files. addPoints sets it to the right or bottom edge minus the
	 * trailing gap, capped at the media length, while recalcPageSize sets it to the width and
	 * height of the files' bounding box.
	 */
	protected int nCombinedFilesWidthInPixel;
	protected int nCombinedFilesHeightInPixel;
	/**
	 * Minimum width and height of a blank rectangle. GenerateBlankFromPoints never creates a blank
	 * smaller than these in either direction.
	 */
	protected int nMaxWidthThreshold; //Fast Scan
	protected int nMaxHeightThreshold; //Slow Scan
	
	CombineParam combineParam;
	/**
	 * combiningFileList holds files in packing order, sorted by size in addNewFile. combineFileBak
	 * holds the same files in the order they were added, and the ...ByAddOrder getters read it.
	 */
	LinkedList<CombineFile> combiningFileList = new LinkedList<CombineFile>();
	LinkedList<CombineFile> combineFileBak = new LinkedList<CombineFile>();
	FindPosition find = new FindPosition();
	
	String strName;
	boolean isLocked = false;
	/**
	 * Marks take space on the page and are added to the search grid as fixed rectangles, but they
	 * are never moved by a repack.
	 */
	Vector<CombineFile> markList = new Vector<CombineFile>();
	
	/**
	 * Rect's arguments are in the order top, left, bottom, right. Starting with the minimum above
	 * the maximum makes the first recalcPageSize replace all four sides.
	 */
	private Rect rcActurePageSize = new Rect(Integer.MAX_VALUE,Integer.MAX_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE);
	
	/**
	 * Shared by every page, so successive pages are named Surface0, Surface1 and so on, unless
	 * setName overrides the name.
	 */
	static int nPageNameIndex = 0;
	public static String strBaseName = "Surface";
	
	/**
	 * param must be non-null, because setCombiningParameter reads it at once.
	 */
	public CombinePage(CombineParam param)
	{
		setCombiningParameter(param);
		pageProperty = MIXED_COLOR;
		combinePageColor = "none";
		strName = strBaseName+(nPageNameIndex++);
	}
	//将拼版清空变为一空白拼版
	public void initToBlankPage()
	{
		// 把各个相关的参数重新初始化
		
		if(!combiningFileList.isEmpty())
		{
			// Detaches every file and mark from this page before clearing the lists.
			// FindPosition's grid and combineParam are left as they are.
			for(CombineFile file : combiningFileList)
				file.setCombinePage(null);
			combiningFileList.clear();
		}
		for(CombineFile file : combineFileBak)
			file.setCombinePage(null);
		combineFileBak.clear();
		for(CombineFile mark : markList)
			mark.setCombinePage(null);
		markList.clear();
		
		nCombinedFilesWidthInPixel = 0;
		nCombinedFilesHeightInPixel = 0;
		rcActurePageSize.setBounds(Integer.MAX_VALUE,Integer.MAX_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE);
	}
	public boolean isLocked() {
		return isLocked;
	}
	public void setLocked(boolean bIsLocked) {
		isLocked = bIsLocked;
	}
	/**
	 * Copies the media size, gaps and thresholds into fields. Later changes to the param object
	 * are not seen until this is called again.
	 */
	public  void  setCombiningParameter(CombineParam combiningParam)				                         
	{
		combineParam = combiningParam;
		
		nFastScanLengthInPixel = combiningParam.getFastScanMediaInPixel();
		nSlowScanLengthInPixel = combiningParam.getSlowScanMediaInPixel();
		
		nGapWidthInPixel  = combiningParam.getFastScanGapInPixel();
		nGapHeightInPixel  = combiningParam.getSlowScanGapInPixel();
		
		nMaxHeightThreshold = combiningParam.getMaxHeightThreshold();
		nMaxWidthThreshold = combiningParam.getMaxWidthThreshold();
	}
	
	/**
	 * Places the mark in the current free space via SearchPosition. Its rectangle joins the grid
	 * with the gap added, and the mark is kept only if a blank was found.
	 */
	public synchronized boolean addMark(CombineFile file)
	{
		boolean bSuccess = find.SearchPosition(file);
		if(bSuccess)
		   markList.add(file);
		return bSuccess;
	}
	/**
	 * Registers a mark at its existing bounds without searching. No gap is added, so other files
	 * may touch its edges.
	 */
	public synchronized void  addNewUnCombinedMark(CombineFile file)
	{
		file.setCombinePage(this);
		markList.add(file);
		find.addRectangle(file.getBounds(),false);
	}
	public synchronized boolean  removeMark(CombineFile file)
	{
		// The mark's rectangle stays in the search grid until the next find.init rebuilds it.
		if(markList.contains(file))
		{
			file.setCombinePage(null);
			markList.remove(file);
			bNeedReCombined = true;
			
			return true;
		}
		
		return false;
	}
	/**
	 * Adds a file at its current offsets without searching. Its rectangle joins the grid widened
	 * by the gap on the right and bottom only.
	 */
	public synchronized boolean  addNewUnCombinedFile(CombineFile newFile)
	{
		newFile.setCombinePage(this);
		combiningFileList.add(newFile);
		combineFileBak.add(newFile);
		find.addRectangle(newFile.getBounds(),true);
        
		newFile.setCombinePage(this);
		bNeedReCombined = true;
		return true;
	}
	public synchronized  boolean addNewFile(CombineFile newFile)
	{
		// Rounds the width up to a multiple of nAlignMinValue. For example, width 101 with
		// alignment 8 becomes (101+7)/8*8 = 104. A zero alignment would throw.
		newFile.nFileWidthInPixel = ((newFile.nFileWidthInPixel + combineParam.nAlignMinValue -1)/combineParam.nAlignMinValue)*combineParam.nAlignMinValue;
		newFile.nFileHeightInPixel =  newFile.nFileHeightInPixel;
		
		int lBackCombinedFilesWidthInPixel = nCombinedFilesWidthInPixel;
		int lBackCombinedFilesHeightInPixel = nCombinedFilesHeightInPixel;
		int startIndex = 0;
		
		// Saves every file's offsets so the whole layout can be restored if re-placing fails
		// below.
		Iterator it = combiningFileList.iterator();
		while(it.hasNext())
		{
			CombineFile combiningFile = (CombineFile)it.next();
			combiningFile.nBackupFileXoffsetInPixel = combiningFile.nFileXoffsetInPixel;
			combiningFile.nBackupFileYoffsetInPixel = combiningFile.nFileYoffsetInPixel;
		}
		bNeedReCombined = true;
		if(!combiningFileList.isEmpty())
		{
			boolean bInserted = false;
			for (int nCount = 0; nCount < combiningFileList.size(); nCount++)
			{
				CombineFile combiningFile = combiningFileList.get(nCount);
				// X priority keeps the list in descending height, with ties broken by descending
				// width. The new file goes before the first entry that is smaller by that order,
				// so equal files keep their add order.
				if(combineParam.isXDirectoryPriority)
				{
					if(combiningFile.nFileHeightInPixel  > newFile.nFileHeightInPixel
							||(combiningFile.nFileHeightInPixel  == newFile.nFileHeightInPixel
							      &&(combiningFile.nFileWidthInPixel >= newFile.nFileWidthInPixel)))
						continue;
					else
					{
						if(!bInserted)
							startIndex = nCount;
						newFile.setCombinePage(this);
						combiningFileList.add(nCount, newFile);
						bInserted = true;
						break;
					}
				}
				else
				{
					// Y priority uses the same rule with width and height swapped.
					if(combiningFile.nFileWidthInPixel > newFile.nFileWidthInPixel
							||(combiningFile.nFileWidthInPixel  == newFile.nFileWidthInPixel
							      &&(combiningFile.nFileHeightInPixel >= newFile.nFileHeightInPixel)))
						continue;
					else
					{
						if(!bInserted)
							startIndex = nCount;
						newFile.setCombinePage(this);
						combiningFileList.add(nCount, newFile);
						bInserted = true;
						break;
					}
				}
			}
			// No smaller entry was found, so the file goes at the end.
			if(!bInserted)
			{
				newFile.setCombinePage(this);
				combiningFileList.add(newFile);
				startIndex = combiningFileList.size()-1;
			}
			// bNeedReCombined was set true above, so startIndex is always 0 here. init then
			// rebuilds from a page holding only locked files and marks, and every unlocked file is
			// placed again.
			if(bNeedReCombined)
				startIndex = 0;
			if(bInserted ||bNeedReCombined)
			   find.init(combiningFileList,markList,false,startIndex);
		}
		else
		{
			newFile.setCombinePage(this);
			combiningFileList.add(newFile);
			find.init(combiningFileList,markList,false,0);
		}
			
		boolean isSuccess = true;
		
		// Locked files are skipped because init already added them to the grid as fixed
		// rectangles. The loop stops at the first file that finds no blank.
		for (int nCount = startIndex; nCount < combiningFileList.size(); nCount++)
		{
			CombineFile combiningFile = combiningFileList.get(nCount);
			if(!combiningFile.isLocked())
			{
			    isSuccess = find.SearchPosition(combiningFile);
			    if(!isSuccess)
			    	break;
			}
		}
		bNeedReCombined = false;
		
		// Rollback: drops the new file, restores every saved offset and rebuilds the grid. Locked
		// files enter through init with the gap on all sides, and unlocked files enter with the
		// gap on the right and bottom, before the blanks are regenerated.
		if(!isSuccess)
		{
			newFile.setCombinePage(null);
			combiningFileList.remove(newFile);
			find.init(combiningFileList,markList,false,0);
			if(!combiningFileList.isEmpty())
			{
				it = combiningFileList.iterator();
				while(it.hasNext())
				{
					CombineFile combiningFile = (CombineFile)it.next();
					combiningFile.nFileXoffsetInPixel = combiningFile.nBackupFileXoffsetInPixel;
					combiningFile.nFileYoffsetInPixel = combiningFile.nBackupFileYoffsetInPixel;
					if(!combiningFile.isLocked())
						find.addRectangle(combiningFile.getBounds(),true);
				}
				find.GenerateBlankFromPoints(null,0);
			}
			nCombinedFilesWidthInPixel = lBackCombinedFilesWidthInPixel;
			nCombinedFilesHeightInPixel = lBackCombinedFilesHeightInPixel;
		}
		else
		{
		    newFile.setCombinePage(this);
		    // Only a file that was actually placed is recorded in add order.
		    combineFileBak.add(newFile);
		}
		return isSuccess;
	}
	//返回LIST头部第一个未加锁的元素
	public CombineFile getFirstUnlockedCombineFileByAddOrder(){
		// Scans in add order, not packing order. Returns null when every file is locked or the
		// page is empty.
		for(int i = 0;i < combineFileBak.size();i++)
		{
			if(!combineFileBak.get(i).isLocked())
				return combineFileBak.get(i);
		}
		
		return null ;
	}
	
	public CombineFile getLastCombineFileByAddOrder(){
		
		if(combineFileBak.size()==0)
			return null;
		
		return combineFileBak.getLast();
	}
	
	/**
	 * Moves each unlocked file into list and off this page, without repacking the files that
	 * remain.
	 */
	public void getUnlockedFileToList(ArrayList<CombineFile>  list){
		
		for(int i = 0;i < combineFileBak.size();i++)
		{
			CombineFile file = combineFileBak.get(i);
			
			if(!file.isLocked())
			{
				list.add(file);
				
				removeFileAndDonotRecombine(file);
			
				// Removing the file shifts the later entries down by one, so the index steps back
				// to avoid skipping the next one.
				i--;
			}
		}
	}
	/**
	 * Leaves the other files where they are. Only the page bounds are recomputed.
	 */
	public synchronized void  removeFileAndDonotRecombine(CombineFile file)
	{
		file.setCombinePage(null);
		combineFileBak.remove(file);
		combiningFileList.remove(file);
		isPrintOutEnable = false;
		bNeedReCombined = true;
		
		find.resetPageSize();
	}
	/**
	 * Files before the removed one keep their places as fixed rectangles, and the files from its
	 * position onward are searched for again. Returns true when the id is not found.
	 */
	public synchronized boolean removeFile(long lFileID)
	{
		boolean isSuccess = true;
		int startIndex = 0;
		CombineFile combiningFile = null;
		for (int nCount = 0; nCount < combiningFileList.size(); nCount++)
		{
			combiningFile = combiningFileList.get(nCount);
			if(combiningFile.lFileID==lFileID)
			{
				// startIndex becomes the removed file's position, so init fixes entries 0 to
				// startIndex-1 of the shortened list.
				startIndex = nCount;
				break;
			}
			combiningFile = null;
		}
		// Only the first matching id is removed from the add-order list.
		for(int i = 0;i < combineFileBak.size(); i++)
		{
			CombineFile FileBak = combineFileBak.get(i);
			if(FileBak.lFileID == lFileID)
			{
				combineFileBak.remove(FileBak);
				isPrintOutEnable = false;
				break;
			}
		}
			if(combiningFile != null)
			{
				combiningFile.setCombinePage(null);
				combiningFileList.remove(combiningFile);
				find.init(combiningFileList,markList,false,startIndex);
				isSuccess = true;
				for (int nCount = startIndex; nCount < combiningFileList.size(); nCount++)
				{
					combiningFile = combiningFileList.get(nCount);
					if(!combiningFile.isLocked())
					{
				        isSuccess = find.SearchPosition(combiningFile);
				        if(!isSuccess)
				        	break;
					}
				}
			}
		

		// An empty page is reset, which also sets combineParam to null.
		if(getSumOfFiles()==0)
		{
			 reset();
		}
		find.resetPageSize();
		
		return isSuccess;
	}
	
	/**
	 * Unlike removeFile(long), this repacks nothing. The other files keep their offsets.
	 */
	public synchronized void removeFile(CombineFile file)
	{
		file.setCombinePage(null);
		combiningFileList.remove(file);
		
		combineFileBak.remove(file);
		if(getSumOfFiles()==0)
		{
			 reset();
		}
		isExceedMedia = false;
		isPrintOutEnable = false;
		bNeedReCombined = true;
		find.resetPageSize();
	}
	
	/**
	 * Leaves combineParam null. setCombiningParameter must be called again before addNewFile or a
	 * search dereferences it.
	 */
	private void reset()
	{
		combineParam = null;
		isExceedMedia = false;;
		isPrintOutEnable = false;
		nCombinedFilesWidthInPixel = 0;
		nCombinedFilesHeightInPixel = 0;

		rcActurePageSize.setBounds(Integer.MAX_VALUE,Integer.MAX_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE);
	}
	
	public synchronized void removeFileIsExistAndDonotReCombine(long lFileID)
	{
		// Loops backward so that remove(nCount) does not skip the entry after a match. Every file
		// carrying the id is removed, not just the first.
		for (int nCount = combiningFileList.size()-1; nCount >= 0;nCount--)
		{
			CombineFile combiningFile = combiningFileList.get(nCount);
			if(combiningFile.lFileID==lFileID)
			{
				combiningFile.setCombinePage(null);
				combiningFileList.remove(nCount);
			}
			
		}
		for(int i = combineFileBak.size()-1; i >= 0;i--)
		{
			CombineFile FileBak = combineFileBak.get(i);
			if(FileBak.lFileID == lFileID)
			{
				FileBak.setCombinePage(null);
				combineFileBak.remove(FileBak);
			}
		}
		
		if(getSumOfFiles()==0)
		{
			 reset();
		}
		
		find.resetPageSize();
		bNeedReCombined = true;
	}
	
	/**
	 * Returns null when no packed file has the id. Marks are not searched.
	 */
	public Point getOneFilePosition(long lFileID)
	{
		int x,y;
		Point point = null;
		for (int nCount = 0; nCount < combiningFileList.size(); nCount++)
		{
			CombineFile combiningFile = combiningFileList.get(nCount);
			if(combiningFile.lFileID==lFileID)
			{
				x = combiningFile.nFileXoffsetInPixel;
				y = combiningFile.nFileYoffsetInPixel;
				point = new Point(x,y);
				break;
			}
			
		}
		return point;
	}

	/**
	 * Counts packed files only, not marks.
	 */
	public int getSumOfFiles()
	{
		return combiningFileList.size();
	}
	public Vector<CombineFile> getMarkList()
	{
		return markList;
	}
	public boolean isIncludeCombineFile(long fileID)
	{
		boolean bRet = false;
		Iterator<CombineFile> it = combiningFileList.iterator();
		while(it.hasNext())
		{
			 CombineFile file = it.next();
			 if(file.getFileID()==fileID)
			 {
				 bRet = true;
				 break;
			 }
		}
		return bRet;
	}
	public boolean isContains(CombineFile file)
	{
		if(combiningFileList.indexOf(file)!=-1)
			return true;
		else
			return false;
	}
	
	/**
	 * Rebuilds the bounds from all files and marks, and returns the right edge measured from x =
	 * 0, not the bounding box's width. The same holds for the bottom edge below.
	 */
	public int getCombinedWidthInPixel()
	{
		find.resetPageSize();
		return rcActurePageSize.right;
	}
	
	public int getCombinedHeightInPixel() 
	{
		find.resetPageSize();
		return rcActurePageSize.bottom;
	}

	/**
	 * Returns a snapshot in packing order. Later moves do not change the returned entries.
	 */
	public FILE_POSITION[] getAllFilesPosition()
	{
		  int nLeght = combiningFileList.size();
		  FILE_POSITION[] posElement;
		  CombineFile combiningFile;
		  posElement = new FILE_POSITION[nLeght];
		  
		  for (int nCount = 0; nCount < nLeght; nCount++)
		  {
			  combiningFile = combiningFileList.get(nCount);
			  {
				  posElement[nCount] = new FILE_POSITION();
				  posElement[nCount].nXoffsetInPixel = combiningFile.nFileXoffsetInPixel;
				  posElement[nCount].nYoffsetInPixelel = combiningFile.nFileYoffsetInPixel;
				  posElement[nCount].lFileID = combiningFile.lFileID;
			  }
		 }
		  return posElement;
	}
	public CombineFile getCombineFile(int index)
	{
		return combiningFileList.get(index);
	}
	/**
	 * Matches a file's id against the timestamp of the element's id. Returns null when none
	 * matches.
	 */
	public CombineFile getCombineFile(SheetElement element)
	{
		CombineFile combineFile=null;
		Iterator it=combiningFileList.iterator();
		while(it.hasNext())
		{
			CombineFile file=(CombineFile)it.next();
			if(file.getFileID()==element.getElementID().timestamp())
			{
				combineFile=file;
				break;
			}
		}
		return combineFile;
	}
	public LinkedList<CombineFile> getCombineFileList()
	{
		return combiningFileList;
	}
	/**
	 * Places a single file at the origin of an empty page. If it exceeds the media, it is placed
	 * only when the exceed-media output type is non-zero, and isExceedMedia is then set. On a
	 * non-empty page it only logs an error and returns false.
	 */
	public boolean doWithExceedMediaJob(CombineFile file)
	{
		boolean bRet= false;
		if(combiningFileList.size()==0)
		{
			{
				int actualWidth = file.getFileWidthInPixel(); 
				int actualHeight = file.getFileHeightInPixel();
				if((actualWidth<=nFastScanLengthInPixel)&&(actualHeight<=nSlowScanLengthInPixel))
				{
					file.nFileXoffsetInPixel = 0;
					file.nFileYoffsetInPixel = 0;
					
					file.setCombinePage(this);
					combiningFileList.add(file);
					combineFileBak.add(file);

					nCombinedFilesWidthInPixel = file.getFileWidthInPixel();
					nCombinedFilesHeightInPixel = file.getFileHeightInPixel();
					
					// In Rect's order (top, left, bottom, right), this sets bottom to the file's
					// height and right to its width.
					rcActurePageSize.setBounds(0,0,nCombinedFilesHeightInPixel,nCombinedFilesWidthInPixel);
					isPrintOutEnable = true;
					bRet = true;
					bNeedReCombined = true;
				}
				else
				{
					if(combineParam.getExceedMediaOutputType()!=0)
					{
						file.nFileXoffsetInPixel = 0;
						file.nFileYoffsetInPixel = 0;
						
						file.setCombinePage(this);
						combiningFileList.add(file);
						combineFileBak.add(file);
						nCombinedFilesWidthInPixel = file.getFileWidthInPixel();
						nCombinedFilesHeightInPixel = file.getFileHeightInPixel();
						rcActurePageSize.setBounds(0,0,nCombinedFilesHeightInPixel,nCombinedFilesWidthInPixel);
						isExceedMedia = true;
						isPrintOutEnable = true;
						bRet = true;
						bNeedReCombined = true;
					}
				}
			}
		}
		else
		{
			System.err.println("Error Combine Status");
		}
			
		return bRet;
	}
	/**
	 * Writes dword big-endian into four bytes at start. For example, 1000 (0x000003E8) becomes 00
	 * 00 03 E8.
	 */
	private void fillDword(byte[] data,int start,int dword)
	{		
		data[0+start] = (byte)((dword & 0xFF000000) >> 24);
    	data[1+start] = (byte)((dword & 0x00FF0000) >> 16);
    	data[2+start] = (byte)((dword & 0x0000FF00) >> 8);
    	data[3+start] = (byte)((dword & 0x000000FF) >> 0);
	}
	/**
	 * Fills data[0..15] with the combined width and height from the page bounds, then the two
	 * gaps, so data needs at least 16 bytes.
	 */
	public void getEncData(byte[] data)
	{
		fillDword(data,0,getCombinedWidthInPixel());
		fillDword(data,4,getCombinedHeightInPixel());
		fillDword(data,8,nGapWidthInPixel);
		fillDword(data,12,nGapHeightInPixel);
	}
	/**
	 * A plain value record filled by getAllFilesPosition.
	 */
	public class FILE_POSITION
	{
		public long lFileID;
		public int nXoffsetInPixel;
		public int nYoffsetInPixelel;
	}

	/**
	 * Edges are stored as top, left, bottom, right, and width and height are differences of those
	 * edges.
	 */
	class Rect
	{
		public int top;
		public int left;
		public int bottom;
		public int right;
		public Rect(int top, int left, int bottom, int right)
		{
			setBounds(top, left, bottom, right);
		}
		public void setBounds(int top, int left, int bottom, int right)
		{
			this.top = top;
			this.left = left;
			this.bottom = bottom;
			this.right = right;
		}
		public int width()
		{
			return (right - left);
		}
		public int height()
		{
			return (bottom - top);
		}	
	}
	/**
	 * setBlock copies the first four entries of lpBBox, which therefore needs at least four
	 * elements.
	 */
	public class BlankBlock
	{
		public int [] lArrayBBox;
		public BlankBlock()
		{
			lArrayBBox = new int [4];	
		}
		public void setBlock(int[] lpBBox)
		{
			lArrayBBox[0] = lpBBox[0];
			lArrayBBox[1] = lpBBox[1];
			lArrayBBox[2] = lpBBox[2];
			lArrayBBox[3] = lpBBox[3];

		}
	}
	
	/**
	 * @describe  拼版工具类，提供自适应拼版算法。
	 */
	class FindPosition
	{
		
		/**
		 * fixedRectangle holds the occupied areas, which blanks must not intersect. blankList
		 * holds the free rectangles produced by the last GenerateBlankFromPoints.
		 */
		ArrayList<Rectangle> fixedRectangle = new ArrayList<Rectangle> (20);
		ArrayList<Rectangle> blankList = new ArrayList<Rectangle> (20);

		/**
		 * Sorted, distinct edge coordinates of the media and every fixed rectangle. Every
		 * candidate blank starts and ends on these values.
		 */
		TreeSet<Integer>  xSet= new TreeSet<Integer>();
		TreeSet<Integer> ySet = new TreeSet<Integer>();
		/**
		 * The last rectangle passed to addPoints. Edges equal to its own are not added again.
		 */
		private Rectangle rcOld = new Rectangle();
		/**
		 * Sorted copies of xSet and ySet. xArrayLength and yArrayLength give the valid prefix,
		 * because a reused array can be longer than the set.
		 */
		private int[] xArray;
		private int[] yArray;
		int xArrayLength=0;
		int yArrayLength=0;
		/**
		 * Single-entry caches of the last blank that contained a candidate and the last fixed
		 * rectangle it hit. Both are cleared at the start of each GenerateBlankFromPoints.
		 */
		Rectangle rcCache,rcCacheBlank;

		/**
		 * Rebuilds the grid from scratch. It iterates the page's combiningFileList itself, adding
		 * locked files when bReserverUnlockedFile is false and every file when it is true, then
		 * adds all marks and the first startIndex files, and finally regenerates the blanks.
		 */
		public void init(LinkedList<?> fileList,Vector<?> markList,boolean bReserverUnlockedFile,int startIndex)
		{
			fixedRectangle.clear();
			xSet.clear();
			ySet.clear();
			
			xSet.add(new Integer(0));
			xSet.add(new Integer(nFastScanLengthInPixel));
			
			ySet.add(new Integer(0));
			ySet.add(new Integer(nSlowScanLengthInPixel));
			
			rcOld.setBounds(0,0,nFastScanLengthInPixel,nSlowScanLengthInPixel);
			xArray = generateArrayFromSet(xSet,xArray,true);
			yArray = generateArrayFromSet(ySet,yArray,false);
			
			nCombinedFilesWidthInPixel = 0;
			nCombinedFilesHeightInPixel = 0;

			Iterator<CombineFile>  it = combiningFileList.iterator();
			while(it.hasNext())
			{
				CombineFile file = it.next();
				if(!bReserverUnlockedFile&&!file.isLocked())
					continue;
				addLockedFile(file);//添加已有矩形到树集和List集
			}
			for(int j  = 0;j < markList.size();j++)
			{
				CombineFile file = (CombineFile)markList.get(j);
				addMarkFile(file);
			}
			
			// The first startIndex files are treated as fixed, and the page bounds and combined
			// size are recomputed from just them.
			if(startIndex >0)
			{
				rcActurePageSize.setBounds(Integer.MAX_VALUE,Integer.MAX_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE);
				for(int i = 0;i < startIndex;i++)
				{
					CombineFile file = combiningFileList.get(i);
					addLockedFile(file);
					recalcPageSize(file.getBounds());
				}
			}
			else
			{
				nCombinedFilesWidthInPixel = 0;
				nCombinedFilesHeightInPixel = 0;
			}
			GenerateBlankFromPoints(null,0);
		}
		
		/**
		 * Rectangle.grow widens both sides, so a locked file's rectangle gains the gap on all four
		 * sides. For example, gap 10 turns (50,50,100,100) into (40,40,120,120).
		 */
		private  void addLockedFile(CombineFile file)
		{
			Rectangle rc = file.getBounds();
			rc.grow(nGapWidthInPixel,nGapHeightInPixel);
			
			fixedRectangle.add(rc);
			addPoints(rc);
		}
		private  void addMarkFile(CombineFile file)
		{
			Rectangle rc = file.getBounds();
			
			fixedRectangle.add(rc);
			addPoints(rc);
		}
		/**
		 * With the margin kept, only the right and bottom edges grow. A 200x100 file with gaps of
		 * 10 occupies 210x110, so the next file can sit flush against the new edge and still be 10
		 * pixels away. The passed rectangle itself is changed.
		 */
		public void addRectangle(Rectangle rc,boolean isRetainMargin)
		{
			if(isRetainMargin)
			{
				rc.width +=nGapWidthInPixel;
				rc.height +=nGapHeightInPixel;
			}
			fixedRectangle.add(rc);
			addPoints(rc);
		}
		/**
		 * Adds left and top edges above zero and right and bottom edges within the media. Edges
		 * off the media are left out, so blanks stay on the sheet.
		 */
		private void addPoints(Rectangle rc)
		{
			boolean bXChanged = false;
			// 添加图片矩形的 X Y 坐标值
			if(rc.x!=rcOld.x&&rc.x>0)
			{
				xSet.add(new Integer(rc.x));
				bXChanged = true;
			}
			if(rcOld.x+rcOld.width!=rc.x+rc.width&&rc.x+rc.width<=nFastScanLengthInPixel)
			{
				xSet.add(new Integer(rc.x+rc.width));
				bXChanged = true;
			}
			if(bXChanged)
				xArray = generateArrayFromSet(xSet,xArray,true);/**TreeSet排序*/
			boolean bYChanged = false;
			if(rc.y!=rcOld.y&&rc.y>0)
			{
				ySet.add(new Integer(rc.y));
				bYChanged = true;
			}
			if(rc.y+rc.height!=rcOld.y+rcOld.height&&rc.y+rc.height<=nSlowScanLengthInPixel)
			{
				ySet.add(new Integer(rc.y+rc.height));
				bYChanged = true;
			}
			
			if(bYChanged)
				yArray = generateArrayFromSet(ySet,yArray,false);
			
			// Subtracting the gap gives the file's own right edge. For example, x=100 with an
			// occupied width of 210 and gap 10 gives 300.
			if(rc.width+rc.x-nGapWidthInPixel>nCombinedFilesWidthInPixel)
			{
				nCombinedFilesWidthInPixel = rc.width+rc.x-nGapWidthInPixel;
				if(nCombinedFilesWidthInPixel > nFastScanLengthInPixel)
					nCombinedFilesWidthInPixel = nFastScanLengthInPixel;
			}
			if(rc.height+rc.y-nGapHeightInPixel>nCombinedFilesHeightInPixel)
			{
				nCombinedFilesHeightInPixel = rc.height+rc.y-nGapHeightInPixel;
				if(nCombinedFilesHeightInPixel > nSlowScanLengthInPixel)	
				    nCombinedFilesHeightInPixel = nSlowScanLengthInPixel;
			}
			rcOld = rc;
		}
		
		public int getBlankCount()
		{
			return blankList.size();
		}
		
		/**
		 * xSet starts with two entries (0 and the media length), so this needs at least one added
		 * x edge and no free blank left.
		 */
		public boolean isCanPrintOut()
		{
			if((xSet.size()>2)&&(blankList.size()<1))
				return true;
			else
			    return false;
		}
		/**
		 * On success, searchPosition's rectangle carries the chosen blank's corner, which becomes
		 * the file's offset. On failure, the file's offsets are left unchanged.
		 */
		public boolean SearchPosition(CombineFile file)
		{
			Rectangle rc = file.getBounds();
			boolean bRe = searchPosition(rc,true);
			// 将矩形rc中的xy坐标赋值给图片
			if(bRe)
			{
				file.nFileXoffsetInPixel = rc.x;
				file.nFileYoffsetInPixel = rc.y;
			}
			return bRe;
		}
		/**
		 * Grows rcActurePageSize to include rc, and sets the combined size to the resulting
		 * bounding box's width and height.
		 */
		private void recalcPageSize(Rectangle rc)
		{
			if (rc.x < rcActurePageSize.left)
				rcActurePageSize.left = rc.x;
			if (rc.y < rcActurePageSize.top)
				rcActurePageSize.top = rc.y;
			if (rc.x+rc.width>rcActurePageSize.right)
				rcActurePageSize.right=rc.x+rc.width;
			if (rc.y+rc.height>rcActurePageSize.bottom)
				rcActurePageSize.bottom=rc.y+rc.height;
			
			nCombinedFilesWidthInPixel = rcActurePageSize.width();
			nCombinedFilesHeightInPixel = rcActurePageSize.height();
		}
		/**
		 * Recomputes the bounds from the files' and marks' own bounds, without gaps. An empty page
		 * leaves the inverted initial bounds.
		 */
		public  synchronized void  resetPageSize()
		{
			rcActurePageSize.setBounds(Integer.MAX_VALUE,Integer.MAX_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE);
			Iterator<?> it = combiningFileList.iterator();
			while(it.hasNext())
			{
				CombineFile file = (CombineFile)it.next();  
				recalcPageSize(file.getBounds());
			}
			for(int i = 0;i < markList.size();i++)
			{
				CombineFile file = markList.get(i);
				recalcPageSize(file.getBounds());
			}
		}
		
		/**
		 * Among the blanks large enough for rect, picks one by the rules below. It then occupies
		 * that blank's top-left corner and regenerates all blanks, since rcStart is null. Returns
		 * false when no blank fits.
		 */
		private boolean searchPosition(Rectangle rect,boolean isRetainMargin)
		{
			boolean bRe = true;
			Rectangle targetBlock =null;
			int index = 0;
			int nBlankBlockWidth;
			int nBlankBlockHeight;
			for (int nCount = 0; nCount < blankList.size(); nCount++)
			{
				Rectangle rc = blankList.get(nCount);
				  nBlankBlockWidth = rc.width;
				  nBlankBlockHeight = rc.height;
				// Blanks are compared only by whether rect fits inside them. Position decides
				// among the blanks that fit.
				if (nBlankBlockWidth >= rect.width&&nBlankBlockHeight >= rect.height)
				{	
					if(targetBlock == null)
					{
						targetBlock = rc;
						index = nCount;
					}
					else
					{
						if(combineParam.isXDirectoryPriority)//X Priority
						{
							// First preference: a blank where rect stays within the current
							// combined extent beats one where rect would grow it.
							if((rc.x+rect.width <= nCombinedFilesWidthInPixel) 
									&& (rc.y+rect.height <= nCombinedFilesHeightInPixel)
									&&((targetBlock.x+rect.width>nCombinedFilesWidthInPixel)
											||(targetBlock.y+rect.height>nCombinedFilesHeightInPixel)))
							{
								targetBlock = rc;
								index = nCount;
							}
							else
							{
								// Candidate outside the extent while the current choice is inside:
								// keep the current choice.
								if(((rc.x+rect.width > nCombinedFilesWidthInPixel) 
									    ||  (rc.y+rect.height > nCombinedFilesHeightInPixel))
									&&((targetBlock.x+rect.width <= nCombinedFilesWidthInPixel)
											&&(targetBlock.y+rect.height <= nCombinedFilesHeightInPixel)))
									;
								else
								{
									// X priority fills rows. On the same row the leftmost blank
									// wins, and in the same column the higher blank wins.
									if(rc.y == targetBlock.y)
									{
										if(rc.x<targetBlock.x)
										{
											targetBlock = rc;
											index = nCount;
										}
									}
									else
									{
										if(rc.x == targetBlock.x)
										{
											if(rc.y<targetBlock.y)
											{
												targetBlock = rc;
												index = nCount;
											}
										}
										else
										{
											Rectangle rcTop,rcBottom;
											if(targetBlock.y<rc.y)
											{
												rcTop = targetBlock;
												rcBottom = rc;
											}
											else
											{
												rcTop = rc;
												rcBottom = targetBlock;
											}
											// If rect placed in the upper blank would end at or
											// above the lower blank's top, the upper one wins.
											if(rcTop.y+rect.height <=rcBottom.y)
											{
												targetBlock = rcTop;
												index = nCount;
											}
											else
											{
												if(rcTop.x<rcBottom.x)
												{
													targetBlock = rcTop;
													index = nCount;
												}
												else
												{
													// The lower blank wins when it starts less than half
													// of rect's height below the upper one. For example,
													// with a height of 100 and blanks at y=0 and y=40,
													// 40 < 50, so the lower blank wins.
													if(rcBottom.y-rcTop.y < rect.height/2)
													{
														targetBlock = rcBottom;
														index = nCount;
													}
													else
													{
														// Otherwise, each waste value is offset times
														// overlap. For example, with rect 200x100, upper
														// blank at (300,0) and lower blank at (100,80):
														// wasterTop = 200*20 = 4000 and wasterBottom = 80*0
														// = 0, so the lower blank is taken.
														int wasterTop = (rcTop.x - rcBottom.x)*(rcTop.y+rect.height-rcBottom.y);
														int wasterBottom = (rcBottom.y-rcTop.y)*(rcBottom.x+rect.width-rcTop.x);
														targetBlock = (wasterTop<=wasterBottom)?rcTop:rcBottom;
														index = nCount;
													}
												}
											}
										}
									}
								}
							}
						}
						else //Y Priority
						{
							// Y priority mirrors the X-priority rules with the axes swapped: it
							// fills columns, preferring the higher blank in a column and then the
							// leftmost one.
							if((rc.x+rect.width <= nCombinedFilesWidthInPixel) 
									&& (rc.y+rect.height <= nCombinedFilesHeightInPixel)
									&&((targetBlock.x+rect.width>nCombinedFilesWidthInPixel)
											||(targetBlock.y+rect.height>nCombinedFilesHeightInPixel)))
							{
								targetBlock = rc;
								index = nCount;
							}
							else
							{
								if(((rc.x+rect.width > nCombinedFilesWidthInPixel) 
								    ||  (rc.y+rect.height > nCombinedFilesHeightInPixel))
								&&((targetBlock.x+rect.width <= nCombinedFilesWidthInPixel)
								&&(targetBlock.y+rect.height <= nCombinedFilesHeightInPixel)))
								;
								else
								{
									if(rc.x == targetBlock.x)
									{
										if(rc.y<targetBlock.y)
										{
											targetBlock = rc;
											index = nCount;
										}
									}
									else
									{
										if(rc.y == targetBlock.y)
										{
											if(rc.x<targetBlock.x)
											{
												targetBlock = rc;
												index = nCount;
											}
										}
										else
										{
											Rectangle rcLeft,rcRight;
											if(targetBlock.x<rc.x)
											{
												rcLeft = targetBlock;
												rcRight = rc;
											}
											else
											{
												rcLeft = rc;
												rcRight = targetBlock;
											}
											if(rcLeft.x+rect.width <=rcRight.x)
											{
												targetBlock = rcLeft;
												index = nCount;
											}
											else
											{
												if(rcLeft.y<rcRight.y)
												{
													targetBlock = rcLeft;
													index = nCount;
												}
												else
												{
													if(rcRight.x - rcLeft.x<rect.width/2)
													{
														targetBlock = rcRight;
														index = nCount;
													}
													else
													{
														int wasterLeft = (rcLeft.y - rcRight.y)*(rcLeft.x+rect.width-rcRight.x);
														int wasterRight = (rcRight.x - rcLeft.x)*(rcRight.y+rect.height-rcLeft.y);
														targetBlock = (wasterLeft<=wasterRight)?rcLeft:rcRight;
														index = nCount;
													}
												}
											}
										}
									}
									
								}
							}
						}
					}
				}
					
			}
			// addRectangle keeps rect's x and y, so the caller reads the placed corner back from
			// rect.
			if(targetBlock == null)
				bRe = false; 
			else
			{
				rect.x = targetBlock.x;
				rect.y = targetBlock.y;
				addRectangle(rect,isRetainMargin);
				GenerateBlankFromPoints(null,index);
			}
			return bRe;
		}
		
		// 由坐标点阵列生成不与已占矩形相交的空白矩形列表
		private void GenerateBlankFromPoints(Rectangle rcStart,int index)
		{
			int startX = 0;
		    int startY = 0;
			rcCacheBlank = null;
			rcCache = null;
			// A non-null rcStart keeps the blanks listed before the one at that corner and resumes
			// scanning from its grid indices. Null rebuilds the whole list.
			if(rcStart!=null)
			{
				int startIndex = 0;
				for(int i = 0;i < blankList.size();i++)
				{
					Rectangle rc = blankList.get(i);
					if(rcStart.y == rc.y&&rcStart.x == rc.x)
					{
						startIndex = i;
						break;
					}
				}
				for(int i = blankList.size()-1;i >= startIndex;i--)
				{
					blankList.remove(i);
				}
				for(int i = 0;i < xArrayLength;i++)
				{
					if(rcStart.x ==xArray[i] )
					{
						startX = i;
						break;
					}
				}
				for(int i = 0;i < yArrayLength;i++)
				{
					if(rcStart.y == yArray[i])
					{
						startY = i;
						break;
					}
				}
			}
			else
			{
				blankList.clear();	
			}
			Rectangle rcBlank = new Rectangle();
			for(int i = startX;i < xArrayLength;i++)
			{
				for(int j = startY;j < yArrayLength;j++)
				{
					// With slow-scan combining disabled, only blanks starting at the first y
					// coordinate are made.
					if(!combineParam.isEnableSlowScanCombining()&& j>=1)
						break;
					// Tries the widest right edge first, then the tallest bottom edge. For each
					// left, top and right edge combination, the first free rectangle found is the
					// tallest one. Example: on 1000x800 media with one occupied area
					// (0,0,210,110), this yields (0,110,1000,690) and (210,0,790,800).
					for(int maxi = xArrayLength-1;maxi > i;maxi--)
					{
						if( xArray[maxi]-xArray[i]<nMaxWidthThreshold)
							continue;
						for(int maxj = yArrayLength-1;maxj > j;maxj--)
						{
							if(yArray[maxj]-yArray[j]<nMaxHeightThreshold)
								continue;
							rcBlank.setBounds(xArray[i],yArray[j],xArray[maxi]-xArray[i],yArray[maxj]-yArray[j]);
							// A candidate inside an existing blank is redundant, and so are the
							// shorter ones after it, which is why the loop breaks.
							if(isContainRectangle(rcBlank,blankList))
								break;
							// java.awt.Rectangle.intersects is false for rectangles that only
							// share an edge, so blanks may touch occupied areas.
							if(!isHasInterSection(rcBlank,fixedRectangle))
							{
								blankList.add(new Rectangle(rcBlank));
								break;
							}
						}
					}
				}
				// With fast-scan combining disabled, only blanks starting at the first x
				// coordinate are made.
				if(!combineParam.isEnableFastScanCombining())
					break;
			}
		}
		
		private int[] generateArrayFromSet(TreeSet<Integer> set,int []array,boolean bX)
		{
		 	int size = set.size();
		 	
		 	// Reuses the old array when it is large enough, and allocates a new one only when the
		 	// set has grown beyond it.
		 	if(array==null||array.length<size)
		 		array = new int[size];
		 	Iterator<Integer> it = set.iterator();
		 	for(int i = 0;i < size;i++)
		 	{
		 		array[i] = it.next();
		 	}
		 	// A zero is written just past the last valid entry when there is room.
		 	if(array.length>size)
		 		array[size] = 0;
			if(bX)
					xArrayLength = size;
			else
				yArrayLength = size;
			return array;
		}
		 
		 /**
		  * Checks the cached containing blank first, then the whole list, and caches whichever
		  * blank contains rc.
		  */
		 private boolean isContainRectangle(Rectangle rc,ArrayList<Rectangle> lstRectangle)
		 {
		     if(rcCacheBlank!=null&&rcCacheBlank.contains(rc))
		     	return true;
		        
		     for(int i= 0 ;i < lstRectangle.size();i++)
		     {
		        if((lstRectangle.get(i)).contains(rc))
		        {
		        	rcCacheBlank = lstRectangle.get(i);
		        	return true;
		        }
		     }
		      return false;
		 }
		 /**
		  * Checks the cached rectangle first, then scans the list and caches the first rectangle
		  * it hits.
		  */
		 private boolean isHasInterSection(Rectangle rc,ArrayList<Rectangle> lstRectangle)
		 {
			 if(rcCache!=null&&rc.intersects(rcCache))
			 {
			    return true;
			 }
			 else
			 {
			 	for(int i= 0 ;i < lstRectangle.size();i++)
				{
					if(rc.intersects(lstRectangle.get(i)))
					{
					    rcCache = lstRectangle.get(i);
						return true;
					}
			 	}
			  return false;
			 }
		 }
	}

	/**
	 * Set by most add and remove paths, and cleared once addNewFile has finished placing files.
	 */
	private boolean bNeedReCombined= true;
	
	public CombineParam getCombineParam() 
	{
		return combineParam;
	}
	public void setPageProperty(int property)
	{
		pageProperty = property;
		
	}
	public int getPageProperty()
	{
		return pageProperty;
	}
	public boolean isCompositePage()
	{
		if(pageProperty==COMPOSITE_COLOR)
			return true;
		else
			return false;
	}
	public boolean isPreseparatedPage()
	{
		if(pageProperty==PRE_SEPATAED_COLOR)
			return true;
		else
			return false;
	}
	public void setPageColor(String color)
	{
		combinePageColor = color;
	}
	public String getPageColor()
	{
		return combinePageColor;
	}
	/**
	 * Replaces the generated SurfaceN name, which toString also returns.
	 */
	public void setName(String strName) 
	{
		this.strName = strName;
	}
	
	public String getName()
	{
		return strName;
	}
	
	@Override
	public String toString()
	{
		return strName;
	}
	
	}
