/*
 * Resolves resources named in template XML elements back to live objects. Custom marks are matched
 * against the mark service's list and PDF job resources against the job resource service's list.
 * Impose marks are built straight from the element's attributes. Each list is fetched on first use
 * and kept for this helper's lifetime, so later changes to marks or jobs are not seen by the same
 * helper.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.manager.marks.MarkUnit;
import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class ElecrocLoadHelper extends LoadHelper 
{
	private ElecrocJobResourceService jobResourceService ;
	private ElecrocCustomMarkService customMarkService ;
	private List<JobResource> markResList ;
	private List<JobResource> jobResList ;
	
	public ElecrocLoadHelper(ElecrocJobResourceService jobResourceService, ElecrocCustomMarkService customMarkService )
	{
		this.jobResourceService = jobResourceService;
		this.customMarkService = customMarkService ;
	}
	
	public JobResource loadCustomMarkResourceFromXMLElement(Element element) 
	{
		String markID = element.getAttribute("MarkID");
		String markName = element.getAttribute("MarkName");
		// Fetched once per helper; later calls reuse this list.
		if (markResList == null)
			markResList = customMarkService.getCustomMarkResourceList() ;

		for (Iterator it = markResList.iterator(); it.hasNext();)
		{
			JobResource markRes = (JobResource) it.next();
			ElecrocCustomMarkResource mark = (ElecrocCustomMarkResource)markRes ;
			MarkUnit markUnit = mark.getMarkUnit() ;
			// The first pass needs both ID and name to be equal. If the ID matches but the name
			// differs only in case, this pass fails, and the second pass below picks the mark by
			// name alone.
			if( markUnit.getId().equals(markID) && markUnit.getName().equals(markName) )
				return markRes;
		}
		
        // no exact match: fall back to a case-insensitive name match
        for (Iterator it = markResList.iterator(); it.hasNext();)
        {
           	JobResource markRes = (JobResource) it.next();
           	ElecrocCustomMarkResource mark = (ElecrocCustomMarkResource)markRes ;
           	MarkUnit markUnit = mark.getMarkUnit() ;          	
           	if( markUnit.getName().equalsIgnoreCase(markName) )
           		return markRes ;         	
        }
		
		// Reached when neither the exact pass nor the name-only pass finds a mark.
		return null ;
	}

	public JobResource loadJobResourceFromXMLElement(Element element) 
	{
		String resType = element.getAttribute("Type");
		// Only the "PDFJobResource" type is resolved; every other type returns null.
		if ("PDFJobResource".equals(resType))
		{
			String resID = element.getAttribute("ResID");
			String resName = element.getAttribute("ResName");
			if (jobResList == null)
				jobResList = jobResourceService.findAll();

			for (Iterator it = jobResList.iterator(); it.hasNext();) {
				JobResource res = (JobResource) it.next();
				// Candidates are tried in list order, and the first one that matches wins. A match
				// is checked by ResID, then by full name ignoring case, then by simplified name
				// ignoring case.
				boolean isMatch = ((ElecrocPDFJobResource) res).getResID().equals(resID);
				System.err.println("The ResName inxml is "+resName);
				System.err.println("The ResName fromjob is "+((ElecrocPDFJobResource) res).getJobResource().getName());
				if (!isMatch)
					isMatch = ((ElecrocPDFJobResource) res).getJobResource().getName().equalsIgnoreCase(resName) ;
				if (!isMatch)
					isMatch = ((ElecrocPDFJobResource) res).getJobResource().getSimplifiedName().equalsIgnoreCase(resName) ;
				System.err.println("isMatch is " + isMatch);
				if ((res instanceof ElecrocPDFJobResource) && isMatch){
					
					System.err.println("res is " + res.getPreviewImageSource().getImageURL());
					return res;
				}
			}
		}
		return null;
	}

	/**
	 * No lookup is done here: a new resource is built on every call.
	 */
	public ImposeMarkResource loadImposeMarkResourceFromXMLElement(Element element) 
	{
		String markID = element.getAttribute("MarkID");
		String markName = element.getAttribute("MarkName");
		String imagePath = element.getAttribute("ImagePath");
		// A missing PreSeparation, Width or Height attribute falls back to false, 0 and 0.
		boolean preSeparation = XMLUtil.parseBooleanValue(element, "PreSeparation", false);
		float width = XMLUtil.parseFloatValue(element, "Width", 0);
		float height = XMLUtil.parseFloatValue(element, "Height", 0);

		ElecrocImposeMarkResource resource = new ElecrocImposeMarkResource(markID, markName, imagePath, preSeparation, width, height);

		return resource;
	}
}
