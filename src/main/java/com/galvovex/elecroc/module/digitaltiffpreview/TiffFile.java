/*
 * Describes one TIFF page and its color separations by reading an .info file in INI format, opened
 * through a URL built by HostUtil. The constructor does all the loading: it resolves the file's
 * absolute path, derives the page name, reads size, resolution, color mode and preview path, then
 * builds one ColorPanel per key of the Pannels_U section. Paths in the *_U entries are hex-encoded
 * and decoded by getUnicodeString. If any step throws, loading stops with the fields read so far
 * and "TiffPreview Error!" is printed, the same text StreamGobbler compares against.
 */
package com.galvovex.elecroc.module.digitaltiffpreview;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.importjob.common.HostUtil;

import java.net.URL;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Icon;

/**
 * tiff文件对象
 *
 */
public class TiffFile{

    // 文件图标
    public static final Icon icon_tiff=ResourceLoader.getImageIcon("/images/system/job/tiff.png"); 

    /**
     * Chosen by getIcon when colorModeForPage is not 1.
     */
    public static final Icon icon_tiff8=ResourceLoader.getImageIcon("/images/system/job/tiff8.png");   
    
    private String infoPath;

    private String absPath;

    String tiffName;  
    float tiffXResolution;    
    float tiffYResolution;
    float tiffWidth;
    float tiffHeight;
    String tiffPrevPath;
    
    int tiffColorMode; 
    int colorModeForPage;
    int tiffPanelCount;
    
    ColorPanel[] tiffPanels;
    
