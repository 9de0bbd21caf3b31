/*
 * Shows the image of the current selection of a resource list or tree in an image panel, and reads
 * the selection according to the container's concrete type. A list gives one selected resource, a
 * dot container turns its whole selection into a group, and a PDF container uses the first
 * selected resource. The panel is reloaded only when the new image URL differs from the one it
 * already shows. An empty selection or a resource without an image clears the panel, and any other
 * container type leaves it unchanged.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.DotJobResourceGroup;
import com.galvovex.elecroc.resource.JobResource;

import java.net.URL;
import java.util.List;

public class ImagePanelUtil {
	public final static void setImage(ImagePanel imgPane, ResourceContainer resourceContainer) {
		if (imgPane == null || resourceContainer == null)
			return;
		URL selUrl = null;
		DefaultJobResource selSour = null;
		DotJobResourceGroup group = null;
		List<JobResource> resList = null;
		// 用于比较点黑图
		URL old = imgPane.getImgUrl();
		if (resourceContainer instanceof ResourceList) {
			selSour = (DefaultJobResource) ((ResourceList) resourceContainer).getSelectedValue();
			if (selSour != null) {
				selUrl = selSour.getImageURL();
				if (selUrl != null) {
					// Skipping an equal URL avoids reloading the same image on repeated selection
					// events.
					if (old != null) {
						if (!selUrl.equals(old))
							imgPane.setImage(selSour);
					} else {
						imgPane.setImage(selSour);
					}
				} else {
					imgPane.setImage(null);
				}
			} else {
				imgPane.setImage(null);
			}
		} else if (resourceContainer instanceof DotResourceContainer) {
			resList = ((DotResourceContainer) resourceContainer).getSelectedResources();
			if (resList.size() != 0) {
				// The group built from all selected resources goes to the panel, while the first
				// resource is only checked for null.
				group = DotJobResourceGroup.createDotJobResourceGroup(resList);
				selUrl = group.getImageURL();
				selSour = (DefaultJobResource) resList.get(0);
				if (selSour != null) {
					if (old != null) {
						if (!selUrl.equals(old))
							imgPane.setImage(group);
					} else {
						imgPane.setImage(group);
					}
				} else {
					imgPane.setImage(null);
				}
			} else {
				imgPane.setImage(null);
			}
		} else if (resourceContainer instanceof PDFResourceContainer) {
			resList = ((PDFResourceContainer) resourceContainer).getSelectedResources();
			if (resList.size() != 0) {
				// Only the first selected resource is shown, whatever else is selected.
				selSour = (DefaultJobResource) resList.get(0);
				selUrl = selSour.getImageURL();
				if (selUrl != null) {
					if (old != null) {
						if (!selUrl.equals(old))
							imgPane.setImage(selSour);
					} else {
						imgPane.setImage(selSour);
					}
				} else {
					imgPane.setImage(null);
				}
			} else {
				imgPane.setImage(null);
			}
		}
		selUrl = null;
		selSour = null;
		group = null;
		resList = null;
	}
}
