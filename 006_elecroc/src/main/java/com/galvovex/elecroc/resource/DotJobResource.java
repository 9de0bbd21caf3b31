/*
 * Models one colour separation of a page and maps its separation name to a fixed type that picks
 * its icon, marks it as gray and sets its sort order. separation_type is only derived inside
 * setSeparation, so every change of separation must go through that setter. updateDetail fills the
 * object from a server info map. getTiffName derives and caches the base image name.
 * createThumbnail combines job, node and tiff name into a preview request to the host and returns
 * an HTTP URL only if that request reports success.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.resource.view.DotPageJobResource;

import java.awt.Color;
import java.io.IOException;
import java.net.URL;
import java.util.Comparator;
import java.util.Map;

import javax.swing.Icon;

public class DotJobResource extends DefaultJobResource implements Comparable<DotJobResource> {
	/**
	 * Shared settings singleton that supplies the thumbnail switch, the text colour and the host
	 * name used below.
	 */
	private SystemParam	param					= SystemParam.getInstance();
	
	/**
	 * Type codes run from 0 to 5 in the order gray, cyan, magenta, yellow, black, spot; compareTo
	 * sorts by this number, so changing the values changes the sort order.
	 */
	private final static int SEPARATION_TYPE_GRAY = 0;
	private final static int SEPARATION_TYPE_CYAN = 1;
	private final static int SEPARATION_TYPE_MAGENTA = 2;
	private final static int SEPARATION_TYPE_YELLOW = 3;
	private final static int SEPARATION_TYPE_BLACK = 4;
	private final static int SEPARATION_TYPE_SPOT = 5;
	
	private String tiffName;
	private int jobID;
	private int nodeID;
	private int jtpID;
	
	private String separation = ""; //分色名称或者命名颜色名称或者""
	private int separation_type = SEPARATION_TYPE_SPOT;//非0-4的类型统一返回spot
	
	private boolean isInner = false;
	private float resolution = 0.0f;
	private String pageResID;

	@Override
	public Object clone() {
		DotJobResource obj = (DotJobResource)super.clone();
		
		obj.tiffName = tiffName;
		obj.jobID = jobID;
		obj.nodeID = nodeID;
		obj.jtpID = jtpID;
		obj.separation = separation;
		obj.isInner = isInner;
		obj.resolution = resolution;
		
		return obj;
	}
	
	public boolean dotEquals(DotJobResource dot) {
		// Compares every field listed here. tiffName matches when this side has no cached name
		// yet, and otherwise must equal the other side's. Resolution uses exact float equality,
		// and id, name, path and dot must be non-null.
		if(	id.equals(dot.id) && 
			name.equals(dot.name) &&
			path.equals(dot.path) &&
			jobID == dot.jobID &&
			nodeID == dot.nodeID &&
			jtpID == dot.jtpID &&
			separation.equals(dot.separation) &&
			(tiffName == null || tiffName.equals(dot.tiffName)) &&
			separation_type == dot.separation_type &&
			resolution == dot.resolution &&
			isInner == dot.isInner ) 
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 获取分色名称
	 */
	
	public String getSeparation() {
		return separation;
	}
	
	/**
	 * 设置分色名称，并据此确定分色类型
	 */
	public void setSeparation(String separation) {
		this.separation = separation;
		
		// Matching ignores case, so "cyan" and "CYAN" both give the cyan type; null, empty or any
		// other name, such as a named spot colour, falls to spot.
		if("Gray".equalsIgnoreCase(separation)) {
			separation_type = SEPARATION_TYPE_GRAY;
		}
		else if("Cyan".equalsIgnoreCase(separation)) {
			separation_type = SEPARATION_TYPE_CYAN;
		}
		else if("Magenta".equalsIgnoreCase(separation)) {
			separation_type = SEPARATION_TYPE_MAGENTA;
		}
		else if("Yellow".equalsIgnoreCase(separation)) {
			separation_type = SEPARATION_TYPE_YELLOW;
		}
		else if("Black".equalsIgnoreCase(separation)) {
			separation_type = SEPARATION_TYPE_BLACK;
		}
		else {
			separation_type = SEPARATION_TYPE_SPOT;
		}
	}
	
	/**
	 * 设置分辨率
	 */
	public void setResolution(float resolution) {
		this.resolution = resolution;
	}
	
	public boolean isGray() {
		return separation_type == SEPARATION_TYPE_GRAY;
	}
	
	public String getPageResID() {
		return pageResID;
	}

	public void setPageResID(String pageResID) {
		this.pageResID = pageResID;
	}

	@Override
	public Icon getIcon() {
		// Returns null when thumbnails are switched off in the settings; otherwise it returns one
		// icon per separation type, with the spot icon for anything else.
		if(param.showThumbnail()) {
			switch(separation_type) {
			case SEPARATION_TYPE_GRAY:{
				return JobResourceUtil.icon_tiff_thumb_G;
			}
			case SEPARATION_TYPE_CYAN:{
				return JobResourceUtil.icon_tiff_thumb_C;
			}
			case SEPARATION_TYPE_MAGENTA:{
				return JobResourceUtil.icon_tiff_thumb_M;
			}
			case SEPARATION_TYPE_YELLOW:{
				return JobResourceUtil.icon_tiff_thumb_Y;
			}
			case SEPARATION_TYPE_BLACK:{
				return JobResourceUtil.icon_tiff_thumb_K;
			}
			case SEPARATION_TYPE_SPOT:{
				return JobResourceUtil.icon_tiff_thumb_Spot;
			}
			default:
				return JobResourceUtil.icon_tiff_thumb_Spot;
			}
		}
		return null;
	}

	@Override
	public URL getImageURL() {
		// Both a failed server request and an IOException give null, so callers must handle a
		// missing image.
		try {
			return createThumbnail(getSeparation());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public Color getColor() {
		return param.getTextColor3();
	}
	
	public float getResolution() {
		return resolution;
	}
	
	/**
	 * 获得tiff名：去掉名字中分色名称及其之后的部分，无分色时与name相同
	 */
	public String getTiffName() {
		// Computed once and cached in the field; later calls to setSeparation or setName do not
		// refresh it unless setTiffName(null) clears the cache.
		if(tiffName == null) {
			if("".equals(separation)) {
				tiffName = name;
			} else {
				// Uses the same replacements as convertColorName, so a separation such as "A/B" is
				// searched for as "A_B".
				String sepName = separation.replace('*', '_');
				sepName = sepName.replace('?', '_');
				sepName = sepName.replace('\\', '_');
				sepName = sepName.replace('/', '_');
				sepName = sepName.replace(':', '_');
				sepName = sepName.replace('"', '_');
				sepName = sepName.replace('|', '_');
				sepName = sepName.replace('<', '_');
				sepName = sepName.replace('>', '_');
				
				//处理颜色名称中的= 
				sepName = sepName.replace('=', '_');

				//去除文件后缀名（可能是多种后缀名）
		        int index = StringUtils.trimPostfix(name).lastIndexOf(sepName);
		        // Example: with separation "Cyan" found at index 6 of "page1_Cyan", substring(0,
		        // 5) gives "page1", which also drops the separator before the separation. An index
		        // of 0 or -1 keeps the whole name.
		        if (index > 0) {
		        	tiffName = name.substring(0, index - 1);
		        } else {
		        	tiffName = name;
		        }
			}
		}
		return tiffName;
	}
	
	@Override
	public void setName(String name) {
		super.setName(name);
	}
	
	public void setTiffName(String tiffName) {
		this.tiffName = tiffName;
	}

	protected URL createThumbnail(String colorComposite) throws IOException {
		// The sanitised composite goes into the thumbnail file name, while the raw colorComposite
		// value is sent as its own query parameter.
		String composite = convertColorName(colorComposite);
		String thumbnail = "Thumb_"+ composite + "_default.jpeg";
		
		//中文名处理，encodeUTF8
		thumbnail = Coder.encodeUTF8(thumbnail);
		
		// This path is built only to measure its length; above 256 characters the thumbnail falls
		// back to "thumb.jpeg". Calling getTiffName here also fills the cached tiffName field that
		// the query below reads directly.
		String fullPath = "\\\\" + SystemParam.getInstance().getHostName() + "\\Elecroc\\TiffPreview\\" + jobID + "\\"+ nodeID + "\\"+ convertColorName(getTiffName()) + "\\" + thumbnail;
		if(fullPath.length() > 256) {
			thumbnail = "thumb.jpeg";
		}
		
		String aspx = "/elecroc/TiffPreview.aspx?act=getThumbImage"
			+ "&jobID=" + jobID 
			+ "&nodeID=" + nodeID
			+ "&tiffName=" + Coder.encodeUTF8(tiffName)
			+ "&tiffPath=" + Coder.encodeUTF8(path)
			+ "&thumbName=" + Coder.encodeUTF8(thumbnail)
			+ "&colorComposite=" + Coder.encodeUTF8(colorComposite);

		// The URL is returned only when the request reports success; its path repeats the job ID,
		// node ID, encoded tiff name and thumbnail name, and the host comes from SystemParam.
		if (HttpUtil.getHttpRequest(aspx)) {
			String imageLocation = "/TiffPreview/" + jobID + "/" + nodeID + "/" + Coder.encodeUTF8(tiffName) + "/" + Coder
					.encodeUTF8(thumbnail);
			return new URL("http", param.getHostName(), imageLocation);
		}

		return null;
	}
	
	private String convertColorName(String oldName) {
		// null gives an empty string; any other input keeps its length, with each of * ? \ / : " |
		// < > = turned into an underscore.
		if (oldName == null) return "";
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
	
	public URL getPreviewURLForInkHis() throws IOException{
		// The regex replaces ? : < > / * = and " before createThumbnail, so the colorComposite
		// query parameter carries the replaced name, whereas getImageURL sends the raw separation.
		return createThumbnail(getSeparation().replaceAll("[?:<>/\\*=\"]", "_"));
	}
	
	
	/**
	 * 判断一组DotJobResource的tiff名是否都与source相同
	 */
	public static boolean isSameSource(String source, DotJobResource[] data) {
		// Comparison ignores case; an empty array returns true, and a dot whose getTiffName is
		// null counts as different.
		boolean bRet = true;
		for(int i=0; i<data.length; i++) {
			if( !source.equalsIgnoreCase(data[i].getTiffName()) ) {
				bRet = false;
				break;
			}
		}
		
		return bRet;
	}
	
	/**
	 * 判断选择的资源是否同时包含灰度点和彩色点
	 */
	public static boolean hasGrayAndOther(DotJobResource[] data) {
		// Returns true as soon as a gray dot and a colour dot have both been seen. A single dot, or
		// dots all gray, return false.
		boolean bIsGray = false;
		// data[0] is the reference: once a gray dot has been seen, the first dot whose gray flag
		// differs from data[0] ends the scan. An empty array returns false.
		for(int i=0;i<data.length;i++) {
			if(data[i].isGray()) {
				bIsGray = true;
			}
			if(bIsGray && data[i].isGray() != data[0].isGray()) {
				return true;
			}
		}
		return false;
	}
	
	/*
	 * 去除名字中的type字符串及其相邻的一个分隔字符
	 */
	private String delTypeStr(String name, String type) {
		// Example: "a_Cyan_b" with "Cyan" gives "a_b", dropping the separator after the type;
		// "a_Cyan" gives "a", dropping the separator before it because the type ends the name.
		// Only the first occurrence is removed.
		int index = name.indexOf(type);
		if(index != -1 ) {
			if(name.length() == index+type.length()) {
				name = name.substring(0, index-1);
			} else {
				name = name.substring(0, index) + name.substring(index+type.length()+1);
			}
			
			return name;
		} else {
			return name;
		}
	}

	@Override
	public void setJobID(int jobID) {
		this.jobID = jobID;
	}
	
	@Override
	public int getJobID() {
		return jobID;
	}

	@Override
	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}
	
	@Override
	public int getNodeID() {
		return nodeID;
	}

	public void setJtpID(int jtpID) {
		this.jtpID = jtpID;
	}

	public int getJtpID() {
		return jtpID;
	}
	
	public boolean isInner() {
		return isInner;
	}

	public void setInner(boolean isInner) {
		this.isInner = isInner;
	}

	@Override
	public void updateDetail(Map<String, String> info) {
		// PathName must contain a backslash; it is split at the last one, so "X\p1_Cyan.tif" gives
		// name "p1_Cyan.tif" and path "X".
		String pathName = info.get("PathName");
		String name = pathName.substring(pathName.lastIndexOf("\\") + 1, pathName.length());
		String path = pathName.substring(0, pathName.lastIndexOf("\\"));
		String color = info.get("Color");
		
		// isInner defaults to true when the map has no "isInner" key; when the key is present,
		// Boolean.valueOf yields true only for "true" in any letter case.
		Boolean isInner = true;
		String isInnerStr = info.get("isInner");
		if (isInnerStr != null) isInner = Boolean.valueOf(isInnerStr);
		this.setId(id);
		this.setName(name);
		this.setPath(path);
		// The parent must be a DotPageJobResource, because the resolution is read from its
		// getResX().
		this.setResolution(((DotPageJobResource)getParent()).getResX());
		this.setSeparation(color);
		this.setInner(isInner);
		// JobID must be present and numeric, or Integer.parseInt throws NumberFormatException. ID,
		// node, JTP ID and index are set back to their current values, and index is then advanced
		// by one.
		this.setJobID(Integer.parseInt(info.get("JobID")));
		this.setNodeID(nodeID);
		this.setJtpID(jtpID);
		this.setIndex(index);
		index++;
	}

	@Override
	public int compareTo(DotJobResource dot) {
		// Sorts gray first, then cyan, magenta, yellow and black, then spot; the types stay within
		// 0 to 5, so the subtraction cannot overflow.
		return this.separation_type - dot.separation_type;
	}
	
	public final static Comparator<JobResource> DotJobResourceComparator = new Comparator<JobResource>(){

		@Override
		public int compare(JobResource o1, JobResource o2) {
			// Both arguments must be DotJobResource instances, or the casts throw
			// ClassCastException.
			DotJobResource dot1 = (DotJobResource)o1;
			DotJobResource dot2 = (DotJobResource)o2;
			
			return dot1.compareTo(dot2);
		}
	};
}
