/*
 * Supplies shared helpers for job resources in a desktop client: icons and colors chosen by
 * status, color mode, creep flag and file extension, previewability and blank-page tests, sorting
 * comparators, job paths and URLs, and import into a normalizer job. Previewable data types and
 * the jtp-to-type table come from the "Resource" section of SystemParam.JOBCONFIG. The first is
 * read at class load and the second is built on first call and cached. Import runs
 * filterImportJobResource, then pasteFiles, which calls preCopy: IDs go to the server with
 * act=preCopy, the user settles each reported clash in a dialog, and the remaining IDs are sent
 * with act=copy.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JobConstants;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.store.model.StoreResource;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Holds only static members; all icons and the previewable type list load when the class
 * initializes, so SystemParam's job configuration must be readable before first use.
 */
public class JobResourceUtil {

	
	/** Surface icon */
	public static final Icon icon_surface = ResourceLoader.getImageIcon("/images/res/surface.png");

	/** Background Surface icon */
	public static final Icon icon_bsurface = ResourceLoader.getImageIcon("/images/res/bsurface.png");

	/** TIFF icon */
	public static final ImageIcon icon_tiff = ResourceLoader.getImageIcon("/images/res/icon_file_tif.png");

	/** TIFF Thumbnail icon */
	public static final ImageIcon icon_tiff_thumb = ResourceLoader.getImageIcon("/images/res/icon_tiff_thumb.png");
	
	/** TIFF Thumbnail icon */
	public static final ImageIcon icon_tiff_thumb_C = ResourceLoader.getImageIcon("/images/res/icon_tiff_thumb_C.png");
	
	/** TIFF Thumbnail icon */
	public static final ImageIcon icon_tiff_thumb_M = ResourceLoader.getImageIcon("/images/res/icon_tiff_thumb_M.png");
	
	/** TIFF Thumbnail icon */
	public static final ImageIcon icon_tiff_thumb_Y = ResourceLoader.getImageIcon("/images/res/icon_tiff_thumb_Y.png");
	
	/** TIFF Thumbnail icon */
	public static final ImageIcon icon_tiff_thumb_K = ResourceLoader.getImageIcon("/images/res/icon_tiff_thumb_K.png");
	
	/** TIFF Thumbnail icon */
	public static final ImageIcon icon_tiff_thumb_Spot = ResourceLoader.getImageIcon("/images/res/icon_tiff_thumb_Spot.png");
	
	/** TIFF Thumbnail icon */
	public static final ImageIcon icon_tiff_thumb_G = ResourceLoader.getImageIcon("/images/res/icon_tiff_thumb_G.png");

	/** PDF icon */
	public static final ImageIcon icon_pdf = ResourceLoader.getImageIcon("/images/res/icon_file_pdf.png");

	/** EPS icon */
	public static final ImageIcon icon_eps = ResourceLoader.getImageIcon("/images/res/icon_file_eps.png");

	/** S2 icon */
	public static final ImageIcon icon_s2 = ResourceLoader.getImageIcon("/images/res/icon_file_s2.png");

	/** .prn file */
	public static final ImageIcon icon_prn = ResourceLoader.getImageIcon("/images/res/icon_file_prn.png");

	/** S72 icon */
	public static final ImageIcon icon_s72 = ResourceLoader.getImageIcon("/images/res/icon_file_s72.png");

	/** .ps2 file */
	public static final ImageIcon icon_ps2 = ResourceLoader.getImageIcon("/images/res/icon_file_ps2.png");

	/** PS icon */
	public static final ImageIcon icon_ps = ResourceLoader.getImageIcon("/images/res/icon_file_ps.png");

	/** TPL icon */
	public static final ImageIcon icon_tpl = ResourceLoader.getImageIcon("/images/res/icon_file_tpl.png");

	/** Unknown File type icon */
	public static final ImageIcon icon_x = ResourceLoader.getImageIcon("/images/res/xhi.gif");
	
	/** Blank Page icon */
	public static final ImageIcon icon_blank = ResourceLoader.getImageIcon("/images/res/icon_file_blank.png");
	
	/** Prerender image icon */
	public static final Icon[] ICON_LIST = {
		icon_surface, icon_bsurface, icon_tiff, icon_tiff_thumb,
		icon_pdf, icon_eps, icon_s2, icon_s72, icon_ps2, icon_ps
		, icon_prn, icon_tpl, icon_x,icon_blank
	};
	
	/** Can be displayed data type */
	private static final String[] previewDataType = getPreviewableDataType();

