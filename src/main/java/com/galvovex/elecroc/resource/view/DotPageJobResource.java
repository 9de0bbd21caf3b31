/*
 * A page node of the dot tree, with data type "Dot", holding page metadata that updateDetail fills
 * from a detail map. Equality and hashing use only the id. The static helpers test single name
 * tokens: node-id prefixes, "p" page numbers, source file types, appended markers and "new"
 * same-name marks.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResourceType;

import java.util.Map;

public class DotPageJobResource extends DefaultJobResource{          
    
    String   tiffPath;
    boolean   isInner;
    String   pageName;
    String[] colors;
    
    float    resX;
    float	 resY;
    
    String   BBox;
    
    String simplifiedName;
    
    int index;

    /**
     * Tokens matched case-insensitively by isSourceTypeString.
     */
    private static final String[] TYPE_STRING = { "tif", "pdf", "eps", "ps2",
            "s72", "prn", "ps", "s2" };

    private static final String[] APPENDED_STRING = { "clip", "Preflight",
            "Trap", "clipped", "PDFTools" };

    private static final String SAME_NAME_MARK_STRING = "new";
    
    
    public DotPageJobResource(String id) {
        this();
        this.id = id;
    }
    
    public DotPageJobResource() {
        super();
        dataType = "Dot";
    }
    
   
    public boolean isInner() {
        return isInner;
    }
    public void setInner(boolean isInner) {
        this.isInner = isInner;
    }
    
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
    public void setColors(String[] colors) {
        
        this.colors = colors;
    }
    public void setResX(float resX) {
        
        this.resX = resX;
    }
    public float getResX(){
    	return resX;
    }
    
    public void setResY(float resY) {
        
        this.resY = resY;
    }
    public void setBBox(String box) {
        
        this.BBox = box;
    }
    

	
	
	/**
	 * Equal only to an object of exactly the same class with an equal id; the other object's id
	 * must be non-null.
	 */
	public boolean equals(Object obj) {
		if(obj==null||obj.getClass()!=this.getClass()){
			return false;
		}
		DotPageJobResource other = (DotPageJobResource)obj;
		return other.id.equals(this.id);
	}

	/**
	 * Uses only the id, in line with equals; a null id hashes to 29 * 37 = 1073.
	 */
	public int hashCode() {
		int r = 29;
		r = r*37 + (id==null?0:id.hashCode());
		return r;
	}
	
    public String getTiffName(){
        return toString();
    }
    
    public String getSimplifiedTiffName() {
        String simpleName = getSimplifiedName();        
        
        return simpleName;
    }
    
    /**
     * Needs at least three characters: the first a digit from 4 to 9 and the next two digits. Only
     * these three are checked, so "512abc" passes and "312" fails.
     */
    protected static boolean isNodeIDString(String s) {
        if (s == null || s.length() < 3) {
            return false;
        }
        if (s.charAt(0) < '4' || s.charAt(0) > '9') {
            return false;
        }
        if (!Character.isDigit(s.charAt(1)) || !Character.isDigit(s.charAt(2))) {
            return false;
        }
        
        return true;
    }   
    
    /**
     * s must be non-null. For example, "512_page" is true and "512page" is false.
     */
    protected static boolean beginWithNodeID(String s) {
        if (s.length() < 4) {
            return false;
        }
        if (isNodeIDString(s.substring(0, 3)) && s.charAt(3) == '_') {
            return true;
        }
        return false;
    }
    
    /**
     * "new" followed only by digits, or by nothing: "new" and "new12" are true, and "newer" is
     * false.
     */
    protected static boolean isSameNameMarkString(String s) {
        if (s == null) {
            return false;
        }
        if (s.startsWith(SAME_NAME_MARK_STRING)) {
            for (int i = SAME_NAME_MARK_STRING.length(); i < s.length(); i++) {
                if (!Character.isDigit(s.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    protected static boolean isSourceTypeString(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < TYPE_STRING.length; i++) {
            if (s.equalsIgnoreCase(TYPE_STRING[i])) {
                return true;
            }
        }
        return false;
    }
    
    protected static boolean isAppendedString(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < APPENDED_STRING.length; i++) {
            if (s.equalsIgnoreCase(APPENDED_STRING[i])) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * A lowercase 'p' followed by four digits; trailing characters are ignored, so "p0003x" is
     * true.
     */
    protected static boolean isPageNumberString(String s) {
        if (s == null || s.length() < 5) {
            return false;
        }
        if (s.charAt(0) != 'p') {
            return false;
        }
        if (!Character.isDigit(s.charAt(1)) || !Character.isDigit(s.charAt(2)) || 
            !Character.isDigit(s.charAt(3)) || !Character.isDigit(s.charAt(4))) {
            return false;
        }
        return true;
    }
    
    /**
     * PageName, ResX and ResY must be present and ResX and ResY numeric, or this throws. A missing
     * isInner becomes false.
     */
    public void updateDetail(Map<String, String> info){
        String resX = info.get("ResX");
        String resY = info.get("ResY");
        String pageName = info.get("PageName");
        String box = info.get("BBox");
        String isInner = info.get("isInner");
        
        // Keeps the text after the last backslash. "C:\jobs\a.tif" gives "a.tif", and a name with
        // no backslash is kept whole because -1 + 1 = 0.
        String name = pageName.substring(pageName.lastIndexOf("\\") + 1, pageName.length());
        this.setPageName(pageName);
        this.setName(name);
        this.setBBox(box);
        this.setResX(Float.valueOf(resX));
        this.setResY(Float.valueOf(resY));
        this.setInner(Boolean.valueOf(isInner));
        
        
        String displayType = info.get("DisplayType");
        JobResourceType type = JobResourceType.paser(displayType);
        // For PDFS and PDFPage the name joins DisplayName0, the raw ResX text and DisplayName1;
        // "book", "2400" and "3" give "book_2400 (3)". Other types use DisplayName0 as it is.
        switch (type) {
        
        case PDFS:
        case PDFPage:
            String nameTem = info.get("DisplayName0");
            String pageNo = info.get("DisplayName1");
            simplifiedName  =  nameTem +"_"+ resX + " (" + pageNo + ")" ;  
            break;
        
            default:
            simplifiedName = info.get("DisplayName0");
            break;
            
        }


        this.setSimplifiedName(simplifiedName);
        
    }

    
}
