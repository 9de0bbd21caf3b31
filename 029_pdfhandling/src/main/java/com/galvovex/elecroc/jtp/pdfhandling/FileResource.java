package com.galvovex.elecroc.jtp.pdfhandling;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;

import java.util.List;

/**
 * @brief <p>Description : 资源列表</p>
 */
public interface FileResource {
    /**
     * Get file width
     */
    float getPageWidth();

    /**
     * Get file height
     */
    float getPageHeight();

    /**
     * Get horizontal scale factor
     */
    float getHorScale();

    /**
     * Set horizontal scale factor
     */
    void setHorScale(float horScale);

    /**
     * Get vertical scale factor
     */
    float getVerScale();

    /**
     * Set vertical scale factor
     */
    void setVerScale(float verScale);

    /**
     * Get width by transformation
     */
    float getTransformedPageWidth();

    /**
     * Get height by transformation
     */
    float getTransformedPageHeight();

    /**
     * Get preview image source
     */
    ImageSource getPreviewImageSource();

    /**
     * Get the file name.
     */
    String getName();

    /**
     * Get spot color information
     */
    List<SpotColor> getSpotColorList();

    /**
     * Get PreSeparation
     */
    boolean isPreSeparation();
    /**
     * Get isStamp
     */
    boolean isStamp();

    /**
     * Companion to getName(). The implementations here forward it to their wrapped job resource,
     * so the exact form of the short name is decided there.
     */
    String getSimplifiedName();
}
