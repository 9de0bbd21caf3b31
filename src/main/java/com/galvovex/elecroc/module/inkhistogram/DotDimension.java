/*
 * Holds a plate size in points and builds one from a server query. getDotDimension reads a status
 * line, then key=value lines for width, height and resolution, and converts pixels to points.
 */
package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The size of a plate (dot file) in points.
 */
public class DotDimension {

	private float width;
	private float heigth;

	public DotDimension(float width, float heigth) {
		this.width = width;
		this.heigth = heigth;
	}

	public float getWidth() {
		return width;
	}

	public float getHeigth() {
		return heigth;
	}

	/**
	 * The plate size from the dot file's information (pixels at its resolution); null when it
	 * can't be read.
	 */
	public static DotDimension getDotDimension(int jobID, String resID) {
		BufferedReader br = null;
		try {
			String aspx = "/elecroc/resourceinfo.aspx?act=viewdotinfo&jobID=" + jobID + "&resID=" + Coder.encodeUTF8(resID);
			br = new BufferedReader(new InputStreamReader(SystemParam.getInstance().getURL(aspx).openStream(), "UTF-8"));
			String line = br.readLine();
			// Any first line other than "0" ends the lookup with null, and so does an empty
			// response, where readLine gives null.
			if (!"0".equals(line))
				return null;
			float w = 0, h = 0, res = 0;
			// Unknown lines are skipped, and a missing key leaves its value at 0, so the size can
			// come out as zero.
			while ((line = br.readLine()) != null) {
				if (line.startsWith("Width="))
					w = Float.parseFloat(line.substring("Width=".length()).trim());
				else if (line.startsWith("Height="))
					h = Float.parseFloat(line.substring("Height=".length()).trim());
				else if (line.startsWith("Resolution="))
					res = Float.parseFloat(line.substring("Resolution=".length()).trim());
			}
			// A point is 1/72 inch, so at Resolution=300 a width of 3000 pixels gives 3000*72/300
			// = 720 points. Without a positive resolution the numbers are used as they are.
			float toPoints = res > 0 ? 72f / res : 1f;
			return new DotDimension(w * toPoints, h * toPoints);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		} finally {
			IOStreamUtil.close(br);
		}
	}
}
