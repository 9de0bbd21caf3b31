/*
 * Renders each job resource as a one-based numbered entry with its name and thumbnail, colored by
 * whether it has any page placements, with a tooltip taken from the resource. Unless the page
 * placement manager reported skip at construction, each render first asks it to recount the
 * resource's placements, so the color reflects the latest count.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * 排版资源列表的单元格操作器
 * 
 * 
 */
public class JobResourceListCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = -7590555251952187279L;
	private GangingContext gangingContext;
	private boolean isSkip = false;

	public JobResourceListCellRenderer(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		// Read once here, so later changes to the manager's skip flag do not affect an existing
		// renderer.
		isSkip = gangingContext.getPagePlacementManager().isSkip();
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		if (value == null) {
			return super.getListCellRendererComponent(list, value, index,
					isSelected, cellHasFocus);
		}
		JobResource resource = (JobResource) value;
		if (!isSkip) {
			gangingContext.getPagePlacementManager().statPagePlacementCount(
					resource);
		}
		int pagePlacementCount = resource.getPagePlacementCount();
		String text = (index + 1) + ". " + resource.getName();
		Icon icon = resource.getThumbnailIcon();
		// The formatted text, not the resource, is passed to the superclass so the label shows it.
		// The superclass configures and returns this renderer, so the setters below act on the
		// returned component.
		super.getListCellRendererComponent(list, text, index, isSelected,
				cellHasFocus);
		setForeground((pagePlacementCount > 0) ? GangingConstants.GANGING_FG_COLOR
				: GangingConstants.NOGANGING_FG_COLOR);
		setToolTipText(resource.getPropertyToHTML(this, 499 - index));
		setIcon(icon);
		return this;
	}
}
