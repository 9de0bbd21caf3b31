/*
 * Exposes the mark units held by MarkDataManager as job resources, wrapping each MarkUnit in an
 * ElecrocCustomMarkResource. Each listing call rebuilds a cached list. Deletions go to
 * MarkDataManager first and then drop the entry from that cache.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.manager.marks.MarkDataManager;
import com.galvovex.elecroc.manager.marks.MarkUnit;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.CustomMarkService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class ElecrocCustomMarkService implements CustomMarkService 
{
	/**
	 * Null until the first listing call, then refilled in place by every later listing call.
	 */
	private ArrayList<JobResource> markList ;
	
	@ImplementsInterface
	public boolean deleteCustomMarkResource(JobResource markResource) 
	{
		// Any resource passed in must be an ElecrocCustomMarkResource, or the cast throws.
		ElecrocCustomMarkResource mark = (ElecrocCustomMarkResource)markResource ;
		// The cached entry is removed only when MarkDataManager reports success; a false result
		// leaves the cache as it was.
		if( MarkDataManager.deleteMark(mark.getMarkUnit()) )
		{
			if( markList != null )
				markList.remove(mark) ;
			return true ;
		}
		else
			return false ;
	}

	@ImplementsInterface
	public List<JobResource> getCustomMarkResourceList() 
	{
		if( markList == null )
			markList = new ArrayList<JobResource>() ;
		else
			markList.clear() ;
			
		Vector vct = MarkDataManager.getMarkList() ;
		for(Iterator itr = vct.iterator(); itr.hasNext();) 
		{
		MarkUnit markUnit = (MarkUnit) itr.next();
			markList.add(new ElecrocCustomMarkResource(markUnit));
	    }
		// Hands out a copy, so callers cannot change the cache.
		return new ArrayList<JobResource>(markList) ;
	}

	public Map<String, String> getDeleteFailJobMap(List<JobResource> resources) {
	    List<MarkUnit> files = new ArrayList<MarkUnit>();
		for (JobResource markResource : resources){
			ElecrocCustomMarkResource mark = (ElecrocCustomMarkResource)markResource;
		    files.add(mark.getMarkUnit());
		}
		
		return MarkDataManager.deleteFailJobMap(files);
	}

}
