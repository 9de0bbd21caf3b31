/*
 * Models one imposed surface of a job and turns it into image URLs for display. updateDetail fills
 * side, path, name, display name, job ID and flags from a server field map. The URL getters then
 * join the path with a preview file name that getPreviewImageFileName asks the server for, or
 * builds locally when the server gives none. The shared SystemParam instance supplies the current
 * job ID and resolves the relative strings into URLs.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Map;

import javax.swing.Icon;

public class ImposJobResource extends DefaultJobResource {
	public ImposJobResource() {
		dataType = "Surface";
	}

	public enum Side {
		FRONT {
			public Icon getIcon() {
				return JobResourceUtil.icon_surface;
			}
		},
		BACK {
			public Icon getIcon() {
				return JobResourceUtil.icon_bsurface;
			}
		};
		public abstract Icon getIcon();
	}

	private Side side = Side.FRONT;
	private String replacedByName = "";

	private String pdfResID = "-1";
	private String imageUrl;
	private URL markingImageUrl;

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
		if (pdfResID != null && !"".equals(pdfResID.trim())) {
			this.pdfResID = pdfResID;
		} else {
			this.pdfResID = "-1";
		}
	}

	public Icon getIcon() {
		if (SystemParam.getInstance().showThumbnail()) {
			return side.getIcon();
		} else {
			return null;
		}
	}

	public URL getImageURL() {
		try {
			StringBuilder builder = new StringBuilder();
			builder.append(JobResourceUtil.path2URL(path)).append("/");
			builder.append(Coder.encode4DownloadFile(getPreviewImageFileName()));
			return SystemParam.getInstance().getURL(builder.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public URL getMarkingImageUrl() {
		return markingImageUrl;
	}

	/**
	 * Keeps only the text from the first "\Jobs" on, turns backslashes into slashes and drops CRLF
	 * pairs, so "D:\Data\Jobs\12\m.png" becomes "/Jobs/12/m.png". If "\Jobs" is absent, indexOf
	 * gives -1 and substring throws; the catch prints the error and the previous URL stays.
	 */
	public void setMarkingImageUrl(String imagePath) {
		try {
			imagePath = imagePath.substring(imagePath.indexOf("\\Jobs"));
			imagePath = imagePath.replace("\\", "/");
			imagePath = imagePath.replace("\r\n", "");
			markingImageUrl = SystemParam.getInstance().getURL(imagePath);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Derives the stamped image name from the preview name by cutting the trailing "_Pre.jpg" and
	 * adding ".jpg", so "sheet1_Pre.jpg" gives "sheet1.jpg". A preview name without that suffix
	 * makes substring throw, and null is returned.
	 */
	public URL getStampedImageURL() {
		try {
			StringBuilder builder = new StringBuilder();
			builder.append(JobResourceUtil.path2URL(path)).append("/");
			String name = getPreviewImageFileName();			
			int i = name.lastIndexOf("_Pre.jpg");
			builder.append(Coder.encodeUTF8(name.substring(0, i))).append(
					".jpg");
			return SystemParam.getInstance().getURL(builder.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Makes one blocking request through url.openStream on every call. The reply's first line must
	 * be "0" for the second line to count as the file name. A missing, empty or "-1" second line,
	 * any other status, or any exception falls back to the name plus "_Pre.jpg".
	 */
	private String getPreviewImageFileName() {
		String preFileName = null;
		BufferedReader in = null;
		try {
			StringBuffer sb = new StringBuffer(
					"/elecroc/impos.aspx?act=getPreviewName");
			sb.append("&jobID="
					+ SystemParam.getInstance().getCurrentJobID());
			sb.append("&ResID=" + Coder.encodeUTF8(id));
			sb.append("&Name=" + Coder.encodeUTF8(name));
			sb.append("&SimpName=" + Coder.encodeUTF8(this.getSimplifiedName()));
			URL url = SystemParam.getInstance().getURL(sb.toString());

			in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));

			String r = in.readLine();
			if ("0".equals(r)) {
				r = in.readLine();
				if (r != null && !"".equals(r) && !"-1".equals(r)) {
					preFileName = r;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(in);
		}
		if (preFileName == null)
			preFileName = name + "_Pre.jpg";

		return preFileName;
	}

	/**
	 * PathName must contain a backslash and JobID must be an integer, or substring or parseInt
	 * throws out of this method. PathName "Jobs\12\sheet1" yields path "Jobs\12" and name
	 * "sheet1". Only "true" in any case selects BACK, and a missing Stamped or JtpType means 0.
	 */
	public void updateDetail(Map<String, String> info) {
		String isBack = info.get("isBack");
		String pathName = info.get("PathName");
		String displayName = info.get("DisplayName");
		String jobID = info.get("JobID");

		Side side = Boolean.valueOf(isBack).booleanValue() ? Side.BACK
				: Side.FRONT;
		int lastIndex = pathName.lastIndexOf("\\");
		String imposPath = pathName.substring(0, lastIndex);
		String imposName = pathName.substring(lastIndex + 1);
		this.setSide(side);
		this.setPath(imposPath);
		this.setName(imposName);
		this.setSimplifiedName(displayName);
		this.setJobID(Integer.parseInt(jobID));
		this.setReplacedByName(info.get("ReplacedByName"));
		this.setPDFResID(info.get("PdfResID"));
		int stamped = 0;
		String stampedStr = info.get("Stamped");
		if (stampedStr != null) {
			stamped = Integer.parseInt(stampedStr);
		}
		this.setStamp(stamped);
		int nJtpType = 0;
		String strJtpType = info.get("JtpType");
		if (strJtpType != null) {
			nJtpType = Integer.parseInt(strJtpType);
		}
		this.setJTPType(nJtpType);
		
	}

	
	public String getPdfResID() {
		return pdfResID;
	}	
}
