/*
 * Defines the placeholders that can be inserted into an export rename pattern. Each constant
 * overrides toString to return a localized display label, with an English fallback. variableString
 * produces the fixed token "<ConstantName>", which does not depend on the locale. OutPanel uses
 * the label as the menu text and inserts the token into the name field.
 */
package com.galvovex.elecroc.jtp.export;

import com.galvovex.elecroc.common.SystemParam;

public enum RenameVariable {
	/**
	 * The settings lookup runs on every toString call, so the label follows the current resource
	 * strings. name() stays the same and is what variableString uses.
	 */
	JobName() {
		public String toString() {
			return SystemParam.getInstance().getString("output.p2.reName.JobName", "Job name");
		}
	},
	NodeID() {
		public String toString() {
			return SystemParam.getInstance().getString("output.p2.reName.NodeID", "Node ID");
		}
	},
	FileName() {
		public String toString() {
			return SystemParam.getInstance().getString("output.p2.reName.FileName", "File name");
		}
	},
	PageNo() {
		public String toString() {
			return SystemParam.getInstance().getString("output.p2.reName.PageNo", "Page no");
		}
	},
	FullSepName() {
		public String toString() {
			return SystemParam.getInstance().getString("output.p2.reName.FullSepName", "Full separation name");
		}
	},
	ShortSepName() {
		public String toString() {
			return SystemParam.getInstance().getString("output.p2.reName.ShortSepName", "Short separation name");
		}
	},
	Resolution() {
		public String toString() {
			return SystemParam.getInstance().getString("output.p2.reName.Resolution", "Resolution");
		}
	};
	public String variableString() {
		// Wraps the constant name in angle brackets; for example, PageNo becomes "<PageNo>"
		// whatever language the label is shown in.
		return new StringBuilder("<").append(name()).append(">").toString();
	}
}
