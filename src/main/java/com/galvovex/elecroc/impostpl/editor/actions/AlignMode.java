/*
 * Enum of six alignment modes. Each mode reads one coordinate from an element's view and can write
 * that coordinate to other elements. Top, Bottom, Left and Right normally use an edge reference
 * point. They switch to CENTER for elements tagged "Line" or "VerticalLine" in particular
 * rotations, so those elements align by their center line. Hor_Center aligns Y centers and
 * Ver_Center aligns X centers. getAlignElementView decides whether a Page is measured by its trim
 * view or its bleed view. Each constant also carries a display label and derives its command key
 * and icon path from its enum name.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import javax.swing.Icon;

enum AlignMode {

	/**
	 * For Top, a "Line" at R0 or R180 and a "VerticalLine" at R90 or R270 use their center Y.
	 * Every other element uses its TOP_CENTER Y.
	 */
	Top(R.COMMAND_ALIGNMENT_TOP) {

		@Override
		public float getAlignLocation(Side side, SheetElement element,boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element,isTrimToTrim);
			Rotation rotation = element.getRotation();
			if("Line".equals(element.getDefaultElementTagName()) &&
					(rotation==Rotation.R0 || rotation==Rotation.R180))
				return view.getY(ReferencePoint.CENTER);
			if("VerticalLine".equals(element.getDefaultElementTagName())
					&& (rotation==Rotation.R90 ||rotation==Rotation.R270))
				return view.getY(ReferencePoint.CENTER);
			return view.getY(ReferencePoint.TOP_CENTER);
		}

		@Override
		public void setAlignLocation(Side side, SheetElement element, float location,boolean isTrimToTrim) {
			// The set branch repeats the get branch, so the point written on an element is the
			// same point read from it. Mixed elements still line up: if the primary is a "Line" at
			// R0, its center Y becomes the top Y of a box.
			ElementView view = getAlignElementView(side, element,isTrimToTrim);
			Rotation rotation = element.getRotation();
			if("Line".equals(element.getDefaultElementTagName())
					&& (rotation==Rotation.R0 ||rotation==Rotation.R180))
				view.setY(ReferencePoint.CENTER, location);
			else if("VerticalLine".equals(element.getDefaultElementTagName())
					&& (rotation==Rotation.R90 ||rotation==Rotation.R270))
				view.setY(ReferencePoint.CENTER, location);
			else
				view.setY(ReferencePoint.TOP_CENTER, location);
		}

	},

	/**
	 * For Left, the tag and rotation pairs are swapped compared with Top. A "VerticalLine" at R0
	 * or R180 and a "Line" at R90 or R270 use their center X.
	 */
	Left(R.COMMAND_ALIGNMENT_LEFT) {

		@Override
		public float getAlignLocation(Side side, SheetElement element,boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element,isTrimToTrim);
			Rotation rotation = element.getRotation();
			if("VerticalLine".equals(element.getDefaultElementTagName()) 
					&& (rotation==Rotation.R0 ||rotation==Rotation.R180))
				return view.getX(ReferencePoint.CENTER);
			if("Line".equals(element.getDefaultElementTagName()) &&
					(rotation==Rotation.R90 ||rotation==Rotation.R270))
				return view.getX(ReferencePoint.CENTER);
			return view.getX(ReferencePoint.CENTER_LEFT);
		}

		@Override
		public void setAlignLocation(Side side, SheetElement element, float location,boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element,isTrimToTrim);
			Rotation rotation = element.getRotation();
			if("VerticalLine".equals(element.getDefaultElementTagName())
					&& (rotation==Rotation.R0 ||rotation==Rotation.R180) )
				view.setX(ReferencePoint.CENTER, location);
			else if("Line".equals(element.getDefaultElementTagName()) 
					&& (rotation==Rotation.R90 ||rotation==Rotation.R270))
				view.setX(ReferencePoint.CENTER, location);
			else
				view.setX(ReferencePoint.CENTER_LEFT, location);
		}

	},

	/**
	 * This mirrors Top with the same exceptions, using BOTTOM_CENTER for every other element.
	 */
	Bottom(R.COMMAND_ALIGNMENT_BOTTOM) {

		@Override
		public float getAlignLocation(Side side1, SheetElement element,boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side1, element,isTrimToTrim);
			Rotation rotation = element.getRotation();
			if("Line".equals(element.getDefaultElementTagName())
					&& (rotation==Rotation.R0 ||rotation==Rotation.R180))
				return view.getY(ReferencePoint.CENTER);
			if("VerticalLine".equals(element.getDefaultElementTagName())
					&& (rotation==Rotation.R90 ||rotation==Rotation.R270))
				return view.getY(ReferencePoint.CENTER);
			return view.getY(ReferencePoint.BOTTOM_CENTER);
		}

		@Override
		public void setAlignLocation(Side side1, SheetElement element,float location,boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side1, element,isTrimToTrim);
			Rotation rotation = element.getRotation();
			if("Line".equals(element.getDefaultElementTagName())
					&& (rotation==Rotation.R0 ||rotation==Rotation.R180))
				view.setY(ReferencePoint.CENTER, location);
			else if("VerticalLine".equals(element.getDefaultElementTagName())
					&& (rotation==Rotation.R90 ||rotation==Rotation.R270))
				view.setY(ReferencePoint.CENTER, location);
			else
				view.setY(ReferencePoint.BOTTOM_CENTER, location);
		}

	},

	/**
	 * This mirrors Left with the same exceptions, using CENTER_RIGHT for every other element.
	 */
	Right(R.COMMAND_ALIGNMENT_RIGHT) {

		@Override
		public float getAlignLocation(Side side, SheetElement element,boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element,isTrimToTrim);
			Rotation rotation = element.getRotation();
			if("VerticalLine".equals(element.getDefaultElementTagName())
					&& (rotation==Rotation.R0 ||rotation==Rotation.R180))
				return view.getX(ReferencePoint.CENTER);
			if("Line".equals(element.getDefaultElementTagName())
					&& (rotation==Rotation.R90 ||rotation==Rotation.R270))
				return view.getX(ReferencePoint.CENTER);
			return view.getX(ReferencePoint.CENTER_RIGHT);
		}

		@Override
		public void setAlignLocation(Side side, SheetElement element, float location,boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element,isTrimToTrim);
			Rotation rotation = element.getRotation();
			if("VerticalLine".equals(element.getDefaultElementTagName()) 
					&& (rotation==Rotation.R0 ||rotation==Rotation.R180))
				view.setX(ReferencePoint.CENTER, location);
			else if("Line".equals(element.getDefaultElementTagName()) 
					&& (rotation==Rotation.R90 ||rotation==Rotation.R270))
				view.setX(ReferencePoint.CENTER, location);
			else
				view.setX(ReferencePoint.CENTER_RIGHT, location);
		}

	},

	/**
	 * This aligns vertical centers (the Y of CENTER) for every element, with no tag or rotation
	 * exceptions.
	 */
	Hor_Center(R.COMMAND_ALIGNMENT_CENTER_VERTICAL) {

		@Override
		public float getAlignLocation(Side side, SheetElement element,boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element,isTrimToTrim);
			return view.getY(ReferencePoint.CENTER);
		}

		@Override
		public void setAlignLocation(Side side, SheetElement element, float location,boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element,isTrimToTrim);
			view.setY(ReferencePoint.CENTER, location);
		}

	},

	/**
	 * This aligns horizontal centers (the X of CENTER) for every element.
	 */
	Ver_Center(R.COMMAND_ALIGNMENT_CENTER_HORIZONTAL) {

		@Override
		public float getAlignLocation(Side side1, SheetElement element,boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side1, element, isTrimToTrim);
			return view.getX(ReferencePoint.CENTER);
		}

		@Override
		public void setAlignLocation(Side side1, SheetElement element,float location,boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side1, element,isTrimToTrim);
			view.setX(ReferencePoint.CENTER, location);
		}

	};

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/////// static
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	

	private static ElementView getAlignElementView(Side side, SheetElement element,boolean isTrimToTrim) 
	{
		ElementView view = null;
		// Non-page elements always use their ordinary view. A Page uses its bleed view only when
		// trim-to-trim is off.
		if (isTrimToTrim || !(element instanceof Page)) {
			view = element.getElementView(side);
		} else {
			// 出血到出血时，页的可视区域为BleedElementView
			view = ((Page) element).getBleedElementView(side);
		}
		return view;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/////// member
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private String name;

	/**
	 * The returned value is in the same coordinate space that setAlignLocation expects, so a
	 * primary element's result can be passed straight to it for another element.
	 */
	public abstract float getAlignLocation(Side side, SheetElement element,boolean isTrimToTrim);

	public abstract void setAlignLocation(Side side, SheetElement element,float location,boolean isTrimToTrim);

	public String getName() 
	{
		return this.name;
	}

	/**
	 * This appends a fixed suffix to the display label, not to the enum name.
	 */
	public String getDescription() 
	{
		return this.name + R.GANGING_SELECTED_OBJECT;
	}

	public String getCommandKey() 
	{
		// This is built from the enum name, not the label. For example, Hor_Center gives
		// "impostpl.align.hor_center".
		return "impostpl.align." + this.name().toLowerCase();
	}

	public Icon getIcon() 
	{
		// Hor_Center, for example, resolves to "/images/ganging/align_hor_center.png". Each
		// constant therefore needs an icon named after its lowercased enum name.
		return ResourceLoader.getImageIcon("/images/ganging/align_" + this.name().toLowerCase() + ".png");
	}

	AlignMode(String name) 
	{
		this.name = name;
	}

}