    private String luvPath;

    
    public TiffFile(String infoPath) {
    
	    // An empty or null path returns at once, leaving every field at its default.
	    if(infoPath == null||infoPath.length()==0){
	    	return;
	    }	      
        this.infoPath = infoPath;
        // Everything below sits in one try, so a failure at any step ends loading; locally the
        // absolute path is prefixed with the server install directory, otherwise it becomes a UNC
        // path on the host, with '/' turned into '\' in both cases.
        try {
	       
	        // 取得info文件的绝对路径
	        if (SystemUtil.isLocal())
	            this.absPath = SystemUtil.serverInstallDir() + infoPath.replace('/', '\\');
	        else
	            this.absPath = "\\\\" + HostUtil.getInstance().getHostName() + infoPath.replace('/', '\\');	        
	        
	        String name = infoPath.substring(infoPath.lastIndexOf("/")+1);
	        // "/jobs/p1.info" gives the name "p1.info" and the tiffName "p1.tiff".
	        this.tiffName = name.substring(0, name.lastIndexOf(".info"))+".tiff";	        
	        
	        // Only the file name is UTF-8 encoded for the URL; the directory part is used as
	        // given.
	        String urlPath = infoPath.substring(0, infoPath.lastIndexOf('/') + 1)+Coder.encodeUTF8(name);
	        URL url = HostUtil.getInstance().getURL(urlPath);
	        INIFileAccessor ini = new INIFileAccessor(url);
	        // Resolutions default to 600 when absent; Width, Height and PannelCount have no
	        // default.
	        tiffXResolution 	= Float.parseFloat(ini.get("TiffInfo","XResolution","600"));
	        tiffYResolution 	= Float.parseFloat(ini.get("TiffInfo","YResolution","600"));
	        tiffWidth 		    = Float.parseFloat(ini.get("TiffInfo","Width"));
	        tiffHeight		    = Float.parseFloat(ini.get("TiffInfo","Height"));
	
	        tiffPrevPath 	= ini.get("TiffInfo","PrevPath_U");
	        tiffPrevPath    = getUnicodeString(tiffPrevPath);
	        
	        this.luvPath 		= ini.get("TiffInfo","LuvPath");
	        
	        tiffColorMode 	= Integer.parseInt(ini.get("TiffInfo","ColorMode","1"));
	        colorModeForPage = Integer.parseInt(ini.get("TiffInfo","ColorModeForPage","1"));
	        
	        
	        
	        // A negative count becomes 0 and loading stops with tiffPanels left null.
	        tiffPanelCount 	= Integer.parseInt(ini.get("TiffInfo","PannelCount"));
	        if(tiffPanelCount < 0){
	        	tiffPanelCount = 0;
	        	return;
	        }
	        tiffPanels = new ColorPanel[tiffPanelCount];
	        
	        String panelTiffPath;
	        String panelPrevPath;
	        
	        INIFileAccessor.Section pannels = ini.getSection("Pannels_U");

	        // Panels are created in the section's key order and stored from index 0; the Preview_U
	        // entry under the same key gives each panel's preview path.
	        if(pannels!=null){
	        Set keys = pannels.keySet();	            

            Iterator<String> it = (Iterator<String>) keys.iterator();
            
            ColorPanel pane = null;
            String key;
            int i=0;
            while(it.hasNext()) {
            	pane = new ColorPanel();
                key = it.next();
                pane.panelName = key;
                panelTiffPath = ini.get("Pannels_U",key);
                pane.panelTiffPath = getUnicodeString(panelTiffPath);
                panelPrevPath = ini.get("Preview_U",key);
                pane.panelPrevPath = getUnicodeString(panelPrevPath);
                
                ColorInfo info = new ColorInfo();
                // A key other than Cyan, Magenta, Yellow or Black is a spot color: its display
                // name and C, M, Y, K values come from an INI section named by the key itself.
                // Process colors instead get 100 in their own channel and 0 elsewhere, so Magenta
                // is 0/100/0/0.
                if(isSpotColor(key.trim())){		                	
                	pane.panelName = ini.get(key,"Name");		  
                	pane.isSepColor = true;
                	info.CValue = Integer.parseInt(ini.get(key,"C"));
                	info.MValue = Integer.parseInt(ini.get(key,"M"));
                	info.YValue = Integer.parseInt(ini.get(key,"Y"));
                	info.KValue = Integer.parseInt(ini.get(key,"K"));
                }else{
                	if(key.trim().equalsIgnoreCase("Cyan")) {
                		info.CValue = 100;
                	}else if(key.trim().equalsIgnoreCase("Magenta")) {
                		info.MValue = 100;
                	}else if(key.trim().equalsIgnoreCase("Yellow")) {
                		info.YValue = 100;
                	}else if(key.trim().equalsIgnoreCase("Black")) {
                		info.KValue = 100;
                	}

                }               
                pane.colorInfo = info;                
                
                tiffPanels[i] = pane;
                
                i++;
	        	}
	        }
        } catch (Exception e) {
        	System.out.println("TiffPreview Error!"); 
        	return;
        }
    }
   
    
    public String[] getAllFilePath(){
    	// Slot 0 is the absolute path, slot 1 the page preview, then each panel fills two slots
    	// with its tiff and preview paths; with 2 panels the array has 6 slots, panel 1 in slots 4
    	// and 5. Slots stay null when tiffPanels is null or a panel is missing.
    	String[] files = new String[tiffPanelCount*2+2]; 	
    	files[0] = this.absPath;
    	files[1] = tiffPrevPath;
    	
    	if(tiffPanels == null)
    		return files;
    	for(int i=0;i<tiffPanels.length;i++){
    		if(tiffPanels[i]!=null){
    			files[i*2+2] = tiffPanels[i].panelTiffPath;
    			files[i*2+3] = tiffPanels[i].panelPrevPath;
    		}
    	}
    	return files;
    }
    
    public Icon getIcon() {
    	
    	if(colorModeForPage==1)
    		return icon_tiff;
    	else 
    		return icon_tiff8;
    	
    }


	public String getId() {
		
		return null;
	}


    public String getName() {
        return tiffName;
    }
    
    // 预览名重置
    public void setName(String tiffName) {
        this.tiffName = tiffName;
    }