	/** job status list */
	public static String[] STATUSLIST = { "Wait", "Finish", "Deleted" };
	
	/** job status icon */
	public static final ImageIcon[] STATUSICONS = {
		ResourceLoader.getImageIcon("/images/res/icon_file_wait.png"),
		ResourceLoader.getImageIcon("/images/res/icon_file_finish.png"),
		ResourceLoader.getImageIcon("/images/res/icon_file_delete.png") };

	/**
	 * Indexed by getColorIcon: 0 for CMYK, 1 for multi-red, 2 for gray and 3 for unknown or any
	 * other mode; this order must stay in step with that method.
	 */
	public static final ImageIcon[] COLOR_ICONS = {
		ResourceLoader.getImageIcon("/images/jobdesktop/cmyk.png"),
		ResourceLoader.getImageIcon("/images/jobdesktop/multired.png"),
		ResourceLoader.getImageIcon("/images/jobdesktop/gray.png"),
		ResourceLoader.getImageIcon("/images/jobdesktop/unknown.png") };

	/** creep icon */
	public static final ImageIcon CREEP_ICON =  ResourceLoader.getImageIcon("/images/res/icon_creep.png");
	
	/**
	 * Values of the creep flag passed to getCreepIcon; NO_CREEP below is the value that makes it
	 * return CREEP_ICON.
	 */
	public static final int CREEP = 1;
	
	public static final int NO_CREEP = 0;
	

	/** Default job status */
	public static final String STATUS_DEFAULT = STATUSLIST[1];
	
	/** Blank page id */
	public static String BLANK_PAGE_ID = ResourceDataManager.getBlankPageID();

	/**
	 * Cache from jtp number to accepted resource types, null until getJTPResourceMap first fills
	 * it.
	 */
	private static Map<Integer, List<JobResourceType>> jtpResourceMap = null;
	
	/**
	 * Shared settings instance supplying host name, display options, localized strings and the
	 * current user ID.
	 */
	private static SystemParam param = SystemParam.getInstance();
	
	
	/**
	 * Color mode codes mapped by getColorIcon; gray is 0, so the numeric values do not follow the
	 * COLOR_ICONS order.
	 */
	public static final int COLOR_MODE_UNKNOWN = -1;
	
	public static final int COLOR_MODE_CMYK = 1;
	
	public static final int COLOR_MODE_MULTIRED = 2;
	
	public static final int COLOR_MODE_GRAY = 0;
	
	/**
	 * Get previewable data type 
	 * @return
	 */
	private static String[] getPreviewableDataType() {
		// Reads a comma-separated list; StringTokenizer skips empty tokens, so "A,,B" yields two
		// entries and the array is sized exactly by countTokens.
		String types = SystemParam.JOBCONFIG.get("Resource", "PreviewDataType");
		StringTokenizer token = new StringTokenizer(types,",");
		
		int cnt = token.countTokens();
		String[] dataTypes = new String[cnt];
		int n = 0;
		while(token.hasMoreTokens()){
			dataTypes[n] = token.nextToken();
			n++;
		}
		return dataTypes;
	}

	/**
	 * Get the icon based on the status
	 * @param status - job status
	 * @return
	 */
	public static ImageIcon getStatusIcon(String status) {
		// Matches case-insensitively against STATUSLIST, whose positions line up with STATUSICONS;
		// a null status throws NullPointerException.
		for (int i = 0; i < STATUSLIST.length; i++) {
			if (status.equalsIgnoreCase(STATUSLIST[i])) {
				return STATUSICONS[i];
			}
		}
		
		// Any unmatched status gets the Finish icon at index 1, the same entry as STATUS_DEFAULT.
		return STATUSICONS[1];
	}
	
	/**
	 * Get the color based on the status
	 * @param status - job status
	 * @return
	 */
	public static Color getStatusColor(String status) {
		// Wait maps to blue and Finish to dark gray; Deleted and every unrecognized status fall
		// through to red.
		if (status.equalsIgnoreCase(STATUSLIST[0])) {
			return Color.blue;
		} else if (status.equalsIgnoreCase(STATUSLIST[1])) {
			return Color.darkGray;
		}
		
		return Color.red;
	}

	/** front and back of a stamped sheet */
	public static final Icon icon_stampSurface = ResourceLoader.getImageIcon("/images/res/stampSurface.png");
	public static final Icon icon_stampBsurface = ResourceLoader.getImageIcon("/images/res/stampBsurface.png");

