/*
 * A background element sized by its width and height values that shows a page preview. Its view
 * loads the preview from imgSource on the first paint and caches it in pagePreviewImage. It then
 * draws the preview scaled to the page height and clipped to the page bounds; without a preview it
 * draws a placeholder at the page centre. setImageSource clears the cache so the next paint loads
 * the new source, and removeAllClipItem empties the inherited children list.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.common.util.ImageUtil;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.PreviewImage;
import com.galvovex.ganging.etools.PreviewImageManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class ClipablePage extends BackgroundSheetElement {

	@Override
	public String getDefaultElementTagName() {
		return null;
	}

	/**
	 * One image shared by all pages, drawn when no preview is available.
	 */
	private static final Image PLACE_HOLDER_IMG = ImageUtil
			.getPlaceHolderImg();

	/**
	 * Cache of the loaded preview; null until the first paint with a source, and reset whenever
	 * the source changes.
	 */
	private Image pagePreviewImage;
	
	private ImageSource imgSource;
	
	/**
	 * Page size as Value objects. getLocalWidth and getLocalHeight read them, and
	 * AdjustClipBoxAction copies them into clip items.
	 */
	private Value width, height;

	public ClipablePage(float width, float height, ImageSource imgSource) {
		this.imgSource = imgSource;
		this.width = new FixedValue(width);
		this.height = new FixedValue(height);
	}

	public void setImageSource(ImageSource imgSource) {
		this.imgSource = imgSource;
		pagePreviewImage = null;
	}

	public Value getWidth() {
		return width;
	}

	/**
	 * Wraps the number in a FixedValue.
	 */
	public void setWidth(float width) {
		setWidth(new FixedValue(width));
	}

	public void setWidth(Value width) {
		this.width = width;
	}

	public Value getHeight() {
		return height;
	}

	public void setHeight(float height) {
		setHeight(new FixedValue(height));
	}

	public void setHeight(Value height) {
		this.height = height;
	}

	@Override
	public Snapshot createSnapshot() {
		// Combines the base snapshot and this page in a ClipablePageSnapshot.
		return new ClipablePageSnapshot(this, super.createSnapshot());
	}

	@Override
	public float getLocalWidth() {
		return getWidth().getValue();
	}

	@Override
	public float getLocalHeight() {
		return getHeight().getValue();
	}

	@Override
	public ElementView createElementView(Side side) {
		return this.new ClipablePageView(side);
	}

	private class ClipablePageView extends ElementView {

		public ClipablePageView(Side side) {
			super(ClipablePage.this, side);
		}

		@Override
		public AffineTransform getTransform() {
			// Uses only the element's local transform.
			return getLocalTransform();
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale,
				boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting) {
			Component component = (Component) renderingSetting
					.get(RSKey.COMPONENT);
			Image image = pagePreviewImage;
			// Load and cache the page preview on first paint
			if (image == null &&imgSource!=null) {
				PreviewImage previewImage = PreviewImageManager.getSharedInstance()
						.getPreviewImage(component, imgSource, 1.0f, 100);
				pagePreviewImage = image = previewImage.getImage();
			}
			float width = getLocalWidth();
			float height = getLocalHeight();
			Rectangle2D localBounds = getLocalBounds();
			if (image != null) {
				float prevImgHeight = image.getHeight(null);
				// The scale fits the preview's height to the page height: a 421-pixel preview on a
				// page 842 high gives 2. The width scales by the same factor, and anything beyond
				// the page width is cut off by the clip.
				float imageScale = height / prevImgHeight;
				// The clip is saved and restored so the border below and any later painting are
				// not limited to the page bounds.
				Shape oldClip = g2d.getClip();
				g2d.clip(localBounds);
				Util.drawImage(g2d, 0.0f, 0.0f, image, imageScale,
						new AffineTransform());
				g2d.setClip(oldClip);
			} else {
				// Inverse of the zoom, 0.5 at zoom 2, passed as the placeholder's scale.
				float zScale = 1.0f / zoomScale;
				Util.drawImageCentered(g2d, width / 2.0f,
						height / 2.0f, PLACE_HOLDER_IMG,
						zScale);
			}
			// The grey outline is drawn in both cases, after the clip is restored.
			g2d.setColor(Color.GRAY);
			g2d.draw(localBounds);
		}
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_CROPPAGE;
	}
	public void removeAllClipItem(){
		// Does nothing when the list is null.
		if(childrenList != null)
				childrenList.clear();
	}
}
