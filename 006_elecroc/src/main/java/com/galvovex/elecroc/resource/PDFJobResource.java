/*
 * Models one PDF job resource, either a whole document (PDFS) or a single page (PDFPage), adding
 * page numbering, custom page type, part, replacement flags, creep and modified time to
 * DefaultJobResource. updateDetail fills these fields from a string map of job info. The name and
 * path then drive the thumbnail and preview URLs and the simplified display name. Icons are cached
 * in one static weak map keyed by the resource itself, so the hashCode and equals below decide
 * cache hits. clearAllCachedIcons empties that map together with the shared preview manager's
 * unloaded images.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.IconHolder;
import com.galvovex.elecroc.common.IconSource;
import com.galvovex.elecroc.common.PreviewImageManager;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JobConstants;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class PDFJobResource extends DefaultJobResource implements IconSource {
	
	private SystemParam param = SystemParam.getInstance();
	
	/**
	 * Set by updateDetail, which runs PageFlags.parse on the PageFlags key; it is part of equals
	 * and hashCode.
	 */
	private PageFlags pageFlags = PageFlags.Default;
	
	private String replacedByName = "";
	
	/**
	 * -1 means no page number, and updateDetail only adds the _pXXXX suffix to the name when it is
	 * not -1; getCustomPageInfo shows it for default-type pages.
	 */
	private volatile int pageNo = -1;// 页码(序号)
	
	private int orgPageNo = -1;// 原始页码
	
	private CustomPageType customPageType = CustomPageType.DEFAULT_PAGE; // 正常页
	
	/**
	 * getCustomPageInfo shows this instead of pageNo whenever customPageType is not DEFAULT_PAGE.
	 */
	private int customPageNo = -1;// 自定义页码
	
	private String part = "";
	
    private List<String> dotColors = null;
    
    /**
     * Keys are held weakly, so an entry disappears once its resource is no longer referenced
     * elsewhere. A lookup only finds an entry while the fields used by equals and hashCode still
     * match their values when it was stored.
     */
    private final static WeakHashMap<PDFJobResource, Icon> resIconCache = new WeakHashMap<PDFJobResource, Icon>();
    
    private Date modifiedTime = null;
	
	/**
	 * For imposition resources, set from the part of SrcFileName before '|' and then used as the
	 * preview file name.
	 */
	private String imposPreviewName = null;
	
	/**
	 * Defaults to 1 and is overwritten on every non-blank updateDetail, either with the Creep
	 * value or with 1 again.
	 */
	private int creep = 1;
	
	@Override
	public Object clone() {
		PDFJobResource pdfRes = (PDFJobResource)super.clone();
		return pdfRes;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// Adds modifiedTime, orgPageNo, pageFlags, pageNo and part to the superclass hash,
		// matching equals; creep, customPageType and replacedByName are left out. Changing any
		// included field after the resource is put in resIconCache makes later lookups miss that
		// entry.
		int result = super.hashCode();
		result = prime * result + ((modifiedTime == null) ? 0 : modifiedTime.hashCode());
		result = prime * result + orgPageNo;
		result = prime * result + ((pageFlags == null) ? 0 : pageFlags.ordinal());
		result = prime * result + pageNo;
		result = prime * result + ((part == null) ? 0 : part.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(super.equals(obj) == false)
			return false;
		
		if (this == obj)
			return true;
		if (super.equals(obj) == false)
			return false;
		// Requires an exact class match, so a PDFJobResource never equals a subclass instance such
		// as PreflightJobResource.
		if (getClass() != obj.getClass()) return false;
		PDFJobResource other = (PDFJobResource) obj;
		if (modifiedTime == null) {
			if (other.modifiedTime != null)
				return false;
		} else if (!modifiedTime.equals(other.modifiedTime))
			return false;
		if (orgPageNo != other.orgPageNo)
			return false;
		if (pageFlags != other.pageFlags)
			return false;
		if (pageNo != other.pageNo)
			return false;
		if (part == null) {
			if (other.part != null)
				return false;
		} else if (!part.equals(other.part))
			return false;
		return true;
	}
	
	public static final void clearAllCachedIcons() {
		resIconCache.clear();
		PreviewImageManager.getSharedInstance().clearUnloadedPreviewImages();
	}
	
	/**
	 * Asynchronous variant: blank or unnamed resources get the blank or generic PDF icon.
	 * Otherwise it returns the cached icon, or one fetched through PreviewImageManager at the
	 * given priority. A missing holder gives null. A holder without an icon yet gives the generic
	 * PDF icon uncached, so the next call asks again.
	 */
	public Icon getIcon(ImageObserver imgObserver, int priority) {
		// With thumbnails turned off, no icon is produced at all.
		if(!SystemParam.getInstance().showThumbnail())
			return null;
		
		if(JobResourceUtil.isBlankPage(this))
			return JobResourceUtil.icon_blank;
		
		if(name == null || path == null)
			return JobResourceUtil.icon_pdf;
		
		Icon icon = resIconCache.get(this);
		if(icon != null)
			return icon;
		
		IconHolder iconHolder = PreviewImageManager.getSharedInstance().getImageIcon(imgObserver, this, priority);
		if(iconHolder != null) {			
			icon = iconHolder.getIcon();
			if(icon != null) {
				resIconCache.put(this, icon);
			} else {
				icon = JobResourceUtil.icon_pdf;
			}
		}
		return icon;
	}
	
	@Override
	public Icon getIcon() {
		// Synchronous variant: imposition resources always get the generic PDF icon. Others load
		// the _Tmb.jpg thumbnail from getIconURL through the AWT toolkit, which loads image data
		// lazily, and the wrapping ImageIcon is cached.
		if(!SystemParam.getInstance().showThumbnail())
			return null;
		
		if(JobResourceUtil.isBlankPage(this))
			return JobResourceUtil.icon_blank;
		
		if(this.name == null || this.path == null)
			return JobResourceUtil.icon_pdf;
		
		if(JobResourceUtil.isImposPDFResource(this))
			return JobResourceUtil.icon_pdf;
		
		Icon icon = resIconCache.get(this);
		if(icon != null)
			return icon;
		
		URL url = getIconURL();
		if(url != null) {
			// 获取缩略图
			Image image = Toolkit.getDefaultToolkit().createImage(url);
			if(image != null) {
				// 转换成Icon
				ImageIcon jrIcon = new ImageIcon(image);
				resIconCache.put(this, jrIcon);
				return jrIcon;
			} else {
				System.out.println(url);
			}
		}
		// Also reached when getIconURL returns null, for instance on a malformed URL.
		return null;
	}
	
	/**
	 * Builds the encoded directory from getPathURL, a slash, and the encoded base name plus
	 * _Tmb.jpg; for name a.pdf the last part is a_Tmb.jpg. The name must contain a '.', since
	 * otherwise lastIndexOf returns -1 and substring throws.
	 */
	public URL getIconURL() {
		if(name == null || path == null)
			return null;
		
		StringBuilder sb = new StringBuilder();
		int i = name.lastIndexOf('.');
		
		sb.append(getPathURL());
		sb.append('/');
		sb.append(Coder.encodeUTF8(name.substring(0, i)));
		sb.append("_Tmb.jpg");
		
		URL url = null;
		try {
			String s = sb.toString();
			// A MalformedURLException from SystemParam.getURL makes this method return null.
			url = SystemParam.getInstance().getURL(s);
			
		} catch (MalformedURLException e) {
			System.out.println("no image");
			return null;
		}
		return url;
	}
	
	@Override
	public URL getImageURL() {
		
		if(name == null || path == null)
			return null;
		
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(getPathURL()).append('/');
			sb.append(Coder.encodeUTF8(this.getPreviewImageFileName()));
			String s = sb.toString();

			return SystemParam.getInstance().getURL(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Converts path with JobResourceUtil.path2URL, then encodes only the text after the last '/'
	 * and leaves earlier segments as returned. With no '/' after the first character the converted
	 * string comes back unencoded. A null path gives an empty string.
	 */
	private String getPathURL() {
		// 拼接URL
		if(path != null) {
			String pathStr = JobResourceUtil.path2URL(path);
			int index = pathStr.lastIndexOf('/');
			
			if(index > 0) {
				StringBuilder builder = new StringBuilder();
				String jobname = pathStr.substring(index + 1, pathStr.length());
				builder.append(pathStr.substring(0, index));
				builder.append("/").append(Coder.encodeUTF8(jobname));
				return builder.toString();
			} else {
				return pathStr;
			}
		} else {
			return "";
		}
	}
	
	/**
	 * An imposition resource with an imposPreviewName uses that name directly. All others replace
	 * the extension with _Pre.jpg, so a_p0012.pdf gives a_p0012_Pre.jpg.
	 */
	private String getPreviewImageFileName() {
		String preFileName = null;
		// 拼接预览图片路径
		if(JobResourceUtil.isImposPDFResource(this) && imposPreviewName != null) {
			preFileName = this.getImposPreviewName();
		} else {
			
			int i = name.lastIndexOf('.');
			StringBuilder builder = new StringBuilder();
			builder.append(name.substring(0, i)).append("_Pre.jpg");
			preFileName =builder.toString(); 
			
			
		}
		return preFileName;
	}

	/**
	 * Only single pages carry custom page info; every other type gets null, and getSimplifiedName
	 * only calls this for PDFPage.
	 */
	public String getCustomPageInfo() {
		if(type == JobResourceType.PDFPage)
			return getCustomPageInfo(customPageType, customPageNo, pageNo);
		else
			return null;
	}

	/**
	 * Shows pageNo for DEFAULT_PAGE and customPageNo for any other type. The text starts with two
	 * spaces so it can be appended directly to a name. On IndexOutOfBoundsException it uses the
	 * Chinese pattern with the default type and pageNo, whatever the locale.
	 */
	private String getCustomPageInfo(CustomPageType customPageType, int customPageNo, int pageNo) {
		String ret = null;
		try {
			if(param.isChineseLocale())
				ret = String.format("  (%s第%s页)",
					customPageType.toString(), 
					customPageType == CustomPageType.DEFAULT_PAGE ? pageNo : customPageNo);
			else
				ret = String.format("  (Page %s of the %s)",
						customPageType == CustomPageType.DEFAULT_PAGE ? pageNo : customPageNo, customPageType.toString());
		} catch (IndexOutOfBoundsException ex) {
			ex.printStackTrace();
			// 容错机制
			ret = String.format("  (%s第%s页)", CustomPageType.DEFAULT_PAGE.toString(), pageNo);
		}
		return ret;
	}
	
	public String getRealName() {
		return name;
	}

	public String getSimpleRealName() {
		return getSimplifiedName();
	}

	@Override
	public String getSimplifiedName() {
		// An unset or empty simplifiedName falls back to getName. Otherwise PDFS appends the
		// original page number and PDFPage also appends the custom page info. Example:
		// simplifiedName book, orgPageNo 5, default-type pageNo 7 and an English locale give "book
		// (5)  (Page 7 of the ", then the type text and ")".
		String simpName = "";
		if(simplifiedName == null || "".equals(simplifiedName)){
			simpName = this.getName();
		}else{
			switch (this.type) {
				case PDFS:
					simpName = simplifiedName + ' ' + '(' + orgPageNo + ')';
					break;
				case PDFPage:
					simpName = simplifiedName + ' ' + '(' + orgPageNo  + ')'+ getCustomPageInfo();
					break;
				default:
					simpName = this.simplifiedName;
					break;
			}
		}
		return simpName;
	}
	
	public PageFlags getPageFlags() {
		return pageFlags;
	}
	
	public void setPageFlags(PageFlags pageFlags) {
		this.pageFlags = pageFlags;
	}

	public int getPageNo() {
		return pageNo;
	}
	
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	
	public int getOrgPageNo() {
		return orgPageNo;
	}

	public void setOrgPageNo(int orgPageNo) {
		this.orgPageNo = orgPageNo;
	}
	
	public CustomPageType getCustomPageType() {
		return customPageType;
	}
	public void setCustomPageType(CustomPageType type) {
		this.customPageType = type;
	}
	
	public int getCustomPageNo() {
		return customPageNo;
	}

	public void setCustomPageNo(int cuspageno) {
		this.customPageNo = cuspageno;
	}
	
	public String getPart() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}
	
	public String getReplacedByName() {
		return replacedByName;
	}
	
	public void setReplacedByName(String replacedByName) {
		this.replacedByName = replacedByName;
	}
	
	
	public int getCreep() {
		return creep;
	}

	public void setCreep(int creep) {
		this.creep = creep;
	}

	/**
	 * 根据文件信息修改文件详情
	 * 
	 * @param info
	 *            文件信息
	 */
	@Override
	public void updateDetail(Map<String, String> info) {
		// A null map leaves the resource untouched.
		if(info == null)
			return;
		
		// 如果是空白页则直接返回
		String id = this.getId();
		String pathName = info.get("PathName");
		// A blank page, or a missing or empty PathName, only sets the blank-page name; every other
		// field keeps its previous value.
		if(id.equalsIgnoreCase(JobResourceUtil.BLANK_PAGE_ID) || pathName == null || "".equals(pathName)) {
			this.setName(JobConstants.BLANK_PAGE);
			return;
		}
		
		String simplifiedName = info.get("SrcFileName");
		
		String jobID = info.get("JobID");
		
		// 颜色模式, 默认为 0
		int colorMode = 0;
		String colorModeStr = info.get("ColorMode");
		// A missing ColorMode or Creep key keeps the default, but a present non-numeric value
		// throws NumberFormatException.
		if(colorModeStr != null)
			colorMode = Integer.parseInt(colorModeStr);
		
		// 渗色, 默认为 1
		int creep = 1;
		String creepStr = info.get("Creep");
		if(creepStr != null)
			creep = Integer.parseInt(creepStr);
			
		// PathName is split at its last backslash, so C:\jobs\a.pdf gives name a.pdf and path
		// C:\jobs. A PathName without a backslash makes the path substring throw.
		String name = pathName.substring(pathName.lastIndexOf("\\") + 1, pathName.length());
		String path = pathName.substring(0, pathName.lastIndexOf("\\"));
		
		this.setSimplifiedName(simplifiedName);
		this.setName(name);
		this.setPath(path);
		// JobID is required; a missing key makes parseInt throw.
		this.setJobID(Integer.parseInt(jobID));
		
		// Page resources also read PageNo, OrgPageNo, PageType, TypePageNo and PageFlags, and each
		// must be present and numeric.
		if(this.getType() == JobResourceType.PDFPage) {
			this.setId(id);
			this.setPageNo(Integer.parseInt(info.get("PageNo")));
			this.setOrgPageNo(Integer.parseInt(info.get("OrgPageNo")));
			
			// Example: "a.pdf" with pageNo 12 becomes "a_p0012.pdf". %04d only pads, so 12345
			// gives "p12345". The name needs a '.' or substring throws.
			if(this.getPageNo() != -1 && this.getType() == JobResourceType.PDFPage){
				//修改文件名为 logicname_p0001.xxx
				StringBuffer buf = new StringBuffer(); 
				//a.计算_pXXXX
				//字符串中的%04d表示生成一个四位数
				buf.append(String.format("p%04d", this.getPageNo()));
				//b.名字拼接成 logicname_pXXXX.xxx
				int dot = name.lastIndexOf('.');
				name = name.substring(0, dot) + "_" +buf.toString()+ name.substring(dot);
			}
			// Sets the name again because the page suffix may have changed it since the earlier
			// setName.
			this.setName(name);
			this.setPath(path);
			this.setCustomPageType(CustomPageType.convert(Integer.parseInt(info.get("PageType"))));
			this.setCustomPageNo(Integer.parseInt(info.get("TypePageNo")));
			this.setPageFlags(PageFlags.parse(Integer.parseInt(info.get("PageFlags"))));
			this.setType(JobResourceType.PDFPage);
			this.setIndex(this.index);
			this.setPart(info.get("PartName"));
			this.setReplacedByName(info.get("ReplacedByName"));
		} else if(this.getType() == JobResourceType.PDFS) {
			this.setPageNo(Integer.parseInt(info.get("PageNo")));
			this.setOrgPageNo(Integer.parseInt(info.get("OrgPageNo")));
			this.setPageFlags(PageFlags.parse(Integer.parseInt(info.get("PageFlags"))));
			this.setPart(info.get("PartName"));
			this.setReplacedByName(info.get("ReplacedByName"));
		}
		this.setColorMode(colorMode);
		this.setCreep(creep);
		
		// For imposition resources SrcFileName is read as preview|title: the text before the first
		// '|' becomes imposPreviewName and the rest the simplified name. With no '|', or a leading
		// one, both stay as set above, and SrcFileName must be present.
		if(JobResourceUtil.isImposPDFResource(this)) {
			int i = simplifiedName.indexOf("|");
			if(i > 0) {
				this.setImposPreviewName(simplifiedName.substring(0, i));
				this.setSimplifiedName(simplifiedName.substring(i+1));
			}
		}
	}
    
    /**
     * Loads the dot colors from ResourceDataManager on the first call only. Each call returns a
     * fresh copy, so callers cannot change the cached list.
     */
    public synchronized List<String> getDotColorList() {
    	if(dotColors == null) {
    		synchronized(this) {
    			dotColors = ResourceDataManager.getDotColors(this);
    		}
    	}
    	return new ArrayList<String>(dotColors);
    }
    
    public void setModifiedTime(Date modifiedTime) {
    	this.modifiedTime = modifiedTime;
    }
    
    public Date getModifiedTime() {
    	return modifiedTime;
    }
    
    /**
     * Returns an empty string rather than formatting when no modified time is set.
     */
    public String getModifiedTimeDisplay() {
    	if(modifiedTime == null)
    		return "";
    	
    	return DateUtil.formatDate(modifiedTime, "yyyy-MM-dd HH:mm:ss");
    }
    
    public String getImposPreviewName() {
    	return imposPreviewName;
    }
    
    public void setImposPreviewName(String imposPreviewName) {
    	this.imposPreviewName = imposPreviewName;
    }
}
