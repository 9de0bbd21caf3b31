/*
 * Gives page-compare actions access to the compare window. Through it they reach the current and
 * selected pages of both sides, the list of A-to-B replacement pairs, and the zoom of the preview
 * panes. Implementations hold this state; the interface only names the operations.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.widget.ImagePreviewPane;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;

import java.awt.Window;
import java.util.List;

/** The page compare view as its actions see it: the compared pages, the replacement map and the zoom of the previews. */
public interface IPageCompare {
	public Window getWindow();

	public void close();

	public ResourceContainer[] getResourceContainers();

	public int getCurrentResourceContainerIndex();

	public JobResource getComparedPageA();

	public JobResource getComparedPageB();

	public List<JobResource> getSelectedComparedPageA();

	public List<JobResource> getSelectedComparedPageB();

	public void updateComparedPageA(ReplacedMapObject[] map);

	public void updateComparedPageB(ReplacedMapObject[] map);

	public void addReplacedMap(DefaultJobResource jrA, DefaultJobResource jrB);

	public void removeReplacedMap(ReplacedMapObject[] map);

	public ReplacedMapObject[] getAllReplacedMap();

	public ReplacedMapObject[] getSelectedReplacedMap();

	public ImagePreviewPane[] getImagePanes();

	public boolean isAutoFit();

	public void setAutoFit(boolean autoFit);

	public void adjustZoomScale();

	public void setScaleText(String text);
}
