/*
 * Shows a job's PDF resources as a tree whose model decides which nodes are leaves by type and
 * class. The root handle is hidden when the root holds a single PDFS or IMPOS node. The class also
 * supplies the submit and copy operations: copyResource stores the selection in the shared
 * JobClipboard and, only when that succeeds, also records the children of each copied PDFM node.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceFilter;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.PDFJobResource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 页库树容器
 */
public class PDFHandlingResourceContainer extends ResourceTree {
    public PDFHandlingResourceContainer() {
        setModel(new PDFResTreeModel());
        model = (PDFResTreeModel) getModel();
        setCellRenderer(new PDFHandlingTreeCellRenderer());
    }

    protected class PDFResTreeModel extends ResourceTreeModel implements JobResourceFilter {

        @Override
        @ImplementsInterface
        public boolean isLeaf(Object node) {
            // A node is a leaf exactly when accept approves it, so every rejected node, such as a
            // PDFM, is drawn as a branch.
            return accept((JobResource)node);
        }

        @Override
        @ImplementsInterface
        public boolean accept(JobResource jobResource) {
            JobResourceType resourceType = jobResource.getType();
            // PDFPage and PDFS nodes pass only if they are PDFJobResource, and IMPOS nodes only if
            // they are ImposJobResource. For example, a PDFS node of another class is rejected.
            if (resourceType == JobResourceType.PDFPage
                    || resourceType == JobResourceType.PDFS){
                return (jobResource instanceof PDFJobResource);
            }else if( resourceType == JobResourceType.IMPOS){
                return (jobResource instanceof ImposJobResource);
            }
            return false;
        }
    }

    @Override
    protected void updateResDetail(List<JobResource> resList, boolean executeImmediately) {
        // Null or empty input returns before the root handle or the detail area change.
        if (resList == null || resList.isEmpty()) {
            return;
        }
        // 根节点下只有一个PDFS或IMPOS节点时不显示根节点展开图标
        List<JobResource> idJobResMap= model.getChildren(model.getRoot());
        if(idJobResMap!=null && idJobResMap.size()==1 && (idJobResMap.get(0).getType()==JobResourceType.PDFS || idJobResMap.get(0).getType()==JobResourceType.IMPOS)){
            setShowsRootHandles(false);
        }else {
            setShowsRootHandles(true);
        }
        super.updateResDetail(resList, executeImmediately);
    }

    @Override
    @ImplementsInterface
    public List<JobResource> getSubmitData() {
        List<JobResource> data = new ArrayList<JobResource>();
        List<JobResource> list = getData();
        for (JobResource jobResource : list) {
            if ((jobResource.getType() == JobResourceType.PDFM)||(jobResource.getType()==JobResourceType.PDFS)||(jobResource.getType()==JobResourceType.IMPOS)) {
                data.add(jobResource);
            }
        }
        return data;
    }

    /***
     * 复制选中资源，并记录PDFM资源的子节点
     */
    @Override
    @ImplementsInterface
    public boolean copyResource() {
        List<JobResource> data = getSelectedResources();
        boolean result=JobClipboard.getInstance().setData(data, context.getJobID());
        if(result){
            Map<String,List<JobResource>> parentChildMap=new LinkedHashMap<String,List<JobResource>>();
            for(JobResource jobResource:data){
                if(jobResource.getType()==JobResourceType.PDFM){
                    // Children are kept by parent id as returned by getChildNode, without going
                    // through setData's cloning; PDFM nodes without children get no entry.
                    List<JobResource> childs=getChildNode(jobResource);
                    if(childs!=null && !childs.isEmpty()){
                        parentChildMap.put(jobResource.getId(),childs);
                    }
                }
            }
            // When no PDFM node had children, the map is not stored, so the clipboard keeps
            // whatever map it already held.
            if(!parentChildMap.isEmpty()){
                JobClipboard.getInstance().setParentChildMap(parentChildMap);
            }
            return result;
        }else{
            return result;
        }

    }

}
