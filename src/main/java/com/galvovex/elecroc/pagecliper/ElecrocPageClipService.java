/*
 * Clips a job node's PDF pages through the job server. The service keeps a job ID, a node ID and a
 * copy of the node's input resources, and turns each PDF resource into a page source whose size is
 * loaded when first asked for. Each clip is one HTTP request to a server page, and the first line
 * of the reply is the result code. refreshPageSourceList rebuilds the page list; every call after
 * the first fetches the node's input from the server again. Page crop is reported as unsupported,
 * and two services are equal when their job and node IDs match.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.jtp.resview.JtpResViewFactory;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.info.PDFInfoData;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.Component;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.prefs.Preferences;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.w3c.dom.Element;

/** Clips the PDF pages of a job's clip processor node on the server (PDFClip.aspx). */
public class ElecrocPageClipService implements PageClipService {
	private int jobID;
	private int nodeID;
	private List<JobResource> data;
	private List<PageSource> pageSources;

	public ElecrocPageClipService(int jobID, int nodeID, List<JobResource> data) {
		this.jobID = jobID;
		this.nodeID = nodeID;
		// Copies the caller's list so that later changes to it do not alter the resources clipped
		// here; the page list is then built at once, so getPageSourceList has a list right after
		// construction.
		this.data = new ArrayList<JobResource>(data);
		refreshPageSourceList();
	}

	public List<PageSource> getPageSourceList() {
		// Returns the live list, not a copy; a refresh replaces it with a new list, so callers
		// holding the old one do not see the new pages.
		return pageSources;
	}

	/** Loads the pages' file details; a refresh first takes the node's input again from the server. */
	public void refreshPageSourceList() {
		// pageSources is null only on the first call, from the constructor, which uses the list
		// passed in; later calls take the node's current input, and keep the old resources when
		// the server returns none.
		if (pageSources != null) {
			List<JobResource> input = ResourceDataManager.getInputData(jobID, nodeID);
			if (!input.isEmpty())
				data = input;
		}
		// When info is null, each resource keeps its current details; otherwise each resource's
		// section is looked up by its ID.
		INIData info = ResourceDataManager.getResDetail(data, jobID);
		// Only PDF resources become page sources, so the list can be shorter than data, and it is
		// empty when no input is a PDF.
		pageSources = new ArrayList<PageSource>(data.size());
		for (JobResource jr : data) {
			if (info != null)
				jr.updateDetail(info.getSection(jr.getId()));
			if (jr instanceof PDFJobResource)
				pageSources.add(new PDFPageSource(jr));
		}
	}

