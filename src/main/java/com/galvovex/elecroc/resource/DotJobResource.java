/*
 * Represents one separation of a Dot-type job resource: its separation name and derived color
 * type, its job, node and JTP ids, and the tiff name it belongs to. setSeparation keeps
 * separation_type in step with the name, and that type drives the icon, the gray checks and the
 * compareTo order. getTiffName derives the shared tiff name from the resource name and caches it.
 * The createThumbnail methods use job, node and tiff name to build preview URLs, either after
 * asking the preview service to render a thumbnail or, for digital printer JTPs, by pointing
 * straight at the job's tiff paths. updateDetail fills the fields from a key/value map.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.resource.view.DotPageJobResource;

import java.awt.Color;
import java.io.IOException;
import java.net.URL;
import java.util.Comparator;
import java.util.Map;

import javax.swing.Icon;

public class DotJobResource extends DefaultJobResource implements Comparable<DotJobResource> {
	public DotJobResource() {
		dataType = "Dot";
	}


	private SystemParam param = SystemParam.getInstance();

	/**
	 * compareTo subtracts these values, so Gray, Cyan, Magenta, Yellow, Black, Spot is also the
	 * sort order.
	 */
	private static final int SEPARATION_TYPE_GRAY = 0;

	private static final int SEPARATION_TYPE_CYAN = 1;

	private static final int SEPARATION_TYPE_MAGENTA = 2;

	private static final int SEPARATION_TYPE_YELLOW = 3;

	private static final int SEPARATION_TYPE_BLACK = 4;

	private static final int SEPARATION_TYPE_SPOT = 5;

	private String tiffName;

	private int jobID;

	private int nodeID;

	private int jtpID;
	
	private int jtpType;

	private String separation = "";

	/**
	 * Set only by setSeparation; it stays Spot until a process color name is given.
	 */
	private int separation_type = SEPARATION_TYPE_SPOT;

	private boolean isInner;

	private float resolution = 0;
	
	private String pageResID;

	public Object clone() {
		DotJobResource obj = (DotJobResource) super.clone();
		obj.tiffName = this.tiffName;		
		obj.jobID = this.jobID;
		obj.nodeID = this.nodeID;
		obj.jtpID = this.jtpID;		
		obj.separation = this.separation;
		obj.isInner = this.isInner;
		obj.resolution = this.resolution;
		return obj;
	}

	public boolean dotEquals(DotJobResource dot) {

		// A null tiffName on this side matches any tiffName of dot; jtpType and pageResID are not
		// compared.
		if (this.id.equals(dot.id) && this.name.equals(dot.name)
				&& this.path.equals(dot.path) && this.jobID == dot.jobID
				&& this.nodeID == dot.nodeID && this.jtpID == dot.jtpID
				&& this.separation.equals(dot.separation)
				&& (this.tiffName == null || this.tiffName.equals(dot.tiffName))
				&& this.separation_type == dot.separation_type
				&& this.resolution == dot.resolution
				&& this.isInner == dot.isInner) {

			return true;

		} else {

			return false;
		}
	}

	public String getSeparation() {
		return separation;
	}

	public void setSeparation(String separation) {
		this.separation = separation;

		// Matching ignores case, and any other name, empty included, gives Spot. For example,
		// "cyan" gives Cyan and "Orange" gives Spot.
		if ("Gray".equalsIgnoreCase(separation)) {

			this.separation_type = SEPARATION_TYPE_GRAY;

		} else if ("Cyan".equalsIgnoreCase(separation)) {

			this.separation_type = SEPARATION_TYPE_CYAN;

		} else if ("Magenta".equalsIgnoreCase(separation)) {

			this.separation_type = SEPARATION_TYPE_MAGENTA;

		} else if ("Yellow".equalsIgnoreCase(separation)) {

			this.separation_type = SEPARATION_TYPE_YELLOW;

		} else if ("Black".equalsIgnoreCase(separation)) {

			this.separation_type = SEPARATION_TYPE_BLACK;

		} else {

			this.separation_type = SEPARATION_TYPE_SPOT;
		}

	}
	
	public void setResolution(float resolution) {
		this.resolution = resolution;
	}

	public boolean isGray() {

		return this.separation_type == SEPARATION_TYPE_GRAY;
	}

	public String getPageResID() {
		return pageResID;
	}

	public void setPageResID(String pageResID) {
		this.pageResID = pageResID;
	}
	
	public Icon getIcon() {
		// No icon at all is returned when thumbnails are turned off in SystemParam.
		if (param.showThumbnail()) {
			switch (this.separation_type) {
			case SEPARATION_TYPE_GRAY:
				return JobResourceUtil.icon_tiff_thumb_G;
			case SEPARATION_TYPE_CYAN:
				return JobResourceUtil.icon_tiff_thumb_C;
			case SEPARATION_TYPE_MAGENTA:
				return JobResourceUtil.icon_tiff_thumb_M;
			case SEPARATION_TYPE_YELLOW:
				return JobResourceUtil.icon_tiff_thumb_Y;
			case SEPARATION_TYPE_BLACK:
				return JobResourceUtil.icon_tiff_thumb_K;
			case SEPARATION_TYPE_SPOT:
				return JobResourceUtil.icon_tiff_thumb_Spot;
			default:
				return JobResourceUtil.icon_tiff_thumb_Spot;
			}
		} else {
			return null;
		}
	}

	public URL getImageURL() {
		try {
			return createThumbnail(getSeparation());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public Color getColor() { 
			return param.getTextColor3();
	}

	public float getResolution() {

		return resolution;
	}

	public String getTiffName() {		

		// Derived once and cached. Later setName or setSeparation calls, including those in
		// updateDetail, never reset it; only setTiffName replaces it.
		if (this.tiffName == null) {

			if ("".equals(this.separation)) {

				tiffName = name;
			} else {

				String sepName = separation.replace('*', '_');
				sepName = sepName.replace('?', '_');
				sepName = sepName.replace('\\', '_');
				sepName = sepName.replace('/', '_');
				sepName = sepName.replace(':', '_');
				sepName = sepName.replace('"', '_');
				sepName = sepName.replace('|', '_');
				sepName = sepName.replace('<', '_');
				sepName = sepName.replace('>', '_');
				sepName = sepName.replace('=', '_');

				// The separation is first mapped like convertColorName, then searched from the end
				// of the trimmed name. When it is not found (-1), the whole name is kept.
				int index = StringUtils
						.trimPostfix(name)
						.lastIndexOf(sepName);

				if (index > 0) {
					// The cut also drops the one character before the separation, e.g. index 6 in
					// "page1_Cyan" gives "page1". When the separation starts the name, the name
					// is kept whole.
					tiffName = name.substring(0, index - 1);
				} else {
					tiffName = name;
				}
			}
		}

		return tiffName;
	}
	
	public void setName(String name) {
	  super.setName(name);
	}	
	
	public void setTiffName(String tiffName) {		
			this.tiffName = tiffName;		
	}

	protected URL createThumbnail(String colorComposite) throws IOException {
		String composite = convertColorName(colorComposite);
		// For example, the composite "Cyan|Black" gives "Thumb_Cyan_Black_default.jpeg" before
		// UTF-8 encoding.
		String thumbnail = "Thumb_" + composite + "_default.jpeg";

		thumbnail = Coder.encodeUTF8(thumbnail);

		String fullPath = "";
		// This path is built only to measure its length; above 256 characters the thumbnail name
		// falls back to "thumb.jpeg". Building it also calls getTiffName, which fills the tiffName
		// field that the query below reads directly.
		if (SystemUtil.isLocal()) {
			fullPath = SystemUtil.serverInstallDir() + "\\SERVER\\TiffPreview\\"
					+ jobID + "\\" + nodeID + "\\"
					+ convertColorName(getTiffName()) + "\\" + thumbnail;
		} else {
			fullPath = "\\\\" + SystemParam.getInstance().getHostName()
					+ "\\Elecroc\\TiffPreview\\" + jobID + "\\"
					+ nodeID + "\\" + convertColorName(getTiffName()) + "\\" + thumbnail;
		}

		if (fullPath.length() > 256) {
			thumbnail = "thumb.jpeg";
		}
		String aspx = "/elecroc/TiffPreview.aspx?act=getThumbImage"
				+ "&jobID=" + jobID + "&nodeID=" + nodeID
				+ "&tiffName=" + Coder.encodeUTF8(this.tiffName) + "&tiffPath="
				+ Coder.encodeUTF8(this.path) + "&thumbName="
				+ Coder.encodeUTF8(thumbnail) + "&colorComposite="
				+ Coder.encodeUTF8(colorComposite);

		
		// The service is asked to render the thumbnail first. Only when the request succeeds is an
		// http URL on the configured host returned; otherwise the result is null.
		if (HttpUtil.getHttpRequest(aspx)) {

			String imageLocation = "/TiffPreview/" + jobID + "/" + nodeID + "/"
					+ Coder.encodeUTF8(this.tiffName) + "/"
					+ Coder.encodeUTF8(thumbnail);

			return new URL(

			"http", param.getHostName(),

			imageLocation);

		} else {

			return null;
		}
	}

	protected URL createThumbnail(String colorComposite, String pjtpImagePath)
			throws IOException {
		
		// No request is made here: the URL points straight into the job's tiffs folder. JTP types
		// other than digital printer get null.
		if (JTPInfo.isDigitalPrinterJTP(jtpType)) {
			// The job id is written as eight lowercase hex digits, e.g. 255 gives "000000ff".
			String JobID = String.format("%08x", jobID);
			String pjtpImageLocation = "/Jobs/"
					+ JobID + "/tiffs"
					+ "/" + pjtpImagePath;

			// Paths already ending in _mono_pre.tif or _gray_pre.tif are used as they are.
			// Otherwise a multi-color composite adds ".jpg", a single color adds "_Cyan_pre.tif"
			// for Cyan, and a composite holding '=' adds nothing.
			if (!pjtpImagePath.endsWith("_mono_pre.tif") && !pjtpImagePath.endsWith("_gray_pre.tif")) {
				if (colorComposite.contains("|")) {
					pjtpImageLocation += ".jpg";
				} else {
					if (! colorComposite.contains("=")) {
						pjtpImageLocation += "_" + colorComposite + "_pre.tif";
					}
				}
			}

			return new URL(

		    "http", param.getHostName(),
		    
					pjtpImageLocation.replaceAll(" ", "%20"));

		} else {
			return null;
		}
	}

	private String convertColorName(String oldName) {
		// Null maps to an empty string instead of throwing.
		if (oldName == null) {
			return "";
		}
		String sepName = oldName.replace('*', '_');
		sepName = sepName.replace('?', '_');
		sepName = sepName.replace('\\', '_');
		sepName = sepName.replace('/', '_');
		sepName = sepName.replace(':', '_');
		sepName = sepName.replace('"', '_');
		sepName = sepName.replace('|', '_');
		sepName = sepName.replace('<', '_');
		sepName = sepName.replace('>', '_');
		sepName = sepName.replace('=', '_');
		return sepName;
	}
	
	public URL getPreviewURLForInkHis () throws IOException {

		// The regex replaces ?, :, <, >, /, *, = and double quotes with '_'. createThumbnail then
		// builds the file name from this string through convertColorName.
		String colorComposite= getSeparation().replaceAll("[?:<>/\\*=\"]","_");
		
		return createThumbnail(colorComposite);
	}
	
	public static boolean isSameSource(String source,DotJobResource[] data){
		
		boolean bRet = true;
		
		// Tiff names are compared ignoring case; an empty array gives true.
		for(int i=0;i<data.length;i++){
			
			if(!source.equalsIgnoreCase(data[i].getTiffName())){
				bRet = false;				
				break;
			}
		}		
	
		return bRet;
	}
	
	/**
	 * An empty array gives false. Any non-gray entry counts, spot colors included, unlike the list
	 * version in DotJobResourceGroup.
	 */
	public static boolean hasGrayAndOther(DotJobResource[] data){
		
		for(int i=0;i<data.length;i++){
			
			// True once a gray and a non-gray element have both been seen.
			if(data[i].isGray() != data[0].isGray())
				return true;
		}
		
		return false;
	}
	
	/**
	 * Removes the first occurrence of type plus one neighbouring character: the one before it when
	 * type ends the name, otherwise the one after. For example, "p1_Cyan" and "Cyan_p1" both give
	 * "p1". A name without type is returned unchanged.
	 */
	private String delTypeStr(String name,String type){
		
		int index = name.indexOf(type);
		
		if(index != -1 ){

			if(name.length() == (index + type.length())){
				name = name.substring(0,index-1);					
			}
			else{		       
				name = name.substring(0,index) +  name.substring(index+type.length()+1);
			}
			
			return name;
		}	
				
		return name;
	 }
	
	 public void setJobID(int jobID) {
		 
		 this.jobID = jobID;
	 }
		
	 public int getJobID() {
		 return jobID;
	 }
		
	 public void setNodeID(int nodeID) {
		 this.nodeID = nodeID;
	 }
		
	 public int getNodeID() {
		 
		 return nodeID;
	 }
	 
	 public void setJtpID(int jtpID) {
		 this.jtpID = jtpID;
	 }
	 
	 public void setJtpType(int jtpType) {
		 this.jtpType = jtpType;
	 }
	 
	public int getJtpType() {
		return jtpType;
	}
	 
	 public int getJtpID() {
		 return jtpID;
	 }	
	
	 public boolean isInner() {
		 return this.isInner;
	 }	
		
	 public void setInner(boolean isInner) {
		 this.isInner = isInner;
	 }

	public void updateDetail(Map<String, String> info) {
		
		  
    	  // PathName is split at its last backslash, e.g. "C:\jobs\p1_Cyan.tif" gives path
    	  // "C:\jobs" and name "p1_Cyan.tif". A value without a backslash makes the path substring
    	  // throw.
    	  String pathName = info.get("PathName");
    	  String  name = pathName.substring(pathName.lastIndexOf("\\") + 1, pathName.length());
    	  String  path = pathName.substring(0, pathName.lastIndexOf("\\"));
    	  String  color = info.get("Color");	

    	  // A missing isInner key means inner; any value other than "true" (ignoring case) means
    	  // not inner.
    	  Boolean isInner = true;
    	  String isInnerStr = info.get("isInner");
    	  if (isInnerStr != null) {
    		  isInner = Boolean.valueOf(isInnerStr);
    	  }
    	  
    	  // id, nodeID and jtpID are set from their current values, not from the map.
    	  this.setId(id);
    	  this.setName(name);
    	  this.setPath(path);		    	  		    	 
    	  // The parent must already be a DotPageJobResource, because its resolution is read
    	  // through a cast.
    	  this.setResolution(((DotPageJobResource)this.getParent()).getResX());
    	  this.setSeparation(color);		    	  		    	 
    	  this.setInner(isInner);
    	  // JobID must be present and numeric, or parseInt throws; a missing JtpType gives 0.
    	  this.setJobID (Integer.parseInt(info.get("JobID")));
    	  this.setNodeID (nodeID);
    	  this.setJtpID (jtpID);
    	  
    	  int nJtpType = 0;
    	  String strJtpType = info.get("JtpType");
    	  if (strJtpType != null) {
    		  nJtpType = Integer.parseInt(info.get("JtpType"));
    		  this.setJtpType(nJtpType);
    	  } else {
    		  this.setJtpType(nJtpType);
    	  }
    	  
    	  this.setIndex(index);
    	  ++index;
	}

	public int compareTo(DotJobResource dot) {
	
		// For example, Cyan (1) against Black (4) gives -3, and two spot colors compare as equal.
		return this.separation_type - dot.separation_type;
	}

	public static final java.util.Comparator<JobResource> DotJobResourceComparator = new Comparator<JobResource>(){

		// Delegates to compareTo after casting, so both arguments must be DotJobResource.
		public int compare(JobResource o1, JobResource o2) {
			
			DotJobResource dot1 = (DotJobResource)o1;
			DotJobResource dot2 = (DotJobResource)o2;
			
			return dot1.compareTo(dot2);
		}
		
	};	
}
