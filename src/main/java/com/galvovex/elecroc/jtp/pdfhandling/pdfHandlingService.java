/*
 * Serves a PDF handling session for one job node, keeping its own list of the node's input
 * resources and building file-resource wrappers from it on demand. refreshPageSourceList reloads
 * the inputs and their details and clears both wrapper caches. The next getPageResourceList or
 * getImposResourceList call then rebuilds its wrappers from the new list. refreshNodeOutput
 * redraws the node's output view only when the node's job is the current one. Two services are
 * equal when their job and node ids match.
 */
package com.galvovex.elecroc.jtp.pdfhandling;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.jtp.resview.JtpResViewFactory;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.pdfhandling.ImposFileResource;
import com.galvovex.elecroc.resource.pdfhandling.PageFileResource;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandlingService;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * @brief Description : service layer
 */
public class pdfHandlingService extends PdfHandlingService {

    /**
     * The list the wrapper lists are built from; a refresh replaces it rather than changing it in
     * place.
     */
    private List<JobResource> resList;

    /**
     * Lazily built caches, where null means the list is rebuilt on the next access.
     */
    private List<PageFileResource> pageResourceList;

    private List<ImposFileResource> ImposResourceList;

    /**
     * Copies the list; the super class loads each resource's detail section from the INI data, keyed by
     * resource id. The copy is shallow, so the caller's JobResource objects are updated too.
     */
    public pdfHandlingService(int jobID, int nodeID, List<JobResource> resList) {
        super(jobID, nodeID, resList, new ResourceViewContext(jobID,
                new JtpNode(nodeID, JTPInfo.getPdfHandlingJTP())));
        this.resList = new LinkedList<JobResource>(resList);
    }

    /**
     * Reload the node input resources
     */
    public void refreshPageSourceList() {

        List<JobResource> inputResList = ResourceDataManager.getInputData(
                jobID, nodeID);

        // Detail data for all inputs is fetched in one call and then applied to each resource from
        // the section named by its id.
        INIData iniFile = ResourceDataManager.getResDetail(inputResList, jobID);

        for (JobResource res : inputResList) {
            LinkedHashMap<String, String> table = iniFile.getSection(res.getId());
            res.updateDetail(table);

        }

        resList = new LinkedList<JobResource>(inputResList);

        // Clearing the caches makes the getters rebuild from the new list; without this they would
        // keep returning wrappers of the old resources.
        pageResourceList = null;
        ImposResourceList = null;

    }

    /**
     * Wraps only PDFJobResource entries, in list order. Each call returns a new list, so adding or
     * removing items leaves the cache alone, but the wrapper objects inside are shared until the
     * next refresh.
     */
    public List<PageFileResource> getPageResourceList() {
        if (pageResourceList == null) {
            pageResourceList = new LinkedList<PageFileResource>();

            for (JobResource res : resList) {
                if (res instanceof PDFJobResource) {
                    pageResourceList.add(new PageFileResource(
                            (PDFJobResource) res, jobID));
                }
            }
        }

        return new LinkedList<PageFileResource>(pageResourceList);
    }

    /**
     * Same scheme as getPageResourceList, applied to ImposJobResource entries.
     */
    public List<ImposFileResource> getImposResourceList() {
        if (ImposResourceList == null) {
            ImposResourceList = new LinkedList<ImposFileResource>();

            for (JobResource res : resList) {
                if (res instanceof ImposJobResource) {
                    ImposResourceList.add(new ImposFileResource(
                            (ImposJobResource) res, jobID));
                }
            }
        }
        return new LinkedList<ImposFileResource>(ImposResourceList);
    }

    /**
     * Refresh "Node Output Resources" panel
     */
    public void refreshNodeOutput() {
        int currentID = SystemParam.getInstance().getCurrentJobID();

        // Does nothing unless this service's job is the job currently selected in SystemParam.
        if (this.jobID == currentID) {
            ResourceViewContext resViewContext = new ResourceViewContext(jobID,
                    new JtpNode(nodeID, JTPInfo.getPdfHandlingJTP()));

            JtpResViewFactory factory = JtpResViewFactory.getInstance();
            ResourceView resView = factory.createJtpResView(resViewContext);
            resView.updateData();
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With jobID 5 and nodeID 2 this gives 31 * (31 + 5) + 2 = 1118.
        result = prime * result + jobID;
        result = prime * result + nodeID;
        return result;
    }

    /**
     * The resource lists play no part, so two services for the same job and node are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        pdfHandlingService other = (pdfHandlingService) obj;
        if (jobID != other.jobID)
            return false;
        if (nodeID != other.nodeID)
            return false;
        return true;
    }
}
