/*
 * Gives access to one page's ruler guide-line model.
 */
package com.galvovex.elecroc.resource.pdfhandling;

import com.galvovex.elecroc.common.components.GuideLineModel;

public interface IPageObject {
	GuideLineModel getPageRulerGuideLineModel();
}
