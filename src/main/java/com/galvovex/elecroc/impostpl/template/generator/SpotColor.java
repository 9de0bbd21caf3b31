/*
 * Holds a spot color as a CMYK color plus a name and a transfer value, with the inherited CMYK
 * components used as the displayed substitute. Equality, hashing and the string form each combine
 * the parent's CMYK state with the name and transfer.
 */
package com.galvovex.elecroc.impostpl.template.generator;

/**
 * 专色：名称、网点百分比（transfer）和用于显示的CMYK替代色
 */
public class SpotColor extends CMYKColor {
	private static final long serialVersionUID = 1L;

	/** 没有专色表时用于演示绘制的专色 */
	public static final SpotColor DEMO_COLOR_SPOT = new SpotColor("Spot", 1f, 0f, 0.5f, 1f, 0f);

	private String name;
	private float transfer;

	public SpotColor(String name, float transfer, float c, float m, float y, float k) {
		super(c, m, y, k);
		this.name = name;
		this.transfer = transfer;
	}

	public SpotColor(String name, float transfer, CMYKColor alternateColor) {
		// Copies the four components of alternateColor, so a null alternateColor throws
		// NullPointerException here.
		this(name, transfer, alternateColor.getCValue(), alternateColor.getMValue(), alternateColor.getYValue(),
				alternateColor.getKValue());
	}

	public String getName() {
		return name;
	}

	public float getTransfer() {
		return transfer;
	}

	/**
	 * 以逗号分隔的 C,M,Y,K 值
	 */
	public String toAttributeString() {
		return getCValue() + "," + getMValue() + "," + getYValue() + "," + getKValue();
	}

	@Override
	public int hashCode() {
		// A null name contributes 0 to the hash.
		return 31 * super.hashCode() + (name == null ? 0 : name.hashCode()) + Float.floatToIntBits(transfer);
	}

	@Override
	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		SpotColor other = (SpotColor) obj;
		// Two null names count as equal, and transfer is compared with ==.
		return (name == null ? other.name == null : name.equals(other.name)) && transfer == other.transfer;
	}

	@Override
	public String toString() {
		return "SpotColor [name=" + name + ", transfer=" + transfer + ", " + super.toString() + "]";
	}
}
