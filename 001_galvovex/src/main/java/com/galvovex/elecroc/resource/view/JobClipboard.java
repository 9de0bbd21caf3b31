/*
 * Holds one process-wide clipboard of copied job resources, the id of the job they came from and
 * an optional map from parent id to child resources. setData stores clones of a list only when all
 * of its entries share one data type, while setData2 stores the list as given. canPaste and
 * getDataType read what was stored, and clear resets everything to the empty state.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JobClipboard {
    /**
     * Created by getInstance on the first call and shared by every later caller.
     */
    private static JobClipboard clipboard;
    private List<JobResource> data = null;
    private Map<String, List<JobResource>> parentChildMap;
    /**
     * -1 when nothing has been stored or after clear.
     */
    private int jobID = -1;

    private JobClipboard() {
    }

    public static JobClipboard getInstance() {
        if (clipboard == null) {
            clipboard = new JobClipboard();
        }
        return clipboard;
    }

    /**
     * When the types differ, returns false and leaves the clipboard unchanged. Otherwise replaces
     * data and jobID but leaves parentChildMap alone; only setParentChildMap or clear change that
     * map.
     */
    public boolean setData(List<JobResource> adata, int jobID) {
        if (sameDataType(adata)) {
            List<JobResource> clonedClipData=new ArrayList<JobResource>(adata.size());
            for(JobResource resource:adata){
                // Entries that are not DefaultJobResource are left out, so the stored list can be
                // shorter than adata, or empty.
                if(resource instanceof DefaultJobResource){
                    DefaultJobResource defaultJobResource=(DefaultJobResource)resource;
                    DefaultJobResource cloneResource=(DefaultJobResource)defaultJobResource.clone();
                    // Only the clone's ref id is cleared; the source resource keeps its own.
                    cloneResource.setRefId(null);
                    clonedClipData.add(cloneResource);
                }
            }
            this.data = clonedClipData;
            this.jobID = jobID;
            return true;
        }
        return false;
    }

    public void setData2(List<JobResource> data2, int jobID) {
        this.data = data2;
        this.jobID = jobID;
    }

    public List<JobResource> getData() {
        return data;
    }

    public  Map<String, List<JobResource>> getParentChildMap(){
        return parentChildMap;
    }

    public void setParentChildMap(Map<String,List<JobResource>> parentChildMap){
       this.parentChildMap=parentChildMap;
    }

    /**
     * The stored list is emptied in place before it is dropped, so a list handed in through
     * setData2 is emptied for its owner too.
     */
    public void clear() {
        this.jobID = -1;
        if (this.data != null) {
            this.data.clear();
        }
        this.data = null;
        if (this.parentChildMap != null) {
            this.parentChildMap.clear();
        }
        this.parentChildMap=null;
    }

    public int getJobID() {
        return jobID;
    }

    public void setJobID(int jobID) {
        this.jobID = jobID;
    }

    public boolean canPaste() {
        if (data == null || data.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Compares each entry's data type with the first entry's. For example, types x, x, y return
     * false at the third entry, and an empty list returns true.
     */
    public static boolean sameDataType(List<JobResource> adata) {
        String dt = null;
        int n = adata.size();
        for (int i = 0; i < n; i++) {
            JobResource jr = adata.get(i);
            if (dt == null) {
                dt = jr.getDataType();
            } else if (!jr.getDataType().equals(dt)) {
                return false;
            }
        }
        return true;
    }

    public String getDataType() {
        if (canPaste()) {
            JobResource jr = data.get(0);
            return jr.getDataType();
        }
        return null;
    }
}
