/*
 * Tree model for the dot view in which DotJobResource nodes are the leaves. addInkData appends the
 * parent after the data and hands both to addJobResource in one list. The reordering helpers group
 * separations by TIFF name and put known colours in a fixed order within each group.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.JobResource;

import java.util.ArrayList;
import java.util.List;

class DotResTreeModel extends ResourceTreeModel {

    @SuppressWarnings("unchecked")
    protected List<DotJobResource> modifyListOrder(List<DotJobResource> dataTmp) {
        // Each pass moves the first separation matching that colour to the front, so the list ends
        // up ordered as the array reversed (Cyan, Magenta, Yellow, Black, Orange, Green, Blue),
        // followed by the unlisted separations. For example, [Black, Cyan, Spot] becomes [Cyan,
        // Black, Spot]. The break stops iteration right after the list is modified, and only the
        // first match of each colour moves.
        String[] strSepList = {"Blue","Green","Orange","Black","Yellow","Magenta","Cyan"};
        for (int i=0;i<7;i++){
            for (DotJobResource resource:dataTmp){
                if (resource.getSeparation().compareToIgnoreCase(strSepList[i])==0){
                    dataTmp.remove(resource);
                    dataTmp.add(0, resource);
                    break;
                }
            }
        }
        return dataTmp;
    }

    @SuppressWarnings("unchecked")
    protected List<DotJobResource> modifySepOrder(List<DotJobResource> dataInput)
    {       
        // Only consecutive resources with the same TIFF name, compared case-insensitively, form a
        // group, so equal names that are not adjacent are sorted separately. Empty input gives an
        // empty list.
        List<DotJobResource> dataTmp = new ArrayList<DotJobResource>();
        List<DotJobResource> dataOutput = new ArrayList<DotJobResource>();
        if(dataInput.size()>0){
            DotJobResource jrStartSep = dataInput.get(0);       
            
            for (DotJobResource resource:dataInput){
                if (resource instanceof DotJobResource){
                    if (resource.getTiffName().equalsIgnoreCase(jrStartSep.getTiffName())){
                        dataTmp.add(resource);
                        
                    }else {
                        modifyListOrder(dataTmp);
                        for(DotJobResource jr:dataTmp)
                            dataOutput.add(jr);
                        
                        dataTmp.clear();
                        dataTmp.add(resource);
                        jrStartSep = resource;
                    }
                }
            }
                        
            modifyListOrder(dataTmp);
            for(DotJobResource jr:dataTmp)
                dataOutput.add(jr);
            return dataOutput;          
        }
        return dataOutput;
    }

    public boolean isLeaf(Object node) {
        return node instanceof DotJobResource;
    }
    
    public void addInkData(List<? extends JobResource> data,JobResource parent ){
    	List<JobResource> list = new ArrayList<JobResource>();
    	// The parent goes after all the data entries; data must be non-null.
    	list.addAll(data);
    	list.add(parent);
    	this.addJobResource(list);
    }

}
