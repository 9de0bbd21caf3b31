/*
 * Builds the picture shown beside the cursor while dragging: a JLabel that also serves as an Icon,
 * holding an image and a caption. The caption names the single dragged item or gives a count. Each
 * constructor picks the single or multi image from the item count, then sizes the label to its
 * preferred size. getIconWidth and getIconHeight report that size, and paintIcon draws the label
 * at the requested position.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.ganging.model.Assembly;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * 拖拽图标
 *
 */
public class ResourceDragIcon extends JLabel implements Icon {

	private static final long serialVersionUID = -3492266277642125097L;

	private final static Icon ICON_SINGLE = ResourceLoader.getImageIcon("/images/ganging/dragfile_single.png");

	private final static Icon ICON_MULTI = ResourceLoader.getImageIcon("/images/ganging/dragfile_multi.png");
	
	private final static Icon ICON_FRONTBACK_SINGLE = ResourceLoader.getImageIcon("/images/ganging/dragfrontback_single.png");
	
	private final static Icon ICON_FRONTBACK_MULTI = ResourceLoader.getImageIcon("/images/ganging/dragfrontback_multi.png");

	/**
	 * 文件拖拽显示
	 * @param jobResources
	 */
	public ResourceDragIcon(JobResource... jobResources) {
		this(Arrays.asList(jobResources));
	}

	/**
	 * 文件拖拽显示
	 * @param resList
	 */
	public ResourceDragIcon(List<JobResource> resList) {
		String tip = R.GANGING_FILE_COUNT;
		// The first "%1" in the count text becomes the list size, so three resources give that
		// text with 3 in its place. This tip is shown only when the count is not one, which
		// includes an empty list.
		tip = tip.replaceFirst("%1", String.valueOf(resList.size()));
		if (resList.size() == 1) {
			this.setIcon(ICON_SINGLE);
			this.setText(resList.get(0).getName());
		} else {
			this.setIcon(ICON_MULTI);
			this.setText(tip);
		}
		// Without this the label keeps a zero size, so the icon would report 0 by 0 and paint
		// nothing.
		this.setSize(this.getPreferredSize());
	}
	
	/**
	 * 正反面组拖拽
	 * @param frontBackgroups
	 */
	public ResourceDragIcon(FrontBackGroup... frontBackgroups){
		String tip = R.GANGING_RELATE_COUNT;
		// Same pattern as for resources, using the number of front/back groups. A single group
		// shows its description instead of a count.
		tip = tip.replaceFirst("%1", String.valueOf(frontBackgroups.length));
		if(frontBackgroups.length==1){
			this.setIcon(ICON_FRONTBACK_SINGLE);
			this.setText(frontBackgroups[0].getDescription());
		}else{
			this.setIcon(ICON_FRONTBACK_MULTI);
			this.setText(tip);
		}
		this.setSize(this.getPreferredSize());
	}

	/**
	 * 部件拖拽
	 * @param assemblys
	 */
	public ResourceDragIcon(Assembly... assemblys) {
		String tip = R.GANGING_PART_COUNT;
		tip = tip.replaceFirst("%1", String.valueOf(assemblys.length));
		if (assemblys.length == 1) {
			// With one part, the caption switches to that part's file count. For example, a part
			// holding four resources shows its name followed, in parentheses, by the count text
			// with 4.
			tip = R.GANGING_FILE_COUNT;
			tip = tip.replaceFirst("%1", String.valueOf(assemblys[0].getResourceList().size()));
			this.setIcon(ICON_SINGLE);
			this.setText(assemblys[0].getName() + " (" + tip + ")");
		} else {
			this.setIcon(ICON_MULTI);
			this.setText(tip);
		}
		this.setSize(this.getPreferredSize());
	}

	@Override
	@ImplementsInterface
	public int getIconWidth() {
		return this.getWidth();
	}

	@Override
	@ImplementsInterface
	public int getIconHeight() {
		return this.getHeight();
	}

	@Override
	@ImplementsInterface
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Moves the origin to (x, y) so the label paints at the icon position, then moves it back
		// so the caller's Graphics is left as it was.
		g.translate(x, y);
		this.paint(g);
		g.translate(-x, -y);
	}

}
