/*
 * Shows the current job's INX resources as one shared panel with a loading indicator and a context
 * menu. The panel nests an InxResourceView with a loading pane in a layered pane, on the left side
 * of a split pane. refresh starts a background worker that loads the current job's INX list. When
 * the worker finishes, it hands the list to the inner view and fires a refresh state change.
 * Right-clicks rebuild each menu action's context from the current selection before showing the
 * menu. Of the view callbacks, setData starts a refresh; updateData, cancelUpdateData, saveData,
 * clearData, saveCache and loadCache do nothing, and getSubmitData and getPreviewableData return
 * null.
 */
package com.galvovex.elecroc.resource.inx.ui;

import com.galvovex.elecroc.common.JtpConstants;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ProgressPane;
import com.galvovex.elecroc.common.util.SwingWorker2;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PlatformUtil;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.inx.action.InxActionItem;
import com.galvovex.elecroc.resource.inx.model.InxDataManager;
import com.galvovex.elecroc.resource.inx.model.InxResource;
import com.galvovex.elecroc.resource.inx.model.InxServiceFactory;
import com.galvovex.elecroc.resource.inx.popup.DeleteAction;
import com.galvovex.elecroc.resource.inx.popup.EmptyAction;
import com.galvovex.elecroc.resource.inx.popup.PreviewAction;
import com.galvovex.elecroc.resource.inx.popup.RefreshAction;
import com.galvovex.elecroc.resource.inx.popup.SubmitAction;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.elecroc.store.actions.Context;
import com.galvovex.elecroc.store.actions.PreviewResourceAction;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

public class InxView extends ResourceView {

    private static InxView instance = null;

    private JSplitPane splitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    private InxResourceView resourceView;
    private LoadingProgressPane loadingPane = new LoadingProgressPane();
    private JLayeredPane layeredPane = new JLayeredPane();
    private JPopupMenu popupMenu = new JPopupMenu();

    /**
     * Lazily creates the single instance; only the first caller's ctx is used, and later arguments
     * are ignored.
     */
    public static InxView getSharedInstance(ResourceViewContext ctx) {
        if (instance == null) {
            instance = new InxView(ctx);
        }
        return instance;
    }

    private InxView(ResourceViewContext ctx) {
        this.context = ctx;
        // Order matters: regListeners attaches to resourceView, which initComponents creates, and
        // its popup handler uses the actions built by createPopupMenu.
        initComponents();

        createPopupMenu();
        regListeners();
    }

    public InxResourceView getInnerResView() {
        return resourceView;
    }

    private void regListeners() {
        resourceView.addResourceEventListener(new ResourceEventAdapter() {
            @Override
            public void showPopupMenu(ResourcePopupMenuEvent e) {
                if (actions == null || actions.isEmpty()) {
                    return;
                }
                MouseEvent me = e.getMouseEvent();

                JobResource targetResource = e.getSource().resourceAtPoint(me.getPoint());
                Context context = null;

                // The context is built from the selected INX, not from the resource under the
                // mouse. With no selection, every action receives a null context and updateState
                // decides its enabled state from that.
                InxResource inx = resourceView.getSelectedInx();
                if (inx != null) {
                    context = new Context(inx.getID(), e.getSource(), targetResource);
                    context.setResourceView(InxView.this);
                }

                for (AbstractInxResAction action : actions) {
                    action.setContext(context);
                    action.updateState();
                }
                popupMenu.show(e.getSource().getComponent(), me.getX(), me.getY());
            }

            @Override
            public void doubleClicked(ResourceDoubleClickEvent e) {
                JobResource targetResource = e.getDoubleClickedResource();

                if (targetResource != null) {
                    PreviewResourceAction previewAction = null;
                    for (Action action : actions) {
                        if (action instanceof PreviewResourceAction) {
                            previewAction = (PreviewResourceAction) action;
                            break;
                        }
                    }
                }
            }

            @Override
            public void selectionChanged(ResourceSelectionEvent e) {
                // Re-evaluates action enablement whenever the selection changes.
                resourceView.updateActionStatus();
            }
        });
    }

