/*
 * Represents a PDF source or a single page in a job and supplies its display name, thumbnail and
 * preview URLs. updateDetail turns a server field map into name, path, page numbers, page type and
 * flags, and adds a page suffix to page names. The URL methods build on path and name. The icon
 * methods keep loaded thumbnails in a static weak map keyed by the resource itself. Because that
 * map uses equals and hashCode, changing the page numbers, flags, part or modified time after
 * caching makes later lookups miss the cached icon.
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
	public PDFJobResource() {
		dataType = "Page";
	}

	/**
	 * Weak keys let an entry vanish once its resource is no longer referenced elsewhere. Resources
	 * that are equal share one entry.
	 */
	private final static WeakHashMap<PDFJobResource, Icon> resIconCache = new WeakHashMap<PDFJobResource, Icon>();
	private SystemParam param = SystemParam.getInstance();
	private PageFlags pageFlags = PageFlags.Default;
	private String replacedByName = "";

	/**
	 * -1 means no page number yet; updateDetail adds the page suffix only when it is not -1.
	 */
	private volatile int pageNo = -1;
	private int orgPageNo = -1;
	private CustomPageType customPageType = CustomPageType.DEFAULT_PAGE;
	private int customPageNo = -1;
	private String part = "";

	private List<String> dotColors = null;
	private Date modifiedTime = null;
	private String imposPreviewName = null;
	private int creep = 1;
	private URL markingImageUrl;
	
	/**
	 * Only casts the superclass clone; no field of this class is copied or reset here.
	 */
	@Override
	public Object clone() {
		PDFJobResource pdfRes = (PDFJobResource) super.clone();
		return pdfRes;
	}
	
	/**
	 * Mixes the superclass hash with modified time, both page numbers, the flag ordinal and part,
	 * the same fields equals compares. replacedByName, creep and the custom page data affect
	 * neither method.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((modifiedTime == null) ? 0 : modifiedTime.hashCode());
		result = prime * result + orgPageNo;
		result = prime * result + ((pageFlags == null) ? 0 : pageFlags.ordinal());
		result = prime * result + pageNo;
		result = prime * result + ((part == null) ? 0 : part.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(!super.equals(obj)){
			return false;
		}
		if (this == obj)
			return true;
		if(!super.equals(obj))
			return false;
		
		if (getClass() != obj.getClass())
			return false;
			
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

	/**
	 * Besides emptying the static cache, it has the shared PreviewImageManager clear its unloaded
	 * previews, so the next icon request of every resource misses the cache.
	 */
	public final static void clearAllCachedIcons() {
		resIconCache.clear();
		PreviewImageManager.getSharedInstance().clearUnloadedPreviewImages();
	}
	
	/**
	 * On a cache miss this variant asks PreviewImageManager, passing the observer and priority. A
	 * null holder yields null. A holder without an icon yields the generic PDF icon, which is not
	 * cached, so the next call asks again.
	 */
	public Icon getIcon(ImageObserver imgObserver, int priority) {
		if (SystemParam.getInstance().showThumbnail()) {
			if (JobResourceUtil.isBlankPage(this)) { // 空白页的icon就按照空白页的去画
				return JobResourceUtil.icon_blank;
			} else if (name != null && path != null) {
				Icon icon = resIconCache.get(this);
				if (icon != null) {
					return icon;
				}
				IconHolder iconHolder = PreviewImageManager.getSharedInstance()
						.getImageIcon(imgObserver, this, priority);
				if (iconHolder != null) {
					icon = iconHolder.getIcon();
					if (icon != null) {
						resIconCache.put(this, icon);
					} else {
						icon = JobResourceUtil.icon_pdf;
					}
				}
				return icon;
			} else {
				return JobResourceUtil.icon_pdf;
			}
		} else {
			return null;
		}
	}

	/**
	 * Loads the _Tmb.jpg thumbnail through Toolkit.createImage and ImageIcon, then caches it.
	 * Imposed PDF resources and those lacking a name or path get the generic PDF icon instead.
	 * Null comes back when thumbnails are off or no URL can be built.
	 */
	@Override
	public Icon getIcon() {
		if (SystemParam.getInstance().showThumbnail()) {
			if (JobResourceUtil.isBlankPage(this)) { // 空白页的icon就按照空白页的去画
				return JobResourceUtil.icon_blank;
			} else if (name == null || path == null) {
				return JobResourceUtil.icon_pdf;
			} else if (JobResourceUtil.isImposPDFResource(this)) {
				return JobResourceUtil.icon_pdf;
			}else {
				Icon icon = resIconCache.get(this);
				if (icon != null) {
					return icon;
				}
				URL url = getIconURL();
				if (url != null) {
					Image image = Toolkit.getDefaultToolkit().createImage(url);
					if (image != null) {
						ImageIcon jrIcon = new ImageIcon(image);
						resIconCache.put(this, jrIcon);
						return jrIcon;
					}
					System.out.println(url);
				}
			}
		}
		return null;
	}

	/**
	 * Builds pathURL + "/" + encoded base name + "_Tmb.jpg", so name "a.pdf" gives ".../a_Tmb.jpg"
	 * with "a" encoded. The name must contain a dot, or substring throws, and only
	 * MalformedURLException is caught here.
	 */
	public URL getIconURL() {
		if (this.name != null && path != null) {
			int i = this.name.lastIndexOf('.');
			StringBuilder sb = new StringBuilder();
			sb.append(getPathURL());
			sb.append('/')
					.append(Coder.encodeUTF8(this.name.substring(0, i)));
			sb.append("_Tmb.jpg");
			try {
				String urlStr = sb.toString();
				return SystemParam.getInstance().getURL(urlStr);
			} catch (MalformedURLException e) {
				System.out.println("no image");
			}
		}

		return null;
	}

	public URL getMarkingImageUrl() {
		return markingImageUrl;
	}

	/**
	 * Keeps the text from the first "\Jobs" on, with forward slashes and no CRLF pairs. Without
	 * "\Jobs", substring throws, the catch prints the error and the old URL stays.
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

	public URL getImageURL() {
		if (this.name != null && path != null) {
			try {
				StringBuilder builder = new StringBuilder();
				builder.append(getPathURL()).append('/');
				builder.append(Coder.encodeUTF8(getPreviewImageFileName()));

				String urlStr = builder.toString();
				return SystemParam.getInstance().getURL(urlStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Encodes only the last segment of the converted path: "x/y/My Files" becomes "x/y/" plus the
	 * encoded "My Files". When the last slash is at index 0 or absent, the string comes back
	 * unencoded. A null path gives "".
	 */
	private String getPathURL() {
		if (path != null) {
			String pathStr = JobResourceUtil.path2URL(path);
			int index = pathStr.lastIndexOf('/');
			if (index > 0)
				return pathStr.substring(0, index)
						+ "/"
						+ Coder.encodeUTF8(pathStr.substring(index + 1,
								pathStr.length()));
			else
				return pathStr;
		}
		return "";
	}

	/**
	 * Cuts "_Pre.jpg" from the preview name and appends ".jpg". A preview name lacking that suffix
	 * makes substring throw, and null is returned.
	 */
	public URL getStampedImageURL() {
		if (this.name != null && path != null) {
			try {
				StringBuilder builder = new StringBuilder();
				builder.append(getPathURL()).append('/');
				String name = getPreviewImageFileName();
				int i = name.lastIndexOf("_Pre.jpg");
				builder.append(Coder.encodeUTF8(name.substring(0, i)))
						.append(".jpg");

				String urlStr = builder.toString();

				return SystemParam.getInstance().getURL(urlStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * An imposed PDF that has a preview name from updateDetail uses it as is. Otherwise the name
	 * up to its last dot gets "_Pre.jpg", so "a_p0007.pdf" gives "a_p0007_Pre.jpg". This needs a
	 * non-null name that contains a dot.
	 */
	private String getPreviewImageFileName() {
		if (JobResourceUtil.isImposPDFResource(this)
				&& imposPreviewName != null) {
			return getImposPreviewName();
		} else {
			int i = this.name.lastIndexOf('.');
			StringBuilder builder = new StringBuilder();
			builder.append(this.name.substring(0, i)).append(
					"_Pre.jpg");
			String preFileName = builder.toString();
			return preFileName;
		}
	}

	public String getCustomPageInfo() {
		if (type == JobResourceType.PDFPage)
			return getCustomPageInfo(customPageType, customPageNo, pageNo);
		else
			return null;
	}

	/**
	 * Shows pageNo for DEFAULT_PAGE and customPageNo for every other type, in a Chinese or an
	 * English pattern chosen by the locale. English with customPageNo 3 gives "  (Page 3 of the "
	 * plus the type's text. If formatting throws IndexOutOfBoundsException, the Chinese pattern
	 * with pageNo is used instead.
	 */
	private String getCustomPageInfo(CustomPageType customPageType,
			int customPageNo, int pageNo) {
		String ret = null;
		try {
			if (param.isChineseLocale()) {
				ret = String.format(
						"  (%s第%s页)",
						customPageType.toString(), customPageType == CustomPageType.DEFAULT_PAGE ? pageNo
								: customPageNo);
			} else {
				ret = String.format(
						"  (Page %s of the %s)",
						customPageType == CustomPageType.DEFAULT_PAGE ? pageNo
								: customPageNo, customPageType.toString());
			}
		} catch (IndexOutOfBoundsException ex) {
			ex.printStackTrace();
			ret = String.format("  (%s第%s页)", CustomPageType.DEFAULT_PAGE
					.toString(), pageNo);
		}
		return ret;
	}

	public String getRealName() {
		return this.name;
	}

	public String getSimpleRealName() {
		return getSimplifiedName();
	}
	
	/**
	 * Falls back to getName() when no simplified name is set. PDFS appends the original page
	 * number, and PDFPage also adds the page info, so "book.pdf" with orgPageNo 5 becomes
	 * "book.pdf (5)" followed by that info.
	 */
	@Override
	public String getSimplifiedName() {
		String simpName = "";
		if (simplifiedName == null || "".equals(simplifiedName)) {
			simpName = getName();
		} else {
			switch (type) {
			case PDFS:
				simpName = simplifiedName + " (" + orgPageNo + ")";
				break;
			case PDFPage:
				simpName = simplifiedName + " (" + orgPageNo + ")"
				+ getCustomPageInfo();
				break;
			default:
				simpName = simplifiedName;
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
	 * Returns at once for a null map, and getId() must be non-null here. A blank-page ID, or an
	 * empty or missing PathName, only sets the blank-page name. Otherwise JobID must parse as an
	 * integer and PathName must contain a backslash. For pages, PageNo, OrgPageNo, PageType,
	 * TypePageNo and PageFlags must also parse as integers.
	 */
	public void updateDetail(Map<String, String> info) {
		if (info == null) {
			return;
		}
		super.updateDetail(info);
		String id = this.getId();
		String pathName = info.get("PathName");
		if (id.equalsIgnoreCase(JobResourceUtil.BLANK_PAGE_ID)
				|| pathName == null || "".equals(pathName)) {
			this.setName(JobConstants.BLANK_PAGE);
		} else {
			String simplifiedName1 = info.get("SrcFileName");
			String simplifiedName = null;
			String jobID = info.get("JobID");

			int colorMode = 0;
			String colorModeStr = info.get("ColorMode");
			if (colorModeStr != null) {
				colorMode = Integer.parseInt(colorModeStr);
			}
			int creep = 1;
			String creepStr = info.get("Creep");
			if (creepStr != null) {
				creep = Integer.parseInt(creepStr);
			}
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

			boolean bPDFToolRes = false;			
			String strSubPageType = info.get("SubPageType");
			// SubPageType 3 marks a resource whose page name keeps no page suffix.
			if (strSubPageType != null && Integer.parseInt(strSubPageType) == 3)
			{
				bPDFToolRes = true;
			}

			
			String name = pathName.substring(pathName.lastIndexOf("\\") + 1,
					pathName.length());
			String path = pathName.substring(0, pathName.lastIndexOf("\\"));

			// Copies the version part into the display name: name "a_V2.pdf" with SrcFileName
			// "Cover.pdf" gives "Cover_V2.pdf". The part runs from the last underscore to the last
			// dot of name, and SrcFileName must contain a dot.
			if (name.contains("_V")) {
				int a = name.lastIndexOf("_");
				int b = name.lastIndexOf(".");
				int c = simplifiedName1.lastIndexOf(".");

				String simplifiedNamePart1 = simplifiedName1.substring(0, c);
				String simplifiedNamePart2 = simplifiedName1.substring(c,
						simplifiedName1.length());

				simplifiedName = simplifiedNamePart1
						+ name.substring(a, b) + simplifiedNamePart2;
			} else {
				simplifiedName = simplifiedName1;
			}

			this.setSimplifiedName(simplifiedName);
			this.setName(name);
			this.setPath(path);
			this.setJobID(Integer.parseInt(jobID));
			if (this.getType() == JobResourceType.PDFPage) {
				this.setId(id);
				this.setPageNo(Integer.parseInt(info.get("PageNo")));
				this.setOrgPageNo(Integer.parseInt(info.get("OrgPageNo")));

				// page resources get a "_pNNNN" suffix unless they come from the PDF tool
				if (this.getPageNo() != -1
						&& this.getType() == JobResourceType.PDFPage)
				{
					if (!bPDFToolRes)
					{
						
						StringBuffer buf = new StringBuffer();
						
						// Page 7 of "a.pdf" gives "a_p0007.pdf". The name must contain a dot, or
						// substring throws.
						buf.append(String.format("p%04d", this.getPageNo()));
						
						int dot = name.lastIndexOf('.');
						
						name = name.substring(0, dot) + "_" + buf.toString() + name.substring(dot);
					}
				}
				
				// Stores the name again, now with any page suffix, replacing the one set above.
				this.setName(name);
				this.setPath(path);
				this.setCustomPageType(CustomPageType.convert(Integer
						.parseInt(info.get("PageType"))));
				this.setCustomPageNo(Integer.parseInt(info.get("TypePageNo")));
				this.setPageFlags(PageFlags.parse(Integer.parseInt(info
						.get("PageFlags"))));
				this.setType(JobResourceType.PDFPage);
				this.setIndex(index);
				this.setPart(info.get("PartName"));
				this.setReplacedByName(info.get("ReplacedByName"));
			} else if (this.getType() == JobResourceType.PDFS) {
				this.setPageNo(Integer.parseInt(info.get("PageNo")));
				this.setOrgPageNo(Integer.parseInt(info.get("OrgPageNo")));
				this.setPageFlags(PageFlags.parse(Integer.parseInt(info
						.get("PageFlags"))));
				this.setPart(info.get("PartName"));
				this.setReplacedByName(info.get("ReplacedByName"));
			}

			this.setColorMode(colorMode);
			this.setCreep(creep);
			// For imposed PDFs the display name may read "preview|label". The text before the
			// first bar becomes the preview file name that getPreviewImageFileName uses, and the
			// rest becomes the display name. A bar at index 0 leaves both unchanged.
			if (JobResourceUtil.isImposPDFResource(this)) {
				int i = simplifiedName.indexOf("|");
				if (i > 0) {
					setImposPreviewName(simplifiedName.substring(0, i));
					setSimplifiedName(simplifiedName.substring(i + 1));
				}
			}
		}
	}

	/**
	 * Loads the colours once from ResourceDataManager, then returns a fresh copy on each call, so
	 * callers can change the list without touching the stored one.
	 */
	public synchronized List<String> getDotColorList() {
		if (this.dotColors == null) {
			synchronized (this) {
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

	public String getModifiedTimeDisplay() {
		if (modifiedTime == null)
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
