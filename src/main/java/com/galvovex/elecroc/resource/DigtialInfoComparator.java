/*
 * Orders file names by the digit run between their last '_' and their last '.', comparing one
 * digit at a time. compare picks the direction from the sort type and the flag: NATURAL and
 * descending TIME put larger stamps first, and ascending TIME puts smaller stamps first.
 * Non-String arguments and stamps of unequal length compare as equal.
 */
package com.galvovex.elecroc.resource;

import java.util.Comparator;

public class DigtialInfoComparator implements Comparator<Object>{
	
	private SortType m_sortType;
	private boolean m_isDescending;
	
	public DigtialInfoComparator(SortType sortType,boolean isDescending){
		
		setSortType(sortType);
		
		setIsDescending(isDescending);
	}
	
	@Override
	public int compare(Object o0, Object o1) {
		
		int ret = 0;
		
		// Any sort type other than NATURAL or TIME, including null, leaves ret at 0.
		if(m_sortType == SortType.NATURAL){
			
			ret = compareByTimeUp(o0,o1);
			
		}else if(m_sortType == SortType.TIME){
			
			if(m_isDescending)
				ret = compareByTimeUp(o0,o1);
			else
				ret = compareByTimeDown(o0,o1);
		}
		
		return ret;
	}
	
	// Compares the digit timestamps between the last '_' and the last '.' of the file names, newest first
	private int compareByTimeUp(Object o0, Object o1) {
		if(o0 instanceof String && o1 instanceof String){
			
		  String jpgFileName0 = (String) o0;
		
		  String jpgFileName1 = (String) o1;
	
		  // For example, "img_482.jpg" gives "482". A name without '_' starts the stamp at index
		  // 0. A name without '.' makes substring throw.
		  String timeStamp0 = jpgFileName0.substring(jpgFileName0.lastIndexOf('_') + 1,jpgFileName0.lastIndexOf('.'));
		
		  String timeStamp1 = jpgFileName1.substring(jpgFileName1.lastIndexOf('_') + 1,jpgFileName1.lastIndexOf('.'));
		  
		  // Stamps of different length are not compared and return 0, so "img_99.jpg" and
		  // "img_100.jpg" tie.
		  if( timeStamp0.length() == timeStamp1.length()){
		  
		     for(int i = 0; i< timeStamp0.length();i++){
		    	 
		    	 // Any non-digit character makes parseInt throw NumberFormatException.
		    	 int num1 = Integer.parseInt(String.valueOf(timeStamp0.charAt(i)));
		    	 
		    	 int num2 = Integer.parseInt(String.valueOf(timeStamp1.charAt(i)));
		    	 
		    	 if(num1 > num2)
		    		 return -1;
		    	 
	             if(num1 < num2)
	            	 return 1;
		    	     	
		    	} 
		     
		      return 0;
		    }    
		}
		
		return 0;
	}
	
	/**
	 * Same digit walk as compareByTimeUp with the signs reversed, so smaller stamps sort first:
	 * "482" before "517".
	 */
	private int compareByTimeDown(Object o0, Object o1) {
		
		if(o0 instanceof String && o1 instanceof String){
			
			  String jpgFileName0 = (String) o0;
			
			  String jpgFileName1 = (String) o1;
		
			  String timeStamp0 = jpgFileName0.substring(jpgFileName0.lastIndexOf('_') + 1,jpgFileName0.lastIndexOf('.'));
			
			  String timeStamp1 = jpgFileName1.substring(jpgFileName1.lastIndexOf('_') + 1,jpgFileName1.lastIndexOf('.'));
			  
			  if( timeStamp0.length() == timeStamp1.length()){
			  
			     for(int i = 0; i< timeStamp0.length();i++){
			    	 
			    	 int num1 = Integer.parseInt(String.valueOf(timeStamp0.charAt(i)));
			    	 
			    	 int num2 = Integer.parseInt(String.valueOf(timeStamp1.charAt(i)));
			    	 
			    	 if(num1 > num2)
			    		 return 1;
			    	 
		             if(num1 < num2)
		            	 return -1;
			    	     	
			    	} 
			     
			      return 0;
			    }    
			}
			
			return 0;
	
	}
	
	public SortType getSortType() {
		return m_sortType;
	}	
	
    public boolean getIsDescending() {
		return m_isDescending;
	}
	
	public void setSortType(SortType sortType) {
		m_sortType = sortType;
	}	
	
	public void setIsDescending(Boolean isDescending) {
		m_isDescending = isDescending;
	}
}
