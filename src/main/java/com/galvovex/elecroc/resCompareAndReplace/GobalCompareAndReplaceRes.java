/*
 * Keeps, for each job ID, the pages chosen for comparison on side A and side B in one shared
 * instance, plus the ResourceView to refresh after a compare. Each accessor looks up the list for
 * the job that SystemParam reports as current at that moment, and creates an empty list on first
 * use. Switching jobs therefore switches lists without clearing them. Adds skip pages that are
 * already present by equals. Removal differs by overload: the list form for A and
 * removeComparedPages match by ID and expand PDFM pages, while the other removers use equals.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GobalCompareAndReplaceRes {
    
    /**
     * Keys are job IDs; the list for a job is created on first access and kept for the life of the
     * instance.
     */
    private final Map<Integer, List<JobResource>> comparedPageA = new HashMap<Integer, List<JobResource>>();           // 按作业ID保存选中的比较页面
    private final Map<Integer, List<JobResource>> comparedPageB = new HashMap<Integer, List<JobResource>>();           // 按作业ID保存选中的比较页面
    /**
     * Created lazily by the two synchronized factory methods; the instance methods are not
     * synchronized.
     */
    private static GobalCompareAndReplaceRes compareAndReplaceRes = null;
    private static SystemParam param = SystemParam.getInstance(); 
    
    private ResourceView resView;
    
	private GobalCompareAndReplaceRes(){
		
	}

	/**
	 * Each call replaces the stored view, even with null, so the view from the last call is the
	 * one kept.
	 */
	public synchronized static GobalCompareAndReplaceRes setResViewAndGetInstance(ResourceView view){
		if(compareAndReplaceRes == null){
			compareAndReplaceRes = new GobalCompareAndReplaceRes();
		}
		compareAndReplaceRes.setResView(view);
		return compareAndReplaceRes;
	}
	
	public synchronized static GobalCompareAndReplaceRes getInstance(){
		if (compareAndReplaceRes == null){
		    // A first call through here leaves the view null until setResViewAndGetInstance or
		    // setResView supplies one; later calls keep the existing view.
		    return setResViewAndGetInstance(null);
		}
		return compareAndReplaceRes;
	}
	
	public void setResView(ResourceView view){
		this.resView = view;
	}
	
	public ResourceView getResView(){
		return resView;
	}
    
    private List<JobResource> getCurrentJobComparedPageA(){
        // The current job ID is read on every call, so lists built under one job stay separate
        // from those of another.
        int jobID = param.getCurrentJobID(); 
        List<JobResource> currentJobComparedPageA = comparedPageA.get(jobID);
        if (currentJobComparedPageA == null){
            currentJobComparedPageA = new ArrayList<JobResource>();
            comparedPageA.put(jobID, currentJobComparedPageA);
        }
        return currentJobComparedPageA;
    }
    
    /**
     * Returns the stored list itself, so changes made by the caller alter the recorded selection.
     */
    public List<JobResource> getComparedPageA(){
        return getCurrentJobComparedPageA();
    }
    
	public void addComparedPageA(JobResource res) {
	    List<JobResource> currentJobComparedPageA = getCurrentJobComparedPageA();
		// contains uses equals, so a page already listed is not added twice; every add overload
		// follows this rule.
		if (!currentJobComparedPageA.contains(res))
			currentJobComparedPageA.add(res);
		currentJobComparedPageA = null;
	}
	
	public void addComparedPageA(List<JobResource> ress) {
	    List<JobResource> currentJobComparedPageA = getCurrentJobComparedPageA();
		for(JobResource res : ress){
			if (!currentJobComparedPageA.contains(res))
					currentJobComparedPageA.add(res);
		}
		currentJobComparedPageA = null;
	}
	
	public void addComparedPageA(JobResource[] ress) {
	    List<JobResource> currentJobComparedPageA = getCurrentJobComparedPageA();
		for(JobResource res : ress)
			if (!currentJobComparedPageA.contains(res))
					currentJobComparedPageA.add(res);
		currentJobComparedPageA = null;
	}
	
	public void removeComparedPageA(List<JobResource> ress){
	    List<JobResource> currentJobComparedPageA = getCurrentJobComparedPageA();
	    // Unlike removeComparedPageB with a list, this matches by ID and expands PDFM pages rather
	    // than comparing with equals.
	    removeComparePage(ress, currentJobComparedPageA);
	    currentJobComparedPageA = null;
	}
	
	public void removeComparedPageA(JobResource[] ress){
	    List<JobResource> currentJobComparedPageA = getCurrentJobComparedPageA();
	    for(JobResource res : ress){
		    // List.remove drops only the first equal element.
		    currentJobComparedPageA.remove(res);	
		}
	    currentJobComparedPageA = null;
	}
	
	public void removeComparedPageA(JobResource res){
	    List<JobResource> currentJobComparedPageA = getCurrentJobComparedPageA();
	    currentJobComparedPageA.remove(res);
	    currentJobComparedPageA = null;
	}
	
	public void emptyComparedPageA(){
	    List<JobResource> currentJobComparedPageA = getCurrentJobComparedPageA();
		currentJobComparedPageA.clear();
		currentJobComparedPageA = null;
	}
	
	
	private List<JobResource> getCurrentJobComparedPageB(){
        int jobID = param.getCurrentJobID(); 
        List<JobResource> currentJobComparedPageB = comparedPageB.get(jobID);
        if (currentJobComparedPageB == null){
            currentJobComparedPageB = new ArrayList<JobResource>();
            comparedPageB.put(jobID, currentJobComparedPageB);
        }
        return currentJobComparedPageB;
    }
    
    public List<JobResource> getComparedPageB(){
        return getCurrentJobComparedPageB();
    }
    
	public void addComparedPageB(List<JobResource> ress) {
	    List<JobResource> currentJobComparedPageB = getCurrentJobComparedPageB();
		for(JobResource res : ress)
			if (!currentJobComparedPageB.contains(res))
					currentJobComparedPageB.add(res);
		currentJobComparedPageB = null;
	}
	
	public void addComparedPageB(JobResource[] ress) {
	    List<JobResource> currentJobComparedPageB = getCurrentJobComparedPageB();
		for(JobResource res : ress)
			if (!currentJobComparedPageB.contains(res))
				currentJobComparedPageB.add(res);
		currentJobComparedPageB = null;
	}
	
	public void addComparedPageB(JobResource res) {
	    List<JobResource> currentJobComparedPageB = getCurrentJobComparedPageB();
		if (!currentJobComparedPageB.contains(res))
			currentJobComparedPageB.add(res);
		currentJobComparedPageB = null;
	}

	
	
	public void removeComparedPageB(List<JobResource> ress){
	    List<JobResource> currentJobComparedPageB = getCurrentJobComparedPageB();
		// removeAll matches by equals, so a PDFM page here removes only itself and not the pages
		// split from it.
		currentJobComparedPageB.removeAll(ress);
		currentJobComparedPageB = null;
	}
	
	public void removeComparedPageB(JobResource[] ress){
	    List<JobResource> currentJobComparedPageB = getCurrentJobComparedPageB();
		for(JobResource res : ress){
			currentJobComparedPageB.remove(res);
		}
		currentJobComparedPageB = null;
	}
	
	public void removeComparedPageB(JobResource res){
	    List<JobResource> currentJobComparedPageB = getCurrentJobComparedPageB();
	    currentJobComparedPageB.remove(res);
	    currentJobComparedPageB = null;
	}
	
	public void emptyComparedPageB(){
	    List<JobResource> currentJobComparedPageB = getCurrentJobComparedPageB();
		currentJobComparedPageB.clear();
		currentJobComparedPageB = null;
	}

	private void removeComparePage(List<JobResource> ress, List<JobResource> currentJobCompared){
        // PDFM资源按父ID匹配，移除其全部拆分页；其他资源按ID移除第一个匹配项
        for(JobResource res : ress){
            if (currentJobCompared != null && !currentJobCompared.isEmpty()){
                // Matches are collected first and removed after the scan, because removing inside
                // the for-each over the same list would throw ConcurrentModificationException.
                List<JobResource> removedResLis = new ArrayList<JobResource>();
                for(JobResource resource : currentJobCompared){
                    if(res.getType()==JobResourceType.PDFM){
                    	if(res.getId().equalsIgnoreCase(resource.getParentId())){
                    		removedResLis.add(resource);
                    	}
                    }else
	                    if(res.getId().equalsIgnoreCase(resource.getId())){
	                        removedResLis.add(resource);
	                        // For a non-PDFM page only the first entry with a matching ID is
	                        // collected.
	                        break;
	                    }
                }
                currentJobCompared.removeAll(removedResLis);
            }
        }
	}
	/**
	 * 从A、B两侧的比较页面中移除给定资源
	 * 
	 * @param ress
	 */
	public void removeComparedPages(List<JobResource> ress){
	    // A null or empty list does nothing; otherwise both sides of the current job are purged
	    // with the ID-based matching of removeComparePage.
	    if (ress != null && ress.size() > 0){
    	    List<JobResource> currentJobComparedPageA = getCurrentJobComparedPageA();
            List<JobResource> currentJobComparedPageB = getCurrentJobComparedPageB();
            removeComparePage(ress,currentJobComparedPageA);
            removeComparePage(ress,currentJobComparedPageB);
        }
	}
	
	public void showPageCompareFrame(Class<? extends ResourceContainer> rcClass,List<JobResource> comparedPages,boolean inInputContainer,String targetPageType){
		// The refresh command reloads the stored view when one is set and returns null.
		ICommand refreshCmd = new ICommand(){
			@Override
			public String execute(String input) {
				if(resView != null){
					resView.setData();
				}				
				return null;
			}	
        };
        // Only the first two pages are used, the first as side A and the second as side B, so
        // comparedPages needs at least two elements or subList throws IndexOutOfBoundsException;
        // rcClass, inInputContainer and targetPageType are not read.
        PageCompareStyle2Panel.showPageCompare(UIUtil.getRootFrame(),
                param.getString("page.comparedPageManager","页面比较器"), comparedPages.subList(0, 1), comparedPages.subList(1, 2), refreshCmd);
	}
}
