/*
 * Shows job resources as preview thumbnails in a grid that wraps. The grid is kept in step with
 * the job resource service through the resource callbacks below. Selection changes are relayed to
 * listeners registered on this pane. The constructor creates the renderer and list first and then
 * registers listeners, so the callbacks always find a list to update. The skipSelectEvent flag
 * ties move to the list's selection listener: it mutes relaying while items are repositioned, and
 * move then calls the list's fireSelectionChanged once.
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
    /*
     * UI component
     */
    private JScrollPane resImageSp;
    private JobResourceList list = null;
    /*
     * customized cell renderer
     */
    private ResourcePreviewCellRenderer previewCellRenderer;

    /**
     * Set only for the duration of move; while true, the selection listener registered in
     * regListeners relays nothing.
     */
    private boolean skipSelectEvent = false;

    public InputResourceImagePane(GangingContext gangingContext) {
        super(gangingContext);

        initComponents();
        regListeners();
    }

    /**
     * 组件初始化
     */
    private void initComponents() {
        previewCellRenderer = new ResourcePreviewCellRenderer(
                getGangingContext());
        list = new JobResourceList();
        list.setCellRenderer(previewCellRenderer);
        list.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // HORIZONTAL_WRAP with a visible row count of -1 makes the list fill each row across the
        // available width and wrap to new rows, instead of using a fixed number of rows.
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        list.setVisibleRowCount(-1);
        PreviewImageSize imageSize = PreviewImageSize
                .getCurrentSize(getGangingContext());
        // Cell width is the preview width plus a 15 px margin, so a 120 px preview gives 135 px
        // cells. The size is read only here, at construction.
        list.setFixedCellWidth(imageSize.getWidth() + 15);
        // Quick search keeps a resource when its name contains the typed text, ignoring case; "jo"
        // matches "MyJob".
        new ListQuickSearchPopup<JobResource>() {
            @Override
            protected boolean matchListItem(JobResource resource, String text) {
                return resource.getName().toLowerCase()
                        .contains(text.toLowerCase());
            }
        }.install(list);

        resImageSp = new JScrollPane();
        resImageSp.setBorder(BorderFactory.createEmptyBorder());
        resImageSp.setViewportView(list);
        resImageSp.getViewport().setOpaque(false);
        resImageSp.setOpaque(false);
        setLayout(new BorderLayout());
        add(resImageSp, BorderLayout.CENTER);
    }

    private void regListeners() {
        list.addListSelectionListener(new ListSelectionListener() {

            @ImplementsInterface
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped so that listeners are told only about the final
                // selection of a drag or key sequence.
                if (!skipSelectEvent && !e.getValueIsAdjusting())
                    fireSelectionChanged();
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (UIUtil.isDblclickLeftMouseButton(e)) {
                    // The owner window of the clicked list is used when showing the selected
                    // resource's info.
                    Window owner = UIUtil.windowForEvent(e);
                    showSelectedJobResourceInfo(owner);
                }
            }
        });
        // After this call the service delivers resource events to the resourceAdded,
        // resourceCleared, resourceRemoved and resourceUpdated methods of this pane.
        getJobResourceService().addResourceListener(this);
    }

    public void addListSelectionListener(ListSelectionListener listener) {
        // Kept in the inherited listenerList, keyed by ListSelectionListener, where
        // fireSelectionChanged looks them up.
        listenerList.add(ListSelectionListener.class, listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener) {
        listenerList.remove(ListSelectionListener.class, listener);
    }

    /**
     * Reports one event from the first to the last selected index, with this pane as source.
     * Selecting {1, 4} yields the range 1 to 4, and an empty selection sends nothing.
     */
    protected void fireSelectionChanged() {
        int[] indices = list.getSelectedIndices();
        if (indices.length > 0) {
            ListSelectionEvent e = new ListSelectionEvent(this, indices[0],
                    indices[indices.length - 1], false);
            // Local array that hides the list field within this block.
            ListSelectionListener[] list = listenerList
                    .getListeners(ListSelectionListener.class);
            for (int i = 0; i < list.length; i++) {
                list[i].valueChanged(e);
            }
        }
    }

    public void resourceAdded(ResourceEvent<JobResource> e) {
        int index = e.getIndex();
        // Each resource of the batch takes the next position after the event index.
        for (JobResource res : e.getResources()) {
            // A non-negative index is post-incremented, so a batch [A, B, C] at index 2 goes to
            // positions 2, 3 and 4. A negative index is passed unchanged for every resource.
            list.addResource(index >= 0 ? index++ : index, res);
        }
    }

    public void resourceCleared(ResourceEvent<JobResource> e) {
        // cleared the resources from the JList
        list.removeAllResources();
    }

    public void resourceRemoved(ResourceEvent<JobResource> e) {
        for (JobResource res : e.getResources()) {
            // remove the specified resource off the JList
            list.removeResource(res);
        }
    }

    public void resourceUpdated(ResourceEvent<JobResource> e) {
        for (JobResource res : e.getResources()) {
            list.updateResource(res);
        }
    }

    public int getJobResourceSize() {
        return list.getModel().getSize();
    }

    /**
     * Returns the index of selected job resource.
     * 
     * @return an integer specifying the selected index, where 0 is the first
     *         index; or -1 if nothing is selected.
     */
    public int getSelectedIndex() {
        return list.getSelectedIndex();
    }

    public JobResource getSelectedJobResource() {
        // Returns null for an empty selection; otherwise the selected value is cast to
        // JobResource.
        Object selectedValue = list.getSelectedValue();
        if (selectedValue != null) {
            return (JobResource) selectedValue;
        }
        return null;
    }

    public List<JobResource> getSelectedJobResources() {
        return list.getSelectedResourceList();
    }

    public void setSelectedJobResources(List<JobResource> jobResources) {
        list.select(jobResources);
    }

    public void clearSelection() {
        list.clearSelection();
    }

    @ImplementsInterface
    public void move(MoveTypeEnum moveType) {
        // While the flag is set, selection events raised by the move are not relayed. Resetting it
        // before fireSelectionChanged lets that one final notification through.
        skipSelectEvent = true;
        list.move(moveType);
        skipSelectEvent = false;
        list.fireSelectionChanged();
    }

    @ImplementsInterface
    public void select(SelectTypeEnum selectType) {
        list.select(selectType);
    }

    @Override
    public void installPopupMenu(PopupMenuAction popupMenuAction) {
        // The popup menu is attached to the list component only.
        popupMenuAction.installPopupMenuOnComponent(list);
    }

}
