/*
 * Fetches mark data from the server through mark.aspx requests, each chosen by an act parameter,
 * and turns the line-based replies into objects. Every reply is read line by line through
 * URLBufferedReader, and its first line must be "0" before any further lines are used. getMarkList
 * builds MarkUnit objects that hold only an id, getMarkInfo parses one mark's key=value lines into
 * a MarkInfo, deleteMark reports whether the server accepted a removal, and deleteFailJobMap maps
 * mark ids to job strings. The first three methods print caught failures and return an empty, null
 * or false result, while deleteFailJobMap throws IllegalStateException instead.
 */
package com.galvovex.elecroc.manager.marks;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.spot.SpotColor;
import com.galvovex.elecroc.module.impostpl.sheetitems.marks.MarkInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class MarkDataManager implements IDataManager {

    /**
     * 从服务器端加载标记信息列表(MarkUnit)
     * 
     * @return 标记信息列表
     */
    public static Vector<MarkUnit> getMarkList() {
        // Stays empty if the status line is not "0" or the request fails.
        Vector<MarkUnit> data = new Vector<MarkUnit>();
        String aspx = "/elecroc/mark.aspx?act=list";

        try {
            URL url = SystemParam.getInstance().getURL(aspx);
			URLBufferedReader br = new URLBufferedReader(url);
			try {
			String line = br.readLine();
			// Comparing through the literal also copes with a null first line from an empty reply,
			// without an exception.
			if ("0".equals(line)) { 
				while ((line = br.readLine()) != null) {
			        StringTokenizer token = new StringTokenizer(line, "|");
			        // Only lines with exactly four pipe-separated fields count, and only the first
			        // field, the id, is kept; "12|a|b|c" yields id "12". StringTokenizer skips
			        // empty fields, so "12||b|c" has three tokens and is dropped.
			        if (token.countTokens() == 4) {
			        	MarkUnit res = new MarkUnit(token.nextToken());
			        	data.addElement(res);
			        }
				}
			}
            // The reader is closed on every path; on an exception the method still
            // returns whatever was collected.
			} finally {
            br.close();
			}
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        return data;
    }

    /**
     * 从服务器端加载标记信息
     */
    public static MarkInfo getMarkInfo(MarkUnit file) {
        // Stays null unless the status line is "0" and every line parses; the id is passed through
        // Coder.encodeUTF8 before it enters the query string.
        MarkInfo info = null;
        String aspx = "/elecroc/mark.aspx?act=info&resID=" + Coder.encodeUTF8(file.getId());
        try {
            URL url = SystemParam.getInstance().getURL(aspx);
			URLBufferedReader br = new URLBufferedReader(url);
			try {
			String line = br.readLine();
			if (line.equals("0")) { 
		        String fileName = "";
		        long fileSize = 0;
		        List<String> sepList = new ArrayList<String>(0);
		        List<SpotColor> spotColorList = new ArrayList<SpotColor>(0);
		        // Coordinates the reply leaves out stay 0, so spans are then measured against 0.
		        double x0=0,y0=0,x1=0,y1=0;
		        // Parses with the JVM default locale, so with an English locale "1,234.5" reads as
		        // 1234.5; for the es_ES language setting the plain Double and Float parsers are
		        // used instead.
		        NumberFormat format = NumberFormat.getNumberInstance();
				while ((line = br.readLine()) != null) {
			        // Each line is split at its first '=', so a value may itself contain '='.
			        // Lines without '=' and unknown keys are ignored, and a repeated key
			        // overwrites the earlier value, except SeparateColor and SpotInPage, which
			        // append.
			        int t = line.indexOf('=');
			        if (t != -1) {
			        	String key = line.substring(0,t);
			        	String value = line.substring(t+1);
			            if ("PDFFile".equals(key)) {
			                fileName = value;
			            }
			            else if ("PDFFileSize".equals(key)) {
			                // A non-numeric size throws NumberFormatException, which the final
			                // handler catches, so the whole method returns null.
			                fileSize = Long.parseLong(value);
			            }
			            else if ("X0".equals(key)) {
			                // format.parse throws ParseException on text it cannot begin to parse,
			                // which likewise ends in a null result.
			                if(!SystemParam.getInstance().getLanguage().equals("es_ES"))
			                	x0 = format.parse(value).doubleValue();
			                else
				                x0 = Double.parseDouble(value);
			            }
			            else if ("Y0".equals(key)) {
			                if(!SystemParam.getInstance().getLanguage().equals("es_ES"))
			                	y0 = format.parse(value).doubleValue();
			                else
				                y0 = Double.parseDouble(value);			            
			                }
			            else if ("X1".equals(key)) {
			                if(!SystemParam.getInstance().getLanguage().equals("es_ES"))
			                	x1 = format.parse(value).doubleValue();
			                else
				                x1 = Double.parseDouble(value);
			            }
			            else if ("Y1".equals(key)) {
			                if(!SystemParam.getInstance().getLanguage().equals("es_ES"))
			                	y1 = format.parse(value).doubleValue();
			                else
			                	y1 = Double.parseDouble(value);
			            }
			            else if ("SeparateColor".equals(key)) {
			                // Each pipe-separated token is one separation name, so "Cyan|Magenta"
			                // adds two entries.
			                StringTokenizer st = new StringTokenizer(value, "|");
			                while (st.hasMoreTokens())
			                    sepList.add(st.nextToken());
			            }
			            else if ("SpotInPage".equals(key)) {
			                // Expects name|c|m|y|k; an entry with fewer tokens throws
			                // NoSuchElementException and the method returns null. Every spot is
			                // built with the constant 75 as its fifth argument.
			                StringTokenizer st = new StringTokenizer(value, "|");
			                String spotName = st.nextToken();
			                if(!SystemParam.getInstance().getLanguage().equals("es_ES")){
				                float c = format.parse(st.nextToken()).floatValue();
				                float m = format.parse(st.nextToken()).floatValue();
				                float y = format.parse(st.nextToken()).floatValue();
				                float k = format.parse(st.nextToken()).floatValue();
				                spotColorList.add(new SpotColor(c, m, y, k, 75, spotName));
			                }else{
				                float c = Float.parseFloat(st.nextToken());
				                float m = Float.parseFloat(st.nextToken());
				                float y = Float.parseFloat(st.nextToken());
				                float k = Float.parseFloat(st.nextToken());
				                spotColorList.add(new SpotColor(c, m, y, k, 75, spotName));
			                }
			            }
			        }
				}
		        info = new MarkInfo(fileName, fileSize, sepList, spotColorList, y0, x0, x1, y1);
		    }
			} finally {
			br.close();
			}
		} catch (MalformedURLException e1) {
		    e1.printStackTrace();
		} catch (IOException e2) {
		    e2.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * 
	 * @param file 需要删除的文件信息
	 * @return 是否删除成功
	 */
    public static boolean deleteMark(MarkUnit file) {
        // Set to true only when the server's status line is exactly "0".
        boolean b = false;
        String aspx = "/elecroc/mark.aspx?act=delete&resID=" + Coder.encodeUTF8(file.getId());

        try {
            URL url = SystemParam.getInstance().getURL(aspx);
			URLBufferedReader br = new URLBufferedReader(url);
			try {
			String line = br.readLine();
			if (line.equals("0")) {
			    b = true;
			}
			} finally {
            br.close();
			}
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
        	e.printStackTrace();
        }

        return b;
    }
    
    /**
     * Asks the server, in a single request, for the job string recorded against each given mark,
     * and returns them keyed by mark id.
     */
    public static Map<String, String> deleteFailJobMap(List<MarkUnit> files){
        Map<String, String> data = new HashMap<String, String>();
        StringBuilder aspxBuilder = new StringBuilder("/elecroc/mark.aspx?act=resJobMap&resID=");
        for (MarkUnit res: files) {
        	aspxBuilder.append(res.getId());
        	aspxBuilder.append(',');
        }
        // Ids are joined with commas and the trailing comma is removed, so ids 3 and 7 end the
        // query with resID=3,7.
        aspxBuilder.deleteCharAt(aspxBuilder.length() - 1);
        
        URLBufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspxBuilder.toString());
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0")) {
				while ((line = br.readLine()) != null) {
				    StringTokenizer token = new StringTokenizer(line, "|");
				    // Only two-field lines are kept, and a later line with the same id replaces
				    // the earlier one.
				    if (token.countTokens() == 2) {
				    	String res = token.nextToken();
				    	String jobs = token.nextToken();
				        data.put(res, jobs);
				    }
				}
			    // The reader is closed here only on success; every other path falls through to the
			    // close below and then to the exception.
			    br.close();
				return data;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e){
			e.printStackTrace();
		}
		if(br != null)
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		// Reached when the status line is not "0" or one of the listed exceptions was caught.
		throw new IllegalStateException("server response exception !!!");
    }

}
