package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.ListCellRenderer;

/** What the page clip window needs from its host: the pages to clip and the clipping itself. */
public interface PageClipService {
	public List<PageSource> getPageSourceList();

	/** Reloads the pages, e.g. after clipping produced new files. */
	public void refreshPageSourceList();

	public ListCellRenderer getPageSourceListCellRenderer();

	/** Where the clip workspace keeps its editor settings. */
	public Preferences getPreferenceRootNode();

	/** Clips the rectangle (points, page coordinates) of the page into a new PDF file; 0 on success, else an error code 1-7. */
	public int doClip(String fileName, PageSource page, Rectangle2D clipRect);

	/** True when a clipped file of the name exists already. */
	public boolean isFileNameExists(PageSource page, String fileName);

	/** Tells the host that the clipped files changed. */
	public void refreshNodeOutput();

	/** True when the host can set the page's crop box instead of writing a clipped file. */
	public boolean isPageCropSupported();

	public boolean hasPageCropLicense();

	/** The page's own content box, or oldClipRect when it is unknown. */
	public Rectangle2D getPageCoreBox(PageSource page, Rectangle2D oldClipRect);
}
