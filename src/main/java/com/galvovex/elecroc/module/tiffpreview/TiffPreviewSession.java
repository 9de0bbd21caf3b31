/*
 * Wraps a preview session held on a server, reached through HTTP GET requests to one page, with
 * the operation chosen by an act parameter. createTiffPreviewSession opens the session and keeps
 * the ID the server returns, and every later server request sends that ID with the job ID. Text
 * replies begin with a status line where "0" means success, followed by data lines. Image replies
 * begin with the byte '0' and carry an image stream after two more bytes. Failures and I/O errors
 * give null or false rather than exceptions, and each request closes its reader or stream in
 * finally.
 */
package com.galvovex.elecroc.module.tiffpreview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class TiffPreviewSession {
	/**
	 * Issued by the server when the session is created and sent with jobID on every later request
	 * so the server can find this session.
	 */
	private String sessionID;
	private int jobID;
	private int nodeID;
	private String tiffName;
	private String tiffPath;
	private float resolution;
	
	/**
	 * Package-visible list read by getDigitalColorNames and createDigitalThumbImage; its size
	 * decides which local image file the latter opens.
	 */
	List<String> digitalColorNameList;
	/**
	 * Private, so sessions are only built by createTiffPreviewSession after the server has issued
	 * an ID.
	 */
	private TiffPreviewSession(int jobID, int nodeID, String tiffName, String tiffPath, float resolution, String sessionID){
		this.jobID = jobID;
		this.nodeID = nodeID;
		this.tiffName = tiffName;
		this.tiffPath = tiffPath;
		this.resolution = resolution;
		this.sessionID = sessionID;
	}
	public String getTiffName(){
		return this.tiffName;
	}
	public String getTiffPath(){
		return this.tiffPath;
	}
	public float getResolution(){
		return this.resolution;
	}
	public int getJobID(){
		return this.jobID;
	}
	
	public int getNodeID(){
		return this.nodeID;
	}
	
	/**
	 * Name and path are UTF-8 URL-encoded. Returns null when the status line is not "0" or on an
	 * I/O error; otherwise returns a session holding the ID from the second reply line.
	 */
	public static TiffPreviewSession createTiffPreviewSession(int jobID, int nodeID, String tiffName, String tiffPath, float resolution){
		URLBufferedReader br=null;
		try{
			String aspx = "/elecroc/TiffPreview.aspx?act=createSession&jobID="+jobID+"&nodeID="+nodeID+"&tiffName="+Coder.encodeUTF8(tiffName)+"&tiffPath="+Coder.encodeUTF8(tiffPath)+
					"&resolution="+resolution;
			URL url = SystemParam.getInstance().getURL(aspx);
			br=new URLBufferedReader(url);
			String line = br.readLine();
			if (!line.equals("0")) {
				return null;
			}
			String sessionID = br.readLine();
			br.close();
			return new TiffPreviewSession( jobID,  nodeID,  tiffName,  tiffPath,  resolution, sessionID);
		}catch(IOException e){
			e.printStackTrace();
			return null;
		}finally{
			IOStreamUtil.close(br);
		}
	}
	
	/**
	 * On status "0" the next line is "width,height", split at the first comma, so "1200,800" gives
	 * 1200 by 800. Any other status prints a message and returns null.
	 */
	public Dimension getDotImageSize(){
		URLBufferedReader br = null;
		try{
			String aspx = "/elecroc/TiffPreview.aspx?act=getDotImageSize&jobID="+jobID+"&sessionID="+sessionID;
			URL url = SystemParam.getInstance().getURL(aspx);
			br=new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0")) {
				String size=br.readLine();
				int t = size.indexOf(',');
				int wid = Integer.parseInt(size.substring(0, t));
				int hei = Integer.parseInt(size.substring(t+1));
				return new Dimension(wid, hei);
			}else{
				System.out.println("error");
				return null;
			}
		}catch(IOException e){
			e.printStackTrace();
			return null;
		}finally{
			IOStreamUtil.close(br);
		}
		
	}
	
	/**
	 * Uses the same "width,height" reply as getDotImageSize, with resolution and strip height
	 * passed as request parameters; returns null on a status other than "0" or on an I/O error.
	 */
	public Dimension getThumbSize(int resolution, int stripHeight){
		URLBufferedReader br = null;
		try{
			String aspx = "/elecroc/TiffPreview.aspx?act=getThumbSize&jobID="+jobID+"&sessionID="+sessionID+
					"&resolution="+resolution+"&stripheight="+stripHeight;
			URL url = SystemParam.getInstance().getURL(aspx);
			br=new URLBufferedReader(url);
			String line = br.readLine();
			if (!line.equals("0")) {
				return null;
			}
			String size=br.readLine();
			int t = size.indexOf(',');
			int wid = Integer.parseInt(size.substring(0, t));
			int hei = Integer.parseInt(size.substring(t+1));
			return new Dimension(wid, hei);
		}catch(IOException e){
			e.printStackTrace();
			return null;
		}finally{
			IOStreamUtil.close(br);
		}
	}
	
	/**
	 * 获取色彩名
	 * @return
	 */
	public List<String> getColorNames(){
		URLBufferedReader br = null;
		try{
			String aspx = "/elecroc/TiffPreview.aspx?act=getColorNames&jobID="+jobID+"&sessionID="+sessionID;
			URL url = SystemParam.getInstance().getURL(aspx);
			br=new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0")) {
				List<String> colorNameList = new ArrayList<String>();
				// Every line after the status is one color name, read until the stream ends.
				while((line=br.readLine())!=null){
					colorNameList.add(line);
				}
				// Moves known colors to the front in the fixed order Cyan, Magenta, Yellow, Black,
				// Gray, Orange, Green, Blue, and other names follow in server order; i counts how
				// many have been placed. For example [Spot1, Black, Cyan] becomes [Cyan, Black,
				// Spot1]. remove drops only the first match, so a duplicate name keeps its second
				// copy where it was.
				int i =0;
				if(colorNameList.contains("Cyan")){
					colorNameList.remove("Cyan");
					colorNameList.add(i++, "Cyan");
				}
				if(colorNameList.contains("Magenta")){
					colorNameList.remove("Magenta");
					colorNameList.add(i++, "Magenta");
				}
				if(colorNameList.contains("Yellow")){
					colorNameList.remove("Yellow");
					colorNameList.add(i++, "Yellow");
				}
				if(colorNameList.contains("Black")){
					colorNameList.remove("Black");
					colorNameList.add(i++, "Black");
				}
				if(colorNameList.contains("Gray")){
					colorNameList.remove("Gray");
					colorNameList.add(i++, "Gray");
				}
				if(colorNameList.contains("Orange")){
					colorNameList.remove("Orange");
					colorNameList.add(i++, "Orange");
				}
				if(colorNameList.contains("Green")){
					colorNameList.remove("Green");
					colorNameList.add(i++, "Green");
				}
				if(colorNameList.contains("Blue")){
					colorNameList.remove("Blue");
					colorNameList.add(i++, "Blue");
				}
				return colorNameList;
			}else{
				return null;
			}
		}catch(IOException e){
			e.printStackTrace();
			return null;
		}finally{
			IOStreamUtil.close(br);
		}
	}
	/**
	 * 获取基础色列表digitalColorNameList
	 * @return
	 */
	public List<String> getDigitalColorNames(){
		return digitalColorNameList;
	}
	
	/**
	 * 获取CMYK值Map
	 * @return
	 */
	public Map<String, CMYKColor> GetColorCMYKValues(){
		URLBufferedReader br = null;
		try{
			String aspx = "/elecroc/TiffPreview.aspx?act=getColorCMYKValues&jobID="+jobID+"&sessionID="+sessionID;
			URL url = SystemParam.getInstance().getURL(aspx);
			br=new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0")) {
				Map<String, CMYKColor> colorMap = new HashMap<String, CMYKColor>();
				while((line=br.readLine())!=null){
					// Each line is name=c,m,y,k, and splitting at the last '=' lets a name contain
					// '='. For example "Spot 1=0,30,100,0" maps "Spot 1" to C 0, M 30, Y 100, K 0.
					// A repeated name overwrites the earlier entry.
					int t = line.lastIndexOf('=');
					String colorName = line.substring(0, t);
					String[] cmykStr = line.substring(t+1).split(",");
					int c = Integer.parseInt(cmykStr[0]);
					int m = Integer.parseInt(cmykStr[1]);
					int y = Integer.parseInt(cmykStr[2]);
					int k = Integer.parseInt(cmykStr[3]);
					CMYKColor cmykColor = new CMYKColor(c,m,y,k);
					colorMap.put(colorName, cmykColor);
				}
				return colorMap;
			}else{
				return null;
			}
		}catch(IOException e){
			e.printStackTrace();
			return null;
		}finally{
			IOStreamUtil.close(br);
		}
	}
	/**
	 * Array form that delegates to the list version.
	 */
	public boolean setColorComposite(String[] colorNames){
		return setColorComposite(Arrays.asList(colorNames));
	}
	
	public boolean setColorComposite(List<String> colorNameList){
		URLBufferedReader br = null;
		try{
			// Joins names with '|' and drops the trailing one, so [Cyan, Black] is sent as
			// "Cyan|Black", and an empty list sends an empty value. Returns true only if the first
			// reply line is "0".
			StringBuffer sb = new StringBuffer();
			for(String colorName : colorNameList){
				sb.append(colorName).append('|');
			}
			if(sb.length()>0){
				sb.setLength(sb.length()-1);
			}
			String aspx = "/elecroc/TiffPreview.aspx?act=setColorComposite&jobID="+jobID+"&sessionID="+sessionID+"&colorComposite="+Coder.encodeUTF8(sb.toString());
			URL url = SystemParam.getInstance().getURL(aspx);
			br=new URLBufferedReader(url);
			String line = br.readLine();
			return "0".equals(line);
		}catch(IOException e){
			e.printStackTrace();
			return false;
		}finally{
			IOStreamUtil.close(br);
		}
	}
	
	/**
	 * 设置Spot颜色的CMYK值
	 * @param colorMap
	 * @return
	 */
	public boolean setSpotColors(Map<String, CMYKColor> colorMap){
		URLBufferedReader br = null;
		try{
			// Encodes each entry as name=c,m,y,k joined by '|' in the map's iteration order, the
			// same layout GetColorCMYKValues parses. For example one entry gives "Spot
			// 1=0,30,100,0".
			StringBuffer sb = new StringBuffer();
			for(String colorName : colorMap.keySet()){
				CMYKColor color = colorMap.get(colorName);
				String cmykValue = color.getC()+","+color.getM()+","+color.getY()+","+color.getK();
				sb.append(colorName).append('=').append(cmykValue).append('|');
			}
			if(sb.length()>0){
				sb.setLength(sb.length()-1);
			}
			String aspx = "/elecroc/TiffPreview.aspx?act=setSporColors&jobID="+jobID+"&sessionID="+sessionID+"&spotcolors="+Coder.encodeUTF8(sb.toString());
			URL url = SystemParam.getInstance().getURL(aspx);
			br=new URLBufferedReader(url);
			String line = br.readLine();
			return "0".equals(line);
		}catch(IOException e){
			e.printStackTrace();
			return false;
		}finally{
			IOStreamUtil.close(br);
		}
	}
	
	/**
	 * The region goes as left, top, width and height. The first byte must be the character '0',
	 * otherwise null. After two more bytes are skipped, ImageIO decodes the rest of the stream and
	 * returns null if no reader recognizes it.
	 */
	public BufferedImage createDotImage(Rectangle rect){
		InputStream input = null;
		try{
			String aspx = "/elecroc/TiffPreview.aspx?act=createDotImage&jobID="+jobID+"&sessionID="+sessionID+"&left="+rect.x+"&top="+rect.y+"&width="+rect.width+"&height="+rect.height;
			URL url = SystemParam.getInstance().getURL(aspx);
			input=url.openStream();
			int r = input.read();//0
			if(r!='0'){
				return null;
			}
			// skip the two bytes following the status code
			input.read();
			input.read();
			return ImageIO.read(input);
		}catch(IOException e){
			e.printStackTrace();
			return null;
		}finally{
			IOStreamUtil.close(input);
		}
	}
	
	/**
	 * Same reply handling as createDotImage, plus a resolution; a null rect sends 0 for all four
	 * region values.
	 */
	public BufferedImage createThumbImage(Rectangle rect, int resolution){
		InputStream input = null;
		try{
			String aspx = "/elecroc/TiffPreview.aspx?act=createThumbImage&jobID="+jobID+"&sessionID="+sessionID+
					"&left="+(rect==null?0:rect.x)+"&top="+(rect==null?0:rect.y)+"&width="+(rect==null?0:rect.width)+"&height="+(rect==null?0:rect.height)+
					"&resolution="+resolution;
			URL url = SystemParam.getInstance().getURL(aspx);
			input = url.openStream();
			int r = input.read();
			if(r!='0'){
				return null;
			}
			// skip the two bytes following the status code
			input.read();
			input.read();
			return ImageIO.read(input);
		}catch(IOException e){
			e.printStackTrace();
			return null;
		}finally{
			IOStreamUtil.close(input);
		}
	}
	
	/**
	 * Reads a local image rather than asking the server. A name ending in _mono_pre.tif has that
	 * suffix replaced by .jpg. Otherwise several digital colors give tiffName.jpg and a single
	 * non-empty color gives tiffName_color.tif, each joined to tiffPath with a backslash. A null
	 * or empty color list returns null, as does any read error.
	 */
	public BufferedImage createDigitalThumbImage(Rectangle rect, int resolution){
        try {
        	String srcImagePath="";
        	if (tiffName.endsWith("_mono_pre.tif")) {//判断当前作业名称与生成的数字jpg图片对应
        		 String realTiffName=tiffName.replaceAll("_mono_pre.tif", ".jpg");
        		 srcImagePath= tiffPath+"\\"+realTiffName;
        	}else if (digitalColorNameList == null || digitalColorNameList.isEmpty()) {
        		return null;
        	}else if (digitalColorNameList.size()>1) {//多颜色生成一张合图
         		 srcImagePath= tiffPath+"\\"+tiffName+".jpg";
			}else if ((digitalColorNameList.get(0) != null) &&(!(digitalColorNameList.get(0)) .isEmpty())) {//单颜色
				srcImagePath= tiffPath+"\\"+tiffName+"_"+digitalColorNameList.get(0)+".tif";
			}
        	File file = new File(srcImagePath);//得到文件
         	return ImageIO.read(file);
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * 检查session
	 * @return
	 */
	public boolean checkSession(){
		// Returns true only when the status line is "0" and the next line is exactly "true".
		URLBufferedReader br = null;
		try{
			String aspx = "/elecroc/TiffPreview.aspx?act=checkSession&jobID="+jobID+"&sessionID="+sessionID;
			URL url = SystemParam.getInstance().getURL(aspx);

			br=new URLBufferedReader(url);
			String line = br.readLine();
			if (!line.equals("0")) {
				return false;
			}
			line = br.readLine();
			return "true".equals(line);
		}catch(IOException e){
			e.printStackTrace();
			return false;
		}finally{
			IOStreamUtil.close(br);
		}
	}
}
