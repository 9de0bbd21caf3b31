/*
 * Wraps a PDFJobResource for one job and node, and gathers its page size, file size,
 * pre-separation flag and spot colours once in the constructor. For a non-blank resource, the
 * constructor loads the resource detail and PDF page info. A blank page skips both lookups and
 * gets a default 100 mm × 120 mm size in points. Names, icons, image URL, IDs and dot colours are
 * read from the wrapped resource on demand. Two instances are equal when their job ID, node ID and
 * wrapped resource are equal. The class also serves as its own preview image source.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.components.UnitValue;
import com.galvovex.common.constants.ColorModeEnum;
import java.util.Arrays;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.info.PDFInfoData;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.ganging.model.JobResource;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

import org.w3c.dom.Element;

public class ElecrocPDFJobResource extends JobResource implements ImageSource {

    private PDFJobResource jobResource;
    private int jobID;
    private int nodeID;
    private float pageWidth;
    private float pageHeight;
    private boolean blankPage;
    private boolean preSep;
    /**
     * Stays empty for blank pages, since the spot colours are only filled from page info.
     */
    private List<SpotColor> spotColorList = new ArrayList<SpotColor>(0);
    /**
     * Null until setColorMode is called; getColorMode then reports NONE.
     */
    private ColorModeEnum colorMode;
    /**
     * Loaded on the first call to getDotColorList and cached afterwards.
     */
    private List<String> dotColors;
    private long fileSize;

    public ElecrocPDFJobResource(PDFJobResource jobResource, int jobID, int nodeID) {
        this.jobResource = jobResource;
        this.jobID = jobID;
        this.nodeID = nodeID;

        // Decides whether the detail and page-info lookups below happen at all.
        this.blankPage = JobResourceUtil.isBlankPage(jobResource);

        if (!blankPage) {
            // Requests detail for just this one resource; the returned data is keyed by resource
            // ID, which selects the section applied to the wrapped resource.
            INIData iniFile = ResourceDataManager.getResDetail(Arrays.asList(new PDFJobResource[] {this.jobResource}), jobID);
            LinkedHashMap<String, String> table = iniFile.getSection(this.jobResource.getId());
            this.jobResource.updateDetail(table);

            PDFInfoData pageInfoData = PDFPageDataManager.getPDFPageInfo(jobResource, jobID);
            // Absolute differences give a positive size whichever corner comes first, e.g. X0 =
            // 595, X1 = 0 gives width 595.
            this.pageWidth = Math.abs(pageInfoData.getX1() - pageInfoData.getX0());
            this.pageHeight = Math.abs(pageInfoData.getY1() - pageInfoData.getY0());
            // The size arrives as a string; a non-numeric value makes Long.parseLong throw
            // NumberFormatException out of the constructor.
            this.fileSize = Long.parseLong(pageInfoData.getPdfFileSize());
            // Pre-separated when the page info reports any separate colours.
            this.preSep = !pageInfoData.getSeparateColors().isEmpty();
            Vector<com.galvovex.elecroc.model.spot.SpotColor> spotColors = pageInfoData.getSpotColors();
            for(com.galvovex.elecroc.model.spot.SpotColor spotColor : spotColors) {
                // Copies each spot colour's name and CMYK values into the generator's SpotColor
                // type, with a fixed second argument of 1.0F.
                spotColorList.add(new SpotColor(spotColor.getSpotName(), 1.0F,
                        spotColor.getCyan(), spotColor.getMagenta(),
                        spotColor.getYellow(), spotColor.getBlack()));
            }
        } else {
            // 空白页默认为100mm×120mm
            this.pageWidth = UnitValue.mmValue(100F).toPtValue();
            this.pageHeight = UnitValue.mmValue(120F).toPtValue();

        }
    }

    public String getName() {
        String name = ""; //$NON-NLS-1$
            // Simplified display uses the short name only; otherwise the full name is used, and
            // custom page info is appended only for PDFPage resources.
            if (SystemParam.getInstance().isSimplifyDisplay()) {
                name = jobResource.getSimplifiedName();
            } else {
                name = jobResource.getName();
                if(jobResource.getType() == JobResourceType.PDFPage){
                    name += jobResource.getCustomPageInfo();
                }
            }
        return name;
    }

    @Override
    public ImageSource getPreviewImageSource() {
        // Returns itself because this class already implements ImageSource, with getImageURL
        // delegating to the wrapped resource.
        return this;
    }

    @Override
    @ImplementsInterface
    public URL getImageURL() {
        return jobResource.getImageURL();
    }

    public float getResourceHeight() {
        return pageHeight;
    }

    public float getResourceWidth() {
        return pageWidth;
    }

    public List<SpotColor> getSpotColorList() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<SpotColor>(spotColorList);
    }

    public boolean isBlankPage() {
        return blankPage;
    }

    public boolean isPreSeparation() {
        return preSep;
    }

    public void setColorMode(ColorModeEnum colorMode) {
        this.colorMode = colorMode;
    }

    public ColorModeEnum getColorMode() {
        if (colorMode == null) {
            return ColorModeEnum.NONE;
        }
        return colorMode;
    }

    /**
     * Synchronized so that the first-time fetch and the cache write are not interleaved between
     * threads; a fresh copy is returned each time.
     */
    public synchronized List<String> getDotColorList() {
        if (dotColors == null) {
            dotColors = jobResource.getDotColorList();
        }
        return new ArrayList<String>(dotColors);
    }

    protected long getResourceFileSize() {
        return this.fileSize;
    }

    protected Icon getThumbnailIconImpl() {
        return jobResource.getIcon();
    }

    public String getResID(){
        return jobResource.getId();
    }

    /**
     * 保存资源ID到元素属性中
     */
    public void savePageIDInfo(Element element) {
        // Uses getResID, so the attribute holds the wrapped resource's ID.
        element.setAttribute("ResID", String.valueOf(getResID()));
    }

    public PDFJobResource getJobResource() {
        return jobResource;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal instances get equal hash codes.
        final int prime = 31;
        int result = 1;
        result = prime * result + jobID;
        result = prime * result + ((jobResource == null) ? 0 : jobResource.hashCode());
        result = prime * result + nodeID;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means an instance never equals an instance of a subclass.
        if (getClass() != obj.getClass())
            return false;
        ElecrocPDFJobResource other = (ElecrocPDFJobResource) obj;
        if (jobID != other.jobID)
            return false;
        if (jobResource == null) {
            if (other.jobResource != null)
                return false;
        } else if (!jobResource.equals(other.jobResource))
            return false;
        if (nodeID != other.nodeID)
            return false;
        return true;
    }

}
