/*
 * Groups DotJobResource items whose TIFF names match, ignoring case, and serves one preview image
 * for them. createDotJobResourceGroup is the only constructor path; it returns null for a null,
 * empty or mixed list. getImageURL joins the group's non-empty separation names with "|" and asks
 * the first resource for that thumbnail. createThumbnail2 instead posts each member's path, name
 * and separation to the server. Most methods read resources[0] and rely on the group never being
 * empty.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DotJobResourceGroup implements ImageSource{
	/**
	 * Never empty when built through the factory, because it refuses empty lists.
	 */
	private DotJobResource[] resources = null;
	
	
	private DotJobResourceGroup(DotJobResource[] resources) {
		this.resources = resources;
	}
	
	/**
	 * 提供挑页源资源创建一个组对象
	 * @param resList DPgRes
	 * @return
	 */
	public static DotJobResourceGroup createDotJobResourceGroup(List<JobResource> resList) {
		DotJobResourceGroup group = null;
		if(resList != null && !resList.isEmpty()) {
			//源是否是相同的
			if(isSameSource(resList)) {
				DotJobResource[] resources = new DotJobResource[resList.size()];
				// toArray returns Object[], and System.arraycopy checks each element's runtime
				// type; isSameSource has already confirmed that every item is a DotJobResource.
				System.arraycopy(resList.toArray(), 0, resources, 0, resList.size());
				group = new DotJobResourceGroup(resources);
			}
		}
		return group;
	}
	
	/**
	 * 判断集合中的源是否一致
	 * @param data
	 * @return
	 */
	public static boolean isSameSource(List<? extends JobResource> data) {
		String tiffName = null;
		// The first item sets the reference TIFF name, and each later item must match it ignoring
		// case. An empty list returns true.
		for(JobResource res : data) {
			if(!(res instanceof DotJobResource)) {
				return false;
			}else if(tiffName == null) {
				tiffName = ((DotJobResource)res).getTiffName();
			}else {
				if(!tiffName.equalsIgnoreCase(((DotJobResource)res).getTiffName())) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * 生成挑页预览图,ok
	 * @return
	 */
	private URL processOutDot(boolean inner) {
		URL aURL = null;
		try {
			if(inner) {
				String colorComposite = "";
				List<String> colorNames = getRealColorComposite();
				for(int i=0; i<colorNames.size(); i++) {
					colorComposite = colorComposite + colorNames.get(i);
					if(i<colorNames.size()-1)
						colorComposite = colorComposite + "|";
				}
				aURL = resources[0].createThumbnail(colorComposite);
			}else {	
				aURL = this.createThumbnail2();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return aURL;
	}
	
	private URL processInnerDot() {
		URL aURL = null;
		try {
			String colorComposite = "";
			List<String> colorNames = getRealColorComposite();
			// Example: separations Cyan, Magenta and Black give "Cyan|Magenta|Black".
			for(int i=0; i<colorNames.size(); i++) {
				if(colorNames.get(i) == null || colorNames.get(i).equals(""))
					continue;
				colorComposite = colorComposite + colorNames.get(i);
				if(i<colorNames.size()-1)
					colorComposite = colorComposite + "|";
			}
			// An exception is logged and leaves the result null.
			aURL = resources[0].createThumbnail(colorComposite);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return aURL;
	}
	
	@Override
	public URL getImageURL() {
		URL aURL = null;
		aURL = processInnerDot();
		return aURL;
	}
	
	/**
	 * 打组任务生成挑页预览图,直接调擦图接口生成，重新生成
	 * @return
	 * @throws MalformedURLException
	 */
	private URL createThumbnail2() throws MalformedURLException{
		/*创建网络请求,获取预览图*/
		int jobID = resources[0].getJobID();
		int nodeID = resources[0].getNodeID();
		String tiffName = resources[0].getTiffName();
		String thumbnail = "thumb.jpeg";
		// The job and node IDs come from the first resource. The thumbnail file name is fixed as
		// thumb.jpeg.
		String aspx = "/elecroc/TiffPreview.aspx?act=getThumbImage2" + 
				"&jobID=" + jobID + "&nodeID=" + nodeID + "&tiffName=" +
				Coder.encodeUTF8(tiffName) + "&thumbName=" + Coder.encodeUTF8(thumbnail);
		// Each posted entry is "path\name|separation"; for example, path "C:\jobs", name "p1" and
		// separation "Cyan" give "C:\jobs\p1|Cyan".
		String[] resParam = new String[resources.length];
		for(int i =0; i<resources.length; i++) {
			resParam[i] = resources[i].getPath()+"\\"+resources[i].getName()
			+"|"+resources[i].getSeparation();
		}
		boolean result = HttpUtil.writeCharData(aspx,resParam);
		// On success the image is at /TiffPreview/jobID/nodeID/encoded tiff name/thumb.jpeg;
		// otherwise null is returned.
		if(result) {
			String imageLocation = "/TiffPreview/"+jobID+"/"+nodeID+"/"+Coder.encode4DownloadFile(tiffName)+"/"+Coder.encode4DownloadFile(thumbnail);	
			return SystemParam.getInstance().getURL(imageLocation);
		}
		return null;
	}
	
	/**
	 * 在PDF组任务中，有黑白色颜色和其他组合的色时返回true(在PDF组任务中不可能出现一个色既有黑白又有彩色的情况)
	 * @param data
	 * @return
	 */
	public static boolean hasGrayAndOther(List<? extends JobResource> data) {
		// Every element is cast to DotJobResource. Gray items count only as gray, and the check
		// for the four process names is case-sensitive. The result is true only if there is at
		// least one gray item and at least one non-gray item with a process separation.
		List<String> cmykList = Arrays.asList(new String[]{"Cyan","Magenta","Yellow","Black"});
		boolean hasGray = false;
		boolean hasCMYK = false;
		for(JobResource res : data) {
			DotJobResource dotJobRes = (DotJobResource)res;
			if(dotJobRes.isGray()){
				hasGray = true;
				continue;
			}
			if(cmykList.contains(dotJobRes.getSeparation()))
				hasCMYK = true;
		}
		if(hasGray&&hasCMYK)
			return true;
		else
			return false;
	}
	
	/**
	 * 获取当前组源的哪些颜色组成,去除不合法字符
	 */
	public List<String> getColorComposite(){
		List<String> colorNames = new ArrayList<String>();
		for(DotJobResource res : resources) {
			// Each listed character becomes an underscore, so "Spot*1" gives "Spot_1". The list
			// keeps the order of resources.
			String sepName = res.getSeparation();
			sepName = sepName.replace('*', '_');		
			sepName = sepName.replace('?', '_');
			sepName = sepName.replace('\\', '_');
			sepName = sepName.replace('/', '_');
			sepName = sepName.replace(':', '_');
			sepName = sepName.replace('\"', '_');
			sepName = sepName.replace('|', '_');
			sepName = sepName.replace('<', '_');
			sepName = sepName.replace('>', '_');
			sepName = sepName.replace('=', '_');
			colorNames.add(sepName);
		}
		return colorNames;
	}
	/**
	 * 通奥后台一致，不去除非法字符，比如通道名为通道名*ddd
	 * 在用后台的带分隔符的实时预览图的时候用这个，预览图这时是正在生成的图片名
	 * @return
	 */
	public List<String> getRealColorComposite() {
		// Unlike getColorComposite, names stay unchanged and empty separations are dropped, so the
		// list can be shorter than resources.
		List<String> colorNames = new ArrayList<String>();
		for(DotJobResource res : resources) {
			String sepName = res.getSeparation();
			if(!sepName.equals(""))
				colorNames.add(sepName);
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