	/** stamp icon */
	public static final ImageIcon STAMP_ICON = ResourceLoader.getImageIcon("/images/res/icon_stamp.png");

	/** The stamp mark of a stamped resource, null for one not stamped. */
	public static ImageIcon getStampIcon(boolean isStamp) {
		return isStamp ? STAMP_ICON : null;
	}

	/**
	 * Each listed mode picks its COLOR_ICONS slot; the unknown branch and the final fallback
	 * return the same icon, so an unlisted value such as 5 also shows as unknown.
	 */
	public static ImageIcon getColorIcon(int colorMode) {
		if(COLOR_MODE_CMYK == colorMode) {
			return COLOR_ICONS[0];
		} else if(COLOR_MODE_MULTIRED == colorMode) {
			return COLOR_ICONS[1];
		} else if(colorMode == COLOR_MODE_GRAY) {
			return COLOR_ICONS[2];
		} else if(COLOR_MODE_UNKNOWN == colorMode) {
			return COLOR_ICONS[3];
		}
		
		return COLOR_ICONS[3];
	}
	
	/**
	 * Get the creep icon based on the creep flag
	 * @param creep - creep flag
	 * @return
	 */
	public static ImageIcon getCreepIcon(int creep) {
		// Returns the creep icon when the flag equals NO_CREEP (0); CREEP (1) and any other value
		// give null, so callers must accept a null icon.
		if(creep == NO_CREEP)
			return CREEP_ICON;
		else
			return null;
	}
	
	/**
	 * The blank-page name is checked first, then the text after the last dot, compared
	 * case-insensitively; a null name gives null.
	 */
	public static ImageIcon parseIcon(String name){
		if(name == null)
			return null;
		
		if(name.equalsIgnoreCase(JobConstants.BLANK_PAGE))
			return icon_blank;
		
		// A name with no dot yields an empty extension, which matches no branch and falls to
		// icon_x; "scan.TIFF" gives icon_tiff.
		String ext = getFileExt(name);
		if ((ext.equalsIgnoreCase("tif") || ext.equalsIgnoreCase("tiff")))
			return icon_tiff;
		else if (ext.equalsIgnoreCase("pdf"))
			return icon_pdf;
		else if (ext.equalsIgnoreCase("eps"))
			return icon_eps;
		else if (ext.equalsIgnoreCase("s2"))
			return icon_s2;
		else if (ext.equalsIgnoreCase("s72"))
			return icon_s72;
		else if (ext.equalsIgnoreCase("ps2"))
			return icon_ps2;
		else if (ext.equalsIgnoreCase("prn"))
			return icon_prn;
		else if (ext.equalsIgnoreCase("tpl"))
			return icon_tpl;
		else if (ext.equalsIgnoreCase("ps"))
			return icon_ps;
		else
			return icon_x;
	}

