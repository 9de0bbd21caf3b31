/*
 * Contract for automatic composition: it supplies the compose parameters, names the surface for a
 * sheet side, reads a job's print count and splits jobs by printed volume.
 */
package com.galvovex.ganging.service;

import com.galvovex.ganging.editor.auto.IComposeParam;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;

import java.util.List;

public interface ComposeService {

    public IComposeParam getComposeParam();
    
    public String getSurfaceName(GangingContext gangingContext, int sheetSide);

    /**
     * 获取印件的印数
     * 
     * @param job
     */
    public int getPrintedTimes(JobResource job);

    /**
     * 将印件按印数拆分
     * 
     * @param jobs
     */
    public List<JobResource> splitPrintedVolume(JobResource... jobs);
}
