package com.galvovex.elecroc.lookandfeel.skin;

import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

/**
 * An icon with one image per state (&lt;name&gt;_&lt;state&gt;.&lt;ext&gt;); the NORMAL image is always
 * loaded, the states given add their own. The state is the one the component's UI reports.
 */
public class IconSet implements Icon {

	private Map<State, Image> images = new EnumMap<State, Image>(State.class);

	public IconSet(String name, String ext, State... states) {
		images.put(State.NORMAL, Skin.loadImage(name + "_normal." + ext));
		for (State state : states) {
			images.put(state, Skin.loadImage(name + "_" + state.name().toLowerCase() + "." + ext));
		}
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		State state = c.isEnabled() ? State.NORMAL : State.DISABLED;
		if (c instanceof JComponent) {
			UIWithStyle<?> ui = StyleManager.getUI((JComponent) c);
			if (ui != null) {
				state = ui.getComponentState((JComponent) c);
			}
		}
		Image img = images.get(state);
		if (img == null) {
			img = images.get(State.NORMAL);
		}
		if (img != null) {
			g.drawImage(img, x, y, c);
		}
	}

	public int getIconWidth() {
		Image img = images.get(State.NORMAL);
		return img == null ? 0 : img.getWidth(null);
	}

	public int getIconHeight() {
		Image img = images.get(State.NORMAL);
		return img == null ? 0 : img.getHeight(null);
	}

	/** An IconSet installed by the look and feel, replaced again when the UI changes. */
	public static class IconSetUIResource extends IconSet implements UIResource {
		public IconSetUIResource(String name, String ext, State... states) {
			super(name, ext, states);
		}
	}
}