	public static boolean previewable(JobResource jr) {
		// Blank pages are never previewable, whatever their data type.
		if (isBlankPage(jr)) {
			return false;
		}

		// The data type must equal one configured entry exactly, including case; a null data type
		// is never previewable.
		String s = jr.getDataType();
		if (s != null) {
			int count = previewDataType.length;
			for (int i = 0; i < count; i++) {
				if (s.equals(previewDataType[i])) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Determine the jobResource is office page or not
	 * @param jobResource
	 * @return
	 */
	public static boolean isOfficePage(JobResource jobResource) {
		// Lowercasing first lets "Report.DOCX" match; the extension is compared in dotted form and
		// only the eight listed extensions return true. A null name throws NullPointerException.
		String extension = FileUtil.getExtension(jobResource.getName().toLowerCase());
		if (!extension.equals(".doc") && !extension.equals(".docx")
				&& !extension.equals(".ppt") && !extension.equals(".pptx")
				&& !extension.equals(".xls") && !extension.equals(".xlsx")
				&& !extension.equals(".wps") && !extension.equals(".ofd")){
			return false;
		}
		
		return true;
	}

	public static boolean isBlankPage(JobResource jr) {
		// A null resource, or one with neither ID nor name, is not a blank page.
		if (jr == null || jr.getId() == null && jr.getName() == null)
			return false;

		// Either marker suffices: the ID equal to BLANK_PAGE_ID, or the name equal to
		// JobConstants.BLANK_PAGE ignoring case.
		if ((jr.getId() != null && jr.getId().equals(BLANK_PAGE_ID))
				|| (jr.getName() != null && jr.getName().equalsIgnoreCase(JobConstants.BLANK_PAGE))) {
			return true;
		}

		return false;
	}
	
	public static List<JobResource> getPreviewableData(List<JobResource> data){
		// Returns a new list in input order holding only resources that pass previewable; the
		// input list is left unchanged.
		List<JobResource> prevList = new ArrayList<JobResource>();
		for(JobResource resource : data){
			if(previewable(resource))
				prevList.add(resource);
		}
		return prevList;
	}

	private static String getFileExt(String name) {
		// Uses the last dot, so "a.b.pdf" gives "pdf"; a trailing dot or no dot at all gives an
		// empty string.
		int index = name.lastIndexOf('.');
		if (index == -1) {
			return "";
		} else {
			return name.substring(index + 1);
		}
	}

	/**
	 * Compares by reference against the 14 icons in ICON_LIST; the color-channel thumbnail, stamp
	 * and status icons are not listed and return false.
	 */
	public static boolean cacheableIcon(Icon icon) {
		for (int i = 0; i < ICON_LIST.length; i++) {
			if (ICON_LIST[i] == icon)
				return true;
		}
		return false;
	}
	
	/**
	 * Builds a natural-order name comparator: digit runs compare by numeric value, so "page2"
	 * sorts before "page10", and other characters by char code.
	 */
	public static Comparator<JobResource> compareByName(final boolean ignoreCase, final boolean ascending) {
		return new Comparator<JobResource>() {

			@Override
			public int compare(JobResource jr1, JobResource jr2) {
				int result = doCompare(jr1, jr2);
				
				// Descending order negates the ascending result, so both directions share
				// doCompare.
				if(ascending) {
					return result;
				} else {
					return -result;
				}
			}
			
			private int doCompare(JobResource jr1, JobResource jr2) {
				
				String o1 = jr1.getName();
				String o2 = jr2.getName();
				// Simplified names are used only when both sides are DefaultJobResource; a mixed
				// pair compares raw names.
				if (jr1 instanceof DefaultJobResource && jr2 instanceof DefaultJobResource) {
					DefaultJobResource res1 = (DefaultJobResource) jr1;
					DefaultJobResource res2 = (DefaultJobResource) jr2;
					o1 = res1.getSimplifiedName();
					o2 = res2.getSimplifiedName();
				}
				
				// Lowercasing before the loop makes "A" and "a" equal when ignoreCase is set.
				if (ignoreCase) {
					o1 = o1.toLowerCase();
					o2 = o2.toLowerCase();
				}
				
				// The loop runs to the longer length; the two prefix checks return before charAt
				// passes the end of the shorter string, so "abc" sorts before "abcd".
				for (int i = 0; i < o1.length() || i < o2.length(); i++) {
					// o1 is the prefix string of o2
					if (i == o1.length() && i < o2.length())
						return -1;
					// o2 is the prefix string of o1
					if (i == o2.length() && i < o1.length())
						return 1;

					char ch1 = o1.charAt(i);
					char ch2 = o2.charAt(i);
					int i1, i2;

					// Trace for "page2" and "page10": characters match up to index 4, both are
					// digits, getNumber reads 2 and 10, and 2 - 10 = -8 is returned. Equal numbers
					// advance by one character only, so the rest of the run is read again from the
					// next position.
					if (ch1 >= '0' && ch1 <= '9' && ch2 >= '0' && ch2 <= '9') {//if char is a numeric
						i1 = getNumber(o1.substring(i));
						i2 = getNumber(o2.substring(i));
						if (i1 != i2)
							return i1 - i2;
						else
							continue;
					}

					// A non-digit mismatch, or a digit against a non-digit, is ordered by char
					// code difference.
					if (ch1 != ch2) {
						return ch1 - ch2;
					}
				}
				return 0;
			}

			// Parses the leading digit run of str; compare only calls it when the first character
			// is a digit, so the Integer.MAX_VALUE default is not reached there. A run too long
			// for an int makes parseInt throw NumberFormatException.
			private int getNumber(String str) {
				int num = Integer.MAX_VALUE;
				int bits = 0;

				for (int i = 0; i < str.length()
						&& (str.charAt(i) >= '0' && str.charAt(i) <= '9'); i++) {
					bits++;
				}
				if (bits > 0)
					num = Integer.parseInt(str.substring(0, bits));

				return num;
			}
		};
	}

	/**
	 * Orders by lowercase extension including the dot in plain String order, so ".eps" precedes
	 * ".pdf"; names without a dot have an empty suffix and sort first, and equal extensions
	 * compare as equal.
	 */
	public static Comparator<JobResource> compareByType() {
		return new Comparator<JobResource>() {

			@Override
			public int compare(JobResource jr1, JobResource jr2) {
				String name1 = jr1.getName().toLowerCase();
				String name2 = jr2.getName().toLowerCase();

				String suffix1 = "", suffix2 = "";

				int index1 = name1.lastIndexOf('.');
				int index2 = name2.lastIndexOf('.');

				if (index1 != -1) {
					suffix1 = name1.substring(index1).toLowerCase();
				}

				if (index2 != -1) {
					suffix2 = name2.substring(index2).toLowerCase();
				}

				return suffix1.compareTo(suffix2);
			}
		};
	}
	
	/**
	 * Orders by ascending getIndex; both arguments are cast to DefaultJobResource, so any other
	 * JobResource type throws ClassCastException.
	 */
	public static Comparator<JobResource> compareByIndex() {
		return new Comparator<JobResource>() {

			@Override
			public int compare(JobResource o1, JobResource o2) {
				DefaultJobResource jr1 = (DefaultJobResource) o1;
				DefaultJobResource jr2 = (DefaultJobResource) o2;

				int index1 = jr1.getIndex();
				int index2 = jr2.getIndex();

				return index1 - index2;
			}
		};
	}
	
	/**
	 * PDFJobResource pairs sort by custom page type ordinal, then custom page number, then page
	 * number; any other pair, including a PDF against a non-PDF, compares lowercase names.
	 */
	public static Comparator<JobResource> compareByAliasName() {
		return new Comparator<JobResource>() {
			
			@Override
			public int compare(JobResource jr1, JobResource jr2) {
				int result = 0;
				
				if(jr1 instanceof PDFJobResource && jr2 instanceof PDFJobResource) {
					CustomPageType customPageType1 = ((PDFJobResource) jr1).getCustomPageType();
					CustomPageType customPageType2 = ((PDFJobResource) jr2).getCustomPageType();
					
					// A null custom page type throws NullPointerException here.
					result = customPageType1.ordinal() - customPageType2.ordinal();
					
					if(result == 0) {
						int customPageNo1 = ((PDFJobResource) jr1).getCustomPageNo();
						int customPageNo2 = ((PDFJobResource) jr2).getCustomPageNo();
						
						result = customPageNo1 - customPageNo2;
						
						if(result == 0) {
							int pageNo1 = ((PDFJobResource) jr1).getPageNo();
							int pageNo2 = ((PDFJobResource) jr2).getPageNo();
							
							result = pageNo1 - pageNo2;
						}
					}
				} else {
					String name1 = jr1.getName().toLowerCase();
					String name2 = jr2.getName().toLowerCase();
					
					result = name1.compareTo(name2);
				}

				
				return result;
			}
		};
	}
	
	/**
	 * Delegates hex formatting to CalculateUtil; getJobPath uses the result as the job folder
	 * name.
	 */
	public static String getJobIDHexString(int jobID){
		return CalculateUtil.formatHexJobID(jobID);
	}
	
	
	
	/**
	 * Builds a UNC path of the form \\host\Jobs\<hex ID>, with the host from SystemParam and the
	 * folder from getJobIDHexString.
	 */
	public static String getJobPath(int jobID){
		StringBuffer jobPath = new StringBuffer();
		
		jobPath.append("\\\\" + param.getHostName() + "\\Jobs");
		jobPath.append("\\" + getJobIDHexString(jobID));
		
		return jobPath.toString();
	}
	
	/**
	 * For \\host\Jobs\J1\a.pdf the two leading backslashes are removed, the host is cut at the
	 * next backslash leaving \Jobs\J1\a.pdf, and each backslash becomes a slash, giving
	 * /Jobs/J1/a.pdf.
	 */
	public static String path2URL(String path){
		//path = \\localhost\jobs\00001234\...

		if(path.startsWith("\\\\")){
			path = path.substring(2);
		}

		// A path with no backslash after the prefix makes indexOf return -1 and substring throw
		// StringIndexOutOfBoundsException.
		path = path.substring(path.indexOf('\\'));

		char[] chars = path.toCharArray();
		int len = chars.length;
		for(int i=0;i<len;i++){
			if(chars[i]=='\\'){
				chars[i]='/';
			}
		}
		return String.valueOf(chars);
    }
	
	
	/**
	 * Collects the distinct types present; duplicates collapse and HashSet order is unspecified.
	 */
	public static Set<JobResourceType> getAllJobResourceType(List<? extends JobResource> jobResourceList){
		Set<JobResourceType> typeSet = new HashSet<JobResourceType>();
		for(JobResource jobResource : jobResourceList){
			typeSet.add(jobResource.getType());
		}
		return typeSet;
	}
	
	/**
	 * Built lazily from "Resource" keys that start with "jtp" after lowercasing, so "JTP3=A|B"
	 * maps 3 to the types parsed from A and B, in that order.
	 */
	public static Map<Integer, List<JobResourceType>> getJTPResourceMap() {
		if(jtpResourceMap == null) {
			jtpResourceMap = new Hashtable<Integer, List<JobResourceType>>();
			LinkedHashMap<String, String> table = SystemParam.JOBCONFIG.getSection("Resource");
			
			Iterator<Map.Entry<String, String>> iterator = table.entrySet().iterator();
			while(iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				String key = entry.getKey().toLowerCase();
				if(key.startsWith("jtp")) {

					// The text after "jtp" must be an integer; a key such as "jtpx" makes parseInt
					// throw NumberFormatException.
					int keyInt = Integer.parseInt(key.replaceFirst("jtp", ""));
					String value = entry.getValue();
					

					// The pipe is escaped because split takes a regular expression; an unescaped
					// "|" would split between every character.
					String[] Types = value.split("\\|");
					List<JobResourceType> typeList = new ArrayList<JobResourceType>(Types.length);
					for(String type : Types) {
						typeList.add(JobResourceType.parseToType(type));
					}
					
					jtpResourceMap.put(keyInt, typeList);
				}
			}
		}
		
		return jtpResourceMap;
	}
	
	
	/**
	 * True only when the list is non-empty, the jtp type has a configured type list, and every
	 * resource's type is in it; one unlisted type rejects the whole list.
	 */
	public static boolean acceptable(List<? extends JobResource> jobResourceList, int jtpType) {
		if(jobResourceList == null || jobResourceList.isEmpty()) {
			return false;
		}
		List<JobResourceType> typeList = JobResourceUtil.getJTPResourceMap().get(jtpType);
		if(typeList == null || typeList.isEmpty())
			return false;
		for(JobResource jobResource : jobResourceList) {
			if(!typeList.contains(jobResource.getType())) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Joins distinct data types, each followed by a colon, as in "A:B:"; null or empty input gives
	 * null. Presence is tested by substring, so a type whose text already occurs in the built
	 * string is not added again.
	 */
	public static String getAllDataType(List<JobResource> data) {
	    if (data == null || data.size() <= 0) {
		    return null;
	    }
		JobResource jr = null;
		String type = "";
		for(int i=0;i<data.size();i++) {
			jr = data.get(i);
			if (type.indexOf(jr.getDataType()) == -1)
				type = type + jr.getDataType()+":";
		}
		return type;
	}
	
	/**
	 * A StoreResource is unwrapped to its job resource first; both paths cast to
	 * DefaultJobResource, so other implementations throw ClassCastException.
	 */
	public static final String getDisplayName(JobResource res) {
		DefaultJobResource jr = null;
		if(res instanceof StoreResource){
			jr = (DefaultJobResource) ((StoreResource) res).getJobResource();
		} else {
		    	jr = (DefaultJobResource) res;
		}
		
		String displayName = null;
		// Simplified names are shown when the display setting asks for them, and always for IMPOS
		// resources.
		if (param.isSimplifyDisplay() || jr.getType() == JobResourceType.IMPOS) {//Simplify
			displayName = jr.getSimplifiedName();
		} else {
			displayName = jr.getName();
			if (displayName == null || "".equals(displayName)) {
				displayName = jr.getId();
			} else {
				// Only a named PDFPage gets its custom page info appended; an unnamed one falls
				// back to its ID.
				if (jr.getType() == JobResourceType.PDFPage) {
					displayName += ((PDFJobResource) jr).getCustomPageInfo();
				}
			}
		}

		// This last fallback also covers an empty simplified name, so the ID is shown rather than
		// blank text.
		if (displayName == null || "".equals(displayName)) {
			displayName = jr.getId();
		}
		
		return displayName;
	}
	
	/**
	 * Only PDF and impos resources carry a replacement name; when it is non-empty, the localized
	 * "page.resouce" text filled with it is appended after a space, otherwise text comes back
	 * unchanged.
	 */
	public static String getDisplayToolTipText(Object value, String text){
		String replacedByName = null;
		if(value instanceof PDFJobResource) {
			replacedByName = ((PDFJobResource) value).getReplacedByName();
		} else if(value instanceof ImposJobResource) {
			replacedByName = ((ImposJobResource) value).getReplacedByName();
		}
		
        if(replacedByName != null && !"".equals(replacedByName)) {
        	return text + " " + param.getResourceString("page.resouce", new String[] { replacedByName });
        }
        
        return text;
	}

	/**
	 * 获取所有JobResource项的文件ID，并用换行符连接为字节数组
	 * @param data
	 * @return
	 */
	public static final byte[] getJobResourceListByte(List<JobResource> data) {
		StringBuilder sb = new StringBuilder();
		byte[] bytes = null;
		// IDs must parse as integers: negative ones are skipped, and a non-numeric ID throws,
		// which the catch prints before null is returned because bytes is never set.
		try {
			for (JobResource jr : data) {
				if (Integer.parseInt(jr.getId()) < 0) //跳过 ID 为负数的项
					continue; 
				sb.append(jr.getId());
				sb.append('\n');
			}
			// An empty or all-negative list gives an empty array, which preCopy treats as nothing
			// to send.
			bytes = sb.toString().getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bytes;
	}
	
	/**
	 * Returns the chosen index, 0 Yes, 1 Yes All, 2 No, 3 Cancel, or JOptionPane.CLOSED_OPTION
	 * when closed; preCopy branches on these values. The file name is quoted before the prompt.
	 */
	public static final int showSelectOptionDialog(Component parent, String name){
		String overWritePrompt = param.getString("page.local.overridefile", "File has already existed, do you want to override it?");
		String[] options = new String[] {
				param.getString("dialog.Yes", "Yes"),
				param.getString("dialog.YesAll", "YesAll"),
				param.getString("dialog.No", "No"),
				param.getString("dialog.Cancel", "Cancel") };
		return JOptionPane.showOptionDialog(parent, 
				new StringBuilder().append("\"").append(name).append("\"").append(overWritePrompt).toString(),
				param.getString("message.info", "info"), 
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, 
				null, options, options[0]);
	}
	
	/**
	 * Same import with auto-commit turned off.
	 */
	public static final boolean importJobResourceToNormalizer(Component owner, int toJobID, int toNodeID, List<JobResource> data){
		return importJobResourceToNormalizer(owner, toJobID, toNodeID, data, false);
	}
	
	public static final boolean importJobResourceToNormalizer(Component owner, int toJobID, int toNodeID, List<JobResource> data ,boolean isAutoCommit){
		// Nothing is sent to the server when filtering leaves no PDF resources; false is returned
		// then.
		List<JobResource> resList = filterImportJobResource(data);
		if (!resList.isEmpty())
			return pasteFiles(owner, toJobID, toNodeID, resList, isAutoCommit);
		return false;
	}
	
	private static final List<JobResource> filterImportJobResource(List<JobResource> data){
		// Keyed by parent ID so many pages of one PDF yield one synthesized PDFM, placed where its
		// first page stood and taking version, status and simplified name from that page.
		HashMap<String, DefaultJobResource> parentResMap = new HashMap<String, DefaultJobResource>();
		List<JobResource> resList = new ArrayList<JobResource>(data.size());
		//PDFM and PDFS are kept; PDFPage items are replaced by one PDFM per parent ID.
		//Other types are dropped.
		for(JobResource res : data) {
			if (res.getType() == JobResourceType.PDFM || res.getType() == JobResourceType.PDFS) {
				resList.add(res);
			} else if (res.getType() == JobResourceType.PDFPage) {
				DefaultJobResource parentRes;
				String parentId = res.getParentId();
				parentRes = parentResMap.get(parentId);
				if (parentRes == null) {
					parentRes = ResourceDataManager.createJobResource(JobResourceType.PDFM);
					parentRes.setId(parentId);
					parentRes.setType(JobResourceType.PDFM);
					parentRes.setVersion(res.getVersion());
					parentRes.setParentId(parentId);
					parentRes.setStatus(res.getStatus());
					parentRes.setName(((DefaultJobResource) res).getSimplifiedName());
					parentResMap.put(parentId, parentRes);
					resList.add(parentRes);
				}
			}
		}
		parentResMap.clear();
		return resList;
	}
	



	/**
	 * Success needs the copy request to return code "0" with a non-blank response; a null from
	 * preCopy, meaning cancel, error or nothing to copy, gives false.
	 */
	private static final boolean pasteFiles(Component owner, int toJobID, int toNodeID, List<JobResource> pasteData, boolean isAutoCommit){
		HttpUtil.HttpResult copyedRes = preCopy(owner, toJobID, toNodeID, pasteData, isAutoCommit);
		if ((copyedRes != null) && copyedRes.getReturnCode().equals("0")) {
			String resStr = copyedRes.getResponBuffer().toString().trim();
			if (!resStr.equals("")) {
				String[] resultArray = copyedRes.getResponBuffer().toString().trim().split("\n");
				if(resultArray.length > 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Two requests run in order: preCopy sends the ID list and receives, one per line, IDs the
	 * server reports as clashing; after the user decides each, the remaining IDs go to the copy
	 * action. pasteData is changed in place when the user answers No.
	 */
	private static final HttpUtil.HttpResult preCopy(final Component parent, final int jobID, final int nodeID,
			final List<JobResource> pasteData, boolean isAutoCommit) {
		
		byte[] bytes = getJobResourceListByte(pasteData);
		if (bytes == null || bytes.length < 1) {
			return null;
		}
		
		// Dialogs are owned by the topmost dialog when UIUtil finds one, else by the given
		// component.
		Component owner = UIUtil.getTopDialog(parent);
		if(owner == null){
			owner = parent;
		}
		
		String aspx = getPasteURL(jobID, nodeID, isAutoCommit, "preCopy");
		try {
			HttpUtil.HttpResult result = HttpUtil.writeByteData2(aspx, bytes,bytes.length);
			if (result.getReturnCode().equals("0")) {
				String resStr = result.getResponBuffer().toString().trim();
				if (!resStr.equals("")) { 
					String[] resultArray = result.getResponBuffer().toString().trim().split("\n");
					for(String res : resultArray) {
						// A reported ID missing from pasteData gives null here, and getName then
						// throws NullPointerException, which the catch below turns into a null
						// result.
						JobResource resource = findResById(pasteData, res);
						int option = showSelectOptionDialog(owner, resource.getName());
						if(option == 0) {//Yes
							continue;
						} else if(option == 1) {//Yes All
							break;
						} else if(option == 2) {//No
							// Removing from pasteData inside this loop does not disturb iteration,
							// since the loop walks resultArray.
							pasteData.remove(resource);
							continue;
						} else if(option == 3 || option == JOptionPane.CLOSED_OPTION) {//Cancel or closed dialog
							return null;
						}
					}
				}
			} else {
				return null;
			}
			String copyStr = getPasteURL(jobID, nodeID, isAutoCommit, "copy");
			
			// IDs are rebuilt after the dialogs so refused resources are left out; if No removed
			// them all, the empty array ends the call with null.
			byte[] copyBytes = getJobResourceListByte(pasteData);
			if (copyBytes == null || copyBytes.length < 1) {
				return null;
			}
			
			return HttpUtil.writeByteData2(copyStr, copyBytes,copyBytes.length);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * act selects preCopy or copy; the query values are integers or booleans, appended as text
	 * without URL encoding.
	 */
	private static final String getPasteURL(int jobID, int nodeID, boolean isAutoCommit, String act) {
		StringBuffer buf = new StringBuffer();
		buf.append("/elecroc/pdf.aspx?act=").append(act);
		buf.append("&jobID=").append(String.valueOf(jobID));
		buf.append("&nodeID=").append(String.valueOf(nodeID));
		buf.append("&userID=").append(String.valueOf(SystemParam.getInstance().getCurrentUserID()));
		buf.append("&AutoCommit=").append(String.valueOf(isAutoCommit));
		return buf.toString();
	}
	
	/**
	 * Linear search returning the first resource whose ID equals id, or null; a resource with a
	 * null ID throws NullPointerException.
	 */
	private static final JobResource findResById(List<JobResource> res, String id) {
		for(JobResource jr : res) {
			if(jr.getId().equals(id)) {
				return jr;
			}
		}
		
		return null;
	}
	
	/**
	 * True for a PDFPage or PDFS resource whose path ends in the Surfaces folder; null gives
	 * false, while a null path throws.
	 */
	public static boolean isImposPDFResource(DefaultJobResource res) {
		if (res != null
				&& (res.getType() == JobResourceType.PDFPage || res.getType() == JobResourceType.PDFS)
				&& res.getPath().endsWith("\\Surfaces")) {
			return true;
		}
		return false;
	}
	
	
}
