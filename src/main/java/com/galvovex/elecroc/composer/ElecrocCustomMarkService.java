/*
 * Supplies custom mark resources to the ganging tool by wrapping each MarkUnit from
 * MarkDataManager in an ElecrocCustomMarkResource. The markList field is created and refilled only
 * by getCustomMarkResourceList and deleteCustomMarkResource removes from it, so a list must be
 * fetched before a delete is made.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.manager.marks.MarkDataManager;
import com.galvovex.elecroc.manager.marks.MarkUnit;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.CustomMarkService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 自定义标记服务类
 */
public class ElecrocCustomMarkService
    implements
        CustomMarkService {

    /**
     * 用户存放标记列表
     */
    private ArrayList<JobResource> markList;

    /**
     * 删除标记
     * 
     * @param markResource marker
     */
    @ImplementsInterface
    public boolean deleteCustomMarkResource(JobResource markResource) {

        // The cast expects resources built by this service; removal from markList matches by
        // MarkUnit equality and happens only when MarkDataManager reports the delete succeeded.
        ElecrocCustomMarkResource mark = (ElecrocCustomMarkResource) markResource;
        if (MarkDataManager.deleteMark(mark.getMarkUnit())) {

            markList.remove(mark);
            return true;
        }
        return false;
    }

    /**
     * 获取标记文件列表
     * 
     * @return 标记文件列表
     */
    @ImplementsInterface
    public List<JobResource> getCustomMarkResourceList() {

        // The cached list is rebuilt from scratch on each call, and callers get a copy so their
        // changes do not alter markList.
        if (markList == null) {

            markList = new ArrayList<JobResource>();
        } else {

            markList.clear();
        }
        Vector markVec = MarkDataManager.getMarkList();
        for (Object obj : markVec) {

            MarkUnit markUnit = (MarkUnit) obj;
            markList.add(new ElecrocCustomMarkResource(markUnit));
        }
        return new ArrayList<JobResource>(markList);
    }

	/**
	 * Unwraps each resource to its MarkUnit and returns whatever map
	 * MarkDataManager.deleteFailJobMap builds for those units.
	 */
	public Map<String, String> getDeleteFailJobMap(List<JobResource> resources) {
	    List<MarkUnit> files = new ArrayList<MarkUnit>();
		for (JobResource markResource : resources){
			ElecrocCustomMarkResource mark = (ElecrocCustomMarkResource)markResource;
		    files.add(mark.getMarkUnit());
		}
		
		return MarkDataManager.deleteFailJobMap(files);
	}
}
