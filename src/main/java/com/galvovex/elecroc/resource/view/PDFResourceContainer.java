/*
 * A resource tree for PDF jobs. Its model treats single pages and standalone PDFs as leaves and
 * multi-part PDFs as expandable parents, and PDFTreeCellRenderer draws them. Before details are
 * refreshed, root handles are hidden when the root holds a single standalone PDF. Submitting sends
 * only top-level entries, and copying also records the children of each copied parent.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceFilter;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.PDFJobResource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PDFResourceContainer extends ResourceTree {

	public PDFResourceContainer() {
		setModel(new PDFResTreeModel());
		// Keeps the typed model in the inherited field, so later calls use the PDF model's filter.
		model = (PDFResTreeModel) getModel();
		setCellRenderer(new PDFTreeCellRenderer());
	}

	@Override
	protected void updateResDetail(List<JobResource> resList, boolean executeImmediately) {
		if (resList == null || resList.isEmpty())
			return;
		// Despite its name, this is the list of the root's direct children.
		List<JobResource> idJobResMap = model.getChildren(model.getRoot());
		// With a single PDFS child, which is a leaf, there is nothing to expand at the top level,
		// so the handles are hidden.
		if (idJobResMap != null && idJobResMap.size() == 1 && idJobResMap.get(0).getType() == JobResourceType.PDFS) {
			setShowsRootHandles(false);
		} else {
			setShowsRootHandles(true);
		}
		super.updateResDetail(resList, executeImmediately);
	}

	protected class PDFResTreeModel extends ResourceTreeModel implements JobResourceFilter {

		@Override
		@ImplementsInterface
		public boolean isLeaf(Object node) {
			// A node is a leaf exactly when the filter accepts it, so PDFM nodes can have
			// children.
			return accept((JobResource) node);
		}

		@Override
		@ImplementsInterface
		public boolean accept(JobResource jobResource) {
			JobResourceType resourceType = jobResource.getType();
			if ((resourceType == JobResourceType.PDFPage || resourceType == JobResourceType.PDFS)
					&& (jobResource instanceof PDFJobResource)) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	@ImplementsInterface
	public List<JobResource> getSubmitData() {
		List<JobResource> data = new ArrayList<JobResource>();
		List<JobResource> list = getData();
		for (JobResource jobResource : list) {
			// Pages are left out, so only PDFM and PDFS entries are submitted.
			if (jobResource.getType() == JobResourceType.PDFM || jobResource.getType() == JobResourceType.PDFS) {
				data.add(jobResource);
			}
		}
		return data;
	}

	@Override
	@ImplementsInterface
	public boolean copyResource() {
		// 保存到粘贴板。
		List<JobResource> data = getSelectedResources();
		// Fails when the selection mixes data types, and then nothing is stored.
		boolean result = JobClipboard.getInstance().setData(data, context.getJobID());
		if (result) {
			Map<String, List<JobResource>> parentChildMap = new LinkedHashMap<String, List<JobResource>>();
			for (JobResource jobResource : data) {
				// Children are kept per parent ID, in selection order.
				if (jobResource.getType() == JobResourceType.PDFM) {
					List<JobResource> childs = getChildNode(jobResource);
					if (childs != null && !childs.isEmpty())
						parentChildMap.put(jobResource.getId(), childs);
				}
			}
			// When no copied parent has children, the map already on the clipboard is not
			// replaced.
			if (!parentChildMap.isEmpty()) {
				JobClipboard.getInstance().setParentChildMap(parentChildMap);
			}
		}
		return result;
	}
}
