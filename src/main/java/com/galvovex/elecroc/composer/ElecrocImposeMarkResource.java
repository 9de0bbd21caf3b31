/*
 * Wraps one impose mark as a ganging resource, taking its ID, name, image path, separation flag
 * and page size at construction, typically from template XML via ElecrocLoadHelper. The display
 * image URL is derived from the image path, while color mode and dot colors come from shared
 * managers. Many resource hooks return fixed answers: zero file size, no spot colors, no
 * thumbnail, and never a blank page. The object serves as its own preview image source. When
 * saved, only the mark ID is written out.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.ganging.etools.ColorModeManager;
import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.ganging.model.ImposeMarkResource;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.w3c.dom.Element;

public class ElecrocImposeMarkResource extends ImposeMarkResource {
    
    private String markID;
    private String markName;
    private String imagePath;
    private boolean preSeparation;
    
    private float pageWidth;
    private float pageHeight;
    private ColorModeEnum colorMode;
    private List<String> dotColors;
    
    public ElecrocImposeMarkResource(String markID, String markName,
            String imagePath, boolean preSeparation, float pageWidth, float pageHeight) {
        this.markID = markID;
        this.markName = markName;
        this.imagePath = imagePath;
        this.preSeparation = preSeparation;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }
    
    // 获得 ImposeMark  的用于显示的大图的URL
    @Override
    public URL getImageURL() {
        // The URL is built in three steps: the stored path is converted to a URL string, that
        // string is encoded, and SystemParam resolves it. A null or empty path, or a malformed
        // result, yields null.
        String urlStr;
        if (imagePath != null && !"".equals(imagePath)) {
            try {
                urlStr = JobResourceUtil.path2URL(imagePath);
                urlStr = Coder.simpleUrlEncode(urlStr);
                return SystemParam.getInstance().getURL(urlStr);
            } catch (MalformedURLException e) {
                System.out.println("no image");
                return null;
            }
        }
        return null;
    }
    
    public String getMarkID () {
        return markID;
    }
    
    public String getMarkName () {
        return markName;
    }
    
    public String getImagePath () {
        return imagePath;
    }

    public float getPageWidth() {
        return pageWidth;
    }

    public float getPageHeight() {
        return pageHeight;
    }
    
    public void setColorMode(ColorModeEnum colorMode) {
        this.colorMode = colorMode;
    }
    
    /**
     * The stored value is not trusted: every call asks ColorModeManager again, passing null, this
     * resource and 500, and overwrites the field. A value set through setColorMode is therefore
     * replaced on the next read.
     */
    public synchronized ColorModeEnum getColorMode () {
        colorMode = ColorModeManager.getSharedInstance().getColorMode(null, this, 500);
        return colorMode;
    }
    
    /**
     * The dot colors are looked up by mark name once and then cached. Each call returns a fresh
     * copy, so callers cannot alter the cache; synchronization keeps two first calls from loading
     * it twice.
     */
    public synchronized List<String> getDotColorList() {
        if (dotColors == null) {
            dotColors = ResourceDataManager.getDotColors(markName, 1);  // ImposeMark只有正面
        }
        return new ArrayList<String> (dotColors);
    }
    
    @Override
    public String getName() {
        return markName;
    }

    @Override
    public ImageSource getPreviewImageSource() {
        // The resource acts as its own image source, so preview code reaches getImageURL above.
        return this;
    }

    @Override
    protected long getResourceFileSize() {
        return 0;
    }

    /**
     * The size reported as the resource size is the page size given at construction, which becomes
     * 0 when the XML lacks it.
     */
    @Override
    public float getResourceHeight() {
        return pageHeight;
    }

    @Override
    public float getResourceWidth() {
        return pageWidth;
    }

    @Override
    public List<SpotColor> getSpotColorList() {
        return null;
    }

    @Override
    protected Icon getThumbnailIconImpl() {
        return null;
    }

    @Override
    public boolean isBlankPage() {
        return false;
    }

    @Override
    public boolean isPreSeparation() {
        return preSeparation;
    }

    // save information to xml file
    public void savePageIDInfo(Element element) {
        // Only the mark ID goes out, as the ResID attribute; name, path and size are not written
        // by this method.
        element.setAttribute("ResID", this.markID);
    }
}
