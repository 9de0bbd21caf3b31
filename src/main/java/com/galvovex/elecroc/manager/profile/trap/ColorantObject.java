/*
 * Holds one row of colorant trap settings and exposes it by column index: 0 the colorant name, 1
 * the step limit, 2 the trap color scaling. Names stored with '#'-prefixed hex byte pairs are
 * turned into text by convert2Chinese whenever column 0 is read.
 */
package com.galvovex.elecroc.manager.profile.trap;

import com.galvovex.elecroc.common.widget.sort.Indexable;

/**
 * @description The Object for colorant trap parameter. Includes colorant, step limit and trap color scaling.
 */
public class ColorantObject implements Indexable {

	/**
	 * The colorant name.
	 */
	private String colorant;

	/**
	 * The step limit.
	 */
	private int stepLimit;

	/**
	 * The trap color scaling.
	 */
	private int trapColorScaling;

	public ColorantObject(String colorant, int stepLimit, int trapColorScaling) {
		this.colorant = colorant;
		this.stepLimit = stepLimit;
		this.trapColorScaling = trapColorScaling;
	}

	public Object getValue(int col) {
		if (col == 0) {
			return convert2Chinese(getColorant());
		} else if (col == 1) {
			// Columns other than 0, 1 and 2 fall through to null.
			return new Integer(getStepLimit());
		} else if (col == 2) {
			return new Integer(getTrapColorScaling());
		}

		return null;
	}

	public void setValue(Object value, int col) {
		// Null values are ignored; the numeric columns use Integer.parseInt, so non-numeric text
		// throws NumberFormatException.
		if (value == null) {
			return;
		}
		if (col == 0) // colorant name.
		{
			this.colorant = value.toString();
		} else if (col == 1) // step limit.
		{
			this.stepLimit = Integer.parseInt(value.toString());
		} else if (col == 2) // trap color scaling.
		{
			this.trapColorScaling = Integer.parseInt(value.toString());
		}
	}

	public String getColorant() {
		return colorant;
	}

	public void setColorant(String colorant) {
		this.colorant = colorant;
	}

	public void setStepLimit(int stepLimit) {
		this.stepLimit = stepLimit;
	}

	public void setTrapColorScaling(int trapColorScaling) {
		this.trapColorScaling = trapColorScaling;
	}

	public int getStepLimit() {
		return stepLimit;
	}

	public int getTrapColorScaling() {
		return trapColorScaling;
	}

	public Object clone() {
		return new ColorantObject(colorant, stepLimit, trapColorScaling);
	}

	/**
	 * Expects text shaped like "#ab#cd": the leading '#' is dropped, the rest is split on '#', and
	 * each pair of hex units becomes two bytes decoded with the platform default charset; an odd
	 * number of units throws ArrayIndexOutOfBoundsException.
	 */
	public String hexToString(String hexText)

	{
		String input = hexText;
		String output = "";
		input = input.substring(1);
		String[] unit = input.split("#");
		for (int i = 0; i < unit.length; i += 2) {
			String word = "";
			String first = unit[i];
			String second = unit[i + 1];
			byte byte1 = (byte) Integer.parseInt(first, 16);
			byte byte2 = (byte) Integer.parseInt(second, 16);
			byte[] tem = new byte[2];
			tem[0] = byte1;
			tem[1] = byte2;
			word = new String(tem);
			output += word;
		}
		return output;

	}

	/**
	 * Copies characters through unchanged until a '#', then takes the six characters starting
	 * there, for example "#ab#cd", decodes them with hexToString and skips past them; a '#' with
	 * fewer than five characters after it makes substring throw.
	 */
	public String convert2Chinese(String text)

	{
		String input = "";
		String output = "";

		input = text;
		if (input == "")

		{
			return output;
		}

		for (int i = 0; i < input.length(); i++) {
			if (input.charAt(i) != '#') {
				output += input.charAt(i);

			}

			else {
				String substr = input.substring(i, i + 6);
				substr = hexToString(substr);
				output += substr;
				// Adds 5 so that, with the loop's own increment, the index moves 6 past the '#'.
				i += 5;

			}

		}
		return output;

	}

}
