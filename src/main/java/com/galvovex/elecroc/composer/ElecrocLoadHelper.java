/*
 * Resolves references stored in template XML back to live objects. Custom marks are matched
 * against the custom mark service's list, and PDF job resources against the job resource service's
 * list. Impose marks are rebuilt from the element's own attributes. The mark list and the job
 * resource list are each fetched on their first lookup and then kept for the life of the helper,
 * so a reused helper does not see resources added later.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.manager.marks.MarkUnit;
import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import java.util.List;

import org.w3c.dom.Element;

public class ElecrocLoadHelper extends LoadHelper {
    private ElecrocJobResourceService jobResourceService;
    private ElecrocCustomMarkService customMarkService;
    private List<JobResource> markResList;
    
    public ElecrocLoadHelper(ElecrocJobResourceService jobResourceService, ElecrocCustomMarkService customMarkService) {
        this.jobResourceService = jobResourceService;
        this.customMarkService = customMarkService;
    }
    
    public JobResource loadCustomMarkResourceFromXMLElement(Element element) {
        String markID = element.getAttribute("MarkID");
        String markName = element.getAttribute("MarkName");
        element.getAttribute("MarkFile");
        
        // Fetched once per helper and reused for every later element.
        if (markResList == null) {
            markResList = customMarkService.getCustomMarkResourceList();
        }
        
        // 先根据Mark ID，Mark Name 识别
        for (JobResource markRes : markResList) {
          // Each entry is cast to ElecrocCustomMarkResource to reach its mark unit.
          ElecrocCustomMarkResource mark = (ElecrocCustomMarkResource)markRes;
          MarkUnit markUnit = mark.getMarkUnit();
          if (markUnit.getId().equals(markID)) {
              if (markUnit.getName().equals(markName)) {
            	  return markRes;
              } 
          }
        }
        
        // 再根据Mark Name 识别（忽略大小写）
        for (JobResource markRes : markResList) {
            ElecrocCustomMarkResource mark = (ElecrocCustomMarkResource)markRes;
            MarkUnit markUnit = mark.getMarkUnit();
            // Example: an element with MarkID "7" and MarkName "Logo" fails the first pass against
            // a mark with ID "9" named "LOGO", but matches it here.
            if (markUnit.getName().equalsIgnoreCase(markName)) {
        	    return markRes;
            }
        }
        
       return null; 
    }
    
    private List<JobResource> jobResList;
    
    public JobResource loadJobResourceFromXMLElement(Element element) {
        String resType = element.getAttribute("Type");
        // Only elements of type PDFJobResource are resolved; every other type returns null.
        if ("PDFJobResource".equals(resType)) {
            String resID = element.getAttribute("ResID");
            String resName = element.getAttribute("ResName");
            if (jobResList == null) {
                jobResList = jobResourceService.findAll();
            }
            boolean isMatch;
            // For each resource, in list order, three tests are tried: exact ResID, then name
            // ignoring case, then simplified name ignoring case. The first resource passing any
            // test is returned. For example, a ResID mismatch still matches when "cover.pdf" in
            // the XML meets "Cover.pdf" in the job.
            for (JobResource res : jobResList) {
                isMatch = ((ElecrocPDFJobResource) res).getResID().equals(resID);
                System.err.println("The ResName inxml is " + resName);
                System.err.println("The ResName fromjob is " + ((ElecrocPDFJobResource) res).getJobResource().getName());
                if(!isMatch) {
                    isMatch = ((ElecrocPDFJobResource) res).getJobResource().
                                    getName().equalsIgnoreCase(resName);
                }
                if(!isMatch) {
                    isMatch = ((ElecrocPDFJobResource) res).getJobResource().
                                    getSimplifiedName().equalsIgnoreCase(resName);
                }
                System.err.println("isMatch is " + isMatch);
                if (res instanceof ElecrocPDFJobResource && isMatch) {
                    System.err.println("res is " + res.getPreviewImageSource().getImageURL());
                	return res;
                }
            }
        }
        return null;
    }
    
    public ImposeMarkResource loadImposeMarkResourceFromXMLElement(Element element) {
        String markID = element.getAttribute("MarkID");
        String markName = element.getAttribute("MarkName");
        String imagePath = element.getAttribute("ImagePath");
        // Missing attributes fall back to no pre-separation and a width and height of 0.
        boolean preSeparation = XMLUtil.parseBooleanValue(element, "PreSeparation", false);
        float width = XMLUtil.parseFloatValue(element, "Width", 0);
        float height = XMLUtil.parseFloatValue(element, "Height", 0);
        // A new resource is built on every call; it is not cached or checked against existing
        // marks.
        ElecrocImposeMarkResource resource = new ElecrocImposeMarkResource(markID, markName, 
                imagePath, preSeparation, width, height);
        return resource;
    }
    
}
