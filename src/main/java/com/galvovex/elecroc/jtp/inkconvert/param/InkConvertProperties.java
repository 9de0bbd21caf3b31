/*
 * A lazily created singleton that supplies a fixed list of page sizes: A0 to A4 plus a custom
 * entry whose name comes from a localized string.
 */
package com.galvovex.elecroc.jtp.inkconvert.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.model.control.IProperties;

/**
 * InkConvert Param Properties
 */
public class InkConvertProperties implements IProperties {

	private MediaDimension[] medias;
	private static InkConvertProperties inst;

	private InkConvertProperties() {
		iniPageSize();
	}

	public static InkConvertProperties getInstance() {
		// The first call builds the instance and its media list; later calls return the same
		// object.
		if (inst == null) {
			inst = new InkConvertProperties();
		}
		return inst;
	}


	/**
	 * Returns the internal array itself, so changes to its elements show up in every later call.
	 */
	public MediaDimension[] getMediaList() {
		return medias;
	}

	private void iniPageSize() {
		// PPI = 72

		String customMediaName = SystemParam.getInstance().getString("word.custom", "Custom");

		// Sizes are in points at 72 per inch. For example, the A4 width is 210 mm / 25.4 × 72 =
		// 595.2756.
		medias = new MediaDimension[] { new MediaDimension("A0", "2381.1023", "3367.559"),// (841x1189mm)
				new MediaDimension("A1", "1683.7795", "2381.1023"),// (594x841mm)
				new MediaDimension("A2", "1190.5511", "1683.7795"),// (420x594mm)
				new MediaDimension("A3", "841.8898", "1190.5511"),// (297x420mm)
				new MediaDimension("A4", "595.2756", "841.8898"),// (210x297mm，亦即8.27x11.69英吋)
				new MediaDimension(customMediaName, "1.0f", "1.0f") };

	}

}
