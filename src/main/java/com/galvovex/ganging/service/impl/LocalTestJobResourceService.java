/*
 * Job resources for local testing, built in memory rather than read from storage: a fixed list of
 * sample pages, plus blank pages made on request. listResources already yields JobResource
 * objects, so loadResource only casts them back. Deleting a resource removes its preview file.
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

	@Override
	public List<JobResource> createBlankPages(String blankPageName, int pageCount, float pageWidth, float pageHeight) {
		// Every blank page shares these two immutable empty lists.
		List<String> emptyDotColorList =  Collections.emptyList();
		List<SpotColor> emptySpotList =  Collections.emptyList();
		List<JobResource> blankPageList = new ArrayList<JobResource>();
		// A pageCount of zero or less gives an empty list. Numbering starts at 1, so "Blank" with
		// 2 gives Blank_1 and Blank_2, both with page index 0.
		for (int i = 0; i < pageCount ; i++) {
			blankPageList.add(new LocalTestJobResource(0, blankPageName + "_" + (i + 1), pageWidth, pageHeight, true, 
					ColorModeEnum.NONE,
					emptyDotColorList, 
					emptySpotList));
		}
		return blankPageList;
	}

	@Override
	protected void deleteImpl(JobResource res) throws IOException {
		// Only LocalTestJobResource instances can be deleted; any other type throws
		// ClassCastException.
		LocalTestJobResource jobRes = (LocalTestJobResource)res;
		boolean deleted = jobRes.getPrevFile().delete();
		// File.delete also returns false when the file is missing, and that case too is reported
		// as an IOException with no message.
		if (!deleted) {
			throw new IOException();
		}
	}

	@Override
	protected Object[] listResources() throws IOException {
		List<JobResource> testResources = new ArrayList<JobResource>();
		for (int i = 0; i < 20; i++) {
			// Pads to four digits by keeping the last four characters: i 0 gives "00001" and then
			// "0001", i 19 gives "000020" and then "0020".
			String name = "0000" + (i + 1);
			name = name.substring(name.length() - 4, name.length());
			// The twenty pages share size, colour mode and colour lists, and differ only in index
			// and name.
			JobResource res = new LocalTestJobResource(i, "Samplepages_210x297_pdf_p" + name, 595.276F, 841.89F, false, 
					ColorModeEnum.CMYK,
					Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot"),
					Arrays.asList(new SpotColor("TestSpot", 1.0F, CMYKColor.CMYK_RED)));
			testResources.add(res);
		}
		// index starts at 20, after the last page in the loop, and the next six pages take 20 to
		// 25.
		int index = testResources.size();
		testResources.add(new LocalTestJobResource(index++, "Samplepages_p0000", 613F, 859F, false,
				ColorModeEnum.CMYK,
				Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot"),
				Arrays.asList(new SpotColor("TestSpot", 1.0F, CMYKColor.CMYK_RED))));
		testResources.add(new LocalTestJobResource(index++, "Samplepages_p0001", 1080F, 1440F, false,
				ColorModeEnum.CMYK,
				Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot1", "TestSpot2"),
				Arrays.asList(new SpotColor("TestSpot", 1.0F, CMYKColor.CMYK_RED), new SpotColor("TestSpot2", 1.0F, CMYKColor.CMYK_BLUE))));
		testResources.add(new LocalTestJobResource(index++, "Samplepages_p0002", 1080F, 1440F, false, 
				ColorModeEnum.CMYK,
				Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot"),
				Arrays.asList(new SpotColor("TestSpot", 1.0F, CMYKColor.CMYK_RED))));
		testResources.add(new LocalTestJobResource(index++, "Samplepages_p0003", 1080F, 1440F, false, 
				ColorModeEnum.CMYK,
				Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot"),
				Arrays.asList(new SpotColor("TestSpot", 1.0F, CMYKColor.CMYK_RED))));
		testResources.add(new LocalTestJobResource(index++, "Samplepages_p0004", 1080F, 1440F, false, 
				ColorModeEnum.CMYK,
				Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot"),
				Arrays.asList(new SpotColor("TestSpot", 1.0F, CMYKColor.CMYK_RED))));
		testResources.add(new LocalTestJobResource(index++, "Samplepages_p0005", 2219F, 1496F, false, 
				ColorModeEnum.GRAY,
				Arrays.asList("Black"),
				Arrays.asList(new SpotColor("TestSpot", 1.0F, CMYKColor.CMYK_RED))));
		// The final entry is a blank 210 by 297 mm page with index -1, outside the 0 to 25 range
		// of the sample pages, which makes 27 entries in all.
		List<String> emptyDotColorList =  Collections.emptyList();
		List<SpotColor> emptySpotList =  Collections.emptyList();
		testResources.add(new LocalTestJobResource(-1, "空白页1", 
				new UnitValue(210, UnitEnum.MM).toPtValue(), 
				new UnitValue(297, UnitEnum.MM).toPtValue(), 
				true, 
				ColorModeEnum.NONE,
				emptyDotColorList, 
				emptySpotList));
		return testResources.toArray();
	}

	@Override
	protected JobResource loadResource(Object resObj) throws IOException {
		// Objects from listResources are already job resources, so nothing is loaded; anything
		// else throws ClassCastException.
		return (JobResource)resObj;
	}

}
