/*
 * Lists the four restore wizard steps in order, with integer codes 0 to 3 used in the "step"
 * property change events. nextStep and lastStep give the neighbouring step and return null past
 * either end; parse maps a code back and returns null for any other value.
 */
package com.galvovex.elecroc.manager.backup.upload;

/**
 * Enum used to identify upload step
 */
public enum UploadStep {
	Select, JtpMatch, Policy, Upload;
	
	public int toIntValue() {
		switch(this) {
		case Select:
			return 0;
		case JtpMatch:
			return 1;
		case Policy:
			return 2;
		case Upload:
			return 3;
		default:
			return -1;
		}
	}

	public UploadStep nextStep() {
		switch(this) {
		case Select:
			return JtpMatch;
		case JtpMatch:
			return Policy;
		case Policy:
			return Upload;
		default:
			return null;
		}
	}

	public UploadStep lastStep() {
		switch(this) {
		case JtpMatch:
			return Select;
		case Policy:
			return JtpMatch;
		case Upload:
			return Policy;
		default:
			return null;
		}
	}
	
	public static UploadStep parse(int val) {
		switch(val) {
		case 0:
			return Select;
		case 1:
			return JtpMatch;
		case 2:
			return Policy;
		case 3:
			return Upload;
		default:
			return null;
		}
	}
}
