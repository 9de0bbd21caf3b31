/*
 * Fetches mark resources from the server's mark.aspx endpoint and turns the plain-text replies
 * into MarkUnit lists, MarkInfo records or a success flag. Each static method builds a query path,
 * resolves it through SystemParam to a URL, reads the reply line by line with URLBufferedReader,
 * and closes the reader in a finally block. A reply starts with a status line, where "0" means the
 * data lines after it are read; any other status leaves the default result. getMarkInfo chains two
 * requests: a name-to-ResID lookup, then an info request for that ID. Caught exceptions are
 * printed and swallowed, so callers get an empty, null or false result instead of an exception.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.spot.SpotColor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class MarkDataManager implements IDataManager
{

    /**
     * Lists every mark the server reports, and returns an empty Vector when the status is not "0"
     * or the request fails with a URL or I/O error.
     */
    public static Vector getMarkList()
    {
        Vector data = new Vector();

        String aspx = "/elecroc/mark.aspx?act=list";
        try
        {
            URL url = SystemParam.getInstance().getURL(aspx);
            URLBufferedReader br = new URLBufferedReader(url);
            try
            {
            String line = br.readLine();
            // The constant comes first in this equals, so a reply with no lines at all (readLine
            // gives null) simply yields an empty list.
            if ("0".equals(line))
            {
                int index = 1;
                while ((line = br.readLine()) != null)
                {
                    //ResID,OriginalFileName,MarkThumbNail
                    StringTokenizer token = new StringTokenizer(line, "|");

                    // Only lines with exactly three pipe-separated fields, in the order ID, name
                    // and thumbnail path, become MarkUnits; other lines are skipped. For example
                    // "12|PDF125.pdf|Marks/a.jpg" gives id "12". StringTokenizer merges empty
                    // fields, so "12||a.jpg" counts two tokens and is dropped.
                    if (token.countTokens() == 3)
                    {
                        MarkUnit res = new MarkUnit();
                        res.setId(token.nextToken());
                        res.setName(token.nextToken());
                        res.setPath(token.nextToken());
                        data.addElement(res);
                    }
                }
            }

            }
            finally
            {
                br.close();
            }
        }
        catch (MalformedURLException e1)
        {
            e1.printStackTrace();
        }
        catch (IOException e2)
        {
            e2.printStackTrace();
        }

        return data;
    }

    /**
     * Resolves the mark's ResID from its name, then loads that resource's details; returns null
     * unless the second reply starts with "0".
     */
    public static MarkInfo getMarkInfo(MarkUnit file)
    {
        MarkInfo info = null;
        //1.获取ResId
        String aspxFile = new StringBuilder().append(
                "/elecroc/mark.aspx?act=getID&name=").append(Coder.encodeUTF8(file.getName())).toString();
        // Stays -1 if the lookup reply is not "0", has no data line, or fails; the second request
        // is then sent with resID=-1.
        int id = -1;
        try
        {
            URL url = SystemParam.getInstance().getURL(aspxFile);
            URLBufferedReader br = new URLBufferedReader(url);
            try
            {
            String line = br.readLine();
            if (line.equals("0"))
            {
                // Only the first data line is read, because of the break; a non-numeric line
                // throws NumberFormatException, which the general catch below prints.
                while ((line = br.readLine()) != null)
                {
                    //获取第一个
                    id = Integer.parseInt(line);
                    break;
                }
            }
            }
            finally
            {
                br.close();
            }
        }
        catch (MalformedURLException e1)
        {
            e1.printStackTrace();
        }
        catch (IOException e2)
        {
            e2.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        //2.通过ResId获取MarkInfo
        String aspx = new StringBuilder().append(
                "/elecroc/mark.aspx?act=info&resID=").append(id).toString();

        try
        {
            URL url = SystemParam.getInstance().getURL(aspx);
            URLBufferedReader br = new URLBufferedReader(url);
            try
            {
            String line = br.readLine();
            if (line.equals("0"))
            {
                // Defaults for any key the reply omits: empty file name, size 0, no separations or
                // spot colors, and a zero box.
                String fileName = "";
                long fileSize = 0;
                List<String> sepList = new ArrayList<String>(0);
                List<SpotColor> spotColorList = new ArrayList<SpotColor>(0);
                double x0 = 0;
                double y0 = 0;
                double x1 = 0;
                double y1 = 0;
                while ((line = br.readLine()) != null)
                {
                    // Each data line is key=value split at the first '=', so a value may itself
                    // contain '='; lines without '=' are ignored, and unknown keys match no
                    // branch.
                    int t = line.indexOf('=');
                    if (t != -1)
                    {
                        String key = line.substring(0, t);
                        String value = line.substring(t + 1);
                        if ("PDFFile".equals(key))
                        {
                            fileName = value;
                        }
                        else if ("PDFFileSize".equals(key))
                        {
                            fileSize = Long.parseLong(value);
                        }
                        else if ("X0".equals(key))
                        {
                            x0 = Double.parseDouble(value);
                        }
                        else if ("Y0".equals(key))
                        {
                            y0 = Double.parseDouble(value);
                        }
                        else if ("X1".equals(key))
                        {
                            x1 = Double.parseDouble(value);
                        }
                        else if ("Y1".equals(key))
                        {
                            y1 = Double.parseDouble(value);
                        }
                        else if ("SeparateColor".equals(key))
                        {
                            // SeparateColor carries all separation names in one pipe-separated
                            // value, so "Cyan|Magenta" adds two entries.
                            StringTokenizer st = new StringTokenizer(value, "|");
                            while (st.hasMoreTokens())
                            {
                                sepList.add(st.nextToken());
                            }

                        }
                        else if ("SpotInPage".equals(key))
                        {

                            // Each SpotInPage line adds one spot color written as name|c|m|y|k,
                            // e.g. "Gold|0|0.2|0.8|0.1". With fewer than five tokens, nextToken
                            // throws NoSuchElementException; the general catch prints it and the
                            // method returns null.
                            StringTokenizer st = new StringTokenizer(value, "|");
                            String spotName = st.nextToken();
                            float c = Float.parseFloat(st.nextToken());
                            float m = Float.parseFloat(st.nextToken());
                            float y = Float.parseFloat(st.nextToken());
                            float k = Float.parseFloat(st.nextToken());
                            spotColorList.add(new SpotColor(c, m, y, k, 75, spotName));

                        }

                    }

                }
                // The arguments follow the constructor's order y0, x0, x1, y1, which differs from
                // the order in which the values are parsed above.
                info = new MarkInfo(fileName, fileSize, sepList, spotColorList, y0, x0, x1, y1);
                info.setId(String.valueOf(id));
            }
            }
            finally
            {
                br.close();
            }
        }
        catch (MalformedURLException e1)
        {
            e1.printStackTrace();
        }
        catch (IOException e2)
        {
            e2.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Asks the server to delete the mark by its ID and returns true only when the reply's first
     * line is "0".
     */
    public static boolean deleteMark(MarkUnit file)
    {
        boolean b = false;
        //通过ResId删除标记
        String aspx = new StringBuilder().append(
                "/elecroc/mark.aspx?act=delete&resID=").append(Coder.encodeUTF8(file.getId())).
                toString();

        try
        {
            URL url = SystemParam.getInstance().getURL(aspx);
            URLBufferedReader br = new URLBufferedReader(url);
            try
            {
            String line = br.readLine();
            if (line.equals("0"))
            {
                b = true;
            }
            }
            finally
            {
                br.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return b;
    }
}
