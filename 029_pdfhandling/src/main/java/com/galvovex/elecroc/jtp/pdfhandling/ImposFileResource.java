/*
 * Wraps an imposition job resource so it can be listed as a file resource and also serve as its
 * own preview image source. Name, paths, icon and stamp flag are read straight from the wrapped
 * resource. Page width and height are fetched lazily from the surface data for the resource and
 * job, kept as raw values, and converted to the current display unit on every read. Horizontal and
 * vertical scales are local state that start at 1 and multiply the displayed size. Equality and
 * hashing follow the wrapped resource id only.
 */
package com.galvovex.elecroc.jtp.pdfhandling;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.info.SurfaceDataManager;
import com.galvovex.elecroc.resource.info.SurfaceInfoData;

import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

/**
 * @brief Description : Resource List
 */
public class ImposFileResource implements FileResource, ImageSource {
    /**
     * Job under which the surface data is looked up; fixed at construction.
     */
    private int jobID;

    public ImposJobResource imposJobResource;

    /**
     * -1 marks the width as not yet loaded; while the value is negative, getPageWidth asks for the
     * surface info again.
     */
    private float pageWidth = -1;

    private float pageHeight = -1;

    private float horScale = 1.0f;

    private float verScale = 1.0f;

    private List<SpotColor> spotColors = null;

    public ImposFileResource(ImposJobResource res, int jobID) {
        this.imposJobResource = res;

        this.jobID = jobID;
    }

    public ImposJobResource getPDFJobResource() {
        return imposJobResource;
    }

    public URL getImageURL() {
        return imposJobResource.getImageURL();
    }

    public String getFilePath() {
        return imposJobResource.getPath();
    }

    /**
     * Get file width
     */
    @Override
    public float getPageWidth() {
        // A failed lookup leaves -1 in place, so the next call tries again; once loaded, the raw
        // width is reused.
        if (pageWidth < 0) {
            getPageInfo();
        }
        // The unit type is read on every call rather than cached, so a changed unit setting shows
        // up on the next read.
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
        // Scales the display-unit width: a display width of 200 with horScale 1.5 gives 300.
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
        // The wrapper is its own preview source, and its image URL and icon come from the wrapped
        // job resource.
        return this;
    }

    /**
     * Get the file name.
     */
    @Override
    public String getName() {
        return imposJobResource.getName();
    }

    /**
     * Get a list of spot color data
     */
    @Override
    public List<SpotColor> getSpotColorList() {
        if (spotColors == null) {
            getPageInfo();
        }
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
     * Fills width and height from one surface lookup, so the first size request also loads the
     * other size. Both values arrive as strings, and a non-numeric one makes Float.parseFloat
     * throw NumberFormatException out of the calling getter. A null result leaves both sizes at
     * -1.
     */
    private synchronized void getPageInfo() {
        SurfaceInfoData pageInfo = SurfaceDataManager.getSurfaceInfo(
                imposJobResource, jobID);
        if (pageInfo != null) {
            pageWidth = Float.parseFloat(pageInfo.getWidth());
            pageHeight = Float.parseFloat(pageInfo.getHeight());
        }
    }

    /**
     * Hashes only the wrapped resource id, matching equals: the hash is 31 plus the id's hash, or
     * 31 when there is no resource.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + ((imposJobResource == null) ? 0 : imposJobResource.getId()
                .hashCode());
        return result;
    }

    /**
     * Two wrappers are equal when they are the same class and wrap resources with equal ids; the
     * scales and the job id play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ImposFileResource other = (ImposFileResource) obj;
        if (imposJobResource == null) {
            if (other.imposJobResource != null)
                return false;
        } else if (!imposJobResource.getId().equals(
                other.imposJobResource.getId()))
            return false;
        return true;
    }

    /**
     * Get isStamp
     */
    @Override
    public boolean isStamp() {
        return imposJobResource.isStamp();
    }

    public Icon getIcon() {
        return imposJobResource.getIcon();
    }

    /**
     * Imposition resources always report page "1".
     */
    public String getPageNum() {
        return "1";
    }

    public String getFullPath() {
        return imposJobResource.getFullPath();
    }

    /**
     * Get SimplifiedName
     */
    @Override
    public String getSimplifiedName() {
        return imposJobResource.getSimplifiedName();
    }

}
