/*
 * Renders each JobResource in a list as a centred preview thumbnail with a numbered name beneath
 * it, a border that depends on selection, a foreground colour that depends on whether the resource
 * has page placements, and an HTML tooltip. The icon is sized to the current PreviewImageSize by
 * fitting the resource's aspect ratio to either the width or the height. It is then a blank-page
 * icon, an image from the shared PreviewImageManager (requested again at a larger scale if the
 * first comes back too small), or a centred placeholder.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.MarginIcon;
import com.galvovex.common.ScaledIcon;
import com.galvovex.common.util.ImageUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.PreviewImage;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.util.GangingConstants;
import com.galvovex.ganging.view.model.PreviewImageSize;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Resource Preview List Cell Renderer
 */
class ResourcePreviewCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = -539170862646358095L;

	/**
	 * One placeholder image is shared by every cell; getPlaceHolderIcon pads it out to the target
	 * size rather than scaling it.
	 */
	private static final ImageIcon PLACE_HOLDER_ICON = new ImageIcon(ImageUtil.getPlaceHolderImg());
	private static final Border SELECTED_BORDER = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	/**
	 * The selected border is 5 px empty, and the unselected one is a 1 px matte line plus 4 px
	 * empty, so both add 5 px per side and the cell content does not shift when the selection
	 * changes.
	 */
	private static final Border UNSELECTED_BORDER = BorderFactory.createCompoundBorder(BorderFactory
			.createMatteBorder(1, 1, 1, 1, new Color(192, 192, 192, 192)), BorderFactory.createEmptyBorder(4, 4, 4, 4));

	private GangingContext gangingContext = null;

	public ResourcePreviewCellRenderer(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		JobResource resource = (JobResource) value;
		int pagePlacementCount = resource.getPagePlacementCount();
		PreviewImageSize imageSize = PreviewImageSize.getCurrentSize(this.gangingContext);
		// The list's fixed cell width is reset on every render, so a change of current preview
		// size takes effect on the next repaint.
		list.setFixedCellWidth(imageSize.getWidth() + 15);

		final Icon prevIcon = getPreviewIcon(list, resource, index, imageSize);

		String infoText = getInfoText(index, resource);

		// The superclass call resets text, colours and border, so the border and foreground must
		// be set after it or they would be overwritten.
		super.getListCellRendererComponent(list, infoText, index, isSelected, cellHasFocus);
		if (isSelected) {
			UIUtil.insertBorder(this, SELECTED_BORDER);
		} else {
			UIUtil.insertBorder(this, UNSELECTED_BORDER);
		}

		setForeground(pagePlacementCount > 0 ? GangingConstants.GANGING_FG_COLOR
				: GangingConstants.NOGANGING_FG_COLOR);

		setIcon(prevIcon);

		// The tooltip gets the same 499 - index value that getPreviewIcon passes to the preview
		// manager as priority.
		setToolTipText(resource.getPropertyToHTML(this, 499 - index));

		return this;
	}

	private String getInfoText(int index, JobResource resource) {
		return (index + 1) + ". " + resource.getName();
	}

	private Icon getPreviewIcon(JList list, JobResource resource, int index, PreviewImageSize imageSize) {
		// Ratios up to this threshold fit the icon to the width, larger ones to the height. With a
		// 100x150 size, a 300x200 resource (ratio 0.667) gives 100x66 at scale 0.333. A 200x300
		// resource (ratio 1.5) gives height 150, width (int)(150/1.5)=100, scale 0.5.
		final float default_scale = 1.4642856F;
		int default_width = imageSize.getWidth();
		int default_height = imageSize.getHeight();

		float width = resource.getResourceWidth();
		float height = resource.getResourceHeight();
		float scaleHW = height / width;
		int iconWidth = 0;
		int iconHeight = 0;
		float expectScale = 1;
		if (scaleHW <= default_scale) {
			iconWidth = default_width;
			iconHeight = (int) (scaleHW * iconWidth);
			expectScale = 1.0f * iconWidth / width;
		} else {
			iconHeight = default_height;
			iconWidth = (int) (1.0f * iconHeight / scaleHW);
			expectScale = 1.0f * iconHeight / height;
		}

		// Blank pages return before any image is requested.
		if (resource.isBlankPage()) {
			return new BlankPageIcon(iconWidth, iconHeight);
		}

		final int priority = 499 - index;
		final ImageSource imgSource = resource.getPreviewImageSource();
		PreviewImage prevImg = PreviewImageManager.getSharedInstance().getPreviewImage(list, imgSource, expectScale,
				priority);
		// A missing image still yields an icon of the computed size, so the cell layout stays the
		// same.
		if (prevImg == null || prevImg.getImage() == null) {
			return getPlaceHolderIcon(iconWidth, iconHeight);
		}
		ImageIcon imgIcon = new ImageIcon(prevImg.getImage());
		float scale = 1.0f * iconWidth / imgIcon.getIconWidth();
		// If the returned image is more than 10% narrower than the icon, a second request is made
		// with the scale raised by that shortfall. Example: iconWidth 100, scale 0.5, image 80
		// wide gives ratio 1.25, so the new scale is 100*0.5/80 = 0.625. The second result is not
		// checked again; any remaining ratio is applied by ScaledIcon.
		if (scale > 1.1) {
			expectScale = 1.0f * iconWidth * expectScale / imgIcon.getIconWidth();
			prevImg = PreviewImageManager.getSharedInstance().getPreviewImage(list, imgSource, expectScale, priority);
			if (prevImg == null || prevImg.getImage() == null) {
				return getPlaceHolderIcon(iconWidth, iconHeight);
			}
			imgIcon = new ImageIcon(prevImg.getImage());
			scale = 1.0f * iconWidth / imgIcon.getIconWidth();
		}

		// An exact width match is returned unwrapped.
		if (scale == 1.0) {
			return imgIcon;
		}
		ScaledIcon scaledIcon = new ScaledIcon(imgIcon, scale);
		return scaledIcon;
	}

	private static final Icon getPlaceHolderIcon(int iconWidth, int iconHeight) {
		// Margins are half the size difference, so an odd difference leaves the icon one pixel
		// short of the target, and a placeholder larger than the target gives negative margins.
		int h = (iconWidth - PLACE_HOLDER_ICON.getIconWidth()) / 2;
		int v = (iconHeight - PLACE_HOLDER_ICON.getIconHeight()) / 2;
		MarginIcon icon = new MarginIcon(PLACE_HOLDER_ICON, v, h, v, h);
		return icon;
	}

}