	public ListCellRenderer getPageSourceListCellRenderer() {
		return new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// Page sources are listed by name; any other value is shown as the default
				// renderer shows it.
				return super.getListCellRendererComponent(list, value instanceof PageSource ? ((PageSource) value).getName() : value, index,
						isSelected, cellHasFocus);
			}
		};
	}

	public Preferences getPreferenceRootNode() {
		// The node depends only on this class's package, so all instances share the same user
		// preferences.
		return Preferences.userNodeForPackage(ElecrocPageClipService.class);
	}

	public int doClip(String fileName, PageSource page, Rectangle2D clipRect) {
		// The cast fails with ClassCastException for any page source that is not a PDFPageSource.
		JobResource jr = ((PDFPageSource) page).resource;
		// Only the resource ID and the file name are URL-encoded; the rectangle's doubles are
		// appended as Java prints them, e.g. x=12.5 for 12.5 points.
		String aspx = "/elecroc/PDFClip.aspx?act=clip&jobID=" + jobID + "&nodeID=" + nodeID + "&resID=" + Coder.encodeUTF8(jr.getId())
				+ "&name=" + Coder.encodeUTF8(fileName) + "&x=" + clipRect.getX() + "&y=" + clipRect.getY() + "&w=" + clipRect.getWidth()
				+ "&h=" + clipRect.getHeight();
		URLBufferedReader br = null;
		try {
			br = new URLBufferedReader(SystemParam.getInstance().getURL(aspx));
			String line = br.readLine();
			// An empty reply counts as error 1, and a non-numeric line throws into the catch
			// below, which also returns 1.
			return line == null ? 1 : Integer.parseInt(line.trim());
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		} finally {
			// Runs on every path, including after both returns above.
			IOStreamUtil.close(br);
		}
	}

	public boolean isFileNameExists(PageSource page, String fileName) {
		// Asks the data manager whether this node already has a clip output of that name for the
		// page's resource.
		return ResourceDataManager.isClipOutputFileNameExists(nodeID, ((PDFPageSource) page).resource.getId(), fileName);
	}

	/** Shows the node's new output files in its resource view when its job is the open one. */
	public void refreshNodeOutput() {
		if (jobID == SystemParam.getInstance().getCurrentJobID()) {
			// Builds a context that treats this node as a clip node, then has the view made for it
			// reload its data.
			ResourceViewContext context = new ResourceViewContext(jobID, new JtpNode(nodeID, JTPInfo.getClipJTP()));
			JtpResViewFactory.getInstance().createJtpResView(context).updateData();
		}
	}

	public boolean isPageCropSupported() {
		return false;
	}

	public boolean hasPageCropLicense() {
		return false;
	}

	/**
	 * Without crop support there is no content box, so the given rectangle comes back unchanged.
	 */
	public Rectangle2D getPageCoreBox(PageSource page, Rectangle2D oldClipRect) {
		return oldClipRect;
	}

	@Override
	public boolean equals(Object obj) {
		// The resource lists play no part, so services for the same job and node are equal even
		// when their data differs.
		return obj instanceof ElecrocPageClipService && ((ElecrocPageClipService) obj).jobID == jobID
				&& ((ElecrocPageClipService) obj).nodeID == nodeID;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: job 2 and node 5 give 2 * 31 + 5 = 67.
		return jobID * 31 + nodeID;
	}

	/** A PDF page resource as a page to clip; its size (points) comes from the server's page info. */
	private class PDFPageSource implements PageSource {
		private JobResource resource;
		private Rectangle2D clipRect;
		/**
		 * -1 marks a size not yet loaded; loadSize replaces it with a value of 0 or more.
		 */
		private float width = -1, height = -1;
		/**
		 * The scales affect only the transformed sizes; the raw page size stays as loaded.
		 */
		private float horScale = 1f, verScale = 1f;

		PDFPageSource(JobResource resource) {
			this.resource = resource;
		}

		private void loadSize() {
			// After the first call width is 0 or more, so the server is asked at most once per
			// page source, even when no info came back.
			if (width >= 0)
				return;
			PDFInfoData info = PDFPageDataManager.getPDFPageInfo(resource, jobID);
			// The extent comes from the box's corner coordinates, and abs keeps it positive when
			// the corners are reversed, e.g. X0 612 and X1 0 give 612; missing info gives a 0 x 0
			// page.
			width = info == null ? 0 : Math.abs(info.getX1() - info.getX0());
			height = info == null ? 0 : Math.abs(info.getY1() - info.getY0());
		}

		public String getName() {
			return resource.getName();
		}

		public ImageSource getPreviewImageSource() {
			return resource;
		}

		public Rectangle2D getClipRect() {
			return clipRect;
		}

		public void setClipRect(Rectangle2D clipRect) {
			this.clipRect = clipRect;
		}

		public float getPageWidth() {
			loadSize();
			return width;
		}

		public float getPageHeight() {
			loadSize();
			return height;
		}

		public float getTransformedPageWidth() {
			// A page 600 points wide with horScale 0.5 gives 300.
			return getPageWidth() * horScale;
		}

		public float getTransformedPageHeight() {
			return getPageHeight() * verScale;
		}

		public float getHorScale() {
			return horScale;
		}

		public void setHorScale(float horScale) {
			this.horScale = horScale;
		}

		public float getVerScale() {
			return verScale;
		}

		public void setVerScale(float verScale) {
			this.verScale = verScale;
		}

		public List<SpotColor> getSpotColorList() {
			// Spot colours, pre-separation, element IDs and XML storage are not used for these
			// pages: an empty list, false, null and no-op methods.
			return Collections.emptyList();
		}

		public boolean isPreSeparation() {
			return false;
		}

		public void savePageIDInfo(Element element) {
		}

		public String getDefaultElementTagName() {
			return null;
		}

		public UUID getElementID() {
			return null;
		}

		public void setElementID(UUID id) {
		}

		public void loadFromElement(Element element, LoadHelper helper) {
		}

		public void saveToElement(Element element, SaveHelper helper) {
		}

		@Override
		public boolean equals(Object obj) {
			// Equality uses the resource ID only, so page sources rebuilt by a refresh match the
			// earlier ones for the same resource; the scales and the clip rectangle are ignored.
			return obj instanceof PDFPageSource && ((PDFPageSource) obj).resource.getId().equals(resource.getId());
		}

		@Override
		public int hashCode() {
			return resource.getId().hashCode();
		}

		@Override
		public String toString() {
			return getName();
		}
	}
}
