/*
 * Holds an imposition resource's side, replacement name and linked PDF resource ID, and builds the
 * URL of its preview image. getImageURL asks the server for the preview file name on every call
 * and falls back to the resource name plus "_Pre.jpg" when the server gives none. updateDetail
 * fills this object from a server info map, splitting PathName at its last backslash into path and
 * name. getIcon shows the side's icon only when thumbnails are enabled in SystemParam.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Map;

import javax.swing.Icon;

public class ImposJobResource extends DefaultJobResource {
	
	private Side side = Side.FRONT;
	//如果存在就用同名的存在对象替换
	private String replacedByName = "";
	/**
	 * "-1" means no linked PDF resource; setPDFResID turns null or blank input into "-1", so
	 * getPDFResID never returns null or blank.
	 */
	private String pdfResID = "-1";
	
	
	public Side getSide() {
		return side;
	}

	public void setSide(Side side) {
		this.side = side;
	}

	public String getReplacedByName() {
		return replacedByName;
	}
	
	public void setReplacedByName(String replacedByName) {
		this.replacedByName = replacedByName;
	}
	
	public String getPDFResID() {
		return pdfResID;
	}
	
	public void setPDFResID(String pdfResID) {
		if(pdfResID ==null || "".equals(pdfResID.trim()))
			this.pdfResID = "-1";
		else
			this.pdfResID = pdfResID;
	}
	
	@Override
	public Icon getIcon() {
		// Returns null when thumbnails are switched off, so callers must handle a missing icon.
		return SystemParam.getInstance().showThumbnail() ? side.getIcon() : null;
	}
	
	/**
	 * Joins the path converted by JobResourceUtil.path2URL, a slash and the encoded preview file
	 * name, then resolves it through SystemParam; any exception is logged and null is returned.
	 */
	public URL getImageURL() {
		URL aURL = null;
		try{
			StringBuilder builder = new StringBuilder();
			builder.append(JobResourceUtil.path2URL(path)).append("/");
			builder.append(Coder.encode4DownloadFile(getPreviewImageFileName()));
			aURL = SystemParam.getInstance().getURL(builder.toString());
		}catch(Exception e) {
			e.printStackTrace();
		}
		return aURL;
	}
	
	//获取用于预览的imgFileName
	//如果没有获取到,则用默认规则生成的来取.
	private String getPreviewImageFileName(){
		String preFileName = null;
		try{
			// The query uses the current job ID from SystemParam, not this resource's jobID, and
			// sends the id, name and simplified name UTF-8 encoded.
			StringBuffer sb = new StringBuffer("/elecroc/impos.aspx?act=getPreviewName");
			sb.append("&jobID="+SystemParam.getInstance().getCurrentJobID());
			sb.append("&ResID=");sb.append(Coder.encodeUTF8(id));
			sb.append("&Name=");sb.append(Coder.encodeUTF8(name));
			sb.append("&SimpName=");sb.append(Coder.encodeUTF8(getSimplifiedName()));
			URL url = SystemParam.getInstance().getURL(sb.toString());
			BufferedReader in= new BufferedReader(new InputStreamReader(url.openStream(),"UTF-8"));
			try{
				String r = in.readLine();
				// The reply counts only if its first line is "0"; the second line is then the file
				// name, with blank or "-1" meaning none. Any other reply or an exception leaves
				// preFileName null.
				if("0".equals(r)){
					r = in.readLine();
					if(r!=null && !"".equals(r) && !"-1".equals(r))
						preFileName = r;
				}
			}finally{
				in.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Fallback example: name "A1" gives "A1_Pre.jpg".
		if(preFileName == null){
			preFileName = name+"_Pre.jpg";
		}
		return preFileName;
	}
	
	/*
	 * IDCode,CreateTime,Type,Status,IsWarn,ID,ParentID,PathName,JobID,Version,DataType
	isBack,RecentDataID,DisplayName,OrigFileName,ProcID,ReplacedByName
	*/
	public void updateDetail(Map<String, String> info) {
		String isBack = info.get("isBack");
		String pathName = info.get("PathName");
		String displayName = info.get("DisplayName");
		String jobID = info.get("JobID");
		
		// Boolean.valueOf is true only for "true", ignoring case, so a missing or other isBack
		// gives FRONT.
		Side side = Boolean.valueOf(isBack)?Side.BACK:Side.FRONT;
		// PathName must contain a backslash. For example, "D:\job\sheet1" gives path "D:\job" and
		// name "sheet1".
		int lastIndex = pathName.lastIndexOf("\\");
		String imposPath = pathName.substring(0,lastIndex);
		String imposName = pathName.substring(lastIndex+1);
		this.setSide(side);
		this.setPath(imposPath);
		this.setName(imposName);
		this.setSimplifiedName(displayName);
		// JobID must be a decimal integer string, or parseInt throws NumberFormatException.
		this.setJobID(Integer.parseInt(jobID));
		this.setReplacedByName(info.get("ReplacedByName"));
		this.setPDFResID(info.get("PdfResID"));
	}

}
