package com.galvovex.elecroc.model.policy;

/**
 * The answer of a policy check: whether the user may do it and, if not, which target refused.
 */
public class PolicyMsg {

	private boolean validate = true;

	private int targetID = -1;

	private int targetType = -1;

	private int targetHit = -1;

	public PolicyMsg() {
	}

	public PolicyMsg(boolean validate) {
		this.validate = validate;
	}

	/** An answer that allows the action. */
	public static PolicyMsg createValidatePolicyMsg() {
		return new PolicyMsg(true);
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public int getTargetID() {
		return targetID;
	}

	public void setTargetID(int targetID) {
		this.targetID = targetID;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public int getTargetHit() {
		return targetHit;
	}

	public void setTargetHit(int targetHit) {
		this.targetHit = targetHit;
	}
}
