/*
 * Makes selected sheet elements match the primary selection's size along one axis, with one enum
 * constant per axis. A caller first calls getPrimarySize, which reads the width or height of the
 * primary selection's view and wraps it in a FixedValue. It then calls reSize for each element,
 * which writes that value to width or height depending on the element's rotation. reSize casts the
 * element to Resizable, so only elements implementing it can be passed. Each constant also carries
 * an Orientation, a display name, an icon path and a key.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import javax.swing.ImageIcon;

enum SameSizeOrientation {
	HORIZONTAL(Orientation.HORIZONTAL, R.WORD_HOR,
			"/images/ganging/samesize_horizontall.png", "impostpl.samesize.hor") {
		/**
		 * <p>Title: 获得主参考对象的大小</p>
		 */
		public Value getPrimarySize(GangingModel gangingModel, SelectionModel selectionModel) {
			// The selection must not be empty, because the primary view is dereferenced at once;
			// the width is read from that view rather than from the element.
			ElementView primaryView = selectionModel
					.getPrimarySelectionView(gangingModel);
			return new FixedValue(primaryView.getWidth());
		}

		// At R0 or R180 the element's own width lies horizontally, so width is set. For any other
		// rotation, height is set, so it is still the horizontal extent that changes.
		public void reSize(SheetElement element, Value primarySize) {
			Rotation rotation = element.getRotation();
			if (rotation == Rotation.R0 || rotation == Rotation.R180) {
				((Resizable) element).setWidth(primarySize);
			} else {
				((Resizable) element).setHeight(primarySize);
			}
		}

	},
	VERTICAL(Orientation.VERTICAL, R.WORD_VER,
			"/images/ganging/samesize_vertical.png", "impostpl.samesize.ver") {
		/**
		 * <p>Title: 获得主参考对象的大小</p>
		 */
		public Value getPrimarySize(GangingModel gangingModel, SelectionModel selectionModel) {
			ElementView primaryView = selectionModel
					.getPrimarySelectionView(gangingModel);
			return new FixedValue(primaryView.getHeight());
		}

		// The mirror of HORIZONTAL: height at R0 or R180, and width for any other rotation, so the
		// vertical extent changes.
		public void reSize(SheetElement element, Value primarySize) {
			Rotation rotation = element.getRotation();
			if (rotation == Rotation.R0 || rotation == Rotation.R180) {
				((Resizable) element).setHeight(primarySize);
			} else {
				((Resizable) element).setWidth(primarySize);
			}
		}

	};

	/**
	 * Set only by the constructor and read through the getters below.
	 */
	private Orientation orientation;

	private String name;

	private String imagePath;

	private String key;

	public abstract Value getPrimarySize(GangingModel gangingModel,
			SelectionModel selectionModel);

	public abstract void reSize(SheetElement element, Value primarySize);

	/**
	 * Loads the icon through ResourceLoader on every call; nothing is cached in this enum.
	 */
	public ImageIcon getImageIcon() {
		return ResourceLoader.getImageIcon(imagePath);
	}

	private SameSizeOrientation(Orientation orientation, String name, String imagePath, String key) {
		this.orientation = orientation;
		this.name = name;
		this.imagePath = imagePath;
		this.key = key;
	}

	public Orientation getOrientation() {
		return orientation;
	}

	public String getName() {
		return name;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getKey() {
		return key;
	}
}
