/*
 * Reads which rows of a Swing table are ticked and derives, from the file names in those rows, a
 * version name, a color list and full paths, so a selection of color-separated files can be
 * checked before use. Rows count only for WF_TABLE, where column 0 holds the tick as a Boolean,
 * column 1 the file name and column 3 the folder prefix; any other table type yields empty lists.
 * The bare names are captured once in the constructor, while the full-path methods read the model
 * again on each call.
 */
package com.galvovex.elecroc.module.digitaltiffpreview;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class SelFileProperty {

	public final static int     WF_TABLE = 0;
	public final static int ARCHIVE_TABLE = 1;
	private JTable table;
	private int tableType;
	private TableModel model;
	private LinkedList selFileNames;
	private String selHotFolderName;
	private LinkedList allPathFileNames;
	
	/**
	 * Results of checkFile, which returns the first failed test in the order invalid, differing
	 * version, repeated color.
	 */
	public final static int VALID_FILE       = 0;//文件都合法
	public final static int INVALID_FILE     = 1;//文件不合法
	public final static int DIFFER_FILE_NAME = 2;//相异版本
	public final static int REPEAT_COLOR     = 3;//颜色重复
	
	@SuppressWarnings("rawtypes")
	private LinkedList selObjs;
	
	@SuppressWarnings("rawtypes")
	public SelFileProperty(JTable table,int tableType, 
			 				            LinkedList selObjs){
		this.table = table;
		this.tableType = tableType;
		this.selHotFolderName = selHotFolderName;
		this.selObjs = selObjs;
		this.model = table.getModel();
		// Snapshot taken here; ticks changed later are not seen by getSelColorList, getSelFileName
		// or checkFile.
		selFileNames = getSelFileNames();
	}
	
	/**
	 * 获得所选文件
	 * @return
	 */
	public String[] getSelFileIni(){
		allPathFileNames = getSelAllPathFileNames();
		String[] selFile = new String[allPathFileNames.size()];
		for (int i=0 ;i < allPathFileNames.size();i++)
			selFile[i] = (String) allPathFileNames.get(i);
		
		return selFile;
	}
	
	/**
	 * 获得所选颜色
	 * @return
	 */
	public LinkedList getSelColorList(){
		LinkedList selColorList = new LinkedList();
		String     name = null;
		int beginIndex   = 0,
		    endIndex     = 0;
		if(selFileNames.size() > 0){
			for(int i = 0;i < selFileNames.size();i++){
				name = (String)selFileNames.get(i);
				// The color is the text between the last '_' and the last '.', so
				// "Job_01_Cyan.tif" gives "Cyan"; duplicates are dropped, which lets checkFile
				// detect repeats by comparing counts.
				beginIndex = name.lastIndexOf('_');
				endIndex = name.lastIndexOf('.');
				name = name.substring(beginIndex+1,endIndex);
				if(! selColorList.contains(name))
					selColorList.add(name);
			}
		}
		Collections.sort(selColorList);
		return selColorList;
	}
	
	/**
	 * 获得所选版本名称
	 * @return
	 */
	public String getSelFileName(){
		String fileName = "";
		int index = 0;
		if(selFileNames.size() > 0){
			fileName = (String)selFileNames.get(0);
			// Cuts the last two '_'-separated parts off the first selected name, so
			// "Job_01_Cyan.tif" becomes "Job"; the name needs at least two '_'.
			index = fileName.lastIndexOf('_');
			fileName = fileName.substring(0,index);
			index = fileName.lastIndexOf('_');
			fileName = fileName.substring(0,index);
		}
		return fileName;
	}
	
	/**
	 * 根据颜色得到文件完整路径
	 * @return
	 */
	
	public String getAllPathByColor(String colorName){
		
		String allPath = null,
		         tempName = null;
		
		int endIndex = 0;
		
		allPathFileNames = getSelAllPathFileNames();
		
		String subName = null;
		
		// Matches by the '_'-separated color suffix of the name without its extension, and the
		// last matching row wins.
		for(int i=0;i < allPathFileNames.size();i++){
			tempName = (String) allPathFileNames.get(i);
			endIndex = tempName.lastIndexOf('.');
			subName  = tempName.substring(0,endIndex);
			if(subName.endsWith("_" + colorName)){
				allPath = tempName;
			}
		}
		return allPath;
	}
	
	/**
	 * 用来检测，所选版本颜色的合法性。
	 * 如果所选版本颜色文件无后缀。
	 */
	public int checkFile(){
		int isRet = VALID_FILE;
		
		LinkedList selColors = getSelColorList();
		String selFileName = getSelFileName();
		
		// An empty color, as from "Job_01_.tif", is rejected only when more than one color is
		// selected.
		if(selColors.size() > 1){
			if(selColors.contains("")) return INVALID_FILE;
		}
		String fileName = null;
		for(int i = 0;i < selFileNames.size();i++){
			fileName = (String) selFileNames.get(i); 
			if(! fileName.startsWith(selFileName))
				return DIFFER_FILE_NAME;
		}
		// Two selected rows both named "Job_01_Cyan.tif" leave one color for two files, so this
		// returns REPEAT_COLOR.
		if(selColors.size() != selFileNames.size()){
			return REPEAT_COLOR;
		}
		return isRet;
	}
	
	/**
	 *  获得所选版本文件的完整路径
	 * @return
	 */
	private LinkedList getSelAllPathFileNames(){
		LinkedList names = new LinkedList();
		Boolean isSelected = false;
		String name = null;
		if(tableType == WF_TABLE){
			for(int i = 0;i < model.getRowCount();i++){
				isSelected = (Boolean) model.getValueAt(i,0);
				if(isSelected){
					name = (String) model.getValueAt(i,3) + (String) model.getValueAt(i,1);
					// Concatenating a null folder gives text starting with "null", which is how
					// rows without a folder are skipped.
					if(name.startsWith("null")) continue;
					names.add(name);
				}	
			}
		}
		return names;
	}

	
	/**
	 *  获得所选版本的文件名称
	 * @return
	 */
	private LinkedList getSelFileNames(){
		LinkedList names = new LinkedList();
		Boolean isSelected = false;
		String name = null;
		if(tableType == WF_TABLE){
			for(int i = 0;i < model.getRowCount();i++){
				isSelected = (Boolean) model.getValueAt(i,0);
				if(isSelected){
					name = (String) model.getValueAt(i,1);
					if(name == null) continue;
					names.add(name);
				}	
			}
		}
		return names;
	}
	
	
	/**
	 * Orders color names Cyan, Magenta, Yellow, Black, then all other names as equal; values stay
	 * within 0 to 5, so the subtraction cannot overflow.
	 */
	static class compareByColor implements Comparator{
		
		public int compare(Object o1,Object o2){
			
			String first = (String)o1;
			String second = (String)o2;
			int firstValue = getValue(first),
				secondValue = getValue(second);
			
			return firstValue - secondValue;
			
			
			}
		
		private int getValue(String color){
			int value = 5;
			if(color.equals("Cyan"))
				value = 0;
			else if(color.equals("Magenta"))
				value = 1;
			else if(color.equals("Yellow"))
				value = 2;
			else if(color.equals("Black"))
				value = 3;
			
			return value;
		}
		
		public boolean equals(Object obj){
			
			boolean ret = false;
			
			return ret;
		}
	}
	

}
