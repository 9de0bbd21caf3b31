package com.galvovex.elecroc.common.device;

/**
 * An output resolution, X by Y in dpi; saved as "X Y" (e.g. "300 300"), shown as "X x Y".
 */
public class DeviceResolution implements Cloneable {

	private float resolutionX;
	private float resolutionY;

	public DeviceResolution(float resolutionX, float resolutionY) {
		this.resolutionX = resolutionX;
		this.resolutionY = resolutionY;
	}

	/** Takes the first and the last number of a text such as "1440 x 720" or "300 300". */
	public DeviceResolution(String res) {
		String[] numbers = res.trim().split("[^0-9.]+");
		int first = numbers.length > 0 && numbers[0].length() == 0 ? 1 : 0;
		this.resolutionX = parse(numbers.length > first ? numbers[first] : "");
		this.resolutionY = parse(numbers.length > first ? numbers[numbers.length - 1] : "");
	}

	/** Parses "X<separator>Y". */
	public DeviceResolution(String res, char separator) {
		this(getFirstNumber(res, 0, separator), getLastNumber(res, 0, separator));
	}

	/** The number from index start up to the first separator after it (0 when there is none). */
	public static float getFirstNumber(String str, int start, char separator) {
		int end = str.indexOf(separator, start);
		return parse(str.substring(start, end < 0 ? str.length() : end));
	}

	/** The number after the last separator (from index start on). */
	public static float getLastNumber(String str, int start, char separator) {
		int begin = str.lastIndexOf(separator);
		return parse(str.substring(Math.max(start, begin + 1)));
	}

	private static float parse(String s) {
		try {
			return Float.parseFloat(s.trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	public float getResolutionX() {
		return resolutionX;
	}

	public float getResolutionY() {
		return resolutionY;
	}

	/** "X Y", whole numbers without decimals. */
	public String getSavedString() {
		return getSavedString(" ");
	}

	/** X and Y with the separator between them. */
	public String getSavedString(String separator) {
		return format(resolutionX) + separator + format(resolutionY);
	}

	private static String format(float f) {
		return f == (long) f ? String.valueOf((long) f) : String.valueOf(f);
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DeviceResolution)) {
			return false;
		}
		DeviceResolution r = (DeviceResolution) obj;
		return resolutionX == r.resolutionX && resolutionY == r.resolutionY;
	}

	@Override
	public int hashCode() {
		return Float.floatToIntBits(resolutionX) * 31 + Float.floatToIntBits(resolutionY);
	}

	@Override
	public String toString() {
		return format(resolutionX) + " x " + format(resolutionY);
	}
}
