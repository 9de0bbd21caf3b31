/*
 * Adds to the generic resource service the creation of blank job pages and the pairing of job
 * resources into front-back groups. Pairing walks the resources two at a time in the given order.
 */
package com.galvovex.ganging.service;

import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面资源服务类.
 */
public abstract class JobResourceService extends
        AbstractResourceService<JobResource> {

    public abstract List<JobResource> createBlankPages(String port,
            int number, float width, float height);

    /**
     * 获取印刷作业资源正背组.
     * 
     * @param resourceList 印刷作业资源序列
     * @return 印刷作业资源正背组序列
     */
    public List<FrontBackGroup> getFrontBackGroup(List<JobResource> resourceList) {
        // Converts the list to an array and delegates, so both overloads pair identically.
        return getFrontBackGroup(resourceList
                .toArray(new JobResource[resourceList.size()]));
    }

    /**
     * 获取印刷作业资源正背组.
     * 
     * @param resources 印刷作业资源数组
     * 
     * @return 印刷作业资源正背组序列
     */
    public List<FrontBackGroup> getFrontBackGroup(JobResource... resources) {

        List<FrontBackGroup> fbList = new ArrayList<FrontBackGroup>();

        // Elements are taken as consecutive pairs (0,1), (2,3) and so on. With an odd count the
        // last element is left out, and an empty or single-element input yields an empty list.
        for (int i = 0; i < resources.length / 2; i++) {
            // 处理正背面成组
            JobResource frontRes = resources[i * 2];
            JobResource backRes = resources[i * 2 + 1];

            // -------------- 判断是否要合成FrontBackGroup ---------------
            if (frontRes.getOrder() == null || backRes.getOrder() == null
                    || frontRes.getOrder().getPrintedVolume() != backRes.getOrder().getPrintedVolume()) {
                // 没有在一起成组的情况下
                System.out.println("Not FrontBackGroup:  " + frontRes.getName());
                if (backRes != null) {
                    System.out.println("Not FrontBackGroup:  " + backRes.getName());
                }
                continue;
            } else {
            	 // Reached only when both resources have an order and their printed volumes are
            	 // equal. For example, volumes 500 and 500 form a group, while 500 and 800 are
            	 // skipped with a console message.
            	 FrontBackGroup group = new FrontBackGroup(frontRes, backRes);
                 fbList.add(group);
            }
            // ---------- 判断结束 -----------

        }

        return fbList;
    }

}
