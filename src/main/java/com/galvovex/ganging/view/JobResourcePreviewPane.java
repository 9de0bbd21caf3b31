/*
 * Shows a job resource's preview image and uses the resource name as its title, falling back to
 * the inherited title when none is set. It also places the quick-view popup on a screen rectangle
 * inset by 25 pixels, moving it beside the icon whenever the icon would be covered.
 */
package com.galvovex.ganging.view;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.ganging.etools.ImagePanel;
import com.galvovex.ganging.model.JobResource;

import java.awt.Rectangle;

public class JobResourcePreviewPane extends ImagePanel {
  private static final long serialVersionUID = -3335907680425311981L;
  private JobResource jobResource;

  public void setJobResource(JobResource jobResource) {
    this.jobResource = jobResource;
    // Passing null clears the image, so the pane can be emptied.
    if (this.jobResource == null) {
      setImage(null);
    } else {
      setImage(this.jobResource.getPreviewImageSource());
    }
  }

  // 将快速预览浮窗定位到左、右边缘.

  @Override
  @ImplementsInterface
  public Rectangle getQuickViewPopupRect(Rectangle screenRect, Rectangle iconScreenRect) {
    int margin = 25;
    int minPopupWidth = 500;
    Rectangle popupRect = new Rectangle(screenRect.x + margin, screenRect.y + margin, screenRect.width - margin * 2, screenRect.height - margin * 2);
    // Example: on a 1920x1080 screen the popup starts at 25,25 with size 1870x1030. An icon at
    // x=100, width 50, lies left of centre, so the popup starts at x=175 with width 1895-175=1720.
    // An icon at x=1500 gives 1500-1870=-370, which is not above 1395, so x=25 and
    // width=1500-25-25=1450.
    if (iconScreenRect.intersects(popupRect)) {
      if (iconScreenRect.getCenterX() < popupRect.getCenterX()) {
        int newPopupX = iconScreenRect.x + iconScreenRect.width + margin;
        popupRect.width = (int) (popupRect.getMaxX() - newPopupX);
        popupRect.x = newPopupX;
      } else {
        int newPopupX = iconScreenRect.x - popupRect.width;
        if (newPopupX > popupRect.getMaxX() - minPopupWidth) {
          newPopupX = (int) (popupRect.getMaxX() - minPopupWidth);
        } else {
          newPopupX = (int) popupRect.getMinX();
        }
        popupRect.width = iconScreenRect.x - newPopupX - margin;
        popupRect.x = newPopupX;
      }
    }
    return popupRect;
  }

  @Override
  public String getTitle() {
    if (jobResource != null)
      return jobResource.getName();
    else
      return super.getTitle();
  }
}
