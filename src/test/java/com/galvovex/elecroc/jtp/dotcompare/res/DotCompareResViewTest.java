package com.galvovex.elecroc.jtp.dotcompare.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.framework.workplace.NodeResourceViews;
import com.galvovex.elecroc.module.tiffpreview.TiffPreviewFrame;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.info.DotInfoData;
import com.galvovex.elecroc.resource.info.DotInfoDataManager;
import com.galvovex.elecroc.resource.view.ResourceView;

import java.awt.Frame;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The dot compare node of job Brochure (seed): its PDF page in, the page screened out, the screened plates shown in the dot preview. */
public class DotCompareResViewTest {

	@Test
	public void showsThePageAndItsScreenedPlatesAndPreviewsThem() throws Exception {
		NodeResourceViews.login();
		final ResourceView view = NodeResourceViews.click("Brochure", 1001, 21);
		assertTrue(String.valueOf(view), view instanceof DotCompareResView);
		assertEquals(Arrays.asList("brochure_p1.pdf"), NodeResourceViews.names(NodeResourceViews.loaded(NodeResourceViews.container(view, "irc"))));
		List<JobResource> dots = NodeResourceViews.loaded(NodeResourceViews.container(view, "orc"));
		assertEquals(5, dots.size());
		// the Tiff info of a plate: its separation and screen as well as its size
		DotInfoData info = DotInfoDataManager.getDotInfo(dots.get(4), 1001);
		assertTrue(info.getSeparation(), Arrays.asList("Cyan", "Magenta", "Yellow", "Black").contains(info.getSeparation()));
		assertEquals("150", info.getScreenFreq());
		assertTrue(info.getScreenAngle() != null && info.getScreenAngle().length() > 0);
		// and its dot shape, the size and time of its file
		for (String field : new String[] { info.getScreenShape(), info.getFileSize(), info.getLastModified() })
			assertTrue(field != null && field.length() > 0);

		((DotCompareResView) view).setSelectedStatus(DotCompareResView.ContainerSelectStatus.SECOND);
		NodeResourceViews.menu(view, "orc", dots.subList(1, 5), "dotMenuItem");
		TiffPreviewFrame frame = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof TiffPreviewFrame && f.isVisible())
				frame = (TiffPreviewFrame) f;
		assertEquals("Dot preview - brochure_p1.tif", frame.getTitle());
		frame.dispose();
	}
}
