/*
 * Shows job resources as a wrapping grid of preview images inside a scroll pane and keeps that
 * grid in step with the job resource service. The constructor builds the list first and then
 * registers listeners, so the handlers always find the list in place. Resource events add, remove,
 * update or clear grid entries. The list's own selection changes are passed on to listeners
 * registered on this pane, with this pane as the event source. A double-click opens the info for
 * the selected resource, and move() holds back the pass-on while items are reordered.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.quicksearch.ListQuickSearchPopup;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.elecroc.store.service.event.ResourceEvent;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.PreviewImageSize;
import com.galvovex.ganging.view.model.SelectTypeEnum;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class InputResourceImagePane extends JobResourcePane {
	private static final long serialVersionUID = -7019356498248132456L;

	private JScrollPane resImageSp;

	private JobResourceList list = null;

	private ResourcePreviewCellRenderer previewCellRenderer;

	public InputResourceImagePane(GangingContext gangingContext) {
		super(gangingContext);
		initComponents();
		regListeners();
	}

	/**
	 * True only while move() runs; while set, selection events from the list are not passed on, so
	 * the reordering steps do not reach this pane's listeners.
	 */
	private boolean skipSelectEvent = false;

	private void initComponents() {
		previewCellRenderer = new ResourcePreviewCellRenderer(
				getGangingContext());
		list = new JobResourceList();
		list.setCellRenderer(previewCellRenderer);
		list.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// With HORIZONTAL_WRAP, a row count of -1 lets JList fit as many cells per row as the
		// viewport width allows, so the grid reflows when the pane is resized.
		list.setVisibleRowCount(-1);
		PreviewImageSize imageSize = PreviewImageSize
				.getCurrentSize(getGangingContext());
		// Cell width is the current preview width plus 15 pixels of padding, read once here; for
		// example, a 100-pixel preview gives 115-pixel cells.
		list.setFixedCellWidth(imageSize.getWidth() + 15);
		
		// Typing over the list finds resources by a case-insensitive substring of their name; for
		// example, "age" matches "Page 1".
		new ListQuickSearchPopup<JobResource>() {

			@Override
			protected boolean matchListItem(JobResource resource, String text) {
				return resource.getName().toLowerCase().contains(text.toLowerCase());				
			}
			
		}.install(list);
		
		resImageSp = new JScrollPane();
		resImageSp.setBorder(BorderFactory.createEmptyBorder());
		resImageSp.setViewportView(list);
		// Both the viewport and the scroll pane are non-opaque, so the parent's background shows
		// behind the grid.
		resImageSp.getViewport().setOpaque(false);
		resImageSp.setOpaque(false);

		setLayout(new BorderLayout());
		add(resImageSp, BorderLayout.CENTER);
	}

	private void regListeners() {
		list.addListSelectionListener(new ListSelectionListener() {

			@ImplementsInterface
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events, such as those during a mouse drag, are dropped, so listeners
				// hear only the settled selection.
				if (!skipSelectEvent && !e.getValueIsAdjusting()) {
					fireSelectionChanged();
				}
			}
		});

		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (UIUtil.isDblclickLeftMouseButton(e)) {
					Window owner = UIUtil.windowForEvent(e);
					showSelectedJobResourceInfo(owner);
				}
			}
		});
		// Registers this pane as a resource listener, which makes the resourceAdded,
		// resourceRemoved, resourceUpdated and resourceCleared methods below receive service
		// events.
		getJobResourceService().addResourceListener(this);
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		listenerList.add(ListSelectionListener.class, listener);
	}

	public void removeListSelectionListener(ListSelectionListener listener) {
		listenerList.remove(ListSelectionListener.class, listener);
	}

	/**
	 * Builds one event that spans from the first to the last selected index; for example, a
	 * selection of 2, 5 and 7 gives first 2 and last 7. Nothing is sent when the selection is
	 * empty, so clearing the selection notifies no listener.
	 */
	protected void fireSelectionChanged() {
		int[] indices = this.list.getSelectedIndices();
		if (indices.length > 0) {
			ListSelectionEvent e = new ListSelectionEvent(this, indices[0],
					indices[indices.length - 1], false);
			// This local array shadows the list field, which is why the field is reached through
			// this.list above.
			ListSelectionListener[] list = listenerList
					.getListeners(ListSelectionListener.class);
			for (int i = 0; i < list.length; i++) {
				list[i].valueChanged(e);
			}
		}
	}

	/**
	 * A non-negative index is advanced for each resource, so a batch keeps its order; for example,
	 * index 3 with three resources inserts them at 3, 4 and 5. A negative index is passed
	 * unchanged for every resource.
	 */
	public void resourceAdded(ResourceEvent<JobResource> e) {
		int index = e.getIndex();
		for (JobResource res : e.getResources()) {
			list.addResource(index >= 0 ? index++ : index, res);
		}
	}

	public void resourceCleared(ResourceEvent<JobResource> e) {
		list.removeAllResources();
	}

	public void resourceRemoved(ResourceEvent<JobResource> e) {
		for (JobResource res : e.getResources()) {
			list.removeResource(res);
		}
	}

	public void resourceUpdated(ResourceEvent<JobResource> e) {
		for (JobResource res : e.getResources()) {
			list.updateResource(res);
		}
	}

	@Override
	public int getJobResourceSize() {
		return list.getModel().getSize();
	}

	@Override
	public int getSelectedIndex() {
		return list.getSelectedIndex();
	}

	@Override
	public JobResource getSelectedJobResource() {
		// Returns null when nothing is selected.
		Object selectedValue = list.getSelectedValue();
		if (selectedValue != null) {
			return (JobResource) selectedValue;
		}
		return null;
	}

	@Override
	public List<JobResource> getSelectedJobResources() {
		return list.getSelectedResourceList();
	}

	@Override
	public void setSelectedJobResources(List<JobResource> jobResources) {
		list.select(jobResources);
	}
	
	@Override
	public void clearSelection() {
		list.clearSelection();
	}
	
	/**
	 * The flag is raised around list.move so the intermediate selection changes are not passed on.
	 * The list then reports the final selection in a single call.
	 */
	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		skipSelectEvent = true;
		list.move(moveType);
		skipSelectEvent = false;
		list.fireSelectionChanged();
	}

	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		list.select(selectType);
	}

	/**
	 * The menu is installed on the inner list rather than on this pane, so it opens when the cells
	 * themselves are clicked.
	 */
	@Override
	public void installPopupMenu(PopupMenuAction popupMenuAction) {
		popupMenuAction.installPopupMenuOnComponent(list);
	}
}
