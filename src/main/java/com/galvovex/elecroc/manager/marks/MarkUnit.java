/*
 * Stands for one server-side mark, identified by its id, and loads the rest of its data only when
 * asked. The first call to getMarkInfo fetches a MarkInfo through MarkDataManager and caches it,
 * and the name, path, size, dimensions and colour lists are all read from that cache, falling back
 * to empty or zero values when it is null. Equality and hashing use the id alone, and the
 * thumbnail and preview URLs are built from the file name under a Marks/ path.
 */
package com.galvovex.elecroc.manager.marks;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.model.spot.SpotColor;
import com.galvovex.elecroc.module.impostpl.sheetitems.marks.MarkInfo;

import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class MarkUnit implements ImageSource{
	
	private String id;
	
	private MarkInfo markInfo;
	
	public MarkUnit(String id) {
		this.id = id;
	}
	
	public String getId(){
		return id;
	}
	
	@Override
	public String toString() {
		// Goes through getMarkInfo, so even printing a unit may contact the server.
		return getName();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Two units with the same id are equal and hash alike, whether or not either has loaded
		// its info.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final MarkUnit other = (MarkUnit) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	/**
	 * Synchronized so concurrent callers share one fetch; a null result is not cached, so the next
	 * call asks the server again.
	 */
	public synchronized MarkInfo getMarkInfo() {
		if (markInfo == null) {
			markInfo = MarkDataManager.getMarkInfo(this);
		}
		return markInfo;
	}
	
	public String getName() {
		MarkInfo markInfo = getMarkInfo();
		if (markInfo == null)
			return "";
		// Slashes become backslashes so one lastIndexOf finds the last separator of either kind;
		// "a/b\c.pdf" gives "c.pdf".
		String fileName = markInfo.getFilePath().replace('/', '\\');
		int t = fileName.lastIndexOf('\\');
		if(t!=-1)
			return fileName.substring(t+1);
		else
			return fileName;
	}

	public String getFilePath() {
		MarkInfo markInfo = getMarkInfo();
		return markInfo == null ? "" : markInfo.getFilePath();
	}
	
	public long getFileSize() {
		MarkInfo markInfo = getMarkInfo();
		return markInfo == null ? 0 : markInfo.getFileSize();
	}

	public float getMarkWidth() {
		MarkInfo markInfo = getMarkInfo();
		if (markInfo == null)
			return 0f;
		// Width comes from the Y span and height from the X span, each absolute so reversed
		// corners still give a positive size; Y0=10 and Y1=4 give width 6.
		return (float) Math.abs(markInfo.getY1() - markInfo.getY0());
	}

	public float getMarkHeight() {
		MarkInfo markInfo = getMarkInfo();
		if (markInfo == null)
			return 0f;
		return (float) Math.abs(markInfo.getX1() - markInfo.getX0());
	}

	public List<SpotColor> getSpotColorList() {
		MarkInfo markInfo = getMarkInfo();
		if (markInfo == null)
			return Collections.emptyList();
		return markInfo.getSpotColorList();
	}
	
	public List<String> getSepColorList(){
		MarkInfo markInfo = getMarkInfo();
		if (markInfo == null)
			return Collections.emptyList();
		return markInfo.getSepList();
	}

	public Icon getIcon() {
		String name = getName();
		if (name.equals(""))
			return null;
		// Drops the last four characters of the name and appends _Tmb.jpg, so "logo.pdf" becomes
		// Marks/logo_Tmb.jpg, with only the stem passed to Coder.
		String s = "Marks/"
		        + Coder.encode4DownloadFile(name.substring(0, name.length() - 4))
		        + "_Tmb.jpg";
	    try {
		    URL url = SystemParam.getInstance().getURL("/" + s);
            // Flushing the Toolkit's cached image for this URL lets the new ImageIcon load the
            // current thumbnail rather than a stale copy.
            Toolkit.getDefaultToolkit().getImage(url).flush();        
		    return new ImageIcon(url);
		} catch (MalformedURLException e) {
		    return null;
		}
	}
	
	public URL getImageURL() {
		String name = getName();
		if (name.equals(""))
			return null;
		String s = "Marks/"
		        + Coder.encode4DownloadFile(name.substring(0, name.length() - 4) + "_Pre.jpg");
	    try {
		    return SystemParam.getInstance().getURL("/" + s);
		} catch (MalformedURLException e) {
		    return null;
		}
	}

}
