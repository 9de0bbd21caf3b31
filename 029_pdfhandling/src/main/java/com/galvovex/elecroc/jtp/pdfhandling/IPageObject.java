/*
 * Exposes the ruler guide line model belonging to one page.
 */
package com.galvovex.elecroc.jtp.pdfhandling;

import com.galvovex.elecroc.common.components.GuideLineModel;

public interface IPageObject {
    GuideLineModel getPageRulerGuideLineModel();
}
