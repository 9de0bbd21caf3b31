package com.galvovex.elecroc.module.inkhistogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/** B8: the ink histogram of job 9301's screened page (a plain grey Black preview on the stand-in), opened as the ink statistics resource view opens it. */
public class InkHistogramFrameTest {

	@Test
	public void showsTheInkCoverageOfTheServersSeparationPreview() throws Exception {
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentJobID(9301);
		// the node's input as the resource view loads it: the page, then its separation
		List<JobResource> input = ResourceDataManager.getInputData(9301, 9302);
		assertEquals(2, input.size());
		com.galvovex.elecroc.common.util.INIData detail = ResourceDataManager.getResDetail(input, 9301);
		for (JobResource res : input) {
			LinkedHashMap<String, String> table = detail.getSection(res.getId());
			res.updateDetail(table);
		}
		final DotJobResource dot = (DotJobResource) input.get(1);
		final List<JobResource> data = new ArrayList<JobResource>();
		data.add(dot);

		// on the event thread, as the resource view's menu action opens it
		final InkHistogramFrame[] frame = new InkHistogramFrame[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				InkHistogramFrame.closeOtherInkHistogramFrame();
				frame[0] = new InkHistogramFrame(data, dot.getParent());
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
