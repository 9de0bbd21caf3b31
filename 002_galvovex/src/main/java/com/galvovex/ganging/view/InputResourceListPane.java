/*
 * Shows job resources as a vertical list of cells inside a scroll pane, and lets the user find
 * cells by typing part of a name. The resource callbacks below keep the list in step with the job
 * resource service. Selection changes of the list are relayed to listeners registered on this
 * pane, with the pane as the event source. The constructor builds the components before it
 * registers listeners, so the list exists when the first callback or selection event arrives. The
 * skipSelectEvent flag is shared by move and the list's selection listener, and it mutes that
 * relay while items are moved.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.quicksearch.ListQuickSearchPopup;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.elecroc.store.service.event.ResourceEvent;
import com.galvovex.elecroc.store.service.event.ResourceListener;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class InputResourceListPane extends JobResourcePane implements
        Moveable, Selectable, ResourceListener<JobResource> {

    private static final long serialVersionUID = 593374264406033038L;
    /*
     * UI component
     */
    private JScrollPane resImageSp;
    private JobResourceList list = null;

    /**
     * True only while move runs; the list's selection listener checks it and relays nothing in the
     * meantime.
     */
    private boolean skipSelectEvent = false;

    public InputResourceListPane(GangingContext context) {
        super(context);

        initComponents();
        regListeners();
    }

    /**
     * 组件初始化
     */
    private void initComponents() {
        list = new JobResourceList();
        list.setCellRenderer(new JobResourceListCellRenderer(
                getGangingContext()));
        list.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Quick search matches a case-insensitive substring of the resource name, so typing "ab"
        // matches a resource named "XAbY".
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
        // The viewport and the scroll pane are both non-opaque, so the pane's own background shows
        // behind the list.
        resImageSp.getViewport().setOpaque(false);
        resImageSp.setOpaque(false);
        setLayout(new BorderLayout());
        add(resImageSp, BorderLayout.CENTER);
    }

    private void regListeners() {
        list.addListSelectionListener(new ListSelectionListener() {

            @ImplementsInterface
            public void valueChanged(ListSelectionEvent e) {
                // Events with valueIsAdjusting set are dropped, so listeners see only the settled
                // selection and not every step of a mouse drag.
                if (!skipSelectEvent && !e.getValueIsAdjusting())
                    fireSelectionChanged();
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (UIUtil.isDblclickLeftMouseButton(e)) {
                    // The window that holds the clicked list is passed on as the owner for the
                    // resource info that is shown.
                    Window owner = UIUtil.windowForEvent(e);
                    showSelectedJobResourceInfo(owner);
                }
            }
        });
        // Registering with the service is what makes resourceAdded, resourceCleared,
        // resourceRemoved and resourceUpdated below receive its events.
        getJobResourceService().addResourceListener(this);
    }

    public void addListSelectionListener(ListSelectionListener listener) {
        // Listeners are stored in the inherited listenerList under the ListSelectionListener key,
        // and fireSelectionChanged reads them from there.
        listenerList.add(ListSelectionListener.class, listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener) {
        listenerList.remove(ListSelectionListener.class, listener);
    }

    /**
     * Builds one event spanning the first to the last selected index: a selection of {2, 5, 7}
     * gives the range 2 to 7, and the gaps are not reported. With nothing selected no event is
     * sent, so clearing the selection is never relayed.
     */
    protected void fireSelectionChanged() {
        int[] indices = list.getSelectedIndices();
        if (indices.length > 0) {
            ListSelectionEvent e = new ListSelectionEvent(this, indices[0],
                    indices[indices.length - 1], false);

            // This local array hides the list field inside this block.
            ListSelectionListener[] list = listenerList
                    .getListeners(ListSelectionListener.class);
            for (int i = 0; i < list.length; i++) {
                list[i].valueChanged(e);
            }
        }
    }

    public void resourceAdded(ResourceEvent<JobResource> e) {
        int index = e.getIndex();
        for (JobResource res : e.getResources()) {
            // The same index is passed for every resource of the batch.
            list.addResource(index, res);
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
        // Null when nothing is selected; otherwise the selected value is cast to JobResource.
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
        // The flag stays set for the whole move, so no selection event raised during the move is
        // relayed. The single fireSelectionChanged call on the list afterwards then reports the
        // final state.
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
        popupMenuAction.installPopupMenuOnComponent(list);
    }

}
