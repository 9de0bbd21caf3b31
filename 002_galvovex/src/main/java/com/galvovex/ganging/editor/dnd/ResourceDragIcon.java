/*
 * Builds a label that doubles as a Swing Icon and serves as the drag image for job resources,
 * front-back groups or assemblies. Each constructor picks a single or a multi image by count and
 * sets the text to the item's name or to a count message. It then sizes the label to its preferred
 * size. The Icon methods report that size and paint the label wherever the icon is drawn.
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

public class ResourceDragIcon extends JLabel implements Icon{

	private static final long serialVersionUID = -3492266277642125097L;
	private static final Icon ICON_SINGLE;
	private static final Icon ICON_MULTI;
	private static final Icon ICON_FRONTBACK_SINGLE;
	private static final Icon ICON_FRONTBACK_MULTI;
	static{
		ICON_SINGLE = ResourceLoader.getImageIcon("/images/ganging/dragfile_single.png");
		ICON_MULTI = ResourceLoader.getImageIcon("/images/ganging/dragfile_multi.png");

		ICON_FRONTBACK_SINGLE = ResourceLoader.getImageIcon("/images/ganging/dragfrontback_single.png");
		ICON_FRONTBACK_MULTI = ResourceLoader.getImageIcon("/images/ganging/dragfrontback_multi.png");
	}

	public ResourceDragIcon(JobResource... resources){
		this(Arrays.asList(resources));
	}
	public ResourceDragIcon(List<JobResource> resList){
		super();
		String tip = R.GANGING_FILE_COUNT;
		// The first "%1" in the message is replaced by the count, so with three resources it
		// becomes "3"; an empty list also takes the multi branch and shows a count of 0.
		tip = tip.replaceFirst("%1", String.valueOf(resList.size()));

		if(resList.size() == 1){
			this.setIcon(ICON_SINGLE);
			this.setText(resList.get(0).getName());
		}
		else{
			this.setIcon(ICON_MULTI);
			this.setText(tip);
		}
		// Sizing here is needed because getIconWidth and getIconHeight return the component's own
		// size, which stays 0 by 0 for a label that is never laid out.
		this.setSize(getPreferredSize());
	}

	/**
	 * 构造函数
	 * @param groups
	 */
	public ResourceDragIcon(FrontBackGroup... groups){
		super();
		String tip = R.GANGING_RELATE_COUNT;
		tip = tip.replaceFirst("%1", String.valueOf(groups.length));

		if(groups.length == 1){
			this.setIcon(ICON_FRONTBACK_SINGLE);
			this.setText(groups[0].getDescription());
		}
		else{
			this.setIcon(ICON_FRONTBACK_MULTI);
			this.setText(tip);
		}
		this.setSize(getPreferredSize());
	}

	/**
	 * 构造函数
	 * @param assemblies
	 */
	public ResourceDragIcon(Assembly... assemblies){
		super();
		String tip = R.GANGING_PART_COUNT;
		tip = tip.replaceFirst("%1", String.valueOf(assemblies.length));

		if(assemblies.length == 1){
			tip = R.GANGING_FILE_COUNT;
			// For a single assembly the part count is dropped, and the text becomes its name
			// followed by the file count of its resource list; an assembly with 4 resources shows
			// its name and the message with 4 in brackets.
			tip = tip.replaceFirst("%1", String.valueOf(assemblies[0].getResourceList().size()));

			this.setIcon(ICON_SINGLE);
			this.setText(assemblies[0].getName() + " (" + tip + ")");
		}
		else{
			this.setIcon(ICON_MULTI);
			this.setText(tip);
		}
		this.setSize(getPreferredSize());
	}

	@Override
	@ImplementsInterface
	public int getIconWidth() {
		return getWidth();
	}

	@Override
	@ImplementsInterface
	public int getIconHeight() {
		return getHeight();
	}

	@Override
	@ImplementsInterface
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Translating the graphics lets the label paint at its own origin, and the reverse
		// translate restores the caller's coordinates.
		g.translate(x, y);
		this.paint(g);
		g.translate(-x, -y);
	}

}
