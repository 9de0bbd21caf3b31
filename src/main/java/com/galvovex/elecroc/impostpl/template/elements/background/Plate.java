/*
 * Models a printing plate as a background element whose width and height are read from and written
 * to its Media, which is saved and loaded as a child "Media" element after the superclass data.
 * addSheetElementImpl puts each Paper at index 0 of the children list, which lets getPaper inspect
 * only the first child. The inner view fills the plate colour, overlays the sheet's punch band and
 * draws a gray outline. It rotates the back of a perfector plate by 180 degrees and skips its
 * paint steps for the back of work-and-turn or work-and-tumble plates.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.PunchSide;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * Plate
 */
public class Plate extends BackgroundSheetElement {

	public static final String TAG_NAME = "Plate";
	
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}
	
	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		// Reads the child under the same "Media" name that saveToElement writes.
		media = (Media)helper.loadFromChildElement(element, "Media");
	}
	
	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		element.appendChild(helper.createElement(media, "Media"));
	}
	
	/**
	 * Backs every size accessor; the no-argument constructor leaves it null, so setMedia or
	 * loadFromElement must run before any width or height call.
	 */
	private Media media;

	public Plate() {
	}

	/**
	 * Constructor
	 * 
	 * @param media
	 */
	public Plate(Media media) {
		this.media = media;
		// A plate created around media starts in the FROZEN lock state.
		setLockState(LockState.FROZEN);
	}

	/**
	 * Returns the media
	 * 
	 * @return the media
	 */
	public Media getMedia() {
		return media;
	}

	/**
	 * Sets the media
	 * 
	 * @param media
	 */
	public void setMedia(Media media) {
		this.media = media;
	}
	
	/**
	 * Returns the first child if it is a paper, otherwise null
	 */
	public Paper getPaper(){
		// Since each added Paper goes to index 0, the most recently added Paper is returned; no
		// children or a non-Paper first child gives null.
		if(childrenList != null && !childrenList.isEmpty()){
			if(childrenList.get(0) instanceof Paper){
				return (Paper)childrenList.get(0);
			}
		}
		
		return null;
	}

	@Override
	public String getTypeDisplayName() {
		return R.COMMON_PLATE;
	}

	@Override
	public void copyTo(Object target, CopyHelper helper) {
		super.copyTo(target, helper);
		Plate copied = (Plate) target;

		// The copy's media and listener list come from the helper, after super.copyTo has run.
		copied.media = (Media) helper.copy(media);
		copied.listeners = helper.copyList(this.listeners);
	}


	@Override
	public ElementView createElementView(Side side) {
		return new PlateView(side);
	}

	/**
	 * Returns the width
	 * 
	 * @return
	 */
	public float getWidth() {
		return media.getWidth();
	}

	/**
	 * Sets the width
	 * 
	 * @param v
	 */
	public void setWidth(float v) {
		media.setWidth(v);
	}

	/**
	 * Returns the height
	 * 
	 * @return
	 */
	public float getHeight() {
		return media.getHeight();
	}

	/**
	 * Sets the height
	 * 
	 * @param v
	 */
	public void setHeight(float v) {
		media.setHeight(v);
	}

	@Override
	public Snapshot createSnapshot() {
		return new PlateSnapshot(this, super.createSnapshot());
	}

	

	public boolean canResizeBothDirectionAtSameTime() {
		return true;
	}

	/**
	 * Local width of the plate == width
	 */
	@Override
	public float getLocalWidth() {
		return this.getWidth();
	}

	/**
	 * Local height of the plate == height
	 */
	@Override
	public float getLocalHeight() {
		return this.getHeight();
	}

	/**
	 * View of the plate; the back of a perfector plate is rotated by 180 degrees
	 */
	private class PlateView extends ElementView {
		public PlateView(Side side) {
			super(Plate.this, side);
		}

		@Override
		public AffineTransform getTransform() {
			// The view's transform is its local transform alone.
			return getLocalTransform();
		}

		@Override
		public AffineTransform getLocalTransform() {
			// A perfector back turns 180 degrees about the centre of the local width and height;
			// every other side and work style gets the identity transform.
			if (side == Side.BACK
					&& Plate.this.getWorkStyle() == WorkStyle.PERFECTOR) {
				AffineTransform rat = Rotation.R180.getRectangleTransform(
						ReferencePoint.CENTER, Plate.this.getLocalWidth(),
						Plate.this.getLocalHeight());
				return rat;
			} else {
				return new AffineTransform();
			}
		}

		@Override
		public Rotation getViewLocalRotation() {
			// Kept in step with getLocalTransform: only a perfector back reports R180.
			if (side == Side.FRONT) {
				return Rotation.R0;
			}

			Plate plate = (Plate) getSheetElement();
			WorkStyle workStyle = plate.getWorkStyle();
			if (workStyle == WorkStyle.PERFECTOR) {
				return Rotation.R180;
			} else {
				return Rotation.R0;
			}
		}

		@Override
		public void paint(Graphics2D g2d, float zoomScale, boolean selected,
				boolean primary, RenderingSetting rs) {
			// The back of a work-and-turn or work-and-tumble plate is skipped here and in
			// paintAfterChildElements alike.
			if (side == Side.BACK) {
				WorkStyle workStyle = Plate.this.getWorkStyle();
				if (workStyle == WorkStyle.WORK_AND_TURN
						|| workStyle == WorkStyle.WORK_AND_TUMBLE) {
					return;
				}
			}

			super.paint(g2d, zoomScale, selected, primary, rs);
		}

		@Override
		public void paintAfterChildElements(Graphics2D g2d, float zoomScale,
				boolean selected, boolean primary, RenderingSetting rs) {
			if (side == Side.BACK) {
				WorkStyle workStyle = Plate.this.getWorkStyle();
				if (workStyle == WorkStyle.WORK_AND_TURN
						|| workStyle == WorkStyle.WORK_AND_TUMBLE) {
					return;
				}
			}

			super.paintAfterChildElements(g2d, zoomScale, selected, primary, rs);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale,
				boolean selected, boolean primary, RenderingSetting rs) {
			// When rendering to XML the plate draws nothing, so neither fill nor outline enters
			// the output.
			if (rs.getBoolean(RSKey.OUTPUT_TO_XML)) {
				return;
			}

			float width = Plate.this.getLocalWidth();
			float height = Plate.this.getLocalHeight();

			Rectangle2D.Float localBounds = new Rectangle2D.Float(0, 0, width,
					height);

			// Fill first, then the punch band over it, then the gray outline last so it stays on
			// top of both.
			g2d.setPaint(rs.getColor(RSKey.PLATE_COLOR));
			g2d.fill(localBounds);

			Sheet sheet = Plate.this.getSheet();
			if (sheet != null) {
				PunchSmartMark punchMark = sheet.getPunchMark();
				if (punchMark != null) {
					paintPunchMark(g2d, punchMark, rs);
				}
			}

			g2d.setColor(Color.GRAY);
			g2d.draw(localBounds);
		}

		private void paintPunchMark(Graphics2D g2d, PunchSmartMark punchMark,
				RenderingSetting rs) {
			float punchArea = punchMark.getPunchArea();
			// A zero or negative punch area draws no band.
			if (punchArea > 0f) {
				Side side = getSide();

				PunchSide punchSide = punchMark.getPunchSide();
				WorkStyle workStyle = Plate.this.getWorkStyle();

				// On a back side LEFT and RIGHT always swap, while TOP and BOTTOM swap only under
				// the perfector work style.
				if (side == Side.BACK) {
					// mirror the punch side on the back of the plate
					if (punchSide == PunchSide.LEFT) {
						punchSide = PunchSide.RIGHT;
					} else if (punchSide == PunchSide.RIGHT) {
						punchSide = PunchSide.LEFT;
					} else if (punchSide == PunchSide.BOTTOM
							&& workStyle == WorkStyle.PERFECTOR) {
						punchSide = PunchSide.TOP;
					} else if (punchSide == PunchSide.TOP
							&& workStyle == WorkStyle.PERFECTOR) {
						punchSide = PunchSide.BOTTOM;
					}
				}

				Rectangle2D punchAreaRect = null;
				// Bands use local coordinates with BOTTOM at y = 0; for a 1000 by 800 plate with
				// punch area 20, TOP is (0, 780, 1000, 20) and RIGHT is (980, 0, 20, 800).
				switch (punchSide) {
					case BOTTOM:
						punchAreaRect = new Rectangle2D.Float(0, 0,
								Plate.this.getLocalWidth(), punchArea);
						break;

					case LEFT:
						punchAreaRect = new Rectangle2D.Float(0, 0, punchArea,
								Plate.this.getLocalHeight());
						break;

					case TOP:
						punchAreaRect = new Rectangle2D.Float(0, Plate.this
								.getLocalHeight()
								- punchArea, Plate.this.getLocalWidth(),
								punchArea);
						break;

					case RIGHT:
						punchAreaRect = new Rectangle2D.Float(Plate.this
								.getLocalWidth()
								- punchArea, 0, punchArea, Plate.this
								.getLocalHeight());
						break;
				}

				g2d.setPaint(rs.getColor(RSKey.PLATE_PUNCH_AREA_COLOR));
				g2d.fill(punchAreaRect);
			}
		}

	}

	/**
	 * Papers are always inserted as the first child
	 */
	@Override
	protected void addSheetElementImpl(SheetElement childSheetElement) {
		// Index 0 is the position getPaper relies on; any other child goes through the superclass.
		if(childSheetElement instanceof Paper){
			childrenList.add(0, childSheetElement);
		}else{
			super.addSheetElementImpl(childSheetElement);
		}
	}

}
