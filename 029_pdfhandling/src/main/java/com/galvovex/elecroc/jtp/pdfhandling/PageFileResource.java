/*
 * Wraps a PDF job resource, one page of a job, as a file resource that is also its own preview
 * image source. The first request for page width, height or spot colours triggers one page-info
 * lookup by resource id and job. That lookup fills the size and converts the page's spot colours
 * into generator spot colour objects, and later calls reuse them. Displayed sizes pass through the
 * current unit setting, and the transformed sizes multiply them by locally held scales. Equality
 * and hashing follow the wrapped resource id.
 */
package com.galvovex.elecroc.jtp.pdfhandling;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.model.PageInfoData;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;

import java.net.URL;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

/**
 * @brief <p>Description : Resource List</p>
 */
public class PageFileResource implements FileResource, ImageSource {
    /**
     * Job whose page info is requested together with the resource id.
     */
    private int jobID;

    public PDFJobResource pdfJobResource;

    /**
     * -1 means not loaded, and getPageWidth fetches page info while the value is negative.
     */
    private float pageWidth = -1;

    private float pageHeight = -1;

    private float horScale = 1.0f;

    private float verScale = 1.0f;

    /**
     * Stays null until a lookup succeeds. After that it holds the converted list, possibly empty,
     * which callers only ever receive read-only.
     */
    private List<SpotColor> spotColors = null;

    public PageFileResource(PDFJobResource res, int jobID) {
        this.pdfJobResource = res;

        this.jobID = jobID;
    }

    public PDFJobResource getPDFJobResource() {
        return pdfJobResource;
    }

    public String getFilePath() {
        return pdfJobResource.getPath();
    }

    public URL getImageURL() {
        return pdfJobResource.getImageURL();
    }

    /**
     * Get file width
     */
    @Override
    public float getPageWidth() {
        // A failed lookup keeps -1, so each call retries until page info is found; a found value
        // is reused from then on.
        if (pageWidth < 0) {
            getPageInfo();
        }
        // Converts with the unit type read now, so the cached raw width is shown in whichever unit
        // is current.
        int unitType = SystemParam.getInstance().getUnitType();
        return (float) Unit.parseToDisplayData(unitType, pageWidth);
    }

    /**
     * Get file height
     */
    @Override
    public float getPageHeight() {
        if (pageHeight < 0) {
            getPageInfo();
        }
        int unitType = SystemParam.getInstance().getUnitType();
        return (float) Unit.parseToDisplayData(unitType, pageHeight);
    }

    /**
     * Get horizontal scale factor
     */
    @Override
    public float getHorScale() {
        return horScale;
    }

    /**
     * Set horizontal scale factor
     */
    @Override
    public void setHorScale(float horScale) {
        this.horScale = horScale;
    }

    /**
     * Get vertical scale factor
     */
    @Override
    public float getVerScale() {
        return verScale;
    }

    /**
     * Set vertical scale factor
     */
    @Override
    public void setVerScale(float verScale) {
        this.verScale = verScale;
    }

    /**
     * Get width by transformation
     */
    @Override
    public float getTransformedPageWidth() {
        // Display width times the horizontal scale: 300 with horScale 0.5 gives 150.
        return getPageWidth() * horScale;
    }

    /**
     * Get height by transformation
     */
    @Override
    public float getTransformedPageHeight() {
        return getPageHeight() * verScale;
    }

    /**
     * Get preview image source
     */
    @Override
    public ImageSource getPreviewImageSource() {
        // Returns itself, so preview data such as the image URL, icon and page number come from
        // the wrapped PDF resource.
        return this;
    }

    /**
     * Get the file name.
     */
    @Override
    public String getName() {
        return pdfJobResource.getName();
    }

    /**
     * Get FullPath
     */
    public String getFullPath() {
        return pdfJobResource.getFullPath();
    }

    /**
     * Get a list of spot color data
     */
    @Override
    public List<SpotColor> getSpotColorList() {
        // The same lookup also fills width and height, so calling this first leaves the size
        // getters nothing to fetch.
        if (spotColors == null) {
            getPageInfo();
        }
        // Without page info there are no spot colours, and the next call tries again.
        if (spotColors == null) {
            return Collections.<SpotColor>emptyList();
        }
        return Collections.unmodifiableList(spotColors);
    }

    /**
     * Are there separation color data?
     */
    @Override
    public boolean isPreSeparation() {
        return false;
    }

    /**
     * Width and height are the extents of the page box: x0 = 0 and x1 = 595 give a width of 595.
     * The size fields and the spot colour list are all written in this one synchronized pass.
     */
    private synchronized void getPageInfo() {
        PageInfoData pageInfo = ResourceDataManager.getPageInfoData(
                pdfJobResource.getId(), jobID);
        if (pageInfo != null) {
            pageWidth = pageInfo.getX1() - pageInfo.getX0();
            pageHeight = pageInfo.getY1() - pageInfo.getY0();

            // A fresh list on each successful load replaces any earlier one, so the spot colours
            // always match the latest lookup.
            spotColors = new LinkedList<SpotColor>();
            for (Object obj : pageInfo.getSpotColors()) {
                // Elements arrive untyped, and anything other than the model spot colour class
                // makes this cast throw ClassCastException.
                com.galvovex.elecroc.model.spot.SpotColor spotColor = (com.galvovex.elecroc.model.spot.SpotColor) obj;
                // Carries the spot name and the cyan, magenta, yellow and black values over into
                // the generator type.
                spotColors.add(new SpotColor(spotColor.getSpotName(), 1,
                        spotColor.getCyan(), spotColor.getMagenta(),
                        spotColor.getYellow(), spotColor.getBlack()));
            }
        }
    }

    /**
     * The hash depends only on the resource id, so it agrees with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + ((pdfJobResource == null) ? 0 : pdfJobResource.getId()
                .hashCode());
        return result;
    }

    /**
     * Equal when both objects are of this exact class and wrap resources with equal ids; the job
     * id and the scales are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PageFileResource other = (PageFileResource) obj;
        if (pdfJobResource == null) {
            if (other.pdfJobResource != null)
                return false;
        } else if (!pdfJobResource.getId().equals(other.pdfJobResource.getId()))
            return false;
        return true;
    }

    /**
     * Get isStamp
     */
    @Override
    public boolean isStamp() {
        return pdfJobResource.isStamp();
    }

    public Icon getIcon() {
        return pdfJobResource.getIcon();
    }

    /**
     * Page number of the wrapped PDF page as text, so page 3 becomes "3".
     */
    public String getPageNumber() {
        return String.valueOf(pdfJobResource.getPageNo());
    }

    /**
     * Get SimplifiedName
     */
    @Override
    public String getSimplifiedName() {
        return pdfJobResource.getSimplifiedName();
    }

}