    private void initComponents() {
        resourceView = new InxResourceView(this);
        resourceView.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR));

        layeredPane.setLayout(new GridBagLayout());

        // Both panes occupy grid cell (0,0). The fixed-size loading pane is centred in the default
        // layer, and the resource view fills the cell in the higher popup layer.
        layeredPane.add(loadingPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0), JLayeredPane.DEFAULT_LAYER.intValue());
        layeredPane.add(resourceView, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0), JLayeredPane.POPUP_LAYER.intValue());

        layeredPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));

        // A weight of 1.0 gives all extra width to the left component, which is the only one set.
        splitPane1.setResizeWeight(1.0d);
        splitPane1.setDividerSize(5);
        splitPane1.setContinuousLayout(true);

        splitPane1.setLeftComponent(layeredPane);

        setLayout(new BorderLayout());
        add(splitPane1, BorderLayout.CENTER);

        setBorder(BorderFactory.createEmptyBorder());
    }

    private void createPopupMenu() {
        // Replaces the menu created by the field initializer.
        popupMenu = new JPopupMenu();

        // The insertion order here is the menu order: preview, submit, delete, empty, refresh.
        actions = new ArrayList<>();

        actions.add(new PreviewAction());
        actions.add(new SubmitAction());
        actions.add(new DeleteAction());
        actions.add(new EmptyAction());
        actions.add(new RefreshAction());

        for (AbstractAction action : actions) {
            popupMenu.add(action);
        }
    }

    private SystemParam param = SystemParam.getInstance();

    @Override
    public void setData() {
        // Always forces a reload.
        refresh(true);
    }

    @Override
    public void updateData() {

    }

    @Override
    public void cancelUpdateData() {
    }

    @Override
    public void saveData() {
    }

    @Override
    public List<JobResource> getSubmitData() {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    public List<JobResource> getPreviewableData() {
        return null;
    }

    @Override
    public void clearData() {
    }

    @Override
    public void saveCache() {

    }

    @Override
    public void loadCache() {

    }

    /**
     * Null until createPopupMenu runs, which is why showPopupMenu checks for null or empty.
     */
    private Collection<AbstractInxResAction> actions = null;
    /**
     * The one in-flight loader; each refresh replaces it.
     */
    private InxView.LoadInxWorker loadWorker;

    public void refresh(boolean force) {
        // An older worker is cancelled without interrupting it; its done() returns early when
        // cancelled, so its list never reaches the view.
        if (loadWorker != null) {
            loadingPane.setVisible(false);
            loadWorker.cancel(false);
            loadWorker = null;
        }

        // The view gets the current context before the new load starts.
        resourceView.setContext(context);

        loadingPane.setInx();
        loadingPane.setVisible(true);

        loadWorker = new LoadInxWorker(force);
        loadWorker.execute();
    }

    class LoadInxWorker extends SwingWorker2<List<InxResource>, InxResource> {

        private boolean force;
        private List<InxResource> inxs = new ArrayList<>();

        public LoadInxWorker(boolean force) {
            this.force = force;
        }

        @Override
        protected List<InxResource> doInBackground() throws Exception {
            inxs.clear();
            // The job ID is read when the background task runs, not when refresh was called.
            inxs = InxDataManager.getInxList(SystemParam.getInstance().getCurrentJobID());
            return inxs;
        }

        @Override
        protected void done() {
            // Hidden on every completion, including cancelled and failed runs.
            loadingPane.setVisible(false);
            if (isCancelled()) {
                return;
            }

            try {
                List<InxResource> datas = get();
                resourceView.setData(datas);
                // Listeners are told about the refresh only after the view holds the new data;
                // loadWorker is cleared only on this success path.
                InxServiceFactory.getInstance().fireStateChanged(resourceView, InxActionItem.INX_REFREASH, null);
                loadWorker = null;
            } catch (InterruptedException e) {

            } catch (ExecutionException e) {
                // ExecutionException wraps whatever doInBackground threw, so the dialog shows that
                // cause.
                e.printStackTrace();
                JOptionPane.showMessageDialog(InxView.this, String.valueOf(e.getCause()), "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    class LoadingProgressPane extends ProgressPane {

        private static final long serialVersionUID = 2463613926282014203L;

        public LoadingProgressPane() {
            // Fixed 320x120 size, hidden until refresh makes it visible.
            setSize(320, 120);
            setVisible(false);
        }

        public void setInx() {
            // The message comes from the "inx.loading" resource key.
            String text = "";
            text = SystemParam.getInstance().getResourceString("inx.loading");
            setProgressMessage(text);
        }
    }

    /**
     * @return JtpNode liests which can get input inx file
     */
    public List<JtpNode> fetchOutputJtpNodes() {
        List<JtpNode> jtpNodes = new ArrayList<JtpNode>();

        // Queries only the Digitals node types, while the submit dialog adds DeviceInxs for device
        // reuse.
        int[] jtpType = JtpConstants.Digitals;

        Map<Integer, List<JtpNode>> nodeMap;
        nodeMap = PlatformUtil.getCurrentJobJtpNodeList(jtpType);
        List<Integer> keys = Collections.emptyList();

        // Flattens every map value into one list; an empty map gives an empty list.
        if (!nodeMap.isEmpty()) {
            keys = new ArrayList<Integer>(nodeMap.keySet());
            for (Integer id : keys) {
                jtpNodes.addAll(nodeMap.get(id));
            }
        } else {
            return jtpNodes;
        }
        return jtpNodes;
    }

    /**
     * @return JtpNode lists of the export node type
     */
    public List<JtpNode> fetchExportNodes() {
        List<JtpNode> jtpNodes = new ArrayList<JtpNode>();

        // Queries a single node type code, and the result is flattened the same way as in
        // fetchOutputJtpNodes.
        int[] jtpType = new int[]{41};

        Map<Integer, List<JtpNode>> nodeMap = PlatformUtil.getCurrentJobJtpNodeList(jtpType);
        List<Integer> keys = Collections.emptyList();

        if (!nodeMap.isEmpty()) {
            keys = new ArrayList<Integer>(nodeMap.keySet());
            for (Integer id : keys) {
                jtpNodes.addAll(nodeMap.get(id));
            }
        } else {
            return jtpNodes;
        }
        return jtpNodes;
    }

}
