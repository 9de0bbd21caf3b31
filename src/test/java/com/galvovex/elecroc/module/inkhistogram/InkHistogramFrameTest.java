package com.galvovex.elecroc.module.inkhistogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.framework.workplace.NodeResourceViews;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceTree;
import com.galvovex.elecroc.resource.view.ResourceView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The ink histogram of the seeded ink statistics node's Black separation (a plain grey preview on the stand-in), opened as its resource view's menu opens it (behind the licence check that shows the menu item). */
public class InkHistogramFrameTest {

	@Test
	public void showsTheInkCoverageOfTheServersSeparationPreview() throws Exception {
		NodeResourceViews.login();
		// the ink statistics node of job Brochure: its screened page's Black separation, selected in the node's view
		ResourceView view = NodeResourceViews.click("Brochure", 1001, 20);
		ResourceContainer irc = NodeResourceViews.container(view, "irc");
		final DotJobResource dot = (DotJobResource) NodeResourceViews.loaded(irc).get(4);
		NodeResourceViews.menu(view, "irc", Arrays.asList(dot), null);
		final List<JobResource> data = irc.getSelectedResources();
		final JobResource parent = ((ResourceTree) irc).getParentNode(dot);

		// on the event thread, as the resource view's menu action opens it
		final InkHistogramFrame[] frame = new InkHistogramFrame[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				InkHistogramFrame.closeOtherInkHistogramFrame();
				frame[0] = new InkHistogramFrame(data, parent);
				frame[0].setTitle("Ink Histogram - " + dot.getTiffName());
				frame[0].setVisible(true);
				frame[0].setSelectRow(0);
			}
		});
		InkHistogramFrame ihf = frame[0];

		Field f = InkHistogramFrame.class.getDeclaredField("printGraphList");
		f.setAccessible(true);
		List<?> graphs = (List<?>) f.get(ihf);
		for (int i = 0; i < 150 && graphs.isEmpty(); i++)
			Thread.sleep(100);
		assertEquals(1, graphs.size());
		InkHistogramData ink = ((InkHistogram) graphs.get(0)).getInkHistogramData();
		assertEquals("Black", ink.getSeparationName());
		// grey 64 covers 1 - 64/255 of each slot the 1500 pt high plate spans on the 770 mm press
		float expected = (1 - 64f / 255) * 1500 / Unit.mmToDisplayValue(2, 770f);
		assertEquals(expected, ink.getMaxInkValue(), 0.001f);
		assertTrue(ink.getInkData()[0] == 0 && ink.getInkData()[ink.length() / 2] > expected - 0.001f);
		ihf.dispose();
	}
}
