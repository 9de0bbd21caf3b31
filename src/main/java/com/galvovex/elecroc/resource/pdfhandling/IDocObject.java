/*
 * Exposes a document's orientation, its replaceable page definition, the document-level ruler
 * guide lines and the list of its page objects.
 */
package com.galvovex.elecroc.resource.pdfhandling;

import com.galvovex.elecroc.common.components.GuideLineModel;
import com.galvovex.elecroc.common.components.PageDefinition;

import java.util.List;

public interface IDocObject {
	int getOrientation();
	PageDefinition getPageDefinition();
	void setPageDefinition(PageDefinition pageDefinition);
	GuideLineModel getDocRulerGuideLineModel();
	List<IPageObject> getPageObjectList();
}