    public Icon getScaledIcon() {
        
    	if(colorModeForPage==1)
    		return icon_tiff;
    	else 
    		return icon_tiff8;
    	
    }
    
    public ColorPanel[] getTiffPanels(){
    	return tiffPanels;
    }

    
    /**
     * Two pages are equal when their names match, ignoring case.
     */
    public boolean equals(Object obj) {
        if(!(obj instanceof TiffFile))
            return false;
        
            TiffFile prt = (TiffFile)obj;
            return prt.tiffName.equalsIgnoreCase(tiffName); 
            
    }
    
    public static boolean isSpotColor(String name) {
    	boolean b = false;
    	// Case is ignored, so "black" counts as a process color, not a spot color.
    	if(name.equalsIgnoreCase("Cyan")||name.equalsIgnoreCase("Magenta")||name.equalsIgnoreCase("Yellow")||name.equalsIgnoreCase("Black")){
    		b = false;
    	}else{
    		b = true;
    	}
    	return b;
    }
    
    public class ColorPanel{
    	String panelName;
    	String panelTiffPath;
    	String panelPrevPath;
    	boolean isSepColor = false;
    	ColorInfo colorInfo = null;
    	
    	public String getPanelName(){
    		return panelName;
    	}
    	
    	public String getPanelTiffPath(){
    		return panelTiffPath;
    	}
    	
    	public String getPanelPrevPath(){
    		return panelPrevPath;
    	}
    	
    	public boolean isSepColor(){
    		return isSepColor;
    	}
    	
    	public ColorInfo getColorInfo(){
    		return colorInfo;
    	}
    	
    	/**
    	 * Joins name and CMYK with ';', so a spot panel "Gold" with 0, 20, 60, 10 gives
    	 * "Gold;0;20;60;10".
    	 */
    	public String getSepColorValue(){
    		return   panelName+";"+
	        colorInfo.CValue+";"+
	        colorInfo.MValue+";"+
	        colorInfo.YValue+";"+
	        colorInfo.KValue;
    	}
    }
    /**
     * Channels start at 0; only the ones the constructor sets change.
     */
    class ColorInfo{
    	int CValue = 0;
    	int MValue = 0;
    	int YValue = 0;
    	int KValue = 0;
    }
    
    /**
     * 将每四位十六进制编码还原为一个Unicode字符
     * @param str 十六进制编码的字符串
     * @return 解码后的字符串，str为null时返回null
     */
    private static String getUnicodeString(String str)
    {
        if (str != null)
        {
            StringBuffer buf = new StringBuffer();
            String section;
            // Each group of four hex digits becomes one char, so "00410042" gives "AB"; up to
            // three trailing digits that do not fill a group are ignored.
            for (int i = 0; i < str.length() - 3; i = i + 4)
            {
                section = str.substring(i, i + 4);
                buf.append((char)Integer.parseInt(section, 16));
            }
            return buf.toString();
        }
        else
        {
            return null;
        }
    }


	/**
	 * @return the infoPath
	 */
	public String getInfoPath() {
		return infoPath;
	}


	/**
	 * @param infoPath the infoPath to set
	 */
	public void setInfoPath(String infoPath) {
		this.infoPath = infoPath;
	}


	/**
	 * @return the absPath
	 */
	public String getPathName() {
		return absPath;
	}


	/**
	 * @return the tiffHeight
	 */
	public float getTiffHeight() {
		return tiffHeight;
	}


	/**
	 * @return the tiffWidth
	 */
	public float getTiffWidth() {
		return tiffWidth;
	}


	/**
	 * @return the tiffXResolution
	 */
	public float getTiffXResolution() {
		return tiffXResolution;
	}


	/**
	 * @return the tiffYResolution
	 */
	public float getTiffYResolution() {
		return tiffYResolution;
	}


	/**
	 * @return the luvPath
	 */
	public String getLuvPath() {
		return luvPath;
	}


	public String getPreflightResult() {
		
		return null;
	}


	public boolean isStamp() {
		
		return false;
	}
}
