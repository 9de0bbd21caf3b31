package com.galvovex.elecroc.module.inkhistogram;

/**
 * The ink coverage (0 to 1) of each ink slot of one separation.
 */
public class InkHistogramData {

	private String separationName;
	private HistoGramType type;
	private float[] inkData;
	private float maxInkValue;

	public InkHistogramData(String separationName, HistoGramType type, float[] inkData, float maxInkValue) {
		this.separationName = separationName;
		this.type = type;
		this.inkData = inkData;
		this.maxInkValue = maxInkValue;
	}

	public String getSeparationName() {
		return separationName;
	}

	public HistoGramType getType() {
		return type;
	}

	public float[] getInkData() {
		return inkData;
	}

	public float getMaxInkValue() {
		return maxInkValue;
	}

	/** The number of ink slots. */
	public int length() {
		return inkData.length;
	}

	/** Slot i as shown: ink key value (of maxKey) or percent. */
	public float getDisplayValue(int i, int maxKey) {
		return type.isKeyValue() ? Math.round(inkData[i] * maxKey) : Math.round(inkData[i] * 1000) / 10f;
	}
}
