package com.galvovex.elecroc.manager.proof.colorcorrect;

/** A proofing processor of the server ("jtpType:jtpID:name"), chosen in the color correction pane by its name. */
public class ProofDevice {
	private int jtpType;
	private int jtpID;
	private String name;

	public ProofDevice(int jtpType, int jtpID, String name) {
		this.jtpType = jtpType;
		this.jtpID = jtpID;
		this.name = name;
	}

	public int getJtpType() {
		return jtpType;
	}

	public int getJtpID() {
		return jtpID;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ProofDevice && ((ProofDevice) obj).jtpID == jtpID;
	}

	@Override
	public int hashCode() {
		return jtpID;
	}

	@Override
	public String toString() {
		return name;
	}
}
