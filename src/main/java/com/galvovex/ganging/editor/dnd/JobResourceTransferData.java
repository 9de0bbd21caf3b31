/*
 * Holds a list of job resources and gives it back either as that list or as a new array.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.ganging.model.JobResource;

import java.util.Arrays;
import java.util.List;

/**
 * 作业资源列表传输对象
 *
 */
public class JobResourceTransferData {
    private List<JobResource> resList;
    
    public JobResourceTransferData(List<JobResource> resList) {
        // Keeps the caller's list itself, so changes made to it later are seen here.
        this.resList = resList;
    }
    
    public JobResourceTransferData(JobResource[] resources) {
        this.resList = Arrays.asList(resources);
    }
    
    public List<JobResource> getResList() {
        return resList;
    }

    public JobResource[] getResources() {
        return resList.toArray(new JobResource[resList.size()]);
    }
    
}
