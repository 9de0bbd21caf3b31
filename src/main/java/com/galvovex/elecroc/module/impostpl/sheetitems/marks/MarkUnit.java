/*
 * Represents one entry of the server's mark list and derives the URLs of its thumbnail and preview
 * images from the mark's name under the Marks folder.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class MarkUnit implements ImageSource
{
	private String id;
	private String name;
	private String path;
	
	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getPath()
	{
		return path;
	}
	public void setPath(String path)
	{
		this.path = path;
	}
    /**
     * Drops the last four characters of the name, so "PDF125.pdf" becomes "PDF125" and the path is
     * "/Marks/PDF125_Tmb.jpg". A name shorter than four characters makes substring throw. Returns
     * null, after printing a message, when the URL cannot be formed.
     */
    public Icon getIcon()
    {
        //    Marks/PDF125_Tmb.jpg
        String s="Marks/" + Coder.encode4DownloadFile(name.substring(0,name.length()-4)) 
            +"_Tmb.jpg";
        
        try
        {
            URL url = SystemParam.getInstance().getURL("/" + s);
            return new ImageIcon(url);
        }
        catch (MalformedURLException e)
        {
            System.out.println("no image");
        }
        return null;
    }

    @Override
    public URL getImageURL()
    {
        // Unlike getIcon, here the "_Pre.jpg" suffix is passed through the encoder together with
        // the stem.
        String s="Marks/" + Coder.encode4DownloadFile(name.substring(0,name.length()-4) + "_Pre.jpg");
        try
        {
            return SystemParam.getInstance().getURL("/" + s);
        }
        catch (MalformedURLException e)
        {
        }
        return null;
    }
}
