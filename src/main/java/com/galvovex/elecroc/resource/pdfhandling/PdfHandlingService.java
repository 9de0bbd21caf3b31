/*
 * Holds one job's resources for a node and turns them into page and imposition file-resource
 * wrappers. On construction and in refreshPageSourceList, each resource is filled from its own
 * section of the job's resource-detail INI data. The wrapper lists are built on demand from the
 * current resource list and cleared whenever that list is replaced. refreshNodeOutput rebuilds the
 * job's resource views, but only for the job currently selected in SystemParam.
 */
package com.galvovex.elecroc.resource.pdfhandling;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.jtp.resview.JtpResViewFactory;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.elecroc.resource.view.global.PdfGlobalResView;
import com.galvovex.elecroc.resource.view.global.SurfaceGlobalResView;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class PdfHandlingService {

	public int jobID;
	public int nodeID = -1;
	private List<JobResource> resList;
	private List<PageFileResource> pageResourceList;
	private List<ImposFileResource> ImposResourceList;
	/**
	 * The view context shared by the views rebuilt in refreshNodeOutput.
	 */
	private ResourceViewContext context;

	public PdfHandlingService(int jobID, int nodeID, List<JobResource> resList,ResourceViewContext context) {
		this.jobID = jobID;
		this.nodeID = nodeID;
		// Copied, so later changes to the caller's list do not alter this service's list.
		this.resList = new LinkedList<JobResource>(resList);
		this.context=context;

		// Details are fetched once for the whole list, then each resource receives the section
		// keyed by its id.
		INIData iniFile = ResourceDataManager.getResDetail(resList, jobID);
		for (JobResource jr : resList) {			
			String id = jr.getId();
			LinkedHashMap<String, String> table = iniFile.getSection(id);
			jr.updateDetail(table);
		}
	}

	public void refreshPageSourceList() {
		List<JobResource> inputResList = new LinkedList<JobResource>();
		inputResList = ResourceDataManager.getFileAndImposData(jobID);

		INIData iniFile = ResourceDataManager.getResDetail(inputResList, jobID);
		for (JobResource res : inputResList) {
			LinkedHashMap<String, String> table = iniFile.getSection(res.getId());
			res.updateDetail(table);
		}
		// The cleared caches make the next getter rebuild wrappers from this list; wrappers handed
		// out earlier still point at the old resources.
		this.resList = new LinkedList<JobResource>(inputResList);
		pageResourceList = null;
		ImposResourceList = null;
	}

	/**
	 * Builds the cache once, keeping only PDF resources in list order; later calls return fresh
	 * copies holding the same wrapper objects, so a scale set on one wrapper is seen by every
	 * caller.
	 */
	public List<PageFileResource> getPageResourceList() {
		if (pageResourceList == null) {
			pageResourceList = new LinkedList<PageFileResource>();
			for (JobResource res : resList) {
				if (res instanceof PDFJobResource) {
					pageResourceList
							.add(new PageFileResource((PDFJobResource) res,
									jobID));
				}
			}
		}
		return new LinkedList<PageFileResource>(pageResourceList);
	}

	/**
	 * Same caching as the page list, but only for imposition resources.
	 */
	public List<ImposFileResource> getImposResourceList() {
		if (ImposResourceList == null) {
			ImposResourceList = new LinkedList<ImposFileResource>();
			for (JobResource res : resList) {
				if (res instanceof ImposJobResource) {
					ImposResourceList
							.add(new ImposFileResource((ImposJobResource) res,
									jobID));
				}
			}
		}
		return new LinkedList<ImposFileResource>(ImposResourceList);
	}

	public void refreshNodeOutput() {
		int currentID = SystemParam.getInstance().getCurrentJobID();
		// Views are rebuilt only when this service's job is the one currently selected.
		if(jobID==currentID){
			ResourceViewContext resViewContext=this.context;
			JtpResViewFactory factory = JtpResViewFactory.getInstance();
			ResourceView resView = factory.createJtpResView(resViewContext);
			resView.updateData();
			// Clears the JTP node on the shared context before the surface view sets its data, and
			// again before the PDF view does.
			resViewContext.setJtpNode(null);
			ResourceView surfaceView = new SurfaceGlobalResView(resViewContext);
			surfaceView.setData();
			resViewContext.setJtpNode(null);
			ResourceView pdfView = new PdfGlobalResView(resViewContext);
			pdfView.setData();
		}

	}

	/**
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Identity is jobID and nodeID only; the resources play no part, which matches equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + jobID;
		result = prime * result + nodeID;
		return result;
	}

	/**
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PdfHandlingService other = (PdfHandlingService) obj;
		if (jobID != other.jobID)
			return false;
		if (nodeID != other.nodeID)
			return false;
		return true;
	}

}
