/*
 * Pairs job resources into front/back groups and leaves blank-page creation to subclasses. The
 * list form converts its input to an array and delegates to the varargs form.
 */
package com.galvovex.ganging.service;

import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;

import java.util.ArrayList;
import java.util.List;

public abstract class JobResourceService extends AbstractResourceService<JobResource> {

    // 创建指定数量和尺寸的空白页
    public abstract List<JobResource> createBlankPages(String tempResRootDir, int count,
            float fPageWidth, float fPageHeight);
    
    public List<FrontBackGroup> getFrontBackGroup(List<JobResource> resourceList){
        return getFrontBackGroup(resourceList.toArray(new JobResource[resourceList.size()]));
    }

    //按顺序两两返回正反面配对
    public List<FrontBackGroup> getFrontBackGroup(JobResource... resources){
        List<FrontBackGroup> fbList = new ArrayList<FrontBackGroup>();
        
        // Pairs are taken by position: (0,1), (2,3) and so on. With an odd count the last resource
        // is never paired; for example, five resources give at most two groups and index 4 is
        // skipped.
        for(int i = 0; i < resources.length/2; i++){
            JobResource frontRes = resources[i*2];
            JobResource backRes = resources[i*2+1];
            
            //确定印数是一样的
            if(frontRes != null && backRes != null &&
                    frontRes.getOrder() != null && 
                    backRes.getOrder() != null &&
                    frontRes.getOrder().getPrintedVolume() == backRes.getOrder().getPrintedVolume()){
                FrontBackGroup fbGroup = new FrontBackGroup(frontRes, backRes);
                fbList.add(fbGroup);
            }else{
                if(frontRes != null)
                    System.out.println("Not FrontBackGroup:  " + frontRes.getName());
                
                if(backRes != null)
                    System.out.println("Not FrontBackGroup:  " + backRes.getName());
            }
        }
        
        return fbList;
    }
    
}
