/*
 * Shows dot pages and their separations as a two-level Swing tree backed by a DotResTreeModel,
 * where a path of two components is a page (root, page) and a path of three is a separation leaf
 * (root, page, dot). Selecting a page passes all of its children to updateResDetail. The selection
 * methods turn tree paths back into resource lists, expanding a page into its children.
 * setInkHistogramData reloads the model with skipSelectionEvent raised around the reload and keeps
 * the previous selection in oldSelection.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class DotResourceContainer extends ResourceTree {

    public DotResourceContainer(){
        this(false);
    }
    
    public DotResourceContainer(boolean showForeground){
    	super();
    	setModel(new DotResTreeModel());
    	// The inherited model field is read back from getModel, so it must come after setModel or
    	// it would hold the old model.
    	model = (ResourceTreeModel) getModel();
    	
        this.setCellRenderer(new DotResourceTreeCellRenderer(showForeground));
        
        this.addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent e) {
                Object obj = e.getPath().getLastPathComponent();
                // Only DotJobResource nodes are leaves, so clicking a separation does nothing
                // here, while clicking a page shows the details of every separation under it.
                if(model.isLeaf(obj)) return;
                    
                List<JobResource> children =  model.getChildren((JobResource)obj);
                updateResDetail(children, true);
            }});
    }
    
    /**
     * Returns false as soon as any selected path has three components, meaning a separation is
     * selected. It returns true for an empty or null selection and for pages only.
     */
    public boolean isDotPage(){
        boolean ret = true;
        TreePath[] selPath = this.getSelectionPaths();
        if (selPath != null) {
            int count = 0;
            for (TreePath path : selPath) {
                count = path.getPathCount();
                if (count == 3)
                    ret = false;
            }
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    public void select(List<? extends JobResource> resList) {
        // A null or empty list clears the selection rather than leaving the old one in place.
        if(resList==null || resList.isEmpty()){
            clearSelection();
            return;
        }

        TreePath rootPath = new TreePath(model.getRoot());
        TreePath[] selPaths = new TreePath[resList.size()];
        JobResource child,parent;
        // Each resource is assumed to be a leaf whose page the model can find. For example,
        // separations a and b under page P become the paths [root, P, a] and [root, P, b].
        for (int i=0;i<selPaths.length;i++) {
            child = resList.get(i);
            parent = model.getParentNode(child);
            TreePath path = rootPath.pathByAddingChild(parent);
            path = path.pathByAddingChild(child);
            selPaths[i] = path;
        }
        setSelectionPaths(selPaths);
    }

    public DotResourceContainer getContainer() {
        return this;
    }

    public void setInkHistogramData(List<? extends JobResource> data,JobResource parent) {
        this.skipSelectionEvent = true;
        this.oldSelection = this.getSelectionPaths();
        this.model.resetData();
        // With null data the model stays empty after resetData. Otherwise the data and its parent
        // page are added through addInkData.
        if (data != null) {
            ((DotResTreeModel) this.model).addInkData(data, parent);
            
        }
        this.skipSelectionEvent = false;
    }

    @SuppressWarnings("unchecked")
    public List<JobResource> getSelectedResources() {
        // Keyed by id, so a separation selected directly and also through its page appears only
        // once, in first-seen order.
        Map<String,JobResource> idResMap = new LinkedHashMap<String,JobResource>();
        TreePath[] selPath = this.getSelectionPaths();
        if (selPath != null) {
            for (TreePath path : selPath) {
                if (path.getPathCount() == 3) {
                    JobResource res = (JobResource) path.getLastPathComponent();
                    idResMap.put(res.getId(), res);
                } else if (path.getPathCount() == 2) {
                	DotPageJobResource dotPageResource = 
                		(DotPageJobResource)path.getLastPathComponent();
                    List<JobResource> childrenRes = 
                    	this.model.getChildren(dotPageResource);
                    for (JobResource child : childrenRes)
                        idResMap.put(child.getId(), child);
                }
            }
        }
        return new ArrayList<JobResource>(idResMap.values());
        
    }

    /**
     * Collects the ids of selected pages only. Selected separations are ignored, and an empty list
     * is returned when nothing is selected.
     */
    public ArrayList<String> getFileNameList() {
        ArrayList<String> fileName = new ArrayList<String>();
        TreePath[] selPath = this.getSelectionPaths();
        if (selPath != null) {
            for (TreePath path : selPath) {
                if (path.getPathCount() == 2) {
                	DotPageJobResource dotPage = (DotPageJobResource)path.getLastPathComponent();
                    fileName.add(dotPage.getId());
                }
            }
            return fileName;
        }
        return fileName;
    }
    
    
    @ImplementsInterface
    public List<JobResource> getSubmitData(){
        List<JobResource> data = new ArrayList<JobResource>();
        List<JobResource> list = getData();
        for (JobResource jobResource : list)
            if (jobResource.getType() == JobResourceType.DOT) {
                data.add(jobResource);
            }
        return data;
    }

    
    @ImplementsInterface
    public boolean copyResource() {
        List<JobResource> data = new ArrayList<JobResource>();
        TreePath[] selPath = this.getSelectionPaths();
        if (selPath != null && selPath.length > 0) {
            for (TreePath path : selPath) {
                if (path.getPathCount() == 3) {
                	DotJobResource dotResource = 
                		(DotJobResource)path.getLastPathComponent();
                    data.add(getParentNode(dotResource));
                    data.add(dotResource);                    
                } else if (path.getPathCount() == 2) {
                	DotPageJobResource dotPageResource = 
                		(DotPageJobResource)path.getLastPathComponent();
                    data.add(dotPageResource);
                    data.addAll(model.getChildren(dotPageResource));
                }
            }
        }
        if (data != null && !data.isEmpty())
            return JobClipboard.getInstance().setData(data, context.getJobID());

        return true;
    }
}
