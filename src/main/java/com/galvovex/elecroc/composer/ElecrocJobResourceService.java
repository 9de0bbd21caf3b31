/*
 * Connects the job's input data held by ResourceDataManager to the ganging JobResource model.
 * listResources narrows the job data to PDF files and PDF pages, and the base class turns each
 * entry into an ElecrocPDFJobResource through loadResource. deleteImpl sends deletions of those
 * PDF resources back to ResourceDataManager. Blank pages are made locally, numbered from 1.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.JobResourceService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ElecrocJobResourceService extends JobResourceService {
    
    private int jobID;
    private int nodeID;
    
    public ElecrocJobResourceService(int jobID, int nodeID) {
        this.jobID = jobID;
        this.nodeID = nodeID;
    }

    /**
     * Names are suffixed from 1: "Blank" with pageCount 3 gives Blank_1, Blank_2 and Blank_3. A
     * pageCount of 0 or less gives an empty list.
     */
    public List<JobResource> createBlankPages(String blankPageName, int pageCount,
            float pageWidth, float pageHeight) {
        List<JobResource> blankPageList = new ArrayList<JobResource>();
        for (int i = 0; i < pageCount; i++) {
            blankPageList.add(new ElecrocBlankPageResource(blankPageName + "_" + (i + 1),
                    pageWidth, pageHeight));
        }
        return blankPageList;
    }

    @Override
    protected void deleteImpl(JobResource res) throws IOException {
        // Only PDF resources are deleted; any other resource type, such as a blank page, is
        // ignored without error.
        if (res instanceof ElecrocPDFJobResource) {
            ElecrocPDFJobResource pdfJobRes = (ElecrocPDFJobResource)res;
            ResourceDataManager.deleteResource(Arrays.asList(new com.galvovex.elecroc.resource.JobResource[]{pdfJobRes.getJobResource()}), nodeID, jobID);
        }
        
    }

    @ImplementsInterface
    protected Object[] listResources() throws IOException {
        List<com.galvovex.elecroc.resource.JobResource> data = ResourceDataManager.getInputData(jobID, nodeID);
        List<com.galvovex.elecroc.resource.JobResource> pdfPage = new ArrayList<com.galvovex.elecroc.resource.JobResource>(data.size());
        for (com.galvovex.elecroc.resource.JobResource jobResource : data) {
            // 跳过空白页
            if(JobResourceUtil.isBlankPage(jobResource)) {
                continue;
            }
            // 只保留PDF文件和PDF页面
            if(jobResource.getType() == JobResourceType.PDFS
                    || jobResource.getType() == JobResourceType.PDFPage) {
                // 置ResourceStatus为DEFAULT
                jobResource.setStatus(JobResourceStatus.DEFAULT);
                pdfPage.add(jobResource);
            }
        }
        return pdfPage.toArray();
    }

    @Override
    protected JobResource loadResource(Object resObj) throws IOException {
        // Each object from listResources is cast to PDFJobResource; an entry of another class
        // would throw ClassCastException here.
        PDFJobResource pdfJobRes = (PDFJobResource)resObj;
        return new ElecrocPDFJobResource(pdfJobRes, this.jobID, this.nodeID);
    }

}
