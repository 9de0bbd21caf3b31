/*
 * Serves a fixed set of in-memory sample page resources for local testing, and makes numbered
 * blank pages on request. listResources builds twenty A4-sized pages, six pages with other sizes
 * and colour setups, and one blank page. loadResource only casts each returned element back to
 * JobResource. Deleting a resource removes that resource's preview image file from disk.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.JobResourceService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LocalTestJobResourceService extends JobResourceService {

	/**
	 * Names run from blankPageName_1 to blankPageName_pageCount, so "Blank" with 3 gives Blank_1,
	 * Blank_2 and Blank_3. Every page gets index 0 and shares the same two empty immutable lists.
	 * A pageCount of zero or less returns an empty list.
	 */
	public List<JobResource> createBlankPages(String blankPageName, int pageCount, float pageWidth, float pageHeight) {
		List<String> emptyDotColorList = Collections.emptyList();
		List<SpotColor> emptySpotList = Collections.emptyList();
		List<JobResource> blankPageList = new ArrayList<JobResource>();
		for (int i = 0; i < pageCount; i++) {
			blankPageList.add(new LocalTestJobResource(0, blankPageName + "_" + (i + 1), pageWidth, pageHeight, true,
					ColorModeEnum.NONE, emptyDotColorList, emptySpotList));
		}
		return blankPageList;
	}

	/**
	 * The cast throws ClassCastException for any resource that was not created as a
	 * LocalTestJobResource. A false result from File.delete, for example when the preview file
	 * does not exist, becomes an IOException with no message.
	 */
	protected void deleteImpl(JobResource res) throws IOException {
		LocalTestJobResource jobRes = (LocalTestJobResource) res;
		boolean r = jobRes.getPrevFile().delete();
		if (!r)
			throw new IOException();
	}

	protected Object[] listResources() throws IOException {
		List<JobResource> testResources = new ArrayList<JobResource>();
		// Each pass builds a 595.276 by 841.89 page, which is 210 by 297 mm in points, with four
		// process colours and one spot colour.
		for (int i = 0; i < 20; i++) {
			// Putting four zeros in front and keeping the last four characters pads the number: i
			// = 0 gives "00001" and then "0001", and i = 19 gives "000020" and then "0020".
			String name = "0000" + (i + 1);
			name = name.substring(name.length() - 4, name.length());
			JobResource res = new LocalTestJobResource(i, "Samplepages_210x297_pdf_p" + name, 595.276f, 841.89f,
					false, ColorModeEnum.CMYK, Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot"),
					Arrays.asList(new SpotColor("TestSpot", 1f, CMYKColor.CMYK_RED)));
			testResources.add(res);
		}
		// Post-increment means the six pages below take indices 20 to 25.
		int index = testResources.size();
		testResources.add(new LocalTestJobResource(index++, "Samplepages_p0000", 613f, 859f, false, ColorModeEnum.CMYK,
				Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot"), Arrays.asList(new SpotColor(
						"TestSpot", 1, CMYKColor.CMYK_RED))));
		testResources.add(new LocalTestJobResource(index++, "Samplepages_p0001", 1080, 1440, false, ColorModeEnum.CMYK,
				Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot1", "TestSpot2"), Arrays.asList(
						new SpotColor("TestSpot", 1, CMYKColor.CMYK_RED), new SpotColor("TestSpot2", 1,
								CMYKColor.CMYK_BLUE))));
		testResources.add(new LocalTestJobResource(index++, "Samplepages_p0002", 1080, 1440, false, ColorModeEnum.CMYK,
				Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot"), Arrays.asList(new SpotColor(
						"TestSpot", 1, CMYKColor.CMYK_RED))));
		testResources.add(new LocalTestJobResource(index++, "Samplepages_p0003", 1080, 1440, false, ColorModeEnum.CMYK,
				Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot"), Arrays.asList(new SpotColor(
						"TestSpot", 1, CMYKColor.CMYK_RED))));
		testResources.add(new LocalTestJobResource(index++, "Samplepages_p0004", 1080, 1440, false, ColorModeEnum.CMYK,
				Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot"), Arrays.asList(new SpotColor(
						"TestSpot", 1, CMYKColor.CMYK_RED))));
		testResources.add(new LocalTestJobResource(index++, "Samplepages_p0005", 2219f, 1496f, false,
				ColorModeEnum.GRAY, Arrays.asList("Black"), Arrays.asList(new SpotColor("TestSpot", 1f,
						CMYKColor.CMYK_RED))));
		List<String> emptyDotColorList = Collections.emptyList();
		List<SpotColor> emptySpotList = Collections.emptyList();
		// The blank page uses index -1 and gets its 210 by 297 mm size in points through UnitValue
		// rather than from a literal.
		testResources.add(new LocalTestJobResource(-1, "空白页1", new UnitValue(210, UnitEnum.MM).toPtValue(),
				new UnitValue(297, UnitEnum.MM).toPtValue(), true, ColorModeEnum.NONE, emptyDotColorList,
				emptySpotList));
		// toArray gives the Object[] that listResources has to return.
		return testResources.toArray();
	}

	/**
	 * Anything passed here must already be a JobResource, as every element from listResources is;
	 * any other object fails with ClassCastException.
	 */
	protected JobResource loadResource(Object resObj) throws IOException {
		return (JobResource) resObj;
	}

}
