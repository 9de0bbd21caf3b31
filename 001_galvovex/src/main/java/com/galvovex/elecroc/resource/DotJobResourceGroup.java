/*
 * Groups DotJobResource separations that come from one tiff into one ImageSource and builds a
 * combined thumbnail URL for them. The constructor is private and createDotJobResourceGroup
 * rejects empty lists, so a built group is never empty. resources[0] therefore supplies the job,
 * node, tiff name and JTP type for every request. getImageURL joins the separation names with '|'
 * and asks the first resource for a thumbnail. createThumbnail2 instead posts every member's file
 * and separation to the preview service.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.model.jtp.JTPInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DotJobResourceGroup implements ImageSource {

	private DotJobResource[] resources = null;

	private DotJobResourceGroup(DotJobResource[] resources) {this.resources = resources; }

	public static DotJobResourceGroup createDotJobResourceGroup(
			List<JobResource> resList) {
		// Returns null rather than a group for a null, empty or mixed list. The source check also
		// proves every element is a DotJobResource, which the array copy below needs to avoid an
		// ArrayStoreException.
		if ((resList == null) || (resList.isEmpty())
				|| (!isSameSource(resList)))
			return null;
		DotJobResource[] resources = new DotJobResource[resList.size()];
		System.arraycopy(resList.toArray(), 0, resources, 0, resList.size());
		return new DotJobResourceGroup(resources);
	}

	/**
	 * The first element sets the reference tiff name and parent id. A later element whose tiff
	 * name differs, ignoring case, still passes when its id is not numeric and its parent id
	 * matches. For example, tiff names "p1" and "p2" fail with id "12" but pass with id "a12" and
	 * equal parents. An empty list passes.
	 */
	public static boolean isSameSource(List<? extends JobResource> data) {
		String tiffName = null;
		String parentId = null;
		for (JobResource res : data) {
			if (!(res instanceof DotJobResource))
				return false;
			if (tiffName == null) {
				tiffName = ((DotJobResource) res).getTiffName();
				parentId = ((DotJobResource) res).getParentId();
				continue;
			} else {
				if (!(tiffName.equalsIgnoreCase(((DotJobResource) res)
						.getTiffName()))) {
					if (StringUtils.isNumber(res.getId()))
						return false;
					else if (!(parentId
							.equalsIgnoreCase(((DotJobResource) res)
									.getParentId())))
						return false;
				}
			}
		}

		return true;
	}

	/**
	 * With isInner, every real separation name is joined by '|' and the first resource renders the
	 * thumbnail; otherwise createThumbnail2 posts all members. Any exception is printed and gives
	 * null.
	 */
	private URL processOutDot(boolean isInner) {
		URL aURL = null;
		try {
			if (isInner) {
				String colorComposite = "";
				List<String> colorNames = getRealColorComposite();
				for (int i = 0; i < colorNames.size(); i++) {
					colorComposite += colorNames.get(i);
					if (i < (colorNames.size() - 1))
						colorComposite += "|";
				}
				aURL = resources[0].createThumbnail(colorComposite);
			} else {
				aURL = createThumbnail2();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aURL;
	}

	private URL processInnerDot() {
		URL aURL = null;
		try {
			String colorComposite = "";
			List<String> colorNames = getRealColorComposite();

			// Null or empty names are skipped, e.g. Cyan and Black give "Cyan|Black".
			for (int i = 0; i < colorNames.size(); i++) {
				if ((colorNames.get(i) != null)
						&& (!colorNames.get(i).equals(""))) {
					colorComposite += colorNames.get(i);
					if (i < (colorNames.size() - 1))
						colorComposite += "|";
				}
			}
            // Digital printer JTPs get a direct URL that uses the tiff name as the image path;
            // other types ask the preview service to render a thumbnail.
            if (JTPInfo.isDigitalPrinterJTP(resources[0].getJtpType())) {
            	aURL = resources[0].createThumbnail(colorComposite, resources[0].getTiffName());
            } else {
            	aURL = resources[0].createThumbnail(colorComposite);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		return aURL;
	}

	public URL getImageURL() {
		URL aURL = null;

		aURL = processInnerDot();
		return aURL;
	}

	private URL createThumbnail2() throws MalformedURLException {

		int jobID = resources[0].getJobID();
		int nodeID = resources[0].getNodeID();
		String tiffName = resources[0].getTiffName();
		String thumbnail = "thumb.jpeg";

		String aspx = "/elecroc/TiffPreview.aspx?act=getThumbImage2"
				+ "&jobID=" + jobID + "&nodeID=" + nodeID + "&tiffName="
				+ Coder.encodeUTF8(tiffName) + "&thumbName="
				+ Coder.encodeUTF8(thumbnail);

		String[] resParam = new String[resources.length];

		// One entry per member, e.g. path C:\out, name p1_Cyan.tif and separation Cyan give
		// "C:\out\p1_Cyan.tif|Cyan". The URL is returned only if the post succeeds.
		for (int i = 0; i < resources.length; i++) {
			resParam[i] = resources[i].getPath() + "\\"
					+ resources[i].getName() + "|"
					+ resources[i].getSeparation();
		}

		if (HttpUtil.writeCharData(aspx, resParam)) {
			String imageLocation = "/TiffPreview/" + jobID + "/" + nodeID
					+ "/" + Coder.encode4DownloadFile(tiffName) + "/"
					+ Coder.encode4DownloadFile(thumbnail);

			return SystemParam.getInstance().getURL(imageLocation);
		} else {
			return null;
		}
	}

	/**
	 * Casts every element to DotJobResource. Returns true only when the list holds at least one
	 * gray separation and at least one named exactly Cyan, Magenta, Yellow or Black
	 * (case-sensitive); spot colors count for neither.
	 */
	public static boolean hasGrayAndOther(List<? extends JobResource> data) {
		List<String> cmykList = Arrays.asList("Cyan", "Magenta", "Yellow",
				"Black");
		boolean hasGray = false;
		boolean hasCMYK = false;

		Iterator<? extends JobResource> iterator = data.iterator();
		while (iterator.hasNext()) {
			JobResource res = iterator.next();
			DotJobResource dotJobRes = (DotJobResource) res;
			if (dotJobRes.isGray())
				hasGray = true;
			else if (cmykList.contains(dotJobRes.getSeparation()))
				hasCMYK = true;
		}

		if (hasGray && hasCMYK)
			return true;
		else
			return false;
	}

	public List<String> getColorComposite() {
		List<String> colorNames = new ArrayList<String>();

		// Maps the same characters as DotJobResource.convertColorName to '_', e.g. "Spot:A/B"
		// becomes "Spot_A_B".
		for (DotJobResource res : resources) {
			String sepName = res.getSeparation();
			sepName = sepName.replace('*', '_');
			sepName = sepName.replace('?', '_');
			sepName = sepName.replace('\\', '_');
			sepName = sepName.replace('/', '_');
			sepName = sepName.replace(':', '_');
			sepName = sepName.replace('"', '_');
			sepName = sepName.replace('|', '_');
			sepName = sepName.replace('<', '_');
			sepName = sepName.replace('>', '_');
			sepName = sepName.replace('=', '_');
			colorNames.add(sepName);
		}

		return colorNames;
	}

	public List<String> getRealColorComposite() {
		List<String> colorNames = new ArrayList<String>();
		// Unlike getColorComposite, names are kept raw and empty separations are dropped.
		for (DotJobResource res : resources) {
			String sepName = res.getSeparation();
			if (!sepName.equals("")) {
				colorNames.add(sepName);
			}
		}
		return colorNames;
	}

	public String getTiffName() {
		return resources[0].getTiffName();
	}

	public String toString() {
		return resources[0].getName();
	}
}
